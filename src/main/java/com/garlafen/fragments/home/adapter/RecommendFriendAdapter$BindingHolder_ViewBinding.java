/*
 * Sets the four views of a friend-recommendation holder from their ids in the source view, and
 * unbind nulls them again. It follows the same pattern as the recommend card binding, minus the
 * close image. unbind may run once; a second call throws IllegalStateException.
 */
package com.garlafen.fragments.home.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;
import com.garlafen.view.ninegrid.TNineGridImageView;

public class RecommendFriendAdapter$BindingHolder_ViewBinding implements Unbinder {
  private RecommendFriendAdapter.BindingHolder target;

  public RecommendFriendAdapter$BindingHolder_ViewBinding(RecommendFriendAdapter.BindingHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or of another type, so the layout must contain all
    // four.
    target.avatar_imgS = Utils.findRequiredViewAsType(source, R.id.avatar_imgS, "field 'avatar_imgS'", TNineGridImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_accid = Utils.findRequiredViewAsType(source, R.id.tv_accid, "field 'tv_accid'", TextView.class);
    target.tv_add_friend = Utils.findRequiredViewAsType(source, R.id.tv_add_friend, "field 'tv_add_friend'", TextView.class);
  }

  @Override
  public void unbind() {
    RecommendFriendAdapter.BindingHolder target = this.target;
    // target is cleared first, so a second unbind finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar_imgS = null;
    target.tv_name = null;
    target.tv_accid = null;
    target.tv_add_friend = null;
  }
}
