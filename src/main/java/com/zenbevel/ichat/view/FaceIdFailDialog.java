/*
 * DialogFragment that shows the dialog_faceid_fail layout centred at 80% of the screen width,
 * where the OK and Cancel buttons both just dismiss it. It registers itself on EventBus when its
 * view is created and unregisters in onDestroy, receiving RandCodeEvent on the main thread in
 * between. It also holds an email registration request through TServiceUserHelper that sends the
 * stored password as an MD5 hash and, on success, flags the user as new and posts
 * RegistSuccessEvent. An onErrorCode callback from LoginHelper keeps the last error code.
 */
package com.zenbevel.ichat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.MD5Util;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.RandCodeEvent;
import com.zenbevel.ichat.event.RegistSuccessEvent;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.http.service.TServiceUserHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FaceIdFailDialog extends DialogFragment implements View.OnClickListener, LoginHelper.onLoginFailedListener {

    public TAppConfig mConfig;

    private  Context mContext;
    private TextView tvOk, tvCancel, tvTry,tvTop;
    private  boolean isRegist = false;
    private boolean isRead;
    private String password , email, inviteCode,emailRandcode,phone,code;
    private  RelativeLayout ll_login;
    /**
     * Set only by the one-argument constructor; the no-argument constructor, which Android uses
     * when it recreates a fragment, leaves it null, and regist uses it for the service call and
     * its callbacks.
     */
    private Activity activity;

    private int localErrorCode;//本地错误码


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_faceid_fail, container, false);

        mContext = getContext();

        // The isRegistered check matters because onCreateView can run again for the same instance,
        // and EventBus refuses a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        initData();
        return view;
    }

    public FaceIdFailDialog(){

    }
    public FaceIdFailDialog(Activity activity){
        this.password = password;
        this.activity = activity;
    }
    private void initView(View mView) {
        ll_login = (RelativeLayout) mView.findViewById(R.id.ll_login);
        tvTry = (TextView) mView.findViewById(R.id.tvTry);
        tvTop = (TextView) mView.findViewById(R.id.tvTop);
        tvOk = (TextView) mView.findViewById(R.id.tvOK);
        tvCancel = (TextView) mView.findViewById(R.id.tvCancel);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

  private void initData() {
      mConfig = MyApplication.getInstance().getConfig();
  }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart because the dialog and its window exist by then; a
        // 1080px-wide screen gives an 864px-wide dialog, with the height following the content.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.width = (int) ((ScreenUtil.getScreenWidth(getContext())*0.8));  // 宽度可以自己设定
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // A transparent window background leaves only the layout's own drawing visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

    }

    @Override
    public void onClick(View v) {
        // initView attaches this listener only to OK and Cancel, and both close the dialog without
        // further action.
        switch (v.getId()) {
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvOK:
                dismiss();
                break;
            case R.id.tvTry:
                break;
            default:
                TLogUtils.i("default");
                break;
        }
    }

    /**
     * Delivered on the main thread; the handler compares the event's type string with this class's
     * fully qualified name.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(RandCodeEvent randCodeEvent) {
            randCodeEvent.type.equals(this.getClass().getName());

    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreateView, so the subscription lasts until the
        // fragment itself is destroyed, not just its view.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    private  void regist(){
        // The password goes out as an MD5 hash, while email, codes, invite code and phone are sent
        // as held in this instance's fields.
        TServiceUserHelper.getInstance(activity).execRegisterEmail(activity,
                email,
                emailRandcode,
                inviteCode,
                MD5Util.toMD5(password),
                "",
                phone,
                code,

                new TAsyncCallback() {
                    @Override
                    public void response(TResponse tResponse) {
                        if (tResponse.isSuccess()) {
                            // On success the new-person flag is set to 1 before RegistSuccessEvent
                            // is posted; on failure the server's return message is shown as a
                            // toast.
                            TSpAppCfg.getInstance(activity).setIsNewPerson(1);
                            EventBus.getDefault().post(new RegistSuccessEvent());
                        } else {
                            ToastUtil.showErrorNet(activity, tResponse.getReturnmsg());
                        }
                    }
                });
    }

    @Override
    public void onErrorCode(int errorcode) {
        // Keeps only the most recent code; each callback overwrites the one before.
        this.localErrorCode = errorcode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

}
