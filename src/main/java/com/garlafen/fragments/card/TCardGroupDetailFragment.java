/*
 * Shows the cards of one card group as a paged pull-to-refresh list. The group id and title come
 * from the fragment arguments, and three cases are handled: the literal markers limitDaysNumber
 * and unGroupNumber, and any other non-empty value, which is sent as the group itself. Pull-down
 * resets to page 0 and clears the list before loading, pull-up asks for the next page and appends
 * it, and a failed request steps the page index back. Tapping a row opens the card detail screen
 * for that card.
 */
package com.garlafen.fragments.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.roamer.slidelistview.SlideListView;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.bean.TCardBean;
import com.garlafen.fragments.card.adapter.CardListAdapter;
import com.garlafen.fragments.card.internet.CardInternet;
import com.garlafen.fragments.card.internet.RequestResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片夹二级标签页
 *
 */
public class TCardGroupDetailFragment extends EasyFragment {


    //----------------------------------------------------------------------------------
    @BindView(R.id.list_card)
    PullToRefreshSlideListView listCard;
    private CardInternet cardInternet;
    private CardListAdapter cardListAdapter;
    /**
     * Backing list shared with cardListAdapter through setDataList; pages are appended here and
     * the adapter is notified, so this instance must not be replaced.
     */
    private List<TCardBean> mcardlist;
    private String groupId, groupName;
    private ApiHelper apiHelper;

    public TCardGroupDetailFragment() {
    }

    /**
     * Zero-based page requested by the next load; starts at 0 and is kept in step with the pages
     * actually loaded.
     */
    private int mPageIndex;
    private int mPageSize = 20;

    //----------------------------------------------------------------------------------
    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState, boolean isInitView) {

    }
    //----------------------------------------------------------------------------------


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: the title uses groupName and initData needs groupId.
        initBundle();
        notifyRefreshActionBar();
        // initView creates apiHelper and the adapter that initData's callbacks use, so it has to
        // precede initData.
        initView();
        initData();
    }

    private void initView() {
        apiHelper = new ApiHelper(getCurrentActivity());
        mcardlist = new ArrayList<>();
        cardListAdapter = new CardListAdapter(getCurrentContext());
        cardListAdapter.setDataList(mcardlist);
        cardListAdapter.setItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemViewClickListener(int postion, int viewId) {

            }
        });
        listCard.setAdapter(cardListAdapter);
        listCard.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SlideListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                // A refresh starts over: page 0, an empty list, and the adapter told before the
                // reload so old rows disappear at once.
                mPageIndex = 0;
                mcardlist.clear();
                cardListAdapter.notifyDataSetChanged();
                initData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SlideListView> refreshView) {
                // Example: after pages 0 and 1 are shown, mPageIndex becomes 2 and the result is
                // appended after the first 40 cards.
                mPageIndex += 1;
                initData();
            }
        });
        listCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Uses the row id as an index into mcardlist, so the adapter's item ids must equal
                // positions in that list.
                bundle.putSerializable("userCardId", mcardlist.get((int) id).getId());
                bundle.putInt("type", 2);
                newIntent(GarlaFenTrancode.t_code_card_detail, bundle);
            }
        });
    }
    private void initBundle() {
        // Needs non-null arguments; if groupId is null or empty, initData loads nothing and the
        // list stays empty.
        groupId = getArguments().getString("groupId");
        groupName = getArguments().getString("groupName");
    }
    //----------------------------------------------------------------------------------
    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(groupName);

    }
    //----------------------------------------------------------------------------------
    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_group_detail;
    }

    @Override
    public void initData() {
        super.initData();

        if (!TextUtils.isEmpty(groupId)) {
            // The limited-time and ungrouped markers both send "-1" as the group and differ only
            // in the two trailing numbers (7, 1 versus 0, 0); any other id is sent as the group
            // with zeros.
            if ("limitDaysNumber".equals(groupId)) {    //限时期
                apiHelper.getCards(true, "favorites", mPageIndex, mPageSize, "-1", "", 7, 1, new RequestResult<List<TCardBean>>() {
                    @Override
                    public void onSuccess(List<TCardBean> tCardBeans) {
                        // Appends without clearing, relying on pull-down having emptied the list
                        // before a fresh first page.
                        mcardlist.addAll(tCardBeans);
                        cardListAdapter.notifyDataSetChanged();
                        listCard.onRefreshComplete();

                    }

                    @Override
                    public void onError(String msg) {
                        // Undoes the pull-up increment so the same page is asked for again: index
                        // 3 that fails drops back to 2, while a failed page 0 stays at 0.
                        if (mPageIndex > 0) {
                            mPageIndex -= 1;
                        }
                        listCard.onRefreshComplete();
                    }
                });
            } else if ("unGroupNumber".equals(groupId)) { //未分组
                apiHelper.getCards(true, "favorites", mPageIndex, mPageSize, "-1", "", 0, 0, new RequestResult<List<TCardBean>>() {
                    @Override
                    public void onSuccess(List<TCardBean> tCardBeans) {
                        mcardlist.addAll(tCardBeans);
                        cardListAdapter.notifyDataSetChanged();
                        listCard.onRefreshComplete();
                    }

                    @Override
                    public void onError(String msg) {
                        if (mPageIndex > 0) {
                            mPageIndex -= 1;
                        }
                        listCard.onRefreshComplete();
                    }
                });
            } else { //分组
                apiHelper.getCards(true, "favorites", mPageIndex, mPageSize, groupId, "", 0, 0, new RequestResult<List<TCardBean>>() {
                    @Override
                    public void onSuccess(List<TCardBean> tCardBeans) {
                        mcardlist.addAll(tCardBeans);
                        cardListAdapter.notifyDataSetChanged();
                        listCard.onRefreshComplete();
                    }

                    @Override
                    public void onError(String msg) {
                        if (mPageIndex > 0) {
                            mPageIndex -= 1;
                        }
                        listCard.onRefreshComplete();
                    }
                });
            }

        }

    }
}
