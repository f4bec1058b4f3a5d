/*
 * Feeds a RecyclerView with one text row per string and hands the tapped row's position to the
 * listener set through setClickListener. setData swaps the whole list and redraws it. When built
 * with isNeedChangeColor true, the row at clickPosition is drawn in t_color_69B9FC and the others
 * in textColor, and the last row hides its divider. setClickPosition moves that highlight and
 * rebinds every row.
 */
package com.garlafen.ui.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;
import com.garlafen.adapter.AdapterOnItemClickListener;

import java.util.ArrayList;

public class SingleBottomAdapter extends RecyclerView.Adapter<SingleBottomAdapter.ViewHolder> {
    private ArrayList<String> stringList=new ArrayList<>();
    private  AdapterOnItemClickListener onItemClickListener;
    /**
     * A color resource id, not a color value; getColor resolves it at bind time.
     */
    private int textColor=R.color.t_color_333333;
    /**
     * Defaults to 0, so in highlight mode the first row is highlighted until setClickPosition is
     * called.
     */
    private int clickPosition;
    private boolean isNeedChangeColor;
    public SingleBottomAdapter(){

    }
    public SingleBottomAdapter( int textColor){
        // Passing 0 keeps the t_color_333333 default instead of storing an id of 0.
        if(textColor!=0){
            this.textColor=textColor;
        }
    }
    public SingleBottomAdapter( boolean isNeedChangeColor){
        this.isNeedChangeColor=isNeedChangeColor;
    }
    public void setData(ArrayList<String> stringList){
        this.stringList=stringList;
        notifyDataSetChanged();
    }
    @Override
    public SingleBottomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_single_bottom,parent,false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(SingleBottomAdapter.ViewHolder holder, final int position) {
        // Text color and divider are set only in this mode; otherwise rows keep what the layout
        // gives them.
        if(isNeedChangeColor){
            if(position==clickPosition){
                holder.tv_title.setTextColor(holder.tv_title.getContext().getColor(R.color.t_color_69B9FC));
            }else{
                holder.tv_title.setTextColor(holder.tv_title.getContext().getColor(textColor));
            }
            // With 3 items, position 2 is the last and hides its line while positions 0 and 1 show
            // it; both branches are set because holders are reused.
            if (position==stringList.size()-1){
                holder.line.setVisibility(View.GONE);
            }else{
                holder.line.setVisibility(View.VISIBLE);
            }
        }
        holder.tv_title.setText(stringList.get(position));
        // The listener captures this bind's position; the notifyDataSetChanged calls in setData
        // and setClickPosition rebind rows, so the captured value is refreshed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        public ViewHolder(View view) {
            super(view);
            tv_title=view.findViewById(R.id.tv_title);
            line=view.findViewById(R.id.line);
        }
    }
    public void setClickListener( AdapterOnItemClickListener  onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        // A full rebind lets the previously highlighted row be repainted with textColor.
        notifyDataSetChanged();
    }
}
