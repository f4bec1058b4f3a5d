/*
 * Wires TLiveHostInfoActivity's eighteen annotated view fields to views in a root by resource id.
 * For the income line and the back arrow it also installs click listeners that forward to
 * onViewClicked. Those two views are kept in fields of the binder itself, so unbind can detach
 * their listeners after it has nulled the activity's fields. unbind clears everything and makes
 * the binder unusable; calling it a second time throws.
 */
package com.zenbevel.ichat.module.ichatlive.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.CircleImageView;

public class TLiveHostInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private TLiveHostInfoActivity target;

  /**
   * Kept here because unbind nulls the activity's field before removing this view's listener.
   */
  private View focusTotalIncomeView;

  private View homebackView;

  /**
   * With the decor view as the root, lookups cover the whole window of the activity.
   */
  public TLiveHostInfoActivity_ViewBinding(TLiveHostInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listeners can capture it.
   */
  public TLiveHostInfoActivity_ViewBinding(final TLiveHostInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view's class does not match. The quoted
    // description names the field in the error.
    target.rvNearPeople = Utils.findRequiredViewAsType(source, R.id.rv_near_people, "field 'rvNearPeople'", RecyclerView.class);
    target.rvHostLive = Utils.findRequiredViewAsType(source, R.id.rv_host_live, "field 'rvHostLive'", RecyclerView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.ivHeadCircle = Utils.findRequiredViewAsType(source, R.id.iv_headCircle, "field 'ivHeadCircle'", ImageView.class);
    target.btFocus = Utils.findRequiredViewAsType(source, R.id.bt_focus, "field 'btFocus'", Button.class);
    target.tvHostLiveName = Utils.findRequiredViewAsType(source, R.id.tv_hostLiveName, "field 'tvHostLiveName'", TextView.class);
    target.ivHostLiveSex = Utils.findRequiredViewAsType(source, R.id.iv_hostLiveSex, "field 'ivHostLiveSex'", ImageView.class);
    // The find and cast steps are split so the raw view can also be saved and given a listener.
    // The description mentions both the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.tv_focus_total_income, "field 'tvFocusTotalIncome' and method 'onViewClicked'");
    target.tvFocusTotalIncome = Utils.castView(view, R.id.tv_focus_total_income, "field 'tvFocusTotalIncome'", TextView.class);
    focusTotalIncomeView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier click is
    // still being handled, so a fast double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the clicked view itself, because onViewClicked chooses its action by the view's
        // id.
        target.onViewClicked(p0);
      }
    });
    target.ivImageVip = Utils.findRequiredViewAsType(source, R.id.iv_imageVip, "field 'ivImageVip'", ImageView.class);
    target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
    target.tvHostliveNum = Utils.findRequiredViewAsType(source, R.id.tv_hostliveNum, "field 'tvHostliveNum'", TextView.class);
    target.tvFocusNum = Utils.findRequiredViewAsType(source, R.id.tv_focusNum, "field 'tvFocusNum'", TextView.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fansNum, "field 'tvFansNum'", TextView.class);
    target.linearHostbg = Utils.findRequiredViewAsType(source, R.id.linear_hostbg, "field 'linearHostbg'", LinearLayout.class);
    target.ivCommoned = Utils.findRequiredViewAsType(source, R.id.iv_commoned, "field 'ivCommoned'", ImageView.class);
    target.tvFocusPeople = Utils.findRequiredViewAsType(source, R.id.tv_focusPeople, "field 'tvFocusPeople'", TextView.class);
    target.ivHostliveHomeMore = Utils.findRequiredViewAsType(source, R.id.iv_hostliveHomeMore, "field 'ivHostliveHomeMore'", ImageView.class);
    // The back arrow follows the same find, cast, save and listen steps as the income line.
    view = Utils.findRequiredView(source, R.id.homeback, "field 'homeback' and method 'onViewClicked'");
    target.homeback = Utils.castView(view, R.id.homeback, "field 'homeback'", ImageView.class);
    homebackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TLiveHostInfoActivity target = this.target;
    // A second unbind fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNearPeople = null;
    target.rvHostLive = null;
    target.ivHead = null;
    target.ivHeadCircle = null;
    target.btFocus = null;
    target.tvHostLiveName = null;
    target.ivHostLiveSex = null;
    target.tvFocusTotalIncome = null;
    target.ivImageVip = null;
    target.ivStart = null;
    target.tvHostliveNum = null;
    target.tvFocusNum = null;
    target.tvFansNum = null;
    target.linearHostbg = null;
    target.ivCommoned = null;
    target.tvFocusPeople = null;
    target.ivHostliveHomeMore = null;
    target.homeback = null;

    // Listeners are removed through the saved references, since the activity's matching fields are
    // already null at this point.
    focusTotalIncomeView.setOnClickListener(null);
    focusTotalIncomeView = null;
    homebackView.setOnClickListener(null);
    homebackView = null;
  }
}
