package com.briribex.common.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * 第三方分享：QQ and WeChat as in {@link com.garlafen.common.share.ShareUtil}, plus Weibo. The Weibo
 * share returns its handler, which the caller gives the Weibo client's answer to
 * (doResultIntent).
 */
public class ShareUtil extends com.garlafen.common.share.ShareUtil {

    /** Shares the page (title, description and link) to Weibo. */
    public static WbShareHandler ShareSinaWeiboUrl(Activity activity, com.garlafen.common.share.ShareBean bean) {
        return ShareSinaWeiboUrl2(activity, bean, bean.getThumbimg());
    }

    /** Shares the page (title, description and link) with a picture (may be null) to Weibo. */
    public static WbShareHandler ShareSinaWeiboUrl2(Activity activity, com.garlafen.common.share.ShareBean bean, Bitmap bitmap) {
        WbShareHandler handler = new WbShareHandler(activity);
        handler.registerApp();
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getTitle())) {
            text.append(bean.getTitle());
        }
        if (!TextUtils.isEmpty(bean.getDescription())) {
            text.append(text.length() > 0 ? " " : "").append(bean.getDescription());
        }
        if (!TextUtils.isEmpty(bean.getActionurl())) {
            text.append(text.length() > 0 ? " " : "").append(bean.getActionurl());
        }
        textObject.text = text.toString();
        message.textObject = textObject;
        if (bitmap != null && !bitmap.isRecycled()) {
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            message.imageObject = imageObject;
        }
        handler.shareMessage(message, false);
        return handler;
    }
}
