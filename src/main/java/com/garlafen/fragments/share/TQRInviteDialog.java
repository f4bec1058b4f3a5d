/*
 * Shows a full-screen invite dialog that turns the given target URL into a QR code, fills in the
 * current user's name, id and avatar, and offers save-to-gallery, system share and cancel actions.
 * onCreate inflates the layout, then initView binds the views, localises the labels and wires the
 * clicks, and only after that does initData start QR generation and fill the user row. The QR
 * bitmap is built on a worker thread and handed back through MyHandler on the main thread, which
 * closes the progress dialog and shows the image. Saving captures the whole llSave layout, not
 * only the QR bitmap.
 */
package com.garlafen.fragments.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.base.R;
import com.zenbevel.base.utils.SaveImgInterface;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.util.ShareUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import utils.AppUtil;
import utils.MediaUtil;

/**
 * 邀请好友二维码
 */

public class TQRInviteDialog extends Dialog {

    /**
     * Kept as an Activity, not just a Context, because after construction it is reused for the
     * progress dialog, the permission request, the toasts and resource loading.
     */
    private Activity context;
    private String targetUrl;
    LinearLayout llSave;
    TNineGridImageView userHeadImageView;
    TextView tvName;
    TextView tvAccid;
    TextView tvDes;
    TextView tvDown;
    TextView tvTips;
    TextView tvWebsite;
    TextView tvCancel;
    TextView itemGallary;
    TextView itemSystem;
    TextView itemGoogle;
    TextView itemFaceBook;
    ImageView ivQR;

    /**
     * Written by the worker thread in createQrBitmap and again on the main thread by MyHandler; it
     * holds the last generated QR image.
     */
    Bitmap bitmap;

    /**
     * targeturl may be empty or null; initData then shows an error toast instead of generating a
     * QR code.
     */
    public TQRInviteDialog(Activity context, String targeturl) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.targetUrl = targeturl;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.zenbevel.ichat.R.layout.fragment_qr_invite);

        // A transparent window background plus MATCH_PARENT size lets the layout draw its own
        // visible card over the whole screen instead of inside the default dialog frame.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // initView must run first, because initData and setInternational write into views that
        // initView looks up.
        initView();
        initData();

    }

    public void initData() {
        if (!TextUtils.isEmpty(targetUrl)) {
            // The handler is created here, on the main thread during onCreate, so it delivers
            // results to the main looper; it must exist before createQrBitmap starts the thread
            // that sends to it.
            handler = new MyHandler();
            createQrBitmap();
        } else {
            // The error text is two localised strings joined together; the system share item uses
            // the same message.
            ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A01_03_H015") +
                    InternationalizationHelper.getString("A01_01_H024"));
        }

        // This runs after both branches, so the user row is filled even when no QR code is made.
        ShareHelper.showUser(tvName, tvAccid, userHeadImageView);
    }

    private void initView() {
        userHeadImageView = findViewById(com.zenbevel.ichat.R.id.user_head_image_view);
        tvName = findViewById(com.zenbevel.ichat.R.id.tv_name);
        tvAccid = findViewById(com.zenbevel.ichat.R.id.tv_accid);
        tvDes = findViewById(com.zenbevel.ichat.R.id.tv_des);
        tvDown = findViewById(com.zenbevel.ichat.R.id.tv_down);
        tvTips = findViewById(com.zenbevel.ichat.R.id.tv_tips);
        tvWebsite = findViewById(com.zenbevel.ichat.R.id.tv_website);
        tvCancel = findViewById(com.zenbevel.ichat.R.id.tv_cancel);
        itemGallary = findViewById(com.zenbevel.ichat.R.id.item_gallary);
        itemSystem = findViewById(com.zenbevel.ichat.R.id.item_system);
        itemGoogle = findViewById(com.zenbevel.ichat.R.id.item_google);
        itemFaceBook = findViewById(com.zenbevel.ichat.R.id.item_facebook);
        ivQR = findViewById(com.zenbevel.ichat.R.id.iv_img);
        llSave = findViewById(com.zenbevel.ichat.R.id.ll_save);

        // Picks one of two website string resources depending on AppUtil.isInChina.
        if (AppUtil.isInChina()) {
            tvWebsite.setText(com.zenbevel.ichat.R.string.official_website_inchina);
        } else {
            tvWebsite.setText(com.zenbevel.ichat.R.string.official_website);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TQRInviteDialog.this.dismiss();
            }
        });
        itemGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                save2Gallary();
            }
        });
        itemSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before sharing, so even the empty-URL toast appears
                // after it has closed.
                dismiss();
                if (TextUtils.isEmpty(targetUrl)) {
                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A01_03_H015") +
                            InternationalizationHelper.getString("A01_01_H024"));
                } else {
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setType(1);
                    // The URL travels as the message content, and shareToOtherApp gets an empty
                    // third argument.
                    chatMessage.setContent(targetUrl);
                    ShareUtil.getInstance().shareToOtherApp(getContext(), chatMessage, "");
                }
            }
        });
        setInternational();

    }

    /**
     * Replaces the layout text of five views with localised strings looked up by key; initView
     * calls it last, once those views are bound.
     */
    private void setInternational() {
        tvDes.setText(InternationalizationHelper.getString("A01_06_L14"));
        tvTips.setText(InternationalizationHelper.getString("A01_06_L15"));
        tvDown.setText(InternationalizationHelper.getString("A01_06_L16"));

        itemGallary.setText(InternationalizationHelper.getString("A01_06_L22"));
        tvCancel.setText(InternationalizationHelper.getString("A01_05_L004"));
    }

    private MyHandler handler;
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread. The progress dialog is closed first, so it disappears on
            // success and on failure alike.
            super.handleMessage(msg);
            DialogHelper.dismissProgressDialog();
            // A null bitmap from the encoder counts as failure: a toast is shown and the previous
            // image, if any, stays in place.
            if (msg.obj==null){
                ToastUtil.showToast(context, "图片生成失败！");
                return ;
            }
            bitmap = (Bitmap) msg.obj;
            ivQR.setImageBitmap(bitmap);
        }
    }

    private void createQrBitmap() {
        // Cancelling the progress dialog only hides it; the worker thread still finishes and
        // MyHandler still receives the result.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(context, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Encodes targetUrl at 300 by 300 pixels and passes the decoded launcher drawable
                // as the logo argument.
                bitmap = EncodingUtils.createQRCode(targetUrl, 300, 300, BitmapFactory.decodeResource(context.getResources(), com.zenbevel.ichat.R.drawable.launcher));
                // 利用Handler更新UI
                Message msg = Message.obtain();
                msg.obj = bitmap;
                // Message.obtain reuses a pooled Message; obj carries the bitmap, or null, to
                // handleMessage.
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void save2Gallary() {
        // Enabling and building the drawing cache renders llSave, so the saved picture is whatever
        // llSave currently shows, not only the QR bitmap.
        llSave.setDrawingCacheEnabled(true);
        llSave.buildDrawingCache();
        final Bitmap qrBitmap = llSave.getDrawingCache();
        // If there is no cache, for example when the view has zero size, there is nothing to save
        // and the click does nothing.
        if (qrBitmap == null) {
            return;
        }
        // The write-storage permission is requested first, and saving starts only from
        // permissionGranted.
        PermissionManagerUtil.requestWriteExternalPermission(context, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                MediaUtil.saveImageToGallery(context, qrBitmap, new SaveImgInterface() {
                    @Override
                    public void saveSuccess(String filePath) {
                        ToastUtil.showToast(context, InternationalizationHelper.getString("A01_05_L011"));
                    }

                    @Override
                    public void saveFailed(String errInfo) {
                        ToastUtil.showToast(context, InternationalizationHelper.getString("A02_04_L126"));
                    }
                });
                // The dialog is dismissed right after the save starts, without waiting for the
                // success or failure callback; those toasts use the Activity, so they still show.
                dismiss();
            }

            @Override
            public void permissionDenied(String[] permission) {
                ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
            }
        });
    }

}
