// Part of the server stand-in (stubs/standin/server): the users' collections, in memory.
package standin.server.store;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * What each user collected: a chat message (its id, kind, content and sender) or anything else
 * the app hands over by its address. The kinds are the app's collection types: 1 picture, 2
 * video, 3 file, 4 voice, 5 text, 6 an address, 7 a chat record.
 */
public class Collections {

    /** One collected thing. */
    public static final class Item {
        /** Its id (the app calls it emojiId). */
        public final String id;
        public final String userId;
        public final int type;
        public final String msgId;
        public final String body;
        public final String from;
        public final String fromNickname;
        public final String fileName;
        public final int fileSize;
        public final String duration;
        public final String roomJid;
        /** When it was collected, seconds. */
        public final long createTime = System.currentTimeMillis() / 1000;

        public Item(String id, String userId, int type, String msgId, String body, String from, String fromNickname,
                    String fileName, int fileSize, String duration, String roomJid) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.msgId = msgId;
            this.body = body;
            this.from = from;
            this.fromNickname = fromNickname;
            this.fileName = fileName;
            this.fileSize = fileSize;
            this.duration = duration;
            this.roomJid = roomJid;
        }
    }

    private final List<Item> items = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(5000);

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public void add(Item item) {
        items.add(item);
    }

    /** A user's collections, newest first. */
    public List<Item> of(String userId) {
        List<Item> out = new ArrayList<>();
        for (Item i : items) {
            if (i.userId.equals(userId)) {
                out.add(0, i);
            }
        }
        return out;
    }

    /** Removes a collection of userId's; false when the user has none with this id. */
    public boolean remove(String userId, String id) {
        for (Item i : items) {
            if (i.userId.equals(userId) && i.id.equals(id)) {
                return items.remove(i);
            }
        }
        return false;
    }
}
