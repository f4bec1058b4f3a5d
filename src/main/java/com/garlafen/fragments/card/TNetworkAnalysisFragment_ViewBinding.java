/*
 * Assigns seven views of an inflated layout to the fragment's fields and clears them in unbind.
 * Three label and list pairs (level, industry, position) are looked up one after another, followed
 * by the scroll container. Each lookup throws IllegalStateException naming the field when the id
 * is missing or the view has another type. No listeners are set, so unbind only has to null
 * fields.
 */
package com.garlafen.fragments.card;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for TNetworkAnalysisFragment: binds the views of
 * layout/fragment_network_analysis, in the form its annotation processor writes.
 */
public class TNetworkAnalysisFragment_ViewBinding implements Unbinder {
  private TNetworkAnalysisFragment target;

  @UiThread
  public TNetworkAnalysisFragment_ViewBinding(TNetworkAnalysisFragment target, View source) {
    this.target = target;

    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.rcLevel = Utils.findRequiredViewAsType(source, R.id.rc_level, "field 'rcLevel'", RecyclerView.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
    target.rcIndustry = Utils.findRequiredViewAsType(source, R.id.rc_industry, "field 'rcIndustry'", RecyclerView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.rcPosition = Utils.findRequiredViewAsType(source, R.id.rc_position, "field 'rcPosition'", RecyclerView.class);
    // Despite the rc prefix, this view is looked up as a NestedScrollView, not a RecyclerView, so
    // the target field must accept that type.
    target.rcNetworkAnalysis = Utils.findRequiredViewAsType(source, R.id.rc_network_analysis, "field 'rcNetworkAnalysis'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TNetworkAnalysisFragment target = this.target;
    // Clearing this.target before the fields are reset means a repeated unbind throws instead of
    // quietly nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLevel = null;
    target.rcLevel = null;
    target.tvIndustry = null;
    target.rcIndustry = null;
    target.tvPosition = null;
    target.rcPosition = null;
    target.rcNetworkAnalysis = null;
  }
}
