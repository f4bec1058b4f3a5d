/*
 * Lets the logged-in user bind an email address when the cached user has none, or replace the
 * existing one, by requesting a verification code and then submitting it with the address. Tapping
 * the code button validates the address and passes a listener to showSliderCaptcha; the captcha
 * result leads to sendGetCode, which sends the request and, on success, starts the shared
 * 60-second timer that locks the button. Submitting sends the trimmed address and the code; on
 * success the cached login user's email is replaced and the screen closes. An event-bus handler
 * can also start the code request without a captcha. Edits to either field recompute whether
 * submit is clickable.
 */
package com.garlafen.fragments.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.RandCodeEvent;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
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
import com.garlafen.ui.widget.TInputEmilTipView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class TChangeEmailFragment extends EasyFragment {

    /**
     * Trimmed address last read by getCode or sendGetCode; it is overwritten on every code
     * request.
     */
    private String account;

    /**
     * Opens this screen through the given fragment's newIntent with the change-email transaction
     * code.
     */
    public static void start(EasyFragment mRefFragment) {
        mRefFragment.newIntent(GarlaFenTrancode.t_code_change_emile);
    }

    private Button bt_compile;

    private TextView tv_get_code, tv_old_emil;
    private TInputEmilTipView et_email, et_code;


    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirstCreate) {
        notifyRefreshActionBar();
        initView();
    }

    /**
     * The title is chosen once from whether the cached user already has an email; a successful
     * change calls goBack, so the title never needs refreshing here.
     */
    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeViewNoShadowBarRadius(0);
        if (TextUtils.isEmpty(TCached.getInstance().getLoginUser().getEmail())) {
            initTitleBarLImgCenterTitleRText(InternationalizationHelper.getString("A04_03_1157"));
        } else {
            initTitleBarLImgCenterTitleRText(InternationalizationHelper.getString("A04_03_1156"));
        }

    }

    private TextView tv_title;

    /**
     * Must run before any watcher or click can fire, because it assigns every view field that the
     * later methods use. This fragment is the click listener for both buttons, and those clicks
     * are dispatched in onClick.
     */
    private void initView() {
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_old_emil = (TextView) findViewById(R.id.tv_old_emil);
        et_email = (TInputEmilTipView) findViewById(R.id.et_emil);
        et_code = (TInputEmilTipView) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        bt_compile = (Button) findViewById(R.id.bt_compile);
        tv_get_code.setOnClickListener(this);
        bt_compile.setOnClickListener(this);
        et_code.setHint(InternationalizationHelper.getString("A01_01_H013"));
        et_code.getTipView().setText(InternationalizationHelper.getString("A01_01_L56"));
        tv_get_code.setText(InternationalizationHelper.getString("A01_03_34"));
        bt_compile.setText(InternationalizationHelper.getString("A04_01_L006"));

        // No email bound yet: bind a new one; otherwise show the current email and change it
        if (TextUtils.isEmpty(TCached.getInstance().getLoginUser().getEmail())) {
            tv_title.setText(InternationalizationHelper.getString("A01_01_119"));
            et_email.setTipText(InternationalizationHelper.getString("A01_02_57") );
            et_email.setHint(InternationalizationHelper.getString("A01_01_119"));
            tv_old_emil.setVisibility(View.GONE);
        } else {
            tv_title.setText( InternationalizationHelper.getString("A04_03_1155"));
            et_email.setHint(InternationalizationHelper.getString("A01_01_119"));
            tv_old_emil.setVisibility(View.VISIBLE);
            tv_old_emil.setText(InternationalizationHelper.getString("A04_03_1154")+(TCached.getInstance().getLoginUser().getEmail()));
        }
        // Only afterTextChanged does work: each edit of either field re-evaluates the submit
        // button through changeBtBG.
        et_email.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeBtBG();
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
                changeBtBG();
            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_change_emil;
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_get_code) {
            getCode();
        } else if (id == R.id.bt_compile) {
            // The address is trimmed here, as in getCode, so leading or trailing spaces do not
            // reach the server.
            final String newEmil = et_email.getText().toString().trim();
            // The check is only non-empty and containing '@', so for example "a@" passes and
            // reaches the server.
            if (TextUtils.isEmpty(newEmil)) {
                ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_01_119"));
                return;
            }
            if (!newEmil.contains("@")) {
                ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_01_119"));
                return;
            }

            // The code is sent untrimmed, unlike the address.
            TServiceUserHelper.getInstance(getCurrentContext()).registerBindNewEmailAccount(newEmil, et_code.getText().toString(), new TAsyncCallback() {
                @Override
                public void response(TResponse response) {
                    if (response.isSuccess()) {
                        // The updated user is written back with setLoginUser, so later reads of
                        // the cache see the new address, for example in notifyRefreshActionBar and
                        // initView the next time the screen opens.
                        User loginUser = TCached.getInstance().getLoginUser();
                        loginUser.setEmail(newEmil);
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
     * isFastClick drops repeated taps. Validation here runs before the captcha is shown, and the
     * request itself is sent only from sendGetCode once the captcha reports a result.
     */
    private void getCode() {
        if (TimeUtils.isFastClick()) {
            return;
        }
        account = et_email.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getActivity(),InternationalizationHelper.getString("A01_01_119") );
            return;
        }
        if (!account.contains("@")) {
            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_01_119"));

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
     * Reads and validates the field again because it is reached from the captcha callback, where
     * the text may have changed while the dialog was open, and from helloEventBus with both
     * arguments null.
     */
    private void sendGetCode(TBlockPuzzleDialog dialog, TBlockpuzzleCaptchaCheck captchaCheckBean) {
        account = et_email.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A03_02_L133"));
            return;
        }
        if (!account.contains("@")) {
            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A03_02_L133"));
            return;
        }
        TServiceUserHelper.getInstance(getCurrentActivity()).sendVerificationCodeWithBindUnRegisteredEmil(account, captchaCheckBean, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                // The dialog is null on the event-bus path, so only a captcha-started request
                // reports its return code back to the dialog.
                if (dialog!=null){
                    dialog.checkResult(response.getReturnCode());
                }

                // The button is disabled immediately, and the timer keeps it disabled until
                // onFinish runs.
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
     * Counts down 60,000 ms in 1,000 ms ticks. onTick shows whole seconds by integer division, so
     * 59,400 ms left shows "59S". onFinish re-enables the button and restores its label and
     * background.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Guards against a tick arriving when the view field is not set.
            if (tv_get_code == null) return;
            tv_get_code.setEnabled(false);
            tv_get_code.setBackground(getCurrentContext().getDrawable(R.drawable.rect_round100_bac3c7));
            tv_get_code.setText(millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            if (tv_get_code == null) return;
            tv_get_code.setEnabled(true);
            tv_get_code.setBackground(getCurrentContext().getDrawable(R.drawable.rect_round100_69b9fc));
            tv_get_code.setText(InternationalizationHelper.getString("A01_03_34"));
        }
    };

    /**
     * Clickability and background are switched together, so the greyed drawable always matches a
     * button that ignores taps.
     */
    private void changeBtBG() {
        if (isCanChange()) {
            bt_compile.setClickable(true);
            bt_compile.setBackground(getResources().getDrawable(R.drawable.t_btn_green_round100_nor));
        } else {
            bt_compile.setClickable(false);
            bt_compile.setBackground(getResources().getDrawable(R.drawable.t_btn_green_round100_end));
        }
    }

    /**
     * Both fields are checked untrimmed, so a field holding only spaces counts as filled.
     */
    private boolean isCanChange() {
        if (TextUtils.isEmpty(et_code.getText().toString()) || TextUtils.isEmpty(et_email.getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * Acts only on a RandCodeEvent whose type equals this class's fully qualified name, and
     * requests a code with no dialog and no captcha result.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(RandCodeEvent randCodeEvent) {
        if (!randCodeEvent.type.equals(getClass().getName())) {
            return;
        }
        sendGetCode(null, null);
    }
    /**
     * onFinish is called directly to restore the button's label and enabled state, and cancel then
     * stops any further ticks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.onFinish();
        timer.cancel();
    }
}
