/*
 * Lazily created singleton that plays the dial.mp3 asset on repeat. The player is static, so
 * stopPlay releases whatever initMediaPlayer started, and initMediaPlayer calls stopPlay first so
 * only one player exists.
 */
package com.media.ui.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.media.ui.log.ULog;

import java.io.IOException;

public final class MusicHelper {
    private static MusicHelper instance;
    private static MediaPlayer mediaPlayer;

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public final static synchronized MusicHelper getInstance() {
        if (instance == null) {
            instance = new MusicHelper();
        }
        return instance;
    }

    public void initMediaPlayer(Context context) {
        ULog.d("============== initMediaPlayer() ==============");
        stopPlay();
        try {
            AssetManager am = context.getAssets();
            AssetFileDescriptor afd = am.openFd("dial.mp3");
            mediaPlayer = new MediaPlayer();
            try {
                // Offset and length select the asset's region within the package file; the
                // descriptor is closed whether or not setDataSource succeeds.
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // After the first full play, the listener restarts playback and turns on looping, so
            // later repeats need no callback.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O failure the half-built player is released and nulled, so a later stopPlay
            // does nothing.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    public void stopPlay() {
        ULog.d("============== stopPlay() ==============");
        // The field is nulled after release, so calling this again does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
