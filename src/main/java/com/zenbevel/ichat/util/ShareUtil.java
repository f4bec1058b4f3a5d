/*
 * Sends a chat message's content to other apps through an ACTION_SEND chooser. The public share
 * methods store the caller's context and peer id in the lazily created singleton, then hand the
 * message to startShare. startShare picks a MIME type and then shares text, shares an existing
 * local file, or queues a download. When a download finishes, its listener calls one of the load
 * success methods here. That method records the saved path on the message and in ChatMessageDao,
 * then runs startShare again with the updated message. Because context and peer id live in fields,
 * callbacks use whatever the most recent share call stored.
 */
package com.zenbevel.ichat.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.downloader.FailReason;
import com.zenbevel.ichat.ui.tool.download.BaseMediaDowloader;
import com.zenbevel.ichat.ui.tool.download.FileDownloadListener;
import com.zenbevel.ichat.ui.tool.download.VideoDownloadListener;
import com.zenbevel.ichat.ui.tool.download.VoiceDownloadListener;
import com.google.gson.Gson;
import com.garlafen.utils.FileUtil;

import java.io.File;

import utils.filecol.FileSdInitUtil;
import utils.filecol.FileSdUtil;

/**
 * Implements the media-load callbacks so the download listeners built in startShare, each given
 * this instance, report back here; only the voice, video and file success callbacks and the voice
 * failure callback have bodies.
 */
public class ShareUtil implements BaseMediaDowloader.MediaLoadSuccessListener{
    /**
     * Context of the latest share call; the download callbacks use it for toasts, for the
     * finishing check and to restart the share, until the next share call replaces it.
     */
    private Context mContext;
    private static ShareUtil instance;
    private ComponentName componentName;
    private Intent intent;
    /**
     * Peer id of the latest share call, passed with the login user id and the message id to
     * ChatMessageDao.updateMessageDownloadState when a download completes.
     */
    private String toUserId;
    private ShareUtil(){

    }
    /**
     * Creates the single instance on first call; every caller then shares the same mContext and
     * toUserId fields.
     */
    public static ShareUtil getInstance(){
        if(null == instance){
            instance = new ShareUtil();
        }
        return instance;
    }

    /**
     * Stores peer and context first so later callbacks can use them; when the availability check
     * returns false it shows a toast and returns without sharing, otherwise it stores a fixed
     * component name and calls startShare.
     */
    public void shareToWeChat(Context context,ChatMessage chatMessage,String toUserId){
        this.toUserId = toUserId;
        mContext = context;
            if (!isWeixinAvilible(context)) {
                ToastUtil.showToast(context, InternationalizationHelper.getString("A02_04_L228"));
                return;
            }
        componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        startShare(context,chatMessage);
    }

    /**
     * Same flow as the method above, differing only in the component class name it stores before
     * calling startShare.
     */
    public void shareToWeChatCircle(Context context,ChatMessage chatMessage,String toUserId){
        this.toUserId = toUserId;
        mContext = context;
            if (!isWeixinAvilible(context)) {
                ToastUtil.showToast(context, InternationalizationHelper.getString("A02_04_L228"));
                return;
            }
        componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        startShare(context,chatMessage);
    }

    /**
     * Skips the availability check and goes straight to startShare, so the system chooser offers
     * every app that accepts the MIME type.
     */
    public void shareToOtherApp(Context context,ChatMessage chatMessage,String toUserId){
        this.toUserId = toUserId;
        mContext = context;
        startShare(context,chatMessage);
    }

    /**
     * Shares the text (a link, for example) like a text message.
     */
    public void shareToOtherApp(Context context, String text, String toUserId) {
        ChatMessage chatMessage = new ChatMessage();
        // Type 1 makes startShare take its plain text branch and send the content as EXTRA_TEXT.
        chatMessage.setType(1);
        chatMessage.setContent(text);
        shareToOtherApp(context, chatMessage, toUserId);
    }

    // 本地文件存在且不在应用私有目录时直接分享，否则先下载，下载成功后回调再分享
    private void startShare(Context context,  ChatMessage chatMessage){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // An unlisted type gets an empty MIME type and matches none of the branches below, so
        // nothing is shared.
        intent.setType(getShareMessageType(chatMessage));
        // Types 1 and 50 share text; for 50 the content is JSON that Gson maps onto UrlBean by
        // field name, and only its url value is sent.
        if(1 == chatMessage.getType()||50==chatMessage.getType()){
            String content = chatMessage.getContent();
            if(50==chatMessage.getType()){
                UrlBean urlBean = new Gson().fromJson(content,UrlBean.class);
                content = urlBean.getUrl();
            }
            intent.putExtra(Intent.EXTRA_TEXT, content);
            context.startActivity(Intent.createChooser(intent, "2u"));
        }else if(3==chatMessage.getType()){
            File file = new File(chatMessage.getFilePath());
            if (file.exists()&&!file.getAbsolutePath().startsWith(FileSdInitUtil.getInstance().getmAppDirInside())&&!file.getAbsolutePath().startsWith(FileSdInitUtil.getInstance().getmAppDirNoPermission())){
                intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
                context.startActivity(Intent.createChooser(intent, "2u"));
            }else {
                // Voice messages are downloaded with index 0 and no view in the listener, named
                // from the content URL; loadVoiceSuccess resumes the share once the file is saved.
                VoiceDownloadListener voiceDownloadListener = new VoiceDownloadListener(this,chatMessage,0,null);
                voiceDownloadListener.setShowAppleLoading(true, context);
                // init receives this type's directory before addDownload queues the message
                // content as the download source.
                Downloader.getInstance().init(FileUtil.getmVoicesDir());
                Downloader.getInstance().addDownload(chatMessage.getContent(), voiceDownloadListener, Downloader.getInstance().getNameFromUrl(chatMessage.getContent()),"audio/*");
            }
        }else if(6==chatMessage.getType()){
            File file = new File(chatMessage.getFilePath());
            if (file.exists()&&!file.getAbsolutePath().startsWith(FileSdInitUtil.getInstance().getmAppDirInside())&&!file.getAbsolutePath().startsWith(FileSdInitUtil.getInstance().getmAppDirNoPermission())){
                intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
                context.startActivity(Intent.createChooser(intent, "2u"));
            }else {
                // Video messages follow the voice pattern with the videos directory, and
                // loadVideoSuccess is where the share resumes.
                Downloader.getInstance().init(FileUtil.getmVideosDir());
                VideoDownloadListener videoDownloadListener = new VideoDownloadListener(this,chatMessage,null);
                videoDownloadListener.setShowAppleLoading(true, context);
                Downloader.getInstance().addDownload(chatMessage.getContent(), videoDownloadListener, Downloader.getInstance().getNameFromUrl(chatMessage.getContent()),"video/*");
            }
        }else if(9==chatMessage.getType()){
            String fileName = FileSdUtil.getTargetFileName(chatMessage);
            File file = new File(chatMessage.getFilePath());
            if (file.exists()&&!file.getAbsolutePath().startsWith(FileSdInitUtil.getInstance().getmAppDirInside())&&!file.getAbsolutePath().startsWith(FileSdInitUtil.getInstance().getmAppDirNoPermission())){
                intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
                context.startActivity(Intent.createChooser(intent, "2u"));
            }else {
                Downloader.getInstance().init(FileSdInitUtil.getInstance().getmFilesDir());
                FileDownloadListener fileDownloadListener = new FileDownloadListener(this,null,chatMessage);
                fileDownloadListener.setShowAppleLoading(true, context);
                Downloader.getInstance().addDownload(chatMessage.getContent(), fileDownloadListener, fileName,"*/*");
            }
        }else if(2==chatMessage.getType()||5==chatMessage.getType()){
            File file = new File(chatMessage.getFilePath());
            if (file.exists()&&!file.getAbsolutePath().startsWith(FileSdInitUtil.getInstance().getmAppDirInside())&&!file.getAbsolutePath().startsWith(FileSdInitUtil.getInstance().getmAppDirNoPermission())){
                intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
                context.startActivity(Intent.createChooser(intent, "2u"));
            }else {
                // Types 2 and 5 download into the pictures directory with FileDownloadListener, so
                // completion arrives at loadFileSuccess, the same as for type 9.
                Downloader.getInstance().init(FileUtil.getmPicturesDir());
                FileDownloadListener fileDownloadListener = new FileDownloadListener(this,null,chatMessage);
                fileDownloadListener.setShowAppleLoading(true, context);
                Downloader.getInstance().addDownload(chatMessage.getContent(), fileDownloadListener, Downloader.getInstance().getNameFromUrl(chatMessage.getContent()),"image/*");
            }
        }

    }


    public static void shareImgToOtherApp(Context context,String filepath){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        File file = new File(filepath);
        if (file.exists()){
            intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(file));
            context.startActivity(Intent.createChooser(intent, "2u"));
        }
    }

    private String getShareMessageType(ChatMessage chatMessage){
        switch (chatMessage.getType()){
            case 50:
            case 1:
                return "text/*";
            case 2:
            case 5:
                return "image/*";
            case 3:
                return "audio/*";
            case 9:
                return "application/*";
            case 6:
                return "video/*";
        }
        return "";
    }



    @Override
    public void loadImageSuccess(ImageView imageView, Bitmap bm, ChatMessage message) {

    }

    @Override
    public void loadGifSuccess() {

    }

    /**
     * Stores savePath as both file path and file name, marks the message downloaded in
     * ChatMessageDao, then restarts startShare, which now sees the stored path.
     */
    @Override
    public void loadVoiceSuccess(Object listener, int index, ChatMessage chatMessage,String savePath) {
        chatMessage.setFilePath(savePath);
        chatMessage.setFileName(savePath);
        ChatMessageDao.getInstance().updateMessageDownloadState(
                MyApplication.getInstance().getLoginUserId(),
                toUserId,
                chatMessage.get_id(),
                true,
                savePath);
        File file = new File(chatMessage.getFilePath());
        // A missing file after a reported success shows a toast and stops here, which also keeps
        // startShare from queuing the same download again.
        if(!file.exists()){
            ToastUtil.showToast(mContext,InternationalizationHelper.getString("A01_06_L11"));
            return;
        }else {
            // If the stored context is an Activity that is finishing, the share is dropped so no
            // chooser is started from a closing screen.
            if (mContext instanceof Activity){
                if (((Activity)mContext).isFinishing()){
                    return;
                }
            }
            startShare(mContext,chatMessage);
        }
    }

    /**
     * Video counterpart of loadVoiceSuccess: _fileName holds the saved path, and the same update,
     * existence check and finishing check run before startShare.
     */
    @Override
    public void loadVideoSuccess(Object listener, String _fileName, ChatMessage chatMessage) {
        chatMessage.setFilePath(_fileName);
        chatMessage.setFileName(_fileName);
        ChatMessageDao.getInstance().updateMessageDownloadState(
                MyApplication.getInstance().getLoginUserId(),
                toUserId,
                chatMessage.get_id(),
                true,
                _fileName);
        File file = new File(chatMessage.getFilePath());
        if(!file.exists()){
            ToastUtil.showToast(mContext,InternationalizationHelper.getString("A01_06_L11"));
            return;
        }else {
            if (mContext instanceof Activity){
                if (((Activity)mContext).isFinishing()){
                    return;
                }
            }
            startShare(mContext,chatMessage);
        }

    }

    /**
     * Called by the FileDownloadListener used for both images (types 2 and 5) and files (type 9);
     * msg carries the saved path.
     */
    @Override
    public void loadFileSuccess(Object listener, ChatMessage chatMessage, String msg) {
        chatMessage.setFilePath(msg);
        chatMessage.setFileName(msg);
        ChatMessageDao.getInstance().updateMessageDownloadState(
                MyApplication.getInstance().getLoginUserId(),
                toUserId,
                chatMessage.get_id(),
                true,
                msg);
        File file = new File(chatMessage.getFilePath());
        if(!file.exists()){
            ToastUtil.showToast(mContext,InternationalizationHelper.getString("A01_06_L11"));
            return;
        }else {
            if (mContext instanceof Activity){
                if (((Activity)mContext).isFinishing()){
                    return;
                }
            }
            startShare(mContext,chatMessage);
        }
    }

    @Override
    public void loadVoiceFiled(String msg, FailReason failReason) {
        // Only an IO_ERROR failure shows a toast; any other failure type ends the share without a
        // message.
        if (failReason.getType() == FailReason.FailType.IO_ERROR){
            ToastUtil.showToast(mContext,InternationalizationHelper.getString("A02_04_L269"));
        }
    }

    /**
     * Gson target for type 50 message content; JSON keys are matched to these field names, and
     * startShare reads only url.
     */
    private class UrlBean{
        String title;
        String url;
        String urlshow;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrlshow() {
            return urlshow;
        }

        public void setUrlshow(String urlshow) {
            this.urlshow = urlshow;
        }

    }
    // 微信客户端检测已停用，始终返回未安装
    public boolean isWeixinAvilible(Context context) {
        return false;
    }
}
