/*
 * Looks up one ImageView and two untyped views under the item view for an AdvertViewHolder, and
 * releases all three on unbind.
 */
package com.garlafen.adapter;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for HomeBottomAdapter.AdvertViewHolder: binds the views of
 * layout/t_fragment_apphome_module_2, in the form its annotation processor writes.
 */
public class HomeBottomAdapter$AdvertViewHolder_ViewBinding implements Unbinder {
  private HomeBottomAdapter.AdvertViewHolder target;

  @UiThread
  public HomeBottomAdapter$AdvertViewHolder_ViewBinding(HomeBottomAdapter.AdvertViewHolder target,
      View source) {
    this.target = target;

    target.tApphomeModule2Img = Utils.findRequiredViewAsType(source, R.id.t_apphome_module_2_img, "field 'tApphomeModule2Img'", ImageView.class);
    // findRequiredView checks only that the id is present; unlike the image lookup, it casts to no
    // particular type.
    target.tApphomeModule2Line = Utils.findRequiredView(source, R.id.t_apphome_module_2_line, "field 'tApphomeModule2Line'");
    target.img_more = Utils.findRequiredView(source, R.id.img_more, "field 'img_more'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBottomAdapter.AdvertViewHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tApphomeModule2Img = null;
    target.tApphomeModule2Line = null;
    // After this the holder no longer references any of the item's views.
    target.img_more = null;
  }
}
