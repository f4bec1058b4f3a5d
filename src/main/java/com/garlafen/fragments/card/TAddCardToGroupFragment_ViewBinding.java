/*
 * Binds TAddCardToGroupFragment's list and three text views from the inflated layout. Taps on
 * tv_add_phone and tv_group_name both go to the single onViewClicked, which must tell them apart
 * by view id. The two clickable views are also kept here, so unbind can remove their listeners
 * after it has nulled the fragment's fields.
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

import com.zenbevel.base.R;

/**
 * The view binding ButterKnife looks up for TAddCardToGroupFragment: binds the views of
 * layout/fragment_addcard_group and routes their clicks to the handlers, in the form its
 * annotation processor writes.
 */
public class TAddCardToGroupFragment_ViewBinding implements Unbinder {
  private TAddCardToGroupFragment target;

  /**
   * The tv_add_phone view, kept only so unbind can detach its listener; the next field does the
   * same for tv_group_name.
   */
  private View view7f080951;

  private View view7f0809c0;

  @UiThread
  public TAddCardToGroupFragment_ViewBinding(final TAddCardToGroupFragment target, View source) {
    this.target = target;

    View view;
    // The id for rc comes from the base module's R; the other ids come from the ichat R.
    target.rc = Utils.findRequiredViewAsType(source, R.id.rc, "field 'rc'", RecyclerView.class);
    target.tvAddPhone = Utils.findRequiredViewAsType(source, com.zenbevel.ichat.R.id.tv_add_phone, "field 'tvAddPhone'", TextView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, com.zenbevel.ichat.R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.zenbevel.ichat.R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A second lookup of the same tv_add_phone view, this time to attach its click listener.
    view = Utils.findRequiredView(source, com.zenbevel.ichat.R.id.tv_add_phone, "method 'onViewClicked'");
    view7f080951 = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zenbevel.ichat.R.id.tv_group_name, "method 'onViewClicked'");
    view7f0809c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TAddCardToGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc = null;
    target.tvAddPhone = null;
    target.tvGroupName = null;
    target.tvTitle = null;

    // Listeners are removed through the saved views because the fragment's fields were already
    // cleared above.
    view7f080951.setOnClickListener(null);
    view7f080951 = null;
    view7f0809c0.setOnClickListener(null);
    view7f0809c0 = null;
  }
}
