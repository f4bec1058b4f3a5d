/*
 * Holds shared constants: intent extra keys, a page size, yes/no flags, message and entry type
 * codes, service request codes, ad slot keys and chat domain suffixes. These are compile-time
 * constants, so Java copies their values into the classes that use them, and a changed value takes
 * effect there only after those classes are rebuilt.
 */
package com.zenbevel.ichat;

/**
 * Desc    常量
 */
public class AppConstant {

    /** 默认每页大小 */
    public static final String PAGE_SIZE = "15";

    /**
     * An int limit of 16, whereas PAGE_SIZE above is a String holding "15" rather than a number.
     */
    public static final int REMARKLENTH = 16;
    /** 扩展字段key **/
    public static final String EXTRA_ACTION = "action";
    /**
     * A key that repeats within one Intent or Bundle overwrites the earlier value, so each extra
     * key here has its own distinct string.
     */
    public static final String EXTRA_CHANGE_SELECTED = "change_selected";
    public static final String EXTRA_SELECT_NAME = "select_name";
    public static final String EXTRA_SELECT_IDS = "select_ids";
    public static final String EXTRA_SELECT_ID = "select_id";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_NICK_NAME = "nickName";
    public static final String EXTRA_IMAGE_FILE_PATH = "image_file_path";
    public static final String EXTRA_IMAGE_URI = "image_uri";
    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_IMAGES_MESSAGE = "images_message";
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_TIME_LEN = "time_len";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_ROOM_ID = "roomId";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_FRIEND_USER_ID = "friend_user_id";
    public static final String EXTRA_FRIEND_ACCID_ID = "friend_accid_id";
    /**
     * This key is "extra_userid", while EXTRA_USER_ID is "userId", so the code that puts the extra
     * and the code that reads it must use the same constant.
     */
    public static final String EXTRA_USERID = "extra_userid";
    public static final String EXTRA_USER_AVATAR = "user_avatar_url";
    public static final String EXTRA_CIRCLE_TYPE = "circle_type";

    /**
     * Numeric flags, 0 for no and 1 for yes.
     */
    public static final int NO = 0;
    public static final int YES = 1;

    /**
     * messageType 0 userMessage,   1 muc message,  2 group message
     */

    public static final int GROUP_MUCROOM = 1;
    /**
     * GROUP_FRIEND and GROUP both equal 2, so they cannot both be case labels in one switch; Java
     * rejects duplicate case values at compile time.
     */
    public static final int GROUP_FRIEND = 2;
    public static final int GROUP = 2;//这个是群组(群里面的人)

    /**
     * 入口类型：1 查询列表，3 扫一扫，4 摇一摇，5 邀请，
     * 6 名片，7 时间，8 分享好友，9 通讯录，10 创建群组，
     * 11 推荐，12 附近好友
     */
    public static final int INVALID_POSITION = -1;
    /**
     * The entry-type list in the comment above describes SEARCH through NEARPEOPLE below;
     * INVALID_POSITION, -1, lies outside every list index.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_SELECT = 1;


    /**
     * Entry codes skip 2, and SEARCH shares the value 1 with YES, GROUP_MUCROOM and ACTION_SELECT,
     * so the kind of code must be known from the context where it is read.
     */
    public static final int SEARCH = 1;
    public static final int QR = 3;
    public static final int SHAKE = 4;
    public static final int INVITED = 5;
    public static final int CARD = 6;
    public static final int TIME = 7;
    public static final int SHARE = 8;
    public static final int ADRESSBOOK = 9;
    public static final int ADHOCCHAT = 10;
    public static final int RECOMMEND = 11;
    public static final int NEARPEOPLE = 12;





    public static final int COMMENTNUMBER = 3;
    public static final int PRAISENUMBER = 8;


    public static final String EXTRA_SHOWIMGCACHE = "showimgcache";

    public static final String CARD_MYSELF = "myself";//自己的名片
    public static final String CARD_ISDETAIL = "isdetail";
    public static final String CARD_CARDID = "cardid";
    public static final String CARD_USERID = "carduserid";
    public static final String EXTRA_FRIEND = "friend";
    public static final String CARD_USER = "card_user";
    public static final String TYPE_VALUE = "value";

    public static final int CIRCLE_TYPE_MY_BUSINESS = 0;//自己的商业同心圈
    public static final int CIRCLE_TYPE_PERSONAL_SPACE = 1;//自己的个人同心圈

    /**
     * Three five-digit request codes that differ from each other and from SERVICE_BIND_CODE, which
     * is 2048.
     */
    public static final int MUC_INTENT_SERVICE = 11111;
    public static final int PROCESSOR_INTENT_SERVICE = 22222;
    public static final int FLOATING_WINDOW_INTENT_SERVICE = 33333;

    public static final int SERVICE_BIND_CODE = 2048;

    public static final String SIGNATURE = "signature";
    //标记从哪个页面进入名片分享页面
    public static final String FRAGMENT_CODE = "fragment_code";
    public static final String CIRCLE_TYPE_PUBLICMESSAGE = "public_message";

    public static final String MUC_TARGET_ACCOUNT = "99999";
    public static final String ADVERT = "advert";

    public static final String ZJH5 = "ZJ_H5_SLOT_ID";
    public static final String ZJNATIVEEXPRESS = "ZJ_NATIVE_EXPRESS_SLOT_ID";
    public static final String ZJEXPRESSFEEDFULLVIDEO = "ZJ_EXPRESS_FEED_FULL_VIDEO_SLOT_ID";
    public static final String ZJREWORD = "ZJ_REWARD_SLOT_ID";
    //间隙页
    public static final String ZJINTERSTITIAL = "ZJ_INTERSTITIAL_SLOT_ID";

    public static final String WEBRTC_SELECT_MUC_AUDIO = "selected_member";

    public static final String EXTRA_IS_GROUP_CHAT = "isGroupChat";

    public static final String FILE_PAT_NAME = "file_name";

    public static final String TYPE = "type";
    public static final String TYPE_TRANSLATETYPE = "translatetype";


    /**
     * DOMAIN_NAME_MOBILE below is this same suffix followed by "/mobile", so changing one requires
     * changing the other to match.
     */
    public static final String DOMAIN_NAME = "@im.example";
    public static final String ADVERTEVENTBODY = "openIncentiveVideo";

    public static final String DOMAIN_NAME_MOBILE = "@im.example/mobile";

    /**
     * 2000, which is two seconds when read as milliseconds.
     */
    public static final int DELAYMILLIS = 2000;


}
