/*
 * Chat list item for a voice message that shows its length, a play icon and, for lengths of at
 * least SHOW_PRO, a seek bar sized to that length. fillData binds a ChatMessage and looks up the
 * views, so it has to run before start, startUrl or stop. start plays a local file through
 * VoiceManager when one exists and otherwise falls back to startUrl, which streams the content or
 * translated voice URL. Both start paths select the icon, call the stored click listener and start
 * a ticker thread that counts the time text up each second. stop releases audio focus, ends the
 * ticker, resets the progress, text and icon, and stops VoiceManager if it reports state 2.
 */
package com.zenbevel.ichat.audio_x;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.util.DisplayUtil;

import java.io.File;

/**
 * 聊天语音item view
 */
public class ChatVoiceItemView extends RelativeLayout implements IChatVoiceItemView {

    /**
     * Compared with chatMessage.getTimeLen(); shorter messages hide the seek bar.
     */
    public static final int SHOW_PRO = 3;

    private Context mContext;
    private ImageView ivAnim;
    private TextView tvTime;
    private XSeekBar mSeekBar;
    private FrameLayout mFlSeek;

    private ChatMessage chatMessage;
    /**
     * Stored by the overridden setOnClickListener and called when playback starts, not when the
     * view is tapped.
     */
    View.OnClickListener mListener;
    /**
     * Count shown while playing: the ticker displays and then increments it, a seek sets it, and
     * stop resets it to 0.
     */
    private int progressTime = 0;
    private String path;
    /**
     * The value "1" switches to the translated text from getExt1 and the translated voice file.
     */
    private String realTimeTranslation;
    private String content;
    private boolean showSeekBar;
    private boolean isDown;
    private boolean isRun;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
    private boolean clickStart;
    /**
     * Guards against adding a second progress listener when fillData runs again on the same view.
     */
    private boolean progressListenerAdded;
    /**
     * Each ticker keeps running only while it is the thread stored here, so starting a new
     * playback ends the previous ticker.
     */
    private volatile Thread tickThread;


    public ChatVoiceItemView(Context context) {
        this(context, null);
    }

    public ChatVoiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatVoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_chat_voice_item, this);
    }

    /**
     * Views are looked up again on every call; the only call shown passes false, so the left-side
     * icon and time text are used.
     */
    private void setChatDirection(boolean isMe) {
        mSeekBar = (XSeekBar) findViewById(R.id.voice_seekbar);
        mFlSeek = (FrameLayout) findViewById(R.id.fl_seek);

        if (isMe) {
            ivAnim = (ImageView) findViewById(R.id.voice_anim_iv_right);
            tvTime = (TextView) findViewById(R.id.voice_time_tv_right);
        } else {
            ivAnim = (ImageView) findViewById(R.id.voice_anim_iv_left);
            tvTime = (TextView) findViewById(R.id.voice_time_tv_left);
        }
        ivAnim.setVisibility(View.VISIBLE);
        tvTime.setVisibility(View.VISIBLE);
    }

    public void fillData(ChatMessage chatMessage) {
        fillData(chatMessage, "");
    }

    public void fillData(ChatMessage chatMessage, String realTimeTranslation) {
        setChatDirection(false);
        this.chatMessage = chatMessage;
        this.realTimeTranslation = realTimeTranslation;
        path = chatMessage.getFilePath();
        content = chatMessage.getContent();
        setTimeText();
        // For example a length of 2 hides the seek bar, while a length of 5 shows it with max 5
        // and a width from DisplayUtil.
        showSeekBar = chatMessage.getTimeLen() >= SHOW_PRO;
        if (showSeekBar) {
            mSeekBar.setMax(chatMessage.getTimeLen());
            RelativeLayout.LayoutParams params = (LayoutParams) mFlSeek.getLayoutParams();
            params.width = DisplayUtil.getVoiceViewWidth(mContext, chatMessage.getTimeLen());
            mFlSeek.setLayoutParams(params);
            mFlSeek.setVisibility(VISIBLE);
        } else {
            mFlSeek.setVisibility(GONE);
        }
        initListener();
        isDown = false;
    }

    private void setTimeText() {
        String timeText = null;
        // In translated mode getExt1 is preferred, with the message length as the fallback when it
        // is empty.
        if ("1".equals(realTimeTranslation)) {
            timeText = chatMessage.getExt1();
        }
        if (TextUtils.isEmpty(timeText)) {
            timeText = chatMessage.getTimeLen() + "";
        }
        tvTime.setText(timeText);
    }

    private void initListener() {
        if (progressListenerAdded) {
            return;
        }
        progressListenerAdded = true;
        mSeekBar.addOnProgressChangeListener(new XSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                progressTime = progress;
                VoicePlayer.instance().playSeek(progress, ChatVoiceItemView.this);
            }
        });
    }

    AudioManager mAudioMgr;

    private void requestAudioFocus() {
        // Fetched lazily because abandonAudioFocus sets it to null, so the next request gets the
        // service again.
        if (mAudioMgr == null) {
            mAudioMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioMgr != null) {
            mAudioMgr.requestAudioFocus(mAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void abandonAudioFocus() {
        if (mAudioMgr != null) {
            mAudioMgr.abandonAudioFocus(mAudioFocusChangeListener);
            mAudioMgr = null;
        }
    }

    @Override
    public void start() {
        requestAudioFocus();
        String playUrl = chatMessage.getFilePath();
        // In translated mode a non-empty translated voice path replaces the message file path.
        if ("1".equals(realTimeTranslation) && !TextUtils.isEmpty(chatMessage.getTranslateVoiceFilePath())) {
            playUrl = chatMessage.getTranslateVoiceFilePath();
        }

        File file = null;
        if (!TextUtils.isEmpty(playUrl)) {
            file = new File(playUrl);
        }
        // An empty path or a file that does not exist falls through to streaming in startUrl.
        if (file != null && file.exists()) {
            VoiceManager.instance().play(file);
            ivAnim.setSelected(true);
            if (mListener != null) {
                mListener.onClick(this);
            }
            isRun = true;
            // A new thread runs listenerTask on each start; replacing tickThread makes any older
            // ticker leave its loop.
            tickThread = new Thread(listenerTask);
            tickThread.start();
            if (showSeekBar) {
                mSeekBar.start();
            }
        } else {//播放网络
            startUrl();
        }

    }


    @Override
    public void startUrl() {
        String realtimeUrl = null;
        // In translated mode the translated voice path is used when present; otherwise the message
        // content serves as the URL.
        if ("1".equals(realTimeTranslation)) {
            if (TextUtils.isEmpty(chatMessage.getTranslateVoiceFilePath())) {
                realtimeUrl = chatMessage.getContent();
            } else {
                realtimeUrl = chatMessage.getTranslateVoiceFilePath();
            }
        } else {
            realtimeUrl = chatMessage.getContent();
        }
        if (!TextUtils.isEmpty(realtimeUrl)) {
            requestAudioFocus();
            // View updates in the callback are posted to ivAnim so they run on the UI thread,
            // while the ticker and seek bar are started in the callback itself.
            VoiceManager.instance().play(realtimeUrl, () -> {
                ivAnim.post(() -> {
                    ivAnim.setSelected(true);
                    if (mListener != null) {
                        mListener.onClick(ChatVoiceItemView.this);
                    }
                });
                isRun = true;
                tickThread = new Thread(listenerTask);
                tickThread.start();
                if (showSeekBar) {
                    mSeekBar.start();
                }
            });
        }
    }

    @Override
    public void stop() {
        abandonAudioFocus();
        // The ticker sees isRun false at its next check, within about one second.
        isRun = false;
        progressTime = 0;
        // Resets the bar to 0 and restores the length text that the ticker had overwritten.
        mSeekBar.setProgress(progressTime);
        setTimeText();
        ivAnim.setSelected(false);
        // 2: 正在播放
        if (VoiceManager.instance().getState() == 2)
            VoiceManager.instance().stop();
        if (showSeekBar) {
            mSeekBar.stop();
        }
    }


    /**
     * Each playback runs this inside a new Thread. It ticks the time text once a second from
     * progressTime until stop clears isRun or a newer playback starts its own thread.
     */
    Thread listenerTask = new Thread() {
        @Override
        public void run() {
            while (isRun && Thread.currentThread() == tickThread) {
                // progressTime is shown and then incremented inside the posted runnable; for
                // example after a seek to 7 the next ticks show 7, then 8.
                post(() -> tvTime.setText(String.valueOf(progressTime++)));
                SystemClock.sleep(1000);
            }
        }
    };


    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mListener = onClickListener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
