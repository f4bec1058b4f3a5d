/*
 * Checks the MultiCard StorageUtil under Robolectric's shadowed external storage: an image gets a
 * download path only on a mounted card whose StatFs figures show enough room, and a read path only
 * once a file exists at that download path.
 */
package com.briribex.common.multicard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.briribex.ConfiguredApp;
import com.briribex.common.multicard.StorageUtil.STORAGE_TYPE;
import com.briribex.common.util.StringUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Files of each type get a folder on a mounted card with room enough (MultiCard): download and read paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConfiguredApp.class, instrumentedPackages = "com.briribex.common.dbutil")
public class StorageUtilTest {
    @Test
    public void downloadPathOnCardWithRoomAndReadPathOnceWritten() throws Exception {
        // MultiCard keeps the cards of its first use, so the whole job runs in this one test.
        File card = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // registerStats takes total, free and available blocks; with 1,000 free blocks the card
        // has too little room, so getDownloadPath gives null.
        ShadowStatFs.registerStats(card, 100_000, 1_000, 1_000);
        assertNull(StorageUtil.getDownloadPath("photo.jpg", STORAGE_TYPE.TYPE_IMAGE));

        // The same card with 50,000 free and available blocks now qualifies.
        ShadowStatFs.registerStats(card, 100_000, 50_000, 50_000);
        String path = StorageUtil.getDownloadPath("photo.jpg", STORAGE_TYPE.TYPE_IMAGE);
        // The stored name is the MD5 prefix of the file name followed by the name itself, inside
        // ichat/image/ on the card.
        assertEquals(card + "/ichat/image/" + StringUtil.getMD5Prefix("photo.jpg") + "photo.jpg", path);
        // Asking for a download path also creates the type folder and a .nomedia file in it.
        assertTrue(new File(card, "ichat/image/.nomedia").exists());

        // While no file exists, getReadPath gives an empty string, not null.
        assertEquals("", StorageUtil.getReadPath("photo.jpg", STORAGE_TYPE.TYPE_IMAGE));
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), new byte[]{1});
        assertEquals(path, StorageUtil.getReadPath("photo.jpg", STORAGE_TYPE.TYPE_IMAGE));
    }
}
