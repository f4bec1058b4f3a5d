/*
 * Binds TCardGroupDetailFragment's listCard field to the pull-to-refresh list in its layout,
 * throwing if the id is absent or of another type; unbind nulls it.
 */
package com.garlafen.fragments.card;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;

public class TCardGroupDetailFragment_ViewBinding implements Unbinder {
  private TCardGroupDetailFragment target;

  @UiThread
  public TCardGroupDetailFragment_ViewBinding(TCardGroupDetailFragment target, View source) {
    this.target = target;

    target.listCard = Utils.findRequiredViewAsType(source, R.id.list_card, "field 'listCard'", PullToRefreshSlideListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TCardGroupDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field is cleared, so a repeated unbind hits the check above.
    this.target = null;

    target.listCard = null;
  }
}
