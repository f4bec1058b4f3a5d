/*
 * Binds the title, group-name input, cancel and confirm views of an inflated layout to the
 * fragment, and routes clicks on the three text views to the fragment's one onViewClicked handler.
 * Each clickable view is also stored in a field of this binding so that unbind can detach its
 * listener. The edit text gets no listener. The handler must tell the three sources apart by the
 * View passed in.
 */
package com.garlafen.fragments.card;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for TNewCardGroupFragment: binds the views of
 * layout/dialog_new_crad_group and routes their clicks to the handlers, in the form its annotation
 * processor writes.
 */
public class TNewCardGroupFragment_ViewBinding implements Unbinder {
  private TNewCardGroupFragment target;

  /**
   * This field and the two below are used only by unbind; they hold the same views as
   * target.tvTitle, tvCancle and tvSure.
   */
  private View viewTvTitle;

  private View viewTvCancle;

  private View viewTvSure;

  @UiThread
  public TNewCardGroupFragment_ViewBinding(final TNewCardGroupFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when tv_title is missing, naming both
    // the field and the handler that depend on it.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTvTitle = view;
    // DebouncingOnClickListener ignores a click that arrives before clicking has been re-enabled
    // after the previous one, then calls doClick; the same handler serves all three views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etGroupname = Utils.findRequiredViewAsType(source, R.id.et_groupname, "field 'etGroupname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onViewClicked'");
    target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    viewTvCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    viewTvSure = view;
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
    TNewCardGroupFragment target = this.target;
    // target is the unbind guard: once it is nulled, further calls throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etGroupname = null;
    target.tvCancle = null;
    target.tvSure = null;

    // Removing the listeners releases the fragment captured by each anonymous listener; the view
    // fields are nulled afterwards.
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewTvCancle.setOnClickListener(null);
    viewTvCancle = null;
    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
  }
}
