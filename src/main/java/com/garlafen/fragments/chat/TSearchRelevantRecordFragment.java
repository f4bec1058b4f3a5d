/*
 * Shows one contact or group found by search, together with its chat messages that contain the
 * keyword. The keyword and the chosen TSearchChatBean arrive as arguments; initData loads the full
 * Friend record, fills the header and queries matching messages, and the search box reruns that
 * query on each edit. Taps open the single or group chat picked by the friend's room flag, and a
 * tap on a message row also passes that message's packet id.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.view.rv.ItemDivider;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.data.TSearchChatBean;
import com.garlafen.fragments.chat.adapter.TSearchRelevantRecordAdapter;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.ArrayList;
import java.util.List;

import utils.RegexUtil;

/**
 * 相关聊天记录
 */

public class TSearchRelevantRecordFragment extends EasyFragment {


    @BindView(R.id.img_head)
    TNineGridImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_accid)
    TextView tvAccid;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    @BindView(R.id.rc_record)
    RecyclerView rcRecord;

    private TSearchChatBean tSearchChatBean;
    private String keyWord;
    private TSearchRelevantRecordAdapter adapter;
    /**
     * Messages last handed to the adapter; row positions in the click listener index into this
     * list, so it is reassigned or refilled each time the adapter gets a new list.
     */
    private List<ChatMessage> chatMessages;
    /**
     * Full record loaded in initData; its room flag chooses single or group chat and its user id
     * scopes message searches, so the click handlers and the watcher rely on initData having run.
     */
    private Friend friend;

    public static void start(EasyFragment from, String keyWord, TSearchChatBean tSearchChatBean) {
        Bundle b = new Bundle();
        b.putString("keyWord", keyWord);
        b.putSerializable("TSearchChatBean", tSearchChatBean);
        from.newIntent(GarlaFenTrancode.t_code_search_chat_relevant_record, b);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_search_relevant_record;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirst) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyWord = getArguments().getString("keyWord");
        // The bean must hold a Friend, because initData and both click handlers read its user id.
        tSearchChatBean = (TSearchChatBean) getArguments().getSerializable("TSearchChatBean");
        notifyRefreshActionBar();
        // initView creates the adapter before initData gives it messages.
        initView();
        initData();
    }

    private void initView() {
        rcRecord.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        adapter = new TSearchRelevantRecordAdapter(getCurrentContext(), tSearchChatBean, keyWord);
        adapter.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Room flag 0 opens a single chat and any other value a group chat; both pass the
                // conversation's user id and, under "public_message", the packet id of the tapped
                // message.
                if (friend.getRoomFlag() == 0) {
                    //单聊
                    Bundle b = new Bundle();
                    b.putString("friend_user_id", tSearchChatBean.getFriend().getUserId());
                    b.putString("public_message", chatMessages.get(position).getPacketId());
                    newIntent(GarlaFenTrancode.t_code_single_chat, b);
                } else {
                    //群聊
                    Bundle b = new Bundle();
                    b.putString("friend_user_id", tSearchChatBean.getFriend().getUserId());
                    b.putString("public_message", chatMessages.get(position).getPacketId());
                    newIntent(GarlaFenTrancode.t_code_muc_chat, b);

                }
            }
        });
        ItemDivider itemDivider = new ItemDivider().setDividerWith(ScreenUtil.dp2px(getCurrentContext(), 25)).setDividerColor(getResources().getColor(com.media.ui.R.color.white));
        rcRecord.addItemDecoration(itemDivider);
        rcRecord.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The friend is read again from the database by the current user id and the bean's user
        // id, and this record feeds the header and the message query.
        friend = FriendDao.getInstance().getFriend(getCurrentUserId(), tSearchChatBean.getFriend().getUserId());
        AvatarHelper.showImageView(imgHead, friend);
        // The display name is shown with the keyword highlighted, and the account line is hidden
        // below.
        tvName.setText(RegexUtil.getHightLight(friend.getShowName(), keyWord));
        tvAccid.setVisibility(View.GONE);
        // The search covers only messages between the current user and this friend or group.
        chatMessages = ChatMessageDao.getInstance().searchChatMessageBytext(getCurrentUserId(), friend.getUserId(), keyWord );
        adapter.setChatMessageList(chatMessages);
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarEditSearchView();
        EditText editText = getTitleContentView().findViewById(R.id.et_search);
        editText.setText(keyWord);
        initTitleBarLImgSearchRText(
                "",
                InternationalizationHelper.getString("A01_05_L004"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                }, new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String key = s.toString();
                        // chatMessages is created when null so clear() can run before any search
                        // result exists.
                        if (chatMessages == null) {
                            chatMessages = new ArrayList<>();
                        }
                        chatMessages.clear();
                        // An empty box shows no messages and skips the database query.
                        if(TextUtils.isEmpty(key)){
                            adapter.setChatMessageList(chatMessages);
                            return;
                        }
                        // The query result replaces the list object rather than filling it, and
                        // the adapter gets the new keyword before the list.
                        chatMessages = ChatMessageDao.getInstance().searchChatMessageBytext(getCurrentUserId(), friend.getUserId(), key);

                        adapter.setKeyWord(key);
                        adapter.setChatMessageList(chatMessages);
                    }
                });
    }

    @OnClick({R.id.ll_friend})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_friend:
                //好友信息
                if (friend.getRoomFlag() == 0) {
                    Bundle b = new Bundle();
                    b.putString("friend_user_id", tSearchChatBean.getFriend().getUserId());
                    newIntent(GarlaFenTrancode.t_code_single_chat, b);
                } else {
                    Bundle b = new Bundle();
                    b.putString("friend_user_id", tSearchChatBean.getFriend().getUserId());
                    newIntent(GarlaFenTrancode.t_code_muc_chat, b);
                }
                break;
        }
    }
}
