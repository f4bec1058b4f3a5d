/*
 * Group chat screen for one room. It loads the room's history from the local message table page by
 * page and falls back to the server when that table has nothing older. It builds outgoing messages
 * of every kind and hands them to the bound CoreService. It applies incoming messages, recalls,
 * deletions, read counts and translations to one list, mChatMessages, which the ChatContentView
 * draws. onCreate must succeed first: it resolves the room's Friend record, builds the views,
 * binds the service and registers the listeners and receivers that onDestroy later removes. Most
 * outgoing messages pass through sendMessage, which sets the encryption flag, applies the mute
 * check, stores the message, then uploads its file or sends it. Picker results, permission
 * callbacks, EventBus events and broadcasts all return to these same send and refresh paths.
 */
package com.zenbevel.ichat.ui.message;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.MessageUploadChatRecord;
import com.zenbevel.ichat.audio.NoticeVoicePlayer;
import com.zenbevel.ichat.audio_x.VoicePlayer;
import com.zenbevel.ichat.baiduai.MessageStatusRecogListener;
import com.zenbevel.ichat.baiduai.MyRecognizer;
import com.zenbevel.ichat.baiduai.StatusRecogListener;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.LoginRegisterResult;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.bean.TranslateBean;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.company.StructBeanNetInfo;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.ChatRecord;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.bean.message.ServiceBean;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.bean.redpacket.RedPacket;
import com.zenbevel.ichat.bean.redpacket.TransResultBean;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.call.Main;
import com.zenbevel.ichat.call.MessageEventMeeting;
import com.zenbevel.ichat.call.MessageEventMeetingForvideo;
import com.zenbevel.ichat.call.SipConstans;
import com.zenbevel.ichat.call.SipManager;
import com.zenbevel.ichat.call.VoicemeetingActivity;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.FileDataHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.UploadEngine;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.speech.VoiceRecorder;
import com.zenbevel.ichat.ui.MainActivity;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.circle.BasicInfoActivity;
import com.zenbevel.ichat.ui.circle.view.GoogleMapPickerActivity;
import com.zenbevel.ichat.ui.circle.view.MapPickerActivity;
import com.zenbevel.ichat.ui.collection.MyCollection;
import com.zenbevel.ichat.ui.dialog.CreateCourseDialog;
import com.zenbevel.ichat.ui.me.LocalVideoActivity;
import com.zenbevel.ichat.ui.me.redpacket.MucSendRedPacketActivity;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.DES;
import com.zenbevel.ichat.util.DeviceInfoUtil;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.Md5Util;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.video.ActivityCamera;
import com.zenbevel.ichat.video.MessageEventGpu;
import com.zenbevel.ichat.view.BottomDeleteWindow;
import com.zenbevel.ichat.view.ChatBottomView;
import com.zenbevel.ichat.view.ChatContentView;
import com.zenbevel.ichat.view.PullDownListView;
import com.zenbevel.ichat.view.SelectCardPopupWindow;
import com.zenbevel.ichat.view.SelectFileDialog;
import com.zenbevel.ichat.view.SelectRoomMemberPopupWindow;
import com.zenbevel.ichat.view.SelectWorkPopupWindow;
import com.zenbevel.ichat.view.TipDialog;
import com.zenbevel.ichat.volley.StringJsonObjectRequest;
import com.zenbevel.ichat.xmpp.CoreService;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.ProcessorService;
import com.zenbevel.ichat.xmpp.listener.ChatMessageListener;
import com.zenbevel.ichat.xmpp.listener.MucListener;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.selectphoto.SelectModel;
import com.zenbevel.selectphoto.intent.PhotoPickerIntent;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * The activity is itself the callback for the content view, the bottom input bar, the XMPP message
 * and room listeners, the member, card and work popups, the permission helper, text-to-speech
 * init, login failure, the ProcessorService filter and the bottom delete window, so each of those
 * components calls straight back into the methods below.
 */
public class MucChatActivity extends BaseActivity implements
        ChatContentView.MessageEventListener,
        ChatBottomView.ChatBottomListener,
        ChatMessageListener, MucListener,
        SelectRoomMemberPopupWindow.SendMemberListener, SelectCardPopupWindow.SendCardS, ChatContentView.ExcessFunctionListener, SelectWorkPopupWindow.SendWorkS,
        PermissionManagerUtil.PermissionGrantedListener,
        TextToSpeech.OnInitListener, LoginHelper.onLoginFailedListener, ProcessorService.FilterListener, BottomDeleteWindow.ClickEventListener {

    private Uri mNewPhotoUri;
    /**
     * Id of the room this screen shows, taken from the "userId" extra; it is the target of every
     * MUC send and is passed to the server as roomJid or roomId.
     */
    private String mUseId;
    private String mNickName;
    /**
     * Together with the friend's user id this forms per-room keys such as the "msg_" table name
     * and the "WAIT_SEND" draft preference key.
     */
    private String mLoginUserId;
    /**
     * Shared SIP manager; startAudioChat and startVideoChat register it on demand when it is not
     * yet online.
     */
    public SipManager sipManager;// sip对象
    private VoiceRecorder mVoiceRecorder;

    private ChatContentView mChatContentView;
    private ChatBottomView mChatBottomView;
    /**
     * The same list object is handed to ChatContentView in initView, so every add, remove or clear
     * here must be followed by one of the view's notify calls. Older pages are inserted at index 0
     * and new messages appended at the end, so index 0 holds the oldest shown message.
     */
    private List<ChatMessage> mChatMessages;
    private List<MediaItem> mMediaSelectedList;
    /**
     * Local record for this room, loaded in onCreate; its group status, room nickname and talk-ban
     * time drive the send checks, so the screen cannot work without it.
     */
    private Friend mFriend;
    /**
     * Set in onServiceConnected and cleared on disconnect and in onDestroy; sends made before the
     * binding completes have no service to go to.
     */
    private CoreService mService;
    private TipDialog tipDialog;
    /**
     * Draft restored in onResume; sendAt clears it when it contains "@" so the first @ request
     * after a restore does not open the member picker.
     */
    private String saveContent;
    /**
     * Per-room preference "SHOW_READ"+room id; when true every loaded message is flagged to show
     * its group read count.
     */
    private boolean showRead;
    private AudioManager mAudioManager;  //音量控制器
    private SelectRoomMemberPopupWindow mSelectRoomMemberPopupWindow;
    private SelectCardPopupWindow mSelectCardPopupWindow;
    private ImageView actionBarLeftImage;
    private TextView actionBarLeftTextView;
    private TextView tvTittle;
    /**
     * Room id from the Friend record, distinct from mUseId; used for room member lookups, the @
     * picker and the meeting-number and call requests.
     */
    private String roomId;
    /**
     * Read from extras with a default of true; it gates joinMucChat and must equal the isGroup
     * flag of an incoming message for onNewMessage to accept it.
     */
    private boolean isGroupChat;
    /**
     * When non-null, sendNoticeJoinNewFriend posts one notice message and then sets it to null so
     * the notice is sent once.
     */
    private String[] noticeFriendList;
    /**
     * One-shot search jump: when set, the next loadDatas shows the result of searchChatMessage for
     * msearch_id instead of the normal page, then clears the flag.
     */
    private boolean issearch;
    private long msearch_id = 0;
    /**
     * Also set when no Friend record exists; onKeyDown, onPause and onDestroy check it so that
     * teardown does not touch objects that were never created or registered.
     */
    private boolean isError = false;//是否上面的操作出错
    private String mLoginNickName;
    /**
     * Both meeting numbers are filled by getVoicemeetingId; while they are null, starting a call
     * only shows a toast.
     */
    private String callnumber;// 语音会议号
    private String callnumbervideo;// 视频会议号
    /**
     * Share fields are filled from the intent in sendShareMessage; the path may hold several paths
     * joined by "-----".
     */
    private String shareFilePath = "";
    private String shareFileType = "";
    private String cardUserId = "";
    private LinearLayout vTitleRightLayout;
    private ImageView vTitleRightMore;
    /**
     * Both are written by login before it builds the login request.
     */
    private User mLastLoginUser;
    private int mOldLoginStatus;

    private static final String CHAT_TYPE = "Chat";
    /**
     * Request codes for startActivityForResult; 13 is used as a literal for the red packet screen
     * and 256 for the favourites screen.
     */
    private final static int REQUEST_CODE_PICK_PHOTO = 2;
    private final static int REQUEST_CODE_SELECT_VIDE0 = 3;
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private static final int REQUEST_CODE_SELECT_Locate = 5;
    /**
     * Same value as REQUEST_CODE_CAPTURE_PHOTO, but it arrives through onRequestPermissionsResult
     * rather than onActivityResult, so the two do not collide.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 1;
    private static final int SEND_MYCOLLECTION_CODE = 256;
    /**
     * Either "Share" or "SendCard" from the intent; each handler resets it to "" after use so the
     * next onStart does not send the same content again.
     */
    private String chatType;
    private static final String SEND_CARD = "SendCard";
    private static final String SHARE_TYPE = "Share";
    /**
     * Created in onCreate before initRecogParams, because the recognizer listener receives this
     * reference; every message it gets goes to handleMsg.
     */
    protected Handler handler;
    /**
     * Records whether the camera or the gallery was asked for, so onTakePhotosPermissionSuccess
     * knows which one to open once permission is granted.
     */
    private int clickImageValue = 0;
    private static final int CLICK_CAMERA = 4096;
    private static final int CLICK_PHOTOS = 8192;
    /**
     * Gate for footer loads: cleared when a filter request starts and set again by
     * refreshAfterFilterMessage or footerFinish, so only one footer request is in flight.
     */
    private boolean isCanLoad = true;


    private String TAG = "MucChatActivity+++++++++";

    /**
     * Binding to CoreService, made at the end of onCreate and undone in onDestroy.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Joins the room as soon as the service is available, passing the login nickname and
            // the Friend's last send time read fresh from the database.
            mService = ((CoreService.CoreServiceBinder) service).getService();
            if (mService != null && isGroupChat) {
                Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, mUseId);
                mService.joinMucChat(mUseId, mLoginNickName, friend.getTimeSend());
            }
            // Clears any pending notification for this room because the user is now looking at it.
            mService.removeNotification(mFriend.getUserId());
        }
    };

    /**
     * Only the error callback acts: it shows a recognition-failed toast; audio data and start or
     * end events are ignored.
     */
    private final VoiceRecorder.Callback mVoiceCallback = new VoiceRecorder.Callback() {
        @Override
        public void onVoiceError() {
            super.onVoiceError();
            ToastUtil.showToast(MucChatActivity.this, InternationalizationHelper.getString("JX_failed_recognize"));
        }

        @Override
        public void onVoice(byte[] data, int size) {

        }

        @Override
        public void onVoiceEnd() {

        }

        @Override
        public void onVoiceStart() {

        }
    };

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both super.onCreate and setContentView run before the error checks, so an early return
        // still leaves a valid but empty screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        // A saved Bundle takes priority; on a fresh start the intent extras are read through the
        // same code path.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                savedInstanceState = getIntent().getExtras();
            }
        }
        if (savedInstanceState != null) {
            mUseId = savedInstanceState.getString("userId");
            mNickName = savedInstanceState.getString("nickName");
            isGroupChat = savedInstanceState.getBoolean("isGroupChat", true);
            noticeFriendList = savedInstanceState.getStringArray(Constants.GROUP_JOIN_NOTICE);
            // These extras come straight from getIntent even when a saved Bundle was used, so a
            // recreated activity still sees its original search, forward, share and card requests.
            issearch = getIntent().getBooleanExtra("isserch", false);
            if (issearch) {
                msearch_id = getIntent().getLongExtra("jilu_id", 0);
            }
            instantMessageId = getIntent().getStringExtra("messageId");
            chatType = getIntent().getStringExtra("ChatType");
            cardUserId = getIntent().getStringExtra("IdOfContact");
        }

        // Cleared while this screen is open; onDestroy sets it back to true, even on the error
        // path.
        MyApplication.getInstance().isChatClick = false;
        // Without a room id or nickname the method returns without finish and without registering
        // anything; isError tells the other lifecycle methods to skip their teardown.
        if ((TextUtils.isEmpty(mUseId)) || (TextUtils.isEmpty(mNickName))) {
            isError = true;
            return;
        }

        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        mLoginNickName = MyApplication.getInstance().getLoginUser().getNickName();

        // 获取聊天实体
        mFriend = FriendDao.getInstance().getFriend(mLoginUserId, mUseId);
        // No local record for the room means nothing can be shown or sent, so the screen closes
        // after a toast.
        if (mFriend == null) {
            isError = true;
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("JX_app_is_error"));
            finish();
            return;
        }
        roomId = mFriend.getRoomId();
        sipManager = SipManager.getInstance();
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Downloads for this screen go under the app directory, then the login user id, then the
        // standard music directory.
        Downloader.getInstance().init(MyApplication.getInstance().mAppDir + File.separator + mLoginUserId + File.separator + Environment.DIRECTORY_MUSIC);
        // initView needs mFriend and runs before bindService, so onServiceConnected always finds
        // the views and the Friend record in place.
        initView();
        // 初始化完毕后绑定服务
        bindService(CoreService.getIntent(), mConnection, Context.BIND_AUTO_CREATE);

        // Registers for incoming messages, send-state changes and room events; onDestroy removes
        // both listeners.
        ListenerManager.getInstance().addChatMessageListener(this);
        ListenerManager.getInstance().addMucListener(this);
        EventBus.getDefault().register(this);
        // Receiver for read counts, recalls, single deletions, translations, chat updates and
        // member removal; it is registered as not exported and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenbevel.ichat.action.CHANGE_MESSAGE_STATE");
        filter.addAction("MSG_BACK");
        filter.addAction(Constants.CHAT_MESSAGE_DELETE_ACTION);
        filter.addAction("chat_message_lang_translate");
        filter.addAction("com.zenbevel.ichat.action.msg_chat_update");
        filter.addAction("TYPE_DELETE_MEMBER");
        SystemUtil.registerNotExported(this, broadcastReceiver, filter);

        // Registers the second receiver, for new-member and join notices.
        regriest();

        // Grant callbacks from this helper arrive in the on...PermissionSuccess methods below.
        permissionManagerUtil = new PermissionManagerUtil(this, this);
        initPopup();
        bottomDeleteWindow = new BottomDeleteWindow(this);
        bottomDeleteWindow.setClickEventListener(this);

        // Every recognizer message is forwarded to handleMsg on the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };

        // Marks the room's messages as read and posts an event so other screens can refresh their
        // unread badges.
        if (mFriend != null) {
            FriendDao.getInstance().markUserMessageRead(mLoginUserId, mFriend.getUserId());
            EventBus.getDefault().post(new MessageEventHongdian(123));
        }
        // Must run after the handler is created, because the listener it builds keeps a reference
        // to handler; called earlier it would receive null.
        initRecogParams();


        // Language tag sent with text messages, for example "en-US"; translateLang later keeps
        // only the part before "-".
        curLangType = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        // Asks ProcessorService for a filtered message list; the answer arrives in
        // refreshAfterFilterMessage and replaces the list that initView loaded.
        filterMessageByService(false);
    }


    private String instantMessageId;
    private ChatMessage collectionMessage;
    private PermissionManagerUtil permissionManagerUtil;

    private BottomDeleteWindow bottomDeleteWindow;

    protected MyRecognizer myRecognizer;

    private PopupWindow showAudioPopup;
    private StatusRecogListener listener;
    private Map<String, Object> params;

    private String curLangType;
    //默认当前的语言

    private void filterMessageByService(boolean isFooterLoad) {
        ProcessorService.setFilterListener(this);
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActionList(Arrays.asList("MUC_CHAT_FILTER"));
        serviceBean.setChatUserId(mFriend.getUserId());
        serviceBean.setFooterLoad(isFooterLoad);
        Intent intent = new Intent(this, ProcessorService.class);
        intent.putExtra("service_bean", serviceBean);
        startService(intent);
    }


    /**
     * Builds the popup that shows recognized speech, with cancel and send buttons. It is created
     * once in onCreate and shown by showRecognizer or onAudioPermissionSuccess.
     */
    private void initPopup() {
        View view = getLayoutInflater().inflate(R.layout.popup_showaudiodialog, null);
        showAudioPopup = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        showAudioPopup.setFocusable(false);
        // A background drawable is set so the popup window handles its own background and touches.
        showAudioPopup.setBackgroundDrawable(new BitmapDrawable());
        showAudioPopup.setOutsideTouchable(false);
        showAudioPopup.setTouchable(true);
        // On every dismissal the text is cleared and the hint restored, so the next session starts
        // empty. Outside China the raw voice recorder is also stopped here.
        showAudioPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                audioContent.setText("");
                audioContent.setHint(InternationalizationHelper.getString("JX_is_distinguishing") + "...");
                if (!MyApplication.getInstance().getLocationHelper().isInChina()) {
                    stopVoiceRecorder();
                }
            }
        });

        audioContent = (TextView) view.findViewById(R.id.speekcontent);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView send = (TextView) view.findViewById(R.id.submit);
        cancel.setText(InternationalizationHelper.getString("JX_Cencal"));
        send.setText(InternationalizationHelper.getString("JX_Send"));
        audioContent.setHint(InternationalizationHelper.getString("JX_is_distinguishing") + "...");

        cancel.setOnClickListener(onAudioClick);
        send.setOnClickListener(onAudioClick);
    }


    /**
     * Only in China are recognizer parameters and the status listener prepared; elsewhere params
     * stays empty and listener stays null, and the VoiceRecorder path is used instead.
     */
    private void initRecogParams() {
        params = new LinkedHashMap<String, Object>();
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            //国内的话，通过百度语音识别
            params.put("accept-audio-volume", false);
            listener = new MessageStatusRecogListener(handler);
        }
    }

    /**
     * @param message 识别引擎的消息
     */
    protected void handleMsg(Message message) {
        if (message.obj == null) {
            return;
        }

        String result = (String) message.obj;
        System.out.println("当前内容： " + result);
        switch (message.what) {
            case 256:
                inputContent = result;
                break;
            case 512:
                audioContent.setText(result);
                break;
            case 768:
                break;
            case 1024:
                ToastUtil.showToast(this, InternationalizationHelper.getString("JX_failed_recognize"));
                Log.e("recognize", result);
                if (showAudioPopup.isShowing()) {
                    showAudioPopup.dismiss();
                }
                break;
            case 1280:
                break;
            default:
                ToastUtil.showToast(this, result);
                break;
        }
    }


    /**
     * Each start releases any previous recognizer and builds a new one from listener and params,
     * so only one recognizer is active at a time. Outside China it does nothing.
     */
    private void startRecognize() {
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            //国内的话，通过百度语音识别
            if (myRecognizer != null) {
                myRecognizer.release();
                myRecognizer = null;
            }
            myRecognizer = new MyRecognizer(this, listener);
            myRecognizer.start(params);
        }
    }


    /**
     * Stops an existing recorder before creating a new one, so repeated starts never leave two
     * recorders running.
     */
    private void startVoiceRecorder() {
        if (mVoiceRecorder != null) {
            mVoiceRecorder.stop();
        }
        mVoiceRecorder = new VoiceRecorder(mVoiceCallback);
        mVoiceRecorder.start();
    }

    /**
     * Nulls the field after stopping, so a second call, for example from onDestroy after the popup
     * closed, does nothing.
     */
    private void stopVoiceRecorder() {
        if (mVoiceRecorder != null) {
            mVoiceRecorder.stop();
            mVoiceRecorder = null;
        }
    }


    /**
     * Handles the popup buttons: submit sends the trimmed recognized text through sendText, which
     * ignores empty text, and both buttons close the popup.
     */
    View.OnClickListener onAudioClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    showAudioPopup.dismiss();
                    break;
                case R.id.submit:
                    String audioContentText = audioContent.getText().toString().trim();
                    sendText(audioContentText);
                    showAudioPopup.dismiss();
                    break;
            }
        }
    };
    private TextView audioContent;
    private String inputContent;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_RECORD_AUDIO_PERMISSION:
                if (permissions.length == 1 &&
                        grantResults.length == 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startVoiceRecorder();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onInit(int i) {
        System.out.print("tts 回调");
        if (i == TextToSpeech.SUCCESS) {
            System.out.println("成功");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userId", mUseId);
        outState.putString("nickName", mNickName);
        outState.putBoolean("isGroupChat", isGroupChat);
    }

    /**
     * Builds the message list before inflating the content stub, because ChatContentView receives
     * the list in setData. Pulling down loads older local pages with loadDatas(false, 1), which
     * can fall back to the server. Pulling up asks ProcessorService for newer data while isCanLoad
     * allows it. The first local page is loaded with netSingle true, so an empty local table does
     * not trigger a server request on first open.
     */
    private void initView() {
        mChatMessages = new ArrayList<>();
        ViewStub vsContent = (ViewStub) findViewById(R.id.viewstub_content);
        vsContent.inflate();
        initActionBar();
        mChatContentView = (ChatContentView) findViewById(R.id.chat_content_view);
        mChatContentView.setToUserId(mUseId);
        mChatContentView.setData(mChatMessages);
        mChatContentView.setMessageEventListener(this);
        mChatContentView.setRoomNickName(mFriend.getRoomMyNickName());
        mChatContentView.setRefreshListener(new PullDownListView.RefreshingListener() {
            @Override
            public void onHeaderRefreshing() {
                loadDatas(false, 1);
            }

            @Override
            public void onFooterRefreshing() {
                //上拉刷新
                if (isCanLoad) {
                    isCanLoad = false;
                    filterMessageByService(true);
                }
            }
        });
        mChatContentView.set_is_group(true);
        mChatContentView.setExcessFunctionListener(this);

        mChatBottomView = (ChatBottomView) findViewById(R.id.chat_bottom_view);
        mChatBottomView.setChatBottomListener(this);
        mChatBottomView.setGroup(true);
        mChatContentView.updateMyBalance();
        FriendDao.getInstance().markUserMessageRead(mLoginUserId, mUseId);
        showRead = PreferenceUtils.getBoolean(mContext, "SHOW_READ" + mUseId, false);
        //第一次从本地加载数据
        loadDatas(true, 2);
        // Fetches this user's room membership to obtain the audio and video meeting numbers used
        // by the call buttons.
        getVoicemeetingId();
    }

    @Override
    public void refreshAfterFilterMessage(boolean isFooterLoad, List<ChatMessage> chatMessages) {
        isCanLoad = true;
        if (!isFooterLoad) {
            List<ChatMessage> listtemp = new ArrayList<>();
            for (ChatMessage message : chatMessages) {
                listtemp.add(0, message);
            }
            mChatMessages.clear();
            mChatMessages.addAll(listtemp);
            mChatContentView.setChatMessageList(mChatMessages);
            mChatContentView.notifyDataSetInvalidated(true);
        }
    }

    @Override
    public void footerFinish(String msg) {
        isCanLoad = true;
        mChatContentView.stopLoadNewData();
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void bottomDeleteClick() {
        //执行删除操作
        List<ChatMessage> datas = mChatContentView.getSelectedPositionList();
        List<String> longs = new ArrayList<>();
        for (ChatMessage chatMessage : datas) {
            longs.add(chatMessage.getPacketId());
        }
        mChatMessages.removeAll(datas);
        String tbName = "msg_" + mLoginUserId + mFriend.getUserId();
        ChatMessageDao.getInstance().deleteRecordsByColumnName(tbName, "packetId", longs);
        //网络删除并更新本地数据
        deleteMessageListFromServer(longs);

        mChatContentView.showDeleteBtn(false);
        mChatContentView.clearSelectedPositionList();
        mChatContentView.notifyDataSetChanged();
        bottomDeleteWindow.dismiss();

        actionBarLeftTextView.setVisibility(View.GONE);
        actionBarLeftImage.setVisibility(View.VISIBLE);
    }

    /**
     * Server deletion goes through ProcessorService with action "MUC_CHAT_DELETE"; the ids are
     * sent as one JSON array string, for example ["p1","p2"].
     */
    private void deleteMessageListFromServer(List<String> longMessageId) {
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActionList(Arrays.asList("MUC_CHAT_DELETE"));
        serviceBean.setMessageIdList(JSON.toJSONString(longMessageId));
        serviceBean.setRoomJid(mFriend.getUserId());
        Intent intent = new Intent(this, ProcessorService.class);
        intent.putExtra("service_bean", serviceBean);
        startService(intent);
    }

    private long mMinId = 4070880000l;         // 聊天页面最上方消息的ID,从比最新消息大的值开始获取
    private int mPageSize = 20;
    private boolean mHasMoreData = true;

    /**
     * Loads one page of older messages from the local table. The time bound mMinId is the send
     * time of the oldest shown message, or, when nothing is shown, the newest stored send time
     * plus 2 (or the current time when there is none). Each message is inserted at the front, so
     * the page lands above the existing rows. Rows with deleted == 1 are skipped, and encrypted
     * content is decrypted first. With nothing found and netSingle false, the server is asked
     * instead through getNetSingle.
     */
    private void loadDatas(boolean netSingle, int type) {// type 1 表示下拉刷新 ， 2表示首次加载
        if (mChatMessages.size() > 0) {
            mMinId = mChatMessages.get(0).getTimeSend();   // 使用用来显示的Message集合去获取最上方的（也就是最小的）时间
        } else {
            ChatMessage chatMessage = ChatMessageDao.getInstance().getLastChatMessage(mLoginUserId, mFriend.getUserId());

            if (chatMessage != null) {
                if (chatMessage.getTimeSend() != 0) {
                    mMinId = chatMessage.getTimeSend() + 2;
                } else {
                    mMinId = TimeUtils.sk_time_current_time();
                }
            } else {
                mMinId = TimeUtils.sk_time_current_time();
            }
        }

        List<ChatMessage> chatMessages = ChatMessageDao.getInstance().
                getSingleChatMessages(mLoginUserId, mFriend.getUserId(), mMinId, mPageSize);

        // A pending search replaces the normal page once; issearch is cleared so later refreshes
        // page normally.
        if (issearch) {
            chatMessages = ChatMessageDao.getInstance().
                    searchChatMessage(mLoginUserId, mFriend.getUserId(), msearch_id);
            issearch = false;
        }

        if (chatMessages != null && chatMessages.size() > 0) {
            long times = System.currentTimeMillis() / 1000;
            for (int i = 0; i < chatMessages.size(); i++) {
                ChatMessage chatMessage = chatMessages.get(i);
                decryptDES(chatMessage);
                if (chatMessage.getDeleted() == 1) {
                    continue;
                }

                if (showRead) {
                    chatMessage.setShowMucRead(showRead);
                }

                mChatMessages.add(0, chatMessage);
            }


            mChatContentView.setChatMessageList(mChatMessages);
            // A pull-down refresh passes the page size so the view can keep its position; a first
            // load passes the whole list size.
            if (type == 1) {
                mChatContentView.notifyDataSetInvalidated(chatMessages.size());
            } else if (type == 2) {
                mChatContentView.notifyDataSetInvalidated(mChatMessages.size());
            }

            mChatContentView.headerRefreshingCompleted();
            // Once the server reported no more history, pull-down refresh is turned off.
            if (!mHasMoreData) {
                mChatContentView.setNeedRefresh(false);
            }
        } else {
            if (!netSingle) {
                // 获取更多网络请求
                getNetSingle();
            }
        }
    }

    //保存会话界面
    protected void onSaveContent() {
        //输入框内容
        String content = mChatBottomView.getmChatEdit().getText().toString();
        content = content.trim();
        if (TextUtils.isEmpty(content.replaceAll("\\s", "").replaceAll("\\n", ""))) {
            if (XfileUtils.isNotEmpty(mChatMessages)) {
                ChatMessage chatMessage = mChatMessages.get(mChatMessages.size() - 1);
                String nickName = "";
                if (TextUtils.isEmpty(chatMessage.getFromUserName())) {
                    nickName = "";
                } else {
                    nickName = chatMessage.getFromUserName() + " : ";
                }
                FriendDao.getInstance().updateFriendContent(mLoginUserId, mFriend.getUserId(),
                        nickName + chatMessage.getContent(),
                        chatMessage.getType(), chatMessage.getTimeSend());
            } else {
                FriendDao.getInstance().updateFriendContent(mLoginUserId, mFriend.getUserId(), "", 1, 0);
            }
        } else {
            FriendDao.getInstance().updateFriendContent(mLoginUserId, mFriend.getUserId(),
                    "&8824" + content, 1, TimeUtils.sk_time_current_time());
        }

        // 保存到本地，下次打开该聊天界面时还原输入内容
        PreferenceUtils.putString(mContext, "WAIT_SEND" + mFriend.getUserId() + mLoginUserId, content);
    }

    /**
     * The order matters: the summary is saved before the broadcast so listeners that refresh the
     * conversation list read the new value, and finish comes last.
     */
    private void doBack() {
        onSaveContent();
        MsgBroadcast.broadcastMsgUiUpdate(mContext);
        finish();
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    @Override
    protected boolean onHomeAsUp() {
        doBack();
        return true;
    }

    /**
     * 通过onKeyDown来响应按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isError) {
            return super.onKeyDown(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                //调高声音
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                //降低声音
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Sends the "new friend joined" notice one second later and then clears noticeFriendList, so
     * the notice is sent only once however many times this is called.
     */
    private void sendNoticeJoinNewFriend() {
        if (noticeFriendList != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final String content = InternationalizationHelper.getString("NEW_FRIEND_CHAT");
                    sendNotice(content);
                    noticeFriendList = null;
                }
            }, 1000);
        }
    }

    /**
     * Notices use type 10 and, like other sends, are shown at once and then handed to sendMessage,
     * which may remove them again if the user is muted.
     */
    private void sendNotice(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(10);
        chatMessage.setContent(content);
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        mChatMessages.add(chatMessage);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(chatMessage);
    }

    /**
     * 分享文件的消息(图片，视频发送)
     *
     * @param intent
     */
    private void sendShareMessage(Intent intent) {
        if (TextUtils.isEmpty(chatType) || !SHARE_TYPE.equals(chatType)) {
            instantChatMessage();
            return;
        }
        // Cleared first so a later onStart or onNewIntent does not share the same files again.
        chatType = "";
        shareFilePath = intent.getStringExtra("FilePath");
        shareFileType = intent.getStringExtra("FileType");
        String userId = intent.getStringExtra("userId");
        // mFriend is replaced by the record named in the share intent, so the share target decides
        // which room the files go to.
        mFriend = FriendDao.getInstance().getFriend(mLoginUserId, userId);
        File file;
        if (!TextUtils.isEmpty(shareFilePath) && !TextUtils.isEmpty(shareFileType)) {
            List<String> myList = Arrays.asList(shareFilePath.split("-----"));
            List<String> listPath = new ArrayList<>();
            listPath.addAll(myList);
            String suffix = shareFileType.substring(0, shareFileType.indexOf("/"));
            // Text after the last "." of the whole path string; the document branch below matches
            // it by substring, so "docx", "pptx" and "xlsx" are also accepted.
            String path = shareFilePath.substring(shareFilePath.lastIndexOf(".") + 1, shareFilePath.length());

            if ("image".equals(suffix)) {
                for (String s : listPath) {
                    file = new File(s);
                    giveLuban(file);
                }
                shareFilePath = "";
                listPath.clear();
            } else if ("video".equals(suffix)) {
                for (String s : listPath) {
                    file = new File(s);
                    sendVideo(file);
                }
                shareFilePath = "";
                listPath.clear();
            } else if ("text/plain".equals(shareFileType) && (shareFilePath.contains("http"))) {
                sendWebShare(shareFilePath);
                shareFilePath = "";
            } else if (path.contains("doc") || path.contains("ppt") || path.contains("xl") || path.contains("txt") || path.contains("json") || path.contains("pdf") || path.contains("log")) {
                file = new File(shareFilePath);
                sendFile(file);
            } else if ("*".equals(suffix)) {
                ToastUtil.showToast(this, InternationalizationHelper.getString("Photos_and_videos_cannot_be_shared_at_the_same_time"));
            } else {
                ToastUtil.showToast(this, InternationalizationHelper.getString("Unknown_file_type"));
            }
        } else {
            ToastUtil.showToast(this, InternationalizationHelper.getString("getting_the_target_file_to_fail"));
        }
    }

    /**
     * Sends a shared web link as a type 50 message one second later; an empty or null payload
     * sends nothing.
     */
    public void sendWebShare(final String shareWebJson) {
        if (shareWebJson != null && !"".equals(shareWebJson) && shareWebJson.length() > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setType(50);
                    chatMessage.setFromUserName(mLoginNickName);
                    chatMessage.setFromUserId(mLoginUserId);
                    chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                    chatMessage.setContent(shareWebJson);
                    mChatMessages.add(chatMessage);
                    mChatContentView.notifyDataSetInvalidated(true);
                    sendMessage(chatMessage);
                }
            }, 1000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        sendShareMessage(getIntent());
        sendNoticeJoinNewFriend();
        sendCardFromBasicInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        chatType = intent.getStringExtra("ChatType");
        sendShareMessage(intent);
    }

    /**
     * When opened to send a contact card, waits one second, then sends a card for every friend
     * whose user id equals cardUserId.
     */
    private void sendCardFromBasicInfo() {
        if (SEND_CARD.equals(chatType)) {
            chatType = "";
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<Friend> friend = FriendDao.getInstance().getAllFriends(MyApplication.getInstance().getLoginUserId());
                    for (Friend friend1 : friend) {
                        if (friend1.getUserId().equals(cardUserId)) {
                            sendCard(friend1);
                        }
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        saveContent = PreferenceUtils.getString(mContext, "WAIT_SEND" + mFriend.getUserId() + mLoginUserId, "");
        if (!TextUtils.isEmpty(saveContent)) {
            //恢复之前的输入状态
            CharSequence charSequence = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(saveContent).replaceAll("\n", "\r\n"), true);
            if (saveContent.contains("@")) {
                mChatBottomView.getmChatEdit().setText(charSequence + ",");
            } else {
                mChatBottomView.getmChatEdit().setText(charSequence);
            }
        }
        if (mAudioManager != null) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        // On the error path only the base class runs.
        if (isError) {
            super.onPause();
            return;
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().isChatClick = true;
        if (isError) {
            return;
        }
        EventBus.getDefault().unregister(this);
        if (mChatBottomView != null) {
            // Stops any recording still in progress, then releases the video and voice players,
            // listeners, the service binding and both receivers.
            mChatBottomView.recordCancel();
        }
        JCMediaManager.instance().releaseMediaPlayer();
        VoicePlayer.instance().stop();
        ListenerManager.getInstance().removeChatMessageListener(this);
        ListenerManager.getInstance().removeMucListener(this);
        mService = null;
        unbindService(mConnection);
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(notice_broadcastReceiver);
        // Mirrors initRecogParams: in China the recognizer is released, elsewhere the voice
        // recorder is stopped.
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            //国内的话，通过百度语音识别
            if (myRecognizer != null) {
                myRecognizer.release();
                myRecognizer = null;
            }
        } else {
            stopVoiceRecorder();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////ChatContentView//////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onMyAvatarClick() {
        // Profile pages open only while the "CANSEE" preference, default true, allows it.
        if (PreferenceUtils.getBoolean(this, "CANSEE", true)) {
            // 跳转至个人资料
            Intent intent = new Intent(mContext, BasicInfoActivity.class);
            intent.putExtra("userId", mLoginUserId);
            startActivity(intent);
        }
    }

    @Override
    public void onFriendAvatarClick(String userId) {
        if (PreferenceUtils.getBoolean(this, "CANSEE", true)) {
            // 跳转至个人资料
            Intent intent = new Intent(mContext, BasicInfoActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }

    @Override
    public void onNickNameClick(String name) {

    }

    //长按头像添加@
    @Override
    public void LongAvatarClick(ChatMessage chatMessage) {
        String content = mChatBottomView.getmChatEdit().getText().toString() + "@" + chatMessage.getFromUserName() + " ";
        atUserid.add(chatMessage.getFromUserId());
        SpannableString spannableString = matcherSearchTitle(Color.parseColor("#6699FF"), content, content);
        mChatBottomView.getmChatEdit().setText(spannableString);
    }

    @Override
    public void onEmptyTouch() {
        // 关闭键盘,表情以及扩展
        mChatBottomView.reset();
    }

    // 重新发送
    @Override
    public void onSendAgain(ChatMessage chatMessage) {
        if (chatMessage.getType() == 2 ||
                chatMessage.getType() == 3 ||
                chatMessage.getType() == 6 ||
                chatMessage.getType() == 9
                ) {// 图片、语音、视频和文件需要先上传
            if (!chatMessage.isUpload()) {
                UploadEngine.uploadImFile(mUseId, chatMessage, mUploadResponse);
            } else {
                encryptMessage(chatMessage);
                send(chatMessage);
            }
        } else {
            encryptMessage(chatMessage);
            send(chatMessage);
        }
    }

    //群主消息撤回回调
    @Override
    public void onMessageBack(ChatMessage chatMessage, int position) {
        DialogHelper.showMessageProgressDialog(MucChatActivity.this,
                InternationalizationHelper.getString("MESSAGE_REVOCATION"));
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).
                getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageId", chatMessage.getPacketId());
        params.put("roomJid", mUseId);
        params.put("type", "2");
        params.put("delete", "2");
        HttpUtils.get().url(mConfig.USER_DEL_CHATMESSAGE)
                .params(params)
                .build()
                .execute(new IChatListCallBack<StructBeanNetInfo>(StructBeanNetInfo.class) {

                    @Override
                    public void onResponse(ArrayResult<StructBeanNetInfo> result) {
                        DialogHelper.dismissProgressDialog();
                        JCMediaManager.instance().releaseMediaPlayer();
                        VoicePlayer.instance().stop();
                        ChatMessageDao.getInstance().updateMessageBack(mLoginUserId, mFriend.getUserId(), chatMessage.getPacketId(), "你");
                        mChatMessages.get(position).setContent(InternationalizationHelper.getString("JX_AlreadyWithdraw"));
                        mChatMessages.get(position).setType(10);
                        mChatContentView.notifyDataSetInvalidated();
                        // 向群内发送撤回消息

                        ChatMessage recallMessage = new ChatMessage();
                        recallMessage.setType(XmppMessage.TYPE_202_MSG_RECALL_MY);
                        recallMessage.setContent(chatMessage.getPacketId());
                        recallMessage.setFromUserId(mLoginUserId);
                        recallMessage.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
                        recallMessage.setTimeSend(TimeUtils.sk_time_current_time());
                        mService.sendMucChatMessage(mUseId, recallMessage);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(MucChatActivity.this);
                    }

                });
    }

    @Override
    public void onMessageClick(ChatMessage chatMessage) {

    }

    @Override
    public void onMessageLongClick(ChatMessage chatMessage) {

    }

    @Override
    public void onCallListener(int videoFlag, ChatMessage chatMessage) {

    }

    @Override
    public void onErrorCode(int error) {

    }

    @Override
    public void onInputState() {

    }

    @Override
    public void onMultiSelect() {
        //显示取消按钮和底部删除栏
        actionBarLeftImage.setVisibility(View.GONE);
        actionBarLeftTextView.setVisibility(View.VISIBLE);
        bottomDeleteWindow.showAtLocation((View) findviewById(R.id.root_view), Gravity.BOTTOM, 0, 0);
    }

    private void send(ChatMessage chatMessage) {
        // Sends to the room through the bound service; it requires onServiceConnected to have run.
        mService.sendMucChatMessage(mUseId, chatMessage);
    }

    /**
     * Common send path. The encryption flag comes from the "isEncrypt" preference: "true" gives 1,
     * null or "false" gives 0. A muted user's message is removed from the list again and nothing
     * is saved. Otherwise the message gets a new packet id, is marked as the user's own, takes the
     * room nickname, and is saved before sending. Types 2, 3, 6 and 9 are uploaded first unless
     * already uploaded or sent from favourites. isSendCollection is reset at the end, so it only
     * affects one message.
     */
    private void sendMessage(ChatMessage chatMessage) {
        String isEncrypt = PreferenceUtils.getString(this, "isEncrypt");
        if (isEncrypt == null) {
            chatMessage.setIsEncrypt(0);
        } else if (isEncrypt.equals("true")) {
            chatMessage.setIsEncrypt(1);
        } else if (isEncrypt.equals("false")) {
            chatMessage.setIsEncrypt(0);
        }
        // Mute check in seconds: with an empty mRommTime the Friend's talk time counts, for
        // example a talk time of now plus 60 blocks the next minute. Otherwise the entry under
        // login id + room id decides.
        if (MyApplication.mRommTime != null && MyApplication.mRommTime.size() == 0
                && mFriend != null && mFriend.getRoomTalkTime() > System.currentTimeMillis() / 1000) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("HAS_BEEN_BANNED"));
            mChatMessages.remove(chatMessage);
            mChatContentView.notifyDataSetInvalidated(true);
            return;
        } else if (MyApplication.mRommTime.containsKey(mLoginUserId + mFriend.getUserId())) {
            if (MyApplication.mRommTime.get(mLoginUserId + mFriend.getUserId()) > System.currentTimeMillis() / 1000) {
                ToastUtil.showToast(mContext, InternationalizationHelper.getString("HAS_BEEN_BANNED"));
                mChatMessages.remove(chatMessage);
                mChatContentView.notifyDataSetInvalidated(true);
                return;
            }
        }

        chatMessage.setPacketId(getUUID());
        // the list draws it as the user's own message
        chatMessage.setMySend(true);
        if (isGroupChat && !TextUtils.isEmpty(mFriend.getRoomMyNickName())) {
            chatMessage.setFromUserName(mFriend.getRoomMyNickName());
        }
        // The message is saved here, and encryptMessage later rewrites the content on this same
        // object, which is also the one shown in the list.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, mUseId, chatMessage);

        // 图片、语音、视频和文件需要先上传文件
        if (!isSendCollection) {
            if (chatMessage.getType() == 2 ||
                    chatMessage.getType() == 3 ||
                    chatMessage.getType() == 6 ||
                    chatMessage.getType() == 9
                    ) {
                if (!chatMessage.isUpload()) {
                    UploadEngine.uploadImFile(mUseId, chatMessage, mUploadResponse);
                } else {
                    encryptMessage(chatMessage);
                    send(chatMessage);
                }
            } else {
                encryptMessage(chatMessage);
                send(chatMessage);
            }
        } else {
            encryptMessage(chatMessage);
            send(chatMessage);
        }
        isSendCollection = false;
    }

    /**
     * A random UUID with its dashes removed, giving 32 hex characters.
     */
    private synchronized String getUUID() {
        String uid = UUID.randomUUID().toString();
        uid = uid.replaceAll("-", "");
        return uid;
    }

    /**
     * Upload results from UploadEngine. Success sends the message, with its uploaded file, to the
     * room.
     */
    private UploadEngine.ImFileUploadResponse mUploadResponse = new UploadEngine.ImFileUploadResponse() {

        @Override
        public void onSuccess(String url, final ChatMessage chatMessage) {
            encryptMessage(chatMessage);
            send(chatMessage);

        }

        @Override
        public void onFailure(String url, ChatMessage chatMessage) {
            for (int i = 0; i < mChatMessages.size(); i++) {
                ChatMessage tempChatMessage = mChatMessages.get(i);
                if (chatMessage.get_id() == tempChatMessage.get_id()) {// 当上传文件失败
                    tempChatMessage.setMessageState(2);
                    ChatMessageDao.getInstance().updateMessageSendState(mLoginUserId,
                            mUseId, chatMessage.get_id(), 2);
                    mChatContentView.notifyDataSetInvalidated(false);
                    break;
                }
            }
        }
    };

    @Override
    public void stopVoicePlay() {
        VoicePlayer.instance().stop();
    }


    @Override
    public void sendAt() {
        if (!TextUtils.isEmpty(saveContent)) {
            if (saveContent.contains("@")) {
                saveContent = null;
                return;
            }
        }
        List<RoomMember> mRoomMember = RoomMemberDao.getInstance().getRoomMember(roomId);
        mSelectRoomMemberPopupWindow = new SelectRoomMemberPopupWindow(this, roomId, mRoomMember);
        mSelectRoomMemberPopupWindow.addSendMemberListener(this);
        mSelectRoomMemberPopupWindow.showAtLocation((View) findViewById(R.id.root_view), Gravity.CENTER, 0, 0);
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Ids collected for the current @ mentions; sendAtMessage joins them into objectId and clears
     * the list.
     */
    List<String> atUserid = new ArrayList<>();

    @Override
    public void sendAtContent(RoomMember mRoomMember) {
        String content = mChatBottomView.getmChatEdit().getText().toString();
        String cardName = mRoomMember.getCardName();
        String atName = "@" + cardName;
        content = content + cardName;
        atUserid.add(mRoomMember.getUserId());
        if (content.contains("@" + InternationalizationHelper.getString("JX_AtALL"))) {
            atUserid.clear();
            atName = "@" + cardName + " ";
            atUserid.add(mRoomMember.getUserId());
        }
        mChatBottomView.getmChatEdit().setUserName(mRoomMember.getCardName());
    }

    @Override
    public void sendEveryOne(String content) {
        SpannableString spannableString = matcherSearchTitle(Color.parseColor("#6699FF"), content, content);
        mChatBottomView.getmChatEdit().setText(spannableString);
    }

    @Override
    public void sendAtMessage(String content) {
        mChatBottomView.getmChatEdit().clearData();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(1);
        chatMessage.setContent(content);
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        String atIds = "";
        if (content.contains("@" + InternationalizationHelper.getString("JX_AtALL"))) {
            atIds = mUseId;
        } else {
            for (int i = 0; i < atUserid.size(); i++) {
                if (i == atUserid.size() - 1) {
                    atIds += atUserid.get(i);
                } else {
                    atIds += atUserid.get(i) + " ";
                }
            }
        }

        chatMessage.setObjectId(atIds);
        mChatMessages.add(chatMessage);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(chatMessage);
        atUserid.clear();
    }

    /**
     * ChatBottomListener 消息发送监听
     */
    public boolean isAuthenticated() {
        return false;
    }

    // 文本
    @Override
    public boolean sendText(final String content) {
        if (isAuthenticated()) {
            return false;
        } else if (getGroupStatus()) {
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setLanguageType(curLangType);
        chatMessage.setType(1);
        chatMessage.setContent(content);
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        mChatMessages.add(chatMessage);

        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(chatMessage);
        for (ChatMessage chatMessage1 : mChatMessages) {
            if ((chatMessage1.getType() == 28) && StringUtils.strEquals(chatMessage1.getFilePath(), "3") && content.equalsIgnoreCase(chatMessage1.getContent()) &&
                    chatMessage1.getFileSize() == 1) {
                mChatContentView.openRedPacket(chatMessage1);
                chatMessage1.setFileSize(0);
                ChatMessageDao.getInstance().updateMessageFilesize(mLoginUserId, mFriend.getUserId(), chatMessage1.getPacketId(), 0);
            }
        }
        return true;
    }

    // 动画表情
    @Override
    public void sendGif(String content) {
        if (isAuthenticated()) {
            return;
        } else if (getGroupStatus()) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(5);
        chatMessage.setContent(content);
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        mChatMessages.add(chatMessage);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(chatMessage);
    }

    // 表情
    @Override
    public void sendMyEmoji(String content) {
        if (isAuthenticated()) {
            return;
        } else if (getGroupStatus()) {
            return;
        }
        isSendCollection = true;
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(2);
        chatMessage.setContent(content);
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        mChatMessages.add(chatMessage);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(chatMessage);
    }

    private boolean isSendCollection;

    // 语音

    @Override
    public void sendVoice(String voicePath, int voiceTime) {
        if (isAuthenticated()) {
            return;
        } else if (getGroupStatus()) {
            return;
        }
        if (TextUtils.isEmpty(voicePath)) {
            return;
        }
        // 获取音频文件的大小
        File file = new File(voicePath);
        long size = file.length();
        // 然后上传到文件服务器获取一个路径,播放的时候进行下载
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(3);
        chatMessage.setContent("");
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        chatMessage.setFilePath(voicePath);
        chatMessage.setFileSize((int) size);
        chatMessage.setTimeLen(voiceTime);
        mChatMessages.add(chatMessage);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(chatMessage);
    }

    // 送图片
    public void sendImage(File picFile) {
        if (getGroupStatus()) {
            return;
        }
        if (!picFile.exists()) {
            return;
        }

        long size = picFile.length();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(2);
        chatMessage.setContent("");
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        String path = picFile.getAbsolutePath();
        chatMessage.setFilePath(path);
        chatMessage.setFileSize((int) size);

        int[] fileParams = FileDataHelper.getImageParamByIntsFile(path);
        chatMessage.setLocation_x(String.valueOf(fileParams[0]));
        chatMessage.setLocation_y(String.valueOf(fileParams[1]));
        mChatMessages.add(chatMessage);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(chatMessage);
    }

    // 送视频
    public void sendVideo(File videoFile) {
        if (videoFile.length() > 1024 * 1024 * 10) {
            ToastUtil.showToast(this, InternationalizationHelper.getString("File_too_large"));
            return;
        } else if (getGroupStatus()) {
            return;
        }

        if (!videoFile.exists()) {
            return;
        }

        long size = videoFile.length();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(6);
        chatMessage.setContent("");
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        chatMessage.setFilePath(videoFile.getAbsolutePath());
        chatMessage.setFileSize((int) size);

        mChatMessages.add(chatMessage);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(chatMessage);
    }


    /**
     * Files are type 9 with path and size; the upload happens in sendMessage.
     */
    public void sendFile(File file) {
        if (getGroupStatus()) {
            return;
        }

        if (!file.exists()) {
            return;
        }

        long size = file.length();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(9);
        chatMessage.setContent("");
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        chatMessage.setFilePath(file.getAbsolutePath());
        chatMessage.setFileSize((int) size);

        mChatMessages.add(chatMessage);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(chatMessage);
    }

    // 发送位置
    public void sendLocate(double latitude, double longitude, String address) {
        if (isAuthenticated()) {
            return;
        } else if (getGroupStatus()) {
            return;
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(4);
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        chatMessage.setLocation_x(latitude + "");
        chatMessage.setLocation_y(longitude + "");
        chatMessage.setContent("http://api.map.baidu.com/staticimage?width=640&height=480&center="
                + longitude + "," + latitude + "&zoom=15");
        chatMessage.setObjectId(address);
        mChatMessages.add(chatMessage);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(chatMessage);
    }

    @Override
    public void sendCardS(List<Friend> mCardList) {
        for (int i = 0; i < mCardList.size(); i++) {
            sendCard(mCardList.get(i));
        }
    }

    /**
     * Cards are type 8, with the friend's id in objectId and their nickname as content.
     */
    public void sendCard(Friend mCard) {
        if (getGroupStatus()) {
            return;
        }

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(8);
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        chatMessage.setObjectId(mCard.getUserId());
        chatMessage.setContent(mCard.getNickName());
        mChatMessages.add(chatMessage);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(chatMessage);
    }

    /**
     * Asks the server to create the red packet first; only a returned packet becomes a type 28
     * message. Its id goes into objectId, its type as text into filePath and its status into
     * fileSize, which sendText later reads. A null packet means insufficient balance, and the
     * balance shown is refreshed after sending.
     */
    public void sendRed(String type, String money, String count, String greetings) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("type", type);
        params.put("money", money);
        params.put("count", count);
        params.put("greetings", greetings);
        params.put("roomJid", mUseId);
        HttpUtils.get().url(mConfig.REDPACKET_SEND)
                .params(params)
                .build()
                .execute(new IChatCallBack<RedPacket>(RedPacket.class) {
                    @Override
                    public void onResponse(ObjectResult<RedPacket> result) {
                        RedPacket redPacket = result.getData();
                        if (redPacket == null) {
                            ToastUtil.showToast(mContext, InternationalizationHelper.getString("JX_NotEnough"));
                            return;
                        }
                        String packId = redPacket.getId();
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setType(28);
                        chatMessage.setFromUserName(mLoginNickName);
                        chatMessage.setFromUserId(mLoginUserId);
                        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                        chatMessage.setContent(redPacket.getGreetings());
                        chatMessage.setObjectId(packId);
                        chatMessage.setFilePath(redPacket.getType() + "");
                        chatMessage.setFileSize(redPacket.getStatus());
                        mChatMessages.add(chatMessage);
                        mChatContentView.notifyDataSetInvalidated(true);
                        sendMessage(chatMessage);
                        mChatContentView.updateMyBalance();   /*更新余额*/
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(MucChatActivity.this);
                    }
                });
    }

    @Override
    public void clickPwdRed(String content) {
        mChatBottomView.getmChatEdit().setText(content);
    }

    ////////////////////////////////扩展点击事件//////////////////////////////////////////

    @Override
    public void clickPhoto() {
        clickImageValue = CLICK_PHOTOS;
        if (permissionManagerUtil.isThanM()) {
            permissionManagerUtil.requestTakephotosPermissions();
        } else {
            selectPhoto();
        }
    }

    @Override
    public void clickCamera() {
        clickImageValue = CLICK_CAMERA;
        if (permissionManagerUtil.isThanM()) {
            permissionManagerUtil.requestTakephotosPermissions();
        } else {
            startOpenCamera();
        }
    }

    @Override
    public void clickVideo() {
        if (permissionManagerUtil.isThanM()) {
            permissionManagerUtil.requestVideoNeedPermission();
        } else {
            showLocalVideoList();
        }
    }

    @Override
    public void clickAudioTranslate() {

    }

    @Override
    public void clickAudioChat() {
        if (permissionManagerUtil.isThanM()) {
            permissionManagerUtil.requestAudioChatPermission(0);
        } else {
            startAudioChat();
        }
    }

    @Override
    public void clickVideoChat() {
        if (permissionManagerUtil.isThanM()) {
            permissionManagerUtil.requestVideoChatPermission();
        } else {
            startVideoChat();
        }
    }

    @Override
    public void clickFile() {
        if (permissionManagerUtil.isThanM()) {
            permissionManagerUtil.requestWriteExternalPermission(512);
        } else {
            startSendFile();
        }

    }

    @Override
    public void clickLocation() {
        if (permissionManagerUtil.isThanM()) {
            permissionManagerUtil.requestLocationPermission();
        } else {
            startSendLocation();
        }
    }

    @Override
    public void clickCard() {
        mSelectCardPopupWindow = new SelectCardPopupWindow(this, this);
        mSelectCardPopupWindow.showAtLocation((View) findViewById(R.id.root_view), Gravity.CENTER, 0, 0);
    }

    @Override
    public void clickRedpacket() {
        Intent intent = new Intent(MucChatActivity.this,
                MucSendRedPacketActivity.class);
        startActivityForResult(intent, 13);
    }

    @Override
    public void showRecognizer() {
        if (permissionManagerUtil.isThanM()) {
            permissionManagerUtil.requestAudioPermission();
        } else {
            if (showAudioPopup != null && !showAudioPopup.isShowing()) {
                int[] location = new int[2];
                mChatBottomView.getLocationOnScreen(location);
                int screenheight = ScreenUtil.getScreenHeight(this);
                // Popup offset, for example: screen 1920, bar top at 1700, status bar 60, bar
                // height 120 gives 220 + 60 + 120 = 400.
                int uperHeight = screenheight - location[1];
                int statusHeight = ScreenUtil.getStatusHeight(this);
                int bottomHeight = mChatBottomView.getHeight();
                int y = uperHeight + statusHeight + bottomHeight;
                showAudioPopup.showAtLocation(mChatBottomView, Gravity.BOTTOM, 0, y);
                if (MyApplication.getInstance().getLocationHelper().isInChina()) {
                    permissionManagerUtil.requestAudioPermission();
                } else {
                    int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        startVoiceRecorder();
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                        //用户曾经显示拒绝该权限，再次请求权限时，shouldShowRequestPermissionRationale（）返回true
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);
                    }
                }
            }
        }
    }

    @Override
    public void clickWork() {
        Intent intent = new Intent(this, MyCollection.class);
        intent.putExtra("Friend_Name", mFriend.getNickName());
        intent.putExtra("Friend_Head", mFriend.getUserId());
        intent.putExtra("Send_Collection", "Send_Collection");
        intent.putExtra("isGroup", true);
        startActivityForResult(intent, SEND_MYCOLLECTION_CODE);
    }


    ////////////////////////////////扩展点击事件//////////////////////////////////////////

    private void startSelectPhoto() {
        // The flag is set while the gallery is open and cleared when its result arrives in
        // onActivityResult.
        MyApplication.GalleyNotBackGround = true;
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_PHOTO);
        mChatBottomView.reset();
    }

    private void startOpenCamera() {
        Intent intent = new Intent(this, ActivityCamera.class);
        startActivity(intent);
        mChatBottomView.reset();
    }

    /**
     * Single video picker; the result arrives under REQUEST_CODE_SELECT_VIDE0.
     */
    private void showLocalVideoList() {
        MediaOptions opt = new MediaOptions.Builder().selectVideo().canSelectMultiVideo(false).build();
        if (opt != null) {
            MediaPickerActivity.open(this, REQUEST_CODE_SELECT_VIDE0, opt);
        }
    }

    private void startRecordVideo() {
        Intent intent = new Intent(mContext, LocalVideoActivity.class);
        intent.putExtra("action", 1);
        startActivityForResult(intent, REQUEST_CODE_SELECT_VIDE0);
    }

    private void startSendFile() {
        // Only one file can be chosen, and only the first entry of the returned list is sent.
        SelectFileDialog selectFileDialog = new SelectFileDialog(this, new SelectFileDialog.OptionFileListener() {
            @Override
            public void option(List<File> files) {
                if (files == null) {
                    return;
                }
                if (files.get(0) == null) {
                    return;
                }
                sendFile(files.get(0));
            }
        });
        selectFileDialog.maxOpt = 1;
        selectFileDialog.show();
    }

    private void startSendLocation() {
        Intent intent = new Intent();
        // The map picker depends on whether the location helper reports being in China; both
        // return latitude, longitude and address.
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            intent.setClass(mContext, MapPickerActivity.class);
        } else {
            intent.setClass(mContext, GoogleMapPickerActivity.class);
        }
        startActivityForResult(intent, REQUEST_CODE_SELECT_Locate);
    }

    /**
     * A video meeting needs the meeting number from getVoicemeetingId and an authenticated
     * service, otherwise a toast or the reconnect dialog is shown. SIP is registered first when
     * offline, using the configured meeting host or the default SIP host.
     */
    private void startVideoChat() {
        if (callnumbervideo != null) {
            if (mService != null && mService.isAuthenticated()) {
                if (!sipManager.isSipOnline) {
                    String host = (mConfig.MeetingHost == null) ? AppConfig.getSipServerHost() : mConfig.MeetingHost;
                    sipManager.setParams(MyApplication.getInstance().getLoginUserId(), host, host);
                    sipManager.register(this);
                }
                Intent intent = new Intent(mContext, Main.class);
                intent.putExtra("is_audio_conference", false);
                intent.putExtra(Constants.AUDIO_PHONENUMBER, callnumbervideo);
                intent.putExtra("sivideomeet", true);
                intent.putExtra("Roomid", roomId);
                Log.e("objid11", mUseId);
                intent.putExtra("objid", mUseId);
                startActivity(intent);
            } else {
                ReConnectThreadStart();
            }
        } else {
            Toast.makeText(this, InternationalizationHelper.getString("JX_get_video_no_failed"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same checks as startVideoChat; the shared SIP member list is cleared before the voice
     * meeting screen opens.
     */
    private void startAudioChat() {
        if (callnumber != null) {
            if (mService != null && mService.isAuthenticated()) {
                if (!sipManager.isSipOnline) {
                    String host = (mConfig.MeetingHost == null) ? AppConfig.getSipServerHost() : mConfig.MeetingHost;
                    sipManager.setParams(MyApplication.getInstance().getLoginUserId(), host, host);
                    sipManager.register(this);
                }
                SipConstans.SiP.mlist004.clear();
                Intent intent = new Intent(mContext, VoicemeetingActivity.class);
                intent.putExtra("is_audio_conference", true);
                intent.putExtra(Constants.AUDIO_PHONENUMBER, callnumber);
                intent.putExtra("voicejid", mUseId);
                intent.putExtra("roomid", roomId);
                startActivity(intent);
            } else {
                ReConnectThreadStart();
            }
        } else {
            Toast.makeText(this, InternationalizationHelper.getString("JX_get_chat_no_failed"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri == null) {
                    ToastUtil.showToast(this, InternationalizationHelper.getString("JX_photoFailure"));
                    return;
                }
                File file = new File(mNewPhotoUri.getPath());
                giveLuban(file);
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            MyApplication.GalleyNotBackGround = false;
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getStringArrayListExtra("select_result").size() > 0) {
                    for (String path : data.getStringArrayListExtra("select_result")) {
                        File file = new File(path);
                        giveLuban(file);
                    }
                } else {
                    ToastUtil.showToast(this, InternationalizationHelper.getString("JX_selectionFailure"));
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_VIDE0) {
            if (resultCode == Activity.RESULT_OK) {
                mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
                String filePath = "";
                // With several items only the last item's path remains, and a missing list leaves
                // the path empty so the failure toast below shows.
                if (mMediaSelectedList != null)
                    for (MediaItem item : mMediaSelectedList) {
                        filePath = item.getPathOrigin(this);
                    }
                else
                    Log.e("", "Error to get media, NULL");

                if (TextUtils.isEmpty(filePath)) {
                    ToastUtil.showToast(this, InternationalizationHelper.getString("select_failed"));
                    return;
                }

                File file = new File(filePath);
                if (!file.exists()) {
                    ToastUtil.showToast(this, InternationalizationHelper.getString("select_failed"));
                    return;
                }
                sendVideo(file);
            }
        } else if (requestCode == REQUEST_CODE_SELECT_Locate) {
            if (resultCode == Activity.RESULT_OK) {
                double mLatitude = data.getDoubleExtra("latitude", 0);
                double mLongitude = data.getDoubleExtra("longitude", 0);
                String address = data.getStringExtra("address");
                // A zero latitude, a zero longitude or an empty address is treated as a failed
                // location.
                if (mLatitude == 0 || mLongitude == 0 || TextUtils.isEmpty(address)) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("JXServer_CannotLocation"));
                    return;
                }
                sendLocate(mLatitude, mLongitude, address);
            }
        } else if (requestCode == 13) {
            if (data != null && data.getExtras() != null) {
                Bundle sharedata = data.getExtras();
                String type = sharedata.getString("type");
                String money = sharedata.getString("money");
                String count = sharedata.getString("count");
                String words = sharedata.getString("words");
                sendRed(type, money, count, words);
            }
        } else if (requestCode == SEND_MYCOLLECTION_CODE) {
            if (resultCode == RESULT_OK) {
                String jsonString = data.getStringExtra("Collection_Item");
                collectionMessage = new ChatMessage(jsonString);
                instantMessageId = data.getStringExtra("messageId");
                if (collectionMessage == null) {
                    ToastUtil.showToast(this, InternationalizationHelper.getString("Failed_to_get_favorite_content"));
                    return;
                }
            }
        }
    }

    // Luban压缩本地图片
    private void giveLuban(final File file) {

        Log.e("zq", "压缩前图片路径:" + file.getPath() + "压缩前图片大小:" + file.length() / 1024 + "KB");
        Luban.with(MucChatActivity.this)
                .load(file)
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                        Log.e("zq", "开始压缩");
                    }

                    @Override
                    public void onSuccess(File Lfile) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        Log.e("zq", "压缩成功");
                        Log.e("zq", "压缩后图片位置:" + Lfile.getPath() + "压缩后图片大小:" + Lfile.length() / 1024 + "KB");
                        sendImage(Lfile);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用，发送原图
                        Log.e("zq", "压缩失败");
                        sendImage(file);
                    }
                }).launch();    //启动压缩
    }

    @Override
    public void onMessageSendStateChange(int messageState, int messageId) {
        // 消息的发送状态
        for (int i = 0; i < mChatMessages.size(); i++) {
            ChatMessage chatMessage = mChatMessages.get(i);
            if (messageId == chatMessage.get_id()) {
                chatMessage.setMessageState(messageState);
                mChatContentView.notifyDataSetInvalidated();
                break;
            }
        }
    }

    @Override
    public boolean onNewMessage(String fromUserId, ChatMessage chatMessage, boolean isGroup) {
        if (mFriend.getUserId().equals(fromUserId)) {
            NoticeVoicePlayer.getInstance().stop();
        }
        if (isGroup == isGroupChat && mFriend.getUserId().equals(fromUserId)) {
            if (chatMessage.getType() == 30) {
                return false;
            }

            if (mLoginUserId.equals(chatMessage.getFromUserId())) {
                // 这种情况基本是在其他端发送的消息
                chatMessage.setMySend(true);
                chatMessage.setMessageState(1);
            }

            mChatMessages.add(chatMessage);
            mChatContentView.notifyDataSetInvalidated(true);
            return true;
        }
        return false;
    }

    @Override
    public void onDeleteMucRoom(String room) {
        Toast.makeText(this, "群组已被解散", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onMyBeDelete(String room) {
        if (room != null && room.equals(mLoginUserId)) {
            Toast.makeText(this, "我已被踢出群组", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onNickNameChange(String roomId, String type, String nickName) {
        if (roomId != null && roomId.equals(mUseId)) {
            if (type.equals("ROOMNAMECHANGE")) {
                tvTittle.setText(nickName);
            } else {
                if (type.equals(mLoginUserId)) {
                    mFriend.setRoomMyNickName(nickName);
                    mChatContentView.setRoomNickName(nickName);
                }
                mChatMessages.clear();
                loadDatas(false, 2);
            }
        }

    }

    @Override
    public void onMyVoiceBanned(String roomId, int time) {
        if (roomId != null && roomId.equals(mUseId)) {
            mFriend.setRoomTalkTime(time);
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////拍照/视频完成后发送/////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    // 执行在主线程中
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventGpu messageEventGpu) {
        File file = new File(messageEventGpu.event);
        giveLuban(file);
    }

    // 执行在主线程中
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventMeeting messageEventMeeting) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent("邀请您音频群聊");
        chatMessage.setType(120);
        chatMessage.setReSendCount(3);
        chatMessage.setFilePath(messageEventMeeting.filename);
        chatMessage.setObjectId(messageEventMeeting.objectId);
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        for (int i = 0; i < messageEventMeeting.meetinglist.size(); i++) {
            mService.sendChatMessage(messageEventMeeting.meetinglist.get(i), chatMessage);
            ChatMessageDao.getInstance().saveNewSingleChatMessage(MyApplication.getInstance().getLoginUserId(), messageEventMeeting.meetinglist.get(i), chatMessage);
            FriendDao.getInstance().updateFriendContent(MyApplication.getInstance().getLoginUserId(),
                    messageEventMeeting.meetinglist.get(i),
                    "邀请您语音会议",
                    120,
                    TimeUtils.sk_time_current_time());

            MsgBroadcast.broadcastMsgChatUpdate(mService);
        }

    }

    // 执行在主线程中
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventMeetingForvideo messageEventMeetingForvideo) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setContent("邀请您视频群聊");
        chatMessage.setType(115);
        chatMessage.setReSendCount(3);
        chatMessage.setFilePath(messageEventMeetingForvideo.filename);
        chatMessage.setObjectId(messageEventMeetingForvideo.objectId);
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        for (int i = 0; i < messageEventMeetingForvideo.meetinglist.size(); i++) {
            mService.sendChatMessage(messageEventMeetingForvideo.meetinglist.get(i), chatMessage);
            ChatMessageDao.getInstance().saveNewSingleChatMessage(MyApplication.getInstance().getLoginUserId(),
                    messageEventMeetingForvideo.meetinglist.get(i), chatMessage);
            FriendDao.getInstance().updateFriendContent(MyApplication.getInstance().getLoginUserId(),
                    messageEventMeetingForvideo.meetinglist.get(i), chatMessage.getContent(), 115,
                    TimeUtils.sk_time_current_time());
            MsgBroadcast.broadcastMsgChatUpdate(mService);
        }
    }

    // 执行在主线程中
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageUploadChatRecord messageUploadChatRecord) {
        CreateCourseDialog courseDialog = new CreateCourseDialog(this, new CreateCourseDialog.CoureseDialogConfirmListener() {
            @Override
            public void onClick(String name) {
                upLoadChatList(messageUploadChatRecord.chatIds, name);
            }
        });
        courseDialog.show();
    }

    /**
     * Sends the message ids, the name, the room and the current time to the course endpoint. The
     * progress dialog can be cancelled and is closed on either result.
     */
    private void upLoadChatList(String chatList, String title) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", UserSp.getInstance(MyApplication.getContext()).
                getAccessToken(MyApplication.getInstance().mAccessToken));
        map.put("messageIds", chatList);
        map.put("userId", mLoginUserId);
        map.put("courseName", title);
        map.put("createTime", (TimeUtils.sk_time_current_time() + ""));
        map.put("roomJid", mUseId);
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.get().
                url(mConfig.USER_ADD_COURSE).
                params(map).
                build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(MucChatActivity.this, "课件创建成功");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(MucChatActivity.this);
                    }
                });
    }

    //语音翻译
    public void translateVoice(int potision, String toLanguage) {
        final ChatMessage chatMessage = mChatMessages.get(potision);
        if (chatMessage == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).
                getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("to", toLanguage);
        params.put("from", "auto");
        params.put("url", chatMessage.getContent());
        HttpUtils.post().url(MyApplication.getInstance().getConfig().USER_TRANSLATEAUDIO).params(params).build()
                .execute(new IChatCallBack<TranslateBean>(TranslateBean.class) {

                    @Override
                    public void onResponse(ObjectResult<TranslateBean> result) {
                        TranslateBean translateBean = result.getData();
                        System.out.println(result);
                        System.out.println("=====               ===");

                        if (translateBean == null) {
                            return;
                        }

                        if (translateBean.getTrans_result() == null) {
                            return;
                        }
                        System.out.println(translateBean.getTrans_result().size());

                        if (translateBean.getTrans_result().size() > 0) {
                            ChatMessage message = mChatMessages.get(potision);
                            TransResultBean bean = translateBean.getTrans_result().get(0);

                            if (bean == null) {
                                return;
                            }

                            message.setClang(toLanguage);
                            message.setTargetText(bean.getDst());
                            message.setOriginalText(bean.getSrc());

                            ChatMessageDao.getInstance().updateMessageVoiceLang(mLoginUserId, mFriend.getUserId(), message);
                            mChatContentView.notifyDataSetInvalidated(true);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                });
    }

    //文字翻译
    public void translateLang(int potision, String toLanguage) {
        final ChatMessage chatMessage = mChatMessages.get(potision);
        if (chatMessage == null) {
            return;
        }
        String languageType = "auto";
        if (chatMessage.getLanguageType() != null) {
            if (chatMessage.getLanguageType().contains("-")) {
                languageType = chatMessage.getLanguageType().split("-")[0];
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).
                getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("to", toLanguage);
        params.put("from", languageType);
        params.put("query", chatMessage.getContent());
        HttpUtils.post().url(MyApplication.getInstance().getConfig().USER_TRANSLATE).params(params).build()
                .execute(new IChatCallBack<TranslateBean>(TranslateBean.class) {

                    @Override
                    public void onResponse(ObjectResult<TranslateBean> result) {
                        TranslateBean translateBean = result.getData();
                        System.out.println(result);
                        System.out.println("=====               ===");

                        if (translateBean == null) {
                            return;
                        }

                        if (translateBean.getTrans_result() == null) {
                            return;
                        }
                        System.out.println(translateBean.getTrans_result().size());

                        if (translateBean.getTrans_result().size() > 0) {
                            ChatMessage message = mChatMessages.get(potision);
                            TransResultBean bean = translateBean.getTrans_result().get(0);

                            if (bean == null) {
                                return;
                            }

                            message.setTargetText(bean.getDst());
                            message.setClang(toLanguage);
                            ChatMessageDao.getInstance().updateMessageTextLang(mLoginUserId, mFriend.getUserId(), message);
                            mChatContentView.notifyDataSetInvalidated(true);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                });
    }

    @Override
    public void sendWorkS(List<String> mWorkList) {
        for (int i = 0; i < mWorkList.size(); i++) {
            sendWork(mWorkList.get(i));
        }
    }

    /**
     * Work items are type 22 with the text as content and an empty objectId.
     */
    private void sendWork(String content) {
        if (isAuthenticated()) {
            return;
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(22);
        chatMessage.setFromUserName(mLoginNickName);
        chatMessage.setFromUserId(mLoginUserId);
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        chatMessage.setObjectId("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", content);
            jsonObject.put("url", "http://www.app.example:8089/app/index.html?_ijt=p5ucf5l2qgijj3cn7vnrgbbjf4#/mine/serviceDetail");
            jsonObject.put("cover", content);
            jsonObject.put("desc", "https://www.baidu.com/");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        chatMessage.setContent(content);
        mChatMessages.add(chatMessage);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(chatMessage);
    }

    @Override
    public void onLocationPermissionSuccess() {
        startSendLocation();
    }

    @Override
    public void onAudioPermissionSuccess() {
        if (showAudioPopup != null && !showAudioPopup.isShowing()) {
            int[] location = new int[2];
            mChatBottomView.getLocationOnScreen(location);
            int screenheight = ScreenUtil.getScreenHeight(this);
            int uperHeight = screenheight - location[1];
            int statusHeight = ScreenUtil.getStatusHeight(this);
            int bottomHeight = mChatBottomView.getHeight();
            int y = uperHeight + statusHeight + bottomHeight;
            showAudioPopup.showAtLocation(mChatBottomView, Gravity.BOTTOM, 0, y);
            if (MyApplication.getInstance().getLocationHelper().isInChina()) {
                startRecognize();
            } else {
                int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    startVoiceRecorder();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    //用户曾经显示拒绝该权限，再次请求权限时，shouldShowRequestPermissionRationale（）返回true
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO_PERMISSION);
                }
            }
        }
    }

    @Override
    public void onTakePhotosPermissionSuccess() {
        if (clickImageValue == CLICK_CAMERA) {
            startOpenCamera();
        } else if (clickImageValue == CLICK_PHOTOS) {
            selectPhoto();
        }
    }

    @Override
    public void onRecordVideoPermissionSuccess() {
        showLocalVideoList();
    }

    @Override
    public void onWriteExternalPermissionSucess(int type) {
        startSendFile();
    }

    @Override
    public void onAudioChatPermissionSuccess(int type) {
        startAudioChat();
    }

    @Override
    public void onVideoChatPermissionSuccess() {
        startVideoChat();
    }

    @Override
    public void isGotoPermissionManager(boolean mandatoryPermission) {

    }

    @Override
    public void onCameraPermissionSuccess() {

    }

    @Override
    public void onIMEIPermissionSuccess() {

    }


    /**
     * Handles the in-app broadcasts registered in onCreate.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zenbevel.ichat.action.CHANGE_MESSAGE_STATE")) {
                String packetId = intent.getStringExtra("packetId");
                // A read receipt adds one to the read count of the message with this packet id and
                // redraws only that row.
                for (int i = 0; i < mChatMessages.size(); i++) {
                    ChatMessage currentMsg = mChatMessages.get(i);
                    if (packetId.equals(currentMsg.getPacketId())) {
                        currentMsg.setReadPersons(currentMsg.getReadPersons() + 1);
                        mChatContentView.notifySingleDate(i, currentMsg);
                        break;
                    }
                }
            } else if (action.equals("MSG_BACK")) {
                String packetId = intent.getStringExtra("packetId");
                if (TextUtils.isEmpty(packetId)) {
                    return;
                }
                // A recall takes the recalled content and type from the stored row for that packet
                // id. Media is stopped so a recalled voice or video does not keep playing.
                for (ChatMessage mChatMessage : mChatMessages) {
                    //群主撤回
                    if (packetId.equals(mChatMessage.getPacketId())) {
                        ChatMessage chatMessage = ChatMessageDao.getInstance().findMsgById(mLoginUserId, mUseId, packetId);
                        mChatMessage.setContent(chatMessage.getContent());
                        mChatMessage.setType(chatMessage.getType());
                        break;
                    }
                }

                VoicePlayer.instance().stop();
                JCMediaManager.instance().releaseMediaPlayer();
                mChatContentView.notifyDataSetInvalidated();
                return;
            } else if (action.equals(Constants.CHAT_MESSAGE_DELETE_ACTION)) {
                if (mChatContentView != null) {
                    // 10000 is the default when no position extra is sent, and then nothing is
                    // deleted.
                    int position = intent.getIntExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, 10000);
                    if (position == 10000) {
                        return;
                    }
                    ChatMessage chatMessage = mChatMessages.get(position);
                    if (ChatMessageDao.getInstance().deleteSingleChatMessage(mLoginUserId, mFriend.getUserId(), chatMessage)) {
                        mChatMessages.remove(position);
                        mChatContentView.notifyDataSetInvalidated();
                        // When the last row was removed and messages remain, the conversation
                        // summary is updated with the removed object, its type set to 1 and its
                        // content emptied.
                        if (mChatMessages.size() == position && mChatMessages.size() != 0) {
                            chatMessage.setType(1);
                            chatMessage.setContent("");
                            FriendDao.getInstance().updateLastChatMessage(mLoginUserId, mUseId, chatMessage);
                        }
                    } else {
                        Toast.makeText(mContext, InternationalizationHelper.getString("JX_delete_failed"), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (action.equals("com.zenbevel.ichat.action.msg_chat_update")) {
                //这里刷新数据
                ChatMessage chatMessage = ChatMessageDao.getInstance().getLastChatMessage(mLoginUserId, mUseId);
                // Compares the newest stored message with the last shown one by packet id and
                // appends it only when it differs. An empty list is left unchanged.
                if (chatMessage != null && mChatMessages != null && mChatMessages.size() > 0) {
                    String packetId = mChatMessages.get(mChatMessages.size() - 1).getPacketId();
                    if (chatMessage.getPacketId().equals(packetId)) {
                        //上次最后一条数据与本次一样
                        mChatContentView.notifyDataSetInvalidated(true);
                    } else {
                        mChatMessages.add(chatMessage);
                        mChatContentView.notifyDataSetInvalidated(true);
                    }
                }
            } else if (action.equals("TYPE_DELETE_MEMBER")) {
                String leaveMember = intent.getStringExtra("key");
                // The key extra carries the room id; removal from this room sends the user back to
                // the main screen.
                if (mUseId.equals(leaveMember)) {
                    ToastUtil.showToast(mContext, "你被踢出了这个群");
                    Intent deleteIntent = new Intent(mContext, MainActivity.class);
                    startActivity(deleteIntent);
                    finish();
                }
            } else if (action.equals("chat_message_lang_translate")) {
                if (mChatContentView == null) {
                    return;
                }
                int position = intent.getIntExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, 10000);
                // translatetype 1 means text and 3 means voice; value carries the target language,
                // and any other type is ignored.
                int mTranslatetype = intent.getIntExtra("translatetype", 1);
                String objectId = intent.getStringExtra("value");

                if (position == 10000) {
                    return;
                }

                if (TextUtils.isEmpty(objectId)) {
                    return;
                }

                if (mTranslatetype == 1) {
                    translateLang(position, objectId);
                } else if (mTranslatetype == 3) {
                    translateVoice(position, objectId);
                }
            }
        }
    };

    /**
     * Registers the notice receiver, not exported; onDestroy unregisters it.
     */
    private void regriest() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AddNewFriendToGroup");
        intentFilter.addAction("NEW_MEMBER_ADD");
        SystemUtil.registerNotExported(this, notice_broadcastReceiver, intentFilter);
    }

    @Override
    public void onBluetoothPermissionSuccess() {

    }

    private class Notice_BroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A join notice reuses sendNoticeJoinNewFriend, which only sends while
            // noticeFriendList is set.
            if (intent.getAction().equals("AddNewFriendToGroup")) {
                sendNoticeJoinNewFriend();
            } else if (intent.getAction().equals("NEW_MEMBER_ADD")) {
                // A new-member notice is read from the table by packet id and appended when found.
                String packetId = intent.getStringExtra("packetId");
                ChatMessage chatMessage = ChatMessageDao.getInstance().
                        findMsgById(mLoginUserId, mFriend.getUserId(), packetId);
                if (mChatMessages != null && chatMessage != null) {
                    mChatMessages.add(chatMessage);
                    mChatContentView.notifyDataSetInvalidated(true);
                }

            }
        }
    }


    private Notice_BroadcastReceiver notice_broadcastReceiver = new Notice_BroadcastReceiver();


    /**
     * The system action bar is hidden and the layout's own title bar is wired up. The cancel text
     * leaves multi-select mode, and the back icon saves the draft and closes.
     */
    private void initActionBar() {
        getSupportActionBar().hide();
        actionBarLeftImage = (ImageView) findViewById(R.id.iv_title_left);
        actionBarLeftTextView = (TextView) findviewById(R.id.tv_title_left);
        actionBarLeftTextView.setVisibility(View.GONE);
        actionBarLeftTextView.setTextColor(getResources().getColor(R.color.white));
        actionBarLeftTextView.setText(InternationalizationHelper.getString("JX_Cancle"));
        actionBarLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChatContentView.showDeleteBtn(false);
                mChatContentView.clearSelectedPositionList();
                mChatContentView.notifyDataSetChanged();
                bottomDeleteWindow.dismiss();

                actionBarLeftTextView.setVisibility(View.GONE);
                actionBarLeftImage.setVisibility(View.VISIBLE);
            }
        });

        SkinUtils.setLeftIcon(actionBarLeftImage);
        actionBarLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

        tvTittle = (TextView) findViewById(R.id.tv_title_center);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTittle.getLayoutParams();
        // The title is moved to the left with a fixed 150-pixel margin.
        params.leftMargin = 150;
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvTittle.setLayoutParams(params);
        tvTittle.setTextColor(SkinUtils.getTitleColor());
        tvTittle.setText(mNickName);

        // The room menu is added only while the group status is 0.
        if (mFriend.getGroupStatus() == 0) {
            initTitleRight();
        }
        // A custom chat background is loaded from the stored path or URL unless the value is
        // "reset"; on load error the default chat colour is used.
        String chatCustomBg = PreferenceUtils.getString(this, mLoginUserId + "ChangeChat");
        if (!TextUtils.isEmpty(chatCustomBg) && !chatCustomBg.equals("reset")) {
            // 设置聊天背景
            ImageView vBg = (ImageView) findViewById(R.id.chat_bg);
            RequestOptions options = new RequestOptions();
            options.error(getResources().getDrawable(R.color.chat_bg));
            Glide.with(this).load(chatCustomBg).apply(options).into(vBg);
        }
    }

    /**
     * 获取更多聊天信息
     */
    public void getNetSingle() {
        HashMap<String, String> params = new HashMap<>();
        long endTime = 0;
        if (mChatMessages != null && mChatMessages.size() > 0) {
            endTime = mChatMessages.get(0).getTimeSend() * 1000;
        }
        if (endTime < 1000000) {
            endTime = System.currentTimeMillis();
        }
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).
                getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", mUseId);
        params.put("pageSize", "" + mPageSize);
        params.put("pageIndex", "" + 0);
        params.put("startTime", "1262275200000");
        params.put("endTime", "" + endTime);

        HttpUtils.get().url(mConfig.GET_CHAT_MSG_MUC)
                .params(params)
                .build()
                .execute(new IChatListCallBack<ChatRecord>(ChatRecord.class) {

                    @Override
                    public void onResponse(ArrayResult<ChatRecord> result) {
                        if (result.getResultCode() != 1) {
                            ToastUtil.showToast(MucChatActivity.this, result.getResultMsg());
                            return;
                        }

                        List<ChatRecord> data = result.getData();
                        if (data != null && data.size() > 0) {
                            // Each record body has its escaped quotes restored and is parsed.
                            // Deleted records are skipped, and the rest are decrypted, marked read
                            // and sent. A missing packet id is built from room, sender, time and
                            // body.
                            for (ChatRecord record : data) {
                                String body = record.getBody().replaceAll("&quot;", "\"");
                                ChatMessage chatMessage = new ChatMessage(body);
                                if (record.getDeleted() == 1) {
                                    continue;
                                }
                                decryptDES(chatMessage);
                                chatMessage.setSendRead(true);
                                if (TextUtils.isEmpty(chatMessage.getPacketId())) {
                                    chatMessage.setPacketId(SendMessageHelper.getUUID(mUseId, chatMessage.getFromUserId(), chatMessage.getTimeSend(), body));
                                }
                                chatMessage.setMessageState(1);
                                int type = chatMessage.getType();
                                if (chatMessage.getFromUserId().equals(mLoginUserId)) {
                                    // 这种情况基本是在其他端发送的消息
                                    chatMessage.setMySend(true);
                                }
                                // Only types accepted by ChatActivity.messageFilter are stored;
                                // the list is then rebuilt from the local table.
                                if (ChatActivity.messageFilter(type)) {
                                    ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, mFriend.getUserId(), chatMessage);
                                }
                            }
                            // A full page means there may be more, for example 20 of 20; 13 of 20
                            // ends paging.
                            mHasMoreData = data.size() == mPageSize;
                            // 如果消息表里面有数据，那么需要更新列表啊
                            notifyChatAdapter();
                        } else {
                            ToastUtil.showToast(MucChatActivity.this, InternationalizationHelper.getString("No_more_history_news"));
                            mHasMoreData = false;
                            mChatContentView.headerRefreshingCompleted();
                            mChatContentView.setNeedRefresh(false);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mChatContentView.headerRefreshingCompleted();
                    }

                });
    }

    /**
     * Loads the page just stored by getNetSingle from the local table, below the oldest shown time
     * or the current time in seconds when nothing is shown. It is inserted at the front like
     * loadDatas. An empty page ends paging and turns pull-down refresh off.
     */
    private void notifyChatAdapter() {
        // 如果消息表里面有数据，那么需要更新列表啊
        if (mChatMessages.size() > 0) {
            mMinId = mChatMessages.get(0).getTimeSend();   // 使用用来显示的Message集合去获取最上方的（也就是最小的）时间
        } else {
            mMinId = System.currentTimeMillis() / 1000;
        }

        List<ChatMessage> chatMessages = ChatMessageDao.getInstance().
                getSingleChatMessages(mLoginUserId, mFriend.getUserId(), mMinId, mPageSize);
        for (int i = 0; i < chatMessages.size(); i++) {
            ChatMessage chatMessage = chatMessages.get(i);
            decryptDES(chatMessage);
            mChatMessages.add(0, chatMessage);
        }
        if (chatMessages.size() == 0) {
            mHasMoreData = false;
        }
        mChatContentView.setChatMessageList(mChatMessages);
        mChatContentView.notifyDataSetInvalidated(chatMessages.size());
        mChatContentView.headerRefreshingCompleted();
        if (!mHasMoreData) {
            mChatContentView.setNeedRefresh(false);
        }
    }

    /**
     * Reads this user's room membership; the call number is kept as text and the video meeting
     * number as returned. Errors leave both as they were.
     */
    private void getVoicemeetingId() {
        HashMap<String, String> params = new HashMap<>();

        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).
                getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", roomId);
        params.put("userId", mLoginUserId);

        HttpUtils.get().url(mConfig.ROOM_MEMBER_GET)
                .params(params)
                .build()
                .execute(new IChatCallBack<MucRoomMember>(MucRoomMember.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoomMember> result) {
                        MucRoomMember mucRoomMember = result.getData();
                        if (mucRoomMember != null) {
                            callnumber = String.valueOf(mucRoomMember.getCall());
                            callnumbervideo = mucRoomMember.getVideoMeetingNo();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                });
    }


    /**
     * 转发指定的消息或收藏内容到本群
     */
    private void instantChatMessage() {
        if (TextUtils.isEmpty(instantMessageId)) {
            return;
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String fromUserId = getIntent().getStringExtra("fromUserId");
                ChatMessage chatMessage = ChatMessageDao.getInstance().findMsgById(mLoginUserId, fromUserId, instantMessageId);
                if (chatMessage == null && collectionMessage != null) {
                    chatMessage = new ChatMessage();
                    sendMyCollection(chatMessage);
                }
                if (chatMessage == null) {
                    instantMessageId = null;
                    return;
                }
                chatMessage.setFromUserId(mLoginUserId);
                chatMessage.setFromUserName(mLoginNickName);
                chatMessage.setMySend(true);
                chatMessage.setReSendCount(0);
                chatMessage.setSendRead(false);
                chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                mChatMessages.add(chatMessage);
                mChatContentView.notifyDataSetInvalidated(true);
                ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, mFriend.getUserId(), chatMessage);
                send(chatMessage);
                instantMessageId = null;
            }
        }, 1000);
    }

    /**
     * Copies type, content, file path and size from the favourite; images (2) also take the two
     * location fields and voice (3) the duration.
     */
    private void sendMyCollection(ChatMessage chatMessage) {
        chatMessage.setType(collectionMessage.getType());
        chatMessage.setContent(collectionMessage.getContent());
        chatMessage.setFilePath(collectionMessage.getFilePath());
        chatMessage.setFileSize(collectionMessage.getFileSize());
        switch (collectionMessage.getType()) {
            case 2:
                chatMessage.setLocation_x(collectionMessage.getLocation_x());
                chatMessage.setLocation_y(collectionMessage.getLocation_y());
                break;
            case 3:
                chatMessage.setTimeLen(collectionMessage.getTimeLen());
                break;
        }
    }


    /**
     * Only messages flagged 1 are encrypted. On an exception the content stays as it was and the
     * message is still sent.
     */
    private void encryptMessage(ChatMessage chatMessage) {
        if (chatMessage.getIsEncrypt() == 1) {
            try {
                chatMessage.setContent(DES.encryptDES(chatMessage.getContent(), "YOUR_DES_KEY"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of encryptMessage for stored and fetched messages; on failure the content is left
     * unchanged.
     */
    private void decryptDES(ChatMessage message) {
        if (message.getIsEncrypt() == 1) {
            try {
                message.setContent(DES.decryptDES(message.getContent(), "YOUR_DES_KEY"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //search聊天数据

    /**
     * @param color  颜色
     * @param text   文本内容
     * @param search 要搜索的文本
     * @return 有颜色的文本
     */
    public static SpannableString matcherSearchTitle(int color, String text, String search) {
        String mString = text.toLowerCase();
        String mStyleStrings = search == null ? "" : search.toLowerCase();
        SpannableString s = new SpannableString(text);
        Pattern p = Pattern.compile(Pattern.quote(mStyleStrings));
        Matcher m = p.matcher(mString);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * Returns true and shows a dialog when the user was removed (status 1) or the room was
     * dissolved (status 2). The send methods stop on true.
     */
    public boolean getGroupStatus() {
        if (mFriend.getGroupStatus() == 1) {
            tipDialog = new TipDialog(this);
            tipDialog.setmConfirmOnClickListener("你已被踢出该群组", new TipDialog.ConfirmOnClickListener() {
                @Override
                public void confirm() {

                }
            });
            tipDialog.show();
            return true;
        } else if (mFriend.getGroupStatus() == 2) {
            tipDialog = new TipDialog(this);
            tipDialog.setmConfirmOnClickListener("该群已被群主解散", new TipDialog.ConfirmOnClickListener() {
                @Override
                public void confirm() {

                }
            });
            tipDialog.show();
            return true;
        }
        return false;
    }


    /**
     * Offers a reconnect. On confirm, a login with the stored user id and password is started
     * through the service's connection manager, and the progress dialog closes as soon as the call
     * returns.
     */
    public void ReConnectThreadStart() {
        new AlertDialog.Builder(this).setTitle(InternationalizationHelper.getString("JX_Tip"))
                .setMessage(InternationalizationHelper.getString("you_are_offline"))
                .setPositiveButton(InternationalizationHelper.getString("RECONNECT"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DialogHelper.showDefaulteMessageProgressDialogAddCancel(MucChatActivity.this, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        DialogHelper.dismissProgressDialog();
                                    }
                                });
                                if (mService != null && mService.getmConnectionManager() != null) {
                                    final String username = MyApplication.getInstance().getLoginUserId();
                                    final String password = MyApplication.getInstance().getLoginPassword();
                                    final String nickname = MyApplication.getInstance().getLoginUser().getNickName();
                                    mService.getmConnectionManager().login(username, password, true);
                                    DialogHelper.dismissProgressDialog();
                                } else {
                                    DialogHelper.dismissProgressDialog();
                                }
                            }
                        })
                .setNegativeButton(InternationalizationHelper.getString("NO"), null).show();
    }

    /**
     * Logs the service out without stopping it, then waits 3000 ms before logging in again with
     * the stored credentials.
     */
    public class ReConnectThread extends Thread {
        @Override
        public void run() {
            if (mService == null) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(MucChatActivity.this);
                return;
            }
            mService.logoutWithOutStopSelf();
            mChatContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mService.getmConnectionManager() != null) {
                        mService.getmConnectionManager().login(mLoginUserId, MyApplication.getInstance().getLoginPassword(), true);
                        DialogHelper.dismissProgressDialog();
                    } else {
                        DialogHelper.dismissProgressDialog();
                    }
                }
            }, 3000);
        }
    }


    /**
     * Removes the country code prefix by its digit count, for example country 44 and "441234567"
     * give "1234567", then sends the MD5 of the rest. On success the stored user data is cleared
     * and login runs.
     */
    private void logout() {
        Map<String, String> params = new HashMap<>();
        String telephone = MyApplication.getInstance().getLoginUser().getTelephone();
        int areaCode = MyApplication.getInstance().getLoginUser().getCountryId();
        String areaCode1 = areaCode + "";
        telephone = telephone.substring(areaCode1.length());
        params.put("telephone", Md5Util.toMD5(telephone));
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).
                getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("areaCode", areaCode + "");

        HttpUtils.get().url(mConfig.USER_LOGOUT)
                .params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        UserSp.getInstance(MucChatActivity.this).clearUserInfo();
                        Log.e("zq", "退出当前账号成功");
                        login();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("zq", "网络异常，退出当前账号失败");
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Logs in again as the last user. The phone number is stripped of its country code and hashed
     * as in logout, and location is added only when non-zero. On result code 1 LoginHelper stores
     * the new session; any other result shows the server message when there is one.
     */
    private void login() {
        final String userId = UserSp.getInstance(this).getUserId("");
        mLastLoginUser = UserDao.getInstance().getUserByUserId(userId);
        mOldLoginStatus = MyApplication.getInstance().getUserStatus();
        final int countryId = mLastLoginUser.getCountryId();
        String phone = mLastLoginUser.getTelephone().substring(("" + countryId).length());// 去掉区号的电话号码;

        final String digestPwd = MyApplication.getInstance().getLoginPassword();

        Map<String, String> params = new HashMap<>();
        params.put("telephone", Md5Util.toMD5(phone));
        params.put("password", digestPwd);
        params.put("xmppVersion", "1");
        params.put("areaCode", countryId + "");
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        params.put("serial", DeviceInfoUtil.getDeviceId(this));

        double latitude = MyApplication.getInstance().getLocationHelper().getLatitude();// 纬度
        double longitude = MyApplication.getInstance().getLocationHelper().getLongitude();// 经度
        if (latitude != 0) {
            params.put("latitude", String.valueOf(latitude));
        }
        if (longitude != 0) {
            params.put("longitude", String.valueOf(longitude));
        }
        StringJsonObjectRequest jsonRequest = new StringJsonObjectRequest<LoginRegisterResult>(mConfig.USER_LOGIN,
                new Response.ErrorListener() {/*加载未登陆成功*/
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("zq", "网络异常，登录失败");
                        DialogHelper.dismissProgressDialog();
                    }
                }, new StringJsonObjectRequest.Listener<LoginRegisterResult>() {

            @Override
            public void onResponse(com.zenbevel.ichat.volley.ObjectResult<LoginRegisterResult> result) {
                if (result == null) {
                    Log.e("zq", "登录返回，数据异常");
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showErrorData(MucChatActivity.this);
                } else {
                    // 保存登录用户的信息 , 更改当前的登录状态
                    boolean success = false;
                    if (result.getResultCode() == 1) {
                        success = LoginHelper.setLoginUser(MucChatActivity.this,
                                mLastLoginUser.getTelephone(), digestPwd, countryId, result, MucChatActivity.this);
                    }
                    if (success) {
                        Log.e("zq", "登陆成功");
                        DialogHelper.dismissProgressDialog();
                    } else {
                        DialogHelper.dismissProgressDialog();
                        if (!TextUtils.isEmpty(result.getResultMsg())) {
                            ToastUtil.showToast(MucChatActivity.this, result.getResultMsg());
                        }
                    }
                }
            }
        }, LoginRegisterResult.class, params);

        // The tag allows the request to be found in the request queue.
        jsonRequest.setTag("login");
        addDefaultRequest(jsonRequest);
    }

    /**
     * 初始化标题右边显示
     */
    private void initTitleRight() {
        vTitleRightLayout = (LinearLayout) findviewById(R.id.layout_title_right);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 10;

        vTitleRightMore = new ImageView(vTitleRightLayout.getContext());
        vTitleRightMore.setLayoutParams(params);
        vTitleRightMore.setBackgroundResource(R.drawable.title_moress);
        vTitleRightLayout.addView(vTitleRightMore);
        vTitleRightMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFriend.getGroupStatus() == 1 || mFriend.getGroupStatus() == 2) {
                    return;
                }
                Intent intent = new Intent(MucChatActivity.this, RoomInfoActivity.class);
                intent.putExtra("userId", mUseId);
                startActivity(intent);
            }
        });
    }

    /**
     * Multi-select gallery with a camera entry, up to 9 photos and nothing preselected. Results
     * arrive under REQUEST_CODE_PICK_PHOTO and each photo is compressed and sent.
     */
    private void selectPhoto() {
        ArrayList<String> list = new ArrayList<>();//默认选中
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        intent.setMaxTotal(9); // 最多选择照片数量
        intent.setSelectedPaths(list); // 已选中的照片地址， 用于回显选中状态
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
        mChatBottomView.reset();
    }
}
