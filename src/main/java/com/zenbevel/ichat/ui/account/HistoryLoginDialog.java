/*
 * Shows a login dialog for a remembered account: its avatar and login name, plus a password field
 * that may hold a placeholder standing in for a stored password. When the fragment is built with a
 * User, that user is shown. Otherwise the user id saved in UserSp is looked up through UserDao,
 * and RegistOrLoginDialog opens instead when that record or its accid is missing. Login and
 * third-party buttons are refused until the agreement box is ticked. Third-party buttons are shown
 * or hidden from the IP country code, again when a GetIPSucEvent arrives. The EventBus
 * registration made in initView is dropped in onDestroy.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.event.LoginEvent;
import com.zenbevel.ichat.event.ThirdEvent;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.facebook.AccessToken;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.event.GetIPSucEvent;
import com.garlafen.utils.LogUtils;
import com.garlafen.utils.ThirdLoginHelper;
import com.garlafen.view.ninegrid.TNineGridImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * Implements LoginHelper.onLoginFailedListener only to keep the last reported error code in
 * localErrorCode.
 */
public class HistoryLoginDialog extends DialogFragment implements View.OnClickListener, LoginHelper.onLoginFailedListener {
    private TNineGridImageView imgHead;
    private TextView accid;
    private ClearEditText etPwdOne;
    private CheckBox cbPwd;
    private Button btLogin;
    private TextView tLoginHisAgree;
    private LinearLayout llLogin;

    private ImageView img_close;
    private TextView tv_title;
    private TextView tvSure;
    private TextView tv_change_account;
    private TextView tv_forget_pwd;
    private CheckBox cbLogin;

    /**
     * Record loaded from UserDao when no bundleUser was given; login() uses its accid and does
     * nothing while it is null.
     */
    private User user;
    private int localErrorCode;
    /**
     * Password that login() sends: the stored one copied in initData while the placeholder is
     * shown, otherwise the trimmed field text read on each login tap.
     */
    private String password;

    /**
     * While true, etPwdOne holds random digits of the stored password's length and the real value
     * sits in password; the first edit clears both.
     */
    private boolean isDeFaultPwd = false;//是否使用默认密码
    private LinearLayout tLoginLayoutLincense;
    private TextView tLoginLicenseAgreeView;
    private Context mContext;
    /**
     * Set only by the two-argument constructor; when null, initData falls back to the saved user
     * id.
     */
    User bundleUser;
    public AppConfig mConfig;

    /**
     * Hosting activity passed to RegistOrLoginDialog, ThirdLoginHelper and the account switcher;
     * filled from getActivity() when the constructor left it null.
     */
    private Activity activity;

    /**
     * 是否正在显示的标志, 为了防止多次显示dialog
     */
    public boolean isShow;

    /**
     * Used when the fragment is recreated without arguments; bundleUser then stays null and
     * activity is taken from getActivity() in onCreateView.
     */
    public HistoryLoginDialog() {
    }

    public HistoryLoginDialog(User user, Activity activity) {
        this.bundleUser = user;
        this.activity = activity;

    }

    /**
     * If this instance is already added it is removed synchronously with commitNow, so showNow can
     * add it again under the same tag. isShow is set before the attempt and reset if either step
     * throws.
     */
    public void showDialog(FragmentManager manager, String tag) {
        try {
            isShow = true;
            if (isAdded()) {
                //dialog已经在show状态。。
                manager.beginTransaction().remove(this).commitNow();
            }
            showNow(manager, tag);
        } catch (Exception e) {
            isShow = false;
            LogUtils.log().i("showDialog" );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hository_login, container, false);
        // Fills the @BindView fields; initView uses tvLoginTip and the third-party views, so
        // binding must come first.
        ButterKnife.bind(this, view);
        mContext = getContext();
        if (activity == null) {
            activity = getActivity();
        }
        initView(view);
        return view;
    }
    @BindView(R.id.ll_third_login)
    LinearLayout ll_third_login;
    @BindView(R.id.img_wechat)
    ImageView imgWechat;
    @BindView(R.id.img_weibo)
    ImageView imgWeibo;
    @BindView(R.id.img_google)
    ImageView imgGoogle;
    @BindView(R.id.img_facebook)
    ImageView imgFacebook;
    private static final String EMAIL = "email";
    @BindView(R.id.tv_login_tip)
    TextView tvLoginTip;


    /**
     * Registers for events, wires the views and listeners, then runs initData last. The text
     * watcher is already attached when initData writes the placeholder.
     */
    private void initView(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().register(this);
        }

        img_close = view.findViewById(R.id.img_close);
        llLogin = view.findViewById(R.id.ll_login);
        tv_title = view.findViewById(R.id.tv_title);
        tvSure = view.findViewById(R.id.tv_sure);
        imgHead = view.findViewById(R.id.img_head);
        accid = view.findViewById(R.id.accid);
        etPwdOne = view.findViewById(R.id.et_pwd_one_history);
        // Starts from an empty field so a reused view never shows an earlier password.
        etPwdOne.setText("");
        cbPwd = view.findViewById(R.id.cb_pwd);
        btLogin = view.findViewById(R.id.bt_login);

        tLoginLayoutLincense = (LinearLayout) view.findViewById(R.id.t_login_layout_lincense);
        cbLogin = (CheckBox) view.findViewById(R.id.cb_login);
        tLoginHisAgree = (TextView) view.findViewById(R.id.t_login_his_agree);
        tLoginLicenseAgreeView = (TextView) view.findViewById(R.id.t_login_license_agree_view);
        tv_change_account = view.findViewById(R.id.tv_change_account);
        tv_forget_pwd = view.findViewById(R.id.tv_forget_pwd);

        cbPwd.setText(InternationalizationHelper.getString("A01_02_L36"));
        etPwdOne.setHint(InternationalizationHelper.getString("A01_03_H008"));
        tv_forget_pwd.setText(InternationalizationHelper.getString("A01_02_B003") + "?");
        tv_title.setText(InternationalizationHelper.getString("A01_02_B004"));
        btLogin.setText(InternationalizationHelper.getString("A01_02_B004"));// 登录
        tv_change_account.setText(InternationalizationHelper.getString("A01_03_H003"));
        tvLoginTip.setText(InternationalizationHelper.getString("A01_01_L58"));
        img_close.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        tv_change_account.setOnClickListener(this);


        imgWechat.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgGoogle.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        // An empty country code hides the third-party row outright; "CN" shows it; any other code
        // passes false to RegistOrLoginHelper.
        if (TextUtils.isEmpty(MyApplication.getInstance().getCurrIPCodeNull())) {//未获取到IP，不显示三方登陆
            ll_third_login.setVisibility(View.GONE);
        } else {
            if (MyApplication.getInstance().getCurrIPCodeNull().equals("CN")) {//中国境内IP，显示三方登陆
                setThirdLoginVisibility(true);
            } else {//境外IP，不显示三方登陆
                setThirdLoginVisibility(false);
            }
        }
        etPwdOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first change after a placeholder was written clears the flag before clearing
                // the field. The nested afterTextChanged from setText("") then sees false and
                // stops, and the user types a real password.
                if (isDeFaultPwd) {
                    isDeFaultPwd = false;
                    etPwdOne.setText("");
                }
            }
        });

        initLicenseAgreeView();


        initData();


        // Only logs when a current, unexpired Facebook token exists; the Facebook button re-checks
        // the token itself.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            LogUtils.log().i("token: valid");
        }
    }

    private void setThirdLoginVisibility(boolean b) {
        RegistOrLoginHelper.setThirdLoginVisibility(b, ll_third_login, imgWeibo, imgWechat, imgGoogle, imgFacebook);
    }

    /**
     * Re-evaluates third-party visibility once the IP lookup reports success.
     * MyApplication.isInChina shows the buttons regardless of the code; otherwise the same rules
     * as initView apply.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(final GetIPSucEvent message) {

        if (MyApplication.getInstance().isInChina) {
            setThirdLoginVisibility(true);

        } else {
            if (!TextUtils.isEmpty(MyApplication.getInstance().getCurrIPCodeNull())) {
                if (MyApplication.getInstance().getCurrIPCodeNull().equals("CN")) {//中国境内IP，显示三方登陆
                    setThirdLoginVisibility(true);
                } else {//境外IP，不显示三方登陆
                    setThirdLoginVisibility(false);
                }
            } else {
                ll_third_login.setVisibility(View.GONE);
            }
        }
    }

    private void initData() {
        mConfig = MyApplication.getInstance().getConfig();

        if (bundleUser == null) {
            // An empty saved id leaves the dialog without avatar, name or password and opens no
            // other dialog.
            String userId = UserSp.getInstance(MyApplication.getInstance()).getUserId("");
            if (!TextUtils.isEmpty(userId)) {
                user = UserDao.getInstance().getUserByUserId(userId);

                if (user != null) {
                    AvatarHelper.getInstance().displaySingleAvatarUrl(user.getUserId(), user.getAvatarUrl(), imgHead);
                    // A user without an accid cannot log in here, so RegistOrLoginDialog is shown
                    // instead, unless its isShow flag says it is already up.
                    if (!TextUtils.isEmpty(user.getAccid())) {

                        // The login account, when set, is preferred over the accid for display
                        // only; login() still sends the accid.
                        if (!TextUtils.isEmpty(user.getLoginAccount())) {
                            accid.setText(user.getLoginAccount());
                        } else {
                            accid.setText(user.getAccid());

                        }
                        String password = user.getPassword();
                        if (UserDao.getInstance().checkIsTruePassword(password) && user.getPasswordLenth() != 0) {
                            // Gives a number with exactly getPasswordLenth() digits. For length 6,
                            // random in [0,1) maps to [1,10), times 10^5 gives [100000,1000000),
                            // and the cast leaves 100000–999999.
                            int result = (int) ((Math.random() * 9 + 1) * Math.pow(10, user.getPasswordLenth() - 1));
                            etPwdOne.setText(String.valueOf(result));
                            this.password = user.getPassword();

                            // Set after setText, so the watcher's run for the placeholder write
                            // sees false and keeps the digits.
                            isDeFaultPwd = true;
                        }
                    } else {
                        RegistOrLoginDialog dialog = RegistOrLoginDialog.getInstance(activity);
                        if (!dialog.isShow) {
                            dialog.show(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");
                        }
                    }
                } else {
                    RegistOrLoginDialog dialog = RegistOrLoginDialog.getInstance(activity);
                    if (!dialog.isShow) {
                        dialog.show(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");
                    }
                }
            }
        } else {
            AvatarHelper.getInstance().displaySingleAvatarUrl(bundleUser.getUserId(), bundleUser.getAvatarUrl(), imgHead);
            if (!TextUtils.isEmpty(bundleUser.getAccid())) {
                accid.setText(bundleUser.getAccid());
                // Password and length come from the local DB record for the bundled user's id, not
                // from bundleUser itself.
                User userLocal = UserDao.getInstance().getUserByUserId(bundleUser.getUserId());
                String password = userLocal.getPassword();
                if (UserDao.getInstance().checkIsTruePassword(password) && userLocal.getPasswordLenth() != 0) {
                    int result = (int) ((Math.random() * 9 + 1) * Math.pow(10, userLocal.getPasswordLenth() - 1));
                    etPwdOne.setText(String.valueOf(result));
                    this.password = userLocal.getPassword();

                    isDeFaultPwd = true;
                }
            } else {
                RegistOrLoginDialog dialog = RegistOrLoginDialog.getInstance(activity);
                if (!dialog.isShow) {
                    dialog.show(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");
                }
            }


        }

    }

    /*******************
     * EventBus
     **************/
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(LoginEvent message) {
        // Only event code 0 closes the dialog; other LoginEvent values are ignored here.
        if (message.event == 0) {
            isShow = false;
            dismiss();
            dismiss();

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Dialog is centred and 120 pixels narrower than the screen, e.g. 1080 wide gives 960.
        wlp.width = ScreenUtil.getScreenWidth(getContext()) - 120;
        window.setAttributes(wlp);
        //设置背景色
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_login:

                if (TimeUtils.isFastClick()) {
                    return;
                }
                // With the placeholder still shown, the field holds random digits, so the stored
                // password copied in initData is kept.
                if (!isDeFaultPwd) {
                    password = etPwdOne.getText().toString().trim();
                }

                // Checks run in order: fast repeat tap, empty password, unticked agreement; each
                // shows its toast and stops before login.
                if (TextUtils.isEmpty(password)) {
                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A01_03_H008"));
                    return;
                }
                if (!cbLogin.isChecked()) {
                    // 请同意云通协议
                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A01_02_L020"));
                    return;
                }
                login(password);
                break;
            case R.id.img_close:
                dismissAllowingStateLoss();
                isShow = false;

                break;
            case R.id.img_wechat:
                //微信登录

                if (!cbLogin.isChecked()) {
                    // 请同意云通协议
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_L020"));
                    return;
                }

                // WeChat is started directly through ThirdLoginHelper. Weibo and Google are only
                // posted as ThirdEvent for a subscriber outside this dialog, and each path closes
                // the dialog afterwards.
                ThirdLoginHelper.getInstance().loginByWeChat(activity);
                dismissAllowingStateLoss();

                break;
            case R.id.img_weibo:
                if (!cbLogin.isChecked()) {
                    // 请同意云通协议
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_L020"));
                    return;
                }
                EventBus.getDefault().post(new ThirdEvent("weibo"));
                dismissAllowingStateLoss();
                break;
            case R.id.img_google:

                if (!cbLogin.isChecked()) {
                    // 请同意云通协议
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_L020"));
                    return;
                }
                EventBus.getDefault().post(new ThirdEvent("google"));
                dismissAllowingStateLoss();

                break;
            case R.id.img_facebook:
                if (TimeUtils.isFastClick()) {
                    return;
                }


                if (!cbLogin.isChecked()) {
                    // 请同意云通协议
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_L020"));
                    return;
                }


                // Without a current Facebook token, the request is handed on as a ThirdEvent; with
                // one, its token string goes straight to loginByFacebook.
                if (AccessToken.getCurrentAccessToken() == null) {
                    EventBus.getDefault().post(new ThirdEvent("facebook"));
                } else {

                    RegistOrLoginHelper.getInstance().loginByFacebook(activity, null, null, null, AccessToken.getCurrentAccessToken().getToken(), 0);

                }
                dismissAllowingStateLoss();

                break;
            case R.id.tv_change_account:
                // Zero or one stored user, or a null list, opens RegistOrLoginDialog. More than
                // one opens the account switcher, which requires activity to be a
                // GarlaFenMainActivity.
                dismissAllowingStateLoss();
                // Uses dismissAllowingStateLoss so closing still works if state was already saved.
                List<User> users = UserDao.getInstance().getUserAll();
                if ( users== null) {
                    RegistOrLoginDialog dialog = RegistOrLoginDialog.getInstance(activity);
                    if (!dialog.isShow) {
                        dialog.showDialog(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");
                    }
                } else if (users.size() >1) {

                    ((GarlaFenMainActivity) activity).openFragment(GarlaFenTrancode.t_code_change_account, null);
                } else {
                    RegistOrLoginDialog dialog = RegistOrLoginDialog.getInstance(activity);
                    if (!dialog.isShow) {
                        dialog.showDialog(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");
                    }

                }
                break;
            case R.id.tv_forget_pwd:
                //忘记密码，跳转到找回密码页面
                FindPwdDialog findPwdDialog = new FindPwdDialog();
                findPwdDialog.show(getActivity().getSupportFragmentManager(), "findPwdDialog");
                dismissAllowingStateLoss();

                break;
            default:

                LogUtils.log().i("default");
                break;
        }
    }

    /**
     * Builds the agreement line from four localized parts. part2 is coloured and opens the user
     * licence; everything from the start of part4 to the end opens the privacy policy. With
     * lengths 5, 8, 3, 10, the spans cover [5,13) and [16,26). LinkMovementMethod is what makes
     * the ClickableSpans react to taps.
     */
    private void initLicenseAgreeView() {
        tLoginLicenseAgreeView.setMovementMethod(LinkMovementMethod.getInstance());
        String part1 = InternationalizationHelper.getString("A01_01_L012");
        String part2 = InternationalizationHelper.getString("A01_01_B013");
        String part3 = InternationalizationHelper.getString("A01_02_L031");
        String part4 = InternationalizationHelper.getString("A01_02_L032");
        String agreement = part1 + part2 + part3 + part4;
        final int color = mContext.getResources().getColor(R.color.t_color_4CB7A5);
        SpannableString spannableString = new SpannableString(agreement);
        ForegroundColorSpan agreement1 = new ForegroundColorSpan(color);
        spannableString.setSpan(agreement1, part1.length(), part1.length() + part2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan nuserLicense = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                toOpenActivity("user_license");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(nuserLicense, part1.length(), part1.length() + part2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan agreement2 = new ForegroundColorSpan(color);
        spannableString.setSpan(agreement2, part1.length() + part2.length() + part3.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan npolicy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                toOpenActivity("Privacy Policy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(npolicy, part1.length() + part2.length() + part3.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tLoginLicenseAgreeView.setText(spannableString);
    }

    /**
     * Passes the page key straight to OpenWebActivity.start using the context captured in
     * onCreateView.
     */
    private void toOpenActivity(String type) {

        OpenWebActivity.start(mContext, type);
    }

    /**
     * Reacts only to failures; error status 1040109 shows LoginFragment's dialog with the server's
     * message, other statuses and success do nothing here.
     */
    RegistOrLoginHelper.RequestListener requestListener = new RegistOrLoginHelper.RequestListener() {
        @Override
        public void requestSuccess() {

        }

        @Override
        public void requestFail(int errStatus, String errString) {
            if( errStatus == 1040109){
                LoginFragment.showFobbingDialog(HistoryLoginDialog.this,errString);
            }
        }
    };


    /**
     * Sends bundleUser's accid when set, otherwise the loaded user's. isDeFaultPwd tells the
     * helper whether the password came from storage rather than typing, and cbPwd carries the
     * remember-password choice.
     */
    private void login(String password) {

        if (bundleUser == null) {
            if (user == null) {
                return;
            }
            RegistOrLoginHelper.getInstance().toLogin(mContext, user.getAccid(), password, "", cbPwd.isChecked(), isDeFaultPwd, false, requestListener);
        } else {
            RegistOrLoginHelper.getInstance().toLogin(mContext, bundleUser.getAccid(), password, "", cbPwd.isChecked(), isDeFaultPwd, false, requestListener);

        }


    }

    @Override
    public void onErrorCode(int errorCode) {
        // Only stores the code; nothing in this class reads it back.
        localErrorCode = errorCode;
    }

    /**
     * Clears the password field before closing so it does not linger in the view, and resets
     * isShow so showDialog can run again.
     */
    @Override
    public void dismiss() {
        isShow = false;
        if (etPwdOne != null) {
            etPwdOne.setText("");
        }
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        isShow = false;
        if (etPwdOne != null) {
            etPwdOne.setText("");
        }
        // Pairs with the registration in initView; without it the bus would keep delivering
        // LoginEvent and GetIPSucEvent to a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
