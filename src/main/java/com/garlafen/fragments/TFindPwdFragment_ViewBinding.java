/*
 * Fills in TFindPwdFragment's view fields from a root view and clears them again when the fragment
 * is done with them. The constructor looks up each id in source, casts the view to the field's
 * type, and stores it on the target. It also gives the bottom text and the forget-password text
 * debouncing click listeners that forward to onViewClicked. unbind nulls every field and detaches
 * both listeners.
 */
package com.garlafen.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.ClearEditText;

public class TFindPwdFragment_ViewBinding implements Unbinder {
  private TFindPwdFragment target;

  private View viewTvChangePwdBottom;

  private View viewTvForgetPwd;

  public TFindPwdFragment_ViewBinding(final TFindPwdFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted field name is used in that error message.
    target.tvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tvTopTip'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAccid = Utils.findRequiredViewAsType(source, R.id.tv_accid, "field 'tvAccid'", TextView.class);
    target.tvOldPwd = Utils.findRequiredViewAsType(source, R.id.tv_old_pwd, "field 'tvOldPwd'", TextView.class);
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", ClearEditText.class);
    target.tvNewPwd = Utils.findRequiredViewAsType(source, R.id.tv_new_pwd, "field 'tvNewPwd'", TextView.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", ClearEditText.class);
    target.tvAginPwd = Utils.findRequiredViewAsType(source, R.id.tv_agin_pwd, "field 'tvAginPwd'", TextView.class);
    target.etAginPwd = Utils.findRequiredViewAsType(source, R.id.et_agin_pwd, "field 'etAginPwd'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_change_pwd_bottom, "field 'tvChangePwdBottom' and method 'onViewClicked'");
    target.tvChangePwdBottom = Utils.castView(view, R.id.tv_change_pwd_bottom, "field 'tvChangePwdBottom'", TextView.class);
    // The raw views are kept so unbind can still detach their listeners after the target's fields
    // have been nulled.
    viewTvChangePwdBottom = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd' and method 'onViewClicked'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    viewTvForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TFindPwdFragment target = this.target;
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopTip = null;
    target.tvTitle = null;
    target.tvAccid = null;
    target.tvOldPwd = null;
    target.etOldPwd = null;
    target.tvNewPwd = null;
    target.etNewPwd = null;
    target.tvAginPwd = null;
    target.etAginPwd = null;
    target.tvChangePwdBottom = null;
    target.tvForgetPwd = null;

    // Removing the listeners stops these views from holding a reference back to the fragment
    // through the click callbacks.
    viewTvChangePwdBottom.setOnClickListener(null);
    viewTvChangePwdBottom = null;
    viewTvForgetPwd.setOnClickListener(null);
    viewTvForgetPwd = null;
  }
}
