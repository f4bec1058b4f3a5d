/*
 * Static helpers that share a web page to QQ or WeChat from a filled ShareBean, check whether a
 * package is installed, and clear the Weibo SDK's stored preferences. The QQ path packs the bean
 * into a Bundle for a Tencent instance created from the server's app id. The WeChat path uses the
 * shared WxUtil.api, wrapping the url in a WXWebpageObject, then a WXMediaMessage, then a
 * SendMessageToWX.Req. Both paths shorten the description with checkDescLength.
 */
package com.garlafen.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.zenbevel.ichat.util.WxUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareUtil {
    
    /**
     * 超过20个字的截取前17个字符，加上两个点
     * @param desc
     * @return
     */
    private static String checkDescLength(String desc) {
        // A description of exactly 20 characters is returned unchanged, and null passes through. A
        // 21-character one becomes 17 characters plus "..", 19 in all.
        if (desc != null && desc.length() > 20) {
            return desc.substring(0, 17) + "..";
        }
        return desc;
    }
    
    
    
    /**
     * 判断是否安装某个应用
     * @param context
     * @param packageName
     * @return
     */
    public static boolean uninstallSoftware(Context context, String packageName) { 
        PackageManager packageManager = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is caught below, so the method returns true only when the package is present.
            if(packageManager.getPackageInfo(packageName, 0) != null)
                return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    

    
    
    
    
    
    
    
    /**
     * 分享QQ，显示网页
     * 
     * @param activity
     * @param bean
     */
    public static void ShareTencentQQUrl(Activity activity, final ShareBean bean) {
        // A null server in the bean makes this line throw a NullPointerException before anything
        // is shared.
        Tencent mTencent = Tencent.createInstance(bean.getServer().getAppid(), activity);
        Bundle params = new Bundle();
        params.putString("targetUrl", bean.getActionurl());//分享地址
        params.putString("title", bean.getTitle());//标题
        params.putString("imageUrl", bean.getThumbimgurl());//缩略图地址
        params.putString("summary", checkDescLength(bean.getDescription()));//摘要
        // appName is sent as an empty string.
        params.putString("appName", "");

        // None of the listener callbacks act, so the caller gets no report of completion, cancel
        // or error.
        if (mTencent != null) {
            mTencent.shareToQQ(activity, params, new IUiListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onComplete(Object response) {
                    
                    
                }

                @Override
                public void onError(UiError e) {

                }
            });
        }
    }

    
    
    /**
     * 微信分享网页
     * @param activity
     * @param bean
     */
    public static void ShareWeiXinUrl(Activity activity, final ShareBean bean) {
        // For example, a bean scene of 5 matches none of the three SDK constants and is sent to
        // Timeline.
        int scene = bean.getScene();
        // Values outside the three SDK scenes fall back to Timeline. Each of the three keeps its
        // own scene at the end of this method.
        if (scene!= SendMessageToWX.Req.WXSceneSession && scene != SendMessageToWX.Req.WXSceneTimeline && scene != SendMessageToWX.Req.WXSceneFavorite) {
            scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        
        // 初始化WebPageObject，填写url
        if (WxUtil.isWXAppInstalled()) {
            IWXAPI api = WxUtil.api;
            
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = bean.getActionurl();
            
            // 构造一个WXMediaMessage对象，填写标题、描述
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = bean.getTitle();
            msg.description = checkDescLength(bean.getDescription());

            // 设置缩略图
            Bitmap thumb = bean.getThumbimg();
            // A non-null bitmap in the bean takes precedence. Otherwise a non-zero resource id is
            // decoded from the activity's resources, and if neither is set, a null thumbnail is
            // passed on.
            if (thumb == null && bean.getThumbimgid() != 0) {
                thumb = BitmapFactory.decodeResource(activity.getResources(), bean.getThumbimgid());
            }
            msg.setThumbImage(thumb);
            
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Tags the request with "webpage" followed by the current time in milliseconds.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // 发送到所选场景
            req.scene = scene;
                    
            api.sendReq(req);
        }
    }
        
    private static String buildTransaction(final String type) {
        // With a null type the transaction is just the millisecond timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    
    /**
     * 清除缓存
     */
    public static void sinaWeiboClear(Context context) {
        // A null context makes this a silent no-op.
        if (context == null) {
            return;
        }
        // 清除微博SDK的本地存储
        SharedPreferences.Editor editor = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE).edit();
        editor.clear();
        // commit writes synchronously, so the preferences are already empty when the method
        // returns.
        editor.commit();
    }

    /**
     * 微信直接分享图片
     */
    public static void ShareWeiXinImg(Activity activity, final ShareBean bean) {
    }

    

    /**
     * 发送多信息
     * @param hasText
     * @param hasImage
     * @param hasVideo
     * @param hasMusic
     * @param hasVoice
     * @param hasWebpage
     */
    private void sendMultiMessage(boolean hasText, boolean hasImage, boolean hasVideo, boolean hasMusic, boolean hasVoice, boolean hasWebpage) {
    }

}
