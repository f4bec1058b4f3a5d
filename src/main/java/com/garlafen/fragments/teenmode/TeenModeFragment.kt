/*
 * Shows the screen that starts teen mode: a title and an agreement line whose texts depend on
 * BuildConfig.inChina, a checkbox that gates the open button, and the button itself. The button is
 * clickable only while the box is checked, and its background changes to match. Tapping it opens
 * t_code_teen_mode_pwd, passing only way = GUARDIAN_WAY_SET_PWD in the bundle.
 */
package com.garlafen.fragments.teenmode

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.zenbevel.ichat.BuildConfig
import com.zenbevel.ichat.R
import com.zenbevel.ichat.price.OpenWebActivity
import com.zenbevel.ichat.ui.base.EasyFragment
import com.garlafen.activity.GarlaFenTrancode
import com.garlafen.common.db.InternationalizationHelper

/**
 * 开启青少年模式
 */
class TeenModeFragment : EasyFragment() {

    /**
     * Left empty because all view setup happens in onViewCreated.
     */
    override fun onCreateView(savedInstanceState: Bundle?, createView: Boolean) {
    }

    override fun getGarlaFenTrancode(): GarlaFenTrancode = GarlaFenTrancode.t_code_teen_mode

    override fun inflateLayoutId(): Int {
        return R.layout.fragment_t_teen_mode
    }

    override fun notifyRefreshActionBar() {
        loadActionBarThreeViewNoShadowBarRadius(R.color.t_color_EDEEF2)
        // inChina chooses between two string keys for the same title. The guardian screen uses the
        // same pair.
        initTitleBarLImgCenterTitleRText(if (BuildConfig.inChina) InternationalizationHelper.getString("FE_A_0000000327") else InternationalizationHelper.getString("FE_A_0000000117"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notifyRefreshActionBar()
        // SpanUtils applies setClickSpan to the text appended just before it, so only the second
        // segment is tappable. That segment shows in the given grey with no underline and opens
        // OpenWebActivity with young_license.
        SpanUtils.with(this.view!!.findViewById<TextView>(R.id.agreement_tv))
                .append(if (BuildConfig.inChina) InternationalizationHelper.getString("FE_A_0000000333") else InternationalizationHelper.getString("FE_A_0000000123"))
                .append(if (BuildConfig.inChina) InternationalizationHelper.getString("FE_A_0000000334") else InternationalizationHelper.getString("FE_A_0000000124"))
                .setClickSpan(Color.parseColor("#7D899E"), false) {
                    OpenWebActivity.start(currentActivity, "young_license")
                }
                .create()
        // Checking the box enables open_tv and swaps in the 35c758 background. Unchecking restores
        // the other drawable and disables clicks.
        this.view!!.findViewById<CheckBox>(R.id.way_cb).setOnCheckedChangeListener { _, isChecked ->
            this.view!!.findViewById<TextView>(R.id.open_tv).setBackgroundResource(if (isChecked) R.drawable.shape_slide_100_35c758 else R.drawable.shape_slide_10_68b9_enable_)
            this.view!!.findViewById<TextView>(R.id.open_tv).isClickable = isChecked
        }
        this.view!!.findViewById<TextView>(R.id.open_tv).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("way", TeenModeGuardianFragment.GUARDIAN_WAY_SET_PWD)
            newIntent(GarlaFenTrancode.t_code_teen_mode_pwd, bundle)
        }
        // This must run after setOnClickListener, because setting a click listener makes a view
        // clickable on its own. It syncs the button to the checkbox's starting state, since the
        // change listener only fires on later changes.
        this.view!!.findViewById<TextView>(R.id.open_tv).isClickable = this.view!!.findViewById<CheckBox>(R.id.way_cb).isChecked
    }
}
