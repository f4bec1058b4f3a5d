package com.zenbevel.ichat.bean;

import com.tormenia.baselib.app.BaseInfo;
import java.io.Serializable;
import java.util.List;

/**
 * The user's card groups (or friend groups): each group, the number of cards in no group, and
 * the days a card stays in the "new" group.
 */
public class CardGroupBean implements Serializable {
    private List<GroupListBean> groupList;
    private int unGroupNumber;
    private int limitDaysNumber;

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupListBean> groupList) {
        this.groupList = groupList;
    }

    public int getUnGroupNumber() {
        return unGroupNumber;
    }

    public void setUnGroupNumber(int unGroupNumber) {
        this.unGroupNumber = unGroupNumber;
    }

    public int getLimitDaysNumber() {
        return limitDaysNumber;
    }

    public void setLimitDaysNumber(int limitDaysNumber) {
        this.limitDaysNumber = limitDaysNumber;
    }

    /**
     * One group: its name and the number of members.
     */
    public static class GroupListBean extends BaseInfo {
        private String id;
        private String name;
        private int childrenCount;
        private int shareType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getChildrenCount() {
            return childrenCount;
        }

        public void setChildrenCount(int childrenCount) {
            this.childrenCount = childrenCount;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
