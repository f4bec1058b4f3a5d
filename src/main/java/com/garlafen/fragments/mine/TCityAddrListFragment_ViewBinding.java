/*
 * ButterKnife binder for the city list fragment. The constructor finds rv_address_city in the
 * given view and assigns it to rvAddressCity. unbind clears that field and drops the target.
 */
package com.garlafen.fragments.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TCityAddrListFragment_ViewBinding implements Unbinder {
  private TCityAddrListFragment target;

  @UiThread
  public TCityAddrListFragment_ViewBinding(TCityAddrListFragment target, View source) {
    this.target = target;

    // Throws if no view with that id exists or if the view is not a RecyclerView.
    target.rvAddressCity = Utils.findRequiredViewAsType(source, R.id.rv_address_city, "field 'rvAddressCity'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TCityAddrListFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAddressCity = null;
  }
}
