/*
 * Runs the screen for one SIP audio or video call, backed by the NgnAVSession looked up from the
 * "id" intent extra. onCreate resolves that session and takes a reference on it, registers a
 * broadcast receiver and EventBus, then picks a view from the session state. SIP invite and media
 * broadcasts then drive handleSipEvent and handleMediaEvent, which swap the trying, in-call audio,
 * in-call video and termination views inside mMainLayout. Timers refresh the duration label and
 * resend blank video packets, and hang-up paths post MessageEventGuaduan or meeting-exit events to
 * EventBus before ending the call and finishing. onDestroy undoes the receiver, timers and session
 * reference.
 */
package com.zenbevel.ichat.call;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.MainActivity;
import com.zenbevel.ichat.util.AudioManagerUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.util.ViewPiexlUtil;
import com.zenbevel.ichat.view.LoadingDialog;
import com.zenbevel.ichat.view.SelectMucUserPopWindow;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.doubango.ngn.NgnEngine;
import org.doubango.ngn.events.NgnInviteEventArgs;
import org.doubango.ngn.events.NgnInviteEventTypes;
import org.doubango.ngn.events.NgnMediaPluginEventArgs;
import org.doubango.ngn.media.NgnMediaType;
import org.doubango.ngn.model.NgnContact;
import org.doubango.ngn.sip.NgnAVSession;
import org.doubango.ngn.sip.NgnInviteSession;
import org.doubango.ngn.utils.NgnConfigurationEntry;
import org.doubango.ngn.utils.NgnGraphicsUtils;
import org.doubango.ngn.utils.NgnStringUtils;
import org.doubango.ngn.utils.NgnTimer;
import org.doubango.ngn.utils.NgnUriUtils;

import temp.TanX;
import temp.util.ThreadHelper;

/***
 * 通话界面
 *
 */
public class AVActivityForPersonal extends Activity implements PermissionManagerUtil.PermissionGrantedListener, View.OnClickListener {
    /**
     * Log tag, also passed as the wake lock tag in onStart.
     */
    private static final String TAG = "AVActivityForPersonal";
    private static final SimpleDateFormat sDurationTimerFormat = new SimpleDateFormat("mm:ss");
    /**
     * Holds the latest duration text written by the in-call timer, such as "02:05". It is static,
     * so it keeps the last value after this activity instance is gone.
     */
    public static String currenttime;
    /**
     * Set true in handleSipEvent once an outgoing audio call passes its second in-call event. It
     * is cleared in onDestroy and when hangUpCall runs without a session.
     */
    public static boolean isinvideocall;
    /**
     * Copied from the "objid" extra in onCreate and sent with the video meeting enter and exit
     * events.
     */
    public static String isinvideocalljid;
    /**
     * Set true by the first loadTryingView call and cleared again only in onDestroy.
     */
    public static boolean isoutorincall;
    // Requests
    private static final int SELECT_CONTENT = 1;
    /**
     * Request code for the overlay-permission settings screen. onActivityResult checks the overlay
     * permission for this code on both OK and cancel results.
     */
    private static final int FLOAT_WINDOW_CODE = 2;
    /**
     * Engine singleton captured in the constructor. Its sound service starts and stops the ring
     * and ring-back tones.
     */
    private final NgnEngine mEngine;
    /**
     * The call this screen shows and controls. After a completed remote transfer it is replaced by
     * mAVTransfSession, and every later action targets the new session.
     */
    private NgnAVSession mAVSession;
    /**
     * Set when an invite event for a different session id reports REMOTE_TRANSFER_INPROGESS. It is
     * cleared on REMOTE_TRANSFER_FAILED or after being swapped in on REMOTE_TRANSFER_COMPLETED.
     */
    private NgnAVSession mAVTransfSession;
    /**
     * Runs mTimerTaskInCall once a second. It is cancelled and set to null in onDestroy, so
     * nothing may schedule on it after that.
     */
    private NgnTimer mTimerInCall = null;
    /**
     * Only cancelled in onDestroy; nothing in this class schedules work on it.
     */
    private NgnTimer mTimerSuicide = null;
    /**
     * Runs mTimerTaskBlankPacket every 250 ms once the call reaches an in-call state.
     */
    private NgnTimer mTimerBlankPacket = null;
    // UI
    private ViewType mCurrentView;
    private LayoutInflater mInflater;
    /**
     * Frame that receives the local camera preview in the video layout. startStopLocalVideo fills
     * it and hides it when sending stops.
     */
    private FrameLayout mViewLocalVideoPreview;
    /**
     * Frame that receives the remote video view from startVideoConsumerPreview. For one-to-one
     * calls it is resized to a 3:4 box in loadInCallVideoView.
     */
    private FrameLayout mViewRemoteVideoPreview;
    private View mViewInAudioCall;
    private View mViewInCallVideo;
    private View mViewProxSensor;
    private View mViewTermwait;
    private View mViewTrying;
    private RelativeLayout mMainLayout;
    /**
     * Created in onStart only for audio calls. onResume starts it and onPause stops it, so sensor
     * events arrive only while the activity is in the foreground.
     */
    private MyProxSensor mProxSensor;
    private ImageView jingzhishenying;
    /**
     * Duration label of the audio view. It is read from the timer thread, so writers and the timer
     * task synchronize on the label object. loadInCallVideoView sets it to null, which makes the
     * timer task return without updating.
     */
    private TextView mTvDuration;
    /**
     * Points at the info label of whichever view was loaded last. The video view sets it to null,
     * which is why the transfer event cases check it before writing.
     */
    private TextView mTvInfo;
    /**
     * @brief 是否是语音会议
     */
    private boolean isAudioConference;
    /**
     * @brief 通话会话的id
     */
    private String mId;
    /**
     * @brief 聊天页面 跳转过来的回显
     */
    private Friend mFriend;
    private String mRemotePartyDisplayName;
    private Bitmap mRemotePartyPhoto;
    // Transf
    private AlertDialog mTransferDialog;
    private LinearLayout view_call_trying_linearLayout_pick_or_hang;
    Button invitevideomeet_02;
    TextView jingyingvideo;
    View remotePreview;
    private TextView jingyingvoice;
    private BroadcastReceiver mBroadCastRecv;
    /**
     * True when the call carries video. onCreate counts every media type other than Audio as
     * video, while STARTED_OK and MEDIA_UPDATED recompute it as AudioVideo or Video only.
     */
    private boolean mIsVideoCall;
    /**
     * Read from the GENERAL_SEND_DEVICE_INFO setting (default false). When true, orientation
     * changes are sent to the remote party as a "doubango/device-info" INFO message.
     */
    private boolean mSendDeviceInfo;
    // Wake locks
    private PowerManager.WakeLock mWakeLock;
    /**
     * Orientation listener created only for video calls. It is enabled in onResume and disabled in
     * onPause.
     */
    private OrientationEventListener mListener;
    /**
     * Counts blank packets sent by mTimerBlankPacket. It is static, so it is reset in onCreate, by
     * the task itself after the third send, and by cancelBlankPacket.
     */
    private static int mCountBlankPacket;
    /**
     * Last camera rotation handed to the session; -1 makes the first computed rotation always
     * differ and get applied.
     */
    private static int mLastRotation;

    /**
     * Last Configuration orientation sent as device info; -1 makes the first landscape or portrait
     * value always get sent.
     */
    private int mLastOrientation;
    /**
     * Never reassigned in this class, so termination passes the localized terminate title to
     * loadTermView.
     */
    private static boolean SHOW_SIP_PHRASE = true;
    /**
     * Room id from the "roomid" extra. The invite button uses it to fetch room members, and it is
     * sent with the meeting invite event.
     */
    private String roomid;
    private String videomeetnumber;
    private String objid;
    /**
     * True for a multi-user video meeting, from the "ismuchatvideo" extra. It switches hang-up
     * reporting to MessageEventVideoMeetingExit, shows the invite button and changes the local
     * preview z-order.
     */
    private Boolean ismuchatvideo = false;
    private int mCurrVolume = 0;

    /**
     * Timer used by setTimerTask. It is cancelled in onDestroy and by the watch task itself once
     * it has triggered.
     */
    private Timer mTimer = new Timer();

    private boolean isvoiceincallofnot = false;

    /**
     * Counts in-call events for outgoing audio calls. The first two keep the dialing look; from
     * the third on, the in-call panels and duration timer start.
     */
    private int incallcount = 0;

    private AudioManagerUtil audioManagerUtil;
    /**
     * Time in ms of the last STOP_XUANRAN media event, with 0 meaning none. The setTimerTask watch
     * reads it, and termination resets it to 0.
     */
    private long isxuanran;

    private long dangqiantiame;

    /**
     * When true, loadInCallAudioView hides both hujiaojiemian panels and showFloatWindow returns
     * at once.
     */
    private boolean iscurrenttimevisible = false;
    private long starttime = 0;
    private long stoptime = 0;
    /**
     * Starts true and is cleared by loadView when the session is INCOMING. handleSipEvent uses it
     * to pick between the incallcount sequence and showing the in-call panels at once.
     */
    private boolean zhudongboda = true;
    /**
     * Progress dialog shown when the invite button is pressed; invitemembers dismisses it on both
     * success and error.
     */
    LoadingDialog dialog;
    private PermissionManagerUtil permissionManagerUtil;
    private AudioManager mAudioManager;
    /**
     * Mute state shared by the audio and video mute buttons. Its starting value comes from
     * audioManagerUtil.isSlientOn() in onCreate, and each press toggles it.
     */
    private boolean isjingzhishenyin = false;

    private RelativeLayout hujiaojiemian_01;
    private RelativeLayout hujiaojiemian_02;
    /**
     * Toggled by the speaker button of either in-call view. It chooses whether the next press
     * calls CloseSpeaker or OpenSpeaker.
     */
    private boolean isOpenSpeaker;   //喇叭开关
    ImageView cb_voice_onoff;
    private boolean isauidocall = false;
    /**
     * 0 until an in-call view is loaded; loadInCallAudioView sets it to 1 and loadInCallVideoView
     * sets it to 2.
     */
    private int personalcallstate = 0;
    /**
     * Copy of the session start time taken by the in-call timer, passed to ChuangKouService as the
     * "time" extra by jump. It stays 0 until the timer has run at least once.
     */
    private long timeValue;
    ImageView trun_to_big;
    /**
     * Scheduled every second on mTimerInCall, so it runs off the main thread. It computes the
     * duration from the session start time and posts the text to the UI thread.
     */
    private final TimerTask mTimerTaskInCall = new TimerTask() {

        public void run() {
            final TextView tvDuration = mTvDuration;
            if (mAVSession == null || tvDuration == null) {
                return;
            }
            // Locks on the label object that loadInCallVideoView also locks before clearing
            // mTvDuration, so the two do not overlap.
            synchronized (tvDuration) {
                // The elapsed time is shown as minutes and seconds from a millisecond difference.
                // For example, 125000 ms since the session start shows as "02:05". Minutes keep
                // counting past an hour.
                final long elapsed = new Date().getTime() - mAVSession.getStartTime();
                final Date date = new Date(elapsed);
                final String duration = String.format(Locale.US, "%02d:%02d", elapsed / 60000, (elapsed / 1000) % 60);
                // Keeps the start time for the floating-window handoff in jump.
                timeValue = mAVSession.getStartTime();
                // Views may only be touched on the main thread. The runnable reads mTvDuration
                // again; if the video view has cleared it meanwhile, the exception is caught and
                // printed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("timer", "111111-----" + duration + "------" + String.valueOf(date));
                            mTvDuration.setText(duration);
                            currenttime = duration;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
            }
        }
    };

    /**
     * Scheduled at 0 and then every 250 ms once the call is in progress. Runs at 0, 250 and 500 ms
     * push packets while the counter goes 0, 1, 2. The run at 750 ms sees 3, cancels the task and
     * resets the counter.
     */
    private final TimerTask mTimerTaskBlankPacket = new TimerTask() {
        public void run() {
            Log.d("wang", "Resending Blank Packet " + String.valueOf(mCountBlankPacket));
            // send Blank Packet for only 3 times
            if (mCountBlankPacket < 3) {
                if (mAVSession != null) {
                    mAVSession.pushBlankPacket();
                }
                mCountBlankPacket++;
            } else {
                cancel();
                mCountBlankPacket = 0;
            }
        }
    };
    private String HASHCODE = Integer.toHexString(hashCode()) + "@";
    /**
     * Views that can be attached to mMainLayout, tracked through mCurrentView.
     */
    private enum ViewType {
        ViewNone, ViewTrying, ViewInCall, ViewProxSensor, ViewTermwait
    }

    /**
     * Creates the three NgnTimers at construction, so onDestroy can cancel them even when onCreate
     * finishes early.
     */
    public AVActivityForPersonal() {
        Log.e("wang", "AVActivityForPersonal");
        mCurrentView = ViewType.ViewNone;
        mTimerInCall = new NgnTimer();
        mTimerSuicide = new NgnTimer();
        mTimerBlankPacket = new NgnTimer();

        mEngine = NgnEngine.getInstance();
    }

    /**
     * The "big" extra; onCreate loads the audio view directly when it equals "comebig".
     */
    public String big = null;
    /**
     * Meeting participant ids. EventBus handlers can point mdata and callData at mlist004 or at an
     * event's list, so clearing mlist004 then also empties them.
     */
    public List<String> mdata = new ArrayList<>();
    /**
     * User ids already in the call. invitemembers leaves these out of the invite list.
     */
    public List<String> callData = new ArrayList<>();
    List<String> mlist004 = new ArrayList<>();
    /**
     * Audio-conference flag from the "is_audio_conference" extra, set by acceptData.
     */
    private Boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_av);
        EventBus.getDefault().register(this);
        audioManagerUtil = new AudioManagerUtil(AVActivityForPersonal.this);

        // The starting mute flag follows the current silent state reported by AudioManagerUtil.
        isjingzhishenyin = audioManagerUtil.isSlientOn();
        // Must run before the next line reads objid and before the flag check below, since both
        // come from the intent extras.
        acceptData();
        isinvideocalljid = objid;

        dialog = new LoadingDialog(this);
        permissionManagerUtil = new PermissionManagerUtil(AVActivityForPersonal.this, this);

        // Asks for video chat permissions when permissionManagerUtil.isThanM() is true. The result
        // callbacks further down have empty bodies.
        if (permissionManagerUtil.isThanM()) {
            permissionManagerUtil.requestVideoChatPermission();
        }
        // Conference path: the id and conference flag are read from the extras bundle, and no
        // Friend is attached, so views fall back to the BackSipActivity name and avatar.
        if (flag) {
            Bundle bundle = getIntent().getExtras();
            isAudioConference = bundle.getBoolean("is_audio_conference");
            mId = bundle.getString("id");
            Log.e("wang", "进入了语音会议");
            mFriend = null;
        } else {
            Log.e("wang", "进入了语音/视频聊天");
            mId = getIntent().getStringExtra("id");
            mFriend = (Friend) getIntent().getSerializableExtra("user_object");
        }

        // Without an id there is no session to show, so the activity closes before anything is
        // registered.
        if (NgnStringUtils.isNullOrEmpty(mId)) {
            Log.e("wang", "Invalid audio/video session");
            finish();
            return;
        }

        // parseLong falls back to -1 on a bad id; getSession then finds no session and the
        // activity closes.
        mAVSession = NgnAVSession.getSession(NgnStringUtils.parseLong(mId, -1));
        if (mAVSession == null) {
            finish();
            return;
        }
        // This reference is balanced by decRef in onDestroy, and the context set here is cleared
        // there as well.
        mAVSession.incRef();
        mAVSession.setContext(this);

        // Retrieve display name and photo
        final NgnContact contact = ((Engine) Engine.getInstance()).getContactService()
                .getContactByUri(mAVSession.getRemotePartyUri());
        // With a known contact, its name and photo are used and the photo is scaled to 128 by 128
        // via NgnGraphicsUtils.getSizeInPixel. Otherwise the name comes from the remote party URI.
        if (contact != null) {
            mRemotePartyDisplayName = contact.getDisplayName();
            mRemotePartyPhoto = contact.getPhoto();

            // resize the photo
            if (mRemotePartyPhoto != null) {
                mRemotePartyPhoto = NgnGraphicsUtils.getResizedBitmap(mRemotePartyPhoto,
                        NgnGraphicsUtils.getSizeInPixel(128), NgnGraphicsUtils.getSizeInPixel(128));
            }
        } else {
            mRemotePartyDisplayName = NgnUriUtils.getDisplayName(mAVSession.getRemotePartyUri());
        }
        if (NgnStringUtils.isNullOrEmpty(mRemotePartyDisplayName)) {
            mRemotePartyDisplayName = "Unknown";
        }
        mRemotePartyDisplayName = MyApplication.getInstance().getLoginUser().getNickName();
        // Video call or audio call

        Log.e("wang", "type00:" + mAVSession.getMediaType());
        // Any media type other than plain Audio counts as video here.
        mIsVideoCall = mAVSession.getMediaType() != NgnMediaType.Audio;

        // should we send our device info to the remote party?
        mSendDeviceInfo = Engine.getInstance().getConfigurationService()
                .getBoolean(NgnConfigurationEntry.GENERAL_SEND_DEVICE_INFO, false);

        // Reset all states
        mCountBlankPacket = 0;
        // Both values start at -1 so the first rotation and orientation the listener computes are
        // always applied.
        mLastRotation = -1;
        mLastOrientation = -1;

        mInflater = LayoutInflater.from(this);

        // Must be registered before the first view loads, so that SIP and media events arriving
        // from now on reach this screen.
        initBroadcastReceiver();

        // Create orientation listener (only for video call)
        if (mIsVideoCall) {
            // Enabling happens in onResume. Only angles within about 15 degrees of 0, 90, 180 or
            // 270 act: 80 triggers a rotation check, while 60 or 120 is ignored. The session's
            // compensated rotation is applied only when it differs from mLastRotation.
            mListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Portrait-Up
                    // Landscape-Left
                    // Portrait-Down
                    // Landscape-Right
                    if (orientation > 345 || orientation < 15 || (orientation > 75 && orientation < 105) || (orientation > 165 && orientation < 195)
                            || (orientation > 255 && orientation < 285)) {
                        try {
                            int rot = mAVSession.compensCamRotation(true);
                            if (rot != mLastRotation) {
                                applyCamRotation(rot);
                                if (mSendDeviceInfo && mAVSession != null) {
                                    Configuration config = getResources().getConfiguration();
                                    // Device info is sent only when the Configuration orientation
                                    // itself changes, so several camera rotations within one
                                    // orientation send a single INFO message.
                                    if (config.orientation != mLastOrientation) {
                                        mLastOrientation = config.orientation;
                                        switch (mLastOrientation) {
                                            case Configuration.ORIENTATION_LANDSCAPE:
                                                mAVSession.sendInfo("orientation:landscape\r\nlang:fr-FR\r\n",
                                                        "doubango/device-info");
                                                break;
                                            case Configuration.ORIENTATION_PORTRAIT:
                                                mAVSession.sendInfo("orientation:portrait\r\nlang:fr-FR\r\n",
                                                        "doubango/device-info");
                                                break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            mListener.canDetectOrientation();
        }

        mMainLayout = (RelativeLayout) findViewById(R.id.screen_av_relativeLayout);

        // With "comebig" the audio view loads without checking the session state. Any other
        // non-null value loads no view here, and a null value lets loadView choose from the state.
        if (big != null) {
            if (big.equals("comebig")) {
                Log.e("juju", "loadincallvoice888");
                loadInCallAudioView();
            }
        } else {
            // Load default view
            loadView();
        }

        // Audio settings
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }


    /**
     * Reads all call extras once. Missing booleans default to false and missing strings stay null.
     */
    private void acceptData() {
        flag = getIntent().getBooleanExtra("is_audio_conference", false);
        roomid = getIntent().getStringExtra("roomid");
        videomeetnumber = getIntent().getStringExtra("number");
        objid = getIntent().getStringExtra("objid");
        big = getIntent().getStringExtra("big");
        ismuchatvideo = getIntent().getBooleanExtra("ismuchatvideo", false);
    }

    /**
     * Registered with no handler, so onReceive runs on the main thread. It forwards invite events
     * to handleSipEvent and media plugin events to handleMediaEvent, and onDestroy unregisters it.
     */
    private void initBroadcastReceiver() {
        // Broadcast receiver
        mBroadCastRecv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("iction", intent.getAction() + "");
                if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(intent.getAction())) {
                    AVActivityForPersonal.this.handleSipEvent(intent);
                } else if (NgnMediaPluginEventArgs.ACTION_MEDIA_PLUGIN_EVENT.equals(intent.getAction())) {
                    AVActivityForPersonal.this.handleMediaEvent(intent);
                }
            }
        };
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NgnInviteEventArgs.ACTION_INVITE_EVENT);
        intentFilter.addAction(NgnMediaPluginEventArgs.ACTION_MEDIA_PLUGIN_EVENT);
        registerReceiver(mBroadCastRecv, intentFilter);
    }


    /**
     * Only the mute image, the float-window button and the audio hang-up button send clicks here;
     * the other buttons have their own anonymous listeners.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jingyongshengyin) {
            turnOnmute(jingyingvoice, jingzhishenying);

        } else if (id == R.id.turn_to_big) {
            showFloatWindow();

        } else if (id == R.id.view_call_incall_audio_imageButton_hang) {
            hangUpPhone();

        }
    }

    /**
     * Any key other than volume up or down hangs up the call and closes the screen. Volume keys go
     * to super, which changes the voice call stream set in onCreate.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_VOLUME_DOWN != keyCode && KeyEvent.KEYCODE_VOLUME_UP != keyCode) {
            hangUpCall();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The wake lock keeps the screen bright and wakes it when the call screen starts. It is
     * created and acquired only while the field is still null.
     */
    @Override
    protected void onStart() {
        super.onStart();
        final PowerManager powerManager = ImsApplication.getPowerManager();
        if (powerManager != null) {
            if (mWakeLock == null) {
                mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, TAG);
                if (mWakeLock != null) {
                    mWakeLock.acquire();
                }
            }
        }
        if (!mIsVideoCall) {
            // Proximity sensor
            if (mProxSensor == null && !ImsApplication.isBuggyProximitySensor()) {
                mProxSensor = new MyProxSensor(this);
            }
        }
    }

    /**
     * Stops the proximity sensor, releases the wake lock if held and disables the orientation
     * listener while the screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mProxSensor != null) {
            mProxSensor.stop();
        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        if (mListener != null && mListener.canDetectOrientation()) {
            mListener.disable();
        }


    }

    /**
     * Restarts the sensor and orientation listener. If the call is already connected, the duration
     * timer starts with no delay and a one-second period.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mProxSensor != null) {
            mProxSensor.start();
        }
        if (mAVSession != null && mAVSession.getState() == NgnInviteSession.InviteState.INCALL) {
            Log.e("timer", "123456789");
            mTimerInCall.schedule(mTimerTaskInCall, 0, 1000);
        }


        if (mListener != null && mListener.canDetectOrientation()) {
            mListener.enable();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Clears static call flags and removes the receiver and EventBus subscription first, so no
     * event reaches a half-torn-down activity. Then it cancels every timer and drops the session
     * reference.
     */
    @Override
    protected void onDestroy() {
        isoutorincall = false;
        if (mBroadCastRecv != null) {
            unregisterReceiver(mBroadCastRecv);
            mBroadCastRecv = null;
        }
        EventBus.getDefault().unregister(this);


        isinvideocall = false;
        mTimerInCall.cancel();
        mTimerInCall = null;
        mTimerSuicide.cancel();
        mTimerBlankPacket.cancel();
        mTimer.cancel();
        if (mAVSession != null) {
            mAVSession.setContext(null);
            mAVSession.decRef();
        }

        super.onDestroy();


    }


    /**
     * Maps a content Uri to its MediaStore DATA column. Any exception, such as a null cursor, is
     * printed and null is returned.
     */
    protected String getPath(Uri uri) {
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, projection, null,
                    null, null);

            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay settings screen is checked on either result; other requests need RESULT_OK.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case FLOAT_WINDOW_CODE:
                        if (Settings.canDrawOverlays(AVActivityForPersonal.this)) {
                            jump();
                        }

                        break;
                    case SELECT_CONTENT:
                        // A picked file is sent to the remote party of the current session through
                        // ScreenFileTransferView.sendFile.
                        if (mAVSession != null) {
                            final String filePath = getPath(data.getData());
                            ScreenFileTransferView.sendFile(mAVSession.getRemotePartyUri(), filePath);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                if (requestCode == FLOAT_WINDOW_CODE && Settings.canDrawOverlays(AVActivityForPersonal.this)) {
                    jump();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Forwards volume key direction to the session; with no session it reports false.
     */
    public boolean onVolumeChanged(boolean bIncrement) {
        return (mAVSession != null) ? mAVSession.onVolumeChanged(bIncrement) : false;
    }

    /**
     * Asks the screen service to bring screen 2 to the front with the session id as "session-id".
     * It returns true in every case.
     */
    public static boolean receiveCall(NgnAVSession session) {
        ((Engine) Engine.getInstance()).getScreenService().bringToFront(
                2,
                new String[][]{{"session-id", Long.toString(session.getId())}});
        return true;
    }

    // Apply camera rotation
    private void applyCamRotation(int rot) {
        if (mAVSession != null) {
            mLastRotation = rot;
            mAVSession.setRotation(rot);
        }
    }

    /**
     * Returns the session's hang-up result. Without a session it clears isinvideocall and returns
     * false.
     */
    private boolean hangUpCall() {
        if (mAVSession != null) {
            return mAVSession.hangUpCall();
        }
        isinvideocall = false;
        return false;
    }

    private boolean acceptCall() {
        return (mAVSession != null) ? mAVSession.acceptCall() : false;
    }


    /**
     * Handles media plugin broadcasts; an intent without the embedded args is ignored.
     */
    private void handleMediaEvent(Intent intent) {

        String action = intent.getAction();
        if (NgnMediaPluginEventArgs.ACTION_MEDIA_PLUGIN_EVENT.equals(action)) {
            final NgnMediaPluginEventArgs args = intent.getParcelableExtra(NgnMediaPluginEventArgs.EXTRA_EMBEDDED);
            if (args == null) {
                return;
            }

            switch (args.getEventType()) {
                // Only records when the event arrived. The setTimerTask watch later compares this
                // time with the current time.
                case STOP_XUANRAN:
                    isxuanran = System.currentTimeMillis();
                    break;
                // Media has started, so the video flag is recomputed from the final media type and
                // the view is rebuilt for the current session state.
                case STARTED_OK:
                    Log.e("media", "STARTED_OK");

                    mIsVideoCall = mAVSession.getMediaType() == NgnMediaType.AudioVideo
                            || mAVSession.getMediaType() == NgnMediaType.Video;
                    loadView();
                    break;
            }
        }
    }

    /**
     * Checks once per second, starting after one second. When a STOP_XUANRAN time has been
     * recorded and at least two whole seconds separate it from now, it shows the termination view
     * and cancels the timer on the main thread.
     */
    private void setTimerTask() {
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                dangqiantiame = System.currentTimeMillis();
                Log.e("xunhuan", "当前：" + dangqiantiame + "-----" + isxuanran);
                if (isxuanran != 0) {
                    // Both times are truncated to seconds before subtracting. A stop at 10,900 ms
                    // checked at 12,100 ms gives 12 - 10 = 2 and triggers, after only 1.2 seconds.
                    if (dangqiantiame / 1000 - isxuanran / 1000 >= 2) {
                        Log.e("xunhuan", "对方挂断了电话" + isxuanran / 1000 + "-----" + dangqiantiame / 1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadTermView();
                                mTimer.cancel();
                            }
                        });
                    }
                }

            }
        }, 1000, 1000);
    }

    /**
     * Reacts to invite broadcasts for the current session. The branch is chosen by the session's
     * own state; the event type matters only while the call is connected.
     */
    private void handleSipEvent(final Intent intent) {
        if (mAVSession == null) {
            return;
        }
        final String action = intent.getAction();
        if (NgnInviteEventArgs.ACTION_INVITE_EVENT.equals(action)) {
            final NgnInviteEventArgs args = intent.getParcelableExtra(NgnInviteEventArgs.EXTRA_EMBEDDED);
            if (args == null) {
                return;
            }

            // Events for other sessions are dropped, except that a remote transfer in progress
            // records the new session for a later REMOTE_TRANSFER_COMPLETED.
            if (args.getSessionId() != mAVSession.getId()) {
                if (args.getEventType() == NgnInviteEventTypes.REMOTE_TRANSFER_INPROGESS) {
                    mAVTransfSession = NgnAVSession.getSession(args.getSessionId());
                }
                return;
            }

            switch (mAVSession.getState()) {
                // INCOMING falls through INPROGRESS into REMOTE_RINGING, so an incoming call
                // starts the ring tone and the ring-back tone, then shows the trying view.
                case INCOMING:
                    Log.e("incall", "INCOMING");
                    mEngine.getSoundService().startRingTone();
                case INPROGRESS:
                    Log.e("incall", "INPROGRESS");
                case REMOTE_RINGING:
                    Log.e("incall", "REMOTE_RINGING");
                    mEngine.getSoundService().startRingBackTone();
                    loadTryingView();
                    break;

                case TERMINATING:
                    Log.e("incall", "TERMINATING");
                case TERMINATED:
                    Log.e("incall", "TERMINATED");
                    // When MainActivity.isSipback is set, MessageEventBackcancleMain(1) is posted
                    // before teardown.
                    if (MainActivity.isSipback) {
                        EventBus.getDefault().post(new MessageEventBackcancleMain(1));
                    }
                    stoptime = System.currentTimeMillis();
                    // Resetting the stop time keeps the setTimerTask watch from firing after the
                    // call has already ended.
                    isxuanran = 0;
                    try {
                        if (mTransferDialog != null) {
                            mTransferDialog.cancel();
                            mTransferDialog = null;
                        }
                        mTimerTaskInCall.cancel();
                        mTimerBlankPacket.cancel();
                        mEngine.getSoundService().stopRingTone();
                        mEngine.getSoundService().stopRingBackTone();
                        Log.e("GGgg", "TERMINATED");
                        loadTermView(SHOW_SIP_PHRASE ? InternationalizationHelper.getString("JXMeeting_VideoCall_Terminatetitle") : null);
                        if (mWakeLock != null && mWakeLock.isHeld()) {
                            mWakeLock.release();
                        }
                        // Leaves the method so the in-call handling below is not reached.
                        return;

                    } catch (Exception e) {
                        if (mTransferDialog != null) {
                            mTransferDialog.cancel();
                            mTransferDialog = null;
                        }
                        mTimerTaskInCall.cancel();
                        mTimerBlankPacket.cancel();
                        Log.e("state", "TERMINATED");
                        loadTermView(SHOW_SIP_PHRASE ? InternationalizationHelper.getString("JXMeeting_VideoCall_Terminatetitle") : null);
                        if (mWakeLock != null && mWakeLock.isHeld()) {
                            mWakeLock.release();
                        }
                        mAVSession.delete();
                        e.printStackTrace();
                    }

                    break;

                // EARLY_MEDIA falls into INCALL, so early media gets the full in-call setup.
                case EARLY_MEDIA:
                    Log.e("incall", "EARLY_MEDIA");
                case INCALL:
                    Log.e("incall", "INCALL");
                    // Pauses one second before applying the in-call state. The receiver has no
                    // handler, so this pause runs on the main thread.
                    SystemClock.sleep(1000);
                    isvoiceincallofnot = true;
                    starttime = System.currentTimeMillis();
                    mEngine.getSoundService().stopRingTone();
                    mEngine.getSoundService().stopRingBackTone();
                    // The connected call starts on the earpiece, matching isOpenSpeaker starting
                    // false.
                    mAVSession.setSpeakerphoneOn(false);
                    loadInCallView();
                    if (mAVSession != null) {
                        applyCamRotation(mAVSession.compensCamRotation(true));
                        // Starts the blank packet resend described at mTimerTaskBlankPacket.
                        // startStopLocalVideo cancels it once the camera preview starts.
                        mTimerBlankPacket.schedule(mTimerTaskBlankPacket, 0, 250);
                        if (!mIsVideoCall) {
                            // Outgoing audio call: events one and two show the dialing title with
                            // both panels hidden; the third event shows the panels and starts the
                            // duration timer. Incoming audio calls go straight to the in-call
                            // look.
                            if (zhudongboda) {
                                incallcount++;
                                Log.e("incall", "isaudiocall11111");

                                if (incallcount <= 2) {
                                    mTvInfo.setText(InternationalizationHelper.getString("JXMeeting_AudioCall_title"));
                                    hujiaojiemian_01.setVisibility(View.GONE);
                                    hujiaojiemian_02.setVisibility(View.GONE);

                                } else {
                                    isinvideocall = true;
                                    hujiaojiemian_01.setVisibility(View.VISIBLE);
                                    hujiaojiemian_02.setVisibility(View.VISIBLE);
                                    mTvInfo.setText(InternationalizationHelper
                                            .getString("JXMeeting_InCallAudioCall_title"));
                                    mTimerInCall.schedule(mTimerTaskInCall, 0, 1000);
                                }
                            } else {
                                hujiaojiemian_01.setVisibility(View.VISIBLE);
                                hujiaojiemian_02.setVisibility(View.VISIBLE);
                                mTvInfo.setText(InternationalizationHelper
                                        .getString("JXMeeting_InCallAudioCall_title"));
                                mTimerInCall.schedule(mTimerTaskInCall, 0, 1000);
                            }
                        }
                    }
                    // Audio calls drop the bright-screen lock once connected; video calls keep it.
                    if (!mIsVideoCall) {
                        if (mWakeLock != null) {
                            if (mWakeLock.isHeld()) {
                                mWakeLock.release();
                            }
                        }
                    }

                    // Only reached in EARLY_MEDIA or INCALL state. The event type picks media,
                    // device info and call-transfer handling.
                    switch (args.getEventType()) {
                        case REMOTE_DEVICE_INFO_CHANGED:
                            Log.d("wang",
                                    String.format("Remote device info changed: orientation: %s", mAVSession
                                            .getRemoteDeviceInfo().getOrientation()));
                            break;

                        case MEDIA_UPDATED:
                            mIsVideoCall = (mAVSession.getMediaType() == NgnMediaType.AudioVideo)
                                    || (mAVSession.getMediaType() == NgnMediaType.Video);

                            // Switches between the video and audio in-call views when the
                            // negotiated media changes mid-call.
                            if (mIsVideoCall) {
                                loadInCallVideoView();
                            } else {
                                loadInCallAudioView();
                            }
                            break;

                        case LOCAL_TRANSFER_TRYING:
                            if (mTvInfo != null) {
                                mTvInfo.setText("Call Transfer: Initiated");
                            }
                            break;

                        case LOCAL_TRANSFER_FAILED:
                            if (mTvInfo != null) {
                                mTvInfo.setText("Call Transfer: Failed");
                            }
                            break;

                        case LOCAL_TRANSFER_ACCEPTED:
                            if (mTvInfo != null) {
                                mTvInfo.setText("Call Transfer: Accepted");
                            }
                            break;

                        case LOCAL_TRANSFER_COMPLETED:
                            if (mTvInfo != null) {
                                mTvInfo.setText("Call Transfer: Completed");
                            }
                            break;

                        case LOCAL_TRANSFER_NOTIFY:
                        case REMOTE_TRANSFER_NOTIFY:
                            if (mTvInfo != null && mAVSession != null) {
                                // A missing "sipCode" reads as 0. Codes of 300 or more resume a
                                // call held locally: a 486 resumes it, while a 200 leaves it as
                                // is.
                                final short sipCode = intent.getShortExtra("sipCode", (short) 0);
                                mTvInfo.setText("Call Transfer: " + sipCode + " " + args.getPhrase());
                                if (sipCode >= 300) {
                                    if (mAVSession.isLocalHeld()) {
                                        mAVSession.resumeCall();
                                    }
                                }
                            }
                            break;

                        // The dialog is built only when the refer-to URI and its display name are
                        // both non-empty. Yes accepts and No rejects the transfer; both clear
                        // mTransferDialog.
                        case REMOTE_TRANSFER_REQUESTED:
                            final String referToUri = intent.getStringExtra("referto-uri");
                            if (!NgnStringUtils.isNullOrEmpty(referToUri)) {
                                final String cleaned = NgnUriUtils.getDisplayName(referToUri);
                                if (!NgnStringUtils.isNullOrEmpty(cleaned)) {
                                    mTransferDialog = CustomDialog
                                            .create(
                                                    this,
                                                    R.drawable.exit_48,
                                                    null,
                                                    "Call Transfer to " + cleaned + " requested. Do you accept?",
                                                    "Yes",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.cancel();
                                                            mTransferDialog = null;
                                                            if (mAVSession != null) {
                                                                mAVSession.acceptCallTransfer();
                                                            }
                                                        }
                                                    }, "No", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.cancel();
                                                            mTransferDialog = null;
                                                            if (mAVSession != null) {
                                                                mAVSession.rejectCallTransfer();
                                                            }
                                                        }
                                                    });
                                    mTransferDialog.show();
                                }
                            }
                            break;

                        case REMOTE_TRANSFER_FAILED:
                            if (mTransferDialog != null) {
                                mTransferDialog.cancel();
                                mTransferDialog = null;
                            }
                            mAVTransfSession = null;
                            break;

                        // The transferred session takes over this screen's context and becomes
                        // mAVSession. The view is then rebuilt with force even though an in-call
                        // view is already shown.
                        case REMOTE_TRANSFER_COMPLETED:
                            if (mTransferDialog != null) {
                                mTransferDialog.cancel();
                                mTransferDialog = null;
                            }
                            if (mAVTransfSession != null) {
                                mAVTransfSession.setContext(mAVSession.getContext());
                                mAVSession = mAVTransfSession;
                                mAVTransfSession = null;
                                loadInCallView(true); // Force View even if shown before
                            }
                            break;
                    }
                    break;
                // Any other session state leaves the screen unchanged.
                default:
                    Log.e("incall", "default");
                    return;
            }
        }
    }

    private void loadView() {
        // Maps session state to a view. NONE, TERMINATING and TERMINATED stop tones, delete the
        // session and show the termination view, then fall into default, whose second loadTermView
        // only resets the message. INCOMING clears zhudongboda before the trying view; INCALL and
        // EARLY_MEDIA load the in-call view.
        switch (mAVSession.getState()) {

            case NONE:
                Log.e("media", "NONE");

            case TERMINATING:
                Log.e("media", "TERMINATING");
            case TERMINATED:
                Log.e("media", "TERMINATED");
                if (MainActivity.isSipback) {
                    EventBus.getDefault().post(new MessageEventBackcancleMain(1));
                }
                mEngine.getSoundService().stopRingTone();
                mEngine.getSoundService().stopRingBackTone();
                mAVSession.delete();
               loadTermView();
            default:
                Log.e("media", "default");
                loadTermView();
                break;
            case INCOMING:
                Log.e("media", "INCOMING");
                zhudongboda = false;
            case INPROGRESS:
                Log.e("media", "INPROGRESS");
            case REMOTE_RINGING:
                Log.e("media", "REMOTE_RINGING");
                loadTryingView();
                break;
            case INCALL:
                Log.e("media", "INCALL");
            case EARLY_MEDIA:
                Log.e("media", "EARLY_MEDIA");
                loadInCallView();
                break;
        }
    }

    /**
     * Builds the ringing screen. The layout is inflated once and reused, while the lookups and
     * listeners are set again on each load.
     */
    private void loadTryingView() {
        isoutorincall = true;
        // isoutorincall is set before this check, so it is true even when the view is already
        // showing.
        if (mCurrentView == ViewType.ViewTrying) {
            return;
        }
        Log.d("wang", "loadTryingView()");

        if (mViewTrying == null) {
            mViewTrying = mInflater.inflate(R.layout.view_call_trying, null);
        }
        mTvInfo = (TextView) mViewTrying.findViewById(R.id.view_call_trying_textView_info);
        final TextView tvRemote = (TextView) mViewTrying.findViewById(R.id.view_call_trying_textView_remote);
        final ImageView ivPick = (ImageView) mViewTrying.findViewById(R.id.view_call_trying_imageButton_pick);
        TextView jietingshuoming = (TextView) mViewTrying.findViewById(R.id.jieting);
        TextView guaduanshuoming = (TextView) mViewTrying.findViewById(R.id.guaduan);
        final ImageView ivHangup = (ImageView) mViewTrying.findViewById(R.id.view_call_trying_imageButton_hang);
        final ImageView ivAvatar = (ImageView) mViewTrying.findViewById(R.id.view_call_trying_imageView_avatar);
        final RelativeLayout relativeLayout = (RelativeLayout) mViewTrying.findViewById(R.id.tryingincallhujiaohang);
        ImageButton button = (ImageButton) mViewTrying.findViewById(R.id.tryingincallhujiaohang_button);
        jietingshuoming.setText(InternationalizationHelper.getString("JXMeeting_Accept"));
        guaduanshuoming.setText(InternationalizationHelper.getString("JXMeeting_Hangup"));
        if (mIsVideoCall) {
            tvRemote.setVisibility(View.GONE);
        } else {
            tvRemote.setVisibility(View.VISIBLE);
        }

        // Cancel button shown while dialing out. Unless this is a meeting call or no Friend is
        // attached, it posts MessageEventGuaduan with code 113 for video or 103 for audio and a
        // cancelled text, then hangs up and closes.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mIsVideoCall) {
                    if (!ismuchatvideo) {
                        if (mFriend != null) {
                            EventBus.getDefault().post(new MessageEventGuaduan(113, 0, mFriend.getUserId(), InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_VideoChat")));
                        }
                    }
                } else {
                    if (!ismuchatvideo) {
                        if (mFriend != null) {
                            EventBus.getDefault().post(new MessageEventGuaduan(103, 0, mFriend.getUserId(), InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_VoiceChat")));
                        }
                    }
                }
                hangUpCall();
                finish();
            }
        });


        // Accepting only answers the session; the switch to the in-call view comes from the INCALL
        // event that follows.
        ivPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptCall();

            }
        });
        // Hang-up on the incoming screen posts the same 113 or 103 cancel result as the dialing
        // cancel button, then ends the call.
        ivHangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personalcallstate == 1) {


                } else if (personalcallstate == 2) {

                } else {


                }
                if (mIsVideoCall) {
                    if (!ismuchatvideo) {
                        if (mFriend != null) {
                            EventBus.getDefault().post(new MessageEventGuaduan(113, 0, mFriend.getUserId(), InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_VideoChat")));
                        }
                    }

                } else {
                    if (!ismuchatvideo) {
                        if (mFriend != null) {
                            EventBus.getDefault().post(new MessageEventGuaduan(103, 0, mFriend.getUserId(), InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_VoiceChat")));
                        }
                    }
                }
                hangUpCall();
                finish();
            }
        });

        // Conferences hide the name and avatar. Otherwise the Friend from the chat screen is
        // shown, falling back to the static name and id kept on BackSipActivity.
        if (isAudioConference) {
            tvRemote.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);
        } else {
            if (mFriend != null) {
                tvRemote.setText(mFriend.getNickName());
                AvatarHelper.getInstance().displayAvatar(mFriend.getUserId(), ivAvatar, true);
            } else {
                tvRemote.setText(BackSipActivity.fromUsername);
                AvatarHelper.getInstance().displayAvatar(BackSipActivity.fromuserid, ivAvatar, true);
            }

        }
        // Only one screen view is attached to mMainLayout at a time.
        mMainLayout.removeAllViews();
        mMainLayout.addView(mViewTrying);
        mCurrentView = ViewType.ViewTrying;


        // INCOMING keeps the answer and hang-up controls. Every other state hides them and shows
        // the single cancel button in the tryingincallhujiaohang layout.
        switch (this.mAVSession.getState()) {
            case INCOMING:
                this.mTvInfo.setText(InternationalizationHelper.getString("JXMeeting_IncomeAudioCall_title"));
                break;
            case INPROGRESS:
            case REMOTE_RINGING:
                Log.e("ringdong", "loadTryingView");
            default:
                this.mTvInfo.setText(InternationalizationHelper.getString("JXMeeting_AudioCall_title"));
                Log.e("state", mAVSession.getState() + "11111");
                ivPick.setVisibility(View.GONE);
                jietingshuoming.setVisibility(View.GONE);
                guaduanshuoming.setVisibility(View.GONE);
                ivHangup.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * @brief 外放声音
     */
    public void OpenSpeaker() {

        // Puts audio in call mode and saves the current voice-call volume in currVolume. If the
        // speaker is off, it turns it on and raises the voice stream to its maximum; for example,
        // 3 of 5 is saved and 5 is set.
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the speaker off only if it is on, then restores the voice-call volume saved by
     * OpenSpeaker, such as the 3 in that example.
     */
    public void CloseSpeaker() {

        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the music stream, not the voice-call stream, to its maximum and shows the system
     * volume UI.
     */
    private void openSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as CloseSpeaker: speaker off and saved voice-call volume restored.
     */
    public void closeSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currVolume, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the saved volume is shared by every instance of this screen until the next
     * OpenSpeaker overwrites it.
     */
    private static int currVolume;

    /**
     * Builds the in-call audio screen. The layout is inflated once and reused, while the lookups
     * and listeners run again on every load, so fields such as mTvDuration and the hujiaojiemian
     * panels point at this view's widgets.
     */
    private void loadInCallAudioView() {
        isauidocall = true;
        personalcallstate = 1;
        Log.d("wang", "loadInCallAudioView()");

        if (mViewInAudioCall == null) {
            mViewInAudioCall = mInflater.inflate(R.layout.view_call_incall_audio_02, null);
        }
        this.mTvInfo = (TextView) this.mViewInAudioCall.findViewById(R.id.view_call_incall_audio_textView_info);
        this.mTvInfo.setText(InternationalizationHelper.getString("JXMeeting_InCallAudioCall_title"));
        final TextView tvRemote = (TextView) mViewInAudioCall.findViewById(R.id.view_call_incall_audio_textView_remote);
        final ImageView ivHangup = (ImageView) mViewInAudioCall.findViewById(R.id.view_call_incall_audio_imageButton_hang);
        final ImageView ivAvatar = (ImageView) mViewInAudioCall.findViewById(R.id.view_call_incall_audio_imageView_avatar);
        final ImageView ivSpeakerhfCheck = (ImageView) mViewInAudioCall.findViewById(R.id.call_speaker);
        jingzhishenying = (ImageView) mViewInAudioCall.findViewById(R.id.jingyongshengyin);

        jingyingvoice = (TextView) mViewInAudioCall.findViewById(R.id.jingyingvoice);

        trun_to_big = (ImageView) mViewInAudioCall.findViewById(R.id.turn_to_big);

        view_call_trying_linearLayout_pick_or_hang = (LinearLayout) mViewInAudioCall.findViewById(R.id.view_call_trying_linearLayout_pick_or_hang);

        hujiaojiemian_01 = (RelativeLayout) mViewInAudioCall.findViewById(R.id.hujiaojiemian_01);
        hujiaojiemian_02 = (RelativeLayout) mViewInAudioCall.findViewById(R.id.hujiaojiemian_02);

        final TextView miantivoice = (TextView) mViewInAudioCall.findViewById(R.id.miantivoice);

        view_call_trying_linearLayout_pick_or_hang = (LinearLayout) mViewInAudioCall.findViewById(R.id.view_call_trying_linearLayout_pick_or_hang);

        mTvDuration = (TextView) mViewInAudioCall.findViewById(R.id.view_call_incall_audio_textView_duration);
        TextView guaduanshuoming = (TextView) mViewInAudioCall.findViewById(R.id.gd);

        guaduanshuoming.setText(InternationalizationHelper.getString("JXMeeting_Hangup"));

        // These two buttons, and the mute image below, route through onClick, which dispatches by
        // view id.
        trun_to_big.setOnClickListener(this);
        ivHangup.setOnClickListener(this);

        miantivoice.setText(InternationalizationHelper.getString("JXMeeting_Speaker"));
        if (iscurrenttimevisible) {
            hujiaojiemian_01.setVisibility(View.GONE);
            hujiaojiemian_02.setVisibility(View.GONE);
        }

        // Toggles the speaker and swaps the label and icon, with isOpenSpeaker recording the new
        // state after each press.
        ivSpeakerhfCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpenSpeaker) {
                    CloseSpeaker();
                    miantivoice.setText(InternationalizationHelper.getString("JXMeeting_Speaker"));
                    ivSpeakerhfCheck.setImageResource(R.drawable.call_speaker_nor);
                } else {
                    OpenSpeaker();
                    miantivoice.setText(InternationalizationHelper.getString("JXMeeting_SpeakerClose"));
                    ivSpeakerhfCheck.setImageResource(R.drawable.call_speaker_pre);
                }
                isOpenSpeaker = !isOpenSpeaker;
            }
        });

        jingyingvoice.setText(InternationalizationHelper.getString("JXMeeting_Mute"));
        jingzhishenying.setBackgroundResource(R.drawable.voice_on);
        jingzhishenying.setOnClickListener(this);

        if (isAudioConference) {
            tvRemote.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);
        } else {
            if (mFriend != null) {
                tvRemote.setText(mFriend.getNickName());
                AvatarHelper.getInstance().displayAvatar(mFriend.getUserId(), ivAvatar, true);
            } else {
                tvRemote.setText(BackSipActivity.fromUsername);
                AvatarHelper.getInstance().displayAvatar(BackSipActivity.fromuserid, ivAvatar, true);
            }
        }
        // The secure icon is visible only when the session reports a secure call; INVISIBLE keeps
        // its layout space.
        mViewInAudioCall.findViewById(R.id.view_call_incall_audio_imageView_secure).setVisibility(
                mAVSession.isSecure() ? View.VISIBLE : View.INVISIBLE);

        mMainLayout.removeAllViews();
        mMainLayout.addView(mViewInAudioCall);
        mCurrentView = ViewType.ViewInCall;

    }

    /**
     * Flips session mute based on isjingzhishenyin and updates the label and icon to match.
     */
    private void turnOnmute(TextView jingyingvoice, ImageView jingzhishenying) {
        if (isjingzhishenyin) {
            jingyingvoice.setText(InternationalizationHelper.getString("JXMeeting_Mute"));
            mAVSession.setOnMute(false);
            jingzhishenying.setBackgroundResource(R.drawable.voice_on);
        } else {
            jingyingvoice.setText(InternationalizationHelper.getString("JXMeeting_MuteCancel"));
            mAVSession.setOnMute(true);
            jingzhishenying.setBackgroundResource(R.drawable.voice_off);
        }
        isjingzhishenyin = !isjingzhishenyin;
    }

    /**
     * Ending a connected call posts code 104 with the whole seconds elapsed since the session
     * start; for example, 65,400 ms gives 65 in both the number and the text. Other states post
     * the 103 cancel result. Meeting calls and calls without a Friend post nothing.
     */
    private void hangUpPhone() {
        if (mAVSession != null) {
            if (mAVSession.getState() == NgnInviteSession.InviteState.INCALL) {
                if (!ismuchatvideo) {
                    if (mFriend != null) {
                        EventBus.getDefault().post(new MessageEventGuaduan(104, ((int) (System.currentTimeMillis() - mAVSession.getStartTime()) / 1000), mFriend.getUserId(),
                                InternationalizationHelper.getString("JXSip_finished") + " " + InternationalizationHelper.getString("JX_VoiceChat") + "," + InternationalizationHelper.getString("JXSip_timeLenth") + ":" + ((System.currentTimeMillis() - mAVSession.getStartTime()) / 1000) + InternationalizationHelper.getString("JX_second")));
                    }
                }
            } else {
                if (!ismuchatvideo) {
                    if (mFriend != null) {
                        EventBus.getDefault().post(new MessageEventGuaduan(103, 0, mFriend.getUserId(), InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_VoiceChat")));
                    }
                }
            }
        }
        hangUpCall();
        finish();
    }


    /**
     * Moves the call into a floating window. Without overlay permission it opens the settings
     * screen, and onActivityResult finishes the handoff.
     */
    private void showFloatWindow() {
        if (iscurrenttimevisible) {
            return;
        }
        if (!commonROMPermissionCheck(AVActivityForPersonal.this)) {
            //注意这里request权限的请求码要>0
            requestAlertWindowPermission();
        } else {
            if (Settings.canDrawOverlays(AVActivityForPersonal.this)) {
                jump();
            }
        }

    }


    /**
     * Calls Settings.canDrawOverlays through reflection. The result stays true below Android M or
     * when the reflective call throws.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean commonROMPermissionCheck(Context context) {
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
        return result;
    }

    /**
     * Opens the overlay permission page for this package, keyed by FLOAT_WINDOW_CODE.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestAlertWindowPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, FLOAT_WINDOW_CODE);
    }

    /**
     * Hands the call's start time to ChuangKouService and closes this screen, leaving the session
     * running.
     */
    private void jump() {
        Intent intent = new Intent(getApplicationContext(), ChuangKouService.class);
        intent.putExtra("time", timeValue);
        startService(intent);
        finish();
    }

    /**
     * Builds the video screen. Inflation, widget lookups and the speaker, invite and mute-label
     * setup run only on the first call; the preview and hang-up wiring below run on every load.
     */
    private void loadInCallVideoView() {
        Log.d("wang", "loadInCallVideoView()");
        personalcallstate = 2;

        if (mViewInCallVideo == null) {
            mViewInCallVideo = mInflater.inflate(R.layout.view_call_incall_video, null);
            mViewLocalVideoPreview = (FrameLayout) mViewInCallVideo
                    .findViewById(R.id.view_call_incall_video_FrameLayout_local_video);
            mViewRemoteVideoPreview = (FrameLayout) mViewInCallVideo
                    .findViewById(R.id.view_call_incall_video_FrameLayout_remote_video);
            // One-to-one calls size the remote frame to screen width by width / 3 * 4, centered. A
            // 1080 px wide screen gives 360 * 4 = 1440 px tall; 1081 px gives the same 1440
            // because the division truncates first.
            if (!ismuchatvideo) {
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                int width = metric.widthPixels;     // 屏幕宽度（像素）
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width / 3 * 4);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mViewRemoteVideoPreview.setLayoutParams(params);
            }
            final ImageView ivSpeakerhfCheck = (ImageView) mViewInCallVideo.findViewById(R.id.call_speaker);
            jingyingvideo = (TextView) mViewInCallVideo.findViewById(R.id.jingyingvideo);
            final TextView miantivoice = (TextView) mViewInCallVideo.findViewById(R.id.miantivideo);
            TextView guaduanshuoming = (TextView) mViewInCallVideo.findViewById(R.id.gd);
            cb_voice_onoff = (ImageView) mViewInCallVideo.findViewById(R.id.cb_voice_onoff);
            invitevideomeet_02 = (Button) mViewInCallVideo.findViewById(R.id.invitevideomeet_02);
            // Meeting calls show the invite button and post MessageEvententerintovideomeet with
            // the conversation jid.
            if (ismuchatvideo) {
                invitevideomeet_02.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new MessageEvententerintovideomeet(isinvideocalljid));
            } else {
                invitevideomeet_02.setVisibility(View.GONE);
            }

            guaduanshuoming.setText(InternationalizationHelper.getString("JXMeeting_Hangup"));
            miantivoice.setText(InternationalizationHelper.getString("JXMeeting_Speaker"));
            invitevideomeet_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    invitemembers(roomid);
                    dialog.show();

                }
            });
            ivSpeakerhfCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOpenSpeaker) {
                        CloseSpeaker();
                        miantivoice.setText(InternationalizationHelper.getString("JXMeeting_Speaker"));
                        ivSpeakerhfCheck.setImageResource(R.drawable.call_speaker_nor);
                    } else {
                        OpenSpeaker();
                        miantivoice.setText(InternationalizationHelper.getString("JXMeeting_SpeakerClose"));
                        ivSpeakerhfCheck.setImageResource(R.drawable.call_speaker_pre);
                    }
                    isOpenSpeaker = !isOpenSpeaker;
                }
            });
        }


        // Clearing the label under its own lock stops the in-call timer task from writing to the
        // audio view's label while the video view is shown.
        if (mTvDuration != null) {
            synchronized (mTvDuration) {
                mTvDuration = null;
            }
        }
        mTvInfo = null;

        mMainLayout.removeAllViews();
        mMainLayout.addView(mViewInCallVideo);
        // The remote view is attached before the local preview so the local frame, kept on top, is
        // added afterwards.
        loadVideoPreview(this.mViewRemoteVideoPreview);
        startStopLocalVideo(this.mAVSession.isSendingVideo(), this.mViewLocalVideoPreview);

        // Meeting calls post MessageEventVideoMeetingExit(98836) and clear the participant lists.
        // One-to-one calls post 114 with elapsed seconds when connected, or 113 as cancelled, and
        // only when a Friend is attached. The call is then hung up.
        mViewInCallVideo.findViewById(R.id.ib_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (mAVSession.getState() == NgnInviteSession.InviteState.INCALL) {
                    if (ismuchatvideo) {
                        EventBus.getDefault().post(new MessageEventVideoMeetingExit(98836, isinvideocalljid));
                        mlist004.clear();
                        mdata.clear();
                    } else {
                        if (mFriend != null) {
                            EventBus.getDefault().post(new MessageEventGuaduan(114, ((int) (System.currentTimeMillis() - mAVSession.getStartTime()) / 1000), mFriend.getUserId(), InternationalizationHelper.getString("JXSip_finished") + " " + InternationalizationHelper.getString("JX_VideoChat") + "," + InternationalizationHelper.getString("JXSip_timeLenth") + ":" + ((System.currentTimeMillis() - mAVSession.getStartTime()) / 1000) + InternationalizationHelper.getString("JX_second")));
                        }
                    }
                } else {
                    if (ismuchatvideo) {
                        EventBus.getDefault().post(new MessageEventVideoMeetingExit(98836, isinvideocalljid));
                        mlist004.clear();
                        mdata.clear();

                    } else {
                        if (mFriend != null) {
                            EventBus.getDefault().post(new MessageEventGuaduan(113, 0, mFriend.getUserId(), InternationalizationHelper.getString("JXSip_Canceled") + " " + InternationalizationHelper.getString("JX_VideoChat")));
                        }
                    }
                }
                hangUpCall();
                finish();
            }
        });

        jingyingvideo.setText(InternationalizationHelper.getString("JXMeeting_Mute"));
        // The video screen mutes through audioManagerUtil.setSilentOn, not through session mute as
        // the audio screen does; the stored flag is applied each time the view loads.
        if (!isjingzhishenyin) {
            jingyingvideo.setText(InternationalizationHelper.getString("JXMeeting_Mute"));
            audioManagerUtil.setSilentOn(false);
            cb_voice_onoff.setBackgroundResource(R.drawable.voice_on);
        } else {
            jingyingvideo.setText(InternationalizationHelper.getString("JXMeeting_MuteCancel"));
            audioManagerUtil.setSilentOn(true);
            cb_voice_onoff.setBackgroundResource(R.drawable.voice_off);
        }
        cb_voice_onoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isjingzhishenyin) {
                    jingyingvideo.setText(InternationalizationHelper.getString("JXMeeting_Mute"));
                    audioManagerUtil.setSilentOn(false);
                    cb_voice_onoff.setBackgroundResource(R.drawable.voice_on);
                } else {
                    jingyingvideo.setText(InternationalizationHelper.getString("JXMeeting_MuteCancel"));
                    audioManagerUtil.setSilentOn(true);
                    cb_voice_onoff.setBackgroundResource(R.drawable.voice_off);
                }
                isjingzhishenyin = !isjingzhishenyin;
            }
        });
        // Tag true marks the local frame as the small one, matching turnToLittle.
        this.mViewLocalVideoPreview.setTag(Boolean.valueOf(true));
        mCurrentView = ViewType.ViewInCall;
    }

    /**
     * Chooses the audio or video in-call view from mIsVideoCall. The force flag rebuilds even when
     * an in-call view is already showing.
     */
    private void loadInCallView(boolean force) {
        if (mCurrentView == ViewType.ViewInCall && !force) {
            return;
        }
        Log.d("wang", "loadInCallView()");
        if (mIsVideoCall) {

            loadInCallVideoView();

        } else {

            loadInCallAudioView();
        }
    }

    private void loadInCallView() {
        loadInCallView(false);
    }

    /**
     * Shown while the proximity sensor reports something near, replacing whatever view was
     * attached until the next far reading calls loadView.
     */
    private void loadProxSensorView() {
        if (mCurrentView == ViewType.ViewProxSensor) {
            return;
        }
        Log.d("wang", "loadProxSensorView()");

        if (mViewProxSensor == null) {
            mViewProxSensor = mInflater.inflate(R.layout.view_call_proxsensor, null);
        }

        mMainLayout.removeAllViews();
        mMainLayout.addView(mViewProxSensor);
        mCurrentView = ViewType.ViewProxSensor;
    }

    /**
     * Sets the message even when the termination view is already shown, so a later call can
     * replace the text. An empty or null message falls back to the terminate title.
     */
    private void loadTermView(String message) {
        Log.e("state", "tonghuajieshu ");

        if (mViewTermwait == null) {
            mViewTermwait = mInflater.inflate(R.layout.view_call_trying, null);
        }
        mTvInfo = (TextView) mViewTermwait.findViewById(R.id.view_call_trying_textView_info);
        if (NgnStringUtils.isNullOrEmpty(message)) {
            mTvInfo.setText(InternationalizationHelper.getString("JXMeeting_VideoCall_Terminatetitle"));
        } else {
            mTvInfo.setText(message);
        }
        if (mCurrentView == ViewType.ViewTermwait) {
            return;
        }


        final TextView tvRemote = (TextView) mViewTermwait.findViewById(R.id.view_call_trying_textView_remote);
        final ImageView ivAvatar = (ImageView) mViewTermwait.findViewById(R.id.view_call_trying_imageView_avatar);

        final View ivPick = mViewTermwait.findViewById(R.id.view_call_trying_imageButton_pick);
        final View ivHangup = mViewTermwait.findViewById(R.id.view_call_trying_imageButton_hang);
        final View jieting = mViewTermwait.findViewById(R.id.jieting);
        final View guaduan = mViewTermwait.findViewById(R.id.guaduan);
        ivPick.setVisibility(View.GONE);
        ivHangup.setVisibility(View.GONE);
        jieting.setVisibility(View.GONE);
        guaduan.setVisibility(View.GONE);

        mViewTermwait.setBackgroundResource(R.drawable.grad_bkg_termwait);

        if (isAudioConference) {
            tvRemote.setVisibility(View.GONE);
            ivAvatar.setVisibility(View.GONE);
        } else {
            if (mFriend != null) {
                tvRemote.setText(mFriend.getNickName());
                AvatarHelper.getInstance().displayAvatar(mFriend.getUserId(), ivAvatar, true);
            } else {
                tvRemote.setText(BackSipActivity.fromUsername);
                AvatarHelper.getInstance().displayAvatar(BackSipActivity.fromuserid, ivAvatar, true);
            }

        }
        // Drops the reference to the remote video view once the call has ended.
        if (remotePreview != null) {
            remotePreview = null;
        }
        mMainLayout.removeAllViews();
        mMainLayout.addView(mViewTermwait);
        mCurrentView = ViewType.ViewTermwait;
        // Closes the screen one second after the termination view first appears; repeated calls
        // return above before posting another close.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 1000);
    }

    private void loadTermView() {
        loadTermView(null);
    }

    /**
     * A View can have only one parent, so the remote view is detached from any earlier container
     * before being added. Tag false marks this frame as the large one.
     */
    private void loadVideoPreview(FrameLayout v) {
        v.removeAllViews();
        remotePreview = mAVSession.startVideoConsumerPreview();
        if (remotePreview != null) {
            final ViewParent parent = remotePreview.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                final ViewGroup parentGroup = (ViewGroup) parent;
                parentGroup.removeView(remotePreview);
            }

            v.addView(remotePreview);
            v.setTag(Boolean.valueOf(false));
        }

    }

    /**
     * Stops the blank packet resend and resets its counter for the next schedule.
     */
    private void cancelBlankPacket() {
        if (mTimerBlankPacket != null) {
            mTimerBlankPacket.cancel();
            mCountBlankPacket = 0;
        }
    }

    /**
     * Does nothing for audio calls. Starting hands real camera output to the session, so blank
     * packets stop; the preview is detached from any old parent before being added. Stopping
     * empties and hides the frame.
     */
    private void startStopLocalVideo(boolean bStart, FrameLayout v) {
        Log.d("wang", "startStopLocalVideo(" + bStart + ")");
        if (!mIsVideoCall) {
            return;
        }

        mAVSession.setSendingVideo(bStart);
        if (v != null) {
            View localPreview;
            v.removeAllViews();
            if (bStart) {
                cancelBlankPacket(); // stop blank packet retransmission timer

                localPreview = mAVSession.startVideoProducerPreview();
                if (localPreview != null) {
                    final ViewParent parent = localPreview.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        final ViewGroup parentGroup = (ViewGroup) parent;
                        parentGroup.removeView(localPreview);
                    }

                    // In one-to-one calls the local surface draws above the remote one; in
                    // meetings it does not.
                    if (localPreview instanceof SurfaceView) {
                        ((SurfaceView) localPreview).setZOrderOnTop(ismuchatvideo ? false : true);
                    }


                    v.addView(localPreview);
                    v.bringChildToFront(localPreview);
                }
            }
            v.setVisibility(bStart ? View.VISIBLE : View.GONE);
            v.setTag(Boolean.valueOf(true));
        }
    }

    /**
     * Same steps as startStopLocalVideo, except the local surface is always placed on top whatever
     * the call kind.
     */
    private void startStopLocalVideoforVideochat(boolean bStart, FrameLayout v) {
        Log.d("wang", "startStopLocalVideo(" + bStart + ")");
        if (!mIsVideoCall) {
            return;
        }

        mAVSession.setSendingVideo(bStart);
        if (v != null) {
            View localPreview;
            v.removeAllViews();
            if (bStart) {
                cancelBlankPacket(); // stop blank packet retransmission timer

                localPreview = mAVSession.startVideoProducerPreview();
                if (localPreview != null) {
                    final ViewParent parent = localPreview.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        final ViewGroup parentGroup = (ViewGroup) parent;
                        parentGroup.removeView(localPreview);
                    }

                    if (localPreview instanceof SurfaceView) {
                        ((SurfaceView) localPreview).setZOrderOnTop(true);
                    }


                    v.addView(localPreview);
                    v.bringChildToFront(localPreview);
                }
            }
            v.setVisibility(bStart ? View.VISIBLE : View.GONE);
            v.setTag(Boolean.valueOf(true));
        }
    }

    private PreviewForntCamera mPreviewForntCamera;

    /**
     * Shows the frame and adds a new SurfaceView handed to PreviewForntCamera.
     */
    private void startPreviewWhenCalling(FrameLayout cameraL) {
        cameraL.setVisibility(View.VISIBLE);
        SurfaceView sv = new SurfaceView(this);
        mPreviewForntCamera = new PreviewForntCamera(sv);
        cameraL.addView(sv);
    }

    /**
     * Full-size params for the large video position.
     */
    private RelativeLayout.LayoutParams getBigParams() {
        RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        return bigParams;
    }

    /**
     * A 94 dp square pinned to the top-right corner with 8 dp margins on each side, both converted
     * to pixels by ViewPiexlUtil.dp2px.
     */
    private RelativeLayout.LayoutParams getLittleParams() {
        int size = ViewPiexlUtil.dp2px(this, 94);
        RelativeLayout.LayoutParams smallParams = new RelativeLayout.LayoutParams(
                size,
                size
        );
        smallParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        smallParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        int space = ViewPiexlUtil.dp2px(this, 8);
        smallParams.setMargins(space, space, space, space);
        return smallParams;
    }

    /**
     * Tag false marks a frame as being in the large position, tag true as the small one.
     */
    private void turnToBig(FrameLayout target) {
        target.setLayoutParams(getBigParams());
        target.setTag(Boolean.valueOf(false));
    }

    private void turnToLittle(FrameLayout target) {
        target.setLayoutParams(getLittleParams());
        target.setTag(Boolean.valueOf(true));
    }

    /**
     * Logs the layout-requested flag, waits three seconds on a background thread, then logs each
     * child's class name on the main thread and calls itself again, so once started it keeps
     * logging every three seconds.
     */
    private void printViewTreeBy3000(final ViewGroup v) {
        v.requestLayout();
        v.invalidate();
        TanX.LogAudio(v.isLayoutRequested() + "");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ThreadHelper.trunToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        int count = v.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = v.getChildAt(i);
                            TanX.LogAudio(child.getClass().getSimpleName());
                        }
                        printViewTreeBy3000(v);
                    }
                });
            }
        }).start();
    }

    /**
     * Loads the room from the ROOM_GET endpoint using the stored access token, then offers every
     * member not already in the call.
     */
    private void invitemembers(String roomId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        map.put("roomId", roomId);
        HttpUtils.get().url(MyApplication.getInstance().getConfig().ROOM_GET)
                .params(map)
                .build()
                .execute(new IChatCallBack<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        dialog.dismiss();
                        MucRoom data = result.getData();
                        Log.d("zq", "房间人数:" + data.getMembers().size());
                        List<MucRoomMember> persons = new ArrayList<>();
                        for (int i = 0; i < data.getMembers().size(); i++) {
                            MucRoomMember member = new MucRoomMember();
                            member.setNickName(data.getMembers().get(i).getNickName());
                            member.setUserId(data.getMembers().get(i).getUserId());
                            persons.add(member);
                            // Each member is added, then removed again if its id appears in
                            // callData. With members A, B and C and callData holding B, the list
                            // shown is A and C.
                            for (int k = 0; k < callData.size(); k++) {
                                if (data.getMembers().get(i).getUserId().equals(callData.get(k))) {
                                    persons.remove(member);
                                }
                            }
                        }
                        fillDatas(persons);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dialog.dismiss();
                        ToastUtil.showErrorNet(AVActivityForPersonal.this.getApplicationContext());
                    }
                });
    }

    /**
     * Shows the member picker centered in the window. On selection it posts
     * MessageEventMeetingForvideo with the picked ids, minus the first entry equal to the
     * logged-in user's id.
     */
    private void fillDatas(List<MucRoomMember> members) {
        SelectMucUserPopWindow window = new SelectMucUserPopWindow(MyApplication.getContext(), new VoicemeetingActivity.MucUserListener() {
            @Override
            public void loadDatas(List<MucRoomMember> users) {

                List<String> userIds = new ArrayList<>();
                for (int i = 0; i < users.size(); i++) {
                    userIds.add(users.get(i).getUserId());
                }
                userIds.remove(MyApplication.getInstance().getLoginUserId());
                EventBus.getDefault().post(new MessageEventMeetingForvideo(roomid, "", videomeetnumber, MyApplication.getInstance().getLoginUserId(), MyApplication.getInstance().getLoginUser().getNickName(), objid, userIds));

                // The event is posted even when the list is empty; the toast appears only when at
                // least one id remains.
                if (userIds.size() != 0) {
                    Toast.makeText(getApplicationContext(), "邀请成功", Toast.LENGTH_SHORT).show();
                }
            }
        }, members);
        window.showAtLocation((View) findViewById(R.id.invitevideomeet_02), Gravity.CENTER, 0, 0);
    }

    /**
     * Removes a participant who left the meeting from mdata, which may be the same list as
     * callData and mlist004.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventVideoMeetingExitnumber event) {

        mdata.remove(event.voicejid);

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventMuVoice_004 event) {

        // Adds a new participant id once, then points mdata and callData at mlist004, so all three
        // names share one list from then on.
        if (!mlist004.contains(event.userid)) {
            mlist004.add(event.userid);
            mdata = mlist004;
            callData = mdata;
        }
    }

    /**
     * Replaces both lists with the one carried by the event, so later invites leave out exactly
     * those ids.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventMuVideoList event) {
        mdata = event.event;
        callData = mdata;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageHangUpPhone event) {

        // Only number 666 ends the call and closes the screen; other numbers are ignored.
        if (event.number == 666) {
            hangUpCall();
            finish();
        }
    }

    /**
     * Permission results are not acted on; calls proceed whether or not they are granted.
     */
    @Override
    public void onBluetoothPermissionSuccess() {

    }

    @Override
    public void onAudioPermissionSuccess() {

    }

    @Override
    public void onVideoChatPermissionSuccess() {

    }

    @Override
    public void onRecordVideoPermissionSuccess() {

    }

    @Override
    public void onAudioChatPermissionSuccess(int chatType) {

    }

    @Override
    public void onCameraPermissionSuccess() {

    }

    @Override
    public void onTakePhotosPermissionSuccess() {

    }

    @Override
    public void onLocationPermissionSuccess() {

    }

    @Override
    public void onWriteExternalPermissionSucess(int sign) {

    }

    @Override
    public void onIMEIPermissionSuccess() {

    }

    @Override
    public void isGotoPermissionManager(boolean isGoto) {

    }


    /**
     * Watches the proximity sensor for audio calls. A reading closer than the sensor's maximum
     * range shows the proximity view; any other reading rebuilds the view from the session state.
     */
    static class MyProxSensor implements SensorEventListener {
        private final SensorManager mSensorManager;
        private final AVActivityForPersonal mAVScreen;

        private Sensor mSensor;
        private float mMaxRange;

        MyProxSensor(AVActivityForPersonal activity) {
            mAVScreen = activity;
            mSensorManager = (SensorManager) ImsApplication.getSensorManager();
        }

        /**
         * Idempotent: it returns if already registered or if no sensor manager exists. The maximum
         * range is cached for the near-or-far check.
         */
        void start() {
            if (mSensorManager == null || mSensor != null) {
                return;
            }

            if ((mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)) != null) {
                mMaxRange = mSensor.getMaximumRange();
                mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }

        /**
         * Unregisters and clears mSensor, so a later start registers again.
         */
        void stop() {
            if (mSensorManager == null || mSensor == null) {
                return;
            }
            mSensorManager.unregisterListener(this);
            this.mSensor = null;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            try {
                if (mAVScreen == null) {
                    return;
                }
                if (event.values != null && event.values.length > 0) {
                    // Many proximity sensors report only 0 or their maximum. With a maximum of
                    // 5.0, a reading of 0.0 counts as near and shows the proximity view, while 5.0
                    // calls loadView.
                    if ((event.values[0]) < mMaxRange) {
                        mAVScreen.loadProxSensorView();
                    } else {
                        mAVScreen.loadView();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }
}
