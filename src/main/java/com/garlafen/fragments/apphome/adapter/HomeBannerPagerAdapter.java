/*
 * Pages a list of BannerData through a ViewPager and builds a fresh banner view for each page
 * instead of recycling holders. instantiateItem inflates the page, loads the image with Glide,
 * sets the title, adds the view to the container and returns that view as the page key.
 * destroyItem removes the same view, and isViewFromObject matches pages by identity.
 */
package com.garlafen.fragments.apphome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.data.BannerData;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerPagerAdapter extends PagerAdapter {
    private List<BannerData> dataList;
    private Context context;
    private AdapterOnItemClickListener onItemClickListener;

    public HomeBannerPagerAdapter(List<BannerData> dataList,Context context,AdapterOnItemClickListener onItemClickListener) {
        // A null list becomes an empty one, so getCount returns 0 and the pager shows no pages
        // instead of failing.
        this.dataList = dataList==null?new ArrayList<BannerData>():dataList;
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemClickListener(AdapterOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerData data = dataList.get(position);
        // With a null root, the root layout_ attributes in the item layout are not applied; the
        // container gives the view its own layout params in addView.
        View  view = LayoutInflater.from(context).inflate(R.layout.item_home_banner,null,false);
        view.setNestedScrollingEnabled(false);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_banner);
        TextView title = (TextView) view.findViewById(R.id.tv_banner);
        Glide.with(context).load(data.getImg())
                .apply(RequestOptions.placeholderOf(R.drawable.default_img).error(R.drawable.default_img)).into(imageView);
        title.setText(data.getTitle());
        // Only the image takes clicks here, not the whole page, and clicks are dropped while no
        // listener is set.
        imageView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(position);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if(dataList!=null&&dataList.size()>0){
            return dataList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check holds because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

}
