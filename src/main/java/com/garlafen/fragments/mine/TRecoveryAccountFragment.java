/*
 * Shows a full-screen dialog where a user enters a phone number, password and code, then submits
 * them through RegistOrLoginHelper.revokeLogOff. Get code checks the phone and password and shows
 * a rand-code dialog. When a RandCodeEvent later arrives through EventBus, the account is verified
 * and, on success, a 60-second resend countdown starts. Sure validates all inputs again, hashes
 * the password with MD5, sends the request and dismisses on success. Text watchers and the
 * agreement checkbox keep Sure enabled only while password, code and checkbox are all filled. The
 * country prefix and flag come from the helper at start, and from SelectPrefixActivity when the
 * user picks another.
 */
package com.garlafen.fragments.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.util.ResourcesUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Prefix;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.RandCodeEvent;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.listeners.SmsReadListener;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.ui.account.SelectPrefixActivity;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.tormenia.baselib.utils.Md5Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class TRecoveryAccountFragment extends DialogFragment {

    @BindView(R.id.t_title_left)
    TextView tTitleLeft;
    @BindView(R.id.t_title_center_text_view)
    TextView tTitleCenterTextView;
    @BindView(R.id.t_title_right_image_view)
    ImageView tTitleRightImageView;
    @BindView(R.id.t_title_right_second_image_view)
    ImageView tTitleRightSecondImageView;
    @BindView(R.id.img_flag)
    ImageView imgFlag;
    @BindView(R.id.tv_prefix)
    TextView tvPrefix;
    @BindView(R.id.tv_country_title)
    TextView tvCountryTitle;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.ll_country)
    LinearLayout llCountry;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.ll_country_out)
    LinearLayout llCountryOut;
    @BindView(R.id.et_pwd_one)
    ClearEditText etPwdOne;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.cb_see_pwd)
    ImageView cbSeePwd;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.t_login_license_check_box)
    CheckBox tLoginLicenseCheckBox;
    @BindView(R.id.t_login_license_agree_view)
    TextView tLoginLicenseAgreeView;
    @BindView(R.id.t_login_layout_lincense)
    LinearLayout tLoginLayoutLincense;
    @BindView(R.id.t_login_his_agree)
    TextView tLoginHisAgree;

    /**
     * Dialing prefix sent with requests as a string. It starts from RegistOrLoginHelper and is
     * replaced by the value returned from SelectPrefixActivity.
     */
    private int mobilePrefix;
    private String country;
    /**
     * Set once the country file read finishes, whether it succeeds or fails. This keeps modifyFlag
     * from starting another read when the prefix list is empty.
     */
    private boolean isRead;
    /**
     * Password stored on the last Get code or Sure tap. helloEventBus hashes this stored value, so
     * verification uses the password as it was when Get code was pressed, not any later edit.
     */
    private String pwdOne;
    private String digestPassword;
    private String code;
    private boolean activeChoice;

    /**
     * Counts down 60 seconds in 1-second ticks. Each tick shows the remaining whole seconds by
     * integer division, so 59999 ms left shows "59 S". When the count finishes, the button is
     * re-enabled with its normal label and color. The null checks skip the update when the view
     * field is not set.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvGetCode != null) {
                tvGetCode.setEnabled(false);
                tvGetCode.setTextColor(tvGetCode.getContext().getResources().getColor(R.color
                        .t_color_7D899E));
                tvGetCode.setText(millisUntilFinished / 1000 + " S");
            }
        }


        @Override
        public void onFinish() {
            if (tvGetCode != null) {
                tvGetCode.setEnabled(true);
                tvGetCode.setTextColor(tvGetCode.getContext().getResources().getColor(R.color
                        .t_color_4CB7A5));
                tvGetCode.setText(InternationalizationHelper.getString("A01_01_H012"));
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before onViewCreated, because everything after reads the
        // @BindView fields. This call also attaches the @OnClick handler.
        View view = inflater.inflate(R.layout.t_fragment_recover_account, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title text is set before event registration and listener setup. The isRegistered
        // guard means a recreated view does not register the same subscriber twice, which EventBus
        // treats as an error.
        notifyRefreshActionBar();
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册事件
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置对话框大小
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ScreenUtil.getScreenWidth(getContext());
        params.height = ScreenUtil.getScreenHeight(getContext());
        window.setAttributes(params);
        window.setLayout(ScreenUtil.getScreenWidth(getContext()), ScreenUtil.getScreenHeight(getContext()));
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected void notifyRefreshActionBar() {
        tTitleLeft.setText(InternationalizationHelper.getString("A01_02_L52"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onViewCreated, so the subscriber stays registered until
        // the fragment itself is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            //注销事件
            EventBus.getDefault().unregister(this);
        }
    }

    public void initView() {
        initListener();
        initCheckBox();
        initLicenseAgreeView();
    }

    public void initData() {
        // Initial prefix and country come from the shared helper, whose own modifyFlag sets
        // imgFlag here. Later prefix changes go through this class's modifyFlag.
        mobilePrefix = RegistOrLoginHelper.getInstance().getMobilePrefix();
        country = RegistOrLoginHelper.getInstance().getCountry();
        tvPrefix.setText("+" + mobilePrefix);
        tvCountry.setText(country);
        tvCountryTitle.setText(InternationalizationHelper.getString("A01_04_L137"));
        RegistOrLoginHelper.getInstance().modifyFlag(getContext(), mobilePrefix, imgFlag, false);
    }

    private void initLicenseAgreeView() {
        //设置可点击文字的点击事件
        tLoginLicenseAgreeView.setMovementMethod(LinkMovementMethod.getInstance());

        //构建一个SpannableString。如果对Android原生控件熟悉，对这步应该很亲切。如果
        //不熟悉，那么点进setText这个方法中，里面需要一个CharSequence，而CharSequence是一
        //个接口，SpannableString恰好实现了这个接口
        String one = InternationalizationHelper.getString("A04_03_184");
        String two = InternationalizationHelper.getString("A04_03_185");
        String textStr = one + two;
        int embeddedColor = getActivity().getResources().getColor(R.color.t_color_4CB7A5);
        // Both spans cover only the second string. For example, if one has 10 characters and two
        // has 5, the range is 10 to 15, so only that tail is colored and tappable.
        // EXCLUSIVE_EXCLUSIVE keeps the spans from widening when text is inserted at their edges.
        SpannableString spanableInfo = new SpannableString(textStr);

        //对嵌入文字设置高亮(只加一个ForegroundColorSpan是没有下划线的)
        spanableInfo.setSpan(new ForegroundColorSpan(embeddedColor), one.length(), one.length() + two.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the tail opens OpenWebActivity with the fixed key "cancel account".
        spanableInfo.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                //监听点击事件
                OpenWebActivity.start(getActivity(), "cancel account");
            }
        }, one.length(), one.length() + two.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tLoginLicenseAgreeView.setText(spanableInfo);
    }

    private void initCheckBox() {
        // Toggling the agreement box re-evaluates whether Sure is enabled.
        tLoginLicenseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                checkEtEmpty();
            }
        });
    }

    private void initListener() {

        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes spaces by joining the pieces split on " ". The setText call re-enters
                // this watcher, and that second pass, now free of spaces, runs checkEtEmpty. For
                // example, typing a space after "123" gives start 3; the text becomes "123" and
                // the cursor goes to 3.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        sb.append(str[i]);
                    }
                    etPhone.setText(sb.toString());
                    etPhone.setSelection(start);
                } else {
                    checkEtEmpty();
                }

                // Empty input, or four characters or fewer, shows red text and hides the prefix
                // and country rows. Inputs that StringUtils.isNumeric accepts and that are 11 or
                // more characters starting with "21", as well as the single fixed value checked
                // next, show normal color with the rows hidden. Any other input isNumeric accepts
                // shows the rows. Everything else hides them. For example, an 11-character numeric
                // entry not starting with "21" shows the rows.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    etPhone.setTextColor(getResources().getColor(R.color.DE202A));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                    llCountryOut.setVisibility(View.GONE);
                } else if (etPhone.getText().toString().length() <= 4) {
                    etPhone.setTextColor(getResources().getColor(R.color.DE202A));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                    llCountryOut.setVisibility(View.GONE);
                } else if (StringUtils.isNumeric(etPhone.getText().toString()) && etPhone.getText().toString().length() >= 11
                        && etPhone.getText().toString().startsWith("21")) {
                    etPhone.setTextColor(getResources().getColor(R.color.t_color_333333));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                    llCountryOut.setVisibility(View.GONE);
                } else if (etPhone.getText().toString().equals("00000000001")) {
                    etPhone.setTextColor(getResources().getColor(R.color.t_color_333333));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                    llCountryOut.setVisibility(View.GONE);
                } else if (StringUtils.isNumeric(etPhone.getText().toString())) {
                    etPhone.setTextColor(getResources().getColor(R.color.t_color_333333));
                    tvPrefix.setVisibility(View.VISIBLE);
                    llCountry.setVisibility(View.VISIBLE);
                    llCountryOut.setVisibility(View.VISIBLE);
                } else {
                    etPhone.setTextColor(getResources().getColor(R.color.t_color_333333));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                    llCountryOut.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Password and code fields use TextChange. It strips spaces the same way as the phone
        // watcher, but re-checks Sure only in afterTextChanged.
        etPwdOne.addTextChangedListener(new TextChange(etPwdOne));
        etCode.addTextChangedListener(new TextChange(etCode));

        tLoginLicenseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                checkEtEmpty();
            }
        });
    }

    /**
     * Sure is enabled only when password and code are non-empty and the box is checked. Phone
     * presence and the 6-character password minimum are checked only when Sure is tapped.
     */
    private void checkEtEmpty() {
        if (etPwdOne.getText().toString().length() > 0 && etCode.getText().toString().length() > 0 && tLoginLicenseCheckBox.isChecked()) {
            tvSure.setBackgroundResource(R.drawable.rect_4cb7a5_round4);
            tvSure.setEnabled(true);
        } else {
            tvSure.setBackgroundResource(R.drawable.rect_bbc3c9_round4);
            tvSure.setEnabled(false);
        }
    }

    /**
     * A watcher bound to one EditText, so a single class serves both fields. afterTextChanged also
     * runs for the edit made by its own setText, so the Sure state follows the stripped text.
     */
    private class TextChange implements TextWatcher {

        EditText editText;

        public TextChange(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(" ")) {
                String[] str = s.toString().split(" ");
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < str.length; i++) {
                    sb.append(str[i]);
                }
                editText.setText(sb.toString());
                editText.setSelection(start);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkEtEmpty();
        }
    }

    /**
     * ButterKnife binds this handler to four views; the title-left view only dismisses the dialog.
     */
    @OnClick({R.id.t_title_left, R.id.tv_sure, R.id.tv_get_code, R.id.ll_country})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.t_title_left:
                dismiss();
                break;
            case R.id.tv_sure:

                // When TimeUtils.isFastClick reports a fast repeat, the tap returns before any
                // input is read.
                if (TimeUtils.isFastClick()) {
                    return;
                }

                String phone = etPhone.getText().toString().trim();
                pwdOne = etPwdOne.getText().toString().trim();

                // The hash is computed before validation, so digestPassword is refreshed on every
                // tap, even one a check below rejects. Only the MD5 digest, never pwdOne, is
                // passed to the request.
                digestPassword = Md5Util.toMD5(pwdOne);

                code = etCode.getText().toString().trim();

                // Checks run in order: phone, password (at least 6 characters after trim), code,
                // agreement. The first failure shows its message and stops. For example, "abc12"
                // has 5 characters and fails even when a code is entered.
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getContext(), InternationalizationHelper.getString("A01_01_L53"), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(pwdOne) || pwdOne.length() < 6) {
                    Toast.makeText(getContext(), InternationalizationHelper.getString("A01_03_L027"), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getContext(), InternationalizationHelper.getString("A01_01_H013"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!tLoginLicenseCheckBox.isChecked()) {
                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A01_02_L020"));
                    return;
                }
                //撤销注销
                RegistOrLoginHelper.getInstance().revokeLogOff(getActivity(), phone, digestPassword, code, mobilePrefix + "",
                        new RegistOrLoginHelper.RequestListener() {
                            @Override
                            public void requestSuccess() {
                                // On success the resend countdown is cancelled before dismissal,
                                // so it stops updating the button; only success is handled in this
                                // listener.
                                timer.cancel();
                                Toast.makeText(getActivity(), InternationalizationHelper.getString("A01_01_L82"), Toast.LENGTH_SHORT).show();
                                dismiss();
                            }
                        });
                break;
            case R.id.tv_get_code:
                if (TimeUtils.isFastClick()) {
                    return;
                }

                // Get code checks only the phone and password, not the code or agreement. The
                // account check waits for the RandCodeEvent handled in helloEventBus.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_01_L53"));
                    return;
                }

                pwdOne = etPwdOne.getText().toString().trim();
                if (TextUtils.isEmpty(pwdOne) || pwdOne.length() < 6) {
                    Toast.makeText(getContext(), InternationalizationHelper.getString("A01_03_L027"), Toast.LENGTH_SHORT).show();
                    return;
                }

                //显示验证码输入界面
                RegistOrLoginHelper.getInstance();
                // showRandCode is called statically with the child fragment manager, so the shown
                // fragment belongs to this dialog.
                RegistOrLoginHelper.showRandCode(getChildFragmentManager());
                break;
            case R.id.ll_country:
                // The result returns to onActivityResult, which filters only on resultCode and
                // ignores the request code.
                startActivityForResult(new Intent(getContext(), SelectPrefixActivity.class), 11123);
                break;

        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(RandCodeEvent message) {
        digestPassword = Md5Util.toMD5(pwdOne);
        String phone = etPhone.getText().toString().trim();
        //验证账号信息
        RegistOrLoginHelper.getInstance().verifyAccount(getActivity(), phone, digestPassword, mobilePrefix + "", new RegistOrLoginHelper.RequestListener() {
            @Override
            public void requestSuccess() {
                tvGetCode.setEnabled(false);
                timer.start();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == SelectPrefixActivity.RESULT_PREFIX) {
            // Only RESULT_PREFIX is handled; 61 is used when the extra is absent. Prefix, country
            // text and flag are refreshed together.
            mobilePrefix = data.getIntExtra("MOBILE_PREFIX", 61);
            country = data.getStringExtra("country");
            tvCountry.setText(country);
            tvPrefix.setText("+" + mobilePrefix);
            modifyFlag(mobilePrefix);
            activeChoice = true;
        }
    }

    /**
     * Finds the Prefix entry whose code matches in the app-wide list, then loads the drawable
     * named flag_<countryCode>_<prefix> in lowercase. For example, country code XX and prefix 99
     * give "flag_xx_99".
     */
    public void modifyFlag(final int prefix) {
        List<Prefix> prefixs = new ArrayList<>();
        // If no entry matches, p stays a fresh Prefix and the name is built from its default
        // fields.
        Prefix p = new Prefix();
        prefixs.addAll(MyApplication.getInstance().getPrefixList());
        if (prefixs.size() > 0) {
            for (Prefix item : prefixs) {
                if (item.getPrefix() == prefix) {
                    p = item;
                    break;
                }
            }

        } else {
            // With an empty list, the country file is read at most once. The read's callback sets
            // isRead and calls modifyFlag again on the UI thread, which looks in the app list
            // again. If the list is still empty then, isRead makes it return. After an error the
            // flag is left unchanged.
            if (isRead)
                return;
            MyApplication.getInstance().readSmsCountryFile(new SmsReadListener() {
                @Override
                public void onReadSuccess(List<Prefix> list) {
                    isRead = true;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            modifyFlag(prefix);
                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    isRead = true;
                }
            });
            return;
        }

        String countryFlag = "flag_" + p.getCountryCode() + "_" + p.getPrefix();
        // getDrawableId resolves the resource by name, and Glide loads it using the application
        // context rather than this fragment's.
        int drawableResId = ResourcesUtil.getDrawableId(getContext(), countryFlag.toLowerCase());
        Glide.with(MyApplication.getContext())
                .load(drawableResId)
                .apply(new RequestOptions())
                .into(imgFlag);
    }
}
