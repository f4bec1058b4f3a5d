/*
 * Connects SelectFlagActivity's flagListView field to the ListView with id flag_list_view, and
 * clears it again on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType throws when that view is missing or has another type.
 */
package com.zenbevel.ichat.ui.tool;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class SelectFlagActivity_ViewBinding implements Unbinder {
  private SelectFlagActivity target;

  public SelectFlagActivity_ViewBinding(SelectFlagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectFlagActivity_ViewBinding(SelectFlagActivity target, View source) {
    this.target = target;

    target.flagListView = Utils.findRequiredViewAsType(source, R.id.flag_list_view, "field 'flagListView'", ListView.class);
  }

  @Override
  public void unbind() {
    SelectFlagActivity target = this.target;
    // unbind may run only once: the first call sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flagListView = null;
  }
}
