/*
 * Binds fourteen views of an InstantMessageActivity to its fields and releases them again through
 * ButterKnife's Unbinder interface. A constructor looks up each view id under a source view and
 * casts it to the field's type. unbind() later clears every field so the activity no longer refers
 * to those views.
 */
package com.zenbevel.ichat.ui.message;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;

public class InstantMessageActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null once unbind() has run, which is how a second unbind() is
   * detected.
   */
  private InstantMessageActivity target;

  public InstantMessageActivity_ViewBinding(InstantMessageActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set. A
    // required view missing from it makes the lookup fail.
    this(target, target.getWindow().getDecorView());
  }

  public InstantMessageActivity_ViewBinding(InstantMessageActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes ButterKnife throw,
    // with the quoted field name in the message.
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
    target.connectProgressbar = Utils.findRequiredViewAsType(source, R.id.connect_progressbar, "field 'connectProgressbar'", ProgressBar.class);
    target.cbTitleRight = Utils.findRequiredViewAsType(source, R.id.cb_title_right, "field 'cbTitleRight'", ImageView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.layoutTitleRight = Utils.findRequiredViewAsType(source, R.id.layout_title_right, "field 'layoutTitleRight'", LinearLayout.class);
    target.horizontalListView = Utils.findRequiredViewAsType(source, R.id.horizontal_list_view, "field 'horizontalListView'", RecyclerView.class);
    target.tFragmentSearchEdit = Utils.findRequiredViewAsType(source, R.id.t_fragment_search_edit, "field 'tFragmentSearchEdit'", EditText.class);
    target.tvCreateNewmessage = Utils.findRequiredViewAsType(source, R.id.tv_create_newmessage, "field 'tvCreateNewmessage'", CommonItemNoHeightView.class);
    target.tempTv = Utils.findRequiredViewAsType(source, R.id.temp_tv, "field 'tempTv'", TextView.class);
    target.lvRecentlyMessage = Utils.findRequiredViewAsType(source, R.id.lv_recently_message, "field 'lvRecentlyMessage'", RecyclerView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InstantMessageActivity target = this.target;
    // Only the first call finds a target. Any later call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the guard above holds even for the fields nulled
    // below.
    this.target = null;

    target.ivTitleLeft = null;
    target.tvTitleLeft = null;
    target.tvTitleCenter = null;
    target.connectProgressbar = null;
    target.cbTitleRight = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.layoutTitleRight = null;
    target.horizontalListView = null;
    target.tFragmentSearchEdit = null;
    target.tvCreateNewmessage = null;
    target.tempTv = null;
    target.lvRecentlyMessage = null;
    target.llRoot = null;
  }
}
