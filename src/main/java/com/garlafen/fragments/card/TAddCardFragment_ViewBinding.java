/*
 * Connects TAddCardFragment to its layout: the constructor finds the three required rows in the
 * source view, casts them into the fragment's fields and gives each a debouncing click listener
 * that forwards to onViewClicked, keeping the views so unbind can detach those listeners. unbind
 * clears the fields and listeners and can run only once per binding.
 */
package com.garlafen.fragments.card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.ichat.R;

public class TAddCardFragment_ViewBinding implements Unbinder {
  private TAddCardFragment target;

  private View viewCivFromAlbum;

  private View viewCivFromConstacts;

  private View viewCivFacetofaceChange;

  public TAddCardFragment_ViewBinding(final TAddCardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so a
    // layout lacking any of these rows breaks binding at once.
    view = Utils.findRequiredView(source, R.id.civ_from_album, "field 'civFromAlbum' and method 'onViewClicked'");
    target.civFromAlbum = Utils.castView(view, R.id.civ_from_album, "field 'civFromAlbum'", CommonItemView.class);
    viewCivFromAlbum = view;
    // DebouncingOnClickListener ignores a second click arriving in quick succession, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_from_constacts, "field 'civFromConstacts' and method 'onViewClicked'");
    target.civFromConstacts = Utils.castView(view, R.id.civ_from_constacts, "field 'civFromConstacts'", CommonItemView.class);
    viewCivFromConstacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_facetoface_change, "field 'civFacetofaceChange' and method 'onViewClicked'");
    target.civFacetofaceChange = Utils.castView(view, R.id.civ_facetoface_change, "field 'civFacetofaceChange'", CommonItemView.class);
    viewCivFacetofaceChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TAddCardFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civFromAlbum = null;
    target.civFromConstacts = null;
    target.civFacetofaceChange = null;

    viewCivFromAlbum.setOnClickListener(null);
    viewCivFromAlbum = null;
    viewCivFromConstacts.setOnClickListener(null);
    viewCivFromConstacts = null;
    viewCivFacetofaceChange.setOnClickListener(null);
    viewCivFacetofaceChange = null;
  }
}
