/*
 * Fills the call and meeting room views from the shared MediaOption. Button and description labels
 * come from localized keys chosen by call direction, connection, audio-only and joining flags,
 * while names and avatars come from the friend database and ImageHelper. Member strips count every
 * room user but show avatars only for the others; they read users off the main thread and change
 * views on it. Type-based toasts use the same value-plus-250 key scheme as RoomEventImp.
 */
package com.zenbevel.media;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.media.ui.MediaOption;
import com.media.ui.Type;
import com.media.ui.User;
import com.media.ui.interfaze.IRoomViewTx;
import com.media.ui.log.ULog;
import com.media.ui.util.LayoutHelper;
import com.media.ui.util.ToastHelper;

import helper.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

public class RoomViewImp implements IRoomViewTx {
    public RoomViewImp() {}

    @Override
    public void onUpdateView(ImageView icon_img, TextView name_tv, TextView desc_tv,
                             TextView mute_tv, TextView camera_tv, TextView speaker_tv,
                             TextView switch_audio_tv, TextView hangup_tv, TextView accept_tv) {
        MediaOption option = MediaOption.getDefaultOption();
        // The description key is first chosen by audio-only, then overridden for outgoing calls
        // and for non-call sessions, and last by joining, which also greys the mute and speaker
        // labels.
        String descString = option.isAudioOnly ? "A05_01_L103" : "A02_06_L020";
        int color = Color.parseColor("#FFFFFF");
        String cameraString = "A02_04_L077";
        if (option.isCall) {
            if (option.isOutgoing) {
                descString = "A02_04_L072";
            }
        } else {
            descString = "A02_05_L083";
            cameraString = option.isOpenCamera ? "A02_03_L31" : "A02_03_L30";
        }
        if (option.isJoining) {
            color = Color.parseColor("#757575");
            descString = "A02_04_L123";
        }
        mute_tv.setTextColor(color);
        String value = option.isAudioMute ? "A02_04_L070" : "A02_04_B003";
        mute_tv.setText(InternationalizationHelper.getString(value));

        value = option.isSpeakerOn ? "A02_04_L071" : "A02_04_B004";
        speaker_tv.setTextColor(color);
        speaker_tv.setText(InternationalizationHelper.getString(value));
        switch_audio_tv.setText(InternationalizationHelper.getString("A02_03_L29"));
        accept_tv.setText(InternationalizationHelper.getString("A02_04_L009"));

        // The hang-up label has three cases: outgoing and unconnected, incoming and unconnected,
        // or connected.
        value = (option.isOutgoing && !option.isConnect) ? "A01_05_L004" : "A02_04_L069";
        if(!option.isOutgoing && !option.isConnect) {
            value = "A02_01_L109";
        }

        camera_tv.setText(InternationalizationHelper.getString(cameraString));
        hangup_tv.setText(InternationalizationHelper.getString(value));
        desc_tv.setText(InternationalizationHelper.getString(descString));

        // A saved friend's display name takes priority over the chat name carried in the option.
        Friend friend = FriendDao.getInstance().getFriend(option.userId, option.chatUserId);
        if (friend == null) {
            name_tv.setText(option.chatName);
        } else {
            name_tv.setText(friend.getShowName());
        }
        ImageHelper.loadImage(option.chatUserId, icon_img);
    }

    /**
     * Returns a copy of the room users without any entry whose id matches the local user's id;
     * matches are collected first because removing inside the for-each would throw
     * ConcurrentModificationException.
     */
    public List<User> getUsers() {
        MediaOption option = MediaOption.getDefaultOption();
        List<User> users = new ArrayList<>();
        users.addAll(option.users);
        List<User> mine = new ArrayList<>();
        for (User user : option.users) {
            if (user.getUserId().equals(option.userId)) mine.add(user);
        }
        users.removeAll(mine);
        return users;
    }

    /**
     * Expects the views in the order title, then three avatar images. The size counts the local
     * user, so the title shows size - 1 and up to three other users' avatars are loaded; for
     * example, 3 users show the title with 2 and two images. Visibility and images change on the
     * main looper.
     */
    public <V extends View> void updateView(V... views) {
        ThreadHelper.post(() -> {
            TextView title_tv = (TextView) views[0];
            ImageView image0 = (ImageView) views[1];
            ImageView image1 = (ImageView) views[2];
            ImageView image2 = (ImageView) views[3];
            List<User> us = new ArrayList<>();
            us.addAll(MediaOption.getDefaultOption().users);
            final int size = us.size();
            ULog.d("============ updateView size:" + size);
            List<User> users = getUsers();

            new Handler(Looper.getMainLooper()).post(() -> {
                if (size < 2) {
                    LayoutHelper.hide(title_tv, image0, image1, image2);
                    return;
                } else if (size == 2) {
                    LayoutHelper.show(title_tv, image0);
                    LayoutHelper.hide(image1, image2);
                } else if (size == 3) {
                    LayoutHelper.show(title_tv, image0, image1);
                    LayoutHelper.hide(image2);
                } else {
                    LayoutHelper.show(title_tv, image0, image1, image2);
                }
                title_tv.setText(MyApplication.getInstance().getString(R.string.A02_05_L154, (size - 1)));
                for (int i = 0, len = Math.min(3, users.size()); i < len; i++) {
                    User user = users.get(i);
                    ImageView image = (ImageView) views[i + 1];
                    ImageHelper.loadImage(user.getUserId(), image);
                }
            });
        });
    }

    @Override
    public <V extends View> void onUpdateView(int type, V... views) {
        ULog.d("============ onUpdateView flag:" + type);
        // Type 0 stops the timer and shows option.getString(2), type 1 refreshes the member strip,
        // and other types do nothing.
        if (type == 0) {
            Chronometer timer = (Chronometer) views[0];
            timer.stop();
            MediaOption option = MediaOption.getDefaultOption();
            timer.setText(option.getString(2));
        } else if (type == 1) {
            ULog.d("=============== onUpdateView views ================");
            updateView(views);
        }
    }

    /**
     * list[0] is the title and each later view i shows users[i-1], so the user list needs at least
     * list.size() - 1 entries; the title counts every user returned by getUsers().
     */
    @Override
    public <V extends View> void onUpdateView(int code, List<V> list) {
        ThreadHelper.runThread(() -> {

            List<User> users = MediaOption.getDefaultOption().getUsers();
            TextView title_tv = (TextView) list.get(0);
            ThreadHelper.runOnUiThread(() -> {
                String content = MyApplication.getInstance().getString(com.media.ui.R.string.g_video_meeting, users.size());
                title_tv.setText(content);
            });

            for (int i = 0; i < list.size(); i++) {
                if (i == 0) continue;
                ImageView view = (ImageView) list.get(i);
                User user = users.get(i - 1);
                ImageHelper.loadImage(user.getUserId(), view);
            }
        });
    }

    @Override
    public void onUpdateImage(User user, ImageView image_iv) {
        ImageHelper.loadImage(user.getUserId(), false, image_iv);
    }

    @Override
    public void onUpdateUi(Type type) {
        // Null and FREE_TYPE show no toast, DELAY_TYPE has its own key, and other types use the
        // value-plus-250 key with the same L259 remap as the disconnect message.
        if (type == null || type == Type.FREE_TYPE) return;
        String value = (type == Type.DELAY_TYPE) ? "A02_05_L149" : ("A02_04_L" + (type.getValue() + 250));
        if (value.contains("A02_04_L259")) value = "A02_04_L252";
        ToastHelper.showToast(MyApplication.getInstance(), InternationalizationHelper.getString(value));
    }
}
