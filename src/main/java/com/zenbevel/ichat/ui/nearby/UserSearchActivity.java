/*
 * Runs a keyword search for users and lists the results. onCreate wires the search label and the
 * list, and search asks the server and refills two parallel lists. open hands the chosen user to
 * the main screen and closes this one. found holds the User objects and the adapter holds one
 * label per user in the same order, so a tapped list position picks the matching User.
 */
package com.zenbevel.ichat.ui.nearby;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briribex.common.http.TResponse;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Finding people to add: the user types an account name, email or phone number, the server
 * (TServiceUserHelper.searchUser) names the users it matches, and a tapped user opens their
 * person info (GarlaFenTrancode.t_code_basic_info) on the main screen. A keyword that names nobody
 * shows the server's answer.
 */
public class UserSearchActivity extends BaseActivity {

    /** The person info's "type" of a user found by search. */
    private static final int FOUND_BY_SEARCH = 1;

    /**
     * Kept in step with the adapter: both are cleared together and filled in the same loop, so
     * index i in either names the same user.
     */
    private final List<User> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_user_search);
        EditText keyword = findViewById(R.id.et_search_user);
        ListView list = findViewById(R.id.lv_search_user);
        // Starts with its own empty list; labels go in through adapter.add, which also redraws the
        // list.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        TextView search = findViewById(R.id.tv_search_user);
        // The keyword is trimmed first, so one made only of spaces counts as empty and no request
        // is sent.
        search.setOnClickListener(v -> search(keyword.getText().toString().trim()));
        list.setOnItemClickListener((parent, view, position, id) -> open(found.get(position)));
    }

    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        TServiceUserHelper.getInstance(this).searchUser(keyword, (TResponse response) -> {
            // Old results are cleared before the success check, so a failed search leaves an empty
            // list under the toast.
            found.clear();
            adapter.clear();
            if (!response.isSuccess()) {
                ToastUtil.showToast(this, response.getReturnmsg());
                return;
            }
            for (User u : response.getListWithKey("data", User.class)) {
                found.add(u);
                // The label is the nickname followed by the accid in parentheses, e.g. "Ann
                // (ann01)".
                adapter.add(u.getNickName() + " (" + u.getAccid() + ")");
            }
        });
    }

    private void open(User user) {
        GarlaFenMainActivity main = GarlaFenMainActivity.getMain();
        // Without a main screen nothing opens, but the search screen still closes.
        if (main != null) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", user.getUserId());
            bundle.putInt("type", FOUND_BY_SEARCH);
            main.openFragment(GarlaFenTrancode.t_code_basic_info, bundle);
        }
        finish();
    }
}
