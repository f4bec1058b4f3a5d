// Part of the server stand-in (stubs/standin/server): who is whose friend, in memory.
package standin.server.store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The relations between users, each kept from one side (what the owner keeps about the other):
 * status 1 follows (a request sent, or the other side removed the owner), 2 friends; the
 * owner's blacklist flag, remark name, friend group (label) and pin time. Friend requests wait
 * here until the other side agrees; labels are the owner's named friend groups.
 */
public class Friends {

    public static final int FOLLOWS = 1;
    public static final int FRIENDS = 2;

    /** What ownerId keeps about toUserId. */
    public static final class Relation {
        public final String ownerId;
        public final String toUserId;
        public final long createTime = System.currentTimeMillis() / 1000;
        public volatile int status;
        public volatile boolean blacklist;
        public volatile String remarkName;
        public volatile String groupId = "";
        public volatile long topTime;
        public volatile int offlineNoPushMsg;
        /** How the owner found the other user (the app's sourceType: search, QR code, group, ...). */
        public volatile int sourceType;
        /** Time authority: 1 the owner sees the other's moments, 2 not. */
        public volatile int showTimeMessage = 1;
        /** Time authority: 1 the other sees the owner's moments, 2 not. */
        public volatile int beShownTimeMessage = 1;

        Relation(String ownerId, String toUserId) {
            this.ownerId = ownerId;
            this.toUserId = toUserId;
        }
    }

    /** A friend request waiting for toUserId's answer (its greeting travels over IM). */
    public static final class Request {
        public final String fromUserId;
        public final String toUserId;
        public final long time = System.currentTimeMillis() / 1000;

        Request(String fromUserId, String toUserId) {
            this.fromUserId = fromUserId;
            this.toUserId = toUserId;
        }
    }

    /** One of the owner's friend groups. */
    public static final class Label {
        public final String id;
        public final String ownerId;
        public volatile String name;

        Label(String id, String ownerId, String name) {
            this.id = id;
            this.ownerId = ownerId;
            this.name = name;
        }
    }

    private final Map<String, Map<String, Relation>> relations = new ConcurrentHashMap<>();
    private final Map<String, Request> requests = new ConcurrentHashMap<>();
    private final Map<String, Label> labels = new ConcurrentHashMap<>();
    private final AtomicLong nextLabel = new AtomicLong(1);

    /** What owner keeps about other, or null. */
    public Relation get(String ownerId, String toUserId) {
        Map<String, Relation> mine = relations.get(ownerId);
        return mine == null ? null : mine.get(toUserId);
    }

    /** What owner keeps about other, made when there is none yet. */
    public Relation relate(String ownerId, String toUserId) {
        return relations.computeIfAbsent(ownerId, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(toUserId, k -> new Relation(ownerId, toUserId));
    }

    /** Everything the owner keeps, oldest first. */
    public List<Relation> of(String ownerId) {
        Map<String, Relation> mine = relations.get(ownerId);
        List<Relation> list = mine == null ? new ArrayList<>() : new ArrayList<>(mine.values());
        list.sort((a, b) -> Long.compare(a.createTime, b.createTime));
        return list;
    }

    /** The owner's relations of this status (blacklisted ones included). */
    public List<Relation> of(String ownerId, int status) {
        List<Relation> list = of(ownerId);
        list.removeIf(r -> r.status != status);
        return list;
    }

    public boolean areFriends(String a, String b) {
        Relation r = get(a, b);
        Relation s = get(b, a);
        return r != null && s != null && r.status == FRIENDS && s.status == FRIENDS;
    }

    /** Whether owner has other on the blacklist. */
    public boolean blocks(String ownerId, String toUserId) {
        Relation r = get(ownerId, toUserId);
        return r != null && r.blacklist;
    }

    /** Makes a and b friends on both sides; a request between them is answered. */
    public void befriend(String a, String b) {
        relate(a, b).status = FRIENDS;
        relate(b, a).status = FRIENDS;
        requests.remove(requestKey(a, b));
        requests.remove(requestKey(b, a));
    }

    /**
     * Ends the friendship from owner's side: owner keeps nothing of other (unless other is on the
     * owner's blacklist), the other side keeps following owner.
     */
    public void unfriend(String ownerId, String toUserId) {
        Map<String, Relation> mine = relations.get(ownerId);
        if (mine != null) {
            Relation r = mine.get(toUserId);
            if (r != null && !r.blacklist) {
                mine.remove(toUserId);
            } else if (r != null) {
                r.status = 0;
            }
        }
        Relation theirs = get(toUserId, ownerId);
        if (theirs != null && theirs.status == FRIENDS) {
            theirs.status = FOLLOWS;
        }
    }

    private static String requestKey(String from, String to) {
        return from + ">" + to;
    }

    /** Records from's request to to (replacing an earlier one); from now follows to. */
    public Request request(String fromUserId, String toUserId) {
        Request r = new Request(fromUserId, toUserId);
        requests.put(requestKey(fromUserId, toUserId), r);
        Relation mine = relate(fromUserId, toUserId);
        if (mine.status != FRIENDS) {
            mine.status = FOLLOWS;
        }
        return r;
    }

    public Request requestOf(String fromUserId, String toUserId) {
        return requests.get(requestKey(fromUserId, toUserId));
    }

    /** The requests waiting for userId's answer, oldest first. */
    public List<Request> requestsTo(String userId) {
        List<Request> list = new ArrayList<>();
        for (Request r : requests.values()) {
            if (r.toUserId.equals(userId)) {
                list.add(r);
            }
        }
        list.sort((a, b) -> Long.compare(a.time, b.time));
        return list;
    }

    public Label addLabel(String ownerId, String name) {
        Label l = new Label(String.valueOf(nextLabel.getAndIncrement()), ownerId, name);
        labels.put(l.id, l);
        return l;
    }

    /** The owner's label of this id, or null. */
    public Label label(String ownerId, String id) {
        Label l = id == null ? null : labels.get(id);
        return l != null && l.ownerId.equals(ownerId) ? l : null;
    }

    public List<Label> labelsOf(String ownerId) {
        List<Label> list = new ArrayList<>();
        for (Label l : labels.values()) {
            if (l.ownerId.equals(ownerId)) {
                list.add(l);
            }
        }
        list.sort((a, b) -> Long.compare(Long.parseLong(a.id), Long.parseLong(b.id)));
        return list;
    }

    /** The friends the owner put under the label. */
    public List<String> membersOf(Label label) {
        List<String> ids = new ArrayList<>();
        for (Relation r : of(label.ownerId)) {
            if (label.id.equals(r.groupId)) {
                ids.add(r.toUserId);
            }
        }
        return Collections.unmodifiableList(ids);
    }
}
