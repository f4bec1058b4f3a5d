/*
 * Lets the user hand a group over to another member. onCreateView runs in a fixed order:
 * initBundle reads roomId, notifyRefreshActionBar sets the title, initView builds the
 * RecyclerView, the adapter and an empty roomMemberList, and initData requests the members and
 * fills that list. initData must follow initView because its callback appends to that list and
 * gives it to the adapter. Tapping a row opens a confirm dialog, and agreeing calls transferRoom,
 * which on success posts TransferEvent, records a GroupTransfer management message and leaves the
 * screen.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.http.async.TAsyncResult;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.xmpp.XMucChatManager;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.event.TransferEvent;
import com.garlafen.fragments.chat.adapter.GroupTransferAdapter;
import com.garlafen.ui.dialog.CommonDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TGroupTransferFragment extends EasyFragment {
    RecyclerView rcMember;

    private GroupTransferAdapter adapter;
    private String roomId;
    /**
     * Row positions from the adapter index straight into this list, and the adapter is handed this
     * same list, so they stay in step.
     */
    private List<MucRoomMember> roomMemberList;
    private CommonDialog commonDialog;

    /**
     * Runs in full whether or not the root view is new, so every call rebuilds the views and
     * requests the members again.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean rootViewFirstCreate) {
        initBundle();
        notifyRefreshActionBar();
        initView();
        initData();
    }

    private void initBundle() {
        roomId = getArguments().getString("roomId");
    }

    private void initView() {
        roomMemberList = new ArrayList<>();
        rcMember = (RecyclerView) findViewById(R.id.rc_member);
        rcMember.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        adapter = new GroupTransferAdapter();
        rcMember.setAdapter(adapter);
        adapter.setAdapterOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // The dialog's message puts the tapped member's nickname into a localized
                // template, and it is shown at once with the tag "SendTime".
                commonDialog = new CommonDialog(getCurrentContext(), InternationalizationHelper.getString("A02_02_136"),
                        String.format(InternationalizationHelper.getString("A02_02_L106"), roomMemberList.get(position).getNickName()),
                        InternationalizationHelper.getString("A01_05_L004"), InternationalizationHelper.getString("A01_03_B006"),
                        0, getResources().getColor(R.color.t_color_69B9FC), new CommonDialog.DialogClickListener() {
                    @Override
                    public void disagree(CommonDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void agree(CommonDialog dialog) {
                        // The member is looked up again by the captured position; the dialog is
                        // then closed through the stored commonDialog field.
                        transferRoom(roomMemberList.get(position).getUserId(), roomMemberList.get(position).getNickName());
                        commonDialog.dismiss();
                    }
                });
                commonDialog.showNow(getChildFragmentManager(), "SendTime");
            }
        });
    }

    private void transferRoom(String userId, String userNickname) {
        // The request carries only roomId and the chosen userId; the nickname is used only for the
        // local message after success.
        ChatInternetHelper.transferRoom(getCurrentActivity(), roomId, userId, new com.briribex.common.http.async.TAsyncResult() {
            @Override
            public void onResultSuccess(Object jsonData) {
                showToast(InternationalizationHelper.getString("A02_05_L152") + InternationalizationHelper.getString("A03_02_L028"));
                EventBus.getDefault().post(new TransferEvent());
                XMucChatManager xMucChatManager = new XMucChatManager(getCurrentContext());
                xMucChatManager.saveMyRoomManageMessage(roomId, TWSMessageType.GroupTransfer, userNickname);
                goBack();
            }

            @Override
            public void onResultError(String errorString) {

            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_transfer;
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextViewHaveLine();
        initTitleBarLImgCenterTitleRText(InternationalizationHelper.getString("A02_02_136"));
    }

    @Override
    public void initData() {
        ChatInternetHelper.loadMemberDataInRoomByPage(getCurrentContext(), roomId,
                new com.briribex.common.http.async.TAsyncResult<List<MucRoomMember>>() {
                    @Override
                    public void onResultSuccess(List<MucRoomMember> data) {
                        // Members with role 1 are skipped, so a reply of 5 members with one of
                        // role 1 shows 4 rows; the rest are appended without clearing the list
                        // first.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getRole() != 1) {
                                roomMemberList.add(data.get(i));
                            }
                        }
                        adapter.setMemberList(roomMemberList);
                    }

                    @Override
                    public void onResultError(String errorString) {
                        // On a network error a toast is shown and the list keeps whatever it held.
                        ToastUtil.showErrorNet(getCurrentContext(), errorString);
                    }
                });
    }
}
