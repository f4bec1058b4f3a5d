package com.zenbevel.ichat.view.jzvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

/**
 * The video player of chat messages: the standard player with the older argument order
 * setUp(url, screen, title) and a play button over the cover, telling a chat listener about taps, long presses and leaving full
 * screen, so the message can be marked read, offered for saving or removed.
 */
public class JCVideoPlayer extends com.garlafen.ui.jzvideo.JCVideoPlayerStandard {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * What the chat row hears from its player.
     */
    public interface JVOnClicklistener {
        /** Long press on the player in the list. */
        void onLongClick();

        /** The player started for a message: the chat may mark it read and count down. */
        void isRead();

        /** Long press while in full screen. */
        void onLongClickFullscreen();

        /** The player left full screen. */
        void quitFull();

        /** Tap that starts the video. */
        void onClick();
    }

    /** True once the player was started for its video. */
    public boolean isInitialized;

    public int currentState = CURRENT_STATE_NORMAL;

    protected JVOnClicklistener chatClickListener;

    /** The play button over the cover. */
    public ImageView startButton;

    public JCVideoPlayer(Context context) {
        super(context);
        init();
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        startButton = new ImageView(getContext());
        startButton.setImageResource(android.R.drawable.ic_media_play);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(startButton, new LayoutParams(size, size, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayerClick();
            }
        });
        thumbImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayerClick();
            }
        });
        OnLongClickListener longClick = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onPlayerLongClick(screen == SCREEN_FULLSCREEN);
            }
        };
        thumbImageView.setOnLongClickListener(longClick);
        textureViewContainer.setOnLongClickListener(longClick);
    }

    /**
     * A tap on the cover: tells the listeners, then plays.
     */
    protected void onPlayerClick() {
        if (chatClickListener != null) {
            chatClickListener.onClick();
        }
        textureViewContainer.performClick();
        startButton.setVisibility(GONE);
        isInitialized = true;
        currentState = CURRENT_STATE_PLAYING;
        if (chatClickListener != null) {
            chatClickListener.isRead();
        }
    }

    /**
     * A long press on the player; true when a listener took it.
     */
    protected boolean onPlayerLongClick(boolean fullscreen) {
        if (chatClickListener == null) {
            return false;
        }
        if (fullscreen) {
            chatClickListener.onLongClickFullscreen();
        } else {
            chatClickListener.onLongClick();
        }
        return true;
    }

    public void addChatClicklistener(JVOnClicklistener listener) {
        this.chatClickListener = listener;
    }

    /**
     * Shows the state: the cover for the normal, finished and failed states (it plays again on a
     * tap), the video for the others.
     */
    public void setUiWitStateAndScreen(int state) {
        currentState = state;
        boolean showCover = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_AUTO_COMPLETE
                || state == CURRENT_STATE_ERROR;
        thumbImageView.setVisibility(showCover ? VISIBLE : GONE);
        startButton.setVisibility(showCover ? VISIBLE : GONE);
    }

    @Override
    protected void onScreenChanged() {
        super.onScreenChanged();
        if (screen != SCREEN_FULLSCREEN && chatClickListener != null) {
            chatClickListener.quitFull();
        }
    }

    /**
     * See {@link Jzvd#backPress()}.
     */
    public static boolean backPress() {
        return JzvdBack.backPress();
    }
}
