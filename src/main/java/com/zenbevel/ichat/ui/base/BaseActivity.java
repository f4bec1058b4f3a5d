package com.zenbevel.ichat.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.permission.PermissionManagerUtil;

/**
 * Base of the app's activities: gives them the server config (mConfig), the current user and
 * token, the permission helper (whose answers come back to this activity), a cancellable
 * progress dialog, the keyboard helpers, the up arrow (onHomeAsUp) and the Volley requests that
 * end with the screen.
 */
public class BaseActivity extends AppCompatActivity implements PermissionManagerUtil.PermissionGrantedListener,
        View.OnClickListener {

    public String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected AppConfig mConfig;

    private PermissionManagerUtil mPermissionManagerUtil;
    private boolean mHasRequests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mConfig = MyApplication.getInstance().getConfig();
        ActivityStack.getInstance().push(this);
        setActionBar();
    }

    /**
     * Sets up the screen's action bar; runs at the end of onCreate.
     */
    protected void setActionBar() {
    }

    /**
     * The action bar's up arrow: closes the screen unless the screen handles it (true when handled).
     */
    protected boolean onHomeAsUp() {
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && onHomeAsUp()) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clicks on the views the screen listens to with itself; a screen overrides it for its views.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        if (mHasRequests) {
            MyApplication.getInstance().getFastVolley().cancelAll(getRequestTagPrefix());
        }
        ActivityStack.getInstance().pop(this);
        super.onDestroy();
    }

    public Activity getCurrentActivity() {
        return this;
    }

    public Context getCurrentContext() {
        return this;
    }

    public String getCurrentUserId() {
        return MyApplication.getInstance().getCurrentUserId();
    }

    public User getCurrentLoginUser() {
        return MyApplication.getInstance().getLoginUser();
    }

    public String getCurrentLoginNickName() {
        User user = MyApplication.getInstance().getLoginUser();
        return user == null || user.getNickName() == null ? "" : user.getNickName();
    }

    public String getCurrentAccessToken() {
        return UserSp.getInstance(this).getAccessToken(MyApplication.getInstance().mAccessToken);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findviewById(int id) {
        return (T) findViewById(id);
    }

    public void logErrorInfo(String info) {
        Log.e(TAG, info == null ? "null" : info);
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showToast(this, message);
        }
    }

    /**
     * Shows the progress dialog; cancelling it cancels this screen's requests.
     */
    public void showProgressDialogWithCancel() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mHasRequests) {
                    MyApplication.getInstance().getFastVolley().cancelAll(getRequestTagPrefix());
                }
            }
        });
    }

    public void dismissDialog() {
        DialogHelper.dismissProgressDialog();
    }

    public void hideSoftInput() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    public void hideSoftInput(EditText editText) {
        hideSoftInput((View) editText);
    }

    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public int getScreenWidthPixels() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeightPixels() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Handles back inside the screen (e.g. a web page's history); true when back was used up
     * here. The base has nothing of its own to go back in.
     */
    protected boolean onReturnBack() {
        return false;
    }

    /**
     * Whether back may leave the screen now.
     */
    public boolean isCanBack() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (onReturnBack() || !isCanBack()) {
            return;
        }
        super.onBackPressed();
    }

    public PermissionManagerUtil getPermissionManagerUtil() {
        if (mPermissionManagerUtil == null) {
            mPermissionManagerUtil = new PermissionManagerUtil(this, this);
        }
        return mPermissionManagerUtil;
    }

    // ---- Volley requests of this screen ----

    private String getRequestTagPrefix() {
        return Integer.toHexString(hashCode()) + "@";
    }

    public void addDefaultRequest(Request<?> request) {
        mHasRequests = true;
        MyApplication.getInstance().getFastVolley().addDefaultRequest(getRequestTagPrefix(), request);
    }

    public void cancelAll(String requestTag) {
        MyApplication.getInstance().getFastVolley().cancelAll(getRequestTagPrefix(), requestTag);
    }
}
