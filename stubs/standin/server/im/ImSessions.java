// Part of the server stand-in (stubs/standin/server): who is connected to the IM server.
package standin.server.im;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * The logged-in IM connections: one per user (a login from another device replaces the earlier
 * one). Each connection knows its user and device.
 */
public class ImSessions {

    static final AttributeKey<String> USER = AttributeKey.valueOf("standin.im.user");
    static final AttributeKey<String> DEVICE = AttributeKey.valueOf("standin.im.device");

    private final Map<String, Channel> byUser = new ConcurrentHashMap<>();
    private final List<BiConsumer<String, Channel>> loginListeners = new CopyOnWriteArrayList<>();

    /** Tells listener of each IM login, once its LOGIN_RESPONSE is out (e.g. to deliver kept messages). */
    public void onLogin(BiConsumer<String, Channel> listener) {
        loginListeners.add(listener);
    }

    void loggedIn(String userId, Channel channel) {
        for (BiConsumer<String, Channel> l : loginListeners) {
            l.accept(userId, channel);
        }
    }

    /** Binds the channel to the user and returns the channel it replaces (null if none). */
    Channel bind(String userId, String device, Channel channel) {
        channel.attr(USER).set(userId);
        channel.attr(DEVICE).set(device == null ? "" : device);
        Channel old = byUser.put(userId, channel);
        return old == channel ? null : old;
    }

    /** Unbinds the channel from its user, if it is still that user's connection. */
    void unbind(Channel channel) {
        String userId = channel.attr(USER).getAndSet(null);
        if (userId != null) {
            byUser.remove(userId, channel);
        }
    }

    /** The user a channel is logged in as; null before login. */
    public static String userOf(Channel channel) {
        return channel.attr(USER).get();
    }

    /** The connection of a user, null when offline (for the handlers that deliver to users). */
    public Channel channelOf(String userId) {
        Channel c = userId == null ? null : byUser.get(userId);
        return c != null && c.isActive() ? c : null;
    }

    public boolean isOnline(String userId) {
        return channelOf(userId) != null;
    }
}
