/*
 * Turns a list of HomeMoreEnum actions into bottom-sheet rows, each with a localized title and an
 * icon chosen per enum value, and reports the tapped row's position to the listener given at
 * construction. The type string only affects the shield row's title. The list is held by
 * reference, so a caller that changes it has to notify the adapter.
 */
package com.zenbevel.ichat.ui.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.SingleBottomHomeBean;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.garlafen.adapter.AdapterOnItemClickListener;

import java.util.List;

public class SingleBottomHomeAdapter extends RecyclerView.Adapter<SingleBottomHomeAdapter.ViewHolder> {
    private List<SingleBottomHomeBean.HomeMoreEnum> bean;
    private AdapterOnItemClickListener onItemClickListener;
    private String type;

    public SingleBottomHomeAdapter(List<SingleBottomHomeBean.HomeMoreEnum> list, String type, AdapterOnItemClickListener onItemClickListener) {
        bean = list;
        this.onItemClickListener = onItemClickListener;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_bottom_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        SingleBottomHomeBean.HomeMoreEnum item = bean.get(position);
        // These defaults stay in place for any enum value the switch does not list, giving an
        // empty title and resource 0, which leaves the icon empty.
        String title = "";
        int drawable = 0;

        switch (item) {
            case focus:
                title = InternationalizationHelper.getString("A02_01_L051");
                drawable = R.mipmap.icon_home_focus;
                break;
            case unFocus:
                title = InternationalizationHelper.getString("A03_05_L002");
                drawable = R.mipmap.icon_home_cancle_focus;
                break;
            case collect:
                title = InternationalizationHelper.getString("A02_05_L007");
                drawable = R.mipmap.icon_home_collect;
                break;
            case unCollect:
                title = InternationalizationHelper.getString("A03_02_L016");
                drawable = R.mipmap.icon_home_cancle_collect;
                break;
            case shield:
                // Only a type exactly equal to "url_times" selects the first key. Because equals
                // is called on type, it must be non-null whenever a shield row is bound.
                title = (type.equals("url_times")) ? InternationalizationHelper.getString("A03_01_L99") : InternationalizationHelper.getString("A01_04_L121");
                drawable = R.mipmap.icon_home_shield;
                break;
            case report:
                title = InternationalizationHelper.getString("A02_01_L042");
                drawable = R.mipmap.icon_home_report;
                break;
            case enterTheShopHomepage:
                title = InternationalizationHelper.getString("A01_04_L122");
                drawable = R.mipmap.icon_home_to_shop;
                break;
            case viewSeriesProducts:
                title = InternationalizationHelper.getString("A01_04_L123");
                drawable = R.mipmap.icon_home_products;
                break;
        }

        holder.tv_title.setText(title);
        holder.img.setImageResource(drawable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, and the listener supplied to the
                // constructor is called with it.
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
