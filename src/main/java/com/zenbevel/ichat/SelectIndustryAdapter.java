/*
 * Shows a list of Industry items in a RecyclerView and reports taps to an ItemClickListener. The
 * caller supplies the list through setShowList, which redraws, and can set a display type. In type
 * 2, rows hide their next-level arrow and taps are not remembered. Otherwise the tapped row is
 * stored in currentItem and drawn red, while the other rows are black. Row text follows the
 * language the app has stored.
 */
package com.zenbevel.ichat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.bean.Industry;
import com.zenbevel.ichat.listeners.ItemClickListener;
import com.zenbevel.ichat.util.LocaleHelper;

import java.util.List;
import java.util.Locale;

public class SelectIndustryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Industry> showList;
    private ItemClickListener listener;
    /**
     * -1 means no row is selected, because no position can equal it.
     */
    private int currentItem = -1;
    private Context context;
    //为 2 时隐藏下一级图标且不记录选中项
    private int type;


    public SelectIndustryAdapter(Context context,ItemClickListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void setShowList( List<Industry> showList) {
        this.showList = showList;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the new type applies only to rows bound after this
     * call.
     */
    public void setShowType( int type) {
        this.type = type;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.industry_item,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        final Industry industry = showList.get(position);
        String name = showList.get(position).getName();
        // The stored language is read with the device language as fallback. "zh" and "tw" use
        // getName, "en" uses getEnName, and any other code keeps the getName value already
        // assigned above.
        if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("zh")) {
            name = showList.get(position).getName();
        } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("tw")) {
            name = showList.get(position).getName();
        } else if (LocaleHelper.getPersistedData(MyApplication.getContext(), Locale.getDefault().getLanguage()).equals("en")) {
            name = showList.get(position).getEnName();
        }
        myViewHolder.textView.setText(name);
        if (currentItem == position) {
            myViewHolder.textView.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            myViewHolder.textView.setTextColor(context.getResources().getColor(R.color.black));

        }

        if (type == 2) {
            myViewHolder.nextView.setVisibility(View.GONE);

        }
        myViewHolder.itemRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 2) {
                    // position is the value captured when this row was bound; the whole list is
                    // redrawn below, so the old selection turns black and this row stays red.
                    setCurrentItem(position);
                    myViewHolder.textView.setTextColor(context.getResources().getColor(R.color.color_red));

                }

                notifyDataSetChanged();
                // The third argument to clickItem is always null here.
                listener.clickItem(position, industry, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setShowList supplies a list, so the adapter can be attached
        // before its data arrives.
        return showList == null ? 0 : showList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        private ImageView nextView;
        private View rootView;
        private LinearLayout itemRootLayout;

        private MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            textView = (TextView) itemView.findViewById(R.id.content_view);
            nextView = (ImageView) itemView.findViewById(R.id.next_image_view);
            itemRootLayout = (LinearLayout) itemView.findViewById(R.id.item_root_layout);
        }

        public View getRootView(){return rootView;}
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Like setShowType, this does not redraw; the click handler redraws through its own
     * notifyDataSetChanged call.
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

}
