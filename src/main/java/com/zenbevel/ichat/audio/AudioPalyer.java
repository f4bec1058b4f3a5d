package com.zenbevel.ichat.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one audio url at a time (the voice of a moment) and reports each step of the player to
 * its listener: preparing, prepared (playing), buffering, seek done, finished, failed.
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

    private MediaPlayer mPlayer;
    private AudioPlayListener mListener;

    public void setAudioPlayListener(AudioPlayListener listener) {
        mListener = listener;
    }

    /**
     * Stops what plays and starts url once it is loaded.
     */
    public void play(String url) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mPlayer) {
                    return;
                }
                mp.start();
                if (mListener != null) {
                    mListener.onPrepared();
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mp == mPlayer && mListener != null) {
                    mListener.onBufferingUpdate(percent);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mp == mPlayer && mListener != null) {
                    mListener.onSeekComplete();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mPlayer) {
                    return;
                }
                release();
                if (mListener != null) {
                    mListener.onCompletion();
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
                    mListener.onError();
                }
                return true;
            }
        });
        try {
            player.setDataSource(url);
            if (mListener != null) {
                mListener.onPreparing();
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play " + url + " failed: " + e.getMessage());
            release();
            if (mListener != null) {
                mListener.onError();
            }
        }
    }

    public void stop() {
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop: " + e.getMessage());
            }
        }
        release();
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
