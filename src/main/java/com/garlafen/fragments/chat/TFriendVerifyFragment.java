/*
 * Shows another user's profile together with the friend-request exchange held with them, and lets
 * the current user send a reply or accept the request. onViewCreated reads the request message and
 * user id from the arguments, binds the views, sets the verify button from the message state,
 * starts asynchronous loads of the profile, privacy settings and memory images, registers for
 * new-friend events and replays stored text messages into the message list. A reply goes through
 * an input dialog to doFeedbackOrSayHello, which stores the new request state, checks blacklist
 * flags on a fresh profile, then saves and sends the text. Accepting calls the server and then
 * updates several local tables, possibly opening the single chat.
 */
package com.garlafen.fragments.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.async.TAsyncResult;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.adapter.MessageEventHongdian;
import com.zenbevel.ichat.bean.AttentionUser;
import com.zenbevel.ichat.bean.Settings;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.event.CommunicationMsg;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.FriendHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.CustomToast;
import com.zenbevel.ichat.util.DisplayUtil;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.listener.NewFriendListener;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.User;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.AddressSQLHelper;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.ChatMessageDao;
import com.garlafen.common.db.dao.FriendDao;
import com.garlafen.common.db.dao.NewFriendDao;
import com.garlafen.common.http.ApiHelper;
import com.garlafen.common.http.service.TServiceIMHelper;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.common.websocket.msgbuilder.TWSNewFriendMessageBuilder;
import com.garlafen.common.websocket.msgbuilder.local.TWSNewFriendLocalMessageBuilder;
import com.garlafen.fragments.chat.adapter.ImageAdapter;
import com.garlafen.fragments.time.TDiscoverFragment2;
import com.garlafen.fragments.time.net.TimeApiHelper;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import utils.HorizontalItemDecoration;

/**
 * Added to ListenerManager in onViewCreated and removed in onDestroy, so onNewFriend can be called
 * for as long as the fragment exists between those two points.
 */
public class TFriendVerifyFragment extends EasyFragment implements NewFriendListener {
    /**
     * Request message from the "EXTRA_DATA" argument; its state drives updateState and is changed
     * in place by replies and by incoming messages, so the field always reflects the latest known
     * state.
     */
    NewFriendMessage message;

    /**
     * Id of the profile being shown, from the "userId" argument; every load, the listener filter
     * and the memories screen use it.
     */
    private String mUserId;
    /**
     * Compared with the sender of incoming messages in onNewFriend so the user's own echoes are
     * not appended.
     */
    private String mLoginUserId;

    THeadAvatarView imgHead;
    TextView tvName;
    ImageView imgGender;
    ImageView iv_qr;
    ImageView iv_next;
    TextView tvAccid;
    TextView tvLocalPosition;

    LinearLayout llPersonInfo;

    TextView tvTime;
    RecyclerView rcTime;
    LinearLayout llTime;

    TextView tvVerify;
    LinearLayout llVerify;

    private LinearLayoutCompat llMsgs;
    private LinearLayoutCompat linNewfriendMsg;
    /**
     * Holds the image URLs from getUserMemories; cleared and refilled on each result and handed to
     * imagesAdapter.
     */
    private List<String> circleUrlList;
    private ImageAdapter imagesAdapter;

    /**
     * Privacy settings from getUserPrivacyById; only used to decide whether the memories grid is
     * shown.
     */
    private Settings settings;
    /**
     * Stays null until loadPersonInfo succeeds while the fragment is visible, which is why onClick
     * checks it before copying the account id or opening memories.
     */
    private User user;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_friend_verify;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean visible) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before anything else, because updateState(message) and every request below read
        // message and mUserId.
        initBundle();
        imgHead = view.findViewById(R.id.img_head);
        tvName = view.findViewById(R.id.tv_name);
        imgGender = view.findViewById(R.id.img_gender);
        iv_qr = view.findViewById(R.id.iv_qr);
        iv_next = view.findViewById(R.id.iv_next);
        tvAccid = view.findViewById(R.id.tv_accid);
        tvLocalPosition = view.findViewById(R.id.tv_local_position);
        llPersonInfo = view.findViewById(R.id.ll_person_info);

        tvTime = view.findViewById(R.id.tv_time);
        rcTime = view.findViewById(R.id.rc_time);
        llTime = view.findViewById(R.id.ll_time);
        tvVerify = view.findViewById(R.id.tv_verify);
        llVerify = view.findViewById(R.id.ll_verify);
        llMsgs = view.findViewById(R.id.llMsgs);
        linNewfriendMsg = view.findViewById(R.id.linNewfriendMsg);

        TextView tvSendNewFriendMsg = view.findViewById(R.id.tvSendNewFriendMsg);

        tvTime.setText(InternationalizationHelper.getString("A01_04_L010"));
        tvSendNewFriendMsg.setText(InternationalizationHelper.getString("A02_01_L100"));

        // Called before the click listeners are set; the tv_verify listener is attached only
        // inside verifyState, so that button reacts only in states that call it.
        updateState(message);
        // The grid also gets a touch listener in initRecyclerView that forwards finger-up to
        // llTime.
        rcTime.setOnClickListener(TFriendVerifyFragment.this);
        imgHead.setOnClickListener(this);
        tvAccid.setOnClickListener(this);
        llTime.setOnClickListener(this);
        llPersonInfo.setOnClickListener(this);
        tvSendNewFriendMsg.setOnClickListener(this);
        tvAccid.setVisibility(View.VISIBLE);

        // Starts the profile, privacy and memories requests and builds the grid; their results
        // arrive later and fill the views bound above.
        initView();
        notifyRefreshActionBar();
        // Registered here and removed in onDestroy; from here on matching incoming requests are
        // appended live.
        ListenerManager.getInstance().addNewFriendListener(this);
        // Replays stored text messages so the list shows earlier exchanges before any live ones
        // arrive.
        loadMsgs(mUserId);

    }

    /**
     * Maps the request state to visibility of the message area and the look of the verify button.
     * Example: state 14 sent by me shows the message area and the grey, unclickable waiting label;
     * state 14 from the other user shows the clickable verify label instead.
     */
    private void updateState(NewFriendMessage message) {
        int state = message.getState();
        TLogUtils.w(TAG, "updateState state = " + state);
        switch (state) {
            case 10:
                // For state 10 received from the other user neither branch runs, so both views
                // keep their current visibility and text.
                if (message.isMySend()) {
                    linNewfriendMsg.setVisibility(View.GONE);
                    waitVerifyState();
                }
                break;
            case 11:
                linNewfriendMsg.setVisibility(View.VISIBLE);
                verifyState();
                break;
            case 14:
            case 15:
                linNewfriendMsg.setVisibility(View.VISIBLE);
                if (!message.isMySend()) {
                    verifyState();
                } else {
                    waitVerifyState();
                }
                break;
            // Any state other than 10, 11, 14 or 15 hides both the message area and the whole
            // verify row.
            default:
                linNewfriendMsg.setVisibility(View.GONE);
                llVerify.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * setClickable(false) blocks clicks even if an earlier verifyState call attached the click
     * listener, so the same TextView can move back to a waiting state.
     */
    private void waitVerifyState() {
        tvVerify.setText(InternationalizationHelper.getString("A02_01_210"));
        tvVerify.setClickable(false);
        tvVerify.setTextColor(getRes().getColor(R.color.t_color_BBC3C9));
    }

    /**
     * The listener is attached here, so a click reaches onClick and then
     * doAgreeOrAttention(message, 1) only after this has run.
     */
    private void verifyState() {
        tvVerify.setText(InternationalizationHelper.getString("A02_01_L048"));
        tvVerify.setClickable(true);
        tvVerify.setOnClickListener(this);
        tvVerify.setTextColor(getRes().getColor(R.color.t_color_7D899E));
    }

    /**
     * Reads every stored message between the current user and friendId and keeps only MsgText
     * ones, each shown as "name: content"; other message types are skipped and an empty list adds
     * nothing.
     */
    private void loadMsgs(String friendId) {
        List<ChatMessage> list = ChatMessageDao.getInstance().getAllChatMessages(getCurrentUserId(), friendId);
        for (ChatMessage msg : list) {
            if (msg.getType() == TWSMessageType.MsgText.getType()) {
                appendMsgContent(msg.getFromUserName(), msg.getContent());
            }
        }
    }

    /**
     * With no arguments both message and mUserId stay null; the empty check below then treats the
     * id as missing.
     */
    private void initBundle() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            message = (NewFriendMessage) bundle.getSerializable("EXTRA_DATA");
            mUserId = bundle.getString("userId");
        }
        mLoginUserId = getCurrentUserId();

        // TextUtils.isEmpty covers both null and "", so a missing or blank id logs, shows a debug
        // toast and leaves via goBack.
        if (TextUtils.isEmpty(mUserId)) {
            forgetBundleLog();
            showDebugToast("你忘记传必要的数据了-TPersonInfoFragment");
            goBack();
        }
    }

    private void initView() {
        // Created before getUserMemories starts, because the success callback clears and fills
        // this list.
        circleUrlList = new ArrayList<>();
        getUserInfo();
        getUserMemories();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Five columns, with HorizontalItemDecoration given the same count of 5.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getCurrentContext(), 5);

        rcTime.setLayoutManager(gridLayoutManager);
        rcTime.addItemDecoration(new HorizontalItemDecoration(5, getCurrentContext()));
        imagesAdapter = new ImageAdapter(getCurrentContext());
        rcTime.setAdapter(imagesAdapter);

        // Returning false lets the RecyclerView still handle the touch and scroll; each finger-up
        // also clicks llTime, which onClick turns into opening the memories screen.
        rcTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    llTime.performClick();
                }
                return false;
            }
        });
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Gives the action bar content the same background colour as the page and an empty title.
        View contentView = loadActionBarThreeTextView().findViewById(R.id.actionbar_content);
        contentView.setBackgroundColor(getRes().getColor(R.color.t_color_EDEEF2));
        initTitleBarLImgTitleRText("");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        TLogUtils.i("lifecycle+++TPersoninfo+onHiddenChanged" + hidden);
    }

    /**
     * Replaces the list contents on success; on error nothing changes, so the grid keeps whatever
     * it showed before.
     */
    private void getUserMemories() {

        TimeApiHelper.memoriesUser(getCurrentContext(), mUserId, new TAsyncResult<List<String>>() {
            @Override
            public void onResultSuccess(List<String> list) {
                // 对查询到的circle进行赋值
                circleUrlList.clear();
                circleUrlList.addAll(list);
                imagesAdapter.setStringList(circleUrlList);

            }

            @Override
            public void onResultError(String error) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSendNewFriendMsg:
                reply();
                break;
            case R.id.tv_verify:
                doAgreeOrAttention(message, 1);
                break;
            // Copies the account id only once the profile has loaded and has one.
            case R.id.tv_accid:
                if (user != null && user.getAccid() != null) {
                    SystemUtil.copyText(getContext(), user.getAccid());
                }
                break;
            // The list and its container share one branch, so tapping either opens the memories
            // screen for mUserId.
            case R.id.ll_time:
            case R.id.rc_time:
                // 进入时光界面
                if (user != null) {
                    // Title is the remark name when friend info exists with a non-empty remark,
                    // otherwise the nickname. Example: nickname "A", remark "B" passes "B"; friend
                    // info with an empty remark passes "A".
                    String remarkName = user.getNickName();
                    if (user.getFriendInfo() != null) {
                        if (!TextUtils.isEmpty(user.getFriendInfo().getRemarkName())) {
                            remarkName = user.getFriendInfo().getRemarkName();
                        }
                    }
                    TDiscoverFragment2.start(this, mUserId, user.getFriendInfo() == null ? user.getNickName() : remarkName, user.getAvatarUrl());
                }

                break;
        }
    }


    /**
     * Fires two independent requests, profile and privacy; they may finish in either order and
     * each updates only its own views.
     */
    private void getUserInfo() {


        TAsyncResult<User> callback = new TAsyncResult<User>() {
            @Override
            public void onResultSuccess(User result) {
                // Results arriving while the fragment is not visible are dropped, leaving user
                // null, so the account-id copy and memories clicks stay inactive.
                if (!isVisible()) {
                    return;
                }
                user = result;
                if (tvName != null) {

                    imgHead.loadSingleHead(user.getAvatarUrl());
                    tvName.setText(user.getNickName());

                    setBasicData();
                    // 查看的是自己的资料
                    if (getCurrentUserId().equals(mUserId)) {
                        setMyInfoData();
                        return;
                    }
                }
                // Runs for other users' profiles and when tvName is null.
                checkForbid(user);//检查被运营去掉的名字
            }

            @Override
            public void onResultError(String error) {
                CustomToast.showErrorNet(getCurrentContext(), error);
            }
        };

        ApiHelper.loadPersonInfo(getCurrentActivity(), mUserId, true, callback);

        TServiceUserHelper tServiceUserHelper = TServiceUserHelper.getInstance(getCurrentActivity());
        // On failure or with no "data" object, showCircle is not called and the grid keeps its
        // layout visibility.
        tServiceUserHelper.getUserPrivacyById(mUserId, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    settings = response.getObjectWhitKey("data", Settings.class);
                    if (settings != null) {
                        showCircle(settings);
                    }
                }
            }
        });
    }


    /**
     * Sex 0 shows the female icon, 1 the male icon and -1 hides the icon; any other value leaves
     * the icon view untouched. The location line appears only when the address is non-empty and
     * shows the full address from AddressSQLHelper.
     */
    private void setBasicData() {
        if (user.getSex() == 0) {
            imgGender.setImageDrawable(MyApplication.getContext().getDrawable(R.drawable.sex_female));
        } else if (user.getSex() == -1) {
            imgGender.setVisibility(View.GONE);
        } else if (user.getSex() == 1) {
            imgGender.setImageDrawable(MyApplication.getContext().getDrawable(R.drawable.sex_male));
        }
        tvAccid.setText(InternationalizationHelper.getString("A04_01_L011") + user.getAccid());
        if (!TextUtils.isEmpty(user.getAddress())) {
            tvLocalPosition.setText(InternationalizationHelper.getString("A02_01_L072") + ": " + AddressSQLHelper.getAddressAll(getCurrentActivity(), user));
            tvLocalPosition.setVisibility(View.VISIBLE);
        }
    }

    private void setMyInfoData() {
        iv_qr.setVisibility(View.VISIBLE);
        iv_next.setVisibility(View.VISIBLE);
        llVerify.setVisibility(View.GONE);
    }

    /**
     * True only when friend info exists and its status is 2; no friend info or any other status
     * gives false.
     */
    private boolean isMyFriend() {
        //show the friend relationship
        AttentionUser attentionUser = user.getFriendInfo();
        if (attentionUser == null) {
            return false;
        }
        if (attentionUser.getStatus() == 2) {
            return true;
        }
        return false;
    }

    /**
     * 检查被运营去掉的名字
     */
    private void checkForbid(User userP) {
        // Only while the fragment is not hidden and the profile status is 0; the dialog's button
        // leaves the screen.
        if (!isHidden()) {
            if (userP.getStatus() == 0) {
                DialogHelper.showStandardDialog(getCurrentActivity(), InternationalizationHelper.getString("A02_04_276"), view -> goBack());
            }
        }
    }


    private void showCircle(Settings settings) {
        if (settings == null) {
            return;
        }
        // Only the exact string "0" hides the grid and makes llTime unclickable; any other value,
        // including null, shows the grid and allows the click.
        if ("0".equals(settings.getAllowStrangersToViewStatus())) {
            rcTime.setVisibility(View.GONE);
            llTime.setClickable(false);
        } else {
            rcTime.setVisibility(View.VISIBLE);
            llTime.setClickable(true);
        }
    }

    private void reply() {
        // Always 1, so the dialog gets the non-zero title key and the three-argument overload
        // takes the reply path.
        int replyType = 1;
        doFeedbackOrSayHello(message, replyType);
    }

    /**
     * 收到好友请求的处理
     *
     * @param feedBackType 好友请求类型
     */
    public void doFeedbackOrSayHello(final NewFriendMessage friend, int feedBackType) {
        // feedBackType 0 keeps the first title key; any other value switches to "A02_01_L100".
        String title = "A02_01_L137";
        if (feedBackType != 0) {
            title = "A02_01_L100";
        }

        String title1 = InternationalizationHelper.getString(title);
        // The confirm callback trims the typed text and passes it to the three-argument overload;
        // the cancel callback does nothing.
        DialogHelper.showStandardInputDialog(getCurrentActivity(), title1, "", "", 0, 50, (edittext) -> doFeedbackOrSayHello(friend, feedBackType, ((EditText) edittext).getText().toString().trim()), (edittext) -> {

        });
    }


    /**
     * 如果对方是 单方面加我，点击反馈按钮，执行该方法
     */
    public void doFeedbackOrSayHello(final NewFriendMessage newFriendMessage, int feedBackType, String feedBackMsg) {
        // Blank or whitespace-only input, already trimmed by the dialog callback, is replaced with
        // a default text, so a message is always sent.
        if (TextUtils.isEmpty(feedBackMsg)) {
            feedBackMsg = InternationalizationHelper.getString("A02_01_L139");
        }
        // feedBackType 0 selects the say-hello type and builder; any other value keeps the reply
        // type and the reply message built on the next line.
        int type = (feedBackType == 0) ? TWSMessageType.FriendSayHello.getType() : TWSMessageType.FriendAddReply.getType();
        NewFriendMessage nf = TWSNewFriendLocalMessageBuilder.createReplyMessageByNewFriend(newFriendMessage, feedBackMsg);
        if (feedBackType == 0) {
            // 说一句
            nf = TWSNewFriendLocalMessageBuilder.createSayHelloMessageByNewFriend(newFriendMessage, feedBackMsg);
        }
        // The new state is 15 when the current state is 11 or 15 and 14 otherwise. Example: state
        // 10 becomes 14, state 11 becomes 15.
        int newState = 15;
        if (newFriendMessage.getState() != 11 && newFriendMessage.getState() != 15) {
            newState = 14;
        }
        nf.setState(newState);
        // Stored and copied into the message field before the blacklist check below, so the stored
        // state and the field are already changed even when sending is then refused.
        NewFriendDao.getInstance().createOrUpdateNewFriend(nf);
        //update current message
        message.setState(nf.getState());

        // 发送消息的数据
        final ChatMessage custom2 = TWSNewFriendMessageBuilder.createSayHelloMessageByUserId(feedBackMsg, newFriendMessage.getUserId());
        // 本地保存的聊天记录
        final ChatMessage bean = new ChatMessage();
        bean.setType(TWSMessageType.MsgText.getType());
        bean.setMySend(true);
        bean.setFromUserName(TCached.getInstance().getLoginUser().getNickName());
        bean.setFromUserId(TCached.getInstance().getLoginUserId());
        bean.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        bean.setMessageId(nf.getMessageId());
        bean.setContent(feedBackMsg);
        bean.setMessageState(1);
        bean.setSendRead(true);

        // Loads the target's profile again so both blacklist flags are current; either flag equal
        // to 1 shows a toast and returns before anything is saved to chat or sent.
        ApiHelper.loadPersonInfo(getCurrentActivity(), nf.getUserId(), true, new TAsyncResult<User>() {
            @Override
            public void onResultSuccess(User result) {
                if (result.getFriendInfo() != null && result.getFriendInfo().getBlacklist() == 1) {
                    CustomToast.showToast(MyApplication.getInstance(), InternationalizationHelper.getString("A02_01_L026"));
                    return;
                } else if (result.getFriendInfo() != null && result.getFriendInfo().getIsBeenBlack() == 1) {
                    ToastUtil.showToast(MyApplication.getInstance(), InternationalizationHelper.getString("A02_01_L026"));
                    return;
                }
                // The local copy is saved on both paths, reply and say-hello.
                ChatMessageDao.getInstance().saveNewSingleChatMessageForme(newFriendMessage.getUserId(), bean);

                // Only the reply type is sent, appended to the list and re-rendered through
                // updateState; the say-hello path stops at the local save and the notifications.
                if (type == TWSMessageType.FriendAddReply.getType()) {
                    custom2.setType(type);
                    // 发送给对方
                    SendMessageHelper.sendMessage(custom2);
                    appendMsgContent(bean.getFromUserName(), bean.getContent());
                    updateState(message);
                }

                // Carries text, target, sender and the new state to the other new-friend listeners
                // through ListenerManager.
                final NewFriendMessage nfMsg = new NewFriendMessage();
                nfMsg.setContent(bean.getContent());
                nfMsg.setUserId(newFriendMessage.getUserId());
                nfMsg.setFromUserId(bean.getFromUserId());
                nfMsg.setState(message.getState());

                ListenerManager.getInstance().notifyNewFriend(getCurrentUserId(), nfMsg, true);
                showToast(InternationalizationHelper.getString("A02_01_L134"));
                EventBus.getDefault().post(new MessageEventHongdian(123));
            }

            @Override
            public void onResultError(String error) {
                CustomToast.showErrorNet(getCurrentContext(), error);
            }
        });

    }


    @Override
    public void onNewFriendSendStateChange(String fromUserId, NewFriendMessage message, int newState) {

    }

    /**
     * Acts only on messages about the shown user and not sent by the login user, so the user's own
     * notifications are not appended twice. Returns true in every case.
     */
    @Override
    public boolean onNewFriend(NewFriendMessage newFriendMessage) {
        if (mUserId.equals(newFriendMessage.getUserId())) {
            if (mLoginUserId != null && !mLoginUserId.equals(newFriendMessage.getFromUserId())) {
                appendMsgContent(newFriendMessage.getNickName(), newFriendMessage.getContent());
                // The incoming state replaces the field's state before re-rendering, keeping the
                // field in step with the other user's last message.
                this.message.setState(newFriendMessage.getState());
                updateState(this.message);
            }
        }
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onViewCreated so no callbacks reach a destroyed
        // fragment.
        ListenerManager.getInstance().removeNewFriendListener(this);
    }

    private void appendMsgContent(String fromUserName, String msg) {
        // Each call adds one 12sp TextView "name: text" with an 8dp top margin to llMsgs.
        Context context = getCurrentContext();
        TextView textView = new TextView(context);
        textView.setText(fromUserName + ": " + msg);
        textView.setTextSize(12f);
        textView.setTextColor(context.getResources().getColor(R.color.t_color_757575));

        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DisplayUtil.dip2px(context, 8);
        llMsgs.addView(textView, lp);
        // Posted so the measured height reflects the view just added. Once llMsgs measures taller
        // than 147dp, nestView is fixed at 147dp and scrolls inside; below that its height is left
        // as it is. It then scrolls to the newest line.
        llMsgs.post(() -> {
            NestedScrollView nestView = (NestedScrollView) findViewById(R.id.nestView);
            int llMsgsHeight = llMsgs.getMeasuredHeight();
            int nestMinHeight = DisplayUtil.dip2px(context, 147);
            if (llMsgsHeight > nestMinHeight) {
                LinearLayoutCompat.LayoutParams llp = (LinearLayoutCompat.LayoutParams) nestView.getLayoutParams();
                llp.height = nestMinHeight;
                nestView.setLayoutParams(llp);
            }
            nestView.fullScroll(View.FOCUS_DOWN);
        });
    }


    /**
     * Calls the server to accept the request; on success it hides both rows, stores the accept
     * message and a friend entry with status 2, updates the related friend rows and posts refresh
     * events. On failure it only shows the server's return message.
     */
    private void doAgreeOrAttention(final NewFriendMessage friend, final int operateType) {

        final TServiceIMHelper tServiceIMHelper = TServiceIMHelper.getInstance(getCurrentActivity());
        tServiceIMHelper.agreeAddFriend(friend.getUserId(), new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (response.isSuccess()) {
                    llVerify.setVisibility(View.GONE);
                    linNewfriendMsg.setVisibility(View.GONE);
                    NewFriendMessage message = TWSNewFriendLocalMessageBuilder.createAcceptMessageByNewFriend(friend);

                    // operateType 0 swaps in the no-verify builder here and a different toast key
                    // below; onClick always passes 1.
                    if (operateType == 0) {
                        message = TWSNewFriendLocalMessageBuilder.createNoVerfiyToFriendMessageByNewFriend(friend);
                    }
                    NewFriendDao.getInstance().createOrUpdateNewFriend(message);
                    FriendDao.getInstance().createOrUpdateFriendByNewFriend(message, 2);
                    // 添加好友后的操作
                    FriendHelper.addFriendExtraOperation(getCurrentUserId(), friend.getUserId());

                    // 设置通讯录页面小助手显示的文案
                    FriendDao.getInstance().updateFriendContent(friend.getUserId(), InternationalizationHelper.getString("A02_05_L053"));
                    // 显示提示
                    String toastContent;
                    if (operateType == 0) {
                        toastContent = InternationalizationHelper.getString("A03_02_L081");
                    } else {
                        toastContent = InternationalizationHelper.getString("A02_01_L129");
                    }

                    showToast(toastContent);
                    // 在聊天界面显示的提示

                    ChatMessage cm = new ChatMessage();
                    cm.setContent(InternationalizationHelper.getString("A02_04_L119"));
                    FriendDao.getInstance().updateLastChatMessage(mLoginUserId, "10001", cm);
                    // Set after createOrUpdateNewFriend above, so the stored request ends in state
                    // 12.
                    NewFriendDao.getInstance().changeNewFriendState(friend.getUserId(), 12);

                    // 通知界面刷新
                    ListenerManager.getInstance().notifyNewFriend(mLoginUserId, message, true);

                    // Only for operateType 1: marks the request read, lowers the unread count on
                    // the "10001" entry, sets the Anquantixing flag to "1" and opens the single
                    // chat with mUserId as "friend_user_id".
                    if (operateType == 1) {
                        NewFriendDao.getInstance().markNewFriendRead(friend.getUserId());
                        //设置好友表的消息已读未读
                        FriendDao.getInstance().markUserMessageReadReduceOne(mLoginUserId, "10001");
                        // 设置安全提醒的显示
                        FriendDao.getInstance().updateFriendShowAnquantixing(mLoginUserId, friend.getUserId(), "1");
                        Bundle bundle = new Bundle();
                        bundle.putString("friend_user_id", mUserId);

                        newIntent(GarlaFenTrancode.t_code_single_chat, bundle);
                    }

                    // 用于更新小红点的状态
                    EventBus.getDefault().post(new MessageEventHongdian(123));
                    // 通知界面刷新
                    EventBus.getDefault().post(new CommunicationMsg("change"));
                } else {
                    showToast(response.getReturnmsg());
                }
            }
        });
    }

    private void setTvStrangerStatus() {
    }

}
