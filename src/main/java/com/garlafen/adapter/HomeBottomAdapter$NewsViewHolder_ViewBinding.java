/*
 * Finds the holder's image, title, remark, divider, root layout and more icon by id under the
 * given view and assigns them to the holder. unbind nulls the same six fields, so the holder stops
 * holding the row's views.
 */
package com.garlafen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for HomeBottomAdapter.NewsViewHolder: binds the views of
 * layout/t_fragment_apphome_module_3, in the form its annotation processor writes.
 */
public class HomeBottomAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  private HomeBottomAdapter.NewsViewHolder target;

  @UiThread
  public HomeBottomAdapter$NewsViewHolder_ViewBinding(HomeBottomAdapter.NewsViewHolder target,
      View source) {
    this.target = target;

    target.tApphomeModule3Img = Utils.findRequiredViewAsType(source, R.id.t_apphome_module_3_img, "field 'tApphomeModule3Img'", ImageView.class);
    target.tApphomeModule3Title = Utils.findRequiredViewAsType(source, R.id.t_apphome_module_3_title, "field 'tApphomeModule3Title'", TextView.class);
    target.tApphomeModule3Remark = Utils.findRequiredViewAsType(source, R.id.t_apphome_module_3_remark, "field 'tApphomeModule3Remark'", TextView.class);
    // Held as plain View, so any widget class with this id is accepted; only a missing id fails.
    target.tApphomeModule3Line = Utils.findRequiredView(source, R.id.t_apphome_module_3_line, "field 'tApphomeModule3Line'");
    // rl_root is looked up as a RelativeLayout here, so the lookup throws if the row's root has
    // another class. The Timgbtitle binding expects a LinearLayout under the same id.
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", RelativeLayout.class);
    target.img_more = Utils.findRequiredView(source, R.id.img_more, "field 'img_more'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBottomAdapter.NewsViewHolder target = this.target;
    // Once target is cleared, any further unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tApphomeModule3Img = null;
    target.tApphomeModule3Title = null;
    target.tApphomeModule3Remark = null;
    target.tApphomeModule3Line = null;
    target.rl_root = null;
    target.img_more = null;
  }
}
