/*
 * Drives a capture-and-translate screen: the user shoots a photo through the camera view or picks
 * one from the gallery, and both routes end in takePhotoSuccess, which hides the camera and passes
 * a file path to toTranslate. toTranslate uploads the file, sends the returned URL with the
 * right-hand language code to the image-translation endpoint, loads the returned image URL into
 * the zoomable view, and swaps the take-photo bar for the save/share bar. The two LangBean fields
 * come from the arguments in onViewCreated and are replaced by language-picker results in
 * onActivityResult. translateBitmap and translateUrl are set only after the translated image
 * loads, and they gate save and share.
 */
package com.garlafen.fragments.translate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenbevel.base.utils.SaveImgInterface;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.LangBean;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.mucfile.UploadingHelper;
import com.zenbevel.ichat.ui.tool.SelectFlagActivity;
import com.zenbevel.ichat.util.ShareUtil;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.view.ZoomImageView;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.FileUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import utils.MediaUtil;
import utils.camera.CameraThreadPool;
import utils.camera.CameraView;
import utils.camera.OCRCameraLayout;
import utils.filecol.FileSdInitUtil;

public class TTakePhotoTranslateFragment extends EasyFragment {

    /**
     * Opens this fragment through the host's newIntent route, packing both languages under the
     * "LeftBean" and "RightBean" keys that onViewCreated reads back. Both beans are expected to be
     * non-null, because onViewCreated calls getLang on them straight away.
     */
    public static  void  start(EasyFragment mfragment, LangBean leftBean, LangBean rightBean){
        Bundle  mBundle = new Bundle();
        mBundle.putSerializable("LeftBean",leftBean);
        mBundle.putSerializable("RightBean",rightBean);
        mfragment.newIntent(GarlaFenTrancode.t_code_translator_takephoto_fragment,mBundle);
    }

    @BindView(R.id.camera_view)
    CameraView cameraView;
    @BindView(R.id.img_back)
    TextView imgBack;

    @BindView(R.id.img_album)
    ImageView imgAlbum;
    @BindView(R.id.img_take_photo)
    ImageView imgTakePhoto;
    @BindView(R.id.img_flush)
    ImageView imgFlush;
    @BindView(R.id.ll_take_photo)
    LinearLayout llTakePhoto;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.ll_over)
    LinearLayout llOver;
    @BindView(R.id.tv_before)
    TextView tvBefore;
    @BindView(R.id.tv_after)
    TextView tvAfter;
    @BindView(R.id.img_before)
    ImageView imgBefore;
    @BindView(R.id.img_after)
    ZoomImageView imgAfter;
    @BindView(R.id.rb_compare)
    CheckBox rbCompare;

    /**
     * Request code for the gallery pick. The next two codes tell onActivityResult which side's
     * language picker returned.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private static final int LEFT_REQUEST_CODE = 1001;
    private static final int RIGHT_REQUEST_CODE = 1002;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * the picture callback posts its view work through it.
     */
    private Handler handler = new Handler();
    /**
     * Set on each shutter press, for example "img123.jpg" when currentTimeMillis is 123. The
     * picture callback rebuilds the translation path from it, so it must not change between the
     * shutter press and the callback.
     */
    private String fileName;
    /**
     * Path of the last successful save. Share reuses it while that file still exists.
     */
    private String savePath;
    /**
     * Set together with translateUrl only when the translated image has loaded; save and share do
     * nothing while it is null.
     */
    private Bitmap translateBitmap;
    private String translateUrl;

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreateView) {
        notifyRefreshActionBar();

    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_ocr_translate;
    }

    /**
     * The left language is only displayed in tvBefore. Only the right language's type is sent to
     * the server, as the target.
     */
    private LangBean leftBean, rightBean;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            leftBean = (LangBean) getArguments().getSerializable("LeftBean");
            rightBean = (LangBean) getArguments().getSerializable("RightBean");
        }
        tvBefore.setText(leftBean.getLang());
        tvAfter.setText(rightBean.getLang());
        imgFlush.setOnClickListener(lightButtonOnClickListener);
        imgTakePhoto.setOnClickListener(takeButtonOnClickListener);
        imgAlbum.setOnClickListener(albumButtonOnClickListener);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Applies the current orientation to the camera view before initParams configures scanning
        // and the mask.
        setOrientation(getResources().getConfiguration());
        initParams();

    }

    /**
     * When the camera is visible, a press shoots. When it is hidden after a result, the first
     * press only shows and restarts the camera, and a second press is needed to shoot.
     */
    private final View.OnClickListener takeButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // If either side's type is "hi" or "th", capture is refused with a toast before any
            // file name is generated.
            if (leftBean.getType().equals("hi") || leftBean.getType().equals("th")||rightBean.getType().equals("hi") || rightBean.getType().equals("th")) {
                showToast(InternationalizationHelper.getString("A03_04_L97"));
                return;
            }
            String suffix = "img" + System.currentTimeMillis();
            fileName = suffix + ".jpg";
            if (cameraView.getVisibility() == View.VISIBLE) {
                cameraView.takePicture(null, fileName, takePictureCallback);
            } else {
                imgBefore.setVisibility(View.GONE);
                cameraView.setVisibility(View.VISIBLE);
                cameraView.start();
            }
        }
    };
    /**
     * Without read-storage permission, this requests it with code 801 and returns without opening
     * the picker, so the user has to tap again.
     */
    private final View.OnClickListener albumButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ActivityCompat.checkSelfPermission(getCurrentContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getCurrentActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSIONS_EXTERNAL_STORAGE);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);

        }
    };
    /**
     * Mode 0 switches to 1 and any other value switches to 0. updateFlashMode then shows the open
     * icon only for 1.
     */
    private final View.OnClickListener lightButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (cameraView.getCameraControl().getFlashMode() == 0) {
                cameraView.getCameraControl().setFlashMode(1);
            } else {
                cameraView.getCameraControl().setFlashMode(0);
            }
            updateFlashMode();
        }
    };
    /**
     * Only the path variant acts; the bitmap variant is left empty.
     */
    private final CameraView.OnTakePictureCallback takePictureCallback = new CameraView.OnTakePictureCallback() {
        @Override
        public void onPictureTaken(Bitmap bitmap) {

        }

        @Override
        public void onPictureTaken(final String path) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The path argument is only null-checked and used for display. The upload uses
                    // the pictures directory plus fileName instead.
                    if (path != null) {
                        try {
                            Glide.with(getCurrentContext()).load(path).into(imgBefore);
                            takePhotoSuccess(FileSdInitUtil.getInstance().getmPicturesDirInside() + File.separator + fileName);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            });
        }
    };

    @Override
    protected void notifyRefreshActionBar() {
        hideTitleLayout();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera on pause. onResume restarts it only when it is visible, so leaving and
        // returning to a result screen does not reopen the camera.
        cameraView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraView.getVisibility() == View.VISIBLE) {
            cameraView.start();
        }
    }

    /**
     * Turns scanning off and sets mask type 0 for the current activity.
     */
    private void initParams() {
        cameraView.setEnableScan(false);
        cameraView.setMaskType(0, getCurrentActivity());
    }

    /**
     * Resumes the paused camera control and re-syncs the flash icon with its mode.
     */
    private void showTakePicture() {
        cameraView.getCameraControl().resume();
        updateFlashMode();
    }

    private void updateFlashMode() {
        if (cameraView.getCameraControl().getFlashMode() == 1) {
            imgFlush.setImageResource(R.mipmap.icon_flash_open);
        } else {
            imgFlush.setImageResource(R.mipmap.icon_flash_close);
        }
    }

    /**
     * Shared by the shutter and gallery routes. It shows the source image, hides and pauses the
     * camera, then starts the upload and translation.
     */
    private void takePhotoSuccess(String path) {
        imgBefore.setVisibility(View.VISIBLE);
        cameraView.setVisibility(View.GONE);
        cameraView.getCameraControl().pause();
        updateFlashMode();
        toTranslate(path);

    }

    /*
     * 图像翻译
     * */
    public static void ocrTranslateImage(String mTargetLang, String url, RequestResult mRequestResult) {
        // The source language is always "auto". The destination code and uploaded image URL come
        // from the caller. Success passes the response data string, and failure passes the
        // exception's message. It is static, so it needs no fragment instance.
        Map<String, String> params = new HashMap<>();
        params.put("origLanguageCode", "auto");
        params.put("destLanguageCode", mTargetLang);
        params.put("url", url);
        HttpUtils.post()
                .url(MyApplication.getInstance().getConfig().OCRTRANSLATE)
                .params(params)
                .build()
                .execute(new IChatCallBack<String>(String.class) {
                    @Override
                    public void onResponse(ObjectResult<String> stringObjectResult) {
                        mRequestResult.onSuccess(stringObjectResult.getData());
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mRequestResult.onError(e.getMessage());
                    }
                });
    }

    /**
     * The progress dialog opened here is closed on upload failure, on request error, on an empty
     * result, and when the image load succeeds or fails.
     */
    private void toTranslate(String path) {
        DialogHelper.showMessageProgressDialog(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L105") + "...");
        File mFile = new File(path);
        UploadingHelper.upfile(getCurrentUserId(), mFile, 1000, "chat", new UploadingHelper.OnUpFileListener() {
            @Override
            public void onSuccess(String url, String path) {
                // The right language's type is mapped through yuZhong when the upload succeeds, so
                // a language change made during the upload still applies.
                String newCode = InternationalizationHelper.yuZhong(rightBean.getType());
                ocrTranslateImage(newCode, url, new RequestResult<String>() {
                    @Override
                    public void onSuccess(final String data) {

                        // The data is treated as an image URL and loaded as a bitmap. An empty
                        // string only closes the dialog.
                        if (!TextUtils.isEmpty(data)) {
                            // imgAfter becomes null once the bindings are cleared; in that case
                            // the load is skipped.
                            if (imgAfter == null) {
                                return;
                            }
                            Glide.with(imgAfter.getContext())
                                    .asBitmap()
                                    .load(data)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // Storing these here is what enables the save and
                                            // share buttons.
                                            translateBitmap = resource;
                                            translateUrl = data;
                                            cameraView.setVisibility(View.GONE);
                                            cameraView.getCameraControl().pause();
                                            updateFlashMode();
                                            imgAfter.setImageBitmap(resource);
                                            imgAfter.setVisibility(View.VISIBLE);
                                            // Hides the source image so the translation shows
                                            // first; the compare toggle flips between the two.
                                            imgBefore.setVisibility(View.GONE);
                                            llOver.setVisibility(View.VISIBLE);
                                            llTakePhoto.setVisibility(View.GONE);
                                            DialogHelper.dismissProgressDialog();
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            super.onLoadFailed(errorDrawable);
                                            DialogHelper.dismissProgressDialog();
                                        }
                                    });

                        } else {
                            DialogHelper.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onError(String data) {
                        DialogHelper.dismissProgressDialog();
                        showToast(data);
                    }
                });
            }

            @Override
            public void onFailure(String errmsg, String path) {
                DialogHelper.dismissProgressDialog();
            }
        });
    }

    /**
     * Request code for the read-storage permission asked for by the album button.
     */
    private static final int PERMISSIONS_EXTERNAL_STORAGE = 801;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientation(newConfig);
    }

    /**
     * Portrait gives a camera orientation of 0. Landscape gives 90 for ROTATION_0 or ROTATION_90
     * and 270 otherwise, so a landscape display at ROTATION_270 gets 270.
     */
    private void setOrientation(Configuration newConfig) {
        Display display = getCurrentActivity().getWindowManager().getDefaultDisplay();
        int orientation = display.getRotation();
        int layoutOrientation;
        int cameraViewOrientation = 0;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                layoutOrientation = OCRCameraLayout.ORIENTATION_PORTRAIT;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                layoutOrientation = OCRCameraLayout.ORIENTATION_HORIZONTAL;//横屏
                if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_90) {
                    cameraViewOrientation = 90;
                } else {
                    cameraViewOrientation = 270; // hor-rev
                }
                break;
            default:
                layoutOrientation = OCRCameraLayout.ORIENTATION_PORTRAIT;
                cameraView.setOrientation(0);
                break;
        }
        cameraView.setOrientation(cameraViewOrientation);
    }

    /**
     * On a grant for this code, the result handler refreshes the camera permission; on a denial,
     * it shows a long toast.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // Request for camera permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraView.getCameraControl().refreshPermission();
            } else {
                // Permission request was denied.
                Toast.makeText(getCurrentContext(), InternationalizationHelper.getString("A05_01_L093"),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Cancels the shared autofocus timer kept by CameraThreadPool.
     */
    private void doClear() {
        CameraThreadPool.cancelAutoFocusTimer();
    }

    @Override
    public void onDestroy() {
        // Clears the bitmap from imgBefore before recycling it, so the view no longer draws a
        // recycled bitmap. It then detaches the drawable's callback.
        if (imgBefore instanceof ImageView) {
            Drawable d = imgBefore.getDrawable();
            if (d != null)
                if (d instanceof BitmapDrawable) {
                    imgBefore.setImageBitmap(null);
                    ((BitmapDrawable) d).getBitmap().recycle();
                }
            imgBefore.setBackgroundDrawable(null);
            if (d != null) {
                d.setCallback(null);
            }
        }
        super.onDestroy();
        doClear();
    }

    /**
     * Reached through the debouncing listeners that the ViewBinding class attaches to these five
     * views.
     */
    @OnClick({R.id.tv_before, R.id.tv_after, R.id.rb_compare, R.id.tv_share, R.id.tv_save})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_before:
                // Both labels open SelectFlagActivity with 1. They differ only in request code,
                // which onActivityResult uses to update the matching side.
                SelectFlagActivity.start(
                        getCurrentActivity(),
                        1,
                        LEFT_REQUEST_CODE);
                break;
            case R.id.tv_after:
                SelectFlagActivity.start(
                        getCurrentActivity(),
                        1,
                        RIGHT_REQUEST_CODE);
                break;
            // Swaps which of the two images is visible, based only on imgBefore's visibility; the
            // checkbox's checked state is never read.
            case R.id.rb_compare:
                if (imgBefore.getVisibility() == View.VISIBLE) {
                    imgAfter.setVisibility(View.VISIBLE);
                    imgBefore.setVisibility(View.GONE);
                } else {
                    imgAfter.setVisibility(View.GONE);
                    imgBefore.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_save:
                // Does nothing until a translation has loaded. The file name comes from
                // urlToDownName(translateUrl), and a successful save records savePath for later
                // shares.
                if(translateBitmap!=null) {
                    MediaUtil.saveImageToGallery(getCurrentContext(), StringUtils.urlToDownName(translateUrl), translateBitmap, new SaveImgInterface() {
                        @Override
                        public void saveSuccess(String path) {
                            savePath = path;
                            showToast(InternationalizationHelper.getString("A01_05_L011"));
                        }

                        @Override
                        public void saveFailed(String msg) {
                            showToast(InternationalizationHelper.getString("A02_04_L126"));
                        }
                    });
                }
                break;
            case R.id.tv_share:
                if (translateBitmap != null) {
                    // Shares the earlier saved file if it still exists. Otherwise it saves first
                    // and shares the new path, without recording it in savePath.
                    if (!TextUtils.isEmpty(savePath) && new File(savePath).exists()) {
                        ShareUtil.shareImgToOtherApp(getCurrentContext(), savePath);
                    } else {
                        MediaUtil.saveImageToGallery(getCurrentContext(), StringUtils.urlToDownName(translateUrl), translateBitmap, new SaveImgInterface() {
                            @Override
                            public void saveSuccess(String path) {
                                ShareUtil.shareImgToOtherApp(getCurrentContext(), path);
                            }

                            @Override
                            public void saveFailed(String msg) {
                                showToast(InternationalizationHelper.getString("A02_04_L126"));
                            }
                        });
                    }

                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With null data, every branch is skipped, including the camera resume below.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                // The resolved file path feeds the upload, while Glide loads the original uri for
                // display.
                String realPath = FileUtil.getRealPathFromUriAboveApi29(getCurrentActivity(), uri);
                Glide.with(imgBefore.getContext()).load(uri).into(imgBefore);
                takePhotoSuccess(realPath);
            } else {
                cameraView.getCameraControl().resume();
            }
        } else {

            // Any other request code with RESULT_OK reads the "flag" extra, but only 1001 and 1002
            // assign it. The new bean takes effect on the next translation.
            if (resultCode == Activity.RESULT_OK) {
                Bundle mbundle = data.getExtras();
                LangBean langBean = (LangBean) mbundle.getSerializable("flag");
                if (requestCode == LEFT_REQUEST_CODE) {
                    leftBean = langBean;
                    tvBefore.setText(langBean.getLang());
                } else if (requestCode == RIGHT_REQUEST_CODE) {
                    rightBean = langBean;
                    tvAfter.setText(langBean.getLang());
                }
            }
        }
    }
}
