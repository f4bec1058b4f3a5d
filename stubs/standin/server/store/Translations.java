// Part of the server stand-in (stubs/standin/server): the translations it made, in memory.
package standin.server.store;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every translation the translation endpoints answered, as the server's usage record (the app
 * keeps its own history): who asked, what kind (text, speech, voice, image, a chat message), the
 * two languages, the text heard or read and the stand-in translation given back.
 */
public class Translations {

    /** One answered translation. */
    public static final class Done {
        public final String userId;
        public final String kind;
        public final String from;
        public final String to;
        public final String source;
        public final String result;

        Done(String userId, String kind, String from, String to, String source, String result) {
            this.userId = userId;
            this.kind = kind;
            this.from = from;
            this.to = to;
            this.source = source;
            this.result = result;
        }
    }

    private final List<Done> done = new CopyOnWriteArrayList<>();

    public Done add(String userId, String kind, String from, String to, String source, String result) {
        Done d = new Done(userId, kind, from, to, source, result);
        done.add(d);
        return d;
    }

    /** The translations made for a user, oldest first. */
    public List<Done> of(String userId) {
        List<Done> out = new ArrayList<>();
        for (Done d : done) {
            if (d.userId.equals(userId)) {
                out.add(d);
            }
        }
        return out;
    }
}
