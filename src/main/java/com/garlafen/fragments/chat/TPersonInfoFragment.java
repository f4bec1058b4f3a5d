/*
 * Shows one user's profile page and changes the viewer's settings for that user. Arguments packed
 * by start are read in initBundle, then initView starts two server loads: the profile through
 * ApiHelper.loadPersonInfo and the user's posts through ChatInternetHelper.memoriesUser. It also
 * reads local FriendDao rows to set the pin switch and the account-id row. Each profile response
 * sets one of three layouts (viewing yourself, a non-friend, or a friend) and stores the User that
 * the click handlers read later. Clicks either open other pages by transaction code or send a
 * setting to the server and update the local rows.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.AttentionUser;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.circle.PublicMessage;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.fragment.TimeMultiImagePreviewFragment;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.dialog.SingleBottomDialog;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.SwitchButton;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.event.ClearChatContentEvent;
import com.garlafen.fragments.TReportFragment;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.chat.adapter.ImageAdapter;
import com.garlafen.fragments.time.TDiscoverFragment2;
import com.garlafen.utils.CallHelper;
import com.garlafen.utils.LogUtils;
import com.garlafen.view.ninegrid.TNineGridImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import utils.HorizontalItemDecoration;

/**
 * Layout comes from inflateLayoutId, and all setup runs from onViewCreated; onCreateView is left
 * empty.
 */
public class TPersonInfoFragment extends EasyFragment {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_accid)
    TextView tvAccid;
    @BindView(R.id.img_gender)
    ImageView imgGender;
    @BindView(R.id.tv_local_position)
    TextView tvLocalPosition;
    @BindView(R.id.tv_remark_title)
    TextView tvRemarkTitle;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.tv_grouping_title)
    TextView tvGroupingTitle;
    @BindView(R.id.tv_grouping)
    TextView tvGrouping;
    @BindView(R.id.civ_delete_chat_content)
    CommonItemNoHeightView civDeleteChatContent;
    @BindView(R.id.ll_grouping)
    LinearLayout llGrouping;
    @BindView(R.id.ll_delete_chat_content)
    LinearLayout llDeleteChatContent;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    @BindView(R.id.ll_stranger)
    LinearLayout llStranger;
    @BindView(R.id.ll_person_info)
    LinearLayout llPersonInfo;
    @BindView(R.id.ll_inway_title)
    LinearLayout llInwayTitle;
    @BindView(R.id.tv_stranger)
    TextView tvStranger;
    @BindView(R.id.tv_in_way)
    TextView tvInWay;
    @BindView(R.id.tv_inway_title)
    TextView tvInwayTitle;
    @BindView(R.id.tv_send_message)
    TextView tvSendMessage;
    @BindView(R.id.ll_send_message)
    LinearLayout llSendMessage;
    @BindView(R.id.tv_to_video)
    TextView tvToVideo;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.rc_time)
    RecyclerView rcTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.civ_time_authority)
    CommonItemNoHeightView civTimeAuthority;
    @BindView(R.id.ll_time_authority)
    LinearLayout llTimeAuthority;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.switch_top)
    SwitchButton switchTop;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.civ_more)
    CommonItemNoHeightView civMore;


    /**
     * Id of the profile owner. It is the key for every server call and FriendDao lookup, and
     * comparing it with getCurrentUserId selects the self layout.
     */
    private String mUserId;
    @BindView(R.id.ll_no_push)
    LinearLayout llNoPush;
    @BindView(R.id.tv_no_push)
    TextView tvNoPush;
    @BindView(R.id.switch_no_push)
    SwitchButton switchNoPush;
    private ApiHelper apiHelper;
    /**
     * Null until the friend branch of getUserInfo runs.
     */
    private String offlineNoPushMsg;
    /**
     * Last User returned by loadPersonInfo, replaced on each successful refresh. It is null until
     * the first response, and several click cases read it.
     */
    private User user;

    /**
     * For type 2, used as the friend id when FriendDao looks up the room's own row. The short
     * start overload passes an empty string.
     */
    private String roomId;
    private String userName;
    /**
     * Entry-point code from the caller. 2 takes the room and member path in initType, and 2, 3 and
     * 6 are each checked against a different add-friend privacy setting in getUserInfo.
     */
    private int type;
    private MucRoomMember mucRoomMember;
    /**
     * For type 2 this is the room's Friend row, not the user's. That is why the no-push and pin
     * handlers fetch the user's own row again when type is 2.
     */
    private Friend friend;
    private SingleBottomDialog singleBottomDialog;
    /**
     * Pin state, where 0 means not pinned. After a successful toggle it is set to 1, not a real
     * time, so only zero versus non-zero matters here.
     */
    private long topTime;
    @BindView(R.id.civ_get_chat_content)
    CommonItemNoHeightView civGetChatContent;
    @BindView(R.id.img_head)
    TNineGridImageView imgHead;
    /**
     * One list reused across responses. It is cleared on every memories response and then handed
     * to imagesAdapter.
     */
    private List<String> circleUrlList;
    private ImageAdapter imagesAdapter;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_personinfo;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initBundle must run first, because initView and initType read mUserId, roomId and type,
        // and notifyRefreshActionBar reads userName.
        initBundle();
        initView();
        notifyRefreshActionBar();

    }

    /**
     * Overload for callers outside a group: it passes an empty roomId and a null MucRoomMember.
     */
    public static void start(EasyFragment easyFragment, String userID, int type, String nickName) {
        start(easyFragment, userID, type, "", nickName, null);
    }

    /**
     * The bundle keys here must match the ones initBundle reads. The page opens through newIntent
     * with the basic-info transaction code, not through a direct fragment transaction.
     */
    public static void start(EasyFragment easyFragment, String userID, int type, String roomId,
                             String nickName, MucRoomMember mucRoomMember) {
        Bundle mArguments = new Bundle();
        mArguments.putString("userId", userID);
        mArguments.putString("roomId", roomId);
        mArguments.putString("nickName", nickName);
        mArguments.putInt("type", type);
        mArguments.putSerializable("MucRoomMember", mucRoomMember);
        easyFragment.newIntent(GarlaFenTrancode.t_code_basic_info, mArguments);
    }

    private void initBundle() {
        final Bundle savedInstanceState = getArguments();
        mUserId = savedInstanceState.getString("userId");
        roomId = savedInstanceState.getString("roomId");
        // The member is read back with getSerializable and may be null; initType checks for null
        // before use.
        mucRoomMember = (MucRoomMember) savedInstanceState.getSerializable("MucRoomMember");
        userName = savedInstanceState.getString("nickName");
        type = savedInstanceState.getInt("type");
        // An empty user id cannot drive any lookup, so the page logs it, shows a debug toast and
        // asks to go back.
        if (TextUtils.isEmpty(mUserId)) {
            forgetBundleLog();
            showDebugToast("你忘记传必要的数据了-TPersonInfoFragment");
            goBack();

        }

    }

    private void initView() {
        // apiHelper is created here because the no-push handler uses it. circleUrlList is created
        // before getUserMemories so that its callback has a list to clear.
        apiHelper = new ApiHelper(getCurrentActivity());
        circleUrlList = new ArrayList<>();
        getUserInfo();
        getUserMemories();
        initRecyclerView();
        initBgDiaLog();
        initType();

    }

    private void initRecyclerView() {
        // Five-column grid of post thumbnails with a spacing decoration of 5.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getCurrentContext(), 5);
        rcTime.setLayoutManager(gridLayoutManager);
        rcTime.addItemDecoration(new HorizontalItemDecoration(5, getCurrentContext()));
        imagesAdapter = new ImageAdapter(getCurrentContext());
        rcTime.setAdapter(imagesAdapter);

        // On finger-up, a touch on the grid is passed to llTime's click. Returning false keeps the
        // RecyclerView's own touch and scroll handling.
        rcTime.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    llTime.performClick();
                }
                return false;
            }
        });
    }

    private void initType() {
        // Group-member path. The account-id row shows when the room's allowAddFriend is "1" or its
        // role is "1" or "2", and is hidden otherwise. If the room row is missing, visibility is
        // left unchanged.
        if (type == 2) {
            friend = FriendDao.getInstance().getFriend(getCurrentUserId(), roomId);
            if (friend != null) {
                if ("1".equals(friend.getAllowAddFriend())) {
                    tvAccid.setVisibility(View.VISIBLE);
                } else if ("1".equals(friend.getRole()) || "2".equals(friend.getRole())) {
                    tvAccid.setVisibility(View.VISIBLE);
                } else {
                    tvAccid.setVisibility(View.GONE);
                }
            }
            // Pin state comes from the member's own row, because friend holds the room row on this
            // path.
            Friend userFriend = FriendDao.getInstance().getFriend(getCurrentUserId(), mUserId);
            if (userFriend != null) {
                topTime = userFriend.getTopTime();
                switchTop.setChecked(topTime != 0);
            }

            if (mucRoomMember != null) {

                // Only sourceType 2 fills the join-method text, formatting the recommender's name
                // into the localized template.
                if (mucRoomMember.getSourceType() != 1 && mucRoomMember.getSourceType() == 2) {
                    tvInWay.setText(String.format(InternationalizationHelper.getString("A02_05_L147"), mucRoomMember.getRecomandUserName()));
                }
            }
        } else {
            // Direct path: friend is the user's own row, and the account-id row is always shown.
            // For example, topTime 0 leaves the pin switch off, and any other value turns it on.
            friend = FriendDao.getInstance().getFriend(getCurrentUserId(), mUserId);
            tvAccid.setVisibility(View.VISIBLE);
            if (friend != null) {
                topTime = friend.getTopTime();
                if (topTime == 0) {
                    switchTop.setChecked(false);
                } else {
                    switchTop.setChecked(true);
                }
            }
        }

    }

    /**
     * Bottom sheet with a single option; position 0 clears the local chat with this user.
     */
    private void initBgDiaLog() {
        ArrayList<String> singleListData = new ArrayList<>();
        singleListData.add(InternationalizationHelper.getString("A02_02_L95"));
        singleBottomDialog = new SingleBottomDialog(singleListData, getCurrentContext());
        singleBottomDialog.setSingleConfirmDialogInter(new SingleBottomDialog.SingleBottomDialogListener() {
            @Override
            public void click(String text, int position) {
                switch (position) {
                    case 0:
                        // Clearing happens only when a last message exists. It drops the message
                        // table, blanks the stored last message, sets the cleared flag and posts
                        // ClearChatContentEvent for EventBus subscribers. The confirmation toast
                        // shows in every case.
                        String lastContent = FriendDao.getInstance().getLastContent(getCurrentUserId(), mUserId);
                        if (!TextUtils.isEmpty(lastContent)) {
                            ChatMessageDao.getInstance().deleteMessageTable(getCurrentUserId(), mUserId);
                            FriendDao.getInstance().updateLastChatMessage(getCurrentUserId(),
                                    mUserId, "");
                            FriendDao.getInstance().updateIsClearContentFriend(mUserId,1);
                            EventBus.getDefault().post(new ClearChatContentEvent(mUserId));
                        }
                        showToast(InternationalizationHelper.getString("A02_01_L159"));
                        break;
                }
            }

            @Override
            public void cancel() {

            }
        });

    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        // Until the profile loads, the title uses the nickName argument, or "" when none was
        // passed.
        initTitleBarLImgTitleRText(userName == null ? "" : userName);


    }

    /**
     * 隐藏状态改变时调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        LogUtils.log().i("lifecycle+++TPersoninfo+onHiddenChanged" + hidden);
        // Both profile and posts are loaded again each time the fragment is shown again, so data
        // changed while it was hidden is re-read.
        if (!hidden) {
            getUserInfo();
            getUserMemories();
        }
    }

    private void getUserMemories() {
        // onSuccess flattens the original URLs of all images, in order. For example, posts with 3,
        // 0 and 2 images give 5 URLs. Posts with a null body or no images add nothing, and an
        // empty result clears the grid. onError leaves the previous grid.
        ChatInternetHelper.memoriesUser(getCurrentContext(), mUserId, new RequestResult<List<PublicMessage>>() {
            @Override
            public void onSuccess(List<PublicMessage> tYTimeEntityList) {
                circleUrlList.clear();
                if (tYTimeEntityList.size() > 0) {
                    for (PublicMessage msg : tYTimeEntityList) {
                        if (msg.getBody() != null) {
                            if (msg.getBody().getImages() != null && msg.getBody().getImages().size() > 0) {
                                List<PublicMessage.Resource> images = msg.getBody().getImages();
                                for (PublicMessage.Resource resource : images) {
                                    circleUrlList.add(resource.getOriginalUrl());
                                }

                            }
                        }
                    }
                }
                imagesAdapter.setStringList(circleUrlList);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    @OnClick({R.id.ll_send_message, R.id.ll_video, R.id.ll_time, R.id.rc_time, R.id.switch_top,
            R.id.civ_time_authority, R.id.ll_grouping, R.id.civ_get_chat_content,
            R.id.civ_delete_chat_content, R.id.ll_remark, R.id.tv_accid, R.id.switch_no_push,
            R.id.tv_report, R.id.civ_more, R.id.img_head, R.id.tv_stranger})
    public void onViewClicked(View view) {
        // One fresh argument bundle per click. Cases that read user can see null if no profile
        // response has arrived yet.
        Bundle mArguments = new Bundle();
        switch (view.getId()) {
            //群成员陌生人添加好友
            case R.id.tv_stranger:
                // The add-friend page gets the cached User and the entry type along with the id.
                mArguments.putString("userId", mUserId);
                mArguments.putSerializable("user", user);
                mArguments.putInt("type", type);
                newIntent(GarlaFenTrancode.t_code_add_friend, mArguments);
                break;
            case R.id.img_head:
                // The preview opens only when an avatar URL is known.
                if (user != null && user.getAvatarUrl() != null) {
                    TimeMultiImagePreviewFragment.start(this, user.getAvatarUrl());
                }
                break;
            case R.id.civ_more:
                mArguments.putString("userId", mUserId);
                mArguments.putSerializable("user", user);
                newIntent(GarlaFenTrancode.t_code_personinfo_more, mArguments);
                break;
            case R.id.tv_report:
                // The report page is opened with the single-chat source tag and this user's id.
                TReportFragment.start(this, "singlechat", mUserId);
                break;
            case R.id.switch_no_push:
                // offlineNoPushMsg holds "0" or "1" and is only set in the friend branch of
                // getUserInfo. The new value is written to the local Friend row before the server
                // call, and is rolled back on error.
                final String previousNoPushMsg = offlineNoPushMsg;
                if (offlineNoPushMsg.equals("0")) {
                    offlineNoPushMsg = "1";
                } else {
                    offlineNoPushMsg = "0";
                }
                // Same row choice as initType: on the group path the user's own row is fetched,
                // since friend holds the room.
                final Friend pushFriend = type == 2 ? FriendDao.getInstance().getFriend(getCurrentUserId(), mUserId) : friend;
                if (offlineNoPushMsg.equals("1")) {
                    pushFriend.setOfflineNoPushMsg(1);
                    switchNoPush.setChecked(true);

                } else {
                    pushFriend.setOfflineNoPushMsg(0);
                    switchNoPush.setChecked(false);
                }
                // Written locally before the request, so the switch and the stored row agree at
                // once; onError restores both.
                FriendDao.getInstance().createOrUpdateFriend(pushFriend);
                apiHelper.putFriendNopullMsg(getCurrentUserId(), mUserId, offlineNoPushMsg, new RequestResult() {
                    @Override
                    public void onSuccess(Object tYTimeEntityList) {

                    }

                    @Override
                    public void onError(String msg) {
                        offlineNoPushMsg = previousNoPushMsg;
                        pushFriend.setOfflineNoPushMsg(previousNoPushMsg.equals("1") ? 1 : 0);
                        FriendDao.getInstance().createOrUpdateFriend(pushFriend);
                        switchNoPush.setChecked(previousNoPushMsg.equals("1"));
                    }
                });
                break;
            case R.id.tv_accid:
                // Copies the bare account id, without the label prefix shown in tvAccid.
                if (user != null && user.getAccid() != null) {
                    SystemUtil.copyText(getContext(), user.getAccid());

                }
                break;
            case R.id.ll_remark:
                // showRemarkDialog returns at once when getFriends is null, that is, for a
                // non-friend.
                showRemarkDialog(user.getFriends());
                break;
            case R.id.civ_delete_chat_content:
                // The clear action itself is handled in the listener set up in initBgDiaLog.
                singleBottomDialog.show(getFragmentManager(), "civ_delete_chat_content");
                break;
            case R.id.rc_time:
            case R.id.ll_time:

                if (user != null) {
                    // The posts page title uses the friend show name when a friends record exists,
                    // otherwise the nickname.
                    TDiscoverFragment2.start(this, mUserId, user.getFriends() == null ? user.getNickName() : user.getFriends().getShowName(), user.getAvatarUrl());
                }
                break;
            case R.id.civ_get_chat_content:
                Bundle bundle = new Bundle();
                bundle.putString("friendId", mUserId);
                // Chat-history search uses its own bundle under the key friendId.
                newIntent(GarlaFenTrancode.t_code_room_info_chat_record, bundle);
                break;
            case R.id.civ_time_authority:
                mArguments.putString("userId", mUserId);
                mArguments.putSerializable("user", user);
                newIntent(GarlaFenTrancode.t_code_time_authority, mArguments);
                break;
            case R.id.ll_video:
                CallHelper.getInstance().clickVideoChat(getCurrentActivity(), mUserId);
                break;
            case R.id.ll_send_message:
                mArguments.putString("friend_user_id", mUserId);
                newIntent(GarlaFenTrancode.t_code_single_chat, mArguments);
                break;
            case R.id.switch_top:
                // The request asks to pin when topTime is 0. The local state flips only on
                // success, for example 0 becomes 1 with the switch checked. On error the switch is
                // reset to the unchanged topTime, undoing the visual toggle the tap made.
                final Friend topFriend = type == 2 ? FriendDao.getInstance().getFriend(getCurrentUserId(), mUserId) : friend;
                if (topFriend != null) {
                    ChatInternetHelper.friendTop(getCurrentActivity(), topFriend.getRoomFlag(), topFriend.getUserId(), topTime == 0, new RequestResult() {
                        @Override
                        public void onSuccess(Object tYTimeEntityList) {
                            if (topTime == 0) {
                                topTime = 1;
                                switchTop.setChecked(true);
                            } else {
                                topTime = 0;
                                switchTop.setChecked(false);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            switchTop.setChecked(topTime != 0);
                        }
                    });
                }
                break;
            case R.id.ll_grouping:
                mArguments.putString("userId", mUserId);
                // Non-friends get an empty group id; type is fixed at 2 for the group picker.
                mArguments.putString("GoupId", user.getFriends() != null ? user.getFriends().getGroupId() : "");
                mArguments.putInt("type", 2);
                newIntent(GarlaFenTrancode.t_code_select_friend_group, mArguments);
                break;
            default:
        }
    }

    private void getUserInfo() {

        ApiHelper.loadPersonInfo(getCurrentActivity(), mUserId, new RequestResult<User>() {
            @Override
            public void onSuccess(User userInfo) {

                // If binding is gone, a late response returns before touching views or replacing
                // user.
                if (tvName == null) {
                    return;
                }
                user = userInfo;
                // setting may be null; the non-friend branch checks for that before use.
                User.SettingBean setting = JSON.parseObject(userInfo.getSettings(), User.SettingBean.class);
                AvatarHelper.getInstance().displaySingleAvatarUrl(userInfo.getUserId(), userInfo.getAvatarUrl(), imgHead);
                tvName.setText(userInfo.getNickName());
                initTitleBarLImgTitleRText(userName == null ? userInfo.getNickName() : userName);
                // Sex 0 shows the female icon, 1 the male icon and -1 hides the icon; any other
                // value leaves the icon as it is.
                if (userInfo.getSex() == 0) {
                    imgGender.setImageDrawable(getResources().getDrawable(R.drawable.sex_female));
                } else if (userInfo.getSex() == -1) {
                    imgGender.setVisibility(View.GONE);
                } else if (userInfo.getSex() == 1) {
                    imgGender.setImageDrawable(getResources().getDrawable(R.drawable.sex_male));
                }
                tvAccid.setText(InternationalizationHelper.getString("A04_01_L011") + userInfo.getAccid());
                tvLocalPosition.setText(InternationalizationHelper.getString("A02_01_L072") + ":");


                // Three layouts: the viewer's own profile; a non-friend (no friends record, or
                // status 0 or 1); and a friend (any other status).
                if (getCurrentUserId().equals(mUserId)) {
                    llFriend.setVisibility(View.GONE);
                    llTimeAuthority.setVisibility(View.GONE);
                    llRemark.setVisibility(View.GONE);
                    llGrouping.setVisibility(View.GONE);
                    llDeleteChatContent.setVisibility(View.GONE);
                    llStranger.setVisibility(View.GONE);
                    llMessage.setVisibility(View.VISIBLE);
                    //查看的是自己
                    findViewById(R.id.ll_video).setVisibility(View.GONE);
                    findViewById(R.id.line_ll_video_temp).setVisibility(View.GONE);
                    civMore.setVisibility(View.GONE);
                } else if (userInfo.getFriends() == null || userInfo.getFriends().getStatus() == 0 || userInfo.getFriends().getStatus() == 1) {
                    // On the group path the add entry is always visible. It keeps its text and
                    // click when the room allows adding or the role is "1" or "2"; otherwise it
                    // gets the localized text and is made non-clickable.
                    if (type == 2) {
                        String allowAddFriend = friend != null ? friend.getAllowAddFriend() : null;
                        llInwayTitle.setVisibility(View.GONE);
                        if ("1".equals(allowAddFriend)) {
                            llStranger.setVisibility(View.VISIBLE);
                        } else if (friend != null && ("1".equals(friend.getRole()) || "2".equals(friend.getRole()))) {
                            llStranger.setVisibility(View.VISIBLE);
                        } else {
                            llStranger.setVisibility(View.VISIBLE);
                            tvStranger.setText(InternationalizationHelper.getString("A04_01_L66"));
                            tvStranger.setClickable(false);
                        }
                    } else {
                        llInwayTitle.setVisibility(View.GONE);
                        llStranger.setVisibility(View.VISIBLE);
                    }
                    llFriend.setVisibility(View.GONE);
                    llTimeAuthority.setVisibility(View.GONE);
                    llRemark.setVisibility(View.GONE);
                    llGrouping.setVisibility(View.GONE);
                    llDeleteChatContent.setVisibility(View.GONE);
                    llMessage.setVisibility(View.GONE);
                    civMore.setVisibility(View.GONE);
                    //按隐私设置显示动态
                    if (setting != null) {
                        showCircle(setting);
                        //关闭二维码添加入口
                        if ("0".equals(setting.getQRCodeStatus()) && type == 3) {
                            llStranger.setVisibility(View.GONE);
                        }
                        //关闭群组添加入口
                        if ("0".equals(setting.getGroupChatAddStatus()) && type == 2) {
                            llStranger.setVisibility(View.GONE);
                        }
                        //关闭名片添加入口
                        if ("0".equals(setting.getBusinessCardStatus()) && type == 6) {
                            llStranger.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Friend layout. The grouping text is filled but its row stays hidden. The
                    // no-push value is turned into a string, for example 1 becomes "1" and the
                    // switch is checked; the switch handler reads it later.
                    llMessage.setVisibility(View.VISIBLE);
                    tvRemark.setText(userInfo.getFriends().getRemarkName());
                    tvGrouping.setText(userInfo.getFriends().getGroupName());
                    llRemark.setVisibility(View.VISIBLE);
                    llTimeAuthority.setVisibility(View.VISIBLE);
                    llGrouping.setVisibility(View.GONE);
                    llFriend.setVisibility(View.VISIBLE);
                    tvAccid.setVisibility(View.VISIBLE);
                    civMore.setVisibility(View.VISIBLE);
                    llStranger.setVisibility(View.GONE);
                    llFriend.setVisibility(View.VISIBLE);
                    llDeleteChatContent.setVisibility(View.VISIBLE);
                    offlineNoPushMsg = "" + userInfo.getFriends().getOfflineNoPushMsg();
                    if (offlineNoPushMsg.equals("1")) {
                        switchNoPush.setChecked(true);
                    } else {
                        switchNoPush.setChecked(false);
                    }
                    // For friends the posts grid and row are enabled whatever the
                    // stranger-visibility setting says.
                    rcTime.setVisibility(View.VISIBLE);
                    llTime.setClickable(true);
                }
            }

            @Override
            public void onError(String msg) {
                // Only an error toast; views keep whatever the last successful response set.
                ToastUtil.showErrorNet(getCurrentContext());

            }
        });
    }

    /**
     * 根据是否允许陌生人查看动态显示或隐藏动态图片
     */
    private void showCircle(User.SettingBean setting) {
        if (setting == null) {
            return;
        }
        // Only "0" hides the grid and makes the posts row unclickable. Any other value, null
        // included, shows them, because "0".equals(null) is false.
        if ("0".equals(setting.getAllowStrangersToViewStatus())) {
            rcTime.setVisibility(View.GONE);
            llTime.setClickable(false);
        } else {
            rcTime.setVisibility(View.VISIBLE);
            llTime.setClickable(true);
        }
    }

    private void showRemarkDialog(final AttentionUser attentionUser) {
        if (attentionUser == null) {
            return;
        }

        // The edit dialog is prefilled with the current show name.
        DialogHelper.showEditInputDialog(getCurrentActivity(),
                InternationalizationHelper.getString("A02_01_L043"),
                attentionUser.getShowName(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener's view is cast to EditText, so the dialog helper must pass
                        // the input field here.
                        EditText et = (EditText) v;
                        // The input is trimmed, so blank input becomes "" and clears the remark.
                        String input = et.getText().toString().trim();
                        if (TextUtils.isEmpty(input)) {
                            input = "";
                        }

                        // An unchanged remark sends no request.
                        if (input.equals(attentionUser.getRemarkName())) {
                            return;
                        }
                        // Limit of 16 characters after trimming: 16 passes, and 17 shows the
                        // localized toast and stops.
                        if (input.length() > 16) {
                            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A04_01_L52"));
                            return;
                        }

                        final String finalInput = input;
                        ChatInternetHelper.remarkFriend(getActivity(), mUserId, input, new RequestResult() {
                            @Override
                            public void onSuccess(Object tYTimeEntityList) {
                                // On success the cached User's remark and the label are updated
                                // directly, without reloading the profile. Errors leave both
                                // unchanged.
                                user.getFriends().setRemarkName(finalInput);
                                tvRemark.setText(finalInput);
                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });
                    }
                }
        );

    }
}
