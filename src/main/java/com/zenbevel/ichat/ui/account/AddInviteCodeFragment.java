/*
 * A full-screen dialog that collects an optional invite code to finish a third-party registration.
 * The token, type and openid come from the Bundle given to the constructor. The code is checked
 * with the server when the field loses focus or when the register button is pressed. isCheck
 * records whether the current text has been checked, and inviteIsTrue records whether the server
 * accepted it. Once the code is empty or accepted, judgeregist calls the registration method that
 * matches type. The dialog closes itself on certain LoginEvent values, which it receives through
 * EventBus between initView and onDestroy.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.briribex.common.http.async.TAsyncResult;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.LoginEvent;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.ApiHelper;
import com.garlafen.common.third.glide.TGlideHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 第三方登录 添加邀请码fragment
 */
public class AddInviteCodeFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Holds "token", "type" and "openid"; it is null when the no-argument constructor is used.
     */
    private final Bundle bundle;
    /**
     * Only while this is false does an empty code show the prompt toast in judgeregist; that
     * branch then sets it back to true, so the next press goes on to register.
     */
    private boolean isClickAgain = true;

    private ClearEditText etInviteCode;
    private ProgressBar progress;
    private ImageView imgResult;
    private Button btCompile;

    /**
     * Set when a server check starts for the current text and cleared by any edit, so a changed
     * code is checked again before registering.
     */
    private boolean isCheck;
    /**
     * Result of the last server check; false after an error or when the field is empty.
     */
    private boolean inviteIsTrue;

    /**
     * Passed to the registration calls and used in onStart to size the window.
     */
    private Activity activity;
    private String token;
    private String type;
    private String openid;
    private InputMethodManager imm;

    public AddInviteCodeFragment() {
        this(null, null);
    }

    public AddInviteCodeFragment(Activity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
        // Brought back by the system (rotation, process restore): the third-party login's token,
        // type and openid went with the caller, so the dialog closes.
        if (savedInstanceState != null && bundle == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_invite, null);
        // Used when the root is tapped, to hide the keyboard.
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before judgeregist, because its switch reads type, token and openid.
        getBundle();
        initView(view);
    }

    private void getBundle() {
        token = bundle.getString("token");
        type = bundle.getString("type");
        openid = bundle.getString("openid");
    }

    private void initView(View view) {
        // initView can run more than once for the same instance, and this guard keeps it to one
        // EventBus registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        etInviteCode = view.findViewById(R.id.et_invite_code);
        progress = view.findViewById(R.id.progress);
        imgResult = view.findViewById(R.id.img_result);
        btCompile = view.findViewById(R.id.bt_compile);

        etInviteCode.setNeverVisible(true);

        view.findViewById(R.id.title_iv_back).setOnClickListener(this);
        view.findViewById(R.id.root).setOnClickListener(this);
        btCompile.setOnClickListener(this);

        //国际化赋值
        etInviteCode.setHint(InternationalizationHelper.getString("A01_01_L105"));
        btCompile.setText(InternationalizationHelper.getString("A01_02_L45"));

        etInviteCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit drops the earlier check, so the next register press checks the new text
                // first.
                isCheck = false;
            }
        });

        etInviteCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Losing focus checks the code without registering (isRegist false).
                    checkInviteCode(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_iv_back) {
            dismiss();
        } else if (id == R.id.bt_compile) {
            judgeregist();
        } else if (id == R.id.root) {
            // Clearing focus also fires the focus listener, so tapping outside the field starts a
            // check of the code.
            etInviteCode.clearFocus();
            imm.hideSoftInputFromWindow(etInviteCode.getApplicationWindowToken(), 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(LoginEvent event) {
        // Event values 0 and 4 close the dialog and all other values are ignored.
        if (event.event == 0 || event.event == 4) {
            dismiss();
        }
    }

    /**
     * 检查邀请码是否可用
     *
     * @param isRegist
     */
    private void checkInviteCode(final boolean isRegist) {
        // For an empty field the state is reset and no request is sent, so an empty code counts as
        // no invite code.
        if (!TextUtils.isEmpty(etInviteCode.getText().toString())) {
            isCheck = true;
            progress.setVisibility(View.VISIBLE);
            imgResult.setVisibility(View.GONE);
            ApiHelper.checkInvitees(getActivity(),etInviteCode.getText().toString(), new TAsyncResult<String>() {

                @Override
                public void onResultSuccess(String result) {
                    // A non-empty result is loaded as an image into imgResult, and an empty one
                    // shows the default check icon.
                    if (!TextUtils.isEmpty(result)) {
                        TGlideHelper.getInstance(getContext()).loadImgNoPlace(result, imgResult);
                    } else {
                        imgResult.setImageResource(R.mipmap.icon_true);
                    }
                    inviteIsTrue = true;
                    progress.setVisibility(View.GONE);
                    imgResult.setVisibility(View.VISIBLE);
                    // Registration continues after a successful check; the flags now pass the
                    // checks in judgeregist unless the text was edited while the request was
                    // running.
                    if (isRegist) {
                        judgeregist();
                    }
                }

                @Override
                public void onResultError(String error) {
                    // On error isCheck stays true, so the next register press goes to the "code
                    // not valid" toast instead of checking again.
                    inviteIsTrue = false;
                    progress.setVisibility(View.GONE);
                    imgResult.setImageResource(R.mipmap.icon_false);
                    imgResult.setVisibility(View.VISIBLE);
                }
            });
        } else {
            isCheck = false;
            inviteIsTrue = false;
            progress.setVisibility(View.GONE);
            imgResult.setVisibility(View.GONE);
        }
    }

    /**
     * 注册
     */
    private void judgeregist() {
        // For example, with the field empty and isClickAgain false, the first press shows the
        // toast and the second press registers with an empty code.
        if (TextUtils.isEmpty(etInviteCode.getText().toString()) && !isClickAgain) {
            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A01_01_L61"));
            isClickAgain = true;
            return;
        }

        //邀请码不为空并且没有检查
        if (!TextUtils.isEmpty(etInviteCode.getText().toString()) && !isCheck) {
            checkInviteCode(true);
            return;
        }

        //邀请码不为空并且不可用
        if (!TextUtils.isEmpty(etInviteCode.getText().toString()) && !inviteIsTrue) {
            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A01_01_L87"));
            return;
        }

        // Only wechat also sends openid; the four leading arguments are always empty strings, and
        // a type that matches no case does nothing.
        switch (type) {
            case "google":
                RegistOrLoginHelper.getInstance().registByGoogle(activity,
                        "", "", "", "", token, etInviteCode.getText().toString());
                break;
            case "wechat":
                RegistOrLoginHelper.getInstance().registByWechat(activity,
                        "", "", "", "", token ,openid, etInviteCode.getText().toString());
                break;
            case "weibo":
                RegistOrLoginHelper.getInstance().registByWeibo(activity,
                        "", "", "", "", token, etInviteCode.getText().toString());
                break;
            case "facebook":
                RegistOrLoginHelper.getInstance().registByFacebook(activity,
                        "", "", "", "", token, etInviteCode.getText().toString());
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The dialog fills the screen below the status bar, since it is anchored to the
            // bottom; for example, a height of 2340 and a status bar of 80 give 2260.
            params.height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.getStatusHeight(activity);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            // Matches the registration in initView, so a destroyed dialog no longer receives
            // LoginEvents.
            EventBus.getDefault().unregister(this);
        }
    }

}
