/*
 * Hosts the registration and login screens in one centered dialog and switches between them with
 * two tabs. When the view is built, it adds a LoginFragment and a RegistFragment to one container.
 * It shows login if showLogin is set or the stored user id has a local user record, and
 * registration otherwise. The child fragments' listeners close the dialog on success and pass a
 * phone number from registration to login. isShow is raised by showDialog and cleared by every
 * close path, and a LoginEvent subscription lasts from view creation until onDestroy.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.event.LoginEvent;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.ScreenUtil;
import com.garlafen.utils.LogUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class RegistOrLoginDialog extends DialogFragment implements View.OnClickListener {

    private ImageView imgClose;
    private RadioButton tvRegist;
    private RadioButton tvLogin;
    private FragmentTransaction transaction;
    private RegistFragment registFragment;
    private LoginFragment loginFragment;
    private String registPhone;
    /**
     * True from showDialog until dismiss or onDestroy; public so callers can check whether the
     * dialog is up.
     */
    public boolean isShow;
    /**
     * Read only in initView, so changing it takes effect only the next time the view is built.
     */
    public boolean showLogin;
    /**
     * Passed to both child fragments; onCreateView falls back to getActivity() when the
     * no-argument constructor was used.
     */
    private Activity activity;
    private static RegistOrLoginDialog instance;

    public RegistOrLoginDialog() {
    }

    public RegistOrLoginDialog(Activity activity) {
        this.activity = activity;
    }
    /**
     * @param showLogin true 显示登录界面
     * **/
    public RegistOrLoginDialog(Activity activity, boolean showLogin) {
        this.activity = activity;
        this.showLogin = showLogin;
    }

    /**
     * Creates the shared instance on the first call only; later calls return it and ignore the
     * activity argument.
     */
    public static RegistOrLoginDialog getInstance(Activity activity) {
        synchronized (RegistOrLoginDialog.class){
            if (instance == null ) {
                instance = new RegistOrLoginDialog(activity);
            }
        }
        return instance;
    }

    /**
     * showLogin applies only when this call creates the instance; an existing instance keeps its
     * own flag.
     */
    public static RegistOrLoginDialog getInstance(Activity activity, boolean showLogin) {
        synchronized (RegistOrLoginDialog.class){
            if (instance == null ) {
                instance = new RegistOrLoginDialog(activity,showLogin);
            }
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_login_regist, null);
        if (activity == null) {
            activity = getActivity();
        }
        imgClose = view.findViewById(R.id.img_close);
        tvRegist = view.findViewById(R.id.tv_regist);
        tvLogin = view.findViewById(R.id.tv_login);
        // Registers only if not already registered, since the shared instance may build its view
        // again on a later show.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.width = ScreenUtil.getScreenWidth(this.getContext())-120;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        LogUtils.log().i("initView");
        //开启事务
        transaction = getChildFragmentManager().beginTransaction();
        //创建fragment
        registFragment = new RegistFragment(activity);
        // Both fragments are created anew each time the view is built, so their state is not kept
        // between shows; only registPhone survives, and initLogin hands it back.
        loginFragment = new LoginFragment(activity);
        loginFragment.setLoginListener(new LoginFragment.LoginListener() {
            @Override
            public void loginSuccess() {
                dismiss();
                isShow = false;
            }

            @Override
            public void recoveryAccount() {
                dismiss();
            }
        });
        registFragment.setRegistListener(new RegistFragment.RegistListener() {
            @Override
            public void registLoginSuccess() {
                dismiss();
                isShow = false;
            }

            @Override
            public void setPhone(String phone) {
                // Kept in the dialog so initLogin can pass it again whenever the user switches to
                // the login tab.
                registPhone = phone;
                if (loginFragment != null){
                    loginFragment.setPhone(registPhone);
                }
            }
        });
        // Both go into the same container; the hide/show transaction from initRegist or initLogin
        // is queued after this commit, so exactly one of them stays visible.
        transaction.add(R.id.fl_regist_login,loginFragment);
        transaction.add(R.id.fl_regist_login,registFragment);
        transaction.commit();
        //设置监听
        imgClose.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
        //显示界面
        String userId = UserSp.getInstance(MyApplication.getInstance()).getUserId("");
        // Example: with showLogin false and a stored id that has no local user record, the
        // registration tab is shown.
        if (showLogin) {
            initLogin();
        }else if (TextUtils.isEmpty(userId)) {
            //没有userId显示注册界面
            initRegist();
        } else {
            //含有userId,判断数据库是否有这个用户的信息
            if (UserDao.getInstance().getUserByUserId(userId) != null) {
                //有此用户信息, 显示登录界面
                initLogin();
            } else {
                //没有此用户信息, 显示注册界面
                initRegist();
            }
        }
    }
    /**
     * The fragment is removed first (at once) when already added, since showNow on an added fragment throws.
     * showNow commits at once, so the view exists when it returns.
     */
    public void showDialog(FragmentManager  manager,String tag){
        if (isAdded()) {
            manager.beginTransaction().remove(this).commitNow();
        }
        // Set before showNow, so the flag is already true while the view and its child fragments
        // are being built.
        isShow = true;
        showNow(manager, tag);
    }

    private void initRegist() {
        // The selected tab gets 44 dp height and no top margin, the other 41 dp and a 3 dp margin,
        // so both span 47 dp (0+44 and 3+41) and end on the same line.
        getChildFragmentManager().beginTransaction().hide(loginFragment).show(registFragment).commit();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvRegist.getLayoutParams();
        layoutParams.height = ScreenUtil.dp2px(getContext(), 44);
        layoutParams.topMargin = ScreenUtil.dp2px(getContext(), 0);
        tvRegist.setLayoutParams(layoutParams);
        tvRegist.setChecked(true);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tvLogin.getLayoutParams();
        layoutParams1.height = ScreenUtil.dp2px(getContext(), 41);
        layoutParams1.topMargin = ScreenUtil.dp2px(getContext(), 3);
        tvLogin.setLayoutParams(layoutParams1);
        tvLogin.setChecked(false);
    }
    private void initLogin(){
        // Mirror of initRegist with the tab sizes swapped.
        getChildFragmentManager().beginTransaction().hide(registFragment).show(loginFragment).commit();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvLogin.getLayoutParams();
        layoutParams.height = ScreenUtil.dp2px(getContext(),44);
        layoutParams.topMargin = ScreenUtil.dp2px(getContext(), 0);
        tvLogin.setLayoutParams(layoutParams);
        tvLogin.setChecked(true);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tvRegist.getLayoutParams();
        layoutParams1.height = ScreenUtil.dp2px(getContext(),41);
        layoutParams1.topMargin = ScreenUtil.dp2px(getContext(), 3);
        tvRegist.setLayoutParams(layoutParams1);
        tvRegist.setChecked(false);

        // registPhone stays null until the registration fragment reports a phone, so the first
        // login view may receive null.
        loginFragment.setPhone(registPhone);
    }
    private void hideFragment(FragmentTransaction transaction) {
        if (registFragment != null) {
            transaction.hide(registFragment);
        }
        if (loginFragment != null) {
            transaction.hide(loginFragment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(LoginEvent eventBusMesg) {
        // Only event code 0 closes the dialog; any other LoginEvent value is ignored.
        if(eventBusMesg.event == 0) {
            dismiss();
            isShow = false;
        }
    }

    @Override
    public void onClick(View v) {
        // The close button, the two tabs and any other view share this one listener, told apart by
        // id.
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                isShow = false;
                break;
            case R.id.tv_regist:
                initRegist();
                break;
            case R.id.tv_login:
                initLogin();
                break;
            default:
                LogUtils.log().i("default");
                break;
        }
    }

    @Override
    public void dismiss() {
        // Child callbacks and the event handler all close through here, so isShow is cleared on
        // every dismiss path.
        isShow = false;
        super.dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        isShow = false;
        // Unregistering stops the bus from calling this fragment after it is destroyed; the check
        // covers the case where onCreateView never ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
