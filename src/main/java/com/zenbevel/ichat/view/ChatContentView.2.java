package com.zenbevel.ichat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio_x.VoiceAnimView;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.ui.tool.download.BaseMediaDowloader;
import com.zenbevel.ichat.ui.tool.download.FileDownloadListener;
import com.zenbevel.ichat.ui.tool.download.VoiceDownloadListener;
import com.zenbevel.ichat.util.CollectionUtil;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.SendMessageUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.garlafen.utils.FileUtil;
import com.garlafen.utils.LogUtils;
import com.tormenia.baselib.utils.TLogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import utils.DownLoadUrils;
import utils.filecol.FileSdInitUtil;

/**
 * List view that binds voice and image message rows and receives media-download callbacks. It
 * holds the current chat's ids and translation display settings.
 */
public class ChatContentView extends PullDownListView implements
        BaseMediaDowloader.MediaLoadSuccessListener {

    private String mLoginUserId;
    private String mLoginNickName;
    private String mToUserId;
    private boolean is_group = false;
    private Context mContext;
    private boolean isShowDeleteBox;
    private List<ChatMessage> positionList;
    private boolean course;
    /**
     * Compared against "1"; empty means real-time translation is off.
     */
    private String realTimeTranslation = "";
    private String textAndTranslation = "";
    private boolean ishidetranslatetxt = true;


    /**
     * Holders of received, unread voice rows, keyed by list position.
     */
    Map<Integer, VoiceViewHolder> viewHolderMap = new HashMap<>();


    /**
     * Static, so shared by every instance of this view.
     */
    public static int mCurrtPos = -1;


    public class VoiceViewHolder extends ContentViewHolder {
        public ProgressBar voice_progress;
        VoiceAnimView chat_voice;
        LinearLayout chat_warp_view;
        VoiceAnimView chat_to_voice_translate;
        LinearLayout chat_to_warp_view_translate;

        TextView voicelangtext;
        TextView voicehostlangtext;
        LinearLayout voicelanglayout;
        LinearLayout translateLayout;
        ImageView voicelangimg;
        ImageView unread_img_view;
        LinearLayout ll_clang;
        TextView tv_trans_before;
        TextView tv_trans_after;

        public VoiceViewHolder() {
            super();
        }
    }

    public class ImageViewHolder extends ContentViewHolder {
        ImageView chat_gif_image_view;
        public ImageView chat_image;
        FrameLayout chat_warp_view;
        public LinearLayout imageProgressLayout;
        ProgressBar img_progress;

        public ImageViewHolder() {
            super();
        }
    }


    /**
     * 发送已读消息
     */
    public void sendReadMessage(ChatMessage msg) {
        LogUtils.log().i("sendReadMessage");
        msg.getObjectId();
        // Group messages are only marked read in the local database; no broadcast or receipt is
        // sent.
        if (is_group) {//群组消息
            ChatMessageDao.getInstance().updateMessageRead(mLoginUserId,
                    mToUserId, msg.getPacketId(), true);
        } else {

            // In single chat with course set, nothing happens at all: no receipt and no local read
            // mark.
            if (course){
                return;
            }

            // Order: a local "Read" broadcast, then the receipt to the friend, then the local flag
            // and database row. The flag is what hides the unread dot on later binds.
            Intent intent = new Intent();
            intent.setAction("Read");
            Bundle bundle = new Bundle();
            bundle.putString("packetId", msg.getPacketId());
            bundle.putBoolean("isGroup", is_group);
            bundle.putString("friendId", mToUserId);
            if (is_group) {
                bundle.putString("fromUserName", mLoginNickName);
            }
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
            SendMessageUtil.getInstance().sendReadMessage(msg.getPacketId(), mToUserId, is_group, mLoginNickName);
            LogUtils.chatContentViewLog().i("发送已读消息sendReadMessage=" + msg.getContent());

            //同时把自己发送的已读保存到本地
            msg.setSendRead(true);
            ChatMessageDao.getInstance().updateMessageRead(mLoginUserId,
                    mToUserId, msg.getPacketId(), true);

        }
    }


    /**
     * 显示语音文本(包括自己部分,好友发送部分,还有自己发送部分翻译)
     */
    private View displayVoiceLayout(int position, VoiceViewHolder voiceHolder,
                                    final ChatMessage message) {
        if (TextUtils.isEmpty(message.getTextlang())) {
            message.getTargetText();
        }

        // "0" makes fillData show the original clip; the translated clip below is filled with "1".
        String realtimestr = "0";

        voiceHolder.chat_voice.fillData(message, realtimestr);

        //显示翻译之后的语音
        if (voiceHolder.chat_to_voice_translate != null) {
            // An empty realTimeTranslation shows only the original clip. With "1" and a translated
            // file path, the translated clip shows too, and textAndTranslation "1" hides the
            // original so only the translation remains.
            if (TextUtils.isEmpty(realTimeTranslation)) {
                voiceHolder.chat_warp_view.setVisibility(View.VISIBLE);
                voiceHolder.chat_to_warp_view_translate.setVisibility(View.GONE);
            } else {
                if (realTimeTranslation.equals("1") && !TextUtils.isEmpty(message.getTranslateVoiceFilePath())) {
                    if (textAndTranslation.equals("1")) {
                        //现在只显示翻译
                        voiceHolder.chat_warp_view.setVisibility(View.GONE);

                    } else {
                        //现在显示原语音
                        voiceHolder.chat_warp_view.setVisibility(View.VISIBLE);
                    }
                    voiceHolder.chat_to_voice_translate.fillData(message, "1");
                    voiceHolder.chat_to_warp_view_translate.setVisibility(View.VISIBLE);
                } else {
                    voiceHolder.chat_warp_view.setVisibility(View.VISIBLE);
                    voiceHolder.chat_to_warp_view_translate.setVisibility(View.GONE);
                }
            }


        } else {
            if (voiceHolder.chat_warp_view != null) {
                voiceHolder.chat_warp_view.setVisibility(View.VISIBLE);

            }

        }

        if (!message.isMySend()) {
            if (voiceHolder.voice_progress != null) {
                voiceHolder.voice_progress.setVisibility(View.GONE);
            }


            if (!message.isSendRead()) {
                // Rows are keyed by list position. An entry is never removed here, and a later
                // bind at the same position replaces it.
                viewHolderMap.put(position, voiceHolder);

                if (realTimeTranslation != null && textAndTranslation != null) {
                    // When only the translation is shown, the unread dot appears only if a
                    // translated clip exists. In every other mode an unread received clip shows
                    // it.
                    if (realTimeTranslation.equals("1") && textAndTranslation.equals("1")) {
                        if (!TextUtils.isEmpty(message.getTranslateVoiceFilePath())) {
                            voiceHolder.unread_img_view.setVisibility(View.VISIBLE);
                        } else {
                            voiceHolder.unread_img_view.setVisibility(View.GONE);
                        }
                    } else {
                        voiceHolder.unread_img_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    voiceHolder.unread_img_view.setVisibility(View.VISIBLE);
                }
            } else {
                voiceHolder.unread_img_view.setVisibility(View.GONE);
            }



        }


        TextView voicelangtext = voiceHolder.voicelangtext;//语音的语种
        TextView voicehostlangtext = voiceHolder.voicehostlangtext;//语音消息,文本的语种
        LinearLayout voicelanglayout = voiceHolder.voicelanglayout;
        LinearLayout translateLayout = voiceHolder.translateLayout;
        ImageView voicelangimg = voiceHolder.voicelangimg;//语音转文字图片


        //语音转文字******************************************
        if (voiceHolder.ll_clang != null) {
            // For translateType 1 the language row needs both the source language and the
            // translated clip path. Other types also need the translated file on disk and
            // realTimeTranslation empty or "1". ishidetranslatetxt, true by default, hides it in
            // every case.
            if (message.getTranslateType() == 1) {
                if (TextUtils.isEmpty(message.getClang())) {
                    voiceHolder.ll_clang.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(message.getTranslateVoiceFilePath())) {
                        voiceHolder.ll_clang.setVisibility(View.GONE);
                    } else {
                        if (ishidetranslatetxt) {
                            voiceHolder.ll_clang.setVisibility(View.GONE);
                        } else {
                            voiceHolder.tv_trans_before.setText(InternationalizationHelper.yuzhong2Language(message.getClang()));
                            voiceHolder.tv_trans_after.setText(InternationalizationHelper.yuzhong2Language(message.getLanguageType()));
                            voiceHolder.ll_clang.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                if (!TextUtils.isEmpty(realTimeTranslation) && !realTimeTranslation.equals("1")) {
                    voiceHolder.ll_clang.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(message.getTranslateVoiceFilePath()) && new File(message.getTranslateVoiceFilePath()).exists()) {
                        if (ishidetranslatetxt) {
                            voiceHolder.ll_clang.setVisibility(View.GONE);
                        } else {
                            voiceHolder.tv_trans_before.setText(InternationalizationHelper.yuzhong2Language(message.getClang()));
                            voiceHolder.tv_trans_after.setText(InternationalizationHelper.yuzhong2Language(message.getLanguageType()));
                            voiceHolder.ll_clang.setVisibility(View.VISIBLE);
                        }


                    } else {
                        voiceHolder.ll_clang.setVisibility(View.GONE);
                    }
                }

            }
        }


        // The original clip's container is returned even when it was set GONE above.
        return voiceHolder.chat_warp_view;
    }


    /**
     * 显示语音的HeadView(点击事件)
     */
    private void showVoiceMessageType(final int type, final int position,
                                      final VoiceViewHolder voiceHolder, final ChatMessage message) {

        voiceHolder.chat_warp_view
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A missing local file is downloaded first and is not played here. The
                        // listener gets kind 0 for the original clip; the translated clip uses 2.
                        if (!FileUtil.isFileExists(message.getFilePath())) {
                            String savePath = FileUtil.getmVoicesDirInside();
                            String fileName = StringUtils.urlToDownName(message.getContent());
                            Downloader.getInstance().init(savePath);
                            Downloader.getInstance().addDownload(message.getContent(), new VoiceDownloadListener(ChatContentView.this, message, 0, voiceHolder), fileName, "audio");

                        } else {
                            com.zenbevel.ichat.audio_x.VoicePlayer.instance().playVoice(voiceHolder.chat_voice);
                        }

                        // Recorded whether playback started now or waits for the download.
                        mCurrtPos = position;


                        //发送已读(包括语音和翻译语音一起判断处理)***********************************************
                        if (!message.isMySend()) {
                            // Only received, still-unread clips send a read mark. Group chats mark
                            // it in the local database only. Single chats go through
                            // sendReadMessage, which also broadcasts and sends a receipt.
                            if (!message.isSendRead()) {
                                //发送阅读标记
                                if (is_group){
                                    message.setSendRead(true);
                                    ChatMessageDao.getInstance().updateMessageRead(mLoginUserId,
                                            mToUserId, message.getPacketId(), true);

                                }else {
                                    sendReadMessage(message);
                                }



                                if (voiceHolder.unread_img_view != null) {
                                    voiceHolder.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                        }


                    // In single chat, when getIsReadDel() is 1, a delete broadcast carrying the
                    // row position is sent after the clip length in seconds. For example, timeLen
                    // 5 waits 5000 ms.
                    if (!is_group && message.getIsReadDel() == 1) {
                        voiceHolder.chat_warp_view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again when the delay ends, so if the flag changed
                                // meanwhile, nothing is deleted.
                                if (message.getIsReadDel() == 1) {
                                    Intent intent = new Intent(Constants.CHAT_MESSAGE_DELETE_ACTION);
                                    intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                                    mContext.sendBroadcast(intent);
                                }
                            }
                        }, message.getTimeLen() * 1000);

                    }
                }
        });


        //语音翻译******************************************************************************************
        if (voiceHolder.chat_to_warp_view_translate != null) {
            voiceHolder.chat_to_warp_view_translate
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same flow as the original clip, but for the translated audio with
                            // listener kind 2.
                            if (!FileUtil.isFileExists(message.getTranslateVoiceFilePath())) {
                                String savePath = FileUtil.getmVoicesDirInside();
                                String fileName = StringUtils.urlToDownName(message.getTranslateVoiceFilePath());
                                Downloader.getInstance().init(savePath);
                                Downloader.getInstance().addDownload(message.getTranslateVoiceFilePath(), new VoiceDownloadListener(ChatContentView.this, message, 2, voiceHolder), fileName, "audio");
                            } else {
                                com.zenbevel.ichat.audio_x.VoicePlayer.instance().playVoice(voiceHolder.chat_to_voice_translate);
                            }
                            mCurrtPos = position;


                            //发送已读(包括语音和翻译语音一起判断处理)***********************************************
                            if (!message.isMySend()) {
                                if (!message.isSendRead()) {
                                    //发送阅读标记
                                    if (is_group){
                                        message.setSendRead(true);
                                        ChatMessageDao.getInstance().updateMessageRead(mLoginUserId,
                                                mToUserId, message.getPacketId(), true);

                                    }else {
                                        sendReadMessage(message);

                                    }

                                    if (voiceHolder.unread_img_view != null) {
                                        voiceHolder.unread_img_view.setVisibility(View.GONE);
                                    }
                                }
                            }


                            if (!is_group && message.getIsReadDel() == 1) {
                                voiceHolder.chat_to_warp_view_translate.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (message.getIsReadDel() == 1) {
                                            Intent intent = new Intent(Constants.CHAT_MESSAGE_DELETE_ACTION);
                                            intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                                            mContext.sendBroadcast(intent);
                                        }
                                    }
                                }, message.getTimeLen() * 1000);

                            }

                        }
                    });
        }
    }


    private View showImageTypeMessage(final ImageViewHolder imageHolder, final ChatMessage message, int position) {
        // flag is true only for a message this user sent whose local file still exists. Everything
        // else takes the remote path.
        boolean flag = false;
        File file = null;
        if (message.isMySend()) {
            if (!(TextUtils.isEmpty(message.getFilePath()))) {
                file = new File(message.getFilePath());
                if (file.exists()) {
                    flag = true;
                }
            }
        }
        String fileType = "";
        // Sent messages take the type from the file name, received ones from the content URL.
        if (message.isMySend()) {
            fileType = CollectionUtil.getFileType(message.getFileName());
        } else {
            fileType = CollectionUtil.getFileType(message.getContent());
        }
        if (flag) {
            if (fileType.equals("gif")) {
                message.getFilePath();
                Glide.with(mContext).load(file).into(imageHolder.chat_gif_image_view);
                imageHolder.chat_gif_image_view.setVisibility(View.VISIBLE);
                imageHolder.chat_image.setVisibility(View.GONE);
                return imageHolder.chat_gif_image_view;
            } else {

                imageHolder.chat_gif_image_view.setVisibility(View.GONE);
                imageHolder.chat_image.setVisibility(View.VISIBLE);
                TLogUtils.xxlLog().d("图片地址：" + file);
                setImageSize(imageHolder.chat_image, message);

                Glide.with(mContext).asBitmap().load(file).apply(new RequestOptions()
                        .placeholder(R.drawable.default_img).
                                error(R.drawable.image_download_fail_icon)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageHolder.chat_image.setImageBitmap(resource);
                    }
                });
            }


        } else {
            // In single chat an image with getIsReadDel() of 1 is dimmed to 10% opacity; group
            // chat leaves alpha untouched.
            if (!is_group) {
                if (message.getIsReadDel() == 1) {
                    imageHolder.chat_image.setAlpha(0.1f);
                    imageHolder.chat_gif_image_view.setAlpha(0.1f);
                } else {
                    imageHolder.chat_image.setAlpha(1f);
                    imageHolder.chat_gif_image_view.setAlpha(1f);
                }
            }

            if (fileType.equals("gif")) {
                imageHolder.chat_gif_image_view.setVisibility(View.GONE);
                imageHolder.chat_image.setVisibility(View.VISIBLE);
                // The cached GIF is stored under the pictures directory with the name derived from
                // the URL. When it is absent, it is downloaded there with progress in
                // img_progress, and a default image shows until the listener reports back.
                String savePath = FileSdInitUtil.getInstance().getmPicturesDirInside();
                String fileName = StringUtils.urlToDownName(message.getContent());
                File file1 = new File(savePath + "/" + fileName);
                TLogUtils.xxlLog().d("图片地址：" + file1);
                if (file1.exists()) {
                    Glide.with(mContext).load(file1).apply(new RequestOptions()
                            .placeholder(R.drawable.default_img).
                                    error(R.drawable.image_download_fail_icon)).into(imageHolder.chat_image);


                } else {
                    Downloader.getInstance().init(savePath);
                    Downloader.getInstance().addDownload(message.getContent(), imageHolder.img_progress, new FileDownloadListener(ChatContentView.this, imageHolder, message), fileName, "image/jpeg");
                    imageHolder.chat_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_img));


                }

                return imageHolder.chat_gif_image_view;
            } else {
                imageHolder.chat_gif_image_view.setVisibility(View.GONE);
                imageHolder.chat_image.setVisibility(View.VISIBLE);

                // An empty result means no local copy. A background download starts, and this bind
                // still loads the remote URL.
                String exstpath = FileUtil.fileExistFromUrl(message.getContent());//判断图片是否存在,
                String path = message.getContent();
                if (TextUtils.isEmpty(exstpath)) {
                    //不存在
                    DownLoadUrils.downLoadImgInside(message.getContent(), 0);
                } else {
                    path = exstpath;
                }

                setImageSize(imageHolder.chat_image, message);
                if (!TextUtils.isEmpty(path)) {
                    //1.有图片路径
                    Glide.with(mContext).asBitmap().load(path).apply(new RequestOptions()
                            .placeholder(R.drawable.default_img).
                                    error(R.drawable.image_download_fail_icon)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            imageHolder.chat_image.setImageBitmap(resource);

                        }
                    });


                } else {
                    //2.无图片路径
                    if (TextUtils.isEmpty(message.getClang())) {
                        //2.1 显示默认图片
                        Glide.with(mContext).load(path).apply(new RequestOptions()
                                .placeholder(R.mipmap.default_img).
                                        error(R.mipmap.default_img)).into(imageHolder.chat_image);
                    } else {
                        //2.2 显示缩略图
                        RequestBuilder<Drawable> storyRequest = Glide.with(mContext).load(message.getClang());
                        Glide.with(mContext).load(path).thumbnail(storyRequest)
                                .apply(new RequestOptions().error(R.mipmap.default_img))
                                .into(imageHolder.chat_image);
                    }


                }
                return imageHolder.chat_warp_view;
            }
        }
        return imageHolder.chat_warp_view;
    }


    protected void setImageSize(ImageView sendPic, ChatMessage item) {
        // Without both stored dimensions the view keeps whatever size it already had.
        if(TextUtils.isEmpty(item.getLocation_x())||TextUtils.isEmpty(item.getLocation_y())){
            return;
        }
        // A dimension that is not a number, or a parent whose layout params are not FrameLayout
        // params, lands in the empty catch before any size is written. The view is left unchanged.
        try {
            float location_x = Float.parseFloat(item.getLocation_x());
            float location_y = Float.parseFloat(item.getLocation_y());
            int dp180 = ScreenUtil.dp2px(mContext, 144);
            // An image more than twice as wide as high gets a fixed box of 144dp by 72dp, cropped
            // to fill. For example, 900x300 has ratio 3 and takes this branch.
            if (location_x > location_y && location_x / location_y > 2) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sendPic.getLayoutParams();
                layoutParams.width = dp180;
                layoutParams.height = dp180/2;
                sendPic.setLayoutParams(layoutParams);
                sendPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return;

            }
            // Mirror of the case above for tall images: 72dp wide by 144dp high, cropped to fill.
            if (location_y > location_x && location_y / location_x > 2) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sendPic.getLayoutParams();
                layoutParams.width = dp180/2;
                layoutParams.height = dp180;
                sendPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sendPic.setLayoutParams(layoutParams);
                return;
            }


            int maxWidth = ScreenUtil.dp2px(mContext, 120);
            int maxHeight = ScreenUtil.dp2px(mContext, 200);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sendPic.getLayoutParams();
            // Scale is the larger overshoot of the two bounds, so the image shrinks evenly until
            // both fit. At density 2 the bounds are 240x400 px: a 600x400 image gives max(2.5,
            // 1.0) = 2.5 and ends at 240x160, while a 200x300 image gives 0.83 and keeps its own
            // size.
            float scale = Math.max(location_x * 1.0f / maxWidth, location_y * 1.0f / maxHeight);

            if (scale <= 1) {
                sendPic.getLayoutParams().width = (int) location_x;
                sendPic.getLayoutParams().height = (int) location_y;
            } else {
                sendPic.getLayoutParams().width = (int) (location_x / scale);
                sendPic.getLayoutParams().height = (int) (location_y / scale);
            }
            // The last branch writes through getLayoutParams(), which is the same object as
            // layoutParams. Setting it back makes the view lay out again with the new size.
            sendPic.setLayoutParams(layoutParams);
        } catch (Exception e) {

        }

    }


    public void showDeleteBtn(boolean isShowDeleteBoxes) {
        this.isShowDeleteBox = isShowDeleteBoxes;
    }

    /**
     * Unlike the add and remove helpers, this does not check positionList for null.
     */
    private boolean isSelectedPosition(ChatMessage message) {
        return positionList.contains(message);
    }

    /**
     * A null list means adds are dropped.
     */
    private void addSelectedPosition(ChatMessage message) {
        if (positionList != null) {
            positionList.add(message);
        }
    }

    private void removeSelectedPosition(ChatMessage message) {
        if (positionList!=null && positionList.size()>0) {
            positionList.remove(message);
        }
    }

    /**
     * Returns the field itself, so editing or clearing the result changes the selection.
     */
    public List<ChatMessage> getSelectedPositionList(){
        return positionList;
    }

    /**
     * Does nothing when the list is null or already empty.
     */
    public void  clearSelectedPositionList(){
        if (positionList!=null && positionList.size()>0) {
            positionList.clear();
        }
    }


}
