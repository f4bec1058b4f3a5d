/*
 * Sets the holder's single field to the ad container view found under the item view, and clears it
 * on unbind.
 */
package com.garlafen.adapter;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for HomeBottomAdapter.AdViewHolder: binds the views of
 * layout/item_mainbotoom_ad, in the form its annotation processor writes.
 */
public class HomeBottomAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private HomeBottomAdapter.AdViewHolder target;

  @UiThread
  public HomeBottomAdapter$AdViewHolder_ViewBinding(HomeBottomAdapter.AdViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the layout lacks this id or the view there is not a
    // FrameLayout.
    target.fl_nativeexpress = Utils.findRequiredViewAsType(source, R.id.fl_nativeexpress, "field 'fl_nativeexpress'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBottomAdapter.AdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field, so a repeated call hits the check above.
    this.target = null;

    target.fl_nativeexpress = null;
  }
}
