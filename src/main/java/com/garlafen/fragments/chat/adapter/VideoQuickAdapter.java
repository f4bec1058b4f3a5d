/*
 * Lists VideoMessage items through BaseQuickAdapter, with the row layout and data supplied by the
 * caller. Each binding looks up an R.id.iv image view, so the supplied layout must contain that
 * id.
 */
package com.garlafen.fragments.chat.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenbevel.ichat.R;
import com.garlafen.bean.VideoMessage;

import java.util.List;

public class VideoQuickAdapter extends BaseQuickAdapter<VideoMessage, BaseViewHolder> {
    public static final String TAG = "MyBaseQuickAdapter";
    private Context context;

    /**
     * The base class inflates layoutResId for every row and holds the given list as its data.
     */
    public VideoQuickAdapter(Context context, int layoutResId, List<VideoMessage> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoMessage item) {
        ImageView imageView = helper.getView(R.id.iv);
    }
}
