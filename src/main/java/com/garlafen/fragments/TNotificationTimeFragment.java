/*
 * Sets up a vertical RecyclerView inside the shared notification_mall_layout when the view is
 * first created; it attaches no adapter and loads no data.
 */
package com.garlafen.fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.EasyFragment;

public class TNotificationTimeFragment extends EasyFragment  {
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean create) {
        // Layout setup runs only when create is true.
        if (create) {
            startInitView();
        }
    }

    @Override
    protected void notifyRefreshActionBar() {

    }

    @Override
    protected int inflateLayoutId() {
        // Reuses the shop and news fragments' layout file, so the same content_recycler_view id is
        // found.
        return R.layout.notification_mall_layout;
    }

    private void startInitView() {
        RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.content_recycler_view));
     // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getCurrentActivity());
        //设置RecyclerView 布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

}
