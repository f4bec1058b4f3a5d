/*
 * Builds outgoing one-to-one ChatMessage objects for each message kind, plus one incoming text
 * message from the AI assistant account. Each public create method either forwards to its ReadDel
 * twin with read-and-delete off, or calls initSingleChatMessage with a fixed TWSMessageType and
 * then fills the kind-specific fields such as content, file path, coordinates or language.
 * initSingleChatMessage sets the shared envelope: a fresh message id, the chat command, the
 * logged-in sender, the recipient, the send time and reset state flags. convertToSingleChatMessage
 * runs the same envelope over an existing message, so forwarded or multi-recipient sends keep its
 * payload. The messages are only built here; this class does not send or store them.
 */
package com.garlafen.common.websocket.msgbuilder;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.TimeUtils;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.FriendDao;
import com.garlafen.common.third.location.TLocationProvider;
import com.garlafen.common.websocket.Command;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.common.websocket.util.TWSUtil;
import com.garlafen.utils.FileUtil;

import utils.CheckUtils;

/**
 * 一对一消息构造类
 */
public class TWSSingleMessageBuilder {

    //根据给定消息转换成一对一消息(一对多、转发消息)
    public static ChatMessage convertToSingleChatMessage(String toUserId, String toUserName, ChatMessage oldMessage) {
       // readDel is rebuilt from the stored int flag, so only 1 turns it on. initSingleChatMessage
       // can still clear it if the message's type does not support read-and-delete.
       boolean readDel = oldMessage.getIsReadDel() == 1;
       // Passing oldMessage makes initSingleChatMessage rewrite that same object rather than
       // allocate one. The caller's message is changed in place: it gets a new id, the current
       // sender, the new recipient and a new send time. Its type comes from the old message, and
       // its content, file path and other payload fields stay as they were.
       return initSingleChatMessage(oldMessage, toUserId, toUserName, oldMessage.getTWSMessageType(), readDel);
    }

    //发送文本消息
    public static ChatMessage createTextMessage(String toUserId, String toUserName, String messageContent) {
        // Convenience overload that calls the ReadDel variant with read-and-delete off. Most
        // create methods below follow the same pairing.
        return createTextMessageReadDel(toUserId, toUserName, messageContent, false);
    }

    //发送文本消息
    public static ChatMessage createTextMessageReadDel(String toUserId, String toUserName, String messageContent, boolean isReadDel) {
        ChatMessage sendMsg;
        sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgText, isReadDel);
        // The language tag is read through LocaleHelper's persisted setting, with the current
        // language passed in. It is then copied into languageType so both fields hold the same
        // value.
        sendMsg.setClang(LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()));//当前消息的语言类型
        sendMsg.setLanguageType(sendMsg.getClang());
        sendMsg.setContent(messageContent);
        return sendMsg;
    }

    //发送图片消息
    public static ChatMessage createImageMessage(String toUserId, String toUserName, String filePath) {
        return createImageMessageReadDel(toUserId, toUserName, filePath, false);
    }

    //发送图片消息
    public static ChatMessage createImageMessageReadDel(String toUserId, String toUserName, String filePath, boolean isReadDel) {
        ChatMessage sendMsg;
        sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgImage, isReadDel);
        // filePath must be non-null. Any value starting with "http", https included, is treated as
        // already on the server: it goes into content and is marked uploaded. Anything else, for
        // example "/sdcard/a.jpg", is kept as a local filePath with hasUploaded false.
        if (filePath.startsWith("http")) {
            sendMsg.setContent(filePath);
            sendMsg.setHasUploaded(true);
        } else {
            sendMsg.setFilePath(filePath);
            sendMsg.setHasUploaded(false);
        }
        // The file name is derived from whichever value was passed, whether URL or local path.
        sendMsg.setFileName(FileUtil.getFileNameAndSuffix(filePath));
        return sendMsg;
    }

    //发送语音消息
    public static ChatMessage createVoiceMessage(String toUserId, String toUserName, String filePath, int fileSize, int timeLength) {
        return createVoiceMessageReadDel(toUserId, toUserName, filePath, fileSize, timeLength, false);
    }

    //发送语音消息
    public static ChatMessage createVoiceMessageReadDel(String toUserId, String toUserName, String filePath, int fileSize, int timeLength, boolean isReadDel) {
        ChatMessage sendMsg;
        sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgVoice, isReadDel);
        sendMsg.setClang(LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()));//当前消息的语言类型
        sendMsg.setLanguageType(sendMsg.getClang());
        // Uses the same remote-or-local split as images. fileSize and timeLength are then stored
        // as given, without checks.
        if (filePath.startsWith("http")) {
            sendMsg.setContent(filePath);
            sendMsg.setHasUploaded(true);
        } else {
            sendMsg.setFilePath(filePath);
            sendMsg.setHasUploaded(false);
        }
        sendMsg.setFileName(FileUtil.getFileNameAndSuffix(filePath));
        sendMsg.setFileSize(fileSize);
        sendMsg.setTimeLen(timeLength);
        return sendMsg;
    }

    //发送位置消息
    public static ChatMessage createLocationMessage(String toUserId, String toUserName, double locationX, double locationY, String locationTitle) {
        return createLocationMessageReadDel(toUserId, toUserName, locationX, locationY, locationTitle, false);
    }

    //发送位置消息
    public static ChatMessage createLocationMessageReadDel(String toUserId, String toUserName, double locationX, double locationY, String locationTitle, boolean isReadDel) {
        ChatMessage sendMsg;
        sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgLocation, isReadDel);
        // The static map service is chosen by TLocationProvider's in-China check.
        boolean isChina = TLocationProvider.getInstance(MyApplication.getContext()).isInChina();
        String tampStr;
        // The two URLs put the coordinates in different orders: the Baidu one puts locationY
        // first, and the Google one puts locationX first. For example, locationX 1.5 and locationY
        // 2.5 give center=2.5,1.5 and center=1.5,2.5 respectively. Both ask for a 640 by 480 image
        // at zoom 15.
        if (isChina)
            tampStr = "http://api.map.baidu.com/staticimage?width=640&height=480&center=" + locationY + "," + locationX + "&zoom=15";
        else
            tampStr = "http://maps.google.com/maps/api/staticmap?center="+ locationX + "," + locationY+ "&zoom=15&size=640x480&sensor=false";
        // content holds the map image URL and objectId carries the title. The raw coordinates are
        // stored again as strings in location_x and location_y.
        sendMsg.setContent(tampStr);
        sendMsg.setObjectId(locationTitle);
        sendMsg.setLocation_x(String.valueOf(locationX));
        sendMsg.setLocation_y(String.valueOf(locationY));
        return sendMsg;
    }

    //发送gif消息
    public static ChatMessage createGifMessage(String toUserId, String toUserName, String filePath) {
        return createGifMessageReadDel(toUserId, toUserName, filePath, false);
    }

    //发送gif消息
    public static ChatMessage createGifMessageReadDel(String toUserId, String toUserName, String filePath, boolean isReadDel) {
        ChatMessage sendMsg;
        sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgGif, isReadDel);
        if (filePath.startsWith("http")) { //本地文件用path标识，服务器上的用url标识
            sendMsg.setContent(filePath);
            sendMsg.setHasUploaded(true);
        } else {
            // A local GIF is retyped as MsgImage after initSingleChatMessage, so the returned
            // message carries the image type; a remote GIF keeps MsgGif. The read-and-delete
            // decision was already made using MsgGif.
            sendMsg.setType(TWSMessageType.MsgImage.getType());
            sendMsg.setFilePath(filePath);
            sendMsg.setHasUploaded(false);
        }
        sendMsg.setFileName(FileUtil.getFileNameAndSuffix(filePath));
        return sendMsg;
    }

    //发送gif表情
    public static ChatMessage createEmotionMessageReadDel(String toUserId, String toUserName, String gifUrl, boolean isReadDel) {
        ChatMessage sendMsg;
        // Unlike createGifMessageReadDel, the URL is taken as remote without checking its prefix,
        // and no file name is set.
        sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgGif, isReadDel);
        sendMsg.setContent(gifUrl);
        sendMsg.setHasUploaded(true);
        return sendMsg;
    }

    //发送视频消息
    public static ChatMessage createVideoMessage(String toUserId, String ToUserName, String filePath, int fileSize) {
        return createVideoMessageReadDel(toUserId, ToUserName, filePath, fileSize, false);
    }

    //发送视频消息
    public static ChatMessage createVideoMessageReadDel(String toUserId, String ToUserName, String filePath, int fileSize, boolean isReadDel) {
        ChatMessage sendMsg;
        sendMsg = initSingleChatMessage(toUserId, ToUserName, TWSMessageType.MsgVideo, isReadDel);
        if (filePath.startsWith("http")) { //本地文件用path标识，服务器上的用url标识
            sendMsg.setContent(filePath);
            sendMsg.setHasUploaded(true);
        } else {
            // Only local videos get a duration, read from the file through CheckUtils in
            // milliseconds. A remote URL leaves timeLen untouched.
            sendMsg.setTimeLen(CheckUtils.getLocalVideoDurationMills(filePath));
            sendMsg.setFilePath(filePath);
            sendMsg.setHasUploaded(false);
        }
        sendMsg.setFileName(FileUtil.getFileNameAndSuffix(filePath));
        // fileSize is stored as passed for both remote and local videos.
        sendMsg.setFileSize(fileSize);
        return sendMsg;
    }

    //发送名片
    public static ChatMessage createCardMessage(String toUserId, String ToUserName, String sToUserId, String cardName, String avatar) {
        return createCardMessageReadDel(toUserId, ToUserName, sToUserId, cardName, avatar, false);
    }

    //发送名片
    public static ChatMessage createCardMessageReadDel(String toUserId, String ToUserName, String sToUserId, String cardName, String avatar, boolean isReadDel) {
        ChatMessage sendMsg;
        // For a card, content is the shown name, objectId is the carded user's id, and sourceType
        // is fixed at 1.
        sendMsg = initSingleChatMessage(toUserId, ToUserName, TWSMessageType.MsgCard, isReadDel);
        sendMsg.setContent(cardName);
        sendMsg.setObjectId(sToUserId);
        sendMsg.setAvatarUrl(avatar);
        sendMsg.setSourceType(1);
        return sendMsg;
    }

    //发送文件
    public static ChatMessage createFileMessage(String toUserId, String toUserName, String filePath, String fileName, int fileSize) {
        return createFileMessageReadDel(toUserId, toUserName, filePath, fileName, fileSize, false);
    }

    //发送文件
    public static ChatMessage createFileMessageReadDel(String toUserId, String toUserName, String filePath, String fileName, int fileSize, boolean isReadDel) {
        ChatMessage sendMsg;
        sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgFile, isReadDel);
        if (filePath.startsWith("http")) {
            sendMsg.setContent(filePath);
            sendMsg.setHasUploaded(true);
        } else {
            sendMsg.setFilePath(filePath);
            sendMsg.setHasUploaded(false);
        }
        // A null fileName falls back to the name derived from filePath. An empty string is kept as
        // given.
        if (fileName == null) {
            sendMsg.setFileName(FileUtil.getFileNameAndSuffix(filePath));
        } else {
            sendMsg.setFileName(fileName);
        }
        // Both fileSize and timeLen receive the same value, so a 2048-byte file also gets timeLen
        // 2048.
        sendMsg.setFileSize(fileSize);
        sendMsg.setTimeLen(fileSize);//文件时长就是文件大小
        return sendMsg;
    }

    //发送好友联系人
    public static ChatMessage createContactMessage(String toUserId, String toUserName, String sToUserId, String cardName, String avatar) {
        return createContactMessageReadDel(toUserId, toUserName, sToUserId, cardName, avatar, false);
    }

    //发送好友联系人
    public static ChatMessage createContactMessageReadDel(String toUserId, String toUserName, String sToUserId, String cardName, String avatar, boolean isReadDel) {
        ChatMessage sendMsg;
        sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgContact, isReadDel);
        sendMsg.setContent(cardName);
        sendMsg.setObjectId(sToUserId);
        sendMsg.setAvatarUrl(avatar);
        // Unlike a card, the contact message also overwrites fromUserName with cardName, replacing
        // the sender name that initSingleChatMessage set.
        sendMsg.setFromUserName(cardName);
        sendMsg.setSourceType(1);
        return sendMsg;
    }

    //合并转发消息
    public static ChatMessage createMergeMessage(String toUserId, String toUserName, String title) {
        return createMergeMessageReadDel(toUserId, toUserName, title, false);
    }

    //合并转发消息
    public static ChatMessage createMergeMessageReadDel(String toUserId, String toUserName, String title, boolean isReadDel) {
        ChatMessage sendMsg;
        sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgMergeForword, isReadDel);
        // The title is the only payload; the merged messages themselves are not attached here.
        sendMsg.setContent(title);
        return sendMsg;
    }

    /**
     * Web share message: the style string becomes the content unchanged, with read-and-delete off.
     */
    public static ChatMessage createWebShareMessage(String toUserId, String toUserName, String style) {
        return createWebShareMessageReadDel(toUserId, toUserName, style, false);
    }

    public static ChatMessage createWebShareMessageReadDel(String toUserId, String toUserName, String style, boolean isReadDel) {
        ChatMessage sendMsg;
        sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgWebShare, isReadDel);
        sendMsg.setContent(style);
        return sendMsg;
    }

    //发送链接分享消息
    public static ChatMessage createLinkMessage(String toUserId, String toUserName, String showTitle, String showContent, String imgUrl) {
        return createLinkMessageReadDel(toUserId, toUserName, showTitle, showContent, imgUrl, false);
    }

    //发送链接分享消息
    public static ChatMessage createLinkMessageReadDel(String toUserId, String toUserName, String showTitle, String showContent, String imgUrl, boolean isReadDel) {
        ChatMessage sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgLink, isReadDel);
        // The link preview is packed as a JSON object with the keys title, url and img.
        // showContent is the value stored under url.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", showTitle);
        jsonObject.put("url", showContent);
        jsonObject.put("img", imgUrl);
        // The serialized JSON text becomes the message content, so readers must parse it back to
        // get the three fields.
        sendMsg.setContent(jsonObject.toJSONString());
        return sendMsg;
    }

    //发送撤回重新编辑消息
    public static ChatMessage createRevokeMessage(String toUserId, String toUserName, String originId) {
        return createRevokeMessageReadDel(toUserId, toUserName, originId, false);
    }

    //发送撤回重新编辑消息
    public static ChatMessage createRevokeMessageReadDel(String toUserId, String toUserName, String originId, boolean isReadDel) {
        // A revoke message carries the given originId as its only content.
        ChatMessage sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgBack, isReadDel);
        sendMsg.setContent(originId);
        return sendMsg;
    }

    //发送正在输入消息
    public static ChatMessage createInputingMessage(String toUserId, String toUserName) {
        return createInputingMessageReadDel(toUserId, toUserName, false);
    }

    //发送正在输入消息
    public static ChatMessage createInputingMessageReadDel(String toUserId, String toUserName, boolean isReadDel) {
        // A typing indicator has no payload beyond the envelope.
        return initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgInputing, isReadDel);
    }

    //发送位置共享邀请消息
    public static ChatMessage createLocationShareInviteMessage(String toUserId, String toUserName, double longitude, double latitude, String reqContent) {
        return createLocationShareInviteMessageReadDel(toUserId, toUserName, longitude, latitude, reqContent, false);
    }

    //发送位置共享邀请消息
    public static ChatMessage createLocationShareInviteMessageReadDel(String toUserId, String toUserName, double longitude, double latitude, String reqContent, boolean isReadDel) {
        ChatMessage sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.LocationShareInvite, isReadDel);
        // Longitude goes to location_x and latitude to location_y, both as String.valueOf text;
        // for example, 116.4 becomes "116.4".
        sendMsg.setLocation_x(String.valueOf(longitude));
        sendMsg.setLocation_y(String.valueOf(latitude));
        // Only the invite carries reqContent; the later sharing updates carry coordinates alone.
        sendMsg.setContent(reqContent);
        return sendMsg;
    }

    //位置分享数据消息
    public static ChatMessage createLocationShareDataMessage(String toUserId, String toUserName, double longitude, double latitude) {
        return createLocationShareDataMessageReadDel(toUserId, toUserName, longitude, latitude, false);
    }

    //位置分享数据消息
    public static ChatMessage createLocationShareDataMessageReadDel(String toUserId, String toUserName, double longitude, double latitude, boolean isReadDel) {
        // A periodic sharing update sets coordinates and no content.
        ChatMessage sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.LocationShareing, isReadDel);
        sendMsg.setLocation_x(String.valueOf(longitude));
        sendMsg.setLocation_y(String.valueOf(latitude));
        return sendMsg;
    }

    //位置分享结束消息
    public static ChatMessage createLocationShareEndMessage(String toUserId, String toUserName, String locationShareEndInfo) {
        return createLocationShareEndMessageReadDel(toUserId, toUserName, locationShareEndInfo, false);
    }

    //位置分享结束消息
    public static ChatMessage createLocationShareEndMessageReadDel(String toUserId, String toUserName, String locationShareEndInfo, boolean isReadDel) {
        // The end-of-sharing info is passed through as content unchanged.
        ChatMessage sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.LocationShareEnd, isReadDel);
        sendMsg.setContent(locationShareEndInfo);
        return sendMsg;
    }

    //翻译通话信令之请求通话
    public static ChatMessage createTranslateCallRequestMessage(String toUserId, String toUserName, String fromLanguage, String audioCallData) {
        // Translation call signals never enable read-and-delete. Each sets clang to the caller's
        // fromLanguage rather than the persisted app language.
        ChatMessage sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.TranslateAudioChatConnectRequest, false);
        sendMsg.setContent(audioCallData);
        sendMsg.setClang(fromLanguage);
        return sendMsg;
    }

    //翻译通话信令之准备接收通话
    public static ChatMessage createTranslateCallReadyMessage(String toUserId, String pTopic, String fromLanguage, String audioCallData) {
        // The second argument is passed as the recipient name, so pTopic ends up in toUserName.
        // The same holds for every call signal below.
        ChatMessage sendMsg = initSingleChatMessage(toUserId, pTopic, TWSMessageType.TranslateAudioChatConnectReady, false);
        sendMsg.setContent(audioCallData);
        sendMsg.setClang(fromLanguage);
        return sendMsg;
    }

    //翻译通话信令之接受通话
    public static ChatMessage createTranslateCallAcceptMessage(String toUserId, String pTopic, String fromLanguage, String audioCallData) {
        ChatMessage sendMsg = initSingleChatMessage(toUserId, pTopic, TWSMessageType.TranslateAudioChatConnectAccept, false);
        sendMsg.setClang(fromLanguage);
        sendMsg.setContent(audioCallData);
        return sendMsg;
    }

    //翻译通话信令之拒绝通话
    public static ChatMessage createTranslateCallRefuseMessage(String toUserId, String pTopic, String fromLanguage, String audioCallData) {
        ChatMessage sendMsg = initSingleChatMessage(toUserId, pTopic, TWSMessageType.TranslateAudioChatConnectRefuse, false);
        sendMsg.setClang(fromLanguage);
        sendMsg.setContent(audioCallData);
        return sendMsg;
    }

    //翻译通话信令之结束通话
    public static ChatMessage createTranslateCallEndMessage(String toUserId, String pTopic, String fromLanguage, String audioCallData, int timeLen) {
        ChatMessage sendMsg = initSingleChatMessage(toUserId, pTopic, TWSMessageType.TranslateAudioChatConnectEnd, false);
        sendMsg.setClang(fromLanguage);
        sendMsg.setContent(audioCallData);
        // The end signal also records the call length through timeLen, stored as given.
        sendMsg.setTimeLen(timeLen);
        return sendMsg;
    }

    //翻译通话信令之翻译消息
    public static ChatMessage createTranslateAudioChatToTextMessage(String toUserId, String pTopic, String fromLanguage, String content) {
        ChatMessage sendMsg = initSingleChatMessage(toUserId, pTopic, TWSMessageType.TranslateAudioChatToText, false);
        sendMsg.setContent(content);
        sendMsg.setClang(fromLanguage);
        //ToDo 翻译最终转文本消息并存储翻译消息、包含类型和语言条目信息
        return sendMsg;
    }

    //翻译通话信令之通话时长超时提醒
    public static ChatMessage createTranslateAudioTimeOutMessage(String toUserId, String pTopic, String content) {
        // The timeout reminder sets only content, not clang.
        ChatMessage sendMsg = initSingleChatMessage(toUserId, pTopic, TWSMessageType.TranslateAudioChatConnectTimeout, false);
        sendMsg.setContent(content);
        return sendMsg;
    }

    //发送新朋友反馈消息
    public static ChatMessage createNewFriendReplyMessage(String toUserId, String infomation) {
        // No recipient name is supplied here, so toUserName is null.
        ChatMessage sendMsg = initSingleChatMessage(toUserId, null, TWSMessageType.FriendAddReply, false);
        sendMsg.setContent(infomation);
        return sendMsg;
    }

    //发送阅读回执消息
    public static ChatMessage createReadMessage(String toUserId, String toUserName, String content) {
        ChatMessage sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.Read, false);
        sendMsg.setContent(content);
        // Besides the given content, the read receipt is marked with sendRead true.
        sendMsg.setSendRead(true);
        return sendMsg;
    }

    //分享商品消息
    public static ChatMessage createShareMallMessage(String toUserId, String toUserName, String content) {
        return createShareMallMessageReadDel(toUserId, toUserName, content, false);
    }

    //分享商品消息
    public static ChatMessage createShareMallMessageReadDel(String toUserId, String toUserName, String content, boolean isReadDel) {
        ChatMessage sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgShareMall, isReadDel);
        sendMsg.setContent(content);
        return sendMsg;
    }

    //分享资讯页消息
    public static ChatMessage createShareNewsMessage(String toUserId, String toUserName, String content) {
        return createShareNewsMessageReadDel(toUserId, toUserName, content, false);
    }

    //分享资讯页消息
    public static ChatMessage createShareNewsMessageReadDel(String toUserId, String toUserName, String content, boolean isReadDel) {
        ChatMessage sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.MsgShareNews, isReadDel);
        sendMsg.setContent(content);
        return sendMsg;
    }

    //发送红包消息
    public static ChatMessage createRedPacketMessage(String toUserId, String toUserName, String typeName, String contentText, String remark, int isReadDel) {
        // The envelope always has read-and-delete off. The int argument is stored in fileSize, the
        // remark in filePath and typeName in objectId, so readers of this message must look for
        // them in those fields.
        ChatMessage sendMsg = initSingleChatMessage(toUserId, toUserName, TWSMessageType.RedPacket, false);
        sendMsg.setContent(contentText);
        sendMsg.setFilePath(remark);
        sendMsg.setFileSize(isReadDel);
        sendMsg.setObjectId(typeName);
        return sendMsg;
    }

    /**
     * 好友关注消息
     */
    public static ChatMessage createFriendAttentionMessage(String fromUserId, String fromUserName) {
        // The first argument is used as the envelope's recipient, as toUserId.
        return initSingleChatMessage(fromUserId, fromUserName, TWSMessageType.FriendAttention, false);
    }

    /**
     * 联系朋友提示消息
     *
     * @param contactFriendUserId   联系人好友userId
     * @param contactFriendUserName 联系人好友userName
     */
    public static ChatMessage createContactFriendTipMessage(String contactFriendUserId, String contactFriendUserName) {
        ChatMessage sendMsg = initSingleChatMessage(contactFriendUserId, contactFriendUserName, TWSMessageType.MsgTipContactFriend, false);
        // account is a localized string. It is substituted into the localized template to form the
        // content, and it is also kept on its own in ext1.
        String account = InternationalizationHelper.getString("A02_01_B001");
        sendMsg.setContent(String.format(InternationalizationHelper.getString("A02_04_290"), account));
        sendMsg.setExt1(account);
        return sendMsg;
    }


    //创建消息
    protected static ChatMessage initSingleChatMessage(String toUserId, String sToUsername, TWSMessageType twsMessageType, boolean isReadDel) {
        // This new-message form passes a null oldMessage, so the full builder allocates a fresh
        // ChatMessage.
        return initSingleChatMessage(null, toUserId, sToUsername, twsMessageType, isReadDel);
    }

    //根据给定或新构造消息
    protected static ChatMessage initSingleChatMessage(ChatMessage oldMessage, String toUserId, String sToUsername, TWSMessageType twsMessageType, boolean isReadDel) {
        ChatMessage sendMsg;
        // With an old message, every field set below overwrites it in place and all other fields
        // survive. hasUploaded starts false for a new message and copies oldMessage.isUpload() for
        // an old one; most create methods overwrite it afterwards.
        if (oldMessage == null) {
            sendMsg = new ChatMessage();
        } else {
            sendMsg = oldMessage;
        }
        // A new id is issued on every call, including when converting an existing message, so a
        // forwarded copy never shares the original's id.
        sendMsg.setMessageId(TWSUtil.newMessageId());// 唯一id
        sendMsg.setCommand(Command.CHAT_MESSAGE);// 命令
        // The sender id must be set before the check below, which reads it back. Example: with
        // logged-in id "100" and toUserId "100", the message goes to oneself and fromUserName
        // becomes the fixed "我的手机" label. Any other recipient, or an empty one, gets the logged-in
        // user name.
        sendMsg.setFromUserId(TWSUtil.getCurrentLoginUserId());// 自己的id
        if(!TextUtils.isEmpty(toUserId) && toUserId.equals(sendMsg.getFromUserId())){
            sendMsg.setFromUserName("我的手机");
        }else{
            sendMsg.setFromUserName(TWSUtil.getCurrentLoginUserName());// 自己的用户名
        }
        sendMsg.setAvatar(TWSUtil.getCurrentLoginAvatar());// 自己的图像
        // The recipient name may be null, as with new-friend replies.
        sendMsg.setToUserId(toUserId);// 发给的对方id
        sendMsg.setToUserName(sToUsername);
        sendMsg.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());// 发送时间
        sendMsg.setType(twsMessageType.getType());// 消息种类
        sendMsg.setAckFlag(1);// 消息送达标识
        sendMsg.setMySend(true);// 是不是自己发的

        //重发旧消息时沿用其文件上传状态
        sendMsg.setHasUploaded(oldMessage != null ? oldMessage.isUpload(): false);
        // Group fields are cleared, so a message taken from a group chat comes out as a one-to-one
        // message.
        sendMsg.setGroup(false);// 是不是群聊消息
        sendMsg.setRoomId(null);// 如果是群聊消息 群聊时用
        sendMsg.setRoomName(null);
        //避免不支持阅后即焚的消息类型出现阅后即焚消息
        if(twsMessageType.isSupportReadDel()){
            // true maps to 1 and false to 0, but only for types whose isSupportReadDel() is true.
            // For every other type the flag is forced to 0, even when the caller asked for it.
            sendMsg.setIsReadDel(isReadDel ? 1 : 0);
        }else{
            sendMsg.setIsReadDel(0);
        }
        //重置消息状态
        sendMsg.setMessageState(1);

        return sendMsg;
    }

    //AI 助手构造消息
    public static ChatMessage createAIMessage(String infomation) {
        // The AI assistant is looked up through FriendDao as a friend of the logged-in user, using
        // the account of TWSMessageType.AccountAI20002. Its id and show name become the sender.
        String myUserId = TWSUtil.getCurrentLoginUserId();
        Friend aiFriend = FriendDao.getInstance().getFriend(myUserId, TWSMessageType.AccountAI20002.getAccount());
        // Built by hand rather than through initSingleChatMessage because it runs the other way:
        // mySend is false and the logged-in user is the recipient.
        ChatMessage recvMsg = new ChatMessage();
        recvMsg.setMessageId(TWSUtil.newMessageId());// 唯一id
        recvMsg.setCommand(Command.CHAT_MESSAGE);// 命令
        recvMsg.setFromUserId(aiFriend.getUserId());// AI 助手的id
        recvMsg.setFromUserName(aiFriend.getShowName());// AI 助手的用户名
        recvMsg.setAvatar(TWSUtil.getCurrentLoginAvatar());// 自己的图像
        recvMsg.setToUserId(myUserId);// 给我发的
        recvMsg.setToUserName(TWSUtil.getCurrentLoginUserName()); // 给我发的
        recvMsg.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());// 发送时间
        recvMsg.setType(TWSMessageType.MsgText.getType());// 消息种类--文本
        recvMsg.setAckFlag(1);// 消息送达标识
        recvMsg.setMySend(false);// 对方发送 false
        // Marked uploaded, with read-and-delete fixed at 0 and no type-support check.
        recvMsg.setHasUploaded(true);
        recvMsg.setGroup(false);// 是不是群聊消息
        recvMsg.setRoomId(null);// 如果是群聊消息 群聊时用
        recvMsg.setRoomName(null);
        recvMsg.setIsReadDel(0);
        recvMsg.setMessageState(1);
        recvMsg.setContent(infomation); //接收消息内容
        // Same language logic as outgoing text messages: the persisted setting, copied into
        // languageType.
        recvMsg.setClang(LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()));//当前消息的语言类型
        recvMsg.setLanguageType(recvMsg.getClang());
        return recvMsg;
    }

}
