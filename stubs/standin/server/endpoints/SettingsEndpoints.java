// Part of the server stand-in (stubs/standin/server): the me-and-settings endpoints (profile, privacy).
package standin.server.endpoints;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Accounts;
import standin.server.store.Passwords;

/**
 * The profile and privacy endpoints of the old API that the me screens call: "user/update" (the
 * fields given: nickname, sex, birthday, region ids, signature, description, avatar) and the privacy
 * switches ("user/set/privacy/setting", "user/get/privacy/setting"), which the user's profile
 * carries as its "settings".
 */
public class SettingsEndpoints {

    private final Site site;

    public SettingsEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.old("user/update", this::updateUser);
        routes.old("user/set/privacy/setting", this::setPrivacy);
        routes.old("user/get/privacy/setting", this::getPrivacy);
        routes.old("user/bindingphone", this::bindPhone);
        routes.old("get/invite/qrcode/link", this::inviteLink);
        routes.old("verify/password", this::verifyPassword);
        routes.old("logoff", this::logoff);
        routes.old("verify/account", this::verifyAccount);
        routes.old("revoke/logoff", this::revokeLogoff);
        routes.service("user/register/bindNewPhoneAccount", this::bindNewPhone);
        routes.service("user/register/bindNewEmailAccount", this::bindNewEmail);
    }

    /** Code purposes (verificationCode/send "type") of binding a free phone number, a free email. */
    static final int CODE_BIND_PHONE = 7;
    static final int CODE_BIND_EMAIL = 9;

    private static Answer refusal(AccountRules.Failure f) {
        return Answer.service(f.serviceCode, f.message, null);
    }

    /** The user's own invite code (token) and the registration address that carries it. */
    private Answer inviteLink(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.oldRefusal(site, call);
        }
        String code = site.store.invites.codeOf(a.userId);
        com.alibaba.fastjson.JSONObject o = new com.alibaba.fastjson.JSONObject(true);
        o.put("token", code);
        o.put("url", call.baseUrl() + "register?inviteCode=" + code);
        o.put("coverUrl", "");
        return Answer.ok(o);
    }

    private static Answer old(AccountRules.Failure f) {
        return Answer.old(f.oldCode, f.message, null);
    }

    /** Where the codes of an account go: its phone number, else its email. */
    private String codeIssued(Account a) {
        boolean phone = a.telephone != null && !a.telephone.isEmpty();
        return site.store.codes.issue(phone ? a.areaCode : "", phone ? a.telephone : a.email, AccountRules.CODE_ANY);
    }

    private static String contact(Account a) {
        return a.telephone != null && !a.telephone.isEmpty() ? a.telephone : a.email;
    }

    /** Before cancelling: the logged-in user's password must match; a code goes to the user. */
    private Answer verifyPassword(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.oldRefusal(site, call);
        }
        if (!Passwords.matches(a, call.param("password"))) {
            return old(AccountRules.Failure.WRONG_PASSWORD);
        }
        codeIssued(a);
        return Answer.ok(null);
    }

    /**
     * Cancels the logged-in account (password and the code "captcha"): it logs in no more until it
     * is recovered, and its logins end.
     */
    private Answer logoff(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.oldRefusal(site, call);
        }
        if (!Passwords.matches(a, call.param("password"))) {
            return old(AccountRules.Failure.WRONG_PASSWORD);
        }
        if (!site.store.codes.use(contact(a), AccountRules.CODE_ANY, call.param("captcha"))) {
            return old(AccountRules.Failure.WRONG_CODE);
        }
        a.logoffTime = System.currentTimeMillis() / 1000;
        site.store.tokens.endAllOf(a.userId, false);
        return Answer.ok(null);
    }

    /** The cancelled account that username (area code + phone, email or name) and password name. */
    private Account cancelled(Call call) {
        Account a = site.store.accounts.byKey(call.param("username"), call.param("areaCode"));
        return a != null && a.logoffTime > 0 && Passwords.matches(a, call.param("password")) ? a : null;
    }

    /** Before recovering: the cancelled account and its password must match; a code goes to it. */
    private Answer verifyAccount(Call call) {
        Account a = cancelled(call);
        if (a == null) {
            return old(AccountRules.Failure.WRONG_PASSWORD);
        }
        codeIssued(a);
        return Answer.ok(null);
    }

    /** Recovers a cancelled account with its password and the code ("captcha"). */
    private Answer revokeLogoff(Call call) {
        Account a = cancelled(call);
        if (a == null) {
            return old(AccountRules.Failure.WRONG_PASSWORD);
        }
        if (!site.store.codes.use(contact(a), AccountRules.CODE_ANY, call.param("captcha"))) {
            return old(AccountRules.Failure.WRONG_CODE);
        }
        a.logoffTime = 0;
        return Answer.ok(null);
    }

    /** Old API: binds a phone number (areaCode, phone) with the code ("captcha") sent to it. */
    private Answer bindPhone(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.oldRefusal(site, call);
        }
        String phone = call.param("phone");
        if (phone.isEmpty() || !call.has("captcha")) {
            return Answer.old(AccountRules.Failure.MISSING_FIELD.oldCode, "The phone number or code is empty", null);
        }
        Account owner = site.store.accounts.byPhone(call.param("areaCode"), phone);
        if (owner != null && owner != a) {
            return Answer.old(AccountRules.Failure.ACCOUNT_EXISTS.oldCode, AccountRules.Failure.ACCOUNT_EXISTS.message, null);
        }
        if (!site.store.codes.use(phone, AccountRules.CODE_ANY, call.param("captcha"))) {
            return Answer.old(AccountRules.Failure.WRONG_CODE.oldCode, AccountRules.Failure.WRONG_CODE.message, null);
        }
        a.telephone = Accounts.digits(phone);
        a.areaCode = Accounts.digits(call.param("areaCode"));
        return Answer.ok(null);
    }

    /** Binds (or replaces) the user's phone number: the code sent to the new number must be valid. */
    private Answer bindNewPhone(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.serviceRefusal();
        }
        String phone = call.param("phone");
        if (phone.isEmpty() || !call.has("verificationCode")) {
            return refusal(AccountRules.Failure.MISSING_FIELD);
        }
        Account owner = site.store.accounts.byPhone(call.param("areaCode"), phone);
        if (owner != null && owner != a) {
            return refusal(AccountRules.Failure.ACCOUNT_EXISTS);
        }
        if (!site.store.codes.use(phone, CODE_BIND_PHONE, call.param("verificationCode"))) {
            return refusal(AccountRules.Failure.WRONG_CODE);
        }
        a.telephone = Accounts.digits(phone);
        a.areaCode = Accounts.digits(call.param("areaCode"));
        return Answer.done(Views.user(a));
    }

    /** Binds (or replaces) the user's email: the code sent to the new address must be valid. */
    private Answer bindNewEmail(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.serviceRefusal();
        }
        String email = call.param("email");
        if (!email.contains("@") || !call.has("verificationCode")) {
            return refusal(AccountRules.Failure.MISSING_FIELD);
        }
        Account owner = site.store.accounts.byEmail(email);
        if (owner != null && owner != a) {
            return refusal(AccountRules.Failure.ACCOUNT_EXISTS);
        }
        if (!site.store.codes.use(email, CODE_BIND_EMAIL, call.param("verificationCode"))) {
            return refusal(AccountRules.Failure.WRONG_CODE);
        }
        a.email = email;
        return Answer.done(Views.user(a));
    }

    /** The switches of the app's Settings that "user/set/privacy/setting" takes, each "1" or "0". */
    static final String[] PRIVACY = {"friendsVerify", "allowStrangersToViewStatus", "mobileAddStatus", "twoUAddStatus",
            "groupChatAddStatus", "qRCodeStatus", "businessCardStatus", "recommendedContactsStatus"};

    private Answer setPrivacy(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.oldRefusal(site, call);
        }
        for (String name : PRIVACY) {
            if (call.has(name)) {
                String v = call.param(name);
                if (!"0".equals(v) && !"1".equals(v)) {
                    return Answer.old(AccountRules.Failure.MISSING_FIELD.oldCode, name + " is 0 or 1", null);
                }
                // friendsVerify is a number in the app's Settings, the others are texts
                a.settings.put(name, "friendsVerify".equals(name) ? (Object) Integer.valueOf(v) : v);
            }
        }
        return getPrivacy(call);
    }

    private Answer getPrivacy(Call call) {
        Account a = Guard.user(site, call);
        return a == null ? Guard.oldRefusal(site, call) : Answer.ok(new com.alibaba.fastjson.JSONObject(a.settings));
    }

    /** Sets each field the call names; a nickname given empty is refused. */
    private Answer updateUser(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.oldRefusal(site, call);
        }
        if (call.params().containsKey("nickname") && call.param("nickname").isEmpty()) {
            return Answer.old(AccountRules.Failure.MISSING_FIELD.oldCode, "The nickname is empty", null);
        }
        if (call.has("nickname")) {
            a.nickName = call.param("nickname");
        }
        a.sex = call.intParam("sex", a.sex);
        a.birthday = call.longParam("birthday", a.birthday);
        a.countryId = call.intParam("countryId", a.countryId);
        a.provinceId = call.intParam("provinceId", a.provinceId);
        a.cityId = call.intParam("cityId", a.cityId);
        a.areaId = call.intParam("areaId", a.areaId);
        if (call.has("signature")) {
            a.signature = call.param("signature");
        }
        if (call.has("description")) {
            a.description = call.param("description");
        }
        if (call.has("avatarUrl")) {
            a.avatarUrl = call.param("avatarUrl");
        }
        return Answer.ok(Views.user(a));
    }
}
