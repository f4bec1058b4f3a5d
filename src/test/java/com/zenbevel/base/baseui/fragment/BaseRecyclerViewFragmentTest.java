package com.zenbevel.base.baseui.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbevel.base.R;
import com.zenbevel.base.app.BaseInfo;
import com.zenbevel.base.baseui.BaseRecyclerViewAdapter;
import com.zenbevel.base.baseui.activity.CommonActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list page shows its adapter's list; a pull to refresh spins and stops by itself after five seconds. */
@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewFragmentTest {
    public static class NoticeList extends BaseRecyclerViewFragment {
        @Override
        protected void initAdapter() {
            adapter = new BaseRecyclerViewAdapter<BaseInfo>() {
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return null;
                }

                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                }
            };
        }
    }

    @Test
    public void showsListAndStopsRefreshAfterFiveSeconds() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeList page = new NoticeList();
        CommonActivity.show(from, page);
        Robolectric.buildActivity(CommonActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        RecyclerView list = page.getView().findViewById(R.id.base_recycler_view);
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.base_recycler_view_swipe);
        assertSame(page.adapter, list.getAdapter());

        swipe.setRefreshing(true);
        page.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(swipe.isRefreshing());
    }
}
