/*
 * Binds the image carousel row of the app home list. convert looks up the views, switches off
 * nested scrolling on several layers, colors the separator lines, then passes the row's banner
 * list to initBanner. initBanner feeds one copied list to two pagers, the HomeBanner with its
 * indicator and a plain ViewPager, and keeps them in step: each page selected on the banner moves
 * the ViewPager to the same index. Clicks on ViewPager items are forwarded to the home adapter's
 * listener.
 */
package com.garlafen.fragments.apphome.holder.apphome;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.data.BannerData;
import com.garlafen.data.TAppHomeDataBean;
import com.garlafen.fragments.apphome.adapter.HomeBannerAdapter;
import com.garlafen.fragments.apphome.adapter.HomeBannerPagerAdapter;
import com.garlafen.ui.apphome.HomeBanner;
import com.garlafen.ui.apphome.HomeIndicator;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播栏目
 */

public class TAppHomeBannerViewHolder extends TAppHomeBaseViewHolder {

    HomeBanner banner;
    HomeIndicator indicator;
    LinearLayout llBanner;
    ViewPager bannerPager;
    View lineBannerBottom, lineBannerTop;

    public TAppHomeBannerViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TBaseViewHolder holder, TAppHomeDataBean data, int position, boolean isScrolling) {
        lineBannerTop = holder.getView(R.id.line_banner_top);
        lineBannerBottom = holder.getView(R.id.v_line);
        banner = holder.getView(R.id.banner);
        indicator = holder.getView(R.id.indicator);
        llBanner = holder.getView(R.id.ll_banner);
        bannerPager = holder.getView(R.id.bannerpager);
        // Nested scrolling is turned off on every layer from the banner's inner ViewPager2 up to
        // the row view itself.
        banner.setNestedScrollingEnabled(false);
        banner.getViewPager2().setNestedScrollingEnabled(false);
        llBanner.setNestedScrollingEnabled(false);
        holder.getConvertView().setNestedScrollingEnabled(false);
        lineBannerBottom.setBackgroundColor(loadBackgroundColor());
        lineBannerTop.setBackgroundColor(loadBackgroundColor());
        initBanner(data.getBannerDataList());
    }

    private void initBanner(List<BannerData> bannerData) {
        // The bean's list is copied, so both adapters share a list separate from the data bean; a
        // null list makes addAll throw NullPointerException.
        List<BannerData> datas = new ArrayList<>();
        datas.addAll(bannerData);
        HomeBannerAdapter adapter = new HomeBannerAdapter(datas);
        banner.setAdapter(adapter);
        indicator.getIndicatorConfig().setNormalColor(MyApplication.getContext().getColor(R.color.t_color_D8D8D8));
        indicator.getIndicatorConfig().setSelectedColor(MyApplication.getContext().getColor(R.color.t_color_41A3FF));
        banner.setIndicator(indicator, false);
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index reported by the banner is reused for bannerPager, whose adapter is
                // built from the same list.
                bannerPager.setCurrentItem(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only a list of exactly one item hides the indicator; every other size, zero included,
        // shows it.
        if (datas.size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        // This adapter receives the home adapter's activity and click listener, and its own item
        // clicks are rerouted just below.
        HomeBannerPagerAdapter homeBannerPagerAdapter = new HomeBannerPagerAdapter(datas, getHomeBottomAdapter().getCurrentActivity(), getHomeBottomAdapter().getOnItemClickListener());
        bannerPager.setAdapter(homeBannerPagerAdapter);
        bannerPager.setCurrentItem(0, true);
        homeBannerPagerAdapter.setOnItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                if (getHomeBottomAdapter().getOnItemClickListener() != null) {
                    // Reports the pager item index, not the row position, together with the
                    // container's view id, through onItemViewClickListener instead of
                    // onItemClickListener.
                    getHomeBottomAdapter().getOnItemClickListener().onItemViewClickListener(position, llBanner.getId());
                }
            }
        });
        llBanner.setBackgroundColor(loadBackgroundColor());
    }

}
