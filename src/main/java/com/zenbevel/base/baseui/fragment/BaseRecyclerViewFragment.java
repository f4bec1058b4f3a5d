/*
 * Gives list screens a fixed layout with a pull-to-refresh RecyclerView in a vertical
 * LinearLayoutManager, and subclasses supply the adapter through initAdapter. A pull only starts a
 * five-second timer, after which the handler turns the spinner off.
 */
package com.zenbevel.base.baseui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbevel.base.R;
import com.zenbevel.base.baseui.BaseRecyclerViewAdapter;

public abstract class BaseRecyclerViewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    protected BaseRecyclerViewAdapter adapter;
    RecyclerView baseRecycler;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayout() {
        return R.layout.fragment_base_recycler;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        baseRecycler = view.findViewById(R.id.base_recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.base_recycler_view_swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.fresh_color_1, R.color.fresh_color_2, R.color
                .fresh_color_3, R.color.fresh_color_4);
        // 设置adapter
        initAdapter();
        baseRecycler.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        baseRecycler.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    // 子类都需要定义adapter
    protected abstract void initAdapter();

    @Override
    public void onRefresh() {
        // 延时5s后取消刷新状态
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public void onDestroyView() {
        // Clearing pending messages keeps the handler from touching swipeRefreshLayout after its
        // view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Bound to the main looper so setRefreshing runs on the UI thread; any message it receives
     * stops the spinner.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            swipeRefreshLayout.setRefreshing(false);
        }
    };
}
