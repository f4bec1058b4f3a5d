/*
 * Binds a news item into a row with a top image view, an HTML title below it and a release time,
 * and opens the item's web page through the adapter's fragment on tap. It follows the same
 * lookup-on-bind pattern and click wiring as the left-image row, with a different layout and
 * spacing.
 */
package com.garlafen.fragments.searchhome.holder;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.garlafen.data.HomeSearchData;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.ui.apphome.HomeNewsImagView;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

public class TSearchHomeNewsTImgBTitleViewHolder extends TSearchHomeNewsBaseViewHolder {

    public HomeNewsImagView tApphomeModule1Img;
    public TextView tApphomeModule1Title, tApphomeModule1Remark;
    View tApphomeModule1Line;
    public LinearLayout rl_root;
    public View img_more;


    public TSearchHomeNewsTImgBTitleViewHolder(TBaseCommonAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(TBaseViewHolder holder, final HomeSearchData.NewsList newsList, final int position, boolean isScrolling) {
        tApphomeModule1Img = holder.getView(R.id.t_apphome_module_1_img);
        tApphomeModule1Title = holder.getView(R.id.t_apphome_module_1_title);
        tApphomeModule1Remark = holder.getView(R.id.t_apphome_module_1_remark);
        tApphomeModule1Line = holder.getView(R.id.t_apphome_module_1_line);
        rl_root = holder.getView(R.id.rl_root);
        img_more = holder.getView(R.id.img_more);

        // The item's image value goes straight to the custom image view's setList.
        tApphomeModule1Img.setList(newsList.getImg());
        tApphomeModule1Title.setText(Html.fromHtml(newsList.getTitle()));
        tApphomeModule1Remark.setText(newsList.getRealeasetime());

        // The listener captures this item on each bind, so a recycled row opens the current item's
        // page.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TOpenWebFragment.start(getNewsAdapter().getEasyFragment(), "my_news", newsList.getUrlparam(), "index.html");
            }
        });

        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


        // Padding is set in both branches so a recycled row never keeps stale spacing: 10dp on top
        // for the first row and 12dp for every other row.
        if (position == 0) {
            rl_root.setPadding(0, ScreenUtil.dp2px(holder.getContext(), 10), 0, 0);
        } else {
            rl_root.setPadding(0, ScreenUtil.dp2px(holder.getContext(), 12), 0, 0);
        }
    }
}
