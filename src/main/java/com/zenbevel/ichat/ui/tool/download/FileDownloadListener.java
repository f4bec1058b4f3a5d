/*
 * Download callback for file messages: it shows the loading dialog when a download starts, if
 * enabled, and dismisses it on failure, completion or cancellation. On failure it puts a fail icon
 * in the message's image view. On completion it hands the image holder, message and saved path to
 * loadFileSuccess; failures and cancellations are not reported to the success listener.
 */
package com.zenbevel.ichat.ui.tool.download;

import android.view.View;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.downloader.DownloadListener;
import com.zenbevel.ichat.downloader.FailReason;
import com.zenbevel.ichat.view.AppleLoadingDialog;
import com.zenbevel.ichat.view.ChatContentView;

public class FileDownloadListener extends BaseMediaDowloader implements DownloadListener {

    private ChatContentView.ImageViewHolder imageViewHolder;
    private ChatMessage message;


    public FileDownloadListener(MediaLoadSuccessListener mediaLoadSuccessListener, ChatContentView.ImageViewHolder imageViewHolder, ChatMessage message) {
        super(mediaLoadSuccessListener);
        this.message = message;
        this.imageViewHolder = imageViewHolder;
    }


    @Override
    public void onStarted(String imageUri, View view) {
        if (isShowAppleLoading){
            AppleLoadingDialog.showDialogNoMessage(context);
        }
    }

    @Override
    public void onFailed(String imageUri, FailReason failReason, View view) {
        // The holder and its image view may be absent, so the fail icon is set only when both
        // exist.
        if (imageViewHolder != null && imageViewHolder.chat_image != null) {
            imageViewHolder.chat_image.setImageResource(R.drawable.image_download_fail_icon);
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
        // The holder is passed as the Object argument, so the receiver must cast it back to
        // ChatContentView.ImageViewHolder.
        mediaLoadSuccessListener.loadFileSuccess(imageViewHolder, message, path);
    }

    @Override
    public void onCancelled(String imageUri, View view) {
        if (isShowAppleLoading){
            AppleLoadingDialog.dismissDialog();
        }
    }


}
