/*
 * Shows a full-screen bottom dialog with the last logged-in user's avatar, nickname and account
 * id, plus buttons to log back in by password or by face, or to switch account. The user id comes
 * from TSpAppCfg with TCached as a fallback, and the stored login-password record decides whether
 * the password button or the face section is visible. showDialog removes a previously shown
 * instance through a static reference before showing a new one, and dissmiss closes the current
 * one. The dialog subscribes to LoginEvent and closes itself for any event code except 9, the code
 * it posts itself for switching account.
 */
package com.zenbevel.ichat.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.LoginEvent;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.ui.account.opencv.RegisteFaceIdOpenActivity;
import com.garlafen.bean.User;
import com.garlafen.bean.UserInfoPwd;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.UserDao;
import com.garlafen.common.db.dao.UserLoginPwdDao;
import com.garlafen.ui.widget.headimage.THeadAvatarView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LastLoginFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "LastLoginFragment";

    /**
     * Most recently shown instance, read by showDialog to remove it and by dissmiss to close it.
     */
    private static LastLoginFragment lastFragment;

    public static void showDialog(FragmentManager manager) {
        if (lastFragment != null && lastFragment.isAdded()) {
            // commit is asynchronous, while showNow on the next lines attaches the new dialog at
            // once, so the removal may finish after the new one is showing.
            manager.beginTransaction().remove(lastFragment).commit();
        }
        LastLoginFragment fragment = new LastLoginFragment();
        fragment.showNow(manager, "LastLoginFragment");
        lastFragment = fragment;
    }

    public static void dissmiss() {
        if (lastFragment != null && lastFragment.isAdded()) {
            lastFragment.dismissAllowingStateLoss();
        }
    }

    private View rootView;
    private THeadAvatarView ivHead;
    private TextView tvNickName;
    private TextView tvAccId;
    private TextView tvPwdNext;



    private User user;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title and a full-screen theme; onStart then sets the window size and position.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_last_login, container, false);
    }

    /**
     * Only valid after onViewCreated has stored rootView, otherwise it throws on a null root.
     */
    private <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before initView, because the findViewById helper reads rootView.
        rootView = view;
        initView();
    }

    private View linFaceType;
    private void initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ivHead = findViewById(R.id.ivHead);
        tvNickName = findViewById(R.id.tvNickName);
        tvAccId = findViewById(R.id.tvAccId);

        TextView tvFaceLastLogin = findViewById(R.id.tvFaceLastLogin);
        TextView tvFaceLogin = findViewById(R.id.tvFaceLogin);
        tvFaceLogin.setOnClickListener(this);
        tvPwdNext = findViewById(R.id.tvPwdNext);
        tvPwdNext.setOnClickListener(this);
        TextView tvPwdLogin = findViewById(R.id.tvPwdLogin);
        tvPwdLogin.setOnClickListener(this);
        TextView tvSwithchAccount = findViewById(R.id.tvSwitchAccount);
        tvSwithchAccount.setOnClickListener(this);
        linFaceType=findViewById(R.id.linFaceType);
        findViewById(R.id.ivBack).setOnClickListener(this);

        tvFaceLastLogin.setText(InternationalizationHelper.getString("FE_A_0000000013"));
        tvPwdNext.setText(InternationalizationHelper.getString("A01_04_L036"));
        tvFaceLogin.setText(InternationalizationHelper.getString("A01_02_56"));
        tvPwdLogin.setText(InternationalizationHelper.getString("A01_02_83"));
        // BuildConfig.inChina chooses which of two string keys labels the switch-account button.
        tvSwithchAccount.setText(InternationalizationHelper.getString(BuildConfig.inChina? "FE_A_0000000121" : "FE_A_0000000011"));
        bindData();
    }

    private void bindData() {
        // The id from TSpAppCfg comes first, and TCached is asked only when that one is empty.
        String userId = TSpAppCfg.getInstance(MyApplication.getInstance()).getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = TCached.getInstance().getLoginUserId();
        }
        TSpAppCfg.getInstance(MyApplication.getInstance()).getCurrentAccid();
        UserInfoPwd u = UserLoginPwdDao.getInstance().searchTokenByUserId(userId);
        // Without a stored record the type stays 0 and the password button shows; a stored type of
        // 2 shows the face section instead.
        int loginTpe = 0;
        if (null != u) {
             loginTpe = u.getLoginType();
        }
        user = UserDao.getInstance().getUserByUserId(userId);
        // With no stored user the labels are blanked and the avatar is left as it was.
        if (user != null) {
            ivHead.loadSingleHead(user.getAvatarUrl());
            tvNickName.setText(user.getNickName());
            tvAccId.setText(user.getAccid());
        } else {
            TLogUtils.w(TAG, "bindData user is null");
            tvNickName.setText("");
            tvAccId.setText("");
        }
        if (loginTpe==2) {
            tvPwdNext.setVisibility(View.GONE);
            linFaceType.setVisibility(View.VISIBLE);
        } else {
            tvPwdNext.setVisibility(View.VISIBLE);
            linFaceType.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // helloEventBus ignores event 9, so posting it does not close this dialog.
            case R.id.tvSwitchAccount:
                EventBus.getDefault().post(new LoginEvent(9, 9));
                break;
            case R.id.tvFaceLogin: {
                // Uses the current user id without the TCached fallback used in bindData; the
                // prefix from the helper is replaced by the stored area code, and hasPassword
                // stays 0 when no record exists.
                String user_tel = TSpAppCfg.getInstance(MyApplication.getInstance()).getCurrentUserId();
                String mobilePrefix=""+RegistOrLoginHelper.getInstance().getPrefixByUserAreaCode();
                UserInfoPwd searchTokenByuserId = UserLoginPwdDao.getInstance().searchTokenByUserId(user_tel);
                int hasPassword=0;
                if (searchTokenByuserId!=null){
                    hasPassword=searchTokenByuserId.getHasPassword();
                    mobilePrefix = searchTokenByuserId.getAreaCode();
                }
                Intent intent = new Intent(mContext, RegisteFaceIdOpenActivity.class);
                intent.putExtra("hasPassword", hasPassword);
                intent.putExtra("mType", 2);
                // Account and prefix are sent only when a user was loaded in bindData.
                if (user != null) {
                    intent.putExtra("account", user.getLoginAccount());
                    intent.putExtra("mobilePrefix", mobilePrefix);
                }
                mContext.startActivity(intent);
            }
            break;
            case R.id.tvPwdLogin:
            case R.id.tvPwdNext: {
                String user_tel = TSpAppCfg.getInstance(MyApplication.getInstance()).getCurrentUserId();
                String mobilePrefix=""+RegistOrLoginHelper.getInstance().getPrefixByUserAreaCode();
                UserInfoPwd searchTokenByuserId = UserLoginPwdDao.getInstance().searchTokenByUserId(user_tel);
                if (searchTokenByuserId!=null){
                    mobilePrefix = searchTokenByuserId.getAreaCode();
                }
                Intent intent = new Intent(mContext, LoginPasswordActivity.class);
                intent.putExtra("mType", 2);
                if (user != null){
                    String loginAccount = user.getLoginAccount();
                    // An empty login account falls back to the accid; without a user, the stored
                    // current name is sent as the account and no prefix is sent.
                    if(TextUtils.isEmpty(loginAccount)){
                        loginAccount=user.getAccid();
                    }
                    intent.putExtra("mobilePrefix", mobilePrefix);
                    intent.putExtra("account",loginAccount);

                    // Only a value of exactly 1 counts as face login enabled.
                    boolean isFaceId = (user.getHasFaceid()==1);
                    intent.putExtra("isFaceId", isFaceId);
                    }else {
                    intent.putExtra("account", TSpAppCfg.getInstance(MyApplication.getInstance()).getCurrentName());
                }
                mContext.startActivity(intent);
            }
            break;
            case R.id.ivBack:
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // No dimming behind the dialog; its height is the screen minus the status bar and
                // it sits at the bottom, for example 2400 - 80 = 2320 pixels tall.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // A fresh LayoutParams replaces the window's attributes, so everything except
                // width, height and gravity goes back to the defaults.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ScreenUtil.getScreenHeight(mContext) - ScreenUtil.getStatusHeight(mContext);
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(LoginEvent event) {
        // Any login event other than 9 closes the dialog, and the isAdded check skips a dialog
        // that is already detached.
        if (event.event != 9) {
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
