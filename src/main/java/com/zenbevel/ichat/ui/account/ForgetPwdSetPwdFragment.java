/*
 * Collects a new password after a verification step and submits it together with the account, area
 * prefix and verification code taken from the fragment arguments. onCreateView reads those
 * arguments, binds the views and then loads config, and a text watcher keeps the next button
 * usable only while the trimmed text is 6 to 16 characters long. Pressing it calls resetPassword,
 * and on success the "way" argument picks the next screen: "2" logs out and opens the main
 * activity with a login prompt, "0" opens the password login screen in a fresh task, and any other
 * value opens the main activity. The fragment registers with EventBus while its views are set up
 * and unregisters in onDestroy.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.ThirdEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.util.NoChineseInputFilter;
import com.zenbevel.ichat.util.ShanYanUtil;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.event.GetIPSucEvent;
import com.garlafen.ui.dialog.PrivacyDialog;
import com.garlafen.ui.widget.TInputTipView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ForgetPwdSetPwdFragment extends Fragment implements View.OnClickListener, LoginHelper.onLoginFailedListener{
    private static final String TAG = ForgetPwdSetPwdFragment.class.getSimpleName();
    String account;
    String vercode;
    private InputMethodManager imm;

    public TAppConfig mConfig;
    private Context mContext;

    private String mobilePrefix;
    private String country;
    private boolean canSeePed;
    private String registPhone;
    private PrivacyDialog privacyDialog;

    private String way;

    private boolean isNextThird;
    private String thirdType; //google，weibo

    private Activity activity;

    /**
     * Last code passed to onErrorCode by the login helper callback.
     */
    private int localErrorCode;

    private String password;
    private TInputTipView etPwdOne;
    TextView tvNext;

    /**
     * Request code that onRequestPermissionsResult matches before continuing to toShanyan.
     */
    private static final int MY_READ_PHONE_STATE =100011;

    /**
     * The activity given here is what the privacy dialog, toNextThird, toShanyan and
     * toRegistFragment use; the no-argument constructor leaves it null.
     */
    public ForgetPwdSetPwdFragment(Activity activity) {
        this.activity=activity;
    }

    private LoginListener loginListener;

    public ForgetPwdSetPwdFragment() {
    }

    private boolean isDeFaultPwd=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_forget_setpwd, null);
        mContext = getContext();

        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Arguments are required here, since a null bundle would throw on the next line; "way"
        // falls back to "0", which sends a successful reset to the password login screen.
        Bundle arguments = getArguments();
        mobilePrefix = arguments.getString("mobilePrefix");
        vercode = arguments.getString("vercode");
        account = arguments.getString("account");
        way = arguments.getString("way","0");
        // initView must run first because changeBtBg, called at its end, reads etPwdOne and
        // tvNext.
        initView(rootView);
        initData();
        return rootView;
    }

    private void initData() {
        canSeePed=false;
        mConfig = MyApplication.getInstance().getConfig();
        country=RegistOrLoginHelper.getInstance().getCountry();
    }

    private void initView(View rootView) {
        // The check keeps the same instance from being registered twice; onDestroy undoes this
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvNext = rootView.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
        // Tapping the background is handled in onClick to hide the keyboard.
        rootView.findViewById(R.id.ll_root).setOnClickListener(this);


        etPwdOne = rootView.findViewById(R.id.inputView);
        etPwdOne.showPwdEye(true);
        etPwdOne.setTipText(InternationalizationHelper.getString("F01_01_L112"));
        etPwdOne.setPwdSee(false);
        etPwdOne.getInputView().setFilters(new InputFilter[]{new NoChineseInputFilter()});
        etPwdOne.setTextWatcher(new TextWatcher() {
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
        // Runs once before any typing so the button starts in the right state; an empty field
        // leaves it unclickable.
        changeBtBg();

    }

    /**
     * Agreeing continues a pending third-party login only when isNextThird is set, using the
     * stored thirdType; disagreeing does nothing.
     */
    private void initPrivacyDialog() {
        privacyDialog = new PrivacyDialog(activity);
        privacyDialog.setListener(new PrivacyDialog.AgreeClickListener() {
            @Override
            public void agree() {
                    if(isNextThird){
                        toNextThird(activity,thirdType);
                    }
            }

            @Override
            public void disAgree() {
            }
        });
    }

    private void changeBtBg() {
        String pwd_one = etPwdOne.getText().toString().trim();
        // Bounds are 6 to 16 inclusive on the trimmed text: "  abc12 " trims to 5 and stays
        // disabled, "abcdef" enables the button, and 17 characters disable it again.
        if (!TextUtils.isEmpty(pwd_one) && pwd_one.length() > 5 && pwd_one.length() < 17) {
            // Clickability, not only the background, decides whether a tap on tvNext reaches
            // onClick.
            tvNext.setClickable(true);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_slide_100_35c758));
        } else {
            tvNext.setClickable(false);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_slide_10_68b9_enable_));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvRegiste:
                Intent intent=new Intent(getActivity(), LoginUseEmailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            case R.id.tvNext:
                    // The text is trimmed here, and the length check in changeBtBg counts it
                    // trimmed as well.
                    resetPassword(etPwdOne.getText().toString().trim());
                break;
            case R.id.img_wechat:
                toNextThird(activity,"wechat");
                break;
            case R.id.img_weibo:
                toNextThird(activity,"weibo");
                break;
            case R.id.img_google:
                toNextThird(activity,"google");
                break;
            case R.id.ll_root:
                // Hides the soft keyboard and drops focus from the password field when the root
                // layout is tapped.
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                etPwdOne.getInputView().clearFocus();
                break;
            default:
                TLogUtils.i(TAG, "onClick" + view.getId());
        }
    }

    private void toRegistFragment() {
        RegistFragment verifyFragment = new RegistFragment(activity);
        verifyFragment.show(getActivity().getSupportFragmentManager(),"RegisOrLoginDialog");
    }

    private void isHavePhoneNum() {
        toShanyan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues for this request code without looking at grantResults, so a denied permission
        // still reaches toShanyan.
        if (requestCode == MY_READ_PHONE_STATE) {
            toShanyan();
        }
    }

    private void toShanyan() {
        // Both listener outcomes close the progress dialog, and cancelling it closes it as well;
        // only a failed lookup falls through to the register dialog.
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
     * Names are first turned into a platform index, with -1 for any unknown name, and the second
     * switch acts on that index; loginListener, when set, hears of success right after the event
     * is posted, without waiting for any result.
     */
    private void toNextThird(Activity activity, String thirdType) {
        int loginThirdPlatform =-1;
        switch (thirdType){
            case "google":
                loginThirdPlatform = 2;
                break;
            case "wechat":
                loginThirdPlatform = 0;
                break;
            case "weibo":
                loginThirdPlatform = 1;
                break;
            case "facebook":
                loginThirdPlatform = 3;
                break;
            default:
        }
        // only weibo (1) and google (2) are handled here
        switch (loginThirdPlatform) {
            case 0:
            case 3:
                break;
            case 1:
                EventBus.getDefault().post(new ThirdEvent("weibo"));
                if (loginListener!=null){
                    loginListener.loginSuccess();
                }
                break;
            case 2:
                EventBus.getDefault().post(new ThirdEvent("google"));
                if (loginListener!=null){
                    loginListener.loginSuccess();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Only loginSuccess is called in this class, and only from toNextThird.
     */
    public void setLoginListener(LoginListener loginListener){
        this.loginListener =loginListener;
    }



    @Override
    public void onErrorCode(int code) {
        localErrorCode = code;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GetIPSucEvent message) {

    }


    /**
     * Before onCreateView the value is only stored, since etPwdOne is still null; an empty value
     * never overwrites the field.
     */
    public void setPhone(String accout) {
        registPhone = accout;
        if (etPwdOne!=null&&!TextUtils.isEmpty(registPhone)){
            etPwdOne.setText(registPhone);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 110 carries a picked country; the prefix falls back to 61 when the extra is
        // missing and is kept as text, so 86 becomes "86".
        if (resultCode == 110) {
            mobilePrefix = String.valueOf(data.getIntExtra("MOBILE_PREFIX", 61));
            country = data.getStringExtra("country");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void resetPassword(String pwd) {
        // Only the success callback is handled here; the password passed in is the trimmed text
        // from onClick.
        RegistOrLoginHelper.getInstance().resetPassword(getActivity(), mobilePrefix, account, vercode, pwd, new RegistOrLoginHelper.RequestListener() {
            @Override
            public void requestSuccess() {

                // way cannot be null here because getString with a default returns "0" for a
                // missing or null value.
                if(way.equals("2")){
                    // The session is logged out before the main screen is reopened with its login
                    // prompt flag.
                    RegistOrLoginHelper.getInstance().logout(getContext(),4);
                    Intent intent = new Intent(getActivity(), GarlaFenMainActivity.class);
                    intent.putExtra("isNeedShowLogin",true);
                    startActivity(intent);
                }else if(way.equals("0")){
                    Intent intent = new Intent(getActivity(), LoginPasswordActivity.class);
                    intent.putExtra("mobilePrefix", mobilePrefix);
                    intent.putExtra("account", account);
                    // CLEAR_TASK together with NEW_TASK drops the current task, so back navigation
                    // cannot return to the reset flow.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), GarlaFenMainActivity.class);
                    intent.putExtra("isNeedShowLogin",true);
                    startActivity(intent);
                }
            }
        });
    }


    public interface LoginListener{
        void loginSuccess();
        void recoveryAccount();
    }
}
