/*
 * Listener for chat voice-message downloads. It shows the holder's voice_progress indicator while
 * downloading and hides it on failure or cancel. It reports the outcome to
 * MediaLoadSuccessListener: the stored type on success, and the URI with the failure reason on
 * error.
 */
package com.garlafen.common.third.download.downloader;

import android.content.Context;
import android.view.View;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.view.AppleLoadingDialog;
import com.zenbevel.ichat.view.ChatContentView;
import com.garlafen.common.third.download.listener.base.TDownloadListener;
import com.garlafen.common.third.download.model.TDownloadFile;
import com.garlafen.common.third.download.result.TDownloadFailReason;

public class VoiceDownloadListener extends BaseMediaDowloader implements TDownloadListener {

    private ChatMessage message;
    /**
     * These context and isShowApple fields belong to this class. They are separate from the base
     * class's context and isShowAppleLoading, which setShowAppleLoading assigns, and the dialog
     * checks in this class read only these.
     */
    private Context context;
    private int type;
    private boolean isShowApple;
    private ChatContentView.VoiceViewHolder voiceViewHolder;

    public VoiceDownloadListener(MediaLoadSuccessListener mediaLoadSuccessListener, ChatMessage message, int type, ChatContentView.VoiceViewHolder voiceViewHolder){
        super(mediaLoadSuccessListener);
        this.message =message;
        this.type =type;
        this.voiceViewHolder =voiceViewHolder;
    }


    @Override
    public void onStarted(TDownloadFile downloadFile, View view) {
        if(voiceViewHolder!=null && voiceViewHolder.voice_progress !=null){
            voiceViewHolder.voice_progress.setVisibility(View.VISIBLE);
        }
        if(isShowApple){
            AppleLoadingDialog.showDialogNoMessage(context);
        }

    }

    @Override
    public void onFailed(TDownloadFile downloadFile, TDownloadFailReason failReason, View view) {
        // voice_progress is hidden here and in onCancelled; onComplete leaves it as it is and
        // passes the holder on to loadVoiceSuccess.
        if(voiceViewHolder!=null && voiceViewHolder.voice_progress !=null){
            voiceViewHolder.voice_progress.setVisibility(View.GONE);
        }
        if(isShowApple){
            AppleLoadingDialog.dismissDialog();
        }
        if(mediaLoadSuccessListener !=null){
            // The localPath parameter receives downloadFile.getUri(), the URI the download was
            // added with.
            mediaLoadSuccessListener.loadVoiceFiled(downloadFile.getUri(),failReason);
        }
    }

    @Override
    public void onComplete(TDownloadFile downloadFile, View view) {
        if(isShowApple){
            AppleLoadingDialog.dismissDialog();
        }

        // type is passed through unchanged from the constructor, alongside the holder, the message
        // and the saved full path.
        mediaLoadSuccessListener.loadVoiceSuccess(voiceViewHolder,type,message,downloadFile.getFilePathFull());


    }

    @Override
    public void onCancelled(TDownloadFile downloadFile, View view) {
        if(isShowApple){
            AppleLoadingDialog.dismissDialog();
        }
        if(voiceViewHolder!=null && voiceViewHolder.voice_progress !=null){
            voiceViewHolder.voice_progress.setVisibility(View.GONE);
        }
    }
}
