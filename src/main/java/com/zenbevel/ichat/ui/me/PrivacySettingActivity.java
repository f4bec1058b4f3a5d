/*
 * Shows and edits the signed-in user's privacy and chat options. Three switches (encryption, input
 * state, vibration) live only in local preferences and are written back as soon as they change
 * through MySbChangeListener. Four others (follow, greet, friend verification, hide personal info)
 * are filled from the server's privacy setting, which saveToLocal also caches in preferences, and
 * are sent back only when Save is pressed. onCreate must bind views and run initView before
 * initData, since initData reads and wires the switches.
 */
package com.zenbevel.ichat.ui.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.PrivacySetting;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.SwitchButton;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 隐私设置主页面
 */
public class PrivacySettingActivity extends BaseActivity {
    private TextView addFriendTv;
    private TextView arrowDZHTV;
    private TextView arrowGZTV;
    /**
     * Local encryption flag as the string "true" or "false", read from and written to the
     * "isEncrypt" preference; empty or missing counts as off.
     */
    private String isEncrypt;
    private TextView isEncryptTv;
    private boolean checkState;

    private TextView inputStateTv;
    private SwitchButton mSbAttention;
    private SwitchButton mSbEncrypt;
    private SwitchButton mSbGreet;
    private SwitchButton mSbInputState;
    private SwitchButton mSbVerify;
    /**
     * Logged-in user id; appended to the input-state and vibration preference keys so each user
     * keeps separate values.
     */
    private String mUserId;
    private SwitchButton mSbZhenDong; //震动
    private TextView tv_shake; //震动

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        ImageView ivBack = (ImageView) findViewById(R.id.iv_title_left);
        SkinUtils.setLeftIcon(ivBack);
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvTitle.setTextColor(SkinUtils.getTitleColor());
        tvTitle.setText(InternationalizationHelper.getString("JX_PrivacySettings"));

        // Read before initData, which builds per-user preference keys from it.
        mUserId = MyApplication.getInstance().getLoginUserId();

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        arrowGZTV = (TextView) findViewById(R.id.arrowGZ_text);
        arrowDZHTV = (TextView) findViewById(R.id.arrowDZH_text);
        addFriendTv = (TextView) findViewById(R.id.addFriend_text);
        tv_shake = (TextView) findViewById(R.id.tv_shake);
        isEncryptTv = (TextView) findViewById(R.id.isEncrypt_text);
        inputStateTv = (TextView) findViewById(R.id.tv_input_state);

        arrowGZTV.setText(InternationalizationHelper.getString("JXSettings_AllowFollow"));
        arrowDZHTV.setText(InternationalizationHelper.getString("JXSettings_AllowSayHi"));
        addFriendTv.setText(InternationalizationHelper.getString("JXSettings_FirendVerify"));
        isEncryptTv.setText(InternationalizationHelper.getString("DES_CHAT"));
        inputStateTv.setText(InternationalizationHelper.getString("LET_OTHER_KNOW"));
        tv_shake.setText(InternationalizationHelper.getString("JX_Whether to turn on the vibration"));
        // showPrivateTextview and saveBtn are @BindView fields, so ButterKnife.bind in onCreate
        // must run before this.
        showPrivateTextview.setText(InternationalizationHelper.getString("JX_hiding_personal_info"));
        saveBtn.setText(InternationalizationHelper.getString("JX_Save"));

        mSbAttention = (SwitchButton) findViewById(R.id.mSbAttention);
        mSbGreet = (SwitchButton) findViewById(R.id.mSbGreet);
        mSbVerify = (SwitchButton) findViewById(R.id.mSbVerify);
        mSbEncrypt = (SwitchButton) findViewById(R.id.mSbEncrypt);
        mSbInputState = (SwitchButton) findViewById(R.id.mSbInputState);
        mSbZhenDong = (SwitchButton) findViewById(R.id.mSbzhendong);

    }

    private void initData() {
        // The server request is started before the local switches are restored; its response fills
        // the other switches through saveToLocal.
        getPrivacySetting();

        // isEncrypt is still null here, so a missing preference yields null and the switch stays
        // off; only the exact string "true" turns it on.
        isEncrypt = PreferenceUtils.getString(PrivacySettingActivity.this,
                "isEncrypt", isEncrypt);
        if (TextUtils.isEmpty(isEncrypt)) {
            mSbEncrypt.setChecked(false);
        } else {
            if (isEncrypt.equals("true")) {
                mSbEncrypt.setChecked(true);
            } else {
                mSbEncrypt.setChecked(false);
            }
        }

        // Keys are per user, e.g. user 42 reads "INPUT_STATE42" and "ZHEN_DONG42"; both default to
        // off.
        checkState = PreferenceUtils.getBoolean(PrivacySettingActivity.this,
                "INPUT_STATE" + mUserId, false);
        mSbInputState.setChecked(checkState);

        boolean zhendongState = PreferenceUtils.getBoolean(PrivacySettingActivity.this,
                "ZHEN_DONG" + mUserId, false);
        mSbZhenDong.setChecked(zhendongState);

        // Listeners are attached after setChecked so restoring saved values does not write them
        // straight back.
        mSbEncrypt.setOnCheckedChangeListener(MySbChangeListener);
        mSbInputState.setOnCheckedChangeListener(MySbChangeListener);
        mSbZhenDong.setOnCheckedChangeListener(MySbChangeListener);
    }

    /**
     * 获取个人隐私设置
     */
    private void getPrivacySetting() {
        // Cancelling the progress dialog only dismisses it.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(PrivacySettingActivity.this,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DialogHelper.dismissProgressDialog();
                    }
                });
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext())
                .getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("userId", MyApplication.getInstance().getLoginUserId());
        HttpUtils.get().url(mConfig.USER_GET_PRIVACY_SETTING)
                .params(params)
                .build()
                .execute(new IChatCallBack<PrivacySetting>(PrivacySetting.class) {

                    @Override
                    public void onResponse(ObjectResult<PrivacySetting> result) {
                        DialogHelper.dismissProgressDialog();
                        // Result code 1 counts as success; anything else shows a data error and
                        // leaves the switches as they were.
                        if (result.getResultCode() == 1) {
                            saveToLocal(result.getData());
                        } else {
                            ToastUtil.showErrorData(PrivacySettingActivity.this);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(PrivacySettingActivity.this);
                        // A network failure also leaves the screen via onBackPressed.
                        PrivacySettingActivity.this.onBackPressed();
                    }
                });
    }

    /**
     * 提交隐私设置
     */
    private void submitPrivacySetting() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(PrivacySettingActivity.this,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling this dialog calls cancelAll with the "saveConfig" tag.
                        cancelAll("saveConfig");
                    }
                });

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext())
                .getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("userId", MyApplication.getInstance().getLoginUserId());

        // Each switch is sent as "1" when on and "0" when off.
        params.put("allowAtt", mSbAttention.isChecked() ? "1" : "0");
        params.put("allowGreet", mSbGreet.isChecked() ? "1" : "0");
        params.put("friendsVerify", mSbVerify.isChecked() ? "1" : "0");
        // Inverted: the switch means hide, so on sends openInfo "0" and off sends "1".
        params.put("openInfo", privateInfoSwitchbtn.isChecked() ? "0" : "1");
        HttpUtils.get().url(mConfig.USER_SET_PRIVACY_SETTING)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ToastUtil.showToast(mContext, InternationalizationHelper.getString("JXAlert_UpdateOK"));
                        } else {
                            ToastUtil.showToast(PrivacySettingActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(PrivacySettingActivity.this);
                    }
                });
    }

    /**
     * 保存到本地
     */
    private void saveToLocal(PrivacySetting setting) {
        // With no data the server-backed switches keep their defaults and get no change listener.
        if (setting == null) return;
        // Caches the server values as ints under the same names the request uses.
        PreferenceUtils.putInt(PrivacySettingActivity.this, "allowAtt",
                setting.getAllowAtt());
        PreferenceUtils.putInt(PrivacySettingActivity.this, "allowGreet",
                setting.getAllowGreet());
        PreferenceUtils.putInt(PrivacySettingActivity.this,
                "friendsVerify", setting.getFriendsVerify());

        // Only the value 1 turns a switch on; e.g. allowAtt 1 checks mSbAttention, while 0 or any
        // other number leaves it off.
        mSbAttention.setChecked((setting.getAllowAtt() == 1 ? true : false));
        mSbGreet.setChecked((setting.getAllowGreet() == 1 ? true : false));
        mSbVerify.setChecked((setting.getFriendsVerify() == 1 ? true : false));
        privateInfoSwitchbtn.setChecked(setting.getOpenInfo() == 0); //openInfo为0时隐藏个人信息，开关打开

        // Listeners are attached after the server values are applied; MySbChangeListener ignores
        // the four server switches, so their changes stay on screen until Save sends them.
        mSbAttention.setOnCheckedChangeListener(MySbChangeListener);
        mSbGreet.setOnCheckedChangeListener(MySbChangeListener);
        mSbVerify.setOnCheckedChangeListener(MySbChangeListener);
        mSbEncrypt.setOnCheckedChangeListener(MySbChangeListener);
        mSbInputState.setOnCheckedChangeListener(MySbChangeListener);
        mSbZhenDong.setOnCheckedChangeListener(MySbChangeListener);//震动
        privateInfoSwitchbtn.setOnCheckedChangeListener(MySbChangeListener);
    }

    /**
     * Persists the three local-only switches as soon as they flip; a change to any other switch
     * matches no case and stores nothing.
     */
    CompoundButton.OnCheckedChangeListener MySbChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            switch (id) {
                // Stored as a string rather than a boolean, matching how initData reads it back.
                case R.id.mSbEncrypt:
                    if (isChecked) {
                        isEncrypt = "true";
                    } else {
                        isEncrypt = "false";
                    }
                    PreferenceUtils.putString(PrivacySettingActivity.this,
                            "isEncrypt", isEncrypt);
                    break;
                case R.id.mSbInputState:
                    PreferenceUtils.putBoolean(PrivacySettingActivity.this,
                            "INPUT_STATE" + mUserId, isChecked);
                    break;
                case R.id.mSbzhendong:
                    PreferenceUtils.putBoolean(PrivacySettingActivity.this,
                            "ZHEN_DONG" + mUserId, isChecked);
                    break;
            }
        }
    };
    /**
     * saveToLocal sets this from openInfo, and submitPrivacySetting inverts it back when sending.
     */
    @BindView(R.id.private_info_switchbtn)
    SwitchButton privateInfoSwitchbtn;
    @BindView(R.id.saveBtn)
    Button saveBtn;
    @BindView(R.id.show_private_textview)
    TextView showPrivateTextview;

    /**
     * Bound to the save button's click; sends the four server-backed switches.
     */
    @OnClick(R.id.saveBtn)
    public void onViewClicked() {
        submitPrivacySetting();
    }
}
