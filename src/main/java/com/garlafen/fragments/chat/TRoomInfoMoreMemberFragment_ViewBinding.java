/*
 * Connects the views of a TRoomInfoMoreMemberFragment layout to that fragment's fields and later
 * disconnects them. The constructor finds each view by id inside source, checks its type and
 * stores it in the matching field on the fragment. unbind sets the same ten fields back to null.
 * The constructor must run before the fragment reads any of these fields, and unbind may be called
 * only once for each binding object.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.sortlist.SideBar;
import com.zenbevel.ichat.view.MyLinearLayout;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;

public class TRoomInfoMoreMemberFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields were filled in. It becomes null after unbind, and that null is how a
   * second unbind call is detected.
   */
  private TRoomInfoMoreMemberFragment target;

  public TRoomInfoMoreMemberFragment_ViewBinding(TRoomInfoMoreMemberFragment target, View source) {
    this.target = target;

    // If the id is not in source, or the view is of another type, the lookup throws. The quoted
    // field description is used in that error message, so the layout must contain all ten ids with
    // the declared types.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", MyLinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.listMember = Utils.findRequiredViewAsType(source, R.id.list_member, "field 'listMember'", PullToRefreshSlideListView.class);
    target.sidebarView = Utils.findRequiredViewAsType(source, R.id.sidebar_view, "field 'sidebarView'", SideBar.class);
    target.textDialog = Utils.findRequiredViewAsType(source, R.id.text_dialog, "field 'textDialog'", TextView.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.back_image_view, "field 'backImageView'", ImageView.class);
    target.inputShapeView = Utils.findRequiredViewAsType(source, R.id.input_shape_view, "field 'inputShapeView'", EditText.class);
    target.sendView = Utils.findRequiredViewAsType(source, R.id.send_view, "field 'sendView'", TextView.class);
    target.footerInputLayout = Utils.findRequiredViewAsType(source, R.id.footer_input_layout, "field 'footerInputLayout'", MyLinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local variable before the field is cleared, so the lines below
    // can still reach the fragment to null its views.
    TRoomInfoMoreMemberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.rootLayout = null;
    target.etSearch = null;
    target.listMember = null;
    target.sidebarView = null;
    target.textDialog = null;
    target.backImageView = null;
    target.inputShapeView = null;
    target.sendView = null;
    target.footerInputLayout = null;
  }
}
