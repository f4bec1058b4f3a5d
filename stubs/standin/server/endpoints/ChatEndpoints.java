// Part of the server stand-in (stubs/standin/server): the single chat's HTTP paths.
package standin.server.endpoints;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Friends;

/**
 * The paths of the single chat beside the IM relay (standin.server.im.ChatPackets): a friend's
 * conversation muted (new API, TServiceIMUrl "friend/ifMessagePush").
 */
public class ChatEndpoints {

    private final Site site;

    public ChatEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.service("im/friend/ifMessagePush", this::mute);
    }

    /** Whether the caller gets pushed notices of toUserId's messages (offlineNoPushMsg 1: not). */
    private Answer mute(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.serviceRefusal();
        }
        Friends.Relation r = site.store.friends.get(me.userId, call.param("toUserId"));
        if (r == null) {
            return Answer.service("NOT_FRIEND", "Not your friend", null);
        }
        r.offlineNoPushMsg = call.intParam("offlineNoPushMsg", 0) == 1 ? 1 : 0;
        return Answer.done(null);
    }
}
