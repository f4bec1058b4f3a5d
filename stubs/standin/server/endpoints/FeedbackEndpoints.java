// Part of the server stand-in (stubs/standin/server): feedback, questions and reports.
package standin.server.endpoints;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Feedbacks;

/**
 * The settings' feedback (the app home server's "apphome/api/loadQaList", the common questions and
 * answers, and "apphome/api/submitOpinion", answering {returncode: "0"}) and the reports of a user
 * ("user/report") or a group ("report/room"). Pictures come as a JSON list of the addresses the
 * upload server gave; each must be a file the stand-in keeps.
 */
public class FeedbackEndpoints {

    /** The common questions and their answers. */
    static final String[][] QUESTIONS = {
            {"1", "How do I change my password?", "Settings, account, password: the old one, then the new one twice."},
            {"2", "How do I switch the language?", "Settings, general, language."},
            {"3", "How do I cancel my account?", "Settings, account, cancel; it can be recovered within 30 days."},
    };

    private final Site site;

    public FeedbackEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.old("apphome/api/loadQaList", this::questions);
        routes.old("apphome/api/submitOpinion", this::submitOpinion);
        routes.old("user/report", this::reportUser);
        routes.old("report/room", this::reportRoom);
    }

    /** The app home server answers plain JSON ({returncode, ...}), not the old API's shape. */
    private static Answer home(JSONObject o) {
        return Answer.file("application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject returncode(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("returncode", code);
        o.put("returnmsg", msg);
        return o;
    }

    private Answer questions(Call call) {
        JSONArray list = new JSONArray();
        for (String[] q : QUESTIONS) {
            JSONObject o = new JSONObject(true);
            o.put("id", q[0]);
            o.put("problem", q[1]);
            o.put("answer", q[2]);
            list.add(o);
        }
        JSONObject o = returncode("0", "");
        o.put("beanList", list);
        return home(o);
    }

    /** The picture addresses sent, null when one is no file the stand-in keeps. */
    private List<String> pictures(Call call, String name) {
        List<String> urls = call.list(name);
        for (String url : urls) {
            if (site.store.files.byUrl(url) == null) {
                return null;
            }
        }
        return urls;
    }

    private Answer submitOpinion(Call call) {
        if (site.store.accounts.byId(call.param("userid")) == null) {
            return home(returncode("1", "No such user"));
        }
        if (call.param("opiname").length() < 10) {
            return home(returncode("2", "The feedback is shorter than 10 characters"));
        }
        List<String> images = pictures(call, "opinimg");
        if (images == null) {
            return home(returncode("3", "A picture was not uploaded"));
        }
        site.store.feedbacks.feedback.add(new Feedbacks.Entry(call.param("userid"), null, call.param("opiname"),
                call.param("phone"), images));
        return home(returncode("0", ""));
    }

    private Answer report(Call call, String target, List<Feedbacks.Entry> into) {
        Account a = Guard.user(site, call);
        if (a == null) {
            return Guard.oldRefusal(site, call);
        }
        List<String> images = pictures(call, "images");
        if (target.isEmpty() || !call.has("text") || images == null) {
            return Answer.old(AccountRules.Failure.MISSING_FIELD.oldCode, "The target, text or a picture is missing", null);
        }
        into.add(new Feedbacks.Entry(a.userId, target, call.param("text"), call.param("email"), images));
        return Answer.ok(null);
    }

    private Answer reportUser(Call call) {
        if (site.store.accounts.byId(call.param("toUserId")) == null) {
            return Answer.old(AccountRules.Failure.NO_ACCOUNT.oldCode, AccountRules.Failure.NO_ACCOUNT.message, null);
        }
        return report(call, call.param("toUserId"), site.store.feedbacks.userReports);
    }

    private Answer reportRoom(Call call) {
        return report(call, call.param("roomId"), site.store.feedbacks.groupReports);
    }
}
