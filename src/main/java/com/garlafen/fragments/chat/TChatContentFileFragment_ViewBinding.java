/*
 * Binds the fragment's one RecyclerView for ButterKnife. The constructor looks up
 * base_recycler_view in the given root view, fails if it is missing or of another type, and stores
 * it in the fragment; unbind clears that field.
 */
package com.garlafen.fragments.chat;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TChatContentFileFragment_ViewBinding implements Unbinder {
    private TChatContentFileFragment target;

    @UiThread
    public TChatContentFileFragment_ViewBinding(TChatContentFileFragment target, View source) {
        this.target = target;

        target.baseRecyclerView = Utils.findRequiredViewAsType(source, R.id.base_recycler_view, "field 'baseRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TChatContentFileFragment target = this.target;
        // Target is nulled on the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseRecyclerView = null;
    }
}
