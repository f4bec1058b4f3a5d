/*
 * Receives packets from the IM TCP connection and routes each one by its packet class. Delivery
 * receipts clear pending outgoing messages, and receipt checks trigger resends. Chat, group and
 * call-signal packets are acknowledged to the server at once, then processed on the handler's
 * thread. Incoming one-to-one messages are decrypted when flagged and dispatched by numeric type
 * to the friend, moments, translated-call, AV-call, recall and read-receipt handlers, or else
 * stored as ordinary chat. Results reach the UI through ListenerManager callbacks, EventBus events
 * and broadcasts, and persistence goes through the DAO singletons. The handlers read the logged-in
 * user id from MyApplication at call time instead of caching it.
 */
package com.zenbevel.ichat.xmpp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.adapter.MessageAudioTranslate;
import com.zenbevel.ichat.adapter.MessageEventFriendUpdate;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.adapter.MessageEventshuaxinfaxian;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.MyZan;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.call.MessageHangUpPhone;
import com.zenbevel.ichat.ui.JitsiPreReceiveActivity;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.MyZanDao;
import com.zenbevel.ichat.db.dao.NewFriendDao;
import com.zenbevel.ichat.event.CommunicationMsg;
import com.zenbevel.ichat.helper.FriendHelper;
import com.zenbevel.ichat.util.DES;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.db.dao.NoReceiptMessageDao;
import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.callback.Listener;
import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.packet.ChatMessagePacket;
import com.zenbevel.im.moss.packet.ChatMessageReceiptPacket;
import com.zenbevel.im.moss.packet.CheckReceiptPackage;
import com.zenbevel.im.moss.packet.SignalPacket;
import com.zenbevel.im.moss.packet.GroupChatMessagePacket;
import com.zenbevel.im.moss.protocol.Packet;
import com.garlafen.event.FragmentNotification;
import com.zenbevel.media.MediaHelper;
import com.zenbevel.media.MessageHelper;
import com.garlafen.utils.ChatMsgConvertUtil;

import de.greenrobot.event.EventBus;

import java.util.UUID;

/**
 * Packet接收监听，处理收到的聊天消息
 */
public class XChatMessageListener implements Listener.ReceiveListener {

	private CoreService mService;
	private NotificationManager mNotificationManager;
	/**
	 * The tag embeds the time at which the listener was constructed, so every log line from one
	 * instance carries the same stamp.
	 */
	private String TAG = "XChatMessageListener+++++++++"+TimeUtils.getCurrentTime() + ":  ";
	/**
	 * A Handler created without a Looper binds to the looper of the constructing thread, so every
	 * handler.post in receive runs on that thread, one task after another.
	 */
	private Handler handler = new Handler();



	/**
	 * Set to true while a 501 is handled in chatFriend; no code in this class sets it back to
	 * false.
	 */
	private boolean isgetpassed=false;
	public XChatMessageListener(CoreService service) {
		mService = service;

	}

	/**
	 * A packet of the IM connection. The server's receipt of a message this user sent (content: its
	 * packet id) marks it delivered; the answer to a receipt check resends what the server lacks; a
	 * chat message from another user is acknowledged to the server and handled on the main thread.
	 * A call signal is acknowledged too and goes to the calls (MessageHelper); the other phone's
	 * receipt of a signal tells an outgoing call that it rings there.
	 */
	@Override
	public void receive(Packet packet) {
		// A signal receipt is also a ChatMessageReceiptPacket, so this command check must come
		// before the generic receipt branch, or call receipts would be treated as delivery
		// receipts.
		if (packet instanceof ChatMessageReceiptPacket && Command.SIGNAL_MESSAGE_RECEIPT.equals(packet.getCommand())) {
			MediaHelper.processReceipt((ChatMessage) packet);
		} else if (packet instanceof SignalPacket) {
			final ChatMessage signal = (ChatMessage) packet;
			// The server acknowledgement is sent on the receiving thread before the signal is
			// queued, so the ack does not wait for the call handling to finish.
			TCPClient.getInstance().sendMsg(ChatMsgConvertUtil.genertServerBack(Command.SIGNAL, signal));
			handler.post(() -> MessageHelper.getInstance().processAudioVideo(signal));
		} else if (packet instanceof ChatMessageReceiptPacket) {
			final String packetId = ((ChatMessageReceiptPacket) packet).getContent();
			// Delivery bookkeeping is queued through TCPClient's post rather than the Android
			// handler, so it stays off the UI thread.
			TCPClient.getInstance().post(() -> sent(packetId));
		} else if (packet instanceof CheckReceiptPackage) {
			// The packet's content is handed to SendMessageHelper unchanged; deciding what to
			// resend happens there.
			SendMessageHelper.reSendNoReceipts(((CheckReceiptPackage) packet).getContent());
		} else if (packet instanceof ChatMessagePacket) {
			final ChatMessage chatMessage = (ChatMessage) packet;
			TCPClient.getInstance().sendMsg(ChatMsgConvertUtil.genertServerBack(Command.CHAT_MESSAGE, chatMessage));
			handler.post(() -> newMessage(chatMessage));
		} else if (packet instanceof GroupChatMessagePacket) {
			final ChatMessage chatMessage = (ChatMessage) packet;
			TCPClient.getInstance().sendMsg(ChatMsgConvertUtil.genertServerBack(Command.GROUP_MESSAGE, chatMessage));
			handler.post(() -> newRoomMessage(chatMessage));
		}
	}

	/**
	 * A message of a room the user is in (or, type 907, was just added to): the room's messages
	 * and notices are handled and stored by XMucChatManager.
	 */
	private void newRoomMessage(ChatMessage chatMessage) {
		String mLoginUserId = MyApplication.getInstance().getLoginUserId();
		Friend room = FriendDao.getInstance().getFriend(mLoginUserId, chatMessage.getRoomId());
		// An unknown room drops the message, except for type 907, which goes on with a null room
		// so that XMucChatManager can handle the add.
		if (room == null && chatMessage.getType() != 907) {
			return;
		}
		// Decryption must come before any read of the content, including the save below.
		decryptDES(chatMessage);
		// The server echoes a room message back to its sender, so mySend is derived by comparing
		// the sender with the login user.
		chatMessage.setMySend(mLoginUserId.equals(chatMessage.getFromUserId()));
		chatMessage.setMessageState(1);
		// Some messages arrive without a packet id; the message id is reused so that storage and
		// later receipts still have a key.
		if (TextUtils.isEmpty(chatMessage.getPacketId())) {
			chatMessage.setPacketId(chatMessage.getMessageId());
		}
		new XMucChatManager(MyApplication.getContext()).saveRoomMessage(chatMessage, room);
		updateMessageFragment(chatMessage.getRoomId());
	}

	/** The server has the message with this packet id: it leaves the undelivered ones, state 1. */
	private void sent(String packetId) {
		String mLoginUserId = MyApplication.getInstance().getLoginUserId();
		// An empty id short-circuits to null without a DAO lookup, and an id with no pending
		// record also ends the method, so a repeated receipt changes nothing.
		ChatMessage sent = TextUtils.isEmpty(packetId) ? null : NoReceiptMessageDao.getInstance().findMessage(mLoginUserId, packetId);
		if (sent == null) {
			return;
		}
		// The pending record is deleted before listeners are told, so a listener that reloads the
		// pending list no longer sees this message.
		NoReceiptMessageDao.getInstance().deleteMessage(mLoginUserId, packetId);
		ListenerManager.getInstance().notifyMessageSendStateChange(mLoginUserId, sent.getToUserId(), sent, 1);
	}

	/**
	 * A message from another user, by its type: friend requests, moments notices, translated and
	 * AV calls, recalls and read receipts change what they name; the others are stored in the chat
	 * with the sender and shown.
	 */
	private void newMessage(ChatMessage chatMessage) {
		String fromUserId = chatMessage.getFromUserId();
		// Messages with no sender, or sent by the login user from elsewhere, are ignored here.
		if (fromUserId == null || fromUserId.equals(MyApplication.getInstance().getLoginUserId())) {
			return;
		}
		decryptDES(chatMessage);
		chatMessage.setMySend(false);
		chatMessage.setMessageState(1);
		if (TextUtils.isEmpty(chatMessage.getPacketId())) {
			chatMessage.setPacketId(chatMessage.getMessageId());
		}
		// The JSON is taken after decryption, so chatFriend builds its NewFriendMessage from plain
		// content.
		String body = chatMessage.toJsonString(false);
		int type = chatMessage.getType();
		// The ranges are tested in order, and the first match wins: type 505 goes to chatFriend,
		// type 131 to chatAudioTranslate, and type 1, which matches no range, falls through to
		// saveCurrentMessage.
		if (type >= 500 && type <= 510) {
			chatFriend(body, chatMessage);
		} else if (type == 301 || type == 302) {
			chatDiscover(body, chatMessage);
		} else if (type >= 130 && type <= 136) {
			chatAudioTranslate(body, chatMessage);
		} else if (type >= 100 && type <= 114) {
			processAudioVideo(body, chatMessage);
		} else if (type == XmppMessage.TYPE_202_MSG_RECALL_MY) {
			backMessage(chatMessage);
		} else if (type == XmppMessage.TYPE_26) {
			// The content is used as the identifier of the message to mark read, the same shape
			// backMessage sends in its own TYPE_26 reply.
			ChatMessageDao.getInstance().updateMessageRead(MyApplication.getInstance().getLoginUserId(), fromUserId, chatMessage.getContent(), true);
		} else {
			// The sender id is the conversation key, so the message is stored in the chat with
			// that sender.
			saveCurrentMessage(chatMessage, fromUserId);
			updateMessageFragment(fromUserId);
		}
	}

	/**
	 * Stores the message in its sender's chat, marks that chat unread and posts a
	 * FragmentNotification carrying the message.
	 */
	private void notifyMallAndNews(ChatMessage mallNewChatMessage){
		String mLoginUserId = MyApplication.getInstance().getLoginUserId();
		ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId,mallNewChatMessage.getFromUserId(),mallNewChatMessage);
		FriendDao.getInstance().markUserMessageUnRead(mLoginUserId,mallNewChatMessage.getFromUserId());
		EventBus.getDefault().post(new FragmentNotification(mallNewChatMessage));
	}
	/*
	判断是否是系统消息
	 */
	private boolean queryNotification(ChatMessage chatMessage) {

		// Returns true when the sender id equals one of eight fixed ids; the constant sits on the
		// left of each equals call, so a null sender simply gives false.
		boolean manageruid = "10008".equals(chatMessage.getFromUserId());
		boolean cuid = "10009".equals(chatMessage.getFromUserId());
		boolean idid = "10001".equals(chatMessage.getFromUserId());
		boolean louid = "10000".equals(chatMessage.getFromUserId());
		boolean osaid = "10006".equals(chatMessage.getFromUserId());
		boolean zhushou = "10002".equals(chatMessage.getFromUserId());
		boolean systemall = "10003".equals(chatMessage.getFromUserId());
		boolean systemfriend = "10004".equals(chatMessage.getFromUserId());


		return manageruid || cuid || idid || louid || osaid || zhushou||systemall||systemfriend;
	}


	/*
	判断是否需要频繁控制
	 */
	private long currentSendTime;

	private boolean isFast() {
		long now = TimeUtils.sk_time_current_time() ;
		if (now - currentSendTime < 0.5){
			currentSendTime=now;
			return true;
		}
		return false;
	}

	private void sendReceivedMessage(String fromUserId,String content) {

		// Builds a type 25 message from the login user, with the given content, and sends it
		// through MyApplication.
		ChatMessage receiptMessage = new ChatMessage();
		receiptMessage.setType(25);
		receiptMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
		receiptMessage.setFromUserId(MyApplication.getInstance().getLoginUserId());
		receiptMessage.setFrom(MyApplication.getInstance().getLoginUserId());
		receiptMessage.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
		receiptMessage.setContent(content);
		MyApplication.getInstance().sendChatMessage(receiptMessage);

	}

	/**
	 * 判断App是否处于前台
	 */
	public static boolean isAppForeground(Context context) {
		// Answers only from MyApplication's background flag; the context argument is not read.
		return !MyApplication.isAppInBackground();
	}

	/**
	 * 判断是否处于静音模式
	 */
	public boolean isSlientOn() {
		AudioManager audioManager = (AudioManager) MyApplication.getContext()
				.getSystemService(Context.AUDIO_SERVICE);
		// Both silent and vibrate ringer modes count as silent; only normal mode returns false.
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
				|| audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
			return true;
		}
		return false;
	}

	private void backMessage(ChatMessage chatMessage) {
		String mLoginUserId = MyApplication.getInstance().getLoginUserId();
		// A recall's content is the packet id of the message being recalled, and it is used both
		// for the DAO update and for the broadcast below.
		String recalledPacketId = chatMessage.getContent();
		ChatMessageDao.getInstance().updateMessageBack(mLoginUserId, chatMessage.getFromUserId(), recalledPacketId ,chatMessage.getFromUserName());

		Intent intent = new Intent();
		intent.putExtra("packetId", recalledPacketId);
		// Broadcast with action MSG_BACK and the recalled packet id, so open chat screens can
		// replace the bubble.
		intent.setAction("MSG_BACK");
		MyApplication.getContext().sendBroadcast(intent);
		ChatMessage lastchatMessage=ChatMessageDao.getInstance().getLastChatMessage(mLoginUserId,chatMessage.getFromUserId());
		// The friend's list preview is rewritten only when the recalled message is the latest in
		// that chat; otherwise the preview shows a newer message and stays as it is.
		if(lastchatMessage.getPacketId().equals(recalledPacketId)) {
			FriendDao.getInstance().updateFriendContent(mLoginUserId, chatMessage.getFromUserId(),
					chatMessage.getFromUserName()+" "+InternationalizationHelper.getString("A02_04_L122"), 1, lastchatMessage.getTimeSend(), chatMessage.getPacketId());
			updateMessageFragment(chatMessage.getFromUserId());
		}
		// Replies to the sender with a TYPE_26 message whose content is the recalled packet id,
		// under a fresh hyphen-free UUID packet id and with sendRead set.
		ChatMessage message = new ChatMessage();
		message.setContent(recalledPacketId);
		// 生成唯一的packetId
		String packetId = UUID.randomUUID().toString().replaceAll("-", "");
		message.setPacketId(packetId);
		message.setType(XmppMessage.TYPE_26);
		message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
		message.setFromUserId(mLoginUserId);
		message.setFrom(mLoginUserId);
		message.setSendRead(true);
		MyApplication.getInstance().sendChatMessage(message);
	}


	//保存当前消息


	private void saveCurrentMessage(ChatMessage chatMessage,String toId) {

		String mLoginUserId = MyApplication.getInstance().getLoginUserId();
		boolean save = ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, toId, chatMessage);
		// The listeners hear of the message only when the DAO reports a save; a false result
		// stores nothing new and fires nothing.
		if (save) {
			// 通知监听者有新消息
			ListenerManager.getInstance().notifyNewMesssage(mLoginUserId, toId, chatMessage, false);
		}
	}


	private void chatFriend(String body,ChatMessage chatMessage) {

		String mLoginUserId = MyApplication.getInstance().getLoginUserId();


		// The owner, packet id, sender and read flags are overwritten from the chat message after
		// the JSON is parsed, so they do not depend on what the JSON carried.
		NewFriendMessage newFriendMessage = new NewFriendMessage(body);
		newFriendMessage.setOwnerId(mLoginUserId);
		newFriendMessage.setPacketId(chatMessage.getPacketId());
		newFriendMessage.setMySend(false);
		newFriendMessage.setRead(false);
		newFriendMessage.setUserId(chatMessage.getFromUserId());
		newFriendMessage.setNickName(chatMessage.getFromUserName());

		// The switch reads the type parsed into newFriendMessage, which comes from the same JSON
		// as the dispatching type in newMessage.
		switch (newFriendMessage.getType()) {
			case 500:// 收到好友requesut
			case 503:

				NewFriendDao.getInstance().createOrUpdateNewFriend(newFriendMessage);
				// The request record goes to state 11; a later 502 from the same user checks for
				// this value.
				NewFriendDao.getInstance().changeNewFriendState(newFriendMessage.getUserId(), 11);

				// The "10001" conversation's preview takes the whole incoming message.
				FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", chatMessage);

				ChatMessage tmp5 = new ChatMessage();
				tmp5.setType(1);
				tmp5.setMySend(false);//系统消息
				tmp5.setFromUserName(chatMessage.getFromUserName());
				tmp5.setFromUserId(chatMessage.getFromUserId());
				tmp5.setFrom(chatMessage.getFromUserId());
				// A null content falls back to a localized string; an empty string is kept as it
				// is.
				if (chatMessage.getContent() != null){
					tmp5.setContent(chatMessage.getContent());
				}else {
					tmp5.setContent(InternationalizationHelper.getString("A02_01_L139"));
				}
				tmp5.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
				// The local type-1 copy gets a new UUID packet id, so it never collides with the
				// incoming packet id that is kept on newFriendMessage.
				tmp5.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
				tmp5.setMessageState(1);
				ChatMessageDao.getInstance().saveNewSingleChatMessage(MyApplication.getInstance().getLoginUserId(),chatMessage.getFromUserId(),tmp5);

				ListenerManager.getInstance().notifyNewFriend(mLoginUserId, newFriendMessage, true);

				EventBus.getDefault().post(new CommunicationMsg("change"));
				EventBus.getDefault().post(new MessageEventFriendUpdate(1,newFriendMessage.getUserId()));


				break;
			case 501:// 你已接收我的requesut
				//收到别人通过请求

				NewFriendDao.getInstance().ascensionNewFriend(newFriendMessage, 2);

				String message = InternationalizationHelper.getString("A02_01_L173");
				NewFriendDao.getInstance().changeNewFriendState(newFriendMessage.getUserId(), 13);

				FriendDao.getInstance().markUserMessageUnRead(mLoginUserId, newFriendMessage.getUserId());
				EventBus.getDefault().post(new CommunicationMsg("change"));
				EventBus.getDefault().post(new MessageEventFriendUpdate(1,newFriendMessage.getUserId()));

				// With no break, control falls into the 508 case; by then the record is in state
				// 13, so 508 takes its first branch.
				isgetpassed =true;
				// 无break，继续按508处理

			case 508:// 你已同意我的requesut
				//别人添加了我

				NewFriendMessage tempMessage1 = NewFriendDao.getInstance().getNewFriendById(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
				// Coming from 501, the state is 13 and the first branch runs, updating the "10001"
				// preview. A direct 508 with no record, or with a record in any other state, takes
				// the else branch and ends in state 21.
				if (tempMessage1 != null && 13 == tempMessage1.getState()) {

					//修改数据库

					NewFriendDao.getInstance().ascensionNewFriend(newFriendMessage, 2);

					FriendHelper.beAddFriendExtraOperation(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
					String message1 = InternationalizationHelper.getString("A02_01_L173");
					FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", message1);//上一条已添加好友

					NewFriendDao.getInstance().changeNewFriendState(newFriendMessage.getUserId(), 13);

					// 更新申请表
					ListenerManager.getInstance().notifyNewFriend(mLoginUserId, newFriendMessage, true);
				} else {
					//修改state
					NewFriendDao.getInstance().ascensionNewFriend(newFriendMessage, 2);
					FriendHelper.beAddFriendExtraOperation(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
					//修改获取到的友情提示
					String message1 = InternationalizationHelper.getString("A02_05_L053");
					FriendDao.getInstance().updateLastChatMessage(mLoginUserId, newFriendMessage.getUserId(), message1);

					//上一条
					String lastChatMessageContent = "";
					// An empty or null content is replaced by the sender's nickname, a space and a
					// localized suffix.
					if (!TextUtils.isEmpty(chatMessage.getContent())){
						lastChatMessageContent = chatMessage.getContent();
					}else {
						lastChatMessageContent = newFriendMessage.getNickName() + " "+InternationalizationHelper.getString("A02_01_L169");
					}
					FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", lastChatMessageContent);
					NewFriendDao.getInstance().changeNewFriendState(newFriendMessage.getUserId(), 21);
					ListenerManager.getInstance().notifyNewFriend(mLoginUserId, newFriendMessage, true);

				}
				EventBus.getDefault().post(new CommunicationMsg("change"));
				EventBus.getDefault().post(new MessageEventFriendUpdate(1,newFriendMessage.getUserId()));

				break;

			// Cases 504, 507 and 505 return instead of breaking, so they skip the
			// MessageEventHongdian post at the end of the method.
			case 504:
				FriendHelper.beDeleteSeeNewFriend(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
				return;

			case 507://我从好友中被移除

				FriendHelper.beDeleteAllNewFriend(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
				Intent intent00 = new Intent();
				intent00.setAction("TYPE_DELALL");
				// The TYPE_DELALL broadcast from 507 carries BLACK=true; the one from 505 below
				// sends no such extra.
				intent00.putExtra("BLACK", true);
				MyApplication.getContext().sendBroadcast(intent00);

				String message15 = newFriendMessage.getNickName() + " "+InternationalizationHelper.getString("A02_01_L115");
				FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", message15);

				return;
			case 505://我从好友中被移除
				String message11 = newFriendMessage.getNickName() + InternationalizationHelper.getString("A02_01_L168");
				FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", message11);

				FriendHelper.beDeleteAllNewFriend(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
				Intent intent11 = new Intent();
				intent11.setAction("TYPE_DELALL");
				MyApplication.getContext().sendBroadcast(intent11);

				EventBus.getDefault().post(new CommunicationMsg("change"));
				return;
			case 502://发送完消息后，有人回复了

				// The old record is read before createOrUpdateNewFriend overwrites it, so the
				// state check sees the previous value: 11 or 15 becomes 15, while no record or any
				// other state becomes 14.
				NewFriendMessage tempMessage = NewFriendDao.getInstance().getNewFriendById(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());

				NewFriendDao.getInstance().createOrUpdateNewFriend(newFriendMessage);

				Log.e("newmsg", "===---" + (tempMessage == null ? "null" : tempMessage.getState()));
				if (tempMessage != null && (tempMessage.getState() == 11 || tempMessage.getState() == 15)) {

					NewFriendDao.getInstance().changeNewFriendState(newFriendMessage.getUserId(), 15);
				} else {

					NewFriendDao.getInstance().changeNewFriendState(newFriendMessage.getUserId(), 14);
				}

				FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", chatMessage);
				ChatMessage tmp = new ChatMessage();
				tmp.setType(1);
				tmp.setMySend(false);//系统消息
				tmp.setFromUserName(newFriendMessage.getNickName());
				tmp.setFromUserId(newFriendMessage.getUserId());
				tmp.setFrom(newFriendMessage.getUserId());
				tmp.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
				tmp.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
				tmp.setContent(newFriendMessage.getContent());
				tmp.setMessageState(1);
				// This path stores through saveNewSingleChatMessageForme, unlike the 500/503 path,
				// which uses saveNewSingleChatMessage.
				ChatMessageDao.getInstance().saveNewSingleChatMessageForme(mLoginUserId, newFriendMessage.getUserId(), tmp);

				ListenerManager.getInstance().notifyNewFriend(mLoginUserId, newFriendMessage, true);

				break;

			case 506:
				// The record's read flag is forwarded to the listeners instead of the fixed true
				// the other cases pass.
				boolean isRead = NewFriendDao.getInstance().isNewFriendRead(newFriendMessage);
				FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", chatMessage);
				ListenerManager.getInstance().notifyNewFriend(mLoginUserId, newFriendMessage, isRead);
				break;

			case 509:
				// 更新为好友并刷新新朋友消息
				NewFriendDao.getInstance().ascensionNewFriend(newFriendMessage, 2);
				FriendHelper.beAddFriendExtraOperation(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
				String message12 = InternationalizationHelper.getString("A02_05_L053");
				FriendDao.getInstance().updateLastChatMessage(mLoginUserId, newFriendMessage.getUserId(), message12);

				String message13 = newFriendMessage.getNickName() + InternationalizationHelper.getString("A02_01_L170");
				FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", message13);

				// 509 ends in state 24, a value that no other case here sets.
				NewFriendDao.getInstance().changeNewFriendState(newFriendMessage.getUserId(), 24);

				ListenerManager.getInstance().notifyNewFriend(mLoginUserId, newFriendMessage, true);
				break;
			default:
				break;

		}
		// Posted for every type that reaches the end of the switch, the default included; only
		// 504, 505 and 507 skip it.
		EventBus.getDefault().post(new MessageEventHongdian(123));

	}
	private void chatDiscover(String body,ChatMessage chatMessage) {

		String mLoginUserId = MyApplication.getInstance().getLoginUserId();
		MyZan myzan = new MyZan();
		myzan.setSystemid(String.valueOf(System.currentTimeMillis()));
		myzan.setSendtime(String.valueOf(chatMessage.getTimeSend()));
		myzan.setFromUserId(chatMessage.getFromUserId());
		myzan.setFromUsername(chatMessage.getFromUserName());
		myzan.setLoginUserId(mLoginUserId);
		myzan.setZanbooleanyidu(0);
		// The objectId is split on commas: "u1,1,hello" gives circle user u1, type 1 and detail
		// "hello", while "u1,3" gives type 3 with an empty detail. A value with no comma, or with
		// a non-numeric second field, throws.
		String[] data = chatMessage.getObjectId().split(",");
		String detail = data.length > 2 ? data[2] : "";
		myzan.setType(Integer.parseInt(data[1]));
		myzan.setCricleuserid(data[0]);

		// For inner types 1 and 7 the detail is stored as text; for every other type it is stored
		// as a URL.
		if (Integer.parseInt(data[1])==1||Integer.parseInt(data[1])==7){
			myzan.setContent(detail);
		}else{
			myzan.setContenturl(detail);
		}


		if(chatMessage.getType()==301){
			myzan.setHuifu("101");
			// A 301 is added only if no earlier entry exists for the same circle and type, or if
			// that entry is already marked read (yidu 1); otherwise nothing is stored or posted.
			MyZan existZan = MyZanDao.getInstance().queryZanByCricleIdAndType(myzan);
			if (existZan == null || existZan.getZanbooleanyidu() == 1) {
				MyZanDao.getInstance().addZan(myzan);
				int numberofmyzan = MyZanDao.getInstance().getZansize();

				EventBus.getDefault().post(new MessageEventHongdian(123));
				EventBus.getDefault().post(new MessageEventshuaxinfaxian(numberofmyzan,chatMessage, myzan));
			}
		}else if(chatMessage.getType()==302){
			// A 302 is always added, with the message content as the reply text when that content
			// is present.
			if (chatMessage.getContent()!=null){
				myzan.setHuifu(chatMessage.getContent());
			}
			if (chatMessage.getFromUserName()!=null){
				myzan.setTousername(chatMessage.getToUserName());
			}
			MyZanDao.getInstance().addZan(myzan);
			int numberofmyzan = MyZanDao.getInstance().getZansize();

			EventBus.getDefault().post(new MessageEventHongdian(123));
			EventBus.getDefault().post(new MessageEventshuaxinfaxian(numberofmyzan,chatMessage, myzan));

		}



	}

	/*
更新消息界面中的消息列表
 */
	private void updateMessageFragment(String id) {
		Log.e("refresh++++", "XChatMessageListener中收到消息时发送ACTION_MSG_UI_UPDATE广播");
		// The list screen refreshes through this EventBus event, keyed by the conversation or room
		// id.
		EventBus.getDefault().post(new MessageEventUpdate(1,id));

	}



	private void chatAudioTranslate(String body, ChatMessage message) {
		String mLoginUserId = MyApplication.getInstance().getLoginUserId();
		String fromUserId=message.getFromUserId();
		if (message.getType() == 130) {
			// timeSend is compared with the current time in seconds; a 130 more than 150 seconds
			// old posts nothing, so a stale request never reaches the UI.
			if ((System.currentTimeMillis()/1000-message.getTimeSend())> 150) {
			}else {
				EventBus.getDefault().post(new MessageAudioTranslate(130,fromUserId,message));
			}
		}else if (message.getType() == 131) {
			EventBus.getDefault().post(new MessageAudioTranslate(131,null,message));
		}else if (message.getType() == 132) {
			EventBus.getDefault().post(new MessageAudioTranslate(132,null,message));
		}else if (message.getType() == 133) {
			EventBus.getDefault().post(new MessageAudioTranslate(133,null,message));
			message.setMySend(false);
			String contextaudiovideo;
			// A zero timeLen selects a localized text pair; any other length selects a single
			// other string.
			if (message.getTimeLen()==0){
				contextaudiovideo = InternationalizationHelper.getString("A02_04_L075")+" "+InternationalizationHelper.getString("A02_04_T001");
			}else{
				contextaudiovideo=InternationalizationHelper.getString("A02_05_L062");
			}
			// Types 133 and 134 each save the message, set the friend preview with that type,
			// notify the listeners, refresh the list and post MessageHangUpPhone(777); 135 and 136
			// do nothing here.
			ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, fromUserId, message);
			FriendDao.getInstance().updateFriendContent(mLoginUserId, fromUserId, contextaudiovideo, 133, message.getTimeSend(), message.getPacketId());
			ListenerManager.getInstance().notifyNewMesssage(mLoginUserId, fromUserId, message, false);
			updateMessageFragment(fromUserId);
			EventBus.getDefault().post(new MessageHangUpPhone(777));
		}else if (message.getType() == 134) {
			EventBus.getDefault().post(new MessageAudioTranslate(134,null,message));
			message.setMySend(false);
			// The duration is put into the text as a raw number: timeLen 30 gives the localized
			// prefix, a comma, a label, ":30" and then the unit string.
			String contextaudio =
					InternationalizationHelper.getString("A02_05_L063")+" "+InternationalizationHelper.getString("A02_04_T001")+","+InternationalizationHelper.getString("A02_04_L133")+":"+message.getTimeLen()+
							InternationalizationHelper.getString("A02_04_L134");
			ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, fromUserId, message);
			FriendDao.getInstance().updateFriendContent(mLoginUserId, fromUserId, contextaudio, 134, message.getTimeSend(), message.getPacketId());
			ListenerManager.getInstance().notifyNewMesssage(mLoginUserId, fromUserId, message, false);
			updateMessageFragment(fromUserId);
			EventBus.getDefault().post(new MessageHangUpPhone(777));
		}

	}

	private void processAudioVideo(String body, ChatMessage message) {
		Log.e("Call+++++", "收到音视频通话消息，body为: "+body);
		String fromUserId = message.getFromUserId();
		String mLoginUserId = MyApplication.getInstance().getLoginUserId();
		// Types from 100 to 114 with no case here, such as 101 or 111, pass through without any
		// action.
		switch (message.getType()) {

			case 104://对方拒绝了你的音视频通话请求
			case 114:
				// 104 and 114 both clear MyApplication's can-receive-call flag and do nothing
				// else.
				MyApplication.getInstance().setCanReceiveCall(false);

				break;
			case 100://语音聊天发出的回复
			case 110:
				//视频发出的回复: the incoming call's screen
				Intent incoming = new Intent(MyApplication.getContext(), JitsiPreReceiveActivity.class);
				// 100 opens the incoming screen in audio-only mode and 110 opens it with video;
				// the screen gets the full message as JSON.
				incoming.putExtra("onlyAudio", message.getType() == 100);
				incoming.putExtra("chat_message", message.toJsonString(true));
				// The activity is started from the application context, not from an Activity, so
				// Android requires FLAG_ACTIVITY_NEW_TASK.
				incoming.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MyApplication.getContext().startActivity(incoming);
				break;
			case 102://对方接听了: the ringing screen goes on to the conference
			case 112:
				EventBus.getDefault().post(new MessageHangUpPhone(555));
				break;
			case 103:
			case 113:
				//挂断电话
				EventBus.getDefault().post(new MessageHangUpPhone(666));
				MyApplication.getInstance().setCanReceiveCall(false);
				break;
			case 105://语音聊天取消
				//本地消息


				ChatMessage msg = new ChatMessage();
				msg.setContent(InternationalizationHelper.getString("A02_04_L074"));
				// The cancel notice is stored as sent by the login user (mySend true, from the
				// login user's id), yet it lives in the chat keyed by the caller's id.
				msg.setMySend(true);
				msg.setType(105);
				// objectId records the incoming type as a string, always "105" in this case.
				msg.setObjectId("" + message.getType());

				msg.setTimeLen(message.getTimeLen());
				msg.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
				msg.setFromUserId(MyApplication.getInstance().getLoginUser().getUserId());
				msg.setFrom(MyApplication.getInstance().getLoginUser().getUserId());
				msg.setTimeSend(message.getTimeSend());
				// The incoming packet id and send time are reused, so the local record lines up
				// with the original call message.
				msg.setPacketId(message.getPacketId());
				ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, fromUserId, msg);
				FriendDao.getInstance().updateFriendContent(mLoginUserId, fromUserId, msg.getContent(), 105, msg.getTimeSend(), msg.getPacketId());
				ListenerManager.getInstance().notifyNewMesssage(mLoginUserId, fromUserId, msg, false);

				break;

		}

	}
	/**
	 * 对消息体进行解密
	 */
	private void decryptDES(ChatMessage chatMessage){
		// Only messages flagged with isEncrypt 1 are decrypted; any other value leaves the content
		// as received.
		if (chatMessage.getIsEncrypt() == 1) { //先对消息体内容进行解密
			String content = chatMessage.getContent();
			try {
				content = DES.decryptDES(content, "YOUR_KEY");
				chatMessage.setContent(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
