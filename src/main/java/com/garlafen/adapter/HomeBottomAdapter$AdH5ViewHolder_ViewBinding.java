/*
 * Fills the five view fields of an AdH5ViewHolder from its item view at construction, and nulls
 * them again when unbind is called once.
 */
package com.garlafen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlafen.view.ImgOrVideoView;
import com.zenbevel.ichat.R;

/**
 * The view binding ButterKnife looks up for HomeBottomAdapter.AdH5ViewHolder: binds the views of
 * layout/item_mainbotoom_ad_h5, in the form its annotation processor writes.
 */
public class HomeBottomAdapter$AdH5ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder between construction and unbind; null afterwards marks the binding as
   * cleared.
   */
  private HomeBottomAdapter.AdH5ViewHolder target;

  @UiThread
  public HomeBottomAdapter$AdH5ViewHolder_ViewBinding(HomeBottomAdapter.AdH5ViewHolder target,
      View source) {
    // Kept only so that unbind can reach the holder's fields.
    this.target = target;

    // Fails with an error naming the field when the id is absent from source or the view is not of
    // the requested type, so a layout change shows up at bind time.
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.img_h5 = Utils.findRequiredViewAsType(source, R.id.img_h5, "field 'img_h5'", ImgOrVideoView.class);
    target.tv_game_title = Utils.findRequiredViewAsType(source, R.id.tv_game_title, "field 'tv_game_title'", TextView.class);
    target.tv_game_describe = Utils.findRequiredViewAsType(source, R.id.tv_game_describe, "field 'tv_game_describe'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBottomAdapter.AdH5ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_close = null;
    target.img_h5 = null;
    target.tv_game_title = null;
    target.tv_game_describe = null;
    target.tv_type = null;
  }
}
