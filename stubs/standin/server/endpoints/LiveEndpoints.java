// Part of the server stand-in (stubs/standin/server): the live service's HTTP API and its coin balance.
package standin.server.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Lives;

/**
 * The live service (below "live/api/", where the app's live setting points) for a logged-in user
 * of the app, answering {returnCode ("0" success), returnMsg, data}: the user as an audience
 * member ("-2" until registered), as a host ("-2" until registered; only users the service has
 * approved may host), the hot rooms and programs, the followed hosts, a room's detail, starting
 * (a title is needed) and stopping a live (its gift income and new fans), following, playbacks,
 * a host's page and income, the gift catalog and sending a gift (it costs its price in coins:
 * "-101010" when the balance is short; the room's socket shows it). The payment gateway's coin
 * balance ("live/pay/api/coin/balance") gives the user's coins; nothing here sells coins.
 */
public class LiveEndpoints {

    private static final String OK = "0";
    private static final String NOT_REGISTERED = "-2";
    private static final String REFUSED = "-1";
    private static final String SHORT_OF_COINS = "-101010";

    private final Site site;
    private final LiveSocket socket;

    public LiveEndpoints(Site site, LiveSocket socket) {
        this.site = site;
        this.socket = socket;
    }

    public void register(Routes routes) {
        routes.old("live/api/audience/login", this::audienceLogin);
        routes.old("live/api/audience/register", this::audienceRegister);
        routes.old("live/api/host/loginWith2U", call -> hostLogin(call, false));
        routes.old("live/api/host/register", call -> hostLogin(call, true));
        routes.old("live/api/host/checkIsHost", call -> withUser(call, me -> answer(OK, "", site.store.lives.mayHost(me.userId))));
        routes.old("live/api/room/getByPage", this::roomPage);
        routes.old("live/api/room/getFollowingByPage", this::following);
        routes.old("live/api/room/getRecommends", call -> withUser(call, me -> answer(OK, "", listOf("list", recommends(me)))));
        routes.old("live/api/room/getDetail", this::roomDetail);
        routes.old("live/api/host/startLive", this::startLive);
        routes.old("live/api/host/stopLive", this::stopLive);
        routes.old("live/api/audience/follow", call -> follow(call, true));
        routes.old("live/api/audience/unfollow", call -> follow(call, false));
        routes.old("live/api/host/getAllList", call -> withUser(call, me -> answer(OK, "", programs())));
        routes.old("live/api/host/getOneProduction", this::hostPage);
        routes.old("live/api/host/oneIncome", this::income);
        routes.old("live/api/gift/getgift", call -> withUser(call, me -> answer(OK, "", giftCatalog())));
        routes.old("live/api/gift/setGift", this::sendGift);
        routes.old("live/pay/api/coin/balance", call -> withUser(call, me -> {
            Lives.Audience a = site.store.lives.audience(me.userId);
            return answer(OK, "", a == null ? 0 : a.coins);
        }));
    }

    private interface ForUser {
        Answer handle(Account me);
    }

    /** The answer for the call's logged-in user; its multipart fields become parameters first. */
    private Answer withUser(Call call, ForUser then) {
        FileEndpoints.parts(call);
        Account me = Guard.user(site, call);
        return me == null ? answer(REFUSED, "Not logged in", null) : then.handle(me);
    }

    private static Answer answer(String code, String msg, Object data) {
        return Answer.old(OK.equals(code) ? Answer.OLD_OK : 0, msg, data).with("returnCode", code).with("returnMsg", msg);
    }

    private static JSONObject listOf(String key, Object list) {
        JSONObject o = new JSONObject(true);
        o.put(key, list);
        return o;
    }

    private Answer audienceLogin(Call call) {
        return withUser(call, me -> {
            Lives.Audience a = site.store.lives.audience(me.userId);
            if (!me.userId.equals(call.param("usrNo"))) {
                return answer(REFUSED, "Not this user", null);
            }
            return a == null ? answer(NOT_REGISTERED, "Not an audience member yet", null) : answer(OK, "", listOf("audienceInfo", audience(a)));
        });
    }

    private Answer audienceRegister(Call call) {
        return withUser(call, me -> {
            if (!me.userId.equals(call.param("usrNo"))) {
                return answer(REFUSED, "Not this user", null);
            }
            String name = call.param("nickName");
            return answer(OK, "", audience(site.store.lives.newAudience(me.userId, name == null || name.isEmpty() ? me.nickName : name, call.param("avatarUrl"))));
        });
    }

    private static JSONObject audience(Lives.Audience a) {
        JSONObject o = new JSONObject(true);
        o.put("audienceNo", a.audienceNo);
        o.put("nickName", a.nickName);
        o.put("usrNo", a.usrNo);
        o.put("avatarUrl", a.avatarUrl);
        return o;
    }

    private Answer hostLogin(Call call, boolean register) {
        return withUser(call, me -> {
            Lives.Host h = site.store.lives.hostOfUser(me.userId);
            if (!me.userId.equals(call.param("usrNo")) || (h == null && !site.store.lives.mayHost(me.userId))) {
                return answer(REFUSED, "Not a host of the live service", null);
            }
            if (h == null && !register) {
                return answer(NOT_REGISTERED, "Not registered as a host yet", null);
            }
            if (h == null) {
                String name = call.param("name");
                h = site.store.lives.newHost(me.userId, name == null || name.isEmpty() ? me.nickName : name, call.param("avatarUrl"));
            }
            JSONObject o = new JSONObject(true);
            o.put("roomNo", Long.parseLong(h.room.roomNo));
            o.put("hostNo", h.hostNo);
            o.put("usrNo", h.usrNo);
            o.put("name", h.name);
            o.put("avatarUrl", h.avatarUrl);
            return answer(OK, "", o);
        });
    }

    /** A room or program as the lists show it: live now (statusString "1") or a playback (type "回放"). */
    private static JSONObject roomItem(Lives.Host h, Lives.Playback p) {
        JSONObject o = new JSONObject(true);
        o.put("roomNo", h.room.roomNo);
        o.put("hostNo", h.hostNo);
        o.put("name", h.name);
        o.put("roomName", p == null ? h.room.title : p.title);
        o.put("title", p == null ? h.room.title : p.title);
        o.put("desc", p == null ? h.room.title : p.title);
        o.put("coverImage", p == null ? h.room.cover : p.cover);
        o.put("pullStreamUrl", p == null ? h.room.pullUrl : p.url);
        o.put("url", p == null ? h.room.pullUrl : p.url);
        o.put("type", p == null ? "直播" : "回放");
        o.put("status", p == null ? Lives.LIVE : Lives.ENDED);
        o.put("statusString", String.valueOf(p == null ? Lives.LIVE : Lives.ENDED));
        o.put("time", String.valueOf(p == null ? h.room.start : p.end));
        o.put("watching", p == null ? h.room.inRoom.size() : p.watchers);
        return o;
    }

    private JSONArray programs() {
        JSONArray list = new JSONArray();
        for (Lives.Host h : site.store.lives.withPlaybacks()) {
            for (Lives.Playback p : h.playbacks) {
                list.add(roomItem(h, p));
            }
        }
        return list;
    }

    private Answer roomPage(Call call) {
        return withUser(call, me -> {
            int page = call.intParam("pageIndex", 0);
            int size = Math.max(1, call.intParam("pageSize", 6));
            JSONArray hosts = new JSONArray();
            for (Lives.Host h : site.store.lives.live()) {
                hosts.add(roomItem(h, null));
            }
            JSONArray blocks = new JSONArray();
            blocks.add(block("热门主播", hosts, page, size));
            blocks.add(block("热门节目", programs(), page, size));
            return answer(OK, "", listOf("blocks", blocks));
        });
    }

    private static JSONObject block(String name, JSONArray all, int page, int size) {
        JSONObject b = new JSONObject(true);
        b.put("name", name);
        int from = Math.min(page * size, all.size());
        b.put("list", new JSONArray(all.subList(from, Math.min(from + size, all.size()))));
        return b;
    }

    private JSONArray recommends(Account me) {
        Lives.Audience a = site.store.lives.audience(me.userId);
        JSONArray list = new JSONArray();
        for (Lives.Host h : site.store.lives.live()) {
            if (a == null || !a.following.contains(h.hostNo)) {
                JSONObject o = new JSONObject(true);
                o.put("roomNo", h.room.roomNo);
                o.put("hostNo", h.hostNo);
                o.put("name", h.name);
                o.put("avatarUrl", h.avatarUrl);
                o.put("pullStreamUrl", h.room.pullUrl);
                list.add(o);
            }
        }
        return list;
    }

    private Answer following(Call call) {
        return withUser(call, me -> {
            Lives.Audience a = site.store.lives.audience(me.userId);
            JSONArray following = new JSONArray();
            for (String hostNo : a == null ? List.<String>of() : a.following) {
                Lives.Host h = site.store.lives.host(hostNo);
                Lives.Playback last = h.playbacks.isEmpty() ? null : h.playbacks.get(0);
                JSONObject o = new JSONObject(true);
                o.put("getStreamUrl", h.room.pullUrl);
                o.put("streamUrl", h.room.pullUrl);
                o.put("roomNo", h.room.roomNo);
                o.put("fansNum", h.fans.size());
                o.put("coverImage", h.room.cover);
                o.put("lastLiveStartTime", h.room.start);
                o.put("lastLiveEndTime", last == null ? 0 : last.end);
                o.put("roomName", h.room.title);
                o.put("roomStatus", h.room.status);
                o.put("hostName", h.name);
                o.put("hostStatus", 1);
                o.put("hostNo", h.hostNo);
                o.put("avatarUrl", h.avatarUrl);
                following.add(o);
            }
            JSONObject data = listOf("following", following);
            data.put("recommends", recommends(me));
            return answer(OK, "", data);
        });
    }

    private Answer roomDetail(Call call) {
        return withUser(call, me -> {
            Lives.Host h = site.store.lives.hostOfRoom(call.param("roomNo"));
            if (h == null) {
                return answer(REFUSED, "No such room", null);
            }
            Lives.Audience a = site.store.lives.audience(me.userId);
            JSONObject host = new JSONObject(true);
            host.put("hostNo", h.hostNo);
            host.put("name", h.name);
            host.put("avatarUrl", h.avatarUrl);
            host.put("fansNum", h.fans.size());
            JSONObject room = new JSONObject(true);
            room.put("roomNo", Long.parseLong(h.room.roomNo));
            room.put("name", h.room.title);
            room.put("fansNum", String.valueOf(h.fans.size()));
            room.put("status", h.room.status);
            JSONObject data = listOf("host", host);
            data.put("room", room);
            data.put("watching", h.room.inRoom.size());
            data.put("isFans", a != null && a.following.contains(h.hostNo));
            return answer(OK, "", data);
        });
    }

    /** The host of the call's room, when the caller is that host; else null. */
    private Lives.Host ownRoom(Call call, Account me) {
        Lives.Host h = site.store.lives.hostOfRoom(call.param("roomNo"));
        return h != null && h.usrNo.equals(me.userId) ? h : null;
    }

    private Answer startLive(Call call) {
        return withUser(call, me -> {
            Lives.Host h = ownRoom(call, me);
            String title = call.param("desc");
            if (h == null) {
                return answer(REFUSED, "Not your room", null);
            }
            if (title == null || title.trim().isEmpty()) {
                return answer(REFUSED, "A live needs a title", null);
            }
            String host = call.baseUrl().substring("http://".length()).replaceFirst(":.*", "");
            String stream = "rtmp://" + host + "/live/" + h.room.roomNo;
            site.store.lives.start(h.room, title.trim(), call.param("coverImage"), stream, stream);
            return answer(OK, "", listOf("streamUrl", stream));
        });
    }

    private Answer stopLive(Call call) {
        return withUser(call, me -> {
            Lives.Host h = ownRoom(call, me);
            if (h == null || h.room.status != Lives.LIVE) {
                return answer(REFUSED, "No live of yours in this room", null);
            }
            int fans = h.room.newFans;
            Lives.Playback p = site.store.lives.stop(h);
            socket.ended(h.room);
            JSONObject data = new JSONObject(true);
            data.put("newGiftPrice", p.giftPrice);
            data.put("newFansNum", fans);
            return answer(OK, "", data);
        });
    }

    private Answer follow(Call call, boolean follow) {
        return withUser(call, me -> {
            Lives.Host h = site.store.lives.hostOfRoom(call.param("roomNo"));
            Lives.Audience a = site.store.lives.audience(me.userId);
            if (h == null || a == null || h.usrNo.equals(me.userId)) {
                return answer(REFUSED, "Cannot follow this room", null);
            }
            boolean changed = follow ? a.following.add(h.hostNo) : a.following.remove(h.hostNo);
            if (follow) {
                h.fans.add(me.userId);
            } else {
                h.fans.remove(me.userId);
            }
            if (changed && follow && h.room.status == Lives.LIVE) {
                h.room.newFans++;
            }
            return answer(OK, "", null);
        });
    }

    private Answer hostPage(Call call) {
        return withUser(call, me -> {
            Lives.Host h = site.store.lives.host(call.param("hostNo"));
            if (h == null) {
                return answer(REFUSED, "No such host", null);
            }
            Lives.Audience self = site.store.lives.audience(h.usrNo);
            JSONObject host = new JSONObject(true);
            host.put("hostNo", h.hostNo);
            host.put("name", h.name);
            host.put("avatarUrl", h.avatarUrl);
            host.put("fansNum", h.fans.size());
            host.put("followingCount", self == null ? 0 : self.following.size());
            host.put("isSelf", h.usrNo.equals(me.userId));
            host.put("balanceString", String.valueOf(h.income()));
            JSONArray playback = new JSONArray();
            for (Lives.Playback p : h.playbacks) {
                JSONObject o = new JSONObject(true);
                o.put("roomNo", p.roomNo);
                o.put("url", p.url);
                o.put("title", p.title);
                o.put("time", String.valueOf(p.end));
                o.put("coverImage", p.cover);
                o.put("watching", p.watchers);
                playback.add(o);
            }
            JSONArray fans = new JSONArray();
            for (String usrNo : h.fans) {
                Account a = site.store.accounts.byId(usrNo);
                JSONObject o = new JSONObject(true);
                o.put("usrNo", usrNo);
                o.put("avatarUrl", a == null ? "" : a.avatarUrl);
                fans.add(o);
            }
            JSONObject data = listOf("host", host);
            data.put("playback", playback);
            data.put("imgList", fans);
            return answer(OK, "", data);
        });
    }

    private Answer income(Call call) {
        return withUser(call, me -> {
            Lives.Host h = site.store.lives.host(call.param("hostNo"));
            if (h == null || !h.usrNo.equals(me.userId)) {
                return answer(REFUSED, "Only the host sees the income", null);
            }
            JSONArray lives = new JSONArray();
            for (Lives.Playback p : h.playbacks) {
                JSONObject o = new JSONObject(true);
                o.put("coverImage", p.cover);
                o.put("title", p.title);
                o.put("time", String.valueOf(p.end));
                o.put("giftPrice", p.giftPrice);
                lives.add(o);
            }
            JSONObject data = listOf("listPlayback", lives);
            data.put("giftPrice", h.income());
            return answer(OK, "", data);
        });
    }

    private JSONArray giftCatalog() {
        JSONArray list = new JSONArray();
        for (Lives.Gift g : site.store.lives.gifts) {
            JSONObject o = new JSONObject(true);
            o.put("giftID", g.id);
            o.put("liveCurrency", g.price);
            o.put("gname", g.name);
            o.put("gserialNumber", g.serial);
            o.put("gstatus", 1);
            o.put("img", "");
            list.add(o);
        }
        return list;
    }

    private Answer sendGift(Call call) {
        return withUser(call, me -> {
            Lives.Host h = site.store.lives.hostOfRoom(call.param("roomNo"));
            Lives.Audience a = site.store.lives.audience(me.userId);
            Lives.Gift g = site.store.lives.gift(call.param("gSerialNumber"));
            int count = Math.max(1, call.intParam("g_count", 1));
            if (h == null || h.room.status != Lives.LIVE || a == null || g == null) {
                return answer(REFUSED, "No such live or gift", null);
            }
            int price = g.price * count;
            if (a.coins < price) {
                return answer(SHORT_OF_COINS, "Not enough coins", null);
            }
            a.coins -= price;
            h.room.giftPrice += price;
            socket.gift(h.room, a, g, count);
            JSONObject o = new JSONObject(true);
            o.put("nickName", a.nickName);
            o.put("g_total_price", price);
            o.put("roomNo", h.room.roomNo);
            o.put("hostNo", h.hostNo);
            o.put("g_count", count);
            o.put("giftNo", g.id);
            o.put("liveCurrency", g.price);
            o.put("g_time", String.valueOf(System.currentTimeMillis() / 1000));
            o.put("currBalance", a.coins);
            o.put("gname", g.name);
            o.put("gserialNumber", g.serial);
            o.put("audienceNo", a.audienceNo);
            o.put("usrNo", a.usrNo);
            return answer(OK, "", o);
        });
    }
}
