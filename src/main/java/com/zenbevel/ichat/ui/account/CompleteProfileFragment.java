/*
 * Collects a phone number, password and SMS code so that an account from another sign-in provider
 * can be tied to a phone account. The "type" argument picks that provider. onViewCreated reads the
 * arguments, registers with EventBus, sets the localized texts and loads the calling prefix.
 * Tapping the get-code text opens a rand-code dialog, and the RandCodeEvent that follows checks
 * whether the number is registered. That check sets isRegist, requests an SMS code and starts a
 * 60-second countdown. Submitting validates the fields, then calls a login helper when isRegist is
 * true and a register helper otherwise.
 */
package com.zenbevel.ichat.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.RandCodeEvent;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.garlafen.event.GetIPSucEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The layout comes from inflateLayoutId, and all setup runs in onViewCreated rather than
 * onCreateView.
 */
public class CompleteProfileFragment extends EasyFragment {


    @BindView(R.id.et_phone)
    ClearEditText etPhone ;
    @BindView(R.id.et_pwd_one)
    ClearEditText etPwdOne ;
    @BindView(R.id.et_code)
    ClearEditText etCode ;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode ;
    @BindView(R.id.bt_compile)
    Button btCompile ;
    @BindView(R.id.tv_cancle_bind)
    TextView tvCancleBind ;
    @BindView(R.id.tv_prefix)
    TextView tvPrefix ;
    @BindView(R.id.img_flag)
    ImageView imgFlag ;

    /**
     * token, type and openid come from the fragment arguments. type chooses the helper call on
     * submit, and openid is passed only in the "wechat" branches.
     */
    private String token ;
    private String type ;
    private String openid ;
    /**
     * Calling prefix sent to every helper as a string through mobilePrefix+"". It is set by
     * initData and replaced by the prefix picker result.
     */
    private int mobilePrefix ;
    /**
     * Stays false until a verifyIsRegister answer arrives. Submitting before requesting a code
     * therefore takes the register branch.
     */
    private boolean isRegist ;


    /**
     * Left empty because nothing here needs the bundle before the view exists.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isSupportHidden) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initActionBar();
        // Arguments are read before any click handler can use type.
        getBundle();
        initView();
        initData();
    }

    private void getBundle(){
        // getArguments() must be non-null. A missing "type" leaves null, and switching on a null
        // String in onViewClicked throws NullPointerException.
        token = getArguments().getString("token");
        type = getArguments().getString("type");
        openid = getArguments().getString("openid");
    }

    private void initView(){
        // The guard stops a second registration if this method runs again for the same instance,
        // because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        etPhone.setHint(InternationalizationHelper.getString("A01_01_L53"));
        etPwdOne.setHint(InternationalizationHelper.getString("A01_03_H008"));
        etCode.setHint(InternationalizationHelper.getString("A01_01_H013"));
        tvGetCode.setText(InternationalizationHelper.getString("A01_01_B003"));
        btCompile.setText(InternationalizationHelper.getString("A01_02_L45"));
        tvCancleBind.setText(InternationalizationHelper.getString("A01_01_L57"));
    }

    @Override
    public void initData() {
        super.initData();
        // Also rerun on GetIPSucEvent, so the helper's current prefix overwrites the field each
        // time that event arrives.
        mobilePrefix = RegistOrLoginHelper.getInstance().getMobilePrefix();
        tvPrefix.setText("+"+mobilePrefix);
        // Shows the flag image that matches the prefix.
        RegistOrLoginHelper.getInstance().modifyFlag(getCurrentContext(),mobilePrefix,imgFlag,false);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_complete_profile;
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    /**
     * One handler serves cancel, submit, get-code and the prefix picker, and it branches on the
     * view id.
     */
    @OnClick({R.id.tv_cancle_bind,R.id.bt_compile,R.id.tv_get_code,R.id.tv_prefix})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle_bind:
                goBack();
                break;
            case R.id.bt_compile:
                String phone = etPhone.getText().toString();
                String password = etPwdOne.getText().toString();
                String code = etCode.getText().toString();
                // Checks run in order and stop at the first failure with a toast. For example,
                // phone "0412", password "12345" fails on the password check because its length 5
                // is below 6, and the code is never checked.
                if (TextUtils.isEmpty(phone)){
                    Toast.makeText(getCurrentContext(),InternationalizationHelper.getString("A01_01_L53"),Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password) || password.length() < 6){
                    Toast.makeText(getCurrentContext(),InternationalizationHelper.getString("A01_03_L027"),Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)){
                    Toast.makeText(getCurrentContext(),InternationalizationHelper.getString("A01_01_H013"),Toast.LENGTH_SHORT).show();
                    return;
                }
                // The login helpers get the password, prefix, token and the constant 1, but not
                // the SMS code. The register helpers get the code instead. A type outside the four
                // cases falls through both switches and nothing is sent.
                if (isRegist){
                    switch (type){
                        case "google":
                            RegistOrLoginHelper.getInstance().loginByGoogle(
                                    getCurrentActivity(),
                                    phone,
                                    password,
                                    mobilePrefix+"",
                                    token,
                                    1);
                            break;
                        case "weibo":
                            RegistOrLoginHelper.getInstance().loginByweibo(
                                    getCurrentActivity(),
                                    phone,
                                    password,
                                    mobilePrefix+"",
                                    token,
                                    1);
                            break;
                        case "facebook":
                            RegistOrLoginHelper.getInstance().loginByFacebook(
                                    getCurrentActivity(),
                                    phone,
                                    password,
                                    mobilePrefix+"",
                                    token,
                                    1);
                            break;
                        case "wechat":
                            RegistOrLoginHelper.getInstance().loginByWechat(
                                    getCurrentActivity(),
                                    phone,
                                    password,
                                    mobilePrefix+"",
                                    token,
                                    1,
                                    openid);
                            break;
                    }
                }else{
                    switch (type){
                        case "google":
                            RegistOrLoginHelper.getInstance().registByGoogle(
                                    getCurrentActivity(),
                                    phone,
                                    code,
                                    password,
                                    mobilePrefix+"",
                                    token);
                            break;
                        case "weibo":
                            RegistOrLoginHelper.getInstance().registByWeibo(
                                    getCurrentActivity(),
                                    phone,
                                    code,
                                    password,
                                    mobilePrefix+"",
                                    token);
                            break;
                        case "facebook":
                            RegistOrLoginHelper.getInstance().registByFacebook(
                                    getCurrentActivity(),
                                    phone,
                                    code,
                                    password,
                                    mobilePrefix+"",
                                    token);
                            break;
                        case "wechat":
                            RegistOrLoginHelper.getInstance().registByWechat(
                                    getCurrentActivity(),
                                    phone,
                                    code,
                                    password,
                                    mobilePrefix+"",
                                    token,
                                    openid);
                            break;
                    }
                }
                break;
            case R.id.tv_get_code:
                // Ignores rapid repeat taps as judged by TimeUtils.isFastClick.
                if(TimeUtils.isFastClick())return;
                // Only the phone field is checked before the dialog opens.
                if (TextUtils.isEmpty(etPhone.getText().toString())){
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_01_L53"));
                    return ;
                }
                RegistOrLoginHelper.getInstance();
                // showRandCode is called on the class. The flow continues in
                // helloEventBus(RandCodeEvent) when that event is posted.
                RegistOrLoginHelper.showRandCode(getChildFragmentManager());
                break;
            case R.id.tv_prefix:
                // onActivityResult tests only the result code, not this request code 11123.
                SelectPrefixActivity.startForResult(this,11123);
                break;
        }
    }

    private void initActionBar(){
        loadActionBarThreeTextView();
        // Called again from notifyRefreshActionBar so the bar is rebuilt with the localized title.
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A01_02_L47"));
    }


    /**
     * MainThread delivery is needed because initData touches views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GetIPSucEvent message){
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(RandCodeEvent message){
        // The number is read when the event arrives, not when the dialog opened. If the field was
        // edited in between, the new value is used.
        String account = etPhone.getText().toString();
        // Both outcomes request a code the same way and differ only in isRegist. isRegist is set
        // before the code request, so it keeps its value even if that request fails.
        RegistOrLoginHelper.getInstance().verifyIsRegister(getActivity(), true, account, mobilePrefix+"", new RegistOrLoginHelper.RequestListener() {
            @Override
            public void requestSuccess() {
                isRegist = true ;
                RegistOrLoginHelper.getInstance().requestCode(getActivity(), account, mobilePrefix + "", new RegistOrLoginHelper.RequestListener() {
                    @Override
                    public void requestSuccess() {
                        // Locking get-code and the prefix keeps the number's prefix fixed while a
                        // code is outstanding. onFinish unlocks both.
                        tvGetCode.setEnabled(false);
                        tvPrefix.setEnabled(false);
                        timer.start();
                    }
                });
            }

            @Override
            public void requestFail() {
                // A failed check is treated the same as "not registered", so the register helpers
                // run on submit.
                isRegist = false ;
                RegistOrLoginHelper.getInstance().requestCode(getActivity(), account, mobilePrefix + "", new RegistOrLoginHelper.RequestListener() {
                    @Override
                    public void requestSuccess() {
                        tvGetCode.setEnabled(false);
                        tvPrefix.setEnabled(false);
                        timer.start();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == SelectPrefixActivity.RESULT_PREFIX){
            // data must be non-null here. 61 is used when the extra is absent.
            mobilePrefix = data.getIntExtra("MOBILE_PREFIX",61);
            tvPrefix.setText("+" + mobilePrefix);
            RegistOrLoginHelper.getInstance().modifyFlag(getCurrentContext(),mobilePrefix,imgFlag,false);
        }
    }

    /**
     * Runs 60000 ms with one tick per 1000 ms, and the label shows whole seconds by integer
     * division, for example 59400 ms shows "(59)". A single instance is reused, and start()
     * restarts it from the full 60 s.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can arrive after the views are gone, so a null view ends the tick.
            if (tvGetCode == null) {
                return;
            }
            tvGetCode.setEnabled(false);
            tvGetCode.setText("(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            // Only tvGetCode is null-checked, and tvPrefix is assumed to be bound whenever it is.
            if (tvGetCode != null) {
                tvGetCode.setEnabled(true);
                tvPrefix.setEnabled(true);
                tvGetCode.setText(InternationalizationHelper.getString("A01_01_H012"));
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onFinish is called by hand so the controls are re-enabled and the label restored. cancel
        // then stops any pending ticks.
        timer.onFinish() ;
        timer.cancel() ;
        // Unregistering here ends event delivery to a destroyed fragment and matches the
        // registration in initView.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

}
