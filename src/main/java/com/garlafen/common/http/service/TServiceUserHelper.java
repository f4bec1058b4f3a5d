/*
 * Builds and dispatches the user-account HTTP requests: verification codes, registration, login,
 * profile and privacy updates, favourites, third-party binding and teen-mode calls. Most public
 * methods create a new TRequest with an endpoint from TServiceUserUrl and a key/value body, may
 * set the loading flag, and pass it to the inherited sendData along with the caller's
 * TAsyncCallback. Many entry points are thin wrappers that fix a numeric type or fill one argument
 * slot. They then delegate to a private builder such as sendVerificationCode, execLoginCommon,
 * updateUserInfo, updateUserPrivacy or generalCollectItem. One shared instance is kept, and
 * getInstance replaces its context on every call. The login requests also pull device details, the
 * last stored country code and coordinates from other singletons.
 */
package com.garlafen.common.http.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.base.TFieldClass;
import com.briribex.common.util.DeviceInfoUtil;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.MyApplication;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.config.sharedpreferences.TSpLocation;
import com.garlafen.common.http.service.api.TServiceUserUrl;
import com.garlafen.common.third.location.TLocationProvider;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.ui.blockpuzzle.TBlockpuzzleCaptchaCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no instance fields of its own, so the only state is the static instance below and the
 * context inherited from TServiceBaseHelper.
 */
public class TServiceUserHelper extends TServiceBaseHelper {

    /**
     * Created lazily on first use and never cleared here, so every caller shares this one object.
     */
    private static TServiceUserHelper instance;
    public TServiceUserHelper(Context context) {
        super(context);
    }

    public static TServiceUserHelper getInstance(Context context) {
        // Construction happens only on the first call; later calls reuse the existing object.
        if(null == instance){
            instance = new TServiceUserHelper(context);
        }
        // The context is overwritten even when the instance already exists. Methods that read it,
        // such as the version name and device id in the login requests, therefore use whatever
        // context the most recent caller passed.
        instance.context = context;
        return instance;
    }

    /**
     * 发送验证码-绑定未注册的邮箱
     * @param keyword
     * @param captchaCheck
     */
    public void sendVerificationCodeWithBindUnRegisteredEmil(String keyword,TBlockpuzzleCaptchaCheck captchaCheck,TAsyncCallback callback) {
        // Type 9 has no matching check wrapper in this class, unlike types 1 to 8. The area code
        // is passed as null, so sendVerificationCode leaves the areaCode key out.
        sendVerificationCode(null, keyword, 9,null,captchaCheck,callback);
    }


    /**
     * 发送验证码-绑定已注册的手机号
     * @param areaCode
     * @param keyword
     * @param captchaCheck
     * @param callback
     */
    public void sendVerificationCodeWithBindRegisteredPhone(String areaCode, String keyword,TBlockpuzzleCaptchaCheck captchaCheck,TAsyncCallback callback) {
        // Type 8. The received code is verified by checkVerificationCodeWithBindRegisteredPhone,
        // which sends the same number, so the two values must stay equal.
        sendVerificationCode(areaCode, keyword, 8,null,captchaCheck, callback);
    }


    /**
     * 发送验证码-绑定未注册的手机号
     * @param areaCode
     * @param keyword
     * @param captchaCheck
     */
    public void sendVerificationCodeWithBindNoregisterPhone(String areaCode, String keyword,TBlockpuzzleCaptchaCheck captchaCheck,TAsyncCallback callback) {
        // Type 7, paired with checkVerificationCodeWithBindNoregisterPhone, which also sends 7.
        sendVerificationCode(areaCode, keyword, 7,null,captchaCheck, callback);
    }


    /**
     * 发送验证码-TYCHAT五级账号注销/恢复 回访验证
     * @param areaCode
     * @param keyword
     * @param captchaCheck
     */
    public void sendVerificationCodeWithCallbackAccount(String areaCode, String keyword,TBlockpuzzleCaptchaCheck captchaCheck,TAsyncCallback callback) {
        // Type 6, paired with checkVerificationCodeWithCallbackAccount.
        sendVerificationCode(areaCode, keyword, 6,null, captchaCheck,callback);
    }

    /**
     * 发送验证码-TYCHAT五级账号恢复 恢复验证
     * @param areaCode
     * @param keyword
     * @param captchaCheck
     */
    public void sendVerificationCodeWithResetAccount(String areaCode, String keyword,TBlockpuzzleCaptchaCheck captchaCheck,TAsyncCallback callback) {
        // Type 5, paired with checkVerificationCodeWithResetAccount.
        sendVerificationCode(areaCode, keyword, 5,null,captchaCheck, callback);
    }

    /**
     * 发送验证码-重置密码
     * @param areaCode
     * @param keyword
     * @param captchaCheck
     */
    public void sendVerificationCodeWithResetPassword(String areaCode, String keyword,TBlockpuzzleCaptchaCheck captchaCheck,TAsyncCallback callback) {
        // Type 4, paired with checkVerificationCodeWithResetPassword.
        sendVerificationCode(areaCode, keyword, 4,null,captchaCheck, callback);
    }

    /**
     * 发送验证码-修改密码
     * @param areaCode
     * @param keyword
     */
    public void sendVerificationCodeWithUpdatePassword(String areaCode, String keyword,TAsyncCallback callback) {
        // Type 3. This wrapper and the login one below pass neither a captcha object nor an invite
        // code, so sendVerificationCode omits both keys.
        sendVerificationCode(areaCode, keyword, 3, null, null,callback);
    }

    /**
     * 发送验证码-登录
     * @param areaCode
     * @param keyword
     */
    public void sendVerificationCodeWithLogin(String areaCode, String keyword,TAsyncCallback callback) {
        // Type 2, paired with checkVerificationCodeWithLogin.
        sendVerificationCode(areaCode, keyword, 2, null, null,callback);
    }
    /**
     * 发送验证码-注册
     * @param areaCode
     * @param keyword
     */
    public void sendVerificationCodeWithRegister(String areaCode, String keyword,String inviteCode,TBlockpuzzleCaptchaCheck captchaCheck, TAsyncCallback callback) {
        // Type 1 is the only variant that forwards an invite code; sendVerificationCode drops it
        // when it is null or empty.
        sendVerificationCode(areaCode, keyword, 1,inviteCode, captchaCheck, callback);
    }

    /**
     *  发送验证码
     * @param areaCode
     * @param keyword
     * @param type
     */
    private void sendVerificationCode(String areaCode, String keyword, int type,String inviteCode,TBlockpuzzleCaptchaCheck captchaCheck,TAsyncCallback callback) {
        // Shared builder for every send wrapper. keyword and type are always present, and
        // areaCode, inviteCode and sliderCaptchaCheckReq are added only when supplied, so the body
        // holds between two and five keys.
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.VerificationCodeSend.getUrl());
        // The literal string "null" is rejected along with null and empty input. An area code
        // built by concatenating a null reference ("" + null gives "null") therefore never reaches
        // the body.
        if(!TextUtils.isEmpty(areaCode) && !areaCode.equals("null")){
            request.put("areaCode",areaCode);
        }
        request.put("keyword",keyword);
        request.put("type",type);
        if (!StringUtil.isEmpty(inviteCode)) {
            request.put("inviteCode", inviteCode);
        }
        if (captchaCheck!=null){
            // The captcha object is put as-is under sliderCaptchaCheckReq; turning it into the
            // request body is left to TRequest.
            request.put("sliderCaptchaCheckReq",captchaCheck);
        }
        sendData(request,callback);
    }



    /**
     *  验证码校验-绑定已注册的手机
     * @param areaCode
     * @param keyword
     * @param verificationCode
     */
    public void checkVerificationCodeWithBindRegisteredPhone(String areaCode, String keyword,String verificationCode,TAsyncCallback callback) {
        // Type 8 must match the number used when sendVerificationCodeWithBindRegisteredPhone sent
        // the code.
        checkVerificationCode(areaCode, keyword, 8, verificationCode,callback);
    }

    /**
     * 验证码校验-绑定未注册手机号
     * @param areaCode
     * @param keyword
     * @param verificationCode
     * @param callback
     */
    public void checkVerificationCodeWithBindNoregisterPhone(String areaCode, String keyword,String verificationCode,TAsyncCallback callback) {
        // Type 7, matching sendVerificationCodeWithBindNoregisterPhone.
        checkVerificationCode(areaCode, keyword, 7, verificationCode,callback);
    }


    /**
     * 验证码校验-TYCHAT五级账号注销/恢复 回访验证
     * @param areaCode
     * @param keyword
     * @param verificationCode
     * @param callback
     */
    public void checkVerificationCodeWithCallbackAccount(String areaCode, String keyword,String verificationCode,TAsyncCallback callback) {
        // Type 6, matching sendVerificationCodeWithCallbackAccount.
        checkVerificationCode(areaCode, keyword, 6, verificationCode,callback);
    }

    /**
     * 验证码校验-TYCHAT五级账号恢复 恢复验证
     * @param areaCode
     * @param keyword
     * @param verificationCode
     * @param callback
     */
    public void checkVerificationCodeWithResetAccount(String areaCode, String keyword,String verificationCode,TAsyncCallback callback) {
        // Type 5, matching sendVerificationCodeWithResetAccount.
        checkVerificationCode(areaCode, keyword, 5, verificationCode,callback);
    }

    /**
     * 验证码校验-重置密码
     * @param areaCode
     * @param keyword
     * @param verificationCode
     * @param callback
     */
    public void checkVerificationCodeWithResetPassword(String areaCode, String keyword,String verificationCode,TAsyncCallback callback) {
        // Type 4, matching sendVerificationCodeWithResetPassword.
        checkVerificationCode(areaCode, keyword, 4, verificationCode,callback);
    }

    /**
     * 验证码校验-修改密码
     * @param areaCode
     * @param keyword
     * @param verificationCode
     * @param callback
     */
    public void checkVerificationCodeWithUpdatePassword(String areaCode, String keyword,String verificationCode,TAsyncCallback callback) {
        // Type 3, matching sendVerificationCodeWithUpdatePassword.
        checkVerificationCode(areaCode, keyword, 3, verificationCode,callback);
    }


    /**
     * 验证码校验-登录
     * @param areaCode
     * @param keyword
     * @param verificationCode
     * @param callback
     */
    public void checkVerificationCodeWithLogin(String areaCode, String keyword,String verificationCode,TAsyncCallback callback) {
        // Type 2, matching sendVerificationCodeWithLogin.
        checkVerificationCode(areaCode, keyword, 2, verificationCode,callback);
    }


    /**
     * 验证码校验-注册
     * @param areaCode
     * @param keyword
     * @param verificationCode
     * @param callback
     */
    public void checkVerificationCodeWithRegister(String areaCode, String keyword,String verificationCode,TAsyncCallback callback) {
        // Type 1, matching sendVerificationCodeWithRegister.
        checkVerificationCode(areaCode, keyword, 1, verificationCode,callback);
    }

    /**
     * 注册-验证码校验
     * @param areaCode
     * @param keyword
     * @param type
     * @param verificationCode
     */
    private void checkVerificationCode(String areaCode, String keyword, int type, String verificationCode,TAsyncCallback callback) {
        // Unlike sendVerificationCode, every key is put unconditionally. A null areaCode or
        // verificationCode is still added to the body rather than left out.
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.VerificationCodeCheck.getUrl());
        request.put("areaCode",areaCode);
        request.put("keyword",keyword);
        request.put("type",type);
        request.put("verificationCode",verificationCode);
        sendData(request,callback);
    }

    /**
     * 注册-手机注册
     * @param areaCode
     * @param phone
     * @param verificationCode
     * @param password
     */
    public void execRegisterPhone(String areaCode, String phone, String verificationCode, String password,TAsyncCallback callback) {
        // Delegates with a null inviteCode, which the six-argument overload then omits.
        execRegisterPhone(areaCode, phone, verificationCode,null, password, callback);
    }

    public void execRegisterPhone(String areaCode, String phone, String verificationCode,String inviteCode, String password, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.RegisterPhone.getUrl());
        request.put("areaCode",areaCode);
        request.put("phone",phone);
        request.put("verificationCode",verificationCode);
        // Only inviteCode is optional here; areaCode, phone, verificationCode and password are
        // always put, even when null.
        if (!StringUtil.isEmpty(inviteCode)) {
            request.put("inviteCode", inviteCode);
        }
        request.put("password",password);
        sendData(request,callback);
    }


    /**
     * 注册-邮箱注册
     * @param email
     * @param emailVerificationCode
     * @param inviteCode
     * @param password
     * @param callback
     */
    public void execRegisterEmail(String email, String emailVerificationCode,String inviteCode,String password,String areaCode, TAsyncCallback callback) {
        // Passes null phone and phoneVerificationCode, so the eight-argument overload sends an
        // email-only registration with neither phone key.
        execRegisterEmail(email, emailVerificationCode,inviteCode,password,areaCode,null,null, callback);
    }
    /**
     * 注册-邮箱注册
     * @param email
     * @param emailVerificationCode
     * @param inviteCode
     * @param password
     * @param callback
     */
    public void execRegisterEmail(String email, String emailVerificationCode,String inviteCode,String password, String areaCode,
                                  String phone,String phoneVerificationCode, TAsyncCallback callback) {
        // areaCode, inviteCode, phone and phoneVerificationCode are left out when
        // TextUtils.isEmpty is true (null or zero length); email, emailVerificationCode and
        // password are always sent. No device fields are added, unlike the Activity overload near
        // the end of the class.
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.RegisterEmail.getUrl());

        if (!TextUtils.isEmpty(areaCode)) {
            request.put("areaCode", areaCode);
        }

        request.put("email",email);
        request.put("emailVerificationCode",emailVerificationCode);
        if (!TextUtils.isEmpty(inviteCode)) {
            request.put("inviteCode", inviteCode);
        }
        request.put("password",password);

        if (!TextUtils.isEmpty(phone)) {
            request.put("phone", phone);
        }
        if (!TextUtils.isEmpty(phoneVerificationCode)) {
            request.put("phoneVerificationCode", phoneVerificationCode);
        }

        sendData(request,callback);
    }



    /**
     * 注册-绑定新的手机账号
     * @param areaCode
     * @param phone
     * @param verificationCode
     */
    public void bindNewPhoneAccountWithRegister(String areaCode, String phone, String verificationCode, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.RegisterBindNewPhoneAccount.getUrl());
        request.put("areaCode",areaCode);
        request.put("phone",phone);
        request.put("verificationCode",verificationCode);
        // Uses the RegisterBindNewPhoneAccount endpoint. The registerBindNewPhoneAccount method
        // further down sends the same three keys to a differently named constant, so check which
        // constant a caller needs.
        request.setNeedLoading(true);
        sendData(request, callback);
    }



    /**
     * 登录-TYCHAT登录
     * @param key
     * @param password
     */
    public void execLoginCommonWith2U(String key, String password, TAsyncCallback callback) {
        // Login type 2 with no area code. The email, phone and face-id wrappers below all use type
        // 1, so loginType is what separates this account kind from them.
        execLoginCommon(null,key,password,2,false, callback);
    }

    /**
     * 登录-faceid
     * @param areaCode
     * @param key
     * @param faceIdImage
     * @param callback
     */
    public void execLoginFaceId(String areaCode, String key, String faceIdImage, TAsyncCallback callback) {
        // Face-id login reuses the credential slot. With isFaceId true, execLoginCommon sends the
        // image under faceidImage instead of password.
        execLoginCommon(areaCode, key, faceIdImage, 1, true, callback);
    }


    /**
     * 登录-邮箱登录
     * @param key
     * @param password
     */
    public void execLoginCommonWithEmail(String key, String password, TAsyncCallback callback) {
        // Email login is type 1 with a null areaCode, which execLoginCommon leaves out. Phone
        // login differs only in carrying the area code.
        execLoginCommon(null,key,password,1,false, callback);
    }

    /**
     * 登录-手机登录
     * @param areaCode
     * @param key
     * @param password
     */
    public void execLoginCommonWithPhone(String areaCode, String key, String password, TAsyncCallback callback) {
        execLoginCommon(areaCode, key, password, 1, false, callback);
    }


    /**
     * 登录-通用登录
     * @param areaCode
     * @param key
     * @param credential
     * @param loginType
     * @param isFaceId
     */
    public void execLoginCommon(String areaCode, String key, String credential, int loginType, boolean isFaceId, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.LoginCommon.getUrl());
        // Example: execLoginCommonWithEmail passes null here, so the body has no areaCode key,
        // while a phone login with "44" adds areaCode "44".
        if (!StringUtil.isEmpty(areaCode)) {
            request.put("areaCode",areaCode);
        }
        request.put("key",key);
        // The credential goes under exactly one of the two keys, never both.
        if (isFaceId) {
            request.put("faceidImage",credential);
        } else {
            request.put("password",credential);
        }

        request.put("loginType",loginType);
        // Reads the context last set through getInstance, while the location and country-code
        // singletons below are given the application context.
        request.put("apiVersion", DeviceInfoUtil.getVersionName(context));
        // The coordinates are read once and reused, so the top-level latitude and longitude always
        // equal the copies placed inside loc.
        double latitude= TLocationProvider.getInstance(MyApplication.getContext()).getLatitude();
        double longitude= TLocationProvider.getInstance(MyApplication.getContext()).getLongitude();
        request.put("latitude", latitude);
        request.put("longitude", longitude);

        request.put("model", DeviceInfoUtil.getModel());//手机设备型号
        request.put("osVersion", DeviceInfoUtil.getOsVersion());
        request.put("serial", DeviceInfoUtil.getDeviceId(context));

        Map<String, Object> loc = new HashMap<>();
        // The stored country code is read with 0 as its fallback, and a result of 0 suppresses the
        // loc object entirely. Example: code 44 yields loc {areaCode:"44", latitude, longitude},
        // with the code converted to a string.
        int code= TSpLocation.getInstance(MyApplication.getContext()).getLastCountryCode(0);
        if (code != 0) {
            loc.put("areaCode", code + "");
            loc.put("latitude", latitude);
            loc.put("longitude", longitude);
            request.put("loc", loc);
        }
        // Interactive logins set the loading flag, unlike the two automatic-login calls further
        // down, which clear it.
        request.setNeedLoading(true);
        sendData(request,callback);
    }

    public void execLoginThirdByApple(String idToken, TAsyncCallback callback) {
        // The provider codes 1 to 6 used by these wrappers are the same ones passed by the
        // register and bind wrappers with matching name suffixes; keep all three lists in step
        // when adding a provider.
        execLoginThird(6, idToken, null, callback);
    }
    public void execLoginThirdByTwitter(String idToken, TAsyncCallback callback) {
        execLoginThird(5, idToken, null, callback);
    }
    public void execLoginThirdByFacebook(String idToken, TAsyncCallback callback) {
        execLoginThird(4, idToken, null, callback);
    }
    public void execLoginThirdByGoogle(String idToken, TAsyncCallback callback) {
        execLoginThird(3, idToken, null, callback);
    }
    public void execLoginThirdByWeibo(String idToken, TAsyncCallback callback) {
        execLoginThird(2, idToken, null, callback);
    }
    public void execLoginThirdByWechat(String idToken, String openid, TAsyncCallback callback) {
        // Only code 1 carries an openid; every other wrapper passes null, which execLoginThird
        // drops.
        execLoginThird(1, idToken, openid, callback);
    }
    /**
     * 登录-第三方登录
     * @param type
     * @param idToken
     * @param openid
     * @param callback
     */
    private void execLoginThird(int type, String idToken, String openid, TAsyncCallback callback) {
        // Sends the same device and location data as execLoginCommon, except that latitude and
        // longitude are never put at the top level. They appear only inside loc, and only when a
        // country code is stored.
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.LoginThird.getUrl());
        request.put("type",type);
        request.put("idToken",idToken);
        if(!StringUtil.isEmpty(openid)){
            request.put("openid",openid);
        }

        request.put("apiVersion", DeviceInfoUtil.getVersionName(context));
        double latitude= TLocationProvider.getInstance(MyApplication.getContext()).getLatitude();
        double longitude= TLocationProvider.getInstance(MyApplication.getContext()).getLongitude();
        request.put("model", DeviceInfoUtil.getModel());//手机设备型号
        request.put("osVersion", DeviceInfoUtil.getOsVersion());
        request.put("serial", DeviceInfoUtil.getDeviceId(context));

        Map<String, Object> loc = new HashMap<>();
        int code= TSpLocation.getInstance(MyApplication.getContext()).getLastCountryCode(0);
        if (code != 0) {
            loc.put("areaCode", code + "");
            loc.put("latitude", latitude);
            loc.put("longitude", longitude);
            request.put("loc", loc);
        }
        request.setNeedLoading(true);
        sendData(request,callback);
    }

    /**
     * 登录-自动登录
     */
    public void execLoginAuto(TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.LoginAuto.getUrl());
        // Sends no body fields and turns the loading flag off.
        request.setNeedLoading(false);
        sendData(request,callback);
    }
    /**
     * 登录-自动登录
     */
    public void execLoginAutoV2(TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.LoginAutoV2.getUrl());
        // Here areaCode, latitude and longitude are flat keys rather than a nested loc map as in
        // the login calls. All three are omitted together when the stored country code is 0.
        int code= TSpLocation.getInstance(MyApplication.getContext()).getLastCountryCode(0);
        if (code != 0) {
            request.put("areaCode", code + "");
            double latitude= TLocationProvider.getInstance(MyApplication.getContext()).getLatitude();
            double longitude= TLocationProvider.getInstance(MyApplication.getContext()).getLongitude();
            request.put("latitude", latitude);
            request.put("longitude", longitude);

        }
        request.setNeedLoading(false);
        // Turns off the need401Toast flag; no other request in this class changes it.
        request.setNeed401Toast(false);
        sendData(request,callback);
    }


    /**
     * 登录-退出登录
     */
    public void execLoginLogout(TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.LoginLogout.getUrl());
        // Sends an empty body without touching the loading flag.
        sendData(request,callback);
    }


    /**
     * (tag-列表)标签-全部标签
     * @param callback
     */
    public void loadTagAll(TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.TagAll.getUrl());
        // Fetches the complete tag catalogue with no filter or paging keys.
        sendData(request,callback);
    }

    /**
     * (tag-我的标签-详情)用户标签详情
     * @param callback
     */
    public void getTagWithMine(TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.TagMy.getUrl());
        sendData(request, callback);
    }
    /**
     * (tag-我的标签-更新)标签-设置标签(标签更新)
     * @param tagIds
     * @param callback
     */
    public void updateTagWithMine(List<String> tagIds,TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setNeedLoading(true);
        request.setUrl(TServiceUserUrl.TagMyUpdate.getUrl());
        // The list is put as one value under tagIds with no filtering here, so an empty list is
        // still sent.
        request.put("tagIds", tagIds);
        sendData(request, callback);
    }

    /**
     * (用户-自己的用户信息)
     * 用户-获取指定用户信息
     * @param userId
     * @param callback
     * @param loading
     */
    public void getUserByUserId(String userId, boolean loading,TAsyncCallback callback) {
        TRequest request = new TRequest();
        // Both own and other profiles use the UserGetMine endpoint; the only difference is whether
        // userId is present. Example: getUserWithMine passes null, so the key is omitted.
        request.setUrl(TServiceUserUrl.UserGetMine.getUrl());
        if(!StringUtil.isEmpty(userId)){
            request.put("userId",userId);
        }
        request.setNeedLoading(loading);
        sendData(request,callback);
    }

    /**
     * (用户-自己的用户信息)
     * 用户-获取用户信息-自己
     */
    public void getUserWithMine(TAsyncCallback callback) {
        // Own profile is requested with the loading flag false, while getUserWithOther passes
        // true.
        getUserByUserId(null, false, callback);
    }


    public void getUserWithOther(String userId, TAsyncCallback callback) {
        getUserByUserId(userId, true, callback);
    }

    /**
     * (用户-自己的用户信息)
     * 用户-注册-faceid
     */
    public void registerUserFaceIdUrl(Activity activity, String faceIdAccount, String faceIdImage, TAsyncCallback callback) {
        // Only forwards to the private registerUserFaceId, which needs the Activity to read the
        // stored invite code.
        registerUserFaceId(activity, faceIdAccount, faceIdImage, callback);
    }

    /**
     * 用户-修改头像
     * @param avatarUrl
     * @param callback
     */
    public void updateUserInfoWithAvatarUrl(String avatarUrl, TAsyncCallback callback) {
        // The avatar update is the only profile wrapper that passes needLoading false; every other
        // wrapper passes true.
        updateUserInfo(null, null, null, null, null, null, avatarUrl, null, false, callback);
    }


    /**
     * 用户-更新用户信息: 签名
     * @param signature
     * @param callback
     */
    public void updateUserInfoWithSignature(String signature, TAsyncCallback callback) {
        // Arguments to updateUserInfo are positional: nickname, sex, birthday, address,
        // description, signature, avatarUrl, lang. A value in the wrong slot is silently sent
        // under the wrong key.
        updateUserInfo(null, null, null, null, null, signature, null, null, true, callback);
    }


    /**
     * 用户-更新用户信息: 描述
     * @param description
     * @param callback
     */
    public void updateUserInfoWithDescription(String description, TAsyncCallback callback) {
        updateUserInfo(null, null, null, null, description, null, null, null, true, callback);
    }

    /***
     * 用户-更新用户信息: 地址
     * @param address
     * @param callback
     */
    public void updateUserInfoWithAddress(String address, TAsyncCallback callback) {
        updateUserInfo(null, null, null, address, null, null, null, null, true, callback);
    }

    /**
     * 用户-更新用户信息: 生日:yyyy-mm-dd
     * @param birthday
     * @param callback
     */
    public void updateUserInfoWithBirthday(String birthday, TAsyncCallback callback) {
        updateUserInfo(null, null, birthday, null, null, null, null, null, true, callback);
    }

    /**
     * 用户-更新用户信息: 性别 0(保密) 1(女) 2(男)
     * @param sex
     * @param callback
     */
    public void updateUserInfoWithSex(String sex, TAsyncCallback callback) {
        // sex travels as a string such as "2", not as an int, and is sent only when non-empty.
        updateUserInfo(null, sex, null, null, null, null, null, null, true, callback);
    }

    /**
     * 用户-更新用户信息: 昵称
     * @param nickname
     * @param callback
     */
    public void updateUserInfoWithNickname(String nickname, TAsyncCallback callback) {
        updateUserInfo(nickname, null, null, null, null, null, null, null, true, callback);
    }

    /**
     * 用户-更新用户信息: lang
     * @param lang
     * @param callback
     */
    public void updateUserLang(String lang, TAsyncCallback callback) {
        // lang occupies the eighth and last string slot.
        updateUserInfo(null, null, null, null, null, null, null, lang, true, callback);
    }


    /**
     * 用户-更新用户信息: 昵称,性别(0,1,2)***,生日(YYYY-Mm-dd),地址,描述,签名,头像url
     * @param nickname
     * @param sex
     * @param birthday
     * @param address
     * @param description
     * @param signature
     * @param avatarUrl
     * @param callback
     */
    private void updateUserInfo(String nickname, String sex, String birthday, String address, String description, String signature, String avatarUrl,
                                String lang, boolean needLoading,TAsyncCallback callback) {
        // Each field is added only when StringUtil.isEmpty reports it non-empty. One request can
        // carry several fields, but an empty string can never be sent through this method to blank
        // out a value.
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.UserInfoUpdate.getUrl());
        request.setNeedLoading(needLoading);
        if(!StringUtil.isEmpty(nickname)){
            request.put("nickname",nickname);
        }
        if(!StringUtil.isEmpty(sex)){
            request.put("sex",sex);
        }
        if(!StringUtil.isEmpty(birthday)){
            request.put("birthday",birthday);
        }
        if(!StringUtil.isEmpty(address)){
            request.put("address",address);
        }
        if(!StringUtil.isEmpty(description)){
            request.put("description",description);
        }
        if(!StringUtil.isEmpty(signature)){
            request.put("signature",signature);
        }
        if(!StringUtil.isEmpty(avatarUrl)){
            request.put("avatarUrl",avatarUrl);
        }
        if(!StringUtil.isEmpty(lang)){
            request.put("lang",lang);
        }
        sendData(request,callback);
    }


    /**
     * 用户-有userId,获取指定用户隐私设置; 用户Id为null, 获取自己的隐私设置;
     * @param userId
     * @param callback
     */
    public void getUserPrivacyById(String userId, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setNeedLoading(false);
        request.setUrl(TServiceUserUrl.UserPrivacyGet.getUrl());
        // Leaving out userId (null or empty) reads the caller's own settings, which
        // getUserPrivacyWithMine relies on. The loading flag is forced off for both uses.
        if(!StringUtil.isEmpty(userId)){
            request.put("userId",userId);
        }
        sendData(request,callback);
    }


    /**
     * 用户-获取自己的隐私设置;
     * @param callback
     */
    public void getUserPrivacyWithMine(TAsyncCallback callback) {
        getUserPrivacyById(null, callback);
    }


    /**
     * 用户-更新 隐私设置  0开启  1 是禁用
     * @param twoUAddStatus
     * @param callback
     */
    public void updateUserPrivacyWithTwoUAddStatus(boolean twoUAddStatus, TAsyncCallback callback) {
        // Every updateUserPrivacy wrapper turns its boolean into "1" for true and "0" for false
        // and fills exactly one of the twelve positional slots, so only that key is sent. Here the
        // value lands in the twelfth slot, twoUAddStatus.
        updateUserPrivacy(null, null, null, null, null, null,
                null, null, null, null, null, twoUAddStatus ? "1" : "0", callback);
    }

    /**
     * 用户-更新 隐私设置  0开启  1 是禁用
     * @param recommendedContactsStatus
     * @param callback
     */
    public void updateUserPrivacyWithRecommendedContactsStatus(boolean recommendedContactsStatus, TAsyncCallback callback) {
        // Eleventh slot, recommendedContactsStatus.
        updateUserPrivacy(null, null, null, null, null, null,
                null, null, null, null, recommendedContactsStatus ? "1" : "0", null, callback);
    }

    /**
     * 用户-更新 隐私设置  0开启  1 是禁用
     * @param qrCodeStatus
     * @param callback
     */
    public void updateUserPrivacyWithQRCodeStatus(boolean qrCodeStatus, TAsyncCallback callback) {
        // Tenth slot. updateUserPrivacy sends it under the key qRCodeStatus with a capital R, so
        // true becomes "qRCodeStatus":"1".
        updateUserPrivacy(null, null, null, null, null, null,
                null, null, null, qrCodeStatus ? "1" : "0", null, null, callback);
    }

    /**
     * 用户-更新 隐私设置  0开启  1 是禁用
     * @param openService
     * @param callback
     */
    public void updateUserPrivacyWithOpenService(boolean openService, TAsyncCallback callback) {
        // Ninth slot, openService.
        updateUserPrivacy(null, null, null, null, null, null,
                null, null, openService ? "1" : "0", null, null, null, callback);
    }


    /**
     * 用户-更新 隐私设置  0开启  1 是禁用
     * @param openInfo
     * @param callback
     */
    public void updateUserPrivacyWithOpenInfo(boolean openInfo, TAsyncCallback callback) {
        // Eighth slot, openInfo.
        updateUserPrivacy(null, null, null, null, null, null,
                null, openInfo ? "1" : "0", null, null, null, null, callback);
    }

    /**
     * 用户-更新 隐私设置  0开启  1 是禁用
     */
    public void updateUserPrivacyWithFriendsVerify(boolean friendsVerify, TAsyncCallback callback) {
        // Fifth slot, friendsVerify.
        updateUserPrivacy(null, null, null, null, friendsVerify ? "1" : "0", null,
                null, null, null, null, null, null, callback);
    }
    /**
     * 用户-更新 隐私设置  0开启  1 是禁用
     */
    public void updateUserPrivacyWithMobileAddStatus(boolean mobileAddStatus, TAsyncCallback callback) {
        // Seventh slot, mobileAddStatus.
        updateUserPrivacy(null, null, null, null, null, null,
                mobileAddStatus ? "1" : "0", null, null, null, null, null, callback);
    }
    /**
     * 用户-更新 隐私设置  0开启  1 是禁用
     */
    public void updateUserPrivacyWithGroupChatAddStatus(boolean groupChatAddStatus, TAsyncCallback callback) {
        // Sixth slot, groupChatAddStatus.
        updateUserPrivacy(null, null, null, null, null, groupChatAddStatus ? "1" : "0",
                null, null, null, null, null, null, callback);
    }

    /**
     * 用户-更新 隐私设置  0开启  1 是禁用
     */
    public void updateUserPrivacyWithBusinessCardStatus(boolean businessCardStatus, TAsyncCallback callback) {
        // Fourth slot, businessCardStatus.
        updateUserPrivacy(null, null, null, businessCardStatus ? "1" : "0", null, null,
                null, null, null, null, null, null, callback);
    }




    /**
     * 用户-更新 隐私设置  0开启  1 是禁用
     */
    public void updateUserPrivacyWithAllowStrangersToViewStatus(boolean allowStrangersToViewStatus, TAsyncCallback callback) {
        // Third slot, allowStrangersToViewStatus.
        updateUserPrivacy(null, null, allowStrangersToViewStatus ? "1" : "0", null, null, null,
                null, null, null, null, null, null, callback);
    }

    /**
     * 用户-更新 隐私设置  0开启  1 是禁用
     * @param allowGreet
     * @param callback
     */
    public void updateUserPrivacyWithAllowGreet(boolean allowGreet, TAsyncCallback callback) {
        // Second slot, allowGreet.
        updateUserPrivacy(null, allowGreet ? "1" : "0", null, null, null, null,
                null, null, null, null, null, null, callback);
    }
    /**
     * 用户-更新 隐私设置  允许被@ 0开启  1 是禁用
     * @param allowAtt
     * @param callback
     */
    public void updateUserPrivacyWithAllowAtt(boolean allowAtt, TAsyncCallback callback) {
        // First slot, allowAtt.
        updateUserPrivacy(allowAtt ? "1" : "0", null, null, null, null, null,
                null, null, null, null, null, null, callback);
    }


    /**
     * 用户-更新 隐私设置  0开启  1 是禁用
     */
    public void updateUserPrivacyWithEmailAddStatus(boolean emailAddStatus, TAsyncCallback callback) {
        // updateUserPrivacy has no slot for this key, so the request is built directly against the
        // same UserPrivacyUpdate endpoint with the same true-to-"1" mapping.
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.UserPrivacyUpdate.getUrl());
        request.put("emailAddStatus", emailAddStatus ? "1" : "0");
        sendData(request, callback);
    }

    /**
     * 用户-更新 隐私设置  0开启  1 是禁用
     */
    public void updateUserPrivacyWithNicknameAddStatus(boolean nicknameAddStatus, TAsyncCallback callback) {
        // Built directly for the same reason as emailAddStatus; no loading flag is set.
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.UserPrivacyUpdate.getUrl());
        request.put("nicknameAddStatus", nicknameAddStatus ? "1" : "0");
        sendData(request, callback);
    }


    /**
     * 用户-更新 隐私设置  0开启  1 是禁用
     */
    public void updateUserPrivacyWithRecommendTo(boolean recommendTo, TAsyncCallback callback) {
        // Also built directly, since recommendTo has no slot in updateUserPrivacy.
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.UserPrivacyUpdate.getUrl());
        request.put("recommendTo", recommendTo ? "1" : "0");
        sendData(request, callback);
    }



    /**
     * 用户-注册-faceid
     */
    private void registerUserFaceId(Activity activity, String faceidAccount, String faceidImage, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.RegisteFaceId.getUrl());
        // Account and image are optional. The invite code comes from TSpAppCfg rather than a
        // parameter, so it is included only if it was stored before this call.
        if(!StringUtil.isEmpty(faceidAccount)){
            request.put("faceidAccount",faceidAccount);
        }
        if(!StringUtil.isEmpty(faceidImage)){
            request.put("faceidImage",faceidImage);
        }
        String inviteCode = TSpAppCfg.getInstance(activity).getKeyInviteCode();
        if (!TextUtils.isEmpty(inviteCode)){
            request.put("inviteCode",inviteCode);
        }
        request.setNeedLoading(true);
        sendData(request,callback);
    }



    /***
     * 用户-更新隐私设置
     * @param allowAtt 允许被@ 0开启  1 是禁用
     * @param allowGreet 允许被打招呼 0开启  1 是禁用
     * @param allowStrangersToViewStatus 陌生人能否查看  0开启  1 是禁用
     * @param businessCardStatus 聊天页面显示名片 0开启  1 是禁用
     * @param friendsVerify 好友验证  0开启  1 是禁用
     * @param groupChatAddStatus 允许被群聊添加  0开启  1 是禁用
     * @param mobileAddStatus 手机号查询添加  0开启  1 是禁用
     * @param openInfo 通信管家信息收集 0开启  1 是禁用
     * @param openService 通信管家服务  0开启  1 是禁用
     * @param qrCodeStatus 二维码添加  0开启  1 是禁用
     * @param recommendedContactsStatus 推荐的人  0开启  1 是禁用
     * @param twoUAddStatus 2U号查询添加  0开启  1 是禁用
     */
    private void updateUserPrivacy(String allowAtt, String allowGreet, String allowStrangersToViewStatus, String businessCardStatus, String friendsVerify,
                                   String groupChatAddStatus, String mobileAddStatus, String openInfo, String openService, String qrCodeStatus,
                                   String recommendedContactsStatus, String twoUAddStatus, TAsyncCallback callback) {
        // Keys are added only for non-empty arguments. The wrappers pass null for eleven slots,
        // which gives a one-key body, but a direct call with several values would update them
        // together in one request.
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.UserPrivacyUpdate.getUrl());
        if(!StringUtil.isEmpty(allowAtt)){
            request.put("allowAtt",allowAtt);
        }
        if(!StringUtil.isEmpty(allowGreet)){
            request.put("allowGreet",allowGreet);
        }
        if(!StringUtil.isEmpty(allowStrangersToViewStatus)){
            request.put("allowStrangersToViewStatus",allowStrangersToViewStatus);
        }
        if(!StringUtil.isEmpty(businessCardStatus)){
            request.put("businessCardStatus",businessCardStatus);
        }
        if(!StringUtil.isEmpty(friendsVerify)){
            request.put("friendsVerify",friendsVerify);
        }
        if(!StringUtil.isEmpty(groupChatAddStatus)){
            request.put("groupChatAddStatus",groupChatAddStatus);
        }
        if(!StringUtil.isEmpty(mobileAddStatus)){
            request.put("mobileAddStatus",mobileAddStatus);
        }
        if(!StringUtil.isEmpty(openInfo)){
            request.put("openInfo",openInfo);
        }
        if(!StringUtil.isEmpty(openService)){
            request.put("openService",openService);
        }
        if(!StringUtil.isEmpty(qrCodeStatus)){
            request.put("qRCodeStatus",qrCodeStatus);
        }
        if(!StringUtil.isEmpty(recommendedContactsStatus)){
            request.put("recommendedContactsStatus",recommendedContactsStatus);
        }
        if(!StringUtil.isEmpty(twoUAddStatus)){
            request.put("twoUAddStatus",twoUAddStatus);
        }
        sendData(request,callback);
    }


    /**
     * 用户-修改密码 安全设置页面
     * @param oldPassword
     * @param newPassword
     * @param callback
     */
    public void updatePassword(String oldPassword, String newPassword, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.PasswordUpdate.getUrl());
        // Both passwords are put as given, and the loading flag is set.
        request.put("oldPassword",oldPassword);
        request.put("newPassword",newPassword);
        request.setNeedLoading(true);
        sendData(request,callback);
    }


    /**
     * 用户-注册的邮箱/绑定的邮箱-重置密码
     * @param email
     * @param newPassword
     * @param verificationCode
     * @param callback
     */
    public void resetPasswordByEmail(String areaCode, String email, String newPassword, String verificationCode, TAsyncCallback callback) {
        // Reuses the general reset with a null areaCode: the email travels as keyword, and
        // areaCode is put as null because resetPassword adds it unconditionally.
        resetPassword(null, email, newPassword, verificationCode, callback);
    }


    /**
     * 用户-重置密码
     * @param areaCode
     * @param keyword
     * @param newPassword
     * @param verificationCode
     * @param callback
     */
    public void resetPassword(String areaCode, String keyword, String newPassword, String verificationCode, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.PasswordReset.getUrl());
        // All four keys are put unconditionally. A call binds to this overload through its four
        // String parameters; the guardian variant below takes a Boolean as its fourth.
        request.put("areaCode",areaCode);
        request.put("keyword",keyword);
        request.put("newPassword",newPassword);
        request.put("verificationCode",verificationCode);
        sendData(request,callback);
    }

    /**
     * GARLAFEN 账号注销接口
     * @param verificationCode
     * @param callback
     */
    public void destoryAccount(String verificationCode, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.AccountDestory.getUrl());
        // Only the verification code is put; the body carries no account identifier.
        request.put("verificationCode",verificationCode);
        sendData(request,callback);
    }

    /**
     * GARLAFEN 账号恢复/重置 设备码登录 五级
     * @param areaCode
     * @param keyword
     * @param verificationCode
     * @param callback
     */
    public void recoverAccount(String areaCode,
                               String keyword,
                               String verificationCode,
                               TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.AccountRecover.getUrl());
        request.put("keyword",keyword);
        // areaCode is optional here, while keyword and verificationCode are always put.
        if(!TextUtils.isEmpty(areaCode)){
            request.put("areaCode",areaCode);
        }
        request.put("verificationCode",verificationCode);
        sendData(request,callback);
    }


    /**
     * 邀请-按场景获取邀请素材
     * @param stateCode 场景
     * @param callback
     */
    public void loadInviteMaterial(int stateCode, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.InviteMaterial.getUrl());
        // The key comes from the shared constant TFieldClass.FieldScene rather than a string
        // literal.
        request.put(TFieldClass.FieldScene, stateCode);
        sendData(request,callback);
    }


    /**
     * 收藏-获取列表 (必填参数)类型 type – 1 图片 2 视频 3文件 4语音 5文本  (可选参数)关键字
     * @param types
     */
    public void loadCollectList(List<Integer> types, int pageIndex, int pageSize, String findContent, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.CollectGet.getUrl());
        // types is always put as given, and keyword is added only when findContent is non-empty.
        // pageIndex and pageSize are passed through unchecked.
        request.put("types", types);

        request.put("pageIndex", pageIndex);
        request.put("pageSize", pageSize);

        if (!StringUtil.isEmpty(findContent)) {
            request.put("keyword", findContent);
        }

        sendData(request,callback);
    }


    /**
     * 收藏-删除
     * @param collectId
     * @param callback
     */
    public void deleteCollect(String collectId, TAsyncCallback callback) {
        // Wraps one id in a list so single and batch deletes share the same request under
        // collectIds.
        List<String> ids = new ArrayList<>();
        ids.add(collectId);
        deleteCollect(ids,callback);
    }


    /**
     * 收藏-删除
     * @param collectIds
     * @param callback
     */
    public void deleteCollect(List<String> collectIds, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.CollectDel.getUrl());
        request.put("collectIds", collectIds);
        sendData(request,callback);
    }


    /**
     * 收藏-生成单条收藏数据
     * @param fromId
     * @param fromNik
     * @param body
     * @param messageId
     * @param isGroup
     * @param roomId
     * @return 收藏数据
     */
    public Map<String, Object> addCollectImageToMap(String fromId, String fromNik, String body, String messageId, boolean isGroup, String roomId) {
        // The ToMap builders only return the item map without sending it. Callers can collect
        // several and submit them in one request with addCollectWithList, while the addCollect
        // methods build one item and send it at once.
        return generalCollectItem(fromId, fromNik, body, messageId, TWSMessageType.MsgImage.getType(),
                false, isGroup, roomId, 0, null, null, 0, "");
    }

    public Map<String, Object> addCollectVoiceToMap(String fromId, String fromNik, String body, String messageId, boolean isGroup, String roomId, int duration, String clang) {
        return generalCollectItem(fromId, fromNik, body, messageId, TWSMessageType.MsgVoice.getType(),
                false, isGroup, roomId, duration, clang, null, 0, "");
    }
    public Map<String, Object> addCollectFileToMap(String fromId, String fromNik, String body, String messageId, boolean isGroup, String roomId, String fileName, long fileSize) {
        return generalCollectItem(fromId, fromNik, body, messageId, TWSMessageType.MsgFile.getType()
                , false, isGroup, roomId, 0, null, fileName, fileSize, "");
    }
    public Map<String, Object> addCollectOtherToMap(String fromId, String fromNik, String body, String messageId, int messageType, boolean isGroup, String roomId) {
        return generalCollectItem(fromId, fromNik, body, messageId, messageType,
                false, isGroup, roomId, 0, null, null, 0, "");
    }

    public Map<String, Object> addCollectEmojiToMap(String fromId, String fromNik, String body) {
        // Emoji items pass messageType -1 and isEmoji true. generalCollectItem then forces type 6
        // and adds no group data.
        return generalCollectItem(fromId, fromNik, body, null, -1,
                true, false, null, 0, null, null, 0, "");
    }


    /**
     * 收藏列表 新增收藏(添加类型)
     * @param fromId
     * @param fromNik
     * @param body
     * @param callback
     */
    public void addCollectImage(String fromId, String fromNik, String body, String messageId, TAsyncCallback callback) {
        // This path always sends the image as non-group with a null roomId, so no roomId key is
        // added. addCollectImageToMap instead takes isGroup and roomId.
        addCollectSingle(fromId, fromNik, body, messageId, TWSMessageType.MsgImage.getType(),
                false, false, null, 0, null, null, 0, "", callback);
    }


    public void addCollectVoice(String fromId, String fromNik, String body, String messageId, boolean isGroup, String roomId, int duration, String clang, TAsyncCallback callback) {
        addCollectSingle(fromId, fromNik, body, messageId, TWSMessageType.MsgVoice.getType(),
                false, isGroup, roomId, duration, clang, null, 0, "", callback);
    }


    public void addCollectFile(String fromId, String fromNik, String body, String messageId, boolean isGroup, String roomId, String fileName, long fileSize, TAsyncCallback callback) {
        addCollectSingle(fromId, fromNik, body, messageId, TWSMessageType.MsgFile.getType(),
                false, isGroup, roomId, 0, null, fileName, fileSize, "", callback);
    }


    /**
     * @param fromId
     * @param fromNik
     * @param body
     * @param messageId
     * @param messageType
     * @param isGroup
     * @param roomId
     * @param duration  视频时长
     * @param extBody   自定义展示扩展格式s
     * @param callback
     */
    public void addCollectOther(String fromId, String fromNik, String body,
                                String messageId, int messageType,
                                boolean isGroup, String roomId,
                                int duration, String extBody, TAsyncCallback callback) {
        // Passes a null clang and no file data. duration and extBody are written by
        // generalCollectItem only when the message type converts to video.
        addCollectSingle(fromId, fromNik, body, messageId, messageType,
                false, isGroup, roomId, duration, null, null, 0, extBody, callback);
    }

    public void addCollectEmoji(String fromId, String fromNik, String body, TAsyncCallback callback) {
        // Same emoji setup as addCollectEmojiToMap, sent immediately as a one-item list.
        addCollectSingle(fromId, fromNik, body, null, -1,
                true, false, null, 0, null, null, 0, "", callback);
    }

    private Map<String, Object> generalCollectItem(String fromId, String fromNik, String body, String messageId, int messageType,
                                                   boolean isEmoji, boolean isGroup, String roomId,
                                                   int duration, String clang,
                                                   String fileName, long fileSize, String extBody) {
        // from and fromNickname are always put, even when null; msgId is added only when
        // non-empty.
        Map<String, Object> item = new HashMap<>();
        item.put("from", fromId);
        item.put("fromNickname", fromNik);

        if (!TextUtils.isEmpty(messageId)) {
            item.put("msgId", messageId);
        }

        // Stays at -1 when the converted message type matches no case below and the item is not an
        // emoji.
        int type = -1;

        // 收藏类型: 1 图片 2 视频 3文件 4语音 5文本 6表情 7合并转发
        switch (TWSMessageType.convert(messageType)) {
            // Each case sets the favourite type code and normally fills duration and fileName.
            // duration is always a string, so a 12-second voice note becomes "12". A message type
            // that matches no case adds neither key.
            case MsgText:
                type = 5;
                item.put("duration", "0");
                item.put("fileName", "");
                break;
            case MsgImage:
                type = 1;
                item.put("duration", "0");
                item.put("fileName", "");
                break;
            case MsgVideo:
                type = 2;
                item.put("fileName", "");
                item.put("duration", duration + "");
                // extBody is written only for video items; for any other type the value passed in
                // is not added to the map.
                item.put("extBody", extBody);
                break;
            case MsgVoice:
                type = 4;
                item.put("duration", duration + "");
                // clang is written only for voice items.
                item.put("clang", clang);
                item.put("fileName", "");
                break;
            case MsgFile:
                type = 3;
                item.put("duration", "0");
                item.put("fileName", fileName);
                // File items alone carry fileSize, the map's only long value.
                item.put("fileSize", fileSize);
                break;

            case MsgMergeForword:
                type = 7;
                item.put("duration", "0");
                item.put("fileName", "");
                break;
        }

        // The emoji flag overrides the switch result: an emoji item is always type 6 and never
        // gets roomId. For other items roomId is added only when isGroup is true, and it may still
        // be null.
        if (!isEmoji) {
            item.put("type", type);
            if (isGroup) {
                item.put("roomId", roomId);
            }
        } else {
            item.put("type", 6);
        }

        // body is put last for every item regardless of type.
        item.put("body", body);
        return item;
    }


    /**
     * @param fromId
     * @param fromNik
     * @param body
     * @param messageId
     * @param messageType
     * @param isEmoji
     * @param isGroup
     * @param roomId
     * @param duration
     * @param clang
     * @param fileName
     * @param fileSize
     * @param extBody     视频扩展
     * @param callback
     */
    private void addCollectSingle(String fromId, String fromNik, String body, String messageId, int messageType,
                                  boolean isEmoji, boolean isGroup, String roomId,
                                  int duration, String clang,
                                  String fileName, long fileSize, String extBody, TAsyncCallback callback) {
        // Wraps the single item in a list so that one-off adds reuse addCollectWithList and its
        // list key.
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(generalCollectItem(fromId, fromNik, body, messageId, messageType,
                isEmoji, isGroup, roomId, duration, clang, fileName, fileSize, extBody));
        addCollectWithList(list, callback);
    }


    public void addCollectWithList(List<Map<String, Object>> detail, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.CollectAdd.getUrl());
        // The item maps are put under list as passed; they are normally produced by
        // generalCollectItem through the ToMap helpers.
        request.put("list", detail);
        sendData(request,callback);
    }


    /**
     * 注册-第三方注册
     * @param idToken
     * @param areaCode
     * @param phone
     * @param verificationCode
     * @param password
     * @param callback
     */
    public void execRegisterThirdByTwitter(String idToken, String areaCode, String phone, String verificationCode, String password, String inviteCode, TAsyncCallback callback) {
        // Each register wrapper fixes the provider code (5 here); only the code-1 wrapper forwards
        // an openid.
        execRegisterThird(5, idToken, null, areaCode, phone, verificationCode, password, inviteCode, callback);
    }

    public void execRegisterThirdByFacebook(String idToken, String areaCode, String phone, String verificationCode, String password, String inviteCode, TAsyncCallback callback) {
        execRegisterThird(4, idToken, null, areaCode, phone, verificationCode, password, inviteCode, callback);
    }

    public void execRegisterThirdByApple(String idToken, String areaCode, String phone, String verificationCode, String password, String inviteCode, TAsyncCallback callback) {
        execRegisterThird(6, idToken, null, areaCode, phone, verificationCode, password, inviteCode, callback);
    }

    public void execRegisterThirdByGoogle(String idToken, String areaCode, String phone, String verificationCode, String password, String inviteCode, TAsyncCallback callback) {
        execRegisterThird(3, idToken, null, areaCode, phone, verificationCode, password, inviteCode, callback);
    }

    public void execRegisterThirdByWeibo(String idToken, String areaCode, String phone, String verificationCode, String password, String inviteCode, TAsyncCallback callback) {
        execRegisterThird(2, idToken, null, areaCode, phone, verificationCode, password, inviteCode, callback);
    }

    public void execRegisterThirdByWechat(String idToken, String openid, String areaCode, String phone, String verificationCode, String password, String inviteCode, TAsyncCallback callback) {
        execRegisterThird(1, idToken, openid, areaCode, phone, verificationCode, password, inviteCode, callback);
    }


    /**
     * 注册-第三方注册
     * @param type
     * @param idToken
     * @param openid
     * @param areaCode
     * @param phone
     * @param verificationCode
     * @param password
     * @param inviteCode
     * @param callback
     */
    private void execRegisterThird(int type,
                                     String idToken,
                                     String openid,
                                     String areaCode,
                                     String phone,
                                     String verificationCode,
                                     String password,
                                     String inviteCode,
                                     TAsyncCallback callback) {

        // Only type and idToken are always sent. Every other value is dropped when empty, so one
        // call can register with just a provider token or also attach a phone, verification code,
        // password and invite code.
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.RegisterThird.getUrl());
        request.put("type",type);
        request.put("idToken",idToken);
        if(!StringUtil.isEmpty(openid)){
            request.put("openid",openid);
        }
        if(!StringUtil.isEmpty(areaCode)){
            request.put("areaCode",areaCode);
        }
        if(!StringUtil.isEmpty(phone)){
            request.put("phone",phone);
        }
        if(!StringUtil.isEmpty(verificationCode)){
            request.put("verificationCode",verificationCode);
        }
        if(!StringUtil.isEmpty(password)){
            request.put("password",password);
        }
        if(!StringUtil.isEmpty(inviteCode)){
            request.put("inviteCode",inviteCode);
        }
        request.setNeedLoading(true);
        sendData(request,callback);
    }



    /**
     * 邀请码-邀请码校验
     * @param inviteCode
     * @param callback
     */
    public void checkInviteCode(String inviteCode, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.InviteCheck.getUrl());
        // inviteCode is put even when null or empty.
        request.put("inviteCode", inviteCode);
        sendData(request,callback);
    }

    /**
     * 用户-绑定新的邮箱  (绑定 修改绑定账号)
     * @param email
     * @param verificationCode
     * @param callback
     */
    public void registerBindNewEmailAccount(String email, String verificationCode, TAsyncCallback callback) {
        TRequest request = new TRequest();
        // Sends email and verificationCode unconditionally, with the loading flag set.
        request.setUrl(TServiceUserUrl.registerBindNewEmailAccount.getUrl());
        request.put("email", email);
        request.put("verificationCode", verificationCode);
        request.setNeedLoading(true);
        sendData(request, callback);
    }

    /**
     * 用户-绑定新的手机号 (绑定 修改绑定账号)
     * @param areaCode
     * @param phone
     * @param verificationCode
     * @param callback
     */
    public void registerBindNewPhoneAccount(String areaCode, String phone, String verificationCode, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.registerBindNewPhoneAccount.getUrl());
        // All three values are always put. This uses the lowercase registerBindNewPhoneAccount
        // constant, not the RegisterBindNewPhoneAccount constant used by
        // bindNewPhoneAccountWithRegister.
        request.put("areaCode", areaCode);
        request.put("phone", phone);
        request.put("verificationCode", verificationCode);
        request.setNeedLoading(true);
        sendData(request, callback);
    }

    /**
     * 用户-绑定第三方解绑/解绑
     * @param type
     * @param callback
     */
    public void accountUnBindThird(int type, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.AccountUnBindThird.getUrl());
        // The type is forwarded as-is, so callers must supply the same provider codes used by the
        // bind wrappers below.
        request.put("type", type);
        request.setNeedLoading(true);
        sendData(request, callback);
    }


    public void accountBindThirdByTwitter(String idToken, TAsyncCallback callback) {
        accountBindThird(5, idToken, null,callback);
    }
    public void accountBindThirdByFacebook(String idToken, TAsyncCallback callback) {
        accountBindThird(4, idToken, null,callback);
    }
    public void accountBindThirdByGoogle(String idToken, TAsyncCallback callback) {
        accountBindThird(3, idToken, null,callback);
    }

    public void accountBindThirdByWeibo(String idToken, TAsyncCallback callback) {
        accountBindThird(2, idToken, null,callback);
    }
    public void accountBindThirdByWechat(String idToken, String openid, TAsyncCallback callback) {
        accountBindThird(1, idToken, openid,callback);
    }
    /**
     * Code 6 here, matching the login and register wrappers with the same suffix.
     */
    public void accountBindThirdByApple(String idToken, TAsyncCallback callback) { accountBindThird(6, idToken, null, callback);
    }


    /**
     * 用户-绑定第三方
     * @param type
     * @param idToken
     * @param openid
     * @param callback
     */
    public void accountBindThird(int type, String idToken, String openid, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.AccountBindThird.getUrl());
        // type and idToken are always sent; openid is added only when non-empty.
        request.put("type", type);
        request.put("idToken", idToken);
        if (!StringUtil.isEmpty(openid)) {
            request.put("openid", openid);
        }
        request.setNeedLoading(true);
        sendData(request, callback);
    }


    /**
     * 用户-获取用户绑定的第三方类型(tw fb gg wb wx)
     */
    public void getAccountThirds(TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.AccountThirds.getUrl());
        // Sends no body but sets the loading flag.
        request.setNeedLoading(true);
        sendData(request, callback);
    }

    /**
     * 用户-手机注册获取手机号信息
     * @param key
     * @param callback
     */
    public void registerPhoneAreaCode(String key, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.registerPhoneAreaCode.getUrl());
        // The key argument is sent under the name phone.
        request.put("phone", key);
        sendData(request, callback);
    }

    /**
     * 用户-手机快速注册
     * @param appid
     * @param token
     * @param inviteCode
     * @param password
     * @param areaCode
     * @param latitude
     * @param longitude
     * @param callback
     */
    public void registerFastPhone(String appid, String token, String inviteCode, String password, String areaCode, double latitude, double longitude, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.registerFastPhone.getUrl());
        request.put("appid", appid);
        request.put("token", token);
        // Unlike the other register calls, inviteCode and password are put even when null or
        // empty.
        request.put("inviteCode", inviteCode);
        request.put("password", password);

        // Location goes under loc as a nested JSONObject and is always present here, even with a
        // null areaCode. The login calls use a HashMap instead and omit loc when no country code
        // is stored.
        JSONObject loc = new JSONObject();
        try {
            loc.put("areaCode", areaCode);
            loc.put("latitude", latitude);
            loc.put("longitude", longitude);
        }catch (Exception e) {
            e.printStackTrace();
        }
        request.put("loc", loc);
        request.setNeedLoading(true);
        sendData(request, callback);
    }


    /**
     * 用户- 查询本地通讯录联系人是否是注册用户
     * @param phones
     * @param callback
     */
    public void phoneRegistered(List<String> phones, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.PhoneRegistered.getUrl());
        // The whole phone list is sent in one request under phones, with the loading flag set.
        request.put("phones", phones);
        request.setNeedLoading(true);
        sendData(request, callback);
    }
    /**
     * 用户- 型查询
     * @param keyword
     * @param callback
     */
    public void searchUser(String keyword, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.SearchUser.getUrl());
        // keyword is always put, and the loading flag is set.
        request.put("keyword", keyword);
        request.setNeedLoading(true);
        sendData(request, callback);
    }


    /**
     * 用户-举报用户
     * @param toUserId
     * @param text
     * @param email
     * @param imgUrl
     * @param callback
     */
    public void reportUser(String toUserId,
                           String text,
                           String email,
                           String imgUrl,
                           TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.UserReport.getUrl());
        request.put("toUserId", toUserId);
        request.put("text", text);
        request.put("email", email);
        // A single image URL string is sent under the plural key images; all four values are put
        // even when null.
        request.put("images", imgUrl);
        request.setNeedLoading(true);
        sendData(request, callback);
    }


    /**
     * @param areaCode
     * @param keyword   账号
     * @param type      哪一种账号;1 Phone, 2 Email, 3 2U, 4 Fb, 5 Tw, 6 Wx, 7 Wb, 8 Gg;
     * @param callback
     */
    public void accountCheck(String areaCode, String keyword, int type, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.AccountCheck.getUrl());
        // All three keys are put unconditionally, so areaCode may be null for account types that
        // have none.
        request.put("areaCode", areaCode);
        request.put("type", type);
        request.put("keyword", keyword);
        sendData(request,callback);
    }

    /**
     * 用户-faceid绑定
     * @param faceidImage
     * @param callback
     */
    public void accountBindFaceId(String faceidImage, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.AccountBindFaceId.getUrl());
        // Only the image is sent; the body carries no account key.
        request.put("faceidImage", faceidImage);
        sendData(request,callback);
    }

    /**
     * 用户-验证faceId 是否被绑定
     * @param areaCode
     * @param keyword
     * @param callback
     */
    public void accountFaceCheck(String areaCode, String keyword, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.AccountFaceIdCheck.getUrl());
        // areaCode and keyword are both put unconditionally.
        request.put("areaCode", areaCode);
        request.put("keyword", keyword);
        sendData(request,callback);
    }

    /**
     * 注册-邮箱注册
     *
     * @param email
     * @param emailVerificationCode
     * @param inviteCode
     * @param password
     * @param areaCode              注册手机号时传
     * @param phone                 注册手机号时传
     * @param phoneVerificationCode 注册手机号时传
     * @param callback
     */
    public void execRegisterEmail(Activity activity, String email, String emailVerificationCode, String inviteCode, String password, String areaCode, String phone, String phoneVerificationCode, TAsyncCallback callback) {
        // Follows the same endpoint and optional-field rules as the eight-argument
        // execRegisterEmail but also adds apiVersion, model, osVersion and serial from the
        // Activity. apiVersion is concatenated onto "", so a null version name is sent as the
        // string "null".
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.RegisterEmail.getUrl());

        if (!TextUtils.isEmpty(areaCode)) {
            request.put("areaCode", areaCode);
        }

        request.put("apiVersion", "" + DeviceInfoUtil.getVersionName(activity));
        request.put("model", DeviceInfoUtil.getModel());
        request.put("osVersion", DeviceInfoUtil.getOsVersion());
        request.put("serial", DeviceInfoUtil.getDeviceId(activity));
        request.put("email", email);
        request.put("emailVerificationCode", emailVerificationCode);
        if (!TextUtils.isEmpty(inviteCode)) {
            request.put("inviteCode", inviteCode);
        }
        request.put("password", password);

        if (!TextUtils.isEmpty(phone)) {
            request.put("phone", phone);
        }
        if (!TextUtils.isEmpty(phoneVerificationCode)) {
            request.put("phoneVerificationCode", phoneVerificationCode);
        }

        sendData(request, callback);
    }


    /**
     * 用户-请求指定的接口(无参数)
     */
    public void equipmentCmd(TServiceUserUrl userUrl,boolean needLoading, TAsyncCallback callback) {
        TRequest request = new TRequest();
        // Generic call for any TServiceUserUrl entry that needs no body; the caller chooses the
        // loading flag.
        request.setUrl(userUrl.getUrl());
        request.setNeedLoading(needLoading);
        sendData(request, callback);
    }

    /**
     * 用户-家长信息验证
     * @param guardianName
     * @param guardianIdCard
     * @param callback
     */
    public void verifyGuardian(String guardianName,String guardianIdCard,Boolean needLoading, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.VerifyGuardian.getUrl());
        // needLoading is a boxed Boolean here and in the other guardian and teen-mode calls, and
        // is passed straight to setNeedLoading.
        request.put("guardianName", guardianName);
        request.put("guardianIdCard", guardianIdCard);
        request.setNeedLoading(needLoading);
        sendData(request, callback);
    }
    /**
     * 用户-开启青少年模式
     * @param password
     * @param guardianName
     * @param guardianIdCard
     * @param callback
     */
    public void teenagerOpen(String password, String guardianName, String guardianIdCard,Boolean needLoading, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.TeenagerOpen.getUrl());
        // The password and both guardian fields are always put.
        request.put("password", password);
        request.put("guardianName", guardianName);
        request.put("guardianIdCard", guardianIdCard);
        request.setNeedLoading(needLoading);
        sendData(request, callback);
    }

    /**
     * 用户-忘记密码
     * @param password
     * @param guardianName
     * @param guardianIdCard
     * @param needLoading
     * @param callback
     */
    public void resetPassword(String password, String guardianName, String guardianIdCard,Boolean needLoading, TAsyncCallback callback) {
        TRequest request = new TRequest();
        // Goes to the ResetPassword endpoint, not the PasswordReset endpoint used by the
        // four-String resetPassword overload. The Boolean fourth parameter decides which overload
        // a call binds to.
        request.setUrl(TServiceUserUrl.ResetPassword.getUrl());
        request.put("password", password);
        request.put("guardianName", guardianName);
        request.put("guardianIdCard", guardianIdCard);
        request.setNeedLoading(needLoading);
        sendData(request, callback);
    }
    /**
     * 用户-验证青少年模式密码
     * @param password
     * @param callback
     */
    public void verifyTeenagerPassword(String password, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.VerifyPassword.getUrl());
        // Only the password is sent, and the loading flag is left unchanged.
        request.put("password", password);
        sendData(request, callback);
    }

    /**
     * 用户-关闭青少年模式
     * @param password
     * @param callback
     */
    public void teenagerClose(String password, Boolean needLoading, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceUserUrl.TeenagerClose.getUrl());
        // Closing needs only the password, while teenagerOpen also sends the guardian name and id
        // card.
        request.put("password", password);
        request.setNeedLoading(needLoading);
        sendData(request, callback);
    }

}
