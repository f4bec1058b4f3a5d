/*
 * Connects AboutActivity's license_tv view to its licenseTv field and sends that view's clicks,
 * through ButterKnife's debouncing listener, to onViewClicked. unbind clears both the field and
 * the listener.
 */
package com.zenbevel.ichat.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view2131231567;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Searches for the views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and the method if the layout lacks
    // this view.
    view = Utils.findRequiredView(source, R.id.license_tv, "field 'licenseTv' and method 'onViewClicked'");
    target.licenseTv = Utils.castView(view, R.id.license_tv, "field 'licenseTv'", TextView.class);
    // The view is kept so that unbind can remove its click listener later.
    view2131231567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.licenseTv = null;

    view2131231567.setOnClickListener(null);
    view2131231567 = null;
  }
}
