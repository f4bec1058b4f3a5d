/*
 * Lays out a comma-separated list of image URLs in a layout resource chosen by the URL count, and
 * can replace the first slot with a video player. setVideo only stores the video URL and setList
 * builds the view at once, so setVideo must come first to take effect. initView picks the layout
 * and the target image size. initRoundView binds each URL to the view whose id name is "round"
 * plus its 1-based index, sizing and loading it through Glide. processingVideoData wires the
 * player's fullscreen, save and mute behaviour, and keeps the mute state in TCached, which all
 * players built here share.
 */
package com.garlafen.ui.apphome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.briribex.common.util.ResourcesUtil;
import com.briribex.common.util.ScreenUtil;
import com.briribex.common.util.ViewPiexlUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.SaveWindow;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.third.download.listener.TDownloadVideoListener;
import com.garlafen.ui.jzvideo.Jzvd;
import com.garlafen.ui.jzvideo.JzvdStd;
import com.garlafen.utils.FileUtil;

import java.util.Arrays;
import java.util.List;

import utils.DownLoadUrils;
import utils.ImageUtil;

public class HomeNewsImagView extends LinearLayout {

    private static final String TAG = "HomeNewsImagView";

    private Context mContext;


    /**
     * Split form of the last setList argument, replaced by a one-element subList when there are
     * ten or more URLs.
     */
    private List<String> imgUrls;
    private String imgUrl;
    /**
     * Target pixel size for the 1–3 image layouts and the video slot; recomputed on every
     * initView.
     */
    private int imgHeight;
    private int imgWidth;
    /**
     * Video URL from setVideo; when non-empty, the first slot shows this video instead of the
     * first image.
     */
    private String videos;



    /**列表Item点击事件监听*/
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public HomeNewsImagView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeNewsImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HomeNewsImagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    public void setList(String imgUrls) {
        this.imgUrl = imgUrls;
        // The argument must not be null. String.split drops trailing empty strings, so "a,b,"
        // gives two URLs and "," gives an empty list, while "" gives one empty URL.
        List<String> integers = Arrays.asList(imgUrls.split(","));
        this.imgUrls = integers;
        initView();
    }

    private void initView() {
        removeAllViews();
        // Defaults are the full screen width and the x185dp height, used for the one-image layout.
        imgHeight = (int) getResources().getDimension(R.dimen.x185dp);
        imgWidth = ScreenUtil.getScreenWidth(mContext);
        View childAt = null;
        // Returns with the view already cleared, so a list with no URLs leaves this view empty.
        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        switch (imgUrls.size()) {
            case 1:
                childAt = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_single, this, false);
                initRoundView(childAt);
                break;
            case 2:
                childAt = LayoutInflater.from(mContext).inflate(R.layout.item_news_in_two, this, false);
                // The cast applies to the difference, then integer division halves it into a
                // square. For example, a 1080px screen and a 12px dimension give (1080 - 12) / 2 =
                // 534.
                imgHeight = imgWidth = (int) (imgWidth - getResources().getDimension(R.dimen.x4dp)) / 2;
                initRoundView(childAt);
                break;
            case 3:
                childAt = LayoutInflater.from(mContext).inflate(R.layout.item_news_in_three, this, false);
                // Same square sizing in thirds. For example, 1080px and a 9px dimension give 1071
                // / 3 = 357.
                imgHeight = imgWidth = (int) (imgWidth - getResources().getDimension(R.dimen.x3dp)) / 3;

                initRoundView(childAt);
                break;
            case 4:
                childAt = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_four, this, false);

                initRoundView(childAt);
                break;
            case 5:
                childAt = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_five, this, false);

                initRoundView(childAt);
                break;
            case 6:
                childAt = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_six, this, false);

                initRoundView(childAt);
                break;

            case 7:
                childAt = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_seven, this, false);

                initRoundView(childAt);
                break;

            case 8:
                // Eight URLs reuse the nine-slot layout, so the ninth slot keeps whatever the
                // layout defines.
                childAt = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_nine, this, false);

                initRoundView(childAt);
                break;

            case 9:
                childAt = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_nine, this, false);

                initRoundView(childAt);
                break;

            // Ten or more URLs fall back to the single layout. Only the first URL is shown in
            // that layout.
            default:
                childAt = LayoutInflater.from(mContext).inflate(R.layout.item_circle_in_single, this, false);
                // subList returns a one-element view of the split list; the layout resource is the
                // same as in case 1.
                imgUrls = imgUrls.subList(0, 1);

                initRoundView(childAt);
                break;
        }

        // Every case assigns childAt, so this check only matters if inflation returned null.
        if (childAt != null) {
            addView(childAt);
        }

    }

    /**
     * The inflated layout must define ll_root and ids named round1 up to roundN for N URLs. It
     * must also define video1 when a video is set, or the id lookups fail.
     */
    private void initRoundView(View view) {
        ScreenUtil.getScreenWidth(mContext);
        ViewGroup imageGroup = view.findViewById(R.id.ll_root);
        for (int i = 0; i < imgUrls.size(); i++) {
            int j = i + 1;
            ImageView round = view.findViewById(ResourcesUtil.getId(mContext, "round" + j));
            // Only index 0 can become the video; that slot's image URL is not loaded.
            if(!TextUtils.isEmpty(videos)&&i==0){
                JzvdStd video = view.findViewById(ResourcesUtil.getId(mContext, "video" + j));
                // After this change, a lookup of "video1" in this tree no longer finds the player.
                video.setId(R.id.preview_video);

                // The cast requires the player's parent in the layout to be a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video.getLayoutParams();
                params.width = imgWidth;
                params.height = imgHeight;
                video.setLayoutParams(params);
                video.setVisibility(VISIBLE);
                round.setVisibility(GONE);

                processingVideoData(video,videos);

            }else {
                // Thumbnail URL derived from the original URL and the current imgHeight.
                String img = ImageUtil.getOssThumbnail(imgUrls.get(i), imgHeight);
                // Layouts with one to three images size each ImageView directly from imgWidth and
                // imgHeight.
                if (imgUrls.size() < 4) {
                    round.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ViewGroup.LayoutParams layoutParams = round.getLayoutParams();
                    layoutParams.width = imgWidth;
                    layoutParams.height = imgHeight;
                    round.setLayoutParams(layoutParams);
                    Log.d(TAG, "initRoundView:  imgheight = " + imgHeight + " imgWidth = " + imgWidth + " imgurl = " + img);
                    if (imgUrls.size() == 1) {
                        // A single image goes through ImageUtil.setWHImg; two or three images are
                        // decoded as bitmaps with the default701 placeholder and error image.
                        ImageUtil.setWHImg(mContext, img, round);
                    } else {
                        Glide.with(mContext).asBitmap().load(img)
                                .apply(new RequestOptions().error(R.mipmap.t_icon_apphome_default701)
                                        .placeholder(R.mipmap.t_icon_apphome_default701))
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        round.setImageBitmap(resource);

                                    }
                                });
                    }
                } else {
                    if (imgUrls.size() == 4 || imgUrls.size() == 6 || imgUrls.size() == 7) {
                        // For 4, 6 or 7 images, the whole ll_root is made a square as wide as the
                        // screen.
                        ViewGroup.LayoutParams layoutParams = imageGroup.getLayoutParams();
                        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
                        layoutParams.height = (int) (1 * ScreenUtil.getScreenWidth(mContext));
                        imageGroup.setLayoutParams(layoutParams);
                        short resultHeight = 0;
                        short Two = 0, Three = 0, five = 0;
                        if (imgUrls.size() == 4) {
                            Three = (short) (layoutParams.height / 3);
                        } else if (imgUrls.size() == 6) {
                            Two = (short) ((int) (249 * layoutParams.height / 372) / 2);
                            Three = (short) (layoutParams.height);
                        } else {
                            Two = (short) (layoutParams.height / 2);
                            Three = (short) (layoutParams.height / 3);
                            five = (short) (layoutParams.height / 4);
                        }

                    } else {
                        if (imgUrls.size() == 5) {
                            ViewGroup.LayoutParams layoutParams = imageGroup.getLayoutParams();
                            layoutParams.width = ScreenUtil.getScreenWidth(mContext);
                            // Height for 5 images. For example, on a 1080px screen at 3px per dp:
                            // 1080*186/375 = 535, plus 9, plus (1080 - 18)/3 = 354, giving 898.
                            layoutParams.height = ScreenUtil.getScreenWidth(mContext) * 186 / 375
                                    + ViewPiexlUtil.dp2px(mContext, 3)
                                    + (ScreenUtil.getScreenWidth(mContext) - ViewPiexlUtil.dp2px(mContext, 6)) / 3;
                            imageGroup.setLayoutParams(layoutParams);
                            short resultTwo = (short) (layoutParams.height);
                            short result = (short) (layoutParams.height);
                        } else {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) round.getLayoutParams();
                            // For 8 or 9 images, each cell is a square of (screen - 2dp) / 3. For
                            // example, 1080px at 3px per dp gives 358.
                            layoutParams.width = (ScreenUtil.getScreenWidth(mContext) - ViewPiexlUtil.dp2px(mContext, 2)) / 3;
                            layoutParams.height = (ScreenUtil.getScreenWidth(mContext) - ViewPiexlUtil.dp2px(mContext, 2)) / 3;
                            round.setLayoutParams(layoutParams);
                            short resultHeight = (short) (layoutParams.height);
                            Log.d(TAG, "initRoundView: layoutParams.height = " + layoutParams.height);
                        }
                    }


                    round.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // If FileUtil finds no local copy, a background download starts and the remote
                    // URL is loaded. Otherwise the local file is loaded, with the remote request
                    // used as its thumbnail.
                    String localPath=FileUtil.fileExistFromUrl(img);
                    if(TextUtils.isEmpty(localPath)){
                        DownLoadUrils.downLoadImgInside(img,0);
                    }
                    RequestBuilder<Drawable> thumbnail = Glide.with(mContext)
                            .load(img)
                            .apply(new RequestOptions().placeholder(R.drawable.default_img));

                    Glide.with(mContext).load(TextUtils.isEmpty(localPath) ? img : localPath).thumbnail(thumbnail).apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.default_img)).into(round);
                }
            }

        }
    }

    private void processingVideoData(JzvdStd iv,final String url) {
        // An empty URL leaves the player unconfigured.
        if(TextUtils.isEmpty(url)) return;

        iv.setSmallModel(true);
        Jzvd.setVideoImageDisplayType(2);
        iv.setUp(MyApplication.getInstance().getProxyUrl(url), "", 0);
        // Initial mute comes from the shared TCached setting, which the mute listener below writes
        // back.
        iv.setMute(TCached.getInstance().isVideoMute());
        iv.setViewClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a click on the img_save control starts a download, and a toast is shown
                // when it succeeds.
                if(v.getId()== R.id.img_save){
                    DownLoadUrils.downLoadVideo(getContext(), url, new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {
                        @Override
                        public void loadVideoSuccess(String filePath, int length) {
                            ToastUtil.showToast(getContext(),
                                    InternationalizationHelper.getString("A03_01_L95")
                                            + InternationalizationHelper.getString("A03_02_L028"));
                        }
                    }));
                }
            }
        });
        iv.setJzvdStdListener(new JzvdStd.JzvdStdListener() {
            @Override
            public void setScreenNormal() {
                // The call view is only toggled when the context is GarlaFenMainActivity. Other
                // hosts skip it.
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

        /*----- 长按保存  -------*/
        iv.textureViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while iv.screen is not 1 hides the dial view and switches the player to
                // fullscreen; while it is 1, the tap does nothing.
                if(iv.screen != 1) {
                    if (mContext instanceof GarlaFenMainActivity) {
                        ((GarlaFenMainActivity) mContext).hideCallDialView();
                    }
                    iv.gotoFullscreen();
                }
            }
        });
        iv.textureViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The save window appears only while iv.screen is 1. Both paths return false, so
                // the long press is not reported as consumed.
                if(iv.screen != 1){
                    return false;
                }
                SaveWindow saveWindow = new SaveWindow(mContext, new SaveWindow.SaveClickListener() {
                    @Override
                    public void saveVideo() {
                        DownLoadUrils.downLoadVideo(mContext, url, new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {
                            @Override
                            public void loadVideoSuccess(String filePath, int length) {
                                ToastUtil.showToast(getContext(),
                                        InternationalizationHelper.getString("A03_01_L95")
                                                + InternationalizationHelper.getString("A03_02_L028"));
                            }
                        }));
                    }
                });
                if(iv!=null){
                    saveWindow.showTime(iv);
                }
                return false;
            }
        });

        iv.setMuteListener(new JzvdStd.MuteListener() {
            @Override
            public void changeMute(boolean mute) {
                // Stores the new mute state so later players built here start with it.
                TCached.getInstance().setVideoMute(mute);
            }
        });
    }
    /**
     * Only stores the URL; it is used the next time setList rebuilds the view.
     */
    public void setVideo(String videos) {
        this.videos = videos;

    }
}
