/*
 * Drives the phone-number login screen. It reads nick, account and prefix from its arguments,
 * fills a phone input with a country prefix and flag, and enables the next button only once more
 * than four characters are typed. Leaving the input or hiding the keyboard asks the server which
 * area codes fit the number, and switches the prefix if the current one is not among them. Next
 * either opens the password screen directly or, when BuildConfig.inChina is false, starts a
 * face-ID check whose AccountCheckEvent reply picks the face-ID or password screen. The fragment
 * registers with EventBus while its view is built and unregisters in onDestroy.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.AccountCheckEvent;
import com.zenbevel.ichat.event.ThirdEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.ui.account.opencv.RegisteFaceIdOpenActivity;
import com.zenbevel.ichat.util.ShanYanUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.country.TCountryPrefix;
import com.garlafen.common.country.TCountryProvider;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.event.GetIPSucEvent;
import com.garlafen.ui.dialog.PrivacyDialog;
import com.garlafen.ui.widget.TInputPhoneTipView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import utils.AppUtil;

public class LoginPhoneFragment extends Fragment implements View.OnClickListener, LoginHelper.onLoginFailedListener {
    private static final String TAG = "LoginPhoneFragment";
    /**
     * Request code that onRequestPermissionsResult matches; a result with it starts toShanyan
     * whatever the grant results say.
     */
    private static final int MY_READ_PHONE_STATE = 100011;
    /**
     * Set from the application in initData, so it is null until the view has been created.
     */
    public TAppConfig mConfig;
    LinearLayout llCountry, ll_third_login;
    TextView tvFaceId, etNick, tvnickTp, tvPhoneNum, tvNext;
    ImageView imgWechat, imgWeibo, imgGoogle, imgFacebook;
    TextView tvLoginTip;
    private PrivacyDialog privacyDialog;
    private String country, mobilePrefix;
    private Context mContext;
    private TInputPhoneTipView etPhone;
    private TextView tvusernameTp;
    private TextView tvRegiste;
    private String thirdType;
    private boolean canSeePed;
    String account, nick;
    private String password;
    private InputMethodManager imm;
    private String registPhone;
    private boolean isNextThird;

    private boolean isDeFaultPwd = false;
    private LoginListener loginListener;
    private int localErrorCode;
    private Activity activity;

    public LoginPhoneFragment() {
    }

    /**
     * This constructor sets activity. With the empty one it stays null until onCreateView takes the
     * host activity.
     */
    public LoginPhoneFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requires arguments to have been set, because a null bundle throws on the first getString.
     * The layout is inflated without a parent, so the container's layout params are not applied.
     * initView must run before initData, because initData writes into etPhone, which initView
     * looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_phone, null);
        mContext = getContext();
        if (activity == null) {
            activity = getActivity();
        }
        Bundle bundle = getArguments();
        nick = bundle.getString("nick");
        account = bundle.getString("account");
        mobilePrefix = bundle.getString("mobilePrefix");
        initView(view);
        initData();
        return view;
    }

    /**
     * Works out the starting number and prefix. With no prefix argument the helper's stored prefix
     * is used, and the stored country is read either way.
     */
    private void initData() {
        mConfig = MyApplication.getInstance().getConfig();
        // The account is shown only when both it and a prefix came in the arguments: account
        // "5551234" with an empty prefix leaves the input blank.
        etPhone.setText((TextUtils.isEmpty(account) || TextUtils.isEmpty(mobilePrefix)) ? "" : account);
        if (TextUtils.isEmpty(mobilePrefix)) {
            mobilePrefix = String.valueOf(RegistOrLoginHelper.getInstance().getMobilePrefix());
        }
        country = RegistOrLoginHelper.getInstance().getCountry();
        etPhone.setMobilePrefix("+" + mobilePrefix);
        country = RegistOrLoginHelper.getInstance().getCountry();
        // Integer.parseInt throws if the prefix string is not all digits, so mobilePrefix must
        // always hold a plain number such as "86", with no plus sign.
        RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), etPhone.getIvFlag(), false);
    }

    /**
     * Looks up every view, sets the listeners and sets the starting button state. Registration is
     * guarded because greenrobot EventBus throws when one subscriber registers twice, and the view
     * can be created again for the same fragment.
     */
    private void initView(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvFaceId = view.findViewById(R.id.tvFaceId);
        llCountry = view.findViewById(R.id.llCountry);
        etNick = view.findViewById(R.id.etNick);
        tvnickTp = view.findViewById(R.id.tvnickTp);
        tvusernameTp = view.findViewById(R.id.tvusernameTp);
        tvPhoneNum = view.findViewById(R.id.tvPhoneNum);
        tvNext = view.findViewById(R.id.tvNext);
        llCountry.setOnClickListener(this);

        tvNext.setOnClickListener(this);
        tvPhoneNum.setOnClickListener(this);
        ll_third_login = view.findViewById(R.id.ll_third_login);
        imgWechat = view.findViewById(R.id.img_wechat);
        imgWeibo = view.findViewById(R.id.img_weibo);
        imgGoogle = view.findViewById(R.id.img_google);
        imgFacebook = view.findViewById(R.id.img_facebook);
        tvLoginTip = view.findViewById(R.id.tv_login_tip);
        view.findViewById(R.id.relRoot).setOnClickListener(this);
        etPhone = view.findViewById(R.id.inputView);
        tvRegiste = view.findViewById(R.id.tvRegiste);
        tvRegiste.setText(InternationalizationHelper.getString("A01_01_B011"));
        tvNext.setText(InternationalizationHelper.getString("A01_04_L036"));
        tvLoginTip.setText(InternationalizationHelper.getString("A01_02_L62"));
        tvPhoneNum.setText(InternationalizationHelper.getString(BuildConfig.inChina ? "FE_A_0000000319" : "A01_02_64"));
        TextView tvLoginPhoneTip = view.findViewById(R.id.tvLoginPhoneTip);
        tvLoginPhoneTip.setText(InternationalizationHelper.getString("A01_02_55"));
        etPhone.setTipText(InternationalizationHelper.getString("A01_01_H001"));
        // Third-party login visibility follows the cached IP country code: no code hides the row,
        // "CN" passes true to the helper, and any other code passes false.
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
        imgWechat.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgGoogle.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        tvRegiste.setOnClickListener(this);
        tvFaceId.setOnClickListener(this);
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(etPhone.getText())) {
                        if (!etPhone.getText().toString().equals("00000000001")) { // 特殊电话号码处理,当地国家以0开头时,拦截点异常
                            String inputText = etPhone.getText().toString();
                            // Only one leading zero is removed, since replaceFirst acts once and
                            // the startsWith check makes that first "0" the leading one:
                            // "0412345678" becomes "412345678". Setting the text fires the
                            // TextWatcher, so the button state is refreshed as well.
                            if (inputText.startsWith("0")) {
                                inputText = inputText.replaceFirst("0", "");
                            }
                            etPhone.setText(inputText);
                            checkPhoneAreaCode();
                        }
                    }
                }
            }
        });
        // Runs on every layout pass. heightDifference is how much of the root view lies below the
        // visible frame. With a root height of 2000 and a visible bottom of 1950 the difference is
        // 50, so the keyboard counts as hidden and the check runs. A bottom of 1200 gives 800 and
        // skips it. Each qualifying pass with a non-empty input sends a new request.
        etPhone.getInputView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                etPhone.getInputView().getWindowVisibleDisplayFrame(r);
                int screenHeight = etPhone.getInputView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference <= 200) {
                    // 键盘被隐藏
                    checkPhoneAreaCode();
                }
            }
        });
        etPhone.setTextWatcher(new TextWatcher() {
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
        // Must come after the setOnClickListener calls above, because setting a listener makes
        // tvNext clickable and this call puts the clickable flag back to match the input.
        changeBtBg();
    }

    /**
     * Does nothing for an empty input or a hidden prefix view. Otherwise it sends the typed number
     * to the server and reads data.list as prefix strings. If the current prefix is listed,
     * nothing changes. If it is not, the first entry wins: prefix "86" with list ["1","44"]
     * becomes "1". The country is updated only when the provider knows that prefix, and the flag
     * is redrawn. A failed reply shows its return message as a toast.
     */
    private void checkPhoneAreaCode() {
        String nicknName = etPhone.getText().toString();
        if (TextUtils.isEmpty(nicknName)) {
            return;
        }
        if (etPhone.getPrefixView().getVisibility() == View.GONE) {
            return;
        }
        TServiceUserHelper
                .getInstance(activity)
                .registerPhoneAreaCode(nicknName, registerPhoneAreaCode -> {
                    if (registerPhoneAreaCode.isSuccess()) {
                        List<String> list = registerPhoneAreaCode.getListValueForMapWithKey("data", "list", String.class);
                        if (list != null && list.size() > 0) {
                            if (!list.contains(mobilePrefix)) {
                                mobilePrefix = list.get(0);
                                etPhone.setMobilePrefix("+" + mobilePrefix);
                                TCountryPrefix countryPrefix = TCountryProvider.getInstance(mContext).findCountryPrefixByPrefix(Integer.parseInt(mobilePrefix));
                                if (countryPrefix != null) {
                                    country = countryPrefix.getCountry();
                                }
                                RegistOrLoginHelper.getInstance().modifyFlag(activity, Integer.parseInt(mobilePrefix), etPhone.getIvFlag(), false);
                            }
                        }
                    } else {
                        ToastUtil.showErrorNet(activity, registerPhoneAreaCode.getReturnmsg());
                    }
                });
    }

    /**
     * Clickability and background always change together, so a disabled button never looks
     * enabled.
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

    private void setThirdLoginVisibility(boolean visibility) {
        RegistOrLoginHelper.setThirdLoginVisibility(visibility, ll_third_login, imgWeibo, imgWechat, imgGoogle, imgFacebook);
    }

    /**
     * The length rule alone decides: "1234" keeps the button disabled and "12345" enables it. The
     * empty check is covered by it.
     */
    private boolean isCanLogin() {
        return !TextUtils.isEmpty(etPhone.getText().toString()) && etPhone.getText().toString().length() > 4;
    }

    /**
     * Runs on the main thread when the IP lookup succeeds. AppUtil.isInChina wins outright;
     * otherwise the same cached-country rule as in initView applies.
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
            case R.id.llCountry:
                // 国家选择
                Intent nextIntent = new Intent(getContext(), SelectPrefixActivity.class);
                // onActivityResult tests only the result code, not this request code.
                startActivityForResult(nextIntent, 11123);
                break;
            case R.id.tvRegiste:
            case R.id.tvFaceId: {
                Intent intent = new Intent(getActivity(), RegistePhoneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // The host activity is finished, so back does not return to this screen.
                getActivity().finish();
            }
            break;
            case R.id.tvNext: {
                // Repeated taps within TimeUtils' fast-click window are dropped, so only one
                // screen or check is started.
                if (TimeUtils.isFastClick()) {
                    return;
                }
                if (BuildConfig.inChina) {
                    //手机号登录
                    String account = etPhone.getText().toString().trim();
                    Intent intent = new Intent(getActivity(), LoginPasswordActivity.class);
                    intent.putExtra("account", account);
                    intent.putExtra("mobilePrefix", mobilePrefix);
                    intent.putExtra("isPhone", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                } else { //海外地区 先检查账号是否开启了faceId
                    String account = etPhone.getText().toString().trim();
                    // Opens no screen here. The 4 passed in is the value that
                    // helloEventBus(AccountCheckEvent) tests for, and that handler chooses the
                    // next screen.
                    RegistOrLoginHelper.getInstance().accountFaceIdCheck(getActivity(), mobilePrefix, account, 4);
                }
            }
            break;
            case R.id.tvPhoneNum: {
                Intent intent = new Intent(getActivity(), LoginUseEmailActivity.class);
                // Passes the account from the fragment's arguments, not the text currently typed.
                intent.putExtra("account", account);
                intent.putExtra("nick", nick);
                String invitecode = TSpAppCfg.getInstance(activity).getKeyInviteCode();
                intent.putExtra("invitecode", invitecode);
                startActivity(intent);
                getActivity().finish();
            }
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
            case R.id.img_facebook:
                if (TimeUtils.isFastClick()) {
                    return;
                }
                toNextThird(activity, "facebook");
                break;
            case R.id.relRoot:
                EditText inputView = etPhone.getInputView();
                // Hides the soft keyboard for the input and drops its focus when the background is
                // tapped.
                imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                inputView.clearFocus();
                break;
            default:
                TLogUtils.i(TAG, "onClick" + v.getId());
                break;
        }
    }

    /**
     * Shows RegistFragment as a dialog in the host activity's support fragment manager, under the
     * tag "RegisOrLoginDialog".
     */
    private void toRegistFragment() {
        RegistFragment dialog = new RegistFragment(activity);
        dialog.show(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");
    }

    /**
     * 获取手机号
     */
    private void isHavePhoneNum() {
        toShanyan();
    }

    /**
     * The grant results are not inspected: any result for MY_READ_PHONE_STATE starts the number
     * fetch.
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
     * Shows a cancellable progress dialog before ShanYanUtil starts. Both callbacks dismiss it,
     * and only failure goes on to the register dialog.
     */
    private void toShanyan() {
        //sdk获取当前手机号和token
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity,
                dialog -> DialogHelper.dismissProgressDialog());
        ShanYanUtil.initSdk(activity, null, new ShanYanUtil.PhoneNumListener() {
            @Override
            public void getPhoneNumSuccess() {
                //获取手机号成功
                DialogHelper.dismissProgressDialog();
            }

            @Override
            public void getPhoneNumFailed() {
                DialogHelper.dismissProgressDialog();
                //获取手机号失败
                toRegistFragment();
            }
        });
    }

    /**
     * The listener is told of success straight after the event is posted, not after any
     * third-party login finishes.
     */
    private void toNextThird(Activity activity, String thirdType) {
        // 仅微博和谷歌登录会发出事件
        switch (thirdType) {
            case "weibo":
                EventBus.getDefault().post(new ThirdEvent("weibo"));
                if (loginListener != null)
                    loginListener.loginSuccess();
                break;
            case "google":
                EventBus.getDefault().post(new ThirdEvent("google"));
                if (loginListener != null)
                    loginListener.loginSuccess();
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
     * Before onCreateView, etPhone is null, so only the field is set. An empty phone never
     * overwrites the input.
     */
    public void setPhone(String phone) {
        registPhone = phone;
        if (etPhone != null && !TextUtils.isEmpty(registPhone)) {
            etPhone.setText(registPhone);
        }
    }

    /**
     * @param hasPassword 1:设置了登录密码 0 未设置登录密码
     * @param account     账号
     */
    private void figurePermission(int hasPassword, String account) {
        // Opens the face-ID screen in mode 2 with the password flag, account and current prefix,
        // then finishes the host activity.
        Intent intent = new Intent(getActivity(), RegisteFaceIdOpenActivity.class);
        intent.putExtra("hasPassword", hasPassword);
        intent.putExtra("mType", 2);
        intent.putExtra("account", account);
        intent.putExtra("mobilePrefix", mobilePrefix);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Handles only check results tagged 4, which tvNext sends. A hasFaceid of 1 goes to the
     * face-ID screen with the untrimmed input. Any other value opens the password screen with the
     * trimmed input and the hasFaceid value.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(AccountCheckEvent event) {
        if (event.event == 4) {
            String account = etPhone.getText().toString();
            int hasFaceid = event.getHasFaceid();
            int hasPassword = event.getHasPassword();
            if (hasFaceid == 1) {  //1开启了faceId
                figurePermission(hasPassword, account);
            } else {
                String account1 = etPhone.getText().toString().trim();
                Intent intent = new Intent(getActivity(), LoginPasswordActivity.class);
                intent.putExtra("account", account1);
                intent.putExtra("mobilePrefix", mobilePrefix);
                intent.putExtra("isPhone", true);
                intent.putExtra("hasFaceid", hasFaceid);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }
    }

    /**
     * Callback set through setLoginListener. toNextThird calls loginSuccess after posting a
     * ThirdEvent.
     */
    public interface LoginListener {
        void loginSuccess();

        void recoveryAccount();
    }

    /**
     * Only the prefix-picker result code is acted on, and data is assumed non-null then. A missing
     * MOBILE_PREFIX extra falls back to 61. Prefix text, country and flag are all updated
     * together.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == SelectPrefixActivity.RESULT_PREFIX) {
            mobilePrefix = String.valueOf(data.getIntExtra("MOBILE_PREFIX", 61));
            etPhone.setMobilePrefix("+" + mobilePrefix);
            country = data.getStringExtra("country");
            RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), etPhone.getIvFlag(), false);
        }
    }

    /**
     * Undoes the registration made in initView, so events stop reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
