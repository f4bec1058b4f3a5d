/*
 * Lists the accounts stored in UserDao, with the logged-in account moved to the top and an empty
 * User appended as the last row, and switches accounts on tap. A row without an account id logs
 * out with type 2, and the current account's row does nothing. Any other row logs out with type 1,
 * passing that user, and then calls SendMessageHelper.quit.
 */
package com.zenbevel.ichat.ui.account;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.adapter.ChangeAccountAdapter;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.adapter.AdapterOnItemClickListener;

import java.util.List;

public class ChangeAccountFragment extends EasyFragment {
    RecyclerView baseRecyclerView;
    private User user;
    private List<User> userList;
    private ChangeAccountAdapter adapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreated) {
        initActionBar();
        initView();
        initData();
    }

    private void initActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A04_03_149"));
    }

    private void initView() {
        baseRecyclerView = (RecyclerView) findViewById(R.id.base_recycler_view);
        baseRecyclerView.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        adapter = new ChangeAccountAdapter(getCurrentContext());
        baseRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new AdapterOnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // The adapter holds the same list initData built, so the position indexes userList
                // directly.
                User user = userList.get(position);
                if (TextUtils.isEmpty(user.getAccid())) {
                    //无账号信息的条目：退出登录（类型2）
                    RegistOrLoginHelper.getInstance().logout(getCurrentActivity(), 2, null);
                    return;
                }
                // Tapping the account already logged in is ignored so it is not logged out and
                // back in.
                if (MyApplication.getInstance().getLoginUserId().equals(user.getUserId())) {
                    return;
                }

                RegistOrLoginHelper.getInstance().logout(getCurrentActivity(), 1, user);
                SendMessageHelper.quit();
            }

            @Override
            public void onItemLongClickListener(int position) {

            }

            @Override
            public void onItemViewClickListener(int position, int itemPosition) {

            }

            @Override
            public void onItemViewLongClickListener(int position, int itemPosition) {

            }
        });
    }

    /**
     * Pulls the logged-in user out of the DAO list and reinserts it at index 0, then appends the
     * empty User; nothing is shown when getUserAll returns null.
     */
    @Override
    public void initData() {
        super.initData();
        userList = UserDao.getInstance().getUserAll();
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                if (MyApplication.getInstance().getLoginUserId().equals(userList.get(i).getUserId())) {
                    user = userList.get(i);
                    userList.remove(i);
                }
            }
            if (user != null) {
                userList.add(0, user);
            }
            userList.add(new User());
            adapter.setUserList(userList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_base_recycler;
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

}
