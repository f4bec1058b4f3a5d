/*
 * Binds a sectioned grid of find-page entries, with header rows built from item_find_title and
 * item rows from item_find. Each item's type decides its look: types 1 and 3 get a cell sized from
 * the screen width with a circular logo and a name, and type 2 gets a fixed 125dp tall cell with a
 * rounded promotion image and no title. Header rows only show the bean's title. Font resizing runs
 * once per view holder when it is created, not on every bind.
 */
package com.garlafen.fragments.find.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.entity.SectionEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.briribex.common.util.ScreenUtil
import com.zenbevel.ichat.R
import com.garlafen.common.db.InternationalizationHelper
import com.garlafen.common.ui.TFontSizeUtil
import com.garlafen.fragments.find.data.FindBean

class FindAdapter : BaseSectionQuickAdapter<FindBean, BaseViewHolder>(R.layout.item_find_title, R.layout.item_find, null) {
    /**
     * Cells per row used by the height formula. convert overwrites it on every bind, so it holds 4
     * or 2 according to the last bound item, and a type other than 1, 2 or 3 leaves it unchanged.
     */
    var normalNum = 4

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val baseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        // Header holders get the single-view font resize and item holders get the full-view one,
        // so a recycled holder is not resized again.
        if (viewType == SectionEntity.HEADER_TYPE) {
            TFontSizeUtil.onReSizeFontSizeWithViewSingle(baseViewHolder.itemView)
        } else {
            TFontSizeUtil.onReSizeFontSizeWithView(baseViewHolder.itemView)
        }
        return baseViewHolder
    }

    override fun convert(baseViewHolder: BaseViewHolder, findBean: FindBean) {
        // The ll container's params are edited in place and then assigned back, so the layout
        // picks up the new height. An unmatched type keeps whatever height the recycled view
        // already had.
        val layoutParams = baseViewHolder.getView<View>(R.id.ll).layoutParams
        when (findBean.type) {
            1, 3 -> {
                normalNum = 4
                // Takes the screen width, subtracts the gaps between the cells ((normalNum − 1) ×
                // 10dp) and 25dp of side space, and splits the rest into normalNum parts. For
                // example, on a 1080px screen where dip2px gives 90 for 30 and 75 for 25, the
                // height is (1080 − 90 − 75) / 4 = 228px, and integer division drops any
                // remainder.
                layoutParams.height = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(((normalNum - 1) * 10).toFloat()) - ScreenUtil.dip2px(25f)) / normalNum
            }
            2 -> {
                normalNum = 2
                layoutParams.height = ScreenUtil.dip2px(125f)
            }
        }
        baseViewHolder.getView<View>(R.id.ll).layoutParams = layoutParams
        // Without share data the image and title views are left untouched, so a reused holder
        // keeps what it showed for an earlier item.
        if (findBean.applicationShareData != null) {
            when (findBean.type) {
                1, 3 -> {
                    // The logo uses the same drawable as both placeholder and error fallback, and
                    // is cropped to a circle.
                    Glide.with(context)
                            .load(findBean.applicationShareData.logo)
                            .apply(RequestOptions().placeholder(R.drawable.rect_f0eff1_round100).error(R.drawable.rect_f0eff1_round100))
                            .circleCrop() //不可以在apply前面
                            .into(baseViewHolder.getView(R.id.img))
                    baseViewHolder.getView<ImageView>(R.id.img).visibility = View.VISIBLE
                    baseViewHolder.getView<ImageView>(R.id.img_bg).visibility = View.GONE
                    baseViewHolder.setText(R.id.tv_title, InternationalizationHelper.getString(findBean.applicationShareData.name))
                    baseViewHolder.getView<View>(R.id.tv_title).visibility = View.VISIBLE
                }
                2 -> {
                    // RoundedCorners takes its radius in pixels, so the banner corners do not
                    // scale with screen density. There is no placeholder or error image.
                    val requestOptions = RequestOptions()
                            .transform(RoundedCorners(20))
                    Glide.with(context)
                            .load(findBean.applicationShareData.promotionUrl)
                            .apply(requestOptions.placeholder(null).error(null))
                            .into(baseViewHolder.getView(R.id.img_bg))
                    // Types 1 and 3 set the opposite visibilities. Both branches must set all
                    // three views because item holders are reused across types.
                    baseViewHolder.getView<ImageView>(R.id.img).visibility = View.GONE
                    baseViewHolder.getView<ImageView>(R.id.img_bg).visibility = View.VISIBLE
                    baseViewHolder.getView<View>(R.id.tv_title).visibility = View.GONE
                }
            }
        }

    }

    /**
     * Header rows only set their title text and get no sizing or images.
     */
    override fun convertHeader(baseViewHolder: BaseViewHolder, findBean: FindBean) {
        baseViewHolder.setText(R.id.title_tv, findBean.title)
    }
}
