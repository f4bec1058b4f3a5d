package com.media.ui.widget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * FlexboxLayoutManager that survives the list changing under a layout pass (the room members
 * come and go while the grid lays out).
 */
public class NFlexboxLayoutManager extends FlexboxLayoutManager {

    public NFlexboxLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("NFlexboxLayoutManager", "layout while the data changed: " + e.getMessage());
        }
    }
}
