/*
 * Shows a moment's first video in a JzvdStd player. processingVideoData sends the URL through the
 * application's proxy and resizes the player once VideoUtils reports width and height. It sets the
 * player up muted or not from the cached preference. Listeners download the original URL, go
 * fullscreen on tap, show or hide GarlaFenMainActivity's call dial view on screen changes, and
 * store mute toggles in TCached.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.SaveWindow;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.third.download.listener.TDownloadVideoListener;
import com.garlafen.ui.jzvideo.Jzvd;
import com.garlafen.ui.jzvideo.JzvdStd;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.utils.VideoUtils;

import utils.AppUtil;
import utils.DownLoadUrils;

public class TAppHomeMomentsNormalVideoViewHolder extends TAppHomeMomentsNormalBaseViewHolder {

    private static final String TAG = "TAppHomeMomentsNormalVideoViewHolder";


    JzvdStd gridViewVideoPlayer; //视频播放

    public TAppHomeMomentsNormalVideoViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TAppHomeMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isforWard) {
        super.convert(holder, data, position, isforWard);
        gridViewVideoPlayer = getInnerView(R.id.preview_video);
        //处理视频数据
        processingVideoData(gridViewVideoPlayer, data, position);
    }

    /**
     * 处理视频数据
     */
    private void processingVideoData(final JzvdStd gridViewVideoPlayer, TMomentsMessage data, int
            finalI) {
        final String videoUrl = data.getFirstVideo();

        // A message without a video keeps the inflated player with no source and no listeners.
        if (TextUtils.isEmpty(videoUrl)) return;

        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gridViewVideoPlayer.getLayoutParams();
        // Playback uses this proxied URL, while both download paths below use the original
        // videoUrl.
        String proxyUrl = MyApplication.getInstance().getProxyUrl(videoUrl);
        final String newVideoUrl = proxyUrl;

        new VideoUtils((w, h, videoTimes) -> {
            // A zero width or height only logs and leaves the inflated layout params in place.
            // Otherwise AppUtil derives new params from the current ones plus w and h.
            if (w == 0 || h == 0) {
                TLogUtils.d(TAG, "processingVideoData w = " + w + " h = " + h + "url = " + newVideoUrl);
            } else {
                //首页动态设置视频大小
                gridViewVideoPlayer.setLayoutParamsEx(AppUtil.homeAndTimeVideoSizeShow(gridViewVideoPlayer.getContext(), layoutParams, w, h));
            }
        }).getVideoWidthAndHeightAndVideoTimes(gridViewVideoPlayer, newVideoUrl, data.getFirstFrame());

        gridViewVideoPlayer.setUp(newVideoUrl, "", 0);
        Jzvd.setVideoImageDisplayType(2);
        // The mute state is read from TCached here and written back by changeMute below, so a
        // toggle carries over to players bound later.
        gridViewVideoPlayer.setMute(TCached.getInstance().isVideoMute());//获取本地初始静音状态
        gridViewVideoPlayer.setViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the img_save view starts a download; other views reported to this listener
                // are ignored.
                if (v.getId() == R.id.img_save) {
                    DownLoadUrils.downLoadVideo(getContext(), videoUrl, new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {
                        @Override
                        public void loadVideoSuccess(String path, int requestCode) {
                            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028"));
                        }
                    }));
                }
            }
        });
        gridViewVideoPlayer.setJzvdStdListener(new JzvdStd.JzvdStdListener() {
            @Override
            public void setScreenNormal() {
                if (getCurrentActivity() instanceof GarlaFenMainActivity) {
                    ((GarlaFenMainActivity) getCurrentActivity()).showCallDialView();
                }
            }

            @Override
            public void setScreenFullscreen() {
                if (getCurrentActivity() instanceof GarlaFenMainActivity) {
                    ((GarlaFenMainActivity) getCurrentActivity()).hideCallDialView();
                }
            }
        });
        gridViewVideoPlayer.textureViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes fullscreen only while screen is not 1, and the long press below acts
                // only when screen is 1, so the two gestures never both act in the same state.
                if (gridViewVideoPlayer.screen != 1) {
                    if (getCurrentActivity() instanceof GarlaFenMainActivity) {
                        ((GarlaFenMainActivity) getCurrentActivity()).hideCallDialView();
                    }
                    // The call dial view is hidden before entering fullscreen, matching what
                    // setScreenFullscreen does.
                    gridViewVideoPlayer.gotoFullscreen();
                }
            }
        });
        gridViewVideoPlayer.textureViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (gridViewVideoPlayer.screen != 1) return false;
                SaveWindow saveWindow = new SaveWindow(getContext(), new SaveWindow.SaveClickListener() {
                    @Override
                    public void saveVideo() {

                        DownLoadUrils.downLoadVideo(getContext(), videoUrl, new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {
                            @Override
                            public void loadVideoSuccess(String path, int requestCode) {
                                ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028"));
                            }
                        }));

                    }
                });
                // The save window is shown only when a content view exists to anchor it.
                if (getContentView() != null)
                    saveWindow.showTime(getContentView());
                // Returning false leaves the long press unconsumed, whether or not the save window
                // appeared.
                return false;
            }
        });
        gridViewVideoPlayer.setMuteListener(new JzvdStd.MuteListener() {
            @Override
            public void changeMute(boolean mute) {
                TCached.getInstance().setVideoMute(mute);
            }
        });
    }

    @Override
    public int getInnerView() {
        return R.layout.t_item_normal_video;
    }
}
