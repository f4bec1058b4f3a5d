/*
 * Runs the login screen: it takes a phone number and password, keeps a country calling code in
 * mobilePrefix, and shows a matching flag. initView sets the starting code in this order: the
 * current country, then the saved last area code, or, if none is saved, an IP lookup whose result
 * comes back through mHandler. Picking a code on the selector screen replaces it through
 * onActivityResult. login posts the hashed credentials and, on success, hands the result to
 * LoginHelper and opens DataDownloadActivity. On failure LoginHelper can report a local code
 * through onErrorCode. Any "CHANGE_CONFIG" broadcast closes the screen.
 */
package com.zenbevel.ichat.ui.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.LoginRegisterResult;
import com.zenbevel.ichat.bean.Prefix;
import com.zenbevel.ichat.call.IChatCallBackNoVerify;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.PhoneBookDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.BitmapUtil;
import com.zenbevel.ichat.util.DeviceInfoUtil;
import com.zenbevel.ichat.util.Md5Util;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.volley.ObjectResult;
import com.zenbevel.ichat.volley.StringJsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Implements onLoginFailedListener so that LoginHelper.setLoginUser, which receives this activity,
 * can report a local failure code through onErrorCode while a login response is handled.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginHelper.onLoginFailedListener {
    private ImageView imgV_national;

    private EditText mPhoneNumberEdit;      // 手机号输入框
    private EditText mPasswordEdit;         // 密码输入框
    private View mPhoneNumberEditLine;
    private View mPasswordEditLine;

    private TextView tv_prefix;

    /**
     * The area code sent as "areaCode" and used to pick the flag. It starts at 61 but initView
     * replaces it before the user can act.
     */
    private int mobilePrefix=61;

    /**
     * Message "what" value that marks a country string posted from the getIP response.
     */
    private final int GET_IP_COUNTRY=10000;
    /**
     * Holds the last code given to onErrorCode. onResponse sets it to 0 before calling
     * setLoginUser and reads it afterwards.
     */
    private int localErrorCode;

    /**
     * The no-argument Handler binds to the thread that creates the activity, the main looper, so
     * handleMessage already runs on the UI thread and the runOnUiThread call in it runs its block
     * at once.
     */
    private Handler mHandler=new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what==GET_IP_COUNTRY){
                List<Prefix> prefixList=new ArrayList<Prefix>();
                // Turns the message object into a string. getIP only posts non-empty "country"
                // values.
                String id="" + msg.obj;
                prefixList= InternationalizationHelper.getCountry(id);
                // When the lookup finds no country, the prefix and flag stay as they were.
                // Otherwise the first match wins.
                if(prefixList!=null && prefixList.size()>0){
                    final Prefix tempPrefix=prefixList.get(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mobilePrefix=tempPrefix.getPrefix();
                            tv_prefix.setText("+"+mobilePrefix);
                            modifyFlag(mobilePrefix);
                        }
                    });
                }
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        initView();
        // This registration pairs with unregisterReceiver in onDestroy. Remove one and you must
        // remove the other, or the receiver leaks or the unregister throws.
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHANGE_CONFIG");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a location request when none has been updated yet, so login can send coordinates
        // if a fix arrives in time.
        if(!MyApplication.getInstance().getLocationHelper().isLocationUpdate()) {
            MyApplication.getInstance().getLocationHelper().requestLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void initView() {
        mPhoneNumberEdit = (EditText) findViewById(R.id.phone_numer_edit);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        tv_prefix = (TextView)findViewById(R.id.tv_prefix);
        // First choice of area code. The saved code or the IP lookup below may replace it.
        mobilePrefix= InternationalizationHelper.getCurrentCountry();

        imgV_national=(ImageView) findViewById(R.id.imge_national_flag);
        imgV_national.setOnClickListener(this);
        modifyFlag(mobilePrefix);
        // login writes this value. An empty string means no attempt was recorded, so the code
        // comes from the asynchronous IP lookup.
        String lastCode= UserSp.getInstance(this).getLastAreacode("");
        if("".equals(lastCode)){
            getIP();
        }else{
            // A saved value that is not a number is ignored, and the current-country code and flag
            // remain.
            try {
                mobilePrefix=Integer.parseInt(lastCode);
                modifyFlag(mobilePrefix);
            }catch (Exception e){

            }
        }
        // Shows the code chosen so far. If the IP lookup answers later, the handler rewrites this
        // text.
        tv_prefix.setText("+"+mobilePrefix);
        tv_prefix.setOnClickListener(this);
        Button loginButton = (Button) findViewById(R.id.login_btn);  // 登录按钮
        loginButton.setOnClickListener(this);

        Button registerButton = (Button) findViewById(R.id.register_account_btn);  // 注册按钮
        registerButton.setOnClickListener(this);

        Button forgetPasswordButton = (Button) findViewById(R.id.forget_password_btn);// 忘记密码
        forgetPasswordButton.setOnClickListener(this);
        forgetPasswordButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        forgetPasswordButton.getPaint().setAntiAlias(true);// 抗锯齿

        mPhoneNumberEdit.setHint(InternationalizationHelper.getString("JX_InputPhone"));
        mPasswordEdit.setHint(InternationalizationHelper.getString("JX_InputPassWord"));
        loginButton.setText(InternationalizationHelper.getString("JX_Login"));
        registerButton.setText(InternationalizationHelper.getString("JX_Register"));
        forgetPasswordButton.setText(InternationalizationHelper.getString("JX_ForgetPassWord"));

        mPhoneNumberEditLine = findViewById(R.id.phone_numer_edit_line);
        mPasswordEditLine = findViewById(R.id.password_edit_line);

        // Darkens the underline to grey 126 while the field has focus and lightens it to 180 when
        // focus leaves. The password field below does the same.
        mPhoneNumberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mPhoneNumberEditLine.setBackgroundColor(Color.rgb(126, 126, 126));
                }else{
                    mPhoneNumberEditLine.setBackgroundColor(Color.rgb(180, 180, 180));
                }
            }
        });

        mPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mPasswordEditLine.setBackgroundColor(Color.rgb(126, 126, 126));
                }else{
                    mPasswordEditLine.setBackgroundColor(Color.rgb(180, 180, 180));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login_btn:
                login();  // 登录
                break;
            case R.id.register_account_btn: // 立即注册
                startActivity(new Intent(mContext, com.zenbevel.ichat.ui.account.RegisterActivity.class));
                break;
            case R.id.forget_password_btn:  // 忘记密码
                startActivity(new Intent(mContext, FindPwdActivity.class));
                break;
            case R.id.tv_prefix:
            case R.id.imge_national_flag:
                // Both the code text and the flag open the selector. onActivityResult checks only
                // the result code, not this request code.
                startActivityForResult(new Intent(LoginActivity.this, SelectPrefixActivity.class), 11123);
                break;
        }
    }

    private void login() {
        // Copies the inputs into finals so the response callbacks use the values from the moment
        // of the tap, even if the fields change while the request runs.
        final int countryId = mobilePrefix;
        final String phoneNumber = mPhoneNumberEdit.getText().toString().trim();
        final String password = mPasswordEdit.getText().toString().trim();

        // Empty input returns quietly, with no message and no dialog.
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        if (TextUtils.isEmpty(password)) {
            return;
        }

        // Both values are sent as MD5 digests. The plain phone number is still passed to
        // setLoginUser later.
        final String digestPwd = Md5Util.toMD5(password);
        final String phoneMd5 = Md5Util.toMD5(phoneNumber);

        // Cancelling the progress dialog cancels every request tagged "login", which matches the
        // tag set below.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelAll("login");
            }
        });

        // The area code is saved before the request goes out, so a failed attempt is remembered
        // too and initView reads it next time.
        UserSp.getInstance(this).setLastAreacode(""+countryId);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("telephone", phoneMd5);
        params.put("areaCode", countryId + "");
        params.put("password", digestPwd);
        params.put("xmppVersion", "1");
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        params.put("serial", DeviceInfoUtil.getDeviceId(this));// 获取手机唯一标识
        double latitude=MyApplication.getInstance().getLocationHelper().getLatitude();
        double longitude=MyApplication.getInstance().getLocationHelper().getLongitude();
        System.out.println("---------------登录时获取的地址信息》》》---------------------"+MyApplication.getInstance().getLocationHelper().toString());
        // A value of exactly 0 counts as "no fix", and each coordinate is left out on its own. For
        // example, latitude 0 and longitude 151.2 send only "longitude".
        if(latitude!=0d) {
            params.put("latitude", String.valueOf(latitude));
        }
        if(longitude!=0d) {
            params.put("longitude", String.valueOf(longitude));
        }
        StringJsonObjectRequest<LoginRegisterResult> request = new StringJsonObjectRequest<>(mConfig.USER_LOGIN, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(mContext);
            }
        }, new StringJsonObjectRequest.Listener<LoginRegisterResult>() {
            @Override
            public void onResponse(ObjectResult<LoginRegisterResult> result) {
                // A null result means the response could not be used, so a data error is shown
                // instead of a message.
                if (result == null) {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showErrorData(mContext);
                    return;
                }
                boolean success=false;
                // Clears any code from an earlier attempt, so the check below only sees what this
                // call to setLoginUser reported.
                localErrorCode=0;

                // setLoginUser runs only for result code 1. Any other code leaves success false
                // and goes to the error branch.
                if(result.getResultCode()==1) {
                    success=LoginHelper.setLoginUser(mContext, phoneNumber, digestPwd, countryId, result, LoginActivity.this);
                }

                if(success){
                    DialogHelper.dismissProgressDialog();
                    // Records the sign-in for analytics with the user id from the response data.
                    MobclickAgent.onProfileSignIn(result.getData().getUserId());
                    Intent intent = new Intent(mContext, DataDownloadActivity.class);
                    startActivity(intent);
                }else {
                    DialogHelper.dismissProgressDialog();
                    // A message from the server takes precedence. Without one, the local code
                    // decides between the database text and the generic text.
                    if(!TextUtils.isEmpty(result.getResultMsg())) {
                        ToastUtil.showToast(mContext, result.getResultMsg());
                    }else {
                        // 256: local database error reported through onErrorCode
                        if(localErrorCode!=256) {
                            ToastUtil.showToast(mContext, InternationalizationHelper.getString("Unknown_error"));
                        }else {
                            ToastUtil.showToast(mContext, InternationalizationHelper.getString("Local_database_exception"));
                        }
                    }
                }
            }
        }, LoginRegisterResult.class, params);

        // This tag is what cancelAll("login") in the dialog's cancel listener matches.
        request.setTag("login");
        addDefaultRequest(request);
        // Clears the phone-book data right after queuing, before any response arrives, so it is
        // cleared whether the login later succeeds or fails.
        PhoneBookDao.getInstance().clearData();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 110 from the selector changes the code. If the "MOBILE_PREFIX" extra is
        // missing, it falls back to 61.
        switch (resultCode) {
            case 110:
                mobilePrefix=data.getIntExtra("MOBILE_PREFIX",61);
                tv_prefix.setText("+"+mobilePrefix);
                modifyFlag(mobilePrefix);
                break;

            default:
                break;
        }

    }

    /**
     * Any broadcast with the action registered in onCreate finishes this activity.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onErrorCode(int code) {
        this.localErrorCode=code;
    }

    /**
     * Fetches a country for the device's IP with a GET that has no parameters. Errors are ignored,
     * so the starting code stays, and a non-empty "country" value is passed to mHandler for
     * lookup.
     */
    private void getIP(){
        HashMap<String, String> params = new HashMap<String, String>();
        HttpUtils.get()
                .url(mConfig.ip)
                .params(params)
                .build()
                .execute(new IChatCallBackNoVerify<String>(String.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(final JSONObject jsonObject) {
                        if(jsonObject!=null&&jsonObject.size()>0){
                            String temp= jsonObject.getString("country");
                            if(!TextUtils.isEmpty(temp)){
                                Message msg=new Message();
                                msg.obj=temp;
                                msg.what=GET_IP_COUNTRY;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                });
    }

    /**
     *  根据地区修改国旗图标
     *
     * @param mobilePrefix
     */
    public void modifyFlag(int mobilePrefix){
        // Looks up the area code's entries. If there are none, the current flag image is left as
        // it is.
        List<Prefix> prefixList=new ArrayList<Prefix>();
        prefixList= InternationalizationHelper.getPrefix(""+mobilePrefix);
        if(prefixList!=null&&prefixList.size()>0){
            Prefix prefix=prefixList.get(0);
            // Builds the drawable name in lower case from country code and prefix. For example,
            // "XY" with 12 gives "flag_xy_12". If the load fails, Glide shows avatar_normal.
            String imgae = ("flag_" + prefix.getCountryCode() + "_" + prefix.getPrefix()).toLowerCase();
            int res= BitmapUtil.getResourceByName(this, imgae);
            Glide.with(this)
                    .load(res)
                    .apply(new RequestOptions().error(R.drawable.avatar_normal))
                    .into(imgV_national);
        }
    }
}
