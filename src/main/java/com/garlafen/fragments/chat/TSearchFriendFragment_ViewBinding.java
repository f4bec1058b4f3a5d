/*
 * Assigns a label, a list and their container from an inflated layout to the fragment's fields,
 * and clears them in unbind; no listeners are involved.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for TSearchFriendFragment: binds the views of
 * layout/fragment_search_friend, in the form its annotation processor writes.
 */
public class TSearchFriendFragment_ViewBinding implements Unbinder {
  private TSearchFriendFragment target;

  @UiThread
  public TSearchFriendFragment_ViewBinding(TSearchFriendFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw IllegalStateException with the
    // quoted field name, so binding fails before the fragment can use a null field.
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
    target.rcPerson = Utils.findRequiredViewAsType(source, R.id.rc_person, "field 'rcPerson'", RecyclerView.class);
    target.llPerson = Utils.findRequiredViewAsType(source, R.id.ll_person, "field 'llPerson'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TSearchFriendFragment target = this.target;
    // target doubles as the unbound flag: the first unbind nulls it, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPerson = null;
    target.rcPerson = null;
    target.llPerson = null;
  }
}
