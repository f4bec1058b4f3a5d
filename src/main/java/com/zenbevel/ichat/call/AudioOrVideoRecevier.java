/*
 * Keeps one shared object that, once the logged-in user's status is 6, registers itself on
 * EventBus and installs two broadcast receivers on the application context. One receiver tracks
 * SIP registration results in isSipOnline and re-registers after an unregistration. The other
 * follows invite-session states to open an incoming call screen, start the ring tone and
 * vibration, and stop them again. The EventBus handlers turn call, hang-up and meeting events into
 * chat messages sent through the CoreService given to setCoreService, and open meeting screens.
 * release() undoes the registrations and drops the shared object, so the next getInstance builds
 * and initialises a fresh one.
 */
package com.zenbevel.ichat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.InviteActivity;
import com.zenbevel.ichat.ui.MainActivity;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.xmpp.CoreService;

import de.greenrobot.event.EventBus;

import java.util.UUID;

import org.doubango.ngn.NgnEngine;
import org.doubango.ngn.events.NgnEventArgs;
import org.doubango.ngn.events.NgnInviteEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventArgs;
import org.doubango.ngn.media.NgnMediaType;
import org.doubango.ngn.sip.NgnAVSession;
import org.doubango.ngn.sip.NgnInviteSession;

import temp.TanX;

public class AudioOrVideoRecevier {
    /**
     * The single shared object; cleared by release(), after which getInstance creates a new one.
     */
    private static AudioOrVideoRecevier instance;
    private Context mcontext;
    private CallStateReceiver callStateReceiver;
    /**
     * Set true by the registration receiver on REGISTRATION_OK and false on UNREGISTRATION_OK, in
     * getSipDisconnect and in release.
     */
    public boolean isSipOnline = false;//sip是否在线
    private String tag = "AudioOrVideoRecevier+++++++";
    private BroadcastReceiver mSipBroadCastRecv;
    Vibrator vibrator = null;
    AudioManager audioManager = null;
    public SipManager mSipManager;
    private NgnEngine mEngine;
    /**
     * Guards init so that repeated getInstance calls do not register the EventBus subscriber and
     * receivers twice.
     */
    private boolean inited = false;//是否初始化
    /**
     * Peer id stored by a voice invite (event number 100) and read by the event 390 branch; it is
     * cleared whenever chatMessageB is set.
     */
    private String chatMessageA;
    /**
     * Peer id stored by events 110, 102 and 112; it is cleared whenever chatMessageA is set.
     */
    private String chatMessageB;

    private AudioOrVideoRecevier() {


    }

    //单例模式实现
    public static synchronized AudioOrVideoRecevier getInstance(Context context) {
        // Creation and initialisation are separate steps: the object is built on the first call,
        // but init runs only while the user status is 6. Until then, the returned object has no
        // context, SIP manager or receivers.
        if (instance == null) {
            instance = new AudioOrVideoRecevier();
        }

        // Checked on every call, so a getInstance made after the status later becomes 6 completes
        // the initialisation that was skipped earlier.
        int loginStatus = MyApplication.getInstance().getUserStatus();
        if (!instance.inited && loginStatus == 6) {
            instance.init(context);
        }
        return instance;
    }

    private CoreService mCoreService;

    /**
     * The service stored here is used to send and broadcast every chat message below; while it is
     * null, those handlers only log or skip the send.
     */
    public void setCoreService(CoreService coreService) {
        this.mCoreService = coreService;
    }

    public void init(Context context) {
        // The application context is stored, so the receivers registered below and the activities
        // started later are not tied to the caller's lifetime. It must be set before
        // initBroadcast, which registers through mcontext.
        mcontext = context.getApplicationContext();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        mSipManager = SipManager.getInstance();
        mEngine = NgnEngine.getInstance();

        // Registration here makes all the @Subscribe methods below live; release() is the matching
        // unregister.
        EventBus.getDefault().register(this);
        initBroadcast();
        inited = true;
    }

    /**
     * The synchronized lock covers only the status check and the thread start. Registration itself
     * runs on a new thread per call, so two quick calls can run registrations at the same time.
     */
    public synchronized void getSipConnect() {
        //只有用户在线时才连接sip
        if (MyApplication.getInstance().getUserStatus() == 6) {
            if (mSipManager != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the worker thread. The user id becomes the SIP identity passed
                        // to setParams.
                        String userId = UserSp.getInstance(MyApplication.getContext()).getUserId("");
                        // When no meeting host is configured, a fixed default host is used. The
                        // same value is passed as both host arguments.
                        String host = MyApplication.getInstance().getConfig().MeetingHost == null ? "comm.meeting.example" : MyApplication.getInstance().getConfig().MeetingHost;
                        mSipManager.setParams(userId, host, host);
                        mSipManager.register(mcontext);
                    }
                }).start();

            } else {
                Log.e(tag, "++++++++++sipmanager is not ready！");
            }
        } else {
            Log.e(tag, "+++++++用户不在线， 不重连");
        }
    }

    /**
     * 初始化广播接收器
     */
    private void initBroadcast() {
        // The registration receiver is installed first. It has its own guard against double
        // registration, while the invite receiver below is created anew on each call.
        registerBroadcastReceiver();

        IntentFilter intentFilter = new IntentFilter();
        callStateReceiver = new CallStateReceiver();

        //通话事件携带数据
        intentFilter.addAction(NgnInviteEventArgs.ACTION_INVITE_EVENT);
        mcontext.registerReceiver(callStateReceiver, intentFilter);
    }

    private void registerBroadcastReceiver() {
        // Prevents a second registration of the same receiver if this path is reached again.
        if (mSipBroadCastRecv != null) {
            return;
        }
        mSipBroadCastRecv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.e(tag, "mSipBroadCastRecv中接收到广播,广播是" + action);
                if (NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT.equals(action)) {
                    // The registration details travel as a parcelable extra; without them the
                    // event type cannot be read, so the broadcast is dropped.
                    NgnRegistrationEventArgs args = intent.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
                    if (args == null) {
                        Log.e(tag, "args为空");
                        TanX.LogAudio("Invalid event args");
                        return;
                    }
                    Log.e(tag, "mSipBroadCastRecv中接收到广播,args.getEventType()是:" + args.getEventType());
                    switch (args.getEventType()) {
                        case REGISTRATION_INPROGRESS:
                            Log.e(tag, "REGISTRATION_INPROGRESS");
                            break;
                        case REGISTRATION_OK:
                            //注册成功
                            isSipOnline = true;
                            Log.e("sipnet", "REGISTRATION_OK");
                            break;
                        case REGISTRATION_NOK:
                            Log.e(tag, "REGISTRATION_NOK");
                            break;
                        case UNREGISTRATION_INPROGRESS:
                            Log.e(tag, "UNREGISTRATION_INPROGRESS");
                            break;
                        // If getSipDisconnect's unregister produces this event, getSipConnect runs
                        // at once and registers again whenever the user status is still 6.
                        // release() avoids this by removing this receiver before it unregisters.
                        case UNREGISTRATION_OK:
                            //注销成功后重新连接
                            isSipOnline = false;
                            getSipConnect();
                            Log.e(tag, "UNREGISTRATION_OK");
                            break;
                        case UNREGISTRATION_NOK:
                            Log.e(tag, "UNREGISTRATION_NOK");
                            break;
                        default:
                            break;
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
        mcontext.registerReceiver(mSipBroadCastRecv, intentFilter);
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void helloEventBus(MessageEventGuaduan event) {
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        // Re-sends to the peer remembered by the last invite. chatMessageA gives type 102 and
        // chatMessageB gives type 112; if neither is set, toUserId stays null and the type is left
        // unset. This message is only sent, not saved.
        if (event.event == 390) {
            ChatMessage message = new ChatMessage();
            String toUserId = null;
            if (chatMessageA != null) {
                toUserId = chatMessageA;
                message.setType(102);
            } else if (chatMessageB != null) {
                toUserId = chatMessageB;
                message.setType(112);
            }
            message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
            if (mCoreService != null) {
                mCoreService.sendChatMessage(toUserId, message);
            }
        }

        // Shared by the 103, 104, 113, 114 and 105 branches below. Only one of them can match a
        // given event number.
        ChatMessage message = new ChatMessage();
        /**一对一SIP语音 挂断*/
        if (event.event == 103) {
            Log.e("callhangup", "22222222" + event.content);
            message.setType(103);
            message.setMySend(true);
            message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
            message.setFromUserId(loginUserId);
            message.setTimeSend(TimeUtils.sk_time_current_time());
            message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
            // The call duration comes from the event; this branch sets no content on the message
            // itself.
            message.setTimeLen(event.timelen);

            if (mCoreService != null) {
                Log.e("CoreService+++", "TYPE_NO_CONNECT_VOICE  挂断时CoreService不为空");
                mCoreService.sendChatMessage(event.userid, message);
                ChatMessageDao.getInstance().saveNewSingleChatMessage(loginUserId, event.userid, message);
                // The conversation preview receives event.content and type 103, although the saved
                // message carries no content.
                FriendDao.getInstance().updateFriendContent(loginUserId, event.userid, event.content, 103,
                        TimeUtils.sk_time_current_time());
                MsgBroadcast.broadcastMsgChatUpdate(mCoreService);
                MsgBroadcast.broadcastMsgUiUpdate(mCoreService);
            } else {
                Log.e("CoreService+++", "TYPE_NO_CONNECT_VOICE  挂断时CoreService为空");
            }
        }
        if (event.event == 104) {
            message.setType(104);

            message.setMySend(true);
            message.setTimeLen(event.timelen);
            message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
            message.setFromUserId(loginUserId);
            message.setTimeSend(TimeUtils.sk_time_current_time());
            message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
            if (mCoreService != null) {
                Log.e("CoreService+++", "TYPE_END_CONNECT_VOICE  挂断时CoreService不为空");
                mCoreService.sendChatMessage(event.userid, message);
                ChatMessageDao.getInstance().saveNewSingleChatMessage(loginUserId, event.userid, message);
                FriendDao.getInstance().updateFriendContent(loginUserId, event.userid, event.content, 104
                        ,TimeUtils.sk_time_current_time());
                MsgBroadcast.broadcastMsgChatUpdate(mCoreService);
                MsgBroadcast.broadcastMsgUiUpdate(mCoreService);
            } else {
                Log.e("CoreService+++", "TYPE_END_CONNECT_VOICE  挂断时CoreService为空");
            }
        }

        if (event.event == 113) {
            message.setType(113);
            message.setMySend(true);
                message.setTimeLen(event.timelen);
            message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
            message.setFromUserId(loginUserId);
            message.setTimeSend(TimeUtils.sk_time_current_time());
            message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
            if (mCoreService != null) {
                Log.e("CoreService+++", "TYPE_NO_CONNECT_VIDEO  挂断时CoreService不为空");
                mCoreService.sendChatMessage(event.userid, message);
                ChatMessageDao.getInstance().saveNewSingleChatMessage(loginUserId, event.userid, message);
                FriendDao.getInstance().updateFriendContent(loginUserId, event.userid, event.content, 113,
                        TimeUtils.sk_time_current_time());
                MsgBroadcast.broadcastMsgChatUpdate(mCoreService);
                MsgBroadcast.broadcastMsgUiUpdate(mCoreService);
            } else {
                Log.e("CoreService+++", "TYPE_NO_CONNECT_VIDEO  挂断时CoreService为空");
            }
        }
        if (event.event == 114) {
            message.setType(114);

            message.setMySend(true);
                message.setTimeLen(event.timelen);
            message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
            message.setFromUserId(loginUserId);
            message.setTimeSend(TimeUtils.sk_time_current_time());
            message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
            if (mCoreService != null) {
                Log.e("CoreService+++", "TYPE_END_CONNECT_VIDEO  挂断时CoreService不为空");
                mCoreService.sendChatMessage(event.userid, message);
                ChatMessageDao.getInstance().saveNewSingleChatMessage(loginUserId, event.userid, message);
                FriendDao.getInstance().updateFriendContent(loginUserId, event.userid, event.content, 114,
                        TimeUtils.sk_time_current_time());
                MsgBroadcast.broadcastMsgChatUpdate(mCoreService);
                MsgBroadcast.broadcastMsgUiUpdate(mCoreService);
            } else {
                Log.e("CoreService+++", "TYPE_END_CONNECT_VIDEO  挂断时CoreService为空");
            }
        }
        // Unlike the other branches, the sent message is marked as not sent by the user. The
        // locally saved record is a second message that carries the peer as sender, with the
        // peer's nickname looked up from the friend table.
        if (event.event == 105) {
            Log.e("callhangup", "22222222" + event.content);
            message.setType(105);
            message.setMySend(false);
            message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
            message.setFromUserId(loginUserId);
            message.setTimeSend(TimeUtils.sk_time_current_time());
            message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
            message.setTimeLen(event.timelen);

            if (mCoreService != null) {
                Log.e("CoreService+++", "TYPE_AVCONNECT_IS_BUSY  挂断时CoreService不为空");
                mCoreService.sendChatMessage(event.userid, message);
                message.setContent(event.content);
                // The lookup is keyed by the login user and the peer; its nickname becomes the
                // saved record's sender name.
                Friend mucFriendByUserId = FriendDao.getInstance().getFriend(loginUserId, event.userid);
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setContent(event.content);
                chatMessage.setMySend(false);
                chatMessage.setType(105);
                chatMessage.setTimeLen(event.timelen);
                chatMessage.setFromUserName(mucFriendByUserId.getNickName());
                chatMessage.setFromUserId(event.userid);
                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                // The saved copy has its own packet id, separate from the one on the message just
                // sent.
                ChatMessageDao.getInstance().saveNewSingleChatMessage(loginUserId, event.userid, chatMessage);

                FriendDao.getInstance().updateFriendContent(loginUserId, event.userid, chatMessage.getContent(), 105,
                        TimeUtils.sk_time_current_time());
                MsgBroadcast.broadcastMsgChatUpdate(mCoreService);
                MsgBroadcast.broadcastMsgUiUpdate(mCoreService);
            } else {
                Log.e("CoreService+++", "TYPE_AVCONNECT_IS_BUSY  挂断时CoreService为空");
            }
        }
        // After any event handled here, a MessageEventBackcancleMain(1) is posted while
        // MainActivity.isSipback is set.
        if (MainActivity.isSipback) {
            EventBus.getDefault().post(new MessageEventBackcancleMain(1));
            Log.e("mipush", "guaduan");
        }
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void helloEventBus(MessageEventSipEVent event) {
        // Sends an invite notice as type 101 with the localized voice-invite text. The message
        // gets no packet id here.
        if (event.number == 100) {
            ChatMessage message = new ChatMessage();
            message.setType(101);
            message.setContent(InternationalizationHelper.getString("JXSip_invite") + " " + InternationalizationHelper.getString("JX_VoiceChat"));
            message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
            message.setFromUserId(MyApplication.getInstance().getLoginUserId());
            message.setTimeSend(TimeUtils.sk_time_current_time());
            if (mCoreService != null) {
                mCoreService.sendChatMessage(event.touserid, message);
            }
            // The peer id is remembered so a later event 390 can address it. It stays set until
            // another invite overwrites or clears it.
            chatMessageA = event.touserid;
            chatMessageB = null;
        } else if (event.number == 110) {
            ChatMessage message = new ChatMessage();
            message.setType(111);
            message.setContent(InternationalizationHelper.getString("JXSip_invite") + " " + InternationalizationHelper.getString("JX_VideoChat"));
            message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
            message.setFromUserId(MyApplication.getInstance().getLoginUserId());
            message.setTimeSend(TimeUtils.sk_time_current_time());
            if (mCoreService != null) {
                mCoreService.sendChatMessage(event.touserid, message);
            }
            chatMessageB = event.touserid;
            chatMessageA = null;
        } else if (event.number == 8989) {//二人会议，主动挂断

        } else if (event.number == 102 || event.number == 112) {//二人音视频通话主动呼叫
            ChatMessage message = new ChatMessage();
            // The event number is reused as the message type, so 102 sends type 102 and 112 sends
            // type 112. Both store the peer in chatMessageB, which makes a later event 390 send
            // type 112 in either case.
            message.setType(event.number);
            if (event.number == 102) {
                message.setContent(InternationalizationHelper.getString("JXSip_invite") + " " + InternationalizationHelper.getString("JX_VoiceChat"));
            } else if (event.number == 112) {
                message.setContent(InternationalizationHelper.getString("JXSip_invite") + " " + InternationalizationHelper.getString("JX_VideoChat"));
            }
            message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
            message.setFromUserId(MyApplication.getInstance().getLoginUserId());
            message.setTimeSend(TimeUtils.sk_time_current_time());
            if (mCoreService != null) {
                mCoreService.sendChatMessage(event.touserid, message);
            }
            chatMessageB = event.touserid;
            chatMessageA = null;
        }
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void helloEventBus(MessageEventMuVoice event) {
        Log.e("mipush", "yuyingyaoqing");
        // Short-circuit order matters: meetjid is compared only while isvoiceincall is true.
        // Example: if the user is in meeting X and the invite is for X, the first test is false
        // and the second is false, so nothing opens.
        if (!VoicemeetingActivity.isvoiceincall || !VoicemeetingActivity.meetjid.equals(event.event.getObjectId())) {
            if (!AVActivity.isoutorincall && !AVActivityForPersonal.isoutorincall && !ChuangKouService.isoutorincall && !ChuangKouServiceFormeeting.isoutorincall) {
                Intent intent = new Intent(mcontext, InviteActivity.class);
                intent.putExtra("fromusrname", event.event.getFromUserName());
                // The call number is read from the message's file path field, and the meeting id
                // from its object id.
                intent.putExtra("callnumber", event.event.getFilePath());
                intent.putExtra("muserid", event.event.getObjectId());
                intent.putExtra("meeting", "邀请您语音会议");
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mcontext.startActivity(intent);
            }
        }
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void helloEventBus(MessageEventMuVideo event) {
        Log.e("mipush", "shipintyaoqing");
        if (!AVActivity.isinvideocall || !AVActivity.isinvideocalljid.equals(event.event.getObjectId())) {
            if (!AVActivity.isoutorincall && !AVActivityForPersonal.isoutorincall && !ChuangKouService.isoutorincall && !ChuangKouServiceFormeeting.isoutorincall) {
                Intent intent = new Intent(mcontext, InviteActivity.class);
                intent.putExtra("fromusrname", event.event.getFromUserName());
                intent.putExtra("callnumber", event.event.getFilePath());
                intent.putExtra("muserid", event.event.getObjectId());
                intent.putExtra("meeting", "邀请您视频会议");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mcontext.startActivity(intent);
            }
        }
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void helloEventBus(final MessageEventMeetinginvite event) {
        if (event.event == 9527) {
            // When a voice meeting is already open, MessageEventMeetinvite(2) is posted first. The
            // handler then waits 3000 ms on a posted delay before reconnecting and opening the
            // new meeting.
            if (VoicemeetingActivity.isvoiceincall) {
                EventBus.getDefault().post(new MessageEventMeetinvite(2));
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                // This reads SipManager's own online flag, not this object's isSipOnline.
                if (!mSipManager.isSipOnline) {
                    getSipConnect();
                }
                if (!AVActivity.isoutorincall) {
                    Intent intent = new Intent(mcontext, VoicemeetingActivity.class);
                    intent.putExtra("is_audio_conference", true);
                    intent.putExtra(Constants.AUDIO_PHONENUMBER, event.callnumber);
                    intent.putExtra("voicejid", event.objectedid);
                    // The room id comes from the group-friend record of the meeting id for the
                    // login user; the meeting screen receives it as "roomid".
                    Friend friend = FriendDao.getInstance().getMucFriendByUserId(event.objectedid, MyApplication.getInstance().getLoginUserId());
                    intent.putExtra("roomid", friend.getRoomId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    mcontext.startActivity(intent);
                }
                    }
                }, 3000);
            } else {
                // Same steps as the delayed branch, run at once because no voice meeting is open.
                if (!mSipManager.isSipOnline) {
                    getSipConnect();
                }
                if (!AVActivity.isoutorincall) {
                    Intent intent = new Intent(mcontext, VoicemeetingActivity.class);
                    intent.putExtra("is_audio_conference", true);
                    intent.putExtra(Constants.AUDIO_PHONENUMBER, event.callnumber);
                    intent.putExtra("voicejid", event.objectedid);
                    Friend friend = FriendDao.getInstance().getMucFriendByUserId(event.objectedid, MyApplication.getInstance().getLoginUserId());
                    intent.putExtra("roomid", friend.getRoomId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    mcontext.startActivity(intent);
                }
            }

        }

    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void helloEventBus(MessageEventMeetinginviteForvideo event) {
        // Video version of the meeting join for code 9527. It opens Main with is_audio_conference
        // false and sivideomeet true, and passes the room and meeting ids under the keys "Roomid"
        // and "objid" rather than "roomid" and "voicejid".
        if (event.event == 9527) {
            if (!mSipManager.isSipOnline) {
                getSipConnect();
            }
            if (!AVActivity.isoutorincall) {
                Intent intent = new Intent(mcontext, Main.class);
                intent.putExtra("is_audio_conference", false);
                intent.putExtra(Constants.AUDIO_PHONENUMBER, event.callnumber);
                intent.putExtra("sivideomeet", true);
                Friend friend = FriendDao.getInstance().getMucFriendByUserId(event.objectedid, MyApplication.getInstance().getLoginUserId());
                Log.e("videonumber", event.callnumber + "---" + event.objectedid);
                intent.putExtra("Roomid", friend.getRoomId());
                intent.putExtra("objid", event.objectedid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mcontext.startActivity(intent);
            }
        }

    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void helloEventBus(MessageEvententerintovoicemeet event) {
        // Announces entry only for the meeting the voice screen currently holds. The null check
        // keeps a missing meetjid from throwing. The type 121 message goes to the meeting room,
        // not to a single user.
        if (VoicemeetingActivity.meetjid != null && VoicemeetingActivity.meetjid.equals(event.event)) {
            ChatMessage message = new ChatMessage();

            message.setType(121);
            message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
            message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
            message.setFromUserId(MyApplication.getInstance().getLoginUserId());
            message.setTimeSend(TimeUtils.sk_time_current_time());
            message.setObjectId(event.event);

            if (mCoreService != null) {
                mCoreService.sendMucChatMessage(event.event, message);
            }


        }


    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void helloEventBus(MessageEvententerintovideomeet event) {
        // Video counterpart: it sends a type 116 room message only when the open video meeting
        // matches the event's meeting id.
        if (AVActivity.isinvideocalljid != null && AVActivity.isinvideocalljid.equals(event.event)) {

            Log.e("test", "22222");
            ChatMessage message = new ChatMessage();

            message.setType(116);
            message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
            message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
            message.setFromUserId(MyApplication.getInstance().getLoginUserId());
            message.setTimeSend(TimeUtils.sk_time_current_time());
            message.setObjectId(event.event);
            if (mCoreService != null) {
                mCoreService.sendMucChatMessage(event.event, message);
            }


        }

    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void helloEventBus(MessageEventVoiceMeetingExitnumber event) {
        // Drops a member from the shared voice-meeting member list that the
        // MessageEventMuVoice_003 handler fills.
        SipConstans.SiP.mlist004.remove(event.voicejid);
        if (MainActivity.isSipback) {
            EventBus.getDefault().post(new MessageEventBackcancleMain(1));
        }
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void helloEventBus(MessageEventVideoMeetingExitnumber event) {
        // Drops a member from the shared video-meeting member list that the
        // MessageEventMuVoice_004 handler fills.
        SipConstans.SiP.mlist005.remove(event.voicejid);
        if (MainActivity.isSipback) {
            EventBus.getDefault().post(new MessageEventBackcancleMain(1));
        }
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void helloEventBus(MessageEventVoiceMeetingExit event) {
        if (MainActivity.isSipback) {
            EventBus.getDefault().post(new MessageEventBackcancleMain(1));
        }
        ChatMessage message = new ChatMessage();
        message.setType(122);
        message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        message.setFromUserId(MyApplication.getInstance().getLoginUserId());
        message.setTimeSend(TimeUtils.sk_time_current_time());
        message.setObjectId(event.voicejid);
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        if (mCoreService != null) {
            mCoreService.sendMucChatMessage(event.voicejid, message);
        }
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void helloEventBus(MessageEventVideoMeetingExit event) {
        if (MainActivity.isSipback) {
            EventBus.getDefault().post(new MessageEventBackcancleMain(1));
        }
        ChatMessage message = new ChatMessage();
        message.setType(117);
        message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        message.setFromUserId(MyApplication.getInstance().getLoginUserId());
        message.setTimeSend(TimeUtils.sk_time_current_time());
        message.setObjectId(event.voicejid);
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        if (mCoreService != null) {
            mCoreService.sendMucChatMessage(event.voicejid, message);
        }
    }

    /**
     * Registered only for invite events. The session state read from the engine drives the ring
     * tone, the vibration, the shared in-call flag and the incoming call screen.
     */
    public class CallStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e(tag, "call state:" + action);
            if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(action)) {
                Log.e(tag, "CallStateReceiver接收到的广播是:" + action);
                NgnInviteEventArgs args = intent.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
                if (args == null) {
                    Log.d("callstate", "Invalid event args");
                    return;
                }
                // The session is looked up by the id in the event. If it is gone, any running
                // vibration is stopped so that the repeating pattern does not continue.
                NgnAVSession session = NgnAVSession.getSession(args.getSessionId());
                if (session == null) {
                    vibrator.cancel();
                    return;
                }
                NgnInviteSession.InviteState callState = session.getState();
                Log.d("callstate", "Service:" + session.getMediaType());
                NgnEngine engine = NgnEngine.getInstance();
                Log.e(tag, "CallStateReceiver中callState是:" + callState);
                switch (callState) {
                    case INCALL: {
                        Log.e("sipop", "incall");
                        // The shared in-call flag set here blocks getSipDisconnect until a
                        // TERMINATED state or an unlisted state clears it.
                        SipConstans.SiP.isincall = true;
                        engine.getSoundService().stopRingTone();
                        vibrator.cancel();
                        break;
                    }
                    case INCOMING:
                        // An incoming call is shown only when none of the five call flags is set.
                        // Otherwise the call gets no screen, ring tone or vibration here.
                        if (!AVActivity.isoutorincall && !VoicemeetingActivity.isoutorincall && !AVActivityForPersonal.isoutorincall && !ChuangKouService.isoutorincall && !ChuangKouServiceFormeeting.isoutorincall) {
                            Log.e("sessiontype",session.getMediaType()+"");
                            // Audio calls open the personal call screen, and every other media
                            // type opens AVActivity. Only the audio path also stores the session,
                            // its id and the caller's friend record in the shared SipConstans
                            // fields.
                            if(session.getMediaType()== NgnMediaType.Audio){
                                Log.e("sipop", "INCOMINGAUdio");
                                intent = new Intent(context, AVActivityForPersonal.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("id", Long.toString(session.getId()));
                                //从远端 URI 中取出对方用户 id
                                String fromId = session.getRemotePartyUri().split(":")[1].split("@")[0];
                                intent.putExtra("user_object", FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), fromId));

                                SipConstans.SiP.personnal = Long.toString(session.getId());
                                SipConstans.SiP.personalfriend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), fromId);
                                SipConstans.SiP.personalsersion = session;

                                mcontext.startActivity(intent);
                                // The ring tone starts even in silent mode; only the vibration
                                // depends on isSlientMode.
                                engine.getSoundService().startRingTone();
                                if (!isSlientMode()) {
                                    // The pattern alternates a 1000 ms wait and 1000 ms of
                                    // vibration. Repeat index 0 restarts it from the beginning
                                    // until cancel() runs in INCALL, TERMINATED or the
                                    // null-session path.
                                    vibrator.vibrate(new long[]{1000, 1000, 1000, 1000}, 0);
                                }
                            }else {
                                Log.e("sipop", "INCOMINGVideo");
                                intent = new Intent(context, AVActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("id", Long.toString(session.getId()));
                                //从远端 URI 中取出对方用户 id
                                String fromId = session.getRemotePartyUri().split(":")[1].split("@")[0];

                                intent.putExtra("user_object", FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), fromId));

                                mcontext.startActivity(intent);
                                engine.getSoundService().startRingTone();
                                if (!isSlientMode()) {
                                    vibrator.vibrate(new long[]{1000, 1000, 1000, 1000}, 0);
                                }

                            }

                        }
                        break;
                    // REMOTE_RINGING, TERMINATING and NONE are listed cases, so they only log and
                    // leave the in-call flag unchanged instead of reaching default.
                    case REMOTE_RINGING: {
                        Log.e("sipop", "REMOTE_RINGING");
                        break;
                    }
                    case TERMINATING: {
                        Log.e("sipop", "TERMINATING");
                        break;
                    }
                    case NONE: {
                        Log.e("sipop", "none");
                        break;
                    }
                    case TERMINATED: {
                        // Clears the in-call flag and stops both the ring tone and the ring-back
                        // tone, along with the vibration.
                        SipConstans.SiP.isincall = false;
                        Log.e("sipop", "TERMINATED");
                        engine.getSoundService().stopRingTone();
                        engine.getSoundService().stopRingBackTone();
                        vibrator.cancel();
                        break;
                    }
                    default: {
                        // Any state not listed above also clears the in-call flag.
                        SipConstans.SiP.isincall = false;
                        Log.e("sipop", "default");
                        break;
                    }
                }
            }

        }
    }


    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void helloEventBus(MessageEventMuVoice_003 event) {
        if (!SipConstans.SiP.mlist004.contains(event.userid)) {
            if (VoicemeetingActivity.isvoiceincall) {
                // The id is added even when the meeting id check below fails, so the same id is
                // ignored the next time it arrives.
                SipConstans.SiP.mlist004.add(event.userid);
                if (VoicemeetingActivity.meetjid != null) {
                    Log.e("voice", "---888--");
                    if (VoicemeetingActivity.meetjid.equals(event.objid)) {
                        ChatMessage message = new ChatMessage();

                        message.setType(121);
                        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));

                        message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
                        message.setFromUserId(MyApplication.getInstance().getLoginUserId());
                        message.setTimeSend(TimeUtils.sk_time_current_time());

                        message.setObjectId(event.objid);

                        if (mCoreService != null) {
                            mCoreService.sendMucChatMessage(event.objid, message);
                        }
                        EventBus.getDefault().post(new MessageEventMuVoiceList(SipConstans.SiP.mlist004, event.content));
                    }

                }
            } else {
                // Reached only for an id that is not yet in the list while no voice call is
                // active; it empties the whole list.
                SipConstans.SiP.mlist004.clear();
            }
        }
    }

    @de.greenrobot.event.Subscribe(threadMode = de.greenrobot.event.ThreadMode.MainThread)
    public void helloEventBus(MessageEventMuVoice_004 event) {
        if (!SipConstans.SiP.mlist005.contains(event.userid)) {
            if (AVActivity.isinvideocall) {
                SipConstans.SiP.mlist005.add(event.userid);
                if (AVActivity.isinvideocalljid != null && AVActivity.isinvideocalljid.equals(event.objid)) {
                    ChatMessage message = new ChatMessage();
                    message.setType(116);
                    message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                    message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
                    message.setFromUserId(MyApplication.getInstance().getLoginUserId());
                    message.setTimeSend(TimeUtils.sk_time_current_time());
                    message.setObjectId(event.objid);
                    if (mCoreService != null) {
                        mCoreService.sendMucChatMessage(event.objid, message);
                    }
                    Log.e("test", "3333333");
                    EventBus.getDefault().post(new MessageEventMuVideoList(SipConstans.SiP.mlist005, event.content));
                }
            } else {
                SipConstans.SiP.mlist005.clear();
            }
        }
    }

    /**
     * Tears down in a fixed order. EventBus is unregistered first, then both receivers, and only
     * then is SIP unregistered. Because the registration receiver is already gone, the
     * UNREGISTRATION_OK reconnect cannot fire.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (callStateReceiver != null) {
            callStateReceiver.isOrderedBroadcast();
            callStateReceiver.isInitialStickyBroadcast();
            callStateReceiver.getDebugUnregister();
            mcontext.unregisterReceiver(callStateReceiver);
        }
        if (mSipBroadCastRecv != null) {
            mcontext.unregisterReceiver(mSipBroadCastRecv);
        }

        // Unregisters only when the SIP service reports itself registered.
        if (mSipManager != null && mSipManager.mSipService != null && mSipManager.mSipService.isRegistered()) {
            mSipManager.unregister();
        }
        isSipOnline = false;
        // Clearing the shared object and inited makes the next getInstance build and initialise a
        // fresh object.
        instance = null;
        inited = false;
    }

    public boolean isSlientMode() {
        // True only for RINGER_MODE_SILENT, so vibrate-only mode still counts as not silent and
        // the incoming-call vibration plays.
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT;
    }

    /**
     * 只有不在通话状态下才能挂断sip
     */
    public void getSipDisconnect() {
        // Refuses while the shared in-call flag is set, which the invite receiver sets on INCALL
        // and clears on TERMINATED or an unlisted state.
        boolean disconnectable = mSipManager != null && mSipManager.mSipService != null && !SipConstans.SiP.isincall;
        Log.e(tag, "++++++++++++++is sip disconnectable:" + disconnectable);
        if (disconnectable) {
            // If this unregister leads to an UNREGISTRATION_OK broadcast, the registration
            // receiver calls getSipConnect, which registers again whenever the user status is
            // still 6.
            mSipManager.unregister();
            isSipOnline = false;
        }
    }

}
