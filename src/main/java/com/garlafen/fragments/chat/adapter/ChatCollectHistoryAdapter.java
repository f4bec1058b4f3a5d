/*
 * Renders a read-only list of saved chat messages, one row layout per message type, with a shared
 * avatar, nickname and a time header that only appears after a long gap since the previous row.
 * Callers hand the list to setData, which first collects every image message into three parallel
 * lists and then gives the list to the base adapter. The adapter later calls convert for each
 * visible row; convert switches on the row's view type and passes type-specific work to private
 * helpers that parse JSON content or size image views. mContext must be an Activity for the mall
 * and news rows, and a GarlaFenMainActivity for URL taps in detailText.
 */
package com.garlafen.fragments.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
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
import com.briribex.common.util.HttpUtil;
import com.briribex.common.util.ResourcesUtil;
import com.briribex.common.util.ScreenUtil;
import com.briribex.common.util.UUIDUtil;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio_x.ChatVoiceItemView;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.ui.collection.PreviewTextActivity;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.ShareData;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.third.glide.TGlideHelper;
import com.garlafen.common.third.location.TLocationProvider;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.ui.widget.TCommonImageView;
import com.garlafen.ui.widget.headimage.THeadAvatarView;
import com.garlafen.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatCollectHistoryAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {
    /**
     * Image content strings in list order. Index i here matches index i in imageChatMessages and
     * imageMsgIdList, because all three are appended together in getImageUrlPostion.
     */
    private ArrayList<String> imageUrlList;
    /**
     * The image-type ChatMessage objects themselves, in the same order as imageUrlList.
     */
    private List<ChatMessage> imageChatMessages;
    /**
     * Message ids of the image messages, including ids generated on the spot for messages that
     * arrived without one.
     */
    private ArrayList<String> imageMsgIdList;

    //设置数据
    public void setData(List<ChatMessage> list){
        //求出所有类型为图片的消息列表
        getImageUrlPostion(list);
        // The image lists are rebuilt before the new list is handed to the adapter, so any ids
        // assigned in getImageUrlPostion are already on the messages when rows are bound.
        setNewInstance(list);
    }

    /**
     * Clears all three image lists and refills them from list. Calling it twice with the same list
     * gives the same result, because ids assigned the first time are kept on the messages. An
     * empty list leaves all three lists empty.
     */
    private void getImageUrlPostion(List<ChatMessage> list) {
        imageUrlList.clear();
        imageChatMessages.clear();
        imageMsgIdList.clear();
        // Only messages whose type equals MsgImage are collected. Every other type is skipped, so
        // the indices count image messages only, not adapter positions.
        for (ChatMessage chatMessage : list) {
            if(chatMessage.getType()== TWSMessageType.MsgImage.getType()){
                imageUrlList.add(chatMessage.getContent());
                // A null or empty id is replaced with a fresh UUID, and that UUID is written back
                // into the message. The id list then never holds a blank entry, and the message
                // shares that id from now on.
                if(TextUtils.isEmpty(chatMessage.getMessageId())){
                    String messageId = UUIDUtil.getUUID();
                    imageMsgIdList.add(messageId);
                    chatMessage.setMessageId(messageId);
                }else {
                    imageMsgIdList.add(chatMessage.getMessageId());
                }
                imageChatMessages.add(chatMessage);
            }
        }
    }

    /**
     * The base adapter is created without data, so rows appear only after setData. mContext is
     * kept for resource lookups, Glide calls and the casts in detailText.
     */
    public ChatCollectHistoryAdapter(Context context) {
        mContext = context;
        imageUrlList = new ArrayList<>();
        imageChatMessages = new ArrayList<>();
        imageMsgIdList = new ArrayList<>();
        //绑定不同type的chatmessage对应的item样式
        addItemType(TWSMessageType.Unknown.getType(), R.layout.chat_collect_history_item_text);//未知消息
        // Every message type the adapter can show needs a layout here. Types with no layout of
        // their own, such as video, card, web share, work, receipt and tip, reuse the text layout,
        // and convert fills its content view with a bracketed label.
        addItemType(TWSMessageType.MsgText.getType(), R.layout.chat_collect_history_item_text);//文本
        addItemType(TWSMessageType.MsgImage.getType(), R.layout.chat_collect_history_item_image);// 图片
        addItemType(TWSMessageType.MsgVoice.getType(), R.layout.chat_collect_history_item_voice);//语音
        addItemType(TWSMessageType.MsgLocation.getType(), R.layout.chat_collect_history_item_location);//地图
        addItemType(TWSMessageType.MsgGif.getType(), R.layout.chat_collect_history_item_gif);//表情包
        // A video row uses the plain text layout, so convert shows only a localized "[...]" label
        // instead of a player.
        addItemType(TWSMessageType.MsgVideo.getType(), R.layout.chat_collect_history_item_text);//小视频
        addItemType(TWSMessageType.MsgCard.getType(), R.layout.chat_collect_history_item_text);//名片
        addItemType(TWSMessageType.MsgFile.getType(), R.layout.chat_collect_history_item_file);//文件
        addItemType(TWSMessageType.MsgContact.getType(), R.layout.chat_collect_history_item_contact);//联系人
        addItemType(TWSMessageType.MsgShareMall.getType(), R.layout.chat_collect_history_item_mall);//商品推荐
        addItemType(TWSMessageType.MsgShareNews.getType(), R.layout.chat_collect_history_item_newsshare);//新闻推荐
        addItemType(TWSMessageType.MsgWebShare.getType(), R.layout.chat_collect_history_item_text);//任务分享
        addItemType(TWSMessageType.MsgMergeForword.getType(), R.layout.chat_collect_history_item_merge);//复制转发聊天记录
        addItemType(TWSMessageType.MsgWork.getType(), R.layout.chat_collect_history_item_text);//工作
        addItemType(TWSMessageType.Recepted.getType(), R.layout.chat_collect_history_item_text);//自定义收到消息(op:recepted)
        addItemType(TWSMessageType.Read.getType(), R.layout.chat_collect_history_item_text);//自定义已读消息(op:read)
        addItemType(TWSMessageType.MsgTranslateAudio.getType(), R.layout.chat_collect_history_item_text);//消息翻译语音
        addItemType(TWSMessageType.MsgTip.getType(), R.layout.chat_collect_history_item_text);//群组提示
        addItemType(TWSMessageType.MsgTipInviteToGroup.getType(),R.layout.chat_collect_history_item_text);
    }

    /**
     * Binds one recycled row. The shared header is filled first, then one branch chosen by the
     * view type fills the type-specific views. The view ids each branch reads exist because the
     * view type picks the layout registered in the constructor.
     */
    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {
        //与上一条消息的发送间隔
        final int position = helper.getLayoutPosition();
        // The first row (position 0) always shows its time, because no earlier message exists to
        // compare against.
        boolean isShowTime = true;
        if (position >= 1) {
            ChatMessage prevChatMessage = getItem(position - 1);
            long prevTime = prevChatMessage.getTimeSend();
            long afterTime = item.getTimeSend();
            long timeInte = afterTime - prevTime;
            // The time header is hidden unless the gap to the previous row's send time is strictly
            // greater than 900000. For example, a previous time of 1000000 and a current time of
            // 1900000 give exactly 900000, which is hidden, while 1900001 shows the header. A
            // negative gap also hides it.
            if (timeInte < 900000) {
                isShowTime = false;
            } else if (timeInte == 900000) {
                isShowTime = false;
            } else {
                isShowTime = true;
            }
        }
        // Because rows are recycled, visibility of the head icon and time row is set on every bind
        // so that a reused view never keeps the previous row's state.
        helper.setVisible(R.id.iv_head_icon,true);
        helper.setGone(R.id.linTime,!isShowTime);
        helper.setText(R.id.send_time, TimeUtils.sk_time_long_to_chat_time_str(item.getTimeSend()));
        helper.setText(R.id.nick_name, item.getFromUserName());
        THeadAvatarView headAvatarView = helper.getView(R.id.iv_head_icon);
        headAvatarView.loadSingleHead(item.getAvatar());
        // The holder's view type is the key passed to addItemType, so comparing it with the
        // message type constants picks the branch that matches the inflated layout.
        int itemType = helper.getItemViewType();
        //判断当前消息类型来显示
        //文本类型
        if (itemType == TWSMessageType.MsgText.getType()) {
            // Special characters are replaced and newlines become CRLF before HtmlUtils builds a
            // span string, which is what the content view displays.
            String replaceContent = StringUtils.replaceSpecialChar(item.getContent());
            String sepContent = replaceContent.replaceAll("\n", "\r\n");
            CharSequence spanned = HtmlUtils.transform200SpanString(sepContent, true);
            helper.setText(R.id.content, spanned);
            String result = String.valueOf(spanned);
            // If the rendered text as a whole counts as a URL it is tinted with the dialog_normal
            // color. Otherwise the color is reset to black, because a recycled view may still
            // carry the link color.
            if (HttpUtil.isURl(result)) {
                TextView textView = helper.getView(R.id.content);
                textView.setTextColor(mContext.getResources().getColor(R.color.dialog_normal));
            }else {
                TextView textView = helper.getView(R.id.content);
                textView.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        } else if (itemType == TWSMessageType.MsgImage.getType()) {
            //图片类型
            ImageView imageView = helper.getView(R.id.chat_image);
            // The file type of the content path decides between the GIF view and the static image
            // view. Exactly one of the two is shown, so a recycled row never displays both.
            String suffixName = FileUtil.getFileType(item.getContent());
            String iconPath = item.getContent();
            if (suffixName.equals("gif")) {
                helper.setGone(R.id.chat_gif_image, false);
                helper.setGone(R.id.chat_image, true);
                ImageView imageView1 = helper.getView(R.id.chat_gif_image);
                imageView1.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(iconPath).apply(new RequestOptions()
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.image_download_fail_icon))
                        .into(imageView1);
            } else {
                helper.setGone(R.id.chat_gif_image, true);
                helper.setVisible(R.id.chat_image, true);
                // The static image view is resized from the width and height stored on the message
                // before Glide loads into it. The GIF branch skips this and keeps its layout size.
                setViewSize(getContext(),imageView,item);
                Glide.with(getContext()).load(iconPath).apply(new RequestOptions()
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.image_download_fail_icon))
                        .into(imageView);
            }
        } else if (itemType == TWSMessageType.MsgGif.getType()) {
            //表情类型
            ImageView imageView1 = helper.getView(R.id.chat_gif_image);
            String gifPath = item.getContent();
            // For a sticker row, the content is a drawable resource name rather than a URL. It is
            // resolved to a resource id in the app package and loaded by id.
            int resId = ResourcesUtil.getDrawableId(getContext(), gifPath);
            Glide.with(mContext).load(resId).into(imageView1);
        } else if (itemType == TWSMessageType.MsgVoice.getType()) {
            //语音类型
            ChatVoiceItemView chatVoiceItemView = helper.getView(R.id.chat_to_voice);
            // Voice playback and layout are handled by ChatVoiceItemView, which receives the whole
            // message.
            chatVoiceItemView.fillData(item);
        } else if (itemType == TWSMessageType.MsgLocation.getType()) {
            //地图类型
            setLocationData(helper,item);
        } else if (itemType == TWSMessageType.MsgVideo.getType()) {
            //视频
            helper.setText(R.id.content, "[" + InternationalizationHelper.getString("A01_04_L009") + "]");
        } else if (itemType == TWSMessageType.MsgCard.getType()) {
            //名片
            helper.setText(R.id.content, "[" + InternationalizationHelper.getString("A03_02_L082") + "]");
        } else if (itemType == TWSMessageType.MsgFile.getType()) {
            //文件
            setFileData(helper,item);
        } else if (itemType == TWSMessageType.MsgContact.getType()) {
            //联系人
            setContactData(helper,item);
        } else if (itemType == TWSMessageType.MsgShareMall.getType()) {
            //商品推荐
            setMallData(helper,item);
        } else if (itemType == TWSMessageType.MsgShareNews.getType()) {
            //新闻推荐
            setNewsShare(helper,item);
        } else if (itemType == TWSMessageType.MsgWebShare.getType()) {
            //任务/知识库分享
            helper.setText(R.id.content, "[" + InternationalizationHelper.getString("A02_01_L053") + "]");
        } else if (itemType == TWSMessageType.MsgMergeForword.getType()) {
            //复制转发聊天记录
            TextView displayNoView = helper.getView(R.id.tv_display_no);
            TextView fromView = helper.getView(R.id.tv_record_from);
            TextView contentView = helper.getView(R.id.tv_record_content);
            LinearLayout linearLayout = helper.getView(R.id.chat_warp_view);
            // A merged-forward message carries JSON in its content with "title", an optional
            // "title2" and a "record" array of nested ChatMessage objects. When the content is
            // empty the row keeps whatever text the recycled views already hold.
            if (!TextUtils.isEmpty(item.getContent())) {
                try {
                    JSONObject mergeTransmitObj = JSONObject.parseObject(item.getContent());
                    String title = mergeTransmitObj.getString("title");
                    String subTitle = mergeTransmitObj.getString("title2");
                    List<ChatMessage> list = JSONArray.parseArray(mergeTransmitObj.getString("record"), ChatMessage.class);
                    StringBuilder conversationalStr = new StringBuilder();
                    if (list!=null){
                        // At most the first four records are previewed, one per line, with no
                        // newline after the last. For example, six records produce four
                        // "name:content" lines. A null record array leaves the preview empty.
                        for (int i = 0; i < Math.min(list.size(),4); i++) {
                            ChatMessage chatMessage = list.get(i);
                            if(i==Math.min(list.size(),4)-1){
                                conversationalStr.append(chatMessage.getFromUserName()).append(":").append(chatMessage.getContentByMessageType());
                            }else {
                                conversationalStr.append(chatMessage.getFromUserName()).append(":").append(chatMessage.getContentByMessageType()).append("\n");
                            }
                        }
                    }

                    //标题
                    String titleStr = TextUtils.isEmpty(subTitle) ? InternationalizationHelper.getString(title) : title + InternationalizationHelper.getString("A01_02_L031") + subTitle;
                    //设置详情
                    fromView.setText(String.format(InternationalizationHelper.getString("A02_03_L32"),titleStr));
                    // The title line is a localized format string filled with either the localized
                    // title alone, when title2 is empty, or title + a localized joiner + title2.
                    contentView.setText(conversationalStr.toString());
                    displayNoView.setText("["+InternationalizationHelper.getString("A02_03_L35")+"]");
                }catch (Exception e){
                    // Bad JSON is logged and the summary texts of the reused views are cleared.
                    e.printStackTrace();
                    fromView.setText("");
                    contentView.setText("");
                }
            }
        } else {
            //未知类型处理
            helper.setText(R.id.content, "[" + InternationalizationHelper.getString("A02_03_L35") + "]");
        }
    }

    /*商品推荐*/
    private void setMallData(BaseViewHolder helper, ChatMessage item) {
        // Mall rows parse the content as ShareData and show its image, title and a source label.
        // getContext() is cast to Activity for the image helper, so the adapter must sit in an
        // Activity.
        TextView mallTileView = helper.getView(R.id.tv_mall_title);
        TextView mallPriceView = helper.getView(R.id.tv_price);
        ImageView mallImgView = helper.getView(R.id.img_mall_share);
        TextView textView = helper.getView(R.id.tv_mall_from);
        String shareJson = item.getContent();
        ShareData shareData = JSON.parseObject(shareJson, ShareData.class);
        TGlideHelper.getInstance((Activity) getContext()).loadImgNoPlace(shareData.getImg(), mallImgView);
        // The source label is the app name followed by one of two localized strings, chosen by the
        // build flag inChina. setNewsShare builds the same label.
        textView.setText(InternationalizationHelper.getString(R.string.app_name) +
                InternationalizationHelper.getString(BuildConfig.inChina ? "FE_A_0000000284" : "A04_01_L49"));
        mallTileView.setText(shareData.getTitle());
    }

    /*联系人*/
    private void setContactData(BaseViewHolder helper, ChatMessage item) {
        // For contact rows the content holds the contact's name. The avatar and name are set only
        // when that content is non-empty, so an empty one leaves the recycled views unchanged.
        TextView nameView = helper.getView(R.id.person_name);
        THeadAvatarView heardView = helper.getView(R.id.chat_to_head);
        if (!TextUtils.isEmpty(item.getContent())) {
            heardView.loadSingleHead(item.getAvatarUrl());
            nameView.setText(item.getContent() + "");
        }
    }

    // 文件的显示
    private void setFileData(BaseViewHolder helper, ChatMessage item) {
        // Fills the file row. The path comes from the content, or from getFilePath when the
        // content is empty. The extension after the last dot picks either an image thumbnail or a
        // file-type icon.
        TextView fileNameView = helper.getView(R.id.file_name);
        RelativeLayout relativeLayout = helper.getView(R.id.chat_warp_view);
        String filePath = item.getContent();
        if (TextUtils.isEmpty(filePath)) {
            filePath = item.getFilePath();
        }
        ImageView imageView = helper.getView(R.id.chat_to_file);
        // typeInd is -1 for an empty path or a path with no dot. In that case the icon is left as
        // it is and only the file name is set.
        int typeInd = TextUtils.isEmpty(filePath) ? -1 : filePath.lastIndexOf(".");
        if (typeInd != -1) {
            String type = filePath.substring(typeInd + 1).toLowerCase();
            // png, jpg and gif files show a 100x100 thumbnail of the file itself. The message's
            // time length is set to 1 on that path. Every other extension goes to the FileUtil
            // icon helpers, which also receive the message.
            if (type.equals("png") || type.equals("jpg") || type.equals("gif")) {
                Glide.with(getContext()).load(filePath).apply(new RequestOptions().override(100,100)).into(imageView);
                item.setTimeLen(1);
            } else {
                FileUtil.fillFileView(type, imageView);
                FileUtil.fillFileInco(type, imageView, item);
            }
        }
        fileNameView.setText(FileUtil.getFileNameFromMessage(item));
    }

    /**
     * Shows a map preview when the message has either non-empty content or both coordinates. With
     * neither, the whole location block is hidden.
     */
    private void setLocationData(BaseViewHolder helper, ChatMessage item) {
        TCommonImageView tCommonImageView = helper.getView(R.id.image);
        TextView chat_to_address_view = helper.getView(R.id.chat_to_address);
        LinearLayout chat_to_location = helper.getView(R.id.chat_to_location);
        // Either condition is enough. When content and coordinates are both present, the content
        // wins and no map request URL is built.
        if (!TextUtils.isEmpty(item.getContent())
                || (!TextUtils.isEmpty(item.getLocation_x()) && !TextUtils.isEmpty(item.getLocation_y()))) {
            chat_to_location.setVisibility(View.VISIBLE);
            // The address line shows the message's objectId field.
            chat_to_address_view.setText(item.getObjectId());
            String url = "";
            if (!TextUtils.isEmpty(item.getContent())) {      //如果直接返回的是地址，直接显示
                url = item.getContent();
            } else {                                                        //否则调用谷歌或百度地图
                // The provider decides the map service. The Baidu static map URL gets the
                // coordinates in y,x order, the Google one in x,y order, and both use zoom 15 and
                // a 640x480 image.
                if (TLocationProvider.getInstance(MyApplication.getContext()).isInChina()) {
                    url = "http://api.map.baidu.com/staticimage?width=640&height=480&center=" + item.getLocation_y() + "," + item.getLocation_x() + "&zoom=15";
                } else {
                    url = "https://maps.google.com/maps/api/staticmap?center=" +
                            item.getLocation_x() + "," + item.getLocation_y()
                            + "&zoom=15&size=640x480&sensor=false&key=" + TAppConfig.GOOGLEMAPKEY;
                }
            }
            // The content, when present, is loaded directly as the map image URL.
            tCommonImageView.loadUrl(url);
        } else {
            chat_to_location.setVisibility(View.GONE);
        }
    }

    /**
     * For image messages, Location_x and Location_y are read as the image's width and height. A
     * row much wider than tall (ratio above 2) gets full usable width and half that height. A much
     * taller one gets half width and full height. Anything else is scaled to fit.
     */
    protected void setImageSize(Context mContext, ImageView curImage, ChatMessage mData) {
        Log.v("ChatCollectHistoryAdapter", "sendPic.width" + curImage.getWidth());
        if (!TextUtils.isEmpty(mData.getLocation_x()) && !TextUtils.isEmpty(mData.getLocation_y())) {
            try {
                float mWidth, mHeight;
                mWidth = Float.parseFloat(mData.getLocation_x());
                mHeight = Float.parseFloat(mData.getLocation_y());
                int maxWidth = ScreenUtil.dp2px(mContext, 290);
                maxWidth = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 77);  //实际大小
                // Example: 900x300 has ratio 3 and takes the wide branch. 900x500, ratio 1.8,
                // falls to the fit branch.
                if (mWidth > mHeight && mWidth / mHeight > 2) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) curImage.getLayoutParams();
                    lp.width = maxWidth;
                    lp.height = maxWidth / 2;
                    curImage.setLayoutParams(lp);
                    curImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (mHeight > mWidth && mHeight / mWidth > 2) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) curImage.getLayoutParams();
                    lp.width = maxWidth / 2;
                    lp.height = maxWidth;
                    curImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    curImage.setLayoutParams(lp);
                } else {
                    //默认宽度
                    int maxWidth11 = ScreenUtil.dp2px(mContext, 290);
                    maxWidth = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dp2px(mContext, 77);  //实际大小
                    int maxHeight = ScreenUtil.dp2px(mContext, 168);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) curImage.getLayoutParams();
                    // The larger of the two overflow ratios sets the shrink factor. If option is
                    // at most 1 the image keeps its natural size. Otherwise both sides are divided
                    // by option, which keeps the aspect ratio while fitting inside maxWidth by
                    // 168dp.
                    float b = mWidth * 1.0f / maxWidth;
                    float c = mHeight * 1.0f / maxHeight;
                    float option = Math.max(b, c);
                    if (option <= 1) {
                        curImage.getLayoutParams().width = (int) mWidth;
                        curImage.getLayoutParams().height = (int) mHeight;
                    } else {
                        curImage.getLayoutParams().width = (int) (mWidth / option);
                        curImage.getLayoutParams().height = (int) (mHeight / option);
                    }
                    curImage.setLayoutParams(lp);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fits an image message into a box 265dp wide and 323dp tall, using Location_x and Location_y
     * as the pixel width and height, and returns the size applied. Example at density 3 (box
     * 795x969 px): a 1000x500 image gives b≈1.258 and c≈0.516, so option≈1.258 and the view
     * becomes 795x397.
     */
    protected Size setViewSize(Context mContext, View view, ChatMessage mData) {
        if (!TextUtils.isEmpty(mData.getLocation_x()) && !TextUtils.isEmpty(mData.getLocation_y())) {
            try {
                float mWidth, mHeight;
                mWidth = Float.parseFloat(mData.getLocation_x());
                mHeight = Float.parseFloat(mData.getLocation_y());
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                //默认宽度
                float b = mWidth * 1.0f / ScreenUtil.dp2px(mContext, 265);   //265dp 为图片最大宽度
                float c = mHeight * 1.0f / ScreenUtil.dp2px(mContext, 323);  //323dp 为图片最大高度
                float option = Math.max(b, c);
                // Images already inside the box keep their own size and are never enlarged.
                if (option <= 1) {
                    view.getLayoutParams().width = (int) mWidth;
                    view.getLayoutParams().height = (int) mHeight;
                } else {
                    view.getLayoutParams().width = (int) (mWidth / option);
                    view.getLayoutParams().height = (int) (mHeight / option);
                }
                view.setLayoutParams(lp);
                // The size is read back from lp, which is the same params object whose width and
                // height were just set through getLayoutParams().
                return new Size(lp.width, lp.height);
            } catch (Exception e) {
                e.printStackTrace();
                // When parsing fails, the full 265x323dp box is returned. The view's layout params
                // are left as they were before the call.
                return new Size(ScreenUtil.dp2px(mContext, 265), ScreenUtil.dp2px(mContext, 323));
            }

        }
        // With either dimension missing, no resize happens and the default box size is reported.
        return new Size(ScreenUtil.dp2px(mContext, 265), ScreenUtil.dp2px(mContext, 323));
    }


    /**
     * Groups the news row's views for one bind. A new instance is made on each setNewsShare call
     * and is not stored on the row.
     */
    class NewsShareHolder {
        TextView tvNewsTitle, tv_news_from, tvNewsContent;
        ImageView imgNewsContent;
        LinearLayout chat_warp_view;
    }

    private Context mContext;
    /**
     * Parses the news content as ShareData and fills the image, source label, title and subtitle.
     * Like the mall row, it needs getContext() to be an Activity.
     */
    private void setNewsShare(BaseViewHolder helper, ChatMessage item) {
        ChatCollectHistoryAdapter.NewsShareHolder holder = new ChatCollectHistoryAdapter.NewsShareHolder();
        holder.tvNewsTitle = helper.getView(R.id.tv_news_title);
        holder.tv_news_from = helper.getView(R.id.tv_news_from);
        holder.chat_warp_view = helper.getView(R.id.chat_warp_view);
        holder.tvNewsContent = helper.getView(R.id.tv_news_content);
        holder.imgNewsContent = helper.getView(R.id.img_news_content);
        ShareData shareData = JSON.parseObject(item.getContent(), ShareData.class);
        TGlideHelper.getInstance((Activity) getContext()).loadImgNoPlace(shareData.getImg(), holder.imgNewsContent);
        holder.tv_news_from.setText(InternationalizationHelper.getString(R.string.app_name) +
                InternationalizationHelper.getString(BuildConfig.inChina ? "FE_A_0000000284" : "A04_01_L49"));
        holder.tvNewsTitle.setText(shareData.getTitle());
        holder.tvNewsContent.setText(shareData.getSubtitle());
    }

    /**
     * Fills a link or web-share card. For MsgLink content, title, url and img must all be present
     * or the org.json lookups throw and the card stays as it was. Other types need only url, and
     * the optional keys are read only when found.
     */
    private void setWebShare(BaseViewHolder helper, ChatMessage item) {
        TCommonImageView tCommonImageView = helper.getView(R.id.image);
        TextView chat_to_address_view = helper.getView(R.id.chat_to_address);
        TextView tv_url = helper.getView(R.id.chat_link_url_view);
        LinearLayout chat_to_location = helper.getView(R.id.chat_to_location);
        String content = item.getContent();
        String messageId = item.getMessageId();
        if (item.getType() == TWSMessageType.MsgLink.getType()) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(content);
                String title = json.getString("title");
                String url = json.getString("url");
                String img = json.getString("img");
                chat_to_address_view.setText("[" + InternationalizationHelper.getString("A02_01_L053") + "] " + title);
                tCommonImageView.loadUrl(img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                org.json.JSONObject json = new org.json.JSONObject(content);
                String url = json.getString("url");
                String title = "";
                String urlshow = null;
                String img = "";
                // org.json getString throws when a key is missing, so each optional key is first
                // looked for as a substring of the raw JSON. The image view is hidden when there
                // is no img key.
                if (content.indexOf("title\":") > -1) {
                    title = json.getString("title");
                }
                if (content.indexOf("urlshow\":") > -1) {
                    urlshow = json.getString("urlshow");
                }
                if (content.indexOf("img\":") > -1) {
                    img = json.getString("img");
                    tCommonImageView.setVisibility(View.VISIBLE);
                    tCommonImageView.loadUrl(img);
                } else {
                    tCommonImageView.setVisibility(View.GONE);
                }
                chat_to_address_view.setText("[" + InternationalizationHelper.getString("A02_01_L053") + "] " + title);
                tv_url.setText(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //查看正文内容
    public void detailText(Bundle bundle) {
        //判断是否点击了URL
        if (bundle.getBoolean("isUrl")){
            // A URL tap opens the web view fragment, so mContext must be a GarlaFenMainActivity.
            Bundle bundle1 = new Bundle();
            // Only the URL is copied into a new bundle for the web view fragment. The other keys
            // of the incoming bundle are not passed on.
            String url = bundle.getString("webview_url");
            bundle1.putString("webview_url", url);
            ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_webview_fragment, bundle1);
        }else {
            // The text preview opens only when TimeUtils.doFastClick returns true, so the call is
            // skipped while that gate returns false.
            if (TimeUtils.doFastClick()) {
                String content = bundle.getString("content");
                int isReadDel = bundle.getInt("isReadDel");
                // The position is read with the shared Constants key and passed through to
                // PreviewTextActivity together with the content and the read-delete flag. getInt
                // returns 0 for any key that is absent.
                int postion = bundle.getInt(Constants.CHAT_REMOVE_MESSAGE_POSITION);
                PreviewTextActivity.start(mContext,content,isReadDel,postion);
            }
        }
    }

}
