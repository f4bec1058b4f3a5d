/*
 * Wires a TMyCardFragmentNew to its inflated layout. The constructor finds five required views and
 * assigns them to the fragment's fields. It also routes taps on the card number, the add-card row
 * and the send button to the fragment's single onViewClicked handler. unbind reverses this by
 * nulling the fields and detaching the listeners, and it can run only once per binding.
 */
package com.garlafen.fragments.card;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TMyCardFragmentNew_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which checks for that null to detect a second call and throw.
   */
  private TMyCardFragmentNew target;

  /**
   * The three clickable views are kept here, apart from the fragment's fields, so unbind can still
   * remove their listeners after it has nulled those fields.
   */
  private View cardNumView;

  private View llAddcardView;

  private View btSendView;

  public TMyCardFragmentNew_ViewBinding(final TMyCardFragmentNew target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id, so a layout missing any of these views fails
    // at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.tv_card_num, "field 'tvCardNum' and method 'onViewClicked'");
    target.tvCardNum = Utils.castView(view, R.id.tv_card_num, "field 'tvCardNum'", TextView.class);
    cardNumView = view;
    // This debounced listener passes the tapped view on, so the one onViewClicked handler receives
    // taps from all three targets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This RecyclerView id comes from the base module's R class, not the app's.
    target.rc = Utils.findRequiredViewAsType(source, com.zenbevel.base.R.id.rc, "field 'rc'", RecyclerView.class);
    target.tvAddcard = Utils.findRequiredViewAsType(source, R.id.tv_addcard, "field 'tvAddcard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_addcard, "field 'llAddcard' and method 'onViewClicked'");
    target.llAddcard = Utils.castView(view, R.id.ll_addcard, "field 'llAddcard'", LinearLayout.class);
    llAddcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
    target.btSend = Utils.castView(view, R.id.bt_send, "field 'btSend'", Button.class);
    btSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TMyCardFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardNum = null;
    target.rc = null;
    target.tvAddcard = null;
    target.llAddcard = null;
    target.btSend = null;

    cardNumView.setOnClickListener(null);
    cardNumView = null;
    llAddcardView.setOnClickListener(null);
    llAddcardView = null;
    btSendView.setOnClickListener(null);
    btSendView = null;
  }
}
