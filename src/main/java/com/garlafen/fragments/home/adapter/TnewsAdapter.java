/*
 * Lists news items from a search result in one of two layouts, chosen by each item's style, using
 * view holders from HomeBottomAdapter. getItemViewType maps the style to 5 or 6.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder switches on the same
 * number to fill the image, the HTML title and the time. A tap on a row opens the item's url
 * parameter through TOpenWebFragment from the fragment passed in. While model is null or empty, at
 * most three items are shown.
 */
package com.garlafen.fragments.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ScreenUtil;
import com.ty.base.BaseRecyclerViewAdapter;
import com.garlafen.adapter.HomeBottomAdapter;
import com.garlafen.data.HomeSearchData;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.ui.apphome.HomeNewsImagView;

public class TnewsAdapter extends BaseRecyclerViewAdapter<HomeSearchData.NewsList> {

    private final Context context;
    private final EasyFragment easyFragment;
    /**
     * Null or empty caps getItemCount at three rows; any other value shows all rows.
     */
    private String model;
    private String searchWord;

    public TnewsAdapter(Context context, EasyFragment easyFragment) {
        this.context = context;
        this.easyFragment = easyFragment;
    }

    public String getModel() {
        return model;
    }

    /**
     * getItemCount reads model, so a change here alters the row count the RecyclerView sees.
     */
    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty style, "limgrtitle" and any other unknown style use the left-image layout (5),
        // and "timgbtitle" uses the multi-image layout (6). onCreateViewHolder and onBindViewHolder
        // switch on these same numbers.
        if (TextUtils.isEmpty(getData().get(position).getStyle())) {
            return 5;
        } else if (getData().get(position).getStyle().equals("limgrtitle")) {
            return 5;
        } else if (getData().get(position).getStyle().equals("timgbtitle")) {
            return 6;
        }
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Only types 5 and 6 create a holder, which covers every value getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 5: { // 左图右标题
                view = LayoutInflater.from(context).inflate(R.layout.t_fragment_apphome_module_3, parent, false);
                holder = new HomeBottomAdapter.NewsViewHolder(view);
                break;
            }
            case 6: { // 多图标题
                view = LayoutInflater.from(context).inflate(R.layout.t_fragment_apphome_module_1, parent, false);
                holder = new HomeBottomAdapter.TimgbtitleViewHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Recomputes the type from the position, so the cast below matches the holder that
        // onCreateViewHolder made for that type.
        switch (getItemViewType(position)) {
            case 5: {
                HomeBottomAdapter.NewsViewHolder newsViewHolder = (HomeBottomAdapter.NewsViewHolder) holder;
                final ImageView newsimg_view = newsViewHolder.tApphomeModule3Img;
                TextView newstitle_view = newsViewHolder.tApphomeModule3Title;
                TextView newstime_view = newsViewHolder.tApphomeModule3Remark;
                // The same drawable serves as both placeholder and error image. The result is
                // loaded straight into the image view.
                Glide.with(context)
                        .load(getItem(position).getImg())
                        .apply(new RequestOptions().error(R.mipmap.timg_apphome_left).placeholder(R.mipmap.timg_apphome_left))
                        .into(newsimg_view);
                // Html.fromHtml renders markup in the title; for example, "<b>A</b>" shows a bold
                // A.
                newstitle_view.setText(Html.fromHtml(getItem(position).getTitle()));
                newstime_view.setText(getItem(position).getDatetime());
                newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The target page is fixed as "my_news" and "index.html"; only the url
                        // parameter comes from the item at the bound position.
                        TOpenWebFragment.start(easyFragment, "my_news", getItem(position).getUrlparam(),"index.html");
                    }
                });
                // Padding is set on every bind because holders are reused. The first row gets 10dp
                // of top padding and later rows 13dp, so a recycled holder never keeps the first
                // row's spacing.
                if (position == 0) {
                    newsViewHolder.rl_root.setPadding(0, ScreenUtil.dp2px(context, 10), 0, 0);
                } else {
                    newsViewHolder.rl_root.setPadding(0, ScreenUtil.dp2px(context, 13), 0, 0);
                }
                break;
            }
            case 6: {
                HomeBottomAdapter.TimgbtitleViewHolder imgbtitleViewHolder = (HomeBottomAdapter.TimgbtitleViewHolder) holder;
                final HomeNewsImagView homeNewsImagView = imgbtitleViewHolder.tApphomeModule1Img;
                final TextView newstitle_view = imgbtitleViewHolder.tApphomeModule1Title;
                final TextView newstime_view = imgbtitleViewHolder.tApphomeModule1Remark;
                // The img value goes whole to the multi-image view here, while the left-image
                // layout loads it as a single Glide image.
                homeNewsImagView.setList(getItem(position).getImg());
                newstitle_view.setText(Html.fromHtml(getItem(position).getTitle()));
                newstime_view.setText(getItem(position).getDatetime());
                imgbtitleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TOpenWebFragment.start(easyFragment, "my_news", getItem(position).getUrlparam(), "index.html");
                    }
                });
                imgbtitleViewHolder.img_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickMore(6);
                    }
                });

                // Same rule as the left-image layout, but later rows in this layout get 12dp
                // instead of 13dp.
                if (position == 0) {
                    imgbtitleViewHolder.rl_root.setPadding(0, ScreenUtil.dp2px(context, 10), 0, 0);
                } else {
                    imgbtitleViewHolder.rl_root.setPadding(0, ScreenUtil.dp2px(context, 12), 0, 0);
                }
                break;
            }
        }
    }

    private void clickMore(int type) {

    }

    public void setKeyWord(String searchWord) {
        this.searchWord = searchWord;
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with an empty model give min(5, 3) = 3 rows; the same 5 items with a
        // non-empty model give 5; null data gives 0 either way.
        return TextUtils.isEmpty(model) ? Math.min(getData() != null ? getData().size() : 0, 3) :
                getData() != null ? getData().size() : 0;
    }
}
