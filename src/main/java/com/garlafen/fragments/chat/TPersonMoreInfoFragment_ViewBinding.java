/*
 * Connects a TPersonMoreInfoFragment to its inflated layout. The constructor looks up seven views
 * by id, stores them in the fragment's fields, and sends clicks on the blacklist switch, the
 * delete-friend text and the report text to the fragment's onViewClicked. The three clickable
 * views are also kept here so that unbind can detach their listeners and clear every field it set.
 * unbind may be called only once after construction.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.SwitchButton;

public class TPersonMoreInfoFragment_ViewBinding implements Unbinder {
  private TPersonMoreInfoFragment target;

  /**
   * Held only so that unbind can remove the click listener set in the constructor; the next two
   * fields serve the same purpose.
   */
  private View view741;

  private View view296;

  private View view93;

  public TPersonMoreInfoFragment_ViewBinding(final TPersonMoreInfoFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is absent from source, so
    // a layout missing any of these views stops binding here instead of leaving a null field.
    target.tvBlacklist = Utils.findRequiredViewAsType(source, R.id.tv_blacklist, "field 'tvBlacklist'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_blacklist, "field 'switchBlacklist' and method 'onViewClicked'");
    target.switchBlacklist = Utils.castView(view, R.id.switch_blacklist, "field 'switchBlacklist'", SwitchButton.class);
    view741 = view;
    // The debouncing wrapper drops a click that arrives too soon after another, so a double tap
    // calls onViewClicked once. All three clickable views share that one handler, which must tell
    // them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBlacklist = Utils.findRequiredViewAsType(source, R.id.ll_blacklist, "field 'llBlacklist'", LinearLayout.class);
    target.tvFromTitle = Utils.findRequiredViewAsType(source, R.id.tv_from_title, "field 'tvFromTitle'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from, "field 'tvFrom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_friend, "field 'tvDeleteFriend' and method 'onViewClicked'");
    target.tvDeleteFriend = Utils.castView(view, R.id.tv_delete_friend, "field 'tvDeleteFriend'", TextView.class);
    view296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onViewClicked'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    view93 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TPersonMoreInfoFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBlacklist = null;
    target.switchBlacklist = null;
    target.llBlacklist = null;
    target.tvFromTitle = null;
    target.tvFrom = null;
    target.tvDeleteFriend = null;
    target.tvReport = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    view741.setOnClickListener(null);
    view741 = null;
    view296.setOnClickListener(null);
    view296 = null;
    view93.setOnClickListener(null);
    view93 = null;
  }
}
