/*
 * Login screen as a dialog fragment: it collects an account or phone number, a password and an
 * area code, and passes them to RegistOrLoginHelper.toLogin. onCreateView binds the views first.
 * initView then attaches the watchers and listeners, and after that initData prefills the last
 * saved account, a placeholder password and the area code, so the watchers react to the prefill.
 * The isDeFaultPwd flag and the password field let a saved password be sent without being shown,
 * until the user edits the field or toggles visibility. The third-party icons are laid out by IP
 * country and either post a ThirdEvent or call helpers directly. The static showFobbingDialog
 * methods turn a frozen-account reply into a countdown dialog.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.event.ThirdEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.dialog.AgreementDialog;
import com.zenbevel.ichat.ui.dialog.CommonDialog;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.facebook.AccessToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.garlafen.event.GetIPSucEvent;
import com.garlafen.fragments.mine.TRecoveryAccountFragment;
import com.garlafen.utils.ThirdLoginHelper;
import com.tormenia.baselib.utils.TLogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;

/**
 * 登陆
 */

public class LoginFragment extends DialogFragment implements View.OnClickListener, LoginHelper.onLoginFailedListener {
    @BindView(R.id.cb_see_pwd)
    ImageView cbSeePwd;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_top_tip)
    TextView tvTopTip;
    @BindView(R.id.img_flag)
    ImageView imgFlag;
    @BindView(R.id.tv_prefix)
    TextView tvPrefix;
    @BindView(R.id.tv_login_tip)
    TextView tvLoginTip;
    @BindView(R.id.ll_country)
    LinearLayout llCountry;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_country_title)
    TextView tvCountryTitle;
    @BindView(R.id.img_google)
    ImageView imgGoogle;
    @BindView(R.id.img_facebook)
    ImageView imgFacebook;
    @BindView(R.id.img_wechat)
    ImageView imgWechat;
    @BindView(R.id.img_weibo)
    ImageView imgWeibo;
    @BindView(R.id.ll_third_login)
    LinearLayout ll_third_login;
    /**
     * True while etPwdOne holds placeholder digits instead of a typed password; login then sends
     * the saved password field instead of the text. Any password edit or a visibility toggle
     * clears it.
     */
    private boolean isDeFaultPwd = false;
    private ClearEditText etPhone;
    private ClearEditText etPwdOne;

    private InputMethodManager imm;
    private Button tLoginBtnForgetpass;
    private Button btLogin;
    private LinearLayout tLoginLayoutLincense;
    private CheckBox cbLogin;
    private TextView tLoginHisAgree;
    private TextView tLoginLicenseAgreeView;
    /**
     * Password sent by login: the saved user's stored password while isDeFaultPwd is true,
     * otherwise read again from etPwdOne at each login.
     */
    private String password;

    public AppConfig mConfig;
    /**
     * Phone passed in through setPhone; initData puts it into etPhone only when no user id is
     * saved.
     */
    private String registPhone;
    private int localErrorCode;
    private SsoHandler ssoHandler;
    private CheckBox cb_pwd;
    /**
     * Whether the password is currently shown as plain text; it starts false, matching a hidden
     * password field.
     */
    private boolean canSeePed;

    private com.zenbevel.ichat.listeners.LoginListener loginListener;
    private AgreementDialog agreementDialog;
    /**
     * Activity handed to the third-party login helpers; it falls back to getActivity when no
     * constructor supplied it.
     */
    private Activity activity;
    private String country;
    /**
     * Area code as digits without the plus sign, kept in step with tvPrefix, tvCountry and imgFlag
     * by initData, getAreaCode and onActivityResult; it is parsed with Integer.parseInt, so it
     * must stay numeric.
     */
    private String mobilePrefix;
    private Context mContext;
    /**
     * Created only when the agreement dialog is scheduled; onDestroyView clears its pending
     * callback.
     */
    private Handler agreeHandler;

    /**
     * The framework recreates fragments through this no-argument constructor; activity then stays
     * null and onCreateView falls back to getActivity.
     */
    public LoginFragment() {
    }

    /**
     * Lets the caller supply the Activity used for third-party login; onCreateView keeps it rather
     * than replacing it.
     */
    public LoginFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * Extends the shared LoginListener with success and recovery callbacks; the loginListener
     * field itself is typed as the shared interface, not this one.
     */
    interface LoginListener extends com.zenbevel.ichat.listeners.LoginListener {
        void loginSuccess();  //登录成功

        void recoveryAccount();  //显示恢复弹窗了
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login, null);
        // Binding must come before initView, which uses bound fields such as llRoot, imgWechat and
        // ll_third_login.
        ButterKnife.bind(this, view);
        mContext = getContext();
        if (activity == null) {
            activity = getActivity();
        }
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // initView runs before initData so that the text watchers are already attached when
        // initData fills etPhone and etPwdOne; their afterTextChanged then sets the prefix
        // visibility and the login button state for the prefilled values.
        initView(view);
        initData();
        return view;
    }

    /**
     * Prefills the form from the last saved user, or from registPhone when no user id is saved,
     * then shows the area code, country and flag from RegistOrLoginHelper.
     */
    private void initData() {
        mConfig = MyApplication.getInstance().getConfig();
        String userId = UserSp.getInstance(MyApplication.getInstance()).getUserId("");
        if (!TextUtils.isEmpty(userId)) {
            User savedUser = UserDao.getInstance().getUserByUserId(userId);
            if (savedUser != null) {
                // Prefers the login account and falls back to accid when the account is empty.
                if (!TextUtils.isEmpty(savedUser.getLoginAccount())) {
                    etPhone.setText(savedUser.getLoginAccount());
                } else if (!TextUtils.isEmpty(savedUser.getAccid())) {
                    etPhone.setText(savedUser.getAccid());
                }
                // A placeholder is shown only when the stored password passes checkIsTruePassword
                // and a nonzero length was saved.
                if (UserDao.getInstance().checkIsTruePassword(savedUser.getPassword()) && savedUser.getPasswordLenth() != 0) {  //有密码
                    //生成与密码等长的随机数作为伪密码显示
                    int fakePassword = (int) ((Math.random() * 9 + 1) * Math.pow(10, savedUser.getPasswordLenth() - 1));
                    etPwdOne.setText(String.valueOf(fakePassword));
                    this.password = savedUser.getPassword();
                    // The flag is set only after setText. The password watcher fired by that
                    // setText therefore sees false and keeps the placeholder; setting the flag
                    // first would clear the field at once.
                    this.isDeFaultPwd = true;
                    // Ticks the agreement box for a user with a saved password, so the agreement
                    // check in login does not block them.
                    cbLogin.setChecked(true);
                }
            }
        } else {
            if (!TextUtils.isEmpty(registPhone)) {
                etPhone.setText(registPhone);
            }
        }
        mobilePrefix = String.valueOf(RegistOrLoginHelper.getInstance().getMobilePrefix());
        tvPrefix.setText("+" + mobilePrefix);
        country = RegistOrLoginHelper.getInstance().getCountry();
        tvCountry.setText(country);
        // modifyFlag receives the numeric prefix and the flag view that it updates.
        RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), imgFlag, false);
        tvCountryTitle.setText(InternationalizationHelper.getString("A01_04_L137"));
        tvTopTip.setText(InternationalizationHelper.getString("A01_01_L66"));
    }

    private void initView(View view) {
        // Registration is guarded because onCreateView, and so initView, can run again for the
        // same instance, which stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(LoginFragment.this)) {
            EventBus.getDefault().register(this);
        }
        etPhone = (ClearEditText) view.findViewById(R.id.et_phone);
        etPwdOne = (ClearEditText) view.findViewById(R.id.et_pwd_one);
        cb_pwd = (CheckBox) view.findViewById(R.id.cb_pwd);
        tLoginBtnForgetpass = (Button) view.findViewById(R.id.t_login_btn_forgetpass);
        btLogin = (Button) view.findViewById(R.id.bt_login);
        tLoginLayoutLincense = (LinearLayout) view.findViewById(R.id.t_login_layout_lincense);
        cbLogin = (CheckBox) view.findViewById(R.id.cb_login);
        tLoginHisAgree = (TextView) view.findViewById(R.id.t_login_his_agree);
        tLoginLicenseAgreeView = (TextView) view.findViewById(R.id.t_login_license_agree_view);
        imgGoogle= (ImageView) view.findViewById(R.id.img_google);

        cb_pwd.setText(InternationalizationHelper.getString("A01_02_L36"));
        etPhone.setHint(InternationalizationHelper.getString("A01_01_L53") + "/" + InternationalizationHelper.getString("A04_03_174"));
        etPwdOne.setHint(InternationalizationHelper.getString("A01_03_H008"));
        tLoginBtnForgetpass.setText(InternationalizationHelper.getString("A01_02_B003") + "?");
        btLogin.setText(InternationalizationHelper.getString("A01_02_B004"));
        tvLoginTip.setText(InternationalizationHelper.getString("A01_01_L58"));

        // Third-party row: hidden while no IP country code is known, CN layout for the code CN and
        // the other layout for any other code; helloEventBus repeats this once a GetIPSucEvent
        // arrives.
        if(TextUtils.isEmpty(MyApplication.getInstance().getCurrIPCodeNull())){
            ll_third_login.setVisibility(View.GONE);
        }else if(MyApplication.getInstance().getCurrIPCodeNull().equals("CN")){
            setThirdLoginVisibility(true);
        }else{
            setThirdLoginVisibility(false);
        }

        imgWechat.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgGoogle.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        llCountry.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        tLoginBtnForgetpass.setOnClickListener(this);
        llRoot.setOnClickListener(this);
        initLicenseAgreeView();  //显示协议
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, removes one leading zero from a non-empty phone: 0412 becomes
                // 412, and because replaceFirst removes only the first zero, 00412 becomes 0412.
                // The value 00000000001 is left as it is, and the setText also runs the phone
                // watcher below.
                if (!hasFocus && !TextUtils.isEmpty(etPhone.getText()) && !etPhone.getText().toString().equals("00000000001")) {
                    String phine = etPhone.getText().toString();
                    if (phine.startsWith("0")) {
                        phine = phine.replaceFirst("0", "");
                    }
                    etPhone.setText(phine);
                }
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //去除空格
                if (s.toString().contains(" ")) {
                    // Splitting on spaces and joining the pieces removes every space. The setText
                    // re-enters onTextChanged, which stops once no space is left, and the cursor
                    // is put back at start, the offset where this edit began.
                    String[] str = s.toString().split(" ");
                    StringBuffer newStrs = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        newStrs.append(str[i]);
                    }
                    etPhone.setText(newStrs.toString());
                    etPhone.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Branches are tried in order, and only the numeric, non-special branch shows the
                // area code row. For example, 12345 shows it, while 1234 (too short, red),
                // 21234567890 (numeric, 11 digits, starts with 21), 00000000001 and abc12 (not
                // numeric) hide it.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    etPhone.setTextColor(getResources().getColor(R.color.DE202A));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                } else if (etPhone.getText().toString().length() <= 4) {
                    //不超过4位视为无效账号
                    etPhone.setTextColor(getResources().getColor(R.color.DE202A));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                } else if (StringUtils.isNumeric(etPhone.getText().toString()) && etPhone.getText().toString().length() >= 11 &&
                        etPhone.getText().toString().startsWith("21")) {
                    //21开头且至少11位的数字账号，不需要区号
                    etPhone.setTextColor(getResources().getColor(R.color.t_color_333333));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                } else if (etPhone.getText().toString().equals("00000000001")) {
                    etPhone.setTextColor(getResources().getColor(R.color.t_color_333333));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                } else if (StringUtils.isNumeric(etPhone.getText().toString())) {
                    etPhone.setTextColor(getResources().getColor(R.color.t_color_333333));
                    tvPrefix.setVisibility(View.VISIBLE);
                    llCountry.setVisibility(View.VISIBLE);
                } else {
                    etPhone.setTextColor(getResources().getColor(R.color.t_color_333333));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                }

                //判断是否达到了登录的条件
                if (isCanLogin()) {
                    // Both watchers recompute the button state from both fields, so the field that
                    // changed last decides it.
                    btLogin.setClickable(true);
                    btLogin.setBackground(getResources().getDrawable(R.drawable.react_4cb7a5_round4));
                } else {
                    btLogin.setClickable(false);
                    btLogin.setBackground(getResources().getDrawable(R.drawable.react_bbc3c9_round4));
                }
            }
        });

        etPwdOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to a placeholder password clears the whole field so the user types it
                // again. The nested setText re-enters this method with the flag already false and
                // only updates the button.
                if (isDeFaultPwd) {
                    isDeFaultPwd = false;
                    etPwdOne.setText("");
                }
                //判断是否达到了登录的条件
                if (isCanLogin()) {
                    btLogin.setClickable(true);
                    btLogin.setBackground(getResources().getDrawable(R.drawable.react_4cb7a5_round4));
                } else {
                    btLogin.setClickable(false);
                    btLogin.setBackground(getResources().getDrawable(R.drawable.react_bbc3c9_round4));
                }
            }
        });

        cbSeePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDeFaultPwd) { //伪密码
                    // Dropping the placeholder before the toggle means plain text never shows
                    // placeholder digits, and login then uses whatever is typed instead of the
                    // saved password.
                    isDeFaultPwd = false;
                    etPwdOne.setText("");
                }
                if (canSeePed) {  //如果是能看见
                    // The input type switches between the hidden and visible password variants,
                    // and canSeePed and the eye icon follow it.
                    etPwdOne.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    canSeePed = false;
                    cbSeePwd.setImageResource(R.mipmap.icon_hide_pwd);
                } else {  //如果是不能看见
                    etPwdOne.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    canSeePed = true;
                    cbSeePwd.setImageResource(R.mipmap.icon_see_pwd);
                }
            }
        });
        // Agreeing or declining only sets cbLogin and closes the dialog; its links open pages
        // through toOpenActivity.
        agreementDialog = new AgreementDialog(getContext(), new AgreementDialog.DialogClickListener() {
            @Override
            public void disagree() {
                cbLogin.setChecked(false);
                agreementDialog.dismiss();
            }

            @Override
            public void agree() {
                cbLogin.setChecked(true);
                agreementDialog.dismiss();
            }

            @Override
            public void jumpLink(String openTYpe) {
                toOpenActivity(openTYpe);
            }
        });
        // The dialog is shown only while AppconfigSp's flag is 0, 500 ms after the view is built.
        // The flag is set to 1 when it shows, so later opens skip it.
        if (AppconfigSp.getInstance(getContext()).getShowDialogAgree() == 0) {
            agreeHandler = new Handler();
            agreeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    agreementDialog.show();
                    AppconfigSp.getInstance(getContext()).setShowDialogAgree(1);  //显示了标识
                }
            }, 500);
        }
    }

    /**
     * Leaves the CN or non-CN arrangement of the four third-party icons and their row to
     * RegistOrLoginHelper.
     */
    private void setThirdLoginVisibility(boolean isCn)
    {
        RegistOrLoginHelper.setThirdLoginVisibility(isCn,ll_third_login,imgWeibo,imgWechat,imgGoogle,imgFacebook);
    }


    /**
     * Example: phone 1234 with any password gives false, because the length must exceed four;
     * 12345 with a non-empty password gives true. The agreement box is not checked here; login
     * checks it separately.
     */
    private boolean isCanLogin() {
        //判断是否达到了登录的条件
        if (!TextUtils.isEmpty(etPhone.getText().toString()) && !TextUtils.isEmpty(etPwdOne.getText().toString())
                && etPhone.getText().toString().length() > 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs on the main thread when the IP lookup finishes; isInChina forces the CN layout, and
     * otherwise the same country-code rule as in initView applies.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final GetIPSucEvent message) {
        if (MyApplication.getInstance().isInChina) {
            //说明是国内访问的 则显示大陆的样式
            setThirdLoginVisibility(true);
        } else {
            if(TextUtils.isEmpty(MyApplication.getInstance().getCurrIPCodeNull())){
                ll_third_login.setVisibility(View.GONE);
            }else if(MyApplication.getInstance().getCurrIPCodeNull().equals("CN")){
                setThirdLoginVisibility(true);
            }else{
                setThirdLoginVisibility(false);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login: //登入
                // Returns early when TimeUtils.isFastClick reports a repeated tap.
                if (TimeUtils.isFastClick()) {
                    return;
                }
                String phone = etPhone.getText().toString().trim();
                String pwd = etPwdOne.getText().toString().trim();
                // These checks read the field text, which holds placeholder digits when a saved
                // password is in use; login repeats them against the real password and also checks
                // the agreement box.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_01_L53"));  //请输入手机号
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_03_H008"));  //请输入密码
                } else if (StringUtils.isNumeric(etPhone.getText().toString()) && etPhone.getText().toString().length() >= 11 &&
                        etPhone.getText().toString().startsWith("21")) {
                    // Numeric accounts of at least 11 digits starting with 21 are sent with an
                    // empty prefix, matching the watcher that hides the prefix row for them; all
                    // others use the selected mobilePrefix.
                    login("");
                } else {
                    login(mobilePrefix + "");
                }
                break;
            case R.id.img_wechat:
                // Each third-party icon requires cbLogin to be ticked, then starts its flow and
                // calls loginSuccess as soon as the flow is started.
                if (!cbLogin.isChecked()) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_L020"));
                    return;
                }
                ThirdLoginHelper.getInstance().loginByWeChat(activity);
                loginListener.loginSuccess();
                break;
            case R.id.img_weibo:
                if (!cbLogin.isChecked()) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_L020"));
                    return;
                }
                // Weibo and Google are started only by posting a ThirdEvent, leaving the sign-in
                // to whichever EventBus subscriber handles it.
                EventBus.getDefault().post(new ThirdEvent("weibo"));
                loginListener.loginSuccess();
                break;
            case R.id.img_google:
                if (!cbLogin.isChecked()) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_L020"));
                    return;
                }
                EventBus.getDefault().post(new ThirdEvent("google"));
                loginListener.loginSuccess();
                break;
            case R.id.img_facebook:
                if (TimeUtils.isFastClick()) {
                    return;
                }
                if (!cbLogin.isChecked()) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_L020"));
                    return;
                }
                // Without a current Facebook access token, the sign-in is requested through a
                // ThirdEvent; with one, its token goes straight to loginByFacebook.
                if (AccessToken.getCurrentAccessToken() == null) {
                    EventBus.getDefault().post(new ThirdEvent("facebook"));
                } else {
                    RegistOrLoginHelper.getInstance().loginByFacebook(activity, null, null, null, AccessToken.getCurrentAccessToken().getToken(), 0);
                }
                loginListener.loginSuccess();
                break;
            case R.id.t_login_btn_forgetpass: //忘记密码
                // Opens the find-password dialog on the activity's fragment manager, then reports
                // loginSuccess to the listener.
                new FindPwdDialog().show(getActivity().getSupportFragmentManager(), "FindPwdDialog");
                loginListener.loginSuccess();
                break;
            case R.id.ll_root://顶层布局
                // A tap anywhere on the root layout hides the soft keyboard.
                imm.hideSoftInputFromWindow(llRoot.getApplicationWindowToken(), 0);
                break;
            case R.id.ll_country:
                Intent intent = new Intent(getContext(), SelectPrefixActivity.class);
                // The choice comes back through onActivityResult, which checks the result code and
                // not this request code.
                startActivityForResult(intent, 11123);
                break;
            default:
                TLogUtils.log().i("onClick" + v.getId());
                break;
        }
    }

    /**
     * 初始化许可协议界面
     */
    private void initLicenseAgreeView() {
        // LinkMovementMethod is what lets the ClickableSpans below receive taps.
        tLoginLicenseAgreeView.setMovementMethod(LinkMovementMethod.getInstance());
        String tip1 = InternationalizationHelper.getString("A01_01_L012");
        String tip2 = InternationalizationHelper.getString("A01_01_B013");
        String tip3 = InternationalizationHelper.getString("A01_02_L031");
        String tip4 = InternationalizationHelper.getString("A01_02_L032");
        // The text joins four localized pieces; tip2 becomes the user-license link and tip4 the
        // privacy link. For example, with tip1 of length 5 and tip2 of length 4, the first link
        // covers offsets 5 to 9, and the second runs from the summed lengths of tip1, tip2 and
        // tip3 to the end.
        String allTip = tip1 + tip2 + tip3 + tip4;
        int allColor = mContext.getResources().getColor(R.color.t_color_4CB7A5);
        SpannableString spannableString = new SpannableString(allTip);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(allColor);
        spannableString.setSpan(colorSpan, tip1.length(), tip1.length() + tip2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //跳转到用户协议
                toOpenActivity("user_license");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Replaces the default link color with allColor and keeps the underline.
                ds.setColor(allColor);
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(clickableSpan, tip1.length(), tip1.length() + tip2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(allColor), tip1.length() + tip2.length() + tip3.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //跳转到隐私条款
                toOpenActivity("Privacy Policy");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(allColor);
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(clickableSpan2, tip1.length() + tip2.length() + tip3.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tLoginLicenseAgreeView.setText(spannableString);
    }

    /**
     * 打开连接
     *
     * @param openType
     */
    private void toOpenActivity(String openType) {
        //打开连接到 协议或者隐私条款
        OpenWebActivity.start(mContext, openType);
    }

    /**
     * Asks the server which area codes match the key, sending the persisted language, and both
     * callbacks dismiss the progress dialog. One code is applied at once. Several codes open
     * SelectPrefixActivity with the list under data, and the choice returns through
     * onActivityResult. An empty list hides the prefix row, and a reply with success false changes
     * nothing.
     */
    public void getAreaCode(String phone) {
        HashMap map = new HashMap();
        map.put("language", LocaleHelper.getPersistedData(mContext, Locale.getDefault().getLanguage()));
        map.put("key", phone);
        PostRequest post = (PostRequest) OkGo.post(mConfig.USER_GETAREACODE).params(map, false);
        post.headers(HttpUtil.getHeaDers(false, map)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                DialogHelper.dismissProgressDialog();
                JSONObject result = (JSONObject) JSON.parseObject(response.body());
                boolean success = result.getBoolean("success");
                if (success) {
                    JSONArray data = result.getJSONArray("data");
                    if (data.size() > 0) {
                        if (data.size() == 1) {
                            tvPrefix.setText("+" + (String) data.get(0));
                            mobilePrefix = data.get(0) + "";
                            // Country and flag are derived from the numeric prefix, so the
                            // returned code must parse as an integer.
                            country = RegistOrLoginHelper.getInstance().getCountryByPrefix(Integer.parseInt(mobilePrefix));
                            tvCountry.setText(country);
                            RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), imgFlag, false);
                            tvPrefix.setVisibility(View.VISIBLE);
                            llCountry.setVisibility(View.VISIBLE);
                        } else {
                            ArrayList<String> stringArrayListExtra = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                stringArrayListExtra.add((String) data.get(i));
                            }
                            Intent intent = new Intent(mContext, SelectPrefixActivity.class);
                            intent.putStringArrayListExtra("data", stringArrayListExtra);
                            startActivityForResult(intent, 11123);
                            tvPrefix.setVisibility(View.VISIBLE);
                            llCountry.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvPrefix.setVisibility(View.GONE);
                        llCountry.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    /**
     * 登陆
     */
    private void login(String mobilePrefix) {
        // The parameter shadows the field mobilePrefix; onClick passes an empty string for
        // accounts starting with 21. While isDeFaultPwd is true, the saved password is kept
        // instead of the field text.
        String phone = etPhone.getText().toString().trim();
        if (!this.isDeFaultPwd) {
            password = etPwdOne.getText().toString().trim();
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_01_L53"));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_03_H008"));  //请输入密码
        } else if (!cbLogin.isChecked()) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_L020"));  //请同意用户许可及隐私
        } else {
            // Besides the credentials and prefix, passes cb_pwd's checked state and isDeFaultPwd;
            // success needs nothing here, and only the failure code below is handled.
            RegistOrLoginHelper.getInstance().toLogin(mContext, phone, password, mobilePrefix, cb_pwd.isChecked(), isDeFaultPwd,
                    true, new RegistOrLoginHelper.RequestListener() {
                        @Override
                        public void requestFail(int errorCode, final String msg) {
                            if (errorCode == 1040109) { //售卖系统禁止登录
                                showFobbingDialog(LoginFragment.this, msg);
                            }
                        }

                        @Override
                        public void requestSuccess() {

                        }
                    });


        }
    }

    /**
     * setLoginListener
     *
     * @param loginListener
     */
    public void setLoginListener(com.zenbevel.ichat.listeners.LoginListener loginListener) {
        // Must be set before any third-party or forget-password tap, since onClick calls
        // loginSuccess on it directly.
        this.loginListener = loginListener;
    }

    /**
     * Shows the login on its own, as a dialog (inside RegistOrLoginDialog it is a child fragment
     * instead). showNow commits at once, so the view exists when it returns.
     */
    public void showDialog(FragmentManager manager, String tag) {
        showNow(manager, tag);
    }

    @Override
    public void onErrorCode(int errorCode) {
        // Keeps the code last reported through LoginHelper.onLoginFailedListener.
        this.localErrorCode = errorCode;
    }

    /**
     * setPhone
     *
     * @param phone
     */
    public void setPhone(String phone) {
        // Stored for initData while the view does not exist yet; applied at once when it does,
        // which also runs the phone watchers.
        this.registPhone = phone;
        if (etPhone != null && !TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; a missing MOBILE_PREFIX extra yields 61, and the
        // prefix, country and flag are all refreshed.
        if (resultCode == SelectPrefixActivity.RESULT_PREFIX) {
            mobilePrefix = String.valueOf(data.getIntExtra("MOBILE_PREFIX", 61));
            tvPrefix.setText("+" + mobilePrefix);
            country = data.getStringExtra("country");
            tvCountry.setText(country);
            RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), imgFlag, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (agreeHandler != null) {
            // Removes the pending agreement-dialog runnable so that it cannot run after the view
            // is gone.
            agreeHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView, so the subscription lasts as long as the
        // fragment instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads currentTime and lastTime from msg as JSON; missing keys or unparsable text leave them
     * at 0. The difference, floored at 0, is subtracted from 2592000 and split into days, hours
     * and minutes. At zero or below only a toast appears; otherwise a CommonDialog shows the
     * countdown, and its disagree button opens TRecoveryAccountFragment.
     */
    public static void showFobbingDialog(final Fragment fragment, String msg) { //在售卖系统禁止登录中 ，显示用户被冻结的弹窗
        long currentTime = 0L;
        long lastTime = 0L;
        try {
            org.json.JSONObject json = new org.json.JSONObject(msg);
            currentTime = json.optLong("currentTime");
            lastTime = json.optLong("lastTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The divisions below treat this difference as seconds. A difference of 90061 leaves
        // 2501939, shown as 28 days, 22 hours and 58 minutes; with both values at 0 the full
        // 2592000 remains, which is 30 days.
        int second =(int)(currentTime - lastTime);
        int ss = 2592000-(second < 0 ? 0 :second);
        int days = ss / (60 * 60 * 24);
        int hours = ss % (60 * 60 * 24) / (60 * 60);
        int minutes = ss % (60 * 60) / 60;
        if (ss <= 0) {
            Spanned message = Html.fromHtml(InternationalizationHelper.getString("A01_01_L81"));
            ToastUtil.showToast(fragment.getContext(), InternationalizationHelper.getString("A01_01_L81"));
        } else {
            // String.format fills the localized template with days, hours and minutes, each
            // wrapped in a red font tag that Html.fromHtml renders.
            Spanned message = Html.fromHtml(String.format(InternationalizationHelper.getString("A01_02_L59"), "<font color='red'>" + days + "</font>", "<font color='red'>" + hours + "</font>",
                    "<font color='red'>" + minutes + "</font>"));
            new CommonDialog(fragment.getContext(), InternationalizationHelper.getString("A01_02_L58"), message, InternationalizationHelper.getString("A01_02_L60"),
                    null, new CommonDialog.DialogClickListener() {
                @Override
                public void disagree(CommonDialog dialog) {
                    dialog.dismiss();
                    TRecoveryAccountFragment tRecoveryAccountFragment = new TRecoveryAccountFragment();
                    // The recovery dialog goes on this fragment's child manager, while the
                    // countdown dialog itself uses getFragmentManager.
                    tRecoveryAccountFragment.show(fragment.getChildFragmentManager(), "Loginfragment");
                }

                @Override
                public void agree(CommonDialog dialog) {
                }
            }, 1).show(fragment.getFragmentManager(), "LoginFragment");
        }
    }

    /**
     * Same parsing, countdown and dialog as the Fragment overload, for callers holding a
     * FragmentActivity; both dialogs use the activity's support fragment manager.
     */
    public static void showFobbingDialog(FragmentActivity activity, String msg) { //在售卖系统禁止登录中 ，显示用户被冻结的弹窗
        long currentTime = 0L;
        long lastTime = 0L;
        try {
            org.json.JSONObject json = new org.json.JSONObject(msg);
            currentTime = json.optLong("currentTime");
            lastTime = json.optLong("lastTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int second =(int)(currentTime - lastTime);
        // When lastTime is later than currentTime, the difference is clamped to 0, so the full
        // period is shown.
        int ss = 2592000-(second < 0 ? 0 :second);
        int days = ss / (60 * 60 * 24);
        int hours = ss % (60 * 60 * 24) / (60 * 60);
        int minutes = ss % (60 * 60) / 60;
        if (ss <= 0) {
            Spanned message = Html.fromHtml(InternationalizationHelper.getString("A01_01_L81"));
            ToastUtil.showToast(activity, InternationalizationHelper.getString("A01_01_L81"));
        } else {
            Spanned message = Html.fromHtml(String.format(InternationalizationHelper.getString("A01_02_L59"), "<font color='red'>" + days + "</font>", "<font color='red'>" + hours + "</font>",
                    "<font color='red'>" + minutes + "</font>"));
            new CommonDialog(activity, InternationalizationHelper.getString("A01_02_L58"), message, InternationalizationHelper.getString("A01_02_L60"),
                    null, new CommonDialog.DialogClickListener() {
                @Override
                public void disagree(CommonDialog dialog) {
                    dialog.dismiss();
                    TRecoveryAccountFragment tRecoveryAccountFragment = new TRecoveryAccountFragment();
                    tRecoveryAccountFragment.show(activity.getSupportFragmentManager(), "Loginfragment");
                }

                @Override
                public void agree(CommonDialog dialog) {
                }
            }, 1).show(activity.getSupportFragmentManager(), "LoginFragment");
        }
    }
}
