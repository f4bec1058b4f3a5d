/*
 * Shows a single media URL in this layout, either as a small looping video player or as a rounded
 * image, depending on whether FileUtil classifies the URL as a video. setData stores the URL and
 * rebuilds the only child. A tap in either branch is forwarded to the stored
 * AdapterOnItemClickListener with position 0, so that listener must be set before the user can
 * tap.
 */
package com.garlafen.ui.advert;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.common.third.glide.TGlideHelper;
import com.garlafen.ui.jzvideo.Jzvd;
import com.garlafen.ui.jzvideo.JzvdStdLoopVideo;
import com.garlafen.utils.FileUtil;

public class ImgOrVideoView extends LinearLayout {

    private Context mContext;
    private String url;
    private AdapterOnItemClickListener adapterOnItemClickListener;

    public ImgOrVideoView(Context context) {
        super(context);
        mContext = context;
    }

    public ImgOrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ImgOrVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    /**
     * A null or empty URL returns early, leaving the previous URL and child view untouched.
     */
    public void setData(String url) {
        if (TextUtils.isEmpty(url)){
            return;
        }
        this.url = url;
        initView();
    }


    private void initView() {
        // Clears the old child so repeated setData calls replace the content instead of stacking
        // it.
        removeAllViews();
        View childAt = null;
        // Inflated with attachToRoot false so both children can be configured first; the tree is
        // attached by addView at the end.
        childAt = LayoutInflater.from(mContext).inflate(R.layout.item_video_img, this, false);
        ImageView round1 = childAt.findViewById(R.id.round1);
        JzvdStdLoopVideo videoView = childAt.findViewById(R.id.video1);
        if (FileUtil.judgeStringIsVideo(url)) {
            round1.setVisibility(GONE);

            videoView.setVisibility(VISIBLE);
            videoView.setSmallModel(true);
            // Set through a static method on Jzvd, not on this player instance.
            Jzvd.setVideoImageDisplayType(2);
            // Playback goes through the application's proxy URL and starts as soon as setup is
            // done.
            videoView.setUp(MyApplication.getInstance().getProxyUrl(url), "", 0);
            videoView.startVideo();
            // The tap is caught on the player's texture container rather than on the player view
            // itself.
            videoView.textureViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TLogUtils.i("sadasdasdasd");
                    adapterOnItemClickListener.onItemClickListener(0);

                }
            });
        } else {
            round1.setVisibility(VISIBLE);

            videoView.setVisibility(GONE);
            // The image branch loads through the shared Glide helper, which draws a placeholder
            // while loading.
            TGlideHelper.getInstance(mContext).loadImgHavePlace(url, round1);
            round1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    adapterOnItemClickListener.onItemClickListener(0);
                }
            });
        }

        if (childAt != null) {
            addView(childAt);
        }
    }

    /**
     * This is an overload taking AdapterOnItemClickListener, not View.OnClickListener, so it only
     * stores the listener that the inner click handlers call.
     */
    public void setOnClickListener(AdapterOnItemClickListener adapterOnItemClickListener) {this.adapterOnItemClickListener = adapterOnItemClickListener;}
}
