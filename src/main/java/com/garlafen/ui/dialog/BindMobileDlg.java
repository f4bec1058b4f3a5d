/*
 * A centered dialog that binds a phone number to the logged-in user. The user picks a country
 * prefix, types a number, asks for a verification code and then submits the number and code. The
 * starting prefix comes from the cached login user's area code, and the country picker can replace
 * it through onActivityResult. A code request first passes a slider captcha, or arrives as a
 * RandCodeEvent from the event bus, and both paths lead to sendGetCode, which starts a 60-second
 * countdown when the send succeeds. The fields mobilePrefix and account are shared by getCode,
 * sendGetCode and the submit handler.
 */
package com.garlafen.ui.dialog;

import android.content.Context;
import android.content.Intent;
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

import androidx.fragment.app.DialogFragment;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.RandCodeEvent;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.ui.account.SelectPrefixActivity;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.garlafen.common.config.TCached;
import com.garlafen.common.country.TCountryProvider;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.ui.blockpuzzle.TBlockpuzzleCaptchaCheck;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BindMobileDlg extends DialogFragment implements View.OnClickListener {

    private Context mContext;
    ImageView imgClose;
    ImageView imgFlag;
    TextView tvCountryTitle;
    TextView tvTopTip;
    TextView tvCountry;
    LinearLayout llCountry;
    LinearLayout llCountryOut;
    TextView tvPrefix;
    ClearEditText etPhone;
    ClearEditText etCode;
    TextView tvGetCode;
    Button btRegist;
    LinearLayout llRoot;
    private InputMethodManager imm;

    private int mobilePrefix;

    private String country;
    private String account;
    private String code;

    /**
     * Countdown of 60,000 ms that ticks every 1,000 ms and is started by sendGetCode after a
     * successful send. Each tick shows the whole seconds left, so 42,300 ms left shows "42 S".
     * Each callback returns early if initView has not yet bound the button.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvGetCode == null)
                return;
            tvGetCode.setEnabled(false);
            tvGetCode.setTextColor(getResources().getColor(R.color.t_color_7D899E));
            tvGetCode.setText((millisUntilFinished / 1000) + " S");
            tvGetCode.setBackground(getResources().getDrawable(R.drawable.rect_d6d6d6_round4));
        }

        @Override
        public void onFinish() {
            if (tvGetCode == null)
                return;
            tvGetCode.setEnabled(true);
            tvGetCode.setTextColor(getResources().getColor(R.color.color_68b9));
            tvGetCode.setText(InternationalizationHelper.getString("A01_01_H012"));
            tvGetCode.setBackground(getResources().getDrawable(R.drawable.rect_solidwhite_stroke1d8d8d8_round4));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bind_phone_new, container, false);

        // mContext and imm are kept for onClick, which uses them to start the picker and to hide
        // the keyboard.
        mContext = getContext();
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The check keeps this instance from being registered twice if onCreateView runs again.
        // onDestroy removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initView must run first, because initData writes into the views that initView finds.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog window exists by onStart, so it is sized here. The width is the screen width
        // minus 120 pixels, and the transparent background lets only the layout's own background
        // show.
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ScreenUtil.getScreenWidth(getContext()) - 120;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initData() {
        // An empty area code gives prefix 0. Otherwise the code is parsed as an int, so "86"
        // becomes 86 and is shown as "+86".
        mobilePrefix = TextUtils.isEmpty(TCached.getInstance().getLoginUser().getAreaCode()) ? 0 : Integer.parseInt(TCached.getInstance().getLoginUser().getAreaCode());
        country = TCountryProvider.getInstance(getContext()).getEsperantoByPrefix(mobilePrefix);
        tvPrefix.setText("+" + mobilePrefix);
        tvCountry.setText(country);
        tvCountryTitle.setText(InternationalizationHelper.getString("A01_04_L137"));
        tvTopTip.setText(InternationalizationHelper.getString("A04_03_1112"));
        RegistOrLoginHelper.getInstance().modifyFlag(getContext(), mobilePrefix, imgFlag, false);
    }

    private void initView(View view) {
        imgClose = view.findViewById(R.id.img_close);
        imgFlag = view.findViewById(R.id.img_flag);
        tvCountryTitle = view.findViewById(R.id.tv_country_title);
        tvCountry = view.findViewById(R.id.tv_country);
        llCountry = view.findViewById(R.id.ll_country);
        llCountryOut = view.findViewById(R.id.ll_country_out);
        tvPrefix = view.findViewById(R.id.tv_prefix);
        etPhone = view.findViewById(R.id.et_phone);
        etCode = view.findViewById(R.id.et_code);
        tvGetCode = view.findViewById(R.id.tv_get_code);
        btRegist = view.findViewById(R.id.bt_regist);
        llRoot = view.findViewById(R.id.ll_root);
        tvTopTip = view.findViewById(R.id.tv_top_tip);

        llRoot.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        llCountry.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btRegist.setOnClickListener(this);

        // Makes the country row and the prefix visible whatever the layout sets.
        llCountry.setVisibility(View.VISIBLE);
        tvPrefix.setVisibility(View.VISIBLE);

        etPhone.setHint(InternationalizationHelper.getString("A01_02_H001"));
        etCode.setHint(InternationalizationHelper.getString("A01_01_H013"));
        tvGetCode.setText(InternationalizationHelper.getString("A01_01_L56"));
        btRegist.setText(InternationalizationHelper.getString("A01_03_B006"));


        // When the phone field loses focus, one leading zero is removed, so "0412345678" becomes
        // "412345678" and "00123" becomes "0123". The setText call runs the text watcher again,
        // and that pass calls checkEtEmpty.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(etPhone.getText())) {
                        String phone = etPhone.getText().toString();
                        if (phone.startsWith("0")) {
                            phone = phone.replaceFirst("0", "");
                        }
                        etPhone.setText(phone);
                    }
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every space, so "138 0013" becomes "1380013". The setText call runs this
                // method again with no spaces, and that pass calls checkEtEmpty.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    StringBuffer joined = new StringBuffer();
                    for (int i = 0; i < parts.length; i++) {
                        joined.append(parts[i]);
                    }
                    etPhone.setText(joined.toString());

                    // Puts the cursor at the offset where the edit began.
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
     * Shows the active button background only when both fields are filled and the phone has more
     * than 4 characters. For example, "12345" with code "1" returns true, and "1234" returns
     * false. Only the background changes. The submit handler makes its own checks.
     */
    private boolean checkEtEmpty() {
        if (!TextUtils.isEmpty(etPhone.getText().toString()) && !TextUtils.isEmpty(etCode.getText().toString())) {
            if (etPhone.getText().toString().length() > 4) {
                btRegist.setBackground(getResources().getDrawable(R.drawable.t_btn_green_round100_nor));
                return true;
            } else {
                btRegist.setBackground(getResources().getDrawable(R.drawable.rect_bbc3c9_round100));
                return false;
            }
        } else {
            btRegist.setBackground(getResources().getDrawable(R.drawable.rect_bbc3c9_round100));
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.ll_country:
                Intent i = new Intent(mContext, SelectPrefixActivity.class);
                // The picker answers with SelectPrefixActivity.RESULT_PREFIX, which
                // onActivityResult handles.
                startActivityForResult(i, 11123);
                break;
            case R.id.ll_root:
                // A tap on the background hides the soft keyboard.
                imm.hideSoftInputFromWindow(llRoot.getApplicationWindowToken(), 0);
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.bt_regist:
                // A click that comes too soon after the last one is dropped.
                if (TimeUtils.isFastClick())
                    return;

                // Trimming comes before the empty checks, so input that is only whitespace counts
                // as empty.
                account = etPhone.getText().toString().trim();
                code = etCode.getText().toString().trim();

                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_01_L53"));
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_01_H013"));
                    return;
                }

                // The prefix is sent as a decimal string, so 86 becomes "86". The dialog closes
                // only in requestSuccess.
                RegistOrLoginHelper.getInstance().bindPhone(mContext, mobilePrefix + "", account, code, new RegistOrLoginHelper.RequestListener() {
                    @Override
                    public void requestSuccess() {
                        dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Stores the trimmed number in account, which sendGetCode reads later. An empty number shows a
     * toast. Otherwise the slider captcha opens, and its result is passed on with the captcha
     * dialog and the check.
     */
    private void getCode() {
        if (TimeUtils.isFastClick())
            return;

        account = etPhone.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_01_L53"));
        } else {
            RegistOrLoginHelper.getInstance().showSliderCaptcha(getContext(), new TBlockPuzzleDialog.OnResultsListener() {
                @Override
                public void onResultsClick(TBlockPuzzleDialog dialog, TBlockpuzzleCaptchaCheck check) {
                    sendGetCode(dialog, check);
                }
            });
        }
    }

    /**
     * The bus calls this on the main thread. Only events whose type equals this class's full name
     * trigger a send. That send has no captcha dialog or check and uses the account stored by the
     * last getCode.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(RandCodeEvent message) {
        if (message.type.equals(this.getClass().getName())) {
            sendGetCode(null, null);
        }
    }

    /**
     * Sends the current prefix and account together with the captcha check. The captcha dialog, if
     * there is one, gets the return code whether or not the send succeeded.
     */
    private void sendGetCode(final TBlockPuzzleDialog dialog, TBlockpuzzleCaptchaCheck check) {
        TServiceUserHelper.getInstance(getActivity()).sendVerificationCodeWithBindNoregisterPhone(mobilePrefix + "", account, check, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (dialog != null) {
                    dialog.checkResult(response.getReturnCode());
                }
                // Closed before the answer came: no screen is left to lock or to tell.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccess()) {
                    // On success, the code button and the prefix label are disabled and the
                    // countdown starts. Its ticks keep the button disabled until onFinish.
                    tvGetCode.setEnabled(false);
                    tvPrefix.setEnabled(false);
                    tvGetCode.setBackground(getResources().getDrawable(R.drawable.rect_d6d6d6_round4));
                    timer.start();
                } else {
                    ToastUtil.showErrorNet(getContext(), response.getReturnmsg());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == SelectPrefixActivity.RESULT_PREFIX) {
            // Falls back to prefix 61 when the extra is absent. Only the picker's result is handled,
            // and the request code is not checked.
            mobilePrefix = data.getIntExtra("MOBILE_PREFIX", 61);
            // The new prefix and country are shown and the flag is updated. Later code requests
            // and the bind call then use the new prefix.
            country = data.getStringExtra("country");
            tvCountry.setText(country);
            tvPrefix.setText("+" + mobilePrefix);
            RegistOrLoginHelper.getInstance().modifyFlag(mContext, mobilePrefix, imgFlag, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onFinish resets the button before cancel stops any remaining ticks. Unregistering stops
        // the bus from delivering events to this destroyed dialog.
        timer.onFinish();
        timer.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
