/*
 * Binds ReportReason items into selectable rows. The text comes from a localisation lookup on
 * localKey when it is set, and otherwise from the raw reason. A check mark follows isSelect, and
 * the payload bind refreshes only that mark.
 */
package com.zenbevel.ichat.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbevel.ichat.R
import com.zenbevel.ichat.bean.ReportReason
import com.garlafen.common.db.InternationalizationHelper

class SelectReasonAdapter(val isTop: Boolean, val type :Int) : BaseQuickAdapter<ReportReason, BaseViewHolder>(R.layout.dialog_select_report_reason_item, null) {

    override fun convert(helper: BaseViewHolder, item: ReportReason) {
        // TextUtils.isEmpty treats a null or an empty localKey as absent, so the row falls back to
        // reason.
        helper.itemView.findViewById<TextView>(R.id.tvReason).text = if (TextUtils.isEmpty(item.localKey)){
            item.reason
        }else{
            InternationalizationHelper.getString(item.localKey)
        }

        val selectIv = helper.itemView.findViewById<ImageView>(R.id.imageview)
        selectIv.visibility = if (!item.isSelect) View.GONE else View.VISIBLE
    }


    /**
     * A partial refresh that leaves the reason text as the last full bind set it.
     */
    override fun convert(holder: BaseViewHolder, item: ReportReason, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        val selectIv = holder.itemView.findViewById<ImageView>(R.id.imageview)
        selectIv.visibility = if (item.isSelect) View.VISIBLE else View.GONE
    }
}
