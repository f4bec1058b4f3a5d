/*
 * Lists the user's groups from the server and moves the contact or room held in userId into the
 * group the user taps. onViewCreated reads the arguments first because the adapter needs groupId.
 * It then builds the list before loading data, since initData clears groupListBeans and fills the
 * adapter. A request fetches the groups, and a tap sends a move request. A successful move posts
 * an event and leaves the screen. The add button opens a dialog for a new group, and a
 * CreatMucGroup event reloads the list.
 */
package com.garlafen.fragments.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventString;
import com.zenbevel.ichat.bean.CardGroupBean;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.event.CreatMucGroup;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.event.AddCardToGroupEvent;
import com.garlafen.fragments.card.TNewCardGroupFragment;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.chat.adapter.FriendGroupSettingAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class TFriendGroupSettingFragment extends EasyFragment {
    @BindView(R.id.tv_add_group)
    TextView tvAddGroup;
    @BindView(R.id.rc_friend_group)
    RecyclerView rcFriendGroup;

    /**
     * The adapter shows this list, and click positions index into it, so it must stay the same
     * instance that was passed to setData.
     */
    private List<CardGroupBean.GroupListBean> groupListBeans;
    //0好友，1 群聊
    private int type;
    /**
     * userId is the item being moved; groupId is handed to the adapter when it is created.
     */
    private String groupId, userId;

    private FriendGroupSettingAdapter adapter;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_friendgroup_setting;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initBundle must run before initView, because the adapter is constructed with groupId.
        initBundle();
        notifyRefreshActionBar();
        initView();
        initData();
    }

    private void initBundle() {
        userId = getArguments().getString("userId");// 当前房间或是好友
        // The key string must match the one the caller put into the arguments.
        groupId = getArguments().getString("GoupId");
        type = getArguments().getInt("type");
    }

    private void initView() {
        groupListBeans = new ArrayList<>();
        adapter = new FriendGroupSettingAdapter(groupId);
        rcFriendGroup.setLayoutManager(new LinearLayoutManager(getCurrentContext()));

        rcFriendGroup.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterOnItemClickListener() {

            @Override
            public void onItemClickListener(int position) {

                // A type of 1 moves a room; every other value takes the friend path.
                if (type == 1) {
                    ChatInternetHelper.moveMuc2OtherGroup(getCurrentActivity(),
                            userId, groupListBeans.get(position).getId(),
                            new RequestResult() {
                                @Override
                                public void onSuccess(Object o) {
                                    // The event carries an empty string; it is posted before
                                    // goBack so subscribers hear of the move even after this
                                    // screen closes.
                                    EventBus.getDefault().post(new MessageEventString(""));
                                    goBack();
                                }

                                @Override
                                public void onError(String message) {
                                }
                            });
                } else {
                    ChatInternetHelper.moveFirends2OtherGroup(getCurrentActivity(),
                            userId, groupListBeans.get(position).getId(),
                            new RequestResult() {
                                @Override
                                public void onSuccess(Object o) {
                                    // The group bean is read from the list when the reply arrives,
                                    // so it is whatever sits at that position at that moment.
                                    EventBus.getDefault().post(new AddCardToGroupEvent(groupListBeans.get(position)));


                                    goBack();
                                }

                                @Override
                                public void onError(String message) {
                                }
                            });
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // Clearing before the request keeps a reload from showing old entries; the list is
        // refilled only when the reply arrives.
        groupListBeans.clear();
        if (type == 1) {
            ChatInternetHelper.getMyMucGroup(getCurrentActivity(),
                    new RequestResult<List<CardGroupBean.GroupListBean>>() {
                        @Override
                        public void onSuccess(List<CardGroupBean.GroupListBean> cardGroupBean) {
                            // The reply is appended to the shared list, and that same list is then
                            // handed to the adapter.
                            groupListBeans.addAll(cardGroupBean);
                            if (groupListBeans != null)
                                adapter.setData(groupListBeans);
                        }

                        @Override
                        public void onError(String message) {
                        }
                    });
        } else {
            // Any type other than 1 loads the friend groups.
            ChatInternetHelper.getMyFriendGroup(getCurrentActivity(),
                    new RequestResult<List<CardGroupBean.GroupListBean>>() {
                        @Override
                        public void onSuccess(List<CardGroupBean.GroupListBean> cardGroupBean) {
                            groupListBeans.addAll(cardGroupBean);
                            if (groupListBeans != null)
                                adapter.setData(groupListBeans);
                        }

                        @Override
                        public void onError(String message) {
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(CreatMucGroup message) {
        // Reloads the groups from the server after a CreatMucGroup event.
        initData();
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_02_L116"));
    }

    @OnClick(R.id.tv_add_group)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_group:
                // The current type is passed to the dialog, and the dialog is shown through the
                // child fragment manager under a fixed tag.
                TNewCardGroupFragment tNewCardGroupFragment = new TNewCardGroupFragment(type);
                tNewCardGroupFragment.show(getChildFragmentManager(), "TNewCardGroupFragment");


                break;
        }

    }
}
