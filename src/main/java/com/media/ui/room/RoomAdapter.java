/*
 * Binds User items to video_item tiles in a flexbox RecyclerView. Each tile is a square whose side
 * is the screen width divided by the user's scale, and it shows the user's QNSurfaceView from
 * RoomHelper when one exists, otherwise a placeholder image. A tap recomputes max and scale flags
 * on a single background thread, then posts the new list to the UI thread through
 * updateRecyclerView. hasMax and computeScale let callers pick the grid scale.
 */
package com.media.ui.room;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.media.ui.MediaOption;
import com.media.ui.R;
import com.media.ui.User;
import com.media.ui.base.adpter.MultiItemTypeAdapter;
import com.media.ui.base.adpter.ViewHolder;
import com.media.ui.util.LayoutHelper;
import com.media.ui.util.ScreenUtil;
import com.media.ui.widget.NFlexboxLayoutManager;
import com.qiniu.droid.rtc.QNSurfaceView;

import helper.ThreadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RoomAdapter extends MultiItemTypeAdapter<User> {

    private final ExecutorService executor;
    private RecyclerView recyclerView;

    public RoomAdapter(Context context, List<User> datas, RecyclerView recyclerView) {
        super(context, datas);
        // One thread with an unbounded queue runs tap re-layouts one at a time in order.
        // allowCoreThreadTimeOut lets that thread end after 60 seconds idle.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewLayoutId(int viewType) {
        return R.layout.video_item;
    }

    @Override
    public void convert(ViewHolder holder, final User user, final int position) {
        LinearLayout linearLayout = holder.getView(R.id.item_layout);
        linearLayout.setBackgroundResource(R.drawable.g_call_bg);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams params = (FlexboxLayoutManager.LayoutParams) layoutParams;
            // For example, a 1080 px screen at scale 3 gives 360 px squares with a one-third flex
            // basis, so three fit per row; scale 1 fills the full width.
            params.height = params.width = ScreenUtil.getScreenWidth(mContext) / user.getScale();
            params.setMinWidth(params.width);
            params.setMinHeight(params.height);
            params.setFlexBasisPercent(1f / user.getScale());
        }

        final ImageView defaultImg = holder.getView(R.id.default_img);
        defaultImg.setAlpha(user.isFocus() ? 1f : 0.5f);
        ImageView stopImg = holder.getView(R.id.bottom_img);
        // A muted user shows the mute icon, and so does a user with the volume flag off. A user
        // with volume on and not muted shows the volume icon. A user neither muted nor with volume
        // on has the icon hidden.
        stopImg.setImageResource(user.isMute() || !user.isVolume() ? R.drawable.ic_mute : R.drawable.ic_volume);
        stopImg.setVisibility(user.isVolume() || user.isMute() ? View.VISIBLE : View.GONE);
        TextView name = holder.getView(R.id.name_tv);
        name.setText(user.getUserName());
        FrameLayout frameLayout = holder.getView(R.id.video_layout);
        frameLayout.removeAllViews();
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.CENTER;
        String id = user.getUserId();
        QNSurfaceView surfaceView = RoomHelper.getInstance().get(id);
        if (surfaceView != null) {
            // The same surface may already sit in another tile, and addView throws
            // IllegalStateException if the view still has a parent, so LayoutHelper.removeView
            // runs first.
            LayoutHelper.removeView(surfaceView);
            frameLayout.addView(surfaceView, layoutParams1);
        }
        // The position is captured at bind time and passed to clickItem.
        linearLayout.setOnClickListener(v -> clickItem(position));
        frameLayout.setVisibility(surfaceView != null ? View.VISIBLE : View.GONE);
        defaultImg.setVisibility(surfaceView == null ? View.VISIBLE : View.GONE);
        if (null != MediaOption.getDefaultOption().viewTx) {
            MediaOption.getDefaultOption().viewTx.onUpdateImage(user, defaultImg);
        }
    }

    /**
     * At position 0 the first user's max flag is toggled. Enlarging gives that user scale 1 and
     * every other user scale 3. Shrinking also runs the user through the loop, so with 4 or fewer
     * users all tiles get scale 2, and with more they get 3. At any other position, the tapped
     * user moves to the front at scale 1, the rest get scale 3, and the redraw waits 200 ms.
     */
    public void clickItem(final int position) {
        ((NFlexboxLayoutManager) recyclerView.getLayoutManager()).scrollToPosition(0);
        executor.execute(() -> {
            final List<User> list = getList();
            if (position == 0) {
                final User user = list.get(0);
                final boolean isMax = user.isMax();
                int size = list.size();
                user.setLoaded(false);
                user.setMax(!isMax);
                user.setScale(isMax ? size > 4 ? 3 : 2 : 1);
                for (User item : list) {
                    if (item.isMax()) continue;
                    item.setLoaded(false);
                    item.setMax(false);
                    item.setScale(isMax && size <= 4 ? 2 : 3);
                }
                ThreadHelper.runOnUiThread(() -> updateRecyclerView(list));
            } else {
                User user = list.remove(position);
                user.setLoaded(false);
                user.setMax(true);
                user.setScale(1);
                for (User item : list) {
                    item.setLoaded(false);
                    item.setMax(false);
                    item.setScale(3);
                }
                List<User> result = new ArrayList<>();
                result.add(user);
                result.addAll(list);
                ThreadHelper.runOnUiThread(() -> new Handler().postDelayed(() -> updateRecyclerView(result), 200));
            }
        });
    }

    public boolean hasMax() {
        List<User> list = getList();
        for (User user : list) {
            if (user.isMax()) return true;
        }
        return false;
    }

    /**
     * Returns 3, meaning three per row, when any user is maximized or there are 4 or more users;
     * otherwise returns 2.
     */
    public int computeScale() {
        List<User> list = getList();
        return hasMax() || list.size() >= 4 ? 3 : 2;
    }
}
