package com.zenbevel.ichat.audio_x;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;

/**
 * The one player of voice messages. It plays a local file or a url, can seek and stop, and tells
 * its listener when a voice ends or cannot be played. Only one voice plays at a time: starting
 * another stops the one before.
 */
public class VoiceManager {
    private static final String TAG = "VoiceManager";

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

    private MediaPlayer mPlayer;
    private int mState = STATE_IDLE;
    private VoicePlayListener mListener;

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
        MediaPlayer player = newPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            player.prepare();
            player.start();
            mState = STATE_PLAYING;
        } catch (Exception e) {
            Log.e(TAG, "play " + file + " failed: " + e.getMessage());
            release();
            if (mListener != null) {
                mListener.onErrorPlay();
            }
        }
    }

    /**
     * Plays a voice from the network; onStart runs once it is loaded and playing.
     */
    public void play(String url, final Runnable onStart) {
        stop();
        MediaPlayer player = newPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != mPlayer) {
                        return;
                    }
                    mp.start();
                    mState = STATE_PLAYING;
                    if (onStart != null) {
                        onStart.run();
                    }
                }
            });
            mState = STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play " + url + " failed: " + e.getMessage());
            release();
            if (mListener != null) {
                mListener.onErrorPlay();
            }
        }
    }

    /**
     * Moves the voice being played to the given second.
     */
    public void seekTo(int second) {
        if (mPlayer != null && mState == STATE_PLAYING) {
            mPlayer.seekTo(second * 1000);
        }
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                if (mState == STATE_PLAYING) {
                    mPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop: " + e.getMessage());
            }
        }
        release();
    }

    private MediaPlayer newPlayer() {
        final MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mPlayer) {
                    return;
                }
                release();
                if (mListener != null) {
                    mListener.onFinishPlay();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp != mPlayer) {
                    return true;
                }
                release();
                if (mListener != null) {
                    mListener.onErrorPlay();
                }
                return true;
            }
        });
        mPlayer = player;
        return player;
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mState = STATE_IDLE;
    }
}
