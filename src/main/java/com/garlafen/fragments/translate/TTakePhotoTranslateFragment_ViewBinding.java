/*
 * Binds the fragment's views by id and routes clicks on five of them (save, share, both language
 * labels and compare) to the fragment's onClick through debouncing listeners. It keeps those five
 * views so unbind can detach their listeners. The constructor needs the inflated layout containing
 * every id, and unbind clears both the fragment's fields and its own reference, so it can run only
 * once.
 */
package com.garlafen.fragments.translate;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.ZoomImageView;

import utils.camera.CameraView;

public class TTakePhotoTranslateFragment_ViewBinding implements Unbinder {
  private TTakePhotoTranslateFragment target;

  /**
   * Kept only so unbind can remove the click listeners it attached.
   */
  private View tvSaveView;
  private View tvShareView;
  private View tvBeforeView;
  private View tvAfterView;
  private View rbCompareView;

  public TTakePhotoTranslateFragment_ViewBinding(final TTakePhotoTranslateFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view is not of the stated type.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", TextView.class);
    target.imgAlbum = Utils.findRequiredViewAsType(source, R.id.img_album, "field 'imgAlbum'", ImageView.class);
    target.imgTakePhoto = Utils.findRequiredViewAsType(source, R.id.img_take_photo, "field 'imgTakePhoto'", ImageView.class);
    target.imgFlush = Utils.findRequiredViewAsType(source, R.id.img_flush, "field 'imgFlush'", ImageView.class);
    target.llTakePhoto = Utils.findRequiredViewAsType(source, R.id.ll_take_photo, "field 'llTakePhoto'", LinearLayout.class);
    // Views that carry both a field and the click method are found once as a View, then cast. The
    // listener is attached to that same instance.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    // The debouncing listener ignores a repeat click until the main thread re-enables clicking, so
    // a double tap does not open two pickers or start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onClick'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llOver = Utils.findRequiredViewAsType(source, R.id.ll_over, "field 'llOver'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_before, "field 'tvBefore' and method 'onClick'");
    target.tvBefore = Utils.castView(view, R.id.tv_before, "field 'tvBefore'", TextView.class);
    tvBeforeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_after, "field 'tvAfter' and method 'onClick'");
    target.tvAfter = Utils.castView(view, R.id.tv_after, "field 'tvAfter'", TextView.class);
    tvAfterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgBefore = Utils.findRequiredViewAsType(source, R.id.img_before, "field 'imgBefore'", ImageView.class);
    target.imgAfter = Utils.findRequiredViewAsType(source, R.id.img_after, "field 'imgAfter'", ZoomImageView.class);
    view = Utils.findRequiredView(source, R.id.rb_compare, "field 'rbCompare' and method 'onClick'");
    target.rbCompare = Utils.castView(view, R.id.rb_compare, "field 'rbCompare'", CheckBox.class);
    rbCompareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls this.target first, so a second call hits the IllegalStateException check. Clearing the
   * fragment's fields is what makes imgAfter null for the check in toTranslate's callback.
   */
  @Override
  public void unbind() {
    TTakePhotoTranslateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;
    target.imgBack = null;
    target.imgAlbum = null;
    target.imgTakePhoto = null;
    target.imgFlush = null;
    target.llTakePhoto = null;
    target.tvSave = null;
    target.tvShare = null;
    target.llOver = null;
    target.tvBefore = null;
    target.tvAfter = null;
    target.imgBefore = null;
    target.imgAfter = null;
    target.rbCompare = null;

    // Detaches each click listener before dropping the reference, so a late click cannot reach a
    // fragment whose views are cleared.
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    tvBeforeView.setOnClickListener(null);
    tvBeforeView = null;
    tvAfterView.setOnClickListener(null);
    tvAfterView = null;
    rbCompareView.setOnClickListener(null);
    rbCompareView = null;
  }
}
