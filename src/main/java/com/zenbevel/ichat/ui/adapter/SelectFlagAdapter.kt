/*
 * Binds Language items into rows of a selectable list, where only the first data row shows a
 * section label whose text depends on type. The isTop flag decides which of two label views is
 * used, and isSearchMode hides the label in the non-top layout. A full bind sets the label, the
 * name, the colour and the check mark. A payload bind refreshes only the colour and the check
 * mark.
 */
package com.zenbevel.ichat.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbevel.ichat.R
import com.garlafen.common.db.InternationalizationHelper
import com.garlafen.fragments.setting.bean.Language

/**
 * isTop and type are fixed for each adapter instance. Types 0 to 5 choose the label key and the
 * naming rule, and any other type gives an empty label.
 */
class SelectFlagAdapter(val isTop: Boolean, val type :Int) : BaseQuickAdapter<Language, BaseViewHolder>(R.layout.item_select_flag, null) {
    private var isSearchMode = false

    /**
     * The flag is read only inside convert, so a change shows only on rows bound after this call.
     * The setter itself asks for no refresh.
     */
    fun setSearchMode(isSearchMode: Boolean) {
        this.isSearchMode = isSearchMode
    }

    override fun convert(helper: BaseViewHolder, item: Language) {
        if (isTop){
            helper.itemView.findViewById<TextView>(R.id.sort_tv).visibility = View.GONE
            val titleTv = helper.itemView.findViewById<TextView>(R.id.title_tv)
            // Subtracting the header count turns the adapter position into an index in data, so
            // only the first Language item shows the label, even when headers are added.
            if (helper.layoutPosition - headerLayoutCount == 0){
                titleTv.visibility = View.VISIBLE
                // Types share three keys in pairs: 0 and 5, 1 and 4, 2 and 3. Only type 3 also
                // gets extra top spacing.
                when(type){
                    0 -> titleTv.text = InternationalizationHelper.getString("A03_04_114")
                    1 -> titleTv.text = InternationalizationHelper.getString("A03_04_113")
                    2 -> titleTv.text = InternationalizationHelper.getString("A03_04_117")
                    3 -> {
                        titleTv.text = InternationalizationHelper.getString("A03_04_117")
                        val lp = titleTv.layoutParams as ViewGroup.MarginLayoutParams
                        // Turns 15 dp into pixels. For example, density 2.0 gives 30 px, and toInt
                        // truncates 15 × 1.5 = 22.5 to 22.
                        lp.topMargin = (15 * titleTv.resources.displayMetrics.density).toInt()
                        titleTv.layoutParams = lp
                    }
                    4 -> titleTv.text = InternationalizationHelper.getString("A03_04_113")
                    5 -> titleTv.text = InternationalizationHelper.getString("A03_04_114")
                    else -> titleTv.text = ""
                }

            }else{
                titleTv.visibility = View.GONE
            }
        }else{
            helper.itemView.findViewById<TextView>(R.id.title_tv).visibility = View.GONE
            val sortTv = helper.itemView.findViewById<TextView>(R.id.sort_tv)
            // Search mode hides the sort label even on the first data row.
            if (helper.layoutPosition - headerLayoutCount == 0 && !isSearchMode){
                sortTv.visibility = View.VISIBLE
                when(type){
                    0 -> sortTv.text = InternationalizationHelper.getString("A03_04_114")
                    1 -> sortTv.text = InternationalizationHelper.getString("A03_04_113")
                    2 -> sortTv.text = InternationalizationHelper.getString("A03_04_117")
                    4 -> sortTv.text = InternationalizationHelper.getString("A03_04_113")
                    3 -> sortTv.text = InternationalizationHelper.getString("A03_04_117")
                    5 -> sortTv.text = InternationalizationHelper.getString("A03_04_114")
                    else -> sortTv.text = ""
                }
            }else{
                sortTv.visibility = View.GONE
            }
        }
        val contentTv = helper.itemView.findViewById<TextView>(R.id.content_tv)


        // Types 3 to 5 always show fullName. For the other types, an entry whose lang equals the
        // Chinese label shows a fixed simplified-Chinese name instead.
        contentTv.text = when(type){
            3,4,5 -> {
                item.fullName
            }
            else -> {
                if (item.lang == "中文"){
                    "简体中文"
                }else{
                    item.fullName
                }
            }
        }
        // Selected rows get the highlight colour and a visible check mark. The payload bind
        // repeats this pair, so both paths look the same.
        contentTv.setTextColor(ContextCompat.getColor(contentTv.context, if (item.select) R.color.t_color_69B9FC else R.color.t_color_333333))
        val selectIv = helper.itemView.findViewById<ImageView>(R.id.select_iv)
        selectIv.visibility = if (!item.select) View.GONE else View.VISIBLE

    }

    /**
     * A partial bind that changes only the colour and the check mark, so the labels and text keep
     * what the last full bind set.
     */
    override fun convert(holder: BaseViewHolder, item: Language, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        val contentTv = holder.itemView.findViewById<TextView>(R.id.content_tv)

        contentTv.setTextColor(ContextCompat.getColor(contentTv.context, if (item.select) R.color.t_color_69B9FC else R.color.t_color_333333))
        val selectIv = holder.itemView.findViewById<ImageView>(R.id.select_iv)
        selectIv.visibility = if (item.select) View.VISIBLE else View.GONE
    }
}
