package com.garlafen.common.third.download.engine;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * The view that shows a download (e.g. a progress bar), held weakly; a download without a view
 * passes null. A download whose view was collected is dropped.
 */
public class TDownloadViewAware {

    private final WeakReference<View> viewRef;
    private final boolean hasView;

    public TDownloadViewAware(View view) {
        this.viewRef = new WeakReference<>(view);
        this.hasView = view != null;
    }

    public View getWrappedView() {
        return viewRef.get();
    }

    /**
     * True when the view given at creation is gone.
     */
    public boolean isCollected() {
        return hasView && viewRef.get() == null;
    }

    /**
     * Identifies the download target: the view, or this object when there is none.
     */
    public int getId() {
        View view = viewRef.get();
        return view == null ? System.identityHashCode(this) : view.hashCode();
    }
}
