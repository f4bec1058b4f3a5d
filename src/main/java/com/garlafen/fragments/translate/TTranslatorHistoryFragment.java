/*
 * Hosts the translator history screen: a title bar whose right button clears history, a search
 * box, and a ViewPager2 with one page per entry in titleList, each a
 * TTranslatorHistoryChildFragment created with its position as its type. fragmentList collects the
 * child pages so the clear button and the search watcher can reach them. Searching filters the
 * messages the current page has already loaded by substring and pushes the result back into that
 * page. Emptying the box reloads that page from the database. Each tab uses a custom view whose
 * text colour and icon switch when it is selected.
 */
package com.garlafen.fragments.translate;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.garlafen.common.ui.TFontSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class TTranslatorHistoryFragment extends EasyFragment {

    private EditText searchEdit;

    private TabLayout tabCollection;
    private ViewPager2 vpCollection;
    /**
     * Filled from restored child fragments and from createFragment; the search code picks a page
     * from this list by the pager's current item.
     */
    private List<TTranslatorHistoryChildFragment> fragmentList;
    /**
     * Icons are looked up by tab position, so each list needs an entry for every title in
     * titleList.
     */
    private List<Integer> listIconNormal;
    private List<Integer> listIconSelected;
    private int textColor;
    private int selectedTextColor;

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_translator_history_layout;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        if (createView) {
            initActionBar();
            initView();
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    private void initActionBar() {
        TextView backView;
        TextView title;

        // The three-text title layout is loaded first; the two lookups below find their views
        // inside it.
        loadActionBarThreeTextView();
        backView = (TextView) getTitleContentView().findViewById(R.id.t_title_left);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        backView.setText(InternationalizationHelper.getString("A04_01_L027"));


        title = (TextView) getTitleContentView().findViewById(R.id.t_title_right_text_view);
        title.setText(InternationalizationHelper.getString("A03_01_B010"));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each page clears its records. All pages use the same user table, so every call
                // deletes from that one table and then reloads its own list.
                for (TTranslatorHistoryChildFragment fragment : fragmentList) {
                    fragment.clearRecords();
                }
            }
        });

    }

    private void initView() {
        // One title here gives getItemCount 1, so the pager has one page and the mediator makes
        // one tab.
        List<String> titleList = new ArrayList<>();
        titleList.add(InternationalizationHelper.getString("A03_04_L92"));

        listIconNormal = new ArrayList<>();
        listIconNormal.add(R.mipmap.translator_history_recent_normal);
        listIconSelected = new ArrayList<>();
        listIconSelected.add(R.mipmap.translator_history_recent_selected);
        selectedTextColor = ContextCompat.getColor(getContext(), R.color.t_color_4F8DFE);
        textColor = ContextCompat.getColor(getContext(), R.color.t_color_7D899E);

        fragmentList = new ArrayList<>();
        // Pages restored by the pager do not pass through createFragment, so they are collected here.
        for (Fragment restored : getChildFragmentManager().getFragments()) {
            if (restored instanceof TTranslatorHistoryChildFragment) {
                fragmentList.add((TTranslatorHistoryChildFragment) restored);
            }
        }
        tabCollection = (TabLayout) findViewById(R.id.tab_collection);
        vpCollection = (ViewPager2) findViewById(R.id.vp_collection);
        // 关闭滑动
        vpCollection.setUserInputEnabled(false);
        // FragmentStateAdapter(this) keeps the pages in this fragment's child fragment manager,
        // which is where the restored pages above are found.
        vpCollection.setAdapter(new FragmentStateAdapter(this) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // The position becomes the page's type, so page 0 gets type 0.
                TTranslatorHistoryChildFragment fragment = TTranslatorHistoryChildFragment.newInstance(position);

                fragmentList.add(fragment);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return titleList.size();
            }
        });
        // attach() creates the tabs from the pager, so it must run before the loop below; before
        // that, getTabCount is 0.
        new TabLayoutMediator(tabCollection, vpCollection, (tab, position) -> tab.setText(titleList.get(position))).attach();
        vpCollection.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        searchEdit = (EditText) findViewById(R.id.t_fragment_search_edit);
        searchEdit.setHint(InternationalizationHelper.getString("A01_04_H001"));
        // textWatcher is a field initialised when the fragment is constructed, so it is already
        // set when this runs.
        searchEdit.addTextChangedListener(textWatcher);

        for (int i = 0; i < tabCollection.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabCollection.getTabAt(i);
            if (tabAt != null) {

                // Each tab gets a custom view inflated with no parent and has its fonts resized.
                // Its icon starts with the normal image.
                View customView = LayoutInflater.from(getContext()).inflate(R.layout.tabitem, null);
                TFontSizeUtil.onReSizeFontSizeWithView(customView);

                TextView tab_text = (TextView) customView.findViewById(R.id.tab_text);
                ImageView tab_icon = (ImageView) customView.findViewById(R.id.tab_icon);
                tab_icon.setVisibility(View.VISIBLE);
                tab_text.setText(titleList.get(i));
                tab_icon.setImageResource(listIconNormal.get(i));
                tabAt.setCustomView(customView);
            }
        }
        // The listener is added after the tabs exist, so the first selected tab, position 0 here,
        // is coloured by hand.
        updateTabTextView(tabCollection.getTabAt(tabCollection.getSelectedTabPosition()), true);
        tabCollection.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
     * Tabs without a custom view are left alone. The icon comes from listIconSelected or
     * listIconNormal at the tab strip's selected position, and the text is reset from
     * tab.getText().
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelected) {
        if (tab.getCustomView() == null) return;
        int currentTabIndex = tabCollection.getSelectedTabPosition();
        if (isSelected) {
            View customView = tab.getCustomView();
            TextView tv_tab_txt = (TextView) customView.findViewById(R.id.tab_text);
            tv_tab_txt.setTextColor(selectedTextColor);
            tv_tab_txt.setText(tab.getText());
            ImageView tab_icon = (ImageView) customView.findViewById(R.id.tab_icon);
            tab_icon.setImageResource(listIconSelected.get(currentTabIndex));
        } else {
            View customView = tab.getCustomView();
            TextView tv_tab_txt = (TextView) customView.findViewById(R.id.tab_text);
            tv_tab_txt.setTextColor(textColor);
            tv_tab_txt.setText(tab.getText());
            ImageView tab_icon = (ImageView) customView.findViewById(R.id.tab_icon);
            tab_icon.setImageResource(listIconNormal.get(currentTabIndex));
        }
    }

    /**
     * 搜索框输入改变监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // The key is trimmed, so whitespace alone counts as empty and restores the full list.
            // Each search filters the page's current rows, so after a search for "a", typing "ab"
            // narrows the "a" results. Removed rows return only when the box is emptied.
            String key = s.toString().trim();
            if (!TextUtils.isEmpty(key)) {
                queryChatMessage(key);
            } else {
                // Hides the keyboard before the current page reloads from the database through
                // initData.
                hideInput();
                // 搜索框内容为空 直接刷新当前界面
                fragmentList.get(vpCollection.getCurrentItem()).initData();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    };


    /**
     * 在当前页的消息中搜索关键字
     */
    private void queryChatMessage(String key) {
        List<ChatMessage> dataList = new ArrayList<>();
        // Matches go into a separate list because updataSearch clears the page's list, which is
        // the same object getData returns.
        List<ChatMessage> list = new ArrayList<>();
        dataList = fragmentList.get(vpCollection.getCurrentItem()).getData();
        for (int i = 0; i < dataList.size(); i++) {
            ChatMessage message = dataList.get(i);
            String chatMessageContent = message.getContent();
            // When textlang is empty, the target text is used as the translated content.
            String translateMessageContent = message.getTextlang();
            if (TextUtils.isEmpty(translateMessageContent)) {
                translateMessageContent = message.getTargetText();
            }
            // A message matches when its content or its translation contains the key as a
            // case-sensitive substring, e.g. "ell" matches "Hello" but "ELL" does not.
            if ((!TextUtils.isEmpty(chatMessageContent) && chatMessageContent.contains(key))
                    || (!TextUtils.isEmpty(translateMessageContent) && translateMessageContent.contains(key))) {
                list.add(message);
            }
        }
        Log.e("zmz", "" + list.size());
        fragmentList.get(vpCollection.getCurrentItem()).updataSearch(list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
