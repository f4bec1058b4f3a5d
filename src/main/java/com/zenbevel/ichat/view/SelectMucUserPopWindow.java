/*
 * Shows a full-screen popup that lists group members, lets the user narrow the list by nickname
 * and tick members, then hands the ticked members to a VoicemeetingActivity.MucUserListener. The
 * constructor keeps the full member list in oDatas and calls initView, which wires the back and
 * confirm buttons, the search box and row clicks. The visible list mCuttDatas is either oDatas
 * itself or a filtered copy. Selections live in mSelectPositions keyed by user ID, so a ticked
 * member stays ticked when a search hides its row and later shows it again. The inner adapter
 * reads mSelectPositions to draw each checkbox.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.call.VoicemeetingActivity;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMucUserPopWindow extends PopupWindow{
    private final int LAST_ICON = -1;
    private View mMenuView;
    private AppConfig mConfig;
    private Context mContext;
    private ListViewAdapter mAdapter;
    /**
     * Rows currently shown; positions reported by row clicks index into this list, not into
     * oDatas.
     */
    private List<MucRoomMember> mCuttDatas;
    private String mRoomId;
    private List<MucRoomMember> oDatas;

    /**
     * Selected members keyed by user ID; keying by ID rather than row position keeps selections
     * correct across filtering, and members sharing one user ID count as a single selection.
     */
    private Map<String,MucRoomMember> mSelectPositions;
    private ListView mListView;
    private EditText mEditText;
    LoadingDialog mloading;
    VoicemeetingActivity.MucUserListener mlistener;

    @SuppressWarnings("deprecation")
    public SelectMucUserPopWindow(Context context, VoicemeetingActivity.MucUserListener sendCard,List<MucRoomMember> datas) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_send_card, null);
        SkinUtils.setActionBarColor(mMenuView.findViewById(R.id.select_rl));
        mSelectPositions= new HashMap<>();
        mContext=context;
        oDatas=datas;
        mlistener=sendCard;
        // The popup fills the screen and is focusable so the search EditText can receive keyboard
        // input.
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.Buttom_Popwindow);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.app_white));
        this.setBackgroundDrawable(dw);
        initView();
    }

    public interface SendCardS{
        void sendCardS(List<Friend> cards);
    }

    private void initView() {
        // Starts as the same list object as oDatas, so the first display shows every member
        // unfiltered.
        mCuttDatas=oDatas;
        ImageView back = (ImageView) mMenuView.findViewById(R.id.title_iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectMucUserPopWindow.this.dismiss();
            }
        });
        TextView ment = (TextView) mMenuView.findViewById(R.id.tv_center_filter);
        ment.setText(InternationalizationHelper.getString("SELECT_GROUP_MEMBERS"));
        TextView mSure_btn = (TextView) mMenuView.findViewById(R.id.sure_btn);
        mSure_btn.setText(InternationalizationHelper.getString("JX_Confirm"));
        mSure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MucRoomMember> mucUsers=new ArrayList<>();
                // The collected members follow HashMap key iteration order, not the order in which
                // rows were ticked or shown.
                for(String key:mSelectPositions.keySet()){
                    mucUsers.add(mSelectPositions.get(key));
                }
                if(mucUsers!=null){
                    // An empty selection still yields an empty list that is passed to the listener
                    // before the popup closes.
                    mlistener.loadDatas(mucUsers);
                    SelectMucUserPopWindow.this.dismiss();
                }
            }
        });
        mListView = (ListView) mMenuView.findViewById(R.id.list_view);
        mAdapter = new ListViewAdapter();
        mAdapter.setData(mCuttDatas);
        mListView.setAdapter(mAdapter);
        mEditText=(EditText)mMenuView.findViewById(R.id.search_et);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering always starts again from oDatas, so deleting characters widens the
                // result; the match is a case-sensitive substring test on the nickname. With
                // nicknames Ann, Bob and Dan, the keyword "an" keeps Ann and Dan, and a click on
                // position 1 then refers to Dan.
                String keyword= mEditText.getText().toString();
                List<MucRoomMember> lastdata= new ArrayList<>();
                // An empty box restores the full list itself instead of building a filtered copy.
                if(TextUtils.isEmpty(keyword)){
                    mCuttDatas=oDatas;
                }else{
                    for(int i=0;i<oDatas.size();i++){
                        if(oDatas.get(i).getNickName().contains(keyword)){
                            lastdata.add(oDatas.get(i));
                        }
                    }
                    mCuttDatas=lastdata;
                }
                mAdapter.setData(mCuttDatas);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each click toggles the member at this visible position, looked up in mCuttDatas,
                // into or out of the selection.
                if (!hasSelected(position)) {
                    addSelect(position);
                } else {
                    removeSelect(position);
                }
            }
        });
    }


    /**
     * Adds the member at this visible position under its user ID; notifyDataSetInvalidated makes
     * the list redraw so its checkbox shows ticked.
     */
    private void addSelect(int position) {
        if(!hasSelected(position)){
            MucRoomMember demo=mCuttDatas.get(position);
            mSelectPositions.put(demo.getUserId(),demo);
            mAdapter.notifyDataSetInvalidated();
        }
    }
    /**
     * Maps the visible position to a member and tests selection by that member's user ID.
     */
    private boolean hasSelected(int position) {
        boolean isSelect;
        MucRoomMember demo=mCuttDatas.get(position);
        if(mSelectPositions.containsKey(demo.getUserId())){
            isSelect=true;
        }else{
            isSelect=false;
        }
        return isSelect;
    }

    /**
     * Drops the member at this visible position from the selection and redraws the list; after
     * these steps the user ID is absent whether or not it was present before.
     */
    private void removeSelect(int position) {
        MucRoomMember demo=mCuttDatas.get(position);
        mSelectPositions.put(demo.getUserId(),demo);
        if(mSelectPositions.containsKey(demo.getUserId())){
            mSelectPositions.remove(demo.getUserId());
        }
        mAdapter.notifyDataSetInvalidated();
    }


    /**
     * Binds each member to a contact row with avatar, nickname and checkbox; it holds whichever
     * list setData last received, without copying it.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<MucRoomMember> mFriends;

        public ListViewAdapter() {
            super();
            this.mFriends = new ArrayList<MucRoomMember>();
        }
        /**
         * Replaces the shown list and asks the ListView to redraw; called when the popup opens and
         * after each change to the search text.
         */
        public void setData(List<MucRoomMember> friends) {
            this.mFriends = friends;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.mFriends.size();
        }

        @Override
        public Object getItem(int position) {
            return this.mFriends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // IDs are row positions, so the same member gets a different ID when the filter
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.row_select_contacts, viewGroup, false);
            }

            ImageView mAvatarImg = ViewHolder.get(view, R.id.avatar_img);
            TextView mnickNameTV = ViewHolder.get(view, R.id.user_name_tv);
            CheckBox mcheckBox=ViewHolder.get(view, R.id.check_box);

            AvatarHelper.getInstance().displayAvatar(mFriends.get(position).getUserId(), mAvatarImg,true);
            mnickNameTV.setText(mFriends.get(position).getNickName());
            // Rows are recycled, so the checkbox is cleared first and ticked only when this
            // member's user ID is in mSelectPositions.
            mcheckBox.setChecked(false);
            if (mSelectPositions.containsKey(mFriends.get(position).getUserId())){
                mcheckBox.setChecked(true);
            }
            return view;
        }
    }
}
