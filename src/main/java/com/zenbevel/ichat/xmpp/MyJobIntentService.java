/*
 * Keeps the logged-in user's group chats in the local database in line with the server. Each job
 * resets its shared fields and then requests the server's group list 200 rooms per page,
 * collecting every page in mucRoomList. The next page is requested from inside the HTTP callback,
 * so the chain runs in callbacks after onHandleWork has returned. When a short page arrives, the
 * server room ids are compared with the room ids stored locally as Friend rows. Rooms found only
 * on the server are inserted and rooms found only locally are deleted, on the ThreadManager pool.
 * Completion sets the sync flag in UserSp and posts MessageSyncGroup on EventBus.
 */
package com.zenbevel.ichat.xmpp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.adapter.MessageSyncGroup;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.ChatRecord;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.TimeRoom;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.OnCompleteListener;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.CharUtils;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.SendMessageHelper;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

public class MyJobIntentService extends JobIntentService {
    //其实是一个1和时间戳位数相等的数
    private long decimalTime = 4070880000l;
    private String TAG = "MyJobIntentService+++++";

    /**
     * This Handler uses the looper of the thread that constructs it, which is the main thread for
     * an Android service. It is passed to FriendDao.addRooms.
     */
    private Handler handler = new Handler();

    private String mLoginUserId;
    private int pageIndex;
    /**
     * Rooms from every page are added here in arrival order. queryMucRoom later looks rooms up by
     * id in this list.
     */
    private List<MucRoom> mucRoomList = new ArrayList<>();
    private List<String> serverRoomIdList = new ArrayList<>();

    /**
     * Convenience method for enqueuing work in to this service.
     */
    static public void enqueueWork(Context context, Intent work) {
        // JobIntentService needs the same job id for all work sent to one service class, so every
        // caller shares 11111.
        enqueueWork(context, MyJobIntentService.class, 11111, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        // The service instance can run several jobs. Without this reset, pages and ids from an
        // earlier job would be mixed into this sync.
        pageIndex = 0;
        mucRoomList.clear();
        serverRoomIdList.clear();
        getMyGroupList();
    }

    /**
     * 分页获取服务端的群列表，并与本地的群进行同步
     */
    private void getMyGroupList() {
        HashMap<String, String> params = new HashMap<>();
        UserSp instance = UserSp.getInstance(MyApplication.getContext());
        String accessToken = instance.getAccessToken(MyApplication.getInstance().mAccessToken);
        params.put("access_token", accessToken);
        params.put("type", "0");// "0":普通 1:只获取公开  2:收藏的群组
        // The first request sends page 0. Each full page then raises pageIndex by one before the
        // recursive call.
        params.put("pageIndex", pageIndex + "");
        // This size must match the 200 tested in onResponse, since a page of exactly this size is
        // what triggers another request.
        params.put("pageSize", 200 + "");
        HttpUtils.post()// 获取自己群组列表
                .url(MyApplication.getInstance().getConfig().ROOM_LIST_HIS)
                .params(params)
                .build()
                .execute(new IChatListCallBack<MucRoom>(MucRoom.class) {

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e(TAG, "获取群组列表时" + "onError: " + e.toString());
                    }

                    @Override
                    public void onResponse(ArrayResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        // Only result code 1 is processed. Any other code, or null data, ends the
                        // chain here without calling notifyFinish.
                        if (result.getResultCode() == 1) {
                            if (result.getData() == null) {
                                return;
                            }
                            List<MucRoom> data = result.getData();
                            mucRoomList.addAll(result.getData());

                            // For example, 450 rooms arrive as pages of 200, 200 and 50. The third
                            // page falls to the else branch with 450 rooms in mucRoomList.
                            if (data.size() == 200){
                                //说明获取的群聊还没有取完，需要继续去取
                                pageIndex++;
                                getMyGroupList();
                            }else {
                                Log.e(TAG,"从服务端获取的所有群的数量为"+mucRoomList.size());

                                // An empty server list with no local rooms has nothing to sync,
                                // so it finishes at once; otherwise local rooms are deleted below.
                                if (mucRoomList.size()==0 && FriendDao.getInstance().getAllRoomId(mLoginUserId).size()==0){
                                    notifyFinish();
                                    return;
                                }

                                //从服务端获取到的room-id的list
                                for (MucRoom mucRoom : mucRoomList) {
                                    // Null entries are skipped, so serverRoomIdList can be shorter
                                    // than mucRoomList.
                                    if (mucRoom == null) {
                                        continue;
                                    }else {
                                        serverRoomIdList.add(mucRoom.getId());
                                    }
                                }

                                //从本地friends中查询到的群的id
                                List<String> allRoomId = FriendDao.getInstance().getAllRoomId(mLoginUserId);
                                Log.e(TAG,"从本地查询出的群的数量为："+allRoomId.size());
                                // When there are no local rooms, the whole server list is written
                                // in bulk. notifyFinish runs from the listener's onCompleted();
                                // the onCompleted(int) variant does nothing.
                                if (allRoomId.size()==0) {
                                    FriendDao.getInstance().addRooms(handler, mLoginUserId, mucRoomList, new OnCompleteListener() {
                                        @Override
                                        public void onCompleted() {
                                            notifyFinish();
                                        }

                                        @Override
                                        public void onCompleted(int i) {

                                        }
                                    });
                                }else {
                                    // Copies are made so that removeAll below leaves
                                    // serverRoomIdList and allRoomId unchanged. For example,
                                    // server {A,B,C} and local {B,C,D} give serverFirstList {A} to
                                    // insert and dbSecondList {D} to delete.
                                    final List<String> serverFirstList = new ArrayList<>(serverRoomIdList);
                                    List<String> serverSecondList = new ArrayList<>(serverRoomIdList);
                                    List<String> dbFirstList = new ArrayList<>(allRoomId);
                                    final List<String> dbSecondList = new ArrayList<>(allRoomId);
                                    serverFirstList.removeAll(dbFirstList);
                                    dbSecondList.removeAll(serverSecondList);

                                    // Both differences being empty means local and server already
                                    // hold the same room ids.
                                    if (serverFirstList.size() <= 0 && dbSecondList.size() <= 0) {
                                        notifyFinish();
                                    } else {
                                        // The insert and delete tasks run independently on the
                                        // pool; whichever ends last calls notifyFinish once.
                                        final AtomicInteger pending = new AtomicInteger((serverFirstList.size() > 0 ? 1 : 0) + (dbSecondList.size() > 0 ? 1 : 0));
                                        // pending starts at the number of tasks launched, 1 or 2,
                                        // so the counter reaches zero only after the last of them
                                        // finishes.
                                        if (serverFirstList.size() > 0) {
                                            ThreadManager.getPool().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    for (String roomId : serverFirstList) {
                                                        // Each missing id is turned into a Friend row from
                                                        // its MucRoom in mucRoomList.
                                                        insertNewRoom(roomId);
                                                    }
                                                    if (pending.decrementAndGet() == 0) {
                                                        notifyFinish();
                                                    }
                                                }
                                            });
                                        }
                                        if (dbSecondList.size() > 0) {
                                            // 本地有而服务端没有的群，直接删除数据库中此群的记录
                                            ThreadManager.getPool().execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    for (String roomId : dbSecondList) {
                                                        FriendDao.getInstance().deleteFriendByRoomId(mLoginUserId, roomId);
                                                    }
                                                    if (pending.decrementAndGet() == 0) {
                                                        notifyFinish();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void notifyFinish() {
        // The flag is stored before the event is posted, so a subscriber that reads UserSp on
        // receiving MessageSyncGroup already sees the sync as finished.
        UserSp.getInstance(this).setSyncRoomFinished(true);
        EventBus.getDefault().post(new MessageSyncGroup(true));
    }

    /**
     * Copies the room's description, name, push setting, creator and timestamp onto a new Friend
     * row. Room flag 1 marks the row as a room. The room id is stored as both roomId and userId.
     */
    private void insertNewRoom(String roomId) {
        MucRoom room = queryMucRoom(roomId);
        if (room == null) {
            return;
        }
        Friend friend = new Friend();
        friend.setDescription(room.getDesc());
        friend.setNickName(room.getName());
        // The member's offline-no-push value arrives as a string and is converted to an int here.
        friend.setOfflineNoPushMsg(Integer.parseInt(room.getMember().getOfflineNoPushMsg()));
        friend.setOwnerId(mLoginUserId);
        // 房间的创建者
        friend.setRoomCreateUserId(room.getUserId());
        // 房间
        friend.setRoomFlag(1);
        // 房间号
        friend.setRoomId(room.getId());
        friend.setStatus(2);
        friend.setUserId(room.getId());
        friend.setTimeSend(room.getTs());

        // A failure while saving is logged and swallowed, so the loop in the pool task carries on
        // to the next room.
        try {
            Log.e(TAG, "开始向数据库中插入该好友，群名称为：" + friend.getNickName());
            FriendDao.getInstance().createOrUpdateFriend(friend);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is a linear search by id over the collected server rooms. It returns null when no room
     * matches, and the caller then skips the insert.
     */
    private MucRoom queryMucRoom(String roomId) {
        for (MucRoom room : mucRoomList) {
            if (room.getId().equals(roomId)) {
                return room;
            }
        }
        return null;
    }

    //对比本地最新消息与服务端的群时间戳，决定是否需要过滤群聊消息
    private void syncMessage(final List<MucRoom> mucRoomList) {
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                for (MucRoom room : mucRoomList) {
                    //首先去本地数据库获取对应群的最新一条的msg
                    List<ChatMessage> singleChatMessages = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId, room.getId(), decimalTime, 1);
                    if (singleChatMessages == null) {
                        Log.e(TAG, "群名为" + room.getName() + "获取本地消息记录时出错");
                        continue;
                    }
                    if (room.getTs() == 0) {
                        Log.e(TAG, "群名为  " + room.getName() + "  从服务端获取的最新时间戳为0");
                        continue;
                    }
                    if (singleChatMessages.size() == 0) {
                        Log.e(TAG, "群名为" + room.getName() + "在本地的消息数量为0");
                    } else if (singleChatMessages.get(0).getTimeSend() == room.getTs() / 1000) {
                        Log.e(TAG, "群名为 " + room.getName() + " 时间戳相等,时间戳为:" + singleChatMessages.get(0).getTimeSend());
                        continue;
                    }
                    Log.e(TAG, "开始过滤" + room.getName());
                    filterMessage(singleChatMessages, room);
                }
            }
        });
    }

    /**
     * Posts only the access token to the room latest-message-time endpoint. Errors are logged.
     */
    private void getNewTimeAboutAllGroups(){
        Map<String, String> params = new HashMap();
        UserSp instance = UserSp.getInstance(MyApplication.getContext());
        String accessToken = instance.getAccessToken(MyApplication.getInstance().mAccessToken);
        params.put("access_token", accessToken);
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().ROOM_GET_NEW_MESSAGE_TIME)
                .params(params)
                .build()
                .execute(new IChatListCallBack<TimeRoom>(TimeRoom.class) {

                    @Override
                    public void onResponse(ArrayResult<TimeRoom> result) {
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e(TAG, "onError: "+e.getMessage());
                    }
                });
    }

    /**
     * Turns server chat records into ChatMessages and stores those missing locally. Records with
     * no resolvable sender, or with deleted equal to 1, are dropped. The surviving list is
     * reversed before it is stored.
     */
    private void queryMissingMessage(final List<ChatMessage> singleLocalMessageList, List<ChatRecord> datas, final MucRoom mucRoom) {
        List<ChatMessage> insertInto_1 = new ArrayList<>(); //先塞在这儿，第一次遍历以后塞insertInto_2
        for (int i = 0; i < datas.size(); i++) { //根据服务端返回的消息记录，将信息转换为msg，准备塞数据库
            ChatRecord message = datas.get(i);
            //将转义的引号还原为json
            String body = message.getBody();
            // The body arrives with quotes escaped as &quot;. They are turned back into plain
            // quotes so that the ChatMessage constructor receives the JSON text.
            body = body.replaceAll("&quot;", "\"");

            String messageText = message.getMessage();
            String fromUserId = CharUtils.resolveFromUserId(messageText);
            if (fromUserId == null) {
                // 不能解析From user_id的过滤掉
                continue;
            }
            ChatMessage messageObject = new ChatMessage(body);
            if (message.getDeleted() == 1) {
                // 被删除的消息直接过滤掉
                continue;
            }
            messageObject.setSendRead(true);
            // A record without a packet id gets one built from the room id, sender, send time and
            // body, which lets the packet-id comparison below handle it.
            if (TextUtils.isEmpty(messageObject.getPacketId())) { //如果获取到的packtID为空,自己本地生成一个
                String derivedPacketId = SendMessageHelper.getUUID(mucRoom.getId(), fromUserId, messageObject.getTimeSend(), body);
                messageObject.setPacketId(derivedPacketId);
            }
            messageObject.setFromUserId(fromUserId);
            messageObject.setFrom(fromUserId);
            messageObject.setMessageState(1);// 已读
            messageObject.getType();

            // Only messages whose sender matches the logged-in user are marked as sent by this
            // user.
            if (fromUserId.equals(mLoginUserId)) { // 我自己发的消息
                messageObject.setMySend(true);
            }
            insertInto_1.add(messageObject);
        }


        List<ChatMessage> insertInto_2 = new ArrayList<>();
        // This copies insertInto_1 in reverse: j=1 takes the last element. For example, [r0,r1,r2]
        // becomes [r2,r1,r0].
        for (int j = 1; j <= insertInto_1.size(); j++) {
            insertInto_2.add(insertInto_1.get(insertInto_1.size() - j));
        }

        if (singleLocalMessageList.size() == 0) {
            // 无本地的消息,直接将服务端的消息插入数据库中
            String name = mucRoom.getName();
            ChatMessageDao.getInstance().insertMessageListToDao(mLoginUserId, mucRoom.getId(), insertInto_2);
            Log.e(TAG, "群名为" + name + "在本地的消息数量为0,直接插入insertList:  " + insertInto_2.size());
        } else {
            //说明本地有消息，这时我们需要过滤一遍
            ChatMessage localMsg = singleLocalMessageList.get(0);
            // The last element of insertInto_2 is the first record the server returned. Its time
            // is compared with the newest local message.
            ChatMessage serverMsg = insertInto_2.get(insertInto_2.size() - 1);
            // When the server message is older than the newest local message, this branch stores
            // nothing.
            if (serverMsg.getTimeSend() >= localMsg.getTimeSend()) {
                //需要从本地获取更多的消息来过滤，不能只比较一条消息，这样就会导致可能会有一些存在的消息被二次插入到数据库中
                List<ChatMessage> singleChatMessages = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId, mucRoom.getId(), decimalTime, 50);

                //遍历所有本地的消息，如果packetId存在，过滤掉该消息
                StringBuilder sb = new StringBuilder();
                for (ChatMessage msg : singleChatMessages) {
                    sb.append(msg.getPacketId() + ",");
                }
                for (ChatMessage msg : insertInto_2) {
                    if (sb.indexOf(msg.getPacketId()) > -1) {
                        continue;
                    } else {
                        //保存到数据库中
                        boolean isSave = ChatMessageDao.getInstance().saveNewSingleChatMessage(mLoginUserId, mucRoom.getId(), msg);
                        // Listeners are told of a message only when the DAO reports that it was
                        // actually saved.
                        if (isSave){
                            //消息存到数据库中后，通知有新消息
                            ListenerManager.getInstance().notifyNewMesssage(
                                    mLoginUserId, mucRoom.getId(), msg, true);
                        }
                    }
                }
            }
        }
    }

    private void filterMessage(final List<ChatMessage> singleLocalMessageList, final MucRoom mucRoom) {
    }


}
