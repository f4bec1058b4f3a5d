/*
 * Starts the device camera app so that it writes a full-size JPEG into the app's pictures folder,
 * or into the cache folder when none is set, and then closes itself. The target path is chosen
 * once in onCreate, kept across recreation through the saved state, and checked when the result
 * comes back. Only a successful capture whose file exists is posted on the EventBus. Every path
 * ends in finish().
 */
package com.zenbevel.ichat.video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.ui.base.BaseActivity;

import java.io.File;

/**
 * Takes a picture for the chat with the camera app; the picture's path is posted as a
 * MessageEventGpu, which the open chat compresses and sends.
 */
public class ActivityCamera extends BaseActivity {

    private static final int REQUEST_TAKE_PICTURE = 1;
    private static final String STATE_PATH = "path";

    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the earlier path is restored and no second capture is started, so the
        // result of the first one still meets the right file.
        if (savedInstanceState != null) {
            mPath = savedInstanceState.getString(STATE_PATH);
            return;
        }
        String dir = MyApplication.getInstance().mPicturesDir;
        // The name carries the current time in milliseconds.
        File file = new File(dir == null ? getCacheDir().getAbsolutePath() : dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        mPath = file.getAbsolutePath();
        // The camera app gets a FileProvider content URI with a write grant, not the raw path.
        Uri uri = FileProvider.getUriForFile(this, BuildConfig.APP_File_Provider, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            // With no app that can take pictures, the screen closes at once and nothing is posted.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, mPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PICTURE && resultCode == RESULT_OK && mPath != null && new File(mPath).exists()) {
            de.greenrobot.event.EventBus.getDefault().post(new MessageEventGpu(mPath));
        }
        // Reached on success, cancel and failure alike.
        finish();
    }
}
