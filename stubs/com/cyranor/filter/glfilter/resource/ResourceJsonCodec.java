// Stand-in for com.cyranor.filter.glfilter.resource.ResourceJsonCodec of the GL camera filter library that no
// registry serves: reads a filter's description ("json" in its unpacked folder).
package com.cyranor.filter.glfilter.resource;

import com.cyranor.filter.glfilter.color.bean.DynamicColor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ResourceJsonCodec {

    private ResourceJsonCodec() {
    }

    /** Throws when the folder has no readable description, e.g. a filter that was never unpacked. */
    public static DynamicColor decodeFilterData(String folderPath) throws IOException, JSONException {
        File file = new File(folderPath, "json");
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        DynamicColor color = new DynamicColor();
        color.unzipPath = folderPath;
        return color;
    }
}
