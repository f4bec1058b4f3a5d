/*
 * Shows every stored account with the logged-in one first, and lets the user delete accounts after
 * a confirmation dialog. When a new view is created, onCreateView sets up the action bar and the
 * RecyclerView, then initData fills the adapter. The delete handler depends on initData having put
 * the current user at row 0.
 */
package com.zenbevel.ichat.ui.account

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenbevel.ichat.R
import com.zenbevel.ichat.adapter.ManagerAccountAdapter
import com.zenbevel.ichat.helper.DialogHelper
import com.zenbevel.ichat.helper.RegistOrLoginHelper
import com.zenbevel.ichat.ui.base.EasyFragment
import com.zenbevel.media.MessageHelper
import com.garlafen.bean.User
import com.garlafen.common.config.TCached
import com.garlafen.common.db.InternationalizationHelper
import com.garlafen.common.db.dao.UserDao

class ManagerAccountFragment : EasyFragment() {
    /**
     * Built on first access in onCreateView; the click handler reads adapter.data when it runs, so
     * it sees the current list.
     */
    private val mAdapter by lazy {
        val adapter = ManagerAccountAdapter()
        adapter.addChildClickViewIds(R.id.delete_tv)
        // The DAO removal happens only in the dialog's confirm callback; cancelling does nothing.
        adapter.setOnItemChildClickListener { _, _, position ->
            DialogHelper.showStandardDialog(currentActivity as Activity,
                InternationalizationHelper.getString("FE_A_0000000014"),
                "", { _ ->
                    UserDao.getInstance().removeTargetUser(adapter.data[position] as User)
                    // Removing the logged-in account (always first) logs out
                    if (position == 0) {
                        // Row 0 is the current user only when initData found a match; otherwise it
                        // is simply the DAO's first account, and this branch still logs out.
                        MessageHelper.switchAccountCheckMedia()
                        RegistOrLoginHelper.getInstance().logout(currentActivity as Context, 5)
                    } else {
                        // The DAO has already dropped this user, so removing the row keeps the
                        // list in step with storage.
                        adapter.removeAt(position)
                    }
                }, { })
        }
        adapter
    }

    override fun inflateLayoutId(): Int {
        return R.layout.fragment_base_recycler
    }

    override fun onCreateView(savedInstanceState: Bundle?, createView: Boolean) {
        // Setup runs only when a new view is created, not when an existing view is reused.
        if (createView) {
            notifyRefreshActionBar()
            mRootView.findViewById<RecyclerView>(R.id.base_recycler_view).layoutManager =
                LinearLayoutManager(context)
            mRootView.findViewById<RecyclerView>(R.id.base_recycler_view).adapter = mAdapter
            initData()
        }
    }

    override fun notifyRefreshActionBar() {
        val actionBar = loadActionBarThreeView()
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_03_149"))
        val done = actionBar.findViewById<TextView>(R.id.t_title_right)
        done.visibility = View.VISIBLE
        done.text = InternationalizationHelper.getString("A01_05_L004")
        // The right-hand button only navigates back.
        done.setOnClickListener { goBack() }
    }

    override fun initData() {
        super.initData()
        // When userAll is null, setList is never called and the list stays empty.
        val userAll = UserDao.getInstance().userAll
        if (userAll != null) {
            // Move the logged-in user to the top of the list
            var currentUser: User? = null
            // Example: [A, B, C] with the login id matching C removes index 2 and then inserts C
            // at 0, giving [C, A, B].
            for (all in 0 until userAll.size) {
                if (TCached.getInstance().loginUserId == userAll[all].userId) {
                    currentUser = userAll[all]
                    userAll.removeAt(all)
                    // The range was fixed at the starting size, so continuing after removeAt would
                    // skip an element and index past the end.
                    break
                }
            }
            if (currentUser != null) {
                userAll.add(0, currentUser)
            }
            mAdapter.setList(userAll)
        }
    }

}
