/*
 * Connects the views of TSearchChatContentFragment's layout to its fields and wires three of them
 * to its onViewClicked handler. The constructor looks up each id in source and stores the typed
 * view in the fragment field. For the clickable views it also keeps its own reference, so unbind
 * can still remove their listeners after the fragment fields are set to null. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TSearchChatContentFragment_ViewBinding implements Unbinder {
  private TSearchChatContentFragment target;

  /**
   * Kept apart from the fragment's tvPic field so the listener can still be removed in unbind,
   * because the fragment field is cleared first.
   */
  private View picView;

  private View fileView;

  private View chatRecodeView;

  public TSearchChatContentFragment_ViewBinding(final TSearchChatContentFragment target, View source) {
    this.target = target;

    target.tvSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_title, "field 'tvSearchTitle'", TextView.class);
    View view;
    // Finding the plain View and casting it in a separate step keeps the untyped view for the
    // listener. The description string names both the field and the method, for use in the error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_pic, "field 'tvPic' and method 'onViewClicked'");
    target.tvPic = Utils.castView(view, R.id.tv_pic, "field 'tvPic'", TextView.class);
    picView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession and passes the
    // others to onViewClicked with the clicked view, whose id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file, "field 'tvFile' and method 'onViewClicked'");
    target.tvFile = Utils.castView(view, R.id.tv_file, "field 'tvFile'", TextView.class);
    fileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat_recode, "field 'tvChatRecode' and method 'onViewClicked'");
    target.tvChatRecode = Utils.castView(view, R.id.tv_chat_recode, "field 'tvChatRecode'", TextView.class);
    chatRecodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvChatRecordTitle = Utils.findRequiredViewAsType(source, R.id.tv_chat_record_title, "field 'tvChatRecordTitle'", TextView.class);
    target.rcSearch = Utils.findRequiredViewAsType(source, R.id.rc_search, "field 'rcSearch'", RecyclerView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.llChatRecord = Utils.findRequiredViewAsType(source, R.id.ll_chat_record, "field 'llChatRecord'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TSearchChatContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearchTitle = null;
    target.tvPic = null;
    target.tvFile = null;
    target.tvChatRecode = null;
    target.tvChatRecordTitle = null;
    target.rcSearch = null;
    target.llBottom = null;
    target.llChatRecord = null;

    // Removing the listeners drops their references to the fragment before the saved views are
    // released.
    picView.setOnClickListener(null);
    picView = null;
    fileView.setOnClickListener(null);
    fileView = null;
    chatRecodeView.setOnClickListener(null);
    chatRecodeView = null;
  }
}
