/*
 * Finishes a registration that already holds a password, invite code, email and email code: the
 * user enters a phone number and SMS code, the data is posted to the register endpoint, and on
 * success the new account is logged in. Tapping get-code opens the helper's rand-code prompt. When
 * a RandCodeEvent arrives on the EventBus, it runs a verify call, then the SMS request, then a
 * 60-second countdown. A LoginEvent with event 0 closes the dialog. Bus registration happens in
 * onCreateView and is undone in onDestroy.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.util.ResourcesUtil;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.LoginRegisterResponse;
import com.zenbevel.ichat.bean.Prefix;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.LoginEvent;
import com.zenbevel.ichat.event.RandCodeEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.listeners.SmsReadListener;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.garlafen.utils.LogUtils;
import com.tormenia.baselib.utils.DeviceInfoUtil;
import com.tormenia.baselib.utils.GsonUtil;
import com.tormenia.baselib.utils.Md5Util;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindPhoneDialog extends DialogFragment implements View.OnClickListener, LoginHelper.onLoginFailedListener {

    /**
     * Stores the failure code reported through LoginHelper.onLoginFailedListener in
     * localErrorCode.
     */
    @Override
    public void onErrorCode(int errorCode) {
        localErrorCode = errorCode;
    }

    private ImageView img_close;
    private ImageView imge_national_flag_view;
    private LinearLayout ll_login;
    private TextView tv_title;
    private ClearEditText et_phone;
    private ClearEditText et_code;
    private TextView tv_get_code;
    private TextView tv_prefix;
    private Button bt_login;
    /**
     * Read from et_phone on each click, untrimmed for get-code and trimmed for submit; the
     * RandCodeEvent handler uses whichever value the last click stored.
     */
    private String phone;
    private String code;
    /**
     * Plain password from the four-argument constructor; regist hashes it with MD5 while login
     * passes it unchanged. It stays null with the no-argument constructor, which onCreate uses to
     * detect a system restore.
     */
    private String password;

    public AppConfig mConfig;
    private Context mContext;
    private String email;
    private String emailRandcode;
    /**
     * Dial prefix sent as areaCode and used to pick the flag; initData resets it to 86 and
     * onActivityResult may replace it.
     */
    private int mobilePrefix = 86;
    private int localErrorCode;//本地错误码
    /**
     * Set when the country file read completes, on success or error, so later modifyFlag calls
     * with an empty list no longer start a read.
     */
    private boolean isRead;
    private String inviteCode;
    private boolean isRegist = false;//是否是注册

    public BindPhoneDialog() {

    }

    /**
     * The registration values live only in fields, not in fragment arguments, so a recreated
     * instance does not have them.
     */
    public BindPhoneDialog(String password, String inviteCode, String email, String emailRandcode) {
        this.password = password;
        this.inviteCode = inviteCode;
        this.email = email;
        this.emailRandcode = emailRandcode;
        isRegist = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brought back by the system (rotation, process restore): the password, the email, its
        // code and the invite code went with the registration, so the dialog closes.
        if (savedInstanceState != null && password == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bind_phone, container, false);
        mContext = getContext();
        // Guarded because onCreateView can run again for the same instance, and EventBus throws
        // when an object registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        img_close = view.findViewById(R.id.img_close);
        imge_national_flag_view = view.findViewById(R.id.imge_national_flag_view);
        ll_login = view.findViewById(R.id.ll_login);
        tv_title = view.findViewById(R.id.tv_title);
        et_phone = view.findViewById(R.id.et_phone);
        et_code = view.findViewById(R.id.et_code);
        tv_prefix = view.findViewById(R.id.tv_prefix);
        tv_get_code = view.findViewById(R.id.tv_get_code);
        bt_login = view.findViewById(R.id.bt_login);
        tv_title.setText(InternationalizationHelper.getString("A01_01_L55"));
        et_phone.setHint(InternationalizationHelper.getString("A01_02_H001"));
        et_code.setHint(InternationalizationHelper.getString("A01_01_H013"));
        tv_get_code.setText(InternationalizationHelper.getString("A01_01_L56"));
        bt_login.setText(InternationalizationHelper.getString("A01_03_B006"));
        tv_prefix.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        img_close.setOnClickListener(this);
        bt_login.setOnClickListener(this);
    }

    private void initData() {
        // regist reads the register URL from mConfig, so this must run before any submit.
        mConfig = MyApplication.getInstance().getConfig();
        mobilePrefix = 86;
        // Runs after initView so imge_national_flag_view exists when Glide loads into it.
        modifyFlag(mobilePrefix);
        tv_prefix.setText("+" + mobilePrefix);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is the screen width less 120 pixels, so 1080 gives 960; height is 552 dp converted
        // by ScreenUtil.dp2px.
        lp.width = ScreenUtil.getScreenWidth(getContext()) - 120;
        lp.height = ScreenUtil.dp2px(getContext(), 552);
        window.setAttributes(lp);
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The prefix label does nothing on click; the prefix changes only through
            // onActivityResult.
            case R.id.tv_prefix:
                break;
            case R.id.tv_get_code:
                //重复点击
                if (TimeUtils.isFastClick()) {
                    return;
                }
                phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_H001"));
                    return;
                }
                // Only opens the prompt; the SMS request waits for a RandCodeEvent handled in
                // helloEventBus(RandCodeEvent).
                RegistOrLoginHelper.getInstance().showRandCode(getChildFragmentManager());
                break;
            case R.id.bt_login:
                phone = et_phone.getText().toString().trim();
                code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_02_H001"));
                    return;
                }
                // Both fields only need to be non-empty; no length or format check is done before
                // regist.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_01_H013"));
                    return;

                }
                regist();

                break;
            case R.id.img_close:
                dismiss();
                break;
            default:
                LogUtils.log().i("default");
                break;
        }
    }

    /**
     * Runs on the main thread; requestCode is called only from verifyIsRegister's success
     * callback, and the buttons are locked and the countdown started only after requestCode
     * succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(RandCodeEvent message) {
        RegistOrLoginHelper.getInstance().verifyIsRegister(getActivity(), false, phone, mobilePrefix + "",
                new RegistOrLoginHelper.RequestListener() {
                    @Override
                    public void requestSuccess() {
                        RegistOrLoginHelper.getInstance().requestCode(getActivity(), phone, mobilePrefix + "", new RegistOrLoginHelper.RequestListener() {
                            @Override
                            public void requestSuccess() {
                                tv_get_code.setEnabled(false);
                                tv_prefix.setEnabled(false);
                                timer.start();
                            }
                        });
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calling onFinish directly restores the get-code label to its enabled text before cancel
        // stops further ticks.
        timer.onFinish();
        timer.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Counts 60 s in 1 s steps, so a tick with 45,000 ms left shows (45); the null checks cover
     * calls before initView has set tv_get_code.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (tv_get_code == null) {
                return;
            }
            tv_get_code.setEnabled(false);
            tv_get_code.setText("(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            if (tv_get_code == null) {
                return;
            }
            tv_get_code.setEnabled(true);
            tv_get_code.setText(InternationalizationHelper.getString("A01_01_H012"));
        }
    };

    /**
     * Cancels FastVolley requests matching requestTag under a tag built from this instance's hex
     * hash code followed by @.
     */
    private void cancelAll(String requestTag) {
        String tag = Integer.toHexString(this.hashCode()) + "@";
        MyApplication.getInstance().getFastVolley().cancelAll(tag, requestTag);
    }

    /**
     * 注册
     */
    private void regist() {
        // password is set only by the four-argument constructor.
        String encodePwd = Md5Util.toMD5(password);
        String serial = DeviceInfoUtil.getDeviceId(mContext);
        String version = DeviceInfoUtil.getVersionName(mContext);
        String model = DeviceInfoUtil.getModel();
        String osVersion = DeviceInfoUtil.getOsVersion();
        Map<String, String> params = new HashMap<>();
        params.put("userType", "1");
        params.put("email", email);
        params.put("emailRandcode", emailRandcode);
        params.put("telephone", phone);
        params.put("phoneRandcode", code);
        params.put("password", encodePwd);
        // 短信区号(手机号前缀)
        params.put("areaCode", mobilePrefix + "");
        params.put("xmppVersion", "1");
        params.put("apiVersion", version + "");
        params.put("model", model);
        params.put("osVersion", osVersion);
        params.put("serial", serial);
        params.put("inviteCode", inviteCode);
        // A coordinate equal to 0 or an empty address counts as unknown and is left out of the
        // request.
        double latitude = MyApplication.getInstance().getLocationHelper().getLatitude();
        double longitude = MyApplication.getInstance().getLocationHelper().getLongitude();
        String address = MyApplication.getInstance().getLocationHelper().getAddress();
        if (latitude != 0) {
            params.put("latitude", String.valueOf(latitude));
        }
        if (longitude != 0) {
            params.put("longitude", String.valueOf(longitude));
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("location", address);
        }
        // Cancelling the progress dialog only hides it; the OkGo request keeps running and its
        // callbacks still fire.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) mContext, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        // Headers are derived from the same params map, so every field must be put before this
        // call.
        OkGo.<String>post(mConfig.USER_REGISTER2).params(params, false).headers(HttpUtil.getHeaDers(false, params)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> result) {
                DialogHelper.dismissProgressDialog();
                // A body Gson cannot map, or a response without data, is reported as a network
                // error.
                LoginRegisterResponse registerResponse = GsonUtil.gsonToBean(result.body(), LoginRegisterResponse.class);
                if (registerResponse == null) {
                    ToastUtil.showErrorNet(mContext);
                    return;
                }
                if (registerResponse.getData() == null) {
                    ToastUtil.showErrorNet(mContext);
                    return;
                }
                //注册成功后登录
                if (registerResponse.getResultCode() == 1 && registerResponse.getData().getResultCode() == 0) {
                    login(mobilePrefix + "");
                } else {
                    DialogHelper.dismissProgressDialog();
                    if (TextUtils.isEmpty(registerResponse.getResultMsg())) {
                        ToastUtil.showErrorNet(mContext);
                    } else {
                        ToastUtil.showToast(mContext, registerResponse.getResultMsg());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(mContext);
            }
        });
    }

    /**
     * The parameter is the area code, not the SMS code; the phone is reread from the field, and
     * the plain password is passed to toLogin.
     */
    private void login(String code) {
        String acc = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(acc)) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_01_L53"));
            return;
        }
        RegistOrLoginHelper.getInstance().toLogin(mContext, acc, password, code + "", true, false, true);
    }

    /**
     * Event 0 closes the dialog; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(LoginEvent event) {
        switch (event.event) {
            case 0:
                dismiss();
                break;
        }
    }

    /**
     * Copies the app's prefix list, finds the entry whose prefix equals mobilePrefix and loads the
     * drawable named flag_<countryCode>_<prefix>, lower-cased, into the flag view. With no match
     * the blank Prefix is used, so the name comes from its default fields. With an empty list it
     * asks the app to read the country file and, on success, calls itself again.
     */
    public void modifyFlag(int mobilePrefix) {
        List<Prefix> prefixList = new ArrayList<>(MyApplication.getInstance().getPrefixList());
        com.zenbevel.ichat.bean.Prefix mPrefix = new com.zenbevel.ichat.bean.Prefix();
        if (prefixList.size() > 0) {
            for (Prefix prefix : prefixList) {
                if (prefix.getPrefix() == mobilePrefix) {
                    mPrefix = prefix;
                    break;
                }
            }
            String flag = "flag_" + mPrefix.getCountryCode() + "_" + mPrefix.getPrefix();
            int spriteImage = ResourcesUtil.getDrawableId(mContext, flag.toLowerCase());
            RequestOptions options = new RequestOptions();
            Glide.with(MyApplication.getContext()).load(spriteImage).apply(options).into(imge_national_flag_view);
        } else {
            if (isRead) {
                return;
            }
            MyApplication.getInstance().readSmsCountryFile(new SmsReadListener() {
                @Override
                public void onReadSuccess(List<Prefix> prefixList) {
                    isRead = true;
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            modifyFlag(mobilePrefix);
                        }
                    });

                }

                @Override
                public void onError(Exception e) {
                    isRead = true;
                }
            });

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 110 is handled; the prefix extra falls back to 61 when absent, and both
        // the label and the flag are refreshed.
        if (resultCode == 110) {
            mobilePrefix = data.getIntExtra("MOBILE_PREFIX", 61);
            tv_prefix.setText("+" + mobilePrefix);
            modifyFlag(mobilePrefix);

        }

    }
}
