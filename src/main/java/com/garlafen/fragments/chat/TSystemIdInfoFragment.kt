/*
 * Shows a friend's avatar and name, switches for the offline no-push flag and pinning to top, and
 * entries for viewing and clearing chat records. onViewCreated runs initBundle, initView,
 * initActionBar and initData in that order: the friend must be loaded from FriendDao before
 * initView binds it, and the switches must be found before initData's server callback writes to
 * them. myOfflineNoPushMsg and topTime mirror the two switches. Switch taps send a request and
 * keep or revert these fields in the callback. initData later reconciles them with the server and
 * writes any change to FriendDao.
 */
package com.garlafen.fragments.chat

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.briribex.common.http.async.TAsyncResult
import com.zenbevel.ichat.R
import com.zenbevel.ichat.bean.Friend
import com.zenbevel.ichat.ui.base.EasyFragment
import com.zenbevel.ichat.util.ToastUtil
import com.zenbevel.ichat.view.SwitchButton
import com.garlafen.Internet.ChatInternetHelper
import com.garlafen.activity.GarlaFenTrancode
import com.garlafen.bean.OperateSelectBean
import com.garlafen.bean.User
import com.garlafen.common.db.InternationalizationHelper
import com.garlafen.common.db.dao.ChatMessageDao
import com.garlafen.common.db.dao.FriendDao
import com.garlafen.common.http.ApiHelper
import com.garlafen.event.ClearChatContentEvent
import com.garlafen.ui.dialog.SingleBottomDialog
import com.garlafen.ui.widget.TCommonItemNoHeightView
import com.garlafen.ui.widget.headimage.THeadAvatarView
import de.greenrobot.event.EventBus

class TSystemIdInfoFragment : EasyFragment(),View.OnClickListener {
    /**
     * 1 while the no-push switch is checked, otherwise 0. A tap flips it before the request is
     * sent, and a failed request flips it back.
     */
    var myOfflineNoPushMsg: Int = 0
    var switchNoPush: SwitchButton? = null
    var switchTop: SwitchButton? = null
    /**
     * 0 means not pinned. The local value may be any nonzero number, which checks the switch.
     * After a successful toggle it holds only 0 or 1.
     */
    var topTime: Int = 0
    private var friend: Friend? = null
    /**
     * Friend id read from the "userId" argument. It keys every DAO and network call in this
     * fragment.
     */
    var mUserId = ""
    /**
     * Holds a single option, so the dialog's click handler only acts on position 0.
     */
    private val mList:MutableList<OperateSelectBean>
    val singleBottomDialog:SingleBottomDialog
    init {
        mList = arrayListOf(
            OperateSelectBean(InternationalizationHelper.getString("A02_02_L95"),false,R.color.DE202A)
        )
       singleBottomDialog = SingleBottomDialog(mList as ArrayList<OperateSelectBean>,currentContext,false)
        // Clears the chat only on position 0. The DAO steps run only when the friend has a stored
        // last message, but the toast is shown either way.
        singleBottomDialog.singleConfirmDialogInter = object :SingleBottomDialog.SingleBottomDialogListener{
            override fun cancel() {
                singleBottomDialog.dismiss()
            }

            override fun click(s: String, position: Int) {
                if (position==0) {

                    // Only clear when there is chat content to clear
                    if(!TextUtils.isEmpty(FriendDao.getInstance().getLastContent(currentUserId,mUserId))) {
                        // Drops the message table, blanks the last message, sets the cleared flag
                        // to 1, then posts ClearChatContentEvent so subscribers can refresh for
                        // this user id.
                        ChatMessageDao.getInstance().deleteMessageTable(currentUserId,mUserId)
                        FriendDao.getInstance().updateLastChatMessage(currentUserId,mUserId,"")
                        FriendDao.getInstance().updateIsClearContentFriend(mUserId,1)
                        EventBus.getDefault().post(ClearChatContentEvent(mUserId))
                    }
                    showToast(InternationalizationHelper.getString("A02_01_L159"))

                }
            }
        }
    }



    override fun notifyRefreshActionBar() {
        initActionBar()
    }

    private fun initActionBar() {
        loadActionBarCenterText(R.color.t_color_EDEEF2)
        initTitleBarLImgCenterTitleRImg("", 0, null)
    }

    /**
     * Left empty; the layout comes from inflateLayoutId, and setup happens in onViewCreated.
     */
    override fun onCreateView(savedInstanceState: Bundle?, createView: Boolean) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBundle()
        initView()
        initActionBar()
        initData()
    }

    private fun initBundle() {
        // With no arguments this returns early, so mUserId stays empty and friend stays null.
        val bundle = arguments ?: return
        mUserId = bundle.getString("userId").toString()
        if (TextUtils.isEmpty(mUserId)) {
            forgetBundleLog()
            showDebugToast("你忘记传必要的数据了-TPersonInfoFragment")
            goBack()
        }

        // May be null. Every later use of friend first checks for null.
        friend = FriendDao.getInstance().getFriend(currentUserId, mUserId)
    }

    private fun initView() {
        val civAvatar = findViewById(R.id.iv_avatar) as THeadAvatarView
        val civNickName = findViewById(R.id.civ_nickname) as TextView
        (findViewById(R.id.ll_delete_chat_content) as LinearLayout).apply {
            visibility = View.VISIBLE
        }.setOnClickListener(this)
        switchNoPush = findViewById(R.id.switch_no_push) as SwitchButton
        switchTop = findViewById(R.id.switch_top) as SwitchButton
        switchNoPush?.setOnClickListener(this)
        switchTop?.setOnClickListener(this)

        if (friend != null) {
            civAvatar.loadFriendAvatar(friend!!)
            civNickName.text = friend!!.showName
            // A stored topTime of, say, 5 gives a checked pin switch, because only 0 counts as
            // unpinned.
            topTime = friend!!.topTime.toInt()
            switchTop!!.isChecked = topTime != 0
            myOfflineNoPushMsg = friend!!.offlineNoPushMsg

            switchNoPush!!.isChecked = (myOfflineNoPushMsg == 1)

        }


        (findViewById(R.id.civ_get_chat_content) as TCommonItemNoHeightView).apply {
            setOnClickListener(this@TSystemIdInfoFragment)
            tvLeft.text = InternationalizationHelper.getString("A02_02_L93")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.civ_get_chat_content -> {
                val bundle = Bundle()
                bundle.putString("friendId",mUserId)
                newIntent(GarlaFenTrancode.t_code_room_info_chat_record, bundle)
            }
            R.id.switch_no_push -> {

                // Flips the state optimistically: 0 becomes 1, and any nonzero value becomes 0.
                myOfflineNoPushMsg = if (myOfflineNoPushMsg != 0) 0 else 1

                ApiHelper(currentActivity).putFriendNopullMsg(currentUserId,mUserId, myOfflineNoPushMsg.toString(),object : TAsyncResult<Any?> {
                    override fun onResultSuccess(o: Any?) {
                        val flag = myOfflineNoPushMsg == 1
                        switchNoPush?.isChecked = flag
                        if(friend!=null){
                            friend!!.offlineNoPushMsg = if(flag) 1 else 0
                            // Writes the confirmed flag back into the local friend record.
                            FriendDao.getInstance().createOrUpdateFriend(friend)
                        }


                    }

                    // Example: 0 was flipped to 1, the request fails, so the value returns to 0
                    // and the switch is unchecked.
                    override fun onResultError(message: String) {
                        // Revert the toggled value on failure
                        if (myOfflineNoPushMsg == 1) {
                            myOfflineNoPushMsg = 0
                            switchNoPush?.isChecked = false
                        } else {
                            myOfflineNoPushMsg = 1
                            switchNoPush?.isChecked = true
                        }
                    }
                })
            }
            R.id.switch_top -> {
                if (friend != null) {
                    // Sends the desired state, true when currently unpinned. topTime itself
                    // changes only once the server confirms.
                    ChatInternetHelper.friendTop(currentActivity as Activity?, friend!!.roomFlag.toLong(), friend!!.userId, topTime == 0, object:TAsyncResult<Any?>{

                        override fun onResultSuccess(o: Any?) {
                            // On success topTime becomes 1 or 0, so a stored nonzero value of any
                            // size collapses to 1 or 0 here.
                            if (topTime == 0) {
                                topTime = 1
                                if(switchTop!=null){
                                    switchTop!!.isChecked = true
                                }
                            } else {
                                topTime = 0

                                if(switchTop!=null){
                                    switchTop!!.isChecked = false
                                }
                            }
                        }

                        override fun onResultError(message: String) {
                            if(switchTop!=null){
                                // Inverts whatever the switch currently shows, while topTime keeps
                                // its old value.
                                switchTop!!.isChecked = !switchTop!!.isChecked
                            }
                        }
                    })
                }
            }
            R.id.ll_delete_chat_content ->{
                singleBottomDialog.show(childFragmentManager,"civ_delete_chat_content")

            }
        }
    }


    override fun initData() {
        // Skips loading while the fragment is not attached.
        if (!isAdded) {
            return
        }
        ApiHelper.loadPersonInfo(currentActivity, mUserId, true, object : TAsyncResult<User> {
            override fun onResultSuccess(user: User) {
                // Responses that arrive while the fragment is hidden are dropped, so neither the
                // switches nor FriendDao are updated.
                if (!isVisible) {
                    return
                }

                // Example: local 0, server isTop 1, so topTime becomes 1, the switch is checked
                // and FriendDao stores 1. Equal values cause no write.
                if (topTime.toLong() != user.friendInfo.isTop) {
                    topTime = user.friendInfo.isTop.toInt()
                    // Relies on initView having already assigned switchTop.
                    switchTop!!.isChecked = topTime != 0
                    FriendDao.getInstance().updateTopFriend(mUserId, user.friendInfo.isTop)
                }
                // Same reconciliation for the no-push flag; a matching server value leaves both
                // the switch and the database untouched.
                if (myOfflineNoPushMsg != user.friendInfo.offlineNoPushMsg) {
                    myOfflineNoPushMsg = user.friendInfo.offlineNoPushMsg
                    switchNoPush!!.isChecked = myOfflineNoPushMsg == 1
                    FriendDao.getInstance().updateRoomOfflineNoPushMsg(mUserId, myOfflineNoPushMsg)
                }

            }

            override fun onResultError(message: String) {
                // Only shows an error toast; the local values stay as initView set them.
                ToastUtil.showErrorNet(currentContext, message)
            }
        })
    }

    override fun inflateLayoutId(): Int {
        return R.layout.fragment_sysytem_id
    }
}
