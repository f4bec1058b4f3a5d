/*
 * Runs the avatar step of registration: the user picks or shoots a photo, crops and compresses it,
 * uploads it, and then moves on to the hobby screen. A tap on tvNext or tvChange goes through
 * figurePermission to the choice dialog, then to the camera or the gallery picker, and from either
 * one into cropImage. The crop result arrives as a CropEvent and is compressed, and the compressed
 * file comes back through a ChangeAvatarEvent that sets mCurrentFile and isNext. The next tap on
 * tvNext then uploads that file. The fragment registers on EventBus in initView and unregisters in
 * onDestroy, so both event handlers only fire while it is alive.
 */
package com.zenbevel.ichat.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.UUIDUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.helper.RegistOrLoginHelper;
import com.zenbevel.ichat.ui.UCropActivity;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.util.Uiutils;
import com.zenbevel.selectphoto.Image;
import com.zenbevel.selectphoto.MediaEngine;
import com.zenbevel.selectphoto.SelectModel;
import com.zenbevel.selectphoto.intent.PhotoPickerIntent;
import com.media.ui.widget.CircleImageView;
import com.garlafen.bean.User;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.db.dao.UserDao;
import com.garlafen.common.http.service.TServiceUserHelper;
import com.garlafen.common.third.uploadfile.TUploadFileProvider;
import com.garlafen.common.third.uploadfile.listener.TUploadFileCallback;
import com.garlafen.common.third.uploadfile.listener.TUploadFileError;
import com.garlafen.common.third.uploadfile.result.TUploadFileResult;
import com.garlafen.event.ChangeAvatarEvent;
import com.garlafen.event.CropEvent;
import com.garlafen.event.MessageUserInfoUpdate;
import com.garlafen.permission.PermissionManagerUtil;
import com.garlafen.utils.CameraHelper;
import com.yalantis.ucrop.UCrop;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import helper.FileHelper;
import helper.ThreadHelper;

import java.io.File;
import java.util.ArrayList;

import utils.filecol.FileSdInitUtil;

public class RegisteHeaderFragment extends EasyFragment implements View.OnClickListener, PermissionManagerUtil.PermissionGrantedListener, LoginHelper.onLoginFailedListener {


    // 保存当前activity
    private Activity activity;

    // 显示头像
    private CircleImageView imageHeader;

    // 选择头像，提交昵称 布局
    LinearLayout llEt;

    // 选择头像，提交昵称 提示
    TextView tvnickTp;

    // 选择头像，提交昵称 昵称错误提示
    private TextView tvusernameTp;

    // 选择头像，提交昵称 手机号
    TextView tvPhoneNum;

    // 选择头像，提交昵称 下一步
    TextView tvNext;

    // 更换头像
    TextView tvChange;

    // 跳过
    TextView tvSkip;

    // 选择头像，提交昵称 昵称
    TextView etNick;

    private boolean canSeePed;

    // 已选好头像时为 true，下一步会上传头像
    boolean isNext = false;

    private boolean isDeFaultPwd = false;


    public TAppConfig mConfig;

    private Context mContext;

    private File mCurrentFile;

    private Button btLogin;

    private TextView tLoginHisAgree;

    private TextView tvRegiste;

    private TextView tLoginLicenseAgreeView;

    public RegisteHeaderFragment() {
        super();
    }

    /**
     * Only this constructor sets activity; the no-argument one leaves it null.
     */
    public RegisteHeaderFragment(Activity activity) {
        this.activity=activity;
    }

    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1;

    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;

    private static final int REQUEST_CODE_CROP_PHOTO = 3;

    /**
     * Set to an output media URI when a gallery image is picked; the crop-result branch of
     * onActivityResult needs it to be non-null.
     */
    private Uri mNewPhotoUri;


    ImageView imgWechat, imgWeibo, imgGoogle, imgFacebook;
    TextView tvLoginTip;
    LinearLayout ll_third_login;

    // 登录失败时的错误码
    private int localErrorCode;
    private String country;
    private String mobilePrefix;
    /**
     * Cropped image path taken from UCrop's output in the CropEvent handler; it is passed to
     * compression and also checked in onActivityResult.
     */
    private String path;


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_registe_header;
    }

    @Override
    protected void notifyRefreshActionBar() {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    /**
     * Sets up file storage before any views are bound, then binds the views (which also registers
     * on EventBus) before initData reads the config and region values.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();

        FileSdInitUtil.getInstance().init(MyApplication.getInstance());


        initView(view);

        initData();
    }

    @Override
    public void initData() {
        super.initData();
        mConfig = MyApplication.getInstance().getConfig();
        // The mobile prefix is turned into a String, whatever its source type, and stored with the
        // country for this registration.
        this.mobilePrefix = String.valueOf(RegistOrLoginHelper.getInstance().getMobilePrefix());
        this.country = RegistOrLoginHelper.getInstance().getCountry();


    }

    private void initView(View view) {

        // The guard stops a second registration if the views are bound again while the fragment is
        // still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 选择头像，提交昵称
        imageHeader = view.findViewById(R.id.imageHeader);
        llEt = view.findViewById(R.id.llEt);
        llEt.setOnClickListener(this);
        imageHeader.setOnClickListener(this);
        tvSkip=view.findViewById(R.id.tvSkip);
        etNick = view.findViewById(R.id.etUser);
        tvnickTp = view.findViewById(R.id.tvnickTp);
        tvusernameTp = view.findViewById(R.id.tvusernameTp);
        tvPhoneNum = view.findViewById(R.id.tvPhoneNum);
        tvNext = view.findViewById(R.id.tvNext);
        tvChange = view.findViewById(R.id.tvChange);
        tvChange.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvPhoneNum.setOnClickListener(this);
        ll_third_login = view.findViewById(R.id.ll_third_login);
        imgWechat = view.findViewById(R.id.img_wechat);
        imgWeibo = view.findViewById(R.id.img_weibo);
        imgGoogle = view.findViewById(R.id.img_google);
        imgFacebook = view.findViewById(R.id.img_facebook);
        tvLoginTip = view.findViewById(R.id.tv_login_tip);
        TextView etPhone = view.findViewById(R.id.etPhone);
        btLogin = view.findViewById(R.id.bt_login);
        tLoginHisAgree = view.findViewById(R.id.t_login_his_agree);
        tvRegiste = view.findViewById(R.id.tvRegiste);
        tLoginLicenseAgreeView = view.findViewById(R.id.t_login_license_agree_view);
        btLogin.setText(InternationalizationHelper.getString("A01_02_B004"));
        tvLoginTip.setText(InternationalizationHelper.getString("A01_02_L62"));
        // An empty cached IP code hides the third-party panel; otherwise the panel's icons are set
        // up for whether the code is "CN" or not.
        if (TextUtils.isEmpty(TCached.getInstance().getCurrIPCodeNull())) {
            ll_third_login.setVisibility(View.GONE);
        } else {
            if (TCached.getInstance().getCurrIPCodeNull().equals("CN")) {
                setThirdLoginVisibility(true);
            } else {
                setThirdLoginVisibility(false);
            }
        }
        // Whatever the branch above chose, the third-party panel ends up hidden here.
        ll_third_login.setVisibility(View.GONE);
        tvSkip.setOnClickListener(this);
        imgWechat.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        imgGoogle.setOnClickListener(this);
        btLogin.setOnClickListener(this);
        imgFacebook.setOnClickListener(this);
        tvRegiste.setOnClickListener(this);
    }

    private void setThirdLoginVisibility(boolean flag) {
        RegistOrLoginHelper.setThirdLoginVisibility(flag, ll_third_login, imgWeibo, imgWechat, imgGoogle, imgFacebook);
    }

    /**
     * Runs on the main thread each time a compressed avatar is posted, including the ones this
     * fragment posts itself. It keeps the file, sets isNext so the next tvNext tap uploads instead
     * of reopening the picker, shows tvChange, relabels tvNext and loads a preview with Glide.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(ChangeAvatarEvent message) {
        mCurrentFile = message.getFile();
        isNext = true;
        tvChange.setVisibility(View.VISIBLE);
        tvNext.setText(InternationalizationHelper.getString("A01_04_L036"));

        Glide.with(mContext).load(mCurrentFile.getAbsoluteFile()).into(this.imageHeader);

    }


    /**
     * 上传头像
     *
     */
    private void uploadAvatar(File file) {
        // A missing file returns silently, with no dialog and no message.
        if (!file.exists()) {
            return;
        }

        DialogHelper.showMessageProgressDialog(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L065"));
        final String fileUrl = file.getAbsolutePath();
        // The upload callback runs in two stages: the file is uploaded first, and then the profile
        // on the server is updated with the returned original URL.
        TUploadFileProvider.getInstance(getCurrentContext()).uploadFileForAvatar(fileUrl, new TUploadFileCallback() {
            @Override
            public void onTUploadFileSuccess(TUploadFileResult result) {
                // If the fragment is no longer visible, only the dialog is closed and the profile
                // is not updated.
                if (!isVisible()) {
                    dismissProgressDialog();
                    return;
                }

                updateUser(result.getOriUrl(), response -> {
                    dismissProgressDialog();
                    if (response.isSuccess()) {

                        User user = TCached.getInstance().getLoginUser();

                        // 更新头像地址
                        if (!TextUtils.isEmpty(result.getOriUrl())) {

                            UserDao.getInstance().updateOUrl(TCached.getInstance().getLoginUserId(), result.getOriUrl());

                            user.setAvatarUrl(result.getOriUrl());
                            TCached.getInstance().setLoginUser(user);
                            // 通知用户信息已更新
                            EventBus.getDefault().post(new MessageUserInfoUpdate());
                            Intent intent = new Intent(getActivity(), RegisteHobbyActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.showErrorNet(getActivity(), response.getReturnmsg());
                    }
                });
            }

            @Override
            public void onTUploadFileProgress(int percentage, long cSize, long tSize) {

            }

            @Override
            public void onTUploadFileError(TUploadFileError error) {
                ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A04_01_L040"));
                dismissProgressDialog();
            }
        });
    }

    /**
     * Moves the dismissal onto the UI thread so that upload and network callbacks can call it from
     * any thread.
     */
    private void dismissProgressDialog() {
        ThreadHelper.runOnUiThread(() -> DialogHelper.dismissProgressDialog());
    }

    private void updateUser(String avatarUrl, TAsyncCallback callback) {
        TServiceUserHelper.getInstance(getActivity()).updateUserInfoWithAvatarUrl(avatarUrl, callback);
    }


    /**
     * Only tvNext, tvChange and tvSkip have cases; clicks on the other views that register this
     * listener do nothing here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNext:
                // 上传头像
                if (isNext) {
                    if (mCurrentFile != null) {
                        uploadAvatar(this.mCurrentFile);
                    }
                } else {
                    figurePermission();
                }

                break;
            case R.id.tvChange:
                figurePermission();
                break;

            case R.id.tvSkip:
                // Skipping goes to the hobby screen without uploading anything.
                Intent i = new Intent(getActivity(), RegisteHobbyActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * On Android M and later, the dialog opens only after permission is granted, through
     * onTakePhotosPermissionSuccess; on older versions it opens at once.
     */
    private void figurePermission() {
        if (this.getPermissionManagerUtil().isThanM()) {
            this.getPermissionManagerUtil().requestTakephotosPermissions(0);
        } else {
            showSelectAvatarDialog();

        }
    }

    @Override
    public void onTakePhotosPermissionSuccess(int requestCode) {
        showSelectAvatarDialog();
    }

    /**
     * Opens the camera with capture tabs from Uiutils and no preview step. The captured file path
     * is wrapped in a file URI and sent straight to cropping.
     */
    private void takePhoto() {
        MediaEngine.from(this)
                .buildCamera()
                .setCaptureTabs(Uiutils.getCaptureTabs(true, false))
                .setPreviewCaptured(false)
                .setPreviewCaptureListener((path, type) -> {
                    Uri uri = Uri.fromFile(new File(path));
                    cropImage(uri);

                })
                .startCapture();
    }

    /**
     * show select avatar dialog
     */
    private void showSelectAvatarDialog() {
        // Item 0 is the camera and item 1 is the gallery; the which index passed to the listener
        // picks the branch below.
        final String[] items = {InternationalizationHelper.getString("A02_04_L130"),
                InternationalizationHelper.getString("A04_03_L021")};

        // Item 0 is preselected, and the dialog closes after either choice.
        new AlertDialog.Builder(getActivity()).setTitle(InternationalizationHelper.getString("A02_05_L084")).setSingleChoiceItems(items, 0, (dialog, which) -> {
            if (which == 0) {
                takePhoto();
            } else {
                selectPhoto();
            }
            dialog.dismiss();
        }).show();
    }

    /**
     * Limits the picker to one still image with no camera or video entries. The result returns to
     * onActivityResult under REQUEST_CODE_PICK_CROP_PHOTO.
     */
    private void selectPhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(getCurrentActivity());

        // 指定选择模式
        intent.setSelectModel(SelectModel.SINGLE);

        //是否显示相机
        intent.setShowCarema(false);

        //是否显示视频
        intent.setShowVideo(false);

        // 最多选择照片数量
        intent.setMaxTotal(1);

        // 启动
        startActivityForResult(intent, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onErrorCode(int code) {
        this.localErrorCode = code;
    }


    private LoginListener loginListener;

    /**
     * Callbacks for a login outcome, supplied through setLoginListener.
     */
    public interface LoginListener {
        void loginSuccess();

        void recoveryAccount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns its choices as a serializable list under "select_result";
                // only the first entry is used.
                ArrayList<Image> images = (ArrayList<Image>) data.getSerializableExtra("select_result");
                if (images.size() > 0) {
                    String path = images.get(0).getPath();
                    Uri uri = Uri.fromFile(new File(path));
                    // The output URI is created before cropping starts, so the crop-result branch
                    // below finds it non-null.
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getCurrentActivity(), 1);
                    cropImage(uri);

                } else {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_01_L065"));
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // Both checks must pass: mNewPhotoUri is set only by the gallery branch and path
                // only by the CropEvent handler. In that case path is compressed and posted just
                // as in the CropEvent handler.
                if (mNewPhotoUri != null && path != null) {
                    // 压缩图片(头像)
                    CameraHelper.compress(path, path -> {
                        this.mCurrentFile = new File(path);
                        ChangeAvatarEvent event = new ChangeAvatarEvent(this.mCurrentFile);
                        EventBus.getDefault().post(event);

                    });

                } else {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A04_01_L037"));
                }
            }
        } else {
            // Any other request code is only logged.
            TLogUtils.i("" + requestCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView; the isRegistered check keeps a fragment that
        // never registered from calling unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each crop writes to its own cache file named with a fresh UUID, and any file already at that
     * path is deleted first. The cropped output is read from UCrop's result data in the CropEvent
     * handler below.
     */
    public void cropImage(Uri uri) {
        String path = getCurrentContext().getCacheDir()+"/"+ UUIDUtil.getUUID()+"CropImage.jpg";
        FileHelper.deleteFile(path);
        UCropActivity.start(RegisteHeaderFragment.this, uri, Uri.fromFile(new File(path)));
    }


    /**
     * A null result is ignored. A non-OK result code, or OK with no output URI, shows the
     * crop-failed toast.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(CropEvent cropEvent) {
        if (cropEvent.getResult() != null) {
            if (cropEvent.getResult().mResultCode == Activity.RESULT_OK) {
                final Uri resultUri = UCrop.getOutput(cropEvent.getResult().mResultData);
                if (resultUri != null) {
                    mCurrentFile = new File(resultUri.getPath());
                    this.path = resultUri.getPath();
                    // The lambda's path parameter is the compressed file and hides the field, so
                    // mCurrentFile ends up as the compressed file while the path field keeps the
                    // cropped one.
                    CameraHelper.compress(path, path -> {
                        this.mCurrentFile = new File(path);
                        ChangeAvatarEvent event = new ChangeAvatarEvent(this.mCurrentFile);
                        EventBus.getDefault().post(event);

                    });
                } else {
                    ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A04_03_L092"));
                }
            } else {
                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A04_03_L092"));
            }
        }
    }


}
