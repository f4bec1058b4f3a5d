/*
 * Assigns the eleven @BindView fields of TAddWayFragment from the inflated layout and clears them
 * again on unbind. Five switches, five row layouts and one text view are looked up by id. No
 * listeners are set here; the fragment attaches its own switch listeners after the settings load.
 * The fields are usable only between construction of this binding and unbind.
 */
package com.garlafen.fragments.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TAddWayFragment_ViewBinding implements Unbinder {

  private TAddWayFragment target;

  public TAddWayFragment_ViewBinding(TAddWayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails fast, naming the field in the error, when the id is missing or
    // the view is not of the requested class.
    target.switchPhone = Utils.findRequiredViewAsType(source, R.id.switch_phone, "field 'switchPhone'", Switch.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    target.switch2u = Utils.findRequiredViewAsType(source, R.id.switch_2u, "field 'switch2u'", Switch.class);
    target.rl2u = Utils.findRequiredViewAsType(source, R.id.rl_2u, "field 'rl2u'", RelativeLayout.class);
    target.switchGroup = Utils.findRequiredViewAsType(source, R.id.switch_group, "field 'switchGroup'", Switch.class);
    target.rlGroup = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rlGroup'", RelativeLayout.class);
    target.switchQr = Utils.findRequiredViewAsType(source, R.id.switch_qr, "field 'switchQr'", Switch.class);
    target.rlQr = Utils.findRequiredViewAsType(source, R.id.rl_qr, "field 'rlQr'", RelativeLayout.class);
    target.switchCard = Utils.findRequiredViewAsType(source, R.id.switch_card, "field 'switchCard'", Switch.class);
    target.rlCard = Utils.findRequiredViewAsType(source, R.id.rl_card, "field 'rlCard'", RelativeLayout.class);
      target.tv_accid = Utils.findRequiredViewAsType(source, R.id.tv_accid, "field 'tv_accid'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy is kept so the fields can still be cleared after this.target is nulled, and a
    // second unbind throws.
    TAddWayFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After these assignments the fragment's view fields are null, so later callbacks such as the
    // failed-update revert must check them before use.
    target.switchPhone = null;
    target.rlPhone = null;
    target.switch2u = null;
    target.rl2u = null;
    target.switchGroup = null;
    target.rlGroup = null;
    target.switchQr = null;
    target.rlQr = null;
    target.switchCard = null;
    target.rlCard = null;
      target.tv_accid = null;
  }
}
