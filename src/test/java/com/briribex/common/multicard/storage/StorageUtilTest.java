/*
 * Checks the storage package's StorageUtil: init creates the type folders under a named root
 * inside the app cache directory, getWritePath maps a storage type to its subfolder there, and
 * getReadPath gives "" until a file exists at that path, then the full path.
 */
package com.briribex.common.multicard.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Files of each type get a folder under the app's storage root: writable paths, and read paths once written. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageUtilTest {
    @Test
    public void writePathGoesUnderTypeFolderAndReadPathFindsWrittenFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StorageUtil.init(app, "storage");
        // The second argument to init names the root folder under getAppCacheDir.
        String folder = StorageUtil.getAppCacheDir(app) + "/storage/";
        assertTrue(new File(folder + "image").isDirectory());

        String path = StorageUtil.getWritePath("zh.json", StorageType.TYPE_FILE_LANGUAGE);
        // TYPE_FILE_LANGUAGE maps to the nested file/language folder.
        assertEquals(folder + "file/language/zh.json", path);
        assertEquals("", StorageUtil.getReadPath("zh.json", StorageType.TYPE_FILE_LANGUAGE));
        // Writing straight to the returned path succeeds, so that folder already exists after
        // init.
        Files.write(new File(path).toPath(), "{}".getBytes());
        assertEquals(path, StorageUtil.getReadPath("zh.json", StorageType.TYPE_FILE_LANGUAGE));
    }
}
