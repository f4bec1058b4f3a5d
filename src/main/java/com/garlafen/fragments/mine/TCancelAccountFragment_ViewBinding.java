/*
 * Connects the account-deletion fragment to its layout. The constructor finds each required view
 * by id and casts it into the fragment's field. It also routes the get-code and confirm views to
 * the fragment's onClick through debounced listeners. unbind clears every field and both
 * listeners, and a second call throws.
 */
package com.garlafen.fragments.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.ClearEditText;

public class TCancelAccountFragment_ViewBinding implements Unbinder {
  private TCancelAccountFragment target;

  /**
   * Kept only so unbind can remove the two click listeners; no other view gets a listener.
   */
  private View tvGetCodeRef;
  private View tvSureRef;

  public TCancelAccountFragment_ViewBinding(final TCancelAccountFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw with the field name in its message, so the layout must
    // contain every listed id.
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.etPwdOne = Utils.findRequiredViewAsType(source, R.id.et_pwd_one, "field 'etPwdOne'", ClearEditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    target.tvGetCode = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'"), R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeRef = view;
    // Both listeners call the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSure = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'"), R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tLoginLicenseCheckBox = Utils.findRequiredViewAsType(source, R.id.t_login_license_check_box, "field 'tLoginLicenseCheckBox'", CheckBox.class);
    target.tLoginHisAgree = Utils.findRequiredViewAsType(source, R.id.t_login_his_agree, "field 'tLoginHisAgree'", TextView.class);
    target.tLoginLicenseAgreeView = Utils.findRequiredViewAsType(source, R.id.t_login_license_agree_view, "field 'tLoginLicenseAgreeView'", TextView.class);
    target.tLoginLayoutLincense = Utils.findRequiredViewAsType(source, R.id.t_login_layout_lincense, "field 'tLoginLayoutLincense'", LinearLayout.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    TCancelAccountFragment target = this.target;
    // Calling unbind a second time throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAttention = null;
    target.etPwdOne = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tvSure = null;
    target.tLoginLicenseCheckBox = null;
    target.tLoginHisAgree = null;
    target.tLoginLicenseAgreeView = null;
    target.tLoginLayoutLincense = null;
    target.tvBottom = null;

    // The listeners capture the fragment, so they are removed to stop the views keeping it
    // reachable.
    tvGetCodeRef.setOnClickListener(null);
    tvGetCodeRef = null;
    tvSureRef.setOnClickListener(null);
    tvSureRef = null;
  }
}
