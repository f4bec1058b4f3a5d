/*
 * Connects the share button and link view of QRcodeActivity to its fields, routes button clicks
 * through a debouncing listener to onViewClicked, and undoes all of this in unbind.
 */
package com.zenbevel.ichat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class QRcodeActivity_ViewBinding implements Unbinder {
  private QRcodeActivity target;

  /**
   * Kept so unbind can remove the click listener from the same button.
   */
  private View view7f0805e0;

  @UiThread
  public QRcodeActivity_ViewBinding(QRcodeActivity target) {
    // With no source view given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRcodeActivity_ViewBinding(final QRcodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.share_qrcode_btn, "field 'shareQrcodeBtn' and method 'onViewClicked'");
    target.shareQrcodeBtn = Utils.castView(view, R.id.share_qrcode_btn, "field 'shareQrcodeBtn'", Button.class);
    view7f0805e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.linkView = Utils.findRequiredViewAsType(source, R.id.link_view, "field 'linkView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QRcodeActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareQrcodeBtn = null;
    target.linkView = null;

    view7f0805e0.setOnClickListener(null);
    view7f0805e0 = null;
  }
}
