// Part of the server stand-in (stubs/standin/server): the search of the home screen.
package standin.server.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Discover;

/**
 * The old API's "search/all" (HomeApi.search): the news articles and goods whose title holds the
 * key ("key"), page "pageIndex" of "pageSize"; "maxTypes" names the one kind asked for ("news",
 * "goods") or is empty for all that the stand-in keeps. Moments and collections are other areas'
 * data: they are left out.
 */
public class DiscoverEndpoints {

    private final Site site;

    public DiscoverEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.old("search/all", this::searchAll);
    }

    private Answer searchAll(Call call) {
        if (Guard.user(site, call) == null) {
            return Guard.oldRefusal(site, call);
        }
        String key = call.param("key");
        String type = call.param("maxTypes");
        int pageIndex = call.intParam("pageIndex", 0);
        int pageSize = call.intParam("pageSize", 10);
        JSONObject data = new JSONObject(true);
        if (type.isEmpty() || "news".equals(type)) {
            JSONArray news = new JSONArray();
            for (Discover.Item i : site.store.discover.searchNews(key, pageIndex, pageSize)) {
                JSONObject o = item(i);
                o.put("title", i.title);
                o.put("img", i.img);
                o.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(i.time)));
                o.put("style", "limgrtitle");
                news.add(o);
            }
            data.put("newsList", news);
        }
        if (type.isEmpty() || "goods".equals(type)) {
            JSONArray goods = new JSONArray();
            for (Discover.Item i : site.store.discover.searchGoods(key, pageIndex, pageSize)) {
                JSONObject o = item(i);
                o.put("gdname", i.title);
                o.put("gdimg", i.img);
                goods.add(o);
            }
            data.put("goodsList", goods);
        }
        return Answer.ok(data);
    }

    /**
     * What the base config says of the find tab: the mall, news and share web servers (named as this
     * stand-in, under "mall/", "news/" and "share/"; it serves no pages) and the apps' switches (tongyouApps).
     */
    static void putFindApps(Site site, Call call, JSONObject servers, JSONObject config) {
        for (String page : new String[]{"mall", "news", "share"}) {
            JSONObject o = new JSONObject(true);
            o.put("protocol", "http");
            o.put("host", call.host());
            o.put("port", call.port());
            o.put("hash", "/" + page + "/");
            servers.put(page, o);
        }
        JSONArray apps = new JSONArray();
        for (Map.Entry<String, Boolean> e : site.store.discover.apps().entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("name", e.getKey());
            o.put("open", e.getValue() ? 1 : 0);
            apps.add(o);
        }
        config.put("tongyouApps", apps);
    }

    private static JSONObject item(Discover.Item i) {
        JSONObject o = new JSONObject(true);
        o.put("id", i.id);
        o.put("urlparam", i.urlparam);
        return o;
    }
}
