/*
 * start() launches the screen with startActivity, not for a result, and the shown code never calls
 * setResult. The outcome therefore reaches callers only through the CropEvent posted on the
 * default EventBus. onCreate reads both uris and runs crop() on a new thread, because decoding,
 * scaling and writing a large picture would block the UI. It then returns to the UI thread to post
 * the event and finish, so subscribers on any thread mode get the event after the crop has been
 * written.
 */
package com.zenbevel.ichat.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.ui.base.BaseActivity;
import com.garlafen.data.UCropResult;
import com.garlafen.event.CropEvent;

import java.io.InputStream;
import java.io.OutputStream;

import de.greenrobot.event.EventBus;

/**
 * Crops a picture to the square in its middle (the shape of an avatar), writes it as JPEG to the
 * destination uri and posts the outcome as a CropEvent: RESULT_OK with the destination as the
 * crop output ("com.yalantis.ucrop.OutputUri"), else RESULT_CANCELED.
 */
public class UCropActivity extends BaseActivity {

    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    private static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    /**
     * Longest side kept after cropping: a 3000 px square is scaled down to 1080 x 1080, while a
     * 600 px square keeps its size.
     */
    private static final int MAX_SIDE = 1080;

    public static void start(Fragment fragment, Uri source, Uri destination) {
        Intent intent = new Intent(fragment.getContext(), UCropActivity.class);
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri source = getIntent().getParcelableExtra(EXTRA_INPUT_URI);
        final Uri destination = getIntent().getParcelableExtra(EXTRA_OUTPUT_URI);
        new Thread(() -> {
            // A missing source or destination short-circuits to false before crop() runs, so the
            // screen still posts a cancelled CropEvent and closes.
            boolean done = source != null && destination != null && crop(source, destination);
            runOnUiThread(() -> {
                Intent data = new Intent();
                if (done) {
                    // The destination is given both as the extra and as the intent data, so a
                    // reader of either form finds it; on failure the intent stays empty.
                    data.putExtra(EXTRA_OUTPUT_URI, destination);
                    data.setData(destination);
                }
                EventBus.getDefault().post(new CropEvent(new UCropResult(done ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data)));
                finish();
            });
        }).start();
    }

    /**
     * Returns false, never throws, when the source cannot be opened or decoded or the destination
     * cannot be written. For a 4000 x 3000 picture, side is 3000 and the crop starts at x = (4000
     * - 3000) / 2 = 500, y = 0. The result is then scaled to 1080 x 1080.
     */
    private boolean crop(Uri source, Uri destination) {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        if (side > MAX_SIDE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
        }
        try (OutputStream out = getContentResolver().openOutputStream(destination)) {
            // openOutputStream can return null, which counts as failure; compress writes JPEG at
            // quality 90 and reports whether it succeeded.
            return out != null && square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }
}
