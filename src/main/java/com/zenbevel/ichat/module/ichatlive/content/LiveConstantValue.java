/*
 * Collects string constants used as keys, such as user name, user id, head URL, fan flag, stone
 * count and login field names. All of them except `AVATARURL` are public static but not final, so
 * any code can reassign them at runtime.
 */
package com.zenbevel.ichat.module.ichatlive.content;

/**
 * 说明：直播中涉及到的一些常量
 */

public class LiveConstantValue {
    public static String CURRENT_USER_NAME = "currentUserName";

    public static String CURRENT_USER_ID = "currentUserId";

    public static String HEAD_URL = "headUrl";

    public static String HOST_NAME = "hostName";//主播名称

    public static String IS_FANS = "isFans";

    public static String STONE_NUMBER = "stoneNum";//钻石数

    /**
     * The constant's name and its value differ; the key actually stored is "hotHeadImageUrl".
     */
    public static String liveLogin_getData_getAvatarUrl = "hotHeadImageUrl";//liveLogin实体里面avatarUrl字段名称

    public static String liveLogin_getData_getHostNo = "hostNo"; //liveLogin实体里面hostNo字段名称

    public static String liveLogin_getData_getRoomNo = "roomNo"; //liveLogin实体里面roomNo字段名称

    /**
     * The only final constant here, so the compiler inlines its value into callers.
     */
    public static final String AVATARURL = "AVATARURL";

    public static String audience_getNickName = "nickName";

    public static String audience_getUsrNo = "usrNo";

}
