/*
 * Shows the user's privacy switches and sends each change to the server as it happens. On view
 * creation it loads the current user through MediaHelper and parses the user's settings JSON into
 * a Settings object. It then caches that object and sets the friend-verify, recommend and
 * stranger-view switches from it. Only after that are the switch listeners attached, so restoring
 * the state sends no updates. Each toggle sends one field to setPrivacySetting, and a failed
 * request flips that switch back without firing the listener again.
 */
package com.garlafen.fragments.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.base.utils.GsonUtil;
import com.zenbevel.base.utils.SPUtil;
import com.zenbevel.http.RequestHelper;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Settings;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.media.ILoader;
import com.zenbevel.media.MediaHelper;
import com.garlafen.activity.GarlaFenTrancode;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import okhttp3.Call;

/**
 * 隐私设置
 * 加好友验证
 * 别人加你的方式
 * 黑名单
 */
public class TPrivacyFragment extends EasyFragment implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.switch_verify)
    Switch switchVerify;
    @BindView(R.id.switch_recommend)
    Switch switchRecommend;
    @BindView(R.id.switch_circle)
    Switch switchCircle;
    @BindView(R.id.rl_verify)
    RelativeLayout rlVerify;
    @BindView(R.id.rl_recommend)
    RelativeLayout rlRecommend;
    @BindView(R.id.temp_contact_open_desc)
    TextView temp_contact_open_desc;
    @BindView(R.id.civ_add_way)
    CommonItemView civAddWay;
    @BindView(R.id.civ_black_list)
    CommonItemView civBlackList;
    @BindView(R.id.rl_circle)
    RelativeLayout rlCircle;

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    /**
     * Parsed from the loaded user's settings; it stays null until onLoad has run with a non-null
     * user.
     */
    private Settings mCurrentPrivacySetting;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        getPrivacySetting();
        // The recommend row and the temporary-contact text are hidden, but switchRecommend is
        // still bound and still set from the loaded settings.
        rlRecommend.setVisibility(View.GONE);
        temp_contact_open_desc.setVisibility(View.GONE);
    }

    private void initActionBar(){
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_03_L065"));
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_privacy;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    /**
     * Only the add-way and black-list items open new screens here. Taps on the three switches fall
     * to default, because their changes are handled in onCheckedChanged.
     */
    @OnClick({R.id.switch_verify, R.id.civ_add_way, R.id.switch_recommend, R.id.civ_black_list, R.id.switch_circle})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.civ_add_way:
                newIntent(GarlaFenTrancode.t_code_add_way);
                break;
            case R.id.civ_black_list:
                newIntent(GarlaFenTrancode.t_code_black_list);
                break;
            default:
                break;
        }
    }

    private void getPrivacySetting() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });
        // A null user leaves the switches unset and without listeners, so nothing can be toggled
        // into a request.
        MediaHelper.loadUserInfo(getCurrentUserId(), new ILoader() {
            @Override
            public void onLoad(User user) {
                if (user == null) {
                    return;
                }
                // Bound views are null once the view has been released, so a result that arrives
                // after that is dropped.
                if(switchVerify==null)return;
                if(switchRecommend==null)return;
                if(switchCircle==null)return;
                mCurrentPrivacySetting = GsonUtil.gsonToBean(user.getSettings(), Settings.class);
                // The parsed settings are cached through SPUtil before the switches are updated.
                SPUtil.putObj(mCurrentPrivacySetting);
                switchVerify.setChecked(mCurrentPrivacySetting.getFriendsVerify() == 1);//加好友验证
                switchRecommend.setChecked("1".equals(mCurrentPrivacySetting.getRecommendedContactsStatus()));
                switchCircle.setChecked("1".equals(mCurrentPrivacySetting.getAllowStrangersToViewStatus()));
                // The listeners are attached only after setChecked, so restoring the stored state
                // does not call onCheckedChanged and send the values back.
                switchVerify.setOnCheckedChangeListener(TPrivacyFragment.this);
                switchRecommend.setOnCheckedChangeListener(TPrivacyFragment.this);
                switchCircle.setOnCheckedChangeListener(TPrivacyFragment.this);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Each switch sends only its own value as "1" or "0", with the other two passed as empty
        // strings.
        switch (compoundButton.getId()) {
            case R.id.switch_verify:
                updateSetting(switchVerify.isChecked() ? "1" : "0", "","");
                break;
            case R.id.switch_recommend:
                updateSetting("", switchRecommend.isChecked() ? "1" : "0","");
                break;
            case R.id.switch_circle:
                updateSetting("", "",switchCircle.isChecked() ? "1" : "0");
                break;
            default:
                break;
        }
    }

    private void updateSetting(final String friendsVerify,final String iRecommend,final String allowStrangers) {
        // The argument order differs from this method's own: allowStrangers goes second,
        // iRecommend eighth, and the rest are empty.
        RequestHelper.setPrivacySetting(friendsVerify, allowStrangers, "", "", "", "", "", iRecommend, new IChatCallBack(Settings.class) {
            @Override
            public void onResponse(ObjectResult result) {
                Settings settings = (Settings) result.getData();
            }

            @Override
            public void onError(Call call, Exception e) {
                // The non-empty argument shows which switch made the request. For example,
                // updateSetting("", "1", "") gives sent "1" and target switchRecommend, which is
                // then reset to unchecked.
                String sent = !"".equals(friendsVerify) ? friendsVerify : !"".equals(iRecommend) ? iRecommend : allowStrangers;
                Switch target = !"".equals(friendsVerify) ? switchVerify : !"".equals(iRecommend) ? switchRecommend : switchCircle;
                if (target == null) return;
                // The listener is detached while the switch is reverted, so the rollback does not
                // start another request, and it is reattached afterwards.
                target.setOnCheckedChangeListener(null);
                target.setChecked(!"1".equals(sent));
                target.setOnCheckedChangeListener(TPrivacyFragment.this);
            }
        });
    }
}
