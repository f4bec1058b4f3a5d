package com.garlafen.fragments.mine;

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
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.base.baseui.widget.CommonItemView;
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

    /** Logs in, opens the "me" tab, the profile (once its user has come) and its avatar screen; gives the main screen. */
    private static GarlaFenMainActivity openAvatarScreen(Account user, String password) {
        AccountJobs.launch();
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.logInByEmail(user.email, password));
        tap(MeJobs.meTab(main).getView().findViewById(R.id.title_layout));
        // the profile's answer (user/get) sets the login user, the avatar's too: it comes before the change
        TBasicPersonInfoFragment profile = MeJobs.top(main, TBasicPersonInfoFragment.class);
        CommonItemView nick = profile.getView().findViewById(R.id.civ_nickname);
        waitUntil("the profile", () -> user.nickName.equals(nick.getValueText()));
        tap(profile.getView().findViewById(com.zenbevel.base.R.id.ll));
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
        // the profile hands the picture to the upload server too, and keeps the address it answers
        // (the stand-in too, as the user's avatar)
        String copy = AccountJobs.server().baseUrl() + "avatar/o/" + kim.userId + ".jpg";
        waitUntil("the upload server's copy", () -> copy.equals(UserDao.getInstance().getUserByUserId(kim.userId).getAvatarUrl())
                && copy.equals(kim.avatarUrl));
        assertNotNull(AccountJobs.server().store().files.byUrl(copy));
        // back on top, the profile shows the login user's avatar: its reload of the user and the upload
        // server's answer each set that address (the object store's or the copy's, whichever comes last)
        ViewGroup shown = MeJobs.top(main, TBasicPersonInfoFragment.class).getView().findViewById(R.id.image_right);
        waitUntil("the new avatar shown", () -> green(shown.getChildAt(0)));
    }

    /** Whether the view shows the green picture (as its JPEG decodes). */
    private static boolean green(View v) {
        if (!(v instanceof ImageView) || !(((ImageView) v).getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.green(p) > 200 && Color.red(p) < 60 && Color.blue(p) < 60;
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
