/*
 * Fills the fragment's view fields from an inflated layout and wires two text views to the
 * fragment's single onViewClicked handler, then undoes both in unbind. The constructor looks up
 * each view by id in source and fails at once on a missing or mistyped one. The two clickable
 * views are also kept in this binding so that unbind can detach their listeners. unbind may run
 * once per binding: it clears target first, so a second call finds null and throws.
 */
package com.garlafen.fragments.card;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;

/**
 * The view binding ButterKnife looks up for TCardListFragment: binds the views of
 * layout/fragment_cardlist and routes their clicks to the handlers, in the form its annotation
 * processor writes.
 */
public class TCardListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as cleared.
   */
  private TCardListFragment target;

  /**
   * Kept only so unbind can remove the listener set on the group view.
   */
  private View viewTvCardGroup;

  /**
   * Kept only so unbind can remove the listener set on the analysis view.
   */
  private View viewTvCardAnalysis;

  @UiThread
  public TCardListFragment_ViewBinding(final TCardListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is absent
    // from source; castView does the same if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_card_group, "field 'tvCardGroup' and method 'onViewClicked'");
    target.tvCardGroup = Utils.castView(view, R.id.tv_card_group, "field 'tvCardGroup'", TextView.class);
    viewTvCardGroup = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind removes it. Both clickable views call the same handler, which must tell them apart by
    // the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cardListView = Utils.findRequiredViewAsType(source, R.id.list_card, "field 'cardListView'", PullToRefreshSlideListView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvCardNum = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'tvCardNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_card_analysis, "field 'tvCardAnalysis' and method 'onViewClicked'");
    target.tvCardAnalysis = Utils.castView(view, R.id.tv_card_analysis, "field 'tvCardAnalysis'", TextView.class);
    viewTvCardAnalysis = view;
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
    TCardListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCardGroup = null;
    target.cardListView = null;
    target.llSearch = null;
    target.etSearch = null;
    target.tvCardNum = null;
    target.tvCardAnalysis = null;

    // Detaching the listeners drops the views' references to the fragment, which are held by the
    // anonymous listeners.
    viewTvCardGroup.setOnClickListener(null);
    viewTvCardGroup = null;
    viewTvCardAnalysis.setOnClickListener(null);
    viewTvCardAnalysis = null;
  }
}
