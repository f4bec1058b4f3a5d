/*
 * Lets the user set a chat room's background image from the camera or the album. A click on either
 * item first asks for photo permissions when needed, and the success callback maps the operator
 * code back to the same action. Results return through onActivityResult, keyed by the three
 * request codes. A picked image goes to a crop screen, and the cropped image is uploaded and saved
 * as the room background; a camera photo is copied to the room's background path. The fields
 * mNewPhotoUri, path and roomId carry state between these separate callbacks.
 */
package com.garlafen.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbevel.base.baseui.widget.CommonItemNoHeightView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.MessageEventString;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.mucfile.UploadingHelper;
import com.zenbevel.ichat.util.CameraUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.Internet.ChatInternetHelper;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.FileUtil;

import de.greenrobot.event.EventBus;

import java.io.File;

public class TSelectPhotoFragment extends EasyFragment {

    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 2;// 选择相册的图片
    private static final int REQUEST_CODE_CROP_PHOTO = 3;
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 4;
    /**
     * Output uri of the latest capture or crop. It is set before the camera or crop screen starts
     * and read when that screen's result returns.
     */
    private Uri mNewPhotoUri;
    private String roomId;
    /**
     * File path from the latest capture or crop step. The crop result uploads the file at this
     * path, so the pick step must set it first.
     */
    private String path;
    @BindView(R.id.civ_photo)
    CommonItemNoHeightView civPhoto;
    @BindView(R.id.civ_album)
    CommonItemNoHeightView civAlbum;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifyRefreshActionBar();
        initBundle();
        initView();

    }

    private void initBundle() {
        // getArguments() must be non-null here, since its result is dereferenced at once.
        roomId = getArguments().getString("roomId");
        if (TextUtils.isEmpty(roomId)) {
            forgetBundleLog();
            showDebugToast("你忘记传必要的数据了-TSelectPhotoFragment" + roomId);
            // An empty or missing roomId closes the screen, because both the copy and the upload
            // steps need it.
            goBack();
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeTextView();
        initTitleBarLImgTitleRText(InternationalizationHelper.getString("A02_02_L97"));
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean createView) {

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_select_photo;
    }

    @OnClick({R.id.civ_photo, R.id.civ_album})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.civ_photo:
                // When isThanM reports true, photo permissions are requested with operator code
                // 4096, and onTakePhotosPermissionSuccess turns that code back into takePhoto.
                // Otherwise the camera opens at once.
                if (getPermissionManagerUtil().isThanM()) {
                    getPermissionManagerUtil().requestTakephotosPermissions(4096);
                } else {
                    takePhoto();
                }
                break;
            case R.id.civ_album:
                if (getPermissionManagerUtil().isThanM()) {
                    // Same pattern as the camera item, but operator code 8192 leads to
                    // selectPhoto.
                    getPermissionManagerUtil().requestTakephotosPermissions(8192);
                } else {
                    selectPhoto();
                }
                break;
            default:
                break;
        }
    }

    private void takePhoto() {
        // The uri from getOutputMediaFileUri is handed to captureImage. The path captureImage
        // returns then replaces mNewPhotoUri, so the result handler reads the file that path
        // names.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getCurrentActivity(), 1);
        mNewPhotoUri = Uri.fromFile(new File(CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO)));
    }

    private void selectPhoto() {
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    @Override
    public void onTakePhotosPermissionSuccess(int operatorCode) {
        // Operator codes other than 4096 and 8192 are ignored.
        switch (operatorCode) {
            case 4096:
                takePhoto();
                break;
            case 8192:
                selectPhoto();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            // A cancelled capture or pick does nothing.
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    // The camera output uri is resolved to a file path, which becomes the copy
                    // source.
                    path = FileUtil.getRealPathFromUriAboveApi29(getCurrentActivity(), mNewPhotoUri);
                    try {
                        // A camera photo is neither cropped nor uploaded here. If the copy fails,
                        // the error is printed and the user is told.
                        CameraUtil.copyFileUsingFileStreams(new File(path), new File(FileUtil.getRoomBgPath(roomId)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A03_01_L065"));
                    }
                } else {
                    ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A03_01_L065"));
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getData() != null) {
                    // The picked uri is resolved to a file path and passed to the crop screen as a
                    // file uri, and a fresh output uri is stored in mNewPhotoUri.
                    String pathTemp = FileUtil.getRealPathFromUriAboveApi29(getCurrentActivity(), data.getData());
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(getCurrentContext(), 1);
                    // The ratio arguments 3 and 2 agree with the 1080 by 720 size, since 1080 /
                    // 720 = 1.5 = 3 / 2. The returned path is what the crop result later uploads.
                    path = CameraUtil.cropImage(this,
                            Uri.fromFile(new File(pathTemp)), mNewPhotoUri,
                            REQUEST_CODE_CROP_PHOTO, 3, 2, 1080, 720);
                } else {
                    ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A03_01_L065"));
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // Both values are set by the pick step. If either is null, an error toast is shown
                // instead of uploading.
                if (mNewPhotoUri != null && path != null) {
                    uploadBg(new File(path));
                } else {
                    ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A04_01_L037"));
                }
            }
        }
    }

    /**
     * A missing file returns silently. On upload success the returned url is saved as the room
     * background. A failure in either step leaves the screen open; an upload failure shows a toast.
     */
    private void uploadBg(File file) {
        if (!file.exists()) {
            return;
        }

        // Uploads the file for the current user first; only the url returned on success is sent to
        // updateRoomBg, so the two requests always run in that order.
        UploadingHelper.upfile(getCurrentUserId(), file, 1, "chat", new UploadingHelper.OnUpFileListener() {
            @Override
            public void onSuccess(final String url, String filePath) {
                ChatInternetHelper.updateRoomBg(getCurrentActivity(), roomId, url, new RequestResult() {
                    @Override
                    public void onSuccess(Object o) {
                        showToast(InternationalizationHelper.getString("A04_01_L020"));
                        // EventBus subscribers receive a MessageEventString with an empty string
                        // before this screen closes.
                        EventBus.getDefault().post(new MessageEventString(""));
                        goBack();
                    }

                    @Override
                    public void onError(String message) {

                    }
                });

            }

            @Override
            public void onFailure(String err, String filePath) {
                showToast(InternationalizationHelper.getString("A04_01_L037"));
            }
        });
    }

    private void initView() {
    }
}
