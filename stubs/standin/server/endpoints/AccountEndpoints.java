// Part of the server stand-in (stubs/standin/server): the account endpoints of the old API.
package standin.server.endpoints;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Tokens;

/**
 * The account endpoints of the old API (the AppConfig paths below the server address, form or
 * query parameters): tourist login, login (by phone digest, or by phone, email or account name),
 * registration, verification codes, password reset and change, logout and the user's profile.
 * Passwords come as MD5 digests (see Passwords).
 */
public class AccountEndpoints {

    private final Site site;
    private final AtomicLong touristIds = new AtomicLong(90000001L);

    public AccountEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.old("user/touristlogin", this::touristLogin);
        routes.old("user/login", this::loginByPhoneDigest);
        routes.old("user/login2", this::login);
        routes.old("user/register2", this::register);
        routes.old("user/verify/isregister", this::isRegistered);
        routes.old("send/auth/emailcode", this::sendCode);
        routes.old("send/auth/code", this::sendPhoneCode);
        routes.old("randcode/checkrandcode", this::checkCode);
        routes.old("user/password/reset2", this::resetPassword);
        routes.old("user/password/reset", this::resetPasswordByPhone);
        routes.old("user/password/update", this::changePassword);
        routes.old("user/logout", this::logout);
        routes.old("user/logout2", this::logout);
        routes.old("user/get", this::getUser);
    }

    private static Answer failure(AccountRules.Outcome o) {
        return Answer.old(o.failure.oldCode, o.detail, Views.loginFailure(o.failure.oldCode, o.detail));
    }

    private static double coordinate(Call call, String name) {
        try {
            return call.has(name) ? Double.parseDouble(call.param(name)) : 0d;
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    private Answer loginAnswer(Call call, AccountRules.Outcome o) {
        if (!o.ok()) {
            return failure(o);
        }
        return Answer.ok(Views.login(o.account, o.token, coordinate(call, "latitude"), coordinate(call, "longitude")));
    }

    /** A device without a login gets a tourist token (the same one again while it is valid). */
    private Answer touristLogin(Call call) {
        String serial = call.serial();
        Tokens.Token t = serial.isEmpty() ? null : site.store.tokens.touristOf(serial);
        if (t == null) {
            t = site.store.tokens.issue(String.valueOf(touristIds.getAndIncrement()), true, serial);
        }
        return Answer.ok(Views.tourist(t));
    }

    /** LoginActivity: telephone is the MD5 digest of the number. */
    private Answer loginByPhoneDigest(Call call) {
        String phone = call.param("telephone");
        Account a = site.store.accounts.byPhoneDigest(call.param("areaCode"), phone);
        if (a == null) {
            a = site.store.accounts.byPhone(call.param("areaCode"), phone);
        }
        return loginAnswer(call, AccountRules.login(site, a, phone, call.param("password"), null, call.serial()));
    }

    /**
     * RegistOrLoginHelper.toLogin: key is a phone number when areaCode comes with it, else
     * (loginType 2) an email or account name. A faceidImage instead of a password logs in by
     * face.
     */
    private Answer login(Call call) {
        String key = call.param("key");
        String areaCode = call.param("areaCode");
        Account a = site.store.accounts.byKey(key, areaCode);
        return loginAnswer(call, AccountRules.login(site, a, key, call.param("password"), call.param("faceidImage"), call.serial()));
    }

    private Answer register(Call call) {
        boolean byEmail = !call.has("telephone") && call.has("email");
        AccountRules.Outcome o = AccountRules.register(site, call.param("areaCode"),
                byEmail ? null : call.param("telephone"), byEmail ? call.param("email") : null,
                byEmail ? call.param("emailRandcode") : call.param("phoneRandcode"),
                call.param("password"), call.param("inviteCode"), call.serial());
        return loginAnswer(call, o);
    }

    private Account accountOf(String keyword, String areaCode) {
        return site.store.accounts.byKey(keyword, keyword.contains("@") ? "" : areaCode);
    }

    /** resultCode 1 when the phone number or email is still free, 1040107 when registered. */
    private Answer isRegistered(Call call) {
        String keyword = call.param("keyword");
        if (keyword.isEmpty()) {
            return Answer.old(AccountRules.Failure.MISSING_FIELD.oldCode, "The account is empty", null);
        }
        if (accountOf(keyword, call.param("areaCode")) != null) {
            AccountRules.Failure f = AccountRules.Failure.ACCOUNT_EXISTS;
            return Answer.old(f.oldCode, f.message, null);
        }
        return Answer.ok(null);
    }

    private Answer codeSent(String areaCode, String keyword) {
        site.store.codes.issue(areaCode, keyword, AccountRules.CODE_ANY);
        JSONObject data = new JSONObject(true);
        data.put("isExist", accountOf(keyword, areaCode) != null ? 1 : 0);
        return Answer.ok(data);
    }

    /** A code to a phone number or email (keyword), for registering or a forgotten password. */
    private Answer sendCode(Call call) {
        String keyword = call.param("keyword");
        if (keyword.isEmpty()) {
            return Answer.old(AccountRules.Failure.MISSING_FIELD.oldCode, "The phone number or email is empty", null);
        }
        return codeSent(call.param("areaCode"), keyword);
    }

    /** FindPwdActivity: a code to a phone number; isRegister 0 asks for a registered number. */
    private Answer sendPhoneCode(Call call) {
        String phone = call.param("telephone");
        if (phone.isEmpty()) {
            return Answer.old(AccountRules.Failure.MISSING_FIELD.oldCode, "The phone number is empty", null);
        }
        boolean registered = accountOf(phone, call.param("areaCode")) != null;
        if ("0".equals(call.param("isRegister")) && !registered) {
            AccountRules.Failure f = AccountRules.Failure.NO_ACCOUNT;
            return Answer.old(f.oldCode, f.message, null);
        }
        if ("1".equals(call.param("isRegister")) && registered) {
            AccountRules.Failure f = AccountRules.Failure.ACCOUNT_EXISTS;
            return Answer.old(f.oldCode, f.message, null);
        }
        return codeSent(call.param("areaCode"), phone);
    }

    private Answer checkCode(Call call) {
        if (!call.has("keyword") || !call.has("randcode")) {
            return Answer.old(AccountRules.Failure.MISSING_FIELD.oldCode, "The verification code is empty", null);
        }
        if (!site.store.codes.check(call.param("keyword"), AccountRules.CODE_ANY, call.param("randcode"))) {
            AccountRules.Failure f = AccountRules.Failure.WRONG_CODE;
            return Answer.old(f.oldCode, f.message, null);
        }
        return Answer.ok(null);
    }

    private static Answer plain(AccountRules.Outcome o) {
        return o.ok() ? Answer.ok(null) : Answer.old(o.failure.oldCode, o.detail, null);
    }

    private Answer resetPassword(Call call) {
        return plain(AccountRules.resetPassword(site, call.param("areaCode"), call.param("keyword"),
                call.param("randcode"), call.param("newPassword")));
    }

    private Answer resetPasswordByPhone(Call call) {
        return plain(AccountRules.resetPassword(site, call.param("areaCode"), call.param("telephone"),
                call.param("randcode"), call.param("newPassword")));
    }

    private Answer changePassword(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.oldRefusal(site, call);
        }
        return plain(AccountRules.changePassword(site, a, call.param("oldPassword"), call.param("newPassword")));
    }

    /** Ends the call's token; a token that is no longer valid is already logged out. */
    private Answer logout(Call call) {
        Tokens.Token t = site.store.tokens.get(call.token());
        if (t != null) {
            Account a = site.store.accounts.byId(t.userId);
            if (a != null && !t.tourist) {
                a.offlineTime = System.currentTimeMillis() / 1000;
            }
            site.store.tokens.end(t.value);
        }
        return Answer.ok(null);
    }

    /** The logged-in user's profile, or another user's when userId is given. */
    private Answer getUser(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        Account a = call.has("userId") ? site.store.accounts.byId(call.param("userId")) : me;
        if (a == null) {
            AccountRules.Failure f = AccountRules.Failure.NO_ACCOUNT;
            return Answer.old(f.oldCode, f.message, null);
        }
        return Answer.ok(FriendEndpoints.userSeenBy(site, me, a));
    }
}
