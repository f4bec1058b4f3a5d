/*
 * Binds a voice clip in a moment's own content area and handles playback on tap. Each bind records
 * the moment in mBoundData, fills the ChatVoiceItemView through showContentWithVoice and installs
 * a click listener. Tapping plays the stored clip at once or queues a download. When a download
 * finishes, its result is applied only if mBoundData still refers to that same moment; the view is
 * then refilled and playback starts.
 */
package com.garlafen.fragments.moments.holder.normal;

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

public class TMomentsNormalVoiceHolder extends TMomentsNormalBaseViewHolder {

    ChatVoiceItemView voice_anim;
    TextView tv_timelen;
    TextView voice_desc_tv;
    LinearLayout ll_voice;
    /**
     * Latest moment bound to this holder, compared by reference in the download callback.
     */
    private TMomentsMessage mBoundData;

    public TMomentsNormalVoiceHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getInnerView() {
        return R.layout.t_item_circle_voice;
    }


    @Override
    public void convert(TMomentsBaseViewHolder holder, TMomentsMessage data, int position, boolean isLoadMove) {
        super.convert(holder, data, position, isLoadMove);
        // Recorded on every bind, so a rebind to another moment overwrites it and earlier
        // downloads can detect the change.
        mBoundData = data;
        voice_desc_tv = getInnerView(R.id.voice_desc_tv);
        tv_timelen = getInnerView(R.id.tv_timelen);
        voice_anim = getInnerView(R.id.voice_anim);
        ll_voice = getInnerView(R.id.ll_voice);
        showContentWithVoice(data, holder, position, false);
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
                            // This position is the callback's argument. After the download the
                            // file exists, so the local path is used, unless the holder now shows
                            // another moment.
                            if (mBoundData != data) {
                                return;
                            }
                            showContentWithVoice(data, holder, position, true);
                        }

                        @Override
                        public void onFailed(String s, TDownloadFailReason failReason) {
                            // Failure has no mBoundData check, so the toast appears even after the
                            // holder has moved to another moment.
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
     * true, playback starts after the fill.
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
        // The duration always comes from the moment's own first audio, even when the file id was
        // taken from the reference. With no audios the time length stays unset. The cast to int
        // truncates lengths beyond int range.
        if (data.getBody() != null && data.getBody().getAudios() != null && data.getBody().getAudios().size() > 0) {
            long timeLen = data.getBody().getAudios().get(0).getLength();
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
