/*
 * Shows one user's profile and the friend actions for it. onCreate reads the target id, binds the
 * views, then either shows the logged-in user from the application or fetches the other user from
 * the server; updateUI then fills the rows and picks the action button and menu from the returned
 * friend relation. Add, blacklist, unblacklist and delete first call an HTTP endpoint, then mostly
 * send a new-friend message through the bound CoreService and keep its packet id in a field.
 * helloEventBus matches delivery events against those ids to update the local DAOs, notify
 * listeners and reload. onDestroy undoes the EventBus, listener and service registrations made in
 * onCreate.
 */
package com.zenbevel.ichat.ui.circle;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.MessageEventsendMsgfail;
import com.zenbevel.ichat.bean.AddAttentionResult;
import com.zenbevel.ichat.bean.Area;
import com.zenbevel.ichat.bean.AttentionUser;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.MessageEventVoicemeetresult;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.broadcast.CardcastUiUpdateUtil;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.NewFriendDao;
import com.zenbevel.ichat.event.CommunicationMsg;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.FriendHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.MainActivity;
import com.zenbevel.ichat.ui.QRcodeActivity;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.me.BusinessCardDetailActivity;
import com.zenbevel.ichat.ui.message.ChatActivity;
import com.zenbevel.ichat.ui.message.InstantMessageActivity;
import com.zenbevel.ichat.ui.tool.SingleImagePreviewActivity;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.BasicInfoWindow;
import com.zenbevel.ichat.view.DataLoadView;
import com.zenbevel.ichat.view.SwitchButton;
import com.zenbevel.ichat.xmpp.CoreService;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.listener.NewFriendListener;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

/**
 * 基本信息界面
 * 
 */
public class BasicInfoActivity extends BaseActivity implements NewFriendListener
{
    /**
     * Id of the profile being shown. It comes from the "userId" intent extra, or the login user id
     * when that extra is empty. It is sent as userId to USER_GET_URL and passed to the card
     * detail, the avatar preview and the circle page.
     */
    private String mUserId;

    // 联网获取数据失败时显示的界面
    private DataLoadView mDataLoadView;

    // 下一步按钮
    private Button mNextStepBtn;

    // 头像
    private ImageView mAvatarImg;

    // 昵称文本控件和显示昵称
    private TextView mNameTv;

    // 备注控件
    private TextView mRenameTv;

    // 性别控件
    private TextView mSexTv;

    // 生日控件
    private TextView mBirthdayTv;

    // 城市控件
    private TextView mCityTv;

    // 圈子控件
    private TextView mCircleTv;

    /**
     * Row titles. initView fills each one from an InternationalizationHelper key, so the text
     * follows the app language rather than the layout.
     */
    private TextView profilePhotoTv;

    private TextView nickNameTv;

    private TextView sexTv;

    private TextView birthdayTv;

    private TextView cityTv;

    private TextView renameTitleView;

    private ImageView ivRight;

    private TextView signatureText;

    private TextView signatureTv;

    /**
     * Profile data on screen. For the own profile it is the application's login user; otherwise it
     * is replaced by each successful loadOthersInfoFromNet response. The click and event handlers
     * below read its user id and nickname from here.
     */
    private User mUser;

    /**
     * True when the shown id equals the login id. updateUI then hides the send button, the no-push
     * row and the right icon.
     */
    private boolean isMyInfo = false;

    /**
     * Local Friend row for the pair (login user, shown user). It is read again from FriendDao
     * before most uses because the server actions change it, and it is set to null after a delete
     * is acknowledged.
     */
    private Friend mFriend;

    // 登录用户自己的id
    private String mLoginUserId;

    /**
     * Offline no-push switch. Its checked state mirrors getOfflineNoPushMsg() == 1 from the
     * server's friend record.
     */
    private SwitchButton mSButton;

    /**
     * Set only while the switch is flipped back after a failed request, so that this programmatic
     * change does not reach updateNoChatMessage and send a second request.
     */
    private boolean mRevertingSwitch;

    /**
     * Row holding the no-push switch. It is shown only when a friend or blacklist relation exists
     * and is hidden on the own profile.
     */
    private RelativeLayout rlNoMsg;

    /**
     * Row that opens the QR code page for mUser.
     */
    private LinearLayout erweima;

    /**
     * Popup menu created anew on each right-icon click. itemsOnClick dismisses it before acting.
     */
    BasicInfoWindow menuWindow; // 自定义的弹出框类

    /**
     * Rows bound by ButterKnife in onCreate. showPrivateInfo switches them on or off by the
     * privacy level.
     */
    @BindView(R.id.sex_rl)
    LinearLayout sexRl;

    @BindView(R.id.birthday_rl)
    LinearLayout birthdayRl;

    @BindView(R.id.city_rl)
    LinearLayout cityRl;

    @BindView(R.id.look_bussic_cicle_rl)
    LinearLayout lookBussicCicleRl;

    @BindView(R.id.temp_split_line)
    View tempSplitLine;

    @BindView(R.id.my_card_layout)
    LinearLayout myCardLayout;

    @BindView(R.id.my_card_text_view)
    TextView myCardTextView;

    /**
     * Label for the account id row; toyouTv shows mUser.getAccid().
     */
    @BindView(R.id.toyou_no_title)
    TextView toyouNoTitle;

    @BindView(R.id.toyou_tv)
    TextView toyouTv;

    // 隐私等级 0：全保密
    private int openInfo;
    View view;

    /**
     * Opens the business card page for the shown user. "myself" tells that page whether this is
     * the own card.
     */
    @OnClick(R.id.my_card_layout)
    public void onViewClicked() {
        Intent intent = new Intent(BasicInfoActivity.this, BusinessCardDetailActivity.class);
        intent.putExtra("myself",isMyInfo);
        intent.putExtra("carduserid",mUserId);
        startActivity(intent);
    }

    /**
     * 初始化界面
     * 
     */
    private void initView()
    {
        // A cancelable progress dialog is shown before any data arrives. updateUI or the load
        // error callback closes it; cancelling only dismisses the dialog.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        // The action bar is hidden; the layout's own title bar with left icon, centre text and
        // right icon is used instead.
        getSupportActionBar().hide();

        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        TextView tv = (TextView) findViewById(R.id.tv_title_center);
        tv.setTextColor(SkinUtils.getTitleColor());

        tv.setText(InternationalizationHelper.getString("JX_BaseInfo"));
        // The right menu icon starts hidden. updateUI shows it only for friend status 2 or 4.
        // ivRight must already be assigned in onCreate before this runs.
        ivRight.setVisibility(View.GONE);

        mAvatarImg = (ImageView) findViewById(R.id.avatar_img);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        renameTitleView = (TextView) findviewById(R.id.rename_text);
        mRenameTv = (TextView) findViewById(R.id.rename_tv);
        mSexTv = (TextView) findViewById(R.id.sex_tv);
        mBirthdayTv = (TextView) findViewById(R.id.birthday_tv);
        mCityTv = (TextView) findViewById(R.id.city_tv);
        mCircleTv = (TextView) findViewById(R.id.look_bussic_cicle_tv);
        mCircleTv.setText(InternationalizationHelper.getString("CIRCLE_OF_FRIEND"));
        mDataLoadView = (DataLoadView) findViewById(R.id.data_load_view);
        profilePhotoTv = (TextView) findviewById(R.id.profilephoto_text);
        nickNameTv = (TextView) findViewById(R.id.name_text);
        sexTv = (TextView) findViewById(R.id.sex_text);
        birthdayTv = (TextView) findViewById(R.id.birthday_text);
        cityTv = (TextView) findViewById(R.id.city_text);
        mSButton = (SwitchButton) findViewById(R.id.mSbEncrypt);
        rlNoMsg = (RelativeLayout) findViewById(R.id.no_pul);
        erweima = (LinearLayout) findViewById(R.id.erweima);
        signatureText = (TextView) findviewById(R.id.signature_text);
        signatureTv = (TextView) findviewById(R.id.signature_tv);

        renameTitleView.setText(InternationalizationHelper.getString("Remarks"));
        signatureText.setText(InternationalizationHelper.getString("PERSONALIZED_SIGNATURE"));

        profilePhotoTv.setText(InternationalizationHelper.getString("JX_ProfilePhoto"));
        nickNameTv.setText(InternationalizationHelper.getString("JX_NickName"));
        sexTv.setText(InternationalizationHelper.getString("JX_Sex"));
        birthdayTv.setText(InternationalizationHelper.getString("JX_BirthDay"));
        cityTv.setText(InternationalizationHelper.getString("JX_Address"));
        TextView qImageTextView = (TextView) findViewById(R.id.look_location_tv_02);
        qImageTextView.setText(InternationalizationHelper.getString("JXQR_QRImage"));
        TextView noMsg = (TextView) findViewById(R.id.tv_nopull);
        noMsg.setText(InternationalizationHelper.getString("JX_MessageFree"));

        // The label shows only the first three characters of the localized "JX_id_no" text.
        toyouNoTitle.setText(InternationalizationHelper.getString("JX_id_no").substring(0, 3));
        myCardTextView.setText(InternationalizationHelper.getString("JX_Card"));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int width = metrics.widthPixels;

        // The retry event of the load view fetches the other user again, so after showFailed a tap
        // reloads the profile.
        mDataLoadView.setLoadingEvent(new DataLoadView.LoadingEvent()
        {
            @Override
            public void load()
            {
                loadOthersInfoFromNet();
            }
        });

        mAvatarImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The preview gets the avatar URL of the shown id, not the login user's.
                String imageUrl = AvatarHelper.getAvatarUrl(mUserId, false);
                Intent intent = new Intent(mContext, SingleImagePreviewActivity.class);
                intent.putExtra("image_uri", imageUrl);
                startActivity(intent);
            }
        });

        findViewById(R.id.look_bussic_cicle_rl).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                gotoFriendCircle();
            }
        });

        mNextStepBtn = (Button) findViewById(R.id.next_step_btn);
        mNextStepBtn.setText(InternationalizationHelper.getString("JXUserInfoVC_SendMseeage"));

        // Every user toggle sends the new value to the server. Only a rollback that runs while
        // mRevertingSwitch is set is ignored.
        mSButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mRevertingSwitch) {
                    return;
                }
                updateNoChatMessage(isChecked);
            }
        });

        // Needs mUser to be loaded, since the QR page gets its user id and nickname from it with
        // isgroup false.
        erweima.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent in = new Intent(getApplicationContext(), QRcodeActivity.class);
                in.putExtra("isgroup", false);
                in.putExtra("userid", mUser.getUserId());
                in.putExtra("name", mUser.getNickName());
                startActivity(in);
            }
        });
    }

    /**
     * Sends the no-push choice for this friend as "1" when checked and "0" otherwise, with
     * toUserId and userId, to FRIENDS_NOPULL_MSG. The in-memory Friend is updated only after the
     * server answers with result code 1.
     */
    private void updateNoChatMessage(final boolean isChecked) {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        // The Friend is read again so that the success branch writes into the current row object.
        mFriend = FriendDao.getInstance().getFriend(mLoginUserId, mUser.getUserId());
        String offlineNoPushMsg;
        if (isChecked) {
            offlineNoPushMsg = "1";
        } else {
            offlineNoPushMsg = "0";
        }

        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId", mUserId);
        params.put("userId", mLoginUserId);
        params.put("offlineNoPushMsg", offlineNoPushMsg);
        HttpUtils.get().url(mConfig.FRIENDS_NOPULL_MSG).params(params).build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                // Result code 1 means success. Example: the user turns the switch on and the
                // server answers 0. mRevertingSwitch is set, setChecked(false) fires the listener,
                // which returns at once, the flag is cleared and a failure toast is shown.
                if (result.getResultCode() != 1) {
                    mRevertingSwitch = true;
                    mSButton.setChecked(!mSButton.isChecked());
                    mRevertingSwitch = false;
                    ToastUtil.showToast(mContext, "修改失败");
                    return;
                }
                // Only the Friend object in memory changes here; nothing is written to FriendDao
                // in this method.
                if (isChecked) {
                    mFriend.setOfflineNoPushMsg(1);
                } else {
                    mFriend.setOfflineNoPushMsg(0);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(mContext);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Makes the options panel menu build again for this window.
        getWindow().invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
        if (getIntent() != null)
        {
            mUserId = getIntent().getStringExtra("userId");
        }
        mLoginUserId = MyApplication.getInstance().getLoginUserId();

        // 点击登录用户信息进入
        if (TextUtils.isEmpty(mUserId))
        {
            mUserId = mLoginUserId;
        }
        // setContentView must come before ButterKnife.bind, or the @BindView fields cannot be
        // found; initView uses several of those fields.
        setContentView(R.layout.activity_basic_info);
        ButterKnife.bind(this);
        // ivRight is assigned before initView because initView sets its visibility.
        ivRight = (ImageView) findViewById(R.id.iv_title_right);
        ivRight.setImageResource(R.drawable.title_moress);

        initView();

        // 和登录用户比较
        if (mLoginUserId.equals(mUserId) || TextUtils.isEmpty(mUserId))
        {
            mUserId = mLoginUserId;
            isMyInfo = true;
            mUser = MyApplication.getInstance().getLoginUser();
            loadMyInfoFromDb();
            ivRight.setVisibility(View.GONE);
        } else {
            isMyInfo = false;
            // Any other user is always fetched from the server, which also returns the friend
            // relation.
            loadOthersInfoFromNet();
        }

        // The EventBus registration delivers the acknowledgement and failure events to the two
        // helloEventBus methods. mXmppService stays null until onServiceConnected runs, so sends
        // need the connection to be complete; mBind keeps the bind result for onDestroy.
        EventBus.getDefault().register(this);
        ListenerManager.getInstance().addNewFriendListener(this);
        mBind = bindService(CoreService.getIntent(), mServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 从本地加载出登录用户的信息
     *
     */
    private void loadMyInfoFromDb() {
        // The load view shows success at once because the data is already in memory.
        mDataLoadView.showSuccess();
        updateUI();
    }

    /**
     * 联网获取数据
     *
     */
    private void loadOthersInfoFromNet() {
        // Shows the loading state, then asks USER_GET_URL for the user with access_token and
        // userId. Success parses the settings, syncs the friend row and redraws; failure shows the
        // retry view.
        mDataLoadView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("userId", mUserId);

        HttpUtils.get().url(mConfig.USER_GET_URL).params(params).build().execute(new IChatCallBack<User>(User.class) {
            @Override
            public void onResponse(ObjectResult<User> result) {
                DialogHelper.dismissProgressDialog();
                mUser = result.getData();
                // The user's settings arrive as a JSON string. If parsing gives null, only a
                // server-error toast is shown and the view is not filled.
                User.SettingBean settingBean = JSON.parseObject(mUser.getSettings(), User.SettingBean.class);
                if (settingBean == null) {
                    ToastUtil.showToast(BasicInfoActivity.this, InternationalizationHelper.getString("JXServer_Error"));
                } else {
                    // openInfo must be set before updateUI, which passes it to showPrivateInfo.
                    openInfo = settingBean.getOpenInfo();
                    updateFriendInfo(mUser);
                    AttentionUser friend = mUser.getFriends();
                    // Brings the local friend relation in line with the server's record. A true
                    // result means other screens showing cards need a refresh broadcast.
                    boolean needUpdateFriendCircle = FriendHelper.updateFriendRelationship(mLoginUserId, mUser.getUserId(), friend);
                    // With a relation the switch mirrors the server flag; with none the no-push
                    // row is hidden.
                    if (friend != null) {
                        boolean mIsChecked = friend.getOfflineNoPushMsg() == 1;
                        mSButton.setChecked(mIsChecked);
                    } else {
                        rlNoMsg.setVisibility(View.GONE);
                    }
                    if (needUpdateFriendCircle) {
                        updateAllCardcastUi();
                    }
                    mDataLoadView.showSuccess();
                    updateUI();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(mContext);
                // showFailed makes the load view's retry event available, which calls this method
                // again.
                mDataLoadView.showFailed();
            }
        });
    }

    /**
     * Privacy level 0 hides sex, birthday, city, QR code, circle, split line and card rows. Level
     * 1 shows sex, QR code, circle, line and card but keeps birthday and city hidden. Any other
     * value leaves every row as the layout or an earlier call left it. Example: openInfo 1 shows
     * sex but not city.
     */
    private void showPrivateInfo(int type) {
        if (type == 0) {
            sexRl.setVisibility(View.GONE);
            birthdayRl.setVisibility(View.GONE);
            cityRl.setVisibility(View.GONE);
            erweima.setVisibility(View.GONE);
            lookBussicCicleRl.setVisibility(View.GONE);
            tempSplitLine.setVisibility(View.GONE);
            myCardLayout.setVisibility(View.GONE);
        } else if (1 == type) {
            sexRl.setVisibility(View.VISIBLE);
            birthdayRl.setVisibility(View.GONE);
            cityRl.setVisibility(View.GONE);
            erweima.setVisibility(View.VISIBLE);
            lookBussicCicleRl.setVisibility(View.VISIBLE);
            tempSplitLine.setVisibility(View.VISIBLE);
            myCardLayout.setVisibility(View.VISIBLE);
        }
    }

    // 如果姓名修改了，更新数据库中的数据
    private void updateFriendInfo(User mUser) {
        // Nothing is done for a null user, for the own profile, or when no local Friend row
        // exists.
        if (mUser == null) {
            return;
        }
        if (mLoginUserId.equals(mUser.getUserId())) {
            return;
        }
        Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, mUserId);
        if (friend == null) {
            return;
        }
        // The server nickname is compared with the local remark name. When they differ, the local
        // nickName is overwritten, saved, and the message list and card screens are told to
        // refresh. When a remark equals the nickname, no write happens.
        if (!mUser.getNickName().equals(friend.getRemarkName())) {
            friend.setNickName(mUser.getNickName());
            FriendDao.getInstance().createOrUpdateFriend(friend);
            MsgBroadcast.broadcastMsgUiUpdate(this);
            CardcastUiUpdateUtil.broadcastUpdateUi(this);
        }
    }

    /**
     * 更新各个控件的数据
     */
    private void updateUI() {
        // The dialog is dismissed first, so it closes even when mUser is null and nothing is
        // drawn.
        DialogHelper.dismissProgressDialog();
        if (mUser == null) {
            return;
        }
        if (isMyInfo) {
            showMenu = false;
            ivRight.setVisibility(View.GONE);
        }
        // Refreshes the cached avatar for this id before showing it, so a changed picture is
        // loaded again.
        AvatarHelper.updateAvatar(mUser.getUserId());
        AvatarHelper.getInstance().displayAvatar(mUser.getUserId(), mAvatarImg, false);

        // The local row is read again because a server action may have just changed it.
        mFriend = FriendDao.getInstance().getFriend(mLoginUserId, mUser.getUserId());

        if (mFriend != null) {
            // The remark row is shown only when a remark name exists. Without a local Friend row
            // its visibility is left as it was.
            if (mFriend.getRemarkName() != null) {
                remarkLayout.setVisibility(View.VISIBLE);
                mRenameTv.setText(mFriend.getRemarkName());
            } else {
                remarkLayout.setVisibility(View.GONE);
            }
        }
        if (isMyInfo) {
            rlNoMsg.setVisibility(View.GONE);
            mNextStepBtn.setVisibility(View.GONE);
        } else {
            mNextStepBtn.setVisibility(View.VISIBLE);
            // No friend record from the server means the two users have no relation, so the button
            // offers to add a friend.
            if (mUser.getFriends() == null) {
                mNextStepBtn.setText(InternationalizationHelper.getString("JX_AddFriend"));
                mNextStepBtn.setOnClickListener(new AddAttentionListener());
                ivRight.setVisibility(View.GONE);
                rlNoMsg.setVisibility(View.GONE);
                showPrivateInfo(openInfo);
            } else {
                // These checks run in order. Being blacklisted by the other side wins over having
                // blacklisted them, which wins over the status.
                if (mUser.getFriends().getIsBeenBlack() == 1) {
                    mNextStepBtn.setText(InternationalizationHelper.getString("TO_BLACKLIST"));
                    ivRight.setVisibility(View.GONE);
                    rlNoMsg.setVisibility(View.VISIBLE);
                    showPrivateInfo(openInfo);
                } else if (mUser.getFriends().getBlacklist() == 1) {
                    // The current user has blacklisted this user, so the button removes the
                    // blacklist entry.
                    mNextStepBtn.setText(InternationalizationHelper.getString("REMOVE"));
                    mNextStepBtn.setOnClickListener(new RemoveBlacklistListener());
                    ivRight.setVisibility(View.GONE);
                    rlNoMsg.setVisibility(View.VISIBLE);
                    showPrivateInfo(openInfo);
                } else if (mUser.getFriends().getStatus() == 2 || mUser.getFriends().getStatus() == 4) {
                    showPrivateInfo(openInfo);
                    ivRight.setVisibility(View.VISIBLE);
                    mNextStepBtn.setText(InternationalizationHelper.getString("JXUserInfoVC_SendMseeage"));
                    mNextStepBtn.setOnClickListener(new SendMsgListener());
                    rlNoMsg.setVisibility(View.VISIBLE);
                    ivRight.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {

                            menuWindow = new BasicInfoWindow(BasicInfoActivity.this, itemsOnClick, mUser);

                            // measure(0, 0) uses unspecified specs, so the popup gets a measured
                            // width before it is shown.
                            menuWindow.getContentView().measure(0, 0);
                            int width = menuWindow.getContentView().getMeasuredWidth();
                            int Bwidth = view.getWidth();
                            //控制显示的位置为ListDialog的左侧显示
                            menuWindow.showAsDropDown(view, -(width - Bwidth / 2 - 10), 0);
                        }

                    });
                } else {
                    showPrivateInfo(openInfo);
                    mNextStepBtn.setText(InternationalizationHelper.getString("JX_AddFriend"));
                    mNextStepBtn.setOnClickListener(new AddAttentionListener());
                    ivRight.setVisibility(View.GONE);
                    rlNoMsg.setVisibility(View.GONE);
                }
            }
        }

        // The rows below are filled in every case, after the button and menu are chosen.
        toyouTv.setText(mUser.getAccid());
        mNameTv.setText(mUser.getNickName());
        // Sex 0 shows "JX_Wuman"; any other value shows "JX_Man".
        mSexTv.setText(InternationalizationHelper.getString(mUser.getSex() == 0 ? "JX_Wuman" : "JX_Man"));
        mBirthdayTv.setText(TimeUtils.sk_time_s_long_2_str(mUser.getBirthday()));
        mCityTv.setText(Area.getProvinceCityString(mUser.getProvinceId(), mUser.getCityId()));

        // The description wins over the signature; when both are empty the row is cleared.
        if (TextUtils.isEmpty(mUser.getDescription())) {
            if (TextUtils.isEmpty(mUser.getSignature())) {
                signatureTv.setText("");
            } else {
                signatureTv.setText(mUser.getSignature());
            }
        } else {
            signatureTv.setText(mUser.getDescription());
        }

        // Asks for the options menu to be built again after the state above changed.
        invalidateOptionsMenu();
    }

    private boolean showMenu = false;
    /**
     * Handles the popup items. The popup is dismissed first, then the action runs on mFriend. Both
     * blacklist items go to showBlacklistDialog, which picks add or remove from the friend's
     * status.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            Intent intentcard = new Intent();
            switch (v.getId()) {
                case R.id.send_card_view:
                    sendContactCard(mFriend);
                    break;
                case R.id.set_remark_nameS:
                    showRemarkDialog(mFriend);
                    break;
                case R.id.add_blacklist:
                    showBlacklistDialog(mFriend);
                    break;
                case R.id.delete_tv:
                    showDeleteAllDialog(mFriend);
                    break;
                case R.id.remove_blacklist:
                    showBlacklistDialog(mFriend);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Core service instance. It is null before onServiceConnected and again after a disconnect.
     */
    private CoreService mXmppService;

    private boolean mBind;

    /**
     * Keeps the service from the binder so the friend actions can send messages through it.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            mXmppService = ((CoreService.CoreServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            mXmppService = null;
        }
    };

    // 进入聊天界面
    private class SendMsgListener implements View.OnClickListener
    {
        @Override
        public void onClick(View arg0)
        {
            // The current Friend row is handed to ChatActivity. The message list refresh and
            // unread reset are broadcast before the chat opens.
            mFriend = FriendDao.getInstance().getFriend(mLoginUserId, mUser.getUserId());
            MsgBroadcast.broadcastMsgUiUpdate(BasicInfoActivity.this);
            // 重置未读消息数
            MsgBroadcast.broadcastMsgNumReset(BasicInfoActivity.this);
            // 进入单聊界面
            Intent intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("friend", mFriend);
            startActivity(intent);
        }
    }

    private class AddAttentionListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // The add request and the server's result type decide what follows; see
            // doAddAttention.
            doAddAttention();
        }
    }

    private class RemoveBlacklistListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // The row is read again before the request is built.
            mFriend = FriendDao.getInstance().getFriend(mLoginUserId, mUser.getUserId());
            removeBlacklist(mFriend);
        }
    }

    private class SayHelloListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Asks for a greeting text before sending, through doSayHello().
            doSayHello();
        }
    }

    public void doSayHello()
    {
        // The dialog's click handler receives the EditText itself as v, so the text is read from
        // it, trimmed and passed on.
        DialogHelper.showLimitSingleInputDialog(this, InternationalizationHelper.getString("AUTHENTICATION_MESSAGE"), InternationalizationHelper.getString("GIVE_ME_REASON"),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String msg = ((EditText) v).getText().toString().trim();
                        doSayHello(msg);
                    }
                });
    }

    // 打招呼
    private void doSayHello(String msg)
    {
        // Empty or whitespace-only input falls back to the default greeting text.
        if (TextUtils.isEmpty(msg))
        {
            msg = InternationalizationHelper.getString("HEY-HELLO");
        }

        User loginUser = MyApplication.getInstance().getLoginUser();
        // A new-friend message of type 500 from the login user to mUser, carrying the greeting
        // text.
        chatMessageforadd=NewFriendMessage.createWillSendMessage(loginUser,500,msg,mUser);
        // 添加到数据库
        NewFriendDao.getInstance().createOrUpdateNewFriend(chatMessageforadd);
        boolean saved=NewFriendDao.getInstance().createOrUpdateNewFriend(chatMessageforadd);
        Log.e("NewFriendDao","----"+saved);
        // After the send, its packet id goes into addhaoyouid and isyanzheng is set to 0.
        // helloEventBus uses both to recognise the acknowledgement and to pick the greeting
        // branch.
        mXmppService.sendNewFriendMessage(mUser.getUserId(), chatMessageforadd);
        addhaoyouid=chatMessageforadd.getPacketId();
        isyanzheng=0;
        EventBus.getDefault().post(new MessageEventHongdian(123));


        // A separate chat record of type 1 marked as sent by self goes into the single-chat table.
        // Its content is always the default greeting, not msg.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(1);
        chatMessage.setMySend(true);
        // 发送方（自己）
        chatMessage.setFromUserName(loginUser.getNickName());
        chatMessage.setFromUserId(MyApplication.getInstance().getLoginUserId());

        chatMessage.setContent(InternationalizationHelper.getString("HEY-HELLO"));

        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        // Packet id is a random UUID with its dashes removed, giving 32 hex characters.
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setMessageState(1);
        // 将消息入数据库
        ChatMessageDao.getInstance().saveNewSingleChatMessage(chatMessageforadd.getOwnerId(), chatMessageforadd.getUserId(), chatMessage);
    }

    // 加关注
    private void doAddAttention()
    {
        if (mUser == null)
        {
            return;
        }
        // Only the access token and target id are sent.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId", mUser.getUserId());


        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        // The server's result type picks the path. 1 or 3 sends a greeting that waits for approval
        // and reloads the profile. 2 or 4 sends a direct add message and waits for its
        // acknowledgement. 5 dismisses the progress dialog and shows the blacklist toast. Otherwise
        // the progress dialog is not dismissed here; helloEventBus dismisses it on acknowledgement,
        // or the send-failure handler does.
        HttpUtils.get().url(mConfig.FRIENDS_ATTENTION_ADD).params(params).build().execute(new IChatCallBack<AddAttentionResult>(AddAttentionResult.class) {
            @Override
            public void onResponse(ObjectResult<AddAttentionResult> result) {

                if (result.getData().getType() == 1 || result.getData().getType() == 3) {
                    doSayHello(InternationalizationHelper.getString("JXUserInfoVC_Hello"));
                    // Reloading gets the new relation from the server and redraws the button.
                    loadOthersInfoFromNet();
                } else if (result.getData().getType() == 2 || result.getData().getType() == 4) {
                    User loginUser = MyApplication.getInstance().getLoginUser();
                    // The direct path uses a type 508 message with no text; isyanzheng 1 selects
                    // the "added" branch in helloEventBus.
                    chatMessageforadd=NewFriendMessage.createWillSendMessage(loginUser,508,null,mUser);
                    mXmppService.sendNewFriendMessage(mUser.getUserId(), chatMessageforadd);
                    addhaoyouid=chatMessageforadd.getPacketId();
                    isyanzheng=1;
                    // The "change" notice is posted right after sending, before the
                    // acknowledgement arrives.
                    EventBus.getDefault().post(new CommunicationMsg("change"));
                } else if (result.getData().getType() == 5) {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("JX_focus_failed_and_black"));
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                Toast.makeText(mContext, InternationalizationHelper.getString("Greeting_failure"), Toast.LENGTH_SHORT).show();
                ToastUtil.showErrorNet(mContext);
            }
        });

    }



    // 加关注
    private void doAddAttentionforBlack() {
        // Makes the same add request as doAddAttention but shows no progress dialog. The 2 or 4
        // branch posts no "change" notice, and the 5 branch shows only the toast.
        if (mUser == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId", mUser.getUserId());

        HttpUtils.get().url(mConfig.FRIENDS_ATTENTION_ADD).params(params).build().execute(new IChatCallBack<AddAttentionResult>(AddAttentionResult.class) {
            @Override
            public void onResponse(ObjectResult<AddAttentionResult> result) {

                if (result.getData().getType() == 1 || result.getData().getType() == 3) {
                    doSayHello(InternationalizationHelper.getString("JXUserInfoVC_Hello"));
                    // The 1 or 3 result sends a greeting and reloads the profile, as in
                    // doAddAttention.
                    loadOthersInfoFromNet();

                } else if (result.getData().getType() == 2 || result.getData().getType() == 4) {
                    chatMessageforadd=NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(),508,null,mUser);
                    mXmppService.sendNewFriendMessage(mUser.getUserId(), chatMessageforadd);
                    addhaoyouid=chatMessageforadd.getPacketId();
                    isyanzheng=1;
                } else if (result.getData().getType() == 5) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("JX_focus_failed_and_black"));
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                Toast.makeText(mContext, InternationalizationHelper.getString("Greeting_failure"), Toast.LENGTH_SHORT).show();
                ToastUtil.showErrorNet(mContext);

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventVoicemeetresult msg) {
        if (addhaoyouid != null && addhaoyouid.equals(msg.event)) {
            // isyanzheng 0 is the greeting path. The conversation "10001" gets the
            // wait-for-approval text, the new-friend entry gets state 10, the menu and no-push row
            // are hidden, and the profile is reloaded.
            if (isyanzheng == 0) {
                Toast.makeText(getApplicationContext(), InternationalizationHelper.getString("JXAlert_SayHiOK"), Toast.LENGTH_SHORT).show();
                DialogHelper.dismissProgressDialog();
                ChatMessage message = new ChatMessage();
                message.setContent(InternationalizationHelper.getString("JXFriendObject_WaitPass"));
                FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", message);
                ListenerManager.getInstance().notifyNewFriend(mLoginUserId, chatMessageforadd, true);
                NewFriendDao.getInstance().changeNewFriendState(mUser.getUserId(), 10);
                ivRight.setVisibility(View.GONE);
                rlNoMsg.setVisibility(View.GONE);
                updateAllCardcastUi();
                invalidateOptionsMenu();
                loadOthersInfoFromNet();
            } else if (isyanzheng == 1) {
                Toast.makeText(getApplicationContext(), InternationalizationHelper.getString("JX_AddSuccess"), Toast.LENGTH_SHORT).show();
                NewFriendDao.getInstance().ascensionNewFriend(chatMessageforadd, 2);
                FriendHelper.addFriendExtraOperation(mLoginUserId, mUser.getUserId());
                mNextStepBtn.setText(InternationalizationHelper.getString("JXUserInfoVC_SendMseeage"));
                mNextStepBtn.setOnClickListener(new SendMsgListener());
                DialogHelper.dismissProgressDialog();
                ivRight.setVisibility(View.VISIBLE);
                rlNoMsg.setVisibility(View.VISIBLE);
                ivRight.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        mFriend = FriendDao.getInstance().getFriend(mLoginUserId, mUser.getUserId());
                        menuWindow = new BasicInfoWindow(BasicInfoActivity.this, itemsOnClick, mUser);
                        menuWindow.getContentView().measure(0, 0);
                        int width = menuWindow.getContentView().getMeasuredWidth();
                        int Bwidth = view.getWidth();
                        //控制显示的位置为ListDialog的左侧显示
                        menuWindow.showAsDropDown(view, -(width - Bwidth / 2 - 30), 0);
                    }
                });
                ChatMessage message = new ChatMessage();
                message.setContent(InternationalizationHelper.getString("JXNearVC_AddFriends") + ":" + mUser.getNickName());
                FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", message);

                ListenerManager.getInstance().notifyNewFriend(mLoginUserId, chatMessageforadd, true);

                NewFriendDao.getInstance().changeNewFriendState(mUser.getUserId(), 22);
                // Puts the "became friends" text of type 1, with the current time, as this
                // friend's latest content.
                FriendDao.getInstance().updateFriendContent(mLoginUserId, mUser.getUserId(), InternationalizationHelper.getString("JXMessageObject_BeFriendAndChat"), 1, TimeUtils.sk_time_current_time());
            }

        } else if (addblackid != null && addblackid.equals(msg.event)) {
            // Blacklist acknowledged: the local status becomes -1, the stored message is saved
            // with state 18, listeners are told, and the button is set to remove the blacklist
            // entry.
            Toast.makeText(getApplicationContext(), InternationalizationHelper.getString("JXAlert_AddBlackList"), Toast.LENGTH_SHORT).show();
            DialogHelper.dismissProgressDialog();
            FriendDao.getInstance().updateFriendStatus(mLoginUserId, mUser.getUserId(), -1);
            ChatMessage message = new ChatMessage();
            message.setContent(InternationalizationHelper.getString("JXFriendObject_AddedBlackList") + " " + mUser.getNickName());
            FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", message);
            NewFriendDao.getInstance().createOrUpdateNewFriend(chatMessageforback);
            NewFriendDao.getInstance().changeNewFriendState(mUser.getUserId(), 18);
            ListenerManager.getInstance().notifyNewFriend(mLoginUserId, chatMessageforback, true);
            showMenu = false;
            ivRight.setVisibility(View.GONE);
            rlNoMsg.setVisibility(View.GONE);
            updateAllCardcastUi();
            invalidateOptionsMenu();
            loadOthersInfoFromNet();
            mNextStepBtn.setOnClickListener(new RemoveBlacklistListener());

        } else if (deletehaoyou != null && deletehaoyou.equals(msg.event)) {
            // Delete acknowledged: the stored message is saved with state 16 and the relation is
            // removed locally. The activity then finishes, opens MainActivity and broadcasts a
            // message UI update; finish() only schedules the close, so every later line still
            // runs.
            Toast.makeText(getApplicationContext(), InternationalizationHelper.getString("JXAlert_DeleteOK"), Toast.LENGTH_SHORT).show();
            DialogHelper.dismissProgressDialog();
            ChatMessage message = new ChatMessage();
            message.setContent(InternationalizationHelper.getString("JXAlert_DeleteFirend") + " " + mUser.getNickName());
            FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", message);
            NewFriendDao.getInstance().createOrUpdateNewFriend(chatMessagefordelete);
            NewFriendDao.getInstance().changeNewFriendState(mUser.getUserId(), 16);
            ListenerManager.getInstance().notifyNewFriend(mLoginUserId, chatMessagefordelete, true);
            FriendHelper.removeAttentionOrFriend(mLoginUserId, chatMessagefordelete.getUserId());

            updateAllCardcastUi();
            mFriend = null;
            showMenu = false;
            ivRight.setVisibility(View.GONE);
            rlNoMsg.setVisibility(View.GONE);
            invalidateOptionsMenu();
            loadOthersInfoFromNet();
            mNextStepBtn.setOnClickListener(new AddAttentionListener());
            finish();
            Intent in = new Intent(this, MainActivity.class);
            startActivity(in);
            Intent intent = new Intent();
            intent.setAction("com.zenbevel.ichat.action.msg_ui_update");
            sendBroadcast(intent);

        } else if (removeblack != null && removeblack.equals(msg.event)) {

            // Remove-blacklist acknowledged: the stored message is promoted with 2, the be-added
            // extras run, and the latest content and new-friend state 24 are set.
            Toast.makeText(getApplicationContext(), InternationalizationHelper.getString("REMOVE_BLACKLIST"), Toast.LENGTH_SHORT).show();
            DialogHelper.dismissProgressDialog();
            loadOthersInfoFromNet();
            NewFriendDao.getInstance().ascensionNewFriend(chatMessageremove, 2);
            FriendHelper.beAddFriendExtraOperation(chatMessageremove.getOwnerId(), chatMessageremove.getUserId());
            FriendDao.getInstance().updateFriendContent(mLoginUserId, chatMessageremove.getUserId(), InternationalizationHelper.getString("JXMessageObject_BeFriendAndChat"),1, TimeUtils.sk_time_current_time());

            ChatMessage message = new ChatMessage();
            message.setContent(MyApplication.getInstance().getLoginUser().getNickName() + InternationalizationHelper.getString("REMOVE"));
            FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", message);

            ListenerManager.getInstance().notifyNewFriend(mLoginUserId, chatMessageremove, true);

            NewFriendDao.getInstance().createOrUpdateNewFriend(chatMessageremove);

            NewFriendDao.getInstance().changeNewFriendState(chatMessageremove.getUserId(), 24);


        }
        // Posted after every acknowledgement event, matched or not.
        EventBus.getDefault().post(new MessageEventHongdian(123));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventsendMsgfail msg) {

        if (msg.event.equals(addhaoyouid)) {
            Toast.makeText(this, InternationalizationHelper.getString("Greeting_failure"), Toast.LENGTH_SHORT).show();
            DialogHelper.dismissProgressDialog();

        } else if (msg.event.equals(deletehaoyou)) {
            DialogHelper.dismissProgressDialog();
            Toast.makeText(this, InternationalizationHelper.getString("Deleting_friend_failed"), Toast.LENGTH_SHORT).show();

        } else if (msg.event.equals(addblackid)) {
            DialogHelper.dismissProgressDialog();
            Toast.makeText(this, InternationalizationHelper.getString("Adding_blacklist_failed"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Packet ids of the last message sent for each action; null until that action sends. The
     * NewFriendMessage fields keep the sent messages so the acknowledgement handler can store and
     * forward them.
     */
    private String addblackid = null;
    private String addhaoyouid = null;
    private String deletehaoyou = null;
    private String removeblack = null;
    NewFriendMessage chatMessageforback = null;
    NewFriendMessage chatMessagefordelete = null;
    NewFriendMessage chatMessageforadd = null;
    NewFriendMessage chatMessageremove = null;
    /**
     * 0 after a greeting, 1 after a direct add; read only when the add packet id matches.
     */
    private int isyanzheng = 0;

    @Override
    protected void onDestroy() {
        // Reverses the registrations made in onCreate. The service is unbound only when
        // bindService reported success.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ListenerManager.getInstance().removeNewFriendListener(this);
        DialogHelper.dismissProgressDialog();
        if (mBind) {
            unbindService(mServiceConnection);
        }

    }

    @Override
    public boolean onNewFriend(NewFriendMessage message) {
        // Incoming new-friend messages are not handled here; false is returned for every message.
        return false;
    }

    @Override
    public void onNewFriendSendStateChange(String messageId, NewFriendMessage message, int status) {

    }

    // 通知其他界面刷新
    private void updateAllCardcastUi() {
        // Broadcast that tells other screens showing contact cards to refresh.
        CardcastUiUpdateUtil.broadcastUpdateUi(this);
    }

    /**
     * Remark row; updateUI shows it only when the local friend has a remark name.
     */
    @BindView(R.id.remark_layout)
    LinearLayout remarkLayout;

    /**
     * The input starts from the friend's shown name. Empty input or input equal to that name sends
     * nothing; example: shown name "Ann" and input "Ann" returns at once.
     */
    private void showRemarkDialog(final Friend friend) {
        DialogHelper.showLimitSingleInputDialog(this, InternationalizationHelper.getString("JXUserInfoVC_SetName"), friend.getShowName(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String remarkName = ((EditText) v).getText().toString().trim();
                if (remarkName.equals(friend.getShowName()) || TextUtils.isEmpty(remarkName)) {
                    return;
                }
                remarkFriend(friend, remarkName);
            }
        });
    }

    /**
     * Sends toUserId and remarkName to FRIENDS_REMARK. On any response the remark is set on the
     * object and in FriendDao, the card and message screens are told to refresh, and the profile
     * is reloaded.
     */
    private void remarkFriend(final Friend friend, final String remarkName) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId", friend.getUserId());
        params.put("remarkName", remarkName);

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.get().url(mConfig.FRIENDS_REMARK).params(params).build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                friend.setRemarkName(remarkName);
                FriendDao.getInstance().setRemarkName(MyApplication.getInstance().getLoginUserId(), friend.getUserId(), remarkName);
                updateAllCardcastUi();
                // 通知会话界面，更新昵称、备注并刷新
                MsgBroadcast.broadcastMsgUiUpdate(mContext);
                // Reloading redraws the remark row from the updated local row.
                loadOthersInfoFromNet();

            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                Toast.makeText(mContext, InternationalizationHelper.getString("Add_comment_failed"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Status -1 removes the blacklist entry, status 1 or 2 adds one, and any other status does
     * nothing. Example: status 0 returns without a request.
     */
    private void showBlacklistDialog(final Friend friend) {
        String message;
        if (friend.getStatus() == -1) {
            message = InternationalizationHelper.getString("SURE_REMOVE_BLACKLIST");
        } else if (friend.getStatus() == 1 || friend.getStatus() == 2) {
            message = InternationalizationHelper.getString("SURE_ADD_BLACKLIST");
        } else {
            return;
        }
        if (friend.getStatus() == -1) {
            removeBlacklist(mFriend);
        } else if (friend.getStatus() == 1 || friend.getStatus() == 2) {
            addBlacklist(friend);
        }
    }

    // 拉黑
    private void addBlacklist(final Friend friend) {
        // Sends toUserId to FRIENDS_BLACKLIST_ADD. Any result code other than 1 only shows the
        // failure toast.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId", friend.getUserId());

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.get().url(mConfig.FRIENDS_BLACKLIST_ADD).params(params).build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                DialogHelper.dismissProgressDialog();
                if (result.getResultCode() != 1) {
                    Toast.makeText(mContext, InternationalizationHelper.getString("JX_failed_to_add_blacklist_fail"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The local status becomes -1 once the server accepts. The XMPP notice, and
                // with it the acknowledgement handled in helloEventBus, is sent only when the
                // friend's status was 2.
                FriendDao.getInstance().updateFriendStatus(friend.getOwnerId(), friend.getUserId(), -1);
                FriendHelper.addBlacklistExtraOperation(mLoginUserId, friend.getUserId());
                updateAllCardcastUi();
                // The button switches to remove-blacklist at once, without waiting for the
                // acknowledgement.
                mNextStepBtn.setOnClickListener(new RemoveBlacklistListener());
                if (friend.getStatus() == 2) {
                    chatMessageforback=NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(),507,null,friend);
                    mXmppService.sendNewFriendMessage(friend.getUserId(), chatMessageforback);
                    addblackid=chatMessageforback.getPacketId();
                }
                ToastUtil.showToast(mContext, InternationalizationHelper.getString("JXAlert_AddBlackList"));
                EventBus.getDefault().post(new CommunicationMsg("change"));
                // Reloading redraws the profile with the new relation from the server.
                loadOthersInfoFromNet();
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                Toast.makeText(mContext, InternationalizationHelper.getString("JX_failed_to_add_blacklist_fail"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 解黑
    private void removeBlacklist(final Friend mFriend) {
        // toUserId comes from mUser, while the message below goes to the parameter's user id. On
        // any response a type 509 message is sent and its packet id is kept in removeblack; the
        // dialog stays up until helloEventBus handles the acknowledgement.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId", mUser.getUserId());
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.get().url(mConfig.FRIENDS_BLACKLIST_DELETE).params(params).build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                chatMessageremove=NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(),509,null,mFriend);
                mXmppService.sendNewFriendMessage(mFriend.getUserId(), chatMessageremove);
                EventBus.getDefault().post(new CommunicationMsg("change"));
                removeblack=chatMessageremove.getPacketId();

            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                Toast.makeText(mContext, InternationalizationHelper.getString("Failed_remove_blacklist"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDeleteAllDialog(final Friend friend) {
        // Status 0 does nothing; any other status deletes with type 1.
        if (friend.getStatus() == 0) {
            return;
        }
        deleteFriend(friend, 1);
    }

    /********** Http **********/
    private void deleteFriend(final Friend friend, final int type)
    {
        // Sends toUserId to FRIENDS_DELETE. On any response a type 505 message goes to mUser and
        // its packet id is kept in deletehaoyou; the acknowledgement branch in helloEventBus
        // finishes this screen.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId", friend.getUserId());
        String url;
        url = mConfig.FRIENDS_DELETE;
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.get().url(url).params(params).build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> result) {
                chatMessagefordelete=NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(),505,null,friend);
                mXmppService.sendNewFriendMessage(mUser.getUserId(), chatMessagefordelete);
                deletehaoyou=chatMessagefordelete.getPacketId();
                EventBus.getDefault().post(new CommunicationMsg("change"));
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                Toast.makeText(mContext, InternationalizationHelper.getString("Deleting_friend_failed"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendContactCard(Friend mFriend) {
        // Opens the message picker in "chat_send_card" mode, with this friend's id as the card to
        // send.
        Intent intent = new Intent(BasicInfoActivity.this, InstantMessageActivity.class);
        intent.putExtra("chat_type", "chat_send_card");
        intent.putExtra("chat_send_card_id", mFriend.getUserId());
        startActivity(intent);
    }

    private void gotoFriendCircle() {
        // Circle type 1 with this user's id and nickname; mUser must already be loaded.
        Intent intent = new Intent(this, BusinessCircleActivity.class);
        intent.putExtra("circle_type", 1);
        intent.putExtra("userId",mUserId);
        intent.putExtra("nickName",mUser.getNickName());
        Log.e("circle",mUserId+"-----"+mUser.getNickName());
        startActivity(intent);
    }
}
