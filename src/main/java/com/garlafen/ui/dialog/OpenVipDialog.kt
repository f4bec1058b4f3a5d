/*
 * Centered dialog whose title and tip depend on where it was opened from, and whose open button
 * leads to the page opened with t_code_open_vip. The caller picks one of the source constants
 * through getInit, and onStart reads it back from the arguments to choose the title and whether
 * the tip line shows. A stored translateVip status of 2 then replaces that title. The close icon
 * only dismisses, while the open button dismisses and asks the host activity to open the fragment.
 */
package com.garlafen.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.briribex.common.util.ScreenUtil
import com.zenbevel.ichat.R
import com.zenbevel.ichat.ui.base.BaseDialogFragment
import com.garlafen.activity.GarlaFenMainActivity
import com.garlafen.activity.GarlaFenTrancode
import com.garlafen.common.config.sharedpreferences.TSpUser
import com.garlafen.common.db.InternationalizationHelper

class OpenVipDialog : BaseDialogFragment() {
    companion object {
        // 翻译-拨打电话
        const val SOURCE_CALL = 1

        // 翻译-设置聊天消息
        const val SOURCE_CHAT = 2

        // 翻译-私信
        const val SOURCE_INNER_CHAT = 3

        /**
         * The source value is read back in onStart with getInt, which yields 0 when the key is
         * absent, so an unknown source gets the non-call title and no tip.
         */
        fun getInit(source: Int): OpenVipDialog{
            val openVipDialog = OpenVipDialog()
            val arg = Bundle()
            arg.putInt("source", source)
            openVipDialog.arguments = arg
            return openVipDialog
        }

    }


    override fun getLayout(): Int {
        return R.layout.dialog_open_vip
    }

    override fun initView(view: View) {
        super.initView(view)
        setDialogFullWidth(true)
        view.findViewById<ImageView>(R.id.close_iv).setOnClickListener { dismiss() }
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, which is why the sizing is done here; both !! assume a
        // dialog was created for this fragment.
        val window = dialog!!.window
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        // Leaves 120 px of total margin, so a screen 1080 px wide gives a dialog 960 px wide.
        layoutParams.width = ScreenUtil.getScreenWidth(context) - 120
        window.attributes = layoutParams
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val arguments = arguments
        if (arguments != null) {
            if (arguments.getInt("source") == SOURCE_CALL) {
                requireView().findViewById<TextView>(R.id.title_tv).text = InternationalizationHelper.getString("FE_A_0000000099")
            } else {
                requireView().findViewById<TextView>(R.id.title_tv).text = InternationalizationHelper.getString("FE_A_0000000100")
            }
            requireView().findViewById<TextView>(R.id.tip_tv)
                    .visibility = if (arguments.getInt("source") != SOURCE_CHAT) View.GONE else View.VISIBLE
        }
        val translateVip = TSpUser.getInstance(context).translateVip
        if(translateVip != null) {
            // Runs after the source-based title is set, so status 2 overrides it for every source.
            if(translateVip.status == 2) {
                requireView().findViewById<TextView>(R.id.title_tv).text =InternationalizationHelper.getString("FE_A_0000000053")
            }
        }
        // The cast assumes the host activity is GarlaFenMainActivity.
        requireView().findViewById<TextView>(R.id.open_tv).setOnClickListener {
            dismiss()
            (requireActivity() as GarlaFenMainActivity).openFragment(GarlaFenTrancode.t_code_open_vip,null)
        }
    }
}
