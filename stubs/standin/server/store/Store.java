// Part of the server stand-in (stubs/standin/server): everything it keeps, in memory.
package standin.server.store;

/**
 * The state of one stand-in: users, verification codes, access tokens and captchas. Endpoint
 * families of later areas keep their own data beside these (friends, rooms, messages, ...).
 */
public class Store {
    public final Accounts accounts = new Accounts();
    public final Codes codes = new Codes();
    public final Tokens tokens = new Tokens();
    public final Captchas captchas = new Captchas();
    public final Cards cards = new Cards();
    public final Messages messages = new Messages();
    public final Files files = new Files();
    public final Discover discover = new Discover();
    public final Nearby nearby = new Nearby();
    public final Friends friends = new Friends();
    public final Rooms rooms = new Rooms();
    public final PushTokens pushTokens = new PushTokens();
    public final Translations translations = new Translations();
    public final Collections collections = new Collections();
    public final Calls calls = new Calls();
    public final Lives lives = new Lives();
    public final Moments moments = new Moments();
    public final Feedbacks feedbacks = new Feedbacks();
    public final Invites invites = new Invites();
    public final TeenModes teenModes = new TeenModes();
}
