/*
 * Adds item gestures and end-of-list paging to a RecyclerView. One GestureDetector sees every
 * touch but takes none, so scrolling and child clicks still work. Taps go to the item click
 * listener; long presses and left flings open a popup built from the menu creator's menus. A
 * scroll listener asks for the next page when the last item shows, one request at a time until
 * loadMoreFinish is called.
 */
package com.garlafen.ui.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.ui.recyclerview.swipe.listener.TSwipeOnItemClickListener;
import com.garlafen.ui.recyclerview.swipe.listener.TSwipeOnItemMenuClickListener;
import com.garlafen.ui.recyclerview.swipe.menu.TSwipeMenuBridge;
import com.garlafen.ui.recyclerview.swipe.menu.TSwipeMenuCreator;
import com.garlafen.ui.recyclerview.swipe.model.TSwipeMenu;
import com.garlafen.ui.recyclerview.swipe.model.TSwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with item actions and paging: a tap on an item goes to the item click listener;
 * a long press (or a swipe to the left) opens the item's menu, built by the menu creator, and the
 * chosen action goes to the menu click listener; with auto load-more, reaching the last item asks
 * the load-more listener for the next page until loadMoreFinish says there is none.
 */
public class TSwipeRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private TSwipeMenuCreator swipeMenuCreator;
    private TSwipeOnItemMenuClickListener itemMenuClickListener;
    private TSwipeOnItemClickListener itemClickListener;
    private LoadMoreListener loadMoreListener;
    private boolean autoLoadMore;
    /**
     * Set just before the load-more listener is called; while true no further request is made,
     * until loadMoreFinish clears it.
     */
    private boolean loadingMore;
    /**
     * Starts true so that the first time the end is reached a page is asked for.
     */
    private boolean hasMore = true;
    /**
     * The popup now showing, if any; opening another one first dismisses it, so at most one is
     * tracked.
     */
    private PopupMenu openMenu;

    public TSwipeRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public TSwipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TSwipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && itemClickListener != null) {
                    int position = getChildAdapterPosition(child);
                    if (position != NO_POSITION) {
                        itemClickListener.onItemClick(child, position);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                showMenu(findChildViewUnder(e.getX(), e.getY()));
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A left swipe needs more than 100 px of leftward travel and more horizontal than
                // vertical movement: from x 400 to 250 with 30 px of drift gives 150 > 100 and 30
                // < 150, so the menu opens for the item where the fling started.
                if (e1 != null && e2 != null && e1.getX() - e2.getX() > 100
                        && Math.abs(e1.getY() - e2.getY()) < Math.abs(e1.getX() - e2.getX())) {
                    showMenu(findChildViewUnder(e1.getX(), e1.getY()));
                    return true;
                }
                return false;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Every event is fed to the detector, and returning false keeps the RecyclerView
                // from claiming the gesture, so scrolling and the children's own clicks carry on.
                detector.onTouchEvent(e);
                return false;
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    private void showMenu(View child) {
        if (child == null || swipeMenuCreator == null || itemMenuClickListener == null) {
            return;
        }
        final int position = getChildAdapterPosition(child);
        if (position == NO_POSITION) {
            return;
        }
        int viewType = getAdapter() == null ? 0 : getAdapter().getItemViewType(position);
        TSwipeMenu left = new TSwipeMenu();
        TSwipeMenu right = new TSwipeMenu();
        swipeMenuCreator.onCreateMenu(left, right, viewType);
        // Right-menu items come first, then left-menu items, in one flat list; if both menus are
        // empty nothing opens.
        final List<TSwipeMenuItem> items = new ArrayList<>(right.getMenuItems());
        items.addAll(left.getMenuItems());
        if (items.isEmpty()) {
            return;
        }
        closeMenu();
        final PopupMenu popup = new PopupMenu(getContext(), child);
        for (int i = 0; i < items.size(); i++) {
            // Each menu item's id is its index in items, which the click listener uses to find the
            // action again.
            popup.getMenu().add(Menu.NONE, i, i, items.get(i).getText());
        }
        popup.setOnMenuItemClickListener(menuItem -> {
            TSwipeMenuItem item = items.get(menuItem.getItemId());
            // position is the one read when the menu opened. The bridge's closer is closeMenu, so
            // the listener can dismiss whichever popup is current.
            itemMenuClickListener.onItemClick(new TSwipeMenuBridge(item, this::closeMenu), position);
            return true;
        });
        popup.setOnDismissListener(menu -> {
            // Clears the field only if this popup is still the current one, so a late dismiss of
            // an older popup cannot drop a newer one.
            if (openMenu == popup) {
                openMenu = null;
            }
        });
        openMenu = popup;
        popup.show();
    }

    private void closeMenu() {
        if (openMenu != null) {
            // The field is cleared before dismiss, so the dismiss listener then finds it already
            // cleared.
            PopupMenu menu = openMenu;
            openMenu = null;
            menu.dismiss();
        }
    }

    private void checkLoadMore() {
        // Stops while paging is off, a request is in flight, no more pages remain, or nothing can
        // answer.
        if (!autoLoadMore || loadingMore || !hasMore || loadMoreListener == null || getAdapter() == null) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, can give the
        // last visible position here.
        if (!(lm instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        int count = getAdapter().getItemCount();
        // With 20 items, a last visible position of 19 meets count - 1 and a page is requested
        // once; loadingMore then blocks further scrolls. An empty adapter never triggers, since
        // count must be above 0.
        if (count > 0 && last >= count - 1) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void setSwipeMenuCreator(TSwipeMenuCreator creator) {
        this.swipeMenuCreator = creator;
    }

    public void setOnItemMenuClickListener(TSwipeOnItemMenuClickListener listener) {
        this.itemMenuClickListener = listener;
    }

    public void setOnItemClickListener(TSwipeOnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Ends a load: dataEmpty when the list has nothing, hasMore when another page may follow.
     */
    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        this.loadingMore = false;
        // An empty result ends paging whatever hasMore says: (false, true) keeps asking, while
        // (true, true) stops until a later call sets hasMore again.
        this.hasMore = hasMore && !dataEmpty;
    }
}
