/*
 * Shows the logged-in user's account id above a form for the old password, a new password and its
 * repeat, and changes the password on request. All labels and hints come from
 * InternationalizationHelper keys. The title bar's right-hand text, set up in
 * notifyRefreshActionBar, calls resetPassword. resetPassword checks the three inputs locally, then
 * hands them to RegistOrLoginHelper.updatePassword, and on success logs the user out. The view
 * fields are filled in by TFindPwdFragment_ViewBinding, which also sends clicks on the bottom text
 * and the forget-password text to onViewClicked.
 */
package com.garlafen.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.account.FindPwdDialog;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.garlafen.activity.GarlaFenTrancode;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;

import okhttp3.Call;

public class TFindPwdFragment extends EasyFragment {
    @BindView(R.id.tv_top_tip)
    TextView tvTopTip;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_accid)
    TextView tvAccid;
    @BindView(R.id.tv_old_pwd)
    TextView tvOldPwd;
    @BindView(R.id.et_old_pwd)
    ClearEditText etOldPwd;
    @BindView(R.id.tv_new_pwd)
    TextView tvNewPwd;
    @BindView(R.id.et_new_pwd)
    ClearEditText etNewPwd;
    @BindView(R.id.tv_agin_pwd)
    TextView tvAginPwd;
    @BindView(R.id.et_agin_pwd)
    ClearEditText etAginPwd;
    @BindView(R.id.tv_change_pwd_bottom)
    TextView tvChangePwdBottom;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;

    /**
     * Passes the find-password code from GarlaFenTrancode to newIntent on the given fragment, so
     * callers never reference this class's setup directly.
     */
    public static void start(EasyFragment mActivity) {
        mActivity.newIntent(GarlaFenTrancode.t_code_find_password);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs here because onCreateView below is empty. It writes into the bound view
        // fields, so the binding must already have run.
        initView();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    private void initView() {
        // The title bar is set up first, so its confirm action calls resetPassword before any
        // label text is applied.
        notifyRefreshActionBar();
        // The account id is filled in only when a logged-in user exists. Otherwise the text view
        // keeps whatever the layout gives it.
        if (MyApplication.getInstance().getLoginUser() != null) {
            tvAccid.setText(MyApplication.getInstance().getLoginUser().getAccid());
        }
        //设置国际化
        tvTopTip.setText(InternationalizationHelper.getString("A01_06_L27"));
        tvTitle.setText(InternationalizationHelper.getString("A01_02_H015"));
        tvOldPwd.setText(InternationalizationHelper.getString("A04_03_131"));
        etOldPwd.setHint(InternationalizationHelper.getString("A04_03_134"));

        tvNewPwd.setText(InternationalizationHelper.getString("A04_03_132"));
        etNewPwd.setHint(InternationalizationHelper.getString("A01_01_H023"));

        tvAginPwd.setText(InternationalizationHelper.getString("A04_03_170"));
        etAginPwd.setHint(InternationalizationHelper.getString("A04_03_135"));


        tvChangePwdBottom.setText(InternationalizationHelper.getString("A04_03_133"));
        tvForgetPwd.setText(InternationalizationHelper.getString("A01_02_B003"));
    }

    private void downloadUserInfo() {
        DialogHelper.showDefaulteMessageProgressDialog(getCurrentActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("userId", MyApplication.getInstance().getLoginUserId());
        // Posts the access token and user id to USER_GET_URL. The token is read from UserSp, with
        // MyApplication's mAccessToken passed as the argument to getAccessToken.
        HttpUtils.post().url(mConfig.USER_GET_URL).params(params).build().execute(new IChatCallBack< User >(User.class) {
            @Override
            public void onResponse(ObjectResult< User > result) {
                DialogHelper.dismissProgressDialog();
                // A result code of 1 counts as success, and only then is the data read. Null data
                // leaves the account id unchanged. Any other code shows a toast instead.
                if (result.getResultCode() == 1) {
                    User me = result.getData();
                    if (me != null) {
                        // Concatenating with an empty string turns whatever getAccid returns into
                        // text before it is shown.
                        tvAccid.setText("" + me.getAccid());
                    }
                } else {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L144"));
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Dismissing the dialog and showing the toast are posted to the UI thread from the
                // error callback, so they do not run on the thread that delivers the error.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });

            }
        });
    }

    protected void notifyRefreshActionBar() {
        this.loadActionBarThreeTextView();
        // The right-hand text of the title bar acts as the submit button for the form.
        this.initTitleBarLImgTitleRText(InternationalizationHelper.getString("A04_03_128"), InternationalizationHelper.getString("A04_01_L006"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }


    /**
     * Each check stops at the first failure and shows a toast. The order is: old password empty;
     * new password empty or shorter than 6 characters; repeat empty; new and repeat differ. Inputs
     * are trimmed first, so "abc12 " counts as 5 characters and is rejected.
     */
    private void resetPassword() {
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String againPwd = etAginPwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(getContext(),InternationalizationHelper.getString("A04_03_134"),Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(newPwd)||newPwd.length()<6) {
            Toast.makeText(getContext(),InternationalizationHelper.getString("A01_03_L027"),Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(againPwd)) {
            Toast.makeText(getContext(),InternationalizationHelper.getString("A04_03_135"),Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPwd.equals(againPwd)) {
            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A01_03_L029"));
            return;
        }
        // Only the success callback is handled here. On success the session is ended through
        // showExitDialog.
        RegistOrLoginHelper.getInstance().updatePassword(getCurrentContext(), oldPwd, newPwd, new RegistOrLoginHelper.RequestListener() {
            @Override
            public void requestSuccess() {
                showExitDialog();

            }
        });
    }

    private void showExitDialog() {
        // Logs out through RegistOrLoginHelper with the argument 1; no dialog is shown.
        RegistOrLoginHelper.getInstance().logout(getCurrentActivity(),1);
    }

    @OnClick({R.id.tv_change_pwd_bottom, R.id.tv_forget_pwd})
    public void onViewClicked(View view) {
        // Only tv_forget_pwd has a case, so a click on tv_change_pwd_bottom reaches this method
        // and does nothing.
        switch (view.getId()) {
            case R.id.tv_forget_pwd:
                FindPwdDialog dailog = new FindPwdDialog();
                dailog.show(getChildFragmentManager(), "findPwdDialog");

                break;
        }
    }
}
