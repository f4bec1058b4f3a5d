/*
 * Connects the fields of TSendImgToFragment to views in its inflated layout and clears them again
 * on unbind.
 */
package com.garlafen.fragments.share;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.CircleImageView;

public class TSendImgToFragment_ViewBinding implements Unbinder {
  private TSendImgToFragment target;

  @UiThread
  public TSendImgToFragment_ViewBinding(TSendImgToFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and it
    // names the field in the message, so a layout change fails at binding time rather than later.
    target.tvSendTo = Utils.findRequiredViewAsType(source, R.id.tv_send_to, "field 'tvSendTo'", TextView.class);
    target.userHeadImageView = Utils.findRequiredViewAsType(source, R.id.user_head_image_view, "field 'userHeadImageView'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TSendImgToFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second call to unbind hits the IllegalStateException above.
    this.target = null;

    target.tvSendTo = null;
    target.userHeadImageView = null;
    target.tvName = null;
    target.titleLayout = null;
    target.tvTips = null;
  }
}
