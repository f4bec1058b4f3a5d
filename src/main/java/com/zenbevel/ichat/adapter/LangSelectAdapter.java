/*
 * Feeds a list of LangBean rows to an AdapterView, one row per bean, reusing inflated rows through
 * a view holder stored in each row's tag. getView inflates item_defaulttitle only when no recycled
 * view is offered. It then sets the language text and, unless layoutType is 1, a flag image that
 * Glide loads from a drawable resource looked up by the bean's flag value. The check view is
 * hidden in both layouts.
 */
package com.zenbevel.ichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.util.ResourcesUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.LangBean;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.view.RoundImageView;

import java.util.List;

public class LangSelectAdapter extends BaseAdapter {
    private Context context;
    private List<LangBean> list;
    private int selectPosition = -1;
    /**
     * Chosen at construction and never changed: 1 gives text-only rows, and any other value also
     * shows the flag image.
     */
    private int layoutType;

    public LangSelectAdapter(Context context, List<LangBean> list, int layoutType) {
        this.context = context;
        this.list = list;
        this.layoutType = layoutType;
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
        // The position doubles as the id, so ids follow list order rather than the beans
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder content;
        if (convertView == null) {
            content = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_defaulttitle, null);
            // Runs only for freshly inflated rows, so a recycled row is not resized a second time.
            TFontSizeUtil.onReSizeFontSizeWithView(convertView);
            content.title = (TextView) convertView.findViewById(R.id.title);
            content.flagImageView = (RoundImageView) convertView.findViewById(R.id.flag_image_view);
            content.checkView = (CheckedTextView) convertView.findViewById(R.id.check_view);
            // The holder rides on the row's tag, which the else branch reads back instead of
            // repeating the findViewById lookups.
            convertView.setTag(content);
        } else {
            content = (MyViewHolder) convertView.getTag();
        }
        LangBean bean = list.get(position);
        if (layoutType == 1) {
            content.flagImageView.setVisibility(View.GONE);
            content.checkView.setVisibility(View.GONE);
        } else {
            content.flagImageView.setVisibility(View.VISIBLE);
            content.checkView.setVisibility(View.GONE);
            int resource = ResourcesUtil.getDrawableId(context, bean.getFlag());
            // If Glide cannot load the looked-up resource, the error option puts default_img into
            // the flag view.
            Glide.with(context).load(resource).apply(new RequestOptions().error(R.drawable.default_img)).into(content.flagImageView);
        }
        content.title.setText(bean.getLang());
        return convertView;
    }

    class MyViewHolder {
        CheckedTextView checkView;
        RoundImageView flagImageView;
        TextView title;
    }
}
