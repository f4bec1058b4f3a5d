/*
 * A bottom-anchored dialog fragment that lets the user close it, pass a request back to the host,
 * or open the phone login screen. onCreateView inflates the layout, subscribes to EventBus, wires
 * every button to onClick and reads the app config; onStart then pins the window to the bottom at
 * full width with a transparent background. The host must call setOnVerCodeListener before the
 * dialog is shown if the tvTop button is to reach it. onDestroy drops the EventBus subscription
 * made in onCreateView.
 */
package com.zenbevel.ichat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.LoginEvent;
import com.zenbevel.ichat.event.RandCodeEvent;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.account.LoginPhoneActivity;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.db.InternationalizationHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class RegetCodeBottomDialog extends DialogFragment implements View.OnClickListener, LoginHelper.onLoginFailedListener {
    private String inviteCode;
    private String code,password,email;
    public TAppConfig mConfig;
    private boolean isRead;
    private TextView tvTop,tvTry;
    private RelativeLayout ll_login;
    private TextView tvOk,tvCancel;
    private String phone;
    ImageView img_close;
    private String emailRandcode;
    /**
     * Holds the last code passed to onErrorCode by LoginHelper's failure callback.
     */
    private int localErrorCode;

    /**
     * Captured in onCreateView and later used as the context of the login Intent built in onClick.
     */
    private Context mContext;
    private boolean isRegist=false;
    /**
     * Set only by the one-argument constructor; stays null when the framework re-creates the
     * fragment through the no-argument constructor.
     */
    private Activity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because DialogFragment attaches the returned view to its dialog
        // itself.
        final View mInflate = inflater.inflate(R.layout.dialog_regetcode, container, false);
        mContext = getContext();
        // onCreateView can run again for the same instance, and EventBus raises an error if one
        // subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(mInflate);
        initData();
        return mInflate;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * configuration change.
     */
    public RegetCodeBottomDialog() {
    }

    public RegetCodeBottomDialog(Activity activity) {
        this.activity=activity;
    }

    private void initView(View mInflate) {
        ll_login = (RelativeLayout) mInflate.findViewById(R.id.ll_login);
        tvTry=(TextView)mInflate.findViewById(R.id.tvTry);
        tvTop=(TextView)mInflate.findViewById(R.id.tvTop);
        img_close=(ImageView)mInflate.findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        tvOk=(TextView)mInflate.findViewById(R.id.tvOK);
        tvCancel=(TextView)mInflate.findViewById(R.id.tvCancel);
        tvCancel.setText(InternationalizationHelper.getString("A01_05_L004"));
        tvOk.setText(InternationalizationHelper.getString("A01_03_B006"));
        tvTry.setOnClickListener(this);
        tvTop.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    private void initData() {
        mConfig= MyApplication.getInstance().getConfig();
    }

    //这里需要设置背景透明
    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here because the dialog and its window exist by onStart,
        // after onCreateView has run.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        /**这里可根据需求设置不同的位置*/
        windowParams.gravity = Gravity.BOTTOM;
        /**设置dialog宽度*/
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;;
        /**设置dialog高度*/
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
        // A transparent window background lets only the inflated layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_close:
                dismiss();
                break;
            case R.id.tvTop:
                // The listener is optional; without one, tvTop only dismisses the dialog.
                if(onVerCodeListener!=null){
                    onVerCodeListener.getVerCodeRequest();
                }
                dismiss();
                break;
            case R.id.tvTry:
                Intent intent =new Intent(mContext, LoginPhoneActivity.class);
                // With CLEAR_TOP, if LoginPhoneActivity is already in the task, the activities
                // above it are finished and it comes to the front instead of a second copy being
                // stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dismiss();
                break;
            case R.id.tvOK:
            // tvOK and tvCancel fall through to the same plain dismissal.
            case R.id.tvCancel:
                dismiss();
                break;
            default:
                TLogUtils.i("default");
                break;
        }
    }

    OnVerCodeListener onVerCodeListener;

    public interface OnVerCodeListener{
        void getVerCodeRequest();
    }
    public OnVerCodeListener getOnVerCodeListener() {
        return onVerCodeListener;
    }
    public void setOnVerCodeListener(OnVerCodeListener onVerCodeListener) {
        this.onVerCodeListener = onVerCodeListener;
    }

    /**
     * Delivered on the main thread; it matches only RandCodeEvents whose type equals this class's
     * fully qualified name.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(RandCodeEvent event) {
        if(event.type.equals(this.getClass().getName())){

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreateView, so the bus holds no reference to the fragment
        // after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onErrorCode(int code) {
        // Only records the code; nothing else in this class reads it.
        localErrorCode=code;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(LoginEvent event) {

    }

}
