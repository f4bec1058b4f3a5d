/*
 * Builds the full addresses of the server endpoints from one api address, and keeps in AppconfigSp
 * the api addresses that config and login answers carry. getServerUrl reads the system property or
 * TAppConfig, and the save methods store what the answers bring. readBaseConfig or initConfig then
 * picks the latest stored address and passes it to the constructor. The constructor normalises
 * that address to end in one "/" and derives every endpoint field from it at once, so switching
 * address means building a new instance. The static address constants are instead fixed once, when
 * the class is first loaded.
 */
package com.zenbevel.ichat;

import android.net.Uri;
import android.text.TextUtils;

import com.zenbevel.ichat.bean.ConfigBean;
import com.zenbevel.ichat.bean.LoginRegisterResult;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.garlafen.common.config.TAppConfig;

/**
 * The endpoint addresses of the old API; the server configuration it builds on is TAppConfig's.
 * <p>
 * The server address is the api address of the server configuration (TAppConfig.getApiUrl(): the
 * stored settings, else the application meta-data "server_url"); the Java system property
 * {@link #SERVER_URL_SETTING} (for example "http://127.0.0.1:8080/") overrides it, so tests can
 * point the app at a local server before it starts. The config request ({@link #CONFIG_URL})
 * answers with the api address (ConfigBean.apiUrl) and a login may answer with another one; both
 * are kept in AppconfigSp, and {@link #readBaseConfig()} builds the endpoint addresses on the
 * latest of them, falling back to the server address.
 * <p>
 * Every endpoint is the api address followed by the field name in lower case with "_" turned
 * into "/" (ROOM_GET is "room/get", USER_LOGIN2 is "user/login2").
 */
public class AppConfig extends TAppConfig {

    /**
     * Name of the Java system property that overrides the server address.
     */
    public static final String SERVER_URL_SETTING = "ichat.server.url";

    /**
     * Name of the Java system property that names the SIP (meeting) server to use when the server
     * configuration names none; see {@link #getSipServerHost()}.
     */
    public static final String SIP_SERVER_SETTING = "ichat.sip.server";

    /**
     * Because this is a method call, DEBUG is not a compile-time constant, so other classes read
     * it at run time instead of having the value copied into them.
     */
    public static final boolean DEBUG = Boolean.TRUE.equals(BuildConfig.DEBUG);
    /**
     * Debug logging is tied to the build type through DEBUG.
     */
    public static final boolean LOGDEBUG = DEBUG;
    /**
     * Selects the test servers of the live module.
     */
    public static final boolean DEBUGNET = false;

    /**
     * Collected chat records created before this time (seconds) carry no reliable message type and
     * have it worked out from their content; 0 treats every record as typed.
     */
    public static final long CorrectionTIME = 0L;

    /**
     * The base config request, answered with a ConfigBean.
     */
    public static final String CONFIG_URL = getServerUrl() + "config";

    /**
     * Download address of the installer; "-" + version code + ".apk" is appended.
     */
    public static final String VersionUpdateURL = getServerUrl() + "download/ichat";
    public static final String VersionUpdateURL_CN = getServerUrl() + "download/cn/ichat";

    /**
     * Uploads the push token of the device.
     */
    public static final String Setting_Token = getServerUrl() + "user/push/token";

    /**
     * The server address, ending in "/": the system property when it is set, else the api address
     * of the server configuration; "" when neither is known.
     */
    public static String getServerUrl() {
        String url = System.getProperty(SERVER_URL_SETTING, "");
        // TAppConfig is consulted only after MyApplication.onCreate has set the context. Before
        // that, for instance while this class's static fields initialise early, the result is "".
        if (TextUtils.isEmpty(url) && MyApplication.getContext() != null) {
            url = TAppConfig.getApiUrl();
        }
        return withSlash(url);
    }

    /**
     * The SIP server used when the server configuration names no meeting host: the system property
     * {@link #SIP_SERVER_SETTING} when it is set, else the built-in one.
     */
    public static String getSipServerHost() {
        // System.getProperty uses the default only when the property is absent, so a property set
        // to "" comes back as "" rather than the built-in host.
        return System.getProperty(SIP_SERVER_SETTING, "203.0.113.10");
    }

    private static String withSlash(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Builds the config on the api address kept from the last login or config answer.
     */
    public static AppConfig readBaseConfig() {
        // Addresses are tried in order: the one saved by saveApiUrl or saveLoginConfig, then the
        // one saved by saveConfigApiUrl, then the server address.
        AppconfigSp sp = AppconfigSp.getInstance(MyApplication.getContext());
        // An empty default makes a missing key fall through to the next source.
        String apiUrl = sp.getKeyApiurl("");
        if (TextUtils.isEmpty(apiUrl)) {
            apiUrl = sp.getKeyConfigApiUrl();
        }
        // If nothing is stored and no server address is known, apiUrl is "", every endpoint is a
        // bare relative path, and MeetingHost is null.
        if (TextUtils.isEmpty(apiUrl)) {
            apiUrl = getServerUrl();
        }
        return new AppConfig(apiUrl);
    }

    /**
     * Builds the config on the api address of a config answer.
     */
    public static AppConfig initConfig(ConfigBean configBean) {
        // A null bean, or one without an api address, falls back to the stored addresses. The
        // answer's address is used for this instance only and is not stored here; saveApiUrl does
        // that.
        String apiUrl = configBean == null ? null : configBean.getApiUrl();
        if (TextUtils.isEmpty(apiUrl)) {
            return readBaseConfig();
        }
        return new AppConfig(apiUrl);
    }

    /**
     * Keeps the api address of a config answer as the address in use.
     */
    public static void saveApiUrl(ConfigBean configBean) {
        // Empty addresses are ignored, so an answer without one never wipes the address in use.
        if (configBean != null && !TextUtils.isEmpty(configBean.getApiUrl())) {
            AppconfigSp.getInstance(MyApplication.getContext()).setApiUrl(configBean.getApiUrl());
        }
    }

    /**
     * Keeps the api address of a config answer as the one to go back to when a login fails.
     */
    public static void saveConfigApiUrl(ConfigBean configBean) {
        // This address is stored apart from the one in use, so that saveLoginConfig and
        // readBaseConfig can fall back to it after a login.
        if (configBean != null && !TextUtils.isEmpty(configBean.getApiUrl())) {
            AppconfigSp.getInstance(MyApplication.getContext()).setConfigApiUrl(configBean.getApiUrl());
        }
    }

    /**
     * Keeps the latest version of the app announced by the server.
     */
    public static void saveUpdateVersionConfig(ConfigBean configBean) {
        if (configBean == null) {
            return;
        }
        AppconfigSp sp = AppconfigSp.getInstance(MyApplication.getContext());
        // Each field is stored only when present, so an answer carrying only a version name keeps
        // the stored version code.
        if (!TextUtils.isEmpty(configBean.getVersionCode())) {
            sp.setVersionCode(configBean.getVersionCode());
        }
        if (!TextUtils.isEmpty(configBean.getVersionName())) {
            sp.setVersionName(configBean.getVersionName());
        }
    }

    /**
     * Keeps the api address a login answered with. A tourist login without one goes back to the
     * address of the config answer; a user login without one keeps the address in use.
     */
    public static void saveLoginConfig(LoginRegisterResult result, boolean isTourist) {
        // A null result leaves every stored address unchanged.
        if (result == null) {
            return;
        }
        AppconfigSp sp = AppconfigSp.getInstance(MyApplication.getContext());
        String apiUrl = result.getApiUrl();
        // For example, a tourist login answering with no address takes the stored config address,
        // while a user login with no address skips straight to the check below.
        if (TextUtils.isEmpty(apiUrl) && isTourist) {
            apiUrl = sp.getKeyConfigApiUrl();
        }
        // Nothing is written when the chosen address is still empty, so a tourist login with no
        // stored config address keeps the address in use as well.
        if (!TextUtils.isEmpty(apiUrl)) {
            sp.setApiUrl(apiUrl);
        }
    }

    /**
     * The normalised api address, either "" or ending in "/"; every endpoint below is built on it.
     */
    public final String apiUrl;
    /**
     * Holds the same value as apiUrl, and the avatar and upload endpoints are built on it.
     */
    public final String uploadUrl;
    public final String introduceUrl;
    /**
     * Ends in "/" so that a path can be appended directly.
     */
    public final String speech;
    /**
     * Host of the meeting (SIP/Jitsi) server: the host of the api address.
     */
    public final String MeetingHost;
    /**
     * Prefix of the small avatar images; the user id and ".jpg" follow.
     */
    public final String AVATAR_THUMB_PREFIX;
    /**
     * Fields ending in _URL drop that suffix from their path, so AVATAR_UPLOAD_URL is
     * "avatar/upload", MSG_ADD_URL is "msg/add" and USER_GET_URL is "user/get". The other fields
     * follow the class rule.
     */
    public final String AVATAR_UPLOAD_URL;
    public final String UPLOAD_BACKGROUND_URL;
    public final String UPLOAD_RECORDER_URL;
    public final String Upload_V1_URL;
    public final String ALLFAVORITESTAG;
    public final String Add_friends;
    public final String CARD_ADDUSER;
    public final String CARD_CREATE;
    public final String CARD_CREATEBYUSERID;
    public final String CARD_DELETE;
    public final String CARD_GET;
    public final String CARD_GETBYUSERID;
    public final String CARD_GETMYCARDS;
    public final String CARD_GETUSERCARD;
    public final String CARD_MODIFY;
    public final String CARD_RECOGNIZE;
    public final String CARD_REMOVEUSER;
    public final String CARD_SENDCARD;
    public final String CIRCLE_MSG_DELETE;
    public final String CONTACT_LIST;
    public final String Collection_ADD;
    public final String Collection_ADDBATCH;
    public final String Collection_LIST;
    public final String Collection_LIST_OTHER;
    public final String Collection_REMOVE;
    public final String DELETE_MUC_CHAT_MESSAGE;
    public final String DELETE_SINGEL_CHAT_MESSAGE;
    public final String DOWNLOAD_CIRCLE_MESSAGE;
    public final String FACE_TO_FACE_GROUP_JOIN;
    public final String FACE_TO_FACE_GROUP_MEMBERS;
    public final String FACE_TO_FACE_GROUP_QUIT;
    public final String FACE_TO_FACE_GROUP_SENDCARD;
    public final String FRIENDS_ATTENTION_ADD;
    public final String FRIENDS_ATTENTION_LIST_PAGE;
    public final String FRIENDS_BLACKLIST;
    public final String FRIENDS_BLACKLIST_ADD;
    public final String FRIENDS_BLACKLIST_DELETE;
    public final String FRIENDS_DELETE;
    public final String FRIENDS_NOPULL_MSG;
    public final String FRIENDS_REMARK;
    public final String FRIENDTOP;
    public final String FRIEND_CREAT_GROUP;
    public final String FRIEND_GET_GROUPS;
    public final String FRIEND_TO_GROUP;
    public final String GETMSG_NEWTIME;
    public final String GETRECOMMENDFRIENDS;
    public final String GET_CHAT_MSG;
    public final String GET_CHAT_MSG_MUC;
    public final String GET_CHAT_MSG_MUC_NET;
    public final String GET_CHAT_MSG_NET;
    public final String GET_INVITE_QRCODE_LINK;
    public final String IOT_GETACCESSTOKEN;
    public final String LOGOFF;
    public final String MALL_GETORDER;
    public final String MALL_GOODSCOLLECTION;
    public final String MSG_ADD_URL;
    public final String MSG_CANEDIT;
    public final String MSG_COMMENT_ADD;
    public final String MSG_COMMENT_DELETE;
    public final String MSG_COMMENT_LIST;
    public final String MSG_FORWARD;
    public final String MSG_GET;
    public final String MSG_LIST;
    public final String MSG_PRAISE_ADD;
    public final String MSG_PRAISE_DELETE;
    public final String MSG_PRAISE_LIST;
    public final String MSG_UPDATE;
    public final String MSG_USER_LIST;
    public final String MYFAVORITETAG;
    public final String NEARBY_USER;
    public final String NEWS_COLLECT;
    public final String NEWS_REPORT;
    public final String NEWS_SHIELD;
    public final String NEWS_USER_FOLLOW;
    public final String NOTRECOMMENDTAG;
    public final String OCRTRANSLATE;
    public final String RANDCODE_CHECKRANDCODE;
    public final String REAL_TIME_TRANSLATION_SINGLE;
    public final String REDPACKET_OPEN;
    public final String REDPACKET_SEND;
    public final String REGIST_GETPHONE;
    public final String RENDPACKET_GET;
    public final String REPLY_ADD_FRIEND;
    public final String REPORT_ROOM;
    public final String REVOKE_LOGOFF;
    public final String ROOM_ADD;
    public final String ROOM_ADD_INVITE;
    public final String ROOM_ADD_MANAGER;
    public final String ROOM_AGREE_INVITE;
    public final String ROOM_CREAT_GROUP;
    public final String ROOM_DELETE;
    public final String ROOM_DELETE_MANAGER;
    public final String ROOM_DENY_INVITE;
    public final String ROOM_GET;
    public final String ROOM_GET_GROUPS;
    public final String ROOM_GET_NEW_MESSAGE_TIME;
    public final String ROOM_JOIN;
    public final String ROOM_LIST_HIS;
    public final String ROOM_LIST_SIZE;
    public final String ROOM_MANAGER;
    public final String ROOM_MEMBER_DELETE;
    public final String ROOM_MEMBER_DELETE_LIST;
    public final String ROOM_MEMBER_GET;
    public final String ROOM_MEMBER_UPDATE;
    public final String ROOM_SLIENT;
    public final String ROOM_TO_GROUP;
    public final String ROOM_TRANSFERROOM;
    public final String ROOM_UPDATE;
    public final String ROOM_UPDATE_MEMBERINFO;
    public final String ROOM_UPDATE_NICKNAME;
    public final String SEARCH_ALL;
    public final String SEND_AUTH_CODE;
    public final String SEND_AUTH_EMAILCODE;
    public final String SERVER_NOTICE;
    public final String SETFAVORITETAG;
    public final String SPEECH_TEXT_TRANSLATION_URL;
    /**
     * This is an endpoint string ending in "tcached", built like the others, and not an instance
     * of the TCached type.
     */
    public final String TCached;
    public final String TIME_ISTOP;
    public final String TIME_SHIELD;
    public final String TInitProvider;
    public final String TJ6BD;
    public final String UPLOAD_MUC_FILE_ADD;
    public final String UPLOAD_MUC_FILE_DEL;
    public final String UPLOAD_MUC_FILE_FIND_ALL;
    public final String USER_ADD_COURSE;
    public final String USER_GET_COURSE;
    public final String USER_BINDINGPHONE;
    public final String USER_DEL_CHATMESSAGE;
    public final String USER_DEL_MULTI_CHATMESSAGE;
    public final String USER_DEL_MULTI_MUC_CHATMESSAGE;
    public final String USER_GETAREACODE;
    public final String USER_GET_PRIVACY_SETTING;
    public final String USER_GET_PUBLIC_MENU;
    public final String USER_GET_URL;
    public final String USER_GET_URL_ACCID;
    public final String USER_INVITE;
    public final String USER_LOGIN;
    public final String USER_LOGIN2;
    public final String USER_LOGIN2_FACEBOOK;
    public final String USER_LOGIN2_GOOGLE;
    public final String USER_LOGIN2_WECHAT;
    public final String USER_LOGIN2_WEIBO;
    public final String USER_LOGOUT;
    public final String USER_LOGOUT2;
    public final String USER_PASSWORD_RESET;
    public final String USER_PASSWORD_RESET2;
    public final String USER_PASSWORD_UPDATE;
    public final String USER_REGISTER2;
    public final String USER_REGISTER2_FACEBOOK;
    public final String USER_REGISTER2_GOOGLE;
    public final String USER_REGISTER2_WECHAT;
    public final String USER_REGISTER2_WEIBO;
    public final String USER_REPORT;
    public final String USER_SET_PRIVACY_SETTING;
    public final String USER_SHAKE;
    public final String USER_TOURISTLOGIN;
    public final String USER_TRANSLATE;
    public final String USER_TRANSLATEAUDIO;
    public final String USER_UPDATE;
    public final String USER_UPDATElANG;
    public final String USER_VERIFY_ISREGISTER;
    public final String VERIFY_ACCOUNT;
    public final String VERIFY_PASSWORD;
    /**
     * Holds the endpoint "ip" under the api address, not an IP address itself.
     */
    public final String ip;

    /**
     * Every field is final and assigned once here, so an instance always reflects a single
     * address. Switching address means passing a new instance to MyApplication.setConfig.
     */
    public AppConfig(String apiUrl) {
        apiUrl = withSlash(apiUrl);
        this.apiUrl = apiUrl;
        uploadUrl = apiUrl;
        introduceUrl = apiUrl + "introduce";
        speech = apiUrl + "speech/";
        String host = TextUtils.isEmpty(apiUrl) ? null : Uri.parse(apiUrl).getHost();
        // An empty host string also becomes null, so readers see either null or a real host name.
        MeetingHost = TextUtils.isEmpty(host) ? null : host;
        AVATAR_THUMB_PREFIX = uploadUrl + "avatar/t/";
        AVATAR_UPLOAD_URL = uploadUrl + "avatar/upload";
        UPLOAD_BACKGROUND_URL = uploadUrl + "upload/background";
        UPLOAD_RECORDER_URL = uploadUrl + "upload/recorder";
        // The version segment "v1" is kept in lower case, so this field follows the same naming
        // rule as the other _URL fields.
        Upload_V1_URL = uploadUrl + "upload/v1";
        // The endpoints below all follow the same pattern, the api address plus a fixed path, so
        // adding one needs only a field and a line here.
        ALLFAVORITESTAG = apiUrl + "allfavoritestag";
        Add_friends = apiUrl + "add/friends";
        CARD_ADDUSER = apiUrl + "card/adduser";
        CARD_CREATE = apiUrl + "card/create";
        CARD_CREATEBYUSERID = apiUrl + "card/createbyuserid";
        CARD_DELETE = apiUrl + "card/delete";
        CARD_GET = apiUrl + "card/get";
        CARD_GETBYUSERID = apiUrl + "card/getbyuserid";
        CARD_GETMYCARDS = apiUrl + "card/getmycards";
        CARD_GETUSERCARD = apiUrl + "card/getusercard";
        CARD_MODIFY = apiUrl + "card/modify";
        CARD_RECOGNIZE = apiUrl + "card/recognize";
        CARD_REMOVEUSER = apiUrl + "card/removeuser";
        CARD_SENDCARD = apiUrl + "card/sendcard";
        CIRCLE_MSG_DELETE = apiUrl + "circle/msg/delete";
        CONTACT_LIST = apiUrl + "contact/list";
        // Fields named in mixed case are still written in lower case in their path, so
        // Collection_LIST_OTHER is "collection/list/other".
        Collection_ADD = apiUrl + "collection/add";
        Collection_ADDBATCH = apiUrl + "collection/addbatch";
        Collection_LIST = apiUrl + "collection/list";
        Collection_LIST_OTHER = apiUrl + "collection/list/other";
        Collection_REMOVE = apiUrl + "collection/remove";
        DELETE_MUC_CHAT_MESSAGE = apiUrl + "delete/muc/chat/message";
        DELETE_SINGEL_CHAT_MESSAGE = apiUrl + "delete/singel/chat/message";
        DOWNLOAD_CIRCLE_MESSAGE = apiUrl + "download/circle/message";
        FACE_TO_FACE_GROUP_JOIN = apiUrl + "face/to/face/group/join";
        FACE_TO_FACE_GROUP_MEMBERS = apiUrl + "face/to/face/group/members";
        FACE_TO_FACE_GROUP_QUIT = apiUrl + "face/to/face/group/quit";
        FACE_TO_FACE_GROUP_SENDCARD = apiUrl + "face/to/face/group/sendcard";
        FRIENDS_ATTENTION_ADD = apiUrl + "friends/attention/add";
        FRIENDS_ATTENTION_LIST_PAGE = apiUrl + "friends/attention/list/page";
        FRIENDS_BLACKLIST = apiUrl + "friends/blacklist";
        FRIENDS_BLACKLIST_ADD = apiUrl + "friends/blacklist/add";
        FRIENDS_BLACKLIST_DELETE = apiUrl + "friends/blacklist/delete";
        FRIENDS_DELETE = apiUrl + "friends/delete";
        FRIENDS_NOPULL_MSG = apiUrl + "friends/nopull/msg";
        FRIENDS_REMARK = apiUrl + "friends/remark";
        FRIENDTOP = apiUrl + "friendtop";
        FRIEND_CREAT_GROUP = apiUrl + "friend/creat/group";
        FRIEND_GET_GROUPS = apiUrl + "friend/get/groups";
        FRIEND_TO_GROUP = apiUrl + "friend/to/group";
        GETMSG_NEWTIME = apiUrl + "getmsg/newtime";
        GETRECOMMENDFRIENDS = apiUrl + "getrecommendfriends";
        // The four chat-history endpoints differ only in their trailing segments "muc" and "net",
        // each of which adds a path level.
        GET_CHAT_MSG = apiUrl + "get/chat/msg";
        GET_CHAT_MSG_MUC = apiUrl + "get/chat/msg/muc";
        GET_CHAT_MSG_MUC_NET = apiUrl + "get/chat/msg/muc/net";
        GET_CHAT_MSG_NET = apiUrl + "get/chat/msg/net";
        GET_INVITE_QRCODE_LINK = apiUrl + "get/invite/qrcode/link";
        IOT_GETACCESSTOKEN = apiUrl + "iot/getaccesstoken";
        LOGOFF = apiUrl + "logoff";
        MALL_GETORDER = apiUrl + "mall/getorder";
        MALL_GOODSCOLLECTION = apiUrl + "mall/goodscollection";
        // Because the _URL suffix is dropped, this is "msg/add" and not "msg/add/url".
        MSG_ADD_URL = apiUrl + "msg/add";
        MSG_CANEDIT = apiUrl + "msg/canedit";
        MSG_COMMENT_ADD = apiUrl + "msg/comment/add";
        MSG_COMMENT_DELETE = apiUrl + "msg/comment/delete";
        MSG_COMMENT_LIST = apiUrl + "msg/comment/list";
        MSG_FORWARD = apiUrl + "msg/forward";
        MSG_GET = apiUrl + "msg/get";
        MSG_LIST = apiUrl + "msg/list";
        MSG_PRAISE_ADD = apiUrl + "msg/praise/add";
        MSG_PRAISE_DELETE = apiUrl + "msg/praise/delete";
        MSG_PRAISE_LIST = apiUrl + "msg/praise/list";
        MSG_UPDATE = apiUrl + "msg/update";
        MSG_USER_LIST = apiUrl + "msg/user/list";
        MYFAVORITETAG = apiUrl + "myfavoritetag";
        NEARBY_USER = apiUrl + "nearby/user";
        NEWS_COLLECT = apiUrl + "news/collect";
        NEWS_REPORT = apiUrl + "news/report";
        NEWS_SHIELD = apiUrl + "news/shield";
        NEWS_USER_FOLLOW = apiUrl + "news/user/follow";
        NOTRECOMMENDTAG = apiUrl + "notrecommendtag";
        OCRTRANSLATE = apiUrl + "ocrtranslate";
        RANDCODE_CHECKRANDCODE = apiUrl + "randcode/checkrandcode";
        REAL_TIME_TRANSLATION_SINGLE = apiUrl + "real/time/translation/single";
        REDPACKET_OPEN = apiUrl + "redpacket/open";
        REDPACKET_SEND = apiUrl + "redpacket/send";
        REGIST_GETPHONE = apiUrl + "regist/getphone";
        RENDPACKET_GET = apiUrl + "rendpacket/get";
        REPLY_ADD_FRIEND = apiUrl + "reply/add/friend";
        REPORT_ROOM = apiUrl + "report/room";
        REVOKE_LOGOFF = apiUrl + "revoke/logoff";
        // The room endpoints all sit under "room/", so a change to the api address moves every one
        // of them together.
        ROOM_ADD = apiUrl + "room/add";
        ROOM_ADD_INVITE = apiUrl + "room/add/invite";
        ROOM_ADD_MANAGER = apiUrl + "room/add/manager";
        ROOM_AGREE_INVITE = apiUrl + "room/agree/invite";
        ROOM_CREAT_GROUP = apiUrl + "room/creat/group";
        ROOM_DELETE = apiUrl + "room/delete";
        ROOM_DELETE_MANAGER = apiUrl + "room/delete/manager";
        ROOM_DENY_INVITE = apiUrl + "room/deny/invite";
        ROOM_GET = apiUrl + "room/get";
        ROOM_GET_GROUPS = apiUrl + "room/get/groups";
        ROOM_GET_NEW_MESSAGE_TIME = apiUrl + "room/get/new/message/time";
        ROOM_JOIN = apiUrl + "room/join";
        ROOM_LIST_HIS = apiUrl + "room/list/his";
        ROOM_LIST_SIZE = apiUrl + "room/list/size";
        ROOM_MANAGER = apiUrl + "room/manager";
        ROOM_MEMBER_DELETE = apiUrl + "room/member/delete";
        ROOM_MEMBER_DELETE_LIST = apiUrl + "room/member/delete/list";
        ROOM_MEMBER_GET = apiUrl + "room/member/get";
        ROOM_MEMBER_UPDATE = apiUrl + "room/member/update";
        ROOM_SLIENT = apiUrl + "room/slient";
        ROOM_TO_GROUP = apiUrl + "room/to/group";
        ROOM_TRANSFERROOM = apiUrl + "room/transferroom";
        ROOM_UPDATE = apiUrl + "room/update";
        ROOM_UPDATE_MEMBERINFO = apiUrl + "room/update/memberinfo";
        ROOM_UPDATE_NICKNAME = apiUrl + "room/update/nickname";
        SEARCH_ALL = apiUrl + "search/all";
        SEND_AUTH_CODE = apiUrl + "send/auth/code";
        SEND_AUTH_EMAILCODE = apiUrl + "send/auth/emailcode";
        SERVER_NOTICE = apiUrl + "server/notice";
        SETFAVORITETAG = apiUrl + "setfavoritetag";
        SPEECH_TEXT_TRANSLATION_URL = apiUrl + "speech/text/translation";
        TCached = apiUrl + "tcached";
        TIME_ISTOP = apiUrl + "time/istop";
        TIME_SHIELD = apiUrl + "time/shield";
        TInitProvider = apiUrl + "tinitprovider";
        TJ6BD = apiUrl + "tj6bd";
        UPLOAD_MUC_FILE_ADD = apiUrl + "upload/muc/file/add";
        UPLOAD_MUC_FILE_DEL = apiUrl + "upload/muc/file/del";
        UPLOAD_MUC_FILE_FIND_ALL = apiUrl + "upload/muc/file/find/all";
        USER_ADD_COURSE = apiUrl + "user/add/course";
        USER_GET_COURSE = apiUrl + "user/get/course";
        USER_BINDINGPHONE = apiUrl + "user/bindingphone";
        USER_DEL_CHATMESSAGE = apiUrl + "user/del/chatmessage";
        USER_DEL_MULTI_CHATMESSAGE = apiUrl + "user/del/multi/chatmessage";
        USER_DEL_MULTI_MUC_CHATMESSAGE = apiUrl + "user/del/multi/muc/chatmessage";
        USER_GETAREACODE = apiUrl + "user/getareacode";
        USER_GET_PRIVACY_SETTING = apiUrl + "user/get/privacy/setting";
        USER_GET_PUBLIC_MENU = apiUrl + "user/get/public/menu";
        // Because the _URL suffix is dropped, this is "user/get", while USER_GET_URL_ACCID below
        // keeps its "url" segment as "user/get/url/accid".
        USER_GET_URL = apiUrl + "user/get";
        USER_GET_URL_ACCID = apiUrl + "user/get/url/accid";
        USER_INVITE = apiUrl + "user/invite";
        USER_LOGIN = apiUrl + "user/login";
        // Each variant of this login appends its own segment after "user/login2".
        USER_LOGIN2 = apiUrl + "user/login2";
        USER_LOGIN2_FACEBOOK = apiUrl + "user/login2/facebook";
        USER_LOGIN2_GOOGLE = apiUrl + "user/login2/google";
        USER_LOGIN2_WECHAT = apiUrl + "user/login2/wechat";
        USER_LOGIN2_WEIBO = apiUrl + "user/login2/weibo";
        USER_LOGOUT = apiUrl + "user/logout";
        USER_LOGOUT2 = apiUrl + "user/logout2";
        USER_PASSWORD_RESET = apiUrl + "user/password/reset";
        USER_PASSWORD_RESET2 = apiUrl + "user/password/reset2";
        USER_PASSWORD_UPDATE = apiUrl + "user/password/update";
        USER_REGISTER2 = apiUrl + "user/register2";
        USER_REGISTER2_FACEBOOK = apiUrl + "user/register2/facebook";
        USER_REGISTER2_GOOGLE = apiUrl + "user/register2/google";
        USER_REGISTER2_WECHAT = apiUrl + "user/register2/wechat";
        USER_REGISTER2_WEIBO = apiUrl + "user/register2/weibo";
        USER_REPORT = apiUrl + "user/report";
        USER_SET_PRIVACY_SETTING = apiUrl + "user/set/privacy/setting";
        USER_SHAKE = apiUrl + "user/shake";
        // A tourist login goes to this endpoint; its answer is then passed to saveLoginConfig with
        // isTourist set.
        USER_TOURISTLOGIN = apiUrl + "user/touristlogin";
        USER_TRANSLATE = apiUrl + "user/translate";
        USER_TRANSLATEAUDIO = apiUrl + "user/translateaudio";
        USER_UPDATE = apiUrl + "user/update";
        // The lower-case "l" in the name still maps to "user/updatelang", since the whole name is
        // lowered.
        USER_UPDATElANG = apiUrl + "user/updatelang";
        USER_VERIFY_ISREGISTER = apiUrl + "user/verify/isregister";
        VERIFY_ACCOUNT = apiUrl + "verify/account";
        VERIFY_PASSWORD = apiUrl + "verify/password";
        // This is the last field assigned; every final field must be set exactly once before the
        // constructor ends, or the class does not compile.
        ip = apiUrl + "ip";
    }
}
