/*
 * Runs a translated voice-chat screen with one friend. Local speech turns into outgoing text chat
 * messages, and text messages that arrive from that friend are sent to a translation endpoint and
 * the result is spoken aloud. The location helper's isInChina result picks the engine pair: the
 * Baidu recognizer and SpeechSynthesizer, or the platform TextToSpeech with a VoiceRecorder.
 * Incoming messages flow from onNewMessage through a "chat_message_lang_translate" broadcast to
 * RefreshBroadcastReceiver and then to translateLang, all keyed by the index in mChatMessages.
 * Outgoing messages and hang-up records go through the bound CoreService, and onDestroy undoes
 * every registration that initView makes.
 */
package com.zenbevel.ichat.ui.translate;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio.NoticeVoicePlayer;
import com.zenbevel.ichat.baiduai.MessageStatusRecogListener;
import com.zenbevel.ichat.baiduai.MyRecognizer;
import com.zenbevel.ichat.baiduai.StatusRecogListener;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.TranslateBean;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.redpacket.TransResultBean;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.MessageHangUpPhone;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.speech.VoiceRecorder;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.DES;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.view.ChatContentView;
import com.zenbevel.ichat.view.MessageDialog;
import com.zenbevel.ichat.xmpp.CoreService;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.listener.ChatMessageListener;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.Call;

/**
 * Acts as the listener for TTS init, permissions, the XMPP chat layer and the chat list. Of the
 * permission and list callbacks, only onAudioPermissionSuccess does any work.
 */
public class AudioTranslateDetailActivity extends BaseActivity implements TextToSpeech.OnInitListener,
		PermissionManagerUtil.PermissionGrantedListener,ChatMessageListener, ChatContentView.MessageEventListener {

	// 百度语音识别
	protected MyRecognizer myRecognizer;
	/**
	 * Set only on the isInChina path. initSpeaker fetches and re-initialises it again each time
	 * the speaker button switches the volume.
	 */
	protected SpeechSynthesizer mSpeechSynthesizer;

	// ================ 初始化参数设置开始 ==========================

	protected String appId = "YOUR_APP_ID";
	protected String appKey = "YOUR_API_KEY";
	protected String secretKey = "YOUR_SECRET_KEY";
	/**
	 * Passed to initTts on every initSpeaker call.
	 */
	private TtsMode ttsMode = TtsMode.ONLINE; // 线上

	private static final String TEMP_DIR = "/sdcard/baiduTTS";
	private static final String TEXT_FILENAME = TEMP_DIR + "/" + "bd_etts_text.dat";
	private static final String MODEL_FILENAME = TEMP_DIR + "/" + "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";

	/**
	 * Created in initView with no Looper argument while on the main thread, so work posted from
	 * the Timer thread or the recognizer listener runs in handleMsg on the UI thread.
	 */
	private Handler handler;

	/**
	 * Holds the text delivered with message code 256 in handleMsg.
	 */
	private String inputContent;


	/**
	 * locallanguage and remotelanguage come from intent extras and set the translation direction.
	 * curLangType is the tag that setCurLang derives, and sendText stamps it on outgoing messages.
	 */
	private String locallanguage, remotelanguage, curLangType;
	/**
	 * Recognizer options passed to MyRecognizer.start on every restart. setCurLang may add a "pid"
	 * entry, and the China branch adds the volume and decoder entries.
	 */
	private Map<String, Object> params;
	private VoiceRecorder mVoiceRecorder;

	private ImageView calloffimg, audioimg, slienceimg, nopickimg;
	private TextView sliencetext, callofftext, nopicktext, calltime;

	private static final String uuid = "3381eb11f45e4f459e20e0689cbeb84a";
	private LinearLayout sliencelayout, callofflayout, nopicklayout;
	/**
	 * Exists only on the isInChina path. onDestroy cancels it and sets it to null.
	 */
	private Timer timer;

	/**
	 * Main-thread handler that drives the call-duration clock through timerun.
	 */
	private Handler timeHandler = new Handler();

	/**
	 * The peer of the call, read from the "dial_friend" extra. onNewMessage, onServiceConnected,
	 * hangUpCall and sendMessage dereference it, so the intent must supply it.
	 */
	private Friend dialFriend;
	private CoreService mService;

	private String username_02, userid;

	private boolean isvoice;

	/**
	 * Request code matched in onRequestPermissionsResult to start the VoiceRecorder on the
	 * non-China path.
	 */
	private static final int REQUEST_RECORD_AUDIO_PERMISSION = 1;

	private TextToSpeech tts;
	/**
	 * Extra parameters for the platform TextToSpeech.speak call. Its "volume" entry starts at
	 * "0.1", and OpenSpeaker and CloseSpeaker switch it between "1.0" and "0.1".
	 */
	private HashMap<String, String> ggVolume = new HashMap<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audiotranslatedetail);
		ButterKnife.bind(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 设置屏幕常亮
		initView();
	}

	private void initView() {
		getSupportActionBar().hide();
		SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
		findViewById(R.id.iv_title_left).setOnClickListener(onClick);
		TextView tv_title_center = (TextView) findViewById(R.id.tv_title_center);
		tv_title_center.setTextColor(SkinUtils.getTitleColor());

		// These two registrations, the bindService and the receiver below are each undone in
		// onDestroy. Without that, the finished activity would keep receiving chat and bus events.
		ListenerManager.getInstance().addChatMessageListener(this);
		EventBus.getDefault().register(this);

		isvoice = getIntent().getBooleanExtra("isvoice", false);
		userid = getIntent().getStringExtra("touserid");
		username_02 = getIntent().getStringExtra("username");
		dialFriend = (Friend) getIntent().getSerializableExtra("dial_friend");
		locallanguage = getIntent().getStringExtra("locallanguage");
		remotelanguage = getIntent().getStringExtra("remotelanguage");
		tv_title_center.setText(username_02);
		// The list must exist before it is handed to the chat view and before onNewMessage can
		// append to it.
		mChatMessages = new ArrayList<ChatMessage>();


		permissionsUtil = new PermissionManagerUtil(this, this); // 权限
		permissionsUtil.requestWriteExternalPermission(0);

		// Binding is asynchronous, so mService stays null until onServiceConnected. That is why
		// senders check it before use.
		bindService(CoreService.getIntent(), mConnection, Context.BIND_AUTO_CREATE);
		// The receiver has to be registered before the first onNewMessage broadcast, or that
		// message would never be translated.
		register();
		mChatContentView = (ChatContentView) findViewById(R.id.chat_content_view);
		mChatContentView.setData(mChatMessages);
		mChatContentView.setMessageEventListener(this);
		mChatContentView.set_is_group(false);
		mChatContentView.updateMyBalance();

		calltime=(TextView)findviewById(R.id.calltime);
		audioimg = (ImageView) findviewById(R.id.wave_view);

		slienceimg = (ImageView) findviewById(R.id.sliencebtn);
		sliencelayout = (LinearLayout) findviewById(R.id.sliencelayout);
		sliencetext = (TextView) findviewById(R.id.sliencetext);

		calloffimg = (ImageView) findviewById(R.id.calloffbtn);
		callofflayout = (LinearLayout) findviewById(R.id.callofflayout);
		callofftext = (TextView) findviewById(R.id.callofftext);

		nopickimg = (ImageView) findviewById(R.id.nopickbtn);
		nopicklayout = (LinearLayout) findviewById(R.id.nopicklayout);
		nopicktext = (TextView) findviewById(R.id.nopicktext);

		sliencetext.setText(InternationalizationHelper.getString("JXMeeting_Mute"));
		nopicktext.setText(InternationalizationHelper.getString("JXMeeting_Speaker"));
		callofftext.setText(InternationalizationHelper.getString("JXMeeting_Hangup"));

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleMsg(msg);
			}

		};

		params = new LinkedHashMap<>();

		// Must run after params is created, because it can write the "pid" entry into that map.
		setCurLang(locallanguage);
		// China path: the synthesizer starts at 0.1 stereo volume and the recognizer options are
		// set. Audio permission is requested, and its success callback, onAudioPermissionSuccess,
		// starts recognition. timer1 then begins its periodic posts.
		if (MyApplication.getInstance().getLocationHelper().isInChina()) {
			initSpeaker(0.1F);
			params.put("accept-audio-volume", true);
			params.put("decoder", 0);
			listener = new MessageStatusRecogListener(handler);
			permissionsUtil.requestAudioPermission();
			timer1();
		} else {
			// Non-China path: TextToSpeech reports readiness through onInit. The recorder starts
			// at once if RECORD_AUDIO is already granted. Otherwise a rationale dialog or a system
			// request follows, and the grant result is handled in onRequestPermissionsResult.
			tts = new TextToSpeech(this, this);
			ggVolume.put("volume", "0.1");
			int recordPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

			if (recordPermission == PackageManager.PERMISSION_GRANTED) {
				startVoiceRecorder();
			} else {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
					showPermissionMessageDialog();
				} else {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);
				}
			}
		}



		slienceimg.setOnClickListener(onClick);
		calloffimg.setOnClickListener(onClick);
		nopickimg.setOnClickListener(onClick);

		// The clock starts 50 ms after creation. timerun adds 1000 before it formats, so the first
		// value shown is 00:01.
		timeHandler.postDelayed(timerun,50);

	}

	/**
	 * After a 500 ms delay and then every 500 ms, posts code 1792 with a random digit as text.
	 * Math.random()*7 lies in [0,7), the cast gives 0..6, and adding 1 gives 1..7.
	 */
	public void timer1() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				int r = (int) (Math.random() * 7) + 1;
				Message message=new Message();
				message.what=1792;
				message.obj=String.valueOf(r);
				handler.sendMessage(message);

			}
		}, 500, 500);

	}

	/**
	 * Re-posts itself every 1000 ms until onDestroy removes it. It counts runs rather than reading
	 * a clock, so currentSecond equals runs times 1000 ms.
	 */
	Runnable timerun=new Runnable() {
		@Override
		public void run() {
			currentSecond+=1000;
			calltime.setText(getFormatHMS(currentSecond));
			timeHandler.postDelayed(this,1000);

		}
	};

	/**
	 * Converts milliseconds to a clock string and drops the hour part when it is zero. Example:
	 * 3725000 becomes 3725 s, so s=5, m=(3725%3600)/60=2 and h=1, giving "01:02:05". 65000 gives
	 * "01:05".
	 */
	public static String getFormatHMS(long time) {
		time = time / 1000;//总秒数
		int s = (int) (time % 60);//秒
		int m = (int) (time % 3600 / 60);//分
		int h = (int) (time / 3600);//时
		if (h > 0) {
			return String.format("%02d:%02d:%02d", h, m, s);
		} else
			return String.format("%02d:%02d", m, s);

	}

	/**
	 * Fetches the synthesizer instance and configures it fully on every call, with speaker,
	 * volume, speed and pitch passed as strings. Only the stereo volume v differs between callers:
	 * 0.1 from initView and CloseSpeaker, 1.0 from OpenSpeaker.
	 */
	private void initSpeaker(float v) {
		LoggerProxy.printable(true); // 日志打印在logcat中
		// 获取语音合成对象实例
		mSpeechSynthesizer = SpeechSynthesizer.getInstance();
		mSpeechSynthesizer.setContext(this);

		// 注意： AppId， ApiKey， SecretKey 来自于百度语音合成的net管理中心注册的应用
		mSpeechSynthesizer.setAppId(appId);

		mSpeechSynthesizer.setApiKey(appKey, secretKey);
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "10");
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
				SpeechSynthesizer.MIX_MODE_DEFAULT);
		// 设置播放器模式
		mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_RING);
		// 设置左右声道音量
		mSpeechSynthesizer.setStereoVolume(v, v);
		// 初始化tts
		mSpeechSynthesizer.initTts(ttsMode);
	}

	/**
	 * Runs on the main thread for posted MessageHangUpPhone events and closes the screen when
	 * number equals 777.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void helloEventBus(MessageHangUpPhone messageEventBus) {
		if (messageEventBus.number == 777) {
			finish();
		}
	}

	/**
	 * True while silentSwitchOn is in effect, so that onDestroy can put the ringer back to normal.
	 */
	private boolean isjingzhishenyin;


	/**
	 * One handler shared by the back icon and the mute, hang-up and speaker buttons, told apart by
	 * view id.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.iv_title_left:
					// Back icon: after confirmation, hangUpCall records the end of the call before
					// the activity finishes.
					final MessageDialog dialog1 = new MessageDialog(AudioTranslateDetailActivity.this);
					dialog1.setContentText(InternationalizationHelper.getString("JX_onmore_exit"));
					dialog1.setOnSureClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog1.dismiss();
							hangUpCall();
							finish();
						}
					});
					dialog1.show();
					break;
				case R.id.sliencebtn:
					//拨号面板静音
					NotificationManager notificationManager = (NotificationManager)
							getSystemService(Context.NOTIFICATION_SERVICE);
					// From Android N onward, changing the ringer mode needs notification-policy
					// access. Without it, this opens the settings screen and breaks before the
					// flag is flipped, so the button state stays in step with the device.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						if (!notificationManager.isNotificationPolicyAccessGranted()) {
							Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
							startActivity(intent);
							break;
						}
					}
					// Flips between silentSwitchOff and silentSwitchOn, with a matching label and
					// icon for each.
					if (isjingzhishenyin) {
						//取消静音
						sliencetext.setText(InternationalizationHelper.getString("JXMeeting_Mute"));
						silentSwitchOff();
						slienceimg.setBackgroundResource(R.mipmap.audio_silence_normal);

					} else {

						sliencetext.setText(InternationalizationHelper.getString("JXMeeting_MuteCancel"));
						silentSwitchOn();
						slienceimg.setBackgroundResource(R.mipmap.audio_silence_press);


					}
					isjingzhishenyin = !isjingzhishenyin;

					break;
				case R.id.calloffbtn:
					//结束通话


					User loginUser = MyApplication.getInstance().getLoginUser();
					// Builds a type 134 record of the call. Its duration is whole seconds, so
					// currentSecond 65000 gives timeLen 65, and it carries both languages.
					String userId = loginUser.getUserId();
					String nickName = loginUser.getNickName();
					int timeLen = (int) currentSecond/1000;
					ChatMessage message = new ChatMessage();
					message.setType(134);
					message.setReSendCount(1);
					message.setContent(InternationalizationHelper.getString("JXSip_Canceled")+" "+ InternationalizationHelper.getString("JX_translateaudio"));
					message.setFromUserName(nickName);
					message.setFromUserId(userId);
					// Packet ids are a random UUID with its dashes removed, which leaves 32 hex
					// characters.
					message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
					message.setTimeSend(TimeUtils.sk_time_current_time());
					message.setTimeLen(timeLen);
					message.setClang(locallanguage);
					message.setTextlang(remotelanguage);


					// The record is sent, saved locally and summarised on the friend entry under
					// type 133, then chat and UI refresh broadcasts go out. With no bound service
					// nothing is recorded, but the screen still finishes.
					if (mService != null) {
						mService.sendChatMessage(dialFriend.getUserId(), message);
						ChatMessageDao.getInstance().saveNewSingleChatMessage(userId,dialFriend.getUserId(),message);
						FriendDao.getInstance().updateFriendContent(userId,
								dialFriend.getUserId(), InternationalizationHelper.getString("JXSip_Canceled")+" "+ InternationalizationHelper.getString("JX_translateaudio"),
								133, TimeUtils.sk_time_current_time());
						MsgBroadcast.broadcastMsgChatUpdate(mService);
						MsgBroadcast.broadcastMsgUiUpdate(mService);
					}
					finish();

					break;
				case R.id.nopickbtn:
					//扬声器
					NotificationManager ntManager = (NotificationManager)
							getSystemService(Context.NOTIFICATION_SERVICE);
					// Same notification-policy gate as the mute button, applied before the speaker
					// is toggled.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						if (!ntManager.isNotificationPolicyAccessGranted()) {
							Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
							startActivity(intent);
							break;
						}
					}
					// Switches speaker state and the spoken-translation volume together through
					// CloseSpeaker and OpenSpeaker.
					if (isOpenSpeaker) {
						//关闭扬声器
						CloseSpeaker();
						nopicktext.setText(InternationalizationHelper.getString("JXMeeting_Speaker"));

						nopickimg.setImageResource(R.mipmap.audio_nopick_normal);

					} else {

						OpenSpeaker();
						nopicktext.setText(InternationalizationHelper.getString("JXMeeting_SpeakerClose"));

						nopickimg.setImageResource(R.mipmap.audio_nopick_press);

					}
					isOpenSpeaker = !isOpenSpeaker;
					break;

			}
		}
	};

	/**
	 * Sends a type 133 record marked as sent by this user, with the duration in seconds, and saves
	 * it. If the service is unbound or not authenticated, it offers a reconnect dialog instead and
	 * nothing is recorded.
	 */
	private void hangUpCall() {
		if (mService != null&&mService.isAuthenticated()) {

			User loginUser = MyApplication.getInstance().getLoginUser();
			String userId = loginUser.getUserId();

			int timeLen = (int) currentSecond / 1000;
			ChatMessage message = new ChatMessage();
			message.setType(133);
			message.setMySend(true);
			message.setFromUserName(loginUser.getNickName());
			message.setFromUserId(userId);
			message.setTimeSend(TimeUtils.sk_time_current_time());
			message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
			message.setTimeLen(timeLen);
			System.out.println("XmppMessage.TYPE_NO_CONNECT_TEXT ================= 2");

			if (mService != null) {
				mService.sendChatMessage(dialFriend.getUserId(), message);
				ChatMessageDao.getInstance().saveNewSingleChatMessage(userId, dialFriend.getUserId(), message);
				FriendDao.getInstance().updateFriendContent(userId,
						dialFriend.getUserId(), InternationalizationHelper.getString("JXSip_Canceled")+" "+ InternationalizationHelper.getString("JX_translateaudio"),
						133, TimeUtils.sk_time_current_time());
				MsgBroadcast.broadcastMsgChatUpdate(mService);
				MsgBroadcast.broadcastMsgUiUpdate(mService);
			}
		} else {
			ReConnectThreadStart();
		}
	}

	/**
	 * On confirmation, shows a cancellable progress dialog and logs in again through the service's
	 * connection manager with the stored credentials. It dismisses the dialog once the login call
	 * returns, or at once when there is no connection manager. The negative button just closes the
	 * dialog.
	 */
	public void ReConnectThreadStart() {
		new AlertDialog.Builder(this).setTitle(InternationalizationHelper.getString("JX_Tip"))
				.setMessage(InternationalizationHelper.getString("you_are_offline"))
				.setPositiveButton(InternationalizationHelper.getString("RECONNECT"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DialogHelper.showDefaulteMessageProgressDialogAddCancel(AudioTranslateDetailActivity.this,
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										DialogHelper.dismissProgressDialog();
									}
								});
						if (mService != null && mService.getmConnectionManager() != null) {
							User loginUser = MyApplication.getInstance().getLoginUser();
							String userId = loginUser.getUserId();
							String nickName = loginUser.getNickName();
							mService.getmConnectionManager().login(userId,
									MyApplication.getInstance().getLoginPassword(),true);
							DialogHelper.dismissProgressDialog();
						} else {
							DialogHelper.dismissProgressDialog();
						}
					}
				}).setNegativeButton(InternationalizationHelper.getString("NO"), null).show();
	}

	/**
	 * 消息发送状态改变回调
	 *
	 * @param msgId
	 */
	@Override
	public void onMessageSendStateChange(int messageState, int msgId) {
		// Finds the message by its local _id with a linear scan, updates its state and refreshes
		// the list. The scan stops at the first match.
		for (int i = 0; i < mChatMessages.size(); i++) {
			ChatMessage chatMessage = mChatMessages.get(i);
			if (msgId == chatMessage.get_id()) {
				chatMessage.setMessageState(messageState);
				mChatContentView.notifyDataSetInvalidated(false);
				break;
			}
		}
	}


	/**
	 * 新消息到达回调 true 聊天界面已处理这条消息 false 聊天界面尚未处理
	 *
	 * @param from
	 * @param message
	 * @return
	 */
	@Override
	public boolean onNewMessage(String from, ChatMessage message, boolean isGroupMessage) {
		// Incoming audio from the peer stops any notice sound. This check runs before the group
		// filter, so it also applies to the peer's group messages.
		if (dialFriend.getUserId().equals(from)) {

			NoticeVoicePlayer.getInstance().stop();

		}
		if (isGroupMessage) {
			return false;
		}
		// The peer id comparison ignores case. A matching message is appended and then announced
		// by broadcast so it can be translated.
		if (dialFriend.getUserId().compareToIgnoreCase(from) == 0) {

			message.setFromUserId(from);
			mChatMessages.add(message);

			Intent intent = new Intent("chat_message_lang_translate");
			final int remove_position;
			// The position sent is the list size after the append, which counts from 1. Example:
			// with 3 items the new one makes 4, 4 is sent, and the receiver translates index 3.
			remove_position = mChatMessages.size();
			if (mChatMessages.size() > 0) {
				intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, remove_position);
				intent.putExtra("translatetype",message.getType());
				// The receiver ignores the broadcast unless this language value is non-empty.
				intent.putExtra("value",remotelanguage);
				sendBroadcast(intent);
			}

			mChatContentView.notifyDataSetInvalidated(true);
			return true;
		}
		return false;
	}
	/**
	 * Translates only when the chat view exists, the message type is 30 (the default when the
	 * extra is absent) and a language was sent. A missing position defaults to 10000, which
	 * becomes index 9999, and translateLang drops it as out of range on any shorter list.
	 */
	public class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			User loginUser = MyApplication.getInstance().getLoginUser();
			String loginUserId = loginUser.getUserId();
			String nickName = loginUser.getNickName();
			if (intent.getAction().equals("chat_message_lang_translate")) {

				if (mChatContentView != null) {
					int message_position = intent.getIntExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION,10000);
					int type=intent.getIntExtra("translatetype",30);
					String toLang=intent.getStringExtra("value");
						if(type==30&&!TextUtils.isEmpty(toLang)){
							translateLang(message_position-1, toLang);
						}
				}
			}

		}
	}

	/**
	 * Listens for the action that onNewMessage broadcasts. onDestroy unregisters it.
	 */
	private void register() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("chat_message_lang_translate");
		registerReceiver(receiver, intentFilter);
	}




	/**
	 * Drops out-of-range or null entries. The request takes its direction from the activity's
	 * fields, with "to" set to locallanguage and "from" set to remotelanguage. It also sends the
	 * access token, the message text and the message's local id.
	 */
	public void translateLang(final int position, String toLang) {
		if (position > mChatMessages.size() - 1) {

			return;
		}
		final ChatMessage message = mChatMessages.get(position);
		if (message == null) {

			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("access_token", UserSp.getInstance(MyApplication.getContext())
				.getAccessToken(MyApplication.getInstance().mAccessToken));
		params.put("to", locallanguage);
		params.put("from", remotelanguage);
		params.put("query", message.getContent());
		params.put("messageid",message.get_id()+"");
		HttpUtils.post().url(MyApplication.getInstance().getConfig().USER_TRANSLATE).params(params).build()
				.execute(new IChatCallBack<TranslateBean>(TranslateBean.class) {

					// A failed request leaves the message with no target text and nothing is
					// spoken.
					@Override
					public void onError(Call call, Exception e) {


					}

					@Override
					public void onResponse(final ObjectResult<TranslateBean> objectResult) {

						User loginUser = MyApplication.getInstance().getLoginUser();
						String loginUserId = loginUser.getUserId();
						String nickName = loginUser.getNickName();
						TranslateBean translateBean = objectResult.getData();
						// Any missing level of the response ends the handling quietly. Only the
						// first trans_result entry is used.
						if (translateBean == null) {

							return;
						}
						if (translateBean.getTrans_result() == null) {

							return;
						}

						if (translateBean.getTrans_result().size() > 0) {
							// The message is looked up again by the same index once the response
							// arrives, so the index must still point at the message that was sent
							// for translation.
							ChatMessage chatMessage = mChatMessages.get(position);

							TransResultBean resultBean = translateBean.getTrans_result().get(0);
							if (resultBean == null) {
								return;
							}

							// Stores the translated text and the response's target language. It
							// speaks through the engine chosen for the region, then redraws the
							// list.
							chatMessage.setTargetText(resultBean.getDst());
							chatMessage.setClang(translateBean.getTo());

							if (MyApplication.getInstance().getLocationHelper().isInChina()) {
								playTranslateResult(chatMessage);
							} else {
								playSpeechText(chatMessage);
							}

							mChatContentView.notifyDataSetInvalidated(true);
						}
					}
				});
	}
	private PermissionManagerUtil permissionsUtil;
	private StatusRecogListener listener;


	/**
	 * Repeats the China-branch recognizer setup from initView: the volume option and a new status
	 * listener bound to handler.
	 */
	private void initRecogParams() {
		if (MyApplication.getInstance().getLocationHelper().isInChina()) {
			params.put("accept-audio-volume", true);
			listener = new MessageStatusRecogListener(handler);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == REQUEST_RECORD_AUDIO_PERMISSION) {
			if (permissions.length == 1 && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startVoiceRecorder();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Releases any previous recognizer before starting a new one with the same listener and
	 * params. handleMsg calls this after codes 512, 768 and 1024 so that listening resumes.
	 */
	private void startRecognize() {

		if (MyApplication.getInstance().getLocationHelper().isInChina()) {
			if (myRecognizer != null) {
				myRecognizer.release();
				myRecognizer = null;

			}
			myRecognizer = new MyRecognizer(this, listener);
			myRecognizer.start(params);
		}
	}

	/**
	 * 打开静音
	 */
	private void silentSwitchOn() {

		AudioManager audioManager = (AudioManager)
				getSystemService(Context.AUDIO_SERVICE);

		if (audioManager != null) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			Log.d("Silent:", "RINGING 已被静音");


		}
	}

	/**
	 * 取消静音模式
	 */
	private void silentSwitchOff() {


		AudioManager audioManager = (AudioManager)
				getSystemService(Context.AUDIO_SERVICE);

		if (audioManager != null) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
			Log.d("SilentListenerService", "RINGING 取消静音");
		}
	}

	/**
	 * Static, so the voice-call volume saved by OpenSpeaker is shared by every instance of this
	 * activity. CloseSpeaker restores it.
	 */
	private static int currVolume;

	/*扬声器打开*/
	public void OpenSpeaker() {
		try {

			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mAudioManager.setMode(AudioManager.MODE_IN_CALL);
			currVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);// 获取当前通话音量
			if (!mAudioManager.isSpeakerphoneOn()) {
				mAudioManager.setSpeakerphoneOn(true);

				mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
						AudioManager.STREAM_VOICE_CALL);//设置最大音量
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (MyApplication.getInstance().getLocationHelper().isInChina()) {
			initSpeaker(1.0F);
		} else {
			ggVolume.put("volume", "1.0");
		}
	}

	/*扬声器关闭*/
	public void CloseSpeaker() {
		try {

			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (mAudioManager != null) {
				if (mAudioManager.isSpeakerphoneOn()) {
					mAudioManager.setSpeakerphoneOn(false);
					mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume,
							AudioManager.STREAM_VOICE_CALL);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (MyApplication.getInstance().getLocationHelper().isInChina()) {
			initSpeaker(0.1F);
		} else {
			ggVolume.put("volume", "0.1");
		}
	}

	/**
	 * Time of the last back press, used by onKeyDown for its two-second double-press check.
	 */
	private long mExitTime;
	private List<ChatMessage> mChatMessages;
	private ChatContentView mChatContentView;

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Holds milliseconds despite its name. timerun adds 1000 per tick, and the hang-up paths
	 * divide by 1000.
	 */
	private long currentSecond;



	/**
	 * Only logs the result. Nothing waits on it before playSpeechText calls speak.
	 */
	@Override
	public void onInit(int status) {
		System.out.print("tts 回调");
		if (status == TextToSpeech.SUCCESS) {
			System.out.println("成功");

		}
	}

	/**
	 * On connect, keeps the service and clears the peer's notification. On disconnect, sets
	 * mService to null so sendText and hangUpCall take their offline branches.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
			Log.e("*********", "服务中断了");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((CoreService.CoreServiceBinder) service).getService();
			mService.removeNotification(dialFriend.getUserId());

		}
	};

	/**
	 * Messages with a null obj are ignored. Code 256 stores the text, 512 sends it and restarts
	 * recognition, 768 restarts recognition, and 1024 restarts it and logs the text.
	 */
	protected void handleMsg(Message msg) {
		if (msg.obj == null) {
			return;
		}
		String message = (String) msg.obj;
		switch (msg.what) {
			case 1792:

				if (!TextUtils.isEmpty(message)) {
					int muchine = Integer.parseInt(message) % 14;
				}
				break;
			case 256:
				inputContent = message;
				break;
			case 512:
				sendText(message);
				startRecognize();
				break;
			case 768:
				startRecognize();
				break;
			case 1024:
				startRecognize();
				Log.e("recognize", message);

		}
	}

	/**
	 * Empty text is ignored. When offline, the reconnect dialog appears and this text is not kept.
	 * Otherwise a type 30 message tagged with curLangType is shown in the list before it is handed
	 * to sendMessage.
	 */
	private void sendText(String message) {
		if (TextUtils.isEmpty(message)) {
			return;
		}
		if (mService != null && mService.isAuthenticated()) {
			User loginUser = MyApplication.getInstance().getLoginUser();
			String userId = loginUser.getUserId();
			String nickName = loginUser.getNickName();
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.setLanguageType(curLangType);

			chatMessage.setType(30);
			chatMessage.setContent(message);

			chatMessage.setFromUserName(nickName);
			chatMessage.setFromUserId(userId);
			chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
			mChatMessages.add(chatMessage);
			mChatContentView.notifyDataSetInvalidated(true);
			sendMessage(chatMessage);
		} else {
			ReConnectThreadStart();
		}
	}

	/**
	 * Relies on sendText having checked mService. The "isEncrypt" preference maps null or "false"
	 * to 0 and "true" to 1, and any other value leaves the flag as it was. It fills in the resend
	 * count for the type and a fresh packet id, then encrypts before sending.
	 */
	private void sendMessage(ChatMessage chatMessage) {
		String loginUserId = MyApplication.getInstance().getLoginUserId();
		String isEncrypt = PreferenceUtils.getString(this, "isEncrypt");
		if (isEncrypt == null) {
			chatMessage.setIsEncrypt(0);
		} else if (isEncrypt.equals("true")) {
			chatMessage.setIsEncrypt(1);
		} else if (isEncrypt.equals("false")) {
			chatMessage.setIsEncrypt(0);
		}
		chatMessage.setFromUserId(loginUserId);
		chatMessage.setReSendCount(ChatMessageDao.fillReCount(chatMessage.getType()));
		chatMessage.setPacketId(getUUID());
		// 加密
		DESMessage(chatMessage);// 加密
		mService.sendChatMessage(dialFriend.getUserId(), chatMessage);
	}

	/**
	 * Returns a random UUID without dashes, which is 32 characters.
	 */
	private synchronized String getUUID() {
		UUID uuid = UUID.randomUUID();
		String str = uuid.toString();
		// 去掉"-"符号
		return str.replaceAll("-", "");
	}

	/**
	 * Encrypts only when the flag is 1. If encryption throws, the content is left as it was and
	 * the message is still sent.
	 */
	private void DESMessage(ChatMessage chatMessage) {
		if (chatMessage.getIsEncrypt() == 1) {
			try {
				chatMessage.setContent(DES.encryptDES(chatMessage.getContent(), "12345678"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Speaks the translated text through the Baidu synthesizer at whatever stereo volume
	 * initSpeaker last set.
	 */
	public void playTranslateResult(ChatMessage message) {

		String clang = message.getClang();
		String text = message.getTargetText();
		if (TextUtils.isEmpty(text)) {
			text=message.getTargetText();
		}
		if (mSpeechSynthesizer != null) {
			mSpeechSynthesizer.speak(text);
		}
	}

	/**
	 * Maps the message's language code to a Locale, and many codes, unknown ones included, fall
	 * back to ENGLISH. QUEUE_ADD puts each translation after earlier ones instead of cutting them
	 * off. ggVolume carries the current volume.
	 */
	public void playSpeechText(ChatMessage message) {
		String clang = message.getClang();
		String text = message.getTargetText();
		if (TextUtils.isEmpty(text)) {
			text=message.getTargetText();
		}
		if (tts != null) {

				if ("zh".equals(clang)) {//中文
					tts.setLanguage(Locale.CHINA);
				} else if ("en".equals(clang)) {//英语
					tts.setLanguage(Locale.ENGLISH);
				} else if ("yue".equals(clang)) {//广东话-》普通话
					tts.setLanguage(Locale.CHINA);
				} else if ("wyw".equals(clang)) {
					tts.setLanguage(Locale.CHINA);
				} else if ("jp".equals(clang)) {
					tts.setLanguage(Locale.JAPAN);
				} else if ("kor".equals(clang)) {
					tts.setLanguage(Locale.KOREA);
				} else if ("fra".equals(clang)) {
					tts.setLanguage(Locale.FRANCE);
				} else if ("spa".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("th".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("ara".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("ru".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("pt".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("de".equals(clang)) {
					tts.setLanguage(Locale.GERMANY);
				} else if ("it".equals(clang)) {
					tts.setLanguage(Locale.ITALIAN);
				} else if ("el".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("nl".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("pl".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("bul".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("est".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("dan".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("fin".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("cs".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("rom".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("slo".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("swe".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("hu".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else if ("cht".equals(clang)) {
					tts.setLanguage(Locale.CHINA);
				} else if ("vie".equals(clang)) {
					tts.setLanguage(Locale.ENGLISH);
				} else {
					//未知
					tts.setLanguage(Locale.ENGLISH);
				}


			tts.setPitch(1.0f); //设置音调
			tts.setSpeechRate(1.0f); //设置速度

			tts.speak(text, TextToSpeech.QUEUE_ADD, ggVolume);//异步播放

		}
	}

	/**
	 * Maps the local language code to the tag stamped on outgoing messages. Only zh, en, yue, wyw
	 * and cht also set the recognizer "pid". Any other code leaves pid unset, and an unknown code
	 * leaves curLangType null.
	 */
	private void setCurLang(String locallanguage) {
		if ("zh".equals(locallanguage)) {//中文
			curLangType = "cmn-Hans-CN";
			params.put("pid", "1537");
		} else if ("en".equals(locallanguage)) {//英语
			curLangType = "en-US";
			params.put("pid", "1737");
		} else if ("yue".equals(locallanguage)) {//粤语
			curLangType = "yue-Hant-HK";
			params.put("pid", "1637");
		} else if ("wyw".equals(locallanguage)) {
			curLangType = "cmn-Hans-CN";
			params.put("pid", "1537");
		} else if ("jp".equals(locallanguage)) {
			curLangType = "ja-JP";

		} else if ("kor".equals(locallanguage)) {
			curLangType = "ko-KR";

		} else if ("fra".equals(locallanguage)) {
			curLangType = "fr-FR";

		} else if ("spa".equals(locallanguage)) {
			curLangType = "es-ES";

		} else if ("th".equals(locallanguage)) {
			curLangType = "th-TH";

		} else if ("ara".equals(locallanguage)) {
			curLangType = "ar-EG";

		} else if ("ru".equals(locallanguage)) {
			curLangType = "ru-RU";

		} else if ("pt".equals(locallanguage)) {
			curLangType = "pt-PT";

		} else if ("de".equals(locallanguage)) {
			curLangType = "de-DE";

		} else if ("it".equals(locallanguage)) {
			curLangType = "it-IT";

		} else if ("el".equals(locallanguage)) {
			curLangType = "el-GR";

		} else if ("nl".equals(locallanguage)) {
			curLangType = "nl-NL";

		} else if ("pl".equals(locallanguage)) {
			curLangType = "pl-PL";

		} else if ("bul".equals(locallanguage)) {
			curLangType = "bg-BG";

		} else if ("est".equals(locallanguage)) {
			curLangType = "et-EE";

		} else if ("dan".equals(locallanguage)) {
			curLangType = "da-DK";

		} else if ("fin".equals(locallanguage)) {
			curLangType = "fi-FI";

		} else if ("cs".equals(locallanguage)) {
			curLangType = "cs-CZ";

		} else if ("rom".equals(locallanguage)) {
			curLangType = "ro-RO";

		} else if ("slo".equals(locallanguage)) {
			curLangType = "sl-SL";

		} else if ("swe".equals(locallanguage)) {
			curLangType = "sv-SE";

		} else if ("hu".equals(locallanguage)) {
			curLangType = "hu-HU";

		} else if ("cht".equals(locallanguage)) {
			curLangType = "cmn-Hant-TW";
			params.put("pid", "1537");

		} else if ("vie".equals(locallanguage)) {
			curLangType = "vi-VN";

		}

	}

	/**
	 * Undoes the registrations made in initView, stops the clock and timer, and releases the
	 * engines for the current region.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ListenerManager.getInstance().removeChatMessageListener(this);
		EventBus.getDefault().unregister(this);
		unbindService(mConnection);
		unregisterReceiver(receiver);
		timeHandler.removeCallbacks(timerun);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Puts the ringer back to normal so that muting does not outlast this screen.
		if (isjingzhishenyin) {
			silentSwitchOff();
			isjingzhishenyin = false;
		}
		if (MyApplication.getInstance().getLocationHelper().isInChina()) {
			if (myRecognizer != null) {
				myRecognizer.release();
				myRecognizer = null;

			}
			if (mSpeechSynthesizer != null) {
				mSpeechSynthesizer.stop();
				mSpeechSynthesizer.release();
				mSpeechSynthesizer = null;
			}
		} else {
			stopVoiceRecorder();
			if (tts != null) {
				tts.stop();
				tts.shutdown();
			}
		}
	}

	/**
	 * Tracks whether OpenSpeaker is in effect so the speaker button knows which way to toggle.
	 */
	private boolean isOpenSpeaker;
	RefreshBroadcastReceiver receiver = new RefreshBroadcastReceiver();

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Stops any existing recorder first so that only one captures at a time, then starts a new one
	 * with mVoiceCallback.
	 */
	private void startVoiceRecorder() {
		if (mVoiceRecorder != null) {
			mVoiceRecorder.stop();
		}
		mVoiceRecorder = new VoiceRecorder(mVoiceCallback);
		mVoiceRecorder.start();
	}

	private void showPermissionMessageDialog() {
	}

	private void stopVoiceRecorder() {
		if (mVoiceRecorder != null) {
			mVoiceRecorder.stop();
			mVoiceRecorder = null;
		}

	}

	private final VoiceRecorder.Callback mVoiceCallback = new VoiceRecorder.Callback() {

		@Override
		public void onVoiceStart() {
		}

		@Override
		public void onVoice(byte[] data, int size) {

		}

		@Override
		public void onVoiceEnd() {
		}

		@Override
		public void onVoiceError() {
			super.onVoiceError();
		}
	};

	/**
	 * The first back press within two seconds is consumed and only records the time. Example: a
	 * press at t=10000 with mExitTime 0 is consumed, and a press at t=11500 is 1500 ms later, so
	 * it releases the capture engine, hangs up and finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			long nowTime = System.currentTimeMillis();
			if (nowTime - mExitTime > 2000) {
				mExitTime = nowTime;
				return true;
			} else {
				if (MyApplication.getInstance().getLocationHelper().isInChina()) {
					if (myRecognizer != null) {
						myRecognizer.release();
						myRecognizer = null;

					}
				} else {

					stopVoiceRecorder();
				}
				hangUpCall();
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The list and permission callbacks from here on, apart from onAudioPermissionSuccess, take no
	 * action on this screen.
	 */
	@Override
	public void onEmptyTouch() {

	}

	@Override
	public void onMessageLongClick(ChatMessage message) {

	}

	@Override
	public void onSendAgain(ChatMessage message) {

	}

	@Override
	public void onNickNameClick(String userId) {

	}

	@Override
	public void onFriendAvatarClick(String userId) {

	}

	@Override
	public void onMyAvatarClick() {

	}

	@Override
	public void LongAvatarClick(ChatMessage chatMessage) {

	}

	@Override
	public void onTakePhotosPermissionSuccess() {

	}

	@Override
	public void onCameraPermissionSuccess() {

	}

	@Override
	public void onWriteExternalPermissionSucess(int code) {

	}

	@Override
	public void isGotoPermissionManager(boolean isGoto) {

	}

	@Override
	public void onLocationPermissionSuccess() {

	}

	/**
	 * Reached after the China branch requests audio permission, and it begins the first
	 * recognition session.
	 */
	@Override
	public void onAudioPermissionSuccess() {
		startRecognize();
	}

	@Override
	public void onIMEIPermissionSuccess() {

	}

	@Override
	public void onBluetoothPermissionSuccess() {

	}

	@Override
	public void onMultiSelect() {

	}

	@Override
	public void onCallListener(int TYPE, ChatMessage message) {

	}

	@Override
	public void onRecordVideoPermissionSuccess() {

	}

	@Override
	public void onAudioChatPermissionSuccess(int type) {

	}

	@Override
	public void onVideoChatPermissionSuccess() {

	}

	@Override
	public void onMessageClick(ChatMessage message) {

	}

	@Override
	public void onMessageBack(ChatMessage message, int status) {

	}
}
