/*
 * Connects the views found under a root view to fields of a TPersonInfoFragment and sends taps on
 * seventeen of them to the fragment's single onViewClicked method. The constructor does every
 * lookup in one pass. It writes each typed view into the fragment and keeps every clickable view
 * in a private field of its own. unbind undoes this: it drops the fragment reference, clears the
 * fragment's view fields and detaches each stored listener. So the constructor runs once before
 * unbind, and unbind may run only once.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.SwitchButton;
import com.garlafen.view.ninegrid.TNineGridImageView;

/**
 * One instance serves one bound view tree. Its state is the target plus the clickable views, all
 * non-null from the end of the constructor until unbind.
 */
public class TPersonInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views and clicks. It becomes null in unbind, which is how a
   * second unbind call is detected and rejected.
   */
  private TPersonInfoFragment target;

  /**
   * Kept only so unbind can remove the listener set on this view. Every other ...Click field below
   * follows the same pattern.
   */
  private View imgHeadClick;

  private View tvAccidClick;

  private View llPersonInfoClick;

  private View llRemarkClick;

  private View rcTimeClick;

  private View llTimeClick;

  private View civGetChatContentClick;

  private View civMoreClick;

  private View civDeleteChatContentClick;

  private View tvStrangerClick;

  private View llSendMessageClick;

  private View llVideoClick;

  private View switchNoPushClick;

  private View switchTopClick;

  private View llGroupingClick;

  private View civTimeAuthorityClick;

  private View tvReportClick;

  /**
   * source must be the inflated root that holds every id looked up here. Utils.findRequiredView
   * throws IllegalStateException naming the field when an id is absent, and castView throws the
   * same exception when a view has another class. A layout mismatch therefore fails here, not
   * later as a null field in the fragment.
   */
  public TPersonInfoFragment_ViewBinding(final TPersonInfoFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. The view is looked up untyped first so the same reference
    // can be cast into the fragment field, stored for unbind and given a listener.
    View view;
    // The description string is used only to build the error message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", TNineGridImageView.class);
    imgHeadClick = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by posting a task to the view. After one tap, any further tap on any bound view is ignored
    // until that posted task runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same method with the tapped view, so onViewClicked has to tell
        // the views apart by their ids.
        target.onViewClicked(p0);
      }
    });
    // Display-only views need no listener. findRequiredViewAsType does the lookup and the cast in
    // one call, and nothing is kept for unbind.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgGender = Utils.findRequiredViewAsType(source, R.id.img_gender, "field 'imgGender'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_accid, "field 'tvAccid' and method 'onViewClicked'");
    target.tvAccid = Utils.castView(view, R.id.tv_accid, "field 'tvAccid'", TextView.class);
    tvAccidClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLocalPosition = Utils.findRequiredViewAsType(source, R.id.tv_local_position, "field 'tvLocalPosition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_person_info, "field 'llPersonInfo' and method 'onViewClicked'");
    target.llPersonInfo = Utils.castView(view, R.id.ll_person_info, "field 'llPersonInfo'", LinearLayout.class);
    llPersonInfoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRemarkTitle = Utils.findRequiredViewAsType(source, R.id.tv_remark_title, "field 'tvRemarkTitle'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_remark, "field 'llRemark' and method 'onViewClicked'");
    target.llRemark = Utils.castView(view, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    llRemarkClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rc_time, "field 'rcTime' and method 'onViewClicked'");
    // The click listener is set on the RecyclerView itself, not on its rows.
    target.rcTime = Utils.castView(view, R.id.rc_time, "field 'rcTime'", RecyclerView.class);
    rcTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "field 'llTime' and method 'onViewClicked'");
    target.llTime = Utils.castView(view, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    llTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvInwayTitle = Utils.findRequiredViewAsType(source, R.id.tv_inway_title, "field 'tvInwayTitle'", TextView.class);
    target.tvInWay = Utils.findRequiredViewAsType(source, R.id.tv_in_way, "field 'tvInWay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.civ_get_chat_content, "field 'civGetChatContent' and method 'onViewClicked'");
    target.civGetChatContent = Utils.castView(view, R.id.civ_get_chat_content, "field 'civGetChatContent'", CommonItemNoHeightView.class);
    civGetChatContentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_more, "field 'civMore' and method 'onViewClicked'");
    target.civMore = Utils.castView(view, R.id.civ_more, "field 'civMore'", CommonItemNoHeightView.class);
    civMoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_delete_chat_content, "field 'civDeleteChatContent' and method 'onViewClicked'");
    target.civDeleteChatContent = Utils.castView(view, R.id.civ_delete_chat_content, "field 'civDeleteChatContent'", CommonItemNoHeightView.class);
    civDeleteChatContentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSendMessage = Utils.findRequiredViewAsType(source, R.id.tv_send_message, "field 'tvSendMessage'", TextView.class);
    target.tvToVideo = Utils.findRequiredViewAsType(source, R.id.tv_to_video, "field 'tvToVideo'", TextView.class);
    // Container views such as this one are bound so the fragment can reach them, but they get no
    // click handling.
    target.llFriend = Utils.findRequiredViewAsType(source, R.id.ll_friend, "field 'llFriend'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_stranger, "field 'tvStranger' and method 'onViewClicked'");
    target.tvStranger = Utils.castView(view, R.id.tv_stranger, "field 'tvStranger'", TextView.class);
    tvStrangerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_message, "field 'llSendMessage' and method 'onViewClicked'");
    target.llSendMessage = Utils.castView(view, R.id.ll_send_message, "field 'llSendMessage'", LinearLayout.class);
    llSendMessageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_video, "field 'llVideo' and method 'onViewClicked'");
    target.llVideo = Utils.castView(view, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    llVideoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llInwayTitle = Utils.findRequiredViewAsType(source, R.id.ll_inway_title, "field 'llInwayTitle'", LinearLayout.class);
    target.tvNoPush = Utils.findRequiredViewAsType(source, R.id.tv_no_push, "field 'tvNoPush'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_no_push, "field 'switchNoPush' and method 'onViewClicked'");
    // The SwitchButton gets a plain click listener, so the fragment receives taps rather than
    // checked-state change callbacks.
    target.switchNoPush = Utils.castView(view, R.id.switch_no_push, "field 'switchNoPush'", SwitchButton.class);
    switchNoPushClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNoPush = Utils.findRequiredViewAsType(source, R.id.ll_no_push, "field 'llNoPush'", LinearLayout.class);
    target.llDeleteChatContent = Utils.findRequiredViewAsType(source, R.id.ll_delete_chat_content, "field 'llDeleteChatContent'", LinearLayout.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'llMessage'", LinearLayout.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_top, "field 'switchTop' and method 'onViewClicked'");
    target.switchTop = Utils.castView(view, R.id.switch_top, "field 'switchTop'", SwitchButton.class);
    switchTopClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llStranger = Utils.findRequiredViewAsType(source, R.id.ll_stranger, "field 'llStranger'", LinearLayout.class);
    target.tvGroupingTitle = Utils.findRequiredViewAsType(source, R.id.tv_grouping_title, "field 'tvGroupingTitle'", TextView.class);
    target.tvGrouping = Utils.findRequiredViewAsType(source, R.id.tv_grouping, "field 'tvGrouping'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_grouping, "field 'llGrouping' and method 'onViewClicked'");
    target.llGrouping = Utils.castView(view, R.id.ll_grouping, "field 'llGrouping'", LinearLayout.class);
    llGroupingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_time_authority, "field 'civTimeAuthority' and method 'onViewClicked'");
    target.civTimeAuthority = Utils.castView(view, R.id.civ_time_authority, "field 'civTimeAuthority'", CommonItemNoHeightView.class);
    civTimeAuthorityClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTimeAuthority = Utils.findRequiredViewAsType(source, R.id.ll_time_authority, "field 'llTimeAuthority'", LinearLayout.class);
    // tv_report is wired for clicks only, and no fragment field receives it. unbind therefore has
    // nothing to null on the fragment for it and only removes its listener.
    view = Utils.findRequiredView(source, R.id.tv_report, "method 'onViewClicked'");
    tvReportClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must run once, after the constructor. A second call throws IllegalStateException because
   * target is already null.
   */
  @Override
  public void unbind() {
    TPersonInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other step. If a later step threw, a repeat call would still be
    // rejected rather than running half the cleanup again.
    this.target = null;

    // Nulling the fragment's fields lets the old views be collected while the fragment object
    // lives on. Any later use of these fields fails with a null reference instead of touching a
    // detached view.
    target.imgHead = null;
    target.tvName = null;
    target.imgGender = null;
    target.tvAccid = null;
    target.tvLocalPosition = null;
    target.llPersonInfo = null;
    target.tvRemarkTitle = null;
    target.tvRemark = null;
    target.llRemark = null;
    target.tvTime = null;
    target.rcTime = null;
    target.llTime = null;
    target.tvInwayTitle = null;
    target.tvInWay = null;
    target.civGetChatContent = null;
    target.civMore = null;
    target.civDeleteChatContent = null;
    target.tvSendMessage = null;
    target.tvToVideo = null;
    target.llFriend = null;
    target.tvStranger = null;
    target.llSendMessage = null;
    target.llVideo = null;
    target.llInwayTitle = null;
    target.tvNoPush = null;
    target.switchNoPush = null;
    target.llNoPush = null;
    target.llDeleteChatContent = null;
    target.llMessage = null;
    target.tvTop = null;
    target.switchTop = null;
    target.llTop = null;
    target.llStranger = null;
    target.tvGroupingTitle = null;
    target.tvGrouping = null;
    target.llGrouping = null;
    target.civTimeAuthority = null;
    target.llTimeAuthority = null;

    // Each listener's anonymous class holds the fragment through the captured target. Removing the
    // listener breaks the view-to-fragment reference, and the stored view is then dropped.
    imgHeadClick.setOnClickListener(null);
    imgHeadClick = null;
    tvAccidClick.setOnClickListener(null);
    tvAccidClick = null;
    llPersonInfoClick.setOnClickListener(null);
    llPersonInfoClick = null;
    llRemarkClick.setOnClickListener(null);
    llRemarkClick = null;
    rcTimeClick.setOnClickListener(null);
    rcTimeClick = null;
    llTimeClick.setOnClickListener(null);
    llTimeClick = null;
    civGetChatContentClick.setOnClickListener(null);
    civGetChatContentClick = null;
    civMoreClick.setOnClickListener(null);
    civMoreClick = null;
    civDeleteChatContentClick.setOnClickListener(null);
    civDeleteChatContentClick = null;
    tvStrangerClick.setOnClickListener(null);
    tvStrangerClick = null;
    llSendMessageClick.setOnClickListener(null);
    llSendMessageClick = null;
    llVideoClick.setOnClickListener(null);
    llVideoClick = null;
    switchNoPushClick.setOnClickListener(null);
    switchNoPushClick = null;
    switchTopClick.setOnClickListener(null);
    switchTopClick = null;
    llGroupingClick.setOnClickListener(null);
    llGroupingClick = null;
    civTimeAuthorityClick.setOnClickListener(null);
    civTimeAuthorityClick = null;
    tvReportClick.setOnClickListener(null);
    tvReportClick = null;
  }
}
