// Part of the server stand-in (stubs/standin/server): the me-and-settings endpoints (profile, privacy).
package standin.server.endpoints;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Accounts;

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
        routes.service("user/register/bindNewPhoneAccount", this::bindNewPhone);
        routes.service("user/register/bindNewEmailAccount", this::bindNewEmail);
    }

    /** Code purposes (verificationCode/send "type") of binding a free phone number, a free email. */
    static final int CODE_BIND_PHONE = 7;
    static final int CODE_BIND_EMAIL = 9;

    private static Answer refusal(AccountRules.Failure f) {
        return Answer.service(f.serviceCode, f.message, null);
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
