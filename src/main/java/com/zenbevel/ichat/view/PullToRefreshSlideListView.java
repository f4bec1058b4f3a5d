package com.zenbevel.ichat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.roamer.slidelistview.SlideListView;

/**
 * A pull-to-refresh list whose rows slide open to show their actions (delete, pin): the
 * pull-to-refresh frame around a {@link SlideListView}.
 */
public class PullToRefreshSlideListView extends PullToRefreshAdapterViewBase<SlideListView> {

    public PullToRefreshSlideListView(Context context) {
        super(context);
    }

    public PullToRefreshSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SlideListView createRefreshableView(Context context, AttributeSet attrs) {
        SlideListView listView = new SlideListView(context, attrs);
        // The list keeps the framework id, so a layout's empty view and state restore find it.
        listView.setId(android.R.id.list);
        return listView;
    }
}
