/*
 * Connects TCardFragment's fields to its inflated layout: the constructor looks up the pager, the
 * three radio buttons and the radio group by id and assigns them, and unbind clears them again.
 */
package com.garlafen.fragments.card;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TCardFragment_ViewBinding implements Unbinder {
  private TCardFragment target;

  @UiThread
  public TCardFragment_ViewBinding(TCardFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so
    // layout ids and field types must stay in step.
    target.vpCard = Utils.findRequiredViewAsType(source, R.id.vp_card, "field 'vpCard'", ViewPager2.class);
    target.rbCardlist = Utils.findRequiredViewAsType(source, R.id.rb_cardlist, "field 'rbCardlist'", RadioButton.class);
    target.rbAddCard = Utils.findRequiredViewAsType(source, R.id.rb_add_card, "field 'rbAddCard'", RadioButton.class);
    target.rbMycard = Utils.findRequiredViewAsType(source, R.id.rb_mycard, "field 'rbMycard'", RadioButton.class);
    target.rgCard = Utils.findRequiredViewAsType(source, R.id.rg_card, "field 'rgCard'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TCardFragment target = this.target;
    // A second unbind fails here; target is nulled right after, so any later call is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpCard = null;
    target.rbCardlist = null;
    target.rbAddCard = null;
    target.rbMycard = null;
    target.rgCard = null;
  }
}
