/*
 * Finds the room info screen's red-dot label, mute label, mute switch and mute row in the
 * activity's layout and assigns them to its fields. unbind nulls those four fields again. No click
 * listeners are attached here, so unbind only clears references.
 */
package com.zenbevel.ichat.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.SwitchButton;

public class RoomInfoActivity_ViewBinding implements Unbinder {
  private RoomInfoActivity target;

  @UiThread
  public RoomInfoActivity_ViewBinding(RoomInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomInfoActivity_ViewBinding(RoomInfoActivity target, View source) {
    this.target = target;

    // The lookup uses the id reaDotView, while the field name redDotView appears only in the error
    // message if that id is missing.
    target.redDotView = Utils.findRequiredViewAsType(source, R.id.reaDotView, "field 'redDotView'", TextView.class);
    target.muteTextView = Utils.findRequiredViewAsType(source, R.id.mute_text_view, "field 'muteTextView'", TextView.class);
    target.muteSwitchBtn = Utils.findRequiredViewAsType(source, R.id.mute_switch_btn, "field 'muteSwitchBtn'", SwitchButton.class);
    target.muteLayout = Utils.findRequiredViewAsType(source, R.id.mute_layout, "field 'muteLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomInfoActivity target = this.target;
    // Throws on a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.redDotView = null;
    target.muteTextView = null;
    target.muteSwitchBtn = null;
    target.muteLayout = null;
  }
}
