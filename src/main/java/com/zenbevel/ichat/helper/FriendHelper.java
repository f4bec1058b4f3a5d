/*
 * Keeps the local friend table and its side data in step with relationship changes.
 * updateFriendRelationship compares the local row for an owner/user pair with server data, and
 * each insert, status change or removal triggers matching work on chat messages, circle messages
 * and new-friend records. Changes reach the UI through EventBus posts and app broadcasts. Rows are
 * inserted or updated only when the server status is 2, and -1 is stored instead when the
 * blacklist flag is set. Group rooms are fetched asynchronously and saved with an optional chat
 * message once the DAO reports completion.
 */
package com.zenbevel.ichat.helper;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.adapter.MessageFriendEvent;
import com.zenbevel.ichat.bean.AttentionUser;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.circle.CircleMessage;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.broadcast.CardcastUiUpdateUtil;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.broadcast.MucgroupUpdateUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.xmpp.XMucChatManager;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpTableVersion;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.ChatMessageDao;
import com.garlafen.common.db.dao.CircleMessageDao;
import com.garlafen.common.db.dao.FriendDao;
import com.garlafen.common.db.dao.NewFriendDao;
import com.garlafen.common.db.dao.OnCompleteListener;
import com.garlafen.common.http.service.TServiceIMHelper;
import com.garlafen.common.http.service.TServiceTimeHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Friend新增的 辅助函数（记得让其余的都调用！）
 */
public class FriendHelper {
    /**
     * 处理关系
     *
     * @param ownerId 所有者ID
     * @param userId  被关系的Id
     */
    public static boolean updateFriendRelationship(final String ownerId, final String userId, final AttentionUser data) {
        //保存时候先判断 好友关系
        final Friend userInfo = FriendDao.getInstance().getFriend(ownerId, userId);
        // Only server status 2 leads to an insert or update; a null data object goes to the
        // removal branch below.
        if (data != null && data.getStatus() == 2) {
            //好友  --》可以变为：取消关注、黑名单、删除，拉黑也可以
            if (userInfo == null) {
                //本地没有留存 -》 直接插一条
                final Friend friend = new Friend();
                // A missing accid is stored as an empty string, so inserted rows never carry a
                // null accid.
                if (TextUtils.isEmpty(data.getAccid())) {
                    friend.setAccid("");
                } else {
                    friend.setAccid(data.getAccid());
                }
                friend.setTimeCreate(data.getCreateTime());
                friend.setTimeSend(data.getLastTalkTime());
                friend.setAvatarUrl(data.getAvatarUrl());
                // Owner and user ids come from the server object, not the ownerId/userId arguments
                // used for the lookup above, so a later lookup by the arguments finds this row
                // only when they match.
                friend.setOwnerId(data.getUserId());
                friend.setUserId(data.getToUserId());
                friend.setNickName(data.getToNickName());
                friend.setRemarkName(data.getRemarkName());
                friend.setRoomFlag(0);
                friend.setCompanyId(data.getCompanyId());
                //黑名单需要特殊判断一下
                int tmpStatus = 0;
                // Because the outer check requires status 2, tmpStatus is 2 when the blacklist
                // flag is 0 and -1 for any other flag value; for example, blacklist 1 gives -1.
                if (data.getBlacklist() == 0) {
                    tmpStatus = data.getStatus();
                } else {
                    tmpStatus = -1;
                }
                friend.setStatus(tmpStatus);
                friend.setBlacklist(data.getBlacklist());
                friend.setIsBeenBlack(data.getIsBeenBlack());
                //给好友插入表版本号
                friend.setVersion(TSpTableVersion.getInstance(MyApplication.getInstance()).getFriendTableVersion(ownerId));
                FriendDao.getInstance().createOrUpdateFriend(friend);

                // Side effects run only after the row is saved; a blacklisted insert (-1) triggers
                // none.
                switch (tmpStatus) {
                    case -1:
                        break;
                    case 1:
                        //关注
                        addAttentionExtraOperation(ownerId, userId);
                        break;
                    case 2:
                        //好友
                        addFriendExtraOperation(ownerId, userId);
                        break;
                }
                return true;
            } else {
                //判断状态是否一样 --》 （用分支）
                int tmpStatus = 0;
                if (data.getBlacklist() == 0) {
                    tmpStatus = data.getStatus();
                } else {
                    tmpStatus = -1;
                }
                // Only a change of effective status counts; with an equal status the blacklist
                // flags are not rewritten and false is returned.
                if (tmpStatus != userInfo.getStatus()) {
                    //更新到现在的状态
                    userInfo.setBlacklist(data.getBlacklist());
                    userInfo.setIsBeenBlack(data.getIsBeenBlack());
                    // Only the blacklist and isBeenBlack columns are written here, through two DAO
                    // updates; the first is keyed by the stored row's ids, the second by the
                    // arguments.
                    FriendDao.getInstance().updateFriendBlack(userInfo.getOwnerId(), userInfo.getUserId(), data.getBlacklist());
                    FriendDao.getInstance().updateFriendIsBeenBlack(ownerId, userId, data.getIsBeenBlack());
                    // Each case picks its side effect from the previously stored status; for
                    // example, stored 1 with server status 2 and blacklist 0 gives tmpStatus 2 and
                    // takes the stored-1 path under case 2.
                    switch (tmpStatus) {
                        case -1:
                            if (userInfo.getStatus() == 1) {
                                //关注
                                addAttentionExtraOperation(ownerId, userId);
                            } else if (userInfo.getStatus() == 2) {
                                //好友
                                addFriendExtraOperation(ownerId, userId);
                            }
                            break;
                        case 1:
                            if (userInfo.getStatus() == -1) {
                                //黑名单
                                addBlacklistExtraOperation(ownerId, userId);
                            } else if (userInfo.getStatus() == 2) {
                                //好友
                                addFriendExtraOperation(ownerId, userId);
                            }

                            break;
                        case 2:
                            // Under case 2, a stored 1 clears the pair's chat message table, posts
                            // MessageEventUpdate -1 and sends the message-count reset, rather than
                            // calling addFriendExtraOperation.
                            if (userInfo.getStatus() == -1) {
                                //黑名单
                                addBlacklistExtraOperation(ownerId, userId);
                            } else if (userInfo.getStatus() == 1) {
                                //关注
                                //不用下载消息
                                ChatMessageDao.getInstance().deleteMessageTable(ownerId, userId);
                                EventBus.getDefault().post(new MessageEventUpdate(-1, userInfo.getUserId()));

                                MsgBroadcast.broadcastMsgNumReset(MyApplication.getInstance());
                            }

                            break;
                    }
                    return true;
                } else {
                    //如果状态一样不做处理
                    return false;
                }
            }
        } else {
            // With no matching server relation, an existing local friend row (status 2) is removed
            // and true is returned. Other rows (strangers one has chatted with) stay.
            if (userInfo != null && userInfo.getStatus() == 2) {
                //移除本地关注、好友
                removeAttentionOrFriend(ownerId, userId);
                return true;
            } else {
                //不处理
                return false;
            }
        }
    }

    //黑名单
    public static void addBlacklistExtraOperation(final String ownerId, final String userId) {
        //其他的操作基本都不需要，根据需求添加即可
        CircleMessageDao.getInstance().deleteMessage(ownerId, userId);
        // After the pair's circle messages are deleted, listeners get MessageFriendEvent code 1
        // and the message-count reset broadcast.
        EventBus.getDefault().post(new MessageFriendEvent(1, userId));
        MsgBroadcast.broadcastMsgNumReset(MyApplication.getInstance());
    }

    //关注
    public static void addAttentionExtraOperation(final String ownerId, final String userId) {
        // A follow only refreshes the friend's circle messages; unlike addFriendExtraOperation,
        // nothing is added to the message table.
        downloadCircleMessage(ownerId, userId);
    }

    //好友
    public static void addFriendExtraOperation(final String ownerId, final String userId) {
        //存声拓圈，圈子
        downloadCircleMessage(ownerId, userId);
        //存MsgRoom
        FriendDao.getInstance().addNewFriendInMsgTable(ownerId, userId);
        TLogUtils.i("haoyou", "11111");
        // The message-table entry is added before MessageEventUpdate(1, userId) is posted;
        // MessageEventHongdian is posted with a fixed argument.
        EventBus.getDefault().post(new MessageEventUpdate(1, userId));
        EventBus.getDefault().post(new MessageEventHongdian(123));
    }

    /**
     * 下载朋友声音圈
     *
     * @param ownerId  ownerId
     * @param firendId firendId
     */
    public static void downloadCircleMessage(final String ownerId, final String firendId) {
        TServiceTimeHelper service = TServiceTimeHelper.getInstance(MyApplication.getContext());
        // Local circle messages for the pair are deleted before the request is sent, so a failed
        // response leaves the pair with none stored.
        CircleMessageDao.getInstance().deleteMessage(ownerId, firendId);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", TCached.getInstance().getAccessToken());
        params.put("userId", firendId);
        // Only firendId is passed to the service, and the callback runs later, so this method
        // returns before any messages are saved.
        service.getMemoriesByUserId(firendId, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    List<CircleMessage> messages = response.getListWithKey("data", CircleMessage.class);
                    // Each message is tagged with firendId before storage, so it is filed under
                    // that friend.
                    for (int a = 0; a < messages.size(); a++) {
                        messages.get(a).setUserId(firendId);//添加与我有关系的
                    }
                    CircleMessageDao.getInstance().addFriendMessages(ownerId, firendId, messages);
                }
            }
        });
    }


    /**
     * 移除本地关注、好友
     *
     * @param ownerId  ownerId
     * @param firendId firendId
     */
    public static void removeAttentionOrFriend(final String ownerId, final String firendId) {
        //删除朋友 和 新的朋友 申请绑定表
        FriendDao.getInstance().deleteFriend(ownerId, firendId);
        NewFriendDao.getInstance().deleteNewFriend(ownerId, firendId);
        // 删除关注表的相关消息
        ChatMessageDao.getInstance().deleteMessageTable(ownerId, firendId);
        //删除朋友声音圈
        CircleMessageDao.getInstance().deleteMessage(ownerId, firendId);
        // Listeners get MessageEventUpdate -1 only after all four deletions above, followed by the
        // message-count reset broadcast.
        EventBus.getDefault().post(new MessageEventUpdate(-1, firendId));
        MsgBroadcast.broadcastMsgNumReset(MyApplication.getInstance());
    }

    /**
     * 通知被加入黑名单
     *
     * @param ownerId 所有者ID
     * @param userId  被加黑的人
     */
    public static void beAddBlacklist(final String ownerId, final String userId) {
        final Friend userInfo = FriendDao.getInstance().getFriend(ownerId, userId);
        // With no local row nothing changes; otherwise only the other user's circle messages are
        // deleted and the friend row stays.
        if (userInfo == null) {
            //没有关系您不做任何处理
        } else {
            //删除对方声拓圈
            CircleMessageDao.getInstance().deleteMessage(ownerId, userId);
            //删除我的声拓圈 -》 不用删除
        }
    }

    /**
     * 被删除
     *
     * @param ownerId ownerId
     * @param firend  firend
     */
    public static void beDeleteSeeNewFriend(String ownerId, String firend) {
        final Friend userInfo = FriendDao.getInstance().getFriend(ownerId, firend);
        // Only a status-2 row is touched; it is downgraded in place to status 1 with empty content
        // rather than deleted.
        if (userInfo == null || userInfo.getStatus() != 2) {
            //没有关系您不做任何处理
        } else {
            //删除声拓圈
            userInfo.setStatus(1);
            userInfo.setContent("");
            FriendDao.getInstance().createOrUpdateFriend(userInfo);

            //关注表中 该人的消息全部删除
            ChatMessageDao.getInstance().deleteMessageTable(ownerId, firend);
            // This sends the same notifications as a full removal, plus a card UI broadcast, but
            // the friend row survives as status 1.
            EventBus.getDefault().post(new MessageEventUpdate(-1, userInfo.getUserId()));

            MsgBroadcast.broadcastMsgNumReset(MyApplication.getInstance());
            CardcastUiUpdateUtil.broadcastUpdateUi(MyApplication.getInstance());
        }
    }

    /**
     * 被删除
     *
     * @param ownerId ownerId
     * @param firend  firend
     */
    public static void beDeleteAllNewFriend(String ownerId, String firend) {
        // Unlike beDeleteSeeNewFriend, this deletes the row and all related data whatever the
        // stored status.
        removeAttentionOrFriend(ownerId, firend);
        CardcastUiUpdateUtil.broadcastUpdateUi(MyApplication.getInstance());
    }

    /**
     * 被加好友
     *
     * @param ownerId ownerId
     * @param firend  firend
     */
    public static void beAddFriendExtraOperation(String ownerId, String firend) {
        // Same as addFriendExtraOperation without the circle message download.
        FriendDao.getInstance().addNewFriendInMsgTable(ownerId, firend);
        EventBus.getDefault().post(new MessageEventUpdate(1, firend));
        EventBus.getDefault().post(new MessageEventHongdian(123));

    }

    //通过网络获取群组信息
    public static boolean getRoomInfoById(Activity mActivity, String userId, final ChatMessage chatMessage) {
        // Ids that StringUtils.checkIsGroup rejects return false at once, without any request.
        boolean isRoom = StringUtils.checkIsGroup(userId);
        if (!isRoom) {
            return false;
        }
        final boolean[] isSaveSuccess = {false};
        TServiceIMHelper helper = TServiceIMHelper.getInstance(mActivity);

        helper.getRoomInfoById(userId, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) { //创建成功，添加到数据库
                    isSaveSuccess[0] = dealRoomInfo(mActivity, response, chatMessage);
                }
            }
        });
        return isSaveSuccess[0];
    }

    /**
     * 保存群名片信息到本地数据库
     *
     * @param response {@link TResponse}
     */
    private static boolean dealRoomInfo(final Activity context, TResponse response, final ChatMessage chatMessage) {
        // The room is stored under the logged-in user's id from TCached, not under an id from the
        // response.
        final String myUserId = TCached.getInstance().getLoginUserId();
        final boolean[] saveSuccess = {false};
        final MucRoom mucRoom = response.getObjectWhitKey("data", MucRoom.class);// 房间信息
        // A missing data object shows a localized toast; the later early returns, for a missing
        // self member or an empty self user id, are silent.
        if (mucRoom == null) {
            ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L067"));
            return false;
        }
        final MucRoomMember stranger = mucRoom.getSelf(); // 自己在房间里的信息
        if (stranger == null) {
            return false;
        }
        if (TextUtils.isEmpty(stranger.getUserId())) {
            return false;
        }
        // The no-argument Handler binds to the calling thread's Looper and is handed to addRoom
        // together with the completion listener.
        final Handler handler = new Handler();
        FriendDao.getInstance().addRoom(handler, myUserId, mucRoom, new OnCompleteListener() {

            // Runs after addRoom finishes: the room's friend row is reread by room id, and if no
            // row exists nothing is saved or broadcast.
            @Override
            public void onCompleted() {
                // 新增后再次获取房间成员资料
                final Friend friend = FriendDao.getInstance().getFriend(myUserId,
                        mucRoom.getId());
                if (friend == null) {
                    return;
                }
                XMucChatManager xMucChatManager = new XMucChatManager(context);
                if (chatMessage != null) {
                    // The chat message is saved against the room only when one was passed in; both
                    // UI broadcasts go out either way once the row exists.
                    saveSuccess[0] = xMucChatManager.saveRoomMessage(chatMessage, friend);
                }
                CardcastUiUpdateUtil.broadcastUpdateUi(context);
                MucgroupUpdateUtil.broadcastUpdateUi(context);

            }

            // The count variant of the listener does nothing here.
            @Override
            public void onCompleted(int count) {
            }
        });
        return saveSuccess[0];
    }

}
