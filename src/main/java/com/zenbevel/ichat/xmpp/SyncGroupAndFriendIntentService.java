/*
 * Downloads the logged-in user's friend list and group list from the server, stores them through
 * FriendDao and prunes local rows that the server no longer returns. onHandleIntent resets the
 * shared flags and accumulator lists, then starts group paging, friend paging or both, depending
 * on the intent action. Each page's HTTP callback requests the next page until paging ends. Friend
 * sync then reconciles ids, requests circle counts, sets its finished flag and posts
 * MessageEventLoadLocalFriend. Group sync reconciles room ids and ends in notifyFinish, which sets
 * the room flag and posts a finished MessageSyncGroup. Progress for both is posted on EventBus
 * page by page.
 */
package com.zenbevel.ichat.xmpp;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.adapter.MessageEventLoadLocalFriend;
import com.zenbevel.ichat.adapter.MessageSyncGroup;
import com.zenbevel.ichat.bean.ArrayFriend;
import com.zenbevel.ichat.bean.AttentionUser;
import com.zenbevel.ichat.bean.circle.CircleMessage;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.ChatRecord;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.RoomAndSizeModel;
import com.zenbevel.ichat.bean.message.TimeRoom;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.CircleMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.OnCompleteListener;
import com.zenbevel.ichat.event.MessageSyncFriend;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.CharUtils;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.SendMessageHelper;
import com.garlafen.bean.CircleInfo;
import com.garlafen.utils.LogUtils;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 下载本人的好友信息和所有群信息
 */
public class SyncGroupAndFriendIntentService extends IntentService {
    /**
     * Passed as the time bound to ChatMessageDao.getSingleChatMessages in syncMessage and
     * queryMissingMessage.
     */
    private long decimalTime = 4070880000l;
    private String TAG = "MyIntentService+++++";
    private String mLoginUserId;
    /**
     * Only initialised to true in this class. While true, group sync inserts the merged room list
     * with addRooms and finishes when that insert completes. The false branches call notifyFinish
     * directly.
     */
    private boolean initDataIsnull = true;
    /**
     * Collects every friend page received in this sync. After the last page it feeds the id
     * reconciliation and the circle-count request.
     */
    private List<AttentionUser> allAttentionUserList = new ArrayList<>();
    /**
     * Server-side friend ids, filled from allAttentionUserList only after the last friend page is
     * stored.
     */
    private List<String> attentionUsers = new ArrayList<>();
    /**
     * Main-looper handler handed to CircleMessageDao.addMessages and FriendDao.addRooms.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Accumulates the rooms from every group page. serverRoomIdList is built from it once an empty
     * page ends paging.
     */
    private List<MucRoom> mucRoomList = new ArrayList<>();
    private List<String> serverRoomIdList = new ArrayList<>();
    /**
     * Captured once in onCreate and read only by requestBusinessNum. The other requests fetch the
     * token again when they are built.
     */
    private String currentAccessToken;
    /**
     * Page size for group requests only; friend pages are requested with a fixed size of 250.
     */
    private int pageSize = 20;
    /**
     * Group paging cursor, advanced inside the response callback. Friend paging passes its index
     * as a method argument instead.
     */
    private int pageIndex;

    public SyncGroupAndFriendIntentService() {
        // The string is the worker thread name given to IntentService.
        super("MyIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Read once per service instance, so every intent handled by this instance syncs for the
        // user logged in at creation.
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        currentAccessToken = MyApplication.getInstance().getAccessToken();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Both flags are cleared first so that readers of UserSp see a sync in progress until a
        // finish path sets them true again.
        UserSp.getInstance(this).setSyncRoomFinished(false);
        UserSp.getInstance(this).setSyncFriendFinished(false);
        // A second intent handled by the same instance starts paging and collecting anew.
        pageIndex = 0;
        mucRoomList.clear();
        serverRoomIdList.clear();
        allAttentionUserList.clear();
        attentionUsers.clear();
        // Action "only_group" syncs rooms and "only_friend" syncs friends. Any other action,
        // including a null one, starts both.
        if ("only_group".equals(intent.getAction())) {
            downloadGroupList();
        } else if ("only_friend".equals(intent.getAction())) {
            downloadPageFriendList(mLoginUserId);
        } else {
            // Both calls only start asynchronous requests, so group and friend callbacks may
            // interleave. They use separate accumulator lists.
            downloadGroupList();
            downloadPageFriendList(mLoginUserId);
        }
    }

    /**
     * Posts the access token and hands the returned circle messages to
     * CircleMessageDao.addMessages with the main handler. Failures are only logged and set no
     * flag.
     */
    private void downloadCircleMessage() {
        //下载好友动态
        Map<String, String> params = new HashMap<>();
        // The token comes from UserSp, with the application's mAccessToken passed as the argument.
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(
                MyApplication.getInstance().mAccessToken));
        HttpUtils.post().url(MyApplication.getInstance().getConfig().
                DOWNLOAD_CIRCLE_MESSAGE).params(params).build().execute(new IChatListCallBack<CircleMessage>(CircleMessage.class) {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.log().i("onError 我的圈子下载出错" + e.toString());
            }

            @Override
            public void onResponse(ArrayResult<CircleMessage> response) {
                // A result code of 1 is treated as success here and in every other callback of
                // this class.
                if (response.getResultCode() == 1) {
                    LogUtils.log().i("onResponse 我的圈子下载成功");
                    List<CircleMessage> mMessages;
                    mMessages = response.getData();
                    CircleMessageDao.getInstance().addMessages(handler, mLoginUserId, mMessages, new OnCompleteListener() {
                        @Override
                        public void onCompleted() {
                            LogUtils.log().i("onResponse 我的圈子数据库插入完成");
                        }

                        @Override
                        public void onCompleted(int pageIndex) {

                        }
                    });
                } else {
                    LogUtils.log().i("onResponse 我的圈子下载失败");
                }

            }
        });
    }

    private void downloadPageFriendList(String userId) {
        // Friend paging always starts at page 0. Later pages are requested from the storage
        // callback in storeFriendIntoLocal.
        startDownloadFriendPage(0, userId);
    }

    /**
     * The mLoginUserId parameter shadows the field, and the closures below capture this parameter.
     * The request asks for status 2, 250 users per page and an empty keyword.
     */
    private void startDownloadFriendPage(int pageIndex, final String mLoginUserId) {
        LogUtils.log().i("开始下载第" + pageIndex + "页");
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().getAccessToken());
        params.put("status", 2 + "");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", 250 + "");
        params.put("keyword", "");
        HttpUtils.post().url(MyApplication.getInstance().getConfig().
                FRIENDS_ATTENTION_LIST_PAGE).params(params).build().execute(new IChatCallBack<ArrayFriend>(ArrayFriend.class) {

            @Override
            public void onResponse(ObjectResult<ArrayFriend> response) {
                if (response.getResultCode() == 1) {
                    // The server-reported index and page count, not the requested index, are what
                    // storeFriendIntoLocal uses to decide whether to continue.
                    int pageIndex = response.getData().getPageIndex();
                    final int pageCount = response.getData().getPageCount();
                    // The server's total friend count is stored for the login user on every
                    // successful page.
                    UserSp.getInstance(MyApplication.getContext()).setFriendSize(MyApplication.getInstance().
                            getLoginUserId(), response.getData().getTotal());
                    LogUtils.log().i("第" + pageIndex + "页的数据下载完成,下载了: " + response.getData().
                            getPageData().size() + "  总共：" + pageCount + "页," + "总人数：" +
                            response.getData().getTotal());
                    storeFriendIntoLocal(mLoginUserId, response);
                } else {
                    //本地默认设置完成
                    UserSp.getInstance(SyncGroupAndFriendIntentService.this).setSyncFriendFinished(true);
                    EventBus.getDefault().post(new MessageEventLoadLocalFriend(-1));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "下载好友类表报错 onError: " + e.toString());
                //本地默认设置完成
                UserSp.getInstance(SyncGroupAndFriendIntentService.this).setSyncFriendFinished(true);
                // A network error is handled the same way as a non-1 result code.
                EventBus.getDefault().post(new MessageEventLoadLocalFriend(-1));
            }
        });
    }

    //将好友信息存储到本地
    private void storeFriendIntoLocal(String mLoginUserId, ObjectResult<ArrayFriend> response) {
        // Flags one account as business, appends the page to allAttentionUserList and saves it
        // with addAttentionUsersPageIndex. The DAO's completion callback with the stored page
        // index drives what follows. For example, with pageCount 3, completion of page 0 requests
        // page 1, completion of page 1 requests page 2, and completion of page 2 runs the
        // reconciliation and finish steps.
        LogUtils.log().i("好友数据总共有" + response.getData().getPageCount() + "页" + "开始存" + response.getData().
                getPageIndex() + "页的数据");
        final int pageCount = response.getData().getPageCount();
        List<AttentionUser> pageData = response.getData().getPageData();
        //特定账号标记为商务身份
        for (AttentionUser attentionUser : pageData
                ) {
           if (attentionUser.getToUserId().equals("10000021")){
               attentionUser.setBusiness(1);
           }
        }
        allAttentionUserList.addAll(pageData);
        FriendDao.getInstance().addAttentionUsersPageIndex(response.getData().getPageIndex(), mLoginUserId,
                pageData, new OnCompleteListener() {
                    @Override
                    public void onCompleted(int pageIndex) {
                        LogUtils.log().i("第" + pageIndex + "页的数据存完了");
                        // With pageCount 0 or 1, page 0 fails this test (0 < -1 and 0 < 0 are
                        // false) and goes straight to reconciliation.
                        if (pageIndex < pageCount - 1) {
                            MessageSyncFriend message = new MessageSyncFriend(pageIndex, pageCount);
                            EventBus.getDefault().post(message);
                            // The progress event carries the page just stored and the total, and
                            // is posted before the next request starts.
                            startDownloadFriendPage(pageIndex + 1, mLoginUserId);
                        } else {
                            //服务端与本地的好友信息不一致时以服务端同步过来的为准
                            if (allAttentionUserList.size() != 0) {
                                for (AttentionUser user : allAttentionUserList
                                        ) {
                                    // Null entries are skipped, so they add no id to the
                                    // comparison.
                                    if (user == null) continue;
                                    attentionUsers.add(user.getToUserId());
                                }
                                // Local ids are read only after every page has been stored through
                                // the DAO.
                                List<String> localFriendList = FriendDao.getInstance().getAllFriendsId(mLoginUserId);
                                //服务端多出来的数据
                                List<String> serverMoreRemindFriendList = new ArrayList<>(attentionUsers);
                                List<String> serverMoreFriendList = new ArrayList<>(attentionUsers);
                                //本地多出来的数据
                                List<String> localMoreRemindFriendList = new ArrayList<>(localFriendList);
                                List<String> localMoreFriendList = new ArrayList<>(localFriendList);
                                // removeAll on copies yields set differences. For example, server
                                // [a,b] and local [b,c] give server-only [a] and local-only [c],
                                // so only c is deleted below.
                                serverMoreRemindFriendList.removeAll(localMoreFriendList);
                                localMoreRemindFriendList.removeAll(serverMoreFriendList);
                                // Only the local-only list leads to action. The server-only list
                                // takes part solely in this condition.
                                if (serverMoreRemindFriendList.size() > 0 || localMoreRemindFriendList.size() > 0) {
                                    if (localMoreRemindFriendList.size() > 0) {
                                        // Deletions run on the ThreadManager pool, so the finished
                                        // flag and event below may be posted before they complete.
                                        ThreadManager.getPool().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                //将本地多出的数据进行删除
                                                for (String friendId : localMoreRemindFriendList
                                                        ) {
                                                    FriendDao.getInstance().deleteFriend(mLoginUserId, friendId);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                            //请求好友的6圈人数
                            filterBusinessFriend();
                            //本地默认设置完成
                            UserSp.getInstance(SyncGroupAndFriendIntentService.this).setSyncFriendFinished(true);
                            // Posting 0 marks a completed friend sync, as opposed to the -1 posted
                            // on failure.
                            EventBus.getDefault().post(new MessageEventLoadLocalFriend(0));
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void filterBusinessFriend() {
        // Builds the id list with a trailing comma, so ids a and b give "a,b,". An empty friend
        // list gives "".
        StringBuilder sb = new StringBuilder();
        for (AttentionUser user:allAttentionUserList
             ) {
            sb.append(user.getToUserId());
            sb.append(",");
        }
        String ids =sb.toString();
        //请求6圈人数并更新数据库
        requestBusinessNum(ids);
    }

    private void requestBusinessNum(String ids) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", currentAccessToken);
        // All friend ids go out in a single idAry parameter. A non-1 result code is ignored and
        // errors are only logged.
        params.put("idAry", ids);

        HttpUtils.post().url(MyApplication.getInstance().getConfig().
                TJ6BD).params(params).build().execute(new IChatCallBack<CircleInfo>(CircleInfo.class) {

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.log().i("请求6圈人数时报错，异常信息为：" + e.toString());
            }

            @Override
            public void onResponse(ObjectResult<CircleInfo> response) {
                if (response.getResultCode() == 1) {
                    updateCircleNum(response);

                }
            }
        });
    }

    private void updateCircleNum(ObjectResult<CircleInfo> response) {
        CircleInfo circleInfo = response.getData();
        // Copies tjList and writes each entry's sum_tjval into the friend row matched by its
        // userid.
        List<CircleInfo.Info> list = new ArrayList<>(circleInfo.getTjList());

        for (CircleInfo.Info info : list) {
            FriendDao.getInstance().updateFriendAboutCircleNum(info.getUserid(),
                    info.getSum_tjval());
        }
    }

    /**
     * Paging runs on the pageIndex field, which each intent starts at 0. mucRoomList keeps
     * every page received in this sync.
     */
    private void downloadGroupList() {
        // Each call requests the page at pageIndex with type 0, memberLimit 4 and pageSize 20. A
        // non-empty page triggers the next request from inside the callback, so pages are fetched
        // one after another. For example, 45 rooms arrive as pages of 20, 20 and 5, then page 3
        // comes back empty and reconciliation runs with all 45.
        final String TAGGROUP = "TAGGROUPTAGGROUPTAGGROUP+++++";
        // Used only to timestamp the log lines around each request and the room insert.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        Log.e(TAGGROUP, "第" + pageIndex + "页群的数据开始请求时间" + formatter.format(curDate));
        Map<String, String> params = new HashMap<>();
        String accessToken = UserSp.getInstance(MyApplication.getContext())
                .getAccessToken(MyApplication.getInstance().mAccessToken);
        params.put("access_token", accessToken);
        params.put("type", "0");
        params.put("memberLimit", "4");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        HttpUtils.post().url(MyApplication.getInstance().getConfig().
                ROOM_LIST_SIZE).params(params).build().execute(new IChatCallBack<RoomAndSizeModel>(RoomAndSizeModel.class) {
            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAGGROUP, "onError: " + e.toString());

                // An error on any page ends the group sync as finished, without storing or
                // reconciling rooms already collected.
                notifyFinish();
            }

            @Override
            public void onResponse(ObjectResult<RoomAndSizeModel> response) {
                Date curDate = new Date(System.currentTimeMillis());
                Log.e(TAGGROUP, "第" + pageIndex + "页群的数据结束请求时间" + formatter.format(curDate));
                if (response.getResultCode() == 1) {
                    // The server's room count is stored for the login user, or 0 when the response
                    // carries no data.
                    UserSp.getInstance(SyncGroupAndFriendIntentService.this).setRoomSize(MyApplication.getInstance().
                            getLoginUserId(), response.getData() != null ? response.getData().getSize() : 0);
                    List<MucRoom> mucRoomListArray = response.getData() != null ? response.getData().getList() : null;
                    // A missing list also ends the sync without touching the database.
                    if (mucRoomListArray == null) {
                        notifyFinish();
                        return;
                    }
                    mucRoomList.addAll(response.getData().getList());
                    Log.e(TAG, "从服务端获取的所有群的数量为" + response.getData().getSize()
                            + " 索引为：" + pageIndex);
                    if (mucRoomListArray.size() != 0) {
                        // pageIndex is advanced before both the next request and the progress
                        // event. The event's total is size / pageSize by integer division, so 45
                        // rooms give 2.
                        pageIndex++;
                        downloadGroupList();
                        MessageSyncGroup messageSyncGroup = new MessageSyncGroup(pageIndex, response.
                                getData().getSize() / pageSize, false);
                        EventBus.getDefault().post(messageSyncGroup);
                        return;
                    } else if (mucRoomList.size() == 0 && FriendDao.getInstance().getAllRoomId(mLoginUserId).size() == 0) {
                        notifyFinish();
                        return;
                    } else {
                        //隐式需求:数据库内群信息应该和服务端同步
                        for (MucRoom mucRoom : mucRoomList
                                ) {
                            // Null rooms are skipped, so they add no id to the comparison.
                            if (mucRoom == null) continue;
                            serverRoomIdList.add(mucRoom.getId());
                        }
                        MessageSyncGroup messageSyncGroup = new MessageSyncGroup(pageIndex, response.
                                getData().getSize() / pageSize, false);
                        EventBus.getDefault().post(messageSyncGroup);
                        // Local ids are read before addRooms is called, so the comparison sees the
                        // database as it was before this sync's insert.
                        List<String> localRoomIdList = FriendDao.getInstance().getAllRoomId(mLoginUserId);
                        if (initDataIsnull) {
                            Log.e(TAGGROUP, "网络数量：" + mucRoomList.size() +
                                    "本地群数量：" + localRoomIdList.size() +
                                    "开始插入" + formatter.format(new Date(System.currentTimeMillis())));
                            // The full merged list from every page is inserted at once, and
                            // notifyFinish runs from the completion callback.
                            FriendDao.getInstance().addRooms(handler, mLoginUserId,
                                    mucRoomList, new OnCompleteListener() {
                                        @Override
                                        public void onCompleted() {
                                            Date curDate = new Date(System.currentTimeMillis());
                                            Log.e(TAGGROUP, "所有的群向本地插入完成" + formatter.format(curDate));
                                            notifyFinish();
                                        }

                                        @Override
                                        public void onCompleted(int pageIndex) {
                                        }
                                    });
                        }
                        //隐式需求：本地多出来的和服务端少的删除
                        List<String> serverMoreRoomReaminIdList = new ArrayList<>(serverRoomIdList);
                        List<String> serverMoreRoomIdList = new ArrayList<>(serverRoomIdList);
                        //本地多出来的
                        List<String> localMoreRoomReaminIdList = new ArrayList<>(localRoomIdList);
                        List<String> localMoreRoomIdList = new ArrayList<>(localRoomIdList);
                        // Same set difference as for friends. For example, server [r1,r2] and
                        // local [r2,r3] leave [r3] as local-only, and r3's rows are deleted.
                        serverMoreRoomReaminIdList.removeAll(localMoreRoomIdList);
                        localMoreRoomReaminIdList.removeAll(serverMoreRoomIdList);
                        if (serverMoreRoomReaminIdList.size() > 0 || localMoreRoomReaminIdList.size() > 0) {
                            if (localMoreRoomReaminIdList.size() > 0) {
                                // Room deletions run on the ThreadManager pool, separately from
                                // the addRooms insert.
                                ThreadManager.getPool().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (String roomId : localMoreRoomReaminIdList
                                                ) {
                                            FriendDao.getInstance().deleteFriendByRoomId(mLoginUserId, roomId);
                                        }
                                        if (!initDataIsnull) {
                                            notifyFinish();
                                        }
                                    }
                                });
                            }
                        }
                        // When rooms are inserted, notifyFinish runs only after addRooms completes;
                        // otherwise it runs here and after the deletions. Each call
                        // only sets the flag true and posts a finished event, so repeats change
                        // nothing else.
                        if (!initDataIsnull) {
                            notifyFinish();
                        }
                        return;
                    }
                }
                //同步完成
                notifyFinish();
            }
        });
    }

    private void notifyFinish() {
        UserSp.getInstance(SyncGroupAndFriendIntentService.this).setSyncRoomFinished(true);
        // The third argument true marks the event as final. The page total is fixed at 1 and
        // pageIndex is whatever page paging reached.
        MessageSyncGroup messageSyncGroup = new MessageSyncGroup(pageIndex, 1, true);
        EventBus.getDefault().post(messageSyncGroup);
    }

    /**
     * Runs on the ThreadManager pool. For each room it reads one local message with decimalTime as
     * the bound and compares it with the room's server timestamp. Rooms with a null result, a zero
     * ts or a matching newest time are skipped. The rest, including rooms with no local messages,
     * go to filterMessage.
     */
    private void syncMessage(final List<MucRoom> mucRoomList ){
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                for (MucRoom mucRoom :
                        mucRoomList) {
                    List<ChatMessage> mChatMessages = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId, mucRoom.getId(),decimalTime,1);


                    if (mChatMessages == null) {
                        Log.e(TAG, "群名为" + mucRoom.getName() + "获取本地消息记录时出错");
                        continue;
                    } else if (mucRoom.getTs() == 0) {
                        Log.e(TAG, "群名为  " + mucRoom.getName() + "  从服务端获取的最新时间戳为0");
                        continue;
                    } else if (mChatMessages.size() == 0) {
                        Log.e(TAG, "群名为" + mucRoom.getName() + "在本" +
                                "地的消息数量为0");
                    } else {
                        // ts is divided by 1000 before comparing, so ts 5000 matches a local
                        // timeSend of 5.
                        if (mChatMessages.get(0).getTimeSend() == mucRoom.getTs() / 1000) {
                            Log.e(TAG, "群名为 " + mucRoom.getName() + " 时间戳相等,时间戳为:" + mChatMessages.get(0).getTimeSend());
                            continue;
                        }
                    }
                    Log.e(TAG, "开始过滤" + mucRoom.getName());
                    filterMessage(mChatMessages, mucRoom);
                }
            }
        });

    }

    private void getNewTimeAboutAllGroups (){
        Map<String,String> params =new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext())
                .getAccessToken(MyApplication.getInstance().mAccessToken));
        // Posts the access token to ROOM_GET_NEW_MESSAGE_TIME and parses the reply as a TimeRoom
        // list. Errors are only logged.
        HttpUtils.post().url(MyApplication.getInstance().getConfig().
                ROOM_GET_NEW_MESSAGE_TIME).params(params).build().execute(new IChatListCallBack<TimeRoom>(TimeRoom.class) {
            @Override
            public void onError(Call call, Exception e) {
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onResponse(ArrayResult<TimeRoom> response) {

            }

        });
    }

    private void filterMessage(final List<ChatMessage> singleLocalMessageList, final MucRoom mucRoom) {
    }

    /**
     * Turns fetched ChatRecords into ChatMessages and reverses their order. If the room has no
     * local messages, it inserts them all at once. Otherwise it saves them one by one only when
     * the last element of insertList is no older than the first local message, skipping packet ids
     * already stored.
     */
    private void queryMissingMessage(List<ChatMessage> singleLocalMessageList, List<ChatRecord> filterArray, MucRoom mucRoom) {
        List<ChatMessage> desArray = new ArrayList<>();
        for (int i = 0; i < filterArray.size(); i++) {
            ChatRecord jsonFormat = filterArray.get(i);
            // Bodies arrive with quotes escaped as &quot;, which must be restored before
            // ChatMessage parses them.
            String body = jsonFormat.getBody().replaceAll("&quot;", "\"");
            // Records whose sender cannot be resolved from the message field are dropped.
            String userId = CharUtils.resolveFromUserId(jsonFormat.getMessage());
            if (userId == null) {
                continue;
            }
            ChatMessage chatMessage = new ChatMessage(body);
            // Records with deleted equal to 1 are dropped; every kept message is marked read and
            // given state 1.
            if (jsonFormat.getDeleted() != 1) {
                chatMessage.setSendRead(true);
                if (TextUtils.isEmpty(chatMessage.getPacketId())) {
                    // A missing packet id gets one derived from the room, sender, time and body, so a
                    // record fetched again matches its stored copy in the duplicate check below.
                    chatMessage.setPacketId(SendMessageHelper.getUUID(mucRoom.getId(), userId, chatMessage.getTimeSend(), body));
                }
                chatMessage.setFromUserId(userId);
                chatMessage.setFrom(userId);
                chatMessage.setMessageState(1);
                chatMessage.getType();
                // Messages sent by the login user are flagged as the user's own.
                if (userId.equals(mLoginUserId)) {
                    chatMessage.setMySend(true);
                }
                desArray.add(chatMessage);
            }
        }
        //倒序排列
        List<ChatMessage> insertList = new ArrayList<>();
        // Reverses desArray, so records [r1,r2,r3] become [r3,r2,r1].
        for (int i = 1; i <= desArray.size(); i++) {
            insertList.add(desArray.get(desArray.size() - i));
        }
        // With no local history the whole list is bulk-inserted. No duplicate check or listener
        // notification is done on this path.
        if (singleLocalMessageList.size() == 0) {
            String roomName = mucRoom.getName();
            ChatMessageDao.getInstance().insertMessageListToDao(mLoginUserId, mucRoom.getId(), insertList);
            Log.e(TAG, "群名为" + roomName + "在本地的消息数量为0,直接插入insertList:  " + insertList.size());
            return;
        }
        if (!insertList.isEmpty()
                && insertList.get(insertList.size() - 1).getTimeSend() >= singleLocalMessageList.get(0).getTimeSend()) {
            // Packet ids of up to 50 local messages for this room are joined with commas and
            // matched by substring search.
            List<ChatMessage> messages = ChatMessageDao.getInstance().getSingleChatMessages(mLoginUserId,
                    mucRoom.getId(), decimalTime, 50);

            StringBuilder sBuilder = new StringBuilder();
            for (ChatMessage message :
                    messages) {
                sBuilder.append(message.getPacketId() + ",");
            }
            //跳过本地已有的消息，保存成功后通知
            for (ChatMessage insertMessage :
                    insertList) {
                // Because of short-circuiting, a message whose id is already in the string is
                // never saved. A save returning false also skips the notification.
                if (sBuilder.indexOf(insertMessage.getPacketId()) > -1 || !ChatMessageDao.getInstance()
                        .saveNewSingleChatMessage(mLoginUserId, mucRoom.getId(), insertMessage)) {
                    continue;
                }
                // Listeners are notified only for messages this loop actually saved.
                ListenerManager.getInstance().notifyNewMesssage(mLoginUserId, mucRoom.getId(), insertMessage, true);
            }
        }
    }

}
