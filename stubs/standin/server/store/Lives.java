// Part of the server stand-in (stubs/standin/server): the live service (hosts, rooms, audiences, gifts).
package standin.server.store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The live service's data: the app's users as audience members (each with a coin balance, which
 * only a top-up raises: the stand-in sells no coins, so a new one has none) and as hosts (users
 * the service has approved may host; each host has one room). A room is idle (0), live (1) or
 * ended (2); each ended live is kept as a playback with its watchers and gift income. Watchers
 * follow hosts; gifts of the catalog cost coins and count as the host's income of the live.
 */
public class Lives {

    public static final int IDLE = 0;
    public static final int LIVE = 1;
    public static final int ENDED = 2;

    /** A gift of the catalog. */
    public static final class Gift {
        public final int id;
        public final String name;
        public final String serial;
        public final int price;

        Gift(int id, String name, String serial, int price) {
            this.id = id;
            this.name = name;
            this.serial = serial;
            this.price = price;
        }
    }

    public static final class Audience {
        public final String audienceNo;
        public final String usrNo;
        public volatile String nickName;
        public volatile String avatarUrl;
        public volatile int coins;
        public final Set<String> following = ConcurrentHashMap.newKeySet();

        Audience(String audienceNo, String usrNo) {
            this.audienceNo = audienceNo;
            this.usrNo = usrNo;
        }
    }

    public static final class Playback {
        public final String roomNo;
        public final String hostNo;
        public final String title;
        public final String cover;
        public final String url;
        public final long start;
        public final long end;
        public final int watchers;
        public final int giftPrice;

        Playback(Room r, long end) {
            roomNo = r.roomNo;
            hostNo = r.hostNo;
            title = r.title;
            cover = r.cover;
            url = r.pullUrl;
            start = r.start;
            this.end = end;
            watchers = r.watchers.size();
            giftPrice = r.giftPrice;
        }
    }

    public static final class Room {
        public final String roomNo;
        public final String hostNo;
        public volatile int status = IDLE;
        public volatile String title = "";
        public volatile String cover = "";
        public volatile String pushUrl = "";
        public volatile String pullUrl = "";
        public volatile long start;
        /** Who has watched the live now running (usrNo), and who is in the room now. */
        public final Set<String> watchers = ConcurrentHashMap.newKeySet();
        public final Set<String> inRoom = ConcurrentHashMap.newKeySet();
        public volatile int giftPrice;
        public volatile int newFans;

        Room(String roomNo, String hostNo) {
            this.roomNo = roomNo;
            this.hostNo = hostNo;
        }
    }

    public static final class Host {
        public final String hostNo;
        public final String usrNo;
        public volatile String name;
        public volatile String avatarUrl;
        public final Room room;
        public final Set<String> fans = ConcurrentHashMap.newKeySet();
        public final List<Playback> playbacks = new CopyOnWriteArrayList<>();

        Host(String hostNo, String usrNo, Room room) {
            this.hostNo = hostNo;
            this.usrNo = usrNo;
            this.room = room;
        }

        /** The gifts of every live, the one running included. */
        public int income() {
            int sum = 0;
            for (Playback p : playbacks) {
                sum += p.giftPrice;
            }
            return sum + (room.status == LIVE ? room.giftPrice : 0);
        }
    }

    public final List<Gift> gifts = List.of(new Gift(1, "Rose", "G001", 1), new Gift(2, "Heart", "G002", 5),
            new Gift(3, "Rocket", "G003", 50));
    private final Set<String> approvedHosts = ConcurrentHashMap.newKeySet();
    private final Map<String, Audience> audiences = new ConcurrentHashMap<>();
    private final Map<String, Host> hosts = new ConcurrentHashMap<>();
    private final AtomicLong next = new AtomicLong(1);

    /** The service lets this user host lives (its operators approve hosts). */
    public void approveHost(String usrNo) {
        approvedHosts.add(usrNo);
    }

    public boolean mayHost(String usrNo) {
        return approvedHosts.contains(usrNo);
    }

    /** Coins bought for the user (a purchase the stand-in does not sell: a test's own top-up). */
    public void topUp(String usrNo, int coins) {
        Audience a = audience(usrNo);
        if (a != null) {
            a.coins += coins;
        }
    }

    public Audience audience(String usrNo) {
        return usrNo == null ? null : audiences.get(usrNo);
    }

    public Audience newAudience(String usrNo, String nickName, String avatarUrl) {
        Audience a = audiences.computeIfAbsent(usrNo, u -> new Audience("A" + (100000 + next.getAndIncrement()), u));
        a.nickName = nickName;
        a.avatarUrl = avatarUrl;
        return a;
    }

    public Host hostOfUser(String usrNo) {
        return usrNo == null ? null : hosts.get(usrNo);
    }

    public Host host(String hostNo) {
        for (Host h : hosts.values()) {
            if (h.hostNo.equals(hostNo)) {
                return h;
            }
        }
        return null;
    }

    public Host hostOfRoom(String roomNo) {
        for (Host h : hosts.values()) {
            if (h.room.roomNo.equals(roomNo)) {
                return h;
            }
        }
        return null;
    }

    /** A new host for an approved user: a host number and a room of eight digits or more. */
    public Host newHost(String usrNo, String name, String avatarUrl) {
        Host h = hosts.computeIfAbsent(usrNo, u -> {
            long n = next.getAndIncrement();
            return new Host("H" + (100000 + n), u, new Room(String.valueOf(20000000L + n), "H" + (100000 + n)));
        });
        h.name = name;
        h.avatarUrl = avatarUrl;
        return h;
    }

    /** The room starts a live with this title and cover, streamed to (and watched from) the given addresses. */
    public void start(Room r, String title, String cover, String pushUrl, String pullUrl) {
        r.title = title;
        r.cover = cover;
        r.pushUrl = pushUrl;
        r.pullUrl = pullUrl;
        r.start = System.currentTimeMillis() / 1000;
        r.watchers.clear();
        r.giftPrice = 0;
        r.newFans = 0;
        r.status = LIVE;
    }

    /** The live ends: kept as a playback, the room idle again. */
    public Playback stop(Host h) {
        Playback p = new Playback(h.room, System.currentTimeMillis() / 1000);
        h.playbacks.add(0, p);
        h.room.status = ENDED;
        h.room.inRoom.clear();
        return p;
    }

    /** The rooms live now, most watched first. */
    public List<Host> live() {
        List<Host> list = new ArrayList<>();
        for (Host h : hosts.values()) {
            if (h.room.status == LIVE) {
                list.add(h);
            }
        }
        list.sort(Comparator.comparingInt((Host h) -> -h.room.inRoom.size()));
        return list;
    }

    /** Every host's playbacks, most watched first. */
    public List<Host> withPlaybacks() {
        List<Host> list = new ArrayList<>();
        for (Host h : hosts.values()) {
            if (!h.playbacks.isEmpty()) {
                list.add(h);
            }
        }
        list.sort(Comparator.comparingInt((Host h) -> -h.playbacks.get(0).watchers));
        return list;
    }

    public Gift gift(String serial) {
        for (Gift g : gifts) {
            if (g.serial.equals(serial)) {
                return g;
            }
        }
        return null;
    }
}
