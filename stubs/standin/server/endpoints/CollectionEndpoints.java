// Part of the server stand-in (stubs/standin/server): the collections (favourites) of the old API.
package standin.server.endpoints;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Locale;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Collections;

/**
 * Collecting ("collection/add", "collection/addbatch": a chat message with its id, kind, content
 * and sender, or an address), listing ("collection/list/other": by kinds and a keyword, a page at
 * a time, newest first) and removing ("collection/remove", by the id the list gave) the logged-in
 * user's collections. Nothing to collect (no content) is refused.
 */
public class CollectionEndpoints {

    /** The refusal of a collection without content (the old API's "a required field is empty"). */
    static final int EMPTY = 1010101;
    /** The refusal to remove what the user has not collected. */
    static final int UNKNOWN = 1010102;
    /** The app's chat message kind of each collection type (its ChatInternetHelper's mapping). */
    private static final int[] CHAT_TYPE = {0, 2, 6, 9, 3, 1, 0, 29};

    private final Site site;

    public CollectionEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.old("collection/add", this::add);
        routes.old("collection/addbatch", this::addBatch);
        routes.old("collection/list/other", this::list);
        routes.old("collection/remove", this::remove);
    }

    private Answer add(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        return keep(me, call.params()) ? Answer.ok(null) : Answer.old(EMPTY, "There is nothing to collect", null);
    }

    /** Several at once ("exs": a JSON array of what add takes); all are kept or none. */
    private Answer addBatch(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        JSONArray all = JSON.parseArray(call.has("exs") ? call.param("exs") : "[]");
        for (int i = 0; i < all.size(); i++) {
            if (content(all.getJSONObject(i)).isEmpty()) {
                return Answer.old(EMPTY, "There is nothing to collect", null);
            }
        }
        for (int i = 0; i < all.size(); i++) {
            keep(me, all.getJSONObject(i));
        }
        return all.isEmpty() ? Answer.old(EMPTY, "There is nothing to collect", null) : Answer.ok(null);
    }

    private static String content(JSONObject o) {
        String body = o.getString("body");
        return body != null && !body.trim().isEmpty() ? body : o.getString("url") == null ? "" : o.getString("url").trim();
    }

    private boolean keep(Account me, JSONObject o) {
        String content = content(o);
        if (content.isEmpty()) {
            return false;
        }
        site.store.collections.add(new Collections.Item(site.store.collections.newId(), me.userId, o.getIntValue("type"),
                o.getString("msgId"), content, o.getString("from"), o.getString("fromNickname"), o.getString("fileName"),
                o.getIntValue("fileSize"), o.getString("duration") == null ? "0" : o.getString("duration"), o.getString("roomJid")));
        return true;
    }

    /**
     * The user's collections (the token's user, or userId) of the kinds named ("types", a JSON
     * array; all when none) whose content, file name or sender's name holds the keyword, one page
     * ("pageIndex" from 0, "pageSize").
     */
    private Answer list(Call call) {
        Account me = Guard.user(site, call);
        String userId = me != null ? me.userId : call.param("userId");
        if (site.store.accounts.byId(userId) == null) {
            return Guard.oldRefusal(site, call);
        }
        List<String> types = call.list("types");
        String keyword = call.param("keyword").toLowerCase(Locale.ROOT);
        int size = call.intParam("pageSize", Integer.MAX_VALUE);
        int skip = call.intParam("pageIndex", 0) * size;
        JSONArray page = new JSONArray();
        for (Collections.Item i : site.store.collections.of(userId)) {
            boolean kind = types.isEmpty() || types.contains(String.valueOf(i.type));
            String text = (i.body + " " + i.fileName + " " + i.fromNickname).toLowerCase(Locale.ROOT);
            if (kind && text.contains(keyword) && skip-- <= 0 && page.size() < size) {
                page.add(view(i));
            }
        }
        return Answer.ok(page);
    }

    private JSONObject view(Collections.Item i) {
        Account sender = i.from == null ? null : site.store.accounts.byId(i.from);
        JSONObject o = new JSONObject(true);
        o.put("emojiId", i.id);
        o.put("msgId", i.msgId);
        o.put("type", i.type);
        o.put("body", i.body);
        o.put("from", i.from);
        o.put("fromNickname", i.fromNickname);
        o.put("avatarUrl", sender == null ? "" : sender.avatarUrl);
        o.put("fileName", i.fileName);
        o.put("fileSize", i.fileSize);
        o.put("duration", i.duration);
        o.put("createTime", i.createTime);
        // the message as the chat had it: its JSON (quotes escaped as &quot;) and its sender's stanza
        JSONObject message = new JSONObject(true);
        message.put("packetId", i.msgId);
        message.put("type", i.type < CHAT_TYPE.length ? CHAT_TYPE[i.type] : 0);
        message.put("content", i.body);
        message.put("fromUserId", i.from);
        message.put("fromUserName", i.fromNickname);
        message.put("fileName", i.fileName);
        message.put("filePath", i.fileName);
        message.put("fileSize", i.fileSize);
        message.put("timeLen", i.duration.matches("\\d+") ? Integer.parseInt(i.duration) : 0);
        JSONObject msg = new JSONObject(true);
        msg.put("stanza", "<message from=\"" + i.from + "\" to=\"" + i.userId + "\"/>");
        msg.put("body", message.toJSONString().replace("\"", "&quot;"));
        o.put("msg", msg.toJSONString());
        return o;
    }

    private Answer remove(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        if (!site.store.collections.remove(me.userId, call.param("emojiId"))) {
            return Answer.old(UNKNOWN, "No such collection", null);
        }
        return Answer.ok(null);
    }
}
