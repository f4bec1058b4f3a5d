/*
 * Sets the fragment's address list and address text fields from views found in the given root
 * view, and nulls them again in unbind.
 */
package com.garlafen.fragments.mine;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for TCountryAddrListFragment: binds the views of
 * layout/fragment_address_country, in the form its annotation processor writes.
 */
public class TCountryAddrListFragment_ViewBinding implements Unbinder {
  private TCountryAddrListFragment target;

  @UiThread
  public TCountryAddrListFragment_ViewBinding(TCountryAddrListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another class, so the
    // layout must contain both views with these types.
    target.rvAddress = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rvAddress'", RecyclerView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TCountryAddrListFragment target = this.target;
    // A second unbind throws. The target is dropped before its fields are cleared, so the binding
    // holds no reference to the fragment afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAddress = null;
    target.tvAddress = null;
  }
}
