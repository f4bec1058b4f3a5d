/*
 * Shows the admin settings of one group chat room. They cover join verification, muting the whole
 * room, whether members may add friends, the manager list and ownership transfer. onViewCreated
 * sets the title, then reads the room id and MucRoom from the arguments. Next it wires the views
 * and reads the allow-add-friend flag from the local friend record. Last it loads the room from
 * the server to fill the switches, the invite dot and the manager row. Switch clicks send updates
 * through ChatInternetHelper; the mute and allow-add-friend switches are set back if a request
 * fails. The screen reloads when it is shown again and closes after a TransferEvent.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.view.SwitchButton;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.event.TransferEvent;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.chat.adapter.HorListViewAdapter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class TGroupManageFragment extends EasyFragment implements View.OnClickListener {
    /**
     * Holds the members with role 2 plus an optional add placeholder; it is the list given to the
     * horizontal adapter.
     */
    private List<MucRoomMember> memberList;

    @BindView(R.id.tv_vertify)
    TextView tvVertify;
    @BindView(R.id.switch_vertify)
    SwitchButton switchVertify;
    @BindView(R.id.ll_vertify)
    LinearLayout llVertify;

    @BindView(R.id.civ_group_vertify)
    CommonItemNoHeightView civGroupVertify;

    @BindView(R.id.tv_forbidden_speak)
    TextView tvForbiddenSpeak;

    @BindView(R.id.switch_forbidden_speak)
    SwitchButton switchForbiddenSpeak;

    @BindView(R.id.ll_forbidden_speak)
    LinearLayout llForbiddenSpeak;

    @BindView(R.id.tv_allow_add_friend)
    TextView tvAllowAddFriend;

    @BindView(R.id.switch_allow_add_friend)
    SwitchButton switchAllowAddFriend;
    @BindView(R.id.ll_allow_add_friend)
    LinearLayout llAllowAddFriend;

    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.ll_manager)
    LinearLayout llManager;
    @BindView(R.id.rc_manager)
    RecyclerView rcManager;

    @BindView(R.id.civ_group_transfer)
    CommonItemNoHeightView civGroupTransfer;

    private HorListViewAdapter adapter;

    private MucRoom mucRoom;
    private Friend mucFriend;
    private String mRoomId;
    /**
     * Local copy of the room's mute state; a click flips it before the request is sent.
     */
    private boolean roomSlient;

    private String allowAddFriend;
    /**
     * 1 when join verification is on, 0 otherwise; it is sent to the server as a string.
     */
    private int isNeedVerify;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_manage;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        notifyRefreshActionBar();
        // initBundle must come before initView, since initView looks up the local friend record by
        // mRoomId.
        initBundle();
        initView();
        initData();
    }

    private void initView() {
        memberList = new ArrayList<>();
        // These lookups refetch views already bound by field; rcManager and tvManage are not
        // refetched and rely on the binding.
        tvVertify = findViewById(R.id.tv_vertify);
        switchVertify = findViewById(R.id.switch_vertify);
        llVertify = findViewById(R.id.ll_vertify);
        civGroupVertify = findViewById(R.id.civ_group_vertify);

        tvForbiddenSpeak = findViewById(R.id.tv_forbidden_speak);
        switchForbiddenSpeak = findViewById(R.id.switch_forbidden_speak);
        llForbiddenSpeak = findViewById(R.id.ll_forbidden_speak);

        tvAllowAddFriend = findViewById(R.id.tv_allow_add_friend);
        switchAllowAddFriend = findViewById(R.id.switch_allow_add_friend);
        llAllowAddFriend = findViewById(R.id.ll_allow_add_friend);

        llManager = findViewById(R.id.ll_manager);
        civGroupTransfer = findViewById(R.id.civ_group_transfer);

        // Every part of each row reports here, but onClick has cases only for the switch, civ and
        // ll_manager ids, so taps on the text and row layouts fall to default and do nothing.
        tvVertify.setOnClickListener(this);
        switchVertify.setOnClickListener(this);
        llVertify.setOnClickListener(this);
        civGroupVertify.setOnClickListener(this);

        tvForbiddenSpeak.setOnClickListener(this);
        switchForbiddenSpeak.setOnClickListener(this);
        llForbiddenSpeak.setOnClickListener(this);

        tvAllowAddFriend.setOnClickListener(this);
        switchAllowAddFriend.setOnClickListener(this);
        llAllowAddFriend.setOnClickListener(this);

        civGroupTransfer.setOnClickListener(this);

        //管理员
        llManager.setOnClickListener(this);
        adapter = new HorListViewAdapter();
        rcManager.setLayoutManager(new LinearLayoutManager(getCurrentContext(), LinearLayoutManager.HORIZONTAL, false));
        rcManager.setAdapter(adapter);
        adapter.setType(1);

        // The initial switch state comes from the local Friend record for the current user and
        // room, not from the server. A value of "1" checks it; anything else, null included,
        // leaves it unchecked.
        mucFriend = FriendDao.getInstance().getFriend(getCurrentUserId(), mRoomId);
        allowAddFriend = mucFriend.getAllowAddFriend();
        if ("1".equals(allowAddFriend)) {
            switchAllowAddFriend.setChecked(true);
        } else {
            switchAllowAddFriend.setChecked(false);
        }

        // A finished touch on the list acts like a tap on the manager row. Returning false still
        // lets the list scroll and deliver its own item clicks.
        rcManager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    llManager.performClick();
                }
                return false;
            }
        });

        adapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("mucRoom", mucRoom);
                newIntent(GarlaFenTrancode.t_code_room_set_manager_new, bundle);
            }
        });

    }

    private void initBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mRoomId = arguments.getString("userId");
            mucRoom = (MucRoom) arguments.getSerializable("MucRoom");
        }
        // With no arguments or an empty room id, the fragment logs, shows a debug toast and goes
        // back.
        if (arguments == null || TextUtils.isEmpty(mRoomId)) {
            forgetBundleLog();
            showDebugToast("你忘记传必要的数据了-TGroupInfoFragment");
            goBack();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment becomes visible again, so changes made on screens opened from
        // here are shown.
        if (!hidden) {

            initData();
        }
    }

    @Override
    public void initData() {
        super.initData();

        // Uses the MucRoom from the arguments so the owner-only rows have the right visibility
        // before the reply arrives. Role 2 hides them, role 1 shows them, and any other role
        // leaves them as they are.
        if (mucRoom.getMember().getRole() == 2) {
            civGroupTransfer.setVisibility(View.GONE);
            llManager.setVisibility(View.GONE);
        } else if (mucRoom.getMember().getRole() == 1) {
            civGroupTransfer.setVisibility(View.VISIBLE);
            llManager.setVisibility(View.VISIBLE);
        }

        // Cleared before the request so repeated loads do not pile up managers; it is refilled in
        // the callback.
        memberList.clear();

        ChatInternetHelper.getRoomInfo(getCurrentContext(), mRoomId, true, new RequestResult<MucRoom>() {
            @Override
            public void onSuccess(MucRoom mucRoomI) {
                // A null bound view means the view has been torn down, so the reply is dropped.
                if (switchAllowAddFriend == null) return;

                mucRoom = mucRoomI;
                if (mucRoom.getMember().getRole() == 2) {
                    civGroupTransfer.setVisibility(View.GONE);
                    llManager.setVisibility(View.GONE);
                } else if (mucRoom.getMember().getRole() == 1) {
                    civGroupTransfer.setVisibility(View.VISIBLE);
                    llManager.setVisibility(View.VISIBLE);
                }
                List<MucRoom.Invites> invites = mucRoom.getInvites();
                // A red dot shows while the room has pending invites; the image is sized to 10 dp
                // on each side before the dot is set.
                if (invites == null || invites.size() <= 0) {
                    civGroupVertify.setRightImg(null);
                } else {
                    ImageView imgRight = civGroupVertify.getImgRight();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgRight.getLayoutParams();
                    layoutParams.width = ScreenUtil.dp2px(getCurrentActivity(), 10);
                    layoutParams.height = ScreenUtil.dp2px(getCurrentActivity(), 10);
                    imgRight.setLayoutParams(layoutParams);
                    civGroupVertify.setRightImg(getCurrentContext().getDrawable(R.drawable.red_dot_bg));
                }

                //判断是否开启了群验证
                isNeedVerify = mucRoom.getIsNeedVerify();
                if (isNeedVerify == 1) {
                    switchVertify.setChecked(true);
                } else {
                    switchVertify.setChecked(false);
                }

                //判断是否开启了禁言
                roomSlient = mucRoom.isSlientFlag();
                switchForbiddenSpeak.setChecked(roomSlient);

                // Members with role 2 are collected as managers.
                for (int i = 0; i < mucRoom.getMembers().size(); i++) {
                    if (mucRoom.getMembers().get(i).getRole() == 2) {//管理
                        memberList.add(mucRoom.getMembers().get(i));
                    }
                }

                // The placeholder hint is shown only when there are no managers, so the avatars
                // are not drawn over text.
                if (memberList.size() > 0) {
                    tvManage.setText("");
                } else {
                    tvManage.setText(InternationalizationHelper.getString("A02_02_L105"));
                }


                // The add placeholder appears only below three managers. With 2 managers the list
                // holds 3 entries, the last being the placeholder; with 3 managers it holds just
                // 3. The placeholder's avatar URL holds a drawable resource id written as a
                // string.
                if (memberList.size() < 3) {
                    MucRoomMember member = new MucRoomMember();
                    member.setAvatarUrl(String.valueOf(R.mipmap.icon_manager_add));
                    memberList.add(member);
                }
                adapter.setSelectedList(memberList);
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A02_05_L150"));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.civ_group_transfer://转让群
                Bundle bundle = new Bundle();
                // The room id comes from mucRoom, which the last successful load replaces.
                bundle.putString("roomId", mucRoom.getId());
                newIntent(GarlaFenTrancode.t_code_transfer_group, bundle);
                break;
            case R.id.civ_group_vertify://群验证
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("mucroom", mucRoom);
                bundle1.putString("roomId", mucRoom.getId());
                newIntent(GarlaFenTrancode.t_code_room_group_vertify, bundle1);
                break;
            case R.id.switch_allow_add_friend:
                viewSwitchAllowAddFriend();


                break;
            case R.id.ll_manager:
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("mucRoom", mucRoom);
                newIntent(GarlaFenTrancode.t_code_room_set_manager_new, bundle2);
                break;
            case R.id.switch_vertify:
                // By the time the click arrives the switch has already toggled, so isChecked gives
                // the new state. The update is sent without a callback, so the switch is not set
                // back on failure.
                if (switchVertify.isChecked()) {
                    isNeedVerify = 1;
                } else {
                    isNeedVerify = 0;
                }

                ChatInternetHelper.updateRoomIsVerify(getContext(), mRoomId, String.valueOf(isNeedVerify));
                break;
            case R.id.switch_forbidden_speak:
                // Flips the local flag first and sends it as 1 or 0; on success the switch is set
                // to match the flag.
                roomSlient = !roomSlient;
                ChatInternetHelper.roomSlient(getCurrentActivity(), mucRoom.getId(), roomSlient ? 1 : 0, 0, new RequestResult() {
                    @Override
                    public void onSuccess(Object o) {

                        switchForbiddenSpeak.setChecked(roomSlient);
                    }

                    @Override
                    public void onError(String message) {
                        // revert the flag so it matches the switch again
                        roomSlient = !roomSlient;
                        switchForbiddenSpeak.setChecked(roomSlient);
                    }
                });
                break;
            default:
                break;
        }
    }

    //转让群主成功返回
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(TransferEvent event) {
        // Closes this screen once an ownership transfer is reported, since the current user is no
        // longer owner.
        goBack();
    }

    private void viewSwitchAllowAddFriend() {
        // The switch has already toggled, so its checked state is the value to send: checked sends
        // 1, unchecked sends 0.
        if (switchAllowAddFriend.isChecked()) {
            updateRoomAboutAllowAddFriend(1);
        } else {
            updateRoomAboutAllowAddFriend(0);
        }
    }

    private void updateRoomAboutAllowAddFriend(int i) {
        ChatInternetHelper.updateRoomAboutAllowAddFriend(getCurrentActivity(), i, mRoomId, new RequestResult() {
            @Override
            public void onSuccess(Object o) {
                // Only the in-memory room is updated; the local Friend record read in initView is
                // left as it was.
                mucRoom.setAllowAddFriend(i);
            }

            @Override
            public void onError(String message) {
                // Inverts the switch back to its state before the click.
                switchAllowAddFriend.setChecked(!switchAllowAddFriend.isChecked());
            }
        });
    }

}
