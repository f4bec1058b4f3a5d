/*
 * Builds a live-streaming landing screen with a banner, two two-column grids of rooms, four
 * shortcut tiles and an open-live row that only hosts see. On each start it logs in as an audience
 * member through TLivePresenter and stores the returned Audience. It also reloads both grids
 * through pLoadRoomPage and asks LiveRequestApi whether the user is a host. The Audience field is
 * shared state: the more buttons, most tiles and item clicks silently do nothing until that
 * asynchronous login has filled it. Pull-to-refresh and refreshData reuse the same grid load, and
 * item clicks route by room status to a viewer or a host-info screen.
 */
package com.zenbevel.ichat.module.ichatlive.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.module.ichatlive.beans.Audience;
import com.zenbevel.ichat.module.ichatlive.beans.HostLiveLogin;
import com.zenbevel.ichat.module.ichatlive.beans.LiveHost;
import com.zenbevel.ichat.module.ichatlive.beans.LiveHostBean;
import com.zenbevel.ichat.module.ichatlive.content.ServiceResponse;
import com.zenbevel.ichat.module.ichatlive.presenter.LiveResultCallback;
import com.zenbevel.ichat.module.ichatlive.presenter.TLivePresenter;
import com.zenbevel.ichat.module.ichatlive.ui.activity.CircleLiveActivity;
import com.zenbevel.ichat.module.ichatlive.ui.activity.OpenLiveActivity;
import com.zenbevel.ichat.module.ichatlive.ui.activity.TLiveHostInfoActivity;
import com.zenbevel.ichat.module.ichatlive.ui.adapter.HostLiveAdapter;
import com.zenbevel.ichat.module.ichatlive.utils.IChatLiveUtils;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ty.http.LiveRequestApi;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.utils.LogUtils;
import com.valratro.xuanhttplibrary.okhttp.base.BaseResponse;
import com.valratro.xuanhttplibrary.okhttp.base.IResponseListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtil;
import utils.GridSpacingItemDecoration;
import utils.ImageAdapter;

/**
 * Registered as the item listener of both grids, so onItemClick handles taps from either list.
 */
public class TLiveHotFragment extends EasyFragment implements HostLiveAdapter.OnItemClickListener{
    /**
     * Filled from the response's first block and shown in showRecyclerView. It is set to null when
     * that block comes back empty.
     */
    private List<LiveHostBean> hotLiveList;  //热播主播
    /**
     * Filled from the response's second block and shown in hostRecyclerView. It is set to null
     * when that block comes back empty.
     */
    private List<LiveHostBean> hotShowList;  //热门节目
    private ImageView iv_livemore, iv_showmore;
    private RecyclerView hostRecyclerView, showRecyclerView;
    /**
     * Stays null until the audience login callback succeeds; every audience-dependent action
     * checks it first.
     */
    private Audience audience;
    private TLivePresenter livePresenter;
    private RefreshLayout refreshLayout;

    /**
     * Grid spacing settings, passed to each GridSpacingItemDecoration. The column count must match
     * the literal 2 given to both GridLayoutManagers, or the spacing will be computed for the
     * wrong number of columns.
     */
    int spanCount = 2; // 2列
    int spacing = 22;
    boolean includeEdge = false;
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFragmentVisible) {
        // Only unregisters; nothing here registers, so the fragment is never left subscribed on
        // EventBus after view creation.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The presenter must exist before initView, since pull-to-refresh and startLive call it.
        livePresenter = new TLivePresenter();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The three calls below are asynchronous and independent. The grids can appear before the
        // audience login finishes, which is why the click handlers guard against a null audience.
        initData();
        pageListShowerCreator(0);
        checkIsHost();
    }

    @Override
    public void initData() {
        // Without a logged-in user, no audience login happens and audience stays null, so the
        // audience-gated actions stay inert.
        if (MyApplication.getInstance().getLoginUser() == null) {
            return;
        }
        // The avatar URL is resolved from the user id and the stored avatar before the request is
        // sent. Success replaces audience with the response's Audience attribute.
        livePresenter.pLoginWithAudience(getCurrentUserId(), getCurrentLoginNickName(), AvatarHelper.getAvatarUrl(getCurrentUserId(), MyApplication.getInstance().getLoginUser().getAvatarUrl(), true), new LiveResultCallback.LivePresenterHttpListener() {
            @Override
            public void onSuccess(ServiceResponse response) {
                audience = response.getAttribute(Audience.class);
            }

            @Override
            public void onError() {
                ToastUtil.showErrorData(getCurrentActivity());
            }
        });
    }

    private void initView(){
        iv_livemore = (ImageView) findViewById(R.id.iv_livemore);
        iv_showmore = (ImageView) findViewById(R.id.iv_showmore);
        hostRecyclerView = (RecyclerView) findViewById(R.id.hostRecyclerView);
        showRecyclerView = (RecyclerView) findViewById(R.id.showRecyclerView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // A pull reloads only the two grids; it does not redo the audience login or the host
        // check.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageListShowerCreator(0);
            }
        });
        // The grids request a fixed-size batch, so paging is turned off.
        refreshLayout.setEnableLoadMore(false);

        GridLayoutManager showLayoutManager = new GridLayoutManager(getCurrentActivity(), 2);
        GridSpacingItemDecoration showItemDecoration = new GridSpacingItemDecoration(spanCount, spacing, includeEdge);
        showRecyclerView.setLayoutManager(showLayoutManager);
        showRecyclerView.addItemDecoration(showItemDecoration);
        GridLayoutManager hostLayoutManager = new GridLayoutManager(getCurrentActivity(), 2);
        GridSpacingItemDecoration hostItemDecoration = new GridSpacingItemDecoration(spanCount, spacing, includeEdge);
        hostRecyclerView.setLayoutManager(hostLayoutManager);
        hostRecyclerView.addItemDecoration(hostItemDecoration);
        // The banner is built once per view creation here, not on each start.
        bannerCreator();
        ((TextView) findViewById(R.id.relative_hotLive_textView)).setText(InternationalizationHelper.getString("A03_05_L043"));
        ((TextView) findViewById(R.id.relative_hotShow_textView)).setText(InternationalizationHelper.getString("A03_05_L044"));
        ((TextView) findViewById(R.id.iv_showmore_textView)).setText(InternationalizationHelper.getString("A02_02_L003"));
        ((TextView) findViewById(R.id.iv_livemore_textView)).setText(InternationalizationHelper.getString("A02_02_L003"));
        ((TextView) findViewById(R.id.tv_openLive)).setText(InternationalizationHelper.getString("A05_01_L008"));
        ((TextView) findViewById(R.id.t_live_star_view)).setText(InternationalizationHelper.getString("A03_05_L024"));
        ((TextView) findViewById(R.id.t_live_channel_view)).setText(InternationalizationHelper.getString("A03_05_L025"));
        ((TextView) findViewById(R.id.t_live_replay_view)).setText(InternationalizationHelper.getString("A03_05_L026"));
        ((TextView) findViewById(R.id.t_live_person_info_view)).setText(InternationalizationHelper.getString("A03_05_L027"));

        // These four tiles go to this fragment's onClick override, which dispatches on view id.
        findViewById(R.id.t_live_star_layout).setOnClickListener(this);
        findViewById(R.id.t_live_channel_layout).setOnClickListener(this);
        findViewById(R.id.t_live_replay_layout).setOnClickListener(this);
        findViewById(R.id.t_live_person_info_layout).setOnClickListener(this);

        findViewById(R.id.relative_openLive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLive();
            }
        });
        iv_showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both more buttons open the same list screen. Type 1 is passed here and type 0
                // for the live-more button, along with the audience and a localized title.
                if (audience==null){
                    return;
                }
                Bundle bundle=new Bundle();
                bundle.putInt("type",1);
                bundle.putSerializable("audience",audience);
                bundle.putSerializable("title",InternationalizationHelper.getString("A03_05_L044"));
                newIntent(GarlaFenTrancode.t_code_live_list,bundle);
            }
        });
        iv_livemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audience==null){
                    return;
                }
                Bundle bundle=new Bundle();
                bundle.putInt("type",0);
                bundle.putSerializable("audience",audience);
                bundle.putSerializable("title",InternationalizationHelper.getString("A03_05_L043"));
                newIntent(GarlaFenTrancode.t_code_live_list,bundle);
            }
        });


    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then adds behavior only for the four
        // tile ids.
        super.onClick(v);
        switch (v.getId()){
            case R.id.t_live_channel_layout:
                // The channel and star tiles send the same type 0 bundle and differ only in title
                // key. Without an audience, the tap is ignored.
                if (audience!=null){
                    Bundle bundle=new Bundle();
                    bundle.putInt("type",0);
                    bundle.putSerializable("audience",audience);
                    bundle.putSerializable("title",InternationalizationHelper.getString("A03_05_L025"));
                    newIntent(GarlaFenTrancode.t_code_live_list,bundle);
                }
                break;
            case R.id.t_live_person_info_layout:
              // The personal-info screen opens only when LoginHelper.login returns true; it does
              // not depend on audience.
              if (LoginHelper.login(getChildFragmentManager(),getCurrentActivity())){
                  newIntent(GarlaFenTrancode.t_code_live_person);
              }
                break;
            case R.id.t_live_replay_layout:
                if (audience!=null){
                    Bundle bundle =new Bundle();
                    // The replay screen gets only the audience's usrNo, not the whole Audience.
                    bundle.putString("usrNo",audience.getUsrNo());
                    newIntent(GarlaFenTrancode.t_code_ichatlive_replay,bundle);
                }
                break;
            case R.id.t_live_star_layout:
                if (audience != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putSerializable("audience", audience);
                    bundle.putSerializable("title", InternationalizationHelper.getString("A03_05_L024"));
                    newIntent(GarlaFenTrancode.t_code_live_list, bundle);
                }
                break;
        }
    }

    /***
     * Banner
     */
    private void bannerCreator() {
        // Three bundled mipmap images are shown in list order.
        List<Integer> list = new ArrayList<Integer>();
        list.add(R.mipmap.bannerone);
        list.add(R.mipmap.bannertwo);
        list.add(R.mipmap.bannerthree);
        ImageAdapter imageAdapter = new ImageAdapter(list);
        Banner banner = (Banner) findViewById(R.id.banner);
        banner.setAdapter(imageAdapter);
        banner.isAutoLoop(true); //是否自动轮播
        // A 2000 ms interval means a full cycle of the three images takes 6 seconds.
        banner.setLoopTime(2000); //设置轮播间隔时间
        banner.setIndicator(new CircleIndicator(getCurrentActivity()));//设置指示器样式，圆点
        // The 5 is in dp and converted to pixels, so the corner radius scales with screen density.
        banner.setBannerRound(BannerUtils.dp2px(5));//设置圆角半径
        banner.start();
    }

    /**
     * 开启直播
     */
    private void startLive() {
        if (MyApplication.getInstance().getLoginUser() == null) {
            return;
        }
        // A separate host login; its result is used only to open OpenLiveActivity and is not
        // stored in audience.
        livePresenter.pLoginWithHost(getCurrentUserId(), getCurrentLoginNickName(), AvatarHelper.getAvatarUrl(getCurrentUserId(), MyApplication.getInstance().getLoginUser().getAvatarUrl(), true), new LiveResultCallback.LivePresenterHttpListener() {
            @Override
            public void onSuccess(ServiceResponse response) {
                HostLiveLogin hostLogin = response.getAttribute(HostLiveLogin.class);
                // A null attribute is only logged. If the attribute is present, getData() is
                // dereferenced without a check.
                if (hostLogin != null) {
                    // The room number is turned into a String because OpenLiveActivity reads all
                    // four extras as strings under these keys.
                    String roomNo = String.valueOf(hostLogin.getData().getRoomNo());
                    String hostNo = hostLogin.getData().getHostNo();
                    String usrNo = hostLogin.getData().getUsrNo();
                    String avatarUrl = hostLogin.getData().getAvatarUrl();
                    IChatLiveUtils.startActivity(new Intent(getCurrentActivity(), OpenLiveActivity.class)
                            .putExtra("roomNo", roomNo)
                            .putExtra("hostNo", hostNo)
                            .putExtra("usrNo", usrNo)
                            .putExtra("hotHeadImageUrl", avatarUrl));
                } else {
                    IChatLiveUtils.printLogE("liveLogin 获取失败", getClass());
                }
            }

            @Override
            public void onError() {
                LogUtils.log().i("onError");
            }
        });
    }

    /**
     * The page argument is not passed on; the request always uses "0" and "6". The fresh lists
     * replace the previous ones before the response arrives.
     */
    private void pageListShowerCreator(int page) {

        List<LiveHostBean> hotChannelList = new ArrayList<>();
        hotLiveList = new ArrayList<>();
        hotShowList = new ArrayList<>();

        // Looked up outside the callback so the anonymous listener can toggle them when the
        // response lands.
        RelativeLayout relative_showMore = (RelativeLayout) findViewById(R.id.relative_showMore);
        RelativeLayout relative_liveMore = (RelativeLayout) findViewById(R.id.relative_liveMore);

        // The "6" here matches the size threshold below. Only a full batch of six or more shows
        // the more row.
        livePresenter.pLoadRoomPage("0", "6", new LiveResultCallback.LivePresenterHttpListener() {
            @Override
            public void onSuccess(ServiceResponse response) {
                LiveHost liveHost = response.getAttribute(LiveHost.class);
                // Assumes the response holds at least two blocks. Each grid is filled only if its
                // block's name equals the expected literal; otherwise the previous adapter stays.
                if ("热门主播".equals(liveHost.getData().getBlocks().get(0).getName())) {
                    hotLiveList = liveHost.getData().getBlocks().get(0).getList();
                    showRecyclerView.setVisibility(View.VISIBLE);
                    findViewById(R.id.relative_hotLive).setVisibility(View.VISIBLE);
                    // The more row is hidden before the size check so a refresh that returns fewer
                    // items removes a row shown earlier. For example, 6 items show it, while 3
                    // items leave it hidden.
                    relative_liveMore.setVisibility(View.GONE);
                    // The adapter is created before the empty check, so with zero items it
                    // receives the list object that is then cleared and nulled.
                    setHotShowerAdapter();
                    if (hotLiveList != null && hotLiveList.size() >= 6) {
                        relative_liveMore.setVisibility(View.VISIBLE);
                    } else if (hotLiveList != null && hotLiveList.size() <= 0) {
                        hotLiveList.clear();
                        hotLiveList = null;
                    }
                }
                // Same handling as the first block, but for the second block and the other
                // RecyclerView.
                if ("热门节目".equals(liveHost.getData().getBlocks().get(1).getName())) {
                    hotShowList = liveHost.getData().getBlocks().get(1).getList();
                    hostRecyclerView.setVisibility(View.VISIBLE);
                    findViewById(R.id.relative_hotShow).setVisibility(View.VISIBLE);
                    relative_showMore.setVisibility(View.GONE);
                    setHotProgramAdapter();

                    if (hotShowList != null && hotShowList.size() >= 6) {
                        relative_showMore.setVisibility(View.VISIBLE);
                    } else if (hotShowList != null && hotShowList.size() <= 0) {
                        hotShowList.clear();
                        hotShowList = null;
                    }
                }
                // Ends the refresh spinner on success and on error alike; otherwise a pull would
                // spin indefinitely.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError() {
                ToastUtil.showErrorData(getCurrentActivity());
                refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * 检查是否是主播，主播登录页面需要展示
     **/
    private void checkIsHost() {
        LiveRequestApi.checkIsHost(new IResponseListener() {
            @Override
            public void onSuccess(BaseResponse response) {
                // A null data payload, or a failure, leaves the open-live row at its current
                // visibility, which starts as the layout's default.
                if (response.getData() != null) {
                    // The payload is cast straight to boolean, so the API is expected to return a
                    // Boolean here.
                    boolean isSuccess = (boolean) response.getData();
                    if (isSuccess) {
                        findViewById(R.id.relative_openLive).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.relative_openLive).setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    /***
     * 主播列表
     */
    private void setHotShowerAdapter() {
        // A new adapter is made on each load rather than updating the old one; taps from it come
        // back to onItemClick.
        HostLiveAdapter hostAdapter = new HostLiveAdapter(getCurrentActivity(), hotLiveList, this);
        showRecyclerView.setAdapter(hostAdapter);
    }

    /***
     * 节目列表
     */
    private void setHotProgramAdapter() {
        HostLiveAdapter hostAdapter = new HostLiveAdapter(getCurrentActivity(), hotShowList, this);
        hostRecyclerView.setAdapter(hostAdapter);
    }
    /**
     * A tap with no audience does nothing. Otherwise the action depends on the room's status
     * string: "1" opens the viewer, "2" opens host info, and any other value is ignored.
     */
    @Override
    public void onItemClick(View v, LiveHostBean data) {
        // 跳转到直播间页面
        if (audience!=null){
            String audienceNo=audience.getAudienceNo();
            String nickName=audience.getNickName();
            String userNo=audience.getUsrNo();
            String roomNo = data.getRoomNo();
            String hostNo =  data.getHostNo() ;
            String avatarUrl =  data.getCoverImage() ;
            String liveUrl =  data.getPullStreamUrl() ;
            String status =  data.getStatusString() ;
            if (status.equals("1")){
                // For status "1", a missing room number, user number or stream URL shows the same
                // localized toast and stops before the viewer opens.
                if (AppUtil.isEmpty(roomNo)) {
                    ToastUtil.showToast(getCurrentActivity(),InternationalizationHelper.getString("A03_05_L71"));
                    return;
                }
                if (AppUtil.isEmpty(userNo)) {
                    ToastUtil.showToast(getCurrentActivity(),InternationalizationHelper.getString("A03_05_L71"));
                    return;
                }
                if (AppUtil.isEmpty(liveUrl)) {
                    ToastUtil.showToast(getCurrentActivity(),InternationalizationHelper.getString("A03_05_L71"));
                    return;
                }
                // The viewer takes audienceNo before nickName.
                CircleLiveActivity.start(getCurrentActivity(), roomNo, userNo,  hostNo, avatarUrl, liveUrl,audienceNo,nickName);
            }else if (status.equals("2")){
                // Status "2" skips the empty-field checks. Host info takes nickName before
                // audienceNo, the reverse of the viewer call.
                TLiveHostInfoActivity.start(getCurrentActivity(),roomNo, userNo,  hostNo, avatarUrl, liveUrl,nickName,audienceNo);
            }


        }
    }
    @Override
    protected void notifyRefreshActionBar() {

    }

    /**
     * Lets outside code reload both grids without the audience login or the host check.
     */
    public void refreshData() {
        pageListShowerCreator(0);
    }

    @Override
    protected int inflateLayoutId() {
        // Every findViewById in this class assumes the ids exist in this layout.
        return R.layout.hotfragmen_layout;
    }

}
