package com.garlafen.fragments.teenmode

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.briribex.common.http.TResponse
import com.garlafen.activity.GarlaFenMainActivity
import com.garlafen.activity.GarlaFenTrancode
import com.garlafen.common.config.TCached
import com.garlafen.common.db.InternationalizationHelper
import com.garlafen.common.http.service.TServiceUserHelper
import com.zenbevel.ichat.BuildConfig
import com.zenbevel.ichat.R
import com.zenbevel.ichat.ui.base.EasyFragment
import com.zenbevel.ichat.util.Md5Util
import com.zenbevel.ichat.util.ToastUtil

/**
 * 青少年模式密码: the "way" argument chooses the step. GUARDIAN_WAY_SET_PWD sets the password
 * (typed twice) and goes on to the guardian's details; GUARDIAN_WAY_RESET_PWD sets a new one after
 * the guardian was verified; WAY_INPUT_PWD asks for the password to close teen mode.
 */
class TeenModePwdFragment : EasyFragment() {

    companion object {
        /** Password entry of an open teen mode (TeenModeDialog's way 3): it closes the mode. */
        const val WAY_INPUT_PWD = 3
        const val MIN_LENGTH = 4
    }

    private val way get() = arguments?.getInt("way") ?: WAY_INPUT_PWD

    override fun onCreateView(savedInstanceState: Bundle?, createView: Boolean) {
    }

    override fun getGarlaFenTrancode(): GarlaFenTrancode = GarlaFenTrancode.t_code_teen_mode_pwd

    override fun inflateLayoutId(): Int = R.layout.fragment_t_teen_mode_pwd

    override fun notifyRefreshActionBar() {
        loadActionBarThreeViewNoShadowBarRadius(R.color.t_color_EDEEF2)
        initTitleBarLImgCenterTitleRText(if (BuildConfig.inChina) InternationalizationHelper.getString("FE_A_0000000327") else InternationalizationHelper.getString("FE_A_0000000117"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyRefreshActionBar()
        // only a new password is typed twice
        view.findViewById<EditText>(R.id.confirm_et).visibility = if (way == WAY_INPUT_PWD) View.GONE else View.VISIBLE
        // a forgotten password is reset once the guardian is verified
        view.findViewById<TextView>(R.id.forget_tv).visibility = if (way == WAY_INPUT_PWD) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.forget_tv).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("way", TeenModeGuardianFragment.GUARDIAN_WAY_RESET_PWD)
            newIntent(GarlaFenTrancode.t_code_teen_mode_guardian, bundle)
        }
        view.findViewById<TextView>(R.id.sure_tv).setOnClickListener { sure() }
    }

    private fun sure() {
        val password = view!!.findViewById<EditText>(R.id.pwd_et).text.toString().trim()
        if (password.length < MIN_LENGTH) {
            ToastUtil.showToast(context, InternationalizationHelper.getString("A01_03_L027"))
            return
        }
        if (way != WAY_INPUT_PWD && password != view!!.findViewById<EditText>(R.id.confirm_et).text.toString().trim()) {
            ToastUtil.showToast(context, InternationalizationHelper.getString("A01_03_L029"))
            return
        }
        val digest = Md5Util.toMD5(password)
        when (way) {
            TeenModeGuardianFragment.GUARDIAN_WAY_SET_PWD -> {
                val bundle = Bundle()
                bundle.putInt("way", TeenModeGuardianFragment.GUARDIAN_WAY_SET_PWD)
                bundle.putString("password", digest)
                newIntent(GarlaFenTrancode.t_code_teen_mode_guardian, bundle, true)
            }
            TeenModeGuardianFragment.GUARDIAN_WAY_RESET_PWD ->
                TServiceUserHelper.getInstance(currentActivity).resetPassword(digest, arguments?.getString("guardianName"),
                        arguments?.getString("guardianIdCard"), true) { response: TResponse -> done(response, 1) }
            else ->
                TServiceUserHelper.getInstance(currentActivity).teenagerClose(digest, true) { response: TResponse -> done(response, 0) }
        }
    }

    /**
     * On success the cached user's teen mode is open (1) or closed (0) and the screen closes; once
     * closed, the teen mode screens below it close too, back where teen mode was opened from.
     */
    private fun done(response: TResponse, open: Int) {
        if (!response.isSuccess) {
            ToastUtil.showErrorNet(context, response.returnmsg)
            return
        }
        TeenModeOperateFragment.keepOpen(open)
        val main = activity as? GarlaFenMainActivity
        goBack()
        while (open == 0 && main?.currentFragment?.javaClass?.`package` == javaClass.`package`) main?.closeFragment()
    }
}
