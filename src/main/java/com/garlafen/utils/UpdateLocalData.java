/*
 * Copies a server group (MucRoom) and a fetched User's friendship into the local database.
 * dealRoomInfo first stores the room as a Friend row for the logged-in user and then rebuilds the
 * room's member table; only after both saves does it broadcast a contact and group UI refresh.
 * saveRoomMember also fills an in-memory member list on MyApplication and posts a
 * MessageEventUpdate on the default EventBus. updateFriendInfo, an instance method, compares a
 * User with the stored Friend row and creates, updates or deletes that row, then posts the same
 * kind of event and broadcast.
 */
package com.garlafen.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.broadcast.CardcastUiUpdateUtil;
import com.zenbevel.ichat.broadcast.MucgroupUpdateUtil;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.sp.TableVersionSp;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.tormenia.baselib.utils.DeviceInfoUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UpdateLocalData {

    /**
     * A null room does nothing. The Activity is only used as the context for the two broadcasts,
     * which are sent after both save steps have been called.
     */
    public static void dealRoomInfo(Activity common, MucRoom room) {
        if (room == null) return;
        mucRoomToFriend(room);
        saveRoomMember(room);
        LogUtils.log().i("结束插入" + room.getName() + System.currentTimeMillis());
        CardcastUiUpdateUtil.broadcastUpdateUi(common);
        MucgroupUpdateUtil.broadcastUpdateUi(common);
    }

    /**
     * Writes the room as a Friend row owned by the logged-in user, but only when room.getMember()
     * is that same user. It returns without saving when no one is logged in, the member is missing
     * or has an empty user id, or the member is someone else.
     */
    public static void mucRoomToFriend(MucRoom room) {
        if (room == null) {
            return;
        }
        String roomId = room.getId();
        String ownerId = MyApplication.getInstance().getLoginUserId();
        if (TextUtils.isEmpty(ownerId)) {
            return;
        }
        if (room.getMember() == null) {
            return;
        }
        if (TextUtils.isEmpty(room.getMember().getUserId())) {
            return;
        }
        if (room.getMember().getUserId().equals(ownerId)) {
            // An existing row is reused, so fields set only on creation (room flag, status,
            // creation times, creator) keep their stored values, while the fields below are
            // overwritten on every call.
            Friend friend = FriendDao.getInstance().getFriend(ownerId, roomId);
            if (friend == null) {
                friend = new Friend();
                friend.setOwnerId(ownerId);
                friend.setUserId(room.getId());
                friend.setRoomId(room.getId());
                friend.setRoomFlag(1);
                // timeSend gets getCreateTime() cast to int, while timeCreate keeps the full
                // value.
                friend.setTimeSend((int)room.getCreateTime());
                friend.setStatus(2);
                friend.setTimeCreate(room.getCreateTime());
                friend.setRoomCreateUserId(room.getUserId());
            }

            friend.setGroupStatus(0);
            friend.setNickName(room.getName());
            friend.setDescription(room.getDesc());
            friend.setAllowAddFriend(room.getAllowAddFriend()+"");
            friend.setIsNeedVerify(room.getIsNeedVerify());
            friend.setSlientFlag(room.isSlientFlag());
            friend.setVersion(DeviceInfoUtil.getVersionCode(MyApplication.getContext()));
            friend.setIsClearContent(0);

            MucRoomMember mucRoomMember = room.getMember();
            if (mucRoomMember != null) {
                friend.setRoomMyNickName(mucRoomMember.getNickName());
                friend.setRoomTalkTime(mucRoomMember.getTalkTime());
                friend.setRemarkName(mucRoomMember.getRemark());
                // Integer.parseInt throws NumberFormatException when the offline-push value is
                // null or not a number, which ends the call before the preference or the row is
                // written.
                friend.setOfflineNoPushMsg(Integer.parseInt(mucRoomMember.getOfflineNoPushMsg()));
                friend.setRole(mucRoomMember.getRole()+"");
                friend.setTopTime(mucRoomMember.getIsTop());
            }

            boolean isShowReadFlag;
            // Only showRead == 1 turns the flag on; 0, 2 or any other value stores false.
            if (room.getShowRead() == 1) {
                isShowReadFlag = true;
            } else {
                isShowReadFlag = false;
            }
            // The show-read flag is kept per room in preferences under "SHOW_READ" plus the room
            // id, apart from the Friend row.
            PreferenceUtils.putBoolean(MyApplication.getContext(), "SHOW_READ" + roomId, isShowReadFlag);
            FriendDao.getInstance().createOrUpdateFriend(friend);
        }
    }

    /**
     * Replaces the stored members of the room with room.getMembers(). Each member becomes a
     * RoomMember for the in-memory cache and, in the same loop, an insert statement from
     * getInsertSql appended to one SQL text that is run by a single insertRoomMemberTables call.
     * room and getMembers() must be non-null, since the list is copied first.
     */
    public static void saveRoomMember(MucRoom room) {
        List<RoomMember> roomMemberList = new ArrayList<>();
        ArrayList<MucRoomMember> mucRoomMembers = new ArrayList<>(room.getMembers());
        // Holds the room id, not a user id; it is the key updateRoomCreateUserId uses to find the
        // room's Friend row.
        String createUserId = room.getId();
        RoomMemberDao.getInstance().deleteRoomMemberTable(room.getId());

        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < mucRoomMembers.size(); i++) {
            MucRoomMember xmppRoomMember = mucRoomMembers.get(i);
            RoomMember member = new RoomMember();
            member.setRoomId(room.getId());
            member.setUserId(xmppRoomMember.getUserId());
            member.setUserName(xmppRoomMember.getNickName());
            member.setCardName(xmppRoomMember.getNickName());
            member.setRole(xmppRoomMember.getRole());
            member.setCreateTime(xmppRoomMember.getCreateTime());
            member.setAvatarUrl(xmppRoomMember.getAvatarUrl());

            member.setSourceType(xmppRoomMember.getSourceType());
            roomMemberList.add(member);
            sql.append(RoomMemberDao.getInstance().getInsertSql(room.getId(), xmppRoomMember));
            // For each member with role 1, the room's Friend row gets that member's user id as
            // creator; if several members have role 1, the last one written stays.
            if (1 == xmppRoomMember.getRole()) {
                FriendDao.getInstance().updateRoomCreateUserId(createUserId, xmppRoomMember.getUserId());
            }
        }
        // The in-memory list is stored before the table is rewritten.
        MyApplication.getInstance().putRoomMemberList(room.getId(), roomMemberList);

        // The table was cleared before the loop; if rows for the room exist again by now they are
        // cleared once more, so only the statements in sql remain after the insert.
        if (RoomMemberDao.getInstance().getRoomMember(room.getId()) != null) {
            RoomMemberDao.getInstance().deleteRoomMemberTable(room.getId());
        }
        RoomMemberDao.getInstance().insertRoomMemberTables(room.getId(), sql.toString());
        // Posted after the insert, with the room id, so subscribers can reload that room.
        EventBus.getDefault().post(new MessageEventUpdate(0, room.getId()));
    }


    /**
     * Returns at once for a null user or the logged-in user's own record. A null getFriends()
     * removes the row unless its status is 3. Otherwise an existing row is updated, or deleted
     * when the server status is 0, and a missing row is created; both branches then post an
     * EventBus update and broadcast a contact UI refresh.
     */
    public  void updateFriendInfo(Context common, User user) {

        if (user == null) {
            return;
        }
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        if (loginUserId.equals(user.getUserId())) {
            return;
        }
        /**
         * 如果friend不存在，则删除好友
         * */
        if (user.getFriends() == null) {
            Friend friend = FriendDao.getInstance().getFriend(loginUserId, user.getUserId());
            // The nested if has no braces: a stored row with status 3 is kept; any other row, or
            // no row, goes to deleteFriend.
            if (friend != null)
                if (friend.getStatus() == 3) {
                    return;
                }
            FriendDao.getInstance().deleteFriend(loginUserId, user.getUserId());
            return;

        }
        Friend friend = FriendDao.getInstance().getFriend(loginUserId, user.getUserId());
        if (friend != null) {

            // Remark and nick name are only rewritten when both remarks are non-empty and differ,
            // so an empty stored remark is not filled in here.
            if (!TextUtils.isEmpty(friend.getRemarkName()) && !TextUtils.isEmpty(user.getFriends().getRemarkName())
                    && !user.getFriends().getRemarkName().equals(friend.getRemarkName())) {
                friend.setRemarkName(user.getFriends().getRemarkName());
                friend.setNickName(user.getNickName());
                FriendDao.getInstance().createOrUpdateFriend(friend);
            }

            // Both branches copy the server avatar, so the field always ends equal to
            // user.getAvatarUrl(); it reaches the database only through a later
            // createOrUpdateFriend.
            if (TextUtils.isEmpty(friend.getAvatarUrl())) {
                friend.setAvatarUrl(user.getAvatarUrl());
            } else if (!friend.getAvatarUrl().equals(user.getAvatarUrl())) {
                friend.setAvatarUrl(user.getAvatarUrl());
            }

            if (user.getFriends() != null) {
                // Server status 0 deletes the local row; any other status copies status, blacklist
                // and top time into it and saves.
                if (user.getFriends().getStatus() == 0){
                    FriendDao.getInstance().deleteFriend(loginUserId, friend.getUserId());
                }else {
                    friend.setStatus(user.getFriends().getStatus());
                    friend.setBlacklist(user.getFriends().getBlacklist());
                    friend.setTopTime(user.getFriends().getIsTop());
                    //更新当前好友信息
                    FriendDao.getInstance().createOrUpdateFriend(friend);
                    // isBeenBlack is set after the first save and stored by a second
                    // createOrUpdateFriend.
                    friend.setIsBeenBlack(user.getFriends().getIsBeenBlack());
                    friend.setBlacklist(user.getFriends().getBlacklist());
                    FriendDao.getInstance().createOrUpdateFriend(friend);
                }
            } else {
                //删除该好友
                FriendDao.getInstance().deleteFriend(loginUserId, friend.getUserId());
            }
            // Posted even when the row was just deleted, using the stored friend's user id.
            EventBus.getDefault().post(new MessageEventUpdate(0, friend.getUserId()));
            CardcastUiUpdateUtil.broadcastUpdateUi(common);
        } else {
            if (user.getFriends() != null) {
                //新增一个用户
                Friend friends = new Friend();
                friends.setShowAnquantixing("1");
                friends.setAccid(user.getAccid());
                friends.setOwnerId(MyApplication.getInstance().getLoginUserId());//当前用户的userId
                friends.setUserId(user.getUserId());
                friends.setShortcut(user.getFriends().getShortcut());
                friends.setFullcut(user.getFriends().getFullcut());
                friends.setTelephone(user.getTelephone());
                // This value is overwritten further down by getFriends().getOfflineNoPushMsg().
                friends.setOfflineNoPushMsg(user.getOfflineNoPushMsg());   //是否接收离线消息
                // For user id "10000" the nick name, remark and creation time are left unset.
                if (!user.getUserId().equals("10000")) {
                    friends.setNickName(user.getNickName());
                    friends.setRemarkName(user.getFriends().getRemarkName());
                    friends.setTimeCreate(user.getFriends().getCreateTime());
                }
                friends.setRoomFlag(0);
                friends.setCompanyId(user.getCompanyId());
                // A non-zero blacklist stores status -1 in place of the server status: blacklist 1
                // with status 2 gives -1, blacklist 0 with status 2 gives 2.
                friends.setStatus(user.getFriends().getBlacklist() == 0 ? user.getFriends().getStatus() : -1);
                // The row's version is the friend-table version saved for the login user in
                // TableVersionSp.
                int version = TableVersionSp.getInstance(MyApplication.getInstance()).getFriendTableVersion(MyApplication.getInstance().getLoginUserId());
                friends.setVersion(version);
                friends.setTopTime(user.getFriends().getIsTop());
                friends.setOfflineNoPushMsg(user.getFriends().getOfflineNoPushMsg());
                friends.setAvatarUrl(user.getAvatarUrl());
                friends.setIsBeenBlack(user.getFriends().getIsBeenBlack());

                // Sort fields come from the display name: the first character of getPingYin's
                // result becomes the first letter, e.g. "abc" gives "a". An empty spelling puts
                // the row under "#" and leaves both single-spell fields unset.
                String showName = friends.getShowName();
                String spell = PingYinUtil.getPingYin(showName);
                if (!TextUtils.isEmpty(spell)) {
                    String mFirst = Character.toString(spell.charAt(0));
                    friends.setWholeSpell(spell);
                    friends.setFirstLetter(mFirst);
                    friends.setSimpleSpell(PingYinUtil.converterToFirstSpell(showName));  //简拼

                    friends.setWholeSpellSingle(PingYinUtil.getPingYinSingle(showName));
                    friends.setSimpleSpellSingle(PingYinUtil.converterToFirstSpellSingle(showName));
                } else {
                    friends.setWholeSpell("#");
                    friends.setFirstLetter("#");
                    friends.setSimpleSpell("#");
                }

                FriendDao.getInstance().createOrUpdateFriend(friends);
                EventBus.getDefault().post(new MessageEventUpdate(0, friends.getUserId()));
                CardcastUiUpdateUtil.broadcastUpdateUi(common);
            }
        }
    }
}
