// Part of the server stand-in (stubs/standin/server): who is calling, from the access token.
package standin.server.endpoints;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.store.Account;
import standin.server.store.Tokens;

/**
 * Finds the logged-in user of a call from its access token and answers a call without a valid
 * one: the old API with resultCode 1030101 (login expired) or 1030102 (password changed since),
 * which the app's IChatCallBack turns into "log in again"; the new API with HTTP 401, which its
 * service helpers turn into a logout.
 */
final class Guard {

    static final int TOKEN_OVERDUE = 1030101;
    static final int TOKEN_CHANGED = 1030102;

    private Guard() {
    }

    /** The user of the call's token; null for no valid token or a tourist token. */
    static Account user(Site site, Call call) {
        Tokens.Token t = site.store.tokens.get(call.token());
        return t == null || t.tourist ? null : site.store.accounts.byId(t.userId);
    }

    static Answer oldRefusal(Site site, Call call) {
        Tokens.Check c = site.store.tokens.check(call.token());
        if (c == Tokens.Check.PASSWORD_CHANGED) {
            return Answer.old(TOKEN_CHANGED, "The password has changed; log in again", null);
        }
        return Answer.old(TOKEN_OVERDUE, "Not logged in or the login has expired", null);
    }

    static Answer serviceRefusal() {
        return Answer.status(401, "Unauthorized");
    }
}
