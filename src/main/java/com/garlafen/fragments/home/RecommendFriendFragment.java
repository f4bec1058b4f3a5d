/*
 * Shows a paged list of recommended users with pull-to-refresh and load-more, seeded with the
 * users passed in by start. start puts the list in the arguments; onViewCreated converts it into
 * beanList, builds the adapter around that same list and requests page 0. Each refresh or
 * load-more gesture sets pageIndex and calls initData, which sends the page number and, for later
 * pages, the record id of the last loaded item. A page-0 response replaces the list and any other
 * page is appended. Item taps pass through LoginHelper.login before a profile or add-friend screen
 * opens.
 */
package com.garlafen.fragments.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.base.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.briribex.common.http.utils.JsonTools;
import com.garlafen.data.TAppHomeRecommendBean;
import com.garlafen.data.TRecommendUser;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.fragments.chat.TPersonInfoFragment;
import com.garlafen.fragments.home.adapter.RecommendFriendAdapter;
import com.garlafen.fragments.mine.internet.FavoritiesTagInterNet;
import com.garlafen.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendFriendFragment extends EasyFragment {

  /**
   * The adapter holds this same list instance, so it is only changed in place with clear and
   * addAll and never reassigned after the adapter is built.
   */
  private List<TAppHomeRecommendBean> beanList;
  private RecommendFriendAdapter adapter;
  /**
   * 0 means the first page; refresh resets it and load-more adds one.
   */
  private int pageIndex;
  private RecyclerView rc;
  private SmartRefreshLayout swipe_refresh;

  /**
   * Opens the full list from the home card; the card's users show until the first page arrives.
   */
  public static void start(EasyFragment easyFragment, ArrayList<TRecommendUser> recommendList) {
    Bundle bundle = new Bundle();
    // onViewCreated reads this list back under the same key.
    bundle.putSerializable("recommendList", recommendList);
    easyFragment.newIntent(GarlaFenTrancode.t_code_recommend_friends, bundle);
  }

  @Override protected int inflateLayoutId() {
    return com.zenbevel.ichat.R.layout.fragment_recommend_friend;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    notifyRefreshActionBar();

    rc = (RecyclerView) findViewById(R.id.rc);
    swipe_refresh = (SmartRefreshLayout) findViewById(com.zenbevel.ichat.R.id.swipe_refresh);

    swipe_refresh.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(RefreshLayout refreshLayout) {
        // The reset has to happen before initData, which reads pageIndex both to choose the cursor
        // and to decide whether to clear the list.
        pageIndex = 0;
        initData();
      }
    });
    swipe_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex += 1;
        initData();
      }
    });
    rc.setLayoutManager(new LinearLayoutManager(getContext()));
    beanList = new ArrayList<>();
    // With no arguments or no list, beanList starts empty until the first page arrives.
    if (getArguments() != null && getArguments().getSerializable("recommendList") != null) {
      // Same JSON names in both bean types.
      List<TAppHomeRecommendBean> shown = JsonTools.getBeanList(JsonTools.getJsonString(getArguments().getSerializable("recommendList")), TAppHomeRecommendBean.class);
      // A failed conversion returns nothing usable, and the list then stays empty instead of
      // failing.
      if (shown != null) {
        beanList.addAll(shown);
      }
    }
    adapter = new RecommendFriendAdapter(beanList);
    adapter.setItemClickListener(new AdapterOnItemClickListener() {
      @Override public void onItemClickListener(int position) {
        // The profile opens only when LoginHelper.login returns true.
        if (LoginHelper.login(getChildFragmentManager(), getCurrentActivity())) {
          TPersonInfoFragment.start(RecommendFriendFragment.this, beanList.get(position)
              .getUserId(), 11, beanList.get(position).getName());
        }
      }

      @Override public void onItemViewClickListener(int position, int viewId) {
        // Only the add-friend view reacts; clicks on other child views are ignored.
        if (viewId == com.zenbevel.ichat.R.id.tv_add_friend) {
          if (LoginHelper.login(getChildFragmentManager(), getCurrentActivity())) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", beanList.get(position).getUserId());
            bundle.putInt("type", 11);
            newIntent(GarlaFenTrancode.t_code_add_friend, bundle);
          }
        }
      }
    });
    rc.setAdapter(adapter);
    initData();
  }

  @Override public void initData() {
    super.initData();

    // Later pages are requested relative to the last loaded record
    String data = "";
    // Page 0, or an empty list, keeps data at its initial value; for example, on page 2 with 40
    // items loaded, data is the record id of the item at index 39.
    if (pageIndex != 0 && beanList.size() != 0) {
      data = beanList.get(beanList.size() - 1).getRecordId();
    }
    // The page is captured at request time so the clear-or-append choice follows this request even
    // if a gesture changes pageIndex before the reply arrives.
    final int requestedPage = pageIndex;
    FavoritiesTagInterNet.getRecommendFriends(pageIndex, data,
        new RequestResult<List<TAppHomeRecommendBean>>() {
          @Override public void onError(String msg) {
            // Both indicators are stopped because the request may have come from either gesture.
            swipe_refresh.finishRefresh();
            swipe_refresh.finishLoadMore();
          }

          @Override public void onSuccess(List<TAppHomeRecommendBean> beans) {

            LogUtils.log().i("recommendFriends+getRecommendFriends=" + beans.size());
            swipe_refresh.finishRefresh();
            swipe_refresh.finishLoadMore();
            // A refresh replaces everything, including the users passed in by start, while later
            // pages append; for example, 10 shown plus a 20-item load-more gives 30, but a 20-item
            // refresh gives 20.
            if (requestedPage == 0) {
              beanList.clear();
            }
            beanList.addAll(beans);
            // A full change notice covers both the clear and the append.
            adapter.notifyDataSetChanged();
          }
        });
  }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isInitView) {

    }

    @Override protected void notifyRefreshActionBar() {
    // onViewCreated calls this after the layout is inflated, so the title bar views exist when it
    // runs.
    loadActionBarThreeTextView();
    initTitleBarLImgTitleRText(InternationalizationHelper.getString("A01_04_L130"));
  }
}
