package com.media.ui.widget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives the list changing under a layout pass (the room and translator lists are
 * updated from other threads' callbacks).
 */
public class NLinearLayoutManager extends LinearLayoutManager {

    public NLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("NLinearLayoutManager", "layout while the data changed: " + e.getMessage());
        }
    }
}
