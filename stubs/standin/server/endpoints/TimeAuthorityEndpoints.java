// Part of the server stand-in (stubs/standin/server): who may see whose moments between two friends
// (the time authority of a friend).
package standin.server.endpoints;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;
import standin.server.store.Friends;

/**
 * The new API's friend settings of the time authority screen (TServiceIMUrl under "im/"):
 * friend/ifLookOthersTimeMoment (showTimeMessage: 1 the caller sees the friend's moments, 2 not)
 * and friend/ifLookMyTimeMoment (beShownTimeMessage: 1 the friend sees the caller's, 2 not), kept
 * with what the caller keeps about the friend (toUserId). Friends only.
 */
public class TimeAuthorityEndpoints {

    private final Site site;

    public TimeAuthorityEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.service("im/friend/ifLookOthersTimeMoment", call -> set(call, "showTimeMessage"));
        routes.service("im/friend/ifLookMyTimeMoment", call -> set(call, "beShownTimeMessage"));
    }

    private Answer set(Call call, String flag) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.serviceRefusal();
        }
        Friends.Relation r = site.store.friends.get(me.userId, call.param("toUserId"));
        int value = call.intParam(flag, 0);
        if (r == null || r.status != Friends.FRIENDS || (value != 1 && value != 2)) {
            return Answer.service(RoomEndpoints.NO_PERMISSION, "Not your friend", null);
        }
        if ("showTimeMessage".equals(flag)) {
            r.showTimeMessage = value;
        } else {
            r.beShownTimeMessage = value;
        }
        return Answer.done(null);
    }
}
