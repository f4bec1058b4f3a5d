/*
 * Binds the title bar, contact list, side index, selection strip, search box and header row of the
 * contact-picking screen to fields of SelectNewContactsActivity. Three views send their clicks to
 * the activity's single onClick with the tapped view: the left title icon, the left title text and
 * the instant-group header. Those three views are kept so that unbind, allowed once, can remove
 * their listeners after nulling every field.
 */
package com.zenbevel.ichat.ui.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.sortlist.SideBar;

/**
 * The view binding ButterKnife looks up for SelectNewContactsActivity: binds the views of
 * layout/activity_newchat_person_selected and routes their clicks to the handlers, in the form its
 * annotation processor writes.
 */
public class SelectNewContactsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which marks the bindings as already cleared.
   */
  private SelectNewContactsActivity target;

  /**
   * The left title icon, kept only so unbind can clear its click listener.
   */
  private View view7f0a00fc;

  /**
   * The left title text, kept only so unbind can clear its click listener.
   */
  private View view7f0a0271;

  /**
   * The instant-group header row, kept only so unbind can clear its click listener.
   */
  private View view7f0a0291;

  /**
   * Searches from the window's decor view, so it must run after setContentView. Before that the
   * layout's views are absent and the required lookups throw.
   */
  @UiThread
  public SelectNewContactsActivity_ViewBinding(SelectNewContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectNewContactsActivity_ViewBinding(final SelectNewContactsActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate steps here because the same view also gets a listener. A
    // missing id or a wrong class throws IllegalStateException.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onClick'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    view7f0a00fc = view;
    // All three listeners debounce: a click is dropped until the main thread re-enables clicks, so
    // a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'onClick'");
    target.tvTitleLeft = Utils.castView(view, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
    view7f0a0271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    // cbTitleRight is bound as an ImageView, so the layout's view with this id must be an
    // ImageView or a subclass.
    target.cbTitleRight = Utils.findRequiredViewAsType(source, R.id.cb_title_right, "field 'cbTitleRight'", ImageView.class);
    target.layoutTitleRight = Utils.findRequiredViewAsType(source, R.id.layout_title_right, "field 'layoutTitleRight'", LinearLayout.class);
    target.connectProgressbar = Utils.findRequiredViewAsType(source, R.id.connect_progressbar, "field 'connectProgressbar'", ProgressBar.class);
    // The list must be a PullToRefreshListView in the layout, or the type check throws.
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSideBar'", SideBar.class);
    target.mTextDialog = Utils.findRequiredViewAsType(source, R.id.text_dialog, "field 'mTextDialog'", TextView.class);
    target.horizontalListView = Utils.findRequiredViewAsType(source, R.id.horizontal_list_view, "field 'horizontalListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_headview_instant_group, "field 'rlHeadviewInstantGroup' and method 'onClick'");
    target.rlHeadviewInstantGroup = Utils.castView(view, R.id.rl_headview_instant_group, "field 'rlHeadviewInstantGroup'", RelativeLayout.class);
    view7f0a0291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchEditView = Utils.findRequiredViewAsType(source, R.id.t_fragment_search_edit, "field 'searchEditView'", EditText.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    // Bound as CommonItemNoHeightView, so a view of another class under this id fails the type
    // check.
    target.tvCreateNewmessage = Utils.findRequiredViewAsType(source, R.id.tv_create_newmessage, "field 'tvCreateNewmessage'", CommonItemNoHeightView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectNewContactsActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views of the torn-down layout.
    target.ivTitleLeft = null;
    target.tvTitleCenter = null;
    target.tvTitleLeft = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.cbTitleRight = null;
    target.layoutTitleRight = null;
    target.connectProgressbar = null;
    target.mPullToRefreshListView = null;
    target.mSideBar = null;
    target.mTextDialog = null;
    target.horizontalListView = null;
    target.rlHeadviewInstantGroup = null;
    target.searchEditView = null;
    target.llRoot = null;
    target.tvCreateNewmessage = null;

    // Removing each listener ends the link from the view back to the activity, which the anonymous
    // listener held.
    view7f0a00fc.setOnClickListener(null);
    view7f0a00fc = null;
    view7f0a0271.setOnClickListener(null);
    view7f0a0271 = null;
    view7f0a0291.setOnClickListener(null);
    view7f0a0291 = null;
  }
}
