/*
 * Runs the phone-number step of a password reset: the user types a number and a six-digit code,
 * asks for a code behind a slider captcha, and once the server accepts the code moves on to
 * ForgetPwdSetPwdActivity. onCreateView reads the arguments, then initView binds the inputs and
 * initData fills the number. mobilePrefix is shared state: the prefix picker result and the
 * area-code lookup on focus loss can both replace it, and both code requests read it. initView
 * registers the fragment on EventBus, and onDestroy unregisters it and cancels the resend
 * countdown.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;
import com.garlafen.common.country.TCountryPrefix;
import com.garlafen.common.country.TCountryProvider;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.event.GetIPSucEvent;
import com.garlafen.ui.blockpuzzle.TBlockpuzzleCaptchaCheck;
import com.garlafen.ui.dialog.PrivacyDialog;
import com.garlafen.ui.dialog.TBlockPuzzleDialog;
import com.garlafen.ui.widget.TInputPhoneTipView;
import com.garlafen.ui.widget.TInputTipView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.AppUtil;

/**
 * Implements onLoginFailedListener only to keep the last reported error code in localErrorCode.
 */
public class ForgetPwdPhoneVerCodeFragment extends Fragment implements View.OnClickListener, LoginHelper.onLoginFailedListener {


    private static final String TAG = "ForgetPwdPhoneVerCodeFragment";
    public TAppConfig mConfig;
    private Context mContext;
    private TextView tvRegiste;
    private String phone;
    private String mobilePrefix;
    private String country;
    String account;
    private String password;
    private int localErrorCode;
    TextView tvChange, tvFaceId;
    private TInputTipView etNick;
    TextView tvRegetCode;
    TextView tvNext;
    private TInputPhoneTipView etPhone;
    private String registPhone;
    private boolean isDeFaultPwd = false;//是否是默认密码
    ImageView imgWechat, imgWeibo, imgFacebook, imgFlag, imgGoogle;
    LinearLayout ll_third_login, llCountry, llRoot;
    private Activity activity;
    private LoginListener loginListener;
    private InputMethodManager imm;
    TextView tvLoginTip, tvPhoneNum, tvnickTp;
    /**
     * Request code matched in onRequestPermissionsResult, which then calls toShanyan.
     */
    private static final int MY_READ_PHONE_STATE = 100011;
    private boolean canSeePed;

    /**
     * Set through setLoginListener; toNextThird calls loginSuccess after posting a ThirdEvent.
     */
    public interface LoginListener{
        void loginSuccess();
        void recoveryAccount();
    }

    public ForgetPwdPhoneVerCodeFragment() {
    }

    /**
     * activity is set here; with the no-arg constructor it stays null until onCreateView takes the
     * host activity.
     */
    public ForgetPwdPhoneVerCodeFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes the trimmed number from the phone field and the current mobilePrefix, and sends them
     * with the captcha result to request a reset code.
     */
    private void sendGetCode(TBlockPuzzleDialog dialog, TBlockpuzzleCaptchaCheck captchaCheck){
        String phoneNum = etPhone.getText().toString().trim();
        TServiceUserHelper.getInstance(getActivity()).sendVerificationCodeWithResetPassword(mobilePrefix, phoneNum,captchaCheck, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                // The answer is dropped once the user has left the screen.
                if (!isAdded()) {
                    return;
                }
                // Hands the server return code back to the captcha dialog; the dialog may be null,
                // so it is checked.
                if(dialog!=null) {
                    dialog.checkResult(response.getReturnCode());
                }
                if (response.isSuccess()) {
                    tvRegetCode.setEnabled(false);
                    tvRegetCode.setBackground(getResources().getDrawable(R.drawable.rect_d6d6d6_round4));
                    // Cancelling first resets any countdown already running, so a fresh success
                    // always starts again from 60 seconds.
                    if (downtimer != null) {
                        downtimer.cancel();
                    }
                    downtimer.start();
                } else {
                    ToastUtil.showErrorNet(getActivity(), response.getReturnmsg());
                }
            }
        });

    }

    //验证验证码
    private void verificationCode(String phone,String vercode){
        // Checks the code against the server; the caller passes the trimmed phone and code fields.
        TServiceUserHelper.getInstance(activity).checkVerificationCodeWithResetPassword(mobilePrefix + "", phone, vercode, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                // The answer is dropped once the user has left the screen.
                if (!isAdded()) {
                    return;
                }
                // On success the "account" extra carries the trimmed number passed in, while
                // "email" carries the untrimmed field text.
                if (response.isSuccess()) {
                    String email = etPhone.getText().toString();
                    Intent intent = new Intent(getActivity(), ForgetPwdSetPwdActivity.class);
                    intent.putExtra("account",phone);
                    intent.putExtra("mobilePrefix",mobilePrefix);
                    intent.putExtra("email",email);
                    intent.putExtra("vercode",vercode);
                    // Forwards the "way" argument unchanged; the arguments bundle must be present,
                    // as onCreateView already requires.
                    intent.putExtra("way",getArguments().getString("way"));
                    startActivity(intent);
                } else {
                    ToastUtil.showErrorNet(activity, response.getReturnmsg());
                }
            }
        });

    }

    /**
     * Counts down 60 000 ms in 1 000 ms ticks; each tick shows whole seconds left, so 59 400 ms
     * shows "59 S". When it finishes, the resend button becomes enabled again.
     */
    private CountDownTimer downtimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

            // tvRegetCode is bound in initView, so a tick before that returns without touching any
            // view.
            if (tvRegetCode == null) {
                return;
            }
            tvRegetCode.setEnabled(false);
            tvRegetCode.setText(millisUntilFinished / 1000 +" S");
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

    /**
     * 判断字符串是否含字母
     */
    public boolean judgeContainsStr(String str) {
        // Matches when at least one ASCII letter appears anywhere, e.g. "ab12" gives true and
        // "1234" gives false.
        Pattern pattern = Pattern.compile(".*[a-zA-Z]+.*");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_forget_pwd_phone_vercode, null);
        mContext = getContext();
        // An activity given to the constructor is kept; otherwise the host activity is used.
        if (activity == null) {
            activity = getActivity();
        }
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Arguments are required: "account", "mobilePrefix" and "phone" are read here, and
        // initData and onClick also read "way".
        Bundle bundle = getArguments();
        account = bundle.getString("account");
        mobilePrefix  = bundle.getString("mobilePrefix");
        phone = bundle.getString("phone");
        // initView must run first, because initData writes into etPhone, which initView binds.
        initView(mView);
        initData();
        return mView;
    }

    private void initData() {
        this.mConfig = MyApplication.getInstance().getConfig();
        // With "way" equal to "0" the field shows the account argument; any other value shows the
        // phone argument. A missing "way" would throw on equals.
        if (getArguments().getString("way").equals("0")){
            if (! TextUtils.isEmpty(account)){
                etPhone.setText(account);
            }
        } else {
            if (! TextUtils.isEmpty(phone)){
                etPhone.setText(phone);
            }
        }
        country = RegistOrLoginHelper.getInstance().getCountry();
    }

    private void initView(View mView) {
        // The guard avoids a second registration if the view is rebuilt while the fragment is
        // still alive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvChange = mView.findViewById(R.id.tvChange);
        // Falls back to the helper's stored prefix when no prefix argument was passed.
        if (TextUtils.isEmpty(mobilePrefix)) {
            mobilePrefix = String.valueOf(RegistOrLoginHelper.getInstance().getMobilePrefix());
        }
        country = RegistOrLoginHelper.getInstance().getCountry();
        tvRegetCode = mView.findViewById(R.id.tvRegetCode);
        tvFaceId = mView.findViewById(R.id.tvFaceId);
        etNick = mView.findViewById(R.id.verCodeInputView);
        etNick.setTipText(InternationalizationHelper.getString("A01_03_34"));
        // Phone input type gives the code field a numeric keypad.
        etNick.setInputType(InputType.TYPE_CLASS_PHONE);
        tvPhoneNum = mView.findViewById(R.id.tvPhoneNum);
        tvNext = mView.findViewById(R.id.tvNext);
        llCountry = mView.findViewById(R.id.llCountry);
        tvChange.setOnClickListener(this);
        llCountry.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvPhoneNum.setOnClickListener(this);
        tvRegetCode.setOnClickListener(this);
        ll_third_login = mView.findViewById(R.id.ll_third_login);
        imgWechat = mView.findViewById(R.id.img_wechat);
        imgWeibo = mView.findViewById(R.id.img_weibo);
        imgGoogle = mView.findViewById(R.id.img_google);
        imgFacebook = mView.findViewById(R.id.img_facebook);
        tvLoginTip = mView.findViewById(R.id.tv_login_tip);
        llRoot = mView.findViewById(R.id.ll_root);
        etPhone =  mView.findViewById(R.id.phoneInputView);
        tvRegiste =  mView.findViewById(R.id.tvRegiste);
        tvRegiste.setText(InternationalizationHelper.getString("A01_01_B011"));
        imgFlag = etPhone.getIvFlag();
        etPhone.setMobilePrefix("+"+mobilePrefix);
        // The flag is only changed for a non-empty prefix; Integer.parseInt throws if the prefix
        // is not digits.
        if (!TextUtils.isEmpty(mobilePrefix)) {
            RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), etPhone.getIvFlag(), false);
        }

        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){

                }else {//校验前面是否有0去掉
                    // On focus loss only the first leading zero is removed, e.g. "0412345678"
                    // becomes "412345678" and "00412" becomes "0412". The area-code check then
                    // runs. Text equal to the literal shown is left alone.
                    if(!TextUtils.isEmpty(etPhone.getText()) && !etPhone.getText().toString().equals("00000000001")){
                        String text = etPhone.getText().toString();
                        if (text.startsWith("0")) {
                            text = text.replaceFirst("0", "");
                        }
                        etPhone.setText(text);
                        checkPhoneAreaCode();
                    }
                }
            }
        });
        etPhone.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Each edit of the number recomputes whether Next is enabled.
                changeBtBg();
            }
        });
        etNick.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Each edit of the code does the same, so the button follows both fields.
                changeBtBg();
            }
        });
        tvLoginTip.setText(InternationalizationHelper.getString("A01_02_L62"));

        // Chooses the third-party login icons from the cached IP country code; an empty code hides
        // the row.
        if (TextUtils.isEmpty(TCached.getInstance().getCurrIPCodeNull())) {
            ll_third_login.setVisibility(View.GONE);
        } else {
            if (TCached.getInstance().getCurrIPCodeNull().equals("CN")) {
                setThirdLoginVisibility(true);
            } else {
                setThirdLoginVisibility(false);
            }
        }
        // Whatever the branch above chose, the row ends hidden here; only a later GetIPSucEvent
        // can show it again.
        ll_third_login.setVisibility(View.GONE);
        imgWechat.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgGoogle.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        llRoot.setOnClickListener(this);
        tvRegiste.setOnClickListener(this);
        tvFaceId.setOnClickListener(this);
        // Sets the first button state. initData's later setText fires the number watcher, which
        // computes it again.
        changeBtBg();
    }

    /**
     * Asks the server which prefixes fit the typed number. If the current prefix is not in the
     * list, the first entry takes its place and the label, country and flag follow. For example, a
     * list of "86" and "852" with prefix "1" switches to "86".
     */
    private void checkPhoneAreaCode(){
        String account = etPhone.getText().toString();
        if (TextUtils.isEmpty(account)){
            return;
        }
        // The lookup is skipped while the prefix view is hidden.
        if (etPhone.getPrefixView().getVisibility()==View.GONE) return;
        TServiceUserHelper.getInstance(activity).registerPhoneAreaCode(account, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()){
                    List<String> mobilePrefixList = (List<String>) response.getListValueForMapWithKey("data","list",String.class);
                    if (mobilePrefixList!=null && mobilePrefixList.size()>0){
                        if (!mobilePrefixList.contains(mobilePrefix)){
                            mobilePrefix = mobilePrefixList.get(0);
                            etPhone.setMobilePrefix("+"+mobilePrefix);
                            TCountryPrefix countryPrefix = TCountryProvider.getInstance(mContext).findCountryPrefixByPrefix(Integer.parseInt(mobilePrefix));
                            if (countryPrefix!=null){
                                country = countryPrefix.getCountry();
                            }
                            if (imgFlag != null) {
                                if (!TextUtils.isEmpty(mobilePrefix)) {
                                    RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), imgFlag, false);
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.showErrorNet(activity, response.getReturnmsg());
                }

            }
        });
    }

    private PrivacyDialog privacyDialog;

    /**
     * On agree, continues to the third-party step stored in thirdType, but only when isNextThird
     * is set; disagree does nothing.
     */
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
     * Next is only clickable and green when isCanLogin holds; otherwise it is unclickable and
     * grey.
     */
    private void changeBtBg() {
        if (isCanLogin()) {
            tvNext.setClickable(true);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_slide_100_35c758));
        } else {
            tvNext.setClickable(false);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_slide_10_68b9_enable_));
        }
    }

    /**
     * The number must be longer than 4 characters and the code exactly 6 characters. For example,
     * "12345" with "123456" passes, while "1234" fails. The length tests already cover the empty
     * checks.
     */
    private boolean isCanLogin() {
        if (!TextUtils.isEmpty(etPhone.getText().toString())
                && !TextUtils.isEmpty(etNick.getText().toString())
                && etPhone.getText().toString().length() > 4
                && etNick.getText().toString().length() == 6){
            return true;
        }
        return false;
    }

    /**
     * 设置第三方登录是否可见
     */
    private void setThirdLoginVisibility(boolean isShowOfficial) {
        RegistOrLoginHelper.setThirdLoginVisibility(isShowOfficial, ll_third_login, imgWeibo, imgWechat, imgGoogle, imgFacebook);
    }

    @Override
    public void onErrorCode(int errorCode) {
        this.localErrorCode = errorCode;
    }

    /**
     * Within China the official set is shown; otherwise the same cached IP code rule as initView
     * applies.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GetIPSucEvent message) {
        if (AppUtil.isInChina()) {
            setThirdLoginVisibility(true);
        } else {
            if (TextUtils.isEmpty(TCached.getInstance().getCurrIPCodeNull())) {
                ll_third_login.setVisibility(View.GONE);
            } else {
                if (TCached.getInstance().getCurrIPCodeNull().equals("CN")) {
                    setThirdLoginVisibility(true);
                } else {
                    setThirdLoginVisibility(false);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvChange://切换验证方式
                Intent intent1 = new Intent(getActivity(), ForgetPwdEmailVerCodeActivity.class);
                intent1.putExtra("way",getArguments().getString("way"));
                intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent1);
                getActivity().finish();
                break;

            // Does not check isCanLogin again; changeBtBg keeps Next unclickable until the rule
            // holds.
            case R.id.tvNext:
                verificationCode(etPhone.getText().toString().trim(),etNick.getText().toString().trim());
                break;
            case R.id.tvPhoneNum:
                Intent intent = new Intent(getActivity(), RegistePhoneActivity.class);
                intent.putExtra("account",account);
                startActivity(intent);
                break;
            case R.id.tvRegetCode:
                // Repeated quick taps are dropped before any captcha is shown.
                if (TimeUtils.isFastClick()) {
                    return;
                }
                String phone1 = etPhone.getText().toString().trim();
                // An empty number only shows a toast; no captcha and no request follow.
                if (TextUtils.isEmpty(phone1)){
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_02_H001"));
                    return;
                }
                // The code request goes out only from the captcha result callback.
                RegistOrLoginHelper.getInstance().showSliderCaptcha(getContext(), new TBlockPuzzleDialog.OnResultsListener() {
                    @Override
                    public void onResultsClick(TBlockPuzzleDialog dialog, TBlockpuzzleCaptchaCheck captchaCheck) {
                        sendGetCode(dialog,captchaCheck);
                    }
                });

                break;
            case R.id.tvRegiste:
                Intent email = new Intent(getActivity(), LoginUseEmailActivity.class);
                email.putExtra("account",account);
                email.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(email);
                break;
            case R.id.llCountry:
                Intent selectPrefixIntent = new Intent(this.getContext(), SelectPrefixActivity.class);
                // onActivityResult checks only the result code, not this request code.
                startActivityForResult(selectPrefixIntent, 11123);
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
            case R.id.ll_root:
                // Tapping the background hides the keyboard and takes focus off both inputs.
                imm.hideSoftInputFromWindow(llRoot.getApplicationWindowToken(), 0);
                etPhone.getInputView().clearFocus();
                etNick.getInputView().clearFocus();
                break;

            // Views with a listener but no case, such as imgFacebook and tvFaceId, only log their
            // id.
            default:
                TLogUtils.i(TAG, "onClick" + v.getId());
                break;
        }

    }

    /**
     * The same captcha-then-send flow as the resend button, but without the empty-number check.
     */
    private void getVerCode() {
        if (TimeUtils.isFastClick()) {
            return;
        }

        RegistOrLoginHelper.getInstance().showSliderCaptcha(getContext(), new TBlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(TBlockPuzzleDialog dialog, TBlockpuzzleCaptchaCheck captchaCheck) {
                sendGetCode(dialog,captchaCheck);
            }
        });
    }

    private void toRegistFragment() {
        // Shows RegistFragment as a dialog on the host activity's fragment manager.
        RegistFragment regisOrLoginDialog = new RegistFragment(activity);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        regisOrLoginDialog.show(fm, "RegisOrLoginDialog");
    }

    private void isHavePhoneNum() {
        toShanyan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_READ_PHONE_STATE:
                // Calls toShanyan for this request code without looking at grantResults.
                toShanyan();
                break;
            default:
                break;
        }

    }

    private void toShanyan() {
        // Shows a cancelable progress dialog. Both outcomes dismiss it, and only a failure goes on
        // to the registration dialog.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, dialog -> DialogHelper.dismissProgressDialog());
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
     * Pending third-party step that the privacy dialog's agree callback reads.
     */
    private String thirdType;
    private boolean isNextThird;

    private void toNextThird(Activity activity, String type) {
        // Maps the type name to an index, with -1 for unknown names. Only 1 ("weibo") and 2
        // ("google") post a ThirdEvent and notify the listener. 0, 3 and -1 fall through with no
        // action.
        int commonIntType = -1;
        switch (type) {
            case "wechat":
                commonIntType = 0;
                break;
            case "weibo":
                commonIntType = 1;
                break;
            case "google":
                commonIntType = 2;
                break;
            case "facebook":
                commonIntType = 3;
                break;
        }

        switch (commonIntType) {
            case 1:
                EventBus.getDefault().post(new ThirdEvent("weibo"));
                if (loginListener != null){
                    loginListener.loginSuccess();
                }
                break;

            case 2:
                EventBus.getDefault().post(new ThirdEvent("google"));
                if (loginListener != null)
                    loginListener.loginSuccess();
                break;
        }
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * The value is always kept in registPhone; the field is filled only once etPhone is bound and
     * the value is not empty.
     */
    public void setPhone(String phone) {
        this.registPhone = phone;
        if (etPhone != null && !TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(AccountCheckEvent message) {
        // Only event 2 with a non-existing account opens RegisteVerCodeActivity; all other event
        // values are ignored.
        switch (message.event) {
            case 2:
                if (!((AccountCheckEvent) message).isExist()) {
                    String email = etPhone.getText().toString().trim();
                    Intent intent = new Intent(getActivity(), RegisteVerCodeActivity.class);
                    intent.putExtra("account",account);
                    intent.putExtra("email",email);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
                break;
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on data being non-null for this result code. A missing MOBILE_PREFIX extra falls
        // back to 61.
        if (resultCode == SelectPrefixActivity.RESULT_PREFIX) {
            int mobilePrefixInt = data.getIntExtra("MOBILE_PREFIX", 61);
            mobilePrefix = String.valueOf(mobilePrefixInt);
            country = data.getStringExtra("country");
            etPhone.setMobilePrefix("+"+mobilePrefix);
            RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), imgFlag, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and nulled so no tick reaches views after destruction.
        if (downtimer != null) {
            downtimer.cancel();
            downtimer = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }



}
