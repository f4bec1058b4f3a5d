// Part of the server stand-in (stubs/standin/server): the business cards, kept in memory.
package standin.server.store;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Business cards (user_card): the cards users make of themselves, and each user's card holder, the
 * cards of others the user keeps (each in one of the user's groups or in none, with the user's
 * own remark). A card its maker deletes stays in the holders of others, marked deleted.
 */
public class Cards {

    /** One card, as its maker wrote it. */
    public static class Card {
        public final String id;
        public final String createUserId;
        public final long time = System.currentTimeMillis() / 1000;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public volatile int shareType;
        public volatile int sourceType;
        public volatile boolean deleted;

        Card(String id, String createUserId) {
            this.id = id;
            this.createUserId = createUserId;
        }

        public String get(String field) {
            String v = fields.get(field);
            return v == null ? "" : v;
        }
    }

    /** A group of one user's card holder. */
    public static class Group {
        public final String id;
        public final String userId;
        public final String name;

        Group(String id, String userId, String name) {
            this.id = id;
            this.userId = userId;
            this.name = name;
        }
    }

    /** A card in a user's holder. */
    public static class Held {
        public final String userId;
        public final Card card;
        public final long time = System.currentTimeMillis() / 1000;
        public volatile String groupId = "";
        public volatile String remark = "";

        Held(String userId, Card card) {
            this.userId = userId;
            this.card = card;
        }
    }

    private final AtomicLong ids = new AtomicLong(7000);
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final List<Held> held = new ArrayList<>();

    public synchronized Card create(String userId, Map<String, String> fields) {
        Card c = new Card(String.valueOf(ids.incrementAndGet()), userId);
        c.fields.putAll(fields);
        cards.put(c.id, c);
        return c;
    }

    public synchronized Card card(String id) {
        return id == null ? null : cards.get(id);
    }

    /** The cards userId made and has not deleted, oldest first. */
    public synchronized List<Card> own(String userId) {
        List<Card> list = new ArrayList<>();
        for (Card c : cards.values()) {
            if (c.createUserId.equals(userId) && !c.deleted) {
                list.add(c);
            }
        }
        return list;
    }

    /** Puts the card in userId's holder (once); gives the entry. */
    public synchronized Held keep(String userId, Card card) {
        Held h = held(userId, card.id);
        if (h == null) {
            h = new Held(userId, card);
            held.add(h);
        }
        return h;
    }

    public synchronized Held held(String userId, String cardId) {
        for (Held h : held) {
            if (h.userId.equals(userId) && h.card.id.equals(cardId)) {
                return h;
            }
        }
        return null;
    }

    /** userId's holder, newest first. */
    public synchronized List<Held> holder(String userId) {
        List<Held> list = new ArrayList<>();
        for (Held h : held) {
            if (h.userId.equals(userId)) {
                list.add(0, h);
            }
        }
        return list;
    }

    public synchronized void drop(Held h) {
        held.remove(h);
    }

    public synchronized Group newGroup(String userId, String name) {
        Group g = new Group(String.valueOf(ids.incrementAndGet()), userId, name);
        groups.put(g.id, g);
        return g;
    }

    public synchronized Group group(String id) {
        return id == null ? null : groups.get(id);
    }

    public synchronized List<Group> groups(String userId) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values()) {
            if (g.userId.equals(userId)) {
                list.add(g);
            }
        }
        return list;
    }
}
