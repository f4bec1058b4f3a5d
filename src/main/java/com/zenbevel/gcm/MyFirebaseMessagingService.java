/*
 * Turns incoming Firebase Cloud Messaging data messages into chat notifications. onMessageReceived
 * copies the payload fields into a ChatMessage and passes it to notificationMesage. That method
 * picks the text by message type and gets a PendingIntent from pendingIntentForSIP for voice or
 * video invitations, or from pendingIntentForSingle otherwise. It then posts the notification
 * through a NotificationManager kept in a field. Any message with a data payload also schedules a
 * MyJobService job, which ends as soon as it starts.
 */
package com.zenbevel.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.call.MessageEventSipEVent;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.MainActivity;
import com.zenbevel.ichat.ui.message.ChatActivity;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG = "MyFirebaseMsgService";
	/**
	 * Used as the notification ID, with the sender ID as the tag. Each sender therefore has at
	 * most one notification, and a newer message from the same sender replaces the older one.
	 */
	private int notifyId = 1003020303;
	/**
	 * Fetched on the first notification and reused for later ones.
	 */
	private NotificationManager mNotificationManager;

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d(TAG, "From: " + remoteMessage.getFrom());

		Map<String, String> extras = remoteMessage.getData();


		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setContent(extras.get("message"));
		chatMessage.setFromUserId(extras.get("fromUserId"));
		chatMessage.setFromUserName(extras.get("fromUserName"));
		// If timeSend or type is missing or not numeric, parseLong or parseInt throws
		// NumberFormatException. The method then stops before any notification is built or job
		// scheduled.
		chatMessage.setTimeSend(Long.parseLong(extras.get("timeSend")));
		chatMessage.setType(Integer.parseInt(extras.get("type")));

		// The notification is posted before the payload checks below, so every message that parses
		// gets one.
		notificationMesage(chatMessage,  this);


		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Log.d(TAG, "Message data payload: " + remoteMessage.getData());
			scheduleJob();
		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
		}

	}

	/**
	 * Schedule a job using FirebaseJobDispatcher.
	 */
	private void scheduleJob() {
		// MyJobService returns false from onStartJob, so this job finishes as soon as it starts.
		FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
		Job myJob = dispatcher.newJobBuilder()
				.setService(MyJobService.class)
				.setTag("my-job-tag")
				.build();
		dispatcher.schedule(myJob);
	}


	public void notificationMesage(ChatMessage message, Context context) {
		int type = message.getType();
		String notificationText;

		// Only the listed types produce a notification; any other type, for example 7, returns
		// here with nothing shown. Type 1 shows the message text itself. Types 100, 110 and 130
		// put the sender's name in front of a fixed phrase.
		switch (type) {
			case 1:
				notificationText = message.getContent();
				break;
			case 2: //收到一张新图片
				notificationText = "收到一张新图片";
				break;
			case 3:
				notificationText = "收到一断新的语音";
				break;
			case 6: // 收到新录像
				notificationText = "收到新录像";
				break;
			case 4:
				notificationText = "收到一个地址";
				break;
			case 5:
				notificationText = "收到一个动画表情";
				break;
			case 8:
				notificationText = "收到一张名片";
				break;
			case 9:
				notificationText = "收到新文件";
				break;
			case 10:
				notificationText = "系统消息";
				break;
			case 100://语言对讲
				notificationText = message.getFromUserName() + " 邀请您语音通话";
				break;
			case 110://视频对讲
				notificationText = message.getFromUserName() + " 邀请您视频通话";
				break;
			case 130://来电
				notificationText = message.getFromUserName() + " 邀请您语音通话";
				break;
			case 22:
				notificationText = "工单";
				break;
			default:
				return;
		}
		NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this);
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		PendingIntent pendingIntent;
		// Only 100 and 110 take the call path. Type 130 has the same text as 100, but it opens the
		// chat screen through pendingIntentForSingle.
		if (type == 100 || type == 110) {
			pendingIntent = pendingIntentForSIP(context, message);
		} else {
			pendingIntent = pendingIntentForSingle(message);
		}

		// With no PendingIntent, the notification is skipped entirely.
		if (pendingIntent == null) {
			return;
		}
		mNotificationBuilder.setContentIntent(pendingIntent);
		String title = "新消息";
		if (message != null) {
			title = message.getFromUserName();
		}
		// setDefaults replaces rather than adds, so vibration and sound are passed together in one
		// call.
		mNotificationBuilder.setContentTitle(title).setContentText(notificationText).setTicker(notificationText).setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true).setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND).setSmallIcon(R.drawable.notification_contacts);
		// The sender ID is the tag and notifyId the ID, so notifications from different senders
		// stay separate.
		mNotificationManager.notify(message.getFromUserId(), notifyId, mNotificationBuilder.build());

	}

	/**
	 * The call event (code 8989) is posted on the default EventBus when the notification is built,
	 * not when it is tapped.
	 */
	public PendingIntent pendingIntentForSIP(Context context, ChatMessage message) {
		Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
		EventBus.getDefault().post(new MessageEventSipEVent(8989, null, message));
		// The request code comes from the hash of the sender ID, combined with
		// FLAG_UPDATE_CURRENT. Repeated invitations from one sender reuse the same PendingIntent
		// and refresh its extras. Different senders get separate ones unless their hashes collide.
		return PendingIntent.getActivity(context.getApplicationContext(), message.getFromUserId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}


	/**
	 * Handle time allotted to BroadcastReceivers.
	 */
	private void handleNow() {
		Log.d(TAG, "Short lived task is done.");
	}


	/**
	 * Create and show a simple notification containing the received FCM message.
	 *
	 * @param messageBody FCM message body received.
	 */
	private void sendNotification(String messageBody) {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_ONE_SHOT means this PendingIntent can be sent only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
				PendingIntent.FLAG_ONE_SHOT);

		// The channel ID comes from a string resource and is handed to the builder, which on
		// Android 8 and later decides the channel the notification appears in.
		String channelId = getString(R.string.default_notification_channel_id);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, channelId)
						.setSmallIcon(R.drawable.launcher)
						.setContentTitle("FCM Message")
						.setContentText(messageBody)
						.setAutoCancel(true)
						.setSound(defaultSoundUri)
						.setContentIntent(pendingIntent);

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// ID 0 with no tag means each call replaces the notification from the previous call.
		notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
	}

	/**
	 * Opens ChatActivity with the sender's friend record for the logged-in user.
	 */
	public PendingIntent pendingIntentForSingle(ChatMessage message) {
		Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
		String userId = MyApplication.getInstance().getLoginUserId();
		// The friend record is looked up by the logged-in user's ID and the sender's ID. It is
		// stored under the extra "friend".
		intent.putExtra("friend", FriendDao.getInstance().getFriend(userId, message.getFromUserId()));
		// Uses the same request code and flag scheme as pendingIntentForSIP, so a later message
		// from the same sender updates the friend extra.
		return PendingIntent.getActivity(getApplicationContext(), message.getFromUserId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

}
