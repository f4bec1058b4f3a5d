/*
 * Shows a single media URL either as a looping video or as an image, choosing by
 * FileUtil.judgeStringIsVideo. setData checks and stores the activity and URL, then initView
 * inflates item_video_img and shows one of the two views. A tap on either view reports position 0
 * to the callback stored by setOnClickListener. The click handlers call that callback without a
 * null check, so it must be set before the user can tap.
 */
package com.garlafen.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.view.jzvideo.Jzvd;
import com.zenbevel.ichat.view.jzvideo.JzvdStdLoopVideo;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.utils.FileUtil;
import com.garlafen.utils.LogUtils;

import utils.DownLoadUrils;
import utils.GlideHelper;

public class ImgOrVideoView extends LinearLayout {
    private Context mContext;
    private Activity activity;
    private AdapterOnItemClickListener adapterOnItemClickListener;

    public ImgOrVideoView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ImgOrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ImgOrVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    private String url;

    /**
     * A null activity or an empty URL is ignored, and whatever was shown before stays in place.
     */
    public void setData(Activity activity, String url) {
        if (activity == null)
            return;
        if (TextUtils.isEmpty(url))
            return;
        this.url = url;
        this.activity = activity;
        initView();
    }

    private void initView() {
        removeAllViews();
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_video_img, this, false);
        ImageView round1 = v.findViewById(R.id.round1);
        JzvdStdLoopVideo jzvdStd = v.findViewById(R.id.video1);
        if (FileUtil.judgeStringIsVideo(url)) {
            round1.setVisibility(View.GONE);
            jzvdStd.setVisibility(View.VISIBLE);
            jzvdStd.setSmallModel(true);
            Jzvd.setVideoImageDisplayType(2);
            // A copy under "DiscoverVideos/" is played if found. Otherwise the remote URL is
            // streamed and a download is started with type 0.
            String videoUrl = DownLoadUrils.videoExsitsInside(url, "DiscoverVideos/");
            if (!TextUtils.isEmpty(videoUrl)) {
                jzvdStd.setUp(videoUrl, "", 0);
            } else {
                jzvdStd.setUp(url, "", 0);
                DownLoadUrils.downLoadVideoInside(url, 0);
            }
            // Playback starts as soon as the view is built; it does not wait for a tap.
            jzvdStd.startVideo();
            jzvdStd.textureViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.log().i("sadasdasdasd");
                    adapterOnItemClickListener.onItemClickListener(0);
                }
            });
        } else {
            round1.setVisibility(View.VISIBLE);
            jzvdStd.setVisibility(View.GONE);
            GlideHelper.loadImgHavePlace(activity,url,round1);
            round1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapterOnItemClickListener.onItemClickListener(0);
                }
            });
        }
        if (v != null)
            addView(v);
    }

    /**
     * This overload takes an AdapterOnItemClickListener, so it sits beside View.setOnClickListener
     * and registers no handler itself. It only stores the callback that the inner click handlers
     * invoke.
     */
    public void setOnClickListener(AdapterOnItemClickListener adapterOnItemClickListener) {
        this.adapterOnItemClickListener = adapterOnItemClickListener;
    }
}
