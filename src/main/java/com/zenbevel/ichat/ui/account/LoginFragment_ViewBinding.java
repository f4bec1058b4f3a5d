/*
 * Connects LoginFragment's @BindView fields to the views with matching ids: the third-party row
 * and its four buttons, the login tip, the country and prefix views, the root layout and the
 * see-password toggle. unbind() clears the same fields. A view that is missing or of another type
 * makes findRequiredViewAsType throw and name the field, so layout and fields must change
 * together.
 */
package com.zenbevel.ichat.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.ll_third_login = Utils.findRequiredViewAsType(source, R.id.ll_third_login, "field 'll_third_login'", LinearLayout.class);
    target.imgWechat = Utils.findRequiredViewAsType(source, R.id.img_wechat, "field 'imgWechat'", ImageView.class);
    target.imgWeibo = Utils.findRequiredViewAsType(source, R.id.img_weibo, "field 'imgWeibo'", ImageView.class);
    target.imgGoogle = Utils.findRequiredViewAsType(source, R.id.img_google, "field 'imgGoogle'", ImageView.class);
    target.imgFacebook = Utils.findRequiredViewAsType(source, R.id.img_facebook, "field 'imgFacebook'", ImageView.class);
    target.tvLoginTip = Utils.findRequiredViewAsType(source, R.id.tv_login_tip, "field 'tvLoginTip'", TextView.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", ImageView.class);
    target.tvPrefix = Utils.findRequiredViewAsType(source, R.id.tv_prefix, "field 'tvPrefix'", TextView.class);
    target.tvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tvTopTip'", TextView.class);
    target.tvCountryTitle = Utils.findRequiredViewAsType(source, R.id.tv_country_title, "field 'tvCountryTitle'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.llCountry = Utils.findRequiredViewAsType(source, R.id.ll_country, "field 'llCountry'", LinearLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // Bound as an ImageView, so R.id.cb_see_pwd must be an ImageView or a subclass of it in the
    // layout.
    target.cbSeePwd = Utils.findRequiredViewAsType(source, R.id.cb_see_pwd, "field 'cbSeePwd'", ImageView.class);
  }

  /**
   * Nulls every bound field so the fragment no longer keeps views after unbinding. The target is
   * cleared first, and a repeated call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_third_login = null;
    target.imgWechat = null;
    target.imgWeibo = null;
    target.imgGoogle = null;
    target.imgFacebook = null;
    target.tvLoginTip = null;
    target.imgFlag = null;
    target.tvPrefix = null;
    target.tvTopTip = null;
    target.tvCountryTitle = null;
    target.tvCountry = null;
    target.llCountry = null;
    target.llRoot = null;
    target.cbSeePwd = null;
  }
}
