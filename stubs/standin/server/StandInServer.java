// Server stand-in (stubs/standin/server): the app's backend can't be had, so this small server replaces it
// for runs and tests: the HTTP endpoints of the app's old API (AppConfig) and new API (TAppConfig's
// services) and the IM TCP protocol of com.zenbevel.im.moss, on the loopback address, keeping its data
// in memory. Start: java -cp app/target/classes:$(cat app/target/classpath.txt) standin.server.StandInServer [httpPort] [imPort]
package standin.server;

import java.io.IOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

import standin.server.endpoints.AccountEndpoints;
import standin.server.endpoints.CallEndpoints;
import standin.server.endpoints.CardEndpoints;
import standin.server.endpoints.LiveEndpoints;
import standin.server.endpoints.LiveSocket;
import standin.server.endpoints.ConfigEndpoints;
import standin.server.endpoints.FeedbackEndpoints;
import standin.server.endpoints.ChatEndpoints;
import standin.server.endpoints.FileEndpoints;
import standin.server.endpoints.LanguageEndpoints;
import standin.server.endpoints.S3Endpoints;
import standin.server.endpoints.DiscoverEndpoints;
import standin.server.endpoints.NearbyEndpoints;
import standin.server.endpoints.PushEndpoints;
import standin.server.endpoints.CollectionEndpoints;
import standin.server.endpoints.FriendEndpoints;
import standin.server.endpoints.MomentEndpoints;
import standin.server.endpoints.SafeEndpoints;
import standin.server.endpoints.SettingsEndpoints;
import standin.server.endpoints.TagEndpoints;
import standin.server.endpoints.TranslateEndpoints;
import standin.server.endpoints.RoomEndpoints;
import standin.server.endpoints.TimeAuthorityEndpoints;
import standin.server.endpoints.TeenModeEndpoints;
import standin.server.endpoints.UserServiceEndpoints;
import standin.server.http.HttpFront;
import standin.server.http.Routes;
import standin.server.im.CallPackets;
import standin.server.im.ChatPackets;
import standin.server.im.GroupPackets;
import standin.server.im.ImAccountPackets;
import standin.server.im.ImHandlers;
import standin.server.im.ImServer;
import standin.server.im.ImSessions;
import standin.server.store.Store;
import standin.server.ws.WsServer;

/**
 * One stand-in: HTTP and IM on the loopback address. From a test:
 * <pre>
 * StandInServer server = StandInServer.start(0, 0);   // free ports
 * System.setProperty("ichat.server.url", server.baseUrl());
 * ...
 * server.stop();
 * </pre>
 * Each endpoint family registers its paths below; a later area adds its family (its own file in
 * standin.server.endpoints or standin.server.im) to {@link #registerFamilies}.
 */
public class StandInServer {

    public static final int DEFAULT_HTTP_PORT = 8092;
    public static final int DEFAULT_IM_PORT = 8093;

    private final Site site = new Site();
    private final Routes routes = new Routes();
    private final ImHandlers imHandlers = new ImHandlers();
    private final ImSessions imSessions = new ImSessions();
    private final HttpFront http;
    private final ImServer im;
    private final S3Endpoints s3;
    private final WsServer ws;
    private final LiveSocket liveSocket;
    private ChatPackets chat;
    private int livePort;
    private final InetAddress address = InetAddress.getLoopbackAddress();
    private int httpPort;

    private StandInServer(boolean verbose) {
        http = new HttpFront(routes, verbose);
        im = new ImServer(imHandlers, imSessions, verbose);
        s3 = new S3Endpoints(site, verbose);
        ws = new WsServer(site, verbose);
        liveSocket = new LiveSocket(site, verbose);
        registerFamilies();
    }

    private void registerFamilies() {
        new ConfigEndpoints(site).register(routes);
        new AccountEndpoints(site).register(routes);
        new UserServiceEndpoints(site).register(routes);
        new SafeEndpoints(site).register(routes);
        new TagEndpoints(site).register(routes);
        new CardEndpoints(site).register(routes);
        new FileEndpoints(site).register(routes);
        new DiscoverEndpoints(site).register(routes);
        new NearbyEndpoints(site).register(routes);
        new FriendEndpoints(site).register(routes);
        new SettingsEndpoints(site).register(routes);
        new PushEndpoints(site).register(routes);
        new TranslateEndpoints(site).register(routes);
        new CollectionEndpoints(site).register(routes);
        new MomentEndpoints(site, imSessions).register(routes);
        new LanguageEndpoints(site).register(routes);
        new FeedbackEndpoints(site).register(routes);
        new TeenModeEndpoints(site).register(routes);
        new ImAccountPackets(site, imSessions).register(imHandlers);
        chat = new ChatPackets(site, imSessions);
        chat.register(imHandlers);
        GroupPackets groups = new GroupPackets(site, imSessions);
        groups.register(imHandlers);
        new RoomEndpoints(site, groups).register(routes);
        new TimeAuthorityEndpoints(site).register(routes);
        new CallEndpoints(site).register(routes);
        new LiveEndpoints(site, liveSocket).register(routes);
        new CallPackets(imSessions).register(imHandlers);
        new ChatEndpoints(site).register(routes);
    }

    /** Starts a stand-in on these ports (0: free ones). */
    public static StandInServer start(int httpPort, int imPort) throws IOException, InterruptedException {
        return start(httpPort, imPort, Boolean.getBoolean("standin.verbose"));
    }

    /** Starts a stand-in; verbose prints every request and answer. */
    public static StandInServer start(int httpPort, int imPort, boolean verbose) throws IOException, InterruptedException {
        StandInServer s = new StandInServer(verbose);
        try {
            s.site.imPort = s.im.start(s.address, imPort);
            s.httpPort = s.http.start(s.address, httpPort);
            s.s3.start(s.address, Integer.getInteger("standin.s3.port", 0));
            s.site.wsPort = s.ws.start(s.address, Integer.getInteger("standin.ws.port", 0));
            s.livePort = s.liveSocket.start(new InetSocketAddress(s.address, 0), s.s3.tls());
        } catch (IOException | InterruptedException | RuntimeException e) {
            s.stop();
            throw e;
        }
        return s;
    }

    public void stop() {
        http.stop();
        im.stop();
        s3.stop();
        ws.stop();
        liveSocket.stop();
    }

    /**
     * The settings (system properties) that point the app's live module at the stand-in: the live
     * service's API (LiveApi.API_SETTING), its rooms' socket (LiveApi.SOCKET_SETTING, wss with the
     * object store's certificate) and the payment gateway of the coin balance
     * (LiveRequestApi.PAY_GATEWAY_SETTING).
     */
    public Map<String, String> liveSettings() {
        Map<String, String> m = new java.util.LinkedHashMap<>();
        m.put("ichat.live.api", baseUrl() + "live/api/");
        m.put("ichat.live.socket", "wss://" + hostText() + ":" + livePort + "/ws");
        m.put("ichat.pay.gateway", baseUrl() + "live/pay");
        return m;
    }

    /**
     * The settings (system properties) that point the AWS SDK of the app's JVM at the stand-in's
     * object store: a regions file naming its port, a trust store with its certificate.
     */
    public Map<String, String> objectStoreSettings() {
        return s3.settings();
    }

    private String hostText() {
        String h = address.getHostAddress();
        return address instanceof Inet6Address ? "[" + h + "]" : h;
    }

    /** The server address to give the app (its "ichat.server.url" setting), ending in "/". */
    public String baseUrl() {
        return "http://" + hostText() + ":" + httpPort + "/";
    }

    public String host() {
        return address.getHostAddress();
    }

    public int httpPort() {
        return httpPort;
    }

    public int imPort() {
        return site.imPort();
    }

    /** The stand-in's data (users, verification codes, tokens), e.g. for a test to read a code. */
    public Store store() {
        return site.store;
    }

    public ImSessions imSessions() {
        return imSessions;
    }

    /** The IM relay of single chats (and the system accounts' notices). */
    public ChatPackets chat() {
        return chat;
    }

    /** The web socket IM (its connected users). */
    public WsServer ws() {
        return ws;
    }

    private static int port(String[] args, int index, String property, int def) {
        if (args.length > index) {
            return Integer.parseInt(args[index].trim());
        }
        return Integer.getInteger(property, def);
    }

    public static void main(String[] args) throws Exception {
        int httpPort = port(args, 0, "standin.http.port", DEFAULT_HTTP_PORT);
        int imPort = port(args, 1, "standin.im.port", DEFAULT_IM_PORT);
        StandInServer s = start(httpPort, imPort);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("[stand-in] HTTP at " + s.baseUrl() + " (set the app's ichat.server.url to it)");
        System.out.println("[stand-in] IM (TCP) at " + s.host() + ":" + s.imPort());
        System.out.println("[stand-in] IM (web socket) at ws://" + s.host() + ":" + s.site.wsPort() + "/websocket");
        System.out.println("[stand-in] object store (AWS SDK) settings for the app's JVM: " + s.objectStoreSettings());
        System.out.println("[stand-in] live service settings for the app's JVM: " + s.liveSettings());
        System.out.println("[stand-in] verification codes are printed here; Ctrl-C stops");
        Thread.currentThread().join();
    }
}
