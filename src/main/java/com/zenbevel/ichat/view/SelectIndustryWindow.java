package com.zenbevel.ichat.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Industry;
import com.zenbevel.ichat.util.LocaleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks an industry for a business card. It opens at once over the lower half of the screen
 * with the industries the app has loaded (MyApplication's list); an industry with sub-industries
 * opens their list, one without is picked and handed to the listener.
 */
public class SelectIndustryWindow extends PopupWindow {

    public interface SelectIndustryListener {
        void selected(Object industry);
    }

    private final SelectIndustryListener mListener;
    private final ArrayAdapter<String> mAdapter;
    private List<Industry> mShown = new ArrayList<>();

    public SelectIndustryWindow(Activity context, SelectIndustryListener listener) {
        super(context);
        this.mListener = listener;
        ListView list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Industry industry = mShown.get(position);
                List<Industry> children = industry.getChildIndustryList();
                if (children != null && !children.isEmpty()) {
                    show(children);
                    return;
                }
                dismiss();
                if (mListener != null) {
                    mListener.selected(industry);
                }
            }
        });
        show(MyApplication.getInstance().industryArrayList);
        View anchor = context.getWindow().getDecorView();
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void show(List<Industry> industries) {
        mShown = industries == null ? new ArrayList<Industry>() : industries;
        String language = LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage());
        mAdapter.clear();
        for (Industry industry : mShown) {
            mAdapter.add("en".equals(language) ? industry.getEnName() : industry.getName());
        }
        mAdapter.notifyDataSetChanged();
    }
}
