/*
 * Shows a form that creates a new business card, or edits or views an existing one; the mode
 * depends on whether a TCardBean arrives in the arguments under "service_bean". onViewCreated runs
 * initBundle before initView, because initView branches on businessCard to either load the card's
 * fields or prefill the login user's avatar and accid. Event bus callbacks record the chosen group
 * and a pending avatar file. The save button validates the inputs, uploads that file first through
 * uploadAvatar if one is pending, then calls uploadCard to create or modify the card. On success
 * it posts UpdateCardEvent and goes back.
 */
package com.garlafen.fragments.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.CardGroupBean;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.service.ApiHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.mucfile.UploadingHelper;
import com.zenbevel.ichat.view.ClearEditText;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.TCardBean;
import com.garlafen.event.AddCardToGroupEvent;
import com.garlafen.event.ChangeAvatarEvent;
import com.garlafen.event.UpdateCardEvent;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.view.ninegrid.TNineGridImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;

/**
 * create
 * modify
 */
public class TBusinessCardEditFragment extends EasyFragment {


    @BindView(R.id.img_head)
    TNineGridImageView imgHead;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.img_card)
    ImageView imgCard;
    @BindView(R.id.et_name)
    ClearEditText etName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_post)
    ClearEditText etPost;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.et_company)
    ClearEditText etCompany;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.et_2u_number)
    ClearEditText et2uNumber;
    @BindView(R.id.tv_2u_number)
    TextView tv2uNumber;
    @BindView(R.id.et_phone)
    ClearEditText etPhone;
    @BindView(R.id.tv_add_phone)
    TextView tvAddPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_landline_number)
    ClearEditText etLandlineNumber;
    @BindView(R.id.tv_landline_number)
    TextView tvLandlineNumber;
    @BindView(R.id.et_email)
    ClearEditText etEmail;
    @BindView(R.id.tv_add_email)
    TextView tvAddEmail;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.et_local_position)
    ClearEditText etLocalPosition;
    @BindView(R.id.tv_local_position)
    TextView tvLocalPosition;
    @BindView(R.id.et_group_name)
    EditText etGroupName;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.ll_group)
    LinearLayout llGroup;
    @BindView(R.id.et_remarks)
    ClearEditText etRemarks;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.bt_save)
    Button btSave;

    /**
     * Null means create mode; non-null is the card being viewed or edited. It is set once in
     * initBundle and read by initView, onViewClicked and uploadCard.
     */
    private TCardBean businessCard;
    /**
     * Group picked through AddCardToGroupEvent; while it stays null, an empty group id is sent on
     * save.
     */
    private CardGroupBean.GroupListBean groupListBean;
    /**
     * Local image picked through ChangeAvatarEvent; when non-null, saving uploads it first and
     * replaces avatarUrl with the returned url.
     */
    private File mCurrentFile;
    private ApiHelper apiHelper;
    /**
     * Url sent with the card. It is the existing card's avatar, the login user's avatar in create
     * mode, or the url returned by the upload. It stays null when an existing card has no avatar
     * and no file was picked.
     */
    private String avatarUrl;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must precede initView, which reads businessCard.
        initBundle();
        notifyRefreshActionBar();
        initView();
        initData();
    }

    private void initView() {
        // apiHelper is created only here, so uploadCard's create path relies on initView having
        // run first.
        apiHelper = new ApiHelper(getCurrentActivity());

        tvName.setText(InternationalizationHelper.getString("A01_01_H004"));
        tvPost.setText(InternationalizationHelper.getString("A03_02_L109"));
        tvCompany.setText(InternationalizationHelper.getString("A03_02_L110"));
        tv2uNumber.setText(InternationalizationHelper.getString("A04_03_174"));
        tvPhone.setText(InternationalizationHelper.getString("A03_02_L128"));
        tvLandlineNumber.setText(InternationalizationHelper.getString("A01_04_L139"));
        tvEmail.setText(InternationalizationHelper.getString("A03_02_L113"));
        tvLocalPosition.setText(InternationalizationHelper.getString("A01_04_L138"));
        tvGroupName.setText(InternationalizationHelper.getString("A03_02_L88"));
        tvRemarks.setText(InternationalizationHelper.getString("A02_04_L219"));
        btSave.setText(InternationalizationHelper.getString("A01_05_L006"));
        etName.setHint(InternationalizationHelper.getString("A03_02_L131"));
        etPost.setHint(InternationalizationHelper.getString("A03_02_L132"));
        etCompany.setHint(InternationalizationHelper.getString("A03_02_L040"));
        et2uNumber.setHint(InternationalizationHelper.getString("A01_03_H009"));
        etPhone.setHint(InternationalizationHelper.getString("A01_02_H001"));
        etLandlineNumber.setHint(InternationalizationHelper.getString("A03_02_L112"));
        etEmail.setHint(InternationalizationHelper.getString("A03_02_L133"));
        etLocalPosition.setHint(InternationalizationHelper.getString("A03_02_L134"));
        etGroupName.setHint(InternationalizationHelper.getString("A03_02_L91"));
        etRemarks.setHint(InternationalizationHelper.getString("A03_02_L92"));


        // For an existing card, an empty avatar url shows the imgCard placeholder; otherwise the
        // url is loaded into imgHead and kept as avatarUrl.
        if (businessCard != null) {
            if (TextUtils.isEmpty(businessCard.getAvatarUrl())) {
                imgCard.setVisibility(View.VISIBLE);
                imgHead.setVisibility(View.GONE);
            } else {
                AvatarHelper.getInstance().displaySingleAvatarUrl("", businessCard.getAvatarUrl(), imgHead);
                avatarUrl = businessCard.getAvatarUrl();
                imgCard.setVisibility(View.GONE);
                imgHead.setVisibility(View.VISIBLE);
            }
            etName.setText(businessCard.getName());
            etPost.setText(businessCard.getTitle());
            etCompany.setText(businessCard.getCompany());
            et2uNumber.setText(businessCard.getAccid());
            etPhone.setText(businessCard.getTelCell());
            etLandlineNumber.setText(businessCard.getTelWork());
            etEmail.setText(businessCard.getEmail());
            etLocalPosition.setText(businessCard.getAddr());
            etGroupName.setText(businessCard.getGroupName());
            etRemarks.setText(businessCard.getDescription());
            // If the current user did not create the card, the view becomes read-only: the card
            // inputs, including accid, stop taking input, the avatar views stop being clickable
            // and clear icons are hidden. Group and remark stay editable in that case. The creator
            // instead can edit every field, but the group and remark rows are hidden.
            if (!getCurrentUserId().equals(businessCard.getBusinessCard().getCreateUserId())) {
                //view
                imgCard.setClickable(false);
                imgHead.setClickable(false);
                etName.setEnabled(false);
                etPost.setEnabled(false);
                etCompany.setEnabled(false);
                et2uNumber.setEnabled(false);
                etPhone.setEnabled(false);
                etLandlineNumber.setEnabled(false);
                etEmail.setEnabled(false);
                etLocalPosition.setEnabled(false);

                etName.setClearIconVisible(false);
                etPost.setClearIconVisible(false);
                etCompany.setClearIconVisible(false);
                et2uNumber.setClearIconVisible(false);
                etPhone.setClearIconVisible(false);
                etLandlineNumber.setClearIconVisible(false);
                etEmail.setClearIconVisible(false);
                etLocalPosition.setClearIconVisible(false);
            } else {
                //edit
                //创建人修改名片 不显示 group
                llGroup.setVisibility(View.GONE);
                llRemark.setVisibility(View.GONE);
            }
        } else {
            //create
            avatarUrl = MyApplication.getInstance().getLoginUser().getAvatarUrl();
            AvatarHelper.getInstance().displaySingleAvatarUrl("", avatarUrl, imgHead);
            llGroup.setVisibility(View.GONE);
            llRemark.setVisibility(View.GONE);
            et2uNumber.setText(MyApplication.getInstance().getLoginUser().getAccid());
            et2uNumber.setEnabled(false);
            et2uNumber.setClearIconVisible(false);
        }


    }

    private void initBundle() {
        // Requires non-null arguments; a missing "service_bean" entry yields null and puts the
        // fragment in create mode.
        businessCard = (TCardBean) getArguments().getSerializable("service_bean");

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_edit_business;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreated) {

    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A03_02_L90"));

    }

    @Override
    public void initData() {
        super.initData();


    }


    /**
     * Runs on the main thread because it writes to etGroupName; the stored bean supplies the group
     * id that uploadCard sends.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(AddCardToGroupEvent addCardToGroupEvent) {
        groupListBean = addCardToGroupEvent.groupBean;
        etGroupName.setText(groupListBean.getName());
    }

    /**
     * Only displays and stores the file; the upload waits until save is pressed, so leaving
     * without saving uploads nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(ChangeAvatarEvent changeAvatarEvent) {
        mCurrentFile = changeAvatarEvent.getFile();
        AvatarHelper.getInstance().displaySingleAvatarUrl("", mCurrentFile.toURI().toString(), imgHead);
        imgCard.setVisibility(View.GONE);
        imgHead.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.img_card, R.id.tv_add_email, R.id.tv_add_phone, R.id.et_group_name, R.id.ll_group, R.id.bt_save, R.id.img_head})
    public void onViewClicked(View view) {
        // One handler for all bound clicks, dispatched on the clicked view's id.
        switch (view.getId()) {
            case R.id.img_head:
            case R.id.img_card:
                // The avatar picker opens in create mode, or for an existing card only when its
                // userId equals the current user's id.
                if (businessCard != null) {
                    if (getCurrentUserId().equals(businessCard.getUserId())) {
                        newIntent(GarlaFenTrancode.t_code_system_avatar);
                    }
                } else {
                    newIntent(GarlaFenTrancode.t_code_system_avatar);
                }
                break;
            case R.id.bt_save:
                // All inputs are trimmed, so whitespace-only text counts as empty in the checks
                // below.
                String name = etName.getText().toString().trim();
                String post = etPost.getText().toString().trim();
                String company = etCompany.getText().toString().trim();
                String accid = et2uNumber.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String landlineNumber = etLandlineNumber.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                String localPosition = etLocalPosition.getText().toString().trim();
                String groupName = etGroupName.getText().toString().trim();
                String remarks = etRemarks.getText().toString().trim();
                // Name, post, company and phone are required and checked in that order. The first
                // empty one shows a toast and aborts the save; for example, with post and phone
                // both empty only the post message appears.
                if (TextUtils.isEmpty(name)) {
                    showToast(InternationalizationHelper.getString("A01_01_H014"));
                    return;
                }
                if (TextUtils.isEmpty(post)) {
                    showToast(InternationalizationHelper.getString("A03_02_L132"));
                    return;
                }
                if (TextUtils.isEmpty(company)) {
                    showToast(InternationalizationHelper.getString("A03_02_L040"));
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    showToast(InternationalizationHelper.getString("A01_02_H001"));
                    return;
                }
                // With a picked file, the card is saved only after the upload succeeds, from
                // uploadAvatar's callback. Otherwise it is saved at once with the current
                // avatarUrl.
                if (mCurrentFile != null) {
                    uploadAvatar(mCurrentFile, name, post, company, accid, phone, landlineNumber, email, localPosition, groupName, remarks);
                } else {
                    uploadCard(name, post, company, accid, phone, landlineNumber, email, localPosition, groupName, remarks);
                }


                break;

            // Tapping either the group field or its row opens the group picker screen.
            case R.id.et_group_name:
            case R.id.ll_group:
                newIntent(GarlaFenTrancode.t_code_card_togroup);
                break;


        }
    }

    private void uploadCard(String name, String post, String company, String accid, String phone, String landlineNumber, String email, String localPosition, String groupName, String remarks) {
        // Without a card, this creates one through apiHelper.cardCreate. Otherwise the static
        // cardModify updates businessCard by id and resends its current shareType as text. The
        // group id falls back to an empty string when none was picked. On success both paths show
        // a toast, post UpdateCardEvent(0) and go back.
        if (businessCard == null) {
            apiHelper.cardCreate(name, groupListBean != null ? groupListBean.getId() : "",
                    post, "", email, phone, landlineNumber, localPosition, company, "", "", "", avatarUrl,
                    remarks, "", 3, 3, accid, new RequestResult() {
                        @Override
                        public void onSuccess(Object result) {
                            showToast(InternationalizationHelper.getString("A01_05_L011"));
                            EventBus.getDefault().post(new UpdateCardEvent(0));
                            goBack();
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });

        } else {
            ApiHelper.cardModify(getActivity(), businessCard.getId(), name,
                    post, "", email, phone, landlineNumber, localPosition, company, "", "", "",
                    avatarUrl, remarks, "",
                    groupListBean == null ? "" : groupListBean.getId(), businessCard.getShareType() + "", accid, new RequestResult() {
                        @Override
                        public void onSuccess(Object result) {
                            showToast(InternationalizationHelper.getString("A01_05_L011"));
                            EventBus.getDefault().post(new UpdateCardEvent(0));
                            goBack();
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
        }
    }

    private void uploadAvatar(File file, String name, String post, String company, String accid, String phone, String landlineNumber, String email, String localPosition, String groupName, String remarks) {
        // A picked file that no longer exists ends the save without a toast.
        if (!file.exists()) {
            return;
        }
        // On success avatarUrl is overwritten before uploadCard runs, so the card carries the
        // uploaded url. On failure only a toast appears and the card is not saved.
        UploadingHelper.upfile(getCurrentUserId(), file, 1, "idcard", new UploadingHelper.OnUpFileListener() {
            @Override
            public void onSuccess(String url, String pathCache) {
                avatarUrl = url;
                uploadCard(name, post, company, accid, phone, landlineNumber, email, localPosition, groupName, remarks);
            }

            @Override
            public void onFailure(String error, String path) {
                showToast(InternationalizationHelper.getString("JX_uploadFailure"));
            }
        });
    }
}
