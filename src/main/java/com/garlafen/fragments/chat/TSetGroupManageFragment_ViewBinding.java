/*
 * Binds the member-count text and the member list of the fragment's layout into its fields when
 * constructed, and nulls both on unbind; no click handlers are wired.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;

/**
 * The view binding ButterKnife looks up for TSetGroupManageFragment: binds the views of
 * layout/fragment_set_group_manager, in the form its annotation processor writes.
 */
public class TSetGroupManageFragment_ViewBinding implements Unbinder {
  private TSetGroupManageFragment target;

  @UiThread
  public TSetGroupManageFragment_ViewBinding(TSetGroupManageFragment target, View source) {
    this.target = target;

    // Throws if a view is missing or has a different type; the message names the field.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.listMember = Utils.findRequiredViewAsType(source, R.id.list_member, "field 'listMember'", PullToRefreshSlideListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TSetGroupManageFragment target = this.target;
    // target is null after the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.listMember = null;
  }
}
