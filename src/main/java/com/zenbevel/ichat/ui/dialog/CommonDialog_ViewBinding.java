/*
 * The constructor finds each view of the dialog in source by its id and stores it in the matching
 * CommonDialog field. unbind sets those fields and the target reference back to null, so it can
 * run only once per binding.
 */
package com.zenbevel.ichat.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * Binds the @BindView fields of a CommonDialog to the views of its dialog_comman layout, as
 * ButterKnife's processor writes it (the build runs no annotation processor); unbind() clears them.
 */
public class CommonDialog_ViewBinding implements Unbinder {
  private CommonDialog target;

  public CommonDialog_ViewBinding(CommonDialog target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here with an error that names the field.
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    target.tvDisagree = Utils.findRequiredViewAsType(source, R.id.tv_disagree, "field 'tvDisagree'", TextView.class);
    target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
    // The two divider lines are bound as plain Views, with no cast.
    target.viewLineBottom = Utils.findRequiredView(source, R.id.view_line_bottom, "field 'viewLineBottom'");
    target.viewLineZ = Utils.findRequiredView(source, R.id.view_line_z, "field 'viewLineZ'");
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CommonDialog target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.tvAgree = null;
    target.tvDisagree = null;
    target.tvDialogContent = null;
    target.viewLineBottom = null;
    target.viewLineZ = null;
    target.llBottom = null;
  }
}
