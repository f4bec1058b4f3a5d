package com.zenbevel.ichat.audio_x;

import android.media.MediaPlayer;

import com.zenbevel.ichat.audio.AudioPalyer;

import java.io.File;

/**
 * The one player of voice messages. It plays a local file or a url, can seek and stop, and tells
 * its listener when a voice ends or cannot be played. Only one voice plays at a time: starting
 * another stops the one before. The player handling is AudioPalyer's.
 */
public class VoiceManager extends AudioPalyer {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    /** 正在播放 */
    public static final int STATE_PLAYING = 2;

    /**
     * Told when the voice being played ends by itself or fails.
     */
    public interface VoicePlayListener {
        void onFinishPlay();

        void onErrorPlay();
    }

    private static VoiceManager sInstance;

    private int mState = STATE_IDLE;
    private VoicePlayListener mListener;
    private Runnable mOnStart;

    private VoiceManager() {
    }

    public static synchronized VoiceManager instance() {
        if (sInstance == null) {
            sInstance = new VoiceManager();
        }
        return sInstance;
    }

    void setVoicePlayListener(VoicePlayListener listener) {
        mListener = listener;
    }

    public int getState() {
        return mState;
    }

    /**
     * Plays a local voice file from its start.
     */
    public void play(File file) {
        stop();
        mOnStart = null;
        MediaPlayer player = newPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            player.start();
            mState = STATE_PLAYING;
        } catch (Exception e) {
            failed(file, e);
        }
    }

    /**
     * Plays a voice from the network; onStart runs once it is loaded and playing.
     */
    public void play(String url, final Runnable onStart) {
        mOnStart = onStart;
        play(url);
    }

    /**
     * Moves the voice being played to the given second.
     */
    public void seekTo(int second) {
        if (mPlayer != null && mState == STATE_PLAYING) {
            mPlayer.seekTo(second * 1000);
        }
    }

    @Override
    protected void onPreparing() {
        mState = STATE_PREPARING;
    }

    @Override
    protected void onPrepared() {
        mState = STATE_PLAYING;
        if (mOnStart != null) {
            mOnStart.run();
        }
    }

    @Override
    protected void onEnd(boolean failed) {
        if (mListener != null) {
            if (failed) {
                mListener.onErrorPlay();
            } else {
                mListener.onFinishPlay();
            }
        }
    }

    @Override
    protected boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    @Override
    protected void release() {
        super.release();
        mState = STATE_IDLE;
    }
}
