/*
 * Binds the fragment's view fields and click handlers to views in its layout, and releases them
 * again. The constructor looks up each id in the source view through Utils, which fails if a view
 * is missing or has the wrong type, and keeps the three clickable views so unbind can detach their
 * listeners. Each of those listeners forwards clicks to onViewClicked through a
 * DebouncingOnClickListener. unbind nulls the target and every bound field, and a second call
 * throws IllegalStateException.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TSelectContactFragment_ViewBinding implements Unbinder {
  private TSelectContactFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View tFragmentSearchEditView;

  private View tvSelectView;

  private View ivTitleLeftView;

  /**
   * Each required lookup passes a label naming the field and, for the clickable views, the handler
   * method; Utils uses this label to describe a failed lookup or cast.
   */
  public TSelectContactFragment_ViewBinding(final TSelectContactFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.t_fragment_search_edit, "field 'tFragmentSearchEdit' and method 'onViewClicked'");
    target.tFragmentSearchEdit = Utils.castView(view, R.id.t_fragment_search_edit, "field 'tFragmentSearchEdit'", EditText.class);
    tFragmentSearchEditView = view;
    // Wraps the call in the debouncing listener, so clicks reach onViewClicked through it and not
    // directly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.horizontalListView = Utils.findRequiredViewAsType(source, R.id.horizontal_list_view, "field 'horizontalListView'", RecyclerView.class);
    // The view field is a plain View, so a lookup without a type cast is enough.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onViewClicked'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
    target.connectProgressbar = Utils.findRequiredViewAsType(source, R.id.connect_progressbar, "field 'connectProgressbar'", ProgressBar.class);
    target.cbTitleRight = Utils.findRequiredViewAsType(source, R.id.cb_title_right, "field 'cbTitleRight'", ImageView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.layoutTitleRight = Utils.findRequiredViewAsType(source, R.id.layout_title_right, "field 'layoutTitleRight'", LinearLayout.class);
    target.tvRecent = Utils.findRequiredViewAsType(source, R.id.tv_recent, "field 'tvRecent'", TextView.class);
  }

  @Override
  public void unbind() {
    TSelectContactFragment target = this.target;
    // target is nulled before anything else, so any later unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the fragment keeps no references to views from a destroyed
    // layout.
    target.tFragmentSearchEdit = null;
    target.llSearch = null;
    target.horizontalListView = null;
    target.view = null;
    target.listView = null;
    target.rootLayout = null;
    target.tvSelect = null;
    target.ivTitleLeft = null;
    target.tvTitleLeft = null;
    target.tvTitleCenter = null;
    target.connectProgressbar = null;
    target.cbTitleRight = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.layoutTitleRight = null;
    target.tvRecent = null;

    // Removes each stored listener, since those listeners keep a reference to the fragment.
    tFragmentSearchEditView.setOnClickListener(null);
    tFragmentSearchEditView = null;
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
  }
}
