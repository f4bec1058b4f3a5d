/*
 * Opens the picture pager with a list of picture paths or addresses and a start index. The two
 * start methods put these in the intent as "images", "position" and "change_selected", and
 * createFragment supplies the fragment that shows them.
 */
package com.zenbevel.ichat.ui.tool;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.fragment.MultiImagePreviewFragment;
import com.zenbevel.ichat.ui.base.FragmentContainerActivity;

import java.util.ArrayList;

/**
 * Pages through pictures (MultiImagePreviewFragment in an activity of its own), starting at
 * position; with changeSelected the pictures can be unchosen.
 */
public class MultiImagePreviewActivity extends FragmentContainerActivity {

    /**
     * Preview only: the pictures cannot be unchosen.
     */
    public static void start(Activity activity, ArrayList<String> images, int position) {
        start(activity, images, position, false);
    }

    public static void start(Activity activity, ArrayList<String> images, int position, boolean changeSelected) {
        Intent intent = new Intent(activity, MultiImagePreviewActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("position", position);
        intent.putExtra("change_selected", changeSelected);
        // Takes an Activity, so no new-task flag is needed, unlike WebViewActivity.start.
        activity.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        return new MultiImagePreviewFragment();
    }
}
