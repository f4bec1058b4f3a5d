/*
 * Drives the call screen for one-to-one calls and multi-user meetings on the NERtc SDK, turning
 * SDK callbacks and button taps into layout, timer and user-list changes. All call state lives in
 * the shared MediaOption.getDefaultOption() object, and initialize() registers this fragment on it
 * as the change-to-audio, event, state, timer and video-view callback. RoomNetHelper keeps the
 * per-user video views keyed by user id, and its map size stands for the number of people in the
 * room. The usual order is initialize(), then connecting() to lay out the dialing or ringing
 * controls and start the timeout, then showConnected() once joined, and finally disconnected() to
 * report, finish the activity and tear down. Delayed runnables on the UI thread handle the call
 * timeout, the slow-connect toast, auto-collapsing controls and pruning meeting members.
 */
package com.media.ui.room;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.log.TLogUtils;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;
import com.media.ui.MediaOption;
import com.media.ui.R;
import com.media.ui.Type;
import com.media.ui.User;
import com.media.ui.base.BaseFragment;
import com.media.ui.base.adpter.ViewHolder;
import com.media.ui.interfaze.IChangeToAudio;
import com.media.ui.interfaze.IRoomEventRx;
import com.media.ui.interfaze.IRoomEventTx;
import com.media.ui.interfaze.IStateChange;
import com.media.ui.interfaze.ITimeInfo;
import com.media.ui.interfaze.IVideoView;
import com.media.ui.log.ULog;
import com.media.ui.util.LayoutHelper;
import com.media.ui.util.MusicHelper;
import com.media.ui.util.ScreenUtil;
import com.media.ui.util.ViewHelper;
import com.media.ui.widget.NFlexboxLayoutManager;
import com.media.ui.widget.SettingsCompat;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.audio.NERtcAudioStreamType;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import helper.ThreadHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RoomNetFragment extends BaseFragment implements NERtcCallbackEx, View.OnClickListener, IRoomEventRx, IChangeToAudio, IStateChange, ITimeInfo, IVideoView {

    private static final String TAG = "RoomNetFragment";

    private ImageView portrait_img;
    private TextView name_tv, desc_tv;
    private ImageView minimize_img, add_img, arrow_img, audio_mute_img, camera_img, speaker_img, switch_audio_img, hangup_img, accept_img, switch_camera_img;
    private Chronometer duration_tv;
    private LinearLayout head_layout, users_layout, audio_mute_layout, speaker_layout, switch_audio_layout, c1_layout, c2_layout,
            hangup_layout, switch_camera_layout, camera_layout, accept_layout, connect_layout;
    private TextView mute_info_tv, audio_mute_tv, speaker_tv, switch_audio_tv, hangup_tv, camera_tv, accept_tv;
    private RecyclerView recyclerView;
    private RoomNetAdapter nimCaptionViewAdapter;
    private FrameLayout max_layout, min_layout, content_layout;
    private View bottom_layout;
    /**
     * Which video sits on top in a connected video call: false puts the local view (min_layout) on
     * top, true puts the remote view (max_layout) on top; tapping min_layout flips it.
     */
    private boolean isTop;
    /**
     * Static and bound to the main looper so the static delay_run can be posted and removed from
     * any fragment instance, including one created again after the screen is reopened.
     */
    private static final Handler room_handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by callVideo(); changeVideoView() moves max_layout into the content area only after
     * a local preview has been placed in it.
     */
    private boolean isShowMaxVideo;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_net_room;
    }

    @Override
    public void initialize() {
        // Registered first so room events arriving during setup already reach this fragment.
        RoomEventManager.getInstance().setUiCallback(this);
        minimize_img = view.findViewById(R.id.minimize_img);
        add_img = view.findViewById(R.id.add_img);
        content_layout = view.findViewById(R.id.content_layout);
        max_layout = view.findViewById(R.id.max_layout);
        min_layout = view.findViewById(R.id.min_layout);
        head_layout = view.findViewById(R.id.head_layout);
        bottom_layout = view.findViewById(R.id.bottom_layout); //控件布局
        // Must run before updateView() below, because it replaces the header views that
        // portrait_img, name_tv and desc_tv point to.
        resetHeadLayout();

        duration_tv = bottom_layout.findViewById(R.id.duration_tv);
        mute_info_tv = bottom_layout.findViewById(R.id.mute_info_tv);

        audio_mute_layout = bottom_layout.findViewById(R.id.audio_mute_layout);
        camera_layout = bottom_layout.findViewById(R.id.camera_layout);
        speaker_layout = bottom_layout.findViewById(R.id.speaker_layout);
        switch_audio_layout = bottom_layout.findViewById(R.id.switch_audio_layout);
        hangup_layout = bottom_layout.findViewById(R.id.hangup_layout);
        accept_layout = bottom_layout.findViewById(R.id.accept_layout);
        switch_camera_layout = bottom_layout.findViewById(R.id.switch_camera_layout);

        connect_layout = bottom_layout.findViewById(R.id.connect_layout);
        c1_layout = bottom_layout.findViewById(R.id.c1_layout);
        c2_layout = bottom_layout.findViewById(R.id.c2_layout);

        audio_mute_img = bottom_layout.findViewById(R.id.audio_mute_img);
        camera_img = bottom_layout.findViewById(R.id.camera_img);
        speaker_img = bottom_layout.findViewById(R.id.speaker_img);
        switch_audio_img = bottom_layout.findViewById(R.id.switch_audio_img);
        hangup_img = bottom_layout.findViewById(R.id.hangup_img);
        accept_img = bottom_layout.findViewById(R.id.accept_img);
        switch_camera_img = bottom_layout.findViewById(R.id.switch_camera_img);
        arrow_img = bottom_layout.findViewById(R.id.arrow_img);

        LayoutHelper.setOnClickListener(this, minimize_img, audio_mute_img, camera_img, speaker_img, switch_audio_img, hangup_img, accept_img, switch_camera_img, add_img, arrow_img);

        audio_mute_tv = bottom_layout.findViewById(R.id.audio_mute_tv);
        camera_tv = bottom_layout.findViewById(R.id.camera_tv);
        speaker_tv = bottom_layout.findViewById(R.id.speaker_tv);
        switch_audio_tv = bottom_layout.findViewById(R.id.switch_audio_tv);
        hangup_tv = bottom_layout.findViewById(R.id.hangup_tv);
        accept_tv = bottom_layout.findViewById(R.id.accept_tv);

        users_layout = (LinearLayout) ViewHelper.getView(context, R.layout.users_layout);

        final MediaOption option = MediaOption.getDefaultOption();
        // Runs before option.isInitialized is set to true at the end of this block, so the SDK is
        // set up only the first time the fragment is created in a session.
        setupNERtc(option);

        // Hands this fragment to the shared option so other code can reach it; isLoaded is cleared
        // so the video views are treated as not yet loaded for this instance.
        option.changeToAudio = this;
        option.eventRx = this;
        option.stateChange = this;
        option.timeInfo = this;
        option.videoView = this;
        option.isLoaded = false;
        option.isInitialized = true;

        updateView();

        add_img.setVisibility(option.isCall ? View.GONE : View.VISIBLE);
        content_layout.setVisibility(option.isCall && option.isAudioOnly ? View.INVISIBLE : View.VISIBLE);
        head_layout.setVisibility(View.VISIBLE);
        max_layout.setVisibility(View.GONE);
        duration_tv.setVisibility(View.INVISIBLE);
        mute_info_tv.setText(option.getString(3));
        mute_info_tv.setVisibility(option.isAudioMute ? View.VISIBLE : View.GONE);
        audio_mute_img.setImageResource(option.isAudioMute ? R.drawable.av_mute_hover : R.drawable.av_mute);
        speaker_img.setImageResource(option.isSpeakerOn ? R.drawable.av_handfree_hover : R.drawable.av_handfree);

        // Meetings get the plain background and the member grid set up at once, whether or not
        // they are connected yet.
        if (!option.isCall) {
            final FrameLayout f_layout = view.findViewById(R.id.f_layout);
            f_layout.setBackgroundResource(R.color.default_bg);
            meeting();
        }
        // Already connected means the screen is being reopened, for example from the floating
        // view: the timer resumes from the stored chronometer base instead of restarting at zero.
        if (option.isConnect) {
            _connected();
            startTime(MediaOption.getDefaultOption().duration);
            showConnected(false);
            MediaOption.getDefaultOption().toggleSpeaker(option.isSpeakerOn);
        } else {
            // For an outgoing call, delay_run shows a delay toast if no connection has been made
            // after 20 seconds; removing it first keeps only one pending copy.
            if (option.isCall && option.isOutgoing) {
                room_handler.removeCallbacks(delay_run);
                room_handler.postDelayed(delay_run, 20 * 1000);
            }

            // Unless the user has tapped the speaker button, the speaker starts off only for an
            // outgoing audio-only call and on in every other case.
            if (!option.isClickSpeaker) {
                option.isSpeakerOn = !(option.isCall && option.isOutgoing && option.isAudioOnly);
            }
            MediaOption.getDefaultOption().toggleSpeaker(option.isSpeakerOn);
            connecting();
        }
        if (!option.isCall) {
            // Meetings start the 15-second timer that collapses the control panel if the user has
            // not collapsed it already.
            timeout_arrow();
        }
    }

    private void setupNERtc(MediaOption option) {
        // The guard makes a second call a no-op; SDK init errors are caught and only logged, so
        // the fragment still builds its layout when init fails.
        if (option.isInitialized) {
            return;
        }

        final NERtcParameters params = new NERtcParameters();
        // The noise-suppression parameter is applied before init so that the engine starts with
        // it.
        params.set(NERtcParameters.KEY_AUDIO_AI_NS_ENABLE, true);
        NERtcEx.getInstance().setParameters(params);

        final NERtcOption nertcOption = new NERtcOption();
        nertcOption.logLevel = 3;
        try {
            NERtcEx.getInstance().init(option.context, "YOUR_NERTC_APP_KEY", RoomEventManager.getInstance(), nertcOption);
            NERtcEx.getInstance().enableLocalAudio(true);
            //启动监听
            NERtcEx.getInstance().enableAudioVolumeIndication(true, 1500);
            TLogUtils.mediafore("****************** NETRtc SDK initialize");
        } catch (Exception e) {
            TLogUtils.d(TAG, "NETRtc SDK initialize exception");
        }
    }

    public void callVideo() {
        // Full-screen local preview, used while dialing a video call and after accepting one; the
        // flag lets changeVideoView() move max_layout later.
        isShowMaxVideo = true;
        final NERtcVideoConfig videoConfig = new NERtcVideoConfig();
        videoConfig.degradationPrefer = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_FRAMERATE;
        NERtcEx.getInstance().setLocalVideoConfig(videoConfig);
        NERtcEx.getInstance().enableLocalVideo(true);
        NERtcEx.getInstance().startVideoPreview();
        final String userID = MediaOption.getDefaultOption().userId;
        // A view already cached for the local user is reused so that the same surface keeps
        // rendering; a new one is made only if none is stored.
        NERtcVideoView videoView = RoomNetHelper.getInstance().get(userID);
        if (videoView == null) {
            videoView = new NERtcVideoView(context);

        }
        //视频区域扩充至裁剪
        videoView.setScalingType(1);
        // The canvas is attached only when camera permission is present, but the view is still
        // cached and shown so the layout is the same either way.
        if (RoomNetHelper.getInstance().hasPermission(context)) {
            NERtc.getInstance().setupLocalVideoCanvas(videoView);
        }
        RoomNetHelper.getInstance().put(userID, videoView);
        max_layout.setVisibility(View.VISIBLE);
        LayoutHelper.addView(max_layout, videoView);
    }

    public void loadVideoCall() {
        final MediaOption option = MediaOption.getDefaultOption();
        // The condition reduces to a video call, that is isCall is true and isAudioOnly is false;
        // audio calls and meetings leave this method without changes.
        if (option.isCall && (!option.isCall || !option.isAudioOnly)) {
            final String userId = option.userId;
            NERtcVideoView videoView = RoomNetHelper.getInstance().get(userId);
            if (videoView == null) {
                videoView = new NERtcVideoView(context);
            }
            // Both views are media overlays and exactly one of them is set on top, chosen by
            // isTop, so the small and large surfaces never both claim the top layer.
            videoView.setZOrderMediaOverlay(true);
            videoView.mVideoView.setZOrderOnTop(!isTop);
            LayoutHelper.addView(min_layout, videoView);
            RoomNetHelper.getInstance().put(userId, videoView);

            NERtcEx.getInstance().setupLocalVideoCanvas(videoView);
            final String chatUserId = option.chatUserId;
            videoView = RoomNetHelper.getInstance().get(chatUserId);
            if (videoView == null) {
                videoView = new NERtcVideoView(context);
            }
            videoView.setZOrderMediaOverlay(true);
            videoView.mVideoView.setZOrderOnTop(isTop);
            LayoutHelper.addView(max_layout, videoView);
            RoomNetHelper.getInstance().put(chatUserId, videoView);
            // The remote canvas is keyed by the peer's numeric uid, so chatUserId must parse as a
            // long or this throws NumberFormatException.
            NERtcEx.getInstance().setupRemoteVideoCanvas(videoView, Long.parseLong(chatUserId));
            // Tapping the small window flips isTop, swaps the z-order of both surfaces and
            // exchanges their positions, so the peer and the local preview trade places.
            LayoutHelper.setOnClickListener(v -> {
                isTop = !isTop;
                final NERtcVideoView userView = RoomNetHelper.getInstance().get(option.userId);
                userView.mVideoView.setZOrderOnTop(!isTop);

                final NERtcVideoView chatView = RoomNetHelper.getInstance().get(option.chatUserId);
                chatView.mVideoView.setZOrderOnTop(isTop);
                ViewHelper.exchangeView(userView, chatView);
            }, min_layout);
        }
    }

    public void resetHeadLayout() {
        final MediaOption option = MediaOption.getDefaultOption();
        // The large left-aligned header (h1, 50dp from the top) is used only for an outgoing video
        // call; every other case gets the centered header (h2, 100dp down).
        final boolean isMax = option.isCall && !option.isAudioOnly && option.isOutgoing;
        LayoutHelper.removeAllViews(head_layout);
        final FrameLayout view = (FrameLayout) ViewHelper.getView(context, isMax ? R.layout.h1_layout : R.layout.h2_layout);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ViewHelper.dp2px(context, isMax ? 50 : 100), 0, 0);
        layoutParams.gravity = (isMax ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        head_layout.setLayoutParams(layoutParams);
        head_layout.addView(view);
        // These fields are looked up again on every call because the old header was removed above;
        // holding the old references would update views no longer on screen.
        portrait_img = head_layout.findViewById(R.id.portrait_img);
        name_tv = head_layout.findViewById(R.id.name_tv);
        desc_tv = head_layout.findViewById(R.id.desc_tv);
    }

    public void connecting() {
        TLogUtils.d(TAG, "connecting");
        final MediaOption option = MediaOption.getDefaultOption();
        // Arms the no-answer timeout before laying out controls, so each path below is covered,
        // including a change to audio before connecting.
        checkTimeout();
        // Only the caller joins the room and starts the ringback player here; a callee joins from
        // accept().
        if (option.isCall && option.isOutgoing) {
            RoomNetHelper.getInstance().joinRoom();
            MusicHelper.getInstance().initMediaPlayer(context);
        }
        // Six cases are handled in order: outgoing audio call, outgoing video call, incoming audio
        // call, incoming video call, outgoing meeting, and incoming meeting invite.
        if (option.isCall && option.isAudioOnly && option.isOutgoing) {
            LayoutHelper.hide(min_layout, c1_layout);
            LayoutHelper.show(audio_mute_layout, hangup_layout, speaker_layout);
            LayoutHelper.addView(c2_layout, audio_mute_layout, hangup_layout, speaker_layout);
        } else if (option.isCall && !option.isAudioOnly && option.isOutgoing) {
            callVideo();
            LayoutHelper.hide(min_layout, c1_layout);
            LayoutHelper.show(hangup_layout, switch_audio_img);
            LayoutHelper.addView(c2_layout, hangup_layout, switch_audio_layout);
        } else if (option.isCall && option.isAudioOnly) {
            accept_img.setImageResource(R.drawable.av_audio_answer);
            LayoutHelper.hide(c1_layout);
            LayoutHelper.show(hangup_layout, accept_layout);
            LayoutHelper.addView(c2_layout, hangup_layout, accept_layout);
        } else if (option.isCall) {
            accept_img.setImageResource(R.drawable.av_video_answer);
            LayoutHelper.hide(min_layout, max_layout);
            LayoutHelper.show(hangup_layout, accept_layout, switch_audio_layout);
            LayoutHelper.invisible(audio_mute_layout);
            LayoutHelper.addView(c1_layout, audio_mute_layout, switch_audio_layout);
            LayoutHelper.addView(c2_layout, hangup_layout, accept_layout);
        } else if (option.isOutgoing) {
            connect_layout.setBackgroundResource(R.drawable.g_bottom_bg);
            updateArrowImg(option);
            LayoutHelper.hide(head_layout, max_layout, c1_layout);
            LayoutHelper.invisible(switch_audio_layout, switch_camera_layout);
            LayoutHelper.show(c2_layout, arrow_img);
            LayoutHelper.addView(c1_layout, audio_mute_layout, speaker_layout, camera_layout);
            LayoutHelper.addView(c2_layout, switch_audio_layout, hangup_layout, switch_camera_layout);
        } else {
            connect_layout.setBackgroundResource(R.color.transparent);
            accept_img.setImageResource(R.drawable.av_audio_answer);
            updateArrowImg(option);
            showMembers();
            LayoutHelper.show(hangup_layout, accept_layout);
            LayoutHelper.hide(c1_layout, arrow_img);
            LayoutHelper.addView(c2_layout, hangup_layout, accept_layout);
            // The 200 ms delay lets this layout finish before accept() hides the accept button and
            // joins.
            if (option.isAutoAccept) {
                ThreadHelper.postUiDelayed(() -> accept(), 200);
            }
        }
    }

    private void updateArrowImg(MediaOption option) {
        arrow_img.setImageResource(option.isArrow ? R.drawable.arrow_up : R.drawable.arrow_down);
    }

    public void setFocus(String id) {
        final MediaOption option = MediaOption.getDefaultOption();
        final List<User> users = option.users;
        // If the user is missing, set() is expected to add them to users so the second lookup
        // finds them; setFocus is then called on that result.
        User user = RoomNetHelper.getInstance().findUser(id, users);
        if (user == null) {
            RoomNetHelper.getInstance().set(id, users);
            user = RoomNetHelper.getInstance().findUser(id, users);
        }
        user.setFocus(true);
        updateRecyclerView(users);
    }

    public void meeting() {
        final MediaOption option = MediaOption.getDefaultOption();
        // The invite header shows only for an incoming meeting not yet connected; once outgoing or
        // connected, the video grid replaces it.
        head_layout.setVisibility(option.isOutgoing || option.isConnect ? View.GONE : View.VISIBLE);
        content_layout.setVisibility(option.isOutgoing || option.isConnect ? View.VISIBLE : View.GONE);

        // The meeting is joined here for the creator and for someone adding members; an invitee
        // joins from accept().
        if (option.isAdd || option.isOutgoing) {
            RoomNetHelper.getInstance().joinRoom();
        }

        // A wrapping flexbox row lays the tiles out left to right; each tile's width comes from
        // the scale set in updateRecyclerView(List).
        final NFlexboxLayoutManager layoutManager = new NFlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        layoutManager.setAlignItems(AlignItems.FLEX_START);

        final List<User> users = option.users;
        recyclerView = content_layout.findViewById(R.id.video_rv_layout);
        // Scales are set on the users before the adapter is built, so the first layout pass
        // already uses the right tile sizes.
        updateRecyclerView(users);
        recyclerView.setLayoutManager(layoutManager);
        nimCaptionViewAdapter = new RoomNetAdapter(context, users, recyclerView);
        recyclerView.setAdapter(nimCaptionViewAdapter);
        // Starts the timer that drops members who never joined and ends the meeting if too few
        // people are connected.
        checkMeetingUi();
    }

    /**
     * 开关视频
     */
    public void turnOnOrOffVideo() {
        if (!isValid() || !RoomNetHelper.getInstance().hasPermission(context) || !MediaOption.getDefaultOption().isValidVideo()) {
            return;
        }
        final MediaOption option = MediaOption.getDefaultOption();
        // In a one-to-one call the camera button does not turn video off; it refreshes the labels
        // and flips between front and back camera.
        if (option.isCall) {
            updateView();
            camera_img.setImageResource(R.drawable.av_video);
            //通过设置摄像头翻转接口，实现摄像头翻转
            RoomNetHelper.getInstance().switchCamera();
            return;
        }

        // In a meeting the button toggles the local camera, and the camera-flip button is shown
        // only while the camera is on.
        option.isOpenCamera = !option.isOpenCamera;
        updateView();
        camera_img.setImageResource(option.isOpenCamera ? R.drawable.av_camera_hover : R.drawable.av_camera);
        switch_camera_layout.setVisibility(option.isOpenCamera ? View.VISIBLE : View.INVISIBLE);
        RoomNetHelper.getInstance().controlCamera(context, option.isOpenCamera, option.userId);
        final List<User> users = MediaOption.getDefaultOption().users;
        // Only the local user's tile is rebound; a negative index means the user has no tile yet
        // and nothing is redrawn.
        final int index = RoomNetHelper.getInstance().findIndex(option.userId, users);
        if (index < 0) {
            return;
        }
        updateRecyclerView(index);
    }

    public void accept() {
        TLogUtils.d(TAG, "accept()");
        final MediaOption option = MediaOption.getDefaultOption();
        if (!option.isClickSpeaker) {
            // Unless the user tapped the speaker, accepting turns the speaker off only for an
            // incoming audio-only call.
            option.isSpeakerOn = !(option.isCall && !option.isOutgoing && option.isAudioOnly);
        }
        LayoutHelper.hide(accept_layout);
        // For a video call the local preview is started right after accepting, before the
        // connection finishes.
        MediaOption.getDefaultOption().accept(activity);
        if (option.isCall && !option.isAudioOnly) {
            callVideo();
        }
    }

    /**
     * Collapses the meeting controls after the 15-second wait by simulating a tap on the arrow,
     * unless they are already collapsed; the null check covers a run after the views have gone.
     */
    private final Runnable arrow_run = () -> {
        TLogUtils.d(TAG, "arrow_run");
        if (arrow_img == null) {
            return;
        }

        if (MediaOption.getDefaultOption().isArrow) {
            return;
        }

        arrow_img.performClick();
    };

    public void timeout_arrow() {
        // Cancelling first restarts the 15 seconds on each call instead of stacking runs.
        ThreadHelper.cancelUi(arrow_run);
        ThreadHelper.postUiDelayed(arrow_run, 15 * 1000);
    }

    public boolean checkOverlayPermission() {
        // When overlay drawing is not allowed, this opens the system settings screen and returns
        // false so the caller stops and the user can grant it.
        SettingsCompat.setDrawOverlays(activity, true);
        if (!SettingsCompat.canDrawOverlays(activity)) {
            SettingsCompat.manageDrawOverlays(activity);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.accept_img) {
            accept();
        } else if (id == R.id.hangup_img) {
            disconnected(true);
        } else if (id == R.id.camera_img) {
            turnOnOrOffVideo();
        } else if (id == R.id.switch_camera_img) {
            if (!isValid()) {
                return;
            }
            RoomNetHelper.getInstance().switchCamera();
        } else if (id == R.id.switch_audio_img) {
            updateToast(Type.CHANGE_AUDIO_TYPE);
            changeToAudio(true);
        } else if (id == R.id.audio_mute_img) {
            // The SDK mute is applied before the stored flag so the flag follows the stream; the
            // local tile's mute icon is then refreshed.
            final boolean adjust = !MediaOption.getDefaultOption().isAudioMute;
            NERtcEx.getInstance().muteLocalAudioStream(adjust);
            MediaOption.getDefaultOption().isAudioMute = adjust;
            audio_mute_img.setImageResource(adjust ? R.drawable.av_mute_hover : R.drawable.av_mute);
            mute_info_tv.setVisibility(adjust ? View.VISIBLE : View.GONE);
            updateView();
            updateMuteView(MediaOption.getDefaultOption().userId, adjust);
        } else if (id == R.id.speaker_img) {
            final boolean adjust = !MediaOption.getDefaultOption().isSpeakerOn;
            // isClickSpeaker records a manual choice, so later speaker defaults in initialize()
            // and accept() do not override it.
            MediaOption.getDefaultOption().isClickSpeaker = true;
            MediaOption.getDefaultOption().isSpeakerOn = adjust;
            MediaOption.getDefaultOption().toggleSpeaker(adjust);
            speaker_img.setImageResource(adjust ? R.drawable.av_handfree_hover : R.drawable.av_handfree);
            MediaOption.getDefaultOption().updateView(3, speaker_tv);
        } else if (id == R.id.minimize_img) {
            final MediaOption option = MediaOption.getDefaultOption();
            // A meeting copies the adapter's current list into the shared option before minimizing
            // so the floating view and a reopened screen see the latest members.
            if (!option.isCall && nimCaptionViewAdapter != null) {
                option.users = nimCaptionViewAdapter.getList();
            }
            option.showFloatingView(duration_tv);
        } else if (id == R.id.add_img) {
            if (!checkOverlayPermission()) {
                return;
            }
            final MediaOption option = MediaOption.getDefaultOption();
            // isAdd makes the next meeting() call join the room and shortens the member check to
            // 30 seconds.
            option.users = nimCaptionViewAdapter.getList();
            option.isAdd = true;
            option.showFloatingView(duration_tv);
            RoomActivity.toSelectMembers(3);
        } else if (id == R.id.arrow_img) {
            TLogUtils.d(TAG, "onclick arrow_img");
            final MediaOption option = MediaOption.getDefaultOption();
            // isArrow true means collapsed: the first control row and hang-up hide; when expanded,
            // camera flip and mute notice return according to the current camera and mute state.
            option.isArrow = !option.isArrow;
            updateArrowImg(option);
            LayoutHelper.setVisibility(option.isArrow ? View.GONE : View.VISIBLE, c1_layout, hangup_layout);
            LayoutHelper.hide(switch_camera_layout, mute_info_tv);
            if (!option.isArrow) {
                switch_camera_layout.setVisibility((option.isOpenCamera ? View.VISIBLE : View.INVISIBLE));
                mute_info_tv.setVisibility(option.isAudioMute ? View.VISIBLE : View.GONE);
            }
            // Every tap on the arrow restarts the 15-second auto-collapse timer.
            timeout_arrow();
        }
    }

    public void startTimer() {
        final MediaOption option = MediaOption.getDefaultOption();
        // isStarted makes this run once per call, although onUserAudioStart fires for every remote
        // user that starts audio.
        if (option.isStarted) {
            return;
        }

        startShake();
        startRefreshTime(0);
        option.isStarted = true;
    }

    public void startTime(long base) {
        TLogUtils.d(TAG, "startTime,duration:" + base);
        if (duration_tv == null) {
            return;
        }

        duration_tv.setVisibility(View.VISIBLE);
        // A base of 0 means no stored start, so counting starts from now; otherwise the
        // chronometer continues from the earlier base.
        if (base == 0) {
            base = SystemClock.elapsedRealtime();
        }
        // Hours are added as a fixed prefix; for example a base 90 minutes ago gives hour 1 and
        // the format "01:%s", though the tick listener then writes its own HH:MM:SS text on each
        // tick.
        final int hour = (int) (Math.abs(SystemClock.elapsedRealtime() - base) / 1000 / 60 / 60);
        duration_tv.setBase(base);
        duration_tv.setFormat("0" + hour + ":%s");
        duration_tv.setOnChronometerTickListener(this::showDuration);
        duration_tv.start();
        // The chronometer base is saved so a reopened screen can resume the same count.
        MediaOption.getDefaultOption().duration = getDuration();
    }

    public void startRefreshTime(long shift) {
        runOnUiThread(() -> {
            if (duration_tv == null) {
                return;
            }

            duration_tv.setVisibility(View.VISIBLE);
            long base = MediaOption.getDefaultOption().duration;
            if (base == 0) {
                base = SystemClock.elapsedRealtime();
            }
            final int hour = (int) (Math.abs(SystemClock.elapsedRealtime() - base) / 1000 / 60 / 60);
            // The base is set shift milliseconds in the past, so the display starts at that
            // elapsed time; startTimer passes 0 to start from zero.
            duration_tv.setBase(SystemClock.elapsedRealtime() - shift);
            duration_tv.setFormat("0" + hour + ":%s");
            duration_tv.setOnChronometerTickListener(this::showDuration);
            duration_tv.start();
            MediaOption.getDefaultOption().duration = getDuration();
            if (MediaOption.getDefaultOption().timer != null) {
                // The optional timer listener is told once the count has started.
                MediaOption.getDefaultOption().timer.onStarted();
            }
        });
    }

    private void showDuration(Chronometer chronometer) {
        // Elapsed seconds are split into hours, minutes and seconds; for example 3725 seconds
        // gives 3725/3600 = 1, 3725/60%60 = 2 and 3725%60 = 5, shown as "01:02:05".
        final long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        chronometer.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    /**
     * With connecting true, as sent from onJoining, mute and speaker show grey, ignore taps and
     * the status text stays visible until a later call with false.
     */
    public void showConnected(boolean connecting) {
        runOnUiThread(() -> {
            TLogUtils.d(TAG, "showConnected");
            final MediaOption option = MediaOption.getDefaultOption();
            option.toggleSpeaker(option.isSpeakerOn);
            audio_mute_img.setImageResource(option.isAudioMute ? R.drawable.av_mute_hover : R.drawable.av_mute);
            speaker_img.setImageResource(option.isSpeakerOn ? R.drawable.av_handfree_hover : R.drawable.av_handfree);
            head_layout.setVisibility(option.isCall && option.isAudioOnly ? View.VISIBLE : View.GONE);

            // Both control rows are cleared and rebuilt from scratch, so calling this again from
            // several callbacks does not duplicate buttons.
            LayoutHelper.removeAllViews(c1_layout, c2_layout);
            LayoutHelper.show(audio_mute_layout, camera_layout, speaker_layout, switch_audio_layout, hangup_layout, switch_camera_layout, c2_layout, content_layout);
            LayoutHelper.show(audio_mute_img, speaker_img, switch_camera_img);
            LayoutHelper.hide(desc_tv);
            LayoutHelper.setClickable(!connecting, audio_mute_img, speaker_img);
            if (connecting) {
                audio_mute_img.setImageResource(R.drawable.av_mute_gray);
                speaker_img.setImageResource(R.drawable.av_handfree_gray);
                LayoutHelper.show(desc_tv);
            }
            final boolean isAudio = MediaOption.getDefaultOption().isAudioOnly;
            if (!MediaOption.getDefaultOption().isCall) {
                duration_tv.setText(MediaOption.getDefaultOption().getString(4));
                // In a meeting the duration text is moved into the fragment's root FrameLayout,
                // 15dp from the top, and the invite header and member avatars are hidden.
                LayoutHelper.addView((FrameLayout) view, duration_tv, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, ViewHelper.dp2px(context, 15));
                LayoutHelper.hide(head_layout, max_layout, users_layout);
                LayoutHelper.show(c1_layout, c2_layout, duration_tv);
                LayoutHelper.invisible(switch_audio_layout, switch_camera_layout);
                LayoutHelper.show(audio_mute_img, speaker_img, camera_img, hangup_img, switch_camera_img);
                LayoutHelper.addView(c1_layout, audio_mute_layout, speaker_layout, camera_layout);
                LayoutHelper.addView(c2_layout, switch_audio_layout, hangup_layout, switch_camera_layout);
                updateArrowImg(option);
                // A meeting keeps the collapse state across rebuilds, so a collapsed panel stays
                // collapsed after connecting.
                LayoutHelper.setVisibility(option.isArrow ? View.GONE : View.VISIBLE, c1_layout, hangup_layout, mute_info_tv);
            } else {
                if (isAudio) {
                    LayoutHelper.hide(content_layout, c1_layout);
                    LayoutHelper.addView(c2_layout, audio_mute_layout, hangup_layout, speaker_layout);
                } else {
                    camera_img.setImageResource(R.drawable.av_video);
                    LayoutHelper.addView(c2_layout, switch_audio_layout, hangup_layout, camera_layout);
                    LayoutHelper.show(min_layout, max_layout);
                    // A connected video call puts the local view in the small window and the peer
                    // in the large one.
                    loadVideoCall();
                }
            }
            connect_layout.setBackgroundResource(option.isCall ? R.color.transparent : R.drawable.g_bottom_bg);
            arrow_img.setVisibility(option.isCall ? View.GONE : View.VISIBLE);
            updateView();
        });
    }

    public void showMembers() {
        final List<View> views = new ArrayList<>();
        final TextView name_tv = users_layout.findViewById(R.id.name_tv);
        final FlexboxLayout flexboxLayout = users_layout.findViewById(R.id.flexboxLayout);
        // One 37dp avatar is added for each invited user, with a flex basis of one sixth so that
        // about six fit in a row.
        for (int i = 0, j = MediaOption.getDefaultOption().getUsers().size(); i < j; i++) {
            final ImageView img = (ImageView) ViewHelper.getView(context, R.layout.img_item);
            views.add(img);
            flexboxLayout.addView(img);
            FlexboxLayout.LayoutParams layoutParams = ((FlexboxLayout.LayoutParams) img.getLayoutParams());
            layoutParams.width = ScreenUtil.dp2px(context, 37);
            layoutParams.height = ScreenUtil.dp2px(context, 37);
            layoutParams.setFlexBasisPercent(1f / 6);
            img.setLayoutParams(layoutParams);
        }
        // The name label comes first in the list, followed by the avatars in user order; viewTx
        // fills them by position.
        final List<View> list = new ArrayList<>();
        list.add(name_tv);
        list.addAll(views);
        if (MediaOption.getDefaultOption().viewTx != null) {
            MediaOption.getDefaultOption().viewTx.onUpdateView(1, list);
        }
        LayoutHelper.show(users_layout);
        LayoutHelper.addView((FrameLayout) view, users_layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, ViewHelper.dp2px(context, 360));
    }

    public void updateView() {
        // Texts and images are supplied by the external viewTx; without one, the views keep their
        // layout defaults.
        if (MediaOption.getDefaultOption().viewTx != null) {
            MediaOption.getDefaultOption().viewTx.onUpdateView(portrait_img, name_tv, desc_tv, audio_mute_tv, camera_tv, speaker_tv, switch_audio_tv, hangup_tv, accept_tv);
        }
    }

    public void _connected() {
        MediaOption.getDefaultOption().isConnect = true;
        // For an audio call the audio layout is applied through changeToAudio with isSend false,
        // so the peer is not asked to switch again.
        if (MediaOption.getDefaultOption().isCall && MediaOption.getDefaultOption().isAudioOnly) {
            changeToAudio(false);
        }
    }

    @Override
    public void connected() {
        if (MediaOption.getDefaultOption().isCall && !MediaOption.getDefaultOption().isAudioOnly && RoomNetHelper.getInstance().hasPermission(context)) {
            RoomNetHelper.isInitialized();
        }
        // The connected flag is set one second later; new Handler() uses the looper of the calling
        // thread.
        new Handler().postDelayed(() -> {
            _connected();
        }, 1000);
    }

    @Override
    public void disconnected(boolean controlled) {
        // The no-answer timeout is cancelled at once so it cannot fire a second disconnect while
        // this one is queued.
        ThreadHelper.cancelUi(timeout_run);
        runOnUiThread(() -> {
            TLogUtils.d(TAG, "disconnected() enable:" + controlled);
            MusicHelper.getInstance().stopPlay();
            final MediaOption option = MediaOption.getDefaultOption();
            option.hideFloatingView();
            if (option.isCall) {
                // Only a disconnect marked as controlled reports the call duration text to the
                // event listener.
                if (controlled) {
                    final String duration = duration_tv.getText().toString();
                    if (option.eventTx != null) {
                        option.eventTx.onDisconnected(duration);
                    }
                }
                option.isConnect = false;
                RoomActivity.stopSingleCall();
            } else {
                if (option.eventTx != null) {
                    int size = 0;
                    // The meeting hang-up report counts the users whose focus flag is set.
                    for (User user : option.users) {
                        if (user.isFocus()) {
                            size++;
                        }
                    }
                    option.eventTx.onHangup(size);
                }
                if (option.popupView != null) {
                    option.popupView.hidePopCall();
                }
                option.updateView(0, duration_tv);
                option.isConnect = false;
                RoomActivity.stopMeeting();
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
            // Teardown happens after finishing the activity, so helper state is cleared even when
            // getActivity() is already null.
            RoomNetHelper.destroyed();
        });
    }

    @Override
    public void auto_disconnected(String uid) {
        post(() -> {
            // Losing the peer in a one-to-one call ends it without reporting duration.
            if (MediaOption.getDefaultOption().isCall && MediaOption.getDefaultOption().chatUserId.equals(uid)) {
                disconnected(false);
                return;
            }
            RoomNetHelper.getInstance().remove(uid);
            if (nimCaptionViewAdapter == null) {
                return;
            }
            RoomNetHelper.getInstance().remove(uid, MediaOption.getDefaultOption().users);
            TLogUtils.mediafore("auto_disconnected, users size:" + MediaOption.getDefaultOption().users.size());

            updateRecyclerView(MediaOption.getDefaultOption().users);

            // The meeting ends once fewer than two users remain in the helper's map, which holds
            // the local user too.
            final int size = RoomNetHelper.getInstance().getMap().size();
            TLogUtils.mediafore("auto_disconnected, size:" + size);
            if (size < 2) {
                disconnected(true);
            }
        });
    }

    @Override
    public void updateItem(String uid) {
        post(() -> {
            if (nimCaptionViewAdapter == null) {
                return;
            }
            final List<User> list = nimCaptionViewAdapter.getList();
            if (list == null) {
                return;
            }

            // A user in the adapter list but no longer in the helper's map is removed; with fewer
            // than two tiles left the meeting ends.
            final boolean hasUid = RoomNetHelper.getInstance().hasUser(uid);

            final User temp = RoomNetHelper.getInstance().findUser(uid, list);
            if (!hasUid && temp != null) {
                list.remove(temp);
            }
            updateRecyclerView(list);

            if (list.size() < 2) {
                disconnected(true);
            }
        });
    }

    @Override
    public void onJoining() {
        runOnUiThread(() -> {
            updateView();
            showConnected(true);
        });
    }

    /**
     * Static so that the static runnables below can show toasts without a fragment instance.
     */
    public static void updateToast(Type type) {
        MediaOption.getDefaultOption().updateToast(type);
    }

    /**
     * Reads only the shared option, so the static runnable works whichever fragment posted it;
     * once connected, or if not a call, it does nothing.
     */
    private final static Runnable delay_run = () -> {
        final MediaOption option = MediaOption.getDefaultOption();

        if (!option.isCall || option.isConnect) {
            return;
        }
        updateToast(Type.DELAY_TYPE);
    };

    public void checkTimeout(){
        ThreadHelper.cancelUi(timeout_run);
        // The wait is 55 seconds for the caller and 60 seconds for the callee.
        ThreadHelper.postUiDelayed(timeout_run, MediaOption.getDefaultOption().isOutgoing? 55000 : 60000);
    }

    private final static Runnable timeout_run = () -> {
        final MediaOption option = MediaOption.getDefaultOption();
        TLogUtils.d(TAG, "checkTimeout()," + "isCall:" + option.isCall + "," + "isConnect:" + option.isConnect + "," + "isMeeting:" + option.isMeeting);
        // A connected session is never timed out; otherwise isTimeOut is set before the disconnect
        // so listeners can tell a timeout from a hang-up.
        if (option.isConnect || option.eventRx == null) {
            return;
        }

        TLogUtils.d(TAG, "check time out running ");
        option.isTimeOut = true;
        option.eventRx.disconnected(true);
    };

    /**
     * Removes members who neither have focus nor appear in the helper's map, then ends the meeting
     * if it is not connected or fewer than two people are in the map.
     */
    private final Runnable meeting_run = () -> {
        if (nimCaptionViewAdapter == null) {
            return;
        }
        post(() -> {
            final List<User> list = MediaOption.getDefaultOption().users;
            final List<User> temp = new ArrayList<>();
            for (User user : list) {
                if (!user.isFocus() && !RoomNetHelper.getInstance().hasUser(user.getUserId())) {
                    temp.add(user);
                }
            }
            list.removeAll(temp);
            updateRecyclerView(list);

            if (!MediaOption.getDefaultOption().isConnect || RoomNetHelper.getInstance().getMap().size() < 2) {
                ULog.d("checkMeetingUi()," + "isConnect:" + true + "," + "or size < 2");
                disconnected(true);
            }
        });
    };

    public void checkMeetingUi(){
        final boolean isAdd = MediaOption.getDefaultOption().isAdd;
        // An add-members flow waits 30 seconds; otherwise the wait is 30 seconds when connected
        // and 55 when not. isAdd is reset so the short wait is used only once.
        int connect = MediaOption.getDefaultOption().isConnect ? 30 : 55;
        connect *= 1000;
        final int time = isAdd ? 30000 : connect;
        MediaOption.getDefaultOption().isAdd = false;
        ThreadHelper.cancelUi(meeting_run);
        ThreadHelper.postUiDelayed(meeting_run, time);
    }

    @Override
    public void changeToAudio(boolean isSend) {
        runOnUiThread(() -> {
            final MediaOption option = MediaOption.getDefaultOption();
            // Local video is stopped only when it was a video session; the flag then stays
            // audio-only for the rest of the call.
            if (!option.isAudioOnly) {
                NERtcEx.getInstance().enableLocalVideo(false);
                NERtcEx.getInstance().stopVideoPreview();
            }
            option.isAudioOnly = true;
            option.isLoaded = false;

            resetHeadLayout();
            updateView();
            LayoutHelper.hide(content_layout, min_layout, max_layout);
            // A connected call rebuilds the connected audio controls; otherwise the connecting
            // layout is redone and the switch is passed on, with isSend true only when the local
            // user asked for it.
            if (option.isConnect) {
                showConnected(false);
            } else {
                connecting();
                ULog.d("option.isOutgoing:" + option.isOutgoing + ",isSend:" + isSend);
                option.changeToAudio(activity, isSend);
            }
        });
    }


    @Override
    public void onActivityDestroyed() {
        // The slow-connect toast and member pruning are cancelled; ringback stops only when the
        // call goes on in the floating view.
        room_handler.removeCallbacks(delay_run);
        ThreadHelper.cancelUi(meeting_run);
        final MediaOption option = MediaOption.getDefaultOption();
        if (option.isShowFloatView && option.isConnect) {
            MusicHelper.getInstance().stopPlay();
        }
    }

    @Override
    public long getDuration() {
        // Returns the chronometer base, an elapsedRealtime value rather than a length, which
        // startTime() reuses to resume the count.
        return duration_tv == null ? 0 : duration_tv.getBase();
    }

    @Override
    public String getTimeString() {
        return duration_tv == null ? "00:00:00" : duration_tv.getText().toString();
    }


    @Override
    public void onStateChange(int code) {
        TLogUtils.d(TAG, "onStateChange,code:" + code);
        // Only code 0 acts: it stops the ringback and, for a call, shows the connected toast and
        // builds the video windows and connected controls.
        if (code == 0) {
            MusicHelper.getInstance().stopPlay();
            if (MediaOption.getDefaultOption().isCall) {
                updateToast(Type.CONNECTED_TYPE);
                loadVideoCall();
                showConnected(false);
            }
        }
    }

    /**
     * 更新指定列表的item
     *
     * @param position 列表位置
     */
    public void updateRecyclerView(int position) {
        runOnUiThread(() -> {
            // Only a visible holder is rebound; an off-screen position returns null and is
            // skipped, since the adapter binds it when it scrolls in.
            final ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (nimCaptionViewAdapter == null || holder == null) {
                return;
            }
            final List<User> list = MediaOption.getDefaultOption().users;
            // The user is read from the shared list at the same position, so the shared list and
            // adapter order must match.
            nimCaptionViewAdapter.convert(holder, list.get(position), position);
        });
    }

    /**
     * 更新头像列表
     */
    public void updateRecyclerView(List<User> list) {
        if (list == null) {
            return;
        }

        // With a highlighted user, that tile gets scale 1 and the rest 3; otherwise every tile
        // gets 2 up to four users and 3 from five on, so 4 users give 2 and 5 users give 3.
        if (MediaOption.getDefaultOption().hasMax) {
            TLogUtils.d(TAG, "updateRecyclerView hasMax: true");
            for (User user : list) {
                user.setScale(user.isMax() ? 1 : 3);
            }
        } else {
            TLogUtils.d(TAG, "updateRecyclerView hasMax: false");

            final int size = list.size();
            final int span = size > 4 ? 3 : 2;
            for (User user : list) {
                user.setScale(span);
            }
        }
        // Scales are set even without an adapter, so they are ready when meeting() creates it.
        if (nimCaptionViewAdapter == null) {
            return;
        }
        runOnUiThread(() -> {
            nimCaptionViewAdapter.updateRecyclerView(list);
        });
    }

    /**
     * 更新视频列表麦克风状态
     *
     * @param uid    唯一标识
     * @param status 麦克风状态
     */
    public void updateMuteView(String uid, boolean status) {
        // One-to-one calls have no tile grid, so mute changes are not drawn there.
        if (MediaOption.getDefaultOption().isCall) {
            return;
        }

        runOnUiThread(() -> {
            if (nimCaptionViewAdapter == null) {
                return;
            }
            List<User> list = nimCaptionViewAdapter.getList();
            int index = RoomNetHelper.getInstance().findIndex(uid, list);
            if (index < 0) {
                return;
            }
            User user = nimCaptionViewAdapter.get(index);
            if (user == null) {
                return;
            }
            user.setMute(status);
            updateRecyclerView(index);
        });
    }

    /**
     * 更新视频列表音量状态
     *
     * @param uid    唯一标识
     * @param status 音量状态
     */
    public void updateVolumeView(String uid, boolean status) {
        if (nimCaptionViewAdapter == null || uid == null) {
            return;
        }
        final int index = RoomNetHelper.getInstance().findIndex(uid, MediaOption.getDefaultOption().users);
        if (index < 0) {
            return;
        }
        final User user = MediaOption.getDefaultOption().users.get(index);
        if (user == null) {
            return;
        }
        // Volume reports arrive about every 1.5 seconds; an unchanged state returns here so only
        // real changes redraw a tile.
        if (user.isVolume() == status) {
            return;
        }
        user.setVolume(status);

        runOnUiThread(() -> {
            final ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
            if (holder == null) {
                return;
            }
            final ImageView imageView = (ImageView) holder.getView(R.id.bottom_img);
            // The icon shows mute when the user is muted or silent, and it is visible only while
            // speaking or muted, so a silent unmuted user shows no icon.
            imageView.setImageResource(user.isMute() || !user.isVolume() ? R.drawable.ic_mute : R.drawable.ic_volume);
            imageView.setVisibility(user.isVolume() || user.isMute() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void changeVideoView() {
        if (isShowMaxVideo){
            LayoutHelper.addView(content_layout, max_layout,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
        }
    }

    @Override
    public View getVideoView() {
        // Returns null, meaning no video to show, when the small window is hidden or the session
        // is audio-only.
        return max_layout == null || min_layout.getVisibility() == View.GONE || MediaOption.getDefaultOption().isAudioOnly ? null : max_layout;
    }

    @Override
    public void onApiCallExecuted(String s, int i, String s1) {

    }

    @Override
    public void onJoinChannel(int result, long channelId, long l1, long userId) {
        TLogUtils.d(TAG, "onJoinChannel ret:" + result + ",channelId:" + channelId + ",userid:" + userId);
        // Only meetings act here: the local user is marked as joined with no video view yet,
        // reported, focused and the connected layout applied.
        if (!MediaOption.getDefaultOption().isCall) {
            MediaOption.getDefaultOption().isMeeting = true;
            MediaOption.getDefaultOption().isConnect = true;
            final String uid = MediaOption.getDefaultOption().userId;
            RoomNetHelper.getInstance().put(uid, null);
            final IRoomEventTx eventTx = MediaOption.getDefaultOption().eventTx;
            if (eventTx != null) {
                eventTx.onUserJoined(uid);
            }
            setFocus(uid);
            showConnected(false);
        }
    }

    @Override
    public void onLeaveChannel(int i) {
        TLogUtils.d(TAG, "onLeaveChannel ret:" + i);
    }

    @Override
    public void onUserJoined(long uid) {
        TLogUtils.d(TAG, "onUserJoined:" + uid);
        // Remote audio is subscribed for every joiner; a call hands off to the helper, while a
        // meeting adds the user to the map and grid.
        NERtcEx.getInstance().subscribeRemoteAudioStream(uid, true);
        if (MediaOption.getDefaultOption().isCall) {
            RoomNetHelper.getInstance().joined();
        } else {
            final String id = String.valueOf(uid);
            RoomNetHelper.getInstance().put(id, null);
            final IRoomEventTx eventTx = MediaOption.getDefaultOption().eventTx;
            if (eventTx != null) {
                eventTx.onUserJoined(id);
            }
            setFocus(id);
            showConnected(false);
        }
    }

    @Override
    public void onUserLeave(long uid, int reason) {
        TLogUtils.d(TAG, "onUserLeave:" + uid + ",reason:" + reason);
        NERtcEx.getInstance().subscribeRemoteAudioStream(uid, false);
        NERtcEx.getInstance().subscribeRemoteVideoStream(uid, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, false);
        final String id = String.valueOf(uid);
        // Only a peer leaving with a non-zero reason ends a call with duration reported; other
        // leaves go through auto_disconnected, which for the peer ends it without reporting.
        if (reason != 0 && MediaOption.getDefaultOption().isCall && MediaOption.getDefaultOption().chatUserId.equals(id)) {
            post(() -> disconnected(true));
        } else {
            auto_disconnected(id);
        }
    }

    @Override
    public void onUserAudioStart(long uid) {
        TLogUtils.d(TAG, "onUserAudioStart:" + uid);
        // The first remote audio starts the call timer; later ones only set focus.
        startTimer();
        setFocus(String.valueOf(uid));
    }

    @Override
    public void onUserAudioStop(long uid) {
        TLogUtils.mediafore("onUserAudioStop:" + uid);
    }

    @Override
    public void onUserVideoStart(long uid, int maxProfile) {
        TLogUtils.d(TAG, "onUserVideoStart uid: " + uid + " profile: " + maxProfile);
        String id = String.valueOf(uid);
        // The high-quality stream is subscribed and the cached view reused, so a user whose video
        // restarts keeps the same tile.
        NERtcEx.getInstance().subscribeRemoteVideoStream(uid, NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true);
        NERtcVideoView renderVideoView = RoomNetHelper.getInstance().get(id);
        if (renderVideoView == null) {
            renderVideoView = new NERtcVideoView(context);
        }
        renderVideoView.setScalingType(1);
        NERtcEx.getInstance().setupRemoteVideoCanvas(renderVideoView, uid);
        renderVideoView.setVisibility(View.VISIBLE);
        RoomNetHelper.getInstance().put(id, renderVideoView);

        final List<User> list = MediaOption.getDefaultOption().users;
        final User temp = RoomNetHelper.getInstance().findUser(id, list);
        // A new user is added focused and the whole grid refreshed; a known user only has its own
        // tile rebound.
        if (temp == null) {
            RoomNetHelper.getInstance().set(id, list);
            RoomNetHelper.getInstance().findUser(id, list).setFocus(true);
            updateRecyclerView(list);
        } else {
            if (nimCaptionViewAdapter == null) {
                return;
            }
            final List<User> users = nimCaptionViewAdapter.getList();
            updateRecyclerView(RoomNetHelper.getInstance().findIndex(id, users));
        }
    }


    @Override
    public void onUserVideoStop(long uid) {
        TLogUtils.d(TAG, "onUserVideoStop:" + uid);
        // In a call, remote video stopping switches both screens to audio; the toast comes 600 ms
        // later and only if still connected.
        if (MediaOption.getDefaultOption().isCall) {
            new Handler().postDelayed(() -> {
                if (MediaOption.getDefaultOption().isConnect) {
                    updateToast(Type.CHANGE_AUDIO_TYPE);
                }
            }, 600);
            changeToAudio(false);
        } else {
            if (nimCaptionViewAdapter == null) {
                return;
            }
            List<User> users = nimCaptionViewAdapter.getList();
            // In a meeting the user's view entry is set to null so the tile redraws without video
            // but stays in the map.
            RoomNetHelper.getInstance().put(String.valueOf(uid), null);
            updateRecyclerView(users);
        }
    }

    @Override
    public void onError(int i) {

    }

    @Override
    public void onWarning(int i) {

    }

    @Override
    public void onDisconnect(int ret) {
        TLogUtils.d(TAG, "onDisconnect ret:" + ret);
        // Only this return code ends a one-to-one call; meetings and other codes are logged only.
        if (ret == 30015 && MediaOption.getDefaultOption().isCall) {
            post(() -> disconnected(true));
        }
    }

    @Override
    public void onClientRoleChange(int oldRole, int newRole) {
        TLogUtils.d(TAG, "onUserAudioStart old: " + oldRole + ", newRole : " + newRole);
    }

    @Override
    public void onUserAudioMute(long uid, boolean mute) {
        TLogUtils.d("onUserAudioMute,uid:" + uid + ",muted:" + mute);
        // The mute state is drawn on the user's tile; one-to-one calls are ignored in
        // updateMuteView.
        updateMuteView(String.valueOf(uid), mute);

    }

    @Override
    public void onUserVideoMute(long l, boolean b) {

    }

    @Override
    public void onFirstAudioDataReceived(long l) {

    }

    @Override
    public void onFirstVideoDataReceived(long l) {

    }

    @Override
    public void onLocalPublishFallbackToAudioOnly(boolean b, NERtcVideoStreamType nertcVideoStreamType) {

    }

    @Override
    public void onReJoinChannel(int i, long l) {
        // After rejoining, the local user is focused again so its tile stays in the grid.
        setFocus(MediaOption.getDefaultOption().userId);
    }

    @Override
    public void onAudioDeviceChanged(int i) {

    }

    @Override
    public void onAudioDeviceStateChange(int i, int i1) {

    }

    @Override
    public void onReconnectingStart() {

    }

    @Override
    public void onConnectionTypeChanged(int i) {

    }

    @Override
    public void onLastmileQuality(int i) {

    }

    @Override
    public void onLastmileProbeResult(LastmileProbeResult lastmileProbeResult) {

    }

    @Override
    public void onFirstAudioFrameDecoded(long l) {

    }

    @Override
    public void onFirstVideoFrameDecoded(long l, int i, int i1) {

    }

    @Override
    public void onMediaRightChange(boolean b, boolean b1) {

    }

    @Override
    public void onMediaRelayStatesChange(int i, String s) {

    }

    @Override
    public void onMediaRelayReceiveEvent(int i, int i1, String s) {

    }

    @Override
    public void onLocalAudioVolumeIndication(int i, boolean b) {

    }

    @Override
    public void onLocalAudioFirstPacketSent(NERtcAudioStreamType nertcAudioStreamType) {

    }

    @Override
    public void onFirstVideoDataReceived(NERtcVideoStreamType nertcVideoStreamType, long l) {

    }

    @Override
    public void onFirstVideoFrameDecoded(NERtcVideoStreamType nertcVideoStreamType, long l, int i, int i1) {

    }

    @Override
    public void onFirstVideoFrameRender(long l, NERtcVideoStreamType nertcVideoStreamType, int i, int i1, long l1) {

    }

    @Override
    public void onLocalVideoRenderSizeChanged(NERtcVideoStreamType nertcVideoStreamType, int i, int i1) {

    }

    @Override
    public void onRemoteVideoSizeChanged(long l, NERtcVideoStreamType nertcVideoStreamType, int i, int i1) {

    }

    @Override
    public void onUpdatePermissionKey(String s, int i, int i1) {

    }

    @Override
    public void onPermissionKeyWillExpire() {

    }

    @Override
    public void onCameraFocusChanged(Rect rect) {

    }

    @Override
    public void onCameraExposureChanged(Rect rect) {

    }

    @Override
    public void onAudioEffectFinished(int i) {

    }

    @Override
    public void onVirtualBackgroundSourceEnabled(boolean b, int i) {

    }

    @Override
    public void onLocalVideoWatermarkState(NERtcVideoStreamType nertcVideoStreamType, int i) {

    }

    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(long l, boolean b, NERtcVideoStreamType nertcVideoStreamType) {

    }

    @Override
    public void onAudioEffectTimestampUpdate(long l, long l1) {

    }

    @Override
    public void onUserVideoProfileUpdate(long l, int i) {

    }

    @Override
    public void onConnectionStateChanged(int i, int i1) {

    }

    @Override
    public void onAudioMixingStateChanged(int i) {

    }

    @Override
    public void onAudioMixingTimestampUpdate(long l) {

    }

    @Override
    public void onLiveStreamState(String s, String s1, int i) {

    }

    @Override
    public void onAudioRecording(int i, String s) {

    }

    @Override
    public void onLabFeatureCallback(String s, Object o) {

    }

    @Override
    public void onUserDataStart(long l) {

    }

    @Override
    public void onUserDataStop(long l) {

    }

    @Override
    public void onUserDataStateChanged(long l) {

    }

    @Override
    public void onUserDataReceiveMessage(long l, ByteBuffer byteBuffer, long l1) {

    }

    @Override
    public void onUserDataBufferedAmountChanged(long l, long l1) {

    }

    @Override
    public void onUserJoined(long l, NERtcUserJoinExtraInfo nertcUserJoinExtraInfo) {

    }

    @Override
    public void onUserLeave(long l, int i, NERtcUserLeaveExtraInfo nertcUserLeaveExtraInfo) {

    }

    @Override
    public void onUserSubStreamVideoStart(long l, int i) {

    }

    @Override
    public void onUserSubStreamVideoStop(long l) {

    }

    @Override
    public void onUserSubStreamAudioStart(long l) {

    }

    @Override
    public void onUserSubStreamAudioStop(long l) {

    }

    @Override
    public void onUserSubStreamAudioMute(long l, boolean b) {

    }

    @Override
    public void onUserVideoMute(NERtcVideoStreamType nertcVideoStreamType, long l, boolean b) {

    }

    @Override
    public void onRecvSEIMsg(long l, String s) {

    }

    @Override
    public void onVideoDeviceStageChange(int i) {

    }

    /**
     * volume > 0 counts as speaking. The user is added first if missing so that their tile exists.
     */
    @Override
    public void onLocalAudioVolumeIndication(int volume) {
        final String uid = MediaOption.getDefaultOption().userId;
        if (uid == null) {
            return;
        }
        final List<User> users = MediaOption.getDefaultOption().users;
        final User temp = RoomNetHelper.getInstance().findUser(uid, users);
        if (temp == null) {
            // The user is added and the grid refreshed before updateVolumeView, which returns
            // early for a user it cannot find.
            RoomNetHelper.getInstance().set(uid, users);
            updateRecyclerView(users);
        }
        final boolean isVolume = volume > 0;
        updateVolumeView(uid, isVolume);
    }

    @Override
    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] audioVolumes, int totalVolume) {
        if (audioVolumes == null) {
            return;
        }

        // The loop runs on the UI thread, like the other changes to the shared users list.
        runOnUiThread(() -> {

            for (NERtcAudioVolumeInfo info : audioVolumes) {
                if (info == null) {
                    continue;
                }
                // 音量
                final boolean isVolume = info.volume > 0;
                final String uid = String.valueOf(info.uid);
                final List<User> users = MediaOption.getDefaultOption().users;
                final User temp = RoomNetHelper.getInstance().findUser(uid, users);
                // A remote user heard before any join callback is added to the grid with focus so
                // their speaking state has a tile to show on.
                if (temp == null) {
                    RoomNetHelper.getInstance().set(uid, users);
                    RoomNetHelper.getInstance().findUser(uid, users).setFocus(true);
                    updateRecyclerView(users);
                }
                updateVolumeView(uid, isVolume);
            }
        });
    }
}
