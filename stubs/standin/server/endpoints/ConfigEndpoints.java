// Part of the server stand-in (stubs/standin/server): the configuration the app asks for at start.
package standin.server.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;

/**
 * The start-up configuration: the old API's "config" (WelcomeActivity's ConfigBean: no ads, no
 * third-party login, no mall; the api address, below which the upload server is) and the new
 * API's base config ("config/config/getBaseConfig": the servers, all on this stand-in as the app
 * reached it, the IM server ("msg") among them, the switches, and the file store: "aws", the
 * object store of {@link S3Endpoints}). The stand-in announces no newer app version and knows no position of the caller.
 */
public class ConfigEndpoints {

    /** Third-party login needs the vendors' SDKs, which the stand-in can't check: it is off. */
    static final String THIRD_LOGIN_SWITCHS = "{\"android\":\"0\",\"ios\":\"0\"}";
    static final String AD_SWITCHS = "[]";

    private final Site site;

    public ConfigEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.old("config", this::config);
        routes.service("config/config/getBaseConfig", this::baseConfig);
    }

    private Answer config(Call call) {
        JSONObject data = new JSONObject(true);
        data.put("adSwitchs", AD_SWITCHS);
        data.put("thirdLoginSwitchs", THIRD_LOGIN_SWITCHS);
        data.put("mall", 0);
        data.put("apiUrl", call.baseUrl());
        return Answer.ok(data);
    }

    /**
     * A server entry: the app builds the address from protocol, host, port and hash
     * (ServerInfoBean.Bean.getUrl), so those go with the url.
     */
    private static JSONObject server(Call call, String url) {
        JSONObject o = new JSONObject(true);
        o.put("url", url);
        o.put("protocol", "http");
        o.put("host", call.host());
        o.put("port", call.port());
        o.put("hash", "/");
        return o;
    }

    private Answer baseConfig(Call call) {
        String base = call.baseUrl();
        JSONObject servers = new JSONObject(true);
        servers.put("api", server(call, base));
        servers.put("newapi", server(call, base));
        servers.put("home", server(call, base));
        JSONObject msg = new JSONObject(true);
        msg.put("protocol", "tcp");
        msg.put("host", call.host());
        msg.put("port", site.imPort());
        servers.put("msg", msg);

        JSONObject config = new JSONObject(true);
        config.put("adSwitchs", AD_SWITCHS);
        config.put("thirdLoginSwitchs", THIRD_LOGIN_SWITCHS);
        config.put("mallSwitchs", "{\"android\":\"0\"}");
        config.put("thirdLogins", new JSONArray());
        config.put("fileStore", "aws");
        config.put("tongyouApps", new JSONArray());
        DiscoverEndpoints.putFindApps(site, call, servers, config);

        JSONObject data = new JSONObject(true);
        data.put("servers", servers);
        data.put("config", config);
        return Answer.done(data);
    }
}
