/*
 * Binds a TDialDetailFragment's view fields to views found in a source layout and wires six
 * clickable views to the fragment's onClick, then undoes both in unbind. The constructor resolves
 * each required id, stores the typed view in the fragment's field and, for clickable ids, also
 * keeps the raw view in this object so its listener can be removed later. The target reference is
 * the shared state: it is set once in the constructor and cleared first in unbind, so unbind works
 * only once and must follow construction.
 */
package com.garlafen.fragments.dial;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garlafen.view.ninegrid.TNineGridImageView;

public class TDialDetailFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to detect a second call.
   */
  private TDialDetailFragment target;

  /**
   * Each of these six fields holds a view that has a click listener, so unbind can detach the
   * listener after the fragment's own fields are nulled.
   */
  private View sendMessageClickView;

  private View callClickView;

  private View videoClickView;

  private View addBlackClickView;

  private View addFriendClickView;

  private View translateClickView;

  public TDialDetailFragment_ViewBinding(final TDialDetailFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this lookup fail with the quoted description
    // instead of leaving the field null.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", TNineGridImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAccid = Utils.findRequiredViewAsType(source, R.id.tv_accid, "field 'tvAccid'", TextView.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.tvSendMessage = Utils.findRequiredViewAsType(source, R.id.tv_send_message, "field 'tvSendMessage'", TextView.class);
    target.imgSendMessage = Utils.findRequiredViewAsType(source, R.id.img_send_message, "field 'imgSendMessage'", ImageView.class);
    View view;
    // The lookup and the cast are split because this view is needed twice: as the typed field and,
    // uncast, as the holder of the click listener.
    view = Utils.findRequiredView(source, R.id.ll_send_message, "field 'llSendMessage' and method 'onClick'");
    target.llSendMessage = Utils.castView(view, R.id.ll_send_message, "field 'llSendMessage'", LinearLayout.class);
    sendMessageClickView = view;
    // The debouncing listener drops further clicks until the main thread runs its reset, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners forward to the same target.onClick, which has to tell the views apart
        // by their id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall' and method 'onClick'");
    target.tvCall = Utils.castView(view, R.id.tv_call, "field 'tvCall'", TextView.class);
    callClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'tvVideo' and method 'onClick'");
    target.tvVideo = Utils.castView(view, R.id.tv_video, "field 'tvVideo'", TextView.class);
    videoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_translate = Utils.findRequiredViewAsType(source, R.id.tv_translate, "field 'tv_translate'", TextView.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.rcRecord = Utils.findRequiredViewAsType(source, R.id.rc_record, "field 'rcRecord'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_black, "field 'tvAddBlack' and method 'onClick'");
    target.tvAddBlack = Utils.castView(view, R.id.tv_add_black, "field 'tvAddBlack'", TextView.class);
    addBlackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_friend, "field 'tvAddFriend' and method 'onClick'");
    target.tvAddFriend = Utils.castView(view, R.id.tv_add_friend, "field 'tvAddFriend'", TextView.class);
    addFriendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id comes from the base module's R class, unlike the other ids here.
    target.coordinator = Utils.findRequiredViewAsType(source, com.zenbevel.base.R.id.coordinator, "field 'coordinator'", CoordinatorLayout.class);
    // ll_translate gets a listener but no fragment field, so translateClickView is the only
    // reference kept to it.
    view = Utils.findRequiredView(source, R.id.ll_translate, "method 'onClick'");
    translateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TDialDetailFragment target = this.target;
    // A second unbind fails fast instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means a failure in the steps below still leaves this binding
    // marked as cleared.
    this.target = null;

    target.imgHead = null;
    target.tvName = null;
    target.tvAccid = null;
    target.collapsingToolbar = null;
    target.tvSendMessage = null;
    target.imgSendMessage = null;
    target.llSendMessage = null;
    target.tvCall = null;
    target.tvVideo = null;
    target.tv_translate = null;
    target.appbarLayout = null;
    target.rcRecord = null;
    target.tvAddBlack = null;
    target.tvAddFriend = null;
    target.coordinator = null;

    // The anonymous listeners capture the fragment, so removing them stops these views from
    // holding on to it after unbind.
    sendMessageClickView.setOnClickListener(null);
    sendMessageClickView = null;
    callClickView.setOnClickListener(null);
    callClickView = null;
    videoClickView.setOnClickListener(null);
    videoClickView = null;
    addBlackClickView.setOnClickListener(null);
    addBlackClickView = null;
    addFriendClickView.setOnClickListener(null);
    addFriendClickView = null;
    translateClickView.setOnClickListener(null);
    translateClickView = null;
  }
}
