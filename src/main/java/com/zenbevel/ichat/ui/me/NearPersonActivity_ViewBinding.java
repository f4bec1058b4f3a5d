/*
 * Connects NearPersonActivity's annotated fields to its views: the constructor finds the grid and
 * the refresh layout in a source view, casts them and assigns them, and unbind clears them.
 * findRequiredViewAsType fails when a view is missing or of another type.
 */
package com.zenbevel.ichat.ui.me;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class NearPersonActivity_ViewBinding implements Unbinder {
  private NearPersonActivity target;

  @UiThread
  public NearPersonActivity_ViewBinding(NearPersonActivity target) {
    // With only the activity given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearPersonActivity_ViewBinding(NearPersonActivity target, View source) {
    this.target = target;

    target.recylerView = Utils.findRequiredViewAsType(source, R.id.fragment_list_recyview, "field 'recylerView'", RecyclerView.class);
    target.mSSRlayout = Utils.findRequiredViewAsType(source, R.id.fragment_list_swip, "field 'mSSRlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearPersonActivity target = this.target;
    // target is nulled by the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recylerView = null;
    target.mSSRlayout = null;
  }
}
