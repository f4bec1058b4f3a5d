/*
 * Shows question entries as RecyclerView rows, each with the entry's problem text on the left.
 * Tapping a row opens TTextViewFragment from the supplied fragment, passing that entry's problem
 * and answer. The list is stored as given, not copied, and it drives both the row count and the
 * binding, so a caller that changes it must notify the adapter itself.
 */
package com.garlafen.fragments.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.fragments.setting.TTextViewFragment;
import com.garlafen.fragments.setting.bean.QuestionBean;

import java.util.ArrayList;
import java.util.List;

public class QuestionFeedBackAdapter extends RecyclerView.Adapter {
    private EasyFragment easyFragment;
    private List<QuestionBean.BeanListDTO>  questionBeanList;

    public QuestionFeedBackAdapter(EasyFragment easyFragment,List<QuestionBean.BeanListDTO> payCardList) {
        // A null list is swapped for an empty one, so getItemCount returns 0 instead of throwing.
        if (payCardList == null) payCardList = new ArrayList<>();
        this.easyFragment = easyFragment;
        this.questionBeanList = payCardList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_feedback, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.civ_text.setLeftText(questionBeanList.get(position).getProblem());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up at click time, using the position captured when the row
                // was bound.
                TTextViewFragment.start(easyFragment, questionBeanList.get(position).getProblem(), questionBeanList.get(position).getAnswer());
            }
        });

    }


    @Override
    public int getItemCount() {
        return questionBeanList.size();
    }
    /**
     * Holds the CommonItemView found once per inflated row, so rebinding a recycled row needs no
     * further view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        CommonItemView civ_text;

        public ViewHolder(View itemView) {
            super(itemView);
            civ_text = itemView.findViewById(R.id.civ_text);
        }
    }

}
