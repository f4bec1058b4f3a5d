/*
 * Binds a forwarded video into a JzvdStd player in the moments feed. After the base inflates the
 * video layout, convert shows a preview from the reference's first video and first frame.
 * processingVideoData then sets up playback through the application's proxy URL and resizes the
 * player once the video's dimensions are known. It also applies the shared mute setting and wires
 * the save, full-screen and mute callbacks. Downloads use the original URL rather than the proxy.
 * The mute choice is written back to TCached, so later bindings start with it.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments.forward;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.SaveWindow;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.third.download.listener.TDownloadVideoListener;
import com.garlafen.fragments.apphome.holder.apphome.moments.TAppHomeMomentsBaseViewHolder;
import com.garlafen.ui.jzvideo.Jzvd;
import com.garlafen.ui.jzvideo.JzvdStd;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.utils.VideoUtils;

import utils.AppUtil;
import utils.DownLoadUrils;

public class TAppHomeMomentsForwardVideoViewHolder extends TAppHomeMomentsForwardBaseViewHolder {

    JzvdStd gridViewVideoPlayer;

    public TAppHomeMomentsForwardVideoViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TAppHomeMomentsBaseViewHolder holder, TMomentsMessage msg, int position, boolean isPriorityGroup) {
        super.convert(holder, msg, position, isPriorityGroup);

        gridViewVideoPlayer = getForwardInnerView(R.id.preview_video);

        // Without a reference, the player keeps its inflated defaults and no listeners are
        // attached.
        if (msg.getReference() != null) {
            gridViewVideoPlayer.showPreview(msg.getReference().getFirstVideo(), msg.getReference().getFirstFrame());
            processingVideoData(holder, gridViewVideoPlayer, msg.getReference().getFirstVideo(), position);
        }
    }

    private void processingVideoData(TAppHomeMomentsBaseViewHolder holder, final JzvdStd jzvdStd, final String videoUrl, int position) {
        // An empty or null URL stops here, leaving only the preview that convert set.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        // The cast requires the player's parent layout to be a FrameLayout. These params are the
        // base that the size callback adjusts.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) jzvdStd.getLayoutParams();

        String proxyUrl = MyApplication.getInstance().getProxyUrl(videoUrl);
        // The callback fires with the width, height and duration that VideoUtils reports for the
        // proxy URL. AppUtil computes new params from the captured layoutParams and the two
        // dimensions, and the duration is ignored.
        VideoUtils videoUtils = new VideoUtils((videoWidth, videoHeight, times) -> jzvdStd.setLayoutParamsEx(AppUtil.homeAndTimeVideoSizeShow(jzvdStd.getContext(), layoutParams, videoWidth, videoHeight)));
        videoUtils.getVideoWidthAndHeightAndVideoTimes(proxyUrl);

        jzvdStd.setUp(proxyUrl, "", 0);

        // This is called on the Jzvd class, not on this player instance.
        Jzvd.setVideoImageDisplayType(2);

        jzvdStd.setMute(TCached.getInstance().isVideoMute());

        jzvdStd.setViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                if (id == R.id.img_save) {
                    DownLoadUrils.downLoadVideo(getContext(), videoUrl, new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {

                        @Override
                        public void loadVideoSuccess(String video_path, int time) {
                            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028"));
                        }
                    }));

                }
            }
        });

        jzvdStd.setJzvdStdListener(new JzvdStd.JzvdStdListener() {
            @Override
            public void setScreenNormal() {
                // The call dial view is shown again on leaving full screen, and only when hosted
                // by GarlaFenMainActivity.
                if (getCurrentActivity() instanceof GarlaFenMainActivity) {
                    ((GarlaFenMainActivity) getCurrentActivity()).showCallDialView();
                }
            }

            @Override
            public void setScreenFullscreen() {
                // Entering full screen hides the dial view under the same activity check that
                // setScreenNormal uses to show it again.
                if (getCurrentActivity() instanceof GarlaFenMainActivity) {
                    ((GarlaFenMainActivity) getCurrentActivity()).hideCallDialView();
                }
            }
        });
        //点击视频窗口
        jzvdStd.textureViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap enters full screen only when screen is not 1. When screen is 1, this
                // handler does nothing.
                if (jzvdStd.screen != 1) {
                    if (getCurrentActivity() instanceof GarlaFenMainActivity) {
                        ((GarlaFenMainActivity) getCurrentActivity()).hideCallDialView();
                    }
                    jzvdStd.gotoFullscreen();
                }
            }
        });

        //长按视频窗口
        jzvdStd.textureViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press acts only when screen equals 1, the opposite of the tap handler
                // above.
                if (jzvdStd.screen != 1) {
                    return false;
                }
                // Saving downloads the original videoUrl. On success it shows a toast made of two
                // localized strings joined together.
                SaveWindow saveWindow = new SaveWindow(getContext(), new SaveWindow.SaveClickListener() {
                    @Override
                    public void saveVideo() {
                        DownLoadUrils.downLoadVideo(getContext(), videoUrl, new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {

                            @Override
                            public void loadVideoSuccess(String video_path, int time) {
                                ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028"));
                            }
                        }));
                    }
                });
                //显示窗口
                if(getContentView()!=null){
                    saveWindow.showTime(getContentView());
                }
                // Returning false leaves the long press unconsumed, so the release can still reach
                // the tap handler as a click.
                return false;
            }
        });

        jzvdStd.setViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                //下载
                if (id == R.id.img_save) {
                    // Same as the save window: videoUrl is used rather than proxyUrl, with the
                    // same success toast.
                    DownLoadUrils.downLoadVideo(getContext(), videoUrl, new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {

                        @Override
                        public void loadVideoSuccess(String video_path, int time) {
                            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028"));
                        }
                    }));
                }
            }
        });
        //设置静音
        jzvdStd.setMuteListener(new JzvdStd.MuteListener() {
            @Override
            public void changeMute(boolean mute) {
                // The choice is stored in the TCached singleton, and each later bind reads it back
                // through isVideoMute.
                TCached.getInstance().setVideoMute(mute);
            }
        });
    }

    @Override
    public int getForwardInnerView() {
        return R.layout.t_item_normal_video;
    }
}
