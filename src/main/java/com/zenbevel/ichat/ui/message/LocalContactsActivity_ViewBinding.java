/*
 * Looks up eight views of the contact screen in the activity's layout, stores each in the matching
 * activity field, and wires the send and back views to the activity's click handlers. unbind
 * reverses this: it nulls every one of those fields and detaches both click listeners. Because
 * unbind clears the target it checks, it can run only once per binding.
 */
package com.zenbevel.ichat.ui.message;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.sortlist.SideBar;
import com.zenbevel.ichat.view.ClearEditText;
import com.zenbevel.ichat.view.MyLinearLayout;

public class LocalContactsActivity_ViewBinding implements Unbinder {
  private LocalContactsActivity target;

  /**
   * The send and back views are kept here only so that unbind can remove the listeners attached to
   * them.
   */
  private View view2131232202;

  private View view2131230824;

  @UiThread
  public LocalContactsActivity_ViewBinding(LocalContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalContactsActivity_ViewBinding(final LocalContactsActivity target, View source) {
    this.target = target;

    View view;
    target.searchEditView = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEditView'", ClearEditText.class);
    target.contactsListView = Utils.findRequiredViewAsType(source, R.id.contacts_list_view, "field 'contactsListView'", RecyclerView.class);
    target.sidebarView = Utils.findRequiredViewAsType(source, R.id.sidebar_view, "field 'sidebarView'", SideBar.class);
    target.textDialog = Utils.findRequiredViewAsType(source, R.id.text_dialog, "field 'textDialog'", TextView.class);
    target.inputShapeView = Utils.findRequiredViewAsType(source, R.id.input_shape_view, "field 'inputShapeView'", EditText.class);
    // findRequiredView throws if the id is missing from the layout, and the message string names
    // both the field and the handler for that error.
    view = Utils.findRequiredView(source, R.id.send_view, "field 'sendView' and method 'onSendMessageViewClicked'");
    target.sendView = Utils.castView(view, R.id.send_view, "field 'sendView'", TextView.class);
    view2131232202 = view;
    // The debouncing listener drops repeated clicks that arrive too quickly before forwarding to
    // the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMessageViewClicked();
      }
    });
    target.footerInputLayout = Utils.findRequiredViewAsType(source, R.id.footer_input_layout, "field 'footerInputLayout'", MyLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back_image_view, "field 'backImageView' and method 'onBackImageViewClicked'");
    target.backImageView = Utils.castView(view, R.id.back_image_view, "field 'backImageView'", ImageView.class);
    view2131230824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackImageViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalContactsActivity target = this.target;
    // A second unbind call reaches this check with target already null and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.searchEditView = null;
    target.contactsListView = null;
    target.sidebarView = null;
    target.textDialog = null;
    target.inputShapeView = null;
    target.sendView = null;
    target.footerInputLayout = null;
    target.backImageView = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    view2131232202.setOnClickListener(null);
    view2131232202 = null;
    view2131230824.setOnClickListener(null);
    view2131230824 = null;
  }
}
