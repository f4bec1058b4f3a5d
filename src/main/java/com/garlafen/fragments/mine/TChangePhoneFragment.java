/*
 * Lets the logged-in user bind a phone number when the cached user has none, or replace the
 * current one, with a country calling prefix chosen in a picker. The country row opens
 * SelectPrefixActivity, and its result replaces the prefix, the country and the flag image. The
 * code button checks the number with isPhoneNum, shows the slider captcha and sends the prefix,
 * the number and the captcha result; success starts a 60-second timer. Submit sends the prefix,
 * the number and the code, then stores the new number in the cached user and closes. On destroy,
 * the timer is reset and the fragment is unregistered from EventBus if it is registered.
 */
package com.garlafen.fragments.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.RandCodeEvent;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.ui.account.SelectPrefixActivity;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.User;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.ui.blockpuzzle.TBlockpuzzleCaptchaCheck;
import com.garlafen.ui.dialog.TBlockPuzzleDialog;
import com.garlafen.ui.widget.TInputChangePhoneTipView;
import com.garlafen.ui.widget.TInputEmilTipView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class TChangePhoneFragment extends EasyFragment {

    /**
     * Calling prefix as decimal digits without '+', e.g. "86". It is parsed with Integer.parseInt
     * for the flag, so it must stay numeric.
     */
    private String mobilePrefix;
    /**
     * Country name from RegistOrLoginHelper, or from the picker result's "country" extra.
     */
    private String country;

    public static void start(EasyFragment mRefFragment) {
        mRefFragment.newIntent(GarlaFenTrancode.t_code_change_phone);
    }

    private Button bt_compile;


    /**
     * Holds the local number only; the prefix is shown beside it with setMobilePrefix and sent
     * separately.
     */
    private TInputChangePhoneTipView etPhone;

    private TInputEmilTipView et_code;

    private TextView tv_get_code, tv_old_phone;

    private LinearLayout llCountry;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirstCreate) {
        notifyRefreshActionBar();
        initView();
    }

    private TextView tv_title;

    /**
     * Must run before any click or watcher fires because it assigns every view field. It finishes
     * with initCountryData, which wires the country row and the text watchers.
     */
    private void initView() {
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_old_phone = (TextView) findViewById(R.id.tv_old_phone);
        etPhone = (TInputChangePhoneTipView) findViewById(R.id.et_phone);
        et_code = (TInputEmilTipView) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        bt_compile = (Button) findViewById(R.id.bt_compile);
        tv_get_code.setOnClickListener(this);
        bt_compile.setOnClickListener(this);

        etPhone.setHint(InternationalizationHelper.getString("A01_02_H001"));
        et_code.setHint(InternationalizationHelper.getString("A01_01_H013"));
        etPhone.getTipView().setText(InternationalizationHelper.getString("F01_01_314"));
        et_code.getTipView().setText(InternationalizationHelper.getString("A01_01_L56"));
        tv_get_code.setText(InternationalizationHelper.getString("A01_03_34"));
        bt_compile.setText(InternationalizationHelper.getString("A04_01_L006"));
        // No phone bound yet: bind a new one; otherwise show the current phone and change it
        if (TextUtils.isEmpty(TCached.getInstance().getLoginUser().getPhone())) {
            tv_title.setText(InternationalizationHelper.getString("A01_02_H001"));
            tv_old_phone.setVisibility(View.GONE);
        } else {
            tv_title.setText( InternationalizationHelper.getString("A04_03_1151"));
            tv_old_phone.setVisibility(View.VISIBLE);
            tv_old_phone.setText(InternationalizationHelper.getString("A04_03_1152") +TCached.getInstance().getLoginUser().getPhone());
        }

        initCountryData();
    }
    /**
     * Clickability and background are switched together, so the greyed drawable always marks a
     * button that ignores taps.
     */
    private void changeBtBg() {
        if (isCanLogin()) {
            bt_compile.setClickable(true);
            bt_compile.setBackground(getResources().getDrawable(R.drawable.t_btn_green_round100_nor));
        } else {
            bt_compile.setClickable(false);
            bt_compile.setBackground(getResources().getDrawable(R.drawable.t_btn_green_round100_end));
        }
    }
    /**
     * Wires the country row to onClick, attaches watchers that call changeBtBg after every edit,
     * and sets the initial prefix and flag.
     */
    private void initCountryData() {
        llCountry = (LinearLayout) findViewById(R.id.llCountry);
        llCountry.setOnClickListener(this);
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

        et_code.setTextWatcher(new TextWatcher() {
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
        mConfig = MyApplication.getInstance().getConfig();
        // A prefix already chosen through the picker is kept, and the helper's default is used
        // only when none is set.
        if (TextUtils.isEmpty(mobilePrefix)) {
            mobilePrefix = String.valueOf(RegistOrLoginHelper.getInstance().getMobilePrefix());
        }
        country = RegistOrLoginHelper.getInstance().getCountry();

        etPhone.setMobilePrefix("+"+mobilePrefix);

        country = RegistOrLoginHelper.getInstance().getCountry();
        // The flag is looked up by the numeric prefix, e.g. "86" becomes 86; a non-numeric prefix
        // would throw NumberFormatException here.
        RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), etPhone.getIvFlag(), false);

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_change_phone_num;
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Request code 11123 is sent, but onActivityResult checks only the result code.
        if (id == R.id.llCountry) {
            Intent intent = new Intent(getContext(), SelectPrefixActivity.class);
            startActivityForResult(intent, 11123);
        } else if (id == R.id.tv_get_code) {
            getCode();
        } else if (id == R.id.bt_compile) {
            // Neither field is trimmed or format-checked here; tapping relies on changeBtBg having
            // made the button clickable through isCanLogin.
            final String newPhone = etPhone.getText().toString();
            final String code = et_code.getText().toString();
            // 修改手机号
            TServiceUserHelper.getInstance(getCurrentContext()).registerBindNewPhoneAccount(mobilePrefix, newPhone,  code, new TAsyncCallback() {
                @Override
                public void response(TResponse response) {
                    if (response.isSuccess()) {
                        // Only the local number is stored in the cached user, without the prefix.
                        User loginUser = TCached.getInstance().getLoginUser();
                        loginUser.setPhone(newPhone);
                        TCached.getInstance().setLoginUser(loginUser);
                        ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A04_01_L020"));
                        goBack();
                    } else {
                        ToastUtil.showErrorNet(getCurrentContext(), response.getReturnmsg());
                    }
                }
            });
        }
    }

    /**
     * Both fields must be non-empty and the phone text longer than four characters: "1234" fails
     * and "12345" passes.
     */
    private boolean isCanLogin() {
        if (TextUtils.isEmpty(etPhone.getText().toString()) || TextUtils.isEmpty(et_code.getText().toString()) || etPhone.getText().toString().length()<=4) {
            return false;
        }
        return true;
    }



    /**
     * The title is chosen once from whether the cached user already has a phone number.
     */
    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeViewNoShadowBarRadius(0);
        if (TextUtils.isEmpty(TCached.getInstance().getLoginUser().getPhone())) {
            initTitleBarLImgCenterTitleRText(InternationalizationHelper.getString("A04_03_1111"));
        } else {
            initTitleBarLImgCenterTitleRText(InternationalizationHelper.getString("A04_03_1153"));
        }

    }

    /**
     * Any result carrying RESULT_PREFIX updates the screen. If the "MOBILE_PREFIX" extra is
     * missing, 61 is used, and the flag is refreshed with the same value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == SelectPrefixActivity.RESULT_PREFIX) {
            mobilePrefix = String.valueOf(data.getIntExtra("MOBILE_PREFIX", 61));
            etPhone.setMobilePrefix("+"+mobilePrefix);
            country = data.getStringExtra("country");
            RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), etPhone.getIvFlag(), false);
        }
    }


    /**
     * isFastClick drops repeated taps. The number is checked before the captcha is shown, and the
     * request is sent only from sendGetCode.
     */
    private void getCode() {
        if (TimeUtils.isFastClick()) {
            return;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_02_H001"));
            return;
        }
        // The format check with isPhoneNum happens only here; sendGetCode re-checks only that the
        // field is non-empty.
        if (!RegistOrLoginHelper.isPhoneNum(phone)) {
            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_01_L038"));
            return;
        }
        RegistOrLoginHelper.getInstance().showSliderCaptcha(getContext(), new TBlockPuzzleDialog.OnResultsListener() {
            @Override
            public void onResultsClick(TBlockPuzzleDialog dialog, TBlockpuzzleCaptchaCheck captchaCheckBean) {
                sendGetCode(dialog, captchaCheckBean);
            }
        });


    }

    /**
     * Reached from the captcha callback and from helloEventBus, where both arguments are null, so
     * the field is read again because it may have changed meanwhile.
     */
    private void sendGetCode(TBlockPuzzleDialog dialog, TBlockpuzzleCaptchaCheck captchaCheckBean) {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_02_H001"));
            return;
        }

        TServiceUserHelper.getInstance(getCurrentActivity()).sendVerificationCodeWithBindNoregisterPhone(mobilePrefix, phone,captchaCheckBean, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                // Only a captcha-started request reports its return code to the dialog.
                if (dialog!=null){
                    dialog.checkResult(response.getReturnCode());
                }

                if (response.isSuccess()) {
                    tv_get_code.setEnabled(false);
                    timer.start();
                } else {
                    ToastUtil.showErrorNet(getCurrentContext(), response.getReturnmsg());
                }
            }
        });
    }

    /**
     * Counts down 60,000 ms in 1,000 ms ticks and shows whole seconds, e.g. 59,400 ms shows "59S";
     * unlike the email screen, it leaves the background unchanged.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tv_get_code == null) return;
            tv_get_code.setEnabled(false);
            tv_get_code.setText(millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            if (tv_get_code == null) return;
            tv_get_code.setEnabled(true);
            tv_get_code.setText(InternationalizationHelper.getString("A01_03_34"));
        }
    };

    /**
     * Acts only on a RandCodeEvent whose type equals this class's fully qualified name, and sends
     * the request with no dialog and no captcha result.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(RandCodeEvent randCodeEvent) {
        if (!randCodeEvent.type.equals(getClass().getName())) {
            return;
        }
        sendGetCode(null, null);
    }
    /**
     * onFinish restores the button before cancel stops the ticks. The isRegistered check means
     * unregister is called only when the fragment is registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.onFinish();
        timer.cancel();

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
