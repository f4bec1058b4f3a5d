/*
 * Connects TFriendGroupSettingFragment to its layout by finding the add-group text and the group
 * list in a source view and storing them in the fragment's fields. It also routes debounced clicks
 * on the add-group text to onViewClicked. unbind clears those fields and removes the listener, and
 * it can run only once per binding.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TFriendGroupSettingFragment_ViewBinding implements Unbinder {
  private TFriendGroupSettingFragment target;

  private View tvAddGroupView;

  public TFriendGroupSettingFragment_ViewBinding(final TFriendGroupSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from the source view.
    view = Utils.findRequiredView(source, R.id.tv_add_group, "field 'tvAddGroup' and method 'onViewClicked'");
    target.tvAddGroup = Utils.castView(view, R.id.tv_add_group, "field 'tvAddGroup'", TextView.class);
    // The view is kept so that unbind can detach its click listener.
    tvAddGroupView = view;
    // A debouncing listener drops repeated taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rcFriendGroup = Utils.findRequiredViewAsType(source, R.id.rc_friend_group, "field 'rcFriendGroup'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TFriendGroupSettingFragment target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddGroup = null;
    target.rcFriendGroup = null;

    tvAddGroupView.setOnClickListener(null);
    tvAddGroupView = null;
  }
}
