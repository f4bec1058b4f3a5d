/*
 * Download callback for video messages, following the same dialog pattern as the other listeners:
 * shown on start when enabled, dismissed on every terminal callback. A failed download replaces
 * the thumbnail with a failure icon and hides the play button. A completed one passes the video
 * holder, saved path and message to loadVideoSuccess.
 */
package com.zenbevel.ichat.ui.tool.download;

import android.view.View;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.downloader.DownloadListener;
import com.zenbevel.ichat.downloader.FailReason;
import com.zenbevel.ichat.view.AppleLoadingDialog;
import com.zenbevel.ichat.view.ChatContentView;

public class VideoDownloadListener extends BaseMediaDowloader implements DownloadListener {

    private ChatContentView.VideoViewHolder videoViewHolder;
    private ChatMessage chatMessage;


    public VideoDownloadListener(MediaLoadSuccessListener mediaLoadSuccessListener, ChatMessage chatMessage, ChatContentView.VideoViewHolder videoViewHolder) {

        super(mediaLoadSuccessListener);
        this.videoViewHolder = videoViewHolder;
        this.chatMessage = chatMessage;
    }


    @Override
    public void onStarted(String imageUri, View view) {
        if (isShowAppleLoading){
            AppleLoadingDialog.showDialogNoMessage(context);
        }
    }

    @Override
    public void onFailed(String imageUri, FailReason failReason, View view) {
        // Both the holder and its thumbnail view are checked, so a listener built without a holder
        // only handles the dialog.
        if (videoViewHolder != null && videoViewHolder.chat_thumb != null) {
            videoViewHolder.chat_thumb.thumbImageView.setImageResource(R.drawable.video_download_failed_icon);
            // Hiding the start button keeps the user from trying to play a video that never
            // arrived.
            videoViewHolder.chat_thumb.startButton.setVisibility(View.GONE);
        }
        if (isShowAppleLoading){
            AppleLoadingDialog.dismissDialog();
        }
    }


    @Override
    public void onComplete(String imageUri, String path, boolean isFromDisk, View view) {
        if (isShowAppleLoading){
            AppleLoadingDialog.dismissDialog();
        }
        // Argument order here is holder, path, message, which differs from loadFileSuccess.
        mediaLoadSuccessListener.loadVideoSuccess(videoViewHolder, path,chatMessage);
    }

    @Override
    public void onCancelled(String imageUri, View view) {
        if (isShowAppleLoading){
            AppleLoadingDialog.dismissDialog();
        }
    }

}
