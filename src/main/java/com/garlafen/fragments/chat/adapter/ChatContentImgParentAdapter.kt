/*
 * Shows media messages grouped into sections, each row holding a time label and a nested
 * three-column grid driven by ChatContentImgAdapter. The mode value is pushed into every child
 * grid, both when a row is fully bound and, through the "mode" payload sent by the setter, on
 * later partial refreshes that reuse the existing child adapter. Check events from all child grids
 * feed one shared selection list. Click, long-click and check events go to a single
 * ParentOnItemClickListener, with the row's position added to clicks and long-clicks.
 */
package com.garlafen.fragments.chat.adapter

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbevel.ichat.R
import com.zenbevel.ichat.bean.message.ChatMessage
import com.zenbevel.ichat.bean.message.MediaHistoryBean
import com.garlafen.adapter.AdapterOnItemClickListener
import com.garlafen.common.db.InternationalizationHelper

class ChatContentImgParentAdapter :
    BaseQuickAdapter<MediaHistoryBean, BaseViewHolder>(R.layout.item_chat_content_img_parent) {
    private var onItemClickListener: ParentOnItemClickListener? = null
    var mode: Int = 1 //选择还是正常模式
        set(value) {
            field = value
            // Sends the "mode" payload to every row, so the payload convert only switches the
            // child grids' mode instead of rebuilding them.
            notifyItemRangeChanged(0, this.data.size, "mode")
        }

    /**
     * One list serves all rows, so a selection made in any group lands here; getChatListSelected
     * returns this same list, so callers see later changes.
     */
    private val mChatMessageListSelected: ArrayList<ChatMessage> by lazy { ArrayList<ChatMessage>() }

    fun getChatListSelected(): List<ChatMessage> {
        return mChatMessageListSelected
    }

    fun transMode() {
        // the setter refreshes the items with the "mode" payload
        mode = if (mode == 1) 2 else 1
    }


    /**
     * A full bind creates a new grid layout manager and a new child adapter each time, seeded with
     * the current mode.
     */
    override fun convert(holder: BaseViewHolder, item: MediaHistoryBean) {
        var time = item.time
        if (time == "本周") {
            time = InternationalizationHelper.getString("F01_01_L068")
        }
        holder.getView<TextView>(R.id.time_tv).text = time

        holder.getView<RecyclerView>(R.id.content_rv).layoutManager =
            GridLayoutManager(context, 3)
        holder.getView<RecyclerView>(R.id.content_rv)
            .adapter = ChatContentImgAdapter(context).apply {
            setData(item.messages)
            setMode(this@ChatContentImgParentAdapter.mode)
            setOnItemClickListener(object : AdapterOnItemClickListener {
                override fun onItemCheckListener(message: ChatMessage, isChecked: Boolean) {
                    if (isChecked) {
                        // Keeps a message from being added twice when it is checked again.
                        if (!mChatMessageListSelected.contains(message)) {
                            mChatMessageListSelected.add(message)
                        }
                    } else {
                        mChatMessageListSelected.remove(message)
                    }
                    // Fired after the list is updated so the listener can read the new selection.
                    this@ChatContentImgParentAdapter.onItemClickListener?.onItemCheck(isChecked)
                }

                override fun onItemClickListener(position: Int) {
                    // The row position is read when the click happens rather than captured at bind
                    // time, so it reflects moves since binding.
                    this@ChatContentImgParentAdapter.onItemClickListener?.onItemClick(
                        holder.bindingAdapterPosition,
                        position
                    )
                }

                override fun onItemLongClickListener(position: Int) {
                    this@ChatContentImgParentAdapter.onItemClickListener?.onItemLongClick(
                        holder.bindingAdapterPosition,
                        position
                    )
                }
            })
        }
    }

    override fun convert(holder: BaseViewHolder, item: MediaHistoryBean, payloads: List<Any>) {
        if (payloads.isNullOrEmpty()) {
            super.convert(holder, item, payloads)
        } else {
            val adapter = holder.getView<RecyclerView>(R.id.content_rv).adapter
            // Only a row that was fully bound has a child adapter to update; any non-empty payload
            // is treated as a mode change.
            if (adapter is ChatContentImgAdapter) {
                adapter.setMode(mode)
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: ParentOnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface ParentOnItemClickListener {
        /**
         * @param parentPos 外层Item的索引
         * @param childPos 内层Item的索引
         */
        fun onItemClick(parentPos: Int, childPos: Int)

        /**
         * @param parentPos 外层Item的索引
         * @param childPos 内层Item的索引
         */
        fun onItemLongClick(parentPos: Int, childPos: Int)
        fun onItemCheck(checked: Boolean)
    }
}
