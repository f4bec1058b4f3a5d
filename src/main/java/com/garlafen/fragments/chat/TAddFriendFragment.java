/*
 * Screen for sending a friend request to one user. It reads the user object, the user id and a
 * source type from the arguments. If a User was passed, it fills the profile header at once; it
 * then reloads the profile by id and redraws it, again each time the fragment is shown. A remark
 * is saved straight to the server, while the friend group and time-message settings are chosen on
 * other screens and come back here through EventBus events. The title bar's right button sends the
 * request with the remark, group id and verification text, then goes back.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.CardGroupBean;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.event.AddCardToGroupEvent;
import com.garlafen.event.ChangeTimeAuthorityEvent;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.view.ninegrid.TNineGridImageView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class TAddFriendFragment extends EasyFragment {
    @BindView(R.id.img_head)
    TNineGridImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_gender)
    ImageView imgGender;
    @BindView(R.id.tv_accid)
    TextView tvAccid;
    @BindView(R.id.tv_local_position)
    TextView tvLocalPosition;
    @BindView(R.id.ll_person_info)
    LinearLayout llPersonInfo;
    @BindView(R.id.tv_verify_title)
    TextView tvVerifyTitle;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.tv_remark_title)
    TextView tvRemarkTitle;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.tv_group_title)
    TextView tvGroupTitle;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.ll_group)
    LinearLayout llGroup;
    @BindView(R.id.civ_time_authority)
    CommonItemNoHeightView civTimeAuthority;
    /**
     * Source type taken from the "type" argument, defaulting to 0, and sent as a string with the
     * request.
     */
    private int fromType;
    /**
     * Group picked on the group screen. It stays null until an AddCardToGroupEvent arrives; while
     * null, an empty group id is sent.
     */
    private CardGroupBean.GroupListBean groupListBean;
    private User user;
    private String mUserId;
    /**
     * Both flags default to true and are replaced by ChangeTimeAuthorityEvent. They are handed to
     * the time authority screen but are not part of the request sent from this fragment.
     */
    private boolean beShownTimeMessage = true;
    private boolean showTimeMessage = true;

    /**
     * Left empty; setup runs in onViewCreated instead.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBundle();
        notifyRefreshActionBar();
        initData();
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        user = (User) bundle.getSerializable("user");
        mUserId = bundle.getString("userId");
        fromType = bundle.getInt("type", 0);
        // With a passed User the header appears immediately; otherwise it waits for the profile
        // load.
        if (user != null) {
            initView();
        }
        // Runs even when a User was passed, so the header is refreshed with data from the server.
        getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getUserInfo();
        }
    }

    private void initView() {
        AvatarHelper.getInstance().displaySingleAvatarUrl(user.getUserId(), user.getAvatarUrl(), imgHead);
        tvName.setText(user.getNickName());
        // Sex 0 and 1 pick an icon and -1 hides the view; any other value leaves the icon as the
        // layout defines it.
        if (user.getSex() == 0) {
            imgGender.setImageDrawable(getResources().getDrawable(R.drawable.sex_female));
        } else if (user.getSex() == 1) {
            imgGender.setImageDrawable(getResources().getDrawable(R.drawable.sex_male));
        } else if (user.getSex() == -1) {
            imgGender.setVisibility(View.GONE);
        }
        tvAccid.setText(InternationalizationHelper.getString("A04_01_L011") + user.getAccid());
        tvLocalPosition.setText(InternationalizationHelper.getString("A02_01_L072") + ":");
        // Pre-fills the verification text with a fixed localized phrase followed by the logged-in
        // user's nickname.
        etVerify.setText(InternationalizationHelper.getString("A02_01_L027") + " " + MyApplication.getInstance().getLoginUser().getNickName() + "~");
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_add_friend;
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A01_04_L013"),
                InternationalizationHelper.getString( "A03_01_B001"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty remark and verification text are sent as empty strings, and a
                        // missing group as an empty id.
                        final String remark = tvRemark.getText().toString();
                        final String verifyMsg = etVerify.getText().toString();
                        // Failure is ignored, so the screen stays open without a message from this
                        // callback.
                        ChatInternetHelper.addAttention(getCurrentActivity(), fromType + "", TextUtils.isEmpty(remark) ? "" : remark,groupListBean != null? groupListBean.getId() :"",TextUtils.isEmpty(verifyMsg) ? "" : verifyMsg, user, new RequestResult() {
                            @Override
                            public void onSuccess(Object data) {
                                goBack();
                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(AddCardToGroupEvent event) {
        // An event with a null group is ignored, which keeps the earlier choice.
        if (event.groupBean != null) {
            groupListBean = event.groupBean;
            tvGroup.setText(groupListBean.getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(ChangeTimeAuthorityEvent event) {
        beShownTimeMessage = event.beShownTimeMessage;
        showTimeMessage = event.showTimeMessage;
    }

    @OnClick({R.id.ll_person_info, R.id.ll_remark, R.id.ll_group, R.id.civ_time_authority})
    public void onViewClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            // Tapping the profile row does nothing.
            case R.id.ll_person_info:
                break;
            case R.id.ll_remark:
                showRemarkDialog(user);
                break;
            case R.id.ll_group:
                bundle = new Bundle();
                // Requires user to be set, either from the arguments or by a finished profile
                // load. The user's current friend group id is passed, or an empty string when
                // there is no friend record.
                bundle.putString("userId", user.getUserId());
                bundle.putString("GoupId", user.getFriends() != null ? user.getFriends().getGroupId() : "");
                bundle.putInt("type", 2);
                newIntent(GarlaFenTrancode.t_code_select_friend_group, bundle);
                break;
            case R.id.civ_time_authority:
                bundle = new Bundle();
                bundle.putString("userId", user.getUserId());
                bundle.putBoolean("beShownTimeMessage",beShownTimeMessage);
                bundle.putBoolean("showTimeMessage",showTimeMessage);
                newIntent(GarlaFenTrancode.t_code_time_authority, bundle);
                break;
        }
    }

    private void showRemarkDialog(User user) {
        DialogHelper.showLimitSingleInputDialog(getCurrentActivity(), InternationalizationHelper.getString("A02_01_L043"), user.getNickName(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click source is the dialog's EditText. Its text is trimmed, and anything
                // over 16 characters (for example 17) is rejected with a toast and never sent.
                String input = ((EditText) v).getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    input = "";
                }
                if (input.length() > 16) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A04_01_L52"));
                    return;
                }
                // A final copy is needed for the callback, and the remark label changes only after
                // the server accepts the remark.
                final String finalInput = input;
                ChatInternetHelper.remarkFriend(getCurrentActivity(), TAddFriendFragment.this.user.getUserId(), input, new RequestResult() {
                    @Override
                    public void onSuccess(Object data) {
                        tvRemark.setText(finalInput);
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            }
        });
    }

    private void getUserInfo() {
        ApiHelper.loadPersonInfo(getCurrentActivity(), mUserId, new RequestResult<User>() {
            @Override
            public void onSuccess(User data) {
                // tvName becomes null once the views are unbound, so a response arriving after
                // that is dropped.
                if (tvName != null) {
                    // If a user was already shown, the verification text, possibly edited, is
                    // saved and restored after initView overwrites it. On the first load the
                    // default text stays.
                    String verifyMsg = user != null ? etVerify.getText().toString() : null;
                    user = data;
                    initView();
                    if (verifyMsg != null) {
                        etVerify.setText(verifyMsg);
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
