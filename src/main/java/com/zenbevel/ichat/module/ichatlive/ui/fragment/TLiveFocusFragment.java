/*
 * Shows the followed-live page: a horizontal row of recommended rooms above a vertical list of
 * followed rooms, with pull-to-refresh and load-more. Each full load first logs in as an audience
 * through TLivePresenter, then pages the follow list using the audience number. currentStart and
 * cuurentNum form the paging window: it moves by 20 on load-more and moves back on error. The
 * first page replaces both lists, later pages append to them, and both adapters are then given the
 * lists. Tapping a room opens a live room or host info page, or shows a toast, depending on the
 * room status.
 */
package com.zenbevel.ichat.module.ichatlive.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.module.ichatlive.beans.Audience;
import com.zenbevel.ichat.module.ichatlive.beans.FocusLive;
import com.zenbevel.ichat.module.ichatlive.beans.RecommendBean;
import com.zenbevel.ichat.module.ichatlive.content.ServiceResponse;
import com.zenbevel.ichat.module.ichatlive.presenter.LiveResultCallback;
import com.zenbevel.ichat.module.ichatlive.presenter.TLivePresenter;
import com.zenbevel.ichat.module.ichatlive.ui.activity.CircleLiveActivity;
import com.zenbevel.ichat.module.ichatlive.ui.activity.TLiveHostInfoActivity;
import com.zenbevel.ichat.module.ichatlive.ui.adapter.FocusHeadLiveAdapter;
import com.zenbevel.ichat.module.ichatlive.ui.adapter.FocusLiveAdapter;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tormenia.baselib.utils.GsonUtil;
import com.tormenia.baselib.utils.TLogUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the recommended row.
 */
public class TLiveFocusFragment extends EasyFragment implements FocusHeadLiveAdapter.HeadLiveItemClickListener {

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_focus_layout;
    }

    private RecyclerView recyclerViewFocusLive;
    private FocusHeadLiveAdapter headLiveAdapter;
    private List<RecommendBean> recommendsList;
    private List<FocusLive.DataSsonBill.FollowingSsonBill> followingList;
    private SwipeRecyclerView recyclerViewFocus;
    private FocusLiveAdapter liveAdapter;
    private TLivePresenter livePresenter;
    private Audience audience;
    /**
     * currentStart is the offset of the request and cuurentNum its second paging value. initData
     * resets them to 0 and 20; after two load-mores they are 40 and 60.
     */
    private int currentStart;
    private int cuurentNum;

    private RefreshLayout refreshLayout;

    @Override
    protected void notifyRefreshActionBar() {
    }

    @Override
    protected void onCreateView(Bundle saveInstance, boolean isFirstCreate) {
        // Drops any earlier EventBus registration before rebuilding.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);

        // A new presenter is made on each view creation before initView wires the lists and
        // adapters.
        livePresenter = new TLivePresenter();
        initView();
    }



    @Override
    public void onStart() {
        super.onStart();
        // Reloads from the first page every time the fragment starts, so returning from a room
        // refreshes the lists.
        initData();
    }

    @Override
    public void initData() {
        currentStart = 0;
        cuurentNum = 20;
        if (MyApplication.getInstance().getLoginUser() == null) {
            refreshLayout.finishRefresh();
            return;
        }
        livePresenter.pLoginWithAudience(getCurrentUserId(), getCurrentLoginNickName(), AvatarHelper.getAvatarUrl(getCurrentUserId(), MyApplication.getInstance().getLoginUser().getAvatarUrl(), true), new LiveResultCallback.LivePresenterHttpListener() {
            @Override
            public void onSuccess(ServiceResponse serviceResponse) {
                // Kept for load-more, list taps and head taps, which all need the audience number
                // or nickname.
                audience = serviceResponse.getAttribute(Audience.class);
                TLogUtils.xxlLog().d(GsonUtil.toJsonString(audience));
                getFollowingByPage();
            }

            @Override
            public void onError() {
                // Ends whichever spinner matches the current window: refresh for the first page,
                // load-more otherwise.
                if (currentStart == 0) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any returned activity, whatever the codes are.
        initData();
    }

    // 初始化界面
    private void initView() {
        // The lists exist before the adapters are built, so each adapter starts from an empty
        // list.
        recommendsList = new ArrayList<>();
        followingList = new ArrayList<>();

        recyclerViewFocusLive = findViewById(R.id.recyclerViewFocusLive);
        recyclerViewFocus = findViewById(R.id.recyclerViewFocus);
        setLiveAdapter();
        setHeadAdapter();
        //刷新头部
        refreshLayout = findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With an audience loaded the window moves forward, for example 0/20 to 20/40.
                // Without one, load-more stops and a full reload is tried instead.
                if (audience != null) {
                    currentStart = currentStart + 20 * 1;
                    cuurentNum = cuurentNum + 20 * 1;
                    getFollowingByPage();
                } else {
                    refreshLayout.finishLoadMore();
                    initData();
                }
            }
        });


    }

    //关注请求数据
    private void getFollowingByPage() {
        // Offsets are sent as strings, together with the audience number from the login step.
        livePresenter.pLoadFollowPage(currentStart + "", cuurentNum + "", audience.getAudienceNo(), new LiveResultCallback.LivePresenterHttpListener() {
            @Override
            public void onSuccess(ServiceResponse serviceResponse) {
                FocusLive focusLive = serviceResponse.getAttribute(FocusLive.class);
                // On the first page the lists are replaced by the response lists; a null field
                // keeps the previous list. Later pages append to the current lists.
                if (currentStart == 0) {
                    if (focusLive.getData().getFollowing() != null) {
                        followingList = focusLive.getData().getFollowing();
                    }
                    if (focusLive.getData().getRecommends() != null) {
                        recommendsList = focusLive.getData().getRecommends();
                    }
                } else {
                    if (focusLive.getData().getFollowing() != null) {
                        followingList.addAll(focusLive.getData().getFollowing());
                    }
                    if (focusLive.getData().getRecommends() != null) {
                        recommendsList.addAll(focusLive.getData().getRecommends());
                    }
                }
                // Both adapters are refreshed after every page, and item taps read followingList
                // by the same positions.
                liveAdapter.setData(followingList);
                headLiveAdapter.setData(recommendsList);

                if (currentStart == 0) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

            }

            @Override
            public void onError() {
                // A failed later page moves the window back by 20, for example 40/60 to 20/40, so
                // the next load-more asks for the same page again.
                if (currentStart == 0) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    currentStart = currentStart - 20 * 1;
                    cuurentNum = cuurentNum - 20 * 1;
                }
            }
        });
    }

    //设置关注头像适配器
    private void setHeadAdapter() {
        // Recommended rooms scroll sideways in a single row.
        LinearLayoutManager linearLayoutManagerHead = new LinearLayoutManager(getCurrentActivity());  //线性布局管理器
        linearLayoutManagerHead.setOrientation(LinearLayoutManager.HORIZONTAL);   //水平方向
        recyclerViewFocusLive.setLayoutManager(linearLayoutManagerHead);
        headLiveAdapter = new FocusHeadLiveAdapter(recommendsList, getCurrentActivity());
        recyclerViewFocusLive.setAdapter(headLiveAdapter);
        headLiveAdapter.addHeadLiveItemClickListener(this);
    }

    //设置关注文字适配器
    private void setLiveAdapter() {
        // Followed rooms are listed vertically and not reversed.
        LinearLayoutManager linearLayoutManagerRec = new LinearLayoutManager(getCurrentActivity(), LinearLayoutManager.VERTICAL, false); //垂直展示
        recyclerViewFocus.setLayoutManager(linearLayoutManagerRec);
        liveAdapter = new FocusLiveAdapter(followingList, getCurrentActivity());
        recyclerViewFocus.setAdapter(liveAdapter);
        //按直播状态进入直播间、回放或提示冻结
        liveAdapter.setOnItemClickListener(new FocusLiveAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {    //RecycleView--的item——点击事件
                // Taps are ignored until the audience login has succeeded.
                if (audience != null) {
                    String audienceNo = audience.getAudienceNo();
                    String nickName = audience.getNickName();
                    String usrNo = audience.getUsrNo();
                    FocusLive.DataSsonBill.FollowingSsonBill bill = followingList.get(position);
                    // The status is compared as a string: "1" opens the live room, "2" opens the
                    // host info page and "0" shows a frozen-room toast. Any other value does
                    // nothing.
                    String roomStatus = String.valueOf(bill.getRoomStatus());
                    String roomNo = bill.getRoomNo();
                    String getStreamUrl = bill.getGetStreamUrl();
                    String coverImage = bill.getCoverImage();
                    String hostNo = bill.getHostNo();
                    if ("1".equals(roomStatus) && audience != null) {
                        CircleLiveActivity.start(getCurrentContext(), roomNo, usrNo, hostNo, coverImage, getStreamUrl, audienceNo, nickName);
                    } else if ("2".equals(roomStatus)) {
                        TLiveHostInfoActivity.start(getCurrentContext(), roomNo, usrNo, hostNo, coverImage, getStreamUrl, nickName, audienceNo);
                    } else if ("0".equals(roomStatus)) {
                        ToastUtil.showToast(getCurrentActivity(), "该直播冻结");
                    }
                }
            }
        });

    }

    @Override
    public void onHeadLiveItemClick(RecommendBean recommendBean) {
        CircleLiveActivity.start(getCurrentContext(), recommendBean.getRoomNo(), recommendBean.getHostNo(), recommendBean.getHostNo(), null, recommendBean.getPullStreamUrl(), audience.getAudienceNo(), audience.getNickName());

    }

    /**
     * Public entry for a reload from the first page.
     */
    public void refreshData() {
        initData();
    }
}
