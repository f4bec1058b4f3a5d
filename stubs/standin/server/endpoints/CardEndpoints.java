// Part of the server stand-in (stubs/standin/server): the business cards (user_card) and card groups.
package standin.server.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Cards;
import standin.server.store.Friends;

/**
 * The card calls of the app's card screens (ApiHelper, CardInternet; old-API answers): a user's
 * own cards ("my"), the cards kept in the user's holder ("favorites", each in one group or in
 * none, with the user's remark), the groups, and sending a card to a user, whose holder then
 * keeps it. Lists: groupId "0" all, "-1" those in no group, limitDayFlag 1 those kept in the
 * last limitDay days; pageSize 0 gives all. The old API's card calls (card/...) of the cards
 * added by hand or scanned (card/recognize reads the picture, {@link CardReader}) and of the find
 * menu's card list use the same cards.
 */
public class CardEndpoints {

    static final String[] FIELDS = {"name", "title", "department", "email", "telCell", "telWork", "addr", "company",
            "business", "website", "areaCode", "avatarUrl", "description", "sourceImageUrl", "accid"};

    private final Site site;

    public CardEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.old("user_card/getMyGroups", c -> withUser(c, this::groups));
        routes.old("user_card/createUserCardGroup", c -> withUser(c, this::newGroup));
        routes.old("user_card/getUserCardsList", c -> withUser(c, this::list));
        routes.old("user_card/getUserCardsDetail", c -> withUser(c, this::detail));
        routes.old("user_card/createUserCard", c -> withUser(c, this::create));
        routes.old("user_card/modifyUserCard", c -> withUser(c, this::modify));
        routes.old("user_card/removeUserCard", c -> withUser(c, this::remove));
        routes.old("user_card/updateShareType", c -> withUser(c, this::shareType));
        routes.old("user_card/sendUserCard", c -> withUser(c, this::send));
        routes.old("friends/getFriendsPageForUserCard", c -> withUser(c, this::friendsCards));
        routes.old("card/createbyuserid", c -> withUser(c, this::create));
        routes.old("card/getmycards", c -> withUser(c, this::mine));
        routes.old("card/create", c -> withUser(c, this::create));
        routes.old("card/sendcard", c -> withUser(c, this::send));
        routes.old("card/recognize", c -> withUser(c, (me, call) -> Answer.ok(CardReader.read(call.param("data")))));
    }

    private interface UserCall {
        Answer handle(Account me, Call call);
    }

    private Answer withUser(Call call, UserCall handler) {
        Account me = Guard.user(site, call);
        return me == null ? Guard.oldRefusal(site, call) : handler.handle(me, call);
    }

    private static Answer refuse(String message) {
        return Answer.old(AccountRules.Failure.MISSING_FIELD.oldCode, message, null);
    }

    private Cards cards() {
        return site.store.cards;
    }

    private Answer groups(Account me, Call call) {
        List<Cards.Held> holder = cards().holder(me.userId);
        JSONArray list = new JSONArray();
        for (Cards.Group g : cards().groups(me.userId)) {
            JSONObject o = new JSONObject(true);
            o.put("id", g.id);
            o.put("name", g.name);
            o.put("childrenCount", select(holder, g.id, 0).size());
            o.put("shareType", 0);
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("groupList", list);
        data.put("unGroupNumber", select(holder, "-1", 0).size());
        data.put("limitDaysNumber", select(holder, "0", 7).size());
        return Answer.ok(data);
    }

    /** The kept cards of a group ("0" all, "-1" none), or with days > 0 those kept in the last days. */
    private static List<Cards.Held> select(List<Cards.Held> holder, String groupId, int days) {
        long since = System.currentTimeMillis() / 1000 - days * 86400L;
        List<Cards.Held> out = new ArrayList<>();
        for (Cards.Held h : holder) {
            boolean in = days > 0 ? h.time >= since
                    : "0".equals(groupId) || groupId.isEmpty() || ("-1".equals(groupId) ? h.groupId.isEmpty() : groupId.equals(h.groupId));
            if (in) {
                out.add(h);
            }
        }
        return out;
    }

    private Answer newGroup(Account me, Call call) {
        String name = call.param("name");
        if (name.isEmpty()) {
            return refuse("The group name is empty");
        }
        Cards.Group g = cards().newGroup(me.userId, name);
        JSONObject o = new JSONObject(true);
        o.put("id", g.id);
        o.put("name", g.name);
        return Answer.ok(o);
    }

    private Answer list(Account me, Call call) {
        JSONArray list = new JSONArray();
        if ("my".equals(call.param("type"))) {
            for (Cards.Card c : cards().own(me.userId)) {
                list.add(view(me, c));
            }
        } else {
            int days = call.intParam("limitDayFlag", 0) == 1 ? call.intParam("limitDay", 0) : 0;
            String key = call.param("searchKey").toLowerCase();
            for (Cards.Held h : select(cards().holder(me.userId), call.param("groupId"), days)) {
                if (key.isEmpty() || h.card.get("name").toLowerCase().contains(key)) {
                    list.add(view(me, h.card));
                }
            }
        }
        int size = call.intParam("pageSize", 0);
        if (size > 0) {
            int from = Math.min(list.size(), call.intParam("pageIndex", 0) * size);
            list = new JSONArray(new ArrayList<>(list.subList(from, Math.min(list.size(), from + size))));
        }
        return Answer.ok(list);
    }

    /** The old API's card list (the card list of the find menu): the user's own cards, then those kept. */
    private Answer mine(Account me, Call call) {
        JSONArray list = new JSONArray();
        for (Cards.Card c : cards().own(me.userId)) {
            list.add(view(me, c));
        }
        for (Cards.Held h : cards().holder(me.userId)) {
            list.add(view(me, h.card));
        }
        int size = call.intParam("pageSize", 0);
        int from = Math.min(list.size(), call.intParam("pageIndex", 0) * size);
        return Answer.ok(size > 0 ? new JSONArray(new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)))) : list);
    }

    private Answer detail(Account me, Call call) {
        Cards.Card c = cards().card(call.param("keyId"));
        if (c == null) {
            return refuse("No such card");
        }
        return Answer.ok(view(me, c));
    }

    private static Map<String, String> fields(Call call) {
        Map<String, String> f = new LinkedHashMap<>();
        for (String name : FIELDS) {
            f.put(name, call.param(name));
        }
        if (f.get("website").isEmpty()) {
            f.put("website", call.param("newAddress"));
        }
        return f;
    }

    private Answer create(Account me, Call call) {
        if (call.param("name").isEmpty()) {
            return refuse("The name is empty");
        }
        Cards.Card c = cards().create(me.userId, fields(call));
        c.shareType = call.intParam("shareType", 0);
        c.sourceType = call.intParam("sourceType", 0);
        return Answer.ok(view(me, c));
    }

    /** The maker changes the card; a keeper changes only its group and remark. */
    private Answer modify(Account me, Call call) {
        Cards.Card c = cards().card(call.param("id"));
        if (c == null) {
            return refuse("No such card");
        }
        if (c.createUserId.equals(me.userId)) {
            if (call.param("name").isEmpty()) {
                return refuse("The name is empty");
            }
            c.fields.putAll(fields(call));
            c.shareType = call.intParam("shareType", c.shareType);
            return Answer.ok(view(me, c));
        }
        Cards.Held h = cards().held(me.userId, c.id);
        if (h == null) {
            return refuse("The card is not in your holder");
        }
        String groupId = call.param("groupId");
        if (!groupId.isEmpty() && cards().group(groupId) == null) {
            return refuse("No such group");
        }
        h.groupId = groupId;
        h.remark = call.param("description");
        return Answer.ok(view(me, c));
    }

    /** The maker deletes the card; a keeper takes it out of the holder. */
    private Answer remove(Account me, Call call) {
        Cards.Card c = cards().card(call.param("userCardId"));
        Cards.Held h = c == null ? null : cards().held(me.userId, c.id);
        if (c != null && c.createUserId.equals(me.userId)) {
            c.deleted = true;
        } else if (h == null) {
            return refuse("No such card");
        }
        if (h != null) {
            cards().drop(h);
        }
        return Answer.ok(null);
    }

    private Answer shareType(Account me, Call call) {
        Cards.Card c = cards().card(call.param("userCardId"));
        if (c == null || !c.createUserId.equals(me.userId)) {
            return refuse("No such card of yours");
        }
        c.shareType = call.intParam("shareType", c.shareType);
        return Answer.ok(null);
    }

    /** targetType 1: the user targetUserId keeps the card (sent to oneself: the card is added). */
    private Answer send(Account me, Call call) {
        Cards.Card c = cards().card(call.param("userCardId"));
        Account to = site.store.accounts.byId(call.param("targetUserId"));
        if (!"1".equals(call.param("targetType")) || c == null || c.deleted || to == null) {
            return refuse("No such card or user");
        }
        cards().keep(to.userId, c);
        return Answer.ok(null);
    }

    /**
     * The cards of the users the caller keeps in this status (2 friends), a page at a time, one
     * entry per card with its maker (the app's TAttentionCardBean); keyword matches a card's name.
     */
    private Answer friendsCards(Account me, Call call) {
        String key = call.param("keyword").toLowerCase();
        JSONArray all = new JSONArray();
        for (Friends.Relation r : site.store.friends.of(me.userId, call.intParam("status", Friends.FRIENDS))) {
            Account friend = site.store.accounts.byId(r.toUserId);
            for (Cards.Card c : friend == null ? new ArrayList<Cards.Card>() : cards().own(friend.userId)) {
                if (key.isEmpty() || c.get("name").toLowerCase().contains(key)) {
                    JSONObject o = new JSONObject(true);
                    o.put("userId", friend.userId);
                    o.put("nickName", friend.nickName);
                    o.put("avatarUrl", friend.avatarUrl);
                    o.put("userCard", view(me, c));
                    all.add(o);
                }
            }
        }
        int index = call.intParam("pageIndex", 0);
        int size = call.intParam("pageSize", 0) > 0 ? call.intParam("pageSize", 0) : Math.max(1, all.size());
        int from = Math.min(all.size(), index * size);
        JSONObject page = new JSONObject(true);
        page.put("pageIndex", index);
        page.put("pageSize", size);
        page.put("pageCount", (all.size() + size - 1) / size);
        page.put("total", all.size());
        page.put("pageData", new JSONArray(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)))));
        return Answer.ok(page);
    }

    /** A card as the app's TCardBean reads it, seen by me. */
    private JSONObject view(Account me, Cards.Card c) {
        Cards.Held h = cards().held(me.userId, c.id);
        JSONObject o = new JSONObject(true);
        o.put("id", c.id);
        o.put("cardId", c.id);
        for (String name : FIELDS) {
            o.put(name, c.get(name));
        }
        o.put("userId", c.createUserId);
        o.put("cardUserId", c.createUserId);
        o.put("shareType", c.shareType);
        o.put("sourceType", c.sourceType);
        o.put("time", c.time);
        o.put("cardDelFlag", c.deleted ? 1 : 0);
        o.put("hasAddedFlag", h != null);
        Cards.Group g = h == null ? null : cards().group(h.groupId);
        o.put("groupId", g == null ? "" : g.id);
        o.put("groupName", g == null ? "" : g.name);
        if (h != null) {
            o.put("description", h.remark);
        }
        JSONObject maker = new JSONObject(true);
        maker.put("id", c.id);
        maker.put("createUserId", c.createUserId);
        maker.put("name", c.get("name"));
        o.put("businessCard", maker);
        return o;
    }
}
