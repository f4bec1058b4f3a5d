/*
 * Fragment for the registration step where the user requests and enters a verification code for
 * the account passed in its arguments. onCreateView reads nick, account and mobilePrefix from the
 * arguments, binds the views and registers with EventBus, so an IP lookup event can change the
 * visibility of the third-party login row. Tapping the get-code button opens a slider captcha
 * first, and only the captcha result leads sendGetCode to ask the server for a code, after which a
 * 60-second CountDownTimer locks the button. The next button becomes clickable once the input
 * holds at least six characters, and a successful server check opens RegisterPasswordActivity with
 * the account, nick, code and prefix. Third-party buttons require the license checkbox, and
 * PrivacyDialog replays the pending choice once the user agrees.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.ThirdEvent;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.RegetCodeBottomDialog;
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
 * One onClick serves every clickable view here, dispatched by view id. onErrorCode only stores the
 * code it receives, and getVerCodeRequest lets RegetCodeBottomDialog start the same
 * captcha-then-request flow as the get-code button.
 */
public class RegisteVerCodeFragment extends Fragment implements View.OnClickListener, LoginHelper.onLoginFailedListener , RegetCodeBottomDialog.OnVerCodeListener {
    private static final String TAG = "RegisteVerCodeFragment";

    private Context mContext;
    private InputMethodManager imm;
    public TAppConfig mConfig;
    private TextView tLoginLicenseAgreeView;
    private TextView tLoginHisAgree;
    LinearLayout ll_third_login;
    private CheckBox cbLogin;
    private Button btLogin;
    /**
     * nick and account come from the fragment arguments. They are sent in the server requests and
     * forwarded to the password screen.
     */
    String nick;
    String account;
    TextView etNick;
    TextView tvnickTp;
    TextView tvPhoneNum;

    /**
     * Holds the last value passed to onErrorCode.
     */
    private int localErrorCode;
    TextView tvRegetCode;
    private LinearLayout tLoginLayoutLincense;

    TextView tvNext;
    private LoginListener loginListener;

    private TextView tv_get_code;
    TextView tvEmail;
    private PrivacyDialog privacyDialog;

    LinearLayout llRoot;
    /**
     * Set by setPhone, which may be called before or after the view exists.
     */
    private String registPhone;
    private String password;

    private boolean canSeePed = false;
    private TInputTipView inputView;
    private TextView tvRegiste;

    /**
     * thirdType and isNextThird record a third-party choice made while the checkbox was unchecked,
     * so the agree callback of the privacy dialog can resume it.
     */
    private boolean isDeFaultPwd = false;
    private String thirdType;
    private boolean isNextThird;

    ImageView imgWechat,imgWeibo,imgGoogle,imgFacebook;
    TextView tvLoginTip;

    private Activity activity;

    /**
     * Replaced by the "mobilePrefix" argument in onCreateView. It is passed to both the send-code
     * and the check-code requests.
     */
    String mobilePrefix = "";

    public RegisteVerCodeFragment() {

    }
    /**
     * The host activity is kept for the third-party and network calls. If the system recreates the
     * fragment, it uses the no-argument constructor, and onCreateView takes the host activity.
     */
    public RegisteVerCodeFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registe_vercode, null);
        mContext = getContext();
        // activity is null when the system recreated the fragment through the no-argument
        // constructor, so the host is taken from getActivity().
        if (activity == null) {
            activity = getActivity();
        }
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The caller must supply arguments, because they are read at once without a null check.
        // Missing keys yield null strings.
        Bundle arguments = getArguments();

        nick = arguments.getString("nick");
        account = arguments.getString("account");
        mobilePrefix = arguments.getString("mobilePrefix");

        // initView runs before initData, and it builds the privacy dialog from activity, so
        // activity must already be resolved above.
        initView(view);
        initData();
        return view;
    }

    private void initData(){
        mConfig = MyApplication.getInstance().getConfig();
        // This is the starting country. onActivityResult may replace it later.
        country = RegistOrLoginHelper.getInstance().getCountry();
    }
    private void initView(View view){

        // The check prevents registering this fragment twice with EventBus when the view is
        // created again for the same instance.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        tvRegetCode = view.findViewById(R.id.tvRegetCode);
        tvEmail = view.findViewById(R.id.tvEmail);
        etNick = view.findViewById(R.id.etNick);
        tvnickTp = view.findViewById(R.id.tvnickTp);

        tvPhoneNum= view.findViewById(R.id.tvPhoneNum);
        tvNext = view.findViewById(R.id.tvNext);
        tv_get_code = view.findViewById(R.id.tv_get_code);
        inputView = view.findViewById(R.id.inputView);
        inputView.setTipText(InternationalizationHelper.getString("A01_03_34"));
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        tv_get_code.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvPhoneNum.setOnClickListener(this);
        tvRegetCode.setOnClickListener(this);

        //获取控件
        ll_third_login = view.findViewById(R.id.ll_third_login);
        imgWechat = view.findViewById(R.id.img_wechat);
        imgWeibo = view.findViewById(R.id.img_weibo);
        imgGoogle = view.findViewById(R.id.img_google);
        imgFacebook = view.findViewById(R.id.img_facebook);
        tvLoginTip = view.findViewById(R.id.tv_login_tip);
        llRoot = view.findViewById(R.id.ll_root);
        btLogin = (Button) view.findViewById(R.id.bt_login);
        tLoginLayoutLincense = (LinearLayout) view.findViewById(R.id.t_login_layout_lincense);
        cbLogin = (CheckBox) view.findViewById(R.id.cb_login);
        tLoginHisAgree = (TextView) view.findViewById(R.id.t_login_his_agree);
        tvRegiste = view.findViewById(R.id.tvRegiste);
        tLoginLicenseAgreeView = (TextView) view.findViewById(R.id.t_login_license_agree_view);

        //数据设置
        btLogin.setText(InternationalizationHelper.getString("A01_02_B004"));
        tvLoginTip.setText(InternationalizationHelper.getString("A01_02_L62"));
        //兼容处理，后续根据网络回调再处理
        if (TextUtils.isEmpty(TCached.getInstance().getCurrIPCodeNull())) {
            ll_third_login.setVisibility(View.GONE);
        } else {
            if (TCached.getInstance().getCurrIPCodeNull().equals("CN")) {
                setThirdLoginVisibility(true);
            } else {
                setThirdLoginVisibility(false);
            }
        }
        ll_third_login.setVisibility(View.GONE);
        //事件监听
        imgWechat.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgGoogle.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);

        llRoot.setOnClickListener(this);
        tvRegiste.setOnClickListener(this);
        initLicenseAgreeView();
        initPrivacyDialog();

        // The button state is recomputed after every edit, so typing or deleting the sixth
        // character toggles the next button immediately.
        inputView.setTextWatcher(new TextWatcher() {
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

        // Sets the initial state: with empty input the next button starts unclickable with the
        // disabled background.
        changeBtBg();
    }

    /**
     * Keeps the clickability and the background of tvNext in step, so a tap on the disabled button
     * does nothing.
     */
    private void changeBtBg() {
        if (isCanLogin()) {
            tvNext.setClickable(true);
            tvNext.setBackground(this.getResources().getDrawable(R.drawable.shape_slide_100_35c758));
        } else {
            tvNext.setClickable(false);
            tvNext.setBackground(this.getResources().getDrawable(R.drawable.shape_slide_10_68b9_enable_));
        }
    }


    private void setThirdLoginVisibility(boolean visibility) {
        RegistOrLoginHelper.setThirdLoginVisibility(visibility, ll_third_login, imgWeibo, imgWechat, imgGoogle, imgFacebook);
    }

    /**
     * 验证码长度不少于6位时，下一步按钮才可点击
     */
    private boolean isCanLogin() {
        // Counts raw, untrimmed characters. For example, "12345" gives 5 and false, while "123456"
        // gives 6 and true.
        return !TextUtils.isEmpty(inputView.getText().toString())
                && inputView.getText().toString().length() >= 6;
    }

    /**
     * Delivered on the main thread, so touching views is allowed. AppUtil.isInChina() shows the
     * icons outright; otherwise the cached IP code rule from initView applies again.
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
            case R.id.img_wechat:
                toNextThird(activity, "wechat");
                break;
            case R.id.img_weibo://新浪微博
                toNextThird(activity, "weibo");
                break;
            case R.id.img_google:// 谷歌
                toNextThird(activity, "google");
                break;
            case R.id.img_facebook:// facebook
                // Only the Facebook button is protected against rapid repeated taps here.
                if (TimeUtils.isFastClick()) {
                    return;
                }
                toNextThird(activity, "facebook");
                break;
            case R.id.ll_root:// 隐藏键盘
                // Tapping the background dismisses the soft keyboard and removes focus from the
                // code field.
                imm.hideSoftInputFromWindow(llRoot.getApplicationWindowToken(), 0);
                inputView.getInputView().clearFocus();

                break;
            case R.id.tvNext:
                // The code is trimmed before sending, although the six-character gate counts
                // untrimmed text.
                String mCode = inputView.getText().toString().trim();
                verificationCode(account,mCode);

                break;
            case R.id.tvPhoneNum:
                Intent intent = new Intent(getActivity(), LoginUseEmailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // Finishing the current activity keeps Back from returning to this screen after
                // the switch to email login.
                getActivity().finish();
                break;
            case R.id.tvRegetCode:
                RegetCodeBottomDialog regetCodeBottomDialog = new RegetCodeBottomDialog(getActivity());
                // This fragment receives getVerCodeRequest from the dialog, which reruns
                // getVerCode and its captcha.
                regetCodeBottomDialog.setOnVerCodeListener( this);
                regetCodeBottomDialog.show(getActivity().getSupportFragmentManager(), "RegetCodeBottomDialog");
                break;

            case R.id.tvRegiste:
                // The build flag picks the phone login screen or the email login screen.
                if (BuildConfig.inChina) {
                    startActivity(new Intent(getActivity(), LoginPhoneActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginUseEmailActivity.class));
                }
                break;
            case R.id.tv_get_code:
                getVerCode();

                break;
            default:
                TLogUtils.i(TAG, "onClick" + v.getId());
                break;
        }
    }

    private void sendGetCode(TBlockPuzzleDialog dialog, TBlockpuzzleCaptchaCheck realCheckParam) {

        // Concatenating with "" passes the prefix as a String. The empty third argument and the
        // captcha result go with the account to the server.
        TServiceUserHelper.getInstance(activity).sendVerificationCodeWithRegister(mobilePrefix+"", account, "", realCheckParam, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                // The dialog receives the server return code whether the request succeeded or
                // failed, so the captcha dialog can react to either result.
                if (dialog != null) {
                    dialog.checkResult(response.getReturnCode());
                }
                if (response.isSuccess()) {
                    tvEmail.setVisibility(View.VISIBLE);
                    tvEmail.setText(String.format(InternationalizationHelper.getString("A01_01_125"),account));
                    tv_get_code.setEnabled(false);
                    tv_get_code.setBackground(getResources().getDrawable(R.drawable.shape_slide_20_69b9fc_));
                    // Cancelling first makes a repeated success restart the countdown from 60
                    // seconds instead of running two timers.
                    if (downtimer != null) {
                        downtimer.cancel();
                    }
                    downtimer.start();
                } else {
                    ToastUtil.showErrorNet(activity, response.getReturnmsg());
                }
            }
        });
    }

    /**
     * Shows RegistFragment as a dialog on the host activity's fragment manager.
     */
    private void toRegistFragment() {
        RegistFragment registFragment = new RegistFragment(activity);
        registFragment.show(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");
    }
    private void initLicenseAgreeView() {
        // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
        tLoginLicenseAgreeView.setMovementMethod(LinkMovementMethod.getInstance());

        // The spans are placed by the lengths of these three parts. For example, with firTex of 10
        // chars and linkTex of 8, [10,18) is colored and opens "user_license", and [18,end) opens
        // "Privacy Policy".
        String firTex = InternationalizationHelper.getString("A01_01_L012");
        String linkTex = InternationalizationHelper.getString("A01_01_B013");
        String lastTex = InternationalizationHelper.getString("A01_02_L032");

        String allT = firTex + linkTex + lastTex;
        final int color = mContext.getResources().getColor(R.color.t_color_69B9FC);
        SpannableString agreeStr = new SpannableString(allT);
        agreeStr.setSpan(new ForegroundColorSpan(color), firTex.length(), firTex.length() + linkTex.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        agreeStr.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                toOpenActivity("user_license");
            }
        }, firTex.length(), firTex.length() + linkTex.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        agreeStr.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View view) {
                toOpenActivity("Privacy Policy");
            }
        }, firTex.length() + linkTex.length(), agreeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tLoginLicenseAgreeView.setText(agreeStr);
        // setPaintFlags replaces all existing paint flags with underline only, so the whole text
        // is underlined, not just the spans.
        tLoginLicenseAgreeView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void toOpenActivity(String title) {
        OpenWebActivity.start(mContext, title);
    }

    private void initPrivacyDialog() {
        privacyDialog = new PrivacyDialog(activity);
        privacyDialog.setListener(new PrivacyDialog.AgreeClickListener() {
            @Override
            public void agree() {
                // Checking the box first lets the replayed toNextThird pass its checkbox test
                // instead of showing the dialog again.
                cbLogin.setChecked(true);
                if (isNextThird) {
                    toNextThird(activity, thirdType);
                }
            }

            @Override
            public void disAgree() {
            }
        });
    }

    private void toNextThird(Activity activity,String thirdName) {
        // Until the box is checked, the choice is saved and the privacy dialog is shown. The
        // dialog's agree callback then calls this method again.
        if (!cbLogin.isChecked()) {
            privacyDialog.show();
            isNextThird = true;
            thirdType = thirdName;
            return;
        }
        switch (thirdName) {
            case "wechat":
                break;
            // Weibo and Google post a ThirdEvent for another subscriber to handle, then report
            // success to the listener if one is set.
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
            case "facebook":
                break;
        }
    }

    public interface LoginListener {
        void loginSuccess();

        void recoveryAccount();
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    @Override
    public void onErrorCode(int errorCode) {
        localErrorCode = errorCode;
    }

     /**
      * If the view does not exist yet, the value is only stored. An empty phone never overwrites
      * the current input.
      */
     public void setPhone(String phone){
        registPhone = phone;
        if (inputView != null) {
            if (!TextUtils.isEmpty(phone)) {
                inputView.setText(phone);
            }
        }

    }
    private String country;
    /**
     *获取验证码
     */
    private void getVerCode(){
        //在处理快速点击的逻辑
        if (TimeUtils.isFastClick()) {
            return;
        }

        // The code request waits for the slider captcha. sendGetCode runs only from the captcha
        // result callback and receives the dialog together with its check data.
        RegistOrLoginHelper.getInstance().showSliderCaptcha(this.getContext(), new TBlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(TBlockPuzzleDialog dialog, TBlockpuzzleCaptchaCheck realCheckParam) {
                sendGetCode(dialog, realCheckParam);
            }
        });
    }

    @Override
    public void getVerCodeRequest() {
        getVerCode();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 110 replaces country, and in that case data must be non-null because it
        // is read without a check.
        if (resultCode == 110) {
            country = data.getStringExtra("country");
        }

    }


    /**
     * Counts down 60,000 ms and ticks every 1,000 ms, keeping the button disabled while it runs.
     */
    private CountDownTimer downtimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {//剩余时间

            // The guard protects the tick against a null button reference.
            if (tv_get_code == null) {
                return;
            }

            tv_get_code.setEnabled(false);
            tv_get_code.setBackground(getResources().getDrawable(R.drawable.shape_slide_20_69b9fc_));
            // Integer division truncates, so 59,400 ms remaining shows "59 S".
            tv_get_code.setText(millisUntilFinished / 1000 + " S");

        }

        @Override
        public void onFinish() {//计时完毕时触发
            if (tv_get_code == null) {
                return;
            }
            // Re-enables the button and restores its label and enabled background after the
            // countdown.
            tv_get_code.setEnabled(true);
            tv_get_code.setText(InternationalizationHelper.getString("A01_01_H012"));
            tv_get_code.setBackground(getResources().getDrawable(R.drawable.shape_slide_100_35c758));
        }


    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calling onFinish directly resets the button at once, and cancel then stops any pending
        // ticks before EventBus unregistration.
        downtimer.onFinish();
        downtimer.cancel();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * 检查下验证码
     * @param code
     */
    private  void verificationCode(String account ,String code){
        // The server checks the code against the prefix and account. On success the same code and
        // identity are forwarded, so the password screen can finish registration; on failure the
        // server message is shown.
        TServiceUserHelper.getInstance(activity).checkVerificationCodeWithRegister(mobilePrefix, account, code, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    Intent intent = new Intent(getActivity(), RegisterPasswordActivity.class);
                    intent.putExtra("account",account);
                    intent.putExtra("nick",nick);
                    intent.putExtra("vercode",code);
                    intent.putExtra("mobilePrefix", mobilePrefix);
                    startActivity(intent);


                } else {
                    ToastUtil.showErrorNet(activity, response.getReturnmsg());
                }
            }
        });
    }
}
