/*
 * Shows the back camera's live preview in a TextureView and takes JPEG pictures with the
 * android.hardware.Camera API. The inner CameraControl owns the Camera and also listens to the
 * texture, so the preview starts once the camera is open and the surface exists, whichever happens
 * last. takePicture gets the JPEG bytes from CameraControl and hands them to the CameraThreadPool
 * worker. The worker decodes the bytes, turns them by the display orientation, writes the file and
 * reports through OnTakePictureCallback.
 */
package utils.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import utils.filecol.FileSdInitUtil;

/**
 * 拍照预览：the back camera's preview in a TextureView, with taking a JPEG picture to a file.
 */
@SuppressWarnings("deprecation")
public class CameraView extends FrameLayout {

    private static final String TAG = "CameraView";

    /**
     * Both methods are called on the camera worker thread. The bitmap one is called only when
     * decoding worked; the path one is always called last, with null on failure.
     */
    public interface OnTakePictureCallback {
        void onPictureTaken(Bitmap bitmap);

        void onPictureTaken(String path);
    }

    private final TextureView textureView;
    private final CameraControl cameraControl = new CameraControl();
    /**
     * Screen rotation in degrees, added to a fixed 90 when turning both the preview and the saved
     * picture.
     */
    private int orientation;
    /**
     * Read only in startPreview, so a change takes effect the next time the preview starts.
     */
    private boolean enableScan;
    private int maskType;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The control learns from this listener when the surface appears and disappears, which
        // gates the preview start.
        textureView.setSurfaceTextureListener(cameraControl);
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    /** Opens the camera and starts the preview (once the preview surface exists). */
    public void start() {
        cameraControl.start();
    }

    /** Stops the preview and releases the camera. */
    public void stop() {
        cameraControl.stop();
        // Stopping the timer keeps it from posting focus calls after the camera is gone.
        CameraThreadPool.cancelAutoFocusTimer();
    }

    /** The screen rotation the picture is turned by: 0, 90 or 270. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Takes effect at once on an open camera; otherwise open() applies it later.
        cameraControl.applyDisplayOrientation();
    }

    /** Whether the preview is scanned continuously (auto focus on a timer). */
    public void setEnableScan(boolean enableScan) {
        this.enableScan = enableScan;
    }

    /** The kind of frame drawn over the preview (0: none). */
    public void setMaskType(int maskType, Context context) {
        this.maskType = maskType;
        invalidate();
    }

    /**
     * Takes a picture and writes it as JPEG to dir/fileName (dir null: the app's private pictures
     * folder). The callback gets the path, or null when taking or saving failed.
     */
    public void takePicture(String dir, String fileName, OnTakePictureCallback callback) {
        // A null or empty dir falls back to the app's private pictures folder.
        String folder = TextUtils.isEmpty(dir) ? FileSdInitUtil.getInstance().getmPicturesDirInside() : dir;
        File file = new File(folder, fileName);
        // The capture work is handed to the single camera worker, so decoding, rotating and
        // writing stay off the thread that delivers the JPEG.
        cameraControl.takePicture(data -> CameraThreadPool.execute(() -> {
            String path = null;
            if (data != null) {
                // decodeByteArray yields null for undecodable data, and then only the null path is
                // reported.
                Bitmap bitmap = rotate(BitmapFactory.decodeByteArray(data, 0, data.length));
                if (bitmap != null) {
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        // The path is set only if the stream opened and compress did not throw.
                        path = file.getAbsolutePath();
                    } catch (IOException e) {
                        Log.e(TAG, "save picture", e);
                    }
                    callback.onPictureTaken(bitmap);
                }
            }
            // Called exactly once per capture, with null if the data, the decode or the write
            // failed.
            callback.onPictureTaken(path);
        }));
    }

    private Bitmap rotate(Bitmap bitmap) {
        // Example: orientation 0 turns the picture 90 degrees, 90 gives 180, and 270 gives 0,
        // which returns the bitmap without a copy.
        int degrees = (90 + orientation) % 360;
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Receives the raw JPEG bytes, or null when no picture could be taken.
     */
    interface PictureData {
        void onData(byte[] data);
    }

    /**
     * The camera itself: flash, pause/resume of the preview and the permission refresh.
     */
    public class CameraControl implements TextureView.SurfaceTextureListener {

        public static final int FLASH_MODE_OFF = 0;
        public static final int FLASH_MODE_TORCH = 1;

        private final Handler main = new Handler(Looper.getMainLooper());
        private Camera camera;
        private SurfaceTexture surface;
        /**
         * True between start() and stop(). It lets resume and refreshPermission reopen the camera
         * only while the owner still wants it.
         */
        private boolean wanted;
        /**
         * True only after startPreview succeeded and before a pause, release or capture ended it.
         * takePicture refuses to run without it.
         */
        private boolean previewing;
        /**
         * Kept separately so open() can apply the chosen mode to a camera opened later.
         */
        private int flashMode = FLASH_MODE_OFF;

        void start() {
            wanted = true;
            open();
        }

        void stop() {
            wanted = false;
            release();
        }

        /** Stops the preview but keeps the camera. */
        public void pause() {
            if (camera != null && previewing) {
                camera.stopPreview();
                previewing = false;
            }
        }

        /** Restarts the preview after {@link #pause}. */
        public void resume() {
            // A camera that stopped previewing is restarted if a surface exists. A camera that
            // failed to open is retried only while it is wanted.
            if (camera != null && !previewing && surface != null) {
                startPreview();
            } else if (camera == null && wanted) {
                open();
            }
        }

        /** Tries to open the camera again, after the camera permission was granted. */
        public void refreshPermission() {
            if (wanted) {
                // Releasing first is needed because open() returns early while a Camera object is
                // still held.
                release();
                open();
            }
        }

        public int getFlashMode() {
            return flashMode;
        }

        /** 0: flash off, 1: torch on. */
        public void setFlashMode(int mode) {
            flashMode = mode;
            applyFlash();
        }

        private void applyFlash() {
            if (camera == null) {
                return;
            }
            try {
                Camera.Parameters params = camera.getParameters();
                List<String> modes = params.getSupportedFlashModes();
                String wantedMode = flashMode == FLASH_MODE_TORCH ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
                // A mode the device does not list is skipped without error. A camera with no flash
                // reports null modes and is left untouched.
                if (modes != null && modes.contains(wantedMode)) {
                    params.setFlashMode(wantedMode);
                    camera.setParameters(params);
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "flash", e);
            }
        }

        private void open() {
            if (camera != null) {
                return;
            }
            try {
                // Camera.open() throws when the camera is busy or not permitted. The control then
                // stays closed until resume or refreshPermission tries again.
                camera = Camera.open();
            } catch (RuntimeException e) {
                Log.w(TAG, "camera not available", e);
                camera = null;
                return;
            }
            // Camera.open() returns null on a device with no back-facing camera.
            if (camera == null) {
                return;
            }
            applyDisplayOrientation();
            applyFlash();
            // Without a surface, the preview waits for onSurfaceTextureAvailable.
            if (surface != null) {
                startPreview();
            }
        }

        void applyDisplayOrientation() {
            if (camera != null) {
                try {
                    camera.setDisplayOrientation((90 + orientation) % 360);
                } catch (RuntimeException e) {
                    Log.w(TAG, "orientation", e);
                }
            }
        }

        private void startPreview() {
            try {
                camera.setPreviewTexture(surface);
                camera.startPreview();
                previewing = true;
                if (enableScan) {
                    // Every 2000 ms the timer thread posts autoFocus to the main looper, so the
                    // Camera is driven from the main thread and not from the timer thread.
                    CameraThreadPool.createAutoFocusTimerTask(() -> main.post(this::autoFocus), 2000);
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "preview", e);
                // On failure previewing stays false, so takePicture refuses and resume can try
                // again.
                previewing = false;
            }
        }

        private void autoFocus() {
            if (camera != null && previewing) {
                try {
                    // The focus result is not needed, so no callback is passed.
                    camera.autoFocus(null);
                } catch (RuntimeException ignored) {
                    // focus is best effort
                }
            }
        }

        private void release() {
            if (camera != null) {
                try {
                    camera.stopPreview();
                } catch (RuntimeException ignored) {
                    // already stopped
                }
                camera.release();
                camera = null;
            }
            // Cleared even when no camera was held, so the flag never outlives the Camera.
            previewing = false;
        }

        void takePicture(PictureData data) {
            if (camera == null || !previewing) {
                // The caller always gets exactly one onData call. Here it is an immediate null
                // because there is no live preview.
                data.onData(null);
                return;
            }
            try {
                camera.takePicture(null, null, (bytes, cam) -> {
                    // The preview stops itself after a capture, so the flag is cleared, and
                    // resume() must restart the preview before another picture.
                    previewing = false;
                    data.onData(bytes);
                });
            } catch (RuntimeException e) {
                Log.w(TAG, "takePicture", e);
                data.onData(null);
            }
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            surface = surfaceTexture;
            // Covers the case where the camera opened before the surface was ready.
            if (camera != null && !previewing) {
                startPreview();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            surface = null;
            pause();
            // Returning true lets the TextureView release the surface texture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
