/*
 * Shows a translator header with a left and a right language, each drawn as a flag, a name and a
 * pointer icon, plus a swap control between them. Every constructor inflates the same layout and
 * sends the three taps to an optional listener. Callers then fill each side through
 * setLeftLanguage or setRightLanguage, which share one rendering helper.
 */
package com.garlafen.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.briribex.common.util.ResourcesUtil
import com.zenbevel.ichat.R
import com.garlafen.fragments.setting.bean.Language
import com.garlafen.ui.widget.headimage.THeadAvatarView

class TranslatorTitleView : LinearLayout {


    /**
     * All three constructors inflate and wire the views the same way. The lambdas read listener
     * when a tap happens, so a listener set after construction still gets taps.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.activity_translator_top_title_lang, this)
        findViewById<LinearLayout>(R.id.left_flag_lin).setOnClickListener { listener?.onLeftClick() }
        findViewById<LinearLayout>(R.id.right_flag_lin).setOnClickListener { listener?.onRightClick() }
        findViewById<ImageView>(R.id.change_view).setOnClickListener { listener?.onChangeClick() }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.activity_translator_top_title_lang, this)
        findViewById<LinearLayout>(R.id.left_flag_lin).setOnClickListener { listener?.onLeftClick() }
        findViewById<LinearLayout>(R.id.right_flag_lin).setOnClickListener { listener?.onRightClick() }
        findViewById<ImageView>(R.id.change_view).setOnClickListener { listener?.onChangeClick() }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.activity_translator_top_title_lang, this)
        findViewById<LinearLayout>(R.id.left_flag_lin).setOnClickListener { listener?.onLeftClick() }
        findViewById<LinearLayout>(R.id.right_flag_lin).setOnClickListener { listener?.onRightClick() }
        findViewById<ImageView>(R.id.change_view).setOnClickListener { listener?.onChangeClick() }
    }

    /**
     * Shorthand for the unselected look: gray text and the down pointer.
     */
    fun setLeftLanguage(bean: Language) {
        setLeftLanguage(bean, false)
    }

    /**
     * Passes the left-side views to the shared helper; only the view ids differ from
     * setRightLanguage.
     */
    fun setLeftLanguage(bean: Language, isSelect: Boolean) {
        showFlagAndLang(
            bean,
            findViewById<TextView>(R.id.left_lang_view),
            findViewById<THeadAvatarView>(R.id.left_flag_view),
            findViewById<ImageView>(R.id.left_point_iv),
            isSelect
        )
    }

    fun setRightLanguage(bean: Language) {
        setRightLanguage(bean, false)
    }

    fun setRightLanguage(bean: Language, isSelect: Boolean) {
        showFlagAndLang(
            bean,
            findViewById<TextView>(R.id.right_lang_view),
            findViewById<THeadAvatarView>(R.id.right_flag_view),
            findViewById<ImageView>(R.id.right_point_iv),
            isSelect
        )
    }

    /**
     * isSelect picks the text color (blue when true, dark gray otherwise) and the pointer
     * drawable. The flag is loaded from the drawable id that ResourcesUtil returns for the bean's
     * flag value.
     */
    private fun showFlagAndLang(bean: Language, langView: TextView, flagView: THeadAvatarView, pointIv: ImageView, isSelect: Boolean) {
        langView.text = bean.lang
        langView.setTextColor(Color.parseColor(if (isSelect) "#69B9FC" else "#333333"))
        val layoutParams = pointIv.layoutParams as LinearLayout.LayoutParams
        pointIv.setImageResource(if (isSelect) R.drawable.ic_translator_up_point else R.drawable.ic_translator_down_point)
        flagView.loadSystemAvatar(ResourcesUtil.getDrawableId(context, bean.flag))
    }

    /**
     * Stays null until setOnTranslatorClickListener runs, and the safe calls ignore taps made
     * before then.
     */
    private var listener: OnTranslatorClickListener? = null

    fun setOnTranslatorClickListener(listener: OnTranslatorClickListener) {
        this.listener = listener
    }

    /**
     * Callbacks for taps on the left group, the right group and the swap icon.
     */
    interface OnTranslatorClickListener {
        fun onLeftClick()
        fun onRightClick()
        fun onChangeClick()
    }
}
