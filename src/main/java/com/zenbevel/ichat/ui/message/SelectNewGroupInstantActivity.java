/*
 * Lists the current user's group rooms by display name under a search box, and rebuilds the list
 * on every keystroke to show only names that contain the typed text, ignoring case. mRooms holds
 * every room, loaded once in onCreate. show() refills mShown and the adapter's strings in the same
 * order, so a list position indexes straight into mShown. A tap sends the room's id to the main
 * activity in an Intent, posts FinishActivityEvent and closes this screen.
 */
package com.zenbevel.ichat.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.event.FinishActivityEvent;
import com.zenbevel.ichat.sortlist.SideBar;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * The group side of "send to": the user's groups (filtered by what is typed); a tap opens that
 * group's chat, where the message being shared is sent, and closes the choosing screens. The
 * fields are the views SelectNewGroupInstantActivity_ViewBinding names.
 */
public class SelectNewGroupInstantActivity extends BaseActivity {

    ImageView ivTitleLeft;
    TextView tvTitleLeft;
    TextView tvTitleCenter;
    ProgressBar connectProgressbar;
    ImageView cbTitleRight;
    ImageView ivTitleRight;
    TextView tvTitleRight;
    LinearLayout layoutTitleRight;
    RecyclerView horizontalListView;
    CommonItemNoHeightView tvCreateNewmessage;
    RelativeLayout rlHeadviewInstantGroup;
    PullToRefreshListView mPullToRefreshListView;
    TextView mTextDialog;
    SideBar mSideBar;
    EditText searchEditView;
    LinearLayout llRoot;

    private final List<Friend> mRooms = new ArrayList<>();
    private final List<Friend> mShown = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    /**
     * The casts mean the message must implement Parcelable and the list must be a Serializable
     * List such as ArrayList; otherwise a ClassCastException is thrown here, before the activity
     * starts.
     */
    public static void start(Context context, ChatMessage collectionMessage, boolean isMultiSelectMode, List<Friend> selectedList) {
        Intent intent = new Intent(context, SelectNewGroupInstantActivity.class);
        intent.putExtra("collectionMessage", (Parcelable) collectionMessage);
        intent.putExtra("isMultiSelectMode", isMultiSelectMode);
        intent.putExtra("selectedList", (Serializable) selectedList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(InternationalizationHelper.getString("JX_ManyPerChat"));
        // The layout is built in code rather than inflated. The search box sits on top, and the
        // list gets zero height with weight 1 so it fills whatever height the box leaves.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        searchEditView = new EditText(this);
        searchEditView.setSingleLine(true);
        searchEditView.setHint(InternationalizationHelper.getString("JX_Seach"));
        layout.addView(searchEditView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView listView = new ListView(this);
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);

        // Rooms are read once per screen, so later changes appear only when the screen is opened
        // again. A null result leaves the list empty instead of failing.
        List<Friend> rooms = FriendDao.getInstance().getAllRooms(getCurrentUserId());
        if (rooms != null) {
            mRooms.addAll(rooms);
        }
        // The adapter holds only the display strings; the matching Friend objects stay in mShown
        // at the same index.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        // The clicked position is looked up in mShown, which show() keeps row-for-row aligned with
        // the adapter.
        listView.setOnItemClickListener((parent, view, position, id) -> openRoom(mShown.get(position)));
        searchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so spaces alone do not filter: all-space input behaves like
                // an empty search and lists every room.
                show(s.toString().trim());
            }
        });
        // The initial fill uses an empty keyword, which matches every room.
        show("");
    }

    /**
     * Uses the remark name unless it is null or empty, and then falls back to the nickname, which
     * may itself be null.
     */
    private static String nameOf(Friend room) {
        return TextUtils.isEmpty(room.getRemarkName()) ? room.getNickName() : room.getRemarkName();
    }

    /**
     * Rebuilds mShown and the row strings together. Both the key and each name are lowercased with
     * the default locale. Example: rooms "Team A" and "team b" both match keyword "TEAM", while
     * keyword "x" keeps neither. A room whose name is null is kept only when the key is empty.
     */
    private void show(String keyword) {
        mShown.clear();
        List<String> names = new ArrayList<>();
        String key = keyword.toLowerCase(Locale.getDefault());
        for (Friend room : mRooms) {
            String name = nameOf(room);
            if (key.isEmpty() || (name != null && name.toLowerCase(Locale.getDefault()).contains(key))) {
                mShown.add(room);
                names.add(name);
            }
        }
        // The same adapter is cleared and refilled, so the ListView keeps its adapter instance.
        mAdapter.clear();
        mAdapter.addAll(names);
        mAdapter.notifyDataSetChanged();
    }

    private void openRoom(Friend room) {
        // The intent carries only the room's user id and fixed action and fragment codes for the
        // main activity to open.
        Intent intent = new Intent(this, GarlaFenMainActivity.class);
        intent.putExtra(GarlaFenMainActivity.KEY_HOME_ACTION, 11);
        intent.putExtra(GarlaFenMainActivity.KEY_FRAGMENT_CODE, GarlaFenTrancode.t_code_muc_chat);
        intent.putExtra(GarlaFenMainActivity.KEY_FRIEND_USER_ID, room.getUserId());
        startActivity(intent);
        // The event is posted after the new screen is requested and before this one finishes, so
        // other screens listening for it can close too.
        EventBus.getDefault().post(new FinishActivityEvent());
        finish();
    }

    /**
     * Any view wired to this handler just closes the screen.
     */
    public void onClick(View view) {
        finish();
    }
}
