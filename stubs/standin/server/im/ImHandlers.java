// Part of the server stand-in (stubs/standin/server): which IM packets it serves.
package standin.server.im;

import io.netty.channel.Channel;

import com.zenbevel.im.moss.protocol.Packet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM packet handlers by command (com.zenbevel.im.moss.common.command.Command). Each packet
 * family adds its handlers in its register method; only login may come before a login.
 */
public class ImHandlers {

    /** Serves one packet that came on channel. */
    public interface Handler {
        void handle(Channel channel, Packet packet) throws Exception;
    }

    private final Map<Byte, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<Byte, Boolean> beforeLogin = new ConcurrentHashMap<>();

    public void add(Byte command, Handler handler) {
        if (handlers.put(command, handler) != null) {
            throw new IllegalStateException("IM command served twice: " + command);
        }
    }

    /** Adds a handler that serves connections not logged in yet too. */
    public void addBeforeLogin(Byte command, Handler handler) {
        add(command, handler);
        beforeLogin.put(command, Boolean.TRUE);
    }

    Handler find(Packet packet, boolean loggedIn) {
        Byte command = packet.getCommand();
        if (command == null) {
            return null;
        }
        Handler h = handlers.get(command);
        return h != null && (loggedIn || beforeLogin.containsKey(command)) ? h : null;
    }
}
