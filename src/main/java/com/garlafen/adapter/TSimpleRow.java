package com.garlafen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row built in code, shared by the simple list adapters of the garlafen screens:
 * optional icon on the left, a title with a subtitle under it, and a right-hand slot
 * ({@link #right}) for a status text, check mark or button.
 */
public class TSimpleRow {

    public final LinearLayout root;
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final LinearLayout right;

    public TSimpleRow(Context context, boolean withIcon) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setMinimumHeight(dp(context, 56));
        root.setPadding(dp(context, 15), dp(context, 8), dp(context, 15), dp(context, 8));
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (withIcon) {
            icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40));
            ilp.rightMargin = dp(context, 12);
            root.addView(icon, ilp);
        } else {
            icon = null;
        }

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.parseColor("#333333"));
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(title);
        subtitle = new TextView(context);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitle.setTextColor(Color.parseColor("#999999"));
        subtitle.setSingleLine(true);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        subtitle.setVisibility(View.GONE);
        texts.addView(subtitle);
        root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        right = new LinearLayout(context);
        right.setOrientation(LinearLayout.HORIZONTAL);
        right.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Sets the subtitle, hiding it when empty. */
    public void setSubtitle(CharSequence text) {
        subtitle.setText(text);
        subtitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Adds a small text view with the given id to the right slot. */
    public TextView addRightText(int id) {
        TextView tv = new TextView(root.getContext());
        tv.setId(id);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(root.getContext(), 10), dp(root.getContext(), 4), dp(root.getContext(), 10),
                dp(root.getContext(), 4));
        right.addView(tv);
        return tv;
    }

    /** Adds an image view with the given id to the right slot. */
    public ImageView addRightImage(int id, int sizeDp) {
        ImageView iv = new ImageView(root.getContext());
        iv.setId(id);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        right.addView(iv, new LinearLayout.LayoutParams(dp(root.getContext(), sizeDp), dp(root.getContext(), sizeDp)));
        return iv;
    }

    /** A text made of the non-empty parts joined by " | ". */
    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (!TextUtils.isEmpty(p)) {
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(p);
            }
        }
        return sb.toString();
    }

    public static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A holder around one {@link TSimpleRow}. */
    public static class Holder extends RecyclerView.ViewHolder {
        public final TSimpleRow row;

        public Holder(TSimpleRow row) {
            super(row.root);
            this.row = row;
        }
    }
}
