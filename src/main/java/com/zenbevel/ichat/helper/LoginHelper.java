/*
 * Holds the app's login checks and login side effects. A user counts as logged in only when
 * MyApplication's user status, the last-login record in UserDao and the in-memory login user all
 * agree; otherwise a history or register/login dialog is shown. A server login answer is merged
 * into the stored User, then written to UserDao, UserSp and the app config, after which push token
 * upload, IMService and the TCP IM client start. The client's listener logs in on connect and
 * reconnects while the user stays logged in. State changes reach the rest of the app as broadcasts
 * and EventBus LoginEvents, which a single pending listener can wait on.
 */
package com.zenbevel.ichat.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.bean.LoginRegisterResponse;
import com.zenbevel.ichat.bean.LoginRegisterResult;
import com.zenbevel.ichat.bean.Prefix;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.event.LoginEvent;
import com.zenbevel.ichat.listeners.LoginListener;
import com.zenbevel.ichat.push.PushTokenHelper;
import com.zenbevel.ichat.xmpp.XChatMessageListener;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.LocationSp;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.account.HistoryLoginDialog;
import com.zenbevel.ichat.ui.account.RegistOrLoginDialog;
import com.zenbevel.ichat.util.HttpUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.volley.ObjectResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.websocket.IMService;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.LogUtils;
import com.tormenia.baselib.utils.DeviceInfoUtil;
import com.tormenia.baselib.utils.GsonUtil;
import com.tormenia.baselib.utils.Md5Util;
import com.zenbevel.im.moss.Option;
import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.callback.Listener;
import com.zenbevel.im.moss.packet.ConflictPacket;
import com.zenbevel.im.moss.packet.LoginResponsePacket;
import com.zenbevel.im.moss.protocol.Packet;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;

import utils.AppUtil;

/**
 * Has only static members; the one piece of state it owns is sPendingLogin, and everything else it
 * reads or writes lives in MyApplication, UserDao, UserSp, AppConfig and the IM client singletons.
 */
public class LoginHelper {

    /**
     * 登录广播ACTION
     */
    public static final String ACTION_LOGIN = AppConfig.sPackageName + ".action.login";

    /**
     * 登出广播ACTION
     */
    public static final String ACTION_LOGOUT = AppConfig.sPackageName + ".action.logout";

    /**
     * 冲突广播ACTION
     */
    public static final String ACTION_CONFLICT = AppConfig.sPackageName + ".action.conflict";

    /**
     * 会话过期，需要更新ACTION
     */
    public static final String ACTION_NEED_UPDATE = AppConfig.sPackageName + ".action.need_update";

    /**
     * 放弃登录广播ACTION
     */
    public static final String ACTION_LOGIN_GIVE_UP = AppConfig.sPackageName + ".action.login_give_up";

    /**
     * A message came over the IM websocket; the extra EXTRA_IM_MESSAGE_ID is its key in
     * IMService.getMap().
     */
    public static final String ACTION_IM_MESSAGE = AppConfig.sPackageName + ".action.im_message";

    /**
     * Key filled by broadcastIMMessage; receivers of ACTION_IM_MESSAGE read the map key from this
     * extra.
     */
    public static final String EXTRA_IM_MESSAGE_ID = "message_id";

    /**
     * userStatus用户状态登录
     */
    public static final int LOGIN = 0;

    /**
     * userStatus重写登录（会话过期后重写登录）
     */
    public static final int AUTOLOGIN = 1;

    /**
     * userStatus游客登录
     */
    public static final int TOURISTLOGIN = 2;

    /**
     * userStatus登出
     */
    public static final int LOGOUT = 3;

    /**
     * 登录参数类型，电话号码登录
     */
    public static final int LOGINTYPE_TELEPHONE = 1;

    /**
     * 登录参数类型，网易accid登录
     */
    public static final int LOGINTYPE_ACCID = 2;

    /**
     * 登录参数类型，邮箱登录
     */
    public static final int LOGINTYPE_EMAIL = 3;

    /**
     * 登录返回码:账号或密码错误
     */
    public static final int LOGIN_ACCOUNT_OR_PASSWORD_ERROR = 1020101;

    public static final int LOGIN_ACCOUNT_NOT_EXIST = 1040101;
    /**
     * 登录返回码:账号或密码错误
     */
    public static final int LOGIN_ACCOUNT_OR_PASSWORD_ERROR2 = 1040102;

    /**
     * 登录返回码:账号被禁用
     */
    public static final int LOGIN_USER_FORBIDDEN = 1040108;

    /**
     * 登录返回码:账号处于注销冷静期
     */
    public static final int LOGIN_ACCOUNT_IS_LOGOFF = 1040109;

    /**
     * 三方登录返回码:账号被禁用
     */
    public static final int THIRD_LOGIN_CODE_ACCOUNTERROR = 1080001;

    /**
     * 三方登录返回码:账号信息出错
     */
    public static final int THIRD_LOGIN_CODE_ACCOUNTINFOFAIL = 1080002;

    /**
     * 三方登录返回码:账号未绑定
     */
    public static final int THIRD_LOGIN_CODE_ACCOUNTNOBIND = 1080003;

    /**
     * 三方登录返回码:账号已绑定
     */
    public static final int THIRD_LOGIN_CODE_ACCOUNTHAVEBIND = 1080004;

    /**
     * 三方登录绑定返回码:账号绑定失败
     */
    public static final int THIRD_LOGIN_CODE_ACCOUNTBINDFAIL = 1080005;

    /**
     * 三方登录返回码:只有一个账号
     */
    public static final int THIRD_LOGIN_CODE_ACCOUNTONE = 1080006;

    /**
     * Values of MyApplication's user status. STATUS_NO_USER is the one isLogin, isLoginToast,
     * login and isTourist test, and tourist login sets it; setLoginUser2 ends on
     * STATUS_USER_VALIDATION or STATUS_USER_NOPWD.
     */
    public static final int STATUS_NO_USER = 0;// 没用户登录信息

    public static final int STATUS_USER_SIMPLE_TELPHONE = 1;// 元数据不完整或是错误

    public static final int STATUS_USER_TOKEN_OVERDUE = 2;// 需要重新登录

    public static final int STATUS_USER_NO_UPDATE = 3;// 需要登录

    public static final int STATUS_USER_TOKEN_CHANGE = 4;// 需要重新登录

    public static final int STATUS_USER_FULL = 5;// 账号与密码都没问题

    public static final int STATUS_USER_VALIDATION = 6;// 正常登录数据

    public static final int STATUS_USER_NOPWD = 7;// 密码为空进入再次登录界面

    /**
     * 是否登录
     *
     * @return
     */
    public static boolean isLogin() {
        // All three must hold: a status other than STATUS_NO_USER, a stored last login and an
        // in-memory login user. A tourist gets a login user but status STATUS_NO_USER, so a
        // tourist is never logged in here.
        if (MyApplication.getInstance().getUserStatus() == STATUS_NO_USER) {
            return false;
        }

        //这是个登录用户
        if (UserDao.getInstance().getUserLastLogin() == null) {
            return false;
        }
        //这个用户已执行登录操作
        if (MyApplication.getInstance().getLoginUser() != null) {
            return true;
        }
        return false;

    }

    /**
     * 是否登录,未登录Toast提示
     *
     * @return
     */
    public static boolean isLoginToast() {
        // Checks only the status and the stored last login, not the in-memory user, so this can be
        // true where isLogin is still false.
        if (MyApplication.getInstance().getUserStatus() == STATUS_NO_USER) {
            ToastUtil.showToast(MyApplication.getInstance(), InternationalizationHelper.getString("A01_02_L44"));
            return false;
        }

        //这是个登录用户
        if (UserDao.getInstance().getUserLastLogin() == null) {
            ToastUtil.showToast(MyApplication.getInstance(), InternationalizationHelper.getString("A01_02_L44"));
            return false;
        }

        return true;
    }

    /**
     * 未进行登录操作 提示登录
     *
     * @param mFragmentManager
     * @return 是否已执行登录操作
     */
    public static boolean login(FragmentManager mFragmentManager, Activity context) {
        //用户已执行登录操作
        if (MyApplication.getInstance().getUserStatus() != STATUS_NO_USER && MyApplication.getInstance().getLoginUser() != null) {
            // Tests the status and the in-memory user but not the database record, unlike isLogin.
            return true;
        }

        // A known login user id plus a last-login record means a returning user, who gets the
        // history dialog; anyone else gets the register/login dialog.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getLoginUserId()) && UserDao.getInstance().getUserLastLogin() != null) {
            //历史用户,弹用户头像输入密码窗口
            HistoryLoginDialog hisLoginDialog = new HistoryLoginDialog(null, context);
            if (!hisLoginDialog.isShow) {
                hisLoginDialog.showDialog(mFragmentManager, "HositoryLoaginDialog");
            }
        } else {
            //新用户弹登录注册窗口
            RegistOrLoginDialog registOrLoginDialog = RegistOrLoginDialog.getInstance(context, false);
            if (!registOrLoginDialog.isShow) {
                registOrLoginDialog.showDialog(mFragmentManager, "RegistOrLoginDialog");
            }
        }
        // False on both dialog paths: the caller has to wait for the login to finish rather than
        // go on.
        return false;
    }


    /**
     * The action waiting for the login that login(FragmentManager, Activity, LoginListener) asked
     * for; a later ask replaces it, so a dialog closed without logging in leaves no stale action
     * beyond the next ask.
     */
    private static PendingLogin sPendingLogin;

    /**
     * Runs the listener's loginSuccess on the first LoginEvent 0 (logged in), then unregisters.
     * Public so that EventBus may call its subscriber method.
     */
    public static final class PendingLogin {
        private final LoginListener loginListener;

        PendingLogin(LoginListener loginListener) {
            this.loginListener = loginListener;
        }

        @Subscribe(threadMode = ThreadMode.MainThread)
        public void onLoginEvent(LoginEvent event) {
            // Ignores every other event code, such as the LoginEvent 2 posted by tourist login,
            // and keeps waiting.
            if (event.event != 0) {
                return;
            }
            // Same lock as login(FragmentManager, Activity, LoginListener), so unregistering here
            // cannot interleave with a replacement. The field is cleared only while it still
            // points at this object, so a newer pending login survives.
            synchronized (LoginHelper.class) {
                EventBus.getDefault().unregister(this);
                if (sPendingLogin == this) {
                    sPendingLogin = null;
                }
            }
            // Runs outside the lock, on the main thread as the subscription asks, and at most once
            // because the subscriber is already unregistered.
            loginListener.loginSuccess();
        }
    }

    /**
     * As login(FragmentManager, Activity); when the login dialog has to be shown, the listener's
     * loginSuccess runs once the user has logged in there (the LoginEvent 0 the login posts).
     *
     * @return 是否已执行登录操作
     */
    public static boolean login(FragmentManager mFragmentManager, Activity context, LoginListener loginListener) {
        // When the user is already logged in, the listener is not called at all; the caller acts
        // on the true return.
        if (login(mFragmentManager, context)) {
            return true;
        }
        synchronized (LoginHelper.class) {
            // The previous waiter may have unregistered itself after firing, hence the
            // registration check before unregistering it.
            if (sPendingLogin != null && EventBus.getDefault().isRegistered(sPendingLogin)) {
                EventBus.getDefault().unregister(sPendingLogin);
            }
            // A null listener just drops any earlier pending action without registering anything.
            sPendingLogin = loginListener == null ? null : new PendingLogin(loginListener);
            if (sPendingLogin != null) {
                EventBus.getDefault().register(sPendingLogin);
            }
        }
        return false;
    }

    /**
     * 是否为游客
     *
     * @return
     */
    public static boolean isTourist() {

        // True both for a tourist and for someone who has never logged in, since both carry
        // STATUS_NO_USER.
        return MyApplication.getInstance().getUserStatus() == STATUS_NO_USER;

    }

    /**
     * 广播登录action
     */
    public static void broadcastLogin(Context activity) {
        Intent intent = new Intent(ACTION_LOGIN);
        // Sent without a target package, unlike broadcastIMMessage.
        activity.sendBroadcast(intent);
    }

    /**
     * 广播收到的IM消息：id 是消息在 IMService.getMap() 中的键
     */
    public static void broadcastIMMessage(Context context, String id) {
        Intent intent = new Intent(ACTION_IM_MESSAGE);
        intent.putExtra(EXTRA_IM_MESSAGE_ID, id);
        // Restricts delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 广播登出action
     */
    public static void broadcastLogout(Context activity) {
        // Logout, conflict and need-update go out only while isLogin is true, so callers must
        // broadcast them before clearing the login state; login and give-up are always sent.
        if (isLogin()) {
            Intent intent = new Intent(ACTION_LOGOUT);
            activity.sendBroadcast(intent);
        }

    }

    /**
     * 广播放弃登录action
     */
    public static void broadcastLoginGiveUp(Context activity) {
        Intent intent = new Intent(ACTION_LOGIN_GIVE_UP);
        activity.sendBroadcast(intent);
    }

    /**
     * 广播冲突action
     */
    public static void broadcastConflict(Context activity) {
        if (isLogin()) {
            Intent intent = new Intent(ACTION_CONFLICT);
            activity.sendBroadcast(intent);
        }

    }

    /**
     * 广播需要重写登录action
     */
    public static void broadcastNeedUpdate(Context activity) {
        if (isLogin()) {
            Intent intent = new Intent(ACTION_NEED_UPDATE);
            activity.sendBroadcast(intent);
        }

    }


    /**
     * 获取登录相关的action的intentfilter
     */
    public static IntentFilter getLogInOutActionFilter() {
        // Covers the five login actions but not ACTION_IM_MESSAGE, which needs a filter of its
        // own.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LOGIN);
        intentFilter.addAction(ACTION_LOGOUT);
        intentFilter.addAction(ACTION_CONFLICT);
        intentFilter.addAction(ACTION_NEED_UPDATE);
        intentFilter.addAction(ACTION_LOGIN_GIVE_UP);
        return intentFilter;
    }


    /**
     * 判断用户数据合法性
     *
     * @param loginUser
     * @return
     */
    public static boolean isUserValidation(User loginUser) {

        // Valid means non-null with a non-empty user id; no other field is checked.
        if (loginUser == null) {
            return false;
        }
        // 账户
        if (TextUtils.isEmpty(loginUser.getUserId())) {
            return false;
        }
        return true;
    }

    /**
     * 是否有Token登录信息
     *
     * @return
     */
    public static boolean isTokenValidation() {
        // Reads the access token from UserSp, passing MyApplication.mAccessToken in; a null or
        // empty result counts as no token.
        String accessToken = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
        if (TextUtils.isEmpty(accessToken)) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 登录成后公共部分:过滤登录返回码，决定是否保存用户信息
     *
     * @param loginType        参考LoginHelper常量：LOGINTYPE_TELEPHONE LOGINTYPE_ACCID LOGINTYPE_EMAIL
     * @param username
     * @param password
     * @param areaCode
     * @param mSavePwdCB
     * @param mDeFaultPwd
     * @param loginRegisterResult
     * @param onLoginFailedListener
     */
    public static boolean setLoginUser2(int loginType, String username, String password, String areaCode,
                                        boolean mSavePwdCB, boolean mDeFaultPwd, boolean isSaveNickname, LoginRegisterResult loginRegisterResult,
                                        onLoginFailedListener onLoginFailedListener) {

        // A missing answer returns false before any stored state is touched.
        if (loginRegisterResult == null) {
            return false;
        }
        //从数据库中检索旧的
        User loginUser = UserDao.getInstance().getUserByUserId(loginRegisterResult.getUserId());
        //数据库没有就新建一个
        if (loginUser == null) {
            loginUser = new User();
        }

        // 登录的三个状态 telephone  accid  email
        if (loginType == LoginHelper.LOGINTYPE_TELEPHONE) {
            loginUser.setTelephone(username);
            // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric area
            // code; for example "44" stores country id 44.
            loginUser.setCountryId(Integer.parseInt(areaCode));
            loginUser.setEmail("");
        } else if (loginType == LoginHelper.LOGINTYPE_ACCID) {
            loginUser.setAccid(username);
            loginUser.setTelephone("");
            loginUser.setEmail("");
            loginUser.setCountryId(0);
        } else if (loginType == LoginHelper.LOGINTYPE_EMAIL) {
            loginUser.setEmail(username);
            loginUser.setTelephone("");
            loginUser.setCountryId(0);
        } else {
            // An unknown login type changes no contact field and only marks the password data as
            // incomplete (type 2).
            loginUser.setLoginType(2);
        }

        // 保存账号
        if (isSaveNickname) {
            // The account saved for the next login is the username as typed, whatever the login
            // type.
            loginUser.setLoginAccount(username);
        }

        // 保存密码
        if (mSavePwdCB && !TextUtils.isEmpty(password)) {
            // 没使用默认密码，保存密码的MD5并标志密码是完整数据；使用了默认密码则仅仅保存账号
            if (!mDeFaultPwd) {
                // Reached only with the save flag on, a non-empty password and no default
                // password: it stores the length and MD5 digest and marks the data complete (type
                // 1). With a default password the earlier stored password fields stay as they
                // were.
                loginUser.setPasswordLenth(password.length());
                loginUser.setPassword(Md5Util.toMD5(password));
                loginUser.setLoginType(1);
            }
        } else {
            // 未勾选保存密码，存为空并标志密码是不完整数据
            loginUser.setPassword("");
            loginUser.setPasswordLenth(0);
            loginUser.setLoginType(2);
        }

        // These values from the answer overwrite the ones set by login type; for example the
        // telephone set from the username is replaced by the answer's telephone below.
        loginUser.setAccid(loginRegisterResult.getAccid());
        loginUser.setUserId(loginRegisterResult.getUserId());
        loginUser.setNickName(loginRegisterResult.getNickName());
        loginUser.setAvatarUrl(loginRegisterResult.getAvatarUrl());

        //多账号切换操作保留
        loginUser.setAreaCode(loginRegisterResult.getAreaCode());
        loginUser.setPhone(loginRegisterResult.getPhone());
        loginUser.setTelephone(loginRegisterResult.getTelephone());

        //是否为游客
        MyApplication.getInstance().setTourist(loginRegisterResult.getTourist());

        //保存的用户信息是否有误
        if (!isUserValidation(loginUser)) {
            return false;
        }

        //计算token过期时间
        long expiresTime = loginRegisterResult.getExpires_in() * 1000L + (System.currentTimeMillis());
        // Set before the save, so the expiry and the tourist flag are already updated when a
        // failed save returns false.
        MyApplication.getInstance().mExpiresIn = expiresTime;

        if (loginRegisterResult.getLogin() != null) {
            loginUser.setOfflineTime(loginRegisterResult.getLogin().getOfflineTime());
        }
        //保存登录历史
        if (UserDao.getInstance().saveUserLogin(loginUser, onLoginFailedListener)) {
            UserSp.getInstance(MyApplication.getInstance()).saveUser(loginUser);
            UserSp.getInstance(MyApplication.getInstance()).setUserId(loginRegisterResult.getUserId());
            UserSp.getInstance(MyApplication.getInstance()).setAccessToken(loginRegisterResult.getAccess_token());
            UserSp.getInstance(MyApplication.getInstance()).setExpiresIn(expiresTime);
            MyApplication.getInstance().setLoginUser(loginUser);

            // The false flag marks a real user; tourist login passes true.
            AppConfig.saveLoginConfig(loginRegisterResult, false);
            LogUtils.log().i("apiUrl-USER_LOGIN_AUTO=" + loginRegisterResult.getApiUrl());
            MyApplication.getInstance().setConfig(AppConfig.readBaseConfig());
            MyApplication.getInstance().mUserStatusChecked = true;
        } else {
            return false;
        }

        // 保存密码
        if (mSavePwdCB) {

            UserSp.getInstance(MyApplication.getInstance()).setUserPassword(password);
            MyApplication.getInstance().setUserStatus(LoginHelper.STATUS_USER_VALIDATION);
        } else {
            UserSp.getInstance(MyApplication.getInstance()).setUserPassword("");
            MyApplication.getInstance().setUserStatus(LoginHelper.STATUS_USER_NOPWD);
        }
        //登陆成功后，在重新设置推送token
        PushTokenHelper.uploadPushToken();
        // the web socket IM of the user (the base config's "newim" server)
        IMService.startIMService();

        return true;

    }


    /**
     * Stores the login answer of a telephone login (the password as its MD5 digest, as it was
     * sent) and makes that user the app's login user. False when the answer is no success or
     * the user could not be stored; the listener then gets the local error code.
     */
    public static boolean setLoginUser(Context context, String telephone, String digestPwd, int countryId,
                                       ObjectResult<LoginRegisterResult> result, onLoginFailedListener onLoginFailedListener) {
        // Only result code 1 with data counts as a successful answer.
        if (result == null || result.getResultCode() != 1 || result.getData() == null) {
            return false;
        }
        // Passes save=true and default=true, so the MD5 branch is skipped: the record's password
        // fields stay as they were, while UserSp stores the digest and the status becomes
        // STATUS_USER_VALIDATION.
        boolean success = setLoginUser2(LOGINTYPE_TELEPHONE, telephone, digestPwd, String.valueOf(countryId),
                true, true, true, result.getData(), onLoginFailedListener);
        if (success) {
            // Replaces the object set inside setLoginUser2 with the copy just read back from the
            // database.
            MyApplication.getInstance().setLoginUser(UserDao.getInstance().getUserByUserId(result.getData().getUserId()));
            startImClient(context);
        }
        return success;
    }

    /**
     * Connects the IM client (com.zenbevel.im.moss.TCPClient) of the logged-in user to the IM
     * server of the base config (servers.msg, kept in TSpAppCfg) and logs in there with the access
     * token once connected (SendMessageHelper.login). A client already running is closed first.
     * Nothing happens while nobody is logged in or no IM server is known.
     */
    public static void startImClient(Context context) {
        // The client is logged in under the login user's id, so without a logged-in user it is not
        // started.
        if (!isLogin()) {
            return;
        }
        String host = TSpAppCfg.getInstance(context).getXmppHost("");
        String port = TSpAppCfg.getInstance(context).getXmppPort("");
        // The port is parsed below, so it must be non-empty and digits only; isDigitsOnly alone
        // would accept an empty string.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port) || !TextUtils.isDigitsOnly(port)) {
            LogUtils.log().i("IM server unknown, the IM client is not started");
            return;
        }
        // The user's IM server; logout sends the IM quit only when it is set.
        UserSp.getInstance(context).setXmppHost(host);
        UserSp.getInstance(context).setXmppPort(port);
        // Destroys any running singleton first, so only one client connects at a time.
        if (TCPClient.isInitialized()) {
            TCPClient.destroyed();
        }
        Option option = Option.getOption();
        option.host = host;
        option.port = Integer.parseInt(port);
        option.userId = MyApplication.getInstance().getLoginUserId();
        option.deviceId = DeviceInfoUtil.getDeviceId(context);
        // Listeners and options are set before start so the first connect callback already reaches
        // the listener, and the SendMessageHelper reset happens before the SendMessageHelper.login
        // that callback posts.
        TCPClient.initialize();
        TCPClient client = TCPClient.getInstance();
        // The application context keeps the long-lived listener from holding on to an Activity.
        ImAccountListener listener = new ImAccountListener(context.getApplicationContext(), client);
        client.setConnectListener(listener);
        client.setReceiveListener(listener);
        client.init(option);
        SendMessageHelper.reset();
        client.start();
    }

    /**
     * The IM client's account side: logs in once connected, connects again after losing the
     * connection while the user stays logged in, starts the heartbeat after the login answer and
     * broadcasts a conflict (the user logged in on another device); every other packet goes to
     * the chat side.
     */
    private static final class ImAccountListener implements Listener.ConnectListener, Listener.ReceiveListener {
        private final Context context;
        private final TCPClient client;
        /**
         * Connect and conflict handling are posted to the main looper rather than run on the
         * thread that calls these callbacks.
         */
        private final Handler main = new Handler(Looper.getMainLooper());
        /** The chat side: messages, their receipts (XChatMessageListener). */
        private final XChatMessageListener chat = new XChatMessageListener(null);

        ImAccountListener(Context context, TCPClient client) {
            this.context = context;
            this.client = client;
        }

        @Override
        public void connected() {
            main.post(SendMessageHelper::login);
        }

        @Override
        public void disconnected() {
            // Reconnects only while this client is not stopped, is still the live singleton and
            // the user is logged in; a client replaced by a later startImClient or stopped at
            // logout stays down.
            if (!client.isStopped() && TCPClient.isInitialized() && TCPClient.getInstance() == client && isLogin()) {
                client.connect();
            }
        }

        @Override
        public void connecting() {
        }

        @Override
        public void receive(Packet packet) {
            if (packet instanceof LoginResponsePacket) {
                if (((LoginResponsePacket) packet).success()) {
                    // The heartbeat starts only after the server accepts the login; a refusal is
                    // only logged and nothing retries.
                    client.startHeatBeatLoop();
                } else {
                    LogUtils.log().i("IM login refused: " + ((LoginResponsePacket) packet).getReason());
                }
            } else if (packet instanceof ConflictPacket) {
                // broadcastConflict sends only while isLogin is true, so a conflict arriving after
                // logout has no effect.
                main.post(() -> broadcastConflict(context));
            } else {
                // Everything other than login answers and conflicts is handed to the chat
                // listener.
                chat.receive(packet);
            }
        }
    }

    public interface onLoginFailedListener {

        /**
         * 错误码回调
         */
        void onErrorCode(int errorCode);
    }

    /**
     * 游客登录
     *
     * @param mTouristCallback
     */
    public static void toTouristLogin(Context mContext, RequestResult mTouristCallback) {
        // 默认区号 当前ip地址判断国家
        List<Prefix> mPrefixList = MyApplication.getInstance().getPrefixList();
        // Every prefix whose country matches the IP country writes the area code, so the last
        // match wins; with no match the stored area code stays unchanged.
        for (int i = 0; i < mPrefixList.size(); i++) {
            if (mPrefixList.get(i).getCountryCode().equals(AppUtil.getIpCountry(mContext))) {
                LocationSp.getInstance(mContext).setAreaCode(mPrefixList.get(i).getPrefix()+"");
            }
        }

        // The device id goes out as the serialNo parameter and is also handed to HttpUtil to build
        // the headers.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("serialNo", DeviceInfoUtil.getDeviceId(MyApplication.getContext()));
        OkGo.<String>post(MyApplication.getInstance().getConfig().USER_TOURISTLOGIN)
                .params(headers, false)
                .headers(HttpUtil.getHeaDers(false, headers))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        LoginRegisterResponse loginRegisterResponse = GsonUtil.gsonToBean(response.body(), LoginRegisterResponse.class);
                        // Result code 1 is success; any other code falls through to onError below.
                        boolean isSuccess = loginRegisterResponse.getResultCode() == 1;

                        if (isSuccess) {
                            if (loginRegisterResponse.getData() != null) {

                                // The true flag marks the saved config as a tourist login.
                                AppConfig.saveLoginConfig(loginRegisterResponse.getData(), true);
                                LogUtils.log().i("apiUrl-USER_TOURISTLOGIN=" + loginRegisterResponse.getData().getApiUrl());
                                MyApplication.getInstance().setConfig(AppConfig.readBaseConfig());
                                // 游客登录
                                MyApplication.getInstance().setUserStatus(STATUS_NO_USER);
                                MyApplication.getInstance().setTourist("1");
                                User loginUser = new User();
                                loginUser.setUserId(loginRegisterResponse.getData().getUserId());
                                loginUser.setNickName(loginRegisterResponse.getData().getNickName());
                                loginUser.setAvatarUrl(loginRegisterResponse.getData().getAvatarUrl());
                                // The tourist user is held only in memory and is never written to
                                // UserDao.
                                MyApplication.getInstance().setLoginUser(loginUser);

                                MyApplication.getInstance().getLoginUserId();
                                // 保存当前登录的登录的AccessToken
                                UserSp.getInstance(MyApplication.getContext()).setAccessToken(loginRegisterResponse.getData().getAccess_token());
                                // Event code 2 tells subscribers about the tourist login;
                                // PendingLogin ignores it, since it waits for 0.
                                EventBus.getDefault().post(new LoginEvent(2));
                                if (mTouristCallback != null)
                                    mTouristCallback.onSuccess(response);
                                // Returns so that a successful tourist login does not also reach
                                // onError below.
                                return;
                            }
                        }
                        // A success code without data is reported as an error too.
                        if (mTouristCallback != null)
                            mTouristCallback.onError(response.message());

                    }


                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request resets the stored API url to the one under the config
                        // key before the callback hears of the error.
                        AppconfigSp.getInstance(MyApplication.getInstance()).setApiUrl(AppconfigSp.getInstance(MyApplication.getInstance()).getKeyConfigApiUrl());
                        if (mTouristCallback != null)
                            mTouristCallback.onError(response.message());

                    }
                });

    }

}
