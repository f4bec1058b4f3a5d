/*
 * Holds the two text views and the image of an empty-state row, found once when the holder is
 * created.
 */
package com.garlafen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.R;

public class NoDataViewHolder extends RecyclerView.ViewHolder {
    public final TextView tv_nodata1,tv_nodata2;
    public final ImageView img_nodata;
    public NoDataViewHolder(View convertView) {
        super(convertView);
        tv_nodata1 = (TextView) convertView.findViewById(R.id.tv_nodata1);
        tv_nodata2 = (TextView) convertView.findViewById(R.id.tv_nodata2);
        img_nodata = (ImageView) convertView.findViewById(R.id.img_nodata);
    }
}
