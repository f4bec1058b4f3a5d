/*
 * Links three layout views to IdentifyCardActivity's annotated fields and clears them again on
 * unbind. The one-argument constructor searches from the window's decor view;
 * findRequiredViewAsType reports the field name when an id is missing or has the wrong view type.
 */
package com.zenbevel.ichat.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class IdentifyCardActivity_ViewBinding implements Unbinder {
  private IdentifyCardActivity target;

  public IdentifyCardActivity_ViewBinding(IdentifyCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IdentifyCardActivity_ViewBinding(IdentifyCardActivity target, View source) {
    this.target = target;

    target.industryTextView = Utils.findRequiredViewAsType(source, R.id.industry_text_view, "field 'industryTextView'", TextView.class);
    target.industryEditView = Utils.findRequiredViewAsType(source, R.id.industry_edit, "field 'industryEditView'", TextView.class);
    target.rootLinear = Utils.findRequiredViewAsType(source, R.id.rootLinear, "field 'rootLinear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IdentifyCardActivity target = this.target;
    // Unbinding works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.industryTextView = null;
    target.industryEditView = null;
    target.rootLinear = null;
  }
}
