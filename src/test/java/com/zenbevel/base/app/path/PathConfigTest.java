package com.zenbevel.base.app.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's folders are made under one root in the app's storage, remembered, and give the files' paths. */
@RunWith(RobolectricTestRunner.class)
public class PathConfigTest {
    @Test
    public void createsAndRemembersAppFolders() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PathConfig.initRootDir(context));
        assertTrue(PathConfig.initDownloadDir());
        assertTrue(PathConfig.initVoiceDir());
        assertTrue(PathConfig.initPicDir());

        String root = PathConfig.getRootDir();
        assertTrue(root.endsWith(File.separator + "garlafen" + File.separator));
        assertTrue(new File(root + "download").isDirectory());
        assertEquals(root + "download" + File.separator, PathConfig.getDownloadDir());
        assertTrue(new File(PathConfig.getVoiceFileDir()).isDirectory());
        assertEquals(root + "pictureDir" + File.separator + "backgroud_person_42.jpg", PathConfig.getBackGroudMine("42"));
    }
}
