/*
 * Connects the back and health views of a TLiveTotalActivity to its onViewClicked method through
 * debouncing click listeners. unbind later removes those listeners and drops every reference, so
 * the activity can be released.
 */
package com.zenbevel.ichat.module.ichatlive.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TLiveTotalActivity_ViewBinding implements Unbinder {
  private TLiveTotalActivity target;

  private View ivLiveBackView;

  private View btnHealthView;

  public TLiveTotalActivity_ViewBinding(TLiveTotalActivity target) {
    // With no view given, lookups start from the window's decor view, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TLiveTotalActivity_ViewBinding(final TLiveTotalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent, and the text names the method that needed the
    // view for that error message.
    view = Utils.findRequiredView(source, R.id.iv_live_back, "method 'onViewClicked'");
    ivLiveBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_health, "method 'onViewClicked'");
    btnHealthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivLiveBackView.setOnClickListener(null);
    ivLiveBackView = null;
    btnHealthView.setOnClickListener(null);
    btnHealthView = null;
  }
}
