/*
 * Sets the fragment's llLayout, cetEdit and tv fields from the given root view at construction,
 * and sets them back to null in unbind. After unbind, neither the fragment nor the binding holds
 * these views.
 */
package com.garlafen.fragments.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.ClearEditText;

/**
 * The view binding ButterKnife looks up for TNickNameEditFragment: binds the views of
 * layout/fragment_person_info_edit, in the form its annotation processor writes.
 */
public class TNickNameEditFragment_ViewBinding implements Unbinder {
  private TNickNameEditFragment target;

  @UiThread
  public TNickNameEditFragment_ViewBinding(TNickNameEditFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to exist and the view to be of the named class. The quoted field
    // name goes into the error message when either check fails.
    target.llLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'llLayout'", LinearLayout.class);
    target.cetEdit = Utils.findRequiredViewAsType(source, R.id.cet_edit, "field 'cetEdit'", ClearEditText.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TNickNameEditFragment target = this.target;
    // unbind may run only once: the target is nulled before its fields are cleared, and a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLayout = null;
    target.cetEdit = null;
    target.tv = null;
  }
}
