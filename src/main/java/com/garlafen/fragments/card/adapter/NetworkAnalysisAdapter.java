/*
 * Lists label and count pairs, with the count shown as text on the right of each row; there is no
 * click handling.
 */
package com.garlafen.fragments.card.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.adapter.TSimpleRow;

import java.util.ArrayList;
import java.util.List;

/**
 * One list of the contacts analysis (by level, industry or position): a label and how many
 * cards fall under it.
 */
public class NetworkAnalysisAdapter extends RecyclerView.Adapter<TSimpleRow.Holder> {

    private final Context context;
    private final List<String> labels = new ArrayList<>();
    private final List<Integer> counts = new ArrayList<>();

    public NetworkAnalysisAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows; labels and counts are read pairwise. */
    public void setData(List<String> labelList, List<Integer> countList) {
        // labelList decides the row count. Example: labels [A, B, C] with counts [5, 2] give rows
        // A 5, B 2 and C 0; extra counts are ignored, and a null count list gives all zeros.
        labels.clear();
        counts.clear();
        if (labelList != null) {
            for (int i = 0; i < labelList.size(); i++) {
                labels.add(labelList.get(i));
                counts.add(countList != null && i < countList.size() ? countList.get(i) : 0);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TSimpleRow.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TSimpleRow row = new TSimpleRow(context, false);
        // The count view is created without an id; onBindViewHolder reaches it as the first child
        // of row.right instead.
        row.addRightText(android.view.View.NO_ID);
        return new TSimpleRow.Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull TSimpleRow.Holder holder, int position) {
        // The cast in the next statement expects the first child of right to be a TextView and
        // throws ClassCastException otherwise; the count is shown through String.valueOf.
        holder.row.title.setText(labels.get(position));
        ((TextView) holder.row.right.getChildAt(0)).setText(String.valueOf(counts.get(position)));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
