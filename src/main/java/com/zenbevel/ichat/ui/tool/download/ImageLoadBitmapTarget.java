/*
 * Glide target that receives a loaded Bitmap in onResourceReady; the constructor accepts an image
 * view and a chat message and performs only the default SimpleTarget setup.
 */
package com.zenbevel.ichat.ui.tool.download;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenbevel.ichat.bean.message.ChatMessage;

public class ImageLoadBitmapTarget  extends SimpleTarget<Bitmap> {

    public ImageLoadBitmapTarget(ImageView imageview, ChatMessage chatMessage) {
        super();
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {

    }
}
