// Part of the server stand-in (stubs/standin/server): the account rules both APIs share.
package standin.server.endpoints;

import standin.server.Site;
import standin.server.store.Account;
import standin.server.store.Accounts;
import standin.server.store.Passwords;
import standin.server.store.Tokens;

/**
 * Logging in, registering and resetting passwords, the same for the old API (AccountEndpoints)
 * and the new one (UserServiceEndpoints); each answers a {@link Failure} in its own shape.
 */
final class AccountRules {

    /** Why an account request fails: its old-API result code and new-API code. */
    enum Failure {
        MISSING_FIELD(1010101, "INVALID_REQUEST_PARAMETER", "A required field is empty"),
        NO_ACCOUNT(1040101, "NOT_FOUND_PERSON", "The account does not exist"),
        WRONG_PASSWORD(1040102, "SHARE_USER_CENTER-USER-PASSWORD_ERROR", "Wrong account or password"),
        ACCOUNT_EXISTS(1040107, "SHARE_USER_CENTER-USER-ACCOUNT_EXIST", "The account is already registered"),
        DISABLED(1040108, "SHARE_USER_CENTER-USER-ACCOUNT_DISABLED", "The account is disabled"),
        LOGGED_OFF(1040109, "SHARE_USER_CENTER-USER-ACCOUNT_LOGOFF", "The account is cancelled"),
        WRONG_CODE(1040105, "SHARE_USER_CENTER-USER-VERIFICATION_CODE_ERROR", "Wrong or expired verification code"),
        NO_FACE(1040110, "SHARE_USER_CENTER-USER-FACEID_ERROR", "Face login is not set up for this account"),
        NAME_TAKEN(1040111, "SHARE_USER_CENTER-USER-ACCOUNT_NAME_EXIST", "The account name is taken");

        final int oldCode;
        final String serviceCode;
        final String message;

        Failure(int oldCode, String serviceCode, String message) {
            this.oldCode = oldCode;
            this.serviceCode = serviceCode;
            this.message = message;
        }
    }

    /** An account request's outcome: the account and its new token, or the failure. */
    static final class Outcome {
        final Account account;
        final Tokens.Token token;
        final Failure failure;
        final String detail;

        private Outcome(Account account, Tokens.Token token, Failure failure, String detail) {
            this.account = account;
            this.token = token;
            this.failure = failure;
            this.detail = detail;
        }

        static Outcome ok(Account a, Tokens.Token t) {
            return new Outcome(a, t, null, null);
        }

        static Outcome fail(Failure f) {
            return new Outcome(null, null, f, f.message);
        }

        static Outcome fail(Failure f, String detail) {
            return new Outcome(null, null, f, detail);
        }

        boolean ok() {
            return failure == null;
        }
    }

    private AccountRules() {
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Purpose of a verification code (the new API's "type"). */
    static final int CODE_ANY = 0;
    static final int CODE_REGISTER = 1;
    static final int CODE_RESET_PASSWORD = 4;

    /**
     * Logs in with a password, or with the image of a face for an account that has face login.
     * The stand-in compares no faces: any image passes for such an account.
     */
    static Outcome login(Site site, Account account, String key, String password, String faceImage, String serial) {
        if (empty(key)) {
            return Outcome.fail(Failure.MISSING_FIELD, "The account is empty");
        }
        if (empty(password) && empty(faceImage)) {
            return Outcome.fail(Failure.MISSING_FIELD, "The password is empty");
        }
        if (account == null) {
            return Outcome.fail(Failure.NO_ACCOUNT);
        }
        if (account.status < 0) {
            return Outcome.fail(Failure.DISABLED);
        }
        if (account.logoffTime > 0) {
            return Outcome.fail(Failure.LOGGED_OFF, String.valueOf(account.logoffTime));
        }
        if (!empty(faceImage) && empty(password)) {
            if (!account.hasFaceid()) {
                return Outcome.fail(Failure.NO_FACE);
            }
            if (site.store.files.byUrl(faceImage) == null) {
                return Outcome.fail(Failure.NO_FACE, "The face picture is not in the file store");
            }
        } else if (!Passwords.matches(account, password)) {
            return Outcome.fail(Failure.WRONG_PASSWORD);
        }
        return Outcome.ok(account, startSession(site, account, serial));
    }

    static Tokens.Token startSession(Site site, Account account, String serial) {
        account.lastLoginTime = System.currentTimeMillis() / 1000;
        account.lastSerial = serial;
        return site.store.tokens.issue(account.userId, false, serial);
    }

    /**
     * Registers a phone or email account: the code sent to that number or address must be valid,
     * and neither may be registered yet.
     */
    static Outcome register(Site site, String areaCode, String phone, String email, String code,
                            String password, String inviteCode, String serial) {
        boolean byEmail = empty(phone);
        String keyword = byEmail ? email : phone;
        if (empty(keyword)) {
            return Outcome.fail(Failure.MISSING_FIELD, "The phone number or email is empty");
        }
        if (empty(code)) {
            return Outcome.fail(Failure.MISSING_FIELD, "The verification code is empty");
        }
        if (empty(password)) {
            return Outcome.fail(Failure.MISSING_FIELD, "The password is empty");
        }
        Accounts accounts = site.store.accounts;
        Account a;
        synchronized (accounts) {
            if (!empty(phone) && accounts.byPhone(areaCode, phone) != null) {
                return Outcome.fail(Failure.ACCOUNT_EXISTS);
            }
            if (!empty(email) && accounts.byEmail(email) != null) {
                return Outcome.fail(Failure.ACCOUNT_EXISTS);
            }
            if (!site.store.codes.use(keyword, CODE_REGISTER, code)) {
                return Outcome.fail(Failure.WRONG_CODE);
            }
            a = accounts.create();
            if (!empty(phone)) {
                a.telephone = Accounts.digits(phone);
                a.areaCode = Accounts.digits(areaCode);
            }
            if (!empty(email)) {
                a.email = email.trim();
            }
        }
        a.passwordDigest = Passwords.digest(password);
        a.inviteCode = empty(inviteCode) ? null : inviteCode.trim();
        a.nickName = byEmail ? email.trim().substring(0, Math.max(1, email.trim().indexOf('@'))) : a.telephone;
        System.out.println("[stand-in] registered user " + a.userId + " (" + keyword.trim() + ")");
        return Outcome.ok(a, startSession(site, a, serial));
    }

    /** Registers an account that logs in by face, under the account name chosen. */
    static Outcome registerFace(Site site, String accountName, String faceImage, String inviteCode, String serial) {
        if (empty(accountName) || empty(faceImage)) {
            return Outcome.fail(Failure.MISSING_FIELD, "The account name or face image is empty");
        }
        if (site.store.files.byUrl(faceImage) == null) {
            return Outcome.fail(Failure.MISSING_FIELD, "The face picture is not in the file store");
        }
        Accounts accounts = site.store.accounts;
        Account a;
        synchronized (accounts) {
            if (accounts.byAccid(accountName) != null) {
                return Outcome.fail(Failure.NAME_TAKEN);
            }
            a = accounts.create();
            a.accid = accountName.trim();
        }
        a.nickName = a.accid;
        a.faceidImage = faceImage.trim();
        a.inviteCode = empty(inviteCode) ? null : inviteCode.trim();
        System.out.println("[stand-in] registered user " + a.userId + " (face, " + a.accid + ")");
        return Outcome.ok(a, startSession(site, a, serial));
    }

    /**
     * Sets a forgotten password: the code sent to the account's number or address must be valid.
     * Every token of the account ends.
     */
    static Outcome resetPassword(Site site, String areaCode, String keyword, String code, String newPassword) {
        if (empty(keyword) || empty(code) || empty(newPassword)) {
            return Outcome.fail(Failure.MISSING_FIELD);
        }
        Account a = site.store.accounts.byKey(keyword, keyword.contains("@") ? "" : areaCode);
        if (a == null) {
            return Outcome.fail(Failure.NO_ACCOUNT);
        }
        if (!site.store.codes.use(keyword, CODE_RESET_PASSWORD, code)) {
            return Outcome.fail(Failure.WRONG_CODE);
        }
        a.passwordDigest = Passwords.digest(newPassword);
        site.store.tokens.endAllOf(a.userId, true);
        System.out.println("[stand-in] password of user " + a.userId + " reset");
        return Outcome.ok(a, null);
    }

    /** Changes the password of a logged-in account; the old one must match. */
    static Outcome changePassword(Site site, Account a, String oldPassword, String newPassword) {
        if (empty(newPassword)) {
            return Outcome.fail(Failure.MISSING_FIELD, "The new password is empty");
        }
        if (a.hasPassword() && !Passwords.matches(a, oldPassword)) {
            return Outcome.fail(Failure.WRONG_PASSWORD, "The old password is wrong");
        }
        a.passwordDigest = Passwords.digest(newPassword);
        site.store.tokens.endAllOf(a.userId, true);
        return Outcome.ok(a, null);
    }
}
