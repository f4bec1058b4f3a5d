/*
 * Shows a group's members so the user can pick a new administrator. loadData reads the members of
 * roomId from RoomMemberDao and orders them into setManagerList. initView hands that list to
 * SetManagerAdapter and filters it by nickname as the user types. Tapping an ordinary member sends
 * a set-administrator request to the server. Whatever the request's outcome, and also on the title
 * back icon, the screen opens RoomInfoActivity for roomJid and finishes itself. The type extra
 * picks the mode: non-zero is administrator mode, while zero closes the screen and maps a tap to a
 * member's profile.
 */
package com.zenbevel.ichat.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.RoomMember;
import com.zenbevel.ichat.bean.SetManager;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.circle.BasicInfoActivity;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ViewHolder;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

//设置群管理员
public class SetManagerActivity extends BaseActivity {
    private ListView mListView;
    private EditText mEditText;
    private SetManagerAdapter mSetManagerAdapter;
    /**
     * Full ordered member list; search results go into a new list, so this one keeps every loaded
     * member.
     */
    private List<SetManager> setManagerList;
    private String roomId, roomJid;
    private List<RoomMember> roomMember;
    /**
     * Mode flag from the type extra; it stays 0 when the extra is absent, which closes the screen.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_manager);
        roomMember = new ArrayList<>();
        setManagerList = new ArrayList<>();
        if (getIntent() != null) {
            roomId = getIntent().getStringExtra("roomId");
            // The room JID arrives under the userId extra and is passed back under the same key to
            // RoomInfoActivity.
            roomJid = getIntent().getStringExtra("userId");
            type = getIntent().getIntExtra("type", 0);
        }
        getSupportActionBar().hide();

        // finish() only marks the activity for closing; onCreate keeps running, so loadData and
        // initView still execute in this mode.
        if (type == 0) {
            finish();
        } else {
            SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
            findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back does not just finish: it opens RoomInfoActivity for the same room and
                    // then closes this screen.
                    Intent intent = new Intent(SetManagerActivity.this, RoomInfoActivity.class);
                    intent.putExtra("userId", roomJid);
                    startActivity(intent);
                    finish();
                }
            });
        }
        TextView textView = (TextView) findViewById(R.id.tv_title_center);
        textView.setTextColor(SkinUtils.getTitleColor());
        // The title reads as a member search when type is 0 and as the set-administrator title
        // otherwise.
        if (type == 0) {
            textView.setText("搜索群成员");
        } else {
            textView.setText(InternationalizationHelper.getString("JXRoomMemberVC_SetAdministrator"));
        }
        // loadData must run before initView, since initView gives setManagerList to the adapter.
        loadData();
        initView();
    }

    private void loadData() {
        // Replaces the empty list made in onCreate with the DAO's members for roomId.
        roomMember = RoomMemberDao.getInstance().getRoomMember(roomId);
        Log.e("zq", String.valueOf(roomMember.size()));
        // Three passes over the same members put role 1 first, then role 2, then roles 0 and 3,
        // and each pass keeps the DAO order. Members with any other role are not added. For roles
        // [0, 2, 1, 3] the result is 1, 2, 0, 3.
        for (int i = 0; i < roomMember.size(); i++) {
            SetManager setManager = new SetManager();
            if (roomMember.get(i).getRole() == 1) {
                setManager.setRole(roomMember.get(i).getRole());
                setManager.setCreateTime(roomMember.get(i).getCreateTime());
                setManager.setUserId(roomMember.get(i).getUserId());
                // The nickname that is shown and searched is the member's card name.
                setManager.setNickName(roomMember.get(i).getCardName());
                setManagerList.add(setManager);
                Log.d("zq", String.valueOf(setManagerList.size()));

            }
            Log.e("zq", "" + roomMember.get(i).getRole());
        }
        for (int i = 0; i < roomMember.size(); i++) {
            SetManager setManager = new SetManager();
            if (roomMember.get(i).getRole() == 2) {
                setManager.setRole(roomMember.get(i).getRole());
                setManager.setCreateTime(roomMember.get(i).getCreateTime());
                setManager.setUserId(roomMember.get(i).getUserId());
                setManager.setNickName(roomMember.get(i).getCardName());
                setManagerList.add(setManager);
                Log.d("zq", String.valueOf(setManagerList.size()));

            }
        }
        for (int i = 0; i < roomMember.size(); i++) {
            SetManager setManager = new SetManager();
            if (roomMember.get(i).getRole() == 0 || roomMember.get(i).getRole() == 3) {
                setManager.setRole(roomMember.get(i).getRole());
                setManager.setCreateTime(roomMember.get(i).getCreateTime());
                setManager.setUserId(roomMember.get(i).getUserId());
                setManager.setNickName(roomMember.get(i).getCardName());
                setManagerList.add(setManager);
                Log.d("zq", String.valueOf(setManagerList.size()));
            }

        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.set_manager_lv);
        mSetManagerAdapter = new SetManagerAdapter(this);
        mSetManagerAdapter.setData(setManagerList);
        mListView.setAdapter(mSetManagerAdapter);
        mEditText = (EditText) findViewById(R.id.search_et);
        mEditText.setHint(InternationalizationHelper.getString("JX_Seach"));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = mEditText.getText().toString();
                List<SetManager> temp_list = new ArrayList<SetManager>();
                // For an empty key the loop below still runs. Every nickname contains the empty
                // string, so temp_list ends up holding all members and the setData call after the
                // loop shows the full list again.
                if (TextUtils.isEmpty(key)) {
                    mSetManagerAdapter.setData(setManagerList);
                }
                for (int i = 0; i < setManagerList.size(); i++) {
                    // Matching is a case-sensitive substring test; typing "an" keeps "Dan" but not
                    // "ANNA".
                    if (setManagerList.get(i).getNickName().contains(key)) {
                        temp_list.add(setManagerList.get(i));
                    }
                }
                // The adapter gets the new list itself, so later item positions refer to the
                // filtered results.
                mSetManagerAdapter.setData(temp_list);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter's current list, which may be filtered, so
                // position indexes that list rather than setManagerList.
                SetManager setManager = (SetManager) mSetManagerAdapter.getItem(position);
                String toUserId = setManager.getUserId();

                if (type == 0) {
                    //用户资料
                    Intent intent = new Intent(SetManagerActivity.this, BasicInfoActivity.class);
                    intent.putExtra("userId", toUserId);
                    startActivity(intent);
                } else {
                    // Role 1 is labelled owner in the adapter and role 2 admin. Both only get a
                    // toast, and only other roles trigger the server request.
                    if (setManager.getRole() == 1) {
                        Toast.makeText(SetManagerActivity.this, "不能指定自己为管理员", Toast.LENGTH_SHORT).show();
                    } else if (setManager.getRole() == 2) {
                        Toast.makeText(SetManagerActivity.this, "此人已经是管理员", Toast.LENGTH_SHORT).show();
                    } else {
                        setManager(roomId, toUserId);
                    }
                }
            }
        });

    }

    /**
     * Adapter over whichever list setData last received; row views are inflated once and reused
     * through convertView.
     */
    private class SetManagerAdapter extends BaseAdapter {
        private List<SetManager> mSetManager = new ArrayList<>();
        private Context mContext;

        public SetManagerAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<SetManager> datas) {
            // Keeps a reference to the caller's list rather than a copy, then asks the ListView to
            // redraw.
            mSetManager = datas;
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
            // Positions double as ids, so ids change whenever the list is filtered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.a_item_set_manager, parent, false);
            }

            final ImageView setManagerIv = ViewHolder.get(convertView, R.id.set_manager_iv);
            final TextView roles = ViewHolder.get(convertView, R.id.roles);
            final TextView setManagerTv = ViewHolder.get(convertView, R.id.set_manager_tv);

            AvatarHelper.getInstance().displayAvatar(mSetManager.get(position).getUserId(), setManagerIv, true);
            // Role 1 rows get the owner badge and text, role 2 rows the admin badge, and rows with
            // any other role the normal-member badge.
            if (mSetManager.get(position).getRole() == 1) {
                roles.setBackgroundResource(R.drawable.bg_role1);
                roles.setText(InternationalizationHelper.getString("JXGroup_Owner"));
            } else if (mSetManager.get(position).getRole() == 2) {
                roles.setBackgroundResource(R.drawable.bg_role2);
                roles.setText(InternationalizationHelper.getString("JXGroup_Admin"));
            } else {
                roles.setBackgroundResource(R.drawable.bg_role3);
                roles.setText(InternationalizationHelper.getString("JXGroup_RoleNormal"));

            }
            setManagerTv.setText(mSetManager.get(position).getNickName());

            return convertView;
        }
    }


    /**
     * Sends the set-administrator request as a GET with the access token from UserSp, the room id
     * and the target user; the type parameter is fixed at "2".
     */
    private void setManager(final String roomId, final String userId) {
        Map<String, String> prames = new HashMap<>();
        prames.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        prames.put("roomId", roomId);
        prames.put("touserId", userId);
        prames.put("type", String.valueOf(2));
        HttpUtils.get().url(mConfig.ROOM_MANAGER)
                .params(prames)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // A result code of 1 gets a success toast; any other code returns to the
                        // room screen without a message.
                        if (result.getResultCode() == 1) {

                            Toast.makeText(SetManagerActivity.this, InternationalizationHelper.getString("JXRoomMemberVC_SetAdministratorSuccess"), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SetManagerActivity.this, RoomInfoActivity.class);
                            intent.putExtra("userId", roomJid);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(SetManagerActivity.this, RoomInfoActivity.class);
                            intent.putExtra("userId", roomJid);
                            startActivity(intent);
                            finish();

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(SetManagerActivity.this, InternationalizationHelper.getString("check_network"), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SetManagerActivity.this, RoomInfoActivity.class);
                        intent.putExtra("userId", roomJid);
                        startActivity(intent);
                        finish();

                    }
                });
    }
}
