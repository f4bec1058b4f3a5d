/*
 * Handles taps on rows of recommended users held in beanList, a list shared by reference with the
 * caller and changed here. A whole-row tap opens the user's profile. The close button asks the
 * server to stop recommending that user and removes the row once the server reports success. The
 * add-friend button opens the add-friend screen. Profile and add-friend both go through
 * LoginHelper.login, which either lets the action run at once or runs it later from loginSuccess.
 */
package com.garlafen.fragments.home.adapter;

import android.os.Bundle;
import android.text.TextUtils;

import com.briribex.common.http.async.TAsyncResult;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.listeners.LoginListener;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.data.TRecommendUser;
import com.garlafen.fragments.chat.TPersonInfoFragment;
import com.garlafen.fragments.mine.internet.FavoritiesTagInterNet;

import java.util.List;

public class FriendRecommendItemListenerImpl implements AdapterOnItemClickListener {
    private List<TRecommendUser> beanList;
    private EasyFragment easyFragment;

    public FriendRecommendItemListenerImpl(EasyFragment easyFragment, List<TRecommendUser> beanList) {
        this.easyFragment = easyFragment;
        this.beanList = beanList;
    }

    @Override
    public void onItemClickListener(int position) {
        final String targetUserId;
        // toUserId takes priority. When it is null or empty, the row's own userId is used, so a
        // row with toUserId "" and userId "42" opens profile "42".
        if (TextUtils.isEmpty(beanList.get(position).getToUserId())) {
            targetUserId = beanList.get(position).getUserId();
        } else {
            targetUserId = beanList.get(position).getToUserId();
        }
        final String nickname = beanList.get(position).getNickname();
        // The profile opens on one of two paths: at once when login returns true, otherwise from
        // loginSuccess. The nickname is taken from beanList at click time, like the user id.
        if (LoginHelper.login(easyFragment.getChildFragmentManager(), (GarlaFenMainActivity) easyFragment.getCurrentActivity(), new LoginListener() {
            @Override
            public void loginSuccess() {
                TPersonInfoFragment.start(easyFragment, targetUserId, 11, nickname);
            }
        })) {
            TPersonInfoFragment.start(easyFragment, targetUserId, 11, nickname);
        }
    }

    @Override
    public void onItemViewClickListener(int position, int viewId) {
        // Only ivClose and tv_add_friend are handled; taps on any other child view do nothing.
        if (viewId == R.id.ivClose) {
            // The item itself is kept, not the position, because rows can move before the server
            // replies; the later indexOf finds the item wherever it now sits.
            final TRecommendUser item = beanList.get(position);
            FavoritiesTagInterNet.notRecommendFriend(item.getUserId(), new TAsyncResult() {
                @Override
                public void onResultSuccess(Object t) {
                    // If the item was already removed, indexOf returns -1 and nothing changes.
                    int index = beanList.indexOf(item);
                    if (index >= 0) {
                        beanList.remove(index);
                        // Called after the removal, so the index now names the slot that was
                        // removed.
                        onNotRecommendFriend(index);
                    }
                }

                // A failed request leaves the row in place and shows nothing.
                @Override
                public void onResultError(String message) {
                }

            });
        } else if (viewId == R.id.tv_add_friend) {
            // Unlike a row tap, this uses userId and ignores toUserId.
            final String userId = beanList.get(position).getUserId();
            if (LoginHelper.login(easyFragment.getChildFragmentManager(), (GarlaFenMainActivity) easyFragment.getCurrentActivity(), new LoginListener() {
                @Override
                public void loginSuccess() {
                    toAddFriend(userId);
                }
            })) {
                toAddFriend(userId);
            }
        }
    }

    /**
     * Runs after a successful not-recommend removal, with the removed index. It does nothing here;
     * a subclass can override it to refresh its adapter.
     */
    public void onNotRecommendFriend(final int position) {

    }

    /**
     * The type value 11 matches the value passed to TPersonInfoFragment.start for a row tap.
     */
    private void toAddFriend(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("type", 11);
        easyFragment.newIntent(GarlaFenTrancode.t_code_add_friend, bundle);
    }
}
