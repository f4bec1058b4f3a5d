package com.zenbevel.ichat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;

/**
 * The round avatar of a row of the message list: a friend's picture, or a group's picture with
 * the group icon until it loads.
 */
public class MessageAvatar extends CircleImageView {

    public MessageAvatar(Context context) {
        super(context);
    }

    public MessageAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the avatar of the friend or group of the row.
     */
    public void fillData(Friend friend) {
        int placeholder = friend != null && friend.getRoomFlag() != 0 ? R.drawable.groupdefault : R.drawable.avatar_normal;
        String url = friend == null ? null : friend.getAvatarUrl();
        if (TextUtils.isEmpty(url)) {
            Glide.with(getContext()).clear(this);
            setImageResource(placeholder);
            return;
        }
        Glide.with(getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(this);
    }
}
