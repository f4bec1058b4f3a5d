/*
 * Shows the group screen as a two-page swipeable tab set under a title bar whose right icon opens
 * SelectContactsActivity. onCreateView binds the title views and registers the icon for clicks,
 * then initView builds the localized tab titles and hands them to MyTabAdapter. The adapter
 * creates each page through FragmentFactory and reports one page per title. The tab strip is
 * linked to the pager so tab labels and the selected page stay in step.
 */
package com.zenbevel.ichat.fragment;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.groupchat.SelectContactsActivity;
import com.zenbevel.ichat.util.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupChatFragment extends EasyFragment {
    private ImageView mIvTitleRight;
    private TextView mTvTitle;
    private TabLayout tabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        tabLayout = (TabLayout) findViewById(R.id.tab1_layout);
        mViewPager = (ViewPager) findViewById(R.id.tab1_vp);

        findViewById(R.id.iv_title_left).setVisibility(View.GONE);
        mIvTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        mTvTitle = (TextView) findViewById(R.id.tv_title_center);
        mTvTitle.setTextColor(SkinUtils.getTitleColor());
        mTvTitle.setText(InternationalizationHelper.getString("GROUP"));

        SkinUtils.setRightIcon(mIvTitleRight);
        // appendClick routes taps on the right icon to onClick below, which starts the contact
        // picker without checking which view was tapped, so any other view registered this way
        // would do the same.
        appendClick(mIvTitleRight);

        initView();

    }

    private void initView() {
        int defaultColor = getResources().getColor(R.color.text_black);
        int appColor = SkinUtils.getAppColor();
        // Unselected tabs use the black text color and the selected tab uses the app skin color.
        tabLayout.setTabTextColors(defaultColor, appColor);

        List<String> tabList = new ArrayList<>();
        tabList.add(InternationalizationHelper.getString("MY_GROUP"));
        tabList.add(InternationalizationHelper.getString("ALL_GROUP"));

        mViewPager.setAdapter(new MyTabAdapter(getChildFragmentManager(), tabList));
        // Linking after setAdapter lets the tab strip take its labels from getPageTitle;
        // MODE_FIXED spreads the two tabs across the width.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    public class MyTabAdapter extends FragmentPagerAdapter {
        List<String> mStrs;

        public MyTabAdapter(FragmentManager fm, List<String> tabList) {
            super(fm);
            mStrs = tabList;
        }

        @Override
        public Fragment getItem(int position) {
            // The page index is offset into FragmentFactory's ids: position 0 gives 4001 and
            // position 1 gives 4002.
            return FragmentFactory.getFragment(4001 + position);
        }

        @Override
        public int getCount() {
            // The title list decides the page count, so adding a title adds a page whose id is
            // 4001 plus its index; a null list yields no pages.
            return mStrs != null ? mStrs.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mStrs != null ? mStrs.get(position) : "";
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_viewpager;
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), SelectContactsActivity.class));
    }

}
