/*
 * Hosts the camera preview screen and relays its events between the views and a presenter. It
 * builds a texture-backed preview view and forwards surface lifecycle, gestures and button presses
 * to the presenter. The presenter calls back public methods here (hideOnRecording,
 * updateRecordProgress, onCapture and others), so those methods post their UI work to a
 * main-looper handler. The UI is built only once camera permission is granted, either in
 * onActivityCreated or later in the permission result. The chosen capture mode is written into the
 * shared CameraParam singleton, which also supplies flash support, brightness, UI options and the
 * listeners that receive the captured file.
 */
package com.cyranor.camera.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyranor.camera.adapter.PreviewFilterAdapter;
import com.cyranor.camera.camera.CameraParam;
import com.cyranor.camera.camera.CaptureTab;
import com.cyranor.camera.model.GalleryType;
import com.cyranor.camera.presenter.CameraPreviewPresenter;
import com.cyranor.camera.widget.CainTextureView;
import com.cyranor.camera.widget.CameraMeasureFrameLayout;
import com.cyranor.camera.widget.PreviewMeasureListener;
import com.cyranor.camera.widget.RecordButton;
import com.cyranor.filter.glfilter.color.bean.DynamicColor;
import com.cyranor.filter.glfilter.resource.FilterHelper;
import com.cyranor.filter.glfilter.resource.ResourceJsonCodec;
import com.cyranor.filter.glfilter.resource.bean.ResourceData;
import com.cyranor.uitls.fragment.PermissionErrorDialogFragment;
import com.cyranor.uitls.utils.BrightnessUtils;
import com.cyranor.uitls.utils.PermissionUtils;
import com.cyranor.widget.CameraTabView;
import com.zenbevel.ichat.R;
import com.zenbevel.selectphoto.Image;
import com.zenbevel.selectphoto.intent.PhotoPreviewIntent;
import com.garlafen.common.db.InternationalizationHelper;

import helper.ThreadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraPreviewFragment extends Fragment {

    private static final String TAG = "CameraPreviewFragment";
    private static final boolean VERBOSE = true;

    private static final String FRAGMENT_TAG = "FRAGMENT_TAG";
    /**
     * Tag under which each permission-error dialog is shown in the child fragment manager.
     */
    private static final String FRAGMENT_DIALOG = "dialog";

    private Activity mActivity;
    private View mContentView;
    private ImageView imgTorch, imgFilterSwitch, imgClose, imgCameraSwitch;
    /**
     * Local torch state toggled by imgTorch; switchCamera resets it to false along with the icon.
     */
    private boolean isFlashOn = false;
    private RecordButton mBtnRecord;
    private TextView tvRecordTime;
    private CameraTabView mCameraTabView;
    private RecyclerView mFilterRecyclerView;
    private Dialog mDialog;
    /**
     * Assigned and cleared on the main thread through mMainHandler, and also dismissed in
     * onDestroy.
     */
    private Dialog mProgressDialog;
    /**
     * Last toast shown; it is cancelled before a new one appears, so rapid messages replace each
     * other instead of queuing.
     */
    private Toast mToast;

    /**
     * Set by cancelRecordIfNeeded so that onCapture drops the output of a cancelled recording;
     * onResume clears it again.
     */
    private boolean isCancelRecord;

    /**
     * Process-wide singleton, so fields written here, such as mGalleryType, are visible to any
     * other code that reads CameraParam.
     */
    private final CameraParam mCameraParam = CameraParam.getInstance();

    /**
     * Created together with the fragment and set to null in onDetach, so nothing may call through
     * it after detach.
     */
    private CameraPreviewPresenter mPreviewPresenter = new CameraPreviewPresenter(this);

    /**
     * Forwards the TextureView surface lifecycle to the presenter. On first availability it
     * reports creation and then the initial size, so the presenter gets the same size call as on a
     * later resize.
     */
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // 创建OpenGL 环境
            mPreviewPresenter.onSurfaceCreated(surface);
            mPreviewPresenter.onSurfaceChanged(width, height);
            Log.d(TAG, "onSurfaceTextureAvailable:  " + width + " height = " + height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            mPreviewPresenter.onSurfaceChanged(width, height);
            Log.d(TAG, "onSurfaceTextureSizeChanged: ");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            mPreviewPresenter.onSurfaceDestroyed();
            Log.d(TAG, "onSurfaceTextureDestroyed: ");
            // Returning true lets the TextureView release the SurfaceTexture itself once this
            // callback returns.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Long-press recording on the record button starts and stops video through the presenter; zoom
     * gestures are ignored.
     */
    private final RecordButton.RecordStateListener mRecordStateListener = new RecordButton.RecordStateListener() {
        @Override
        public void onRecordStart() {
            mPreviewPresenter.startRecord();

        }

        @Override
        public void onRecordStop() {
            mPreviewPresenter.stopRecord();
        }

        @Override
        public void onZoom(float zoom) {

        }
    };

    /**
     * Swipe gestures on the preview are only logged.
     */
    private final CainTextureView.OnTouchScroller mTouchScroller = new CainTextureView.OnTouchScroller() {
        @Override
        public void swipeUpper(boolean start, float prod) {
            Log.d(TAG, "swipeUpper, startInLeft ? " + start + ", distance = " + prod);
        }

        @Override
        public void swipeDown(boolean start, float prod) {
            Log.d(TAG, "swipeDown, startInLeft ? " + start + ", distance = " + prod);
        }

        @Override
        public void swipeBack() {

        }

        @Override
        public void swipeFrontal() {

        }
    };

    private final CainTextureView.OnMultiClickListener mMultiClickListener = new CainTextureView.OnMultiClickListener() {
        @Override
        public void onSurfaceSingleClick(float x, float y) {
        }

        // A double tap on the preview switches camera, taking the same path as the switch button.
        @Override
        public void onSurfaceDoubleClick(float x, float y) {
            switchCamera();
        }
    };

    /**
     * Each of these helpers asks PermissionUtils whether one permission is granted for the host
     * activity.
     */
    private boolean isStorageEnable() {
        return PermissionUtils.permissionChecking(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    private boolean isRecordAudioEnable() {
        return PermissionUtils.permissionChecking(this.mActivity, Manifest.permission.RECORD_AUDIO);
    }

    private boolean isCameraEnable() {
        return PermissionUtils.permissionChecking(this.mActivity, Manifest.permission.CAMERA);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is normally the Activity; otherwise getActivity() is used. The presenter
        // receives the activity here, before onCreate.
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        } else {
            this.mActivity = getActivity();
        }
        mPreviewPresenter.onAttach(this.mActivity);
        Log.d(TAG, "onAttach: ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreviewPresenter.onCreate();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is kept in mContentView because initView may run later, from the
        // permission result, and looks up views from it.
        return mContentView = inflater.inflate(R.layout.fragment_camera_preview,
                container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without camera permission no views are wired up; a grant for request code 1 calls
        // initView from onRequestPermissionsResult.
        if (isCameraEnable()) {
            initView(mContentView);
        } else {
            PermissionUtils.requestCameraPermission(this);
        }
    }

    /**
     * The tab view is set up last because onTabSelected enables or disables mBtnRecord, which
     * initBottomLayout assigns; if it ran earlier, that null-checked step would be skipped.
     */
    private void initView(View view) {
        initPreviewSurface();
        initPreviewTopView(view);
        initBottomLayout(view);

        initCameraTabView();
    }

    private void initPreviewSurface() {
        // The preview view is created in code and added to the measuring layout, and its gesture
        // and surface listeners are attached before it is added.
        CameraMeasureFrameLayout layoutPreview = mContentView.findViewById(R.id.layout_camera_preview);
        CainTextureView previewView = new CainTextureView(mActivity);
        // 添加触摸事件回调
        previewView.addOnTouchScroller(mTouchScroller);
        // 添加点击事件回调
        previewView.addMultiClickListener(mMultiClickListener);
        // 设置预览回调
        previewView.setSurfaceTextureListener(mSurfaceTextureListener);
        layoutPreview.addView(previewView);
        layoutPreview.setOnMeasureListener(new PreviewMeasureListener(layoutPreview));
    }

    private void initPreviewTopView(View view) {
        // 头部View
        imgTorch = view.findViewById(R.id.imgTorch);
        // The icon shows the opposite of the current state: with the flash on, the flash-off icon
        // is shown.
        imgTorch.setOnClickListener(view1 -> {
            isFlashOn = !isFlashOn;
            mPreviewPresenter.setFlashLight(isFlashOn);
            imgTorch.setImageResource(isFlashOn ? R.mipmap.ty_icon_flash_off : R.mipmap.ty_icon_flash_on);
        });
        imgFilterSwitch = view.findViewById(R.id.imgFilterSwitch);
        imgFilterSwitch.setOnClickListener(new View.OnClickListener() {
            // Filter state belongs to this listener and starts as open; each tap flips it and asks
            // the presenter to show the comparison whenever filters are closed.
            boolean isFilterOpen = true;
            @Override
            public void onClick(View v) {
                // 滤镜开关
                isFilterOpen = !isFilterOpen;
                imgFilterSwitch.setImageResource(isFilterOpen ? R.mipmap.ty_icon_filter_cancel : R.mipmap.ty_icon_filter_open);
                mPreviewPresenter.showCompare(!isFilterOpen);
            }
        });
    }

    private void initBottomLayout(View view) {
        // 底部View
        mFilterRecyclerView = view.findViewById(R.id.rcFilter);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterRecyclerView.setLayoutManager(manager);
        // Filter assets are loaded on a worker thread and the adapter is then built on the UI
        // thread, since it touches the RecyclerView; until then the list has no adapter.
        ThreadHelper.post(() -> {
            FilterHelper.initAssetsFilter(mActivity);
            ThreadHelper.postUi(this::initAdapter);
        });
        FrameLayout fragment_bottom_container = view.findViewById(R.id.fragment_bottom_container);
        mBtnRecord = view.findViewById(R.id.btn_record);
        // A single click takes a picture; video goes through the long-press record state listener.
        mBtnRecord.setOnClickListener(v -> mPreviewPresenter.takePicture());
        mBtnRecord.addRecordStateListener(mRecordStateListener);
        imgClose = view.findViewById(R.id.imgClose);
        // onBackPressed cancels any running recording and runs the cancel listener before the
        // activity finishes.
        imgClose.setOnClickListener(v -> {
            onBackPressed();
            this.mActivity.finish();
        });
        imgCameraSwitch = view.findViewById(R.id.imgCameraSwitch);
        imgCameraSwitch.setOnClickListener(v -> switchCamera());

        // 录制的时间
        tvRecordTime = view.findViewById(R.id.tvRecordTime);
    }

    private void initAdapter() {
        // Only entries whose name matches one of seven known filter names are kept, in
        // FilterHelper's order. Each kept entry gets the same thumbnail and a localized display
        // name, and all others are dropped: a list of none, lomo and foo yields two items.
        List<ResourceData> resList = new ArrayList<>();
        for (ResourceData resourceData : FilterHelper.getFilterList()) {
            resourceData.resId = R.mipmap.img_ty_filter_gallary;

            if ("none".equals(resourceData.name)) {
                resourceData.name = InternationalizationHelper.getString("A04_03_L020");
                resList.add(resourceData);
            } else if ("whitecat".equals(resourceData.name)) {
                resourceData.name = InternationalizationHelper.getString("A02_04_L050");
                resList.add(resourceData);
            } else if ("anitque".equals(resourceData.name)) {
                resourceData.name = InternationalizationHelper.getString("A02_04_L051");
                resList.add(resourceData);
            } else if ("earlybird".equals(resourceData.name)) {
                resourceData.name = InternationalizationHelper.getString("A02_04_L052");
                resList.add(resourceData);
            } else if ("sunset".equals(resourceData.name)) {
                resourceData.name = InternationalizationHelper.getString("A02_04_L053");
                resList.add(resourceData);
            } else if ("sakura".equals(resourceData.name)) {
                resourceData.name = InternationalizationHelper.getString("A02_04_L054");
                resList.add(resourceData);
            } else if ("lomo".equals(resourceData.name)) {
                resourceData.name = InternationalizationHelper.getString("A02_04_L055");
                resList.add(resourceData);
            }
        }
        PreviewFilterAdapter previewFilterAdapter = new PreviewFilterAdapter(mActivity, resList);
        mFilterRecyclerView.setAdapter(previewFilterAdapter);
        previewFilterAdapter.setOnFilterChangeListener(resData -> {
            // The adapter callback can fire after onDetach has cleared mActivity, and the filter
            // directory cannot be resolved without it.
            if (mActivity == null) {
                return;
            }
            if (resData.name.equals("none")) {
                mPreviewPresenter.changeDynamicFilter(null);
            } else {
                // The filter's settings are decoded from its unzip folder inside the filter
                // directory. If decoding fails, filterData stays null and is passed on in the same
                // way as the none choice.
                String unzipFolder = resData.unzipFolder;
                String folderPath = FilterHelper.getFilterDirectory(mActivity) + File.separator + unzipFolder;
                DynamicColor filterData = null;
                try {
                    filterData = ResourceJsonCodec.decodeFilterData(folderPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPreviewPresenter.changeDynamicFilter(filterData);
            }
        });
    }

    private void initCameraTabView() {
        // 底部相机Tab
        mContentView.findViewById(R.id.iv_tab_indicator);
        mCameraTabView = mContentView.findViewById(R.id.tl_camera_tab);
        // Tabs come from the UI config; when it gives none, two defaults are used, video first and
        // then photo.
        List<CaptureTab> tabList = mCameraParam.uiConfig.captureTabs;
        if (tabList == null || tabList.isEmpty()) {
            tabList = new ArrayList<>();
            tabList.add(CaptureTab.takeVideoTab(InternationalizationHelper.getString("A01_04_L009")));
            tabList.add(CaptureTab.takePhotoTab(InternationalizationHelper.getString("A01_04_L008")));
        }
        for (CaptureTab captureTab : tabList) {
            // Each tab's tag holds its integer type, which the selection listener casts back and
            // passes to onTabSelected.
            mCameraTabView.addTab(mCameraTabView.newTab().setText(captureTab.getName()).setTag(captureTab.getType()));
        }
        mCameraTabView.setIndicateCenter(true);
        mCameraTabView.setScrollAutoSelected(true);
        mCameraTabView.addOnTabSelectedListener(new CameraTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(CameraTabView.Tab tab) {
                int tabType = (int) tab.getTag();
                CameraPreviewFragment.this.onTabSelected(tabType);

            }

            @Override
            public void onTabUnselected(CameraTabView.Tab tab) {

            }

            @Override
            public void onTabReselected(CameraTabView.Tab tab) {
            }
        });
        // The last tab is selected at start, which with the defaults is the photo tab at index 1.
        // Its mode is applied directly and the tab view is then moved to that position.
        if (tabList.size() > 0) {
            int selectTabIndex = tabList.size() - 1;
            CaptureTab captureTab = tabList.get(selectTabIndex);
            onTabSelected(captureTab.getType());
            mCameraTabView.setSelectedTabPosition(selectTabIndex);
        }
    }

    // 1: 拍照, 2: 录像
    private void onTabSelected(int tabType) {
        // Photo mode disables recording on the button. Video mode sets a 60-second limit, enables
        // recording and asks for audio permission if it is missing. Any other type changes
        // nothing.
        if (tabType == 1) {
            mCameraParam.mGalleryType = GalleryType.PICTURE;
            if (mBtnRecord != null) {
                mBtnRecord.setRecordEnable(false);
            }
        } else if (tabType == 2) {
            mCameraParam.mGalleryType = GalleryType.VIDEO_60S;
            if (!isRecordAudioEnable()) {
                PermissionUtils.requestRecordSoundPermission(this);
            }
            if (mBtnRecord != null) {
                mBtnRecord.setRecordEnable(true);
            }
            mPreviewPresenter.setRecordSeconds(60);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        mPreviewPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh resume clears the cancel flag, so the next capture is delivered again.
        isCancelRecord = false;
        enhancementBrightness();
        mPreviewPresenter.onResume();
        Log.d(TAG, "onResume: ");
        updateTorch();
    }

    private void enhancementBrightness() {
        // With luminous enhancement the window is forced to the maximum of 255; otherwise the
        // configured brightness is used.
        int brightness = mCameraParam.luminousEnhancement ? 255 : mCameraParam.brightness;
        BrightnessUtils.setWindowBrightness(mActivity, brightness);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPreviewPresenter.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        mPreviewPresenter.onStop();
        Log.d(TAG, "onStop: ");
    }

    @Override
    public void onDestroyView() {
        mContentView = null;
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: ");
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed first. removeCallbacksAndMessages(null) then drops every
        // pending UI post, so none of them runs against views after destruction.
        mPreviewPresenter.onDestroy();
        dismissDialog();
        mMainHandler.removeCallbacksAndMessages(null);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }


    @Override
    public void onDetach() {
        mPreviewPresenter.onDetach();
        // The presenter is released here, so no lifecycle step that follows may call into it.
        mPreviewPresenter = null;
        this.mActivity = null;
        super.onDetach();
        Log.d(TAG, "onDetach: ");
    }


    /**
     * Always returns false, so the caller still performs its own back handling after any recording
     * is cancelled and the cancel listener has run.
     */
    public boolean onBackPressed() {
        cancelRecordIfNeeded();
        if (mCameraParam.cancelListener != null) {
            mCameraParam.cancelListener.run();
        }
        return false;
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 关闭当前相机
     */
    private void closeCamera() {
        // Does nothing once detached; otherwise it finishes with a slide-down exit animation.
        if (this.mActivity != null) {
            this.mActivity.finish();
            this.mActivity.overridePendingTransition(0, com.cyranor.media.R.anim.anim_slide_down);
        }
    }

    private void showVideoPicture() {

    }

    /**
     * 切换相机
     */
    private void switchCamera() {
        // Without permission it only requests it. Otherwise it resets the torch state and icon,
        // switches camera and refreshes the torch visibility for the new camera's flash support.
        if (!isCameraEnable()) {
            PermissionUtils.requestCameraPermission(this);
        } else {
            isFlashOn = false;
            imgTorch.setImageResource(R.mipmap.ty_icon_flash_on);
            mPreviewPresenter.switchCamera();
            updateTorch();
        }
    }

    private void updateTorch() {
        // 视图可能尚未初始化（例如仍在等待相机权限）
        if (imgTorch != null && !mPreviewPresenter.isRecording()) {
            // While recording, the visibility is left as it is, since hideOnRecording has already
            // hidden the torch.
            imgTorch.setVisibility(mCameraParam.supportFlash ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Main-looper handler used by every presenter callback below, so their view changes run on the
     * UI thread whatever thread calls them.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Hides every control except the record button and shows the timer while recording.
     */
    public void hideOnRecording() {
        mMainHandler.post(() -> {
            imgFilterSwitch.setVisibility(View.GONE);
            imgTorch.setVisibility(View.GONE);
            imgClose.setVisibility(View.GONE);
            imgCameraSwitch.setVisibility(View.GONE);
            mCameraTabView.setVisibility(View.GONE);
            tvRecordTime.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Restores the controls after recording; the torch goes through updateTorch, so it reappears
     * only if the camera supports flash.
     */
    public void resetAllLayout() {
        mMainHandler.post(() -> {
            imgFilterSwitch.setVisibility(View.VISIBLE);
            updateTorch();
            imgClose.setVisibility(View.VISIBLE);
            imgCameraSwitch.setVisibility(View.VISIBLE);
            mCameraTabView.setVisibility(View.VISIBLE);
            tvRecordTime.setVisibility(View.GONE);
        });
    }


    /**
     * The flag is set before the presenter cancels, so a capture reported for the cancelled
     * recording is ignored in onCapture.
     */
    public void cancelRecordIfNeeded() {
        if (mPreviewPresenter.isRecording()) {
            isCancelRecord = true;
            mPreviewPresenter.cancelRecord();
        }

    }

    public void updateRecordProgress(float progress, long recordTime) {
        // recordTime is in seconds: 75 gives 1:15, 5 gives 0:05, and minutes wrap at 60, so 3661
        // gives 1:01. The values are copied into final locals for the posted lambda.
        long seconds = recordTime % 60;
        long minutes = recordTime / 60;
        minutes = minutes % 60;
        long finalSeconds = seconds;
        long finalMinutes = minutes;
        mMainHandler.post(() -> {
            tvRecordTime.setText(finalMinutes + ":" + (finalSeconds < 10 ? "0" : "") + finalSeconds);
            mBtnRecord.updateProgress(progress);
        });

    }

    public void showFps(float finalFPS) {

    }

    public void addProgressSegment(float progress) {
        mMainHandler.post(() -> {

        });
    }

    public void deleteProgressSegment() {

    }

    public void showConcatProgressDialog() {
        // Created on the main thread and stored so that hideConcatProgressDialog or onDestroy can
        // dismiss it.
        mMainHandler.post(() -> mProgressDialog = ProgressDialog.show(mActivity, "正在合成", "正在合成"));
    }

    public void hideConcatProgressDialog() {
        mMainHandler.post(() -> {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        });
    }

    public void showToast(String msg) {
        mMainHandler.post(() -> {
            // Cancelling the previous toast makes a new message replace it at once.
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT);
            mToast.show();
        });
    }

    // 请求码: 1 相机, 2 存储, 3 录音
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 1) {
            // A grant builds the UI now, because onActivityCreated skipped it. A denial shows an
            // error dialog, created with an extra true flag unlike the other two codes. Exactly
            // one result is expected.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initView(mContentView);
            } else {
                PermissionErrorDialogFragment
                        .newInstance(getString(com.cyranor.media.R.string.request_camera_permission),
                                1, true)
                        .show(getChildFragmentManager(), FRAGMENT_DIALOG);
            }
        } else if (requestCode == 2) {
            // For storage and audio only a denial needs handling; a grant needs no further action.
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PermissionErrorDialogFragment
                        .newInstance(getString(com.cyranor.media.R.string.request_storage_permission),
                                2)
                        .show(getChildFragmentManager(), FRAGMENT_DIALOG);
            }
        } else if (requestCode == 3) {
            if (grantResults.length != 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                PermissionErrorDialogFragment
                        .newInstance(getString(com.cyranor.media.R.string.request_sound_permission),
                                3).show(getChildFragmentManager(), FRAGMENT_DIALOG);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The path and type are kept for onActivityResult, because the preview activity returns only a
     * completion flag.
     */
    private String path;

    private int type;

    public void onCapture(String path, int type, long recordTime) {
        // Output of a recording cancelled through cancelRecordIfNeeded is discarded.
        if (isCancelRecord) {
            return;
        }
        // The record button is reset on the main thread before the result is routed.
        mMainHandler.post(() -> mBtnRecord.reset());
        if (mCameraParam.uiConfig.needPreview) {
            this.path = path;
            this.type = type;
            // The title keeps the last slash, so /a/b.jpg gives /b.jpg.
            String title = path.substring(path.lastIndexOf('/'));
            ArrayList<Image> images = new ArrayList<>(1);
            images.add(new Image(path, title, recordTime, recordTime));
            PhotoPreviewIntent intent = new PhotoPreviewIntent(mActivity);
            intent.setPhotoPaths(images, true);
            // Request code 99 is matched in onActivityResult to finish delivery once the user
            // confirms.
            mMainHandler.post(() -> startActivityForResult(intent, 99));
        } else {
            callback(path, type);
        }
    }

    private void callback(String path, int type) {
        // The host activity is finished before the capture listener gets the path and type, and
        // both run on the main thread.
        mMainHandler.post(() -> {
            mActivity.finish();
            if (mCameraParam.captureListener != null) {
                mCameraParam.captureListener.onMediaSelectedListener(path, type);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Delivery happens only for RESULT_OK with EXTRA_FLAG_COMPLETE set to true; any other
        // result leaves the user on the camera screen.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean isComplete = data.getBooleanExtra("EXTRA_FLAG_COMPLETE", false);
                if (isComplete) {
                    callback(path, type);
                }
            }
        }
    }
}
