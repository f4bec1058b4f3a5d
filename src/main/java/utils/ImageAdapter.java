/*
 * Feeds a banner with pages built from drawable resource ids. Each page is a new ImageView that
 * fills its parent and centre-crops, held by an ImageHolder, and binding sets that page's id on
 * it.
 */
package utils;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Banner pages of drawable resource ids, one full-size centre-cropped picture each.
 */
public class ImageAdapter extends BannerAdapter<Integer, ImageHolder> {

    public ImageAdapter(List<Integer> datas) {
        super(datas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, Integer data, int position, int size) {
        // The Integer is unboxed here, so the list must not contain null ids.
        holder.imageView.setImageResource(data);
    }
}
