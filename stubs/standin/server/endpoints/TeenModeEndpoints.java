// Part of the server stand-in (stubs/standin/server): teen mode of the new API's user service.
package standin.server.endpoints;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Passwords;
import standin.server.store.TeenModes;

/**
 * Teen mode (TServiceUserUrl "user/teenager/..."): opening it with a password and the guardian's
 * name and ID card number, checking and closing it with the password, verifying the guardian and
 * setting a forgotten password once the guardian is verified.
 */
public class TeenModeEndpoints {

    static final String WRONG_PASSWORD = "SHARE_USER_CENTER-USER-TEENAGER_PASSWORD_ERROR";
    static final String WRONG_GUARDIAN = "SHARE_USER_CENTER-USER-TEENAGER_GUARDIAN_ERROR";

    private final Site site;

    public TeenModeEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.service("user/teenager/open", this::open);
        routes.service("user/teenager/close", this::close);
        routes.service("user/teenager/verifyPassword", this::verifyPassword);
        routes.service("user/teenager/verifyGuardian", this::verifyGuardian);
        routes.service("user/teenager/resetPassword", this::resetPassword);
    }

    private static Answer missing(String what) {
        return Answer.service(AccountRules.Failure.MISSING_FIELD.serviceCode, what + " is empty", null);
    }

    private static boolean matches(TeenModes.TeenMode mode, String sent) {
        return mode.passwordDigest != null && mode.passwordDigest.equals(Passwords.digest(sent));
    }

    private static boolean guardianMatches(TeenModes.TeenMode mode, Call call) {
        return mode.guardianName != null && mode.guardianName.equals(call.param("guardianName"))
                && mode.guardianIdCard != null && mode.guardianIdCard.equals(call.param("guardianIdCard"));
    }

    private Answer open(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.serviceRefusal();
        }
        if (!call.has("password") || !call.has("guardianName") || !call.has("guardianIdCard")) {
            return missing("The password or the guardian");
        }
        TeenModes.TeenMode mode = site.store.teenModes.of(a.userId);
        mode.passwordDigest = Passwords.digest(call.param("password"));
        mode.guardianName = call.param("guardianName");
        mode.guardianIdCard = call.param("guardianIdCard");
        mode.open = true;
        return Answer.done(null);
    }

    private Answer close(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.serviceRefusal();
        }
        TeenModes.TeenMode mode = site.store.teenModes.of(a.userId);
        if (!matches(mode, call.param("password"))) {
            return Answer.service(WRONG_PASSWORD, "Wrong teen mode password", null);
        }
        mode.open = false;
        return Answer.done(null);
    }

    private Answer verifyPassword(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.serviceRefusal();
        }
        return matches(site.store.teenModes.of(a.userId), call.param("password")) ? Answer.done(null)
                : Answer.service(WRONG_PASSWORD, "Wrong teen mode password", null);
    }

    private Answer verifyGuardian(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.serviceRefusal();
        }
        return guardianMatches(site.store.teenModes.of(a.userId), call) ? Answer.done(null)
                : Answer.service(WRONG_GUARDIAN, "The guardian's details do not match", null);
    }

    /** A forgotten password: the guardian's details must match the ones given at opening. */
    private Answer resetPassword(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.serviceRefusal();
        }
        TeenModes.TeenMode mode = site.store.teenModes.of(a.userId);
        if (!guardianMatches(mode, call)) {
            return Answer.service(WRONG_GUARDIAN, "The guardian's details do not match", null);
        }
        if (!call.has("password")) {
            return missing("The password");
        }
        mode.passwordDigest = Passwords.digest(call.param("password"));
        return Answer.done(null);
    }
}
