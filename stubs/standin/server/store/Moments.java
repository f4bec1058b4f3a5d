// Part of the server stand-in (stubs/standin/server): the moments (time line posts), in memory.
package standin.server.store;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The moments users publish: what each says (type, text, link, the uploaded pictures, audios and
 * videos), who may see it (visible 1 everybody, 2 only the author, 3 only the named users, 4
 * everybody but the named users), where it was written, the moment it forwards, its likes and
 * comments, and which moments each user took out of the memories the app recommends again (by
 * default every moment is one).
 */
public class Moments {

    public static final int PUBLIC = 1;
    public static final int PRIVATE = 2;
    public static final int ONLY = 3;
    public static final int EXCEPT = 4;

    /** One like. */
    public static final class Praise {
        public final String id;
        public final String userId;
        public final long time = System.currentTimeMillis() / 1000;

        Praise(String id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    /** One comment; a reply names the user it answers. */
    public static final class Comment {
        public final String id;
        public final String userId;
        public final String toUserId;
        public final String body;
        public final long time = System.currentTimeMillis() / 1000;

        Comment(String id, String userId, String toUserId, String body) {
            this.id = id;
            this.userId = userId;
            this.toUserId = toUserId;
            this.body = body;
        }
    }

    /** One moment. The lists of likes and comments are guarded by the moment. */
    public static final class Moment {
        public final String id;
        public final String userId;
        public final long time = System.currentTimeMillis() / 1000;
        /** The order of publishing. */
        final long seq;
        public volatile int type = 1;
        public volatile String text = "";
        public volatile String title = "";
        public volatile String linkUrl = "";
        /** Uploaded files, each {oUrl, tUrl, size, length, firstFrame}. */
        public final JSONArray images = new JSONArray();
        public final JSONArray audios = new JSONArray();
        public final JSONArray videos = new JSONArray();
        public volatile int visible = PUBLIC;
        /** The users named for visible 3 (may see it) or 4 (may not). */
        public final Set<String> named = new LinkedHashSet<>();
        public final Set<String> reminded = new LinkedHashSet<>();
        public volatile String location = "";
        public volatile double latitude;
        public volatile double longitude;
        /** The moment this one forwards; "" for none. */
        public volatile String refMsgId = "";
        public volatile String isTop = "0";
        public volatile int forwards;
        public volatile boolean deleted;
        public final List<Praise> praises = new ArrayList<>();
        public final List<Comment> comments = new ArrayList<>();

        Moment(String id, String userId, long seq) {
            this.id = id;
            this.userId = userId;
            this.seq = seq;
        }

        /** Whether the user has liked it. */
        public synchronized boolean praisedBy(String userId) {
            for (Praise p : praises) {
                if (p.userId.equals(userId)) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Map<String, Moment> all = new ConcurrentHashMap<>();
    private final Map<String, List<String>> takenOut = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    private String newId(String prefix) {
        return prefix + nextId.getAndIncrement() + Long.toHexString(System.nanoTime() & 0xffffff);
    }

    /** A new moment of the user, to be filled by the caller, then kept (others see it only then). */
    public Moment add(String userId) {
        long seq = nextId.getAndIncrement();
        return new Moment("m" + seq + Long.toHexString(System.nanoTime() & 0xffffff), userId, seq);
    }

    public void keep(Moment m) {
        all.put(m.id, m);
    }

    /** The moment, deleted ones left out; null when there is none. */
    public Moment get(String id) {
        Moment m = id == null ? null : all.get(id);
        return m == null || m.deleted ? null : m;
    }

    /** Every moment not deleted, the newest first. */
    public List<Moment> newestFirst() {
        List<Moment> list = new ArrayList<>();
        for (Moment m : all.values()) {
            if (!m.deleted) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Long.compare(b.seq, a.seq));
        return list;
    }

    public Praise praise(Moment m, String userId) {
        synchronized (m) {
            for (Praise p : m.praises) {
                if (p.userId.equals(userId)) {
                    return p;
                }
            }
            Praise p = new Praise(newId("p"), userId);
            m.praises.add(0, p);
            return p;
        }
    }

    /** Takes the user's like back; false when there was none. */
    public boolean unpraise(Moment m, String userId) {
        synchronized (m) {
            return m.praises.removeIf(p -> p.userId.equals(userId));
        }
    }

    public Comment comment(Moment m, String userId, String toUserId, String body) {
        Comment c = new Comment(newId("c"), userId, toUserId, body);
        synchronized (m) {
            m.comments.add(0, c);
        }
        return c;
    }

    public Comment commentOf(Moment m, String commentId) {
        synchronized (m) {
            for (Comment c : m.comments) {
                if (c.id.equals(commentId)) {
                    return c;
                }
            }
        }
        return null;
    }

    public void uncomment(Moment m, Comment c) {
        synchronized (m) {
            m.comments.remove(c);
        }
    }

    /** The ids of the moments the user took out of the memories the app recommends again. */
    public List<String> takenOut(String userId) {
        List<String> ids = takenOut.get(userId);
        return ids == null ? Collections.emptyList() : new ArrayList<>(ids);
    }

    /** Takes a moment out of the user's memories (out true) or puts it back. */
    public void takeOut(String userId, String momentId, boolean out) {
        List<String> ids = takenOut.computeIfAbsent(userId, k -> Collections.synchronizedList(new ArrayList<>()));
        ids.remove(momentId);
        if (out) {
            ids.add(momentId);
        }
    }
}
