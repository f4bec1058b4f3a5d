// Part of the server stand-in (stubs/standin/server): where users are and who shook the phone when.
package standin.server.store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last position each user sent (nearby people, shake) and the last shake of each user. Users
 * near a point are those within {@link #NEAR_METERS}, nearest first; a shake is matched with the
 * other users whose last shake came no more than {@link #SHAKE_WINDOW_MS} before it.
 */
public class Nearby {

    public static final double NEAR_METERS = 50_000;
    public static final long SHAKE_WINDOW_MS = 10_000;
    private static final double EARTH_RADIUS_M = 6_371_000;

    /** A point a user was at, and when. */
    public static final class Place {
        public final String userId;
        public final double lat;
        public final double lng;
        public final long time;

        Place(String userId, double lat, double lng, long time) {
            this.userId = userId;
            this.lat = lat;
            this.lng = lng;
            this.time = time;
        }

        public double metersTo(double otherLat, double otherLng) {
            double dLat = Math.toRadians(otherLat - lat);
            double dLng = Math.toRadians(otherLng - lng);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(otherLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        }
    }

    private final Map<String, Place> places = new ConcurrentHashMap<>();
    private final Map<String, Place> shakes = new ConcurrentHashMap<>();

    public void place(String userId, double lat, double lng) {
        places.put(userId, new Place(userId, lat, lng, System.currentTimeMillis()));
    }

    public Place placeOf(String userId) {
        return places.get(userId);
    }

    /** The other users near the point, nearest first: page pageIndex of pageSize. */
    public List<Place> near(String userId, double lat, double lng, int pageIndex, int pageSize) {
        List<Place> found = new ArrayList<>();
        for (Place p : places.values()) {
            if (!p.userId.equals(userId) && p.metersTo(lat, lng) <= NEAR_METERS) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble(p -> p.metersTo(lat, lng)));
        int from = Math.max(0, pageIndex) * Math.max(1, pageSize);
        return from >= found.size() ? new ArrayList<>() : new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageSize)));
    }

    /** Records a shake of userId at the point and gives the others who shook shortly before. */
    public List<Place> shake(String userId, double lat, double lng) {
        long now = System.currentTimeMillis();
        List<Place> matched = new ArrayList<>();
        for (Place p : shakes.values()) {
            if (!p.userId.equals(userId) && now - p.time <= SHAKE_WINDOW_MS) {
                matched.add(p);
            }
        }
        shakes.put(userId, new Place(userId, lat, lng, now));
        if (lat != 0 || lng != 0) {
            place(userId, lat, lng);
        }
        return matched;
    }
}
