/*
 * Shows a merged-forward chat message in a dialog. getInit stores the message under "source", and
 * initView reads it back. initView then sets the title from the JSON content and fills the list
 * with the messages parsed from that content's "record" field. The back button only dismisses the
 * dialog.
 */
package com.zenbevel.ichat.ui.message

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.LogUtils
import com.zenbevel.ichat.R
import com.zenbevel.ichat.bean.message.ChatMessage
import com.zenbevel.ichat.ui.base.BaseDialogFragment
import com.garlafen.common.db.InternationalizationHelper
import com.garlafen.fragments.chat.adapter.ChatCollectHistoryAdapter

class CollectHistoryDetailDialog : BaseDialogFragment() {

    /**
     * The adapter is built on first access inside initView, so it gets the fragment's context at
     * that point.
     */
    private val mAdapter: ChatCollectHistoryAdapter by lazy {
        ChatCollectHistoryAdapter(context)
    }

    override fun initView(view: View) {
        view.findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            dismiss()
        }
        if (arguments != null) {
            // This expects the ChatMessage that getInit stored; any other way of creating
            // arguments must also put one under "source".
            val chatMessage = arguments!!.getSerializable("source")!! as ChatMessage
            view.findViewById<TextView>(R.id.title_tv).text = getMergeForwordContent(chatMessage);
            view.findViewById<RecyclerView>(R.id.history_rv).layoutManager = LinearLayoutManager(context)
            view.findViewById<RecyclerView>(R.id.history_rv).adapter = mAdapter
            // The content must be a JSON object whose "record" field holds an array of ChatMessage
            // objects. The parsing here has no try block, so bad content throws here, while the
            // title path below falls back instead.
            val jsonObject = JSONObject.parseObject(chatMessage.content)
            mAdapter.setData(
                JSONArray.parseArray(
                    jsonObject.getString("record"),
                    ChatMessage::class.java
                )
            )
            LogUtils.e(jsonObject.getString("record"))
        }
    }

    /**
     * If title2 is empty, the name is the localized title. Otherwise it is the raw title, a
     * localized joiner and title2. For example, "A" and "B" give "A" + joiner + "B". The name is
     * then placed into a localized template.
     */
    private fun getMergeForwordContent(chatMessage: ChatMessage?): String {
        if (TextUtils.isEmpty(chatMessage!!.getContent()) == false) {
            try {
                val jsonObject = JSONObject.parseObject(chatMessage!!.getContent())
                val title = jsonObject.getString("title")
                val title2 = jsonObject.getString("title2")
                val name =
                     if (TextUtils.isEmpty(title2)) {
                        InternationalizationHelper.getString(title)
                    }
                    else {
                        title + InternationalizationHelper.getString("A01_02_L031") + title2
                    }
                // String.format puts the name into the placeholder of the localized template.
                return java.lang.String.format(InternationalizationHelper.getString("A02_03_L32"), name)
            }
            catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }
        // This runs when the content is empty or when parsing or formatting throws. It returns a
        // bracketed localized label.
        return "[" + InternationalizationHelper.getString("A02_07_L004") + "]"
    }


    override fun getLayout(): Int {
        return R.layout.dialog_collect_history_detail
    }

    companion object {
        /**
         * This is the only shown way to set the "source" argument that initView reads.
         */
        fun getInit(sourceMsg: ChatMessage): CollectHistoryDetailDialog {
            val dialog = CollectHistoryDetailDialog()
            val bundle = Bundle()
            bundle.putSerializable("source", sourceMsg)
            dialog.arguments = bundle
            return dialog
        }
    }
}
