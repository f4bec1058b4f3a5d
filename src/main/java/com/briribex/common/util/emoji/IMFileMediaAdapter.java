/*
 * Turns a list of media entries into grid cells built in code. Each cell is a vertical
 * LinearLayout with a 48 dp square icon above a centered name. A recycled view is reused when it
 * is a LinearLayout, and every bind resets both children, so a reused cell never keeps an earlier
 * entry's icon or name.
 */
package com.briribex.common.util.emoji;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Cells of one page of the media panel: each entry's icon above its name.
 */
public class IMFileMediaAdapter extends BaseAdapter {

    private final Context context;
    private final List<MultMediaEntry> entries;

    public IMFileMediaAdapter(Context context, List<MultMediaEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid shows an empty page.
        return entries == null ? 0 : entries.size();
    }

    @Override
    public MultMediaEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell;
        // The child order is fixed at 0 for the icon and 1 for the name, and the casts below rely
        // on it.
        if (convertView instanceof LinearLayout) {
            cell = (LinearLayout) convertView;
        } else {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int icon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(icon, icon));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
        }
        MultMediaEntry entry = getItem(position);
        ImageView iconView = (ImageView) cell.getChildAt(0);
        if (entry.getIconResId() != 0) {
            iconView.setImageResource(entry.getIconResId());
        } else {
            iconView.setImageDrawable(null);
        }
        ((TextView) cell.getChildAt(1)).setText(entry.getName());
        return cell;
    }
}
