/*
 * Binds the views of a TTimeDetailFragment layout to the fragment's fields, and later clears them.
 * The constructor looks up each view by id under the source view, checks its class and stores it
 * on the target. unbind sets every one of those fields back to null and drops the target. The only
 * state the binding object keeps is the target reference, set once by the constructor and cleared
 * by the first unbind. Calls must come in order: construct once the layout exists, then unbind
 * exactly once.
 */
package com.garlafen.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.garlafen.view.ninegrid.TNineGridImageView;

/**
 * As a Butterknife Unbinder, this object can be kept behind that interface and used only to clear
 * the bindings later.
 */
public class TTimeDetailFragment_ViewBinding implements Unbinder {
  /**
   * This field is null after unbind, and the check at the top of unbind relies on that to reject a
   * second call.
   */
  private TTimeDetailFragment target;

  /**
   * Lookups search only below source, so a view that sits outside that tree counts as absent.
   * Every binding is required: Butterknife's Utils throws IllegalStateException when an id is
   * missing or the view has the wrong class, and the quoted string names the field in that error.
   * Construction stops at the first failure, and fields assigned before it stay set.
   */
  public TTimeDetailFragment_ViewBinding(TTimeDetailFragment target, View source) {
    this.target = target;

    // TNineGridImageView is the app's own view class, so the view with id img_head must be that
    // class or a subclass for the type check to pass.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", TNineGridImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.flag_zhiding = Utils.findRequiredViewAsType(source, R.id.flag_zhiding, "field 'flag_zhiding'", TextView.class);
    target.iv_flag_zhiding_r = Utils.findRequiredViewAsType(source, R.id.iv_flag_zhiding_r, "field 'iv_flag_zhiding_r'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.tvLastChange = Utils.findRequiredViewAsType(source, R.id.tv_last_change, "field 'tvLastChange'", TextView.class);
    target.openTv = Utils.findRequiredViewAsType(source, R.id.open_tv, "field 'openTv'", TextView.class);
    target.tvExpand = Utils.findRequiredViewAsType(source, R.id.tv_expand, "field 'tvExpand'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    // This id comes from com.briribex.R, not from com.zenbevel.ichat.R like the others, so the
    // layout must hold a view with that id.
    target.content = Utils.findRequiredViewAsType(source, com.briribex.R.id.content, "field 'content'", FrameLayout.class);
    target.tvFwContent = Utils.findRequiredViewAsType(source, R.id.tv_fw_content, "field 'tvFwContent'", TextView.class);
    target.fwContent = Utils.findRequiredViewAsType(source, R.id.fw_content, "field 'fwContent'", FrameLayout.class);
    target.llFw = Utils.findRequiredViewAsType(source, R.id.ll_fw, "field 'llFw'", LinearLayout.class);
    // viewLine, viewLine2 and line are plain View fields, so findRequiredView is used with no
    // class argument and only checks that the view is present.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvForwardNum = Utils.findRequiredViewAsType(source, R.id.tv_forward_num, "field 'tvForwardNum'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.tvZanNum = Utils.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tvZanNum'", TextView.class);
    target.imgZan = Utils.findRequiredViewAsType(source, R.id.img_zan, "field 'imgZan'", ImageView.class);
    target.rlPc = Utils.findRequiredViewAsType(source, R.id.rl_pc, "field 'rlPc'", LinearLayout.class);
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    target.tvVisible = Utils.findRequiredViewAsType(source, R.id.tv_visible, "field 'tvVisible'", TextView.class);
    target.imgPrise = Utils.findRequiredViewAsType(source, R.id.img_prise, "field 'imgPrise'", ImageView.class);
    // The class checked is androidx's RecyclerView, so the layout must declare that class or a
    // subclass, the same as for rcComment below.
    target.rcPrise = Utils.findRequiredViewAsType(source, R.id.rc_prise, "field 'rcPrise'", RecyclerView.class);
    target.tvExpandPraise = Utils.findRequiredViewAsType(source, R.id.tv_expand_praise, "field 'tvExpandPraise'", TextView.class);
    target.llPrise = Utils.findRequiredViewAsType(source, R.id.ll_prise, "field 'llPrise'", LinearLayout.class);
    target.imgComment2 = Utils.findRequiredViewAsType(source, R.id.img_comment2, "field 'imgComment2'", ImageView.class);
    target.rcComment = Utils.findRequiredViewAsType(source, R.id.rc_comment, "field 'rcComment'", RecyclerView.class);
    target.tvExpandComment = Utils.findRequiredViewAsType(source, R.id.tv_expand_comment, "field 'tvExpandComment'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.llPc = Utils.findRequiredViewAsType(source, R.id.ll_pc, "field 'llPc'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // etComment must be an EditText in the layout; a TextView with the same id would fail the
    // class check.
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rlRootview = Utils.findRequiredViewAsType(source, R.id.rl_rootview, "field 'rlRootview'", RelativeLayout.class);
    target.llForward = Utils.findRequiredViewAsType(source, R.id.ll_forward, "field 'llForward'", LinearLayout.class);
    target.llCommentAll = Utils.findRequiredViewAsType(source, R.id.ll_comment_all, "field 'llCommentAll'", LinearLayout.class);
    target.llZan = Utils.findRequiredViewAsType(source, R.id.ll_zan, "field 'llZan'", LinearLayout.class);
    target.chakanfanyi = Utils.findRequiredViewAsType(source, R.id.chakanfanyi, "field 'chakanfanyi'", TextView.class);
    target.fanyineirong = Utils.findRequiredViewAsType(source, R.id.fanyineirong, "field 'fanyineirong'", TextView.class);
    target.chakanfanyiprogressbar = Utils.findRequiredViewAsType(source, R.id.chakanfanyiprogressbar, "field 'chakanfanyiprogressbar'", ProgressBar.class);
    // ll_share and img_more are both bound as LinearLayout. Changing a view's class in the layout
    // means changing the class argument here and the field's declared type together.
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.img_more = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'img_more'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable for the clearing steps below after this.target
    // is set to null.
    TTimeDetailFragment target = this.target;
    // A second call throws instead of doing nothing, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the fragment's references into the view tree, and code that
    // reads these fields after unbind gets null. Any field added to the constructor needs a
    // matching line here, or its view stays referenced.
    target.imgHead = null;
    target.tvName = null;
    target.flag_zhiding = null;
    target.iv_flag_zhiding_r = null;
    target.tvTime = null;
    target.tvDelete = null;
    target.tvEdit = null;
    target.tvLastChange = null;
    target.openTv = null;
    target.tvExpand = null;
    target.tvPosition = null;
    target.content = null;
    target.tvFwContent = null;
    target.fwContent = null;
    target.llFw = null;
    target.viewLine = null;
    target.tvForwardNum = null;
    target.tvCommentNum = null;
    target.tvZanNum = null;
    target.imgZan = null;
    target.rlPc = null;
    target.viewLine2 = null;
    target.tvVisible = null;
    target.imgPrise = null;
    target.rcPrise = null;
    target.tvExpandPraise = null;
    target.llPrise = null;
    target.imgComment2 = null;
    target.rcComment = null;
    target.tvExpandComment = null;
    target.llComment = null;
    target.llPc = null;
    target.line = null;
    target.llRoot = null;
    target.etComment = null;
    target.tvSend = null;
    target.llBottom = null;
    target.rlRootview = null;
    target.llForward = null;
    target.llCommentAll = null;
    target.llZan = null;
    target.chakanfanyi = null;
    target.fanyineirong = null;
    target.chakanfanyiprogressbar = null;
    target.ll_share = null;
    target.img_more = null;
  }
}
