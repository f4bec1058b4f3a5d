/*
 * Collects the account password in the registration flow and submits it, together with the nick,
 * account, verification code and mobile prefix read from the fragment arguments, to
 * RegistOrLoginHelper.regist. The submit button's look and clickability follow the input length on
 * every edit, and submission also requires the agreement checkbox. The fragment registers itself
 * on the default EventBus when its view is built and unregisters in onDestroy. While registered,
 * an IP lookup event re-decides whether the third-party login row is shown, and a
 * registration-success event opens the nickname screen. Third-party icons post a ThirdEvent and
 * notify the optional LoginListener.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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
import com.zenbevel.ichat.event.LoginBindFaceEndEvent;
import com.zenbevel.ichat.event.RegistSuccessEvent;
import com.zenbevel.ichat.event.ThirdEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.util.NoChineseInputFilter;
import com.zenbevel.ichat.util.ShanYanUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.event.GetIPSucEvent;
import com.garlafen.ui.dialog.PrivacyDialog;
import com.garlafen.ui.widget.TInputTipView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import utils.AppUtil;

/**
 * Failed-login callbacks from LoginHelper only store the code in localErrorCode.
 */
public class RegisterPasswordFragment extends Fragment implements View.OnClickListener, LoginHelper.onLoginFailedListener {
    private static final String TAG = "RegisterPasswordFragment";
    LinearLayout ll_third_login;
    ImageView imgWechat;
    TextView tvAgree;
    ImageView imgWeibo;
    ImageView imgGoogle;
    ImageView imgFacebook;

    TextView tvLoginTip;
    ImageView imgFlag;
    CheckBox radioBt;
    LinearLayout llRoot;
    private String password;
    private String country;
    /**
     * Never changes in this class; it is passed as is to toLogin.
     */
    private boolean isDeFaultPwd = false;

    String nick;
    String account;
    String vercode;
    String mobilePrefix;
    private InputMethodManager imm;
    private int localErrorCode;
    private Context mContext;
    public TAppConfig mConfig;
    private LoginListener loginListener;
    private Activity activity;
    private String registPhone;
    private String thirdType;
    private boolean isNextThird;
    private PrivacyDialog privacyDialog;
    private CheckBox cb_pwd;
    private TextView tLoginBtnForgetpass;
    private TextView btLogin;
    private TInputTipView inputTipView;
    private TextView tv_login;


    /**
     * A public no-argument constructor lets the framework recreate the fragment; in that case
     * activity stays null until onCreateView falls back to getActivity().
     */
    public RegisterPasswordFragment() {
    }

    /**
     * The activity given here is the one passed to regist, toLogin, the Shanyan SDK and
     * RegistFragment.
     */
    public RegisterPasswordFragment(Activity activity) {
        this.activity = activity;
    }

    /***
     * 隐私权政策、用户许可证
     */
    private static void initLicenseAgreeView(Activity mContext, TextView tvAgree) {

        final String leadText = InternationalizationHelper.getString("A01_01_L93");
        final String joinText = InternationalizationHelper.getString("A01_01_176");
        final String licenseWord = InternationalizationHelper.getString("A01_01_175");
        // licenseText is padded on both sides and privacyText only on the left, which sets the
        // span offsets computed below.
        final String licenseText = " " + licenseWord+
                 " ";
        final String privacyText = " " + InternationalizationHelper.getString("A01_02_88");

        //带格式的文字
        SpannableString builder = new SpannableString(leadText+licenseText+joinText+privacyText);
        //点击事件
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Both links open OpenWebActivity with a key string, not a URL.
                OpenWebActivity.start(mContext, "Privacy Policy");
            }
        };
        ClickableSpan licenseSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                OpenWebActivity.start(mContext, "user_license");
            }
        };
        // Text is leadText + licenseText + joinText + privacyText. With lengths 10, 7, 5 and 8
        // (30 in all), the privacy link covers [22, 30), which is only privacyText, and the license
        // link covers [10, 17), which is licenseText. Changing the concatenation order shifts every
        // span.
        builder.setSpan(privacySpan, leadText.length()+licenseText.length()+joinText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The license link covers licenseText including its padding spaces, so the underline starts and
        // ends one space wide of the word.
        builder.setSpan(licenseSpan, leadText.length(), leadText.length()+licenseText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字颜色
        int color =mContext.getColor(R.color.change_account);
        // Colour and underline cover the same ranges as the clickable spans, so the styled text is
        // exactly the tappable text.
        builder.setSpan(new ForegroundColorSpan(color), leadText.length(), leadText.length()+licenseText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(),leadText.length(), leadText.length()+licenseText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        builder.setSpan(new ForegroundColorSpan(color), leadText.length()+licenseText.length()+joinText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(),leadText.length()+licenseText.length()+joinText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        tvAgree.setText(builder);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, and the
        // links would not respond.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_register_password, null);
        // mContext must be set before initView, which uses it for the agreement text, and before
        // the InputMethodManager lookup.
        mContext = getContext();
        if (activity == null) {
            activity = getActivity();
        }
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView(root);
        initData();
        // Arguments are read after the views are built but before the view is returned, so the
        // fields are set before any click. A missing key gives null; a null or empty mobilePrefix
        // becomes "0" at submit time.
        Bundle arguments = getArguments();
        nick = arguments.getString("nick");
        account = arguments.getString("account");
         vercode = arguments.getString("vercode");
        mobilePrefix = arguments.getString("mobilePrefix");
        return root;
    }

    private void initData() {
        mConfig = MyApplication.getInstance().getConfig();
        country = RegistOrLoginHelper.getInstance().getCountry();
    }

    private void initView(View root) {
        // The guard keeps a second view creation from registering the same instance twice;
        // onDestroy removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ll_third_login = (LinearLayout) root.findViewById(R.id.ll_third_login);
        imgWechat = (ImageView) root.findViewById(R.id.img_wechat);
        tvAgree = (TextView) root.findViewById(R.id.tvAgree);
        imgWeibo = (ImageView) root.findViewById(R.id.img_weibo);
        imgGoogle = (ImageView) root.findViewById(R.id.img_google);
        imgFacebook = (ImageView) root.findViewById(R.id.img_facebook);
        tvLoginTip = (TextView) root.findViewById(R.id.tv_login_tip);
        imgFlag = (ImageView) root.findViewById(R.id.img_flag);
        radioBt = (CheckBox) root.findViewById(R.id.radioBt);
        llRoot = (LinearLayout) root.findViewById(R.id.ll_root);

        cb_pwd = (CheckBox) root.findViewById(R.id.cb_pwd);
        tLoginBtnForgetpass = (TextView) root.findViewById(R.id.t_login_btn_forgetpass);
        btLogin = (TextView) root.findViewById(R.id.bt_login);
        tv_login = (TextView) root.findViewById(R.id.tv_login);
        cb_pwd.setText(InternationalizationHelper.getString("A01_02_L36"));
        tvLoginTip.setText(InternationalizationHelper.getString("A01_02_L62"));

        // An empty cached IP code hides the whole third-party row. "CN" passes true to the helper,
        // and any other code passes false.
        if (TextUtils.isEmpty(TCached.getInstance().getCurrIPCodeNull())) {
            ll_third_login.setVisibility(View.GONE);
        } else {
            if (TCached.getInstance().getCurrIPCodeNull().equals("CN")) {
                setThirdLoginVisibility(true);
            } else {
                setThirdLoginVisibility(false);
            }
        }
        imgWechat.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgGoogle.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        tLoginBtnForgetpass.setOnClickListener(this);
        llRoot.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        inputTipView = (TInputTipView) root.findViewById(R.id.inputView);
        //设置字符输入的格式限制以及提示文字的内容
        //设置输入框的属性
        inputTipView.setPwdSee(false);
        inputTipView.showPwdEye(true);
        inputTipView.setTipText(InternationalizationHelper.getString("F01_01_L112"));
        // setFilters replaces any filters already on the field, so this filter is the only one
        // applied.
        inputTipView.getInputView().setFilters(new InputFilter[]{new NoChineseInputFilter()});
        // Every edit re-runs changeBtBg, so the button tracks the current length.
        inputTipView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtBg();
            }
        });
        // This must run after btLogin.setOnClickListener, because registering a listener makes a
        // view clickable again. Run earlier, an empty field would still leave the button
        // clickable.
        changeBtBg();
        // The agreement text is built by RegistOrLoginHelper with this fragment's context.
        RegistOrLoginHelper.getInstance().initLicenseAgreeView(mContext, tvAgree);
    }

    /**
     * The allowed length is 6 to 16 inclusive: 5 characters is false, 16 is true, 17 is false.
     * Length is measured trimmed, as the value submitted on click is.
     */
    private boolean isCanLogin() {

        String s = inputTipView.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            return false;
        } else if (s.length() < 6 || s.length() > 16) {
            return false;
        }
        return true;
    }

    private void changeBtBg() {
        // Only clickability and background change; the view stays enabled. For example, 5
        // characters gives a non-clickable button and 6 gives a clickable one.
        if (isCanLogin()) {
            btLogin.setClickable(true);
            btLogin.setBackground(getResources().getDrawable(R.drawable.shape_slide_100_35c758));
        } else {
            btLogin.setClickable(false);
            btLogin.setBackground(getResources().getDrawable(R.drawable.shape_slide_10_68b9_enable_));
        }
    }

    private void setThirdLoginVisibility(boolean visibility) {
        RegistOrLoginHelper.setThirdLoginVisibility(visibility, ll_third_login, imgWeibo, imgWechat, imgGoogle, imgFacebook);
    }

    /**
     * Runs when the IP lookup reports success. AppUtil.isInChina() wins first; otherwise the
     * cached IP code is checked the same way initView does.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GetIPSucEvent message) {
        if (AppUtil.isInChina()) {
            setThirdLoginVisibility(true);
        } else if (!TextUtils.isEmpty(TCached.getInstance().getCurrIPCodeNull())) {
            if (TCached.getInstance().getCurrIPCodeNull().equals("CN")) {
                setThirdLoginVisibility(true);
            } else {
                setThirdLoginVisibility(false);
            }
        } else {
            ll_third_login.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Facebook and submit taps are debounced with TimeUtils.isFastClick; the other icons are
        // not.
        switch (v.getId()) {
            case R.id.img_google:
                toNextThird(activity, "google");
                break;
            case R.id.img_facebook:
                if (TimeUtils.isFastClick()) return;
                toNextThird(activity, "facebook");
                break;
            case R.id.img_wechat:
                toNextThird(activity, "wechat");
                break;
            case R.id.img_weibo:
                toNextThird(activity, "weibo");
                break;
            case R.id.ll_country:
                startActivityForResult(new Intent(getContext(), SelectPrefixActivity.class), 11123);
                break;
            case R.id.tvRegiste:
                toRegistFragment();
                getActivity().finish();
                break;
            case R.id.bt_login:
                if (TimeUtils.isFastClick()) return;
                // Unticked agreement shows a toast built from four translated strings and submits
                // nothing.
                if (!radioBt.isChecked()) {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A02_04_L241") + InternationalizationHelper.getString("A01_01_175") + InternationalizationHelper.getString("A01_01_176") + InternationalizationHelper.getString("A01_01_177"));
                    return;
                }
                // The trimmed value is sent, the same value isCanLogin measured.
                String pwd=inputTipView.getText().toString().trim();
                if (TextUtils.isEmpty(mobilePrefix)) {
                    mobilePrefix = "0";
                }
                // Integer.valueOf throws NumberFormatException on a non-numeric prefix. For
                // example, "86" becomes 86, and null or "" has already become 0.
                RegistOrLoginHelper.getInstance().regist(activity, Integer.valueOf(mobilePrefix),account,pwd,"",vercode);
                break;
            case R.id.ll_root:
                // Tapping the background hides the soft keyboard.
                imm.hideSoftInputFromWindow(llRoot.getApplicationWindowToken(), 0);
                break;
            case R.id.t_login_btn_forgetpass:
                new FindPwdDialog().show(getActivity().getSupportFragmentManager(), "FindPwdDialog");
                break;

            case R.id.tv_login:
                // The build flag BuildConfig.inChina picks the phone login screen; otherwise the
                // email login screen opens.
                startActivity(BuildConfig.inChina?new Intent(getContext(), LoginPhoneActivity.class):new Intent(getContext(), LoginUseEmailActivity.class));
                break;
            default:
                TLogUtils.i(TAG, "onClick" + v.getId());
        }
    }

    private void toRegistFragment() {
        new RegistFragment(activity).show(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");
    }


    private void isHavePhoneNum() {
        toShanyan();
    }

    /**
     * When the request code matches, toShanyan runs without checking grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_READ_PHONE_STATE:
                toShanyan();
                break;
        }
    }

    /**
     * Shows a cancelable progress dialog, then starts the Shanyan SDK. Success and failure both
     * dismiss the dialog, and failure also opens RegistFragment.
     */
    private void toShanyan() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog1) {
                DialogHelper.dismissProgressDialog();
            }
        });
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
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int MY_READ_PHONE_STATE = 100011;


    private void toOpenActivity(String href) {
        OpenWebActivity.start(mContext, href);
    }


    /**
     * An empty trimmed password shows a toast and stops. Otherwise toLogin receives the
     * remember-password checkbox state and isDeFaultPwd, and both callbacks do nothing.
     */
    private void login(String loginWay) {
        password = inputTipView.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_03_H008"));
            return;
        }
        RegistOrLoginHelper.getInstance().toLogin( activity, account, password, loginWay,  cb_pwd.isChecked(), isDeFaultPwd, false,true, new RegistOrLoginHelper.RequestListener() {
            @Override
            public void requestSuccess() {

            }

            @Override
            public void requestFail(int code, String msg) {

            }
        });
    }


    /**
     * Only "weibo" and "google" post a ThirdEvent and call loginSuccess on the listener when one
     * is set; other types leave the switch with no effect.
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
        }

    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onErrorCode(int errorCode) {
        this.localErrorCode = errorCode;
    }

    public void setPhone(String registPhone) {
        this.registPhone = registPhone;
    }

    /**
     * 注册成功
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(RegistSuccessEvent message) {
        // Outside the China build, a LoginBindFaceEndEvent(3) is posted before the nickname screen
        // opens.
        if (!BuildConfig.inChina) {
            EventBus.getDefault().post(new LoginBindFaceEndEvent(3));
        }
        startActivity(new Intent(getActivity(), RegisteNickActivity.class));
    }

    /***
     * 选择国家后的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on resultCode, so any result of 110, whatever the request code, sets
        // country from the "country" extra.
        switch (resultCode) {
            case 110:
                country = data.getStringExtra("country");
                break;
        }
    }


    /**
     * Implemented by the host; only loginSuccess is called from this class.
     */
    public interface LoginListener {
        public void loginSuccess();

        public void recoveryAccount();
    }


    /**
     * Pairs with the registration in initView so the bus stops delivering events to a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
