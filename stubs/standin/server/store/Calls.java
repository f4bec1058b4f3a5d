// Part of the server stand-in (stubs/standin/server): the media rooms of calls and meetings.
package standin.server.store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The media rooms that calls and meetings join: a one-to-one call's room is named "caller_callee",
 * a group meeting's is the group's id. Each user who may enter gets a room token (its permission
 * "admin" for who opened the room, "user" for the others); the media engine joins with it and is
 * in the room until it leaves, which voids the token.
 */
public class Calls {

    public static final class Entry {
        public final String room;
        public final String userId;
        public final String permission;
        public final String token = UUID.randomUUID().toString().replace("-", "");
        public final long time = System.currentTimeMillis() / 1000;
        /** The media engine has joined with the token (and not left). */
        public volatile boolean in;

        Entry(String room, String userId, String permission) {
            this.room = room;
            this.userId = userId;
            this.permission = permission;
        }
    }

    private final Map<String, Map<String, Entry>> rooms = new ConcurrentHashMap<>();

    /** The token of userId for room (a new one each time it is asked for). */
    public Entry enter(String room, String userId, String permission) {
        Entry e = new Entry(room, userId, permission);
        rooms.computeIfAbsent(room, r -> new ConcurrentHashMap<>()).put(userId, e);
        return e;
    }

    /** The media engine joined the room this token names; false for a token unknown or void. */
    public boolean join(String token) {
        Entry e = byToken(token);
        if (e != null) {
            e.in = true;
        }
        return e != null;
    }

    /** The media engine left the room this token names: the token is void. */
    public boolean leave(String token) {
        Entry e = byToken(token);
        return e != null && rooms.get(e.room).remove(e.userId, e);
    }

    private Entry byToken(String token) {
        for (Map<String, Entry> room : rooms.values()) {
            for (Entry e : room.values()) {
                if (e.token.equals(token)) {
                    return e;
                }
            }
        }
        return null;
    }

    /** Who is in the room now: joined with their token and not left. */
    public List<Entry> present(String room) {
        List<Entry> list = members(room);
        list.removeIf(e -> !e.in);
        return list;
    }

    /** Who holds a token of the room, in the order they first entered. */
    public List<Entry> members(String room) {
        List<Entry> list = new ArrayList<>(rooms.getOrDefault(room, new ConcurrentHashMap<>()).values());
        list.sort((a, b) -> Long.compare(a.time, b.time));
        return list;
    }
}
