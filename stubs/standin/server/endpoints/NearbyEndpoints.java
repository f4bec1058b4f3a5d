// Part of the server stand-in (stubs/standin/server): nearby people and shake.
package standin.server.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Nearby;

/**
 * The old API's "nearby/user" (the caller's position in latitude/longitude, a page of the other
 * users near it, nearest first, each with its "loc") and "user/shake" (the caller's position in
 * lat/lng; the users who shook shortly before, each with nickname, sex and "loc"). Both keep the
 * position the caller sent.
 */
public class NearbyEndpoints {

    private final Site site;

    public NearbyEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.old("nearby/user", this::nearbyUsers);
        routes.old("user/shake", this::shake);
    }

    private static double coordinate(Call call, String name) {
        try {
            return call.has(name) ? Double.parseDouble(call.param(name)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject loc(Nearby.Place p) {
        JSONObject loc = new JSONObject(true);
        loc.put("lat", p.lat);
        loc.put("lng", p.lng);
        return loc;
    }

    private Answer nearbyUsers(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        double lat = coordinate(call, "latitude");
        double lng = coordinate(call, "longitude");
        if (lat == 0 && lng == 0) {
            return Answer.ok(new JSONArray());
        }
        site.store.nearby.place(me.userId, lat, lng);
        JSONArray users = new JSONArray();
        for (Nearby.Place p : site.store.nearby.near(me.userId, lat, lng, call.intParam("pageIndex", 0), call.intParam("pageSize", 20))) {
            Account a = site.store.accounts.byId(p.userId);
            if (a != null && a.status == 1) {
                JSONObject o = Views.user(a);
                o.put("loc", loc(p));
                users.add(o);
            }
        }
        return Answer.ok(users);
    }

    private Answer shake(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        JSONArray users = new JSONArray();
        for (Nearby.Place p : site.store.nearby.shake(me.userId, coordinate(call, "lat"), coordinate(call, "lng"))) {
            Account a = site.store.accounts.byId(p.userId);
            if (a != null && a.status == 1) {
                JSONObject o = new JSONObject(true);
                o.put("userId", a.userId);
                o.put("nickname", a.nickName);
                o.put("avatarUrl", a.avatarUrl);
                o.put("sex", a.sex);
                o.put("loc", loc(p));
                users.add(o);
            }
        }
        return Answer.ok(users);
    }
}
