/*
 * Outgoing-call waiting screen: it loops a dial tone from the bundled asset, shows the callee's
 * avatar and name from the intent, and waits up to 60 seconds. Hanging up or timing out posts a
 * MessageEventGuaduan (code 103 for voice, 113 for video) so other parts of the app learn the call
 * was cancelled, then closes the screen. A MessageEventSipPreview with number 200 or 201 instead
 * opens Main for the live call and closes this screen. Each exit path cancels the shared timer and
 * stops the tone, and onDestroy releases the player and unregisters from EventBus.
 */
package com.zenbevel.ichat.call;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Main_preview extends Activity {
    private ImageView view_call_incall_audio_imageView_avatar;
    /**
     * Plays the dial tone; stays null if opening the asset throws, is stopped on every exit path
     * and is released only in onDestroy.
     */
    MediaPlayer mediaPlayer;
    private TextView username;
    private boolean isvoice;
    private String userid;
    private String username_02;
    private ImageButton endcall;
    private Friend dialFriend;


    /**
     * Holds the single 60-second timeout task; every exit path cancels it so the timeout cannot
     * post a second cancel after the screen has moved on.
     */
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_call_incall_false);
        // Needed for helloEventBus to receive events; undone in onDestroy.
        EventBus.getDefault().register(this);

        try{
            AssetFileDescriptor afd = getAssets().openFd("dial.mp3");
            mediaPlayer = new MediaPlayer();
            try {
                // The descriptor is closed in the finally block so it is not leaked even when
                // setDataSource throws.
                mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            } finally {
                afd.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The first playback runs once; when it completes, the listener restarts it and turns
            // looping on, so from the second pass the tone repeats with no further callbacks.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                //播放完成的时候执行
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);//设置一直循环
                }
            });
        }catch (IOException e){
            // An IOException from opening or preparing the asset is only logged, and the screen
            // still opens without a tone.
            e.printStackTrace();
        }


        // A missing isvoice extra reads as false, which sends hang-up and timeout down the video
        // branch; a null touserid means no cancel event is posted.
        isvoice = getIntent().getBooleanExtra("isvoice",false);
        userid = getIntent().getStringExtra("touserid");
        username_02 = getIntent().getStringExtra("username");
        dialFriend = (Friend) getIntent().getSerializableExtra(
                "dial_friend");
        view_call_incall_audio_imageView_avatar = (ImageView)findViewById(R.id.view_call_incall_audio_imageView_avatar);
        username = (TextView)findViewById(R.id.username);


        TextView textView2 = (TextView)findViewById(R.id.textView2);
        textView2.setText(InternationalizationHelper.getString("AskCallVC_Wait"));
        TextView gd = (TextView)findViewById(R.id.gd);
        gd.setText(InternationalizationHelper.getString("JXMeeting_Hangup"));
        endcall = (ImageButton)findViewById(R.id.view_call_incall_audio_imageButton_hang);

        endcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches post with time length 0 and a text made by joining two localized
                // strings with one space, then cancel the timer, stop the tone and finish.
                if(isvoice){
                    if(userid != null){
                        EventBus.getDefault().post(new MessageEventGuaduan(103,0,userid, InternationalizationHelper.getString("JXSip_Canceled")+" "+InternationalizationHelper.getString("JX_VoiceChat")));
                    }
                    if (timer != null){
                        timer.cancel();
                    }
                    mediaPlayer.stop();

                    finish();
                }else{
                    if(userid != null){
                        EventBus.getDefault().post(new MessageEventGuaduan(113,0,userid, InternationalizationHelper.getString("JXSip_Canceled")+" "+InternationalizationHelper.getString("JX_VideoChat")));
                    }
                    if (timer!=null){
                        timer.cancel();
                    }
                    mediaPlayer.stop();
                    finish();
                }




            }
        });
        AvatarHelper.getInstance().displayAvatar(userid, view_call_incall_audio_imageView_avatar, true);
        username.setText(username_02);



        // 60秒内对方未接听则取消呼叫
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(isvoice){
                    if(userid != null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(Main_preview.this.getApplicationContext(), InternationalizationHelper.getString("JXSip_Canceled")+" "+InternationalizationHelper.getString("JX_VoiceChat"));
                            }
                        });
                        EventBus.getDefault().post(new MessageEventGuaduan(103,0,userid, InternationalizationHelper.getString("JXSip_Canceled")+" "+InternationalizationHelper.getString("JX_VoiceChat")));
                    }
                    if(timer != null){
                        timer.cancel();
                    }
                    mediaPlayer.stop();

                    finish();
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(Main_preview.this.getApplicationContext(), InternationalizationHelper.getString("JXSip_Canceled")+" "+InternationalizationHelper.getString("JX_VideoChat"));

                        }
                    });
                    if(userid != null){
                        EventBus.getDefault().post(new MessageEventGuaduan(113,0,userid, InternationalizationHelper.getString("JXSip_Canceled")+" "+InternationalizationHelper.getString("JX_VideoChat")));
                    }
                    if(timer != null){
                        timer.cancel();
                    }
                    mediaPlayer.stop();

                    finish();
                }
            }
        }, 60 * 1000);

    }

    /**
     * Called on the main thread. Numbers 200 and 201 both start Main with the event's userid and
     * friend and with this screen's isvoice, not a value from the event; 201 also redraws the
     * avatar first. Any other number is ignored. The timer is cancelled so the pending timeout
     * cannot post a cancel after the call has started.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventSipPreview messageEventSipPreview) {
        if(messageEventSipPreview.number == 200){
            Log.e("sippreview","begin to invite audio call");
            Intent intent = new Intent(this, Main.class);
            intent.putExtra(Constants.AUDIO_PHONENUMBER,messageEventSipPreview.userid);
            intent.putExtra(Constants.IS_AUDIO_OR_VIDEO,isvoice);
            userid = messageEventSipPreview.userid;
            intent.putExtra("user_object",messageEventSipPreview.friend);
            startActivity(intent);
            if(timer != null){
                timer.cancel();
            }
            mediaPlayer.stop();
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();

        }else if(messageEventSipPreview.number == 201){
            Log.e("sippreview","begin to invite vedio call");
            AvatarHelper.getInstance().displayAvatar(messageEventSipPreview.userid, view_call_incall_audio_imageView_avatar, true);
            Intent intent = new Intent(this, Main.class);
            intent.putExtra(Constants.AUDIO_PHONENUMBER,messageEventSipPreview.userid);
            intent.putExtra(Constants.IS_AUDIO_OR_VIDEO,isvoice);
            userid = messageEventSipPreview.userid;
            intent.putExtra("user_object",messageEventSipPreview.friend);
            startActivity(intent);
            if(timer != null){
                timer.cancel();
            }
            mediaPlayer.stop();
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }
    /**
     * Covers every way the screen closes, including exits that skip the hang-up paths; repeat
     * calls to Timer.cancel have no effect, and after release the player must not be used again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(timer != null){
            timer.cancel();
        }
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        EventBus.getDefault().unregister(this);
    }
}
