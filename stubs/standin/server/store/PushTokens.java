// Part of the server stand-in (stubs/standin/server): the push tokens the app registers.
package standin.server.store;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push token each user's app registered last: the vendor's channel (the app's Channel value,
 * e.g. "4" for Huawei) and the token that vendor's push service handed the app. The server would
 * address its offline pushes with it.
 */
public class PushTokens {

    /** One registration. */
    public static final class Registration {
        public final String userId;
        public final String channel;
        public final String token;
        public final long time;

        Registration(String userId, String channel, String token) {
            this.userId = userId;
            this.channel = channel;
            this.token = token;
            this.time = System.currentTimeMillis();
        }
    }

    private final Map<String, Registration> byUser = new ConcurrentHashMap<>();

    /** Keeps the user's token; it replaces the one registered before. */
    public Registration register(String userId, String channel, String token) {
        Registration r = new Registration(userId, channel, token);
        byUser.put(userId, r);
        return r;
    }

    /** The user's registration, null when the user's app registered none. */
    public Registration of(String userId) {
        return userId == null ? null : byUser.get(userId);
    }
}
