/*
 * Presents a meeting invitation: it plays a ringing tone from the app assets, shows the caller's
 * name, avatar and invitation text taken from the launching Intent, and waits for accept or
 * reject. Accepting compares the invitation text with the localized audio and video meeting labels
 * and opens VoicemeetingActivity or Main with the call number, user id and, when a group friend
 * record is found, its room id. Rejecting stops the tone, closes the screen and may post a cancel
 * event. Both buttons share the MediaPlayer, which is released in onDestroy.
 */
package com.zenbevel.ichat.ui;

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

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.call.Main;
import com.zenbevel.ichat.call.MessageEventBackcancleMain;
import com.zenbevel.ichat.call.VoicemeetingActivity;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.util.Constants;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public class InviteActivity extends Activity {

    private TextView view_call_trying_textView_remote;
    private TextView view_call_trying_textView_info;

    private ImageView view_call_trying_imageView_avatar;
    private ImageButton view_call_trying_imageButton_pick;
    private ImageButton view_call_trying_imageButton_hang;
    private String muserid;
    private String callnumber;
    private String username;
    private String meeting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        // initData must run first because initView fills the views from the Intent extras it
        // reads.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Releasing here frees the player however the screen is left; nulling it prevents a second
        // release.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    MediaPlayer mediaPlayer;

    private void initData() {
        try {
            // The tone is read straight from the packaged asset by descriptor offset and length;
            // the descriptor can be closed once setDataSource has taken it.
            AssetFileDescriptor assetFileDescriptor = this.getAssets().openFd("dial.mp3");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The first playback runs once; when it completes, the listener restarts it and turns
            // on looping, so from then on the tone repeats until stop or release.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });
        } catch (IOException e) {
            // A failed asset open or prepare is only logged; the Intent extras below are still
            // read so the invitation is still shown.
            e.printStackTrace();
        }
        username = getIntent().getStringExtra("fromusrname");
        callnumber = getIntent().getStringExtra("callnumber");
        muserid = getIntent().getStringExtra("muserid");
        // The meeting extra carries the localized invitation label that the accept handler
        // branches on.
        meeting = getIntent().getStringExtra("meeting");

        Log.e("voicemeet",username+callnumber+muserid+meeting);
    }

    private void initView() {
        view_call_trying_textView_remote = (TextView) findViewById(R.id.view_call_trying_textView_remote);
        view_call_trying_textView_info = (TextView) findViewById(R.id.view_call_trying_textView_info);
        view_call_trying_imageView_avatar = (ImageView) findViewById(R.id.view_call_trying_imageView_avatar);
        view_call_trying_imageButton_pick = (ImageButton) findViewById(R.id.view_call_trying_imageButton_pick);
        view_call_trying_imageButton_hang = (ImageButton) findViewById(R.id.view_call_trying_imageButton_hang);

        view_call_trying_textView_remote.setText(username);
        view_call_trying_textView_info.setText(meeting);
        AvatarHelper.getInstance().displayAvatar(muserid, view_call_trying_imageView_avatar);

        view_call_trying_imageButton_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_call_trying_textView_info.setText(InternationalizationHelper.getString("JX_accept_invite"));
                // The call type depends on exact equality with the current localized strings, so
                // if meeting matches neither label only the status text changes and the screen
                // stays open.
                if (meeting.equals(InternationalizationHelper.getString("JX_invite_audio_meeting"))) {
                    mediaPlayer.stop();
                    Intent intent = new Intent(getApplicationContext(), VoicemeetingActivity.class);
                    intent.putExtra("is_audio_conference", true);
                    intent.putExtra(Constants.AUDIO_PHONENUMBER, callnumber);
                    intent.putExtra("voicejid", muserid);
                    // The room lookup is keyed by the inviter id and the logged-in user id;
                    // without a match the intent goes out without a room id.
                    Friend friend = FriendDao.getInstance().getMucFriendByUserId(muserid, MyApplication.getInstance().getLoginUserId());
                    if (friend!=null) {
                        intent.putExtra("roomid",friend.getRoomId());
                    }
                    startActivity(intent);
                    finish();
                } else if (meeting.equals(InternationalizationHelper.getString("JX_invite_video_meeting"))) {
                    mediaPlayer.stop();
                    Intent intent = new Intent(getApplicationContext(), Main.class);
                    intent.putExtra("is_audio_conference", false);
                    intent.putExtra(Constants.AUDIO_PHONENUMBER, callnumber);
                    // The video path uses different extra keys from the audio path ("Roomid"
                    // rather than "roomid", plus objid and sivideomeet), so the receiving activity
                    // must read these exact spellings.
                    intent.putExtra("sivideomeet", true);
                    Friend friend = FriendDao.getInstance().getMucFriendByUserId(muserid, MyApplication.getInstance().getLoginUserId());
                    if (friend!=null){
                        intent.putExtra("Roomid",friend.getRoomId());
                    }
                    intent.putExtra("objid",muserid);
                    startActivity(intent);
                    finish();
                }
            }
        });

        view_call_trying_imageButton_hang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.stop();
                view_call_trying_textView_info.setText(InternationalizationHelper.getString("Jx_is_rejected"));
                finish();
                // The cancel event is posted only when MainActivity.isSipback is set; finish only
                // schedules the close, so this post still runs.
                if (MainActivity.isSipback) {
                    EventBus.getDefault().post(new MessageEventBackcancleMain(1));
                }

            }
        });
    }
}
