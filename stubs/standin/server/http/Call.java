// Part of the server stand-in (stubs/standin/server): one HTTP request as the endpoints see it.
package standin.server.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A request: its path, its headers and its parameters, gathered from the query, a form body
 * (application/x-www-form-urlencoded) or a JSON body (the new API posts JSON), later sources
 * winning.
 */
public class Call {

    public final String method;
    public final String path;
    private final Map<String, String> headers;
    private final Map<String, String> query;
    private final JSONObject params = new JSONObject(true);
    byte[] raw = new byte[0];

    public Call(String method, String path, String rawQuery, Map<String, String> headers, String contentType, String body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.query = parseForm(rawQuery);
        params.putAll(query);
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        String b = body == null ? "" : body.trim();
        if (!b.isEmpty()) {
            if (ct.contains("json") || (!ct.contains("form") && b.startsWith("{"))) {
                try {
                    JSONObject json = JSON.parseObject(b);
                    if (json != null) {
                        params.putAll(json);
                    }
                } catch (RuntimeException e) {
                    // not JSON: no parameters from the body
                }
            } else if (ct.contains("x-www-form-urlencoded") || ct.isEmpty()) {
                params.putAll(parseForm(b));
            }
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Whether the url carries the "version" query the new API's helpers always add. */
    public boolean isServiceStyle() {
        return query.containsKey("version");
    }

    /** A header, case-insensitively; null when absent. */
    public String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** A parameter as text, trimmed; "" when absent or null. */
    public String param(String name) {
        Object v = params.get(name);
        return v == null ? "" : String.valueOf(v).trim();
    }

    public boolean has(String name) {
        return !param(name).isEmpty();
    }

    public int intParam(String name, int def) {
        try {
            return has(name) ? (int) Double.parseDouble(param(name)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public long longParam(String name, long def) {
        try {
            return has(name) ? (long) Double.parseDouble(param(name)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public JSONObject object(String name) {
        Object v = params.get(name);
        if (v instanceof JSONObject) {
            return (JSONObject) v;
        }
        if (v instanceof String && ((String) v).trim().startsWith("{")) {
            try {
                return JSON.parseObject((String) v);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return null;
    }

    /** A list parameter: a JSON array, or a text of comma-separated items (or a JSON array text). */
    public List<String> list(String name) {
        Object v = params.get(name);
        if (v == null) {
            return Collections.emptyList();
        }
        List<String> out = new ArrayList<>();
        if (v instanceof JSONArray) {
            for (Object o : (JSONArray) v) {
                if (o != null) {
                    out.add(String.valueOf(o).trim());
                }
            }
            return out;
        }
        String s = String.valueOf(v).trim();
        if (s.startsWith("[")) {
            try {
                for (Object o : JSON.parseArray(s)) {
                    if (o != null) {
                        out.add(String.valueOf(o).trim());
                    }
                }
                return out;
            } catch (RuntimeException e) {
                // falls back to commas
            }
        }
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    public JSONObject params() {
        return params;
    }

    /** The body as sent (a multipart upload, a file). */
    public byte[] raw() {
        return raw;
    }

    /** The Content-Type header; "" when absent. */
    public String contentType() {
        String ct = header("Content-Type");
        return ct == null ? "" : ct;
    }

    /** The access token: the access_token header the app's HTTP helpers add, else the parameter. */
    public String token() {
        String t = header("access_token");
        if (t == null || t.trim().isEmpty()) {
            t = param("access_token");
        }
        return t == null ? "" : t.trim();
    }

    /** The device serial: the serialNo header, else a serial or serialNo parameter. */
    public String serial() {
        String s = header("serialNo");
        if (s == null || s.isEmpty()) {
            s = has("serial") ? param("serial") : param("serialNo");
        }
        return s == null ? "" : s;
    }

    /** The host the client reached the stand-in by (from the Host header), without the port. */
    public String host() {
        String h = header("Host");
        if (h == null || h.isEmpty()) {
            return "";
        }
        if (h.startsWith("[")) {
            int end = h.indexOf(']');
            return end > 0 ? h.substring(0, end + 1) : h;
        }
        int colon = h.lastIndexOf(':');
        return colon > 0 ? h.substring(0, colon) : h;
    }

    /** The address of the stand-in as the client reached it, ending in "/". */
    /** The port the client reached the stand-in on (from the Host header); 80 when it names none. */
    public int port() {
        String h = header("Host");
        int colon = h == null ? -1 : h.lastIndexOf(':');
        if (colon < 0 || colon < h.lastIndexOf(']')) {
            return 80;
        }
        try {
            return Integer.parseInt(h.substring(colon + 1));
        } catch (NumberFormatException e) {
            return 80;
        }
    }

    public String baseUrl() {
        String h = header("Host");
        return "http://" + (h == null ? "" : h) + "/";
    }
}
