package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio_x.VoiceAnimView;
import com.zenbevel.ichat.audio_x.VoiceManager;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.downloader.Downloader;
import com.zenbevel.ichat.downloader.FailReason;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.mvp.presenter.BaseChatPresenter;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.tool.download.BaseMediaDowloader;
import com.zenbevel.ichat.ui.tool.download.VoiceDownloadListener;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.jzvideo.JVCideoPlayerStandardforchat;
import com.zenbevel.im.audio.VoicePlayer;
import com.garlafen.listener.ChatMessageDetailListener;
import com.garlafen.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import utils.MediaUtil;
import utils.filecol.FileSdInitUtil;

public class ChatContentView extends PullDownListView implements BaseMediaDowloader.MediaLoadSuccessListener {

    protected SpeechSynthesizer mSpeechSynthesizer;

    protected String appId = "YOUR_TTS_APP_ID";

    protected String appKey = "YOUR_TTS_API_KEY";

    protected String secretKey = "YOUR_TTS_SECRET_KEY";

    private TtsMode ttsMode = TtsMode.ONLINE;

    private static final String TEMP_DIR = "/sdcard/baiduTTS";
    private static final String TEXT_FILENAME = TEMP_DIR + "/bd_etts_text.dat";
    private static final String MODEL_FILENAME = TEMP_DIR + "/bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";


    public static final String STATE_OPEN = "open";
    public static final String STATE_CLOSE = "close";

    public static final String TYPE_RECORDER = "recorder";
    public static final String TYPE_PLAYER = "player";

    private static final String TAG = "ChatActivity++++++";
    private List<ChatMessage> mChatMessages;
    private ChatContentAdapter mChatContentAdapter;
    private LayoutInflater mInflater;
    private Handler mHandler = new Handler();
    private int mMaxWidth = 100;
    private int mMaxHeight = 200;

    private String mLoginUserId;

    private String mToUserId;

    private String mLoginNickName;

    private Context mContext;

    private String mRoomNickName;

    private long mPlayVoiceId = -1;

    private boolean isSecret;

    private boolean isShowDeleteBox;

    private ChatTextClickPpWindow mChatPpWindow;

    private SaveWindow saveWindow;

    private MyLinearLayout rootView;

    private Rect r;

    private int msgType;

    private long preshowTime;

    private long prevTime;

    private String translationLanguage;

    private int voicePlayingPosition;

    private int audioIndex = 0;

    private long startTime = 0L;

    private MediaPlayer mediaPlayer = null;

    private String realTimeTranslation = "";

    private String textAndTranslation = "";

    private boolean isHideRead = false;

    private boolean ishidetranslatetxt = true;

    private boolean mIsLongClick = false;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            scrollToBottom();
        }
    };

    private List<ChatMessage> imageChatMessages;

    private ChatMessageDetailListener detailListener;

    private ImageView lastPlayImgVoice;

    private VoicePlayer voicePlayer;

    private List<String> translateAudioList;

    private List<ChatMessage> positionList;

    private boolean is_group = false;

    private boolean isLiveChat = false;


    public ChatContentView(Context context) {
        super(context);
        init(context);
    }

    public ChatContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private EasyFragment easyFragment;

    public void setEasyFragment(EasyFragment easyFragment) {
        this.easyFragment = easyFragment;
    }

    /**
     * 刷新单条数据
     */
    public void notifySingleDate(int position, ChatMessage chatMessage) {
        int size = mChatMessages.size();
        getImageUrlPostion();
        ChatMessage message = mChatMessages.get(position);
        message.setReadPersons(chatMessage.getReadPersons());
        message.setMessageState(1);
        mChatContentAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until setData has created an adapter. Otherwise it sets the adapter again
     * before selecting position.
     */
    public void startNotifyDataSetByPosition(int position) {
        int size = mChatMessages.size();
        getImageUrlPostion();
        if (mChatContentAdapter == null) {
            return;
        }
        setAdapter(mChatContentAdapter);
        setSelection(position);
        mChatContentAdapter.notifyDataSetChanged();

    }

    /**
     * Rebuilds the image lists from the current messages before the adapter redraws. Does nothing
     * until setData has run.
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

    /**
     * scroll to bottom
     */
    public void scrollToBottom() {
        if (mChatMessages == null)
            return;
        setSelection(130);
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
    private ArrayList<String> imageUrlList;

    private ArrayList<String> imageMsgIdList;

    private ArrayList<String> messageIdList;

    /**
     * All four lists are cleared before the null check, so they stay empty when no data is set.
     * Only type 2 messages go into the three image lists, all in the same order, so index i refers
     * to the same message in each. messageIdList holds the id of every message.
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

    private int mDelayTime = 0;

    public void setRoomNickName(String roomNickName) {
        this.mRoomNickName = roomNickName;
    }

    /**
     * Scrolls to the bottom only when the old width is greater than the new height. Pending
     * scrolls are removed first, so a burst of size changes gives a single scroll after
     * mDelayTime.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw > h) {
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, mDelayTime);
        }
    }

    private void init(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The delay follows the platform's short animation time rather than a fixed number.
        mDelayTime = mContext.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // A transparent cache colour hint lets the list keep the background under it while
        // scrolling.
        setCacheColorHint(0x00000000);
        // A logged-in user must exist when the view is built. Both constructors read the user id
        // and nickname here.
        User loginUser = MyApplication.getInstance().getLoginUser();
        mLoginUserId = loginUser.getUserId();
        mLoginNickName = loginUser.getNickName();
        imageUrlList = new ArrayList<>();
        imageChatMessages = new ArrayList<>();
        imageMsgIdList = new ArrayList<>();
        messageIdList = new ArrayList<>();
        positionList = new ArrayList<>();

        // Every speech parameter is passed as a string. initTts comes last, so it starts with the
        // settings made above.
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(mContext);
        mSpeechSynthesizer.setAppId(appId);
        mSpeechSynthesizer.setApiKey(appKey, secretKey);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        mSpeechSynthesizer.setAudioStreamType(2);
        mSpeechSynthesizer.initTts(ttsMode);
        // This listener is added on the shared player every time a view is built.
        com.zenbevel.ichat.audio_x.VoicePlayer.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onErrorPlay() {

            }

            // Plays the voice messages queued in viewHolderMap one after another, lowest position
            // first. The 999999 result means nothing is queued.
            @Override
            public void onFinishPlay() {
                int position = queryMinVoicePosition();
                if (999999 != position && position < mChatMessages.size()) {
                    VoiceViewHolder holder = viewHolderMap.get(position);
                    ChatMessage chatMessage = mChatMessages.get(position);
                    // A voice that is not on disk is downloaded with type 0. loadVoiceSuccess then
                    // plays it through the same holder, so the queue keeps going after the
                    // download.
                    if (FileUtil.isFileExists(chatMessage.getFilePath())) {
                        com.zenbevel.ichat.audio_x.VoicePlayer.instance().playVoice(holder.chat_voice);
                    } else {
                        String filePath = FileSdInitUtil.getInstance().getmVideosDirInside();
                        String newName = StringUtils.urlToDownName(chatMessage.getContent());
                        Downloader.getInstance().init(filePath);
                        Downloader.getInstance().addDownload(chatMessage.getContent(), new VoiceDownloadListener(ChatContentView.this, chatMessage, 0, holder), newName, "audio");
                    }
                    // The position becomes current and leaves the map before the next finish
                    // event, so queryMinVoicePosition moves past it and does not replay it.
                    mCurrtPos = position;
                    viewHolderMap.remove(position);
                    // In a group the read flag is only stored on the message and in the database.
                    // In a one-to-one chat a read receipt is sent instead.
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
     * Returns the smallest position in viewHolderMap that is greater than mCurrtPos, or 999999
     * when the map is empty. Keys at or below mCurrtPos are removed as they are found, and the
     * search runs again. With keys {2, 5, 8} and mCurrtPos = 5, keys 2 and 5 are removed and 8 is
     * returned. The recursion is never deeper than the map size.
     */
    private int queryMinVoicePosition() {
        int position = 999999;
        for (int temp : viewHolderMap.keySet()) {
            if (temp < position) {
                position = temp;
            }
        }
        // Each pass shrinks the map by one entry, so this recursion always ends.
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
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Keeps a reference to the caller's list, not a copy, and builds a new adapter on every call.
     * chatMessages must not be null.
     */
    public void setData(List<ChatMessage> chatMessages) {
        this.mChatMessages = chatMessages;
        int size = mChatMessages.size();
        getImageUrlPostion();
        mChatContentAdapter = new ChatContentAdapter();
        setmChatContentAdapter(mChatContentAdapter);
        setAdapter(mChatContentAdapter);
    }

    public ChatContentAdapter getChatContentAdapter() {
        return mChatContentAdapter;
    }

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

    /**
     * type 0 plays the original voice in its row, type 1 plays it through mediaPlayerStart, and
     * type 2 stores and plays the translated voice. Without a holder nothing is saved or played.
     */
    @Override
    public void loadVoiceSuccess(Object object, int type, ChatMessage chatMessage, String successPath) {
        if (object == null) {
            return;
        }
        VoiceViewHolder holder = (VoiceViewHolder) object;
        if (holder.voice_progress != null)
            holder.voice_progress.setVisibility(View.GONE);
        if (type == 0) {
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
            chatMessage.setTranslateVoiceFilePath(successPath);
            ChatMessageDao.getInstance().updateMessageVoiceTranslateDownloadState(mLoginUserId, mToUserId, chatMessage.get_id(), successPath);
            com.zenbevel.ichat.audio_x.VoicePlayer.instance().playVoice(holder.chat_to_voice_translate);
        }
    }

    /**
     * Saves the downloaded video path and shows its thumbnail. Without a holder nothing is saved.
     */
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

    /**
     * The path is saved for every file message, but only type 2 (image) messages are redrawn from
     * the local file.
     */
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

    /**
     * Only an IO_ERROR shows a toast. Other failure types are ignored without notice.
     */
    @Override
    public void loadVoiceFiled(String key, FailReason reason) {
        if (reason.getType() == FailReason.FailType.IO_ERROR) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A02_04_L269"));
        }
    }

    /**
     * Stores the translation settings and redraws the rows without moving the scroll position.
     */
    public void setChangeLanguage(String realTimeTranslation, String targetLangAll, String translationType) {
        this.realTimeTranslation = realTimeTranslation;
        this.translationLanguage = targetLangAll;
        this.textAndTranslation = translationType;
        notifyDataSetInvalidated(false);
    }

    /**
     * r is filled again with the visible window frame on every layout pass of the root view. The
     * same Rect is reused each time.
     */
    public void setRootView(MyLinearLayout contentLayout) {
        this.rootView = contentLayout;
        r = new Rect();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.getWindowVisibleDisplayFrame(r);
            }
        });
    }

    public void setIsReadDel(boolean isSecret) {
        this.isSecret = isSecret;
    }

    /*标记当前播放的语音的位置*/
    public static int mCurrtPos = -1;

    boolean isScrollBottom = true;

    /**
     * holder缓存
     */
    Map<Integer, VoiceViewHolder> viewHolderMap = new HashMap();

    public class VideoViewHolder extends ContentViewHolder {
        public JVCideoPlayerStandardforchat chat_thumb;//视频内容视图
        FrameLayout chat_warp_view;
        ImageView unread_img_view;
        ProgressBar video_progress;

    }

    public class ImageViewHolder extends ContentViewHolder {
        ImageView chat_gif_image_view;
        ProgressBar img_progress;
        public ImageView chat_image;//内容视图
        FrameLayout chat_warp_view;
        public LinearLayout imageProgressLayout;
    }

    public class VoiceViewHolder extends ContentViewHolder {
        VoiceAnimView chat_voice;
        LinearLayout chat_warp_view;
        ImageView unread_img_view;
        public ProgressBar voice_progress;

        LinearLayout translateLayout;

        TextView tv_trans_before;
        TextView tv_trans_after;
        LinearLayout chat_to_warp_view_translate;
        VoiceAnimView chat_to_voice_translate;
        ImageView voicelangimg;
        TextView voicelangtext;
        LinearLayout voicelanglayout;
        TextView voicehostlangtext;

        LinearLayout ll_clang;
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


    public interface MessageEventListener {
        /*消息点击*/
        public void onMessageClick(ChatMessage chatMessage);

        /*消息长按*/
        public void onMessageLongClick(ChatMessage chatMessage);

        public void onMyAvatarClick(View view);

        public void onFriendAvatarClick(View view, String userId);

        public void LongAvatarClick(ChatMessage chatMessage);

        public void onCallListener(int voipType, ChatMessage chatMessage);

        public void onMessageBack(ChatMessage chatMessage, int msgType);

        public void onSendAgain(ChatMessage chatMessage);

        public void onShareWeChatOrQQ(ChatMessage chatMessage);

        public void onReply();

        //引用
        public void onLongClickQuote(ChatMessage chatMessage);

        //翻译
        public void onLongClickTranslate(Bundle bundle);

        public void onEditAgin(String msg);

        public void onReplyOrShare();

        public void onNickNameClick(String nickName);

        public void onClickToWeb(String webAddress, String img, String title);

        public void onMultiSelect();

        /**
         * 点击空白地方
         */
        public void onEmptyTouch();

    }


}
