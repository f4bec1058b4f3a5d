/*
 * Fragment that inflates activity_ad_video and hides its back button. While the view is created,
 * it passes itself and the nativeExpressContainer id to ZJUtil.showVideoContent. On every resume
 * it passes the same pair to ZJUtil.onShowAd, so that call repeats each time the fragment returns
 * to the foreground.
 */
package com.garlafen.fragments.apphome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.briribex.common.log.TLogUtils
import com.zenbevel.ichat.R
import com.zenbevel.ichat.util.ZJUtil

class AdVideoFragment(private val mActivity: FragmentActivity) : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view: View = inflater.inflate(R.layout.activity_ad_video, container, false)
        initView(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        TLogUtils.i("createFragment onResume")
        ZJUtil.onShowAd(this,R.id.nativeExpressContainer)
    }

    private fun initView(view: View) {
        // Runs inside onCreateView, before the inflated view has been returned to the framework.
        ZJUtil.showVideoContent(this,R.id.nativeExpressContainer)
        view.findViewById<ImageView>(R.id.back).visibility=View.GONE
    }
}
