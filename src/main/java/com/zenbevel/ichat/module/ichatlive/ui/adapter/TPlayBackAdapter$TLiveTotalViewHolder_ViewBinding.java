/*
 * Binds the five views of a TPlayBackAdapter.TLiveTotalViewHolder by resource id and releases them
 * again through unbind. Each lookup goes through ButterKnife's findRequiredViewAsType, which
 * throws if the id is missing from source or the view has another type; the quoted field name is
 * used in that error message.
 */
package com.zenbevel.ichat.module.ichatlive.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbevel.ichat.R;

public class TPlayBackAdapter$TLiveTotalViewHolder_ViewBinding implements Unbinder {
  private TPlayBackAdapter.TLiveTotalViewHolder target;

  public TPlayBackAdapter$TLiveTotalViewHolder_ViewBinding(TPlayBackAdapter.TLiveTotalViewHolder target,
      View source) {
    this.target = target;

    target.ivLiveImage = Utils.findRequiredViewAsType(source, R.id.iv_liveImage, "field 'ivLiveImage'", ImageView.class);
    target.tvLiveNamee = Utils.findRequiredViewAsType(source, R.id.tv_live_namee, "field 'tvLiveNamee'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvLiveNum = Utils.findRequiredViewAsType(source, R.id.tv_live_num, "field 'tvLiveNum'", TextView.class);
    target.rlPlaybackRoot = Utils.findRequiredViewAsType(source, R.id.rl_playback_root, "field 'rlPlaybackRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TPlayBackAdapter.TLiveTotalViewHolder target = this.target;
    // A second call to unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLiveImage = null;
    target.tvLiveNamee = null;
    target.tvTime = null;
    target.tvLiveNum = null;
    target.rlPlaybackRoot = null;
  }
}
