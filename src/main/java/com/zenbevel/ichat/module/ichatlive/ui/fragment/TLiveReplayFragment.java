/*
 * Shows replay content in two lists: a horizontal row of recommended hosts and a two-column grid
 * of past programs, each loaded by its own presenter request started in onCreateView. Each success
 * replaces its list's contents and installs a new adapter. A null or empty result is ignored, so
 * any earlier items stay. Tapping a program or a recommended host opens CircleLiveActivity with
 * that item's room, host and stream, the usrNo argument, and the current user's id and nickname.
 */
package com.zenbevel.ichat.module.ichatlive.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.module.ichatlive.beans.LiveHostBean;
import com.zenbevel.ichat.module.ichatlive.beans.RecommendBean;
import com.zenbevel.ichat.module.ichatlive.beans.ReplayHost;
import com.zenbevel.ichat.module.ichatlive.beans.ReplayRecommend;
import com.zenbevel.ichat.module.ichatlive.content.ServiceResponse;
import com.zenbevel.ichat.module.ichatlive.presenter.LiveResultCallback;
import com.zenbevel.ichat.module.ichatlive.presenter.TLivePresenter;
import com.zenbevel.ichat.module.ichatlive.ui.activity.CircleLiveActivity;
import com.zenbevel.ichat.module.ichatlive.ui.adapter.FocusHeadLiveAdapter;
import com.zenbevel.ichat.module.ichatlive.ui.adapter.HostLiveAdapter;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import utils.GridSpacingItemDecoration;

public class TLiveReplayFragment extends EasyFragment implements HostLiveAdapter.OnItemClickListener, FocusHeadLiveAdapter.HeadLiveItemClickListener {
    /**
     * 推荐主播
     */
    private RecyclerView recentListView;
    /**
     * 热门节目
     */
    private RecyclerView programListView;
    private TLivePresenter livePresenter;
    /**
     * 推荐主播列表数据
     */
    private List<RecommendBean> recommendsList;
    /**
     * 热门节目列表数据
     */
    private List<LiveHostBean> programList;
    private FocusHeadLiveAdapter headLiveAdapter;
    private String usrNo;

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_layout_live_replay;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        // Unlike the other fragments, this has no isCreate check, so every call recreates both
        // lists and sends both requests again; the "usrNo" argument must be present each time.
        initActionBar();
        usrNo = getArguments().getString("usrNo");
        recentListView = (RecyclerView) findViewById(R.id.t_live_replay_recent_host_list_view);
        programListView = (RecyclerView) findViewById(R.id.t_live_replay_program_list_view);
        recommendsList = new ArrayList<>();
        programList = new ArrayList<>();
        livePresenter =  new TLivePresenter();
        loadRecommendList();
        loadReplayAllList();
    }

    /**
     * 加载运营推荐主播列表
     */
    private void loadRecommendList(){
        // Always asks for page "0" with size "20", and nothing requests further pages.
        livePresenter.pLoadReplayRecommendList("0","20", new LiveResultCallback.LivePresenterHttpListener() {
            @Override
            public void onSuccess(ServiceResponse response) {
                ReplayRecommend replayRecommend = response.getAttribute(ReplayRecommend.class);
                List<RecommendBean> list = replayRecommend.getData().getList();
                if(list!=null && list.size()>0){
                    // Clearing and refilling keeps the same list instance that
                    // initRecommendAdapter hands to the new adapter.
                    recommendsList.clear();
                    recommendsList.addAll(list);
                    // A fresh layout manager and adapter are installed on each non-empty success
                    // rather than notifying an existing one.
                    initRecommendAdapter();
                }
            }

            @Override
            public void onError() {
                ToastUtil.showErrorData(getCurrentActivity());
            }
        });

    }

    /**
     * 加载历史直播列表
     */
    private void loadReplayAllList(){
        livePresenter.pLoadReplayAllList(new LiveResultCallback.LivePresenterHttpListener() {
            @Override
            public void onSuccess(ServiceResponse response) {
                ReplayHost replayHost = response.getAttribute(ReplayHost.class);
                List<LiveHostBean> dataList = replayHost.getData();
                if(dataList!=null && dataList.size()>0){
                    programList.clear();
                    programList.addAll(dataList);
                    setHotProgramAdapter();
                }
            }
            // Failures here are silent, unlike the recommend request, and leave any earlier
            // programs on screen.
            @Override
            public void onError() {

            }
        });
    }

    private void initActionBar(){
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText("");
        // titleContentView comes from the base class; the centre text is set here after the base
        // call gave an empty title, and its gravity and colour are overridden.
        TextView centerTextView = titleContentView.findViewById(R.id.t_title_center_text_view);
        centerTextView.setGravity(Gravity.CENTER);
        centerTextView.setTextColor(getResources().getColor(R.color.black));
        centerTextView.setText(InternationalizationHelper.getString("A03_05_L026"));
        TextView rightTextView = titleContentView.findViewById(R.id.t_title_right_text_view);
        // INVISIBLE keeps the view's space in the bar; it still gets a search icon and a listener
        // that does nothing.
        rightTextView.setVisibility(View.INVISIBLE);
        Drawable focusDrawable = ContextCompat.getDrawable(getCurrentContext(), R.drawable.live_search);
        rightTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,focusDrawable,null);
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 初始化运营推荐主播视图列表和数据
     */
    private void initRecommendAdapter(){
        // Horizontal and not reversed, so recommended hosts run left to right in list order.
        LinearLayoutManager manager = new LinearLayoutManager(getCurrentActivity(), RecyclerView.HORIZONTAL, false);
        recentListView.setLayoutManager(manager);
        headLiveAdapter = new FocusHeadLiveAdapter(recommendsList, getCurrentActivity());
        headLiveAdapter.addHeadLiveItemClickListener(this);
        recentListView.setAdapter(headLiveAdapter);
    }

    /**
     * 设置热门节目adapter
     */
    private void setHotProgramAdapter(){
        GridLayoutManager layoutManager = new GridLayoutManager(getCurrentActivity(), 2);
        programListView.setLayoutManager(layoutManager);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, 22, false);
        // The check keeps repeated successes from stacking spacing, but it counts any decoration,
        // not just this one.
        if (programListView.getItemDecorationCount() == 0) {
            programListView.addItemDecoration(itemDecoration);
        }
        // A new adapter over programList is created on each success, so the grid is re-bound from
        // the first item.
        HostLiveAdapter adapter = new HostLiveAdapter(getCurrentActivity(),programList,this);
        programListView.setAdapter(adapter);
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    @Override
    public void onItemClick(View v, LiveHostBean hostBean) {
        // Programs use getUrl() for the stream, pass null for the cover, and add a trailing true
        // that the recommend path does not pass.
        CircleLiveActivity.start(getCurrentContext(),hostBean.getRoomNo(),usrNo,hostBean.getHostNo(),null,hostBean.getUrl(),getCurrentUserId(),getCurrentLoginNickName(),true);
    }

    @Override
    public void onHeadLiveItemClick(RecommendBean recommendBean) {
        // Recommended hosts use getPullStreamUrl() and call the overload without the trailing
        // flag.
        CircleLiveActivity.start(getCurrentContext(),recommendBean.getRoomNo(),usrNo,recommendBean.getHostNo(),null,recommendBean.getPullStreamUrl(),getCurrentUserId(),getCurrentLoginNickName());
    }
}
