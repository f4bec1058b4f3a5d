/*
 * Binds the recovery-account fragment's layout to that fragment's view fields and routes four
 * clickable views to its onClick method. The constructor looks up each view in the given source
 * view and assigns it to the matching field on the target. For four of them it also attaches a
 * debouncing click listener and keeps the view so the listener can be detached later. unbind must
 * run at most once: it clears every field it set, then removes the four listeners.
 */
package com.garlafen.fragments.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.ClearEditText;

public class TRecoveryAccountFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value marks the binding as already cleared, so a second unbind
   * fails fast instead of clearing twice.
   */
  private TRecoveryAccountFragment target;

  /**
   * These four fields are kept only for views that received a click listener, so unbind can detach
   * each listener. Views bound without a listener need no extra handle.
   */
  private View viewLlCountry;

  private View viewTvGetCode;

  private View viewTvSure;

  private View viewTTitleLeft;

  public TRecoveryAccountFragment_ViewBinding(final TRecoveryAccountFragment target, View source) {
    this.target = target;

    // Reused as a temporary for each clickable view, because those views need both a cast field
    // assignment and a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description in the
    // message, if the id is absent from source or the view has the wrong type. Every id below must
    // therefore exist in the layout.
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", ImageView.class);
    target.tvCountryTitle = Utils.findRequiredViewAsType(source, R.id.tv_country_title, "field 'tvCountryTitle'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    // The lookup and the cast are done as separate steps so the uncast view can also receive the
    // listener. The description names both the field and the method, so an error message points at
    // both uses.
    view = Utils.findRequiredView(source, R.id.ll_country, "field 'llCountry' and method 'onClick'");
    target.llCountry = Utils.castView(view, R.id.ll_country, "field 'llCountry'", LinearLayout.class);
    viewLlCountry = view;
    // The debouncing listener drops further clicks until its pending re-enable runs, so a quick
    // double tap reaches target.onClick once. The clicked view is passed on, letting the one
    // onClick method tell the four sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCountryOut = Utils.findRequiredViewAsType(source, R.id.ll_country_out, "field 'llCountryOut'", LinearLayout.class);
    target.tvPrefix = Utils.findRequiredViewAsType(source, R.id.tv_prefix, "field 'tvPrefix'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    target.etPwdOne = Utils.findRequiredViewAsType(source, R.id.et_pwd_one, "field 'etPwdOne'", ClearEditText.class);
    target.cbSeePwd = Utils.findRequiredViewAsType(source, R.id.cb_see_pwd, "field 'cbSeePwd'", ImageView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    viewTvGetCode = view;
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
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    viewTvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.t_title_left, "field 'tTitleLeft' and method 'onClick'");
    target.tTitleLeft = Utils.castView(view, R.id.t_title_left, "field 'tTitleLeft'", TextView.class);
    viewTTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tTitleCenterTextView = Utils.findRequiredViewAsType(source, R.id.t_title_center_text_view, "field 'tTitleCenterTextView'", TextView.class);
    target.tTitleRightSecondImageView = Utils.findRequiredViewAsType(source, R.id.t_title_right_second_image_view, "field 'tTitleRightSecondImageView'", ImageView.class);
    target.tTitleRightImageView = Utils.findRequiredViewAsType(source, R.id.t_title_right_image_view, "field 'tTitleRightImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local before it is nulled, so the lines below can still clear the
    // target's fields.
    TRecoveryAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFlag = null;
    target.tvCountryTitle = null;
    target.tvCountry = null;
    target.llCountry = null;
    target.llCountryOut = null;
    target.tvPrefix = null;
    target.etPhone = null;
    target.etPwdOne = null;
    target.cbSeePwd = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.tLoginLicenseCheckBox = null;
    target.tLoginHisAgree = null;
    target.tLoginLicenseAgreeView = null;
    target.tLoginLayoutLincense = null;
    target.tvSure = null;
    target.tTitleLeft = null;
    target.tTitleCenterTextView = null;
    target.tTitleRightSecondImageView = null;
    target.tTitleRightImageView = null;

    // Removing the listeners drops the anonymous listeners that captured target, so these views no
    // longer hold a path back to the fragment.
    viewLlCountry.setOnClickListener(null);
    viewLlCountry = null;
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
    viewTTitleLeft.setOnClickListener(null);
    viewTTitleLeft = null;
  }
}
