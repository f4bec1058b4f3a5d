/*
 * Shows a post's media inside this layout from a comma-separated URL string. setList splits the
 * string, keeps at most three entries and rebuilds the children through initView. If setVideo
 * stored a non-empty value before that, a video player is shown with the first image as its
 * poster; otherwise one of three image layouts is picked by image count. The video path plays a
 * local copy if one exists, or streams the remote file and starts a background download. Its
 * long-press and mute listeners link playback to a save dialog and to the app-wide mute setting.
 */
package com.garlafen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.util.ResourcesUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.downloader.DownloadVideoListener;
import com.zenbevel.ichat.view.SaveWindow;
import com.zenbevel.ichat.view.jzvideo.Jzvd;
import com.zenbevel.ichat.view.jzvideo.JzvdStd;

import java.util.Arrays;
import java.util.List;

import utils.DownLoadUrils;
import utils.ImageUtil;

public class HomeNewsImagView extends LinearLayout {

    private Context mContext;
    private String imgUrl;
    private List<String> imgUrls;
    private String videos;

    public HomeNewsImagView(Context context) {
        super(context);
        this.mContext = context;
    }

    public HomeNewsImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public HomeNewsImagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void setList(String imgUrl) {
        this.imgUrl = imgUrl;
        // Arrays.asList gives a fixed-size list and subList gives a view of it, so imgUrls is
        // never added to. For example, "a,b,c,d" splits into four entries and is cut to a, b, c. A
        // string with no comma yields a one-entry list.
        imgUrls = Arrays.asList(imgUrl.split(","));
        if (imgUrls.size() > 3)
            imgUrls = imgUrls.subList(0, 3);
        initView();
    }

    private void initView() {
        removeAllViews();
        View v = null;
        // The video layout wins whenever a video is set, even if several image URLs were given;
        // only the first image is used, as the poster.
        if (!TextUtils.isEmpty(videos)) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_single, this, false);
            ImageView round1 = v.findViewById(ResourcesUtil.getId(mContext, "round1"));
            round1.setVisibility(View.INVISIBLE);
            if (imgUrls != null && imgUrls.size() > 0)
                ImageUtil.setWHImg(mContext, imgUrls.get(0), round1);
            JzvdStd jzvdStd = v.findViewById(ResourcesUtil.getId(mContext, "video1"));
            jzvdStd.setId(R.id.preview_video);
            // The player takes round1's layout params so it fills the same space the single image
            // would. The cast requires round1's parent in item_circle_in_single to be a
            // RelativeLayout.
            jzvdStd.setLayoutParams((RelativeLayout.LayoutParams) round1.getLayoutParams());
            if (imgUrls != null && imgUrls.size() > 0)
                Glide.with(mContext).load(imgUrls.get(0)).apply(new RequestOptions().placeholder(R.drawable.default_img)).into(jzvdStd.posterImageView);
            jzvdStd.setVisibility(View.VISIBLE);
            round1.setVisibility(View.GONE);
            processingVideoData(jzvdStd, videos);
        } else {
            // With no video and no URLs the method returns before addView, so the view stays empty
            // after removeAllViews.
            if (imgUrls == null || imgUrls.size() == 0)
                return;
            switch (imgUrls.size()) {
                case 1:
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_single, this, false);
                    initRoundView(v);
                    break;
                case 2:
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_news_in_two, this, false);
                    initRoundView(v);
                    break;
                case 3:
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_news_in_three, this, false);
                    initRoundView(v);
                    break;
                default:
                    v = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_single, this, false);
                    initRoundView(v);
                    break;
            }
        }
        if (v != null)
            addView(v);
    }

    private void initRoundView(View v) {
        // Views are looked up by the names round1 to roundN, so each layout must contain one
        // ImageView per slot up to its image count. A single image goes through
        // ImageUtil.setWHImg; two or three use Glide with the default icon as placeholder and
        // error image.
        for (int i = 1; i <= imgUrls.size(); i++) {
            ImageView round = v.findViewById(ResourcesUtil.getId(mContext, "round" + i));
            round.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final String s = imgUrls.get(i - 1);
            if (imgUrls.size() == 1) {
                ImageUtil.setWHImg(mContext, s, round);
                continue;
            }
            Glide.with(mContext)
                    .load(s)
                    .apply(new RequestOptions().error(R.mipmap.t_icon_apphome_default701).placeholder(R.mipmap.t_icon_apphome_default701))
                    .into(round);
        }
    }

    private void processingVideoData(JzvdStd jzvdStd, String videos) {
        if (TextUtils.isEmpty(videos)) return;
        jzvdStd.setSmallModel(true);
        Jzvd.setVideoImageDisplayType(2);
        // Looks for a copy of the video under "DiscoverVideos/". If one is found it is played;
        // otherwise the remote URL is played and a download of the same URL is started with type
        // 0.
        String videoUrl = DownLoadUrils.videoExsitsInside(videos, "DiscoverVideos/");
        if (!TextUtils.isEmpty(videoUrl)) {
            jzvdStd.setUp(videoUrl, "", 0);
        } else {
            jzvdStd.setUp(videos, "", 0);
            DownLoadUrils.downLoadVideoInside(videos, 0);
        }
        // The starting mute state comes from the application, and the mute listener below writes
        // changes back, so all players share one setting.
        jzvdStd.setManualMute(MyApplication.getInstance().isVideoMute());
        jzvdStd.textureViewContainer.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The save dialog opens only when screen equals 1. Returning false leaves the long
                // press unconsumed.
                if (jzvdStd.screen == 1) {
                    SaveWindow saveWindow = new SaveWindow(mContext, new SaveWindow.SaveClickListener() {
                        @Override
                        public void saveVideo() {
                            DownLoadUrils.downLoadVideo(videos, new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
                                @Override
                                public void loadVideoSuccess(String filePath, int type) {
                                    Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L95")+ InternationalizationHelper.getString("A03_02_L028") + filePath, Toast.LENGTH_SHORT).show();
                                }
                            }));
                        }
                    });
                    if (jzvdStd != null)
                        saveWindow.showTime(jzvdStd);
                }
                return false;
            }
        });
        jzvdStd.setMuteListener(new JzvdStd.MuteListener() {
            @Override
            public void changeMute(boolean isOpen) {
                MyApplication.getInstance().setVideoMute(isOpen);
            }
        });
    }


    /**
     * Only stores the value; it has no effect until the next setList call rebuilds the view.
     */
    public void setVideo(String video) {
        videos = video;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

}
