/*
 * Lists the logged-in user's new-friend records from NewFriendDao and lets the user answer each
 * row: follow back, agree, say hello, or remove from the blacklist. Records are read on a worker
 * thread and copied into mNewFriends on the main thread; the list is reloaded on every resume, on
 * pull-to-refresh and whenever onNewFriend is called through the ListenerManager registration.
 * Agreeing, following and unblocking first call the server over HTTP, and saying hello does not.
 * All of them send an XMPP message through the bound CoreService, update local DAO tables and the
 * row, and post EventBus events for other screens. The listener registration and the service
 * binding start in onCreate and are undone in onDestroy.
 */
package com.zenbevel.ichat.ui.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventFriendUpdate;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.NewFriendAdapter;
import com.zenbevel.ichat.bean.AddAttentionResult;
import com.zenbevel.ichat.bean.AttentionUser;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.NewFriendDao;
import com.zenbevel.ichat.event.CommunicationMsg;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.FriendHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.xmpp.CoreService;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.listener.NewFriendListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlafen.common.ui.TFontSizeUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

/**
 * 新的朋友的界面
 */
public class NewFriendActivity extends BaseActivity implements NewFriendListener {

    private PullToRefreshListView mPullToRefreshListView;
    private List<NewFriendMessage> mNewFriends;// 新的朋友列表
    private String mLoginUserId;
    private NewFriendAdapter mAdapter;

    /**
     * Created on the main thread, so runnables posted from loadData's worker thread touch the list
     * and adapter on the UI thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Set when the binding connects and cleared when it disconnects; the reply paths send their
     * XMPP messages through it.
     */
    private CoreService mXmppService;

    /**
     * Records whether bindService succeeded, so onDestroy unbinds only a binding that was actually
     * made.
     */
    private boolean mBind;

    /**
     * Launches this screen from any context.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, NewFriendActivity.class);
        ctx.startActivity(intent);
    }

    class OperationCache {
        int position;
        int type;
    }

    public Map<String, OperationCache> mOpeartionCaches = new HashMap<String, OperationCache>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pullrefresh_list);

        mNewFriends = new ArrayList<NewFriendMessage>();// 初始化列表
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        initView();

        ListenerManager.getInstance().addNewFriendListener(this);

        // BIND_AUTO_CREATE creates the service if needed; the service instance arrives later,
        // asynchronously, in mServiceConnection.
        mBind = bindService(CoreService.getIntent(), mServiceConnection, BIND_AUTO_CREATE);

        // Mark unread message states to read
        FriendDao.getInstance().markUserMessageRead(mLoginUserId, "10001");
        // Together with the call above, this clears the unread marks on the fixed "10001"
        // conversation and on the new-friend records, then posts MessageEventFriendUpdate so
        // subscribers can refresh.
        NewFriendDao.getInstance().markNewFriendRead(mLoginUserId);
        EventBus.getDefault().post(new MessageEventFriendUpdate(0, mLoginUserId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops onNewFriend from calling loadData on a destroyed activity.
        ListenerManager.getInstance().removeNewFriendListener(this);
        if (mBind) {
            unbindService(mServiceConnection);
        }
    }

    private void initView() {
        getSupportActionBar().hide(); // Hide Actionbar

        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));

        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = (TextView) findViewById(R.id.tv_title_center);
        tvTitle.setTextColor(SkinUtils.getTitleColor());
        tvTitle.setText(InternationalizationHelper.getString("A02_01_L102"));

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // PULL_FROM_START allows only a pull-down refresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mPullToRefreshListView.setEmptyView(showEmptyView());
        // The adapter shares the mNewFriends list itself, so rows change only by editing this list
        // and then calling notifyDataSetChanged.
        mAdapter = new NewFriendAdapter(this, mNewFriends, mNewFriendActionListener);
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up records changed while another screen was in front.
        loadData();
    }

    private void loadData() {
        new Thread() {
            public void run() {
                long last = System.currentTimeMillis();
                final List<NewFriendMessage> friends = NewFriendDao.getInstance().getAllNewFriendMsg(mLoginUserId);
                long current = System.currentTimeMillis();
                // keep the refresh animation visible for at least 200 ms in total
                long delay = 200 - (current - last);
                // Example: a read that takes 50 ms gives a delay of 150 ms; a read that takes 300
                // ms gives -100, which is clamped to 0 so the result is posted at once.
                if (delay < 0) {
                    delay = 0;
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty result leaves the list empty, which makes the empty view
                        // from showEmptyView appear.
                        mNewFriends.clear();
                        if (friends != null && friends.size() > 0) {
                            mNewFriends.addAll(friends);
                        }

                        mAdapter.notifyDataSetChanged();
                        // Also called after loads started from onResume or a reply, when no pull
                        // is in progress.
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, delay);
            }
        }.start();
    }

    private View showEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.no_more_data_layout, null);
        TFontSizeUtil.onReSizeFontSizeWithView(emptyView);
        TextView empty_textview = (TextView) emptyView.findViewById(R.id.noDataMessageView);
        empty_textview.setText(InternationalizationHelper.getString("A02_01_L156"));
        return emptyView;
    }

    /**
     * 同意添加好友
     */
    private void doAgreeOrAttention(final int position, final int type) {
        // The position indexes mNewFriends as it was when the request started. The response writes
        // the sent message back to the row that currently holds this user.
        final NewFriendMessage friend = mNewFriends.get(position);

        // Cancelling only closes the dialog; the request keeps going and onResponse still updates
        // tables and rows.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        // toUserId is the other person in the selected record.
        params.put("toUserId", friend.getUserId());
        HttpUtils.post().url(mConfig.Add_friends).params(params).build().execute(new IChatCallBack<AddAttentionResult>(AddAttentionResult.class) {
            @Override
            public void onResponse(ObjectResult<AddAttentionResult> result) {
                DialogHelper.dismissProgressDialog();

                int msgType;
                // Trace: addAttention passes 0 and sends message type 508; agree reaches here
                // through the handler with 1 and sends 501.
                if (type == 0) {
                    msgType = 508;
                } else {
                    msgType = 501;
                }
                // The same message is sent to the other person, stored as the new-friend record
                // and used to create or update the friend row, so all three agree with each other.
                NewFriendMessage message = NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(), msgType, null, friend);
                mXmppService.sendNewFriendMessage(friend.getUserId(), message);
                //更新自己的临时表
                NewFriendDao.getInstance().createOrUpdateNewFriend(message);
                //更新自己的好友表
                FriendDao.getInstance().createOrUpdateFriendByNewFriend(message, 2);
                // Also rewrites the friend conversation's preview text with the current time.
                FriendHelper.addFriendExtraOperation(mLoginUserId, friend.getUserId());
                FriendDao.getInstance().updateFriendContent(mLoginUserId,
                        friend.getUserId(),//更新消息
                        InternationalizationHelper.getString("A02_05_L053"),
                        1,
                        TimeUtils.sk_time_current_time(),
                        "");
                String tip;
                if (type == 0) {
                    tip = InternationalizationHelper.getString("A03_02_L081");
                } else {
                    tip = InternationalizationHelper.getString("A02_01_L129");
                }

                ToastUtil.showToast(NewFriendActivity.this, tip);
                // Looked up again by user id; if a reload has removed the row, only
                // notifyDataSetChanged runs.
                int index = indexOfNewFriend(friend.getUserId());
                if (index >= 0) {
                    mNewFriends.set(index, message);
                }
                mAdapter.notifyDataSetChanged();

                // Also sets the preview text of the "10001" conversation, then notifies listeners,
                // changes the record's state and posts refresh events.
                ChatMessage lastChatMessage = new ChatMessage();
                lastChatMessage.setContent(InternationalizationHelper.getString("A02_04_L119"));
                FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", lastChatMessage);
                ListenerManager.getInstance().notifyNewFriend(mLoginUserId, friend, true);
                NewFriendDao.getInstance().changeNewFriendState(friend.getUserId(), 12);
                EventBus.getDefault().post(new MessageEventHongdian(123));
                EventBus.getDefault().post(new CommunicationMsg("change"));
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();

                ToastUtil.showErrorNet(NewFriendActivity.this);
            }
        });
    }

    /**
     * 反馈请求
     */
    public void doFeedbackOrSayHello(final int position, final int type) {
        // Type 0 uses one pair of dialog texts and any other value the say-hello pair; the
        // adapter's feedback callback passes 1, so the say-hello texts are shown from there.
        String tip1 = "";
        String tip2 = "";
        if (type == 0) {
            tip1 = InternationalizationHelper.getString("A02_01_L137");
            tip2 = InternationalizationHelper.getString("A02_01_L138");
        } else {//打招呼功能
            tip1 = InternationalizationHelper.getString("JX_TalkESSAGE");
            tip2 = InternationalizationHelper.getString("A02_01_L049");
        }
        DialogHelper.showLimitSingleInputDialog(this, tip1, tip2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hands its EditText to this listener as v; the text is trimmed before
                // sending.
                String s = ((EditText) v).getText().toString().trim();
                doFeedbackOrSayHello(position, type, s);
            }
        });
    }

    public void doFeedbackOrSayHello(int position, int type, String s) {
        // Blank input is replaced with a default text, so the message and the chat copy are never
        // empty.
        if (TextUtils.isEmpty(s)) {
            s = InternationalizationHelper.getString("A02_01_L139");
        }
        // Here position indexes the list as it is when the dialog is confirmed, not when it was
        // opened.
        NewFriendMessage fromUser = mNewFriends.get(position);
        int msgType = 0;
        if (type == 0) {// 反馈
            msgType = 500;
        } else {// 打招呼
            msgType = 502;
        }
        NewFriendMessage toUser = NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(), msgType, s, fromUser);
        // 更新临时表
        NewFriendDao.getInstance().createOrUpdateNewFriend(toUser);
        Log.e("newmsg", "----" + fromUser.getState());
        // Trace: a record in state 11 or 15 becomes 15; any other state, for example 12, becomes
        // 14.
        if (fromUser.getState() == 11 || fromUser.getState() == 15) {
            NewFriendDao.getInstance().changeNewFriendState(fromUser.getUserId(), 15);
        } else {
            NewFriendDao.getInstance().changeNewFriendState(fromUser.getUserId(), 14);
        }

        // 发送给对方
        mXmppService.sendNewFriendMessage(fromUser.getUserId(), toUser);
        // 更新自己的聊天表
        ChatMessage chatMessage = new ChatMessage();
        // The local chat copy makes the sent text appear in the conversation with that user; the
        // packet id is a random UUID with its dashes removed.
        chatMessage.setType(1);// CHAT
        chatMessage.setMySend(true);
        chatMessage.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        chatMessage.setFromUserId(MyApplication.getInstance().getLoginUserId());
        chatMessage.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        chatMessage.setContent(s);
        chatMessage.setMessageState(1);
        ChatMessageDao.getInstance().saveNewSingleChatMessageForme(mLoginUserId, fromUser.getUserId(), chatMessage);
        ListenerManager.getInstance().notifyNewFriend(mLoginUserId, fromUser, true);
        ToastUtil.showToast(this, InternationalizationHelper.getString("A02_01_L134"));
        // loadData finishes asynchronously, so the notifyDataSetChanged right after it redraws the
        // old contents until the reload is posted.
        loadData();
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new MessageEventHongdian(123));
    }

    /**
     * Linear search that returns the first row whose user id matches, or -1; TextUtils.equals also
     * matches two null ids.
     */
    private int indexOfNewFriend(String userId) {
        for (int i = 0; i < mNewFriends.size(); i++) {
            if (TextUtils.equals(mNewFriends.get(i).getUserId(), userId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据索引将黑名单好友出黑名单
     *
     * @param position
     */
    private void removeBlacklist(final int position) {
        // The record is read before the request, so the response acts on this user even if the
        // list is reloaded in between.
        final NewFriendMessage friend = mNewFriends.get(position);

        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId", friend.getUserId());
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.post().url(mConfig.FRIENDS_BLACKLIST_DELETE).params(params).build().execute(new IChatCallBack<AttentionUser>(AttentionUser.class) {
            @Override
            public void onResponse(ObjectResult<AttentionUser> result) {
                DialogHelper.dismissProgressDialog();
                // The server's status picks the follow-up; missing data leaves 0, which only
                // clears the local block flag and sends no message.
                int type = 0;
                if (result.getData() != null) {
                    type = result.getData().getStatus();
                }
                FriendDao.getInstance().updateFriendBlack(friend.getOwnerId(), friend.getUserId(), 0);
                NewFriendMessage message = null;
                // Trace: status 1 sends type 503 and runs the follow extra; status 2 sends 508,
                // runs the friend extra and posts refresh events.
                if (type == 1){
                    message = NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(), 503, null, friend);
                    mXmppService.sendNewFriendMessage(friend.getUserId(), message);
                    FriendHelper.addAttentionExtraOperation(friend.getOwnerId(),friend.getUserId());
                } else if (type == 2){
                    message = NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(),508,
                            null,friend);
                    mXmppService.sendNewFriendMessage(friend.getUserId(), message);
                    FriendHelper.addFriendExtraOperation(friend.getOwnerId(),friend.getUserId());
                    EventBus.getDefault().post(new MessageEventHongdian(123));
                    EventBus.getDefault().post(new CommunicationMsg("change"));
                }

                ToastUtil.showToast(NewFriendActivity.this, InternationalizationHelper.getString("A02_01_L133"));

                int index = indexOfNewFriend(friend.getUserId());
                // The row is replaced only when a message was sent and the user is still listed.
                if (message != null && index >= 0) {
                    mNewFriends.set(index, message);
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();

                ToastUtil.showErrorNet(NewFriendActivity.this);
            }
        });
    }


    /**
     * 新的朋友Listener
     */
    private NewFriendAdapter.NewFriendActionListener mNewFriendActionListener = new NewFriendAdapter.NewFriendActionListener() {
        @Override
        public void feedback(final int position) {
            // The feedback button passes 1, so it takes the say-hello path and sends type 502.
            doFeedbackOrSayHello(position, 1);
        }

        @Override
        public void agree(final int position) {
            //接收方同意添加
            showProgressDialogWithCancel();

            //检查好友限制
            new Thread(new Runnable() {
                // All friends are read off the main thread and handed to the handler together with
                // the row position in arg1.
                @Override
                public void run() {
                    List<Friend> friends = FriendDao.getInstance().getAllFriends(getCurrentUserId());
                    Message msg = Message.obtain();
                    msg.obj = friends;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            }).start();
        }

        @Override
        public void addAttention(final int position) {
            doAgreeOrAttention(position, 0);
        }

        @Override
        public void removeBalckList(final int position) {
            removeBlacklist(position);
        }
    };


    /**
     * Created at field initialization on the main thread, so handleMessage runs on the UI thread
     * and can show toasts and dialogs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the progress dialog opened in agree, whichever branch follows.
            dismissDialog();
            List<Friend> friends = (List<Friend>) msg.obj;
            // At 5000 friends or more the request is refused with a toast; 4999 friends still goes
            // on to agree.
            if (friends != null && friends.size() >= 5000) {
                ToastUtil.showToast(NewFriendActivity.this, InternationalizationHelper.getString("A05_01_L166"));
            } else {
                int position = msg.arg1;
                doAgreeOrAttention(position, 1);
            }
        }
    };

    /**
     * 服务绑定
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mXmppService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Gets the CoreService instance from the binder returned by bindService.
            mXmppService = ((CoreService.CoreServiceBinder) service).getService();
        }
    };


    @Override
    public boolean onNewFriend(NewFriendMessage message) {
        // Any new-friend notification reloads the whole list rather than editing one row.
        loadData();
        return true;
    }

    @Override
    public void onNewFriendSendStateChange(String toUserId, NewFriendMessage message, int messageState) {

    }

}
