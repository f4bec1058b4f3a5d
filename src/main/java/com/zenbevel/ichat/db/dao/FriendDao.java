package com.zenbevel.ichat.db.dao;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.AttentionUser;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.SQLiteHelper;
import com.zenbevel.ichat.db.SQLiteRawUtil;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.TableVersionSp;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.TimeUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.garlafen.data.TSearchChatBean;
import com.garlafen.utils.LogUtils;
import com.garlafen.utils.UpdateLocalData;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;

public class FriendDao {
    private static final String TAG = FriendDao.class.getSimpleName() + "++++";
    private static volatile FriendDao instance;
    public Dao<Friend, Integer> friendDao;
    private SQLiteHelper mHelper;
    private String dao;
    private Handler handler = new Handler(Looper.getMainLooper());

    private FriendDao() {
        try {
            mHelper = OpenHelperManager.getHelper(MyApplication.getInstance(), SQLiteHelper.class);
            friendDao = DaoManager.createDao(mHelper.getConnectionSource(), Friend.class);
            friendDao.updateBuilder();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static final FriendDao getInstance() {
        if (instance == null) {
            synchronized (FriendDao.class) {
                if (instance == null) {
                    instance = new FriendDao();
                }
            }
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();//释放helper
    }

    private void logErrorInfo(String errorInfo) {
        LogUtils.log().i("DataDao+++" + errorInfo);
    }

    /**
     * 检查系统好友
     *
     * @param loginUserId
     */
    public void checkSystemFriend(String loginUserId) {
        logErrorInfo("FriendDao：checkSystemFriend()");
        try {
            // 创建系统好友-商城
            createMallFriend();
            // 创建系统好友-新闻
            createNewsFriend();
            // 创建系统好友-电脑
            createComputerFriend();

            // 添加新朋友
            Friend newFriend = getFriend(loginUserId, "10001");
            if (newFriend == null) { // 首次Insert new Friend
                newFriend = new Friend();
                newFriend.setOwnerId(loginUserId);
                newFriend.setNickName(InternationalizationHelper.getString("A02_01_L102"));
                newFriend.setRemarkName(InternationalizationHelper.getString("A02_01_L102"));
                newFriend.setUserId("10001");
                newFriend.setStatus(8);
                friendDao.create(newFriend);

                // 插入新朋友消息
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setType(10);
                chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
                chatMessage.setFromUserId("10001");
                chatMessage.setFrom("10001");
                chatMessage.setMessageState((short) 1);
                chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
                chatMessage.setContent("");
                chatMessage.setMySend(false);
                updateLastChatMessage(loginUserId, "10001", chatMessage);

            } else {
                newFriend.setNickName(InternationalizationHelper.getString("A02_01_L102"));
                newFriend.setRemarkName(InternationalizationHelper.getString("A02_01_L102"));
                friendDao.update(newFriend);
            }

            Friend sysFriend = getFriend(loginUserId, "10000");
         if (AppconfigSp.getInstance(MyApplication.getContext()).getIsPushSysMessage()) {
                if (sysFriend == null) { // 首次Insert new Friend
                    sysFriend = new Friend();
                    sysFriend.setOwnerId(loginUserId);
                    sysFriend.setUserId("10000");
                    sysFriend.setNickName(InternationalizationHelper.getString("A02_01_H002"));
                    Log.e("xuan", "checkSystemFriend: setRemarkName");
                    sysFriend.setRemarkName(InternationalizationHelper.getString("A02_01_H002"));
                    sysFriend.setStatus(8);
                    sysFriend.setContent(InternationalizationHelper.getString("A02_05_L070"));
                    sysFriend.setTopTime(2);
                    friendDao.create(sysFriend);
                    // 插入欢迎消息
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setType(1);
                    chatMessage.setPacketId(
                            UUID.randomUUID().toString().replaceAll("-", ""));
                    chatMessage.setFromUserId("10000");
                    chatMessage.setFrom("10000");
                    chatMessage.setMessageState(((short) 1));
                    chatMessage.setTimeSend(TimeUtils.sk_time_current_time() + 1);
                    chatMessage.setContent(InternationalizationHelper.getString("A02_05_L070"));
                    chatMessage.setMySend(false);
                    ChatMessageDao.getInstance().saveNewSingleChatMessage(loginUserId,"10000", chatMessage);
                    markUserMessageUnRead(loginUserId, "10000");
                    AppconfigSp.getInstance(MyApplication.getContext()).setIsPushSysMessage(false);
                    updateLastChatMessage(loginUserId, "10000", chatMessage);
                } else {
                    sysFriend.setNickName(InternationalizationHelper.getString("A02_01_H002"));
                    sysFriend.setRemarkName(InternationalizationHelper.getString("A02_01_H002"));
                    sysFriend.setTopTime(2);
                    friendDao.update(sysFriend);

                    // 插入欢迎消息
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setType(1);
                    chatMessage.setPacketId(
                            UUID.randomUUID().toString().replaceAll("-", ""));
                    chatMessage.setFromUserId("10000");
                    chatMessage.setFrom("10000");
                    chatMessage.setMessageState(((short) 1));
                    chatMessage.setTimeSend(TimeUtils.sk_time_current_time() + 1);
                    chatMessage.setContent(InternationalizationHelper.getString("A02_05_L070"));
                    chatMessage.setMySend(false);
                    ChatMessageDao.getInstance().saveNewSingleChatMessage(loginUserId,"10000", chatMessage);
                    markUserMessageUnRead(loginUserId, "10000");
                    AppconfigSp.getInstance(MyApplication.getContext()).setIsPushSysMessage(false);
                    updateLastChatMessage(loginUserId, "10000", chatMessage);
                }
            } else {
             if (sysFriend == null) { // 首次Insert new Friend
                    sysFriend = new Friend();
                    sysFriend.setOwnerId(loginUserId);
                    sysFriend.setUserId("10000");
                    sysFriend.setNickName(InternationalizationHelper.getString("A02_01_H002"));
                    sysFriend.setRemarkName(InternationalizationHelper.getString("A02_01_H002"));
                    sysFriend.setStatus(8);
                    sysFriend.setContent(InternationalizationHelper.getString("A02_05_L070"));
                    sysFriend.setTopTime(2);
                    friendDao.create(sysFriend);
            } else {
                sysFriend.setNickName(InternationalizationHelper.getString("A02_01_H002"));
                sysFriend.setRemarkName(InternationalizationHelper.getString("A02_01_H002"));
                sysFriend.setTopTime(2);
                friendDao.update(sysFriend);
            }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createComputerFriend() {
        try {
            String currentUserId = MyApplication.getInstance().getLoginUserId();
            Friend computerFriend = FriendDao.getInstance().getFriend(currentUserId, currentUserId);
            // 创建系统好友-电脑
            if (computerFriend == null) {
                computerFriend = new Friend();
                computerFriend.setOwnerId(currentUserId);
                computerFriend.setUserId(currentUserId);
                computerFriend.setNickName("我的电脑");
                computerFriend.setStatus(2);
                friendDao.create(computerFriend);
            } else {
                computerFriend.setOwnerId(currentUserId);
                friendDao.createOrUpdate(computerFriend);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    private void createMallFriend() {
        try {
            String currentUserId = MyApplication.getInstance().getLoginUserId();
            Friend mallFriend = FriendDao.getInstance().getFriend(currentUserId, "10008");
            if (mallFriend == null) {
                mallFriend = new Friend();
                mallFriend.setOwnerId(currentUserId);
                mallFriend.setUserId("10008");
                mallFriend.setNickName("商城");
                mallFriend.setStatus(9);
                friendDao.create(mallFriend);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void createNewsFriend() {
        try {
            String currentUserId = MyApplication.getInstance().getLoginUserId();
            Friend mallFriend = FriendDao.getInstance().getFriend(currentUserId, "10009");
            if (mallFriend == null) {
                mallFriend = new Friend();
                mallFriend.setOwnerId(currentUserId);
                mallFriend.setUserId("10009");
                mallFriend.setNickName("新闻");
                mallFriend.setStatus(9);
                friendDao.create(mallFriend);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取与某人的最后一条消息内容
     *
     * @param loginUserId
     * @param friendId
     * @return
     */
    public String getLastContent(String loginUserId, String friendId) {

        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().eq("userId", friendId).prepare();
            List<Friend> friends = friendDao.query(pq);
            if (friends != null && friends.size() > 0) {
                return friends.get(0).getContent();
            } else {
                return "";
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 通过userId获取消息id
     *
     * @param loginUserId
     * @param friendId
     * @return
     */
    public String getLastMessageId(String loginUserId, String friendId) {
        logErrorInfo("FriendDao：getLastMessageId()");
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().eq("userId", friendId).prepare();
            List<Friend> friends = friendDao.query(pq);
            if (friends != null && friends.size() > 0) {
                return friends.get(0).getMessageId();
            } else {
                return "";
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取消息未读数
     *
     * @param loginUserId
     * @param friendId
     */
    public int getFriendUnReadNum(String loginUserId, String friendId) {
        logErrorInfo("FriendDao：getFriendUnReadNum()");
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().eq("userId", friendId).prepare();
            List<Friend> friends = friendDao.query(pq);
            if (friends != null && friends.size() > 0) {
                return friends.get(0).getUnReadNum();
            } else {
                return 0;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 将某个人的消息标记为已读
     *
     * @param loginUserId
     * @param friendId
     */
    public void markUserMessageRead(String loginUserId, String friendId) {
        logErrorInfo("FriendDao：markUserMessageRead()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {

            Log.d("roamer", "........标为已读......." + friendId);
            ub.updateColumnValue("unReadNum", 0);
            ub.where().eq("ownerId", loginUserId).and().eq("userId", friendId);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将某个人的消息标为未读
     *
     * @param loginUserId
     * @param friendId
     */
    public void markUserMessageUnRead(String loginUserId, String friendId) {
        logErrorInfo("FriendDao：markUserMessageUnRead()");
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().eq("userId", friendId).prepare();
            List<Friend> friends = friendDao.query(pq);
            if (friends != null && friends.size() > 0) {
                Friend friend = friends.get(0);
                friend.setUnReadNum(friend.getUnReadNum() + 1);
                friendDao.update(friend);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void markUserMessageReadReduceOne(String loginUserId, String friendId) {
        logErrorInfo("FriendDao：markUserMessageUnRead()");
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().eq("userId", friendId).prepare();
            List<Friend> friends = friendDao.query(pq);
            if (friends != null && friends.size() > 0) {
                Friend friend = friends.get(0);
                friend.setUnReadNum(friend.getUnReadNum() - 1);
                friendDao.update(friend);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取总的消息未读数
     *
     * @param loginUserId
     * @return
     */
    public int getMsgUnReadNumTotal(String loginUserId) {
        if (TextUtils.isEmpty(loginUserId)) {
            return 0;
        }
        logErrorInfo("FriendDao：getMsgUnReadNumTotal()");
        int unReadNum = 0;
        this.dao = loginUserId;
        String sql = "";
        try {
            QueryBuilder<Friend, Integer> qb = friendDao.queryBuilder();
            qb.selectRaw("sum(unReadNum)");
            qb.where().eq("ownerId", loginUserId).and().ge("status", 2)
                    .and().le("status", 8)
                    .and().ne("userId", "10001")
                    .and().ne("offlineNoPushMsg", 1)
                    .and().ne("content", "")
                    .and().isNotNull("content");
            sql = qb.prepareStatementString();
            // 执行sql
            GenericRawResults<String[]> result = friendDao.queryRaw(sql);
            if (result != null) {
                String[] values = result.getFirstResult();
                if (values != null && values.length > 0) {
                    if (!TextUtils.isEmpty(values[0])) {
                        unReadNum = Integer.parseInt(values[0]);
                        LogUtils.log().i("friendDaounread chat msg total:" + unReadNum);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        LogUtils.log().i("friendDaounread chat msg total:" + unReadNum);
        return unReadNum;
    }

    /**
     * 获取新朋友未读数总数
     *
     * @param loginUserId
     * @return
     */
    public int getNewFriendUnReadNumTotal(String loginUserId) {
        logErrorInfo("FriendDao：getNewFriendUnReadNumTotal()");
        int unReadNum = 0;
        try {
            QueryBuilder<Friend, Integer> qb = friendDao.queryBuilder();
            qb.selectRaw("sum(unReadNum)");
            qb.where().eq("ownerId", loginUserId).and().eq("userId", "10001");
            // 执行sql
            GenericRawResults<String[]> result = friendDao.queryRaw(qb.prepareStatementString());
            if (result != null) {
                String[] values = result.getFirstResult();
                if (values != null && values.length > 0) {
                    if (!TextUtils.isEmpty(values[0])) {
                        unReadNum = Integer.parseInt(values[0]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        LogUtils.log().i("friendDaounread newfriend msg total:" + unReadNum);
        return unReadNum;
    }

    /**
     * 获取最近消息
     */
    @Deprecated
    public List<Friend> getNearlyFriendMsg(String loginUserId, int pageIndex, int pageSize) {
        logErrorInfo("FriendDao：getNearlyFriendMsg()");
        List<Friend> friends = null;
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().orderBy("timeSend", false).limit((long) pageSize).offset((long) pageSize *
                    pageIndex).where().eq("ownerId", loginUserId).and().isNotNull("content").and()
                    .ge("status", 2).and().le("status",
                            8).prepare();
            friends = friendDao.query(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return friends;
    }

    /**
     * 获取所有消息
     *
     * @param loginUserId
     * @return
     */
    public List<Friend> getNearlyFriendMsg(String loginUserId) {
        logErrorInfo("FriendDao：getNearlyFriendMsgAll()");
        List<Friend> friends = new ArrayList<Friend>();
        try {
            QueryBuilder<Friend, Integer> qb = friendDao.queryBuilder();
            Where<Friend, Integer> where = qb.where();
            where.and(
                    where.eq("status", 2).or().eq("status",
                            8).or().eq("status", 3).or().eq("status", 4).or
                            ().eq("status", 0).and().eq
                            ("ownerId",
                                    loginUserId),
                    where.or(where.eq("isClearContent", 1), where.ne("content", ""), where.ne("topTime", 0)),
                    where.ne("userId",
                            "10001"));

            qb.orderBy("topTime", false);
            qb.orderBy("timeSend", false);
            friends = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        //去重,底层是用HashSet实现的
        List<Friend> temp = new ArrayList<Friend>();
        Set<String> set = new HashSet<String>();
        for (Friend friend : friends) {
            if (set.add(friend.getUserId())) {
                temp.add(friend);
            }
        }
        friends.clear();
        friends.addAll(temp);
        return friends;
    }

    /**
     * 获取未读消息
     */
    public List<Friend> getUnReadFriendMsg(String loginUserId) {
        logErrorInfo("FriendDao：getUnReadFriendMsg()");

        List<Friend> friends = new ArrayList<Friend>();
        try {
            QueryBuilder<Friend, Integer> qb = friendDao.queryBuilder();

            qb.where().eq("status", 2).or().eq("status", 8).or().eq("status", 0).and().eq("ownerId", loginUserId)
                    .and().eq("offlineNoPushMsg", 0).and().ne("unReadNum", 0).and().isNotNull("content");

            qb.orderBy("topTime", false);
            qb.orderBy("timeSend", false);

            friends = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 移除内容为空的记录和新朋友
        for (int i = 0; i < friends.size(); i++) {
            if (TextUtils.isEmpty(friends.get(i).getContent()) || "10001".equals(friends.get(i).getUserId())) {
                friends.remove(i);
                i--;
            }
        }

        // 去重,底层是用HashSet实现的
        List<Friend> temp = new ArrayList<Friend>();
        Set<String> set = new HashSet<String>();
        for (Friend friend : friends) {
            if (set.add(friend.getUserId())) {
                temp.add(friend);
            }
        }
        friends.clear();
        friends.addAll(temp);
        return friends;
    }

    /**
     * 获取即时通讯好友列表，用于好友界面
     */
    public List<Friend> getInstantFriends(String loginUserId) {
        logErrorInfo("FriendDao：getInstantFriends()");
        List<Friend> friends = null;
        try {
            QueryBuilder<Friend, Integer> qb = friendDao.queryBuilder();
            qb.where().eq("status", 2).and().eq("ownerId",
                    loginUserId);
            qb.orderBy("topTime", false);
            qb.orderBy("timeSend", false);
            friends = qb.query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return friends;
    }

    /**
     * 插入好友，好友存在则更新信息
     */
    public boolean createOrUpdateFriend(Friend friend) {
        logErrorInfo("FriendDao：createOrUpdateFriend()");
        try {
            Dao.CreateOrUpdateStatus result = friendDao.createOrUpdate(friend);
            Log.e("MyIntentService+++++", "插入好友成功，好友名称为：" + friend.getNickName() + "isCreat=" + result.isCreated() + "isUpdated=" +
                    result.isUpdated());
            if (result.isCreated() || result.isUpdated()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MyIntentService+++++", "插入好友失败，好友名称为：" + friend.getNickName());
            return false;

        }

        return false;
    }

    /**
     * 插入朋友消息
     */
    public boolean addNewFriendInMsgTable(String loginUserId, String friendId) {
        logErrorInfo("FriendDao：addNewFriendInMsgTable()");
        ChatMessage systemMessage = new ChatMessage();
        systemMessage.setType(10);
        systemMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        systemMessage.setFromUserId(friendId);
        systemMessage.setFrom(friendId);
        systemMessage.setMessageState((short) 1);
        systemMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        systemMessage.setContent(InternationalizationHelper.getString("A02_05_L053"));
        systemMessage.setMySend(false);

        ChatMessageDao.getInstance().saveNewSingleChatMessage(loginUserId,friendId, systemMessage);

        markUserMessageUnRead(loginUserId, friendId);
        return true;
    }

    /**
     * 获取好友备注
     */
    public String getRemarkName(String loginUserId, String friendId) {
        logErrorInfo("FriendDao：getRemarkName()");

        QueryBuilder<Friend, Integer> qb = friendDao.queryBuilder();
        qb.selectRaw("remarkName");
        try {
            qb.where().eq("ownerId", loginUserId).and().eq("userId", friendId);
            // 执行sql
            GenericRawResults<String[]> result = friendDao.queryRaw(qb.prepareStatementString());
            if (result != null) {
                String[] values = result.getFirstResult();
                if (values != null && values.length > 0) {
                    if (!TextUtils.isEmpty(values[0])) {
                        return values[0];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置好友备注
     */
    public void setRemarkName(String loginUserId, String friendId, String remarkName) {
        logErrorInfo("FriendDao：setRemarkName()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            ub.updateColumnValue("remarkName", remarkName);// 设置列名和对应的值
            ub.where().eq("ownerId", loginUserId).and().eq("userId", friendId);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过userId获取好友
     *
     * @param loginUserId
     * @param friendId
     * @return
     */
    public Friend getFriend(String loginUserId, String friendId) {
        logErrorInfo("FriendDao：getFriend()");
        if (TextUtils.isEmpty(loginUserId)) {
            loginUserId = MyApplication.getInstance().getLoginUserId();
        }
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().eq("userId", friendId).prepare();
            return friendDao.queryForFirst(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过accid获取好友
     *
     * @param loginUserId
     * @param friendAccid
     * @return
     */
    public Friend getFriendByAccid(String loginUserId, String friendAccid) {
        logErrorInfo("FriendDao：getFriendByAccid()");
        if (TextUtils.isEmpty(loginUserId)) {
            loginUserId = MyApplication.getInstance().getLoginUserId();
        }
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().eq("accid", friendAccid).prepare();
            return friendDao.queryForFirst(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过accid获取好友，找不到时按手机号模糊查找
     *
     * @param loginUserId
     * @param friendAccid
     * @return
     */
    public Friend getFriendByAccidOrTelephone(String loginUserId, String friendAccid) {
        logErrorInfo("FriendDao：getFriendByAccidOrTelephone()");
        if (TextUtils.isEmpty(loginUserId)) {
            loginUserId = MyApplication.getInstance().getLoginUserId();
        }
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().eq("accid", friendAccid).prepare();
            Friend friend = friendDao.queryForFirst(pq);
            if (friend != null) {
                return friend;
            } else {
                pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().like("telephone", "%" + friendAccid + "%").prepare();
                return friendDao.queryForFirst(pq);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取好友关系
     *
     * @param loginUserId
     * @param friendId
     * @return
     */
    public int getFriendStatus(String loginUserId, String friendId) {
        QueryBuilder<Friend, Integer> qb = friendDao.queryBuilder();
        String status = null;
        try {
            qb.selectColumns("status");
            qb.where().eq("ownerId", loginUserId).and().eq("userId", friendId);
            GenericRawResults<String[]> result = friendDao.queryRaw(qb.prepareStatementString());
            if (result != null) {
                String[] values = result.getFirstResult();
                if (values != null && values.length > 0) {
                    status = values[0];
                    return Integer.parseInt(status);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * 删除好友
     *
     * @param userId
     * @param friendId
     */
    public void deleteFriend(String userId, String friendId) {
        logErrorInfo("FriendDao：deleteFriend()");
        try {
            DeleteBuilder<Friend, Integer> db = friendDao.deleteBuilder();
            db.where().eq("ownerId", userId).and().eq("userId", friendId);
            friendDao.delete(db.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除群组好友
     *
     * @param userId
     * @param friendId
     */
    public void deleteFriendByRoomId(String userId, String friendId) {
        logErrorInfo("FriendDao：deleteFriendByRoomId()");
        try {
            DeleteBuilder<Friend, Integer> db = friendDao.deleteBuilder();
            db.where().eq("ownerId", userId).and().eq("roomId", friendId);
            friendDao.delete(db.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新最后一条消息
     *
     * @param message
     */
    public void updateLastChatMessage(String ownerId, String userId, ChatMessage message) {
        logErrorInfo("FriendDao：updateLastChatMessage(传入ChatMessage)");


        String msg = "";
        MyApplication.getInstance();
        int type=message.getType();

        if (type == 1) {
            msg = message.getContent();
        } else if (type == 2) {
            msg = "[" + InternationalizationHelper.getString("A02_04_L121") + "]";
        } else if (type == 8) {
            msg = "[" + InternationalizationHelper.getString("A03_02_L001") + "]";

        } else if (type == 22) {
            msg = "[" + InternationalizationHelper.getString("JX_WorkOrder") + "]";

        } else if (type == 3) {
            msg = "[" + InternationalizationHelper.getString("A02_07_L003") + "]";
        } else if (type == 4) {
            msg = "[" + InternationalizationHelper.getString("A03_02_L006") + "]";
        } else if (type == 5) {
            msg = "[" + InternationalizationHelper.getString("A02_03_L16") + "]";

        } else if (type == 6) {
            msg = "[" + InternationalizationHelper.getString("A01_04_L009") + "]";

        } else if (type == 9) {
            msg = "[" + InternationalizationHelper.getString("A02_07_L002") + "]";


        } else if (type == 82 || type == 50) {

            msg = "[" + InternationalizationHelper.getString("A02_01_L053") + "]";

        } else if (type == 28) {

            msg = "[" + InternationalizationHelper.getString("JX_RED") + "]";

        } else if (type == 10) {
            msg = message.getContent();

        } else if (type == 503) {
            if (!message.isMySend()) {
                msg = InternationalizationHelper.getString("A02_01_L112");
            }

        } else if (type == 500) {
            if (!message.isMySend()) {
                if (TextUtils.isEmpty(message.getContent())) {
                    msg = InternationalizationHelper.getString("A02_01_L128");
                } else {
                    msg = message.getContent();
                }
            }

        } else if (type == 501) {
            if (!message.isMySend()) {
                Log.e("yanzheng", "66666");
                msg = InternationalizationHelper.getString("A02_01_L173");
                NewFriendDao.getInstance().changeNewFriendState(message.getFromUserId(), 13);
            }

        } else if (type == 508) {
            if (!message.isMySend()) {
                msg = message.getFromUserName() + InternationalizationHelper.getString("A02_01_L149");
            }

        } else if (type == 502) {
            if (!message.isMySend() && !TextUtils.isEmpty(message.getContent())) {
                msg = message.getContent();
            }

        } else if (type == 507) {
            if (!message.isMySend()) {
                msg = InternationalizationHelper.getString("A02_01_L149") + message.getFromUserId()
                        + InternationalizationHelper.getString("A02_01_L150");
            } else {
                msg = InternationalizationHelper.getString("A02_01_L151") + message.getFromUserId()
                        + InternationalizationHelper.getString("A02_01_L150");
            }
        }else if (type == 505) {
            if (!message.isMySend()) {
                msg = InternationalizationHelper.getString("A02_01_L149")
                        + message.getFromUserId()
                        + InternationalizationHelper.getString("A03_02_L063");
            } else {
                msg = InternationalizationHelper.getString("A02_01_L151")
                        + message.getFromUserId()
                        + InternationalizationHelper.getString("A03_02_L063");
            }
        }else if (type == 506) {
            msg =InternationalizationHelper.getString("HAVE_NEW_TJfRIEND");
        } else if (type == 80||type==81) {
            msg = "[" + InternationalizationHelper.getString("A02_04_L120") + InternationalizationHelper.getString("A01_04_L012") + "]";
        } else {

            msg = message.getContent();
        }
        if(TextUtils.isEmpty(msg))msg="";
        QueryBuilder<Friend, Integer> qb = friendDao.queryBuilder();
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {

            qb.where().eq("ownerId", ownerId).and().eq("userId", userId);
            Friend friend =qb.queryForFirst();
            if (friend != null) {
                ub.updateColumnValue("content", msg);
                ub.updateColumnValue("type", type);
                ub.updateColumnValue("messageId", message.getPacketId());
                ub.updateColumnValue("timeSend", message.getTimeSend());
                ub.where().eq("ownerId", ownerId).and().eq("userId", userId);
                friendDao.update(ub.prepare());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新最后一条消息
     *
     * @param content 直接传入已经翻译好的内容
     */
    public void updateLastChatMessage(String loginUserId, String friendId, String content) {

        logErrorInfo("FriendDao：updateLastChatMessage(传入content)");
        int type = 1;
        QueryBuilder<Friend, Integer> qb = friendDao.queryBuilder();
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {

            qb.where().eq("ownerId", loginUserId).and().eq("userId", friendId);
            Friend friend =qb.queryForFirst();
            if (friend != null) {
                ub.updateColumnValue("content", content);
                ub.updateColumnValue("type", type);
                ub.updateColumnValue("timeSend", TimeUtils.sk_time_current_time());
                ub.where().eq("ownerId", loginUserId).and().eq("userId", friendId);
                friendDao.update(ub.prepare());
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新朋友
     */
    public boolean createOrUpdateFriendByNewFriend(NewFriendMessage newFriendMessage, int status) {
        logErrorInfo("FriendDao：createOrUpdateFriendByNewFriend()");
        Friend friend = null;

        try {
            friend = getFriend(newFriendMessage.getOwnerId(), newFriendMessage.getUserId());
            if (friend == null) {
                friend = new Friend();
                friend.setOwnerId(newFriendMessage.getOwnerId());
                friend.setUserId(newFriendMessage.getUserId());
                friend.setNickName(newFriendMessage.getNickName());
                friend.setTimeCreate(TimeUtils.sk_time_current_time());
                friend.setCompanyId(newFriendMessage.getCompanyId());
                friend.setVersion(TableVersionSp.getInstance(MyApplication.getInstance()).getFriendTableVersion(newFriendMessage.getOwnerId()));
            }
            friend.setStatus(status);
            Dao.CreateOrUpdateStatus result = friendDao.createOrUpdate(friend);
            if (result.isCreated() || result.isUpdated()) {
                return true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return false;

    }

    /**
     * 获取消息所有聊天的人
     *
     * @param loginUserId
     * @return
     */
    public List<Friend> getAllFriends(String loginUserId) {
        logErrorInfo("FriendDao：getAllFriends()");
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().in("status", 8, 2)
                    .and().eq("roomFlag", 0).and().eq("companyId", 0).prepare();
            List<Friend> friends = friendDao.query(pq);
            for (int i = 0; i < friends.size(); i++) {
                if (friends.get(i).getUserId().equals("10001")) {
                    friends.remove(friends.get(i));
                }
            }
            //做去重处理
            Map<String, Friend> map = new HashMap<String, Friend>();
            if (friends != null) {
                for (Friend friend : friends) {
                    if (!friend.getUserId().equals(MyApplication.getInstance().getLoginUserId())) {
                        map.put(friend.getUserId(), friend);
                    }
                }
            }
            return new ArrayList<Friend>(map.values());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<String> getAllFriendsId(String loginUserId) {
        logErrorInfo("FriendDao：getAllFriends()");
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().in("status", 2)
                    .and().eq("roomFlag", 0).and().eq("companyId", 0).prepare();
            List<Friend> friends = friendDao.query(pq);
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < friends.size(); i++) {
                if (!friends.get(i).getUserId().equals("10001") && (!friends.get(i).getUserId().equals(MyApplication.getInstance()
                        .getLoginUserId())) && (!friends.get(i).getUserId().equals("10000"))) {
                    ids.add(friends.get(i).getUserId());
                }
            }
            return ids;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按roomFlag获取好友
     *
     * @param loginUserId
     * @param roomFlag
     * @return
     */
    public List<Friend> getFriends(String loginUserId, int roomFlag) {
        logErrorInfo("FriendDao：getAllFriends()");
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().in("status", 2)
                    .and().ne("userId", loginUserId).and().ne("userId", "10000").and().ne("userId", "10001").and().eq
                    ("roomFlag", roomFlag).prepare();
            return friendDao.query(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有陌生人
     *
     * @param loginUserId
     * @return
     */
    public List<Friend> getStrangeFriends(String loginUserId) {
        logErrorInfo("FriendDao：getAllFriends()");
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().in("status", 2, 3)
                    .and().eq("roomFlag", 0).and().eq("companyId", 0).and().ne("userId", "10000"
            ).prepare();
            List<Friend> friends = friendDao.query(pq);
            for (int i = 0; i < friends.size(); i++) {
                if (friends.get(i).getUserId().equals("10001")) {
                    friends.remove(friends.get(i));
                }
            }
            return friends;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取状态为8、1、2的所有好友
     *
     * @param loginUserId
     * @return
     */
    public List<Friend> getAllFriendsForBusiness(String loginUserId) {
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().in("status", 8, 1, 2)
                    .and().eq("roomFlag", 0).and().eq("companyId", 0).prepare();
            List<Friend> friends = friendDao.query(pq);
            for (int i = 0; i < friends.size(); i++) {
                if (friends.get(i).getUserId().equals("10001")) {
                    friends.remove(friends.get(i));
                }
            }
            return friends;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 按userId模糊查找好友
     *
     * @param loginUserId
     * @return
     */
    public List<Friend> getAllFriendslikeid(String loginUserId, String uid) {
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().like("userId", uid).and().in("status", 8,
                    2).and().eq("roomFlag", 0).and().eq("companyId", 0).prepare();
            List<Friend> friends = friendDao.query(pq);
            for (int i = 0; i < friends.size(); i++) {
                if (friends.get(i).getUserId().equals("10001")) {
                    friends.remove(friends.get(i));
                }
            }
            return friends;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有群组的id
     *
     * @return
     */

    public List<String> getAllRoomId(String owenerId) {
        logErrorInfo("FriendDao：getAllRoomId()");
        try {
            List<String[]> results = this.friendDao.queryRaw
                    ("select roomId from friend where roomId is not null and ownerId = " + owenerId).getResults();
            Log.e(TAG, "getAllRoomId: " + results.size());
            if (results != null) {
                List<String> ids = new ArrayList<>();
                for (String[] r : results) {
                    ids.add(r[0]);
                }
                return ids;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有关注
     *
     * @param loginUserId
     * @return
     */
    public List<Friend> getAllAttentions(String loginUserId) {
        logErrorInfo("FriendDao：getAllAttentions()");
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().eq("status", 1)
                    .and().eq("roomFlag", 0).and().eq("companyId", 0)
                    .prepare();
            return friendDao.query(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有企业
     *
     * @param loginUserId 登录用户id
     * @return
     */
    public List<Friend> getAllEnterprises(String loginUserId) {
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().in("status", 1, 2)
                    .and().eq("roomFlag", 0)
                    .and().gt("companyId", 0).prepare();
            return friendDao.query(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有群组
     *
     * @return
     */
    public List<Friend> getAllRooms(String loginUserId) {
        logErrorInfo("FriendDao：getAllRooms()");
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().distinct().where().eq("ownerId", loginUserId).and().eq("roomFlag", 1).prepare();
            return friendDao.query(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 分页获取群组
     *
     * @return
     */
    public List<Friend> getAllRoomsByPage(String loginUserId, int pageSize, int pageIndex) {
        logErrorInfo("FriendDao：getAllRooms()");
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().distinct().limit((long)
                    pageSize).offset((long) pageSize * pageIndex).where().eq("ownerId", loginUserId).and().eq("roomFlag", 1).prepare();
            return friendDao.query(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有黑名单
     *
     * @param loginUserId
     * @return
     */
    public List<Friend> getAllBlacklists(String loginUserId) {
        logErrorInfo("FriendDao：getAllBlacklists()");
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().eq("blacklist", 1).and()
                    .eq("roomFlag", 0)
                    .prepare();
            return friendDao.query(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取所有联系人
     *
     * @param loginUserId
     * @return
     */
    public List<Friend> getAllContacts(String loginUserId) {
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().in("status", 1, 2)
                    .and().eq("roomFlag", 0).and().eq("companyId", 0).prepare();
            return friendDao.query(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    //********************************************************************************************************//
    //****************************************群组相关数据库************************************************//
    //********************************************************************************************************//

    /**
     * 获取单个群
     *
     * @return
     */
    public Friend getMucFriendByUserId(String roomJid, String loginUserId) {
        logErrorInfo("FriendDao：getMucFriendByUserId()");
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("userId", roomJid).and().eq("ownerId", loginUserId).prepare();
            return friendDao.queryForFirst(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Friend getMucFriendByRoomId(String roomId, String loginUserId) {
        logErrorInfo("FriendDao：getMucFriendByRoomId()");
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("roomId", roomId).and().eq("ownerId", loginUserId).prepare();
            return friendDao.queryForFirst(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateRoomName(String roomJid, String title) {

        logErrorInfo("FriendDao：updateRoomName()");
        try {
            UpdateBuilder<Friend, Integer> ub;
            ub = friendDao.updateBuilder();
            ub.updateColumnValue("nickName", title).where().eq("userId", roomJid);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新好友是否曾经加入黑名单
     */
    public void updateFriendIsBeenBlack(String loginUserId, String friendId, int status) {
        logErrorInfo("FriendDao：updateFriendStatus()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            ub.updateColumnValue("isBeenBlack", status);// 设置列名和对应的值
            ub.where().eq("ownerId", loginUserId).and().eq("userId", friendId);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新好友状态（status 列，例如 -1 表示已拉黑）
     */
    public void updateFriendStatus(String loginUserId, String friendId, int status) {
        logErrorInfo("FriendDao：updateFriendStatus()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            ub.updateColumnValue("status", status);// 设置列名和对应的值
            ub.where().eq("ownerId", loginUserId).and().eq("userId", friendId);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新好友黑名单
     *
     * @param loginUserId
     * @param friendId
     * @param status
     */
    public void updateFriendBlack(String loginUserId, String friendId, int status) {
        logErrorInfo("FriendDao：updateFriendStatus()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            ub.updateColumnValue("blacklist", status);// 设置列名和对应的值
            ub.where().eq("ownerId", loginUserId).and().eq("userId", friendId);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void resetFriendMessage(String loginUserId, String friendId) {
        logErrorInfo("FriendDao：resetFriendMessage()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            ub.updateColumnValue("unReadNum", 0);// 设置列名和对应的值
            ub.updateColumnValue("content", null);// 设置列名和对应的值
            ub.where().eq("ownerId", loginUserId).and().eq("userId", friendId);
            friendDao.update(ub.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新最近的消息
     *
     * @param loginUserId
     * @param friendId
     * @param content
     * @param type
     * @param timeSend
     * @param msgId
     */
    /**
     * 更新最近的消息，不记录消息id
     */
    public void updateFriendContent(String loginUserId, String friendId, String content, int type, long timeSend) {
        updateFriendContent(loginUserId, friendId, content, type, timeSend, null);
    }

    public void updateFriendContent(String loginUserId, String friendId, String content, int type, long timeSend, String msgId) {
        logErrorInfo("FriendDao：updateFriendContent()");
        if (type == 2) {
            content = "[" + InternationalizationHelper.getString("A02_04_L121") + "]";
        } else if (type == 8) {
            content = "[" + InternationalizationHelper.getString("A03_02_L001") + "]";

        } else if (type == 3) {
            content = "[" + InternationalizationHelper.getString("A02_07_L003") + "]";
        } else if (type == 4) {
            content = "[" + InternationalizationHelper.getString("A03_02_L006") + "]";
        } else if (type == 5) {
            content = "[" + InternationalizationHelper.getString("A02_03_L16") + "]";

        } else if (type == 6) {
            content = "[" + InternationalizationHelper.getString("A01_04_L009") + "]";

        } else if (type == 9) {
            content = "[" + InternationalizationHelper.getString("A02_07_L002") + "]";

        } else if (type == 29) {
            content = "[" + InternationalizationHelper.getString("A02_07_L004") + "]";

        } else if (type == 22) {
            content = "[" + InternationalizationHelper.getString("JX_WorkOrder") + "]";

        } else if (type == 28) {
            content = "[" + InternationalizationHelper.getString("JX_RED") + "]";

        } else if (type == 82 || type == 50) {
            content = "[" + InternationalizationHelper.getString("A02_01_L053") + "]";
        } else if (type == 80 || type == 81) {
            content = "[" + InternationalizationHelper.getString("A02_04_L120") + InternationalizationHelper.getString("A01_04_L012") + "]";
        } else if (type == 116 || type == 117) {
            content = "[" + InternationalizationHelper.getString("A02_04_L208") + "]";
        } else if (type == 105) {
            content = "[" + content + "]";
        }  else if (type == 104 || type == 114 || type == 134) {
            content = "[" + InternationalizationHelper.getString("A02_04_L205") + "]";
        } else if (type == 113 || type == 103 || type == 133) {
            content = "[" + InternationalizationHelper.getString("A02_04_L206") + "]";
        } else if (type == 121 || type == 122) {
            content = "[" + InternationalizationHelper.getString("A02_04_L207") + "]";
        }
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            ub.updateColumnValue("content", content);// 设置列名和对应的值
            ub.updateColumnValue("timeSend", timeSend);// 设置列名和对应的值
            if (!TextUtils.isEmpty(msgId)) {
                ub.updateColumnValue("messageId", msgId);// 设置列名和对应的值
            }
            ub.where().eq("ownerId", loginUserId).and().eq("userId", friendId);

            friendDao.update(ub.prepare());

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示好友头像下的安全提示
     *
     * @param loginUserId
     * @param friendId
     * @param isShowAnquantixing : 1:显示，其他：不显示
     */
    public void updateFriendShowAnquantixing(String loginUserId, String friendId, String isShowAnquantixing) {
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            ub.updateColumnValue("showAnquantixing", isShowAnquantixing);// 设置列名和对应的值
            ub.where().eq("ownerId", loginUserId).and().eq("userId", friendId);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新好友的头像信息
     *
     * @param loginUserId
     * @param friendId
     * @param url
     */
    public void updateFriendAvatarUrl(String loginUserId, String friendId, String url) {
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        String avatarUrl = AvatarHelper.getAvatarUrl(loginUserId, url, false);
        try {
            ub.updateColumnValue("avatarUrl", avatarUrl);// 设置列名和对应的值
            ub.where().eq("ownerId", loginUserId).and().eq("userId", friendId);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入好友列表
     */
    public void addAttentionUsers(final Handler handler, final String loginUserId, final List<AttentionUser> attentionUsers, final
    OnCompleteListener onCompleteListener) {
        logErrorInfo("FriendDao：addAttentionUsers()");
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                // ***保证系统好友存在****
                checkSystemFriend(loginUserId);
                int newVersion = TableVersionSp.getInstance(MyApplication.getInstance()).getFriendTableVersion(loginUserId) + 1;// 同步版本+1
                if (attentionUsers != null && attentionUsers.size() > 0) {
                    Log.e(TAG, "第一次登录时获取的所有好友数量为");
                    for (int i = 0; i < attentionUsers.size(); i++) {
                        AttentionUser user = attentionUsers.get(i);
                        Friend friend = null;
                        if (user != null) {
                            String userId = user.getToUserId();
                            QueryBuilder<Friend, Integer> qb = friendDao.queryBuilder();
                            try {
                                qb.where().eq("ownerId", loginUserId).and().eq("userId", userId);
                                friend = friendDao.queryForFirst(qb.prepare());
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            if (friend == null) {
                                friend = new Friend();
                            }
                            if (TextUtils.isEmpty(user.getAccid())) {
                                friend.setAccid("");
                            } else {
                                friend.setAccid(user.getAccid());
                            }
                            friend.setOwnerId(user.getUserId());
                            friend.setUserId(user.getToUserId());
                            friend.setShortcut(user.getShortcut());
                            friend.setFullcut(user.getFullcut());
                            friend.setTelephone(user.getTelephone());
                            friend.setOfflineNoPushMsg(user.getOfflineNoPushMsg());
                            if (!userId.equals("10000")) { // 系统号不覆盖昵称、备注和创建时间
                                friend.setNickName(user.getToNickName());
                                friend.setRemarkName(user.getRemarkName());
                                friend.setTimeCreate(user.getCreateTime());
                            }
                            friend.setRoomFlag(0);
                            friend.setCompanyId(user.getCompanyId());
                            friend.setStatus(user.getBlacklist() == 0 ? user.getStatus() : -1);
                            friend.setVersion(newVersion);
                            friend.setAvatarUrl(user.getAvatarUrl());
                            try {
                                friendDao.createOrUpdate(friend);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                TableVersionSp.getInstance(MyApplication.getInstance()).setFriendTableVersion(loginUserId, newVersion);

                //刷新
                try {
                    DeleteBuilder<Friend, Integer> db = friendDao.deleteBuilder();
                    // 由于可能存在加入黑名单的好友，故不能删掉好友表中该好友的信息
                    db.where().eq("ownerId", loginUserId).and().eq("roomFlag", 0).and().in("status", 2, 1)
                            .and().ne("version", newVersion);
                    friendDao.delete(db.prepare());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                List<String> tabName = SQLiteRawUtil.getUserChatMessageTables(mHelper.getReadableDatabase(), loginUserId);
                if (tabName != null && tabName.size() > 0) {
                    for (int i = 0; i < tabName.size(); i++) {
                        String name = tabName.get(i);
                        if (name.indexOf("_translator") > -1) {//排除translator表
                            continue;
                        } else {
                            String flag = "msg_" + loginUserId;
                            int index = name.indexOf(flag);
                            if (index != -1) {
                                String mid = name.substring(index + flag.length());
                                if (!mid.equals("10002") && !mid.equals("10004") && !mid.equals("10001") && !mid.equals("10000")) {
                                    getFriend(loginUserId, mid);
                                }
                            }
                        }
                    }
                }
                if (handler != null && onCompleteListener != null) {
                    (handler).post(new Runnable() {
                        @Override
                        public void run() {
                            onCompleteListener.onCompleted();
                        }
                    });
                }
            }
        });
    }

    /**
     * 插入好友列表
     */
    public void addAttentionUsersNew(final List<AttentionUser> attentionUsers, OnCompleteListener onCompleteListener) {
         final String loginUserId = MyApplication.getInstance().getLoginUserId();
        logErrorInfo("FriendDao：addAttentionUsers()");
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                List<Friend> serverFriendList = new ArrayList<>();
                // ***保证系统好友存在****
                checkSystemFriend(loginUserId);
                int newVersion = TableVersionSp.getInstance(MyApplication.getInstance()).getFriendTableVersion(loginUserId) + 1;// 同步版本+1
                if (attentionUsers != null && attentionUsers.size() > 0) {
                    Log.e(TAG, "第一次登录时获取的所有好友数量为");
                    for (int i = 0; i < attentionUsers.size(); i++) {
                        AttentionUser user = attentionUsers.get(i);
                        Friend friend;
                        if (user != null) {
                            String userId = user.getToUserId();
                            friend = new Friend();

                            if (TextUtils.isEmpty(user.getAccid())) {
                                friend.setAccid("");
                            } else {
                                friend.setAccid(user.getAccid());
                            }
                            friend.setOwnerId(user.getUserId());
                            friend.setUserId(user.getToUserId());
                            friend.setShortcut(user.getShortcut());
                            friend.setFullcut(user.getFullcut());
                            friend.setTelephone(user.getTelephone());
                            friend.setOfflineNoPushMsg(user.getOfflineNoPushMsg());
                            if (!userId.equals("10000")) { // 系统号不覆盖昵称、备注和创建时间
                                friend.setNickName(user.getToNickName());
                                friend.setRemarkName(user.getRemarkName());
                                friend.setTimeCreate(user.getCreateTime());
                            }
                            friend.setRoomFlag(0);
                            friend.setCompanyId(user.getCompanyId());

                            friend.setStatus(user.getBlacklist() == 0 ? user.getStatus() : -1);
                            friend.setVersion(newVersion);
                            serverFriendList.add(friend);
                        }
                    }
                }
                List<Friend> localFriendList = FriendDao.getInstance().getAllFriends(loginUserId);
                if (serverFriendList.size() >= localFriendList.size()) {
                    for (Friend serverFriend: serverFriendList){
                        FriendDao.getInstance().createOrUpdateFriend(serverFriend);
                    }
                } else {
                    deleteUnnecessaryFriend(serverFriendList, localFriendList);
                }
                TableVersionSp.getInstance(MyApplication.getInstance()).setFriendTableVersion(loginUserId, newVersion);

                //刷新
                try {
                    DeleteBuilder<Friend, Integer> db = friendDao.deleteBuilder();
                    // 由于可能存在加入黑名单的好友，故不能删掉好友表中该好友的信息
                    db.where().eq("ownerId", loginUserId).and().eq("roomFlag", 0).and().in("status", 2, 1)
                            .and().ne("version", newVersion);
                    friendDao.delete(db.prepare());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                List<String> tabName = SQLiteRawUtil.getUserChatMessageTables(mHelper.getReadableDatabase(), loginUserId);
                if (tabName != null && tabName.size() > 0) {
                    for (int i = 0; i < tabName.size(); i++) {
                        String name = tabName.get(i);
                        if (name.indexOf("_translator") > -1) {//排除translator表
                            continue;
                        } else {
                            String flag = "msg_" + loginUserId;
                            int index = name.indexOf(flag);
                            if (index != -1) {
                                String mid = name.substring(index + flag.length());
                                if (!mid.equals("10002") && !mid.equals("10004") && !mid.equals("10001") && !mid.equals("10000")) {
                                    getFriend(loginUserId, mid);
                                }
                            }
                        }
                    }
                }
                if (handler != null && onCompleteListener != null) {
                    (handler).post(new Runnable() {
                        @Override
                        public void run() {
                            onCompleteListener.onCompleted();
                        }
                    });
                }
            }
        });
    }

    private void deleteUnnecessaryFriend(List<Friend> serverFriendList, List<Friend> localFriendList) {
        List<Friend> friendList = new ArrayList<>();

    }

    /**
     * 插入好友列表
     */
    public void addAttentionUsersPageIndex(final int pageIndex, final String loginUserId, final List<AttentionUser> attentionUsers, final
    OnCompleteListener
                                                   onCompleteListener) {
        logErrorInfo("FriendDao：addAttentionUsers()");
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                int tempIndex = pageIndex;

                // ***保证系统好友存在****
                checkSystemFriend(loginUserId);
                int newVersion = TableVersionSp.getInstance(MyApplication.getInstance()).getFriendTableVersion(loginUserId) + 1;// 同步版本+1
                if (attentionUsers != null && attentionUsers.size() > 0) {
                    Log.e(TAG, "第一次登录时获取的所有好友数量为");
                    for (int i = 0; i < attentionUsers.size(); i++) {
                        AttentionUser user = attentionUsers.get(i);
                        Friend friend = null;
                        if (user != null) {
                            String userId = user.getToUserId();
                            QueryBuilder<Friend, Integer> qb = friendDao.queryBuilder();
                            try {
                                qb.where().eq("ownerId", loginUserId).and().eq("userId", userId);
                                friend = friendDao.queryForFirst(qb.prepare());
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            if (friend == null) {
                                // 新建的好友（系统号除外）显示安全提醒
                                friend = new Friend();
                                if (!userId.equals("10000")) {
                                    friend.setShowAnquantixing("1");
                                }
                            }
                            if (TextUtils.isEmpty(user.getAccid())) {
                                friend.setAccid("");
                            } else {
                                friend.setAccid(user.getAccid());
                            }
                            friend.setOwnerId(loginUserId);
                            friend.setUserId(userId);
                            friend.setTelephone(user.getTelephone());
                            friend.setOfflineNoPushMsg(user.getOfflineNoPushMsg());
                            if (!userId.equals("10000")) { // 系统号不覆盖昵称、备注和置顶
                                friend.setNickName(user.getToNickName());
                                friend.setRemarkName(user.getRemarkName());
                                friend.setTopTime(user.getIsTop());
                            }
                            friend.setRoomFlag(0);
                            friend.setCompanyId(user.getCompanyId());
                            int status = user.getStatus();
                            if (user.getBlacklist() == 1) {
                                status = -1;
                            }
                            friend.setIsBeenBlack(user.getIsBeenBlack());
                            friend.setStatus(status);
                            friend.setVersion(newVersion);
                            friend.setOfflineNoPushMsg(user.getOfflineNoPushMsg());
                            friend.setAvatarUrl(user.getAvatarUrl());
                            // 存储全拼和首字母
                            String nickName = friend.getShowName();
                            String wholeSpell = PingYinUtil.getPingYin(nickName);
                            if (!TextUtils.isEmpty(wholeSpell)) {
                                String firstCharacter = Character.toString(wholeSpell.charAt(0));
                                friend.setWholeSpell(wholeSpell);
                                friend.setFirstLetter(firstCharacter);
                                friend.setSimpleSpell(PingYinUtil.converterToFirstSpell(nickName));
                                friend.setWholeSpellSingle(PingYinUtil.getPingYinSingle(nickName));
                                friend.setSimpleSpellSingle(PingYinUtil.converterToFirstSpellSingle(nickName));
                                // 存储昵称快查和全拼快查
                                friend.setShortcut(PingYinUtil.converterToFirstSpell(nickName));
                                friend.setFullcut(wholeSpell);
                            } else {
                                friend.setWholeSpell("#");
                                friend.setFirstLetter("#");
                                friend.setSimpleSpell("#");
                            }
                            try {
                                friendDao.createOrUpdate(friend);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                TableVersionSp.getInstance(MyApplication.getInstance()).setFriendTableVersion(loginUserId, newVersion);
                if (handler != null && onCompleteListener != null) {
                    (handler).post(new Runnable() {
                        @Override
                        public void run() {
                            onCompleteListener.onCompleted(tempIndex);
                        }
                    });
                }
            }
        });
    }

    /**
     * 插入群组列表
     */
    public void addRooms(final Handler handler, final String loginUserId, final List<MucRoom> mucRooms, final OnCompleteListener
            onCompleteListener) {
        logErrorInfo("FriendDao：addRooms()");
        new Thread(new Runnable() {
            @Override
            public void run() {
                int newVersion = TableVersionSp.getInstance(MyApplication.getInstance()).getFriendTableVersion(loginUserId) + 1;
                StringBuilder sb = new StringBuilder();
                if (mucRooms != null && mucRooms.size() > 0) {
                    for (int i = 0; i < mucRooms.size(); i++) {
                        MucRoom mucRoom = mucRooms.get(i);
                        if (mucRoom != null) {

                            UpdateLocalData.saveRoomMember(mucRoom);
                            String insertSql = FriendDao.getInstance().getInsertSql(mucRoom.getId(), mucRoom);
                            sb.append(insertSql);
                        }
                    }
                    FriendDao.getInstance().insertFriendMemberTables(sb.toString());
                }

                // 刷新群组列表的版本
                TableVersionSp.getInstance(MyApplication.getInstance()).setFriendTableVersion(loginUserId, newVersion);
                try {
                    DeleteBuilder<Friend, Integer> db = friendDao.deleteBuilder();
                    // 删除此版本不存在的群组
                    db.where().eq("ownerId", loginUserId).and().eq("roomFlag", 1).and().eq("status", 2).and().ne
                            ("version", newVersion);
                    friendDao.delete(db.prepare());

                } catch (SQLException e) {
                    e.printStackTrace();
                }
                List<String> tabName = SQLiteRawUtil.getUserChatMessageTables(mHelper.getReadableDatabase(), loginUserId);
                if (tabName != null && tabName.size() > 0) {
                    for (int i = 0; i < tabName.size(); i++) {
                        String name = tabName.get(i);
                        String flag = "msg_" + loginUserId;
                        int index = name.indexOf(flag);
                        if (index != -1) {
                            String mid = name.substring(index + flag.length());
                            if (!mid.equals("10002") && !mid.equals("10004") && !mid.equals("10001")) {
                                mid.equals("10000");
                            }
                        }
                    }
                }

                if (handler != null && onCompleteListener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCompleteListener.onCompleted();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 插入单个群组
     */
    public void addRoom(final Handler handler, final String loginUserId, final MucRoom mucRoom, final OnCompleteListener
            onCompleteListener) {
        logErrorInfo("FriendDao：addRoom()");
        new Thread(new Runnable() {

            @Override
            public void run() {
                UpdateLocalData.mucRoomToFriend(mucRoom);
                UpdateLocalData.saveRoomMember(mucRoom);
                if (handler != null && onCompleteListener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCompleteListener.onCompleted();
                        }
                    });
                }

            }
        }).start();
    }

    public void updateNickNameInRoom(String userId, String mucName) {
        logErrorInfo("FriendDao：updateNickNameInRoom()");
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            ub.where().eq("ownerId", loginUserId).and().eq("userId", userId);
            ub.updateColumnValue("roomMyNickName", mucName);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateNickName(String loginUserId, String roomId, String mucName) {
        logErrorInfo("FriendDao：updateNickName()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            ub.where().eq("ownerId", loginUserId).and().eq("userId", roomId);// 更新条件
            ub.updateColumnValue("roomMyNickName", mucName);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createNewFriend(final Activity activity, final ChatMessage chatMessage) {
        // 更新好友表
        Map<String, String> params = new HashMap<>();
        // 参数
        params.put("access_token", MyApplication.getInstance().getAccessToken());
        params.put("userId", chatMessage.getFromUserId());
        // 请求
        HttpUtils.post().url(MyApplication.getInstance().getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new IChatCallBack<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        DialogHelper.dismissProgressDialog();
                        User user = result.getData();
                        if (user == null) {
                            return;
                        }
                        if (MyApplication.getInstance().getLoginUserId().equals(user.getUserId())) {
                            return;
                        }

                        if (user.getFriends() == null) {
                            // 手动创建好友记录
                            createNewFriend(chatMessage);
                        } else {
                            new UpdateLocalData().updateFriendInfo(activity, user);// 更新本地
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.log().i(e.getMessage());
                        DialogHelper.dismissProgressDialog();
                        // 请求失败时手动创建好友记录
                        createNewFriend(chatMessage);
                    }

                });
    }

    /**
     * 当好友不存在时创建新的好友
     */
    private void createNewFriend(ChatMessage chatMessage) {
        Friend friend = new Friend();
        friend.setTimeCreate(TimeUtils.sk_time_current_time());
        friend.setTimeSend(chatMessage.getTimeSend());
        friend.setOwnerId(MyApplication.getInstance().getLoginUserId());
        friend.setUserId(chatMessage.getFromUserId());
        friend.setNickName(chatMessage.getFromUserName());
        friend.setRemarkName(chatMessage.getFromUserName());
        friend.setRoomFlag(0);
        friend.setCompanyId(0);
        friend.setStatus(0);
        friend.setVersion(TableVersionSp.getInstance(MyApplication.getInstance()).getFriendTableVersion(MyApplication.getInstance()
                .getLoginUserId()));
        FriendDao.getInstance().createOrUpdateFriend(friend);
    }

    public void careteNewFriend(MucRoom response) {
        Friend friend = new Friend();
        friend.setOwnerId(MyApplication.getInstance().getLoginUserId());
        friend.setUserId(response.getId());
        friend.setNickName(response.getName());
        friend.setRoomFlag(1);
        friend.setRoomId(response.getId());
        friend.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        friend.setStatus(2);
        getInstance().createOrUpdateFriend(friend);
        markUserMessageUnRead(MyApplication.getInstance().getLoginUserId(), response.getId());
    }

    //置顶
    public void updateTopFriend(String jid, long topTime) {
        logErrorInfo("FriendDao：updateTopFriend()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.updateColumnValue("topTime", topTime);
            ub.where().eq("ownerId", loginUserId).and().eq("userId", jid);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新聊天界面翻译语言
     *
     * @param jid
     * @param translationLanguage
     */
    public void updateTranslationLanguage(String jid, String translationLanguage) {
        logErrorInfo("FriendDao：updateTopFriend()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.updateColumnValue("translationLanguage", translationLanguage);
            ub.where().eq("ownerId", loginUserId).and().eq("userId", jid);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否为原文+翻译
     *
     * @param jid
     * @param textAndTranslation
     */
    public void updateTextAndTranslation(String jid, String textAndTranslation) {
        logErrorInfo("FriendDao：updateTopFriend()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.updateColumnValue("textAndTranslation", textAndTranslation);
            ub.where().eq("ownerId", loginUserId).and().eq("userId", jid);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否显示备注名称
     *
     * @param jid
     * @param isShowNickName
     */
    public void updateShowNameFriend(String jid, int isShowNickName) {
        logErrorInfo("FriendDao：updateTopFriend()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.updateColumnValue("isShowNickName", isShowNickName);
            ub.where().eq("ownerId", loginUserId).and().eq("userId", jid);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否清空内容
     *
     * @param jid
     * @param isClearContent
     */
    public void updateIsClearContentFriend(String jid, int isClearContent) {
        logErrorInfo("FriendDao：updateTopFriend()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.updateColumnValue("isClearContent", isClearContent);
            ub.where().eq("ownerId", loginUserId).and().eq("userId", jid);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新聊天界面背景图片
     *
     * @param roomJid
     * @param backGroundPic
     */
    public void updateRoomBackGroundPic(String roomJid, String backGroundPic) {
        logErrorInfo("FriendDao：updateRoomAboutAllowFriend()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.where().eq("ownerId", loginUserId).and().eq("userId", roomJid);
            ub.updateColumnValue("backGroundPic", backGroundPic);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //跟群有关设置
    public void updateRoomAboutAllowFriend(String roomJid, String allowSendCard) {
        logErrorInfo("FriendDao：updateRoomAboutAllowFriend()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.where().eq("ownerId", loginUserId).and().eq("userId", roomJid);
            ub.updateColumnValue("allowAddFriend", allowSendCard);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新在群中的角色
     *
     * @param roomJid 群id
     * @param role    角色
     */
    public void updateFriendAboutRole(String roomJid, String role) {
        logErrorInfo("FriendDao：updateFriendAboutRole()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.where().eq("ownerId", loginUserId).and().eq("userId", roomJid);
            ub.updateColumnValue("role", role);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void updateFriendAboutCircleNum(String roomJid, int circle) {
        logErrorInfo("FriendDao：updateFriendAboutRole()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.where().eq("ownerId", loginUserId).and().eq("userId", roomJid);
            ub.updateColumnValue("tjSumNum", circle);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void resetTopFriend(String jid) {// 取消置顶
        logErrorInfo("FriendDao：resetTopFriend()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.updateColumnValue("topTime", 0);
            ub.where().eq("ownerId", loginUserId).and().eq("userId", jid);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    public void updateAdminDelGroup(String userId, String loginUserId) {
        Friend mucFriend = getMucFriendByUserId(userId, loginUserId);
        if (mucFriend != null) {
            mucFriend.setGroupStatus(2);
            try {
                friendDao.update(mucFriend);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateSlientGroup(String mRoomJid, boolean shiedFlag) {
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.where().eq("ownerId", loginUserId).and().eq("userId", mRoomJid);// 更新条件
            ub.updateColumnValue("slientFlag", shiedFlag);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<Friend> getTwoFriend(String ownerId) {
        List<Friend> friends = null;
        try {
            QueryBuilder<Friend, Integer> builder = friendDao.queryBuilder();
            builder.where().eq("userId", "10000021").and().eq("ownerId", ownerId);
            friends = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return friends;
    }

    /**
     * 设置群主的userId，用于群主判定
     *
     * @param roomJid
     */
    public void updateRoomCreateUserId(String roomJid, String roomCreateUserId) {
        logErrorInfo("FriendDao：updateRoomCreateUserId()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.where().eq("ownerId", loginUserId).and().eq("userId", roomJid);// 更新条件
            ub.updateColumnValue("roomCreateUserId", roomCreateUserId);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateRoomOfflineNoPushMsg(String mRoomJid, int offlineNoPushMsg) {
        logErrorInfo("FriendDao：updateRoomOfflineNoPushMsg()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.where().eq("ownerId", loginUserId).and().eq("userId", mRoomJid);// 更新条件
            ub.updateColumnValue("offlineNoPushMsg", offlineNoPushMsg);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 修改群描述和群名称
    public void updateRoomAttributes(String roomJid, String description, String nickName) {
        logErrorInfo("FriendDao：updateRoomAttributes()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.where().eq("ownerId", loginUserId).and().eq("userId", roomJid);// 更新条件
            ub.updateColumnValue("description", description);
            ub.updateColumnValue("nickName", nickName);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    // 修改会议状态
    public void updateMeetingStatus(String roomJid, String meetingStatus) {
        logErrorInfo("FriendDao：updateRoomAttributes()");
        UpdateBuilder<Friend, Integer> ub = friendDao.updateBuilder();
        try {
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            ub.where().eq("ownerId", loginUserId).and().eq("userId", roomJid);// 更新条件
            ub.updateColumnValue("meetingStatus", meetingStatus);
            friendDao.update(ub.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    // 生成群组写入friend表的values片段，保留本地已有的最近消息信息
    public String getInsertSql(String roomId, MucRoom mucRoom) {
        String nickName = "";
        int talkTime = 0;
        int role = 0;
        String remarkName = "";
        long isTop = 0;
        int offlineNoPushMsg = 0;
        MucRoomMember member = mucRoom.getMember();
        if (member != null) {
            nickName = TextUtils.isEmpty(member.getNickName()) ? "" : member.getNickName();
            talkTime = member.getTalkTime();
            role = member.getRole();
            remarkName = TextUtils.isEmpty(member.getRemark()) ? "" : member.getRemark();
            isTop = member.getIsTop();
            if (mucRoom.getMember().getOfflineNoPushMsg() != null) {
                offlineNoPushMsg = Integer.parseInt(mucRoom.getMember().getOfflineNoPushMsg());
            }
        }

        String roomCreateUserId = mucRoom.getUserId();
        String nickNameRoom = mucRoom.getName();

        String loginUserId = MyApplication.getInstance().getLoginUserId();
        String status = "2";
        long timeCreate = mucRoom.getCreateTime();


        String roomJid = roomId;

        String groupStatus = "0";
        String description = mucRoom.getDesc();// 群公告
        String allowSendCard = mucRoom.getAllowAddFriend() + "";
        int isNeedVerify = mucRoom.getIsNeedVerify() ;

        int slientFlag = mucRoom.isSlientFlag() ? 1 : 0;


        Friend mucFriend = getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), roomId);
        String content = "";
        long timeSend = mucRoom.getCreateTime();
        int isClearContent = 0;
        int unReadNum = 0;
        String messageId = "";
        if (mucFriend != null) {
            content = mucFriend.getContent();// 内容
            if (TextUtils.isEmpty(content)) {
                content = "";
            } else if ("'null'".equals(content)) {
                content = "";
            }
            timeSend = mucFriend.getTimeSend();// 消息发送时间
            messageId = mucFriend.getMessageId();// 消息Id
            isClearContent = mucFriend.getIsClearContent();// 是否清空聊天记录
            unReadNum = mucFriend.getUnReadNum();// 未读消息
        }

        String insertSql = "('" + roomCreateUserId + "','" + nickName.replace("'", "").replace(",", "") + "','" + remarkName.replace("'", "")
                .replace(",", "") + "','" + nickNameRoom.replace("'", "").replace(",", "") + "','" + "".replace("'", "").replace(",", "")
                .replace(",", "") + "'," + status + "," + 0 + ",'" + loginUserId + "','" + roomJid + "','" + roomJid + "',"
                + 1 + "," + timeSend + "," + timeCreate + "," + offlineNoPushMsg + "," + role + "," + talkTime
                + ",'" + description.replace("'", "").replace(",", "") + "','" + allowSendCard + "'," + isNeedVerify
                + "," + slientFlag + "," + isTop + "," + isClearContent + "," + groupStatus + ",'" + content.replace("'", "").replace(",", "")
                + "'," + unReadNum + "," + "'" + messageId + "'),";

        return insertSql;
    }

    /**
     * 群好友批量插入数据库
     *
     * @param insertSql
     */
    public void insertFriendMemberTables(String insertSql) {
        if (!TextUtils.isEmpty(insertSql) && insertSql.length() > 2) {
            insertSql = insertSql.substring(0, insertSql.length() - 1);
        }
        try {
            SQLiteDatabase db;
            db = mHelper.getWritableDatabase();
            String sql =
                    "replace into friend (roomCreateUserId, roomMyNickName, remarkName, nickName, avatarUrl, status, blacklist, ownerId, userId, roomId, roomFlag, timeSend, "
                            +
                            "timeCreate, offlineNoPushMsg, " +
                            "role, roomTalkTime, description, allowAddFriend, isNeedVerify, slientFlag, topTime, isClearContent, groupStatus, " +
                            "content, unReadNum, messageId) values " + insertSql;
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "insertFriendMemberTables: 插入数据库时出错" + e.toString());
        }
    }


    public List<TSearchChatBean> searchRecord(String search) {
        if (TextUtils.isEmpty(search)) return null;
        List<TSearchChatBean> dataList = new ArrayList<>();
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        try {
            SQLiteDatabase sQLiteDatabase = mHelper.getWritableDatabase();
            // 转义引号，关键字同时嵌在单引号和双引号字符串中
            String escapedSearch = search.replace("\"", "\"\"").replace("'", "''");
            String findSql = "select GROUP_CONCAT('select count(1) as likeSum, roomId, isMySend, fromUserId, fromUserName, toUserId, " +
                    "content from " +
                    "msg_'||ownerId||userId||' where type = 1 and content like \"%" + escapedSearch + "%\"',' union ') as tabname from " +
                    "friend where " +
                    "content is not null and " +
                    "content != '' and userId not in ('10001') and userId not in ('10000') " +
                    "and ownerId = " + loginUserId + ";";
            Cursor c = sQLiteDatabase.rawQuery(findSql, null);
            c.moveToFirst();
            Cursor cursor = sQLiteDatabase.rawQuery(c.getString(0), null);
            while (cursor.moveToNext()) {
                int likeSum = cursor.getInt(cursor.getColumnIndex("likeSum"));
                int isMySend = cursor.getInt(cursor.getColumnIndex("isMySend"));
                String fromUserId = cursor.getString(cursor.getColumnIndex("fromUserId"));
                String roomId = cursor.getString(cursor.getColumnIndex("roomId"));
                String fromUserName = cursor.getString(cursor.getColumnIndex("fromUserName"));
                String toUserId = cursor.getString(cursor.getColumnIndex("toUserId"));
                String content = cursor.getString(cursor.getColumnIndex("content"));

                TSearchChatBean tmp = new TSearchChatBean();
                Friend friend = new Friend();
                friend.setOwnerId(loginUserId);
                if (TextUtils.isEmpty(roomId)) {
                    if (isMySend == 1) {
                        roomId = toUserId;
                    } else {
                        roomId = fromUserId;
                    }
                }
                friend.setUserId(roomId);
                tmp.setLikeSum(likeSum);
                tmp.setFriend(friend);
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setFromUserId(fromUserId);
                dataList.add(tmp);
            }
            cursor.close();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "searchRecord: 插入数据库时出错" + e.toString());
            return null;
        }
        return dataList;
    }

    public List<Friend> getFriendsLikeName(String keyword) {
        List<Friend> friends = null;
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        Where<Friend, Integer> where;
        try {
            where = friendDao.queryBuilder().where();
            PreparedQuery<Friend> pq = where.eq("ownerId", loginUserId).and().in("status", 8, 2).and()
                    .like("nickName", "%" + keyword + "%").or().like("remarkName", "%" + keyword + "%").or().like("accid", "%" +
                            keyword + "%").or().like("telephone", "%" + keyword + "%").and().eq("roomFlag", 0).prepare();
            friends = friendDao.query(pq);
            for (int i = 0; i < friends.size(); i++) {
                if (friends.get(i).getUserId().equals("10001")) {
                    friends.remove(friends.get(i));
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return friends;
    }

    public List<Friend> getGroupsLikeName(String keyword) {
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        List<Friend> groups = null;
        try {
            PreparedQuery<Friend> pq = friendDao.queryBuilder().where().eq("ownerId", loginUserId).and().in("status", 8, 2)
                    .and().like("nickName", "%" + keyword + "%").or().like("remarkName", "%" +
                    keyword + "%").and().eq("roomFlag", 1).prepare();
            groups = friendDao.query(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return groups;
    }

}
