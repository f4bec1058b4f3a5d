/*
 * Binds the five views of a recommended-user card holder and clears them again. The constructor
 * finds each view by id in the source view and stores it in the holder's field. unbind sets the
 * same fields back to null. A binding can be unbound once; a second unbind throws.
 */
package com.garlafen.fragments.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.garlafen.view.ninegrid.TNineGridImageView;

public class HomeRecommendAdapter$RecommendItemViewHolder_ViewBinding implements Unbinder {
  private HomeRecommendAdapter.RecommendItemViewHolder target;

  public HomeRecommendAdapter$RecommendItemViewHolder_ViewBinding(
      HomeRecommendAdapter.RecommendItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or has another view type, so
    // the card layout must hold all five ids.
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", ImageView.class);
    target.avatar_imgS = Utils.findRequiredViewAsType(source, R.id.avatar_imgS, "field 'avatar_imgS'", TNineGridImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_accid = Utils.findRequiredViewAsType(source, R.id.tv_accid, "field 'tv_accid'", TextView.class);
    target.tv_add_friend = Utils.findRequiredViewAsType(source, R.id.tv_add_friend, "field 'tv_add_friend'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeRecommendAdapter.RecommendItemViewHolder target = this.target;
    // Clearing target before the fields are nulled lets a repeated unbind be detected by this null
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_close = null;
    target.avatar_imgS = null;
    target.tv_name = null;
    target.tv_accid = null;
    target.tv_add_friend = null;
  }
}
