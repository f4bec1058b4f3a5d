// Part of the server stand-in (stubs/standin/server): the users' own invite codes, in memory.
package standin.server.store;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each user's own invite code (six letters and digits, made when first asked for), which others
 * give when they register.
 */
public class Invites {

    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> byUser = new ConcurrentHashMap<>();

    /** The invite code of userId. */
    public String codeOf(String userId) {
        return byUser.computeIfAbsent(userId, id -> {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                b.append(CHARS.charAt(random.nextInt(CHARS.length())));
            }
            return b.toString();
        });
    }
}
