/*
 * Keeps one Smack XMPP TCP connection for the app. Its settings are read from stored user
 * preferences once, at construction. login() starts a background LoginThread that connects and
 * authenticates, retrying until it succeeds or is stopped. Connection events are turned into MSG_*
 * codes and posted to a Handler, which records the state and calls the NotifyConnectionListener on
 * the handler's thread. Ping failures and error closes feed back into login() through
 * reConnection(). The static state (mCurrtState, authedTime, lock) is shared by every instance,
 * and doLogining is the flag that keeps the login loop running.
 */
package com.zenbevel.ichat.xmpp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.sp.UserSp;

import java.util.Random;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPTCPConnection;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;

public class XmppConnectionManager {
    private Context mContext;

    private final String TAG = XmppConnectionManager.class.getSimpleName();

    private NotifyConnectionListener mNotifyConnectionListener;
    private String mXmppHost;
    private int mXmppPort;
    private String mXmppDomain;

    private LoginThread mLoginThread;

    /**
     * Set on each connected() callback and reused as the message payload when a reconnection
     * reports authentication.
     */
    private XMPPConnection mLastConnection;

    /**
     * Static, so concurrent login() calls on different instances are also serialized, on top of
     * the instance monitor taken by the synchronized method.
     */
    private static Object lock = new Object();

    public static final int MSG_CONNECTTING = 0;
    public static final int MSG_CONNECTED = 1;
    public static final int MSG_AUTHENTICATED = 2;
    public static final int MSG_CONNECTION_CLOSED = 3;
    public static final int MSG_CONNECTION_CLOSED_ON_ERROR = 4;
    /**
     * Written both directly by the connection callbacks and by the handler on delivery, so it
     * holds whichever was written last; it starts as closed.
     */
    public static int mCurrtState = MSG_CONNECTION_CLOSED;

    /**
     * Time of the last connect or authentication. getLastSuccessfulPing combines it with the last
     * pong, so a fresh login counts as recent activity before any ping has run.
     */
    private static long authedTime;
    
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the manager, so
     * listener calls happen there, not on Smack's threads. msg.obj is cast according to what: a
     * connection for connected and authenticated, an Exception for error close, unused otherwise.
     */
    private Handler mNotifyConnectionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mCurrtState = msg.what;
            Log.e(TAG, "当前XMPP连接状态:"+ mCurrtState);
            if (msg.what == MSG_CONNECTTING) {
                if (mNotifyConnectionListener!=null) {
                    mNotifyConnectionListener.notifyConnectting();
                }
            }
            else if (msg.what == MSG_CONNECTED) {
                XMPPConnection connection = (XMPPConnection) msg.obj;
                if (mNotifyConnectionListener != null) {
                    mNotifyConnectionListener.notifyConnected(connection);
                }
            }
            else if (msg.what == MSG_AUTHENTICATED) {
                XMPPConnection connection = (XMPPConnection) msg.obj;
                if (mNotifyConnectionListener != null) {
                    mNotifyConnectionListener.notifyAuthenticated(connection);
                }
            }
            else if (msg.what == MSG_CONNECTION_CLOSED) {
                if (mNotifyConnectionListener != null) {
                    mNotifyConnectionListener.notifyConnectionClosed();
                }
            }
            else if (msg.what == MSG_CONNECTION_CLOSED_ON_ERROR) {
                if (mNotifyConnectionListener != null) {
                    Exception e = (Exception) msg.obj;
                    mNotifyConnectionListener.notifyConnectionClosedOnError(e);
                }
            }
        }
    };

    private XMPPConnection mConnection;
    /**
     * A failed server ping is treated like a dropped link. reConnection sleeps one second on the
     * calling thread and may then start a new login.
     */
    private final PingFailedListener mPingFailedListener = new PingFailedListener() {
        public void pingFailed() {
            Log.e(TAG, "ping失败了");
            reConnection();
        }
    };
    /**
     * Registered in the constructor. Each callback updates mCurrtState at once, then posts the
     * same code so the listener hears about it on the handler thread.
     */
    private AbstractConnectionListener mAbstractConnectionListener = new AbstractConnectionListener() {
        @Override
        public void connected(XMPPConnection connection) {
            mCurrtState = MSG_CONNECTED;
            Log.e(TAG, "connected：已连接");
            mLastConnection = connection;
            Message message = mNotifyConnectionHandler.obtainMessage(MSG_CONNECTED);
            message.obj = connection;
            message.sendToTarget();
            authedTime =System.currentTimeMillis();
        }

        @Override
        public void authenticated(XMPPConnection connection) {
            mCurrtState = MSG_AUTHENTICATED;
            Log.e(TAG, "authenticated：认证成功");
            Message message = mNotifyConnectionHandler.obtainMessage(MSG_AUTHENTICATED);
            message.obj = connection;
            message.sendToTarget();
            authedTime =System.currentTimeMillis();
        }

        @Override
        public void connectionClosed() {
            mCurrtState = MSG_CONNECTION_CLOSED;
            Log.e(TAG, "connectionClosed：连接关闭");
            mNotifyConnectionHandler.sendEmptyMessage(MSG_CONNECTION_CLOSED);
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            mCurrtState = MSG_CONNECTION_CLOSED_ON_ERROR;
            Log.e(TAG, "connectionClosedOnError：连接异常");
            Message message = mNotifyConnectionHandler.obtainMessage(MSG_CONNECTION_CLOSED_ON_ERROR);
            message.obj = e;
            message.sendToTarget();
            // The error is posted before relogin is attempted, so the listener learns of the close
            // first; reConnection then runs on the callback's own thread.
            reConnection();
        }

        @Override
        public void reconnectionSuccessful() {
            mCurrtState = MSG_CONNECTED;
            Log.e(TAG, "reconnectionSuccessful：重连成功");
            // If the restored connection is still authenticated, authentication is reported and
            // pinging is restarted. Otherwise the connection is dropped so a later login() starts
            // clean.
            if (mConnection.isAuthenticated()) {
                Message message = mNotifyConnectionHandler.obtainMessage(MSG_AUTHENTICATED);
                message.obj = mLastConnection;
                message.sendToTarget();
                mCurrtState = MSG_AUTHENTICATED;
                authedTime = System.currentTimeMillis();
                //开始ping
                Log.e(TAG, "reconnectionSuccessful，开始ping---authedTime:"+authedTime);
                // Pings every 60 seconds; a failure reaches mPingFailedListener.
                PingManager.getInstanceFor(mConnection).setPingInterval(60);
                PingManager.getInstanceFor(mConnection).registerPingFailedListener(mPingFailedListener);
            } else {
                disconnectConnection();
            }
        }

        @Override
        public void reconnectionFailed(Exception e) {
            Log.e(TAG, "reconnectionFailed：重连失败");
        }
    };

    /**
     * Host, port and domain are read only here, so changed stored settings take effect only in a
     * new instance.
     */
    public XmppConnectionManager(Context context, NotifyConnectionListener l) {
        this.mContext = context;
        this.mNotifyConnectionListener = l;

        ConnectionConfiguration connectionConfig = getConnectionConfiguration();
        mConnection = new XMPPTCPConnection(connectionConfig);

        mConnection.addConnectionListener(mAbstractConnectionListener);
    }

    /**
     * Get current XMPPConnection
     *
     * @return xmpp connection
     */
    public XMPPConnection getConnection() {
        return mConnection;
    }

    /**
     * Check whether there exist a authenticated xmpp connection
     *
     * @return
     */
    public boolean isAuthenticated() {
        // Needs all three conditions, so a connection that is open but not yet logged in counts as
        // unauthenticated.
        return mConnection != null && mConnection.isConnected() && mConnection.isAuthenticated();
    }

    /**
     * Get current XMPP server host
     *
     * @return
     */
    String getHost() {
        return mXmppHost;
    }

    /**
     * Get current XMPP server port
     *
     * @return
     */
    int getPort() {
        return mXmppPort;
    }

    private ConnectionConfiguration getConnectionConfiguration() {

        // Missing settings fall back to an empty host and port "0". A stored port that is not
        // numeric makes parseInt throw NumberFormatException out of the constructor.
        mXmppHost = UserSp.getInstance(MyApplication.getInstance()).getXmppHost("");
        mXmppPort = Integer.parseInt(UserSp.getInstance(MyApplication.getInstance()).getXmppPort("0"));
        mXmppDomain = UserSp.getInstance(MyApplication.getInstance()).getXmppDomain("");
        Log.e(TAG, "连接xmpp的各项配置为:" + mXmppHost + "  " + mXmppPort + "  " + mXmppDomain);

        // An empty stored domain yields null instead of a configuration.
        if ("".equals(mXmppDomain)) {
            return null;
        }

        // Automatic reconnection is turned off, so recovery goes through reConnection() and
        // login() instead.
        ConnectionConfiguration config = new ConnectionConfiguration(mXmppHost, mXmppPort, mXmppDomain);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
        config.setCompressionEnabled(false);
        config.setSendPresence(false); // 登录时不发送初始在线状态
        config.setReconnectionAllowed(false);// 取消自动重连
        config.setDebuggerEnabled(true);
        return config;
    }

    /**
     * Keeps the LoginThread loop running. login() sets it just before a thread is created. A
     * successful login, logout, release and any abandoned thread clear it.
     */
    private boolean doLogining = false;

    /**
     * Both checks must pass. Losing the network therefore ends the retry loop even while
     * doLogining is still true.
     */
    private boolean isLoginAllowed() {
        boolean networkActive = MyApplication.getInstance().isNetworkActive();
        Log.e(TAG, "doLogin:"+doLogining +",networkActive:"+networkActive+",");
        return doLogining && networkActive;
    }

    /**
     * logout from xmpp server
     */
    void logout() {
        doLogining = false;

        if (mLoginThread != null && mLoginThread.isAlive()) {
            mLoginThread.interrupt();
        }

        if (mConnection == null)
            return;
        if (mConnection.isConnected() && mConnection.isAuthenticated()) {
            presenceOffline();
        }
        if (mConnection.isConnected()) {
            disconnectConnection();
        }
    }

    /**
     * login to xmpp server asynchronous
     *
     * @param loginUserId
     * @param loginPassword
     */
    public synchronized void login(final String loginUserId, final String loginPassword, boolean isUserBrowser) {

        synchronized (lock) {

            // A healthy connection whose JID local part matches loginUserId needs nothing. A
            // healthy connection for a different user is closed before logging in again.
            if (!isConnectionBroken()) {
                if (StringUtils.parseName(mConnection.getUser()).equals(loginUserId)) {
                    Log.e(TAG,"+++++++++connection is normal, user not changed");
                    return;
                }
                Log.e(TAG,"+++++++++connection is normal, user  changed");
                disconnectConnection();
            }

            if (mLoginThread != null && mLoginThread.isAlive()) {
                Log.e(TAG, "++++++++ mLoginThread isAlive" );
                if (mLoginThread.isSameUser(loginUserId, loginPassword)) {
                    if (mLoginThread.getAttempts() > 15) {
                        Log.e(TAG, "+++++++++++++ Max try arrived, interupt login thread.");
                        mLoginThread.interrupt();
                        doLogining = false;
                    }
                    else if (!isUserBrowser || System.currentTimeMillis() - mLoginThread.starttime <= 15000) {
                        Log.e(TAG, "+++++++++++++ login thread is alive normally.");
                        return;
                    } else {
                        Log.e(TAG, "+++++++++++++ immediately interupt login thread.");
                        mLoginThread.interrupt();
                        doLogining = false;
                    }
                } else {
                    Log.e(TAG, "+++++++++++++ user changed, interupt login thread.");
                    mLoginThread.interrupt();
                    doLogining = false;
                }
            }
            Log.e(TAG, "++++++++ Wait login thread stop ");
            long begin = System.currentTimeMillis();
            // Polls once a second until the old thread ends. It interrupts again each round
            // because LoginThread catches InterruptedException inside its wait loop and carries
            // on.
            while (mLoginThread != null && mLoginThread.isAlive()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mLoginThread.interrupt();
            }
            // Set before the network check. With no network it returns with the flag true but no
            // thread, and a later login() starts one.
            doLogining = true;

            if (!MyApplication.getInstance().isNetworkActive()) {
                Log.e(TAG, "Network is unavailable, give up xmpp login ");
                return;
            }
            Log.e(TAG, "++++++++ start new login thread ");
            mLoginThread = new LoginThread(loginUserId, loginPassword);
            mLoginThread.start();
        }
    }

    /**
     * Stops any login and disconnects, then sends unavailable presence; presenceOffline catches
     * the NotConnectedException.
     */
    void release() {
        doLogining = false;
        if (mLoginThread != null && mLoginThread.isAlive()) {
            mLoginThread.interrupt();
        }

        if (mConnection != null && mConnection.isConnected()) {
            disconnectConnection();
        }
        presenceOffline();
    }

    /**
     * xmpp connection is broken and must reconnect
     */
    public void reConnection() {
        setNetWorkState(true);
    }

    /**
     * receive offline message
     */
    void handOfflineMessage() {
        Log.e(TAG, "+++++++++++++++++获取离线消息");
        new Thread(new Runnable() {
            @Override
            public void run() {
                presenceOnline();
            }
        }).start();
    }

    private void presenceOnline() {
        Presence presence = new Presence(Presence.Type.available);
        try {
            mConnection.sendPacket(presence);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    private void disconnectConnection() {
        try {
            mConnection.disconnect();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    private void presenceOffline() {
        Presence presence = new Presence(Presence.Type.unavailable);
        try {
            mConnection.sendPacket(presence);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * true: sleeps one second on the caller's thread, then logs in again only when the app's user
     * status equals 6. false: only interrupts the login thread; its loop then exits through the
     * network check in isLoginAllowed.
     */
    public void setNetWorkState(boolean activity){
        if (activity){
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.e(TAG,"++++++++++XmppConnectionManager.mCurrtState:"+ mCurrtState+",userStatus:"+ MyApplication.getInstance().getUserStatus());
            if(MyApplication.getInstance().getUserStatus() == 6) {
                Log.e(TAG, "+++++++++++++++++Reconnect xmpp and sip when network is active ");
                login(MyApplication.getInstance().getLoginUserId(), MyApplication.getInstance().getLoginPassword(), true);
            }
        }else {
            if (mLoginThread != null && mLoginThread.isAlive()) {
                Log.e(TAG, "+++++++++++++++Network Inactive, Interupt Login Thread!");
                mLoginThread.interrupt();
            }
            return;
        }
    }

    /**
     * Bound to one user and password. attempts counts loop passes and starttime feeds the
     * 15-second check in login().
     */
    private class LoginThread extends Thread {
        private String loginUserId;
        private String loginPassword;
        private int randomBase = new Random().nextInt(7);
        private int attempts;
        public long starttime;
        LoginThread(String loginUserId, String loginPassword) {
            starttime = System.currentTimeMillis();
            this.loginUserId = loginUserId;
            this.loginPassword = loginPassword;
            setName("Xmpp Login Thread" + loginUserId);
        }

        public boolean isSameUser(String loginUserId, String loginPassword) {
            return this.loginUserId.equals(loginUserId) && this.loginPassword.equals(loginPassword);
        }

        public int getAttempts() {
            return attempts;
        }

        public void run() {
            while (isLoginAllowed()) {
                attempts++;
                mNotifyConnectionHandler.sendEmptyMessage(MSG_CONNECTTING);
                try {
                    // Connects only when the socket is down, so a retry after a failed
                    // authentication reuses the open connection.
                    if (!mConnection.isConnected())
                        ((XMPPTCPConnection) mConnection).connectWithoutLogin();
                    Log.e(TAG, Thread.currentThread().getName() + "run: loginUserId:" + loginUserId);
                    // Logs in with the resource "mobile".
                    mConnection.login(loginUserId, loginPassword, "mobile");
                    if (mConnection.isAuthenticated()) {
                        authedTime = System.currentTimeMillis();
                        Log.e(TAG, "开始ping---authedTime:"+authedTime);
                        PingManager.getInstanceFor(mConnection).setPingInterval(60);
                        PingManager.getInstanceFor(mConnection).registerPingFailedListener(mPingFailedListener);
                    }else {
                        // Closes the socket if login returned without authenticating, so the next
                        // pass reconnects from scratch.
                        mConnection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Checked outside the try block so that a pass ending in an exception also lands
                // in the retry branch.
                if (mConnection.isAuthenticated()) {
                    // The shared connection may hold a different user, for example after a switch.
                    // That session is dropped and the loop retries at once, with no delay.
                    if (!StringUtils.parseName(mConnection.getUser()).equals(loginUserId)) {
                        disconnectConnection();
                        continue;
                    }
                    // Clears the flag so the loop ends, then raises the authenticated event
                    // through the same listener, which updates state and notifies.
                    doLogining = false;
                    mAbstractConnectionListener.authenticated(mConnection);
                } else {
                    // 7 waits of 10 seconds, so up to 70 seconds between attempts. The wait ends
                    // early once login is no longer allowed; an interrupted sleep does not count
                    // down.
                    int remainingWaits = timeDelay();
                    Log.d("roamer", "login try delay：remainingSeconds：" + remainingWaits);

                    while (isLoginAllowed() && remainingWaits > 0) {
                        Log.d("roamer", "login try delay");
                        try {
                            Thread.sleep(10000);
                            remainingWaits -= 1;
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                    }
                }
            }
        }

        private int timeDelay() {
            return 7;
        }
    }

    /**
     * Takes the later of the last pong and authedTime, so whichever is newer is used. It returns 0
     * when there is no connection.
     */
    public long getLastSuccessfulPing() {
        if (mConnection != null) {
            return Math.max(PingManager.getInstanceFor(mConnection).getLastReceivedPong(), authedTime);
        } else {
            return 0;
        }
    }

    public boolean isConnectionBroken() {
        long lastPing = getLastSuccessfulPing();
        // A value of -1 is replaced by the current time, which gives an interval of 0.
        lastPing = lastPing == -1 ? System.currentTimeMillis() : lastPing;
        long pingInterval = System.currentTimeMillis() - lastPing;
        Log.e(TAG, "check xmpp connection ++++++++++auth:" + isAuthenticated() + ", pingInterval:" + pingInterval);
        // Broken unless authenticated with activity in the last 200 s. Last pong 150 s ago: 150000
        // ≤ 200000, healthy. At 250 s it counts as broken, and login() will reconnect.
        boolean isConnectionBrokern = !(isAuthenticated() && pingInterval <= 200 * 1000);
        Log.e(TAG,"connection is broken:"+isConnectionBrokern);
        return isConnectionBrokern;
    }

}
