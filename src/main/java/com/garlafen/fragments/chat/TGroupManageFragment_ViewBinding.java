/*
 * Connects the fourteen view fields of TGroupManageFragment to views in an inflated layout and
 * releases them again. The constructor looks up each id in the given source view and assigns the
 * result to the matching field on the fragment. unbind then nulls the same fields. No click
 * listeners are attached here, so the fragment only receives references.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.SwitchButton;

public class TGroupManageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null is how the binding
   * records that it has been cleared.
   */
  private TGroupManageFragment target;

  /**
   * Every lookup is required. If an id is absent from source, or the view is not of the given
   * class, ButterKnife throws at once and names the quoted field in its message. The layout must
   * therefore contain all fourteen ids with matching view types.
   */
  public TGroupManageFragment_ViewBinding(TGroupManageFragment target, View source) {
    this.target = target;

    target.tvVertify = Utils.findRequiredViewAsType(source, R.id.tv_vertify, "field 'tvVertify'", TextView.class);
    target.switchVertify = Utils.findRequiredViewAsType(source, R.id.switch_vertify, "field 'switchVertify'", SwitchButton.class);
    target.llVertify = Utils.findRequiredViewAsType(source, R.id.ll_vertify, "field 'llVertify'", LinearLayout.class);
    target.civGroupVertify = Utils.findRequiredViewAsType(source, R.id.civ_group_vertify, "field 'civGroupVertify'", CommonItemNoHeightView.class);
    target.tvForbiddenSpeak = Utils.findRequiredViewAsType(source, R.id.tv_forbidden_speak, "field 'tvForbiddenSpeak'", TextView.class);
    target.switchForbiddenSpeak = Utils.findRequiredViewAsType(source, R.id.switch_forbidden_speak, "field 'switchForbiddenSpeak'", SwitchButton.class);
    target.llForbiddenSpeak = Utils.findRequiredViewAsType(source, R.id.ll_forbidden_speak, "field 'llForbiddenSpeak'", LinearLayout.class);
    target.rcManager = Utils.findRequiredViewAsType(source, R.id.rc_manager, "field 'rcManager'", RecyclerView.class);
    target.tvManage = Utils.findRequiredViewAsType(source, R.id.tv_manage, "field 'tvManage'", TextView.class);
    target.llManager = Utils.findRequiredViewAsType(source, R.id.ll_manager, "field 'llManager'", LinearLayout.class);
    target.tvAllowAddFriend = Utils.findRequiredViewAsType(source, R.id.tv_allow_add_friend, "field 'tvAllowAddFriend'", TextView.class);
    target.switchAllowAddFriend = Utils.findRequiredViewAsType(source, R.id.switch_allow_add_friend, "field 'switchAllowAddFriend'", SwitchButton.class);
    target.llAllowAddFriend = Utils.findRequiredViewAsType(source, R.id.ll_allow_add_friend, "field 'llAllowAddFriend'", LinearLayout.class);
    target.civGroupTransfer = Utils.findRequiredViewAsType(source, R.id.civ_group_transfer, "field 'civGroupTransfer'", CommonItemNoHeightView.class);
  }

  @Override
  public void unbind() {
    TGroupManageFragment target = this.target;
    // A second call finds target already null and fails, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets below, so the binding already counts as released while they
    // run.
    this.target = null;

    // Dropping these references lets the detached views be collected while the fragment object
    // itself lives on.
    target.tvVertify = null;
    target.switchVertify = null;
    target.llVertify = null;
    target.civGroupVertify = null;
    target.tvForbiddenSpeak = null;
    target.switchForbiddenSpeak = null;
    target.llForbiddenSpeak = null;
    target.rcManager = null;
    target.tvManage = null;
    target.llManager = null;
    target.tvAllowAddFriend = null;
    target.switchAllowAddFriend = null;
    target.llAllowAddFriend = null;
    target.civGroupTransfer = null;
  }
}
