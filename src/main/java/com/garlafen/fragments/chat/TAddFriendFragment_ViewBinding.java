/*
 * Connects the add-friend fragment's annotated fields to views found under the given root, and
 * routes clicks on four rows to its onViewClicked. The constructor looks up each view by id and
 * fails if one is missing or has the wrong type. It keeps the four clickable views so unbind can
 * later detach their listeners. unbind clears every bound field and listener and may be called
 * only once. Afterwards the fragment's view fields are null, which its asynchronous callbacks
 * check before touching the UI.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;
import com.garlafen.view.ninegrid.TNineGridImageView;

public class TAddFriendFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private TAddFriendFragment target;

  /**
   * The clickable views are kept here because unbind clears the fragment's fields first and still
   * has to remove these listeners.
   */
  private View llPersonInfoClickView;
  private View llRemarkClickView;
  private View llGroupClickView;
  private View civTimeAuthorityClickView;

  public TAddFriendFragment_ViewBinding(final TAddFriendFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not the
    // declared type; the description string names the field in that error.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", TNineGridImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgGender = Utils.findRequiredViewAsType(source, R.id.img_gender, "field 'imgGender'", ImageView.class);
    target.tvAccid = Utils.findRequiredViewAsType(source, R.id.tv_accid, "field 'tvAccid'", TextView.class);
    target.tvLocalPosition = Utils.findRequiredViewAsType(source, R.id.tv_local_position, "field 'tvLocalPosition'", TextView.class);
    // Each clickable row is looked up once, cast into its field and given a listener, so one View
    // serves both purposes.
    view = Utils.findRequiredView(source, R.id.ll_person_info, "field 'llPersonInfo' and method 'onViewClicked'");
    target.llPersonInfo = Utils.castView(view, R.id.ll_person_info, "field 'llPersonInfo'", LinearLayout.class);
    llPersonInfoClickView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one has been
    // processed, so a quick double tap opens a screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVerifyTitle = Utils.findRequiredViewAsType(source, R.id.tv_verify_title, "field 'tvVerifyTitle'", TextView.class);
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'etVerify'", EditText.class);
    target.tvRemarkTitle = Utils.findRequiredViewAsType(source, R.id.tv_remark_title, "field 'tvRemarkTitle'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_remark, "field 'llRemark' and method 'onViewClicked'");
    target.llRemark = Utils.castView(view, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    llRemarkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGroupTitle = Utils.findRequiredViewAsType(source, R.id.tv_group_title, "field 'tvGroupTitle'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_group, "field 'llGroup' and method 'onViewClicked'");
    target.llGroup = Utils.castView(view, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
    llGroupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_time_authority, "field 'civTimeAuthority' and method 'onViewClicked'");
    target.civTimeAuthority = Utils.castView(view, R.id.civ_time_authority, "field 'civTimeAuthority'", CommonItemNoHeightView.class);
    civTimeAuthorityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TAddFriendFragment target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvName = null;
    target.imgGender = null;
    target.tvAccid = null;
    target.tvLocalPosition = null;
    target.llPersonInfo = null;
    target.tvVerifyTitle = null;
    target.etVerify = null;
    target.tvRemarkTitle = null;
    target.tvRemark = null;
    target.llRemark = null;
    target.tvGroupTitle = null;
    target.tvGroup = null;
    target.llGroup = null;
    target.civTimeAuthority = null;

    // Removing the listeners stops clicks from reaching a fragment whose view fields are now null.
    llPersonInfoClickView.setOnClickListener(null);
    llPersonInfoClickView = null;
    llRemarkClickView.setOnClickListener(null);
    llRemarkClickView = null;
    llGroupClickView.setOnClickListener(null);
    llGroupClickView = null;
    civTimeAuthorityClickView.setOnClickListener(null);
    civTimeAuthorityClickView = null;
  }
}
