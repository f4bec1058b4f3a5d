package com.garlafen.fragments.mine;

import static com.zenbevel.ichat.ui.account.AccountJobs.findText;
import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.common.db.InternationalizationHelper;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.ui.UCropActivity;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.selectphoto.Image;
import com.zenbevel.selectphoto.PhotoPickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import standin.server.store.Account;
import standin.server.store.Files;

/**
 * The profile's avatar change, from the "me" tab: the profile (TBasicPersonInfoFragment), its
 * avatar row, the avatar screen (TAvatarImgFragment), a picture of the gallery, cropped, uploaded
 * to the stand-in's object store and set as the avatar; the profile then sends the picture to the
 * upload server too. Once: a picture the upload server refuses (too large for an avatar) is
 * answered with the server's message, as the profile answers a refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class TAvatarImgFragmentTest {

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /** Logs in, opens the "me" tab, the profile and its avatar screen; gives the main screen. */
    private static GarlaFenMainActivity openAvatarScreen(Account user, String password) {
        AccountJobs.launch();
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.logInByEmail(user.email, password));
        String me = InternationalizationHelper.getString("JX_My");
        tap(findText(main.getWindow().getDecorView(), TextUtils.isEmpty(me) ? "ME" : me));
        tap(main.findViewById(R.id.title_layout));
        tap(main.findViewById(com.zenbevel.base.R.id.ll));
        return main;
    }

    /** Picks a picture of the gallery on the avatar screen and lets it be cropped. */
    private static void pickPicture(GarlaFenMainActivity main, String picture) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(main.findViewById(R.id.tv_from_photo_album));
        Intent gallery = nextStarted(main, PhotoPickerActivity.class);
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("select_result",
                new ArrayList<>(Collections.singletonList(new Image(picture, "picture.jpg", 0, 0)))));
        open(UCropActivity.class, nextStarted(main, UCropActivity.class));
    }

    @Test
    public void changesTheAvatarFromTheMeTab() {
        Account kim = AccountJobs.user("412345611", "kim@example.com", "secret11");
        GarlaFenMainActivity main = openAvatarScreen(kim, "secret11");
        pickPicture(main, AccountJobs.writePicture("kim.jpg", Color.GREEN));

        waitUntil("the avatar set", () -> kim.avatarUrl != null);
        Files.StoredFile avatar = AccountJobs.server().store().files.byUrl(kim.avatarUrl);
        assertNotNull("the stand-in keeps the avatar", avatar);
        assertEquals("image/jpeg", avatar.contentType);
        waitUntil("the new avatar shown", () -> avatar.downloads.get() > 0);
        // the profile hands the picture to the upload server too, and keeps the address it answers
        String copy = AccountJobs.server().baseUrl() + "avatar/o/" + kim.userId + ".jpg";
        waitUntil("the upload server's copy", () -> copy.equals(UserDao.getInstance().getUserByUserId(kim.userId).getAvatarUrl()));
        assertNotNull(AccountJobs.server().store().files.byUrl(copy));
    }

    @Test
    public void aTooLargeAvatarIsRefusedWithTheServersMessage() {
        Account lou = AccountJobs.user("412345612", "lou@example.com", "secret12");
        GarlaFenMainActivity main = openAvatarScreen(lou, "secret12");
        pickPicture(main, noise("lou.jpg", 1200));

        waitUntil("the refusal shown", () -> AccountJobs.latestToast().startsWith("The avatar is larger than"));
        assertNull(AccountJobs.server().store().files.get("avatar/o/" + lou.userId + ".jpg"));
    }

    /** A photo-like picture (every pixel another colour), whose JPEG stays large. */
    private static String noise(String name, int side) {
        int[] colors = new int[side * side];
        Random random = new Random(side);
        for (int i = 0; i < colors.length; i++) {
            colors[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(colors, side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }
}
