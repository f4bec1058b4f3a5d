package com.zenbevel.ichat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbevel.ichat.ui.tool.WebViewActivity;
import com.zenbevel.ichat.view.ChatContentView;

import java.util.List;

/**
 * The further articles of a multi-article chat message below its first one: each row shows the
 * article's title and picture, a tap opens the article.
 */
public class TextImgManyAdapter extends BaseListAdapter<ChatContentView.TextImgBean> {

    public TextImgManyAdapter(Context context, List<ChatContentView.TextImgBean> articles) {
        super(context, articles);
    }

    private static class RowHolder {
        TextView title;
        ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (8 * density);
            int imageSize = (int) (48 * density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder = new RowHolder();
            holder.title = new TextView(context);
            holder.title.setMaxLines(2);
            row.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.image = new ImageView(context);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.image, new LinearLayout.LayoutParams(imageSize, imageSize));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        final ChatContentView.TextImgBean article = datas.get(position);
        holder.title.setText(article.title);
        Glide.with(context).load(article.img).into(holder.image);
        convertView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(article.url)) {
                WebViewActivity.start(context, article.url, true);
            }
        });
        return convertView;
    }
}
