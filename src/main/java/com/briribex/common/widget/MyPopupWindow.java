package com.briribex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出窗：a focusable popup over a parent view that can dim the activity behind it while shown.
 */
public class MyPopupWindow extends PopupWindow {

    private static final float DIM_ALPHA = 0.5f;

    private final Context context;
    private View parentView;
    private boolean dimBackground;

    public MyPopupWindow(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Touches on the popup go to the listener first (see PopupWindow#setTouchInterceptor). */
    public void setOnTouchListener(View.OnTouchListener listener) {
        setTouchInterceptor(listener);
    }

    /** Whether the activity behind is dimmed while the popup shows. */
    public void setDimBackGroud(boolean dim) {
        this.dimBackground = dim;
    }

    /** The popup size in pixels. */
    public void setWindowSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    /** The view whose window the popup is shown over. */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    /** Shows the popup at the gravity and offset within the parent view's window. */
    public void showAsLocation(int gravity, int x, int y) {
        if (parentView == null) {
            return;
        }
        showAtLocation(parentView, gravity, x, y);
        if (dimBackground) {
            setWindowAlpha(DIM_ALPHA);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dimBackground) {
            setWindowAlpha(1f);
        }
    }

    private void setWindowAlpha(float alpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
