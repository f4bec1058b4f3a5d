/*
 * Binds payment method options to item_pay_way rows, showing a checkbox, a name, an icon and, for
 * points payment, an explanation and a shortage notice. Each convert call first resets the shared
 * views to a default state, then the branch for item.way sets the text and the icon. Only the
 * SCORE branch also fills the explanation and may hide the checkbox when the balance is too low.
 */
package com.garlafen.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbevel.ichat.BuildConfig
import com.zenbevel.ichat.R
import com.garlafen.bean.PayWayBean
import com.garlafen.common.db.InternationalizationHelper

class PayWaySelectAdapter : BaseQuickAdapter<PayWayBean, BaseViewHolder>(R.layout.item_pay_way) {
    override fun convert(holder: BaseViewHolder, item: PayWayBean) {
        // The checkbox mirrors item.isSelect; nothing here changes isSelect, so selection state
        // lives in the bound items.
        holder.itemView.findViewById<CheckBox>(R.id.way_cb).isChecked = item.isSelect
        // These resets run on every bind, so a reused row that last showed SCORE does not keep a
        // hidden checkbox or a visible notice.
        holder.itemView.findViewById<CheckBox>(R.id.way_cb).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.explain_tv).visibility = if(item.way == "SCORE")View.VISIBLE else View.GONE
        holder.itemView.findViewById<TextView>(R.id.pay_status_tv).visibility = View.GONE
        when(item.way){
            "PAYPAL"->{
                holder.itemView.findViewById<TextView>(R.id.type_tv).text = InternationalizationHelper.getString("FE_A_0000000076")//PayPal
                holder.itemView.findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.ic_pay_way_paypal)
            }
            "ALIPAY"->{
                holder.itemView.findViewById<TextView>(R.id.type_tv).text = InternationalizationHelper.getString("FE_A_0000000075")//支付宝
                holder.itemView.findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.ic_pay_way_alipay)
            }
            "GOOGLE_IAP"->{
                holder.itemView.findViewById<TextView>(R.id.type_tv).text = InternationalizationHelper.getString("FE_A_0000000095")//Google
                holder.itemView.findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.ic_pay_way_googlepay)
            }
            "WECHAT"->{
                holder.itemView.findViewById<TextView>(R.id.type_tv).text = InternationalizationHelper.getString("FE_A_0000000082")//微信支付
                holder.itemView.findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.ic_pay_way_wechat)
            }
            "SCORE"->{
                holder.itemView.findViewById<TextView>(R.id.type_tv).text = InternationalizationHelper.getString("F01_01_L265")//积分支付
                holder.itemView.findViewById<TextView>(R.id.explain_tv).text = String.format(InternationalizationHelper.getString(
                    if(BuildConfig.inChina)"FE_A_0000000324"else "FE_A_0000000062"),item.score)
                when{
                    // Compares balance and price as doubles: a balance of 50 against a score of 80
                    // shows the shortage notice and hides the checkbox, while 80 against 80 leaves
                    // the option selectable.
                    item.scoreBalance != null && item.scoreBalance!!.toDouble() < item.score.toDouble() ->{
                        holder.itemView.findViewById<TextView>(R.id.pay_status_tv).visibility = View.VISIBLE//不足支付此订单
                        holder.itemView.findViewById<CheckBox>(R.id.way_cb).visibility = View.GONE
                    }
                    else ->{
                        // Also reached when scoreBalance is null, which is treated as enough to
                        // pay.
                        holder.itemView.findViewById<TextView>(R.id.pay_status_tv).visibility = View.GONE//不足支付此订单
                        holder.itemView.findViewById<CheckBox>(R.id.way_cb).visibility = View.VISIBLE
                    }
                }
                holder.itemView.findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.ic_pay_way_integral)
            }
        }
    }
}
