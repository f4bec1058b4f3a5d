/*
 * Runs a one-to-one chat screen. It loads the conversation from the local message store a page at
 * a time, and when the store runs out it falls back to the server history. It builds, saves and
 * sends each outgoing message (text, image, voice, video, file, location, card, red packet, call
 * invite) through the bound CoreService. Incoming traffic arrives through onNewMessage from
 * ListenerManager, through the local broadcasts handled by RefreshBroadcastReceiver, and through
 * EventBus events; each of these edits the shared mChatMessages list and then redraws
 * ChatContentView. mService is set only once onServiceConnected runs, so most send paths check it
 * or fall back to the reconnect dialog. The service binding, message listener, EventBus
 * subscription and receiver registered in onCreate are released in onDestroy.
 */
package com.zenbevel.ichat.ui.message;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlafen.listener.ChatMessageDetailListener;
import static com.zenbevel.ichat.db.InternationalizationHelper.quHaoZhuan;
import static com.zenbevel.ichat.db.InternationalizationHelper.yuZhong;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventClicAudioVideo;
import com.zenbevel.ichat.adapter.MessageEventExceptionInfo;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.MessageEventRequert;
import com.zenbevel.ichat.adapter.MessageUploadChatRecord;
import com.zenbevel.ichat.audio.NoticeVoicePlayer;
import com.zenbevel.ichat.audio_x.VoicePlayer;
import com.zenbevel.ichat.baiduai.MessageStatusRecogListener;
import com.zenbevel.ichat.baiduai.MyRecognizer;
import com.zenbevel.ichat.baiduai.StatusRecogListener;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.LoginRegisterResult;
import com.zenbevel.ichat.bean.PublicMenu;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.ChatRecord;
import com.zenbevel.ichat.bean.message.ServiceBean;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.bean.redpacket.RedPacket;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.call.AudioOrVideoRecevier;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.call.Main;
import com.zenbevel.ichat.call.MessageEventSipEVent;
import com.zenbevel.ichat.call.MessageEventSipPreview;
import com.zenbevel.ichat.call.VoicemeetingActivity;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.downloader.DownloadListener;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.downloader.FailReason;
import com.zenbevel.ichat.fragment.IdentifyCardActivity;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.FileDataHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.UploadEngine;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.JitsiPreDialActivity;
import com.zenbevel.ichat.ui.MainActivity;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.circle.BaiduMapActivity;
import com.zenbevel.ichat.ui.circle.BasicInfoActivity;
import com.zenbevel.ichat.ui.circle.GoogleMapActivity;
import com.zenbevel.ichat.ui.circle.view.GoogleMapPickerActivity;
import com.zenbevel.ichat.ui.circle.view.MapPickerActivity;
import com.zenbevel.ichat.ui.circle.range.SendTimeCircleActivity;
import com.zenbevel.ichat.ui.collection.MyCollection;
import com.zenbevel.ichat.ui.collection.PreviewTextActivity;
import com.zenbevel.ichat.ui.dialog.CreateCourseDialog;
import com.zenbevel.ichat.ui.dialog.SingleBottomDialog;
import com.zenbevel.ichat.ui.groupchat.SelectContactsActivity;
import com.zenbevel.ichat.ui.lang.LangSelectListActivity;
import com.zenbevel.ichat.ui.me.LocalVideoActivity;
import com.zenbevel.ichat.ui.me.redpacket.SendRedPacketActivity;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;
import com.zenbevel.ichat.ui.tool.SingleImagePreviewActivity;
import com.zenbevel.ichat.ui.tool.WebViewActivity;
import com.zenbevel.ichat.ui.translate.AudioTranslateActivity;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.CardUtils;
import com.zenbevel.ichat.util.CharUtils;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.DES;
import com.zenbevel.ichat.util.DeviceInfoUtil;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.Md5Util;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.ShareUtil;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.video.ActivityCamera;
import com.zenbevel.ichat.video.MessageEventGpu;
import com.zenbevel.ichat.view.BottomDeleteWindow;
import com.zenbevel.ichat.view.BottomMultiWindow;
import com.zenbevel.ichat.view.ChatBottomView;
import com.zenbevel.ichat.view.ChatContentView;
import com.zenbevel.ichat.view.PullDownListView;
import com.zenbevel.ichat.view.SelectCardPopupWindow;
import com.zenbevel.ichat.view.SelectChartPopWindow;
import com.zenbevel.ichat.view.SelectFileDialog;
import com.zenbevel.ichat.view.SelectWorkPopupWindow;
import com.zenbevel.ichat.view.TipDialog;
import com.zenbevel.ichat.volley.StringJsonObjectRequest;
import com.zenbevel.ichat.xmpp.CoreService;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.ProcessorService;
import com.zenbevel.ichat.xmpp.listener.ChatMessageListener;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.im.audio.FileUtil;
import com.zenbevel.selectphoto.SelectModel;
import com.zenbevel.selectphoto.intent.PhotoPickerIntent;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.ChatMsgConvertUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * The activity answers the content view, bottom bar, permission, popup, processor-service and
 * login callbacks itself, so each listener interface is served by a method below. Most of these
 * callbacks read mFriend, mChatMessages and the views, so they rely on onCreate having set those
 * up in its order first.
 */
public class ChatActivity extends BaseActivity implements ChatContentView.MessageEventListener,
        ChatBottomView.ChatBottomListener, ChatMessageListener, SelectCardPopupWindow.SendCardS,
        SelectWorkPopupWindow.SendWorkS, PermissionManagerUtil.PermissionGrantedListener, TextToSpeech.OnInitListener,
        LoginHelper.onLoginFailedListener, ProcessorService.FilterListener, BottomDeleteWindow.ClickEventListener,
        BottomMultiWindow.ClickEventListener {

    /**
     * Request codes passed to startActivityForResult and matched in the two if-chains of
     * onActivityResult, which test the code against these constants one after another.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1;
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    private static final int REQUEST_CODE_CROP_PHOTO = 3;
    private static final int REQUEST_CODE_SELECT_VIDE0 = 3;
    private static final int REQUEST_CODE_SELECT_Locate = 5;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 22;
    /**
     * Values of the ChatType extra. SendCard makes onStart send a contact card to this friend, and
     * Share makes it send the shared files. CHAT_TYPE is passed on when a group is created from
     * the title menu.
     */
    private static final String SEND_CARD = "SendCard";
    private static final String CHAT_TYPE = "Chat";
    private static final String SHARE_TYPE = "Share";
    /**
     * Markers stored in clickImageValue so the shared photo-permission callback knows what was
     * tapped: the camera (0x1000 = 4096) or the gallery (0x2000 = 8192).
     */
    private static final int CLICK_CAMERA = 0x1000;
    private static final int CLICK_PHOTOS = 0x2000;
    /**
     * Handler what-code, 0x4000 = 16384, under which handleMsg copies the message text into
     * inputContent.
     */
    private static final int INPUT_CONTENT_CODE = 0x4000;
    /**
     * 3 << 12 = 12288. This is the request code for picking an item from MyCollection to send into
     * this chat; its result is handled at the end of onActivityResult.
     */
    private static final int SEND_MYCOLLECTION_CODE = 3 << 12;
    /**
     * Result codes returned by SendRedPacketActivity, while REQUEST_CODE_SEND_RED is the request
     * code. A result equal to REQUEST_CODE_SEND_RED_PT makes onActivityResult read the words from
     * the greetings extra; any other result reads them from password.
     */
    public static final int REQUEST_CODE_SEND_RED_PT = 10;
    public static final int REQUEST_CODE_SEND_RED_KL = 11;
    public static final int REQUEST_CODE_SEND_RED_PSQ = 12;
    public static final int REQUEST_CODE_SEND_RED = 13;
    /**
     * Request code for the language list screen, tested in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT_LANG=50;

    /**
     * Title-bar icons created in initTitleRight. They stay null in a chat with the user's own
     * computer, because initActionBar skips initTitleRight when isMyComputer is set.
     */
    private ImageView vTitleRightVideo,vTitleRightAudio,vTitleRightTranslate,vTitleRightMore;
    private LinearLayout vTitleRightLayout;


    /**
     * Filled by login() from the stored user record. Its country id and telephone build the
     * repeated login request.
     */
    private User mLastLoginUser;
    private int mOldLoginStatus;
    /**
     * Blacklist of the logged-in user, reloaded in every onStart. interprect walks it before
     * sendMessage and onSendAgain let a message out.
     */
    private List<Friend> mBlackList;
    /**
     * Text view inside the speech popup. It shows what the recognizer returned, and the popup's
     * send button sends its text.
     */
    TextView audioContent;
    View.OnClickListener onAudioClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    showAudioPopup.dismiss();
                    break;
                case R.id.submit:
                    // The recognized text is trimmed and sent as an ordinary text message.
                    // sendText returns without sending when the text is empty, and the popup
                    // closes either way.
                    String content = audioContent.getText().toString().trim();
                    sendText(content);
                    showAudioPopup.dismiss();
                    break;
            }
        }
    };
    /**
     * Speech-recognition popup, built once in initPopup and shown above the bottom bar by
     * showRecognizer or onAudioPermissionSuccess.
     */
    private PopupWindow showAudioPopup;
    /**
     * Set when the chat is opened from a search hit. The first loadDatas then replaces its page
     * with the search result for msearchTime and clears the flag, so later pages load normally.
     */
    private boolean issearch;
    private long msearchTime = 0;
    /**
     * 1 while the title translate switch is on, 0 otherwise. onNewMessage checks it and, when it
     * is 1, asks for each incoming message from this friend to be translated.
     */
    private int isReadTranslate = 0;
    /**
     * Path string and MIME type of files shared into the app from outside. The path string may
     * hold several paths joined by "-----".
     */
    private String shareFilePath = "";
    private String shareFileType = "";
    /**
     * Id of the contact whose card is sent when the chat opens with ChatType SendCard.
     */
    private String cardUserId = "";
    /**
     * Burn-after-reading switch, 0 or 1, toggled in the title menu. It is copied into new text,
     * emoji, voice, image and video messages and into resent collection items.
     */
    private int isReadDel = 0;
    /**
     * Holds CLICK_CAMERA or CLICK_PHOTOS from the tap until the photo permission result arrives.
     */
    private int clickImageValue = 0;
    private File mCurrentFile;
    /**
     * Gate for footer loads. It is cleared when a filter request goes to ProcessorService and set
     * again by refreshAfterFilterMessage or footerFinish, so only one footer request is open at a
     * time.
     */
    private boolean isCanLoad = true;
    /**
     * Taken from the isMyComputer extra. It keeps the title icons from being built and is passed
     * on to the bottom bar.
     */
    private boolean isMyComputer = false;
    private TextView nameTv;
    /**
     * Request code for the direct RECORD_AUDIO request. It shares the value 1 with
     * REQUEST_CODE_CAPTURE_PHOTO, but the two arrive through different callbacks: permission
     * results and activity results.
     */
    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 1;
    private PermissionManagerUtil permissionManagerUtil;
    private ChatContentView mChatContentView;
    private ChatBottomView mChatBottomView;
    /**
     * Rows on screen, oldest first. New messages are appended at the end and older pages are
     * inserted at index 0. ChatContentView keeps this same instance from setData onward, so
     * changes here only show after a notify call.
     */
    private List<ChatMessage> mChatMessages;
    /**
     * The chat partner. It comes from the saved state or the intent, or, when neither carries one,
     * from the friend table by userId in initActionBar.
     */
    private Friend mFriend;

    private String userId;
    private Uri mNewPhotoUri;
    private List<MediaItem> mMediaSelectedList;
    /**
     * Bound CoreService. It is null until onServiceConnected runs and becomes null again after
     * onServiceDisconnected.
     */
    private CoreService mService;
    private String mLoginUserId;

    /**
     * Send-time bound for the next local page. It is the oldest loaded row's timeSend, or, with
     * nothing loaded, a value just past the newest stored message.
     */
    private long mMinId = 0;
    /**
     * Page size used for both local pages and server history requests. A server page shorter than
     * this ends the history.
     */
    private int mPageSize = 20;


    /**
     * Cleared when the server returns a short or empty page. After that, pull-to-refresh at the
     * header is switched off.
     */
    private boolean mHasMoreData = true;
    /**
     * Holds the same value 10000 that newTranslateVoice posts as the what-code and that handleMsg
     * routes to waitServerResult.
     */
    private final int GET_SERVER_RESULTS = 10000;
    /**
     * Speech-recognition parameters. They are filled only when the location helper reports China,
     * and are passed to MyRecognizer.start.
     */
    private Map<String, Object> params;
    /**
     * Receives recognizer and translation results on the main thread. It is created in onCreate
     * before initRecogParams, which hands it to the recognition listener; if the order changed,
     * the listener would get null.
     */
    protected MyHandler handler;
    protected MyRecognizer myRecognizer;
    private StatusRecogListener listener;
    private TextView actionBarLeftTextView;
    private ImageView actionBarLeftImage;
    private BottomDeleteWindow bottomDeleteWindow;
    private BottomMultiWindow bottomMultiWindow;
    /**
     * Id of a message to be resent here, taken from the intent or from a collection result.
     * instantChatMessage clears it once the message is sent.
     */
    private String instantMessageId;
    /**
     * Message parsed from a picked collection item or from the chatMessageStr extra.
     * sendMyCollection copies its fields into the outgoing message.
     */
    private ChatMessage collectionMessage;
    /**
     * Set by sendMyEmoji so that the next sendMessage skips the upload step even though the type
     * is 2. sendMessage resets it at the end of each call.
     */
    private boolean isSendCollection;
    private String inputContent;
    private AudioManager mAudioManager;
    /**
     * ChatType extra. It is cleared after a share or card send so that later onStart calls do not
     * repeat the send.
     */
    private String chatType;
    /**
     * Language tag made from the default locale, for example en-US, attached to each outgoing text
     * message.
     */
    private String curLangType;
    private TipDialog tipDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        // A recreated activity takes the friend from its saved bundle instead of the launching
        // intent.
        if (savedInstanceState != null) {
            mFriend = (Friend) savedInstanceState.getSerializable("friend");
        } else {
            if (getIntent() != null) {
                mFriend = (Friend) getIntent().getSerializableExtra("friend");
            }
        }
        // This app-wide flag stays false while the chat is open, and onDestroy sets it back to
        // true.
        MyApplication.getInstance().isChatClick = false;
        MyApplication.addDestoryActivity(this, getClass().getSimpleName());

        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userId");
            issearch = getIntent().getBooleanExtra("isserch", false);
            // jilu_id is read only when the chat is opened from search. It becomes the value
            // passed to searchChatMessage in loadDatas.
            if (issearch) {
                msearchTime = getIntent().getLongExtra("jilu_id", 0);
            }
            instantMessageId = getIntent().getStringExtra("messageId");
            chatType = getIntent().getStringExtra("ChatType");
            cardUserId = getIntent().getStringExtra("IdOfContact");
            isMyComputer = getIntent().getBooleanExtra("isMyComputer", false);

        }
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        MyApplication.getInstance().getLoginUser().getNickName();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Voice downloads for this user are stored under the app directory in a per-user folder,
        // named by login id, with a Music subfolder.
        Downloader.getInstance().init(MyApplication.getInstance().mAppDir + File.separator + mLoginUserId + File.separator + Environment
                .DIRECTORY_MUSIC);

        // initView must run before anything that reads mFriend. It inflates the list, sets the
        // title (loading mFriend from the store if needed) and loads the first local page.
        initView();
        // Binding is asynchronous, so queued forwards are sent only later, from
        // onServiceConnected.
        bindService(CoreService.getIntent(), mConnection, Context.BIND_AUTO_CREATE);
        ListenerManager.getInstance().addChatMessageListener(this);
        EventBus.getDefault().register(this);
        register();
        // A friend id of 10000, or a friend whose server profile turns out to be userType 2, gets
        // a public menu loaded into the bottom bar.
        if (mFriend.getUserId().equals("10000")) {

            initSpecialMeun();
        } else {
            initFriendState();
        }

        // The util calls back into this activity's on...PermissionSuccess methods once a request
        // is granted.
        permissionManagerUtil = new PermissionManagerUtil(this, this);
        initPopup();
        bottomDeleteWindow = new BottomDeleteWindow(this);
        bottomDeleteWindow.setClickEventListener(this);

        handler = new MyHandler(this);
        if (mFriend != null) {
            // Marks this friend's messages as read, then posts a MessageEventHongdian with the
            // value 123 so that subscribers can refresh.
            FriendDao.getInstance().markUserMessageRead(mLoginUserId, mFriend.getUserId());
            EventBus.getDefault().post(new MessageEventHongdian(123));
        }
        initRecogParams();
        bottomMultiWindow = new BottomMultiWindow(this);
        bottomMultiWindow.setClickEventListener(this);
        // For example, an English locale set to the United States gives en-US.
        curLangType = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        // Asks ProcessorService for the filtered message list. The answer replaces the rows in
        // refreshAfterFilterMessage.
        filterMessageByService(false);
    }

    private void filterMessageByService(boolean isFooterLoad) {
        // The service reports back through this static listener, calling either
        // refreshAfterFilterMessage or footerFinish.
        ProcessorService.setFilterListener(this);
        ServiceBean serviceBean = new ServiceBean();
        // A SINGLE_CHAT_FILTER job for this friend. isFooterLoad tells the reply whether it
        // answers a footer pull or the opening load.
        serviceBean.setActionList(Arrays.asList("SINGLE_CHAT_FILTER"));
        serviceBean.setChatUserId(mFriend.getUserId());
        serviceBean.setFooterLoad(isFooterLoad);
        Intent intent = new Intent(this, ProcessorService.class);
        intent.putExtra("service_bean", serviceBean);
        startService(intent);
    }

    @Override
    public void refreshAfterFilterMessage(boolean isFooterLoad, List<ChatMessage> list) {
        // Footer loads are allowed again whether or not this result is used.
        isCanLoad = true;
        // Only a non-footer result is applied. Inserting each item at index 0 reverses the list,
        // for example [a, b, c] becomes [c, b, a], and the reversed list replaces all current
        // rows.
        if (!isFooterLoad) {
            List<ChatMessage> differentList = new ArrayList<>();
            for (ChatMessage message : list) {
                differentList.add(0, message);
            }
            mChatMessages.clear();
            mChatMessages.addAll(differentList);
            mChatContentView.setChatMessageList(mChatMessages);
            mChatContentView.notifyDataSetInvalidated(true);
        }
    }

    @Override
    public void footerFinish(String errorInfo) {
        // Reopens footer loads, stops the footer spinner and shows the error text from the
        // service.
        isCanLoad = true;
        mChatContentView.stopLoadNewData();
        ToastUtil.showToast(this, errorInfo);
    }

    @Override
    public void bottomDeleteClick() {
        // The packet ids are collected first, because the selection is cleared further down.
        List<ChatMessage> selectedList = mChatContentView.getSelectedPositionList();
        List<String> packetIdList = new ArrayList<>();
        for (ChatMessage message : selectedList) {
            packetIdList.add(message.getPacketId());
        }
        mChatMessages.removeAll(selectedList);
        // Each conversation has its own table, named msg_ followed by the login id and then the
        // friend id.
        String tableName = "msg_" + mLoginUserId + mFriend.getUserId();
        ChatMessageDao.getInstance().deleteRecordsByColumnName(tableName, "packetId", packetIdList);
        // The same ids are also deleted on the server through a ProcessorService job.
        deleteMessageListFromServer(packetIdList);
        // Leaves multi-select mode: the check boxes hide, the selection clears, and the title
        // swaps the cancel text back for the back arrow.
        mChatContentView.showDeleteBtn(false);
        mChatContentView.clearSelectedPositionList();
        mChatContentView.notifyDataSetChanged();
        bottomDeleteWindow.dismiss();
        actionBarLeftTextView.setVisibility(View.GONE);
        actionBarLeftImage.setVisibility(View.VISIBLE);
    }

    private void deleteMessageListFromServer(List<String> packetIdList) {
        ServiceBean serviceBean = new ServiceBean();
        serviceBean.setActionList(Arrays.asList("SINGLE_CHAT_DELETE"));
        // The ids travel as a JSON array string in a SINGLE_CHAT_DELETE job.
        serviceBean.setMessageIdList(JSON.toJSONString(packetIdList));
        Intent intent = new Intent(this, ProcessorService.class);
        intent.putExtra("service_bean", serviceBean);
        startService(intent);
    }

    private void initPopup() {
        View v = getLayoutInflater().inflate(R.layout.popup_showaudiodialog, null);
        // The popup is created focusable, then setFocusable(false) leaves key input with the
        // activity and the input box behind it.
        showAudioPopup = new PopupWindow(v, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        showAudioPopup.setFocusable(false);
        showAudioPopup.setBackgroundDrawable(new BitmapDrawable());
        showAudioPopup.setOutsideTouchable(false);
        showAudioPopup.setTouchable(true);

        // Each dismiss clears the recognized text and restores the waiting hint, ready for the
        // next use.
        showAudioPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                audioContent.setText("");
                audioContent.setHint(InternationalizationHelper.getString("JX_is_distinguishing") + "...");
            }
        });

        audioContent = (TextView) v.findViewById(R.id.speekcontent);
        TextView cancel = (TextView) v.findViewById(R.id.cancel);
        TextView submit = (TextView) v.findViewById(R.id.submit);
        cancel.setText(InternationalizationHelper.getString("JX_Cencal"));
        submit.setText(InternationalizationHelper.getString("JX_Send"));
        audioContent.setHint(InternationalizationHelper.getString("JX_is_distinguishing") + "...");
        cancel.setOnClickListener(onAudioClick);
        submit.setOnClickListener(onAudioClick);
    }

    private void initRecogParams() {
        params = new LinkedHashMap<String, Object>();
        // Outside China, params stays empty and listener stays null. startRecognize tests the same
        // condition, so neither is used there.
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            params.put("accept-audio-volume", false);
            listener = new MessageStatusRecogListener(handler);
        }

    }

    protected void handleMsg(Message msg) {
        // Each handled code carries its text in obj, so a message without one is dropped.
        if (msg.obj == null) {
            return;
        }
        String content = (String) msg.obj;
        System.out.println("当前内容： " + content);
        switch (msg.what) {
            // Upload reply from newTranslateVoice. arg1 holds the position of the row being
            // translated.
            case 10000:
                waitServerResult(content, msg.arg1);
                break;
            // Recognized text is shown in the popup so the user can check it before sending.
            case 512:
                audioContent.setText(content);
                break;
            case 768:

                break;
            // Recognition failed: a toast is shown, the error is logged, and the popup closes if
            // it is open.
            case 1024:
                ToastUtil.showToast(this, InternationalizationHelper.getString("JX_failed_recognize"));
                Log.e("recognize", content);
                if (showAudioPopup.isShowing())
                    showAudioPopup.dismiss();

                break;
            case 1280:
                break;
            case INPUT_CONTENT_CODE:
                inputContent = content;
                break;
            // Any code not listed here shows its text as a toast.
            default:
                ToastUtil.showToast(this, content);
                break;
        }
    }


    private void startRecognize() {
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            // Only one recognizer lives at a time. The previous one is released before a new one
            // starts with params.
            if (myRecognizer != null) {
                myRecognizer.release();
                myRecognizer = null;
            }
            myRecognizer = new MyRecognizer(this, listener);
            myRecognizer.start(params);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            // Other request codes are passed on to the base class.
            case REQUEST_RECORD_AUDIO_PERMISSION:
                if (permissions.length == 1 &&
                        grantResults.length == 1) {
                    int grantResult = grantResults[0];
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        // Keeps the friend in the bundle so that a recreated activity reopens the same
        // conversation.
        outState.putSerializable("friend", mFriend);
    }

    private void initView() {
        // The list exists before the content view is found, and the view keeps this same instance
        // from setData onward.
        mChatMessages = new ArrayList<ChatMessage>();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_content);
        // The content layout sits in a ViewStub, so it is inflated here before any of its views
        // are looked up.
        stub.inflate();
        // initActionBar runs before mFriend is read below, because it loads mFriend from the store
        // when the intent had none.
        initActionBar();
        mChatContentView = (ChatContentView) findViewById(R.id.chat_content_view);
        mChatContentView.setToUserId(mFriend.getUserId());
        mChatContentView.setData(mChatMessages);
        mChatContentView.setMessageEventListener(this);
        mChatContentView.addChatMessageDetailListener(detailListener);
        // A header pull loads older local pages. A footer pull asks ProcessorService again, with
        // isCanLoad allowing only one request at a time.
        mChatContentView.setRefreshListener(new PullDownListView.RefreshingListener() {
            @Override
            public void onHeaderRefreshing() {
                loadDatas(false, 1);
            }

            @Override
            public void onFooterRefreshing() {
                if (isCanLoad) {
                    isCanLoad = false;
                    filterMessageByService(true);
                }
            }
        });

        mChatContentView.set_is_group(false);
        mChatContentView.updateMyBalance();
        mChatBottomView = (ChatBottomView) findViewById(R.id.chat_bottom_view);
        mChatBottomView.setChatBottomListener(this);
        mChatBottomView.setIsComputer(isMyComputer);
        FriendDao.getInstance().markUserMessageRead(mLoginUserId, mFriend.getUserId());
        // First load. isFirstLoad=true keeps an empty store from starting a server fetch, and
        // position 2 passes the whole list size to the view.
        loadDatas(true, 2);
    }

    /**
     * The taps on the rows (ChatContentView), as the group chat (TMucChatFragment) takes them; where it
     * opens a screen in the main screen (under this chat), the screen of an activity: a link in
     * WebViewActivity, a picture in SingleImagePreviewActivity. A burn-after-reading text or picture
     * is deleted once its preview is left.
     */
    private final ChatMessageDetailListener detailListener = new ChatMessageDetailListener() {
        @Override
        public void detailText(Bundle bundle) {
            // Links open in WebViewActivity. Other text opens a preview after passing through
            // TimeUtils.doFastClick.
            if (bundle.getBoolean("isUrl")) {
                WebViewActivity.start(ChatActivity.this, bundle.getString("webview_url"), bundle.getBoolean("isChat"));
            } else if (TimeUtils.doFastClick()) {
                PreviewTextActivity.start(ChatActivity.this, bundle.getString("content"), bundle.getInt("isReadDel"),
                        bundle.getInt(Constants.CHAT_REMOVE_MESSAGE_POSITION));
            }
        }

        @Override
        public void detailFile(Bundle bundle) {
        }

        @Override
        public void detailMultiImage(Bundle bundle) {
            Intent intent = new Intent(ChatActivity.this, SingleImagePreviewActivity.class);
            // The picture shown is the entry at the tapped position of the images list. The row
            // index travels under CHAT_REMOVE_MESSAGE_POSITION, the same key the delete broadcast
            // handler reads.
            intent.putExtra("image_uri", bundle.getStringArrayList("images").get(bundle.getInt("position")));
            intent.putExtra("isReadDel", bundle.getInt("isReadDel"));
            intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, bundle.getInt(Constants.CHAT_REMOVE_MESSAGE_POSITION));
            startActivity(intent);
        }

        @Override
        public void detailLocation(Bundle bundle) {
            // The location bundle goes to the China map screen or the other map screen, using the
            // same location check as sendLocate.
            startActivity(new Intent(ChatActivity.this, MyApplication.getInstance().getLocationHelper().isInChina()
                    ? BaiduMapActivity.class : GoogleMapActivity.class).putExtras(bundle));
        }

        @Override
        public void detailCard(Bundle bundle) {
            ToastUtil.showToast(ChatActivity.this, InternationalizationHelper.getString("A04_03_175"));
        }

        @Override
        public void detailWork(Bundle bundle) {
        }
    };

    /**
     * The messages the forward picker (InstantMessageActivity) waits with when one friend is tapped
     * alone there, which opens this chat: sent as the group chat screen sends them.
     */
    private void sendShareMessageList() {
        // The list is held by the application and cleared at the end of this method, so each
        // queued item is sent once.
        List<ChatMessage> shareMessageList = MyApplication.getInstance().getShareMessageList();
        for (ChatMessage message : shareMessageList) {
            // Items already uploaded, and type 29, are sent as they are. Other types are rebuilt
            // from their content or file by the matching send method, which creates new rows.
            if (message.isUpload() || message.getType() == 29) {
                message.setMessageId(null); // a forwarded message is a new one, not the original
                message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
                mChatMessages.add(message);
                mChatContentView.notifyDataSetInvalidated(true);
                sendMessage(message);
                continue;
            }
            switch (message.getType()) {
                case 1:
                    sendText(message.getContent());
                    break;
                case 2:
                // Types 2 and 5 both go through compression and are sent as images.
                case 5:
                    giveLuban(new File(message.getFilePath()));
                    break;
                case 6:
                    sendVideo(new File(message.getFilePath()));
                    break;
                case 9:
                    sendFile(new File(message.getFilePath()));
                    break;
                case 50:
                    sendWebShare(message.getContent());
                    break;
            }
        }
        MyApplication.getInstance().clearShareMessageList();
    }

    private void loadDatas(boolean isFirstLoad, int position) {
        // With rows loaded, the next page starts at the oldest row's send time.
        if (mChatMessages.size() > 0) {
            mMinId = mChatMessages.get(0).getTimeSend();
        } else {
            ChatMessage lastMsg = ChatMessageDao.getInstance().getLastChatMessage(mLoginUserId, mFriend.getUserId());
            // With an empty list, the bound is set two units past the newest stored message, so a
            // last timeSend of 1000 gives 1002. When nothing is stored, the current time is used.
            if (lastMsg == null || lastMsg.getTimeSend() == 0) {
                mMinId = TimeUtils.sk_time_current_time();
            } else {
                mMinId = lastMsg.getTimeSend() + 2;
            }
        }
        List<ChatMessage> messageList = ChatMessageDao.getInstance().getSingleChatMessages
                (mLoginUserId, mFriend.getUserId(), mMinId, mPageSize);

        // A search open replaces this page with the search result, once.
        if (issearch) {
            messageList = ChatMessageDao.getInstance().searchChatMessage(mLoginUserId, mFriend.getUserId(),
                    msearchTime);
            issearch = false;
        }
        if (messageList != null && messageList.size() > 0) {
            long curTime = System.currentTimeMillis() / 1000;

            // Deleted rows and repeated packet ids within the page are skipped. Each kept row is
            // inserted at index 0, which reverses the page's order above the rows already shown.
            Set<String> mPackectIdSet = new HashSet<String>();
            ChatMessage message;
            for (int i = 0; i < messageList.size(); i++) {
                message = messageList.get(i);
                // Rows are decrypted before the checks, so they are shown as plain text.
                decryptDES(message);

                if (message.getDeleted() == 1) {
                    continue;
                }
                if (!mPackectIdSet.add(message.getPacketId())) {
                    continue;
                }
                mChatMessages.add(0, message);
            }
            mChatContentView.setChatMessageList(mChatMessages);
            // Position 1, a header pull, passes the page size to the view. Position 2, the first
            // load, passes the whole list size.
            if (position == 1) {
                mChatContentView.notifyDataSetInvalidated(messageList.size());
            } else if (position == 2) {
                mChatContentView.notifyDataSetInvalidated(mChatMessages.size());
            }
            mChatContentView.headerRefreshingCompleted();
            // Once the server has reported no more history, the header pull stays disabled.
            if (!mHasMoreData) {
                mChatContentView.setNeedRefresh(false);
            }
        } else {
            // Nothing left locally: fetch older history from the server on pull-down
            if (!isFirstLoad) {
                // Only a later pull reaches the server; the first load never does.
                getNetSingle();
            }
        }
    }




    protected void onSaveContent() {
        String text = mChatBottomView.getmChatEdit().getText().toString().trim();
        // Spaces and line breaks are stripped only for the emptiness test. The trimmed text itself
        // is what gets saved.
        String input = text.replaceAll("\\s", "").replaceAll("\\n", "");
        if (TextUtils.isEmpty(input)) {
            // With no draft, the friend row shows the last message, or empty content with type 1
            // and time 0 when the chat is empty.
            if (XfileUtils.isNotEmpty(mChatMessages)) {
                ChatMessage message = mChatMessages.get(mChatMessages.size() - 1);
                FriendDao.getInstance().updateFriendContent(mLoginUserId, mFriend.getUserId(), message.getContent(), message
                        .getType(), message.getTimeSend());
            } else {
                FriendDao.getInstance().updateFriendContent(mLoginUserId, mFriend.getUserId(), "", 1, 0);
            }
        } else {
            // A draft is stored as the friend's last content behind a fixed prefix, with type 1
            // and the current time.
            FriendDao.getInstance().updateFriendContent(mLoginUserId, mFriend.getUserId(), "&8824" + text, 1, TimeUtils
                    .sk_time_current_time());
        }
        // The key joins the friend id and the login id, and onResume reads it back into the input
        // box. An empty draft stores an empty string, which onResume skips.
        PreferenceUtils.putString(mContext, "WAIT_SEND" + mFriend.getUserId() + mLoginUserId, text);
    }

    private void doBack() {
        // In multi-select mode, back only clears the selection and closes the window.
        if (bottomMultiWindow.isShowing()) {
            mChatContentView.clearSelectedPositionList();
            bottomMultiWindow.dismiss();
            return;
        }
        onSaveContent();

        // Other screens are told to refresh their message lists only when this chat has rows.
        if (mChatMessages.size() != 0) {
            MsgBroadcast.broadcastMsgUiUpdate(mContext);
        }

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys always change the music stream, showing the system slider and playing a
        // click, and are consumed here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager
                        .FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager
                        .FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
        }
        return super.onKeyDown(keyCode, event);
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

    @Override
    protected void onStart() {
        super.onStart();
        String mLoginUserId = MyApplication.getInstance()
                .getLoginUserId();
        // Reloaded on every start, so blacklist changes made in other screens apply to the next
        // send.
        mBlackList = FriendDao.getInstance().getAllBlacklists(mLoginUserId);
        // Runs on every start. chatType is cleared once used, so a share or card goes out only
        // once.
        sendShareMessage(getIntent());
        sendCardFromBasicInfo();
    }

    private void sendCardFromBasicInfo() {
        // The card is sent one second later. It is a card for each friend whose id equals
        // cardUserId, sent to the current chat partner.
        if (SEND_CARD.equals(chatType)) {
            chatType = "";
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<Friend> friendList = FriendDao.getInstance().getAllFriends
                            (MyApplication.getInstance().getLoginUserId());
                    for (Friend friend : friendList) {
                        if (friend.getUserId().equals(cardUserId)) {
                            sendCard(friend);
                        }
                    }
                }
            }, 1000);
        }
    }

    private void sendShareMessage(Intent intent) {
        // Share opens replace mFriend with the friend carried by this intent.
        if (!TextUtils.isEmpty(chatType) && SHARE_TYPE.equals(chatType)) {
            chatType = "";
            shareFilePath = intent.getStringExtra("FilePath");
            shareFileType = intent.getStringExtra("FileType");
            mFriend = (Friend) intent.getSerializableExtra("friend");
            // A share without a path or a type is refused with a toast.
            if (TextUtils.isEmpty(shareFilePath) || TextUtils.isEmpty(shareFileType)) {
                ToastUtil.showToast(this, InternationalizationHelper.getString("getting_the_target_file_to_fail"));
                return;
            }
            // Several paths arrive joined by -----. For images and videos, each path is sent on
            // its own.
            List<String> itemArrayList = Arrays.asList(shareFilePath.split("-----"));
            List<String> differentList = new ArrayList<>();
            differentList.addAll(itemArrayList);

            // The type is the part before the slash, so image/png gives image. The extension is
            // whatever follows the last dot of the whole path string, so a.pdf gives pdf.
            String shareType = shareFileType.substring(0, shareFileType.indexOf("/"));
            String shareExtend = shareFilePath.substring(shareFilePath.lastIndexOf(".") + 1, shareFilePath.length());
            if ("image".equals(shareType)) {
                for (String filePath : differentList) {
                    giveLuban(new File(filePath));
                }
                shareFilePath = "";
                differentList.clear();
            } else if ("video".equals(shareType)) {
                for (String filePath : differentList) {
                    sendVideo(new File(filePath));
                }
                shareFilePath = "";
                differentList.clear();
            } else if ("text/plain".equals(shareFileType) && shareFilePath.contains("http")) {
                sendWebShare(shareFilePath);
                shareFilePath = "";
            } else if (shareExtend.contains("doc") || shareExtend.contains("ppt") || shareExtend.contains("xl") || shareExtend.contains
                    ("txt") || shareExtend.contains("json") || shareExtend.contains("pdf") || shareExtend.contains("log")) {
                sendFile(new File(shareFilePath));
            } else if ("*".equals(shareType)) {
                ToastUtil.showToast(this, InternationalizationHelper.getString("Photos_and_videos_cannot_be_shared_at_the_same_time"));
            } else {
                ToastUtil.showToast(this, InternationalizationHelper.getString("Unknown_file_type"));
            }
        } else{
            // Any other ChatType goes on to resend a forwarded or collected message.
            instantChatMessage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        // Restores the draft saved by onSaveContent. Special characters are converted and line
        // breaks become \r\n before the text is shown.
        String waitSend = PreferenceUtils.getString(mContext, "WAIT_SEND" + mFriend.getUserId() + loginUserId, "");
        if (!TextUtils.isEmpty(waitSend)) {
            CharSequence content = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(waitSend).replaceAll("\n",
                    "\r\n"), true);
            mChatBottomView.getmChatEdit().setText(content);
        }

        // The audio mode is set back to normal each time the screen comes back.
        if (mAudioManager != null)
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The draft is saved on every pause, so it survives leaving the screen by any route.
        onSaveContent();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only chatType is replaced. The file extras are read from this new intent, while
        // getIntent() still returns the first one.
        chatType = intent.getStringExtra("ChatType");
        sendShareMessage(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().isChatClick = true;
        // Cancels any voice recording still running in the bottom bar.
        mChatBottomView.recordCancel();
        // Undoes the binding, listener, EventBus and receiver registrations made in onCreate. The
        // media players and the recognizer are released too.
        unbindService(mConnection);
        ListenerManager.getInstance().removeChatMessageListener(this);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        JCMediaManager.instance().releaseMediaPlayer();
        VoicePlayer.instance().stop();
        if (myRecognizer != null) {
            myRecognizer.release();
            myRecognizer = null;
        }

    }


    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Sends made after this point take the reconnect dialog path, because mService is
            // null.
            mService = null;
            Log.e("*********", "服务中断了");

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service is also given to AudioOrVideoRecevier.
            mService = ((CoreService.CoreServiceBinder) service).getService();
            AudioOrVideoRecevier.getInstance(MyApplication.getContext()).setCoreService(mService);
            Log.e("CoreService+++", "Coreservie在ChatActivity中绑定成功");

            // Clears this friend's notification, then sends any queued forwards, which need
            // mService to be set.
            mService.removeNotification(mFriend.getUserId());
            sendShareMessageList();
        }
    };

    @Override
    public void onMyAvatarClick() {
        String mLoginUserId = MyApplication.getInstance().getLoginUserId();
        // Opens the profile screen for the logged-in user.
        Intent intent = new Intent(mContext, BasicInfoActivity.class);
        intent.putExtra("userId", mLoginUserId);
        startActivity(intent);

    }

    @Override
    public void onFriendAvatarClick(String userDesc) {
        // Opens the profile of the user id given by the content view.
        Intent intent = new Intent(mContext, BasicInfoActivity.class);
        intent.putExtra("userId", userDesc);
        startActivity(intent);
    }

    @Override
    public void onMessageClick(ChatMessage message) {
        // Only logs and toasts a fixed text.
        System.out.println("onMessageClick ===========");
        ToastUtil.showToast(this, "onMessageClick ===========");
    }


    @Override
    public void onNickNameClick(String toUserId) {

    }

    @Override
    public void sendAt() {
    }

    @Override
    public void onMessageLongClick(ChatMessage message) {
        System.out.println("onMessageLongClick ===========");

    }

    @Override
    public void onErrorCode(int statusCode) {
    }

    @Override
    public void onEmptyTouch() {
        // Resets the bottom bar when empty space in the list is tapped.
        mChatBottomView.reset();
    }

    @Override
    public void onSendAgain(ChatMessage message) {
        // A blacklisted friend stops the resend, and interprect marks the message as failed.
        if (interprect(message)) return;

        // Image, video, file and voice messages need an upload before sending
        if (message.getType() == 2 ||
                message.getType() == 6 || message.getType() == 9 || message.getType() ==
                3) {
            // Files not yet uploaded go back through the upload, and mUploadResponse sends them
            // when it finishes.
            if (!message.isUpload()) {
                UploadEngine.uploadImFile(mFriend.getUserId(), message, mUploadResponse);

            } else {
                // The message keeps its packet id and stored row; it is only encrypted and sent
                // again.
                encryptMessage(message);
                if (mService != null && mService.isAuthenticated()) {
                    mService.sendChatMessage(mFriend.getUserId(), message);
                } else {
                    ReConnectThreadStart();
                }

            }

        } else {
            encryptMessage(message);
            if (mService != null && mService.isAuthenticated()) {
                mService.sendChatMessage(mFriend.getUserId(), message);
            } else {
                ReConnectThreadStart();
            }
        }
    }


    @Override
    public void onMultiSelect() {
        // Enters multi-select: the back arrow is replaced by a cancel text and the delete bar
        // appears at the bottom.
        actionBarLeftImage.setVisibility(View.GONE);
        actionBarLeftTextView.setVisibility(View.VISIBLE);
        bottomDeleteWindow.showAtLocation((View) findviewById(R.id.root_view), Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void LongAvatarClick(ChatMessage message) {

    }

    @Override
    public void onMessageBack(final ChatMessage chatMessage, final int position) {
        final String mLoginUserId = MyApplication.getInstance().getLoginUserId();
        DialogHelper.showMessageProgressDialog(this, InternationalizationHelper.getString("MESSAGE_REVOCATION"));
        // Asks the server to withdraw the message by its packet id, with fixed delete and type
        // values.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance()
                .mAccessToken));
        params.put("messageId", chatMessage.getPacketId());
        params.put("delete", "2");
        params.put("type", "1");

        HttpUtils.get().url(mConfig.USER_DEL_CHATMESSAGE)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // After success, a recall message whose content is the packet id goes to
                        // the friend's client.
                        com.zenbevel.ichat.bean.message.ChatMessage xmppMessage = new com.zenbevel.ichat.bean.message.ChatMessage();
                        xmppMessage.setType(XmppMessage.TYPE_202_MSG_RECALL_MY);
                        xmppMessage.setContent(chatMessage.getPacketId());
                        xmppMessage.setFromUserId(mLoginUserId);
                        xmppMessage.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
                        xmppMessage.setTimeSend(TimeUtils.sk_time_current_time());
                        mService.sendChatMessage(mFriend.getUserId(), xmppMessage);

                        DialogHelper.dismissProgressDialog();
                        // The row is found by the position captured at the long press. It is
                        // rewritten as type 10 with the withdrawn notice, and the stored row is
                        // updated too.
                        ChatMessage mMessage = mChatMessages.get(position);
                        ChatMessageDao.getInstance().updateMessageBack(mLoginUserId, mFriend.getUserId(), mMessage.getPacketId(), "你");
                        mMessage.setContent(InternationalizationHelper.getString("JX_AlreadyWithdraw"));
                        mMessage.setType(10);
                        // Any video or voice playback is stopped, since the message being played
                        // may be the one withdrawn.
                        JCMediaManager.instance().releaseMediaPlayer();
                        VoicePlayer.instance().stop();
                        mChatContentView.notifyDataSetInvalidated(true);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the progress dialog closes and the row is left
                        // unchanged.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }


    @Override
    public void onCallListener(int callType, ChatMessage chatMessage) {
        // Codes 103 and 104 start an audio call, 113 and 114 a video call, and 133 and 134 open
        // voice translation with this friend.
        if (callType == 103 || callType == 104) {
            startJitsiAudioChat(true);
        } else if (callType == 113 || callType == 114) {
            startJitsiAudioChat(false);
        } else if (callType == 133 || callType == 134) {
            Intent translate = new Intent(this, AudioTranslateActivity.class);
            translate.putExtra("touserid", mFriend.getUserId());
            translate.putExtra("isvoice", true);
            translate.putExtra("username", mFriend.getNickName());

            // Languages swap by sender. For the user's own message, clang is local and textlang is
            // remote; for a received message it is the reverse.
            if (chatMessage.isMySend()) {
                translate.putExtra("locallanguage", chatMessage.getClang());
                translate.putExtra("remotelanguage", chatMessage.getTextlang());
            } else {
                translate.putExtra("locallanguage", chatMessage.getTextlang());
                translate.putExtra("remotelanguage", chatMessage.getClang());
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("dial_friend", mFriend);
            translate.putExtras(bundle);
            startActivity(translate);
        }

    }

    @Override
    public void onReplyOrShare() {
        // Shows the window that offers reply and share actions for the selection.
        bottomMultiWindow.showReplyWindow(findViewById(R.id.root_view));
    }

    @Override
    public void onReply() {
        bottomMultiWindow.showForwardWindow(findViewById(R.id.root_view));
    }

    @Override
    public void onShareWeChatOrQQ(ChatMessage message) {
        ShareUtil.getInstance().shareToOtherApp(this, message, mFriend.getUserId());
    }

    @Override
    public void onLongClickTranslate(Bundle translateBundle) {
        startActivity(new Intent(this, LangSelectListActivity.class).putExtras(translateBundle));
    }

    @Override
    public void onLongClickQuote(ChatMessage message) {
        mChatBottomView.getQuoteView().setVisibility(View.VISIBLE);
        // The quote bar shows the sender name and content; sendText later attaches that text as
        // the quote.
        mChatBottomView.getQuoteView().setText(message.getFromUserName() + ":" + message.getContent());
    }

    @Override
    public void onEditAgin(String content) {
        mChatBottomView.setInputText(content);
    }

    @Override
    public void sendToFriendClick() {
        ArrayList<String> choices = new ArrayList<>();
        choices.add(InternationalizationHelper.getString("A02_04_L267"));
        choices.add(InternationalizationHelper.getString("A02_04_L268"));
        SingleBottomDialog confirmDialog = new SingleBottomDialog(choices, this);
        confirmDialog.setSingleConfirmDialogInter(new SingleBottomDialog.SingleBottomDialogListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void click(String key, int index) {
                List<ChatMessage> chatMessages = mChatContentView.getSelectedPositionList();
                // Index 0 forwards each message separately through InstantMessageActivity as JSON
                // strings. The other choice merges them into a single forward.
                if (index == 0) {
                    ArrayList<String> msgList = new ArrayList<>();
                    for (ChatMessage message : chatMessages) {
                        msgList.add(message.toJsonString(false));
                    }
                    InstantMessageActivity.start(ChatActivity.this, "reply_chat", msgList);
                } else {
                    ChatMsgConvertUtil.mergeForward(ChatActivity.this, chatMessages, mFriend.getNickName(),
                            MyApplication.getInstance().getLoginUser().getNickName());
                }
                mChatContentView.clearSelectedPositionList();
                bottomMultiWindow.dismiss();
                // The multi window is already closed, so doBack saves the draft and closes the
                // chat.
                doBack();
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "ChatActivity");
    }

    @Override
    public void shareToCircleClick() {
        bottomMultiWindow.dismiss();
        // Only the first selected message is shared.
        ChatMessage message = mChatContentView.getSelectedPositionList().get(0);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("oUrl", message.getContent());
        // Types map to the circle composer: 1 as text; 2 as image, with the content as both oUrl
        // and tUrl; 3 and 6 as media with length and size, where only 3 is tagged share; 50 as a
        // link. Other types open nothing.
        if (message.getType() == 1) {
            SendTimeCircleActivity.startText(this, 0, null, message.getContent());
        } else if (message.getType() == 2) {
            object.put("tUrl", message.getContent());
            SendTimeCircleActivity.startMeDia(this, 1, "share", object.toJSONString());
        } else if (message.getType() == 3 || message.getType() == 6) {
            object.put("length", message.getTimeLen());
            object.put("size", message.getFileSize());
            SendTimeCircleActivity.startMeDia(this, 3, message.getType() == 3 ? "share" : null, object.toJSONString());
        } else if (message.getType() == 50) {
            SendTimeCircleActivity.startLink(this, 2, null, message.getContent(), null);
        }
        mChatContentView.clearSelectedPositionList();
    }

    @Override
    public void collect() {
        List<ChatMessage> messages = new ArrayList<>();
        for (ChatMessage message : mChatContentView.getSelectedPositionList()) {
            // Only types 1, 2, 3, 6, 9 and 29 can be collected. When none of the selection
            // qualifies, a toast explains and the request is not made.
            if (Arrays.asList(1, 2, 3, 6, 9, 29).contains(message.getType())) {
                messages.add(message);
            }
        }
        if (messages.size() == 0) {
            ToastUtil.showToast(this, InternationalizationHelper.getString("A02_03_L21"));
            return;
        }
        // The selection and window are cleared only on success, and kept as they are on error.
        ChatInternetHelper.listCollect(this, false, true, mFriend.getUserId(), messages, new RequestResult() {
            @Override
            public void onSuccess(Object data) {
                mChatContentView.clearSelectedPositionList();
                bottomMultiWindow.dismiss();
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    public void stopVoicePlay() {
        VoicePlayer.instance().stop();
    }

    private void sendMessage(ChatMessage message) {
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        // The isEncrypt preference decides the flag. true sets 1, while false or a missing value
        // sets 0; any other value leaves the message's own flag unchanged.
        String stringValue = PreferenceUtils.getString(this, "isEncrypt");
        if (stringValue == null) {
            message.setIsEncrypt(0);
        } else {
            if (stringValue.equals("true")) {
                message.setIsEncrypt(1);
            } else if (stringValue.equals("false")) {
                message.setIsEncrypt(0);
            }
        }
        message.setFromUserId(loginUserId);
        // the IM send addresses the message by its toUserId, and the list draws it as the user's own
        message.setToUserId(mFriend.getUserId());
        message.setMySend(true);
        // A blacklisted friend stops the send at this point. Callers have already added the
        // message to the list, and interprect reports it as failed.
        if (interprect(message)) return;

        // In the chat with oneself, the sender name is replaced by a fixed label.
        if (mFriend.getUserId().equals(loginUserId)) {
            message.setFromUserName("我的手机");
        }

        // The resend count depends on the type. Every send gets a fresh 32-character packet id
        // before the row is saved.
        message.setReSendCount(ChatMessageDao.fillReCount(message.getType()));
        message.setPacketId(getUUID());
        // The row is stored before upload and encryption, so the stored copy holds the content as
        // it was before encryption.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(loginUserId, mFriend.getUserId(), message);
        // Image, video, file and voice messages are uploaded first unless already uploaded, and
        // the upload callback then encrypts and sends them. An emoji send sets isSendCollection
        // and skips the upload.
        if (!isSendCollection) {
            if (message.getType() == 2 ||
                    message.getType() == 6 || message.getType() == 9 || message.getType() ==
                    3) {
                if (!message.isUpload()) {
                    UploadEngine.uploadImFile(mFriend.getUserId(), message, mUploadResponse);

                } else {
                    encryptMessage(message);
                    sendToService(message);
                }
            } else {
                encryptMessage(message);
                sendToService(message);
            }

        } else {
            encryptMessage(message);
            sendToService(message);
        }
        isSendCollection = false;
    }

    private void sendToService(ChatMessage message) {
        // Without an authenticated connection the message is not handed to the service; the
        // reconnect dialog is shown instead.
        if (mService != null && mService.isAuthenticated()) {
            mService.sendChatMessage(mFriend.getUserId(), message);
        } else {
            ReConnectThreadStart();
        }
    }

    private synchronized String getUUID() {
        // Gives 32 hex characters: a random UUID with its four dashes removed.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    @Override
    public void sendAtMessage(String content) {
        sendText(content);
    }

    @Override
    public boolean sendText(String content) {
        // Empty text returns false. A return of true means the message went to sendMessage.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (isAuthenticated()) {
            return false;
        }
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String nickName = MyApplication.getInstance().getLoginUser().getNickName();
        final ChatMessage message = new ChatMessage();
        message.setLanguageType(curLangType);
        message.setType(1);
        message.setContent(content);
        // Whatever the quote bar currently shows is attached as the quoted text.
        message.setContentYinyong(mChatBottomView.getQuoteView().getText().toString());
        message.setFromUserName(nickName);
        message.setFromUserId(loginUserId);
        message.setTimeSend(TimeUtils.sk_time_current_time());
        message.setIsReadDel(isReadDel);

        // The message is added and drawn before sendMessage, so it appears even when the send
        // stops later.
        mChatMessages.add(message);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(message);

        // Typing the password of an unopened password red packet opens it
        for (ChatMessage msg : mChatMessages) {
            // Matches a received type 28 message whose filePath is 3, whose content equals the
            // typed text ignoring case, and whose fileSize is 1. sendRed stores the packet type in
            // filePath and the server status in fileSize.
            if (msg.getType() == 28 && StringUtils.strEquals(msg.getFilePath(), "3")
                    && content.equalsIgnoreCase(msg.getContent()) && msg.getFileSize() == 1 && !msg.isMySend()) {
                mChatContentView.openRedPacket(msg);
                // Setting fileSize to 0 in memory and in the store stops the same packet from
                // opening a second time.
                msg.setFileSize(0);
                ChatMessageDao.getInstance().updateMessageFilesize(loginUserId, mFriend.getUserId(),
                        msg.getPacketId(), 0);
            }
        }
        return true;
    }

    @Override
    public void sendGif(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (isAuthenticated()) {
            return;
        }
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String nickName = MyApplication.getInstance().getLoginUser().getNickName();
        final com.zenbevel.ichat.bean.message.ChatMessage message = new ChatMessage();
        // Type 5 carries only the GIF name as its content, and no file is uploaded.
        message.setType(5);
        message.setContent(name);
        message.setFromUserName(nickName);
        message.setFromUserId(loginUserId);
        message.setTimeSend(TimeUtils.sk_time_current_time());

        mChatMessages.add(message);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(message);
    }

    @Override
    public void sendMyEmoji(String content) {
        if (isAuthenticated()) {
            return;
        }
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String nickName = MyApplication.getInstance().getLoginUser().getNickName();

        // Type 2 normally needs an upload; this flag makes sendMessage send the content as it is.
        isSendCollection = true;
        final ChatMessage message = new ChatMessage();
        message.setType(2);
        message.setContent(content);
        message.setFromUserName(nickName);
        message.setFromUserId(loginUserId);
        message.setTimeSend(TimeUtils.sk_time_current_time());
        message.setIsReadDel(isReadDel);

        mChatMessages.add(message);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(message);

    }

    @Override
    public void sendVoice(String filePath, int second) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (isAuthenticated()) {
            return;
        }

        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String nickName = MyApplication.getInstance().getLoginUser().getNickName();
        // Size is read from the recorded file and narrowed to int, as in the other file sends.
        long fileSize = new File(filePath).length();

        final ChatMessage message = new ChatMessage();
        message.setType(3);
        message.setContent("");
        message.setFromUserName(nickName);
        message.setFromUserId(loginUserId);
        message.setTimeSend(TimeUtils.sk_time_current_time());
        message.setFilePath(filePath);
        message.setFileSize((int) fileSize);
        message.setTimeLen(second);
        message.setIsReadDel(isReadDel);

        // The voice language is the chosen translation language when one is set. Otherwise it is
        // derived from the saved area code.
        message.setClang("".equals(myLang) ? quHaoZhuan(UserSp.getInstance(MyApplication.getContext()).getAreaCode("86")) : yuZhong(myLang));


        mChatMessages.add(message);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(message);
    }

    public void sendImage(File file) {

        // A missing file is skipped without any notice to the user.
        if (!file.exists()) {
            return;
        }

        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String nickName = MyApplication.getInstance().getLoginUser().getNickName();
        long fileSize = file.length();

        final ChatMessage message = new ChatMessage();
        message.setType(2);
        message.setContent("");
        message.setFromUserName(nickName);
        message.setFromUserId(loginUserId);
        message.setTimeSend(TimeUtils.sk_time_current_time());
        String filePath = file.getAbsolutePath();
        message.setFilePath(filePath);
        message.setFileSize((int) fileSize);
        // The two values FileDataHelper returns for the image file are stored in location_x and
        // location_y.
        int[] imageParamByIntsFile = FileDataHelper.getImageParamByIntsFile(filePath);
        message.setLocation_x(String.valueOf(imageParamByIntsFile[0]));
        message.setLocation_y(String.valueOf(imageParamByIntsFile[1]));
        message.setIsReadDel(isReadDel);


        mChatMessages.add(message);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(message);
    }

    public void sendVideo(File file) {
        if (!file.exists()) {
            return;
        }
        // Files larger than 26214400 bytes (25 × 1024 × 1024) are refused with a toast.
        if (file.length() > 26214400) {
            ToastUtil.showToast(this, InternationalizationHelper.getString("File_too_large"));
            return;
        }
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String nickName = MyApplication.getInstance().getLoginUser().getNickName();
        long fileSize = file.length();

        final ChatMessage message = new ChatMessage();
        message.setType(6);
        message.setContent("");
        message.setFromUserName(nickName);
        message.setFromUserId(loginUserId);
        message.setTimeSend(TimeUtils.sk_time_current_time());
        message.setFilePath(file.getAbsolutePath());
        message.setFileSize((int) fileSize);
        message.setIsReadDel(isReadDel);

        mChatMessages.add(message);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(message);
    }

    public void sendFile(File file) {
        if (!file.exists()) {
            return;
        }
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String nickName = MyApplication.getInstance().getLoginUser().getNickName();
        long fileSize = file.length();

        // Unlike the other file sends, no burn-after-reading flag is set on a file message.
        final ChatMessage message = new ChatMessage();
        message.setType(9);
        message.setContent("");
        message.setFromUserName(nickName);
        message.setFromUserId(loginUserId);
        message.setTimeSend(TimeUtils.sk_time_current_time());
        message.setFilePath(file.getAbsolutePath());
        message.setFileSize((int) fileSize);

        mChatMessages.add(message);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(message);
    }


    public void sendLocate(double latitude, double longitude, String address) {
        if (isAuthenticated()) {
            return;
        }
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String nickName = MyApplication.getInstance().getLoginUser().getNickName();
        final ChatMessage message = new ChatMessage();
        message.setType(4);
        message.setFromUserName(nickName);
        message.setFromUserId(loginUserId);
        message.setTimeSend(TimeUtils.sk_time_current_time());
        // location_x holds the latitude and location_y the longitude.
        message.setLocation_x(latitude + "");
        message.setLocation_y(longitude + "");

        // The static-map URL orders the coordinates by service: longitude first for the China map,
        // latitude first for the other. Both ask for a 640x480 image at zoom 15.
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            message.setContent("http://api.map.baidu.com/staticimage?width=640&height=480&center=" + longitude + "," + latitude + "&zoom=15");
        } else {
            message.setContent("http://maps.google.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=15&size=640x480&sensor=false");
        }
        // The address text travels in objectId.
        message.setObjectId(address);

        mChatMessages.add(message);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(message);
    }

    @Override
    public void clickPhoto() {
        // The choice is remembered for onTakePhotosPermissionSuccess. When isThanM is false, the
        // picker opens at once.
        clickImageValue = CLICK_PHOTOS;
        if (permissionManagerUtil.isThanM()) {
            permissionManagerUtil.requestTakephotosPermissions();
        } else {
            selectPhoto();
        }
    }

    @Override
    public void clickCamera() {
        // Same flow as clickPhoto, but the remembered choice leads to the camera.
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
            // After the permission, onRecordVideoPermissionSuccess opens the video picker.
            permissionManagerUtil.requestVideoNeedPermission();
        } else {
            showLocalVideoList();
        }
    }

    @Override
    public void clickAudioChat() {
        if (permissionManagerUtil.isThanM()) {
            // The 0 comes back in onAudioChatPermissionSuccess, where 0 starts an audio call and 1
            // starts voice translation.
            permissionManagerUtil.requestAudioChatPermission(0);
        } else {
            startJitsiAudioChat(true);
        }
    }

    @Override
    public void clickAudioTranslate() {
        if (permissionManagerUtil.isThanM()) {
            permissionManagerUtil.requestAudioChatPermission(1);
        } else {
            startAudioTranslateChat();
        }
    }

    @Override
    public void clickVideoChat() {
        if (permissionManagerUtil.isThanM()) {
            permissionManagerUtil.requestVideoChatPermission();
        } else {
            startJitsiAudioChat(false);
        }
    }

    @Override
    public void clickFile() {
        if (permissionManagerUtil.isThanM()) {
            // The code 512 is handed back to onWriteExternalPermissionSucess, which opens the file
            // picker whatever the code.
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
        // The popup calls sendCardS with the friends chosen in it.
        SelectCardPopupWindow selectCardPopupWindow = new SelectCardPopupWindow(this, this);
        selectCardPopupWindow.showAtLocation((View) findViewById(R.id.root_view), Gravity.CENTER, 0, 0);
    }

    @Override
    public void clickWork() {
        // Opens the collection list in send mode. The chosen item returns under
        // SEND_MYCOLLECTION_CODE.
        Intent intent = new Intent(this, MyCollection.class);
        intent.putExtra("Friend_Name", mFriend.getNickName());
        intent.putExtra("Friend_Head", mFriend.getUserId());
        intent.putExtra("Send_Collection", "Send_Collection");
        intent.putExtra("isGroup", false);
        startActivityForResult(intent, SEND_MYCOLLECTION_CODE);
    }


    @Override
    public void showRecognizer() {

        if (permissionManagerUtil.isThanM()) {
            permissionManagerUtil.requestAudioPermission();
        } else {
            // Nothing happens if the popup is missing or already showing.
            if (showAudioPopup == null || showAudioPopup.isShowing()) {
                return;
            }
            int[] location = new int[2];
            mChatBottomView.getLocationOnScreen(location);
            // Offset from the bottom: screen height minus the bar's top, plus the status bar and
            // the bar's height. For example, 1920 − 1700 + 60 + 120 = 400.
            int popHeight = ScreenUtil.getScreenHeight(this) - location[1] + ScreenUtil.getStatusHeight(this)
                    + mChatBottomView.getHeight();
            showAudioPopup.showAtLocation(mChatBottomView, Gravity.BOTTOM, 0, popHeight);
            if (MyApplication.getInstance().getLocationHelper().isInChina()) {
                permissionManagerUtil.requestAudioPermission();
            } else {
                // Outside China, RECORD_AUDIO is requested directly when it is not granted and no
                // rationale is due.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            REQUEST_RECORD_AUDIO_PERMISSION);
                }
            }

        }

    }

    @Override
    public void sendWorkS(List<String> mPosition) {
        // Each chosen entry becomes its own type 22 message.
        for (int i = 0; i < mPosition.size(); i++) {
            sendWork(mPosition.get(i));
        }
    }

    public void sendWork(String webJson) {
        if (isAuthenticated()) {
            return;
        }
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String nickName = MyApplication.getInstance().getLoginUser().getNickName();
        final ChatMessage message = new ChatMessage();
        message.setType(22);
        message.setFromUserName(nickName);
        message.setFromUserId(loginUserId);
        message.setTimeSend(TimeUtils.sk_time_current_time());

        message.setObjectId("");

        // The JSON uses the given string as both title and cover, together with a fixed link and a
        // fixed description.
        JSONObject jsonBean = new JSONObject();
        try {
            jsonBean.put("title", webJson);
            jsonBean.put("url", "http://www.app.example:8089/app/index.html");
            jsonBean.put("cover", webJson);
            jsonBean.put("desc", "https://www.baidu.com/");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("---------------------------" + webJson);
        message.setContent(jsonBean.toString());
        mChatMessages.add(message);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(message);

    }


    @Override
    public void sendCardS(List<Friend> mPosition) {
        for (int i = 0; i < mPosition.size(); i++) {
            sendCard(mPosition.get(i));
        }
    }

    /**
     * The parameter hides the field of the same name. It is the contact whose card is sent, while
     * sendMessage still addresses the mFriend field, the chat partner. The card carries the
     * contact's id in objectId and nickname in content.
     */
    public void sendCard(Friend mFriend) {
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String nickName = MyApplication.getInstance().getLoginUser().getNickName();
        final ChatMessage message = new ChatMessage();
        message.setType(8);
        message.setFromUserName(nickName);
        message.setFromUserId(loginUserId);
        message.setTimeSend(TimeUtils.sk_time_current_time());
        message.setObjectId(mFriend.getUserId());
        message.setContent(mFriend.getNickName());

        mChatMessages.add(message);
        mChatContentView.notifyDataSetInvalidated(true);
        sendMessage(message);
    }

    public void sendWebShare(final String jsonWeb) {
        // Null or empty content is ignored.
        if (jsonWeb == null || "".equals(jsonWeb) || jsonWeb.length() <= 0) {
            return;
        }
        // The send runs one second later on the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String loginUserId = MyApplication.getInstance().getLoginUserId();
                String nickName = MyApplication.getInstance().getLoginUser().getNickName();
                final ChatMessage message = new ChatMessage();
                message.setType(50);
                message.setFromUserName(nickName);
                message.setFromUserId(loginUserId);
                message.setTimeSend(TimeUtils.sk_time_current_time());
                message.setContent(jsonWeb);

                mChatMessages.add(message);
                mChatContentView.notifyDataSetInvalidated(true);
                sendMessage(message);
            }
        }, 1000);
    }

    @Override
    public void clickRedpacket() {
        Intent intent = new Intent(getApplicationContext(), SendRedPacketActivity.class);
        // The packet form returns through REQUEST_CODE_SEND_RED with its fields in the result
        // extras.
        startActivityForResult(intent, REQUEST_CODE_SEND_RED);
    }

    public void sendRed(final String type, final String money, final String count, final String words) {
        if (isAuthenticated()) {
            return;
        }

        // The server creates the packet first, and only its answer produces a chat message.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance()
                .mAccessToken));
        params.put("type", type);
        params.put("money", money);
        params.put("count", count);
        params.put("greetings", words);

        HttpUtils.get().url(mConfig.REDPACKET_SEND)
                .params(params)
                .build()
                .execute(new IChatCallBack<RedPacket>(RedPacket.class) {

                    @Override
                    public void onResponse(ObjectResult<RedPacket> result) {

                        RedPacket redPacket = result.getData();
                        // A null packet means none was created, and the toast reports that funds
                        // are not enough.
                        if (redPacket == null) {
                            ToastUtil.showToast(mContext, InternationalizationHelper.getString("JX_NotEnough"));
                            return;
                        }
                        String loginUserId = MyApplication.getInstance().getLoginUserId();
                        String nickName = MyApplication.getInstance().getLoginUser().getNickName();
                        String id = redPacket.getId();

                        final ChatMessage message = new ChatMessage();
                        message.setType(28);
                        message.setFromUserName(nickName);
                        message.setFromUserId(loginUserId);
                        message.setTimeSend(TimeUtils.sk_time_current_time());
                        message.setContent(words);
                        // The packet id goes in objectId, the packet type in filePath and its
                        // status in fileSize. sendText reads those fields later for password
                        // packets.
                        message.setObjectId(id);
                        message.setFilePath(type);
                        message.setFileSize(redPacket.getStatus());

                        mChatMessages.add(message);
                        mChatContentView.notifyDataSetInvalidated(true);
                        sendMessage(message);
                        // The balance shown in the content view is refreshed after the packet is
                        // sent.
                        mChatContentView.updateMyBalance();
                    }


                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }

                });
    }


    @Override
    public void onInputState() {
        String toUserId = mFriend.getUserId();
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String nickName = MyApplication.getInstance().getLoginUser().getNickName();

        // Typing notices go out only when the user has switched on INPUT_STATE. They go straight
        // to the service as type 201 and are neither shown nor stored.
        boolean status = PreferenceUtils.getBoolean(getApplicationContext(), "INPUT_STATE" + loginUserId, false);
        if (!status) {
            return;
        }
        if (mService != null) {

            ChatMessage message = new ChatMessage();
            message.setType(201);
            message.setFromUserName(nickName);
            message.setFromUserId(loginUserId);
            message.setTimeSend(TimeUtils.sk_time_current_time());
            mService.sendChatMessage(toUserId, message);
        }
    }




    @Override
    public boolean onNewMessage(String fromUserId, ChatMessage message, boolean isGroupMessage) {
        // Any message from this friend stops the notice sound.
        if (mFriend.getUserId().equals(fromUserId)) {
            NoticeVoicePlayer.getInstance().stop();
        }


        // Only single-chat messages from this friend are taken. Type 30 returns false, and so does
        // everything from other senders.
        if (!isGroupMessage && mFriend.getUserId().equals(fromUserId)) {
            if (message.getType() == 30)
                return false;
            else if (isReadTranslate == 1) {
                Intent translate = new Intent("chat_message_lang_translate");
                if (mChatMessages.size() > 0) {
                    translate.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, mChatMessages.size());
                    translate.putExtra("translatetype", message.getType());
                    translate.putExtra("value", lang);
                    sendBroadcast(translate);
                }
            }
            // Messages the user sent from the computer client count as the user's own, unless they
            // were addressed to the user's own id.
            if (message.getFromUserId().equals(mLoginUserId)) {
                if ("computer".equals(message.getFrom())) {
                    if (message.getFromUserId().equals(message.getToUserId())) {
                        message.setMySend(false);
                    } else {
                        message.setMySend(true);
                    }
                }

            }
            mChatMessages.add(message);
            mChatContentView.notifyDataSetInvalidated(true);
            return true;
        }
        return false;
    }

    @Override
    public void onMessageSendStateChange(int messageState, int msgId) {
        // Rows are matched by local _id, and only the first match is updated.
        for (int i = 0; i < mChatMessages.size(); i++) {
            ChatMessage message = mChatMessages.get(i);
            if (msgId == message.get_id()) {
                message.setMessageState(messageState);
                mChatContentView.notifyDataSetInvalidated(false);
                break;
            }
        }
    }

    @Override
    public void onLocationPermissionSuccess() {
        // The location permission was granted, so the map picker opens.
        startSendLocation();
    }

    @Override
    public void onCameraPermissionSuccess() {

    }


    @Override
    public void onAudioPermissionSuccess() {
        // Same popup placement as showRecognizer. Here the China branch starts recognition
        // directly.
        if (showAudioPopup == null || showAudioPopup.isShowing()) {
            return;
        }
        int[] location = new int[2];
        mChatBottomView.getLocationOnScreen(location);
        int popHeight = ScreenUtil.getScreenHeight(this) - location[1] + ScreenUtil.getStatusHeight(this)
                + mChatBottomView.getHeight();
        showAudioPopup.showAtLocation(mChatBottomView, Gravity.BOTTOM, 0, popHeight);
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            startRecognize();
        } else {
            // Outside China, RECORD_AUDIO is requested directly when it is not granted and no
            // rationale is due.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        REQUEST_RECORD_AUDIO_PERMISSION);
            }
        }

    }

    @Override
    public void onIMEIPermissionSuccess() {

    }

    @Override
    public void onTakePhotosPermissionSuccess() {
        // Continues the action remembered in clickImageValue by clickCamera or clickPhoto.
        if (clickImageValue == CLICK_CAMERA) {
            startOpenCamera();
        } else if (clickImageValue == CLICK_PHOTOS) {
            selectPhoto();
        }
    }

    @Override
    public void onBluetoothPermissionSuccess() {

    }


    @Override
    public void onRecordVideoPermissionSuccess() {
        // The video permission was granted, so the single-video picker opens.
        showLocalVideoList();
    }

    @Override
    public void isGotoPermissionManager(boolean isGo) {

    }

    @Override
    public void onWriteExternalPermissionSucess(int requestCode) {
        // Any code from the write permission leads to the file picker.
        startSendFile();
    }

    @Override
    public void onAudioChatPermissionSuccess(int requestCode) {
        // 0 came from clickAudioChat; any other value came from clickAudioTranslate.
        if (requestCode == 0) {
            startJitsiAudioChat(true);
        } else {
            startAudioTranslateChat();
        }
    }

    @Override
    public void onVideoChatPermissionSuccess() {
        startJitsiAudioChat(false);
    }

    private void startSelectPhoto() {
        // Sets the application flag before launching the system picker under
        // REQUEST_CODE_PICK_PHOTO.
        MyApplication.GalleyNotBackGround = true;
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_PHOTO);
        mChatBottomView.reset();
    }

    private void selectPhoto() {
        ArrayList<String> selectedPaths = new ArrayList<String>();
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        // Multi-select picker with a camera tile and at most 9 images. The paths return under
        // REQUEST_CODE_PICK_PHOTO as select_result.
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true);
        intent.setMaxTotal(9);
        intent.setSelectedPaths(selectedPaths);

        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
        mChatBottomView.reset();
    }

    private void startOpenCamera() {
        // The camera screen is started without a request code.
        Intent intent = new Intent(this, ActivityCamera.class);
        startActivity(intent);
        mChatBottomView.reset();

    }

    private void startRecordVideo() {
        Intent intent = new Intent(mContext, LocalVideoActivity.class);
        intent.putExtra("action", 1);
        startActivityForResult(intent, REQUEST_CODE_SELECT_VIDE0);
    }

    private void showLocalVideoList() {
        // Single-video picker. The choice returns under REQUEST_CODE_SELECT_VIDE0.
        MediaOptions options =
                new MediaOptions.Builder().selectVideo().canSelectMultiVideo(false).build();
        if (options != null) {
            MediaPickerActivity.open(this, REQUEST_CODE_SELECT_VIDE0, options);

        }


    }

    private void startSendFile() {
        SelectFileDialog dlg = new SelectFileDialog(this, new SelectFileDialog.OptionFileListener() {
            @Override
            public void option(List<File> files) {
                // Only the first picked file is sent, and maxOpt limits the picker to one file.
                if (files != null && files.get(0) != null) {
                    sendFile(files.get(0));
                }
            }
        });
        dlg.maxOpt = 1;
        dlg.show();
    }

    private void startAudioChat() {
    }

    private void startAudioTranslateChat() {

        // Voice translation with this friend opens only while connected; otherwise the reconnect
        // dialog is shown.
        if (mService != null && mService.isAuthenticated()) {

            Intent translate = new Intent(this, AudioTranslateActivity.class);
            translate.putExtra("touserid", mFriend.getUserId());
            translate.putExtra("isvoice", true);
            translate.putExtra("username", mFriend.getNickName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("dial_friend", mFriend);
            translate.putExtras(bundle);

            startActivity(translate);

        } else {
            Log.e("*********", "断网重连了");
            ReConnectThreadStart();
        }
    }


    private void startJitsiAudioChat(boolean isAudio) {
        // Repeated taps within TimeUtils' window are ignored.
        if (TimeUtils.isFastClick()) {
            return;
        }

        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String nickName = MyApplication.getInstance().getLoginUser().getNickName();
        final ChatMessage message = new ChatMessage();

        // The room name is the last 10 hex characters of one random UUID. The packet id is a
        // second UUID, without dashes.
        String generateId = UUID.randomUUID().
                toString().replaceAll("-", "");
        String packetId = generateId.substring(generateId.length() - 10, generateId.length());
        message.setRoomName(packetId);
        String session = UUID.randomUUID().
                toString().replaceAll("-", "");
        message.setPacketId(session);

        // The dial screen opens before the invite is sent, whatever the connection state.
        Intent intent = new Intent(this, JitsiPreDialActivity.class);
        intent.putExtra("onlyAudio", isAudio);
        intent.putExtra("chat_friend", mFriend);
        intent.putExtra("chat_message", message.getRoomName());
        startActivity(intent);
        MyApplication.getInstance().setAVConnectState(true);


        if (mService != null && mService.isAuthenticated()) {
            // Type 100 invites to an audio call and 110 to a video call. The invite goes straight
            // to the service and is not added to the list or the store here.
            if (isAudio) {
                message.setType(100);
                message.setContent(InternationalizationHelper.getString("JX_invite_audio_chat"));
            } else {
                message.setType(110);
                message.setContent(InternationalizationHelper.getString("JX_invite_video_chat"));
            }
            message.setReSendCount(1);
            message.setFromUserName(nickName);
            message.setFromUserId(loginUserId);
            message.setTimeSend(TimeUtils.sk_time_current_time());
            mService.sendChatMessage(mFriend.getUserId(), message);
        } else {
            Log.e("*********", "断网重连了");
            ReConnectThreadStart();
        }
    }


    private void startSendLocation() {
        Intent intent = new Intent();
        // The picker is chosen by the same China check. Its result returns under
        // REQUEST_CODE_SELECT_Locate.
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            intent.setClass(mContext, MapPickerActivity.class);
        } else {
            intent.setClass(mContext, GoogleMapPickerActivity.class);
        }
        startActivityForResult(intent, REQUEST_CODE_SELECT_Locate);
    }


    public void translateVoice(final int position, final String value) {
        ChatMessage message = mChatMessages.get(position);
        if (message == null) return;
        // The voice file is fetched from the message's content URL. Only a completed download
        // continues to newTranslateVoice; cancel and failure stop silently.
        Downloader.getInstance().addDownload(message.getContent(), new DownloadListener() {
            @Override
            public void onStarted(String id, View view) {
            }

            @Override
            public void onComplete(String imageUri, String filePath, boolean isOnLine, View view) {
                newTranslateVoice(filePath, position, value);

            }

            @Override
            public void onCancelled(String id, View view) {
            }

            @Override
            public void onFailed(String id, FailReason failReason, View view) {
            }
        });
    }

    public void newTranslateVoice(final String amrPath,
                                  final int position, final String value) {
        final ChatMessage message = mChatMessages.get(position);
        // Registered by packet id so that waitServerResult can find the row from the messageId in
        // the reply, even if rows have moved since.
        m_chatMessageMap.put(message.getPacketId(), message);
        // The upload runs on a pool thread. The reply and the target language are joined with
        // !#$@! and posted to the handler with what 10000 and the row position in arg1.
        ThreadManager.getPool().execute(new Runnable() {

            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication
                        .getInstance().mAccessToken));
                params.put("origLanguageCode", message.getClang());
                params.put("destLanguageCode", yuZhong(value));
                params.put("messageId", message.getPacketId());

                List<String> filePaths = new ArrayList<String>();
                filePaths.add(amrPath);
                String result = new UploadService().uploadFile(mConfig.UPLOAD_RECORDER_URL, params, filePaths);
                Message msg = Message.obtain();
                msg.what = 10000;
                msg.obj = (result + "!#$@!" + (yuZhong(value)));
                msg.arg1 = position;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Messages waiting for a translation reply, keyed by packet id. Both translateLang and
     * newTranslateVoice add to it.
     */
    private Map<String, ChatMessage> m_chatMessageMap = new HashMap<String, ChatMessage>();

    // result is the server response and the target language joined by "!#$@!"
    public void waitServerResult(final String result, final int position) {
        if (!TextUtils.isEmpty(result)) {
            // Runs on the UI thread because it edits rows and redraws the list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String audioUrl, msgid, dstText = "";
                    String lang = "";
                    // Splits the text at the separator, so {json}!#$@!en gives dstText {json} and
                    // lang en. A reply without the separator makes the dstText substring throw,
                    // which is caught, and nothing further happens.
                    try {
                        lang = result.substring(result.indexOf("!#$@!") + "!#$@!".length(),
                                result.length());
                        dstText = result.substring(0, result.indexOf("!#$@!"));
                    } catch (Exception e) {
                    }

                    if (!TextUtils.isEmpty(dstText)) {
                        com.alibaba.fastjson.JSONObject jsonObject1 = JSON.parseObject(dstText);
                        String resultCode = "" + jsonObject1.get("resultCode");

                        // Only resultCode 1 is processed; any other code shows resultMsg as a
                        // toast.
                        if ("1".equals(resultCode)) {
                            String dataResult = "" + jsonObject1.get("data");
                            if (!TextUtils.isEmpty(dataResult)) {
                                final com.alibaba.fastjson.JSONObject jsonData = JSON.parseObject(dataResult);
                                audioUrl = "" + jsonData.get("audioUrl");
                                msgid = "" + jsonData.get("messageId");

                                if (!TextUtils.isEmpty(audioUrl)) {
                                    final String finalLang = lang;
                                    final String finalMsgid = msgid;

                                    // The translated audio is downloaded. When it completes, the
                                    // row gets the local file, the target and source texts and the
                                    // language, is saved, and is redrawn.
                                    Downloader.getInstance().addDownload(audioUrl, new DownloadListener() {
                                        @Override
                                        public void onStarted(String id, View view) {

                                        }

                                        @Override
                                        public void onComplete(String imageUri, String filePath, boolean isOnLine, View view) {

                                            if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(finalMsgid)) {
                                                ChatMessage message = m_chatMessageMap.get(finalMsgid);
                                                message.setFilePath(filePath);
                                                message.setTargetText(jsonData.getString("destText"));
                                                message.setClang(finalLang);
                                                message.setOriginalText(jsonData.getString("origText"));
                                                ChatMessageDao.getInstance().updateMessageVoiceLang(mLoginUserId, mFriend.getUserId(), message);
                                                mChatContentView.notifyDataSetInvalidated(true);
                                            }
                                        }

                                        @Override
                                        public void onCancelled(String id, View view) {

                                        }

                                        @Override
                                        public void onFailed(String id, FailReason failReason, View view) {

                                        }
                                    });
                                }
                            }
                        } else {
                            ToastUtil.showToast(ChatActivity.this, "" + jsonObject1.get("resultMsg"));
                        }
                    }
                }
            });
        }
    }

    public void translateLang(final int position, final String value) {
        // Positions beyond the last row are ignored.
        if (position > mChatMessages.size() - 1) return;
        ChatMessage message = mChatMessages.get(position);
        if (message == null) return;
        String to = "auto";
        if (message.getLanguageType() != null) {
            if (message.getLanguageType().contains("-")) {
                to = message.getLanguageType().split("-")[0];
            }
        }

        // The source language is left to the server as auto. The target comes from the chosen
        // value through yuZhong.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication
                .getInstance().mAccessToken));
        params.put("origLanguageCode", "auto");
        params.put("destLanguageCode", yuZhong(value));
        params.put("text", message.getContent());
        params.put("gender", "female");

        params.put("messageId", message.getPacketId());

        // Registered before the request so the reply's messageId can find this row.
        m_chatMessageMap.put(message.getPacketId(), message);

        HttpUtils.post().url(mConfig.SPEECH_TEXT_TRANSLATION_URL)
                .params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class) {

                    @Override
                    public void onResponse(ObjectResult<String> result) {
                        // The whole result is re-read as JSON to get resultCode. Then data is
                        // parsed for the audio and the texts.
                        String dstText = result.toString();
                        com.alibaba.fastjson.JSONObject jsonObject1 = JSON.parseObject(dstText);
                        String resultCode = jsonObject1.getString("resultCode");

                        if ("1".equals(resultCode)) {

                            String dataResult = result.getData();
                            if (!TextUtils.isEmpty(dataResult)) {
                                com.alibaba.fastjson.JSONObject jsonData = JSON.parseObject(dataResult);
                                // audioData arrives hex-encoded. It is turned into bytes and
                                // written to a new random amr file.
                                byte[] bytes = hexToByteArray("" + jsonData.getString("audioData"));
                                String audioPath = FileUtil.getRandomAudioAmrFilePath();
                                writeFile(bytes, audioPath);

                                String msgid = "" + jsonData.getString("messageId");

                                if (!TextUtils.isEmpty(msgid)) {
                                    // The reply's messageId looks up the row in m_chatMessageMap.
                                    // The row then takes the audio path, the target text and the
                                    // dest language, and is saved.
                                    ChatMessage message = m_chatMessageMap.get(msgid);
                                    message.setFilePath(audioPath);
                                    message.setTargetText(jsonData.getString("destText"));
                                    message.setClang(jsonData.getString("dest"));
                                    ChatMessageDao.getInstance().updateMessageTextLang(mLoginUserId, mFriend.getUserId(), message);
                                    mChatContentView.notifyDataSetInvalidated(true);
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
    }

    public static byte hexToByte(String inHex)
    {
        // Parses two hex digits. Values above 7f wrap through the byte cast, so ff gives 255 and
        // then −1.
        return (byte) Integer.parseInt(inHex, 16);
    }

    public static byte[] hexToByteArray(String inHex)
    {
        int hexlen = inHex.length();
        byte[] result;
        // Odd-length input gets a leading 0: abc becomes 0abc, which gives the bytes 0x0a and
        // 0xbc. An empty string gives an empty array.
        if (hexlen % 2 == 1) {
            hexlen++;
            result = new byte[(hexlen / 2)];
            inHex = "0" + inHex;
        } else {
            result = new byte[(hexlen / 2)];
        }
        int j = 0;
        for (int i = 0; i < hexlen; i += 2) {
            result[j] = hexToByte(inHex.substring(i, i + 2));
            j++;
        }
        return result;
    }

    public static boolean writeFile(byte[] data, String filePath) {
        // Returns false if writing or closing fails. The stream is closed in finally whenever it
        // was opened.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            fos.write(data);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private void register() {
        // Actions handled by RefreshBroadcastReceiver. The receiver is registered as not exported
        // and removed in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("IsRead");
        intentFilter.addAction("Refresh");
        intentFilter.addAction("MSG_BACK");
        intentFilter.addAction(Constants.CHAT_MESSAGE_DELETE_ACTION);
        intentFilter.addAction("com.zenbevel.ichat.action.msg_chat_update");
        intentFilter.addAction("chat_message_lang_translate");
        intentFilter.addAction("TYPE_DELALL");
        intentFilter.addAction("QC_FINISH");

        SystemUtil.registerNotExported(this, receiver, intentFilter);
    }


    /**
     * Ten-second countdown started by the friend's typing notice; ticks are ignored. When it ends,
     * the title returns to the remark name or nickname. Each new notice restarts it, so the typing
     * text stays up while notices keep coming.
     */
    CountDownTimer time = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            String remarkName = mFriend.getRemarkName();
            if (remarkName == null) {
                nameTv.setText(mFriend.getNickName());
            } else {
                nameTv.setText(remarkName);
            }
        }
    };

    /**
     * A single receiver instance, so that onDestroy unregisters the same object it registered.
     */
    RefreshBroadcastReceiver receiver = new RefreshBroadcastReceiver();

    public class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            MyApplication.getInstance().getLoginUser().getNickName();
            // Read receipt: the row with this packet id is marked read. With isReadChange set, its
            // type and content are also reloaded from the store.
            if (intent.getAction().equals("IsRead")) {
                Bundle bundle = intent.getExtras();
                String packageId = bundle.getString("packetId");
                boolean isReadChange = bundle.getBoolean("isReadChange");
                for (int i = 0; i < mChatMessages.size(); i++) {
                    ChatMessage message = mChatMessages.get(i);
                    if (message.getPacketId().equals(packageId)) {
                        message.setSendRead(true);
                        if (isReadChange) {
                            ChatMessage xmppMessage = ChatMessageDao.getInstance().findMsgById(loginUserId, mFriend
                                    .getUserId(), packageId);
                            if (xmppMessage != null) {
                                message.setType(xmppMessage.getType());
                                message.setContent(xmppMessage.getContent());
                            }
                        }

                        mChatContentView.notifyDataSetInvalidated();
                        break;
                    }
                }
            } else if (intent.getAction().equals("Refresh")) {
                Bundle bundle = intent.getExtras();
                String packetId = bundle.getString("packetId");

                String fromUserId = bundle.getString("fromId");
                int type = bundle.getInt("type");
                // The friend is typing: show it in the title for a while
                if (type == 201 && mFriend.getUserId().equals(fromUserId)) {
                    Log.e(TAG, "onReceive: " + type);
                    nameTv.setText(InternationalizationHelper.getString("JX_Entering"));
                    time.cancel();
                    time.start();

                }
                // The first row still lacking a packet id takes the one from the broadcast and is
                // marked as the friend's and unread.
                for (int i = 0; i < mChatMessages.size(); i++) {
                    ChatMessage message = mChatMessages.get(i);
                    if (message.getPacketId() == null) {
                        message.setSendRead(false);
                        message.setFromUserId(mFriend.getUserId());
                        message.setPacketId(packetId);
                        break;
                    }
                }


                mChatContentView.notifyDataSetInvalidated();
            } else if (intent.getAction().equals("MSG_BACK")) {
                // Withdrawal by the friend: the matching row's type and content are reloaded from
                // the store, media stops, and the list redraws. An empty packet id is ignored.
                String packetId = intent.getStringExtra("packetId");
                if (TextUtils.isEmpty(packetId)) {
                    return;
                }
                for (ChatMessage m : mChatMessages) {
                    if (packetId.equals(m.getPacketId())) {
                        ChatMessage mmm = ChatMessageDao.getInstance().findMsgById(loginUserId, mFriend.getUserId(), packetId);
                        m.setContent(mmm.getContent());
                        m.setType(mmm.getType());
                        break;
                    }
                }
                JCMediaManager.instance().releaseMediaPlayer();
                VoicePlayer.instance().stop();
                mChatContentView.notifyDataSetInvalidated(true);
            } else if (intent.getAction().equals(Constants.CHAT_MESSAGE_DELETE_ACTION)) {
                if (mChatContentView != null) {
                    // 10000 is the default meaning no position was sent. Only burn-after-reading
                    // rows received from the friend are deleted, from the store first and then
                    // from the list.
                    int position = intent.getIntExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, 10000);
                    if (position == 10000) return;
                    ChatMessage message = mChatMessages.get(position);
                    if (message.getIsReadDel() != 1) return;
                    if (!message.isMySend()) {
                        if (ChatMessageDao.getInstance().deleteSingleChatMessage(loginUserId, mFriend.getUserId(), message)) {
                            mChatMessages.remove(position);
                            mChatContentView.notifyDataSetInvalidated(true);
                        } else {
                            Toast.makeText(mContext, InternationalizationHelper.getString("JX_delete_failed"), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
            } else if (intent.getAction().equals("com.zenbevel.ichat.action.msg_chat_update")) {
                // The newest stored message is appended, unless it is already the last row, in
                // which case the list only redraws.
                ChatMessage message = ChatMessageDao.getInstance().getLastChatMessage(loginUserId, mFriend.getUserId());
                if (message != null) {
                    if (mChatMessages.size() > 0 && message.getPacketId()
                            .equals(mChatMessages.get(mChatMessages.size() - 1).getPacketId())) {
                        mChatContentView.notifyDataSetInvalidated(true);
                    } else {
                        mChatMessages.add(message);
                        mChatContentView.notifyDataSetInvalidated(true);
                    }
                }
            } else if (intent.getAction().equals("TYPE_DELALL")) {
                // The BLACK extra picks the blacklist toast over the deleted-friend toast. Either
                // way, MainActivity opens and this chat closes.
                if (intent.getBooleanExtra("BLACK", false)) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("JX_is_blacklist"));
                } else {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("JXAlert_DeleteFirend"));
                }
                Intent mainIntent = new Intent(mContext, MainActivity.class);
                startActivity(mainIntent);
                finish();
            } else if (intent.getAction().equals("QC_FINISH")) {
                finish();
            } else if (intent.getAction().equals("chat_message_lang_translate")) {

                if (mChatContentView == null) return;
                int position = intent.getIntExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, 10000);
                int type = intent.getIntExtra("translatetype", 1);
                String value = intent.getStringExtra("value");
                // myLang takes the value even when it is empty, which resets the voice language.
                // lang keeps the last non-empty choice.
                myLang = value;

                if (!TextUtils.isEmpty(value))
                    lang = value;


                // No position: only the translate switch in the title changed
                if (position == 10000) {
                    isReadTranslate = TextUtils.isEmpty(value) ? 0 : 1;
                    vTitleRightTranslate.setTag(isReadTranslate);
                    vTitleRightTranslate.setBackgroundResource(isReadTranslate == 0 ? R.drawable.bg_chat_translate_uncheck : R.drawable
                            .bg_chat_translate_checked);
                    return;
                }

                if (TextUtils.isEmpty(value)) return;
                // Type 1 rows are translated as text and type 3 rows as voice; other types are
                // ignored.
                if (type == 1) {
                    if (!TextUtils.isEmpty(value)) {
                        translateLang(position, value);
                    }
                } else if (type == 3) {
                    translateVoice(position, value);
                }
            }
        }
    }

    private void initActionBar() {
        // The support action bar is hidden, and the layout's own title views are used instead.
        getSupportActionBar().hide();

        actionBarLeftImage = (ImageView) findViewById(R.id.iv_title_left);
        actionBarLeftTextView = (TextView) findviewById(R.id.tv_title_left);
        actionBarLeftTextView.setVisibility(View.GONE);
        actionBarLeftTextView.setTextColor(getResources().getColor(R.color.white));
        actionBarLeftTextView.setText(InternationalizationHelper.getString("JX_Cancle"));
        // Cancel leaves multi-select the same way a delete does, without deleting anything.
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

        nameTv = (TextView) findViewById(R.id.tv_title_center);
        nameTv.setTextColor(SkinUtils.getTitleColor());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nameTv.getLayoutParams();
        // The title is pinned to the left with a fixed 150-pixel margin.
        params.leftMargin = 150;
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        nameTv.setLayoutParams(params);


        if (mFriend == null) {
            // Fallback when no Friend came in: look it up by the userId extra.
            mFriend = FriendDao.getInstance().getFriend(mLoginUserId, userId);
        }

        {
            // With no remark name, the nickname is shown. With a remark name, the chat with
            // oneself shows My_Computer and any other chat shows the remark.
            String remarkName = mFriend.getRemarkName();
            if (remarkName == null) {
                nameTv.setText(mFriend.getNickName());
            } else {
                if (mFriend.getUserId().equals(mLoginUserId)) {
                    nameTv.setText(InternationalizationHelper.getString("My_Computer"));
                } else {
                    nameTv.setText(remarkName);
                }
            }

        }
        if (!isMyComputer) {
            initTitleRight();
        }

        String mLoginUserId = MyApplication.getInstance().getLoginUserId();
        MyApplication.getInstance().getLoginUser().getNickName();
        // Custom chat background path saved per user. reset means the default background, and a
        // failed load falls back to the chat_bg colour.
        String imagePath = PreferenceUtils.getString(this, mLoginUserId + "ChangeChat");
        if (!TextUtils.isEmpty(imagePath) && !imagePath.equals("reset")) {
            ImageView chatBg = (ImageView) findViewById(R.id.chat_bg);
            Glide.with(this).load(imagePath).apply(new RequestOptions()
                    .error(getResources().getDrawable(R.color.chat_bg)))
                    .into(chatBg);
        }
    }

    private SelectChartPopWindow menuWindow;

    private void initListMenu() {
        initMenuWindow(itemsOnClick);
    }

    private void initMenuWindow(View.OnClickListener itemsOnClick) {

        // The menu is rebuilt on every tap, showing the current isReadDel state.
        menuWindow = new SelectChartPopWindow(this, itemsOnClick, isReadDel);
        int x = menuWindow.getContentView().getMeasuredWidth();
        int y = vTitleRightMore.getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The drop-down hangs under the More icon with an x offset of twice the screen width, for
        // example 2160 on a 1080-pixel screen.
        int popupY = screenWidth * 2;
        menuWindow.showAsDropDown(vTitleRightMore, popupY, 0);

        menuWindow.getBurnView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning burn-after-reading on shows a tip, while turning it off does not. The
                // new value applies to messages sent afterwards.
                if (isReadDel == 0) {
                    tipDialog = new TipDialog(ChatActivity.this);
                    tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("JX_ReadDeleteTip"), new TipDialog
                            .ConfirmOnClickListener() {
                        @Override
                        public void confirm() {
                        }
                    });
                    tipDialog.show();
                    isReadDel = 1;
                } else {
                    isReadDel = 0;
                }
                menuWindow.dismiss();
            }
        });
    }

    private void takePhoto() {
        // Captures into a new file URI, kept in mNewPhotoUri for onActivityResult.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera photo: the file behind mNewPhotoUri is compressed and sent.
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (mNewPhotoUri != null) {
                    giveLuban(new File(mNewPhotoUri.getPath()));
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                // Picked images arrive as select_result paths, and each one is compressed and
                // sent.
                if (data != null && data.getStringArrayListExtra("select_result").size() > 0) {

                    ArrayList<String> imageList = data.getStringArrayListExtra("select_result");
                    for (String filePath : imageList) {
                        giveLuban(new File(filePath));
                    }
                } else {
                    ToastUtil.showToast(this, InternationalizationHelper.getString("JX_selectionFailure"));
                }

            }
        } else if (requestCode == REQUEST_CODE_SELECT_VIDE0) {
            if (resultCode == RESULT_OK) {
                // Only the last selected video's path is kept. An empty path or a missing file
                // ends here.
                mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
                String path = "";
                if (mMediaSelectedList != null) {
                    for (MediaItem item : mMediaSelectedList) {
                        path = item.getPathOrigin(this);
                    }
                } else {
                    Log.e("", "Error to get media, NULL");
                }
                if (TextUtils.isEmpty(path)) return;
                File file = new File(path);
                if (!file.exists())
                    return;

                sendVideo(file);
                return;
            }
        } else if (requestCode == REQUEST_CODE_SELECT_Locate) {
            if (resultCode == RESULT_OK) {
                double latitude = data.getDoubleExtra("latitude", 0.0);
                double longitude = data.getDoubleExtra("longitude", 0.0);
                String address = data.getStringExtra("address");
                // A zero latitude or longitude, or an empty address, counts as a failed pick.
                if ((latitude == 0.0 || longitude == 0.0) || TextUtils.isEmpty(address)) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("JXLoc_StartLocNotice"));
                    return;
                }
                sendLocate(latitude, longitude, address);
            }
        } else if (requestCode == REQUEST_CODE_SEND_RED) {
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                String money = bundle.getString("money");
                // A result of REQUEST_CODE_SEND_RED_PT reads the words from greetings; any other
                // result reads them from password.
                String password = bundle.getString(resultCode == REQUEST_CODE_SEND_RED_PT ? "greetings" : "password");
                String count = bundle.getString("count");
                String title = bundle.getString("type");
                sendRed(title, money, count, password);
            }
        } else if (requestCode == REQUEST_CODE_SELECT_LANG) {
            if( data!=null){

                String value = data.getStringExtra( "value");
            }

        }
        // Second chain, for crops. Capture-crop and pick-crop both crop to 300x300 into a new
        // file, and the crop result goes to card recognition in updatePic.
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (mNewPhotoUri != null) {
                    Uri temUri = mNewPhotoUri;
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    CameraUtil.cropImage(this, temUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    String path = CameraUtil.getImagePathFromUri(this, data.getData());
                    Uri temUri = Uri.fromFile(new File(path));
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    CameraUtil.cropImage(this, temUri, mNewPhotoUri, REQUEST_CODE_CROP_PHOTO, 1, 1, 300, 300);
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (mNewPhotoUri != null) {
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    updatePic(mCurrentFile.getPath());
                } else {
                    ToastUtil.showToast(this, InternationalizationHelper.getString("JX_c_crop_failed"));
                }
            }
        } else if (requestCode == SEND_MYCOLLECTION_CODE) {
            // A collection item is parsed into collectionMessage and sent through
            // instantChatMessage, using the messageId from the result.
            if (resultCode == RESULT_OK) {
                String msgStr = data.getStringExtra("Collection_Item");
                instantMessageId = data.getStringExtra("messageId");
                if (TextUtils.isEmpty(msgStr)) {
                    ToastUtil.showToast(this, InternationalizationHelper.getString("Failed_to_get_favorite_content"));
                    return;
                } else {
                    collectionMessage = new ChatMessage(msgStr);
                    instantChatMessage();
                }
            }
        }
    }

    private void giveLuban(final File file) {
        Log.e("zq", "压缩前图片路径:" + file.getPath()
                + "压缩前图片大小:" + (file.length() / 1024) + "KB");
        // Luban leaves files under 200 KB as they are. If compression fails, the uncompressed file
        // is sent, so each call ends in one sendImage.
        Luban.with(this)
                .load(file)
                .ignoreBy(200)
                .putGear(2)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Log.e("zq", "开始压缩");
                    }

                    @Override
                    public void onSuccess(File result) {
                        Log.e("zq", "压缩成功");
                        Log.e("zq", "压缩后图片位置:" + result.getPath()
                                + "压缩后图片大小:" + (result.length() / 1024) + "KB");
                        sendImage(result);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("zq", "压缩失败");
                        sendImage(file);

                    }
                }).launch();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventRequert request) {
        // Fetches the URL with Volley. The reply is only logged, and errors are toasted.
        requstImageText(request.url);
    }

    private void requstImageText(String url) {
        addDefaultRequest(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TAG", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                ToastUtil.showToast(mContext, error.getMessage());
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventGpu gpuEvent) {
        // The file path in the event is compressed and sent as an image.
        giveLuban(new File(gpuEvent.event));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventSipEVent sipEvent) {
        // An incoming call message maps to a preview event carrying the caller's friend record:
        // 101 becomes 200 for audio, and 111 becomes 201 for video.
        if (sipEvent != null && sipEvent.message != null && !TextUtils.isEmpty(sipEvent.message.getFromUserId())) {
            Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, sipEvent.message.getFromUserId());
            if (sipEvent.number == 101) {
                EventBus.getDefault().post(new MessageEventSipPreview(200, sipEvent.message.getFromUserId(), true, friend));
            } else if (sipEvent.number == 111) {
                EventBus.getDefault().post(new MessageEventSipPreview(201, sipEvent.message.getFromUserId(), false, friend));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventClicAudioVideo meetingEvent) {
        // isauido 0 opens the audio conference and 1 the video meeting. The number comes from the
        // message's filePath and the room from the group friend in objectId; nothing opens while
        // disconnected.
        if (meetingEvent.isauido == 0) {
            if (meetingEvent.event.getFilePath() != null) {
                if (mService != null && mService.isAuthenticated()) {
                    Intent intent = new Intent(mContext, VoicemeetingActivity.class);
                    intent.putExtra("is_audio_conference", true);
                    intent.putExtra(Constants.AUDIO_PHONENUMBER, meetingEvent.event.getFilePath());
                    intent.putExtra("voicejid", meetingEvent.event.getObjectId());
                    intent.putExtra("roomid", FriendDao.getInstance().getMucFriendByUserId(meetingEvent.event.getObjectId(),
                            mLoginUserId).getRoomId());
                    startActivity(intent);
                }
            } else {
                Toast.makeText(this, InternationalizationHelper.getString("JX_get_chat_no_failed"), Toast.LENGTH_SHORT).show();
            }
        } else if (meetingEvent.isauido == 1) {
            if (meetingEvent.event.getFilePath() != null) {
                if (mService != null && mService.isAuthenticated()) {
                    Intent intent = new Intent(mContext, Main.class);
                    intent.putExtra("is_audio_conference", false);
                    intent.putExtra(Constants.AUDIO_PHONENUMBER, meetingEvent.event.getFilePath());
                    intent.putExtra("sivideomeet", true);
                    intent.putExtra("Roomid", FriendDao.getInstance().getMucFriendByUserId(meetingEvent.event.getObjectId(),
                            mLoginUserId).getRoomId());
                    Log.e("objid11", meetingEvent.event.getObjectId());
                    startActivity(intent);
                }
            } else {
                Toast.makeText(this, "获取视频会议号码失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageUploadChatRecord record) {
        // Asks for a course name, then uploads the chosen message ids under that name.
        new CreateCourseDialog(this, new CreateCourseDialog.CoureseDialogConfirmListener() {
            @Override
            public void onClick(String courseName) {
                upLoadChatList(record.chatIds, courseName);
            }
        }).show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventExceptionInfo info) {
        ToastUtil.showToast(this, info.getExceptionInfo());
    }

    private void upLoadChatList(String messageIds, String courseName) {
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        MyApplication.getInstance().getLoginUser().getNickName();
        Map<String, String> params = new HashMap<>();
        // Sends the ids, the user, the name and the current time to USER_ADD_COURSE, behind a
        // progress dialog that can be cancelled.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance()
                .mAccessToken));
        params.put("messageIds", messageIds);
        params.put("userId", loginUserId);
        params.put("courseName", courseName);
        params.put("createTime", "" + TimeUtils.sk_time_current_time());
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.get().url(mConfig.USER_ADD_COURSE)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(getApplicationContext(), "课件创建成功");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }


    private void updatePic(String filePath) {

        // Without a network, recognition is not attempted.
        if (!MyApplication.getInstance().isNetworkActive()) {
            ToastUtil.showToast(this, InternationalizationHelper.getString("JX_NetWorkError"));
            return;
        }

        if (filePath != null && filePath.length() != 0) {
            // The cropped image is sent whole, base64-encoded, in the data field.
            byte[] buffer = CardUtils.readBytes(filePath);
            String strFile = CardUtils.base64Encode(buffer);
            System.out.println("Value Length: " + strFile.length());
            DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    DialogHelper.dismissProgressDialog();
                }
            });
            Map<String, String> params = new HashMap<>();
            params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance()
                    .mAccessToken));

            params.put("data", strFile);
            HttpUtils.post().url(mConfig.CARD_RECOGNIZE)
                    .params(params)
                    .build()
                    .execute(new IChatCallBack<BusinessCard>(BusinessCard.class) {

                        @Override
                        public void onResponse(ObjectResult<BusinessCard> result) {
                            BusinessCard businessCard = result.getData();
                            System.out.println("---------------------识别玩名片的jibenxinxi--------------------------------" + businessCard);
                            if (businessCard == null) {
                                DialogHelper.dismissProgressDialog();
                                ToastUtil.showToast(ChatActivity.this, InternationalizationHelper.getString("JX_SaveFiled"));
                                return;
                            }
                            // When a card is recognized, the progress dialog stays up until
                            // sendCardData finishes.
                            sendCardData(businessCard);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showErrorNet(ChatActivity.this);
                        }
                    });

        }
    }


    private void sendCardData(final BusinessCard businessCard) {

        // Saves the recognized fields as a card owned by the user, then opens IdentifyCardActivity
        // with them.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance()
                .mAccessToken));
        params.put("name", businessCard.getName());
        params.put("title", businessCard.getTitle());
        params.put("company", businessCard.getCompany());
        params.put("department", businessCard.getDepartment());
        params.put("email", businessCard.getEmail());
        params.put("telCell", businessCard.getTelCell());
        params.put("telWork", businessCard.getTelWork());
        params.put("addr", businessCard.getAddr());
        params.put("createUserId", MyApplication.getInstance().getLoginUserId());
        HttpUtils.post().url(mConfig.CARD_CREATE)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    private Intent intent;

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("JX_SaveSuessed"));
                        intent = new Intent(mContext, IdentifyCardActivity.class);
                        intent.putExtra("userinfo", businessCard);
                        startActivity(intent);

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });

    }

    private void initFriendState() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance()
                .mAccessToken));
        params.put("userId", mFriend.getUserId());
        HttpUtils.get().url(mConfig.USER_GET_URL)
                .params(params)
                .build()
                .execute(new IChatCallBack<User>(User.class){

                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        User user = result.getData();
                        if (user == null) {
                            return;
                        }
                        // userType 2 loads the public menu; other users keep the normal bottom
                        // bar.
                        if (user.getUserType() == 2) {
                            initSpecialMeun();
                            return;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void initSpecialMeun() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mFriend.getUserId());
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance()
                .mAccessToken));
        HttpUtils.get().url(mConfig.USER_GET_PUBLIC_MENU)
                .params(params)
                .build()
                .execute(new IChatListCallBack<PublicMenu>(PublicMenu.class){

                    @Override
                    public void onResponse(ArrayResult<PublicMenu> result) {
                        List<PublicMenu> list = result.getData();
                        // An empty or missing menu list leaves the bottom bar unchanged.
                        if (list != null && list.size() > 0) {
                            mChatBottomView.fillRoomMeun(list);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    public void getNetSingle() {
        try {

            long endTimet = 0;
            Map<String, String> params = new HashMap<String, String>();
            if (mChatMessages != null && mChatMessages.size() > 0) {
                // The end time is the oldest row's send time multiplied by 1000. A result under
                // 1000000, such as 0 from an empty list, becomes the current time in milliseconds.
                endTimet = mChatMessages.get(0).getTimeSend() * 1000;
            }
            if (endTimet < 1000000) {
                endTimet = System.currentTimeMillis();
            }

            params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance
                    ().mAccessToken));
            // Requests one page of up to mPageSize records, first page only, ending at that time,
            // with a fixed start time and maxType 100.
            params.put("receiver", mFriend.getUserId());
            params.put("pageSize", "" + mPageSize);
            params.put("pageIndex", "0");
            params.put("startTime", "" + 1262275200000l);
            params.put("endTime", "" + (endTimet));
            params.put("maxType", "100");
            HttpUtils.get().url(mConfig.GET_CHAT_MSG)
                    .params(params)
                    .build()
                    .execute(new IChatListCallBack<ChatRecord>(ChatRecord.class){

                        @Override
                        public void onResponse(ArrayResult<ChatRecord> result) {
                            String mLoginUserId = MyApplication.getInstance().getLoginUserId();
                            MyApplication.getInstance().getLoginUser().getNickName();
                            if (result.getResultCode() != 1) {
                                ToastUtil.showToast(ChatActivity.this, result.getResultMsg());
                                return;
                            }
                            List<ChatRecord> data = result.getData();
                            if (data != null && data.size() > 0) {
                                for (int i = 0; i < data.size(); i++) {
                                    ChatRecord chatRecord = data.get(i);
                                    // Escaped quotes in the stored body are restored before
                                    // parsing.
                                    String msgBody = chatRecord.getBody().replaceAll("&quot;", "\"");
                                    String fromUserId = CharUtils.resolveFromUserId(chatRecord.getMessage());
                                    // Records whose sender cannot be resolved are skipped.
                                    if (fromUserId == null) {
                                        Log.e("chatui", "++++++++++++++++++Ignore message with empty fromId" + ",detail:" + chatRecord.getMessage());
                                        continue;
                                    }
                                    ChatMessage chatMessage = new ChatMessage(msgBody);
                                    if (chatRecord.getDeleted() == 1) {
                                        continue;

                                    }
                                    chatMessage.setSendRead(true);
                                    // A missing packet id is built by SendMessageHelper from the
                                    // friend, the sender, the send time and the body.
                                    if (TextUtils.isEmpty(chatMessage.getPacketId())) {
                                        chatMessage.setPacketId(SendMessageHelper.getUUID(mFriend.getUserId(), fromUserId, chatMessage.getTimeSend(), msgBody));
                                    }
                                    chatMessage.setFromUserId(fromUserId);

                                    chatMessage.setMessageState(1);
                                    int type = chatMessage.getType();
                                    if (fromUserId.equals(mLoginUserId)) {
                                        chatMessage.setMySend(true);
                                    }

                                    // Only types that messageFilter accepts are saved. The list is
                                    // then refilled from the store, not from this reply.
                                    if (messageFilter(type)) {
                                        ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, mFriend.getUserId(), chatMessage);
                                    }
                                }
                                // A full page means more history may exist: with a page size of
                                // 20, 20 records keep it true and 12 set it false.
                                mHasMoreData = (data.size() == mPageSize);

                                notifyChatAdapter();

                            } else {
                                mHasMoreData = false;
                                ToastUtil.showToast(ChatActivity.this, InternationalizationHelper.getString("No_more_history_news"));
                                mChatContentView.headerRefreshingCompleted();
                                mChatContentView.setNeedRefresh(false);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // On a network error only the header spinner stops.
                            mChatContentView.headerRefreshingCompleted();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void notifyChatAdapter() {
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        MyApplication.getInstance().getLoginUser().getNickName();

        // Same bound as loadDatas. The next stored page is then decrypted and inserted above the
        // existing rows.
        if (mChatMessages.size() > 0) {
            mMinId = mChatMessages.get(0).getTimeSend();
        } else {
            ChatMessage lastMsg = ChatMessageDao.getInstance().getLastChatMessage(loginUserId, mFriend.getUserId());
            if (lastMsg == null || lastMsg.getTimeSend() == 0) {
                mMinId = TimeUtils.sk_time_current_time();
            } else {
                mMinId = lastMsg.getTimeSend() + 2;
            }
        }
        List<ChatMessage> messageList = ChatMessageDao.getInstance().getSingleChatMessages(loginUserId, mFriend.getUserId()
                , mMinId, mPageSize);

        // An empty page means no more history, and the method returns.
        if (messageList == null || messageList.size() == 0) {
            mHasMoreData = false;
            return;
        }

        for (int i = 0; i < messageList.size(); i++) {
            ChatMessage message = messageList.get(i);
            decryptDES(message);

            mChatMessages.add(0, message);
        }
        mChatContentView.setChatMessageList(mChatMessages);
        mChatContentView.notifyDataSetInvalidated(messageList.size());
        mChatContentView.headerRefreshingCompleted();
        if (!mHasMoreData) {
            mChatContentView.setNeedRefresh(false);
        }
    }

    private void instantChatMessage() {
        if (!TextUtils.isEmpty(instantMessageId)) {
            // Sends one second later. Both onStart and a collection result can reach this method.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(instantMessageId)) return; // already sent by the other call
                    String loginUserId = MyApplication.getInstance().getLoginUserId();
                    String nickName = MyApplication.getInstance().getLoginUser().getNickName();

                    // The message to resend is looked up in the conversation with the fromUserId
                    // given in the intent.
                    String friendId = getIntent().getStringExtra("fromUserId");
                    String messageStr = getIntent().getStringExtra("chatMessageStr");
                    ChatMessage messageInfo = ChatMessageDao.getInstance().findMsgById(loginUserId, friendId, instantMessageId);
                    if (!TextUtils.isEmpty(messageStr)) {
                        collectionMessage = new ChatMessage(messageStr);
                    }
                    // If it is not in the store, a new message is built from collectionMessage.
                    // With neither, nothing is sent.
                    if (messageInfo == null) {
                        if (collectionMessage == null) {
                            return;
                        } else {
                            messageInfo = new ChatMessage();
                            sendMyCollection(messageInfo);

                        }
                    }
                    // The copy becomes the user's own new message, with a fresh time and packet
                    // id, no resends, and marked unread.
                    messageInfo.setFromUserId(loginUserId);
                    messageInfo.setFromUserName(nickName);
                    messageInfo.setMySend(true);
                    messageInfo.setReSendCount(0);
                    messageInfo.setSendRead(false);
                    messageInfo.setTimeSend(TimeUtils.sk_time_current_time());
                    messageInfo.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                    mChatMessages.add(messageInfo);
                    mChatContentView.notifyDataSetInvalidated(true);
                    ChatMessageDao.getInstance().saveNewSingleChatMessage(loginUserId, mFriend.getUserId(), messageInfo);
                    // Sent straight through mService, so the service must be bound by now.
                    mService.sendChatMessage(mFriend.getUserId(), messageInfo);
                    instantMessageId = null;
                }
            }, 1000);
        }
    }

    private void sendMyCollection(ChatMessage message) {
        // Copies the type, content and file fields. Only types 2, 3 and 6 reach the burn flag;
        // other types return before it.
        message.setType(collectionMessage.getType());
        message.setContent(collectionMessage.getContent());
        message.setFilePath(collectionMessage.getFilePath());
        message.setFileSize(collectionMessage.getFileSize());

        switch (collectionMessage.getType()) {
            case 6:
                break;
            case 2:
                message.setLocation_x(collectionMessage.getLocation_x());
                message.setLocation_y(collectionMessage.getLocation_y());
                message.setTimeLen(collectionMessage.getTimeLen());
                break;
            case 3:
                message.setTimeLen(collectionMessage.getTimeLen());
                break;
            default:
                return;
        }
        message.setIsReadDel(isReadDel);
    }

    public boolean interprect(ChatMessage chatMessage) {
        boolean isBlackList = false;
        // Each matching blacklist entry shows a toast. A match reports state 2 for the message's
        // _id and returns true, so the caller stops.
        for (Friend friend : mBlackList) {
            if (friend.getUserId().equals(mFriend.getUserId())) {
                Toast.makeText(mContext, InternationalizationHelper.getString("JX_has_in_blacklist"), Toast.LENGTH_SHORT).show();
                isBlackList = true;
            }
        }
        if (isBlackList) {
            String mLoginUserId = MyApplication.getInstance().getLoginUserId();
            MyApplication.getInstance().getLoginUser().getNickName();
            ListenerManager.getInstance().notifyMessageSendStateChange(mLoginUserId, mFriend
                    .getUserId(), chatMessage.get_id(), 2);

            return true;
        }
        return false;
    }

    public boolean isAuthenticated() {
        // Always returns false, so the if (isAuthenticated()) guards in the send methods let every
        // call through.
        return false;
    }


    private void encryptMessage(ChatMessage message) {
        // Only messages flagged 1 are DES-encrypted with the fixed key. On failure, the content
        // stays as it was.
        if (message.getIsEncrypt() == 1) {
            try {
                String content = DES.encryptDES(message.getContent(), "<DES_KEY>");
                message.setContent(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void decryptDES(ChatMessage message) {
        // Reverse of encryptMessage, for rows loaded from the store.
        if (message.getIsEncrypt() == 1) {
            try {
                String content = DES.decryptDES(message.getContent(), "<DES_KEY>");
                message.setContent(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void ReConnectThreadStart() {
        // Asks before reconnecting. On yes, it logs in again through the connection manager with
        // the saved password and closes the progress dialog right away.
        new AlertDialog.Builder(this)
                .setTitle(InternationalizationHelper.getString("JX_Tip"))
                .setMessage(InternationalizationHelper.getString("you_are_offline"))
                .setPositiveButton(InternationalizationHelper.getString("RECONNECT"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        DialogHelper.showDefaulteMessageProgressDialogAddCancel(ChatActivity.this,
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        DialogHelper.dismissProgressDialog();
                                    }
                                });
                        if (mService != null && mService.getmConnectionManager() != null) {

                            String mLoginUserId = MyApplication.getInstance().getLoginUserId();
                            MyApplication.getInstance().getLoginUser().getNickName();
                            mService.getmConnectionManager().login(mLoginUserId, MyApplication.getInstance().getLoginPassword(), true);
                            DialogHelper.dismissProgressDialog();
                        } else {
                            DialogHelper.dismissProgressDialog();
                        }

                    }
                }).setNegativeButton(InternationalizationHelper.getString("NO"), null).show();
    }

    private void logout() {
        Map<String, String> params = new HashMap<>();
        String telephone = MyApplication.getInstance().getLoginUser().getTelephone();
        int countryId = MyApplication.getInstance().getLoginUser().getCountryId();
        // The phone number is sent without its country-code prefix and hashed with MD5: countryId
        // 44 with telephone 44123456 sends the hash of 123456.
        params.put("telephone", Md5Util.toMD5(telephone.substring((countryId + "").length())));
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance()
                .mAccessToken));
        params.put("areaCode", countryId + "");
        HttpUtils.get().url(mConfig.USER_LOGOUT)
                .params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class){

                    @Override
                    public void onResponse(ObjectResult<String> stringObjectResult) {
                        // After logout succeeds, the stored user info is cleared and login runs
                        // again.
                        UserSp.getInstance(ChatActivity.this).clearUserInfo();
                        Log.e("chat", "退出当前账号成功");
                        login();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("chat", "网络异常，退出当前账号失败");
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    private void login() {
        String user_id = UserSp.getInstance(this).getUserId("");
        mLastLoginUser = UserDao.getInstance().getUserByUserId(user_id);
        mOldLoginStatus = MyApplication.getInstance().getUserStatus();

        final int countryId = mLastLoginUser.getCountryId();
        // Strips the country-code prefix the same way logout does, using the country id's digit
        // count.
        final String phone = mLastLoginUser.getTelephone().substring((countryId + "").length());
        final String digestPwd = MyApplication.getInstance().getLoginPassword();


        Map<String, String> params = new HashMap<>();
        params.put("telephone", Md5Util.toMD5(phone));
        params.put("password", digestPwd);
        params.put("xmppVersion", "1");
        params.put("areaCode", countryId + "");
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        params.put("serial", DeviceInfoUtil.getDeviceId(this));
        double latitude = MyApplication.getInstance().getLocationHelper().getLatitude();
        double longitude = MyApplication.getInstance().getLocationHelper().getLongitude();
        // Latitude and longitude are sent only when they are not zero.
        if (latitude != 0) {
            params.put("latitude", String.valueOf(latitude));
        }
        if (longitude != 0) {
            params.put("longitude", String.valueOf(longitude));
        }
        StringJsonObjectRequest stringJsonObjectRequest = new StringJsonObjectRequest<>(mConfig.USER_LOGIN,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("zq", "网络异常，登录失败");
                        DialogHelper.dismissProgressDialog();
                    }
                },
                new StringJsonObjectRequest.Listener<LoginRegisterResult>() {
                    @Override
                    public void onResponse(com.zenbevel.ichat.volley.ObjectResult<LoginRegisterResult> result) {
                        if (result == null) {
                            Log.e("zq", "登录返回，数据异常");
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showErrorData(ChatActivity.this);
                            return;
                        }
                        boolean loginSuccess = false;
                        int resultCode = result.getResultCode();
                        // Only resultCode 1 is applied, through LoginHelper. A failure shows the
                        // server's message when it has one.
                        if (resultCode == 1) {
                            loginSuccess = LoginHelper.setLoginUser(ChatActivity.this, mLastLoginUser
                                    .getTelephone(), digestPwd, countryId, result, ChatActivity.this);
                        }
                        if (loginSuccess) {
                            Log.e("zq", "登陆成功");
                            DialogHelper.dismissProgressDialog();
                        } else {
                            DialogHelper.dismissProgressDialog();
                            if (!TextUtils.isEmpty(result.getResultMsg())) {
                                ToastUtil.showToast(ChatActivity.this, result.getResultMsg());
                            }
                        }
                    }
                }, LoginRegisterResult.class, params);
        stringJsonObjectRequest.setTag("login");
        addDefaultRequest(stringJsonObjectRequest);
    }

    private void initTitleRight(){
        vTitleRightLayout = (LinearLayout) findviewById( R.id.layout_title_right );
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The four icons (video, audio, translate, more) share one LayoutParams with a 10-pixel
        // right margin, and are added in that order.
        params.rightMargin = 10;
        vTitleRightVideo = new ImageView(vTitleRightLayout.getContext());
        vTitleRightVideo.setLayoutParams(params);
        vTitleRightVideo.setBackgroundResource( R.drawable.bg_chat_title_video );
        vTitleRightAudio = new ImageView( vTitleRightLayout.getContext() );
        vTitleRightAudio.setLayoutParams(params);
        vTitleRightAudio.setBackgroundResource( R.drawable.bg_chat_title_audio );
        vTitleRightTranslate = new ImageView( vTitleRightLayout.getContext() );
        vTitleRightTranslate.setLayoutParams(params);
        vTitleRightTranslate.setBackgroundResource( R.drawable.bg_chat_translate_uncheck );
        vTitleRightMore =  new ImageView( vTitleRightLayout.getContext() );
        vTitleRightMore.setLayoutParams(params);
        vTitleRightMore.setBackgroundResource( R.drawable.bg_chat_title_more );
        vTitleRightLayout.addView(  vTitleRightVideo );
        vTitleRightLayout.addView(  vTitleRightAudio );
        vTitleRightLayout.addView(  vTitleRightTranslate );
        vTitleRightLayout.addView(  vTitleRightMore );

        vTitleRightVideo.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickVideoChat();
            }
        } );
        vTitleRightAudio.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAudioChat();
            }
        } );
        vTitleRightTranslate.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The translate icon opens the language list screen.
                Intent selectIntent = new Intent(mContext, LangSelectListActivity.class);
                mContext.startActivity(selectIntent);
            }
        } );
        vTitleRightMore.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initListMenu();
            }
        } );
    }

    View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                // Starts group creation with this friend preselected, named by the remark name
                // when present and otherwise the nickname.
                case R.id.btn_send_picture:
                    Intent picIntent = new Intent(getApplicationContext(), SelectContactsActivity.class);
                    picIntent.putExtra("QuicklyCreateGroup", true);
                    picIntent.putExtra("ChatObjectId", mFriend.getUserId());
                    String remarkName = mFriend.getRemarkName();
                    picIntent.putExtra("ChatObjectName", TextUtils.isEmpty(remarkName) ? mFriend.getNickName() : remarkName);
                    picIntent.putExtra("ChatType", CHAT_TYPE);
                    startActivity(picIntent);
                    break;
            }
        }

    };

    // Only message types up to 100 that are not control messages are stored locally
    public static boolean messageFilter(int type) {
        // Examples: type 1 returns true, 201 returns false, and 150 returns false because it is
        // above 100.
        if (type != 201 && type != 508 && type != 500 && type !=
                501 && type != 502 && type != 504 &&
                type != 505 && type != 506 && type != 507
                && type != 509 && type != 503 && type != XmppMessage.TYPE_202_MSG_RECALL_MY && type <= 100) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Language chosen for voice messages. It stays empty until a translate broadcast sets it, and
     * sendVoice reads it.
     */
    private String myLang = "";
    /**
     * Holds the activity weakly and drops messages once it is gone; otherwise the message goes to
     * handleMsg.
     */
    class MyHandler extends Handler {

        private WeakReference<ChatActivity> weakReference = null;

        public MyHandler(ChatActivity activity){
            weakReference = new WeakReference<ChatActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            handleMsg(msg);
        }
    }

    /**
     * Last non-empty translation target, starting as en. onNewMessage sends it with its
     * auto-translate broadcasts.
     */
    String lang= "en";

    /**
     * Upload callbacks for image, video, file and voice sends. Success encrypts the message and
     * sends it through mService; failure marks the matching row (by _id) with state 2, in memory
     * and in the store.
     */
    private UploadEngine.ImFileUploadResponse mUploadResponse = new UploadEngine.ImFileUploadResponse() {
        @Override
        public void onSuccess(String msg, ChatMessage message) {
            encryptMessage(message);
            mService.sendChatMessage(mFriend.getUserId(), message);

        }

        @Override
        public void onFailure(String msg, ChatMessage message) {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            for( int i=0;i<mChatMessages.size();i++ ){
                ChatMessage chatMessage = mChatMessages.get(i);
                if (message.get_id() == chatMessage.get_id()) {
                    chatMessage.setMessageState(2);
                    ChatMessageDao.getInstance().updateMessageSendState(loginUserId, mFriend.getUserId(),
                            message.get_id(), 2);
                    mChatContentView.notifyDataSetInvalidated(false);
                    break;
                }
            }
        }
    };

}
