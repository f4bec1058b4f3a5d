/*
 * Lets the signed-in user change their avatar in one of three ways: pick one of drawableCount
 * system images from a 4-column grid, choose a photo from the album, or take a picture. A system
 * image is sent straight to updateUser. An album or camera image is first cropped through
 * UCropActivity. The cropped result comes back as a CropEvent, is uploaded by uploadAvatar, and
 * only then is its URL sent to updateUser. Every successful path updates UserDao, the cached login
 * user and the EventBus listeners, then leaves through goBack. The fragment must be opened through
 * start so its "userHead" argument exists.
 */
package com.garlafen.fragments.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.UUIDUtil;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.util.Uiutils;
import com.zenbevel.media.PermissionHelper;
import com.zenbevel.selectphoto.Image;
import com.zenbevel.selectphoto.MediaEngine;
import com.zenbevel.selectphoto.SelectModel;
import com.zenbevel.selectphoto.intent.PhotoPickerIntent;
import com.media.ui.util.ScreenUtil;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.User;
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
import com.garlafen.ui.widget.headimage.THeadAvatarView;
import com.yalantis.ucrop.UCrop;
import com.zenbevel.ichat.ui.UCropActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import helper.FileHelper;

import java.io.File;
import java.util.ArrayList;

public class TAvatarImgFragment extends EasyFragment  {
    /**
     * Request codes tell apart the results arriving in onActivityResult; code 2 comes from the
     * album picker started in selectPhoto.
     */
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;
    ImageView imgBig;
    TextView tvSystemImg;
    RecyclerView rc;
    TextView tvFromPhone;
    TextView tvFromTakePhone;
    /**
     * Sets the grid's item count. Grid position p maps to the image system_avatar(p+1), so 20
     * gives files 1 through 20.
     */
    private int drawableCount = 20;
    private SystemAvatarAdapter adapter;

    /**
     * 裁剪后的头像文件存放位置
     */
    private File mCurrentFile;
    /**
     * 选择照片或者截图图片文件存放位置
     */
    private Uri mNewPhotoUri;

    /**
     * The current avatar URL from the "userHead" argument; it is shown in the large preview when
     * the view is created.
     */
    private String userHeadUrl;

    /**
     * The key "userHead" must match the one read back in onCreateView.
     */
    public static void start(EasyFragment easyFragment, String userHeader) {
        Bundle bundle = new Bundle();
        bundle.putString("userHead", userHeader);
        easyFragment.newIntent(GarlaFenTrancode.t_code_system_avatar, bundle);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_avatar_img;
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A04_01_T004"));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreated) {
        notifyRefreshActionBar();
        // getArguments() is assumed non-null here, which holds only when the fragment was opened
        // through start.
        userHeadUrl = getArguments().getString("userHead");
        imgBig = (ImageView) findViewById(R.id.img_big);
        tvSystemImg = (TextView) findViewById(R.id.tv_system_img);
        rc = (RecyclerView) findViewById(R.id.rc);
        tvFromPhone = (TextView) findViewById(R.id.tv_from_photo_album);
        tvFromTakePhone = (TextView) findViewById(R.id.tv_from_take_photo);
        tvSystemImg.setText(InternationalizationHelper.getString("A04_01_L013"));
        if (BuildConfig.inChina) {
            tvFromPhone.setText(InternationalizationHelper.getString("FE_A_0000000006"));
        } else {
            tvFromPhone.setText(InternationalizationHelper.getString("FE_A_0000000006"));
        }

        tvFromTakePhone.setText(InternationalizationHelper.getString("FE_A_0000000007"));
        Glide.with(getCurrentActivity()).load((userHeadUrl)).into(imgBig);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imgBig.getLayoutParams();
        // The preview height is set to the screen width, so it fills the full width as a square
        // when its width matches the screen.
        layoutParams.height = ScreenUtil.getScreenWidth(getCurrentContext());
        imgBig.setLayoutParams(layoutParams);
        adapter = new SystemAvatarAdapter(drawableCount);
        rc.setLayoutManager(new GridLayoutManager(getCurrentContext(), 4));
        rc.setAdapter(adapter);
        // Marks position 0 as selected and refreshes the old and new rows; binding never reads the
        // selection, so nothing is highlighted.
        adapter.setSelectPosition(0);
        adapter.setItemListener((view, position) -> {
            adapter.setSelectPosition(position);
            // Builds the same URL the grid cell displays; position 0 gives system_avatar1.png and
            // position 19 gives system_avatar20.png.
            String systemUrl = String.format("https://avatar.example/def-avatar/system_avatar%d.png", position + 1);
            Glide.with(getCurrentActivity()).load(systemUrl).into(imgBig);
            // The progress dialog is dismissed in the callback whatever the response, so it never
            // stays open after the request finishes.
            DialogHelper.showProgressDialogCancelable(getCurrentActivity());
            updateUser(systemUrl, response -> {
                DialogHelper.dismissProgressDialog();
                // Only on success are the DB row, the cached user and MessageUserInfoUpdate
                // updated, in that order, so listeners of the event read the new URL. A failure
                // keeps the user on this screen.
                if (response.isSuccess()) {
                    User user = TCached.getInstance().getLoginUser();
                    UserDao.getInstance().updateOUrl(getCurrentUserId(), systemUrl);
                    user.setAvatarUrl(systemUrl);
                    TCached.getInstance().setLoginUser(user);
                    EventBus.getDefault().post(new MessageUserInfoUpdate());
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A04_01_L020"));
                    goBack();
                } else {
                    ToastUtil.showErrorNet(getCurrentActivity(), response.getReturnmsg());
                }
            });
        });

        // The album button also goes through checkCameraPermission; selectPhoto runs only from its
        // callback.
        tvFromPhone.setOnClickListener(v -> PermissionHelper.checkCameraPermission(getCurrentActivity(), () -> {
            selectPhoto();
        }));
        tvFromTakePhone.setOnClickListener(v -> {
            PermissionHelper.checkCameraPermission_V0(getCurrentActivity(), () -> {
                takePhoto();
            });
        });
    }


    /**
     * Captures without a preview screen, and each captured file path goes directly into cropImage.
     */
    private void takePhoto() {
        MediaEngine.from(this)
                .buildCamera()
                .setCaptureTabs(Uiutils.getCaptureTabs(true, false))
                //设置是否支持预览界面
                .setPreviewCaptured(false)
                .setPreviewCaptureListener((path, type) -> {
                    cropImage(Uri.fromFile(new File(path)));
                }).startCapture();
    }


    /**
     * Single pick, at most one image, with camera and video tiles hidden; the result returns to
     * onActivityResult under REQUEST_CODE_PICK_CROP_PHOTO.
     */
    private void selectPhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(getCurrentActivity());
        intent.setSelectModel(SelectModel.SINGLE);
        intent.setShowCarema(false);
        intent.setShowVideo(false);
        intent.setMaxTotal(1);
        startActivityForResult(intent, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch crops the file at mNewPhotoUri and stores a fresh output URI for the next
        // capture. If mNewPhotoUri is null, there is nothing to crop and a toast is shown.
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {//修改头像截图
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    Uri oldUri = mNewPhotoUri;
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getCurrentActivity(), 1);
                    cropImage(oldUri);
                } else {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_01_L065"));
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {//修改头像截图
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns its choices as a serializable list under "select_result".
                // With RESULT_OK, data is assumed non-null, and only the first image is cropped.
                ArrayList<Image> images = (ArrayList<Image>) data.getSerializableExtra("select_result");
                if (images != null && images.size() > 0) {
                    if (images != null && images.size() > 0) {
                        Uri oldUri = Uri.fromFile(new File(images.get(0).getPath()));
                        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getCurrentActivity(), 1);
                        cropImage(oldUri);
                    } else {
                        ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_01_L065"));
                    }
                } else {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_01_L065"));
                }
            }
        } else {
            // Results for any other request code are only logged.
            TLogUtils.i("" + requestCode);
        }
    }


    public void cropImage(Uri oldUri) {
        // A UUID file name in the cache dir gives each crop its own destination, and deleting any
        // file at that path first means the crop output is never mixed with old data.
        String destinationFileName = getCurrentContext().getCacheDir() + "/" + UUIDUtil.getUUID() + "CropImage.jpg";
        FileHelper.deleteFile(destinationFileName);
        // The cropped output is not returned here; helloEventBus reads it back from a CropEvent.
        UCropActivity.start(this, oldUri, Uri.fromFile(new File(destinationFileName)));
    }


    /**
     * Type 0 resumes the album flow; any other type resumes the camera flow.
     */
    @Override
    public void onTakePhotosPermissionSuccess(int type) {
        if (type == 0) {
            selectPhoto();
        } else {
            takePhoto();
        }
    }

    /**
     * Runs on the main thread because it updates imgBig. An event without a result is ignored; a
     * cancelled crop or a missing output URI shows the same error toast.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(CropEvent eventBase) {
        if (eventBase.getResult() != null) {
            if (eventBase.getResult().mResultCode == Activity.RESULT_OK) {
                final Uri resultUri = UCrop.getOutput(eventBase.getResult().mResultData);
                if (null != resultUri) {
                    mCurrentFile = new File(resultUri.getPath());
                    // The preview shows the cropped bitmap before the upload starts, so the new
                    // image appears even if the upload later fails.
                    imgBig.setImageBitmap(BitmapFactory.decodeFile(resultUri.getPath()));
                    if (null != mCurrentFile && mCurrentFile.exists()) {
                        uploadAvatar(mCurrentFile);
                    }
                } else {
                    ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A04_03_L092"));
                }
            } else {
                ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A04_03_L092"));
            }
        }
    }

    /**
     * A missing file returns before the progress dialog is shown, so no dialog is left open.
     */
    private void uploadAvatar(File file) {
        if (!file.exists()) {
            return;
        }
        DialogHelper.showProgressDialogCancelable(getCurrentActivity());

        TUploadFileProvider.getInstance(getCurrentActivity()).uploadFileForAvatar(file.getAbsolutePath(), new TUploadFileCallback() {

            @Override
            public void onTUploadFileSuccess(TUploadFileResult result) {
                // The dialog opened before the upload stays up through both the upload and the
                // profile update; each outcome below dismisses it.
                updateUser(result.getOriUrl(), response -> {
                    if (response.isSuccess()) {
                        User user = TCached.getInstance().getLoginUser();
                        // An empty URL skips the local cache and DB update, but the flow still
                        // shows success, posts ChangeAvatarEvent and goes back.
                        if (!TextUtils.isEmpty(result.getOriUrl())) {
                            UserDao.getInstance().updateOUrl(getCurrentUserId(), result.getOriUrl());
                            user.setAvatarUrl(result.getOriUrl());
                            TCached.getInstance().setLoginUser(user);
                            EventBus.getDefault().post(new MessageUserInfoUpdate());
                        }
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A04_01_L020"));
                        // The event carries the local cropped file, not the uploaded URL.
                        ChangeAvatarEvent event = new ChangeAvatarEvent(mCurrentFile);
                        EventBus.getDefault().post(event);
                        goBack();
                    } else {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(getCurrentActivity(), response.getReturnmsg());
                    }
                });
            }

            @Override
            public void onTUploadFileError(TUploadFileError errMsg) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A04_01_L040"));
            }

            @Override
            public void onTUploadFileProgress(int progress, long currentSize, long totalSize) {
            }
        });

    }

    /**
     * Both the system-avatar path and the upload path end here, sending the final URL to the
     * server; the callback decides what happens locally.
     */
    private void updateUser(String url, TAsyncCallback callback) {
        TServiceUserHelper.getInstance(getCurrentActivity()).updateUserInfoWithAvatarUrl(url, callback);
    }

    private class SystemAvatarAdapter extends RecyclerView.Adapter {
        /**
         * The selected index, starting at 0; it is only used to choose which rows
         * setSelectPosition refreshes.
         */
        private int imgPosition = 0;
        private int drawableCount;

        public SystemAvatarAdapter(int drawableCount) {
            this.drawableCount = drawableCount;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_fragment_system_avatar, parent, false);
            return new AvatarViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;
            avatarViewHolder.img_system_avatar.loadSingleHead(String.format("https://avatar.example/def-avatar/system_avatar%d.png", position + 1));
            // Each cell is a quarter of the screen width to match the 4-column grid; a 1080px
            // screen gives 270px cells.
            int itemW = ScreenUtil.getScreenWidth(getCurrentContext()) / 4;
            ViewGroup.LayoutParams layoutParams = avatarViewHolder.img_system_avatar.getLayoutParams();
            layoutParams.width = itemW;
            avatarViewHolder.img_system_avatar.setLayoutParams(layoutParams);
            avatarViewHolder.img_system_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Passes the position captured at bind time; clicks made before
                        // setItemListener is called are dropped.
                        mListener.onItemClick(v, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return drawableCount;
        }

        /**
         * Refreshes both the old and new rows so they rebind; selecting the current position
         * notifies the same row twice.
         */
        public void setSelectPosition(int imgPosition) {
            int oldPosition = this.imgPosition;
            this.imgPosition = imgPosition;
            notifyItemChanged(oldPosition);
            notifyItemChanged(imgPosition);
        }

        private class AvatarViewHolder extends RecyclerView.ViewHolder {
            private THeadAvatarView img_system_avatar;

            public AvatarViewHolder(@NonNull View itemView) {
                super(itemView);
                img_system_avatar = itemView.findViewById(R.id.img_system_avatar);
            }
        }

        private OnItemClickListener mListener;

        /**
         * 利用set()，将监听器暴露给调用者
         *
         * @param listener
         */
        public void setItemListener(OnItemClickListener listener) {
            this.mListener = listener;
        }
    }

    /**
     * 自定义监听器(当然也可以直接用系统自带的点击事件监听器)
     * <p>
     * 自定义监听器接口
     */
    public interface OnItemClickListener {
        /**
         * 在activity或fragment中实现点击事件
         *
         * @param view
         * @param position 接收position参数(当然也可以接收数据参数)
         */
        void onItemClick(View view, int position);
    }


}
