/*
 * Hosts the live module's two pages, hot and followed, in a ViewPager2 whose tabs sit in the
 * action bar. On first creation, initView loads the action bar and sets up the pager.
 * initComponent then builds the tabs, links them to the pager with a TabLayoutMediator, replaces
 * each tab view with a custom layout and styles the selected tab bold and darker. initComponent
 * needs viewPager from initView and titleContentView loaded by initActionbar, so that order
 * matters. notifyRefreshActionBar repeats the action bar and tab setup.
 */
package com.zenbevel.ichat.module.ichatlive.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.LiveListAdapter;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.ui.TFontSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveMainFragment extends EasyFragment implements View.OnClickListener {
    private ViewPager2 viewPager;   //直播
    private List<Fragment> fragmentList;
    private boolean isNotify;
    private Context context;
    private LiveListAdapter adapter;

    private TLiveHotFragment hotFragment;
    private TLiveFocusFragment focusFragment;


    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_host_live;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirstCreate) {
        // Setup runs only on the first creation; later calls keep the views already built.
        if (isFirstCreate) {
            context = this.getContext();
            initView();
            initComponent();
            onAddSubMenu(GarlaFenTrancode.t_code_ichatlive, "A03_05_L048", R.mipmap.t_second_menu_live_up, R.mipmap.t_second_menu_live_down);
        }
    }

    /**
     * Resolved in initView and read by updateTabTextView for the selected and unselected states.
     */
    private int selectedTextColor;
    private int textColor;

    private void initView() {
        initActionbar();
        //第一页热点
        if (hotFragment == null) {
            // Created lazily, so a later initView reuses the same page instances.
            hotFragment = new TLiveHotFragment();
        }
        //第二页关注
        if (focusFragment == null) {
            focusFragment = new TLiveFocusFragment();
        }

        //viewpager 加载
        selectedTextColor = ContextCompat.getColor(context, R.color.Grey_900);
        textColor = ContextCompat.getColor(context, R.color.Grey_700);

        // List order fixes the pager positions: 0 is the hot page and 1 is the focus page,
        // matching the order of the titles in initComponent.
        fragmentList = new ArrayList<>();
        fragmentList.add(hotFragment);
        fragmentList.add(focusFragment);

        viewPager = findViewById(R.id.viewPager);

        //适配器
        FragmentStateAdapter adapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                // Returns the held instances by position instead of creating new fragments.
                return fragmentList.get(position);
            }

            @Override
            public int getItemCount() {
                return fragmentList.size();
            }
        };
        viewPager.setAdapter(adapter);

    }

    private void initComponent() {

        // The tab layout lives in the action bar view, so initActionbar must run before this.
        TabLayout tabLayout = titleContentView.findViewById(R.id.t_actionbar_live_tablayout);
        final List<String> tables = new ArrayList<>();
        tables.add(InternationalizationHelper.getString("A03_05_L011"));
        tables.add(InternationalizationHelper.getString("A02_01_L051"));
        tabLayout.addTab(tabLayout.newTab().setText(tables.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tables.get(1)));
        tabLayout.setTabMode(TabLayout.MODE_AUTO); //自动模式


        // attach rebuilds the tabs from the pager adapter, one per page, so the tabs added above
        // are replaced. Each title comes from tables by position, so there must be no more pages
        // than titles.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(tables.get(position));
            }
        });
        mediator.attach();
        //修改tab的最小宽度，可自行调整
        tabLayout.setMinimumWidth(450);

        //使用自定义的布局作为tab视图
        tabLayout.getTabAt(0).setText(InternationalizationHelper.getString("A03_05_L011"));
        tabLayout.getTabAt(1).setText(InternationalizationHelper.getString("A02_01_L051"));
        // Each tab gets its own inflated custom view, resized by TFontSizeUtil, with its title
        // copied from tables.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                View inflate = LayoutInflater.from(context).inflate(R.layout.tabitem, null);
                TFontSizeUtil.onReSizeFontSizeWithView(inflate);
                TextView tab_text = inflate.findViewById(R.id.tab_text);
                tab_text.setText(tables.get(i));
                tabAt.setCustomView(inflate);
            }
        }
        //初始选中tab的样式
        updateTabTextView(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()), true);

        //设置选中颜色和字体
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Does nothing for tabs without a custom view. Selected tabs get bold text in Grey_900, others
     * normal text in Grey_700, and the text is refreshed from the tab's own title in both cases.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        //选中和未选中时字体颜色及粗细变化
        if (tab.getCustomView() == null) {
            return;
        }
        if (isSelect) {
            TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(selectedTextColor);
            textView.setText(tab.getText());
        } else {
            TextView textView = tab.getCustomView().findViewById(R.id.tab_text);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(textColor);
            textView.setText(tab.getText());
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionbar();
        initComponent();
    }

    /**
     * 初始化actionbar
     */

    public void initActionbar() {
        // Must run before the titleContentView lookups below, which find the back button and
        // search entry in it.
        loadActionBarLiveMainView();
        titleContentView.findViewById(R.id.t_actionbar_live_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // The search entry is hidden and its click handler does nothing.
        TextView tv = titleContentView.findViewById(R.id.t_actionbar_live_search);
        tv.setVisibility(View.GONE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
