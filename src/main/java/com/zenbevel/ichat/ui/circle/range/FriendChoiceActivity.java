/*
 * Builds its whole screen in code. A subclass calls showFriends, which loads the logged-in user's
 * friends from FriendDao, filters them and lays out a multiple-choice ListView above a confirm
 * button. mFriends and the list rows share indexes, so row i shows mFriends.get(i). confirmChoice
 * relies on this to map checked rows back to friends, then passes the joined ids and names to the
 * subclass's onChosen, which sets the result.
 */
package com.zenbevel.ichat.ui.circle.range;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The friend list with check boxes that the moment editors use to name people (who may see a
 * moment, who is reminded of it); the chosen ones come back as comma-separated user ids and names.
 */
abstract class FriendChoiceActivity extends BaseActivity {

    /**
     * Filled in list order by showFriends; its index is the ListView row.
     */
    protected final List<Friend> mFriends = new ArrayList<>();
    protected ListView mListView;

    /**
     * Fills the screen with the friends (only those of onlyUserIds when it is not empty), their
     * rows checked for checkedUserIds, above a confirm button that calls onChosen.
     */
    protected void showFriends(String onlyUserIds, String checkedUserIds) {
        // Null or empty strings give empty sets: an empty only set means no filtering, and an
        // empty checked set means no row is pre-checked.
        Set<String> only = split(onlyUserIds);
        Set<String> checked = split(checkedUserIds);
        List<String> names = new ArrayList<>();
        List<Friend> all = FriendDao.getInstance().getAllFriends(MyApplication.getInstance().getLoginUserId());
        if (all != null) {
            for (Friend friend : all) {
                if (Friend.isSystemId(friend.getUserId())) {
                    continue;
                }
                // For example, onlyUserIds "12,34" keeps just the friends with ids 12 and 34.
                if (!only.isEmpty() && !only.contains(friend.getUserId())) {
                    continue;
                }
                mFriends.add(friend);
                names.add(nameOf(friend));
            }
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < mFriends.size(); i++) {
            // Checked state is kept by row position, so it is set after the adapter, row by row.
            mListView.setItemChecked(i, checked.contains(mFriends.get(i).getUserId()));
        }
        // A height of 0 with weight 1 gives the list all the space left above the button.
        layout.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button confirm = new Button(this);
        confirm.setText(InternationalizationHelper.getString("JX_Confirm"));
        confirm.setOnClickListener(v -> confirmChoice());
        layout.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private void confirmChoice() {
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        SparseBooleanArray positions = mListView.getCheckedItemPositions();
        for (int i = 0; i < mFriends.size(); i++) {
            // Rows that were never checked read as false.
            if (positions.get(i)) {
                ids.add(mFriends.get(i).getUserId());
                names.add(nameOf(mFriends.get(i)));
            }
        }
        // For example, checked friends 12 and 34 give "12,34", with their names in the same order;
        // with nothing checked both strings are empty.
        onChosen(TextUtils.join(",", ids), TextUtils.join(",", names));
    }

    /**
     * The chosen friends' ids and names, each joined with ",".
     */
    protected abstract void onChosen(String userIds, String names);

    static String nameOf(Friend friend) {
        return TextUtils.isEmpty(friend.getRemarkName()) ? friend.getNickName() : friend.getRemarkName();
    }

    private static Set<String> split(String userIds) {
        Set<String> set = new HashSet<>();
        if (!TextUtils.isEmpty(userIds)) {
            // For example, "a,,b" yields "a", "b" and "", and the empty entry is then removed;
            // repeated ids collapse in the set.
            set.addAll(Arrays.asList(userIds.split(",")));
            set.remove("");
        }
        return set;
    }
}
