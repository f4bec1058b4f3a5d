/*
 * Runs the email step of a password reset. The user enters an address and a verification code,
 * asks for the code behind a slider captcha, and moves on to ForgetPwdSetPwdActivity once the
 * server accepts the code. onCreateView reads the "account", "email" and "way" arguments. initView
 * then binds the views and registers with EventBus, and initData fills in the address and takes
 * the prefix and country from RegistOrLoginHelper. A 60-second CountDownTimer starts after each
 * code is sent, and onDestroy cancels it and unregisters. Other taps switch to phone reset,
 * registration, email login or third-party events.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.AccountCheckEvent;
import com.zenbevel.ichat.event.ThirdEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.util.ShanYanUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.event.GetIPSucEvent;
import com.garlafen.ui.blockpuzzle.TBlockpuzzleCaptchaCheck;
import com.garlafen.ui.dialog.PrivacyDialog;
import com.garlafen.ui.dialog.TBlockPuzzleDialog;
import com.garlafen.ui.widget.TInputTipView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import utils.AppUtil;

/**
 * Implements onLoginFailedListener only to keep the last reported code in localErrorCode.
 */
public class ForgetPwdEmailVerCodeFragment extends Fragment implements View.OnClickListener, LoginHelper.onLoginFailedListener {


    private static final String TAG = "ForgetPwdEmailVerCodeFragment";
    private TextView tvRegiste;
    private TextView tvusernameTp;
    TextView tvnickTp;
    String account;
    TextView tvPhoneNum;
    TextView tvChange;
    TextView tvRegetCode;
    TextView tvNext;
    private Context mContext;
    TInputTipView etNick;
    private boolean isDeFaultPwd = false;
    private String password;
    private String mobilePrefix;
    private String country;
    /**
     * Request code checked in onRequestPermissionsResult, which goes on to toShanyan for any
     * result with this code, whether or not the permission was granted.
     */
    private static final int MY_READ_PHONE_STATE = 100011;
    public TAppConfig mConfig;
    private Activity activity;
    private boolean isNextThird;
    private String thirdType;
    private PrivacyDialog privacyDialog;
    private boolean canSeePed;
    private String registPhone;
    private int localErrorCode;
    /**
     * Counts down from 60 seconds in one-second ticks. Each tick keeps the resend button disabled
     * and shows the seconds left, and onFinish enables it again with its localized label. The null
     * checks skip updates when tvRegetCode has not been bound.
     */
    private CountDownTimer downtimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvRegetCode == null) {
                return;
            }
            tvRegetCode.setEnabled(false);
            // Integer division shows whole seconds: 59,400 ms left becomes 59400 / 1000 = 59,
            // shown as "59 S".
            tvRegetCode.setText(millisUntilFinished / 1000 + " S");
            tvRegetCode.setBackground(getResources().getDrawable(R.drawable.shape_slide_20_bac3c7_));
        }

        @Override
        public void onFinish() {
            if (tvRegetCode == null) {
                return;
            }
            tvRegetCode.setEnabled(true);
            tvRegetCode.setText(InternationalizationHelper.getString("A01_01_H012"));
            tvRegetCode.setBackground(getResources().getDrawable(R.drawable.shape_slide_100_35c758));
        }
    };
    TextView tvLoginTip;
    LinearLayout llRoot;
    LinearLayout ll_third_login;
    ImageView imgWechat;
    ImageView imgWeibo;
    ImageView imgGoogle;
    ImageView imgFacebook;
    private LoginListener loginListener;
    private String email;
    TextView tvFaceId;
    private TInputTipView etPhone;

    private InputMethodManager imm;


    public ForgetPwdEmailVerCodeFragment() {
    }

    /**
     * This constructor sets activity. When the framework recreates the fragment through the
     * no-arg constructor, onCreateView takes the host activity, which the privacy dialog,
     * toShanyan, the third-party login and the code check all use.
     */
    public ForgetPwdEmailVerCodeFragment(Activity activity) {
        this.activity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root keeps its own layout params and is not attached
        // here; the framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_forget_pwd_email_vercode, null);
        mContext = getContext();
        if (activity == null) {
            activity = getActivity();
        }
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The fragment must be created with arguments, because getString is called on them
        // directly. "account" and "email" may be missing, and initData checks both with isEmpty
        // before using them.
        Bundle arguments = getArguments();
        account = arguments.getString("account");
        email = arguments.getString("email");
        // initView must run first, because initData writes into etPhone, which initView binds.
        initView(view);
        initData();
        return view;
    }


    private void initData() {
        mConfig = MyApplication.getInstance().getConfig();
        // "way" must be present, since equals is called on it. "0" fills the field from "account",
        // and any other value fills it from "email".
        String phone = getArguments().getString("way");
        if (phone.equals("0")) {
            if (!TextUtils.isEmpty(account)) {
                etPhone.setText(account);
            }
        } else {
            if (!TextUtils.isEmpty(email)) {
                etPhone.setText(email);
            }

        }

        // Kept as a string for the checkCode request; onActivityResult can replace it with a
        // prefix picked on another screen.
        mobilePrefix = String.valueOf(RegistOrLoginHelper.getInstance().getMobilePrefix());
        country = RegistOrLoginHelper.getInstance().getCountry();
    }


    private void initView(View view) {
        // onCreateView can run again on the same instance, while unregistering only happens in
        // onDestroy. The guard avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvChange = view.findViewById(R.id.tvChange);
        tvRegetCode = view.findViewById(R.id.tvRegetCode);
        tvFaceId = view.findViewById(R.id.tvFaceId);
        // The verification-code field; the phone input type brings up a numeric keypad for the
        // digits.
        etNick = view.findViewById(R.id.inputVerCode);
        etNick.setTipText(InternationalizationHelper.getString("A01_03_34"));
        etNick.setInputType(InputType.TYPE_CLASS_PHONE);
        tvnickTp = view.findViewById(R.id.tvnickTp);
        tvusernameTp = view.findViewById(R.id.tvusernameTp);
        tvPhoneNum = view.findViewById(R.id.tvPhoneNum);
        tvNext = view.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
        tvPhoneNum.setOnClickListener(this);
        tvRegetCode.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        ll_third_login = view.findViewById(R.id.ll_third_login);
        imgWechat = view.findViewById(R.id.img_wechat);
        imgWeibo = view.findViewById(R.id.img_weibo);
        imgGoogle = view.findViewById(R.id.img_google);
        imgFacebook = view.findViewById(R.id.img_facebook);
        tvLoginTip = view.findViewById(R.id.tv_login_tip);
        llRoot = view.findViewById(R.id.ll_root);

        etPhone = view.findViewById(R.id.inputEmail);
        etPhone.setTipText(InternationalizationHelper.getString("A01_01_121"));
        etPhone.setInputType(InputType.TYPE_CLASS_TEXT);
        tvRegiste = view.findViewById(R.id.tvRegiste);
        tvRegiste.setText(InternationalizationHelper.getString("A01_01_B011"));
        // After each edit of the code field, changeBtBg works out again whether Next can be
        // pressed.
        etNick.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                changeBtBg();
            }
        });
        tvLoginTip.setText(InternationalizationHelper.getString("A01_02_L62"));
        // An empty cached IP country hides the third-party row. "CN" asks for the China set of
        // icons, and any other code asks for the other set.
        if (TextUtils.isEmpty(TCached.getInstance().getCurrIPCodeNull())) {
            ll_third_login.setVisibility(View.GONE);
        } else {
            if (TCached.getInstance().getCurrIPCodeNull().equals("CN")) {
                setThirdLoginVisibility(true);
            } else {
                setThirdLoginVisibility(false);
            }
        }
        // The row ends hidden here, whichever branch ran above; the GetIPSucEvent handler applies
        // the visibility choice again when that event arrives.
        ll_third_login.setVisibility(View.GONE);
        imgWechat.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgGoogle.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        llRoot.setOnClickListener(this);
        tvRegiste.setOnClickListener(this);
        tvFaceId.setOnClickListener(this);
        // Run once at setup so Next starts in the right state before any typing, normally
        // unclickable while the fields are empty.
        changeBtBg();
    }

    private void initPrivacyDialog() {
        privacyDialog = new PrivacyDialog(activity);
        privacyDialog.setListener(new PrivacyDialog.AgreeClickListener() {
            @Override
            public void agree() {
                if (isNextThird) {
                    toNextThird(activity, thirdType);
                }
            }

            @Override
            public void disAgree() {
            }
        });
    }

    /**
     * Next is enabled only when the address passes StringUtils.isEmail and the code is longer than
     * five characters. A five-character code such as "12345" fails the length <= 5 test, and
     * "123456" passes. The code is not trimmed here, so spaces count toward its length.
     */
    private void changeBtBg() {
        String str_code = etNick.getText().toString();
        if (!StringUtils.isEmail(etPhone.getText().toString()) || TextUtils.isEmpty(str_code) || str_code.length() <= 5) {
            tvNext.setClickable(false);
            tvNext.setBackground(getResources().getDrawable(R.drawable.t_btn_green_round100_end));
        } else {
            tvNext.setClickable(true);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_slide_100_35c758));
        }
    }

    private void setThirdLoginVisibility(boolean isChina) {
        RegistOrLoginHelper.setThirdLoginVisibility(isChina, ll_third_login, imgWeibo, imgWechat, imgGoogle, imgFacebook);
    }

    /**
     * Called on the main thread once the IP lookup reports success. AppUtil.isInChina takes
     * priority; otherwise the cached IP country code is checked the same way as in initView.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GetIPSucEvent event) {
        if (AppUtil.isInChina()) {
            setThirdLoginVisibility(true);
        } else {
            if (!TextUtils.isEmpty(TCached.getInstance().getCurrIPCodeNull())) {
                if (TCached.getInstance().getCurrIPCodeNull().equals("CN")) {
                    setThirdLoginVisibility(true);
                } else {
                    setThirdLoginVisibility(false);
                }
            } else {
                ll_third_login.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRegetCode:
                // Fast click
                if (TimeUtils.isFastClick()) {
                    return;
                }
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_01_L53"));
                    return;
                }
                // The region decides the accepted format. Inside China an entry containing "@" is
                // rejected, and elsewhere an entry without "@" is rejected, each with its own
                // toast.
                if (AppUtil.isInChina()) {
                    if (phone.contains("@")) {
                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_H001"));
                        return;
                    }
                } else {
                    if (!phone.contains("@")) {
                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A03_02_L133"));
                        return;
                    }
                }
                // The code is only requested after the slider is solved. sendGetCode gets the
                // dialog so the dialog can be told the server's return code.
                RegistOrLoginHelper.getInstance().showSliderCaptcha(getContext(), new TBlockPuzzleDialog.OnResultsListener() {
                    @Override
                    public void onResultsClick(TBlockPuzzleDialog dialog, TBlockpuzzleCaptchaCheck result) {
                        sendGetCode(dialog, result);
                    }
                });
                break;
            case R.id.tvNext:
                // verificationCode reads both fields itself. changeBtBg keeps tvNext unclickable
                // until the fields look valid.
                String nickStr = etPhone.getText().toString().trim();
                String getCode = etNick.getText().toString().trim();
                verificationCode(nickStr);
                break;
            case R.id.tvChange:
                // Switches to the phone version of this step with the same "way" and finishes the
                // host, so Back does not return to the email form.
                Intent intent = new Intent(getActivity(), ForgetPwdPhoneVerCodeActivity.class);
                String way = getArguments().getString("way");
                intent.putExtra("way",way);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.tvPhoneNum:
                Intent i = new Intent(getActivity(), RegistePhoneActivity.class);
                i.putExtra("account", account);
                startActivity(i);
                break;
            case R.id.img_wechat:
                toNextThird(activity, "wechat");
                break;
            case R.id.img_weibo:
                toNextThird(activity, "weibo");
                break;
            case R.id.img_google:
                toNextThird(activity, "google");
                break;
            // Tapping the background hides the soft keyboard and takes focus off both inputs.
            case R.id.ll_root:
                imm.hideSoftInputFromWindow(llRoot.getApplicationWindowToken(), 0);
                etPhone.getInputView().clearFocus();
                etNick.getInputView().clearFocus();
                break;
            case R.id.tvRegiste:
                Intent intent1 = new Intent(getActivity(), LoginUseEmailActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent1);
                break;
            default:
                TLogUtils.i(TAG, "onClick" + v.getId());
                break;
        }
    }

    private void getVerCode() {
        // Fast click
        if (TimeUtils.isFastClick()) {
            return;
        }
        RegistOrLoginHelper.getInstance().showSliderCaptcha(getContext(), new TBlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(TBlockPuzzleDialog dialog, TBlockpuzzleCaptchaCheck result) {
                sendGetCode(dialog, result);
            }
        });
    }

    private void toRegistFragment() {
        RegistFragment registFragment = new RegistFragment(activity);
        registFragment.show(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");
    }

    private void isHavePhoneNum() {
        toShanyan();
    }

    /**
     * Any result for MY_READ_PHONE_STATE continues to the one-tap flow; grantResults is not
     * checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_READ_PHONE_STATE:
                toShanyan();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a cancelable progress dialog while ShanYanUtil fetches the number. Success only closes
     * the dialog. Failure closes it and falls back to the RegistFragment dialog.
     */
    private void toShanyan() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity,
                dialogInterface -> DialogHelper.dismissProgressDialog());
        //初始化闪验
        ShanYanUtil.initSdk(activity, null, new ShanYanUtil.PhoneNumListener() {
            @Override
            public void getPhoneNumSuccess() {
                DialogHelper.dismissProgressDialog();
            }

            @Override
            public void getPhoneNumFailed() {
                DialogHelper.dismissProgressDialog();
                toRegistFragment();
            }
        });
    }


    /**
     * Only "weibo" and "google" have cases; each posts a ThirdEvent of that type and then tells
     * any listener that login succeeded. Any other type does nothing.
     */
    private void toNextThird(Activity activity, String type) {
        switch (type) {
            case "weibo":
                EventBus.getDefault().post(new ThirdEvent("weibo"));
                if (loginListener != null) {
                    loginListener.loginSuccess();
                }
                break;
            case "google":
                EventBus.getDefault().post(new ThirdEvent("google"));
                if (loginListener != null) {
                    loginListener.loginSuccess();
                }
                break;
            default:
                break;
        }
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onErrorCode(int errorCode) {
        localErrorCode = errorCode;
    }

    /**
     * Can be called before the view exists. In that case only registPhone is stored and etPhone is
     * not filled. An empty value leaves the field as it is.
     */
    public void setPhone(String registPhone) {
        this.registPhone = registPhone;
        if (etPhone != null && !TextUtils.isEmpty(registPhone)) {
            etPhone.setText(registPhone);
        }
    }

    /**
     * Account check result
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(AccountCheckEvent event) {
        // Acts only on checks of kind 2 where the account does not exist. It then opens
        // RegisteVerCodeActivity with the typed address as "email" and the original "account".
        if (event.event == 2) {
            if (!event.isExist()) {
                String phone = etPhone.getText().toString().trim();
                Intent intent = new Intent(getActivity(), RegisteVerCodeActivity.class);
                intent.putExtra("account", account);
                intent.putExtra("email", phone);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 110 returns a picked prefix and country, and data must be non-null for it. A
        // missing "MOBILE_PREFIX" extra falls back to 61, so a pick of 86 is stored as "86".
        if (resultCode == 110) {
            int mobilePrefix = data.getIntExtra("MOBILE_PREFIX", 61);
            String country = data.getStringExtra("country");
            this.mobilePrefix = mobilePrefix + "";
            this.country = country;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and set to null. A code request that answers later then finds
        // null and does not restart it.
        if (downtimer != null) {
            downtimer.cancel();
            downtimer = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Get verification code
     *
     * @param result
     */
    private void sendGetCode(TBlockPuzzleDialog dialog, TBlockpuzzleCaptchaCheck result) {
        final String phone = etPhone.getText().toString().trim();
        // Reads the prefix from RegistOrLoginHelper at send time, not from the mobilePrefix field
        // that onActivityResult may have changed.
        final String mobilePrefix = String.valueOf(RegistOrLoginHelper.getInstance().getMobilePrefix());
        TServiceUserHelper.getInstance(getActivity()).sendVerificationCodeWithResetPassword(mobilePrefix, phone, result, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                // The answer is dropped once the user has left the screen.
                if (!isAdded()) {
                    return;
                }
                if (dialog != null) {
                    // Gives the captcha dialog the server's return code so it can react to the
                    // outcome of this request.
                    dialog.checkResult(response.getReturnCode());
                }
                if (response.isSuccess()) {
                    tvRegetCode.setEnabled(false);
                    tvRegetCode.setBackground(getResources().getDrawable(R.drawable.rect_d6d6d6_round4));
                    if (downtimer != null) {
                        // Cancel before start, so a code sent during a running countdown restarts
                        // the full 60 seconds.
                        downtimer.cancel();
                        downtimer.start();
                    }
                } else {
                    // On failure the button stays as it was, and the server's message is shown.
                    ToastUtil.showErrorNet(getActivity(), response.getReturnmsg());
                }
            }
        });
    }

    /**
     * verification code
     */
    private void verificationCode(String nickStr2) {
        // Both fields are read untrimmed, so they reach the server and the next screen exactly as
        // typed.
        String nickStr = etNick.getText().toString();
        String phone = etPhone.getText().toString();

        // Uses the mobilePrefix field, which was set in initData or by onActivityResult.
        TServiceUserHelper.getInstance(activity).checkVerificationCodeWithResetPassword("" + mobilePrefix, phone, nickStr, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                // The response is dropped unless the fragment is still visible, for example after
                // the user has left or covered this screen.
                if (isVisible()) {
                    if (response.isSuccess()) {
                        // The checked address and code go forward as "account" and "vercode", with
                        // the same "way", so the set-password screen can finish the reset.
                        Intent intent1 = new Intent(getActivity(), ForgetPwdSetPwdActivity.class);
                        intent1.putExtra("account", phone);
                        intent1.putExtra("vercode", nickStr);
                        String way = getArguments().getString("way");
                        intent1.putExtra("way", way);
                        startActivity(intent1);

                    } else {
                        ToastUtil.showErrorNet(activity, response.getReturnmsg());
                    }
                }
            }
        });
    }


    /**
     * Set through setLoginListener; toNextThird calls loginSuccess after it posts a ThirdEvent.
     */
    public interface LoginListener {
        void loginSuccess();

        void recoveryAccount();
    }


}
