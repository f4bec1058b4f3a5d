/*
 * Builds a camera preview launcher from either an Activity or a Fragment, holding both only
 * through weak references so the engine does not keep the screen reachable. buildCamera prefers
 * the fragment while it is still reachable and otherwise falls back to the activity, then applies
 * fixed defaults: a 16:9 ratio, the back camera and no face-point or fps overlay. startCamera adds
 * the output file path and the capture listener to that builder and starts capture.
 */
package com.zenbevel.selectphoto;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cyranor.camera.PreviewBuilder;
import com.cyranor.camera.PreviewEngine;
import com.cyranor.camera.listener.OnPreviewCaptureListener;
import com.cyranor.camera.model.AspectRatio;

import java.lang.ref.WeakReference;

public class MediaEngine {

    private WeakReference<Activity> mWeakActivity;

    private WeakReference<Fragment> mWeakFragment;

    private MediaEngine(Activity activity) {
        this(activity,null);
    }

    private MediaEngine(Fragment fragment) {
        // The activity is taken from getActivity(), which is null while the fragment is not
        // attached.
        this(fragment.getActivity(),fragment);
    }

    private MediaEngine(Activity activity,Fragment fragment) {
        this.mWeakActivity = new WeakReference<>(activity);
        // On the Activity path this wraps null, so buildCamera's fragment check fails and the
        // activity is used.
        this.mWeakFragment = new WeakReference<Fragment>(fragment);
    }

    public static MediaEngine from(Activity activity) {
        return new MediaEngine(activity);
    }

    public static MediaEngine from(Fragment fragment) {
        return new MediaEngine(fragment);
    }


    public PreviewBuilder buildCamera() {
        PreviewEngine engine;
        if (mWeakFragment.get()!=null){
            engine = PreviewEngine.from(mWeakFragment.get());
        }else{
            engine = PreviewEngine.from(mWeakActivity.get());
        }
         return engine.setCameraRatio(AspectRatio.Ratio_16_9)
                .showFacePoints(false)
                .showFps(false)
                .backCamera(true);
    }

    public void startCamera(String filePath, OnPreviewCaptureListener listener) {
        buildCamera().setSaveFile(filePath)
                .setPreviewCaptureListener(listener).startCapture();
    }

}
