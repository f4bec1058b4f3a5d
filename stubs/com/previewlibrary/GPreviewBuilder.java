// Stand-in for the preview library's GPreviewBuilder (com.previewlibrary, not served by any registry):
// collects the items to preview, the fragment class that shows one item, the first index and the
// indicator, and start() opens GPreviewActivity, which pages through one such fragment per item.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class GPreviewBuilder {

    public enum IndicatorType {
        Dot, Number
    }

    private final Activity activity;
    private final Intent intent;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, GPreviewActivity.class);
    }

    public static GPreviewBuilder from(Fragment fragment) {
        return new GPreviewBuilder(fragment.getActivity());
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    /** The items to page through; each Serializable item is handed to its fragment as "item". */
    public GPreviewBuilder setData(List<?> data) {
        GPreviewActivity.pendingData = data == null ? new ArrayList<>() : new ArrayList<Object>(data);
        return this;
    }

    /** The fragment class that shows one item; it gets the arguments "position" and "item". */
    public GPreviewBuilder setUserFragment(Class<? extends Fragment> fragmentClass) {
        intent.putExtra(GPreviewActivity.KEY_FRAGMENT, fragmentClass.getName());
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(GPreviewActivity.KEY_INDEX, index);
        return this;
    }

    /** With true, a single tap on an item closes the preview. */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        intent.putExtra(GPreviewActivity.KEY_SINGLE_FLING, singleFling);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(GPreviewActivity.KEY_TYPE, type.name());
        return this;
    }

    public void start() {
        if (activity != null) {
            activity.startActivity(intent);
        }
    }
}
