/*
 * Connects TReportFragment to its inflated layout: each view is found by id, checked against its
 * expected type and stored in the fragment's fields. The tv_photo and tv_report views pass clicks
 * to the fragment's onClick through a debouncing listener. unbind clears the fields and listeners
 * and may only be called once.
 */
package com.garlafen.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TReportFragment_ViewBinding implements Unbinder {
  private TReportFragment target;

  private View tvPhotoClickView;

  private View tvReportClickView;

  public TReportFragment_ViewBinding(final TReportFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view has
    // the wrong type.
    target.etReport = Utils.findRequiredViewAsType(source, R.id.et_report, "field 'etReport'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto' and method 'onClick'");
    target.tvPhoto = Utils.castView(view, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    tvPhotoClickView = view;
    // Debouncing drops quick repeat taps before they reach onClick. The view is kept so unbind can
    // remove the listener later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", RecyclerView.class);
    target.tvInput = Utils.findRequiredViewAsType(source, R.id.tv_input, "field 'tvInput'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onClick'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    tvReportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
  }

  @Override
  public void unbind() {
    TReportFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws here instead of nulling
    // things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReport = null;
    target.tvPhoto = null;
    target.gridView = null;
    target.tvInput = null;
    target.tvReport = null;
    target.etEmail = null;

    tvPhotoClickView.setOnClickListener(null);
    tvPhotoClickView = null;
    tvReportClickView.setOnClickListener(null);
    tvReportClickView = null;
  }
}
