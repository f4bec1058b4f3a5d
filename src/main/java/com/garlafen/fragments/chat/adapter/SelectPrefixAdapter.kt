/*
 * Binds a list of country dialling prefixes, showing each entry's name, its "+prefix" code, an
 * optional section title and a flag image. With type 1 or 2 only the first data row gets a fixed
 * localized heading. Any other type produces alphabetical headings, where a row shows its
 * firstLetter only if it is the first row with that letter, found through getSectionForPosition
 * and getPositionForSection. The flag is looked up as a drawable by a name built from the country
 * code and prefix.
 */
package com.garlafen.fragments.chat.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.briribex.common.util.ResourcesUtil
import com.zenbevel.ichat.R
import com.garlafen.common.country.TCountryPrefix
import com.garlafen.common.db.InternationalizationHelper
import java.util.Locale

class SelectPrefixAdapter(val type:Int) ://type 1 -- 统一国家码，2 -- 短信邀请国家码
    BaseQuickAdapter<TCountryPrefix, BaseViewHolder>(R.layout.a_item_resume_fnid) {

    private var searchWord = ""

    fun setSearchRecordList(searchRecordList: List<TCountryPrefix>) {
        setList(searchRecordList)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TCountryPrefix) {
        val aa = "+" + item.prefix
        holder.getView<TextView>(R.id.tv_title_fnid_name).text = item.esperanto
        holder.getView<TextView>(R.id.tv_area_code).text = aa
        if (this.type == 1) { //统一国家码
            // Subtracting the header count turns the layout position into the data index, so 0
            // means the first country row.
            if (holder.layoutPosition - headerLayoutCount == 0) {
                holder.getView<TextView>(R.id.catagory_title).text = InternationalizationHelper.getString("A03_04_117")
                holder.getView<TextView>(R.id.catagory_title).setTextColor(context.getColor(R.color.t_color_757575))
                holder.getView<TextView>(R.id.catagory_title).visibility = View.VISIBLE
            }else{
                holder.getView<TextView>(R.id.catagory_title).visibility = View.GONE
            }
        }else if (this.type == 2) {//短信默认
            if (holder.layoutPosition - headerLayoutCount == 0) {
                holder.getView<TextView>(R.id.catagory_title).text = InternationalizationHelper.getString("FE_A_0000000020")
                holder.getView<TextView>(R.id.catagory_title).setTextColor(context.getColor(R.color.t_color_757575))
                holder.getView<TextView>(R.id.catagory_title).visibility = View.VISIBLE
            }else{
                holder.getView<TextView>(R.id.catagory_title).visibility = View.GONE
            }
        }else{
            // Example: with firstLetter values A, A, B, the row at index 1 gets section 65, whose
            // first position is 0, so its title is hidden, while the row at index 2 maps to 66 and
            // position 2 and shows B.
            val section = getSectionForPosition(getItemPosition(item))
            if (getItemPosition(item) == getPositionForSection(section)) {
                holder.getView<TextView>(R.id.catagory_title).setTextColor(context.getColor(R.color.t_color_333333))
                holder.getView<TextView>(R.id.catagory_title).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.catagory_title).text = item.firstLetter
            } else {
                holder.getView<TextView>(R.id.catagory_title).visibility = View.GONE
            }
        }

        // For countryCode AB and prefix 12 this builds flag_ab_12 after lowercasing.
        val flagColor = "flag_" + item.countryCode + "_" + item.prefix
        val resourcesId =
            ResourcesUtil.getDrawableId(context, flagColor.lowercase(Locale.getDefault()))
        // A failed load shows default_img in place of the flag.
        Glide.with(context).load(resourcesId)
            .apply(RequestOptions().error(R.drawable.default_img))
            .into(holder.getView<ImageView>(R.id.iv_national_flag))
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    fun getSectionForPosition(position: Int): Int {
        // Requires a valid position and a non-empty firstLetter; the first character is taken as
        // stored, without any case change.
        return data[position].firstLetter[0].code
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    fun getPositionForSection(section: Int): Int {
        for (i in data.indices) {
            // The stored letter is uppercased before comparing, so a match with
            // getSectionForPosition needs firstLetter to be stored in uppercase already.
            val sortStr: String = data[i].firstLetter.uppercase(Locale.getDefault())
            if (sortStr[0].code == section) {
                return i
            }
        }
        // Returned when no row's letter starts with that character code.
        return -1
    }
}
