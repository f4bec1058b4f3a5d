/*
 * Plays notice sounds and vibration for new messages and for incoming calls, using one MediaPlayer
 * and one Vibrator held in fields. getInstance lazily creates a single shared instance, and the
 * constructor loads the message sound and fetches the system vibrator. start plays the message
 * sound at most once per two seconds and vibrates when a per-user preference is on.
 * playIncomePhone loops a ringtone with repeating vibration until stopPlayIncomePhone is called.
 * Each play path replaces the mediaPlayer field, so later calls act on whichever player was
 * created last.
 */
package com.zenbevel.ichat.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.PreferenceUtils;

public class NoticeVoicePlayer {
    private static NoticeVoicePlayer instance;
    private MediaPlayer mediaPlayer;
    /**
     * Set to true when start begins the message sound and set back to false by the completion
     * listener.
     */
    private boolean status = false;
    private int playCount = 0;
    private Vibrator vibrator;
    /**
     * Time in milliseconds of the last start call that played; it begins at 0, so the first call
     * always plays.
     */
    private long startTime = 0;

    /**
     * The listener is attached to one player object, so it must be registered again each time
     * mediaPlayer is replaced.
     */
    public void setOnCompletionListener() {
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                NoticeVoicePlayer.this.status = false;
            }
        });
    }

    public static NoticeVoicePlayer getInstance() {
        if (instance == null) {
            instance = new NoticeVoicePlayer();
        }
        return instance;
    }

    public void start() {
        long between = System.currentTimeMillis() - startTime;
        // Throttle: if the last sound began at 10000 ms and now is 11500 ms, between is 1500 and
        // the call does nothing; at 12100 ms it plays.
        if (between > 2000) {
            playCount += 1;
            // Releases the previous player before a fresh one is created from R.raw.msg.
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(MyApplication.getContext(), R.raw.msg);
            setOnCompletionListener();
            status = true;
            mediaPlayer.start();
            // Waits 100 ms, vibrates 400 ms, pauses 100 ms, vibrates 400 ms; -1 means the pattern
            // does not repeat.
            long[] pattern = {100, 400, 100, 400};
            // The key joins ZHEN_DONG with the login user id, so each user has their own vibration
            // setting, which defaults to off.
            if (PreferenceUtils.getBoolean(MyApplication.getContext(), "ZHEN_DONG" + MyApplication.getInstance().getLoginUserId(), false)) {
                if (vibrator != null) {
                    vibrator.vibrate(pattern, -1);
                }
            }
            startTime = System.currentTimeMillis();
        }

    }

    public void stop() {
        mediaPlayer.stop();
        if (vibrator != null) {
            vibrator.cancel();
            if (PreferenceUtils.getBoolean(MyApplication.getContext(), "ZHEN_DONG" + MyApplication.getInstance().getLoginUserId(), false)) {
                vibrator.cancel();
            }
        }

    }

    public NoticeVoicePlayer() {
        mediaPlayer = MediaPlayer.create(MyApplication.getContext(), R.raw.msg);
        vibrator = (Vibrator) MyApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void playIncomePhone(Context context) {
        playRing(context);
        playShake(context);
    }

    public void stopPlayIncomePhone(Context context) {
        stopRing();
        stopShake();
    }

    public void stopPlayIncomPhone(Context context) {
        stopPlayIncomePhone(context);
    }

    private void playShake(Context context) {
        try {
            // Replaces the vibrator field with one from the given context; stopShake later sets it
            // to null, and start then skips vibrating.
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {500, 1000, 500, 1000};
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                // Repeat index 2 loops from the third entry, a 500 ms pause then 1000 ms of
                // vibration, until cancel is called.
                vibrator.vibrate(pattern, 2, audioAttributes);
            } else {
                vibrator.vibrate(pattern, 2);
            }
        } catch (Exception e) {
        }
    }

    private void stopShake() {
        try {
            if (null != vibrator) {
                vibrator.cancel();
                vibrator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the given raw resource once on the music stream, releasing any earlier player first.
     */
    public void playRing(Context context, int id) {
        try {
            AssetFileDescriptor file = context.getResources().openRawResourceFd(id);
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            // The descriptor can be closed once setDataSource has returned.
            file.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playRing(Context context) {
        try {
            AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.ringtone);
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Looping keeps the ringtone going until stopRing stops it.
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRing() {
        try {
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
