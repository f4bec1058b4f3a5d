// Part of the server stand-in (stubs/standin/server): the users' teen mode, in memory.
package standin.server.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Teen mode per user: on or off, its password (as the MD5 digest the app sends) and the guardian. */
public class TeenModes {

    public static final class TeenMode {
        public volatile boolean open;
        public volatile String passwordDigest;
        public volatile String guardianName;
        public volatile String guardianIdCard;
    }

    private final Map<String, TeenMode> byUser = new ConcurrentHashMap<>();

    /** The teen mode of userId (off, without password, until it is first opened). */
    public TeenMode of(String userId) {
        return byUser.computeIfAbsent(userId, id -> new TeenMode());
    }
}
