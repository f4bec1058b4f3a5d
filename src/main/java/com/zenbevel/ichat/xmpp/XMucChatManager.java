/*
 * Handles group-room chat for the login user. Outgoing messages are marked as group commands and
 * sent on a pool thread. Incoming room messages go through saveRoomMessage, which picks a handler
 * by message type. The handler updates local room records, preferences and listeners, and usually
 * rewrites the message's type, content and send time into a text line. The message is then stored
 * under the room id and listeners are told of it. saveMyRoomManageMessage builds such a message
 * for an action the login user took and sends it down the same path.
 */
package com.zenbevel.ichat.xmpp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.adapter.MessageEventFriendUpdate;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.adapter.MessageEventshuaxinfaxian;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.MyZan;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.broadcast.CardcastUiUpdateUtil;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.broadcast.MucgroupUpdateUtil;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.MyZanDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;
import com.zenbevel.ichat.util.DES;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.im.moss.common.command.Command;
import com.media.ui.room.RoomActivity;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.utils.ChatMsgConvertUtil;

import de.greenrobot.event.EventBus;

import java.util.UUID;

public class XMucChatManager {
	/**
	 * Used for the broadcasts sent by the delete and recall handlers; the other methods reach the
	 * app through MyApplication instead.
	 */
	private Context mContext;
	private CoreService mService;
	/**
	 * Captured once when the manager is built, while the methods below re-read the login user id
	 * from MyApplication on every call.
	 */
	private String mLoginUserId;
	private String TAG = "XMucChatManager++++++";


	private long currentSendTime;// 最近一次发消息的时间

	public XMucChatManager(Context context) {
		mContext = context;
		mLoginUserId = MyApplication.getInstance().getLoginUserId();
		Log.e("Background+++", "XMucChatManager：XMucChatManager构造器，执行joinExistRoom");
	}

	/**
	 * Returns a random UUID with its dashes removed, a 32-character hex string that is new on each
	 * call; packet ids elsewhere in this class use the same format.
	 */
	public String createMucRoom() {
		return UUID.randomUUID().toString().replaceAll("-", "");
	}
	/**
	 * Returns at once; the work runs on the ThreadManager pool. The message is marked as a group
	 * command and stamped with the login user's avatar before sending. Listeners get a send state
	 * for toUserId and this message.
	 */
	public void sendMessage(final String toUserId, final ChatMessage chatMessage) {
		ThreadManager.getPool().execute(new Runnable() {

			@Override
			public void run() {
				// Starts at 2 and becomes 0 only after SendMessageHelper.sendMessage returns. If
				// any earlier step throws, the catch block reports state 2.
				int state=2;
				try {
					chatMessage.setFrom(chatMessage.getFrom() );
					chatMessage.setToUserId(toUserId);
					chatMessage.setCommand(Command.GROUP_MESSAGE);
					chatMessage.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
					SendMessageHelper.sendMessage(chatMessage);
					state = 0;
					ListenerManager.getInstance().notifyMessageSendStateChange(MyApplication.getInstance().getLoginUserId(), toUserId, chatMessage, state);
				} catch (Exception e) {
					Log.e(TAG, "发送群聊消息时抛异常：" + e.toString());
					ListenerManager.getInstance().notifyMessageSendStateChange(MyApplication.getInstance().getLoginUserId(), toUserId, chatMessage, state);
				}
			}
		});
	}

	/**
	 * Same pool-thread send as sendMessage, except that the message's own target is kept and no
	 * send state is reported to listeners; an exception is only logged.
	 */
	public void sendSpecialMessage(final String toUserId, final ChatMessage chatMessage) {
		ThreadManager.getPool().execute(new Runnable() {

			@Override
			public void run() {
				try {
					chatMessage.setFrom(chatMessage.getFrom() );
					chatMessage.setTo(chatMessage.getTo());
					chatMessage.setCommand(Command.GROUP_MESSAGE);
					chatMessage.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
					SendMessageHelper.sendMessage(chatMessage);
				} catch (Exception e) {
					Log.e(TAG, "发送群聊消息时抛异常：" + e.toString());
				}
			}
		});
	}

	private void decryptMessage(ChatMessage mucChatMessage) {
		// 解密“是否加密传输”
		if (mucChatMessage.getIsEncrypt() == 1) {// 1--针对消息体的整体加密
			try {
				String content = DES.decryptDES(mucChatMessage.getContent(), "12345678");
				mucChatMessage.setContent(content);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * Returns false for a null message, and otherwise returns true only when the DAO reports that
	 * the row was inserted; listeners hear of the message only in that case. For the listed types
	 * a handler changes the message in place before it is stored. Most of them turn it into type
	 * 10 with readable text and the current time. Any other type is stored as it arrived. A
	 * handler that throws (for example on a null room or an unparsable content) stops the save.
	 */
	public boolean saveRoomMessage(ChatMessage chatMessage, Friend room) {
		if (chatMessage == null)
			return false;

		// A packet id is required for the stored row, so one is generated in the createMucRoom
		// format when the sender gave none.
		if (TextUtils.isEmpty(chatMessage.getPacketId()))
			chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));

		chatMessage.setGroup(true);
		// The handlers run before the save, so the row written below holds the rewritten content
		// and type, not the raw management payload.
		switch (chatMessage.getType()) {

		case 907:
			dealNewMemberMessage(chatMessage, room);
			break;
		case 906://群组禁言
			dealBannedMessage(chatMessage, room);
			break;
		case 921://全员禁言
		case 922:
			dealAllSlientMessage(chatMessage, room);
			break;
		case 905://新公告
			dealNewNoticeMessage(chatMessage, room);
			break;
		case 904://在群组中被管理员or群主踢出
			dealDeleteMemberMessage(chatMessage, room);
			break;
		case 903://删除群
			dealDeleteRoomMessage(chatMessage, room);
			break;
		case 902:
			dealChangeRoomName(chatMessage, room);
			break;
		case 901:
			dealChangeNickName(chatMessage, room);
			break;
		case 913:
			dealSetManagerMessage(chatMessage, room);
			break;
		case 915:
			dealShowReadMessage(chatMessage);
			break;
		case 920:
			dealAllowAddFriendMessage(chatMessage);
			break;
			case 401:
			case 402:
				dealMucFileMessage(chatMessage);
				break;
		// Only the room screen's banner for this room is refreshed; the message itself is stored
		// unchanged.
		case 129:
			RoomActivity.updateBanner(chatMessage.getRoomId());
				break;
		// A recall: the recalled packet id travels in the content, and the recall message is also
		// stored after backMessage runs.
		case XmppMessage.TYPE_202_MSG_RECALL_MY:
			backMessage(chatMessage);
			break;
		}
		// The room id is used as the conversation id, so group messages live in the same per-peer
		// table scheme as single chats.
		boolean insert = ChatMessageDao.getInstance().saveNewSingleChatMessage(MyApplication.getInstance().getLoginUserId(), chatMessage.getRoomId(), chatMessage);
		if (insert) {
			ListenerManager.getInstance().notifyNewMesssage(MyApplication.getInstance().getLoginUserId(), chatMessage.getRoomId(), chatMessage, true);
			return true;
		}
		return false;
	}


	/**
	 * Records a management action that the login user did in a room (e.g. a new room name, a new
	 * owner): the message is handled and stored like one of that type arriving from the room,
	 * sent by the login user. Nothing is stored for a room that is not held locally.
	 */
	public boolean saveMyRoomManageMessage(String roomId, TWSMessageType type, String content) {
		String loginUserId = MyApplication.getInstance().getLoginUserId();
		Friend room = FriendDao.getInstance().getFriend(loginUserId, roomId);
		// The room is looked up first and returned early when absent. Handlers such as
		// dealBannedMessage and dealChangeRoomName dereference room without a null check.
		if (room == null || type == null) {
			return false;
		}
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setType(type.getType());
		chatMessage.setRoomId(roomId);
		chatMessage.setFromUserId(loginUserId);
		chatMessage.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
		chatMessage.setToUserId(roomId);
		chatMessage.setContent(content);
		// Most handlers overwrite the send time again with the current time; this value remains
		// only for types with no handler.
		chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
		return saveRoomMessage(chatMessage, room);
	}

	/**
	 * Adds a joined member to the room. When a room id is present, this clears the per-user delete
	 * flag and stores the read-receipt setting. It also resets an existing room record to group
	 * status 0, or creates a room record from the message and marks it unread. The message becomes
	 * type 12 when the login user is the sender and type 10 otherwise. It then updates the
	 * conversation summary, posts refresh events and notifies listeners of the join.
	 */
	private void dealNewMemberMessage(ChatMessage chatMessage, Friend room) {
		String roomJid = chatMessage.getRoomId();
		// The sender name is followed by two spaces, then the localized text, then the raw content
		// with no separator.
		StringBuilder body= new StringBuilder(chatMessage.getFromUserName() + " " +" "+ InternationalizationHelper.getString("A02_02_L005")+chatMessage.getContent());
		if (!TextUtils.isEmpty(roomJid)) {
			// The file size field carries a flag here: a value of 1 turns the read display on, and
			// any other value turns it off.
			boolean read = chatMessage.getFileSize() == 1 ? true : false;
			// Same key that dealDeleteMemberMessage sets to true when the login user is removed;
			// rejoining sets it back to false.
			PreferenceUtils.putBoolean(MyApplication.getContext(), "DELETE" + roomJid + MyApplication.getInstance().getLoginUserId(), false);
			PreferenceUtils.putBoolean(MyApplication.getContext(), "SHOW_READ" + roomJid, read);
			String name=MyApplication.getInstance().getLoginUser().getNickName();
			if (room != null) {
				room.setGroupStatus(0);
				FriendDao.getInstance().createOrUpdateFriend(room);
			}else {
				Friend friend = ChatMsgConvertUtil.chatMsg2Friend(chatMessage, MyApplication.getInstance().getLoginUserId(), body.toString());//创建一个群组
				FriendDao.getInstance().createOrUpdateFriend(friend);
				FriendDao.getInstance().markUserMessageUnRead(MyApplication.getInstance().getLoginUserId(), friend.getUserId());// 记录未读消息数
			}}
		// getFromUserId must be non-null here, or this comparison throws and the message is not
		// saved.
		if (chatMessage.getFromUserId().equals(MyApplication.getInstance().getLoginUser().getUserId())){//如果是您加入群组
			chatMessage.setType(12);
		}else {
			chatMessage.setType(10);
		}
		String text=body.toString();
		chatMessage.setContent(text);
		chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
		// The summary uses the already rewritten text and type, so the conversation list shows the
		// same line as the stored message.
		FriendDao.getInstance().updateFriendContent(MyApplication.getInstance().getLoginUserId(), chatMessage.getRoomId(), text, chatMessage.getType(), TimeUtils.sk_time_current_time(), chatMessage.getPacketId());
		EventBus.getDefault().post(new MessageEventUpdate(1, roomJid));
		EventBus.getDefault().post(new MessageEventHongdian(123));
		ListenerManager.getInstance().notifyMyJoinRoom(chatMessage.getRoomId());

	}

	/**
	 * The content is a ban end time in seconds since the epoch, parsed as a long, so a non-numeric
	 * content throws. When the target is the login user, the time is cast to int, saved on the
	 * room record and sent to listeners. This needs a non-null room. The text names the ban end
	 * only when the time lies more than 3 seconds ahead. For example, with now at 1000 s, 1004
	 * shows an end time, while 1003 or 0 shows the lifted text.
	 */
	private void dealBannedMessage(ChatMessage chatMessage, Friend room) {
		String toUserId = chatMessage.getToUserId();
		String name = chatMessage.getToUserName();
		long time = Long.parseLong(chatMessage.getContent());
		if (toUserId != null && toUserId.equals(MyApplication.getInstance().getLoginUserId())) {
			room.setRoomTalkTime((int) time);
			FriendDao.getInstance().createOrUpdateFriend(room);
			ListenerManager.getInstance().notifyMyVoiceBanned(room.getUserId(), (int) time);
		}
		String body = "";
		if (time > (System.currentTimeMillis() / 1000 + 3)) {
			// The seconds are multiplied by 1000 because the formatter takes milliseconds.
			String bannedUntil =XfileUtils.fromatTime(time * 1000 , "MM-dd HH:mm");
			body = chatMessage.getFromUserName()+" " + InternationalizationHelper.getString("A02_05_L039") + name + InternationalizationHelper.getString("A02_05_L041")  + bannedUntil ;
		} else {
			body = chatMessage.getFromUserName()+" " + InternationalizationHelper.getString("A02_05_L039") + name + InternationalizationHelper.getString("A02_05_L040")  ;
		}
		chatMessage.setContent(body);
		chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
		chatMessage.setType(10);
	}

	/**
	 * Type 921 marks the room silent and 922 clears it; for either type the localized pattern gets
	 * the sender name in its placeholder.
	 */
	private void dealAllSlientMessage(ChatMessage chatMessage, Friend room) {
		if(chatMessage.getType()==921){
			FriendDao.getInstance().updateSlientGroup(room.getRoomId(), true);
			String text = String.format(InternationalizationHelper.getString("A02_05_L157"), chatMessage.getFromUserName());
			chatMessage.setContent(text);
		}else if(chatMessage.getType()==922){
			FriendDao.getInstance().updateSlientGroup(room.getRoomId(), false);
			String text =String.format(InternationalizationHelper.getString("A02_05_L158"),  chatMessage.getFromUserName());
			chatMessage.setContent(text);
		}
		// Listeners must receive 921 or 922 before the type is rewritten to 10 on the following
		// lines; moving this call after setType would always pass 10.
		ListenerManager.getInstance().notifySlientMessage(room.getRoomId(), chatMessage.getType());
		chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
		chatMessage.setType(10);
	}

	/**
	 * The notice body in the content gets the sender name and a localized prefix placed before it.
	 */
	private void dealNewNoticeMessage(ChatMessage chatMessage, Friend room) {
		String body = chatMessage.getContent();
		String text = chatMessage.getFromUserName()+" " + InternationalizationHelper.getString("A02_05_L038")  + body;
		chatMessage.setContent(text);
		chatMessage.setType(10);
		chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());

	}

	/**
	 * A member leaving or being removed. When the target is the login user, the room record and
	 * its message table are deleted and the UI is refreshed. In the removal case, the group status
	 * and delete flag are set first and the content becomes a localized text. When the target is
	 * someone else and left by themselves, the content becomes their name plus a localized text.
	 * Otherwise the content is kept as sent. Listeners get whatever content results.
	 */
	private void dealDeleteMemberMessage(ChatMessage chatMessage, Friend room) {
		String name = chatMessage.getToUserName();
		String toUserId = chatMessage.getToUserId();
		String fromUserId = chatMessage.getFromUserId();
		// Type and time are set before the branches, so every path stores type 10 with the current
		// time.
		chatMessage.setType(10);
		chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
		// Both toUserId and fromUserId must be non-null, or the equals calls throw.
		if (toUserId.equals(MyApplication.getInstance().getLoginUserId())) {
			if (fromUserId.equals(toUserId)) {
				FriendDao.getInstance().deleteFriend(MyApplication.getInstance().getLoginUserId(), room.getUserId());
				ChatMessageDao.getInstance().deleteMessageTable(MyApplication.getInstance().getLoginUserId(), room.getUserId());
				MsgBroadcast.broadcastMsgNumReset(mContext);
				EventBus.getDefault().post(new MessageEventUpdate(-1,room.getUserId()));
				CardcastUiUpdateUtil.broadcastUpdateUi(mContext);
			} else {//您被踢出（移出）群成功
				room.setGroupStatus(1);
				FriendDao.getInstance().createOrUpdateFriend(room);
				PreferenceUtils.putBoolean(MyApplication.getContext(), "DELETE" + room.getUserId() + MyApplication.getInstance().getLoginUserId(), true);
				String text1=InternationalizationHelper.getString("A02_05_L010");
				chatMessage.setContent(text1);
				FriendDao.getInstance().deleteFriend(MyApplication.getInstance().getLoginUserId(), room.getUserId());
				ChatMessageDao.getInstance().deleteMessageTable(MyApplication.getInstance().getLoginUserId(), room.getUserId());
				MsgBroadcast.broadcastMsgNumReset(mContext);
				EventBus.getDefault().post(new MessageEventUpdate(-1,room.getUserId()));

				CardcastUiUpdateUtil.broadcastUpdateUi(mContext);
			}
		} else {
			if (fromUserId.equals(toUserId)) {
				String text=name+" "+InternationalizationHelper.getString("A02_05_L090");
				chatMessage.setContent(text);
			}
		}
		ListenerManager.getInstance().notifyMyBeDelete(chatMessage.getRoomId(), chatMessage.getContent());
	}

	/**
	 * The room is deleted. The local variable fromId holds the target user id, and the branch
	 * depends on whether the sender equals it. Both branches delete the room record, its messages
	 * and its member table, then reset counts and refresh the UI. Only the else branch first saves
	 * group status 2 and rewrites the message to type 10 with a localized text. The first branch
	 * leaves the type as 903.
	 */
	private void dealDeleteRoomMessage(ChatMessage chatMessage, Friend room) {
		String fromId = chatMessage.getToUserId();
		String text;
		if (chatMessage.getFromUserId().equals(fromId)) {
			FriendDao.getInstance().deleteFriend(MyApplication.getInstance().getLoginUserId(), chatMessage.getRoomId());
			ChatMessageDao.getInstance().deleteMessageTable(MyApplication.getInstance().getLoginUserId(), chatMessage.getRoomId());
			RoomMemberDao.getInstance().deleteRoomMemberTable(chatMessage.getRoomId());
			MsgBroadcast.broadcastMsgNumReset(mContext);
			EventBus.getDefault().post(new MessageEventUpdate(-1,chatMessage.getRoomId()));
			CardcastUiUpdateUtil.broadcastUpdateUi(mContext);
			MucgroupUpdateUtil.broadcastUpdateUi(mContext);
		} else {
			room.setGroupStatus(2);
			FriendDao.getInstance().createOrUpdateFriend(room);
			chatMessage.setType(10);
			text = InternationalizationHelper.getString("A02_05_L011") ;
			chatMessage.setContent(text);
			chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
			FriendDao.getInstance().deleteFriend(MyApplication.getInstance().getLoginUserId(), chatMessage.getRoomId());
			ChatMessageDao.getInstance().deleteMessageTable(MyApplication.getInstance().getLoginUserId(), chatMessage.getRoomId());
			RoomMemberDao.getInstance().deleteRoomMemberTable(chatMessage.getRoomId());
			MsgBroadcast.broadcastMsgNumReset(mContext);
			EventBus.getDefault().post(new MessageEventUpdate(-1,chatMessage.getRoomId()));
			CardcastUiUpdateUtil.broadcastUpdateUi(mContext);
			MucgroupUpdateUtil.broadcastUpdateUi(mContext);
		}
		ListenerManager.getInstance().notifyDeleteMucRoom(chatMessage.getRoomId());
	}

	/**
	 * The content is the new room name. It is saved on the room record, announced through EventBus
	 * and to listeners, and copied into MyApplication.roomName. Listeners get the marker
	 * "ROOMNAMECHANGE" where a user id would go.
	 */
	private void dealChangeRoomName(ChatMessage chatMessage, Friend room) {
		String newName = chatMessage.getContent();
		String body = chatMessage.getFromUserName() + " "+ InternationalizationHelper.getString("A02_05_L029") + newName;
		chatMessage.setContent(body);
		chatMessage.setType(10);
		chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
		FriendDao.getInstance().updateRoomName(room.getUserId(), newName);
		// 通知群名称已改变
		EventBus.getDefault().post(new MessageEventFriendUpdate(0, chatMessage.getRoomId()));
		// Passing the marker instead of a member id lets nickname listeners tell a room rename
		// from a member rename.
		ListenerManager.getInstance().notifyNickNameChanged(room.getUserId(), "ROOMNAMECHANGE", newName);
		MyApplication.getInstance().roomName=newName;
	}

	/**
	 * A nickname change. When the target is the login user, the room record, the listeners and the
	 * stored messages are updated only if the new name differs from the saved one. The message
	 * then keeps type 901 and the raw name. For another member the message is rewritten to type 10
	 * with the name in quotes, and stored names and listeners are always updated.
	 */
	private void dealChangeNickName(ChatMessage chatMessage, Friend room) {
		String tousername = chatMessage.getToUserName();
		String toUserId = chatMessage.getToUserId();
		String newName = chatMessage.getContent();
		if (toUserId != null && toUserId.equals(MyApplication.getInstance().getLoginUserId())) {
			if (newName != null && !newName.equals(room.getRoomMyNickName())) {
				room.setRoomMyNickName(newName);
				FriendDao.getInstance().createOrUpdateFriend(room);
				ListenerManager.getInstance().notifyNickNameChanged(room.getUserId(), toUserId, newName);
				ChatMessageDao.getInstance().updateNickName(MyApplication.getInstance().getLoginUserId(), room.getUserId(), toUserId, newName);
			}
		} else {
			String body = chatMessage.getFromUserName()+" " + InternationalizationHelper.getString("A02_05_L030") + "‘"+ newName + "’";
			chatMessage.setContent(body);
			chatMessage.setType(10);
			chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
			ChatMessageDao.getInstance().updateNickName(MyApplication.getInstance().getLoginUserId(), room.getUserId(), toUserId, newName);
			ListenerManager.getInstance().notifyNickNameChanged(room.getUserId(), toUserId, newName);
		}
	}

	/**
	 * The content is the new role. "2" gives the text with key A04_03_L001 and role "2". Any other
	 * value gives A02_04_L075 and role "3". A null content throws. The role is written to the room
	 * record and the database only when the target is the login user.
	 */
	private void dealSetManagerMessage(ChatMessage chatMessage, Friend room) {
		String tousername = chatMessage.getToUserName();
		String role = chatMessage.getContent();
		boolean isMe = MyApplication.getInstance().getLoginUserId().equals(chatMessage.getToUserId());
		chatMessage.setType(10);
		chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
		String body = "";
		if (role.equals("2")) {
			if (isMe) room.setRole("2");
			body = chatMessage.getFromUserName()+" " + InternationalizationHelper.getString("A04_03_L001") + tousername + " "+ InternationalizationHelper.getString("A02_05_L044");
		} else {
			if (isMe) room.setRole("3");
			body = chatMessage.getFromUserName()+" " + InternationalizationHelper.getString("A02_04_L075") + tousername + " "+ InternationalizationHelper.getString("A02_05_L044");
		}
		chatMessage.setContent(body);
		if (isMe) FriendDao.getInstance().updateFriendAboutRole(chatMessage.getRoomId(), room.getRole());
	}

	/**
	 * "1" turns the read display on; any other content, null included, turns it off, because the
	 * literal is the receiver of equals. The incoming packet id is replaced with a fresh one.
	 */
	private void dealShowReadMessage(ChatMessage chatMessage) {
		if ("1".equals(chatMessage.getContent())) {
			chatMessage.setContent(InternationalizationHelper.getString("A02_05_L127"));
			PreferenceUtils.putBoolean(MyApplication.getContext(), "SHOW_READ" + chatMessage.getRoomId(), true);
		} else {
			chatMessage.setContent(InternationalizationHelper.getString("A02_05_L128"));
			PreferenceUtils.putBoolean(MyApplication.getContext(), "SHOW_READ" + chatMessage.getRoomId(), false);
		}
		chatMessage.setType(10);
		chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
		chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
	}

	/**
	 * The raw content is saved as the room's add-friend setting before the content is overwritten
	 * with text. "1" selects one localized text, and any other value the other.
	 */
	private void dealAllowAddFriendMessage(ChatMessage chatMessage) {
		String body = chatMessage.getContent();
		chatMessage.setType(10);
		chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
		chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
		FriendDao.getInstance().updateRoomAboutAllowFriend(chatMessage.getRoomId(), body);
		if ("1".equals(body)) {
			chatMessage.setContent(chatMessage.getFromUserName()+InternationalizationHelper.getString("A02_02_L023"));
		} else {
			chatMessage.setContent(chatMessage.getFromUserName()+InternationalizationHelper.getString("A02_05_L054"));
		}
		EventBus.getDefault().post(new MessageEventUpdate(0, chatMessage.getRoomId()));
	}

	/**
	 * Handles the two file types. 402 and 401 pick different localized texts, each followed by a
	 * colon and the file path. The conversation summary and unread count are updated before the
	 * message is rewritten.
	 */
	private void dealMucFileMessage(ChatMessage chatMessage) {
		String jid = chatMessage.getRoomId();
		String body;
		if (402 == chatMessage.getType()) {
			body = chatMessage.getFromUserName()+" " + InternationalizationHelper.getString("A02_05_L058") + ":" + chatMessage.getFilePath();
		} else {
			body = chatMessage.getFromUserName() +" " +InternationalizationHelper.getString("A02_05_L057") + ":" + chatMessage.getFilePath();
		}
		// getType still returns 401 or 402 here, because setType(10) comes after, so the summary
		// records the file type.
		FriendDao.getInstance().updateFriendContent(MyApplication.getInstance().getLoginUserId(), jid, body, chatMessage.getType(), TimeUtils.sk_time_current_time(), chatMessage.getPacketId());// 更新会话
		FriendDao.getInstance().markUserMessageUnRead(MyApplication.getInstance().getLoginUserId(), jid);// 记录未读消息数
		chatMessage.setContent(body);
		chatMessage.setType(10);
		chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
		EventBus.getDefault().post(new MessageEventUpdate(1, jid));
	}
	/**
	 * A recall. The content holds the recalled packet id. The stored message is marked as recalled
	 * by the sender, and a MSG_BACK broadcast carries the id in the packetId extra. If the
	 * recalled message is the room's latest, the conversation summary shows the recall text with
	 * that message's time. A TYPE_26 group message is then sent to the room from the login user.
	 * It carries the same id in its content and uses a fresh id as both packet and message id.
	 * This send runs on the calling thread.
	 */
	private void backMessage(ChatMessage chatMessage) {
		String loginUserId = MyApplication.getInstance().getLoginUserId();
		String content = chatMessage.getContent();// 撤回使用content传输packetid
		ChatMessageDao.getInstance().updateMessageBack(MyApplication.getInstance().getLoginUserId(), chatMessage.getRoomId(), content, chatMessage.getFromUserName());
		Intent intent = new Intent();
		intent.putExtra("packetId", content);
		intent.setAction("MSG_BACK");
		mContext.sendBroadcast(intent);
		ChatMessage chatTemp = ChatMessageDao.getInstance().getLastChatMessage(MyApplication.getInstance().getLoginUserId(), chatMessage.getRoomId());
		// getPacketId of the latest message must be non-null, or equals throws before the notice
		// is sent.
		if (chatTemp != null && chatTemp.getPacketId().equals(content)) {
			FriendDao.getInstance().updateFriendContent(MyApplication.getInstance().getLoginUserId(), chatMessage.getRoomId(), chatMessage.getFromUserName()+" "+InternationalizationHelper.getString("A02_04_L122"), 1, chatTemp.getTimeSend(), chatMessage.getPacketId());// 更新会话
			EventBus.getDefault().post(new MessageEventUpdate(1, chatMessage.getRoomId()));
		}

		// 发送提示消息
		ChatMessage message = new ChatMessage();
		message.setContent(content);
		String packetId = UUID.randomUUID().toString().replaceAll("-", "");
		message.setPacketId(packetId);
		message.setMessageId(packetId);
		message.setType(XmppMessage.TYPE_26);
		message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
		message.setFromUserId(MyApplication.getInstance().getLoginUserId());
		message.setFrom(MyApplication.getInstance().getLoginUserId());
		message.setTo(chatMessage.getRoomId());
		message.setToUserId(chatMessage.getRoomId());
		message.setCommand(Command.GROUP_MESSAGE);
		message.setSendRead(true);
		message.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
		SendMessageHelper.sendMessage(message);

	}
	private void chatDiscover(String loginuserid, ChatMessage chatMessage){
		String loginUserIdmy = MyApplication.getInstance().getLoginUserId();
		MyZan message = new MyZan();
		message.setSystemid(String.valueOf(System.currentTimeMillis()));
		message.setSendtime(String.valueOf(chatMessage.getTimeSend()));
		message.setFromUserId(chatMessage.getFromUserId());
		message.setFromUsername(chatMessage.getFromUserName());
		message.setLoginUserId(MyApplication.getInstance().getLoginUserId());
		message.setZanbooleanyidu(0);
		String[] object = chatMessage.getObjectId().split(",", -1);
		message.setType(Integer.parseInt(object[1]));
		message.setCricleuserid(object[0]);
		if (Integer.parseInt(object[1]) == 1 || Integer.parseInt(object[1]) == 7) {
			message.setContent(object[2]);
		} else {
			message.setContenturl(object[2]);
		}
		if (chatMessage.getType() == 301) {
			message.setHuifu("101");
			MyZan haszan = MyZanDao.getInstance().queryZanByCricleIdAndType(message);
			if (haszan != null && haszan.getZanbooleanyidu() == 1) {
			} else {
				MyZanDao.getInstance().addZan(message);
				int size = MyZanDao.getInstance().getZansize();
				EventBus.getDefault().post(new MessageEventHongdian(123));
				EventBus.getDefault().post(new MessageEventshuaxinfaxian(size, chatMessage, message));
			}
		} else if (chatMessage.getType() == 302) {
			if (chatMessage.getContent() != null) {
				message.setHuifu(chatMessage.getContent());
			}
			if (chatMessage.getFromUserName() != null) {
				message.setTousername(chatMessage.getToUserName());
			}
			MyZanDao.getInstance().addZan(message);
			int size = MyZanDao.getInstance().getZansize();
			EventBus.getDefault().post(new MessageEventHongdian(123));
			EventBus.getDefault().post(new MessageEventshuaxinfaxian(size, chatMessage, message));
		}
	}
}
