/*
 * Holds the result of a shake: a list of DataBean with one entry per matched user, each carrying
 * id, nickname, avatar, sex and location. These are Serializable holders with no logic.
 */
package com.zenbevel.ichat.bean.shake;

import com.zenbevel.ichat.bean.User;
import java.io.Serializable;
import java.util.List;

/**
 * The users found by shaking at the same time: data holds one entry a user.
 */
public class Shakebean implements Serializable {
    /**
     * Null until setData is called, so readers should expect null as well as an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A user found by shaking, with where the user is.
     */
    public static class DataBean implements Serializable {
        private String userId;
        private String nickname;
        private String avatarUrl;
        /**
         * A plain int code, not interpreted here.
         */
        private int sex;
        /**
         * The location uses the User.Loc type, shared with User.
         */
        private User.Loc loc;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public User.Loc getLoc() {
            return loc;
        }

        public void setLoc(User.Loc loc) {
            this.loc = loc;
        }
    }
}
