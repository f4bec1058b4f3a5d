/*
 * Backs a RecyclerView of tappable options, each an icon and a title taken from a
 * ChatTextClickData, and passes a tap to a listener as the row's position. The list arrives
 * through setData, which also redraws, and the listener arrives through setClickListener. Both
 * must be set before use, because counting rows reads the list directly and a tap calls the
 * listener with no null check.
 */
package com.zenbevel.ichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.ChatTextClickData;
import com.garlafen.adapter.AdapterOnItemClickListener;

import java.util.ArrayList;

public class ChatClickAdapter extends RecyclerView.Adapter<ChatClickAdapter.ChatClickViewHolder> {

    private ArrayList<ChatTextClickData> dataArrayList;
    private Context context;
    private AdapterOnItemClickListener onItemClickListener;

    public ChatClickAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ChatClickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chat_long_click, parent, false);
        return new ChatClickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatClickViewHolder holder, final int position) {
        ChatTextClickData data = dataArrayList.get(position);
        holder.img_type.setImageResource(data.getImageResource());
        holder.tv_title.setText(data.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, so the listener looks up the chosen
                // entry in the same list it gave to setData.
                onItemClickListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    /**
     * Replaces the list by reference, without copying it, and redraws every row.
     */
    public void setData(ArrayList<ChatTextClickData> dataArrayList) {
        this.dataArrayList = dataArrayList;
        notifyDataSetChanged();
    }

    public void setClickListener(AdapterOnItemClickListener adapterOnItemClickListener) {
        this.onItemClickListener = adapterOnItemClickListener;
    }

    public class ChatClickViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_title;
        private ImageView img_type;

        public ChatClickViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            img_type = (ImageView) itemView.findViewById(R.id.img_type);

        }
    }


}
