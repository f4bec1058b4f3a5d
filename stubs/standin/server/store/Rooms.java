// Part of the server stand-in (stubs/standin/server): the group chats (rooms), as far as the
// friend and group sync after a login reads them.
package standin.server.store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Rooms with their members (role 1 owner, 3 member), oldest first. The room's id is also its
 * jid, the name the app keeps it under; it is never all digits (the app takes those for users).
 */
public class Rooms {

    public static final class Member {
        public final String userId;
        public final int role;
        public final long createTime = System.currentTimeMillis() / 1000;

        Member(String userId, int role) {
            this.userId = userId;
            this.role = role;
        }
    }

    public static final class Room {
        public final String id;
        public final String ownerId;
        public final long createTime = System.currentTimeMillis() / 1000;
        public volatile String name;
        public volatile String desc = "";
        public final List<Member> members = new CopyOnWriteArrayList<>();

        Room(String id, String ownerId, String name) {
            this.id = id;
            this.ownerId = ownerId;
            this.name = name;
        }

        public Member member(String userId) {
            for (Member m : members) {
                if (m.userId.equals(userId)) {
                    return m;
                }
            }
            return null;
        }
    }

    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    /** A new room of ownerId with these other members. */
    public Room create(String ownerId, String name, List<String> memberIds) {
        Room r = new Room(String.format("r%031x", nextId.getAndIncrement()), ownerId, name);
        r.members.add(new Member(ownerId, 1));
        for (String id : memberIds) {
            if (r.member(id) == null) {
                r.members.add(new Member(id, 3));
            }
        }
        rooms.put(r.id, r);
        return r;
    }

    /** The rooms userId is a member of, oldest first. */
    public List<Room> of(String userId) {
        List<Room> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.member(userId) != null) {
                list.add(r);
            }
        }
        list.sort((a, b) -> a.id.compareTo(b.id));
        return list;
    }
}
