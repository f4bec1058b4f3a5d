/*
 * Binds a voice clip shown inside a forwarded moment and handles playback on tap. Each bind looks
 * up the voice views, then fills the ChatVoiceItemView through showContentWithVoice. The moment
 * supplies the audio itself, or its reference supplies it when refmsgid is set. Tapping the voice
 * row plays the clip at once if FileUtil reports it stored locally. Otherwise it queues a download
 * through TDownloadProvider: on success the view is refilled and playback starts, and on failure a
 * toast appears.
 */
package com.garlafen.fragments.moments.holder.forward;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio_x.ChatVoiceItemView;
import com.zenbevel.ichat.audio_x.VoicePlayer;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.third.download.TDownloadProvider;
import com.garlafen.common.third.download.listener.TDownloadVideoListener;
import com.garlafen.common.third.download.result.TDownloadFailReason;
import com.garlafen.fragments.moments.holder.TMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.utils.FileUtil;

public class TMomentsForwardVoiceHolder extends TMomentsForwardBaseViewHolder {

    ChatVoiceItemView voice_anim;
    TextView tv_timelen;
    TextView voice_desc_tv;
    LinearLayout ll_voice;

    public TMomentsForwardVoiceHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getForwardInnerView() {
        // Same layout resource that TMomentsNormalVoiceHolder returns, handed here to the forward
        // base class instead of the normal one.
        return R.layout.t_item_circle_voice;
    }


    @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isLoadMove) {
        // Runs first so the base class binds the shared moment parts before the voice views are
        // looked up.
        super.convert(holder, data, position, isLoadMove);
        voice_desc_tv = getForwardInnerView(R.id.voice_desc_tv);
        tv_timelen = getForwardInnerView(R.id.tv_timelen);
        voice_anim = getForwardInnerView(R.id.voice_anim);
        ll_voice = getForwardInnerView(R.id.ll_voice);
        // Initial fill with vpPlay false, so binding never starts playback by itself.
        showContentWithVoice(data, holder, position, false);
        // Each bind installs a new listener that captures this call's data and holder, replacing
        // the one from the previous bind.
        ll_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String audio;
                // A null or empty refmsgid means the moment carries its own audio. Any other value
                // takes the audio from getReference(), which must then be non-null.
                boolean isRefmsgid = data.getRefmsgid() == null || TextUtils.isEmpty(data.getRefmsgid()) ? false : true;
                if (!isRefmsgid) {
                    audio = data.getFirstAudio();
                } else {
                    audio = data.getReference().getFirstAudio();
                }
                // Already on disk: play at once through the shared VoicePlayer, using the view
                // filled during bind.
                if (FileUtil.isVoiceExist(audio)) {
                    VoicePlayer.instance().playVoice(voice_anim);
                } else {
                    // Not on disk: download first. The listener is constructed with this bind's
                    // adapter position.
                    TDownloadVideoListener videoListener = new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {
                        @Override
                        public void loadVideoSuccess(String s, int position) {
                            // This position is the callback's own argument, which shadows the
                            // outer one and is only forwarded. Passing true refills the view,
                            // taking the local path if FileUtil now finds the file, and then plays
                            // it.
                            showContentWithVoice(data, holder, position, true);
                        }

                        @Override
                        public void onFailed(String s, TDownloadFailReason failReason) {
                            // The failure reason is not inspected; every failure shows the same
                            // localized message.
                            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A05_01_L122"));
                        }
                    }, position);
                    // The download is keyed by the same audio file id that the existence check
                    // used.
                    TDownloadProvider.getInstance().addDownload(audio, videoListener);
                }
            }
        });
    }

    /**
     * Builds a ChatMessage for voice_anim: content holds the file id, while filePath and fileName
     * hold the local path when the voice exists on disk, otherwise the raw file id. When vpPlay is
     * true, playback starts right after the fill.
     */
    private void showContentWithVoice(TMomentsMessage data, TMomentsBaseViewHolder holder, int position, boolean vpPlay) {
        String fileId;
        boolean isRefmsgid = data.getRefmsgid() == null || TextUtils.isEmpty(data.getRefmsgid()) ? false : true;
        if (!isRefmsgid) {
            fileId = data.getFirstAudio();
        } else {
            fileId = data.getReference().getFirstAudio();
        }
        ChatMessage message = new ChatMessage();
        message.setContent(fileId);
        // The duration comes from the moment's own body when refmsgid is empty, otherwise from
        // the reference body. With no audios the time length stays unset.
        if (!isRefmsgid) {
            if (data.getBody() != null && data.getBody().getAudios() != null && data.getBody().getAudios().size() > 0) {
                message.setTimeLen((int) data.getBody().getAudios().get(0).getLength());
            }
        } else if (data.getReference() != null && data.getReference().getBody() != null && data.getReference().getBody().getAudios() != null && data.getReference().getBody().getAudios().size() > 0) {
            long timeLen = data.getReference().getBody().getAudios().get(0).getLength();
            message.setTimeLen((int) timeLen);
        }
        // Computed up front but used only in the branch where the file exists.
        String voiceLocalPath = FileUtil.getVoicePath(fileId);
        if (FileUtil.isVoiceExist(fileId)) {
            message.setFilePath(voiceLocalPath);
            message.setFileName(voiceLocalPath);
        } else {
            message.setFilePath(fileId);
            message.setFileName(fileId);
        }
        voice_anim.fillData(message);
        if (vpPlay) {
            VoicePlayer.instance().playVoice(voice_anim);
        }
    }
}
