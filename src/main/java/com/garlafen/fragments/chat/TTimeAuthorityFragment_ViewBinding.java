/*
 * Binds TTimeAuthorityFragment's views by id into its fields and routes clicks on both switches to
 * its onViewClicked, which tells them apart by view id. Construction binds one view tree, and
 * unbind reverses it by nulling the fields and removing both click listeners. A second call to
 * unbind throws IllegalStateException.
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

public class TTimeAuthorityFragment_ViewBinding implements Unbinder {
  private TTimeAuthorityFragment target;

  /**
   * Kept here so unbind can remove the listener after the fragment's field has been nulled.
   */
  private View viewSwitchDontSeed;

  private View viewSwitchDontLookatHim;

  public TTimeAuthorityFragment_ViewBinding(final TTimeAuthorityFragment target, View source) {
    this.target = target;

    View view;
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'tvTimeTitle'", TextView.class);
    target.tvDontSeed = Utils.findRequiredViewAsType(source, R.id.tv_dont_seed, "field 'tvDontSeed'", TextView.class);
    // findRequiredView fails at bind time when the layout lacks the id, so a missing view does not
    // leave a null field behind.
    view = Utils.findRequiredView(source, R.id.switch_dont_seed, "field 'switchDontSeed' and method 'onViewClicked'");
    target.switchDontSeed = Utils.castView(view, R.id.switch_dont_seed, "field 'switchDontSeed'", SwitchButton.class);
    viewSwitchDontSeed = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDontSeed = Utils.findRequiredViewAsType(source, R.id.ll_dont_seed, "field 'llDontSeed'", LinearLayout.class);
    target.tvDontLookatHim = Utils.findRequiredViewAsType(source, R.id.tv_dont_lookat_him, "field 'tvDontLookatHim'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_dont_lookat_him, "field 'switchDontLookatHim' and method 'onViewClicked'");
    target.switchDontLookatHim = Utils.castView(view, R.id.switch_dont_lookat_him, "field 'switchDontLookatHim'", SwitchButton.class);
    viewSwitchDontLookatHim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDontLookatHim = Utils.findRequiredViewAsType(source, R.id.ll_dont_lookat_him, "field 'llDontLookatHim'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TTimeAuthorityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.tvTimeTitle = null;
    target.tvDontSeed = null;
    target.switchDontSeed = null;
    target.llDontSeed = null;
    target.tvDontLookatHim = null;
    target.switchDontLookatHim = null;
    target.llDontLookatHim = null;

    viewSwitchDontSeed.setOnClickListener(null);
    viewSwitchDontSeed = null;
    viewSwitchDontLookatHim.setOnClickListener(null);
    viewSwitchDontLookatHim = null;
  }
}
