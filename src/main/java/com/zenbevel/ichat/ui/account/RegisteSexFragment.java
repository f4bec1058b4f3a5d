/*
 * Registration step where the user picks a sex and sends it to the server before moving on to the
 * header screen. Picking either radio button stores "1" or "0" in sexResult through setSex and
 * enables tvNext through changeBtBg. Tapping tvNext calls updateSex, which posts the value,
 * updates the local user row and starts RegisteHeaderActivity. Other taps skip to the header
 * screen or open the email login screen, and the agreement line opens the user license or privacy
 * page through clickable spans. A separate path, toShanyan, runs one-key phone login from the
 * permission result and falls back to RegistFragment when no number is obtained.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.util.ShanYanUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.UserDao;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.event.GetIPSucEvent;
import com.garlafen.ui.dialog.PrivacyDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class RegisteSexFragment extends Fragment implements View.OnClickListener, LoginHelper.onLoginFailedListener {
    private static final String TAG = "RegisteSexFragment";
    private RadioGroup rgSex;
    RadioButton sexMan;
    RadioButton sexWomen;
    LinearLayout ll_third_login;
    ImageView imgWechat;
    ImageView imgWeibo;
    ImageView imgGoogle;
    ImageView imgFacebook;
    TextView tvLoginTip;
    private Button btLogin;
    private TextView tLoginHisAgree;
    private ClearEditText etPhone;
    private String password;
    private String registPhone;
    private Context mContext;
    private LoginListener loginListener;
    private boolean canSeePed;
    private boolean isNextThird;
    private boolean isDeFaultPwd = false;
    /**
     * Starts false so tvNext is disabled; any sex selection sets it true, and nothing here sets it
     * back.
     */
    boolean isClickFlag = false;
    private InputMethodManager imm;
    private PrivacyDialog privacyDialog;
    /**
     * Request code that onRequestPermissionsResult matches before starting the one-key login.
     */
    private static final int MY_READ_PHONE_STATE = 100011;
    private String thirdType;
    TextView tvSkip;
    TextView etNick;
    TextView tvnickTp;
    private TextView tvusernameTp;
    private TextView tvRegiste;
    private TextView tLoginLicenseAgreeView;
    TextView tvPhoneNum;
    TextView tvNext;
    /**
     * Until cleared by the first checked change or click, a selection does not reach setSex, so
     * sexResult stays empty.
     */
    private boolean isInit = true; //用户点击性别
    private Activity activity;
    private String mobilePrefix;
    private String country;
    /**
     * Last code passed to onErrorCode by the login helper; it is only stored here.
     */
    private int localErrorCode;
    /**
     * Empty means no sex chosen yet; updateSex returns without a request while it is empty.
     */
    String sexResult = "";
    /**
     * Fragment recreation by the framework goes through this public no-argument constructor.
     */
    public RegisteSexFragment() {
    }


    /**
     * toShanyan and toRegistFragment pass this activity on; with the no-argument constructor it
     * stays null until onCreateView takes the host activity.
     */
    public RegisteSexFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_registe_sex, null);
        mContext = getContext();
        if (activity == null) {
            activity = getActivity();
        }
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The check stops a second registration when the view is rebuilt for the same fragment
        // instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        tvSkip = view.findViewById(R.id.tvSkip);
        etNick = view.findViewById(R.id.etNick);
        tvnickTp = view.findViewById(R.id.tvnickTp);
        tvusernameTp = view.findViewById(R.id.tvusernameTp);
        tvPhoneNum = view.findViewById(R.id.tvPhoneNum);
        tvNext= view.findViewById(R.id.tvNext);
        rgSex= view.findViewById(R.id.rgSex);
        tvNext.setOnClickListener(this);
        tvPhoneNum.setOnClickListener(this);

        sexMan= view.findViewById(R.id.sexMan);
        sexWomen= view.findViewById(R.id.sexWomen);

        ll_third_login = view.findViewById(R.id.ll_third_login);
        imgWechat = view.findViewById(R.id.img_wechat);
        imgWeibo = view.findViewById(R.id.img_weibo);
        imgGoogle = view.findViewById(R.id.img_google);
        imgFacebook = view.findViewById(R.id.img_facebook);
        tvLoginTip = view.findViewById(R.id.tv_login_tip);
        etPhone = view.findViewById(R.id.etPhone);
        btLogin = view.findViewById(R.id.bt_login);
        tLoginHisAgree = view.findViewById(R.id.t_login_his_agree);
        tvRegiste= view.findViewById(R.id.tvRegiste);
        tLoginLicenseAgreeView = view.findViewById(R.id.t_login_license_agree_view);


        btLogin.setText(InternationalizationHelper.getString("A01_02_B004"));
        tvLoginTip.setText(InternationalizationHelper.getString("A01_02_L62"));
        // The third-party row is hidden, so the listeners set on its images below cannot be
        // reached while it stays GONE.
        ll_third_login.setVisibility(View.GONE);
        tvSkip.setOnClickListener(this);
        imgWechat.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgGoogle.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        // These two listeners are replaced by the anonymous listeners set further down, so
        // onClick(View) never receives sexMan or sexWomen.
        sexMan.setOnClickListener(this);
        sexWomen.setOnClickListener(this);
        tvRegiste.setOnClickListener(this);


        initLicenseAgreeView();

        // Called when the group's checked button changes. It sets the same button checked again
        // and stores the sex only after isInit is cleared. It enables tvNext either way.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sexMan:
                        sexMan.setChecked(true);
                        if(!isInit){
                            setSex("1");//性别 1男 0女
                        }
                        isInit=false;
                        break;
                    case R.id.sexWomen:
                        sexWomen.setChecked(true);
                        if(!isInit){
                            setSex("0");//性别 1男 0女
                        }
                        isInit=false;
                        break;
                    default:
                        break;

                }
                isClickFlag=true;
                changeBtBg();

            }
        });
        // Clearing the other button by hand keeps the pair exclusive even if the click arrives
        // without a group change.
        sexMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexMan.setChecked(true);
                sexWomen.setChecked(false);
                if(!isInit){
                    setSex("1");//性别 1男 0女
                }
                isInit=false;
                isClickFlag=true;
                changeBtBg();
            }
        });
        sexWomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexWomen.setChecked(true);
                sexMan.setChecked(false);
                if(!isInit){
                    setSex("0");//性别 1男 0女
                }
                isInit=false;
                isClickFlag=true;
                changeBtBg();
            }
        });
        // Runs once at build time with isClickFlag false, so the screen opens with tvNext
        // disabled.
        changeBtBg();
    }

    /**
     * Picks tvNext's clickable state and background from isClickFlag: true gives the enabled
     * drawable and false gives the disabled one.
     */
    private void changeBtBg() {
        if(isClickFlag){
            tvNext.setClickable(true);
            tvNext.setBackground( getResources().getDrawable(R.drawable.shape_slide_100_35c758));
        }else {
            tvNext.setClickable(false);
            tvNext.setBackground( getResources().getDrawable(R.drawable.shape_slide_10_68b9_enable_));
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
             case R.id.tvSkip:
                 // Skipping opens the header screen without sending any sex value.
                 Intent intent1 = new Intent(getActivity(), RegisteHeaderActivity.class);
                 startActivity(intent1);
                break;
            case R.id.tvRegiste:
                Intent intent2 = new Intent(getActivity(), LoginUseEmailActivity.class);
                startActivity(intent2);
                break;
            case R.id.tvNext:
                updateSex();
                break;
            case R.id.tvPhoneNum:
                // Same target as tvRegiste, but without animation and with the host activity
                // finished, so back does not return here.
                Intent intent = new Intent(getActivity(), LoginUseEmailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                getActivity().finish();
                break;

            default:
                TLogUtils.i(TAG, "onClick" + view.getId());
        }
    }

    /**
     * Shown as a dialog on the host's fragment manager when one-key login fails to get a phone
     * number.
     */
    private void toRegistFragment() {
        RegistFragment registFragment = new RegistFragment(activity);
        registFragment.show(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");

    }


    private void isHavePhoneNum() {
        toShanyan();
    }

    /**
     * Only the request code is checked; toShanyan runs whatever the grant results are.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 判断回调得到的请求码
        if (requestCode == MY_READ_PHONE_STATE) {
            // 调用一件登录
            toShanyan();
        }
    }


    private void toShanyan() {
        // The progress dialog can be cancelled by the user, and each listener callback below also
        // dismisses it.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity,di -> {DialogHelper.dismissProgressDialog();});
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
     * Builds lead + link + tail as one string with two click areas. For example, with lead length
     * 10 and link length 6, the license span covers [10,16) and the privacy span covers [16,end),
     * so the tail text is the privacy link.
     */
    private void initLicenseAgreeView() {
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tLoginLicenseAgreeView.setMovementMethod(LinkMovementMethod.getInstance());
        String licenseLead = InternationalizationHelper.getString("A01_01_L012");
        String licenseLink = InternationalizationHelper.getString("A01_01_B013");//用户协议
        String licenseTail = InternationalizationHelper.getString("A01_02_L032");

        String licenseLinkTxt = licenseLead + licenseLink + licenseTail;
        final int color = mContext.getResources().getColor(R.color.t_color_69B9FC);
        SpannableString spannableString = new SpannableString(licenseLinkTxt);

        //设置ForegroundColorSpan
        ForegroundColorSpan fromColorSpan = new ForegroundColorSpan(color);
        // Colors only the license link; the privacy part gets its color from the span's
        // updateDrawState.
        spannableString.setSpan(fromColorSpan, licenseLead.length(), licenseLead.length() + licenseLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toOpenActivity("user_license");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, licenseLead.length(), licenseLead.length() + licenseLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                toOpenActivity("Privacy Policy");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, licenseLead.length() + licenseLink.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tLoginLicenseAgreeView.setText(spannableString);
        // This underlines all of the view's text, not only the two link ranges.
        tLoginLicenseAgreeView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * Passes a type key, "user_license" or "Privacy Policy", to OpenWebActivity.
     */
    private void toOpenActivity(String type) {
        OpenWebActivity.start(mContext, type);
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;

    }

    @Override
    public void onErrorCode(int errorCode) {
        this.localErrorCode = errorCode;
    }

    /**
     * Always stores the number; it is written into etPhone only once the view exists and the
     * number is non-empty.
     */
    public void setPhone(String phone) {
        this.registPhone = phone;
        if (etPhone != null) {
            if (!TextUtils.isEmpty(registPhone)) {
                etPhone.setText(registPhone);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 110 is handled; a missing prefix extra gives 61, stored as the string
        // "61".
        if (resultCode == 110) {
            int prefix = data.getIntExtra("MOBILE_PREFIX", 61);
            mobilePrefix = String.valueOf(prefix);
            country = data.getStringExtra("country");

        }
    }

    /**
     * "1" checks sexMan and "0" checks sexWomen; any other value leaves the buttons alone but is
     * still stored in sexResult.
     */
    private void setSex(String sex) {
        if(sex.equals("1")){
            sexMan.setChecked(true);
            sexWomen.setChecked(false);
        }else if(sex.equals("0")){
            sexMan.setChecked(false);
            sexWomen.setChecked(true);
        }
        sexResult = sex;
    }

    private void updateSex(){
         if(TextUtils.isEmpty(sexResult)){
             return;
         }
        // Order is server first, then the local row for the logged-in user, then the next screen
        // (if this one is still shown). On failure the server message is shown and the user stays here.
        TServiceUserHelper.getInstance(MyApplication.getContext()).updateUserInfoWithSex(sexResult, new TAsyncCallback() {
            @Override
            public void response(TResponse tResponse) {
                if (tResponse.isSuccess()) {
                    String userId = TCached.getInstance().getLoginUserId();
                    //跟新本地数据
                    UserDao.getInstance().updateSex(userId, sexResult);
                    // The local row is updated before this check, so it changes even if the
                    // fragment has been detached by the time the response arrives.
                    if (getActivity() == null || !isAdded()) return;
                    Intent intent1 = new Intent(getActivity(), RegisteHeaderActivity.class);
                    startActivity(intent1);
                } else {
                    ToastUtil.showToast(getActivity(), tResponse.getReturnmsg());
                }
            }
        });
    }
    /**
     * Host callbacks stored through setLoginListener.
     */
    public interface LoginListener {
        void recoveryAccount();

        void loginSuccess();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives GetIPSucEvent on the main thread while registered; the body does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GetIPSucEvent getIPSucEvent) {
    }
}
