/*
 * Connects HistoryLoginDialog's @BindView fields to the views with the same ids in the inflated
 * layout and clears them again on unbind. A missing view or one of another type makes
 * findRequiredViewAsType throw, naming the field.
 */
package com.zenbevel.ichat.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class HistoryLoginDialog_ViewBinding implements Unbinder {
  private HistoryLoginDialog target;

  public HistoryLoginDialog_ViewBinding(HistoryLoginDialog target, View source) {
    this.target = target;

    target.ll_third_login = Utils.findRequiredViewAsType(source, R.id.ll_third_login, "field 'll_third_login'", LinearLayout.class);
    target.imgWechat = Utils.findRequiredViewAsType(source, R.id.img_wechat, "field 'imgWechat'", ImageView.class);
    target.imgWeibo = Utils.findRequiredViewAsType(source, R.id.img_weibo, "field 'imgWeibo'", ImageView.class);
    target.imgGoogle = Utils.findRequiredViewAsType(source, R.id.img_google, "field 'imgGoogle'", ImageView.class);
    target.imgFacebook = Utils.findRequiredViewAsType(source, R.id.img_facebook, "field 'imgFacebook'", ImageView.class);
    target.tvLoginTip = Utils.findRequiredViewAsType(source, R.id.tv_login_tip, "field 'tvLoginTip'", TextView.class);
  }

  /**
   * Clears the six fields and forgets the target, so a second call throws IllegalStateException
   * instead of silently doing nothing.
   */
  @Override
  public void unbind() {
    HistoryLoginDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_third_login = null;
    target.imgWechat = null;
    target.imgWeibo = null;
    target.imgGoogle = null;
    target.imgFacebook = null;
    target.tvLoginTip = null;
  }
}
