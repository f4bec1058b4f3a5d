// Part of the server stand-in (stubs/standin/server): push token registration.
package standin.server.endpoints;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Account;

/**
 * The old API's "user/push/token" (PushTokenHelper.setPushToken after a login): the logged-in
 * user's push token and its channel (the vendor), kept in {@link standin.server.store.PushTokens}.
 * A call without token or channel is refused as an empty field (1010101).
 */
public class PushEndpoints {

    static final int EMPTY_FIELD = 1010101;

    private final Site site;

    public PushEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.old("user/push/token", this::setToken);
    }

    private Answer setToken(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        String token = call.param("token");
        String channel = call.param("channel");
        if (token.isEmpty() || channel.isEmpty()) {
            return Answer.old(EMPTY_FIELD, "token and channel are needed", null);
        }
        site.store.pushTokens.register(me.userId, channel, token);
        return Answer.ok(null);
    }
}
