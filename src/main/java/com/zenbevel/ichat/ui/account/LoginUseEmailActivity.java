/*
 * Runs the email login screen: the user types an account into the email field, and Next stays
 * disabled until the text has at least three characters. In China builds, Next opens the password
 * screen directly. In other builds, Next asks RegistOrLoginHelper to check the account, and the
 * flow only continues when an AccountCheckEvent tagged 3 arrives in helloEventBus. That handler
 * then opens either the face ID setup screen or the password screen. The activity registers on
 * EventBus in onCreate and unregisters in onDestroy, so the reply is delivered only while the
 * screen exists.
 */
package com.zenbevel.ichat.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.AccountCheckEvent;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.ui.account.opencv.RegisteFaceIdOpenActivity;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.ui.widget.TInputTipView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LoginUseEmailActivity extends BaseActivity implements View.OnClickListener {

    private TInputTipView etPhone;
    /**
     * Account handed over by the caller; copied into the field only when it arrived without a
     * mobilePrefix extra.
     */
    private String account;
    TextView tvPhoneNum;
    ImageView title_iv_back;
    TextView tvNext;
    TextView tvFaceId;
    TextView tvRegiste;
    TextView tvOr;
    NestedScrollView scrollView;
    private String mobilePrefix;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window so the focused email field stays visible above the keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login_use_email);
        // The guard prevents registering twice. Registration has to be in place before Next starts
        // the account check, or the reply event would have no receiver.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        account=getIntent().getStringExtra("account");
        mobilePrefix=getIntent().getStringExtra("mobilePrefix");
        scrollView = findviewById(R.id.scrollView);
        tvPhoneNum = findviewById(R.id.tvPhoneNum);
        title_iv_back = findviewById(R.id.title_iv_back);
        tvNext = findviewById(R.id.tvNext);
        tvFaceId = findviewById(R.id.tvFaceId);
        etPhone = findviewById(R.id.inputEmail);
        tvRegiste = findviewById(R.id.tvRegiste);
        tvOr = findviewById(R.id.tvOr);
        // Taps on the blank background areas are routed to onClick, which hides the keyboard and
        // clears focus.
        findviewById(R.id.ll_root).setOnClickListener(this);
        findviewById(R.id.llContent).setOnClickListener(this);
        etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // An account that arrives together with a mobilePrefix is not put into the email field.
        if(TextUtils.isEmpty(mobilePrefix)&&!TextUtils.isEmpty(account)){
            etPhone.setText(account);
        }

        // The watcher is attached after the prefill, so that text set no watcher; the call at the
        // end of onCreate settles the initial button state instead.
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
        tvNext.setText(InternationalizationHelper.getString("A01_04_L036"));
        tvPhoneNum.setText(InternationalizationHelper.getString("A01_02_55"));
        tvRegiste.setText(InternationalizationHelper.getString("A01_01_B011"));
        tvNext.setOnClickListener(this);
        tvRegiste.setOnClickListener(this);
        tvFaceId.setOnClickListener(this);
        tvPhoneNum.setOnClickListener(this);
        title_iv_back.setOnClickListener(this);
        ((TextView)findviewById(R.id.tvEmailTip)).setText(InternationalizationHelper.getString(BuildConfig.inChina? "FE_A_0000000319":"A01_02_64"));
        etPhone.setTipText(InternationalizationHelper.getString(BuildConfig.inChina?"FE_A_0000000320":"A01_02_86"));

        // This must run after tvNext gets its click listener, because setting a listener makes a
        // view clickable again; this call restores the disabled state for short input.
        changeBtBg();
    }

    /**
     * Counts the raw, untrimmed text: "ab" leaves Next unclickable with the dimmed background,
     * "a@b" enables it, and "  a" also counts as three characters.
     */
    private void changeBtBg() {
        String account = etPhone.getText().toString();
        if (TextUtils.isEmpty(account)||account.length()<3) {
            tvNext.setClickable(false);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_slide_10_68b9_enable_));
        } else {
            tvNext.setClickable(true);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_slide_100_35c758));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llContent:
            case R.id.ll_root:
                // Hides the keyboard from the inner EditText and drops its focus, so the keyboard
                // does not pop up again by itself.
                EditText inputView = etPhone.getInputView();
                hideSoftInput(inputView);
                inputView.clearFocus();
                break;
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.tvFaceId:
                Intent intentface = new Intent(this, LoginFaceIdActivity.class);
                startActivity(intentface);
                // Finishing here means Back from the face ID login does not return to this screen.
                finish();
                break;
            case R.id.tvNext:
                String account = etPhone.getText().toString().trim();
                // China builds skip the server check and pass the trimmed text straight to the
                // password screen.
                if(BuildConfig.inChina){
                String phone = etPhone.getText().toString().trim();
                Intent intent = new Intent(this, LoginPasswordActivity.class
                );
                intent.putExtra("account", phone);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }else {
                // The 3 tags this request; the answer comes back as an AccountCheckEvent with
                // event == 3, which only helloEventBus handles.
                RegistOrLoginHelper.getInstance().accountFaceIdCheck(this, "", account, 3);
            }
                break;
            case R.id.tvPhoneNum:
                // Unlike the face ID button, this keeps the email screen on the back stack.
                Intent intent2 = new Intent(this, LoginPhoneActivity.class);
                startActivity(intent2);
                break;
            case R.id.tvRegiste:
                if (BuildConfig.inChina){
                    Intent intent1 = new Intent(this, RegistePhoneActivity.class);
                    startActivity(intent1);
                }else {
                    Intent intent3 = new Intent(this, RegisteEmailActivity.class);
                    startActivity(intent3);
                }
                break;
        }
        // Every click, whichever case matched, is also passed on to the base activity's handler.
        super.onClick(v);
    }

    /**
     * Opens the face ID setup screen with mode 2, forwarding whether the server reported a
     * password so that screen can offer it.
     */
    private void figurePermission(int hasPassword, String account) {
        Intent intent = new Intent(this, RegisteFaceIdOpenActivity.class);
        intent.putExtra("hasPassword", hasPassword);
        intent.putExtra("mType", 2);
        intent.putExtra("account", account);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(AccountCheckEvent event) {
        if (event.event == 3) {
            event.isExist();
            String userName = etPhone.getText().toString();
            int hasFaceid = event.getHasFaceid();
            int hasPassword = event.getHasPassword();
            if(hasFaceid==1){
                // This branch passes the field text as typed, while the password branch below
                // trims it.
                figurePermission( hasPassword, userName);
            }else {
                String phone = etPhone.getText().toString().trim();
                Intent intent = new Intent(this, LoginPasswordActivity.class
                );
                intent.putExtra("account", phone);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends delivery of account check replies once the screen is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
