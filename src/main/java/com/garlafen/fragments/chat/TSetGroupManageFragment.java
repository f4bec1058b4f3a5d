/*
 * Shows a chat room's members whose role is 2 and lets the user open one, add another through a
 * separate screen, or remove one. initBundle reads the room from the arguments, initView wires the
 * adapter and its click listener, and initData fetches the room again and refills the shared
 * memberList. Removing a member and showing the fragment again both call initData, so the list and
 * the count label follow the server's room data. The title's right text toggles the adapter's edit
 * mode, which decides whether a click past the list does anything.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.chat.adapter.SetGroupManagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 设置群管理
 */

public class TSetGroupManageFragment extends EasyFragment {

    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.list_member)
    PullToRefreshSlideListView listMember;
    /**
     * Comes from the arguments and is replaced by each fetched room. Its id keys every request, so
     * it must be non-null before initData runs.
     */
    private MucRoom mucRoom;
    private SetGroupManagerAdapter adapter;
    /**
     * A single list instance that initData clears and refills and hands to the adapter. Click
     * positions index into it.
     */
    private List<MucRoomMember> memberList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBundle();
        notifyRefreshActionBar();
        initView();
        initData();
    }

    private void initBundle() {
        mucRoom = (MucRoom) getArguments().getSerializable("mucRoom");
    }

    private void initView() {
        memberList = new ArrayList<>();
        adapter = new SetGroupManagerAdapter(getCurrentContext());
        listMember.setAdapter(adapter);
        adapter.setAdapterOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // A position equal to memberList.size() is the slot just past the last member.
                // Outside edit mode it opens the manager screen with type 1.
                if (position == memberList.size() && !adapter.isEdit()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", mucRoom.getId());
                    bundle.putString("userId", mucRoom.getId());
                    bundle.putInt("type", 1);
                    newIntent(GarlaFenTrancode.t_code_room_set_manager, bundle);
                } else if (position < memberList.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", memberList.get(position).getUserId());
                    bundle.putInt("type", 2);
                    newIntent(GarlaFenTrancode.t_code_basic_info, bundle);
                }
            }

            @Override
            public void onItemViewClickListener(int position, int viewId) {
                switch (viewId) {
                    case R.id.delete_tv:
                    case R.id.img_delete:
                        // The member at the clicked position is passed to cancleManager. On
                        // success, initData reloads the room, so the list no longer holds that
                        // member.
                        ChatInternetHelper.cancleManager(getCurrentContext(), mucRoom.getId(), memberList.get(position).getUserId(), new RequestResult() {
                            @Override
                            public void onSuccess(Object o) {
                                initData();
                            }

                            @Override
                            public void onError(String message) {

                            }
                        });
                        break;
                }
            }
        });
        if (mucRoom != null) {
            // This runs before any fetch, so the label shows a count of 0 until initData returns.
            tvNum.setText(String.format(InternationalizationHelper.getString("A02_05_L145"), memberList.size()));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches each time the fragment becomes visible again, so changes made on the screens
        // it opens show up here.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void initData() {
        super.initData();
        ChatInternetHelper.getRoomInfo(getCurrentContext(), mucRoom.getId(), false, new RequestResult<MucRoom>() {
            @Override
            public void onSuccess(MucRoom room) {
                // Returns without any change when either field is null.
                if (mucRoom == null || tvNum == null) {
                    return;
                }
                mucRoom = room;
                memberList.clear();
                // Only members with role 2 are kept. For example, a room whose roles are 1, 2, 3,
                // 2 yields a list of two.
                for (int i = 0; i < mucRoom.getMembers().size(); i++) {
                    if (mucRoom.getMembers().get(i).getRole() == 2) {
                        memberList.add(mucRoom.getMembers().get(i));
                    }
                }
                adapter.setMemberList(memberList);
                if (tvNum != null) {
                    tvNum.setText(String.format(InternationalizationHelper.getString("A02_05_L145"), memberList.size()));
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    @Override
    protected void notifyRefreshActionBar() {
        View rightView = loadActionBarThreeTextView().findViewById(R.id.t_title_right_text_view);
        // Null when the right view is missing or is not a TextView. The toggle below then switches
        // the mode without updating the label.
        final TextView finalTitleRightText = (rightView != null && rightView instanceof TextView) ? ((TextView) rightView) : null;

        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A02_02_L110"), InternationalizationHelper.getString("A03_02_L025"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter.setEdit(!adapter.isEdit());
                        if (finalTitleRightText != null) {
                            // The label reads A04_01_L006 while editing and A03_02_L025 otherwise,
                            // the same text it is given at setup.
                            finalTitleRightText.setText(adapter.isEdit() ? InternationalizationHelper.getString("A04_01_L006") : InternationalizationHelper.getString("A03_02_L025"));
                        }
                    }
                });
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_set_group_manager;
    }
}
