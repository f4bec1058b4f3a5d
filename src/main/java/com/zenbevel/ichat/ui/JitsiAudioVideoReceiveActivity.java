/*
 * Joins an audio or video conference room through the Jitsi Meet SDK. onCreate marks the app as
 * busy with a call, records the start time, reads the room, nickname, user id and audio-only flag
 * from the Intent, subscribes to EventBus and, when a room name is present, builds the join
 * options; otherwise it closes at once. initializeView keeps the SDK view, shows a connecting
 * dialog, and installs a listener that dismisses the dialog on join or failure and, before
 * leaving, posts a hang-up event with the call length. onDestroy clears the busy flag, dialog and
 * subscription.
 */
package com.zenbevel.ichat.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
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

public class JitsiAudioVideoReceiveActivity extends JitsiMeetActivity {
    private long startTime;
    private boolean isOnlyAudio;
    private String roomName;
    private String nickName;
    private String userId;
    private long mExitTime;
    private String roomId;
    /**
     * Set only in initializeView; initConfig dereferences it, so it must run after the SDK has
     * called that override.
     */
    private JitsiMeetView view = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        MyApplication.getInstance().setAVConnectState(true);
        startTime = System.currentTimeMillis();

        // Audio-only is the default when the extra is missing, and it also starts the call with
        // the camera muted.
        isOnlyAudio = getIntent().getBooleanExtra("onlyAudio", true);
        roomName = getIntent().getStringExtra("roomName");
        nickName = getIntent().getStringExtra("nickName");
        userId = getIntent().getStringExtra("userId");
        // Registration happens before the room check, so even an immediate finish is balanced by
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);

        if (!TextUtils.isEmpty(roomName)) {
            initConfig();
        } else {
            this.finish();
        }
    }

    private void initConfig() {
        Bundle defaultOptions = new Bundle();
        // Both display-name defaults use the logged-in user's id.
        defaultOptions.putString("DEFAULT_REMOTE_DISPLAY_NAME", MyApplication.getInstance().getLoginUser().getUserId());
        defaultOptions.putString("DEFAULT_LOCAL_DISPLAY_NAME", MyApplication.getInstance().getLoginUser().getUserId());

        Bundle config = new Bundle();
        config.putBoolean("startWithVideoMuted", isOnlyAudio);
        config.putString("nickName", nickName);

        Bundle userInfo = new Bundle();
        userInfo.putBundle("interfaceConfig", defaultOptions);
        userInfo.putBundle("config", config);
        // The room name is appended to the meeting server base to form the address the SDK loads.
        userInfo.putString("url", "https://meet.example/" + roomName);

        view.loadURLObject(userInfo);
    }

    @Override
    protected JitsiMeetView initializeView() {
        view = super.initializeView();

        // The cancel listener does nothing, so cancelling only hides the dialog; otherwise it is
        // dismissed on join, on failure, or in onDestroy.
        DialogHelper.showMessageProgressDialogAddCancel(this, InternationalizationHelper.getString("Connecting_please_wait"), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        if (view != null) {
            view.setListener(new JitsiMeetViewListener() {
                // Shared logging helper; it asserts that the callback arrives on the UI thread
                // before logging.
                private void on(String name, Map<String, Object> data) {
                    UiThreadUtil.assertOnUiThread();
                    Log.d("ReactNative++++++", JitsiMeetViewListener.class.getSimpleName() + " " + name + " " + data);
                }

                @Override
                public void onConferenceFailed(Map<String, Object> data) {
                    on("CONFERENCE_FAILED", data);
                    Log.e("Receive+++", "CONFERENCE_FAILED:    " + data.toString());
                    DialogHelper.dismissProgressDialog();
                }

                @Override
                public void onConferenceJoined(Map<String, Object> data) {
                    on("CONFERENCE_JOINED", data);
                    Log.e("Receive+++", "CONFERENCE_JOINED:    " + data.toString());
                    DialogHelper.dismissProgressDialog();
                }

                @Override
                public void onConferenceLeft(Map<String, Object> data) {
                    on("CONFERENCE_LEFT", data);
                    Log.e("Receive+++", "CONFERENCE_LEFT:    " + data.toString());
                }

                @Override
                public void onConferenceWillJoin(Map<String, Object> data) {
                    Log.e("JitsiMeetActivity+++", "CONFERENCE_WILL_JOIN:    " + data.toString());
                    on("Receive++++", data);
                }

                @Override
                public void onConferenceWillLeave(Map<String, Object> data) {
                    Log.e("Receive+++", "onConferenceWillLeave:    " + data.toString());
                    on("CONFERENCE_WILL_LEAVE", data);
                    if (isOnlyAudio) {
                        // The duration is elapsed milliseconds cast to int and then divided by
                        // 1000, so 65,400 ms gives 65 seconds; the text repeats the same figure
                        // through long division. Audio calls post code 104 and video calls post
                        // 114, both with the peer user id.
                        EventBus.getDefault().post(new MessageEventGuaduan(104, (int) (System.currentTimeMillis() - startTime) / 1000, userId,
                                InternationalizationHelper.getString("JXSip_finished") + " " + InternationalizationHelper.getString("JX_VoiceChat") + "," + InternationalizationHelper.getString("JXSip_timeLenth") + ":" + (System.currentTimeMillis() - startTime) / 1000 + InternationalizationHelper.getString("JX_second")));
                    } else {
                        EventBus.getDefault().post(new MessageEventGuaduan(114, (int) (System.currentTimeMillis() - startTime) / 1000, userId,
                                InternationalizationHelper.getString("JXSip_finished") + " " + InternationalizationHelper.getString("JX_VideoChat") + "," + InternationalizationHelper.getString("JXSip_timeLenth") + ":" + (System.currentTimeMillis() - startTime) / 1000 + InternationalizationHelper.getString("JX_second")));

                    }
                    // The activity closes itself as soon as the conference is about to be left.
                    finish();
                }

                @Override
                public void onLoadConfigError(Map<String, Object> data) {
                    Log.e("Receive+++", "onLoadConfigError:    " + data.toString());
                    on("LOAD_CONFIG_ERROR", data);
                }
            });
        }
        return view;
    }

    /**
     * Runs on the main thread; only event number 666 closes the screen, and other numbers are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)//在ui线程执行
    public void helloEventBus(MessageHangUpPhone message) {
        if (message.number == 666) {
            this.finish();
        }
    }

    /**
     * Double-press guard: a call records the time, and a second call within 2000 ms finishes.
     * Because mExitTime starts at 0, the first call never finishes; calls at t and t+1500 close
     * the screen, while calls at t and t+2500 only record again.
     */
    public void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            mExitTime = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here covers a close before the conference joined or failed, which would
        // otherwise leave the dialog showing.
        DialogHelper.dismissProgressDialog();
        MyApplication.getInstance().setAVConnectState(false);
        EventBus.getDefault().unregister(this);
    }
}
