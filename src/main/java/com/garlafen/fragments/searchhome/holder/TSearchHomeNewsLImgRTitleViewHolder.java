/*
 * Binds a news item into a row with a left image, an HTML title and a release time, and opens the
 * item's web page through the adapter's fragment when the row is tapped. Views are looked up from
 * the holder on every bind, so the fields point at the row last bound. The top padding depends
 * only on the row's position.
 */
package com.garlafen.fragments.searchhome.holder;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.garlafen.data.HomeSearchData;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

public class TSearchHomeNewsLImgRTitleViewHolder extends TSearchHomeNewsBaseViewHolder {

    public ImageView tApphomeModule3Img;
    public TextView tApphomeModule3Title, tApphomeModule3Remark;
    View tApphomeModule3Line;
    public RelativeLayout rl_root;
    public View img_more;

    public TSearchHomeNewsLImgRTitleViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TBaseViewHolder holder, final HomeSearchData.NewsList newsList, final int position, boolean isScrolling) {
        tApphomeModule3Img = holder.getView(R.id.t_apphome_module_3_img);
        tApphomeModule3Title = holder.getView(R.id.t_apphome_module_3_title);
        tApphomeModule3Remark = holder.getView(R.id.t_apphome_module_3_remark);
        tApphomeModule3Line = holder.getView(R.id.t_apphome_module_3_line);
        rl_root = holder.getView(R.id.rl_root);
        img_more = holder.getView(R.id.img_more);

        // The load is bound to the image view, so placeholder, error and recycling are handled
        // by it.
        Glide.with(holder.getContext())
                .load(newsList.getImg())
                .apply(new RequestOptions().error(R.mipmap.timg_apphome_left).placeholder(R.mipmap.timg_apphome_left))
                .into(tApphomeModule3Img);
        // The title is parsed as HTML so markup in it renders as styled text rather than raw tags.
        tApphomeModule3Title.setText(Html.fromHtml(newsList.getTitle()));
        tApphomeModule3Remark.setText(newsList.getRealeasetime());

        // The listener is set again on each bind and captures this item, so a recycled row opens
        // the page of the item it now shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TOpenWebFragment.start(getNewsAdapter().getEasyFragment(), "my_news", newsList.getUrlparam(), "index.html");
            }
        });
        // Both branches set the padding because rows are recycled; the first row gets 10dp of top
        // padding and every other row 13dp.
        if (position == 0) {
            rl_root.setPadding(0, ScreenUtil.dp2px(holder.getContext(), 10), 0, 0);
        } else {
            rl_root.setPadding(0, ScreenUtil.dp2px(holder.getContext(), 13), 0, 0);
        }
    }
}
