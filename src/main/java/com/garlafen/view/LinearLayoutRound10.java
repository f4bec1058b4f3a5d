/*
 * Shows the first home media item as title and content text or as a cover image, inside a layout
 * clipped to 10dp rounded corners. setData saves the first item as JSON in AppconfigSp under the
 * logged-in user's id. When it gets an empty list, it rebuilds a one-item list from that saved
 * JSON instead, so the last item can be shown again. initView then inflates layout_home_media and
 * fills the first slot; ll_two is hidden in both branches, so any second item is not shown. The
 * view fields are reassigned on every rebuild.
 */
package com.garlafen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.util.ScreenUtil;
import com.garlafen.bean.NewsMediaBean;

import java.util.ArrayList;
import java.util.List;

import utils.GlideHelper;

public class LinearLayoutRound10 extends LinearLayout {

    private Context context;
    private List<NewsMediaBean.Data> mediaDataList;
    private Activity activity;

    private TextView tv_one_title;
    private TextView tv_one_content;
    private ImageView img_one;
    private LinearLayout ll_two;
    private TextView tv_two_title;
    private TextView tv_two_content;
    private ImageView img_two;

    public LinearLayoutRound10(Context context) {
        super(context);
        this.context = context;
    }

    public LinearLayoutRound10(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LinearLayoutRound10(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initView() {
        removeAllViews();
        if (mediaDataList == null || mediaDataList.size() == 0)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_media, this, false);
        tv_one_title = view.findViewById(R.id.tv_one_title);
        tv_one_content = view.findViewById(R.id.tv_one_content);
        img_one = view.findViewById(R.id.img_one);
        ll_two = view.findViewById(R.id.ll_two);
        tv_two_title = view.findViewById(R.id.tv_two_title);
        tv_two_content = view.findViewById(R.id.tv_two_content);
        img_two = view.findViewById(R.id.img_two);
        if (mediaDataList.size() > 0) {
            // With a single item, title and content are shown as text unless an image URL exists.
            // In that case both text views are hidden and the first comma-separated URL is loaded,
            // e.g. "a.jpg,b.jpg" loads a.jpg.
            if (mediaDataList.size() == 1) {
                NewsMediaBean.Data datas = mediaDataList.get(0);
                if (!TextUtils.isEmpty(datas.getTitle()))
                    tv_one_title.setText(datas.getTitle());
                if (!TextUtils.isEmpty(datas.getContent()))
                    tv_one_content.setText(Html.fromHtml(datas.getContent()));
                if (TextUtils.isEmpty(datas.getImg())) {
                    img_one.setVisibility(View.GONE);
                } else {
                    // Content is hidden before the split result is checked. A value made only of
                    // commas splits into an empty array, so no image loads and only the title
                    // stays visible.
                    tv_one_content.setVisibility(View.GONE);
                    String[] s = datas.getImg().split(",");
                    if (s.length > 0) {
                        Glide.with(activity).load(s[0]).into(img_one);
                        tv_one_title.setVisibility(View.GONE);
                        tv_one_content.setVisibility(View.GONE);
                    }
                }
                ll_two.setVisibility(View.GONE);
            } else {
                // With several items only the first is used. Without an image its title and HTML
                // content are shown; with an image its title is written into tv_one_content, then
                // both text views are hidden once a URL is found.
                final NewsMediaBean.Data datas = mediaDataList.get(0);
                if (TextUtils.isEmpty(datas.getImg())) {
                    if (!TextUtils.isEmpty(datas.getTitle()))
                        tv_one_title.setText( datas.getTitle());
                    if (!TextUtils.isEmpty(datas.getContent()))
                        tv_one_content.setText(Html.fromHtml(datas.getContent()));
                    img_one.setVisibility(View.GONE);
                } else {
                    tv_one_title.setVisibility(View.GONE);
                    tv_one_content.setText(datas.getTitle());
                    String[] s = datas.getImg().split(",");
                    if (s.length > 0) {
                        Glide.with(activity).load(s[0]).into(img_one);
                        tv_one_title.setVisibility(View.GONE);
                        tv_one_content.setVisibility(View.GONE);
                    }
                }
                ll_two.setVisibility(View.GONE);
            }
        }
        addView(view);
    }


    private void loadImagView(String string, ImageView imageView) {
        new GlideHelper()   .loadImgNoPlace(activity,string,imageView);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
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

    public void setData(Activity activity, List<NewsMediaBean.Data> mediaDataList) {
        // An empty or null list falls back to the saved item for the current user; if nothing is
        // saved, the list stays empty and initView shows nothing.
        if (mediaDataList == null || mediaDataList.size() == 0) {
            mediaDataList = new ArrayList<>();
            String mediacover = AppconfigSp.getInstance(context).getHomemediacover(MyApplication.getInstance().getLoginUserId());
            if (!TextUtils.isEmpty(mediacover))
                mediaDataList.add(JSON.parseObject(mediacover, NewsMediaBean.Data.class));
        } else {
            // Only the first item is saved, and this happens before the activity check, so a call
            // with a null activity still updates the saved item.
            AppconfigSp.getInstance(context).setHomemediacover(MyApplication.getInstance().getLoginUserId(), JSON.toJSONString(mediaDataList.get(0)));
        }
        // Without an activity, nothing is stored and the view is not rebuilt, because Glide in
        // initView loads images with it.
        if (activity == null)
            return;
        this.activity = activity;
        this.mediaDataList = mediaDataList;
        initView();
    }

}
