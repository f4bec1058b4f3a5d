/*
 * Fills six view fields of the holder from the row's root view during construction. unbind sets
 * all six back to null so the holder no longer references the views. Construction happens once per
 * holder, and unbind is allowed once.
 */
package com.garlafen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for HomeBottomAdapter.GoodViewHolder: binds the views of
 * layout/t_fragment_apphome_module_7, in the form its annotation processor writes.
 */
public class HomeBottomAdapter$GoodViewHolder_ViewBinding implements Unbinder {
  private HomeBottomAdapter.GoodViewHolder target;

  @UiThread
  public HomeBottomAdapter$GoodViewHolder_ViewBinding(HomeBottomAdapter.GoodViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with this id exists under source, or if that view
    // is not of the given class. The quoted field name appears in that exception's message.
    target.tApphomeModule7Img = Utils.findRequiredViewAsType(source, R.id.t_apphome_module_7_img, "field 'tApphomeModule7Img'", ImageView.class);
    target.tApphomeModule7Title = Utils.findRequiredViewAsType(source, R.id.t_apphome_module_7_title, "field 'tApphomeModule7Title'", TextView.class);
    target.tApphomeModule7Remark = Utils.findRequiredViewAsType(source, R.id.t_apphome_module_7_remark, "field 'tApphomeModule7Remark'", TextView.class);
    target.t_apphome_mall_label = Utils.findRequiredViewAsType(source, R.id.t_apphome_mall_label, "field 't_apphome_mall_label'", TextView.class);
    // The divider and the more icon are held as plain View, so only their presence is checked, not
    // their class.
    target.tApphomeModule7Line = Utils.findRequiredView(source, R.id.t_apphome_module_7_line, "field 'tApphomeModule7Line'");
    target.img_more = Utils.findRequiredView(source, R.id.img_more, "field 'img_more'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBottomAdapter.GoodViewHolder target = this.target;
    // Because target was nulled by the first call, any later unbind throws here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tApphomeModule7Img = null;
    target.tApphomeModule7Title = null;
    target.tApphomeModule7Remark = null;
    target.t_apphome_mall_label = null;
    target.tApphomeModule7Line = null;
    target.img_more = null;
  }
}
