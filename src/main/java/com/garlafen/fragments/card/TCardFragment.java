/*
 * Hosts the card home screen: a ViewPager2 with three child pages (card list, add card, my card)
 * that changes pages through a RadioGroup rather than by swiping. initView builds the page list
 * and adapter, then wires the group so that the position of the checked button becomes the pager
 * page. After each switch, notifyRefreshActionBar picks the title-bar text from the current page.
 * Checking the first button at the end of setup shows page 0 with its title.
 */
package com.garlafen.fragments.card;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-名片
 *
 */
public class TCardFragment extends EasyFragment {


    //----------------------------------------------------------------------------------
    @BindView(R.id.vp_card)
    ViewPager2 vpCard;
    @BindView(R.id.rb_cardlist)
    RadioButton rbCardlist;
    @BindView(R.id.rb_add_card)
    RadioButton rbAddCard;
    @BindView(R.id.rb_mycard)
    RadioButton rbMycard;
    @BindView(R.id.rg_card)
    RadioGroup rgCard;
    //----------------------------------------------------------------------------------
    private TCardListFragment cardListFragment;
    private TAddCardFragment addCardFragment;
    private TMyCardFragmentNew myCardFragment;
    private TConstactsFragment constactsFragment;
    private List<Fragment> fragmentList;
    private int position;

    //----------------------------------------------------------------------------------

    @Override
    protected void onCreateView(@Nullable Bundle savedInstanceState, boolean isInitView) {

    }
    //----------------------------------------------------------------------------------

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_card;
    }
    //----------------------------------------------------------------------------------

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before initView, while the pager has no adapter; its current item is still 0, so
        // the card-list title is set first.
        notifyRefreshActionBar();
        initView();
    }
    //----------------------------------------------------------------------------------


    private void initView() {

        // The order pages are added here must match the order of the RadioGroup's children,
        // because the checked child's index selects the page.
        fragmentList = new ArrayList<Fragment>();
        cardListFragment = new TCardListFragment();
        fragmentList.add(cardListFragment);
        addCardFragment = new TAddCardFragment();
        fragmentList.add(addCardFragment);
        myCardFragment = new
                TMyCardFragmentNew();
        fragmentList.add(myCardFragment);
        //创建适配器
       vpCard.setUserInputEnabled(false);
      vpCard.setAdapter(new FragmentStateAdapter(this) {
          @NonNull
          @Override
          public Fragment createFragment(int position) {
              // Returns the fragment stored at this index; page count and indices come straight
              // from fragmentList.
              return fragmentList.get(position);
          }

          @Override
          public int getItemCount() {
              return fragmentList.size();
          }
      });

        rgCard.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Finds the checked button by its child position, not by the id i, so the page
                // follows the button's place in the group; every child is cast to RadioButton, so
                // the group must hold only RadioButtons.
                for (int j = 0; j < radioGroup.getChildCount(); j++) {
                    RadioButton rb = (RadioButton) radioGroup.getChildAt(j);
                    if (rb.isChecked()) {
                        vpCard.setCurrentItem(j);
                        // Called after setCurrentItem so getCurrentItem already reports the new
                        // page.
                        notifyRefreshActionBar();

                    }
                }
            }
        });
        // Fires the listener above, selecting page 0 and refreshing the title, so it must come
        // after the listener is set.
        rbCardlist.setChecked(true);
    }


    @Override
    protected void notifyRefreshActionBar() {
        // Each of the three pages loads the same three-view action bar with its own localized
        // title; any other index leaves the bar unchanged.
        switch (vpCard.getCurrentItem()) {
            case 0:
                loadActionBarThreeView();
                initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_02_L082"));

                break;
            case 1:
                loadActionBarThreeView();

                initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_02_L067"));

                break;
            case 2:
                loadActionBarThreeView();

                initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_01_L003"));

                break;

        }
    }
}
