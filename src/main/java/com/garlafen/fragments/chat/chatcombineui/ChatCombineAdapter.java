/*
 * Binds a list of ChatMessage rows into a multi-type list for viewing a combined chat record,
 * picking a row layout by message type and filling text, image, voice, location, video, file,
 * contact, share and nested-record rows. setData first scans the list to build three parallel
 * lists of image URLs, image messages and message ids, then hands the list to the base adapter.
 * convert later uses those lists so that tapping an image opens a gallery at that image's index.
 * Each row's header (avatar, name, send time, time line) is decided by comparing it with the row
 * above, and per-type helpers fill the rest. setFragment must be called before binding, and
 * several click paths cast the constructor's Context to GarlaFenMainActivity or Activity.
 */
package com.garlafen.fragments.chat.chatcombineui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.briribex.common.util.ResourcesUtil;
import com.briribex.common.util.UUIDUtil;
import com.zenbevel.base.utils.ClipboardUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio_x.VoiceAnimView;
import com.zenbevel.ichat.audio_x.VoicePlayer;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.downloader.FailReason;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.ui.circle.BaiduMapActivity;
import com.zenbevel.ichat.ui.circle.GoogleMapActivity;
import com.zenbevel.ichat.ui.collection.PreviewTextActivity;
import com.zenbevel.ichat.ui.mucfile.MucFileBean;
import com.zenbevel.ichat.ui.mucfile.MucFileDetails;
import com.zenbevel.ichat.ui.tool.download.BaseMediaDowloader;
import com.zenbevel.ichat.ui.tool.download.VoiceDownloadListener;
import com.zenbevel.ichat.util.CollectionUtil;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.CircleImageView;
import com.zenbevel.ichat.view.jzvideo.JzvdStd;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.ShareData;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.utils.FileUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import utils.GlideHelper;
import utils.filecol.FileSdUtil;

/**
 * Each ChatMessage's item type selects one of the layouts registered in the constructor, and
 * convert then fills the row for that view type.
 */
public class ChatCombineAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {
    /**
     * Used for resources, toasts, the clipboard and starting screens. The web-view paths cast it
     * to GarlaFenMainActivity and the share rows cast getContext() to Activity, so it must be an
     * activity of that kind.
     */
    private Context mContext;
    private boolean is_group = false;
    private String mToUserId;
    /**
     * imageUrlList, imageChatMessages and imageMsgIdList are parallel: entry k of each describes
     * the k-th type-2 message in list order. setData is the only place that rebuilds them.
     */
    private ArrayList<String> imageUrlList;
    private List<ChatMessage> imageChatMessages;
    private ArrayList<String> imageMsgIdList;
    /**
     * Owner fragment. convert uses it for the current user id, the gallery and the share screens,
     * so setFragment must run before rows are bound.
     */
    private TChatCombineFragment tChatCombineFragment;
    public void setFragment(TChatCombineFragment tChatCombineFragment){
        this.tChatCombineFragment = tChatCombineFragment;
    }

    /**
     * Types 4 and 50 share the location layout but are filled by different helpers. Types 22, 25,
     * 26, 30, 10 and 12 reuse the text layout, and they and type 8 have no matching case in
     * convert, so only the shared header is filled for them.
     */
    public ChatCombineAdapter(Context context) {
        super();
        mContext = context;
        imageUrlList = new ArrayList<>();
        imageChatMessages = new ArrayList<>();
        imageMsgIdList = new ArrayList<>();

        addItemType(1, R.layout.chat_combine_item_text);
        addItemType(2, R.layout.chat_combine_item_image);
        addItemType(3, R.layout.chat_combine_item_voice);
        addItemType(4, R.layout.chat_combine_item_location);
        addItemType(5, R.layout.chat_combine_item_gif);
        addItemType(6, R.layout.chat_combine_item_video);
        addItemType(8, R.layout.chat_combine_item_card);
        addItemType(9, R.layout.chat_combine_item_file);
        addItemType(15, R.layout.chat_combine_item_contact);
        addItemType(40, R.layout.chat_combine_item_mall);
        addItemType(41, R.layout.chat_combine_item_newsshare);
        addItemType(50, R.layout.chat_combine_item_location);
        addItemType(29, R.layout.chat_combine_item_merge);

        //非正常显示数据
        addItemType(22, R.layout.chat_combine_item_text);
        addItemType(25, R.layout.chat_combine_item_text);
        addItemType(26, R.layout.chat_combine_item_text);
        addItemType(30, R.layout.chat_combine_item_text);
        addItemType(10, R.layout.chat_combine_item_text);
        addItemType(12, R.layout.chat_combine_item_text);

    }

    /**
     * The id is passed to the gallery as friend_user_id and is used as the conversation key when a
     * downloaded voice file's path is saved.
     */
    public void setToUserId(String mToUserId){
        //设置转发的用户id
        this.mToUserId = mToUserId;
    }

    public void set_is_group(boolean is_group){
        this.is_group = is_group;
    }

    /**
     * Rebuilds the image index before setNewInstance so that rows bound right afterwards see
     * matching lists. Calling setNewInstance alone would leave the gallery lists from the previous
     * data.
     */
    public void setData(List<ChatMessage> data){
        getImageUrlPostion(data);
        setNewInstance(data);
    }

    /**
     * Walks the list once in order and appends each type-2 message. A message with no id gets a
     * fresh UUID written back into the item, so the click handler's indexOf on getMessageId finds
     * it. For example, ids a, empty, c give [a, u1, c] and positions 0, 1, 2. If two images share
     * an id, indexOf returns the first, so both open at that position.
     */
    private void getImageUrlPostion(List<ChatMessage> data) {
        imageUrlList.clear();
        imageChatMessages.clear();
        imageMsgIdList.clear();
        for (ChatMessage chatMessage:data){
            if (chatMessage.getType() == 2){
                imageUrlList.add(chatMessage.getContent());
                if (TextUtils.isEmpty(chatMessage.getMessageId())) {
                    String uuid = UUIDUtil.getUUID();
                    imageMsgIdList.add(uuid);
                    chatMessage.setMessageId(uuid);
                } else {
                    //画廊图片预览
                    imageMsgIdList.add(chatMessage.getMessageId());
                }
                imageChatMessages.add(chatMessage);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatMessage item) {
        // isSameDate ends up true when the time line should be shown, and isSameName ends up true
        // when the avatar should be shown. Both start false.
        boolean isSameDate = false;
        boolean isSameName = false;

        int LayoutPosition = baseViewHolder.getLayoutPosition();
        // Compares each row with the row above it. A gap under 15*60 = 900 in getTimeSend units
        // hides the time line: previous 1000 and current 1600 give 600, hidden, while current 2000
        // gives 1000, shown.
        if (LayoutPosition >= 1) {
            ChatMessage ng1 = getItem(LayoutPosition - 1);
            long time1 = ng1.getTimeSend();
            long time2 = item.getTimeSend();
            if (time2 - time1 < 15 * 60) {
                //消息间隔小于15分钟
                isSameDate = false;
            } else {
                isSameDate = true;
            }
            // The avatar is shown when either sender id is empty or the two ids differ, so a run
            // of messages from one sender shows only the first avatar.
            if (!TextUtils.isEmpty(ng1.getFromUserId()) && !TextUtils.isEmpty(item.getFromUserId())) {
                if (!ng1.getFromUserId().equals(item.getFromUserId())) {
                    isSameName = true;
                } else {
                    isSameName = false;
                }
            } else {
                isSameName = true;
            }
        } else {
            //第一条消息显示头像和时间
            isSameName = true;
            isSameDate = true;
        }
        /**
         * 是否显示头像
         */
        if (isSameName) {
            // In this library setVisible(false) hides the avatar but keeps its space, so the
            // bubbles stay aligned. setGone, used for the time line, removes the view from layout
            // entirely.
            baseViewHolder.setVisible(R.id.iv_head_icon, true);
        } else {
            baseViewHolder.setVisible(R.id.iv_head_icon, false);
        }
        /**
         * 是否显示时间轴
         */
        if (isSameDate) {
            baseViewHolder.setGone(R.id.line_time, false);
            if (TextUtils.isEmpty(String.valueOf(item.getTimeSend()))) {
                //时间为空不显示时间轴
                baseViewHolder.setGone(R.id.line_time, true);
            } else {
                baseViewHolder.setText(R.id.line_time, TimeUtils.sk_time_long_to_chat_time_str(item.getTimeSend()));
            }
        } else {
            //不显示
            baseViewHolder.setGone(R.id.line_time, true);
        }

        // The per-row send time and nick name are set on every row, whatever the header decisions
        // above were.
        baseViewHolder.setText(R.id.send_time, TimeUtils.sk_time_long_to_chat_time_str(item.getTimeSend()));
        baseViewHolder.setText(R.id.nick_name, item.getFromUserName());
        //加载头像
        CircleImageView headIv = baseViewHolder.getView(R.id.iv_head_icon);
        // When the message has no avatar, the current user's friend record for this sender
        // supplies one, and the result is cached on the item so later binds skip the database
        // lookup. If no friend is found, the empty avatar is passed on unchanged.
        if (TextUtils.isEmpty(item.getAvatar())) {
            Friend friend = FriendDao.getInstance().getFriend(tChatCombineFragment.getCurrentUserId(), item.getFromUserId());
            if (friend != null) {
                item.setAvatar(friend.getAvatarUrl());
            }
        }
        AvatarHelper.getInstance().displayAvatarUrl(item.getAvatar(), headIv);
        // View types here are the item types registered in the constructor. A type with no case
        // falls through with only the header filled.
        switch (baseViewHolder.getItemViewType()){
            case 1:
                //文本
                String msg = StringUtils.replaceSpecialChar(item.getContent());
                final CharSequence charSequence = HtmlUtils.transform200SpanString(msg.replaceAll("\n", "\r\n"), true);
                baseViewHolder.setText(com.briribex.R.id.content, charSequence);
                // The styled text is tested as a URL so that links get the link color and open a
                // web view on tap. Other text is shown in black and is copied on tap.
                if (HttpUtil.isURl(String.valueOf(charSequence))) {
                    ((TextView)baseViewHolder.getView(com.briribex.R.id.content)).setTextColor(mContext.getResources().getColor(R.color.dialog_normal));
                    //链接需要做单独处理，不在详情里面显示
                }else {
                    ((TextView)baseViewHolder.getView(com.briribex.R.id.content)).setTextColor(mContext.getResources().getColor(com.media.ui.R.color.black));
                }
                // The listener is replaced on every bind and captures this row's text, so a
                // recycled view acts on the current message.
                baseViewHolder.getView(com.briribex.R.id.content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (HttpUtil.isURl(String.valueOf(charSequence))) {
                            //链接用网页打开
                            String completeURl = HttpUtil.getCompleteURl(String.valueOf(charSequence));
                            // The cast below requires mContext to be a GarlaFenMainActivity.
                            Bundle bundle = new Bundle();
                            // getCompleteURl turns the matched text into the address that the
                            // web-view fragment loads under webview_url.
                            bundle.putString("webview_url", completeURl);
                            ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_webview_fragment, bundle);
                        } else {
                            //普通文本点击复制
                            ClipboardUtil.copy(mContext, msg);
                            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A05_01_L169"));
                        }
                    }
                });
                // A long press copies in both the link and plain-text cases, and returns true to
                // consume the event so no tap follows it.
                baseViewHolder.getView(com.briribex.R.id.content).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ClipboardUtil.copy(mContext, msg);
                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A05_01_L169"));
                        return true;
                    }
                });
                break;
            case 2: //图片
                ((FrameLayout)baseViewHolder.getView(R.id.chat_from_warp_view)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //需要确保画廊好友的是一一对应的关系
                        Bundle bundle = new Bundle();
                        // The index ties this row to the gallery lists built by setData. It is -1
                        // if the item's id was not seen there, for example when items were added
                        // without going through setData.
                        int index = imageMsgIdList.indexOf(item.getMessageId());
                        bundle.putStringArrayList("images", imageUrlList);
                        // The gallery receives all three parallel lists plus the starting
                        // position, and the preview is opened through the fragment rather than
                        // through the context.
                        bundle.putSerializable("images_message", (Serializable) imageChatMessages);
                        bundle.putStringArrayList("msg_id", imageMsgIdList);
                        bundle.putInt("position", index);
                        bundle.putBoolean("change_selected", false);
                        bundle.putString("friend_user_id", mToUserId);
                        tChatCombineFragment.newIntent(GarlaFenTrancode.t_code_multi_image_preview,bundle);
                    }
                });
                ImageView chatImage = baseViewHolder.getView(R.id.chat_image);
                // The content string is both the type test and the load source in each branch. A
                // gif shows in chat_gif_image without resizing, while other images are sized by
                // setImageSize in chat_image before loading.
                String fileType = CollectionUtil.getFileType(item.getContent());
                String GlideFilePath = item.getContent();
                if (fileType.equals("gif")){
                    //gif图片使用GlideFilePath加载
                    baseViewHolder.setGone(R.id.chat_gif_image,false);
                    baseViewHolder.setGone(R.id.chat_image, true);
                    ImageView gif_image = baseViewHolder.getView(R.id.chat_gif_image);
                    gif_image.setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .load(GlideFilePath)
                            .apply(new RequestOptions().placeholder(R.drawable.default_img)
                                    .error(R.drawable.image_download_fail_icon))
                            .into(gif_image);
                }else {
                    //静态图片使用item.getContent()加载
                    baseViewHolder.setGone(R.id.chat_gif_image,true);
                    baseViewHolder.setVisible(R.id.chat_image, true);
                    setImageSize(getContext(),chatImage,item);
                    Glide.with(getContext()).
                            load(GlideFilePath).
                            apply(new RequestOptions().placeholder(R.drawable.default_img).
                                    error(R.drawable.image_download_fail_icon)).
                            into(chatImage);
                }
                break;
            case 5: //动态表情
                ImageView gif_image = baseViewHolder.getView(R.id.chat_gif_image);
                String filePath2 = item.getContent();
                // For this type the content is a drawable resource name, which is resolved to a
                // resource id and loaded by Glide.
                Glide.with(mContext).
                        load(ResourcesUtil.getDrawableId(getContext(),filePath2)).
                        into(gif_image);
                break;
            case 3: //语音
                final VoiceAnimView chat_to_voice =  baseViewHolder.getView(R.id.chat_to_voice);
                // fillData makes the voice view show this message. A tap either downloads the file
                // into the voice folder and then plays it, or plays a file already on disk.
                chat_to_voice.fillData(item);
                baseViewHolder.getView(R.id.ll_voice).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!FileUtil.isFileExists(item.getFilePath())) {
                            //文件不存在就下载
                            Downloader.getInstance().init(FileUtil.getmVoicesDirInside());
                            Downloader.getInstance().addDownload(item.getContent(), new VoiceDownloadListener(new BaseMediaDowloader.MediaLoadSuccessListener() {
                                @Override
                                public void loadImageSuccess(ImageView message_image, Bitmap bitmap, ChatMessage chatMessage) {

                                }

                                @Override
                                public void loadGifSuccess() {

                                }

                                @Override
                                public void loadVideoSuccess(Object mJzvdStd, String filePath, ChatMessage chatMessage) {

                                }

                                @Override
                                public void loadFileSuccess(Object target, ChatMessage chatMessage, String newFilePath) {

                                }

                                @Override
                                public void loadVoiceSuccess(Object object, int voice_state, ChatMessage chatMessage, String newFilePath) {
                                    //下载成功后更新本地数据库
                                    chatMessage.setFilePath(newFilePath);
                                    chatMessage.setFileName(newFilePath);
                                    // The new path is stored on the message and in the database
                                    // under the logged-in user and mToUserId, so the next tap
                                    // finds the file and plays it directly. Playback here starts
                                    // only when voice_state is 0.
                                    ChatMessageDao.getInstance().updateMessageDownloadState(MyApplication.getInstance().getLoginUserId(), mToUserId, chatMessage.get_id(), true, newFilePath);
                                    if (voice_state == 0){
                                        VoicePlayer.instance().playVoice(baseViewHolder.getView(R.id.chat_to_voice));
                                    }
                                }

                                @Override
                                public void loadVoiceFiled(String url, FailReason failReason) {
                                    //下载失败
                                    if (failReason.getType() == FailReason.FailType.IO_ERROR) {
                                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_04_L269"));
                                    }
                                }
                            },item,0,null));
                        }else {
                            //文件存在就直接播放
                            VoicePlayer.instance().playVoice(baseViewHolder.getView(R.id.chat_to_voice));
                        }
                    }
                });
                break;
            case 4: //位置
                setLocationData(baseViewHolder,item);
                break;
            case 6: //视频
                final JzvdStd jz_from_thumb = baseViewHolder.getView(R.id.chat_from_thumb);
                // The video URL is handed to the player with an empty title and screen mode 0.
                jz_from_thumb.setUp(item.getContent(), "", 0);
                break;
            case 9: //文件
                setFileData(baseViewHolder,item);
                break;
            case 15: //名片分享(个人名片)
                setContactData(baseViewHolder,item);
                break;
            case 40: //云商城
                setMallData(baseViewHolder,item);
                break;
            case 41: //资讯分享
                setNewsShare(baseViewHolder,item);
                break;
            case 50: //网页分享
                setWebShare(baseViewHolder,item);
                break;
            case 29: //会话记录
                final TextView tv_display_no = baseViewHolder.getView(R.id.tv_display_no);
                final TextView tv_record_from = baseViewHolder.getView(R.id.tv_record_from);
                final TextView tv_record_content = baseViewHolder.getView(R.id.tv_record_content);
                final LinearLayout chat_warp_view = (LinearLayout)baseViewHolder.getView(R.id.chat_warp_view);
                String content = item.getContent();
                if(!TextUtils.isEmpty(content)){
                    try {
                        // The content is a JSON object with title, an optional title2, and record,
                        // which is a JSON array of ChatMessage. Any parse error is caught and
                        // printed, and the views keep what they showed before.
                        JSONObject jsonObject = JSONObject.parseObject(content);
                        String chatName = jsonObject.getString("title");
                        String chatName2 = jsonObject.getString("title2");
                        String messageRecordStr = jsonObject.getString("record");
                        List<ChatMessage> messageRecord = JSONArray.parseArray(messageRecordStr, ChatMessage.class);
                        StringBuilder recordContent = new StringBuilder();
                        if (messageRecord!=null){
                            //最多显示四条消息
                            for (int i = 0; i < Math.min(messageRecord.size(), 4); i++) {
                                ChatMessage fixedMsg = messageRecord.get(i);
                                String msgContent = "";
                                if (fixedMsg.getType() == 1){
                                    msgContent = fixedMsg.getContent();
                                }else {
                                    // Non-text entries show a label chosen by message type instead
                                    // of their raw content.
                                    msgContent = XmppMessage.getContentByMessageType(fixedMsg.getType());
                                }
                                if (i == Math.min(messageRecord.size(), 4)-1){
                                     //最后一个条目没有换行
                                     recordContent.append(fixedMsg.getFromUserName()).append(":").append(msgContent);
                                  }else {
                                      recordContent.append(fixedMsg.getFromUserName()).append(":").append(msgContent).append("\n");
                                   }
                            }
                        }
                        // Without title2, the title itself is looked up as a localized string key.
                        // With both titles, the header reads title, a localized joiner, then
                        // title2, wrapped in the A02_03_L32 format.
                        String recordsTitle = TextUtils.isEmpty(chatName2)?
                                InternationalizationHelper.getString(chatName):chatName+InternationalizationHelper.getString("A01_02_L031")+chatName2;
                        tv_record_from.setText(String.format(InternationalizationHelper.getString("A02_03_L32"),recordsTitle));
                        tv_record_content.setText(recordContent.toString());
                        tv_display_no.setText("["+InternationalizationHelper.getString("A02_03_L35")+"]");
                        // Tapping a nested record only shows a toast and does not open the record.
                        chat_warp_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_03_L34"));
                            }
                        });

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
        }
    }

    //商城:云商城
    private void setMallData(BaseViewHolder baseViewHolder, ChatMessage messageModel) {
        // The content is parsed into ShareData with fastjson. Its image and title fill the row,
        // and a tap opens the web fragment in my_mall mode with the share's param.
        TextView tv_mall_title = baseViewHolder.getView(R.id.tv_mall_title);
        TextView tv_price = baseViewHolder.getView(R.id.tv_price);
        ImageView file_type = baseViewHolder.getView(R.id.img_mall_share);
        TextView tv_mall_from = baseViewHolder.getView(R.id.tv_mall_from);
        ShareData shareData = JSON.parseObject(messageModel.getContent(), ShareData.class);
        // getContext() is cast to Activity for GlideHelper, so the adapter must be built with an
        // activity.
        new GlideHelper().loadImgNoPlace((Activity) getContext(), shareData.getImg(), file_type);
        tv_mall_from.setText(InternationalizationHelper.getString(com.briribex.R.string.app_name) +
                InternationalizationHelper.getString("A04_01_L49"));
        tv_mall_title.setText(shareData.getTitle());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TOpenWebFragment.startNoUrl(tChatCombineFragment,"my_mall",shareData.getParam());
            }
        });
    }

    //消息:文章分享
    private void setNewsShare(BaseViewHolder baseViewHolder, ChatMessage messageModel) {
        // A new holder is built on each bind only to group this row's views, and it is not stored
        // on the row.
        NewsShareHolder newsShareHolder = new NewsShareHolder();
        newsShareHolder.tvNewsTitle = baseViewHolder.getView(R.id.tv_news_title);
        newsShareHolder.tv_news_from = baseViewHolder.getView(R.id.tv_news_from);
        newsShareHolder.chat_warp_view = baseViewHolder.getView(R.id.chat_warp_view);
        newsShareHolder.tvNewsContent = baseViewHolder.getView(R.id.tv_news_content);
        newsShareHolder.imgNewsContent = baseViewHolder.getView(R.id.img_news_content);
        // This uses the same ShareData parsing as the mall row, adds the subtitle as body text,
        // and opens my_news on tap.
        ShareData shareData = JSON.parseObject(messageModel.getContent(), ShareData.class);
        new GlideHelper().loadImgNoPlace((Activity) getContext(), shareData.getImg(), newsShareHolder.imgNewsContent);
        newsShareHolder.tv_news_from.setText(InternationalizationHelper.getString(com.briribex.R.string.app_name) +
                InternationalizationHelper.getString("A04_01_L49"));
        newsShareHolder.tvNewsTitle.setText(shareData.getTitle());
        newsShareHolder.tvNewsContent.setText(shareData.getSubtitle());
        newsShareHolder.chat_warp_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TOpenWebFragment.startNoUrl(tChatCombineFragment,"my_news",shareData.getParam());
            }
        });
    }

    //名片分享
    private void setContactData(BaseViewHolder baseViewHolder, ChatMessage messageModel) {
        TextView person_name = baseViewHolder.getView(R.id.person_name);
        TNineGridImageView chat_to_head = baseViewHolder.getView(R.id.chat_to_head);
        // The avatar and name are filled only when content is non-empty. Content is shown as the
        // person's name, and the same avatar URL is passed as both arguments.
        if (!TextUtils.isEmpty(messageModel.getContent())){
            AvatarHelper.getInstance().displaySingleAvatarUrl(messageModel.getAvatarUrl(), messageModel.getAvatarUrl(), chat_to_head);
            person_name.setText(""+messageModel.getContent());
        }
    }

    //文件
    private void setFileData(BaseViewHolder baseViewHolder, ChatMessage messageModel) {
        TextView file_name = baseViewHolder.getView(R.id.file_name);
        RelativeLayout chat_warp_view = baseViewHolder.getView(R.id.chat_warp_view);
        // The file name comes from content, or from the file path when content is empty. The
        // extension after the last dot picks the icon, so Report.PDF gives index 6 and suffix pdf.
        String fileName = TextUtils.isEmpty(messageModel.getContent()) ?
                messageModel.getFilePath() : messageModel.getContent();
        final ImageView chat_to_file = baseViewHolder.getView(R.id.chat_to_file);
        int i = TextUtils.isEmpty(fileName) ? -1 : fileName.lastIndexOf(".");
        if (i != -1) {
            //获取文件后缀
            String fileSubffix = fileName.substring(i + 1).toLowerCase();
            // png, jpg and gif files get a 100x100 thumbnail loaded from that name, and timeLen is
            // set to 1 on the message. Other suffixes go to FileUtil for an icon, and a name
            // without a dot reaches neither branch.
            if (fileSubffix.equals("png") || fileSubffix.equals("jpg") || fileSubffix.equals("gif")) {
                //目前仅支持gif、png、jpg图片格式的缩略图
                Glide.with(getContext()).load(fileName).apply(new RequestOptions().override(100, 100)).into(chat_to_file);
                //是图片文件
                messageModel.setTimeLen(1);
            } else {

                FileUtil.fillFileView(fileSubffix, chat_to_file);
                FileUtil.fillFileInco(fileSubffix, chat_to_file, messageModel);
            }
        }
        // The displayed name is taken from the message by FileUtil, not from the fileName computed
        // above.
        file_name.setText(FileUtil.getFileNameFromMessage(messageModel));
        chat_warp_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The tap builds a MucFileBean from the message: content as the URL, the
                    // FileSdUtil target name as both nickname and name, the size, the local path
                    // and state 0. It then opens the file details screen.
                    MucFileBean mucFileBean = new MucFileBean();
                    String fileUrl = messageModel.getContent();
                    int size = messageModel.getFileSize();
                    String falseName = FileSdUtil.getTargetFileName(messageModel);
                    mucFileBean.setNickname(falseName);
                    mucFileBean.setUrl(fileUrl);
                    mucFileBean.setName(falseName);
                    mucFileBean.setSize(size);
                    mucFileBean.setLocalFilePath(messageModel.getFilePath());
                    mucFileBean.setState(0); //设置文件的状态:未下载
                    //配置icon
                    int mucFileType = FileUtil.getMucFileType(FileUtil.getFileType(mucFileBean.getUrl()));
                    mucFileBean.setType(mucFileType);
                    MucFileDetails.start(mContext, mucFileBean);
            }
        });
    }

    //网页分享
    private void setWebShare(BaseViewHolder baseViewHolder,ChatMessage messageModel) {
        // The content is parsed with org.json, whose getString throws when a key is missing, so
        // each branch catches and prints any failure.
        final ImageView view = baseViewHolder.getView(com.briribex.R.id.image);
        TextView title = baseViewHolder.getView(R.id.chat_to_address);
        TextView url_title = baseViewHolder.getView(R.id.chat_link_url_view);
        LinearLayout chat_to_location = baseViewHolder.getView(R.id.chat_to_location);
        final String content = messageModel.getContent();
        final String packetId = messageModel.getPacketId();
        // A message of type 82 reads title, url and img as required keys, and its tap also puts
        // the sender and packet id in the bundle. Any other type reads url, and reads title and
        // img only when the raw text contains those keys.
        if (messageModel.getType() == 82) {
            org.json.JSONObject jsonObject = null;
            try {
                jsonObject = new org.json.JSONObject(content);
                final String title_v = jsonObject.getString("title");
                final String url = jsonObject.getString("url");
                final String img = jsonObject.getString("img");
                title.setText("[" + InternationalizationHelper.getString("A02_01_L053") + "] " + title_v);
                AvatarHelper.getInstance().displayImage(img, view);
                chat_to_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isUrl", true);
                        bundle.putString("webview_url", url);
                        bundle.putBoolean("isChat",true);
                        bundle.putString("to_user_id",messageModel.getFromUserId());
                        bundle.putString("messageId", packetId);
                        detailText( bundle);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            org.json.JSONObject mapObject = null;
            try {

                mapObject = new org.json.JSONObject(content);
                final String webUrl = mapObject.getString("url");
                String title_v = "";
                // The substring checks guard the optional keys. A missing title leaves title_v
                // empty, and a missing img hides the image view instead of leaving an image from a
                // previous bind.
                if (content.indexOf("title\":") > -1) {
                    title_v = mapObject.getString("title");//分享的标题
                }
                if (content.indexOf("urlshow\":") > -1) {
                    String urlshow_v = mapObject.getString("urlshow");//分享后页面连接
                }
                if (content.indexOf("img\":") > -1) {
                    String img = mapObject.getString("img");//分享的图片地址img
                    view.setVisibility(View.VISIBLE);
                    AvatarHelper.getInstance().displayImage(img, view);
                } else {
                    view.setVisibility(View.GONE);//没有img时隐藏imageview
                }
                final String finalTitle_v = title_v;
                title.setText("[" + InternationalizationHelper.getString("A02_01_L053") + "] " + finalTitle_v);
                url_title.setText(webUrl);
                chat_to_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isUrl", true);
                        bundle.putString("webview_url", webUrl);
                        // Both share clicks in this adapter set isUrl, so detailText takes its
                        // web-view branch.
                        detailText(bundle);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * With isUrl true, only webview_url is copied into a new bundle and the web-view fragment
     * opens. Otherwise content, isReadDel and the removal position go to the text preview screen,
     * and only when TimeUtils.doFastClick() returns true.
     */
    public void detailText(Bundle bundle) {
            //url
            if (bundle.getBoolean("isUrl")) {
                // mContext must be a GarlaFenMainActivity, or the cast below throws
                // ClassCastException.
                Bundle bundle1 = new Bundle();
                bundle1.putString("webview_url", bundle.getString("webview_url"));
                ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_webview_fragment, bundle1);
                return;
            }
            //分享文章详情
            String titleStr = bundle.getString("content");

            if (TimeUtils.doFastClick()) {
                PreviewTextActivity.start(mContext,
                        titleStr,
                        bundle.getInt("isReadDel"),
                        bundle.getInt(Constants.CHAT_REMOVE_MESSAGE_POSITION)
                );
            }
        }

    /**
     * A plain group of views for the news row, filled and used only inside setNewsShare.
     */
    class NewsShareHolder {
        TextView tvNewsTitle;
        TextView tv_news_from;
        LinearLayout chat_warp_view;
        TextView tvNewsContent;
        ImageView imgNewsContent;

    }

    //位置
    private void setLocationData(BaseViewHolder baseViewHolder,ChatMessage item){
        ImageView image = baseViewHolder.getView(com.briribex.R.id.image);
        TextView chat_to_address = baseViewHolder.getView(R.id.chat_to_address);
        LinearLayout chat_to_location = baseViewHolder.getView(R.id.chat_to_location);
        // An empty content hides the location block and returns before any image or click handler
        // is set. Otherwise the address text comes from objectId.
        if (!TextUtils.isEmpty(item.getContent())) {
            chat_to_location.setVisibility(View.VISIBLE);
            chat_to_address.setText(item.getObjectId());
        } else {
            chat_to_location.setVisibility(View.GONE);
            return;
        }
        String GlideImagePath;
        if (!TextUtils.isEmpty(item.getContent())) {
            // Content holds the image URL that is loaded into the row.
            GlideImagePath = item.getContent();
        } else {
            GlideImagePath = MyApplication.getInstance().getLocationHelper().isInChina() ?
                    "http://api.map.baidu.com/staticimage?width=640&height=480&center=" +
                    item.getLocation_y() + "," + item.getLocation_x() + "&zoom=15" :
                    "https://maps.google.com/maps/api/staticmap?center="
                    + item.getLocation_x() + "," + item.getLocation_y() +
                    "&zoom=15&size=640x480&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
        }
        AvatarHelper.getInstance().displayImage(GlideImagePath, image);
        chat_to_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // location_x is passed as latitude and location_y as longitude. Both must be
                // numeric strings, or Double.valueOf throws inside the tap handler.
                bundle.putDouble("latitude", Double.valueOf(item.getLocation_x()));
                bundle.putDouble("longitude", Double.valueOf(item.getLocation_y()));
                bundle.putString("userName", item.getFromUserName());
                bundle.putString("address", item.getObjectId());
                Intent intentLoc = new Intent();
                // The map screen is chosen by whether the location helper reports being in China.
                // Both activities receive the same four extras, copied from the bundle built
                // above.
                if (MyApplication.getInstance().getLocationHelper().isInChina()) {
                    intentLoc.setClass(getContext(), BaiduMapActivity.class);
                } else {
                    intentLoc.setClass(getContext(), GoogleMapActivity.class);
                }
                intentLoc.putExtra("latitude", bundle.getDouble("latitude"));
                intentLoc.putExtra("longitude", bundle.getDouble("longitude"));
                intentLoc.putExtra("userName", bundle.getString("userName"));
                intentLoc.putExtra("address", bundle.getString("address"));
                getContext().startActivity(intentLoc);
            }
        });
    }

    /**
     * 根据图片的实际尺寸设置显示的尺寸
     */
    protected void setImageSize(Context context,ImageView sendPic,ChatMessage item) {
        // location_x and location_y are read as the picture's pixel width and height, and the view
        // is resized only when both are present. Any exception, such as a non-number or layout
        // params that are not FrameLayout params, leaves the view as it was.
        Log.v(ChatCombineAdapter.class.getSimpleName(), "sendPic.width" + sendPic.getWidth());

        if (!TextUtils.isEmpty(item.getLocation_x()) && !TextUtils.isEmpty(item.getLocation_y())) {
            try {
                float pic_width = Float.parseFloat(item.getLocation_x());
                float pic_height = Float.parseFloat(item.getLocation_y());
                ScreenUtil.dp2px(context, 290);
                // The available width is the screen width minus 77dp. With a 1080px screen and
                // 231px for 77dp, it is 849.
                int sendPic_width = ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 77);

                // A picture more than twice as wide as it is tall is set to full width by half
                // that height and cropped, so 3000x1000 gives 849x424. A height of 0 makes the
                // ratio infinite, so such a picture also lands here.
                if (pic_width > pic_height && pic_width / pic_height > 2) {
                    //图片过宽, 对图片进行处理
                    FrameLayout.LayoutParams laparams2 = (FrameLayout.LayoutParams) sendPic.getLayoutParams();
                    laparams2.width = sendPic_width;
                    laparams2.height = sendPic_width / 2;
                    sendPic.setLayoutParams(laparams2);
                    sendPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (pic_height > pic_width && pic_height / pic_width > 2) {
                    //图片过窄, 对图片进行处理
                    FrameLayout.LayoutParams laparams2 = (FrameLayout.LayoutParams) sendPic.getLayoutParams();
                    // A picture more than twice as tall as it is wide gets the swapped box, half
                    // width by full width and cropped: 424 wide and 849 tall.
                    laparams2.width = sendPic_width / 2;
                    laparams2.height = sendPic_width;
                    sendPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    sendPic.setLayoutParams(laparams2);

                } else {
                    // Otherwise the picture is fitted into a box of the available width by 168dp.
                    // prop is the larger of the two ratios, and a picture already inside the box
                    // keeps its own size.
                    int dp290 = ScreenUtil.dp2px(context, 290);
                    int sendPic_width2 = ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 77);
                    int sendPic_height = ScreenUtil.dp2px(context, 168);

                    FrameLayout.LayoutParams sendPic_layoutParams = (FrameLayout.LayoutParams) sendPic.getLayoutParams();
                    float width_prop = pic_width * 1f / sendPic_width2;
                    float height_prop = pic_height * 1f / sendPic_height;
                    // With an 849x504 box, a 1200x900 picture gives ratios 1.41 and 1.79, prop
                    // 1.79, and a 672x504 view. A 400x300 picture gives a prop below 1 and stays
                    // 400x300, and if both sizes are 0, prop is 0 and the view becomes 0x0.
                    float prop = Math.max(width_prop, height_prop);

                    if (prop <= 1) {
                        sendPic.getLayoutParams().width = (int) pic_width;
                        sendPic.getLayoutParams().height = (int) pic_height;
                    } else {
                        sendPic.getLayoutParams().width = (int) (pic_width / prop);
                        sendPic.getLayoutParams().height = (int) (pic_height / prop);
                    }

                    // The sizes were written into the live params object above, and
                    // setLayoutParams with that same object requests the new layout.
                    sendPic.setLayoutParams(sendPic_layoutParams);
                }
            } catch (Exception e) {

            }
        }
    }

}
