/*
 * Shows extra settings for one friend: a label for where the friend came from, a blacklist switch,
 * a report entry and a delete action. onViewCreated reads the friend from the arguments, fills the
 * source label and sets the switch from the stored blacklist flag. Taps then go through
 * onViewClicked to a delete request, the report screen or a blacklist request. The isBlack field
 * is the state shared by setup and the blacklist requests: it decides which request is sent, and
 * it changes only when a request succeeds.
 */
package com.garlafen.fragments.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.CommunicationMsg;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.FriendHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.view.SwitchButton;
import com.zenbevel.im.moss.TCPClient;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.fragments.TReportFragment;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.ChatMsgConvertUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//个人信息更多设置
public class TPersonMoreInfoFragment extends EasyFragment {
    @BindView(R.id.switch_blacklist)
    SwitchButton switchBlacklist;
    @BindView(R.id.ll_blacklist)
    LinearLayout llBlacklist;
    @BindView(R.id.tv_from_title)
    TextView tvFromTitle;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.tv_blacklist)
    TextView tvBlacklist;
    @BindView(R.id.tv_delete_friend)
    TextView tvDeleteFriend;

    /**
     * Target user id from the arguments, or an empty string when absent. It is used for the report
     * screen and the add-to-blacklist request.
     */
    private String userId;
    /**
     * Friend record from the arguments. It is required, because initBundle dereferences its
     * friends data at once.
     */
    private User user;
    /**
     * Last blacklist state read from the arguments or confirmed by a successful request. The
     * switch can differ from it while a request is pending.
     */
    private boolean isBlack;


    /**
     * Left empty; all setup happens in onViewCreated instead.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) { }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initBundle must run before initView, because initView reads the isBlack value that
        // initBundle sets.
        initBundle();
        notifyRefreshActionBar();
        initView();
    }

    /**
     * Throws NullPointerException when there are no arguments, no "user" entry, or a user with no
     * friends data. The empty-string default covers only a missing "userId".
     */
    private void initBundle()  {
        String tosource;
        Bundle arguments = getArguments();
        userId = arguments.getString("userId","");
        user = (User) arguments.getSerializable("user");
        // Only the value 1 counts as blacklisted. Any other value, such as 0, leaves the switch
        // off.
        isBlack = user.getFriends().getBlacklist() == 1;
        // text for the way this friend was added
        switch (user.getFriends().getSourceType()) {
            case 1:
                tosource = InternationalizationHelper.getString("A04_01_L55");
                break;
            case 2:
                tosource = InternationalizationHelper.getString("A04_01_L56");
                break;
            case 3:
                tosource = InternationalizationHelper.getString("A04_01_L57");
                break;
            case 4:
                tosource = InternationalizationHelper.getString("A04_01_L58");
                break;
            case 5:
                tosource = InternationalizationHelper.getString("A04_01_L59");
                break;
            case 6:
                tosource = InternationalizationHelper.getString("A04_01_L60");
                break;
            case 7:
                tosource = InternationalizationHelper.getString("A04_01_L61");
                break;
            case 8:
                tosource = InternationalizationHelper.getString("A04_01_L64");
                break;
            case 9:
                tosource = InternationalizationHelper.getString("A04_01_L68");
                break;
            case 10:
                tosource = InternationalizationHelper.getString("A04_01_L69");
                break;
            case 11:
                tosource = InternationalizationHelper.getString("A04_01_L70");
                break;
            case 12:
                tosource = InternationalizationHelper.getString("A04_01_L71");
                break;

            // Every source type outside 1 to 12, including 0 and negative codes, shares this
            // default label.
            default:
                tosource = InternationalizationHelper.getString("A04_01_L62");
                break;
        }
        // Written here rather than in initView, so this step also depends on tvFrom already being
        // bound.
        tvFrom.setText(tosource);
    }

    private void initView() {
        switchBlacklist.setChecked(isBlack);
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();

        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A02_02_L103"));
    }


    /**
     * Shows a cancellable progress dialog, then posts the access token and the friend's id to the
     * delete endpoint. Cancelling only hides the dialog and does not stop the request, so the
     * response handlers can still run afterwards.
     */
    private void deleteFriend(final User user) {
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        paramsMap.put("toUserId", user.getUserId());

        String url = mConfig.FRIENDS_DELETE;

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils
                .post()
                .url(url)
                .params(paramsMap)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // Once the call returns, the other side is sent a message of type 505 over
                        // the TCP connection. The local relation is then removed and two events
                        // are posted on EventBus before this screen closes.
                        NewFriendMessage newFriendMessage = NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(),
                                505, null, user);
                        TCPClient.getInstance().sendMsg(ChatMsgConvertUtil.formatMessage(user.getUserId(),newFriendMessage));
                        FriendHelper.removeAttentionOrFriend(getCurrentUserId(), user.getUserId());
                        EventBus.getDefault().post(new MessageEventHongdian(123));
                        EventBus.getDefault().post(new CommunicationMsg("change"));
                        goBack();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the friend stays in place, and only a localized toast is
                        // shown.
                        DialogHelper.dismissProgressDialog();
                        Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A02_01_L164"), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * One handler serves three ids. The same method name is bound for the switch, so a tap on the
     * switch lands here rather than in a checked-change callback.
     */
    @OnClick({R.id.tv_delete_friend, R.id.tv_report, R.id.switch_blacklist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_delete_friend:
                deleteFriend(user);
                break;
            case R.id.tv_report:
                // The report screen receives the kind "singlechat" and the userId from the
                // arguments, which may be empty.
                TReportFragment.start(this, "singlechat", userId);
                break;
            case R.id.switch_blacklist:
                // The request direction comes from isBlack, which tracks the last confirmed
                // server state, not from the switch's current checked state.
                if (isBlack) {
                    // Removal passes the whole User object, while the add request below passes
                    // only userId.
                    ChatInternetHelper.removeBlacklist(getCurrentActivity(), user, new RequestResult() {
                        @Override
                        public void onSuccess(Object o) {
                            // On success only the flag changes; the switch's display is not
                            // touched here.
                            isBlack = false;
                        }

                        @Override
                        public void onError(String error) {
                            // Resets the switch to the unchanged isBlack. For example, with
                            // isBlack true, a failed remove request puts the switch back to on.
                            switchBlacklist.setChecked(isBlack);
                        }
                    });
                } else {
                    ChatInternetHelper.addFriendToBlack(getCurrentActivity(), userId, new RequestResult() {
                        @Override
                        public void onSuccess(Object o) {
                            isBlack = true;
                        }

                        @Override
                        public void onError(String error) {
                            // With isBlack false, a failed add request sets the switch back to
                            // off, so the display matches the server state again.
                            switchBlacklist.setChecked(isBlack);
                        }
                    });
                }
                break;

        }
    }


    @Override
    protected int inflateLayoutId() {
        // This layout must contain every id bound by the @BindView and @OnClick annotations above.
        return R.layout.fragment_personinfo_more;
    }

}
