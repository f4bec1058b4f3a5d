/*
 * Shows the step after a face registration: onCreateView reads nick, account, isFaceId and path
 * from the arguments, wires the views, and a tap on tvNext opens RegisteUsernameActivity with that
 * path and isFaceId set to true. initView registers the fragment with EventBus and onDestroy
 * unregisters it. Private helpers cover an area-code lookup, a privacy dialog, one-tap phone login
 * that falls back to RegistFragment, and third-party login dispatch. A chosen country comes back
 * through onActivityResult when the result code is 110.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.ThirdEvent;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.util.ShanYanUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.country.TCountryPrefix;
import com.garlafen.common.country.TCountryProvider;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.event.GetIPSucEvent;
import com.garlafen.ui.dialog.PrivacyDialog;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class RegisteFaceIdSuccessFragment extends Fragment implements View.OnClickListener, LoginHelper.onLoginFailedListener {
    private PrivacyDialog privacyDialog;
    boolean isFaceId;
    String account;
    private boolean isNextThird;
    private static final String TAG = "RegisteFaceIdSuccessFragment";
    public TAppConfig mConfig;
    private Context mContext;
    private static final int MY_READ_PHONE_STATE = 100011;
    private TextView tvusernameTp;
    private ClearEditText etPhone;
    TextView tvPhoneNum;
    private InputMethodManager imm;
    TextView tvFaceId;
    LinearLayout llCountry;
    private String thirdType;
    private int localErrorCode;
    LinearLayout llRoot;
    private LoginListener loginListener;
    private boolean canSeePed;
    TextView tvPrefix;
    private String mobilePrefix;
    private String country;
    ImageView imgFlag;
    TextView etNick;
    String nick;
    String path;
    TextView tvnickTp;
    private Activity activity;
    private String password;
    private String registPhone;
    private boolean isDeFaultPwd = false;
    TextView tvNext;
    /**
     * Keeps the host activity for dialogs and helper calls. When the system recreates the fragment
     * it uses the no-argument constructor, and onCreateView takes the host activity then.
     */
    public RegisteFaceIdSuccessFragment(Activity activity) {
        this.activity = activity;
    }
    public RegisteFaceIdSuccessFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout params of the XML root are not applied,
        // and the view is returned unattached, as a fragment needs.
        View viewroot = inflater.inflate(R.layout.fragment_registe_faceid_success, null);
        mContext=getContext();
        // The no-argument constructor leaves activity null, so the host activity is taken here
        // before any helper or dialog uses it.
        if (activity == null) {
            activity = getActivity();
        }
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The arguments bundle must be set before the fragment is shown, because the getString
        // calls below are made on it directly.
        Bundle bundle = getArguments();
        nick=bundle.getString("nick");
        account=bundle.getString("account");
        isFaceId=bundle.getBoolean("isFaceId");
        path=bundle.getString("path");
        // initView runs before initData so that every view field is assigned before any data is
        // bound to it.
        initView(viewroot);
        initData();
        return viewroot;
    }


    private void initView(View root) {
        // onCreateView can run again on the same instance, and the guard keeps EventBus from
        // receiving a second registration for this subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imgFlag = root.findViewById(R.id.img_flag);
        tvFaceId = root.findViewById(R.id.tvFaceId);
        tvPrefix = root.findViewById(R.id.tvPrefix);
        llCountry = root.findViewById(R.id.llCountry);
        etNick = root.findViewById(R.id.etNick);
        tvnickTp = root.findViewById(R.id.tvnickTp);
        tvusernameTp = root.findViewById(R.id.tvusernameTp);
        tvPhoneNum = root.findViewById(R.id.tvPhoneNum);
        tvNext = root.findViewById(R.id.tvNext);
        tvFaceId.setOnClickListener(this);
        llCountry.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvPhoneNum.setOnClickListener(this);
        llRoot = root.findViewById(R.id.ll_root);
        etPhone =  root.findViewById(R.id.etPhone);
        // The root is a click target, but onClick only acts on tvNext, so taps on other wired
        // views reach the listener and do nothing.
        llRoot.setOnClickListener(this);
    }
    /**
     * Asks the server which area codes fit the typed number and switches to the first one when the
     * current prefix is not among them. For example, with prefix "61" and a reply of ["86","852"],
     * the prefix becomes "86" and the label "+86". A reply containing "61" changes nothing.
     */
    private void checkPhoneAreaCode() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // A hidden prefix label means no area code is in use, so no lookup is made.
        if (tvPrefix.getVisibility() == View.GONE) {
            return;
        }

        TServiceUserHelper.getInstance(activity).registerPhoneAreaCode(phone, response -> {
            if (response.isSuccess()) {
                List<String> prefixs = (List<String>) response.getListValueForMapWithKey("data", "list", String.class);
                if (prefixs != null && prefixs.size() > 0) {
                    if (!prefixs.contains(mobilePrefix)) {
                        mobilePrefix = prefixs.get(0);
                        tvPrefix.setText("+" + mobilePrefix);
                        TCountryPrefix prefix = TCountryProvider.getInstance(mContext).findCountryPrefixByPrefix(Integer.parseInt(mobilePrefix));
                        if (prefix != null) {
                            country = prefix.getCountry();
                        }
                        RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), imgFlag, false);
                    }
                }

            } else {
                ToastUtil.showErrorNet(activity, response.getReturnmsg());
            }
        });
    }
    private void initPrivacyDialog() {
        privacyDialog = new PrivacyDialog(activity);
        privacyDialog.setListener(new PrivacyDialog.AgreeClickListener() {
            @Override
            public void agree() {
                if (isNextThird) {
                    toNextThird(activity, thirdType);
                }
            }

            @Override
            public void disAgree() {

            }
        });
    }
    /**
     * Typed text counts as a login candidate only when it is longer than four characters, so
     * "1234" gives false and "12345" gives true.
     */
    private boolean isCanLogin() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            return false;
        }else if(etPhone.getText().toString().length()>4){
            return true;
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNext:
                // Only the image path and a true isFaceId flag go to the next screen. The nick and
                // account read from the arguments are not passed on.
                startActivity(new Intent(getActivity(), RegisteUsernameActivity.class)
                        .putExtra("path", path)
                        .putExtra("isFaceId", true));
                break;
            default:
        }
    }

    private void toRegistFragment() {
        RegistFragment registOrLoginDialog = new RegistFragment(activity);
        registOrLoginDialog.show(getActivity().getSupportFragmentManager(), "RegisOrLoginDialog");
    }

    private void isHavePhoneNum() {
        toShanyan();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    //一键登录
    private void toShanyan() {
        // The progress dialog can be cancelled, and cancelling only dismisses it. Each SDK
        // callback dismisses it as well, so it never outlives the phone-number lookup.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(activity, dialog ->
                DialogHelper.dismissProgressDialog());
        ShanYanUtil.initSdk(activity, null, new ShanYanUtil.PhoneNumListener() {
            @Override
            public void getPhoneNumSuccess() {
                DialogHelper.dismissProgressDialog();

            }

            @Override
            public void getPhoneNumFailed() {
                DialogHelper.dismissProgressDialog();
                // When no number can be fetched for one-tap login, registration continues in the
                // RegistFragment dialog instead.
                toRegistFragment();
            }
        });

    }

    /**
     * Maps the provider name to a code and then acts on that code. Only weibo and google post a
     * ThirdEvent and report success to the listener. Wechat, facebook and any other name end
     * without effect.
     */
    private void toNextThird(Activity activity, String thirdType) {
        int type = -1;
        switch (thirdType) {
            case "wechat":
                type = 0;
                break;
            case "weibo":
                type = 1;
                break;
            case "google":
                type = 2;
                break;
            case "facebook":
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                break;

            case 1:
                EventBus.getDefault().post(new ThirdEvent("weibo"));
                if (loginListener != null) {
                    loginListener.loginSuccess();
                }
                break;
            case 2:
                EventBus.getDefault().post(new ThirdEvent("google"));
                if (loginListener != null) {
                    loginListener.loginSuccess();
                }
                break;
            case 3:
                break;
        }
    }

    public void setLoginListener(LoginListener listener) {
        this.loginListener = listener;
    }

    @Override
    public void onErrorCode(int errorCode) {
        this.localErrorCode = errorCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 110) {
            // A missing MOBILE_PREFIX extra falls back to 61. The flag image is then updated from
            // the same numeric prefix.
            mobilePrefix = String.valueOf(data.getIntExtra("MOBILE_PREFIX", 61));
            tvPrefix.setText("+" + mobilePrefix);
            country = data.getStringExtra("country");
            RegistOrLoginHelper.getInstance().modifyFlag(getContext(), Integer.parseInt(mobilePrefix), imgFlag, false);
        }
    }

    /**
     * The phone number is always stored, but it is copied into the field only when the view
     * already exists and the number is non-empty.
     */
    public void setPhone(String phone) {
        this.registPhone = phone;
        if (etPhone != null) {
            if (!TextUtils.isEmpty(phone)) {
                etPhone.setText(phone);
            }
        }
    }

    public interface LoginListener {
        void loginSuccess();

        void recoveryAccount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in initView, so the destroyed fragment stops receiving
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initData() {
    }

    // 在主线程执行
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(GetIPSucEvent message) {
    }
}
