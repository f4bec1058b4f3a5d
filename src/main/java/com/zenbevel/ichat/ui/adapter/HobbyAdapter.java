/*
 * Shows every FavoriteBean in the full list as a checkbox labelled with its name. A row is ticked
 * when its id equals the id of any entry in the user's own list. Both lists can be replaced
 * through setters, and each setter redraws every row. getMyFavoriteBeans returns the current own
 * list, so a caller handling a tap can read or change the selection. Each tap is passed to the
 * listener as a position in the full list.
 */
package com.zenbevel.ichat.ui.adapter;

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

public class HobbyAdapter extends RecyclerView.Adapter {
    /**
     * Source of the rows; its size is the item count and its order is the row order.
     */
    private List<FavoriteBean> favoriteBeans;
    /**
     * Only used to decide which rows are ticked; may be null or empty.
     */
    private List<FavoriteBean> myFavoriteBeans;

    public AdapterOnItemClickListener clickListener;

    public HobbyAdapter(List<FavoriteBean> favoriteBeans, List<FavoriteBean> myFavoriteBeans) {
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hobby, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {
        ViewHolder viewHolder = (ViewHolder) vh;
        boolean isCheck = false;
        // A null or empty own list leaves every row unticked. Otherwise the own list is scanned
        // for a matching id. For example, with full ids [1, 2, 3] and own ids [2], only the row at
        // position 1 is ticked.
        if (null != myFavoriteBeans && myFavoriteBeans.size() > 0) {
            for (int i = 0; i < myFavoriteBeans.size(); i++) {
                // Ids are compared with equals, not by reference, and the scan stops at the first
                // match.
                if (myFavoriteBeans.get(i).getId().equals(favoriteBeans.get(position).getId())){
                    isCheck = true;
                    break;
                }
            }
        }
        viewHolder.tv_name.setText(favoriteBeans.get(position).getName());
        viewHolder.tv_name.setChecked(isCheck);

        viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickListener.onItemClickListener(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        // The count follows only the full list; the own list never adds rows.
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
