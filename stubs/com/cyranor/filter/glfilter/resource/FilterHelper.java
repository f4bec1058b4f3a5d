// Stand-in for com.cyranor.filter.glfilter.resource.FilterHelper of the GL camera filter library (OpenGL
// filters) that no registry serves. The library unpacks its filter packs from its own assets; this build ships
// none, so the directory is made and stays empty, and the list names the filters the camera screen offers.
package com.cyranor.filter.glfilter.resource;

import android.content.Context;

import com.cyranor.filter.glfilter.resource.bean.ResourceData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FilterHelper {

    private static final String FILTER_DIRECTORY = "Filters";

    /** "none" first (no filter), then the filters by the names the camera screen knows. */
    private static final String[] FILTER_NAMES = {
            "none", "whitecat", "anitque", "earlybird", "sunset", "sakura", "lomo"
    };

    private FilterHelper() {
    }

    /** A new list each time, since callers relabel the entries. */
    public static List<ResourceData> getFilterList() {
        List<ResourceData> list = new ArrayList<>(FILTER_NAMES.length);
        for (String name : FILTER_NAMES) {
            list.add(new ResourceData(name, name));
        }
        return list;
    }

    /** Makes the filter directory; no filter packs come with this build, so nothing is unpacked. */
    public static void initAssetsFilter(Context context) {
        File dir = new File(getFilterDirectory(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static String getFilterDirectory(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return base.getAbsolutePath() + File.separator + FILTER_DIRECTORY;
    }
}
