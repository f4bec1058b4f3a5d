/*
 * Binds a forwarded moment whose inner content is a voice clip and plays that clip when tapped.
 * convert runs the base binding, looks up the inner voice views, and fills the voice view through
 * showContentWithVoice without playing. A tap picks the audio URL from the moment itself or, when
 * it has a non-empty refmsgid, from its referenced moment. If FileUtil finds no local copy, the
 * clip is downloaded through TDownloadProvider and refilled and played on success; otherwise the
 * shared VoicePlayer plays it at once.
 */
package com.garlafen.fragments.apphome.holder.apphome.moments.forward;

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
import com.garlafen.bean.moments.message.TMomentsMessageResource;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.third.download.TDownloadProvider;
import com.garlafen.common.third.download.listener.TDownloadVideoListener;
import com.garlafen.common.third.download.result.TDownloadFailReason;
import com.garlafen.common.ui.media.audioplayer.TAudioPlayer;
import com.garlafen.fragments.apphome.holder.apphome.moments.TAppHomeMomentsBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.utils.FileUtil;

public class TAppHomeMomentsForwardVoiceViewHolder extends TAppHomeMomentsForwardBaseViewHolder {


    LinearLayout ll_voice;
    ChatVoiceItemView voice_anim;
    TextView voice_desc_tv;
    TextView tv_timelen;

    /**
     * Reset to null by the player listener when playback fails or completes.
     */
    private String mVoicePlayId;
    TAudioPlayer mAudioPalyer;

    public TAppHomeMomentsForwardVoiceViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
        // One player is created per holder; only its onError and onCompletion callbacks do
        // anything.
        mAudioPalyer = new TAudioPlayer();
        mAudioPalyer.setAudioPlayListener(new TAudioPlayer.AudioPlayListener() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onBufferingUpdate(int i) {

            }

            @Override
            public void onError() {
                mVoicePlayId = null;

            }

            @Override
            public void onCompletion() {
                mVoicePlayId = null;
            }

            @Override
            public void onPreparing() {
            }

            @Override
            public void onSeekComplete() {

            }
        });
    }

    @Override
    public void convert(final TAppHomeMomentsBaseViewHolder holder, final TMomentsMessage data, final int position, boolean isScrolling) {
        super.convert(holder, data, position, isScrolling);
        voice_desc_tv = getForwardInnerView(R.id.voice_desc_tv);
        tv_timelen = getForwardInnerView(R.id.tv_timelen);
        voice_anim = getForwardInnerView(R.id.voice_anim);
        ll_voice = getForwardInnerView(R.id.ll_voice);
        // The voice_anim field is overwritten by every later convert on this holder, so the click
        // and download callbacks keep the view bound in this call.
        final ChatVoiceItemView boundVoiceView = voice_anim;
        // 声音
        showContentWithVoice(data, holder, position, false);
        ll_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mUrl;
                // A refmsgid that is null or empty means the moment is not a forward, so its own
                // first audio is used.
                boolean isRef = (data.getRefmsgid() != null && !TextUtils.isEmpty(data.getRefmsgid()));
                if ( !isRef) {
                    mUrl = data.getFirstAudio();
                } else {//转发的
                    mUrl = data.getReference().getFirstAudio();
                }
                // A missing local file starts a download, and playback waits for it; an existing
                // file plays straight away.
                if (!FileUtil.isVoiceExist(mUrl)) {
                    TDownloadProvider.getInstance().addDownload(mUrl, new TDownloadVideoListener(new TDownloadVideoListener.VideoDownLoadListener() {
                        @Override
                        public void loadVideoSuccess(String s, int current) {
                            // showContentWithVoice writes into voice_anim, so the field is pointed
                            // back at this item's view before refilling it.
                            voice_anim = boundVoiceView;
                            // Autoplay is true here; the file now exists, so the refilled message
                            // points at the local voice path.
                            showContentWithVoice(data, holder, current, true);
                        }

                        @Override
                        public void onFailed(String s, TDownloadFailReason tDownloadFailReason) {
                            // On failure only a localized toast is shown and the view keeps its
                            // earlier data.
                            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A05_01_L122"));
                        }
                    }, position));
                } else {
                    VoicePlayer.instance().playVoice(boundVoiceView);
                }
            }
        });
    }


    /**
     * Builds a ChatMessage whose content is the audio URL and hands it to the voice view; playback
     * starts only when autoplay is true, which only the download-success path passes.
     */
    private void showContentWithVoice(final TMomentsMessage data, TAppHomeMomentsBaseViewHolder holder, int current, boolean autoplay) {
        boolean isRef = (data.getRefmsgid() != null && !TextUtils.isEmpty(data.getRefmsgid()));
        String mUrl;
        if ( !isRef) {
            mUrl = data.getFirstAudio();
        } else {//转发的
            mUrl = data.getReference().getFirstAudio();
        }
        final ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent(mUrl);
        // The clip length always comes from the referenced moment's first audio; the nested checks
        // leave it unset when the body or audio list is null or empty.
        if(data.getReference().getBody()!=null){
            if(data.getReference().getBody().getAudios()!=null){
                if(data.getReference().getBody().getAudios().size()>0){
                    chatMessage.setTimeLen((int) ((TMomentsMessageResource) data.getReference().getBody().getAudios().get(0)).getLength());
                }
            }
        }
        // The local path is derived from the URL in every case but is only used when that file
        // already exists; otherwise the remote URL is stored as path and name.
        String savePah = FileUtil.getVoicePath(mUrl);
        if (FileUtil.isVoiceExist(mUrl)) {
            chatMessage.setFilePath(savePah);
            chatMessage.setFileName(savePah);
        } else {
            chatMessage.setFilePath(mUrl);
            chatMessage.setFileName(mUrl);
        }
        voice_anim.fillData(chatMessage);
        if(autoplay){
            VoicePlayer.instance().playVoice(voice_anim);
        }

    }


    /**
     * Layout for the forwarded inner content, holding the views convert looks up by id.
     */
    @Override
    public int getForwardInnerView() {
        return R.layout.t_item_circle_voice;
    }

}
