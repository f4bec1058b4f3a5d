/*
 * Connects the views of a TMucRoomInfoFragment layout to the fragment's fields and sends clicks on
 * most of them to target.onViewClicked. The constructor looks up each id in the inflated source
 * view, casts it to the field's type and assigns it. For a clickable view it also keeps the view
 * in a private field and attaches a debouncing listener. unbind undoes this in a fixed order: it
 * clears the target link, nulls every fragment field, then detaches and drops each kept view's
 * listener. It may be called only once per binding.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.SwitchButton;

/**
 * One instance per bound fragment view; the caller keeps it as an Unbinder and calls unbind when
 * the view is torn down.
 */
public class TMucRoomInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind also uses it to detect a second call.
   */
  private TMucRoomInfoFragment target;

  /**
   * Each of the nineteen fields below keeps a view that received a click listener. It is kept only
   * so unbind can remove that listener; views without a listener get no such field.
   */
  private View imgNocoverView;
  private View tvRoomNameView;
  private View rlCoverView;
  private View civMemberView;
  private View civQrView;
  private View civNoticeView;
  private View tvNoticeView;
  private View civFileView;
  private View civRemarkView;
  private View civGroupView;
  private View civHistoryChatView;
  private View switchNopullView;
  private View switchTopView;
  private View civGroupManageView;
  private View civMyNicknameView;
  private View switchShowNicknameView;
  private View tvDeleteChatHistoryView;
  private View tvQuitGroupView;
  private View tvReportGroupView;

  /**
   * Every id looked up here must exist in source. Utils.findRequiredView throws an
   * IllegalStateException naming the field from its description string, so a layout without one of
   * these views fails at bind time instead of causing a later null dereference.
   */
  public TMucRoomInfoFragment_ViewBinding(final TMucRoomInfoFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: looked up, cast into the fragment field, saved in the
    // matching private field, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.img_nocover, "field 'imgNocover' and method 'onViewClicked'");
    target.imgNocover = Utils.castView(view, R.id.img_nocover, "field 'imgNocover'", ImageView.class);
    imgNocoverView = view;
    // The listener passes the clicked view p0 along, so a single fragment method receives every
    // click bound in this constructor. The debouncing base class ignores a second click that
    // arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field is a plain View, so no cast is needed, and it gets no listener.
    target.viewCoverGradient = Utils.findRequiredView(source, R.id.view_cover_gradient, "field 'viewCoverGradient'");
    view = Utils.findRequiredView(source, R.id.tv_room_name, "field 'tvRoomName' and method 'onViewClicked'");
    target.tvRoomName = Utils.castView(view, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    tvRoomNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cover, "field 'rlCover' and method 'onViewClicked'");
    target.rlCover = Utils.castView(view, R.id.rl_cover, "field 'rlCover'", RelativeLayout.class);
    rlCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_member, "field 'civMember' and method 'onViewClicked'");
    target.civMember = Utils.castView(view, R.id.civ_member, "field 'civMember'", CommonItemNoHeightView.class);
    civMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does lookup and cast in one call; used for display-only views that
    // need no saved reference.
    target.rcMember = Utils.findRequiredViewAsType(source, R.id.rc_member, "field 'rcMember'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.civ_qr, "field 'civQr' and method 'onViewClicked'");
    target.civQr = Utils.castView(view, R.id.civ_qr, "field 'civQr'", CommonItemNoHeightView.class);
    civQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_notice, "field 'civNotice' and method 'onViewClicked'");
    target.civNotice = Utils.castView(view, R.id.civ_notice, "field 'civNotice'", CommonItemNoHeightView.class);
    civNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_notice, "field 'tvNotice' and method 'onViewClicked'");
    target.tvNotice = Utils.castView(view, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    tvNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_file, "field 'civFile' and method 'onViewClicked'");
    target.civFile = Utils.castView(view, R.id.civ_file, "field 'civFile'", CommonItemNoHeightView.class);
    civFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_remark, "field 'civRemark' and method 'onViewClicked'");
    target.civRemark = Utils.castView(view, R.id.civ_remark, "field 'civRemark'", CommonItemNoHeightView.class);
    civRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_group, "field 'civGroup' and method 'onViewClicked'");
    target.civGroup = Utils.castView(view, R.id.civ_group, "field 'civGroup'", CommonItemNoHeightView.class);
    civGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_history_chat, "field 'civHistoryChat' and method 'onViewClicked'");
    target.civHistoryChat = Utils.castView(view, R.id.civ_history_chat, "field 'civHistoryChat'", CommonItemNoHeightView.class);
    civHistoryChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The label gets no listener; clicks on the switch next to it are bound as switchNopull below.
    target.tvNopull = Utils.findRequiredViewAsType(source, R.id.tv_nopull, "field 'tvNopull'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_nopull, "field 'switchNopull' and method 'onViewClicked'");
    // The switch is bound with a click listener, so its toggles also reach onViewClicked; its
    // state is read there, not here.
    target.switchNopull = Utils.castView(view, R.id.switch_nopull, "field 'switchNopull'", SwitchButton.class);
    switchNopullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These container and label views are only assigned, so the fragment can change or hide them;
    // none of them reacts to clicks.
    target.noPul = Utils.findRequiredViewAsType(source, R.id.no_pul, "field 'noPul'", LinearLayout.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_top, "field 'switchTop' and method 'onViewClicked'");
    target.switchTop = Utils.castView(view, R.id.switch_top, "field 'switchTop'", SwitchButton.class);
    switchTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.civ_group_manage, "field 'civGroupManage' and method 'onViewClicked'");
    target.civGroupManage = Utils.castView(view, R.id.civ_group_manage, "field 'civGroupManage'", CommonItemNoHeightView.class);
    civGroupManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_my_nickname, "field 'civMyNickname' and method 'onViewClicked'");
    target.civMyNickname = Utils.castView(view, R.id.civ_my_nickname, "field 'civMyNickname'", CommonItemNoHeightView.class);
    civMyNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShowNickname = Utils.findRequiredViewAsType(source, R.id.tv_show_nickname, "field 'tvShowNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_show_nickname, "field 'switchShowNickname' and method 'onViewClicked'");
    target.switchShowNickname = Utils.castView(view, R.id.switch_show_nickname, "field 'switchShowNickname'", SwitchButton.class);
    switchShowNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llShowNickname = Utils.findRequiredViewAsType(source, R.id.ll_show_nickname, "field 'llShowNickname'", LinearLayout.class);
    // The three trailing text actions follow the same pattern: cast, keep and send the click to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_delete_chat_history, "field 'tvDeleteChatHistory' and method 'onViewClicked'");
    target.tvDeleteChatHistory = Utils.castView(view, R.id.tv_delete_chat_history, "field 'tvDeleteChatHistory'", TextView.class);
    tvDeleteChatHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit_group, "field 'tvQuitGroup' and method 'onViewClicked'");
    target.tvQuitGroup = Utils.castView(view, R.id.tv_quit_group, "field 'tvQuitGroup'", TextView.class);
    tvQuitGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_report_group, "field 'tvReportGroup' and method 'onViewClicked'");
    target.tvReportGroup = Utils.castView(view, R.id.tv_report_group, "field 'tvReportGroup'", TextView.class);
    tvReportGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the fragment's fields so it cannot touch views of a destroyed layout, and removes the
   * listeners, which capture target.
   */
  @Override
  public void unbind() {
    TMucRoomInfoFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched; if a later step throws, the binding still counts as
    // released.
    this.target = null;

    // These nulls match the constructor's assignments one for one; a field added there must also
    // be cleared here.
    target.imgNocover = null;
    target.viewCoverGradient = null;
    target.tvRoomName = null;
    target.rlCover = null;
    target.civMember = null;
    target.rcMember = null;
    target.civQr = null;
    target.civNotice = null;
    target.tvNotice = null;
    target.civFile = null;
    target.civRemark = null;
    target.civGroup = null;
    target.civHistoryChat = null;
    target.tvNopull = null;
    target.switchNopull = null;
    target.noPul = null;
    target.tvTop = null;
    target.switchTop = null;
    target.llTop = null;
    target.civGroupManage = null;
    target.civMyNickname = null;
    target.tvShowNickname = null;
    target.switchShowNickname = null;
    target.llShowNickname = null;
    target.tvDeleteChatHistory = null;
    target.tvQuitGroup = null;
    target.tvReportGroup = null;

    // Setting the listener to null drops the view's reference to the anonymous listener and,
    // through it, to the fragment. Nulling the saved field then releases the view from this
    // object.
    imgNocoverView.setOnClickListener(null);
    imgNocoverView = null;
    tvRoomNameView.setOnClickListener(null);
    tvRoomNameView = null;
    rlCoverView.setOnClickListener(null);
    rlCoverView = null;
    civMemberView.setOnClickListener(null);
    civMemberView = null;
    civQrView.setOnClickListener(null);
    civQrView = null;
    civNoticeView.setOnClickListener(null);
    civNoticeView = null;
    tvNoticeView.setOnClickListener(null);
    tvNoticeView = null;
    civFileView.setOnClickListener(null);
    civFileView = null;
    civRemarkView.setOnClickListener(null);
    civRemarkView = null;
    civGroupView.setOnClickListener(null);
    civGroupView = null;
    civHistoryChatView.setOnClickListener(null);
    civHistoryChatView = null;
    switchNopullView.setOnClickListener(null);
    switchNopullView = null;
    switchTopView.setOnClickListener(null);
    switchTopView = null;
    civGroupManageView.setOnClickListener(null);
    civGroupManageView = null;
    civMyNicknameView.setOnClickListener(null);
    civMyNicknameView = null;
    switchShowNicknameView.setOnClickListener(null);
    switchShowNicknameView = null;
    tvDeleteChatHistoryView.setOnClickListener(null);
    tvDeleteChatHistoryView = null;
    tvQuitGroupView.setOnClickListener(null);
    tvQuitGroupView = null;
    // This is the last clickable view; after it no reference from this object to the fragment or
    // its views remains.
    tvReportGroupView.setOnClickListener(null);
    tvReportGroupView = null;
  }
}
