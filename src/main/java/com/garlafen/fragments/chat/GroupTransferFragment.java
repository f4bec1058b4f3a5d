/*
 * Shows the members of a group room and lets the user hand the room over to one of them. The room
 * id comes from the fragment arguments. initData loads the room info, keeps only members whose
 * role is 2, and gives that filtered list to the adapter. Tapping a row opens a confirmation
 * dialog naming that member, and confirming calls the transfer request. On success the fragment
 * shows a toast, posts a TransferEvent on the EventBus so other screens can react, and goes back.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dialog.CommonDialog;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.event.TransferEvent;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.chat.adapter.GroupTransferAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupTransferFragment extends EasyFragment {

    RecyclerView rcMember;
    private GroupTransferAdapter adapter;
    private List<MucRoomMember> roomMemberList;
    private CommonDialog commonDialog;
    private String roomId;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        initBundle();
        notifyRefreshActionBar();
        initView();
        initData();
    }

    private void initBundle() {
        // getArguments must be non-null here; a missing "roomId" key leaves roomId null, and that
        // null is then sent with the room request.
        roomId = getArguments().getString("roomId");
    }

    private void initView() {
        // The list is created before the request starts, so the success callback can append to it
        // and row clicks can index into it.
        roomMemberList = new ArrayList<>();
        rcMember = (RecyclerView) findViewById(R.id.rc_member);
        rcMember.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        adapter = new GroupTransferAdapter();
        rcMember.setAdapter(adapter);
        adapter.setAdapterOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // The position indexes roomMemberList, which is the same list handed to the
                // adapter, so each row maps to its member.
                commonDialog = new CommonDialog(getCurrentContext(),
                        InternationalizationHelper.getString("A02_05_L152"),
                        String.format(InternationalizationHelper.getString("A02_02_L106"),
                                roomMemberList.get(position).getNickName()),
                        InternationalizationHelper.getString("A01_05_L004"),
                        InternationalizationHelper.getString("A01_03_B006"), new CommonDialog.DialogClickListener() {
                    @Override
                    public void disagree(CommonDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void agree(CommonDialog dialog) {
                        transferRoom(roomMemberList.get(position).getUserId());
                        // Dismisses through the field, which holds the dialog built by the most
                        // recent click.
                        commonDialog.dismiss();
                    }
                });
                // showNow adds the dialog synchronously to the child fragment manager under the
                // tag "SendTime".
                commonDialog.showNow(getChildFragmentManager(), "SendTime");
            }
        });
    }

    //转让群聊
    private void transferRoom(String newMasterId) {
        // Failures are ignored, so on error the screen stays open with no feedback from this
        // callback.
        ChatInternetHelper.transferRoom(getCurrentActivity(), roomId, newMasterId, new RequestResult() {
            @Override
            public void onSuccess(Object data) {
                showToast(InternationalizationHelper.getString("A02_05_L152") + InternationalizationHelper.getString( "A03_02_L028"));
                EventBus.getDefault().post(new TransferEvent());
                goBack();
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_transfer;
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_05_L152"));
    }

    @Override
    public void initData() {
        ChatInternetHelper.getRoomInfo(getCurrentContext(), roomId, false, new RequestResult<MucRoom>() {
            @Override
            public void onSuccess(MucRoom data) {
                // Appends members with role 2 without clearing the list first. For example, a room
                // whose members have roles 1, 2, 2 and 3 produces two rows.
                for (int i = 0; i < data.getMembers().size(); i++) {
                    if (data.getMembers().get(i).getRole() == 2) {
                        roomMemberList.add(data.getMembers().get(i));
                    }
                }
                adapter.setMemberList(roomMemberList);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
