/*
 * Shows a full-screen dialog where the user picks one or more contacts and forwards a single chat
 * message to each of them. start() puts the message in the arguments, and onViewCreated then gives
 * it a fresh id, wires the title bar, builds the two lists and loads the first contact group. The
 * vertical list (allFriends) and the horizontal strip (showList) hold the same Friend objects, so
 * both click listeners keep each friend's checked flag in step with whether it is in showList.
 * Tapping the right title text opens a ShareMessageDialog; on send it loops over showList, builds
 * one message per recipient, routes message type 2 through a BaseChatPresenter and every other
 * type through SendMessageHelper, and closes after the last recipient. Tapping tvSelect steps the
 * list mode from 0 to 1 to 2, reloading contacts and clearing the selection each time.
 */
package com.garlafen.fragments.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.base.baseui.fragment.BaseDialogFragment;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.mvp.presenter.BaseChatPresenter;
import com.zenbevel.ichat.mvp.view.BaseChatContract;
import com.zenbevel.ichat.ui.message.ShareMessageDialog;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.im.moss.TCPClient;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.fragments.chat.adapter.SelectAllFriendAdapter;
import com.garlafen.fragments.chat.adapter.SelectHorizontalAdapter;
import com.garlafen.utils.ChatMsgConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Create instances through start(), because initBundle reads the "chatMessage" argument, and
 * start() is the only code shown that puts it in the bundle.
 */
public class TSelectContactFragment extends BaseDialogFragment {

    @BindView(R.id.t_fragment_search_edit)
    EditText tFragmentSearchEdit;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.horizontal_list_view)
    RecyclerView horizontalListView;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.tv_select)
    TextView tvSelect;

    @BindView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.tv_title_center)
    TextView tvTitleCenter;
    @BindView(R.id.connect_progressbar)
    ProgressBar connectProgressbar;
    @BindView(R.id.cb_title_right)
    ImageView cbTitleRight;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.layout_title_right)
    LinearLayout layoutTitleRight;
    @BindView(R.id.tv_recent)
    TextView tvRecent;
    /**
     * Adapter for the vertical contact list; it is built over allFriends, and getFriend hands it
     * that same list instance again after each reload.
     */
    private SelectAllFriendAdapter adapter;
    private List<Friend> selectedList;
    /**
     * allFriends holds the rows of the current list mode. showList is the current selection in tap
     * order; the horizontal strip shows it, and it is the recipient list when sending.
     */
    private List<Friend> allFriends, showList;
    private SelectHorizontalAdapter selectHorizontalAdapter;
    /**
     * Current list mode, from 0 to 2. It is read from the "type" argument, which start() does not
     * set, so Bundle.getInt returns its default 0; onViewClicked only ever increments it.
     */
    private int type;
    private String cardId;
    /**
     * The message being forwarded; initBundle replaces its ids, and each recipient's message is
     * built from it by ChatMsgConvertUtil.sendImageView.
     */
    private ChatMessage message;

    /**
     * Factory for the picker. setCancelable(false) means the back key and touches outside do not
     * close the dialog, so it closes only through the dismiss() calls in this class. The message
     * is stored as a Serializable under "chatMessage", the key initBundle reads.
     */
    public static TSelectContactFragment start(ChatMessage message) {
        TSelectContactFragment fragment = new TSelectContactFragment();
        fragment.setStyle(STYLE_NORMAL, R.style.ForwardMessageDialog);
        fragment.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatMessage", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.t_fragment_select_contacts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the same style as start(), so the dialog theme is set on this path as well as in
        // the factory.
        setStyle(STYLE_NORMAL, R.style.ForwardMessageDialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView must run before initData, because getFriend clears and fills the
        // lists and adapters that initView creates. notifyRefreshActionBar only installs a
        // listener that reads showList when clicked, so running it before the lists exist is fine.
        initBundle();
        notifyRefreshActionBar();
        initView();
        initData();
    }

    private void initView() {
        // Both labels are localized strings looked up by key; getFriend later replaces tvSelect's
        // text to match the list mode.
        tvSelect.setText(InternationalizationHelper.getString("A02_01_L146"));
        tvRecent.setText(InternationalizationHelper.getString("A03_02_L136"));
        allFriends = new ArrayList<>();
        showList = new ArrayList<>();
        selectedList = new ArrayList<>();
        selectHorizontalAdapter = new SelectHorizontalAdapter(getContext());
        // The full-list adapter is given allFriends itself, so positions reported by its click
        // listener index straight into allFriends.
        adapter = new SelectAllFriendAdapter(getContext(), allFriends);
        horizontalListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        horizontalListView.setAdapter(selectHorizontalAdapter);
        listView.setAdapter(adapter);
        // Toggles one contact. If the tapped friend is not in showList, it is appended, checked
        // and the strip refreshed; otherwise it is unchecked and removed. Example: tap row 2 once
        // and that friend becomes the last chip in the strip with row 2 redrawn as checked; tap
        // row 2 again and both changes are undone. Only the tapped row is redrawn.
        adapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                if (!showList.contains(allFriends.get(position))) {
                    showList.add(allFriends.get(position));
                    selectHorizontalAdapter.setFriendList(showList);
                    allFriends.get(position).setChecked(true);
                    adapter.notifyItemChanged(position);
                } else {
                    allFriends.get(position).setChecked(false);
                    adapter.notifyItemChanged(position);
                    showList.remove(allFriends.get(position));
                    selectHorizontalAdapter.setFriendList(showList);
                }
            }
        });
        // Removing a chip from the strip also unchecks that friend. Its row index in allFriends is
        // not known here, so the whole vertical list is refreshed instead of a single item.
        selectHorizontalAdapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // position refers to the selected (horizontal) list
                Friend friend = showList.get(position);
                friend.setChecked(false);
                showList.remove(friend);
                selectHorizontalAdapter.setFriendList(showList);
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void initBundle() {
        // Bundle.getInt returns 0 when "type" is absent, so a fragment made by start() begins in
        // mode 0.
        type = getArguments().getInt("type");
        cardId = getArguments().getString("cardId");
        message = (ChatMessage) getArguments().getSerializable("chatMessage");
        // One random UUID serves as both the message id and the packet id. This runs each time the
        // view is created, so the forwarded message never keeps the original message's ids.
        String uuid = UUID.randomUUID().toString().trim();
        message.setMessageId(uuid);
        message.setPacketId(uuid);
    }

    /**
     * Sets the title texts and the send action on the right title text. The listener reads
     * showList only when clicked, so it always sees the selection current at that moment.
     */
    protected void notifyRefreshActionBar() {
        tvTitleLeft.setText(InternationalizationHelper.getString("A02_01_L146"));
        tvTitleRight.setText(InternationalizationHelper.getString("A04_01_L006"));
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty selection the click just closes the picker (see the final else).
                // Exactly one recipient gives the dialog showList.get(0); two or more give it the
                // whole list.
                if (showList.size() > 0) {
                    if (showList.size() == 1) {
                        // Single-recipient confirmation dialog, anchored at the bottom centre of
                        // rootLayout.
                        new ShareMessageDialog(getActivity(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int id = v.getId();
                                        // dismiss() resolves to the fragment's method, because
                                        // View.OnClickListener has none, so Cancel closes the
                                        // whole picker. The send button's id comes from the
                                        // com.zenbevel.im R class, not the ichat one.
                                        if (id == R.id.btn_cancle) {
                                            dismiss();
                                        } else if (id == com.zenbevel.im.R.id.btn_send) {
                                                // One pass per selected recipient, in selection
                                                // order. For example, with three selected friends i
                                                // runs 0, 1, 2, and index 2 is treated as the last
                                                // one.
                                                for (int i = 0; i < showList.size(); i++) {
                                                    // Builds this recipient's message from the shared
                                                    // message, the recipient's user id and their Friend
                                                    // object.
                                                    ChatMessage chatMessage2 = ChatMsgConvertUtil.sendImageView(showList.get(i).getUserId(), message, showList.get(i));
                                                    // Type 2 is sent through a presenter whose
                                                    // sendCompressImageMessage uses the TCPClient
                                                    // instance. Its completion comes back later through
                                                    // the view callbacks, not when this loop iteration
                                                    // ends.
                                                    if (message.getType() == 2) {
                                                        // i changes on each pass and anonymous classes can
                                                        // capture only effectively final locals, so this
                                                        // copy ties each presenter's callbacks to its own
                                                        // recipient.
                                                        int finalI = i;
                                                        // Minimal view for the presenter. It supplies the
                                                        // context, the login user, the user id, nickname,
                                                        // access token and target friend from MyApplication;
                                                        // every other callback except viewMessageSendState
                                                        // is empty.
                                                        BaseChatPresenter presenter = new BaseChatPresenter(new BaseChatContract.IChatView() {
                                                            @Override
                                                            public void showToast(String msg) {

                                                            }

                                                            @Override
                                                            public Context getCurrentContext() {
                                                                return getActivity();
                                                            }

                                                            @Override
                                                            public User getCurrentLoginUser() {
                                                                return MyApplication.getInstance().getLoginUser();
                                                            }

                                                            // Looks up the recipient by the captured index when
                                                            // called, so it reads showList as it is at that
                                                            // time, not as it was when the loop ran.
                                                            @Override
                                                            public Friend getTargetFriend() {
                                                                return showList.get(finalI);
                                                            }

                                                            @Override
                                                            public String getCurrentUserId() {
                                                                return MyApplication.getInstance().getLoginUserId();
                                                            }

                                                            @Override
                                                            public String getCurrentLoginNickName() {
                                                                return MyApplication.getInstance().getLoginUser().getNickName();
                                                            }

                                                            @Override
                                                            public String getCurrentAccessToken() {
                                                                return MyApplication.getInstance().getAccessToken();
                                                            }

                                                            @Override
                                                            public void setTargetFriend(Friend friend) {

                                                            }


                                                            @Override
                                                            public void viewUploadImFile(String uri, ChatMessage message) {
                                                            }

                                                            @Override
                                                            public void viewMessageBack(ChatMessage message) {

                                                            }

                                                            @Override
                                                            public void viewMessageSendProgressState(long progress, ChatMessage message) {

                                                            }

                                                            @Override
                                                            public void viewMessageSendState(String uri, ChatMessage message) {
                                                                // Only the presenter built for the last index closes
                                                                // the picker. The close follows that recipient's
                                                                // send-state callback, whether or not earlier
                                                                // recipients have reported yet.
                                                                if (showList.size() - 1 == finalI) {
                                                                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_02_L022"));
                                                                    dismiss();
                                                                }
                                                            }

                                                            @Override
                                                            public void viewTranslateText(Object data, int t, String currentTargetlang) {

                                                            }

                                                            @Override
                                                            public void viewTranslateVoice(String result, int translationVoice, String cuTLang) {

                                                            }

                                                            @Override
                                                            public void logErrorInfo(String s) {

                                                            }


                                                            @Override
                                                            public void showDebugToast(String s) {

                                                            }

                                                            @Override
                                                            public void viewDownloadFile(Map<String, Object> filename, int fileDownType, String message) {

                                                            }

                                                            @Override
                                                            public void getFailedNetSingleList(Object data) {

                                                            }

                                                            @Override
                                                            public void getSuccessNetSingleList(Object data) {
                                                            }

                                                            @Override
                                                            public void viewInitSpecialMenu(Object data) {
                                                            }

                                                            @Override
                                                            public void showProgressDialogWithCancel() {
                                                            }

                                                            @Override
                                                            public void dismissDialog() {
                                                            }

                                                            @Override
                                                            public void viewSendRed(Object red, String[] redDates) {
                                                            }

                                                            @Override
                                                            public void viewUpdateMyBalance(Object data) {
                                                            }

                                                            @Override
                                                            public void viewSendCardData(BusinessCard body) {
                                                            }

                                                            @Override
                                                            public void forgetBundleLog() {
                                                            }

                                                            @Override
                                                            public void viewInitFriendState(Object data) {
                                                            }

                                                            @Override
                                                            public void viewSaveMessageFromServer(List<ChatMessage> dataList) {
                                                            }

                                                            @Override
                                                            public void viewShareToCircle() {
                                                            }

                                                            @Override
                                                            public void viewUpdatePic(Object data) {

                                                            }
                                                        });
                                                        // Hands this recipient's built message, not the
                                                        // shared one, to the presenter for sending.
                                                        presenter.sendCompressImageMessage(TCPClient.getInstance(), chatMessage2);
                                                    } else {
                                                        // Every other message type is sent at once, stored
                                                        // in local chat history keyed by the login user and
                                                        // the recipient, and then announced to listeners
                                                        // along with its isGroup flag.
                                                        SendMessageHelper.sendMessage(chatMessage2);
                                                        ChatMessageDao.getInstance().saveNewSingleChatMessage(MyApplication.getInstance().getLoginUserId(), showList.get(i).getUserId(), chatMessage2);
                                                        ListenerManager.getInstance().notifyNewMesssage(MyApplication.getInstance().getLoginUserId(), showList.get(i).getUserId(), chatMessage2, chatMessage2.isGroup());
                                                        // On this synchronous path the toast and close
                                                        // happen right after the last recipient's send, save
                                                        // and notify calls.
                                                        if (showList.size() - 1 == i) {
                                                            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_02_L022"));
                                                            dismiss();
                                                        }
                                                    }
                                                }
                                        }

                                    }
                                }, showList.get(0)).showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    } else {
                        // Multi-recipient confirmation dialog; it gets the whole selection but
                        // otherwise behaves the same as the single-recipient case.
                        new ShareMessageDialog(getActivity(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int id = v.getId();
                                        // As in the single-recipient dialog, dismiss() here closes
                                        // the picker itself.
                                        if (id == R.id.btn_cancle) {
                                            dismiss();
                                        } else if (id == com.zenbevel.im.R.id.btn_send) {
                                                // Sends to each selected friend in turn; with two
                                                // friends the loop runs i = 0 and 1, and i = 1 is
                                                // the last.
                                                for (int i = 0; i < showList.size(); i++) {
                                                    ChatMessage chatMessage2 = ChatMsgConvertUtil.sendImageView(showList.get(i).getUserId(), message, showList.get(i));
                                                    // Type 2 again goes through a per-recipient
                                                    // presenter; the other types go through
                                                    // SendMessageHelper.
                                                    if (message.getType() == 2) {
                                                        // Per-iteration copy of i so the anonymous view
                                                        // below can capture it.
                                                        int finalI = i;
                                                        BaseChatPresenter presenter = new BaseChatPresenter(new BaseChatContract.IChatView() {
                                                            @Override
                                                            public void showToast(String msg) {

                                                            }

                                                            @Override
                                                            public Context getCurrentContext() {
                                                                return getActivity();
                                                            }

                                                            @Override
                                                            public User getCurrentLoginUser() {
                                                                return MyApplication.getInstance().getLoginUser();
                                                            }

                                                            @Override
                                                            public Friend getTargetFriend() {
                                                                // Gives the presenter the friend at the captured
                                                                // index, read when the presenter asks for it.
                                                                return showList.get(finalI);
                                                            }

                                                            @Override
                                                            public String getCurrentUserId() {
                                                                return MyApplication.getInstance().getLoginUserId();
                                                            }

                                                            @Override
                                                            public String getCurrentLoginNickName() {
                                                                return MyApplication.getInstance().getLoginUser().getNickName();
                                                            }

                                                            @Override
                                                            public String getCurrentAccessToken() {
                                                                return MyApplication.getInstance().getAccessToken();
                                                            }

                                                            @Override
                                                            public void setTargetFriend(Friend friend) {

                                                            }


                                                            @Override
                                                            public void viewUploadImFile(String uri, ChatMessage message) {
                                                            }

                                                            @Override
                                                            public void viewMessageBack(ChatMessage message) {

                                                            }

                                                            @Override
                                                            public void viewMessageSendProgressState(long progress, ChatMessage message) {

                                                            }

                                                            @Override
                                                            public void viewMessageSendState(String uri, ChatMessage message) {
                                                                // Closes only when the callback comes from the
                                                                // presenter of the last recipient in showList.
                                                                if (showList.size() - 1 == finalI) {
                                                                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_02_L022"));
                                                                    dismiss();
                                                                }
                                                            }

                                                            @Override
                                                            public void viewTranslateText(Object data, int t, String currentTargetlang) {

                                                            }

                                                            @Override
                                                            public void viewTranslateVoice(String result, int translationVoice, String cuTLang) {

                                                            }

                                                            @Override
                                                            public void logErrorInfo(String s) {

                                                            }


                                                            @Override
                                                            public void showDebugToast(String s) {

                                                            }

                                                            @Override
                                                            public void viewDownloadFile(Map<String, Object> filename, int fileDownType, String message) {

                                                            }

                                                            @Override
                                                            public void getFailedNetSingleList(Object data) {

                                                            }

                                                            @Override
                                                            public void getSuccessNetSingleList(Object data) {
                                                            }

                                                            @Override
                                                            public void viewInitSpecialMenu(Object data) {
                                                            }

                                                            @Override
                                                            public void showProgressDialogWithCancel() {
                                                            }

                                                            @Override
                                                            public void dismissDialog() {
                                                            }

                                                            @Override
                                                            public void viewSendRed(Object red, String[] redDates) {
                                                            }

                                                            @Override
                                                            public void viewUpdateMyBalance(Object data) {
                                                            }

                                                            @Override
                                                            public void viewSendCardData(BusinessCard body) {
                                                            }

                                                            @Override
                                                            public void forgetBundleLog() {
                                                            }

                                                            @Override
                                                            public void viewInitFriendState(Object data) {
                                                            }

                                                            @Override
                                                            public void viewSaveMessageFromServer(List<ChatMessage> dataList) {
                                                            }

                                                            @Override
                                                            public void viewShareToCircle() {
                                                            }

                                                            @Override
                                                            public void viewUpdatePic(Object data) {

                                                            }
                                                        });
                                                        // Sends the compressed message built for this
                                                        // recipient over the TCPClient instance.
                                                        presenter.sendCompressImageMessage(TCPClient.getInstance(), chatMessage2);
                                                    } else {
                                                        // Same send, save and notify sequence as the
                                                        // single-recipient branch, keyed by this recipient's
                                                        // user id.
                                                        SendMessageHelper.sendMessage(chatMessage2);
                                                        ChatMessageDao.getInstance().saveNewSingleChatMessage(MyApplication.getInstance().getLoginUserId(), showList.get(i).getUserId(), chatMessage2);
                                                        ListenerManager.getInstance().notifyNewMesssage(MyApplication.getInstance().getLoginUserId(), showList.get(i).getUserId(), chatMessage2, chatMessage2.isGroup());
                                                        // Shows the localized toast and closes once the last
                                                        // recipient has been handled.
                                                        if (showList.size() - 1 == i) {
                                                            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_02_L022"));
                                                            dismiss();
                                                        }
                                                    }
                                                }
                                        }

                                    }
                                }, showList).showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }


                } else {
                    // Nothing selected: the right title text works as a plain close.
                    dismiss();
                }
            }
        });

    }

    public void initData() {
        // The picker always opens in mode 0, whatever value type holds.
        getFriend(0);
    }

    /**
     * Reloads the vertical list for the given mode and empties the selection. A mode outside 0 to
     * 2 matches no case, leaving friendList empty and so emptying the list.
     */
    private void getFriend(int FriendType) {
        // Both lists are cleared in place instead of replaced, because the adapters and click
        // listeners keep references to these same instances.
        showList.clear();
        allFriends.clear();
        List<Friend> friendList = new ArrayList<>();
        switch (FriendType) {
            case 0:
                // Each mode sets its own label text on tvSelect.
                tvSelect.setText(InternationalizationHelper.getString("A02_01_L146"));
                friendList = FriendDao.getInstance().getNearlyFriendMsg(MyApplication.getInstance().getLoginUserId());
                break;
            case 1:
                tvSelect.setText(InternationalizationHelper.getString("A02_01_L083"));
                // Modes 1 and 2 use the same FriendDao query and differ only in its second
                // argument, 0 here and 1 below.
                friendList = FriendDao.getInstance().getFriends(MyApplication.getInstance().getLoginUserId(), 0);
                break;
            case 2:
                // Mode 2 hides tvSelect, so it cannot be tapped again and the mode stays at 2.
                tvSelect.setVisibility(View.GONE);
                friendList = FriendDao.getInstance().getFriends(MyApplication.getInstance().getLoginUserId(), 1);

                break;
        }
        // Fills the existing allFriends instance so positions from the vertical list's click
        // listener still match it.
        allFriends.addAll(friendList);
        adapter.setFriendList(allFriends);
        // Refreshes the strip with the now-empty selection.
        selectHorizontalAdapter.setFriendList(showList);
    }

    /**
     * The left title icon closes the picker. tvSelect advances the mode one step and reloads; for
     * example, the first tap moves from 0 to 1, and the next moves to 2 and hides the label. The
     * type < 2 check keeps the mode from going past 2.
     */
    @OnClick({R.id.t_fragment_search_edit, R.id.tv_select, R.id.iv_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                dismiss();
                break;
            case R.id.tv_select:
                if (type < 2) {
                    ++type;
                    getFriend(type);
                }
                break;
        }
    }


}
