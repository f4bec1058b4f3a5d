/*
 * Static helpers for IM message building: a random message id, plus the logged-in user's id, User
 * object, name and avatar, all read from the TCached singleton.
 */
package com.garlafen.common.websocket.util;

import com.garlafen.bean.User;
import com.garlafen.common.config.TCached;

import java.util.UUID;

public class TWSUtil {
    /**
     * IM 生成随机 MessageId 方法
     *
     * @return
     */
    public static String newMessageId() {
        return UUID.randomUUID().toString();
    }

    public static String getCurrentLoginUserId() {
        return TCached.getInstance().getLoginUserId();
    }

    public static User getCurrentLoginUser() {
        return TCached.getInstance().getLoginUser();
    }
    public static String getCurrentLoginUserName() {
        // Returns an empty string instead of null when no user is cached; the avatar helper below
        // does the same.
        if(getCurrentLoginUser()==null){
           return "";
        }else {
            return getCurrentLoginUser().getNickName();
        }

    }
    public static String getCurrentLoginAvatar() {
        if(getCurrentLoginUser()==null){
            return "";
        }else {
            return getCurrentLoginUser().getAvatarUrl();
        }

    }
}
