/*
 * Shows each tag in favoriteBeans as a checkbox row and ticks it when a tag with the same id is
 * also in myFavoriteBeans. A tap on a row goes to clickListener with that row's position. Either
 * setter swaps its list and redraws all rows, and getMyFavoriteBeans returns the stored selection
 * list.
 */
package com.garlafen.fragments.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.fragments.mine.internet.FavoriteBean;

import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter {
    public AdapterOnItemClickListener clickListener;
    private List<FavoriteBean> favoriteBeans;
    private List<FavoriteBean> myFavoriteBeans;
    /**
     * Per-bind scratch value: reset to false at the start of each onBindViewHolder, then holds
     * whether the row being bound is selected.
     */
    private boolean isCheck;

    public FavoritesAdapter(List<FavoriteBean> favoriteBeans, List<FavoriteBean> myFavoriteBeans) {
        this.favoriteBeans = favoriteBeans;
        this.myFavoriteBeans = myFavoriteBeans;
    }

    public void setClickListener(AdapterOnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFavoriteBeans(List<FavoriteBean> favoriteBeans) {
        this.favoriteBeans = favoriteBeans;
        notifyDataSetChanged();
    }

    public void setMyFavoriteBeans(List<FavoriteBean> myFavoriteBeans) {
        this.myFavoriteBeans = myFavoriteBeans;
        notifyDataSetChanged();
    }

    public List<FavoriteBean> getMyFavoriteBeans() {
        return myFavoriteBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View itemView = mInflater.inflate(R.layout.item_select_likes, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        //检查我是否已设置相关喜好
        isCheck = false;
        if (myFavoriteBeans != null && myFavoriteBeans.size() > 0) {
            for (int i = 0; i < myFavoriteBeans.size(); i++) {
                if (!isCheck) {
                    // Once a match sets isCheck, later entries are no longer compared, so the
                    // result is a plain "any id equal" test. For example, with selections of ids 3
                    // and 7 and a row of id 7, the first compare gives false and the second gives
                    // true, so the box is ticked.
                    isCheck = myFavoriteBeans.get(i).getId().equals(favoriteBeans.get(position).getId());
                }
            }
        }
        viewHolder.tv_name.setText(favoriteBeans.get(position).getName());
        viewHolder.tv_name.setChecked(isCheck);

        viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickListener is called without a null check, so setClickListener must have run
                // before a row can be tapped.
                clickListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // favoriteBeans is read without a null check, so the constructor or setFavoriteBeans must
        // supply a list.
        return favoriteBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox tv_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
