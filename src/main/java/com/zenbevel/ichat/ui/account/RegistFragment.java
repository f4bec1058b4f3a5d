/*
 * Shows a registration form as a DialogFragment that takes a phone number or email, a password, a
 * verification code, an optional invite code and agreement to the license terms, and also offers
 * third-party sign-in buttons. Tapping the get-code button opens a code dialog; a RandCodeEvent on
 * the EventBus then checks the account and requests the SMS code, and a 60-second timer locks the
 * button. Tapping register runs judgeregist, which validates the fields and may first check the
 * invite code. It then verifies the code with the server and either opens BindPhoneDialog or calls
 * regist, which posts the account and logs the user in on success. The fields account, pwdOne,
 * code and mobilePrefix are set during validation and read later by the asynchronous callbacks.
 * The fragment registers with EventBus in initView and unregisters in onDestroy.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.util.ResourcesUtil;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Code;
import com.zenbevel.ichat.bean.LoginRegisterResponse;
import com.zenbevel.ichat.bean.Prefix;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.RandCodeEvent;
import com.zenbevel.ichat.event.RegistSuccessEvent;
import com.zenbevel.ichat.event.ThirdEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.listeners.SmsReadListener;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.ui.dialog.AgreementDialog;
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
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.garlafen.event.GetIPSucEvent;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.LogUtils;
import com.garlafen.utils.ThirdLoginHelper;
import com.tormenia.baselib.utils.DeviceInfoUtil;
import com.tormenia.baselib.utils.GsonUtil;
import com.tormenia.baselib.utils.Md5Util;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import utils.AppUtil;

public class RegistFragment extends DialogFragment implements View.OnClickListener{

    /**
     * App configuration taken from MyApplication in onCreateView; checkRandCode and regist read
     * their endpoint URLs from it.
     */
    public AppConfig mConfig;
    @BindView(R.id.ll_third_login)
    LinearLayout ll_third_login;
    private Context mContext;
    private ClearEditText et_phone;
    private ClearEditText et_pwd_one;
    private ClearEditText et_code;
    private TextView tv_get_code;
    private Button btRegist;
    private CheckBox tLoginLicenseCheckBox;
    private TextView tLoginHisAgree;
    private TextView tLoginLicenseAgreeView;
    private LinearLayout tLoginLayoutLincense;
    /**
     * Trimmed text of et_phone, set by the get-code path and by judgeregist. It holds a phone
     * number or an email, and the code tells them apart only by whether it contains "@".
     */
    private String account;
    private String pwdOne;
    /**
     * Error code reported by LoginHelper during regist; it is reset to 0 before each attempt, and
     * the value 256 selects a different failure message.
     */
    private int localErrorCode;
    private SsoHandler ssoHandler;
    /**
     * MD5 digest of pwdOne, computed in judgeregist and sent as the "password" parameter by
     * regist.
     */
    private String digestPassword;
    /**
     * Invite code, filled either from the clipboard in initData or from etInviteCode in
     * checkRandCode, and passed on to BindPhoneDialog.
     */
    private String inviteCode;
    @BindView(R.id.tv_top_tip)
    TextView tvTopTip;
    @BindView(R.id.tv_login_tip)
    TextView tvLoginTip;
    @BindView(R.id.line_left)
    View lineLeft;
    @BindView(R.id.line_right)
    View lineRight;
    private InputMethodManager imm;
    @BindView(R.id.tv_prefix)
    TextView tvPrefix;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.img_flag)
    ImageView imgFlag;
    @BindView(R.id.tv_country_title)
    TextView tvCountryTitle;
    @BindView(R.id.ll_country)
    LinearLayout llCountry;
    @BindView(R.id.ll_country_out)
    LinearLayout llCountryOut;
    @BindView(R.id.img_weibo)
    ImageView imgWeibo;
    @BindView(R.id.img_wechat)
    ImageView imgWechat;
    @BindView(R.id.img_google)
    ImageView imgGoogle;
    @BindView(R.id.img_facebook)
    ImageView imgFacebook;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    private String country;
    /**
     * Country dialing prefix used for the account, sent as a decimal string (for example 86
     * becomes "86"). It comes from RegistOrLoginHelper in initData, or from SelectPrefixActivity
     * in onActivityResult.
     */
    private int mobilePrefix;
    private String requestTag;
    @BindView(R.id.et_invite_code)
    ClearEditText etInviteCode;
    @BindView(R.id.cb_see_pwd)
    ImageView cbSeePwd;
    private boolean canSeePed;    //是否显示密码
    /**
     * Host callback set through setRegistListener; the phone watcher and the third-party buttons
     * call into it.
     */
    private RegistListener registListener;
    /**
     * Set to true once the user has picked a country in SelectPrefixActivity, so a later
     * GetIPSucEvent no longer resets the prefix, country or sign-in button layout.
     */
    private boolean activeChoice;
    private ProgressBar progress;
    private ImageView imgResult;
    /**
     * True once an invite-code check has been started for the current text; any edit to
     * etInviteCode resets it, so the next register tap checks the code again.
     */
    private boolean isCheck;
    /**
     * Result of the last invite-code check; judgeregist refuses to continue when a non-empty
     * invite code has been checked and this is false.
     */
    private boolean inviteIsTrue;
    /**
     * Six-character code generated for the send-code path; it is written into et_code and used as
     * the SMS body.
     */
    private String randomCode;
    /**
     * Runs on the main thread when a RandCodeEvent is posted. It re-reads the account, then chains
     * two helper requests: the code is requested only if verifyIsRegister reports success. The
     * countdown starts only if the code request also reports success.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(RandCodeEvent message) {
        //用户第一次输入完账号密码 输入验证码 第一次注册获取验证码之后
        account = et_phone.getText().toString().trim();
        // An empty account stops the chain before any request is made, so neither helper is called
        // with an empty keyword.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_01_L53"));
            return;
        }
        RegistOrLoginHelper.getInstance().verifyIsRegister(getActivity(), false, account, mobilePrefix + "", new RegistOrLoginHelper.RequestListener() {
            @Override
            public void requestSuccess() {
                RegistOrLoginHelper.getInstance().requestCode(getActivity(), account, mobilePrefix + "", new RegistOrLoginHelper.RequestListener() {
                    @Override
                    public void requestSuccess() {
                        // The button is disabled and greyed before timer.start(), so it cannot be
                        // tapped again during the 60-second window; the timer's onFinish turns it
                        // back on.
                        tv_get_code.setEnabled(false);
                        tv_get_code.setBackground(getResources().getDrawable(R.drawable.rect_d6d6d6_round4));
                        timer.start();//短信验证码
                    }
                });
            }
        });
    }
    /**
     * Runs on the main thread when the IP lookup finishes, and only while the user has not picked
     * a country by hand. It chooses the sign-in button layout from the China flag or the "CN" IP
     * code, hides the row when no IP code is known, and then reloads the prefix and country.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GetIPSucEvent message) {
        if (activeChoice == false) {
            if (MyApplication.getInstance().isInChina) {
                setThirdLoginVisibility(true);
            } else if (!TextUtils.isEmpty(MyApplication.getInstance().getCurrIPCodeNull())
                    && MyApplication.getInstance().getCurrIPCodeNull().equals("CN")) {
                setThirdLoginVisibility(true);
            } else if (!TextUtils.isEmpty(MyApplication.getInstance().getCurrIPCodeNull())
                    && !MyApplication.getInstance().getCurrIPCodeNull().equals("CN")) {
                setThirdLoginVisibility(false);
            } else {
                // Reached only when isInChina is false and the IP code is empty, so the
                // third-party row is hidden outright instead of being laid out by the helper.
                ll_third_login.setVisibility(View.GONE);
            }
            // Reapplies the helper's prefix and country, which may have changed after the IP
            // lookup, and repeats the clipboard check for an invite code.
            initData();
        }

    }
    /**
     * No-argument constructor used when the fragment is created without an Activity; onCreateView
     * then falls back to getActivity().
     */
    public RegistFragment() {
    }

    /**
     * Keeps the given Activity for the helper calls that need one: the send-code lookup, WeChat
     * sign-in and Facebook login.
     */
    public RegistFragment(Activity activity) {
        this.activity = activity;
    }
    /**
     * Host Activity passed to RegistOrLoginHelper and ThirdLoginHelper; it is null after the
     * no-argument constructor until onCreateView fills it.
     */
    private Activity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root gets no layout params from a
        // container.
        View view = inflater.inflate(R.layout.layout_regist, null);
        // ButterKnife fills the @BindView fields here; initView and initData use them, so this
        // call must come before both.
        ButterKnife.bind(this, view);
        mContext = getContext();
        // Keeps an Activity passed to the constructor, and otherwise falls back to the attached
        // one.
        if (activity == null) {
            activity = getActivity();
        }
        // The input-method service is kept so the root click can hide the soft keyboard.
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mConfig = MyApplication.getInstance().getConfig();
        initView(view);
        initData();
        return view;
    }

    /**
     * Shows the current prefix, country and flag from RegistOrLoginHelper, then schedules a
     * clipboard check for an invite code. It runs from onCreateView and again after each
     * GetIPSucEvent that comes before a manual country choice.
     */
    private void initData() {
        LogUtils.log().i("initData");
        mobilePrefix = RegistOrLoginHelper.getInstance().getMobilePrefix();
        country = RegistOrLoginHelper.getInstance().getCountry();
        tvPrefix.setText("+" + mobilePrefix);
        tvCountry.setText(country);
        tvCountryTitle.setText(InternationalizationHelper.getString("A01_04_L137"));
        tvTopTip.setText(InternationalizationHelper.getString("A01_01_L66"));
        RegistOrLoginHelper.getInstance().modifyFlag(getContext(), mobilePrefix, imgFlag, false);

        ((Activity) mContext).getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                String clipContent = AppUtil.getClipContent();
                if (clipContent != null && !TextUtils.isEmpty(clipContent) && clipContent.length() > 5) {
                    if (clipContent.startsWith("2U://")) {
                        inviteCode = clipContent.substring(5);
                        String string = InternationalizationHelper.getString("A01_01_H010") + ":" + inviteCode;
                        SpannableString spannableInfo = new SpannableString(string);
                        spannableInfo.setSpan(new TextAppearanceSpan(mContext, R.style.approval_detail_info_style1), 0, (InternationalizationHelper.getString("A01_01_H010") + ":").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableInfo.setSpan(new TextAppearanceSpan(mContext, R.style.approval_detail_info_style2), (InternationalizationHelper.getString("A01_01_H010") + ":").length(), string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        etInviteCode.setText(inviteCode);
                        // A code taken from the clipboard locks the field and hides its clear
                        // icon, then starts the server check without continuing to register.
                        etInviteCode.setEnabled(false);
                        etInviteCode.setClearIconVisible(false);
                        chekInviteCode(false);
                    }
                }
            }
        });

    }

    /**
     * 检查邀请码
     *
     * @param registed 校验通过后是否继续注册
     */
    private void chekInviteCode(boolean registed) {
        // A blank invite code skips the server call, clears both flags and hides the progress bar
        // and result icon. judgeregist then treats the code as absent.
        if (!TextUtils.isEmpty(etInviteCode.getText().toString())) {
            isCheck = true;
            progress.setVisibility(View.VISIBLE);
            imgResult.setVisibility(View.GONE);
            // The result only updates the flags and icon. When registed is true, a success calls
            // judgeregist again; that call now sees isCheck and inviteIsTrue both true and goes on
            // to checkRandCode.
            ApiHelper.checkInvitees(getActivity(), etInviteCode.getText().toString(), new RequestResult() {
                @Override
                public void onSuccess(Object o) {
                    inviteIsTrue = true;
                    progress.setVisibility(View.GONE);
                    imgResult.setImageResource(R.mipmap.icon_true);
                    imgResult.setVisibility(View.VISIBLE);
                    if(registed){
                        judgeregist();
                    }
                }
                @Override
                public void onError(String msg) {
                    // A failed check does not continue the registration; the next register tap
                    // sees isCheck true and inviteIsTrue false, and shows the invalid-code toast.
                    inviteIsTrue = false;
                    progress.setVisibility(View.GONE);
                    imgResult.setImageResource(R.mipmap.icon_false);
                    imgResult.setVisibility(View.VISIBLE);
                }
            });

        } else {
            isCheck = false;
            inviteIsTrue = false;
            progress.setVisibility(View.GONE);
            imgResult.setVisibility(View.GONE);
        }
    }

    /**
     * 控件的初始化
     */
    private void initView(View view) {
        LogUtils.log().i("initView");
        // The guard prevents a second registration, which EventBus would reject, in case the view
        // is created again while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        et_phone = (ClearEditText) view.findViewById(R.id.et_phone);
        et_pwd_one = (ClearEditText) view.findViewById(R.id.et_pwd_one);
        // The password field never shows a clear icon; it has a visibility toggle (cbSeePwd)
        // instead.
        et_pwd_one.setClearIconVisible(false);
        et_code = (ClearEditText) view.findViewById(R.id.et_code);
        tv_get_code = (TextView) view.findViewById(R.id.tv_get_code);
        btRegist = (Button) view.findViewById(R.id.bt_regist);
        tLoginLayoutLincense = (LinearLayout) view.findViewById(R.id.t_login_layout_lincense);
        tLoginLicenseCheckBox = (CheckBox) view.findViewById(R.id.t_login_license_check_box);
        tLoginHisAgree = (TextView) view.findViewById(R.id.t_login_his_agree);
        tLoginLicenseAgreeView = (TextView) view.findViewById(R.id.t_login_license_agree_view);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        imgResult= (ImageView) view.findViewById(R.id.img_result);
        et_phone.setHint(InternationalizationHelper.getString("A01_01_L53"));
        et_pwd_one.setHint(InternationalizationHelper.getString("A01_03_H008"));
        et_code.setHint(InternationalizationHelper.getString("A01_01_H013"));
        tv_get_code.setText(InternationalizationHelper.getString("A01_01_L56"));
        btRegist.setText(InternationalizationHelper.getString("A01_01_B011"));
        etInviteCode.setHint(InternationalizationHelper.getString("A01_01_L85"));
        tvLoginTip.setText(InternationalizationHelper.getString("A01_01_L58"));
        tvLoginTip.setTextColor(getResources().getColor(R.color.white));
        lineLeft.setBackground(getResources().getDrawable(R.drawable.rect_gradients_d8d8d8_white_180));
        lineRight.setBackground(getResources().getDrawable(R.drawable.rect_gradients_d8d8d8_white_0));
        initLicenseAgreeView();
        tvSendCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The agreement dialog sets the license checkbox to match the user's choice. It is shown
        // from onHiddenChanged, and its link taps open the same web pages as the inline license
        // text.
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
            public void jumpLink(String TYpe) {
                toOpenActivity(TYpe);
            }
        });

        // A single onClick dispatches these views by id; the password toggle has its own listener
        // below.
        btRegist.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        llCountry.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgWechat.setOnClickListener(this);
        imgGoogle.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);

        llRoot.setOnClickListener(this);
        // Same layout rule as the GetIPSucEvent handler, applied from whatever IP code is already
        // known when the view is created.
        if (TextUtils.isEmpty(MyApplication.getInstance().getCurrIPCodeNull())) {
            ll_third_login.setVisibility(View.GONE);
        } else if (MyApplication.getInstance().getCurrIPCodeNull().equals("CN")) {
            setThirdLoginVisibility(true);
        } else if (!MyApplication.getInstance().getCurrIPCodeNull().equals("CN")) {
            setThirdLoginVisibility(false);
        }

        // When the phone field loses focus, one leading zero is dropped, so "0412345678" becomes
        // "412345678"; only the first "0" is removed, so "00123" becomes "0123".
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(et_phone.getText())) {
                        String phone = et_phone.getText().toString();
                        String phoneNum = phone;
                        //判断手机号首位是否为0，为：去掉首位的0
                        if (phone.startsWith("0")) {
                            phoneNum = phone.replaceFirst("0", "");
                        }
                        // setText fires the text watcher again, which updates the button color and
                        // the prefix row for the new value.
                        et_phone.setText(phoneNum);
                    }
                }
            }
        });
        // Keeps the phone field free of spaces and drives the register button color and the
        // country row from its contents.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {

                // Splitting on spaces and joining the parts removes every space, so "138 0013"
                // becomes "1380013". The setText call re-enters this method with space-free text,
                // which then takes the else branch.
                if (charSequence.toString().contains(" ")) {
                    String[] text = charSequence.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < text.length; i++) {
                        sb.append(text[i]);
                    }
                    et_phone.setText(sb.toString());
                    et_phone.setSelection(start);
                } else {
                    // checkEtEmpty returns false only when phone, password and code are all filled
                    // and the license is checked, so the active background is shown in exactly
                    // that state.
                    if(!checkEtEmpty()){
                        btRegist.setBackground(getResources().getDrawable(R.drawable.rect_5dd1be_round4));
                    }else{
                        btRegist.setBackground(getResources().getDrawable(R.drawable.rect_bbc3c9_round4));
                    }
                    setHaveChange();
                }
                // The prefix and country row appear only for all-digit input longer than four
                // characters: "12345" shows them, while "1234" and "ab123" hide them.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {//手机号空，都隐藏
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                    llCountryOut.setVisibility(View.GONE);
                } else if (et_phone.getText().length() > 4 && StringUtils.isNumeric(et_phone.getText().toString())) {//手机号输入大于4位且是数字 显示国家区号
                    tvPrefix.setVisibility(View.VISIBLE);
                    llCountry.setVisibility(View.VISIBLE);
                    llCountryOut.setVisibility(View.VISIBLE);
                } else {
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                    llCountryOut.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The host receives the phone text after every change, including the changes made
                // by the space stripping and zero trimming above.
                if(et_phone != null && registListener != null) {
                    registListener.setPhone(et_phone.getText().toString());
                }
            }
        });
        et_pwd_one.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                // Spaces are removed from the password the same way as from the phone field, so
                // passwords can never contain spaces.
                if (charSequence.toString().contains(" ")) {
                    String[] text = charSequence.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < text.length; i++) {
                        sb.append(text[i]);
                    }
                    et_pwd_one.setText(sb.toString());
                    et_pwd_one.setSelection(start);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Password edits refresh the button color and restore the default register label.
                if(!checkEtEmpty()){
                    btRegist.setBackground(getResources().getDrawable(R.drawable.rect_5dd1be_round4));
                }else{
                    btRegist.setBackground(getResources().getDrawable(R.drawable.rect_bbc3c9_round4));
                }
                setHaveChange();
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Code edits refresh the button color; afterTextChanged restores the label.
                if(!checkEtEmpty()){
                    btRegist.setBackground(getResources().getDrawable(R.drawable.rect_5dd1be_round4));
                }else{
                    btRegist.setBackground(getResources().getDrawable(R.drawable.rect_bbc3c9_round4));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                setHaveChange();
            }
        });
        tLoginLicenseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking or unchecking the license is the fourth condition of checkEtEmpty, so
                // it also changes the button color.
                if(!checkEtEmpty()){
                    btRegist.setBackground(getResources().getDrawable(R.drawable.rect_5dd1be_round4));
                }else{
                    btRegist.setBackground(getResources().getDrawable(R.drawable.rect_bbc3c9_round4));
                }
            }
        });
        cbSeePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle switches the input type between hidden and visible password and swaps
                // the icon to match; canSeePed records which mode is active.
                if (canSeePed) {//当前可见，切换为隐藏
                    et_pwd_one.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    canSeePed = false;
                    cbSeePwd.setImageResource(R.mipmap.icon_hide_pwd);
                } else {//当前隐藏，切换为可见
                    et_pwd_one.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    canSeePed = true;
                    cbSeePwd.setImageResource(R.mipmap.icon_see_pwd);
                }
            }
        });
        etInviteCode.setClearIconVisible(false);
        etInviteCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                // Spaces are also removed from the invite code, using the same split-and-join as
                // the phone field.
                if (charSequence.toString().contains(" ")) {
                    String[] text = charSequence.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < text.length; i++) {
                        sb.append(text[i]);
                    }
                    etInviteCode.setText(sb.toString());
                    etInviteCode.setSelection(start);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Any invite-code edit invalidates the last check, so judgeregist calls
                // chekInviteCode(true) before registering.
                isCheck = false;
                setHaveChange();
            }
        });
        etInviteCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Leaving the invite field starts a check without registering; tapping the
                    // root view clears focus and so triggers this as well.
                    chekInviteCode(false);
                }
            }
        });
    }

    private void setThirdLoginVisibility(boolean left) {
       // The flag is passed through unchanged to RegistOrLoginHelper, which lays out the sign-in
       // row and its four icons.
       RegistOrLoginHelper.setThirdLoginVisibility(left, ll_third_login, imgWeibo, imgWechat, imgGoogle, imgFacebook);
    }

    private AgreementDialog agreementDialog;
    /**
     * Each time the fragment becomes visible, the agreement dialog is shown if the stored flag is
     * still 0, and the flag is then set to 1, so the dialog appears at most once per stored flag.
     * Only fragment transactions that show or hide this fragment trigger this method.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (AppconfigSp.getInstance(getContext()).getShowDialogAgree() == 0) {
                agreementDialog.show();
                AppconfigSp.getInstance(getContext()).setShowDialogAgree(1);
            }
        }
    }

    private void setHaveChange() {
        // Restores the default register label after any field change, replacing the alternate
        // label judgeregist may have set.
        btRegist.setText(InternationalizationHelper.getString("A01_01_B011"));
    }
    /**
     * 检测编辑框是否为空
     */
    private boolean checkEtEmpty() {
        // Returns true when any required input is missing or the license is unchecked, and false
        // when the form is complete, which is the reverse of what the button-color checks might
        // suggest.
        if(!TextUtils.isEmpty(et_phone.getText().toString()) &&
                !TextUtils.isEmpty(et_pwd_one.getText().toString()) &&
                !TextUtils.isEmpty(et_code.getText().toString()) &&
                tLoginLicenseCheckBox.isChecked()){
            return false;
        }
        return true;
    }
    /**
     * 初始化用户协议、隐私政策的同意文案
     */
    private void initLicenseAgreeView() {
        // LinkMovementMethod is needed for the ClickableSpans below to receive taps; without it
        // the colored text shows but does nothing when tapped.
        tLoginLicenseAgreeView.setMovementMethod(LinkMovementMethod.getInstance());
        String t_login_license_agree_str = InternationalizationHelper.getString("A01_01_L012");
        String user_license_str = InternationalizationHelper.getString("A01_01_B013");
        String and_str = InternationalizationHelper.getString("A01_02_L031");
        String privacy_policy_str = InternationalizationHelper.getString("A01_02_L032");
        // The label is four localized pieces joined in order. With lengths 10, 4, 3 and 6, the
        // license link covers offsets 10 to 14, and the privacy link covers 17 to the end, at 23.
        String clickStr = t_login_license_agree_str + user_license_str + and_str + privacy_policy_str;
        int linkColor = getActivity().getResources().getColor(R.color.t_color_4CB7A5);
        SpannableString spannableString = new SpannableString(clickStr);

        ForegroundColorSpan insuranceColorSpan = new ForegroundColorSpan(linkColor);
        spannableString.setSpan(insuranceColorSpan, t_login_license_agree_str.length(), t_login_license_agree_str.length() + user_license_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan insuranceClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                toOpenActivity("user_license");
            }
        };
        spannableString.setSpan(insuranceClick, t_login_license_agree_str.length(), t_login_license_agree_str.length() + user_license_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(linkColor);
        // The privacy span runs to the end of the whole string, so it covers exactly the last
        // piece, privacy_policy_str.
        spannableString.setSpan(privacyColorSpan, t_login_license_agree_str.length() + user_license_str.length() + and_str.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                toOpenActivity("Privacy Policy");
            }
        };
        spannableString.setSpan(privacyClick, t_login_license_agree_str.length() + user_license_str.length() + and_str.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tLoginLicenseAgreeView.setText(spannableString);
    }

    private void toOpenActivity(String TYpe) {
        // Opens a web page chosen by the given type string; the inline links and the agreement
        // dialog both use this.
        OpenWebActivity.start(mContext,TYpe);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_code:
                // Asks the helper for a phone number. If a non-empty one comes back, a random
                // six-character code is written into et_code and an SMS composer opens to that
                // number with the code as its body. An empty number or an error does nothing.
                RegistOrLoginHelper.getInstance().getBasicPhone(activity, new RequestResult<String>() {
                    @Override
                    public void onSuccess(String phone) {
                        if (!TextUtils.isEmpty(phone)) {
                            randomCode = StringUtils.getRandom6();
                            et_code.setText(randomCode);
                            Uri uri = Uri.parse("smsto:" + phone);
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                            intent.putExtra("sms_body", randomCode);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
                break;
            case R.id.ll_root:
                // Clearing focus from the invite field triggers its focus listener, which checks
                // the code; the soft keyboard is then hidden.
                etInviteCode.clearFocus();
                imm.hideSoftInputFromWindow(llRoot.getApplicationWindowToken(), 0);
                break;
            case R.id.ll_country:
                Intent intent = new Intent(mContext, SelectPrefixActivity.class);
                // The chosen country comes back through onActivityResult.
                startActivityForResult(intent, 11123);
                break;
            case R.id.img_weibo:
                // Every third-party button requires the license checkbox. Each branch starts the
                // sign-in and then calls registListener.registLoginSuccess, so setRegistListener
                // must have been called before these buttons are used.
                if(!tLoginLicenseCheckBox.isChecked()){
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_L020"));
                    return;
                }
                EventBus.getDefault().post(new ThirdEvent("weibo"));
                registListener.registLoginSuccess();
                break;
            case R.id.img_wechat:
                if(!tLoginLicenseCheckBox.isChecked()){
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_L020"));
                    return;
                }
                ThirdLoginHelper.getInstance().loginByWeChat(activity);
                registListener.registLoginSuccess();
                break;
            case R.id.img_google:
                if(!tLoginLicenseCheckBox.isChecked()){
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_L020"));
                    return;
                }
                EventBus.getDefault().post(new ThirdEvent("google"));
                registListener.registLoginSuccess();
                break;
            case R.id.img_facebook:
                // Fast repeat taps are dropped before the license check, so a double tap starts at
                // most one Facebook flow.
                if (TimeUtils.isFastClick()) {
                    return;
                }
                if(!tLoginLicenseCheckBox.isChecked()){
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_L020"));
                    return;
                }
                // Without a current Facebook access token, a ThirdEvent asks whoever subscribes to
                // it to start the Facebook flow; with one, the existing token is used to log in
                // directly through the helper.
                if (AccessToken.getCurrentAccessToken() == null) {
                    EventBus.getDefault().post(new ThirdEvent("facebook"));
                } else {
                    RegistOrLoginHelper.getInstance().loginByFacebook(activity, null, null,
                            null, AccessToken.getCurrentAccessToken().getToken(), 0);
                }
                registListener.registLoginSuccess();
                break;
            case R.id.bt_regist:
                // TimeUtils.isFastClick drops rapid repeat taps, so one burst of taps starts at
                // most one validation and network chain.
                if (TimeUtils.isFastClick()) {
                    return;
                }
                judgeregist();
                break;
            case R.id.tv_get_code:
                if (TimeUtils.isFastClick()) {
                    return;
                }
                // The get-code tap only checks that an account was entered and opens the code
                // dialog; the actual code request is made in the RandCodeEvent handler.
                account = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_01_L53"));
                    return;
                }
                RegistOrLoginHelper.getInstance();
                RegistOrLoginHelper.showRandCode(getChildFragmentManager());
                break;
            default:
                LogUtils.log().i("onClick");
        }
    }

    private boolean isClickAgain = true;

    /**
     * Validates the form in a fixed order (account, password of 6 or more characters, code,
     * license, invite code) and stops at the first failure with a toast. If the invite code still
     * needs checking, it hands off to chekInviteCode(true), which calls back in here on success.
     */
    private void judgeregist() {
        account = et_phone.getText().toString().trim();
        pwdOne = et_pwd_one.getText().toString().trim();
        //将原始密码转化为MD5摘要
        digestPassword = Md5Util.toMD5(pwdOne);
        code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(mContext, InternationalizationHelper.getString("A01_01_L53"), Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is measured after trimming, so "  12345 " counts as 5 characters and is rejected.
        if (TextUtils.isEmpty(pwdOne) || pwdOne.length() < 6) {
            Toast.makeText(mContext, InternationalizationHelper.getString("A01_03_L027"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(mContext, InternationalizationHelper.getString("A01_01_H013"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!tLoginLicenseCheckBox.isChecked()) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_L020"));
            return;
        }
        if (TextUtils.isEmpty(etInviteCode.getText().toString())&&!isClickAgain) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_01_L61"));
            isClickAgain = true;
            btRegist.setText(InternationalizationHelper.getString("A01_01_L62"));
            return;
        }
        // A non-empty code that has not been checked starts the check and returns. A checked code
        // that failed is rejected. An empty code, or one that passed, goes on to checkRandCode.
        if(!TextUtils.isEmpty(etInviteCode.getText().toString())&&!isCheck){
            chekInviteCode(true);
            return;
        }else{
            if(!TextUtils.isEmpty(etInviteCode.getText().toString())&&!inviteIsTrue){
                ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_01_L87"));
                return;
            }
        }
        checkRandCode(account, code);
    }

    /**
     * Trimmed verification code from et_code, set in judgeregist and sent by regist as either the
     * email or the phone code parameter.
     */
    private String code;

    /**
     * Posts the account and the entered code to the code-check endpoint, along with the stored
     * language, which falls back to the device language. On success it branches into
     * BindPhoneDialog or regist.
     */
    private void checkRandCode(final String account, final String code) {
        // Appending "" leaves the trimmed text unchanged; the result is the invite code given to
        // BindPhoneDialog.
        inviteCode = etInviteCode.getText().toString().trim()+"";
        Map<String, String> params = new HashMap<>();
        params.put("language", LocaleHelper.getPersistedData(mContext, Locale.getDefault().getLanguage()));
        params.put("keyword", account);
        params.put("randcode", "" + code);
        HttpUtils.post().url(mConfig.RANDCODE_CHECKRANDCODE).params(params).build(mContext).execute(new IChatCallBack<Code>(Code.class) {

            @Override
            public void onResponse(final ObjectResult<Code> result) {
                DialogHelper.dismissProgressDialog();
                if (result.getResultCode() == 1) {
                    //校验验证码成功
                    if (account.contains("@") && mobilePrefix == 86) {
                        BindPhoneDialog bindDialog = new BindPhoneDialog(pwdOne, inviteCode, account, code);
                        bindDialog.show(getChildFragmentManager(), "BindPhoneDialog");
                    } else {
                        regist();
                    }

                } else {
                    Toast.makeText(mContext, result.getResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, final Exception e) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Builds the registration request from the fields set by judgeregist, shows a cancellable
     * progress dialog and posts with OkGo. On a full success it stores the login user, posts
     * RegistSuccessEvent and logs in; otherwise it shows the most specific message available.
     */
    private void regist() {
        Map<String, String> params = new HashMap<>();
        params.put("userType", "1");
        //验证码
        if (account.contains("@")) {
            params.put("email", account);
            params.put("emailRandcode", code);
        } else {
            params.put("telephone", account);
            params.put("phoneRandcode", code);
        }
        params.put("password", digestPassword);
        params.put("areaCode", "" + mobilePrefix);
        params.put("xmppVersion", "1");
        params.put("apiVersion", "" + DeviceInfoUtil.getVersionName(mContext));
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        params.put("serial", DeviceInfoUtil.getDeviceId(mContext));
        params.put("inviteCode",""+etInviteCode.getText().toString().trim());
        double latitude = MyApplication.getInstance().getLocationHelper().getLatitude();
        double longitude = MyApplication.getInstance().getLocationHelper().getLongitude();
        String currentLocationAddress = MyApplication.getInstance().getLocationHelper().getAddress();
        // Coordinates of exactly 0 are treated as unknown and left out, as is an empty address, so
        // the server only receives location values that were actually filled.
        if (latitude != 0) {
            params.put("latitude", String.valueOf(latitude));
        }
        if (longitude != 0) {
            params.put("longitude", String.valueOf(longitude));
        }
        if (!TextUtils.isEmpty(currentLocationAddress)) {
            params.put("location", currentLocationAddress);
        }

        // Cancelling only dismisses the dialog; the request below keeps running and its callbacks
        // still run.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) mContext, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });
        // Headers are built from the same parameter map passed to HttpUtil.getHeaDers, so the map
        // must be complete before this call.
        OkGo.<String>post(mConfig.USER_REGISTER2).params(params, false).headers(HttpUtil.getHeaDers(true, params)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> s) {
                DialogHelper.dismissProgressDialog();
                // A body that does not parse, or a response without a data object, is reported as
                // a network error.
                final LoginRegisterResponse response = GsonUtil.gsonToBean(s.body(), LoginRegisterResponse.class);
                if (response == null) {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showErrorNet(mContext);
                    return;
                }
                if (response.getData() == null) {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showErrorNet(mContext);
                    return;
                }
                // Success needs both the outer result code 1 and the inner data result code 0; any
                // other combination falls to the message branch below.
                if (response.getResultCode() == 1 && response.getData().getResultCode() == 0) {
                    localErrorCode = 0;
                    // The login type is 3 for an email account and 1 otherwise. Any error code
                    // LoginHelper reports through the listener is kept in localErrorCode and used
                    // below to choose the failure message.
                    boolean isSuccess = LoginHelper.setLoginUser2(account.contains("@") ? 3 : 1, account, pwdOne, "" + mobilePrefix, true, false, true, response.getData(), new LoginHelper.onLoginFailedListener() {
                        @Override
                        public void onErrorCode(int errorCode) {
                            localErrorCode = errorCode;
                        }
                    });
                    if (isSuccess == true) {//设置本地登录账户成功
                        // Marks the user as new, announces the registration and then logs in with
                        // the same account, password and prefix.
                        AppconfigSp.getInstance(mContext).setIsNewPerson(1);
                        EventBus.getDefault().post(new RegistSuccessEvent());
                        login();
                    } else {
                        DialogHelper.dismissProgressDialog();
                        if (!TextUtils.isEmpty(response.getResultSuccess())) {
                            ToastUtil.showToast(mContext, response.getResultMsg());
                        } else {
                            // With no success text, error code 256 selects one localized message
                            // and any other code selects a different one.
                            if (localErrorCode != 256) {
                                ToastUtil.showToast(mContext, InternationalizationHelper.getString("A05_01_L130"));
                            } else {
                                ToastUtil.showToast(mContext, InternationalizationHelper.getString("A05_01_L129"));
                            }
                        }

                    }
                } else {
                    DialogHelper.dismissProgressDialog();
                    // Messages are chosen in order: the outer result message, then the inner data
                    // message, then the generic network error.
                    if (TextUtils.isEmpty(response.getResultMsg())) {
                        if (response.getData() != null && !TextUtils.isEmpty(response.getData().getResultMsg())) {
                            ToastUtil.showToast(mContext, response.getData().getResultMsg());
                        } else {
                            ToastUtil.showErrorNet(mContext);
                        }
                    } else {
                        ToastUtil.showToast(mContext, response.getResultMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                DialogHelper.dismissProgressDialog();
                // Transport failures always show the generic network error after the progress
                // dialog is closed.
                ToastUtil.showErrorNet(mContext);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is applied whenever SelectPrefixActivity returns RESULT_PREFIX, whatever the
        // request code. A missing prefix extra defaults to 61.
        if (resultCode == SelectPrefixActivity.RESULT_PREFIX) {
            mobilePrefix = data.getIntExtra("MOBILE_PREFIX", 61);
            country = data.getStringExtra("country");
            tvCountry.setText(country);
            tvPrefix.setText("+" + mobilePrefix);
            modifyFlag(mobilePrefix);
            // Setting this stops GetIPSucEvent from overwriting the chosen country afterwards.
            activeChoice = true;
        }
    }

    /**
     * Records that a read of the country file has finished, successfully or not, so modifyFlag
     * asks for it at most once.
     */
    private boolean isRead;

    /**
     * Finds the prefix in the application's country list and loads a flag drawable named from it.
     * For country code "XX" and prefix 99 the name is "flag_xx_99" after lower-casing. If no entry
     * matches, the name is built from an empty Prefix.
     */
    public void modifyFlag(int mobilePrefix) {
        // A copy is iterated, so changes to the application's list during the loop do not affect
        // it.
        List<Prefix> localCountryList = new ArrayList<>(MyApplication.getInstance().getPrefixList());
        Prefix p = new Prefix();
        if (localCountryList.size() > 0) {
            for (Prefix prefix : localCountryList) {
                if (prefix.getPrefix() == mobilePrefix) {
                    p = prefix;
                    break;
                }
            }
            String imageName = "flag_" + p.getCountryCode() + "_" + p.getPrefix();
            int resourceId = ResourcesUtil.getDrawableId(mContext, imageName.toLowerCase());
            Glide.with(MyApplication.getContext()).load(resourceId).apply(new RequestOptions()).into(imgFlag);
        } else {
            if (isRead) {
                return;
            }
            // With an empty list, the country file is read once and modifyFlag is run again on the
            // main thread. Because isRead is already true by then, a still-empty list returns at
            // once instead of reading again.
            MyApplication.getInstance().readSmsCountryFile(new SmsReadListener() {
                @Override
                public void onReadSuccess(List<Prefix> countryList) {
                    isRead = true;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            modifyFlag(mobilePrefix);
                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    isRead = true;
                }
            });
        }
    }

    /**
     * 注册登录
     */
    private void login() {
        // Logs in with the account, plain password and prefix just registered.
        RegistOrLoginHelper.getInstance().toLogin(mContext, account, pwdOne, "" + mobilePrefix, true, false, true);
    }

    /**
     * Counts down 60 seconds in 1-second steps, showing whole seconds from integer division: 59400
     * ms remaining shows "59 S".
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // The view may be gone when a tick arrives, so a null button ends the update.
            if (tv_get_code == null) {
                return;
            }
            tv_get_code.setEnabled(false);
            tv_get_code.setTextColor(getResources().getColor(R.color.t_color_7D899E));
            tv_get_code.setText(millisUntilFinished / 1000 + " S");
            tv_get_code.setBackground(getResources().getDrawable(R.drawable.rect_d6d6d6_round4));
        }

        @Override
        public void onFinish() {
            if (tv_get_code == null) {
                return;
            }
            tv_get_code.setEnabled(true);
            tv_get_code.setTextColor(getResources().getColor(R.color.t_color_4CB7A5));
            tv_get_code.setText(InternationalizationHelper.getString("A01_01_H012"));
            tv_get_code.setBackground(getResources().getDrawable(R.drawable.rect_solidwhite_stroke1d8d8d8_round4));
            // The send-code link appears only for a non-email account with prefix 86 whose code
            // field is still empty when the countdown ends; otherwise it is hidden.
            if (!TextUtils.isEmpty(account) && TextUtils.isEmpty(et_code.getText().toString()) && mobilePrefix == 86 && !account.contains("@")) {
                //account是86区号的手机号且验证码为空
                tvSendCode.setVisibility(View.VISIBLE);
            } else if (tvSendCode != null) {
                tvSendCode.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 注册页面 生命周期onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calling onFinish restores the button and link before cancel stops any further ticks; the
        // EventBus registration made in initView is then removed.
        timer.onFinish();
        timer.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Must be called before any third-party button is tapped; phone text changes are passed to the
     * listener only once it is set.
     */
    public void setRegistListener(RegistListener registListener) {
        this.registListener = registListener;
    }

    /**
     * Host callbacks: setPhone receives the phone text after every change, and registLoginSuccess
     * is called right after a third-party sign-in is started.
     */
    interface RegistListener{
        void setPhone(String phone);
        void registLoginSuccess();
    }

}
