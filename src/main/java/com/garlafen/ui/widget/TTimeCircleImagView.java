/*
 * Lays out up to nine moment images as a grid whose inflated layout depends on the image count,
 * and sizes each cell from the screen width. setList trims the list and calls initView at once, so
 * setVideo must come first if a video cell is wanted. initView picks the layout. initRoundView
 * fills whList with a pixel height per cell, then loads each cell with Glide or ImageUtil. A cell
 * with an empty thumbnail becomes an inline JzvdStd player, which processingVideoData wires for
 * fullscreen, saving and mute. The mute choice lives in TCached, so each new player starts with
 * the last stored value.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.ResourcesUtil;
import com.briribex.common.util.ScreenUtil;
import com.briribex.common.util.ViewPiexlUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ImageBean;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.SaveWindow;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.bean.moments.message.TMomentsMessageResource;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.third.download.listener.TDownloadVideoListener;
import com.garlafen.ui.jzvideo.Jzvd;
import com.garlafen.ui.jzvideo.JzvdStd;

import java.util.List;

import utils.DownLoadUrils;
import utils.ImageUtil;

public class TTimeCircleImagView extends LinearLayout {
    private static final String TAG = "TTimeCircleImagView";
    /**
     * Constructor context, used for inflation, Glide requests and the instanceof checks against
     * GarlaFenMainActivity.
     */
    private Context mContext;
    private String firstFrame;
    private List<ImageBean> imgUrls;
    /**
     * Read only when a cell is clicked, so it may be set before or after setList and still takes
     * effect.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Applied to every cell whose thumbnail is empty; while it is null, every entry is treated as
     * an image.
     */
    private TMomentsMessageResource video;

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

    public void setImagClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Only stores the values and rebuilds nothing, so it affects the grid only from the next
     * setList call.
     */
    public void setVideo(TMomentsMessageResource video, String firstFrame) {
        this.video = video;
        this.firstFrame = firstFrame;
    }

    /**
     * A null list returns before initView, so existing cells stay as they are, while an empty list
     * clears them. Lists longer than nine keep their first nine entries as a subList view backed
     * by the caller's list.
     */
    public void setList(List<ImageBean> list) {
        if (list == null) {
            return;
        }
        this.imgUrls = list.size() > 9 ? list.subList(0, 9) : list;
        initView();
    }

    private void initView() {
        // Old cells are removed on every rebuild. Without this, calling initView again would
        // stack a second grid.
        removeAllViews();
        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        View view = null;
        // A count of eight uses the same nine-cell layout as nine. Larger counts cannot reach this
        // point because setList trims to nine.
        switch (imgUrls.size()) {
            case 1:
                // Each layout is inflated without attaching to this view, so initRoundView can
                // size it first and addView attaches it afterwards.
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
            addView(view);
        }
    }

    /**
     * For counts two to seven this sizes the ll_root container, and for eight and nine it sizes
     * each cell inside the loop instead. The layout must provide ll_root and cells named round1
     * onward, plus video1 onward when a video cell can occur.
     */
    private void initRoundView(View view) {
        int size = imgUrls.size();
        ViewGroup viewGroup = view.findViewById(R.id.ll_root);
        int mImgWidth = 0;

        int sw = ScreenUtil.getScreenWidth(mContext);

        // Holds one height per possible cell; entries past the image count stay 0 and are not
        // read. The short casts keep the values only while they stay below 32768 pixels.
        short whList[] = new short[9];
        if (size == 1) {
            //单张图片时图片宽高
            mImgWidth = (int) getResources().getDimension(R.dimen.x203dp);
            whList[0] = (short) mImgWidth;
        } else if (imgUrls.size() == 2) {
            // Two images: with sw 1080 and dp2px(3) returning 9, the integer division gives 4. The
            // container is then 1080 by 1076, and both cells get 1076.
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            layoutParams.width = sw;
            int imageParam = ViewPiexlUtil.dp2px(mContext, 3) / 2;
            layoutParams.height = sw - imageParam;
            viewGroup.setLayoutParams(layoutParams);

            whList[0] = (short) layoutParams.height;
            whList[1] = (short) layoutParams.height;

        } else if (imgUrls.size() == 3) {//三张图片
            // Three images: with a width of 375 the container height is 375 * 248 / 375 = 248. The
            // first cell gets 248 and the other two get 124.
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(mContext);
            layoutParams.height = ScreenUtil.getScreenWidth(mContext) * 248 / 375;
            viewGroup.setLayoutParams(layoutParams);

            whList[0] = (short) layoutParams.height;
            mImgWidth = (layoutParams.height) / 2;

            whList[1] = (short) mImgWidth;
            whList[2] = (short) mImgWidth;
        } else if (imgUrls.size() == 4 || imgUrls.size() == 6 || imgUrls.size() == 7) {//4张图片 6张图片 7张图片
            // Square container for four, six and seven images. With four and a 1080 side, the
            // first cell gets 1080 and the other three get 360.
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(mContext);
            layoutParams.height = ScreenUtil.getScreenWidth(mContext);
            viewGroup.setLayoutParams(layoutParams);
            if (size == 4) {
                whList[0] = (short) layoutParams.height;

                mImgWidth = (layoutParams.height) / 3; //计算每个图片的大小
                whList[1] = (short) mImgWidth;
                whList[2] = (short) mImgWidth;
                whList[3] = (short) mImgWidth;
            } else if (size == 6) {
                // Six images with a side of 1080: 1080 * 249 / 372 truncates to 722 for the first
                // cell and 361 for the next two. 1080 * 123 / 372 truncates to 357 for the last
                // three.
                mImgWidth = (int) (layoutParams.height * 249.0F / 372.0F); //计算每个图片的大小
                whList[0] = (short) mImgWidth;
                whList[1] = (short) (mImgWidth / 2);
                whList[2] = (short) (mImgWidth / 2);

                mImgWidth = (int) (layoutParams.height * 123.0F / 372.0F); //计算每个图片的大小
                whList[3] = (short) mImgWidth;
                whList[4] = (short) mImgWidth;
                whList[5] = (short) mImgWidth;
            } else {
                // Seven images with a side of 1080: the first three cells get 540 and the last
                // four get 270.
                mImgWidth = layoutParams.height / 2; //计算每个图片的大小
                whList[0] = (short) mImgWidth;
                whList[1] = (short) mImgWidth;
                whList[2] = (short) mImgWidth;

                mImgWidth = layoutParams.height / 4; //计算每个图片的大小
                whList[3] = (short) mImgWidth;
                whList[4] = (short) mImgWidth;
                whList[5] = (short) mImgWidth;
                whList[6] = (short) mImgWidth;
            }

        } else if (imgUrls.size() == 5) {//5张图片
            // Five images: with a width of 375 and dp2px returning 9 and 18, the height is 186 + 9
            // + 357 / 3 = 314. That gives 314 * 186 / 309 = 189 for the first two cells and 314 *
            // 123 / 309 = 124 for the last three.
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(mContext);
            layoutParams.height = ScreenUtil.getScreenWidth(mContext) * 186 / 375 //第一行
                    + ViewPiexlUtil.dp2px(mContext, 3)  // 分割
                    + (ScreenUtil.getScreenWidth(mContext) - ViewPiexlUtil.dp2px(mContext, 6)) / 3;
            viewGroup.setLayoutParams(layoutParams);

            mImgWidth = (int) (layoutParams.height * 186.0F / 309.0F);//第一行每个图片的大小
            whList[0] = (short) mImgWidth;
            whList[1] = (short) mImgWidth;

            mImgWidth = (int) (layoutParams.height * 123.0F / 309.0F);//第二行每个图片的大小
            whList[2] = (short) mImgWidth;
            whList[3] = (short) mImgWidth;
            whList[4] = (short) mImgWidth;
        }
        for (int i = 0; i < imgUrls.size(); i++) {
            // Index i is matched to the cell named "round" plus i + 1, so entry 0 fills round1.
            ImageView mImgRound = view.findViewById(ResourcesUtil.getId(mContext, "round" + (i + 1)));
            //加载显示宫格
            if (imgUrls.size() >= 8) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImgRound.getLayoutParams();
                layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - ViewPiexlUtil.dp2px(mContext, 2)) / 3;
                layoutParams.height = (ScreenUtil.getScreenWidth(mContext) - ViewPiexlUtil.dp2px(mContext, 2)) / 3;
                mImgRound.setLayoutParams(layoutParams);
                whList[i] = (short) layoutParams.height;
                TLogUtils.d(TAG, "initRoundView: layoutParams.height = " + layoutParams.height);
            }
            // The click listener below needs an effectively final copy of the loop index.
            int finalI = i;
            // This cell becomes a player only if the thumbnail is empty and a video has been set.
            // The player takes over the image cell's LayoutParams object and the image is hidden.
            // No item click listener is attached here, so onItemClick never fires for a video
            // cell. Every such cell plays the same video.getOriginalUrl().
            if (TextUtils.isEmpty(imgUrls.get(i).getThumbnail()) && video != null) {
                JzvdStd videoView = view.findViewById(ResourcesUtil.getId(mContext, "video" + (i + 1)));
                // From here on the player carries R.id.preview_video instead of its layout id.
                videoView.setId(R.id.preview_video);
                videoView.setLayoutParams((RelativeLayout.LayoutParams) mImgRound.getLayoutParams());
                videoView.showPreview(imgUrls.get(i).getOriginal(), imgUrls.get(i).getOriginal());
                videoView.setVisibility(VISIBLE);
                mImgRound.setVisibility(GONE);
                processingVideoData(videoView, video.getOriginalUrl());
            } else {
                ImageBean bean = imgUrls.get(finalI);
                // The cell's computed height goes to getOssThumbnail. Only the single-image path
                // below loads that result; the other cells load the original URL.
                String thumbnail = bean.getOssThumbnail(whList[i]);
                TLogUtils.d(TAG, "initRoundView: sw = " + sw + " url= " + thumbnail);
                if (imgUrls.size() == 1) {
                    // A single image whose thumbnail URL contains ".gif" anywhere loads the
                    // original through Glide at sw by whList[0]. Any other single image goes
                    // through ImageUtil.setWHImg with the thumbnail.
                    if (thumbnail.contains(".gif")) {
                        Glide.with(mContext)
                                .load(bean.getOriginal())
                                .override(sw, whList[i])
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.default_img)
                                        .error(R.drawable.default_img))
                                .into(mImgRound);
                    } else {
                        ImageUtil.setWHImg(mContext, thumbnail, mImgRound);
                    }
                } else {
                    String url = bean.getOriginal();
                    // Each cell in a multi-image grid is requested at the full screen width by its
                    // own height from whList.
                    Glide.with(mContext)
                            .load(url)
                            .override(sw, whList[i])
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.default_img)
                                    .error(R.drawable.default_img))
                            .into(mImgRound);
                }

                // Reports the cell's index within the trimmed list of at most nine entries.
                mImgRound.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(view, finalI);
                        }
                    }
                });
            }

        }
    }

    /**
     * With an empty URL this returns before setUp, so the cell keeps only the preview set by
     * showPreview and gets none of the listeners below.
     */
    private void processingVideoData(JzvdStd jzvdStd, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        jzvdStd.setSmallModel(true);
        Jzvd.setVideoImageDisplayType(2);
        // Playback goes through the application's proxy URL, while both save paths below download
        // the unproxied videoUrl.
        jzvdStd.setUp(MyApplication.getInstance().getProxyUrl(videoUrl),
                "", 0);
        // The initial mute state comes from TCached; changeMute below writes changes back, so the
        // next player built starts with that choice.
        jzvdStd.setMute(TCached.getInstance().isVideoMute());
        jzvdStd.setViewClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only clicks on the view with id img_save start a download. On success a toast
                // joins two localized strings.
                if (view.getId() == R.id.img_save) {
                    DownLoadUrils.downLoadVideo(getContext(), videoUrl, new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {
                        @Override
                        public void loadVideoSuccess(String yzFilePath, int savePath) {
                            ToastUtil.showToast(getContext(),
                                    InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028"));
                        }
                    }));
                }
            }
        });

        // The call dial view is hidden in fullscreen and restored on return, but only when hosted
        // by GarlaFenMainActivity.
        jzvdStd.setJzvdStdListener(new JzvdStd.JzvdStdListener() {
            @Override
            public void setScreenNormal() {
                if (mContext instanceof GarlaFenMainActivity) {
                    ((GarlaFenMainActivity) mContext).showCallDialView();
                }
            }

            @Override
            public void setScreenFullscreen() {
                if (mContext instanceof GarlaFenMainActivity) {
                    ((GarlaFenMainActivity) mContext).hideCallDialView();
                }
            }
        });
        jzvdStd.textureViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // 非全屏时点击进入全屏
                if (jzvdStd.screen != 1) {
                    // The dial view is hidden before gotoFullscreen is called, the same step
                    // setScreenFullscreen performs.
                    if (mContext instanceof GarlaFenMainActivity) {
                        ((GarlaFenMainActivity) mContext).hideCallDialView();
                    }
                    jzvdStd.gotoFullscreen();
                }
            }
        });
        jzvdStd.textureViewContainer.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long presses act only in fullscreen, and both paths return false, so the long
                // press is reported as not handled.
                if (jzvdStd.screen != 1) {
                    return false;
                }

                SaveWindow mSaveWindow = new SaveWindow(mContext, new SaveWindow.SaveClickListener() {
                    @Override
                    public void saveVideo() {
                        DownLoadUrils.downLoadVideo(mContext, videoUrl, new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {
                            @Override
                            public void loadVideoSuccess(String yzFilePath, int savePath) {
                                ToastUtil.showToast(getContext(),
                                        InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028"));
                            }
                        }));
                    }
                });
                if (jzvdStd != null) {
                    mSaveWindow.showTime(jzvdStd);
                }
                return false;
            }
        });
        jzvdStd.setMuteListener(new JzvdStd.MuteListener() {
            @Override
            public void changeMute(boolean mute) {
                // The player that reports the change has already applied it; only the choice is
                // stored, so the grid and its playback stay as they are.
                TCached.getInstance().setVideoMute(mute);
            }
        });
    }

    /**
     * position is the cell's index in the trimmed image list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
