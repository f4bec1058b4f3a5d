/*
 * Lists contact cards in a paged RecyclerView with pull-to-refresh and load-more, and lets each
 * row's status button add or remove that card. initData asks ApiHelper.getFriendsCard for page
 * pageIndex of size 20; pulling to refresh resets pageIndex to 0 and loading more raises it by one
 * before calling initData again. pageDataBeans is the single list the adapter shows: page 0
 * replaces it, later pages append, and the add and remove callbacks flip a flag in it and redraw.
 */
package com.garlafen.fragments.card;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenbevel.base.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.bean.TAttentionCardBean;
import com.garlafen.fragments.card.adapter.AddCardFromContactAdapter;
import com.garlafen.fragments.card.internet.CardInternet;
import com.garlafen.fragments.card.internet.RequestResult;

import java.util.ArrayList;
import java.util.List;

public class TAddCardFromContactFragment  extends EasyFragment {
    /**
     * This id comes from com.zenbevel.base.R, while the other resources use com.zenbevel.ichat.R.
     */
    @BindView(R.id.rc)
    RecyclerView rc;
    @BindView(com.zenbevel.ichat.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private ApiHelper apiHelper;
    private AddCardFromContactAdapter adapter;
    private List<TAttentionCardBean.PageDataBean> pageDataBeans;
    /**
     * Zero-based page to ask for next; onError steps it back after a failed load-more so a retry
     * asks for the same page.
     */
    private int pageIndex = 0;
    private int pageSize = 20;


    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }


    @Override
    protected int inflateLayoutId() {
        return com.zenbevel.ichat.R.layout.fragment_add_card_from_contact;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideTitleLayout();
        notifyRefreshActionBar();
        initView();
        initData();
    }

    private void initView() {
        // The list, helper and adapter are created before initData runs in onViewCreated, since
        // its callback and the listeners use them.
        pageDataBeans = new ArrayList<>();
        apiHelper = new ApiHelper(getCurrentActivity());
        adapter = new AddCardFromContactAdapter(getCurrentContext());
        rc.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rc.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 0;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageIndex += 1;
                initData();
            }
        });
        adapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemViewClickListener(int position, int status) {
                // status carries the id of the clicked child view, so only the add-status button
                // acts here.
                switch (status) {
                    case com.zenbevel.ichat.R.id.tv_add_status:
                        TAttentionCardBean.PageDataBean bean = pageDataBeans.get(position);
                        // The card's added flag picks the request: an added card is deleted,
                        // otherwise it is sent with type "1" for the current user; on success the
                        // same flag is flipped locally and the whole list redrawn, while errors
                        // leave the row unchanged.
                        if (bean.getUserCard().isHasAddedFlag()) {
                            apiHelper.cardDelete(bean.getUserCard().getId(), new RequestResult() {
                                @Override
                                public void onSuccess(Object obj) {
                                    pageDataBeans.get(position).getUserCard().setHasAddedFlag(false);
                                    adapter.notifyDataSetChanged();
                                    showToast(InternationalizationHelper.getString("A05_01_L006"));
                                }

                                @Override
                                public void onError(String msg) {

                                }
                            });
                        } else {
                            CardInternet.sendCard(getCurrentContext(), pageDataBeans.get(position).getUserCard().getId(), "1", getCurrentUserId(), new RequestResult() {
                                @Override
                                public void onSuccess(Object obj) {
                                    pageDataBeans.get(position).getUserCard().setHasAddedFlag(true);
                                    adapter.notifyDataSetChanged();
                                    showToast(InternationalizationHelper.getString("A02_04_L178"));
                                }

                                @Override
                                public void onError(String msg) {

                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Sets up the three-part title bar and titles it with the same key the menu row in
        // TAddCardFragment uses.
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_02_L106"));
    }

    @Override
    public void initData() {
        super.initData();
        // The fixed arguments "2", "" and 0 go to getFriendsCard as they are; only pageIndex and
        // pageSize change between calls.
        apiHelper.getFriendsCard("2", "", pageIndex, pageSize, 0, new RequestResult<TAttentionCardBean>() {
            @Override
            public void onSuccess(TAttentionCardBean tAttentionCardBean) {
                // Page 0 replaces the list and closes the refresh indicator; any other page is
                // appended and closes the load-more indicator, e.g. after pages 0 and 1 the list
                // holds up to 40 items.
                if (pageIndex == 0) {
                    pageDataBeans.clear();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                pageDataBeans.addAll(tAttentionCardBean.getPageData());
                // The same pageDataBeans object is handed to the adapter on every page.
                adapter.setData(pageDataBeans);
            }

            @Override
            public void onError(String msg) {
                // On failure the indicator is closed and a failed load-more page is stepped back;
                // the list keeps its current contents.
                if (pageIndex == 0) {
                    refreshLayout.finishRefresh();
                } else {
                    pageIndex -= 1;
                    refreshLayout.finishLoadMore();
                }

            }
        });

    }
}
