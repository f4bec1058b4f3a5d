/*
 * Attaches TMucFileDetailFragment's ten bound fields to views found in a source view and removes
 * them again in unbind. The three clickable views are also kept in this class's own fields. That
 * way unbind can strip their listeners after the fragment's fields have been nulled. Each listener
 * passes the clicked view to onViewClicked, which dispatches on the view's id.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zenbevel.ichat.R;

/**
 * Binds the views of TMucFileDetailFragment and routes clicks on item_file_type, btn_muc_down and
 * muc_dateils_stop to onViewClicked. No other id gets a listener here.
 */
public class TMucFileDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which marks the binding as cleared.
   */
  private TMucFileDetailFragment target;

  /**
   * Kept here as well as on the fragment, so the listener can still be removed in unbind after the
   * fragment's field is nulled.
   */
  private View itemFileTypeView;

  private View btnMucDownView;

  private View mucDateilsStopView;

  public TMucFileDetailFragment_ViewBinding(final TMucFileDetailFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. findRequiredView fetches it untyped and castView then checks
    // its class. The message names both the field and the method, so a missing id is reported for
    // both.
    View view;
    target.itemFileInco = Utils.findRequiredViewAsType(source, R.id.item_file_inco, "field 'itemFileInco'", ImageView.class);
    target.itemFileName = Utils.findRequiredViewAsType(source, R.id.item_file_name, "field 'itemFileName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_file_type, "field 'itemFileType' and method 'onViewClicked'");
    target.itemFileType = Utils.castView(view, R.id.item_file_type, "field 'itemFileType'", TextView.class);
    itemFileTypeView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread
    // runs the re-enable it posts. A fast double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_muc_down, "field 'btnMucDown' and method 'onViewClicked'");
    target.btnMucDown = Utils.castView(view, R.id.btn_muc_down, "field 'btnMucDown'", Button.class);
    btnMucDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mucDateilsSize = Utils.findRequiredViewAsType(source, R.id.muc_dateils_size, "field 'mucDateilsSize'", TextView.class);
    target.numberProgressBar = Utils.findRequiredViewAsType(source, R.id.number_progress_bar, "field 'numberProgressBar'", NumberProgressBar.class);
    view = Utils.findRequiredView(source, R.id.muc_dateils_stop, "field 'mucDateilsStop' and method 'onViewClicked'");
    target.mucDateilsStop = Utils.castView(view, R.id.muc_dateils_stop, "field 'mucDateilsStop'", ImageView.class);
    mucDateilsStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mucDateilsRlPro = Utils.findRequiredViewAsType(source, R.id.muc_dateils_rl_pro, "field 'mucDateilsRlPro'", RelativeLayout.class);
    target.llItemFile = Utils.findRequiredViewAsType(source, R.id.ll_item_file, "field 'llItemFile'", LinearLayout.class);
    target.activityMucFile = Utils.findRequiredViewAsType(source, R.id.activity_muc_file, "field 'activityMucFile'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TMucFileDetailFragment target = this.target;
    // A second call finds target already null and fails, so each binding is unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemFileInco = null;
    target.itemFileName = null;
    target.itemFileType = null;
    target.btnMucDown = null;
    target.mucDateilsSize = null;
    target.numberProgressBar = null;
    target.mucDateilsStop = null;
    target.mucDateilsRlPro = null;
    target.llItemFile = null;
    target.activityMucFile = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous classes that capture target.
    itemFileTypeView.setOnClickListener(null);
    itemFileTypeView = null;
    btnMucDownView.setOnClickListener(null);
    btnMucDownView = null;
    mucDateilsStopView.setOnClickListener(null);
    mucDateilsStopView = null;
  }
}
