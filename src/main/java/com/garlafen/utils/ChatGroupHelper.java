/*
 * Lookups over a MucRoom's member and notice lists: a member by user id, the logged-in user's own
 * member entry, and the newest notice.
 */
package com.garlafen.utils;

import android.text.TextUtils;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;

public class ChatGroupHelper {
    /**
     * 查找群里指定的人
     *
     * @param friendUserId
     * @return
     */
    public static MucRoomMember getMemberById(MucRoom mucRoom,String friendUserId) {
        // The loop never breaks early, so if two members share the id the later one is returned; a
        // null room or empty id returns null before scanning.
        MucRoomMember member1 = null;
        if(mucRoom == null || TextUtils.isEmpty(friendUserId))
            return null;
        for (int i = 0; i < mucRoom.getMembers().size(); i++) {
            if (mucRoom.getMembers().get(i).getUserId().equals(friendUserId)) {
                member1 = mucRoom.getMembers().get(i);
            }
        }
        return member1;
    }

    /**
     * Instance method, unlike its siblings; returns the first member whose id equals the logged-in
     * user's id, or null if none matches.
     */
    public  MucRoomMember filterMe(MucRoom mucRoom){

        for (MucRoomMember v : mucRoom.getMembers()) {
            // 过滤自己
            if (v.getUserId().equals(MyApplication.getInstance().getLoginUserId())) {
                return v;
            }
        }
        return null;
    }


    /**
     * 公告
     * @param mucRoom
     * @return
     */
    public static MucRoom.Notice getLastNoticeText(MucRoom mucRoom) {

        // Time 0 seeds the search, so an empty notice list returns this fresh Notice rather than
        // null. The >= test lets a later entry win a tie.
        MucRoom.Notice notice1 = new MucRoom.Notice();
        notice1.setTime(0);
        for (MucRoom.Notice v : mucRoom.getNotices()) {
            if(v.getTime() >= notice1.getTime()) {
                notice1 = v;
            }
        }
        return notice1;

    }
}
