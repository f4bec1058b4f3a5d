/*
 * Maps user-service endpoints for accounts, registration, login, passwords, privacy, tags,
 * collections, devices and teenager mode to URLs. getUrl returns a path as is when
 * StringUtil.isHttpUrl accepts it, and otherwise builds TAppConfig.getServiceUser() + path +
 * ?version= + version. No constant passes a version, so all built URLs use 1.0.0.
 */
package com.garlafen.common.http.service.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

public enum TServiceUserUrl {

    AccountCheck("account/exist"),
    AccountFaceIdCheck("account/faceid"),
    AccountBindFaceId("register/bindFaceid"),

    RegisteFaceId("register/faceid"),

    UserReport("user/report"),
    SearchUser("user/search"),
    QueryUsersByPhone("user/phoneUsers"),
    PhoneRegistered("user/phoneRegistered"),
    AccountThirds("account/thirds"),
    registerPhoneAreaCode("login/phoneAreaCode"),
    registerFastPhone("register/fastPhone"),
    /**
     * registerBindNewPhoneAccount here and RegisterBindNewPhoneAccount in the login group share
     * the path register/bindNewPhoneAccount, so either one builds the same URL.
     */
    registerBindNewPhoneAccount("register/bindNewPhoneAccount"),
    registerBindNewEmailAccount("register/bindNewEmailAccount"),
    AccountUnBindThird("account/unBindThird"),
    AccountBindThird("account/bindThird"),

    InviteCheck("invite/check"),

    CollectDel("collect/delete"),
    CollectGet("collect/get"),
    CollectAdd("collect/add"),

    InviteMaterial("invite/shareMaterial"),

    AccountRecover("account/recover"),
    AccountDestory("account/destroy"), // 销毁账户

    //Password
    PasswordReset("password/reset"),
    PasswordUpdate("password/update"),

    //Update
    UserPrivacyUpdate("privacy/update"),
    UserPrivacyGet("privacy/get"),
    UserInfoUpdate("info/update"),
    UserGetMine("info/get"),
    TagMyUpdate("tag/update"),
    TagMy("tag/get"),
    TagAll("tag/all"),

    //Login
    LoginLogout("login/logout"),
    LoginThird("login/third"),
    RegisterThird("register/third"),
    LoginAuto("login/auto"),

    /**
     * LoginAutoV2 calls login/autoV2, a separate endpoint from LoginAuto's login/auto.
     */
    LoginAutoV2("login/autoV2"),

    LoginCommon("login/common"),
    RegisterBindNewPhoneAccount("register/bindNewPhoneAccount"),
    RegisterEmail("register/email"),
    RegisterPhone("register/phone"),

    VerificationCodeCheck("verificationCode/check"),
    VerificationCodeSend("verificationCode/send"),

    EquipmentLogins("equipment/logins"),
    EquipmentLogoutPc("equipment/logoutPc"),

    TeenagerOpen("teenager/open"),
    /**
     * Belongs to teenager mode and calls teenager/resetPassword; account password resets use
     * PasswordReset and password/reset.
     */
    ResetPassword("teenager/resetPassword"),
    TeenagerClose("teenager/close"),
    VerifyPassword("teenager/verifyPassword"),
    VerifyGuardian("teenager/verifyGuardian"),
    ;

    private String url;
    private String version = "1.0.0";

    TServiceUserUrl(String url) {
        this.url = url;
    }

    TServiceUserUrl(String url, String version) {
        this.url = url;
        this.version = version;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) {
            return url;
        }
        // AccountCheck, for example, becomes base + account/exist?version=1.0.0.
        return TAppConfig.getServiceUser() + url + "?version=" + version;
    }

}
