/*
 * Shows a full-width dialog at the bottom of the screen with report reasons for one report type.
 * init passes the type and an optional earlier choice. initView reads the reason list from a
 * bundled asset, keeps only entries of that type and marks the earlier choice as selected. Tapping
 * a row hands that reason to the callback and then dismisses. setOnReasonSelectCallback must be
 * called before a tap, or the tap only closes the dialog.
 */
package com.zenbevel.ichat.ui.tool

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briribex.common.http.utils.GsonTools
import com.zenbevel.ichat.R
import com.zenbevel.ichat.bean.ReportReason
import com.zenbevel.ichat.ui.adapter.SelectReasonAdapter
import com.zenbevel.ichat.ui.base.BaseDialogFragment
import com.garlafen.common.db.InternationalizationHelper
import java.io.InputStream

class SelectReportReasonDialog : BaseDialogFragment() {
    /**
     * This stays null until setOnReasonSelectCallback is called. The safe call then skips
     * reporting the choice.
     */
    private var onSelectFlagCallback: OnSelectReasonCallback? = null
    private val mAdapter by lazy {
        SelectReasonAdapter(false, 0).apply {
            // position indexes the filtered list passed to setList below.
            setOnItemClickListener { _, _, position ->
                onSelectFlagCallback?.onReasonSelect(getItem(position))
                dismiss()
            }
        }
    }

    /**
     * The window attributes are set in onStart because the dialog's window exists by then. The
     * window background is set to transparent.
     */
    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val layoutParams = window!!.attributes
        //宽度铺满屏幕
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        //居底部显示
        layoutParams.gravity = Gravity.BOTTOM
        dialog!!.window!!.attributes = layoutParams
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(requireContext().resources.getColor(R.color.transparent)))
    }

    override fun initView(view: View) {
        super.initView(view)
        // This is null when no reason was chosen before.
        val report = requireArguments().getSerializable("reportReason") as ReportReason?
        val reportType = requireArguments().getInt("reportType")
        // The asset is read line by line and the lines are joined without separators. If context
        // is null, every step is skipped and sb stays empty.
        val inputStream: InputStream? = context?.resources?.assets?.open("native_report/user_group_report_reason.json")
        val reader = inputStream?.bufferedReader()
        val sb = StringBuilder()
        var str = reader?.readLine()
        // If the first line is empty or null, the loop never runs and the whole file is ignored.
        if (!TextUtils.isEmpty(str)) {
            do {
                sb.append(str)
                str = reader?.readLine()
            } while (str != null)
        }
        inputStream?.close()
        view.findViewById<TextView>(R.id.tvTip).text = InternationalizationHelper.getString("A02_03_86")
        var content = GsonTools.jsonToList(sb.toString(), ReportReason::class.java)
        view.findViewById<RecyclerView>(R.id.content_rv).layoutManager = LinearLayoutManager(context);
        view.findViewById<RecyclerView>(R.id.content_rv).adapter = mAdapter
        // Only reasons whose reportType equals the passed type are kept; for type 2, only entries
        // with reportType 2 remain.
        mAdapter.setList(content.filter {
            it.reportType == reportType
        }.also {
            for (item in it) {
                // Without an earlier choice, each isSelect keeps its value from the JSON. With
                // one, an item is selected only if both localKey and reasonValue match.
                if (report != null) {
                    item.isSelect = (item.localKey == report.localKey) && (item.reasonValue == report.reasonValue)
                }
            }
        })

    }

    interface OnSelectReasonCallback {
        fun onReasonSelect(reportReason: ReportReason?)
    }

    fun setOnReasonSelectCallback(callback: OnSelectReasonCallback) {
        onSelectFlagCallback = callback
    }

    override fun getLayout(): Int {
        return R.layout.dialog_select_report_reason
    }

    companion object {
        /**
         * reportReason may be null, meaning no reason is preselected.
         */
        fun init(reportType: Int, reportReason: ReportReason?): SelectReportReasonDialog {
            val dialog = SelectReportReasonDialog()
            val bundle = Bundle()
            bundle.putSerializable("reportReason", reportReason)
            bundle.putInt("reportType", reportType)
            dialog.arguments = bundle
            return dialog
        }
    }
}
