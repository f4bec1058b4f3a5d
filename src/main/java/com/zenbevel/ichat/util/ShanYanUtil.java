/*
 * Drives phone-number sign-up through the one-key login SDK (OneKeyLoginManager): initSdk
 * initialises it, getPhoneInfo prefetches the number, and openLoginAuth builds and opens a
 * customised authorisation page. That page adds its own views: a logo row with a login link, a
 * register link, password and invite-code fields, third-party login icons, and a privacy-consent
 * dialog. When the SDK's login button returns a token, judgeregist checks the password, the invite
 * code and the privacy checkbox in that order, then toRegist sends the registration request. All
 * members are static, so one page session shares token, et_invite_code and the check flags;
 * finishAuthActivity closes the page, removes the SDK listeners and clears the invite field
 * reference.
 */
package com.zenbevel.ichat.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.AuthenticationExecuteListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.briribex.common.http.async.TAsyncResult;
import com.briribex.common.util.MD5Util;
import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.event.ThirdEvent;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.listeners.LoginListener;
import com.zenbevel.ichat.price.OpenWebActivity;
import com.zenbevel.ichat.thirdLogin.ThirdLoginHelper;
import com.zenbevel.ichat.ui.account.LoginFragment;
import com.zenbevel.ichat.ui.account.RegistFragment;
import com.zenbevel.ichat.view.ClearEditText;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.ApiHelper;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.common.third.glide.TGlideHelper;
import com.garlafen.common.third.location.TLocationProvider;

import de.greenrobot.event.EventBus;

import utils.AppUtil;

/**
 * Holds only static members, so the fields below hold the state of whichever authorisation page
 * was opened last.
 */
public class ShanYanUtil {
    private String appkey = "YOUR_APP_KEY";
    /**
     * The same id goes to the SDK's init call and to registerFastPhone in toRegist.
     */
    private static String appId = "YOUR_APP_ID";
    public static boolean isHaveShanYan = true;
    /**
     * Taken from the "token" field of the login-button result JSON. checkInviteCode reads it to
     * resume registration after an asynchronous invite check.
     */
    private static String token;
    /**
     * Calls getPhoneInfo only when init reports 1022. Any other code reports failure at once;
     * success is reported later, only by openLoginAuth.
     */
    public static void initSdk(Activity activity,String thirdType,PhoneNumListener phoneNumListener) {
        OneKeyLoginManager.getInstance().init(MyApplication.getContext(), appId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Log.e("VVV", "初始化： code==" + code + "   result==" + result);
                if (code == 1022) {
                    getPhoneInfo(activity,thirdType,phoneNumListener);
                } else {
                    phoneNumListener.getPhoneNumFailed();
                }
            }
        });
    }
    /**
     * With code 1022 and an empty or null thirdType, this opens the auth page. With 1022 and a
     * non-empty thirdType, nothing further happens and phoneNumListener is not called.
     */
    public static void getPhoneInfo(Activity activity,String thirdType,PhoneNumListener phoneNumListener){
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {

                Log.e("VVV", "预取号： code==" + code + "   result==" + result);
                if (code == 1022) {
                    if(TextUtils.isEmpty(thirdType)){
                        openLoginAuth(activity,phoneNumListener);
                    }
                } else {
                    //预取号失败
                    phoneNumListener.getPhoneNumFailed();
                }
            }
        });
    }
    /**
     * Whether the password is shown in plain text. openLoginAuth resets it to false each time it
     * builds the page, matching the hidden input type it sets.
     */
    private static boolean canSeePed ;
    /**
     * Builds the whole UI config and installs the action listener before opening the page. The
     * page-open callback reports to phoneNumListener, and the login-button callback stores the
     * token and hands control to judgeregist.
     */
    public static void openLoginAuth(Activity activity,PhoneNumListener phoneNumListener){
        // Captured by the tap handlers below so a tap outside the invite-code field can close the
        // soft keyboard.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        ShanYanUIConfig.Builder uiConfig = new ShanYanUIConfig.Builder();
        uiConfig.setNavText("");
        uiConfig.setLogoHidden(true);
        uiConfig.setSloganHidden(true);
        uiConfig.setShanYanSloganHidden(true);
        uiConfig.setCheckedImgPath(activity.getResources().getDrawable(R.drawable.select_login_check_license));
        // These dp margins, converted to pixels, are shared by the logo row, the register link and
        // the bottom input block.
        int marginTop = ScreenUtil.dip2px(24);
        int marginLeft = ScreenUtil.dip2px(25);
        int marginRight = ScreenUtil.dip2px(25);

        //不同意用户协议进行二次确认
        LinearLayout dialog = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_privacy, null);
        LinearLayout rootView = dialog.findViewById(R.id.ll_root);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(InternationalizationHelper.getString("A01_01_L91"));
        // ARGB 0x7F000000 is black at about half opacity, dimming the page behind the dialog.
        rootView.setBackgroundColor(0x7F000000);
        // -1 is MATCH_PARENT, so the dialog covers the full page and its content sits at the
        // bottom through Gravity.BOTTOM.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setLayoutParams(params);
        initLicenseAgreeView(activity, dialog.findViewById(R.id.tv_content));
        dialog.findViewById(R.id.bt_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining unticks the SDK privacy checkbox, so the next login or third-party tap
                // asks again.
                OneKeyLoginManager.getInstance().setCheckBoxValue(false);
                dialog.setVisibility(View.GONE);
            }
        });
        dialog.findViewById(R.id.bt_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNextThird says which action was interrupted. If it was a third-party login,
                // toNextThird runs again with the stored static thirdType, and now passes its
                // checkbox test. Otherwise performLoginClick repeats the login-button tap, which
                // comes back through getOneKeyLoginStatus and judgeregist.
                if (isNextThird){
                    OneKeyLoginManager.getInstance().setCheckBoxValue(true);
                    dialog.setVisibility(View.GONE);
                    toNextThird(activity,thirdType,dialog);
                }else{
                    OneKeyLoginManager.getInstance().setCheckBoxValue(true);
                    OneKeyLoginManager.getInstance().performLoginClick();
                    dialog.setVisibility(View.GONE);
                }
            }
        });
        // Turns off the SDK's built-in checkbox prompt so that only the dialog added on the next
        // line appears.
        uiConfig.setCheckBoxTipDisable(true);
        uiConfig.addCustomPrivacyAlertView(dialog);

        //顶部logo
        View logoItem = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.layout_regist_logoitem, null);

        ImageView img_2u = logoItem.findViewById(R.id.img_2u);
        // Picks the Chinese or English logo image depending on the current display language.
        if (InternationalizationHelper.isShowChinese()) {
            img_2u.setImageResource(R.mipmap.icon_chinese_2u);
        } else {
            img_2u.setImageResource(R.mipmap.icon_english_2u);
        }
        // Full screen width with 25dp side margins and a 24dp top margin places this row at the
        // top of the page.
        LinearLayout.LayoutParams slogan = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(MyApplication.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        slogan.leftMargin = marginLeft;
        slogan.rightMargin = marginRight;
        slogan.topMargin = marginTop;
        logoItem.setLayoutParams(slogan);
        TextView tv_login = logoItem.findViewById(R.id.tv_login);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The auth page is closed first, which also drops the SDK listeners and clears
                // et_invite_code, and then the password login dialog is shown over the host
                // activity.
                finishAuthActivity();
                LoginFragment loginFragment = new LoginFragment(activity);
                loginFragment.setLoginListener(new LoginListener() {
                    @Override
                    public void loginSuccess() {
                        loginFragment.dismiss();
                    }

                    @Override
                    public void recoveryAccount() {
                        loginFragment.dismiss();
                    }
                });
                if(!loginFragment.isAdded()) {
                    // Casts activity to FragmentActivity, so the caller's activity must be one.
                    loginFragment.showDialog(((FragmentActivity) activity).getSupportFragmentManager(), "ShanYanUtil");
                }
            }
        });
        // A tap on the logo row clears invite-code focus and hides the keyboard. The null check
        // matters because finishAuthActivity sets the field to null.
        uiConfig.addCustomView(logoItem, false, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                if(et_invite_code !=null){
                    et_invite_code.clearFocus();
                    imm.hideSoftInputFromWindow(et_invite_code.getApplicationWindowToken(),0);
                }
            }
        });

        //手机号码
        uiConfig.setNumFieldOffsetY(180);
        uiConfig.setNumFieldHeight(40);
        uiConfig.setNumFieldOffsetX(30);


        //注册按钮
        TextView tvRegist = new TextView(MyApplication.getContext());
        LinearLayout.LayoutParams params_regist = new LinearLayout.LayoutParams(-2, -2);
        params_regist.gravity = Gravity.RIGHT|Gravity.CENTER;
        params_regist.rightMargin = marginRight;
        // Pushes the link toward the right edge: leftMargin is the screen width minus 120dp. For
        // example, a 1080px-wide screen at density 3 gives 1080 − 360 = 720px.
        params_regist.leftMargin = ScreenUtil.getScreenWidth(MyApplication.getContext()) - ScreenUtil.dip2px(120);
        params_regist.topMargin = ScreenUtil.dip2px(190);
        tvRegist.setLayoutParams(params_regist);
        tvRegist.setText(InternationalizationHelper.getString("A01_01_L101"));
        tvRegist.setTextSize(12);
        tvRegist.setGravity(Gravity.RIGHT|Gravity.CENTER);
        // Both the view's own listener and the SDK custom-view callback below open RegistFragment
        // and then close the auth page, so either click route behaves the same.
        tvRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new RegistFragment(activity).show(((FragmentActivity) activity).getSupportFragmentManager(),"ShanYan");
                finishAuthActivity();
            }
        });
        uiConfig.addCustomView(tvRegist, true, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                new RegistFragment(activity).show(((FragmentActivity) activity).getSupportFragmentManager(),"ShanYan");
                finishAuthActivity();
            }
        });
        // Reset here because the field is static and may still hold the value from an earlier
        // page.
        canSeePed = false;
        View bottomItem = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.layout_regist_bottom, null);
        ImageView cb_see_pwd = bottomItem.findViewById(R.id.cb_see_pwd);
        ProgressBar progress = bottomItem.findViewById(R.id.progress);
        ImageView img_result = bottomItem.findViewById(R.id.img_result);
        ClearEditText et_pwd_one = bottomItem.findViewById(R.id.et_pwd_one);
        // TYPE_CLASS_TEXT with the password variation masks the characters; the eye icon below
        // switches to the visible-password variation.
        et_pwd_one.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
        // Stored in the static field so the tap handlers, the action listener and
        // finishAuthActivity can reach it.
        et_invite_code = bottomItem.findViewById(R.id.et_invite_code);
        LinearLayout.LayoutParams bottom_params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(MyApplication.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 220dp top margin places the password and invite block below the number field and the
        // register link.
        bottom_params.topMargin = ScreenUtil.dip2px(220);
        bottom_params.leftMargin = marginLeft;
        bottom_params.rightMargin = marginRight;
        bottomItem.setLayoutParams(bottom_params);

        et_pwd_one.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every space by splitting on " " and joining the pieces. The setText call
                // fires this watcher again, but the new text has no spaces, so it stops there. The
                // cursor is then moved to start, the offset where the edit began.
                if(s.toString().contains(" ")){
                    String[] str = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i=0;i<str.length;i++){
                        sb.append(str[i]);
                    }
                    et_pwd_one.setText(sb.toString());
                    et_pwd_one.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the "nor" button image only when the password is non-empty and the SDK
                // privacy box is ticked; otherwise it shows the "end" image.
                if (!TextUtils.isEmpty(et_pwd_one.getText().toString()) && OneKeyLoginManager.getInstance().getPrivacyCheckBox().isChecked()) {
                    uiConfig.setLogBtnImgPath(activity.getResources().getDrawable(R.drawable.t_btn_green_round100_nor));
                } else {
                    uiConfig.setLogBtnImgPath(activity.getResources().getDrawable(R.drawable.t_btn_green_round100_end));
                }
            }
        });
        cb_see_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches between the masked and visible password input types and swaps the eye
                // icon to match; canSeePed records the current mode.
                if (canSeePed) {
                    et_pwd_one.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    canSeePed = false;
                    cb_see_pwd.setImageResource(R.mipmap.icon_hide_pwd);
                } else {
                    et_pwd_one.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    canSeePed = true;
                    cb_see_pwd.setImageResource(R.mipmap.icon_see_pwd);
                }
            }
        });
        et_invite_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips spaces from the invite code the same way the password watcher does.
                if(s.toString().contains(" ")){
                    String[] str = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i=0;i<str.length;i++){
                        sb.append(str[i]);
                    }
                    et_invite_code.setText(sb.toString());
                    et_invite_code.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit makes the last server check stale. Clearing isCheck makes judgeregist
                // check again, and clearing isToRegist lets the action listener re-check on its
                // next type-2 event.
                isCheck = false;
                isToRegist = false;
            }
        });
        et_invite_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Leaving the field starts a server check with toRegist=false, which only updates
                // the spinner and result icon.
                if (!hasFocus) {
                    checkInviteCode(activity,false,et_invite_code,progress,img_result,et_pwd_one,dialog);
                }
            }
        });
        uiConfig.addCustomView(bottomItem, false, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
            }
        });

        //隐私协议设置
        uiConfig.setPrivacyOffsetY(360);
        uiConfig.setPrivacyOffsetX(25);
        uiConfig.setPrivacyOffsetGravityLeft(true);
        uiConfig.setPrivacyNameUnderline(true);
        // Privacy consent starts unset on each opening. The login button then leads to the
        // action-type-3 event, which shows the custom dialog.
        uiConfig.setPrivacyState(false);
        uiConfig.setPrivacyGravityHorizontalCenter(false);
        uiConfig.setPrivacyText(InternationalizationHelper.getString("A01_01_L012"), "", "", "", "");
        // Removes double quotes and 《》 marks from the localised names before passing each name
        // with its URL to the SDK.
        uiConfig.setAppPrivacyOne(InternationalizationHelper.getString("A01_01_B013").replace("\"", "").replace("《", "").replace("》", ""), AppUtil.getUserLicenseUrl());
        uiConfig.setAppPrivacyTwo(InternationalizationHelper.getString("A01_02_L032").replace("《", "").replace("》", ""), AppUtil.getPPLicenseUrl());
        // 0xff666666 is an opaque grey for the plain privacy text; the link names use the app's
        // t_color_69B9FC colour.
        uiConfig.setAppPrivacyColor(0xff666666, MyApplication.getContext().getColor(R.color.t_color_69B9FC));
        uiConfig.setPrivacyTextSize(12);

        //登录按钮
        uiConfig.setLogBtnText(InternationalizationHelper.getString("A01_01_B011"));
        uiConfig.setLogBtnOffsetY(430);
        // The button starts with the "nor" image; the password watcher and the action listener
        // swap it later.
        uiConfig.setLogBtnImgPath(activity.getDrawable(R.drawable.t_btn_green_round100_nor));

        //第三方登录
        View loginItem = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.layout_three_login, null);
        LinearLayout.LayoutParams params_login = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(MyApplication.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
        // 510dp + 8dp = 518dp, below the login button, which sits at offset 430.
        params_login.topMargin = ScreenUtil.dip2px(510) + ScreenUtil.dip2px(8);
        loginItem.setLayoutParams(params_login);
        LinearLayout ll_third_login = loginItem.findViewById(R.id.ll_third_login);
        ImageView img_wechat = loginItem.findViewById(R.id.img_wechat);
        ImageView img_weibo = loginItem.findViewById(R.id.img_weibo);
        // getCurrIPCodeNull's result is compared with "CN" to choose which third-party login icons
        // setThirdLoginVisibility shows.
        String currCode = TCached.getInstance().getCurrIPCodeNull();
        boolean isCN = currCode.equals("CN");
        RegistOrLoginHelper.setThirdLoginVisibility(isCN, ll_third_login, img_weibo, img_wechat,null,null);
        img_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Third-party taps go through toNextThird, so they need privacy consent first,
                // just like the one-key login.
                toNextThird(activity,"wechat",dialog);
            }
        });
        img_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNextThird(activity,"weibo",dialog);
            }
        });

        uiConfig.addCustomView(loginItem, false, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {

            }
        });


        //全屏白色背景，点击收起键盘
        View view_white = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.layout_regist_fast_white, null);
        // A full-screen white layer sized to the screen. Tapping it clears invite-code focus and
        // hides the keyboard, the same as the logo row.
        view_white.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(MyApplication.getContext()), ScreenUtil.getScreenHeight(activity)));
        uiConfig.addCustomView(view_white, false, false, new ShanYanCustomInterface() {
            @Override
            public void onClick(Context context, View view) {
                if(et_invite_code !=null){
                    et_invite_code.clearFocus();
                    imm.hideSoftInputFromWindow(et_invite_code.getApplicationWindowToken(),0);
                }
            }
        });
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type, int code, String message) {
                Log.e("VVV", "ActionListner：" + "type="+type+" code=="+code+"   message=="+message);
                // For type-2 events, the invite code is re-checked unless judgeregist has already
                // started registering, and the login button image is refreshed using the same rule
                // as the password watcher.
                if ( type== 2 && !isToRegist) {
                    checkInviteCode(activity,false,et_invite_code,progress,img_result,et_pwd_one,dialog);
                }
                if(type==2&& !TextUtils.isEmpty(et_pwd_one.getText().toString()) && OneKeyLoginManager.getInstance().getPrivacyCheckBox().isChecked()){
                    uiConfig.setLogBtnImgPath(activity.getResources().getDrawable(R.drawable.t_btn_green_round100_nor));
                }else if (type==2){
                    uiConfig.setLogBtnImgPath(activity.getResources().getDrawable(R.drawable.t_btn_green_round100_end));
                }
                // For type-3 events the SDK loading indicator is hidden, and any code other than 1
                // opens the consent dialog.
                if(type==3){
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    if(code != 1){
                        //弹出用户协议
                        dialog.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        //设置隐藏loading
        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
        //设置自定义授权界面样式
        OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfig.build(), null);
        //拉起授权页接口
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                Log.e("VVV", "openLoginAuth： code==" + code + "   result==" + result);
                // Only this callback calls getPhoneNumSuccess; every other code is reported as
                // failure.
                if (code == 1000) {//拉起授权页成功
                    phoneNumListener.getPhoneNumSuccess();
                } else {
                    //拉起授权页错误返回码
                    phoneNumListener.getPhoneNumFailed();
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                Log.e("VVV", "getOneKeyLoginStatus： code==" + code + "   result==" + result);
                //拉起授权页后，点击登录按钮返回的监听
                try {
                    // 1000 carries JSON with the token, which is stored statically and passed to
                    // judgeregist. 1011 closes the page, other codes show a toast, and any
                    // exception (for example unparsable JSON) only hides the loading indicator.
                    if (code == 1000) {//一键登录
                        JSONObject object = JSONObject.parseObject(result);
                        token = object.getString("token");
                        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                        judgeregist(activity,et_pwd_one,dialog,et_invite_code,progress,img_result,token);
                    } else if (code == 1011) {
                        finishAuthActivity();
                    } else {
                        ToastUtil.showToast(activity,InternationalizationHelper.getString("A01_01_L046"));
                        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    }

                } catch (Exception e) {
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Builds a white strip of the given height and top margin, both in dp and converted with
     * dip2px. For example, (40, 100) gives a 40dp strip 100dp from the top. Tapping it clears
     * invite-code focus and hides the keyboard using the strip's own window token.
     */
    private static View addViewWhite(int height,int topMargin,InputMethodManager imm){
        View view_white_logo = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.layout_regist_fast_white, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(MyApplication.getContext()),ScreenUtil.dip2px(height));
        params.topMargin = ScreenUtil.dip2px(topMargin);
        view_white_logo.setLayoutParams(params);
        view_white_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(et_invite_code !=null){
                    et_invite_code.clearFocus();
                }
                imm.hideSoftInputFromWindow(view_white_logo.getApplicationWindowToken(),0);
            }
        });
        return view_white_logo;
    }
    /**
     * Set true by toNextThird and false by judgeregist when consent is missing. The dialog's agree
     * button uses it to choose which action to resume.
     */
    private static  boolean isNextThird;
    /**
     * The third-party type that was waiting for consent; the agree button reads it through the
     * static reference.
     */
    private static String thirdType;
    /**
     * If the privacy box is unticked, shows the consent dialog and records the request for the
     * agree button. Otherwise it starts the matching login and closes the auth page. A type other
     * than the three cases does nothing and leaves the page open.
     */
    private static void toNextThird(Activity activity,String thirdType,LinearLayout privacyLayout){
        if (!OneKeyLoginManager.getInstance().getPrivacyCheckBox().isChecked()) {
            privacyLayout.setVisibility(View.VISIBLE);
            isNextThird = true;
            ShanYanUtil.thirdType = thirdType;
            return;
        }
        switch (thirdType) {
            case "wechat":
                // WeChat login is started directly through ThirdLoginHelper; google and weibo are
                // posted as a ThirdEvent on the EventBus for subscribers to handle.
                ThirdLoginHelper.getInstance().loginByWeChat(activity);
                finishAuthActivity();
                break;
            case "google":
                EventBus.getDefault().post(new ThirdEvent("google"));
                finishAuthActivity();
                break;
            case "weibo":
                EventBus.getDefault().post(new ThirdEvent("weibo"));
                finishAuthActivity();
                break;
        }
    }



    /**
     * Set by openLoginAuth and cleared by finishAuthActivity; the tap handlers check it for null
     * for that reason.
     */
    private static ClearEditText et_invite_code;
    /**
     * pwdOne and inviteCode are trimmed copies captured in judgeregist, read later by toRegist.
     */
    private static String pwdOne;
    private static String inviteCode;
    /**
     * Sends appId, the phoneNum argument (judgeregist passes the login token here), the invite
     * code, the MD5 of the password, the "86" code and the current location. On success it closes
     * the page and passes the raw response on; on failure it shows the server's return message.
     */
    private static void toRegist(Activity activity,String phoneNum) {
        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
        TServiceUserHelper.getInstance(activity).registerFastPhone(appId, "" + phoneNum, inviteCode, MD5Util.toMD5(pwdOne), "86", TLocationProvider.getInstance(MyApplication.getContext()).getLatitude(), TLocationProvider.getInstance(MyApplication.getContext()).getLongitude(), response -> {
            OneKeyLoginManager.getInstance().setLoadingVisibility(false);
            if (response.isSuccess()) {
                finishAuthActivity();
                // The raw response data is wrapped in an okgo Response with status 200 so that
                // parsingData can process it like a normal HTTP login response.
                RegistOrLoginHelper.getInstance().parsingData(new com.lzy.okgo.model.Response<>(200, response.getOriginalData(), null), activity, "" + phoneNum, "86",pwdOne, true, false, true, null);
            } else {
                OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                ToastUtil.showErrorNet(activity, response.getReturnmsg());
            }
        });
    }

    /**
     * Only closes the page. Unlike finishAuthActivity, it leaves the SDK listeners and
     * et_invite_code in place.
     */
    public static void onKeyLogin() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * Same effect as onKeyLogin.
     */
    public static void sadasdasd() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * Called before switching to another flow. After it runs, et_invite_code is null and the SDK
     * callbacks installed by openLoginAuth are gone, so a new openLoginAuth call must register
     * them again.
     */
    public static void finishAuthActivity() {
        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
        OneKeyLoginManager.getInstance().finishAuthActivity();
        OneKeyLoginManager.getInstance().removeAllListener();
        et_invite_code = null;
    }

    /**
     * Replaces the action listener installed by openLoginAuth with one that ignores every event,
     * so type-2 and type-3 handling stops.
     */
    public static void setActionListener() {
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type, int code, String message) {

            }
        });
    }

    public static void setLoadingVisibility() {
        OneKeyLoginManager.getInstance().setLoadingVisibility(false);
    }

    /**
     * initLicenseAgreeView uses this operator string to pick the operator terms shown in the
     * consent dialog.
     */
    public static String getOperatorType() {
        return OneKeyLoginManager.getInstance().getOperatorType(MyApplication.getContext());
    }

    /**
     * Starts SDK authentication; the result is only logged.
     */
    public static void startAuthentication() {
        OneKeyLoginManager.getInstance().startAuthentication(new AuthenticationExecuteListener() {
            @Override
            public void authenticationRespond(int code, String result) {
                Log.e("VVV", "startAuthentication： code==" + code + "   result==" + result);

            }
        });
    }
    /**
     * The dialog text is four localised parts joined in order: intro, operator terms name, user
     * licence, privacy policy. Spans are placed by cumulative lengths; for lengths 5, 8, 6 and 6,
     * the operator link covers [5,13), the licence [13,19) and the policy [19,25).
     */
    private static void initLicenseAgreeView(Activity activity, TextView tvContent) {
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        String tv_content_item_one = InternationalizationHelper.getString("A01_01_L012");
        String tv_content_item_one_ = "";
        String tv_content_item_one_url = "";
        String operatorType = getOperatorType();
        // Only CMCC, CTCC and CUCC set an operator name and URL. For any other string both stay
        // empty, so the operator link span has zero length.
        switch (operatorType) {
            case "CMCC"://移动
                tv_content_item_one_ = InternationalizationHelper.getString("A01_01_L103");
                tv_content_item_one_url = "http://wap.cmpassport.com/resources/html/contract.html";
                break;
            case "CTCC"://电信
                tv_content_item_one_ = InternationalizationHelper.getString("A01_01_L102");
                tv_content_item_one_url = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                break;
            case "CUCC"://联通
                tv_content_item_one_ = InternationalizationHelper.getString("A01_01_L104");
                tv_content_item_one_url = "https://ms.zzx9.cn/html/oauth/protocol2.html";
                break;
        }
        String tv_content_item_two = InternationalizationHelper.getString("A01_01_B013");//xxx用户协议
        String tv_content_item_three = InternationalizationHelper.getString("A01_02_L032");//xxx隐私政策
        String tv_content_item = tv_content_item_one + tv_content_item_one_ + tv_content_item_two + tv_content_item_three;
        int color = activity.getResources().getColor(R.color.t_color_69B9FC);
        // Copied into a final local so the anonymous ClickableSpan can capture it.
        final String itemOneUrl = tv_content_item_one_url;
        SpannableString spannable = new SpannableString(tv_content_item);
        // The colour span covers the operator name and the licence; the policy gets its colour
        // from its own span's updateDrawState.
        spannable.setSpan(new ForegroundColorSpan(color), tv_content_item_one.length(), tv_content_item_one.length() + tv_content_item_one_.length() + tv_content_item_two.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The operator link opens its URL directly, while the licence and policy links
                // open OpenWebActivity by key.
                OpenWebActivity.start(activity, null, itemOneUrl);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, tv_content_item_one.length(), tv_content_item_one.length() + tv_content_item_one_.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                OpenWebActivity.start(activity, "user_license");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, tv_content_item_one.length() + tv_content_item_one_.length(), tv_content_item_one.length() + tv_content_item_one_.length() + tv_content_item_two.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                OpenWebActivity.start(activity, "Privacy Policy");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, tv_content_item_one.length() + tv_content_item_one_.length() + tv_content_item_two.length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   //为最后的几个字符设置点击事件
        tvContent.setText(spannable);
        // Sets the underline paint flag for the whole TextView, in addition to the link spans' own
        // underlines.
        tvContent.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    }
    /**
     * Starts true. judgeregist shows the empty-invite-code toast only when this is false, and sets
     * it back to true after showing it.
     */
    private static boolean isClickAgain = true;
    /**
     * True once the server has answered for the current invite text; edits and empty text clear
     * it.
     */
    private static boolean isCheck;
    /**
     * Set when judgeregist runs and cleared by invite edits. It stops the type-2 action handler
     * from starting a second check while registration is in progress.
     */
    private static boolean isToRegist;
    /**
     * The last server verdict for the invite code; it counts only while isCheck is true.
     */
    private static boolean inviteIsTrue;
    /**
     * Empty text resets both flags and hides the spinner and result icon. Otherwise a spinner
     * shows during the request. A non-empty success result is loaded as an image into img_result,
     * and an empty one shows icon_true. With toRegist set and a token present, success re-enters
     * judgeregist, which now passes the pending-check step.
     */
    private static void checkInviteCode(Activity activity,boolean toRegist,ClearEditText et_invite_code,ProgressBar progress,ImageView img_result,ClearEditText et_pwd_one,LinearLayout privacyLayout) {
        if (!TextUtils.isEmpty(et_invite_code.getText().toString())) {
            progress.setVisibility(View.VISIBLE);
            img_result.setVisibility(View.GONE);
            ApiHelper.checkInvitees(activity, et_invite_code.getText().toString(), new TAsyncResult<String>() {
                @Override
                public void onResultSuccess(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        TGlideHelper.getInstance(activity).loadImgNoPlace(result, img_result);
                    } else {
                        img_result.setImageResource(R.mipmap.icon_true);
                    }
                    isCheck = true;
                    inviteIsTrue = true;
                    progress.setVisibility(View.GONE);
                    img_result.setVisibility(View.VISIBLE);
                    if(toRegist) {
                        if (!TextUtils.isEmpty(token)) {
                            judgeregist(activity,et_pwd_one,privacyLayout,et_invite_code,progress,img_result,token);
                        }
                    }
                }

                @Override
                public void onResultError(String msg) {
                    isCheck = true;
                    inviteIsTrue = false;
                    progress.setVisibility(View.GONE);
                    img_result.setImageResource(R.mipmap.icon_false);
                    img_result.setVisibility(View.VISIBLE);
                }
            });
        } else {
            isCheck = false;
            inviteIsTrue = false;
            progress.setVisibility(View.GONE);
            img_result.setVisibility(View.GONE);
        }
    }
    /**
     * Each check that fails returns early, in this order: a 6–16 character trimmed password, the
     * empty-invite rule, a pending invite check, an invalid invite code, privacy consent. For
     * example, "abc12" has 5 characters and stops at the first check. An unchecked invite code
     * starts checkInviteCode with toRegist=true and returns; that call's success resumes here.
     */
    private static void judgeregist(Activity activity,ClearEditText et_pwd_one,LinearLayout privacyLayout,ClearEditText et_invite_code,ProgressBar progress,ImageView img_result,String token) {
        isToRegist = true;
        pwdOne = et_pwd_one.getText().toString().trim();
        inviteCode = et_invite_code.getText().toString().trim();
        if (TextUtils.isEmpty(pwdOne) || pwdOne.length() < 6 || pwdOne.length() > 16) {
            ToastUtil.showToast(activity, InternationalizationHelper.getString("A01_01_L90"));
            return;
        }
        if (TextUtils.isEmpty(et_invite_code.getText().toString()) && !isClickAgain) {
            ToastUtil.showToast(activity, InternationalizationHelper.getString("A01_01_L61"));
            isClickAgain = true;
            return;
        }
        if (!TextUtils.isEmpty(et_invite_code.getText().toString()) && !isCheck) {
            checkInviteCode(activity,true,et_invite_code,progress,img_result,et_pwd_one,privacyLayout);
            return;
        }
        if (!TextUtils.isEmpty(et_invite_code.getText().toString()) && !inviteIsTrue) {
            ToastUtil.showToast(activity, InternationalizationHelper.getString("A01_01_L87"));
            return;
        }
        // isNextThird is set false so that agreeing in the dialog presses the login button again,
        // which runs this whole sequence from the start.
        if (!OneKeyLoginManager.getInstance().getPrivacyCheckBox().isChecked()) {
            privacyLayout.setVisibility(View.VISIBLE);
            isNextThird = false;
            return;
        } else {
            toRegist(activity,token);
        }
    }
    /**
     * getPhoneNumSuccess comes only from a successful page open. getPhoneNumFailed comes from an
     * init, prefetch or page-open code that is not accepted.
     */
    public interface PhoneNumListener{
        void getPhoneNumSuccess();
        void getPhoneNumFailed();
    }
}
