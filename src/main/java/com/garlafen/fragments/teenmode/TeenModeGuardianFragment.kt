/*
 * Collects a guardian's name and ID card number for teen mode and routes on the way argument. With
 * GUARDIAN_WAY_SET_PWD it forwards the password it received, plus both fields, to
 * t_code_teen_mode_operate. With any other way value it first checks the pair through
 * TServiceUserHelper.verifyGuardian, and on success opens t_code_teen_mode_pwd in
 * GUARDIAN_WAY_RESET_PWD mode. Two text watchers call canGoOn after every edit, so the open button
 * is clickable only while both fields hold text. Tapping the background hides the keyboard.
 */
package com.garlafen.fragments.teenmode

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.briribex.common.http.TResponse
import com.zenbevel.ichat.BuildConfig
import com.zenbevel.ichat.R
import com.zenbevel.ichat.ui.base.EasyFragment
import com.zenbevel.ichat.util.ToastUtil
import com.garlafen.activity.GarlaFenTrancode
import com.garlafen.common.db.InternationalizationHelper
import com.garlafen.common.http.service.TServiceUserHelper

/**
 * 青少年模式监护人信息
 */
class TeenModeGuardianFragment : EasyFragment() {

    /**
     * These values travel under the way bundle key. A missing key reads as 0, which matches
     * neither value and so takes the verify branch.
     */
    companion object {
        /**
         * 设置密码
         */
        const val GUARDIAN_WAY_SET_PWD = 1

        /**
         * 找回密码
         */
        const val GUARDIAN_WAY_RESET_PWD = 2
    }

    override fun onCreateView(savedInstanceState: Bundle?, createView: Boolean) {
    }

    override fun getGarlaFenTrancode(): GarlaFenTrancode = GarlaFenTrancode.t_code_teen_mode_guardian

    override fun inflateLayoutId(): Int {
        return R.layout.fragment_t_teen_mode_guardian
    }

    override fun notifyRefreshActionBar() {
        loadActionBarThreeViewNoShadowBarRadius(R.color.t_color_EDEEF2)
        // Uses the same inChina-dependent title keys as TeenModeFragment.
        initTitleBarLImgCenterTitleRText(if (BuildConfig.inChina) InternationalizationHelper.getString("FE_A_0000000327") else InternationalizationHelper.getString("FE_A_0000000117"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyRefreshActionBar()
        // Only afterTextChanged does work here. The other two callbacks are required by
        // TextWatcher and left empty.
        this.view!!.findViewById<EditText>(R.id.nick_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                canGoOn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        this.view!!.findViewById<EditText>(R.id.id_card_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                canGoOn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Global debouncing ignores quick repeated taps, so the next screen is not pushed twice.
        // requireArguments throws if the fragment was created without arguments.
        ClickUtils.applyGlobalDebouncing(this.view!!.findViewById<TextView>(R.id.open_tv)) {
            if (requireArguments().getInt("way") == TeenModeGuardianFragment.GUARDIAN_WAY_SET_PWD) {
                val bundle = Bundle()
                // password is whatever the previous screen put in the arguments, and it is null if
                // it was never set.
                bundle.putString("password", requireArguments().getString("password"))
                bundle.putString("guardianName", this.view!!.findViewById<EditText>(R.id.nick_et).text.toString())
                bundle.putString("guardianIdCard", this.view!!.findViewById<EditText>(R.id.id_card_et).text.toString())
                newIntent(GarlaFenTrancode.t_code_teen_mode_operate, bundle)
            } else {
                // Any way other than SET_PWD, including RESET_PWD or a missing value, checks the
                // guardian with the server before moving on.
                verifyGuardian()
            }
        }
        // Runs after the click handler is attached, because attaching one makes the view
        // clickable. This applies the state of the still-empty fields before the user types.
        canGoOn()
        this.view!!.findViewById<LinearLayout>(R.id.root_ll).setOnClickListener {
            KeyboardUtils.hideSoftInput(requireActivity())
        }
    }

    private fun verifyGuardian() {
        // The callback reads both fields again when the response arrives, so edits made while the
        // request is running are what get forwarded.
        TServiceUserHelper.getInstance(currentActivity).verifyGuardian(view!!.findViewById<EditText>(R.id.nick_et).text.toString(), view!!.findViewById<EditText>(R.id.id_card_et).text.toString(), true) { response: TResponse ->
            if (response.isSuccess) {
                val bundle = Bundle()
                bundle.putInt("way", TeenModeGuardianFragment.GUARDIAN_WAY_RESET_PWD)
                bundle.putString("guardianName", view!!.findViewById<EditText>(R.id.nick_et).text.toString())
                bundle.putString("guardianIdCard", view!!.findViewById<EditText>(R.id.id_card_et).text.toString())
                newIntent(GarlaFenTrancode.t_code_teen_mode_pwd, bundle)
            } else {
                // On failure the server's returnmsg is shown and the user stays on this screen to
                // correct the fields.
                ToastUtil.showErrorNet(context, response.returnmsg)
            }
        }
    }

    private fun canGoOn() {
        // text?.isNotEmpty() == true treats a null Editable as empty. The text is not trimmed, so
        // a single space counts as filled.
        if (view!!.findViewById<EditText>(R.id.nick_et).text?.isNotEmpty() == true && view!!.findViewById<EditText>(R.id.id_card_et).text?.isNotEmpty() == true) {
            view!!.findViewById<TextView>(R.id.open_tv).setBackgroundResource(R.drawable.shape_slide_100_35c758)
            view!!.findViewById<TextView>(R.id.open_tv).isClickable = true
        } else {
            // Clickability and background are set together so the button never looks enabled while
            // it ignores taps.
            view!!.findViewById<TextView>(R.id.open_tv).isClickable = false
            view!!.findViewById<TextView>(R.id.open_tv).setBackgroundResource(R.drawable.shape_slide_10_68b9_enable_)
        }
    }
}
