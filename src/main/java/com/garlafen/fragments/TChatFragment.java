package com.garlafen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.message.ChatActivity;

/**
 * The single chat of GarlaFenTrancode.t_code_single_chat. The chat itself is ChatActivity: this
 * screen starts it for the "friend_user_id" argument (with the stored friend) and closes itself,
 * so back from the chat returns to the screen that opened it. The other arguments ("jilu_id",
 * "messageId", ...) are passed on as extras; "isSearch" becomes ChatActivity's "isserch".
 */
public class TChatFragment extends Fragment {

    public static final String KEY_FRIEND_USER_ID = "friend_user_id";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String friendUserId = args == null ? null : args.getString(KEY_FRIEND_USER_ID);
        if (!TextUtils.isEmpty(friendUserId)) {
            Intent intent = new Intent(requireContext(), ChatActivity.class);
            intent.putExtras(args);
            intent.putExtra("userId", friendUserId);
            // search hits jump to the message sent at "jilu_id"; ChatActivity reads the flag as "isserch"
            if (args.getBoolean("isSearch", false)) {
                intent.putExtra("isserch", true);
            }
            if (friendUserId.equals(MyApplication.getInstance().getLoginUserId())) {
                intent.putExtra("isMyComputer", true);
            }
            Friend friend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), friendUserId);
            if (friend != null) {
                intent.putExtra("friend", friend);
            }
            startActivity(intent);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getActivity() instanceof GarlaFenMainActivity
                    && ((GarlaFenMainActivity) getActivity()).isOnTop(this)) {
                ((GarlaFenMainActivity) getActivity()).closeFragment();
            }
        });
    }
}
