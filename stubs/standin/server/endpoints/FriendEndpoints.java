// Part of the server stand-in (stubs/standin/server): friends, friend requests, blacklist, remarks
// and friend groups.
package standin.server.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Accounts;
import standin.server.store.Friends;
import standin.server.store.Rooms;

/**
 * The friend paths of the old API (AppConfig: "friends/...", "friend/...") and of the new API's
 * IM service (TServiceIMUrl: "friend/..."); friendtop pins a room too. A relation is written in the
 * shape of the app's AttentionUser. (The room list that the sync after a login reads,
 * "room/list/size", is served by RoomEndpoints.)
 */
public class FriendEndpoints {

    private final Site site;

    public FriendEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.old("friends/attention/list/page", this::friendPage);
        routes.old("reply/add/friend", this::addFriend);
        routes.old("add/friends", this::agree);
        routes.old("friends/remark", this::remark);
        routes.old("friends/delete", this::delete);
        routes.old("friends/blacklist", this::blacklist);
        routes.old("friends/blacklist/add", this::block);
        routes.old("friends/blacklist/delete", this::unblock);
        routes.old("friend/get/groups", this::labels);
        routes.old("friend/creat/group", this::addLabel);
        routes.old("friend/to/group", this::moveToLabel);
        routes.old("friendtop", this::pin);
        routes.service("im/friend/getFriendDetail", this::detail);
        routes.service("user/user/search", this::search);
    }

    static final int NOT_ALLOWED = 1050101;

    /** Add-friend answers (the app's AddAttentionResult types). */
    static final int ADD_VERIFY = 1;
    static final int ADD_DONE = 2;
    static final int ADD_BLOCKED = 5;

    /** The caller of an old-API call, or null (the answer is then {@link Guard#oldRefusal}). */
    private Account me(Call call) {
        return Guard.user(site, call);
    }

    /** A relation as the app's AttentionUser: what owner keeps about the other user. */
    JSONObject attention(Friends.Relation r) {
        return attention(site, r);
    }

    static JSONObject attention(Site site, Friends.Relation r) {
        Account other = site.store.accounts.byId(r.toUserId);
        Friends.Relation back = site.store.friends.get(r.toUserId, r.ownerId);
        JSONObject o = new JSONObject(true);
        o.put("userId", r.ownerId);
        o.put("toUserId", r.toUserId);
        o.put("toNickName", other == null ? "" : other.nickName);
        o.put("remarkName", r.remarkName);
        o.put("accid", other == null ? "" : other.accid);
        o.put("avatarUrl", other == null ? "" : other.avatarUrl);
        o.put("telephone", other == null ? "" : other.telephone);
        o.put("status", r.status);
        o.put("blacklist", r.blacklist ? 1 : 0);
        o.put("isBeenBlack", back != null && back.blacklist ? 1 : 0);
        o.put("isTop", r.topTime);
        o.put("offlineNoPushMsg", r.offlineNoPushMsg);
        o.put("companyId", 0);
        o.put("createTime", r.createTime);
        o.put("sourceType", r.sourceType);
        o.put("showTimeMessage", r.showTimeMessage);
        o.put("beshownTimeMessage", r.beShownTimeMessage);
        Friends.Label label = site.store.friends.label(r.ownerId, r.groupId);
        o.put("groupId", label == null ? "" : label.id);
        o.put("groupName", label == null ? "" : label.name);
        return o;
    }

    /** A user as the app's User, with what the caller keeps about them ("friends"), if anything. */
    JSONObject userSeenBy(Account me, Account a) {
        return userSeenBy(site, me, a);
    }

    static JSONObject userSeenBy(Site site, Account me, Account a) {
        JSONObject o = Views.user(a);
        Friends.Relation r = site.store.friends.get(me.userId, a.userId);
        if (r != null) {
            o.put("friends", attention(site, r));
        }
        return o;
    }

    private static boolean isOff(Account a, String setting) {
        return "0".equals(String.valueOf(a.settings.get(setting)));
    }

    private Answer noUser() {
        AccountRules.Failure f = AccountRules.Failure.NO_ACCOUNT;
        return Answer.old(f.oldCode, f.message, null);
    }

    /**
     * A friend request of the caller to toUserId with the remark and friend group the caller
     * gives the other user: added at once when the other user asks no verification
     * (friendsVerify 0), else a request waits for their answer; refused for oneself, an unknown
     * user, or one who has the caller on their blacklist.
     */
    private Answer addFriend(Call call) {
        Account me = me(call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        Account other = site.store.accounts.byId(call.param("toUserId"));
        if (other == null) {
            return noUser();
        }
        if (other == me) {
            return Answer.old(NOT_ALLOWED, "You cannot add yourself", null);
        }
        Friends friends = site.store.friends;
        int type;
        if (friends.blocks(other.userId, me.userId)) {
            type = ADD_BLOCKED;
        } else if (friends.areFriends(me.userId, other.userId) || isOff(other, "friendsVerify")) {
            friends.befriend(me.userId, other.userId);
            type = ADD_DONE;
        } else {
            friends.request(me.userId, other.userId);
            type = ADD_VERIFY;
        }
        if (type != ADD_BLOCKED) {
            Friends.Relation mine = friends.get(me.userId, other.userId);
            mine.sourceType = call.intParam("sourceType", 0);
            if (call.has("remark")) {
                mine.remarkName = call.param("remark");
            }
            if (friends.label(me.userId, call.param("groupId")) != null) {
                mine.groupId = call.param("groupId");
            }
        }
        return Answer.ok(addResult(type, me, other));
    }

    private static JSONObject addResult(int type, Account from, Account to) {
        JSONObject o = new JSONObject(true);
        o.put("type", type);
        o.put("fromUserId", from.userId);
        o.put("toUserId", to.userId);
        return o;
    }

    /** The caller agrees to toUserId's request (or follows them back): both are friends now. */
    private Answer agree(Call call) {
        Account me = me(call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        Account other = site.store.accounts.byId(call.param("toUserId"));
        if (other == null) {
            return noUser();
        }
        Friends.Relation theirs = site.store.friends.get(other.userId, me.userId);
        if (site.store.friends.requestOf(other.userId, me.userId) == null && (theirs == null || theirs.status == 0)) {
            return Answer.old(NOT_ALLOWED, "No friend request of this user", null);
        }
        site.store.friends.befriend(me.userId, other.userId);
        return Answer.ok(addResult(ADD_DONE, me, other));
    }

    /** The caller's relation to toUserId, or null when there is none. */
    private Friends.Relation relationOf(Account me, Call call) {
        return site.store.friends.get(me.userId, call.param("toUserId"));
    }

    private Answer remark(Call call) {
        Account me = me(call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        Friends.Relation r = relationOf(me, call);
        if (r == null) {
            return Answer.old(NOT_ALLOWED, "Not your friend", null);
        }
        r.remarkName = call.param("remarkName");
        return Answer.ok(null);
    }

    /** The caller ends the friendship with toUserId; the other side keeps following. */
    private Answer delete(Call call) {
        Account me = me(call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        if (relationOf(me, call) == null) {
            return Answer.old(NOT_ALLOWED, "Not your friend", null);
        }
        site.store.friends.unfriend(me.userId, call.param("toUserId"));
        return Answer.ok(null);
    }

    /** The users on the caller's blacklist (the app's BlackModel). */
    private Answer blacklist(Call call) {
        Account me = me(call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        JSONArray list = new JSONArray();
        for (Friends.Relation r : site.store.friends.of(me.userId)) {
            if (r.blacklist) {
                JSONObject o = attention(r);
                o.put("toNickname", o.remove("toNickName"));
                list.add(o);
            }
        }
        return Answer.ok(list);
    }

    private Answer block(Call call) {
        Account me = me(call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        Account other = site.store.accounts.byId(call.param("toUserId"));
        if (other == null || other == me) {
            return other == null ? noUser() : Answer.old(NOT_ALLOWED, "You cannot block yourself", null);
        }
        Friends.Relation r = site.store.friends.relate(me.userId, other.userId);
        r.blacklist = true;
        return Answer.ok(attention(r));
    }

    /** Takes toUserId off the caller's blacklist; answers the relation left (status 0, 1 or 2). */
    private Answer unblock(Call call) {
        Account me = me(call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        Friends.Relation r = relationOf(me, call);
        if (r == null || !r.blacklist) {
            return Answer.old(NOT_ALLOWED, "Not on your blacklist", null);
        }
        r.blacklist = false;
        return Answer.ok(attention(r));
    }

    /** The caller's friend groups (the app's CardGroupBean.GroupListBean). */
    private Answer labels(Call call) {
        Account me = me(call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        JSONArray list = new JSONArray();
        for (Friends.Label l : site.store.friends.labelsOf(me.userId)) {
            list.add(label(l));
        }
        return Answer.ok(list);
    }

    private JSONObject label(Friends.Label l) {
        JSONObject o = new JSONObject(true);
        o.put("id", l.id);
        o.put("name", l.name);
        o.put("childrenCount", site.store.friends.membersOf(l).size());
        return o;
    }

    /** A new friend group of the caller; answers the caller's groups (the app's CardGroupBean). */
    private Answer addLabel(Call call) {
        Account me = me(call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        if (!call.has("name")) {
            return Answer.old(AccountRules.Failure.MISSING_FIELD.oldCode, "The group name is empty", null);
        }
        site.store.friends.addLabel(me.userId, call.param("name"));
        JSONArray list = new JSONArray();
        for (Friends.Label l : site.store.friends.labelsOf(me.userId)) {
            list.add(label(l));
        }
        JSONObject data = new JSONObject(true);
        data.put("groupList", list);
        return Answer.ok(data);
    }

    /** Puts toUserId under one of the caller's friend groups (kept for a friend to come too). */
    private Answer moveToLabel(Call call) {
        Account me = me(call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        if (site.store.accounts.byId(call.param("toUserId")) == null) {
            return noUser();
        }
        if (site.store.friends.label(me.userId, call.param("groupId")) == null) {
            return Answer.old(NOT_ALLOWED, "No such friend group", null);
        }
        site.store.friends.relate(me.userId, call.param("toUserId")).groupId = call.param("groupId");
        return Answer.ok(null);
    }

    /** Pins a friend (type 1) to the top of the caller's lists, or unpins them (top 0). */
    private Answer pin(Call call) {
        Account me = me(call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        if (call.intParam("type", 1) == 2) {
            // a room: the caller's membership is pinned
            Rooms.Room room = site.store.rooms.get(call.param("id"));
            Rooms.Member m = room == null ? null : room.member(me.userId);
            if (m == null) {
                return Answer.old(NOT_ALLOWED, "Not a member of the group", null);
            }
            m.topTime = call.intParam("top", 0) == 1 ? System.currentTimeMillis() / 1000 : 0;
            return Answer.ok(null);
        }
        Friends.Relation r = site.store.friends.get(me.userId, call.param("id"));
        if (call.intParam("type", 1) != 1 || r == null) {
            return Answer.old(NOT_ALLOWED, "Not your friend", null);
        }
        r.topTime = call.intParam("top", 0) == 1 ? System.currentTimeMillis() / 1000 : 0;
        return Answer.ok(null);
    }

    /** A user's profile as the caller sees it (new API). */
    private Answer detail(Call call) {
        Account me = me(call);
        if (me == null) {
            return Guard.serviceRefusal();
        }
        Account a = site.store.accounts.byId(call.param("toUserId"));
        if (a == null) {
            AccountRules.Failure f = AccountRules.Failure.NO_ACCOUNT;
            return Answer.service(f.serviceCode, f.message, null);
        }
        return Answer.done(userSeenBy(me, a));
    }

    /**
     * The users a keyword names: by account name, email or phone number (a number only of users
     * who let others find them by it, mobileAddStatus not 0).
     */
    private Answer search(Call call) {
        Account me = me(call);
        if (me == null) {
            return Guard.serviceRefusal();
        }
        String keyword = call.param("keyword");
        JSONArray list = new JSONArray();
        for (Account a : site.store.accounts.all()) {
            boolean byName = keyword.equalsIgnoreCase(a.accid) || keyword.equalsIgnoreCase(a.email);
            String phone = Accounts.digits(a.telephone);
            boolean byPhone = !phone.isEmpty() && (phone.equals(Accounts.digits(keyword))
                    || (Accounts.digits(a.areaCode) + phone).equals(Accounts.digits(keyword)));
            if (!keyword.isEmpty() && (byName || byPhone && !isOff(a, "mobileAddStatus"))) {
                list.add(userSeenBy(me, a));
            }
        }
        if (list.isEmpty()) {
            AccountRules.Failure f = AccountRules.Failure.NO_ACCOUNT;
            return Answer.service(f.serviceCode, f.message, null);
        }
        return Answer.done(list);
    }

    /** One page of the caller's relations of a status (2: friends), oldest first. */
    private Answer friendPage(Call call) {
        Account me = me(call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        List<Friends.Relation> all = site.store.friends.of(me.userId, call.intParam("status", Friends.FRIENDS));
        int size = Math.max(1, call.intParam("pageSize", 20));
        int index = Math.max(0, call.intParam("pageIndex", 0));
        JSONArray page = new JSONArray();
        for (int i = index * size; i < Math.min(all.size(), (index + 1) * size); i++) {
            page.add(attention(all.get(i)));
        }
        JSONObject data = new JSONObject(true);
        data.put("pageIndex", index);
        data.put("pageCount", Math.max(1, (all.size() + size - 1) / size));
        data.put("total", all.size());
        data.put("pageData", page);
        return Answer.ok(data);
    }

}
