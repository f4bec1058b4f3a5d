/*
 * Builds outgoing chat objects (ChatMessage, Friend, NewFriendMessage, LoginRequestPacket) from
 * the logged-in user held by MyApplication, stamping fresh UUIDs, send times and Command values.
 * Messages for a Friend with roomFlag 1 get GROUP_MESSAGE, others CHAT_MESSAGE. Template builders
 * (getCardMsg, getImgMsg) carry only content fields, and sendImageView copies such a template onto
 * a freshly addressed message. sendAddFriendMessage and mergeForward go further: the first
 * persists the request, sends it over TCPClient, notifies listeners and stores a local text echo;
 * the second sorts and serializes a selection of messages to JSON and opens InstantMessageActivity
 * with the result.
 */
package com.garlafen.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.NewFriendDao;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.message.InstantMessageActivity;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.packet.LoginRequestPacket;
import com.garlafen.bean.ShareData;
import com.garlafen.event.FragmentConstant;
import com.tormenia.baselib.app.BaseLibApplication;
import com.tormenia.baselib.utils.DeviceInfoUtil;
import com.tormenia.baselib.utils.GsonUtil;
import com.tormenia.baselib.utils.TLogUtils;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class ChatMsgConvertUtil {

    public static Friend chatMsg2Friend(ChatMessage chatMessage,String mLoginUserId,String content){

        // Turns a room chat message into a room Friend: userId and roomId both take the message's
        // room id, and roomFlag 1 marks the Friend as a room.
        Friend f = new Friend();
        f.setOwnerId(mLoginUserId);
        f.setUserId(chatMessage.getRoomId());
        f.setNickName(chatMessage.getRoomName());
        f.setDescription("");
        f.setRoomFlag(1);
        f.setRoomId(chatMessage.getRoomId());
        f.setContent(content);
        int isNeedVerify = 0;
        String other = chatMessage.getOther();
        // A raw substring test on the "other" text. When it passes, whatever
        // GsonUtil.getNoteJsonString returns for that key is fed to Integer.parseInt, so a
        // non-numeric value throws NumberFormatException; without the key, isNeedVerify stays 0.
        if (other != null && other.contains("isNeedVerify")) {
            isNeedVerify = Integer.parseInt(GsonUtil.getNoteJsonString(other, "isNeedVerify"));
        }

        f.setStatus(2);
        f.setIsNeedVerify(isNeedVerify);
        return f ;

    }
    public static NewFriendMessage formatMessage(String toUserId,NewFriendMessage chatMessageforadd) {
        // One UUID serves as both messageId and packetId, so the two ids of this request always
        // match.
        String uuid = UUID.randomUUID() + "";
        //先将新的朋友请求保存到本地数据库
        boolean b = NewFriendDao.getInstance().createOrUpdateNewFriend(chatMessageforadd);
        Log.e("NewFriendDao","----"+b);
        chatMessageforadd.setFrom(MyApplication.getInstance().getLoginUserId());
        chatMessageforadd.setFromUserId(MyApplication.getInstance().getLoginUserId());
        chatMessageforadd.setTo(toUserId);
        chatMessageforadd.setToUserId(toUserId);
        chatMessageforadd.setMessageId(uuid);
        chatMessageforadd.setCommand(Command.CHAT_MESSAGE);
        chatMessageforadd.setPacketId(uuid);
        // Returns the same object it was given, now mutated, not a copy.
        return chatMessageforadd;

    }

    public static LoginRequestPacket getLoginRequestPacket(){
        // Stays null when LoginHelper.isLogin() is false, so callers must check before sending.
        LoginRequestPacket loginRequestPacket = null;
        if(LoginHelper.isLogin()){
            loginRequestPacket = new LoginRequestPacket();
            loginRequestPacket.setUserId(MyApplication.getInstance().getLoginUserId());
            String isLogin = MyApplication.getInstance().getLoginUser().getNickName();

            loginRequestPacket.setUserName(isLogin);
            loginRequestPacket.setLoginType(2);
            loginRequestPacket.setSerialNo(DeviceInfoUtil.getDeviceId(BaseLibApplication.getInstance()));
            loginRequestPacket.setAccessToken(MyApplication.getInstance().getAccessToken());
            // The area code comes from the "login_user_info" preferences and defaults to "86" when
            // none was stored.
            loginRequestPacket.setAreaCode(BaseLibApplication.getInstance().getSharedPreferences("login_user_info", Context.MODE_PRIVATE).getString("areacode", "86"));
            loginRequestPacket.setFrom( "" + MyApplication.getInstance().getLoginUser().getUserId());
            loginRequestPacket.setTo("");
            loginRequestPacket.setVersionCode(DeviceInfoUtil.getVersionCode(MyApplication.getInstance()));
        }
        return loginRequestPacket;
    }
    /**
     * 服务器回执
     * @param command
     * @param mLastLoginPacket
     * @return
     */
    public static ChatMessage genertServerBack(Byte command, ChatMessage mLastLoginPacket){
        // Builds the acknowledgement for a received packet. mLastLoginPacket and command must be
        // non-null: a null command that is not CHAT_MESSAGE reaches command.equals and throws.
        ChatMessage message = new ChatMessage();
        message.setFrom(""+MyApplication.getInstance().getLoginUser().getUserId());
        message.setFromUserId(""+MyApplication.getInstance().getLoginUser().getUserId());
        message.setTo("99999");
        message.setAckFlag(0);
        message.setMessageId(UUID.randomUUID().toString().trim());
        message.setType(25);
        // Carries the acknowledged message's id as content, so the receipt can be matched; an
        // empty id leaves content unset.
        if(!TextUtils.isEmpty(mLastLoginPacket.getMessageId()))
            message.setContent(mLastLoginPacket.getMessageId());
        // Each incoming command maps to its own receipt command; any command not listed leaves the
        // receipt's command unset.
        if(Command.CHAT_MESSAGE.equals(command)){
            message.setCommand(Command.MESSAGE_RECEIPT);// 消息状态确认包
        }else if(command.equals(Command.GROUP_MESSAGE)){

            message.setCommand(Command.GROUP_MESSAGE_RECEIPT);

        }else  if(command.equals(Command.SYSTEM_MESSAGE)){
            // 系统消息服务器回执
            message.setCommand(Command.SYSTEM_MESSAGE_RECEIPT);
        }else  if(command.equals(Command.SIGNAL)){
            message.setCommand(Command.SIGNAL_MESSAGE_RECEIPT);
        }

        return message;
    }

    public static ChatMessage genertNewsMsg(String touserid,ShareData shareData,Friend mFriend){
        ChatMessage message = new ChatMessage();
        message.setFrom(""+MyApplication.getInstance().getLoginUser().getUserId());
        message.setFromUserId(""+MyApplication.getInstance().getLoginUser().getUserId());
        message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        message.setTo(touserid);
        message.setToUserId(touserid);
        // Group state comes from the Friend's roomFlag, not from touserid; for a room, touserid
        // also becomes the roomId.
        message.setGroup(mFriend.getRoomFlag() == 1);
        if (mFriend.getRoomFlag() == 1) {
            message.setRoomId(touserid);
        }
        String uuid = UUID.randomUUID().toString().trim();
        message.setMessageId(uuid);
        message.setPacketId(uuid);
        // getApptype() must be non-null. News and mall shares embed the whole ShareData as JSON
        // with types 41 and 40; every other apptype gets type 82 with a smaller JSON body.
        if(shareData.getApptype().equals(FragmentConstant.SHARE_NEWS)){
            message.setType(41);
            message.setContent(JSON.toJSONString(shareData));
        }else if(shareData.getApptype().equals(FragmentConstant.SHARE_MALL)){
            message.setType(40);
            message.setContent(JSON.toJSONString(shareData));
        }else {

            message.setType(82);

            try {
                JSONObject jsonObject = new JSONObject();
                // Empty title or image become "" so the keys are always present; e.g. title null,
                // img "", url "u" gives {"title":"","url":"u","img":""}.
                String img="";
                String title = shareData.getTitle();
                if(!TextUtils.isEmpty(shareData.getImg()))
                    img = shareData.getImg();
                if(TextUtils.isEmpty(title))
                    title = "";

                jsonObject.put("title", title);
                jsonObject.put("url", shareData.getUrl());
                jsonObject.put("img",img);
                message.setContent(jsonObject.toJSONString());
            }catch (Exception e){

                // If building the JSON throws, the bare URL is sent as content instead.
                message.setContent(shareData.getUrl());
            }

        }
        if (mFriend.getRoomFlag() == 1) {
            message.setCommand(Command.GROUP_MESSAGE);
        } else {
            message.setCommand(Command.CHAT_MESSAGE);
        }
        message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        message.setMySend(true);

        return message;
    }

    /**
     * 发送名片信息
     * @param userCardId
     * @param realname
     * @return
     */

    public static ChatMessage sendCardMsg(String touserid,String userCardId,String realname,String avate,int sourceType,Friend mFriend){
        ChatMessage message = new ChatMessage();
        message.setFrom(""+MyApplication.getInstance().getLoginUser().getUserId());
        message.setFromUserId(""+MyApplication.getInstance().getLoginUser().getUserId());
        message.setTo(touserid);
        message.setToUserId(touserid);

        // Same group test as genertNewsMsg; the command below follows the same roomFlag check.
        message.setGroup(mFriend.getRoomFlag() == 1);
        String uuid = UUID.randomUUID().toString().trim();
        message.setMessageId(uuid);
        message.setPacketId(uuid);
        message.setMySend(true);
        if (mFriend.getRoomFlag() == 1) {
            message.setCommand(Command.GROUP_MESSAGE);
        } else {
            message.setCommand(Command.CHAT_MESSAGE);
        }
        // Card fields: objectId holds the card's user id, content the display name, avatarUrl the
        // picture.
        message.setType(8);
        message.setHasUploaded(true);
        message.setObjectId(userCardId);
        message.setSourceType(sourceType);
        message.setContent(realname);
        message.setAvatarUrl(avate);
        message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());

        return message;
    }

    /**
     * Template only: no sender id, recipient, ids, command or send time are set, so it must go
     * through sendImageView (or similar) before sending.
     */
    public static ChatMessage getCardMsg(String userCardId,String realname,String avate,int sourceType){
        ChatMessage message = new ChatMessage();
        message.setType(8);
        message.setHasUploaded(true);
        message.setObjectId(userCardId);
        message.setContent(realname);
        message.setSourceType(sourceType);
        message.setAvatarUrl(avate);
        message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());

        return message;
    }
    public static ChatMessage getImgMsg(String file,boolean isGif){
        ChatMessage message = new ChatMessage();
        // The one path string is used as both file path and file name.
        message.setFilePath(file);
        message.setFileName(file);
        message.setIsReadDel(0);
        message.setMySend(true);
        message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        // GIFs get type 5 and other images type 2; isReadDel 0 is set on both.
        if(isGif){
            message.setType(5);

        }else {
            message.setType(2);
        }
        return message;
    }


    /**
     * Copies the content fields of a template (such as one from getCardMsg or getImgMsg) onto a
     * new message. Addressing, ids, command and send time are set fresh here, so the template
     * itself is never sent or changed.
     */
    public static ChatMessage sendImageView(String touserid,ChatMessage message,Friend mFriend){
        ChatMessage newmsg = new ChatMessage();
        newmsg.setFrom(""+MyApplication.getInstance().getLoginUser().getUserId());
        newmsg.setFromUserId(""+MyApplication.getInstance().getLoginUser().getUserId());
        newmsg.setTo(touserid);
        newmsg.setToUserId(touserid);

        newmsg.setGroup(mFriend.getRoomFlag() == 1);
        String uuid = UUID.randomUUID().toString().trim();
        newmsg.setMessageId(uuid);
        newmsg.setPacketId(uuid);
        newmsg.setMySend(true);
        if (mFriend.getRoomFlag() == 1) {
            newmsg.setRoomId(touserid);
            newmsg.setCommand(Command.GROUP_MESSAGE);
        } else {
            newmsg.setCommand(Command.CHAT_MESSAGE);
        }
        // Type, upload flag and payload fields come from the template, so the same method works
        // for cards and images alike.
        newmsg.setType(message.getType());
        newmsg.setHasUploaded(message.isUpload());
        newmsg.setObjectId(message.getObjectId());
        newmsg.setSourceType(message.getSourceType());
        newmsg.setContent(message.getContent());
        newmsg.setAvatarUrl(message.getAvatarUrl());
        newmsg.setFromUserName(message.getFromUserName());
        newmsg.setFileName(message.getFileName());
        newmsg.setFilePath(message.getFilePath());
        newmsg.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        return newmsg;
    }

    /**
     * 发送添加好友的消息
     *
     * @param remark
     * @param user
     */
    public static void sendAddFriendMessage(String remark, User user) {
        // An empty or null remark is replaced by the localized default text.
        if (TextUtils.isEmpty(remark)) {
            remark = InternationalizationHelper.getString("A02_01_L139");
        }
        User loginUser = MyApplication.getInstance().getLoginUser();
        // sendAddFriendRequest
        NewFriendMessage message = NewFriendMessage.createWillSendMessage(loginUser, 500, remark, user);
        // Stored before sending; formatMessage then runs the DAO call again and stamps from/to and
        // a new UUID onto this same object before TCPClient sends it.
        NewFriendDao.getInstance().createOrUpdateNewFriend(message);
        TCPClient.getInstance().sendMsg(ChatMsgConvertUtil.formatMessage(user.getUserId(), message));

        // State 0 is reported to listeners right after the send call returns, and an EventBus
        // event is posted for observers of MessageEventHongdian.
        ListenerManager.getInstance().notifyNewFriendSendStateChange(user.getUserId(), message, 0);
        TLogUtils.socketLog().d(GsonUtil.toJsonString(message));
        EventBus.getDefault().post(new MessageEventHongdian(123));


        // A local text message (type 1) echoing the remark is saved into the single chat, keyed by
        // the NewFriendMessage's owner and user ids. Nothing is sent for it.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(1);
        chatMessage.setMySend(true);
        chatMessage.setFromUserName(loginUser.getNickName());
        chatMessage.setFromUserId(MyApplication.getInstance().getLoginUserId());
        chatMessage.setFrom(MyApplication.getInstance().getLoginUserId());
        chatMessage.setContent(remark);
        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        // A UUID with hyphens stripped, giving 32 hex characters, unlike the hyphenated ids used
        // elsewhere in this class.
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setMessageState(1);
        ChatMessageDao.getInstance().saveNewSingleChatMessage(message.getOwnerId(), message.getUserId(), chatMessage);
    }


    /**
     * 合并转发
     * @param content json格式
     * @return
     */
    public static ChatMessage sendMergeForward(String content){

        // No recipient or command is set here; the message carries only the sender, ids and the
        // JSON content.
        ChatMessage message = new ChatMessage();

            message.setFrom(""+MyApplication.getInstance().getLoginUser().getUserId());
            message.setFromUserId(""+MyApplication.getInstance().getLoginUser().getUserId());
            String uuid = UUID.randomUUID().toString().trim();
            message.setMessageId(uuid);
            message.setPacketId(uuid);
            message.setMySend(true);
            message.setHasUploaded(true);
            message.setType(29);
            // objectId reuses the same UUID as messageId and packetId.
            message.setObjectId(uuid);
            message.setContent(content);
            message.setAvatar(MyApplication.getInstance().getLoginUser().getAvatarUrl());
            message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
            message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());

        return message;
    }

    /**
     * 合并转发
     *
     * @param mContext
     * @param mDatas
     * @param title
     */
    public static void mergeForward(Context mContext, List<ChatMessage> mDatas, String title,String title2) {
        JSONArray j = new JSONArray();

        // 根据时间从小到大对其进行排序
        Collections.sort(mDatas, new Comparator<ChatMessage>() {

            @Override
            public int compare(ChatMessage o1, ChatMessage o2) {
                if (o1.getTimeSend() < o2.getTimeSend()) return -1;
                if (o1.getTimeSend() > o2.getTimeSend()) return 1;
                return 0;
            }
        });

        for (int i = 0; i < mDatas.size(); i++) {
            ChatMessage message = mDatas.get(i);
            // Only the listed types are kept, and all others are dropped silently. E.g. messages
            // sent at times 300, 100 and 200 with types 1, 2 and 10 sort to 100, 200, 300, and
            // record gets only the type 1 and type 2 entries.
            if (message.getType() == 1 || message.getType() == 2 || message.getType() == 3 || message.getType() == 4 || message.getType() == 5 || message.getType() == 6
                    || message.getType() == 8 || message.getType() == 9
                    || message.getType() == 15 || message.getType() == 40 || message.getType() == 41 || message.getType() == 29 || message
                    .getType() == 50) {
                // Each kept message becomes a flat JSON object with the same fourteen fields,
                // whatever its type.
                JSONObject json = new JSONObject();
                json.put("messageId", message.getMessageId());
                json.put("fromUserId", message.getFromUserId());
                json.put("fromUserName", message.getFromUserName());
                json.put("avatar", message.getAvatar());
                json.put("avatarUrl", message.getAvatarUrl());
                json.put("content", message.getContent());
                json.put("timeSend", message.getTimeSend());
                json.put("fileName", message.getFileName());
                json.put("fileSize", message.getFileSize());
                json.put("timeLen", message.getTimeLen());
                json.put("type", message.getType());
                json.put("location_x", message.getLocation_x());
                json.put("location_y", message.getLocation_y());
                json.put("objectId", message.getObjectId());
                j.add(json);
            }
        }

        // Wraps the records with both titles; an empty or fully filtered list still yields
        // "record": [].
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("title", title);
        jsonObject.put("title2",title2);
        jsonObject.put("record", j);
        final String dataStr = jsonObject.toJSONString();


        // The JSON goes through sendMergeForward as a type 29 message, and InstantMessageActivity
        // opens with the "reply_chat_merge" key.
        InstantMessageActivity.start(mContext,"reply_chat_merge",sendMergeForward(dataStr));

    }
}
