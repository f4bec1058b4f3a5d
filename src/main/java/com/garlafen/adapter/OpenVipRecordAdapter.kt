/*
 * Binds VIP order records to list rows: for each OrderDetailInfoBean, convert fills the order
 * number, name, validity period, amount, currency, pay time, pay method and order status into
 * item_vip_record. Texts come from InternationalizationHelper by key, and formatted fields insert
 * item values into localized templates with String.format. The order status decides which optional
 * rows are visible, the status label and color, the go_pay_tv button, and, through
 * buildPayMoneyStr, the amount prefix.
 */
package com.garlafen.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbevel.ichat.R
import com.garlafen.bean.OrderDetailInfoBean
import com.garlafen.common.db.InternationalizationHelper

/**
 * The row layout is item_vip_record; the base adapter supplies holders and calls convert for each
 * list item.
 */
class OpenVipRecordAdapter : BaseQuickAdapter<OrderDetailInfoBean, BaseViewHolder>(R.layout.item_vip_record) {
    /**
     * Requires status and amount to be non-null, since both are unwrapped with !!. Amount is
     * divided by 1000 and printed with two decimals in the default locale, so 9900 shows as 9.90.
     * Optional views get their visibility set in both branches because holders are reused between
     * records.
     */
    override fun convert(holder: BaseViewHolder, item: OrderDetailInfoBean) {
        // 单号
        holder.itemView.findViewById<TextView>(R.id.order_no_tv).text = item.orderId
        // 名称
        holder.itemView.findViewById<TextView>(R.id.name_tv).text = InternationalizationHelper.getString(item.skuIntelCode)
        // 有效期
        holder.itemView.findViewById<TextView>(R.id.deadline_tv).text = String.format(InternationalizationHelper.getString("FE_A_0000000072"),item.validityPeriod)
        // 支付金额
        holder.itemView.findViewById<TextView>(R.id.pay_money_tv).text = buildPayMoneyStr(item.status!!, item.payType,
            String.format("%.2f", item.amount!!.toDouble() / 1000))
        // 货币类型
        holder.itemView.findViewById<TextView>(R.id.currency_tv).text = if("SCORE" == item.payType) InternationalizationHelper.getString("F01_01_296") else item.currency
        // 支付时间
        if (item.status == 2 || item.status == 3 || item.status == 5 || item.status == 6) {
            // Pay time appears only for statuses 2, 3, 5 and 6, and in that case payTime must be
            // non-null.
            holder.itemView.findViewById<TextView>(R.id.pay_time_tv).visibility = View.VISIBLE
            // payTime is taken as seconds and multiplied by 1000 to give the milliseconds
            // millis2String expects, then formatted as year-month-day hour:minute.
            holder.itemView.findViewById<TextView>(R.id.pay_time_tv).text = String.format(InternationalizationHelper.getString("FE_A_0000000092"),TimeUtils.millis2String(item.payTime!! * 1000, "yyyy-MM-dd HH:mm"))
        } else {
            holder.itemView.findViewById<TextView>(R.id.pay_time_tv).visibility = View.GONE
        }
        // 支付方式
        if (item.payType.isNullOrEmpty()) {
            // A null or empty payType hides the pay method row entirely.
            holder.itemView.findViewById<TextView>(R.id.pay_way_tv).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.pay_way_tv).visibility = View.VISIBLE
            // Each known payType code maps to its own localized name, which is inserted into the
            // pay method template.
            holder.itemView.findViewById<TextView>(R.id.pay_way_tv).text = String.format(InternationalizationHelper.getString("FE_A_0000000073"),
                when (item.payType) {
                    "ALIPAY" -> InternationalizationHelper.getString("FE_A_0000000075")//支付宝支付
                    "WECHAT" -> InternationalizationHelper.getString("A04_03_1143")//微信支付
                    "APPLE_IAP" -> InternationalizationHelper.getString("FE_A_0000000080")//苹果支付
                    "GOOGLE_IAP" -> InternationalizationHelper.getString("FE_A_0000000074")//google支付
                    "PAYPAL" -> InternationalizationHelper.getString("FE_A_0000000076")//paypal支付
                    "SCORE"->InternationalizationHelper.getString("F01_01_296")//积分支付
                    else -> "nothing"
                }
            )
        }

        // 订单状态
        when (item.status) {
            // Status 1 is the only case that shows go_pay_tv and uses the blue label color.
            1 -> {
                holder.itemView.findViewById<TextView>(R.id.order_status_tv).text = InternationalizationHelper.getString("FE_A_0000000067")
                holder.itemView.findViewById<TextView>(R.id.order_status_tv).setTextColor(Color.parseColor("#69B9FC"))
                holder.itemView.findViewById<TextView>(R.id.go_pay_tv).visibility = View.VISIBLE
            }
            // Statuses 2 and 3 share one label; they and statuses 4, 5 and 6 all use the orange
            // color and hide go_pay_tv.
            3, 2 ->{
                holder.itemView.findViewById<TextView>(R.id.order_status_tv).text = InternationalizationHelper.getString("FE_A_0000000068")
                holder.itemView.findViewById<TextView>(R.id.order_status_tv).setTextColor(Color.parseColor("#FFA817"))
                holder.itemView.findViewById<TextView>(R.id.go_pay_tv).visibility = View.GONE
            }
            4 ->{
                holder.itemView.findViewById<TextView>(R.id.order_status_tv).text = InternationalizationHelper.getString("FE_A_0000000069")
                holder.itemView.findViewById<TextView>(R.id.order_status_tv).setTextColor(Color.parseColor("#FFA817"))
                holder.itemView.findViewById<TextView>(R.id.go_pay_tv).visibility = View.GONE
            }
            5 ->{
                holder.itemView.findViewById<TextView>(R.id.order_status_tv).text = InternationalizationHelper.getString("FE_A_0000000070")
                holder.itemView.findViewById<TextView>(R.id.order_status_tv).setTextColor(Color.parseColor("#FFA817"))
                holder.itemView.findViewById<TextView>(R.id.go_pay_tv).visibility = View.GONE
            }
            6 ->{
                holder.itemView.findViewById<TextView>(R.id.order_status_tv).text = InternationalizationHelper.getString("FE_A_0000000071")
                holder.itemView.findViewById<TextView>(R.id.order_status_tv).setTextColor(Color.parseColor("#FFA817"))
                holder.itemView.findViewById<TextView>(R.id.go_pay_tv).visibility = View.GONE
            }
        }
    }

    /**
     * Builds the amount line as a status-dependent localized prefix, then a space, then the
     * already formatted money string.
     */
    private fun buildPayMoneyStr(status: Int, payType: String?, money: String):String{
        val builder = StringBuilder("")
        // Statuses 1, 2, 3, 5 and 6 share one prefix, status 4 gets another, and any other status
        // gets none, so status 0 with 9.90 yields " 9.90".
        when(status){
            1,2,3,5,6->{
                builder.append(InternationalizationHelper.getString("FE_A_0000000077"))
            }
            4->{
                builder.append(InternationalizationHelper.getString("F01_01_L092"))
            }
        }
        builder.append(" ").append(money)
        return builder.toString()
    }
}
