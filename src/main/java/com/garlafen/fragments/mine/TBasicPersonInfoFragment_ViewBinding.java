/*
 * Wires a person-info fragment to its layout. The constructor looks up each required view by id in
 * the source view, casts it and stores it in the fragment's fields. For the tappable views it also
 * installs a click listener that forwards to the fragment's single onViewClicked(View) handler.
 * Each view that gets a listener is kept in a private Ref field, so unbind can strip that listener
 * later without going through the fragment. Construct once per view hierarchy, then call unbind
 * once when that hierarchy goes away; a second call throws.
 */
package com.garlafen.fragments.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.ichat.R;
import com.garlafen.view.ninegrid.TNineGridImageView;

public class TBasicPersonInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which treats null here as a sign that it has
   * already run.
   */
  private TBasicPersonInfoFragment target;

  /**
   * One reference for each view that received a listener, thirteen in all, so unbind can detach
   * each listener. Views bound without a click handler have no such field.
   */
  private View civNicknameRef;
  private View sexManRef;
  private View sexWomenRef;
  private View civSexRef;
  private View civBornTimeRef;
  private View civUserTagRef;
  private View civAddrRef;
  private View civQrCodeRef;
  private View civInviteCodeRef;
  private View civ2URef;
  private View civMottoRef;
  private View civPositiveEnergyRef;
  private View civPhotoRef;

  /**
   * All lookups run eagerly. A layout that lacks any listed id fails here with an exception naming
   * the field, instead of leaving a null field to fail later. The parameter is final because every
   * anonymous listener captures it.
   */
  public TBasicPersonInfoFragment_ViewBinding(final TBasicPersonInfoFragment target, View source) {
    this.target = target;

    View view;
    // The assignment inside the call keeps the raw View in the local variable view. The same
    // object can then be saved as the Ref and given a listener after the typed cast into the
    // field.
    target.civNickname = Utils.castView(view = Utils.findRequiredView(source, R.id.civ_nickname, "field 'civNickname' and method 'onViewClicked'"), R.id.civ_nickname, "field 'civNickname'", CommonItemView.class);
    civNicknameRef = view;
    // Debounced listener, so a tap that comes right after another is dropped. The fragment tells
    // the views apart by the View passed to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views like this one are found and cast in one step, and get neither a listener
    // nor a Ref.
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.sexMan = Utils.castView(view = Utils.findRequiredView(source, R.id.sex_man, "field 'sexMan' and method 'onViewClicked'"), R.id.sex_man, "field 'sexMan'", RadioButton.class);
    sexManRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sexWomen = Utils.castView(view = Utils.findRequiredView(source, R.id.sex_women, "field 'sexWomen' and method 'onViewClicked'"), R.id.sex_women, "field 'sexWomen'", RadioButton.class);
    sexWomenRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
    target.civSex = Utils.castView(view = Utils.findRequiredView(source, R.id.civ_sex, "field 'civSex' and method 'onViewClicked'"), R.id.civ_sex, "field 'civSex'", CommonItemView.class);
    civSexRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sexSelectRl = Utils.findRequiredViewAsType(source, R.id.sex_select_rl, "field 'sexSelectRl'", RelativeLayout.class);
    target.civBornTime = Utils.castView(view = Utils.findRequiredView(source, R.id.civ_born_time, "field 'civBornTime' and method 'onViewClicked'"), R.id.civ_born_time, "field 'civBornTime'", CommonItemView.class);
    civBornTimeRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.civUserTag = Utils.castView(view = Utils.findRequiredView(source, R.id.civ_user_tag, "field 'civUserTag' and method 'onViewClicked'"), R.id.civ_user_tag, "field 'civUserTag'", CommonItemView.class);
    civUserTagRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.civAddr = Utils.castView(view = Utils.findRequiredView(source, R.id.civ_addr, "field 'civAddr' and method 'onViewClicked'"), R.id.civ_addr, "field 'civAddr'", CommonItemView.class);
    civAddrRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This field is found by rl_qr_code rather than a civ_ id and is cast to RelativeLayout. The
    // fragment's civQrCode field must therefore have a type that accepts a RelativeLayout.
    target.civQrCode = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_qr_code, "field 'civQrCode' and method 'onViewClicked'"), R.id.rl_qr_code, "field 'civQrCode'", RelativeLayout.class);
    civQrCodeRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.civInviteCode = Utils.castView(view = Utils.findRequiredView(source, R.id.civ_invite_code, "field 'civInviteCode' and method 'onViewClicked'"), R.id.civ_invite_code, "field 'civInviteCode'", CommonItemView.class);
    civInviteCodeRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.civ2U = Utils.castView(view = Utils.findRequiredView(source, R.id.civ_2U, "field 'civ2U' and method 'onViewClicked'"), R.id.civ_2U, "field 'civ2U'", CommonItemView.class);
    civ2URef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.civMotto = Utils.castView(view = Utils.findRequiredView(source, R.id.civ_motto, "field 'civMotto' and method 'onViewClicked'"), R.id.civ_motto, "field 'civMotto'", CommonItemView.class);
    civMottoRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.civPositiveEnergy = Utils.castView(view = Utils.findRequiredView(source, R.id.civ_positive_energy, "field 'civPositiveEnergy' and method 'onViewClicked'"), R.id.civ_positive_energy, "field 'civPositiveEnergy'", CommonItemView.class);
    civPositiveEnergyRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // civPhoto is looked up by the civ_phone id, so renaming either the field or the id means
    // updating this lookup to match.
    target.civPhoto = Utils.castView(view = Utils.findRequiredView(source, R.id.civ_phone, "field 'civPhoto' and method 'onViewClicked'"), R.id.civ_phone, "field 'civPhoto'", CommonItemView.class);
    civPhotoRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imageRight = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'imageRight'", TNineGridImageView.class);
    target.imageEnd = Utils.findRequiredViewAsType(source, R.id.image_end, "field 'imageEnd'", ImageView.class);
    // This id comes from the com.zenbevel.base R class rather than the app's, so the inflated
    // layout must contain a view under that id.
    target.ll = Utils.findRequiredViewAsType(source, com.zenbevel.base.R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local first so the field can be nulled before clearing starts,
    // which makes a second call fail the check below.
    TBasicPersonInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the fragment, including those without listeners, so the fragment
    // no longer reaches the discarded view tree.
    target.civNickname = null;
    target.tvSex = null;
    target.sexMan = null;
    target.sexWomen = null;
    target.rgSex = null;
    target.civSex = null;
    target.sexSelectRl = null;
    target.civBornTime = null;
    target.civUserTag = null;
    target.civAddr = null;
    target.civQrCode = null;
    target.civInviteCode = null;
    target.civ2U = null;
    target.civMotto = null;
    target.civPositiveEnergy = null;
    target.civPhoto = null;
    target.tvName = null;
    target.imageRight = null;
    target.imageEnd = null;
    target.ll = null;

    // The anonymous listeners capture the fragment, so each one is detached to stop the views
    // keeping it reachable. No Ref is null here: the constructor either assigned all of them or
    // threw.
    civNicknameRef.setOnClickListener(null);
    civNicknameRef = null;
    sexManRef.setOnClickListener(null);
    sexManRef = null;
    sexWomenRef.setOnClickListener(null);
    sexWomenRef = null;
    civSexRef.setOnClickListener(null);
    civSexRef = null;
    civBornTimeRef.setOnClickListener(null);
    civBornTimeRef = null;
    civUserTagRef.setOnClickListener(null);
    civUserTagRef = null;
    civAddrRef.setOnClickListener(null);
    civAddrRef = null;
    civQrCodeRef.setOnClickListener(null);
    civQrCodeRef = null;
    civInviteCodeRef.setOnClickListener(null);
    civInviteCodeRef = null;
    civ2URef.setOnClickListener(null);
    civ2URef = null;
    civMottoRef.setOnClickListener(null);
    civMottoRef = null;
    civPositiveEnergyRef.setOnClickListener(null);
    civPositiveEnergyRef = null;
    civPhotoRef.setOnClickListener(null);
    civPhotoRef = null;
  }
}
