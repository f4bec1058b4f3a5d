/*
 * Shows one tab of the home feed as a RecyclerView, where the tab number passed to newInstance
 * picks recommended items (0), time posts (1) or news (2). Creating the view first draws the JSON
 * cached in TSpAppCfg for that tab, then requests page one from the network. The refresh layout's
 * load-more asks for further pages, and every response goes through dealNewsData, which turns it
 * into TAppHomeDataBean rows in allHomeDataList, the list that HomeBottomAdapter draws. On tab 0 a
 * recommended-friends card is spliced into that list, and EventBus messages remove rows or cards
 * and start contact syncing. setEasyFragment and setLoadDataListener must be called before the
 * view is created, because view setup and dealNewsData use both.
 */
package com.garlafen.fragments.apphome;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.async.TAsyncResult;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventLocalContactEvent;
import com.zenbevel.ichat.event.LoginEvent;
import com.zenbevel.ichat.event.TimePropeityEvent;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.listeners.LoginListener;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.util.ZJUtil;
import com.zenbevel.ichat.xmpp.UpdateLocalContactService;
import com.github.dfqin.grantor.PermissionsUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceNewsHelper;
import com.garlafen.common.http.service.TServicePortalHelper;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.data.TAppHomeDataBean;
import com.garlafen.data.TAppHomeDataConvertBean;
import com.garlafen.data.TAppHomeDataConvertDataBean;
import com.garlafen.data.TRecommendUser;
import com.garlafen.event.AppHomeEvent;
import com.garlafen.event.SendAddFriendEvent;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.apphome.adapter.HomeBottomAdapter;
import com.garlafen.fragments.apphome.model.ItemAppHomeBottomType;
import com.garlafen.fragments.mine.internet.FavoritiesTagInterNet;
import com.garlafen.fragments.time.TDiscoverFragment2;
import com.garlafen.fragments.time.net.TimeApiHelper;
import com.garlafen.listener.LoadDataListener;
import com.garlafen.permission.PermissionManagerUtil;
import com.garlafen.ui.jzvideo.JZUtils;
import com.garlafen.ui.jzvideo.Jzvd;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import helper.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

import utils.AutoPlayUtils;

public class THomeBottomChildFragment extends Fragment {

    private static final String TAG = "THomeBottomChildFragment";

    private RecyclerView rc;                             //recyclerViewItem

    /**
     * Set true by each successful response, and set false when a page converts to ten or fewer
     * rows or to none.
     */
    private boolean isNeedLoad;   //是否需要加载更多
    /**
     * Number of the page last requested. A refresh resets it to 1 and each load-more adds one
     * before the request goes out.
     */
    private int loadPageSize = 1;  //刷新块数

    /**
     * Host that supplies the context, the activity, the Glide scope and navigation (newIntent) for
     * everything here. initScrollView dereferences it, so it has to be set before onCreateView.
     */
    private EasyFragment easyFragment;
    /**
     * Told loadDataFinish whenever dealNewsData runs, including for the cached data drawn during
     * onCreateView, so it must be set before then.
     */
    private LoadDataListener loadDataListener;

    /**
     * True when the latest initHomeData call was a refresh. dealNewsData reads it to decide
     * whether to clear old rows and put the friends card back. Because it is a field, a response
     * is judged by the latest request and not by the request that produced it.
     */
    private boolean isRefresh;
    /**
     * Tab kind read from the "type" argument: 0 recommended, 1 time, 2 news. Any other value loads
     * nothing.
     */
    private int type;

    private HomeBottomAdapter bottomAdapter;
    /**
     * Backing rows for the adapter, which gets this same list in its constructor, so each change
     * here is followed by a notify call on bottomAdapter.
     */
    ArrayList<TAppHomeDataBean> allHomeDataList;

    /**
     * Cached JSON read once in initCacheData. A non-empty value makes dealNewsData clear the
     * cached rows when page one arrives.
     */
    private String timeData,newsData,recommendData;     //数据

    private SmartRefreshLayout refreshLayout;
    //好友榜单数据
    private List<TRecommendUser> tAppHomeRecommendBeanList;
    private List<TRecommendUser> tAppHomeRecommendAlternativeList;
    /**
     * Index where setRecommendFriendsData last placed the friends card.
     */
    private int insertPosition;


    /**
     * Stores the tab kind in the arguments, where onCreateView reads it back. A fragment created
     * without this has no arguments for getArguments() to return.
     */
    public static THomeBottomChildFragment newInstance(int type) {

        THomeBottomChildFragment fragment = new THomeBottomChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    public void setEasyFragment(EasyFragment easyFragment) {
        this.easyFragment = easyFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_collection_chaild, container, false);

        type = getArguments().getInt("type", 0);

        // The order matters: initView creates refreshLayout and initScrollView creates the list
        // and adapter. initData can call dealNewsData synchronously with cached JSON, and that
        // call touches all three.
        initView(view);
        initScrollView(view);
        initData(view);
        return view;

    }

    private void initView(View v) {

        // Only the recommended and time tabs listen on EventBus; onDestroy unregisters under the
        // same condition.
        if((type == 1 || type == 0) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        refreshLayout = v.findViewById(R.id.refreshLayout);
        // The pull-to-refresh gesture is switched off. Pages after the first come from the
        // load-more listener, which calls initHomeData(false).
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initHomeData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initHomeData(false);
            }
        });
    }

    /**
     * Cached rows are drawn first so the tab has content until the network's page one replaces
     * them.
     */
    public void initData(View view) {
        initCacheData();
        initHomeData(true);
    }

    /**
     * Draws this tab's last saved page-one JSON through dealNewsData. At this point isRefresh is
     * still false and loadPageSize is 1, so the rows are simply added, and the later network page
     * clears them.
     */
    private void initCacheData(){
        if(type ==0){
            recommendData = TSpAppCfg.getInstance(getContext()).getSpHomeDataRecommend("");
            if(!TextUtils.isEmpty(recommendData)){
                dealNewsData(recommendData);
            }
        }else if(type == 1){
            timeData = TSpAppCfg.getInstance(getContext()).getSpHomeDataTime("");
            if(!TextUtils.isEmpty(timeData)){
                dealNewsData(timeData);
            }
        }else if(type==2){
            newsData = TSpAppCfg.getInstance(getContext()).getHomeNewsData("");
            if(!TextUtils.isEmpty(newsData)){
                dealNewsData(newsData);
            }
        }
    }

    private void initScrollView(View view) {

        // These lists are created here, before initData runs, because the cached render in
        // initData appends to them.
        allHomeDataList = new ArrayList<>();
        tAppHomeRecommendBeanList = new ArrayList<>();
        tAppHomeRecommendAlternativeList = new ArrayList<>();
        rc = view.findViewById(R.id.rc);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(easyFragment.getCurrentContext());
        rc.setLayoutManager(linearLayoutManager);

        // Row clicks are handled by the row's msgtype. position indexes straight into
        // allHomeDataList, so the adapter's positions must match this list.
        bottomAdapter = new HomeBottomAdapter(easyFragment.getCurrentActivity(), getChildFragmentManager(), easyFragment,rc, allHomeDataList, new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {

                TAppHomeDataBean itemDataBean = allHomeDataList.get(position);

                //adverts
                if (itemDataBean.getMsgtype().equals(ItemAppHomeBottomType.MSGTYPE_ADVERTS.getDataType())) {

                    // Mall links need a signed-in user. The page opens right away when
                    // LoginHelper.login returns true, and otherwise from loginSuccess once the
                    // login flow completes. "2unews" links open without that check.
                    if ("2umall".equals(itemDataBean.getUrltype())) {

                        GarlaFenMainActivity activity = (GarlaFenMainActivity)easyFragment.getCurrentActivity();
                        if(LoginHelper.login(getChildFragmentManager(), activity, new LoginListener() {
                            @Override
                            public void loginSuccess() {
                                TOpenWebFragment.start(easyFragment, "my_mall", itemDataBean.getUrlparam(), "index.html");
                            }
                        })){
                            TOpenWebFragment.start(easyFragment, "my_mall", itemDataBean.getUrlparam(), "index.html");

                        }
                    } else if ("2unews".equals(itemDataBean.getUrltype())) {
                        TOpenWebFragment.start(easyFragment, "my_news", "" + itemDataBean.getUrlparam(), itemDataBean.getTitle());
                    }
                }

                //goods
                else if (itemDataBean.getMsgtype().equals(ItemAppHomeBottomType.MSGTYPE_GOODS.getDataType())) {
                    // Goods rows open the same mall index page as mall adverts, behind the same
                    // login gate.
                    GarlaFenMainActivity activity = (GarlaFenMainActivity)easyFragment.getCurrentActivity();
                    if(LoginHelper.login(getChildFragmentManager(), activity, new LoginListener() {
                        @Override
                        public void loginSuccess() {
                            TOpenWebFragment.start(easyFragment, "my_mall", itemDataBean.getUrlparam(), "index.html");
                        }
                    })){
                        TOpenWebFragment.start(easyFragment, "my_mall", itemDataBean.getUrlparam(), "index.html");
                    }
                }

                //news
                else if (itemDataBean.getMsgtype().equals(ItemAppHomeBottomType.MSGTYPE_RECOMMENTNEWS.getDataType()) ||
                        itemDataBean.getMsgtype().equals(ItemAppHomeBottomType.MSGTYPE_TIMGBTITLE.getStyle())) {
                    TOpenWebFragment.start(easyFragment, "my_news", "" + itemDataBean.getUrlparam(), itemDataBean.getTitle());
                }
            
                //h5
                else if(itemDataBean.getMsgtype().equals(ItemAppHomeBottomType.MSGTYPE_H5.getDataType())){
                    // H5 rows pass the item's advidaos value to ZJUtil.showH5Ad instead of opening
                    // a web fragment.
                    ZJUtil.showH5Ad(easyFragment.getCurrentActivity(),itemDataBean.getAdvidaos());
                }  
            }

            @Override
            public void onItemViewClickListener(int position,int id) {

                Bundle b = new Bundle();
                // Handles clicks on child views by their id; each branch reads its row from
                // allHomeDataList by position.
                switch (id) {

                    //circle 朋友圈
                    case R.id.ll_circle:
                    // Both the post area and its comment button open the post detail with
                    // isComment false; ll_comment_all below opens it with isComment true.
                    case R.id.ll_comment://朋友圈
                        TAppHomeDataBean bean_circle = allHomeDataList.get(position);
                        toCircleDetail(bean_circle.getCircle(), position,false);
                        break;
                    //news
                    case R.id.t_apphome_module_1_img:
                        TAppHomeDataBean bean_news = allHomeDataList.get(position);
                        TOpenWebFragment.start(easyFragment, "my_news", bean_news.getUrlparam(), bean_news.getTitle());
                        break;

                    //circle 朋友圈 转发
                    case R.id.ll_forward:
                        TAppHomeDataBean itemDataBean = allHomeDataList.get(position);
                        // Forwarding needs login; isToForward then decides whether the post can be
                        // forwarded.
                        if(LoginHelper.login(getFragmentManager(), (GarlaFenMainActivity) easyFragment.getCurrentActivity(), new LoginListener() {
                            @Override
                            public void loginSuccess() {
                                isToForward(itemDataBean, false);
                            }
                        })){
                            isToForward(itemDataBean, false);
                        }
                        break;

                    //forward
                    case R.id.ll_fw:
                        TAppHomeDataBean bean_fw = allHomeDataList.get(position);
                        // Only posts that carry a referenced message open a detail page here, and
                        // that page is for the referenced message's id rather than this row's
                        // post.
                        if(bean_fw.getCircle().getReference() != null) {
                            b.putSerializable("position", 0);
                            b.putSerializable("isdongtai", false);
                            b.putSerializable("messageid", bean_fw.getCircle().getReference().getMsgId());
                            b.putSerializable("position", position);
                            easyFragment.newIntent(GarlaFenTrancode.t_code_circle_detail, b);
                        }
                        break;

                    case R.id.ll_comment_all://朋友圈
                        TAppHomeDataBean bean_circle_all = allHomeDataList.get(position);
                        toCircleDetail(bean_circle_all.getCircle(), position,true);
                        break;
                    case R.id.iv_avatar:
                        // 查看主页
                        TAppHomeDataBean bean_itemDataBean = allHomeDataList.get(position);
                        // Opening a user's page needs login. The user id, nickname and avatar come
                        // from the row's circle post.
                        if(LoginHelper.login(getChildFragmentManager(), (GarlaFenMainActivity) easyFragment.getCurrentActivity(), new LoginListener() {
                            @Override
                            public void loginSuccess() {
                                TDiscoverFragment2.start(easyFragment,bean_itemDataBean.getCircle().getUserId(),bean_itemDataBean.getCircle().getNickName(),bean_itemDataBean.getCircle().getAvatarUrl());
                            }
                        })){
                            TDiscoverFragment2.start(easyFragment,bean_itemDataBean.getCircle().getUserId(),bean_itemDataBean.getCircle().getNickName(),bean_itemDataBean.getCircle().getAvatarUrl());
                        }
                        break;

                }
            }

            @Override
            public int onGetTabType() {
                // Tells the adapter which tab it is drawing for.
                return type;
            }

        });
        // The adapter's own load-more is turned off. Paging runs through the SmartRefreshLayout
        // load-more listener set in initView.
        bottomAdapter.loadMoreEnd(true);
        bottomAdapter.setEnableLoadMore(false);

        rc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager= (LinearLayoutManager) recyclerView.getLayoutManager();
                //未登录时，根据第一项是否完全可见通知首页
                if(!LoginHelper.isLogin()){
                    if(layoutManager.findFirstCompletelyVisibleItemPosition() != 0){
                        EventBus.getDefault().post(new AppHomeEvent(true));

                    }else{
                        EventBus.getDefault().post(new AppHomeEvent(false));
                    }
                }

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Image loading pauses while the list drags or settles and resumes when it goes
                // idle. At idle, AutoPlayUtils also gets the visible range and the preview_video
                // view id.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(easyFragment).resumeRequests();
                    AutoPlayUtils.onScrollPlayVideo(recyclerView,R.id.preview_video, linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition());

                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with(easyFragment).pauseRequests();
                }
            }

        });

        rc.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // When a row scrolls away and its player holds the URL now playing, all video
                // players are released. This is skipped when the current player's screen value is
                // 1.
                Jzvd jzvd = view.findViewById(R.id.preview_video);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null &&jzvd.jzDataSource!= null&& jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())
                        &&Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                    Jzvd.releaseAllVideos();
                }
            }
        });

        rc.setAdapter(bottomAdapter);

    }

    /**
     * A post with a non-empty refmsgid, or any post when isCurrent is set, can only be forwarded
     * when its reference object is present; otherwise a localized toast is shown. Posts without
     * refmsgid are forwarded as they are. Both callers here pass isCurrent false.
     */
    private void isToForward(TAppHomeDataBean bean, boolean isCurrent) {

        if (bean.getCircle().getRefmsgid() != null && !TextUtils.isEmpty(bean.getCircle().getRefmsgid()) || isCurrent) {
            if(bean.getCircle().getReference() != null) {
                toForward(bean.getCircle());
            } else {
                ToastUtil.showToast(easyFragment.getCurrentContext(), InternationalizationHelper.getString("A03_01_L084"));
            }
        } else {
            toForward(bean.getCircle());
        }

    }

    /**
     * 初始化数据
     *
     * @param isrefresh true 刷新  false 加载更多
     */
    public void initHomeData(boolean isrefresh) {
        // Stored before the request so that dealNewsData, which runs in the callback, knows
        // whether to clear rows. A second request started before the first returns overwrites it.
        this.isRefresh = isrefresh;


        switch (type) {
            case 0:
                //推荐
                initRecommenedData(isrefresh);
                // Only a refresh of the recommended tab by a signed-in user loads the friends card
                // and may start contact syncing.
                if(isRefresh && LoginHelper.isLogin()){
                    trySynContactFriend();


                }
                break;
            case 1:
                //times
                initTimeData(isrefresh);
                break;
            case 2:
                //news
                initNewsData(isrefresh);
                break;
        }
    }

    // 获取time数据
    private void initTimeData(boolean isrefresh) {

        // Example: after pages 1 to 3 have loaded, a load-more requests page 4, and a refresh
        // starts again at 1.
        if (isrefresh) {
            loadPageSize = 1;
        } else {
            loadPageSize++;
        }

        // page records which page this request is for, because loadPageSize may change again
        // before the callback runs.
        final int page = loadPageSize;
        TimeApiHelper.getMemoriesList(easyFragment.getCurrentContext(), loadPageSize, new TAsyncResult<TResponse>() {
            @Override
            public void onResultSuccess(TResponse tResponse) {

                if (tResponse.isSuccess()) {

                    String dataJson = tResponse.getOriginalData();
                    isNeedLoad = true;

                    // Only a page-one response is saved. It becomes the JSON that initCacheData
                    // draws the next time the view is created.
                    if(loadPageSize ==1)
                        TSpAppCfg.getInstance(easyFragment.getCurrentContext()).setHomeTimeData(dataJson);

                    dealNewsData(dataJson);
                } else {
                    onTimeLoadFailed(isrefresh, page);
                }
            }

            @Override
            public void onResultError(String msg) {

                bottomAdapter.loadMoreComplete();
                onTimeLoadFailed(isrefresh, page);

            }
        });

    }

    /**
     * Rolls back a failed load-more so the same page is requested again. Example: loadPageSize
     * went from 3 to 4 and page 4 failed, so it returns to 3 and the next load-more asks for 4
     * again. If another request has already moved it to 5, it is left alone. Refresh failures keep
     * 1.
     */
    private void onTimeLoadFailed(boolean isrefresh, int page) {
        if (!isrefresh && loadPageSize == page) {
            loadPageSize = page - 1;
        }
        refreshLayout.finishLoadMore();
    }

    //获取news数据
    private void initNewsData(boolean isrefresh) {

        if (isrefresh) {
            loadPageSize = 1;
        } else {
            loadPageSize++;
        }

        TServiceNewsHelper.getInstance(easyFragment.getCurrentContext()).loadNewsIndex(loadPageSize, new TAsyncCallback() {
            @Override
            public void response(TResponse tResponse) {
                // On success the adapter and the listener are told the load finished before
                // dealNewsData, which makes those calls again. A failure shows the server's
                // message and still calls loadDataFinish.
                if (tResponse.isSuccess()) {
                    String dataJson = tResponse.getOriginalData();

                    isNeedLoad = true;
                    bottomAdapter.loadMoreComplete();
                    loadDataListener.loadDataFinish();
                    if(loadPageSize ==1)
                        TSpAppCfg.getInstance(easyFragment.getCurrentContext()).setHomeNewsData(dataJson);

                    dealNewsData(dataJson);
                } else {
                    ToastUtil.showErrorNet(getContext(), tResponse.getReturnmsg());
                    loadDataListener.loadDataFinish();
                }

            }
        });
    }

    /**
     * 获取推荐数据
     */
    private void initRecommenedData(boolean isrefresh) {

        if (isrefresh) {
            loadPageSize = 1;
        } else {
            loadPageSize++;
        }

        // Only successful responses reach dealNewsData, and a page-one response is also written to
        // the recommend cache.
        TServicePortalHelper.getInstance(easyFragment.getCurrentContext()).indexRecomment(loadPageSize, new TAsyncCallback() {
            @Override
            public void response(TResponse tResponse) {

                if (tResponse.isSuccess()) {
                    String dataJson = tResponse.getOriginalData();

                    isNeedLoad = true;
                    bottomAdapter.loadMoreComplete();
                    loadDataListener.loadDataFinish();

                    if(loadPageSize ==1)
                        TSpAppCfg.getInstance(easyFragment.getCurrentContext()).setHomeRecommendData(dataJson);

                    dealNewsData(dataJson);

                }

            }
        });


    }

    /**
     * 处理数据
     *
     * @param dataJson
     */
    private void dealNewsData(String dataJson) {

        // Loading indicators are finished and the listener is notified before parsing. They
        // therefore end even when the JSON is empty, has no rows, or throws inside the try block
        // below.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        bottomAdapter.loadMoreEnd(true);
        bottomAdapter.loadMoreComplete();
        loadDataListener.loadDataFinish();
        if (TextUtils.isEmpty(dataJson)) {
            bottomAdapter.setEmptyView(showEmptyView());
            return;
        }

        try {

            TResponse response = new TResponse();
            // The raw JSON is wrapped in a TResponse so its key-path helpers can pull the list
            // out: "data" then "list" for tabs 0 and 2, and the "data" array itself for tab 1.
            response.setEntity(dataJson);

            //装载成新的类型
            List<TAppHomeDataBean> newDataList = new ArrayList<>();
            //推荐
            if (type == 0) {

                List<TAppHomeDataConvertBean> oldDataList = response.getListValueForMapWithKey("data", "list", TAppHomeDataConvertBean.class);
                // An empty recommended page shows the empty view and leaves any rows already in
                // the list in place.
                if (oldDataList == null || oldDataList.size() == 0) { //没有数据
                    isNeedLoad = false;

                    bottomAdapter.setEmptyView(showEmptyView());
                    return;
                }

                for (int i = 0; i < oldDataList.size(); i++) {
                    TAppHomeDataConvertBean convertBean = oldDataList.get(i);

                    // Items that convertToAppHomeData cannot map come back null and are dropped;
                    // if none survive, the empty view is shown.
                    TAppHomeDataBean tAppHomeDataBean = convertBean.convertToAppHomeData();
                    if (tAppHomeDataBean != null) {
                        newDataList.add(tAppHomeDataBean);
                    }
                }
                if (newDataList.size() == 0) {
                    isNeedLoad = false;

                    bottomAdapter.setEmptyView(showEmptyView());
                    return;
                }

            } //time news
            else {


                if(type==1){

                    List<TAppHomeDataConvertDataBean> oldDataList = response.getListWithKey("data", TAppHomeDataConvertDataBean.class);
                    for (int i = 0; i < oldDataList.size(); i++) {
                        TAppHomeDataConvertBean familyPartyInviteBean = new TAppHomeDataConvertBean();
                        familyPartyInviteBean.setData(oldDataList.get(i));
                        // Rows that arrive without their own type get one from the tab before
                        // conversion: "recommentTimes" for time and "recommentNews" for news.
                        if (TextUtils.isEmpty(familyPartyInviteBean.getType())) {
                            switch (type) {
                                case 0:
                                    break;
                                case 1:
                                    familyPartyInviteBean.setType("recommentTimes");
                                    break;
                                case 2:
                                    familyPartyInviteBean.setType("recommentNews");
                                    break;
                            }
                        }
                        TAppHomeDataBean tAppHomeDataBean = familyPartyInviteBean.convertToAppHomeData();
                        if (tAppHomeDataBean != null) {
                            newDataList.add(tAppHomeDataBean);
                        }
                    }

                }else if(type==2){
                    // News pages nest their rows under data.list, and the same type defaulting as
                    // in the time branch follows.
                    List<TAppHomeDataConvertDataBean> oldDataList = response.getListValueForMapWithKey("data", "list", TAppHomeDataConvertDataBean.class);
                    for (int i = 0; i < oldDataList.size(); i++) {
                        TAppHomeDataConvertBean familyPartyInviteBean = new TAppHomeDataConvertBean();
                        familyPartyInviteBean.setData(oldDataList.get(i));
                        if (TextUtils.isEmpty(familyPartyInviteBean.getType())) {
                            switch (type) {
                                case 0:
                                    break;
                                case 1:
                                    familyPartyInviteBean.setType("recommentTimes");
                                    break;
                                case 2:
                                    familyPartyInviteBean.setType("recommentNews");
                                    break;
                            }
                        }
                        TAppHomeDataBean tAppHomeDataBean = familyPartyInviteBean.convertToAppHomeData();
                        if (tAppHomeDataBean != null) {
                            newDataList.add(tAppHomeDataBean);
                        }
                    }
                }

            }

            if (newDataList.size() > 0) {
                if(newDataList.size() <= 10){
                    isNeedLoad = false;
                }

                // Rows are cleared on a refresh. They are also cleared on page one when this tab
                // started with cached JSON, so the network page replaces the cached rows instead
                // of being appended after them.
                if(isRefresh)
                    allHomeDataList.clear();

                if(loadPageSize == 1){
                    if(type ==0 && !TextUtils.isEmpty(recommendData)){
                        allHomeDataList.clear();
                    }else if(type ==1&& !TextUtils.isEmpty(timeData)){
                        allHomeDataList.clear();
                    }else if(type ==2&&!TextUtils.isEmpty(newsData)){
                        allHomeDataList.clear();
                    }
                }

                //处理Ad
                judgeAndReplaceAd(newDataList);
                // Video URLs of the new rows are queued for preloading on a pool thread, so the
                // main thread does not wait. The list has already been through judgeAndReplaceAd
                // at this point.
                ThreadManager.getPool().execute(()->{
                    for (TAppHomeDataBean oldAppHomeDataBean : newDataList) {
                        MyApplication.getInstance().addPreloadTask(oldAppHomeDataBean.getVideoUrl());
                    }

                });


                allHomeDataList.addAll(newDataList);
                // On a refresh the friends card is put back, because the clear above removed it.
                // It is inserted only if friend data has already arrived.
                if(isRefresh)
                    setRecommendFriendsData();

                // The notify is skipped once the fragment is no longer added to its activity.
                if(isAdded()) {
                    bottomAdapter.notifyDataSetChanged();

                }
            } else {
                isNeedLoad = false;
                bottomAdapter.setEmptyView(showEmptyView());
            }

        } catch (Exception exception) {
            // Any exception thrown while parsing or converting is printed and not rethrown.
            exception.printStackTrace();
        }

    }

    /**
     * 空白view
     */
    private View showEmptyView() {
        // Inflated without a parent and installed by the adapter as its empty view. Tab 0 keeps
        // the layout's own image and text, while tabs 1 and 2 get their own icon and localized
        // message; the news text key depends on BuildConfig.inChina.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.no_more_data_layout, null);
        TFontSizeUtil.onReSizeFontSizeWithView(view);
        ImageView imgnodata = view.findViewById(R.id.img_nodata);
        TextView noDataMessageView = view.findViewById(R.id.noDataMessageView);
        if (type == 1) {
            imgnodata.setImageResource(R.mipmap.t_icon_home_empty_time);
            noDataMessageView.setText(InternationalizationHelper.getString("A03_01_L081"));
        } else if (type == 2) {
            imgnodata.setImageResource(R.mipmap.t_icon_home_empty_news);
            noDataMessageView.setText(InternationalizationHelper.getString(BuildConfig.inChina ? "FE_A_0000000323" : "A01_04_142"));
        }
        return view;
    }

    private void judgeAndReplaceAd(List<TAppHomeDataBean> newsGoodsList) {
        ZJUtil.judgeAndReplacesAd(easyFragment.getCurrentActivity(), newsGoodsList);

    }


    //进入转发中心
    private void toForward(TMomentsMessage publicMessage) {
        // Sends the whole post to the forward screen under "public_message".
        Bundle b = new Bundle();
        b.putSerializable("public_message", publicMessage);
        easyFragment.newIntent(GarlaFenTrancode.t_code_circle_forward, b);
    }

    private void toCircleDetail(TMomentsMessage tMomentsMessage, int position,boolean isComment) {
        // Opens the circle detail screen with the post itself, its message id and its row
        // position. isComment is true only when opened from the ll_comment_all button.
        Bundle b = new Bundle();
        b.putSerializable("position", position);
        b.putSerializable("isdongtai", false);
        b.putBoolean("isComment",isComment);
        b.putSerializable("messageid", tMomentsMessage.getMessageId());
        b.putSerializable("publicMessage", tMomentsMessage);
        b.putSerializable("position", position);
        easyFragment.newIntent(GarlaFenTrancode.t_code_circle_detail, b);
    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    /**
     * This does not check rc, so it may only be called after onCreateView. scrollToPosition below
     * tolerates being called earlier.
     */
    public void pageToTop(){
        rc.scrollToPosition(0);
    }


    public void scrollToPosition(int pos){
        if(rc != null){
            rc.scrollToPosition(pos);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Video is stopped both when the tab is hidden and when the fragment stops.
        if (hidden) {
            stopVoice();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopVoice();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration condition in initView, so only tabs 0 and 1 unregister.
        if(type == 1 || type == 0) {
            EventBus.getDefault().unregister(this);
        }

        ZJUtil.OnDestroy(getContext());
    }

    private void stopVoice() {
        // Pauses playback, then releases every player and clears saved progress through JZUtils.
        Jzvd.goOnPlayOnPause();
        releaseVideo();
    }
    private void releaseVideo() {
        Jzvd.releaseAllVideos();
        JZUtils.clearSavedProgress(getContext(),null);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(SendAddFriendEvent sendAddFriendEvent){
        // After a friend request is sent, that user leaves the friends card. The card is refreshed
        // and one replacement requested only when a user was actually removed.
        if(tAppHomeRecommendBeanList.removeIf(tRecommendUser -> tRecommendUser.getUserId().equals(sendAddFriendEvent.userId))){
            recommendFriendDataChange();
            getNewRecommendData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(TimePropeityEvent event){
        // Applies only to the tab named in the event, and does nothing when seeHim is set or the
        // list is empty.
        if(type != event.tabType){
            return;
        }
        int size = allHomeDataList.size();
        if(size == 0 || event.seeHim){
            return;
        }else{

            // Walks backwards so that removing row i does not shift the rows still to be visited,
            // and each removal of a post by event.userId is notified on its own. Example: rows by
            // users A, B, A lose index 2 and then index 0.
            for (int i = size - 1; i >= 0; i--) {
                TAppHomeDataBean appHomeDataBean = allHomeDataList.get(i);
                String id = appHomeDataBean.getCircle() != null ? appHomeDataBean.getCircle().getUserId() : null;
                if(!TextUtils.isEmpty(id) && id.equals(event.userId)){
                    allHomeDataList.remove(i);
                    bottomAdapter.notifyItemRemoved(i);
                }
                TLogUtils.d(TAG,"helloEventBus: "+ id + " eId " + event.userId + " " + appHomeDataBean);
            }

            // Rebinds all remaining rows afterwards, since their positions may have changed.
            bottomAdapter.notifyItemRangeChanged(0, allHomeDataList.size()); // 更新

            if(allHomeDataList.isEmpty()){
                bottomAdapter.setEmptyView(showEmptyView());
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(LoginEvent loginEvent){
    }

    private void requestFriend(){
        initRecommendFriendsData();
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventLocalContactEvent localContactEvent){
        // Only the recommended tab reacts. It handles only event type 3, the same value synContact
        // passes to UpdateLocalContactService, and responds by reloading the friends card.
        if(type == 0){
            switch (localContactEvent.type) {
                case 3:
                    requestFriend();
                    break;
            }
        }
    }

    /**
     * Dialog step from trySynContactFriend that fired while the fragment was not resumed; onResume
     * posts it once and clears it.
     */
    private Runnable task;
    /**
     * Always reloads the friends card first, and contact syncing follows only outside the inChina
     * build. The per-user contact auth value decides the rest: 2 stops here, and 1 goes straight
     * to permission and sync. Any other value shows the consent dialog after 2000 ms, unless
     * getHomeContactAuthShow is true for the user.
     */
    private void trySynContactFriend(){
        //是否是中国区
        boolean inChina = BuildConfig.inChina;
        Context context = getContext();
        if(context == null){
            TLogUtils.w(TAG,"trySynContactFriend: " + context);
            return;
        }

        requestFriend();

        //中国区不同步通讯录
        if(inChina){
            TLogUtils.i(TAG,"trySynContactFriend: inchina not syn contact");
            return;
        }

        String loginUserId = TCached.getInstance().getLoginUserId();
        int contactAuth = TSpAppCfg.getInstance(context).getContactAuth(loginUserId, 0);
        TLogUtils.d(TAG,"trySynContactFriend: auth = " + contactAuth + " context = " + context);

        if (contactAuth != 2) {
            if(contactAuth == 1){
                appAuthed(context);
            }else {

                // The delayed step checks isResumed again when it runs. If the fragment is in the
                // background, it parks itself in task instead of showing the dialog. Accepting the
                // dialog stores auth 1 for this user, so later refreshes go straight to appAuthed.
                ThreadHelper.postUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(isResumed()){
                            boolean homeContactAuthShow = TSpAppCfg.getInstance(context).getHomeContactAuthShow(loginUserId);
                            if(!homeContactAuthShow){
                                new THomeContactDialogFragment(v -> {
                                    TSpAppCfg.getInstance(context).setContactAuth(loginUserId,1);
                                    appAuthed(context);
                                }).show(getFragmentManager(),"THomeContactDialogFragment");
                            }
                        }else{
                            task = this;
                        }
                    }
                },2000);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A parked dialog step is posted again through refreshLayout's queue, so it runs after
        // onResume returns.
        if(task != null){
            refreshLayout.post(task);
            task = null;
        }
    }

    private void appAuthed(Context context){
        // Syncs at once when READ_CONTACTS is granted. Otherwise it requests the permission with
        // code 888 and syncs only when the callback reports that same code.
        if(PermissionsUtil.hasPermission(context,Manifest.permission.READ_CONTACTS)){
            synContact(context);
        }else{
            new PermissionManagerUtil(getContext(), new PermissionManagerUtil.PermissionGrantedListener() {
                @Override
                public void onCameraPermissionSuccess(int requestCode) {
                    if(requestCode == 888){
                        synContact(context);
                    }
                }
            }).requestContactsPermission(888);
        }
    }

    private void synContact(Context context){
        // Starts UpdateLocalContactService with type 3.
        Intent startLocalContact = new Intent(context,UpdateLocalContactService.class);
        startLocalContact.putExtra("type",3);
        context.startService(startLocalContact);
    }

    //获取好友榜单数据
    private void initRecommendFriendsData() {
        // On a refresh both friend lists are emptied before the request goes out.
        if(isRefresh){
            if(tAppHomeRecommendBeanList!=null){
                tAppHomeRecommendBeanList.clear();
            }
            if(tAppHomeRecommendAlternativeList!=null){
                tAppHomeRecommendAlternativeList.clear();
            }
        }

        FavoritiesTagInterNet.getFriendRecommendUsers(new TAsyncResult<List<TRecommendUser>>() {
            @Override
            public void onResultSuccess(List<TRecommendUser> tAppHomeRecommendBeans) {
                // The whole list is replaced by the response, and then the card is inserted.
                // dealNewsData also calls setRecommendFriendsData on a refresh, so the card
                // appears whichever of the feed and friend responses arrives last.
                tAppHomeRecommendBeanList = tAppHomeRecommendBeans;
                setRecommendFriendsData();
            }

            @Override
            public void onResultError(String msg) {

            }
        });
    }

    private void setRecommendFriendsData(){
        // Needs both feed rows and friend users. The card goes right after the last
        // recommended-news row, or at index 1 if there is none. Example: rows [A, news, B, news,
        // C] give insertPosition 4, and since C is not a card, the card is inserted before C. If
        // the row at that index is already a card, it is replaced, so running this from both
        // responses leaves a single card.
        if(allHomeDataList!=null&&allHomeDataList.size()>0&&tAppHomeRecommendBeanList!=null&&tAppHomeRecommendBeanList.size()>0){

            TLogUtils.i(TAG,"tAppHomeRecommendBeanList="+tAppHomeRecommendBeanList.size());
            insertPosition=1;
            for (int i = 0; i <allHomeDataList.size(); i++) {
                if(allHomeDataList.get(i).getMsgtype().equals(ItemAppHomeBottomType.MSGTYPE_RECOMMENTNEWS.getDataType())){
                    insertPosition = i+1;
                }
            }


            TAppHomeDataBean appHomeDataBean = new TAppHomeDataBean();
            appHomeDataBean.setMsgtype(ItemAppHomeBottomType.MSGTYPE_RECOMMEND.getDataType());
            appHomeDataBean.setRecommendlist(tAppHomeRecommendBeanList);

            TLogUtils.i(TAG,"tAppHomeRecommendBeanList = " + tAppHomeRecommendBeanList.size() + " allHomeDataList size = " + allHomeDataList.size() + " insertPosition = " + insertPosition);

            if(allHomeDataList.size() > insertPosition){
                if(allHomeDataList.get(insertPosition).getMsgtype().equals(ItemAppHomeBottomType.MSGTYPE_RECOMMEND.getDataType())){
                    allHomeDataList.set(insertPosition,appHomeDataBean);
                }else{
                    allHomeDataList.add(insertPosition,appHomeDataBean);
                }
            }else {
                allHomeDataList.add(insertPosition,appHomeDataBean);
            }

            bottomAdapter.notifyDataSetChanged();
        }
    }

    //好友申请后定位到另外一个用户
    private void getNewRecommendData(){
        // Collects the ids of users still on the card and passes them to
        // FavoritiesTagInterNet.getRecommendFriends. The first user returned is appended and the
        // card is refreshed.
        String[] ids = new String[tAppHomeRecommendBeanList.size()];
        for (int i = 0; i < tAppHomeRecommendBeanList.size(); i++) {
            ids[i] = tAppHomeRecommendBeanList.get(i).getUserId();
        }
        FavoritiesTagInterNet.getRecommendFriends(1, ids, new TAsyncResult<List<TRecommendUser>>() {
            @Override
            public void onResultSuccess(List<TRecommendUser> list) {
                if (list!=null&&list.size()>0){
                    tAppHomeRecommendBeanList.add(list.get(0));
                    recommendFriendDataChange();
                }
            }

            @Override
            public void onResultError(String msg) {
            }
        });
    }

    //好友数据变化后刷新推荐项
    private void recommendFriendDataChange(){
        // Finds the last card row, and nothing happens when there is none. An emptied friend list
        // removes the card row; otherwise that row is rebound.
        int recommendPosition=-1;
        for (int i = 0; i <allHomeDataList.size(); i++) {
            if(allHomeDataList.get(i).getMsgtype().equals(ItemAppHomeBottomType.MSGTYPE_RECOMMEND.getDataType())){
                recommendPosition = i;
            }
        }
        if(recommendPosition!=-1){
            TAppHomeDataBean appHomeDataBean = new TAppHomeDataBean();
            appHomeDataBean.setMsgtype(ItemAppHomeBottomType.MSGTYPE_RECOMMEND.getDataType());
            appHomeDataBean.setRecommendlist(tAppHomeRecommendBeanList);

            if(tAppHomeRecommendBeanList.size()==0){
                allHomeDataList.remove(recommendPosition);
                bottomAdapter.notifyItemRemoved(recommendPosition);
            } else {
                bottomAdapter.notifyItemChanged(recommendPosition);
            }
        }
    }
}
