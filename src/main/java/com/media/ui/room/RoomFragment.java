/*
 * Runs the screen for one-to-one calls and multi-user meetings on top of an RTC engine.
 * initialize() binds the views, registers this fragment as the callback on the shared MediaOption
 * singleton and as the RoomHelper event listener, then branches on the option flags isCall,
 * isAudioOnly, isOutgoing and isConnect into connecting() or showConnected(). Engine callbacks for
 * room state, joins, leaves, publishes, subscriptions and mutes update the shared User list and
 * the RoomAdapter tiles; calls instead use two surface views in min_layout and max_layout. Timers
 * drive the lifecycle: timeout_run ends unanswered sessions, meeting_run prunes absent users,
 * delay_run shows a reminder toast and arrow_run collapses the controls. Teardown always passes
 * through disconnected(), which cancels timers, reports to listeners, finishes the activity and
 * destroys RoomHelper.
 */
package com.media.ui.room;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRTCUser;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.model.QNAudioDevice;

import helper.ThreadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the engine listener plus the UI callback interfaces; initialize() stores this same
 * instance into MediaOption under several of them, so other components reach this fragment through
 * the shared option rather than a direct reference.
 */
public class RoomFragment extends BaseFragment implements QNRTCEngineEventListener, View.OnClickListener, IRoomEventRx, IChangeToAudio, IStateChange, ITimeInfo, IVideoView {
    private static final String TAG = "2u";

    /**
     * Bound to the main looper and used only for delay_run; onActivityDestroyed removes that
     * callback from it.
     */
    private final Handler room_handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until meeting() runs, and meeting() is only reached for meetings, so every
     * call-path method that touches the adapter checks it first.
     */
    private RoomAdapter rvAdapter;
    private RecyclerView recyclerView;
    /**
     * Wall-clock time of the last volume update that was passed on; a single field shared by every
     * audio track, so all volume callbacks share one 200 ms throttle window.
     */
    private long timeMills;

    public int getLayoutId() {
        return R.layout.fragment_room;
    }

    private ImageView minimize_img, add_img;
    private FrameLayout content_layout, min_layout, max_layout;
    private LinearLayout head_layout, c1_layout, c2_layout, users_layout;
    private View bottom_layout;
    private ImageView audio_mute_img, camera_img, speaker_img, switch_audio_img, hangup_img, accept_img, switch_camera_img, arrow_img;
    private Chronometer duration_tv;
    private TextView mute_info_tv, audio_mute_tv, camera_tv, speaker_tv, switch_audio_tv, hangup_tv, accept_tv;
    private TextView name_tv, desc_tv;
    private ImageView portrait_img;
    private QNRTCEngine mEngine;
    private LinearLayout audio_mute_layout, camera_layout, speaker_layout, switch_audio_layout, hangup_layout, switch_camera_layout, accept_layout;
    private LinearLayout connect_layout;
    /**
     * Which surface is drawn above the other in a connected video call: while false the local view
     * in min_layout is on top, and each tap on min_layout flips it together with both z-orders.
     */
    private boolean isTop;
    /**
     * Set only by callVideo(); changeVideoView() re-parents max_layout only when it is true.
     */
    private boolean isShowMaxVideo;

    /**
     * Binding order matters: head_layout must exist before resetHeadLayout() fills it, and the
     * option callbacks are registered before updateView(). If RoomHelper has no instance the
     * method stops after that registration, so mEngine stays null and the engine-driven runnables
     * rely on their null checks.
     */
    public void initialize() {
        minimize_img = view.findViewById(R.id.minimize_img);
        add_img = view.findViewById(R.id.add_img);
        content_layout = view.findViewById(R.id.content_layout);
        max_layout = view.findViewById(R.id.max_layout);
        min_layout = view.findViewById(R.id.min_layout);
        head_layout = view.findViewById(R.id.head_layout);
        bottom_layout = view.findViewById(R.id.bottom_layout);

        // Inflates the head content now, because portrait_img, name_tv and desc_tv are only found
        // inside what resetHeadLayout() adds.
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

        // One listener for all tappable images; onClick() tells them apart by view id.
        LayoutHelper.setOnClickListener(this, minimize_img, audio_mute_img, camera_img, speaker_img, switch_audio_img, hangup_img, accept_img, switch_camera_img, add_img, arrow_img);

        audio_mute_tv = bottom_layout.findViewById(R.id.audio_mute_tv);
        camera_tv = bottom_layout.findViewById(R.id.camera_tv);
        speaker_tv = bottom_layout.findViewById(R.id.speaker_tv);
        switch_audio_tv = bottom_layout.findViewById(R.id.switch_audio_tv);
        hangup_tv = bottom_layout.findViewById(R.id.hangup_tv);
        accept_tv = bottom_layout.findViewById(R.id.accept_tv);

        // Inflated without a parent; showMembers() later attaches it to the root FrameLayout and
        // showConnected() hides it.
        users_layout = (LinearLayout) ViewHelper.getView(context, R.layout.users_layout);

        final MediaOption option = MediaOption.getDefaultOption();

        // Publishes this fragment as the handler for audio switching, room events, state changes,
        // timing and video view queries; isLoaded is reset while isInitialized marks the screen as
        // ready.
        option.changeToAudio = this;
        option.eventRx = this;
        option.stateChange = this;
        option.timeInfo = this;
        option.videoView = this;
        option.isLoaded = false;
        option.isInitialized = true;
        updateView();

        final RoomHelper instance = RoomHelper.getInstance();
        if (instance == null) {
            return;
        }
        instance.setEventListener(this);
        mEngine = instance.getQNRTCEngine();

        // An audio-only call hides the content area but keeps its space (INVISIBLE); every other
        // mode shows it.
        final int visibility = option.isCall && option.isAudioOnly ? View.INVISIBLE : View.VISIBLE;
        // The add-member button exists only for meetings.
        add_img.setVisibility(option.isCall ? View.GONE : View.VISIBLE);
        content_layout.setVisibility(visibility);
        head_layout.setVisibility(View.VISIBLE);
        max_layout.setVisibility(View.GONE);
        duration_tv.setVisibility(View.INVISIBLE);
        mute_info_tv.setText(option.getString(3));
        mute_info_tv.setVisibility(option.isAudioMute ? View.VISIBLE : View.GONE);

        audio_mute_img.setImageResource(option.isAudioMute ? R.drawable.av_mute_hover : R.drawable.av_mute);
        speaker_img.setImageResource(option.isSpeakerOn ? R.drawable.av_handfree_hover : R.drawable.av_handfree);

        // Meetings get their background and then, on a posted task, reset each user before the
        // grid is built: when not yet connected, more than four users get scale 3 and fewer get 2,
        // e.g. five users gives 3 and four gives 2. meeting() itself then runs on the UI thread.
        if (!option.isCall) {
            final FrameLayout f_layout = view.findViewById(R.id.f_layout);
            f_layout.setBackgroundResource(R.color.default_bg);

            post(() -> {
                if (!option.isConnect) {
                    int scale = option.users.size() > 4 ? 3 : 2;
                    for (User user : option.users) {
                        user.setLoaded(false);
                        user.setScale(scale);
                    }
                }

                runOnUiThread(() -> {
                    meeting();
                });
            });
        }
        // When the option already reports a connection, the running state is restored: the
        // chronometer restarts from the base stored in MediaOption.duration, which startTime() and
        // startRefreshTime() keep up to date.
        if (option.isConnect) {
            _connected();
            startTime(MediaOption.getDefaultOption().duration);
            showConnected(false);
        } else {
            // An outgoing call schedules delay_run 20 s out; removing it first keeps at most one
            // copy pending.
            if (option.isCall && option.isOutgoing) {
                room_handler.removeCallbacks(delay_run);
                room_handler.postDelayed(delay_run, 20000);
            }
            // Unless the user has tapped the speaker button, the default is speaker off only for
            // outgoing audio-only calls and on for everything else.
            if (!option.isClickSpeaker) {
                option.isSpeakerOn = option.isCall && option.isOutgoing && option.isAudioOnly ? false : true;
            }
            connecting();
        }

        // Applies whichever speaker state the branch above left in the option.
        MediaOption.getDefaultOption().toggleSpeaker(option.isSpeakerOn);
        // Starts the 15 s auto-collapse of the meeting control panel.
        timeout_arrow();
    }

    /**
     * Shows the local preview full-size before a video call connects. The surface is looked up in
     * RoomHelper's per-user cache and created and cached when missing, so loadVideoCall() later
     * reuses the same view. Capture only starts when RoomHelper reports the needed permission.
     */
    public void callVideo() {
        isShowMaxVideo = true;
        min_layout.setVisibility(View.GONE);
        max_layout.setVisibility(View.VISIBLE);

        final String userId = MediaOption.getDefaultOption().userId;
        QNSurfaceView view = RoomHelper.getInstance().get(userId);
        if (view == null) {
            view = new QNSurfaceView(context);
            RoomHelper.getInstance().put(userId, view);
        }
        LayoutHelper.addView(max_layout, view);

        mEngine.setCapturePreviewWindow(view);
        if (RoomHelper.getInstance().hasPermission(context)) {
            mEngine.startCapture();
        }
    }

    /**
     * Builds the connected video-call layout: the local surface goes into min_layout and the
     * peer's (chatUserId) into max_layout with opposite z-order, so the small view overlays the
     * large one. Both surfaces are cached in RoomHelper afterwards, which the tap handler below
     * depends on. Local capture also requires isValidVideo().
     */
    public void loadVideoCall() {
        String userId = MediaOption.getDefaultOption().userId;
        QNSurfaceView view = RoomHelper.getInstance().get(userId);
        if (view == null) {
            view = new QNSurfaceView(context);
        }
        view.setZOrderOnTop(!isTop);
        LayoutHelper.addView(min_layout, view);
        RoomHelper.getInstance().put(userId, view);

        mEngine.setCapturePreviewWindow(view);
        if (RoomHelper.getInstance().hasPermission(context) && MediaOption.getDefaultOption().isValidVideo()) {
            mEngine.startCapture();
        }

        final String chatUserId = MediaOption.getDefaultOption().chatUserId;
        QNSurfaceView chatSurfaceView = RoomHelper.getInstance().get(chatUserId);
        if (chatSurfaceView == null) {
            chatSurfaceView = new QNSurfaceView(context);
        }
        chatSurfaceView.setZOrderOnTop(isTop);
        LayoutHelper.addView(max_layout, chatSurfaceView);
        RoomHelper.getInstance().put(chatUserId, chatSurfaceView);

        final RoomHelper instance = RoomHelper.getInstance();
        // Binds the peer's track to the large surface so its video renders there.
        instance.setRenderWindow(instance.getTrackInfo(MediaOption.getDefaultOption().chatUserId), chatSurfaceView);

        // A tap on min_layout flips isTop, swaps both z-orders and exchanges the two surfaces
        // between the containers; it looks both up from the RoomHelper cache filled above, so it
        // needs loadVideoCall() to have run first.
        LayoutHelper.setOnClickListener(v -> {
            isTop = !isTop;

            {
                final String id = MediaOption.getDefaultOption().userId;
                final QNSurfaceView view_v = RoomHelper.getInstance().get(id);
                view_v.setZOrderOnTop(!isTop);
            }

            {
                final String id = MediaOption.getDefaultOption().chatUserId;
                final QNSurfaceView view_v = RoomHelper.getInstance().get(id);
                view_v.setZOrderOnTop(isTop);
            }
            ViewHelper.exchangeView(
                    RoomHelper.getInstance().get(MediaOption.getDefaultOption().userId),
                    RoomHelper.getInstance().get(MediaOption.getDefaultOption().chatUserId)
            );
        }, min_layout);
    }

    /**
     * Rebuilds the header for the current mode: an outgoing video call gets h1_layout with a 50 dp
     * top margin aligned to start, every other mode gets h2_layout with 100 dp centered. Old
     * content is removed first so repeated calls, such as from changeToAudio(), do not stack
     * headers, and the portrait and text fields are re-found so they point at the new views.
     */
    public void resetHeadLayout() {
        final MediaOption option = MediaOption.getDefaultOption();
        final boolean isVideoHead = option.isCall && !option.isAudioOnly && option.isOutgoing;
        LayoutHelper.removeAllViews(head_layout);

        FrameLayout layout = (FrameLayout) ViewHelper.getView(context, isVideoHead ? R.layout.h1_layout : R.layout.h2_layout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ViewHelper.dp2px(context, isVideoHead ? 50 : 100), 0, 0);
        layoutParams.gravity = isVideoHead ? Gravity.START : Gravity.CENTER_HORIZONTAL;
        head_layout.setLayoutParams(layoutParams);
        head_layout.addView(layout);

        portrait_img = head_layout.findViewById(R.id.portrait_img);
        name_tv = head_layout.findViewById(R.id.name_tv);
        desc_tv = head_layout.findViewById(R.id.desc_tv);
    }

    /**
     * Auto-collapse: does nothing once the panel is already collapsed (isArrow true); otherwise it
     * taps the arrow so onClick() performs the same hide and restarts the timer.
     */
    private final Runnable arrow_run = () -> {
        if (arrow_img == null) {
            return;
        }
        final MediaOption option = MediaOption.getDefaultOption();
        if (option.isArrow) {
            return;
        }
        arrow_img.performClick();
    };

    /**
     * Starts the unanswered timeout and then picks one of six control layouts. The else-if order
     * encodes the cases: outgoing audio call, outgoing video call, incoming audio call, incoming
     * video call, outgoing meeting, and finally an incoming meeting invitation.
     */
    public void connecting() {
        final MediaOption option = MediaOption.getDefaultOption();
        checkTimeout();

        if (option.isCall && !option.isAudioOnly) {
            callVideo();
        }
        // Prepares MusicHelper's player for outgoing calls; onStateChange() and disconnected()
        // stop it.
        if (option.isCall && option.isOutgoing) {
            MusicHelper.getInstance().initMediaPlayer(context);
        }

        if (option.isCall && option.isAudioOnly && option.isOutgoing) {
            LayoutHelper.hide(c1_layout);
            LayoutHelper.show(audio_mute_layout, hangup_layout, speaker_layout);
            LayoutHelper.addView(c2_layout, audio_mute_layout, hangup_layout, speaker_layout);
        } else if (option.isCall && !option.isAudioOnly && option.isOutgoing) {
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
            // Keeps the mute control's slot in the c1 row without showing it for an incoming video
            // call.
            LayoutHelper.invisible(audio_mute_layout);
            LayoutHelper.addView(c1_layout, audio_mute_layout, switch_audio_layout);
            LayoutHelper.addView(c2_layout, hangup_layout, accept_layout);
        } else if (option.isOutgoing) {
            // Outgoing meeting: no header, camera and switch controls keep their slots but stay
            // invisible until the camera is opened, and the arrow can collapse the panel.
            connect_layout.setBackgroundResource(R.drawable.g_bottom_bg);
            arrow_img.setImageResource(option.isArrow ? R.drawable.arrow_down : R.drawable.arrow_up);
            LayoutHelper.hide(head_layout, max_layout, c1_layout);
            LayoutHelper.invisible(switch_audio_layout, switch_camera_layout);
            LayoutHelper.show(c2_layout, arrow_img);
            LayoutHelper.addView(c1_layout, audio_mute_layout, speaker_layout, camera_layout);
            LayoutHelper.addView(c2_layout, switch_audio_layout, hangup_layout, switch_camera_layout);
        } else {
            // Incoming meeting invitation: shows the member avatars with only hang-up and accept.
            connect_layout.setBackgroundResource(R.color.transparent);
            accept_img.setImageResource(R.drawable.av_audio_answer);
            arrow_img.setImageResource(option.isArrow ? R.drawable.arrow_down : R.drawable.arrow_up);
            showMembers();
            LayoutHelper.show(hangup_layout, accept_layout);
            LayoutHelper.hide(c1_layout, arrow_img);
            LayoutHelper.addView(c2_layout, hangup_layout, accept_layout);
            // Auto-accept waits 200 ms on the UI thread so the layout above is applied first.
            if (option.isAutoAccept) {
                ThreadHelper.postUiDelayed(this::accept, 200);
            }
        }
    }

    /**
     * Gives every user the same scale, taken from the adapter or 3 when no adapter exists yet,
     * then refreshes the whole list.
     */
    public void resetScale() {
        List<User> users = MediaOption.getDefaultOption().users;
        int scale = rvAdapter == null ? 3 : rvAdapter.computeScale();
        for (User user : users) {
            user.setScale(scale);
        }
        updateRecyclerView(users);
    }

    /**
     * Marks an existing user as focused; otherwise RoomHelper.set adds the user to the list and
     * the second findUser is expected to return that new entry so it can receive the current
     * scale.
     */
    public void setFocus(String userId) {
        List<User> users = MediaOption.getDefaultOption().users;
        User user = RoomHelper.getInstance().findUser(userId, users);
        if (user != null) {
            user.setFocus(true);
        } else {
            int scale = rvAdapter == null ? 3 : rvAdapter.computeScale();
            RoomHelper.getInstance().set(userId, users);
            RoomHelper.getInstance().findUser(userId, users).setScale(scale);
        }

        updateRecyclerView(users);
    }

    /**
     * The header is shown only for an invitation that is neither outgoing nor connected; the tile
     * grid is shown in every other case.
     */
    public void meeting() {
        final MediaOption option = MediaOption.getDefaultOption();
        head_layout.setVisibility(!option.isOutgoing && !option.isConnect ? View.VISIBLE : View.GONE);
        content_layout.setVisibility(option.isOutgoing || option.isConnect ? View.VISIBLE : View.GONE);

        // Flexbox row layout that wraps and aligns tiles from the start, giving a grid whose
        // column count follows each tile's scale.
        final NFlexboxLayoutManager manager = new NFlexboxLayoutManager(context);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        manager.setAlignItems(AlignItems.FLEX_START);

        final List<User> users = option.users;
        recyclerView = content_layout.findViewById(R.id.video_rv_layout);
        // The cache is sized to the user count at build time so off-screen tiles keep their views
        // instead of being rebound.
        recyclerView.setItemViewCacheSize(users.size());
        recyclerView.setLayoutManager(manager);
        rvAdapter = new RoomAdapter(context, users, recyclerView);
        recyclerView.setAdapter(rvAdapter);

        // Schedules meeting_run right after the grid exists.
        checkMeetingUi();
    }

    /**
     * Returns early without permission or when isValidVideo() fails. In a call the camera button
     * only switches between cameras. In a meeting it toggles isOpenCamera, updates the icon and
     * the switch-camera slot, tells RoomHelper, and rebinds only the local user's tile, skipping
     * that when the user is not in the list.
     */
    public void turnOnOrOffVideo() {
        if (!isValid()) {
            return;
        }
        if (!RoomHelper.getInstance().hasPermission(context) || !MediaOption.getDefaultOption().isValidVideo()) {
            return;
        }

        updateView();
        final MediaOption option = MediaOption.getDefaultOption();
        if (option.isCall) {
            camera_img.setImageResource(R.drawable.av_video);
            mEngine.switchCamera(null);
            return;
        }

        option.isOpenCamera = !option.isOpenCamera;
        camera_img.setImageResource(option.isOpenCamera ? R.drawable.av_camera_hover : R.drawable.av_camera);
        switch_camera_layout.setVisibility(option.isOpenCamera ? View.VISIBLE : View.INVISIBLE);
        RoomHelper.getInstance().controlCamera(context, option.isOpenCamera, option.userId);

        final List<User> list = rvAdapter.getList();
        final int index = RoomHelper.getInstance().findIndex(option.userId, list);
        if (index < 0) {
            return;
        }
        updateRecyclerView(index);
    }

    /**
     * When answering, the speaker defaults off only for incoming audio-only calls unless the user
     * already tapped it; accept_layout is hidden before MediaOption carries out the answer.
     */
    public void accept() {
        MediaOption option = MediaOption.getDefaultOption();
        if (!option.isClickSpeaker) {
            option.isSpeakerOn = option.isCall && !option.isOutgoing && option.isAudioOnly ? false : true;
        }

        LayoutHelper.hide(accept_layout);
        MediaOption.getDefaultOption().accept(activity);
    }

    /**
     * Cancel-then-post keeps a single pending arrow_run, so each interaction pushes the collapse
     * 15 s further out.
     */
    public void timeout_arrow() {
        ThreadHelper.cancelUi(arrow_run);
        ThreadHelper.postUiDelayed(arrow_run, 15000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.accept_img) { // 接电话
            accept();
        } else if (v.getId() == R.id.hangup_img) {
            // true marks a user-initiated end so disconnected() shows a toast and reports the
            // elapsed time.
            disconnected(true);
        } else if (v.getId() == R.id.camera_img) {
            turnOnOrOffVideo();
        } else if (v.getId() == R.id.switch_camera_img) {
            if (!isValid()) {
                return;
            }
            RoomHelper.getInstance().switchCamera();
        } else if (v.getId() == R.id.switch_audio_img) {
            // true lets changeToAudio() tell the other side about the switch, unlike the
            // remote-triggered paths that pass false.
            updateToast(Type.CHANGE_AUDIO_TYPE);
            changeToAudio(true);
        } else if (v.getId() == R.id.audio_mute_img) {// 静音
            // The engine mute is applied before the flag is stored; the banner and the local tile
            // (meetings only, see updateMuteView) then follow the new state.
            boolean mute = !MediaOption.getDefaultOption().isAudioMute;
            mEngine.muteLocalAudio(mute);
            MediaOption.getDefaultOption().isAudioMute = mute;

            audio_mute_img.setImageResource(mute ? R.drawable.av_mute_hover : R.drawable.av_mute);
            mute_info_tv.setVisibility(mute ? View.VISIBLE : View.GONE);
            updateView();

            String userId = MediaOption.getDefaultOption().userId;
            updateMuteView(userId, mute);
        } else if (v.getId() == R.id.speaker_img) { // 扬声器
            boolean enable = !MediaOption.getDefaultOption().isSpeakerOn;
            // isClickSpeaker stops initialize() and accept() from overriding the user's choice
            // later.
            MediaOption.getDefaultOption().isClickSpeaker = true;
            MediaOption.getDefaultOption().toggleSpeaker(enable);
            MediaOption.getDefaultOption().isSpeakerOn = enable;

            speaker_img.setImageResource(enable ? R.drawable.av_handfree_hover : R.drawable.av_handfree);
            updateView();
        } else if (v.getId() == R.id.minimize_img) { // 缩小到后台
            final MediaOption option = MediaOption.getDefaultOption();
            // For meetings the adapter's current list is copied back to option.users so the
            // floating view and a later initialize() see present membership.
            if (!option.isCall) {
                if (rvAdapter != null) {
                    option.users = rvAdapter.getList();
                }
            }
            option.showFloatingView(duration_tv);
        } else if (v.getId() == R.id.add_img) { // 添加成员
            final MediaOption option = MediaOption.getDefaultOption();
            // isAdd makes the next checkMeetingUi() rescale the tiles and wait 30 s before
            // pruning.
            option.users = rvAdapter.getList();
            option.isAdd = true;
            option.showFloatingView(duration_tv);
            RoomActivity.toSelectMembers(3);
        } else if (v.getId() == R.id.arrow_img) {
            final MediaOption option = MediaOption.getDefaultOption();
            // Collapsing hides the c1 row and hang-up; the switch-camera slot is hidden in both
            // states and only restored as visible or invisible on expand, following isOpenCamera.
            option.isArrow = !option.isArrow;
            arrow_img.setImageResource(option.isArrow ? R.drawable.arrow_down : R.drawable.arrow_up);
            final LinearLayout[] array_gone = {c1_layout, hangup_layout};
            LayoutHelper.setVisibility(option.isArrow ? View.GONE : View.VISIBLE, array_gone);
            LayoutHelper.hide(switch_camera_layout);

            if (!option.isArrow) {
                switch_camera_layout.setVisibility(option.isOpenCamera ? View.VISIBLE : View.INVISIBLE);
            }

            timeout_arrow();
        }
    }

    /**
     * Guarded by isStarted, so only the first remote publish starts the shake and a fresh
     * chronometer.
     */
    public void startTimer() {
        final MediaOption option = MediaOption.getDefaultOption();
        if (option.isStarted) {
            return;
        }
        startShake();
        startRefreshTime(0);
        option.isStarted = true;
    }

    /**
     * A time of 0 means start now. The hour prefix is computed once from the base: a base 2 h 5
     * min in the past gives hour 2 and format "02:%s", though the tick listener rewrites the text
     * as HH:MM:SS on each tick. The base is saved to MediaOption.duration so a re-created screen
     * can resume from it.
     */
    public void startTime(long time) {
        Log.i(TAG, "startTime,duration:" + time);
        if (duration_tv == null) {
            return;
        }
        duration_tv.setVisibility(View.VISIBLE);
        if (time == 0) {
            time = SystemClock.elapsedRealtime();
        }
        int hour = (int) (Math.abs(SystemClock.elapsedRealtime() - time) / 1000 / 3600);
        duration_tv.setBase(time);
        duration_tv.setFormat("0" + hour + ":%s");
        duration_tv.setOnChronometerTickListener(this::showDuration);
        duration_tv.start();
        MediaOption.getDefaultOption().duration = getDuration();
    }

    /**
     * Runs on the UI thread. The base is set pauseTime ms into the past so that time is already
     * counted, e.g. 90000 shows 00:01:30 at once; the hour prefix comes from the stored duration
     * instead. After saving the new base, any registered timer listener is told the clock started.
     */
    public void startRefreshTime(long pauseTime) {
        runOnUiThread(() -> {
            if (duration_tv == null) {
                return;
            }
            duration_tv.setVisibility(View.VISIBLE);
            long time = MediaOption.getDefaultOption().duration;
            if (time == 0) {
                time = SystemClock.elapsedRealtime();
            }
            int hour = (int) (Math.abs(SystemClock.elapsedRealtime() - time) / 1000 / 3600);
            duration_tv.setBase(SystemClock.elapsedRealtime() - pauseTime);
            duration_tv.setFormat("0" + hour + ":%s");
            duration_tv.setOnChronometerTickListener(this::showDuration);
            duration_tv.start();
            MediaOption.getDefaultOption().duration = getDuration();
            if (MediaOption.getDefaultOption().timer == null) {
                return;
            }
            MediaOption.getDefaultOption().timer.onStarted();
        });
    }

    /**
     * Formats elapsed seconds as hours, minutes and seconds, e.g. 3725 s gives 01:02:05; Locale.US
     * keeps the digits ASCII.
     */
    private void showDuration(Chronometer chronometer) {
        final long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        chronometer.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    /**
     * Shows the in-session controls on the UI thread. Both rows are cleared and refilled for the
     * current mode. pause true marks a joining state: mute and speaker become grey and not
     * tappable and desc_tv is shown.
     */
    public void showConnected(boolean pause) {
        runOnUiThread(() -> {
            ULog.d("========== showConnected ==========");
            final MediaOption option = MediaOption.getDefaultOption();
            option.toggleSpeaker(option.isSpeakerOn);
            audio_mute_img.setImageResource(option.isAudioMute ? R.drawable.av_mute_hover : R.drawable.av_mute);
            speaker_img.setImageResource(option.isSpeakerOn ? R.drawable.av_handfree_hover : R.drawable.av_handfree);

            // The header (portrait and name) stays visible only for audio-only calls.
            final boolean visibility = option.isCall && option.isAudioOnly;
            head_layout.setVisibility(visibility ? View.VISIBLE : View.GONE);
            LayoutHelper.removeAllViews(c1_layout, c2_layout);
            LayoutHelper.show(audio_mute_layout, camera_layout, speaker_layout, switch_audio_layout, hangup_layout, switch_camera_layout, c2_layout, content_layout);
            LayoutHelper.show(audio_mute_img, speaker_img, switch_camera_img);
            LayoutHelper.hide(desc_tv);
            LayoutHelper.setClickable(!pause, audio_mute_img, speaker_img);

            if (pause) {
                audio_mute_img.setImageResource(R.drawable.av_mute_gray);
                speaker_img.setImageResource(R.drawable.av_handfree_gray);
                LayoutHelper.show(desc_tv);
            }

            boolean only = MediaOption.getDefaultOption().isAudioOnly;
            if (!MediaOption.getDefaultOption().isCall) {
                // A meeting moves duration_tv onto the root view, 15 dp from its edge, with
                // placeholder text until the first tick; the panel honours the current collapse
                // state.
                duration_tv.setText(MediaOption.getDefaultOption().getString(4));
                LayoutHelper.addView(
                        (FrameLayout) view,
                        duration_tv,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER_HORIZONTAL,
                        ViewHelper.dp2px(context, 15)
                );

                LayoutHelper.hide(head_layout, max_layout, users_layout);
                LayoutHelper.show(c1_layout, c2_layout, duration_tv);
                LayoutHelper.invisible(switch_audio_layout, switch_camera_layout);
                LayoutHelper.show(audio_mute_img, speaker_img, camera_img, hangup_img, switch_camera_img);
                LayoutHelper.addView(c1_layout, audio_mute_layout, speaker_layout, camera_layout);
                LayoutHelper.addView(c2_layout, switch_audio_layout, hangup_layout, switch_camera_layout);
                LayoutHelper.setVisibility(option.isArrow ? View.GONE : View.VISIBLE, c1_layout, hangup_layout);
                arrow_img.setImageResource(option.isArrow ? R.drawable.arrow_down : R.drawable.arrow_up);
            } else {
                // Audio-only calls drop the video area; video calls swap the camera button to the
                // video icon and build the two-surface layout.
                if (only) {
                    LayoutHelper.hide(content_layout, c1_layout);
                    LayoutHelper.addView(c2_layout, audio_mute_layout, hangup_layout, speaker_layout);
                } else {
                    camera_img.setImageResource(R.drawable.av_video);
                    LayoutHelper.addView(c2_layout, switch_audio_layout, hangup_layout, camera_layout);
                    LayoutHelper.show(min_layout, max_layout);
                    loadVideoCall();
                }
            }
            // Calls use a transparent bar with no arrow; meetings keep the background and the
            // collapse arrow.
            connect_layout.setBackgroundResource(option.isCall ? R.color.transparent : R.drawable.g_bottom_bg);
            arrow_img.setVisibility(option.isCall ? View.GONE : View.VISIBLE);

            updateView();
        });
    }

    /**
     * Adds one 37 dp avatar per user with a flex basis of one sixth of the row, so eight users lay
     * out as rows of six and two. name_tv plus the avatars go to viewTx with code 1 to be filled,
     * then users_layout is attached to the root FrameLayout.
     */
    public void showMembers() {
        ImageView img_v;
        List<View> list = new ArrayList<>();

        TextView name_tv = users_layout.findViewById(R.id.name_tv);
        FlexboxLayout flexboxLayout = users_layout.findViewById(R.id.flexboxLayout);

        List<User> users = MediaOption.getDefaultOption().getUsers();
        int size = users.size();
        for (int i = 0; i < size; i++) {
            img_v = (ImageView) ViewHelper.getView(context, R.layout.img_item);
            list.add(img_v);
            flexboxLayout.addView(img_v);
            FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) img_v.getLayoutParams();
            params.width = ScreenUtil.dp2px(context, 37);
            params.height = ScreenUtil.dp2px(context, 37);
            params.setFlexBasisPercent(0.166666667f);
            img_v.setLayoutParams(params);
        }

        List<View> viewList = new ArrayList<>();
        viewList.add(name_tv);
        viewList.addAll(list);
        if (MediaOption.getDefaultOption().viewTx != null) {
            MediaOption.getDefaultOption().viewTx.onUpdateView(1, viewList);
        }

        final LinearLayout[] array_show = {users_layout};
        LayoutHelper.show(array_show);
        LayoutHelper.addView((FrameLayout) view, users_layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, ViewHelper.dp2px(context, 360));
    }

    /**
     * Hands the header and button views to viewTx to fill with images and text; does nothing while
     * no viewTx is set, and some views may still be null before binding.
     */
    public void updateView() {
        if (MediaOption.getDefaultOption().viewTx != null) {
            MediaOption.getDefaultOption().viewTx.onUpdateView(portrait_img, name_tv, desc_tv, audio_mute_tv, camera_tv, speaker_tv, switch_audio_tv, hangup_tv, accept_tv);
        }
    }

    /**
     * Marks the session connected; audio-only calls then rebuild their layout through
     * changeToAudio(false), which does not send a switch notice.
     */
    public void _connected() {
        MediaOption.getDefaultOption().isConnect = true;
        if (MediaOption.getDefaultOption().isCall && MediaOption.getDefaultOption().isAudioOnly) {
            changeToAudio(false);
        }
    }

    /**
     * For video calls with permission and an initialized RoomHelper, starts capture and publishes
     * at once; the connected flag is set one second later by a Handler bound to the calling
     * thread's looper.
     */
    public void connected() {
        if (MediaOption.getDefaultOption().isCall && !MediaOption.getDefaultOption().isAudioOnly && RoomHelper.getInstance().hasPermission(context) && RoomHelper.isInitialized()) {
            mEngine.startCapture();
            RoomHelper.getInstance().publish();
        }

        new Handler().postDelayed(this::_connected, 1000);
    }

    @Override
    public void disconnected(boolean clicked) {
        // Timers are cancelled before the UI work so timeout_run and meeting_run cannot start a
        // second teardown.
        ThreadHelper.cancel(timeout_run);
        ThreadHelper.cancel(meeting_run);

        runOnUiThread(() -> {
            ULog.d("==============disconnected()==============");
            MusicHelper.getInstance().stopPlay();
            MediaOption option = MediaOption.getDefaultOption();
            option.hideFloatingView();

            if (option.isCall) {
                if (clicked) {
                    // Hangup toast only when connected; every other click-driven end
                    // shows the cancel toast.
                    updateToast(option.isConnect ? Type.HANGUP_TYPE : Type.CANCEL_TYPE);
                    // The chronometer text at hang-up is what eventTx receives as the call length.
                    String currentTime = duration_tv.getText().toString();
                    if (option.eventTx != null) {
                        option.eventTx.onDisconnected(currentTime);
                    }
                }
                option.isConnect = false;
                RoomActivity.stopSingleCall();
            } else {
                // A meeting always reports hang-up with the current user count, whether or not it
                // was clicked.
                if (option.eventTx != null) {
                    option.eventTx.onHangup(option.users.size());
                }
                option.updateView(0, duration_tv);
                option.isConnect = false;
                RoomActivity.stopMeeting();
            }

            // The activity is finished before RoomHelper is destroyed.
            if (getActivity() != null) {
                getActivity().finish();
            }
            RoomHelper.destroyed();
        });
    }

    /**
     * Reminder for a call that is still ringing: shows the delay toast only if not connected yet.
     */
    private final Runnable delay_run = () -> {
        final MediaOption option = MediaOption.getDefaultOption();
        if (option.isCall && !option.isConnect) {
            updateToast(Type.DELAY_TYPE);
        }
    };

    /**
     * With && binding tighter, it fires for (isCall and not connected) or (meeting not yet marked
     * isMeeting); isMeeting is set on the CONNECTED room state. isTimeOut is set before the end so
     * listeners can tell it from a hang-up.
     */
    private final Runnable timeout_run = () -> {
        final MediaOption option = MediaOption.getDefaultOption();
        ULog.d("checkTimeout(),isCall:" + option.isCall + ",isConnect:" + option.isConnect + ",isMeeting:" + option.isMeeting);
        if (option.isCall && !option.isConnect || !option.isCall && !option.isMeeting) {
            option.isTimeOut = true;
            disconnected(true);
        }
    };

    /**
     * A call ends when the departing user is the peer; a meeting ends once the engine's user list
     * drops below two entries. The work runs as a posted task.
     */
    public void auto_disconnected(String remoteUserId) {
        post(() -> {
            if (mEngine == null) {
                return;
            }
            if (MediaOption.getDefaultOption().isCall && MediaOption.getDefaultOption().chatUserId.equals(remoteUserId)) {
                disconnected(true);
                return;
            }
            final List<QNRTCUser> users = mEngine.getUserList();
            if (users.size() < 2) {
                disconnected(true);
            }
        });
    }

    /**
     * Keeps only tiles whose user is focused and still known to RoomHelper. Removals are gathered
     * first so the list is not changed while iterating. The meeting then ends if it is not
     * connected or the engine lists fewer than two users.
     */
    private final Runnable meeting_run = () -> {
        if (mEngine == null) {
            return;
        }
        if (rvAdapter == null) {
            return;
        }
        post(() -> {
            final List<User> list = rvAdapter.getList();
            final List<User> remove = new ArrayList<>();
            for (User user : list) {
                final boolean has = RoomHelper.getInstance().hasUser(user.getUserId());
                if (user.isFocus() && has) {
                    continue;
                }
                remove.add(user);
            }

            list.removeAll(remove);
            updateRecyclerView();
            if (!MediaOption.getDefaultOption().isConnect || mEngine.getUserList().size() < 2) {
                ULog.d("checkMeetingUi(),isConnect:true," + "or size < 2");
                disconnected(true);
            }
        });
    };

    /**
     * Drops a tile only when RoomHelper no longer knows the user and the tile is actually present.
     */
    public void updateItem(String userId) {
        post(() -> {
            if (mEngine == null) {
                return;
            }
            if (rvAdapter == null) {
                return;
            }
            List<User> list = rvAdapter.getList();
            if (list == null) {
                return;
            }

            final boolean hasUser = RoomHelper.getInstance().hasUser(userId);
            final User element = RoomHelper.getInstance().findUser(userId, list);
            if (!hasUser && element != null) {
                list.remove(element);
                updateRecyclerView(list);
            }
        });
    }

    /**
     * Shows the connected layout in its greyed joining state.
     */
    public void onJoining() {
        runOnUiThread(() -> {
            updateView();
            showConnected(true);
        });
    }

    public void updateToast(Type type) {
        MediaOption.getDefaultOption().updateToast(type);
    }

    /**
     * Outgoing sessions get 55 s and incoming 60 s before timeout_run runs; cancelling first keeps
     * one pending.
     */
    public void checkTimeout() {
        ThreadHelper.cancel(timeout_run);
        final boolean outgoing = MediaOption.getDefaultOption().isOutgoing;
        ThreadHelper.postDelayed(timeout_run, outgoing ? 55 * 1000 : 60 * 1000);
    }

    /**
     * Picks the prune delay: 30 s after adding members, otherwise 1 s when connected and 55 s when
     * not; e.g. not adding and not connected posts meeting_run 55000 ms out. isAdd is cleared so
     * the longer wait applies once.
     */
    public void checkMeetingUi() {
        final boolean add = MediaOption.getDefaultOption().isAdd;
        if (add) {
            resetScale();
        }

        final int _check = MediaOption.getDefaultOption().isConnect ? 1 : 55;
        final int _add = add ? 30 : _check;
        MediaOption.getDefaultOption().isAdd = false;
        ThreadHelper.cancel(meeting_run);
        ThreadHelper.postDelayed(meeting_run, _add * 1000);
    }

    /**
     * Video is unpublished and capture stopped only if it was active, then the mode switches to
     * audio and the header is rebuilt for it. A connected session redraws its controls; an
     * unconnected one redraws the ringing layout and lets MediaOption handle the switch, with send
     * deciding whether the peer is notified.
     */
    public void changeToAudio(final boolean send) {
        runOnUiThread(() -> {
            final MediaOption option = MediaOption.getDefaultOption();
            if (!option.isAudioOnly) {
                mEngine.unPublishVideo();
                mEngine.stopCapture();
            }

            option.isAudioOnly = true;
            option.isLoaded = false;
            resetHeadLayout();
            updateView();
            LayoutHelper.hide(max_layout, min_layout, content_layout);

            if (option.isConnect) {
                showConnected(false);
            } else {
                connecting();
                ULog.d("option.isOutgoing:" + option.isOutgoing + ",isSend:" + send);
                option.changeToAudio(activity, send);
            }
        });
    }

    @Override
    public void onStateChange(int state) {
        // Only state 0 is handled: the player stops, calls get the connected toast, and the
        // in-session controls appear.
        if (state == 0) { // 接通
            MusicHelper.getInstance().stopPlay();
            if (MediaOption.getDefaultOption().isCall) {
                updateToast(Type.CONNECTED_TYPE);
            }
            showConnected(false);
        }
    }

    /**
     * delay_run is always removed; the player is stopped only when the floating view is shown and
     * the session is connected.
     */
    public void onActivityDestroyed() {
        room_handler.removeCallbacks(delay_run);
        MediaOption option = MediaOption.getDefaultOption();
        if (!option.isShowFloatView) {
            return;
        }
        if (!option.isConnect) {
            return;
        }
        // 后台通话
        MusicHelper.getInstance().stopPlay();
    }

    /**
     * Returns the chronometer base, an elapsedRealtime timestamp rather than a length; 0 when no
     * chronometer is bound, which startTime() treats as now.
     */
    @Override
    public long getDuration() {
        if (duration_tv == null) {
            return 0;
        }
        return duration_tv.getBase();
    }

    @Override
    public String getTimeString() {
        if (duration_tv == null) {
            return "00:00:00";
        }
        return duration_tv.getText().toString();
    }

    /**
     * Rebinds one tile in place through convert(); when that position has no attached holder, for
     * example scrolled off screen, nothing happens.
     */
    public void updateRecyclerView(final int index) {
        runOnUiThread(() -> {
            final ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
            if (rvAdapter == null || holder == null) {
                return;
            }

            List<User> list = rvAdapter.getList();
            rvAdapter.convert(holder, list.get(index), index);
        });
    }

    /**
     * Replaces the adapter's contents with the given list on the UI thread.
     */
    public void updateRecyclerView(List<User> list) {
        runOnUiThread(() -> {
            if (rvAdapter == null || list == null) {
                return;
            }
            rvAdapter.updateRecyclerView(list);
        });
    }

    /**
     * Refreshes every tile from the adapter's own list.
     */
    public void updateRecyclerView() {
        runOnUiThread(() -> {
            if (rvAdapter == null) {
                return;
            }
            List<User> list = rvAdapter.getList();
            rvAdapter.updateRecyclerView(list);
        });
    }

    /**
     * Meetings only. The lookup and the model change run on a posted task and the view change on
     * the UI thread. Muted shows ic_mute; unmuted and speaking shows ic_volume; unmuted and silent
     * hides the icon.
     */
    public void updateMuteView(final String userId, final boolean isMute) {
        if (MediaOption.getDefaultOption().isCall || rvAdapter == null) {
            return;
        }

        post(() -> {
            int index = RoomHelper.getInstance().findIndex(userId, rvAdapter.getList());
            final User user = rvAdapter.get(index);
            if (index < 0 || user == null) {
                return;
            }
            user.setMute(isMute);

            runOnUiThread(() -> {
                final ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
                if (holder == null) {
                    return;
                }
                ImageView view = (ImageView) holder.getView(R.id.bottom_img);
                view.setImageResource(user.isMute() || !user.isVolume() ? R.drawable.ic_mute : R.drawable.ic_volume);
                view.setVisibility(user.isMute() || user.isVolume() ? View.VISIBLE : View.GONE);
            });
        });
    }

    /**
     * Same icon rules as updateMuteView(), but the lookup and model update run on the caller's
     * thread, which is the engine's volume callback.
     */
    public void updateVolumeView(final String userId, final boolean isVolume) {
        if (rvAdapter == null) {
            return;
        }
        int index = RoomHelper.getInstance().findIndex(userId, rvAdapter.getList());
        if (index < 0) {
            return;
        }
        final User user = rvAdapter.get(index);
        if (user == null) {
            return;
        }
        user.setVolume(isVolume);

        runOnUiThread(() -> {
            final ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
            if (holder == null) {
                return;
            }
            ImageView view = (ImageView) holder.getView(R.id.bottom_img);
            view.setImageResource(user.isMute() || !user.isVolume() ? R.drawable.ic_mute : R.drawable.ic_volume);
            view.setVisibility(user.isMute() || user.isVolume() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onRoomStateChanged(QNRoomState state) {
        // On a meeting's first connection the local user gets focus and isMeeting is set, which
        // keeps timeout_run from ending it.
        if (!MediaOption.getDefaultOption().isCall && state == QNRoomState.CONNECTED) {
            setFocus(MediaOption.getDefaultOption().userId);
            MediaOption.getDefaultOption().isMeeting = true;
            RoomHelper.getInstance().joined();
            resetScale();
        }
        if (MediaOption.getDefaultOption().isCall && state == QNRoomState.RECONNECTING) {
            MediaOption.getDefaultOption().userReconnecting();
        }

        // Every state change, handled or not, is also forwarded to RoomHelper.
        RoomHelper.getInstance().roomStateChanged(state);
    }

    @Override
    public void onRemoteUserJoined(String remoteUserId, String userData) {
        Log.i(TAG, "onRemoteUserJoined, remoteUserId:" + remoteUserId);
        // Subscription is triggered for every joiner; only meetings add a focused tile and notify
        // eventTx, but all modes rescale.
        RoomHelper.getInstance().loadPublish(remoteUserId);
        if (!MediaOption.getDefaultOption().isCall) {
            IRoomEventTx eventTx = MediaOption.getDefaultOption().eventTx;
            if (eventTx != null) {
                eventTx.onRemoteUserJoined(remoteUserId);
            }
            setFocus(remoteUserId);
        }
        resetScale();
    }

    @Override
    public void onRemoteUserLeft(String remoteUserId) {
        ULog.d("onRemoteUserLeft,remoteUserId:" + remoteUserId);
        auto_disconnected(remoteUserId);
    }

    /**
     * Registers a volume callback on the user's audio track, skipping when there is none or no
     * engine. Updates are dropped within 200 ms of the last one; a level above 0.4 counts as
     * speaking, e.g. 0.55 gives true.
     */
    public void updateVolumeView(final String userId, final List<QNTrackInfo> list) {
        final QNTrackInfo info = RoomHelper.getInstance().getAudioTrackInfo(list);
        if (mEngine == null || info == null) {
            return;
        }

        mEngine.setAudioVolumeCallback(info, (infos, volume) -> {
            if (System.currentTimeMillis() - timeMills < 200) {
                return;
            }
            timeMills = System.currentTimeMillis();

            updateVolumeView(userId, volume > 0.4);
        });
    }

    @Override
    public void onLocalPublished(List<QNTrackInfo> list) {
        ULog.d("onLocalPublished");
        // Drives the local user's speaking indicator from the published audio track.
        updateVolumeView(MediaOption.getDefaultOption().userId, list);
    }

    @Override
    public void onSubscribedProfileChanged(String userId, List<QNTrackInfo> trackInfoList) {

    }

    @Override
    public void onRemotePublished(String remoteUserId, List<QNTrackInfo> list) {
        ULog.d("onRemotePublished,remoteUserId:" + remoteUserId);
        // The first remote publish starts the call timer; later ones are ignored by startTimer().
        startTimer();
        updateVolumeView(remoteUserId, list);
    }

    @Override
    public void onRemoteUnpublished(String remoteUserId, List<QNTrackInfo> list) {
        // In a call, losing the peer's video switches to audio without notifying them; the toast
        // waits 600 ms and appears only if still connected.
        if (MediaOption.getDefaultOption().isCall && RoomHelper.getInstance().isVideoTrack(list)) {
            new Handler().postDelayed(() -> {
                if (!MediaOption.getDefaultOption().isConnect) {
                    return;
                }
                updateToast(Type.CHANGE_AUDIO_TYPE);
            }, 600);
            changeToAudio(false);
            return;
        }

        if (rvAdapter == null) {
            return;
        }

        List<User> users = rvAdapter.getList();
        // For meetings RoomHelper updates the user list for the removed tracks before the grid
        // refreshes.
        RoomHelper.getInstance().remove(remoteUserId, list, users);
        updateRecyclerView(users);
    }

    @Override
    public void onRemoteUserMuted(String remoteUserId, List<QNTrackInfo> list) {
        QNTrackInfo mQNTrackInfo = RoomHelper.getInstance().getAudioTrackInfo(list);
        if (mQNTrackInfo == null) {
            return;
        }
        // Only the audio track's mute state is reflected; a list without an audio track is
        // ignored.
        updateMuteView(remoteUserId, mQNTrackInfo.isMuted());
    }

    @Override
    public void onSubscribed(String remoteUserId, List<QNTrackInfo> list) {
        // For each video track the user's cached surface is reused or created, bound as the render
        // window and cached, then the grid refreshes so the tile can show it.
        QNSurfaceView surfaceView;
        for (QNTrackInfo info : list) {
            if (info.getTrackKind().equals(QNTrackKind.VIDEO)) {
                ULog.d("onSubscribed, remoteUserId:" + remoteUserId);
                surfaceView = RoomHelper.getInstance().get(remoteUserId);
                if (surfaceView == null) {
                    surfaceView = new QNSurfaceView(context);
                }
                RoomHelper.getInstance().setRenderWindow(info, surfaceView);
                RoomHelper.getInstance().put(remoteUserId, surfaceView);
                updateRecyclerView();
            }
        }
    }

    @Override
    public void onKickedOut(String userId) {

    }

    @Override
    public void onStatisticsUpdated(QNStatisticsReport statics) {
        // Local statistics go straight to RoomHelper.
        RoomHelper.getInstance().statisticsUpdated(statics);
    }

    @Override
    public void onRemoteStatisticsUpdated(List<QNStatisticsReport> statics) {
        // Remote statistics go straight to RoomHelper.
        RoomHelper.getInstance().remoteStatisticsUpdated(statics);
    }

    @Override
    public void onAudioRouteChanged(QNAudioDevice device) {

    }

    @Override
    public void onCreateMergeJobSuccess(String jobId) {

    }

    @Override
    public void onCreateForwardJobSuccess(String jobId) {

    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Errors are handed to RoomHelper for handling.
        RoomHelper.getInstance().errorInfo(errorCode, errorMessage);
    }

    @Override
    public void onMessageReceived(QNCustomMessage message) {
        Log.i(TAG, "message:\n" + message.getContent());
    }

    @Override
    public void onRemoteUserReconnecting(String remoteUserId) {

        // Remote reconnect notices are passed on only during calls.
        if (MediaOption.getDefaultOption().isCall) {
            MediaOption.getDefaultOption().remoteReconnecting(remoteUserId);
        }
    }

    @Override
    public void onRemoteUserReconnected(String remoteUserId) {

    }

    @Override
    public void onRoomLeft() {

    }

    @Override
    public void changeVideoView() {
        // Puts max_layout into content_layout, filling it and centered, only after callVideo() has
        // shown it.
        if (isShowMaxVideo) {
            LayoutHelper.addView(content_layout, max_layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        }
    }

    @Override
    public View getVideoView() {
        // Returns null when max_layout is unbound, the small view is hidden, or the session is
        // audio-only; otherwise the large video container.
        if (max_layout == null || min_layout.getVisibility() == View.GONE || MediaOption.getDefaultOption().isAudioOnly) {
            return null;
        }
        return max_layout;
    }
}
