/*
 * Stores the holder's one nested RecyclerView, found by id under the given root, in rc_recommend,
 * and clears it again in unbind. If the view with that id is missing or is not a RecyclerView,
 * construction throws before the holder can be used.
 */
package com.garlafen.adapter;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for HomeBottomAdapter.RecommendViewHolder: binds the views
 * of layout/layout_home_recommend, in the form its annotation processor writes.
 */
public class HomeBottomAdapter$RecommendViewHolder_ViewBinding implements Unbinder {
  private HomeBottomAdapter.RecommendViewHolder target;

  @UiThread
  public HomeBottomAdapter$RecommendViewHolder_ViewBinding(
      HomeBottomAdapter.RecommendViewHolder target, View source) {
    this.target = target;

    target.rc_recommend = Utils.findRequiredViewAsType(source, R.id.rc_recommend, "field 'rc_recommend'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBottomAdapter.RecommendViewHolder target = this.target;
    // Guards against a second unbind, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc_recommend = null;
  }
}
