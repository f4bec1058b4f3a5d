/*
 * Binds the three views of InitDataFragment from the inflated layout into its fields, and clears
 * them again in unbind. The constructor fails at bind time if img_2u, progress or tv_progress is
 * missing or has the wrong type.
 */
package com.garlafen.fragments.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for InitDataFragment: binds the views of
 * layout/fragment_init_data, in the form its annotation processor writes.
 */
public class InitDataFragment_ViewBinding implements Unbinder {
  private InitDataFragment target;

  @UiThread
  public InitDataFragment_ViewBinding(InitDataFragment target, View source) {
    this.target = target;

    // Each lookup also casts the view to the field's type.
    target.img2u = Utils.findRequiredViewAsType(source, R.id.img_2u, "field 'img2u'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InitDataFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img2u = null;
    target.progress = null;
    target.tvProgress = null;
  }
}
