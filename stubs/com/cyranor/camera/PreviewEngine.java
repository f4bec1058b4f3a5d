// Stand-in for com.cyranor.camera.PreviewEngine of the GL camera preview/filter library (OpenGL preview,
// filters, recording) that no registry serves: the entry point that starts a camera set-up from a screen.
package com.cyranor.camera;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cyranor.camera.model.AspectRatio;

import java.lang.ref.WeakReference;

public final class PreviewEngine {

    private final WeakReference<Activity> mWeakActivity;
    private final WeakReference<Fragment> mWeakFragment;

    private PreviewEngine(Activity activity, Fragment fragment) {
        mWeakActivity = new WeakReference<>(activity);
        mWeakFragment = new WeakReference<>(fragment);
    }

    public static PreviewEngine from(Activity activity) {
        return new PreviewEngine(activity, null);
    }

    public static PreviewEngine from(Fragment fragment) {
        return new PreviewEngine(fragment.getActivity(), fragment);
    }

    /** Starts a new set-up with the given preview ratio. */
    public PreviewBuilder setCameraRatio(AspectRatio ratio) {
        return new PreviewBuilder(this, ratio);
    }

    Activity getActivity() {
        Fragment fragment = mWeakFragment.get();
        if (fragment != null && fragment.getActivity() != null) {
            return fragment.getActivity();
        }
        return mWeakActivity.get();
    }
}
