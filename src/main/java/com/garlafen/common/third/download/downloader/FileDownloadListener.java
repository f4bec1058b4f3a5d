/*
 * Listener for generic file downloads in a chat message. It wraps the download in the optional
 * loading dialog and marks the message's image as failed on error. On completion it hands the
 * holder, the message and the saved path to the shared MediaLoadSuccessListener.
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

public class FileDownloadListener extends BaseMediaDowloader  implements TDownloadListener {
    private ChatContentView.ImageViewHolder imageViewHolder;
    private ChatMessage message;
    public FileDownloadListener(MediaLoadSuccessListener mediaLoadSuccessListener, ChatContentView.ImageViewHolder imageViewHolder, ChatMessage message) {
        super(mediaLoadSuccessListener);
        this.message =message;
        this.imageViewHolder =imageViewHolder;
    }


    @Override
    public void onStarted(TDownloadFile downloadFile, View view) {
        // TDownloadProvider calls onStarted before it checks for an already-downloaded file, so
        // the dialog opens even when onComplete follows at once.
        if(isShowAppleLoading){
            AppleLoadingDialog.showDialogNoMessage(context);
        }
    }

    @Override
    public void onFailed(TDownloadFile downloadFile, TDownloadFailReason failReason, View view) {
        // The holder or its image view may be null, for example when the constructor got no
        // holder; in that case only the dialog is dismissed.
        if(imageViewHolder !=null &&imageViewHolder.chat_image!=null){
            imageViewHolder.chat_image.setImageResource(R.drawable.image_download_fail_icon);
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
        // mediaLoadSuccessListener is used without a null check, so the constructor must be given
        // a non-null one.
        mediaLoadSuccessListener.loadFileSuccess(imageViewHolder,message,downloadFile.getFilePathFull());
    }

    @Override
    public void onCancelled(TDownloadFile downloadFile, View view) {
        if(isShowAppleLoading){
            AppleLoadingDialog.dismissDialog();
        }
    }
}
