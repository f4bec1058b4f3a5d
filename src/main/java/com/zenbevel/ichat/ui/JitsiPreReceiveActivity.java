/*
 * Shows the incoming-call screen with the caller's avatar and name and whether audio or video is
 * offered. onCreate reads the intent, sets up the views, ringtone and EventBus registration, then
 * starts a ninety-second timer that declines the call if nobody answers. Answering stops the
 * ringtone, marks the app as in a call, posts an accept event and opens
 * JitsiAudioVideoReceiveActivity with the room and caller details. Declining or timing out posts a
 * cancel event instead, and a 666 hang-up event closes the screen. onDestroy stops the timer and
 * ringtone and unregisters.
 */
package com.zenbevel.ichat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.audio.NoticeVoicePlayer;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.call.MessageEventGuaduan;
import com.zenbevel.ichat.call.MessageEventSipEVent;
import com.zenbevel.ichat.call.MessageHangUpPhone;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class JitsiPreReceiveActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView nameTextView;
    private TextView closePhoneTextView;
    private ImageView closePhoneImageView;
    private ImageView headImageView;
    private ImageView answerPhoneImageView;
    /**
     * Built from the chat_message extra; every caller detail shown or passed on is read from it.
     */
    private ChatMessage chatMessage;
    private TextView infoView;
    private Handler handler;
    /**
     * Timer ticks so far; the call is declined when the count reaches 90.
     */
    private int startHangUpTime;
    private MyRunnable runnable;
    private boolean isOnlyAudio;

    private ImageButton tryingincallhujiaohang_button;
    private RelativeLayout hangjiemian;
    private TextView answerTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_call_trying);

        // Must run first, because initView reads chatMessage and isOnlyAudio.
        processIntentData();
        initView();
        // Started after initView, so the ringtone is already playing when the count begins.
        startTimer();

        answerPhoneImageView.setOnClickListener(this);
        closePhoneImageView.setOnClickListener(this);
    }

    private void startTimer() {
        handler = new Handler();
        runnable = new MyRunnable();
        // The first tick is immediate, so 90 is reached about 89 seconds after onCreate.
        handler.postDelayed(runnable, 0);
    }

    // Hangs up automatically once 90 one-second ticks pass without an answer
    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            startHangUpTime++;
            if (startHangUpTime >= 90) {
                handler.removeMessages(0);
                // A timeout takes the same path as pressing hang up.
                hangupPhone();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    }

    private void initView() {
        // Registered here rather than in onCreate; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The ringtone plays until an answer, a decline, a 666 event or onDestroy stops it.
        NoticeVoicePlayer.getInstance().playIncomePhone(this);


        this.getSupportActionBar().hide();
        headImageView = (ImageView) findViewById(R.id.view_call_trying_imageView_avatar);
        nameTextView = (TextView) findViewById(R.id.view_call_trying_textView_remote);
        answerPhoneImageView = (ImageView) findViewById(R.id.view_call_trying_imageButton_pick);
        closePhoneImageView = (ImageView) findViewById(R.id.view_call_trying_imageButton_hang);


        answerTextView = (TextView) findViewById(R.id.jieting);
        closePhoneTextView = (TextView) findViewById(R.id.guaduan);
        answerTextView.setText(InternationalizationHelper.getString("JXMeeting_Accept"));
        closePhoneTextView.setText(InternationalizationHelper.getString("JXMeeting_Hangup"));


        hangjiemian = (RelativeLayout) findViewById(R.id.tryingincallhujiaohang);
        tryingincallhujiaohang_button = (ImageButton) findViewById(R.id.tryingincallhujiaohang_button);


        infoView = (TextView) findViewById(R.id.view_call_trying_textView_info);

        AvatarHelper.getInstance().displayAvatar(chatMessage.getFromUserId(), headImageView, true);
        nameTextView.setText(chatMessage.getFromUserName());

        // The label follows the onlyAudio extra, which defaults to audio when absent.
        if (isOnlyAudio) {
            infoView.setText(InternationalizationHelper.getString("JX_invite_audio_chat"));
        } else {
            infoView.setText(InternationalizationHelper.getString("JX_invite_video_chat"));
        }

    }

    private void processIntentData() {
        String packetId = getIntent().getStringExtra("chat_message");
        chatMessage = new ChatMessage(packetId);

        isOnlyAudio = getIntent().getBooleanExtra("onlyAudio", true);

    }

    @Override
    public void onClick(View v) {
        // onCreate attaches this listener only to the pick and hang buttons; any other id falls
        // through.
        switch (v.getId()) {
            case R.id.view_call_trying_imageButton_hang:
                hangupPhone();
                break;
            case R.id.view_call_trying_imageButton_pick:
                acceptPhone();
                break;
        }
    }


    private void acceptPhone() {
        NoticeVoicePlayer.getInstance().stopPlayIncomPhone(this);
        // Set true before the call screen starts; a decline or a 666 event sets it false instead.
        MyApplication.getInstance().setAVConnectState(true);

        Intent intent = new Intent(this, JitsiAudioVideoReceiveActivity.class);

        if (isOnlyAudio) {
            // Accept event carrying the original message; the audio and video branches differ only
            // in code.
            EventBus.getDefault().post(new MessageEventSipEVent(102, chatMessage.getFromUserId(), chatMessage));
        } else {
            EventBus.getDefault().post(new MessageEventSipEVent(112, chatMessage.getFromUserId(), chatMessage));
        }
        // The call screen gets the room, caller name and caller id as separate extras rather than
        // the message itself.
        intent.putExtra("onlyAudio", isOnlyAudio);
        intent.putExtra("roomName", chatMessage.getRoomName());
        intent.putExtra("nickName", chatMessage.getFromUserName());
        intent.putExtra("userId", chatMessage.getFromUserId());
        startActivity(intent);
        finish();

    }

    private void hangupPhone() {
        NoticeVoicePlayer.getInstance().stopPlayIncomPhone(this);
        MyApplication.getInstance().setAVConnectState(false);

        if (isOnlyAudio) {
            // Duration is 0 since the call never connected.
            EventBus.getDefault().post(new MessageEventGuaduan(103, 0, chatMessage.getFromUserId(), InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_VoiceChat")));
        } else {
            EventBus.getDefault().post(new MessageEventGuaduan(113, 0, chatMessage.getFromUserId(), InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_VideoChat")));
        }
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageHangUpPhone envenBusEvenbus) {
        // Any other number is ignored here.
        if (envenBusEvenbus.number == 666) {
            NoticeVoicePlayer.getInstance().stopPlayIncomPhone(this);
            MyApplication.getInstance().setAVConnectState(false);

            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending tick so hangupPhone cannot run after the screen is gone.
        handler.removeCallbacks(runnable);
        // Stops the ringtone however the screen closes, not only through the buttons or events.
        NoticeVoicePlayer.getInstance().stopPlayIncomPhone(this);
        EventBus.getDefault().unregister(this);
    }
}
