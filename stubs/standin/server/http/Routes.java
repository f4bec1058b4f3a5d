// Part of the server stand-in (stubs/standin/server): which endpoint serves which path.
package standin.server.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The paths the stand-in serves, in two tables: the old API (the app's AppConfig endpoints,
 * below the server address) and the new API (the services of TAppConfig: "user/...",
 * "config/...", "safe/...", each url ending in "?version=..."). A few paths exist in both APIs
 * with other parameters ("user/password/reset"); the version query tells them apart. Each
 * endpoint family adds its paths in its register method.
 */
public class Routes {

    /** One endpoint. */
    public interface Endpoint {
        Answer handle(Call call) throws Exception;
    }

    private final Map<String, Endpoint> old = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> service = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> below = new ConcurrentHashMap<>();

    private static String norm(String path) {
        String p = path == null ? "" : path.trim();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /** Adds an old-API path (e.g. "user/login2"). */
    public void old(String path, Endpoint endpoint) {
        if (old.put(norm(path), endpoint) != null) {
            throw new IllegalStateException("old API path served twice: " + path);
        }
    }

    /** Adds a new-API path (e.g. "user/login/autoV2"). */
    public void service(String path, Endpoint endpoint) {
        if (service.put(norm(path), endpoint) != null) {
            throw new IllegalStateException("new API path served twice: " + path);
        }
    }

    /** Adds an endpoint for every path below prefix (e.g. "files/"), asked after the exact paths. */
    public void below(String prefix, Endpoint endpoint) {
        if (below.put(norm(prefix) + "/", endpoint) != null) {
            throw new IllegalStateException("paths below " + prefix + " served twice");
        }
    }

    /** The endpoint for a call: its own API's table first, then the other one, then the prefixes; null if none. */
    Endpoint find(Call call) {
        String p = norm(call.path);
        Map<String, Endpoint> first = call.isServiceStyle() ? service : old;
        Map<String, Endpoint> second = call.isServiceStyle() ? old : service;
        Endpoint e = first.get(p);
        e = e != null ? e : second.get(p);
        for (Map.Entry<String, Endpoint> b : below.entrySet()) {
            if (e == null && p.startsWith(b.getKey())) {
                e = b.getValue();
            }
        }
        return e;
    }
}
