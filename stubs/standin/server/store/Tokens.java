// Part of the server stand-in (stubs/standin/server): the access tokens it issues.
package standin.server.store;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Access tokens: random, valid {@link #EXPIRES_IN} seconds, for a user or for a tourist (a device
 * that has not logged in). A token ends at logout, or when the user's password changes; the
 * stand-in remembers which tokens a password change ended, since the app tells that case apart.
 */
public class Tokens {

    public static final long EXPIRES_IN = 7 * 24 * 3600L;

    public static final class Token {
        public final String value;
        public final String userId;
        public final boolean tourist;
        public final String serial;
        public final long expiresAt;

        Token(String value, String userId, boolean tourist, String serial, long expiresAt) {
            this.value = value;
            this.userId = userId;
            this.tourist = tourist;
            this.serial = serial;
            this.expiresAt = expiresAt;
        }
    }

    /** Why a token is not valid. */
    public enum Check { VALID, MISSING, UNKNOWN, EXPIRED, PASSWORD_CHANGED }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> endedByPassword = new ConcurrentHashMap<>();

    public Token issue(String userId, boolean tourist, String serial) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        Token t = new Token(sb.toString(), userId, tourist, serial == null ? "" : serial,
                System.currentTimeMillis() + EXPIRES_IN * 1000L);
        tokens.put(t.value, t);
        return t;
    }

    public Check check(String value) {
        if (value == null || value.trim().isEmpty()) {
            return Check.MISSING;
        }
        Token t = tokens.get(value.trim());
        if (t == null) {
            return endedByPassword.containsKey(value.trim()) ? Check.PASSWORD_CHANGED : Check.UNKNOWN;
        }
        if (System.currentTimeMillis() > t.expiresAt) {
            tokens.remove(t.value);
            return Check.EXPIRED;
        }
        return Check.VALID;
    }

    /** The valid token of this value, or null. */
    public Token get(String value) {
        return check(value) == Check.VALID ? tokens.get(value.trim()) : null;
    }

    public void end(String value) {
        if (value != null) {
            tokens.remove(value.trim());
        }
    }

    /** Ends every token of the user, as a password change does. */
    public void endAllOf(String userId, boolean passwordChanged) {
        for (Token t : tokens.values()) {
            if (t.userId.equals(userId) && !t.tourist) {
                tokens.remove(t.value);
                if (passwordChanged) {
                    endedByPassword.put(t.value, Boolean.TRUE);
                }
            }
        }
    }

    /** Whether the user holds a valid login (a token that is no tourist's). */
    public boolean hasUser(String userId) {
        for (Token t : tokens.values()) {
            if (!t.tourist && t.userId.equals(userId) && get(t.value) != null) {
                return true;
            }
        }
        return false;
    }

    /** The tourist token of a device, reused while valid. */
    public Token touristOf(String serial) {
        for (Token t : tokens.values()) {
            if (t.tourist && t.serial.equals(serial) && System.currentTimeMillis() <= t.expiresAt) {
                return t;
            }
        }
        return null;
    }
}
