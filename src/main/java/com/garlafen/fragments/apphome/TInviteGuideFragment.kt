/*
 * Invite page that shows localized guide texts and images and offers four share actions: copy, QR
 * dialog, SMS and poster dialog. After the view is built, initData starts two requests. One fills
 * targetUrl from the current user's inviteUrl, and the other picks a random coverUrl from the
 * invite material. Each action reads targetUrl when it is clicked and shows an error toast while
 * it is still empty, so the actions only work after the user request has succeeded.
 */
package com.garlafen.fragments.apphome

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenbevel.ichat.BuildConfig
import com.zenbevel.ichat.MyApplication
import com.zenbevel.ichat.R
import com.zenbevel.ichat.ui.base.EasyFragment
import com.zenbevel.ichat.util.LocaleHelper
import com.zenbevel.ichat.util.ShareUtil
import com.zenbevel.ichat.util.SystemUtil
import com.zenbevel.ichat.util.ToastUtil
import com.garlafen.activity.GarlaFenTrancode
import com.garlafen.bean.InviteMaterialBean
import com.garlafen.bean.User
import com.garlafen.common.db.InternationalizationHelper
import com.garlafen.common.http.service.TServiceUserHelper
import com.garlafen.common.util.sys.ClipboardUtil
import com.garlafen.fragments.share.TPosterInviteDialog
import com.garlafen.fragments.share.TQRInviteDialog
import java.util.Random

/**
 * 新邀请页
 */
class TInviteGuideFragment : EasyFragment() {

    companion object {

        @JvmStatic
        fun start(easyFragment: EasyFragment) {
            // Passes the t_code_invite_guide code to newIntent of the given EasyFragment.
            easyFragment.newIntent(GarlaFenTrancode.t_code_invite_guide)
        }
    }

    /**
     * Empty until generateInviteLink succeeds; every click handler checks it before acting.
     */
    var targetUrl = ""
    /**
     * Stays empty if the material request fails or returns no covers, and is passed to the poster
     * dialog either way.
     */
    var coverUrl = ""
    /**
     * Scene code sent to loadInviteMaterial.
     */
    val scene: Int = 1

    /**
     * Left empty; the layout comes from inflateLayoutId and setup runs in onViewCreated.
     */
    override fun onCreateView(savedInstanceState: Bundle?, createView: Boolean) {

    }
    protected override fun notifyRefreshActionBar() {
        loadActionBarThreeViewNoShadowBarRadius(0)
        // BuildConfig.inChina chooses between two sets of string keys here and throughout this
        // page.
        initTitleBarLImgCenterTitleRText(if (BuildConfig.inChina)
            InternationalizationHelper.getString("FE_A_0000000350")
        else
            InternationalizationHelper.getString("FE_A_0000000141"))
    }
    override fun inflateLayoutId(): Int {
        return R.layout.fragment_invite_guide
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before the requests start; they read the fields at click time, so
        // values that arrive later are still used.
        initView()
        initData()
    }

    private fun initView() {
        notifyRefreshActionBar()
        // For "zh", the top banner is an image and its text view is hidden; any other language
        // shows localized text in its place and uses the _en guide images.
        if ("zh" == LocaleHelper.getLanguage(currentActivity)) {
            view!!.findViewById<ImageView>(R.id.img_top).setImageResource(R.mipmap.bg_invite_guide_top_text)
            view!!.findViewById<ImageView>(R.id.img_guide2).setImageResource(R.mipmap.bg_invite_guide_band)
            view!!.findViewById<ImageView>(R.id.img_guide3).setImageResource(R.mipmap.bg_invite_guide_over)
            view!!.findViewById<TextView>(R.id.tv_top).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.img_top).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tv_top).text = if (BuildConfig.inChina)
                InternationalizationHelper.getString("FE_A_0000000352")
            else
                InternationalizationHelper.getString("FE_A_0000000143")
            view!!.findViewById<TextView>(R.id.tv_top).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.img_top).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.img_guide2).setImageResource(R.mipmap.bg_invite_guide_band_en)
            view!!.findViewById<ImageView>(R.id.img_guide3).setImageResource(R.mipmap.bg_invite_guide_over_en)
        }
        view!!.findViewById<TextView>(R.id.tv_guide1).text = if (BuildConfig.inChina)
            InternationalizationHelper.getString("FE_A_0000000352")
        else
            InternationalizationHelper.getString("FE_A_0000000143")
        view!!.findViewById<TextView>(R.id.tv_copy).text =  InternationalizationHelper.getString("A01_06_L18")
        view!!.findViewById<TextView>(R.id.tv_invite).text =  InternationalizationHelper.getString("A01_06_L19")
        view!!.findViewById<TextView>(R.id.tv_sms).text =  InternationalizationHelper.getString("A01_06_L20")
        view!!.findViewById<TextView>(R.id.tv_share).text =  InternationalizationHelper.getString("A01_06_L21")
        val string = if (BuildConfig.inChina)InternationalizationHelper.getString("FE_A_0000000354") else InternationalizationHelper.getString("FE_A_0000000145")
        val string1 = if (BuildConfig.inChina)InternationalizationHelper.getString("FE_A_0000000353") else  InternationalizationHelper.getString("FE_A_0000000144")
        // string1 is a format template whose placeholder receives string wrapped in bold font
        // tags, which Html.fromHtml then turns into styled text.
        val format: Spanned = Html.fromHtml(String.format(
            string1,
            "<b><font size='20'>${string}</font></b>"),
            Html.FROM_HTML_MODE_COMPACT)
        view!!.findViewById<TextView>(R.id.tv_guide2).text = format
        view!!.findViewById<TextView>(R.id.tv_guide3).text = if (BuildConfig.inChina)InternationalizationHelper.getString("FE_A_0000000355") else InternationalizationHelper.getString("FE_A_0000000146")

        // Copies the link to the clipboard and also opens the share flow with the same link.
        view!!.findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            if (TextUtils.isEmpty(targetUrl)) {
                ToastUtil.showToast(context, InternationalizationHelper.getString("A01_03_H015") + InternationalizationHelper.getString("A03_02_L007") + InternationalizationHelper.getString("A03_02_L055"))
            } else {
                ClipboardUtil.copy(context, targetUrl)
                ShareUtil.getInstance().shareToOtherApp(context, targetUrl, "")
            }
        }
        // Opens the QR invite dialog for targetUrl, cast from the host activity.
        view!!.findViewById<TextView>(R.id.tv_invite).setOnClickListener {
            if (TextUtils.isEmpty(targetUrl)) {
                ToastUtil.showToast(context, InternationalizationHelper.getString("A01_03_H015") + InternationalizationHelper.getString("A03_02_L007") + InternationalizationHelper.getString("A03_02_L055"))
            } else {
                TQRInviteDialog(activity as Activity?, targetUrl).show()
            }
        }

        // Passes the link to SystemUtil.sendSMS.
        view!!.findViewById<TextView>(R.id.tv_sms).setOnClickListener {
            if (TextUtils.isEmpty(targetUrl)) {
                ToastUtil.showToast(context, InternationalizationHelper.getString("A01_03_H015") + InternationalizationHelper.getString("A03_02_L007") + InternationalizationHelper.getString("A03_02_L055"))
            } else {
                SystemUtil.sendSMS(activity as Activity?, targetUrl)
            }
        }
        // The poster dialog receives both the link and the randomly chosen cover, which may still
        // be empty.
        view!!.findViewById<TextView>(R.id.tv_share).setOnClickListener {
            if (TextUtils.isEmpty(targetUrl)) {
                ToastUtil.showToast(context, InternationalizationHelper.getString("A01_03_H015") + InternationalizationHelper.getString("A03_02_L007") + InternationalizationHelper.getString("A03_02_L055"))
            } else
                TPosterInviteDialog(activity as Activity?, targetUrl, coverUrl).show()
        }
    }

    override fun initData() {
        // The two requests are independent, and their callbacks may run in either order.
        generateInviteLink()
        getRandomImg()
    }

    private fun generateInviteLink() {
        // On success the "data" object is read as a User and its inviteUrl becomes targetUrl; on
        // failure the server's returnmsg is shown as a toast.
        TServiceUserHelper.getInstance(MyApplication.getContext()).getUserWithMine { respData ->
            if (respData.isSuccess) {
                val user = respData.getObjectWhitKey("data", User::class.java) as User
                targetUrl = user.inviteUrl
            } else {
                ToastUtil.showToast(context, respData.returnmsg)
            }
        }
    }

    /**
     * Loads invite material for scene and keeps one cover URL picked at random.
     */
    private fun getRandomImg() {
        TServiceUserHelper.getInstance(context).loadInviteMaterial(scene) { respData ->
            if (respData.isSuccess) {
                val coverUrls =
                    (respData.getObjectWhitKey("data", InviteMaterialBean::class.java) as InviteMaterialBean)
                        .coverUrls
                // The check avoids nextInt(0), which would throw. With three URLs, nextInt returns
                // 0, 1 or 2, each a valid index.
                if (!coverUrls.isNullOrEmpty()) {
                    val index = Random().nextInt(coverUrls.size)
                    coverUrl = coverUrls[index]
                }
            }
        }
    }

}
