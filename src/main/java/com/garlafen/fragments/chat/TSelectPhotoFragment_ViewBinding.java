/*
 * Looks up the two item views of the fragment's layout, stores them in the fragment's fields and
 * sends clicks on either one to the same onViewClicked handler. The handler receives the clicked
 * view, so it can tell the two apart. unbind reverses both steps and may run only once; it nulls
 * the fragment's fields and the stored views.
 */
package com.garlafen.fragments.chat;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for TSelectPhotoFragment: binds the views of
 * layout/fragment_select_photo and routes their clicks to the handlers, in the form its annotation
 * processor writes.
 */
public class TSelectPhotoFragment_ViewBinding implements Unbinder {
  private TSelectPhotoFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's own field has been nulled.
   */
  private View viewCivPhoto;

  private View viewCivAlbum;

  @UiThread
  public TSelectPhotoFragment_ViewBinding(final TSelectPhotoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no civ_photo view; the message names both the field and the method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.civ_photo, "field 'civPhoto' and method 'onViewClicked'");
    target.civPhoto = Utils.castView(view, R.id.civ_photo, "field 'civPhoto'", CommonItemNoHeightView.class);
    viewCivPhoto = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the next frame after
    // another click, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_album, "field 'civAlbum' and method 'onViewClicked'");
    target.civAlbum = Utils.castView(view, R.id.civ_album, "field 'civAlbum'", CommonItemNoHeightView.class);
    viewCivAlbum = view;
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
    TSelectPhotoFragment target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civPhoto = null;
    target.civAlbum = null;

    // Detaching the listeners also drops the anonymous classes, which hold a reference to the
    // fragment.
    viewCivPhoto.setOnClickListener(null);
    viewCivPhoto = null;
    viewCivAlbum.setOnClickListener(null);
    viewCivAlbum = null;
  }
}
