/*
 * Shows gifts in rows, each with an image found from the gift's serial number, its name and its
 * price followed by a localized currency suffix. The selection is tracked by gift ID: a row is
 * highlighted when its gift ID equals selectGiftId, and selectGiftId and unSelectGiftId each
 * change that ID and refresh a single row. A tap hands the position, the gift ID, the type given
 * to the constructor and the gift itself to the listener.
 */
package com.zenbevel.ichat.module.ichatlive.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.common.util.ResourcesUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.module.ichatlive.beans.SendGift;
import com.garlafen.common.ui.TFontSizeUtil;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<SendGift> gifts;
    /**
     * This listener is called on every tap with no null check, so the constructor needs a non-null
     * listener.
     */
    GiftAdapterOnItemClickListener adapterOnItemClickListener;
    /**
     * Starts at 0, so before any selection is made, a gift whose ID is 0 is drawn highlighted.
     */
    private int selectGiftId;
    private int selectPosition;
    private int type;

    public GiftAdapter(Context mContext, GiftAdapterOnItemClickListener adapterOnItemClickListener,int type) {
        this.mContext = mContext;
        this.type = type;
        this.adapterOnItemClickListener = adapterOnItemClickListener;
    }

    /**
     * gifts is null until this runs, so the list must be set before the RecyclerView asks for the
     * item count.
     */
    public void setData(List<SendGift> gifts){
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    /**
     * Only the given position is redrawn. To move the highlight, the caller must also redraw the
     * old row, or it stays highlighted until it is next bound.
     */
    public void selectGiftId(int giftId,int position){
        selectGiftId = giftId;
        selectPosition = position;
        notifyItemChanged(position);
    }
    /**
     * Sets the selected ID and redraws only selectOldPosition. For example, selectGiftId(7, 3)
     * followed by unSelectGiftId(7, 1) highlights the gift at 3 and clears the one at 1.
     */
    public void unSelectGiftId(int selectId,int selectOldPosition){
        selectGiftId = selectId;
        notifyItemChanged(selectOldPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gift_img,null);
        TFontSizeUtil.onReSizeFontSizeWithViewPopup(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder =(ViewHolder) holder;
        // ResourcesUtil looks up the mipmap resource by the gift's serial number on every bind.
        viewHolder.imgGift.setImageResource(ResourcesUtil.getMipmapId(mContext,gifts.get(position).getGserialNumber()));
        viewHolder.tvGiftName.setText(gifts.get(position).getGname());
        viewHolder.tvGiftCoin.setText(gifts.get(position).getLiveCurrency()+ InternationalizationHelper.getString("A03_05_L061"));


        if (gifts.get(position).getGiftID() == selectGiftId){
            viewHolder.ll_gift_item.setBackground(mContext.getResources().getDrawable(R.drawable.rectangle_7b4cf2_round4));
        }else{
            viewHolder.ll_gift_item.setBackground(null);
        }
        viewHolder.ll_gift_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, while the gift ID and gift are read
                // from the current list when the row is tapped.
                adapterOnItemClickListener.onItemViewClickListener(position,gifts.get(position).getGiftID() ,type,gifts.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        LinearLayout ll_gift_item;
        ImageView imgGift;
        TextView tvGiftName;
        TextView tvGiftCoin;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_gift_item = (LinearLayout) itemView.findViewById(R.id.ll_gift_item);
            imgGift = (ImageView) itemView.findViewById(R.id.img_gift);
            tvGiftName = (TextView) itemView.findViewById(R.id.tv_gift_name);
            tvGiftCoin = (TextView) itemView.findViewById(R.id.tv_gift_coin);
        }
    }

    public interface GiftAdapterOnItemClickListener{
        void onItemViewClickListener(int position, int gift_type, int type,SendGift sendGift);
    }
}
