/*
 * Binds the home feed's horizontal strip of recommended users. convert sets the header texts, lays
 * the list out horizontally and hands the item's recommend list to a new HomeRecommendAdapter; a
 * null list is replaced by an empty one and stored back on the bean. Taps on a card, its close
 * icon or its add button each go through LoginHelper.login: when it returns true the action runs
 * at once, and otherwise the LoginListener carries the same action. toAddFriends sends a friend
 * request and records local friend and chat state from the reply. notRecommendFriend tells the
 * server and then drops the user from the shared list.
 */
package com.garlafen.fragments.apphome.holder.apphome;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.async.TAsyncResult;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.event.AddblackEvent;
import com.zenbevel.ichat.event.CommunicationMsg;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.listeners.LoginListener;
import com.zenbevel.ichat.util.CustomToast;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.bean.User;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.ChatMessageDao;
import com.garlafen.common.db.dao.NewFriendDao;
import com.garlafen.common.http.service.TServiceIMHelper;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.common.websocket.msgbuilder.TWSSingleMessageBuilder;
import com.garlafen.common.websocket.msgbuilder.local.TWSNewFriendLocalMessageBuilder;
import com.garlafen.data.TAppHomeDataBean;
import com.garlafen.data.TRecommendUser;
import com.garlafen.event.SendAddFriendEvent;
import com.garlafen.fragments.apphome.adapter.HomeRecommendAdapter;
import com.garlafen.fragments.chat.TPersonInfoFragment;
import com.garlafen.fragments.home.RecommendFriendFragment;
import com.garlafen.fragments.mine.internet.FavoritiesTagInterNet;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TAppHomeRecommendViewHolder extends TAppHomeBaseViewHolder {
    public TAppHomeRecommendViewHolder(TBaseCommonAdapter homeBottomAdapter) {
        super(homeBottomAdapter);
    }

    /**
     * These are reassigned on every bind and refer to the row bound last.
     */
    RecyclerView rc_recommend;
    TextView tv_title;
    TextView tv_all;
    @Override
    public void convert(TBaseViewHolder holder, final TAppHomeDataBean data, int position, boolean isScrolling) {
        rc_recommend = holder.getView(R.id.rc_recommend);
        tv_title = holder.getView(R.id.tv_title);
        tv_all = holder.getView(R.id.tv_all);
        tv_title.setText(InternationalizationHelper.getString("A01_04_L130"));
        tv_all.setText(InternationalizationHelper.getString("FE_A_0000000022"));
        // The cast runs on click, after the null check below has stored a list on the bean. It
        // needs that list to be an ArrayList.
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendFriendFragment.start(getHomeBottomAdapter().getCurrentEasyFragment(), (ArrayList<TRecommendUser>) data.getRecommendlist());
            }
        });
        // canScrollVertically returns false, so the strip never scrolls vertically itself. Nested
        // scrolling is also turned off below.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_recommend.setLayoutManager(linearLayoutManager);
        rc_recommend.setNestedScrollingEnabled(false);
        List<TRecommendUser> recommendList = data.getRecommendlist();
        // After this line the click handlers and the "all" link read data.getRecommendlist(),
        // which is the same list object given to the adapter.
        if (recommendList==null) recommendList=new ArrayList<>();
        data.setRecommendlist(recommendList);
        final HomeRecommendAdapter homeRecommendAdapter = new HomeRecommendAdapter(rc_recommend,recommendList);
        rc_recommend.setAdapter(homeRecommendAdapter);
        // A new adapter and listener are built on every bind. The listener's position parameter is
        // the card index inside the strip, and it shadows the feed row position of the same name.
        homeRecommendAdapter.setItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(final int position) {
                // When login returns true the profile opens at once; the listener opens the same
                // profile after a later successful login. Every card passes 11 as the third
                // argument.
                if(LoginHelper.login(getHomeBottomAdapter().getCurrentEasyFragment().getChildFragmentManager(), getHomeBottomAdapter().getCurrentActivity(), new LoginListener() {
                    @Override
                    public void loginSuccess() {
                        TPersonInfoFragment.start(getHomeBottomAdapter().getCurrentEasyFragment(), data.getRecommendlist().get(position).getUserId() ,11,data.getRecommendlist().get(position).getNickname());
                    }
                })){
                    TPersonInfoFragment.start(getHomeBottomAdapter().getCurrentEasyFragment(), data.getRecommendlist().get(position).getUserId() ,11,data.getRecommendlist().get(position).getNickname());
                }
            }

            @Override
            public void onItemViewClickListener(final int position, int viewId) {
                // Only the close icon and the add-friend button are handled, and other view ids
                // are ignored. Both branches cast the current activity to GarlaFenMainActivity,
                // which the card click does not.
                if (viewId ==R.id.img_close){
                    if(LoginHelper.login(getHomeBottomAdapter().getCurrentEasyFragment().getChildFragmentManager(), (GarlaFenMainActivity) getHomeBottomAdapter().getCurrentActivity(), new LoginListener() {
                        @Override
                        public void loginSuccess() {
                            notRecommendFriend(data, position, homeRecommendAdapter);
                        }
                    })){notRecommendFriend(data, position, homeRecommendAdapter);}
                }else if (viewId ==R.id.tv_add_friend){
                    if(LoginHelper.login(getHomeBottomAdapter().getCurrentEasyFragment().getChildFragmentManager(), (GarlaFenMainActivity) getHomeBottomAdapter().getCurrentActivity(), new LoginListener() {
                        @Override
                        public void loginSuccess() {
                            toAddFriends(data, position);
                        }
                    })){toAddFriends(data, position);}
                }
            }
        });
        if (recommendList.size()<6)return;
    }

    /**
     * Builds a User from the card's avatar, id and nickname. It then applies to add that user with
     * "11" and two empty strings as the other arguments.
     */
    private void toAddFriends(final TAppHomeDataBean data, final int position) {
        final User user = new User();
        TRecommendUser recommendUser = data.getRecommendlist().get(position);
        user.setAvatarUrl(recommendUser.getAvatarUrl());
        user.setUserId(recommendUser.getUserId());
        user.setNickName(recommendUser.getNickname());

        TServiceIMHelper.getInstance(getHomeBottomAdapter().getCurrentActivity()).applyAddFriend(user.getUserId(), "11", "", "", new TAsyncCallback() {
            @Override
            public void response(TResponse response) {
                if (!response.isSuccess()) {
                    CustomToast.showErrorNet(getHomeBottomAdapter().getCurrentActivity(), response.getReturnmsg());
                } else{
                    // The reply's data.type is cast to int, so it must arrive as a non-null
                    // Integer, or this line throws. Types 2 and 4 set the new-friend state to 12
                    // and post two events. Types 1 and 3 store a local hello record instead. Any
                    // other type skips both blocks, but still posts SendAddFriendEvent and shows
                    // the toast.
                    int type = (int) response.getValueForMapWithKey("data", "type");
                    if (type == 2|| type == 4) {
                        NewFriendDao.getInstance().changeNewFriendState(user.getUserId(), 12);
                        EventBus.getDefault().post(new CommunicationMsg("change"));
                        EventBus.getDefault().post(new AddblackEvent());
                    }

                    if (type == 1 || type == 3) {
                        // A hello record with state 10 is saved first. Then a text chat message
                        // tagged FriendSayHello in ext1 is built, marked with state 1 and sendRead
                        // true. deleteHelloMsg is called with the sender, the user and that tag
                        // before the new message is saved.
                        NewFriendMessage sayHelloMessage = TWSNewFriendLocalMessageBuilder.createSayHelloMessageByUser("", user);
                        sayHelloMessage.setState(10);
                        NewFriendDao.getInstance().createOrUpdateNewFriend(sayHelloMessage);
                        ChatMessage chatMessage = TWSSingleMessageBuilder.createTextMessage(user.getUserId(), user.getNickName(), "");
                        chatMessage.setExt1(TWSMessageType.FriendSayHello.name());
                        chatMessage.setMessageState(1);
                        chatMessage.setSendRead(true);
                        ChatMessageDao.getInstance().deleteHelloMsg(chatMessage.getFromUserId(), user.getUserId(), chatMessage.getExt1());
                        ChatMessageDao.getInstance().saveNewSingleChatMessageForme(user.getUserId(), chatMessage);
                    }
                    EventBus.getDefault().post(new SendAddFriendEvent(user.getUserId()));
                    // The nickname is put into the translated format string with String.format.
                    CustomToast.showToast(getHomeBottomAdapter().getCurrentActivity(), String.format(InternationalizationHelper.getString("FE_A_0000000110"), user.getNickName()));
                }
            }
        });
    }

    /**
     * The user object is read before the request, and on success it is removed as an object rather
     * than by index, so the removal does not depend on the card's index at reply time. An error
     * leaves the list unchanged.
     */
    private void notRecommendFriend(final TAppHomeDataBean data, final int position, final HomeRecommendAdapter homeRecommendAdapter) {
        final TRecommendUser recommendUser = data.getRecommendlist().get(position);
        FavoritiesTagInterNet.notRecommendFriend(recommendUser.getUserId(), new TAsyncResult() {
            @Override
            public void onResultSuccess(Object obj) {
                data.getRecommendlist().remove(recommendUser);
                homeRecommendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultError(String errMsg) {

            }
        });
    }


    /**
     * Calls onLoadMore when the last completely visible item is the last item and the item count
     * differs from the count recorded at the previous call. Example: with 10 items, reaching item
     * 9 calls onLoadMore(10) and records 10. Later scrolls call nothing until the count changes,
     * say to 20, and item 19 comes fully into view.
     */
    abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener{
        private int lastPosition;
        private int itemCount;
        private int lastItemCount;
        private LinearLayoutManager layoutManager;

        public abstract void onLoadMore(int itemCount);

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Layout managers other than LinearLayoutManager are skipped entirely.
            if( recyclerView.getLayoutManager() instanceof LinearLayoutManager){
                //获取最后一个完全显示的ItemPosition
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                itemCount = layoutManager.getItemCount();

                lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                if(lastItemCount!=itemCount){
                    if (lastPosition==itemCount-1){
                        lastItemCount = itemCount;
                        onLoadMore(itemCount);
                    }
                }
            }
        }
    }

}
