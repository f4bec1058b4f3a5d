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
import standin.server.store.Friends;

/**
 * The friend paths of the old API (AppConfig: "friends/...", "friend/...") and of the new API's
 * IM service (TServiceIMUrl: "friend/..."). A relation is written in the shape of the app's
 * AttentionUser. (The room list that the sync after a login reads, "room/list/size", is served by
 * RoomEndpoints.)
 */
public class FriendEndpoints {

    private final Site site;

    public FriendEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.old("friends/attention/list/page", this::friendPage);
    }

    /** The caller of an old-API call, or null (the answer is then {@link Guard#oldRefusal}). */
    private Account me(Call call) {
        return Guard.user(site, call);
    }

    /** A relation as the app's AttentionUser: what owner keeps about the other user. */
    JSONObject attention(Friends.Relation r) {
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
        Friends.Label label = site.store.friends.label(r.ownerId, r.groupId);
        o.put("groupId", label == null ? "" : label.id);
        o.put("groupName", label == null ? "" : label.name);
        return o;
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
