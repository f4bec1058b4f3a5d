/*
 * Looks up six views by id under the given root, writes them into the holder's fields, and unbind
 * sets those fields to null. The image is typed as the app's own HomeNewsImagView, so the layout
 * must use that class at that id or construction throws.
 */
package com.garlafen.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.ui.apphome.HomeNewsImagView;
import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for HomeBottomAdapter.TimgbtitleViewHolder: binds the
 * views of layout/t_fragment_apphome_module_1, in the form its annotation processor writes.
 */
public class HomeBottomAdapter$TimgbtitleViewHolder_ViewBinding implements Unbinder {
  private HomeBottomAdapter.TimgbtitleViewHolder target;

  @UiThread
  public HomeBottomAdapter$TimgbtitleViewHolder_ViewBinding(
      HomeBottomAdapter.TimgbtitleViewHolder target, View source) {
    this.target = target;

    // The cast fails with an exception if the view at this id is a plain ImageView rather than a
    // HomeNewsImagView.
    target.tApphomeModule1Img = Utils.findRequiredViewAsType(source, R.id.t_apphome_module_1_img, "field 'tApphomeModule1Img'", HomeNewsImagView.class);
    target.tApphomeModule1Title = Utils.findRequiredViewAsType(source, R.id.t_apphome_module_1_title, "field 'tApphomeModule1Title'", TextView.class);
    target.tApphomeModule1Remark = Utils.findRequiredViewAsType(source, R.id.t_apphome_module_1_remark, "field 'tApphomeModule1Remark'", TextView.class);
    target.tApphomeModule1Line = Utils.findRequiredView(source, R.id.t_apphome_module_1_line, "field 'tApphomeModule1Line'");
    // Here rl_root must be a LinearLayout, while the News binding expects a RelativeLayout for the
    // same id, so the two row layouts differ at that view.
    target.rl_root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rl_root'", LinearLayout.class);
    target.img_more = Utils.findRequiredView(source, R.id.img_more, "field 'img_more'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBottomAdapter.TimgbtitleViewHolder target = this.target;
    // Unbinding twice throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tApphomeModule1Img = null;
    target.tApphomeModule1Title = null;
    target.tApphomeModule1Remark = null;
    target.tApphomeModule1Line = null;
    target.rl_root = null;
    target.img_more = null;
  }
}
