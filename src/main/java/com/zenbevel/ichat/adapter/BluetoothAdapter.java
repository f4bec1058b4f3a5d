/*
 * Feeds a list widget one row per BluetoothDevice, showing the device's name and hardware address.
 * Each row is inflated once and then recycled, and its two TextViews are cached in a ViewHolder
 * stored as the row's tag.
 */
package com.zenbevel.ichat.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbevel.ichat.R;

import java.util.List;

public class BluetoothAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and never changed here, so the caller's later edits show up once the owner
     * notifies the adapter.
     */
    private List<BluetoothDevice> list;

    public BluetoothAdapter(Context context, List<BluetoothDevice> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a device when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its views are
        // cached in the tag. Otherwise the tag is reused, so findViewById runs only once per row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bluetooth, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BluetoothDevice bluetoothDevice = list.get(position);
        holder.title.setText(bluetoothDevice.getName());
        holder.address.setText(bluetoothDevice.getAddress());
        return convertView;
    }

    class ViewHolder {
        TextView title, address;
    }
}
