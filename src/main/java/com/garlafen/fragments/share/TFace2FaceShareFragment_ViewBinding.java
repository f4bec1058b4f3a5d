/*
 * Sets the fragment's rbClose, ivImg, tvDes and ivQrcode fields from the given root view, and
 * nulls all four again in unbind.
 */
package com.garlafen.fragments.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.view.RoundButton;
import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for TFace2FaceShareFragment: binds the views of
 * layout/fragment_face2face_share, in the form its annotation processor writes.
 */
public class TFace2FaceShareFragment_ViewBinding implements Unbinder {
  private TFace2FaceShareFragment target;

  @UiThread
  public TFace2FaceShareFragment_ViewBinding(TFace2FaceShareFragment target, View source) {
    this.target = target;

    // Each required lookup throws at once when the id is missing or the view is not of the given
    // class, so the layout and these field types must agree.
    target.rbClose = Utils.findRequiredViewAsType(source, R.id.rb_close, "field 'rbClose'", RoundButton.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'ivQrcode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TFace2FaceShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a repeated unbind throw rather than clear the
    // fields a second time.
    this.target = null;

    target.rbClose = null;
    target.ivImg = null;
    target.tvDes = null;
    target.ivQrcode = null;
  }
}
