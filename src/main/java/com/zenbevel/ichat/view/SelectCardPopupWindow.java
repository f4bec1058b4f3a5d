package com.zenbevel.ichat.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks friends whose cards to send into the chat: a full-screen list of the login user's
 * friends with a tick per picked row; the send button hands the picked friends over.
 */
public class SelectCardPopupWindow extends PopupWindow {

    public interface SendCardS {
        void sendCardS(List<Friend> friendList);
    }

    private final SendCardS mSendCards;
    private final List<Friend> mFriends = new ArrayList<>();
    private final List<Friend> mPicked = new ArrayList<>();
    private final ArrayAdapter<String> mAdapter;

    public SelectCardPopupWindow(Activity context, SendCardS sendCards) {
        super(context);
        this.mSendCards = sendCards;
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xFF4CB7A5);
        int pad = (int) (12 * density);
        TextView back = barButton(context, "\u2190", pad);
        TextView title = barButton(context, InternationalizationHelper.getString("JX_Card"), pad);
        TextView send = barButton(context, InternationalizationHelper.getString("A01_03_B006"), pad);
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        ListView list = new ListView(context);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        String loginUserId = MyApplication.getInstance().getLoginUserId();
        List<Friend> friends = FriendDao.getInstance().getAllFriends(loginUserId);
        if (friends != null) {
            mFriends.addAll(friends);
        }
        refresh();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Friend friend = mFriends.get(position);
                if (mPicked.contains(friend)) {
                    mPicked.remove(friend);
                } else {
                    mPicked.add(friend);
                }
                refresh();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (!mPicked.isEmpty() && mSendCards != null) {
                    mSendCards.sendCardS(new ArrayList<>(mPicked));
                }
            }
        });
    }

    private static TextView barButton(Activity context, String text, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, 0, pad, 0);
        return tv;
    }

    private void refresh() {
        mAdapter.clear();
        for (Friend friend : mFriends) {
            String name = !TextUtils.isEmpty(friend.getRemarkName()) ? friend.getRemarkName() : friend.getNickName();
            mAdapter.add((mPicked.contains(friend) ? "\u2713 " : "") + (name == null ? friend.getUserId() : name));
        }
        mAdapter.notifyDataSetChanged();
    }
}
