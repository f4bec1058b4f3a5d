/*
 * Lets the user choose which app entries appear in their own list by moving items between two
 * grids. Entries come from InternationalizationHelper.loadApp, lose the first entry keyed
 * "url_recharge", "url_live" and "url_card_exchange", and are split by their selected flag into
 * myAppList and unAppList. Tapping an item in either grid flips its flag and moves it to the other
 * list, and both adapters redraw. The right text in the title bar saves both lists back as one
 * list, closes the fragment and, when hosted by GarlaFenMainActivity, rebuilds its sub menu.
 */
package com.garlafen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.bean.AppSelectBean;
import com.garlafen.common.ui.TFontSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class TMyApplicationSelectorFragment extends EasyFragment implements View.OnClickListener {

    public static final String Tag = "com.garlafen.fragments.TMyApplicationSelectorFragment";

    private GridViewAdapter myAppAdapter;
    private GridViewAdapter unAppAdapter;
    private List<AppSelectBean> myAppList;
    private List<AppSelectBean> unAppList;

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_my_application_selector;
    }

    /**
     * Unlike a check on createView, this body runs on every call, so the lists and adapters are
     * rebuilt from freshly loaded data each time.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {
        initActionBar();
        List<AppSelectBean> langSelectBeanList = InternationalizationHelper.loadApp();
        // With no entries the fragment closes at once and no grids, adapters or listeners are set
        // up.
        if (langSelectBeanList == null || langSelectBeanList.size() == 0) {
            goBack();
        }else{
            // Each of these three loops removes at most one entry, the first whose key matches,
            // and the break right after remove keeps the index loop from stepping over the shifted
            // list.
            for (int i = 0; i < langSelectBeanList.size(); i++) {
                if (langSelectBeanList.get(i).getImageURL().equals("url_recharge")) {
                    langSelectBeanList.remove(i);
                    break;
                }
            }

            for (int i = 0; i < langSelectBeanList.size(); i++) {
                if (langSelectBeanList.get(i).getImageURL().equals("url_live")) {
                    langSelectBeanList.remove(i);
                    break;
                }
            }

            for (int i = 0; i < langSelectBeanList.size(); i++) {
                if (langSelectBeanList.get(i).getImageURL().equals("url_card_exchange")) {
                    langSelectBeanList.remove(i);
                    break;
                }
            }
            // The split has to happen before the adapters are built, because each adapter keeps a
            // reference to myAppList or unAppList.
            initData(langSelectBeanList);
            ((TextView)findViewById(R.id.t_app_my_title_view)).setText(InternationalizationHelper.getString("A01_04_L024"));
            ((TextView)findViewById(R.id.t_app_all_title_view)).setText(InternationalizationHelper.getString("A01_04_L025"));


            GridView myAppGrid = (GridView) findViewById(R.id.TMyApplicationSelectorFragment_myApplication);
            GridView allAppGrid = (GridView) findViewById(R.id.TMyApplicationSelectorFragment_allApplication);

            myAppAdapter = new GridViewAdapter(myAppList);
            unAppAdapter = new GridViewAdapter(unAppList);

            myAppGrid.setAdapter(myAppAdapter);

            allAppGrid.setAdapter(unAppAdapter);

            myAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Order matters: the item is read from myAppList, flagged and added to
                    // unAppList before it is removed, and remove takes the object, so the first
                    // element equal to it goes. For example, tapping position 1 of [news, mall,
                    // money] leaves [news, money] and appends mall to the end of unAppList.
                    myAppList.get(position).setIfSelected(false);
                    unAppList.add(myAppList.get(position));
                    myAppList.remove(myAppList.get(position));
                    myAppAdapter.setDataList(myAppList);
                    // Both adapters are refreshed because both lists changed; setDataList passes
                    // the same list objects and its notifyDataSetChanged makes the grids redraw.
                    unAppAdapter.setDataList(unAppList);
                }
            });

            allAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Mirror of the other grid: the item is marked selected, appended to myAppList
                    // and then taken out of unAppList.
                    unAppList.get(position).setIfSelected(true);
                    myAppList.add(unAppList.get(position));
                    unAppList.remove(unAppList.get(position));
                    myAppAdapter.setDataList(myAppList);
                    unAppAdapter.setDataList(unAppList);
                }
            });
        }

    }

    /**
     * Grid adapter over a list of entries it holds by reference, so changes the fragment makes to
     * that list show after setDataList or another notify.
     */
    public class GridViewAdapter extends BaseAdapter {

        private List<AppSelectBean> dataList;

        public GridViewAdapter(List<AppSelectBean> dataList) {
            this.dataList = dataList;
        }

        public void setDataList(List<AppSelectBean> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it shifts whenever items move between lists.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new item view is inflated on every call and convertView is never reused; the font
            // sizes of each new view are then adjusted by TFontSizeUtil.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_my_application_selector_my, parent, false);
            TFontSizeUtil.onReSizeFontSizeWithView(convertView);

            TextView contentView = convertView.findViewById(R.id.t_app_content_view);
            TextView operationView = convertView.findViewById(R.id.t_app_operation_view);
            AppSelectBean appSelectBean = dataList.get(position);
            showName(appSelectBean, contentView);
            // Selected entries show the cut icon (tap to remove from my list), unselected ones the
            // add icon.
            if (appSelectBean.isIfSelected()) {
                operationView.setBackground(getResources().getDrawable(R.drawable.t_icon_second_custom_cut));
            } else {
                operationView.setBackground(getResources().getDrawable(R.drawable.t_icon_second_custom_add));
            }
            return convertView;
        }

        /**
         * 显示应用名称和图标
         * @param appSelectBean
         * @param contentView
         */
        private void showName(AppSelectBean appSelectBean, TextView contentView) {
            // Sets the label and the top drawable from the entry's key; a key with no case here
            // leaves the inflated view with its layout defaults. Most labels come from
            // InternationalizationHelper, but "url_recharge" gets the fixed text "A2U".
            String imageURL = appSelectBean.getImageURL();
            switch (imageURL){
                case "url_times":
                    contentView.setText(InternationalizationHelper.getString("A03_01_L056"));
                    contentView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getCurrentContext(), R.drawable.t_icon_second_custom_time), null, null);
                    break;
                case "url_news":
                    contentView.setText(InternationalizationHelper.getString("A01_04_L014"));
                    contentView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getCurrentContext(), R.drawable.t_icon_second_custom_news), null, null);
                    break;
                case "url_collection":
                    contentView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getCurrentContext(), R.drawable.t_icon_second_custom_collection), null, null);
                    contentView.setText(InternationalizationHelper.getString("A02_05_L007"));
                    break;
                case "url_mall":
                    contentView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getCurrentContext(), R.drawable.t_icon_second_custom_mall), null, null);
                    contentView.setText(InternationalizationHelper.getString("A01_04_L016"));
                    break;
                case "url_money":
                    contentView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getCurrentContext(), R.drawable.t_icon_second_custom_money), null, null);
                    contentView.setText(InternationalizationHelper.getString("A04_01_L002"));
                    break;
                case "url_translator":
                    contentView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getCurrentContext(), R.drawable.t_icon_second_custom_translator), null, null);
                    contentView.setText(InternationalizationHelper.getString("A01_04_L029"));
                    break;
                case "url_card_exchange":
                    contentView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getCurrentContext(), R.drawable.t_icon_second_custom_exchange_card), null, null);
                    contentView.setText(InternationalizationHelper.getString("A03_02_L017"));
                    break;
                case "url_recharge":
                    contentView.setText("A2U");
                    contentView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getCurrentContext(), R.drawable.t_icon_second_custom_recharge), null, null);
                    break;
                case "url_live":
                    contentView.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getCurrentContext(), R.drawable.t_icon_second_custom_live), null, null);
                    contentView.setText(InternationalizationHelper.getString("A03_05_L048"));
                    break;

            }

        }
    }

    /**
     * Splits the loaded entries by their selected flag into two new lists, keeping the load order
     * within each.
     */
    private void initData(List<AppSelectBean> allAppList) {
        myAppList = new ArrayList<>();
        unAppList = new ArrayList<>();
        for (AppSelectBean appSelectBean : allAppList) {
            if (appSelectBean.isIfSelected()) {
                myAppList.add(appSelectBean);
            } else {
                unAppList.add(appSelectBean);
            }
        }
        // When nothing is selected, a default set is chosen: entries keyed news, mall, money,
        // times and translator are marked selected and moved. For example, with eight unselected
        // entries of which those five are present, myAppList ends with five and unAppList with
        // three.
        if (myAppList.size() == 0) {
            for (AppSelectBean appSelectBean : allAppList) {
                if (appSelectBean.getImageURL().equals("url_news") ||
                        appSelectBean.getImageURL().equals("url_mall") ||
                        appSelectBean.getImageURL().equals("url_money")||
                        appSelectBean.getImageURL().equals("url_times")||
                        appSelectBean.getImageURL().equals("url_translator")) {
                    appSelectBean.setIfSelected(true);
                    myAppList.add(appSelectBean);
                    // Removal is by object, so it takes out the same entry that was just added to
                    // myAppList.
                    unAppList.remove(appSelectBean);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Saves my entries first and the rest after them, as a single list that carries each
            // entry's selected flag.
            case R.id.t_title_right_text_view:
                List<AppSelectBean> langSelectBeans = new ArrayList<>();
                langSelectBeans.addAll(myAppList);
                langSelectBeans.addAll(unAppList);
                InternationalizationHelper.updateCustomApp(langSelectBeans);
                // goBack runs before the sub menu is rebuilt, and initSubMenu is called only when
                // the current activity is a GarlaFenMainActivity.
                goBack();
                if(getCurrentActivity() instanceof GarlaFenMainActivity){
                    ((GarlaFenMainActivity)getCurrentActivity()).initSubMenu();
                }
                break;
        }
    }

    /**
     * Sets the title and the right text, and passes this fragment as the click listener, which is
     * how onClick receives the right text tap.
     */
    private void initActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A01_04_L023"), InternationalizationHelper.getString("A04_01_L006"), this);
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Rebuilds the same title bar as onCreateView did.
        initActionBar();
    }
}
