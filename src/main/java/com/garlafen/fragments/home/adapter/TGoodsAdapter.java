/*
 * Binds goods search results to rows with a 64 dp picture loaded by Glide and a name of up to two
 * lines with the keyword highlighted. The adapter shows the caller's list itself, so changes to
 * that list appear once the caller notifies. setModel and setKeyWord only store their values
 * without notifying, so they must be set before the list is first shown, or followed by a refresh.
 * A tap opens the goods in TOpenWebFragment, started from the given fragment.
 */
package com.garlafen.fragments.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlafen.adapter.TSimpleRow;
import com.garlafen.data.HomeSearchData;
import com.garlafen.fragments.TOpenWebFragment;
import com.zenbevel.ichat.ui.base.EasyFragment;

import java.util.List;

import utils.RegexUtil;

/**
 * Goods found by the home search: picture and name with the search word highlighted. A tap opens
 * the goods page in the mall web view. The adapter shows the caller's list itself; without a
 * model (the overview) only the first three goods are shown.
 */
public class TGoodsAdapter extends RecyclerView.Adapter<TSimpleRow.Holder> {

    public static final int PREVIEW_COUNT = 3;

    /**
     * May be null. getItemCount then reports zero rows, so RecyclerView never binds from it.
     */
    private final List<HomeSearchData.GoodsList> goods;
    private final Context context;
    private final EasyFragment easyFragment;
    /**
     * Null or empty means the overview, where getItemCount caps the rows at PREVIEW_COUNT.
     */
    private String model;
    private String keyWord = "";

    public TGoodsAdapter(List<HomeSearchData.GoodsList> goods, Context context, EasyFragment easyFragment) {
        this.goods = goods;
        this.context = context;
        this.easyFragment = easyFragment;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord == null ? "" : keyWord;
    }

    @NonNull
    @Override
    public TSimpleRow.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TSimpleRow row = new TSimpleRow(context, true);
        ViewGroup.LayoutParams lp = row.icon.getLayoutParams();
        lp.width = TSimpleRow.dp(context, 64);
        lp.height = TSimpleRow.dp(context, 64);
        row.icon.setLayoutParams(lp);
        row.title.setSingleLine(false);
        row.title.setMaxLines(2);
        return new TSimpleRow.Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull TSimpleRow.Holder holder, int position) {
        HomeSearchData.GoodsList item = goods.get(position);
        holder.row.title.setText(RegexUtil.getHightLight(item.getGdname(), keyWord));
        Glide.with(context).load(item.getGdimg()).into(holder.row.icon);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Ignores taps on rows being removed, and taps when no fragment was given to start the
            // web page from.
            if (pos == RecyclerView.NO_POSITION || easyFragment == null) {
                return;
            }
            // Looks the item up again by the current position instead of using the one captured at
            // binding, so a row moved since binding opens the goods it shows now.
            TOpenWebFragment.start(easyFragment, "my_mall", goods.get(pos).getUrlparam(), "index.html");
        });
    }

    @Override
    public int getItemCount() {
        int size = goods == null ? 0 : goods.size();
        // For example, 5 goods give 3 rows without a model and 5 rows with one, while 2 goods give
        // 2 rows either way.
        return TextUtils.isEmpty(model) ? Math.min(PREVIEW_COUNT, size) : size;
    }
}
