/*
 * Download callback for voice messages that also drives the message's progress indicator: it
 * becomes visible on start and is hidden on failure or cancellation. It shows and dismisses the
 * loading dialog like the other listeners. Failures are forwarded to loadVoiceFiled. Completion
 * passes the holder, the stored type, the message and the saved path to loadVoiceSuccess.
 */
package com.zenbevel.ichat.ui.tool.download;

import android.content.Context;
import android.view.View;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.downloader.DownloadListener;
import com.zenbevel.ichat.downloader.FailReason;
import com.zenbevel.ichat.view.AppleLoadingDialog;
import com.zenbevel.ichat.view.ChatContentView;

public class VoiceDownloadListener extends BaseMediaDowloader implements DownloadListener {

    private ChatContentView.VoiceViewHolder voiceViewHolder;
    /**
     * Stored from the constructor and passed on unchanged as the position argument of
     * loadVoiceSuccess.
     */
    private int type;
    private ChatMessage message;


    public VoiceDownloadListener(MediaLoadSuccessListener mediaLoadSuccessListener, ChatMessage message, int type, ChatContentView.VoiceViewHolder voiceViewHolder) {

        super(mediaLoadSuccessListener);
        this.message = message;
        this.type = type;
        this.voiceViewHolder = voiceViewHolder;
    }


    @Override
    public void onStarted(String imageUri, View view) {
        if (voiceViewHolder != null && voiceViewHolder.voice_progress != null) {
            voiceViewHolder.voice_progress.setVisibility(View.VISIBLE);
        }
        // setShowAppleLoading sets these base class fields.
        if (isShowAppleLoading){
            AppleLoadingDialog.showDialogNoMessage(context);
        }
    }

    @Override
    public void onFailed(String imageUri, FailReason failReason, View view) {
        if (voiceViewHolder != null && voiceViewHolder.voice_progress != null) {
            voiceViewHolder.voice_progress.setVisibility(View.GONE);
        }
        if (isShowAppleLoading){
            AppleLoadingDialog.dismissDialog();
        }

        // Only this listener forwards failures to the success listener, and it checks for null
        // before doing so.
        if (mediaLoadSuccessListener!=null){
            mediaLoadSuccessListener.loadVoiceFiled(imageUri,failReason);
        }


    }


    @Override
    public void onComplete(String imageUri, String path, boolean isFromDisk, View view) {
        if (isShowAppleLoading){
            AppleLoadingDialog.dismissDialog();
        }
        // The type value fills loadVoiceSuccess's position parameter.
        mediaLoadSuccessListener.loadVoiceSuccess(voiceViewHolder, type, message, path);
    }

    @Override
    public void onCancelled(String imageUri, View view) {
        if (isShowAppleLoading){
            AppleLoadingDialog.dismissDialog();
        }

        // Cancellation hides the progress indicator after the dialog is closed, mirroring
        // onFailed.
        if (voiceViewHolder != null && voiceViewHolder.voice_progress != null) {
            voiceViewHolder.voice_progress.setVisibility(View.GONE);
        }
    }

}
