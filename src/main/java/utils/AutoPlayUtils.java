package utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.ui.jzvideo.Jzvd;

/**
 * 列表视频自动播放：when the list stops, the first player that is fully on screen starts.
 */
public class AutoPlayUtils {

    /**
     * Starts the player (the view with id jzvdId) of the first item between the two positions
     * that is wholly visible, unless it is already the current player.
     */
    public static void onScrollPlayVideo(RecyclerView recyclerView, int jzvdId, int firstVisiblePosition, int lastVisiblePosition) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || firstVisiblePosition < 0) {
            return;
        }
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            View item = layoutManager.findViewByPosition(i);
            if (item == null) {
                continue;
            }
            View player = item.findViewById(jzvdId);
            if (!(player instanceof Jzvd)) {
                continue;
            }
            Rect rect = new Rect();
            boolean visible = player.getLocalVisibleRect(rect);
            if (visible && rect.top == 0 && rect.height() == player.getHeight()) {
                Jzvd jzvd = (Jzvd) player;
                if (Jzvd.CURRENT_JZVD != jzvd) {
                    jzvd.startVideo();
                }
                return;
            }
        }
    }
}
