/*
 * Shows a network analysis screen made of three vertical lists (level, industry, position), each
 * backed by its own NetworkAnalysisAdapter. After the view exists, onViewCreated refreshes the
 * action bar, builds the three lists through initView, then runs initData. The layout comes from
 * inflateLayoutId and the views from the @BindView fields.
 */
package com.garlafen.fragments.card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.bean.NetworkAnalysisBean;
import com.garlafen.fragments.card.adapter.NetworkAnalysisAdapter;

public class TNetworkAnalysisFragment extends EasyFragment {

    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.rc_level)
    RecyclerView rcLevel;
    @BindView(R.id.tv_industry)
    TextView tvIndustry;
    @BindView(R.id.rc_industry)
    RecyclerView rcIndustry;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.rc_position)
    RecyclerView rcPosition;
    @BindView(R.id.rc_network_analysis)
    NestedScrollView rcNetworkAnalysis;
    /**
     * There is one adapter per list, each created in initView, and no two lists share one.
     */
    private NetworkAnalysisAdapter levelAdapter, industryAdapter, positionAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyRefreshActionBar();
        // initView dereferences the bound RecyclerViews, so those views must already be bound by
        // the time onViewCreated runs.
        initView();
        initData();
    }

    private void initView() {
        initLevelRc();
        initIndustryRc();
        initPositionRc();
    }

    @Override
    public void initData() {
        super.initData();
        new NetworkAnalysisBean();
    }

    private void initPositionRc() {
        positionAdapter = new NetworkAnalysisAdapter(getCurrentContext());
        // Each list gets a fresh LinearLayoutManager because RecyclerView refuses a layout manager
        // that is already attached to another RecyclerView.
        rcPosition.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rcPosition.setAdapter(positionAdapter);
    }

    private void initIndustryRc() {
        industryAdapter = new NetworkAnalysisAdapter(getCurrentContext());
        rcIndustry.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rcIndustry.setAdapter(industryAdapter);
    }

    private void initLevelRc() {
        levelAdapter = new NetworkAnalysisAdapter(getCurrentContext());
        rcLevel.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rcLevel.setAdapter(levelAdapter);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    @Override
    protected void notifyRefreshActionBar() {

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_network_analysis;
    }
}
