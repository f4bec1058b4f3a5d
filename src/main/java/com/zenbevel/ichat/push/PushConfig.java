/*
 * Holds shared constants for the push code: vendor push credentials, analytics keys, notification
 * channel ids and names, sound resource URIs and intent keys. Only MESSAGE_BODY is read by the
 * other files here.
 */
package com.zenbevel.ichat.push;

public class PushConfig {


    public static final String HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID";

    public static final String OPPO_APP_ID = "YOUR_OPPO_APP_ID";
    public static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";

    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAOMI_APP_KEY = "YOUR_XIAOMI_APP_KEY";
    public static final String XIAOMI_APP_SECRET = "YOUR_XIAOMI_APP_SECRET";


    /**
     * The literal is the notification channel id, used as it stands.
     */
    public static final String MI_OFF_CALL_CHANNEL_ID = "20200911";

    public static final String MEIZU_ID = "YOUR_MEIZU_ID";
    public static final String MEIZU_APPKEY = "YOUR_MEIZU_APPKEY";
    public static final String MEIZUSECRET = "YOUR_MEIZU_SECRET";


    /**
     * These four key fields are not final, so other code can assign them at run time, unlike the
     * constants around them.
     */
    public static String android2u_appkey = "YOUR_UMENG_APPKEY";
    public static String android2u_secret = "YOUR_UMENG_SECRET";


    public static String test2u_appkey = "YOUR_UMENG_TEST_APPKEY";
    public static String test2u_secret = "YOUR_UMENG_TEST_SECRET";


    /**
     * 系统消息
     */
    public static final String CHANNEL_SYSTEM_MESSAGE_ID = "1";
    public static final String CHANNEL_SYSTEM_MESSAGE_NAME = "系统消息";
    public static final String CHANNEL_SYSTEM_MESSAGE_GROUP_ID = "system";
    public static final String CHANNEL_SYSTEM_MESSAGE_GROUP_NAME = "2U系统消息";


    public static final String CHANNEL_PERSON_MESSAGE_ID = "2";
    public static final String CHANNEL_PERSON_MESSAGE_NAME = "个人消息";
    public static final String CHANNEL_PEROSN_MESSAGE_GROUP_ID = "person";
    public static final String CHANNEL_PERSON_MESSAGE_GROUP_NAME = "2U常规消息";


    public static String UMENG_TYPE = "Umeng";
    public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";


    /**
     * android.resource URIs name the package and a raw resource, so this string must change if the
     * application id or the sound file name changes.
     */
    public static final String SOUND_PATH = "android.resource://com.zenbevel.ichat/raw/umeng_push_notification_default_sound";


    public static final String SOUND_PATH_FOR_CALL = "android.resource://com.zenbevel.ichat/raw/classical_music";
    /**
     * Intent extra and URI query key for the push JSON. PushActivity uses the same "extraMap"
     * literal directly, so both must change together.
     */
    public static final String MESSAGE_BODY = "extraMap";

    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";


}
