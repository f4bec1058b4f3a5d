// Part of the server stand-in (stubs/standin/server): the media rooms of calls and meetings.
package standin.server.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Calls;
import standin.server.store.Rooms;

/**
 * The media service's room tokens, which the app's RTC engine joins with (MediaHelper): answers
 * {returncode (1 success), returnmsg, data}.
 * <ul>
 * <li>rtc/getSingleChatToken (roomName "caller_callee", userId, permission): a token for a
 * logged-in user who is one of the two.</li>
 * <li>rtc/getGroupChatToken (roomName: a group's id, userId, permission): a token for a member
 * of the group.</li>
 * <li>rtc/listUser (roomName): the users in the room now, who joined with their token and have
 * not left.</li>
 * <li>rtc/room/join, rtc/room/leave (roomToken): the media service's side, which the RTC engine
 * (the Qiniu engine's stand-in) tells when it joins a room with a token and when it leaves it
 * (the call or meeting ended); leaving voids the token.</li>
 * </ul>
 * The dial pad's number lookup, user/get/url/accid (accid), is the old API's: the user with that
 * account number, or resultCode 1032 when none has it.
 */
public class CallEndpoints {

    private final Site site;

    public CallEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.old("rtc/getSingleChatToken", call -> token(call, false));
        routes.old("rtc/getGroupChatToken", call -> token(call, true));
        routes.old("rtc/listUser", this::listUser);
        routes.old("rtc/room/join", call -> presence(site.store.calls.join(String.valueOf(call.param("roomToken")))));
        routes.old("rtc/room/leave", call -> presence(site.store.calls.leave(String.valueOf(call.param("roomToken")))));
        routes.old("user/get/url/accid", this::userByAccid);
    }

    /** No user has the account number asked for. */
    static final int NO_SUCH_NUMBER = 1032;

    private Answer userByAccid(Call call) {
        if (Guard.user(site, call) == null) {
            return Guard.oldRefusal(site, call);
        }
        Account a = site.store.accounts.byAccid(call.param("accid"));
        return a == null ? Answer.old(NO_SUCH_NUMBER, "No user has this number", null) : Answer.ok(Views.user(a));
    }

    private static Answer media(int code, String msg, Object data) {
        return Answer.old(code, msg, data).with("returncode", code).with("returnmsg", msg);
    }

    private Answer token(Call call, boolean group) {
        Account me = Guard.user(site, call);
        String room = call.param("roomName");
        if (me == null || !me.userId.equals(call.param("userId")) || room == null) {
            return media(0, "Not logged in as this user", null);
        }
        boolean allowed;
        if (group) {
            Rooms.Room r = site.store.rooms.get(room);
            allowed = r != null && r.member(me.userId) != null;
        } else {
            String[] two = room.split("_");
            allowed = two.length == 2 && (two[0].equals(me.userId) || two[1].equals(me.userId));
        }
        if (!allowed) {
            return media(0, "Not a member of room " + room, null);
        }
        String permission = "admin".equals(call.param("permission")) ? "admin" : "user";
        return media(1, "", site.store.calls.enter(room, me.userId, permission).token);
    }

    private static Answer presence(boolean known) {
        return known ? media(1, "", null) : media(0, "No such room token", null);
    }

    private Answer listUser(Call call) {
        if (Guard.user(site, call) == null) {
            return media(0, "Not logged in", null);
        }
        JSONArray users = new JSONArray();
        for (Calls.Entry e : site.store.calls.present(call.param("roomName"))) {
            Account a = site.store.accounts.byId(e.userId);
            JSONObject u = new JSONObject(true);
            u.put("userId", e.userId);
            u.put("userName", a == null ? "" : a.nickName);
            users.add(u);
        }
        JSONObject data = new JSONObject(true);
        data.put("users", users);
        return media(1, "", data);
    }
}
