/*
 * Runs an account-deletion screen where the user enters a password, requests an SMS code, ticks an
 * agreement box and confirms. Requesting a code checks the password field and opens a verification
 * dialog through showRandCode. When a RandCodeEvent is delivered, the handler verifies the
 * password's MD5 and, on success, starts a 60-second countdown on the get-code button. Confirming
 * validates the inputs and sends the hashed password with the code to userLogOff. On success it
 * stops the countdown, shows a message and calls logoutCancle.
 */
package com.garlafen.fragments.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.RandCodeEvent;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.garlafen.activity.GarlaFenTrancode;
import com.tormenia.baselib.utils.Md5Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class TCancelAccountFragment extends EasyFragment {


    /**
     * The binding injects these fields after inflation and sets them back to null on unbind, so
     * code that can run after the view is gone must check them.
     */
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.et_pwd_one)
    ClearEditText etPwdOne;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.t_login_license_check_box)
    CheckBox tLoginLicenseCheckBox;
    @BindView(R.id.t_login_his_agree)
    TextView tLoginHisAgree;
    @BindView(R.id.t_login_license_agree_view)
    TextView tLoginLicenseAgreeView;
    @BindView(R.id.t_login_layout_lincense)
    LinearLayout tLoginLayoutLincense;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;


    /**
     * Opens this screen by passing its transaction code to newIntent on the given fragment.
     */
    public static void start(EasyFragment easyFragment) {
        easyFragment.newIntent(GarlaFenTrancode.t_code_cancel_account);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyRefreshActionBar();
        // The isRegistered guard stops a recreated view from registering the same instance twice.
        // Registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        tvBottom.setText(InternationalizationHelper.getString("A04_03_183"));
        initListener();
        initLicenseAgreeView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shared by both input fields. Only afterTextChanged acts, re-evaluating the confirm button
     * after each edit.
     */
    private class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkEtEmpty();
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_03_180"));
    }

    private void initListener() {
        // One watcher serves both fields because checkEtEmpty reads both fields itself rather than
        // the edited text. The checkbox listener runs the same check, so all three inputs gate the
        // button the same way.
        TextChange textChange = new TextChange();
        etPwdOne.addTextChangedListener(textChange);
        etCode.addTextChangedListener(textChange);
        tLoginLicenseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkEtEmpty();
            }
        });
    }

    /**
     * 协议勾选文字与注销须知
     */
    private void initLicenseAgreeView() {
        // Without LinkMovementMethod, the ClickableSpan below would show as text but would not
        // receive taps.
        tLoginLicenseAgreeView.setMovementMethod(LinkMovementMethod.getInstance());
        String privacyStr = InternationalizationHelper.getString("A04_03_184");
        String privacyColorStr = InternationalizationHelper.getString("A04_03_185");
        String privacyAllStr = privacyStr + privacyColorStr;
        int colors = getActivity().getResources().getColor(R.color.t_color_4CB7A5);
        SpannableString sp = new SpannableString(privacyAllStr);//需要显示的内容
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(colors);
        // Both spans cover only the appended part. With a 10-character prefix and 6-character link
        // text, indexes 10 to 15 (end 16 exclusive) are colored and clickable, and the prefix
        // stays plain.
        sp.setSpan(colorSpan, privacyStr.length(), privacyStr.length() + privacyColorStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                OpenWebActivity.start(getCurrentActivity(), "cancel account");
            }
        }, privacyStr.length(), privacyStr.length() + privacyColorStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tLoginLicenseAgreeView.setText(sp);

        // The notice is assembled as HTML from localized strings, with a red asterisk before the
        // heading and one bold phrase. getHtmlData wraps it, and the result is converted to styled
        // text for tvAttention.
        String html = getHtmlData("<!DOCTYPE HTML><html>" +
                "    <hand>" +
                "    </hand>" +
                "    <body>" +
                "  <div>" +
                "   <h3 align='center' font-size='16px'><font color='red'>* </font>" + InternationalizationHelper.getString("A04_03_181") + "</h3>" +
                "  </div>" +
                "  <div>" +
                "   <div>" +
                "    <span>" + InternationalizationHelper.getString("A04_03_186") + "</span>" +
                "    <br>" +
                "    <br>" +
                "    <span>" + InternationalizationHelper.getString("A04_03_187") + " <b>" + InternationalizationHelper.getString("A04_03_188") + "</b>。</span>" +
                "    <br>" +
                "    <br>" +
                "    <span>" + InternationalizationHelper.getString("A04_03_189") + "</span>" +
                "   </div>" +
                "  </div>" +
                "    </body></html>");
        tvAttention.setText(Html.fromHtml("" + html));
    }

    private void checkEtEmpty() {
        // The button is enabled only when both fields are non-empty and the box is ticked. The
        // six-character password rule is enforced separately at confirm time. This check runs only
        // on edits and checkbox changes, so until the first change the button keeps its layout
        // state.
        if (etPwdOne.getText().toString().length() > 0 && etCode.getText().toString().length() > 0 && tLoginLicenseCheckBox.isChecked()) {
            tvSure.setBackgroundResource(R.drawable.rect_4cb7a5_round4);
            tvSure.setEnabled(true);
        } else {
            tvSure.setBackgroundResource(R.drawable.rect_bbc3c9_round4);
            tvSure.setEnabled(false);
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_cancel_account;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isSlideBack) {
    }

    @Override
    @OnClick({R.id.tv_get_code, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // isFastClick adds a second guard on top of the binding's debounce, and a rejected
                // tap returns silently.
                if (TimeUtils.isFastClick()) {
                    return;
                }
                // A password is required first because the event handler verifies it before any
                // countdown starts.
                if (TextUtils.isEmpty(etPwdOne.getText().toString())) {
                    Toast.makeText(getCurrentContext(), InternationalizationHelper.getString("A01_03_H008"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // No countdown starts here; it starts in helloEventBus after the password check
                // succeeds.
                RegistOrLoginHelper.getInstance().showRandCode(getChildFragmentManager());
                break;
            case R.id.tv_sure:
                if (TimeUtils.isFastClick()) {
                    return;
                }
                String pwdOne = etPwdOne.getText().toString();
                String smsCode = etCode.getText().toString();
                // Checks run in order and stop at the first failure with its own message. The
                // password must not be empty or shorter than 6 characters ("12345" fails), then
                // the code must not be empty, then the agreement must be ticked.
                if (TextUtils.isEmpty(pwdOne) || pwdOne.length() < 6) {
                    Toast.makeText(getCurrentContext(), InternationalizationHelper.getString("A01_03_L027"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(getCurrentContext(), InternationalizationHelper.getString("A01_01_H013"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!tLoginLicenseCheckBox.isChecked()) {
                    ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A04_03_190"));
                    return;
                }
                // Only the Md5Util digest of the password is sent, the same form helloEventBus
                // passes to verifyPassword.
                String sendMD5Pwd = Md5Util.toMD5(pwdOne);
                RegistOrLoginHelper.getInstance().userLogOff(getActivity(), sendMD5Pwd, smsCode, new RegistOrLoginHelper.RequestListener() {
                    @Override
                    public void requestSuccess() {
                        // Cancelling stops any further ticks, and it is harmless if the timer
                        // never started.
                        timer.cancel();
                        Toast.makeText(getActivity(), InternationalizationHelper.getString("A04_03_192"), Toast.LENGTH_LONG).show();
                        RegistOrLoginHelper.getInstance().logoutCancle(getCurrentActivity(), 1);
                    }
                });
                break;
        }
    }

    // 验证码重新获取倒计时
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        // Counts down 60,000 ms in 1,000 ms steps, showing whole seconds by integer division:
        // 42,700 ms left shows "42 S". The button stays disabled and greyed until onFinish
        // restores its color, enabled state and text.
        @Override
        public void onTick(long l) {
            // The timer keeps running after the views are unbound, so ticks and the finish that
            // arrive after that are skipped.
            if (tvGetCode == null) {
                return;
            }
            tvGetCode.setEnabled(false);
            tvGetCode.setTextColor(getResources().getColor(R.color.t_color_7D899E));
            tvGetCode.setText(l / 1000 + " S");
        }

        @Override
        public void onFinish() {
            if (tvGetCode == null) {
                return;
            }
            tvGetCode.setEnabled(true);
            tvGetCode.setTextColor(getResources().getColor(R.color.t_color_4CB7A5));
            tvGetCode.setText(InternationalizationHelper.getString("A01_01_H012"));
        }
    };
    /**
     * Delivered on the main thread, so views are touched directly. The handler reads the password
     * field as it is now, so editing it before the event arrives changes what gets verified.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(RandCodeEvent mes) {
        String sendMD5Pwd = Md5Util.toMD5(etPwdOne.getText().toString());
        RegistOrLoginHelper.getInstance().verifyPassword(getActivity(), sendMD5Pwd, new RegistOrLoginHelper.RequestListener() {
            @Override
            public void requestSuccess() {
                // Disabled at once, ahead of the first tick; only the timer's onFinish enables it
                // again.
                tvGetCode.setEnabled(false);
                timer.start();
            }
        });
    }

    /**
     * Wraps the given markup in a further html and body pair with a viewport meta tag.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> </head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

}
