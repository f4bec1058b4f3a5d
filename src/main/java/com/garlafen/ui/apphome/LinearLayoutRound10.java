/*
 * A LinearLayout that shows one media card, built from the first item of a list, and clips its own
 * drawing to a rounded rectangle. setData first syncs a per-user cache: a non-empty list saves its
 * first item as JSON, while a null or empty list is replaced by the cached item if one exists. It
 * then stores the activity and list and calls initView, which rebuilds the card from scratch. A
 * null activity stops setData after the cache step, so the view keeps whatever it showed before.
 */
package com.garlafen.ui.apphome;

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
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.garlafen.bean.NewsMediaBean;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;

import java.util.ArrayList;
import java.util.List;

public class LinearLayoutRound10 extends LinearLayout {

    /**
     * Set only in setData; Glide loads images against it.
     */
    private Activity activity;
    private Context context;
    /**
     * Null until setData runs; only index 0 is ever displayed.
     */
    private List<NewsMediaBean.Data> mediaDataList;
    private TextView tv_one_title, tv_one_content, tv_two_title, tv_two_content;
    private ImageView img_one, img_two;
    /**
     * Hidden on every path that builds the card.
     */
    private LinearLayout ll_two;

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

    /**
     * Removing all children first lets repeated setData calls replace the card instead of stacking
     * copies; an empty list leaves this layout empty.
     */
    private void initView() {
        removeAllViews();
        if (mediaDataList == null || mediaDataList.size() == 0) {
            return;
        }
        // Inflated without attaching so its fields can be filled before the single addView at the
        // end.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_home_media, this, false);

        tv_one_title = inflate.findViewById(R.id.tv_one_title);
        tv_one_content = inflate.findViewById(R.id.tv_one_content);
        img_one = inflate.findViewById(R.id.img_one);
        ll_two = inflate.findViewById(R.id.ll_two);
        tv_two_title = inflate.findViewById(R.id.tv_two_title);
        tv_two_content = inflate.findViewById(R.id.tv_two_content);
        img_two = inflate.findViewById(R.id.img_two);
        if (mediaDataList.size() > 0) {
            if (mediaDataList.size() == 1) {
                NewsMediaBean.Data data = mediaDataList.get(0);
                if (!TextUtils.isEmpty(data.getTitle())) {
                    tv_one_title.setText(data.getTitle());
                }
                if (!TextUtils.isEmpty(data.getContent())) {
                    tv_one_content.setText(Html.fromHtml(data.getContent()));
                }
                // With an image, the picture replaces the text: content is hidden at once, and
                // title too once a URL is found.
                if (TextUtils.isEmpty(data.getImg())) {
                    hideView(img_one);
                } else {
                    tv_one_content.setVisibility(GONE);
                    // Only the first comma-separated entry is loaded, e.g. "a.jpg,b.jpg" loads
                    // "a.jpg"; an Img of only commas such as "," splits to an empty array, so
                    // nothing loads and the title stays visible.
                    String[] split = data.getImg().split(",");
                    if (split.length > 0) {
                        Glide.with(activity).load(split[0]).into(img_one);
                        tv_one_title.setVisibility(GONE);
                        tv_one_content.setVisibility(GONE);
                    }
                }
                ll_two.setVisibility(GONE);
            }
            else if (mediaDataList.size() > 1) {
                //取第一条显示
                NewsMediaBean.Data data = mediaDataList.get(0);
                if (!TextUtils.isEmpty(data.getImg())) {
                    tv_one_title.setVisibility(GONE);
                    // The title goes into the content view here, but that view is hidden below
                    // whenever the split yields a URL.
                    tv_one_content.setText(data.getTitle());
                    String[] split = data.getImg().split(",");
                    if (split.length > 0) {
                        Glide.with(activity).load(split[0]).into(img_one);
                        tv_one_title.setVisibility(GONE);
                        tv_one_content.setVisibility(GONE);
                    }
                } else {
                    // Without an image the first item shows its title and HTML content and the
                    // image view is hidden.
                    if (!TextUtils.isEmpty(data.getTitle())) {
                        tv_one_title.setText(data.getTitle());
                    }
                    if (!TextUtils.isEmpty(data.getContent())) {
                        tv_one_content.setText(Html.fromHtml(data.getContent()));
                    }
                    hideView(img_one);
                }
                ll_two.setVisibility(GONE);
            }
        }

        addView(inflate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        final int width = this.getWidth();
        final int height = this.getHeight();

        // The same 10dp radius is used for both x and y corners, sized to the view's current width
        // and height.
        path.addRoundRect(new RectF(0, 0, width, height), ScreenUtil.dp2px(context, 10), ScreenUtil.dp2px(context, 10), Path.Direction.CW);
        // Clipping before super.onDraw confines this view's own drawing to the rounded shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * Varargs so several image views can be hidden in one call.
     */
    private void hideView(ImageView... img) {
        for (ImageView v : img) {
            v.setVisibility(GONE);
        }

    }

    public void setData(Activity activity, List<NewsMediaBean.Data> list) {
        if (list != null && list.size() != 0) {
            //存入缓存
            TSpAppCfg.getInstance(context).setHomemediacover(TCached.getInstance().getLoginUserId(), JSON.toJSONString(list.get(0)));
        } else {
            // A fresh list is used, so the caller's empty list is never changed; with no cached
            // JSON it stays empty and initView clears the view.
            list = new ArrayList<>();
            String homemediacover = TSpAppCfg.getInstance(context).getHomemediacover(TCached.getInstance().getLoginUserId());
            if (!TextUtils.isEmpty(homemediacover)) {
                list.add(JSON.parseObject(homemediacover, NewsMediaBean.Data.class));
            }
        }
        // The cache has already been written or read by this point even when the activity is null.
        if (activity == null) {
            return;
        }
        this.activity = activity;
        this.mediaDataList = list;
        initView();

    }
}
