/*
 * Shows a fixed list of HomeMoreEnum actions as rows with an icon and a title, mapping each enum
 * value at bind time to a localized string from InternationalizationHelper and a mipmap icon. The
 * list, the type string and the click listener are all fixed by the constructor, with no setter.
 * Changes to the list therefore reach the screen only if the caller changes that same list object
 * and notifies the adapter. Taps report the row's position rather than the enum value, so the
 * caller looks the action up in its own list.
 */
package com.garlafen.ui.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.SingleBottomHomeBean;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.common.db.InternationalizationHelper;

import java.util.List;

public class SingleBottomHomeAdapter extends RecyclerView.Adapter<SingleBottomHomeAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; index i here is the position the listener receives for row i.
     */
    private List<SingleBottomHomeBean.HomeMoreEnum> bean;
    private AdapterOnItemClickListener onItemClickListener;
    /**
     * Read only for the shield row, where the value url_times selects a different title.
     */
    private String type;
    public SingleBottomHomeAdapter(List<SingleBottomHomeBean.HomeMoreEnum> bean,String type, AdapterOnItemClickListener onItemClickListener){
        this.bean = bean;
        this.onItemClickListener = onItemClickListener;
        this.type = type;
    }
    @Override
    public SingleBottomHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_bottom_home,parent,false);
        return new SingleBottomHomeAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(SingleBottomHomeAdapter.ViewHolder holder, final int position) {
        SingleBottomHomeBean.HomeMoreEnum typeRes = bean.get(position);
        // Both defaults remain for any enum value that none of the cases below names.
        String title = "";
        int icon = 0;
        switch (typeRes){
            //关注
            case focus:
                title = InternationalizationHelper.getString("A02_01_L051");
                icon = R.mipmap.icon_home_focus;
                break;
            //取消关注
            case unFocus:
                title = InternationalizationHelper.getString("A03_05_L002");
                icon = R.mipmap.icon_home_cancle_focus;
                break;

            // 收藏
            case collect:
                title = InternationalizationHelper.getString("A02_05_L007");
                icon = R.mipmap.icon_home_collect;
                break;

            //取消收藏
            case unCollect:
                title = InternationalizationHelper.getString("A03_02_L016");
                icon = R.mipmap.icon_home_cancle_collect;
                break;


            //屏蔽
            case shield:
                // type is dereferenced here, so it must be non-null whenever the list contains
                // shield; url_times gives the A03_01_L99 title, and any other string gives
                // A01_04_L121.
                title = type.equals("url_times")?InternationalizationHelper.getString("A03_01_L99"):InternationalizationHelper.getString("A01_04_L121");
                icon = R.mipmap.icon_home_shield;
                break;

            //举报
            case report:
                title = InternationalizationHelper.getString("A02_01_L042");
                icon = R.mipmap.icon_home_report;
                break;

            //进入店铺主页
            case enterTheShopHomepage:
                title = InternationalizationHelper.getString("A01_04_L122");
                icon = R.mipmap.icon_home_to_shop;
                break;

            //查看系列商品
            case viewSeriesProducts:
                title = InternationalizationHelper.getString("A01_04_L123");
                icon = R.mipmap.icon_home_products;
                break;

        }
        // Both text and icon are set on every bind, so a recycled row never keeps the previous
        // row's values.
        holder.tv_title.setText(title);
        holder.img.setImageResource(icon);
        // Rebinding replaces the listener, so a recycled row reports its new position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bean.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private ImageView img;
        public ViewHolder(View view) {
            super(view);
            tv_title=view.findViewById(R.id.tv_title);
            img=view.findViewById(R.id.img);
        }
    }
}
