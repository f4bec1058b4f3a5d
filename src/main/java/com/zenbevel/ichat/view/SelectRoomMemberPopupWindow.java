/*
 * Shows a full-screen popup where the user picks a group-chat member to mention, or picks
 * everyone, and passes the choice to a registered SendMemberListener. The constructor binds the
 * views, then either uses the member list it was given or, when that list is null or empty,
 * fetches the room from the server, stores its members locally and reads them back. initData drops
 * the logged-in user, shows the room avatar, fills the inner adapter and then attaches the search,
 * everyone and row listeners. If the room id or its local record is missing, it shows a toast and
 * returns before any of those are attached. Typing narrows the list to members whose user name
 * contains the text, and a tap reports a RoomMember and dismisses the popup.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.util.ViewHolder;
import com.garlafen.utils.UpdateLocalData;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class SelectRoomMemberPopupWindow extends PopupWindow implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
    private View mMenuView;
    /**
     * The full member list that filtering reads from. When the caller supplies it, this is the
     * caller's own list object, so the in-place removal in initData also changes the caller's
     * list. After a server load it is replaced by the list read from RoomMemberDao.
     */
    private List<RoomMember> roomMemberList;
    /**
     * Stays null until initData gets past both of its early returns.
     */
    private SetAtMemberAdapter mSetAtMemberAdapter;
    private Context context;
    private EditText mEditText;
    /**
     * Shows the room's avatar on the everyone entry.
     */
    private TNineGridImageView iv;

    private ListView lv;
    private LinearLayout mEveryOne;

    /**
     * roomId is only used when roomMember is null or empty. In that case the list is loaded
     * asynchronously and the popup starts out empty.
     */
    public SelectRoomMemberPopupWindow(FragmentActivity activity, String roomId, List<RoomMember> roomMember) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // xml
        mMenuView = inflater.inflate(R.layout.pop_at_room_member, null);
        this.context =activity;
        this.roomMemberList = roomMember;
        // 设置 xml
        this.setContentView(mMenuView);
        // 设置宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置空间可获取焦点
        this.setFocusable(true);
        // 设置动画风格
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        // 白色背景
        this.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.app_white)));

        // Must run before initData or loadMembers, because initData reads lv, iv, mEveryOne and
        // mEditText, which are set here.
        initView();
        if(roomMemberList==null||roomMemberList.size()==0){
            loadMembers(roomId);
        }else{
            initData();
        }

    }

    private void initView() {
        ((ImageView) mMenuView.findViewById(R.id.title_iv_back)).setOnClickListener(this);
        mEveryOne = (LinearLayout)mMenuView.findViewById(R.id.everybody);
        iv = (TNineGridImageView)mMenuView.findViewById(R.id.everyone_iv);
        lv = (ListView) mMenuView.findViewById(R.id.pop_list);
        TextView tv = (TextView)mMenuView.findViewById(R.id.tv_center_filter);
        mEditText =(EditText)mMenuView.findViewById(R.id.search_et);
        tv.setText(InternationalizationHelper.getString("A02_01_L146"));
    }

    private void initData(){
        // The room id is taken from whichever member is first. If the list holds three members
        // with the login user at index 0, the id comes from that member.
        String roomId = roomMemberList.size() > 0 ? roomMemberList.get(0).getRoomId() : null;
        if(roomMemberList.size()>0){
            // 移除自己
            for (int i = 0;i<roomMemberList.size();i++){
                if(roomMemberList.get(i).getUserId().equals(MyApplication.getInstance().getLoginUserId())){
                    roomMemberList.remove(roomMemberList.get(i));
                }
            }
        }
        // The room id comes from the first member, read before the login user is removed.
        if (roomId == null) {
            ToastUtil.showToast(context, InternationalizationHelper.getString("A02_05_L129"));
            return;
        }
        // The room is stored as a Friend row keyed by room id and login user. The row is needed
        // for the avatar, so without it the popup shows a toast and leaves the list unset.
        Friend friend = FriendDao.getInstance().getMucFriendByRoomId(roomId, MyApplication.getInstance().getLoginUserId());
        if(friend==null){
            ToastUtil.showToast(context, InternationalizationHelper.getString("A02_05_L129"));
            return;
        }
        AvatarHelper.showImageView(iv,friend);
        mSetAtMemberAdapter = new SetAtMemberAdapter(context);
        // Before setData, the adapter's starting empty list gives a count of 0; the second print
        // shows the count after setData.
        int mCountBefore = mSetAtMemberAdapter.getCount();
        System.out.println("--------------前面-----------------"+mCountBefore);
        mSetAtMemberAdapter.setData(roomMemberList);
        System.out.println("---------------SetData以后----------------"+mSetAtMemberAdapter.getCount());
        lv.setAdapter(mSetAtMemberAdapter);
        mEditText.setHint(InternationalizationHelper.getString("A01_04_H001"));
        mEditText.addTextChangedListener(this);
        mEveryOne.setOnClickListener(this);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable editable) {
            // The match is a case-sensitive substring test on getUserName, not on the remark or
            // card name the row displays. For example, "an" matches "Joan" but not "Anna". An
            // empty keyword matches every member, because any string contains the empty string.
            String keyword = mEditText.getText().toString();
            List<RoomMember> roomTemp = new ArrayList<RoomMember>();
            if (TextUtils.isEmpty(keyword)) {
                mSetAtMemberAdapter.setData(roomMemberList);
            }
            for (int i = 0; i < roomMemberList.size(); i++) {
                if (roomMemberList.get(i).getUserName().contains(keyword)) {
                    roomTemp.add(roomMemberList.get(i));
                }
            }
            // The adapter now points at roomTemp, so row positions index the filtered list.
            mSetAtMemberAdapter.setData(roomTemp);

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.everybody:
                // The everyone choice is sent as a new RoomMember that has only its card name set,
                // to a localized string. The receiver gets no user id for it.
                RoomMember member = new RoomMember();
                member.setCardName(InternationalizationHelper.getString("A02_01_L090"));
                sendMemberListener.sendAtContent(member);
                dismiss();
                break;
            case R.id.title_iv_back:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's current list, which may be the filtered one rather than
        // roomMemberList.
        RoomMember item = (RoomMember) mSetAtMemberAdapter.getItem(position);
        sendMemberListener.sendAtContent(item);
        dismiss();
    }


    /**
     * Keeps a reference to whatever list setData gives it, not a copy. It starts with an empty
     * list, so getCount is 0 until setData is called.
     */
    private class SetAtMemberAdapter extends BaseAdapter {

        private Context mContext;

        private List<RoomMember> mMembers = new ArrayList<>();

        public SetAtMemberAdapter(Context context) {
            this.mContext = context;
        }

        public void setData(List<RoomMember> members) {
            this.mMembers = members;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            Log.i("gsc", "@的列表数据个数:" + mMembers.size());
            return mMembers.size();
        }

        @Override
        public Object getItem(int position) {
            return mMembers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position within the current list.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A recycled row view is reused and only inflated when the list passes none.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.a_item_set_manager, viewGroup, false);
            }

            TNineGridImageView headImage = (TNineGridImageView) ViewHolder.get(view, R.id.set_manager_iv);
            TextView roles = (TextView) ViewHolder.get(view, R.id.roles);
            TextView tv = (TextView) ViewHolder.get(view, R.id.set_manager_tv);
            // The roles label in the shared item layout is hidden here.
            roles.setVisibility(View.GONE);
            //显示头像
           AvatarHelper.getInstance();
            AvatarHelper.displaySingleAvatarUrl(mMembers.get(position).getUserId(), mMembers.get(position).getAvatarUrl(), headImage);

            // The displayed name is the login user's remark for this member, if they have a friend
            // record with a non-empty remark. Otherwise it is the member's card name.
            Friend friend = FriendDao.getInstance().getFriend(MyApplication.getInstance().getLoginUserId(), mMembers.get(position).getUserId());
            if (friend != null) {
                String remarkName = friend.getRemarkName();
                if (!TextUtils.isEmpty(remarkName)) {
                    tv.setText(remarkName);
                } else {
                    tv.setText(mMembers.get(position).getCardName());
                }
            } else {
                tv.setText(mMembers.get(position).getCardName());
            }

            return view;
        }
    }

    /**
     * Despite its name, the parameter is the room id. If checkIsGroup rejects it, the method
     * returns without a dialog or request, and the list stays empty.
     */
    private void loadMembers(final String friendUserId) {
        if (!StringUtils.checkIsGroup(friendUserId)){
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialogAddCancel((FragmentActivity) context, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling only closes the progress dialog.
                DialogHelper.dismissProgressDialog();
            }
        });
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("roomId", friendUserId);
        HttpUtils.post().
                url(MyApplication.getInstance().getConfig().ROOM_GET)
                .params(params)
                .build()
                .execute(new IChatCallBack<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        // The response is saved first and then read back through RoomMemberDao, so
                        // the shown list comes from the local store, keyed by the same room id.
                        UpdateLocalData.saveRoomMember(result.getData());
                        roomMemberList = RoomMemberDao.getInstance().getRoomMember(friendUserId);
                        initData();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure, no data is set and the popup stays without a list.
                        ToastUtil.showToast(context, InternationalizationHelper.getString("A02_05_L129"));
                        DialogHelper.dismissProgressDialog();
                    }
                });
    }

    /**
     * Must be called before any tap, because onClick and onItemClick call sendMemberListener
     * directly.
     */
    public void addSendMemberListener(SendMemberListener sendMemberListener) {
        this.sendMemberListener = sendMemberListener;
    }

    private SendMemberListener sendMemberListener;

    public interface SendMemberListener {

        void sendAtContent(RoomMember member);

        void sendEveryOne(String str);
    }
}
