/*
 * Shows the device phone book, asks the server which of its numbers belong to registered users,
 * and lets the user open a chat, send a friend request or text an invitation. At start it either
 * loads a cached list from PhoneBookDao or, when that is empty or permission was just granted,
 * reads the contacts provider on a worker thread. The rows go to MyHandler on the main thread, and
 * the numbers are posted to the server in pages of 100. filterRegisteredUser then puts registered
 * contacts first, marks friends, shows the result and saves it back through PhoneBookDao. A tap on
 * a row stores itemPostion, which the later share-link, SMS and chat steps read, while the search
 * box filters tempContactList into showContactList, the list the adapter draws.
 */
package com.zenbevel.ichat.ui.message;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.ContactsContract;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.LocalContactAdapter;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.adapter.MessageEventLocalContactEvent;
import com.zenbevel.ichat.adapter.MessageEventsendMsgfail;
import com.zenbevel.ichat.bean.AddAttentionResult;
import com.zenbevel.ichat.bean.ContactQueryBean;
import com.zenbevel.ichat.bean.ContactsInfo;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.Prefix;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.broadcast.MsgBroadcast;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.IChatListCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.NewFriendDao;
import com.zenbevel.ichat.db.dao.PhoneBookDao;
import com.zenbevel.ichat.event.CommunicationMsg;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.sortlist.PingYinUtil;
import com.zenbevel.ichat.sortlist.SideBar;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.LocaleHelper;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.zenbevel.ichat.view.MyLinearLayout;
import com.zenbevel.ichat.xmpp.CoreService;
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
 * description :展示本地电话簿联系人
 */

public class LocalContactsActivity extends BaseActivity implements PermissionManagerUtil.PermissionGrantedListener, LocalContactAdapter.ItemClickListener {
    @BindView(R.id.contacts_list_view)
    RecyclerView contactsListView;
    @BindView(R.id.sidebar_view)
    SideBar sidebarView;
    @BindView(R.id.text_dialog)
    TextView textDialog;
    @BindView(R.id.search_edit)
    ClearEditText searchEditView;
    @BindView(R.id.send_view)
    TextView sendView;
    @BindView(R.id.back_image_view)
    ImageView backImageView;
    @BindView(R.id.input_shape_view)
    EditText inputShapeView;
    @BindView(R.id.footer_input_layout)
    MyLinearLayout footerInputLayout;
    private LinearLayoutManager linearLayoutManager;
    private InputMethodManager imm;
    /**
     * Full ordered list the search box filters from; clearing the search copies it back into
     * showContactList.
     */
    private List<ContactsInfo> tempContactList;
    /**
     * One entry per phone-book row, in the same order as the rows added to localContactList, so an
     * index found here is used directly as an index into localContactList.
     */
    private List<String> numList;
    /**
     * Server results gathered across every page of queryRegisteredContacts, read once all pages
     * are done.
     */
    private List<ContactQueryBean> queryResultList;
    /**
     * The same list object the adapter was built with, so clearing and refilling it followed by
     * notifyDataSetChanged changes what is drawn.
     */
    private List<ContactsInfo> showContactList;
    private LocalContactAdapter adapter;
    private MyHandler myHandler;//消息处理
    private List<ContactsInfo> localContactList;//本地通讯录列表
    /**
     * Number of 100-number pages: the contact count divided by 100, rounded up.
     */
    private int sectionNum = 0;//标记分页
    private int remainNum = 0;//标记余数
    /**
     * 1-based number of the page being requested; it passes sectionNum after the last page.
     */
    private int index = 1;//标记当前的页面
    /**
     * Inclusive range of numList positions sent in the current page; both move by 100 per page,
     * and endIndex is clamped to the last position.
     */
    int startIndex = 0;
    int endIndex = 99;
    private boolean isRequestNet;
    private PermissionManagerUtil permissionManagerUtil;
    private AppConfig appConfig;
    private User mUser;
    private CoreService mXmppService;
    private String mLoginUserId;
    private String TAG = "LocalContactsActivity++++++";
    private List<Friend> toyouFriendList;
    /**
     * Last friend request sent; its packet id goes into addhaoyouid so the failure event can be
     * matched.
     */
    private NewFriendMessage addFriendMessage = null;
    private String addhaoyouid = null;
    /**
     * Row chosen by clickImage; the share-link, SMS and chat steps read showContactList at this
     * position later, after dialogs or network calls.
     */
    private int itemPostion = -1;//点击item位置
    private String userId = "";
    private String inputContent = "";
    /**
     * Invitation text placed in front of the link in the share dialog and after the typed text in
     * the footer SMS.
     */
    private String recommendStr= InternationalizationHelper.getString("invite_you_to_join_platform");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_contacts_layout);
        ButterKnife.bind(this);
        initActionBar();
        //判断版本号是否大于==23==》6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasREAD_CONTACTS = checkSelfPermission(Manifest.permission.READ_CONTACTS);
            if (hasREAD_CONTACTS != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 100);
                return;
            }
        }
        // initView must run first, because it creates showContactList and the adapter that
        // queryDataFromDataBase fills.
        initView();
        queryDataFromDataBase();
        // The phone book is read and sent to the server only when the cache gave no rows;
        // otherwise the cached order and flags are shown as they are.
        if (showContactList==null||showContactList.size()==0){
            startQueryAndFilter();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for code 100 sets up the screen. This path skips the cache and reads the
        // phone book at once. On denial nothing is set up.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initView();
                startQueryAndFilter();
            }
        }
    }

    /**
     * Shows a cancelable progress dialog, then reads contacts off the main thread; MyHandler
     * dismisses the dialog when the worker reports back.
     */
    private void startQueryAndFilter() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                getLocalContacts();
            }
        }).start();
        // Runs on the main thread right away, without waiting for the worker, and gives the
        // adapter the list of area-code prefixes.
        appendAllAreaCode();
    }

    public void initView() {
        // Registers this screen for the two helloEventBus handlers; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // An empty User, passed as the target user into each NewFriendMessage built here.
        mUser = new User();
        // mBind records whether the bind call succeeded, so onDestroy unbinds only then;
        // mXmppService stays null until the connection callback runs.
        mBind = bindService(CoreService.getIntent(), mServiceConnection, Context.BIND_AUTO_CREATE);
        tempContactList = new ArrayList<>();
        queryResultList = new ArrayList<>();
        showContactList = new ArrayList<>();
        numList = new ArrayList<>();
        appConfig = MyApplication.getInstance().getConfig();
        localContactList = new ArrayList<>();
        // Created here on the main thread, so the handler runs messages from the contacts worker
        // on the main thread.
        myHandler = new MyHandler();
        mLoginUserId = MyApplication.getInstance().getLoginUserId();
        // Snapshot of the login user's friends at start-up, used later by filterRegisteredUser to
        // mark contacts that are already friends.
        toyouFriendList = FriendDao.getInstance().getAllFriends(mLoginUserId);
        sendView.setText(InternationalizationHelper.getString("JX_Send"));
        searchEditView.addTextChangedListener(searchWatcher);
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        initRecyclerView();
    }

    private void queryDataFromDataBase() {
        // The cached, already filtered list becomes both the search source and the shown list.
        tempContactList = PhoneBookDao.getInstance().getFilterContactList();
        showContactList.addAll(tempContactList);
        adapter.setData(showContactList);
    }

    /**
     * 检查本地地址更新的时间 距上次更新不足15天 不再访问网络
     */
    private void checkUpdateDate() {
        long currentTime = TimeUtils.sk_time_current_time();
        long lastRequestTime = LocaleHelper.getLocalUpdateTime(this);
        //更新本地缓存时间如果不正常
        if (currentTime < lastRequestTime) {
            LocaleHelper.putLocalUpdateTime(this, currentTime);
        }
        long mTime = currentTime - lastRequestTime;
        //间隔不少于15天，重新请求
        if (mTime >= 15 * 24 * 60 * 60) {
            LocaleHelper.putLocalUpdateTime(this, currentTime);
            isRequestNet = true;
        } else {
            isRequestNet = false;
        }
    }

    private void appendAllAreaCode() {
        List<Prefix> areaCodeList = InternationalizationHelper.getPrefixList();
        StringBuilder builder = new StringBuilder();
        List<String> stringList = new ArrayList<>();
        // Each prefix is turned into a string with + "", so the adapter gets text prefixes even if
        // getPrefix returns a number.
        for (Prefix prefix : areaCodeList) {
            builder.append(prefix.getPrefix() + ",");
            stringList.add(prefix.getPrefix() + "");
        }
        adapter.setAreaCodeList(stringList);
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contactsListView.setLayoutManager(linearLayoutManager);
        contactsListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new LocalContactAdapter(showContactList, this, this);
        contactsListView.setAdapter(adapter);
        sidebarView.setTextView(textDialog);
        // The letter touched on the side bar is mapped to the first row of that section; -1 means
        // no row starts with it, and the list stays where it is.
        sidebarView.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    moveToPosition(linearLayoutManager, position);
                }
            }
        });
    }


    /**
     * Brings the row at position to the top of the list where it can. A row already on screen is
     * scrolled by its child view's top offset. For example, with rows 10 to 20 visible and
     * position 14, child 4 is measured and the list moves up by its top.
     */
    public void moveToPosition(LinearLayoutManager manager, int position) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            //跳转位置在firstItem之前（已滑出屏幕），直接scrollToPosition跳转
            contactsListView.scrollToPosition(position);
        } else if (position <= lastItem) {
            //跳转位置在firstItem之后、lastItem之间（显示在当前屏幕），用scrollBy滚动到指定位置
            int movePosition = position - firstItem;
            // getChildAt takes an index among the attached child views, not an adapter position,
            // so the position is first made relative to the first visible row.
            int top = contactsListView.getChildAt(movePosition).getTop();
            contactsListView.scrollBy(0, top);
        } else {
            //跳转位置在lastItem之后，直接scrollToPosition跳转
            contactsListView.scrollToPosition(position);
        }
    }

    /**
     * 获取本地联系人
     */
    private void getLocalContacts() {
        List<ContactsInfo> result = new ArrayList<>();
        // numList and the side-bar letters are rebuilt from scratch on each read, so their
        // contents match only the rows of this read.
        numList.clear();
        sidebarView.clearExist();
        // Only one Message object is filled and sent on either path, so each read sends exactly
        // one result to the handler.
        Message message = Message.obtain();
        Cursor cursor = null;
        try {
            cursor = this.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
            while (cursor.moveToNext()) {
                ContactsInfo info = new ContactsInfo();
                // 获取联系人姓名
                String name = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // 获取联系人号码
                String phoneNumber = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                int contactNum = cursor.getInt(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                // Appended in the same loop step as result.add below, which keeps numList and the
                // later localContactList index-aligned.
                numList.add(StringUtils.getNumFromStr(phoneNumber));
                info.setName(name);
                info.setNumber(phoneNumber);
                info.setLocalIndex(contactNum);
                info.setUserId(mLoginUserId);
                // A row with no name or an empty pinyin string is filed under '#'. An exception on
                // any row falls into the catch. The whole read is then reported as failed
                // (512) and the rows read so far are discarded.
                String pinyin = TextUtils.isEmpty(name) ? "" : PingYinUtil.getPingYin(name);
                char first = TextUtils.isEmpty(pinyin) ? '#' : pinyin.charAt(0);
                String letter = Character.toString(first);
                info.setFirstLetter(letter);
                sidebarView.addExist(letter);
                result.add(info);
            }
        } catch (Exception e) {
            message.what = 512;
            myHandler.sendMessage(message);
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        message.what = 256;
        message.obj = result;
        myHandler.sendMessage(message);
    }

    /**
     * 点击联系人列表发起添加好友请求失败刷新
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventsendMsgfail messageEvent) {
        if (messageEvent.event.equals(addhaoyouid)) {
            Toast.makeText(LocalContactsActivity.this, InternationalizationHelper.getString("Greeting_failure"), Toast.LENGTH_SHORT).show();
            DialogHelper.dismissProgressDialog();
        }
    }

    /**
     * 用事件中的联系人刷新列表
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventLocalContactEvent messageEvent) {
        // Replaces only the shown rows; tempContactList is untouched, so clearing the search box
        // brings back the earlier full list.
        showContactList.clear();
        showContactList.addAll(messageEvent.list);
        adapter.setData(showContactList);
    }


    @Override
    public void clickImage(int position, int resultType, int relation) {
        this.itemPostion = position;
        // The contact id comes from the row and is the server user id set by filterRegisteredUser;
        // doAddAttention sends the request to this id.
        userId = showContactList.get(itemPostion).getContactId();
        if (resultType == 1) {
            if (relation== 1) {
                startChat();
            } else {
                showAddFriendDialog();
            }
        } else {
            requestShareLink();
        }
    }

    /**
     * Asks the server for an invitation link addressed to the chosen contact's number. On result
     * code 1 it opens the share dialog with that link; otherwise it shows the server's message. A
     * network error shows the generic server error.
     */
    private void requestShareLink() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("to", showContactList.get(itemPostion).getNumber());
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DialogHelper.dismissProgressDialog();
                    }
                }
        );
        HttpUtils.get().url(appConfig.USER_INVITE).params(params).build()
                .execute(new IChatCallBack<ContactQueryBean>(ContactQueryBean.class) {
                    @Override
                    public void onResponse(ObjectResult<ContactQueryBean> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            ContactQueryBean bean = result.getData();
                            String url = bean.getUrl();
                            String mTo = bean.getTo();
                            startSendPhoneMessage(url);
                        } else {
                            ToastUtil.showToast(LocalContactsActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(LocalContactsActivity.this, InternationalizationHelper.getString("JXServer_Error"));
                    }
                });
    }

    @Override
    public void clickLayout(int position) {
        Intent intent = new Intent(this, LocalContactsDetailActivity.class);
        ContactsInfo info = showContactList.get(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("target",info);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Shows the invitation text and link in a dialog. Confirming hands them to the SMS app through
     * an ACTION_SENDTO smsto: intent with an sms_body extra, and the user sends the text from that
     * app.
     */
    private void startSendPhoneMessage(String url) {

        final String showContent = recommendStr + "\n" + url;
        DialogHelper.showSingleTextDialog(this, InternationalizationHelper.getString("Send_Messages"), showContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("smsto:" + showContactList.get(itemPostion).getNumber());
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", showContent);
                startActivity(intent);
            }
        });

    }

    /**
     * The Friend is looked up by the row's contact id in the local friend table, and the UI-update
     * and count-reset broadcasts go out before the chat screen opens.
     */
    private void startChat() {
        Friend friend = FriendDao.getInstance().getFriend(mLoginUserId, showContactList.get(itemPostion).getContactId());
        MsgBroadcast.broadcastMsgUiUpdate(this);
        MsgBroadcast.broadcastMsgNumReset(this);
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("friend", friend);
        startActivity(intent);
    }

    private void showAddFriendDialog() {
        // The greeting is a localized prefix followed by the login user's nickname; the same text
        // is used for both the direct greeting and the verification request.
        final String sayContent = InternationalizationHelper.getString("JXNewFriendVC_Iam") + MyApplication.getInstance().getLoginUser().getNickName();
        DialogHelper.showSingleTextDialog(this, InternationalizationHelper.getString("Friend_Verification_Request"), sayContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAddAttention(sayContent);
            }
        });
    }

    private void doAddAttention(final String sayContent) {
        // With no logged-in user nothing is sent and no dialog is shown.
        if (MyApplication.getInstance().getLoginUser() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("toUserId", userId);

        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        HttpUtils.get().url(appConfig.FRIENDS_ATTENTION_ADD)
                .params(params)
                .build()
                .execute(new IChatCallBack<AddAttentionResult>(AddAttentionResult.class) {
                    @Override
                    public void onResponse(ObjectResult<AddAttentionResult> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getData() == null) {
                            ToastUtil.showToast(LocalContactsActivity.this, result.getResultMsg());
                            return;
                        }
                        // 直接打招呼
                        if (result.getData().getType() == 1 || result.getData().getType() == 3) {
                            doSayHello(sayContent);
                        }
                        // 去验证
                        else if (result.getData().getType() == 2 || result.getData().getType() == 4) {
                            addFriendMessage = NewFriendMessage.createWillSendMessage(
                                    MyApplication.getInstance().getLoginUser(), 508, sayContent, mUser);
                            mXmppService.sendNewFriendMessage(userId,
                                    addFriendMessage);
                            // Stores the packet id so helloEventBus can match a later send failure
                            // to this request.
                            addhaoyouid = addFriendMessage.getPacketId();
                            EventBus.getDefault().post(new CommunicationMsg("change"));
                        }
                        // 失败
                        else if (result.getData().getType() == 5) {
                            ToastUtil.showToast(LocalContactsActivity.this, InternationalizationHelper.getString("JX_focus_failed_and_black"));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        Toast.makeText(LocalContactsActivity.this, InternationalizationHelper.getString("Greeting_failure"), Toast.LENGTH_SHORT).show();
                        ToastUtil.showErrorNet(LocalContactsActivity.this);
                    }
                });
    }

    /**
     * 打招呼
     */
    private void doSayHello(String sayContent) {
        // 如果招呼内容为空,则设置默认招呼
        if (TextUtils.isEmpty(sayContent)) {
            sayContent = InternationalizationHelper.getString("HEY-HELLO");
        }
        // Type 500 marks the direct greeting. It is stored in the new-friend table before being
        // sent over XMPP, so the new-friend list has the entry even if the send later fails.
        addFriendMessage = NewFriendMessage.createWillSendMessage(
                MyApplication.getInstance().getLoginUser(), 500, sayContent, mUser);
        NewFriendDao.getInstance().createOrUpdateNewFriend(addFriendMessage);

        Log.e("NewFriendDao", "----" + NewFriendDao.getInstance().createOrUpdateNewFriend(addFriendMessage));

        mXmppService.sendNewFriendMessage(userId, addFriendMessage);
        addhaoyouid = addFriendMessage.getPacketId();
        EventBus.getDefault().post(new MessageEventHongdian(123));
        // Mirrors the greeting into the chat history as a text message (type 1) sent by the login
        // user, saved under the same owner and peer as the new-friend message.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setType(1);
        chatMessage.setMySend(true);
        chatMessage.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        chatMessage.setFromUserId(MyApplication.getInstance().getLoginUserId());
        chatMessage.setContent(sayContent);
        chatMessage.setTimeSend(TimeUtils.sk_time_current_time());
        // A fresh packet id: a random UUID with its dashes removed, which gives 32 hex characters.
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-",""));
        chatMessage.setMessageState(1);
        ChatMessageDao.getInstance().saveNewSingleChatMessage(
                addFriendMessage.getOwnerId(), addFriendMessage.getUserId(),
                chatMessage);
    }

    @OnClick(R.id.send_view)
    public void onSendMessageViewClicked() {
        Uri uri = Uri.parse("smsto:" + showContactList.get(itemPostion).getNumber());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", inputContent + recommendStr);
        startActivity(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the footer input area if it is open and only finishes the screen when
        // it is already hidden; the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (footerInputLayout.getVisibility()== View.VISIBLE) {
                footerInputLayout.setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.back_image_view)
    public void onBackImageViewClicked() {
        footerInputLayout.setVisibility(View.GONE);
        imm.hideSoftInputFromWindow(inputShapeView.getApplicationWindowToken(), 0);
        inputShapeView.setText("");
    }

    /**
     * 查询已注册用户
     */
    private void queryRegisteredContacts() {
       if (numList.size()==0){
           DialogHelper.dismissProgressDialog();
           ToastUtil.showToast(this, InternationalizationHelper.getString("Local address book has no contacts"));
           return;
       }
        // Joins the page's numbers with commas into the single telephone parameter.
        String telephoneStr = appendStringWithComma(numList, startIndex, endIndex);
        HashMap<String, String> params = new HashMap<>();
        params.put("telephone", telephoneStr);
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post().url(appConfig.CONTACT_LIST).params(params).build()
                .execute(new IChatListCallBack<ContactQueryBean>(ContactQueryBean.class) {
                    @Override
                    public void onResponse(ArrayResult<ContactQueryBean> result) {

                        if (result.getResultCode() == 1) {
                            List<ContactQueryBean> tempQueryList = new ArrayList<>();
                            tempQueryList.addAll(result.getData());
                            for (ContactQueryBean bean:tempQueryList){
                                // Null entries in the server list are skipped, so queryResultList
                                // holds only real results.
                                if (bean==null){
                                    continue;
                                }
                                queryResultList.add(bean);
                            }
                            // The next page is requested only from inside this success callback,
                            // so at most one page request is in flight at a time.
                            index++;
                            if (index <= sectionNum) {
                                startIndex += 100;
                                endIndex += 100;
                                if (endIndex >= numList.size()) {
                                    endIndex = numList.size() - 1;
                                }
                                queryRegisteredContacts();
                            } else {
                                DialogHelper.dismissProgressDialog();
                                filterRegisteredUser();
                            }
                        } else {
                            ToastUtil.showToast(LocalContactsActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(LocalContactsActivity.this, InternationalizationHelper.getString("JXServer_Error"));
                    }
                });
    }

    /**
     * Moves registered contacts to the front and marks friends. For each server result whose phone
     * or telephone is in numList, the local contact at that index is flagged registered and given
     * the server user id and business, then moved from showContactList to the next front slot of
     * tempContactList. The unmatched rest follows in phone-book order.
     */
    private void filterRegisteredUser() {
        // Both lists are empty on this path, because the phone book is read only when the cache
        // gave nothing, so after this showContactList holds every local contact in read order.
        showContactList.addAll(localContactList);
        int registerIndex = 0;
        int resultIndex;
        for (ContactQueryBean bean : queryResultList) {
            if (numList.contains(bean.getPhone()) || numList.contains(bean.getTelephone())) {
                if (numList.contains(bean.getPhone())) {
                    // indexOf returns the first match, so when several contacts share a number
                    // only the earliest one is marked.
                    resultIndex = numList.indexOf(bean.getPhone());
                } else if (numList.contains(bean.getTelephone())) {
                    resultIndex = numList.indexOf(bean.getTelephone());
                } else {
                    resultIndex = 0;
                }
                localContactList.get(resultIndex).setRegisterFlag(1);
                localContactList.get(resultIndex).setContactId(bean.getUserId() + "");
                localContactList.get(resultIndex).setBusiness(bean.getBusiness());
                // registerIndex counts the contacts moved to the front; it is saved as the head
                // index so the registered block can be told apart from the rest.
                tempContactList.add(registerIndex, localContactList.get(resultIndex));
                showContactList.remove(localContactList.get(resultIndex));
                registerIndex++;
            }
        }
        // What is left in showContactList is the unregistered contacts, appended after the
        // registered block.
        tempContactList.addAll(showContactList);
        showContactList.clear();

        // Friend marking finds the local contact that each result bean matched by number, the
        // same way as above. Beans that matched no local number are skipped.
        for (Friend friend : toyouFriendList) {
            for (ContactQueryBean bean : queryResultList) {
                if (friend.getTelephone() != null) {
                    if (bean.getPhone().equals(friend.getTelephone()) || bean.getTelephone().equals(friend.getTelephone())) {
                        int matched = matchedLocalIndex(bean);
                        if (matched != -1) {
                            // The contact objects in localContactList are the same ones now held
                            // in tempContactList, so these flags appear in the shown list without
                            // another copy.
                            localContactList.get(matched).setIsFriend(1);
                            localContactList.get(matched).setContactId(friend.getUserId());
                        }
                    }
                }
            }
        }
        showContactList.addAll(tempContactList);
        LocaleHelper.putHeadIndex(this, registerIndex);
        adapter.notifyDataSetChanged();
        // The worker gets a copy, so later search filtering, which clears and refills
        // showContactList, cannot change the list being saved.
        final ArrayList<ContactsInfo> saveList = new ArrayList<>(showContactList);
        new Thread() {
            @Override
            public void run() {
                super.run();
                PhoneBookDao.getInstance().updateContactList(myHandler,saveList);
            }
        }.start();
    }

    /**
     * Returns the numList index of the bean's phone, falling back to its telephone, or -1 when
     * neither is in the phone book; the result doubles as a localContactList index.
     */
    private int matchedLocalIndex(ContactQueryBean bean) {
        int i = numList.indexOf(bean.getPhone());
        return i != -1 ? i : numList.indexOf(bean.getTelephone());
    }

    @Override
    public void onCameraPermissionSuccess() {
        initView();
    }

    @Override
    public void isGotoPermissionManager(boolean flag) {

    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message dismisses the current progress dialog first; for code 256 a new dialog
            // is opened below for the server pages.
            DialogHelper.dismissProgressDialog();
            switch (msg.what) {
                // 本地联系人读取完成
                case 256:
                    // Holds the rows from the contacts worker; an empty list ends the load here
                    // with a toast and no server request.
                    List<ContactsInfo> contactsInfoList = (List<ContactsInfo>) msg.obj;

                    if (contactsInfoList==null||contactsInfoList.size()==0){
                        adapter.notifyDataSetChanged();
                        ToastUtil.showToast(LocalContactsActivity.this, InternationalizationHelper.getString("Local address book has no contacts"));
                        return;
                    }
                    localContactList.addAll(contactsInfoList);
                    int size = localContactList.size();
                    // Pages of 100 rounded up: for example, 250 rows give 2 full pages plus a
                    // remainder of 50, so sectionNum becomes 3.
                    sectionNum = size / 100;
                    remainNum = size % 100;
                    if (remainNum != 0) {
                        sectionNum++;
                    }

                    DialogHelper.showDefaulteMessageProgressDialogAddCancel(LocalContactsActivity.this, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            DialogHelper.dismissProgressDialog();
                        }
                    });
                    queryRegisteredContacts();
                    break;
                // 本地联系人读取失败
                case 512:
                    ToastUtil.showToast(LocalContactsActivity.this, InternationalizationHelper.getString("Get_local_address_book_error"));
                    break;
                // 输入的文本内容
                case 768:
                    // Stores the typed text that onSendMessageViewClicked later puts in front of
                    // the invitation text.
                    inputContent=(String)msg.obj;
                    break;
            }
        }
    }

    private void saveFilterResultToLocal() {

    }

    @Override
    public void onRecordVideoPermissionSuccess() {

    }

    @Override
    public void onAudioPermissionSuccess() {

    }

    @Override
    public void onVideoChatPermissionSuccess() {

    }

    @Override
    public void onAudioChatPermissionSuccess(int permissionState) {

    }

    @Override
    public void onTakePhotosPermissionSuccess() {

    }

    @Override
    public void onWriteExternalPermissionSucess(int permissionLevel) {

    }

    @Override
    public void onIMEIPermissionSuccess() {

    }

    @Override
    public void onLocationPermissionSuccess() {
    }

    @Override
    public void onBluetoothPermissionSuccess() {

    }

    /**
     * Joins the items from startIndex to endIndex inclusive with commas, stopping early at the end
     * of the list. For example, ["a","b","c"] from 0 to 99 gives "a,b,c". startIndex must be a
     * valid index, because that item is read without a bounds check.
     */
    public static String appendStringWithComma(List<String> stringList, int startIndex, int endIndex) {
        String resultStr = "";
        for (int i = startIndex; i <= endIndex; i++) {
            if (i == startIndex) {
                resultStr += stringList.get(startIndex);
            } else if (i >= stringList.size()) {
                return resultStr;
            } else {
                resultStr += ",";
                resultStr += stringList.get(i);
            }
        }
        return resultStr;
    }

    private boolean mBind;

    /**
     * Hides the system action bar and sets up the custom title bar: a back icon that finishes the
     * screen, and a white localized title.
     */
    private void initActionBar() {
        getSupportActionBar().hide();
        SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView name = (TextView) findViewById(R.id.tv_title_center);
        name.setTextColor(getResources().getColor(R.color.white));
        name.setText(InternationalizationHelper.getString("Phone_book"));
    }

    /**
     * mXmppService is set when CoreService connects and cleared on disconnect; the friend-request
     * paths call it directly.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            mXmppService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            mXmppService = ((CoreService.CoreServiceBinder) service).getService();
        }
    };
    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // An empty key restores the full list. Otherwise whitespace is removed and the key is
        // lowercased, then matched as a substring of each name with the same treatment. For
        // example, "lil" matches "Li Lei" because "lilei" contains it. Contacts whose cleaned name
        // is empty never match.
        @Override
        public void afterTextChanged(Editable s) {
            String key = s.toString().toString();
            List<ContactsInfo> mSortList = new ArrayList<>();
            if (TextUtils.isEmpty(key)) {
                showContactList.clear();
                showContactList.addAll(tempContactList);
                adapter.notifyDataSetChanged();
                return;
            } else {
                key = key.replaceAll("\\s*", "").toLowerCase();
                for (int i = 0; i < tempContactList.size(); i++) {
                    String key3 = tempContactList.get(i).getName().replaceAll("\\s*", "").toLowerCase();
                    if (!TextUtils.isEmpty(key3)) {
                        if (key3.contains(key)) {
                            mSortList.add(tempContactList.get(i));
                        }
                    }
                }
            }
            showContactList.clear();
            showContactList.addAll(mSortList);
            adapter.notifyDataSetChanged();

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        if (mBind) {
            unbindService(mServiceConnection);
        }

    }
}
