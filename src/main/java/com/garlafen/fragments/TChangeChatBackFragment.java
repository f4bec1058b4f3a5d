/*
 * Lets the user pick a chat background from the gallery or the camera, or clear it. On newer
 * platform versions each click first requests permission, and the callback maps the request code
 * back to picking or capturing. The chosen local path is saved in preferences under the login user
 * id plus "ChangeChat", and a confirmation dialog is shown. At the same time an AsyncTask uploads
 * the file and, on success, replaces mChatBackground with the returned remote URL. The preference
 * itself keeps the local path.
 */
package com.garlafen.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.UploadFileResult;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.TipDialog;
import com.zenbevel.selectphoto.ImageCaptureManager;
import com.zenbevel.selectphoto.SelectModel;
import com.zenbevel.selectphoto.intent.PhotoPickerIntent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TChangeChatBackFragment extends EasyFragment {
    /**
     * Permission request codes. As onTakePhotosPermissionSuccess maps them, TAKE_PHOTO leads to
     * the gallery picker and SELECT_PHOTO leads to the camera.
     */
    private static final int TAKE_PHOTO = 4096;
    private static final int SELECT_PHOTO = 8192;

    /**
     * Holds the chosen image's local path first. UploadUrl overwrites it with the uploaded
     * original URL when the server returns at least one image.
     */
    private String mChatBackground;

    private TextView tv_album;
    private TextView tv_camera;
    private TextView tv_recover;
    private TipDialog tipDialog;
    /**
     * Created anew in each takePhoto call and read back in onActivityResult for request 0x100, so
     * it must still hold the capture when the result arrives.
     */
    private ImageCaptureManager captureManager; // 相机拍照处理类
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    private Uri mNewPhotoUri;


    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        // Views are looked up and listeners attached only on first creation, so they are not set
        // up twice.
        if (isCreate) {
            initView();
        }
    }

    private void initActionBar() {
        loadActionBarThreeView();
        // The same localized key supplies both the title and the left title text.
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A04_03_L006"));
        final TextView textView = getTitleContentView().findViewById(R.id.t_title_left);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        textView.setText(InternationalizationHelper.getString("A04_03_L006"));
    }

    private void initView() {
        initActionBar();
        tv_album = findViewById(R.id.tv_album);
        tv_camera = findViewById(R.id.tv_camera);
        tv_recover = findViewById(R.id.tv_recover);

        tv_album.setText(InternationalizationHelper.getString("A04_03_L021"));
        tv_camera.setText(InternationalizationHelper.getString("A04_03_L022"));
        tv_recover.setText(InternationalizationHelper.getString("A04_03_L023"));

        tv_album.setOnClickListener(this);
        tv_camera.setOnClickListener(this);
        tv_recover.setOnClickListener(this);

        tipDialog = new TipDialog(getCurrentActivity());
        // The confirm callback is empty, so the dialog only acknowledges a choice that has already
        // been saved before show() is called.
        tipDialog.setmConfirmOnClickListener(InternationalizationHelper.getString("A02_02_L008"), new TipDialog.ConfirmOnClickListener() {
            @Override
            public void confirm() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_album://相册
                // On newer platform versions the action waits for permission, and the code passed
                // here comes back in onTakePhotosPermissionSuccess.
                if (getPermissionManagerUtil().isThanM()) {
                    getPermissionManagerUtil().requestTakephotosPermissions(TAKE_PHOTO);
                } else {
                    selectPhoto();
                }
                break;
            case R.id.tv_camera:
                if (getPermissionManagerUtil().isThanM()) {
                    getPermissionManagerUtil().requestTakephotosPermissions(SELECT_PHOTO);
                } else {
                    takePhoto();
                }
                break;
            case R.id.tv_recover:
                // Writes an empty string under the same key that the pick and capture paths use,
                // so readers of that key find no background.
                PreferenceUtils.putString(getCurrentActivity(), MyApplication.getInstance().getLoginUserId() + "ChangeChat", "");
                tipDialog.show();
                break;

        }
    }

    @Override
    public void onTakePhotosPermissionSuccess(int code) {
        if (code == TAKE_PHOTO) {
            selectPhoto();
        } else if (code == SELECT_PHOTO) {
            takePhoto();
        }
    }

    @Override
    protected void notifyRefreshActionBar() {
        initActionBar();
    }

    private void takePhoto() {
        // 拍照
        try {
            captureManager = new ImageCaptureManager(getCurrentActivity());
            Intent dispatchTakePictureIntent = captureManager.dispatchTakePictureIntent();
            // Request code 0x100 (256) is the value onActivityResult matches for capture results.
            startActivityForResult(dispatchTakePictureIntent, 0x100);
        } catch (IOException e) {
            ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L230"));
            e.printStackTrace();
        }
    }

    private void selectPhoto(){
        ArrayList<String> imagePaths = new ArrayList<>();
        PhotoPickerIntent intent = new PhotoPickerIntent(getCurrentActivity());
        // Multi-select mode with a maximum total of 1 returns at most one path under
        // "select_result".
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(false);
        intent.setShowVideo(false);
        intent.setMaxTotal(1);
        intent.setSelectedPaths(imagePaths);
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Capture results are matched by request code alone, and a non-OK result for 0x100 is
        // ignored without any message.
        if (requestCode == 0x100) {

            if (resultCode == Activity.RESULT_OK) {
                // A null path means the capture manager holds no file, so a toast is shown instead
                // of uploading.
                if (captureManager.getCurrentPhotoPath() != null) {
                    captureManager.galleryAddPic();
                    // The media-scan broadcast for the file's URI makes the new photo visible to
                    // gallery apps.
                    Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    File f = new File(captureManager.getCurrentPhotoPath());
                    Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    getCurrentActivity().sendBroadcast(mediaScanIntent);
                    mChatBackground = f.getAbsolutePath();
                    // The upload runs in the background while the local path is saved and the
                    // dialog shown at once. The preference is never updated with the remote URL.
                    new UploadUrl().execute(mChatBackground);
                    PreferenceUtils.putString(getCurrentActivity(), MyApplication.getInstance().getLoginUserId() + "ChangeChat", mChatBackground);
                    tipDialog.show();
                } else {
                    ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A03_01_L064"));
                }
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PICK_PHOTO) {
            // Only the first returned path is used. Missing data or an empty list shows a toast
            // instead.
            if (data != null && data.getStringArrayListExtra("select_result").size() > 0) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                mChatBackground = paths.get(0);
                new UploadUrl().execute(mChatBackground);
                PreferenceUtils.putString(getCurrentActivity(), MyApplication.getInstance().getLoginUserId() + "ChangeChat", mChatBackground);
                tipDialog.show();
            } else {
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A03_01_L065"));
            }
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_change_chatbg;
    }

    /**
     * Uploads one file path to the configured upload endpoint and records the first returned
     * image's original URL in mChatBackground.
     */
    class UploadUrl extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> uploadParams = new HashMap<>();
            // The access token is read through UserSp, with the application's mAccessToken passed
            // in as the argument.
            uploadParams.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
            uploadParams.put("userId", MyApplication.getInstance().getLoginUserId());
            uploadParams.put("from", "moments");
            List<String> filess = new ArrayList<>();
            // Only params[0] is uploaded, and any further arguments are ignored.
            filess.add(params[0]);
            return new UploadService().uploadFile(mConfig.Upload_V1_URL, uploadParams, filess);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If the result is null, or has no data or no images, mChatBackground keeps the local
            // path.
            UploadFileResult uploadFileResult = JSON.parseObject(result, UploadFileResult.class);
            if (uploadFileResult != null && uploadFileResult.getData() != null) {
                List<UploadFileResult.Sources> images = uploadFileResult.getData().getImages();
                if (images != null && !images.isEmpty()) {
                    mChatBackground = images.get(0).getOriginalUrl();
                }

            }
        }
    }


}
