package com.garlafen.fragments.apphome.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.garlafen.bean.HomeNoticeBean;
import com.garlafen.common.drawer.ShadowBarLayout;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

import java.util.List;

import utils.AppUtil;

/**
 * 首页网格项适配器
 */
public class HomeNoticeAdapter extends TBaseCommonAdapter<HomeNoticeBean, TBaseViewHolder> {
    public HomeNoticeAdapter(RecyclerView recyclerView, List<HomeNoticeBean> infoBeans) {
        super(recyclerView, R.layout.t_fragment_apphome_grid_item, infoBeans);
    }

    @Override
    protected void convert(TBaseViewHolder holder, HomeNoticeBean position, int index, boolean selected) {
        RelativeLayout rlContent = holder.getView(R.id.rl_root);
        ShadowBarLayout shadowBarLayout = holder.getView(R.id.sl_content);
        TextView textUnread = holder.getView(R.id.t_apphome_grid_text_unread);
        TextView textPromp = holder.getView(R.id.t_apphome_grid_text);
        ImageView img = holder.getView(R.id.t_apphome_grid_img);
        if(index == 0){
            holder.getConvertView().setPadding(
                    ScreenUtil.dp2px(holder.getContext(),15),0,
                    ScreenUtil.dp2px(holder.getContext(),5),ScreenUtil.dp2px(holder.getContext(),8));
        }
        AppUtil.setButtonShadow(shadowBarLayout);
        //如果未读数大于99，显示99+
        String num = (position.getUnReadNum() > 99) ? "99+" : "" + position.getUnReadNum();
        textUnread.setText(num);
        textUnread.setVisibility((position.getUnReadNum()) <= 0 ? View.INVISIBLE : View.VISIBLE);
        textPromp.setText(position.getTitle());
        img.setImageResource(position.getImageResource());
    }
}
