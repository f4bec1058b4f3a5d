// Part of the server stand-in (stubs/standin/server): the verification codes it issues.
package standin.server.store;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Verification codes: six random digits per account name (phone number or email), printed on the
 * console (the stand-in sends no SMS or mail), valid ten minutes, dropped after five wrong tries.
 * A code is issued for a purpose (the "type" of the new API: 1 register, 2 login, 3 change password,
 * 4 reset password, ...); the old API names none (0), and 0 matches every purpose.
 */
public class Codes {

    public static final long VALID_MILLIS = 10 * 60 * 1000L;
    private static final int MAX_WRONG = 5;

    private static final class Issued {
        final String code;
        final int type;
        final long expiresAt;
        int wrong;

        Issued(String code, int type, long expiresAt) {
            this.code = code;
            this.type = type;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Issued> codes = new ConcurrentHashMap<>();

    static String key(String keyword) {
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        return k.contains("@") ? k : Accounts.digits(k).isEmpty() ? k : Accounts.digits(k);
    }

    /** Issues a new code for keyword (replacing an earlier one) and prints it. */
    public String issue(String areaCode, String keyword, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key(keyword), new Issued(code, type, System.currentTimeMillis() + VALID_MILLIS));
        String to = (areaCode == null || areaCode.isEmpty() || keyword.contains("@") ? "" : "+" + areaCode + " ") + keyword;
        System.out.println("[stand-in] verification code for " + to + " (purpose " + type + "): " + code);
        return code;
    }

    /** Whether code is the valid code of keyword for the purpose; the code stays valid. */
    public synchronized boolean check(String keyword, int type, String code) {
        String k = key(keyword);
        Issued issued = codes.get(k);
        if (issued == null || code == null) {
            return false;
        }
        if (System.currentTimeMillis() > issued.expiresAt) {
            codes.remove(k);
            return false;
        }
        boolean purpose = issued.type == 0 || type == 0 || issued.type == type;
        if (purpose && issued.code.equals(code.trim())) {
            return true;
        }
        if (++issued.wrong >= MAX_WRONG) {
            codes.remove(k);
        }
        return false;
    }

    /** Checks the code and, when valid, uses it up. */
    public synchronized boolean use(String keyword, int type, String code) {
        if (!check(keyword, type, code)) {
            return false;
        }
        codes.remove(key(keyword));
        return true;
    }

    /** The code currently valid for keyword, or null; for tests that play the user reading it. */
    public String current(String keyword) {
        Issued issued = codes.get(key(keyword));
        return issued == null || System.currentTimeMillis() > issued.expiresAt ? null : issued.code;
    }
}
