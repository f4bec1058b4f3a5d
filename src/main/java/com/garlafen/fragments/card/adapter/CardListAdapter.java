/*
 * An adapter for a swipeable card list. Each row shows a TCardBean's avatar, name, company, title
 * and accid, using a front layout and a right-side delete layout supplied to SlideBaseAdapter.
 * Taps on a row's invite text or delete icon go to the registered AdapterOnItemClickListener with
 * the row position and an id marking which control was hit.
 */
package com.garlafen.fragments.card.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.roamer.slidelistview.SlideBaseAdapter;
import com.garlafen.adapter.AdapterOnItemClickListener;
import com.garlafen.bean.TCardBean;
import com.garlafen.view.ninegrid.TNineGridImageView;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends SlideBaseAdapter {

    /**
     * The list starts empty so getCount works before any data arrives. setDataList replaces it by
     * reference and must not be given null, because getCount calls size on it.
     */
    private List<TCardBean> dataList = new ArrayList<>();
    private AdapterOnItemClickListener itemClickListener;

    public CardListAdapter(Context context) {
        super(context);
    }

    public void setDataList(List<TCardBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(AdapterOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay stable across data changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null)
            convertView=createConvertView(position);
        TNineGridImageView headImgV = (TNineGridImageView) convertView.findViewById(R.id.img_head);
        ImageView tag2UImgv = (ImageView) convertView.findViewById(R.id.img_2u);
        TextView nameTv = (TextView) convertView.findViewById(R.id.tv_name);
        TextView positionTv = (TextView) convertView.findViewById(R.id.tv_position);
        TextView companyTv = (TextView) convertView.findViewById(R.id.tv_company);
        TextView tvAccid = (TextView) convertView.findViewById(R.id.tv_2u);
        TextView tvInvite = (TextView) convertView.findViewById(R.id.tv_invite);
        ImageView deletetv= (ImageView) convertView.findViewById(R.id.img_delete);
        convertView.setTag(position);
        TCardBean bean = dataList.get(position);
        AvatarHelper.getInstance().displaySingleAvatarUrl(bean.getCardUserId(), bean.getAvatarUrl(), headImgV);
        nameTv.setText(bean.getName());
        companyTv.setText(bean.getCompany());
        positionTv.setText(bean.getTitle());
        // A label looked up by key is followed by the accid, e.g. the label plus 12345.
        tvAccid.setText(InternationalizationHelper.getString("A04_01_L011")+ bean.getAccid());
        tvInvite.setText(InternationalizationHelper.getString("A01_04_L007"));

        // Both branches set visibility because the row may be recycled from one in the opposite
        // state.
        if (TextUtils.isEmpty(bean.getTitle())){
            positionTv.setVisibility(View.GONE);
        }else {
            positionTv.setText(bean.getTitle());
            positionTv.setVisibility(View.VISIBLE);
        }
        // A sourceType of 1 shows the img_2u badge, and every other value hides it.
        if (bean.getSourceType() == 1) {
            tag2UImgv.setVisibility(View.VISIBLE);
        } else {
            tag2UImgv.setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind so a recycled row reports its current position.
        // itemClickListener must be set before any tap, or the click fails on null.
        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemViewClickListener(position,R.id.tv_invite);
            }
        });
        deletetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete icon reports R.id.delete_tv rather than its own view id, so that is
                // the id a handler receives for delete.
                itemClickListener.onItemViewClickListener(position,R.id.delete_tv);

            }
        });
        return convertView;
    }

    @Override
    public int getFrontViewId(int i) {
        return R.layout.item_card;
    }

    @Override
    public int getLeftBackViewId(int i) {
        return 0;
    }

    @Override
    public int getRightBackViewId(int i) {
        return R.layout.item_slide_card_delete;
    }
}
