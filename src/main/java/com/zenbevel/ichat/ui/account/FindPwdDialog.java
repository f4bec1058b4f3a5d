/*
 * A password-reset dialog: the user enters a phone number, asks for a verification code, types a
 * new password twice and submits it. onViewCreated registers the fragment with EventBus and calls
 * initView, which finds the widgets, sets their labels and input watchers, and then calls initData
 * to load the stored prefix and country. Tapping the get-code text stores the number and opens the
 * helper's rand-code step. A later RandCodeEvent sends the code request, and a successful request
 * starts the MyHandler countdown. The fields areaCode, mobilePrefix and country are shared, and
 * initData, onActivityResult and getAreaCode can each overwrite them; resetPassword sends areaCode
 * with the phone, code and password.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Prefix;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.RandCodeEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;
import com.garlafen.utils.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements View.OnClickListener so that one onClick method, switching on the view id, handles
 * every clickable widget registered in initView.
 */
public class FindPwdDialog extends DialogFragment implements View.OnClickListener {

    ImageView imgClose;
    TextView tvTitle;

    ImageView imgFlag;
    TextView tvCountryTitle;
    TextView tvCountry;
    LinearLayout llCountry;
    TextView tvPrefix;
    ClearEditText etPhone;
    ClearEditText etCode;
    TextView tvGetCode;
    ClearEditText etPwdOne;
    ImageView cbSeePwd;
    ClearEditText etPwdTwo;
    ImageView cbSeePwdAgain;

    Button btLogin;
    TextView tvToLogin;
    /**
     * Runs the get-code countdown; it is created in initData and its pending messages are cleared
     * in onDestroy.
     */
    private MyHandler handler;
    /**
     * Seconds left on the countdown label; it counts down from 60 and is set back to 60 when the
     * countdown ends.
     */
    private int reckonTime = 60;
    private String country;
    private String mobilePrefix;
    /**
     * Whether each password field currently shows plain text; both start false, which matches the
     * masked state.
     */
    private boolean canSeePed;
    private boolean canSeePedAgain;
    /**
     * The trimmed phone number captured when get-code is tapped; helloEventBus sends this stored
     * value, not the current field text.
     */
    private String accout;
    private String randcode;
    /**
     * String form of the selected prefix, sent with the code and reset requests; every place that
     * changes mobilePrefix also updates it.
     */
    private String areaCode;
    private final int GET_IP_COUNTRY = 10000;
    private AppConfig mConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_pwd, container, false);
        ButterKnife.bind(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The guard stops a second register call if the view is created again while this instance
        // is still registered, because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping all queued messages stops countdown ticks from touching the views after
        // destruction; the null check covers a fragment destroyed before initData ran.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized on each start: width is the screen width minus 120 px (a 1080 px
        // screen gives 960 px), and height is 552 dp converted to px. A zero ColorDrawable makes
        // the default window background transparent.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ScreenUtil.getScreenWidth(getContext()) - 120;
        params.height = ScreenUtil.dp2px(getContext(), 552);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initView(View view) {
        imgClose = view.findViewById(R.id.img_close);
        tvTitle = view.findViewById(R.id.tv_title);

        imgFlag = view.findViewById(R.id.img_flag);
        tvCountryTitle = view.findViewById(R.id.tv_country_title);
        tvCountry = view.findViewById(R.id.tv_country);
        llCountry = view.findViewById(R.id.ll_country);
        tvPrefix = view.findViewById(R.id.tv_prefix);
        etPhone = view.findViewById(R.id.et_phone);
        etCode = view.findViewById(R.id.et_code);
        tvGetCode = view.findViewById(R.id.tv_get_code);
        etPwdOne = view.findViewById(R.id.et_pwd_one);
        cbSeePwd = view.findViewById(R.id.cb_see_pwd);
        etPwdTwo = view.findViewById(R.id.et_pwd_two);
        cbSeePwdAgain = view.findViewById(R.id.cb_see_pwd_again);
        btLogin = view.findViewById(R.id.bt_login);
        tvToLogin = view.findViewById(R.id.tv_to_login);

        // Labels and hints come from InternationalizationHelper string keys, not from Android
        // string resources.
        tvGetCode.setText(InternationalizationHelper.getString("A01_01_L56"));
        etCode.setHint(InternationalizationHelper.getString("A01_01_H013"));
        etPwdOne.setHint(InternationalizationHelper.getString("A01_01_H023"));
        etPwdTwo.setHint(InternationalizationHelper.getString("A01_01_L030"));
        etPhone.setHint(InternationalizationHelper.getString("A01_01_L53"));
        tvTitle.setText(InternationalizationHelper.getString("A01_02_B003"));
        btLogin.setText(InternationalizationHelper.getString("A01_03_B006"));
        tvCountryTitle.setText(InternationalizationHelper.getString("A01_04_L137"));

        // Colours the phone text and shows or hides the prefix and country picker. Text that is
        // empty or 4 characters or shorter is coloured DE202A and hides the picker. An all-digit
        // 11-character value starting with "21" hides it. The literal "00000000001" hides it. Any
        // other all-digit value shows it, and non-numeric text hides it. For example,
        // "13800138000" is numeric and does not start with "21", so the picker appears.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    etPhone.setTextColor(getResources().getColor(R.color.DE202A));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                } else if (etPhone.getText().toString().length() <= 4) {
                    etPhone.setTextColor(getResources().getColor(R.color.DE202A));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                } else if (StringUtils.isNumeric(etPhone.getText().toString()) && etPhone.getText().toString().length() == 11 && etPhone.getText().toString().startsWith("21")) {
                    etPhone.setTextColor(getResources().getColor(R.color.t_color_333333));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                } else if (etPhone.getText().toString().equals("00000000001")) {
                    etPhone.setTextColor(getResources().getColor(R.color.t_color_333333));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                } else if (StringUtils.isNumeric(etPhone.getText().toString())) {
                    etPhone.setTextColor(getResources().getColor(R.color.t_color_333333));
                    tvPrefix.setVisibility(View.VISIBLE);
                    llCountry.setVisibility(View.VISIBLE);
                } else {
                    etPhone.setTextColor(getResources().getColor(R.color.t_color_333333));
                    tvPrefix.setVisibility(View.GONE);
                    llCountry.setVisibility(View.GONE);
                }
                // Each field watcher repeats this check, so a change in any field updates the
                // button. Only setClickable and the background drawable change, not setEnabled.
                if (isCanChange()) {
                    btLogin.setClickable(true);
                    btLogin.setBackground(getResources().getDrawable(R.drawable.react_4cb7a5_round4));

                } else {
                    btLogin.setClickable(false);
                    btLogin.setBackground(getResources().getDrawable(R.drawable.rect_c9eae4_round4));
                }
            }
        });

        // The other three watchers only update the button state; the phone watcher is the only one
        // that changes the picker.
        etPwdOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isCanChange()) {
                    btLogin.setClickable(true);
                    btLogin.setBackground(getResources().getDrawable(R.drawable.react_4cb7a5_round4));

                } else {
                    btLogin.setClickable(false);
                    btLogin.setBackground(getResources().getDrawable(R.drawable.rect_c9eae4_round4));
                }
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isCanChange()) {
                    btLogin.setClickable(true);
                    btLogin.setBackground(getResources().getDrawable(R.drawable.react_4cb7a5_round4));

                } else {
                    btLogin.setClickable(false);
                    btLogin.setBackground(getResources().getDrawable(R.drawable.rect_c9eae4_round4));
                }
            }
        });

        etPwdTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isCanChange()) {
                    btLogin.setClickable(true);
                    btLogin.setBackground(getResources().getDrawable(R.drawable.react_4cb7a5_round4));

                } else {
                    btLogin.setClickable(false);
                    btLogin.setBackground(getResources().getDrawable(R.drawable.rect_c9eae4_round4));
                }
            }
        });

        // tvTitle has no case in onClick, so a tap on it reaches the default branch, which only
        // logs.
        imgClose.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        llCountry.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        cbSeePwd.setOnClickListener(this);
        cbSeePwdAgain.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        tvToLogin.setOnClickListener(this);
        // initData runs last because it writes into tvPrefix, tvCountry and imgFlag, which must
        // already be found above.
        initData();
    }

    /**
     * True only when all four fields are non-empty and the phone is longer than 4 characters:
     * "1234" fails and "12345" passes. Password length and matching are checked in resetPassword
     * instead.
     */
    private boolean isCanChange() {
        if (!TextUtils.isEmpty(etPhone.getText().toString()) && !TextUtils.isEmpty(etCode.getText().toString()) && !TextUtils.isEmpty(etPwdTwo.getText().toString()) && !TextUtils.isEmpty(etPwdOne.getText().toString()) && etPhone.getText().toString().length() > 4) {
            return true;
        } else {
            return false;
        }
    }

    private void initData() {
        mConfig = MyApplication.getInstance().getConfig();
        // The handler is built here on the UI thread, so its messages run on the main looper and
        // may touch views.
        handler = new MyHandler(getActivity());
        // mobilePrefix must hold digits, because modifyFlag receives Integer.parseInt of it.
        mobilePrefix = String.valueOf(RegistOrLoginHelper.getInstance().getMobilePrefix());
        tvPrefix.setText("+" + mobilePrefix);
        country = RegistOrLoginHelper.getInstance().getCountry();
        tvCountry.setText(country);
        areaCode = "" + mobilePrefix;
        RegistOrLoginHelper.getInstance().modifyFlag(this.getContext(), Integer.parseInt(mobilePrefix), imgFlag, false);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id.
        switch (v.getId()) {
            case R.id.tv_to_login:
                // The login dialog is shown before this one is dismissed, so getActivity() and its
                // fragment manager are still reachable.
                RegistOrLoginDialog loginDialog = new RegistOrLoginDialog(getActivity());
                loginDialog.show(getActivity().getSupportFragmentManager(), "FindPwdDialog");
                dismiss();
                break;
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_get_code:
                // A fast repeat tap returns without capturing the number.
                if (TimeUtils.isFastClick()) {
                    return;
                }
                accout = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(accout)) {
                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A05_01_L145"));
                    return;
                }
                // No code is requested here; the request is sent only when a RandCodeEvent reaches
                // helloEventBus.
                RegistOrLoginHelper.getInstance().showRandCode(getChildFragmentManager());
                break;
            case R.id.ll_country:
                // Request code 11123 is passed, but onActivityResult switches only on the result
                // code.
                startActivityForResult(new Intent(getContext(), SelectPrefixActivity.class), 11123);
                break;
            case R.id.cb_see_pwd:
                // TYPE_TEXT_VARIATION_PASSWORD masks the text and
                // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD shows it; the flag and the eye icon always
                // change together.
                if (canSeePed) {
                    etPwdOne.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    canSeePed = false;
                    cbSeePwd.setImageResource(R.mipmap.icon_hide_pwd);
                } else {
                    etPwdOne.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    canSeePed = true;
                    cbSeePwd.setImageResource(R.mipmap.icon_see_pwd);
                }
                break;
            case R.id.cb_see_pwd_again:
                if (canSeePedAgain) {
                    etPwdTwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    canSeePedAgain = false;
                    cbSeePwdAgain.setImageResource(R.mipmap.icon_hide_pwd);
                } else {
                    etPwdTwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    canSeePedAgain = true;
                    cbSeePwdAgain.setImageResource(R.mipmap.icon_see_pwd);
                }
                break;
            case R.id.bt_login:
                resetPassword();
                break;
            default:
                LogUtils.log().i("default");
                break;
        }
    }
    /**
     * Every RandCodeEvent posted while this fragment is registered sends a code request for the
     * stored accout, on the main thread so the callback can update views.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(RandCodeEvent message) {
        requestCode(accout);
    }
    /**
     *   请求区号
     * @param account
     */
    public void  getAreaCode(String account){
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        Map<String, String> maps=new HashMap<>();
        maps.put("language", LocaleHelper.getPersistedData(getContext(), Locale.getDefault().getLanguage()));
        maps.put("key", account);
        String url = mConfig.USER_GETAREACODE;
        OkGo.<String>post(url).params(maps,false).headers(HttpUtil.getHeaDers(false,maps))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DialogHelper.dismissProgressDialog();
                        JSONObject jsonObject = JSON.parseObject(response.body());
                      // Only a true success flag is acted on; otherwise the views are left as they
                      // were.
                      if (jsonObject.getBoolean("success")){

                          JSONArray jsonArray = jsonObject.getJSONArray("data");

                          if(jsonArray.size()>0){
                              // With exactly one prefix, for example data ["44"], the label
                              // becomes "+44", areaCode "44", and the country and flag are looked
                              // up by 44.
                              if (jsonArray.size()==1){
                                  tvPrefix.setText("+"+(String) jsonArray.get(0));
                                  mobilePrefix=String.valueOf(jsonArray.get(0));
                                  areaCode = "" + mobilePrefix;
                                  country = RegistOrLoginHelper.getInstance().getCountryByPrefix(Integer.parseInt(mobilePrefix));
                                  tvCountry.setText(country);
                                  RegistOrLoginHelper.getInstance().modifyFlag(FindPwdDialog.this.getContext(), Integer.parseInt(mobilePrefix), imgFlag, false);
                                  tvPrefix.setVisibility(View.VISIBLE);
                                  llCountry.setVisibility(View.VISIBLE);
                              }else {
                                  // With several prefixes, the prefixes are copied into a String
                                  // list and passed to SelectPrefixActivity as the "data" extra.
                                  // The same request code is used, so the choice returns through
                                  // onActivityResult.
                                  ArrayList<String> list=new ArrayList<String>();
                                  for (int i=0 ;i<jsonArray.size();i++){
                                      list.add((String) jsonArray.get(i));
                                  }
                                  Intent intent=new Intent(getContext(),SelectPrefixActivity.class);
                                  intent.putStringArrayListExtra("data",list);

                                  startActivityForResult(intent,11123);
                                  tvPrefix.setVisibility(View.VISIBLE);
                                  llCountry.setVisibility(View.VISIBLE);
                              }

                          }else {
                              // An empty data array hides the prefix and country picker.
                              tvPrefix.setVisibility(View.GONE);
                              llCountry.setVisibility(View.GONE);
                          }
                      }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogHelper.dismissProgressDialog();

                    }
                });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 110 is handled. Its extras supply the new prefix, with 61 used when
        // MOBILE_PREFIX is absent, and the country name; data must be non-null for that result.
        switch (resultCode) {
            case 110:
                mobilePrefix = String.valueOf(data.getIntExtra("MOBILE_PREFIX", 61));
                tvPrefix.setText("+" + mobilePrefix);
                areaCode = "" + mobilePrefix;
                country = data.getStringExtra("country");
                tvCountry.setText(country);
                // The flag image is refreshed from the new prefix, which must parse as an integer.
                RegistOrLoginHelper.getInstance().modifyFlag(this.getContext(), Integer.parseInt(mobilePrefix), imgFlag, false);
        }
    }
    /**
     * The phone number comes in as a parameter, and areaCode is read at call time. On success the
     * get-code view is disabled, an immediate message 1 starts the countdown, and the progress
     * dialog is closed.
     */
    private void requestCode(String accout) {
        RegistOrLoginHelper.getInstance().requestCode(getActivity(), accout, areaCode, new RegistOrLoginHelper.RequestListener() {
            @Override
            public void requestSuccess() {
                tvGetCode.setEnabled(false);
                handler.sendEmptyMessage(1);
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    private void cancelAll(String requestTag) {
        // The tag prefix is this instance's hash code in hex followed by "@"; for example, a hash
        // of 255 gives "ff@". With requestTag it selects which requests FastVolley cancels.
        String tagPrefix = Integer.toHexString(this.hashCode());
        tagPrefix += "@";
        MyApplication.getInstance().getFastVolley().cancelAll(tagPrefix, requestTag);
    }

    /**
     * Fields are trimmed first, so " abcdef " counts as "abcdef". The checks run in order: phone
     * non-empty, first password at least 6 characters, second non-empty, both equal, code
     * non-empty. The first failure shows a toast and returns; for example, "abc12" stops at the
     * length check.
     */
    private void resetPassword() {
        final String phone = etPhone.getText().toString().trim();
        final String pwd1 = etPwdOne.getText().toString().trim();
        final String pwd2 = etPwdTwo.getText().toString().trim();
        final String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A01_01_L53"));
            return;
        }
        if (TextUtils.isEmpty(pwd1) || pwd1.length() < 6) {
            Toast.makeText(getContext(), InternationalizationHelper.getString("A01_03_L027"), Toast.LENGTH_SHORT).show();

            return;
        }
        if (TextUtils.isEmpty(pwd2)) {
            Toast.makeText(getContext(), InternationalizationHelper.getString("A01_03_H012"), Toast.LENGTH_SHORT).show();

            return;
        }
        if (!pwd1.equals(pwd2)) {
            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A01_03_L029"));

            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(getContext(), InternationalizationHelper.getString("A01_01_H013"), Toast.LENGTH_SHORT).show();

            return;
        }
        // The argument order is areaCode, phone, code, new password, and the dialog closes only
        // when the helper reports success.
        RegistOrLoginHelper.getInstance().resetPassword(getActivity(), areaCode, phone, code, pwd1, new RegistOrLoginHelper.RequestListener() {
            @Override
            public void requestSuccess() {
                dismiss();
            }
        });
    }

    /**
     * A non-static inner class, so it reads and writes the fragment's fields directly. The weak
     * activity reference only decides whether a message is handled at all.
     */
    private class MyHandler extends Handler {
        WeakReference<Activity> weakReference = null;

        public MyHandler(Activity context) {
            weakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() != null) {
                // Message 1 shows the current value and then decrements it, scheduling the next
                // tick 1000 ms later. Starting at 60, labels run "(60)" down to "(0)"; the
                // decrement to -1 then sends message 2 at once. That gives 61 labels over about 60
                // seconds.
                if (msg.what == 1) {
                    tvGetCode.setText("(" + reckonTime + ")");
                    reckonTime--;
                    if (reckonTime < 0) {
                        sendEmptyMessage(2);
                    } else {
                        sendEmptyMessageDelayed(1, 1000);
                    }
                } else if (msg.what == 2) {
                    // Restores the get-code label, enables the view again and resets the counter,
                    // so the next request starts from 60.
                    tvGetCode.setText(InternationalizationHelper.getString("A01_01_H012"));
                    tvGetCode.setEnabled(true);
                    reckonTime = 60;
                } else if (msg.what == GET_IP_COUNTRY) {
                    List<Prefix> prefixes = new ArrayList<>();
                    prefixes = InternationalizationHelper.getCountry(msg.obj + "");
                    if (prefixes != null && prefixes.size() > 0) {
                        final Prefix tempPrefix = prefixes.get(0);
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                areaCode = "" + tempPrefix.getPrefix();
                            }
                        });
                    }
                }
            }
        }
    }
}
