/*
 * Shows the logged-in user's stored NewFriendMessage records in a pull-to-refresh list and lets
 * the user act on each row: agree, add attention, reply or remove from the blacklist. Each action
 * sends a NewFriendMessage over TCPClient, updates NewFriendDao and FriendDao, and either replaces
 * the row in mNewFriends or reloads the list. mNewFriends is the one list shared with
 * NewFriendAdapter, and adapter positions index straight into it. loadData reads the database on a
 * worker thread and swaps the list contents on mHandler's thread. A separate TipEditDialog path
 * builds a room invite request from roomId and the text the dialog reports.
 */
package com.garlafen.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventFriendUpdate;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.MessageEventUpdate;
import com.zenbevel.ichat.adapter.NewFriendAdapter;
import com.zenbevel.ichat.bean.AddAttentionResult;
import com.zenbevel.ichat.bean.AttentionUser;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.NewFriendDao;
import com.zenbevel.ichat.event.AddblackEvent;
import com.zenbevel.ichat.event.CommunicationMsg;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.FriendHelper;
import com.zenbevel.ichat.helper.ScanResultsHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.TipEditDialog;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.listener.NewFriendListener;
import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.common.command.Command;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.ui.TFontSizeUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

/**
 * Implements NewFriendListener so ListenerManager can push incoming records into onNewFriend.
 * Implements TipEditDialog.ConfirmOnClickListener so the dialog can call confirm, cancel and
 * inputContent.
 */
public class TNewFriendFragment extends EasyFragment implements NewFriendListener,TipEditDialog.ConfirmOnClickListener {
  private PullToRefreshListView mPullToRefreshListView;
      private NewFriendAdapter mAdapter;
      /**
       * Backing list handed to NewFriendAdapter by reference, so every change must be followed by
       * notifyDataSetChanged for the list to show it.
       */
      private List<NewFriendMessage> mNewFriends;
  
      /**
       * A no-argument Handler binds to the looper of the thread that constructs the fragment, so
       * the runnable posted in loadData runs there and not on the worker thread.
       */
      private Handler mHandler = new Handler();
  
      private String mLoginUserId;
  
      private boolean mBind;

  @Override
  protected int inflateLayoutId() {
    return R.layout.t_fragment_new_friend_layout;
  }

  @Override
  protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
    // isCreate guards against repeating setup, such as registering the listener twice, when the
    // view is built again.
    if (isCreate) {
      startInitView();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes addNewFriendListener from startInitView; without it the manager would keep calling
    // onNewFriend on a destroyed fragment.
    ListenerManager.getInstance().
                 removeNewFriendListener(this);
  }

  private void startInitView() {
    this.loadActionBarThreeView();
    this.initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_01_T001"), R.drawable.ic_app_add,this);
    mNewFriends = new ArrayList<>();
            mLoginUserId = MyApplication.getInstance().getLoginUserId();
            ListenerManager.getInstance().
                    addNewFriendListener(this);
            // Marks the "10001" conversation and all new-friend records as read for this user,
            // then posts two events so subscribers elsewhere can react to the change.
            FriendDao.getInstance().markUserMessageRead(mLoginUserId, "10001");
            NewFriendDao.getInstance().markNewFriendRead(mLoginUserId);

            EventBus.getDefault().post(new MessageEventFriendUpdate(0,mLoginUserId));
           EventBus.getDefault().post(new MessageEventHongdian(123));

            mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // The empty view shows whenever mNewFriends is empty, including before the first
            // loadData finishes.
            mPullToRefreshListView.setEmptyView(showEmptyView());
             mAdapter = new NewFriendAdapter(getCurrentContext(), mNewFriends,mNewFriendActionListener);
            mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
              @Override
              public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
              }
            });
  
            mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The click position counts the header row that PullToRefreshListView adds to its
                // ListView, so item 0 of mNewFriends arrives as position 1.
                bundle.putString("userId", mNewFriends.get(position - 1).getUserId());
                newIntent(GarlaFenTrancode.t_code_basic_info,bundle);
              }
            });

  }
  @Override
  public void onClick(View v) {
    super.onClick(v);
    // Only the right title image opens user search; every other click is left to super.onClick.
    if (v.getId() == R.id.t_title_right_image_view){
      newIntent(GarlaFenTrancode.t_code_user_search);
    }
  }
  /**
   * Opens the same search screen as the title button and ignores operatorCode.
   */
  public void onCameraPermissionSuccess(int operatorCode) {
    newIntent(GarlaFenTrancode.t_code_user_search);
  }

  @Override
  protected void notifyRefreshActionBar() {
    this.loadActionBarThreeView();
    this.initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_01_T001"), R.drawable.ic_app_add,this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    //扫二维码回调
    if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
      String str = data.getExtras().getString("result");
      ScanResultsHelper.getInstance(getCurrentActivity()).processScanResult(str,this);
      return;
    }

  }

  /**
   * Read by cancel and startSendInvite. roomId must be set before confirm, or the invite is posted
   * with a null roomId.
   */
  TipEditDialog tipEditDialog;
  String roomId;

  /**
   * Holds the latest dialog text reported through inputContent. startSendInvite resets it to empty
   * after each send.
   */
  private String verifyStr;

  /**
   * Refuses to send while verifyStr is null or empty, so the user must type something in the
   * dialog first.
   */
  public void confirm() {
    if (TextUtils.isEmpty(verifyStr)) {
      ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A02_01_L085"));
      return;
    }

    startSendInvite();
  }

  public void cancel() {
    if (tipEditDialog != null) {
      tipEditDialog.dismiss();
    }
  }

  public void inputContent(String content) {
    this.verifyStr = content;

  }

  /**
   * Shows a cancelable progress dialog, posts the invite to ROOM_ADD_INVITE, and reports the
   * result: code 1 gives a fixed success toast, any other code shows the server's message.
   */
  private void startSendInvite() {

    DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
          DialogHelper.dismissProgressDialog();
      }
    });

    UserSp userSp = UserSp.getInstance(MyApplication.getContext());

    Map<String, String> inputParams = new HashMap<>();
    inputParams.put("access_token", userSp.getAccessToken(MyApplication.getInstance().getAccessToken()));
    inputParams.put("roomId", roomId);
    inputParams.put("memo", verifyStr);
    inputParams.put("memberId", MyApplication.getInstance().getLoginUserId());

    if (tipEditDialog != null) {
      tipEditDialog.clearContent();
    }
    // The text is already copied into inputParams, so clearing it here does not change this
    // request. A second confirm without new input then stops at the empty check.
    verifyStr = "";

    HttpUtils.post()
            .url(mConfig.ROOM_ADD_INVITE)
            .params(inputParams)
            .build()
            .execute(new IChatListCallBack<MucRoom.Invites>(MucRoom.Invites.class) {
              @Override
              public void onResponse(ArrayResult<MucRoom.Invites> result) {
                DialogHelper.dismissProgressDialog();
                if (result.getResultCode() == 1) {
                  ToastUtil.showToast(TNewFriendFragment.this.getContext(), InternationalizationHelper.getString("A02_01_L094"));
                } else {
                  ToastUtil.showToast(TNewFriendFragment.this.getContext(), result.getResultMsg());
                }
              }

              @Override
              public void onError(Call call, Exception e) {
                ToastUtil.showErrorNet(TNewFriendFragment.this.getContext());
                DialogHelper.dismissProgressDialog();
              }
            });

  }


  @Override
  public void onResume() {
    super.onResume();
    loadData();
  }


  /**
   * Reads all records off the main thread, then applies them on mHandler's thread no sooner than
   * 200ms after the read began. Example: a 50ms read posts with a 150ms delay; a 300ms read gives
   * -100, which is clamped to 0.
   */
  private void loadData() {

    new Thread(new Runnable() {
      @Override
      public void run() {
        long loadDataTime = System.currentTimeMillis();
        final List<NewFriendMessage> friends = NewFriendDao.getInstance().getAllNewFriendMsg2(mLoginUserId);
        // Keep the refresh visible for at least 200ms so a fast load does not flash
        long dexTime = 200 - (System.currentTimeMillis() - loadDataTime);
        if (dexTime < 0) {
          dexTime = 0;
        }
        mHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            // The list is cleared and refilled inside one main-thread runnable, so the adapter
            // never sees it half updated. A null or empty result leaves it empty and brings up the
            // empty view.
            mNewFriends.clear();
            if (friends != null && friends.size() > 0) {
              mNewFriends.addAll(friends);
            }
            mAdapter.notifyDataSetChanged();
            // Runs on every reload, not only after a pull, so the refresh indicator always stops
            // once data is applied.
            mPullToRefreshListView.onRefreshComplete();
          }
        }, dexTime);
      }
    }).start();
  }
   /**
    * Builds the placeholder shown for an empty list. It inflates with no parent, applies the
    * font-size adjustment and sets the localized text.
    */
   private View showEmptyView() {
        View emptyView = LayoutInflater.from(getCurrentContext()).inflate(
                R.layout.no_more_data_layout, null);
        TFontSizeUtil.onReSizeFontSizeWithView(emptyView);
        TextView noDataMessageView = (TextView) emptyView.findViewById(
                R.id.noDataMessageView);
        noDataMessageView.setText(InternationalizationHelper.getString("A02_01_L156"));
        return emptyView;
    }

  // Adds the user as a friend; type 0 sends 508, type 1 sends 501 and removes the entry from the list
  private void doAgreeOrAttention(final int position, final int opreateType) {
    // Captured before the request so the callback works with this record's ids whatever the list
    // holds when the response comes back.
    final NewFriendMessage friend = mNewFriends.get(position);
    DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        DialogHelper.dismissProgressDialog();
      }
    });

    Map<String, String> params = new HashMap<>();
    params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
    params.put("toUserId", friend.getUserId());
    HttpUtils.post()
            .url(mConfig.Add_friends)
            .params(params)
            .build()
            .execute(new IChatCallBack<AddAttentionResult>(AddAttentionResult.class) {

              @Override
              public void onResponse(ObjectResult<AddAttentionResult> result) {
                DialogHelper.dismissProgressDialog();
                int type = opreateType == 0 ? 508 : 501;
                // The outgoing message is built from the login user and this record; from and to
                // are then filled from the message's own fromUserId and userId before it goes out
                // as a chat command.
                NewFriendMessage message = NewFriendMessage.createWillSendMessage(MyApplication.getInstance()
                        .getLoginUser(), type, null, friend);
                message.setFrom(message.getFromUserId());
                message.setTo(message.getUserId());
                message.setCommand(Command.CHAT_MESSAGE);
                TCPClient.getInstance().sendMsg(message);
                // After sending, the message is stored as the record, the friend row is created or
                // updated with value 2, friend extras run, and the friend's last content is set to
                // a localized text with the current time.
                NewFriendDao.getInstance().createOrUpdateNewFriend(message);
                FriendDao.getInstance().createOrUpdateFriendByNewFriend(message, 2);
                FriendHelper.addFriendExtraOperation(mLoginUserId, friend.getUserId());
                FriendDao.getInstance().updateFriendContent(mLoginUserId, friend.getUserId(), InternationalizationHelper.getString("A02_05_L053"), 1
                        , TimeUtils.sk_time_current_time(), "");
                    String discription;
                          if (opreateType == 0) {//欣赏
                            discription = InternationalizationHelper.getString("A03_02_L081");
                          } else {//好友
                            discription = InternationalizationHelper.getString("A02_01_L129");
                          }
                          ToastUtil.showToast(getCurrentActivity(), discription
                                  );
                // Replaces the row with the sent message so the adapter draws its new state in the
                // same place.
                mNewFriends.set(position, message);
                mAdapter.notifyDataSetChanged();
                // 更改通信录中显示的内容
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setContent(InternationalizationHelper.getString("A02_04_L119"));
                FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", chatMessage);
                ListenerManager.getInstance().notifyNewFriend(mLoginUserId, friend, true);
                // State 12 is written for both operation types. For type 1 the row is also removed
                // and the same state write is repeated.
                NewFriendDao.getInstance().changeNewFriendState(friend.getUserId(), 12);
                // For type 1 the row is removed right after being replaced, so the agreed entry
                // leaves the list, and the friend row gets "1" through
                // updateFriendShowAnquantixing.
                if (opreateType==1){
                  mNewFriends.remove(position);
                  mAdapter.notifyDataSetChanged();
                  NewFriendDao.getInstance().changeNewFriendState(friend.getUserId(), 12);
                  FriendDao.getInstance().updateFriendShowAnquantixing(mLoginUserId, friend.getUserId(),"1");

                }
                EventBus.getDefault().post(new MessageEventHongdian(123));
                EventBus.getDefault().post(new CommunicationMsg("change"));
              }

              @Override
              public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(getCurrentActivity());
              }
            });
  }
  /**
   * Pairs an operation type with a list position.
   */
  class OperationCache {
    int type;
    int position;
  }

  public Map<String, OperationCache> mOpeartionCaches = new HashMap<>();
  /**
   * Gets the friend list loaded by agree on a worker thread, with the row position in arg1. It
   * always dismisses the progress dialog. At 5000 or more friends it shows a toast and stops: 4999
   * goes on to doAgreeOrAttention(position, 1), 5000 does not.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      dismissDialog();
      List<Friend> friends = (List<Friend>) msg.obj;
      if (friends != null && friends.size() >= 5000) {
        ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L166"));
        return;
      }
      int position = msg.arg1;

              doAgreeOrAttention(position, 1);

    }
  };
  /**
   * Maps adapter buttons to operations. feedback opens the reply dialog with type 1, agree runs
   * the friend-count check before type 1, addAttention is type 0, and removeBalckList calls
   * removeBlacklist.
   */
  private NewFriendAdapter.NewFriendActionListener mNewFriendActionListener = new NewFriendAdapter.NewFriendActionListener() {

    @Override
    public void feedback(int position) {
      doFeedbackOrSayHello(position, 1);
    }

    @Override
    public void agree(final int position) {
      showProgressDialogWithCancel();
      // Loads all friends off the main thread and hands them to handler in a pooled Message, with
      // the clicked position in arg1.
      new Thread(new Runnable() {
        @Override
        public void run() {
          List<Friend> friends = FriendDao.getInstance().getAllFriends(getCurrentUserId());
          Message message = Message.obtain();
          message.obj = friends;
          message.arg1 = position;
          handler.sendMessage(message);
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
   * Posts the unblock request, then decides what follows from the status in the response data. A
   * null data object counts as status 0.
   */
  private void removeBlacklist(final int position) {
    final NewFriendMessage friend = mNewFriends.get(position);
    Map<String, String> params = new HashMap<>();
    params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
    params.put("toUserId", friend.getUserId());

    DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        DialogHelper.dismissProgressDialog();
      }
    });
    HttpUtils.post()
            .url(mConfig.FRIENDS_BLACKLIST_DELETE)
            .params(params)
            .build()
            .execute(new IChatCallBack<AttentionUser>(AttentionUser.class) {

              @Override
              public void onResponse(ObjectResult<AttentionUser> result) {
                DialogHelper.dismissProgressDialog();
                int status = 0;
                if (result.getData() != null) {
                  status = result.getData().getStatus();
                }
                // Clears the local black flag on every successful response, before and apart from
                // the status branch.
                FriendDao.getInstance().updateFriendBlack(friend.getOwnerId(), friend.getUserId(), 0);
                NewFriendMessage message = null;
                // Status 1 sends a 503 message and runs attention extras. Status 2 sends a 508
                // message, runs friend extras and posts two refresh events. Any other status sends
                // nothing, so the row is left as it was.
                switch (status) {
                  case 1:
                    message = NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(),
                            503, null, friend);
                    message.setFrom(message.getFromUserId());
                    message.setTo(message.getUserId());
                    message.setCommand(Command.CHAT_MESSAGE);
                    TCPClient.getInstance().sendMsg(message);
                    FriendHelper.addAttentionExtraOperation(friend.getOwnerId(), friend.getUserId());
                    break;
                  case 2:
                    message = NewFriendMessage.createWillSendMessage(MyApplication.getInstance().getLoginUser(),
                            508, null, friend);
                    message.setFrom(message.getFromUserId());
                    message.setTo(message.getUserId());
                    message.setCommand(Command.CHAT_MESSAGE);
                    TCPClient.getInstance().sendMsg(message);
                    FriendHelper.addFriendExtraOperation(friend.getOwnerId(), friend.getUserId());

                    EventBus.getDefault().post(new MessageEventHongdian(123));
                    EventBus.getDefault().post(new CommunicationMsg("change"));


                        break;
                }
                // The toast shows for every status, but the row is replaced only when a message
                // was built.
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_01_L133"));
                if (message != null) {
                  mNewFriends.set(position, message);
                }
                mAdapter.notifyDataSetChanged();
              }

              @Override
              public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(getCurrentActivity());
              }
            });
  }




  // Asks for the feedback or greeting text, then sends it
  public void doFeedbackOrSayHello(final int position, final int opreateType) {

    // Type 0 uses one title and hint pair; any other type uses the same text for both title and
    // hint.
    String title;
    String hints;
    if (opreateType == 0) {
      title = InternationalizationHelper.getString("A02_01_L137");
      hints = InternationalizationHelper.getString("A02_01_L138");
    } else {
      title = InternationalizationHelper.getString("A02_01_L049");
      hints = InternationalizationHelper.getString("A02_01_L049");
    }
    DialogHelper.showLimitSingleInputDialog(getCurrentActivity(), title, hints, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener receives the EditText itself. Trimming makes input of only spaces count as
        // empty, so the overload below replaces it with default text.
        EditText editText = (EditText) v;
        String content = editText.getText().toString().trim();
        doFeedbackOrSayHello(position, opreateType, content);
      }
    });
  }

  /**
   * Sends synchronously, with no HTTP step. Empty text becomes a localized default, and type 0
   * maps to 500, any other type to 502.
   */
  public void doFeedbackOrSayHello(final int position, final int opreateType, String
          text) {
    if (TextUtils.isEmpty(text)) {
      text = InternationalizationHelper.getString("A02_01_L139");
    }
    final NewFriendMessage friend = mNewFriends.get(position);
    int type = opreateType == 0 ? 500 : 502;
    NewFriendMessage message = NewFriendMessage.createWillSendMessage(MyApplication.getInstance()
            .getLoginUser(), type, text, friend);
    message.setFrom(message.getFromUserId());
    message.setTo(message.getUserId());
    message.setToUserId(message.getUserId());

    message.setCommand(Command.CHAT_MESSAGE);
    // A dashless UUID serves as both packet id and message id for the NewFriendMessage and for the
    // local ChatMessage below, so the two records share one id.
    String packetId = UUID.randomUUID().toString().replaceAll("-", "");
    message.setPacketId(packetId);
    message.setMessageId(packetId);
    NewFriendDao.getInstance().createOrUpdateNewFriend(message);
    Log.e("newmsg","----"+friend.getState());
    // A record in state 11 or 15 moves to 15; any other state, for example 12, moves to 14.
    if (friend.getState() == 11||friend.getState() == 15) {
      NewFriendDao.getInstance().changeNewFriendState(friend.getUserId(), 15);
    } else {
      NewFriendDao.getInstance().changeNewFriendState(friend.getUserId(), 14);
    }

    //发送通知
    ChatMessage single = new ChatMessage();
    // Stored in the chat with this user as a message the login user sent, with type 1, message
    // state 1 and the reply text as content, so the reply also appears in that conversation.
    single.setType(1);
    single.setMySend(true);
    single.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
    single.setFromUserId(MyApplication.getInstance().getLoginUserId());
    single.setFrom(MyApplication.getInstance().getLoginUserId());

    single.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
    single.setPacketId(packetId);
    single.setMessageId(packetId);
    single.setContent(text);
    single.setMessageState(1);
    ChatMessageDao.getInstance().saveNewSingleChatMessageForme(mLoginUserId, friend.getUserId(), single);


    TCPClient.getInstance().sendMsg(message);
    ListenerManager.getInstance().notifyNewFriend(mLoginUserId, friend, true);
    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_01_L134"));
    // loadData reloads in the background, while the next line redraws at once with the list as it
    // is now.
    loadData();
    mAdapter.notifyDataSetChanged();
    EventBus.getDefault().post(new MessageEventHongdian(123));

  }


  // Receipt of a new friends information, here the listener is mainly used for refresh new friends information interface display
  @Override
  public boolean onNewFriend(NewFriendMessage message) {
    // The reload runs off the main thread, so this returns true before the list has changed.
    loadData();
    return true;
  }

  /**
   * Send-state changes are ignored here; the list only follows onNewFriend and the events below.
   */
  @Override
  public void onNewFriendSendStateChange(String from, NewFriendMessage message, int sendState) {

  }
  @Subscribe(threadMode = ThreadMode.MainThread) //使用注解声明订阅方法
  public void helloEventBus(AddblackEvent messageEvent) {
    // An AddblackEvent triggers a full reload from the database.
    loadData();
  }
@Subscribe(threadMode = ThreadMode.MainThread) //使用注解声明订阅方法
public void helloEventBus(final MessageEventUpdate messageEventUpdate) {
  // Only refresh type 0 is handled. It looks up the friend by friendUserId and copies the nickname
  // and avatar into every row whose userId matches, ignoring case. Nothing happens if the friend
  // is not found.
  if (messageEventUpdate.getRefreshType() == 0) {
    final Friend friend =
            FriendDao.getInstance().getFriend(getCurrentUserId(), messageEventUpdate.friendUserId);
    if (friend != null&&mNewFriends!=null) {
      for (NewFriendMessage friend2 : mNewFriends) {
        if (friend2.getUserId().equalsIgnoreCase(friend.getUserId())) {
          friend2.setNickName(friend.getNickName());
          friend2.setAvatarUrl(friend.getAvatarUrl());
          mAdapter.notifyDataSetChanged();
        }
      }
    }
  }
}
}
