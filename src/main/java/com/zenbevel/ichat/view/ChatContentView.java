/*
 * Shows one conversation as a scrolling list of message rows and handles what the user does with
 * them. Callers hand over the message list by reference through setData or setChatMessageList, set
 * the peer id, the group flag and the listeners, and then ask for redraws. Each redraw first
 * rebuilds the image and packet-id index lists that image viewing and single-row updates look up.
 * The inner ChatContentAdapter picks one of the row view types (ids 0 to 43) from the message type
 * and the sender, then binds content, read state and click handlers, and runs a one-second
 * countdown timer while the view is attached. Download listeners call back through the
 * MediaLoadSuccessListener methods to store local paths and start playback, and long presses open
 * a popup whose choices come back through ClickListener.
 */
package com.zenbevel.ichat.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.alibaba.fastjson.JSON;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.briribex.common.util.ResourcesUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.RequestBuilder;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.ShareData;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.chat.chatcombineui.TChatCombineFragment;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.listener.ChatMessageDetailListener;
import com.garlafen.utils.FileUtil;
import com.garlafen.utils.LogUtils;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.tormenia.baselib.utils.TLogUtils;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;
import com.zenbevel.base.utils.ClipboardUtil;
import com.zenbevel.ichat.adapter.MessageEventClicAudioVideo;
import com.zenbevel.ichat.adapter.MessageEventClickble;
import com.zenbevel.ichat.adapter.TextImgManyAdapter;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.audio_x.VoiceAnimView;
import com.zenbevel.ichat.audio_x.VoiceManager;
import com.zenbevel.ichat.bean.ChatTextClickData;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.bean.redpacket.OpenRedpacket;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.downloader.DownloadVideoListener;
import com.zenbevel.ichat.downloader.FailReason;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.mvp.presenter.BaseChatPresenter;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.mucfile.MucFileBean;
import com.zenbevel.ichat.ui.mucfile.MucFileDetails;
import com.zenbevel.ichat.ui.mucfile.XfileUtils;
import com.zenbevel.ichat.ui.tool.download.BaseMediaDowloader;
import com.zenbevel.ichat.ui.tool.download.FileDownloadListener;
import com.zenbevel.ichat.ui.tool.download.VoiceDownloadListener;
import com.zenbevel.ichat.util.CollectionUtil;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.DES;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.SendMessageUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.jzvideo.JCVideoPlayer;
import com.zenbevel.ichat.view.jzvideo.JVCideoPlayerStandardforchat;
import com.zenbevel.im.audio.VoicePlayer;
import de.greenrobot.event.EventBus;
import okhttp3.Call;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppUtil;
import utils.DownLoadUrils;
import utils.filecol.FileSdInitUtil;
import utils.filecol.FileSdUtil;
import utils.GlideHelper;
import utils.MediaUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends PullDownListView, so the list calls used throughout (setAdapter, setSelection,
 * getFirstVisiblePosition, getChildAt) come from that base. As a MediaLoadSuccessListener, this
 * view is what the voice, file and image download listeners are given to call back when a file has
 * been saved.
 */
public class ChatContentView extends PullDownListView implements BaseMediaDowloader.MediaLoadSuccessListener {

    /**
     * A single shared synthesizer taken from SpeechSynthesizer.getInstance(). init sets its
     * context, credentials and speaking parameters, then starts it in ttsMode.
     */
    protected SpeechSynthesizer mSpeechSynthesizer;

    protected String appId = "YOUR_TTS_APP_ID";

    protected String appKey = "YOUR_TTS_API_KEY";

    protected String secretKey = "YOUR_TTS_SECRET_KEY";

    /**
     * Mode passed to initTts at the end of init.
     */
    private TtsMode ttsMode = TtsMode.ONLINE;

    private static final String TEMP_DIR = "/sdcard/baiduTTS";
    private static final String TEXT_FILENAME = TEMP_DIR + "/bd_etts_text.dat";
    private static final String MODEL_FILENAME = TEMP_DIR + "/bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";


    public static final String STATE_OPEN = "open";
    public static final String STATE_CLOSE = "close";

    public static final String TYPE_RECORDER = "recorder";
    public static final String TYPE_PLAYER = "player";

    private static final String TAG = "ChatActivity++++++";
    /**
     * Message rows held by reference, not copied: setData and setChatMessageList store the
     * caller's list, so rows the caller adds appear after the next notify call. Every position
     * used in this class (adapter rows, viewHolderMap keys, delete and countdown broadcasts, the
     * popup's ClickListener) is an index into this list.
     */
    private List<ChatMessage> mChatMessages;// 数据集合
    /**
     * Replaced by setData. Its Timer is stopped before it is replaced and whenever the view is
     * detached, so only the current adapter ticks.
     */
    private ChatContentAdapter mChatContentAdapter;
    private LayoutInflater mInflater;
    /**
     * Outer handler on the thread that built the view. onSizeChanged posts the scroll runnable on
     * it. The adapter declares its own main-looper handler under the same name, and code inside
     * the adapter resolves to that one.
     */
    private Handler mHandler = new Handler();
    private int mMaxWidth = 100;
    private int mMaxHeight = 200;

    private String mLoginUserId;

    private String mToUserId;

    private String mLoginNickName;

    private Context mContext;

    private String mRoomNickName;

    private long mPlayVoiceId = -1;

    /**
     * Set through setIsReadDel. When on, a burn-after-reading text message sent by the user gets
     * the purple bubble background instead of the normal right bubble.
     */
    private boolean isSecret;

    //是否显示消息多选框
    private boolean isShowDeleteBox;

    /**
     * Popup of the latest long press. chatLongClick builds a new one each time, so only the most
     * recent popup is referenced.
     */
    private ChatTextClickPpWindow mChatPpWindow;

    /**
     * Save popup opened by the latest full-screen video long press. quitFull dismisses it when the
     * player leaves full screen.
     */
    private SaveWindow saveWindow;

    private MyLinearLayout rootView;

    /**
     * Filled by the global layout listener registered in setRootView. chatLongClick uses its
     * height to decide whether the popup opens below or above the pressed row.
     */
    private Rect visibleFrame;

    /**
     * Type of the message most recently long-pressed, written by chatLongClick.
     */
    private int msgType;

    private long preshowTime;

    private long prevTime;

    private String translationLanguage;

    //正在播放的position
    private int voicePlayingPosition;

    private int audioIndex = 0;

    /**
     *  用于计算声音播放的点击事件
     */
    private long startTime = 0L;

    /**
     * Player for the translation audio of text rows. It is null whenever nothing plays, which is
     * how mediaPlayerStart tells a first tap from a tap that should stop or switch playback.
     */
    private MediaPlayer mediaPlayer = null;

    /**
     * Real-time translation switch stored by setChangeLanguage. dealTranslate and
     * displayVoiceLayout compare it with "0" and "1", and treat an empty value as no translation
     * at all.
     */
    private String realTimeTranslation = "";

    /**
     * Display choice stored by setChangeLanguage. In voice rows, "1" hides the original clip. In
     * text rows, empty or "0" shows original and translation together, and any other value shows
     * the translation alone.
     */
    private String textAndTranslation = "";

    //标识是否隐藏已读未读
    private boolean isHideRead = false;

    /**
     * While true, the ll_clang language-pair rows stay hidden in both voice and text rows, even
     * when a translation exists.
     */
    private boolean ishidetranslatetxt = true;

    /**
     * Set by the text long-click handler so that the touch listener can swallow the ACTION_UP that
     * ends the long press. Without it, the plain click would also fire and open the detail screen
     * under the popup.
     */
    private boolean mIsLongClick = false;

    /**
     * Posted from onSizeChanged so that the last message stays in view after the list is resized.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            scrollToBottom();
        }
    };

    /**
     * 图片或者视频
     */
    private List<ChatMessage> imageChatMessages;                        // 所有图片Message的List，方便聊天详情的传送

    /**
     * Opens detail screens for text, images, locations, cards and work links. It must be set
     * before any row is tapped, because the click handlers call it directly.
     */
    private ChatMessageDetailListener detailListener;

    /**
     * Icon of the text row whose translation audio is playing. It is reset to lang_img when
     * playback ends or another row starts.
     */
    private ImageView lastPlayImgVoice;

    private VoicePlayer voicePlayer;

    private List<String> translateAudioList;

    /**
     * Messages chosen in multi-select, compared by ChatMessage equality. The forward action of the
     * popup also adds the long-pressed message here, so the forward screen finds it through
     * getSelectedPositionList.
     */
    private List<ChatMessage> positionList;

    /**
     * True for group chats. Group read receipts only update the local database, and most
     * burn-after-reading rules (dimmed images, timed deletes) apply only when this is false.
     */
    private boolean is_group = false;

    /**
     * Live-room mode, read when a row is inflated. Text and system rows then use the live layouts,
     * and nicknames are always shown.
     */
    private boolean isLiveChat = false;


    /**
     * Both constructors end in init, which reads the login user. The view can therefore only be
     * built after login.
     */
    public ChatContentView(Context context) {
        super(context);
        init(context);
    }

    public ChatContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Fragment used to open web pages and the combined-forward screen. News, mall and
     * merge-forward rows call it on click, so it must be set before those rows are tapped.
     */
    private EasyFragment easyFragment;

    public void setEasyFragment(EasyFragment easyFragment) {
        this.easyFragment = easyFragment;
    }

    /**
     * 刷新单条数据
     */
    public void notifySingleDate(int position, ChatMessage chatMessage) {
        int size = mChatMessages.size();
        // Rebuilds the image and packet-id lists before the row changes, so image clicks and later
        // single-row updates see the current list.
        getImageUrlPostion();
        // position indexes mChatMessages directly. The read-person data and the sent state (1) are
        // copied from the incoming message onto the stored one, and then every visible row is
        // redrawn.
        ChatMessage message = mChatMessages.get(position);
        message.setReadPersons(chatMessage.getReadPersons());
        message.setMessageState(1);
        mChatContentAdapter.notifyDataSetChanged();
    }

    /**
     * Used after rows were inserted above the current ones. Calling setAdapter resets the scroll
     * position, so setSelection must come after it to bring back the row at position.
     */
    public void startNotifyDataSetByPosition(int position) {
        int size = mChatMessages.size();
        // The index lists are rebuilt even when no adapter exists yet. The method then stops
        // before any adapter call.
        getImageUrlPostion();
        if (mChatContentAdapter == null) {
            return;
        }
        setAdapter(mChatContentAdapter);
        setSelection(position);
        mChatContentAdapter.notifyDataSetChanged();

    }

    /**
     * Redraws every visible row from the current list. The jump to the end happens only when
     * isScrollToBottom is true, so incoming messages do not pull the user away from older rows
     * they are reading.
     */
    public void notifyDataSetInvalidated(boolean isScrollToBottom) {
        int size = mChatMessages.size();
        getImageUrlPostion();
        if (mChatContentAdapter == null) {
            return;
        }
        mChatContentAdapter.notifyDataSetChanged();
        if (isScrollToBottom) {
            scrollToBottom();
        }
    }

    /*
     * The forms that the older chat screens (ChatActivity, MucChatActivity,
     * AudioTranslateDetailActivity) call, each handing on to the one above that does the same job.
     */

    /** Redraws the list where it stands. */
    public void notifyDataSetInvalidated() {
        notifyDataSetInvalidated(false);
    }

    /** Redraws the list and shows the row at position (after a page of older messages came in above). */
    public void notifyDataSetInvalidated(int position) {
        startNotifyDataSetByPosition(position);
    }

    /** Redraws the list where it stands. */
    public void notifyDataSetChanged() {
        notifyDataSetInvalidated(false);
    }

    /**
     * The view shows chatMessages, kept by reference like setData. The first call builds the adapter
     * (setData); later calls keep it, so the list must be the one the caller adds its messages to.
     */
    public void setChatMessageList(List<ChatMessage> chatMessages) {
        if (mChatContentAdapter == null) {
            setData(chatMessages);
            return;
        }
        this.mChatMessages = chatMessages;
        getImageUrlPostion();
    }

    /** Asks the chat presenter (when one is set) to update the user's balance; the view shows none itself. */
    public void updateMyBalance() {
        if (presenter != null) {
            presenter.pUpdateMyBalance();
        }
    }

    /**
     * scroll to bottom
     */
    public void scrollToBottom() {
        // Before any list is set there is nothing to scroll to.
        if (mChatMessages == null)
            return;
        setSelection(130);
        // The final jump waits 500 ms and reads the list size at that moment, so rows added by the
        // redraw that asked for the scroll are included.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setSelection(mChatMessages.size());
            }
        }, 500);
    }

    public void addChatMessageDetailListener(ChatMessageDetailListener listener) {
        this.detailListener = listener;
    }

    public int getCurrtPosition() {
        return getFirstVisiblePosition();
    }

    /*将图片的URL放集合里面*/
    private ArrayList<String> imageUrlList;                             // 所有图片URL List

    /**
     * Packet ids of image messages in list order. The image click handlers find their own index
     * here and pass it to the image viewer as the image to open first.
     */
    private ArrayList<String> imageMsgIdList;                           // 所有图片的msgId的List，方便获取位置

    /**
     * Packet ids of every message in list order, so an index here equals the row's index in
     * mChatMessages. partialNotifyDataSet and miChatNotify rely on this to find a row by packet
     * id.
     */
    private ArrayList<String> messageIdList;

    /**
     * Rebuilds the four lists in one pass. Example: rows [text A, image B, text C] give
     * imageUrlList [content of B], imageChatMessages [B], imageMsgIdList [B] and messageIdList [A,
     * B, C]. All four lists are cleared first, so a null message list leaves them empty.
     */
    private void getImageUrlPostion() {
        imageUrlList.clear();
        imageChatMessages.clear();
        imageMsgIdList.clear();
        messageIdList.clear();
        if (mChatMessages == null) {
            return;
        }
        for (ChatMessage chatMessage : mChatMessages) {
            // type 2: image message
            if (chatMessage.getType() == 2) {
                // For image messages the content holds the URL handed to the image viewer.
                imageUrlList.add(chatMessage.getContent());
                imageChatMessages.add(chatMessage);
                imageMsgIdList.add(chatMessage.getPacketId());
            }
            messageIdList.add(chatMessage.getPacketId());
        }
    }

    public void setChatPresenter(BaseChatPresenter presenter) {
        this.presenter = presenter;
    }

    BaseChatPresenter presenter;

    /**
     * Delay before the scroll runnable runs. init reads it from the platform's short animation
     * time.
     */
    private int mDelayTime = 0;

    /**
     * Name shown for the user's own one-to-one rows when set. An empty value falls back to the
     * login nickname.
     */
    public void setRoomNickName(String roomNickName) {
        this.mRoomNickName = roomNickName;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw > h) {
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, mDelayTime);
        }
    }

    /**
     * Must run after login: the login user id and nickname read here are used by every read
     * receipt, database update and nickname lookup in this class.
     */
    private void init(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDelayTime = mContext.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // A transparent cache colour hint keeps the list background visible while scrolling.
        setCacheColorHint(0x00000000);
        User loginUser = MyApplication.getInstance().getLoginUser();
        mLoginUserId = loginUser.getUserId();
        mLoginNickName = loginUser.getNickName();
        imageUrlList = new ArrayList<>();
        imageChatMessages = new ArrayList<>();
        imageMsgIdList = new ArrayList<>();
        messageIdList = new ArrayList<>();
        positionList = new ArrayList<>();

        // The synthesizer is a singleton, so each view's init configures the same shared instance
        // again.
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(mContext);
        mSpeechSynthesizer.setAppId(appId);
        mSpeechSynthesizer.setApiKey(appKey, secretKey);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        // Synthesized speech plays on the ring audio stream.
        mSpeechSynthesizer.setAudioStreamType(AudioManager.STREAM_RING);
        mSpeechSynthesizer.initTts(ttsMode);
        // Registered on the shared audio_x player. The fully qualified name is needed because the
        // simple name VoicePlayer is taken by the import from the im.audio package.
        com.zenbevel.ichat.audio_x.VoicePlayer.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onErrorPlay() {

            }

            @Override
            public void onFinishPlay() {
                // When a clip finishes, the next unread received voice row below the one just
                // played is chosen, so unread voices play one after another without further taps.
                int position = queryMinVoicePosition();
                // 999999 is the "nothing found" result of queryMinVoicePosition. The size check
                // drops keys left over from a list that has since become shorter.
                if (999999 != position && position < mChatMessages.size()) {
                    VoiceViewHolder holder = viewHolderMap.get(position);
                    ChatMessage chatMessage = mChatMessages.get(position);
                    // Plays at once when the file is on disk. Otherwise a download is queued with
                    // type 0, and loadVoiceSuccess stores the path and then plays the same holder.
                    if (FileUtil.isFileExists(chatMessage.getFilePath())) {
                        com.zenbevel.ichat.audio_x.VoicePlayer.instance().playVoice(holder.chat_voice);
                    } else {
                        String filePath = FileSdInitUtil.getInstance().getmVideosDirInside();
                        String newName = StringUtils.urlToDownName(chatMessage.getContent());
                        Downloader.getInstance().init(filePath);
                        Downloader.getInstance().addDownload(chatMessage.getContent(), new VoiceDownloadListener(ChatContentView.this, chatMessage, 0, holder), newName, "audio");
                    }
                    // Moving mCurrtPos to this row and removing its entry stops the same row from
                    // being picked again when this clip ends.
                    mCurrtPos = position;
                    viewHolderMap.remove(position);
                    // Groups only mark the row read locally. One-to-one chats go through
                    // sendReadMessage, which also sends the receipt.
                    if (ChatContentView.this.is_group) {
                        chatMessage.setSendRead(true);
                        ChatMessageDao.getInstance().updateMessageRead(mLoginUserId, mToUserId, chatMessage.getPacketId(), true);
                    } else {
                        sendReadMessage(chatMessage);
                    }
                    if (holder.unread_img_view != null)
                        holder.unread_img_view.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns the smallest key in viewHolderMap above mCurrtPos, removing every key at or below it
     * on the way. Example: keys {2, 5, 8} with mCurrtPos 5 remove 2, then 5, and return 8. An
     * empty map returns the start value 999999. Each recursive call removes one key, so the depth
     * is bounded by the number of stale keys.
     */
    private int queryMinVoicePosition() {
        int position = 999999;
        for (int temp : viewHolderMap.keySet()) {
            if (temp < position) {
                position = temp;
            }
        }
        if (position <= mCurrtPos) {
            viewHolderMap.remove(position);
            return queryMinVoicePosition();
        }
        return position;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mMessageEventListener != null)
                mMessageEventListener.onEmptyTouch();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mChatContentAdapter != null) {
            mChatContentAdapter.startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mChatContentAdapter != null) {
            mChatContentAdapter.stopTimer();
        }
    }

    /**
     * Takes the caller's list by reference and builds a fresh adapter. The old adapter's timer is
     * stopped first, because every adapter starts its own Timer in its constructor and would
     * otherwise keep ticking.
     */
    public void setData(List<ChatMessage> chatMessages) {
        this.mChatMessages = chatMessages;
        int size = mChatMessages.size();
        getImageUrlPostion();
        if (mChatContentAdapter != null) {
            mChatContentAdapter.stopTimer();
        }
        mChatContentAdapter = new ChatContentAdapter();
        setmChatContentAdapter(mChatContentAdapter);
        setAdapter(mChatContentAdapter);
    }

    public ChatContentAdapter getChatContentAdapter() {
        return mChatContentAdapter;
    }

    /**
     * Only swaps the field. The list keeps whatever adapter setAdapter was last given.
     */
    public void setmChatContentAdapter(ChatContentAdapter adapter) {
        this.mChatContentAdapter = adapter;
    }

    public void setToUserId(String mToUserId) {
        this.mToUserId = mToUserId;
    }

    /**
     * 设置图片最大宽度
     */
    public void setImageMaxWidth(int maxW) {
        mMaxWidth = maxW;
    }

    /**
     * 设置图片最大高度
     */
    public void setImageMaxHeightz(int maxH) {
        mMaxHeight = maxH;
    }

    private MessageEventListener mMessageEventListener;

    public void setMessageEventListener(MessageEventListener messageEventListener) {
        this.mMessageEventListener = messageEventListener;
    }

    /**
     * Course mode: one-to-one read receipts are neither sent nor stored, and the delete choice of
     * the popup goes to onMessageClick instead of deleting.
     */
    private boolean course;

    public void setCourse(boolean course) {
        this.course = course;
    }

    private BottomMultiWindow bottomMultiWindow;

    public void setBottomMultiWindow(BottomMultiWindow bottomMultiWindow) {
        this.bottomMultiWindow = bottomMultiWindow;
    }

    @Override
    public void loadImageSuccess(ImageView view, Bitmap bitmap, ChatMessage chatMessage) {
        view.setImageBitmap(bitmap);
        MediaUtil.saveImageToPrivate(mContext, chatMessage.getPacketId(), bitmap, null);
        if (isScrollBottom) {
            scrollToBottom();
            isScrollBottom = false;
        }
    }

    @Override
    public void loadVoiceSuccess(Object object, int type, ChatMessage chatMessage, String successPath) {
        if (object == null) {
            return;
        }
        VoiceViewHolder holder = (VoiceViewHolder) object;
        if (holder.voice_progress != null)
            holder.voice_progress.setVisibility(View.GONE);
        if (type == 0) {
            // Both path fields take the downloaded path and the database row is marked downloaded,
            // so the next bind or tap finds the file locally instead of downloading again.
            chatMessage.setFilePath(successPath);
            chatMessage.setFileName(successPath);
            ChatMessageDao.getInstance().updateMessageDownloadState(mLoginUserId, mToUserId, chatMessage.get_id(), true, successPath);
            com.zenbevel.ichat.audio_x.VoicePlayer.instance().playVoice(holder.chat_voice);
        } else if (type == 1) {
            chatMessage.setFilePath(successPath);
            chatMessage.setFileName(successPath);
            ChatMessageDao.getInstance().updateMessageDownloadState(mLoginUserId, mToUserId, chatMessage.get_id(), true, successPath);
            mediaPlayerStart(chatMessage.getFilePath());
        } else if (type == 2) {
            // Translated audio has its own path field and database column, kept apart from the
            // original clip.
            chatMessage.setTranslateVoiceFilePath(successPath);
            ChatMessageDao.getInstance().updateMessageVoiceTranslateDownloadState(mLoginUserId, mToUserId, chatMessage.get_id(), successPath);
            com.zenbevel.ichat.audio_x.VoicePlayer.instance().playVoice(holder.chat_to_voice_translate);
        }
    }

    @Override
    public void loadVideoSuccess(Object object, String successPath, ChatMessage chatMessage) {
        if (object == null) {
            return;
        }
        VideoViewHolder holder = (VideoViewHolder) object;
        chatMessage.setFilePath(successPath);
        chatMessage.setFileName(successPath);
        ChatMessageDao.getInstance().updateMessageDownloadState(mLoginUserId, mToUserId, chatMessage.get_id(), true, successPath);
        if (holder.chat_thumb.thumbImageView != null)
            AvatarHelper.getInstance().displayVideoThumb(successPath, holder.chat_thumb.thumbImageView);
    }

    @Override
    public void loadFileSuccess(Object object, ChatMessage chatMessage, String successPath) {
        if (object == null) {
            return;
        }
        ImageViewHolder holder = (ImageViewHolder) object;
        chatMessage.setFilePath(successPath);
        chatMessage.setFileName(successPath);
        ChatMessageDao.getInstance().updateMessageDownloadState(mLoginUserId, mToUserId, chatMessage.get_id(), true, successPath);
        if (2 == chatMessage.getType()) {
            File file = new File(successPath);
            Glide.with(mContext).load(file).apply(new RequestOptions().placeholder(R.drawable.default_img).error(R.drawable.image_download_fail_icon)).into(holder.chat_image);
        }
    }

    @Override
    public void loadVoiceFiled(String key, FailReason reason) {
        if (reason.getType() == FailReason.FailType.IO_ERROR) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_04_L269"));
        }
    }

    /**
     * Stores the three translation settings and redraws all rows in place, without scrolling.
     */
    public void setChangeLanguage(String realTimeTranslation, String targetLangAll, String translationType) {
        this.realTimeTranslation = realTimeTranslation;
        this.translationLanguage = targetLangAll;
        this.textAndTranslation = translationType;
        notifyDataSetInvalidated(false);
    }

    /**
     * visibleFrame is filled again with the visible window frame on every layout pass of the root
     * view. The same Rect is reused each time.
     */
    public void setRootView(MyLinearLayout contentLayout) {
        this.rootView = contentLayout;
        visibleFrame = new Rect();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
            }
        });
    }

    public void setIsReadDel(boolean isSecret) {
        this.isSecret = isSecret;
    }

    /*标记当前播放的语音的位置*/
    public static int mCurrtPos = -1;

    /**
     * Cleared after the first image load has scrolled to the bottom, so later image loads leave
     * the scroll position alone.
     */
    boolean isScrollBottom = true;

    /**
     * holder缓存
     * Holders of received, unread voice rows, keyed by list position.
     */
    Map<Integer, VoiceViewHolder> viewHolderMap = new HashMap<>();

    /**
     * Video rows. video_progress and unread_img_view are found only in the received layout and
     * stay null for sent rows.
     */
    public class VideoViewHolder extends ContentViewHolder {
        public JVCideoPlayerStandardforchat chat_thumb;//视频内容视图
        FrameLayout chat_warp_view;
        ImageView unread_img_view;
        ProgressBar video_progress;

    }

    /**
     * Image rows hold both a static image view and a gif view. showImageTypeMessage shows one of
     * them and hides the other on each bind.
     */
    public class ImageViewHolder extends ContentViewHolder {
        ImageView chat_gif_image_view;
        ProgressBar img_progress;
        public ImageView chat_image;//内容视图
        FrameLayout chat_warp_view;
        public LinearLayout imageProgressLayout;

        public ImageViewHolder() {
            super();
        }
    }

    /**
     * Voice rows. The translation, language and unread fields are found only in the received
     * layout, so sent rows leave them null and the code checks them before use.
     */
    public class VoiceViewHolder extends ContentViewHolder {
        VoiceAnimView chat_voice;
        LinearLayout chat_warp_view;
        ImageView unread_img_view;
        public ProgressBar voice_progress;

        LinearLayout translateLayout;

        TextView tv_trans_before;
        TextView tv_trans_after;
        LinearLayout chat_to_warp_view_translate;
        //翻译消息
        VoiceAnimView chat_to_voice_translate;
        ImageView voicelangimg;
        TextView voicelangtext;
        LinearLayout voicelanglayout;
        TextView voicehostlangtext;

        LinearLayout ll_clang;

        public VoiceViewHolder() {
            super();
        }
    }

    public static final int CLICK_RED_TYPE_TO = 0;
    public static final int CLICK_RED_TYPE_FROM = 1;

    public interface ExcessFunctionListener {
        void clickPwdRed(String redPacketId);
    }

    public ExcessFunctionListener mExcessListener;

    public void setExcessFunctionListener(ExcessFunctionListener excessListener) {
        this.mExcessListener = excessListener;
    }


    /**
     * 消息传输动作的回调接口
     */
    public interface MessageEventListener {
        /*消息点击*/
        public void onMessageClick(ChatMessage chatMessage);

        /*消息长按*/
        public void onMessageLongClick(ChatMessage chatMessage);

        /* The older chat screens (ChatActivity, MucChatActivity, AudioTranslateDetailActivity) take
         * the avatar clicks without the view: the view forms hand on to those by default. */
        default void onMyAvatarClick(View view) {
            onMyAvatarClick();
        }

        default void onMyAvatarClick() {
        }

        default void onFriendAvatarClick(View view, String userId) {
            onFriendAvatarClick(userId);
        }

        default void onFriendAvatarClick(String userId) {
        }

        /**
         * Long press on another user's avatar. It receives the message of that row.
         */
        public void LongAvatarClick(ChatMessage chatMessage);

        /**
         * Tap on a call row. The first argument is the call message's type.
         */
        public void onCallListener(int voipType, ChatMessage chatMessage);

        /**
         * Recall chosen in the popup. ClickListener passes the row position as the int.
         */
        public void onMessageBack(ChatMessage chatMessage, int msgType);

        /**
         * Called after resendMessage has put the message back into the sending state and redrawn
         * its row.
         */
        public void onSendAgain(ChatMessage chatMessage);

        default void onShareWeChatOrQQ(ChatMessage chatMessage) {
        }

        default void onReply() {
        }

        //引用
        default void onLongClickQuote(ChatMessage chatMessage) {
        }

        //翻译
        default void onLongClickTranslate(Bundle bundle) {
        }

        // 重新编辑
        default void onEditAgin(String msg) {
        }

        default void onReplyOrShare() {
        }

        /**
         * The group nickname click passes the sender's user id here.
         */
        public void onNickNameClick(String nickName);

        default void onClickToWeb(String webAddress, String img, String title) {
        }

        // 消息多选
        public void onMultiSelect();

        /**
         * 点击空白地方
         */
        public void onEmptyTouch();

    }

    /**
     * 发送已读消息
     */
    public void sendReadMessage(ChatMessage msg) {
        LogUtils.log().i("sendReadMessage");
        msg.getObjectId();
        // Group receipts are only stored in the database. The in-memory read flag is not changed
        // in this branch.
        if (is_group) {//群组消息
            ChatMessageDao.getInstance().updateMessageRead(mLoginUserId,
                    mToUserId, msg.getPacketId(), true);
        } else {

            // Course mode returns before anything is sent or stored, so the message stays unread
            // in memory and in the database.
            if (course){
                return;
            }

            // A local "Read" broadcast carries the packet id and the peer id for other parts of
            // the app. The receipt itself goes out through SendMessageUtil.
            Intent intent = new Intent();
            intent.setAction("Read");
            Bundle bundle = new Bundle();
            bundle.putString("packetId", msg.getPacketId());
            bundle.putBoolean("isGroup", is_group);
            bundle.putString("friendId", mToUserId);
            if (is_group) {
                bundle.putString("fromUserName", mLoginNickName);
            }
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
            SendMessageUtil.getInstance().sendReadMessage(msg.getPacketId(), mToUserId, is_group, mLoginNickName);
            LogUtils.chatContentViewLog().i("发送已读消息sendReadMessage=" + msg.getContent());

            //同时把自己发送的已读保存到本地
            msg.setSendRead(true);
            ChatMessageDao.getInstance().updateMessageRead(mLoginUserId,
                    mToUserId, msg.getPacketId(), true);

        }
    }


    /**
     * 显示语音文本(包括自己部分,好友发送部分,还有自己发送部分翻译)
     */
    private View displayVoiceLayout(int position, VoiceViewHolder voiceHolder,
                                    final ChatMessage message) {
        if (TextUtils.isEmpty(message.getTextlang())) {
            message.getTargetText();
        }

        // Passed to fillData for the original clip. The translated clip is filled with "1" further
        // down.
        String realtimestr = "0";

        // The original clip is always filled, even when it is hidden below, so toggling the
        // translation setting needs no new bind of its data.
        voiceHolder.chat_voice.fillData(message, realtimestr);

        //显示翻译之后的语音
        if (voiceHolder.chat_to_voice_translate != null) {
            // With no translation setting only the original clip shows.
            if (TextUtils.isEmpty(realTimeTranslation)) {
                voiceHolder.chat_warp_view.setVisibility(View.VISIBLE);
                voiceHolder.chat_to_warp_view_translate.setVisibility(View.GONE);
            } else {
                // The translated clip shows only when real-time translation is "1" and a
                // translated file path is stored. A textAndTranslation of "1" then hides the
                // original clip.
                if (realTimeTranslation.equals("1") && !TextUtils.isEmpty(message.getTranslateVoiceFilePath())) {
                    if (textAndTranslation.equals("1")) {
                        //现在只显示翻译
                        voiceHolder.chat_warp_view.setVisibility(View.GONE);

                    } else {
                        //现在显示原语音
                        voiceHolder.chat_warp_view.setVisibility(View.VISIBLE);
                    }
                    voiceHolder.chat_to_voice_translate.fillData(message, "1");
                    voiceHolder.chat_to_warp_view_translate.setVisibility(View.VISIBLE);
                } else {
                    voiceHolder.chat_warp_view.setVisibility(View.VISIBLE);
                    voiceHolder.chat_to_warp_view_translate.setVisibility(View.GONE);
                }
            }


        } else {
            // Sent rows have no translated clip view, so only the original container is shown.
            if (voiceHolder.chat_warp_view != null) {
                voiceHolder.chat_warp_view.setVisibility(View.VISIBLE);

            }

        }

        // Only received rows take part in unread tracking and in the auto-play queue used by
        // onFinishPlay.
        if (!message.isMySend()) {
            if (voiceHolder.voice_progress != null) {
                voiceHolder.voice_progress.setVisibility(View.GONE);
            }


            // A recycled holder drops the entry of the row it showed before.
            viewHolderMap.values().remove(voiceHolder);
            if (!message.isSendRead()) {
                // Rows are keyed by list position, and a later bind at the same position
                // replaces the entry.
                viewHolderMap.put(position, voiceHolder);

                // In translation-only display ("1" and "1") the unread dot shows only when a
                // translated clip exists, since that is the only clip on screen. In every other
                // setting an unread row shows the dot.
                if (realTimeTranslation != null && textAndTranslation != null) {
                    if (realTimeTranslation.equals("1") && textAndTranslation.equals("1")) {
                        if (!TextUtils.isEmpty(message.getTranslateVoiceFilePath())) {
                            voiceHolder.unread_img_view.setVisibility(View.VISIBLE);
                        } else {
                            voiceHolder.unread_img_view.setVisibility(View.GONE);
                        }
                    } else {
                        voiceHolder.unread_img_view.setVisibility(View.VISIBLE);
                    }
                } else {
                    voiceHolder.unread_img_view.setVisibility(View.VISIBLE);
                }
            } else {
                voiceHolder.unread_img_view.setVisibility(View.GONE);
            }



        }


        TextView voicelangtext = voiceHolder.voicelangtext;//语音的语种
        TextView voicehostlangtext = voiceHolder.voicehostlangtext;//语音消息,文本的语种
        LinearLayout voicelanglayout = voiceHolder.voicelanglayout;
        LinearLayout translateLayout = voiceHolder.translateLayout;
        ImageView voicelangimg = voiceHolder.voicelangimg;//语音转文字图片


        //语音转文字******************************************
        if (voiceHolder.ll_clang != null) {
            // translateType 1: the language row shows only with a source language, a stored
            // translated file path and ishidetranslatetxt false.
            if (message.getTranslateType() == 1) {
                if (TextUtils.isEmpty(message.getClang())) {
                    voiceHolder.ll_clang.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(message.getTranslateVoiceFilePath())) {
                        voiceHolder.ll_clang.setVisibility(View.GONE);
                    } else {
                        if (ishidetranslatetxt) {
                            voiceHolder.ll_clang.setVisibility(View.GONE);
                        } else {
                            voiceHolder.tv_trans_before.setText(InternationalizationHelper.yuzhong2Language(message.getClang()));
                            voiceHolder.tv_trans_after.setText(InternationalizationHelper.yuzhong2Language(message.getLanguageType()));
                            voiceHolder.ll_clang.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // Other messages: any set value other than "1" hides the language row. Otherwise
                // the translated file must exist on disk, not just be named, before the row shows.
                if (!TextUtils.isEmpty(realTimeTranslation) && !realTimeTranslation.equals("1")) {
                    voiceHolder.ll_clang.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(message.getTranslateVoiceFilePath()) && new File(message.getTranslateVoiceFilePath()).exists()) {
                        if (ishidetranslatetxt) {
                            voiceHolder.ll_clang.setVisibility(View.GONE);
                        } else {
                            voiceHolder.tv_trans_before.setText(InternationalizationHelper.yuzhong2Language(message.getClang()));
                            voiceHolder.tv_trans_after.setText(InternationalizationHelper.yuzhong2Language(message.getLanguageType()));
                            voiceHolder.ll_clang.setVisibility(View.VISIBLE);
                        }


                    } else {
                        voiceHolder.ll_clang.setVisibility(View.GONE);
                    }
                }

            }
        }


        // The original container is returned for the long-press handler even when it is hidden.
        return voiceHolder.chat_warp_view;
    }


    /**
     * 显示语音的HeadView(点击事件)
     */
    private void showVoiceMessageType(final int type, final int position,
                                      final VoiceViewHolder voiceHolder, final ChatMessage message) {

        // Tap on the original clip: the file is downloaded first when it is missing, otherwise
        // played at once.
        voiceHolder.chat_warp_view
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!FileUtil.isFileExists(message.getFilePath())) {
                            String savePath = FileUtil.getmVoicesDirInside();
                            String fileName = StringUtils.urlToDownName(message.getContent());
                            Downloader.getInstance().init(savePath);
                            Downloader.getInstance().addDownload(message.getContent(), new VoiceDownloadListener(ChatContentView.this, message, 0, voiceHolder), fileName, "audio");

                        } else {
                            com.zenbevel.ichat.audio_x.VoicePlayer.instance().playVoice(voiceHolder.chat_voice);
                        }

                        // Records the tapped row, so that onFinishPlay continues with the next
                        // unread row below it.
                        mCurrtPos = position;


                        //发送已读(包括语音和翻译语音一起判断处理)***********************************************
                        if (!message.isMySend()) {
                            // Groups set the flag and the database row here. One-to-one chats go
                            // through sendReadMessage. Either way the unread dot is hidden at
                            // once.
                            if (!message.isSendRead()) {
                                //发送阅读标记
                                if (is_group){
                                    message.setSendRead(true);
                                    ChatMessageDao.getInstance().updateMessageRead(mLoginUserId,
                                            mToUserId, message.getPacketId(), true);

                                }else {
                                    sendReadMessage(message);
                                }



                                if (voiceHolder.unread_img_view != null) {
                                    voiceHolder.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                        }


                    // One-to-one burn-after-reading: after the clip's length in seconds a delete
                    // broadcast names this row. Example: timeLen 7 posts after 7000 ms. The flag
                    // is checked again when the delay ends, so a message that stopped being
                    // burn-after-reading is kept.
                    if (!is_group && message.getIsReadDel() == 1) {
                        voiceHolder.chat_warp_view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (message.getIsReadDel() == 1) {
                                    Intent intent = new Intent(Constants.CHAT_MESSAGE_DELETE_ACTION);
                                    intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                                    mContext.sendBroadcast(intent);
                                }
                            }
                        }, message.getTimeLen() * 1000);

                    }
                }
        });


        //语音翻译******************************************************************************************
        if (voiceHolder.chat_to_warp_view_translate != null) {
            voiceHolder.chat_to_warp_view_translate
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tap on the translated clip: same flow as the original, but the
                            // download uses type 2, so loadVoiceSuccess stores the translated path
                            // and plays chat_to_voice_translate.
                            if (!FileUtil.isFileExists(message.getTranslateVoiceFilePath())) {
                                String savePath = FileUtil.getmVoicesDirInside();
                                // The translated path serves both as the download address and as
                                // the source of the saved file name.
                                String fileName = StringUtils.urlToDownName(message.getTranslateVoiceFilePath());
                                Downloader.getInstance().init(savePath);
                                Downloader.getInstance().addDownload(message.getTranslateVoiceFilePath(), new VoiceDownloadListener(ChatContentView.this, message, 2, voiceHolder), fileName, "audio");
                            } else {
                                com.zenbevel.ichat.audio_x.VoicePlayer.instance().playVoice(voiceHolder.chat_to_voice_translate);
                            }
                            mCurrtPos = position;


                            //发送已读(包括语音和翻译语音一起判断处理)***********************************************
                            if (!message.isMySend()) {
                                if (!message.isSendRead()) {
                                    //发送阅读标记
                                    if (is_group){
                                        message.setSendRead(true);
                                        ChatMessageDao.getInstance().updateMessageRead(mLoginUserId,
                                                mToUserId, message.getPacketId(), true);

                                    }else {
                                        sendReadMessage(message);

                                    }

                                    if (voiceHolder.unread_img_view != null) {
                                        voiceHolder.unread_img_view.setVisibility(View.GONE);
                                    }
                                }
                            }


                            if (!is_group && message.getIsReadDel() == 1) {
                                voiceHolder.chat_to_warp_view_translate.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (message.getIsReadDel() == 1) {
                                            Intent intent = new Intent(Constants.CHAT_MESSAGE_DELETE_ACTION);
                                            intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                                            mContext.sendBroadcast(intent);
                                        }
                                    }
                                }, message.getTimeLen() * 1000);

                            }

                        }
                    });
        }
    }


    /**
     * Binds an image row and returns the view that should take the long press. Sent images whose
     * local file still exists load from disk. All others go through the remote URL, using a cached
     * copy in the pictures folder or in the download cache when one exists.
     */
    private View showImageTypeMessage(final ImageViewHolder imageHolder, final ChatMessage message, int position) {
        // hasLocalFile is true only for a message this user sent whose local file still exists. Everything
        // else takes the remote path.
        boolean hasLocalFile = false;
        File file = null;
        if (message.isMySend()) {
            if (!(TextUtils.isEmpty(message.getFilePath()))) {
                file = new File(message.getFilePath());
                if (file.exists()) {
                    hasLocalFile = true;
                }
            }
        }
        // The extension comes from the file name for sent images and from the URL for received
        // ones.
        String fileType = "";
        if (message.isMySend()) {
            fileType = CollectionUtil.getFileType(message.getFileName());
        } else {
            fileType = CollectionUtil.getFileType(message.getContent());
        }
        if (hasLocalFile) {
            // Local gif: shown in the gif view, and the static view is hidden.
            if (fileType.equals("gif")) {
                message.getFilePath();
                Glide.with(mContext).load(file).into(imageHolder.chat_gif_image_view);
                imageHolder.chat_gif_image_view.setVisibility(View.VISIBLE);
                imageHolder.chat_image.setVisibility(View.GONE);
                return imageHolder.chat_gif_image_view;
            } else {

                imageHolder.chat_gif_image_view.setVisibility(View.GONE);
                imageHolder.chat_image.setVisibility(View.VISIBLE);
                TLogUtils.xxlLog().d("图片地址：" + file);
                // The view is sized from the stored dimensions before loading, so the placeholder
                // already has the final size and the row does not jump.
                setImageSize(imageHolder.chat_image, message);

                // Loaded as a bitmap into a SimpleTarget, so the view changes only when the bitmap
                // is ready. The placeholder and error drawables in the options are not applied to
                // it.
                Glide.with(mContext).asBitmap().load(file).apply(new RequestOptions()
                        .placeholder(R.drawable.default_img).
                                error(R.drawable.image_download_fail_icon)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageHolder.chat_image.setImageBitmap(resource);
                    }
                });
            }


        } else {
            // One-to-one burn-after-reading images are drawn at 10% opacity. Other one-to-one rows
            // are set back to full opacity, because a recycled view may carry the alpha of the row
            // it showed before.
            if (!is_group) {
                if (message.getIsReadDel() == 1) {
                    imageHolder.chat_image.setAlpha(0.1f);
                    imageHolder.chat_gif_image_view.setAlpha(0.1f);
                } else {
                    imageHolder.chat_image.setAlpha(1f);
                    imageHolder.chat_gif_image_view.setAlpha(1f);
                }
            }

            // Remote gif: drawn into the static view from its cached file in the pictures folder,
            // or downloaded there with the row's progress bar while the default image shows.
            if (fileType.equals("gif")) {
                imageHolder.chat_gif_image_view.setVisibility(View.GONE);
                imageHolder.chat_image.setVisibility(View.VISIBLE);
                String savePath = FileSdInitUtil.getInstance().getmPicturesDirInside();
                String fileName = StringUtils.urlToDownName(message.getContent());
                File file1 = new File(savePath + "/" + fileName);
                TLogUtils.xxlLog().d("图片地址：" + file1);
                if (file1.exists()) {
                    Glide.with(mContext).load(file1).apply(new RequestOptions()
                            .placeholder(R.drawable.default_img).
                                    error(R.drawable.image_download_fail_icon)).into(imageHolder.chat_image);


                } else {
                    Downloader.getInstance().init(savePath);
                    Downloader.getInstance().addDownload(message.getContent(), imageHolder.img_progress, new FileDownloadListener(ChatContentView.this, imageHolder, message), fileName, "image/jpeg");
                    imageHolder.chat_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_img));


                }

                return imageHolder.chat_gif_image_view;
            } else {
                imageHolder.chat_gif_image_view.setVisibility(View.GONE);
                imageHolder.chat_image.setVisibility(View.VISIBLE);

                // fileExistFromUrl returns a local path for a file that is already cached.
                // Otherwise a download is started, and Glide meanwhile loads the URL itself.
                String exstpath = FileUtil.fileExistFromUrl(message.getContent());//判断图片是否存在,
                String path = message.getContent();
                if (TextUtils.isEmpty(exstpath)) {
                    //不存在
                    DownLoadUrils.downLoadImgInside(message.getContent(), 0);
                } else {
                    path = exstpath;
                }

                setImageSize(imageHolder.chat_image, message);
                if (!TextUtils.isEmpty(path)) {
                    //1.有图片路径
                    Glide.with(mContext).asBitmap().load(path).apply(new RequestOptions()
                            .placeholder(R.drawable.default_img).
                                    error(R.drawable.image_download_fail_icon)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            imageHolder.chat_image.setImageBitmap(resource);

                        }
                    });


                } else {
                    //2.无图片路径
                    if (TextUtils.isEmpty(message.getClang())) {
                        //2.1 显示默认图片
                        Glide.with(mContext).load(path).apply(new RequestOptions()
                                .placeholder(R.mipmap.default_img).
                                        error(R.mipmap.default_img)).into(imageHolder.chat_image);
                    } else {
                        //2.2 显示缩略图
                        RequestBuilder<Drawable> storyRequest = Glide.with(mContext).load(message.getClang());
                        Glide.with(mContext).load(path).thumbnail(storyRequest)
                                .apply(new RequestOptions().error(R.mipmap.default_img))
                                .into(imageHolder.chat_image);
                    }


                }
                return imageHolder.chat_warp_view;
            }
        }
        return imageHolder.chat_warp_view;
    }


    /**
     * Sizes an image view from the width and height stored in location_x and location_y. Shapes
     * more than twice as long as high, or high as wide, get a fixed long side of 144 dp and half
     * of that across, cropped to fill. Example: 900x300 has a ratio of 3 and becomes 144 dp wide
     * by 72 dp high.
     */
    protected void setImageSize(ImageView sendPic, ChatMessage item) {
        // Without a stored size the view keeps its current layout size.
        if(TextUtils.isEmpty(item.getLocation_x())||TextUtils.isEmpty(item.getLocation_y())){
            return;
        }
        // A value that does not parse as a float, or layout params that are not FrameLayout
        // params, end the method in the catch below with the size unchanged.
        try {
            float location_x = Float.parseFloat(item.getLocation_x());
            float location_y = Float.parseFloat(item.getLocation_y());
            int longSide = ScreenUtil.dp2px(mContext, 144);
            if (location_x > location_y && location_x / location_y > 2) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sendPic.getLayoutParams();
                layoutParams.width = longSide;
                layoutParams.height = longSide/2;
                sendPic.setLayoutParams(layoutParams);
                sendPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return;

            }
            if (location_y > location_x && location_y / location_x > 2) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sendPic.getLayoutParams();
                layoutParams.width = longSide/2;
                layoutParams.height = longSide;
                sendPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                sendPic.setLayoutParams(layoutParams);
                return;
            }


            // Other shapes fit inside 120 dp by 200 dp, keeping their ratio. Example, with dp2px
            // giving 120 and 200: 240x200 has scale max(2, 1) = 2 and becomes 120x100, while
            // 100x150 has scale 0.83 and keeps its own size.
            int maxWidth = ScreenUtil.dp2px(mContext, 120);
            int maxHeight = ScreenUtil.dp2px(mContext, 200);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sendPic.getLayoutParams();
            float scale = Math.max(location_x * 1.0f / maxWidth, location_y * 1.0f / maxHeight);

            if (scale <= 1) {
                // layoutParams and getLayoutParams() are the same object, so these writes take
                // effect through the setLayoutParams call below.
                sendPic.getLayoutParams().width = (int) location_x;
                sendPic.getLayoutParams().height = (int) location_y;
            } else {
                sendPic.getLayoutParams().width = (int) (location_x / scale);
                sendPic.getLayoutParams().height = (int) (location_y / scale);
            }
            sendPic.setLayoutParams(layoutParams);
        } catch (Exception e) {

        }

    }


    /**
     * Only stores the flag. Rows show or hide their checkboxes on the next redraw.
     */
    public void showDeleteBtn(boolean isShowDeleteBoxes) {
        this.isShowDeleteBox = isShowDeleteBoxes;
    }

    /**
     * Selection is by message object, so contains and remove rely on ChatMessage equality, not on
     * the row position.
     */
    private boolean isSelectedPosition(ChatMessage message) {
        return positionList.contains(message);
    }

    /**
     * No duplicate check is made here; the checkbox handler checks isSelectedPosition before
     * adding.
     */
    private void addSelectedPosition(ChatMessage message) {
        if (positionList != null) {
            positionList.add(message);
        }
    }

    private void removeSelectedPosition(ChatMessage message) {
        if (positionList!=null && positionList.size()>0) {
            positionList.remove(message);
        }
    }

    /**
     * Returns the selection list itself, so changes made by the caller change the selection.
     */
    public List<ChatMessage> getSelectedPositionList(){
        return positionList;
    }

    public void  clearSelectedPositionList(){
        if (positionList!=null && positionList.size()>0) {
            positionList.clear();
        }
    }

    /**
     *  填充消息的状态如是否已读、发送中、发送失败
     * @param position
     * @param chat_msg
     * @param contentViewHolder
     */
    private void fillMessageState(int position, final ChatMessage chat_msg,
                                  ContentViewHolder contentViewHolder) {
        chat_msg.isShowMucRead();
        // The group read-display preference is stored per peer under "SHOW_READ" plus the peer id,
        // and defaults to false.
        boolean isShowRead = PreferenceUtils.getBoolean(mContext, "SHOW_READ"+mToUserId,false);
        String objectId = chat_msg.getObjectId();
        // Text messages that carry an objectId count as showing read status whatever the
        // preference says.
        if (chat_msg.getType() == 1 && !TextUtils.isEmpty(objectId)) {
            isShowRead = true;
        }
        if(chat_msg.isMySend()){
            // Own messages that have been sending for more than a minute are turned into failures
            // before the state is drawn.
            transformMessageFailState(chat_msg);
            int messageState = chat_msg.getMessageState();
            //如果是电脑端登录的账号，发送的消息状态都是已发送
            if ("computer".equals(chat_msg.getFrom())) {
                messageState = 1;
            }
            /**
             * 根据消息当前的状态，刷新ui
             */
            if (contentViewHolder.progress!=null){
                // All three state views are hidden first, because a recycled row may still show
                // the state of the row it displayed before.
                contentViewHolder.progress.setVisibility(View.GONE);
            }
            if (contentViewHolder.failed_img_view!=null){
                contentViewHolder.failed_img_view.setVisibility(View.GONE);
            }
            if (contentViewHolder.flStateclick!=null){
                contentViewHolder.flStateclick.setVisibility(View.GONE);
            }
            if(messageState == 0){//发送中,显示圆形等待框
                if (contentViewHolder.progress!=null){
                    contentViewHolder.progress.setVisibility(View.VISIBLE);
                }

            } else if(messageState == 2){//消息发送失败，显示叹号
                if (contentViewHolder.failed_img_view!=null){
                    contentViewHolder.failed_img_view.setVisibility(View.VISIBLE);
                }
            } else if(messageState == 1){//消息已成功发送
                if (contentViewHolder.flStateclick!=null){
                    contentViewHolder.flStateclick.setVisibility(View.VISIBLE);
                }
                // One-to-one only: the read mark shows on a sent message until its read flag is
                // set. It never shows when isHideRead is on or when the user is chatting with
                // themselves.
                if (!is_group)
                    if (contentViewHolder.imageview_read!=null){
                        //判断是否显示 消息的已读未读状态
                        if (isHideRead || mLoginUserId.equals(mToUserId)){//如果聊天对象是自己 则不展示已读消息
                            contentViewHolder.imageview_read.setVisibility(View.GONE);
                        }else if (chat_msg.isSendRead()){//判断消息是否已读
                            contentViewHolder.imageview_read.setVisibility(View.GONE);
                        }else{
                            contentViewHolder.imageview_read.setVisibility(View.VISIBLE);
                            contentViewHolder.imageview_read.setBackgroundResource(R.drawable.bg_send_to);
                        }
                    }

            } else {
                if (contentViewHolder.progress!=null){
                    contentViewHolder.progress.setVisibility(View.GONE);
                }
            }
        }
        else if(!is_group){
            if (contentViewHolder.flStateclick!=null){
                contentViewHolder.flStateclick.setVisibility(View.GONE);
            }
        }

        // In groups the per-message state frame is always hidden, and the read mark too when read
        // display is on.
        if(is_group){
            if (isShowRead) {
                chat_msg.getReadPersons();
                contentViewHolder.imageview_read.setVisibility(View.GONE);
            }
            if (contentViewHolder.flStateclick!=null){
                contentViewHolder.flStateclick.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 当消息发送失败时，由于网络较差，部分请求没有回调并返回失败
     * 通过检测消息的发送时间来标记失败状态
     * @param message
     */
    private void transformMessageFailState(ChatMessage message) {
        boolean isSending = message.getMessageState() == 0;
        // timeSend is compared in seconds. Example: sent at 1,000 s and checked at 1,061 s gives
        // 61 > 60, so a message still sending is marked failed (2) in memory and in the database.
        boolean isOverdue = (System.currentTimeMillis() / 1000) - message.getTimeSend() > 60 ;
        if (isSending && isOverdue){
            message.setMessageState(2);
            ChatMessageDao.getInstance().updateMessageSendState(mLoginUserId,
                    mToUserId, message.get_id(), 2);
        }
    }

    /**
     *  辨别消息的文件类型并分类
     * @param suffix 文件后缀
     * @param view
     * @param chat_msg
     */
    private void fillFileInco(String suffix, final ImageView view, final ChatMessage chat_msg) {
        // Stores a file-kind code in timeLen: audio 2, video 3, PPT 4, spreadsheet 5, document 6,
        // archive 7, text 8, PDF 10, APK 11 and anything else 9. Example: "docx" gives 6 and "7z"
        // gives 9. The comparison is case-sensitive, and the caller lower-cases the suffix first.
        if(suffix.equals("mp3") || suffix.equals("amr")){//音频
            chat_msg.setTimeLen(2);
        } else if(suffix.equals("mp4")||suffix.equals("avi")){//视频
            chat_msg.setTimeLen(3);
        } else if(suffix.equals("xls")||suffix.equals("xlsx")){//表格
            chat_msg.setTimeLen(5);
        }else if(suffix.equals("doc")||suffix.equals("docx")){//文档
            chat_msg.setTimeLen(6);
        }else if(suffix.equals("ppt")||suffix.equals("pptx")){//PPT
            chat_msg.setTimeLen(4);
        }else if(suffix.equals("pdf")){//PDF
            chat_msg.setTimeLen(10);
        }else if(suffix.equals("apk")){//APK
            chat_msg.setTimeLen(11);
        }else if(suffix.equals("txt")){//TXT
            chat_msg.setTimeLen(8);
        }else if(suffix.equals("rar")||suffix.equals("zip")){//ZIP||RAR
            chat_msg.setTimeLen(7);
        }else{//其他
            chat_msg.setTimeLen(9);
        }

    }

    /**
     * File rows. The upload ring, progress text and size are found in the sent layout, while
     * file_progress and unread_img_view are found in the received one.
     */
    class FileViewHolder extends ContentViewHolder {
        RelativeLayout relativeLayout;
        TextView chat_file_name;
        ImageView chat_warp_file;
        ImageView unread_img_view;
        ProgressBar file_progress;
        ChatFileUpProgressView file_upprogress;
        TextView tv_file_size;
        TextView tv_progress;

    }

    /**
     * Shared by location rows and link rows (types 82 and 50). chat_link_url_view is found only
     * for the web-share layouts.
     */
    class LocationViewHolder extends ContentViewHolder {
        LinearLayout chat_location;
        ImageView chat_img_view;
        TextView chat_address;
        TextView chat_link_url_view;
    }

    /**
     * 填充 LINK 类型的消息
     * @param holder
     * @param str_json
     */
    private void fillLinkDatas(final LocationViewHolder holder, String str_json, final String packetId) {

        try {
            // title, url and img are all required. A missing key throws, the exception is printed,
            // and the row keeps the text and click handler of its previous bind.
            JSONObject jsonObject=new JSONObject(str_json);

            String
                    title=jsonObject.getString("title");
            final  String url=jsonObject.getString("url");
            String
                    img=jsonObject.getString("img");

            holder.chat_address.setText("["+ InternationalizationHelper.getString("A02_01_L053")+"] "+title );
            if(!TextUtils.isEmpty(img)){
                AvatarHelper.getInstance().displayImage(img,holder.chat_img_view);
            }else{
                Glide.with(mContext).load(R.mipmap.default_img).into( holder.chat_img_view);
            }

                // The link opens through the detail listener with the peer id and the packet id in
                // the bundle.
                holder.chat_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("isUrl",true);
                        bundle.putString("webview_url",url);
                        bundle.putBoolean("isChat",true);
                        bundle.putString("to_user_id",mToUserId);
                        bundle.putString("messageId",packetId);
                        detailListener.detailText(bundle);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载http类型Link
     * @param holder
     * @param str_json
     * @param packetId
     * @param chatMessage
     */
    private void webFillLinkDatas(final LocationViewHolder holder, String str_json, final String packetId, ChatMessage chatMessage) {

        try {
            JSONObject jsonObject=new JSONObject(str_json);

            String title="";
            final  String url=jsonObject.getString("url");
            // Only url is required; title and img are read only when the raw text contains their
            // key. Example: {"url":"u"} gives an empty title and hides the image view.
            if (str_json.indexOf("title\":") > -1) {
                title = jsonObject.getString("title");
            }
            if (str_json.indexOf("urlshow\":") > -1) {
                jsonObject.getString("urlshow");
            }
            if (str_json.indexOf("img\":") > -1) {
                holder.chat_img_view.setVisibility(View.VISIBLE);
                AvatarHelper.getInstance().displayImage(jsonObject.getString("img"), holder.chat_img_view);
            }else{
                holder.chat_img_view.setVisibility(View.GONE);
            }
            holder.chat_address.setText("["+ InternationalizationHelper.getString("A02_01_L053")+"] "+title );
            holder.chat_link_url_view.setText(url);
            holder.chat_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("isUrl",true);
                    bundle.putString("webview_url",url);
                    // Unlike fillLinkDatas, this bundle carries no peer id or message id.
                    detailListener.detailText(bundle);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here chat_warp_head is a nine-grid image view, unlike the card and work holders.
     */
    class ContactViewHolder extends ContentViewHolder {
        RelativeLayout relativeLayout;
        TNineGridImageView chat_warp_head;
        ImageView unread_img_view;
        ProgressBar card_progress;
        TextView chat_person_name;
        TextView chat_person_sex;
    }


    class CardViewHolder extends ContentViewHolder {
        RelativeLayout relativeLayout;
        ImageView chat_warp_head;
        ImageView unread_img_view;
        ProgressBar card_progress;
        TextView chat_person_name;
        TextView chat_person_sex;
    }


    class WorkViewHolder extends ContentViewHolder {
        RelativeLayout relativeLayout;
        ImageView chat_warp_head;
        ImageView unread_img_view;
        ProgressBar card_progress;
        TextView chat_person_name;
        TextView chat_person_sex;
    }


    /**
     * chat_warp_head is found only in the received red-packet layouts.
     */
    class RedViewHolder extends ContentViewHolder {

        TextView chat_text;
        ImageView chat_warp_head;
        FrameLayout relativeLayout;
    }

    /**
     * 聊天页商城分享信息
     */
    //----------商品分享消息---------
    class MallShareHolder extends ContentViewHolder{
        LinearLayout chat_warp_view;
        public TextView tvMallTitle;
        public TextView tvMallPrice;
        ImageView imgMall;
        public TextView tv_mall_from;

    }

    /**
     * 新闻分享信息
     */
    //----------新闻分享消息---------
    class NewsShareHolder extends  ContentViewHolder{
        LinearLayout chat_warp_view;
        TextView tvNewsTitle;
        ImageView imgNewsContent;
        TextView tvNewsContent;
        TextView tv_news_from;

    }

    /**
     * 合并转发信息
     */
    //---------消息转发-----------
    class MergeForwardHolder extends ContentViewHolder{

        LinearLayout chat_warp_view;
        TextView tv_record_from;
        TextView tv_record_content;
    }

    /**
     * 加载图文信息
     * @param textImgViewHolder
     * @param str_json
     */
    private void fillTextImgDatas(final TextImgViewHolder textImgViewHolder, String str_json) {

        try {
            // title, sub and img are required. A missing key is printed, and the views keep their
            // previous content.
            JSONObject jsonObject=new JSONObject(str_json);
            String  title=jsonObject.getString("title");
            String  sub=jsonObject.getString("sub");
            String  img=jsonObject.getString("img");
            jsonObject.getString("url");
            textImgViewHolder.tvTitle.setText(title);
            textImgViewHolder.tvText.setText(sub);
            AvatarHelper.getInstance().displayImage(img,textImgViewHolder.ivImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图文信息多条新闻
     * @param textImgManyHolder
     * @param str_json
     */
    private void fillTextImgDatas(final TextImgManyHolder textImgManyHolder, String str_json) {
        try {
            // The first item fills the header and the rest go to the inner list. Example: three
            // items give a header from item 0 and a list of two. An empty array changes nothing.
            JSONArray newsArray = new JSONArray(str_json);
            if (newsArray.length() > 0){
                List<TextImgBean> imgBeanList = new ArrayList<TextImgBean>();
                for (int i = 0; i < newsArray.length();i++){
                    JSONObject jsonObject = newsArray.getJSONObject(i);
                    TextImgBean textImgBean = new TextImgBean();
                    textImgBean.title = jsonObject.getString("title");
                    textImgBean.img = jsonObject.getString("img");
                    textImgBean.url = jsonObject.getString("url");
                    if (i > 0){
                        imgBeanList.add(textImgBean);
                    }else{
                        textImgManyHolder.tvTitle.setText(textImgBean.title);
                        AvatarHelper.getInstance().displayImage(textImgBean.img,textImgManyHolder.ivImg);
                    }
                }
                textImgManyHolder.listView.setAdapter(new TextImgManyAdapter(getContext(),imgBeanList));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * One entry of a multi-item image-text message.
     */
    public class TextImgBean{
        public String title;
        public String img;
        public String url;
    }

    //----------文字图片消息---------
    class TextImgViewHolder extends ContentViewHolder {
        LinearLayout llRootView;

        TextView tvTitle;
        ImageView ivImg;
        TextView tvText;


    }

    //----------多个图文消息---------
    class TextImgManyHolder extends ContentViewHolder{
        RelativeLayout llRootView;
        TextView tvTitle;
        ImageView ivImg;
        MyListView listView;
    }

    /**
     * Fields shared by every non-system row. Each layout fills only the ids it has, so any field
     * may be null, and most callers check before use.
     */
    abstract class ContentViewHolder {

        TNineGridImageView chat_head_iv;
        LinearLayout chat_from_warp_view;
        LinearLayout chat_to_warp_view;
        TextView nick_name, time_tv;
        ImageView failed_img_view;
        View mRootView;
        CheckBox deleteChecBox;
        ProgressBar progress;

        /**
         * 已读回执
         */
        TextView imageview_read;

        /**
         * Frame holding the per-message state views. It is hidden for received rows and for group
         * rows.
         */
        FrameLayout flStateclick;

        /**
         * 阅后即焚
         */
        TextView tv_count_down_time;
        /**
         * Countdown text for received burn-after-reading text rows. It is found in the received
         * text layout only.
         */
        TextView tv_time_count_down;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }



    /**
     * Puts the message back into sending (0), redraws only its row if that row is on screen, and
     * then asks the listener to send it again.
     */
    private void resendMessage(ChatMessage message) {
        message.setMessageState(0);
        getChatContentAdapter().partialNotifyDataSet(message,this);
        //消息重发
        mMessageEventListener.onSendAgain(message);
    }

    public void set_is_group(boolean is_group) {
        this.is_group = is_group;
    }

    public void setIsLiveChat(boolean isLiveChat) {
        this.isLiveChat = isLiveChat;
    }


    /**
     * Posts the red-packet id (the message's objectId) with the access token to REDPACKET_OPEN.
     */
    public void openRedPacket(final ChatMessage chatMessage) {

        Map<String, String> params = new HashMap<>();
        String packetId = chatMessage.getObjectId();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("id", packetId);
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().REDPACKET_OPEN)
                .params(params)
                .build()
                .execute(new IChatCallBack<OpenRedpacket>(OpenRedpacket.class) {

                    @Override
                    public void onResponse(ObjectResult<OpenRedpacket> result) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }
    /**
     * Posts the message's objectId with the access token to RENDPACKET_GET.
     */
    public void clickRedpacket(final ChatMessage chatMessage, final int clickType) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("id", chatMessage.getObjectId());
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().RENDPACKET_GET)
                .params(params)
                .build()
                .execute(new IChatCallBack<OpenRedpacket>(OpenRedpacket.class) {

                    @Override
                    public void onResponse(ObjectResult<OpenRedpacket> result) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    public void mediaPlayerStart(String filePath) {
        // Taps within one second of the last accepted start are ignored, as is an empty path.
        // startTime moves only when a start is accepted.
        if (!TextUtils.isEmpty(filePath)&&System.currentTimeMillis() - startTime > 1000) {
            setMediaDataToPlay(filePath);
            startTime = System.currentTimeMillis();
        }
    }

    /**
     *  声音播放
     * @param filePath 文件路径
     * @param position 播放对象在adapter中的position
     * @param imgVoice 播放ImageView
     */
    public void mediaPlayerStart(String filePath, int position, final ImageView imgVoice) {
        // Same one-second guard. A tap on the playing row stops it and restores its icon. A tap on
        // another row stops the current clip, moves the playing icon and starts the new one.
        // Example: with row 4 playing, tapping row 4 stops it, and tapping row 7 stops row 4 and
        // plays row 7.
        if (!TextUtils.isEmpty(filePath)&&System.currentTimeMillis() - startTime > 1000) {
            if (mediaPlayer != null) {
                mediaPlayerRelease();
                if (position == voicePlayingPosition) {
                    voicePlayingPosition = -1; //播放停止
                    imgVoice.setImageResource(R.drawable.lang_img); //播放效果
                    lastPlayImgVoice = null;
                }else {
                    voicePlayingPosition = position;
                    imgVoice.setImageResource(R.mipmap.voice_playing); //播放效果
                    if (lastPlayImgVoice != null) {
                        lastPlayImgVoice.setImageResource(R.drawable.lang_img); //播放效果
                    }
                    lastPlayImgVoice = imgVoice;
                    setMediaDataToPlay(filePath);
                }
            }else {
                voicePlayingPosition = position;
                imgVoice.setImageResource(R.mipmap.voice_playing); //播放效果
                lastPlayImgVoice = imgVoice;
                setMediaDataToPlay(filePath);
            }
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Prepares synchronously on the calling thread before starting. A file that cannot be read is
     * printed, and no completion listener is set for it.
     */
    public void setMediaDataToPlay(String filePath) {

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // On completion the player is released and the last row icon reset, so the next tap
            // starts from a clean state.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayerRelease();
                    if (lastPlayImgVoice != null) {
                        lastPlayImgVoice.setImageResource(R.drawable.lang_img); //播放效果
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seeks back, stops and releases. Afterwards mediaPlayer is null, which mediaPlayerStart reads
     * as "nothing playing".
     */
    public void mediaPlayerRelease(){
        if(mediaPlayer != null){
            mediaPlayer.seekTo(0);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void loadGifSuccess() {

    }

    /**
     * Queues the video into the inside videos folder under a name made from its URL. On success
     * the path is stored in memory and in the database, and the thumbnail is redrawn from the
     * local file.
     */
    private void downLoadVideo(final ChatMessage chatMessage, final VideoViewHolder viewholder, int position) {

        CollectionUtil.getFileType(chatMessage.getContent());

        String mVideosSdPath = FileSdInitUtil.getInstance().getmVideosDirInside();
        String videoName = StringUtils.urlToDownName(chatMessage.getContent());
        // The thumb view is tagged with the packet id of the message it is showing.
        viewholder.chat_thumb.setTag(chatMessage.getPacketId());
        Downloader downloader = Downloader.getInstance();
        downloader.init(mVideosSdPath);
        DownloadVideoListener downloadVideoListener = new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {
            @Override
            public void loadVideoSuccess(String filePath, int position) {
                chatMessage.setFilePath(filePath);
                chatMessage.setFileName(filePath);

                ChatMessageDao.getInstance().updateMessageDownloadState(mLoginUserId, mToUserId, chatMessage.get_id(), true, filePath);
                AvatarHelper.getInstance().displayVideoThumb(filePath, viewholder.chat_thumb.thumbImageView);

            }
        }, position);

        downloader.addDownload(chatMessage.getContent(), downloadVideoListener, videoName,"video/mp4");
    }


    /**
     * Removes one member from a room on the server, then from the local member table when
     * resultCode is 1. mContext must be an Activity for the progress dialog and the toasts.
     */
    private void deleteMembers(final String roomId, final String toUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", roomId);
        List<String> members = new ArrayList<>();
        members.add(toUserId);
        // The member list goes as a JSON array string in the "text" parameter, here holding the
        // single id toUserId.
        String memList = JSON.toJSONString(members);
        params.put("text", memList);

        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) mContext, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ROOM_MEMBER_DELETE_LIST)
                .params(params).build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {// 删除成功后，同步删除本地群成员
                            RoomMemberDao.getInstance().deleteRoomMember(roomId, toUserId);
                            ToastUtil.showToast((Activity) mContext, InternationalizationHelper.getString("A05_01_L006"));
                        } else {
                            ToastUtil.showToast((Activity) mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet((Activity) mContext);
                    }
                });
    }

    /**
     * Glide target that fixes the view size from ScreenUtil before loading, then handles the
     * bitmap the same way loadImageSuccess does.
     */
    class ImageLoadBitmapTarget extends SimpleTarget<Bitmap> {
        private ChatMessage chatMessage;
        private ImageView mImageView;

        public ImageLoadBitmapTarget(ImageView imageview, ChatMessage chatMessage) {
            mImageView = imageview;
            this.chatMessage = chatMessage;
            ViewGroup.LayoutParams layoutParams = imageview.getLayoutParams();
            layoutParams.width = ScreenUtil.getBitmapWidth(mContext);
            layoutParams.height = ScreenUtil.getBitmapHeight(mContext);
            mImageView.setLayoutParams(layoutParams);
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            super.onLoadStarted(placeholder);
            // Placeholder and failure images are set only when Glide supplies a drawable for them.
            if (placeholder != null) {
                mImageView.setImageResource(R.drawable.default_img);
            }
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            if (errorDrawable != null) {
                mImageView.setImageResource(R.drawable.image_download_fail_icon);
            }
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            mImageView.setImageBitmap(resource);
            MediaUtil.saveImageToPrivate(mContext, chatMessage.getPacketId(), resource, null);
            if (isScrollBottom) {
                scrollToBottom();
                isScrollBottom = false;
            }
        }
    }

    /**
     * System rows do not extend ContentViewHolder. getView stores them under the same view tag and
     * handles them in their own branch.
     */
    class SystemViewHolder {

        TextView chat_content_tv;
        TextView chat_nick_name;
        TextView chat_time_tv;
    }

    /**
     * Text rows, also used for the voice-translation text rows (view types 33 and 34). The
     * translation fields exist in received layouts only.
     */
    class TextViewHolder extends ContentViewHolder {
        TextView chat_text_lang;
        TextView chat_text;
        TextView chat_warp_text_yinyong;
        ImageView chat_text_img;
        LinearLayout chat_layout_yinyong;
        LinearLayout chat_to_me_layout;

        ProgressBar chat_download_progressbar;

        TextView tv_trans_before;
        TextView tv_trans_after;
        LinearLayout ll_clang;
    }

    class CallViewHolder extends ContentViewHolder {

        TextView chat_text;
        ImageView chat_img;
        LinearLayout chat_warp_view;
    }

    class GifViewHolder extends ContentViewHolder {

        ImageView chat_gif_view;
    }

    /**
     * Adapter over mChatMessages. Each view type has its own layout and holder, and getView reuses
     * a recycled row only when the type tag stored on it matches.
     */
    public class ChatContentAdapter extends BaseAdapter {
        /**
         * View type ids: FROM_ME rows were sent by the login user and TO_ME rows were received.
         * getViewTypeCount must stay above the largest id.
         */
        private static final int VIEW_SYSTEM = 0;
        private static final int VIEW_FROM_ME_TEXT = 1;
        private static final int VIEW_FROM_ME_IMAGE = 2;
        private static final int VIEW_FROM_ME_VOICE = 3;
        private static final int VIEW_FROM_ME_LOCATION = 4;
        private static final int VIEW_FROM_ME_GIF = 5;
        private static final int VIEW_FROM_ME_VIDEO = 6;
        private static final int VIEW_TO_ME_TEXT = 7;
        private static final int VIEW_TO_ME_IMAGE = 8;
        private static final int VIEW_TO_ME_VOICE = 9;
        private static final int VIEW_TO_ME_LOCATION = 10;
        private static final int VIEW_TO_ME_GIF = 11;
        private static final int VIEW_TO_ME_VIDEO = 12;
        //文件
        private static final int VIEW_FROM_ME_FILE = 13;
        private static final int VIEW_TO_ME_FILE = 14;
        //名片
        private static final int VIEW_FROM_ME_CARD = 15;
        private static final int VIEW_TO_ME_CARD = 16;
        /**
         * The red-packet pair has FROM 18 and TO 17, the reverse of the other pairs' order.
         */
        private static final int VIEW_FROM_ME_RED = 18;//红包
        private static final int VIEW_TO_ME_RED = 17;
        private static final int VIEW_FROM_ME_RED_KEY = 20;//口令红包
        private static final int VIEW_TO_ME_RED_KEY = 19;
        private static final int VIEW_FROM_ME_LINK = 21;
        private static final int VIEW_TO_ME_LINK = 22;

        //图文消息
        public static final int VIEW_FROM_ME_IMAGE_TEXT = 23;
        private static final int VIEW_TO_ME_IMAGE_TEXT = 24;
        //图文多图消息
        private static final int VIEW_FROM_ME_IMAGE_TEXT_MANY = 25;
        private static final int VIEW_TO_ME_IMAGE_TEXT_MANY = 26;
        //音视通话
        private static final int VIEW_FROM_ME_MEDIA_CALL = 27;
        private static final int VIEW_TO_ME_MEDIA_CALL = 28;
        //在线工作
        private static final int VIEW_FROM_ME_WORK = 29;
        private static final int VIEW_TO_ME_WORK = 30;
        //网页分享
        private static final int VIEW_FROM_ME_WEB_SHARE = 31;
        private static final int VIEW_TO_ME_WEB_SHARE = 32;
        private static final int VIEW_FROM_ME_TRANSLATEAUDIO = 33;
        private static final int VIEW_TO_ME_TRANSLATEAUDIO = 34;
        //商城晒单
        private static final int VIEW_FROM_ME_MALL_SHARE = 35;
        private static final int VIEW_TO_ME_MALL_SHARE = 36;
        //资讯分享
        private static final int VIEW_FROM_ME_NEWS_SHARE = 37;
        private static final int VIEW_TO_ME_NEWS_SHARE = 38;
        private static final int VIEW_TIP_INMU = 39;
        //通讯录
        private static final int VIEW_TO_ME_CONTACT = 40;
        private static final int VIEW_FROM_ME_CONTACT = 41;

        private static final int VIEW_TO_ME_MERGE_FORWARD = 42;
        private static final int VIEW_FROM_ME_MERGE_FORWARD = 43;

        /**
         * The handler is bound to the main looper so notifyItemChanged runs on the UI thread; the
         * Timer thread only posts the list scan to it. For what == 1, arg1 carries the row index,
         * and other codes are ignored.
         * It shadows the outer mHandler; MyTask resolves to this main-looper one.
         */
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    notifyItemChanged(msg.arg1, "update-time");
                }
            }
        };

        private Timer timer;

        /**
         * Every adapter starts its own timer when built. setData and onDetachedFromWindow stop it.
         */
        public ChatContentAdapter() {
            startTimer();
        }

        /**
         * Guarded so that a second call while running starts no other Timer. The task starts at
         * once and repeats every 1000 ms.
         */
        private void startTimer() {
            if (timer != null) {
                return;
            }
            MyTask task = new MyTask();
            timer = new Timer();
            //立即开始，每秒执行一次，更新倒计时
            timer.schedule(task, 0, 1 * 1000);
        }

        /**
         * Cancels the Timer and drops countdown messages and scans still queued on the handler.
         */
        private void stopTimer() {
            if (timer != null) {
                timer.cancel();
                timer = null;
                mHandler.removeCallbacksAndMessages(null);
            }
        }

        class MyTask extends TimerTask {
            @Override
            public void run() {
                // This runs on the Timer's own thread. It only posts the scan to the main looper
                // through mHandler, where the list is read and changed, and never touches views.
                // A scan still posted after stopTimer finds timer null and does nothing.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (timer == null || mChatMessages.isEmpty()) {
                            return;
                        }
                        int size = mChatMessages.size();
                        for (int i = 0; i < size; i++) {
                            ChatMessage model1 = mChatMessages.get(i);
                            // Only received burn-after-reading messages whose getReadDelTime() is 30 or
                            // less get a refresh each second. Messages sent by the login user are never
                            // refreshed by this task. 收到的阅读后即焚消息
                            if (model1.getIsReadDel() == 1 && !model1.isMySend() && model1.getReadDelTime() <= 30) {
                                // One message per qualifying row. handleMessage turns each into a
                                // countdown broadcast that carries that row's index.
                                Message message = mHandler.obtainMessage(1);
                                message.arg1 = i;
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public int getCount() {
            return mChatMessages.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the message; getItemId does the same.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            int msgType = mChatMessages.get(position).getType();
            String fromUserId = mChatMessages.get(position).getFromUserId();
            // System rows (type 10 and the recall notice) and type 12 are decided before the
            // sender is looked at.
            if ((msgType == 10) || (msgType == XmppMessage.TYPE_202_MSG_RECALL_MY)) {
                return VIEW_SYSTEM;
            } else {
                if (msgType == 12) {
                    return VIEW_TIP_INMU;
                }
            }
            // Call types in the list below map straight to the call rows, so the call cases inside
            // the switches further down are reached only for types outside that list, such as 107
            // sent by the user.
            boolean isOurMessages = false;
            boolean isOrderMessages = false;
            isOurMessages = mChatMessages.get(position).isMySend();
            //音视频通话类消息
            if (msgType == 103 || msgType == 104 || msgType == 105 || msgType == 106 || msgType == 113
                    || msgType == 114 || msgType == 115 || msgType == 120 || msgType == 133 || msgType == 134) {
                isOrderMessages = true;
            }
            //我发出的消息
            if (isOurMessages && isOrderMessages) {
                return VIEW_FROM_ME_MEDIA_CALL;
            }
            if (isOrderMessages) {
                return VIEW_TO_ME_MEDIA_CALL;
            }

            //我发出的消息
            if (mChatMessages.get(position).isMySend()) {
                switch (msgType) {
                    case 1:
                    case 150:
                        return VIEW_FROM_ME_TEXT;
                    case 2:
                        return VIEW_FROM_ME_IMAGE;
                    case 3:
                        return VIEW_FROM_ME_VOICE;
                    case 30:
                        return VIEW_FROM_ME_TRANSLATEAUDIO;
                    case 5:
                        return VIEW_FROM_ME_GIF;
                    case 4:
                        return VIEW_FROM_ME_LOCATION;
                    case 6:
                        return VIEW_FROM_ME_VIDEO;
                    case 9:
                        return VIEW_FROM_ME_FILE;
                    case 8:
                        return VIEW_FROM_ME_CARD;
                    case 82:
                        return VIEW_FROM_ME_LINK;
                    case 28://红包，口令红包的filePath为3
                        // A red packet's filePath must hold an integer. 3 picks the password
                        // layout and any other value the plain one. A value that is not a number
                        // throws NumberFormatException from here.
                        return Integer.parseInt(mChatMessages.get(position).getFilePath()) == 3
                                ? VIEW_FROM_ME_RED_KEY : VIEW_FROM_ME_RED;
                    case 80://图文消息
                        return VIEW_FROM_ME_IMAGE_TEXT;
                    case 81://图文多图消息
                        return VIEW_FROM_ME_IMAGE_TEXT_MANY;
                    case 22://在线工作
                        return VIEW_FROM_ME_WORK;
                    case 50://网页分享
                        return VIEW_FROM_ME_WEB_SHARE;
                    case 40://商城晒单
                        return VIEW_FROM_ME_MALL_SHARE;
                    case 41://资讯分享
                        return VIEW_FROM_ME_NEWS_SHARE;
                    case 15://通讯录
                        return VIEW_FROM_ME_CONTACT;
                    case 29:
                        return VIEW_FROM_ME_MERGE_FORWARD;
                    case 103:
                    case 104:
                    case 106:
                    case 107:
                    case 113:
                    case 114:
                    case 115:
                    case 120:
                    case 133:
                    case 134:
                        return VIEW_FROM_ME_MEDIA_CALL;
                }

            } else {

                switch (msgType) {
                    case 1:
                    case 150:
                        return VIEW_TO_ME_TEXT;
                    case 2:
                        return VIEW_TO_ME_IMAGE;
                    case 3:
                        return VIEW_TO_ME_VOICE;
                    case 30:
                        return VIEW_TO_ME_TRANSLATEAUDIO;
                    case 5:
                        return VIEW_TO_ME_GIF;
                    case 4:
                        return VIEW_TO_ME_LOCATION;
                    case 6:
                        return VIEW_TO_ME_VIDEO;
                    case 9:
                        return VIEW_TO_ME_FILE;
                    case 8:
                        return VIEW_TO_ME_CARD;
                    case 82:
                        return VIEW_TO_ME_LINK;
                    case 28://红包，口令红包的filePath为3
                        return Integer.parseInt(mChatMessages.get(position).getFilePath()) == 3
                                ? VIEW_TO_ME_RED_KEY : VIEW_TO_ME_RED;
                    case 80://图文消息
                        return VIEW_TO_ME_IMAGE_TEXT;
                    case 81://图文多图消息
                        return VIEW_TO_ME_IMAGE_TEXT_MANY;
                    case 22://在线工作
                        return VIEW_TO_ME_WORK;
                    case 50://网页分享
                        return VIEW_TO_ME_WEB_SHARE;
                    case 40://商城晒单
                        return VIEW_TO_ME_MALL_SHARE;
                    case 41://资讯分享
                        return VIEW_TO_ME_NEWS_SHARE;
                    case 15://通讯录
                        return VIEW_TO_ME_CONTACT;
                    case 29:
                        return VIEW_TO_ME_MERGE_FORWARD;
                    case 103:
                    case 104:
                    case 105:
                    case 113:
                    case 114:
                    case 115:
                    case 120:
                    case 133:
                    case 134:
                        return VIEW_TO_ME_MEDIA_CALL;

                }

            }

            // Any type not matched, from either sender, falls back to the system row, which shows
            // the content as plain text.
            return VIEW_SYSTEM;
        }

        @Override
        public int getViewTypeCount() {
            // Ids 0 to 43 need 44 slots, and the list requires every id returned by
            // getItemViewType to be below this count.
            return 44;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SystemViewHolder holder_system = null;
            ContentViewHolder holder_base = null;
            InViteViewHolder holderInvite = null;

            final ChatMessage currentChatMessage = mChatMessages.get(position);
            final int itemViewType = getItemViewType(position);

            // A recycled row is reused only when its stored type tag equals this row's type.
            // Otherwise a new layout and holder are built.
            if (convertView == null
                    || ((Integer) convertView.getTag(R.id.tag_key_list_item_type)).intValue() != itemViewType) {
                if (itemViewType == 0) {
                    // Live rooms use a separate system layout with a name field. Both layouts fill
                    // the same three holder fields.
                    if (isLiveChat) {
                        convertView = mInflater.inflate(R.layout.chat_item_live_system, parent, false);
                        holder_system = new SystemViewHolder();
                        holder_system.chat_time_tv = (TextView) convertView.findViewById(R.id.chat_time_tv);
                        holder_system.chat_content_tv = (TextView) convertView.findViewById(R.id.chat_content_tv);
                        holder_system.chat_nick_name = (TextView) convertView.findViewById(R.id.system_name);
                    } else {
                        convertView = mInflater.inflate(R.layout.chat_item_system, parent, false);
                        holder_system = new SystemViewHolder();
                        holder_system.chat_time_tv = (TextView) convertView.findViewById(R.id.chat_time_tv);
                        holder_system.chat_content_tv = (TextView) convertView.findViewById(R.id.chat_content_tv);
                        holder_system.chat_nick_name = (TextView) convertView.findViewById(R.id.system_name);
                    }
                } else if (itemViewType == 39) {
                    convertView = mInflater.inflate(R.layout.chat_item_invite_other, parent, false);
                    // The invite holder binds its fields through ButterKnife and is stored under
                    // the plain view tag, not under tag_key_list_item_view.
                    holderInvite = new InViteViewHolder(convertView);
                    convertView.setTag(holderInvite);
                } else if (itemViewType == 1) {
                    if (isLiveChat) {   //直播间
                        convertView = mInflater.inflate(R.layout.chat_for_live, parent, false);
                        TextViewHolder holder1 = new TextViewHolder();
                        holder_base = holder1;
                        holder1.chat_text = (TextView) convertView.findViewById(R.id.chat_from_text);
                        holder1.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                        holder1.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                        holder1.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                        holder1.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                        holder1.chat_warp_text_yinyong = (TextView) convertView.findViewById(R.id.chat_warp_text_yinyong);
                        holder1.chat_layout_yinyong = (LinearLayout) convertView.findViewById(R.id.chat_layout_yinyong);
                        holder1.chat_layout_yinyong.setVisibility(View.GONE);

                    } else {
                        convertView = mInflater.inflate(R.layout.chat_from_item_text, parent, false);
                        TextViewHolder holder1 = new TextViewHolder();
                        holder_base = holder1;
                        holder1.chat_text = (TextView) convertView.findViewById(R.id.chat_from_text);
                        holder1.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                        holder1.chat_from_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_from_warp_view);

                        holder1.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                        holder1.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                        holder1.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                        holder1.mRootView = convertView.findViewById(R.id.chat_content_layout);
                        // Progress and failure icons are preset from the message that first
                        // inflates the layout. fillMessageState sets them again on each bind,
                        // since view type 1 is in the set it handles.
                        if (currentChatMessage.getType() == 150 || currentChatMessage.getType() == 153) {
                            holder1.progress.setVisibility(View.GONE);
                            holder1.failed_img_view.setVisibility(View.GONE);
                        } else {
                            holder1.progress.setVisibility(View.VISIBLE);
                            holder1.failed_img_view.setVisibility(View.VISIBLE);
                        }
                        holder1.chat_warp_text_yinyong = (TextView) convertView.findViewById(R.id.chat_warp_text_yinyong);
                        holder1.chat_layout_yinyong = (LinearLayout) convertView.findViewById(R.id.chat_layout_yinyong);
                        // The chat_layout_yinyong block starts hidden. It is shown per message in
                        // the click section further down.
                        holder1.chat_layout_yinyong.setVisibility(View.GONE);
                    }
                } else if (itemViewType == 2) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_image, parent, false);
                    ImageViewHolder holder2 = new ImageViewHolder();
                    holder_base = holder2;
                    holder2.chat_warp_view = (FrameLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder2.chat_image = (ImageView) convertView.findViewById(R.id.chat_from_image);
                    holder2.chat_gif_image_view = (ImageView) convertView.findViewById(R.id.chat_from_gif_image);
                    holder2.img_progress = (ProgressBar) convertView.findViewById(R.id.img_progress);
                    holder2.imageProgressLayout = (LinearLayout) convertView.findViewById(R.id.img_progress_layout);

                    holder2.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder2.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder2.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder2.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder2.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 3) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_voice, parent, false);
                    VoiceViewHolder holder3 = new VoiceViewHolder();
                    holder_base = holder3;
                    holder3.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder3.chat_voice = (VoiceAnimView) convertView.findViewById(R.id.chat_from_voice);
                    holder3.progress = (ProgressBar) convertView.findViewById(R.id.progress);

                    holder3.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder3.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder3.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder3.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 4) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_location, parent, false);
                    LocationViewHolder holder4 = new LocationViewHolder();
                    holder_base = holder4;
                    holder4.chat_location = (LinearLayout) convertView.findViewById(R.id.chat_from_location);
                    holder4.chat_img_view = (ImageView) convertView.findViewById(R.id.image);
                    holder4.chat_address = (TextView) convertView.findViewById(R.id.chat_from_address);
                    holder4.chat_address.setGravity(Gravity.CENTER);
                    holder4.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder4.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder4.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder4.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder4.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 5) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_gif, parent, false);
                    GifViewHolder holder5 = new GifViewHolder();
                    holder_base = holder5;
                    holder5.chat_gif_view = (ImageView) convertView.findViewById(R.id.chat_from_gif_view);
                    holder5.progress = (ProgressBar) convertView.findViewById(R.id.progress);

                    holder5.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder5.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder5.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder5.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 6) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_video, parent, false);
                    VideoViewHolder holder6 = new VideoViewHolder();
                    holder_base = holder6;
                    holder6.chat_warp_view = (FrameLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder6.chat_thumb = (JVCideoPlayerStandardforchat) convertView.findViewById(R.id.chat_from_thumb);
                    holder6.progress = (ProgressBar) convertView.findViewById(R.id.progress);

                    holder6.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder6.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder6.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder6.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 13) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_file, parent, false);
                    FileViewHolder holder7 = new FileViewHolder();
                    holder_base = holder7;
                    holder7.chat_warp_file = (ImageView) convertView.findViewById(R.id.chat_from_file);
                    holder7.chat_file_name = (TextView) convertView.findViewById(R.id.file_name);
                    holder7.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder7.progress = (ProgressBar) convertView.findViewById(R.id.progress);

                    holder7.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder7.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder7.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder7.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder7.file_upprogress = (ChatFileUpProgressView) convertView.findViewById(R.id.file_upprogress);
                    holder7.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
                    holder7.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
                } else if (itemViewType == 41) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_contact, parent, false);
                    ContactViewHolder holder8 = new ContactViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_head = (TNineGridImageView) convertView.findViewById(R.id.chat_to_head);
                    holder8.chat_person_name = (TextView) convertView.findViewById(R.id.person_name);
                    holder8.chat_person_sex = (TextView) convertView.findViewById(R.id.person_sex);
                    holder8.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder8.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder8.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder8.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder8.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 15) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_card, parent, false);
                    CardViewHolder holder8 = new CardViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_head = (ImageView) convertView.findViewById(R.id.chat_from_head);
                    holder8.chat_person_name = (TextView) convertView.findViewById(R.id.person_name);
                    holder8.chat_person_sex = (TextView) convertView.findViewById(R.id.person_sex);
                    holder8.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder8.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder8.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder8.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder8.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 29) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_work, parent, false);
                    WorkViewHolder holder8 = new WorkViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_head = (ImageView) convertView.findViewById(R.id.chat_from_head);
                    holder8.chat_person_name = (TextView) convertView.findViewById(R.id.person_name);
                    holder8.chat_person_sex = (TextView) convertView.findViewById(R.id.person_sex);
                    holder8.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder8.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder8.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder8.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder8.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 18) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_redpacket, parent, false);
                    RedViewHolder holder9 = new RedViewHolder();
                    holder_base = holder9;
                    holder9.relativeLayout = (FrameLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder9.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder9.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder9.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder9.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder9.chat_text = (TextView) convertView.findViewById(R.id.chat_from_text);
                    holder9.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 20) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_redpacket_key, parent, false);
                    RedViewHolder holder9 = new RedViewHolder();
                    holder_base = holder9;
                    holder9.relativeLayout = (FrameLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder9.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder9.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder9.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder9.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder9.chat_text = (TextView) convertView.findViewById(R.id.chat_from_text);
                    holder9.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 27) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_call, parent, false);
                    CallViewHolder holder8 = new CallViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    holder8.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder8.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder8.chat_text = (TextView) convertView.findViewById(R.id.chat_from_text);
                    holder8.chat_img = (ImageView) convertView.findViewById(R.id.chat_from_text_img);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 31) {
                    // Web-share rows reuse the location layout with a bold, size-13 black title
                    // and a visible URL line.
                    convertView = mInflater.inflate(R.layout.chat_from_item_location, parent, false);
                    LocationViewHolder holder4 = new LocationViewHolder();
                    holder_base = holder4;
                    holder4.chat_location = (LinearLayout) convertView.findViewById(R.id.chat_from_location);
                    holder4.chat_img_view = (ImageView) convertView.findViewById(R.id.image);
                    holder4.chat_address = (TextView) convertView.findViewById(R.id.chat_from_address);
                    holder4.chat_address.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder4.chat_address.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder4.chat_address.setTextSize(13);

                    holder4.chat_link_url_view = (TextView) convertView.findViewById(R.id.chat_from_link_url);
                    holder4.chat_link_url_view.setVisibility(View.VISIBLE);
                    holder4.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder4.progress.setVisibility(View.GONE);
                    holder4.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder4.failed_img_view.setVisibility(View.GONE);
                    holder4.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder4.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder4.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 33) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_audiotranslte, parent, false);
                    TextViewHolder holder1 = new TextViewHolder();
                    holder_base = holder1;
                    holder1.chat_text = (TextView) convertView.findViewById(R.id.chat_from_text);
                    holder1.progress = (ProgressBar) convertView.findViewById(R.id.progress);

                    holder1.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder1.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder1.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder1.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder1.imageview_read.setVisibility(View.GONE);
                } else if (itemViewType == 35) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_mall_share, parent, false);
                    MallShareHolder mallShareHolder = new MallShareHolder();
                    holder_base = mallShareHolder;
                    mallShareHolder.tvMallTitle = (TextView) convertView.findViewById(R.id.tv_mall_title);
                    mallShareHolder.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_warp_view);
                    mallShareHolder.tv_mall_from = (TextView) convertView.findViewById(R.id.tv_mall_from);
                    mallShareHolder.tvMallPrice = (TextView) convertView.findViewById(R.id.tv_price);
                    mallShareHolder.imgMall = (ImageView) convertView.findViewById(R.id.img_mall_share);
                    mallShareHolder.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    mallShareHolder.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    mallShareHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    mallShareHolder.imageview_read.setVisibility(View.GONE);
                } else if (itemViewType == 37) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_news_share, parent, false);
                    NewsShareHolder newsShareHolder = new NewsShareHolder();
                    holder_base = newsShareHolder;
                    newsShareHolder.tvNewsTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
                    newsShareHolder.tv_news_from = (TextView) convertView.findViewById(R.id.tv_news_from);
                    newsShareHolder.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_warp_view);
                    newsShareHolder.tvNewsContent = (TextView) convertView.findViewById(R.id.tv_news_content);
                    newsShareHolder.imgNewsContent = (ImageView) convertView.findViewById(R.id.img_news_content);
                    newsShareHolder.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    newsShareHolder.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    newsShareHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    newsShareHolder.imageview_read.setVisibility(View.GONE);
                } else if (itemViewType == 43) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_merge_foward, parent, false);
                    MergeForwardHolder mfHolder = new MergeForwardHolder();
                    holder_base = mfHolder;
                    mfHolder.tv_record_from = (TextView) convertView.findViewById(R.id.tv_record_from);
                    mfHolder.tv_record_content = (TextView) convertView.findViewById(R.id.tv_record_content);
                    mfHolder.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_warp_view);
                    mfHolder.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    mfHolder.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    mfHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    mfHolder.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    mfHolder.failed_img_view.setVisibility(View.GONE);
                    mfHolder.imageview_read.setVisibility(View.GONE);
                } else if (itemViewType == 28) {
                    // Received call rows have no progress or failure views. View type 28 is
                    // outside the set fillMessageState handles, so those fields are not needed.
                    convertView = mInflater.inflate(R.layout.chat_to_item_call, parent, false);
                    CallViewHolder holder8 = new CallViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder8.chat_text = (TextView) convertView.findViewById(R.id.chat_to_text);
                    holder8.chat_img = (ImageView) convertView.findViewById(R.id.chat_to_text_img);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 7) {
                    if (isLiveChat) {   //直播间
                        convertView = mInflater.inflate(R.layout.chat_for_live, parent, false);
                        TextViewHolder holder1 = new TextViewHolder();
                        holder_base = holder1;
                        holder1.chat_text = (TextView) convertView.findViewById(R.id.chat_from_text);
                        holder1.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                        holder1.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                        holder1.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                        holder1.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                        holder1.chat_warp_text_yinyong = (TextView) convertView.findViewById(R.id.chat_warp_text_yinyong);
                        holder1.chat_layout_yinyong = (LinearLayout) convertView.findViewById(R.id.chat_layout_yinyong);
                        holder1.chat_layout_yinyong.setVisibility(View.GONE);
                    } else {
                        convertView = mInflater.inflate(R.layout.chat_to_item_text, parent, false);
                        TextViewHolder holder1 = new TextViewHolder();
                        holder_base = holder1;
                        holder1.chat_to_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_to_warp_view);
                        holder1.chat_to_me_layout = (LinearLayout) convertView.findViewById(R.id.chat_to_me_layout);
                        holder1.chat_text_img = (ImageView) convertView.findViewById(R.id.chat_to_text_voice);
                        holder1.chat_text_lang = (TextView) convertView.findViewById(R.id.chat_to_text_lang);

                        holder1.tv_trans_before = (TextView) convertView.findViewById(R.id.tv_trans_before);
                        holder1.tv_trans_after = (TextView) convertView.findViewById(R.id.tv_trans_after);

                        holder1.chat_text = (TextView) convertView.findViewById(R.id.chat_to_text);
                        holder1.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                        holder1.tv_time_count_down = (TextView) convertView.findViewById(R.id.tv_time_count_down);

                        holder1.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                        holder1.mRootView = convertView.findViewById(R.id.chat_content_layout);

                        holder1.ll_clang = (LinearLayout) convertView.findViewById(R.id.ll_clang);

                        holder1.chat_warp_text_yinyong = (TextView) convertView.findViewById(R.id.chat_warp_text_yinyong);
                        holder1.chat_layout_yinyong = (LinearLayout) convertView.findViewById(R.id.chat_layout_yinyong);
                        holder1.chat_layout_yinyong.setVisibility(View.GONE);
                    }

                } else if (itemViewType == 8) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_image, parent, false);
                    ImageViewHolder holder2 = new ImageViewHolder();
                    holder_base = holder2;
                    holder2.chat_warp_view = (FrameLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder2.chat_image = (ImageView) convertView.findViewById(R.id.chat_to_image);
                    holder2.chat_gif_image_view = (ImageView) convertView.findViewById(R.id.chat_to_gif_image);
                    holder2.img_progress = (ProgressBar) convertView.findViewById(R.id.img_progress);
                    holder2.imageProgressLayout = (LinearLayout) convertView.findViewById(R.id.img_progress_layout);
                    holder2.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder2.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder2.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                } else if (itemViewType == 9) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_voice, parent, false);
                    VoiceViewHolder holder3 = new VoiceViewHolder();
                    holder_base = holder3;
                    holder3.progress = (ProgressBar) convertView.findViewById(R.id.progress);

                    holder3.translateLayout = (LinearLayout) convertView.findViewById(R.id.translate_layout);
                    holder3.voicelanglayout = (LinearLayout) convertView.findViewById(R.id.chat_to_me_voice_layout);
                    holder3.voicelangtext = (TextView) convertView.findViewById(R.id.chat_to_voice_lang);
                    holder3.voicelangimg = (ImageView) convertView.findViewById(R.id.chat_to_voice_img);

                    holder3.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder3.chat_to_warp_view_translate = (LinearLayout) convertView.findViewById(R.id.chat_to_warp_view_translate);

                    holder3.ll_clang = (LinearLayout) convertView.findViewById(R.id.ll_clang);

                    holder3.tv_trans_before = (TextView) convertView.findViewById(R.id.tv_trans_before);
                    holder3.tv_trans_after = (TextView) convertView.findViewById(R.id.tv_trans_after);

                    holder3.chat_voice = (VoiceAnimView) convertView.findViewById(R.id.chat_to_voice);
                    holder3.chat_to_voice_translate = (VoiceAnimView) convertView.findViewById(R.id.chat_to_voice_translate);

                    holder3.voice_progress = (ProgressBar) convertView.findViewById(R.id.voice_progress);
                    holder3.unread_img_view = (ImageView) convertView.findViewById(R.id.unread_img_view);
                    holder3.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder3.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder3.voicehostlangtext = (TextView) convertView.findViewById(R.id.chat_to_voice_hostlang);
                    holder3.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 10) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_location, parent, false);
                    LocationViewHolder holder4 = new LocationViewHolder();
                    holder_base = holder4;
                    holder4.chat_location = (LinearLayout) convertView.findViewById(R.id.chat_to_location);
                    holder4.chat_img_view = (ImageView) convertView.findViewById(R.id.image);
                    holder4.chat_address = (TextView) convertView.findViewById(R.id.chat_to_address);
                    holder4.chat_address.setGravity(Gravity.CENTER);
                    holder4.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder4.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder4.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                } else if (itemViewType == 11) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_gif, parent, false);
                    GifViewHolder holder5 = new GifViewHolder();
                    holder_base = holder5;
                    holder5.chat_gif_view = (ImageView) convertView.findViewById(R.id.chat_to_gif_view);
                    holder5.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder5.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder5.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                } else if (itemViewType == 12) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_video, parent, false);
                    VideoViewHolder holder6 = new VideoViewHolder();
                    holder_base = holder6;
                    holder6.chat_warp_view = (FrameLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder6.chat_thumb = (JVCideoPlayerStandardforchat) convertView.findViewById(R.id.chat_to_thumb);
                    holder6.video_progress = (ProgressBar) convertView.findViewById(R.id.video_progress);
                    holder6.unread_img_view = (ImageView) convertView.findViewById(R.id.unread_img_view);
                    holder6.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder6.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder6.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 14) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_file, parent, false);
                    FileViewHolder holder7 = new FileViewHolder();
                    holder_base = holder7;
                    holder7.chat_warp_file = (ImageView) convertView.findViewById(R.id.chat_to_file);
                    holder7.chat_file_name = (TextView) convertView.findViewById(R.id.file_name);
                    holder7.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder7.file_progress = (ProgressBar) convertView.findViewById(R.id.file_progress);
                    holder7.unread_img_view = (ImageView) convertView.findViewById(R.id.unread_img_view);
                    holder7.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder7.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder7.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 40) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_contact, parent, false);
                    ContactViewHolder holder8 = new ContactViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_head = (TNineGridImageView) convertView.findViewById(R.id.chat_to_head);
                    holder8.chat_person_name = (TextView) convertView.findViewById(R.id.person_name);
                    holder8.chat_person_sex = (TextView) convertView.findViewById(R.id.person_sex);
                    holder8.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder8.card_progress = (ProgressBar) convertView.findViewById(R.id.card_progress);
                    holder8.unread_img_view = (ImageView) convertView.findViewById(R.id.unread_img_view);
                    holder8.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);

                    holder8.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 16) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_card, parent, false);
                    CardViewHolder holder8 = new CardViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_head = (ImageView) convertView.findViewById(R.id.chat_to_head);
                    holder8.chat_person_name = (TextView) convertView.findViewById(R.id.person_name);
                    holder8.chat_person_sex = (TextView) convertView.findViewById(R.id.person_sex);
                    holder8.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder8.card_progress = (ProgressBar) convertView.findViewById(R.id.card_progress);
                    holder8.unread_img_view = (ImageView) convertView.findViewById(R.id.unread_img_view);
                    holder8.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder8.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 30) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_work, parent, false);
                    WorkViewHolder holder8 = new WorkViewHolder();
                    holder_base = holder8;
                    holder8.chat_warp_head = (ImageView) convertView.findViewById(R.id.chat_to_head);
                    holder8.chat_person_name = (TextView) convertView.findViewById(R.id.person_name);
                    holder8.chat_person_sex = (TextView) convertView.findViewById(R.id.person_sex);
                    holder8.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder8.card_progress = (ProgressBar) convertView.findViewById(R.id.card_progress);
                    holder8.unread_img_view = (ImageView) convertView.findViewById(R.id.unread_img_view);
                    holder8.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder8.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder8.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 17) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_redpacket, parent, false);
                    RedViewHolder holder9 = new RedViewHolder();
                    holder_base = holder9;
                    holder9.chat_warp_head = (ImageView) convertView.findViewById(R.id.chat_to_head);
                    holder9.relativeLayout = (FrameLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder9.chat_text = (TextView) convertView.findViewById(R.id.chat_to_text);
                    holder9.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder9.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder9.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                } else if (itemViewType == 19) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_redpacket_key, parent, false);
                    RedViewHolder holder9 = new RedViewHolder();
                    holder_base = holder9;
                    holder9.chat_warp_head = (ImageView) convertView.findViewById(R.id.chat_to_head);
                    holder9.relativeLayout = (FrameLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    holder9.chat_text = (TextView) convertView.findViewById(R.id.chat_to_text);
                    holder9.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder9.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder9.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                } else if (itemViewType == 24) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_text_img, parent, false);
                    TextImgViewHolder textImgViewHolder = new TextImgViewHolder();
                    holder_base = textImgViewHolder;
                    textImgViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.chat_to_title);
                    textImgViewHolder.tvText = (TextView) convertView.findViewById(R.id.chat_to_text);
                    textImgViewHolder.ivImg = (ImageView) convertView.findViewById(R.id.chat_to_img);
                    textImgViewHolder.llRootView = (LinearLayout) convertView.findViewById(R.id.chat_to_warp_view);
                    textImgViewHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 26) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_text_img_many, parent, false);
                    TextImgManyHolder textImgViewHolder = new TextImgManyHolder();
                    holder_base = textImgViewHolder;
                    textImgViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.chat_to_title);
                    textImgViewHolder.llRootView = (RelativeLayout) convertView.findViewById(R.id.item_chat_img_many);
                    textImgViewHolder.listView = (MyListView) convertView.findViewById(R.id.chat_item_content);
                    textImgViewHolder.ivImg = (ImageView) convertView.findViewById(R.id.chat_to_img);
                    textImgViewHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 23) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_text_img, parent, false);
                    TextImgViewHolder textImgViewHolder = new TextImgViewHolder();
                    holder_base = textImgViewHolder;
                    textImgViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.chat_from_title);
                    textImgViewHolder.tvText = (TextView) convertView.findViewById(R.id.chat_from_text);
                    textImgViewHolder.ivImg = (ImageView) convertView.findViewById(R.id.chat_from_img);
                    textImgViewHolder.llRootView = (LinearLayout) convertView.findViewById(R.id.chat_from_warp_view);
                    textImgViewHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 25) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_text_img_many, parent, false);
                    TextImgManyHolder textImgViewHolder = new TextImgManyHolder();
                    holder_base = textImgViewHolder;
                    textImgViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.chat_to_title);
                    textImgViewHolder.llRootView = (RelativeLayout) convertView.findViewById(R.id.item_chat_img_many);
                    textImgViewHolder.listView = (MyListView) convertView.findViewById(R.id.chat_item_content);
                    textImgViewHolder.ivImg = (ImageView) convertView.findViewById(R.id.chat_to_img);
                    textImgViewHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 21) {
                    convertView = mInflater.inflate(R.layout.chat_from_item_location, parent, false);
                    LocationViewHolder holder4 = new LocationViewHolder();
                    holder_base = holder4;
                    holder4.chat_location = (LinearLayout) convertView.findViewById(R.id.chat_from_location);
                    holder4.chat_img_view = (ImageView) convertView.findViewById(R.id.image);
                    holder4.chat_address = (TextView) convertView.findViewById(R.id.chat_from_address);
                    holder4.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    holder4.progress.setVisibility(View.GONE);
                    holder4.failed_img_view = (ImageView) convertView.findViewById(R.id.failed_img_view);
                    holder4.progress.setVisibility(View.GONE);
                    holder4.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder4.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder4.mRootView = convertView.findViewById(R.id.chat_content_layout);
                } else if (itemViewType == 22) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_location, parent, false);
                    LocationViewHolder holder4 = new LocationViewHolder();
                    holder_base = holder4;
                    holder4.chat_location = (LinearLayout) convertView.findViewById(R.id.chat_to_location);
                    holder4.chat_img_view = (ImageView) convertView.findViewById(R.id.image);
                    holder4.chat_address = (TextView) convertView.findViewById(R.id.chat_to_address);

                    holder4.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder4.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder4.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                } else if (itemViewType == 32) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_location, parent, false);
                    LocationViewHolder holder4 = new LocationViewHolder();
                    holder_base = holder4;
                    holder4.chat_location = (LinearLayout) convertView.findViewById(R.id.chat_to_location);
                    holder4.chat_img_view = (ImageView) convertView.findViewById(R.id.image);
                    holder4.chat_address = (TextView) convertView.findViewById(R.id.chat_to_address);
                    holder4.chat_address.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder4.chat_address.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder4.chat_address.setTextSize(13);
                    holder4.chat_link_url_view = (TextView) convertView.findViewById(R.id.chat_from_link_url);
                    holder4.chat_link_url_view.setVisibility(View.VISIBLE);

                    holder4.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder4.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder4.imageview_read.setVisibility(View.GONE);
                    holder4.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                } else if (itemViewType == 34) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_audiotranslate, parent, false);
                    TextViewHolder holder1 = new TextViewHolder();
                    holder_base = holder1;
                    holder1.chat_to_me_layout = (LinearLayout) convertView.findViewById(R.id.chat_to_me_layout);
                    holder1.chat_text_img = (ImageView) convertView.findViewById(R.id.chat_to_text_voice);
                    holder1.chat_text_lang = (TextView) convertView.findViewById(R.id.chat_to_text_lang);
                    holder1.chat_text = (TextView) convertView.findViewById(R.id.chat_to_text);
                    holder1.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    holder1.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    holder1.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder1.chat_download_progressbar = (ProgressBar) convertView.findViewById(R.id.img_download_progress);
                    holder1.imageview_read.setVisibility(View.GONE);
                } else if (itemViewType == 36) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_mall_share, parent, false);
                    MallShareHolder mallShareHolder = new MallShareHolder();
                    holder_base = mallShareHolder;
                    mallShareHolder.tvMallTitle = (TextView) convertView.findViewById(R.id.tv_mall_title);
                    mallShareHolder.tv_mall_from = (TextView) convertView.findViewById(R.id.tv_mall_from);
                    mallShareHolder.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_warp_view);
                    mallShareHolder.tvMallPrice = (TextView) convertView.findViewById(R.id.tv_price);
                    mallShareHolder.imgMall = (ImageView) convertView.findViewById(R.id.img_mall_share);
                    mallShareHolder.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    mallShareHolder.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    mallShareHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    mallShareHolder.imageview_read.setVisibility(View.GONE);
                } else if (itemViewType == 38) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_news_share, parent, false);
                    NewsShareHolder newsShareHolder = new NewsShareHolder();
                    holder_base = newsShareHolder;
                    newsShareHolder.tvNewsTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
                    newsShareHolder.tv_news_from = (TextView) convertView.findViewById(R.id.tv_news_from);
                    newsShareHolder.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_warp_view);
                    newsShareHolder.tvNewsContent = (TextView) convertView.findViewById(R.id.tv_news_content);
                    newsShareHolder.imgNewsContent = (ImageView) convertView.findViewById(R.id.img_news_content);
                    newsShareHolder.imageview_read = (TextView) convertView.findViewById(R.id.imageview_read);
                    newsShareHolder.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    newsShareHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    newsShareHolder.imageview_read.setVisibility(View.GONE);
                } else if (itemViewType == 42) {
                    convertView = mInflater.inflate(R.layout.chat_to_item_merge_foward, parent, false);
                    MergeForwardHolder mfHolder = new MergeForwardHolder();
                    holder_base = mfHolder;
                    mfHolder.tv_record_from = (TextView) convertView.findViewById(R.id.tv_record_from);
                    mfHolder.tv_record_content = (TextView) convertView.findViewById(R.id.tv_record_content);
                    mfHolder.chat_warp_view = (LinearLayout) convertView.findViewById(R.id.chat_warp_view);
                    mfHolder.flStateclick = (FrameLayout) convertView.findViewById(R.id.fl_chatmessage_state);
                    mfHolder.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    mfHolder.flStateclick.setVisibility(View.GONE);
                }

                // The type tag written here is what the reuse test above compares.
                convertView.setTag(R.id.tag_key_list_item_type, Integer.valueOf(itemViewType));
                if (holder_system != null) {
                    convertView.setTag(R.id.tag_key_list_item_view, holder_system);
                } else if (holder_base != null) {
                    // Fields common to all content layouts are looked up once per inflated view.
                    holder_base.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                    holder_base.chat_head_iv = (TNineGridImageView) convertView.findViewById(R.id.chat_head_iv);
                    holder_base.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
                    holder_base.mRootView = convertView.findViewById(R.id.chat_content_layout);
                    holder_base.deleteChecBox = (CheckBox) convertView.findViewById(R.id.delete_check_box);
                    holder_base.tv_count_down_time = (TextView) convertView.findViewById(R.id.tv_count_down_time);
                    if (holder_base.tv_count_down_time != null) {
                        if (currentChatMessage.isSecret()) {
                            holder_base.tv_count_down_time.setVisibility(View.GONE);
                        } else {
                            holder_base.tv_count_down_time.setVisibility(View.GONE);
                        }
                    }
                    //群聊时按设置显示昵称

                    if (is_group) {
                        Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, mToUserId);

                        if (friend != null && friend.getIsShowNickName() == 0) {
                            holder_base.nick_name.setVisibility(View.VISIBLE);
                        } else {
                            holder_base.nick_name.setVisibility(View.GONE);
                        }
                    } else {
                        holder_base.nick_name.setVisibility(View.GONE);
                    }
                    convertView.setTag(R.id.tag_key_list_item_view, holder_base);
                    if (isHideRead && holder_base.imageview_read != null) {
                        holder_base.imageview_read.setVisibility(View.GONE);
                    }
                }

                // Font resizing runs once per inflated view. Reused rows keep the sizes applied
                // then.
                TFontSizeUtil.onReSizeFontSizeWithView(convertView);
            } else {
                if (itemViewType == 0) {
                    holder_system = (SystemViewHolder) convertView.getTag(R.id.tag_key_list_item_view);
                } else if (itemViewType == 39) {
                    holderInvite = (InViteViewHolder) convertView.getTag();
                } else {
                    // Reused text rows hide the chat_layout_yinyong block left by the row they
                    // showed before.
                    holder_base = (ContentViewHolder) convertView.getTag(R.id.tag_key_list_item_view);
                    if (holder_base instanceof TextViewHolder) {
                        TextViewHolder textViewHolder = (TextViewHolder) holder_base;
                        if (textViewHolder.chat_layout_yinyong != null)
                            textViewHolder.chat_layout_yinyong.setVisibility(View.GONE);
                    }
                }
            }

            //加密的消息 解密
            if (currentChatMessage.getIsEncrypt() == 1) {
                // Encrypted content is decrypted in place on the message object. A failure is
                // printed and leaves the content as it was.
                try {
                    String encryptText = DES.decryptDES(currentChatMessage.getContent(), "YOUR_DES_KEY");
                    currentChatMessage.setContent(encryptText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 发送已读回执
            if (currentChatMessage.isMySend() == false && !currentChatMessage.isSendRead() && (currentChatMessage.getType() == 1 || currentChatMessage.getType() == 2 || currentChatMessage.getType() == 4 || currentChatMessage.getType() == 5 || currentChatMessage.getType() == 28 || currentChatMessage.getType() == 30 || currentChatMessage.getType() == 50)) {
                // Received rows of these types (text, image, location, gif, red packet, voice
                // translation, web share) send their read receipt just by being drawn. Voice,
                // video, file, contact, card and work rows wait for a tap.
                sendReadMessage(currentChatMessage);
            }

            //最少超过15分钟才显示，不够15分钟的就为false，不显示 转换时间（年月日小时分钟）
            boolean isShowTime = true;
            // A time label shows above the first row, and wherever the gap to the previous row is
            // at least 15 minutes. Timestamps may be in seconds or in milliseconds, so the
            // threshold is 900 or 900,000 to match. Example in seconds: 1,000 then 1,950 gives 950
            // ≥ 900, so the label shows.
            if (position >= 1) {
                long lastTime = mChatMessages.get(position - 1).getTimeSend();
                long nowTime = currentChatMessage.getTimeSend();
                long fifteenMinutes = TimeUtils.timeSendIsSecond(nowTime) ? 15 * 60 : 15 * 60 * 1000;
                if (nowTime - lastTime >= fifteenMinutes) {
                    isShowTime = true;
                } else {
                    isShowTime = false;
                }
            }
            if (itemViewType == 0) {//系统消息
                // System rows format their time as MM-dd HH:mm, multiplying second timestamps by
                // 1000 first.
                String time = XfileUtils.fromatTime(TimeUtils.timeSendIsSecond(currentChatMessage.getTimeSend()) ? currentChatMessage.getTimeSend() * 1000l : currentChatMessage.getTimeSend(), "MM-dd HH:mm");
                String content = currentChatMessage.getContent();

                // Recall notices for the user's own messages, with init type 1, get a tappable
                // re-edit link through setBackMessage.
                if (currentChatMessage.getInitType() == 1 && currentChatMessage.getType() == XmppMessage.TYPE_202_MSG_RECALL_MY && currentChatMessage.getFromUserId().equals(MyApplication.getInstance().getLoginUserId())) {
                    //自己撤回的消息
                    setBackMessage(holder_system, currentChatMessage);
                } else {
                    if (isLiveChat) {
                        holder_system.chat_nick_name.setText(InternationalizationHelper.getString("A03_05_L031"));
                        holder_system.chat_content_tv.setText(currentChatMessage.getContent());
                    } else {
                        // Outside live rooms the time is appended in brackets when the 15-minute
                        // rule above allows it.
                        if (isShowTime) {
                            holder_system.chat_content_tv.setText(content + "(" + time + ")");
                        } else {
                            holder_system.chat_content_tv.setText(content);
                        }
                    }
                }

            } else if (itemViewType == 39) {
                if (holderInvite != null) {
                    holderInvite.tvInvite.setText(InternationalizationHelper.getString("A02_05_L132"));
                    holderInvite.tvJoin.setText(InternationalizationHelper.getString("A02_05_L130"));
                    // The invite text is split on a localized separator, and only the part after
                    // the last separator is shown. It is HTML-escaped before being wrapped with
                    // the grey font tag, so markup in a name shows as text.
                    String[] names = currentChatMessage.getContent().split(InternationalizationHelper.getString("A02_02_L005"));
                    String newName = "";
                    if (names.length > 0) {
                        newName = names[names.length - 1];
                    } else {
                        newName = "";
                    }
                    Spanned str = Html.fromHtml(TextUtils.htmlEncode(newName) + "  <font color='#A3A3AB'>" + InternationalizationHelper.getString("A02_05_L130") + "</font>");
                    holderInvite.tvName.setText(str);
                }

            } else {
                // Checkbox visibility and state come from multi-select mode and positionList on
                // every bind, so recycled rows show the right selection.
                if (isShowDeleteBox) {
                    holder_base.deleteChecBox.setVisibility(View.VISIBLE);
                } else {
                    holder_base.deleteChecBox.setVisibility(View.GONE);
                }
                holder_base.deleteChecBox.setChecked(isSelectedPosition(currentChatMessage));
                holder_base.deleteChecBox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击时更新选中状态
                        if (isSelectedPosition(currentChatMessage)) {
                            removeSelectedPosition(currentChatMessage);
                        } else {
                            // Before a message joins the selection its avatar URL is filled in:
                            // own messages from the login user, group messages from the room
                            // member table when it has an entry, and one-to-one messages from the
                            // friend record.
                            String userId = currentChatMessage.getFromUserId();
                            if (currentChatMessage.getFromUserId().equals(mLoginUserId)) {
                                currentChatMessage.setAvatar(MyApplication.getInstance().getLoginUser().getAvatarUrl());
                            } else {
                                if (is_group) {
                                    if (RoomMemberDao.getInstance().getRoomMember(mToUserId, userId) != null && !TextUtils.isEmpty(RoomMemberDao.getInstance().getRoomMember(mToUserId, userId).getAvatarUrl())) {
                                        currentChatMessage.setAvatar(RoomMemberDao.getInstance().getRoomMember(mToUserId, userId).getAvatarUrl());
                                    }
                                } else {
                                    currentChatMessage.setAvatar(FriendDao.getInstance().getFriend(mLoginUserId, mToUserId).getAvatarUrl());
                                }
                            }
                            addSelectedPosition(currentChatMessage);
                        }
                    }
                });

                if (isShowTime) {
                    holder_base.time_tv.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(String.valueOf(currentChatMessage.getTimeSend()))) {
                        holder_base.time_tv.setVisibility(View.GONE);
                    } else {
                        holder_base.time_tv.setText(TimeUtils.sk_time_long_to_chat_time_str(currentChatMessage.getTimeSend()));
                    }
                } else {
                    holder_base.time_tv.setVisibility(View.GONE);
                }


                // State views are drawn for view ids below 23 and for 31, 40 and 41. The
                // image-text, call, work, received web-share, translation-text, share and forward
                // rows skip it.
                if (itemViewType < 23 || itemViewType == 31 || itemViewType == 41 || itemViewType == 40) {
                    fillMessageState(position, currentChatMessage, holder_base);
                }
                // News and mall content must parse to ShareData, and mContext must be an Activity
                // for the image helper.
                if (itemViewType == 37 || itemViewType == 38) {
                    final ShareData shareData = JSON.parseObject(currentChatMessage.getContent(), ShareData.class);
                    GlideHelper glideHelper = new GlideHelper();
                    Activity activity = (Activity) mContext;
                    final NewsShareHolder newsShareHolder = (NewsShareHolder) holder_base;
                    glideHelper.loadImgNoPlace(activity, shareData.getImg(), newsShareHolder.imgNewsContent);
                    newsShareHolder.tv_news_from.setText(InternationalizationHelper.getString(R.string.app_name) + InternationalizationHelper.getString("A04_01_L49"));
                    newsShareHolder.tvNewsTitle.setText(shareData.getTitle());
                    newsShareHolder.tvNewsContent.setText(shareData.getSubtitle());
                    newsShareHolder.chat_warp_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The share's param opens the news page through easyFragment, which
                            // must have been set.
                            TOpenWebFragment.startNoUrl(easyFragment, "my_news", shareData.getParam());
                        }
                    });

                    newsShareHolder.chat_warp_view.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            chatLongClick(currentChatMessage, newsShareHolder.chat_warp_view, position);
                            // Returning false lets the view's own long-press handling continue
                            // after the popup opens.
                            return false;
                        }
                    });
                }

                if (itemViewType == 35 || itemViewType == 36) {
                    final ShareData shareData = JSON.parseObject(currentChatMessage.getContent(), ShareData.class);
                    GlideHelper glideHelper = new GlideHelper();
                    Activity activity = (Activity) mContext;
                    final MallShareHolder mallShareHolder = (MallShareHolder) holder_base;
                    glideHelper.loadImgNoPlace(activity, shareData.getImg(), mallShareHolder.imgMall);
                    mallShareHolder.tv_mall_from.setText(InternationalizationHelper.getString(R.string.app_name) + InternationalizationHelper.getString("A04_01_L49"));
                    mallShareHolder.tvMallTitle.setText(shareData.getTitle());
                    mallShareHolder.chat_warp_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Mall pages open only when isBindPhone passes for the fragment
                            // manager.
                            if(AppUtil.isBindPhone(easyFragment.getFragmentManager())){
                                TOpenWebFragment.startNoUrl(easyFragment, "my_mall", shareData.getParam());
                            }

                        }
                    });
                    mallShareHolder.chat_warp_view.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            chatLongClick(currentChatMessage, mallShareHolder.chat_warp_view, position);
                            return false;
                        }
                    });
                }

                // These view ids are the sent-by-me layouts that show the login user's avatar.
                // Every other row shows the sender's avatar.
                if (itemViewType >= 1 && itemViewType <= 6 ||
                        itemViewType == 13 || itemViewType == 15 || itemViewType == 41) {
                    // Login id "10000" draws the im_notice drawable instead of a fetched avatar.
                    if (mLoginUserId.equals("10000")) {

                        holder_base.chat_head_iv.setClickable(true);
                        AvatarHelper.getInstance().displaySingleAvatarUrl("", String.valueOf(R.drawable.im_notice), holder_base.chat_head_iv);
                    } else {
                        holder_base.chat_head_iv.setClickable(true);
                        User loginUser = MyApplication.getInstance().getLoginUser();
                        if (loginUser != null) {
                            AvatarHelper.getInstance().displaySingleAvatarUrl(loginUser.getUserId(), loginUser.getAvatarUrl(), holder_base.chat_head_iv);
                        }
                    }
                    final ContentViewHolder myHolder = holder_base;
                    holder_base.chat_head_iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMessageEventListener.onMyAvatarClick(myHolder.chat_head_iv);
                        }
                    });
                    // 发送失败时点击重发
                    holder_base.failed_img_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only a failed message (state 2) is resent. Taps in any other state
                            // do nothing.
                            if (currentChatMessage.getMessageState() == 2) {
                                resendMessage(currentChatMessage);
                            }
                        }
                    });

                } else {
                    final String userId = currentChatMessage.getFromUserId();
                    String fromBigUrl = "";
                    // In groups the sender's avatar URL comes from the friend record first and
                    // then from the room member table. One-to-one rows keep fromBigUrl empty and
                    // pass mToUserId as the user id.
                    if (is_group) {
                        Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, userId);
                        if (friend != null) {
                            if (!TextUtils.isEmpty(friend.getAvatarUrl())) {
                                fromBigUrl = friend.getAvatarUrl();
                            }
                        } else {
                            if (RoomMemberDao.getInstance().getRoomMember(mToUserId, userId) != null && !TextUtils.isEmpty(RoomMemberDao.getInstance().getRoomMember(mToUserId, userId).getAvatarUrl())) {
                                fromBigUrl = RoomMemberDao.getInstance().getRoomMember(mToUserId, userId).getAvatarUrl();
                            }
                        }
                    }

                    if (userId.equals("10000")) {//等于这个就是系统
                        holder_base.chat_head_iv.setClickable(true);
                        AvatarHelper.getInstance().displaySingleAvatarUrl("", String.valueOf(R.drawable.im_notice), holder_base.chat_head_iv);
                    } else {
                        // When chatting with oneself the avatar is the login user's and cannot be
                        // clicked.
                        if (mLoginUserId.equals(mToUserId)) {//跟自己聊天 头像不能点击
                            holder_base.chat_head_iv.setClickable(false);
                            AvatarHelper.getInstance().displaySingleAvatarUrl(MyApplication.getInstance().getLoginUserId(), MyApplication.getInstance().getLoginUser().getAvatarUrl(), holder_base.chat_head_iv);
                        } else {
                            holder_base.chat_head_iv.setClickable(true);
                            AvatarHelper.getInstance().displaySingleAvatarUrl(mToUserId, fromBigUrl, holder_base.chat_head_iv);
                        }
                    }
                    final ContentViewHolder friendHolder = holder_base;
                    holder_base.chat_head_iv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMessageEventListener.onFriendAvatarClick(friendHolder.chat_head_iv, userId);
                        }
                    });

                    holder_base.chat_head_iv.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The long press reads the message from the list by position at the
                            // moment of the press, not the one captured at bind time.
                            mMessageEventListener.LongAvatarClick(mChatMessages.get(position));
                            return true;
                        }
                    });
                }

                // 群聊显示昵称
                if (is_group) {
                    if (isLiveChat) {
                        holder_base.nick_name.setText(currentChatMessage.getFromUserName() + ":");
                    } else {
                        // userNickName starts as the login id because it is first used as the
                        // owner key of the friend lookups below.
                        String userNickName = MyApplication.getInstance().getLoginUserId();
                        if (currentChatMessage.isMySend()) {
                            // 这个昵称是查询的自己显示在这个房间的昵称，不是自己的昵称
                            Friend friend = FriendDao.getInstance().getFriend(userNickName, mToUserId);
                            if (friend != null) {
                                userNickName = friend.getRoomMyNickName();
                                holder_base.nick_name.setText(userNickName);
                            }
                        } else {
                            // Other members show the remark name from the friend record when set,
                            // otherwise the name carried in the message.
                            Friend friend = FriendDao.getInstance().getFriend(userNickName, currentChatMessage.getFromUserId());
                            if (friend == null) {
                                userNickName = currentChatMessage.getFromUserName();
                                holder_base.nick_name.setText(userNickName);
                            } else {
                                String reMarkName = friend.getRemarkName();
                                if (!TextUtils.isEmpty(reMarkName)) {
                                    userNickName = reMarkName;
                                    holder_base.nick_name.setText(userNickName);
                                } else {
                                    userNickName = currentChatMessage.getFromUserName();
                                    holder_base.nick_name.setText(userNickName);
                                }
                            }
                        }
                    }

                    // Own group messages hide the nickname, except in live rooms.
                    if (currentChatMessage.isMySend()) {
                        holder_base.nick_name.setVisibility(View.GONE);
                    } else {
                        holder_base.nick_name.setVisibility(View.VISIBLE);
                    }
                    if (isLiveChat) {
                        holder_base.nick_name.setVisibility(View.VISIBLE);
                    }

                    holder_base.nick_name.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMessageEventListener.onNickNameClick(currentChatMessage.getFromUserId());
                        }
                    });
                } else {
                    // 单聊显示备注名，没有备注名显示昵称
                    if (currentChatMessage.getFromUserId() == null) {
                        // A message with no sender id gets no row view; getView returns null for
                        // it.
                        return null;
                    }

                    if (currentChatMessage.getFromUserId().equals(mLoginUserId)) {
                        if (TextUtils.isEmpty(mRoomNickName)) {
                            holder_base.nick_name.setText(mLoginNickName);
                        } else {
                            holder_base.nick_name.setText(mRoomNickName);
                        }
                    } else {
                        Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, currentChatMessage.getFromUserId());
                        if (friend == null) {
                            holder_base.nick_name.setText(currentChatMessage.getFromUserName());
                        } else {
                            holder_base.nick_name
                                    .setText((friend.getRemarkName() != null) ? friend.getRemarkName() : friend.getNickName());
                        }
                    }
                }
                View contentView = null;
                // Content is bound by message type. Each case casts holder_base to the holder its
                // view type built, and sets contentView for the long-press popup where the type
                // has one.
                switch (currentChatMessage.getType()) {
                    // 普通文本消息
                    case 1:
                    case 150: {
                        // Special characters are replaced and newlines turned into CRLF before
                        // HtmlUtils builds the spanned text.
                        CharSequence sequence = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(currentChatMessage.getContent()).replaceAll("\n", "\r\n"), true);
                        TextViewHolder textHolder = (TextViewHolder) holder_base;
                        textHolder.chat_text.setText(sequence);
                        dealTranslate(textHolder, currentChatMessage, position);
                        // Received layouts have chat_to_warp_view and sent ones
                        // chat_from_warp_view.
                        contentView = textHolder.chat_to_warp_view != null ? textHolder.chat_to_warp_view : textHolder.chat_from_warp_view;
                        // Non-burn one-to-one text is set back to full opacity, because views are
                        // recycled.
                        if (!is_group && currentChatMessage.getIsReadDel() != 1) {
                            textHolder.chat_text.setAlpha(1.0F);
                        }
                        break;
                    }
                    // 语音翻译消息
                    case 30: {
                        // Translation text rows show the original text and, when a target text
                        // exists, the translated line, with the voice icon hidden.
                        TextViewHolder translateHolder = (TextViewHolder) holder_base;
                        translateHolder.chat_text.setText(currentChatMessage.getOriginalText());
                        TextView lang = translateHolder.chat_text_lang;
                        LinearLayout translateLayout = translateHolder.chat_to_me_layout;
                        ImageView img = translateHolder.chat_text_img;
                        ProgressBar chat_download_progressbar = translateHolder.chat_download_progressbar;
                        if (translateLayout != null) {
                            if (!TextUtils.isEmpty(currentChatMessage.getTargetText())) {
                                lang.setText(currentChatMessage.getTargetText());
                                img.setVisibility(View.GONE);
                                translateLayout.setVisibility(View.VISIBLE);
                            } else {
                                translateLayout.setVisibility(View.GONE);
                            }
                        }
                        contentView = translateHolder.chat_to_warp_view;
                        break;
                    }
                    // 接收图片别人或者自己发送
                    case 2:
                        contentView = showImageTypeMessage((ImageViewHolder) holder_base, currentChatMessage, position);
                        break;
                    // 接收语音别人或者自己发送
                    case 3:
                        contentView = displayVoiceLayout(position, (VoiceViewHolder) holder_base, currentChatMessage);
                        break;
                    // 接收位置信息别人或者自己发送
                    case 4: {
                        LocationViewHolder holder4 = (LocationViewHolder) holder_base;
                        if (!TextUtils.isEmpty(currentChatMessage.getContent())) {
                            holder4.chat_location.setVisibility(View.VISIBLE);
                            holder4.chat_address.setText(currentChatMessage.getObjectId());
                            String url = "";
                            // The static map URL is chosen by isInChina. location_x and location_y
                            // change places between the two URLs' center parameters.
                            if (MyApplication.getInstance().getLocationHelper().isInChina()) {
                                //百度
                                url =
                                        "http://api.map.baidu.com/staticimage?width=640&height=480&center=" + currentChatMessage.getLocation_y() + "," + currentChatMessage.getLocation_x() + "&zoom=15";
                            } else {
                                //google
                                url = "https://maps.google.com/maps/api/staticmap?center=" + currentChatMessage.getLocation_x() + "," + currentChatMessage.getLocation_y() + "&zoom=15&size=640x480&sensor=false&key=" + AppConfig.GOOGLEMAPKEY;
                            }
                            AvatarHelper.getInstance().displayImage(url, holder4.chat_img_view);
                            holder4.chat_location.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    try {
                                        // A value that fails to parse stops the remaining
                                        // coordinate puts. Name and address are still added.
                                        bundle.putDouble("latitude", Double.valueOf(currentChatMessage.getLocation_x()));
                                        bundle.putDouble("longitude", Double.valueOf(currentChatMessage.getLocation_y()));
                                    } catch (Exception e) {
                                    }
                                    bundle.putString("userName", currentChatMessage.getFromUserName());
                                    bundle.putString("address", currentChatMessage.getObjectId());
                                    detailListener.detailLocation(bundle);
                                }
                            });
                        } else {
                            holder4.chat_location.setVisibility(View.GONE);
                        }
                        contentView = holder4.chat_location;
                        break;
                    }

                    case 15: {
                        ContactViewHolder tempHolder = (ContactViewHolder) holder_base;
                        if (!TextUtils.isEmpty(currentChatMessage.getContent())) {
                            tempHolder.chat_head_iv.setVisibility(View.VISIBLE);
                            // The contact avatar URL is passed both as the id and as the URL.
                            AvatarHelper.getInstance().displaySingleAvatarUrl(currentChatMessage.getAvatarUrl(), currentChatMessage.getAvatarUrl(), tempHolder.chat_warp_head);
                            tempHolder.chat_person_name.setText("" + currentChatMessage.getContent());
                            if (!currentChatMessage.isMySend()) {
                                tempHolder.card_progress.setVisibility(View.GONE);
                                tempHolder.unread_img_view.setVisibility(View.GONE);
                            }
                        }
                        contentView = tempHolder.relativeLayout;
                        break;
                    }

                    //工作台动态
                    case 22: {
                        WorkViewHolder cardViewHolder = (WorkViewHolder) holder_base;
                        System.out.println("--------TYPE_WORK--------------" + currentChatMessage.getContent());

                        if (!TextUtils.isEmpty(currentChatMessage.getContent())) {
                            cardViewHolder.chat_head_iv.setVisibility(View.VISIBLE);
                            // Work items use a fixed icon. The title comes from the JSON content,
                            // and bad JSON only leaves the previous title.
                            cardViewHolder.chat_warp_head.setImageResource(R.drawable.im_work_norma);
                            try {
                                JSONObject jsonObject = new JSONObject(currentChatMessage.getContent());
                                String title = jsonObject.getString("title");
                                cardViewHolder.chat_person_name.setText(title);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!currentChatMessage.isMySend()) {
                                cardViewHolder.card_progress.setVisibility(View.GONE);
                                if (!currentChatMessage.isSendRead()) {
                                    cardViewHolder.unread_img_view.setVisibility(View.VISIBLE);
                                } else {
                                    cardViewHolder.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                        }
                        contentView = cardViewHolder.relativeLayout;
                        break;
                    }

                    //名片
                    case 8: {
                        CardViewHolder cardTempHolder = (CardViewHolder) holder_base;
                        if (!TextUtils.isEmpty(currentChatMessage.getContent())) {
                            cardTempHolder.chat_head_iv.setVisibility(View.VISIBLE);
                            AvatarHelper.getInstance().displayAvatarUrl(currentChatMessage.getAvatarUrl(), cardTempHolder.chat_warp_head);
                            cardTempHolder.chat_person_name.setText("" + currentChatMessage.getContent());
                            if (!currentChatMessage.isMySend()) {
                                cardTempHolder.card_progress.setVisibility(View.GONE);
                                if (!currentChatMessage.isSendRead()) {
                                    cardTempHolder.unread_img_view.setVisibility(View.VISIBLE);
                                } else {
                                    cardTempHolder.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                        }
                        contentView = cardTempHolder.relativeLayout;
                        break;
                    }
                    case 5: {
                        GifViewHolder holder5 = (GifViewHolder) holder_base;
                        String path = currentChatMessage.getContent();
                        // Gif content is a drawable resource name, resolved through ResourcesUtil
                        // before Glide loads it.
                        Glide.with(mContext).load(ResourcesUtil.getDrawableId(mContext, path)).into(holder5.chat_gif_view);
                        contentView = holder5.chat_gif_view;
                        break;
                    }
                    // 接收视频别人或者自己发送
                    case 6: {
                        VideoViewHolder holder6 = (VideoViewHolder) holder_base;
                        if (!currentChatMessage.isMySend() && holder6.video_progress != null) {
                            holder6.video_progress.setVisibility(View.GONE);
                            if (!currentChatMessage.isSendRead()) {
                                holder6.unread_img_view.setVisibility(View.VISIBLE);
                            } else {
                                holder6.unread_img_view.setVisibility(View.GONE);
                            }
                        }
                        String path1 = currentChatMessage.getFilePath();
                        // With no local file, the player is set up with the remote URL and a
                        // download starts, on each bind until the file exists.
                        boolean isDownLoad = TextUtils.isEmpty(path1) || !new File(path1).exists();
                        if (isDownLoad) {
                            holder6.chat_thumb.setUp(currentChatMessage.getContent(), 0, "");
                            AvatarHelper.getInstance().displayVideoThumb(currentChatMessage.getContent(), holder6.chat_thumb.thumbImageView);
                            downLoadVideo(currentChatMessage, holder6, position);
                        } else {
                            holder6.chat_thumb.setUp(path1, 0, "");
                            AvatarHelper.getInstance().displayVideoThumb(path1, holder6.chat_thumb.thumbImageView);
                        }
                        contentView = holder6.chat_warp_view;
                        break;
                    }

                    // 接收文件
                    case 9: {
                        String localPath = "";
                        FileViewHolder holder7 = (FileViewHolder) holder_base;
                        try {
                            if (!currentChatMessage.isMySend()) {
                                holder7.file_progress.setVisibility(View.GONE);
                                if (!currentChatMessage.isSendRead()) {
                                    holder7.unread_img_view.setVisibility(View.VISIBLE);
                                } else {
                                    holder7.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Content, when not empty, is used before the local file path.
                        if (TextUtils.isEmpty(currentChatMessage.getContent())) {
                            localPath = currentChatMessage.getFilePath();
                        } else {
                            // 显示服务器过来的
                            localPath = currentChatMessage.getContent();
                        }

                        TLogUtils.xxlLog().d("本地文件地址" + localPath);

                        // The extension is taken after the last dot and lower-cased. png, jpg and
                        // gif show a 100x100 preview and set timeLen 1; others get an icon by type
                        // and a file-kind code. A path with no dot leaves the icon as it is.
                        int index = localPath.lastIndexOf(".");
                        if (index != -1) {
                            String fileType = localPath.substring(index + 1).toLowerCase();
                            if (fileType.equals("png") || fileType
                                    .equals("jpg") || fileType
                                    .equals("gif")) {
                                Glide.with(getContext()).load(localPath).apply(new RequestOptions().override(100, 100)).into(holder7.chat_warp_file);
                                currentChatMessage.setTimeLen(1);
                            } else {
                                FileUtil.fillFileView(fileType, holder7.chat_warp_file);
                                fillFileInco(fileType, holder7.chat_warp_file, currentChatMessage);
                            }
                        }
                        holder7.chat_file_name.setText(FileUtil.getFileNameFromMessage(currentChatMessage));
                        contentView = holder7.relativeLayout;
                        break;
                    }
                    case 28: {
                        CharSequence sequence = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(currentChatMessage.getContent()).replaceAll("\n", "\r\n"), true);
                        RedViewHolder redViewHolder = (RedViewHolder) holder_base;
                        redViewHolder.chat_text.setText(sequence);
                        contentView = redViewHolder.relativeLayout;
                        break;
                    }
                    case 29:
                        contentView = ((MergeForwardHolder) holder_base).chat_warp_view;
                        break;
                    // Share rows were bound above by view id; nothing more happens here.
                    case 40: {
                        MallShareHolder mallShareHolder = (MallShareHolder) holder_base;
                        break;
                    }
                    case 41: {
                        NewsShareHolder newsShareHolder = (NewsShareHolder) holder_base;
                        break;
                    }
                    case 80: {
                        String content = currentChatMessage.getContent();
                        TextImgViewHolder textImgViewHolder = (TextImgViewHolder) holder_base;
                        fillTextImgDatas(textImgViewHolder, content);
                        break;
                    }

                    case 81: {
                        String contentMany = currentChatMessage.getContent();
                        TextImgManyHolder textImgManyHolder = (TextImgManyHolder) holder_base;
                        fillTextImgDatas(textImgManyHolder, contentMany);
                        break;
                    }

                    case 50:
                    case 82: {
                        String mallContent = currentChatMessage.getContent();
                        String packetId = currentChatMessage.getPacketId();
                        LocationViewHolder locationViewHolder = (LocationViewHolder) holder_base;
                        // Type 82 rows use fillLinkDatas and type 50 rows use webFillLinkDatas.
                        if (currentChatMessage.getType() == 82) {
                            fillLinkDatas(locationViewHolder, mallContent, packetId);
                        } else {
                            webFillLinkDatas(locationViewHolder, mallContent, packetId, currentChatMessage);
                        }
                        contentView = locationViewHolder.chat_location;
                        break;
                    }
                    case 103:
                    case 105:
                    case 106: {
                        CallViewHolder callViewHolder = (CallViewHolder) holder_base;
                        callViewHolder.chat_text.setText(currentChatMessage.getContent());
                        callViewHolder.chat_img.setImageResource(R.mipmap.ic_chat_no_conn);
                        break;
                    }
                    case 104: {
                        CallViewHolder callViewHolder_v = (CallViewHolder) holder_base;
                        callViewHolder_v.chat_text.setText(currentChatMessage.getContent());
                        if (currentChatMessage.isMySend())
                            callViewHolder_v.chat_img.setImageResource(R.mipmap.ic_chat_no_conn);
                        else
                            callViewHolder_v.chat_img.setImageResource(R.mipmap.ic_chat_no_conn);
                        break;
                    }
                    case 113:
                    case 114: {
                        CallViewHolder callEndHolder = (CallViewHolder) holder_base;
                        callEndHolder.chat_text.setText(currentChatMessage.getContent());
                        if (currentChatMessage.isMySend()) {
                            callEndHolder.chat_img.setImageResource(R.mipmap.ic_chat_end_conn_from);
                        } else {
                            callEndHolder.chat_img.setImageResource(R.mipmap.ic_chat_end_conn_to);
                        }
                        break;
                    }
                    case 115: {
                        CallViewHolder callHolder = (CallViewHolder) holder_base;
                        callHolder.chat_text.setText(InternationalizationHelper.getString("A02_05_L065"));
                        callHolder.chat_img.setImageResource(R.mipmap.ic_chat_end_conn_from);
                        callHolder.chat_text.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new MessageEventClicAudioVideo(currentChatMessage, 1));
                            }
                        });
                        break;
                    }
                    case 129: {
                        CallViewHolder callHolder = (CallViewHolder) holder_base;
                        callHolder.chat_text.setText(currentChatMessage.getFromUserName() + InternationalizationHelper.getString("A02_05_L064"));
                        callHolder.chat_img.setImageResource(R.mipmap.ic_chat_no_conn);
                        callHolder.chat_text.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new MessageEventClicAudioVideo(currentChatMessage, 0));
                            }
                        });
                        break;
                    }
                    case 133: {
                        // Type 133 with timeLen 0 gets one localized text, and any other value
                        // another.
                        String callText = currentChatMessage.getTimeLen() == 0
                                ? InternationalizationHelper.getString("A02_04_L075") + " " + InternationalizationHelper.getString("A02_04_T001")
                                : InternationalizationHelper.getString("A02_05_L062");
                        CallViewHolder cancelHolder = (CallViewHolder) holder_base;
                        cancelHolder.chat_text.setText(callText);
                        cancelHolder.chat_img.setImageResource(R.mipmap.ic_chat_no_conn);
                        break;
                    }
                    case 134: {
                        int timeLen = currentChatMessage.getTimeLen();
                        CallViewHolder finishHolder = (CallViewHolder) holder_base;
                        // Type 134 shows the call length from timeLen between localized labels.
                        finishHolder.chat_text.setText(InternationalizationHelper.getString("A02_05_L063") + " "
                                + InternationalizationHelper.getString("A02_04_T001") + ","
                                + InternationalizationHelper.getString("A02_04_L133") + ":" + timeLen
                                + InternationalizationHelper.getString("A02_04_L134"));
                        finishHolder.chat_img.setImageResource(R.mipmap.ic_chat_no_conn);
                        break;
                    }

                    default:
                        break;
                }
                // Burn-after-reading rows get no long-press popup.
                if (contentView != null) {
                    if (currentChatMessage.getIsReadDel() != 1) {  //阅后即焚的不用长按
                        setLongClickInterface(currentChatMessage, contentView, position);
                    }
                }

                //响应点击事件
                if (itemViewType == 1 || itemViewType == 7) {
                    final TextViewHolder viewHolder = (TextViewHolder) holder_base;
                    if (!isLiveChat) {
                        // URL text is coloured dialog_normal and other text black. A tap opens the
                        // URL or the full text through detailListener.
                        if (HttpUtil.isURl(currentChatMessage.getContent())) {
                            viewHolder.chat_text.setTextColor(mContext.getResources().getColor(R.color.dialog_normal));
                        } else {
                            viewHolder.chat_text.setTextColor(mContext.getResources().getColor(R.color.black));
                        }
                        viewHolder.chat_text.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                String words = currentChatMessage.getContent();
                                if (HttpUtil.isURl(words)) {
                                    String wordUrl = HttpUtil.getCompleteURl(words);
                                    bundle.putBoolean("isUrl", true);
                                    bundle.putString("webview_url", wordUrl);
                                    bundle.putBoolean("isChat", true);
                                    bundle.putString("to_user_id", mToUserId);
                                    bundle.putString("messageId", currentChatMessage.getPacketId());
                                } else {
                                    bundle.putBoolean("isUrl", false);
                                    bundle.putString("content", currentChatMessage.getContent());
                                }
                                //阅后即焚
                                if (!is_group) {
                                    bundle.putInt("isReadDel", currentChatMessage.getIsReadDel());
                                    bundle.putInt(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                                }
                                detailListener.detailText(bundle);
                            }
                        });

                        viewHolder.chat_text.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                mIsLongClick = true;
                                if (itemViewType == 1) {
                                    chatLongClick(currentChatMessage, viewHolder.chat_from_warp_view, position);
                                } else {
                                    chatLongClick(currentChatMessage, viewHolder.chat_to_warp_view, position);
                                }
                                return true;
                            }
                        });

                        // 长按后抬起时拦截点击
                        viewHolder.chat_text.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Returning true on ACTION_UP after a long press consumes the
                                // release, so the click handler above does not also fire.
                                // ACTION_DOWN clears the flag for the next touch.
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    return mIsLongClick;
                                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    mIsLongClick = false;
                                }
                                return false;
                            }
                        });

                        if (!TextUtils.isEmpty(currentChatMessage.getContentYinyong())) {
                            ((TextViewHolder) holder_base).chat_layout_yinyong.setVisibility(View.VISIBLE);
                            ((TextViewHolder) holder_base).chat_warp_text_yinyong.setText(currentChatMessage.getContentYinyong());
                        }

                        ((TextViewHolder) holder_base).chat_layout_yinyong.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                String words_yinyong = currentChatMessage.getContentYinyong();
                                if (HttpUtil.isURl(words_yinyong)) {
                                    String wordUrl = HttpUtil.getCompleteURl(words_yinyong);
                                    bundle.putBoolean("isUrl", true);
                                    bundle.putString("webview_url", wordUrl);
                                    bundle.putBoolean("isChat", true);
                                    bundle.putString("to_user_id", mToUserId);
                                    bundle.putString("messageId", currentChatMessage.getPacketId());
                                } else {
                                    bundle.putBoolean("isUrl", false);
                                    bundle.putString("content", words_yinyong);
                                }
                                detailListener.detailText(bundle);
                            }
                        });
                        if (itemViewType == 7) {
                            //阅后即焚计时
                            if (currentChatMessage.getIsReadDel() == 1 && !currentChatMessage.isMySend()) {
                                // Shows 30 minus readDelTime. Example: readDelTime 12 shows "18s".
                                viewHolder.tv_time_count_down.setText(30 - currentChatMessage.getReadDelTime() + "s");
                            }
                        } else {
                            // Own burn-after-reading text in secret mode gets the purple bubble.
                            // Other own text gets the normal right bubble, set again here because
                            // views are recycled.
                            if (currentChatMessage.getIsReadDel() == 1 && currentChatMessage.isMySend() && isSecret) {
                                holder_base.chat_from_warp_view.setBackground(mContext.getResources().getDrawable(R.drawable.bg_chat_right_purple));
                            } else if (currentChatMessage.isMySend()) {
                                holder_base.chat_from_warp_view.setBackground(mContext.getResources().getDrawable(R.drawable.bg_chat_right));
                            }
                        }
                    }
                } else if (itemViewType == 3 || itemViewType == 9) {
                    showVoiceMessageType(itemViewType, position, (VoiceViewHolder) holder_base, currentChatMessage);
                } else if (itemViewType == 2 || itemViewType == 8) {
                    ((ImageViewHolder) holder_base).chat_gif_image_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This is the position among image messages, not in the whole list. It
                            // is -1 if the packet id is not in imageMsgIdList.
                            int myPosition = imageMsgIdList.indexOf(currentChatMessage.getPacketId());

                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("images", imageUrlList);
                            bundle.putSerializable("images_message", (Serializable) imageChatMessages);
                            bundle.putStringArrayList("msg_id", imageMsgIdList);
                            bundle.putInt("position", myPosition);
                            bundle.putBoolean("change_selected", false);
                            bundle.putString("friend_user_id", mToUserId);
                            //阅后即焚
                            if (!is_group) {
                                bundle.putInt("isReadDel", currentChatMessage.getIsReadDel());
                                bundle.putInt(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                            }
                            detailListener.detailMultiImage(bundle);
                        }
                    });

                    ((ImageViewHolder) holder_base).chat_warp_view.setOnClickListener(new OnClickListener() {
                        // The row container opens the same viewer as the gif view.
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            int myPosition = imageMsgIdList.indexOf(currentChatMessage.getPacketId());

                            bundle.putStringArrayList("images", imageUrlList);
                            bundle.putSerializable("images_message", (Serializable) imageChatMessages);
                            bundle.putStringArrayList("msg_id", imageMsgIdList);

                            bundle.putInt("position", myPosition);
                            bundle.putBoolean("change_selected", false);
                            bundle.putString("friend_user_id", mToUserId);
                            //阅后即焚
                            if (!is_group) {
                                bundle.putInt("isReadDel", currentChatMessage.getIsReadDel());
                                bundle.putInt(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                            }
                            detailListener.detailMultiImage(bundle);
                        }
                    });

                } else if (itemViewType == 6 || itemViewType == 12) {
                    final VideoViewHolder videoViewHolder = (VideoViewHolder) holder_base;
                    videoViewHolder.chat_thumb.addChatClicklistener(new JCVideoPlayer.JVOnClicklistener() {
                        @Override
                        public void onLongClick() {
                            chatLongClick(currentChatMessage, videoViewHolder.chat_warp_view, position);
                        }

                        @Override
                        public void isRead() {
                            // The player calls isRead. A one-to-one received burn-after-reading
                            // video that is already marked read schedules a delete broadcast after
                            // timeLen seconds, once the player is initialised.
                            if (!currentChatMessage.isMySend() && currentChatMessage.isSendRead() && !is_group) {
                                try {
                                    if (currentChatMessage.getIsReadDel() == 1 && videoViewHolder.chat_thumb.isInitialized) {
                                        videoViewHolder.chat_thumb.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (currentChatMessage.getIsReadDel() == 1) {
                                                    Intent intent = new Intent(Constants.CHAT_MESSAGE_DELETE_ACTION);
                                                    intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                                                    mContext.sendBroadcast(intent);
                                                }
                                            }
                                        }, currentChatMessage.getTimeLen() * 1000);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onLongClickFullscreen() {

                            final String localPath = currentChatMessage.getFilePath();
                            // Whether the video is local is decided when the long press opens the
                            // save window, not when Save is tapped.
                            final boolean finalDownLoad = TextUtils.isEmpty(localPath) || !new File(localPath).exists();
                            saveWindow = new SaveWindow(mContext, new SaveWindow.SaveClickListener() {
                                @Override
                                public void saveVideo() {
                                    // Remote video: downloaded under packetId plus extension, with
                                    // a toast naming the saved path. Local video: copied into the
                                    // pictures folder and added to the media store, unless a file
                                    // with that name is already there, in which case only the
                                    // toast shows.
                                    if (finalDownLoad) {
                                        String fileType = CollectionUtil.getFileType(currentChatMessage.getContent());
                                        String fileName = currentChatMessage.getPacketId() + "." + fileType;
                                        DownLoadUrils.downLoadVideo(currentChatMessage.getContent(), fileName, new DownloadVideoListener(new DownloadVideoListener.VideoDownLoadListener() {

                                            @Override
                                            public void loadVideoSuccess(String savedPath, int position) {
                                                Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper
                                                        .getString("A03_02_L028") + savedPath, Toast.LENGTH_SHORT).show();
                                            }
                                        }));
                                    } else {

                                        String absolutePicFileDir = FileUtil.getAbsolutePicFileDir();
                                        String fileType = CollectionUtil.getFileType(currentChatMessage.getContent());
                                        String fileName = currentChatMessage.getPacketId() + "." + fileType;
                                        if (!new File(absolutePicFileDir + fileName).exists()) {

                                            DownLoadUrils.copyFile(localPath, absolutePicFileDir + fileName);
                                            FileSdUtil.insertIntoMediaStore(mContext, true, new File(absolutePicFileDir + fileName));

                                        } else {
                                            Toast.makeText(mContext, InternationalizationHelper.getString("A03_01_L95") + InternationalizationHelper.getString("A03_02_L028") + absolutePicFileDir + fileName, Toast
                                                    .LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            });
                            if (videoViewHolder.chat_thumb != null) {
                                saveWindow.showTime(videoViewHolder.chat_thumb);
                            }
                        }

                        @Override
                        public void quitFull() {
                            if (saveWindow != null) {
                                saveWindow.dismiss();
                            }
                        }

                        @Override
                        public void onClick() {
                            System.out.println("-----------onclickvideo---------------");
                            String localPath = currentChatMessage.getFilePath();
                            boolean isDownLoad = TextUtils.isEmpty(localPath) || !new File(localPath).exists();
                            // A local file replaces the remote URL before playback.
                            if (!isDownLoad) {
                                videoViewHolder.chat_thumb.setUp(localPath, 0, "");
                            }
                            // The first tap marks the video read and hides the unread mark.
                            if (!currentChatMessage.isMySend() && !currentChatMessage.isSendRead()) {
                                if (is_group) {
                                    //已读
                                    currentChatMessage.setSendRead(true);
                                    ChatMessageDao.getInstance().updateMessageRead(mLoginUserId, mToUserId, currentChatMessage.getPacketId(), true);
                                } else {
                                    sendReadMessage(currentChatMessage);
                                }
                                if (videoViewHolder.unread_img_view != null)
                                    videoViewHolder.unread_img_view.setVisibility(View.GONE);
                                videoViewHolder.chat_thumb.setUiWitStateAndScreen(6);
                            }
                        }
                    });
                } else if (itemViewType == 13 || itemViewType == 14) {
                    final FileViewHolder fileViewHolder = (FileViewHolder) holder_base;
                    // Sent file rows show their size and upload progress. The ring and the
                    // percentage hide once isUpload is set or progress exceeds 100. Example:
                    // progress 42 shows "42%".
                    if (itemViewType == 13) {
                        fileViewHolder.tv_file_size.setText(XfileUtils.fromatSize(currentChatMessage.getFileSize()));
                        if (currentChatMessage.isUpload() || currentChatMessage.getProgress() > 100) {
                            fileViewHolder.file_upprogress.setVisibility(View.GONE);
                            fileViewHolder.tv_progress.setVisibility(View.GONE);
                        } else {
                            fileViewHolder.file_upprogress.setVisibility(View.VISIBLE);
                            fileViewHolder.tv_progress.setVisibility(View.VISIBLE);
                            fileViewHolder.tv_progress.setText(currentChatMessage.getProgress() + "%");
                            fileViewHolder.file_upprogress.setProgress(currentChatMessage.getProgress());
                        }
                    }
                    fileViewHolder.relativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first tap marks the file read. Every tap then opens the details
                            // screen with name, URL, size and any local path.
                            if (!currentChatMessage.isMySend() && !currentChatMessage.isSendRead()) {
                                if (is_group) {
                                    //已读
                                    currentChatMessage.setSendRead(true);
                                    ChatMessageDao.getInstance().updateMessageRead(mLoginUserId, mToUserId, currentChatMessage.getPacketId(), true);
                                } else {
                                    sendReadMessage(currentChatMessage);
                                }
                                if (fileViewHolder.unread_img_view != null) {
                                    fileViewHolder.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                            MucFileBean bean1 = new MucFileBean();
                            String url1 = currentChatMessage.getContent();
                            int size = currentChatMessage.getFileSize();
                            String name = FileSdUtil.getTargetFileName(currentChatMessage);
                            bean1.setNickname(name);
                            bean1.setUrl(url1);
                            bean1.setName(name);
                            bean1.setSize(size);
                            bean1.setLocalFilePath(currentChatMessage.getFilePath());
                            bean1.setState(0);
                            bean1.setType(FileUtil.getMucFileType(FileUtil.getFileType(bean1.getUrl())));

                            MucFileDetails.start(mContext, bean1);
                        }
                    });
                } else if (itemViewType == 40 || itemViewType == 41) {
                    final ContactViewHolder contactViewHolder = (ContactViewHolder) holder_base;
                    contactViewHolder.relativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!currentChatMessage.isMySend() && !currentChatMessage.isSendRead()) {
                                if (is_group) {
                                    //已读
                                    currentChatMessage.setSendRead(true);
                                    ChatMessageDao.getInstance().updateMessageRead(mLoginUserId, mToUserId, currentChatMessage.getPacketId(), true);
                                } else {
                                    sendReadMessage(currentChatMessage);
                                }

                                if (contactViewHolder.unread_img_view != null) {
                                    contactViewHolder.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                            // Opens the basic-info screen for the contact's objectId. mContext
                            // must be the main activity imported above.
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", currentChatMessage.getObjectId());
                            bundle.putInt("type", 8);
                            ((GarlaFenMainActivity) mContext).openFragment(GarlaFenTrancode.t_code_basic_info, bundle);
                        }
                    });
                } else if (itemViewType == 16 || itemViewType == 15) {
                    final CardViewHolder tempHolder_card = (CardViewHolder) holder_base;
                    tempHolder_card.relativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!currentChatMessage.isMySend() && !currentChatMessage.isSendRead()) {
                                if (is_group) {
                                    //已读
                                    currentChatMessage.setSendRead(true);
                                    ChatMessageDao.getInstance().updateMessageRead(mLoginUserId, mToUserId, currentChatMessage.getPacketId(), true);
                                } else {
                                    sendReadMessage(currentChatMessage);
                                }

                                if (tempHolder_card.unread_img_view != null) {
                                    tempHolder_card.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                            // The card's objectId fills all three id keys, and sourceType goes as
                            // the type.
                            Bundle bundle = new Bundle();
                            bundle.putString("carduserid", currentChatMessage.getObjectId());
                            bundle.putString("cardid", currentChatMessage.getObjectId());
                            bundle.putString("userCardId", currentChatMessage.getObjectId());
                            bundle.putInt("type", currentChatMessage.getSourceType());
                            detailListener.detailCard(bundle);
                        }
                    });
                } else if (itemViewType == 30 || itemViewType == 29) {
                    final WorkViewHolder cardViewHolderNew = (WorkViewHolder) holder_base;
                    cardViewHolderNew.relativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Work rows use sendReadMessage even in groups; in groups it only
                            // updates the database.
                            if (!currentChatMessage.isMySend() && !currentChatMessage.isSendRead()) {

                                sendReadMessage(currentChatMessage);
                                if (cardViewHolderNew.unread_img_view != null) {
                                    cardViewHolderNew.unread_img_view.setVisibility(View.GONE);
                                }
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(currentChatMessage.getContent());
                                String url = jsonObject.getString("url");
                                Bundle bundle = new Bundle();
                                bundle.putString("webview_url", url);
                                detailListener.detailWork(bundle);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (itemViewType == 17 || itemViewType == 19) {
                    RedViewHolder redViewHolderFromKey = (RedViewHolder) holder_base;
                    redViewHolderFromKey.relativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Received red packets pass 1 and sent ones 0 to clickRedpacket.
                            clickRedpacket(currentChatMessage, 1);
                        }
                    });
                } else if (itemViewType == 18 || itemViewType == 20) {
                    RedViewHolder redViewHolder = (RedViewHolder) holder_base;
                    redViewHolder.relativeLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickRedpacket(currentChatMessage, 0);
                        }
                    });
                } else if (itemViewType == 28) {
                    ((CallViewHolder) holder_base).chat_warp_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("dianjile", "tome--" + currentChatMessage.getFromUserId());
                            mMessageEventListener.onCallListener(currentChatMessage.getType(), currentChatMessage);
                        }
                    });
                    // A received call row posts MessageEventClickble on every bind, not only on a
                    // tap.
                    EventBus.getDefault().post(new MessageEventClickble(currentChatMessage));
                } else if (itemViewType == 27) {
                    ((CallViewHolder) holder_base).chat_warp_view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMessageEventListener.onCallListener(currentChatMessage.getType(), currentChatMessage);
                        }
                    });
                } else if (itemViewType == 42 || itemViewType == 43) {
                    MergeForwardHolder mfHolder = (MergeForwardHolder) holder_base;
                    if (!TextUtils.isEmpty(currentChatMessage.getContent())) {
                        try {
                            // Forward content is fastjson JSON with title, title2 and a record
                            // array of messages.
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(currentChatMessage.getContent());
                            String name = jsonObject.getString("title");
                            String title = jsonObject.getString("title2");
                            final List<ChatMessage> chatMessageList = com.alibaba.fastjson.JSONArray.parseArray(jsonObject.getString("record"), ChatMessage.class);
                            StringBuilder sb = new StringBuilder();

                            // 最多预览4条转发记录
                            if (chatMessageList != null) {
                                // The preview shows up to four records, one per line with no
                                // trailing newline. Non-text records show the text
                                // getContentByMessageType gives for their type. Example: six
                                // records give four lines.
                                int num = Math.min(chatMessageList.size(), 4);
                                for (int i = 0; i < num; i++) {
                                    ChatMessage cm = chatMessageList.get(i);
                                    String content2;
                                    if (cm.getType() == 1) {
                                        content2 = cm.getContent();
                                    } else {
                                        content2 = XmppMessage.getContentByMessageType(cm.getType());
                                    }
                                    if (i == num - 1) {
                                        sb.append(cm.getFromUserName());
                                        sb.append(":");
                                        sb.append(content2);
                                    } else {
                                        sb.append(cm.getFromUserName());
                                        sb.append(":");
                                        sb.append(content2);
                                        sb.append("\n");
                                    }
                                }
                            }
                            String allTitle;
                            // With no title2, name itself is looked up as a localized string key.
                            // Otherwise name and title2 are joined by a localized separator.
                            if (TextUtils.isEmpty(title)) {
                                allTitle = InternationalizationHelper.getString(name);
                            } else {
                                allTitle = name + InternationalizationHelper.getString("A01_02_L031") + title;
                            }
                            mfHolder.tv_record_from.setText(String.format(InternationalizationHelper.getString("A02_03_L32"), allTitle));

                            CharSequence content1 = HtmlUtils.transform200SpanString(StringUtils.replaceSpecialChar(sb.toString()).replaceAll("\n", "\r\n"), true);
                            mfHolder.tv_record_content.setText(content1);

                            final String finalAllTitle = allTitle;
                            mfHolder.chat_warp_view.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TChatCombineFragment.start(easyFragment, (ArrayList<ChatMessage>) chatMessageList, finalAllTitle, mToUserId, is_group, currentChatMessage);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Final say on avatar and nickname visibility: shown in groups and hidden in
                // one-to-one chats, overriding the settings made earlier in the bind.
                if (is_group) {
                    holder_base.chat_head_iv.setVisibility(View.VISIBLE);
                    holder_base.nick_name.setVisibility(View.VISIBLE);
                } else {
                    holder_base.chat_head_iv.setVisibility(View.GONE);
                    holder_base.nick_name.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        private void dealTranslate(TextViewHolder textLeftHolder, ChatMessage cardBean, int position) {
            // Rows without chat_to_me_layout, such as sent and live text rows, stop here.
            if (textLeftHolder.chat_to_me_layout == null) {
                return;
            }
            // The translated text is getTextlang, or getTargetText when that is empty.
            String text = cardBean.getTextlang();
            if (TextUtils.isEmpty(text)) {
                text = cardBean.getTargetText();
            }

            // translateType 1 shows the translation block whenever translated text exists,
            // whatever the real-time settings are. Tapping it plays the message's file through
            // mediaPlayerStart.
            if (cardBean.getTranslateType() == 1) {//语音消息的试译
                if (textLeftHolder.chat_to_me_layout != null) {
                    if (!TextUtils.isEmpty(text)) {
                        if (textLeftHolder.ll_clang != null) {
                            if (TextUtils.isEmpty(cardBean.getClang())) {
                                textLeftHolder.ll_clang.setVisibility(View.GONE);
                            } else {
                                if (ishidetranslatetxt) {
                                    // 隐藏语言
                                    textLeftHolder.ll_clang.setVisibility(View.GONE);
                                } else {
                                    // 显示语言
                                    textLeftHolder.ll_clang.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        textLeftHolder.tv_trans_before.setText(InternationalizationHelper.yuzhong2Language(cardBean.getClang()));// 转换前语言-
                        textLeftHolder.tv_trans_after.setText(InternationalizationHelper.yuzhong2Language(cardBean.getLanguageType()));// 转换后语言
                        textLeftHolder.chat_text_lang.setText(text);// 转换后文本
                        textLeftHolder.chat_to_me_layout.setVisibility(View.VISIBLE);
                        textLeftHolder.chat_text_lang.setVisibility(View.VISIBLE);
                    } else {
                        textLeftHolder.chat_to_me_layout.setVisibility(View.GONE);
                        textLeftHolder.chat_text_lang.setVisibility(View.GONE);
                    }
                    textLeftHolder.chat_to_me_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mediaPlayerStart(cardBean.getFilePath(), position, textLeftHolder.chat_text_img);
                        }
                    });
                }
            } else {
                // Other messages: with no real-time setting, or "0", only the original shows.
                // Otherwise an empty or "0" textAndTranslation shows both, and any other value
                // hides the original when translated text exists.
                if (TextUtils.isEmpty(realTimeTranslation)) {
                    textLeftHolder.chat_text.setVisibility(View.VISIBLE);
                    textLeftHolder.chat_to_me_layout.setVisibility(View.GONE);
                    textLeftHolder.chat_text_lang.setVisibility(View.GONE);
                } else {
                    if (realTimeTranslation.equals("0")) {//无翻译
                        textLeftHolder.chat_text.setVisibility(View.VISIBLE);
                        textLeftHolder.chat_to_me_layout.setVisibility(View.GONE);
                        textLeftHolder.chat_text_lang.setVisibility(View.GONE);
                    } else {
                        if (TextUtils.isEmpty(textAndTranslation)) {
                            textLeftHolder.chat_text.setVisibility(View.VISIBLE);
                            textLeftHolder.chat_to_me_layout.setVisibility(View.VISIBLE);
                            textLeftHolder.chat_text_lang.setVisibility(View.VISIBLE);
                        } else if (textAndTranslation.equals("0")) {//同时显示
                            textLeftHolder.chat_text.setVisibility(View.VISIBLE);
                            textLeftHolder.chat_to_me_layout.setVisibility(View.VISIBLE);
                            textLeftHolder.chat_text_lang.setVisibility(View.VISIBLE);
                        } else {//显示译文
                            if (!TextUtils.isEmpty(text)) {
                                textLeftHolder.chat_text.setVisibility(View.GONE);
                            } else {
                                textLeftHolder.chat_text.setVisibility(View.VISIBLE);
                            }
                            textLeftHolder.chat_to_me_layout.setVisibility(View.VISIBLE);
                            textLeftHolder.chat_text_lang.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The block is then filled, or hidden when there is no translated text, which
                // overrides the visibility chosen above.
                if (textLeftHolder.chat_to_me_layout != null) {
                    if (!TextUtils.isEmpty(text)) {
                        if (textLeftHolder.ll_clang != null) {
                            if (TextUtils.isEmpty(cardBean.getClang())) {
                                textLeftHolder.ll_clang.setVisibility(View.GONE);
                            } else {
                                if (ishidetranslatetxt) {
                                    // 隐藏语言
                                    textLeftHolder.ll_clang.setVisibility(View.GONE);
                                } else {
                                    // 显示语言
                                    textLeftHolder.ll_clang.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        textLeftHolder.tv_trans_before.setText(InternationalizationHelper.yuzhong2Language(cardBean.getClang()));// 转换前语言-
                        textLeftHolder.tv_trans_after.setText(InternationalizationHelper.yuzhong2Language(cardBean.getLanguageType()));// 转换后语言
                        textLeftHolder.chat_text_lang.setText(text);// 转换后文本
                        textLeftHolder.chat_to_me_layout.setVisibility(View.VISIBLE);
                        textLeftHolder.chat_text_lang.setVisibility(View.VISIBLE);
                    } else {
                        textLeftHolder.chat_to_me_layout.setVisibility(View.GONE);
                        textLeftHolder.chat_text_lang.setVisibility(View.GONE);
                    }
                    textLeftHolder.chat_to_me_layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mediaPlayerStart(cardBean.getFilePath(), position, textLeftHolder.chat_text_img);
                        }
                    });
                }
            }
        }

        /**
         * Returns true so the long press is consumed and no click follows.
         */
        private void setLongClickInterface(final ChatMessage chatMessage, View view, final int position) {
            view.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    chatLongClick(chatMessage, view, position);
                    return true;
                }
            });
        }

        /**
         * 长按聊天item，弹出气泡框
         */
        public void chatLongClick(ChatMessage message, View v, final int longPosition) {
            // The global isLongClicked flag blocks the popup.
            if (MyApplication.getInstance().isLongClicked)
                return;
            // A 40 ms vibration confirms the press.
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(40);
            msgType = message.getType();
            mChatPpWindow = new ChatTextClickPpWindow(mContext,
                    new ClickListener(message, longPosition), message, mToUserId, course, is_group);
            // Measured with unspecified specs (0) to learn its height before it is shown.
            mChatPpWindow.getContentView().measure(0, 0);
            int height = mChatPpWindow.getContentView().getMeasuredHeight() ;
            int[] location = new int[2];
            v.getLocationInWindow(location);

            if (visibleFrame == null) {
                visibleFrame = new Rect();
            }
            // A freshly created visibleFrame is empty, so this is 0 unless it was filled earlier.
            int statusBarHeight = visibleFrame.height();

            // Bottom of the popup if it were drawn below: row top + popup height + row height.
            // Example: a row top of 300, popup 120 and row 80 give 500. With a visible frame 1,800
            // high the popup drops below the row (offset 10); otherwise it opens above, shifted up
            // by the popup height, 10 and the row height.
            int double_click = location[1] + height + v.getMeasuredHeight();
            // 根据气泡在窗口中的位置决定向下或向上弹出

            if (message.isMySend()) {
                // For own messages the x offset lines up the popup's right edge with the row's
                // right edge.
                if (double_click < statusBarHeight) {
                    mChatPpWindow.showAsDropDown(v, -(mChatPpWindow.getWidth()) + v.getWidth(), 10);
                    mChatPpWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_chat_long_click));
                    mChatPpWindow.setLocation(true);
                } else {
                    mChatPpWindow.showAsDropDown(v, -(mChatPpWindow.getWidth()) + v.getWidth(), (-height)-10-v.getMeasuredHeight());
                    mChatPpWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_chat_long_click_right_down));
                    mChatPpWindow.setLocation(false);
                }
            } else {
                if (double_click < statusBarHeight) {
                    mChatPpWindow.showAsDropDown(v, 0, 10);
                    mChatPpWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_chat_long_click_left_up));
                    mChatPpWindow.setLocation(true);
                } else {
                    mChatPpWindow.showAsDropDown(v, 0, (-height)-10-v.getMeasuredHeight());
                    mChatPpWindow.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_chat_long_click_left_down));
                    mChatPpWindow.setLocation(false);
                }
            }
        }


        /**
         * Broadcasts CHAT_MESSAGE_COUNTDOWN_ACTION with the row index under
         * CHAT_REMOVE_MESSAGE_POSITION.
         */
        private void notifyItemChanged(int msg, String update_time) {
            Intent intent = new Intent(Constants.CHAT_MESSAGE_COUNTDOWN_ACTION);
            intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, msg);
            mContext.sendBroadcast(intent);
        }

        class InViteViewHolder {
            @BindView(R.id.tv_invite)
            TextView tvInvite;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_join)
            TextView tvJoin;

            InViteViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * 系统文字类消息内容
         *
         * @param chatMessage
         */
        private void setBackMessage(SystemViewHolder systemTimeViewHolder, final ChatMessage chatMessage) {
            // LinkMovementMethod lets the clickable span below receive taps.
            systemTimeViewHolder.chat_content_tv.setMovementMethod(LinkMovementMethod.getInstance());
            // Three spaces separate the notice from the link. Example: a 10-character notice makes
            // systemContent 13 long, so the colour and the click cover index 13 to the end.
            String systemContent = chatMessage.getContent() + "   ";
            String AppText = InternationalizationHelper.getString("A02_03_L36");
            String text = systemContent + AppText;
            int linkcolor = mContext.getResources().getColor(R.color.t_color_4CB7A5);
            SpannableString span = new SpannableString(text);
            span.setSpan(new ForegroundColorSpan(linkcolor), systemContent.length(), span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan theclickspan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The link hands getTexthostlang to onEditAgin.
                    String contentOriginal = chatMessage.getTexthostlang();
                    if (mMessageEventListener != null) {
                        mMessageEventListener.onEditAgin(contentOriginal);
                    }

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);// 设置超链接去掉下划线
                }
            };
            span.setSpan(theclickspan, systemContent.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            systemTimeViewHolder.chat_content_tv.setText(span);
        }

        /**
         * 检测更新本条消息ui
         */
        public void partialNotifyDataSet(ChatMessage chatMessage,
                                         ChatContentView view) {
            // Rebuilds the id lists to find the message's list index by packet id. An unknown id
            // returns.
            view.getImageUrlPostion();
            String packetId = chatMessage.getPacketId();
            int position = messageIdList.indexOf(packetId);
            if (position < 0) {
                return;
            }
            //取得消息，更新状态
            ChatMessage message = mChatMessages.get(position);
            // The stored message takes the incoming state even when its row is off screen.
            message.setMessageState(chatMessage.getMessageState());
            //计算需要更新的Item是否在可见区域
            int first = getFirstVisiblePosition();
            int last = getLastVisiblePosition();
            // The index is shifted by one before it is compared with the visible positions and
            // used to pick the child. Example: index 5 becomes 6, and with first visible 3, child
            // 3 is redrawn with the incoming message's state.
            position++;
            if (position >= first && position - 1 <= last) {
                View convertView = getChildAt(position - first);
                if (convertView == null) {
                    return;
                }

                // System rows have no state views.
                if (convertView.getTag(R.id.tag_key_list_item_view) instanceof SystemViewHolder) {
                    return;
                }
                ContentViewHolder holder = (ContentViewHolder) convertView.getTag(R.id.tag_key_list_item_view);
                if (holder == null)
                    return;
                fillMessageState(position - 1, chatMessage, holder);
            }
        }

        public void miChatNotify(ChatMessage chatMessage,
                                         ChatContentView view) {
            view.getImageUrlPostion();
            String packetId = chatMessage.getPacketId();
            int position = messageIdList.indexOf(packetId);
            if (position < 0) {
                return;
            }
            //计算需要更新的Item是否在可见区域
            int first = getFirstVisiblePosition();
            int last = getLastVisiblePosition();
            position++;
            if (position >= first && position - 1 <= last) {
                View convertView = getChildAt(position - first);
                if (convertView == null) {
                    return;
                }
                if (convertView.getTag(R.id.tag_key_list_item_view) instanceof SystemViewHolder) {
                    return;
                }
                ContentViewHolder holder = (ContentViewHolder) convertView.getTag(R.id.tag_key_list_item_view);
                if (holder == null)
                    return;
                // Only received burn-after-reading text rows update their countdown, to 30 minus
                // readDelTime seconds.
                if (chatMessage.getType() == 1 && chatMessage.getIsReadDel() == 1 && !chatMessage.isMySend()) {
                    if (holder.tv_time_count_down != null) {
                        holder.tv_time_count_down.setText(30 - chatMessage.getReadDelTime() + "s");
                    }
                }
            }
        }
    }

    /**
     * Handles the popup choice for one message and its row position, both fixed when the popup
     * opens.
     */
    public class ClickListener implements ChatTextClickPpWindow.ChatTextClickListener {
        private ChatMessage message;

        private int position;

        public ClickListener(ChatMessage message, int position) {
            this.message = message;
            this.position = position;
        }

        @Override
        public void clickType(ChatTextClickData.ClickEnum clickEnum) {
            switch (clickEnum) {
                case forward://转发
                    //阅后即焚消息不能转发
                    if (message.getIsReadDel() == 1) {
                        Toast.makeText(mContext, InternationalizationHelper.getString("A02_04_L167"), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The message joins the selection so the forward screen finds it. Files,
                    // cards, contacts and merged forwards go to onReply, and others to
                    // onReplyOrShare.
                    addSelectedPosition(message);
                    if (message.getType() == 9 || message.getType() == 8 ||
                            message.getType() == 15 || message.getType() == 29) {
                        mMessageEventListener.onReply();
                    } else {
                        mMessageEventListener.onReplyOrShare();
                    }
                    break;
                case collect://收藏
                    // Collect sends the message together with the group flag and the peer id.
                    ChatInternetHelper.collect(mContext, message, true, is_group, mToUserId, new RequestResult() {
                        @Override
                        public void onSuccess(Object o) {

                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                    break;
                case mutilSelect://多选
                    // Multi-select turns on the checkboxes for all rows and redraws.
                    showDeleteBtn(true);
                    mMessageEventListener.onMultiSelect();
                    notifyDataSetInvalidated(false);
                    break;
                case back://撤回
                    // Recall passes the row position as the second argument.
                    mMessageEventListener.onMessageBack(message, position);
                    break;
                case quote://引用
                    mMessageEventListener.onLongClickQuote(message);
                    break;
                case translate://翻译
                    Bundle bundle = new Bundle();
                    // Translation gets the row position and the message type in a bundle.
                    bundle.putInt(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                    bundle.putInt("translatetype", message.getType());
                    mMessageEventListener.onLongClickTranslate(bundle);
                    break;
                case share://分享
                    mMessageEventListener.onShareWeChatOrQQ(message);
                    break;
                case delete://删除
                    if (course) {
                        if (mMessageEventListener != null) {
                            mMessageEventListener.onMessageClick(message);
                        }
                        break;
                    } else {//删除服务器和本地的消息
                        deleteChatMessageInLocalAndServer();
                    }
                    break;
                case copy:
                    // Copy puts the content, with special characters replaced, on the clipboard.
                    String biaoqing = StringUtils.replaceSpecialChar(message.getContent());

                    HtmlUtils.transform200SpanString(biaoqing.replaceAll("\n","\r\n"), true);
                    ClipboardUtil.copy(mContext, biaoqing);
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A05_01_L169"));
                    break;
                default:
                    break;
            }
        }

        /**
         * 删除服务器和本地的单条消息
         **/
        private void deleteChatMessageInLocalAndServer() {
            Map<String, String> params = new HashMap<>();
            String token = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
            params.put("access_token", token);
            params.put("messageId", message.getPacketId());
            //群聊中的消息删除则加上一个参数-----roomJid
            String deleteUrl;
            // Group deletes go to DELETE_MUC_CHAT_MESSAGE with roomJid set to the peer id.
            // One-to-one deletes go to DELETE_SINGEL_CHAT_MESSAGE.
            if (is_group) {
                deleteUrl = MyApplication.getInstance().getConfig().DELETE_MUC_CHAT_MESSAGE;
                params.put("roomJid", mToUserId);
            } else {
                deleteUrl = MyApplication.getInstance().getConfig().DELETE_SINGEL_CHAT_MESSAGE;
            }

            HttpUtils.post().url(deleteUrl)
                    .params(params)
                    .build()
                    .execute(new IChatCallBack<Void>(Void.class) {


                        @Override
                        public void onResponse(ObjectResult<Void> result) {
                            int resultCode = result.getResultCode();
                            Log.e("delete", "响应结果是:" + resultCode);
                            Log.e("delete", "响应信息为:" + result.getResultMsg());
                            //1:成功
                            if (resultCode == 1) {
                                //服务器删除了,本地也要删除数据
                                boolean isDeleted = ChatMessageDao.getInstance().deleteSingleChatMessage(mLoginUserId, mToUserId, message);
                                // The local row is removed only after both the server (resultCode
                                // 1) and the database report success. position is the one captured
                                // when the popup opened.
                                if (isDeleted) {
                                    mChatMessages.remove(position);
                                    notifyDataSetInvalidated(false);
                                    // When the removed row was the last one and rows remain, the
                                    // friend's last message is updated with this message turned
                                    // into empty text (type 1).
                                    if (mChatMessages.size() == position && mChatMessages.size() != 0) {
                                        message.setType(1);
                                        message.setContent("");
                                        FriendDao.getInstance().updateLastChatMessage(mLoginUserId, mToUserId, message);
                                    }
                                    Toast.makeText(mContext, InternationalizationHelper.getString("A05_01_L006"), Toast.LENGTH_SHORT).show();
                                } else {

                                    Toast.makeText(mContext, InternationalizationHelper.getString("A02_01_L157"), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, InternationalizationHelper.getString("A02_01_L157"), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(mContext, InternationalizationHelper.getString("A02_01_L157"), Toast.LENGTH_SHORT).show();

                        }
                    });
        }
    }

}
