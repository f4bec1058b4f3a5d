/*
 * Shows a paged two-column grid of either hosts or programs taken from a room-page response, with
 * pull-to-refresh and load-more. onCreateView reads the type, title and audience arguments, builds
 * the grid over hotLiveList and requests page 0. Refresh resets page to 0 and load-more increments
 * it, and both go through pageListShowerCreator. Its callback appends the first block's list when
 * type is 0, or the second block's list otherwise, only when that block's name matches a fixed
 * string, then ends the refresh or load-more animation. Tapping an item opens the live player or
 * the host info screen, using the audience's identifiers.
 */
package com.zenbevel.ichat.module.ichatlive.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.module.ichatlive.beans.Audience;
import com.zenbevel.ichat.module.ichatlive.beans.LiveHost;
import com.zenbevel.ichat.module.ichatlive.beans.LiveHostBean;
import com.zenbevel.ichat.module.ichatlive.content.ServiceResponse;
import com.zenbevel.ichat.module.ichatlive.presenter.LiveResultCallback;
import com.zenbevel.ichat.module.ichatlive.presenter.TLivePresenter;
import com.zenbevel.ichat.module.ichatlive.ui.activity.CircleLiveActivity;
import com.zenbevel.ichat.module.ichatlive.ui.activity.TLiveHostInfoActivity;
import com.zenbevel.ichat.module.ichatlive.ui.adapter.HostLiveAdapter;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtil;
import utils.GridSpacingItemDecoration;

public class TLiveListFragment extends EasyFragment implements HostLiveAdapter.OnItemClickListener {
    private SmartRefreshLayout refreshLayout;
    private TLivePresenter livePresenter;
    // 热门主播列表
    private List<LiveHostBean> hotLiveList;
    private RecyclerView rc_flive_list;
    private HostLiveAdapter adapter;
    private Audience audience;
    private int type;// 0是主播列表，1是热门节目列表
    private String title;
    /**
     * Column count and spacing for the grid decoration only; the layout manager is built with a
     * literal 2, so changing spanCount alone would leave the decoration and the grid disagreeing.
     */
    int spanCount = 2;
    int spacing = 22;
    /**
     * Sent with every request as a string, so each page asks for 10 items.
     */
    private int pageSize = 10;
    /**
     * Zero-based index of the last page requested; it starts at 0 and is moved by refresh,
     * load-more and the error rollback.
     */
    private int page;

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_live_list;
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        // Setup runs only on the creating call; getArguments() must be non-null then, because
        // type, title and audience are read from it without a check.
        if(isCreate){
            type = getArguments().getInt("type");
            title = getArguments().getString("title");
            audience = (Audience) getArguments().getSerializable("audience");
            initActionBar();
            livePresenter = new TLivePresenter();
            refreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_refresh);
            rc_flive_list = (RecyclerView) findViewById(R.id.rc_live_list);
            hotLiveList = new ArrayList<>();
            GridLayoutManager layoutManager = new GridLayoutManager(getCurrentActivity(), 2);
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(spanCount, spacing, false);
            rc_flive_list.setLayoutManager(layoutManager);
            rc_flive_list.addItemDecoration(itemDecoration);
            // The adapter shares the hotLiveList instance, so every later clear or addAll followed
            // by notifyDataSetChanged is what updates the grid.
            adapter = new HostLiveAdapter(getCurrentActivity(),hotLiveList,this);
            rc_flive_list.setAdapter(adapter);
            // The page field is still 0 here, so the first request is page 0, which the callback
            // treats as a refresh when it finishes.
            pageListShowerCreator(page);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // The list is emptied at once and the adapter is notified straight away.
                    hotLiveList.clear();
                    adapter.notifyDataSetChanged();
                    page = 0;
                    pageListShowerCreator(page);
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // The page is raised before the request; onError lowers it again, so a failed
                    // page is asked for again on the next load-more. Example: loading page 2
                    // fails, page returns to 1, and the next pull requests 2 again.
                    ++page;
                    pageListShowerCreator(page);
                }
            });
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    private void initActionBar(){
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(title,"");
    }

    private void pageListShowerCreator(int pageNum) {
        // Page and size go out as decimal strings; for example, page 3 sends "3" and "10".
        livePresenter.pLoadRoomPage(pageNum+"", pageSize+"", new LiveResultCallback.LivePresenterHttpListener() {
            @Override
            public void onSuccess(ServiceResponse response) {
                LiveHost liveHost = response.getAttribute(LiveHost.class);
                // Both block names are read whatever the type, so the response must carry at least
                // two blocks.
                String for_block0_name = liveHost.getData().getBlocks().get(0).getName();
                String for_block1_name = liveHost.getData().getBlocks().get(1).getName();
                if(type==0){// 主播列表
                    // Items are appended, so pages accumulate in the list. If the name does not
                    // match, nothing is added, but the animation is still finished below.
                    if("\u70ed\u95e8\u4e3b\u64ad".equals(for_block0_name)){
                        hotLiveList.addAll(liveHost.getData().getBlocks().get(0).getList());
                        adapter.notifyDataSetChanged();
                    }
                }else{// 节目列表
                    if("\u70ed\u95e8\u8282\u76ee".equals(for_block1_name)){
                        hotLiveList.addAll(liveHost.getData().getBlocks().get(1).getList());
                        adapter.notifyDataSetChanged();
                    }
                }
                // pageNum is the captured argument, not the field, so the animation that is closed
                // belongs to the request that started it.
                if(pageNum==0){
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                }
            }
            @Override
            public void onError() {
                if(pageNum==0){
                    refreshLayout.finishRefresh();
                }else{
                    // The rollback applies only if page still equals the failed pageNum, so a
                    // refresh or a newer load-more in between is not undone. Example: page 2 fails
                    // after a refresh has set page to 0, so page stays 0.
                    if(page==pageNum){
                        --page;
                    }
                    refreshLayout.finishLoadMore();
                }
                ToastUtil.showErrorData(getCurrentActivity());

            }
        });
    }

    @Override
    public void onItemClick(View v, LiveHostBean hostBean) {
        // Without an audience argument a tap does nothing.
        if(audience!=null){
            String audience_no = audience.getAudienceNo();
            String nick_name = audience.getNickName();
            String usr_no = audience.getUsrNo();
            String room_no = hostBean.getRoomNo();
            String host_no = hostBean.getHostNo();
            String coverImage = hostBean.getCoverImage();
            String url = hostBean.getPullStreamUrl();
            // Status "1" needs both a room number and a stream URL, and either one missing shows
            // the same localized toast; getStatusString() must not return null. Statuses other
            // than "1" and "2" are ignored.
            if(hostBean.getStatusString().equals("1")){  // 直播中
                if(AppUtil.isEmpty(room_no)){
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_05_L71"));
                    return;
                }
                if(AppUtil.isEmpty(url)){
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_05_L71"));
                    return;
                }
                CircleLiveActivity.start(getCurrentActivity(), room_no, usr_no, host_no,coverImage, url,audience_no , nick_name);
            }else if(hostBean.getStatusString().equals("2")){  // 预告
                // Status "2" skips the emptiness checks, and nick_name is passed before
                // audience_no, the reverse of the CircleLiveActivity.start call above.
                TLiveHostInfoActivity.start(getCurrentActivity(), room_no, usr_no, host_no,coverImage, url,nick_name,audience_no);
            }

        }
    }
}
