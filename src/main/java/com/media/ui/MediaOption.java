/*
 * Holds the state of one call or meeting screen in a single process-wide object and relays UI and
 * room actions to callback interfaces stored in its public fields. getDefaultOption creates the
 * instance on first use and destroy drops it, so the next lookup starts again from the
 * constructor's defaults. Other code reads and writes the public fields directly. The forwarding
 * methods do nothing, or return a fallback, when the matching callback has not been set.
 */
package com.media.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;

import com.briribex.common.log.TLogUtils;
import com.media.ui.interfaze.IChangeToAudio;
import com.media.ui.interfaze.IFloatingView;
import com.media.ui.interfaze.IHideFloatingView;
import com.media.ui.interfaze.IPopupView;
import com.media.ui.interfaze.IRoomEventRx;
import com.media.ui.interfaze.IRoomEventTx;
import com.media.ui.interfaze.IRoomUiEvent;
import com.media.ui.interfaze.IRoomViewTx;
import com.media.ui.interfaze.IStateChange;
import com.media.ui.interfaze.ITimeInfo;
import com.media.ui.interfaze.ITimer;
import com.media.ui.interfaze.IVideoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MediaOption {
    private static final String TAG = "MediaOption";
    /**
     * The shared instance; null before first use and after destroy.
     */
    private static MediaOption option;
    public Activity activity;
    public IChangeToAudio changeToAudio;
    public String chatName;
    public String chatUserId;
    public Context context;
    public long duration;
    public IRoomEventRx eventRx;
    public IRoomEventTx eventTx;
    public IFloatingView floatingView;
    public boolean hasMax;
    public IHideFloatingView hideFloatingView;
    public boolean isAdd;
    public boolean isAudioOnly;
    public boolean isAudioMute = false;
    public boolean isAutoAccept;
    public boolean isCall;
    public boolean isClickSpeaker;
    public boolean isConnect;
    public boolean isInitialized;
    public boolean isJoining;
    public boolean isLoaded;
    public boolean isMeeting;
    public boolean isNetworkOn;
    public boolean isOpenCamera;
    public boolean isOutgoing;
    public int isReadDel;
    public boolean isReceipt;
    public boolean isReconnected;
    public boolean isShowBusy;
    public boolean isShowCallPop;
    public boolean isShowFloatView;
    public boolean isShowUi;
    public boolean isSpeakerOn;
    public boolean isStarted;
    public boolean isTimeOut;
    public String lastId;
    public int maxLine;
    public String messageId;
    public IPopupView popupView;
    public String roomId;
    public String roomToken;
    public int state;
    public IStateChange stateChange;
    public ITimeInfo timeInfo;
    public ITimer timer;
    public IRoomUiEvent uiEvent;
    public String userId;
    public String userName;
    public IVideoView videoView;
    public IRoomViewTx viewTx;
    /**
     * Participants in the call; getUsers and removeUser read and change this list.
     */
    public List<User> users = new ArrayList();
    public Type type = Type.FREE_TYPE;
    public int mode = 1;
    /**
     * Default description text, kept until other code assigns a new one.
     */
    public String desc = "正在等待对方接受邀请";
    public boolean isArrow = false;

    /**
     * Private, so instances come only from getDefaultOption. It sets every listed flag to false
     * except isCall, which starts true, and sets maxLine to 16 and isReadDel to 0.
     */
    private MediaOption() {
        this.isAudioOnly = false;
        this.isOutgoing = false;
        this.isAdd = false;
        this.maxLine = 16;
        this.isClickSpeaker = false;
        this.isInitialized = false;
        this.isShowUi = false;
        this.isLoaded = false;
        this.isShowFloatView = false;
        this.isShowCallPop = false;
        this.isStarted = false;
        this.isAutoAccept = false;
        this.isNetworkOn = false;
        this.isSpeakerOn = false;
        this.isReconnected = false;
        this.isConnect = false;
        this.isJoining = false;
        this.isOpenCamera = false;
        this.isTimeOut = false;
        this.isMeeting = false;
        this.isCall = true;
        this.isShowBusy = false;
        this.isReadDel = 0;
        this.isReceipt = false;
    }

    public static MediaOption getDefaultOption() {
        if (option == null) {
            option = new MediaOption();
            TLogUtils.d(TAG, "getDefaultOption " + option);
        }
        return option;
    }

    /**
     * After this the logged value is always null. Objects that still hold the old instance keep
     * using it, while new lookups get a fresh one.
     */
    public static void destroy() {
        option = null;
        TLogUtils.d(TAG, "destroy " + option);
    }

    /**
     * Reads the shared instance rather than this one and copies its users. It finds the first user
     * whose id equals the shared userId and removes every entry equal to that user from the copy.
     * For users A, B and self with userId self, the result is A and B. The stored list is left
     * unchanged, and a null userId matches nobody.
     */
    public List<User> getUsers() {
        MediaOption defaultOption = getDefaultOption();
        List<User> result = new ArrayList<>();
        result.addAll(defaultOption.users);
        ArrayList selfUsers = new ArrayList();
        Iterator<User> it = defaultOption.users.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            User user = it.next();
            if (user.getUserId().equals(defaultOption.userId)) {
                selfUsers.add(user);
                break;
            }
        }
        result.removeAll(selfUsers);
        return result;
    }

    /**
     * Removes only the first user whose id matches and then stops, so removing by index cannot
     * skip entries. An empty or null id removes nothing.
     */
    public void removeUser(String userId) {
        for (int i = 0; i < this.users.size(); i++) {
            if (!TextUtils.isEmpty(userId) && userId.equals(this.users.get(i).getUserId())) {
                this.users.remove(i);
                return;
            }
        }
    }

    /**
     * Stores the chronometer's base time, a start point on the elapsed-realtime clock rather than
     * an elapsed span, before asking the floating view to appear.
     */
    public void showFloatingView(Chronometer chronometer) {
        this.duration = chronometer.getBase();
        if (this.floatingView != null) {
            this.floatingView.showFloatingView();
        }
    }

    public void hideFloatingView() {
        if (this.hideFloatingView != null) {
            this.hideFloatingView.hideFloatingView();
        }
    }

    public void accept(Activity activity) {
        IRoomEventTx iRoomEventTx = this.eventTx;
        if (iRoomEventTx != null) {
            iRoomEventTx.onConnected(activity);
        }
    }

    public void disconnected(boolean isHungUp) {
        if (this.eventRx != null) {
            this.eventRx.disconnected(isHungUp);
        }
    }

    public void toggleSpeaker(boolean isOn) {
        IRoomEventTx iRoomEventTx = this.eventTx;
        if (iRoomEventTx != null) {
            iRoomEventTx.onToggleSpeaker(isOn);
        }
    }

    public void adjustStreamVolume(boolean isVolumeDown) {
        IRoomEventTx iRoomEventTx = this.eventTx;
        if (iRoomEventTx != null) {
            iRoomEventTx.onAdjustStreamVolume(isVolumeDown);
        }
    }

    /**
     * Acts only when confirmed and a sender is set. For an incoming call it accepts first, so
     * onConnected reaches the sender before onChangeToAudio.
     */
    public void changeToAudio(Activity activity, boolean isConfirm) {
        if (this.eventTx != null && isConfirm) {
            if (!this.isOutgoing) {
                accept(activity);
            }
            this.eventTx.onChangeToAudio();
        }
    }

    /**
     * With no sender set, video counts as valid.
     */
    public boolean isValidVideo() {
        IRoomEventTx iRoomEventTx = this.eventTx;
        if (iRoomEventTx == null) {
            return true;
        }
        return iRoomEventTx.isValidVideo();
    }

    public void userReconnecting() {
        IRoomEventTx iRoomEventTx = this.eventTx;
        if (iRoomEventTx != null) {
            iRoomEventTx.onUserReconnecting();
        }
    }

    public void remoteReconnecting(String reStr) {
        IRoomEventTx iRoomEventTx = this.eventTx;
        if (iRoomEventTx != null) {
            iRoomEventTx.onRemoteReconnecting(reStr);
        }
    }

    /**
     * The type is stored even when no view sender is set, so later readers of type still see it.
     */
    public void updateToast(Type type) {
        this.type = type;
        IRoomViewTx iRoomViewTx = this.viewTx;
        if (iRoomViewTx != null) {
            iRoomViewTx.onUpdateUi(type);
        }
    }

    public <V extends View> void updateView(int type, V... views) {
        IRoomViewTx iRoomViewTx = this.viewTx;
        if (iRoomViewTx != null) {
            iRoomViewTx.onUpdateView(type, views);
        }
    }

    /**
     * Falls back to the four-letter text null, not a null reference, when no sender is set.
     */
    public String getString(int resId) {
        IRoomEventTx iRoomEventTx = this.eventTx;
        return iRoomEventTx != null ? iRoomEventTx.getString(resId) : "null";
    }
}
