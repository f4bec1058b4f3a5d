/*
 * Shows whether teen mode is on. When the screen is opened with a password argument, it first asks
 * the server to open the mode. On success, keepOpen stores the open state on the cached login
 * user, and the state is shown once the server answers. Without a password, the state is shown at
 * once. The action text leads to the password screen to close the mode when it is on, or to the
 * start screen to open it when it is off. TeenModePwdFragment also calls keepOpen to store the
 * result of opening or closing.
 */
package com.garlafen.fragments.teenmode

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.briribex.common.http.TResponse
import com.garlafen.activity.GarlaFenTrancode
import com.garlafen.bean.User
import com.garlafen.common.config.TCached
import com.garlafen.common.db.InternationalizationHelper
import com.garlafen.common.http.service.TServiceUserHelper
import com.zenbevel.ichat.BuildConfig
import com.zenbevel.ichat.R
import com.zenbevel.ichat.ui.base.EasyFragment
import com.zenbevel.ichat.util.ToastUtil

/**
 * 青少年模式设置: with the password and the guardian's details of the steps before, teen mode is
 * opened at the server; the screen shows whether the mode is on, and offers to open it (the intro)
 * or to close it (the password).
 */
class TeenModeOperateFragment : EasyFragment() {

    companion object {
        /** Keeps the teen mode state on the cached login user. */
        fun keepOpen(open: Int) {
            // Returns without doing anything when no user is cached. A user without teenager data
            // gets a new object.
            val user = TCached.getInstance().loginUser ?: return
            val teenager = user.teenager ?: User.Teenager()
            teenager.open = open
            // Every call also resets firstOpen to 0, whatever value open is given.
            teenager.firstOpen = 0
            user.teenager = teenager
            // Writes the changed user back into the cache; showState reads the state back through
            // TCached.isOpenTeenager.
            TCached.getInstance().setLoginUser(user)
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, createView: Boolean) {
    }

    override fun getGarlaFenTrancode(): GarlaFenTrancode = GarlaFenTrancode.t_code_teen_mode_operate

    override fun inflateLayoutId(): Int = R.layout.fragment_t_teen_mode_operate

    override fun notifyRefreshActionBar() {
        loadActionBarThreeViewNoShadowBarRadius(R.color.t_color_EDEEF2)
        initTitleBarLImgCenterTitleRText(if (BuildConfig.inChina) InternationalizationHelper.getString("FE_A_0000000327") else InternationalizationHelper.getString("FE_A_0000000117"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyRefreshActionBar()
        val password = arguments?.getString("password")
        // Without a password there is nothing to send, so only the current state is shown.
        if (password.isNullOrEmpty()) {
            showState()
            return
        }
        TServiceUserHelper.getInstance(currentActivity).teenagerOpen(password, arguments?.getString("guardianName"),
                arguments?.getString("guardianIdCard"), true) { response: TResponse ->
            if (response.isSuccess) {
                keepOpen(1)
            } else {
                ToastUtil.showErrorNet(context, response.returnmsg)
            }
            if (view != null) showState()
        }
    }

    private fun showState() {
        // The state is read once, when the listener is set, so a tap acts on that value even if
        // the cache changes later.
        val open = TCached.getInstance().isOpenTeenager()
        view!!.findViewById<TextView>(R.id.state_tv).text = InternationalizationHelper.getString(if (open) "A04_03_160" else "A04_03_161")
        view!!.findViewById<TextView>(R.id.operate_tv).setOnClickListener {
            if (open) {
                val bundle = Bundle()
                // With WAY_INPUT_PWD, the password screen asks for the password and sends a close
                // request.
                bundle.putInt("way", TeenModePwdFragment.WAY_INPUT_PWD)
                newIntent(GarlaFenTrancode.t_code_teen_mode_pwd, bundle, true)
            } else {
                newIntent(GarlaFenTrancode.t_code_teen_mode, null, true)
            }
        }
    }
}
