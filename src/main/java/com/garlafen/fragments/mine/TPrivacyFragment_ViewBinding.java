/*
 * Binds the privacy screen's views into a TPrivacyFragment. The constructor looks up each required
 * view in the given root and stores it in the fragment's fields. Clicks on five of those views all
 * go to the fragment's single onViewClicked handler. Those five views are also kept here so unbind
 * can detach their listeners. unbind may run once after construction; a second call throws because
 * target has already been cleared.
 */
package com.garlafen.fragments.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.ichat.R;

public class TPrivacyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the bindings. It is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private TPrivacyFragment target;

  /**
   * Clickable views are kept here as well as in the fragment, because unbind nulls the fragment's
   * fields before it removes the listeners and needs its own references for that.
   */
  private View viewSwitchVerify;

  private View viewCivAddWay;

  private View viewSwitchRecommend;

  private View viewCivBlackList;

  private View viewSwitchCircle;

  public TPrivacyFragment_ViewBinding(final TPrivacyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error carrying the quoted description when the id is absent, so a
    // layout missing any of these views fails at binding time rather than at first use.
    view = Utils.findRequiredView(source, R.id.switch_verify, "field 'switchVerify' and method 'onViewClicked'");
    target.switchVerify = Utils.castView(view, R.id.switch_verify, "field 'switchVerify'", Switch.class);
    viewSwitchVerify = view;
    // DebouncingOnClickListener drops further clicks until the current one has been dispatched, so
    // rapid taps reach onViewClicked once. Every bound view shares that handler and is passed in
    // as p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Layout rows are only assigned to fields. They get no listener and so need no listener
    // cleanup in unbind.
    target.rlVerify = Utils.findRequiredViewAsType(source, R.id.rl_verify, "field 'rlVerify'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.civ_add_way, "field 'civAddWay' and method 'onViewClicked'");
    target.civAddWay = Utils.castView(view, R.id.civ_add_way, "field 'civAddWay'", CommonItemView.class);
    viewCivAddWay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_recommend, "field 'switchRecommend' and method 'onViewClicked'");
    target.switchRecommend = Utils.castView(view, R.id.switch_recommend, "field 'switchRecommend'", Switch.class);
    viewSwitchRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'rlRecommend'", RelativeLayout.class);
    target.temp_contact_open_desc = Utils.findRequiredViewAsType(source, R.id.temp_contact_open_desc, "field 'temp_contact_open_desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.civ_black_list, "field 'civBlackList' and method 'onViewClicked'");
    target.civBlackList = Utils.castView(view, R.id.civ_black_list, "field 'civBlackList'", CommonItemView.class);
    viewCivBlackList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_circle, "field 'switchCircle' and method 'onViewClicked'");
    target.switchCircle = Utils.castView(view, R.id.switch_circle, "field 'switchCircle'", Switch.class);
    viewSwitchCircle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlCircle = Utils.findRequiredViewAsType(source, R.id.rl_circle, "field 'rlCircle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local before the field is nulled. This lets the fragment's
    // fields still be cleared, while any later unbind sees null and throws.
    TPrivacyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchVerify = null;
    target.rlVerify = null;
    target.civAddWay = null;
    target.switchRecommend = null;
    target.rlRecommend = null;
    target.temp_contact_open_desc = null;
    target.civBlackList = null;
    target.switchCircle = null;
    target.rlCircle = null;

    // Each anonymous listener captures the fragment, so removing them stops the views from keeping
    // the fragment reachable after unbinding.
    viewSwitchVerify.setOnClickListener(null);
    viewSwitchVerify = null;
    viewCivAddWay.setOnClickListener(null);
    viewCivAddWay = null;
    viewSwitchRecommend.setOnClickListener(null);
    viewSwitchRecommend = null;
    viewCivBlackList.setOnClickListener(null);
    viewCivBlackList = null;
    viewSwitchCircle.setOnClickListener(null);
    viewSwitchCircle = null;
  }
}
