// Part of the server stand-in (stubs/standin/server): the chat messages it has relayed, in memory.
package standin.server.store;

import java.util.ArrayList;
import java.util.List;

/**
 * Every chat message the IM relay took in, in the order it came: who sent it to whom, its id
 * (the message id the client gave it), its JSON body as the client sent it, and whether the
 * receiver has acknowledged it. A message not acknowledged yet is delivered again at the
 * receiver's next IM login. Each side may delete a message from its history; the sender may
 * take it back (recall).
 */
public class Messages {

    /** One relayed message. */
    public static final class Message {
        public final String id;
        public final String from;
        public final String to;
        /** The sender's clock, seconds (the message's timeSend); the arrival time when it has none. */
        public final long time;
        public final String body;
        public volatile boolean delivered;
        /** Taken back by its sender: in nobody's history, delivered to nobody any more. */
        public volatile boolean recalled;
        /** The users who deleted it from their history. */
        public final java.util.Set<String> deletedBy = java.util.concurrent.ConcurrentHashMap.newKeySet();

        Message(String id, String from, String to, long time, String body) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.time = time;
            this.body = body;
        }

        public boolean between(String a, String b) {
            return (from.equals(a) && to.equals(b)) || (from.equals(b) && to.equals(a));
        }
    }

    private final List<Message> all = new ArrayList<>();

    /** Keeps a message; the same id from the same sender again (a resend) keeps the first. */
    public synchronized Message add(String id, String from, String to, long time, String body) {
        Message known = byId(id);
        if (known != null && known.from.equals(from)) {
            return known;
        }
        Message m = new Message(id, from, to, time > 0 ? time : System.currentTimeMillis() / 1000, body);
        all.add(m);
        return m;
    }

    public synchronized Message byId(String id) {
        if (id == null) {
            return null;
        }
        for (Message m : all) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** The receiver has the message: it is no more delivered at login. False when it isn't theirs. */
    public synchronized boolean delivered(String userId, String id) {
        Message m = byId(id);
        if (m == null || !m.to.equals(userId)) {
            return false;
        }
        m.delivered = true;
        return true;
    }

    /** The messages to userId that userId has not acknowledged, oldest first. */
    public synchronized List<Message> pendingFor(String userId) {
        List<Message> out = new ArrayList<>();
        for (Message m : all) {
            if (!m.delivered && !m.recalled && m.to.equals(userId)) {
                out.add(m);
            }
        }
        return out;
    }

    /** The history of viewer with other: their messages that viewer has not deleted and that stand, oldest first. */
    public synchronized List<Message> between(String viewer, String other) {
        List<Message> out = new ArrayList<>();
        for (Message m : all) {
            if (m.between(viewer, other) && !m.recalled && !m.deletedBy.contains(viewer)) {
                out.add(m);
            }
        }
        return out;
    }
}
