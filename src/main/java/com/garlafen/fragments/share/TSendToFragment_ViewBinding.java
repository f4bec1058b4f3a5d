/*
 * Binds the eight view fields of TSendToFragment from the inflated layout, installs click
 * listeners on three of them, and undoes all of this in unbind. The constructor runs on the UI
 * thread for one inflated view tree, and unbind may be called only once.
 */
package com.garlafen.fragments.share;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.garlafen.view.ninegrid.TNineGridImageView;

/**
 * Binds the fields and routes clicks on tv_string, btn_cancel and btn_send to onViewClicked.
 * btn_send comes from com.zenbevel.im.R, so the switch case there must use that same id.
 */
public class TSendToFragment_ViewBinding implements Unbinder {
  private TSendToFragment target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners after the target
   * fields are cleared.
   */
  private View tvStringView;

  private View btnCancelView;

  private View btnSendView;

  @UiThread
  public TSendToFragment_ViewBinding(final TSendToFragment target, View source) {
    this.target = target;

    target.tvSendTo = Utils.findRequiredViewAsType(source, R.id.tv_send_to, "field 'tvSendTo'", TextView.class);
    target.userHeadImageView = Utils.findRequiredViewAsType(source, R.id.user_head_image_view, "field 'userHeadImageView'", TNineGridImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    // For clickable views, lookup and cast are split so that the same View both fills the field
    // and receives the listener; the local view is reused for each one.
    View view = Utils.findRequiredView(source, R.id.tv_string, "field 'tvString' and method 'onViewClicked'");
    target.tvString = Utils.castView(view, R.id.tv_string, "field 'tvString'", TextView.class);
    tvStringView = view;
    // DebouncingOnClickListener drops further clicks until its re-enable task runs on the main
    // thread, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.zenbevel.im.R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, com.zenbevel.im.R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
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
    TSendToFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSendTo = null;
    target.userHeadImageView = null;
    target.tvName = null;
    target.titleLayout = null;
    target.tvString = null;
    target.tvTips = null;
    target.btnCancel = null;
    target.btnSend = null;

    // Removing the listeners drops the anonymous classes' reference to the old target, so the
    // views no longer keep the fragment reachable.
    tvStringView.setOnClickListener(null);
    tvStringView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
