/*
 * Runs the incoming-call screen for a translated audio call: it shows the caller taken from the
 * "friend" extra, loops a ring tone and binds CoreService so it can send chat messages to that
 * caller. Accepting sends a type-132 message and opens NewAudioTranslateDetailActivity with the
 * caller and both languages. Hanging up, or pressing any key other than volume, sends a type-133
 * message instead. The screen also closes after a 30-second timer or on an EventBus
 * MessageAudioTranslate whose number is 133. The timer, the media player and mService are shared
 * by these paths, and each path that closes the screen stops the ring and cancels the timer.
 */
package com.zenbevel.ichat.ui.translate;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageAudioTranslate;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.view.CircleImageView;
import com.zenbevel.ichat.xmpp.CoreService;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class AudioTranslateReceiveActivity extends BaseActivity {
    /**
     * Caller read from the "friend" extra; its user id is the recipient of every message sent from
     * this screen and the key used to remove its notification.
     */
    private Friend dialFriend;
    private CircleImageView headimg;
    private TextView remotetext, infotext, callofftext, picktext;
    private ImageButton calloffbtn, pickbtn;
    private String username_02, userid;
    /**
     * Read only by the timeout task and not reassigned in this class, so the task closes the
     * screen whenever it fires.
     */
    private boolean isvoice = true;
    private MediaPlayer mediaPlayer;
    /**
     * One-shot timeout timer; each closing path cancels it so the task cannot run after the screen
     * has gone.
     */
    Timer timer = new Timer();
    /**
     * Passed through unchanged to the detail screen and into the hang-up message.
     */
    private String remotelanguage, locallanguage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiotranslatereceive);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        // Keeps the display on while the call is ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        // Needed for helloEventBus to receive events; balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);//注册EventBus
    }

    private void initView() {
        dialFriend = (Friend) getIntent().getSerializableExtra("friend");
        locallanguage = getIntent().getStringExtra("locallanguage");
        remotelanguage = getIntent().getStringExtra("remotelanguage");
        // mService stays null until onServiceConnected runs, so a tap before then falls through to
        // the reconnect prompt.
        bindService(CoreService.getIntent(), mConnection, Context.BIND_AUTO_CREATE);

        headimg = (CircleImageView) findviewById(R.id.view_call_trying_imageView_avatar);
        remotetext = (TextView) findviewById(R.id.view_call_trying_textView_remote);
        infotext = (TextView) findviewById(R.id.view_call_trying_textView_info);
        callofftext = (TextView) findviewById(R.id.guaduan);
        picktext = (TextView) findviewById(R.id.jieting);
        calloffbtn = (ImageButton) findviewById(R.id.view_call_trying_imageButton_hang);
        pickbtn = (ImageButton) findviewById(R.id.view_call_trying_imageButton_pick);
        pickbtn.setOnClickListener(onClick);
        calloffbtn.setOnClickListener(onClick);
        picktext.setText(InternationalizationHelper.getString("JXMeeting_Accept"));
        callofftext.setText(InternationalizationHelper.getString("JXMeeting_Hangup"));
        // Assumes the intent carried a non-null "friend" extra; without it this line throws.
        remotetext.setText(dialFriend.getNickName());
        AvatarHelper.getInstance().displayAvatar(dialFriend.getUserId(), headimg, true);
        try {
            // A missing or unreadable asset is only logged in the catch below, and the screen
            // still appears without a ring tone.
            AssetFileDescriptor fileDescriptor = getAssets().openFd("dial.mp3");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // Android allows closing the descriptor once setDataSource returns, as the player
            // keeps its own reference.
            fileDescriptor.close();
            // Synchronous prepare, so start can be called straight after.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // The first play ends here; restarting with looping on makes the tone repeat until
            // stop is called.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Fires once on the Timer's own thread after 30000 ms, which is 30 seconds of unanswered
        // ringing.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isvoice == true) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    mediaPlayer.stop();
                    finish();
                }
            }
        }, 30000);
    }

    /**
     * Shared by both buttons and dispatched on the clicked view's id.
     */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_call_trying_imageButton_pick:
                    // Both branches need a bound and authenticated service; otherwise the user is
                    // offered a reconnect instead.
                    if (mService != null && mService.isAuthenticated()) {
                        String myUid = MyApplication.getInstance().getLoginUserId();// 本人id
                        String nickUid = MyApplication.getInstance().getLoginUser().getNickName();// 本人昵称
                        // 发一条消息
                        ChatMessage cm = new ChatMessage();
                        cm.setType(132);
                        cm.setReSendCount(1);
                        cm.setContent(InternationalizationHelper.getString("JXSip_invite") + " " + InternationalizationHelper.getString("JX_translateaudio"));

                        cm.setFromUserName(nickUid);// 发信人得用户名字
                        cm.setFromUserId(myUid);
                        // A random UUID with its four dashes removed leaves a 32-character hex
                        // packet id, e.g. 36 characters minus 4 gives 32.
                        cm.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                        cm.setTimeSend(TimeUtils.sk_time_current_time());

                        // The reply goes to the caller before the detail screen opens.
                        mService.sendChatMessage(dialFriend.getUserId(), cm);

                        Intent i = new Intent(AudioTranslateReceiveActivity.this, NewAudioTranslateDetailActivity.class);
                        i.putExtra("touserid", dialFriend.getUserId());
                        i.putExtra("isvoice", true);
                        i.putExtra("username", dialFriend.getNickName());
                        i.putExtra("remotelanguage", remotelanguage);
                        i.putExtra("locallanguage", locallanguage);
                        // The whole caller object travels as a Serializable under "dial_friend",
                        // alongside the plain id and name extras.
                        Bundle bundle2 = new Bundle();//创建Bundle对象
                        bundle2.putSerializable("dial_friend", dialFriend);//装入数据
                        i.putExtras(bundle2);//把bundle塞给intent
                        startActivity(i);
                        // Timer and ring are stopped before finish so neither outlives this
                        // screen.
                        if (timer != null) {
                            timer.cancel();
                        }
                        mediaPlayer.stop();
                        finish();
                    } else {
                        ReConnectThreadStart();
                    }
                    break;
                case R.id.view_call_trying_imageButton_hang:
                    if (mService != null && mService.isAuthenticated()) {
                        final String myUid = MyApplication.getInstance().getLoginUserId();
                        ChatMessage chatMessage = new ChatMessage();
                        // Same number that helloEventBus treats as a signal to close.
                        chatMessage.setType(133);
                        chatMessage.setMySend(true);
                        chatMessage.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
                        chatMessage.setFromUserId(myUid);
                        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
                        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                        chatMessage.setTimeLen(0);
                        chatMessage.setClang(locallanguage);
                        chatMessage.setTextlang(remotelanguage);
                        System.out.println("XmppMessage.TYPE_NO_CONNECT_TEXT =================== 4");
                        if (mService != null) {
                            mService.sendChatMessage(dialFriend.getUserId(), chatMessage);
                            // Unlike hangUpCall, this path also saves the message locally, sets
                            // the caller's last-message line to the cancel text and broadcasts so
                            // chat and list views refresh.
                            ChatMessageDao.getInstance().saveNewSingleChatMessage(myUid, dialFriend.getUserId(), chatMessage);// 显示到聊天界面
                            FriendDao.getInstance().updateFriendContent(myUid, dialFriend.getUserId(),
                                    InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_translateaudio"), 133,
                                    TimeUtils.sk_time_current_time());
                            MsgBroadcast.broadcastMsgChatUpdate(mService);
                            MsgBroadcast.broadcastMsgUiUpdate(mService);
                        }
                        if (timer != null) {
                            timer.cancel();
                        }
                        mediaPlayer.stop();
                        finish();
                    } else {
                        ReConnectThreadStart();
                    }
                    break;
            }
        }
    };

    /**
     * Any key except volume up (24) and volume down (25) hangs up; e.g. Back (4) sends the cancel
     * message, stops timer and ring and finishes. The event is still passed to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (25 != keyCode && 24 != keyCode) {
            hangUpCall();
            if (timer != null) {
                timer.cancel();
            }
            // Null check because the player is not created when the asset fails to open.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the cancel-text type-133 message to the caller without saving it locally or
     * broadcasting; if the service is not bound, nothing is sent and no error is shown.
     */
    private void hangUpCall() {
        //打个字表明你取消了。
        String myUid = MyApplication.getInstance().getLoginUserId();
        String nickUid = MyApplication.getInstance().getLoginUser().getNickName();

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(133);
        chatMessage.setContent(InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_translateaudio"));
        chatMessage.setFromUserName(nickUid);
        chatMessage.setFromUserId(myUid);
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        if (mService != null) {
            mService.sendChatMessage(dialFriend.getUserId(), chatMessage);
        }
        System.out.println("XmppMessage.TYPE_NO_CONNECT_TEXT ======================3");

    }

    /**
     * Delivered on the main thread; only number 133 closes the screen, and any other number is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageAudioTranslate msg) {
        if (msg.number == 133) {
            if (timer != null) {
                timer.cancel();
            }
            mediaPlayer.stop();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Last cleanup point: release frees the native player, which stop alone does not, and
        // unbinding ends the service link made in initView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册EventBus
        unbindService(mConnection);
        if (timer != null) {
            timer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Sets mService when the binding completes and clears the caller's pending notification, since
     * the call is now on screen.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            // Clearing it sends later clicks down the reconnect-prompt branch.
            mService = null;
            Log.e("*********", "服务中断了");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CoreService.CoreServiceBinder binder = (CoreService.CoreServiceBinder) service;
            mService = binder.getService();
            mService.removeNotification(dialFriend.getUserId());
        }
    };
    private CoreService mService;

    /***
     * 提示已离线，并重新登录
     */
    public void ReConnectThreadStart() {
        new AlertDialog.Builder(this)
                .setTitle(InternationalizationHelper.getString("JX_Tip"))
                .setMessage(InternationalizationHelper.getString("you_are_offline"))
                .setPositiveButton(
                        InternationalizationHelper
                                .getString("RECONNECT"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DialogHelper.showDefaulteMessageProgressDialogAddCancel(AudioTranslateReceiveActivity.this,
                                        new DialogInterface.OnCancelListener() {

                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                DialogHelper.dismissProgressDialog();
                                            }
                                        });
                                if (mService != null && mService.getmConnectionManager() != null) {
                                    String myUid = MyApplication.getInstance()
                                            .getLoginUserId();
                                    String nickUid = MyApplication.getInstance()
                                            .getLoginUser().getNickName();
                                    mService.getmConnectionManager().login(
                                            myUid,
                                            MyApplication.getInstance().getLoginPassword(),
                                            true);
                                    DialogHelper.dismissProgressDialog();
                                } else {
                                    DialogHelper.dismissProgressDialog();
                                }
                            }
                        })
                .setNegativeButton(
                        InternationalizationHelper
                                .getString("NO"), null).show();
    }


}
