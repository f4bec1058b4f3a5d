// Part of the server stand-in (stubs/standin/server): moments (publish, time lines, likes,
// comments, forwards, recommended memories) and their notices to the author over IM.
package standin.server.endpoints;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbevel.im.moss.packet.ChatMessagePacket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import io.netty.channel.Channel;
import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.im.ImSessions;
import standin.server.store.Account;
import standin.server.store.Messages;
import standin.server.store.Moments;
import standin.server.store.Moments.Moment;

/**
 * The moment paths of the old API (AppConfig: "msg/...", "circle/msg/delete") and of the new
 * API's moments service (TServiceTimeUrl, below "memories/": "userMemories/...", "comment/...",
 * "praiseMemories/...", "recommend/..."), over one store (Moments). A moment is written in the shape of the app's
 * PublicMessage; the old API names its likes and comments "praises" and "comments", the new one
 * "praiseList" and "commentList" (TMomentsMessage). Who sees a moment: its author; others by its
 * visibility (1 everybody, 3 the named users, 4 all but the named users, 2 nobody). The time line
 * holds the moments of the caller and of the caller's friends. A like or comment on another user's
 * moment reaches its author (and the user a reply answers) as an IM chat message of type 301
 * (like) or 302 (comment), whose objectId is "momentId,type,text or first picture".
 */
public class MomentEndpoints {

    static final int NOT_FOUND = 1070101;
    static final int EMPTY = 1010101;
    static final int NOT_YOURS = 1070102;

    private final Site site;
    private final ImSessions sessions;

    public MomentEndpoints(Site site, ImSessions sessions) {
        this.site = site;
        this.sessions = sessions;
    }

    public void register(Routes routes) {
        routes.old("msg/add", c -> old(c, me -> publish(me, c)));
        routes.old("msg/forward", c -> old(c, me -> forward(me, c)));
        routes.old("msg/get", c -> old(c, me -> viewOf(me, visible(me, c.param("messageId")), c, false)));
        routes.old("msg/list", c -> old(c, me -> timeLine(me, c, false)));
        routes.old("msg/user/list", c -> old(c, me -> userMoments(me, c, false)));
        routes.old("msg/praise/add", c -> old(c, me -> praise(me, c.param("messageId"), true)));
        routes.old("msg/praise/delete", c -> old(c, me -> praise(me, c.param("messageId"), false)));
        routes.old("msg/praise/list", c -> old(c, me -> praises(me, c, 0)));
        routes.old("msg/comment/add", c -> old(c, me -> comment(me, c.param("messageId"), c.param("toUserId"), c.param("body"))));
        routes.old("msg/comment/delete", c -> old(c, me -> uncomment(me, c.param("messageId"), c.param("commentId"))));
        routes.old("msg/comment/list", c -> old(c, me -> comments(me, c, 0)));
        routes.old("circle/msg/delete", c -> old(c, me -> delete(me, c.param("messageId"))));
        routes.service("memories/userMemories/getMemoriesList", c -> service(c, me -> timeLine(me, c, true)));
        routes.service("memories/userMemories/getStrangerMemories", c -> service(c, me -> userMoments(me, c, true)));
        routes.service("memories/userMemories/getMemoriseInfo", c -> service(c, me -> viewOf(me, visible(me, c.param("msgId")), c, true)));
        routes.service("memories/userMemories/operatePraise", c -> service(c, me -> praise(me, c.param("msgId"), "1".equals(c.param("status")))));
        routes.service("memories/userMemories/deleteMemories", c -> service(c, me -> delete(me, c.param("msgId"))));
        routes.service("memories/userMemories/getPersonPicture", c -> service(c, me -> pictures(me, c.param("toUserId"))));
        routes.service("memories/praiseMemories/queryPraiseList", c -> service(c, me -> praises(me, c, 1)));
        routes.service("memories/comment/queryCommentList", c -> service(c, me -> comments(me, c, 1)));
        routes.service("memories/comment/addCommentMemories", c -> service(c, me -> comment(me, c.param("msgId"), c.param("toId"), c.param("body"))));
        routes.service("memories/comment/deleteCommentMemories", c -> service(c, me -> uncomment(me, c.param("msgId"), c.param("commentId"))));
        routes.service("memories/recommend/getRecommendList", c -> service(c, me -> memories(me, c)));
        routes.service("memories/recommend/addRecommend", c -> service(c, me -> recommend(me, c.list("msgIdList"), true)));
        routes.service("memories/recommend/deleteRecommend", c -> service(c, me -> recommend(me, c.list("msgIdList"), false)));
    }

    /** What an operation gives: its data, or a refusal (old code, new code, message). */
    static final class Outcome {
        final Object data;
        final int oldCode;
        final String serviceCode;
        final String message;

        private Outcome(Object data, int oldCode, String serviceCode, String message) {
            this.data = data;
            this.oldCode = oldCode;
            this.serviceCode = serviceCode;
            this.message = message;
        }

        static Outcome of(Object data) {
            return new Outcome(data, Answer.OLD_OK, Answer.SERVICE_OK, "");
        }

        static Outcome refused(int oldCode, String serviceCode, String message) {
            return new Outcome(null, oldCode, serviceCode, message);
        }
    }

    private static final Outcome GONE = Outcome.refused(NOT_FOUND, "NOT_FOUND", "The moment does not exist or may not be seen");

    private Answer old(Call call, Function<Account, Outcome> op) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        Outcome o = op.apply(me);
        return Answer.old(o.oldCode, o.message, o.data);
    }

    private Answer service(Call call, Function<Account, Outcome> op) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.serviceRefusal();
        }
        Outcome o = op.apply(me);
        return Answer.service(o.serviceCode, o.message, o.data);
    }

    // ------------------------------------------------------------------ who sees what

    /** Whether the viewer may see the moment. */
    boolean canSee(String viewerId, Moment m) {
        if (m.userId.equals(viewerId)) {
            return true;
        }
        switch (m.visible) {
            case Moments.PRIVATE:
                return false;
            case Moments.ONLY:
                return m.named.contains(viewerId);
            case Moments.EXCEPT:
                return !m.named.contains(viewerId);
            default:
                return true;
        }
    }

    private Moment visible(Account me, String id) {
        Moment m = site.store.moments.get(id);
        return m != null && canSee(me.userId, m) ? m : null;
    }

    // ------------------------------------------------------------------ publishing

    /**
     * A new moment of the caller from the publish form: type, text, link (title, address), the
     * uploaded files (JSON lists "images", "audios", "videos" as the upload service named them,
     * and the video's cover "firstFrame"), visibility with its named users, reminded users and a
     * place. A moment with no text, file or link is refused.
     */
    private Outcome publish(Account me, Call c) {
        JSONArray images = files(c.param("images"), "");
        JSONArray audios = files(c.param("audios"), "");
        JSONArray videos = files(c.param("videos"), c.param("firstFrame"));
        int type = c.intParam("type", 1);
        if (c.param("text").isEmpty() && images.isEmpty() && audios.isEmpty() && videos.isEmpty()
                && (type != 7 || c.param("address").isEmpty())) {
            return Outcome.refused(EMPTY, "INVALID_REQUEST_PARAMETER", "The moment is empty");
        }
        Moment m = site.store.moments.add(me.userId);
        m.type = type;
        m.text = c.param("text");
        if (type == 7) {
            m.title = c.param("title");
            m.linkUrl = c.param("address");
        }
        m.images.addAll(images);
        m.audios.addAll(audios);
        m.videos.addAll(videos);
        place(m, c);
        site.store.moments.keep(m);
        return Outcome.of(m.id);
    }

    /** Visibility, named and reminded users and the place of a new moment. */
    private void place(Moment m, Call c) {
        m.visible = c.intParam("visible", Moments.PUBLIC);
        if (m.visible == Moments.ONLY) {
            m.named.addAll(c.list("userLook"));
        } else if (m.visible == Moments.EXCEPT) {
            m.named.addAll(c.list("userNotLook"));
        }
        m.reminded.addAll(c.list("userRemindLook"));
        if (c.has("location")) {
            m.location = c.param("location");
            m.latitude = Double.parseDouble(c.param("latitude"));
            m.longitude = Double.parseDouble(c.param("longitude"));
        }
    }

    /** Uploaded files as a moment keeps them: {oUrl, tUrl, size, length, firstFrame}. */
    private static JSONArray files(String json, String cover) {
        JSONArray out = new JSONArray();
        if (json.isEmpty() || !json.startsWith("[")) {
            return out;
        }
        for (Object o : JSON.parseArray(json)) {
            if (!(o instanceof JSONObject)) {
                continue;
            }
            JSONObject f = (JSONObject) o;
            String url = f.containsKey("oUrl") ? f.getString("oUrl") : f.getString("originalUrl");
            if (url == null || url.isEmpty()) {
                continue;
            }
            JSONObject r = new JSONObject(true);
            r.put("oUrl", url);
            r.put("tUrl", f.containsKey("tUrl") ? f.getString("tUrl") : f.getString("thumbnailUrl"));
            r.put("size", f.getLongValue("size"));
            r.put("length", f.getLongValue("length"));
            String frame = f.getString("firstFrame");
            r.put("firstFrame", frame == null || frame.isEmpty() ? cover : frame);
            out.add(r);
        }
        return out;
    }

    /** The caller's text moment that forwards a moment the caller sees (refMsgId). */
    private Outcome forward(Account me, Call c) {
        Moment ref = visible(me, c.param("refMsgId"));
        if (ref == null) {
            return GONE;
        }
        Moment m = site.store.moments.add(me.userId);
        m.type = 1;
        m.text = c.param("text");
        m.refMsgId = ref.id;
        place(m, c);
        ref.forwards++;
        site.store.moments.keep(m);
        return Outcome.of(m.id);
    }

    private Outcome delete(Account me, String id) {
        Moment m = site.store.moments.get(id);
        if (m == null) {
            return GONE;
        }
        if (!m.userId.equals(me.userId)) {
            return Outcome.refused(NOT_YOURS, "NO_PERMISSION", "Only its author deletes a moment");
        }
        m.deleted = true;
        return Outcome.of(null);
    }

    // ------------------------------------------------------------------ lists

    /** The moments of the caller and the caller's friends that the caller sees, newest first. */
    private Outcome timeLine(Account me, Call c, boolean service) {
        List<Moment> list = new ArrayList<>();
        for (Moment m : site.store.moments.newestFirst()) {
            if ((m.userId.equals(me.userId) || site.store.friends.areFriends(me.userId, m.userId)) && canSee(me.userId, m)
                    && matches(m, c)) {
                list.add(m);
            }
        }
        return Outcome.of(views(me, page(list, c, service), c, service));
    }

    /** The moments of one user (toUserId, or userId on the old API) that the caller sees, pinned ones first. */
    private Outcome userMoments(Account me, Call c, boolean service) {
        String userId = service ? c.param("toUserId") : c.param("userId");
        List<Moment> list = new ArrayList<>();
        for (Moment m : site.store.moments.newestFirst()) {
            if (m.userId.equals(userId) && canSee(me.userId, m) && matches(m, c)) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Boolean.compare("1".equals(b.isTop), "1".equals(a.isTop)));
        return Outcome.of(views(me, page(list, c, service), c, service));
    }

    private static boolean matches(Moment m, Call c) {
        return !c.has("keyword") || m.text.contains(c.param("keyword"));
    }

    /**
     * A page of the list: the new API by pageIndex (from 1) and pageSize, the old one after the
     * moment named by messageId (the last one the app has) with pageSize.
     */
    private static List<Moment> page(List<Moment> list, Call c, boolean service) {
        int size = Math.max(1, c.intParam("pageSize", 10));
        int from = 0;
        if (service) {
            from = (Math.max(1, c.intParam("pageIndex", 1)) - 1) * size;
        } else if (c.has("messageId")) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id.equals(c.param("messageId"))) {
                    from = i + 1;
                }
            }
        }
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The caller's memories to show again: toUserId's moments the caller sees, less those the caller took out. */
    private Outcome memories(Account me, Call c) {
        List<String> out = site.store.moments.takenOut(me.userId);
        List<Moment> list = new ArrayList<>();
        for (Moment m : site.store.moments.newestFirst()) {
            if (m.userId.equals(c.param("toUserId")) && canSee(me.userId, m) && !out.contains(m.id) && matches(m, c)) {
                list.add(m);
            }
        }
        return Outcome.of(views(me, page(list, c, true), c, true));
    }

    /** Puts the caller's own moments back among the memories (add) or takes them out; other ids are passed over. */
    private Outcome recommend(Account me, List<String> ids, boolean add) {
        int n = 0;
        for (String id : ids) {
            Moment m = site.store.moments.get(id);
            if (m != null && m.userId.equals(me.userId)) {
                site.store.moments.takeOut(me.userId, id, !add);
                n++;
            }
        }
        return Outcome.of(n);
    }

    /** The original URLs of the pictures of a user's moments that the caller sees. */
    private Outcome pictures(Account me, String userId) {
        JSONArray urls = new JSONArray();
        for (Moment m : site.store.moments.newestFirst()) {
            if (m.userId.equals(userId) && canSee(me.userId, m)) {
                for (Object o : m.images) {
                    urls.add(((JSONObject) o).getString("oUrl"));
                }
            }
        }
        return Outcome.of(urls);
    }

    // ------------------------------------------------------------------ likes and comments

    private Outcome praise(Account me, String id, boolean add) {
        Moment m = visible(me, id);
        if (m == null) {
            return GONE;
        }
        if (add) {
            boolean had = m.praisedBy(me.userId);
            site.store.moments.praise(m, me.userId);
            if (!had) {
                notice(me, m.userId, m, 301, "", "");
            }
        } else {
            site.store.moments.unpraise(m, me.userId);
        }
        return Outcome.of(null);
    }

    /** A comment of the caller, a reply when toUserId is given; empty text is refused. Gives the comment's id. */
    private Outcome comment(Account me, String id, String toUserId, String body) {
        Moment m = visible(me, id);
        if (m == null) {
            return GONE;
        }
        if (body.isEmpty()) {
            return Outcome.refused(EMPTY, "INVALID_REQUEST_PARAMETER", "The comment is empty");
        }
        Moments.Comment c = site.store.moments.comment(m, me.userId, toUserId, body);
        Account to = site.store.accounts.byId(toUserId);
        String toName = to == null ? "" : to.nickName;
        notice(me, m.userId, m, 302, body, toName);
        if (to != null && !to.userId.equals(m.userId)) {
            notice(me, to.userId, m, 302, body, toName);
        }
        return Outcome.of(c.id);
    }

    /** Deletes a comment: its writer or the moment's author may. */
    private Outcome uncomment(Account me, String id, String commentId) {
        Moment m = visible(me, id);
        Moments.Comment c = m == null ? null : site.store.moments.commentOf(m, commentId);
        if (c == null) {
            return GONE;
        }
        if (!c.userId.equals(me.userId) && !m.userId.equals(me.userId)) {
            return Outcome.refused(NOT_YOURS, "NO_PERMISSION", "Only its writer or the moment's author deletes a comment");
        }
        site.store.moments.uncomment(m, c);
        return Outcome.of(null);
    }

    /** A page of the likes (pageIndex counted from first: 0 on the old API, 1 on the new). */
    private Outcome praises(Account me, Call c, int first) {
        Moment m = visible(me, c.has("msgId") ? c.param("msgId") : c.param("messageId"));
        if (m == null) {
            return GONE;
        }
        return Outcome.of(pageFrom(praiseViews(m, Integer.MAX_VALUE), c, first));
    }

    private Outcome comments(Account me, Call c, int first) {
        Moment m = visible(me, c.has("msgId") ? c.param("msgId") : c.param("messageId"));
        if (m == null) {
            return GONE;
        }
        return Outcome.of(pageFrom(commentViews(m, Integer.MAX_VALUE), c, first));
    }

    private static JSONArray pageFrom(JSONArray all, Call c, int first) {
        int size = Math.max(1, c.intParam("pageSize", 10));
        int from = Math.max(0, c.intParam("pageIndex", first) - first) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < all.size() && i < (long) from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /**
     * Tells a user of a like (301) or comment (302) on a moment, as the app's IM client takes
     * it: a chat message from the caller, kept until the user's client acknowledges it.
     */
    private void notice(Account from, String toUserId, Moment m, int type, String content, String toName) {
        if (toUserId.equals(from.userId)) {
            return;
        }
        ChatMessagePacket p = new ChatMessagePacket();
        String id = UUID.randomUUID().toString().replace("-", "");
        p.setMessageId(id);
        p.setPacketId(id);
        p.setType(type);
        p.setFrom(from.userId);
        p.setFromUserId(from.userId);
        p.setFromUserName(from.nickName);
        p.setTo(toUserId);
        p.setToUserId(toUserId);
        p.setToUserName(toName);
        p.setContent(content);
        String what = m.type == 1 || m.type == 7 ? m.text : firstPicture(m);
        p.setObjectId(m.id + "," + m.type + "," + what);
        long now = System.currentTimeMillis() / 1000;
        p.setTimeSend(now);
        Messages.Message kept = site.store.messages.add(id, from.userId, toUserId, now, JSON.toJSONString(p));
        Channel c = sessions.channelOf(toUserId);
        if (c != null && !kept.delivered) {
            c.writeAndFlush(p);
        }
    }

    private static String firstPicture(Moment m) {
        JSONArray files = !m.images.isEmpty() ? m.images : m.videos;
        if (files.isEmpty()) {
            return m.audios.isEmpty() ? "" : ((JSONObject) m.audios.get(0)).getString("oUrl");
        }
        JSONObject f = (JSONObject) files.get(0);
        return files == m.videos ? f.getString("firstFrame") : f.getString("oUrl");
    }

    // ------------------------------------------------------------------ views

    private Outcome viewOf(Account me, Moment m, Call c, boolean service) {
        return m == null ? GONE : Outcome.of(view(me, m, c, service));
    }

    private JSONArray views(Account me, List<Moment> list, Call c, boolean service) {
        JSONArray out = new JSONArray();
        for (Moment m : list) {
            out.add(view(me, m, c, service));
        }
        return out;
    }

    /**
     * A moment as the caller sees it, with the first likes and comments (praiseNumber and
     * commentNumber on the old API, praisePageSize and commendPageSize on the new).
     */
    JSONObject view(Account me, Moment m, Call c, boolean service) {
        Account author = site.store.accounts.byId(m.userId);
        JSONObject o = new JSONObject(true);
        o.put("messageId", m.id);
        o.put("userId", m.userId);
        o.put("nickName", author == null ? "" : author.nickName);
        o.put("avatarUrl", author == null ? "" : author.avatarUrl);
        o.put("time", m.time);
        o.put("updateTime", 0);
        o.put("editTimeRemaining", 0);
        o.put("isTop", m.isTop);
        o.put("visible", m.visible);
        o.put("location", m.location);
        o.put("latitude", m.latitude);
        o.put("longitude", m.longitude);
        o.put("body", body(m));
        if (!m.refMsgId.isEmpty()) {
            o.put("refMsgId", m.refMsgId);
            Moment ref = site.store.moments.get(m.refMsgId);
            if (ref != null) {
                Account refAuthor = site.store.accounts.byId(ref.userId);
                JSONObject r = new JSONObject(true);
                r.put("msgId", ref.id);
                r.put("userId", ref.userId);
                r.put("nickname", refAuthor == null ? "" : refAuthor.nickName);
                r.put("body", body(ref));
                o.put("reference", r);
            }
        }
        int praises;
        int comments;
        synchronized (m) {
            praises = m.praises.size();
            comments = m.comments.size();
        }
        o.put("isPraise", m.praisedBy(me.userId) ? 1 : 0);
        o.put("praise", praises);
        o.put("commnet", comments);
        JSONObject count = new JSONObject(true);
        count.put("praise", praises);
        count.put("comment", comments);
        count.put("share", 0);
        count.put("forward", m.forwards);
        o.put("count", count);
        int praiseNumber = service ? c.intParam("praisePageSize", 8) : c.intParam("praiseNumber", 8);
        int commentNumber = service ? c.intParam("commendPageSize", 3) : c.intParam("commentNumber", 3);
        o.put(service ? "praiseList" : "praises", praiseViews(m, praiseNumber));
        o.put(service ? "commentList" : "comments", commentViews(m, commentNumber));
        return o;
    }

    private static JSONObject body(Moment m) {
        JSONObject b = new JSONObject(true);
        b.put("type", m.type);
        b.put("text", m.text);
        b.put("title", m.title);
        b.put("address", m.linkUrl);
        b.put("images", m.images);
        b.put("audios", m.audios);
        b.put("videos", m.videos);
        return b;
    }

    private JSONArray praiseViews(Moment m, int max) {
        JSONArray out = new JSONArray();
        synchronized (m) {
            for (Moments.Praise p : m.praises) {
                if (out.size() >= max) {
                    break;
                }
                Account a = site.store.accounts.byId(p.userId);
                JSONObject o = new JSONObject(true);
                o.put("praiseId", p.id);
                o.put("userId", p.userId);
                o.put("nickName", a == null ? "" : a.nickName);
                o.put("avatarUrl", a == null ? "" : a.avatarUrl);
                o.put("time", p.time);
                out.add(o);
            }
        }
        return out;
    }

    private JSONArray commentViews(Moment m, int max) {
        JSONArray out = new JSONArray();
        synchronized (m) {
            for (Moments.Comment c : m.comments) {
                if (out.size() >= max) {
                    break;
                }
                Account a = site.store.accounts.byId(c.userId);
                Account to = c.toUserId.isEmpty() ? null : site.store.accounts.byId(c.toUserId);
                JSONObject o = new JSONObject(true);
                o.put("commentId", c.id);
                o.put("userId", c.userId);
                o.put("nickName", a == null ? "" : a.nickName);
                o.put("avatarUrl", a == null ? "" : a.avatarUrl);
                o.put("body", c.body);
                o.put("toUserId", c.toUserId);
                o.put("toNickname", to == null ? "" : to.nickName);
                o.put("time", c.time);
                out.add(o);
            }
        }
        return out;
    }
}
