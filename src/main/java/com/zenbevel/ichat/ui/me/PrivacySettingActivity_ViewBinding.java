/*
 * Connects PrivacySettingActivity's annotated fields and its save click. The constructor finds the
 * hide-info text, the hide-info switch and the save button in the source view, assigns them and
 * sets a click listener that calls onViewClicked. The save button view is also kept in a field, so
 * unbind can remove that listener after clearing the activity's fields.
 */
package com.zenbevel.ichat.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.SwitchButton;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
  private PrivacySettingActivity target;

  /**
   * Kept only so unbind can detach the click listener from the save button.
   */
  private View view2131232088;

  @UiThread
  public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacySettingActivity_ViewBinding(final PrivacySettingActivity target, View source) {
    this.target = target;

    View view;
    target.showPrivateTextview = Utils.findRequiredViewAsType(source, R.id.show_private_textview, "field 'showPrivateTextview'", TextView.class);
    target.privateInfoSwitchbtn = Utils.findRequiredViewAsType(source, R.id.private_info_switchbtn, "field 'privateInfoSwitchbtn'", SwitchButton.class);
    // Lookup and cast are split because the same view is needed both as the saveBtn field and as
    // the click target.
    view = Utils.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.saveBtn, "field 'saveBtn'", Button.class);
    view2131232088 = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that follow a previous one too quickly,
    // then forwards to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettingActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showPrivateTextview = null;
    target.privateInfoSwitchbtn = null;
    target.saveBtn = null;

    // Removing the listener drops its reference to the activity.
    view2131232088.setOnClickListener(null);
    view2131232088 = null;
  }
}
