/*
 * Lists plain strings as bottom-sheet rows and reports a tapped row's position to an
 * AdapterOnItemClickListener. When built with isNeedChangeColor, the row at clickPosition gets the
 * selected text colour, every other row the default colour, and the divider is hidden on the last
 * row. clickPosition starts at 0, so the first row is highlighted until setClickPosition is
 * called, and that call re-binds every row.
 */
package com.zenbevel.ichat.ui.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;

import java.util.ArrayList;

public class SingleBottomAdapter extends RecyclerView.Adapter<SingleBottomAdapter.ViewHolder> {
    private ArrayList<String> stringList = new ArrayList<>();
    private AdapterOnItemClickListener onItemClickListener;
    private int clickPosition;
    private boolean isNeedChangeColor;

    public SingleBottomAdapter() {
    }

    public SingleBottomAdapter(boolean isNeedChangeColor) {
        this.isNeedChangeColor = isNeedChangeColor;
    }

    /**
     * Keeps the caller's list reference rather than copying it, then re-binds every row.
     */
    public void setData(ArrayList<String> list) {
        stringList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_bottom, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Both branches set colour and divider visibility, because recycled holders would
        // otherwise keep whatever a previous row left on them.
        if (isNeedChangeColor) {
            if (position == clickPosition) {
                holder.tv_title.setTextColor(holder.tv_title.getContext().getResources().getColor(R.color.wheel_selected_text_color));

            } else {
                holder.tv_title.setTextColor(holder.tv_title.getContext().getResources().getColor(R.color.color_333333));
            }
            if (position == stringList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }
        holder.tv_title.setText(stringList.get(position));
        // The listener must be set before a tap. The position captured at bind time stays current
        // because setData and setClickPosition both re-bind every row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private View line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            line = itemView.findViewById(R.id.line);
        }
    }

    public void setClickListener(AdapterOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only changes what is drawn when the adapter was created with isNeedChangeColor true.
     */
    public void setClickPosition(int position) {
        this.clickPosition = position;
        notifyDataSetChanged();
    }

}
