/*
 * Looks up six required views in the given root and stores each one in the matching
 * OpenLiveActivity field; unbind clears the same six fields. The binder holds its target only
 * until unbind, and calling unbind a second time fails.
 */
package com.zenbevel.ichat.module.ichatlive.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class OpenLiveActivity_ViewBinding implements Unbinder {
  private OpenLiveActivity target;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public OpenLiveActivity_ViewBinding(OpenLiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpenLiveActivity_ViewBinding(OpenLiveActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different class. The
    // quoted text names the field in that error.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.tvCover = Utils.findRequiredViewAsType(source, R.id.tv_cover, "field 'tvCover'", TextView.class);
    target.rlCover = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'rlCover'", RelativeLayout.class);
    target.etLiveName = Utils.findRequiredViewAsType(source, R.id.et_live_name, "field 'etLiveName'", EditText.class);
    target.imgEdit = Utils.findRequiredViewAsType(source, R.id.img_edit, "field 'imgEdit'", ImageView.class);
    target.llChangeLiveName = Utils.findRequiredViewAsType(source, R.id.ll_change_live_name, "field 'llChangeLiveName'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OpenLiveActivity target = this.target;
    // target doubles as the "still bound" flag, so a second unbind throws instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.tvCover = null;
    target.rlCover = null;
    target.etLiveName = null;
    target.imgEdit = null;
    target.llChangeLiveName = null;
  }
}
