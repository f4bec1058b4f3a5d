/*
 * Holds string keys that name app features, pages and share targets. Code can compare an incoming
 * key with these constants instead of repeating the literal text. Most constants are final, but
 * the four SHARE_ fields can be reassigned. Some keys do not match their constant names, and two
 * constants share one value, so comparing by value cannot tell those two apart.
 */
package com.garlafen.event;

public class FragmentConstant {

    /**
     * The key text is "iot", not a form of the constant name, so a match needs this exact string.
     */
    public static final String MY_HOME = "iot";//2U智慧家
    public static final String MY_MALL = "my_mall";//2U商城
    public static final String MY_MONEY = "my_money";//2U理财
    public static final String MY_NEWS = "my_news";//2U新闻
    public static final String MY_STRANGER = "my_stranger";//2U陌生人
    public static final String MY_CURSE = "my_curse";//2U VIP 高级功能
    public static final String MY_RECHARGE = "my_recharge";
    public static final String MY_PHOTO = "my_photo";
    public static final String MY_GAMES = "my_games";
    public static final String LIVE_RECHARGE = "live_recharge";
    public static final String CALL_2U = "call2u";
    public static final String SHARE_2U = "share2u";
    public static final String A2U = "a2u";
    public static final String MY_SOURCECODE = "sourceCode"; //源码
    /**
     * SHOW_MY_QR_CODE and OPENMYQRCODE both equal "showMyQrCode". Using both as case labels in one
     * switch would not compile, and an equals test matches either one.
     */
    public static final String SHOW_MY_QR_CODE = "showMyQrCode";


    public static final String OPENAUAPPS = "open2UApps";
    public static final String OPEN_CONTACT = "openContact";


    public static final String USER_LICENSE_TYPE = "user_license";//用户注册协议
    /**
     * The value has a space and capital letters, so an exact compare must keep that spelling.
     */
    public static final String USER_PP_TYPE = "Privacy Policy";//隐私政策

    public static final String INSTALL_QB = "installqb";
    public static final String NEAR_PERSON = "nearperson";
    public static final String SHAKE = "shake";

    public static final String OPENMYQRCODE = "showMyQrCode";
    public static final String SHARE_APPS = "shareapps";
    public static final String OPEN_CHAT = "openchat";
    public static final String OPEN_APP = "openapp";
    public static final String SCAN_CODE = "scancode";
    public static final String CALL_FRIEND = "callFriend";
    public static final String SCAN_QR_CODE = "scanQrcode";


    public static final String COMMENURL = "commenurl";
    public static final String OPENINSERTSCREEN = "openInsertScreen";
    public static final String OPENUSERINFO = "openUserInfo";
    public static final String OPENADDRESSBOOK = "openAddressBook";
    public static final String OPENINCENTIVEVIDEO = "openIncentiveVideo";
    public static final String OPENTEAM = "openTeam";
    public static final String OPENADDMOMENT = "openAddMoment";
    public static final String NOTIFYVIDEO = "notificationVideoOver";

    /**
     * These four are not final, so any code can reassign them while the app runs, and every later
     * reader sees the new value.
     */
    public static String SHARE_DATA = "SHARE_DATA";
    public static String SHARE_MALL = "2umall";
    public static String SHARE_NEWS = "2unews";
    public static String SHARE_TIME = "2uTime";

    public static final String CANCEL_BUSINESS_CARD_COLLECTION = "cancel_business_card_collection";
    public static final String CREATE_CARD = "create_card";
    public static final String UPDATE_CARD = "update_card";
    public static final String SEND_COLLECTION = "send_collection";


}
