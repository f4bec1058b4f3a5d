/*
 * Builds outgoing group-chat ChatMessage objects for text, mentions, media, location, cards,
 * files, shares, revokes, typing notices, location sharing, red packets and read receipts. Most
 * types have a create method taking a readDel flag that fills the type-specific fields, plus a
 * shorter overload that passes false. All of them go through initGroupChatMessage, which stamps a
 * fresh message id, the group command, the logged-in user as sender, the send time, the type code
 * and the room id. Media builders share one rule: a path starting with "http" goes into content
 * and is marked uploaded, while anything else goes into filePath and is marked not uploaded.
 */
package com.garlafen.common.websocket.msgbuilder;

import com.alibaba.fastjson.JSONObject;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.TimeUtils;
import com.garlafen.common.third.location.TLocationProvider;
import com.garlafen.common.websocket.Command;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.common.websocket.util.TWSUtil;
import com.garlafen.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import utils.CheckUtils;

/**
 * 群聊消息构造工具类(群聊消息封装，目前支持文本，图片，语音等一系列消息构造）
 */
public class TWSGroupMessageBuilder {

    /**
     * Reuses the given object rather than copying it. initGroupChatMessage overwrites the id,
     * sender, time and room on that same instance but keeps its type, and the read-and-delete flag
     * is carried over (isReadDel 1 becomes true). So the caller's original is changed and
     * returned.
     */
    public static ChatMessage convertToGroupChatMessage(String group, ChatMessage chat) {
        return initGroupChatMessage(chat, group, chat.getTWSMessageType(), chat.getIsReadDel() == 1);
    }


    /**
     * Plain text with the read-and-delete flag off.
     */
    public static ChatMessage createTextMessage(String group, String textContent) {
        return createTextMessageReadDel(group, textContent, false);
    }

    /**
     * Wraps the single id in a one-element list so that mentioning one user and mentioning many
     * share the same joining logic.
     */
    public static ChatMessage createAtUserMessage(String group, String textContent, String atUserId, boolean readDel) {
        List<String> atUserIds = new ArrayList<String>();
        atUserIds.add(atUserId);
        return createAtUserListMessage(group, textContent, atUserIds, readDel);
    }

    public static ChatMessage createAtUserListMessage(String group, String textContent, List<String> atUserIds, boolean readDel) {
        // The text message is built with read-and-delete off whatever readDel is; readDel is used
        // only for objectId below.
        ChatMessage chat = createTextMessageReadDel(group, textContent, false);
        chat.setContent(textContent);
        // A null or empty list leaves objectId unset.
        if (atUserIds != null && atUserIds.size() > 0) {
            String userIds = "";
            // Joins the ids with single spaces and no trailing space: ["a","b","c"] gives "a b c",
            // and a one-element list gives just that id.
            for (int j = 0; j < atUserIds.size(); j++) {
                if (j == atUserIds.size() - 1) {
                    userIds += atUserIds.get(j);
                } else {
                    userIds += atUserIds.get(j) + " ";
                }
            }
            chat.setObjectId(userIds);
        }
        // When readDel is true, objectId is replaced by the group id, discarding the joined ids.
        if (readDel) {
            chat.setObjectId(group);
        }
        return chat;
    }

    public static ChatMessage createTextMessageReadDel(String group, String textContent, boolean readDel) {
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgText, readDel);
        // Reads the persisted language through LocaleHelper, passing the current language, and
        // mirrors it into languageType so both fields match.
        chat.setClang(LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()));
        chat.setLanguageType(chat.getClang());
        chat.setContent(textContent);
        return chat;
    }

    /**
     * @param group
     * @param imagePath 可以为存在本地的路径，也可以是网络地址（http://或https://）,表示可以重新发送的图片
     * @return
     */
    public static ChatMessage createImageMessage(String group, String imagePath) {
        return createImageMessageReadDel(group, imagePath, false);
    }

    public static ChatMessage createImageMessageReadDel(String group, String imagePath, boolean readDel) {
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgImage, readDel);
        if (imagePath.startsWith("http")) {
            chat.setContent(imagePath);
            chat.setHasUploaded(true);
        } else {
            chat.setFilePath(imagePath);
            chat.setHasUploaded(false);
        }
        // The file name is derived from the path in both branches.
        chat.setFileName(FileUtil.getFileNameAndSuffix(imagePath));
        return chat;
    }

    public static ChatMessage createVoiceMessage(String group, String voicePath, int timeLen, int clang) {
        return createVoiceMessageReadDel(group, voicePath, timeLen, clang, false);
    }

    public static ChatMessage createVoiceMessageReadDel(String group, String voicePath, int timeLen, int clang, boolean readDel) {
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgVoice, readDel);
        // Same language handling as text messages.
        chat.setClang(LocaleHelper.getPersistedData(MyApplication.getContext(), LocaleHelper.getCurLanguage()));
        chat.setLanguageType(chat.getClang());
        // Same remote/local split as images.
        if (voicePath.startsWith("http")) {
            chat.setContent(voicePath);
            chat.setHasUploaded(true);
        } else {
            chat.setFilePath(voicePath);
            chat.setHasUploaded(false);
        }
        chat.setFileName(FileUtil.getFileNameAndSuffix(voicePath));
        chat.setFileSize(timeLen);
        chat.setTimeLen(clang);
        return chat;
    }

    public static ChatMessage createLocationMessage(String group, double centerX, double centerY, String locationName) {
        return createLocationMessageReadDel(group, centerX, centerY, locationName, false);
    }

    public static ChatMessage createLocationMessageReadDel(String group, double centerX, double centerY, String locationName, boolean readDel) {
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgLocation, readDel);

        String imgUrl = "";
        // Chooses the static map service by whether the location provider reports the device as
        // being in China.
        boolean inChina = TLocationProvider.getInstance(MyApplication.getContext()).isInChina();
        if (inChina) { // 地图使用百度外网api
            // The Baidu image request lists centerY before centerX, while the Google one below
            // lists centerX first; both ask for a 640x480 image at zoom 15.
            imgUrl = "http://api.map.baidu.com/staticimage?width=640&height=480&center=" + centerY + "," + centerX + "&zoom=15";
        } else {
            imgUrl = "http://maps.google.com/maps/api/staticmap?center=" + centerX + "," + centerY + "&zoom=15&size=640x480&sensor=false";
        }

        // Content holds the map image URL and objectId the place name; the raw coordinates go to
        // location_x and location_y as decimal strings.
        chat.setContent(imgUrl);
        chat.setObjectId(locationName);
        chat.setLocation_x(String.valueOf(centerX));
        chat.setLocation_y(String.valueOf(centerY));
        return chat;
    }

    public static ChatMessage createGifMessage(String group, String gifPath) {
        return createGifMessageReadDel(group, gifPath, false);
    }

    public static ChatMessage createGifMessageReadDel(String group, String gifPath, boolean readDel) {
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgGif, readDel);
        // A remote gif keeps the gif type; a local one is retyped as an image message and left not
        // uploaded.
        if (gifPath.startsWith("http")) {
            chat.setContent(gifPath);
            chat.setHasUploaded(true);
        } else {
            chat.setType(TWSMessageType.MsgImage.getType());
            chat.setFilePath(gifPath);
            chat.setHasUploaded(false);
        }
        chat.setFileName(FileUtil.getFileNameAndSuffix(gifPath));
        return chat;
    }

    public static ChatMessage createEmotionMessage(String group, String path) {
        return createEmotionMessageReadDel(group, path, false);
    }

    public static ChatMessage createEmotionMessageReadDel(String group, String path, boolean readDel) {
        // Emotions reuse the gif type. The path is always treated as already uploaded, with no
        // "http" check and no file name set.
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgGif, readDel);
        chat.setContent(path);
        chat.setHasUploaded(true);
        return chat;
    }

    public static ChatMessage createVideoMessage(String group, String videoPath, int screenShotPath) {
        return createVideoMessageReadDel(group, videoPath, screenShotPath, false);
    }

    public static ChatMessage createVideoMessageReadDel(String group, String videoPath, int screenShotPath, boolean readDel) {
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgVideo, readDel);
        // Only local videos get a time length, which CheckUtils reads from the file at videoPath.
        if (videoPath.startsWith("http")) {
            chat.setContent(videoPath);
            chat.setHasUploaded(true);
        } else {
            chat.setFilePath(videoPath);
            chat.setHasUploaded(false);
            chat.setTimeLen(CheckUtils.getLocalVideoDurationMills(videoPath));
        }
        chat.setFileName(FileUtil.getFileNameAndSuffix(videoPath));
        chat.setFileSize(screenShotPath);
        return chat;
    }

    public static ChatMessage createCardMessage(String group, String userId, String userName, String icon) {
        return createCardMessageReadDel(group, userId, userName, icon, false);
    }

    public static ChatMessage createCardMessageReadDel(String group, String userId, String userName, String icon, boolean readDel) {
        // Content and fromUserName both take the given name, replacing the sender name set by
        // initGroupChatMessage. objectId takes the user's id and avatarUrl the icon.
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgCard, readDel);
        chat.setContent(userName);
        chat.setObjectId(userId);
        chat.setAvatarUrl(icon);
        chat.setFromUserName(userName);
        // Sets sourceType to 1, the same value the contact builder uses.
        chat.setSourceType(1);
        return chat;
    }

    public static ChatMessage createFileMessage(String group, String filePath, String fileName, int fileSize) {
        return createFileMessageReadDel(group, filePath, fileName, fileSize, false);
    }

    public static ChatMessage createFileMessageReadDel(String group, String filePath, String fileName, int fileSize, boolean readDel) {
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgFile, readDel);
        // Same remote/local split as the other media builders.
        if (filePath.startsWith("http")) {
            chat.setContent(filePath);
            chat.setHasUploaded(true);
        } else {
            chat.setFilePath(filePath);
            chat.setHasUploaded(false);
        }
        // A null fileName falls back to the name taken from filePath.
        if (fileName == null) {
            chat.setFileName(FileUtil.getFileNameAndSuffix(filePath));
        } else {
            chat.setFileName(fileName);
        }
        chat.setFileSize(fileSize);
        chat.setTimeLen(fileSize);
        return chat;
    }

    public static ChatMessage createContactMessage(String group, String userId, String userName, String icon) {
        return createContactMessageReadDel(group, userId, userName, icon, false);
    }

    public static ChatMessage createContactMessageReadDel(String group, String userId, String userName, String icon, boolean readDel) {
        // Same field layout as the card message; only the type differs. When forwarded through
        // convertToGroupChatMessage, only this type keeps its avatarUrl.
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgContact, readDel);
        chat.setContent(userName);
        chat.setObjectId(userId);
        chat.setAvatarUrl(icon);
        chat.setFromUserName(userName);
        chat.setSourceType(1);
        return chat;
    }

    public static ChatMessage createMergeMessage(String group, String chatRecords) {
        return createMergeMessageReadDel(group, chatRecords, false);
    }

    public static ChatMessage createMergeMessageReadDel(String group, String chatRecords, boolean readDel) {
        // The chat records string is stored unchanged in content.
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgMergeForword, readDel);
        chat.setContent(chatRecords);
        return chat;
    }

    /**
     * 创建web 分享消息
     *
     * @param group
     * @param webMsg
     * @return
     */
    public static ChatMessage createWebShareMessage(String group, String webMsg) {
        return createWebShareMessageReadDel(group, webMsg, false);
    }

    public static ChatMessage createWebShareMessageReadDel(String group, String webMsg, boolean readDel) {
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgWebShare, readDel);
        chat.setContent(webMsg);
        return chat;
    }

    public static ChatMessage createLinkMessage(String group, String title, String webUrl, String iconUrl) {
        return createLinkMessageReadDel(group, title, webUrl, iconUrl, false);
    }

    public static ChatMessage createLinkMessageReadDel(String group, String title, String webUrl, String iconUrl, boolean readDel) {
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgLink, readDel);
        // Content becomes a JSON string with the keys title, url and img, holding the three
        // arguments.
        JSONObject jsonLinkOBj = new JSONObject();
        jsonLinkOBj.put("title", title);
        jsonLinkOBj.put("url", webUrl);
        jsonLinkOBj.put("img", iconUrl);
        chat.setContent(jsonLinkOBj.toJSONString());
        return chat;
    }

    /**
     * 创建群消息已被撤回消息
     *
     * @param group
     * @param currentMsgId
     * @return
     */
    public static ChatMessage createRevokeMessage(String group, String currentMsgId) {
        return createRevokeMessageReadDel(group, currentMsgId, false);
    }

    public static ChatMessage createRevokeMessageReadDel(String group, String currentMsgId, boolean readDel) {
        // Content carries the id of the message being revoked.
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgBack, readDel);
        chat.setContent(currentMsgId);
        return chat;
    }

    /**
     * 创建群消息 发送对方正在输入状态消息
     *
     * @param group
     * @return
     */
    public static ChatMessage createInputingMessage(String group) {
        return createInputingMessageReadDel(group, false);
    }

    public static ChatMessage createInputingMessageReadDel(String group, boolean readDel) {
        // The typing notice carries only the fields set by initGroupChatMessage, with no content.
        return initGroupChatMessage(group, TWSMessageType.MsgInputing, readDel);
    }

    /**
     * 创建群个人位置共享消息
     *
     * @param group
     * @param latitude
     * @param longitude
     * @param content
     * @return
     */
    public static ChatMessage createLocationShareInviteMessage(String group, double latitude, double longitude, String content) {
        return createLocationShareInviteMessageReadDel(group, latitude, longitude, content, false);
    }

    public static ChatMessage createLocationShareInviteMessageReadDel(String group, double latitude, double longitude, String content, boolean readDel) {
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.LocationShareInvite, readDel);
        // Latitude goes to location_x and longitude to location_y, the same mapping as the data
        // message below.
        chat.setLocation_x(String.valueOf(latitude));
        chat.setLocation_y(String.valueOf(longitude));
        chat.setContent(content);
        return chat;
    }

    public static ChatMessage createLocationShareDataMessage(String group, double latitude, double longitude) {
        return createLocationShareDataMessageReadDel(group, latitude, longitude, false);
    }

    public static ChatMessage createLocationShareDataMessageReadDel(String group, double latitude, double longitude, boolean readDel) {
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.LocationShareing, readDel);
        chat.setLocation_x(String.valueOf(latitude));
        chat.setLocation_y(String.valueOf(longitude));
        return chat;
    }

    public static ChatMessage createLocationShareEndMessage(String group, String messageId) {
        return createLocationShareEndMessageReadDel(group, messageId, false);
    }

    public static ChatMessage createLocationShareEndMessageReadDel(String group, String messageId, boolean readDel) {
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.LocationShareEnd, readDel);
        // Content carries only the given message id.
        chat.setContent(messageId);
        return chat;
    }

    public static ChatMessage createShareMallMessage(String group, String content) {
        return createShareMallMessageReadDel(group, content, false);
    }

    public static ChatMessage createShareMallMessageReadDel(String group, String content, boolean readDel) {
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgShareMall, readDel);
        chat.setContent(content);
        return chat;
    }

    public static ChatMessage createShareNewsMessage(String group, String content) {
        return createShareNewsMessageReadDel(group, content, false);
    }

    public static ChatMessage createShareNewsMessageReadDel(String group, String content, boolean readDel) {
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.MsgShareNews, readDel);
        chat.setContent(content);
        return chat;
    }

    public static ChatMessage createRedPacketMessage(String group, String title, String content, String imgUrl, int programType) {
        // Always built with read-and-delete off. Existing fields are reused: filePath holds the
        // image URL, fileSize the program type and objectId the title.
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.RedPacket, false);
        chat.setContent(content);
        chat.setFilePath(imgUrl);
        chat.setFileSize(programType);
        chat.setObjectId(title);
        return chat;
    }

    /**
     * 已读消息
     *
     * @param group
     * @param messageId
     * @return
     */
    public static ChatMessage createReadMessage(String group, String messageId) {
        // Content is the id of the message being acknowledged, sendRead is set to true, and
        // read-and-delete is always off.
        ChatMessage chat = initGroupChatMessage(group, TWSMessageType.Read, false);
        chat.setContent(messageId);
        chat.setSendRead(true);
        return chat;
    }

    private static ChatMessage initGroupChatMessage(String group, TWSMessageType type, boolean readDel) {
        // A null source makes the shared builder create a new ChatMessage.
        return initGroupChatMessage(null, group, type, readDel);
    }

    /**
     * Fills the common group envelope on source, or on a new message when source is null, and
     * returns that same instance.
     */
    private static ChatMessage initGroupChatMessage(ChatMessage source, String group, TWSMessageType type, boolean readDel) {
        ChatMessage chat = source;
        if (chat == null) {
            chat = new ChatMessage();
        }
        // Every call gets a fresh id, so a converted message goes out under a new id, not its old
        // one.
        chat.setMessageId(TWSUtil.newMessageId());
        chat.setCommand(Command.GROUP_MESSAGE);
        chat.setFromUserId(TWSUtil.getCurrentLoginUserId());
        chat.setFromUserName(TWSUtil.getCurrentLoginUserName());
        // A reused contact-card message keeps its own avatarUrl, which is the card's avatar; every
        // other case gets the current user's avatar. The avatar field below is always set to the
        // current user's avatar.
        if (source != null) {
            // 转发的名片消息保留原头像
            if (source.getTWSMessageType() != TWSMessageType.MsgContact) {
                chat.setAvatarUrl(TWSUtil.getCurrentLoginAvatar());
            }
        } else {
            chat.setAvatarUrl(TWSUtil.getCurrentLoginAvatar());
        }
        chat.setAvatar(TWSUtil.getCurrentLoginAvatar());
        // Group messages address the room, so the direct recipient fields are cleared.
        chat.setToUserId(null);
        chat.setToUserName(null);
        chat.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        chat.setType(type.getType());
        chat.setAckFlag(1);
        chat.setMySend(true);
        // New messages start as not uploaded and reused ones keep their source's upload flag; the
        // media builders then overwrite this from the path.
        chat.setHasUploaded(source != null ? source.isUpload() : false);
        chat.setGroup(true);
        chat.setRoomId(group);
        chat.setRoomName(null);
        chat.setIsReadDel(readDel ? 1 : 0);
        chat.setMessageState(1);
        return chat;
    }

}
