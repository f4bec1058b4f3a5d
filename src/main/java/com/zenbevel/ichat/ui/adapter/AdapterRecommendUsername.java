/*
 * Shows a list of strings as checkbox rows and passes a tap on a row to the registered listener as
 * that row's position. Every row is unchecked each time it is bound. A listener must be set
 * through setClickListener before any row is tapped, because the click handler calls it without a
 * null check.
 */
package com.zenbevel.ichat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;

import java.util.List;

public class AdapterRecommendUsername extends RecyclerView.Adapter {
    private Context mContext;
    private List<String> mList;
    private boolean isCheck;

    public AdapterOnItemClickListener clickListener;

    public AdapterRecommendUsername(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setClickListener(AdapterOnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_username, null);
        return new AdapterRecommendUsername.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {
        ViewHolder viewHolder = (ViewHolder) vh;
        // Reset on every bind, so a recycled checkbox does not keep a tick from a row it showed
        // earlier.
        isCheck = false;
        viewHolder.tv_name.setText(mList.get(position));
        viewHolder.tv_name.setChecked(isCheck);

        viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is the one captured when the row was bound.
                clickListener.onItemClickListener(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox tv_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

}
