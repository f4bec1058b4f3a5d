/*
 * Supplies one image item per entry in a list of drawable resource ids, inflating gv_item and
 * setting that id on its image view.
 */
package com.zenbevel.ichat.ui.dail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenbevel.ichat.R;

import java.util.List;

public class GVAdapter extends BaseAdapter {

    /**
     * The caller's list is held as given; getCount and getView read it on each call.
     */
    private List<Integer> arryint;
    private Context context;

    public GVAdapter(Context context, List<Integer> arryint) {
        this.context = context;
        this.arryint = arryint;
    }

    @Override
    public int getCount() {
        return arryint.size();
    }

    @Override
    public Object getItem(int position) {
        return arryint.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new item view is inflated on every call; convertView is not reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.gv_item, parent, false);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        iv.setImageResource(arryint.get(position));
        return convertView;
    }
}
