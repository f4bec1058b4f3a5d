/*
 * Runs the caller's side of an audio or video call inside the Jitsi Meet SDK activity. onCreate
 * reads the friend, room name and audio-only flag from the intent, marks the app as in a call, and
 * joins the room through initConfig. An empty room name closes the screen instead. The listener
 * set in initializeView hides the connecting dialog on join or failure. When the conference is
 * about to be left, it posts the call length on the EventBus and finishes. onDestroy undoes the
 * call state and the EventBus registration made in onCreate.
 */
package com.zenbevel.ichat.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.call.MessageEventGuaduan;
import com.zenbevel.ichat.call.MessageHangUpPhone;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.facebook.react.bridge.UiThreadUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.jitsi.meet.sdk.JitsiMeetView;
import org.jitsi.meet.sdk.JitsiMeetViewListener;
import org.jitsi.meet.sdk.ReactActivityLifecycleCallbacks;

public class JitsiAudioVideoSendActivity extends JitsiMeetActivity {

    private Friend friend;
    private String roomName;
    private boolean isOnlyAudio;


    private JitsiMeetView view = null;

    /**
     * Time of the last exit() call that did not close the screen; it starts at 0, so the first
     * call only records the time.
     */
    private long mExitTime;
    /**
     * Set in onCreate and used to work out the call length reported when the conference is left.
     */
    private long startTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Send+++", "onCreate");
        getSupportActionBar().hide();
        // Set true here and back to false in onDestroy, so the flag covers the whole life of this
        // screen.
        MyApplication.getInstance().setAVConnectState(true);

        startTime = System.currentTimeMillis();
        isOnlyAudio = getIntent().getBooleanExtra("onlyAudio", true);
        friend = (Friend) getIntent().getSerializableExtra("chat_friend");
        roomName = getIntent().getStringExtra("chat_message");


        // Registered before initConfig so a hang-up event can close the screen even while joining;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Without a room there is nothing to join, so the activity closes at once.
        if (!TextUtils.isEmpty(roomName)) {
            initConfig();
        } else {
            finish();
        }


    }

    /**
     * Builds the nested bundle passed to loadURLObject: interface options, call options, and a
     * room URL made by appending roomName to a fixed conference address. Video starts muted when
     * the call is audio-only.
     */
    private void initConfig() {
        Bundle interfaceConfig = new Bundle();
        interfaceConfig.putString("DEFAULT_REMOTE_DISPLAY_NAME", MyApplication.getInstance().getLoginUser().getUserId());
        interfaceConfig.putString("DEFAULT_LOCAL_DISPLAY_NAME", MyApplication.getInstance().getLoginUser().getUserId());

        Bundle config = new Bundle();
        config.putBoolean("startWithVideoMuted", isOnlyAudio);
        config.putString("nickName", friend.getNickName());

        Bundle props = new Bundle();
        props.putBundle("interfaceConfig", interfaceConfig);
        props.putBundle("config", config);
        props.putString("url", "https://conference.example/" + roomName);


        // view is read here, so initializeView must already have assigned it; friend must also be
        // non-null for the nickname above.
        view.loadURLObject(props);

    }

    @Override
    protected JitsiMeetView initializeView() {
        // Kept in a field so initConfig can load the room into the same view.
        view = super.initializeView();
        Log.e("Send+++", "initializeView");
        // The connecting dialog stays up until the conference is joined or fails, or until
        // onDestroy dismisses it; cancelling it does nothing else.
        DialogHelper.showMessageProgressDialogAddCancel(this, InternationalizationHelper.getString("Connecting_please_wait"), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });

        if (view != null) {
            view.setListener(new JitsiMeetViewListener() {
                // Logging step shared by the callbacks; it also asserts that each callback arrives
                // on the UI thread.
                private void on(String name, Map<String, Object> data) {
                    UiThreadUtil.assertOnUiThread();
                    Log.d("ReactNative++++++", JitsiMeetViewListener.class.getSimpleName() + " " + name + " " + data);
                }

                @Override
                public void onConferenceFailed(Map<String, Object> data) {
                    on("CONFERENCE_FAILED", data);

                    Log.e("Send+++", "CONFERENCE_FAILED:    " + data.toString());
                    DialogHelper.dismissProgressDialog();
                }

                @Override
                public void onConferenceJoined(Map<String, Object> data) {
                    on("CONFERENCE_JOINED", data);
                    Log.e("Send+++", "CONFERENCE_JOINED:    " + data.toString());
                    DialogHelper.dismissProgressDialog();
                }

                @Override
                public void onConferenceLeft(Map<String, Object> data) {
                    on("CONFERENCE_LEFT", data);
                    Log.e("Send+++", "CONFERENCE_LEFT:    " + data.toString());
                }

                @Override
                public void onConferenceWillJoin(Map<String, Object> data) {
                    Log.e("JitsiMeetActivity+++", "CONFERENCE_WILL_JOIN:    " + data.toString());
                    on("Send+++", data);
                }

                @Override
                public void onConferenceWillLeave(Map<String, Object> data) {
                    Log.e("Send+++", "onConferenceWillLeave:    " + data.toString());
                    on("Send", data);

                    // Reports the call as finished, with its length in whole seconds; the audio
                    // and video branches differ only in code and label. Example: 65,400 ms after
                    // startTime the length is 65, and the text ends in ":65" plus the seconds
                    // label.
                    if (isOnlyAudio) {
                        EventBus.getDefault().post(new MessageEventGuaduan(104, (int) (System.currentTimeMillis() - startTime) / 1000, friend.getUserId(), InternationalizationHelper.getString("JXSip_finished") + " " + InternationalizationHelper.getString("JX_VoiceChat") + "," + InternationalizationHelper.getString("JXSip_timeLenth") + ":" + (System.currentTimeMillis() - startTime) / 1000 + InternationalizationHelper.getString("JX_second")));
                    } else {
                        EventBus.getDefault().post(new MessageEventGuaduan(114, (int) (System.currentTimeMillis() - startTime) / 1000, friend.getUserId(), InternationalizationHelper.getString("JXSip_finished") + " " + InternationalizationHelper.getString("JX_VideoChat") + "," + InternationalizationHelper.getString("JXSip_timeLenth") + ":" + (System.currentTimeMillis() - startTime) / 1000 + InternationalizationHelper.getString("JX_second")));

                    }
                    // Finishing here means that leaving the conference also closes this screen.
                    finish();
                }

                @Override
                public void onLoadConfigError(Map<String, Object> data) {
                    Log.e("Send+++", "onLoadConfigError:    " + data.toString());
                    on("LOAD_CONFIG_ERROR", data);
                }

            });
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageHangUpPhone envenBusEvenbus) {
        // Only a hang-up event numbered 666 closes this screen; other numbers are ignored.
        if (envenBusEvenbus.number == 666) {
            finish();
        }
    }

    /**
     * 再次按返回退出
     */
    public void exit() {
        // Closes only on a second call within 2000 ms of the first. Calls at 10,000 ms and 11,500
        // ms finish the screen; a second call at 12,500 ms just records a new time.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the connecting dialog in case the screen closes before any join or failure
        // callback.
        DialogHelper.dismissProgressDialog();
        // Tells the SDK's React lifecycle helper that this host activity is being destroyed.
        ReactActivityLifecycleCallbacks.onHostDestroy(this);
        Log.e("Send+++", "走了onDestroy方法");

        MyApplication.getInstance().setAVConnectState(false);
        EventBus.getDefault().unregister(this);

    }
}
