/*
 * Draws the nearby viewers of the host page as a row of round avatars, building each item in code
 * as a bare ImageView instead of inflating a layout.
 */
package com.zenbevel.ichat.module.ichatlive.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ty.base.BaseRecyclerViewAdapter;
import com.ty.base.BaseViewHolder;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.module.ichatlive.beans.TLivePlayBackInfo;

/*
 * 主播页：附近的观众头像（横向）
 */
public class TPlayBackNearAdapter extends BaseRecyclerViewAdapter<TLivePlayBackInfo.DataBean.ImgListBean> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts 40dp and 6dp to pixels and truncates: at density 2.625 the size is 105 and the
        // margin is 15 (15.75 cut down).
        int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
        int margin = (int) (6 * parent.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, 0, margin, 0);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BaseViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder making the item view itself an ImageView.
        ImageView imageView = (ImageView) holder.itemView;
        // circleCrop rounds the avatar, and the placeholder shows while the image loads.
        Glide.with(imageView.getContext()).load(getItem(position).getAvatarUrl())
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.hotlivehead).dontAnimate())
                .into(imageView);
    }
}
