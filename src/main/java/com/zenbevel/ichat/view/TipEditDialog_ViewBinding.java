/*
 * Connects TipEditDialog's @BindView fields to its views. The constructors look each view up by id
 * and type, and unbind clears the fields again.
 */
package com.zenbevel.ichat.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TipEditDialog_ViewBinding implements Unbinder {
  private TipEditDialog target;

  @UiThread
  public TipEditDialog_ViewBinding(TipEditDialog target) {
    // Searches the dialog window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipEditDialog_ViewBinding(TipEditDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that message.
    target.remindContentTv = Utils.findRequiredViewAsType(source, R.id.remind_content_tv, "field 'remindContentTv'", TextView.class);
    target.editRequestView = Utils.findRequiredViewAsType(source, R.id.edit_request_view, "field 'editRequestView'", EditText.class);
    target.confirmView = Utils.findRequiredViewAsType(source, R.id.confirm_view, "field 'confirmView'", TextView.class);
    target.cancelView = Utils.findRequiredViewAsType(source, R.id.cancel_view, "field 'cancelView'", TextView.class);
    target.tipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'tipView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipEditDialog target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remindContentTv = null;
    target.editRequestView = null;
    target.confirmView = null;
    target.cancelView = null;
    target.tipView = null;
  }
}
