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

import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageAudioTranslate;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.LangBean;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.tool.SelectFlagActivity;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.CircleImageView;
import com.zenbevel.ichat.xmpp.CoreService;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * 发起语音翻译网络电话
 */

public class AudioTranslateActivity extends BaseActivity {

    private boolean isvoice;
    private String userid;
    private String username_02;

    private MediaPlayer mediaPlayer;
    private CoreService mService;
    /**
     * Each language label's tag holds the language type code, which is what gets sent in messages.
     * Its text holds only the display name.
     */
    private TextView localLanguageTextView,remoteLanguageTextView;
    private ImageButton endcall,startcall;
    private Friend dialFriend;
    private TextView username,gdtext,waittext;
    private CircleImageView view_call_avatar;
    Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiotranslate);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        initView();
    }

    private void initView(){
        getSupportActionBar().hide();
        {//eventbus
            EventBus.getDefault().register(this);
        }
        isvoice = getIntent().getBooleanExtra("isvoice", false);
        userid = getIntent().getStringExtra("touserid");
        username_02= getIntent().getStringExtra("username");
        dialFriend = (Friend) getIntent().getSerializableExtra("dial_friend");

        String locallanguage = getIntent().getStringExtra("locallanguage");
        String remotelanguage = getIntent().getStringExtra("remotelanguage");


        // Binding is asynchronous: mService stays null until onServiceConnected runs, so an early
        // tap on call takes the reconnect path.
        bindService(CoreService.getIntent(), mConnection,
                Context.BIND_AUTO_CREATE);

        localLanguageTextView = (TextView)findviewById(R.id.localLanguage_view);
        remoteLanguageTextView = (TextView)findviewById(R.id.remoteLanguage_view);
        endcall=(ImageButton)findviewById(R.id.view_call_incall_audio_imageButton_hang);
        startcall=(ImageButton)findviewById(R.id.view_call_incall_audio_imageButton_call);
        username=(TextView)findviewById(R.id.username);
        view_call_avatar=(CircleImageView)findviewById(R.id.view_call_avatar);
        gdtext=(TextView)findviewById(R.id.gd);
        waittext = (TextView)findviewById(R.id.wait_text_view);
        // This text is replaced further down, and the view stays invisible until the call is
        // started.
        waittext.setText(InternationalizationHelper.getString("Waiting_for_friends_to_accept_the_invitation"));

        localLanguageTextView.setText(InternationalizationHelper.getString("Please_select_local_language"));
        remoteLanguageTextView.setText(InternationalizationHelper.getString("Please_select_friend_language"));

        localLanguageTextView.setOnClickListener(onClick);
        remoteLanguageTextView.setOnClickListener(onClick);
        endcall.setOnClickListener(onClick);
        startcall.setOnClickListener(onClick);

        AvatarHelper.getInstance().displayAvatar(userid, view_call_avatar, true);
        username.setText(username_02);

        // Preset languages are applied only when a local code was passed in. The remote label is
        // then set from the remote code even if that code is missing.
        if (!StringUtil.isEmpty(locallanguage))
        {
            List<LangBean> langBeanList = InternationalizationHelper.getFlagList();

            String local = getCurLanguage(locallanguage, langBeanList);
            localLanguageTextView.setText(local);
            localLanguageTextView.setTag(locallanguage);

            String remote = getCurLanguage(remotelanguage, langBeanList);
            remoteLanguageTextView.setText(remote);
            remoteLanguageTextView.setTag(remotelanguage);

        }
        gdtext.setText(InternationalizationHelper.getString("JX_translateaudiocall"));
        waittext.setText(InternationalizationHelper.getString("AskCallVC_Wait"));
        waittext.setVisibility(View.INVISIBLE);

    }

    /**
     * Maps a language type code to its display name from the flag list. It returns "" when the
     * list is null or no entry's type matches, so an unknown preset code leaves the label empty.
     */
    private String getCurLanguage(String local,List<LangBean> langBeanList)
    {
        if(langBeanList == null){
            return "";
        }
        for(int i=0;i<langBeanList.size();i++){
            String type = langBeanList.get(i).getType();
            LangBean lang = langBeanList.get(i);
            if(type.equals(local)){
                return lang.getLang();
            }
        }
        return "";
    }

    View.OnClickListener onClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.remoteLanguage_view:
                    Intent intent1 = new Intent(AudioTranslateActivity.this, SelectFlagActivity.class);
                    intent1.putExtra("showSupportType","AudioTranslate");
                    startActivityForResult(intent1,1002);
                    break;
                case R.id.localLanguage_view:
                    Intent intent2 = new Intent(AudioTranslateActivity.this, SelectFlagActivity.class);
                    intent2.putExtra("showSupportType","AudioTranslate");
                    startActivityForResult(intent2,1001);
                    break;
                case R.id.view_call_incall_audio_imageButton_call:
                    // An empty label here means a preset code matched nothing in the flag list, or
                    // a picked entry had no display name.
                    if(StringUtil.isEmpty(localLanguageTextView.getText().toString()))
                    {
                        ToastUtil.showToast(AudioTranslateActivity.this, InternationalizationHelper.getString("JX_selectlocallanguage"));
                        return;
                    }
                    if(StringUtil.isEmpty(remoteLanguageTextView.getText().toString()))
                    {
                        ToastUtil.showToast(AudioTranslateActivity.this, InternationalizationHelper.getString("JX_selectremotelanguage"));
                        return;
                    }
                      // The invitation is sent only over a bound and authenticated service.
                      // Otherwise the user is offered a reconnect, and the call screen stays
                      // unchanged.
                      if(mService != null &&mService.isAuthenticated()) {
                          localLanguageTextView.setVisibility(View.INVISIBLE);
                          remoteLanguageTextView.setVisibility(View.INVISIBLE);
                          gdtext.setText(InternationalizationHelper.getString("JXMeeting_Hangup"));
                          waittext.setVisibility(View.VISIBLE);

                          startcall.setVisibility(View.GONE);
                          endcall.setVisibility(View.VISIBLE);
                          try {
                              AssetFileDescriptor assetFileDescriptor = getAssets().openFd("dial.mp3");
                              mediaPlayer = new MediaPlayer();
                              mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                              assetFileDescriptor.close();
                              mediaPlayer.prepare();
                              mediaPlayer.start();
                              // The first play runs once. On completion it restarts and turns on
                              // looping, so the dial tone repeats until it is stopped. The null
                              // check skips the restart once the player has been cleared on
                              // acceptance.
                              mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                  @Override
                                  public void onCompletion(MediaPlayer player) {
                                      if (mediaPlayer != null) {
                                          mediaPlayer.start();
                                          mediaPlayer.setLooping(true);
                                      }
                                  }
                              });

                          } catch (IOException e) {
                              e.printStackTrace();
                          }

                          User loginUser = MyApplication.getInstance().getLoginUser();
                          String fromUserId = loginUser.getUserId();
                          String fromUserName = loginUser.getNickName();
                          String localLanguage = (String) localLanguageTextView.getTag();

                          String otherId = (String) remoteLanguageTextView.getTag();

                          ChatMessage mMessage = new ChatMessage();
                          mMessage.setType(130);

                          mMessage.setContent(InternationalizationHelper.getString("JX_invite_audio_chat"));

                          mMessage.setReSendCount(1);
                          mMessage.setClang(localLanguage);
                          // The remote language code goes into both the language type and the text
                          // language. The local code goes into clang.
                          mMessage.setLanguageType(otherId);
                          mMessage.setTextlang(otherId);

                          // This replaces the content set above, so only the "invite + translate
                          // audio" text is sent.
                          mMessage.setContent(InternationalizationHelper.getString("JXSip_invite") + " " + InternationalizationHelper.getString("JX_translateaudio"));

                          mMessage.setFromUserName(fromUserName);
                          mMessage.setFromUserId(fromUserId);
                          // The packet id is a random UUID with its four dashes removed, which is
                          // 32 hex characters.
                          mMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                          mMessage.setTimeSend(TimeUtils.sk_time_current_time());//设置时间

                          // The recipient comes from the serialized "dial_friend" extra, so it
                          // must be present. Type 130 is the message type sent with the invite
                          // text, and helloEventBus reacts to 132 (accepted) and 133 (refused).
                          mService.sendChatMessage(dialFriend.getUserId(), mMessage);

                      }
                      else{
                          ReConnectThreadStart();
                      }

                    break;
                case R.id.view_call_incall_audio_imageButton_hang:
                    if(timer != null){
                        timer.cancel();
                    }
                    mediaPlayer.stop();
                    String locallanguage1 = (String) localLanguageTextView.getTag();
                    String remotelanguage1 = (String) remoteLanguageTextView.getTag();

                    User loginUser = MyApplication.getInstance().getLoginUser();

                    String fromUserId = loginUser.getUserId();
                    String fromUserName = loginUser.getNickName();
                    ChatMessage mMessage = new ChatMessage();
                    mMessage.setType(133);

                    mMessage.setContent(InternationalizationHelper.getString("JX_invite_audio_chat"));
                    mMessage.setReSendCount(1);
                    mMessage.setContent(InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_translateaudio"));

                    mMessage.setFromUserName(fromUserName);
                    mMessage.setFromUserId(fromUserId);
                    mMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                    mMessage.setTimeSend(TimeUtils.sk_time_current_time());//设置时间
                    mMessage.setClang(locallanguage1);
                    mMessage.setTextlang(remotelanguage1);

                    System.out.println("XmppMessage.TYPE_NO_CONNECT_TEXT ============== 1");
                    // When the service is bound, the cancel message is also stored locally and set
                    // as the friend's latest content, so the chat list shows the cancellation. The
                    // broadcasts then refresh the chat and the list.
                    if (mService != null) {
                        mService.sendChatMessage(dialFriend.getUserId(), mMessage);
                        ChatMessageDao.getInstance().saveNewSingleChatMessage(fromUserId, dialFriend.getUserId(),
                                mMessage);

                        FriendDao.getInstance().updateFriendContent(fromUserId, dialFriend.getUserId(),
                                InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_translateaudio"),
                                133, TimeUtils.sk_time_current_time());


                        MsgBroadcast.broadcastMsgChatUpdate(mService);
                        MsgBroadcast.broadcastMsgUiUpdate(mService);
                    }

                    // The screen closes whether or not the cancel message could be sent.
                    finish();
                    break;
            }
        }
    };
    //开始重新连接

    public void ReConnectThreadStart() {
        // Confirming shows a progress dialog and asks the connection manager to log in again with
        // the stored password. The dialog is dismissed as soon as login() returns. "NO" just
        // closes the prompt.
        new AlertDialog.Builder(this).setTitle(InternationalizationHelper.getString("JX_Tip"))
                .setMessage(InternationalizationHelper.getString("you_are_offline"))// 设置内容
                .setPositiveButton(InternationalizationHelper.getString("RECONNECT"),// 设置确定按钮
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 显示等待框
                                DialogHelper.showDefaulteMessageProgressDialogAddCancel(AudioTranslateActivity.this, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog2) {
                                        DialogHelper.dismissProgressDialog();
                                    }
                                });

                                if (mService != null && mService.getmConnectionManager() != null) {
                                    User loginUser = MyApplication.getInstance().getLoginUser();

                                    String fromUserId = loginUser.getUserId();
                                    String fromUserName = loginUser.getNickName();

                                    mService.getmConnectionManager().login(fromUserId,
                                            MyApplication.getInstance().getLoginPassword(), true);
                                    DialogHelper.dismissProgressDialog();
                                } else {
                                    DialogHelper.dismissProgressDialog();
                                }
                            }
                        }).setNegativeButton(InternationalizationHelper.getString("NO"), null)// 设置取消按钮
                .show();
    }

    /**
     * EventBus delivers this on the main thread, so views and the activity can be touched
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final MessageAudioTranslate both){
        //对方接受邀请,进入通话界面
        if (both.number == 132) {

            if(timer != null){
                timer.cancel();
            }
            if(mediaPlayer != null){
                mediaPlayer.stop();
                mediaPlayer = null;
            }

            Intent intent = new Intent(this, NewAudioTranslateDetailActivity.class);
            intent.putExtra("touserid", dialFriend.getUserId());
            intent.putExtra("isvoice", true);
            intent.putExtra("username", dialFriend.getNickName());
            intent.putExtra("locallanguage", (String) localLanguageTextView.getTag());
            intent.putExtra("remotelanguage", (String) remoteLanguageTextView.getTag());

            Bundle bundle =new Bundle();
            bundle.putSerializable("dial_friend",dialFriend);
            intent.putExtras(bundle);

            startActivity(intent);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

            // Finishing here keeps back navigation from returning to the dialing screen.
            this.finish();
        }
        //邀请被对方拒绝

        else if(both.number == 133) {
            if(timer != null){
                timer.cancel();
            }
            mediaPlayer.stop();
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys keep their normal behavior. Every other key, including back, sends a cancel
        // message and closes the screen.
        if(KeyEvent.KEYCODE_VOLUME_DOWN == keyCode || KeyEvent.KEYCODE_VOLUME_UP == keyCode){
            return super.onKeyDown(keyCode, event);
        }
        hangUpCall();
        finish();
        return super.onKeyDown(keyCode, event);
    }

    //挂断电话, 发送一条消息
    private void hangUpCall()
    {
        User loginUser = MyApplication.getInstance().getLoginUser();

        String fromUserId = loginUser.getUserId();
        String fromUserName = loginUser.getNickName();

        ChatMessage mMessage = new ChatMessage();
        mMessage.setType(133);

        mMessage.setContent(InternationalizationHelper.getString("JX_invite_audio_chat"));
        mMessage.setReSendCount(1);
        mMessage.setContent(InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_translateaudio"));

        mMessage.setFromUserName(fromUserName);
        mMessage.setFromUserId(fromUserId);
        mMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        mMessage.setTimeSend(TimeUtils.sk_time_current_time());//设置时间
        // A cancelled invitation reports a call length of 0.
        mMessage.setTimeLen(0);

        if (mService != null) {
            mService.sendChatMessage(dialFriend.getUserId(), mMessage);
        }

        System.out.println("XmppMessage.TYPE_NO_CONNECT_TEXT   ================= 5");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mediaPlayer != null){
            mediaPlayer.stop();
        }
        // This is paired with the register in initView and the bindService there. Both must run
        // once per instance.
        EventBus.getDefault().unregister(this);//eventbus
        unbindService(mConnection);
    }

    //bindservice
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = ((CoreService.CoreServiceBinder) service).getService();
            // This clears any pending notification for the dialed friend, which requires
            // dialFriend to be set.
            mService.removeNotification(dialFriend.getUserId());
        }
        public void onServiceDisconnected(ComponentName className) {
            // With mService null again, the call button falls back to the reconnect prompt and the
            // hang-up paths skip sending.
            mService = null;
            Log.e("*********", "服务中断了");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the labels unchanged.
        if (data != null && resultCode == RESULT_OK) {

            LangBean langbean = (LangBean) data.getExtras().getSerializable("flag");

            switch (requestCode) {

                // The request codes match the ones used when opening the picker: 1001 sets the
                // local language and 1002 the remote one.
                case 1001:
                    localLanguageTextView.setText(langbean.getLang());
                    localLanguageTextView.setTag(langbean.getType());
                    break;
                case 1002:
                    remoteLanguageTextView.setText(langbean.getLang());
                    remoteLanguageTextView.setTag(langbean.getType());
                    break;
            }
        }

    }

}
