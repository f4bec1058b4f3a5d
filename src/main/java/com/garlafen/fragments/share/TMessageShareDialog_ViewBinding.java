/*
 * Binds the share dialog's view fields to views found by resource id inside a source view, and
 * routes clicks on two of them to the dialog's onViewClicked method. The constructor does every
 * lookup at once, and unbind undoes it by nulling each field and detaching both listeners. Apart
 * from the target, the binding keeps the two clickable views as its own state, so unbind can
 * remove their listeners after the dialog's fields are cleared. Unbind may run only once per
 * binding.
 */
package com.garlafen.fragments.share;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.garlafen.view.ninegrid.TNineGridImageView;

public class TMessageShareDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled in. Unbind sets it to null, which also marks the binding as
   * already cleared.
   */
  private TMessageShareDialog target;

  /**
   * Kept apart from target.llBottom2 because unbind nulls that field before it removes this view's
   * click listener.
   */
  private View llBottom2ClickView;

  private View tvDialogCancelClickView;

  /**
   * Each findRequired call throws if source has no view with the id, and its message names the
   * field. A layout that lacks any of these ids fails here instead of leaving a null field to fail
   * later.
   */
  public TMessageShareDialog_ViewBinding(final TMessageShareDialog target, View source) {
    this.target = target;

    target.userHeadImageView = Utils.findRequiredViewAsType(source, R.id.user_head_image_view, "field 'userHeadImageView'", TNineGridImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvAccid = Utils.findRequiredViewAsType(source, R.id.tv_accid, "field 'tvAccid'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", FrameLayout.class);
    target.tvBottomName = Utils.findRequiredViewAsType(source, R.id.tv_bottom_name, "field 'tvBottomName'", TextView.class);
    target.llSave = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    target.rvFriends = Utils.findRequiredViewAsType(source, R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.itemCopy = Utils.findRequiredViewAsType(source, R.id.item_copy, "field 'itemCopy'", TextView.class);
    target.itemFaceToFace = Utils.findRequiredViewAsType(source, R.id.item_face_to_face, "field 'itemFaceToFace'", TextView.class);
    target.itemPoster = Utils.findRequiredViewAsType(source, R.id.item_poster, "field 'itemPoster'", TextView.class);
    target.itemCircle = Utils.findRequiredViewAsType(source, R.id.item_circle, "field 'itemCircle'", TextView.class);
    target.itemSystem = Utils.findRequiredViewAsType(source, R.id.item_system, "field 'itemSystem'", TextView.class);
    target.itemWeibo = Utils.findRequiredViewAsType(source, R.id.item_weibo, "field 'itemWeibo'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.itemFacebook = Utils.findRequiredViewAsType(source, R.id.item_facebook, "field 'itemFacebook'", TextView.class);
    target.itemGoogle = Utils.findRequiredViewAsType(source, R.id.item_google, "field 'itemGoogle'", TextView.class);
    target.itemSave = Utils.findRequiredViewAsType(source, R.id.item_save, "field 'itemSave'", TextView.class);
    // One lookup serves both the field and the click listener. The message names both uses, so a
    // missing id reports each of them.
    View view = Utils.findRequiredView(source, R.id.ll_bottom2, "field 'llBottom2' and method 'onViewClicked'");
    target.llBottom2 = Utils.castView(view, R.id.ll_bottom2, "field 'llBottom2'", LinearLayout.class);
    llBottom2ClickView = view;
    // Both click listeners call the same onViewClicked, so the dialog must tell them apart by the
    // clicked view passed in p0. The debouncing listener drops repeated clicks that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dialog_cancel, "field 'tvDialogCancel' and method 'onViewClicked'");
    target.tvDialogCancel = Utils.castView(view, R.id.tv_dialog_cancel, "field 'tvDialogCancel'", TextView.class);
    tvDialogCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTotalBottom = Utils.findRequiredViewAsType(source, R.id.rl_total_bottom, "field 'rlTotalBottom'", LinearLayout.class);
    target.imgBottomIcon = Utils.findRequiredViewAsType(source, R.id.img_bottom_icon, "field 'imgBottomIcon'", ImageView.class);
    target.tvWeb = Utils.findRequiredViewAsType(source, R.id.tv_web, "field 'tvWeb'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and then nulled before any other step. A second call
    // therefore finds null and throws, instead of clearing fields twice.
    TMessageShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeadImageView = null;
    target.tvName = null;
    target.tvDes = null;
    target.tvAccid = null;
    target.titleLayout = null;
    target.llContent = null;
    target.tvBottomName = null;
    target.llSave = null;
    target.rvFriends = null;
    target.vLine = null;
    target.itemCopy = null;
    target.itemFaceToFace = null;
    target.itemPoster = null;
    target.itemCircle = null;
    target.itemSystem = null;
    target.itemWeibo = null;
    target.llBottom = null;
    target.itemFacebook = null;
    target.itemGoogle = null;
    target.itemSave = null;
    target.llBottom2 = null;
    target.tvDialogCancel = null;
    target.rlTotalBottom = null;
    target.imgBottomIcon = null;
    target.tvWeb = null;

    // Detaching the listeners stops clicks after unbind from reaching a dialog whose fields are
    // now null.
    llBottom2ClickView.setOnClickListener(null);
    llBottom2ClickView = null;
    tvDialogCancelClickView.setOnClickListener(null);
    tvDialogCancelClickView = null;
  }
}
