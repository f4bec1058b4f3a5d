/*
 * Shows an incoming group-call popup as a system overlay window while the service runs.
 * onStartCommand inflates and fills the popup once, and its buttons hide it before hanging up,
 * accepting or opening the meeting. Call data comes from the MediaOption default instance, which
 * also receives this service as its popup view. A static flag blocks a second popup until
 * onDestroy clears it.
 */
package com.zenbevel.media;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.audio.NoticeVoicePlayer;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.state.UiState;
import com.google.android.flexbox.FlexboxLayout;
import com.media.ui.MediaOption;
import com.media.ui.R;
import com.media.ui.User;
import com.media.ui.interfaze.IPopupView;
import com.media.ui.log.ULog;
import com.media.ui.room.RoomHelper;
import com.media.ui.util.LayoutHelper;
import com.media.ui.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class CallViewService extends Service implements IPopupView {
    private WindowManager wm;
    private WindowManager.LayoutParams params;
    private LinearLayout layout;
    /**
     * Static, so it spans service instances; onStartCommand sets it and onDestroy clears it.
     */
    private static boolean isStarted;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while the popup is up does nothing; START_NOT_STICKY stops the system
        // from recreating the service after killing it.
        if (isStarted) {
            return START_NOT_STICKY;
        }
        isStarted = true;
        showPopCall();
        return START_NOT_STICKY;
    }

    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // hidePopCall usually removes the view first, so this second removal can throw; catching
        // it makes sure isStarted is still reset.
        try {
            wm.removeView(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isStarted = false;
    }

    @Override
    public void showPopCall() {
        MediaOption.getDefaultOption().isShowCallPop = true;
        MediaOption.getDefaultOption().popupView = this;
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // Overlay window types differ by Android version: TYPE_APPLICATION_OVERLAY from API 26 and
        // TYPE_SYSTEM_ALERT before it, and both need the overlay permission.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // The window takes no key focus and lets touches outside it reach the windows below.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // The popup spans the full width at content height and sits 150 px below the top-left
        // corner.
        params.y = 150;

        layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.g_call_item, null);
        wm.addView(layout, params);
        MediaOption mo = MediaOption.getDefaultOption();
        boolean isShow = mo.isShowCallPop;
        if (!isShow) {
            ULog.d("showPopCall(),isShow:" + false);
            return;
        }
        ImageView head_img = layout.findViewById(R.id.head_img);
        ImageHelper.loadImage(mo.chatUserId,head_img);
        FlexboxLayout flex = layout.findViewById(com.zenbevel.ichat.R.id.flexboxLayout);
        List<ImageView> userIv = new ArrayList<>();
        List<User> users = MediaOption.getDefaultOption().getUsers();
        int size = users.size();
        TextView content_tv = layout.findViewById(R.id.content_tv);
        content_tv.setText(MyApplication.getInstance().getString(R.string.g_video_meeting, size));
        // Adds one 20 dp avatar per meeting user; a flex basis of 5/70, about 7.1 percent of the
        // row width, sets each item's share.
        for (int i = 0; i < size; i++) {
            ImageView iv = (ImageView) ViewHelper.getView(this, com.zenbevel.ichat.R.layout.img_item);
            userIv.add(iv);
            flex.addView(iv);

            FlexboxLayout.LayoutParams param = (FlexboxLayout.LayoutParams) iv.getLayoutParams();
            param.width = ScreenUtil.dp2px(this, 20);
            param.height = ScreenUtil.dp2px(this, 20);
            param.setFlexBasisPercent(5.0f / 70.0f);
            iv.setLayoutParams(param);
            ImageHelper.loadImage(users.get(i).getUserId(), iv);
        }

        TextView name_tv = layout.findViewById(com.zenbevel.ichat.R.id.name_tv);
        Friend f = FriendDao.getInstance().getFriend(mo.userId, mo.chatUserId);
        // Uses the friend's display name from the friend table, falling back to the caller name in
        // MediaOption.
        name_tv.setText(f == null ? mo.chatName : f.getShowName());
        ImageView hangup_img = layout.findViewById(com.zenbevel.ichat.R.id.hangup_img);
        ImageView accept_img = layout.findViewById(com.zenbevel.ichat.R.id.accept_img);
        // Every target closes the popup first. Then the hang-up button cancels, the accept button
        // loads the meeting, and a tap on the popup body opens the meeting with MediaOption's
        // outgoing flag.
        LayoutHelper.setOnClickListener(v -> {
            hidePopCall();
            if (v == hangup_img) {
                hangup();
            } else if (v == accept_img) {
                accept();
            } else if (v == layout) {
                MediaHelper.loadGroupMeeting(mo.roomId, mo.isOutgoing, false, mo.users);
            }
        }, hangup_img, accept_img, layout);
    }

    public void hidePopCall() {
        MediaOption.getDefaultOption().isShowCallPop = false;
        NoticeVoicePlayer.getInstance().stopPlayIncomePhone(MyApplication.getInstance());
        try {
            // Removal is skipped if the window was never set up or the service was not started;
            // stopSelf then leads to onDestroy, which resets isStarted.
            if (null != wm && isStarted) {
                wm.removeViewImmediate(layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopSelf();
    }

    public void hangup() {
        // Sets UiState to 0, sends the cancel-meeting message with the user and room ids, then
        // tears the room down through RoomHelper.
        UiState.setState(0);
        MediaOption mo = MediaOption.getDefaultOption();
        MessageHelper.sendMessageAboutCancelMeeting(mo.userId, mo.roomId);
        RoomHelper.destroyed();
    }

    public void accept() {
        MediaOption mo = MediaOption.getDefaultOption();
        MediaHelper.loadGroupMeeting(mo.roomId, false, true, mo.users);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns null.
        return null;
    }
}
