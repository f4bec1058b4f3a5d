/*
 * Runs the screen that resets a forgotten password, or changes the current one, by SMS
 * verification code; the boolean extra "isModify" picks the mode. In change mode the phone number
 * and area code come from the server profile of the logged-in user. In reset mode the user types
 * the number, and an IP lookup may preset the country prefix. The send-code button requests a code
 * and starts a 60-second countdown that MyHandler drives one message at a time. The confirm button
 * checks the inputs, then submits the new password. On success, change mode logs the user out, and
 * reset mode opens the login screen.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Code;
import com.zenbevel.ichat.bean.Prefix;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatCallBackNoVerify;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.BitmapUtil;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.Md5Util;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 找回密码(修改密码)
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneNumberEdit, mPasswordEdit, mConfigPasswordEdit, mAuthCodeEdit, mImageCodeEdit;
    private ImageView mImageCodeIv, mRefreshIv;
    private Button btn_change, btn_getCode;
    /**
     * Dialling prefix as text, without the plus sign. initView replaces this default with the
     * current country, and the IP lookup, the prefix picker or the downloaded profile may replace
     * it again.
     */
    private String areaCode = "61";
    private int flag = 0;
    private boolean isModify;// 判断是否是修改密码，是修改则设为true，是找回密码设为false
    private boolean flag1 = false;
    private boolean passwordsMatch = false;
    /**
     * Phone number sent with every request. In change mode downloadUserInfo sets it. In reset mode
     * it is read from the input only when the send-code button is pressed.
     */
    private String telePhone;
    private MyHandler handler;
    private String randcode;
    private ImageView imgV_national;
    private TextView tv_prefix;
    /**
     * Message code that getIP uses to pass a detected country name to MyHandler; it must differ
     * from 1 and 2, which the countdown uses.
     */
    private final int GET_IP_COUNTRY = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Binding must come before initView, because initView uses the @BindView fields such as
        // inputImageCodeLayout.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages stops the countdown from changing the button after the screen
        // is gone.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Runs on the main thread, because initView creates it there without an explicit Looper. Every
     * message is ignored once the weakly held activity has been collected.
     */
    private class MyHandler extends Handler {
        WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Activity activity = weakReference.get();
            if (activity != null) {
                // Countdown tick: with reckonTime at 60 the button shows "(60)" and the next tick
                // follows one second later. After "(0)" is shown the value becomes -1, and message
                // 2 ends the countdown, so 61 values appear in total.
                if (msg.what == 1) {
                    btn_getCode.setText("(" + reckonTime + ")");
                    reckonTime--;
                    if (reckonTime < 0) {
                        this.sendEmptyMessage(2);
                    } else {
                        this.sendEmptyMessageDelayed(1, 1000);
                    }
                } else if (msg.what == 2) {
                    // Restores the send label, re-enables the button and resets the counter, so a
                    // new code can be requested.
                    btn_getCode.setText(InternationalizationHelper.getString("JX_Send"));
                    btn_getCode.setEnabled(true);
                    reckonTime = 60;
                }else if(msg.what == GET_IP_COUNTRY){
                    List<Prefix> data = new ArrayList<>();
                    data = InternationalizationHelper.getCountry(msg.obj + "");
                    if(data != null && data.size() > 0) {
                        final Prefix tempPrefix = data.get(0);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                areaCode = tempPrefix.getPrefix() + "";
                                tv_prefix.setText("+" + areaCode);
                                modifyFlag(tempPrefix.getPrefix());
                            }
                        });
                    }
                }
            }
        }
    }

    private void initView() {
        // The handler must exist before getIP or the countdown can post to it.
        handler = new MyHandler(this);
        inputImageCodeLayout.setVisibility(View.GONE);
        getSupportActionBar().hide();
        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults to reset mode when the extra is absent.
        isModify = getIntent().getBooleanExtra("isModify", false);

        TextView titleView = (TextView) findViewById(R.id.tv_title_center);
        titleView.setTextColor(SkinUtils.getTitleColor());
        titleView.setText(InternationalizationHelper.getString("JX_UpdatePassWord"));
        // Replaces the "61" default with the current country's prefix before the prefix label is
        // filled.
        areaCode = InternationalizationHelper.getCurrentCountry() + "";
        imgV_national = (ImageView) findViewById(R.id.imge_national_flag);
        imgV_national.setOnClickListener(this);
        tv_prefix = (TextView) findViewById(R.id.tv_prefix);
        tv_prefix.setText("+" + areaCode);
        tv_prefix.setOnClickListener(this);
        btn_getCode = (Button) findViewById(R.id.send_again_btn);
        btn_change = (Button) findViewById(R.id.login_btn);
        btn_getCode.setBackground(SkinUtils.getDrawable());
        btn_change.setBackground(SkinUtils.getDrawable());
        btn_getCode.setOnClickListener(this);
        btn_change.setOnClickListener(this);
        mPhoneNumberEdit = (EditText) findViewById(R.id.phone_numer_edit);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mConfigPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit);
        mAuthCodeEdit = (EditText) findViewById(R.id.auth_code_edit);
        mImageCodeEdit = (EditText) findViewById(R.id.image_tv);
        mImageCodeIv = (ImageView) findViewById(R.id.image_iv);
        mRefreshIv = (ImageView) findViewById(R.id.image_iv_refresh);
        mRefreshIv.setOnClickListener(this);
        mImageCodeIv.setOnClickListener(this);
        //如果是修改密码，获取注册的手机号
        if (isModify) {
            // The profile arrives asynchronously. Until it does, telePhone is null, so a send-code
            // tap only shows the empty-phone message.
            downloadUserInfo();
            modifyLayout.setVisibility(View.VISIBLE);
            inputPhoneLayout.setVisibility(View.GONE);
        } else {
            // Shows the current country's flag at once; getIP may later replace it with the flag
            // for the detected country.
            modifyFlag(InternationalizationHelper.getCurrentCountry());
            getIP();
            modifyLayout.setVisibility(View.GONE);
            inputPhoneLayout.setVisibility(View.VISIBLE);
        }
        mPhoneNumberEdit.setText("");
        mPhoneNumberEdit.setHint(InternationalizationHelper.getString("JX_InputPhone"));
        toyouNumView.setText("");
        // The account id is shown only when a user is logged in; otherwise the view stays empty.
        if(MyApplication.getInstance().getLoginUser() != null) {
            toyouNumView.setText(MyApplication.getInstance().getLoginUser().getAccid());
        }
        mAuthCodeEdit.setHint(InternationalizationHelper.getString("ENTER_VERIFICATION_CODE"));
        btn_getCode.setText(InternationalizationHelper.getString("GET_VERIFICATION_CODE"));
        mPasswordEdit.setHint(InternationalizationHelper.getString("JX_InputNewPassWord"));
        mConfigPasswordEdit.setHint(InternationalizationHelper.getString("JX_ConfirmNewPassWord"));
        btn_change.setText(InternationalizationHelper.getString("JX_UpdatePassWord"));
        mImageCodeEdit.setHint(InternationalizationHelper.getString("JX_inputImgCode"));
        phoneNumTitleView.setText(InternationalizationHelper.getString("ME_MOBILEPHONE") + " :");
        mPhoneNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
    }

    /**
     * ButterKnife fills these views in onCreate and clears them when unbound.
     */
    @BindView(R.id.input_image_code_layout)
    LinearLayout inputImageCodeLayout;
    @BindView(R.id.toyou_num_view)
    TextView toyouNumView;
    @BindView(R.id.phone_num_title_view)
    TextView phoneNumTitleView;
    @BindView(R.id.phone_num_view)
    TextView phoneNumView;
    @BindView(R.id.modify_layout)
    LinearLayout modifyLayout;
    @BindView(R.id.input_phone_layout)
    LinearLayout inputPhoneLayout;

    /**
     * Fetches the logged-in user's profile with the stored access token and takes the area code
     * and phone number from it, while a progress dialog blocks the screen.
     */
    private void downloadUserInfo() {
        DialogHelper.showDefaulteMessageProgressDialog(this);
        String url = mConfig.USER_GET_URL;
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.get().url(url)
                .params(params)
                .build().execute(new IChatCallBack<User>(User.class) {
            @Override
            public void onResponse(ObjectResult<User> result) {
                DialogHelper.dismissProgressDialog();
                if (result.getResultCode() == 1) {
                    User user = result.getData();
                    areaCode = user.getAreaCode();
                    telePhone = user.getPhone();
                    // telePhone is already set at this point, but an empty area code stops here
                    // and is not saved. The send-code button then refuses to run.
                    if (TextUtils.isEmpty(areaCode)) {
                        ToastUtil.showToast(FindPwdActivity.this, InternationalizationHelper.getString("Error getting country number"));
                        return;
                    }
                    UserSp.getInstance(FindPwdActivity.this).setAreaCode(areaCode);
                } else {
                    ToastUtil.showToast(FindPwdActivity.this, InternationalizationHelper.getString("Error_getting_personal_information"));
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                // Dismissing the dialog and showing the toast are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imge_national_flag:  // 选择区号
            case R.id.tv_prefix:
                // Request code 11123 opens the prefix picker. onActivityResult looks only at the
                // result code, not this request code.
                startActivityForResult(new Intent(this, SelectPrefixActivity.class), 11123);
                break;
            case R.id.send_again_btn:    // 获取验证码
                // 区号未选不能获取验证码
                if (TextUtils.isEmpty(areaCode)) {
                    ToastUtil.showToast(FindPwdActivity.this, InternationalizationHelper.getString("Country_number_cannot_be_empty"));
                    return;
                }
                // In change mode the number from the profile is kept and the input field is
                // ignored.
                if (!isModify) {
                    telePhone = mPhoneNumberEdit.getText().toString();
                }
                if (TextUtils.isEmpty(telePhone)) {
                    ToastUtil.showToast(FindPwdActivity.this, InternationalizationHelper.getString("Phone_cannot_be_empty"));
                    return;
                }
                verifyTelephone(telePhone, "");
                break;
            case R.id.login_btn:   // 第二步的确定按钮
                // The && short-circuits, so the password fields are checked only after the area
                // code, phone and SMS code are present.
                if (nextStep() && configPassword()) {
                    resetPassword();
                }
                break;
        }
    }

    /**
     * Sends the area code, phone, the SMS code typed by the user and an MD5 hash of the trimmed
     * new password in one GET request. The server's result code decides what happens next.
     */
    private void resetPassword() {
        String newPwd = mPasswordEdit.getText().toString().trim();
        String randcode = mAuthCodeEdit.getText().toString().trim();
        Map<String, String> map = new HashMap<String, String>();
        map.put("areaCode", areaCode);
        map.put("telephone", telePhone);
        map.put("randcode", randcode);
        // Only the hash of the password leaves the device. Trimming first means "abc123 " and
        // "abc123" give the same hash.
        map.put("newPassword", Md5Util.toMD5(newPwd));
        // A one-element array lets the anonymous listener set a flag that the response callback
        // can read after the user cancels the dialog.
        final boolean[] cancelled = {false};
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled[0] = true;
                // 根据传入的TAG取消请求
                cancelAll("verifyTelephone");
            }
        });
        HttpUtils.get()
                .url(mConfig.USER_PASSWORD_RESET)
                .params(map)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        // A response that arrives after the user cancelled is dropped, so it
                        // neither changes screens nor shows a toast.
                        if (cancelled[0]) {
                            return;
                        }
                        if (result == null) {
                            ToastUtil.showToast(FindPwdActivity.this, InternationalizationHelper.getString("JX_data_exception"));
                            return;
                        }
                        if (result.getResultCode() == 1) {
                            Toast.makeText(FindPwdActivity.this, InternationalizationHelper.getString("JXAlert_UpdateOK"), Toast.LENGTH_SHORT).show();
                            // Change mode ends the session, because the stored login belongs to
                            // the old password. Reset mode has no session and goes to the login
                            // screen.
                            if (isModify) {
                                showExitDialog();
                            } else {
                                startActivity(new Intent(FindPwdActivity.this, LoginActivity.class));
                                finish();
                            }
                        } else {
                            ToastUtil.showToast(FindPwdActivity.this, InternationalizationHelper.getString("modify_fail"));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        Toast.makeText(FindPwdActivity.this, InternationalizationHelper.getString("JXServer_ErrorNetwork"), Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * Shows no dialog. It records the current time under "head_cache" plus the user id, sends the
     * logout request, clears the stored user and broadcasts the logout.
     */
    private void showExitDialog() {
        String userId = MyApplication.getInstance().getLoginUserId();
        String time = TimeUtils.sk_time_current_time() + "";
        PreferenceUtils.putString(MyApplication.getContext(), "head_cache" + userId, time);
        // logout builds its parameters synchronously, including the access token, so it has to run
        // before clearUserInfo removes the stored user data.
        logout();
        UserSp.getInstance(mContext).clearUserInfo();
        LoginHelper.broadcastLogout(mContext);
    }

    /**
     * Sends a logout request with the MD5 of the phone number, the access token and the area code.
     * Success and failure are both ignored.
     */
    private void logout() {
        Map<String, String> params = new HashMap<>();
        params.put("telephone", Md5Util.toMD5(telePhone));
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("areaCode", areaCode + "");
        HttpUtils.get().url(mConfig.USER_LOGOUT)
                .params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class) {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(ObjectResult<String> result) {

                    }
                });
    }

    /**
     * Seconds left before another code may be requested. MyHandler counts it down and resets it to
     * 60.
     */
    private int reckonTime = 60; // 重新计算获取验证码的时间

    /**
     * 重置密码第一步，需要获取手机验证码
     *
     * @param telePhone 需要获取验证码的手机号
     */
    private void verifyTelephone(String telePhone, String imgCode) {
        // The imgCode argument is not read. The request always carries an empty image code,
        // together with the saved UI language, or the device language if none is saved.
        Map<String, String> map = new HashMap<String, String>();
        map.put("language", LocaleHelper.getPersistedData(this, Locale.getDefault().getLanguage()));
        map.put("areaCode", areaCode);
        map.put("telephone", telePhone);
        map.put("imgCode", "");
        map.put("isRegister", String.valueOf(0));
        map.put("version", "0");
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 根据传入的TAG取消请求
                cancelAll("verifyTelephone");
            }
        });
        HttpUtils.get()
                .url(mConfig.SEND_AUTH_CODE)
                .params(map)
                .build()
                .execute(new IChatCallBack<Code>(Code.class) {
                    @Override
                    public void onResponse(ObjectResult<Code> result) {
                        DialogHelper.dismissProgressDialog();
                        // Success disables the send button and sends the first countdown message,
                        // which shows "(60)" at once. The code returned by the server is kept in
                        // randcode.
                        if (result.getResultCode() == 1) {
                            btn_getCode.setEnabled(false);
                            handler.sendEmptyMessage(1);
                            randcode = result.getData().getCode();
                        } else {
                            Toast.makeText(FindPwdActivity.this, result.getResultMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        Toast.makeText(FindPwdActivity.this, InternationalizationHelper.getString("JXServer_ErrorNetwork"), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 重置密码第二步，检查区号、手机号和验证码是否已填写
     */
    private boolean nextStep() {
        // In reset mode telePhone is filled only by the send-code button, so confirming before a
        // code was ever requested stops here even when the phone field has text.
        if (TextUtils.isEmpty(areaCode)||TextUtils.isEmpty(telePhone)) {
            ToastUtil.showToast(FindPwdActivity.this, InternationalizationHelper.getString("Country_phone_cannot_be_empty"));
            return false;
        }
        if (TextUtils.isEmpty(mAuthCodeEdit.getText().toString().trim())) {
            Toast.makeText(FindPwdActivity.this, InternationalizationHelper.getString("JX_InputMessageCode"), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 判断新密码间是否相等
     */
    private boolean configPassword() {
        String password = mPasswordEdit.getText().toString().trim();
        String newPassword = mConfigPasswordEdit.getText().toString().trim();

        // Both fields are trimmed, and each needs at least 6 characters. The first failing field
        // gets focus and an inline error. For example, "abc123" with "abc124" passes the length
        // checks but fails on the mismatch, and the error is shown on the confirm field.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            passwordsMatch = false;
            mPasswordEdit.requestFocus();
            mPasswordEdit.setError(StringUtils.editTextHtmlErrorTip(this, InternationalizationHelper.getString("password_empty_error")));
            // Returns false immediately, so the confirm field is not checked while the first field
            // is invalid.
            return passwordsMatch;
        }
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
            passwordsMatch = false;
            mConfigPasswordEdit.requestFocus();
            mConfigPasswordEdit.setError(StringUtils.editTextHtmlErrorTip(this, InternationalizationHelper.getString("confirm_password_empty_error")));
        } else if (!newPassword.equals(password)) {
            passwordsMatch = false;
            mConfigPasswordEdit.requestFocus();
            mConfigPasswordEdit.setError(StringUtils.editTextHtmlErrorTip(this, InternationalizationHelper.getString("password_confirm_password_not_match")));
        } else if (newPassword.equals(password)) {
            passwordsMatch = true;
        }
        return passwordsMatch;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 110 carries the chosen prefix as an int extra "MOBILE_PREFIX". If the extra
        // is missing, 61 is used for both the label and the flag.
        switch (resultCode) {
            case 110:
                areaCode = data.getIntExtra("MOBILE_PREFIX", 61) + "";
                tv_prefix.setText("+" + areaCode);
                modifyFlag(data.getIntExtra("MOBILE_PREFIX", 61));
                break;
        }
    }

    /**
     * Asks the configured IP service for the caller's country. Errors and empty replies are
     * ignored, so the prefix from initView stays.
     */
    private void getIP() {
        Map<String, String> map = new HashMap<>();
        HttpUtils.get().url(mConfig.ip)
                .params(map)
                .build().execute(new IChatCallBackNoVerify<String>(String.class) {
            @Override
            public void onResponse(JSONObject object) {
                if(object != null && object.size() > 0) {
                    String countryName = object.getString("country");
                    if(!TextUtils.isEmpty(countryName)) {
                        Message msg = new Message();
                        msg.obj = countryName;
                        msg.what = GET_IP_COUNTRY;
                        // Posts the name to MyHandler instead of touching views inside the network
                        // callback.
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * Looks up the prefix record for the given dialling code and shows its flag drawable. If no
     * record is found, the flag image is left unchanged.
     */
    public void modifyFlag(int modifyFlag) {
        // This local variable hides the field of the same name, so the field is not changed here.
        int flag = 0;
        List<Prefix> data = new ArrayList<>();
        data = InternationalizationHelper.getPrefix(modifyFlag + "");
        if(data != null && data.size() > 0) {
            Prefix dao = data.get(0);
            // Builds a drawable name from the record, for example country code "XY" with prefix 12
            // becomes "flag_XY_12", then "flag_xy_12" after lowercasing.
            String flagName = "flag_" + dao.getCountryCode() + "_" + dao.getPrefix();
            flag = BitmapUtil.getResourceByName(this, flagName.toLowerCase());
            // Callbacks from the IP lookup can arrive after the activity is destroyed, and Glide
            // would reject a destroyed activity. If the resource cannot be loaded, avatar_normal
            // is shown instead.
            if(!isDestroyed()) {
                Glide.with(this).load(flag).apply(new RequestOptions().error(R.drawable.avatar_normal)).into(imgV_national);
            }
        }
    }
}
