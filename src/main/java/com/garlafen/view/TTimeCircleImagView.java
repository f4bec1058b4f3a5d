/*
 * Lays out a feed post's media as a grid of up to nine cells, where one cell may instead hold an
 * inline video player. When there is a video, callers call setVideo before setList, because
 * setList trims the list and at once calls initView, which reads the video field. initView
 * inflates a layout chosen by the image count, and initRoundView sizes the root and cells, then
 * loads each image with Glide or sets up the player through processingVideoData. Every setList
 * call removes and rebuilds all children.
 */
package com.garlafen.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.util.ResourcesUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ImageBean;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.downloader.DownloadVideoListener;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.ViewPiexlUtil;
import com.zenbevel.ichat.view.SaveWindow;
import com.zenbevel.ichat.view.jzvideo.Jzvd;
import com.zenbevel.ichat.view.jzvideo.JzvdStd;
import com.garlafen.utils.FileUtil;

import java.util.List;

import utils.DownLoadUrils;
import utils.ImageUtil;

/**
 * 朋友圈展示九宫格布局
 */
public class TTimeCircleImagView extends LinearLayout {
    private String firstFrame;
    /**
     * Video attached to the post; while it is null every entry is treated as an image, even one
     * with an empty thumbnail.
     */
    private PublicMessage.Resource video;
    private List<ImageBean> imgUrls;
    private Context mContext;
    /**
     * Receives taps on image cells with the cell's index in the trimmed list; video cells get no
     * click handler here.
     */
    private OnItemClickListener mOnItemClickListener;

    public TTimeCircleImagView(Context context) {
        super(context);
        mContext = context;
    }

    public TTimeCircleImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TTimeCircleImagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setImagClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 设置视频资源
     * @param video
     * @param firstFrame
     */
    public void setVideo(PublicMessage.Resource video, String firstFrame) {
        this.video = video;
        this.firstFrame = firstFrame;
    }

    /**
     * 最多展示9张图片
     *
     * @param lists
     */
    public void setList(List<ImageBean> lists) {
        if (lists == null) {
            return;
        }
        // Lists longer than nine keep only their first nine entries, as a subList view of the
        // caller's list.
        imgUrls = lists.size() > 9 ? lists.subList(0, 9) : lists;
        initView();
    }

    private void initView() {
        this.removeAllViews();
        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        View view = null;
        // Eight images reuse the nine-cell layout, as does the default branch, which cannot be
        // reached because setList caps the count at nine.
        switch (imgUrls.size()) {
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_single, this, false);
                initRoundView(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_two, this, false);
                initRoundView(view);
                break;
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_three, this, false);
                initRoundView(view);
                break;
            case 4:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_four, this, false);
                initRoundView(view);
                break;
            case 5:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_five, this, false);
                initRoundView(view);
                break;
            case 6:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_six, this, false);
                initRoundView(view);
                break;
            case 7:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_seven, this, false);
                initRoundView(view);
                break;
            case 8:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_nine, this, false);
                initRoundView(view);
                break;
            case 9:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_nine, this, false);
                initRoundView(view);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_nine, this, false);
                initRoundView(view);
                break;
        }

        if (view != null) {
            this.addView(view);
        }
    }

    private void initRoundView(View innerView) {
        // Every inflated layout must have an ll_root container; its size is set here for 2 to 7
        // images, while 1, 8 and 9 keep the layout's own size.
        ViewGroup viewGroup = innerView.findViewById(R.id.ll_root);
        if (imgUrls.size() == 2) {
            ViewGroup.LayoutParams lp = viewGroup.getLayoutParams();
            lp.width = ScreenUtil.getScreenWidth(mContext);
            // Two side-by-side squares split the width less a 3 dp gap; for a 1080 px screen with
            // 3 dp as 9 px, (1080 - 9) / 2 = 535 px after integer division.
            lp.height = (ScreenUtil.getScreenWidth(mContext) - ViewPiexlUtil.dp2px(mContext, 3)) / 2;
            viewGroup.setLayoutParams(lp);
        } else if (imgUrls.size() == 3) {
            ViewGroup.LayoutParams lp = viewGroup.getLayoutParams();
            lp.width = ScreenUtil.getScreenWidth(mContext);
            // Height scales the width by 248/375, so a 1080 px screen gives 1080 * 248 / 375 = 714
            // px after integer division.
            lp.height = ScreenUtil.getScreenWidth(mContext) * 248 / 375;
            viewGroup.setLayoutParams(lp);
        } else if (imgUrls.size() == 4 || imgUrls.size() == 6 || imgUrls.size() == 7) {
            ViewGroup.LayoutParams lp = viewGroup.getLayoutParams();
            lp.width = ScreenUtil.getScreenWidth(mContext);
            lp.height = ScreenUtil.getScreenWidth(mContext);
            viewGroup.setLayoutParams(lp);
        } else if (imgUrls.size() == 5) {
            ViewGroup.LayoutParams lp = viewGroup.getLayoutParams();
            lp.width = ScreenUtil.getScreenWidth(mContext);
            // Height is a 186/375 top band plus a 3 dp gap plus one third-width row; at 1080 px
            // with 3 dp = 9 px and 6 dp = 18 px this is 535 + 9 + 354 = 898 px.
            lp.height = ScreenUtil.getScreenWidth(mContext) * 186 / 375 + ViewPiexlUtil.dp2px(mContext, 3) + (ScreenUtil.getScreenWidth(mContext) - ViewPiexlUtil.dp2px(mContext, 6)) / 3;
            viewGroup.setLayoutParams(lp);
        }

        for (int i = 0; i < imgUrls.size(); i++) {
            ImageView roundIv = innerView.findViewById(ResourcesUtil.getId(mContext, "round" + (i + 1)));
            // Only the nine-cell layout gets cells sized in code, each a third of the width after
            // two 3 dp gaps, e.g. (1080 - 18) / 3 = 354 px; the cell's parent must be a
            // RelativeLayout or the cast fails.
            if (imgUrls.size() >= 8) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) roundIv.getLayoutParams();
                params.width = (ScreenUtil.getScreenWidth(mContext) - ViewPiexlUtil.dp2px(mContext, 6)) / 3;
                params.height = (ScreenUtil.getScreenWidth(mContext) - ViewPiexlUtil.dp2px(mContext, 6)) / 3;
                roundIv.setLayoutParams(params);
            }
            roundIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty thumbnail marks the video entry, but only when setVideo supplied a
            // resource; the matching videoN player takes over the cell's layout params and the
            // image is hidden.
            if (TextUtils.isEmpty(imgUrls.get(i).getThumbnail()) && video != null) {
                JzvdStd itemJzvd = innerView.findViewById(ResourcesUtil.getId(mContext,"video" + (i + 1)));
                itemJzvd.setId(R.id.preview_video);
                itemJzvd.setLayoutParams((RelativeLayout.LayoutParams) roundIv.getLayoutParams());
                // The entry's original URL is loaded as the player's poster image, with
                // default_img as placeholder.
                Glide.with(mContext).load(imgUrls.get(i).getOriginal()).apply(new RequestOptions().placeholder(R.drawable.default_img)).into(itemJzvd.posterImageView);
                itemJzvd.setVisibility(View.VISIBLE);
                roundIv.setVisibility(View.GONE);
                processingVideoData(itemJzvd, video.getOriginalUrl());
            } else {
                ImageBean imageBean = imgUrls.get(i);
                // A lone image goes through ImageUtil.setWHImg instead of the local-file lookup
                // below.
                if (imgUrls.size() == 1) {
                    ImageUtil.setWHImg(mContext, imageBean.getOriginal(), roundIv);
                } else {
                    // A locally saved copy is preferred; when none exists a background download
                    // starts while this load still uses the remote URL.
                    String filePath  = FileUtil.fileExistFromUrl(imageBean.getOriginal());
                    String orignalUrl = imageBean.getOriginal();
                    if (TextUtils.isEmpty(filePath)){
                        DownLoadUrils.downLoadImgInside(imageBean.getOriginal(),0);
                    }

                    // Glide shows the thumbnail as a preview until the original or local file is
                    // ready, with default_img as placeholder and error image.
                    RequestBuilder<Drawable> thumbnailRequest = Glide.with(mContext)
                            .load(imageBean.getThumbnail())
                            .apply(new RequestOptions().placeholder(com.zenbevel.base.R.mipmap.default_img));
                    Glide.with(mContext)
                            .load(!TextUtils.isEmpty(filePath)?filePath:orignalUrl)
                            .thumbnail(thumbnailRequest)
                            .apply(new RequestOptions().placeholder(com.zenbevel.base.R.mipmap.default_img).error(com.zenbevel.base.R.mipmap.default_img))
                            .into(roundIv);
                }
                // Copies the loop index into a final local so the listener can capture it; the
                // listener field is read at tap time, so setting it after setList still takes
                // effect.
                int finalI = i;
                roundIv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, finalI);
                        }
                    }
                });
            }
        }
    }

    /**
     * Configures a player cell: small mode, a cached local file under DiscoverVideos/ when one
     * exists, otherwise the remote URL plus a background download, then the app-wide mute setting,
     * a long-press save window and a mute listener. An empty URL returns before any of this,
     * leaving the player visible but not set up.
     */
    private void processingVideoData(final JzvdStd jzvdStd, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        jzvdStd.setSmallModel(true);
        // Called on the Jzvd class, not on this player instance.
        Jzvd.setVideoImageDisplayType(2);
        // 优先播放已缓存到本地的视频
        String fileName = DownLoadUrils.videoExsitsInside(videoUrl, "DiscoverVideos/");
        if (!TextUtils.isEmpty(fileName)) {
            jzvdStd.setUp(fileName, "", 0);
        } else {
            jzvdStd.setUp(videoUrl, "", 0);
            DownLoadUrils.downLoadVideoInside(videoUrl, 0);
        }
        // Mute state is read from MyApplication and, through the listener below, written back to
        // it, so a change in one player carries to players set up later.
        jzvdStd.setManualMute(MyApplication.getInstance().isVideoMute());
        jzvdStd.textureViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // 仅全屏时长按可保存视频
                if (jzvdStd.screen != 1) {
                    // Returning false here and after showing the window leaves the long press
                    // unconsumed.
                    return false;
                }


                final SaveWindow saveWindow = new SaveWindow(mContext, new SaveWindow.SaveClickListener() {
                    @Override
                    public void saveVideo() {
                        // Saving downloads from the remote URL rather than the cached copy, and
                        // the toast appends the saved file path to two localized strings.
                        DownLoadUrils.downLoadVideo(videoUrl, new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
                            @Override
                            public void loadVideoSuccess(String filePath, int postion) {
                                Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028") + filePath, Toast.LENGTH_SHORT).show();
                            }
                        }));
                    }
                });
                if (jzvdStd != null) {
                    saveWindow.showTime(jzvdStd);
                }
                return false;
            }
        });
        jzvdStd.setMuteListener(new JzvdStd.MuteListener() {
            @Override
            public void changeMute(boolean mute) {
                MyApplication.getInstance().setVideoMute(mute);
            }
        });
    }


    /**
     * position is the index within the list as trimmed to nine, which is the roundN cell number
     * minus one.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
