// Part of the server stand-in (stubs/standin/server): the hobby tags (registration's hobby step, me).
package standin.server.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;

/**
 * The hobby tags of the old API (FavoritiesTagInterNet): the catalog ("allfavoritestag", the same
 * ids the app ships in its theme), the user's tags ("myfavoritetag") and setting them
 * ("setfavoritetag", up to five ids of the catalog).
 */
public class TagEndpoints {

    static final int MAX_TAGS = 5;
    static final Map<String, String> CATALOG = new LinkedHashMap<>();

    static {
        CATALOG.put("62a061451c63631b08448f50", "Technology");
        CATALOG.put("62a0614d1c63631b08448f51", "Business");
        CATALOG.put("62a061561c63631b08448f52", "Sport");
        CATALOG.put("62a85753ad79e022a47f7a31", "Food");
        CATALOG.put("62a85753ad79e022a47f7a32", "Painting");
        CATALOG.put("62a85753ad79e022a47f7a33", "Music");
        CATALOG.put("62a85753ad79e022a47f7a34", "Cute pets");
        CATALOG.put("62a85753ad79e022a47f7a35", "Travel");
        CATALOG.put("62a85754ad79e022a47f7a36", "Movies");
        CATALOG.put("62a85754ad79e022a47f7a37", "Game");
        CATALOG.put("62a85754ad79e022a47f7a38", "Beauty");
        CATALOG.put("62a85754ad79e022a47f7a39", "Parenting");
        CATALOG.put("62a85754ad79e022a47f7a3a", "Photography");
    }

    private final Site site;

    public TagEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.old("allfavoritestag", this::all);
        routes.old("myfavoritetag", this::mine);
        routes.old("setfavoritetag", this::set);
    }

    private static JSONObject tag(String id) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("name", CATALOG.get(id));
        return o;
    }

    private Answer all(Call call) {
        JSONArray list = new JSONArray();
        for (String id : CATALOG.keySet()) {
            list.add(tag(id));
        }
        return Answer.ok(list);
    }

    private Answer mine(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.oldRefusal(site, call);
        }
        JSONArray list = new JSONArray();
        synchronized (a.tagIds) {
            for (String id : a.tagIds) {
                list.add(tag(id));
            }
        }
        return Answer.ok(list);
    }

    private Answer set(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.oldRefusal(site, call);
        }
        List<String> ids = call.list("tagIds");
        if (ids.size() > MAX_TAGS) {
            return Answer.old(AccountRules.Failure.MISSING_FIELD.oldCode, "At most " + MAX_TAGS + " tags", null);
        }
        for (String id : ids) {
            if (!CATALOG.containsKey(id)) {
                return Answer.old(AccountRules.Failure.MISSING_FIELD.oldCode, "Unknown tag " + id, null);
            }
        }
        synchronized (a.tagIds) {
            a.tagIds.clear();
            a.tagIds.addAll(ids);
        }
        return Answer.ok(null);
    }
}
