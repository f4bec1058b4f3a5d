/*
 * Centered notice about teen mode whose entry link sends the user to one of three teen-mode pages,
 * chosen from the cached login user's settings. initView sets the texts and click handlers and
 * records that the notice has been shown, and onStart sizes the window. The choice of page is made
 * when the link is tapped, not when the dialog is built.
 */
package com.garlafen.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.briribex.common.util.ScreenUtil
import com.zenbevel.ichat.R
import com.zenbevel.ichat.ui.base.BaseDialogFragment
import com.garlafen.activity.GarlaFenMainActivity
import com.garlafen.activity.GarlaFenTrancode
import com.garlafen.common.config.TCached
import com.garlafen.common.config.sharedpreferences.TSpUser
import com.garlafen.common.db.InternationalizationHelper

class TeenModeDialog :BaseDialogFragment(){
    override fun getLayout(): Int {
        return R.layout.dialog_teen_mode
    }

    override fun initView(view: View) {
        super.initView(view)
        setDialogFullWidth(true)
        // Appends ">" to the localized label of the entry link.
        view.findViewById<TextView>(R.id.enter_tv).text=InternationalizationHelper.getString("FE_A_0000000125")+">"
        view.findViewById<TextView>(R.id.sure_tv).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.enter_tv).setOnClickListener {
            // Read at tap time, so the branch uses the login user's state as it is at that moment.
            val teenager = TCached.getInstance().loginUser.teenager
           // firstOpen of 1 opens the t_code_teen_mode page; otherwise open of 1 opens the
           // password page with way set to 3, and any other value opens the operate page.
           if(teenager.firstOpen==1){
               (requireActivity()as GarlaFenMainActivity).openFragment(GarlaFenTrancode.t_code_teen_mode,null)
           }else{
               if(teenager.open==1){//密码输入页面
                   val bundle=Bundle()
                   bundle.putInt("way",3)
                   (requireActivity()as GarlaFenMainActivity).openFragment(GarlaFenTrancode.t_code_teen_mode_pwd,bundle)
               }else{//新增设置页面
                     (requireActivity()as GarlaFenMainActivity).openFragment(GarlaFenTrancode.t_code_teen_mode_operate,null)
               }
           }
           // The dialog is dismissed after the page is opened, in every branch.
           dismiss()
        }
        //此dialog弹窗后不再弹
        TSpUser.getInstance(context).saveHadShowTeenMode(true)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        // Same sizing as OpenVipDialog: screen width minus 120 px, centered, with a transparent
        // window background behind the layout.
        layoutParams.width = ScreenUtil.getScreenWidth(context) - 120
        window.attributes = layoutParams
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
