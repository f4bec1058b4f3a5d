/*
 * Lists members of one room whose role equals 2, read from the local room member store, with a
 * nickname search box and tap-to-cancel on each row. The arguments supply roomId before loadData
 * reads the members, and initView then binds mCancelManagerList to the adapter. Tapping a row
 * sends a cancel request through ChatInternetHelper. On result code 1 the entry is removed through
 * mHandler, and every outcome then leaves the screen through goBack.
 */
package com.garlafen.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.bean.SetManager;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.adapter.TCancelManagerAdapter;
import com.garlafen.fragments.card.internet.RequestResult;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.List;

public class TCancelManagerFragment extends EasyFragment {
    private static final String TAG = "TCancelManagerFragment";
    private ListView mListView;
    private List<SetManager> mCancelManagerList;
    private TCancelManagerAdapter mCancelManagerAdapter;
    private List<RoomMember> mRoomMember;
    private EditText mEditText;
    private String roomId;
    private String roomJid;

    /**
     * The default Handler constructor binds to the looper of the thread that creates the fragment.
     * Removing the entry and rebinding the adapter here keeps list changes on that thread rather
     * than inside the request callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SetManager setManager = (SetManager) msg.obj;
            mCancelManagerList.remove(setManager);
            mCancelManagerAdapter.setData(mCancelManagerList);

        }
    };
    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_set_manager;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirst) {
        if (isFirst) {
            // roomId has to be read before loadData, which looks up members by it.
            Bundle bundle = getArguments();
            if (null != bundle) {
                roomId = bundle.getString("roomId");
                roomJid = bundle.getString("userId");
            }
            mRoomMember = new ArrayList<>();
            mCancelManagerList = new ArrayList<>();
            initActionBar();
            loadData();
            initView();

        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    private void initActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A02_05_L042"));
    }

    private void loadData(){
        // The store's result replaces the empty list assigned in onCreateView.
        mRoomMember = RoomMemberDao.getInstance().getRoomMember(roomId);
        Log.d(TAG,String.valueOf(mRoomMember.size()));
        for(int i = 0;i<mRoomMember.size();i++){
            SetManager setManager = new SetManager();
            // Only members whose role equals 2 become entries, and each one's nickname is taken
            // from the member's card name.
            if(mRoomMember.get(i).getRole() == 2){
                setManager.setRole(mRoomMember.get(i).getRole());
                setManager.setCreateTime(mRoomMember.get(i).getCreateTime());
                setManager.setUserId(mRoomMember.get(i).getUserId());
                setManager.setNickName(mRoomMember.get(i).getCardName());
                setManager.setAvatarUrl(mRoomMember.get(i).getAvatarUrl());

                mCancelManagerList.add(setManager);
                Log.d(TAG,String.valueOf(setManager.getNickName()));

            }

        }
    }

    private void initView(){
        mListView = (ListView) findViewById(R.id.set_manager_lv);
        mCancelManagerAdapter = new TCancelManagerAdapter(getCurrentContext());
        mCancelManagerAdapter.setData(mCancelManagerList);
        mListView.setAdapter(mCancelManagerAdapter);
        mEditText = (EditText) findViewById(R.id.t_fragment_search_edit);
        mEditText.setHint(InternationalizationHelper.getString("A01_04_H001"));
//搜索框
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editString = mEditText.getText().toString();
                List<SetManager> filterDataList = new ArrayList<>();
                // An empty query first shows the full list, but the loop below still runs and its
                // result replaces it. Since contains("") is true, and a null nickname matches only
                // an empty query, that result is the full list anyway.
                if (TextUtils.isEmpty(editString)) {
                    mCancelManagerAdapter.setData(mCancelManagerList);
                }
                for (int i = 0; i < mCancelManagerList.size(); i++) {
                    String nickName = mCancelManagerList.get(i).getNickName();
                    // The match is a case-sensitive substring test: "An" matches "Anna" but not
                    // "anna".
                    if (nickName != null ? nickName.contains(editString) : editString.isEmpty()) {
                        filterDataList.add(mCancelManagerList.get(i));
                    }
                }
                mCancelManagerAdapter.setData(filterDataList);
            }
        });
                 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // getItem(position) reads from whichever list the adapter holds, so taps
                        // on filtered results pick the right entry.
                        SetManager setManager = (SetManager) mCancelManagerAdapter.getItem(position);
                        String userId = setManager.getUserId();
                        cancleManager(roomId, userId, setManager);

                    }
                });

    }

    private void cancleManager(String roomId, final String userId, final SetManager setManager) {
        ChatInternetHelper.cancleManager(getCurrentContext(), roomId, userId, new RequestResult() {
            @Override
            public void onSuccess(Object value) {
                int resultCode = ((ObjectResult) value).getResultCode();
                // Only result code 1 removes the entry; any other code or an error leaves the list
                // unchanged, and all three paths call goBack.
                if (resultCode == 1) {
                    Message message = new Message();
                    message.obj = setManager;
                    // Because the removal goes through mHandler, it runs after this callback
                    // returns, on the handler's thread.
                    mHandler.sendMessage(message);
                    goBack();
                } else
                    goBack();
            }

            @Override
            public void onError(String error) {
                goBack();
            }
        });
    }
}
