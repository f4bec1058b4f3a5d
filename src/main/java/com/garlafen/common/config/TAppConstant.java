/*
 * Shared constants for the app: page and length limits, intent extra keys, integer type and
 * request codes, server addresses and ad slot codes. Most are compile-time constants, so Java
 * copies their values into the classes that use them, and changing one means recompiling those
 * classes too. Several integer codes share a value (NO and ACTION_NONE are 0; GROUP, GROUP_FRIEND
 * and GROUP_MUCROOM-adjacent codes overlap), so a code means something only together with the
 * extra key or screen it is passed to. The few non-final or flag-dependent values are fixed when
 * the class is first loaded.
 */
package com.garlafen.common.config;

import com.zenbevel.ichat.BuildConfig;

import utils.AppUtil;

/**
 * @Description : 应用常量
 */
public class TAppConstant {
    /**
     * Upper bound for one page of results, while PAGE_SIZE below is the default page length.
     */
    public static final int MaxPageSize=200;
    public static final String AreaCode="86";
    public static final int PAGE_SIZE=10;
    public static final int DELAYMILLIS=2000;
    //备注 长度限制
    public static final int REMARKLENTH=20;
    //朋友圈点赞评论的限制条数
    public static final int PRAISENUMBER=8;
    /**
     * Works with PRAISENUMBER above: at most 3 comments and 8 likes are counted for a moments
     * item.
     */
    public static final int COMMENTNUMBER=3;
    //评论  点赞时间显示 字标识
    public static final int TIME=7;
    //分享
    public static final int SHARE=8;
    public static final String CARD_USERID="carduserid";
    public static final String CARD_ISDETAIL="isdetail";
    public static final String CARD_CARDID="cardid";
    public static final String CARD_USER="card_user";
    public static final String EXTRA_ISSHOWDOWNLOAD="isShowDownload";
    public static final String EXTRA_SHOWIMGCACHE="showimgcache";
    public static final String CARD_MYSELF="myself";
    public static final int SEARCH=1;
    //个人名片 推荐
    public static final int RECOMMEND=11;
    //附近
    public static final int NEARPEOPLE=12;
    //添加好友
    public static final int NEW_FRIEND=13;
    /**
     * NO and YES are 0/1 flags; GROUP_FRIEND reuses 2, the same value as GROUP, so the two can't
     * be told apart by number alone.
     */
    public static final int NO=0;
    public static final int YES=1;
    public static final int GROUP_FRIEND = 2;
    //------------tab title-------
    public static final int GROUP=2;
    public static final int GROUP_MUCROOM=1;
    public static final int ADRESSBOOK=9;
    public static final int ADHOCCHAT=10;
    //扫一扫
    public static final int QR=3;
    //摇一摇
    public static final int SHAKE=4;
    //摇一摇邀请好友
    public static final int INVITED =5;
    //名片
    public static final int CARD=6;
    /**
     * remark 设置提醒
     */
    public static final int ACTION_NONE=0;
    /**
     * ACTION_NONE and ACTION_SELECT are the values carried under the EXTRA_ACTION key.
     */
    public static final int ACTION_SELECT=1;
    public static final String EXTRA_DATA="EXTRA_DATA";
    public static final String EXTRA_ACTION="action";
    //item positon
    public static final String EXTRA_POSITION="position";
    public static final String EXTRA_FRIEND="friend";
    //设置已提醒人
    public static final String EXTRA_FRIEND_USER_ID="friend_user_id";
    public static final String EXTRA_FRIEND_ACCID_ID="friend_accid_id";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_CIRCLE_TYPE = "circle_type";
    /**
     * -1 marks "no item selected" for values passed under EXTRA_POSITION.
     */
    public static final int INVALID_POSITION = -1;

    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_USER_AVATAR = "user_avatar_url";
    public static final String EXTRA_NICK_NAME="nickName";
    public static final int CIRCLE_TYPE_MY_BUSINESS = 0;
    public static final int CIRCLE_TYPE_PERSONAL_SPACE = 1;
    public static final String FRAGMENT_CODE = "fragment_code";

    public static final String EXTRA_CHANGE_SELECTED = "change_selected";

    public static final String EXTRA_SELECT_ID = "select_id";

    public static final String EXTRA_SELECT_IDS = "select_ids";

    public static final String EXTRA_SELECT_NAME = "select_name";

    /**
     * The three *_INTENT_SERVICE values (33333, 22222, 11111) are distinct so that each service's
     * request can be told apart.
     */
    public static final int FLOATING_WINDOW_INTENT_SERVICE = 33333;
    //service进程间的绑定标志码
    public static final int SERVICE_BIND_CODE = 0x800;

    public static final int PROCESSOR_INTENT_SERVICE = 22222;

    public static final String EXTRA_USERID="extra_userid";

    public static final int MUC_INTENT_SERVICE = 11111;
    /**
     * Fixed account string "99999" used as the target for MUC_INTENT_SERVICE traffic.
     */
    public static final String MUC_TARGET_ACCOUNT = "99999";


    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_IMAGE_FILE_PATH = "image_file_path";

    public static final String EXTRA_IMAGE_URI = "image_uri";
    public static final String EXTRA_ROOM_ID = "roomId";

    public static final String EXTRA_USER_ID = "userId";

    public static final String EXTRA_IS_GROUP_CHAT = "isGroupChat";


    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_IMAGES_MESSAGE = "images_message";

    public static final String EXTRA_TIME_LEN = "time_len";

    public static final String FILE_PAT_NAME="file_name";

    public static final String DOMAIN_NAME = "@im.example";
    public static final String DOMAIN_NAME_MOBILE = "@im.example/mobile";
    public static final String CIRCLE_TYPE_PUBLICMESSAGE="public_message";//发布
    /**
     * Format string with one %d slot, e.g. String.format(Def_Avatar_Url_Head, 3) yields
     * ".../system_avatar3.png".
     */
    public static final String Def_Avatar_Url_Head = "https://avatar.cn.example/def-avatar/system_avatar%d.png";//默认头像

    public static final String Def_Advert_Code_Interstitial = "100001";  //插屏广告
    public static final String Def_Advert_Code_RewardVideo="100002";//激励广告
    public static final String Def_Advert_Code_VideoContent="100003";//视频内容广告
    public static final String Def_Advert_Code_H5Game="100004";//H5游戏

    public static final String ADVERT = "advert";//广告
    public static final String ADVERTEVENTBODY="openIncentiveVideo";//打开视频内容页面
    public static final String ADVERTGAME="game";
    public static final String ZJEXPRESSFEEDFULLVIDEO="ZJ_EXPRESS_FEED_FULL_VIDEO_ID";//信息流模板全屏视频ID
    public static final String ZJNATIVEEXPRESS ="ZJ_NATIVE_EXPRESS_ID";//原生模板
    public static final String ZJH5="ZJ_H5_ID";//H5广告
    public static final String ZJINTERSTITIAL="ZJ_INTERSTITIAL_ID";//插屏广告
    public static final String ZJREWORD="ZJ_REWARD_ID";//激励广告

    /**
     * Chosen once from BuildConfig.inChina when the class loads; the value can't switch while the
     * process runs.
     */
    public static final String AIAUTHORIZATION = BuildConfig.inChina ? "YOUR_CN_AI_AUTHORIZATION" : "YOUR_INTL_AI_AUTHORIZATION";

    public static final String WEBRTC_SELECT_MUC_AUDIO = "selected_member";

    //引用标示
    public static String IOSQuoteString = "\n- - - - - - - - - - - - - - -\n";
    public static String AndroidQuoteString = "\n------------\n";


    //文档预览地址
    public static String  DOC_PREVIEW = AppUtil.isInChina() ? "https://kkview.cn.example/onlinePreview?url=" : "https://kkview.intl.example/onlinePreview?url=";

    public static final String SIGNATURE = "signature";//签名
    public static final String TYPE_TRANSLATE_AUTO = "translateAuto";//系统翻译标志
    public static final String TYPE_TRANSLATETYPE = "translatetype";//翻译语言类型
    public static final String TYPE = "type";//分享类型
    public static final String TYPE_VALUE = "value";//分享类型
}
