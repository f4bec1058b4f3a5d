/*
 * Stores the current user's contacts as KxFriend rows through named statements of the inherited
 * Dataset helper, using one shared instance. Friends arrive with the friend's own id in userid.
 * The add methods move it to friendid and put the id from KxAppConfig.getUserIdByUser() in userid,
 * so each row is keyed by owner and friend. The read methods take the owner id as an argument, and
 * getFriendInfo and getFriendID reshape the "getConatacts" result into a map or an id list.
 */
package com.briribex.data.localdata;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.dbutil.Dataset;
import com.briribex.data.bean.KxFriend;
import com.briribex.data.cfg.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KxAppDBUser extends Dataset {
    private static KxAppDBUser userDbHelper = new KxAppDBUser();

    public static KxAppDBUser newInstance() {
        return userDbHelper;
    }

    /*
     *
     * 添加联系人
     * */
    public void addContact(List<KxFriend> friendList) {
        if (friendList == null)
            return;
        // Each friend is changed in place, so the caller's objects come back with the owner and
        // friend ids moved and isfriend set to "1".
        for (KxFriend friend : friendList) {
            friend.setFriendid(friend.getUserid());
            friend.setIsfriend("1");
            friend.setUserid(KxAppConfig.getUserIdByUser());
            // An fstatus of 0 inserts the row and 1 deletes it. Any other value stores nothing,
            // though the fields above are still rewritten.
            if (friend.getFstatus() == 0) {
                insert("addContact", friend);
            } else if (friend.getFstatus() == 1) {
                delete("deletecontactmember", friend);
            }
        }
    }

    /**
     * Unlike the list version, this keeps whatever isfriend the friend already has and inserts
     * without looking at fstatus. A null friend is ignored.
     */
    public void addContact(KxFriend friend) {
        if (friend == null)
            return;
        friend.setFriendid(friend.getUserid());
        friend.setUserid(KxAppConfig.getUserIdByUser());
        insert("addContact", friend);
    }

    /*
     * 清空联系人
     * */
    public void deleteContact() {
        delete("deletecontact", KxAppConfig.getUserIdByUser());
    }


    public void deleteContactMemberById(String userid) {
        // Only friendid and the owner id are set, so the delete matches on that pair.
        KxFriend frined = new KxFriend();
        frined.setFriendid(userid);
        frined.setUserid(KxAppConfig.getUserIdByUser());
        delete("deletecontactmember", frined);
    }

    /*
     * 删除指定条件的联系人条目
     * */
    public void deleteFriendByType(String userid, String isfriend) {
        KxFriend frined = new KxFriend();
        frined.setUserid(KxAppConfig.getUserIdByUser());
        frined.setIsfriend(isfriend);
        delete("deletefriendbytype", frined);
    }

    /*
     * 获取全部联系人列表
     * */
    public List<KxFriend> getConatacts(String userid) {
        KxFriend friend = new KxFriend();
        friend.setUserid(userid);
        return queryForList("getConatacts", friend);
    }

    /*
    *
    *
    * 根据条件获取联系人列表
    * */
    public List<KxFriend> getContactByType(String userid, String isfriend) {
        KxFriend friend = new KxFriend();
        friend.setUserid(userid);
        friend.setIsfriend(isfriend);
        return queryForList("getConatactsByType", friend);
    }

    /*
    *
    * 获取指定条件的联系人信息哈希表
    * */
    public Map<String, String> getFriendInfo(String userid) {
        KxFriend frien = new KxFriend();
        frien.setUserid(userid);
        Map<String, String> map = new HashMap<>();
        List<KxFriend> friends = queryForList("getConatacts", frien);
        // Each value is the nickname, then the separator from ConfigUtil, then the head URL. A
        // friend id that appears twice keeps its last entry, and a null nickname or URL shows up
        // as the text "null".
        for (KxFriend friend : friends) {
            String friendId = friend.getFriendid();
            String nickName = friend.getNickname();
            String headUrl = friend.getHeadurl();
            map.put(friendId, nickName + ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext()).getSplitSign() + headUrl);
        }
        return map;
    }

    /*
    *
    * 获取好友 ID 的列表
    * */
    public List<String> getFriendID(String userid) {
        KxFriend frien = new KxFriend();
        frien.setUserid(userid);
        List<String> list = new ArrayList<>();
        List<KxFriend> friends = queryForList("getConatacts", frien);
        // Ids are kept in the query's order, and duplicates are not removed.
        for (KxFriend friend : friends) {
            list.add(friend.getFriendid());
        }
        return list;
    }
}
