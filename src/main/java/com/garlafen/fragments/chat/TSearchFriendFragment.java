/*
 * Shows search results of one kind, contacts and groups, groups only, single chats or chat
 * content, chosen by the type argument. The first results and keyword arrive as arguments;
 * onViewCreated sets up the search bar, then the title and list, then binds the data. Each edit of
 * the search box clears the shared result list, refills it from FriendDao queries chosen by the
 * type and hands it to the adapter again. Tapping a row opens a single chat, a group chat or the
 * related-record screen, depending on the type.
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

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.view.rv.ItemDivider;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.data.TSearchChatBean;
import com.garlafen.fragments.chat.adapter.TSearchChatAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 搜索好友
 */

public class TSearchFriendFragment extends EasyFragment {

    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.rc_person)
    RecyclerView rcPerson;
    @BindView(R.id.ll_person)
    LinearLayout llPerson;

    private String keyWord;
    private String model;
    /**
     * Holds "contact", "chatcontent", "group" or "singlechat"; it picks the title, the query run
     * on each edit and the action on a row tap.
     */
    private String type;
    private TSearchChatAdapter adapter;
    /**
     * Result list shared with the adapter; it is cleared and refilled in place, so the positions
     * given to the click listener index straight into it.
     */
    private ArrayList<TSearchChatBean> tSearchChatBeanList;
    private ArrayList<TSearchChatBean> tSearchChatBeanListAll;

    /**
     * The bundle keys here must match those read in onViewCreated; the list may be null, which
     * onViewCreated turns into an empty list.
     */
    public static void start(EasyFragment from, String keyWord, String type, String model, ArrayList<TSearchChatBean> tSearchChatBean) {
        Bundle b = new Bundle();
        b.putString("keyWord", keyWord);
        b.putString("type", type);
        b.putString("model", model);
        b.putSerializable("TSearchChatBean", tSearchChatBean);
        from.newIntent(GarlaFenTrancode.t_code_search_friend_keyword, b);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_search_friend;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirst) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        keyWord = getArguments().getString("keyWord");
        model = getArguments().getString("model");
        type = getArguments().getString("type");
        tSearchChatBeanList = (ArrayList<TSearchChatBean>) getArguments().getSerializable("TSearchChatBean");
        if (tSearchChatBeanList == null) {
            //当没有搜索内容进入的时候赋值
            tSearchChatBeanList = new ArrayList<>();
        }
        // initView must run before initData, because initData calls setData on the adapter that
        // initView creates.
        notifyRefreshActionBar();
        initView();
        initData();
    }

    private void initView() {
        //根据type改变
        switch (type) {
            case "chatcontent":
                //chatcontent:聊天内容
                tvPerson.setText(InternationalizationHelper.getString("A02_07_L004"));
                break;
            case "group":
                //group:群
                tvPerson.setText(InternationalizationHelper.getString("A04_03_145"));
                break;
            case "singlechat":
                //singlechat:单聊
                tvPerson.setText(InternationalizationHelper.getString("A02_01_L012"));
                break;
        }

        // The adapter is built on the same list object that the watcher later clears and refills.
        adapter = new TSearchChatAdapter(getCurrentContext(), type, tSearchChatBeanList);
        adapter.setModel(model);
        adapter.setKeyWord(keyWord);
        adapter.setClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Rows of the chatcontent type match no branch, so tapping them does nothing here.
                // Single chat and group both pass the tapped row's friend user id under the same
                // key, to different chat screens.
                if ("singlechat".equals(type)) {
                    //单聊
                    Bundle b = new Bundle();
                    b.putString("friend_user_id", tSearchChatBeanList.get(position).getFriend().getUserId());
                    newIntent(GarlaFenTrancode.t_code_single_chat, b);

                } else if ("group".equals(type)) {
                    //群聊
                    Bundle b = new Bundle();
                    b.putString("friend_user_id", tSearchChatBeanList.get(position).getFriend().getUserId());
                    newIntent(GarlaFenTrancode.t_code_muc_chat, b);
                } else if ("contact".equals(type)) {
                    //contact:联系人
                    TSearchRelevantRecordFragment.start(TSearchFriendFragment.this, keyWord, tSearchChatBeanList.get(position));
                }
            }
        });
        rcPerson.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rcPerson.setAdapter(adapter);
        ItemDivider itemDivider = new ItemDivider().setDividerWith(ScreenUtil.dp2px(getCurrentContext(), 25)).setDividerColor(getResources().getColor(com.media.ui.R.color.white));
        rcPerson.addItemDecoration(itemDivider);
    }

    @Override
    public void initData() {
        tSearchChatBeanListAll = new ArrayList<>();
        tSearchChatBeanListAll.addAll(tSearchChatBeanList);
        // The screen opens showing the results passed in the arguments, before any edit of the
        // search box.
        adapter.setData(tSearchChatBeanList);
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
                        // Every change starts from an empty list; an empty box leaves the list
                        // empty instead of showing all entries, and returns before any database
                        // query.
                        keyWord = s.toString();
                        tSearchChatBeanList.clear();
                        if (TextUtils.isEmpty(keyWord)) {
                            adapter.setData(tSearchChatBeanList);
                            return;
                        }
                        switch (type) {
                            // Friends are added before groups, so friend matches appear above
                            // group matches. Each Friend is wrapped in a new TSearchChatBean
                            // because the adapter works on beans, and a null query result is
                            // skipped rather than ending the search.
                            case "contact":
                                //contact:联系人
                                List<Friend> friendsLikeName = FriendDao.getInstance().getFriendsLikeName(keyWord);
                                if (friendsLikeName != null) {
                                    for (int i = 0; i < friendsLikeName.size(); i++) {
                                        TSearchChatBean tSearchChat = new TSearchChatBean();
                                        tSearchChat.setFriend(friendsLikeName.get(i));
                                        tSearchChatBeanList.add(tSearchChat);
                                    }
                                }
                                //群
                                List<Friend> groupsLikeName = FriendDao.getInstance().getGroupsLikeName(keyWord);
                                if (groupsLikeName != null) {
                                    for (int j = 0; j < groupsLikeName.size(); j++) {
                                        TSearchChatBean tSearchChat = new TSearchChatBean();
                                        tSearchChat.setFriend(groupsLikeName.get(j));
                                        tSearchChatBeanList.add(tSearchChat);
                                    }
                                }

                                break;
                            case "chatcontent":
                                //chatcontent:聊天内容
                                List<TSearchChatBean> tSearchChatBeans = FriendDao.getInstance().searchRecord(keyWord);
                                if (tSearchChatBeans != null) {
                                    tSearchChatBeanList.addAll(tSearchChatBeans);
                                }
                                break;
                            case "group":
                                //group:群
                                List<Friend> groups = FriendDao.getInstance().getGroupsLikeName(keyWord);
                                if (groups != null) {
                                    for (int i = 0; i < groups.size(); i++) {
                                        TSearchChatBean tSearchChat = new TSearchChatBean();
                                        tSearchChat.setFriend(groups.get(i));
                                        tSearchChatBeanList.add(tSearchChat);
                                    }
                                }
                                break;
                            case "singlechat":
                                //singlechat:单聊
                                List<Friend> friends = FriendDao.getInstance().getFriendsLikeName(keyWord);
                                if (friends != null) {
                                    for (int i = 0; i < friends.size(); i++) {
                                        TSearchChatBean tSearchChat = new TSearchChatBean();
                                        tSearchChat.setFriend(friends.get(i));
                                        tSearchChatBeanList.add(tSearchChat);
                                    }
                                }
                                break;
                        }
                        // The keyword is set before the data so the adapter holds the current
                        // keyword when it receives the refreshed list. A type with no case runs no
                        // query and leaves the list empty.
                        adapter.setKeyWord(keyWord);
                        adapter.setData(tSearchChatBeanList);
                    }
                });
    }


}
