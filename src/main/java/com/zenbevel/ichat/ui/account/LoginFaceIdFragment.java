/*
 * Shows the face-ID login screen for an account passed in the fragment arguments, and offers a
 * password fallback only when the arguments mark the account as having a password. onCreateView
 * reads the arguments, wires the views and registers with the default EventBus, then loads the
 * config and the prefix and country held by RegistOrLoginHelper. onDestroy unregisters again.
 * Tapping the fallback text opens FaceIdFailDialog, and tapping the background hides the keyboard.
 * The privacy dialog's agree path continues to third-party login, where weibo and google post a
 * ThirdEvent and report success to an optional LoginListener.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.LoginEvent;
import com.zenbevel.ichat.event.ThirdEvent;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.view.FaceIdFailDialog;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.ui.dialog.PrivacyDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Implements onLoginFailedListener only to keep the latest failure code in localErrorCode.
 */
public class LoginFaceIdFragment extends Fragment implements View.OnClickListener, LoginHelper.onLoginFailedListener {

    private static final String TAG = LoginFaceIdFragment.class.getSimpleName();
    public TAppConfig mConfig;

    private InputMethodManager imm;
    private Context mContext;
    LinearLayout llRoot;
    String nick;
    String account;
    private String mobilePrefix;
    private String country;
    private String password;
    private String registPhone;


    // 当前登录失败错误码
    private int localErrorCode;

    TextView tvNext;
    private PrivacyDialog privacyDialog;

    private Activity activity;

    private boolean isNextThird;
    private String thirdType;  //三方登录类型
    private boolean canSeePed;

    int hasPassword;//是否设置过密码

    private LoginListener loginListener;

    /**
     * A public no-arg constructor lets the framework re-create the fragment; the activity field is
     * then filled in onCreateView.
     */
    public LoginFaceIdFragment(){

    }
    /**
     * activity is set here. With the no-arg constructor it stays null until onCreateView takes the
     * host activity.
     */
    public LoginFaceIdFragment(Activity activity) {
        this.activity = activity;


    }
    
    

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here and layout params are not
        // resolved against container; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_login_faceid, null);
        mContext = getContext();
        if (activity == null) {
            activity = getActivity();
        }
        imm = (InputMethodManager) mContext.getSystemService(mContext.INPUT_METHOD_SERVICE);
        // getArguments() must be non-null: the fragment has to be created with a Bundle, or this
        // line throws.
        nick = getArguments().getString("nick");

        account = getArguments().getString("account");  
        // A missing hasPassword key reads as 0, which leaves the password fallback in its layout
        // state.
        hasPassword = getArguments().getInt("hasPassword");


        initView(view);

        //如果用户的也密码 则显示  密码登录
        if (hasPassword==1) {
            tvNext.setVisibility(View.VISIBLE);
        }

        initData();
        return view;
    }

    private boolean isDeFaultPwd = false; //是否用默认密码登录

    /**
     * Reads shared state rather than arguments: the app config, plus the prefix and country
     * currently held by the RegistOrLoginHelper singleton.
     */
    private void initData() {

        mConfig = MyApplication.getInstance().getConfig();
        mobilePrefix = String.valueOf(RegistOrLoginHelper.getInstance().getMobilePrefix());
        country = RegistOrLoginHelper.getInstance().getCountry();

        country = RegistOrLoginHelper.getInstance().getCountry();
    }


    private void initView(View view) {
        // The guard keeps a re-created view from registering the same subscriber twice, which
        // EventBus rejects; registration lasts until onDestroy, not until the view goes away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        tvNext = (TextView) view.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
        llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
        llRoot.setOnClickListener(this);



    }


    /**
     * The agree callback acts only when isNextThird is set, continuing with the stored thirdType;
     * disagree changes nothing.
     */
    private void initPrivacyDialog() {
        privacyDialog = new PrivacyDialog(activity);
        //确定登录
        privacyDialog.setListener(new PrivacyDialog.AgreeClickListener() {
            @Override
            public void agree() {
                if (isNextThird) { //第三方登录
                    toNextThird(activity, thirdType);
                }
            }

            @Override
            public void disAgree() {

            }
        });

    }

 

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root:
                imm.hideSoftInputFromWindow(llRoot.getApplicationWindowToken(), 0);
                break;

            case R.id.tvNext:// 使用密码登录\忘记密码
                // Shown through the child fragment manager, so the dialog belongs to this
                // fragment's lifecycle.
                FaceIdFailDialog faceIdFailDialog = new FaceIdFailDialog(getActivity());
                faceIdFailDialog.show(getChildFragmentManager(),"FaceIdFailDialog");
                break;



                
            default:
                TLogUtils.i(TAG, "onClick" + v.getId());
                break;

        }
    }

    /**
     * 注册或登录弹窗
     */
    private void toRegistFragment() {

        // Shown on the host activity's fragment manager under the tag RegisOrLoginDialog, so
        // getActivity() must be non-null when this runs.
        RegistFragment registFragment = new RegistFragment(activity);
        registFragment.show(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");


    }


   /**
    * 第三方登录
    */
    private void toNextThird(Activity activity, String thirdType) {
        // A switch on a null String throws NullPointerException; names not listed fall through
        // with no effect. Only weibo and google post a ThirdEvent and then call loginSuccess if a
        // listener is set, while facebook and wechat do nothing.
        switch (thirdType) {
            case "facebook":
                break;
            case "weibo":
                EventBus.getDefault().post(new ThirdEvent("weibo"));

                if (loginListener!=null){
                    loginListener.loginSuccess();
                }
                break;
            case "google":
                EventBus.getDefault().post(new ThirdEvent("google"));

                if (loginListener!=null){
                    loginListener.loginSuccess();
                }
                break;
            case "wechat":
                break;
        }
    }

    /**
     * Set by the host through setLoginListener; loginSuccess is called right after a weibo or
     * google ThirdEvent is posted.
     */
    public interface LoginListener{

        void recoveryAccount();

        void loginSuccess();
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onErrorCode(int errorCode) {
        // Each call overwrites the previous code, so only the most recent failure is kept.
        localErrorCode = errorCode;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }


    }



    /**
     * Receives LoginEvent on the main thread but takes no action on it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(LoginEvent myEvent) {
    }

    
}
