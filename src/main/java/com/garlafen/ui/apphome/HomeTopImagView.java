/*
 * Shows up to four images in the custom_home_top layout and hides the unused image slots. The
 * whole view is clipped to rounded corners with a 10dp radius. setData stores the activity and the
 * list, then rebuilds. Because maxValue is 1 it keeps only the first element, so from setData only
 * the empty or single-image case is reached.
 */
package com.garlafen.ui.apphome;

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

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.garlafen.common.third.glide.TGlideHelper;

import java.util.List;

public class HomeTopImagView extends LinearLayout {
   private Context context;
    /**
     * Used for image loading; setData assigns it before initView runs.
     */
    private Activity activity;
    private List<String>  stringList;
    /**
     * Caps how many list entries setData keeps.
     */
    private int maxValue=1;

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
        // An empty list leaves the view cleared with no child.
        if(stringList==null||stringList.size()==0){
            return;
        }
        View childAt = null;
        childAt = LayoutInflater.from(context).inflate(R.layout.custom_home_top, this, false);
        ImageView imageView1 = childAt.findViewById(R.id.img1);
        ImageView imageView2 = childAt.findViewById(R.id.img2);
        ImageView imageView3 = childAt.findViewById(R.id.img3);
        ImageView imageView4 = childAt.findViewById(R.id.img4);
        LinearLayout layout_two=childAt.findViewById(R.id.ll_two);
        // One image fills img1; the other slots and the whole second row ll_two are hidden.
        if(stringList.size()==1){
            loadImagView(stringList.get(0),imageView1);
            hideView(imageView2,imageView3,imageView4);
            layout_two.setVisibility(GONE);
        }else if(stringList.size()==2){
            loadImagView(stringList.get(0),imageView1);
            loadImagView(stringList.get(1),imageView3);
            hideView(imageView2,imageView4);
        }else if(stringList.size()==3){
            loadImagView(stringList.get(0),imageView1);
            loadImagView(stringList.get(1),imageView2);
            loadImagView(stringList.get(2),imageView3);
            hideView(imageView4);
        }else if(stringList.size()==4){
            loadImagView(stringList.get(0),imageView1);
            loadImagView(stringList.get(1),imageView2);
            loadImagView(stringList.get(2),imageView3);
            loadImagView(stringList.get(3),imageView4);

        }
        if (childAt != null) {
            addView(childAt);
        }

    }

    private void loadImagView(String path,ImageView iv){
        // Loads through the activity passed to setData, not through the constructor context.
        TGlideHelper.getInstance(activity).loadImgHavePlace(path,iv);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = getWidth();
        int h = getHeight();
        /**四个角均为圆角*/
        float radiusX=ScreenUtil.dp2px(context,10);
        float radiusY=ScreenUtil.dp2px(context,10);
        path.addRoundRect(new RectF(0,0,w,h), radiusX, radiusY, Path.Direction.CW);

        // Clipping before super.onDraw confines what it paints to the rounded rectangle.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    private void hideView(ImageView... imageViews){
        for(ImageView childs:imageViews){
            childs.setVisibility(GONE);
        }
    }

    public void setData(Activity activity, List<String> list) {
        if(list==null){
            return;
        }
        if(activity==null){
            return;
        }
        this.activity=activity;
        // Keeps a subList view of the caller's list. For example, three URLs become a one-element
        // view holding the first URL, and an empty list stays empty.
        this.stringList = list.subList(0,list.size()==0?0:maxValue);
        initView();
    }
}
