/*
 * Shows a room's members as a searchable list, ordered owner, then admins, then ordinary members,
 * and lets the user promote a member to admin. onCreateView reads roomId, userId and type from the
 * arguments, then builds the title, the views and the data. initView must run before loadData,
 * because initData clears roomMember, which initView creates. initData fetches the room info,
 * copies each member into a SetManager grouped by role and hands the list to the adapter. The
 * search box filters that same list by nickname, and tapping an ordinary member while type is
 * non-zero sends the promote request, then leaves the screen.
 */
package com.garlafen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.SetManager;
import com.zenbevel.ichat.bean.message.MucRoom;
import com.zenbevel.ichat.bean.message.MucRoomMember;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ViewHolder;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.common.ui.TFontSizeUtil;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.List;

// 设置群管理
public class TSetManagerFragment extends EasyFragment {
    private ListView mListView;
    private SetManagerAdapter mSetManagerAdapter;
    /**
     * Full role-ordered list built by initData; the search filter always reads from it, so the
     * adapter's current list may be a filtered subset of it.
     */
    private List<SetManager> setManagerList;
    /**
     * Raw members from the latest room-info response, emptied at the start of each initData.
     */
    private List<MucRoomMember> roomMember;
    private String roomId;
    /**
     * Filled from the "userId" argument; nothing shown here reads it afterwards.
     */
    private String roomJid;
    private EditText mEditText;
    private int type; // 如果进来的是0，不能设置群主管理员；1则能设置群主管理员


    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        // Setup runs only when isCreate is true, so the arguments are read and the fetch is
        // started once rather than on every view rebuild.
        if (isCreate){
            Bundle mBundle = getArguments();
            if (mBundle != null){
                roomId = mBundle.getString("roomId");
                roomJid = mBundle.getString("userId");
                // type defaults to 0 when the argument is absent, which makes taps on the list do
                // nothing.
                type = mBundle.getInt("type",0);
            }
            initActionBar();
            initView();
            loadData();
        }
    }
    private void initActionBar() {
        loadActionBarThreeView();
        // The title key is chosen from type, matching whether promotions are allowed.
        if (type == 0){
            initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_02_H003"));
        }else {
            initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_02_L021"));
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }


    /**
     * Replaces the list created in initView with a fresh one before fetching.
     */
    private void loadData() {
        setManagerList = new ArrayList<>();
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        // roomMember must already exist; clearing it keeps the indexes in the loops below aligned
        // with data.getMembers().
        roomMember.clear();
        ChatInternetHelper.getRoomInfo(getCurrentContext(), roomId, false, new RequestResult<MucRoom>() {
            @Override
            public void onSuccess(MucRoom data) {
                // A null room leaves the list empty and the adapter untouched.
                if (data == null){
                    return;
                }

                // 0,3 是成员，1是群主，2是管理员
                roomMember.addAll(data.getMembers());

                //首先加入一个群主
                for (int i = 0; i < data.getMembers().size(); i++){
                    // A SetManager is allocated on every iteration but added only when the role
                    // matches.
                    SetManager setManager = new SetManager();
                    if (roomMember.get(i).getRole() == 1){
                        setManager.setRole(roomMember.get(i).getRole());
                        setManager.setCreateTime(roomMember.get(i).getCreateTime());
                        setManager.setUserId(roomMember.get(i).getUserId());
                        setManager.setNickName(roomMember.get(i).getNickName());
                        setManager.setAvatarUrl(roomMember.get(i).getAvatarUrl());
                        setManagerList.add(setManager);
                    }
                }
                //将管理员排在群员的前面
                for (int j = 0; j < roomMember.size(); j++){
                    SetManager setManager = new SetManager();
                    if (roomMember.get(j).getRole() == 2){
                        setManager.setRole(roomMember.get(j).getRole());
                        setManager.setCreateTime(roomMember.get(j).getCreateTime());
                        setManager.setUserId(roomMember.get(j).getUserId());
                        setManager.setNickName(roomMember.get(j).getNickName());
                        setManager.setAvatarUrl(roomMember.get(j).getAvatarUrl());
                        setManagerList.add(setManager);
                    }
                }
                //最后加入群员
                for (int i = 0; i < roomMember.size(); i++){
                    SetManager setManager = new SetManager();
                    if (roomMember.get(i).getRole() == 0 || roomMember.get(i).getRole() == 3){
                        setManager.setRole(roomMember.get(i).getRole());
                        setManager.setCreateTime(roomMember.get(i).getCreateTime());
                        setManager.setUserId(roomMember.get(i).getUserId());
                        setManager.setNickName(roomMember.get(i).getNickName());
                        setManager.setAvatarUrl(roomMember.get(i).getAvatarUrl());
                        setManagerList.add(setManager);
                    }
                }
                // Hands over the list reference and refreshes the ListView.
                mSetManagerAdapter.setData(setManagerList);
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    private void initView() {
        // Both lists exist before any fetch, so the adapter and the search work on empty data.
        roomMember = new ArrayList<>();
        setManagerList = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.set_manager_lv);
        mSetManagerAdapter = new SetManagerAdapter(getCurrentContext());
        mListView.setAdapter(mSetManagerAdapter);

        mEditText = (EditText) findViewById(R.id.t_fragment_search_edit);
        mEditText.setHint(InternationalizationHelper.getString("A01_04_H001"));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is used exactly as typed, with no trimming.
                String trim = mEditText.getText().toString();
                List<SetManager> mSearchSetManager = new ArrayList<>();
                // Empty text first resets to the full list; the loop below then matches every
                // nickname because contains("") is true, so the final setData shows a new list
                // with all entries.
                if (TextUtils.isEmpty(trim)){
                    mSetManagerAdapter.setData(setManagerList);
                }
                for (int i = 0; i< setManagerList.size(); i++){
                    // Case-sensitive substring match, for example "an" matches "Dana" but not
                    // "ANNA"; each nickname must be non-null here.
                    if (setManagerList.get(i).getNickName().contains(trim)){
                        mSearchSetManager.add(setManagerList.get(i));
                    }
                }
                mSetManagerAdapter.setData(mSearchSetManager);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current list, so taps during a search pick the
                // filtered member rather than the one at that index in the full list.
                SetManager setManager = (SetManager) mSetManagerAdapter.getItem(position);
                String userId = setManager.getUserId();
                // With type 0 a tap does nothing; otherwise the owner and existing admins only get
                // a toast, and members with role 0 or 3 are promoted.
                if (type != 0){
                    if (setManager.getRole() == 1){
                        Toast.makeText(getCurrentContext(),InternationalizationHelper.getString("A02_01_L089"),Toast.LENGTH_SHORT).show();
                    }else if (setManager.getRole() == 2){
                        Toast.makeText(getCurrentContext(),InternationalizationHelper.getString("A02_02_L062"),Toast.LENGTH_SHORT).show();
                    }else {
                        setManager(roomId,userId);
                    }
                }
            }
        });
    }

    private void setManager(String roomId, String userId) {
        // Whatever the result code, and also on error, the fragment goes back without telling the
        // user the outcome.
        ChatInternetHelper.setManager(getCurrentContext(), roomId, userId, new RequestResult<ObjectResult>() {
            @Override
            public void onSuccess(ObjectResult data) {
                if (data.getResultCode() == 1){ //设置群管理成功
                    goBack();
                }else {  //设置失败
                    goBack();
                }
            }

            @Override
            public void onError(String errorMessage) {
                goBack();
            }
        });
    }

    // 适配器管理器
    private class SetManagerAdapter extends BaseAdapter {

        /**
         * Starts empty so getCount is 0 before the first fetch; setData swaps in the caller's list
         * reference rather than copying it.
         */
        private List<SetManager> mSetManager = new ArrayList<>();
        private Context mContext;

        public SetManagerAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<SetManager> setManager) {
            mSetManager = setManager;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mSetManager.size();
        }

        @Override
        public Object getItem(int position) {
            return mSetManager.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only newly inflated rows get the font resize; recycled rows keep the resize they got
            // when first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.t_item_set_manager, parent, false);
                TFontSizeUtil.onReSizeFontSizeWithView(convertView);
            }
            TNineGridImageView iv = ViewHolder.get(convertView, R.id.set_manager_iv);
            TextView roles = ViewHolder.get(convertView,R.id.roles);
            TextView userId = ViewHolder.get(convertView,R.id.tv_id);
            TextView name = ViewHolder.get(convertView,R.id.set_manager_tv);

            AvatarHelper.getInstance().displaySingleAvatarUrl(mSetManager.get(position).getUserId(), mSetManager.get(position).getAvatarUrl(), iv);
            // Visibility is set on every bind because rows are recycled: owner and admin rows show
            // a role label, while all other roles hide it, so the text set for them is never seen.
            roles.setVisibility(View.VISIBLE);
            if (mSetManager.get(position).getRole() == 1){
                roles.setText(InternationalizationHelper.getString("A02_02_L007"));
            }else if (mSetManager.get(position).getRole() == 2){
                roles.setText(InternationalizationHelper.getString("A02_02_L029"));
            }else {
                roles.setText(InternationalizationHelper.getString("A02_01_L093"));
                roles.setVisibility(View.GONE);
            }
            name.setText(mSetManager.get(position).getNickName());
            return convertView;
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_set_manager;
    }
}
