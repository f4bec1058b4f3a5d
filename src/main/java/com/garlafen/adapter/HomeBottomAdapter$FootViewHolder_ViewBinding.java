/*
 * Looks up the footer holder's two views by id under the given root and stores them in the
 * holder's fields. unbind sets those fields back to null. The constructor runs first, and unbind
 * may be called only once per binding.
 */
package com.garlafen.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for HomeBottomAdapter.FootViewHolder: binds the views of
 * layout/layout_home_loaddata, in the form its annotation processor writes.
 */
public class HomeBottomAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private HomeBottomAdapter.FootViewHolder target;

  @UiThread
  public HomeBottomAdapter$FootViewHolder_ViewBinding(HomeBottomAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    target.loadMoreLayout = Utils.findRequiredViewAsType(source, R.id.load_more_layout, "field 'loadMoreLayout'", LinearLayout.class);
    target.apphomeLoadMoreView = Utils.findRequiredViewAsType(source, R.id.apphome_load_more_view, "field 'apphomeLoadMoreView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBottomAdapter.FootViewHolder target = this.target;
    // A second unbind finds target already null and fails here, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMoreLayout = null;
    target.apphomeLoadMoreView = null;
  }
}
