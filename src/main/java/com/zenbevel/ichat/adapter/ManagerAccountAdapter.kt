/*
 * Binds each User in the account-management list to one row of item_manager_account: the avatar
 * view is loaded from avatarUrl, and two text views show nickName and accid.
 */
package com.zenbevel.ichat.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenbevel.ichat.R
import com.garlafen.bean.User
import com.garlafen.ui.widget.headimage.THeadAvatarView

class ManagerAccountAdapter :
    BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_manager_account) {
    /**
     * Runs for every bound row and looks up each view by id on each call instead of caching it in
     * the holder.
     */
    override fun convert(holder: BaseViewHolder, item: User) {
        val imageHead = holder.itemView.findViewById<THeadAvatarView>(R.id.img_head)
        imageHead.loadSingleHead(item.avatarUrl)
        val tvName = holder.itemView.findViewById<TextView>(R.id.tv_name)
        tvName.text = item.nickName
        val tvAccid = holder.itemView.findViewById<TextView>(R.id.tv_accid)
        tvAccid.text = item.accid
    }
}
