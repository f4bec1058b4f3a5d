// Part of the server stand-in (stubs/standin/server): the users' feedback and reports, in memory.
package standin.server.store;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What users sent from the settings screens: feedback (text, a contact, picture addresses) and
 * reports of a user or a group (text, email, picture addresses).
 */
public class Feedbacks {

    /** One feedback or report; target is the reported user or group (null for feedback). */
    public static final class Entry {
        public final String fromUserId;
        public final String target;
        public final String text;
        public final String contact;
        public final List<String> images;
        public final long time = System.currentTimeMillis() / 1000;

        public Entry(String fromUserId, String target, String text, String contact, List<String> images) {
            this.fromUserId = fromUserId;
            this.target = target;
            this.text = text;
            this.contact = contact;
            this.images = images;
        }
    }

    public final List<Entry> feedback = new CopyOnWriteArrayList<>();
    public final List<Entry> userReports = new CopyOnWriteArrayList<>();
    public final List<Entry> groupReports = new CopyOnWriteArrayList<>();
}
