/*
 * Runs a full-screen camera screen that is started for a result from a fragment. start() puts the
 * output path and a content type into the intent, and onCreate places a CameraView under a
 * bottom-centred shutter button. A tap passes the path to CameraView.takePicture, whose callback
 * arrives on the camera worker thread. The result is then set and the screen finished on the UI
 * thread. The camera is opened in onResume and released in onPause.
 */
package utils.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * 拍照页：shows the camera and, on the shutter button, writes the picture to the output file
 * given in start() and returns RESULT_OK (RESULT_CANCELED when it could not be taken).
 */
public class CameraActivity extends Activity {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";

    private CameraView cameraView;
    private String outputFilePath;
    /**
     * Set while a capture is under way, so repeated taps are ignored.
     */
    private boolean takingPicture;

    /**
     * Opens the camera for the fragment; the picture goes to outputFilePath, contentType names
     * what is photographed ("general", ...).
     */
    public static void start(Fragment fragment, String outputFilePath, String contentType, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CameraActivity.class);
        intent.putExtra(KEY_OUTPUT_FILE_PATH, outputFilePath);
        intent.putExtra(KEY_CONTENT_TYPE, contentType);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputFilePath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        FrameLayout root = new FrameLayout(this);
        cameraView = new CameraView(this);
        root.addView(cameraView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button shutter = new Button(this);
        shutter.setText("\u25CF");
        FrameLayout.LayoutParams shutterParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        root.addView(shutter, shutterParams);
        setContentView(root);
        // The shutter is the only way to trigger a capture; the back button leaves with the
        // default canceled result.
        shutter.setOnClickListener(v -> takePicture());
    }

    private void takePicture() {
        if (takingPicture) {
            return;
        }
        // With no target path there is nothing to write to, so the screen cancels at once.
        if (outputFilePath == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File out = new File(outputFilePath);
        takingPicture = true;
        // The path is split into folder and name. getParent() is null for a bare file name, and
        // takePicture then uses the private pictures folder.
        cameraView.takePicture(out.getParent(), out.getName(), new CameraView.OnTakePictureCallback() {
            @Override
            public void onPictureTaken(Bitmap bitmap) {
            }

            // Only the path matters here; the bitmap overload above is left empty.
            @Override
            public void onPictureTaken(String path) {
                // A null path means taking or saving failed, so the result is RESULT_CANCELED. The
                // result and finish are posted because this callback runs on the worker thread.
                runOnUiThread(() -> {
                    setResult(path != null ? RESULT_OK : RESULT_CANCELED);
                    finish();
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the shutter whenever the screen comes back, since a capture that never reported
        // would otherwise block it.
        takingPicture = false;
        cameraView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera while the screen is not in front; onResume opens it again.
        cameraView.stop();
    }
}
