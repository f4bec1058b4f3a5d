/*
 * Binds the business-card edit form of TBusinessCardEditFragment: the head and card images, the
 * ClearEditText inputs with their TextViews, the group and remark rows, and the save button. Seven
 * views are also clickable (img_head, img_card, tv_add_phone, tv_add_email, et_group_name,
 * ll_group and bt_save). Each of them calls the single onViewClicked, so that method must branch
 * on the view id. Each clickable view is also stored in its own field, so unbind can remove the
 * listeners after clearing the fragment's fields; unbind may run only once.
 */
package com.garlafen.fragments.card;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlafen.view.ninegrid.TNineGridImageView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.ClearEditText;

/**
 * The view binding ButterKnife looks up for TBusinessCardEditFragment: binds the views of
 * layout/fragment_edit_business and routes their clicks to the handlers, in the form its
 * annotation processor writes.
 */
public class TBusinessCardEditFragment_ViewBinding implements Unbinder {
  private TBusinessCardEditFragment target;

  /**
   * This field and the six below it hold the clickable views only so unbind can detach their
   * listeners.
   */
  private View viewImgHead;

  private View viewImgCard;

  private View viewTvAddPhone;

  private View viewTvAddEmail;

  private View viewEtGroupName;

  private View viewLlGroup;

  private View viewBtSave;

  @UiThread
  public TBusinessCardEditFragment_ViewBinding(final TBusinessCardEditFragment target,
      View source) {
    this.target = target;

    View view;
    // For a view that is both a field and a click target, one lookup serves both. findRequiredView
    // fails if img_head is absent, and castView fails if it is not a TNineGridImageView.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", TNineGridImageView.class);
    viewImgHead = view;
    // Debounced, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields with no listener are looked up and cast in a single call.
    target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_card, "field 'imgCard' and method 'onViewClicked'");
    target.imgCard = Utils.castView(view, R.id.img_card, "field 'imgCard'", ImageView.class);
    viewImgCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The inputs are ClearEditText; each TextView next to one is bound separately.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ClearEditText.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.etPost = Utils.findRequiredViewAsType(source, R.id.et_post, "field 'etPost'", ClearEditText.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.etCompany = Utils.findRequiredViewAsType(source, R.id.et_company, "field 'etCompany'", ClearEditText.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.et2uNumber = Utils.findRequiredViewAsType(source, R.id.et_2u_number, "field 'et2uNumber'", ClearEditText.class);
    target.tv2uNumber = Utils.findRequiredViewAsType(source, R.id.tv_2u_number, "field 'tv2uNumber'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", ClearEditText.class);
    // Bound the same way as img_head: as a field and as a click target sent to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_add_phone, "field 'tvAddPhone' and method 'onViewClicked'");
    target.tvAddPhone = Utils.castView(view, R.id.tv_add_phone, "field 'tvAddPhone'", TextView.class);
    viewTvAddPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etLandlineNumber = Utils.findRequiredViewAsType(source, R.id.et_landline_number, "field 'etLandlineNumber'", ClearEditText.class);
    target.tvLandlineNumber = Utils.findRequiredViewAsType(source, R.id.tv_landline_number, "field 'tvLandlineNumber'", TextView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add_email, "field 'tvAddEmail' and method 'onViewClicked'");
    target.tvAddEmail = Utils.castView(view, R.id.tv_add_email, "field 'tvAddEmail'", TextView.class);
    viewTvAddEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.etLocalPosition = Utils.findRequiredViewAsType(source, R.id.et_local_position, "field 'etLocalPosition'", ClearEditText.class);
    target.tvLocalPosition = Utils.findRequiredViewAsType(source, R.id.tv_local_position, "field 'tvLocalPosition'", TextView.class);
    // et_group_name is a plain EditText, not a ClearEditText, and a tap on it also reaches
    // onViewClicked, like the ll_group row below.
    view = Utils.findRequiredView(source, R.id.et_group_name, "field 'etGroupName' and method 'onViewClicked'");
    target.etGroupName = Utils.castView(view, R.id.et_group_name, "field 'etGroupName'", EditText.class);
    viewEtGroupName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_group, "field 'llGroup' and method 'onViewClicked'");
    target.llGroup = Utils.castView(view, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
    viewLlGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", ClearEditText.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    // bt_save is the last click target; each view has its own listener instance, so the order of
    // binding does not matter.
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    viewBtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TBusinessCardEditFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is cleared, so the fragment holds no views after
    // unbind.
    target.imgHead = null;
    target.tvHead = null;
    target.imgCard = null;
    target.etName = null;
    target.tvName = null;
    target.etPost = null;
    target.tvPost = null;
    target.etCompany = null;
    target.tvCompany = null;
    target.et2uNumber = null;
    target.tv2uNumber = null;
    target.etPhone = null;
    target.tvAddPhone = null;
    target.tvPhone = null;
    target.etLandlineNumber = null;
    target.tvLandlineNumber = null;
    target.etEmail = null;
    target.tvAddEmail = null;
    target.tvEmail = null;
    target.etLocalPosition = null;
    target.tvLocalPosition = null;
    target.etGroupName = null;
    target.tvGroupName = null;
    target.llGroup = null;
    target.etRemarks = null;
    target.tvRemarks = null;
    target.llRemark = null;
    target.btSave = null;

    // Listeners are removed through the saved views because the fragment's fields were nulled
    // above; the saved views are then released too.
    viewImgHead.setOnClickListener(null);
    viewImgHead = null;
    viewImgCard.setOnClickListener(null);
    viewImgCard = null;
    viewTvAddPhone.setOnClickListener(null);
    viewTvAddPhone = null;
    viewTvAddEmail.setOnClickListener(null);
    viewTvAddEmail = null;
    viewEtGroupName.setOnClickListener(null);
    viewEtGroupName = null;
    viewLlGroup.setOnClickListener(null);
    viewLlGroup = null;
    viewBtSave.setOnClickListener(null);
    viewBtSave = null;
  }
}
