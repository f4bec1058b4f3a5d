package com.garlafen.fragments;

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
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.util.PhoneUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.adapter.MessageUploadChatRecord;
import com.zenbevel.ichat.audio.NoticeVoicePlayer;
import com.zenbevel.ichat.audio_x.VoicePlayer;
import com.zenbevel.ichat.baiduai.MessageStatusRecogListener;
import com.zenbevel.ichat.baiduai.StatusRecogListener;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.bean.TranslateBean;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.bean.company.StructBeanNetInfo;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.bean.message.ServiceBean;
import com.zenbevel.ichat.bean.redpacket.RedPacket;
import com.zenbevel.ichat.bean.redpacket.TransResultBean;
import com.zenbevel.ichat.bluetooth.vise.baseble.utils.HexUtil;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.event.SendCollectEvent;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.mvp.presenter.BaseChatPresenter;
import com.zenbevel.ichat.mvp.view.BaseChatContract;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.speech.VoiceRecorder;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.circle.BaiduMapActivity;
import com.zenbevel.ichat.ui.circle.GoogleMapActivity;
import com.zenbevel.ichat.ui.circle.range.SendTimeCircleActivity;
import com.zenbevel.ichat.ui.circle.view.GoogleMapPickerActivity;
import com.zenbevel.ichat.ui.circle.view.MapPickerActivity;
import com.zenbevel.ichat.ui.collection.PreviewTextActivity;
import com.zenbevel.ichat.ui.dialog.CreateCourseDialog;
import com.zenbevel.ichat.ui.dialog.SingleBottomDialog;
import com.zenbevel.ichat.ui.lang.LangSelectListActivity;
import com.zenbevel.ichat.ui.message.InstantMessageActivity;
import com.zenbevel.ichat.ui.message.MessageEventInputMethod;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.DES;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.ShareUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.video.MessageEventGpu;
import com.zenbevel.ichat.view.BottomMultiWindow;
import com.zenbevel.ichat.view.ChatBottomView;
import com.zenbevel.ichat.view.ChatContentView;
import com.zenbevel.ichat.view.MyLinearLayout;
import com.zenbevel.ichat.view.PullDownListView;
import com.zenbevel.ichat.view.SelectCardPopupWindow;
import com.zenbevel.ichat.view.SelectRoomMemberPopupWindow;
import com.zenbevel.ichat.view.TipDialog;
import com.zenbevel.ichat.view.jzvideo.JCMediaManager;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayer;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayerManager;
import com.zenbevel.ichat.xmpp.CoreService;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.ProcessorService;
import com.zenbevel.ichat.xmpp.listener.AuthStateListener;
import com.zenbevel.ichat.xmpp.listener.ChatMessageListener;
import com.zenbevel.ichat.xmpp.listener.MucListener;
import com.zenbevel.ichat.xmpp.util.XmppStringUtil;
import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.log.ULog;
import com.zenbevel.media.MediaHelper;
import com.zenbevel.media.MessageHelper;
import com.zenbevel.media.UIHelper;
import com.zenbevel.selectphoto.ImageCaptureManager;
import com.zenbevel.selectphoto.SelectModel;
import com.zenbevel.selectphoto.intent.PhotoPickerIntent;
import com.zenbevel.state.UiState;
import com.google.gson.Gson;
import com.media.ui.MediaOption;
import com.media.ui.User;
import com.media.ui.interfaze.ISelectMembers;
import com.media.ui.room.RoomActivity;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.event.ChatFragmentChangeEvent;
import com.garlafen.event.ClearChatContentEvent;
import com.garlafen.event.MessageJumpEvent;
import com.garlafen.event.SelectFilesEvent;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.listener.ChatMessageDetailListener;
import com.garlafen.utils.ChatGroupHelper;
import com.garlafen.utils.ChatMsgConvertUtil;
import com.garlafen.utils.FileUtil;
import com.garlafen.utils.LogUtils;
import com.garlafen.utils.UpdateLocalData;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import helper.ThreadHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;

import utils.NumberUtil;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * 聊天界面
 */

public class TMucChatFragment extends EasyFragment implements ChatContentView.MessageEventListener, ChatBottomView.ChatBottomListener, ChatMessageListener,
        MucListener, SelectRoomMemberPopupWindow.SendMemberListener, SelectCardPopupWindow.SendCardS, ChatContentView.ExcessFunctionListener,
        TextToSpeech.OnInitListener, LoginHelper.onLoginFailedListener,
        ProcessorService.FilterListener, BottomMultiWindow.ClickEventListener, AuthStateListener, BaseChatContract.IChatView, ChatMessageDetailListener,
        ISelectMembers {
    /**
     * Request codes handed to the permission manager by clickCamera and clickPhoto.
     * onTakePhotosPermissionSuccess matches them again to decide whether to open the camera or the
     * photo picker.
     */
    private static final int CLICK_CAMERA = 0x1000;
    private static final int CLICK_PHOTOS = 0x2000;
    /**
     * Unread count above which initView shows the jump-to-unread button. With 35 unread the button
     * appears; with 20 it stays hidden, because the check is strictly greater.
     */
    public static final int NEW_MESSAGE_LIMIT_TO_NUM = 20;
    /**
     * Request code for an item picked from the collection. onActivityResult builds the message
     * from the returned JSON and sends it through SendMessageHelper instead of sendMessage.
     */
    private static final int SEND_MYCOLLECTION_CODE = 0x3000;

    private static final String TAG = (TMucChatFragment.class.getSimpleName() + "+++++");
    /**
     * Request-type tags stored in the presenter download parameters and compared in
     * viewDownloadFile. They tell the first voice-translation stage (fetching the original voice)
     * from the last (fetching the translated audio). Both tags are built from TChatFragment's
     * simple name, not from this class's.
     */
    private static final String DOWNLOAD_TARGET_VOICE_FILE = TChatFragment.class.getSimpleName() + "download";
    private static final String UPLOAD_TARGET_VOICE_FILE = TChatFragment.class.getSimpleName() + "upload";
    /**
     * Room jid taken from the "friend_user_id" argument. It keys every DAO lookup and the draft
     * preference, and it is the filter that decides whether a broadcast, event or incoming message
     * belongs to this screen.
     */
    private String chatUserId;
    /**
     * Packet id to scroll to, read from the "public_message" argument. While it is non-empty, the
     * local query loads the whole history instead of one page, so the target is certain to be in
     * the list.
     */
    private String messageId;
    /**
     * Search record id plus a one-shot flag. The first load replaces its page with the search
     * result and then clears issearch, so later header pulls page normally.
     */
    private long msearch_id = 0;
    private boolean issearch;
    /**
     * Per-room read-receipt preference. When it is true, every loaded message is flagged to show
     * group read state.
     */
    private boolean showRead;
    private ChatContentView mChatContentView;
    private Friend mFriend;
    /**
     * The list handed to ChatContentView through setData. Any change here must be followed by one
     * of the content view's notify calls before it appears on screen.
     */
    private List<ChatMessage> mChatMessages;
    private ChatBottomView mChatBottomView;
    /**
     * Messages the user asked to resend. startSendAgain removes an entry once it has been passed
     * to the presenter, and onAuthStateChange retries whatever is left.
     */
    private List<ChatMessage> resendMessageList;
    /**
     * Set when startCreateView stops early because there is no room id or no Friend row. onDestroy
     * then returns before unregistering things that were never registered.
     */
    private boolean isError = false;
    /**
     * Set once a message is sent or received here. doBack then posts MessageEventUpdate so the
     * conversation list can refresh.
     */
    private boolean isChange;
    private AudioManager mAudioManager;
    private CoreService mService;
    /**
     * Locale tag of the device, built as language plus "-" plus country. It is attached to
     * outgoing text messages as their language type.
     */
    private String curLangType;
    /**
     * Draft restored in onResume. sendAt consumes it once when it contains "@".
     */
    private String saveContent;


    /**
     * Window for multi-select actions. While it is showing, back and the title's back control only
     * leave multi-select instead of leaving the screen.
     */
    BottomMultiWindow bottomMultiWindow;
    MyLinearLayout contentLayout;
    TextView leftBackView;
    private String roomId;
    private RelativeLayout have_new_message;
    private TextView tv_have_new_message;
    private TNineGridImageView mucHeadImageView;
    private TextView mucName, tvTittle, mucNum;
    private ImageView img_shield;
    private ImageView translatorView, moreView;
    private MucRoom mucRoom;

    private PopupWindow showAudioPopup;
    private TextView audioContent;
    private BaseChatPresenter chatPresenter;
    private boolean isCanLoad = true;
    private ImageCaptureManager captureManager;
    /**
     * Send-time cursor for local paging. queryLocalMessage and notifyChatAdapter overwrite it
     * before every query that uses it, so this starting value never reaches a query.
     */
    private long mMinId = 4070880000L;
    /**
     * Page size for both the local query and the server request. pageIndex is the server page
     * number: a header pull resets it to 0 when the list is empty and increments it otherwise.
     */
    private int mPageSize = 20;
    private int pageIndex = 0;

    /**
     * 还有没有更多数据
     **/
    private boolean mHasMoreData = true;
    /**
     * core服务是否已经绑定
     **/
    private boolean isBind;
    /**
     * Connection to CoreService. On connect it stores the service and flags the binding, then
     * posts message 2048 so the handler can dismiss the waiting dialog and send queued shares. It
     * also joins the room from the Friend row's last send time and clears the room's notification.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            isBind = false;
            mService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((CoreService.CoreServiceBinder) service).getService();
            isBind = true;
            // obj must be a String, because handleMsg casts it. "isBind" only serves as a non-null
            // marker.
            Message msg = new Message();
            msg.obj = "isBind";
            msg.what = 2048;
            handler.sendMessage(msg);

            if (mService != null) {
                // The Friend row is read again here rather than taken from mFriend, so the join
                // uses the send time stored at the moment of binding.
                Friend friend = FriendDao.getInstance().getFriend(getCurrentUserId(), chatUserId);
                mService.joinMucChat(chatUserId, getCurrentLoginNickName(), friend.getTimeSend());
                mService.removeNotification(chatUserId);

            }
        }
    };
    /**
     * Messages that startSendAgain could not pass on because the TCP client was disconnected.
     */
    List<ChatMessage> resendMessageListNew = new ArrayList<>();
    /**
     * Language chosen through the translate broadcast. viewTranslateVoice and
     * uploadTargetVoiceFile map it with yuZhong to the destination language code.
     */
    private String targetLang;
    /**
     * When non-empty, each received message is translated on arrival in onNewMessage, and
     * translateAll runs on create. The other two strings are passed with it to the content view.
     */
    String targetLangAll = "";
    String translationType = "";
    String realTimeTranslation = "";
    private StatusRecogListener listener;
    private Map<String, Object> params;
    /**
     * Messages waiting for a translation reply, keyed by packet id. The reply handlers find the
     * message here through the messageId in the server data, so an entry must exist before its
     * reply arrives.
     */
    private Map<String, ChatMessage> m_chatMessageMap = new HashMap<>();

    private RelativeLayout to_new_message_position;//到达当前未读消息按钮

    private TextView tv_new_message_position;//到达当前未读消息数量

    private int new_message_num = 0;//新消息未读总数
    private int newMessageUnreadNum = 0;//新消息未读总数

    /**
     * Buttons of the speech popup. Cancel only closes it. Submit sends the trimmed recognized text
     * through sendText, which drops empty text, and then closes it.
     */
    View.OnClickListener onAudioClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancel) {
                showAudioPopup.dismiss();
            } else if (id == R.id.submit) {
                String s = audioContent.getText().toString().trim();
                sendText(s);
                showAudioPopup.dismiss();
            }
        }
    };


    /**
     * Count of messages that arrived while the list was scrolled away from its end. It is shown in
     * the bottom hint and reset when the hint is tapped or a footer pull starts.
     */
    private int i_have_new_message = 0;

    /**
     * EasyFragment passes isCreate. Only the first creation builds the screen and fetches room
     * info; later calls do nothing here.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        if (isCreate) {
            startCreateView();
            initInternetData(false);
        }
    }

    /**
     * When the fragment becomes visible again and the main activity's current fragment is a group
     * chat, room info is fetched again. The cast assumes the host activity is
     * GarlaFenMainActivity.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && ((GarlaFenMainActivity) getCurrentActivity()).getCurrentFragment() instanceof TMucChatFragment) {
            initInternetData(false);
        }

    }

    /**
     * Fetches room info asynchronously and passes it to dealRoomInfo together with isJump. Nothing
     * is requested when mFriend is missing or its group status is 2.
     */
    private void initInternetData(boolean isJump) {
        if (mFriend != null && mFriend.getGroupStatus() != 2) {//说明已解散
            MediaHelper.loadGroupInfo(chatUserId, (room) -> {
                dealRoomInfo(room, isJump);

            });
        }
    }


    /**
     * Builds the screen in a fixed order: arguments, Friend row, views (which already load the
     * first page), service binding, listeners, receivers, popups, read marking, then the delayed
     * share sender. A missing id or Friend row sets isError and stops before any registration.
     */
    private void startCreateView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            chatUserId = bundle.getString("friend_user_id");
            messageId = bundle.getString("public_message");
            issearch = bundle.getBoolean("isSearch", false);
            if (issearch) {
                msearch_id = bundle.getLong("jilu_id", 0);
            }
        }
        if (TextUtils.isEmpty(chatUserId)) {
            isError = true;
            return;
        }
        // The Friend row for this room, keyed by current user and room jid. The screen reads name,
        // room id, role, group status, unread count and silence from it.
        Friend friend = FriendDao.getInstance().getFriend(getCurrentUserId(), chatUserId);
        mFriend = friend;
        if (friend == null) {
            isError = true;
            goBack();
            return;
        }
        setTargetFriend(friend);
        chatPresenter = new BaseChatPresenter(this);
        roomId = mFriend.getRoomId();

        mAudioManager = (AudioManager) getCurrentActivity().getSystemService(Context.AUDIO_SERVICE);
        // Voice files downloaded on this screen go under the voices directory, in a folder named
        // after the current user.
        Downloader.getInstance().init(FileUtil.getmVoicesDir() + File.separator + getCurrentUserId());
        initView();
        // The binding completes later in mConnection, which triggers the send of queued shares.
        getCurrentActivity().bindService(CoreService.getIntent(), mConnection, Context.BIND_AUTO_CREATE);
        ListenerManager.getInstance().addChatMessageListener(this);
        ListenerManager.getInstance().addMucListener(this);
        ListenerManager.getInstance().addAuthStateChangeListener(this);

        resendMessageList = new ArrayList<>();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MsgBroadcast.ACTION_MSG_STATE_UPDATE);
        intentFilter.addAction("MSG_BACK");
        intentFilter.addAction(Constants.CHAT_MESSAGE_DELETE_ACTION);
        intentFilter.addAction("chat_message_lang_translate");
        intentFilter.addAction(MsgBroadcast.ACTION_MSG_UPDATE_CHAT);
        intentFilter.addAction("TYPE_DELETE_MEMBER");
        // Registered through the not-exported helper, and unregistered in onDestroy.
        SystemUtil.registerNotExported(getCurrentActivity(), broadcastReceiver, intentFilter);

        regriest();

        initPopup();
        bottomMultiWindow = new BottomMultiWindow(getCurrentActivity());
        bottomMultiWindow.setClickEventListener(this);
        //红点显示消息提示
        mFriend.setUnReadNum(0);
        // Runs after initView, so initView still saw the stored unread count when deciding whether
        // to show the jump button.
        FriendDao.getInstance().markUserMessageRead(getCurrentUserId(), chatUserId);
        EventBus.getDefault().post(new MessageEventHongdian(123));
        EventBus.getDefault().post(new MessageEventUpdate(0, chatUserId));


        initRecogParams();
        newSendShareMessage();
        // A device set to language "zh" and country "CN" gives "zh-CN".
        curLangType = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();//系统语言类型
        // When an all-message target language is already set, the content view receives the
        // translation settings and every message not sent by the user is translated.
        if (!TextUtils.isEmpty(targetLangAll)) {
            mChatContentView.setChangeLanguage(realTimeTranslation, targetLangAll, translationType);
            translateAll();
        }
    }

    /**
     * After one second, sends whatever the app's share list holds and then clears it.
     * isShareToGroup is "false" for a numeric chat id and "true" otherwise. Items already uploaded
     * are sent as they are, the rest by type through the matching send method, and unlisted types
     * are skipped. shareMessage does the same after binding; whichever runs first clears the list,
     * so the other finds it empty.
     */
    private void newSendShareMessage() {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                List<ChatMessage> shareMessageList = MyApplication.getInstance().getShareMessageList();
                if (shareMessageList != null && shareMessageList.size() != 0) {
                    for (ChatMessage message : shareMessageList) {
                        if (!TextUtils.isEmpty(chatUserId) && NumberUtil.isNumeric(chatUserId)) {
                            message.setIsShareToGroup("false");
                        } else {
                            message.setIsShareToGroup("true");
                        }
                        if (message.isUpload()) {
                            sendMessage(message);
                            continue;
                        }
                        switch (message.getType()) {
                            case 1:
                                sendText(message.getContent());
                                break;
                            case 5:
                                sendPresenterImage(message.getFilePath(), true);
                                break;
                            case 2:
                                sendPresenterImage(message.getFilePath(), false);
                                break;
                            case 6:
                                sendVideo(new File(message.getFilePath()));
                                break;
                            case 9:
                                sendFile(new File(message.getFilePath()), null);
                                break;
                            case 50:
                                sendWebShare(message.getContent());
                                break;
                            case 29:
                                sendMessage(message);
                                break;
                        }
                    }
                    MyApplication.getInstance().clearShareMessageList();
                }
            }
        }, 1000l);

    }

    /**
     * Asks ProcessorService to filter this room's messages. The static filter listener makes the
     * service answer through refreshAfterFilterMessage or footerFinish, and both of them set
     * isCanLoad back to true.
     */
    private void filterMessageByService(boolean isFooterLoad) {
        ProcessorService.setFilterListener(this);
        ServiceBean serviceBean = new ServiceBean();
        List<String> actionList = new ArrayList<>();
        actionList.add("MUC_CHAT_FILTER");
        serviceBean.setActionList(actionList);
        serviceBean.setChatUserId(chatUserId);
        serviceBean.setFooterLoad(isFooterLoad);

        Intent intent = new Intent(getCurrentActivity(), ProcessorService.class);
        intent.putExtra("service_bean", serviceBean);
        getCurrentActivity().startService(intent);

    }

    /**
     * Builds the speech popup once. It is not focusable and ignores outside touches. Dismissing it
     * clears the text and restores the hint, and when the location helper reports outside China it
     * also stops the recorder.
     */
    private void initPopup() {
        View popupAudio = getLayoutInflater().inflate(R.layout.popup_showaudiodialog, null);
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(popupAudio);
        showAudioPopup = new PopupWindow(popupAudio, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        showAudioPopup.setFocusable(false);
        showAudioPopup.setBackgroundDrawable(new BitmapDrawable());
        showAudioPopup.setOutsideTouchable(false);
        showAudioPopup.setTouchable(true);
        showAudioPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                audioContent.setText("");
                audioContent.setHint(InternationalizationHelper.getString("A03_04_L083") + "...");
                if (!MyApplication.getInstance().getLocationHelper().isInChina()) {
                    stopVoiceRecorder();
                }

            }
        });
        audioContent = (TextView) popupAudio.findViewById(R.id.speekcontent);
        TextView cancel = (TextView) popupAudio.findViewById(R.id.cancel);
        TextView commit = (TextView) popupAudio.findViewById(R.id.submit);
        cancel.setText(InternationalizationHelper.getString("A01_05_L004"));
        commit.setText(InternationalizationHelper.getString("A03_01_B001"));
        audioContent.setHint(InternationalizationHelper.getString("A03_04_L083") + "...");
        cancel.setOnClickListener(onAudioClick);
        commit.setOnClickListener(onAudioClick);
    }

    /**
     * A recognition listener is created only when the location helper reports China. It posts its
     * results to handler, which routes them to handleMsg.
     */
    private void initRecogParams() {
        params = new LinkedHashMap<String, Object>();
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            params.put("accept-audio-volume", false);
            listener = new MessageStatusRecogListener(handler);
        }

    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handleMsg(msg);
        }

    };

    /**
     * A message with a null obj is ignored, and every other obj is cast to String, so senders must
     * put a String there. 2048 comes from the service connection; 512 shows the text in the speech
     * popup; 1024 reports failure and closes the popup. 256, 768 and 1280 are ignored, and any
     * other code shows obj as a toast.
     */
    protected void handleMsg(Message msg) {

        if (msg.obj == null) {
            return;
        }

        final String str = (String) msg.obj;

        System.out.println("当前内容： " + str);

        switch (msg.what) {
            case 256:
                break;
            case 2048:
                dismissDialog();
                shareMessage();
                break;
            case 512:
                audioContent.setText(str);
                break;
            case 768:
                break;
            case 1024:
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_04_L086"));
                Log.e("recognize", str);
                if (showAudioPopup.isShowing()) {
                    showAudioPopup.dismiss();
                }
                break;
            case 1280:
                break;
            default:
                ToastUtil.showToast(getCurrentActivity(), str);
                break;

        }

    }

    private VoiceRecorder mVoiceRecorder;

    /**
     * Only the error callback acts, by showing a toast; start, data and end are ignored.
     */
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

        @Override // 语音识别出错的回调
        public void onVoiceError() {
            super.onVoiceError();
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_04_L086"));
        }

    };


    /**
     * Any running recorder is stopped before a new one starts, so at most one records at a time.
     */
    private void startVoiceRecorder() {
        if (mVoiceRecorder != null) {
            mVoiceRecorder.stop();
        }
        mVoiceRecorder = new VoiceRecorder(mVoiceCallback);
        mVoiceRecorder.start();

    }


    /**
     * Clearing the field makes repeated calls harmless.
     */
    private void stopVoiceRecorder() {
        if (mVoiceRecorder != null) {
            mVoiceRecorder.stop();
            mVoiceRecorder = null;
        }
    }

    private static final int REQUEST_RECORD_AUDIO_PERMISSION = 1;

    /**
     * The recorder starts only when exactly one permission was requested and it was granted. Other
     * request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_RECORD_AUDIO_PERMISSION:
                if (permissions.length == 1 && grantResults.length == 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startVoiceRecorder();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * The text-to-speech init result is only logged.
     */
    @Override
    public void onInit(int status) {
        System.out.print("tts 回调");
        if (status == TextToSpeech.SUCCESS) {
            System.out.println("成功");
        }
    }

    /**
     * Saves the room id, the user's room nickname (empty when unset) and a group flag.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("friend_user_id", chatUserId);
        if (mFriend != null) {
            outState.putString("nickName", TextUtils.isEmpty(mFriend.getRoomMyNickName()) ? "" : mFriend.getRoomMyNickName());
        }
        outState.putBoolean("isGroupChat", true);
    }

    /**
     * Creates the shared list before inflating the stub and passing the list to the content view.
     * It then wires the refresh listeners and loads the first local page. Only after that does it
     * compute the unread counters, because they depend on how many messages were loaded.
     */
    private void initView() {
        mChatMessages = new ArrayList<>();
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_content);
        viewStub.inflate();
        contentLayout = (MyLinearLayout) findViewById(R.id.content_layout);

        mChatContentView = (ChatContentView) findViewById(R.id.chat_content_view);
        mChatContentView.setEasyFragment(this);
        RoomActivity.setSelectMembers(this);
        mChatContentView.setToUserId(chatUserId);
        mChatContentView.setRootView(contentLayout);
        mChatContentView.setData(mChatMessages);
        mChatContentView.addChatMessageDetailListener(this);
        mChatContentView.setMessageEventListener(this);
        mChatContentView.setRoomNickName(mFriend.getRoomMyNickName());

        // A header pull loads older messages. pageIndex restarts at 0 when nothing is shown and
        // otherwise moves to the next server page; loadDatas(false, 1) then prepends the next
        // local page.
        mChatContentView.setRefreshListener(new PullDownListView.RefreshingListener() {
            @Override
            public void onHeaderRefreshing() {

                if (mChatMessages == null || mChatMessages.size() == 0) {
                    pageIndex = 0;
                } else {
                    pageIndex++;
                }
                loadDatas(false, 1);
            }

            @Override
            public void onFooterRefreshing() {
                //底部新消息 提示关闭
                have_new_message.setVisibility(View.GONE);
                i_have_new_message = 0;

                // The pull ends at once. A new filter request starts only when none is pending,
                // because isCanLoad stays false until the service answers.
                mChatContentView.stopLoadNewData();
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
        mChatBottomView.setSlient(getRoomSlientStatus());
        initActionBar();
        //查看已读未读
        showRead = PreferenceUtils.getBoolean(getCurrentContext(), "SHOW_READ" + chatUserId, false);

        // Loads the first page with operateType 2. When nothing is stored locally, this falls
        // through to the server request.
        loadDatas(true, 2);
        // 初始化聊天背景图片
        loadBackground();
        //推广
        FrameLayout frame_Layout = (FrameLayout) findViewById(R.id.content_frame_layout);
        UIHelper.loadBanner(getCurrentActivity(), frame_Layout, mFriend.getRoomId());


        to_new_message_position = (RelativeLayout) findViewById(R.id.to_new_message_position);
        tv_new_message_position = (TextView) findViewById(R.id.tv_new_news);
        // The unread count is still the stored value, because startCreateView resets it only after
        // initView. new_message_num is the unread count beyond the first page: 35 unread with 20
        // loaded gives 15, and since 35 exceeds the limit, the button shows 35.
        newMessageUnreadNum = mFriend.getUnReadNum();
        if (mChatMessages.size() > 0) {
            new_message_num = newMessageUnreadNum - mChatMessages.size();
        } else {
            new_message_num = newMessageUnreadNum;
        }
        if (newMessageUnreadNum > NEW_MESSAGE_LIMIT_TO_NUM) {
            to_new_message_position.setVisibility(View.VISIBLE);
            tv_new_message_position.setText(String.format("%1s" + InternationalizationHelper.getString("A02_03_L51"), "" + newMessageUnreadNum));

        } else {
            to_new_message_position.setVisibility(View.GONE);
        }
        // The jump loads new_message_num more local messages older than the first one shown, then
        // hides the button.
        to_new_message_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int showNum = newMessageUnreadNum;
                loadDatasToNewMessage(false, 4, new_message_num);
                to_new_message_position.setVisibility(View.GONE);
            }
        });

        //底部新消息提示
        have_new_message = (RelativeLayout) findViewById(R.id.have_new_message);
        tv_have_new_message = (TextView) findViewById(R.id.tv_have_new_message);
        // Dismissing the hint resets its counter and refreshes with the true flag, the same flag
        // onNewMessage uses when the reader is already at the end.
        have_new_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                i_have_new_message = 0;
                mChatContentView.notifyDataSetInvalidated(true);
                have_new_message.setVisibility(View.GONE);
            }
        });

    }

    /**
     * The background path is stored per user under user id + "ChangeChat". An empty value or
     * "reset" keeps the layout default, and the chat_bg colour serves as both placeholder and
     * error image.
     */
    private void loadBackground() {
        String chatBgPath = PreferenceUtils.getString(getCurrentActivity(), getCurrentUserId() + "ChangeChat");
        if (!TextUtils.isEmpty(chatBgPath) && !chatBgPath.equals("reset")) {
            ImageView chatBgLayout = (ImageView) findViewById(R.id.chat_bg);
            Glide.with(getCurrentActivity()).load(chatBgPath).apply(new RequestOptions().error(getResources().getDrawable(R.color.chat_bg))
                    .placeholder(getResources().getDrawable(R.color.chat_bg))).into(chatBgLayout);
        }

    }


    /**
     * 过滤消息之后刷新界面
     *
     * @param isAllSame
     */
    @Override
    public void refreshAfterFilterMessage(boolean isAllSame, List<ChatMessage> chatMessageList) {
        // Releases the footer lock first, even when nothing changed. Otherwise the service list is
        // reversed by inserting each item at index 0, and it replaces the whole shared list: [a,
        // b, c] becomes [c, b, a].
        isCanLoad = true;
        if (!isAllSame) {
            List<ChatMessage> thisMessageList = new ArrayList<>();
            for (ChatMessage chatMessage : chatMessageList) {
                thisMessageList.add(0, chatMessage);
            }
            mChatMessages.clear();
            mChatMessages.addAll(thisMessageList);
            mChatContentView.notifyDataSetInvalidated(true);
        }
    }

    /**
     * 加载完成上拉加载更多
     *
     * @param message 提示语句
     */
    @Override
    public void footerFinish(String message) {
        // Service reply when there is nothing more to load at the foot. It releases the lock, ends
        // the pull and shows the message.
        isCanLoad = true;
        mChatContentView.stopLoadNewData();
        ToastUtil.showToast(getCurrentActivity(), message);
    }


    /**
     * More than 100 or zero selected messages only show a toast. Otherwise the selected messages
     * leave the shared list, the table named "msg_" + user id + room jid (matched by packet id),
     * and the server through ProcessorService. Multi-select mode then closes.
     */
    @Override
    public void bottomDeleteClick() {
        List<ChatMessage> datas = mChatContentView.getSelectedPositionList();
        if (datas.size() > 100) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L031"));
            return;
        }

        if (datas.size() == 0) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_03_L21"));
            return;
        }
        List<String> messageIdList = new ArrayList<>();
        for (ChatMessage message : datas) {
            messageIdList.add(message.getPacketId());
        }
        mChatMessages.removeAll(datas);
        String tableName = "msg_" + getCurrentUserId() + chatUserId;
        ChatMessageDao.getInstance().deleteRecordsByColumnName(tableName, "packetId", messageIdList);
        deleteMessageListFromServer(messageIdList);
        mChatContentView.showDeleteBtn(false);
        mChatContentView.clearSelectedPositionList();

        mChatContentView.notifyDataSetInvalidated(false);

        bottomMultiWindow.dismiss();
        leftBackView.setText("");
        mulitDiss();
    }

    /**
     * Offers two forward modes. The first opens InstantMessageActivity with each selected message
     * as JSON; the second merges them into one message through ChatMsgConvertUtil. The 100 and
     * zero limits are checked when a choice is tapped, and both modes clear the selection, close
     * the window and leave the screen.
     */
    @Override
    public void sendToFriendClick() {
        ArrayList<String> choices = new ArrayList<>();
        choices.add(InternationalizationHelper.getString("A02_04_L267"));
        choices.add(InternationalizationHelper.getString("A02_04_L268"));

        SingleBottomDialog confirmDialog =
                new SingleBottomDialog(choices, getCurrentContext());
        confirmDialog.setSingleConfirmDialogInter(
                new SingleBottomDialog.SingleBottomDialogListener() {

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void click(final String key, final int index) {
                        final List<ChatMessage> chatMessages = mChatContentView.getSelectedPositionList();
                        if (chatMessages.size() > 100) {
                            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L031") + " , " + InternationalizationHelper.getString("A02_01_L171") + chatMessages.size());
                            return;
                        }

                        if (chatMessages.size() == 0) {
                            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_03_L21"));
                            return;
                        }

                        // The key is compared with the same localized strings that built the
                        // choices, so both must come from the same lookup.
                        if (key.equals(InternationalizationHelper.getString("A02_04_L267"))) {
                            ArrayList<String> msgList = new ArrayList<>();
                            for (ChatMessage message : chatMessages) {
                                msgList.add(message.toJsonString(true));
                            }
                            InstantMessageActivity.start(getCurrentContext(), "reply_chat", msgList);
                            mChatContentView.clearSelectedPositionList();
                            bottomMultiWindow.dismiss();
                            mulitDiss();
                            doBack();
                        } else if (key.equals(InternationalizationHelper.getString("A02_04_L268"))) {
                            ChatMsgConvertUtil.mergeForward(getCurrentContext(), chatMessages, "A04_03_145", "");
                            mChatContentView.clearSelectedPositionList();
                            bottomMultiWindow.dismiss();
                            mulitDiss();
                            doBack();
                        }
                    }
                });
        confirmDialog.show(getFragmentManager(), "TMucChatFragment");
    }

    /**
     * Only the first selected message is shared, so at least one must be selected; get(0) throws
     * on an empty selection. Video and voice pass length, URL and size as JSON, and images pass
     * the URL as both original and thumbnail. Types 1 and 50 pass their content, other types open
     * nothing, and the selection is cleared either way.
     */
    @Override
    public void shareToCircleClick() {
        bottomMultiWindow.dismiss();
        mulitDiss();
        ChatMessage message = mChatContentView.getSelectedPositionList().get(0);
        //视频
        if (message.getType() == 6) {
            JSONObject object = new JSONObject();
            object.put("length", message.getTimeLen());
            object.put("oUrl", message.getContent());
            object.put("size", message.getFileSize());
            String s = object.toJSONString();
            SendTimeCircleActivity.startMeDia(getCurrentContext(), 3, null, s);

        } else if (message.getType() == 50) {

            SendTimeCircleActivity.startLink(getCurrentContext(), 2, null, message.getContent(), null);

        } else if (message.getType() == 1) {//文字
            SendTimeCircleActivity.startText(getCurrentContext(), 0, null, message.getContent());
        } else if (message.getType() == 2) {//图片
            JSONObject object = new JSONObject();
            object.put("oUrl", message.getContent());
            object.put("tUrl", message.getContent());
            String s = object.toJSONString();
            SendTimeCircleActivity.startMeDia(getCurrentContext(), 1, "share", s);

        } else if (message.getType() == 3) {//语音

            JSONObject object = new JSONObject();
            object.put("length", message.getTimeLen());
            object.put("oUrl", message.getContent());
            object.put("size", message.getFileSize());
            String s = object.toJSONString();
            SendTimeCircleActivity.startMeDia(getCurrentContext(), 3, "share", s);

        }
        mChatContentView.clearSelectedPositionList();
    }

    /**
     * Only types 1, 2, 3, 6, 9 and 29 can be collected. The 100 limit is checked on the whole
     * selection. If some messages were dropped, a toast says so, and if none remain the call
     * stops: with five selected and two of other types, a toast shows and three are sent.
     * Multi-select closes only on success.
     */
    @Override
    public void collect() {
        final List<ChatMessage> chatMessages = mChatContentView.getSelectedPositionList();
        final List<ChatMessage> messages = new ArrayList<>();
        for (int i = 0; i < chatMessages.size(); i++) {
            if (chatMessages.get(i).getType() == 1
                    || chatMessages.get(i).getType() == 2 || chatMessages.get(i).getType() == 6
                    || chatMessages.get(i).getType() == 3 || chatMessages.get(i).getType() == 9
                    || chatMessages.get(i).getType() == 29) {
                messages.add(chatMessages.get(i));
            }
        }
        if (chatMessages.size() > 100) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L031") + " , " + InternationalizationHelper.getString("A02_01_L171") + chatMessages.size());
            return;
        }

        if (chatMessages.size() > messages.size()) {
            showToast(InternationalizationHelper.getString("A02_03_L50"));
        }

        if (messages.size() == 0) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_03_L21"));
            return;
        }

        ChatInternetHelper.listCollect(getCurrentContext(), true, true, chatUserId, messages, new RequestResult() {
            @Override
            public void onSuccess(Object data) {
                mChatContentView.showDeleteBtn(false);
                mChatContentView.clearSelectedPositionList();
                bottomMultiWindow.dismiss();
                mulitDiss();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Sends the ids as a JSON array string to ProcessorService, with the MUC_CHAT_DELETE action
     * and the room jid.
     */
    private void deleteMessageListFromServer(List<String> messageIdList) {
        ServiceBean serviceBean = new ServiceBean();
        List<String> actionList = new ArrayList<>();
        actionList.add("MUC_CHAT_DELETE");
        serviceBean.setActionList(actionList);
        serviceBean.setMessageIdList(JSON.toJSONString(messageIdList));
        serviceBean.setRoomJid(chatUserId);

        Intent intent = new Intent(getCurrentActivity(), ProcessorService.class);
        intent.putExtra("service_bean", serviceBean);
        getCurrentActivity().startService(intent);

    }

    /**
     * 接收广播消息
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Handles read receipts, recalls, single deletes, new messages, removal from the room and
        // translation requests. Each branch acts only on this screen's state, and an action
        // outside the filter built in startCreateView does nothing here.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(MsgBroadcast.ACTION_MSG_STATE_UPDATE)) {// update message sate
                String packetId = intent.getStringExtra("packetId");
                // A receipt adds one reader to the matching message and refreshes only that row.
                // The packetId extra must be present, because equals is called on it.
                for (int i = 0; i < mChatMessages.size(); i++) {
                    ChatMessage message = mChatMessages.get(i);
                    if (packetId.equals(message.getPacketId())) {
                        message.setReadPersons(message.getReadPersons() + 1);
                        mChatContentView.notifySingleDate(i, message);
                        break;
                    }
                }
            } else if (action.equals("MSG_BACK")) {//接收到消息撤回后更新本地消息的显示
                String packetId = intent.getStringExtra("packetId");
                if (TextUtils.isEmpty(packetId)) {
                    return;
                }

                // The recalled message's new content and type are read back from the database.
                for (ChatMessage message : mChatMessages) {
                    if (packetId.equals(message.getPacketId())) {
                        ChatMessage chatMessage = ChatMessageDao.getInstance().findMsgById(getCurrentUserId(), chatUserId, packetId);
                        message.setContent(chatMessage.getContent());
                        message.setType(chatMessage.getType());
                        break;
                    }
                }
                // Playback is stopped because the recalled message may be the one playing.
                VoicePlayer.instance().stop();
                JCMediaManager.instance().releaseMediaPlayer();
                mChatContentView.notifyDataSetInvalidated(false);

            } else if (action.equals(Constants.CHAT_MESSAGE_DELETE_ACTION)) {
                if (mChatContentView != null) {
                    // 10000 marks a missing position extra. The position indexes the shared list
                    // directly, so the sender must use positions from this same list.
                    int remoeMessagePosition = intent.getIntExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, 10000);
                    if (remoeMessagePosition == 10000) {
                        return;
                    }

                    ChatMessage chatMessage = mChatMessages.get(remoeMessagePosition);
                    boolean isDeleted = ChatMessageDao.getInstance().deleteSingleChatMessage(getCurrentUserId(), chatUserId, chatMessage);
                    if (isDeleted) {
                        mChatMessages.remove(remoeMessagePosition);
                        mChatContentView.notifyDataSetInvalidated(false);

                        // 如果删除的是最后一条消息，则修改聊天界面最后一条消息显示
                        if (mChatMessages.size() == remoeMessagePosition && mChatMessages.size() != 0) {
                            // Runs only when the removed index was the last one and messages
                            // remain. For example, with five messages and index 4 deleted, size 4
                            // equals 4, so the removed object is turned into empty text and saved
                            // as the conversation's last message. Deleting the only message skips
                            // this step.
                            chatMessage.setType(1);
                            chatMessage.setContent("");
                            FriendDao.getInstance().updateLastChatMessage(getCurrentUserId(), chatUserId, chatMessage);
                        }

                    } else {
                        Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A02_01_L157"), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (action.equals(MsgBroadcast.ACTION_MSG_UPDATE_CHAT)) {// 接收接收到消息后，更新聊天界面
                // The newest stored message is appended unless it is already last in the list, in
                // which case the list is only refreshed. Nothing happens while the list is empty.
                ChatMessage chatMessage = ChatMessageDao.getInstance().getLastChatMessage(getCurrentUserId(), chatUserId);

                if (chatMessage != null && mChatMessages != null && mChatMessages.size() > 0) {
                    ChatMessage preMessage = mChatMessages.get(mChatMessages.size() - 1);
                    String packetId = preMessage.getPacketId();
                    if (chatMessage.getPacketId().equals(packetId)) {
                        mChatContentView.notifyDataSetInvalidated(true);
                    } else {
                        mChatMessages.add(chatMessage);
                        mChatContentView.notifyDataSetInvalidated(true);
                    }
                }
            } else if (action.equals("TYPE_DELETE_MEMBER")) {
                // Only a removal from this room closes the screen.
                String roomId = intent.getStringExtra("key");
                if (chatUserId.equals(roomId)) {
                    ToastUtil.showToast(getCurrentActivity(), "你被移出了这个群");
                    goBack();
                }
            } else if (action.equals("chat_message_lang_translate")) {
                if (mChatContentView != null) {
                    int remoeMessagePosition = intent.getIntExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, 10000);
                    // The language is stored in targetLang before the position check, so the later
                    // voice-translation stages use it even when the broadcast carries no position.
                    // Type 1 translates text, type 3 starts voice translation by downloading the
                    // voice file, and other types do nothing.
                    int type = intent.getIntExtra("translatetype", 1);
                    String lang = intent.getStringExtra("value");
                    if (!TextUtils.isEmpty(lang)) {
                        targetLang = lang;
                    }
                    if (remoeMessagePosition == 10000) {
                        return;
                    }

                    if (TextUtils.isEmpty(lang)) {
                        return;
                    }

                    if (type == 1) {
                        translateLang(remoeMessagePosition, lang, 1);
                    } else if (type == 3) {
                        downloadTargetVoiceFile(remoeMessagePosition, 1, lang);
                    }
                }
            }
        }
    };

    /**
     * Loads one local page, or the search result, into the shared list. Each message is decrypted,
     * deleted ones are skipped, and the rest are inserted at index 0, so the page is reversed on
     * the way in. operateType 1 keeps the reader's place after a header pull and 2 is the first
     * load. An empty local result asks the server instead.
     */
    private void loadDatas(boolean isScrollToNewMessage, int operateType) {
        List<ChatMessage> chatMessages = queryLocalMessage();
        boolean isSearchMode = false;

        if (issearch) {
            chatMessages = ChatMessageDao.getInstance().searchChatMessage(getCurrentUserId(), chatUserId, msearch_id);
            issearch = false;
            isSearchMode = true;
        }

        if (chatMessages != null && chatMessages.size() > 0) {
            long currentTime = System.currentTimeMillis() / 1000;
            int scrollPosition = -1;
            for (int i = 0; i < chatMessages.size(); i++) {
                ChatMessage message = chatMessages.get(i);
                decryptDES(message);

                // 不添加被删除的消息
                if (message.getDeleted() == 1) {
                    continue;
                }

                if (showRead) {
                    message.setShowMucRead(showRead);
                }

                mChatMessages.add(0, message);

                if (!TextUtils.isEmpty(messageId) && message.getPacketId().equals(messageId)) {
                    // Position the target will have after the reversal: with 20 messages and the
                    // match at i = 3, it ends at 20 - 3 - 1 = 16.
                    scrollPosition = chatMessages.size() - i - 1;
                }
            }

            // The jump button is hidden once more messages are loaded than were unread.
            if (to_new_message_position != null && mChatMessages.size() > newMessageUnreadNum) {
                to_new_message_position.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(messageId) && scrollPosition != -1) {
                mChatContentView.startNotifyDataSetByPosition(scrollPosition);
            } else if (operateType == 1) {
                // After a header pull, the view is positioned at the number of messages just
                // prepended, which is where the reader was.
                mChatContentView.startNotifyDataSetByPosition(chatMessages.size());
            } else if (operateType == 2) {
                if (isSearchMode) {
                    // In search mode the view opens at the top, where the reversed search result
                    // begins.
                    mChatContentView.startNotifyDataSetByPosition(0);
                } else {
                    mChatContentView.notifyDataSetInvalidated(true);

                }
            }
            mChatContentView.headerRefreshingCompleted();

            // mHasMoreData is cleared only after a server fetch, so local loading disables the
            // pull only once the server has reported no more.
            if (!mHasMoreData) {
                mChatContentView.setNeedRefresh(false);
            }

        } else {
            // With no local messages the server is asked. getNetSingle stores what it receives and
            // prepends it through notifyChatAdapter.
            getNetSingle();
            if (!isScrollToNewMessage) {
                mChatContentView.headerRefreshingCompleted();
                if (!mHasMoreData) {
                    mChatContentView.setNeedRefresh(false);
                }
            }

        }
    }

    /**
     * Works like loadDatas, but loads up to limitNum messages older than the first one shown and
     * always scrolls to the top, so the reader lands on the oldest unread message. A limitNum of 0
     * or less loads nothing; with new_message_num 15 it loads 15.
     */
    private void loadDatasToNewMessage(final boolean isScrollToNewMessage, int operateType, int limitNum) {
        long minId;
        if (mChatMessages.size() > 0) {
            minId = mChatMessages.get(0).getTimeSendO();
        } else {
            ChatMessage chatMessage = ChatMessageDao.getInstance().getLastChatMessage(getCurrentUserId(), chatUserId);
            if (chatMessage != null && chatMessage.getTimeSend() != 0) {
                // With an empty list, the cursor starts at the newest stored message's send time
                // plus 2. With nothing stored, it uses the current time.
                minId = chatMessage.getTimeSendO() + 2;
            } else {
                minId = TimeUtils.sk_time_current_time();
            }
        }

        if (limitNum <= 0) {
            return;
        }

        List<ChatMessage> chatMessages = null;

        if (TextUtils.isEmpty(messageId)) {
            chatMessages = ChatMessageDao.getInstance().getSingleChatMessages(getCurrentUserId(), chatUserId, minId, limitNum);
        } else {
            chatMessages = ChatMessageDao.getInstance().getAllChatMessages(getCurrentUserId(), chatUserId);
        }

        if (issearch) {
            chatMessages = ChatMessageDao.getInstance().searchChatMessage(getCurrentUserId(), chatUserId, msearch_id);
            issearch = false;
        }

        if (chatMessages != null && chatMessages.size() > 0) {
            long currentTime = System.currentTimeMillis() / 1000;
            for (int i = 0; i < chatMessages.size(); i++) {
                ChatMessage message = chatMessages.get(i);
                decryptDES(message);

                // 不添加被删除的消息
                if (message.getDeleted() == 1) {
                    continue;
                }

                if (showRead) {
                    message.setShowMucRead(showRead);
                }
                mChatMessages.add(0, message);
            }
            mChatContentView.startNotifyDataSetByPosition(0);
            mChatContentView.headerRefreshingCompleted();

            if (!mHasMoreData) {
                mChatContentView.setNeedRefresh(false);
            }

        } else {
            if (!isScrollToNewMessage) {
                getNetSingle();
                mChatContentView.headerRefreshingCompleted();
                if (!mHasMoreData) {
                    mChatContentView.setNeedRefresh(false);
                }
            }
        }
    }


    /**
     * Saves the input box as a draft when leaving. Whitespace-only text counts as empty: the room
     * row then shows the last message as "name : content", or nothing when the list is empty. Real
     * text is stored with the "&8824" prefix and the current time. The trimmed text is always
     * saved under "WAIT_SEND" + room jid + user id, which onResume reads back.
     */
    protected void onSaveContent() {
        if (mChatBottomView == null) {
            return;
        }
        if (mChatBottomView.getmChatEdit() == null) {
            return;
        }
        String text = mChatBottomView.getmChatEdit().getText().toString().trim();
        String compactText = text.replaceAll("\\s", "").replaceAll("\\n", "");

        if (TextUtils.isEmpty(compactText)) {
            if (XfileUtils.isNotEmpty(mChatMessages)) {
                ChatMessage chatMessage = mChatMessages.get(mChatMessages.size() - 1);
                String spanText = "";
                if (!TextUtils.isEmpty(chatMessage.getFromUserName())) {
                    spanText = chatMessage.getFromUserName() + " : ";
                }
                FriendDao.getInstance().updateFriendContent(getCurrentUserId(), chatUserId, spanText + chatMessage.getContent(),
                        chatMessage.getType(), chatMessage.getTimeSend(), "");
            } else {
                FriendDao.getInstance().updateFriendContent(getCurrentUserId(), chatUserId, "", 1, 0L, "");
            }
        } else {
            FriendDao.getInstance().updateFriendContent(getCurrentUserId(), chatUserId, "&8824" + text, 1,
                    TimeUtils.sk_time_current_time(), "");
        }
        PreferenceUtils.putString(getCurrentActivity(), "WAIT_SEND" + chatUserId + getCurrentUserId(), text);
    }

    /**
     * Back first closes an open second-level video player and returns false. Otherwise doBack runs
     * and the key is consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (JCVideoPlayerManager.getSecondFloor() != null) {
                JCVideoPlayer.backPress();
                return false;
            }

            doBack();
            return true;
        }
        return false;
    }

    /**
     * While the multi-select window is showing, back only leaves multi-select. Otherwise it posts
     * a conversation-list update if anything was sent or received here, saves the draft, releases
     * the video player and leaves.
     */
    public void doBack() {

        if (bottomMultiWindow != null && bottomMultiWindow.isShowing()) {
            mChatContentView.showDeleteBtn(false);
            mChatContentView.clearSelectedPositionList();
            mChatContentView.notifyDataSetInvalidated(false);
            bottomMultiWindow.dismiss();
            mulitDiss();
            leftBackView.setText("");
            return;
        }

        if (isChange) {
            Log.e("refresh++++", "MucChatActivity中销毁时发送ACTION_MSG_UI_UPDATE");
            EventBus.getDefault().post(new MessageEventUpdate(1, chatUserId));
        }
        onSaveContent();
        JCVideoPlayer.backPress();
        goBack();
    }


    /**
     * URLs open in the web view fragment. Other text opens in the preview screen, but only when
     * TimeUtils.doFastClick lets the click through.
     */
    @Override
    public void detailText(Bundle bundle) {
        // 是否是URL
        if (bundle.getBoolean("isUrl")) {
            Bundle data = new Bundle();
            data.putString("webview_url", bundle.getString("webview_url"));
            newIntent(GarlaFenTrancode.t_code_webview_fragment, data);
        } else if (TimeUtils.doFastClick()) {//双击事件屏蔽
            PreviewTextActivity.start(getCurrentActivity(), bundle.getString("content"));
        }
    }

    @Override
    public void detailFile(Bundle bundle) {

    }

    @Override
    public void detailCard(Bundle bundle) {
        showToast(InternationalizationHelper.getString("A04_03_175"));
    }

    @Override
    public void detailWork(Bundle bundle) {

    }

    /**
     * The map screen is chosen by whether the location helper reports China. Coordinates, user
     * name and address are passed as extras.
     */
    @Override
    public void detailLocation(Bundle bundle) {
        Intent toLocationIntent = new Intent();
        //判断时候国内 显示对应的地图
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            toLocationIntent.setClass(getCurrentActivity(), BaiduMapActivity.class);
        } else {
            toLocationIntent.setClass(getCurrentActivity(), GoogleMapActivity.class);
        }
        toLocationIntent.putExtra("latitude", bundle.getDouble("latitude"));
        toLocationIntent.putExtra("longitude", bundle.getDouble("longitude"));
        toLocationIntent.putExtra("userName", bundle.getString("userName"));
        toLocationIntent.putExtra("address", bundle.getString("address"));
        getCurrentActivity().startActivity(toLocationIntent);
    }

    @Override
    public void detailMultiImage(Bundle bundle) {
        newIntent(GarlaFenTrancode.t_code_multi_image_preview, bundle);
    }

    /**
     * 发送提示消息
     */
    private void sendNotice(String text) {
        // Notices are type 907 and need no upload. Empty text is dropped.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ChatMessage message = new ChatMessage();
        message.setType(907);
        message.setContent(text);
        message.setHasUploaded(true);
        sendMessage(message);
    }


    /**
     * Sends the items queued in the app share list. Before the service is bound, it only shows a
     * progress dialog, and handleMsg calls it again on message 2048 after binding. The dispatch by
     * type matches newSendShareMessage.
     */
    private void shareMessage() {
        if (!isBind) {
            showProgressDialogWithCancel();
            return;
        }
        List<ChatMessage> shareMessageList = MyApplication.getInstance().getShareMessageList();
        if (shareMessageList == null || shareMessageList.size() == 0) {
            return;
        }
        for (ChatMessage message : shareMessageList) {
            if (message.isUpload()) {
                sendMessage(message);
                continue;
            }
            switch (message.getType()) {
                case 1:
                    sendText(message.getContent());
                    break;
                case 5:
                    sendPresenterImage(message.getFilePath(), true);
                    break;
                case 2:
                    sendPresenterImage(message.getFilePath(), false);
                    break;
                case 6:
                    sendVideo(new File(message.getFilePath()));
                    break;
                case 9:
                    sendFile(new File(message.getFilePath()), null);
                    break;
                case 50:
                    sendWebShare(message.getContent());
                    break;
                case 29:
                    sendMessage(message);
                    break;
            }

        }
        MyApplication.getInstance().clearShareMessageList();
    }

    /**
     * Null or empty JSON is dropped. Otherwise a type 50 message is sent after one second.
     */
    public void sendWebShare(final String shareWebJson) {
        if (shareWebJson == null || "".equals(shareWebJson) || shareWebJson.length() <= 0) {
            return;
        }
        // 延时1秒发送
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatMessage message = new ChatMessage();
                message.setType(50);
                message.setContent(shareWebJson);
                message.setHasUploaded(true);
                sendMessage(message);
            }
        }, 1000);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Restores the draft saved by onSaveContent through the HTML span transform, with newlines
     * turned into "\r\n". A draft containing "@" gets a trailing comma. The audio mode is set back
     * to normal.
     */
    @Override
    public void onResume() {
        super.onResume();
        saveContent = PreferenceUtils.getString(getCurrentActivity(), "WAIT_SEND" + chatUserId + getCurrentUserId(), "");
        if (!TextUtils.isEmpty(saveContent)) {
            CharSequence content = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(saveContent).replaceAll("\n", "\r\n"), true);
            if (saveContent.contains("@")) {
                mChatBottomView.getmChatEdit().setText(content + ",");
            } else {
                mChatBottomView.getmChatEdit().setText(content);
            }
        }
        if (mAudioManager != null) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");

    }

    /**
     * Releases what startCreateView set up: recording, presenter, players, listeners, the static
     * member selector if it still points here, the service binding (only when bound) and both
     * receivers. It returns early on isError because none of these were set up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isError) {
            return;
        }
        if (mChatBottomView != null) {
            mChatBottomView.recordCancel();
        }
        if (chatPresenter != null) {
            chatPresenter.detachView();
        }
        JCMediaManager.instance().releaseMediaPlayer();
        VoicePlayer.instance().stop();
        ListenerManager.getInstance().removeChatMessageListener(this);
        ListenerManager.getInstance().removeMucListener(this);
        if (RoomActivity.getSelectMembers() == this) {
            RoomActivity.setSelectMembers(null);
        }
        ListenerManager.getInstance().removeAuthStateChangeListener(this);
        if (isBind) {
            getCurrentActivity().unbindService(mConnection);
        }

        getCurrentActivity().unregisterReceiver(broadcastReceiver);
        getCurrentActivity().unregisterReceiver(notice_broadcastReceiver);

        if (!MyApplication.getInstance().getLocationHelper().isInChina()) {
            stopVoiceRecorder();
        }
        dismissMuti();
    }


    /**
     * Profile screens open only while the "CANSEE" preference is true, and it defaults to true.
     */
    @Override
    public void onMyAvatarClick(View view) {
        if (PreferenceUtils.getBoolean(getCurrentActivity(), "CANSEE", true)) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", getCurrentUserId());
            bundle.putInt("type", 2);
            newIntent(GarlaFenTrancode.t_code_basic_info, bundle);
        }
    }

    @Override
    public void onFriendAvatarClick(View view, String friendUserId) {
        if (PreferenceUtils.getBoolean(getCurrentActivity(), "CANSEE", true)) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", friendUserId);
            bundle.putString("roomId", chatUserId);
            // The member entry comes from the last room info stored by dealRoomInfo.
            bundle.putSerializable("MucRoomMember", ChatGroupHelper.getMemberById(mucRoom, friendUserId));
            bundle.putInt("type", 2);
            newIntent(GarlaFenTrancode.t_code_basic_info, bundle);
        }
    }

    /**
     * 长按头像@他
     */
    @Override
    public void LongAvatarClick(ChatMessage message) {
        // Appends "@name " to the input and records the sender's id for the next at-message. It
        // colours the whole text, because the text is also the search key.
        String after = mChatBottomView.getmChatEdit().getText().toString() + "@" + message.getFromUserName() + " ";
        atUserid.add(message.getFromUserId());
        SpannableString content = matcherSearchTitle(Color.parseColor("#6699FF"), after, after);
        mChatBottomView.getmChatEdit().setText(content, true);
    }

    @Override
    public void onEmptyTouch() {
        mChatBottomView.reset();
    }

    @Override
    public void onMessageClick(ChatMessage chatMessage) {
    }

    @Override
    public void onMessageLongClick(ChatMessage chatMessage) {

    }

    @Override
    public void onNickNameClick(String friendUserId) {

    }

    /**
     * The message is recorded for retry before the send, so onAuthStateChange can retry it if the
     * connection is down.
     */
    @Override
    public void onSendAgain(ChatMessage chatMessage) {
        addResendMessage(chatMessage);
        startSendAgain(chatMessage);
    }

    /**
     * A banned sender gets a toast and nothing is sent. While disconnected, the message is set
     * aside. Otherwise a missing recipient is filled with the room jid, the presenter sends the
     * message and it leaves the retry list.
     */
    private void startSendAgain(ChatMessage chatMessage) {
        if (isBanned(chatMessage)) {
            return;
        }
        TCPClient mXmppConnection = TCPClient.getInstance();
        if (!mXmppConnection.isConnected()) {
            resendMessageListNew.add(chatMessage);
        } else {
            if (TextUtils.isEmpty(chatMessage.getToUserId())) {
                chatMessage.setToUserId(chatUserId);
            }
            chatPresenter.pSendMessage(mXmppConnection, chatMessage);
            removeResendMessage(chatMessage);
        }
    }

    /**
     * Recalls a message with a server call using type 2 and delete 2. On result code 1, playback
     * stops and the stored message is marked recalled. The original content and type are kept in
     * texthostlang and initType, and the shown copy becomes type 202. A type 202 message carrying
     * the recalled packet id as content is then sent to the room.
     */
    @Override
    public void onMessageBack(final ChatMessage chatMessage, final int position) {
        DialogHelper.showMessageProgressDialog(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L147"));

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext())
                .getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageId", chatMessage.getPacketId());
        params.put("roomJid", chatUserId);
        params.put("type", "2");
        params.put("delete", "2");

        HttpUtils.post()
                .url(mConfig.USER_DEL_CHATMESSAGE)
                .params(params)
                .build()
                .execute(new IChatListCallBack<StructBeanNetInfo>(StructBeanNetInfo.class) {
                    @Override
                    public void onResponse(ArrayResult<StructBeanNetInfo> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            JCMediaManager.instance().releaseMediaPlayer();
                            VoicePlayer.instance().stop();
                            ChatMessageDao.getInstance().updateMessageBackLocal(getCurrentUserId(), chatUserId,
                                    chatMessage.getPacketId(), InternationalizationHelper.getString("A02_04_L014"));
                            chatMessage.setTexthostlang(chatMessage.getContent());
                            chatMessage.setInitType(chatMessage.getType());
                            chatMessage.setContent(InternationalizationHelper.getString("A02_04_L028"));
                            chatMessage.setType(202);
                            mChatContentView.notifyDataSetInvalidated(false);
                            ChatMessage chatMessage1 = new ChatMessage();
                            chatMessage1.setFromUserId(getCurrentUserId());
                            chatMessage1.setFrom(getCurrentUserId());
                            chatMessage1.setType(202);
                            chatMessage1.setContent(chatMessage.getPacketId());
                            chatMessage1.setMessageId(chatMessage.getPacketId());
                            chatMessage1.setPacketId(chatMessage.getPacketId());
                            chatMessage1.setHasUploaded(true);
                            chatMessage1.setTo(chatUserId);
                            chatMessage1.setToUserId(chatUserId);
                            chatMessage1.setCommand(Command.GROUP_MESSAGE);
                            // sendMessage gives this message a fresh UUID as packet and message
                            // id, so only its content carries the recalled id to other members.
                            sendMessage(chatMessage1);

                        } else {
                            ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_01_L157"));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_01_L157"));
                    }
                });
    }

    /**
     * Enters multi-select. The back title shows the cancel text, and the header controls stop
     * responding while the window is showing.
     */
    @Override
    public void onMultiSelect() {
        leftBackView.setText(InternationalizationHelper.getString("A04_03_L083"));
        bottomMultiWindow.showMultiSelectWindow(findViewById(R.id.root_view));
        if (bottomMultiWindow != null && bottomMultiWindow.isShowing()) {
            mulitShow();
        }
    }

    /**
     * Leaves multi-select by restoring header clicks and showing the input bar. Each view is
     * null-checked because this can run before initActionBar.
     */
    public void mulitDiss() {
        if (moreView != null)
            moreView.setClickable(true);
        if (mucHeadImageView != null)
            mucHeadImageView.setClickable(true);
        if (mChatBottomView != null)
            mChatBottomView.setVisibility(View.VISIBLE);
    }

    private void mulitShow() {
        moreView.setClickable(false);

        mucHeadImageView.setClickable(false);
    }

    /**
     * Sticky event. When the event says the chat fragment is no longer the active one, the
     * multi-select window closes.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    public void helloEventBus(final ChatFragmentChangeEvent message) {
        if (!message.isChatFragment()) {
            dismissMuti();
        }
    }

    /**
     * Contacts picked for this room (type 1) are sent one by one as contact messages.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(ContactRightEvent message) {
        if (message.type == 1 && message.friendId.equals(chatUserId)) {
            for (int i = 0; i < message.selectedList.size(); i++) {
                Friend mFriend = message.selectedList.get(i);

                sendContact(mFriend);

            }
        }
    }

    /**
     * Clears only the shown list; stored messages are not touched here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final ClearChatContentEvent message) {
        if (message.toUserId.equals(chatUserId)) {
            mChatMessages.clear();
            mChatContentView.notifyDataSetInvalidated(true);
        }
    }

    private void dismissMuti() {
        if (bottomMultiWindow != null && bottomMultiWindow.isShowing()) {
            bottomMultiWindow.dismiss();
            mulitDiss();
        }
    }


    @Override
    public void onReplyOrShare() {
        bottomMultiWindow.showReplyWindow(findViewById(R.id.root_view));
    }

    @Override
    public void onReply() {
        bottomMultiWindow.showForwardWindow(findViewById(R.id.root_view));

    }

    @Override
    public void onShareWeChatOrQQ(ChatMessage message) {

        ShareUtil shareUtil = ShareUtil.getInstance();
        shareUtil.shareToOtherApp(getCurrentActivity(), message, chatUserId);

    }

    /**
     * Opens the language list with the message position and translation type. The receiver's
     * translate branch reads the same two extra keys.
     */
    @Override
    public void onLongClickTranslate(Bundle translateBundle) {
        Intent intent = new Intent(getCurrentActivity(), LangSelectListActivity.class);
        intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, translateBundle.getInt(Constants.CHAT_REMOVE_MESSAGE_POSITION));
        intent.putExtra("translatetype", translateBundle.getInt("translatetype"));
        getCurrentActivity().startActivity(intent);
    }

    /**
     * sendText and sendAtMessage read the quote view's text and send it as the quoted content, so
     * it stays until something clears the view.
     */
    @Override
    public void onLongClickQuote(ChatMessage message) {
        mChatBottomView.getQuoteView().setVisibility(View.VISIBLE);
        mChatBottomView.getQuoteView().setText("");
        mChatBottomView.getQuoteView().setText(message.getFromUserName() + ":" + message.getContent());
    }

    @Override
    public void onClickToWeb(String openType, String url, String detail_url) {
        TOpenWebFragment.start(this, openType, detail_url, url);
    }

    @Override
    public void onEditAgin(String content) {
        mChatBottomView.setInputText(content);
    }

    /**
     * Common send path. A banned user, a silenced room or a group that is not active
     * (getGroupStatus shows its dialog) stops the send. Otherwise the message gets the room ids,
     * avatar, room name, group flag and a fresh UUID as packet and message id, replacing any
     * earlier ids, and the presenter sends it.
     */
    private void sendMessage(ChatMessage chatMessage) {
        if (isBanned(chatMessage)) {
            return;
        }
        if (getRoomSlientStatus()) {
            ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A02_02_L107"));
            return;
        }

        if (getGroupStatus()) {
            return;
        }

        chatMessage.setToUserId(chatUserId);
        chatMessage.setAvatar(MyApplication.getInstance().getLoginUser().getAvatarUrl());
        chatMessage.setFromUserAvatar(MyApplication.getInstance().getLoginUser().getAvatarUrl());
        chatMessage.setRoomName(mFriend.getNickName());
        chatMessage.setGroup(true);
        String messageId = PhoneUtil.getUUID();
        chatMessage.setPacketId(messageId);
        chatMessage.setMessageId(messageId);

        chatMessage.setRoomId(mFriend.getRoomId());
        chatMessage.setRoomJid(chatUserId);

        if (chatMessage.getType() == 9) {
            chatMessage.setFileName(chatMessage.getFileName());
            chatMessage.setFilePath(chatMessage.getFilePath());
        }
        chatPresenter.pSendMessage(TCPClient.getInstance(), chatMessage);
    }

    /**
     * A ban ends at a time in seconds. With an empty mRommTime map, the Friend row's talk time is
     * used; otherwise only the entry keyed by user id + room jid counts. A null map means no ban.
     * An end of 1060 with now at 1000 means banned: the toast shows and the message is removed
     * from the list.
     */
    private boolean isBanned(ChatMessage chatMessage) {
        //判断是这个群是否被禁言
        if (MyApplication.mRommTime != null) {
            if (MyApplication.mRommTime.size() == 0) {
                long time = mFriend.getRoomTalkTime();
                if (time > System.currentTimeMillis() / 1000) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_05_L088"));
                    mChatMessages.remove(chatMessage);
                    mChatContentView.notifyDataSetInvalidated(true);
                    return true;
                }
            } else {
                if (MyApplication.mRommTime.containsKey(getCurrentUserId() + chatUserId) &&
                        MyApplication.mRommTime.get(getCurrentUserId() + chatUserId) > System.currentTimeMillis() / 1000) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_05_L088"));
                    mChatMessages.remove(chatMessage);
                    mChatContentView.notifyDataSetInvalidated(true);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void stopVoicePlay() {
        VoicePlayer.instance().stop();
    }

    /**
     * User ids gathered for the next at-message. sendAtMessage clears the list after sending.
     */
    List<String> atUserid = new ArrayList<>();

    /**
     * 发送@
     */
    @Override
    public void sendAt() {

        // The first call after a draft with "@" was restored only consumes the draft and opens
        // nothing. Otherwise the members stored for roomId are offered in a popup, and the
        // keyboard is toggled away.
        if (!TextUtils.isEmpty(saveContent) && saveContent.contains("@")) {
            saveContent = null;
            return;
        }

        List<RoomMember> mlist = RoomMemberDao.getInstance().getRoomMember(roomId);
        SelectRoomMemberPopupWindow selectRoomMemberPopupWindow = new SelectRoomMemberPopupWindow(getCurrentActivity(), roomId, mlist);
        selectRoomMemberPopupWindow.addSendMemberListener(this);
        selectRoomMemberPopupWindow.showAtLocation((View) findViewById(R.id.root_view), Gravity.CENTER,
                0, 0);
        InputMethodManager m = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Adds the picked member's card name. If the text already mentions everyone, the id list is
     * reset to just this member.
     */
    @Override
    public void sendAtContent(RoomMember mRommMember) {
        String after = mChatBottomView.getmChatEdit().getText().toString() + mRommMember.getCardName();
        atUserid.add(mRommMember.getUserId());
        if (after.contains("@" + InternationalizationHelper.getString("A02_01_L090"))) {
            atUserid.clear();
            mRommMember.getCardName();
            atUserid.add(mRommMember.getUserId());
        }
        mChatBottomView.getmChatEdit().setUserName(mRommMember.getCardName());
    }

    @Override
    public void sendEveryOne(String eventOne) {
        SpannableString content = matcherSearchTitle(Color.parseColor("#6699FF"), eventOne, eventOne);
        mChatBottomView.getmChatEdit().setText(content);
    }

    /**
     * A mention of everyone sets objectId to the room jid. Otherwise the gathered ids are joined
     * with single spaces, so [u1, u2, u3] becomes "u1 u2 u3". The input is cleared first, and the
     * id list after sending.
     */
    @Override
    public void sendAtMessage(String text) {
        mChatBottomView.getmChatEdit().clearData();

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(1);
        chatMessage.setContent(text);
        String ids = "";
        if (text.contains("@" + InternationalizationHelper.getString("A02_01_L090"))) {
            ids = chatUserId;
        } else {
            for (int i = 0; i < atUserid.size(); i++) {
                if (i == atUserid.size() - 1) {
                    ids += atUserid.get(i);
                } else {
                    ids += atUserid.get(i) + " ";
                }
            }
        }
        chatMessage.setObjectId(ids);
        chatMessage.setContentYinyong(mChatBottomView.getQuoteView().getText().toString());
        chatMessage.setHasUploaded(true);
        sendMessage(chatMessage);
        atUserid.clear();
    }

    /**
     * Empty text is not sent and returns false. Text over 1500 characters is refused with a toast
     * in both branches. After sending, each type 28 message with file path "3" and file size 1
     * whose content equals the text, ignoring case, is opened and its size set to 0 in memory and
     * in the database; typing "hello" opens one whose words are "Hello".
     */
    @Override
    public boolean sendText(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        } else {
            String role = "3";
            if (mFriend != null) {
                role = mFriend.getRole();
            }
            if (!TextUtils.isEmpty(UserSp.getInstance(MyApplication.getContext())
                    .getVIP(""))
                    || "1".equals(role)) {

                if (text.length() > 1500) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L161"));
                    return false;
                }
            } else {
                if (text.length() > 1500) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L161"));
                    return false;
                }
            }
        }

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setLanguageType(curLangType);//发送消息的语言类型
        chatMessage.setType(1);
        chatMessage.setContent(text);
        chatMessage.setContentYinyong(mChatBottomView.getQuoteView().getText().toString());
        chatMessage.setHasUploaded(true);

        sendMessage(chatMessage);

        for (final ChatMessage tempMessage : mChatMessages) {
            if (tempMessage.getType() == 28
                    && StringUtils.strEquals(tempMessage.getFilePath(), "3")) {
                if (text.equalsIgnoreCase(tempMessage.getContent())
                        && tempMessage.getFileSize() == 1) {
                    mChatContentView.openRedPacket(tempMessage);
                    tempMessage.setFileSize(0);
                    ChatMessageDao.getInstance().updateMessageFilesize(getCurrentUserId(),
                            chatUserId, tempMessage.getPacketId(), 0);
                }
            }
        }

        return true;
    }

    /**
     * A GIF is referenced by file name and needs no upload.
     */
    @Override
    public void sendGif(String fileName) {
        if (getGroupStatus()) {
            return;
        }

        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(5);
        chatMessage.setContent(fileName);
        // 设置下载完毕
        chatMessage.setHasUploaded(true);

        sendMessage(chatMessage);
    }

    /**
     * 发送我的收藏
     *
     * @param message
     */
    @Override
    public void sendMyEmoji(String message) {
        // A collected emoji is sent as type 2 with its stored content, so no upload is needed.
        if (getGroupStatus()) {
            return;
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(2);
        chatMessage.setContent(message);
        // 设置下载完毕
        chatMessage.setHasUploaded(true);

        sendMessage(chatMessage);
    }

    /**
     * Voice is sent as type 3 with the local file marked for upload; the file size is cast to int.
     */
    @Override
    public void sendVoice(String fileName, int timeLen) {
        if (getGroupStatus()) {
            return;
        }

        if (TextUtils.isEmpty(fileName)) {
            return;
        }

        long fileSize = new File(fileName).length();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(3);
        chatMessage.setContent("");
        chatMessage.setFilePath(fileName);
        chatMessage.setFileName(fileName);
        chatMessage.setFileSize((int) fileSize);
        chatMessage.setTimeLen(timeLen);
        chatMessage.setHasUploaded(false);

        sendMessage(chatMessage);
    }


    /**
     * 发送 相册选取的图片或者gif
     *
     * @param mFilePath 路径
     * @param iSGif     是否是gif
     */
    private void sendPresenterImage(String mFilePath, boolean iSGif) {
        // Builds the whole message here and passes it to the presenter's compress path, so
        // sendMessage's ban, silence and group checks and its room name do not apply. Room id and
        // room jid are both set to the chat jid.
        ChatMessage message = new ChatMessage();
        message.setToUserId(chatUserId);
        message.setIsReadDel(0);
        message.setFilePath(mFilePath);
        message.setFileName(mFilePath);
        message.setPacketId(PhoneUtil.getUUID());

        message.setGroup(true);
        message.setRoomJid(chatUserId);
        message.setRoomId(chatUserId);
        message.setMySend(true);

        message.setAvatar(MyApplication.getInstance().getLoginUser().getAvatarUrl());
        message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());

        if (iSGif) {
            message.setType(5);
        } else {
            message.setType(2);
        }

        chatPresenter.sendCompressImageMessage(TCPClient.getInstance(), message);
    }


    /**
     * Files over 30 × 1024 × 1024 = 31,457,280 bytes are refused. The size check runs first, and a
     * missing file has length 0, so existence is checked only after the silence and group checks.
     * The message is built here in full, the ban check runs last, and the presenter's video path
     * sends it.
     */
    public void sendVideo(File file) {
        if (file.length() > 30 * 1024 * 1024) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L039"));
            return;
        }
        if (getRoomSlientStatus()) {
            ToastUtil.showToast(MyApplication.getContext(), InternationalizationHelper.getString("A02_02_L107"));
            return;
        }

        if (getGroupStatus()) {
            return;
        }

        if (!file.exists()) {
            return;
        }

        long videoFileSize = file.length();
        String videoPath = file.getAbsolutePath();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(6);
        chatMessage.setContent("");
        chatMessage.setFilePath(videoPath);
        chatMessage.setFileName(videoPath);
        chatMessage.setFileSize((int) videoFileSize);
        chatMessage.setHasUploaded(false);


        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        /**uuid */
        String packetId = PhoneUtil.getUUID();
        chatMessage.setToUserId(chatUserId);
        chatMessage.setPacketId(packetId);
        chatMessage.setGroup(true);
        chatMessage.setFrom(MyApplication.getInstance().getLoginUserId());
        chatMessage.setFromUserId(MyApplication.getInstance().getLoginUserId());
        chatMessage.setTo(chatUserId);
        chatMessage.setCommand(Command.CHAT_MESSAGE);
        chatMessage.setMySend(true);
        chatMessage.setMessageState(1);
        chatMessage.setToUserId(chatUserId);
        chatMessage.setRoomName(mFriend.getNickName());
        chatMessage.setRoomId(mFriend.getRoomId());
        chatMessage.setRoomJid(chatUserId);
        if (chatMessage.getType() == 9) {
            chatMessage.setFileName(chatMessage.getFilePath());
        }
        if (isBanned(chatMessage)) {
            return;
        }
        ULog.d("====sendMessage json:" + new Gson().toJson(chatMessage));
        chatPresenter.pSendMessageVideo(TCPClient.getInstance(), chatMessage);
    }


    /**
     * Overload that keeps the absolute path as the file name.
     */
    public void sendFile(File file) {
        if (!file.exists()) {
            return;
        }
        sendFile(file, null);
    }

    /**
     * A missing file is ignored. Without a name, the absolute path is used as the file name.
     */
    public void sendFile(File file, String fileName) {
        if (!file.exists()) {
            return;
        }

        long fileSize = file.length();
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(9);
        chatMessage.setContent("");
        String filePath = file.getAbsolutePath();
        chatMessage.setFilePath(filePath);
        if (TextUtils.isEmpty(fileName)) {
            chatMessage.setFileName(filePath);
        } else {
            chatMessage.setFileName(fileName);
        }
        chatMessage.setFileSize((int) fileSize);
        chatMessage.setHasUploaded(false);

        sendMessage(chatMessage);
    }

    /**
     * location_x holds the latitude and location_y the longitude. The content is a static map
     * image URL whose center lists longitude before latitude. The address travels in objectId.
     */
    public void sendLocate(double latitude, double longitude, String address) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(4);
        chatMessage.setLocation_x("" + latitude);
        chatMessage.setLocation_y("" + longitude);
        String text = "http://api.map.baidu.com/staticimage?width=640&height=480&center=" + longitude + ","
                + latitude + "&zoom=15";
        chatMessage.setContent(text);
        chatMessage.setObjectId(address);
        // 设置下载完毕
        chatMessage.setHasUploaded(true);
        sendMessage(chatMessage);
    }

    /**
     * Each friend is sent as its own type 8 card.
     */
    @Override
    public void sendCardS(List<Friend> friendList) {
        for (int i = 0; i < friendList.size(); i++) {
            final Friend mFriend = friendList.get(i);

            sendCard(mFriend);

        }
    }

    /**
     * Contact messages (type 15) and cards (type 8) carry the same fields: user id in objectId,
     * nickname as content and as sender name, avatar URL and source type 1.
     */
    public void sendContact(Friend mFriend) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(15);
        chatMessage.setHasUploaded(true);
        chatMessage.setObjectId(mFriend.getUserId());
        chatMessage.setContent(mFriend.getNickName());
        chatMessage.setAvatarUrl(mFriend.getAvatarUrl());
        chatMessage.setFromUserName(mFriend.getNickName());
        chatMessage.setSourceType(1);
        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        sendMessage(chatMessage);
    }

    public void sendCard(Friend mFriend) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(8);
        chatMessage.setObjectId(mFriend.getUserId());
        chatMessage.setContent(mFriend.getNickName());
        chatMessage.setAvatarUrl(mFriend.getAvatarUrl());
        chatMessage.setSourceType(1);
        chatMessage.setFromUserName(mFriend.getNickName());
        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        chatMessage.setHasUploaded(true);
        sendMessage(chatMessage);
    }


    /**
     * Creates the red packet on the server first; a reply with no data shows a not-enough toast.
     * The type 28 message stores the packet type in file path and name and its status in file
     * size, which are the fields sendText checks to open password packets. The message is added
     * and shown before sendMessage runs.
     */
    public void sendRed(String type, String money, String count, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).
                getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("type", type);
        params.put("money", money);
        params.put("count", count);
        params.put("greetings", content);
        params.put("roomJid", chatUserId);

        HttpUtils.post()
                .url(mConfig.REDPACKET_SEND)
                .params(params)
                .build()
                .execute(new IChatCallBack<RedPacket>(RedPacket.class) {
                    @Override
                    public void onResponse(ObjectResult<RedPacket> result) {
                        RedPacket red = result.getData();
                        if (red == null) {
                            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("JX_NotEnough"));
                            return;
                        }
                        String redPackId = red.getId();
                        ChatMessage chatMessage = new ChatMessage();
                        chatMessage.setType(28);
                        chatMessage.setFromUserName(getCurrentLoginNickName());
                        chatMessage.setFromUserId(getCurrentUserId());
                        chatMessage.setFrom(getCurrentUserId());
                        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
                        chatMessage.setContent(red.getGreetings());
                        chatMessage.setObjectId(redPackId);
                        chatMessage.setFilePath("" + red.getType());
                        chatMessage.setFileName("" + red.getType());
                        chatMessage.setFileSize(red.getStatus());
                        mChatMessages.add(chatMessage);
                        mChatContentView.notifyDataSetInvalidated(true);
                        sendMessage(chatMessage);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }

                });
    }

    @Override
    public void clickPwdRed(String content) {
        mChatBottomView.getmChatEdit().setText(content);
    }


    /**
     * 选择媒体别册
     */
    @Override
    public void clickPhoto() {
        // On Android M and later, the permission request ends in onTakePhotosPermissionSuccess
        // with CLICK_PHOTOS. Earlier versions open the picker at once.
        if (getGroupStatus()) {
            return;
        }

        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestTakephotosPermissions(CLICK_PHOTOS);
        } else {
            selectPhoto();
        }
    }

    @Override
    public void clickCamera() {
        if (getGroupStatus()) {
            return;
        }
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestTakephotosPermissions(CLICK_CAMERA);
        } else {
            startOpenCamera();
        }
    }

    @Override
    public void clickVideo() {
        if (getGroupStatus()) {
            return;
        }

        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestVideoNeedPermission(0);
        } else {
            showLocalVideoList();
        }
    }

    /**
     * Both branches end in selectAudioMeetingMembers, either directly or through the permission
     * callback.
     */
    @Override
    public void clickAudioMeetingChat() {
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestVideoChatPermission(0);
        } else {
            selectAudioMeetingMembers();
        }
    }

    /**
     * Only the permission request runs here, and its callback opens member selection. Below
     * Android M nothing happens.
     */
    @Override
    public void clickVideoChat() {
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestVideoChatPermission(0);
        }
    }

    /**
     * The permission callback ignores the 512 code and opens the file picker.
     */
    @Override
    public void clickFile() {
        if (getGroupStatus()) {
            return;
        }

        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestWriteExternalPermission(512);
        } else {
            startSendFile();
        }
    }

    @Override
    public void clickCard() {
        showToast(InternationalizationHelper.getString("A04_03_175"));
    }

    @Override
    public void clickContact() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("friendId", chatUserId);
        newIntent(GarlaFenTrancode.t_code_select_friends, bundle);
    }

    @Override
    public void clickLocation() {
        if (getGroupStatus()) {
            return;
        }

        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestLocationPermission(0);
        } else {
            startSendLocation();
        }
    }

    @Override
    public void showRecognizer() {
        if (getPermissionManagerUtil().isThanM()) {
            getPermissionManagerUtil().requestAudioPermission(0);
        } else {
            if (showAudioPopup != null && !showAudioPopup.isShowing()) {
                int[] location = new int[2];
                mChatBottomView.getLocationOnScreen(location);
                // The popup's bottom offset is the screen height minus the bar's top, plus the
                // status bar height and the bar height: 1920 - 1800 + 60 + 120 = 300.
                int bottomY = ScreenUtil.getScreenHeight(getCurrentActivity()) - location[1] + ScreenUtil.getStatusHeight(getCurrentActivity()) +
                        mChatBottomView.getHeight();
                showAudioPopup.showAtLocation(mChatBottomView, Gravity.BOTTOM, 0, bottomY);
            }
        }
    }

    @Override
    public void clickWork() {
        if (getGroupStatus()) {
            return;
        }

        TNewCollectionFragment.start(this, chatUserId);
    }

    @Override
    public void clickRedpacket() {

    }

    @Override
    public void clickAudioChat() {

    }

    @Override
    public void clickAudioTranslate() {

    }

    /**
     * Request code 2 is the one onActivityResult treats as the picker result.
     */
    private void startSelectPhoto() {
        MyApplication.GalleyNotBackGround = true;
        CameraUtil.pickImageSimple(getCurrentActivity(), 2);
        mChatBottomView.reset();
    }

    /**
     * Request code 0x100 brings the photo back to onActivityResult, and captureManager keeps its
     * path. Failure to create the file shows a toast.
     */
    private void startOpenCamera() {
        try {
            captureManager = new ImageCaptureManager(getCurrentActivity());

            Intent intent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, 0x100);
        } catch (IOException e) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L230"));
            e.printStackTrace();
        }
        mChatBottomView.reset();
    }

    /**
     * Request code 3 returns a single video path.
     */
    private void showLocalVideoList() {
        final MediaOptions options = new MediaOptions.Builder().selectVideo()
                .canSelectMultiVideo(false)
                .build();
        if (options != null) {
            MediaPickerActivity.open(TMucChatFragment.this, 3, options);
        }
    }

    /**
     * The file picker answers with a SelectFilesEvent for this room id.
     */
    private void startSendFile() {
        Bundle bundle = new Bundle();
        bundle.putString("friendId", chatUserId);
        newIntent(GarlaFenTrancode.t_code_selectfile_fragment, bundle);
    }

    /**
     * Null entries are skipped, and each file is sent as its own message.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(SelectFilesEvent message) {
        if (message.getFriendId().equals(chatUserId)) {
            List<File> selectPathList = new ArrayList<>();
            List<File> pathList = message.getFileList();
            if (pathList != null) {
                for (int i = 0; i < pathList.size(); i++) {
                    if (pathList.get(i) != null) {
                        sendFile(pathList.get(i));
                    }
                }
            }
        }

    }

    /**
     * Requests a fresh location fix before opening the picker, which is chosen by whether the
     * location helper reports China. The pick comes back under request code 0x05.
     */
    private void startSendLocation() {
        MyApplication.getInstance().getLocationHelper().requestLocation();
        Intent intent = new Intent();
        if (MyApplication.getInstance().getLocationHelper().isInChina()) {
            intent.setClass(getCurrentActivity(), MapPickerActivity.class);
        } else {
            intent.setClass(getCurrentActivity(), GoogleMapPickerActivity.class);
        }
        startActivityForResult(intent, 0x05);
    }

    /**
     * A meeting is started only when the room has none. The server is asked for its users with
     * "2": an empty "users" array opens member selection with category 2, otherwise a toast says
     * the meeting is already on. A failed reply or bad JSON does nothing.
     */
    private void selectAudioMeetingMembers() {
        if (getGroupStatus()) {
            return;
        }

        MediaOption.getDefaultOption().roomId = mFriend.getRoomId();
        MediaHelper.loadUsers(mFriend.getRoomId(), "2", (bean) -> {
            if (bean.isSuccess()) {
                String str = bean.getData();
                try {
                    org.json.JSONObject json = new org.json.JSONObject(str);
                    int count = json.getJSONArray("users").length();
                    ULog.d("========loadUsers length:" + count);
                    if (count < 1) {
                        RoomActivity.toSelectMembers(2);
                    } else {
                        ToastUtil.showToast(MyApplication.getInstance(), "群会议已开启");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dispatches results by request code. Code 2 serves both the photo picker and a video pick,
     * told apart by the "select_video" extra being 3.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {

                String path = "";
                if (data.getIntExtra("select_video", -1) == 3) {
                    List<MediaItem> mSelectedMediaItems = MediaPickerActivity.getMediaItemSelected(data);
                    if (mSelectedMediaItems != null) {
                        // With several items, only the last path is kept.
                        for (MediaItem mediaItem : mSelectedMediaItems) {
                            path = mediaItem.getPathOrigin(getCurrentActivity());
                        }
                    } else {
                        Log.e("", "Error to get media, NULL");
                    }

                    if (TextUtils.isEmpty(path)) {
                        ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A04_03_L092"));
                        return;
                    }

                    File mediaFile = new File(path);
                    if (!mediaFile.exists()) {
                        ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A04_03_L092"));
                        return;
                    }

                    sendVideo(mediaFile);
                } else {
                    MyApplication.GalleyNotBackGround = false;
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null && data.getStringArrayListExtra("select_result").size() > 0) {
                            // 图片路径 的list
                            List<String> path_list = data.getStringArrayListExtra("select_result");
                            for (String path_click : path_list) {
                                // A "gif" suffix is sent as a GIF; anything else is sent as an
                                // image.
                                if (StringUtils.getSuffix(path_click).equals("gif")) {
                                    sendPresenterImage(path_click, true);
                                } else {
                                    sendPresenterImage(path_click, false);
                                }
                            }

                        } else {
                            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_01_L065"));
                        }
                    }
                }
            }

        } else if (requestCode == 0x100) {
            //拍照发送
            if (resultCode == Activity.RESULT_OK) {
                // The photo is added to the gallery and a media-scan broadcast is sent before the
                // image goes out.
                if (captureManager.getCurrentPhotoPath() != null) {
                    captureManager.galleryAddPic();
                    // update DB
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    File f = new File(captureManager.getCurrentPhotoPath());
                    Uri contentUri = Uri.fromFile(f);
                    intent.setData(contentUri);
                    getCurrentActivity().sendBroadcast(intent);
                    sendPresenterImage(f.getAbsolutePath(), false);
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                String path = "";
                List<MediaItem> mSelectedMediaItems = MediaPickerActivity.getMediaItemSelected(data);
                if (mSelectedMediaItems != null) {
                    for (MediaItem mediaItem : mSelectedMediaItems) {
                        path = mediaItem.getPathOrigin(getCurrentActivity());
                    }
                } else {
                    Log.e("", "Error to get media, NULL");
                }

                if (TextUtils.isEmpty(path)) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A04_03_L092"));
                    return;
                }

                File mediaFile = new File(path);
                if (!mediaFile.exists()) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A04_03_L092"));
                    return;
                }

                sendVideo(mediaFile);

            }
        } else if (requestCode == 0x05) {
            if (resultCode == Activity.RESULT_OK) {
                double lat = data.getDoubleExtra("latitude", 0.0);
                double lon = data.getDoubleExtra("longitude", 0.0);
                String str = data.getStringExtra("address");
                // A zero latitude or longitude, or an empty address, is treated as a failed pick.
                if (lat == 0 || lon == 0 || TextUtils.isEmpty(str)) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L073"));
                } else {
                    sendLocate(lat, lon, str);
                }

            }
        } else if (requestCode == 13) {
            // Results from the red packet form carry type, money, count and words.
            if (data == null || data.getExtras() == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            sendRed(bundle.getString("type"), bundle.getString("money"),
                    bundle.getString("count"), bundle.getString("words"));
        } else if (requestCode == SEND_MYCOLLECTION_CODE && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra("collection_item");
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L131"));
                return;
            }
            // The collected item is sent as stored, through SendMessageHelper rather than
            // sendMessage.
            ChatMessage message = new ChatMessage(content);
            message.setHasUploaded(true);
            message.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
            SendMessageHelper.sendMessage(message);
        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            List<MucRoomMember> list = (List) data.getSerializableExtra("selected_member");
            startMeeting(list);
        }
    }

    /**
     * An empty list only shows a toast. Otherwise a type 129 notice goes to the room before the
     * meeting opens, and onNewMessage reacts to type 129 by updating the meeting banner.
     */
    private void startMeeting(List<MucRoomMember> list) {

        if (list == null || list.size() == 0) {
            ToastUtil.showToast(getCurrentActivity(), "选择联系人失败");
            return;
        }
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(129);
        chatMessage.setHasUploaded(true);
        chatMessage.setContent(getCurrentLoginNickName() + InternationalizationHelper.getString("A02_05_L064"));
        sendMessage(chatMessage);

        MessageHelper.toAudioMeeting(list, mFriend.getRoomId());
    }


    /**
     * Runs on ThreadHelper and is refused while another call is active (state 1). Adding to a
     * running meeting appends the users, sends the join message and returns to RoomActivity.
     * Starting a new one also requires valid audio and video.
     */
    private void jumpAudioMeetingChat(List<MucRoomMember> list, String room) {//音视频
        ThreadHelper.post(() -> {
            ULog.d("jumpAudioMeetingChat, roomId:" + room + ",value:" + UiState.isValue(room));

            if (UiState.getState() == 1) {
                ToastUtil.showToast(MyApplication.getInstance(), "请先关闭音视频电话");
                return;
            }
            String userId = MyApplication.getInstance().getLoginUserId();
            String userName = MyApplication.getInstance().getLoginUser().getNickName();

            List<User> selected_members = null;
            if (MediaOption.getDefaultOption().isAdd) {//如果是添加
                selected_members = MessageHelper.getList(list);
                MediaOption.getDefaultOption().users.addAll(selected_members);

                //发送消息
                MessageHelper.sendMessageAboutUrl(room, userId, userName, list);

                RoomActivity.startActivity(RoomActivity.getActivity());
            } else {//否则就是开启会议
                if (MediaHelper.isValidAudio() && MediaHelper.isValidVideo()) {
                    //发送消息
                    MessageHelper.sendMessageAboutUrl(room, userId, userName, list);
                    //开启会议
                    MessageHelper.startMeeting(list, room, true);
                }

            }
        });
    }

    /**
     * 消息发送状态改变
     */
    @Override
    public void onMessageSendStateChange(int originalMessageId, ChatMessage message) {
        // State 1 removes the message from the retry list. Every state is saved on the message,
        // and only its row is refreshed. A voice message to this room also plays a ring.
        if (originalMessageId == 1) {
            removeResendMessage(message);
        }
        isChange = true;
        message.setMessageState(originalMessageId);
        mChatContentView.getChatContentAdapter().partialNotifyDataSet(message, mChatContentView);

        if (message.getType() == 3 && message.getToUserId().equals(chatUserId)) {
            NoticeVoicePlayer.getInstance().playRing(getCurrentContext(), R.raw.voicemessage);
        }
    }

    /**
     * 消息接收监听
     */
    @Override
    public boolean onNewMessage(String fromJid, ChatMessage message, boolean fromDb) {
        // 过滤掉聊天页面的Test信息
        if (100 == message.getType() || 110 == message.getType()) {
            return false;
        }
        // Returns false for messages this screen does not take: types 100 and 110, other rooms,
        // and type 30. A type 129 message updates the meeting banner even for another room. For
        // this room, the notice sound stops, a changed sender name is written to earlier messages
        // and the database, the message is appended, and it is translated when auto-translation is
        // on.
        if (message.getType() == 129) {
            RoomActivity.updateBanner(message.getRoomId());

        }
        if (chatUserId.equals(fromJid)) {
            NoticeVoicePlayer.getInstance().stop();
        }

        if (!chatUserId.equals(fromJid)) {
            return false;
        }
        if (message.getType() == 30) {
            return false;
        } else {
            if (getCurrentUserId().equals(message.getFromUserId())) {
                message.setMySend(true);
                message.setMessageState(1);
            }
            for (int i = 0; i < mChatMessages.size(); i++) {
                if (mChatMessages.get(i).getFromUserId().equals(message.getFromUserId())) {
                    if (!mChatMessages.get(i).getFromUserName().equals(message.getFromUserName())) {
                        mChatMessages.get(i).setFromUserName(message.getFromUserName());
                        ChatMessageDao.getInstance().updateNickName(MyApplication.getInstance().getLoginUserId(), chatUserId,
                                message.getFromUserId(), message.getFromUserName());
                    }
                }
            }

            isChange = true;
            mChatMessages.add(message);

            //监听消息自动
            if (!TextUtils.isEmpty(targetLangAll)) {
                translateLang(mChatMessages.size() - 1, targetLangAll, 2);
            }

            mChatContentView.getFirstVisiblePosition();
            // The size check includes the new message. With 50 messages after adding, a last
            // visible position of 48 counts as at the end, and the list scrolls; a position of 40
            // leaves the view where it is and shows the hint with the counter.
            if (mChatContentView.getLastVisiblePosition() >= mChatMessages.size() - 2) {
                mChatContentView.notifyDataSetInvalidated(true);
            } else {
                mChatContentView.notifyDataSetInvalidated(false);

                i_have_new_message++;
                tv_have_new_message.setText(i_have_new_message + InternationalizationHelper.getString("A02_03_L17"));
                have_new_message.setVisibility(View.VISIBLE);
            }

        }

        return true;
    }

    /**
     * Leaves the screen without checking which room the argument names.
     */
    @Override
    public void onDeleteMucRoom(String mucChatServer) {
        Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A02_05_L011"), Toast.LENGTH_SHORT).show();
        goBack();
    }

    @Override
    public void onQuitMucRoom(String roomJid) {
        goBack();
    }

    /**
     * The room is compared with the Friend row's user id, and name is shown as the toast text.
     */
    @Override
    public void onMyBeDelete(String roomJid, String name) {
        if (!TextUtils.isEmpty(roomJid) && roomJid.equals(mFriend.getUserId())) {
            ToastUtil.showToast(getCurrentActivity(), name);
            goBack();
        }

    }

    /**
     * A userId of "ROOMNAMECHANGE" signals a room rename. Otherwise it is a member's nickname
     * change: the user's own room nickname is updated too, and the list is reloaded from the
     * database so every message shows the new name.
     */
    @Override
    public void onNickNameChange(String roomJid, String userId, String userName) {
        if (mucName == null) {
            return;
        }
        if (roomJid == null) {
            return;
        }


        if (roomJid.equals(chatUserId)) {
            if (userId.equals("ROOMNAMECHANGE")) {//群名改变
                mucName.setText(userName);
                mFriend.setNickName(userName);
            } else {//群昵称改变
                if (userId.equals(getCurrentUserId())) {
                    mFriend.setRoomMyNickName(userName);
                    mChatContentView.setRoomNickName(userName);
                }
                mChatMessages.clear();
                loadDatas(false, 2);
            }

        }


    }

    /**
     * The end time stored here is what isBanned reads when mRommTime is empty.
     */
    @Override
    public void onMyVoiceBanned(String roomJid, int banTime) {
        if (roomJid != null && roomJid.equals(chatUserId)) {
            mFriend.setRoomTalkTime(banTime);
        }
    }

    /**
     * 921 turns the room's silence flag on and 922 turns it off, in memory and in the database;
     * other values are ignored. The input bar then reflects the role-adjusted status.
     */
    @Override
    public void onRoomSlient(String roomJid, int isSlient) {
        if (roomJid != null && roomJid.equals(chatUserId)) {
            if (isSlient == 921) {
                mFriend.setSlientFlag(true);
                FriendDao.getInstance().updateSlientGroup(roomJid, true);
                mChatBottomView.setSlient(getRoomSlientStatus());
            } else if (isSlient == 922) {
                mFriend.setSlientFlag(false);
                FriendDao.getInstance().updateSlientGroup(roomJid, false);
                mChatBottomView.setSlient(getRoomSlientStatus());
            }
        }
    }

    /**
     * 加入群聊成功
     */
    @Override
    public void onJoinIntoRoom(String roomJid) {
        // Rereads the Friend row after joining, so later checks use the joined state.
        if (!TextUtils.isEmpty(roomJid) && roomJid.equals(chatUserId)) {
            mFriend = FriendDao.getInstance().getFriend(getCurrentUserId(), roomJid);
        }
    }

    /**
     * Refreshes with the true flag when the keyboard becomes visible.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageEventInputMethod messageEventInputMethod) {
        if ("visible".equals(messageEventInputMethod.state)) {
            mChatContentView.notifyDataSetInvalidated(true);
        }
    }

    /**
     * Collected items for this room go straight to the presenter as group messages with a fresh
     * UUID, without sendMessage's checks.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final SendCollectEvent sendCollectEvent) {
        if (sendCollectEvent.chatMessage.getToUserId().equals(chatUserId)) {
            sendCollectEvent.chatMessage.setHasUploaded(true);
            String uuid = PhoneUtil.getUUID();
            sendCollectEvent.chatMessage.setMessageId(uuid);
            sendCollectEvent.chatMessage.setPacketId(uuid);
            sendCollectEvent.chatMessage.setRoomId(chatUserId);
            sendCollectEvent.chatMessage.setCommand(Command.GROUP_MESSAGE);
            sendCollectEvent.chatMessage.setGroup(true);

            chatPresenter.pSendMessage(TCPClient.getInstance(), sendCollectEvent.chatMessage);
        }
    }

    /**
     * The event's path is sent as an image to the open room, with no room check.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageEventGpu message) {
        sendPresenterImage(message.event, false);
    }

    /**
     * 快速跳转 会议列表
     *
     * @param messageEventJump
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageJumpEvent messageEventJump) {

        // The bundle's "data" member list starts a meeting.
        if (messageEventJump.getBundle() != null) {
            List<MucRoomMember> list = (List<MucRoomMember>) messageEventJump.getBundle().getSerializable("data");
            startMeeting(list);
        }
    }

    /**
     * 聊天记录上传为课件
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageUploadChatRecord message) {
        // Asks for a course name, then uploads the selected message ids under it.
        new CreateCourseDialog(getCurrentActivity(), new CreateCourseDialog.CoureseDialogConfirmListener() {

            @Override
            public void onClick(String name) {
                upLoadChatList(message.chatIds, name);
            }
        }).show();
    }

    /**
     * 上传课件
     */
    private void upLoadChatList(String chatIds, String name) {
        // Posts the ids, course name, user, room jid and current time. The progress dialog can be
        // cancelled, and it closes on either reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext())
                .getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("messageIds", chatIds);
        params.put("userId", getCurrentUserId());
        params.put("courseName", name);
        params.put("createTime", "" + TimeUtils.sk_time_current_time());
        params.put("roomJid", chatUserId);//群JID

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post()
                .url(mConfig.USER_ADD_COURSE)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(getCurrentActivity(), "课件创建成功");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }

                });
    }

    /**
     * Registers the second receiver for member notices; onDestroy unregisters it as well.
     */
    private void regriest() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AddNewFriendToGroup");
        intentFilter.addAction("NEW_MEMBER_ADD");

        SystemUtil.registerNotExported(getCurrentActivity(), notice_broadcastReceiver, intentFilter);
    }

    private Notice_BroadcastReceiver notice_broadcastReceiver = new Notice_BroadcastReceiver();

    /**
     * Of its two registered actions, only "NEW_MEMBER_ADD" is handled: the stored notice is looked
     * up by packet id and appended.
     */
    private class Notice_BroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("NEW_MEMBER_ADD")) {
                String packetId1 = intent.getStringExtra("packetId");
                ChatMessage chatMessage1 = ChatMessageDao.getInstance().findMsgById(getCurrentUserId(), chatUserId, packetId1);
                if (mChatMessages != null && chatMessage1 != null) {
                    mChatMessages.add(chatMessage1);
                    mChatContentView.notifyDataSetInvalidated(true);
                }
            }
        }

    }

    // 语音翻译
    public void translateVoice(final int position, final String lang) {
        // Sends the voice URL with automatic source detection. The first result's source and
        // target text and the language are stored on the message and in the database.
        ChatMessage message = mChatMessages.get(position);
        if (message == null) {
            return;
        }

        HashMap<String, String> paramsWithSecret = new HashMap<>();
        paramsWithSecret.put("access_token", UserSp.getInstance(MyApplication.getContext()).
                getAccessToken(MyApplication.getInstance().mAccessToken));
        paramsWithSecret.put("to", lang);
        paramsWithSecret.put("from", "auto");
        paramsWithSecret.put("url", message.getContent());
        paramsWithSecret.put("messageid", message.getPacketId());
        String url = MyApplication.getInstance().getConfig().USER_TRANSLATEAUDIO;

        HttpUtils.post()
                .url(url)
                .params(paramsWithSecret)
                .build()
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
                            ChatMessage message = mChatMessages.get(position);
                            TransResultBean firstResult = translateBean.getTrans_result().get(0);
                            if (firstResult == null) {
                                return;
                            }
                            message.setClang(lang);
                            message.setTargetText(firstResult.getDst());
                            message.setOriginalText(firstResult.getSrc());
                            ChatMessageDao.getInstance().updateMessageVoiceLang(getCurrentUserId(),
                                    chatUserId, message);
                            mChatContentView.notifyDataSetInvalidated(true);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                });
    }


    /**
     * 下载目标语音 文件
     *
     * @param position
     */
    public void downloadTargetVoiceFile(final int position, int translateType, String clang) {
        // Starts voice translation by downloading the voice at position. Positions out of range do
        // nothing: position 3 in a list of 3 gives 4 > 3. viewDownloadFile receives the file under
        // the DOWNLOAD tag.
        if (mChatMessages == null || position + 1 > mChatMessages.size()) {
            return;
        }

        ChatMessage chatMessage = mChatMessages.get(position);
        if (chatMessage == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("requestType", DOWNLOAD_TARGET_VOICE_FILE);
        params.put("tag", chatMessage.getPacketId());
        params.put("url", chatMessage.getContent());
        params.put("chatMessage", chatMessage);

        chatPresenter.downloadFile(params, translateType, clang);
    }

    /**
     * 文字 翻译
     *
     * @param position
     */
    public void translateLang(final int position, final String to, int translateType) {
        // Positions out of range are ignored. Each "%" not followed by two hex digits is escaped,
        // so "100% sure" becomes "100%25 sure" while "%41" stays. The message is kept in the
        // pending map under its packet id so viewTranslateText can find it.
        if (position > mChatMessages.size() - 1) {
            return;
        }
        ChatMessage message = mChatMessages.get(position);
        if (message == null) {
            return;
        }
        String content = message.getContent();
        content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).
                getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("origLanguageCode", "auto");
        params.put("destLanguageCode", InternationalizationHelper.yuZhong(to));
        params.put("text", content);
        params.put("gender", "female");
        params.put("messageId", message.getPacketId());

        m_chatMessageMap.put(message.getPacketId(), message);
        chatPresenter.translateText(params, translateType, to);
    }


    /**
     * Sends each order as its own type 22 message, with the order text as content.
     */
    public void sendWorkS(List<String> orders) {
        for (int i = 0; i < orders.size(); i++) {
            sendWork(orders.get(i));
        }
    }


    private void sendWork(String order) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(22);
        chatMessage.setObjectId("");
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("title", order);
            jsonObject.put("url", "http://app.example:8089/app/index.html?_ijt=p5ucf5l2qgijj3cn7vnrgbbjf4#/mine/serviceDetail");
            jsonObject.put("cover", order);
            jsonObject.put("desc", "https://www.baidu.com/");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        chatMessage.setContent(order);
        chatMessage.setHasUploaded(true);
        sendMessage(chatMessage);
    }


    /**
     * Continues clickLocation once the permission is granted.
     */
    @Override
    public void onLocationPermissionSuccess(int operatorCode) {
        startSendLocation();
    }

    /**
     * Places the speech popup the same way showRecognizer does.
     */
    @Override
    public void onAudioPermissionSuccess(int operatorCode) {
        if (showAudioPopup != null && !showAudioPopup.isShowing()) {
            int[] location = new int[2];
            mChatBottomView.getLocationOnScreen(location);
            int bottomY = ScreenUtil.getScreenHeight(getCurrentActivity()) - location[1] + ScreenUtil.getStatusHeight(getCurrentActivity()) +
                    mChatBottomView.getHeight();
            showAudioPopup.showAtLocation(mChatBottomView, Gravity.BOTTOM, 0, bottomY);
        }
    }

    /**
     * The request code decides between the camera and the photo picker.
     */
    @Override
    public void onTakePhotosPermissionSuccess(int operatorCode) {
        if (operatorCode == CLICK_CAMERA) {
            startOpenCamera();
        } else if (operatorCode == CLICK_PHOTOS) {
            selectPhoto();
        }
    }

    @Override
    public void onRecordVideoPermissionSuccess(int operatorCode) {
        showLocalVideoList();
    }

    @Override
    public void onWriteExternalPermissionSuccess(int operatorCode) {
        startSendFile();
    }

    /**
     * Both chat permission callbacks lead to meeting member selection.
     */
    @Override
    public void onAudioChatPermissionSuccess(int operatorCode) {
        selectAudioMeetingMembers();
    }

    @Override
    public void onVideoChatPermissionSuccess(int operatorCode) {
        selectAudioMeetingMembers();
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    /**
     * State 2 retries the pending resends over a copy of the list, because startSendAgain removes
     * entries from it.
     */
    @Override
    public void onAuthStateChange(int authState) {
        if (authState == 2) {
            List<ChatMessage> reSendMessageList = new ArrayList<>(resendMessageList);
            for (ChatMessage chatMessage : reSendMessageList) {
                startSendAgain(chatMessage);
            }
        }
    }


    /**
     * The result code is read by reparsing the result's toString as JSON. The data holds hex
     * "audioData", written to a file that becomes the message's file, plus messageId, "destText"
     * and "dest". The message comes from the pending map, so it must have passed through
     * translateLang.
     */
    @Override
    public void viewTranslateText(Object result, int translateType, String curLangType) {
        ObjectResult<String> objectResult = (ObjectResult<String>) result;
        String jsonString = objectResult.toString();
        String resultCode = JSON.parseObject(jsonString).getString("resultCode");
        if ("1".equals(resultCode)) {
            String data = objectResult.getData();
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = JSON.parseObject(data);

                String translateVoiceFilePath = FileUtil.writeByteToFile(HexUtil.hexToByteArray("" + jsonObject.getString("audioData")));

                String messageId = "" + jsonObject.getString("messageId");
                if (!TextUtils.isEmpty(messageId)) {
                    ChatMessage chatMessage = m_chatMessageMap.get(messageId);
                    chatMessage.setFilePath(translateVoiceFilePath);
                    chatMessage.setFileName(translateVoiceFilePath);
                    chatMessage.setTranslateType(translateType);
                    chatMessage.setTargetText(jsonObject.getString("destText"));
                    chatMessage.setLanguageType(curLangType);
                    chatMessage.setClang(jsonObject.getString("dest"));
                    ChatMessageDao.getInstance().updateMessageTextLang(getCurrentUserId(), chatUserId, chatMessage);
                    mChatContentView.notifyDataSetInvalidated(false);
                }
            }
        }
    }

    /**
     * Appends the separator "!#$@!" and the mapped target language, so waitServerResult can split
     * them apart.
     */
    @Override
    public void viewTranslateVoice(String result, int translateType, String curLangType) {
        waitServerResult(result + "!#$@!" + InternationalizationHelper.yuZhong(targetLang), translateType, curLangType);
    }

    /***
     * 接受服务端返回数据 返回获取到的目的文件路径
     */
    public void waitServerResult(String rxReceiveData, int translateType, String curLangType) {
        // Splits at "!#$@!", skipping its five characters: "{...}!#$@!en" gives data "{...}" and
        // language "en". Without the separator, indexOf is -1, substring(0, -1) throws and the
        // data becomes empty, so nothing happens. With result code 1, an audio URL and a message
        // id, the texts and language go on the pending message and the translated audio is
        // downloaded under the UPLOAD tag. Otherwise resultMsg is shown.
        if (!TextUtils.isEmpty(rxReceiveData)) {
            String rxDataTemp;
            String objectTemp;
            String language = "";
            try {
                //分割字符串，得到详细数据
                language = rxReceiveData.substring(rxReceiveData.indexOf("!#$@!") + 5);
                rxDataTemp = rxReceiveData.substring(0, rxReceiveData.indexOf("!#$@!"));
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                rxDataTemp = "";
            }

            if (!TextUtils.isEmpty(rxDataTemp)) {
                JSONObject jsonObject = JSON.parseObject(rxDataTemp);

                if ("1".equals("" + jsonObject.get("resultCode"))) {
                    objectTemp = "" + jsonObject.get("data");
                    if (!TextUtils.isEmpty(objectTemp)) {
                        JSONObject jsonObjectTemp = JSON.parseObject(objectTemp);
                        String audioUrl = "" + jsonObjectTemp.get("audioUrl");
                        String messageId = "" + jsonObjectTemp.get("messageId");
                        if (!TextUtils.isEmpty(audioUrl) && !TextUtils.isEmpty(messageId)) {
                            ChatMessage message = m_chatMessageMap.get(messageId);
                            message.setTargetText(jsonObjectTemp.getString("destText"));
                            message.setClang(language);
                            message.setOriginalText(jsonObjectTemp.getString("origText"));

                            Map<String, Object> params = new HashMap<>();
                            params.put("requestType", UPLOAD_TARGET_VOICE_FILE);
                            params.put("tag", messageId);
                            params.put("url", audioUrl);
                            params.put("chatMessage", message);

                            chatPresenter.downloadFile(params, translateType, curLangType);
                        }
                    }
                } else {
                    ToastUtil.showToast(getCurrentActivity(), jsonObject.get("resultMsg") + "");
                }
            }
        }
    }


    /**
     * 下载文件结果回调
     *
     * @param filePathList
     */
    @Override
    public void viewDownloadFile(Map<String, Object> filePathList, int translateType, String curLangType) {
        // Last step of both voice stages. A finished download under the DOWNLOAD tag for the same
        // packet id is sent for translation. Under the UPLOAD tag, the translated audio path, type
        // and language are saved on the message and in the database. Any other state is only
        // logged.
        String requestType = (String) filePathList.get("requestType");
        String resultState = (String) filePathList.get("resultState");
        String tag = (String) filePathList.get("tag");
        ChatMessage message = (ChatMessage) filePathList.get("chatMessage");

        if (resultState.equals("download_complete")) {
            if (requestType.equals(DOWNLOAD_TARGET_VOICE_FILE)) {
                if (message.getPacketId().equals(tag)) {
                    String translateFilePath = (String) filePathList.get("filePath");
                    uploadTargetVoiceFile(translateFilePath, message, translateType, curLangType);
                }

            } else if (requestType.equals(UPLOAD_TARGET_VOICE_FILE)) {
                String filePath = (String) filePathList.get("filePath");
                if (!TextUtils.isEmpty(filePath)) {
                    message.setTranslateVoiceFilePath(filePath);
                    message.setTranslateType(translateType);
                    message.setLanguageType(curLangType);
                    ChatMessageDao.getInstance().updateMessageVoiceLang(getCurrentUserId(), chatUserId, message);
                    mChatContentView.notifyDataSetInvalidated(true);
                }
            }
        } else {
            Log.e(TAG, "下载失败");
        }
    }


    /**
     * Registers the message as pending again and sends the file with the message's current
     * language as source and the mapped targetLang as destination. The reply arrives at
     * viewTranslateVoice.
     */
    public void uploadTargetVoiceFile(final String translateFilePath, final ChatMessage message, int translateType, String
            clang) {
        m_chatMessageMap.put(message.getPacketId(), message);

        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).
                getAccessToken(MyApplication.getInstance().mAccessToken));
        //  origLanguageCode：原文的语言代码
        params.put("origLanguageCode", message.getClang());
        params.put("destLanguageCode", InternationalizationHelper.yuZhong(targetLang));
        params.put("messageId", message.getPacketId());

        LogUtils.log().d("上传语音文件路径：：" + translateFilePath);
        chatPresenter.translateVoice(params, translateFilePath, translateType, clang);
    }

    /**
     * 消息发送状态改变
     */
    @Override
    public void viewMessageSendState(String state, ChatMessage chatMessage) {
        // A "sending" message is added only once, because the presenter may report it again. The
        // list is refreshed for every state.
        if ("sending".equals(state)) {
            if (!mChatMessages.contains(chatMessage)) {
                mChatMessages.add(chatMessage);
            }
        }
        mChatContentView.notifyDataSetInvalidated(true);

    }

    @Override
    public void viewSaveMessageFromServer(List<ChatMessage> chatMessageList) {

    }

    @Override
    public void viewShareToCircle() {
    }

    @Override
    public void getSuccessNetSingleList(Object list) {

    }

    @Override
    public void getFailedNetSingleList(Object errorMessage) {

    }

    @Override
    public void onInputState() {
    }

    @Override
    public void viewUpdatePic(Object resultState) {

    }

    @Override
    public void viewInitSpecialMenu(Object resultState) {

    }

    @Override
    public void viewMessageSendProgressState(long total, ChatMessage chatMessage) {

    }

    @Override
    public void viewMessageBack(ChatMessage chatMessage) {
    }

    @Override
    public void onCallListener(int type, ChatMessage chatMessage) {

    }

    @Override
    public void onErrorCode(int errorCode) {

    }

    @Override
    public void viewUploadImFile(String resultState, ChatMessage chatMessage) {

    }

    @Override
    public void viewSendCardData(BusinessCard cardData) {

    }

    @Override
    public void viewSendRed(Object result, String[] params) {

    }

    @Override
    public void viewUpdateMyBalance(Object result) {

    }

    @Override
    public void viewInitFriendState(Object result) {

    }

    /**
     * Layout of the chat screen; initView inflates its stub.
     */
    @Override
    protected int inflateLayoutId() {
        return R.layout.chat;
    }

    /**
     * Translates every message the user did not send, using mode 2 like auto-translation.
     */
    public void translateAll() {
        for (int i = 0; i < mChatMessages.size(); i++) {
            if (!mChatMessages.get(i).isMySend()) {
                translateLang(i, targetLangAll, 2);
            }
        }
    }

    /**
     * Shows the group header: avatar, name (remark first), member count in brackets, and a mute
     * icon when the offline push value is 1. The head opens room info unless the group status is 1
     * or 2, the more button is wired only for status 0, and the translator stays hidden.
     */
    private void initActionBar() {
        if (mFriend == null) {
            return;
        }

        loadActionBarChatView();

        leftBackView = (TextView) getTitleContentView().findViewById(R.id.t_fragment_chat_left_back_view);
        LinearLayout llSingle = (LinearLayout) getTitleContentView().findViewById(R.id.ll_single);
        llSingle.setVisibility(View.GONE);
        LinearLayout llMuc = (LinearLayout) getTitleContentView().findViewById(R.id.ll_muc);
        llMuc.setVisibility(View.VISIBLE);
        mucHeadImageView = (TNineGridImageView) getTitleContentView().findViewById(R.id.t_fragment_chat_muc_head_image_view);
        mucName = (TextView) getTitleContentView().findViewById(R.id.t_fragment_chat_muc_name);
        mucNum = (TextView) getTitleContentView().findViewById(R.id.t_fragment_chat_muc_num);
        img_shield = (ImageView) getTitleContentView().findViewById(R.id.img_shield);
        translatorView = (ImageView) getTitleContentView().findViewById(R.id.t_fragment_chat_muc_translator);
        translatorView.setVisibility(View.GONE);
        moreView = (ImageView) getTitleContentView().findViewById(R.id.t_fragment_chat_muc_more);

        AvatarHelper.showImageView(mucHeadImageView, mFriend);
        mucName.setText(TextUtils.isEmpty(mFriend.getRemarkName()) ? mFriend.getNickName() : mFriend.getRemarkName());
        mucNum.setText("(" + mFriend.getRoomMemberNum() + ")");

        if (mFriend.getOfflineNoPushMsg() == 1) {
            img_shield.setVisibility(View.VISIBLE);
        } else {
            img_shield.setVisibility(View.GONE);
        }

        leftBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(leftBackView.getText().toString())) {
                    mChatContentView.showDeleteBtn(false);
                    mChatContentView.clearSelectedPositionList();
                    mChatContentView.notifyDataSetInvalidated(false);
                    bottomMultiWindow.dismiss();
                    mulitDiss();
                    leftBackView.setText("");
                } else {

                    doBack();
                }
            }
        });

        // A view keeps only one click listener, so this later one is what runs. doBack itself
        // leaves multi-select when it is open.
        leftBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack();
            }
        });

        mucHeadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((mFriend.getGroupStatus() != 1) && (mFriend.getGroupStatus() != 2)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", mFriend.getUserId());
                    newIntent(GarlaFenTrancode.t_code_room_info, bundle);
                }
            }
        });

        if (mFriend.getGroupStatus() == 0) {
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", mFriend.getUserId());
                    newIntent(GarlaFenTrancode.t_code_room_info, bundle);

                }
            });
        }

        translatorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", mFriend.getUserId());
                newIntent(GarlaFenTrancode.t_code_ai_translate, bundle);

            }
        });
    }


    /**
     * Fetches one server page for this room by pageIndex and pageSize; an empty page ends paging.
     * Otherwise each non-deleted message is decrypted and marked read and uploaded. Its time is
     * converted to milliseconds when given in seconds, it gets a packet id from room, sender, time
     * and content if none came, it is flagged as own or not, and it is stored if its type passes
     * the filter. notifyChatAdapter then loads these messages from the database.
     */
    public void getNetSingle() {
        HashMap<String, String> params = new HashMap<>();
        long time = 0;
        if (mChatMessages != null && mChatMessages.size() > 0) {
            time = mChatMessages.get(0).getTimeSend() * 1000;
        }
        if (time < 1000000l) {
            time = System.currentTimeMillis();
        }

        params.put("roomId", chatUserId);
        params.put("pageSize", mPageSize + "");
        params.put("pageIndex", pageIndex + "");

        HttpUtils.post()
                .url(mConfig.GET_CHAT_MSG_MUC_NET)
                .params(params)
                .build()
                .execute(new IChatListCallBack<ChatMessage>(ChatMessage.class) {
                    @Override
                    public void onResponse(ArrayResult<ChatMessage> result) {
                        if (result.getResultCode() != 1) {
                            ToastUtil.showToast(getCurrentActivity(), result.getResultMsg());
                            return;
                        }
                        List<ChatMessage> list = result.getData();
                        if (list == null || list.size() <= 0) {
                            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_06_L030"));
                            mHasMoreData = false;
                            mChatContentView.headerRefreshingCompleted();
                            mChatContentView.setNeedRefresh(false);
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                ChatMessage chatMessage = list.get(i);
                                if (chatMessage.getDeleted() == 1) {
                                    continue;
                                }
                                decryptDES(chatMessage);

                                chatMessage.setSendRead(true);
                                chatMessage.setHasUploaded(true);
                                if (TimeUtils.timeSendIsSecond(chatMessage.getTimeSendO())) {
                                    chatMessage.setTimeSend(chatMessage.getTimeSendO() * 1000);
                                }
                                if (TextUtils.isEmpty(chatMessage.getPacketId())) {
                                    chatMessage.setPacketId(SendMessageHelper.getUUID(chatUserId, chatMessage.getFromUserId(), chatMessage.getTimeSend(), chatMessage.getContent()));
                                }
                                chatMessage.setMessageState(1);

                                int msgType = chatMessage.getType();

                                if (chatMessage.getFromUserId().equals(getCurrentUserId())) {
                                    chatMessage.setMySend(true);
                                } else {
                                    chatMessage.setMySend(false);
                                }

                                if (XmppStringUtil.messageFilter(msgType)) {
                                    ChatMessageDao.getInstance().saveNewSingleChatMessage(getCurrentUserId(), chatUserId, chatMessage);
                                }

                            }
                            mHasMoreData = true;
                            notifyChatAdapter();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mChatContentView.headerRefreshingCompleted();
                    }

                });
    }


    /**
     * Chooses the cursor: the oldest shown message's time, else the newest stored message's time
     * plus 2, else now. It then loads a page before that cursor, or the whole history when a
     * target messageId is set.
     */
    private List<ChatMessage> queryLocalMessage() {
        if (mChatMessages.size() > 0) {
            mMinId = mChatMessages.get(0).getTimeSendO();
        } else {
            ChatMessage chatMessage = ChatMessageDao.getInstance().getLastChatMessage(getCurrentUserId(), chatUserId);
            if (chatMessage != null && chatMessage.getTimeSend() != 0) {
                mMinId = chatMessage.getTimeSendO() + 2;
            } else {
                mMinId = TimeUtils.sk_time_current_time();
            }
        }

        List<ChatMessage> chatMessages = null;

        // 群聊消息按顺序展示
        if (TextUtils.isEmpty(messageId)) {
            chatMessages = ChatMessageDao.getInstance().getSingleChatMessages(getCurrentUserId(), chatUserId, mMinId, mPageSize);
        } else {
            chatMessages = ChatMessageDao.getInstance().getAllChatMessages(getCurrentUserId(), chatUserId);
        }

        return chatMessages;
    }


    /**
     * Reloads a page from the database after a server fetch and prepends it reversed, as loadDatas
     * does. An empty page means no more data and disables the pull. The view is positioned at the
     * number of messages added.
     */
    private void notifyChatAdapter() {
        if (mChatMessages.size() > 0) {
            mMinId = mChatMessages.get(0).getTimeSendO();
        } else {
            mMinId = TimeUtils.getSendTimeCurrentMillisecond();
        }

        List<ChatMessage> chatMessages = ChatMessageDao.getInstance().getSingleChatMessages(getCurrentUserId(), chatUserId, mMinId, mPageSize);
        for (int i = 0; i < chatMessages.size(); i++) {
            ChatMessage chatMessage = chatMessages.get(i);
            decryptDES(chatMessage);
            mChatMessages.add(0, chatMessage);
        }

        if (chatMessages.size() == 0) {
            mHasMoreData = false;
        }

        mChatContentView.startNotifyDataSetByPosition(chatMessages.size());
        mChatContentView.headerRefreshingCompleted();
        if (!mHasMoreData) {
            mChatContentView.setNeedRefresh(false);
        }


    }


    /**
     * Only messages flagged as encrypted are decrypted. On failure the content stays as it was.
     */
    private void decryptDES(ChatMessage chatMessage) {
        if (chatMessage.getIsEncrypt() == 1) {
            try {
                String desData = DES.decryptDES(chatMessage.getContent(), "YOUR_DES_KEY");
                chatMessage.setContent(desData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /** The meeting's members are picked on the room's member screen (category 2 starts a meeting, 3 adds to it). */
    @Override
    public void toSelectMembers(int maxCount) {
        // Without room info, the info is fetched first with isJump true, and dealRoomInfo then
        // calls RoomActivity.toSelectMembers(2).
        if (mucRoom == null) {
            initInternetData(true);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("Category", maxCount);
        bundle.putString("mucRoom", JSON.toJSONString(mucRoom));
        newIntent(GarlaFenTrancode.t_code_room_info_invite_member, bundle);
    }

    /** A meeting started in this room: the banner above the chat shows who is in it. */
    @Override
    public void updateBanner(String roomId) {
        // Compares against the Friend row's room id, not the jid.
        if (mFriend.getRoomId().equals(roomId)) {
            UIHelper.loadBanner(getCurrentActivity(), (FrameLayout) findViewById(R.id.content_frame_layout), roomId);
        }
    }

    /**
     * Stores the room, even when null, for later member lookups. The shown name is the user's
     * remark, else the room name. The member count and silence flag are synced, local data is
     * updated and the avatar redrawn. isJump continues a member selection that was waiting for
     * this data.
     */
    private void dealRoomInfo(MucRoom mucRoom, boolean isJump) {
        this.mucRoom = mucRoom;
        if (mucRoom == null) {
            return;
        }
        List<MucRoomMember> memberList = new ArrayList<>();
        memberList.addAll(mucRoom.getMembers());
        if (mucRoom.getMember() != null) {
            String remark = mucRoom.getMember().getRemark();
            if (TextUtils.isEmpty(remark)) {
                remark = mucRoom.getName();
            }
            if (!mucName.getText().toString().equals(remark)) {
                mucName.setText(remark);
            }
        }
        // 更新群成员数量
        {
            if (mFriend.getRoomMemberNum() != memberList.size()) {
                mFriend.setRoomMemberNum(memberList.size());
                mucNum.setText("(" + memberList.size() + ")");
            }
        }
        mFriend.setSlientFlag(mucRoom.isSlientFlag());
        mChatBottomView.setSlient(getRoomSlientStatus());
        UpdateLocalData.dealRoomInfo(getCurrentActivity(), mucRoom);
        AvatarHelper.showImageView(mucHeadImageView, mFriend);
        if (isJump) {
            RoomActivity.toSelectMembers(2);
        }


    }



    public static SpannableString matcherSearchTitle(int color, String allContent, String searchKey) {
        String lowerContent = allContent.toLowerCase();
        searchKey = (searchKey != null) ? searchKey.toLowerCase() : "";

        // 不区分大小写，按字面内容匹配
        Pattern pattern = Pattern.compile(Pattern.quote(searchKey));
        Matcher matcher = pattern.matcher(lowerContent);
        SpannableString spannableString = new SpannableString(allContent);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Status 0 allows sending. Statuses 1 and 2 show their dialog and block, and any other value
     * blocks without a dialog.
     */
    public boolean getGroupStatus() {
        if (mFriend.getGroupStatus() == 0) {
            return false;
        } else if (mFriend.getGroupStatus() == 1) {
            TipDialog tipDialog = new TipDialog(getCurrentActivity());
            tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("A02_05_L010"), new TipDialog.ConfirmOnClickListener() {
                @Override
                public void confirm() {
                }
            });
            tipDialog.show();
            return true;
        } else if (mFriend.getGroupStatus() == 2) {
            TipDialog tipDialog = new TipDialog(getCurrentActivity());
            tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("A02_05_L011"), new TipDialog.ConfirmOnClickListener() {
                @Override
                public void confirm() {
                }
            });
            tipDialog.show();
            return true;
        }
        return true;
    }

    /**
     * Roles "1" and "2" can still send in a silenced room.
     */
    private boolean getRoomSlientStatus() {
        return mFriend.isSlientFlag() && !mFriend.getRole().equals("1") && !mFriend.getRole().equals("2");
    }

    /**
     * A message already in the list is not added twice, so repeated resend taps keep one entry.
     */
    private void addResendMessage(ChatMessage message) {
        if (!resendMessageList.contains(message)) {
            resendMessageList.add(message);
        }
    }

    private void removeResendMessage(ChatMessage message) {
        resendMessageList.remove(message);
    }

    /**
     * Asks the bound service to log in again; before binding it does nothing.
     */
    public void ReConnectThreadStart() {
        if (mService != null) {
            mService.loginInService();
        }
    }


    /**
     * Opens the multi-select picker with camera and video options, up to 9 items and nothing
     * preselected. It answers under request code 2.
     */
    private void selectPhoto() {
        ArrayList<String> imagePaths = new ArrayList<>();
        PhotoPickerIntent intent = new PhotoPickerIntent(getCurrentActivity());
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(true); // 是否显示拍照
        intent.setShowVideo(true);
        intent.setMaxTotal(9); // 最多选择照片数量
        intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
        startActivityForResult(intent, 2);
        mChatBottomView.reset();
    }

}
