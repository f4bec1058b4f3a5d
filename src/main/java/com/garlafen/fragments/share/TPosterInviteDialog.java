/*
 * Shows a full-screen dialog with a share poster: the current user's avatar and name, a cover
 * image from coverUrl, and a QR code encoding targetUrl. onCreate inflates the layout, then
 * initView finds views and sets texts and click handlers, then initData loads the user data and
 * cover and starts QR encoding. initView must run first because initData writes into the views it
 * finds. The QR bitmap is built on a worker thread and passed back through MyHandler to the thread
 * that created it. The gallery item saves a snapshot of the poster area, and the system item
 * shares targetUrl to another app.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevel.base.utils.SaveImgInterface;
import com.zenbevel.ichat.R;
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
import utils.GlideHelper;
import utils.MediaUtil;

public class TPosterInviteDialog extends Dialog {
    /**
     * Image URL that initData loads into ivImg.
     */
    private final String coverUrl;
    private Activity context;
    TNineGridImageView userHeadImageView;
    TextView tvName;
    TextView tvDes;
    TextView tvAccid;
    TextView tvDown;
    ImageView ivImg;
    ImageView ivQrcode;
    TextView tvTips;
    TextView tvWebsite;
    TextView tvCancel;
    TextView itemGallary;
    TextView itemSystem;
    TextView itemGoogle;
    TextView itemFaceBook;
    LinearLayout llSave;
    LinearLayout titleLayout;

    private MyHandler handler;
    /**
     * Written by the worker thread in createQrBitmap and again by MyHandler from the message, so
     * after the message arrives it holds the QR image shown in ivQrcode.
     */
    Bitmap bitmap;
    /**
     * Text encoded into the QR code and shared by the system item; when it is empty no QR is
     * generated and ivQrcode keeps whatever the layout gives it.
     */
    private String targetUrl;
    private int[] images = {R.mipmap.icon_share, R.mipmap.icon_share_shop, R.mipmap.icon_share_all};

    public TPosterInviteDialog(Activity context, String targetUrl, String coverUrl) {
        // AlertDialogStyle from the base module sets the dialog theme; onCreate then overrides the
        // window background and size.
        super(context, com.zenbevel.base.R.style.AlertDialogStyle);
        this.context = context;
        this.targetUrl = targetUrl;
        this.coverUrl = coverUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_poster_share);
        // A transparent window background plus MATCH_PARENT in both directions lets the layout
        // cover the whole screen itself instead of sitting inside the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        initData();
    }

    /**
     * Replaces layout texts with localized strings looked up by key; it runs at the end of
     * initView because the TextViews must already be found.
     */
    private void setInternational() {
        tvDes.setText(InternationalizationHelper.getString("A01_06_L14"));
        tvTips.setText(InternationalizationHelper.getString("A01_06_L15"));
        tvDown.setText(InternationalizationHelper.getString("A01_06_L16"));
        itemGallary.setText(InternationalizationHelper.getString("A01_06_L22"));
        tvCancel.setText(InternationalizationHelper.getString("A01_05_L004"));
    }

    public void initData() {
        // QR generation needs a non-empty targetUrl; the user info and cover load either way.
        if (!TextUtils.isEmpty(targetUrl)) {
            handler = new MyHandler();
            createQrBitmap();
        }

        ShareHelper.showUser(tvName, tvAccid, userHeadImageView);
        getRandomImg();
    }

    private void getRandomImg() {
        GlideHelper.loadImgNoPlace2(context, coverUrl, ivImg);
    }

    /**
     * Shows a cancelable progress dialog, then on a new thread encodes targetUrl into a 300 by 300
     * QR bitmap with the launcher drawable passed as the logo argument, and posts the result to
     * handler. Cancelling only dismisses the progress dialog, so the thread still finishes and the
     * image still appears.
     */
    private void createQrBitmap() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(context, (DialogInterface.OnCancelListener) dialogInterface -> DialogHelper.dismissProgressDialog());

        new Thread(new Runnable() {
            @Override
            public void run() {
                bitmap = EncodingUtils.createQRCode(targetUrl, 300, 300, BitmapFactory.decodeResource(context.getResources(), R.drawable.launcher));
                Message message = Message.obtain();
                message.obj = bitmap;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void initView() {
        // Handler() binds to the looper of the thread running onCreate, so its messages are
        // handled there; initData may replace it before the worker thread uses it.
        handler = new MyHandler();
        userHeadImageView = (TNineGridImageView) findViewById(R.id.user_head_image_view);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvDes = (TextView) findViewById(R.id.tv_des);
        tvAccid = (TextView) findViewById(R.id.tv_accid);
        tvDown = (TextView) findViewById(R.id.tv_down);
        ivImg = (ImageView) findViewById(R.id.iv_img);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvWebsite = (TextView) findViewById(R.id.tv_website);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        ivQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        itemGallary = (TextView) findViewById(R.id.item_gallary);
        itemSystem = (TextView) findViewById(R.id.item_system);
        itemGoogle = (TextView) findViewById(R.id.item_google);
        itemFaceBook = (TextView) findViewById(R.id.item_facebook);
        llSave = (LinearLayout) findViewById(R.id.ll_save);

        // The website line uses a different string resource depending on AppUtil.isInChina.
        if (!AppUtil.isInChina()) {
            tvWebsite.setText(R.string.official_website);
        } else {
            tvWebsite.setText(R.string.official_website_inchina);
        }

        itemGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save2Gallary();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        itemSystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before sharing; the share uses a ChatMessage of type 1
                // whose content is targetUrl, with an empty string as the last argument.
                dismiss();
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setType(1);
                chatMessage.setContent(targetUrl);
                ShareUtil.getInstance().shareToOtherApp(getContext(), chatMessage, "");
            }
        });
        setInternational();
    }

    /**
     * Captures only llSave, the poster region, from its drawing cache rather than the whole
     * window; if the cache bitmap is null, nothing happens and no permission is requested.
     */
    private void save2Gallary() {
        llSave.setDrawingCacheEnabled(true);
        llSave.buildDrawingCache();
        Bitmap qrBitmap = llSave.getDrawingCache();
        if (null == qrBitmap) {
            return;
        }
        PermissionManagerUtil.requestWriteExternalPermission(context, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                // The save result is reported by toast through the Activity context, and the
                // dialog is dismissed right after the save starts, without waiting for success or
                // failure.
                MediaUtil.saveImageToGallery(context, qrBitmap, new SaveImgInterface() {
                    @Override
                    public void saveSuccess(String path) {
                        ToastUtil.showToast(context, InternationalizationHelper.getString("A01_05_L011"));
                    }

                    @Override
                    public void saveFailed(String message) {
                        ToastUtil.showToast(context, InternationalizationHelper.getString("A02_04_L126"));
                    }
                });
                dismiss();
            }

            @Override
            public void permissionDenied(String[] permission) {
                // On denial the dialog stays open, so the user can try again.
                ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L095"));
            }
        });
    }

    private class MyHandler extends Handler {
        /**
         * Runs on the looper of the thread that created the handler. It closes the progress
         * dialog, stores the bitmap and shows it. Only createQrBitmap sends it messages, and each
         * one carries the QR bitmap in obj.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogHelper.dismissProgressDialog();
            bitmap = (Bitmap) msg.obj;
            ivQrcode.setImageBitmap(bitmap);
        }
    }
}
