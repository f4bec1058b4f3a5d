// Part of the server stand-in (stubs/standin/server): the language lists the app downloads.
package standin.server.endpoints;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;

/**
 * The language files of the new API (TLanguageUrl, below "language/"): the list of the languages
 * the app offers ("type=full name=text key" a line) and the timelines of the text packages (one
 * "type=version" a line; version 0: the app keeps the texts of its resources and fetches no
 * package). "user/updatelang" keeps the language a user switched to.
 */
public class LanguageEndpoints {

    /** The languages offered: type and full name. */
    static final Map<String, String> LANGUAGES = new LinkedHashMap<>();

    static {
        LANGUAGES.put("zh", "简体中文");
        LANGUAGES.put("en", "English");
        LANGUAGES.put("fr", "Français");
        LANGUAGES.put("ja", "日本語");
        LANGUAGES.put("ko", "한국어");
        LANGUAGES.put("es", "Español");
    }

    private final Site site;

    public LanguageEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.service("language/system/list.json", this::list);
        routes.service("language/system/timeline.json", this::timeline);
        routes.service("language/message/timeline.json", this::timeline);
        routes.old("user/updatelang", this::updateLang);
    }

    private Answer list(Call call) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> e : LANGUAGES.entrySet()) {
            b.append(e.getKey()).append('=').append(e.getValue()).append("=JX_Language_").append(e.getKey()).append('\n');
        }
        return Answer.text(b.toString());
    }

    private Answer timeline(Call call) {
        StringBuilder b = new StringBuilder();
        for (String type : LANGUAGES.keySet()) {
            b.append(type).append("=0\n");
        }
        return Answer.text(b.toString());
    }

    private Answer updateLang(Call call) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.oldRefusal(site, call);
        }
        if (!LANGUAGES.containsKey(call.param("lang"))) {
            return Answer.old(AccountRules.Failure.MISSING_FIELD.oldCode, "No such language: " + call.param("lang"), null);
        }
        a.lang = call.param("lang");
        return Answer.ok(null);
    }
}
