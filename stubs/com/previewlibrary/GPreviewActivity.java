// Stand-in for the preview library's preview screen (com.previewlibrary, not served by any registry): pages
// through the items given to GPreviewBuilder, one user fragment per item (arguments "position" and, for a
// Serializable item, "item"), with an "n/total" indicator for IndicatorType.Number.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GPreviewActivity extends FragmentActivity {

    static final String KEY_FRAGMENT = "preview_fragment";
    static final String KEY_INDEX = "preview_index";
    static final String KEY_SINGLE_FLING = "preview_single_fling";
    static final String KEY_TYPE = "preview_type";

    static List<Object> pendingData = new ArrayList<>();

    private List<Object> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the items from the static list that GPreviewBuilder.setData fills, not from the
        // intent as the library does, so after the process is recreated this list starts empty and
        // the pager shows no pages.
        mData = pendingData;
        final String fragmentClass = getIntent().getStringExtra(KEY_FRAGMENT);
        final boolean singleFling = getIntent().getBooleanExtra(KEY_SINGLE_FLING, false);
        final boolean number = GPreviewBuilder.IndicatorType.Number.name().equals(getIntent().getStringExtra(KEY_TYPE));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        indicator.setVisibility(number ? View.VISIBLE : View.GONE);
        setContentView(root);
        if (singleFling) {
            root.setOnClickListener(v -> finish());
        }

        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                        .instantiate(getClassLoader(), fragmentClass);
                Bundle args = new Bundle();
                args.putInt("position", position);
                Object item = mData.get(position);
                if (item instanceof Serializable) {
                    args.putSerializable("item", (Serializable) item);
                }
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragmentClass == null ? 0 : mData.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + mData.size());
            }
        });
        int index = Math.max(0, Math.min(getIntent().getIntExtra(KEY_INDEX, 0), mData.size() - 1));
        pager.setCurrentItem(index, false);
        indicator.setText((mData.isEmpty() ? 0 : index + 1) + "/" + mData.size());
    }
}
