/*
 * Shows a moment's first audio clip in a ChatVoiceItemView and plays it on tap.
 * showContentWithVoice builds a ChatMessage whose path is the local voice file when FileUtil finds
 * one, or the remote address otherwise. Tapping with no local file downloads it through
 * TDownloadProvider. If the holder still shows the same message, the callback refills the view
 * with the local file and plays it. An existing file plays at once through VoicePlayer. The
 * constructor's TAudioPlayer only clears mVoicePlayId on error or completion.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio_x.ChatVoiceItemView;
import com.zenbevel.ichat.audio_x.VoicePlayer;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.bean.moments.message.TMomentsMessageResource;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.third.download.TDownloadProvider;
import com.garlafen.common.third.download.listener.TDownloadVideoListener;
import com.garlafen.common.third.download.result.TDownloadFailReason;
import com.garlafen.common.ui.media.audioplayer.TAudioPlayer;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.utils.FileUtil;

public class TAppHomeMomentsNormalVoiceViewHolder extends TAppHomeMomentsNormalBaseViewHolder {

    TAudioPlayer mAudioPalyer;//语音播放器
    private String mVoicePlayId;//正在播放的语音id
    /**
     * Compared by reference in the download callback to tell whether this holder was rebound to
     * another message while the download ran.
     */
    private TMomentsMessage mBoundData;//当前绑定的消息

    /**
     * 以下为语音消息
     */
    TextView voice_desc_tv;//语音描述
    ChatVoiceItemView voice_anim;//语音点击区域图片
    LinearLayout ll_voice;//语音点击整体区域

    public TAppHomeMomentsNormalVoiceViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);

        mAudioPalyer = new TAudioPlayer();
        mAudioPalyer.setAudioPlayListener(new TAudioPlayer.AudioPlayListener() {
            @Override
            public void onError() {
                mVoicePlayId = null;
            }

            @Override
            public void onCompletion() {
                mVoicePlayId = null;
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onSeekComplete() {
            }

            @Override
            public void onPreparing() {
            }
        });
    }

    @Override
    public void convert(TAppHomeMomentsBaseViewHolder holder, final TMomentsMessage data, final int position, boolean isforWard) {
        super.convert(holder, data, position, isforWard);
        // Set on every bind before any click can start a download, since the download callback
        // checks it against its captured message.
        mBoundData = data;

        voice_desc_tv = getInnerView(R.id.voice_desc_tv);
        voice_anim = getInnerView(R.id.voice_anim);
        ll_voice = getInnerView(R.id.ll_voice);
        final String voiceUrl = data.getFirstAudio();

        showContentWithVoice(data, holder, position, false);

        ll_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FileUtil.isVoiceExist(voiceUrl)) {
                    TDownloadProvider.getInstance().addDownload(voiceUrl, new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {
                        @Override
                        public void loadVideoSuccess(String path, int requestCode) {
                            // The message is refilled after the download so that it points at the
                            // local file before auto-play, unless the holder now shows another message.
                            if (mBoundData != data) {
                                return;
                            }
                            // requestCode is the position handed to TDownloadVideoListener below;
                            // showContentWithVoice does not read its position argument.
                            showContentWithVoice(data, holder, requestCode, true);
                        }

                        @Override
                        public void onFailed(String path, TDownloadFailReason reason) {
                            // A failed download only shows a toast; the view keeps pointing at the
                            // remote address.
                            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A05_01_L122"));
                        }
                    }, position));
                } else {
                    //直接播放
                    VoicePlayer.instance().playVoice(voice_anim);
                }
            }
        });
    }

    /**
     * 展示语音页面
     */
    private void showContentWithVoice(TMomentsMessage data, TAppHomeMomentsBaseViewHolder holder, int
            position, boolean isAutoPlay) {

        String address = data.getFirstAudio();

        //构建语音数据
        ChatMessage message = new ChatMessage();
        message.setContent(address);
        if (data.getBody() != null && data.getBody().getAudios() != null && data.getBody().getAudios().size() > 0) {
            // The resource length is cast to int for the time length; with no audios the time
            // length is left unset.
            message.setTimeLen((int) ((TMomentsMessageResource) data.getBody().getAudios().get(0)).getLength());
        }

        String filePath = FileUtil.getVoicePath(address);

        // When FileUtil reports the file present, for example after a download finished, the local
        // path from getVoicePath becomes both file path and file name; otherwise both use the
        // remote address.
        if (FileUtil.isVoiceExist(address)) {
            message.setFilePath(filePath);
            message.setFileName(filePath);
        } else {
            message.setFilePath(address);
            message.setFileName(address);
        }
        voice_anim.fillData(message);

        if (isAutoPlay) {
            VoicePlayer.instance().playVoice(voice_anim);
        }
    }

    @Override
    public int getInnerView() {
        return R.layout.t_item_circle_voice;
    }
}
