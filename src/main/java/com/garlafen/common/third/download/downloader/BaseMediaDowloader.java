/*
 * Shared base for the chat media download listeners. It holds the MediaLoadSuccessListener that
 * subclasses report results to, plus a flag and Context that decide whether a blocking loading
 * dialog is shown while a download runs.
 */
package com.garlafen.common.third.download.downloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.garlafen.common.third.download.result.TDownloadFailReason;

public class BaseMediaDowloader {

    public MediaLoadSuccessListener mediaLoadSuccessListener;

    public BaseMediaDowloader(BaseMediaDowloader.MediaLoadSuccessListener mediaLoadSuccessListener){
        this.mediaLoadSuccessListener =mediaLoadSuccessListener;
    }


    public Context context;
    /**
     * Defaults to false, so no dialog appears unless setShowAppleLoading is called before the
     * download is added. Subclasses test the same flag when showing and when dismissing, so the
     * two stay paired.
     */
    public boolean isShowAppleLoading;

    public void setShowAppleLoading(boolean isShowAppleLoading,Context context){
        this.isShowAppleLoading =isShowAppleLoading;
        this.context =context;
    }


    public interface  MediaLoadSuccessListener{
        void loadVoiceSuccess(Object object,int type, ChatMessage message, String filePathFull);
        void loadVideoSuccess(Object object, String filePathFull, ChatMessage message);
        void loadImageSuccess(ImageView imageView, Bitmap bitmap, ChatMessage message);
        void loadGifSuccess();
        void loadFileSuccess(Object object, ChatMessage message, String filePathFull);
        void loadVoiceFiled(String localPath, TDownloadFailReason reason);
    }
}
