/*
 * Edits one text field of the logged-in user's profile (nickname, description or signature) and
 * saves it to the server. start() packs the field type and the current value into a bundle and
 * opens the screen through newIntent. onViewCreated reads that bundle, sets the line count and
 * length limit for the type, and then shows a live counter of the characters left. The action
 * bar's right text calls next(), which sends the value, updates the local database and the
 * in-memory login user on success, and then goes back.
 */
package com.garlafen.fragments.mine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zenbevel.http.RequestHelper;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.ClearEditText;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.garlafen.activity.GarlaFenTrancode;

public class TNickNameEditFragment extends EasyFragment {

    @BindView(R.id.ll_layout)
    LinearLayout llLayout;
    @BindView(R.id.cet_edit)
    ClearEditText cetEdit;
    @BindView(R.id.tv)
    TextView tv;

    /**
     * editType selects the field: 0 nickname, 1 description, 2 signature. Any other value keeps
     * maxLength at 15 with no length filter, gives an empty title and makes next() send nothing.
     */
    private int editType = 0;
    private int maxLength = 15;//nickName max length is 15, description 50, signature 50

    /**
     * The two bundle keys written here must match the ones getBundle() reads, "EditType" and
     * "defaultString".
     */
    public static void start(EasyFragment fragment, int editType,String defaultString) {
        Bundle bundle = new Bundle();
        bundle.putInt("EditType", editType);
        bundle.putString("defaultString",defaultString);
        fragment.newIntent(GarlaFenTrancode.t_code_person_info_edit, bundle);
    }

    /**
     * Replaced by the bundle value in getBundle(); both the edit box and the starting counter come
     * from it.
     */
    private String defaultString ="";
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getBundle() must run before initActionbar() and the switch below, because the title and
        // the limits both depend on editType.
        getBundle();
        initActionbar();

        switch (editType) {
            case 0://nickName
                maxLength = 15;
                cetEdit.setLines(1);
                // LengthFilter rejects input beyond maxLength, so while typing the counter does
                // not drop below zero.
                cetEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                setLayoutHeight(51);
                break;
            case 1://description
                maxLength = 50;
                setLayoutHeight(200);
                cetEdit.setLines(5);
                cetEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                break;
            case 2://signature
                maxLength = 50;
                cetEdit.setLines(5);
                setLayoutHeight(200);
                cetEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                break;
            default:
                break;
        }
        cetEdit.setText(defaultString);
        // The counter starts at the characters left; for a nickname default of "Tom" it shows 15 -
        // 3 = 12.
        tv.setText(maxLength-defaultString.length()+"");
        cetEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputed after every edit: with maxLength 50 and 12 characters typed it shows
                // 38, and an empty box shows the full 50.
                if (TextUtils.isEmpty(editable)) {
                    tv.setText(maxLength + "");
                } else {
                    tv.setText((maxLength - editable.length()) + "");
                }
            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_person_info_edit;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionbar();
    }

    /**
     * Builds the title bar for the current editType; the right-hand text acts as the save button
     * and runs next().
     */
    private void initActionbar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(getTitle(), InternationalizationHelper.getString("A04_01_L006"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * Picks a localized title by editType; unknown types return the empty initial value.
     */
    private String getTitle() {
        String title = "";
        switch (editType) {
            case 0:
                title = InternationalizationHelper.getString("A02_02_L018");
                break;
            case 1:
                title = InternationalizationHelper.getString("A04_01_L001");
                break;
            case 2:
                title = InternationalizationHelper.getString("A04_01_H001");
                break;
        }
        return title;
    }

    private void next() {
        CharSequence sequence = cetEdit.getText().toString();
        // An empty box returns here before any dialog or request is shown, so a blank value is
        // never sent.
        if (TextUtils.isEmpty(sequence)) return;

        final String text = sequence.toString();

        // The progress dialog is shown before the request starts. Cancelling it only hides the
        // dialog; the request keeps running, and its callback can still save the value and leave
        // the screen.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });
        switch (editType) {
            case 0://nickName
                // updateUserInfo takes ten string slots. The text goes in the first slot for a
                // nickname, the ninth for a description and the eighth for a signature, and the
                // other slots are sent empty.
                RequestHelper.updateUserInfo(text, "", "", "", "", "", "", "", "", "", new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A04_01_L020"));
                        UserDao.getInstance().updateNickName(getCurrentUserId(), text);
                        MyApplication.getInstance().getLoginUser().setNickName(text);
                        DialogHelper.dismissProgressDialog();
                        goBack();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });
                break;
            case 1://description
                RequestHelper.updateUserInfo("", "", "", "", "", "", "", "", text, "", new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A04_01_L020"));
                        UserDao.getInstance().updateDescription(getCurrentUserId(), text);
                        MyApplication.getInstance().getLoginUser().setDescription(text);
                        DialogHelper.dismissProgressDialog();
                        goBack();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });
                break;
            case 2://signature
                RequestHelper.updateUserInfo("", "", "", "", "", "", "", text, "", "", new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A04_01_L020"));
                        UserDao.getInstance().updateSignature(getCurrentUserId(), text);
                        MyApplication.getInstance().getLoginUser().setSignature(text);
                        DialogHelper.dismissProgressDialog();
                        goBack();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity());
                    }
                });
                break;
            default:
                // No request exists for unknown types, so the dialog opened above is closed
                // straight away.
                DialogHelper.dismissProgressDialog();
                break;
        }
    }

    /**
     * Without arguments, editType and defaultString keep their field initialisers, which means
     * nickname mode.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            editType = bundle.getInt("EditType");
            defaultString = bundle.getString("defaultString");
        }
    }

    private void setLayoutHeight(int height) {
    }
}
