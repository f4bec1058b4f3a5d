/*
 * Map main screen fragment whose onCreateView hook runs initView and then initData; both have
 * empty bodies, as does the refresh hook, and inflateLayoutId returns 0.
 */
package com.zenbevel.ichat.module.ichatmap;

import android.os.Bundle;

import com.zenbevel.ichat.ui.base.EasyFragment;

/**
 * 地图主界面
 */
public class MapMainFragment extends EasyFragment {

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean create) {
        initView();
        initData();
    }

    @Override
    public void initData() {

    }

    private void initView() {

    }

    @Override
    protected int inflateLayoutId() {
        return 0;
    }

    @Override
    protected void notifyRefreshActionBar() {

    }

}
