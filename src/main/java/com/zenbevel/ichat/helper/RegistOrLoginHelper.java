/*
 * Runs account registration, login, logout and related account requests against the server, and
 * shows their progress dialogs and toasts. Every caller goes through the one shared instance from
 * getInstance. Password and third-party logins post a form map through OkGo; the response is
 * parsed into LoginRegisterResponse and handed to LoginHelper.setLoginUser2, and on success
 * loadMyInfoFromNet posts the login events and starts the IM client. A third-party registration is
 * followed by a third-party login for the same provider, and either step can open the
 * complete-profile screen instead. Other requests use HttpUtils with a tag that a progress
 * dialog's cancel passes to cancelAll, and small helpers cover dialling prefixes, flags,
 * phone-number detection, third-login buttons and the agreement text.
 */
package com.zenbevel.ichat.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.util.ResourcesUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.bean.Code;
import com.zenbevel.ichat.bean.LoginRegisterResponse;
import com.zenbevel.ichat.bean.Prefix;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatCallBackNoVerify;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.PhoneBookDao;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.event.AccountCheckEvent;
import com.zenbevel.ichat.event.LoadLoginInfoEvent;
import com.zenbevel.ichat.event.LoginEvent;
import com.zenbevel.ichat.event.RegistSuccessEvent;
import com.zenbevel.ichat.listeners.SmsReadListener;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.account.LoginFragment;
import com.zenbevel.ichat.ui.account.RandCodeDialog;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.config.sharedpreferences.TSpLocation;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.event.MessageUserInfoUpdate;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.ui.dialog.TBlockPuzzleDialog;
import com.garlafen.utils.LogUtils;
import com.garlafen.utils.ThirdLoginHelper;
import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.tormenia.baselib.utils.DeviceInfoUtil;
import com.tormenia.baselib.utils.GsonUtil;
import com.tormenia.baselib.utils.Md5Util;
import com.umeng.analytics.MobclickAgent;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its only instance fields are the provider names, RC_GET_TOKEN, the lazily made singleton and
 * localErrorCode, so everything about a request travels in method arguments and in the callbacks'
 * own copies.
 */
public class RegistOrLoginHelper {
    /**
     * The four provider names (FACEBOOK, GOOGLE, WEIBO, WECHAT) are the switch labels in
     * registFromThird and loginFromThird that choose the endpoint, and toCompleteProfile puts them
     * into the bundle under "type".
     */
    public final static String FACEBOOK = "facebook";
    /**
     * requestSuccess must be implemented, while both requestFail forms default to doing nothing,
     * so a caller overrides only the failure it handles. verifyIsRegister calls the no-argument
     * form; parsingData calls the two-argument form only for inner result code 1040109, passing a
     * JSON string.
     */
    public interface RequestListener {
        void requestSuccess();

        default void requestFail() {
        }

        default void requestFail(int code, String errString) {
        }
    }

    public final static int RC_GET_TOKEN = 9002;
    /**
     * Created on first use inside getInstance and never replaced, so localErrorCode below is
     * shared by every caller.
     */
    private static RegistOrLoginHelper instance;
    public final static String GOOGLE = "google";
    public final static String WEIBO = "weibo";
    public final static String WECHAT = "wechat";

    private RegistOrLoginHelper() {
    }

    public static RegistOrLoginHelper getInstance() {
        // The class lock makes sure two threads calling this at once still end up with a single
        // instance.
        synchronized (RegistOrLoginHelper.class) {
            if (instance == null) {
                instance = new RegistOrLoginHelper();
            }
        }
        return instance;
    }

    /**
     * 登录
     *
     * @param mContext
     * @param account           账号
     * @param pwd               密码
     * @param countryCode
     * @param isSavePwd         是否保存密码
     * @param isDeFaultPwd      是否是用默认密码登录的，默认密码不需要再次MD5
     * @param isACCountCode
     */
    public void toLogin(Context mContext, String account, String pwd, String countryCode, boolean isSavePwd, boolean isDeFaultPwd, boolean isACCountCode) {
        // The seventh flag lands in the isSaveAccount slot of the eight-argument overload, and the
        // listener is null, so a 1040109 failure reaches no caller.
        toLogin(mContext, account, pwd, countryCode, isSavePwd, isDeFaultPwd, isACCountCode, null);
    }

    /**
     * 登录
     *
     * @param mContext
     * @param account           账号
     * @param pwd               密码
     * @param countryCode
     * @param isSavePwd         是否保存密码
     * @param isDeFaultPwd      是否是用默认密码登录的，默认密码不需要再次MD5
     * @param isSaveAccount
     * @param requestListener
     */
    public void toLogin(final Context mContext, String account, String pwd, String countryCode, final boolean isSavePwd, final boolean isDeFaultPwd, final boolean isSaveAccount, final RequestListener requestListener) {
        // Passes isFaceId as false, so pwd is always treated as a password here and never as a
        // face picture address.
        toLogin(mContext, account, pwd, countryCode, isSavePwd, isDeFaultPwd, false, isSaveAccount, requestListener);
    }

    /**
     * 登录
     *
     * @param isFaceId          pwd 是刷脸上传的人脸图片地址（faceidImage），不是密码
     */
    public void toLogin(final Context mContext, String account, String pwd, String countryCode, final boolean isSavePwd, final boolean isDeFaultPwd, final boolean isFaceId, final boolean isSaveAccount, final RequestListener requestListener) {
        LogUtils.log().i("LOGIN==accout=" + account);
        // account and pwd must be non-null because trim is called on them directly; only
        // countryCode is allowed to be null and becomes "".
        final String accout = account.trim();
        final String password = pwd.trim();
        final String countyCode = countryCode == null ? "" : countryCode.trim();
        // An account or password that is empty after trimming shows a localized toast and returns
        // before any dialog is shown or request is sent.
        if (TextUtils.isEmpty(accout)) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_01_L53"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, InternationalizationHelper.getString("A01_03_H008"));
            return;
        }
        /**
         * 缓存手机号登录帐号
         */
        UserSp.getInstance(mContext).setDeviceIdPhone(accout);
        // mContext must be an Activity because of the cast. Cancelling this dialog calls cancelAll
        // with the tag "login".
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) mContext, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("login");
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("key", accout);
        // With an area code the server gets areaCode; without one it gets loginType "2" instead,
        // and parsingData makes the same choice locally from the same countyCode.
        if (!TextUtils.isEmpty(countyCode)) {
            map.put("areaCode", countyCode + "");
        } else {
            map.put("loginType", "2");
        }
        // For a face login the trimmed value is the picture address and goes out unchanged as
        // faceidImage. Otherwise isDeFaultPwd decides whether the value is hashed:
        // logout(Activity,int,User) passes true with the saved password, so that value is sent as
        // it is.
        if (isFaceId) {
            map.put("faceidImage", password);
        } else {
            map.put("password", isDeFaultPwd ? password : Md5Util.toMD5(password));
        }
        map.put("xmppVersion", "1");
        map.put("model", DeviceInfoUtil.getModel());
        map.put("osVersion", DeviceInfoUtil.getOsVersion());
        map.put("serial", DeviceInfoUtil.getDeviceId(mContext));
        map.put("apiVersion", "" + DeviceInfoUtil.getVersionName(mContext));
        double lat = MyApplication.getInstance().getLocationHelper().getLatitude();
        double lon = MyApplication.getInstance().getLocationHelper().getLongitude();
        // A coordinate of exactly 0 counts as no fix and is left out, each axis separately.
        if (lat != 0) {
            map.put("latitude", String.valueOf(lat));
        }
        if (lon != 0) {
            map.put("longitude", String.valueOf(lon));
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(((Activity) mContext), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        LogUtils.log().i(HttpUtils.TAG + MyApplication.getInstance().getConfig().USER_LOGIN2 + "开始时间=" + TimeUtils.getCreateTime());
        // The headers are built from the finished map at this point, so every parameter has to be
        // in the map before this call. The request is queued and this method returns before any
        // answer arrives.
        OkGo.<String>post(MyApplication.getInstance().getConfig().USER_LOGIN2).params(map, false).headers(HttpUtil.getHeaDers(false, map)).execute(new StringCallback() {
            private int localErrorCode = 0;
            @Override
            public void onSuccess(Response<String> response) {
                LogUtils.log().i(HttpUtils.TAG + MyApplication.getInstance().getConfig().USER_LOGIN2 + "结束时间=" + TimeUtils.getCreateTime());
                // All result handling happens in parsingData, which runs with the instance field
                // localErrorCode rather than the unused field of this callback.
                parsingData(response, mContext, accout, countyCode, password, isSavePwd, isDeFaultPwd, isSaveAccount, requestListener);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The body may be null on a failed call, so only the log line is guarded; an
                // exception there is dropped and the cleanup below still runs.
                try {
                    LogUtils.log().i(HttpUtils.TAG + MyApplication.getInstance().getConfig().USER_LOGIN2 + " onError=code=" + response.code() + "messsage=" + response.body().toString() + "结束时间=" + TimeUtils.getCreateTime());
                } catch (Exception e) {
                }
                // On a network failure the stored API address is set back to the value returned by
                // getKeyConfigApiUrl before the dialog is closed and the network error toast is
                // shown.
                AppconfigSp.getInstance(MyApplication.getInstance()).setApiUrl(AppconfigSp.getInstance(MyApplication.getInstance()).getKeyConfigApiUrl());
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(mContext);
            }
        });
        // This runs right after the request is queued, not when it completes, so the phone book
        // data is cleared whether the login then succeeds or fails.
        PhoneBookDao.getInstance().clearData();
    }

    /**
     * Written only through the onLoginFailedListener that parsingData gives to setLoginUser2, and
     * read right after to choose the failure toast. Because the helper is a singleton, two logins
     * answered at the same time share this value.
     */
    private int localErrorCode;

    /**
     * Public so a login response fetched elsewhere can go through the same handling. It closes the
     * progress dialog first, then either completes the login or shows a message chosen from the
     * inner result code.
     */
    public void parsingData(Response<String> response, Context mContext, String account, String countyCode, String password, boolean isSavePwd, boolean isDeFaultPwd, boolean isSaveAccount, RequestListener requestListener) {
        // Reset so that a code left from an earlier failed login cannot pick the message for this
        // one.
        localErrorCode = 0;
        LoginRegisterResponse rep = null;
        // A body that cannot be parsed is treated like a missing response: rep stays null and the
        // network error toast is shown.
        try {
            rep = GsonUtil.gsonToBean(response.body(), LoginRegisterResponse.class);
        } catch (Exception e) {
        }

        DialogHelper.dismissProgressDialog();
        if (rep == null) {
            ToastUtil.showErrorNet(mContext);
            return;
        } else if (rep.getData() == null) {
            ToastUtil.showErrorNet(mContext);
            return;
        }
        //处理User
        boolean isLongSuccess = false;
        if (rep.getResultCode() == 1 && rep.getData().getResultCode() == 0) {
            int loginType;
            if (TextUtils.isEmpty(countyCode)) {
                loginType = account.contains("@") ? 3 : 2;
            } else {
                loginType = 1;
            }
            isLongSuccess = LoginHelper.setLoginUser2(loginType, account, password, countyCode, isSavePwd, isDeFaultPwd, isSaveAccount, rep.getData(), new LoginHelper.onLoginFailedListener() {
                @Override
                public void onErrorCode(int code) {
                    localErrorCode = code;
                }
            });
        }
        // Marks the login as just made, reports the user id to Umeng analytics, posts the login
        // events through loadMyInfoFromNet and only then tells the listener.
        if (isLongSuccess) {
            DialogHelper.dismissProgressDialog();
            MyApplication.getInstance().setLoginJust(true);
            MobclickAgent.onProfileSignIn(rep.getData().getUserId());
            loadMyInfoFromNet(mContext, rep.getData().getUserId());
            if (requestListener != null) {
                requestListener.requestSuccess();
            }
        } else {
            DialogHelper.dismissProgressDialog();
            if (rep.getData() != null) {
                // Known inner codes show a fixed localized message and return. Any other code, and
                // a failed outer result, fall through to the localErrorCode toast at the end.
                switch (rep.getData().getResultCode()) {
                    case 1040101:
                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A05_01_L062"));
                        return;
                    case 1020101:
                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A05_01_L065"));
                        return;
                    case 1040102:
                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A05_01_L065"));
                        return;
                    case 1040108:
                        ToastUtil.showToast(mContext, InternationalizationHelper.getString("A05_01_L066"));
                        return;
                    case 1040109:
                        // lastTime comes from the inner data string; if it is not a number, it
                        // stays 0 and the stack trace is printed. For example, currentTime 1000
                        // and data "400" give {"currentTime":1000,"lastTime":400}.
                        int currentTime = rep.getCurrentTime();
                        int lastTime = 0;
                        try {
                            lastTime = Integer.parseInt(rep.getData().data);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("currentTime", currentTime);
                            jsonObject.put("lastTime", lastTime);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 不带监听的登录调用传入的是null
                        if (requestListener != null) {
                            // Only the listener learns of this case, and no toast is shown;
                            // logout(Activity,int,User) turns it into
                            // LoginFragment.showFobbingDialog.
                            requestListener.requestFail(1040109, jsonObject.toString());
                        }
                        return;
                }
            }
            // Key A05_01_L129 is shown only when setLoginUser2 reported 0x100 (256). Every other
            // value, including the reset 0 when setLoginUser2 was never called, gives A05_01_L130.
            if(localErrorCode != 0x100){
                ToastUtil.showToast(mContext, InternationalizationHelper.getString("A05_01_L130"));
            }else{
                ToastUtil.showToast(mContext, InternationalizationHelper.getString("A05_01_L129"));
            }
        }
    }

    /**
     * 获取验证码 验证
     *
     * @param context
     * @param keyword
     * @param userCountryCode
     * @param requestListener
     */
    public void requestCode(final Activity context, String keyword, String userCountryCode, RequestListener requestListener) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (TextUtils.isEmpty(userCountryCode)) {
            return;
        }
        if (requestListener == null) {
            return;
        }
        if (context == null) {
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(((Activity) context), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
                cancelAll("SEND_AUTH_EMAILCODE");
            }
        });

        Map<String, String> params = new HashMap<String, String>();

        // The persisted app language is sent; the device's default language is the fallback when
        // none is stored.
        params.put("language", LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()));
        params.put("keyword", keyword);
        params.put("areaCode", userCountryCode);

        // The tag "SEND_AUTH_EMAILCODE" is the one the dialog's cancel passes to cancelAll;
        // verifyAccount and revokeLogOff use the same tag.
        HttpUtils.post().url(MyApplication.getInstance().getConfig().SEND_AUTH_EMAILCODE).params(params).tag("SEND_AUTH_EMAILCODE").build(context).execute(new IChatCallBack<Code>(Code.class) {

            @Override
            public void onResponse(final ObjectResult<Code> res) {
                DialogHelper.dismissProgressDialog();
                if (res.getResultCode() == 1) {
                    requestListener.requestSuccess();
                } else {
                    Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, final Exception e) {
                // The error path switches to the UI thread before it touches the dialog and shows
                // a toast, so this callback may arrive on another thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(context, e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * 验证是否已存在
     *
     * @param context
     * @param account
     * @param countyCode
     */
    public void verifyIsRegister(final Activity context, final boolean isNeedFail, String account, String countyCode, RequestListener requestListener) {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(((Activity) context), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("language", LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()));
        params.put("keyword", account);
        // An account containing "@" is sent without areaCode; any other account sends countyCode
        // even when it is null.
        if (!account.contains("@")) {
            params.put("areaCode", countyCode);
        }

        // IChatCallBackNoVerify hands over the raw JSON object, so resultCode and resultMsg are
        // read here by name.
        HttpUtils.post().url(MyApplication.getInstance().getConfig().USER_VERIFY_ISREGISTER).params(params).tag("USER_VERIFY_ISREGISTER").build(context).execute(new IChatCallBackNoVerify<Code>(Code.class) {
            @Override
            public void onResponse(com.alibaba.fastjson.JSONObject jsonObject) {
                int resultCode = jsonObject.getIntValue("resultCode");
                String resultMsg = jsonObject.getString("resultMsg");
                if (resultCode == 1) {
                    // In this branch and the isNeedFail switch, the progress dialog is not
                    // dismissed here; only the plain failure branch and onError dismiss it.
                    if (isNeedFail) {
                        requestListener.requestFail();
                    } else {
                        requestListener.requestSuccess();
                    }
                } else {
                    if (isNeedFail) {
                        switch (resultCode) {
                            case 1070113:
                                requestListener.requestFail();
                                break;
                            case 1070116:
                            case 1040107:
                                requestListener.requestSuccess();
                                break;
                            default:
                                requestListener.requestFail();
                                break;
                        }
                    } else {
                        requestListener.requestFail();
                        DialogHelper.dismissProgressDialog();
                        Toast.makeText(context, resultMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Call call, final Exception e) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(context, e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * 用户找回密码
     *
     * @param context
     * @param countryCode
     * @param keyword
     * @param authCode
     * @param newPwsd
     * @param requestListener
     */
    public void resetPassword(final Context context, String countryCode, String keyword, String authCode, String newPwsd, RequestListener requestListener) {
        Map<String, String> params = new HashMap<>();
        params.put("areaCode", countryCode == null ? "" : countryCode);
        params.put("keyword", keyword);
        params.put("randcode", authCode);
        params.put("newPassword", Md5Util.toMD5(newPwsd));
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) context, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("verifyTelephone");
            }
        });
        // Unlike requestCode, the request is built without a context. The tag "verifyTelephone"
        // matches the cancelAll call above.
        HttpUtils.post().url(MyApplication.getInstance().getConfig().USER_PASSWORD_RESET2).params(params).tag("verifyTelephone").build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> res) {
                DialogHelper.dismissProgressDialog();

                if (res == null) {
                    ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L114"));
                    return;
                }
                if (res.getResultCode() == 1) {
                    // After a reset the saved password is cleared both in UserSp and in the stored
                    // User record of the current user id. logout(Activity,int,User) then sees an
                    // empty password and posts LoginEvent(3, 1, user) in place of logging in again
                    // with the old one.
                    String userId = UserSp.getInstance(MyApplication.getInstance()).getUserId("");
                    if (!TextUtils.isEmpty(userId)) {
                        User user = UserDao.getInstance().getUserByUserId(userId);
                        if (user != null) {
                            UserSp.getInstance(MyApplication.getInstance()).setUserPassword("");
                            user.setPassword("");
                            UserDao.getInstance().saveUserLogin(user, null);
                        }
                    }
                    Toast.makeText(context, InternationalizationHelper.getString("A04_01_L020"), Toast.LENGTH_SHORT).show();
                    requestListener.requestSuccess();
                } else {
                    ToastUtil.showToast(context, InternationalizationHelper.getString("A03_02_L080"));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(context);
            }
        });

    }

    /**
     * 绑定手机号
     *
     * @param context
     * @param countryCode
     * @param phone
     * @param phoneRandCode
     * @param requestListener
     */
    public void bindPhone(final Context context, String countryCode, final String phone, String phoneRandCode, RequestListener requestListener) {
        Map<String, String> params = new HashMap<>();
        params.put("areaCode", countryCode);
        params.put("phone", phone);
        params.put("captcha", phoneRandCode);

        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) context, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("bindPhoto");
            }
        });
        HttpUtils.post().url(MyApplication.getInstance().getConfig().USER_BINDINGPHONE).params(params).tag("bindPhoto").build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> res) {
                DialogHelper.dismissProgressDialog();

                if (res == null) {
                    ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L114"));
                    return;
                }
                if (res.getResultCode() == 1) {
                    String userId = UserSp.getInstance(MyApplication.getInstance()).getUserId("");
                    if (!TextUtils.isEmpty(userId)) {
                        User user = UserDao.getInstance().getUserByUserId(userId);
                        if (user != null) {
                            user.setTelephone(phone);
                            UserDao.getInstance().saveUserLogin(user, null);
                        }
                        // The in-memory login user is updated too, so screens that read
                        // MyApplication.getLoginUser show the new number without a reload.
                        User loginUser = MyApplication.getInstance().getLoginUser();
                        if (loginUser != null) {
                            loginUser.setTelephone(phone);
                            MyApplication.getInstance().setLoginUser(loginUser);
                        }
                    }
                    Toast.makeText(context, InternationalizationHelper.getString("A04_01_L020"), Toast.LENGTH_SHORT).show();
                    requestListener.requestSuccess();
                } else {
                    ToastUtil.showToast(context, res.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(context);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param context
     * @param oldPwd
     * @param newPwd
     * @param requestListener
     */
    public void updatePassword(final Context context, String oldPwd, String newPwd, RequestListener requestListener) {
        Map<String, String> params = new HashMap<>();
        params.put("oldPassword", Md5Util.toMD5(oldPwd));
        params.put("newPassword", Md5Util.toMD5(newPwd));
        params.put("access_token", MyApplication.getInstance().getAccessToken());
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((Activity) context, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAll("updatePwd");
            }
        });
        HttpUtils.post().url(MyApplication.getInstance().getConfig().USER_PASSWORD_UPDATE).params(params).tag("updatePwd").build().execute(new IChatCallBack<Void>(Void.class) {
            @Override
            public void onResponse(ObjectResult<Void> res) {
                DialogHelper.dismissProgressDialog();
                if (res == null) {
                    ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L114"));
                    return;
                }
                if (res.getResultCode() == 1) {
                    String userId = UserSp.getInstance(MyApplication.getInstance()).getUserId("");
                    if (!TextUtils.isEmpty(userId)) {
                        User user = UserDao.getInstance().getUserByUserId(userId);
                        if (user != null) {
                            UserSp.getInstance(MyApplication.getInstance()).setUserPassword("");
                            user.setPassword("");
                            UserDao.getInstance().saveUserLogin(user, null);
                        }
                    }
                    Toast.makeText(context, InternationalizationHelper.getString("A04_01_L020"), Toast.LENGTH_SHORT).show();
                    requestListener.requestSuccess();
                } else {
                    ToastUtil.showToast(context, res.getResultMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(context);
            }
        });
    }

    /**
     * 登录成功，加载自己信息
     *
     * @param context
     * @param userId
     */
    private void loadMyInfoFromNet(Context context, String userId) {
        EventBus.getDefault().post(new LoadLoginInfoEvent());
        EventBus.getDefault().post(new LoginEvent(0));
        LoginHelper.broadcastLogin(context);
        EventBus.getDefault().post(new MessageUserInfoUpdate());
        LoginHelper.startImClient(context);
    }

    /**
     * The first argument is this helper's identity hash in hex followed by "@"; for example, hash
     * 0x1a2b gives "1a2b@". It is passed with the request tag to the FastVolley cancelAll.
     */
    private void cancelAll(final String requestTag) {
        String tag = Integer.toHexString(this.hashCode()) + "@";
        MyApplication.getInstance().getFastVolley().cancelAll(tag, requestTag);
    }

    /**
     * 退出登录，不通知服务端
     *
     * @param activity
     * @param isExistOpen
     */
    public void logoutCancle(Activity activity, int isExistOpen) {
        UserSp.getInstance(activity).setSyncRoomFinished(false);
        UserSp.getInstance(activity).setSyncFriendFinished(false);
        UserSp.getInstance(activity).setUserData("");
        SendMessageHelper.quit();
        UserSp.getInstance(MyApplication.getContext()).clearUserInfo();
        MyApplication.getInstance().setUserStatus(0);
        EventBus.getDefault().post(new LoginEvent(3, isExistOpen));
        LoginHelper.toTouristLogin(activity, null);
    }

    /**
     * 退出登录
     *
     * @param activity
     * @param isExistOpen
     */
    public void logout(Context activity, int isExistOpen) {
        // The server is told first. logoutForNet reads the login user and the UserSp access token,
        // and those reads come before clearUserInfo below.
        logoutForNet();
        UserSp.getInstance(activity).setSyncRoomFinished(false);
        UserSp.getInstance(activity).setSyncFriendFinished(false);
        // The message sender is quit only when an XMPP host is stored, whereas logoutCancle quits
        // it every time.
        if (!TextUtils.isEmpty(UserSp.getInstance(MyApplication.getInstance()).getXmppHost(""))) {
            SendMessageHelper.quit();
        }
        UserSp.getInstance(activity).setUserData("");

        UserSp.getInstance(MyApplication.getContext()).clearUserInfo();
        MyApplication.getInstance().setUserStatus(0);
        EventBus.getDefault().post(new LoginEvent(3, isExistOpen));
        LoginHelper.toTouristLogin(activity, null);
    }

    /**
     * 退出登录，有密码时用该帐号重新登录
     *
     * @param activity
     */
    public void logout(final Activity activity, final int isExistOpen, final User user) {
        UserSp.getInstance(activity).setSyncRoomFinished(false);
        UserSp.getInstance(activity).setSyncFriendFinished(false);
        logoutForNet();
        UserSp.getInstance(MyApplication.getContext()).clearUserInfo();
        MyApplication.getInstance().setUserStatus(0);
        if (isExistOpen == 2) {
            EventBus.getDefault().post(new LoginEvent(3, 2, user));
        } else {
            if (TextUtils.isEmpty(user.getPassword())) {
                EventBus.getDefault().post(new LoginEvent(3, 1, user));
            } else {
                EventBus.getDefault().post(new LoginEvent(3, 0, user));
                // Passes isDeFaultPwd true so the saved password is sent without hashing it again.
                // The empty country code makes the request carry loginType "2", and activity must
                // be a FragmentActivity for the dialog shown on 1040109.
                toLogin(activity, user.getAccid(), user.getPassword(), "", true, true, false, new RequestListener() {
                    @Override
                    public void requestSuccess() {

                    }

                    @Override
                    public void requestFail(int errcode, String errString) {
                        if (errcode == 1040109) {
                            LoginFragment.showFobbingDialog((FragmentActivity) activity, errString);
                        }
                    }
                });
            }
        }

    }



    /**
     * 通知服务端退出登录
     */
    private void logoutForNet() {
        User user = MyApplication.getInstance().getLoginUser();
        if (user == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accid", user.getAccid());
        // The token stored in UserSp is used, with MyApplication's in-memory token as the
        // fallback.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post().url(MyApplication.getInstance().getConfig().USER_LOGOUT2).params(params).build().execute(new IChatCallBack<String>(String.class) {
            @Override
            public void onResponse(ObjectResult<String> res) {

            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * Scans the whole prefix list for entries whose country code equals the IP country code. If
     * several match, the last one wins, and 0 is returned when none matches. Every entry's country
     * code must be non-null, since equals is called on it.
     */
    public int getMobilePrefix() {
        List<Prefix> mList = MyApplication.getInstance().getPrefixList();
        int prefix = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getCountryCode().equals(MyApplication.getInstance().getCurrIPCodeNullForRegistLogin())) {
                prefix = mList.get(i).getPrefix();
            }
        }
        return prefix;
    }

    /**
     * 获取默认的国家
     *
     * @return
     */
    public String getCountry() {
        String country = "";
        List<Prefix> mList = MyApplication.getInstance().getPrefixList();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getCountryCode().equals(MyApplication.getInstance().getCurrIPCodeNullForRegistLogin())) {
                country = mList.get(i).getEsperanto();
            }
        }
        return country;
    }

    /**
     * 修改国旗
     *
     * @param mContext
     * @param position
     * @param country_flag
     * @param isRead
     */
    public void modifyFlag(Context mContext, int position, ImageView country_flag, boolean isRead) {
        // Works on a copy of the list, so the loop does not iterate the application's own list.
        List<Prefix> mList = new ArrayList<Prefix>(MyApplication.getInstance().getPrefixList());
        Prefix info = new Prefix();
        if (mList.size() > 0) {
            for (Prefix i : mList) {
                // With no matching prefix, info stays a new Prefix, so the drawable name is built
                // from that object's default fields.
                if (i.getPrefix() == position) {
                    info = i;
                    break;
                }
            }
            // The resource name is lower-cased; for example, country code "CN" with prefix 86
            // looks up "flag_cn_86".
            int flagId = ResourcesUtil.getDrawableId(mContext, ("flag_" + info.getCountryCode() + "_" + info.getPrefix()).toLowerCase());
            RequestOptions options = new RequestOptions();
            Glide.with(MyApplication.getContext()).load(flagId).apply(options).into(country_flag);
        } else {
            if (isRead) {
                return;
            }
            // The read finishes through the listener. The retry is posted to the UI thread because
            // it loads an image into a view, which needs mContext to be an Activity; a read error
            // leaves the flag unchanged.
            MyApplication.getInstance().readSmsCountryFile(new SmsReadListener() {
                @Override
                public void onReadSuccess(List<Prefix> listEntity) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            modifyFlag(mContext, position, country_flag, true);
                        }
                    });
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    /**
     * Same as the form with an invite code, except that no inviteCode parameter is sent.
     */
    public void registByGoogle(Activity mContext, String account, String emailRandCode, String password, String areaCode, String id_token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id_token", id_token);
        registFromThird(mContext, account, emailRandCode, password, areaCode, params, GOOGLE);
    }

    /**
     * Registration of a third-party account carrying the invite code the user entered; an empty
     * code is not sent. The same holds for the Weibo, WeChat and Facebook forms below.
     */
    public void registByGoogle(Activity mContext, String account, String emailRandCode, String password, String areaCode, String id_token, String inviteCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id_token", id_token);
        putInviteCode(params, inviteCode);
        registFromThird(mContext, account, emailRandCode, password, areaCode, params, GOOGLE);
    }

    /**
     * The code is trimmed only after the emptiness test, so " " is not empty, gets trimmed, and is
     * sent as an empty inviteCode.
     */
    private static void putInviteCode(Map<String, String> params, String inviteCode) {
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("inviteCode", inviteCode.trim());
        }
    }

    /**
     * getResult throws ApiException when sign-in failed, and that case is only logged. On success
     * the ID token alone is used to log in, with account type 0, so no account or password is
     * sent.
     */
    public void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask, Activity mActivity) {
        try {
            LogUtils.log().i("handleSignInResult:" + completedTask.isSuccessful());
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String id_token = account.getIdToken();
            // 获取idToken 去登录
            RegistOrLoginHelper.getInstance().loginByGoogle(mActivity, null, null, null, id_token, 0);
            LogUtils.log().i("handleGoogleSignInResult=" + id_token);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            LogUtils.log().i("handleGoogleSignInResult=ApiException");
            LogUtils.log().i("handleSignInResult:error" + e);
        }
    }

    /**
     * Builds a map holding only the ID token; loginFromThird adds the device, location and, for a
     * non-zero isEmail, account fields.
     */
    public void loginByGoogle(Activity mContext, String account, String password, String areaCode, String id_token, int isEmail) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id_token", id_token);
        loginFromThird(mContext, account, password, areaCode, isEmail, params, GOOGLE);
    }

    /**
     * Weibo registration without an invite code; the token travels as id_token like the other
     * providers.
     */
    public void registByWeibo(Activity mContext, String account, String EmailRandCode, String password, String areaCode, String id_token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id_token", id_token);
        registFromThird(mContext, account, EmailRandCode, password, areaCode, params, WEIBO);
    }

    public void registByWeibo(Activity mContext, String account, String EmailRandCode, String password, String areaCode, String id_token, String inviteCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id_token", id_token);
        putInviteCode(params, inviteCode);
        registFromThird(mContext, account, EmailRandCode, password, areaCode, params, WEIBO);
    }

    /**
     * Sends the ID token only and leaves the remaining fields to loginFromThird.
     */
    public void loginByweibo(Activity mContext, String account, String password, String areaCode, String id_token, int isEmail) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id_token", id_token);
        loginFromThird(mContext, account, password, areaCode, isEmail, params, WEIBO);
    }

    /**
     * WeChat also needs the openid, and an empty "code" parameter is always sent with it.
     */
    public void registByWechat(Activity mContext, String account, String EmailRandCode, String password, String areaCode, String id_token, String openid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id_token", id_token);
        params.put("openid", openid);
        params.put("code", "");
        registFromThird(mContext, account, EmailRandCode, password, areaCode, params, WECHAT);
    }

    public void registByWechat(Activity mContext, String account, String EmailRandCode, String password, String areaCode, String id_token, String openid, String inviteCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id_token", id_token);
        params.put("openid", openid);
        params.put("code", "");
        putInviteCode(params, inviteCode);
        registFromThird(mContext, account, EmailRandCode, password, areaCode, params, WECHAT);
    }

    /**
     * Facebook registration without an invite code; the token travels as id_token.
     */
    public void registByFacebook(Activity mContext, String account, String EmailRandCode, String password, String areaCode, String id_token) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id_token", id_token);
        registFromThird(mContext, account, EmailRandCode, password, areaCode, params, FACEBOOK);
    }

    public void registByFacebook(Activity mContext, String account, String EmailRandCode, String password, String areaCode, String id_token, String inviteCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id_token", id_token);
        putInviteCode(params, inviteCode);
        registFromThird(mContext, account, EmailRandCode, password, areaCode, params, FACEBOOK);
    }

    /**
     * 第三方账号注册
     *
     * @param activity
     * @param account      用户输入的账号
     * @param emailRandCode 验证码
     * @param password     密码
     * @param areaCode
     * @param params       第三方账号相关
     * @param type         第三方账号类型
     */
    private void registFromThird(Activity activity, String account, String emailRandCode, String password, String areaCode, HashMap<String, String> params, String type) {
        // An account containing "@" is sent as an email with emailRandcode, and any other account
        // as a telephone with phoneRandcode. The areaCode is sent in both cases.
        if (account.contains("@")) {
            params.put("email", account);
            params.put("emailRandcode", emailRandCode);
        } else {
            params.put("telephone", account);
            params.put("phoneRandcode", emailRandCode);
        }
        params.put("password", Md5Util.toMD5(password));
        params.put("areaCode", areaCode);
        params.put("xmppVersion", "1");
        params.put("apiVersion", "" + DeviceInfoUtil.getVersionName(activity));
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        params.put("serial", DeviceInfoUtil.getDeviceId(activity));
        double lat = MyApplication.getInstance().getLocationHelper().getLatitude();
        double lon = MyApplication.getInstance().getLocationHelper().getLongitude();
        String address = MyApplication.getInstance().getLocationHelper().getAddress();
        if (lat != 0) {
            params.put("latitude", String.valueOf(lat));
        }
        if (lon != 0) {
            params.put("longitude", String.valueOf(lon));
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("location", address);
        }
        // Cancelling only closes the dialog; the request goes on and its callback still runs.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        String url = "";
        // The provider name picks the endpoint; a name that matches no case leaves the address as
        // "".
        switch (type) {
            case WECHAT:
                url = MyApplication.getInstance().getConfig().USER_REGISTER2_WECHAT;
                break;
            case WEIBO:
                url = MyApplication.getInstance().getConfig().USER_REGISTER2_WEIBO;
                break;
            case FACEBOOK:
                url = MyApplication.getInstance().getConfig().USER_REGISTER2_FACEBOOK;
                break;
            case GOOGLE:
                url = MyApplication.getInstance().getConfig().USER_REGISTER2_GOOGLE;
                break;
        }
        OkGo.<String>post(url).params(params, false).headers(HttpUtil.getHeaDers(false, params)).execute(new StringCallback() {
            int localErrorCode = 0;
            @Override
            public void onSuccess(Response<String> response) {
                DialogHelper.dismissProgressDialog();

                LoginRegisterResponse rep = GsonUtil.gsonToBean(response.body(), LoginRegisterResponse.class);
                if (rep == null) {
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.showErrorNet(activity);
                    return;
                }

                // When data is missing, 1080002 signs out the third-party session before showing
                // the server's message. 1080003 opens the complete-profile screen with the same
                // id_token and openid. Any other code shows the server's message.
                int resultCode = rep.getResultCode();
                if (rep.getData() == null) {
                    switch (resultCode) {
                        case 1080002:
                            ThirdLoginHelper.getInstance().loginoutThird(activity);
                            ToastUtil.showToast(activity, rep.getResultMsg());
                            break;
                        case 1080003:
                            //跳转至补充资料界面
                            toCompleteProfile(activity, type, params);
                            break;
                        default:
                            ToastUtil.showToast(activity, rep.getResultMsg());
                            break;
                    }
                } else {
                    boolean isLongSuccess = false;
                    // A successful registration is stored as loginType 3 for an email account and
                    // 1 otherwise, with the password saved and hashed once here.
                    if (rep.getResultCode() == 1 && rep.getData().getResultCode() == 0) {
                        int loginType = 1;
                        if (account.contains("@")) {
                            loginType = 3;
                        } else {
                            loginType = 1;
                        }
                        isLongSuccess = LoginHelper.setLoginUser2(loginType, account, password, areaCode + "", true, false, false, rep.getData(), new LoginHelper.onLoginFailedListener() {
                            @Override
                            public void onErrorCode(int code) {
                                localErrorCode = code;
                            }
                        });
                    }
                    // After the user is stored, the provider's login is called with account type
                    // 0, which builds a fresh map holding only the provider fields. The
                    // registration fields are therefore not sent again; account and password reach
                    // setLoginUser2 inside that login.
                    if (isLongSuccess) {
                        switch (type) {
                            case WECHAT:
                                getInstance().loginByWechat(activity, account, password, areaCode, params.get("id_token"), 0, params.get("openid"));
                                break;
                            case WEIBO:
                                getInstance().loginByweibo(activity, account, password, areaCode, params.get("id_token"), 0);
                                break;
                            case FACEBOOK:
                                getInstance().loginByFacebook(activity, account, password, areaCode, params.get("id_token"), 0);
                                break;
                            case GOOGLE:
                                getInstance().loginByGoogle(activity, account, password, areaCode, params.get("id_token"), 0);
                                break;
                        }
                    } else {
                        DialogHelper.dismissProgressDialog();
                        // A non-empty resultSuccess makes the server's message the one shown,
                        // taking precedence over the localErrorCode choice below.
                        if (!TextUtils.isEmpty(rep.getResultSuccess())) {
                            ToastUtil.showToast(activity, rep.getResultMsg());
                            return;
                        }
                        // The same message choice as parsingData, using this callback's own
                        // localErrorCode.
                        if(localErrorCode != 0x100){
                            ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L130"));
                        }else{
                            ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L129"));
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(activity);
            }
        });
    }

    /**
     * 微信登录
     *
     * @param activity
     * @param account
     * @param password
     * @param areaCode
     * @param id_token
     * @param account_type
     * @param openId
     */
    public void loginByWechat(Activity activity, String account, String password, String areaCode, String id_token, int account_type, String openId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id_token", id_token);
        params.put("openid", openId);
        params.put("code", "");
        loginFromThird(activity, account, password, areaCode, account_type, params, WECHAT);
    }

    /**
     * Facebook登录
     */
    public void loginByFacebook(Activity activity, String account, String password, String areaCode, String id_token, int account_type) {
        // Facebook login with its ID token; account_type works as in loginByWechat.
        HashMap<String, String> params = new HashMap<>();
        params.put("id_token", id_token);
        loginFromThird(activity, account, password, areaCode, account_type, params, FACEBOOK);
    }

    /**
     * 第三方账号登录
     *
     * @param activity
     * @param account      用户输入的账号
     * @param password     密码
     * @param areaCode
     * @param accountType  账号类型，0时只用第三方信息登录
     * @param params       第三方登录相关
     * @param thirdAccount 第三方帐号类型
     */
    private void loginFromThird(Activity activity, String account, String password, String areaCode, int accountType, HashMap<String, String> params, String thirdAccount) {
        // With account type 0, only the provider identity is sent and the key, password and
        // areaCode fields are left out.
        if (accountType != 0) {
            params.put("key", account);
            params.put("password", Md5Util.toMD5(password));
            params.put("areaCode", areaCode);
        }
        params.put("xmppVersion", "1");
        params.put("apiVersion", "" + DeviceInfoUtil.getVersionName(activity));
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        params.put("serial", DeviceInfoUtil.getDeviceId(activity));
        double lat = MyApplication.getInstance().getLocationHelper().getLatitude();
        double lon = MyApplication.getInstance().getLocationHelper().getLongitude();
        String address = MyApplication.getInstance().getLocationHelper().getAddress();
        if (lat != 0) {
            params.put("latitude", String.valueOf(lat));
        }
        if (lon != 0) {
            params.put("longitude", String.valueOf(lon));
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("location", address);
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        String url = "";
        switch (thirdAccount) {
            case WECHAT:
                url = MyApplication.getInstance().getConfig().USER_LOGIN2_WECHAT;
                break;
            case WEIBO:
                url = MyApplication.getInstance().getConfig().USER_LOGIN2_WEIBO;
                break;
            case FACEBOOK:
                url = MyApplication.getInstance().getConfig().USER_LOGIN2_FACEBOOK;
                break;
            case GOOGLE:
                url = MyApplication.getInstance().getConfig().USER_LOGIN2_GOOGLE;
                break;
        }
        OkGo.<String>post(url).params(params, false).headers(HttpUtil.getHeaDers(false, params)).execute(new StringCallback() {
            private int localErrorCode = 0;
            @Override
            public void onSuccess(Response<String> response) {
                LoginRegisterResponse rep = null;
                try {
                    rep = GsonUtil.gsonToBean(response.body(), LoginRegisterResponse.class);
                } catch (Exception e) {
                }
                DialogHelper.dismissProgressDialog();

                if (rep == null) {
                    ToastUtil.showErrorNet(activity);
                    return;
                }

                // When data is missing, only 1080003 is handled specially; every other code shows
                // the server's message.
                int resultCode = rep.getResultCode();
                if (rep.getData() == null) {
                    switch (resultCode) {
                        case 1080003:
                            //跳转至补充资料界面
                            toCompleteProfile(activity, thirdAccount, params);
                            break;
                        default:
                            ToastUtil.showToast(activity, rep.getResultMsg());
                            break;
                    }
                } else {
                    //处理User
                    boolean isLongSuccess = false;
                    if (rep.getResultCode() == 1 && rep.getData().getResultCode() == 0) {
                        // loginType 0 and the flags (save password, not pre-hashed, do not save
                        // account) are fixed for every third-party login.
                        isLongSuccess = LoginHelper.setLoginUser2(0, account, password, areaCode, true, false, false, rep.getData(), new LoginHelper.onLoginFailedListener() {
                            @Override
                            public void onErrorCode(int code) {
                                localErrorCode = code;
                            }
                        });
                    }
                    // Same success steps as parsingData: just-logged-in flag, Umeng sign-in and
                    // loadMyInfoFromNet, with no listener to notify.
                    if (isLongSuccess) {
                        DialogHelper.dismissProgressDialog();
                        MyApplication.getInstance().setLoginJust(true);
                        MobclickAgent.onProfileSignIn(rep.getData().getUserId());
                        loadMyInfoFromNet(activity, rep.getData().getUserId());
                    } else {
                        DialogHelper.dismissProgressDialog();
                        if (rep.getData() != null) {
                            // Unlike parsingData, 1080003 opens the complete-profile screen and
                            // any unlisted inner code shows the inner message and returns. Only
                            // code 0 reaches the localErrorCode toast.
                            switch (rep.getData().getResultCode()) {
                                case 1040101:
                                    ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L062"));
                                    return;
                                case 1020101:
                                    ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L065"));
                                    return;
                                case 1040102:
                                    ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L065"));
                                    return;
                                case 1040108:
                                    ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L066"));
                                    return;
                                case 1080003:
                                    //跳转至补充资料界面
                                    toCompleteProfile(activity, thirdAccount, params);
                                    return;
                                case 0:
                                    // The server accepted the login and the local setup failed:
                                    // the message below says which.
                                    break;
                                default:
                                    ToastUtil.showToast(activity, rep.getData().getResultMsg());
                                    return;
                            }
                        }
                        if(localErrorCode != 0x100){
                            ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L130"));
                        }else{
                            ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L129"));
                        }
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(activity);
            }
        });

    }

    /**
     * activity must be an instance of the main activity class it is cast to, or the cast throws.
     * The bundle carries the provider name and the token, and the openid only for WeChat.
     */
    private void toCompleteProfile(Activity activity, String thirdAccount, HashMap<String, String> params) {
        Bundle bundle = new Bundle();
        bundle.putString("type", thirdAccount);
        bundle.putString("token", params.get("id_token"));
        if (thirdAccount.equals(WECHAT)) {
            bundle.putString("openid", params.get("openid"));
        }
        ((GarlaFenMainActivity) activity).openFragment(GarlaFenTrancode.t_code_complete_profile, bundle);
    }

    /**
     * 刷新Google的idToken并登录
     *
     * @param activity
     */
    public void refreshIdToken(Activity activity) {
        // Silent sign-in asks for no user interaction. Because the listener is registered with the
        // activity, Play services removes it when the activity stops, and the result goes to
        // handleGoogleSignInResult, which logs in with the refreshed token.
        ThirdLoginHelper.getInstance().getGoogleSignInClient(activity).silentSignIn().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                RegistOrLoginHelper.getInstance().handleGoogleSignInResult(task, activity);
            }
        });
    }

    /**
     * @param mobilePrefix
     * @return
     */
    public String getCountryByPrefix(int mobilePrefix) {
        List<Prefix> mList = MyApplication.getInstance().getPrefixList();
        String country = "";
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getPrefix() == mobilePrefix) {
                country = mList.get(i).getCountry();
            }
        }
        return country;
    }

    /**
     * 检测验证码正确与否
     *
     * @param context
     * @param account
     * @param rawVcode
     * @param requestResult
     */
    public void checkRandCode(final Context context, String account, String rawVcode, RequestResult requestResult) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("language", LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()));
        params.put("keyword", account);
        params.put("randcode", rawVcode + "");

        HttpUtils.post().url(MyApplication.getInstance().getConfig().RANDCODE_CHECKRANDCODE).params(params).build(context).execute(new IChatCallBack<Code>(Code.class) {

            @Override
            public void onResponse(final ObjectResult<Code> res) {
                DialogHelper.dismissProgressDialog();
                if (res.getResultCode() == 1) {
                    requestResult.onSuccess(res);
                } else {
                    Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, final Exception e) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(context);
                    }
                });
            }
        });
    }
    /**
     * Sends the password exactly as given, not MD5-hashed, unlike updatePassword. The same silent
     * guards and reply handling as requestCode apply.
     */
    public void verifyPassword(Activity context, String password, RequestListener requestListener) {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        if (requestListener == null) {
            return;
        }
        if (context == null) {
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(((Activity) context), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
                cancelAll("SEND_VERIFY_PASSWORD");
            }
        });

        Map<String, String> params = new HashMap<String, String>();

        params.put("language", LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()));
        params.put("password", password);

        HttpUtils.post().url(MyApplication.getInstance().getConfig().VERIFY_PASSWORD).params(params).tag("SEND_VERIFY_PASSWORD").build(context).execute(new IChatCallBack<Code>(Code.class) {

            @Override
            public void onResponse(final ObjectResult<Code> res) {
                DialogHelper.dismissProgressDialog();
                if (res.getResultCode() == 1) {
                    requestListener.requestSuccess();
                } else {
                    Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, final Exception e) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(context, e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Password and captcha are sent as given, and null values are not rejected; only a null
     * listener or context stops it. On code 1 the listener is told, and otherwise the server's
     * message is shown.
     */
    public void userLogOff(Activity context, String password, String captcha, RequestListener requestListener) {
        if (requestListener == null) {
            return;
        }
        if (context == null) {
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(((Activity) context), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
                cancelAll("SEND_USER_LOGOFF");
            }
        });

        Map<String, String> params = new HashMap<String, String>();
        params.put("password", password);
        params.put("captcha", captcha);


        HttpUtils.post().url(MyApplication.getInstance().getConfig().LOGOFF).params(params).build().execute(new IChatCallBack<String>(String.class) {

            @Override
            public void onResponse(final ObjectResult<String> res) {
                DialogHelper.dismissProgressDialog();
                if (res.getResultCode() == 1) {
                    requestListener.requestSuccess();
                } else {
                    Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, final Exception e) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(context, e.getMessage());
                    }
                });
            }
        });
    }
    /**
     * 验证帐号
     * @param context
     * @param keyword
     * @param password
     * @param userCountryCode
     * @param requestListener
     */
    public void verifyAccount(final Activity context, String keyword, String password, String userCountryCode, RequestListener requestListener) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            return;
        }
        if (requestListener == null) {
            return;
        }
        if (context == null) {
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(((Activity) context), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
                cancelAll("SEND_AUTH_EMAILCODE");
            }
        });

        Map<String, String> params = new HashMap<String, String>();

        params.put("language", LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()));
        // A phone number is sent with the area code in front; for example, "86" and "12345678"
        // give "8612345678". Other usernames are sent as typed, while areaCode is still sent
        // separately.
        if(isPhoneNum(keyword)){
            params.put("username", userCountryCode +keyword);
        }else{
            params.put("username", keyword);
        }
        params.put("password", password);
        params.put("areaCode", userCountryCode);

        HttpUtils.post().url(MyApplication.getInstance().getConfig().VERIFY_ACCOUNT).params(params).tag("SEND_AUTH_EMAILCODE").build(context).execute(new IChatCallBack<Code>(Code.class) {

            @Override
            public void onResponse(final ObjectResult<Code> res) {
                DialogHelper.dismissProgressDialog();
                if (res.getResultCode() == 1) {
                    requestListener.requestSuccess();
                } else {
                    Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, final Exception e) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(context, e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * 撤销注销帐号
     * @param context
     * @param username
     * @param password
     * @param vcode
     * @param countryCode
     * @param requestListener
     */
    public void revokeLogOff(final Activity context, String username, String password, String vcode,String countryCode, RequestListener requestListener) {
        if (TextUtils.isEmpty(username)) {
            return;
        }
        if (TextUtils.isEmpty(password)) {
            return;
        }
        if (TextUtils.isEmpty(vcode)) {
            return;
        }
        if (requestListener == null) {
            return;
        }
        if (context == null) {
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(((Activity) context), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
                cancelAll("SEND_AUTH_EMAILCODE");
            }
        });

        Map<String, String> params = new HashMap<String, String>();

        params.put("language", LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage()));
        if(isPhoneNum(username)){
            params.put("username", countryCode +username);
        }else{
            params.put("username", username);
        }
        params.put("password", password);
        params.put("areaCode", countryCode);
        params.put("captcha", vcode);

        HttpUtils.post().url(MyApplication.getInstance().getConfig().REVOKE_LOGOFF).params(params).tag("SEND_AUTH_EMAILCODE").build(context).execute(new IChatCallBack<Code>(Code.class) {

            @Override
            public void onResponse(final ObjectResult<Code> res) {
                DialogHelper.dismissProgressDialog();
                if (res.getResultCode() == 1) {
                    requestListener.requestSuccess();
                } else {
                    Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, final Exception e) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(context, e.getMessage());
                    }
                });
            }
        });
    }
    /**
     * 获取默认电话号码
     * @param context
     * @param requestListener
     */
    public void getBasicPhone(final Activity context, RequestResult<String> requestListener) {
        if (context == null) {
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(((Activity) context), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
                cancelAll("GETBASICPHONE");
            }
        });

        Map<String, String> params = new HashMap<String, String>();

        HttpUtils.post().url(MyApplication.getInstance().getConfig().REGIST_GETPHONE).params(params).tag("GETBASICPHONE").buildNoToken().execute(new IChatCallBack<String>(String.class) {

            @Override
            public void onResponse(final ObjectResult<String> res) {
                DialogHelper.dismissProgressDialog();
                if (res.getResultCode() == 1) {
                    requestListener.onSuccess(res.getData());
                } else {
                    Toast.makeText(context, res.getResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, final Exception e) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(context, e.getMessage());
                    }
                });
            }
        });
    }


    /**
     * Checks in order: empty is false; 4 characters or fewer is false; a string
     * StringUtils.isNumeric accepts that has 11 or more characters and starts with "21" is false;
     * the exact string "00000000001" is false; any other string is true only when
     * StringUtils.isNumeric accepts it. For example, "1234" is false, "21123456789" is false and
     * "2112345678" is true.
     */
    public static boolean isPhoneNum(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;

        }
        if(keyword.length() <= 4){
            return false;
        }
        if (StringUtils.isNumeric(keyword) && (keyword.length() >= 11 && keyword.startsWith("21"))) {
            return false;
        }
        if (keyword.equals("00000000001")) {
            return false;
        }
        if (StringUtils.isNumeric(keyword)) {
            return true;
        }
        return false;
    }
    public static void setThirdLoginVisibility(boolean isLoginUser, LinearLayout llThirdLogin, ImageView loginWeibo, ImageView loginWeixin, ImageView loginGoogle,
                                               View loginFacebook) {
        // The stored switch JSON must hold an "android" key, since equals is called on its value.
        // "1" shows the row and any other value hides it.
        com.alibaba.fastjson.JSONObject thirdLoginSwitchs = JSON.parseObject(AppconfigSp.getInstance(loginWeibo.getContext()).getThirdLoginSwitchs());
        String android = thirdLoginSwitchs.getString("android");
        if(android.equals("1")){
            llThirdLogin.setVisibility(View.VISIBLE);
            // A logged-in user sees Weibo and WeChat, while a guest sees WeChat, Google and
            // Facebook, so WeChat is the only provider shown in both cases.
            if(isLoginUser){
                loginWeibo.setVisibility(View.VISIBLE);
                loginWeixin.setVisibility(View.VISIBLE);
                loginGoogle.setVisibility(View.GONE);
                loginFacebook.setVisibility(View.GONE);
            }else{
                loginWeibo.setVisibility(View.GONE);
                loginWeixin.setVisibility(View.VISIBLE);
                loginGoogle.setVisibility(View.VISIBLE);
                loginFacebook.setVisibility(View.VISIBLE);
            }
        }else{
            llThirdLogin.setVisibility(View.GONE);
        }
    }
    public static void showRandCode(FragmentManager supportFragmentManager) {
        // The dialog is shown under the fragment tag "RegistFragment".
        RandCodeDialog zenbevelCodeDialog = new RandCodeDialog();
        zenbevelCodeDialog.show(supportFragmentManager, "RegistFragment");
    }

    /**
     * Shows the slider captcha; the listener gets the user's drop and reports the server's answer
     * back through the dialog's checkResult.
     */
    public void showSliderCaptcha(Context context, TBlockPuzzleDialog.OnResultsListener listener) {
        TBlockPuzzleDialog dialog = new TBlockPuzzleDialog(context);
        dialog.setOnResultsListener(listener);
        dialog.show();
    }

    /**
     * Asks the server whether the account exists (type: 1 phone with areaCode, 2 email, 3 account
     * name). The answer is posted as an AccountCheckEvent carrying the given event code, which the
     * asking screen filters on; a failed request shows the server's message instead.
     */
    public void accountCheck(Activity activity, String areaCode, String keyword, int type, int event) {
        TServiceUserHelper.getInstance(activity).accountCheck(areaCode, keyword, type, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                postAccountCheck(activity, response, event);
            }
        });
    }

    /**
     * Asks the server whether the account exists and logs in by face or by password; posted as an
     * AccountCheckEvent with the given event code, like accountCheck.
     */
    public void accountFaceIdCheck(Activity activity, String areaCode, String keyword, int event) {
        TServiceUserHelper.getInstance(activity).accountFaceCheck(areaCode, keyword, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                postAccountCheck(activity, response, event);
            }
        });
    }

    /**
     * Binds the face picture (its uploaded address) to the account; a failed request shows the
     * server's message, and the response goes to callback either way. isLoginFlag tells that the
     * binding is part of a login (the calling screen goes on to log in); the request is the same.
     */
    public void accountBindFaceId(Activity activity, String faceidImage, boolean isLoginFlag, TAsyncCallback callback) {
        // callback may be null; a failure shows the server's message before callback, when given,
        // receives the same response.
        TServiceUserHelper.getInstance(activity).accountBindFaceId(faceidImage, response -> {
            if (!response.isSuccess()) {
                ToastUtil.showErrorNet(activity, response.getReturnmsg());
            }
            if (callback != null) {
                callback.response(response);
            }
        });
    }

    /**
     * On failure it shows the message and posts no event, so a screen waiting for this event code
     * gets nothing. Missing data still posts an event carrying only the event code; the recomment
     * list is set only when the array is present.
     */
    private void postAccountCheck(Activity activity, TResponse response, int event) {
        if (!response.isSuccess()) {
            ToastUtil.showErrorNet(activity, response.getReturnmsg());
            return;
        }
        com.alibaba.fastjson.JSONObject data = response.getObjectWhitKey("data", com.alibaba.fastjson.JSONObject.class);
        AccountCheckEvent checkEvent = new AccountCheckEvent(event);
        if (data != null) {
            checkEvent.setExist(data.getBooleanValue("exist"));
            checkEvent.setHasPassword(data.getIntValue("hasPassword"));
            checkEvent.setHasFaceid(data.getIntValue("hasFaceid"));
            checkEvent.setCode(data.getString("code"));
            if (data.getJSONArray("recomment") != null) {
                checkEvent.setRecomment(data.getJSONArray("recomment").toJavaList(String.class));
            }
        }
        EventBus.getDefault().post(checkEvent);
    }

    /**
     * Registers an account: a phone number under areaCode, or an email address (account holding
     * "@"), with the code sent to it. On success the account is stored as the login user, a
     * RegistSuccessEvent is posted and the account logs in.
     */
    public void regist(final Activity activity, Integer areaCode, final String account, final String password, String inviteCode, String randCode) {
        final boolean byEmail = account.contains("@");
        final String area = byEmail || areaCode == null || areaCode == 0 ? "" : String.valueOf(areaCode);
        Map<String, String> params = new HashMap<>();
        params.put("userType", "1");
        if (byEmail) {
            params.put("email", account);
            params.put("emailRandcode", randCode);
        } else {
            params.put("telephone", account);
            params.put("phoneRandcode", randCode);
        }
        params.put("password", Md5Util.toMD5(password));
        params.put("areaCode", area);
        params.put("xmppVersion", "1");
        params.put("apiVersion", "" + DeviceInfoUtil.getVersionName(activity));
        params.put("model", DeviceInfoUtil.getModel());
        params.put("osVersion", DeviceInfoUtil.getOsVersion());
        params.put("serial", DeviceInfoUtil.getDeviceId(activity));
        putInviteCode(params, inviteCode);
        double lat = MyApplication.getInstance().getLocationHelper().getLatitude();
        double lon = MyApplication.getInstance().getLocationHelper().getLongitude();
        String address = MyApplication.getInstance().getLocationHelper().getAddress();
        if (lat != 0) {
            params.put("latitude", String.valueOf(lat));
        }
        if (lon != 0) {
            params.put("longitude", String.valueOf(lon));
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("location", address);
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        OkGo.<String>post(MyApplication.getInstance().getConfig().USER_REGISTER2).params(params, false).headers(HttpUtil.getHeaDers(true, params)).execute(new StringCallback() {
            int localErrorCode = 0;

            @Override
            public void onSuccess(Response<String> response) {
                DialogHelper.dismissProgressDialog();
                LoginRegisterResponse rep = GsonUtil.gsonToBean(response.body(), LoginRegisterResponse.class);
                // A missing response or data shows the server's message when there is one, and the
                // network error toast otherwise.
                if (rep == null || rep.getData() == null) {
                    if (rep != null && !TextUtils.isEmpty(rep.getResultMsg())) {
                        ToastUtil.showToast(activity, rep.getResultMsg());
                    } else {
                        ToastUtil.showErrorNet(activity);
                    }
                    return;
                }
                // The outer message is preferred, with the inner message as the fallback and the
                // network error toast when both are empty.
                if (rep.getResultCode() != 1 || rep.getData().getResultCode() != 0) {
                    String msg = !TextUtils.isEmpty(rep.getResultMsg()) ? rep.getResultMsg() : rep.getData().getResultMsg();
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtil.showErrorNet(activity);
                    } else {
                        ToastUtil.showToast(activity, msg);
                    }
                    return;
                }
                // The user is stored with the password saved, not pre-hashed, and the account
                // saved. The login type is LOGINTYPE_EMAIL or LOGINTYPE_TELEPHONE, chosen from the
                // same "@" test.
                boolean isSuccess = LoginHelper.setLoginUser2(byEmail ? LoginHelper.LOGINTYPE_EMAIL : LoginHelper.LOGINTYPE_TELEPHONE,
                        account, password, area, true, false, true, rep.getData(), new LoginHelper.onLoginFailedListener() {
                            @Override
                            public void onErrorCode(int code) {
                                localErrorCode = code;
                            }
                        });
                if (isSuccess) {
                    AppconfigSp.getInstance(activity).setIsNewPerson(1);
                    EventBus.getDefault().post(new RegistSuccessEvent());
                    // Logs in with the plain password, which toLogin hashes again since
                    // isDeFaultPwd is false. There is no listener, and an empty area makes it send
                    // loginType "2".
                    toLogin(activity, account, password, area, true, false, true);
                } else if (localErrorCode != 0x100) {
                    ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L130"));
                } else {
                    ToastUtil.showToast(activity, InternationalizationHelper.getString("A05_01_L129"));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(activity);
            }
        });
    }

    /**
     * The dialling prefix of the user: the login user's area code, else the area code stored for
     * the user's location, else the prefix of the country of the user's IP address.
     */
    public int getPrefixByUserAreaCode() {
        User user = MyApplication.getInstance().getLoginUser();
        String areaCode = user == null ? null : user.getAreaCode();
        if (TextUtils.isEmpty(areaCode)) {
            areaCode = TSpLocation.getInstance(MyApplication.getContext()).getAreaCode("");
        }
        if (!TextUtils.isEmpty(areaCode)) {
            try {
                // "+" is removed before trimming; for example, "+86 " becomes "86" and then 86. A
                // value that is still not a number falls through to the IP-based prefix.
                return Integer.parseInt(areaCode.replace("+", "").trim());
            } catch (NumberFormatException e) {
                // not a number: fall back to the IP country
            }
        }
        return getMobilePrefix();
    }

    /**
     * Fills the agreement line under the login and registration forms: the user licence and the
     * privacy policy as links that open their pages.
     */
    public void initLicenseAgreeView(Context context, TextView tvAgree) {
        // The three labels are localized strings; spaces are added around the licence text and
        // before the privacy text, and those spaces are part of the clickable ranges.
        final String agreePrefix = InternationalizationHelper.getString("A01_01_L93");
        final String andText = InternationalizationHelper.getString("A01_01_176");
        final String licenseText = " " + InternationalizationHelper.getString("A01_01_175") + " ";
        final String privacyText = " " + InternationalizationHelper.getString("A01_02_88");
        SpannableString builder = new SpannableString(agreePrefix + licenseText + andText + privacyText);
        // Offsets follow the joined text. For example, a 2-character prefix, a 4-character licence
        // part and a 1-character "and" give a licence range of 2 to 6 and privacy from 7 to the
        // end.
        int licenseStart = agreePrefix.length();
        int licenseEnd = licenseStart + licenseText.length();
        int privacyStart = licenseEnd + andText.length();
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                OpenWebActivity.start(context, "user_license");
            }
        }, licenseStart, licenseEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                OpenWebActivity.start(context, "Privacy Policy");
            }
        }, privacyStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = context.getColor(R.color.change_account);
        builder.setSpan(new ForegroundColorSpan(color), licenseStart, licenseEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), licenseStart, licenseEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), privacyStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), privacyStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgree.setText(builder);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the
        // links are only coloured and underlined.
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
