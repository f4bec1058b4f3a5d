/*
 * Runs the phone-number registration screen: it collects a number and a country prefix, keeps the
 * prefix in line with what the server says, and moves on to code verification once the number is
 * found to be free. onCreateView reads the nick and account arguments, then initView wires
 * localized texts, click handlers, focus handling and a text watcher, and initData loads the
 * stored prefix and country. Tapping next calls RegistOrLoginHelper.accountCheck, and the answer
 * comes back later as an AccountCheckEvent on EventBus. The fragment registers for that event in
 * initView and unregisters in onDestroy. The fields mobilePrefix and country are shared state,
 * written by initData, by the area-code query and by the prefix picker result.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.AccountCheckEvent;
import com.zenbevel.ichat.event.ThirdEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.ui.account.opencv.RegisteFaceIdOpenActivity;
import com.zenbevel.ichat.util.ShanYanUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;
import com.garlafen.common.country.TCountryPrefix;
import com.garlafen.common.country.TCountryProvider;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.ui.dialog.PrivacyDialog;
import com.garlafen.ui.widget.TInputPhoneTipView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * Also receives login error codes through LoginHelper.onLoginFailedListener, which onErrorCode
 * stores.
 */
public class RegistePhoneFragment extends Fragment implements View.OnClickListener, LoginHelper.onLoginFailedListener {

    private final static String TAG = RegistePhoneFragment.class.getSimpleName();
    private Context mContext;
    /**
     * When true, agreeing in the privacy dialog runs toNextThird with thirdType.
     */
    private boolean isNextThird;

    /**
     * Called with loginSuccess after a weibo or google ThirdEvent is posted; may be null, and
     * every call checks for that.
     */
    private LoginListener loginListener;

    TextView tvNext, tvPhoneNum, tvnickTp, etNick;

    TextView tvFaceId;
    private TextView tvRegiste;

    private boolean canSeePed;

    private InputMethodManager imm;

    /**
     * Dialling prefix digits without the leading '+', for example "61". It must stay numeric
     * because several paths pass it to Integer.parseInt.
     */
    private String mobilePrefix;

    private String country;

    private String thirdType;
    LinearLayout llCountry, ll_third_login, llRoot;
    ImageView imgWechat,imgWeibo, imgGoogle, imgFacebook;

    TextView tvLoginTip;
    public TAppConfig mConfig;
    /**
     * Last code reported through onErrorCode.
     */
    private int localErrorCode;
    String account, nick;
    private boolean isDeFaultPwd = false;
    private String password;
    private static final int MY_READ_PHONE_STATE = 100011;
    /**
     * Set by setPhone even before the view exists, so the value is kept when phoneInputView is
     * still null.
     */
    private String registPhone;

    private Activity activity;
    private TInputPhoneTipView phoneInputView;
    private PrivacyDialog privacyDialog;

    public RegistePhoneFragment() {

    }

    /**
     * The stored activity is replaced by getActivity() in initView, so this argument only matters
     * until the view is built.
     */
    public RegistePhoneFragment(Activity activity) {
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_registe_phone,null);
        mContext = getContext();
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        Bundle bundle = getArguments();
        nick = bundle.getString("nick");
        account = bundle.getString("account");
        initView(root);
        initData();
        return root;
    }

    /**
     * Reads the prefix and country kept by RegistOrLoginHelper, shows the prefix as "+<digits>",
     * and updates the flag icon to match that prefix.
     */
    private void initData() {
        mConfig = MyApplication.getInstance().getConfig();
        mobilePrefix  = String.valueOf(RegistOrLoginHelper.getInstance().getMobilePrefix());
        country = RegistOrLoginHelper.getInstance().getCountry();
        phoneInputView.setMobilePrefix("+" + mobilePrefix);
        country = RegistOrLoginHelper.getInstance().getCountry();
        RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), phoneInputView.getIvFlag(), false);
    }

    /**
     * Registers with EventBus only when not already registered, so building the view again does
     * not add a second subscription; onDestroy removes it.
     */
    private void initView(View root) {
        activity = getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        phoneInputView = root.findViewById(R.id.phoneInputView);
        tvFaceId = root.findViewById(R.id.tvFaceId);
        llCountry = root.findViewById(R.id.llCountry);
        etNick = root.findViewById(R.id.etNick);
        tvnickTp = root.findViewById(R.id.tvnickTp);
        tvPhoneNum = root.findViewById(R.id.tvPhoneNum);
        tvNext = root.findViewById(R.id.tvNext);
        tvNext.setText(InternationalizationHelper.getString("A01_04_L036"));
        llCountry.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvPhoneNum.setOnClickListener(this);
        ll_third_login = root.findViewById(R.id.ll_third_login);
        imgWechat = root.findViewById(R.id.img_wechat);
        imgWeibo = root.findViewById(R.id.img_weibo);
        imgGoogle = root.findViewById(R.id.img_google);
        imgFacebook = root.findViewById(R.id.img_facebook);
        tvLoginTip = root.findViewById(R.id.tv_login_tip);
        llRoot = root.findViewById(R.id.ll_root);
        tvRegiste = root.findViewById(R.id.tvRegiste);
        tvRegiste.setText(InternationalizationHelper.getString("A01_01_118"));
        tvFaceId.setText(InternationalizationHelper.getString("A01_01_123"));
        tvPhoneNum.setText(InternationalizationHelper.getString("A01_01_142"));
        tvNext.setText(InternationalizationHelper.getString("A01_04_L036"));
        TextView tvUserPhoneTip = root.findViewById(R.id.tvUserPhoneTip);
        tvUserPhoneTip.setText(InternationalizationHelper.getString("A01_01_131"));

        TextView tvUserPhone = root.findViewById(R.id.tvUserPhone);
        tvUserPhone.setText(InternationalizationHelper.getString("A01_01_122"));
        tvLoginTip.setText(InternationalizationHelper.getString("A01_02_L62"));
        // Decides third-party login visibility from the cached IP country code: an empty code
        // hides the row, "CN" passes true, and any other code passes false.
        if(TextUtils.isEmpty(TCached.getInstance().getCurrIPCodeNull())){
            ll_third_login.setVisibility(View.GONE);
        }else{
            if(TCached.getInstance().getCurrIPCodeNull().equals("CN")){
                setThirdLoginVisibility(true);
            }else{
                setThirdLoginVisibility(false);
            }
        }
        ll_third_login.setVisibility(View.GONE);
        imgWechat.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgGoogle.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        llRoot.setOnClickListener(this);
        tvRegiste.setOnClickListener(this);
        tvFaceId.setOnClickListener(this);
        initLicenseAgreeView();

        phoneInputView.getInputView().setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInputView.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String phone = phoneInputView.getText().toString();
                if (!hasFocus && !TextUtils.isEmpty(phone) && !phone.equals("00000000001")) {
                    if (phone.startsWith("0")) {
                        phone = phone.replaceFirst("0", "");
                    }
                    phoneInputView.setText(phone);
                    checkPhoneAreaCode();
                }
            }
        });

        phoneInputView.setTextWatcher(new TextWatcher() {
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

        phoneInputView.setTipText(InternationalizationHelper.getString("A01_01_H001"));

        // Sets the button's first state before any typing happens.
        changeBtBg();
    }

    /**
     * 根据手机号向服务端查询区号，当前区号不在结果中时切换为第一个区号
     */
    private void checkPhoneAreaCode() {
        // Skipped when there is no number or when the prefix view is hidden, because then there is
        // no shown prefix to correct.
        String phone = phoneInputView.getText().toString();
        if (TextUtils.isEmpty(phone))
            return;
        if (phoneInputView.getPrefixView().getVisibility() == View.GONE)
            return;
        TServiceUserHelper.getInstance(phoneInputView.getContext()).registerPhoneAreaCode(phone, response -> {
            // The reply arrives asynchronously and is dropped if the fragment is no longer
            // visible.
            if (isVisible()) {
                if (response.isSuccess()) {
                    List<String> list = response.getListValueForMapWithKey("data", "list", String.class);
                    // The prefix changes only when the server returns a non-empty list that lacks
                    // the current prefix. For example, with current "61" and a list of
                    // ["86","852"], the prefix becomes "86". If the lookup finds no country for
                    // the new prefix, the old country value is kept.
                    if (list != null && list.size() > 0 && !list.contains(mobilePrefix)) {
                        mobilePrefix = list.get(0);
                        phoneInputView.setMobilePrefix("+" + mobilePrefix);
                        TCountryPrefix countryPrefix = TCountryProvider.getInstance(mContext).findCountryPrefixByPrefix(Integer.parseInt(mobilePrefix));
                        if (countryPrefix != null) {
                            country = countryPrefix.getCountry();
                        }
                        RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), phoneInputView.getIvFlag(), false);
                    }
                } else {
                    ToastUtil.showErrorNet(activity, response.getReturnmsg());
                }
            }
        });
    }

    /**
     * Builds the privacy dialog; on agree it continues to third-party login only when isNextThird
     * is set, and disagree does nothing.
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
     * The button is clickable and uses the active background only while isCanLogin holds.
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

    private void setThirdLoginVisibility(boolean visibility){
        RegistOrLoginHelper.setThirdLoginVisibility(visibility, ll_third_login, imgWeibo, imgWechat, imgGoogle, imgFacebook);
    }

    /**
     * Requires more than four characters, so "12345" passes and "1234" fails; the prefix is not
     * counted.
     */
    private boolean isCanLogin() {
        if (!TextUtils.isEmpty(phoneInputView.getText().toString()) && phoneInputView.getText().toString().length() > 4
               ) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks whether the trimmed number is taken. The reply comes back to helloEventBus as
            // an AccountCheckEvent tagged 113, so that tag must match the check below.
            case R.id.tvNext:
                String phone = phoneInputView.getText().toString().trim();
                RegistOrLoginHelper.getInstance().accountCheck(getActivity(), mobilePrefix, phone, 1, 113);
                break;
            case R.id.llCountry:
                // The result is handled in onActivityResult, which tests only the result code and
                // not 11123.
                startActivityForResult(new Intent(getContext(), SelectPrefixActivity.class), 11123);
                break;
            case R.id.ll_root:
                imm.hideSoftInputFromWindow(llRoot.getApplicationWindowToken(), 0);
                phoneInputView.getInputView().clearFocus();
                break;
            case R.id.tvPhoneNum:
                Intent intent = new Intent(getActivity(),RegisteEmailActivity.class);
                intent.putExtra("account", account);
                intent.putExtra("nick", nick);
                startActivity(intent);
                break;
            case R.id.tvFaceId:
                figurePermission();
                break;
            case R.id.tvRegiste:
                // BuildConfig.inChina picks phone login; otherwise email login opens.
                if (BuildConfig.inChina) {
                    intent = new Intent(getActivity(), LoginPhoneActivity.class);
                } else {
                    intent = new Intent(getActivity(), LoginUseEmailActivity.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            case R.id.cbClosed:
                phoneInputView.setText("");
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
                // Repeated fast taps are ignored here before the facebook path runs.
                if (TimeUtils.isFastClick())
                    return;

                toNextThird(activity, "facebook");
                break;
            default:
                TLogUtils.i(TAG, "onClick" + view.getId());
                break;
        }
    }

    /**
     * Opens the face-ID registration screen, passing account and nick, with mType set to 1.
     */
    private void figurePermission() {
        Intent intent = new Intent(getActivity(), RegisteFaceIdOpenActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("nick", nick);
        intent.putExtra("mType", 1);
        startActivity(intent);
    }


    /**
     * Shows RegistFragment as a dialog; it is reached when toShanyan reports a failure.
     */
    private void toRegistFragment() {
        RegistFragment registFragment = new RegistFragment(activity);
        registFragment.show(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");

    }


    private void isHavePhoneNum() {

        toShanyan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_READ_PHONE_STATE:
                toShanyan();
                break;
        }
    }

    /**
     * Shows a cancellable progress dialog, and cancelling only dismisses it. Every ShanYanUtil
     * outcome dismisses the dialog, and a failure also falls back to RegistFragment.
     */
    private void toShanyan() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, dialog -> {
            DialogHelper.dismissProgressDialog();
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
     * Joins the lead, license and privacy texts into one SpannableString. The license range gets a
     * color span plus a clickable span that opens "user_license", and the rest of the text up to
     * the end opens "Privacy Policy".
     */
    private void initLicenseAgreeView() {
        String leadText = InternationalizationHelper.getString("A01_01_L012");
        String licenseText =  InternationalizationHelper.getString("A01_01_B013");
        String privacyText = InternationalizationHelper.getString("A01_02_L032");
        final int color = mContext.getResources().getColor(R.color.t_color_69B9FC);
        SpannableString ssb = new SpannableString(leadText + licenseText + privacyText);
        // Spans use character offsets into the joined text. For example, with leadText length 5 and
        // licenseText length 4, the license span covers [5,9) and the privacy span covers [9,end).
        ssb.setSpan(new ForegroundColorSpan(color), leadText.length(), leadText.length() + licenseText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toOpenActivity("user_license");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, leadText.length(), leadText.length() + licenseText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toOpenActivity("Privacy Policy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, leadText.length() + licenseText.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void toOpenActivity(String code) {
        OpenWebActivity.start(mContext, code);
    }

    /**
     * Only "weibo" and "google" post a ThirdEvent and then notify loginListener; any other way
     * passes through the switch with no action.
     */
    private void toNextThird(Activity act, String way) {
        switch (way) {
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
        }
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onErrorCode(int code) {
        this.localErrorCode = code;
    }

    public interface LoginListener {
        void loginSuccess();
        void recoveryAccount();
    }

    /**
     * Fills the input only after the view exists and only for a non-empty number; otherwise the
     * value is just kept in registPhone.
     */
    public void setPhone(String phone){
        registPhone = phone;
        if (phoneInputView != null && !TextUtils.isEmpty(phone)){
            phoneInputView.setText(phone);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies a prefix chosen in SelectPrefixActivity. A missing MOBILE_PREFIX extra falls
        // back to 61, and country comes from the "country" extra, which may be null. The shown
        // prefix and the flag are refreshed together.
        if (resultCode == SelectPrefixActivity.RESULT_PREFIX) {
            int mobilePrefixInt = data.getIntExtra("MOBILE_PREFIX", 61);
            mobilePrefix = String.valueOf(mobilePrefixInt);
            phoneInputView.setMobilePrefix("+" + mobilePrefix);
            country = data.getStringExtra("country");
            RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), phoneInputView.getIvFlag(), false);
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters only if registered, matching the guarded register in initView.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(AccountCheckEvent event) {
        if (event.event == 113) {
            if (event.isExist()) {
               String msg =  InternationalizationHelper.getString("A01_01_149");
                ToastUtil.showToast(getActivity(), msg);
            } else {
                String phone = phoneInputView.getText().toString().trim();
                Intent intent = new Intent(getActivity(), RegisteVerCodeActivity.class);
                intent.putExtra("account", phone);
                intent.putExtra("nick", nick);
                intent.putExtra("mobilePrefix", mobilePrefix);
                intent.putExtra("email", phone);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }
    }
}
