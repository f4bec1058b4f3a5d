/*
 * Lets the logged-in user bind a phone number: pick a country prefix, enter a number, fetch an SMS
 * code, then submit. Fetching runs as a chain. getCode checks the number and shows a verification
 * step through RegistOrLoginHelper. A RandCodeEvent delivered over EventBus then runs
 * verifyIsRegister, then requestCode, and on success a 60-second countdown locks the get-code
 * label. The number that getCode stores in account is what that later handler sends, and
 * mobilePrefix is shared by the prefix picker, the code request and the bind request. Submitting
 * calls bindPhone and closes on success; EventBus registration lasts from onCreateView to
 * onDestroy.
 */
package com.zenbevel.ichat.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.RandCodeEvent;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.ui.account.SelectPrefixActivity;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import utils.AppUtil;

/**
 * 用户手机绑定
 */

public class BindMobileDlg extends DialogFragment {
    @BindView(R.id.ll_country_out)
    LinearLayout llCountryOut;
    @BindView(R.id.tv_prefix)
    TextView tvPrefix;
    @BindView(R.id.img_flag)
    ImageView imgFlag;
    @BindView(R.id.ll_country)
    LinearLayout llCountry;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.bt_regist)
    Button btRegist;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_country_title)
    TextView tvCountryTitle;
    @BindView(R.id.tv_top_tip)
    TextView tvTopTip;
    @BindView(R.id.img_close)
    ImageView imgClose;
    /**
     * Numeric country calling code, 0 when the login user has none; it is sent as a string by
     * appending "", so 86 becomes "86".
     */
    private int mobilePrefix;
    /**
     * Set by getCode and by the submit tap; the event handler reads it later, so the code request
     * uses whichever number was set last.
     */
    private String account;
    private Context mContext;
    private InputMethodManager imm;
    private String code;

    private String country;

    /**
     * Counts 60 seconds in one-second ticks; each tick shows whole seconds left, so 42,300 ms
     * remaining shows "42 S".
     */
    private CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // The bound views stay null until onCreateView has run ButterKnife, so a tick before
            // that does nothing.
            if (tvGetCode == null) {
                return;
            }
            tvGetCode.setEnabled(false);
            tvGetCode.setTextColor(getResources().getColor(R.color.t_color_7D899E));
            tvGetCode.setText(millisUntilFinished / 1000 + " S");
            tvGetCode.setBackground(getResources().getDrawable(R.drawable.rect_d6d6d6_round4));
        }

        @Override
        public void onFinish() {
            if (tvGetCode == null) {
                return;
            }
            // Restores the enabled look; onDestroy also calls this method directly to reset the
            // label.
            tvGetCode.setEnabled(true);
            tvGetCode.setTextColor(getResources().getColor(R.color.t_color_4CB7A5));
            tvGetCode.setText(InternationalizationHelper.getString("A01_01_H012"));
            tvGetCode.setBackground(getResources().getDrawable(R.drawable.rect_solidwhite_stroke1d8d8d8_round4));
        }

    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bind_phone_new, container, false);
        ButterKnife.bind(this, view);
        mContext = getContext();
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The check stops a second onCreateView, for example after the view is recreated, from
        // registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // The width is the screen width minus 120 pixels, centered; on a 1080-pixel screen the
        // dialog is 960 pixels wide.
        params.width = ScreenUtil.getScreenWidth(getContext()) - 120;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initData() {
        // An empty area code gives prefix 0; otherwise the text is parsed as an integer, so a
        // non-numeric code throws NumberFormatException.
        mobilePrefix = TextUtils.isEmpty(MyApplication.getInstance().getLoginUser().getAreaCode()) ? 0 : Integer.parseInt(MyApplication.getInstance().getLoginUser().getAreaCode());
        country = AppUtil.getCountry(mobilePrefix);
        tvPrefix.setText("+" + mobilePrefix);
        tvCountry.setText(country);
        tvCountryTitle.setText(InternationalizationHelper.getString("A01_04_L137"));
        tvTopTip.setText(InternationalizationHelper.getString("A04_03_1112"));
        RegistOrLoginHelper.getInstance().modifyFlag(getContext(), mobilePrefix, imgFlag, false);
    }

    private void initView(View view) {
        llCountry.setVisibility(View.VISIBLE);
        tvPrefix.setVisibility(View.VISIBLE);
        etPhone.setHint(InternationalizationHelper.getString("A01_02_H001"));
        etCode.setHint(InternationalizationHelper.getString("A01_01_H013"));
        tvGetCode.setText(InternationalizationHelper.getString("A01_01_L56"));
        btRegist.setText(InternationalizationHelper.getString("A01_03_B006"));

        //手机号
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves, one leading zero is dropped: "0412345" becomes "412345",
                // while "00412" becomes "0412".
                if (!hasFocus && !TextUtils.isEmpty(etPhone.getText())) {
                    String phone = etPhone.getText().toString();
                    if (phone.startsWith("0")) {
                        phone = phone.replaceFirst("0", "");
                    }
                    etPhone.setText(phone);
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Spaces are removed by splitting and rejoining; setText re-enters this method
                // with text that has no spaces, and that second pass reaches checkEtEmpty.
                if (s.toString().contains(" ")) {
                    String temp = s.toString();
                    String str[] = temp.split(" ");
                    StringBuffer withoutSpaces = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        withoutSpaces.append(str[i]);
                    }
                    etPhone.setText(withoutSpaces.toString());
                    // start is where the change began in the old text, so typing a space after
                    // "123" leaves the cursor at 3.
                    etPhone.setSelection(start);
                } else {
                    checkEtEmpty();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkEtEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only recolors the submit button, which stays clickable either way. The button looks active
     * only when both fields are filled and the number has more than four characters, so "12345"
     * qualifies and "1234" does not.
     */
    private boolean checkEtEmpty() {
        if (TextUtils.isEmpty(etPhone.getText().toString())
                || TextUtils.isEmpty(etCode.getText().toString())) {
            btRegist.setBackground(getResources().getDrawable(R.drawable.rect_bbc3c9_round4));
            return false;
        }
        if (etPhone.getText().toString().length() > 4) {
            btRegist.setBackground(getResources().getDrawable(R.drawable.rect_5dd1be_round4));
            return true;
        }
        btRegist.setBackground(getResources().getDrawable(R.drawable.rect_bbc3c9_round4));
        return false;
    }


    @OnClick({R.id.bt_regist, R.id.tv_get_code, R.id.ll_country, R.id.ll_root,R.id.img_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_country:
                // The picked prefix comes back through onActivityResult, which checks only the
                // result code.
                startActivityForResult(new Intent(mContext, SelectPrefixActivity.class), 11123);
                break;
            case R.id.bt_regist:
                // isFastClick drops a repeated tap, so one press sends one bind request.
                if (TimeUtils.isFastClick()) {
                    return;
                }
                account = etPhone.getText().toString().trim();
                code = etCode.getText().toString().trim();
                // Only emptiness is checked here; the length rule in checkEtEmpty does not block
                // submission.
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(mContext, InternationalizationHelper.getString("A01_01_L53"), Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    Toast.makeText(mContext, InternationalizationHelper.getString("A01_01_H013"), Toast.LENGTH_SHORT).show();
                    return;
                }

                RegistOrLoginHelper.getInstance().bindPhone(mContext, mobilePrefix + "", account, code, new RegistOrLoginHelper.RequestListener() {
                    @Override
                    public void requestSuccess() {
                        // Only success closes the dialog from here.
                        dismiss();
                    }
                });

                break;

            case R.id.ll_root:
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(llRoot.getApplicationWindowToken(), 0);
                break;
            case R.id.tv_get_code:
                getCode();
                break;

            case R.id.img_close:
            dismiss();
            break;
        }
    }

    private void getCode() {
        if (TimeUtils.isFastClick()) {
            return;
        }
        account = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_01_L53"));
            return;
        }

        // The code is not requested here; the request starts when a RandCodeEvent reaches
        // helloEventBus.
        RegistOrLoginHelper.getInstance().showRandCode(getChildFragmentManager());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(RandCodeEvent message) {
        RegistOrLoginHelper.getInstance().verifyIsRegister(getActivity(), false, account, mobilePrefix + "", new RegistOrLoginHelper.RequestListener() {
            @Override
            public void requestSuccess() {
                RegistOrLoginHelper.getInstance().requestCode(getActivity(), account, mobilePrefix + "", new RegistOrLoginHelper.RequestListener() {
                    @Override
                    public void requestSuccess() {
                        // Closed before the answer came: no screen is left to lock or to tell.
                        if (!isAdded()) {
                            return;
                        }
                        // The label is disabled before the first tick arrives, so it cannot be
                        // tapped in between.
                        tvGetCode.setEnabled(false);
                        tvGetCode.setBackground(getResources().getDrawable(R.drawable.rect_d6d6d6_round4));
                        timer.start();
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with RESULT_PREFIX is accepted, whatever the request code; a missing prefix
        // extra falls back to 61, and data must be non-null here.
        if (resultCode == SelectPrefixActivity.RESULT_PREFIX) {
            mobilePrefix = data.getIntExtra("MOBILE_PREFIX", 61);
            country = data.getStringExtra("country");
            tvCountry.setText(country);
            tvPrefix.setText("+" + mobilePrefix);
            RegistOrLoginHelper.getInstance().modifyFlag(mContext, mobilePrefix, imgFlag, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onFinish resets the label, then cancel stops any further ticks.
        timer.onFinish();
        timer.cancel();
        // Unregistering ends delivery of RandCodeEvents to this dialog.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
