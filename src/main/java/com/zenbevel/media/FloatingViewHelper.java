/*
 * Manages one overlay banner with an avatar, a title and a text line, all kept in static state.
 * initWindowManager must run first, because it stores the context, window manager and layout
 * parameters that showFloatView, updateFloatView and hideFloatView use. isShowing tracks whether
 * the banner is attached.
 */
package com.zenbevel.media;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevel.ichat.R;

public class FloatingViewHelper {
    private static WindowManager.LayoutParams params;
    private static WindowManager wm;
    private static boolean isShowing;
    private static RelativeLayout view;
    private static Context mContext;
    private static ImageView icon_img;
    private static TextView title_tv, content_tv;

    public static void initWindowManager(Context context) {
        mContext = context;
        wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.type = type;
        params.format = PixelFormat.TRANSLUCENT;
        //不获取焦点，窗口外的触摸交给其他窗口处理
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        //使视图占满宽
        params.width = wm.getDefaultDisplay().getWidth();
        //设置视图的高
        params.height = 200;
        params.gravity = Gravity.TOP;
        params.windowAnimations = R.style.floatingWindowAnim;
    }

    public static void showFloatView(String userId, String title, String content,
                                     int gravity, View.OnClickListener clickListener) {
        // Any banner already shown is removed first, so each call inflates a fresh view. isShowing
        // stays true only if that removal threw, and then the old view just gets the new listener.
        hideFloatView();
        if (!isShowing) {
            view = (RelativeLayout) View.inflate(mContext, R.layout.view_float, null);
            view.setVisibility(View.VISIBLE);
            icon_img = view.findViewById(R.id.icon_img);
            ImageHelper.loadImage(userId, true, icon_img);
            title_tv = view.findViewById(R.id.title_tv);
            title_tv.setText(title);
            content_tv = view.findViewById(com.media.ui.R.id.content_tv);
            content_tv.setText(content);
            // Caller gravity replaces the TOP default in the shared params and stays in effect for
            // later updates.
            params.gravity = gravity;
            wm.addView(view, params);
            isShowing = true;
        }
        view.setOnClickListener(clickListener);
    }

    public static void updateFloatView(String content) {
        // Does nothing when no banner is attached.
        if (isShowing) {
            content_tv.setText(content);
            content_tv.invalidate();
            wm.updateViewLayout(view, params);
        }
    }

    public static void hideFloatView() {
        if (isShowing) {
            try {
                // Clears the text before removing the view; if removeView throws, isShowing stays
                // true and the banner still counts as shown.
                updateFloatView("");
                view.setVisibility(View.GONE);
                view.invalidate();
                wm.removeView(view);
                isShowing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
