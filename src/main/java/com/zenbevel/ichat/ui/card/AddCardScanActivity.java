/*
 * Captures a photo of a business card with the device camera, sends it to the server for
 * recognition, and saves the recognized card. The camera is opened when the preview surface is
 * created and released when it is destroyed or the activity ends. The preview pauses and resumes
 * with the activity. Taking a picture swaps the camera layout for an image layout that shows the
 * shot. Confirming uploads the JPEG bytes as Base64 to CARD_RECOGNIZE, then posts the returned
 * fields to CARD_CREATE. On either failure the activity opens AddMyCardActivity for manual entry
 * and finishes.
 */
package com.zenbevel.ichat.ui.card;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.circle.BusinessCard;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.fragment.IdentifyCardActivity;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.ui.me.AddMyCardActivity;
import com.zenbevel.ichat.util.CardUtils;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AddCardScanActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private ImageView cameraResetView, photoImgView;
    private TextView takePhotoFaildView;
    private View imgLayout, cameraLayout, takePhotoView;
    /**
     * Opened in surfaceCreated and nulled on release, so later uses check it for null or run
     * inside a try.
     */
    private Camera camera;
    private Bitmap photoBitmap;
    private SurfaceView surfaceView;
    /**
     * Raw JPEG bytes from the last capture; these, not the decoded bitmap, are what the confirm
     * button uploads.
     */
    private byte[] bData;
    private boolean isCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_addcardscan);
        initCameraView();
        initImgView();
    }

    private void initImgView() {
        imgLayout = findviewById(R.id.cardscan_showimg_layout);
        photoImgView = (ImageView) findviewById(R.id.cardscan_img);
        cameraResetView = (ImageView) findViewById(R.id.iv_title_left);
        TextView rightTitleView = (TextView) findViewById(R.id.tv_title_right);
        rightTitleView.setTextColor(SkinUtils.getTitleColor());
        rightTitleView.setText(InternationalizationHelper.getString("JX_Confirm"));
        rightTitleView.setOnClickListener(this);
        cameraResetView.setOnClickListener(this);
        SkinUtils.setLeftIcon(cameraResetView);
        TextView centerTitleView = (TextView) findViewById(R.id.tv_title_center);
        centerTitleView.setTextColor(SkinUtils.getTitleColor());
        centerTitleView.setText(InternationalizationHelper.getString("UserInfoVC_UserInfo"));
    }

    private void initCameraView() {
        cameraLayout = findviewById(R.id.cardscan_camera_layout);
        takePhotoFaildView = (TextView) findviewById(R.id.cardscan_failed);
        takePhotoFaildView.setText(InternationalizationHelper.getString("JX_scan_failed"));
        takePhotoView = findviewById(R.id.cardscan_takephoto);
        surfaceView = (SurfaceView) findViewById(R.id.cardscan_surface_preview);
        // Tapping the preview asks the camera to refocus; returning false leaves the touch
        // unconsumed.
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    camera.autoFocus(myAutoFocusCallback);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        SurfaceHolder holder = surfaceView.getHolder();
        /** setKeepScreenOn()保持屏幕常亮*/
        holder.setKeepScreenOn(true);
        // Registers this activity for surfaceCreated and surfaceDestroyed, which drive opening and
        // releasing the camera.
        holder.addCallback(this);
        holder.lockCanvas();
        takePhotoView.setOnClickListener(this);
        takePhotoFaildView.setOnClickListener(this);
        /** 文字下划线*/
        takePhotoFaildView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        /** 抗锯齿*/
        takePhotoFaildView.getPaint().setAntiAlias(true);
    }


    /**
     * Returns the index of the first supported size whose width equals the screen width in pixels,
     * otherwise the middle index. For example, with a screen width of 1080 and widths 4000, 1920
     * and 1280, nothing matches, so the result is 3 / 2 = 1. For an empty list it returns 0.
     */
    private int getPictureSize(List<Camera.Size> sizes) {
        // 第一步 得到屏幕的宽度
        int width = getResources().getDisplayMetrics().widthPixels;
        // 第二步 遍历所有分辨率的宽  若等于屏幕宽那么就返回该值的位置
        int index = -1;
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size item = sizes.get(i);
            // Only an exact width match counts; a near match falls through to the middle-index
            // fallback.
            if (Math.abs(width - item.width) == 0) {
                index = i;
                break;
            }
        }
        // 若没有找到的话则取集合大小的中间值
        if (index == -1) {
            index = sizes.size() / 2;
        }
        return index;
    }

    /**
     * surfaceview大小发生了改变
     *
     * @param holder
     * @param format
     * @param width
     * @param height
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * surfaceview被创建了
     *
     * @param holder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            // IOException and runtime failures from opening or configuring are caught; the camera is
            // opened here and released in surfaceDestroyed or onDestroy.
            camera = Camera.open();
            Camera.Parameters param;
            param = camera.getParameters();
            List<Camera.Size> sizeList = param.getSupportedPictureSizes();
            int number = getPictureSize(sizeList);
            // For an empty size list, index 0 throws IndexOutOfBoundsException, and the catch
            // below absorbs it.
            int width = sizeList.get(number).width;
            int height = sizeList.get(number).height;
            param.setPictureSize(width, height);
            camera.setParameters(param);
            camera.setPreviewDisplay(surfaceView.getHolder());
            // Rotates only the on-screen preview by 90 degrees for portrait display.
            camera.setDisplayOrientation(90);
            camera.startPreview();
            camera.autoFocus(myAutoFocusCallback);// 激活自动聚焦

        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * surfaceview被销毁了
     * 用于释放相机
     *
     * @param holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears any preview callback before releasing, then nulls the field so onPause, onResume
        // and onDestroy skip the camera.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * The focus result is ignored; capture does not wait for focus to succeed.
     */
    private Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };

    /**
     * Stores the JPEG bytes and decodes them only for display. If decoding returns null, the
     * camera layout stays visible, but bData still holds the bytes.
     */
    private Camera.PictureCallback myPictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            bData = data;
            photoBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (photoBitmap != null) {
                photoImgView.setImageBitmap(photoBitmap);
                imgLayout.setVisibility(View.VISIBLE);
                cameraLayout.setVisibility(View.GONE);

                // This camera is the callback's argument, not the field. Stopping the preview
                // freezes the screen on the shot until back or the left title icon restarts it.
                if (camera != null) {
                    camera.stopPreview();
                }
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                // While a shot is shown, the left icon returns to the live preview; otherwise it
                // closes the screen.
                if (imgLayout.getVisibility() == View.VISIBLE) {
                    imgLayout.setVisibility(View.GONE);
                    cameraLayout.setVisibility(View.VISIBLE);
                    camera.startPreview();
                } else {
                    finish();
                }
                break;
            case R.id.cardscan_takephoto:
                try {
                    // Focus is requested and the picture is taken straight away, without waiting
                    // for onAutoFocus.
                    camera.autoFocus(myAutoFocusCallback);// 激活自动聚焦
                    camera.takePicture(null, null, myPictureCallback);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                break;
            // Skips scanning and opens the manual card form instead.
            case R.id.cardscan_failed:
                startActivity(new Intent(this, AddMyCardActivity.class));
                finish();
                break;
            case R.id.tv_title_right:
                // Confirm does nothing until a picture has been captured.
                if (bData == null || bData.length == 0) {
                    return;
                }
                updatePic(bData);
                break;
        }
    }

    // 调我们后台的接口，把返回的名片信息，存到我们自己的名片信息中
    private void updatePic(byte[] data) {
        // Without a network connection, only a toast is shown and nothing is sent.
        if (!MyApplication.getInstance().isNetworkActive()) {
            ToastUtil.showToast(this, InternationalizationHelper.getString("JX_NetWorkError"));
            return;
        }

        if (data == null || data.length == 0) {
            return;
        }
        // The image is sent as a Base64 string in the form field data, along with the user's
        // access token.
        String base64String = CardUtils.base64Encode(data);
        System.out.println("Value Length: " + base64String.length());
        // The progress dialog stays up across both requests; it is dismissed in the recognize
        // failure paths or in sendCardData's callbacks.
        DialogHelper.showDefaulteMessageProgressDialog(this);

        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("data", base64String);

        HttpUtils.post().url(mConfig.CARD_RECOGNIZE)
                .params(params)
                .build()
                .execute(new IChatCallBack<BusinessCard>(BusinessCard.class) {
                    @Override
                    public void onResponse(ObjectResult<BusinessCard> result) {
                        BusinessCard card = result.getData();
                        // 识别结果的data可能是null，按失败处理
                        if (card == null) {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showToast(AddCardScanActivity.this, InternationalizationHelper.getString("JX_SaveFiled"));
                            onStartAddCard();
                        } else {
                            // The dialog is left open here because the create request continues
                            // the flow.
                            sendCardData(card);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(AddCardScanActivity.this);
                        onStartAddCard();
                    }
                });
    }

    /**
     * Copies each recognized field into the CARD_CREATE form, tagged with the logged-in user id as
     * creator.
     */
    private void sendCardData(final BusinessCard card) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        params.put("name", card.getName());
        params.put("title", card.getTitle());
        params.put("company", card.getCompany());
        params.put("department", card.getDepartment());
        params.put("email", card.getEmail());
        params.put("telCell", card.getTelCell());
        params.put("telWork", card.getTelWork());
        params.put("addr", card.getAddr());
        // The card's website is sent under the key newAddress.
        params.put("newAddress", card.getWebsite());
        params.put("createUserId", MyApplication.getInstance().getLoginUserId());

        HttpUtils.post().url(mConfig.CARD_CREATE)
                .params(params)
                .build()
                .execute(new IChatCallBack<Void>(Void.class) {
                    private Intent mIntent;

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(AddCardScanActivity.this, InternationalizationHelper.getString("JX_SaveSuessed"));
                        mIntent = new Intent(AddCardScanActivity.this, IdentifyCardActivity.class);
                        mIntent.putExtra("userinfo", card);
                        startActivity(mIntent);

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(AddCardScanActivity.this);
                        onStartAddCard();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Releases the camera if surfaceDestroyed has not already done so.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts a preview that onPause stopped, when a camera is open and isCreate is false;
        // isCreate is cleared on each resume.
        if (!isCreate && camera != null) {
            camera.startPreview();
        }
        isCreate = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops only the preview; the camera stays open until the surface or the activity is
        // destroyed.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the shot view returns to the live preview; from the camera view it leaves the
        // screen, and otherwise it does nothing.
        if (imgLayout.getVisibility() == View.VISIBLE) {
            cameraLayout.setVisibility(View.VISIBLE);
            imgLayout.setVisibility(View.GONE);
            if (camera != null) {
                camera.startPreview();
            }
        } else {
            if (cameraLayout.getVisibility() == View.VISIBLE) {
                super.onBackPressed();
            }
        }


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here without calling super. It does the same view switch as
        // onBackPressed, but it exits with finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (imgLayout.getVisibility() == View.VISIBLE) {
                cameraLayout.setVisibility(View.VISIBLE);
                imgLayout.setVisibility(View.GONE);
                if (camera != null) {
                    camera.startPreview();
                }
            } else {
                if (cameraLayout.getVisibility() == View.VISIBLE) {
                    finish();
                }
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Replaces this screen with the manual card form, used after every recognition or save
     * failure.
     */
    private void onStartAddCard() {
        startActivity(new Intent(this, AddMyCardActivity.class));
        finish();
    }
}
