/*
 * Binds TAddCardFromContactFragment's RecyclerView and SmartRefreshLayout from the layout, taking
 * the list id from com.zenbevel.base.R and the refresh layout id from com.zenbevel.ichat.R, each
 * required and type-checked. unbind clears both fields and throws if called a second time.
 */
package com.garlafen.fragments.card;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.base.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TAddCardFromContactFragment_ViewBinding implements Unbinder {
  private TAddCardFromContactFragment target;

  public TAddCardFromContactFragment_ViewBinding(TAddCardFromContactFragment target, View source) {
    this.target = target;

    target.rc = Utils.findRequiredViewAsType(source, R.id.rc, "field 'rc'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.zenbevel.ichat.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TAddCardFromContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rc = null;
    target.refreshLayout = null;
  }
}
