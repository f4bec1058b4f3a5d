/*
 * Binds and releases the single tvCardGroup view of FriendGroupSettingAdapter's ViewHolder. The
 * constructor looks the view up by id in the source view and fails if it is missing or of the
 * wrong type. unbind clears both the view field and the stored target.
 */
package com.garlafen.fragments.chat.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;

public class FriendGroupSettingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendGroupSettingAdapter.ViewHolder target;

  public FriendGroupSettingAdapter$ViewHolder_ViewBinding(FriendGroupSettingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvCardGroup = Utils.findRequiredViewAsType(source, R.id.tv_card_group, "field 'tvCardGroup'", CommonItemNoHeightView.class);
  }

  @Override
  public void unbind() {
    FriendGroupSettingAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardGroup = null;
  }
}
