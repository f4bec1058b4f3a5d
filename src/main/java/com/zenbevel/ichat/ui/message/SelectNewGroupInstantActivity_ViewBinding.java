/*
 * Binds the views of SelectNewGroupInstantActivity's layout into the activity's fields and sends
 * clicks on three title views to its onClick. unbind undoes this. The constructor looks up each
 * view by id under a source view and throws if any is missing or of the wrong class. It stores
 * each view in the matching activity field and keeps its own reference to the three clickable
 * views, so unbind can later detach their listeners. unbind may run only once; a second call
 * throws.
 */
package com.zenbevel.ichat.ui.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.sortlist.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SelectNewGroupInstantActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private SelectNewGroupInstantActivity target;

  /**
   * The three View fields exist only so unbind can remove the click listeners set on them; this
   * one is the left title image.
   */
  private View view2131296851;

  private View view2131297602;

  private View view2131297606;

  /**
   * Searches from the window's decor view, so every required id must already be in the activity's
   * window when this runs; otherwise the lookups throw.
   */
  public SelectNewGroupInstantActivity_ViewBinding(SelectNewGroupInstantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectNewGroupInstantActivity_ViewBinding(final SelectNewGroupInstantActivity target,
      View source) {
    this.target = target;

    View view;
    // A view that has both a field and a click handler is fetched as a plain View, cast for the
    // field, kept, then given a listener. The description string goes into the exception message
    // if the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onClick'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    view2131296851 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so rapid taps give one onClick. All three clickable views call the same
    // target.onClick, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'onClick'");
    target.tvTitleLeft = Utils.castView(view, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
    view2131297602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with a field only use findRequiredViewAsType, which throws if the view is missing or
    // not of the stated class.
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
    target.connectProgressbar = Utils.findRequiredViewAsType(source, R.id.connect_progressbar, "field 'connectProgressbar'", ProgressBar.class);
    target.cbTitleRight = Utils.findRequiredViewAsType(source, R.id.cb_title_right, "field 'cbTitleRight'", ImageView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onClick'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    view2131297606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutTitleRight = Utils.findRequiredViewAsType(source, R.id.layout_title_right, "field 'layoutTitleRight'", LinearLayout.class);
    target.horizontalListView = Utils.findRequiredViewAsType(source, R.id.horizontal_list_view, "field 'horizontalListView'", RecyclerView.class);
    target.tvCreateNewmessage = Utils.findRequiredViewAsType(source, R.id.tv_create_newmessage, "field 'tvCreateNewmessage'", CommonItemNoHeightView.class);
    target.rlHeadviewInstantGroup = Utils.findRequiredViewAsType(source, R.id.rl_headview_instant_group, "field 'rlHeadviewInstantGroup'", RelativeLayout.class);
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.mTextDialog = Utils.findRequiredViewAsType(source, R.id.text_dialog, "field 'mTextDialog'", TextView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSideBar'", SideBar.class);
    target.searchEditView = Utils.findRequiredViewAsType(source, R.id.t_fragment_search_edit, "field 'searchEditView'", EditText.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectNewGroupInstantActivity target = this.target;
    // target is nulled just below, so a repeated unbind ends here with an exception instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field leaves the activity holding no references to the views.
    target.ivTitleLeft = null;
    target.tvTitleLeft = null;
    target.tvTitleCenter = null;
    target.connectProgressbar = null;
    target.cbTitleRight = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.layoutTitleRight = null;
    target.horizontalListView = null;
    target.tvCreateNewmessage = null;
    target.rlHeadviewInstantGroup = null;
    target.mPullToRefreshListView = null;
    target.mTextDialog = null;
    target.mSideBar = null;
    target.searchEditView = null;
    target.llRoot = null;

    // Each anonymous listener refers to the activity, so it is removed from its view before the
    // stored reference is dropped.
    view2131296851.setOnClickListener(null);
    view2131296851 = null;
    view2131297602.setOnClickListener(null);
    view2131297602 = null;
    view2131297606.setOnClickListener(null);
    view2131297606 = null;
  }
}
