/*
 * Connects the two clickable rows of TAccountFragment's layout to its onClick through debouncing
 * listeners. It keeps both views so that unbind can detach the listeners afterwards.
 */
package com.garlafen.fragments.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TAccountFragment_ViewBinding implements Unbinder {

  private TAccountFragment target;

  private View pswView;
  
  private View cancelAccountView;

  public TAccountFragment_ViewBinding(final TAccountFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the layout has no view with this id, and the text names the bound
    // method in that error.
    View view = Utils.findRequiredView(source, R.id.civ_psw, "method 'onClick'");
    pswView = view;
    // The debouncing listener drops rapid repeat clicks before they reach the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.civ_cancel_account, "method 'onClick'");
    cancelAccountView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared on the first unbind, so calling unbind a second time throws instead of
    // silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    // Removing the listener drops the click listener's reference to the fragment before the view
    // references are cleared.
    pswView.setOnClickListener(null);
    pswView = null;

    cancelAccountView.setOnClickListener(null);
    cancelAccountView = null;
  }
}
