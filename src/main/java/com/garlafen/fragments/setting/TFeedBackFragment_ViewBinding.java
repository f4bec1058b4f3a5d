/*
 * Connects TFeedBackFragment's annotated fields to the views found in a source view and routes
 * clicks on tv_photo and tv_report to its single onClick; unbind reverses all of it.
 */
package com.garlafen.fragments.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TFeedBackFragment_ViewBinding implements Unbinder {
  private TFeedBackFragment target;

  private View photoView;

  private View reportView;

  public TFeedBackFragment_ViewBinding(final TFeedBackFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails, naming the quoted field, if the view is missing from source.
    target.etReport = Utils.findRequiredViewAsType(source, R.id.et_report, "field 'etReport'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto' and method 'onClick'");
    target.tvPhoto = Utils.castView(view, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    photoView = view;
    // The debouncing listener drops a click that follows another too closely. Both listeners
    // forward to the same onClick, which tells them apart by view id.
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
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
  }

  @Override
  public void unbind() {
    TFeedBackFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReport = null;
    target.tvPhoto = null;
    target.gridView = null;
    target.tvInput = null;
    target.tvReport = null;
    target.tv_num = null;
    target.etEmail = null;

    // Listeners are detached so the views no longer hold a route back to the fragment.
    photoView.setOnClickListener(null);
    photoView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
