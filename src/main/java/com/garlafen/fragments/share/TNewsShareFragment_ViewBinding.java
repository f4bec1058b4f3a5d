/*
 * Binds the views of a TNewsShareFragment layout into that fragment's fields and routes clicks on
 * ten share and cancel items to the fragment's single onViewClicked method, using ButterKnife
 * helpers. The constructor looks up every view under source by resource id and fails at once if
 * one is missing or of the wrong type. For the ten clickable items it also keeps the view in a
 * private field so the listener can be removed later. unbind may run at most once after
 * construction: it nulls every injected field on the fragment, detaches the ten listeners and
 * drops its own reference to the fragment.
 */
package com.garlafen.fragments.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.garlafen.view.ninegrid.TNineGridImageView;

public class TNewsShareFragment_ViewBinding implements Unbinder {
  /**
   * Fragment receiving the views; unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private TNewsShareFragment target;

  /**
   * Clickable views whose listeners were attached in the constructor, kept only so unbind can
   * detach them; none is null between construction and unbind, because findRequiredView throws
   * rather than returning null.
   */
  private View copyClickView;
  private View faceToFaceClickView;
  private View posterClickView;
  private View circleClickView;
  private View systemClickView;
  private View dialogCancelClickView;
  private View facebookClickView;
  private View googleClickView;
  private View saveClickView;
  private View weiboClickView;

  /**
   * Must run after the fragment's layout exists under source. Each lookup throws
   * IllegalStateException naming the field (the quoted text) when the id is absent, so a layout
   * missing any of these ids fails here rather than later through a null field.
   */
  public TNewsShareFragment_ViewBinding(final TNewsShareFragment target, View source) {
    this.target = target;

    View view;
    target.userHeadImageView = Utils.findRequiredViewAsType(source, R.id.user_head_image_view, "field 'userHeadImageView'", TNineGridImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvAccid = Utils.findRequiredViewAsType(source, R.id.tv_accid, "field 'tvAccid'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'ivQr'", ImageView.class);
    target.ivStop = Utils.findRequiredViewAsType(source, R.id.iv_stop, "field 'ivStop'", ImageView.class);
    target.tvBottomName = Utils.findRequiredViewAsType(source, R.id.tv_bottom_name, "field 'tvBottomName'", TextView.class);
    target.tvWebsite = Utils.findRequiredViewAsType(source, R.id.tv_website, "field 'tvWebsite'", TextView.class);
    target.rvFriends = Utils.findRequiredViewAsType(source, R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
    // vLine is kept as a plain View, so no cast or type check is done for it.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // Clickable items take two steps: find the view once, then cast it to TextView for the field,
    // so the same view instance gets both the field assignment and the listener; castView throws
    // if the layout declares another widget type for the id.
    view = Utils.findRequiredView(source, R.id.item_copy, "field 'itemCopy' and method 'onViewClicked'");
    target.itemCopy = Utils.castView(view, R.id.item_copy, "field 'itemCopy'", TextView.class);
    copyClickView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread runs the re-enable
    // it posts after an accepted click, so a double tap does not call onViewClicked twice. All
    // items share onViewClicked, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_face_to_face, "field 'itemFaceToFace' and method 'onViewClicked'");
    target.itemFaceToFace = Utils.castView(view, R.id.item_face_to_face, "field 'itemFaceToFace'", TextView.class);
    faceToFaceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_poster, "field 'itemPoster' and method 'onViewClicked'");
    target.itemPoster = Utils.castView(view, R.id.item_poster, "field 'itemPoster'", TextView.class);
    posterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_circle, "field 'itemCircle' and method 'onViewClicked'");
    target.itemCircle = Utils.castView(view, R.id.item_circle, "field 'itemCircle'", TextView.class);
    circleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_system, "field 'itemSystem' and method 'onViewClicked'");
    target.itemSystem = Utils.castView(view, R.id.item_system, "field 'itemSystem'", TextView.class);
    systemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dialog_cancel, "field 'tvDialogCancel' and method 'onViewClicked'");
    target.tvDialogCancel = Utils.castView(view, R.id.tv_dialog_cancel, "field 'tvDialogCancel'", TextView.class);
    dialogCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llBottom is not clickable, so it is found and typed in one call even though it sits between
    // clickable items; the order of lookups does not change the result.
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_facebook, "field 'itemFacebook' and method 'onViewClicked'");
    target.itemFacebook = Utils.castView(view, R.id.item_facebook, "field 'itemFacebook'", TextView.class);
    facebookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_google, "field 'itemGoogle' and method 'onViewClicked'");
    target.itemGoogle = Utils.castView(view, R.id.item_google, "field 'itemGoogle'", TextView.class);
    googleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_save, "field 'itemSave' and method 'onViewClicked'");
    target.itemSave = Utils.castView(view, R.id.item_save, "field 'itemSave'", TextView.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottom2 = Utils.findRequiredViewAsType(source, R.id.ll_bottom2, "field 'llBottom2'", LinearLayout.class);
    target.llSave = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'llSave'", LinearLayout.class);
    // rlTotalBottom is typed as LinearLayout here, so the layout must declare this id as a
    // LinearLayout or the lookup throws.
    target.rlTotalBottom = Utils.findRequiredViewAsType(source, R.id.rl_total_bottom, "field 'rlTotalBottom'", LinearLayout.class);
    // The field tvPerson is bound to the id tv_person_live, so renaming either side needs the
    // other changed too.
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person_live, "field 'tvPerson'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvLiveName = Utils.findRequiredViewAsType(source, R.id.tv_live_name, "field 'tvLiveName'", TextView.class);
    target.tvWatchNum = Utils.findRequiredViewAsType(source, R.id.tv_watch_num, "field 'tvWatchNum'", TextView.class);
    target.llLiving = Utils.findRequiredViewAsType(source, R.id.ll_living, "field 'llLiving'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_weibo, "field 'itemWeibo' and method 'onViewClicked'");
    target.itemWeibo = Utils.castView(view, R.id.item_weibo, "field 'itemWeibo'", TextView.class);
    weiboClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reads target into a local, then clears the field before touching the fragment, so a repeated
   * call hits the null check and throws IllegalStateException instead of silently doing nothing.
   */
  @Override
  public void unbind() {
    TNewsShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be collected when the fragment outlives
    // its view; fragment code that reads these fields after unbind gets null.
    target.userHeadImageView = null;
    target.tvName = null;
    target.tvDes = null;
    target.tvAccid = null;
    target.titleLayout = null;
    target.ivImg = null;
    target.tvTitle = null;
    target.ivQr = null;
    target.ivStop = null;
    target.tvBottomName = null;
    target.tvWebsite = null;
    target.rvFriends = null;
    target.vLine = null;
    target.itemCopy = null;
    target.itemFaceToFace = null;
    target.itemPoster = null;
    target.itemCircle = null;
    target.itemSystem = null;
    target.tvDialogCancel = null;
    target.llBottom = null;
    target.itemFacebook = null;
    target.itemGoogle = null;
    target.itemSave = null;
    target.llBottom2 = null;
    target.llSave = null;
    target.rlTotalBottom = null;
    target.tvPerson = null;
    target.tvStatus = null;
    target.tvLiveName = null;
    target.tvWatchNum = null;
    target.llLiving = null;
    target.itemWeibo = null;

    // Detaching each listener matters because the anonymous listeners capture target; without
    // this, a view still held elsewhere would keep the fragment reachable and could call
    // onViewClicked on a fragment whose fields are already null.
    copyClickView.setOnClickListener(null);
    copyClickView = null;
    faceToFaceClickView.setOnClickListener(null);
    faceToFaceClickView = null;
    posterClickView.setOnClickListener(null);
    posterClickView = null;
    circleClickView.setOnClickListener(null);
    circleClickView = null;
    systemClickView.setOnClickListener(null);
    systemClickView = null;
    dialogCancelClickView.setOnClickListener(null);
    dialogCancelClickView = null;
    facebookClickView.setOnClickListener(null);
    facebookClickView = null;
    googleClickView.setOnClickListener(null);
    googleClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    weiboClickView.setOnClickListener(null);
    weiboClickView = null;
  }
}
