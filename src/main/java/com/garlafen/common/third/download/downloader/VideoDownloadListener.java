/*
 * Listener for chat video downloads. It wraps the download in the optional loading dialog, and on
 * error it swaps the thumbnail for a failure icon and hides the play button. On completion it
 * passes the holder, the saved path and the message to MediaLoadSuccessListener.loadVideoSuccess.
 */
package com.garlafen.common.third.download.downloader;

import android.view.View;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.view.AppleLoadingDialog;
import com.zenbevel.ichat.view.ChatContentView;
import com.garlafen.common.third.download.listener.base.TDownloadListener;
import com.garlafen.common.third.download.model.TDownloadFile;
import com.garlafen.common.third.download.result.TDownloadFailReason;

public class VideoDownloadListener extends BaseMediaDowloader implements TDownloadListener {
    private ChatContentView.VideoViewHolder videoViewHolder;
    private ChatMessage chatMessage;
    public VideoDownloadListener(MediaLoadSuccessListener mediaLoadSuccessListener, ChatMessage chatMessage, ChatContentView.VideoViewHolder videoViewHolder){
        super(mediaLoadSuccessListener);
        this.videoViewHolder = videoViewHolder;
        this.chatMessage = chatMessage;
    }
    @Override
    public void onStarted(TDownloadFile downloadFile, View view) {
        // The dialog is shown only when setShowAppleLoading enabled it. Each end callback (failed,
        // complete, cancelled) dismisses it under the same flag.
        if(isShowAppleLoading){
            AppleLoadingDialog.showDialogNoMessage(context);
        }
    }

    @Override
    public void onFailed(TDownloadFile downloadFile, TDownloadFailReason failReason, View view) {
        // startButton goes GONE so a failed item shows no play control. The null checks cover a
        // holder or thumb view that was never bound.
        if(videoViewHolder!=null && videoViewHolder.chat_thumb!=null){
            videoViewHolder.chat_thumb.thumbImageView.setImageResource(R.drawable.video_download_failed_icon);
            videoViewHolder.chat_thumb.startButton.setVisibility(View.GONE);
        }

        if(isShowAppleLoading){
            AppleLoadingDialog.dismissDialog();
        }

    }

    @Override
    public void onComplete(TDownloadFile downloadFile, View view) {
        if(isShowAppleLoading){
            AppleLoadingDialog.dismissDialog();
        }

        // The argument order differs from loadFileSuccess: here the path comes before the message.
        mediaLoadSuccessListener.loadVideoSuccess(videoViewHolder,downloadFile.getFilePathFull(),chatMessage);
    }

    @Override
    public void onCancelled(TDownloadFile downloadFile, View view) {
        if(isShowAppleLoading){
            AppleLoadingDialog.dismissDialog();
        }
    }
}
