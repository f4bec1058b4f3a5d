// Stand-in for com.cyranor.camera.listener.OnPreviewCaptureListener of the GL camera preview/filter library
// that no registry serves: receives the file that the camera screen captured.
package com.cyranor.camera.listener;

public interface OnPreviewCaptureListener {

    /** path: the captured file; type: the capture tab's type (1 photo, 2 video). */
    void onMediaSelectedListener(String path, int type);
}
