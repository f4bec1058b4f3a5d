/*
 * Shows the outgoing-call waiting screen while the called friend has not yet answered. onCreate
 * binds the views, registers on the EventBus, starts a ninety-second give-up timer and a looping
 * dial tone, then fills the screen from the intent's friend. The hang button or the timer posts a
 * cancel event and closes the screen. A 666 hang-up event closes it without posting. A 555 event
 * stops the tone and hands the friend, room and audio flag to JitsiAudioVideoSendActivity.
 * onDestroy stops the timer and frees the player.
 */
package com.zenbevel.ichat.ui;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.call.MessageEventGuaduan;
import com.zenbevel.ichat.call.MessageHangUpPhone;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.view.CircleImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;

public class JitsiPreDialActivity extends AppCompatActivity {

    @BindView(R.id.view_call_incall_audio_imageButton_hang)
    ImageButton closeImageView;
    @BindView(R.id.view_call_incall_audio_imageView_avatar)
    CircleImageView headImageView;
    @BindView(R.id.username)
    TextView userNameView;
    @BindView(R.id.textView2)
    TextView infoView;
    @BindView(R.id.gd)
    TextView closeTextView;

    private Friend friend;
    /**
     * Passed on unchanged as the chat_message extra, which the call screen reads as its room name.
     */
    private String packetId;
    private Handler handler;

    /**
     * Count of timer ticks so far; MyRunnable hangs up when it reaches 90.
     */
    private int startHangUpTime;
    private MyRunnable runnable;
    private boolean isOnlyAudio;

    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_call_incall_false);
        getSupportActionBar().hide();
        // Binding must come before processIntentData, which writes to the bound views.
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        startTimer();
        initMediaPlayer();
        processIntentData();
    }

    private void startTimer() {
        handler = new Handler();
        runnable = new MyRunnable();
        // The first tick runs at once, so the count is 1 at start and reaches 90 about 89 seconds
        // later.
        handler.postDelayed(runnable, 0);
    }

    // Hangs up automatically once 90 one-second ticks pass without an answer
    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            startHangUpTime++;
            if (startHangUpTime >= 90) {
                handler.removeMessages(0);
                // Same path as the hang button, so a timeout is reported as a cancelled call.
                hangupPhone();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    }

    private void processIntentData() {

        isOnlyAudio = getIntent().getBooleanExtra("onlyAudio", true);

        // friend must be present: its name, avatar and user id are used here and by every cancel
        // event.
        friend = (Friend) getIntent().getSerializableExtra("chat_friend");
        packetId = getIntent().getStringExtra("chat_message");

        userNameView.setText(friend.getNickName());
        AvatarHelper.getInstance().displayAvatar(friend.getUserId(), headImageView, true);
        closeTextView.setText(InternationalizationHelper.getString("JXMeeting_Hangup"));
        infoView.setText(InternationalizationHelper.getString("AskCallVC_Wait"));

    }

    @OnClick(R.id.view_call_incall_audio_imageButton_hang)
    public void onViewClicked() {
        hangupPhone();
    }


    private void hangupPhone() {
        // Clears the in-call flag before finishing, since no call screen takes over.
        MyApplication.getInstance().setAVConnectState(false);

        if (isOnlyAudio) {
            // Duration is 0 because no call was connected; the audio and video branches differ
            // only in code and label.
            EventBus.getDefault().post(new MessageEventGuaduan(103, 0, friend.getUserId(), InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_VoiceChat")));
        } else {
            EventBus.getDefault().post(new MessageEventGuaduan(113, 0, friend.getUserId(), InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_VideoChat")));
        }
        finish();
    }

    private void initMediaPlayer() {
        AssetFileDescriptor assetFileDescriptor = null;
        try {
            // The tone is read from the app's assets; if opening or preparing fails, the error is
            // only printed and the screen stays silent.
            assetFileDescriptor = getAssets().openFd("dial.mp3");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // After the first play ends, the player restarts and is set to loop, so the
                    // tone repeats until stopped.
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The descriptor is closed whether or not setup succeeded.
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageHangUpPhone envenBusEvenbus) {
        if (envenBusEvenbus.number == 666) {
            finish();
            MyApplication.getInstance().setAVConnectState(false);
        } else if (envenBusEvenbus.number == 555) {

            // Stops the tone before the call screen starts so it does not play over the call.
            stopPlay();
            // Passes on the same three extras this screen received, under the same keys.
            Intent intent = new Intent(JitsiPreDialActivity.this, JitsiAudioVideoSendActivity.class);
            intent.putExtra("onlyAudio", isOnlyAudio);
            intent.putExtra("chat_friend", friend);
            intent.putExtra("chat_message", packetId);
            startActivity(intent);
            finish();

        }
    }


    private void stopPlay() {
        // mediaPlayer stays null when openFd fails, so it is checked before use.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the pending tick keeps the timer from calling hangupPhone after the screen is
        // gone.
        handler.removeCallbacks(runnable);

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // The player is not used after this, so it is released along with the screen.
            mediaPlayer.release();
        }
    }
}
