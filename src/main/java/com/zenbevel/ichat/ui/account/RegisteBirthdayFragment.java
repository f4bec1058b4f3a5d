/*
 * Runs the birthday step of registration. initView wires the views and builds a date picker whose
 * selectable range ends at the current date. Next stays disabled until the user picks a date,
 * because isNext only turns true in the picker's handler. Next then sends the chosen date to the
 * server through updateBirthday, which moves on to the sex step on success. Skip goes to that step
 * without saving anything. The fragment registers on EventBus while building its view and
 * unregisters in onDestroy.
 */
package com.zenbevel.ichat.ui.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.datepicker.CustomDateNewPicker;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RegisteBirthdayFragment extends Fragment implements View.OnClickListener {

    private static final int MY_READ_PHONE_STATE = 100011;
    private static final String TAG = "RegisteBirthdayFragment";

    private Activity activity;
    private String registPhone;
    private LoginListener loginListener;
    private String thirdType;
    private boolean isNextThird;//是否是具体的第三方登录
    private boolean canSeePed;

    private String country;
    private String mobilePrefix;

    private int localErrorCode;//本地错误码

    private Button btLogin;
    private TextView tLoginLicenseAgreeView;
    private TextView tLoginHisAgree;
    private TextView tvusernameTp;
    private TextView tvnickTp;

    private String password;//密码
    private boolean isDeFaultPwd = false;//是否是默认密码
    private Context mContext;
    private InputMethodManager imm;
    private TInputTipView inputView;
    TextView etNick;
    LinearLayout llBirthday;
    LinearLayout ll_third_login;
    ImageView imgWechat;
    ImageView imgWeibo;
    ImageView imgGoogle;
    ImageView imgFacebook;
    TextView tvLoginTip;

    private String currentDate;//当前日期
    private CustomDateNewPicker customDatePicker;
    TextView tvNext;
    TextView tvSkip;
    TextView tvPhoneNum;
    private TextView tvRegiste;
    private PrivacyDialog privacyDialog;
    public TAppConfig mConfig;
    /**
     * False until the picker delivers a date; changeBtBg reads it to enable or disable Next.
     */
    boolean isNext = false;

    /**
     * The framework needs a public no-argument constructor to re-create the fragment; after such a
     * re-creation, the activity field stays null.
     */
    public RegisteBirthdayFragment() {

    }


    @SuppressLint("ValidFragment")
    public RegisteBirthdayFragment(Activity activity) {
        this.activity = activity;
    }

  


    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // the container; the view is returned and attached by the fragment system.
        View inflate = inflater.inflate(R.layout.fragment_registe_birthday, null);
        this.mContext = getContext();
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView(inflate);
        initData();
        return inflate;
    }

    private void initData() {
        mConfig = MyApplication.getInstance().getConfig();
        // The prefix from the helper is kept as a string, and onActivityResult may later replace
        // it.
        mobilePrefix = String.valueOf(RegistOrLoginHelper.getInstance().getMobilePrefix());
        country = RegistOrLoginHelper.getInstance().getCountry();



    }

    private void initView(View inflate) {
        // onCreateView can run again when the view is rebuilt, so the guard avoids a second
        // registration; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvSkip = inflate.findViewById(R.id.tvSkip);
        etNick = inflate.findViewById(R.id.etNick);
        tvnickTp = inflate.findViewById(R.id.tvnickTp);
        tvusernameTp = inflate.findViewById(R.id.tvusernameTp);
        tvPhoneNum = inflate.findViewById(R.id.tvPhoneNum);
        tvNext = inflate.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
        tvPhoneNum.setOnClickListener(this);
        llBirthday = inflate.findViewById(R.id.llBirthday);
        inputView = inflate.findViewById(R.id.inputView);
        inputView.setInputType(InputType.TYPE_CLASS_TEXT);
        inputView.setTipText(InternationalizationHelper.getString("A01_01_H007"));
        inputView.setCleanEnable(false);
        // The inner field cannot take focus, so no keyboard opens; the date can only come from the
        // picker, which the llBirthday row opens.
        inputView.getInputView().setFocusable(false);
        inputView.setOnClickListener(this);
        llBirthday.setOnClickListener(this);

        ll_third_login = inflate.findViewById(R.id.ll_third_login);
        imgWechat = inflate.findViewById(R.id.img_wechat);
        imgWeibo = inflate.findViewById(R.id.img_weibo);
        imgGoogle = inflate.findViewById(R.id.img_google);
        imgFacebook = inflate.findViewById(R.id.img_facebook);
        tvLoginTip = inflate.findViewById(R.id.tv_login_tip);
        btLogin = inflate.findViewById(R.id.bt_login);
        tLoginHisAgree = inflate.findViewById(R.id.t_login_his_agree);
        tvRegiste = inflate.findViewById(R.id.tvRegiste);
        tLoginLicenseAgreeView = inflate.findViewById(R.id.t_login_license_agree_view);
        btLogin.setText(InternationalizationHelper.getString("A01_02_B004"));
        tvLoginTip.setText(InternationalizationHelper.getString("A01_02_L62"));
        // The third-party login row is hidden. Clicks on its icons, on btLogin and on inputView
        // have no case in onClick and fall through to the default log line.
        ll_third_login.setVisibility(View.GONE);

        tvSkip.setOnClickListener(this);
        imgWechat.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgGoogle.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        tvRegiste.setOnClickListener(this);

        // This runs after tvNext got its listener, which would otherwise leave it clickable, so
        // Next starts disabled because isNext is false.
        changeBtBg();


        // Sets currentDate to today's date before any pick, so the picker always has a value to
        // open on.
        initDatePicker();


    }


    private void changeBtBg() {
        if (isNext) {
            tvNext.setClickable(true);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_slide_100_35c758));
        } else {
            tvNext.setClickable(false);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_slide_10_68b9_enable_));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Moves to the sex step without sending a birthday.
            case R.id.tvSkip:
                Intent intent4 = new Intent(getActivity(), RegisteSexActivity.class);
                startActivity(intent4);
                break;

            case R.id.tvNext:
                // currentDate already holds today's date from initDatePicker, so this check
                // passes, but Next only becomes clickable after a pick. The value from
                // TimeUtils.s_str_2_long is divided by 1000 and sent as a decimal string.
                if (!TextUtils.isEmpty(currentDate)) {
                    long birthday = TimeUtils.s_str_2_long(currentDate) / 1000;
                    updateBirthday(birthday + "");
                }
                break;
            case R.id.tvRegiste:
                Intent intent1 = new Intent(getActivity(), LoginUseEmailActivity.class);
                startActivity(intent1);
                break;
            case R.id.llBirthday:
                // Opens the picker preset to the last chosen date, or to today's date if nothing
                // has been picked yet.
                customDatePicker.show(currentDate);
                break;
            case R.id.tvPhoneNum:
                Intent intent = new Intent(getActivity(), LoginUseEmailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // Finishing the host activity keeps Back from returning to the birthday step.
                getActivity().finish();
                break;



            // Any other clicked view only has its id logged.
            default:
                TLogUtils.i(TAG, "onClick" + v.getId());
                break;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
       

    }


    public interface LoginListener {

        void loginSuccess();

        void recoveryAccount();
    }


    /**
     * If the view is not built yet or the phone is empty, the value is only stored in registPhone
     * and the field is left unchanged.
     */
    public void setPhone(String phone) {
        this.registPhone = phone;
        if (inputView != null && !TextUtils.isEmpty(phone)) {
            inputView.setText(phone);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 110 is handled. A missing MOBILE_PREFIX extra falls back to 61, and the
        // country string is taken as given.
        if (resultCode == 110) {
            int mobileP = data.getIntExtra("MOBILE_PREFIX", 61);
            mobilePrefix = String.valueOf(mobileP);
            country = data.getStringExtra("country");
        }

    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GetIPSucEvent message) {


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


    /**
     * 时间选择器
     */
    private void initDatePicker() {
        // The picker's range runs from this fixed start to the current moment, both in "yyyy-MM-dd
        // HH:mm" form.
        String benginTime = "1850-01-01 00:00";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.CHINA);
        String endTime = simpleDateFormat.format(new Date());

        String[] split = endTime.split(" ");
        // Keeps only the part before the space, so currentDate is in "yyyy-MM-dd" form, the same
        // shape the handler stores and Next converts.
        currentDate = split[0];

        customDatePicker = new CustomDateNewPicker(getActivity(), new CustomDateNewPicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // currentDate is assigned before the picker exists and is not cleared in this
                // class, so the picked date is always taken, shown, and used to enable Next.
                if (null != currentDate) {
                    String[] split = time.split(" ");
                    currentDate = split[0];
                    inputView.setText(currentDate);
                    isNext = true;
                    changeBtBg();
                }
            }
        }, benginTime, endTime);
        customDatePicker.setIsLoop(false);
    }

    /**
     * The user row is updated locally only after the server accepts the change, using the same
     * string that was sent and keyed by the logged-in user id. The user then moves on, if this
     * screen is still shown. On failure, the server's message is shown and the screen stays.
     */
    private void updateBirthday(final String birthday) {
        TServiceUserHelper.getInstance(getContext()).updateUserInfoWithBirthday(birthday + "", new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    UserDao.getInstance().updateBirthday(TCached.getInstance().getLoginUserId(), birthday + "");
                    if (getActivity() == null || !isAdded()) return;
                    Intent intent = new Intent(getActivity(), RegisteSexActivity.class);
                    startActivity(intent);

                } else {
                    ToastUtil.showToast(getActivity(), response.getReturnmsg());
                }
            }
        });
    }


}
