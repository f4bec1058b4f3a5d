/*
 * Fills BusinessCardDetailActivity's two TextView fields from a root view, which is the window's
 * decor view by default. unbind() sets both fields back to null.
 */
package com.zenbevel.ichat.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class BusinessCardDetailActivity_ViewBinding implements Unbinder {
  private BusinessCardDetailActivity target;

  @UiThread
  public BusinessCardDetailActivity_ViewBinding(BusinessCardDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessCardDetailActivity_ViewBinding(BusinessCardDetailActivity target, View source) {
    this.target = target;

    // If either id is missing, or the view is not a TextView, an IllegalStateException is thrown
    // that names the field.
    target.industryTitleView = Utils.findRequiredViewAsType(source, R.id.industry_title_view, "field 'industryTitleView'", TextView.class);
    target.industryTextView = Utils.findRequiredViewAsType(source, R.id.industry_text_view, "field 'industryTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessCardDetailActivity target = this.target;
    // Calling unbind() a second time throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.industryTitleView = null;
    target.industryTextView = null;
  }
}
