// Part of the server stand-in (stubs/standin/server): the group chats (rooms) with their members,
// notices, join requests, shared files and settings, in memory.
package standin.server.store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Rooms with their members (role 1 owner, 2 manager, 3 member), oldest first. The room's id is
 * also the name the app keeps it under; it is never all digits (the app takes those for users).
 * Besides the rooms: the announcements (notices), the requests to join a room that wait for a
 * manager (invites), the files shared in a room and the face-to-face parties (users who typed
 * the same four digits).
 */
public class Rooms {

    public static final int OWNER = 1;
    public static final int MANAGER = 2;
    public static final int MEMBER = 3;

    public static final class Member {
        public final String userId;
        public volatile int role;
        public final long createTime = System.currentTimeMillis() / 1000;
        /** The member's nickname in this room; empty: the user's own nickname. */
        public volatile String nickName = "";
        /** The member may not speak before this time (seconds); 0: not muted. */
        public volatile long talkTime;
        public volatile int offlineNoPushMsg;
        public volatile long topTime;
        /** The member's remark on the room. */
        public volatile String remark = "";
        /** How many of the room's messages the member has got. */
        public volatile int received;
        /** The packet ids of the room's messages the member deleted from their history. */
        public final java.util.Set<String> deleted = ConcurrentHashMap.newKeySet();

        Member(String userId, int role) {
            this.userId = userId;
            this.role = role;
        }

        public boolean canManage() {
            return role == OWNER || role == MANAGER;
        }
    }

    /** An announcement of a room. */
    public static final class Notice {
        public final String id;
        public final String userId;
        public final String text;
        public final long time = System.currentTimeMillis() / 1000;

        Notice(String id, String userId, String text) {
            this.id = id;
            this.userId = userId;
            this.text = text;
        }
    }

    /** A request to let memberId join the room, made by userId (the member themself or an inviter). */
    public static final class Invite {
        public final String id;
        public final String roomId;
        public final String userId;
        public final String memberId;
        public final String memo;
        /** 0 waiting, 1 accepted, 2 refused. */
        public volatile int verify;

        Invite(String id, String roomId, String userId, String memberId, String memo) {
            this.id = id;
            this.roomId = roomId;
            this.userId = userId;
            this.memberId = memberId;
            this.memo = memo;
        }
    }

    /** A file shared in a room: its name and the address of the stored file. */
    public static final class Share {
        public final String id;
        public final String roomId;
        public final String userId;
        public final String name;
        public final String url;
        public final int type;
        public final long size;
        public final long time = System.currentTimeMillis() / 1000;

        Share(String id, String roomId, String userId, String name, String url, int type, long size) {
            this.id = id;
            this.roomId = roomId;
            this.userId = userId;
            this.name = name;
            this.url = url;
            this.type = type;
            this.size = size;
        }
    }

    public static final class Room {
        public final String id;
        public final long createTime = System.currentTimeMillis() / 1000;
        public volatile String ownerId;
        public volatile String jid = "";
        public volatile String name;
        public volatile String desc = "";
        public volatile int isNeedVerify;
        public volatile int showRead;
        public volatile int isLook;
        public volatile int allowAddFriend = 1;
        /** Everyone but the managers is muted. */
        public volatile boolean slientFlag;
        public volatile String backGroundPic = "";
        public volatile double latitude;
        public volatile double longitude;
        public final List<Member> members = new CopyOnWriteArrayList<>();
        public final List<Notice> notices = new CopyOnWriteArrayList<>();
        /** The room's messages as the IM relay handed them on (JSON), oldest first. */
        public final List<String> messages = new CopyOnWriteArrayList<>();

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

        public List<String> memberIds() {
            List<String> ids = new ArrayList<>();
            for (Member m : members) {
                ids.add(m.userId);
            }
            return ids;
        }

        /** Adds userId as a member; false when already one. */
        public boolean join(String userId) {
            synchronized (members) {
                if (member(userId) != null) {
                    return false;
                }
                Member m = new Member(userId, MEMBER);
                m.received = messages.size();
                members.add(m);
                return true;
            }
        }

        public void leave(String userId) {
            members.removeIf(m -> m.userId.equals(userId));
        }

        /** Makes newOwner the owner; the old owner becomes a member. */
        public void transfer(String newOwner) {
            Member old = member(ownerId);
            if (old != null) {
                old.role = MEMBER;
            }
            member(newOwner).role = OWNER;
            ownerId = newOwner;
        }

        /**
         * userId takes back its message of this id (the packet id, by which the app names a message):
         * out of the room's history, and the members who have not got it yet get it no more. False
         * when the room keeps no such message of userId.
         */
        public synchronized boolean takeBack(String messageId, String userId) {
            for (int i = 0; i < messages.size(); i++) {
                com.alibaba.fastjson.JSONObject m = com.alibaba.fastjson.JSON.parseObject(messages.get(i));
                if (messageId != null && messageId.equals(m.getString("packetId")) && userId.equals(m.getString("fromUserId"))) {
                    messages.remove(i);
                    for (Member each : members) {
                        if (each.received > i) {
                            each.received--;
                        }
                    }
                    return true;
                }
            }
            return false;
        }

        public Notice lastNotice() {
            return notices.isEmpty() ? null : notices.get(notices.size() - 1);
        }
    }

    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final Map<String, Invite> invites = new ConcurrentHashMap<>();
    private final Map<String, Share> shares = new ConcurrentHashMap<>();
    private final Map<String, List<String>> parties = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    private String newId(char kind) {
        return String.format("%c%031x", kind, nextId.getAndIncrement());
    }

    /** A new room of ownerId with these other members. */
    public Room create(String ownerId, String name, List<String> memberIds) {
        Room r = new Room(newId('r'), ownerId, name);
        r.members.add(new Member(ownerId, OWNER));
        for (String id : memberIds) {
            r.join(id);
        }
        rooms.put(r.id, r);
        return r;
    }

    /** The room of this id, or of this jid (the name the client gave it at room/add). */
    public Room get(String roomId) {
        if (roomId == null) {
            return null;
        }
        Room r = rooms.get(roomId);
        if (r == null) {
            for (Room each : rooms.values()) {
                if (roomId.equals(each.jid)) {
                    return each;
                }
            }
        }
        return r;
    }

    public void delete(String roomId) {
        rooms.remove(roomId);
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

    public Notice addNotice(Room room, String userId, String text) {
        Notice n = new Notice(newId('n'), userId, text);
        room.notices.add(n);
        return n;
    }

    /** A request for memberId to join the room; an earlier waiting one for the same user is replaced. */
    public Invite request(Room room, String userId, String memberId, String memo) {
        invites.values().removeIf(i -> i.roomId.equals(room.id) && i.memberId.equals(memberId) && i.verify == 0);
        Invite i = new Invite(newId('i'), room.id, userId, memberId, memo == null ? "" : memo);
        invites.put(i.id, i);
        return i;
    }

    public Invite invite(String id) {
        return id == null ? null : invites.get(id);
    }

    /** The requests of a room that wait for an answer, oldest first. */
    public List<Invite> waiting(String roomId) {
        List<Invite> list = new ArrayList<>();
        for (Invite i : invites.values()) {
            if (i.roomId.equals(roomId) && i.verify == 0) {
                list.add(i);
            }
        }
        list.sort((a, b) -> a.id.compareTo(b.id));
        return list;
    }

    public Share share(Room room, String userId, String name, String url, int type, long size) {
        Share s = new Share(newId('s'), room.id, userId, name, url, type, size);
        shares.put(s.id, s);
        return s;
    }

    public Share shareById(String id) {
        return id == null ? null : shares.get(id);
    }

    public void unshare(String id) {
        shares.remove(id);
    }

    /** The files shared in a room, newest first. */
    public List<Share> sharesOf(String roomId) {
        List<Share> list = new ArrayList<>();
        for (Share s : shares.values()) {
            if (s.roomId.equals(roomId)) {
                list.add(s);
            }
        }
        list.sort((a, b) -> b.id.compareTo(a.id));
        return list;
    }

    /** Adds userId to the face-to-face party of these digits; the users of the party, first comer first. */
    public List<String> joinParty(String digits, String userId) {
        List<String> users = parties.computeIfAbsent(digits, k -> new CopyOnWriteArrayList<>());
        if (!users.contains(userId)) {
            users.add(userId);
        }
        return users;
    }

    public List<String> party(String digits) {
        List<String> users = parties.get(digits);
        return users == null ? new ArrayList<>() : users;
    }

    public void leaveParty(String digits, String userId) {
        party(digits).remove(userId);
    }
}
