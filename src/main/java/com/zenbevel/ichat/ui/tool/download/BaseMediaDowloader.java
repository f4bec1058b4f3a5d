/*
 * Base class for the chat media download listeners, holding the success listener they report to
 * and the loading-dialog switch. Subclasses read isShowAppleLoading and context to decide whether
 * to show and dismiss the dialog, and call mediaLoadSuccessListener when a download finishes.
 */
package com.zenbevel.ichat.ui.tool.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.downloader.FailReason;

public class BaseMediaDowloader {

    /**是否显示苹果loading */
    public boolean isShowAppleLoading;
    public Context context;

    /**
     * Sets the flag and the context together, so a listener switched on here always has a context
     * when it shows the dialog.
     */
    public void setShowAppleLoading(boolean showAppleLoading,Context context) {
        isShowAppleLoading = showAppleLoading;
        this.context = context;
    }

    /**
     * Receives finished media; each subclass calls only the method for its own media type.
     */
    public interface MediaLoadSuccessListener{

        void loadImageSuccess(ImageView imageView,Bitmap bitmap,ChatMessage chatMessage);
        void loadGifSuccess();
        void loadFileSuccess(Object obj,ChatMessage chatMessage,String path);
        void loadVideoSuccess(Object videoViewHolder, String path,ChatMessage chatMessage);
        void loadVoiceSuccess(Object voiceViewHolder, int position, ChatMessage chatMessage, String path);
        void loadVoiceFiled(String imageUri, FailReason failReason);
    }
    public MediaLoadSuccessListener mediaLoadSuccessListener;


    public BaseMediaDowloader(MediaLoadSuccessListener mediaLoadSuccessListener) {
        this.mediaLoadSuccessListener = mediaLoadSuccessListener;
    }

}
