/*
 * Binds each operate option to a row: its title text, an optional start icon and a text color.
 */
package com.garlafen.ui.dialog.adapter

import android.content.res.ColorStateList
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbevel.ichat.R
import com.garlafen.bean.OperateSelectBean

class BottomOperateAdapter(data: ArrayList<OperateSelectBean>) :
    BaseQuickAdapter<OperateSelectBean, BaseViewHolder>(R.layout.item_single_bottom, data) {
    override fun convert(holder: BaseViewHolder, item: OperateSelectBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        // A zero start drawable clears the icon, so a recycled row drops the icon of the item it
        // showed before.
        holder.itemView.findViewById<TextView>(R.id.tv_title)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(if (item.isShowIcon) item.icon else 0, 0, 0, 0)
        val titleView = holder.itemView.findViewById<TextView>(R.id.tv_title)
        // On first bind the layout's default colors are kept in the view's tag, so a textColor of
        // 0 can restore them on a row that an earlier item gave a custom color.
        if (titleView.getTag(R.id.tv_title) == null) titleView.setTag(R.id.tv_title, titleView.textColors)
        if (item.textColor == 0) {
            titleView.setTextColor(titleView.getTag(R.id.tv_title) as ColorStateList)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_title)
                .setTextColor(
                    holder.itemView.resources.getColor(
                        item.textColor
                    )
                )
        }
    }
}
