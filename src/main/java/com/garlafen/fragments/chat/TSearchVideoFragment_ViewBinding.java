package com.garlafen.fragments.chat;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for TSearchVideoFragment: binds the views of
 * layout/fragment_searchvideo, in the form its annotation processor writes.
 */
public class TSearchVideoFragment_ViewBinding implements Unbinder {
  private TSearchVideoFragment target;

  @UiThread
  public TSearchVideoFragment_ViewBinding(TSearchVideoFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TSearchVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
