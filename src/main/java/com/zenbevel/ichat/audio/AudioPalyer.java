package com.zenbevel.ichat.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one audio url at a time (the voice of a moment) and reports each step of the player to
 * its listener: preparing, prepared (playing), buffering, seek done, finished, failed. The voice
 * messages' VoiceManager plays through the same player handling (its hooks are the protected
 * methods).
 */
public class AudioPalyer {
    private static final String TAG = "AudioPalyer";

    public interface AudioPlayListener {
        void onPreparing();

        void onPrepared();

        void onBufferingUpdate(int percent);

        void onSeekComplete();

        void onCompletion();

        void onError();
    }

    protected MediaPlayer mPlayer;
    private AudioPlayListener mListener;

    public void setAudioPlayListener(AudioPlayListener listener) {
        mListener = listener;
    }

    /**
     * Stops what plays and starts url once it is loaded.
     */
    public void play(String url) {
        stop();
        MediaPlayer player = newPlayer();
        try {
            player.setDataSource(url);
            onPreparing();
            player.prepareAsync();
        } catch (Exception e) {
            failed(url, e);
        }
    }

    /**
     * A new player, made the current one: it starts once prepared (then onPrepared), and ends
     * with onEnd when it finishes or fails. Callbacks of a player that is no longer the current
     * one are ignored.
     */
    protected MediaPlayer newPlayer() {
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(mp -> {
            if (mp == mPlayer) {
                mp.start();
                onPrepared();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (mp == mPlayer && mListener != null) {
                mListener.onBufferingUpdate(percent);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (mp == mPlayer && mListener != null) {
                mListener.onSeekComplete();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mPlayer) {
                release();
                onEnd(false);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mPlayer) {
                release();
                onEnd(true);
            }
            return true;
        });
        return player;
    }

    protected void onPreparing() {
        if (mListener != null) {
            mListener.onPreparing();
        }
    }

    protected void onPrepared() {
        if (mListener != null) {
            mListener.onPrepared();
        }
    }

    /**
     * The current player finished (failed false) or could not play (failed true); it is released.
     */
    protected void onEnd(boolean failed) {
        if (mListener != null) {
            if (failed) {
                mListener.onError();
            } else {
                mListener.onCompletion();
            }
        }
    }

    protected void failed(Object source, Exception e) {
        Log.e(TAG, "play " + source + " failed: " + e.getMessage());
        release();
        onEnd(true);
    }

    protected boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                if (isPlaying()) {
                    mPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop: " + e.getMessage());
            }
        }
        release();
    }

    protected void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
