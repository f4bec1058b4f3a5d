/*
 * Binds the report-result dialog's close text and close image to its fields and sends clicks on
 * either one to the dialog's single onClick, passing the clicked view. The constructor keeps each
 * clicked view so that unbind can detach its listener. Unbind may run only once; after it the
 * target's two view fields are null.
 */
package com.zenbevel.ichat.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for TReportResultDialog: binds the views of
 * layout/dialog_report_result and routes their clicks to the handlers, in the form its annotation
 * processor writes.
 */
public class TReportResultDialog_ViewBinding implements Unbinder {
  private TReportResultDialog target;

  private View view7f0a0472;

  private View view7f0a042a;

  @UiThread
  public TReportResultDialog_ViewBinding(final TReportResultDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the layout
    // lacks tv_close. castView does the same when the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onClick'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    view7f0a0472 = view;
    // DebouncingOnClickListener drops any click that arrives before the main thread has run the
    // re-enable step it posts after the first one. A double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onClick'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    view7f0a042a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TReportResultDialog target = this.target;
    // A second unbind finds target already null and fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClose = null;
    target.imgClose = null;

    view7f0a0472.setOnClickListener(null);
    view7f0a0472 = null;
    view7f0a042a.setOnClickListener(null);
    view7f0a042a = null;
  }
}
