// Part of the server stand-in (stubs/standin/server): the user service of the new API.
package standin.server.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Accounts;
import standin.server.store.Tokens;

/**
 * The account paths of the new API's user service (TServiceUserUrl, below "user/", JSON bodies):
 * verification codes (behind the slider captcha), account checks, registration by phone, email
 * or face, login, automatic login, logout, password reset and change, and the profile the
 * registration steps fill in (nick, sex, birthday, avatar, ...).
 */
public class UserServiceEndpoints {

    static final String CAPTCHA_ERROR = "SHARE_USER_CENTER-USER-SLIDER_CAPTCHA_ERROR";
    static final String TOKEN_INVALID = "SHARE_USER_CENTER-USER-TOKEN_INVALID";

    /** Code purposes (the "type" of verificationCode/send) for accounts that must not exist yet. */
    private static boolean forNewAccount(int type) {
        return type == 1 || type == 7 || type == 9;
    }

    private final Site site;

    public UserServiceEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.service("user/verificationCode/send", this::sendCode);
        routes.service("user/verificationCode/check", this::checkCode);
        routes.service("user/account/exist", this::accountExists);
        routes.service("user/account/faceid", this::accountFaceid);
        routes.service("user/login/phoneAreaCode", this::phoneAreaCodes);
        routes.service("user/register/phone", this::registerPhone);
        routes.service("user/register/email", this::registerEmail);
        routes.service("user/register/faceid", this::registerFace);
        routes.service("user/register/bindFaceid", this::bindFace);
        routes.service("user/login/common", this::login);
        routes.service("user/login/auto", this::autoLogin);
        routes.service("user/login/autoV2", this::autoLogin);
        routes.service("user/login/logout", this::logout);
        routes.service("user/password/reset", this::resetPassword);
        routes.service("user/password/update", this::changePassword);
        routes.service("user/info/get", this::getInfo);
        routes.service("user/info/update", this::updateInfo);
    }

    private static Answer failure(AccountRules.Outcome o) {
        return Answer.service(o.failure.serviceCode, o.detail, null);
    }

    private static Answer failure(AccountRules.Failure f) {
        return Answer.service(f.serviceCode, f.message, null);
    }

    private Account accountOf(String keyword, String areaCode) {
        return site.store.accounts.byKey(keyword, keyword.contains("@") ? "" : areaCode);
    }

    /**
     * Sends a code to keyword for the purpose "type". A slider captcha answer, when the app sends
     * one (sliderCaptchaCheckReq), must be right. A code to register with goes only to a free
     * number or address, any other only to a registered one.
     */
    private Answer sendCode(Call call) {
        String keyword = call.param("keyword");
        int type = call.intParam("type", 0);
        if (keyword.isEmpty()) {
            return Answer.service(AccountRules.Failure.MISSING_FIELD.serviceCode, "The phone number or email is empty", null);
        }
        JSONObject captcha = call.object("sliderCaptchaCheckReq");
        if (captcha != null && !site.store.captchas.verify(captcha.getString("token"), captcha.getString("pointJson"))) {
            return Answer.service(CAPTCHA_ERROR, "The slider was not placed on the gap", null);
        }
        boolean registered = accountOf(keyword, call.param("areaCode")) != null;
        if (forNewAccount(type) && registered) {
            return failure(AccountRules.Failure.ACCOUNT_EXISTS);
        }
        if (!forNewAccount(type) && type != 0 && !registered) {
            return failure(AccountRules.Failure.NO_ACCOUNT);
        }
        site.store.codes.issue(call.param("areaCode"), keyword, type);
        return Answer.done(null);
    }

    private Answer checkCode(Call call) {
        if (!call.has("keyword") || !call.has("verificationCode")) {
            return Answer.service(AccountRules.Failure.MISSING_FIELD.serviceCode, "The verification code is empty", null);
        }
        if (!site.store.codes.check(call.param("keyword"), call.intParam("type", 0), call.param("verificationCode"))) {
            return failure(AccountRules.Failure.WRONG_CODE);
        }
        return Answer.done(null);
    }

    private static JSONObject existence(Account a) {
        JSONObject data = new JSONObject(true);
        data.put("exist", a != null);
        data.put("hasPassword", a != null && a.hasPassword() ? 1 : 0);
        data.put("hasFaceid", a != null && a.hasFaceid() ? 1 : 0);
        return data;
    }

    /**
     * Whether an account exists: type 1 a phone number, 2 an email, else an account name (for
     * a taken name, free names like it come as "recomment").
     */
    private Answer accountExists(Call call) {
        String keyword = call.param("keyword");
        if (keyword.isEmpty()) {
            return Answer.service(AccountRules.Failure.MISSING_FIELD.serviceCode, "The account is empty", null);
        }
        int type = call.intParam("type", 0);
        Accounts accounts = site.store.accounts;
        Account a = type == 1 ? accounts.byPhone(call.param("areaCode"), keyword)
                : type == 2 ? accounts.byEmail(keyword)
                : accounts.byAccid(keyword);
        JSONObject data = existence(a);
        if (a != null && type != 1 && type != 2) {
            data.put("recomment", new JSONArray(new java.util.ArrayList<Object>(accounts.freeNamesLike(keyword))));
        }
        return Answer.done(data);
    }

    /** Whether the account (phone with areaCode, email or name) logs in by face or password. */
    private Answer accountFaceid(Call call) {
        String keyword = call.param("keyword");
        if (keyword.isEmpty()) {
            return Answer.service(AccountRules.Failure.MISSING_FIELD.serviceCode, "The account is empty", null);
        }
        return Answer.done(existence(accountOf(keyword, call.param("areaCode"))));
    }

    /** The area codes under which this phone number is registered. */
    private Answer phoneAreaCodes(Call call) {
        String phone = Accounts.digits(call.param("phone"));
        JSONArray list = new JSONArray();
        for (Account a : site.store.accounts.all()) {
            if (!phone.isEmpty() && phone.equals(Accounts.digits(a.telephone)) && a.areaCode != null
                    && !list.contains(a.areaCode)) {
                list.add(a.areaCode);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return Answer.done(data);
    }

    private Answer loginAnswer(Call call, AccountRules.Outcome o) {
        if (!o.ok()) {
            return failure(o);
        }
        JSONObject loc = call.object("loc");
        double lat = loc != null ? loc.getDoubleValue("latitude") : parse(call.param("latitude"));
        double lng = loc != null ? loc.getDoubleValue("longitude") : parse(call.param("longitude"));
        return Answer.done(Views.login(o.account, o.token, lat, lng));
    }

    private static double parse(String s) {
        try {
            return s.isEmpty() ? 0d : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    private Answer registerPhone(Call call) {
        return loginAnswer(call, AccountRules.register(site, call.param("areaCode"), call.param("phone"), null,
                call.param("verificationCode"), call.param("password"), call.param("inviteCode"), call.serial()));
    }

    /** By email; a phone number given too must come with its own code and be free. */
    private Answer registerEmail(Call call) {
        if (call.has("phone")) {
            if (site.store.accounts.byPhone(call.param("areaCode"), call.param("phone")) != null) {
                return failure(AccountRules.Failure.ACCOUNT_EXISTS);
            }
            if (!site.store.codes.check(call.param("phone"), AccountRules.CODE_REGISTER, call.param("phoneVerificationCode"))) {
                return failure(AccountRules.Failure.WRONG_CODE);
            }
        }
        AccountRules.Outcome o = AccountRules.register(site, call.param("areaCode"), null, call.param("email"),
                call.param("emailVerificationCode"), call.param("password"), call.param("inviteCode"), call.serial());
        if (o.ok() && call.has("phone")) {
            site.store.codes.use(call.param("phone"), AccountRules.CODE_REGISTER, call.param("phoneVerificationCode"));
            o.account.telephone = Accounts.digits(call.param("phone"));
            o.account.areaCode = Accounts.digits(call.param("areaCode"));
        }
        return loginAnswer(call, o);
    }

    private Answer registerFace(Call call) {
        return loginAnswer(call, AccountRules.registerFace(site, call.param("faceidAccount"), call.param("faceidImage"),
                call.param("inviteCode"), call.serial()));
    }

    private Answer bindFace(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.serviceRefusal();
        }
        if (!call.has("faceidImage")) {
            return Answer.service(AccountRules.Failure.MISSING_FIELD.serviceCode, "The face image is empty", null);
        }
        a.faceidImage = call.param("faceidImage");
        return Answer.done(Views.user(a));
    }

    /** key with password, or (face login) with faceidImage. */
    private Answer login(Call call) {
        String key = call.param("key");
        Account a = site.store.accounts.byKey(key, call.param("areaCode"));
        return loginAnswer(call, AccountRules.login(site, a, key, call.param("password"), call.param("faceidImage"), call.serial()));
    }

    /**
     * Logging in again with the stored token: the user and where the IM server is. A token that
     * is no longer valid is a normal answer here (not HTTP 401): the app then starts as a
     * tourist.
     */
    private Answer autoLogin(Call call) {
        Tokens.Check check = site.store.tokens.check(call.token());
        Account a = Guard.user(site, call);
        if (a == null) {
            String why = check == Tokens.Check.PASSWORD_CHANGED ? "The password has changed; log in again"
                    : "Not logged in or the login has expired";
            return Answer.service(TOKEN_INVALID, why, null);
        }
        Tokens.Token t = site.store.tokens.get(call.token());
        a.lastLoginTime = System.currentTimeMillis() / 1000;
        JSONObject data = Views.user(a);
        data.put("tokenExists", 1);
        data.put("serialStatus", call.serial().isEmpty() || call.serial().equals(t.serial) ? 1 : 2);
        data.put("access_token", t.value);
        data.put("expires_in", (t.expiresAt - System.currentTimeMillis()) / 1000);
        data.put("xmppHost", call.host());
        data.put("xmppPort", String.valueOf(site.imPort()));
        return Answer.done(data);
    }

    private Answer logout(Call call) {
        Tokens.Token t = site.store.tokens.get(call.token());
        if (t != null) {
            Account a = site.store.accounts.byId(t.userId);
            if (a != null && !t.tourist) {
                a.offlineTime = System.currentTimeMillis() / 1000;
            }
            site.store.tokens.end(t.value);
        }
        return Answer.done(null);
    }

    private Answer resetPassword(Call call) {
        AccountRules.Outcome o = AccountRules.resetPassword(site, call.param("areaCode"), call.param("keyword"),
                call.param("verificationCode"), call.param("newPassword"));
        return o.ok() ? Answer.done(null) : failure(o);
    }

    private Answer changePassword(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.serviceRefusal();
        }
        AccountRules.Outcome o = AccountRules.changePassword(site, a, call.param("oldPassword"), call.param("newPassword"));
        return o.ok() ? Answer.done(null) : failure(o);
    }

    private Answer getInfo(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.serviceRefusal();
        }
        Account a = call.has("userId") ? site.store.accounts.byId(call.param("userId")) : me;
        return a == null ? failure(AccountRules.Failure.NO_ACCOUNT) : Answer.done(Views.user(a));
    }

    /** Sets the fields given (nickname, sex, birthday, address, description, signature, avatarUrl, lang). */
    private Answer updateInfo(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.serviceRefusal();
        }
        if (call.params().containsKey("nickname")) {
            if (call.param("nickname").isEmpty()) {
                return Answer.service(AccountRules.Failure.MISSING_FIELD.serviceCode, "The nickname is empty", null);
            }
            a.nickName = call.param("nickname");
        }
        if (call.has("sex")) {
            a.sex = call.intParam("sex", a.sex);
        }
        if (call.has("birthday")) {
            a.birthday = call.longParam("birthday", a.birthday);
        }
        if (call.params().containsKey("address")) {
            a.address = call.param("address");
        }
        if (call.params().containsKey("description")) {
            a.description = call.param("description");
        }
        if (call.params().containsKey("signature")) {
            a.signature = call.param("signature");
        }
        if (call.has("avatarUrl")) {
            a.avatarUrl = call.param("avatarUrl");
        }
        if (call.has("lang")) {
            a.lang = call.param("lang");
        }
        return Answer.done(Views.user(a));
    }
}
