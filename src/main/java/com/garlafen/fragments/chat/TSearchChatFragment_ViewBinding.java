/*
 * ButterKnife binding for TSearchChatFragment: the constructor finds each required view by id and
 * stores it in the fragment's fields, and it wires the four "more" TextViews to the fragment's
 * onClick through debouncing listeners. unbind clears those fields and detaches the listeners. The
 * fragment's collection callback relies on the cleared fields, since it checks rcCollect for null.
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

public class TSearchChatFragment_ViewBinding implements Unbinder {
  private TSearchChatFragment target;

  private View viewTvPersonMore;

  private View viewTvCollectMore;

  private View viewTvRecordMore;

  private View viewTvGroupMore;

  /**
   * findRequiredView and findRequiredViewAsType fail if an id is missing from the layout or has a
   * different view type, so the layout must contain every id bound here.
   */
  public TSearchChatFragment_ViewBinding(final TSearchChatFragment target, View source) {
    this.target = target;

    View view;
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
    target.rcPerson = Utils.findRequiredViewAsType(source, R.id.rc_person, "field 'rcPerson'", RecyclerView.class);
    // The view is kept in a field so unbind can later remove its click listener.
    view = Utils.findRequiredView(source, R.id.tv_person_more, "field 'tvPersonMore' and method 'onClick'");
    target.tvPersonMore = Utils.castView(view, R.id.tv_person_more, "field 'tvPersonMore'", TextView.class);
    viewTvPersonMore = view;
    // DebouncingOnClickListener forwards a click to onClick and drops clicks that come too soon
    // after one it has already handled, which avoids opening the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPerson = Utils.findRequiredViewAsType(source, R.id.ll_person, "field 'llPerson'", LinearLayout.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.rcGroup = Utils.findRequiredViewAsType(source, R.id.rc_group, "field 'rcGroup'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_group_more, "field 'tvGroupMore' and method 'onClick'");
    target.tvGroupMore = Utils.castView(view, R.id.tv_group_more, "field 'tvGroupMore'", TextView.class);
    viewTvGroupMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    target.rcCollect = Utils.findRequiredViewAsType(source, R.id.rc_collect, "field 'rcCollect'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_collect_more, "field 'tvCollectMore' and method 'onClick'");
    target.tvCollectMore = Utils.castView(view, R.id.tv_collect_more, "field 'tvCollectMore'", TextView.class);
    viewTvCollectMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.rcRecord = Utils.findRequiredViewAsType(source, R.id.rc_record, "field 'rcRecord'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_record_more, "field 'tvRecordMore' and method 'onClick'");
    target.tvRecordMore = Utils.castView(view, R.id.tv_record_more, "field 'tvRecordMore'", TextView.class);
    viewTvRecordMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llChatRecord = Utils.findRequiredViewAsType(source, R.id.ll_chat_record, "field 'llChatRecord'", LinearLayout.class);
    target.llPersonBottom = Utils.findRequiredViewAsType(source, R.id.ll_person_bottom, "field 'llPersonBottom'", LinearLayout.class);
    target.llGroupBottom = Utils.findRequiredViewAsType(source, R.id.ll_group_bottom, "field 'llGroupBottom'", LinearLayout.class);
    target.llRecordBottom = Utils.findRequiredViewAsType(source, R.id.ll_record_bottom, "field 'llRecordBottom'", LinearLayout.class);
    target.llCollectBottom = Utils.findRequiredViewAsType(source, R.id.ll_collect_bottom, "field 'llCollectBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TSearchChatFragment target = this.target;
    // The binding can be used once: clearing target here makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fragment's fields to null lets late callbacks detect that the views are gone, as
    // searchCollectData does with rcCollect.
    target.tvPerson = null;
    target.rcPerson = null;
    target.tvPersonMore = null;
    target.llPerson = null;
    target.tvGroup = null;
    target.rcGroup = null;
    target.tvGroupMore = null;
    target.llGroup = null;
    target.tvCollect = null;
    target.rcCollect = null;
    target.tvCollectMore = null;
    target.llCollect = null;
    target.tvRecord = null;
    target.rcRecord = null;
    target.tvRecordMore = null;
    target.llChatRecord = null;
    target.llPersonBottom = null;
    target.llGroupBottom = null;
    target.llRecordBottom = null;
    target.llCollectBottom = null;

    // Removing the listeners stops the views from calling back into the fragment after unbinding,
    // and setting the fields to null releases the views.
    viewTvPersonMore.setOnClickListener(null);
    viewTvPersonMore = null;
    viewTvCollectMore.setOnClickListener(null);
    viewTvCollectMore = null;
    viewTvRecordMore.setOnClickListener(null);
    viewTvRecordMore = null;
    viewTvGroupMore.setOnClickListener(null);
    viewTvGroupMore = null;
  }
}
