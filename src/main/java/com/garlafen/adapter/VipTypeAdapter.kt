/*
 * Binds VIP goods items into item_vip_type rows. convert fills a whole row: padding by position,
 * selection state, text colors, the label badge, the localized duration, the price and a per-unit
 * price. onBindViewHolder catches partial updates, so a notify call with any payload only
 * reapplies selection state and colors and leaves texts and padding untouched.
 */
package com.garlafen.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbevel.ichat.R
import com.garlafen.bean.VipGoodsBean
import com.garlafen.common.db.InternationalizationHelper

class VipTypeAdapter:BaseQuickAdapter<VipGoodsBean,BaseViewHolder>(R.layout.item_vip_type) {
    override fun convert(holder: BaseViewHolder, item: VipGoodsBean) {
        // Branches are tested in order, so in a one-item list position 0 is also the last, and
        // that row gets only the 15dp left padding, never the right one.
        when(holder.layoutPosition) {
            0->{
                holder.itemView.setPadding(ConvertUtils.dp2px(15f),0,0,0)
            }
            data.size-1->{
                holder.itemView.setPadding(0,0,ConvertUtils.dp2px(15f),0)
            }
            else->{
                // Middle rows reset padding because a recycled view may still carry edge padding
                // from an earlier position.
                holder.itemView.setPadding(0,0,0,0)
            }
        }
        holder.itemView.isSelected=item.isSelect
        holder.itemView.findViewById<TextView>(R.id.day_tv).setTextColor(Color.parseColor(if (item.isSelect) "#764D13" else "#333333"))
        holder.itemView.findViewById<TextView>(R.id.unit_tv).setTextColor(Color.parseColor(if (item.isSelect) "#764D13" else "#333333"))
        holder.itemView.findViewById<TextView>(R.id.price_tv).setTextColor(Color.parseColor(if (item.isSelect) "#764D13" else "#333333"))
        holder.itemView.findViewById<TextView>(R.id.day_price_tv).setTextColor(Color.parseColor(if (item.isSelect) "#B8873E" else "#757575"))
        // The badge shows when labelCode has any text and is hidden when it is null or empty.
        holder.itemView.findViewById<TextView>(R.id.experience_tv).visibility=if (item.labelCode.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.day_tv).text=InternationalizationHelper.getString(item.skuIntelCode)
        // price is cut to an Int, divided by 1000 and formatted to two decimals in the default
        // locale; for example, 12990 shows as 12.99.
        holder.itemView.findViewById<TextView>(R.id.price_tv).text=String.format("%.2f",item.price.toInt()/1000.0)
        // The same value is divided by benefit; price 30000 with benefit 30 gives "$1.00/"
        // followed by the localized suffix.
        holder.itemView.findViewById<TextView>(R.id.day_price_tv).text="$${String.format("%.2f",item.price.toInt()/1000.0/item.benefit)}/${
            InternationalizationHelper.getString("A03_01_L050")
        }"
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Without payloads, a full bind runs through convert; with any payload, only the selection
        // styling is refreshed from the item at this position.
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads)
        }else{
            holder.itemView.isSelected=getItem(position).isSelect
            holder.itemView.findViewById<TextView>(R.id.day_tv).setTextColor(Color.parseColor(if (getItem(position).isSelect) "#764D13" else "#333333"))
            holder.itemView.findViewById<TextView>(R.id.unit_tv).setTextColor(Color.parseColor(if (getItem(position).isSelect) "#764D13" else "#333333"))
            holder.itemView.findViewById<TextView>(R.id.price_tv).setTextColor(Color.parseColor(if (getItem(position).isSelect) "#764D13" else "#333333"))
            holder.itemView.findViewById<TextView>(R.id.day_price_tv).setTextColor(Color.parseColor(if (getItem(position).isSelect) "#B8873E" else "#757575"))
        }
    }

}
