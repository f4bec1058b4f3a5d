/*
 * Builds and sends the HTTP requests for instant-messaging features: friends, rooms and their
 * members, invitations, muting, room shares, recommendations, phone contacts and an AI chat
 * service. Each public method fills a fresh TRequest with an endpoint URL from TServiceIMUrl or
 * TServiceIMAIUrl plus parameters, and passes it with the caller's TAsyncCallback to the inherited
 * sendData. Optional parameters are usually left out when a string is empty or when an int
 * argument is a negative sentinel. Several public overloads feed private workers (updateRoom,
 * updateMemberInfoInRoom, slienceRoom, loadFriendListByPage) that hold those omission rules.
 * loadMemberDataInRoomAllOf and getRoomInfoById chain further requests inside their callbacks
 * before answering the caller.
 */
package com.garlafen.common.http.service;

import android.content.Context;
import android.text.TextUtils;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.base.TFieldClass;
import com.briribex.common.http.base.TReturnObjectType;
import com.briribex.common.util.StringUtil;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.garlafen.common.config.TAppConstant;
import com.garlafen.common.http.service.api.TServiceIMAIUrl;
import com.garlafen.common.http.service.api.TServiceIMUrl;
import com.garlafen.utils.MucRoomCreatorSort;
import com.garlafen.utils.UpdateLocalData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no request state of its own, because every method builds a new TRequest. The only shared
 * state is the singleton below and the context it inherits.
 */
public class TServiceIMHelper extends TServiceBaseHelper {
    /**
     * Lazily created shared instance, which stays null until the first getInstance call.
     */
    private static TServiceIMHelper instance;

    public static TServiceIMHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TServiceIMHelper(context);
        }
        // Runs on every call, not only on creation, so the shared instance always holds the
        // context passed by the most recent caller. Any earlier caller's context is replaced.
        instance.context = context;
        return instance;
    }

    /**
     * The constructor is public, so code can also build separate helpers that bypass the singleton
     * and its shared context.
     */
    public TServiceIMHelper(Context context) {
        super(context);
    }

    /**
     * 设置好友是否置顶消息
     *
     * @param toUserId
     * @param isTop
     */
    public void updateFriendTop(String toUserId, boolean isTop, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.Top.getUrl());
        tr.put("toUserId", toUserId);
        // Sends the flag as the string "1" or "0". topRoom sends the same values as ints.
        tr.put("top", String.valueOf(isTop ? 1 : 0));
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }

    /**
     * 好友是否能查看我的时空说
     *
     * @param toUserId
     * @param isHis
     */
    public void updateFriendBeShownTimeMessage(String toUserId, boolean isHis, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.IfLookMyTimeMoment.getUrl());
        tr.put("toUserId", toUserId);
        // Maps true to "1" and false to "2", not "0". Callers toggling this must not reuse the 1/0
        // mapping of updateFriendTop.
        tr.put("beShownTimeMessage", String.valueOf(isHis ? 1 : 2));
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }

    /**
     * 我是否查看好友的时空说
     *
     * @param toUserId
     * @param isHis
     */
    public void updateFriendShowTimeMessage(String toUserId, boolean isHis, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.IfLookOthersTimeMoment.getUrl());
        tr.put("toUserId", toUserId);
        // Uses the same 1/2 mapping as the method above, under the key showTimeMessage.
        tr.put("showTimeMessage", String.valueOf(isHis ? 1 : 2));
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }


    /**
     * 设置好友翻译与原文
     *
     * @param toUserId
     * @param realTimeTranslation
     * @param translationLanguage
     * @param textAndTranslation
     * @param tcb
     */
    public void updateFriendTextAndTranslation(String toUserId, String realTimeTranslation, String translationLanguage,
                                               String textAndTranslation, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.IfRealTimeTrans.getUrl());
        tr.put("toUserId", toUserId);
        // Each of the three settings is added only when non-empty, so one call can change a single
        // setting and leave the others out. Passing all three as null or "" sends only toUserId.
        if (!TextUtils.isEmpty(realTimeTranslation)) {
            tr.put("realTimeTranslation", realTimeTranslation);
        }
        if (!TextUtils.isEmpty(translationLanguage)) {
            tr.put("translationLanguage", translationLanguage);
        }
        if (!TextUtils.isEmpty(textAndTranslation)) {
            tr.put("textAndTranslation", textAndTranslation);
        }
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }

    /**
     * 设置好友消息免打扰
     *
     * @param toUserId         好友id
     * @param offlineNoPushMsg 是否免打扰 1-开启 2-关闭
     */
    public void updateFriendOfflineNoPushMsg(String toUserId, String offlineNoPushMsg, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.IfMessagePush.getUrl());
        tr.put("toUserId", toUserId);
        // Passed through unchecked, so the caller must supply "1" or "2" as documented above.
        tr.put("offlineNoPushMsg", offlineNoPushMsg);
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }

    /**
     * 更新好友备注名
     *
     * @param toUserId 好友id
     * @param remark   备注名
     */
    public void updateFriendRemarkName(String toUserId, String remark, TAsyncCallback tcb) {
        // Delegates to updateFriend, which drops an empty remark. A null or "" remark therefore
        // sends only toUserId rather than a blank name.
        updateFriend(toUserId, remark, tcb);
    }

    /**
     * 更新好友备注
     *
     * @param toUserId
     * @param remark
     * @param tcb
     */
    private void updateFriend(String toUserId, String remark, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.UpdateFriend.getUrl());
        tr.put("toUserId", toUserId);
        if (!TextUtils.isEmpty(remark)) {
            tr.put("remarkName", remark);
        }
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }

    /**
     * 删除好友
     *
     * @param toUserId 好友id
     * @param tcb
     */
    public void deleteFriend(String toUserId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.DeleteFriend.getUrl());
        tr.put("toUserId", toUserId);
        // Never calls setNeedLoading, so this request keeps TRequest's default for that flag. The
        // friend-setting calls above set it to true.
        sendData(tr, tcb);
    }

    /**
     * 查找房间成员
     *
     * @param roomId   房间id
     * @param memberId 成员id
     */
    public void getRoomMemberInfo(String roomId, String memberId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.GetRoomMemberInfo.getUrl());
        tr.put("roomId", roomId);
        tr.put("memberId", memberId);
        // Explicitly false, unlike the friend-setting calls above that pass true.
        tr.setNeedLoading(false);
        sendData(tr, tcb);
    }

    /**
     * 添加房间成员
     *
     * @param roomId   房间id
     * @param memberId 成员id
     */
    public void joinMemberInRoom(String roomId, String memberId, TAsyncCallback tcb) {
        List<String> memberIds = new ArrayList<>();
        // Wraps the single id in a one-element list, so both overloads send the same "memberIds"
        // list field.
        memberIds.add(memberId);
        joinMemberInRoom(roomId, memberIds, tcb);
    }

    /**
     * 添加房间成员
     *
     * @param roomId    房间id
     * @param memberIds 成员id集合
     */
    public void joinMemberInRoom(String roomId, List<String> memberIds, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.AddRoomMembers.getUrl());
        tr.put("roomId", roomId);
        // The list is put as given: an empty list is still sent and duplicate ids are not removed
        // here.
        tr.put("memberIds", memberIds);
        sendData(tr, tcb);
    }

    /**
     * 设置房间昵称
     *
     * @param roomId   房间id
     * @param nickname 用户在房间里的昵称
     */
    public void updateMineMemberInfoInRoom(String roomId, String nickname, TAsyncCallback tcb) {
        // The -1 values and the null remark make updateMemberInfoInRoom skip offlineNoPushMsg, top
        // and remark. Only roomId and nickname2 are sent, and only roomId if the nickname is
        // empty.
        updateMemberInfoInRoom(roomId, nickname, -1, null, -1, tcb);
    }

    /**
     * 修改请求详情
     *
     * @param id
     * @param remark
     * @param tcb
     */
    public void updateRemarkInRoom(String id, String remark, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        // Uses the same endpoint as updateMemberInfoInRoom, but always sends remark, even when it
        // is null or empty. The room id comes from the parameter named id.
        tr.setUrl(TServiceIMUrl.UpdateMineInfoInRoom.getUrl());
        tr.put("roomId", id);
        tr.put("remark", remark);
        sendData(tr, tcb);
    }

    /**
     * 设置房间内我的信息 房间消息免打扰 根据不同属性
     *
     * @param roomId       房间id
     * @param nickname     用户在房间内的昵称
     * @param offlineNopush 是否开启群组免打扰 1-开启 2-关闭
     * @param remark       验证信息
     */
    private void updateMemberInfoInRoom(String roomId, String nickname, int offlineNopush, String remark, int top, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.UpdateMineInfoInRoom.getUrl());
        tr.put("roomId", roomId);
        // The nickname is sent under the key "nickname2". loadMemberDataInRoomByPage uses
        // "nickname" for its search filter instead.
        if (!StringUtil.isEmpty(nickname)) {
            tr.put("nickname2", nickname);
        }
        // Negative values act as sentinels that leave the field out. Zero and above are sent, so 0
        // is a real value here.
        if (offlineNopush >= 0) {
            tr.put("offlineNoPushMsg", offlineNopush);
        }
        if (!StringUtil.isEmpty(remark)) {
            tr.put("remark", remark);
        }
        // Follows the same sentinel rule as offlineNopush: a negative top is omitted.
        if (top >= 0) {
            tr.put("top", top);
        }
        sendData(tr, tcb);
    }

    /**
     * 删除房间成员
     *
     * @param roomId   房间id
     * @param memberId 成员id
     */
    public void deleteMemberInfoInRoom(String roomId, String memberId, TAsyncCallback tcb) {
        List<String> memberIds = new ArrayList<>();
        // Wraps the single id in a one-element list so both overloads send the same "memberIds"
        // field to DeleteMemberInRoom.
        memberIds.add(memberId);
        deleteMemberInfoInRoom(roomId, memberIds, tcb);
    }

    /**
     * 删除房间成员
     *
     * @param roomId    房间id
     * @param memberIds 成员id集合
     */
    public void deleteMemberInfoInRoom(String roomId, List<String> memberIds, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.DeleteMemberInRoom.getUrl());
        tr.put("roomId", roomId);
        tr.put("memberIds", memberIds);
        sendData(tr, tcb);
    }

    /**
     * 退出房间
     *
     * @param roomId
     * @param tcb
     */
    public void leaveRoom(String roomId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.LeaveRoom.getUrl());
        // Only roomId is sent; the request does not name the member who is leaving.
        tr.put("roomId", roomId);
        sendData(tr, tcb);
    }

    /**
     * 按分页加载群成员
     *
     * @param roomId
     * @param pageIndex
     * @param pageSize
     * @param tcb
     */
    public void loadMemberDataInRoomByPage(String roomId, int pageIndex, int pageSize, TAsyncCallback tcb) {
        // Passes a null nickname, which the overload skips, so the page comes back unfiltered.
        loadMemberDataInRoomByPage(roomId, null, pageIndex, pageSize, tcb);
    }

    /**
     * 按分页加载群成员
     *
     * @param roomId
     * @param nickname  群成员昵称(用于搜索)
     * @param pageIndex
     * @param pageSize
     * @param tcb
     */
    public void loadMemberDataInRoomByPage(String roomId, String nickname, int pageIndex, int pageSize, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.LoadMemberInRoomByPage.getUrl());
        tr.put("roomId", roomId);
        // pageIndex and pageSize are sent as ints without range checks. The callers in this class
        // start at page 1.
        tr.put("pageIndex", pageIndex);
        tr.put("pageSize", pageSize);
        if (!StringUtil.isEmpty(nickname)) {
            tr.put("nickname", nickname);
        }
        // Sets CodeMessagePage, the return type every paged loader in this class sets. The
        // callbacks here then read rows with getListWitPageData.
        tr.setReturnObjectType(TReturnObjectType.CodeMessagePage);
        sendData(tr, tcb);
    }

    /**
     * 加载全部群成员
     *
     * @param roomId
     * @param nickname
     * @param tcb
     */
    public void loadMemberDataInRoomAllOf(String roomId, String nickname, TAsyncCallback tcb) {
        // A one-element array, so the anonymous callback can advance the page counter. A captured
        // local int must be effectively final and could not be incremented inside it.
        int[] pages = {1};
        // Collects the rows from every page. It is captured by the callback and kept until the
        // last page is handled.
        List<MucRoomMember> mucRoomMemberList = new ArrayList<>();
        // The same callback object is reused for every page request through `this`, so one
        // instance drives the whole loop.
        TAsyncCallback pageTcb = new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    List<MucRoomMember> datas = response.getListWitPageData(MucRoomMember.class);
                    if (datas != null && datas.size() > 0) {
                        mucRoomMemberList.addAll(datas);
                        // 满页时继续加载下一页
                        if (datas.size() == 200) {
                            pages[0] = pages[0] + 1;
                            // Passing `this` rather than tcb keeps the accumulation going; tcb is
                            // called only once the loop ends.
                            loadMemberDataInRoomByPage(roomId, nickname, pages[0], 200, this);
                            // Returns here so an intermediate page response is never delivered to
                            // tcb.
                            return;
                        }
                    }
                    // Reached on a short, empty or null page. The collected list is wrapped in a
                    // MucRoom with only id and members set, and stored through
                    // UpdateLocalData.saveRoomMember.
                    MucRoom mucRoom = new MucRoom();
                    mucRoom.setId(roomId);
                    mucRoom.setMembers(mucRoomMemberList);
                    UpdateLocalData.saveRoomMember(mucRoom);
                    // Replaces the last page's data with the whole collected list, so tcb sees
                    // every member rather than only the final page.
                    response.setPageData(mucRoomMemberList);
                }
                // On a failed page the failure response goes to tcb at once. Rows gathered from
                // earlier pages are then neither saved nor delivered.
                if (tcb != null) {
                    tcb.response(response);
                }
            }
        };
        // Starts at page 1 with page size 200. The nickname filter is repeated on every later
        // page.
        loadMemberDataInRoomByPage(roomId, nickname, pages[0], 200, pageTcb);
    }

    /**
     * 加载群通知专用接口
     *
     * @param roomId
     * @param tcb
     */
    public void loadMemberDataWithInviteRoom(String roomId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.LoadDataWithInviteJoinRoomList.getUrl());
        // Sends only roomId to the LoadDataWithInviteJoinRoomList endpoint, with no paging
        // parameters.
        tr.put("roomId", roomId);
        sendData(tr, tcb);
    }


    /**
     * 邀请加入房间
     *
     * @param roomId
     * @param msg   邀请信息
     * @param tcb
     */
    public void addRoomByInvite(String roomId, String userId, String msg, TAsyncCallback tcb) {
        // Wraps the single user id in a list so both overloads go through the same request
        // builder.
        List<String> arrs = new ArrayList<>();
        arrs.add(userId);
        addRoomByInvite(roomId, arrs, msg, tcb);
    }

    /**
     * 邀请加入房间
     *
     * @param roomId
     * @param toUserIds 被邀请人id
     * @param msg       邀请信息
     * @param tcb
     */
    public void addRoomByInvite(String roomId, List<String> toUserIds, String msg, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.InviteAddRoom.getUrl());
        tr.put("roomId", roomId);
        // Invitees go under "memberIds", the same key joinMemberInRoom uses. memo is added only
        // when msg is non-empty.
        tr.put("memberIds", toUserIds);
        if (!StringUtil.isEmpty(msg)) {
            tr.put("memo", msg);
        }
        sendData(tr, tcb);
    }

    /**
     * 邀请加入房间 用户同意
     *
     * @param id 邀请表id
     * @param tcb
     */
    public void joinRoomInviteAndAgree(String id, TAsyncCallback tcb) {
        // Passes a null msg, so no memo is sent.
        joinRoomInviteAndAgree(id, null, tcb);
    }

    /**
     * 邀请加入房间 用户同意
     *
     * @param id  邀请表id
     * @param msg 邀请信息
     * @param tcb
     */
    public void joinRoomInviteAndAgree(String id, String msg, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.InviteRoomAndAgree.getUrl());
        // The invitation is identified by its own id, not by a room or user id.
        tr.put("id", id);
        if (!StringUtil.isEmpty(msg)) {
            tr.put("memo", msg);
        }
        sendData(tr, tcb);
    }

    /**
     * 邀请加入房间 用户拒绝
     *
     * @param id 邀请表id
     * @param tcb
     */
    public void joinRoomInviteAndRefuse(String id, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.InviteRoomAndRefuse.getUrl());
        // Takes only the invitation id; unlike the agree path, no memo can be attached.
        tr.put("id", id);
        sendData(tr, tcb);
    }

    /**
     * 查询群邀请
     *
     * @param id
     * @param tcb
     */
    public void getRoomInviteById(String id, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.InviteRoomGetDetail.getUrl());
        tr.put("id", id);
        sendData(tr, tcb);
    }

    /**
     * 创建房间
     *
     * @param toUserIds 群成员id集合
     * @param tcb
     */
    public void createRoom(List<String> toUserIds, TAsyncCallback tcb) {
        // An empty name is skipped by the overload below, so no name is sent; -1 sends no isLook.
        createRoom(toUserIds, "", -1, tcb);
    }

    /**
     * 创建房间
     *
     * @param toUserIds 群成员id集合
     * @param name      群名称
     * @param isLook    是否公开 1-公开 0-不公开, -1 不发送
     * @param tcb
     */
    public void createRoom(List<String> toUserIds, String name, int isLook, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.CreateRoom.getUrl());
        // Members are sent under "members", not "memberIds" as in the join and invite calls.
        tr.put("members", toUserIds);
        if (!TextUtils.isEmpty(name)) {
            tr.put("name", name);
        }
        // Only values above -1 are sent, so 0 and 1 both go out while -1 omits isLook.
        if (isLook > -1) {
            tr.put("isLook", isLook);
        }
        sendData(tr, tcb);
    }

    /**
     * 取消禁言
     *
     * @param roomId 房间id
     */
    public void cancelSlienceRoom(String roomId, TAsyncCallback tcb) {
        // Flag 0 with 0 seconds fails the expireSeconds check, so only roomId and slientFlag=0 are
        // sent.
        slienceRoom(roomId, 0, 0, tcb);
    }

    /**
     * 禁言
     *
     * @param roomId 房间id
     */
    public void slienceRoom(String roomId, TAsyncCallback tcb) {
        // Zero seconds means no expireSeconds field, so this sends slientFlag=1 with no duration.
        slienceRoom(roomId, 0, tcb);
    }

    /**
     * 禁言
     *
     * @param roomId        房间id
     * @param slientSeconds 禁言时长 时间
     */
    public void slienceRoom(String roomId, long slientSeconds, TAsyncCallback tcb) {
        // Always uses flag 1. For example, 600 sends slientFlag=1 with expireSeconds=600, while 0
        // or a negative value drops expireSeconds.
        slienceRoom(roomId, 1, slientSeconds, tcb);
    }

    /**
     * 禁言
     *
     * @param roomId        房间id
     * @param slientFlag    禁言类型 0-解除禁言 1-禁言 2-永久禁言
     * @param slientSeconds 禁言时长 时间
     * @param tcb
     */
    private void slienceRoom(String roomId, int slientFlag, long slientSeconds, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.SlienceRoom.getUrl());
        tr.put("roomId", roomId);
        // Only positive durations are sent; the value goes out as a long.
        if (slientSeconds > 0) {
            tr.put("expireSeconds", slientSeconds);
        }
        // Sent on every call, including the cancel path.
        tr.put("slientFlag", slientFlag);
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }

    /**
     * 更新群名片信息 allowAddFriend 字段
     *
     * @param roomId
     * @param allowAddFriend 是否群成员自动成为好友
     * @param tcb
     */
    public void updateRoomAllowAddFriend(String roomId, boolean allowAddFriend, TAsyncCallback tcb) {
        // Only allowAddFriend gets a real value (1 or 0). Every other field is null or -1, which
        // updateRoom omits.
        updateRoom(roomId, null, null, null, null, -1, -1, allowAddFriend ? 1 : 0, tcb);
    }

    /**
     * 更新群名片信息 isNeedVerify
     *
     * @param roomId
     * @param isNeedVerify 进群是否需要审核
     * @param tcb
     */
    public void updateRoomIsNeedVerify(String roomId, boolean isNeedVerify, TAsyncCallback tcb) {
        // Only isNeedVerify is set, to 1 or 0; the rest are omitted by updateRoom.
        updateRoom(roomId, null, null, null, null, -1, isNeedVerify ? 1 : 0, -1, tcb);
    }

    /**
     * 更新群名片信息 showRead isNeedVerify
     *
     * @param roomId
     * @param isNeedVerify 进群是否需要审核
     * @param showRead     显示已读人数
     * @param tcb
     */
    public void updateRoomIsNeedVerifyAndShowRead(String roomId, boolean isNeedVerify, boolean showRead, TAsyncCallback tcb) {
        // Sets showRead and isNeedVerify together in one request and leaves allowAddFriend at -1
        // so it is omitted.
        updateRoom(roomId, null, null, null, null, showRead ? 1 : 0, isNeedVerify ? 1 : 0, -1, tcb);
    }


    /**
     * 更新房间(管理员或群主)
     *
     * @param roomId        房间id
     * @param backGroundPic 群背景图片
     * @param tcb
     */
    public void updateRoomBackground(String roomId, String backGroundPic, TAsyncCallback tcb) {
        // Changes only the background picture. An empty or null picture makes the request carry
        // just roomId.
        updateRoom(roomId, null, null, null, backGroundPic, -1, -1, -1, tcb);
    }

    /**
     * 更新房间
     *
     * @param roomId    房间id
     * @param roomName  房间名称
     * @param notice    房间通知
     * @param description 描述
     */
    public void updateRoom(String roomId, String roomName, String notice, String description, TAsyncCallback tcb) {
        // A null roomName or notice is left out, but "" is sent as an empty value. An empty
        // description is dropped instead.
        updateRoom(roomId, roomName, notice, description, null, -1, -1, -1, tcb);
    }

    /**
     * 更新房间
     *
     * @param roomId
     * @param roomName          房间名
     * @param notice            公告
     * @param description       描述
     * @param backGroundPic
     * @param showRead          是否显示群已读标记
     * @param isNeedVerify      是否需要验证
     * @param allowAddFriend    是否群成员自动成为好友
     * @param tcb
     */
    private void updateRoom(String roomId, String roomName, String notice, String description, String backGroundPic, int showRead, int isNeedVerify, int allowAddFriend, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.UpdateRoom.getUrl());
        tr.put("roomId", roomId);
        // This is a null check, not isEmpty, so an empty roomName or notice is still sent.
        // description and backGroundPic below use TextUtils.isEmpty and drop "".
        if (roomName != null) {
            tr.put("roomName", roomName);
        }
        if (notice != null) {
            tr.put("notice", notice);
        }
        if (!TextUtils.isEmpty(description)) {
            tr.put("desc", description);
        }
        if (!TextUtils.isEmpty(backGroundPic)) {
            tr.put("backGroundPic", backGroundPic);
        }


        // The three int flags use -1 for "not given", while 0 and 1 are sent. Example:
        // updateRoomIsNeedVerify(id, false) sends isNeedVerify=0 and omits allowAddFriend and
        // showRead.
        if (allowAddFriend > -1) {
            tr.put("allowAddFriend", allowAddFriend);
        }

        if (isNeedVerify > -1) {
            tr.put("isNeedVerify", isNeedVerify);
        }
        if (showRead > -1) {
            tr.put("showRead", showRead);
        }

        // Every room-update wrapper above passes through here, so all of them send with the
        // loading flag set to true.
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }

    /**
     * 删除房间 群主
     *
     * @param roomId 房间id
     */
    public void deleteRoom(String roomId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.DeleteRoom.getUrl());
        tr.put("roomId", roomId);
        sendData(tr, tcb);
    }

    /**
     * 转移房间 群主
     *
     * @param roomId       房间id
     * @param targetUserId 目标用户id
     */
    public void transferRoom(String roomId, String targetUserId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.TransferRoom.getUrl());
        tr.put("roomId", roomId);
        tr.put("targetUserId", targetUserId);
        sendData(tr, tcb);
    }

    /**
     * 获取房间信息 服务器
     *
     * @param roomId
     * @param tcb
     */
    public void getRoomInfoById(String roomId, TAsyncCallback tcb) {
        // Defaults both needLoading and haveMembers to false, so the room detail is returned
        // without the member top-up.
        getRoomInfoById(roomId, false, tcb);
    }

    /**
     * 获取房间信息 服务器
     *
     * @param roomId
     * @param needLoading
     * @param tcb
     */
    public void getRoomInfoById(String roomId, boolean needLoading, TAsyncCallback tcb) {
        getRoomInfoById(roomId, needLoading, false, tcb);
    }

    /**
     * 获取房间信息 服务器
     *
     * @param roomId
     * @param needLoading
     * @param haveMembers
     * @param tcb
     */
    public void getRoomInfoById(String roomId, boolean needLoading, boolean haveMembers, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.DetailRoom.getUrl());
        tr.put("roomId", roomId);
        tr.setNeedLoading(needLoading);
        // Wraps tcb so the room can be patched before the caller sees the response.
        sendData(tr, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                // Without haveMembers, or when the request fails, the response goes straight to
                // tcb through the final else.
                if (response.isSuccess() && haveMembers) {
                    // Reads the "data" key as a MucRoom. A missing member list is replaced by an
                    // empty one so the size check below can run.
                    MucRoom mucRoom = (MucRoom) response.getObjectWhitKey("data", MucRoom.class);
                    if (mucRoom.getMembers() == null) {
                        mucRoom.setMembers(new ArrayList<MucRoomMember>());
                    }
                    // Compares the embedded member count with the room's userSize. When they
                    // already match, the response is passed on unchanged.
                    if (mucRoom.getMembers().size() != mucRoom.getUserSize()) {
                        final List<MucRoomMember> currMucMembers = new ArrayList<>();
                        // Requests only page 1 with 10 rows, so the room ends up with at most 10
                        // members even when userSize is larger. Example: userSize 25 with 0
                        // embedded members yields a room holding the first 10 members returned.
                        TServiceIMHelper.this.loadMemberDataInRoomByPage(mucRoom.getId(), 1, 10, new TAsyncCallback() {
                            @Override
                            public void response(TResponse pageResponse) {
                                if (pageResponse.isSuccess()) {
                                    List<MucRoomMember> lists = pageResponse.getListWitPageData(MucRoomMember.class);
                                    if (lists != null) {
                                        currMucMembers.addAll(lists);
                                        // The page rows are sorted with MucRoomCreatorSort and
                                        // then replace whatever members the detail response held;
                                        // they are not merged.
                                        Collections.sort(currMucMembers, new MucRoomCreatorSort());
                                        mucRoom.setMembers(currMucMembers);
                                        // Writes the patched room back into the outer response
                                        // under "data". tcb therefore receives the detail
                                        // response, not the page response.
                                        response.set("data", mucRoom);
                                    }
                                }
                                // Called whether or not the page load succeeded. On failure or a
                                // null list, tcb gets the detail response with its "data"
                                // unchanged.
                                if (tcb != null) {
                                    tcb.response(response);
                                }
                            }
                        });
                    } else if (tcb != null) {
                        tcb.response(response);
                    }
                } else if (tcb != null) {
                    tcb.response(response);
                }

            }
        });

    }

    /**
     * 按分页加载我的房间
     *
     * @param page
     * @param pageSize
     */
    public void loadMineRoomListByPage(int page, int pageSize, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.LoadMineRoomListByPage.getUrl());
        // type "0" and memberLimit "4" are fixed string values sent on every call; only the page
        // index and size come from the caller.
        tr.put("type", "0");
        tr.put("memberLimit", "4");
        tr.put("pageIndex", page);
        tr.put("pageSize", pageSize);
        tr.setReturnObjectType(TReturnObjectType.CodeMessagePage);
        sendData(tr, tcb);
    }

    /**
     * 取消房间管理员
     *
     * @param roomId
     * @param targetUserId
     * @param tcb
     */
    public void deleteRoomManager(String roomId, String targetUserId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.DeleteRoomManager.getUrl());
        tr.put("roomId", roomId);
        tr.put("targetUserId", targetUserId);
        sendData(tr, tcb);
    }

    /**
     * 设置房间管理员
     *
     * @param roomId
     * @param targetUserId
     * @param tcb
     */
    public void addRoomManager(String roomId, String targetUserId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.AddRoomManager.getUrl());
        tr.put("roomId", roomId);
        tr.put("targetUserId", targetUserId);
        sendData(tr, tcb);
    }

    /**
     * 举报记录
     *
     * @param roomId   举报群组
     * @param toUserId 举报人员
     * @param reason   原因
     * @param desc     描述
     * @param image    图片
     * @param type     1-人员 2-群组
     * @param tcb
     */
    public void complaintInsert(String roomId, String toUserId, String reason, String desc, List<String> image, int type, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.ComplaintInsert.getUrl());
        // roomId and toUserId are optional and dropped when empty, so one method covers both kinds
        // named by type. reason, images, type and desc are always put, even when null.
        if (!TextUtils.isEmpty(roomId)) {
            tr.put("roomId", roomId);
        }
        if (!TextUtils.isEmpty(toUserId)) {
            tr.put("toUserId", toUserId);
        }
        tr.put("reason", reason);
        tr.put("images", image);
        tr.put("type", type);
        tr.put("desc", desc);
        sendData(tr, tcb);
    }

    /**
     * 群共享列表
     *
     * @param roomId
     * @param pageIndex 页
     * @param tcb
     */
    public void getRoomShare(String roomId, int pageIndex, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.LoadRoomShareDataByPage.getUrl());
        tr.put("roomId", roomId);
        tr.put("pageIndex", pageIndex);
        // The page size is fixed at 10; only the page index varies.
        tr.put("pageSize", 10);
        tr.setReturnObjectType(TReturnObjectType.CodeMessagePage);
        sendData(tr, tcb);
    }

    /**
     * 群共享添加
     *
     * @param roomId
     * @param fileName  文件名称
     * @param url       资源
     * @param tcb
     */
    public void addRoomShare(String roomId, String fileName, String url, int type, long size, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.AddRoomShare.getUrl());
        tr.put("roomId", roomId);
        tr.put("name", fileName);
        tr.put("url", url);
        // size and type are sent as decimal strings built by concatenation, so size 2048 becomes
        // "2048". roomId, name and url go as given.
        tr.put("size", size + "");
        tr.put("type", type + "");
        sendData(tr, tcb);
    }

    /**
     * 群共享删除
     *
     * @param id
     * @param tcb
     */
    public void deleteRoomShare(String id, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.DeleteRoomShare.getUrl());
        tr.put("id", id);
        sendData(tr, tcb);
    }

    /**
     * 设置房间是否置顶消息
     *
     * @param roomId
     * @param isTop
     */
    public void topRoom(String roomId, boolean isTop, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.RoomMemberTop.getUrl());
        tr.put("roomId", roomId);
        // Sent as int 1 or 0, unlike the string values in updateFriendTop.
        tr.put("top", isTop ? 1 : 0);
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }

    /**
     * 房间免打扰
     *
     * @param roomId
     * @param isOffnPush
     * @param tcb
     */
    public void offlineNoPushMsgToRoom(String roomId, boolean isOffnPush, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        // This endpoint is ifMessagePush, a different constant from the IfMessagePush used for
        // friends. true maps to 1 and false to 0.
        tr.setUrl(TServiceIMUrl.ifMessagePush.getUrl());
        tr.put("roomId", roomId);
        tr.put("offlineNoPushMsg", isOffnPush ? 1 : 0);
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }

    /**
     * 添加好友黑名单
     *
     * @param toUserId
     * @param tcb
     */
    public void addBlackListWithFriend(String toUserId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.FriendAddBlackList.getUrl());
        tr.put("toUserId", toUserId);
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }

    /**
     * 删除好友黑名单
     */
    public void deleteBlackListWithFriend(String toUserId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.FriendRemoveBlackList.getUrl());
        tr.put("toUserId", toUserId);
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }

    /**
     * 好友黑名单列表
     */
    public void loadBlackListWithFriend(TAsyncCallback tcb) {
        // Sends no parameters and sets no return type, so the reply is not marked as paged.
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.FriendLoadBlackList.getUrl());
        sendData(tr, tcb);
    }

    /**
     * 同意添加好友
     *
     * @param toUserId
     * @param tcb
     */
    public void agreeAddFriend(String toUserId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.AgreeAddFriend.getUrl());
        tr.put("toUserId", toUserId);
        sendData(tr, tcb);
    }
    /**
     * 按分页加载好友列表
     *
     * @param pageIndex 页
     * @param pageSize  每页获取条数
     * @param tcb
     */
    public void loadFriendListByPage(int pageIndex, int pageSize, TAsyncCallback tcb) {
        // Both public friend-list methods fix status to "2"; only the search variant adds a
        // keyword.
        loadFriendListByPage(null, "2", pageIndex, pageSize, tcb);
    }

    /**
     * 按分页加载好友列表(搜索功能)
     *
     * @param keyword
     * @param pageIndex
     * @param pageSize
     * @param tcb
     */
    public void loadFriendListByPageToSearch(String keyword, int pageIndex, int pageSize, TAsyncCallback tcb) {
        loadFriendListByPage(keyword, "2", pageIndex, pageSize, tcb);
    }

    /**
     * 按分页加载好友列表
     *
     * @param status    1, 发出的请求; 2, 收到的请求; 不填，获取所有正式好友
     * @param pageIndex
     * @param pageSize
     * @param tcb
     */
    private void loadFriendListByPage(String keyword, String status, int pageIndex, int pageSize, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.FriendLoadListByPage.getUrl());
        // keyword and status are each dropped when empty, while pageIndex and pageSize are always
        // sent.
        if (!StringUtil.isEmpty(keyword)) {
            tr.put("keyword", keyword);
        }
        if (!StringUtil.isEmpty(status)) {
            tr.put("status", status);
        }
        tr.put("pageIndex", pageIndex);
        tr.put("pageSize", pageSize);
        tr.setReturnObjectType(TReturnObjectType.CodeMessagePage);
        sendData(tr, tcb);
    }

    /**
     * 申请单个好友
     *
     * @param toUserId
     * @param type     1、群组添加为好友 2、微聊号添加好友 3、微聊号加群 4.扫描二维码加人 5.好友推荐 6：手机号 7：名片
     * @param tcb
     */
    public void applyAddFriend(String toUserId, String type, String remark, String lantion, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.FollowUser.getUrl());
        // Long.valueOf and Integer.valueOf throw NumberFormatException on null or non-numeric
        // input. toUserId must therefore be a decimal long and type a decimal int, and both go out
        // as numbers, not strings.
        tr.put("toUserId", Long.valueOf(toUserId));
        tr.put("sourceType", Integer.valueOf(type));
        // remark is put even when it is null or empty.
        tr.put("remark", remark);
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }


    /**
     * 获取好友请求信息
     *
     * @param toUserId
     * @param tcb
     */
    public void getFriendUserInfo(String toUserId, boolean needLoad, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.FriendUserInfo.getUrl());
        tr.put("toUserId", toUserId);
        // The caller decides the loading flag, unlike most calls here, which fix it.
        tr.setNeedLoading(needLoad);
        sendData(tr, tcb);
    }

    /**
     * 通过手机号搜索好友
     *
     * @param inputNumber 手机号
     * @param tcb
     */
    public void getUserDetail(String inputNumber, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.UserDetail.getUrl());
        // The search term goes under "inputNumber" as given, with no formatting or validation
        // here.
        tr.put("inputNumber", inputNumber);
        sendData(tr, tcb);
    }

    /**
     * 获取群头像在线人数
     *
     * @param roomId
     * @param tcb
     */
    public void getRoomYunXinOnlineUsers(String roomId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.AVCallRoomYunXinOnlineUsers.getUrl());
        // Sends only roomId, with the loading flag set, unlike the token request below, which
        // leaves the flag at its default.
        tr.put("roomId", roomId);
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }

    /**
     * 获取token
     *
     * @param roomId
     */
    public void getRoomYunXinToken(String roomId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.AVCallGetYunXinToken.getUrl());
        tr.put("roomId", roomId);
        sendData(tr, tcb);
    }

    /**
     * 您可能感兴趣的人 选取
     *
     * @param num      每页条数
     * @param usersid  排除不获取用户id
     * @param tcb
     */
    public void getFriendRecommendUsersV2(int num, String[] usersid, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        // This overload sends no pageIndex, only the count; the paged overload below adds it.
        tr.put("pageSize", num);
        if (usersid != null) {
            // Exclusions are sent under the key from TFieldClass.FieldExcludeUserIds, only when
            // the array is non-null. An empty array is still sent.
            tr.put(TFieldClass.FieldExcludeUserIds, usersid);
        }
        tr.setUrl(TServiceIMUrl.FriendRecommendUsersV2.getUrl());
        tr.setReturnObjectType(TReturnObjectType.CodeMessagePage);
        sendData(tr, tcb);
    }

    /**
     * 您可能感兴趣的人选取 分页
     *
     * @param num 每页条数
     */
    public void getFriendRecommendUsersV2(int page, int num, String[] usersid, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.put("pageIndex", page);
        tr.put("pageSize", num);
        if (usersid != null) {
            tr.put(TFieldClass.FieldExcludeUserIds, usersid);
        }
        tr.setUrl(TServiceIMUrl.FriendRecommendUsersV2.getUrl());
        tr.setReturnObjectType(TReturnObjectType.CodeMessagePage);

        sendData(tr, tcb);
    }

    /**
     * 您可能感兴趣的人列表
     *
     * @param tcb
     */
    public void getFriendRecommendUsers(TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.FriendRecommendUsers.getUrl());
        // Sends no parameters at all, but still sets the paged return type so callers read the
        // reply as a page.
        tr.setReturnObjectType(TReturnObjectType.CodeMessagePage);
        sendData(tr, tcb);
    }

    /**
     * 手机通讯录朋友 分页
     *
     * @param page 页码
     */
    public void getContactFriendsByPage(int page, int num, String[] usersid, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.put("pageIndex", page);
        tr.put("pageSize", num);
        if (usersid != null) {
            // Follows the same exclusion rule as the recommendation calls: added only for a
            // non-null array.
            tr.put(TFieldClass.FieldExcludeUserIds, usersid);
        }
        tr.setUrl(TServiceIMUrl.FriendContactUsersByPage.getUrl());
        tr.setReturnObjectType(TReturnObjectType.CodeMessagePage);

        sendData(tr, tcb);
    }

    /**
     * 添加手机通讯录朋友
     *
     * @param phones
     * @param tcb
     */
    public void addContactFriends(List<String> phones, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        // The whole phone list is sent as given in one request; nothing here splits or normalises
        // it.
        tr.put("phones", phones);
        tr.setUrl(TServiceIMUrl.FriendAddContactFriends.getUrl());
        sendData(tr, tcb);
    }

    /**
     * 您可能感兴趣的人-不感兴趣的人
     *
     * @param toUserId
     * @param tcb
     */
    public void getFriendNotRecommendUser(String toUserId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMUrl.FriendNotRecommendUser.getUrl());
        // Marks a single user, identified by toUserId, on the FriendNotRecommendUser endpoint.
        tr.put("toUserId", toUserId);
        sendData(tr, tcb);
    }


    /**
     * AI接口获取应用详情
     *
     * @param tcb
     */
    public void getAIApplicationProfile(TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        tr.setUrl(TServiceIMAIUrl.Profile.getUrl());
        // Unlike the IM calls, this is an HTTP GET to a TServiceIMAIUrl endpoint. It carries an
        // AUTHORIZATION header from TAppConstant and a JSON accept header.
        tr.setRequestType(TRequest.RequestType.Request_HttpGet);
        tr.putHeader("AUTHORIZATION", TAppConstant.AIAUTHORIZATION);
        tr.putHeader("accept", "application/json");
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }

    /**
     * AI接口获取聊天ID
     *
     * @param userId
     */
    public void getAIChatId(String userId, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        // The URL template is filled with String.format. It must hold a matching specifier for
        // userId; an extra argument is ignored without error, and a mismatched specifier throws
        // IllegalFormatException.
        tr.setUrl(String.format(TServiceIMAIUrl.ChatOpen.getUrl(), userId));
        tr.putHeader("AUTHORIZATION", TAppConstant.AIAUTHORIZATION);
        tr.setRequestType(TRequest.RequestType.Request_HttpGet);
        tr.setNeedLoading(true);
        sendData(tr, tcb);
    }

    /**
     * AI接口获取聊天内容
     * @param id
     * @param message
     * @param tcb
     */
    public void getAIChatMessage(String id, String message, TAsyncCallback tcb) {
        TRequest tr = new TRequest();
        // Fills the template with the chat id in the same way. No request type is set, so this
        // keeps TRequest's default rather than the GET used by the two calls above.
        tr.setUrl(String.format(TServiceIMAIUrl.ChatMessage.getUrl(), id));
        tr.putHeader("AUTHORIZATION", TAppConstant.AIAUTHORIZATION);
        tr.put("message", message);
        // The body always fixes re_chat to false and stream to true; only message varies per call.
        tr.put("re_chat", false);
        tr.put("stream", true);
        sendData(tr, tcb);
    }


}
