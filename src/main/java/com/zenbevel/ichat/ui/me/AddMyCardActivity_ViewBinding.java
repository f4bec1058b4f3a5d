/*
 * Fills the three @BindView fields of AddMyCardActivity from its view tree and clears them again.
 * The one-argument constructor searches the window's decor view, and Utils.findRequiredViewAsType
 * throws when a view is missing or has another type. unbind may run only once: it nulls the target
 * reference first, so a second call throws IllegalStateException.
 */
package com.zenbevel.ichat.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class AddMyCardActivity_ViewBinding implements Unbinder {
  private AddMyCardActivity target;

  public AddMyCardActivity_ViewBinding(AddMyCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddMyCardActivity_ViewBinding(AddMyCardActivity target, View source) {
    this.target = target;

    target.industryTextView = Utils.findRequiredViewAsType(source, R.id.industry_text_view, "field 'industryTextView'", TextView.class);
    target.industryEditView = Utils.findRequiredViewAsType(source, R.id.industry_edit, "field 'industryEditView'", TextView.class);
    target.rootLinear = Utils.findRequiredViewAsType(source, R.id.rootLinear, "field 'rootLinear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddMyCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.industryTextView = null;
    target.industryEditView = null;
    target.rootLinear = null;
  }
}
