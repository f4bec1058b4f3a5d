package utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 直播间消息队列：a column of message views, the newest at the bottom; beyond MAX_COUNT the oldest
 * one is dropped.
 */
public class MessagQuenView extends LinearLayout {

    private static final int MAX_COUNT = 6;

    public MessagQuenView(Context context) {
        this(context, null);
    }

    public MessagQuenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Adds a message view at the bottom, dropping the oldest beyond the limit. */
    public void addNewView(View view) {
        if (view == null) {
            return;
        }
        addView(view);
        while (getChildCount() > MAX_COUNT) {
            removeViewAt(0);
        }
    }
}
