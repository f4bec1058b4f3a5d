/*
 * Binds one recommended-moment row: text, relative time, first image, like and comment counts,
 * like state, and a delete checkbox. convert looks up every child view into instance fields, so
 * those fields and contentView always point at the row bound most recently, and getContext depends
 * on that. The isDelete flag set through setDeleteMode is read on each bind to show or hide the
 * checkbox.
 */
package com.garlafen.fragments.time.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.TimeUtils;
import com.garlafen.bean.moments.TMomentsMessage;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;
import com.garlafen.ui.recyclerview.swipe.TSwipeRecyclerView;

import java.util.List;

public class TRecommendMemoryAdapter extends TBaseCommonAdapter<TMomentsMessage, TBaseViewHolder> {
    private View contentView;
    private CheckBox cb_delete;
    private ImageView img_recommend;
    private TextView tv_content;
    private TextView tv_time;
    private TextView tv_comment_num;
    private LinearLayout ll_comment_all;
    private LinearLayout ll_zan;
    private TextView tv_zan_num;
    private ImageView img_zan;
    private TextView tv_forward_num;
    private LinearLayout ll_forward;
    private LinearLayout ll_share;
    private ImageView img_more;

    private boolean isDelete;

    public TRecommendMemoryAdapter(Activity activity,
                                   EasyFragment easyFragment, TSwipeRecyclerView swipeRecyclerView,
                                   List<TMomentsMessage> data) {
        super(swipeRecyclerView, R.layout.item_momery_recommend, data);
    }

    @Override
    protected void convert(TBaseViewHolder holder, TMomentsMessage model, int position, boolean isSelected) {

        // Stored so getContext has a view to take its context from. It stays null until the first
        // row is bound.
        contentView = holder.getConvertView();
        cb_delete = holder.getView(R.id.cb_delete);
        img_recommend = holder.getView(R.id.img_recommend);
        tv_content = holder.getView(R.id.tv_content);
        tv_time = holder.getView(R.id.tv_time);

        tv_comment_num = holder.getView(R.id.tv_comment_num);
        ll_comment_all = holder.getView(R.id.ll_comment_all);

        ll_zan = holder.getView(R.id.ll_zan);
        tv_zan_num = holder.getView(R.id.tv_zan_num);
        img_zan = holder.getView(R.id.img_zan);

        tv_forward_num = holder.getView(R.id.tv_forward_num);
        ll_forward = holder.getView(R.id.ll_forward);
        ll_share = holder.getView(R.id.ll_share);

        img_more = holder.getView(R.id.img_more);
        tv_content.setText(model.getBody().getText());
        // getTime is cast to int before it goes to TimeUtils.getMemoryTimeDesc.
        tv_time.setText(TimeUtils.getMemoryTimeDesc((int) model.getTime()));

        // Only the first image is shown, and a null or empty image list hides the view.
        if (model.getBody().getImages() != null && model.getBody().getImages().size() > 0) {
            img_recommend.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(model.getBody().getImages().get(0)).into(img_recommend);
        } else {
            img_recommend.setVisibility(View.GONE);
        }

        tv_zan_num.setText(String.valueOf(model.getPraise()));
        tv_comment_num.setText(String.valueOf(model.getCommnet()));
        // A praise flag of exactly 1 means liked, and any other value shows the unliked icon.
        boolean isZan = model.getIsPraise() == 1 ? true : false;
        if (isZan) {
            img_zan.setImageDrawable(getContext().getDrawable(R.mipmap.t_icon_home_time_zan));
        } else {
            img_zan.setImageDrawable(getContext().getDrawable(R.mipmap.t_icon_home_time_no_zan));
        }

        // Delete mode is read on every bind, so each row shows or hides the checkbox when it is
        // next bound.
        if (isDelete) {
            cb_delete.setVisibility(View.VISIBLE);
        } else {
            cb_delete.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the context of the last bound row's view, so it works only after convert has run at
     * least once.
     */
    public Context getContext() {
        return getContentView().getContext();
    }

    /**
     * 获取布局
     *
     * @return View
     */
    protected View getContentView() {
        return contentView;
    }

    /**
     * Only stores the flag; nothing here refreshes the list.
     */
    public void setDeleteMode(boolean isDelete) {
        this.isDelete = isDelete;
    }
}
