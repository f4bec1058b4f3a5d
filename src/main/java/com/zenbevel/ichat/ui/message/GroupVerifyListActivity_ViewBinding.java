/*
 * Binds the activity's verification list view from the layout into its verifyListView field and
 * clears that field again on unbind. The binding holds the activity only between construction and
 * the first unbind call.
 */
package com.zenbevel.ichat.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GroupVerifyListActivity_ViewBinding implements Unbinder {
  private GroupVerifyListActivity target;

  @UiThread
  public GroupVerifyListActivity_ViewBinding(GroupVerifyListActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupVerifyListActivity_ViewBinding(GroupVerifyListActivity target, View source) {
    this.target = target;

    target.verifyListView = Utils.findRequiredViewAsType(source, R.id.verify_list_view, "field 'verifyListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupVerifyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.verifyListView = null;
  }
}
