/*
 * Shows a list of image URLs in the custom_home_top layout and clips drawing to a rounded
 * rectangle. setData stores the activity and a shortened list, then initView fills img1 to img4
 * according to the count and hides the unused slots. With maxValue at 1, setData keeps only the
 * first entry, so only the one-image branch runs. Images are loaded through GlideHelper with the
 * stored activity, which setData sets before initView.
 */
package com.garlafen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.util.ScreenUtil;

import java.util.List;

import utils.GlideHelper;

public class HomeTopImagView extends LinearLayout {

    private Context context;
    private List<String> stringList;
    private Activity activity;

    /**
     * Upper bound on how many URLs setData keeps from the list it is given.
     */
    private int maxValue = 1;

    public HomeTopImagView(Context context) {
        super(context);
        this.context = context;
    }

    public HomeTopImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public HomeTopImagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initView() {
        removeAllViews();
        if (stringList == null || stringList.size() == 0)
            return;
        View v = LayoutInflater.from(context).inflate(R.layout.custom_home_top, this, false);
        ImageView img1 = v.findViewById(R.id.img1);
        ImageView img2 = v.findViewById(R.id.img2);
        ImageView img3 = v.findViewById(R.id.img3);
        ImageView img4 = v.findViewById(R.id.img4);
        LinearLayout ll_two = v.findViewById(R.id.ll_two);
        if (stringList.size() == 1) {
            loadImagView(stringList.get(0), img1);
            hideView(img2, img3, img4);
            ll_two.setVisibility(GONE);
        } else if (stringList.size() == 2) {
            loadImagView(stringList.get(0), img1);
            loadImagView(stringList.get(1), img3);
            hideView(img2, img4);
        } else if (stringList.size() == 3) {
            loadImagView(stringList.get(0), img1);
            loadImagView(stringList.get(1), img2);
            loadImagView(stringList.get(2), img3);
            hideView(img4);
        } else if (stringList.size() == 4) {
            loadImagView(stringList.get(0), img1);
            loadImagView(stringList.get(1), img2);
            loadImagView(stringList.get(2), img3);
            loadImagView(stringList.get(3), img4);
        }
        if (v != null)
            addView(v);
    }


    private void loadImagView(String string, ImageView imageView) {
        GlideHelper.loadImgHavePlace(activity,string,imageView);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        // The corner radius is 10dp converted to pixels; the same value is used on both axes.
        float rx = ScreenUtil.dp2px(context, 10);
        float ry = ScreenUtil.dp2px(context, 10);
        path.addRoundRect(new RectF(0, 0, w, h), rx, ry, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    private void hideView(ImageView... view) {
        for (View v : view) {
            v.setVisibility(View.GONE);
        }
    }

    public void setData(Activity activity, List<String> stringList) {
        if (stringList == null)
            return;
        if (activity == null)
            return;
        this.activity = activity;
        // For a non-empty list this keeps the first maxValue entries, e.g. three URLs become just
        // the first. subList throws if the list is shorter than maxValue, which cannot happen
        // while maxValue is 1. The result is a view backed by the caller's list.
        this.stringList = stringList.subList(0, stringList.size() == 0 ? 0 : maxValue);
        initView();
    }

}
