/*
 * Fills the ten view fields of the recent-contacts row holder from the row view in one pass, each
 * with findRequiredViewAsType, and unbind clears them again. No click listeners are set here, so
 * unbind has only fields to reset. Each binding may be unbound once.
 */
package com.zenbevel.ichat.ui.message;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.view.ninegrid.TNineGridImageView;
import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for
 * InstantMessageActivity.MessageRecentlyAdapter.ViewHolder: binds the views of
 * layout/item_recently_contacts, in the form its annotation processor writes.
 */
public class InstantMessageActivity$MessageRecentlyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private InstantMessageActivity.MessageRecentlyAdapter.ViewHolder target;

  @UiThread
  public InstantMessageActivity$MessageRecentlyAdapter$ViewHolder_ViewBinding(
      InstantMessageActivity.MessageRecentlyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing from
    // item_recently_contacts or its view is not of the stated class. A layout change therefore
    // surfaces as soon as the row is bound.
    target.deleteCheckBox = Utils.findRequiredViewAsType(source, R.id.delete_check_box, "field 'deleteCheckBox'", CheckBox.class);
    target.imgShield = Utils.findRequiredViewAsType(source, R.id.img_shield, "field 'imgShield'", ImageView.class);
    // The group avatar is cast to TNineGridImageView, so the layout must use that class or a
    // subclass for this id.
    target.groupHeadView = Utils.findRequiredViewAsType(source, R.id.iv_recently_contacts_group_head, "field 'groupHeadView'", TNineGridImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'nickNameTv'", TextView.class);
    target.tvGroupNum = Utils.findRequiredViewAsType(source, R.id.tv_group_num, "field 'tvGroupNum'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.itemMessageTip = Utils.findRequiredViewAsType(source, R.id.item_message_tip, "field 'itemMessageTip'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstantMessageActivity.MessageRecentlyAdapter.ViewHolder target = this.target;
    // Throws when the bindings were already cleared, because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.deleteCheckBox = null;
    target.imgShield = null;
    target.groupHeadView = null;
    target.nickNameTv = null;
    target.tvGroupNum = null;
    target.timeTv = null;
    target.contentTv = null;
    target.itemMessageTip = null;
    target.content = null;
    target.llRoot = null;
  }
}
