/*
 * Shows a bottom-sheet dialog that picks the language for one side, left or right, of a
 * translation pair. The init factory packs both languages, a translation type and the side being
 * edited into the arguments; initView reads them, or builds defaults, and then fills one main list
 * whose header holds a history list and a common list. All three lists share one click rule:
 * tapping the language held by the opposite side is ignored, otherwise the edited side is
 * replaced, the callback gets both sides and the dialog closes. leftBean, rightBean and direction
 * are shared state, and every list's isSelect flags are recomputed from them whenever the side or
 * the pair changes.
 */
package com.zenbevel.ichat.ui.tool

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbevel.ichat.MyApplication
import com.zenbevel.ichat.R
import com.zenbevel.ichat.ui.adapter.SelectFlagAdapter
import com.zenbevel.ichat.ui.base.BaseBottomDialogFragment
import com.zenbevel.ichat.util.LocaleHelper
import com.garlafen.common.config.sharedpreferences.TSpUser
import com.garlafen.common.db.InternationalizationHelper
import com.garlafen.common.language.TLanguageMessageProvider
import com.garlafen.common.language.TSysLanguage
import com.garlafen.common.third.translate.TranslatorProvider
import com.garlafen.fragments.setting.bean.Language
import com.garlafen.ui.widget.TranslatorTitleView
import utils.AppUtil
import java.util.Locale

class SelectFlagDialog : BaseBottomDialogFragment() {

    /**
     * Both are set in initView before any list is built; getHeaderView and every selection pass
     * read them, so they must be assigned first.
     */
    private lateinit var leftBean: Language
    private lateinit var rightBean: Language
    private var onSelectFlagCallback: OnSelectFlagCallback? = null
    /**
     * Main list of all supported languages. If direction is LEFT and the tapped item has
     * rightBean's type, the click returns early, so both sides can never hold the same language. A
     * real pick is also saved to the use history.
     */
    private val mAdapter by lazy {
        SelectFlagAdapter(false, 0).apply {
            setOnItemClickListener { _, _, position ->
                val language: Language = data[position] as Language
                if (language.type == if (direction == LEFT) rightBean.type else leftBean.type) {
                    return@setOnItemClickListener
                }
                if (direction == LEFT) {
                    leftBean = language
                } else {
                    rightBean = language
                }
                onSelectFlagCallback?.onSelectFlag(leftBean, rightBean)
                TSpUser.getInstance(MyApplication.getContext()).saveLanguageUseHistory(language)
                dismiss()
            }
        }
    }

    /**
     * History list: the same click rule as the main list, but the pick is not written to the
     * history again.
     */
    private val mHistoryAdapter by lazy {
        SelectFlagAdapter(true, 2).apply {
            setOnItemClickListener { _, _, position ->
                val language: Language = data[position] as Language
                if (language.type == if (direction == LEFT) rightBean.type else leftBean.type) {
                    return@setOnItemClickListener
                }
                if (direction == LEFT) {
                    leftBean = language
                } else {
                    rightBean = language
                }
                onSelectFlagCallback?.onSelectFlag(leftBean, rightBean)
                dismiss()
            }
        }
    }

    private val mCommonAdapter by lazy {
        // The first argument is read when this lazy value is first used, in getHeaderView, after
        // the history list has been filled, so it reflects whether any history exists. Picks here
        // are saved to the history like in the main list.
        SelectFlagAdapter(mHistoryAdapter.data.isEmpty(), 1).apply {
            setOnItemClickListener { _, _, position ->
                val language: Language = data[position] as Language
                if (language.type == if (direction == LEFT) rightBean.type else leftBean.type) {
                    return@setOnItemClickListener
                }
                if (direction == LEFT) {
                    leftBean = language
                } else {
                    rightBean = language
                }
                onSelectFlagCallback?.onSelectFlag(leftBean, rightBean)
                TSpUser.getInstance(MyApplication.getContext()).saveLanguageUseHistory(language)
                dismiss()
            }
        }
    }

    /**
     * 选择语言
     */
    private var direction = LEFT
    override fun initView(view: View) {
        super.initView(view)
        // Search listeners only read the beans when the user acts, so wiring them before the beans
        // are assigned is fine.
        initSearch(view)
        // getInt returns 0 when the key is absent, which matches neither LEFT nor RIGHT.
        direction = requireArguments().getInt("direction")
        // Fallback when either language is missing: the right side becomes English, resolved again
        // through getSupportLanguageByType. The left side follows the persisted locale: "zh" gives
        // simplified Chinese, "tw" gives traditional Chinese, and any other code is looked up
        // directly.
        if (arguments == null || requireArguments().getSerializable("leftBean") == null || requireArguments().getSerializable("rightBean") == null) {
            rightBean = TLanguageMessageProvider.getInstance(MyApplication.getContext()).generalLanguage(TSysLanguage.english)
            rightBean = TLanguageMessageProvider.getInstance(MyApplication.getContext())
                .getSupportLanguageByType(rightBean.getType())
            leftBean = if ((LocaleHelper.getPersistedData(
                            MyApplication.getContext(),
                            Locale.getDefault().language
                    ) == "zh")
            ) {
                TLanguageMessageProvider.getInstance(MyApplication.getContext()).generalLanguage(TSysLanguage.simple_chinese)
            } else {
                if (LocaleHelper.getPersistedData(
                                MyApplication.getContext(),
                                Locale.getDefault().language
                        ) == "tw"
                ) {
                    TLanguageMessageProvider.getInstance(MyApplication.getContext()).generalLanguage(TSysLanguage.traditional_chinese)
                } else {
                    TLanguageMessageProvider.getInstance(MyApplication.getContext()).getSupportLanguageByType(LocaleHelper.getPersistedData(
                            MyApplication.getContext(),
                            Locale.getDefault().language
                    ))
                }
            }
        } else {
            // Uses the pair passed in by init as it is.
            leftBean = requireArguments().getSerializable("leftBean") as Language
            rightBean = requireArguments().getSerializable("rightBean") as Language
        }
        view.findViewById<RecyclerView>(R.id.content_rv).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.content_rv).adapter = mAdapter
        // The header has to be added before the list is filled, and getHeaderView needs both beans
        // already set.
        mAdapter.addHeaderView(getHeaderView())
        // Same filtering as supportLanguageList: Punjabi is always removed, and Hindi and Thai are
        // removed only for TRANSLATE_TYPE_PHOTO. Keep the two in step, because search and reset
        // rebuild the list through that method.
        val mutableList: MutableList<Language> = TranslatorProvider.getInstance(MyApplication.getContext()).filterToMicrosoftSupportLanguageList(AppUtil.getLocalLanguage())
        val removePunjabi = mutableList.filter {
            it.type != TSysLanguage.punjabi.lang
        }
        val disableHindiThai = arguments?.getInt("type") ?: 0
        val mSupportLanguageList: MutableList<Language> =
            removePunjabi.filter {
                when (disableHindiThai) {
                    TRANSLATE_TYPE_PHOTO -> it.type != TSysLanguage.hindi.lang && it.type != TSysLanguage.thai.lang
                    else -> true
                }
            }.toMutableList()

        // Only the language on the active side is marked. With direction LEFT, only the entry
        // whose type equals leftBean.type has isSelect true.
        mSupportLanguageList.forEach {
            it.isSelect = if (direction == LEFT) {
                it.type == leftBean.type
            } else {
                it.type == rightBean.type
            }
        }
        mAdapter.setList(mSupportLanguageList.toMutableList())

        // The second argument tells the title which side is highlighted as being edited.
        view.findViewById<TranslatorTitleView>(R.id.translate_input_title).setLeftLanguage(leftBean, direction == LEFT)
        view.findViewById<TranslatorTitleView>(R.id.translate_input_title).setRightLanguage(rightBean, direction == RIGHT)
        view.findViewById<TranslatorTitleView>(R.id.translate_input_title).setOnTranslatorClickListener(object : TranslatorTitleView.OnTranslatorClickListener {
            override fun onLeftClick() {
                // Switching sides does not change either language; it only moves the highlight and
                // the selection marks to the other side.
                direction = LEFT
                mAdapter.data.forEach {
                    it.isSelect = (it.type == leftBean.type)
                }
                mCommonAdapter.data.forEach {
                    it.isSelect = (it.type == leftBean.type)
                }
                mHistoryAdapter.data.forEach {
                    it.isSelect = (it.type == leftBean.type)
                }
                // Main-list positions start after the header, so the range is offset by
                // headerLayoutCount. The "select" payload lets the adapter rebind only the
                // selection state.
                mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount, mAdapter.data.size, "select")
                mCommonAdapter.notifyItemRangeChanged(0, mCommonAdapter.data.size, "select")
                mHistoryAdapter.notifyItemRangeChanged(0, mHistoryAdapter.data.size, "select")
                view.findViewById<TranslatorTitleView>(R.id.translate_input_title).setLeftLanguage(leftBean, direction == LEFT)
                view.findViewById<TranslatorTitleView>(R.id.translate_input_title).setRightLanguage(rightBean, direction == RIGHT)
            }

            override fun onRightClick() {
                direction = RIGHT
                mAdapter.data.forEach {
                    it.isSelect = (it.type == rightBean.type)
                }
                mCommonAdapter.data.forEach {
                    it.isSelect = (it.type == rightBean.type)
                }
                mHistoryAdapter.data.forEach {
                    it.isSelect = (it.type == rightBean.type)
                }
                mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount, mAdapter.data.size, "select")
                mCommonAdapter.notifyItemRangeChanged(0, mCommonAdapter.data.size, "select")
                mHistoryAdapter.notifyItemRangeChanged(0, mHistoryAdapter.data.size, "select")
                view.findViewById<TranslatorTitleView>(R.id.translate_input_title).setLeftLanguage(leftBean, direction == LEFT)
                view.findViewById<TranslatorTitleView>(R.id.translate_input_title).setRightLanguage(rightBean, direction == RIGHT)
            }

            // Swaps the pair and reports it at once, but keeps the dialog open and keeps
            // direction. Example: left A, right B, direction LEFT; after the swap left is B, so B
            // is now the marked entry.
            override fun onChangeClick() {
                val lastRightBean = rightBean
                rightBean = leftBean
                leftBean = lastRightBean
                onSelectFlagCallback?.onSelectFlag(leftBean, rightBean)
                view.findViewById<TranslatorTitleView>(R.id.translate_input_title).setLeftLanguage(leftBean, direction == LEFT)
                view.findViewById<TranslatorTitleView>(R.id.translate_input_title).setRightLanguage(rightBean, direction == RIGHT)
                mAdapter.data.forEach {
                    it.isSelect = if (direction == LEFT) {
                        it.type == leftBean.type
                    } else {
                        it.type == rightBean.type
                    }
                }
                mCommonAdapter.data.forEach {
                    it.isSelect = if (direction == LEFT) {
                        it.type == leftBean.type
                    } else {
                        it.type == rightBean.type
                    }
                }
                mHistoryAdapter.data.forEach {
                    it.isSelect = if (direction == LEFT) {
                        it.type == leftBean.type
                    } else {
                        it.type == rightBean.type
                    }
                }
                mAdapter.notifyItemRangeChanged(mAdapter.headerLayoutCount, mAdapter.data.size, "select")
                mCommonAdapter.notifyItemRangeChanged(0, mCommonAdapter.data.size, "select")
                // Unlike the side switches, the history refresh is skipped here when the history
                // is empty.
                if (mHistoryAdapter.data.isNotEmpty()) {
                    mHistoryAdapter.notifyItemRangeChanged(0, mHistoryAdapter.data.size, "select")
                }
            }
        })
    }

    /**
     * Builds the header. The history list is hidden when no history is stored. The stored history
     * goes through transforLanguageList before it is shown, and the common list is
     * loadSupportCommonLanguageList passed through the same provider filter as the main list,
     * without the Punjabi, Hindi or Thai removal.
     */
    private fun getHeaderView(): View {
        val view: View = View.inflate(context, R.layout.header_select_flag, null)
        val mSupportLanguageUseHistory = TSpUser.getInstance(MyApplication.getContext()).languageUseHistory
        if (mSupportLanguageUseHistory == null || mSupportLanguageUseHistory.isEmpty()) {
            view.findViewById<View>(R.id.history_rv).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.history_rv).visibility = View.VISIBLE
        }
        view.findViewById<RecyclerView>(R.id.history_rv).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.history_rv).adapter = mHistoryAdapter
        // The history is read a second time here rather than reusing the value checked above.
        val transPosition: MutableList<Language> =
                TLanguageMessageProvider.getInstance(MyApplication.getContext()).transforLanguageList(TSpUser.getInstance(MyApplication.getContext()).languageUseHistory)
        transPosition.forEach {
            it.isSelect = if (direction == LEFT) {
                it.type == leftBean.type
            } else {
                it.type == rightBean.type
            }
        }
        mHistoryAdapter.setList(transPosition)
        view.findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.common_rv).adapter = mCommonAdapter
        val filterToMicrosoftSupportLanguageList: MutableList<Language> =
                TranslatorProvider.getInstance(MyApplication.getContext()).filterToMicrosoftSupportLanguageList(TLanguageMessageProvider.getInstance(MyApplication.getContext()).loadSupportCommonLanguageList())
        filterToMicrosoftSupportLanguageList.forEach {
            it.isSelect = if (direction == LEFT) {
                it.type == leftBean.type
            } else {
                it.type == rightBean.type
            }
        }
        mCommonAdapter.setList(filterToMicrosoftSupportLanguageList)
        return view
    }

    /**
     * Searching only happens when the button is pressed. A non-empty query hides the common and
     * history lists and swaps the main list for the matches; an empty query brings back the full
     * list.
     */
    private fun initSearch(view: View) {
        view.findViewById<TextView>(R.id.search_btn).visibility = View.VISIBLE
        view.findViewById<EditText>(R.id.t_fragment_search_edit).hint = InternationalizationHelper.getString("A01_04_H001")
        view.findViewById<TextView>(R.id.search_btn).text=InternationalizationHelper.getString("A01_04_H001")
        view.findViewById<TextView>(R.id.search_btn).setOnClickListener {
            val s = requireView().findViewById<EditText>(R.id.t_fragment_search_edit).text.toString()
            if (!TextUtils.isEmpty(s)) {
                requireView().findViewById<RecyclerView>(R.id.common_rv).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.history_rv).visibility = View.GONE
                // Matching ignores case through Locale.ROOT and checks for a substring in
                // fullName, abbreviation or lang. Example: typing "Ab" keeps every language whose
                // any of those three fields contains "ab".
                var key = s.lowercase(Locale.ROOT)
                val result: MutableList<Language> =
                        supportLanguageList().
                        filter { (it.fullName.lowercase(Locale.ROOT).contains(key) || it.abbreviation.lowercase(Locale.ROOT).contains(key)||it.lang.lowercase(
                    Locale.ROOT ).contains(key))}.toMutableList()

                // Search results are marked for the active side like every other list.
                result.forEach {
                    it.isSelect = if (direction == LEFT) {
                        it.type == leftBean.type
                    } else {
                        it.type == rightBean.type
                    }
                }
                mAdapter.setList(result)
                mAdapter.setSearchMode(true)
            } else {
                requireView().findViewById<RecyclerView>(R.id.common_rv).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.history_rv).visibility = View.VISIBLE
                mAdapter.setList(supportLanguageList())
                mAdapter.setSearchMode(false)
            }
        }
        // Only afterTextChanged acts. Clearing the field restores the full list and the header
        // lists without pressing the search button, while typing text does nothing until the
        // button is pressed.
        view.findViewById<EditText>(R.id.t_fragment_search_edit).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if(TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.t_fragment_search_edit).text.toString())){
                    requireView().findViewById<RecyclerView>(R.id.common_rv).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.history_rv).visibility = View.VISIBLE
                    mAdapter.setList(supportLanguageList())
                    mAdapter.setSearchMode(false)
                }
            }
        })
    }

    /**
     * Runs on every dismissal, including the one after a pick, so on an item click onSelectFlag is
     * delivered before onDismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onSelectFlagCallback?.onDismiss()
    }

    /**
     * Builds a fresh list on each call with the same filter used in initView and marks the active
     * side's language. Callers use it to leave search mode.
     */
    private fun supportLanguageList(): MutableList<Language> {
        val type = arguments?.getInt("type") ?: 0
        val list = TranslatorProvider.getInstance(MyApplication.getContext()).filterToMicrosoftSupportLanguageList(AppUtil.getLocalLanguage()).filter {
            it.type != TSysLanguage.punjabi.lang && (type != TRANSLATE_TYPE_PHOTO || (it.type != TSysLanguage.hindi.lang && it.type != TSysLanguage.thai.lang))
        }.toMutableList()
        list.forEach { it.isSelect = it.type == if (direction == LEFT) leftBean.type else rightBean.type }
        return list
    }

    /**
     * The layout must contain the views looked up by id here: content_rv, translate_input_title,
     * search_btn and t_fragment_search_edit. common_rv and history_rv come from the header view.
     */
    override fun getLayout(): Int {
        return R.layout.dialog_select_flag
    }


    /**
     * 点击图标回调
     */
    interface OnSelectFlagCallback {
        /**
         * Always receives both sides, not only the one that changed, both after a list pick and
         * after a swap.
         */
        fun onSelectFlag(leftFlag: Language, rightFlag: Language)
        fun onDismiss()
    }

    /**
     * The callback is a plain field, and every call to it is null-guarded, so picks and dismissals
     * go unreported if it is never set.
     */
    fun setOnSelectFlagCallback(callback: OnSelectFlagCallback) {
        this.onSelectFlagCallback = callback
    }

    companion object {
        /**
         * Values stored in the "direction" argument and in direction.
         */
        const val LEFT = 1
        const val RIGHT = 2
        /**
         * Values for the "type" argument. In the code shown only TRANSLATE_TYPE_PHOTO changes
         * behaviour, by hiding Hindi and Thai.
         */
        const val TRANSLATE_TYPE_PHOTO=1
        const val TRANSLATE_TYPE_CALL=2
        const val TRANSLATE_TYPE_COMMON=3
        /**
         * Packs the pair, the type and the side into the arguments bundle. The two languages go in
         * as Serializable and are read back with the same keys in initView.
         */
        fun init(leftBean: Language, rightBean: Language,type:Int, direction: Int): SelectFlagDialog {
            val selectFlagDialog = SelectFlagDialog()
            val bundle = Bundle()
            bundle.putSerializable("leftBean", leftBean)
            bundle.putSerializable("rightBean", rightBean)
            bundle.putInt("type",type)
            bundle.putInt("direction", direction)
            selectFlagDialog.arguments = bundle
            return selectFlagDialog
        }
    }
}
