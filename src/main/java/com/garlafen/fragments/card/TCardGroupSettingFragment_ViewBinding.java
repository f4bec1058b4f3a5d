/*
 * Connects TCardGroupSettingFragment to its layout. Three text views are bound and each gets a
 * click listener that calls onViewClicked, which tells them apart by view id. The RecyclerView is
 * bound only as a field. Each clickable view is also kept here so unbind can detach its listener.
 */
package com.garlafen.fragments.card;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TCardGroupSettingFragment_ViewBinding implements Unbinder {
  private TCardGroupSettingFragment target;

  private View tvAddGroupView;

  private View tvCurrentView;

  private View tvUngroupView;

  @UiThread
  public TCardGroupSettingFragment_ViewBinding(final TCardGroupSettingFragment target,
      View source) {
    this.target = target;

    View view;
    // Fetched once as a plain View so the same reference serves the field, the listener and the
    // later unbind.
    view = Utils.findRequiredView(source, R.id.tv_add_group, "field 'tvAddGroup' and method 'onViewClicked'");
    target.tvAddGroup = Utils.castView(view, R.id.tv_add_group, "field 'tvAddGroup'", TextView.class);
    tvAddGroupView = view;
    // DebouncingOnClickListener drops further clicks on any such bound view until a re-enable
    // posted after the first click has run, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_current, "field 'tvCurrent' and method 'onViewClicked'");
    target.tvCurrent = Utils.castView(view, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    tvCurrentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ungroup, "field 'tvUngroup' and method 'onViewClicked'");
    target.tvUngroup = Utils.castView(view, R.id.tv_ungroup, "field 'tvUngroup'", TextView.class);
    tvUngroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Item clicks on this list go through the adapter's own listener, not through a binding here.
    target.rcCardgroup = Utils.findRequiredViewAsType(source, R.id.rc_cardgroup, "field 'rcCardgroup'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TCardGroupSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddGroup = null;
    target.tvCurrent = null;
    target.tvUngroup = null;
    target.rcCardgroup = null;

    // Detaching the listeners stops the views from calling back into a fragment that is no longer
    // bound.
    tvAddGroupView.setOnClickListener(null);
    tvAddGroupView = null;
    tvCurrentView.setOnClickListener(null);
    tvCurrentView = null;
    tvUngroupView.setOnClickListener(null);
    tvUngroupView = null;
  }
}
