package com.garlafen.fragments.chat;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;

/**
 * The view binding ButterKnife looks up for TMucFileListFragment: binds the views of
 * layout/fragment_mucfile_list, in the form its annotation processor writes.
 */
public class TMucFileListFragment_ViewBinding implements Unbinder {
  private TMucFileListFragment target;

  @UiThread
  public TMucFileListFragment_ViewBinding(TMucFileListFragment target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", PullToRefreshSlideListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TMucFileListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
