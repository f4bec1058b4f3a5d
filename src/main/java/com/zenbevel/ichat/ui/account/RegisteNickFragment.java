/*
 * Registration step where the user enters a nickname. Next is enabled only for 1 to 15 characters.
 * Tapping it sends the trimmed name to the server, updates the cached login user and the local
 * user table on success, and opens the birthday screen. Skip goes straight to the birthday screen,
 * and two links open email login. The fragment registers with EventBus while building its view and
 * unregisters in onDestroy. When the phone-state permission result arrives, toShanyan runs a
 * phone-number lookup and opens the registration dialog if it fails.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.util.ShanYanUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.bean.User;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.UserDao;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.event.GetIPSucEvent;
import com.garlafen.ui.dialog.PrivacyDialog;
import com.garlafen.ui.widget.TInputTipView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import utils.AppUtil;

public class RegisteNickFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "RegisteNickFragment";

    /**
     * Filled from the application instance in initData.
     */
    public TAppConfig mConfig;
    /**
     * 注册手机号
     */
    private String registPhone;

    /**
     * registInfo common pwd
     */
    private String password;
    /**
     * 手机号前的区号
     */
    private String mobilePrefix;
    /***
     * 手机号区号对应的国家
     */
    private String country;

    private boolean canSeePed;

    private TInputTipView inputView;
    private InputMethodManager imm;
    TextView tvLoginTip;
    private Button btLogin;
    LinearLayout ll_third_login;
    private TextView tLoginHisAgree;
    private TextView tLoginLicenseAgreeView;
    TextView tvPhoneNum;
    ImageView imgWechat;
    ImageView imgWeibo;
    ImageView imgGoogle;
    ImageView imgFacebook;

    private Context mContext;
    private Activity activity;

    private PrivacyDialog privacyDialog;
    //第三方授权的个人信息字段
    private String thirdType;
    private boolean isNextThird; //是否走下一部
    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private static final int MY_READ_PHONE_STATE = 100011;

    private boolean isDeFaultPwd = false;//是否是默认登录
    TextView tvSkip;
    TextView etNick;
    /**
     * 前辍提示
     */
    TextView tvnickTp;
    /**
     * 前辍提示
     */
    private TextView tvusernameTp;


    private TextView tvRegiste;
    TextView tvNext;

    public RegisteNickFragment() {

    }

    /**
     * activity is used only by toShanyan and toRegistFragment. With the no-argument constructor,
     * which the framework uses when it recreates a fragment, onCreateView takes the host activity.
     */
    public RegisteNickFragment(Activity activity) {
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_registe_nick, null);
        mContext = getContext();
        if (activity == null) {
            activity = getActivity();
        }

        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        initView(view);
        initData();

        return view;
    }

    private void initData() {
        mConfig = MyApplication.getInstance().getConfig();
        /*
         * 自动登录uid
         */
        TCached.getInstance().getLoginUserId();
        // String.valueOf turns whatever the helper returns into text.
        mobilePrefix = String.valueOf(RegistOrLoginHelper.getInstance().getMobilePrefix());
        // 注册登录使用
        country = RegistOrLoginHelper.getInstance().getCountry();
    }

    private void initView(View view) {
        // The guard prevents a second registration when the view is rebuilt; onDestroy balances
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvSkip = view.findViewById(R.id.tvSkip);
        etNick = view.findViewById(R.id.etNick);
        tvnickTp = view.findViewById(R.id.tvnickTp);
        tvusernameTp = view.findViewById(R.id.tvusernameTp);
        tvPhoneNum = view.findViewById(R.id.tvPhoneNum);
        tvNext = view.findViewById(R.id.tvNext);

        cbClosed = view.findViewById(R.id.cbClosed);
        cbClosed.setOnClickListener(this);

        tvNext.setText(InternationalizationHelper.getString("A01_04_L036"));
        tvPhoneNum.setText(InternationalizationHelper.getString(BuildConfig.inChina ? "FE_A_0000000319" :
                "A01_02_64"));

        tvNext.setOnClickListener(this);
        tvPhoneNum.setOnClickListener(this);

        ll_third_login = view.findViewById(R.id.ll_third_login);
        imgWechat = view.findViewById(R.id.img_wechat);
        imgWeibo = view.findViewById(R.id.img_weibo);
        imgGoogle = view.findViewById(R.id.img_google);
        imgFacebook = view.findViewById(R.id.img_facebook);
        tvLoginTip = view.findViewById(R.id.tv_login_tip);
        btLogin = view.findViewById(R.id.bt_login);
        tLoginHisAgree = view.findViewById(R.id.t_login_his_agree);
        tvRegiste = view.findViewById(R.id.tvRegiste);
        tLoginLicenseAgreeView = view.findViewById(R.id.t_login_license_agree_view);

        inputView = view.findViewById(R.id.inputView);
        inputView.setTipText(InternationalizationHelper.getString("A04_01_L008"));
        inputView.setInputType(InputType.TYPE_CLASS_TEXT);
        // Every edit re-evaluates whether Next is enabled.
        inputView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtBg();
            }
        });
        // Sets the initial state; with empty input Next starts disabled.
        changeBtBg();
        btLogin.setText(InternationalizationHelper.getString("A01_02_B004"));

        tvLoginTip.setText(InternationalizationHelper.getString("A01_02_L62"));

        // Picks third-party icons from the cached IP country code. Empty hides the row, "CN"
        // selects the China set, and any other code selects the other set.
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

        //跳过
        tvSkip.setOnClickListener(this);

        imgWechat.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgGoogle.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        tvRegiste.setOnClickListener(this);
    }

    /**
     * 改变下一步按钮bg
     */
    private void changeBtBg() {
        // Clickable with the green background when isCanLogin passes; otherwise unclickable with
        // the other shape.
        if (isCanLogin()) {
            tvNext.setClickable(true);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_slide_100_35c758));
        } else {
            tvNext.setClickable(false);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_slide_10_68b9_enable_));
        }
    }


    /**
     * 改变三方登录icon
     *
     * @param isChina
     */
    private void setThirdLoginVisibility(boolean isChina) {
        RegistOrLoginHelper.setThirdLoginVisibility(isChina, ll_third_login, imgWeibo, imgWechat,
                imgGoogle, imgFacebook);
    }

    /**
     * Checks the untrimmed length, 1 to 15 characters. "abc" passes and a 16-character string
     * fails. "   " also passes here, although Next sends it trimmed to "".
     */
    private boolean isCanLogin() {
        String phoneNumberStr = inputView.getText().toString();
        return !TextUtils.isEmpty(phoneNumberStr) && phoneNumberStr.length() > 0 && phoneNumberStr.length() < 16;
    }

    /**
     * Runs on the main thread after the IP lookup event. AppUtil.isInChina forces the China icons;
     * otherwise the cached code decides as in initView, and an empty code hides the row.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GetIPSucEvent event) {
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
    public void onClick(View view) {
        switch (view.getId()) {

            // The name is trimmed before it is sent.
            case R.id.tvNext:
                String name = inputView.getText().toString().trim();

                TServiceUserHelper.getInstance(getContext()).updateUserInfoWithNickname(name, new TAsyncCallback() {
                    @Override
                    public void response(TResponse response) {
                        // The cached user and the local DB are updated only on success and only if
                        // a login user is cached. The birthday screen opens on any success while this
                        // screen is still shown.
                        if (response.isSuccess()) {
                            //更新本地缓存的昵称
                            User loginUser = TCached.getInstance().getLoginUser();
                            if (loginUser != null) {
                                UserDao.getInstance().updateNickName(TCached.getInstance().getLoginUserId(), name);
                                loginUser.setNickName(name);
                                TCached.getInstance().setLoginUser(loginUser);
                            }
                            if (getActivity() == null || !isAdded()) return;
                            Intent intent = new Intent(getActivity(), RegisteBirthdayActivity.class);
                            startActivity(intent);
                        } else {
                            // On failure, the server's message is shown and the screen stays.
                            ToastUtil.showToast(getActivity(), response.getReturnmsg());
                        }
                    }
                });
                break;

            // Email login replaces this screen without a transition animation.
            case R.id.tvPhoneNum:
                Intent intent = new Intent(getActivity(), LoginUseEmailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                getActivity().finish();
                break;
            // Opens email login but keeps this screen on the back stack.
            case R.id.tvRegiste:
                startActivity(new Intent(getActivity(), LoginUseEmailActivity.class));
                break;
            // Goes to the birthday screen without saving a nickname.
            case R.id.tvSkip:
                startActivity(new Intent(getActivity(), RegisteBirthdayActivity.class));
                break;
            default:
                // The remaining registered views, such as the social icons, the login button and
                // cbClosed, are only logged.
                TLogUtils.i(TAG, "onClick" + view.getId());
                break;


        }
    }

    //跳转的注册登录选择页面
    private void toRegistFragment() {
        // Shows RegistFragment as a dialog on the host's fragment manager, built with the stored
        // activity.
        RegistFragment loginChoseFragment = new RegistFragment(activity);
        loginChoseFragment.show(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");
    }

    private void isHavePhoneNum() {
        toShanyan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result for this request code goes on to the lookup, whether or not the permission
        // was granted.
        if (requestCode == MY_READ_PHONE_STATE) {
            toShanyan();
        }
    }


    private void toShanyan() {
        // Shows a cancellable progress dialog first. Success only dismisses it; failure dismisses
        // it and opens the registration dialog.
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
     * 设置手机号
     */
    public void setPhone(String phone) {
        // The phone is always stored, but the input is filled only when the view exists and the
        // phone is non-empty.
        registPhone = phone;
        if (inputView != null && !TextUtils.isEmpty(phone)) {
            inputView.setText(registPhone);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Bound in initView; its clicks reach the default branch of onClick.
     */
    ImageView cbClosed;
}
