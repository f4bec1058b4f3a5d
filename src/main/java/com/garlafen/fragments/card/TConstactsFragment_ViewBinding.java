/*
 * Assigns four views of an inflated layout to the fragment's fields by id and type and nulls them
 * again in unbind; no click handlers are wired.
 */
package com.garlafen.fragments.card;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for TConstactsFragment: binds the views of
 * layout/fragment_constact, in the form its annotation processor writes.
 */
public class TConstactsFragment_ViewBinding implements Unbinder {
  private TConstactsFragment target;

  @UiThread
  public TConstactsFragment_ViewBinding(TConstactsFragment target, View source) {
    this.target = target;

    target.tvNearby = Utils.findRequiredViewAsType(source, R.id.tv_nearby, "field 'tvNearby'", TextView.class);
    target.tvMaybeContacts = Utils.findRequiredViewAsType(source, R.id.tv_maybe_contacts, "field 'tvMaybeContacts'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // This id is taken from the com.zenbevel.base R class rather than the app's own R, and the
    // lookup throws IllegalStateException if source has no view with it or the view is not a
    // RecyclerView.
    target.rc = Utils.findRequiredViewAsType(source, com.zenbevel.base.R.id.rc, "field 'rc'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TConstactsFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNearby = null;
    target.tvMaybeContacts = null;
    target.etSearch = null;
    target.rc = null;
  }
}
