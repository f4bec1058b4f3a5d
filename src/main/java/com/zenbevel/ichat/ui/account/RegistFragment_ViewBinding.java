/*
 * Binds the views of a RegistFragment's layout to that fragment's fields and later clears them.
 * The constructor looks up each id in the given root view and casts it to the field's type,
 * failing if a view is absent or of the wrong type, so the layout must contain every listed id.
 * unbind nulls the same fields so the fragment keeps no views afterwards, and it may run only once
 * per binding.
 */
package com.zenbevel.ichat.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.ClearEditText;

public class RegistFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private RegistFragment target;

  @UiThread
  public RegistFragment_ViewBinding(RegistFragment target, View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the lookup fails.
    target.ll_third_login = Utils.findRequiredViewAsType(source, R.id.ll_third_login, "field 'll_third_login'", LinearLayout.class);
    target.imgWechat = Utils.findRequiredViewAsType(source, R.id.img_wechat, "field 'imgWechat'", ImageView.class);
    target.imgWeibo = Utils.findRequiredViewAsType(source, R.id.img_weibo, "field 'imgWeibo'", ImageView.class);
    target.imgGoogle = Utils.findRequiredViewAsType(source, R.id.img_google, "field 'imgGoogle'", ImageView.class);
    target.imgFacebook = Utils.findRequiredViewAsType(source, R.id.img_facebook, "field 'imgFacebook'", ImageView.class);
    target.tvLoginTip = Utils.findRequiredViewAsType(source, R.id.tv_login_tip, "field 'tvLoginTip'", TextView.class);
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etInviteCode'", ClearEditText.class);
    target.tvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_top_tip, "field 'tvTopTip'", TextView.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgFlag'", ImageView.class);
    target.tvCountryTitle = Utils.findRequiredViewAsType(source, R.id.tv_country_title, "field 'tvCountryTitle'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.llCountry = Utils.findRequiredViewAsType(source, R.id.ll_country, "field 'llCountry'", LinearLayout.class);
    target.llCountryOut = Utils.findRequiredViewAsType(source, R.id.ll_country_out, "field 'llCountryOut'", LinearLayout.class);
    target.cbSeePwd = Utils.findRequiredViewAsType(source, R.id.cb_see_pwd, "field 'cbSeePwd'", ImageView.class);
    // lineLeft and lineRight are bound as plain View without a cast, so any view type under these
    // ids is accepted.
    target.lineLeft = Utils.findRequiredView(source, R.id.line_left, "field 'lineLeft'");
    target.lineRight = Utils.findRequiredView(source, R.id.line_right, "field 'lineRight'");
    target.tvPrefix = Utils.findRequiredViewAsType(source, R.id.tv_prefix, "field 'tvPrefix'", TextView.class);
    target.tvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistFragment target = this.target;
    // A second unbind call finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a field added there must also be nulled
    // here, or its view stays reachable from the fragment.
    target.ll_third_login = null;
    target.imgWechat = null;
    target.imgWeibo = null;
    target.imgGoogle = null;
    target.imgFacebook = null;
    target.tvLoginTip = null;
    target.etInviteCode = null;
    target.tvTopTip = null;
    target.imgFlag = null;
    target.tvCountryTitle = null;
    target.tvCountry = null;
    target.llCountry = null;
    target.llCountryOut = null;
    target.cbSeePwd = null;
    target.lineLeft = null;
    target.lineRight = null;
    target.tvPrefix = null;
    target.tvSendCode = null;
    target.llRoot = null;
  }
}
