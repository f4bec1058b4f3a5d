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
 * "admin" for who opened the room, "user" for the others); the media engine joins with it.
 */
public class Calls {

    public static final class Entry {
        public final String room;
        public final String userId;
        public final String permission;
        public final String token = UUID.randomUUID().toString().replace("-", "");
        public final long time = System.currentTimeMillis() / 1000;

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

    /** Who holds a token of the room, in the order they first entered. */
    public List<Entry> members(String room) {
        List<Entry> list = new ArrayList<>(rooms.getOrDefault(room, new ConcurrentHashMap<>()).values());
        list.sort((a, b) -> Long.compare(a.time, b.time));
        return list;
    }
}
