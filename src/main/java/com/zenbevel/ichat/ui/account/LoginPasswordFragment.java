/*
 * Password login screen for an account handed over in the fragment arguments. It shows the
 * account, with "+prefix" in front for phone numbers, and enables the login button once more than
 * four characters are typed. On tap it sends the account, password, prefix and remember-password
 * checkbox to RegistOrLoginHelper.toLogin. In the China build a license checkbox gates login: if
 * it is unticked, PrivacyDialog is shown, and its agree callback ticks the box and resumes the
 * login. The request callback is empty, so a LoginEvent with code 0 or 4 arriving over EventBus is
 * what opens GarlaFenMainActivity. Forgot-password routes to phone or email recovery depending on
 * the build and the account form.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.LoginEvent;
import com.zenbevel.ichat.event.ThirdEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.ui.account.opencv.RegisteFaceIdOpenActivity;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.bean.User;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.UserDao;
import com.garlafen.event.GetIPSucEvent;
import com.garlafen.ui.dialog.AgreementDialog;
import com.garlafen.ui.dialog.PrivacyDialog;
import com.garlafen.ui.widget.TInputTipView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import utils.AppUtil;

/**
 * Implements onLoginFailedListener only to record the last failure code.
 */
public class LoginPasswordFragment extends Fragment implements View.OnClickListener, LoginHelper.onLoginFailedListener {

    private static final String TAG = LoginPasswordFragment.class.getSimpleName();
    ImageView imgWechat;
    ImageView imgWeibo;
    ImageView imgGoogle;
    ImageView imgFacebook;
    TextView tvLoginTip;
    ImageView imgFlag;
    private TextView tv_login;

    LinearLayout ll_third_login;
    public TAppConfig mConfig;

    private InputMethodManager imm;
    private Context mContext;
    LinearLayout llRoot;
    private TextView tLoginLicenseAgreeView;


    // 当前登录失败错误码
    private int localErrorCode;
    private PrivacyDialog privacyDialog;
    private TInputTipView etPwdOne;
    private CheckBox cb_pwd;
    private TextView tLoginBtnForgetpass;
    private TextView btLogin;
    private TextView tvPwdTip;

    private TextView tLoginHisAgree;
    private CheckBox tLoginLicenseCheckBox;
    private AgreementDialog agreementDialog;
    private Activity activity;

    private boolean isNextThird;
    private String thirdType;  //三方登录类型

    private String country;
    String account = "";
    String mobilePrefix = "";
    boolean isPhone = false;
    private String password;
    private LoginListener loginListener;
    /**
     * Request code matched in onRequestPermissionsResult; any result for it, granted or not, leads
     * to toShanyan.
     */
    private final static int MY_READ_PHONE_STATE = 100011;
    private TextView tvEmailOrPhone;

    /**
     * Passed to toLogin as the default-password flag; this fragment never changes it from false.
     */
    private boolean isDeFaultPwd = false; //是否用默认密码登录

    /**
     * Read from the arguments; in non-China builds a true value sends forgot-password to the email
     * flow even when a prefix is present.
     */
    private boolean isFaceId = false;

    public LoginPasswordFragment() {

    }

    /**
     * The activity stored here is replaced in onCreate by getActivity().
     */
    public LoginPasswordFragment(Activity activity) {
        this.activity = activity;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; account and mobilePrefix come back null when their keys
        // are missing, while the two flags default to false.
        isPhone = getArguments().getBoolean("isPhone", false);
        account = getArguments().getString("account");
        mobilePrefix = getArguments().getString("mobilePrefix");
        isFaceId = getArguments().getBoolean("isFaceId", false);
        // Overwrites whatever the constructor stored, so the host activity is what later calls
        // receive.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the fragment manager attaches the returned view rather
        // than this call.
        View view = inflater.inflate(R.layout.fragment_login_password, null);
        mContext = getContext();
        imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        initView(view);

        initData();
        return view;
    }

    /**
     * If a user is logged in, and the stored user passes checkIsTruePassword with a non-zero
     * password length, password is preloaded from the stored value; login() later replaces it with
     * the typed text.
     */
    private void initData() {

        mConfig = MyApplication.getInstance().getConfig();

        String userId = TCached.getInstance().getLoginUserId();
        if (!TextUtils.isEmpty(userId)) {
            User user = UserDao.getInstance().getUserByUserId(userId);
            if (user != null) {
                String oPassword = user.getoPassword();
                if (UserDao.getInstance().checkIsTruePassword(oPassword)&& user.getPasswordLenth()!=0){
                    password = oPassword;
                }
            }
        }


        country = RegistOrLoginHelper.getInstance().getCountry();
    }


    private void initView(View view) {
        // The guard avoids a second registration when the view is re-created; unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ll_third_login = (LinearLayout) view.findViewById(R.id.ll_third_login);
        imgWechat = (ImageView) view.findViewById(R.id.img_wechat);
        imgWeibo = (ImageView) view.findViewById(R.id.img_weibo);
        imgGoogle = (ImageView) view.findViewById(R.id.img_google);
        imgFacebook = (ImageView) view.findViewById(R.id.img_facebook);
        tvLoginTip = (TextView) view.findViewById(R.id.tv_login_tip);
        imgFlag = (ImageView) view.findViewById(R.id.img_flag);
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);


        etPwdOne = (TInputTipView) view.findViewById(R.id.inputView);
        cb_pwd = (CheckBox) view.findViewById(R.id.cb_pwd);
        tLoginBtnForgetpass = (TextView) view.findViewById(R.id.t_login_btn_forgetpass);
        btLogin = (TextView) view.findViewById(R.id.bt_login);
        tvPwdTip = (TextView) view.findViewById(R.id.tvPwdTip);
        tvEmailOrPhone = (TextView) view.findViewById(R.id.tvEmailOrPhone);
        tv_login = (TextView) view.findViewById(R.id.tv_login);

        // Only the China build binds the license views and creates privacyDialog and
        // agreementDialog. Elsewhere these fields stay null, which is why the bt_login branch
        // checks BuildConfig.inChina before reading the checkbox.
        if (BuildConfig.inChina) {
            tLoginLicenseCheckBox = (CheckBox) view.findViewById(R.id.t_login_license_check_box);
            tLoginHisAgree = (TextView) view.findViewById(R.id.t_login_his_agree);
            tLoginLicenseAgreeView = (TextView) view.findViewById(R.id.t_login_license_agree_view);



            RegistOrLoginHelper.getInstance().initLicenseAgreeView(mContext, tLoginLicenseAgreeView);
            initPrivacyDialog();
            //协议对话框
            agreementDialog = new AgreementDialog(getContext(), new AgreementDialog.DialogClickListener() {
                @Override
                public void disagree() {
                    tLoginLicenseCheckBox.setChecked(false);

                    agreementDialog.dismiss();
                }

                @Override
                public void agree() {
                    tLoginLicenseCheckBox.setChecked(true);
                    agreementDialog.dismiss();
                }

                @Override
                public void jumpLink(String url) {
                    toOpenActivity(url);
                }
            });
        } else {
            //海外使用
            view.findViewById(R.id.t_login_layout_lincense).setVisibility(View.GONE);
        }



        cb_pwd.setText(InternationalizationHelper.getString("A01_02_L36"));
        etPwdOne.setPwdSee(false);
        etPwdOne.showPwdEye(true);
        etPwdOne.setTipText(InternationalizationHelper.getString("F01_01_L112"));
        tLoginBtnForgetpass.setText(InternationalizationHelper.getString("A01_02_B003"));
        btLogin.setText(InternationalizationHelper.getString("A01_02_B004"));

        tvLoginTip.setText(InternationalizationHelper.getString("A01_02_L62"));
        tvPwdTip.setText(InternationalizationHelper.getString("A01_03_L025"));

        tv_login.setText(InternationalizationHelper.getString(BuildConfig.inChina ? "FE_A_0000000121" : "FE_A_0000000011"));



        // With no cached IP country code the panel is hidden; otherwise the helper is told whether
        // the code equals "CN".
        if (TextUtils.isEmpty(TCached.getInstance().getCurrIPCodeNull())) {
            ll_third_login.setVisibility(View.GONE);
        } else {
            if (TCached.getInstance().getCurrIPCodeNull().equals("CN")) {
                setThirdLoginVisibility(true);
            } else {
                setThirdLoginVisibility(false);
            }
        }

        // Runs after the branch above, so the panel is hidden when the view is first built; a
        // later GetIPSucEvent calls the helper again.
        ll_third_login.setVisibility(View.GONE);


        imgWechat.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgGoogle.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        tLoginBtnForgetpass.setOnClickListener(this);
        llRoot.setOnClickListener(this);
        tv_login.setOnClickListener(this);




        String emailOrSPhone = "";
        // For example, prefix 86 with account 12345 shows "+86 12345"; an empty or null prefix
        // shows the account alone, as for an email address.
        emailOrSPhone = TextUtils.isEmpty(mobilePrefix) ? account : "+" + mobilePrefix + " " + account;
        tvEmailOrPhone.setText(emailOrSPhone);
        etPwdOne.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after each edit so the button's state follows the input.
                changeBtBg();
            }
        });

        // Called once at setup so the button starts in the state that matches the initial text,
        // which is disabled for an empty field.
        changeBtBg();



    }


    /**
     * Built only in the China build. Agree ticks the license box, so the next tap passes the
     * check, then continues with third-party login or login(mobilePrefix) depending on
     * isNextThird.
     */
    private void initPrivacyDialog() {
        privacyDialog = new PrivacyDialog(activity);
        //确定登录
        privacyDialog.setListener(new PrivacyDialog.AgreeClickListener() {
            @Override
            public void agree() {
                tLoginLicenseCheckBox.setChecked(true);

                if (isNextThird) { //第三方登录
                    toNextThird(activity, thirdType);
                } else {  //邮箱登录
                    login(mobilePrefix);
                }
            }

            @Override
            public void disAgree() {

            }
        });

    }

    private boolean isCanLogin() {
        boolean canLogin = false;

        // At least five characters are needed: "abcd" (4) keeps the button disabled and "abcde"
        // enables it. The length is counted before trimming, unlike the empty check in onClick.
        if (!TextUtils.isEmpty(etPwdOne.getText().toString()) && etPwdOne.getText().toString().length() > 4) {
            canLogin = true;
        }


        return canLogin;
    }

    /**
     * Clickability and background change together, so the button's look always shows whether a tap
     * will go through.
     */
    private void changeBtBg() {
        if (isCanLogin()) {
            btLogin.setClickable(true);
            btLogin.setBackground(getResources().getDrawable(R.drawable.shape_slide_100_35c758));
        } else {
            btLogin.setClickable(false);
            btLogin.setBackground(getResources().getDrawable(R.drawable.shape_slide_10_68b9_enable_));

        }

    }

    /**
     * 设置第三方登录按钮是否可见
     */
    private void setThirdLoginVisibility(boolean isGone) {

        RegistOrLoginHelper.setThirdLoginVisibility(isGone, ll_third_login, imgWeibo, imgWechat, imgGoogle, imgFacebook);

    }

    /**
     * Runs on the main thread after the IP lookup event. AppUtil.isInChina() takes priority;
     * otherwise the cached IP code decides as in initView, and with no code the panel is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GetIPSucEvent myEvent) {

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
            case R.id.img_wechat:
                toNextThird(activity, "wechat");
                break;
            case R.id.img_weibo:
                toNextThird(activity, "weibo");
                break;
            case R.id.img_google:
                toNextThird(activity, "google");
                break;
            case R.id.ll_country://区号选择
                Intent intent = new Intent(getContext(), SelectPrefixActivity.class);
                // onActivityResult does not compare this request code, only the result code.
                startActivityForResult(intent, 11123);
                break;
            case R.id.ll_root:
                imm.hideSoftInputFromWindow(llRoot.getApplicationWindowToken(), 0);
                // Clearing focus as well moves the cursor out of the password input when the
                // keyboard hides.
                etPwdOne.getInputView().clearFocus();
                break;
            case R.id.tvFaceLogin://人脸登录

                // Starts face login for the same account with mType 2 and hasPassword 1; the
                // receiving activity interprets these values.
                Intent faceLogin = new Intent(getContext(), RegisteFaceIdOpenActivity.class);
                faceLogin.putExtra("account", account);
                faceLogin.putExtra("mobilePrefix", mobilePrefix);
                faceLogin.putExtra("mType", 2);
                faceLogin.putExtra("hasPassword",1);
                startActivity(faceLogin);
                break;
            case R.id.bt_login:
                // TimeUtils.isFastClick drops rapid repeat taps so duplicate login requests are
                // not started.
                if (TimeUtils.isFastClick()) {
                    break;
                }
                // The check runs on the trimmed text, so a password made only of spaces counts as
                // empty and is rejected with a toast.
                if (TextUtils.isEmpty(etPwdOne.getText().toString().trim())) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_01_L90"));
                    break;
                }
                // Without the license tick, login waits for the privacy dialog; setting
                // isNextThird to false makes its agree path call login rather than third-party
                // login.
                if (BuildConfig.inChina && !tLoginLicenseCheckBox.isChecked()) { //中国版才确认告知协议
                    privacyDialog.show();
                    isNextThird = false;
                    break;
                }

                login(mobilePrefix);

                break;
            case R.id.t_login_btn_forgetpass:

                // The China build always uses phone recovery with "way" set to "0". Otherwise,
                // face-ID login or an empty prefix leads to email recovery, which passes the
                // account only if it contains "@" and an empty string if not; all other cases use
                // phone recovery with the account and prefix.
                if (BuildConfig.inChina) {
                    Intent intent_phone = new Intent(getContext(), ForgetPwdPhoneVerCodeActivity.class);
                    intent_phone.putExtra("account", account);
                    intent_phone.putExtra("mobilePrefix", mobilePrefix);
                    intent_phone.putExtra("way","0");
                    startActivity(intent_phone);
                }else if (isFaceId||TextUtils.isEmpty(mobilePrefix)){//人脸登录或当前账号为邮箱格式(人脸登录没有选择区号)
                    Intent intentEmail = new Intent(getContext(), ForgetPwdEmailVerCodeActivity.class);
                    intentEmail.putExtra("account", account.contains("@")?account:"");
                    intentEmail.putExtra("way","0");
                    startActivity(intentEmail);
                } else {
                    Intent intent_abolad = new Intent(getContext(), ForgetPwdPhoneVerCodeActivity.class);
                    intent_abolad.putExtra("account", account);
                    intent_abolad.putExtra("mobilePrefix", mobilePrefix);
                    intent_abolad.putExtra("way","0");
                    startActivity(intent_abolad);
                }

                break;


            case R.id.img_facebook:
                if (TimeUtils.isFastClick()) {
                    break;
                }
                // toNextThird takes no action for facebook.
                toNextThird(activity, "facebook");
                break;
            case R.id.tv_login:
                // key_home_action 22 is passed as is to GarlaFenMainActivity.
                Intent homeIntent = new Intent(getActivity(), GarlaFenMainActivity.class);
                homeIntent.putExtra("key_home_action", 22);
                startActivity(homeIntent);

                break;
            case R.id.tvRegiste://注册页面
                toRegistFragment();
                // The register dialog goes onto the activity's fragment manager, and the activity
                // is finished right after.
                getActivity().finish();

                break;
            default:
                TLogUtils.i(TAG, "onClick" + v.getId());
                break;

        }
    }

    /**
     * 注册或登录弹窗
     */
    private void toRegistFragment() {

        RegistFragment registFragment = new RegistFragment(activity);
        registFragment.show(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");


    }


    /**
     * Goes straight to toShanyan without any check of its own.
     */
    private void isHavePhoneNum() {

        toShanyan();


    }


    /**
     * 检测权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Any outcome for this request code continues to toShanyan, whether or not permission
            // was granted.
            case MY_READ_PHONE_STATE: {
                toShanyan();
                return;
            }
        }

    }

    /**
     * Shows a cancellable progress dialog whose cancel handler dismisses it through DialogHelper;
     * nothing else is started here.
     */
    private void toShanyan() {

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                DialogHelper.dismissProgressDialog();
            }
        });
    }

    /**
     * 打开指定链接
     *
     * @param url
     */
    private void toOpenActivity(final String url) {
        OpenWebActivity.start(mContext, url);
    }

    /**
     * 登录
     */
    private void login(String mobilePrefix) {
        // Replaces any value preloaded in initData, so the trimmed typed text is what gets sent.
        password = etPwdOne.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_03_H008"));
            return;
        }

        // The two booleans after isDeFaultPwd are passed as fixed false and true. Both request
        // callbacks are empty, so this screen reacts to the outcome through the LoginEvent
        // subscriber rather than here.
        RegistOrLoginHelper.getInstance().toLogin(activity, account, password, mobilePrefix, cb_pwd.isChecked(), isDeFaultPwd, false, true, new RegistOrLoginHelper.RequestListener() {
            @Override
            public void requestSuccess() {

            }

            @Override
            public void requestFail(int code, String msg) {
            }
        });

    }


   /**
    * 第三方登录
    */
    private void toNextThird(Activity activity, String thirdType) {
        // A null thirdType throws in the switch. Only weibo and google post a ThirdEvent and then
        // notify the listener if one is set; facebook, wechat and unknown names do nothing.
        switch (thirdType) {
            case "facebook":
                break;
            case "weibo":
                EventBus.getDefault().post(new ThirdEvent("weibo"));

                if (loginListener!=null){
                    loginListener.loginSuccess();
                }
                break;
            case "google":
                EventBus.getDefault().post(new ThirdEvent("google"));

                if (loginListener!=null){
                    loginListener.loginSuccess();
                }
                break;
            case "wechat":
                break;
        }
    }

    public interface LoginListener{

        void recoveryAccount();

        void loginSuccess();
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onErrorCode(int errorCode) {
        // Each call overwrites the previous code, so only the latest failure is kept.
        localErrorCode = errorCode;
    }

    private String registPhone;

    public void setPhone(String originalphone) {
        this.registPhone = originalphone;
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(LoginEvent myEvent) {

        // Event codes 0 and 4 open GarlaFenMainActivity; any other code is ignored here.
        if (myEvent.event == 0 || myEvent.event == 4) {
            startActivity(new Intent(getActivity(), GarlaFenMainActivity.class));
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; data must be non-null when it matches, or
        // getStringExtra throws.
        if (resultCode == SelectPrefixActivity.RESULT_PREFIX) {
            country = data.getStringExtra("country");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView, so events keep arriving until the fragment
        // itself is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

}
