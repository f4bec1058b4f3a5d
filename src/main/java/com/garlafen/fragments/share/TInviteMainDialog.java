/*
 * Shows a full-screen invite dialog with the user's profile, a background picture, a QR code for
 * the user's invite link and buttons to share that link. onCreate builds the views and the handler
 * first, then initData fills in the user data and posts a request for the link and cover image. A
 * successful reply stores the link, loads the cover and encodes the QR bitmap on a worker thread.
 * MyHandler then shows that bitmap on the main thread. Every share button needs the link to have
 * arrived. The static instance points at the dialog that is showing, and onStart and onStop keep
 * it current.
 */
package com.garlafen.fragments.share;

import android.app.Activity;
import android.app.Dialog;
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

import com.zenbevel.base.R;
import com.zenbevel.base.utils.ClipboardUtil;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.InviteQRCodeBean;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.util.ShareUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.util.HashMap;

import okhttp3.Call;

import utils.AppUtil;
import utils.GlideHelper;

public class TInviteMainDialog extends Dialog {
    /**
     * The owning Activity is used for toasts, the clipboard, image loading, decoding the launcher
     * icon and opening the follow-up QR and poster dialogs.
     */
    private Activity context;
    private AppConfig appConfig;
    TextView tvName;
    TextView tvAccid;
    TextView tvDes;
    TextView tvDown;
    TextView tvTips;
    TextView tvWebsite;
    TextView tvCancel;
    TextView itemCopy;
    TextView itemQr;
    TextView itemPoster;
    TextView tv_title_name;
    TextView item_share_system;
    ImageView ivImg;
    ImageView ivQrcode;
    LinearLayout titleLayout;
    /**
     * Written first by the worker thread in createQrBitmap, then again by MyHandler on the main
     * thread when the bitmap is shown.
     */
    Bitmap bitmap;

    TNineGridImageView userHeadImageView;

    /**
     * Created in initDialogView during onCreate; a no-argument Handler uses the creating thread's
     * Looper, so handleMessage runs on the main thread.
     */
    private MyHandler handler;
    /**
     * Null until the invite request succeeds. Each share button checks it for emptiness and toasts
     * instead of sharing.
     */
    private String targetUrl;
    /**
     * May still be null when passed to the poster dialog if the reply had no cover.
     */
    private String coverUrl;
    /**
     * Set at the end of onCreate and on each show, and cleared when that dialog is dismissed. It
     * holds the dialog currently showing and is null while none is.
     */
    public static TInviteMainDialog instance;

    public TInviteMainDialog(Activity context) {
        // The style comes from the base module's resources, while the layout and ids below come
        // from the app module's R.
        super(context, R.style.AlertDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initDialogView looks up views, or every findViewById
        // returns null.
        setContentView(com.zenbevel.ichat.R.layout.fragment_main_invite);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The back key and outside touches no longer close the dialog; only cancel and the share
        // buttons call dismiss.
        setCancelable(false);
        // Order matters: initData writes into the views and needs the handler that initDialogView
        // creates.
        initDialogView();
        initData();

        // Registered only after setup, so code reading instance never sees a dialog with unbound
        // views.
        instance = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-registers when a stopped dialog is shown again, since onStop cleared the reference.
        instance = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears only its own registration, so a newer dialog that has taken the slot stays
        // registered.
        if (instance == this) {
            instance = null;
        }
    }

    public void initData() {
        // Must be loaded before generateInviteLink reads the invite URL from it.
        appConfig = MyApplication.getInstance().getConfig();

        //加载用户头像昵称等数据
        ShareHelper.showUser(tvName, tvAccid, userHeadImageView);

        //加载图片和推广链接
        generateInviteLink();
        // Sets a first background; a cover returned by the invite request is later loaded into the
        // same ivImg and replaces it.
        getRandomImg();
    }

    /**
     * 获取随机图片
     */
    private void getRandomImg() {
        AppUtil.setShareBg(ivImg);
    }

    private void generateInviteLink() {
        HashMap<String, String> map = new HashMap<>();
        // The stored token is read with the application's in-memory token passed as the second
        // argument.
        map.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));
        HttpUtils.post()
                .url(appConfig.GET_INVITE_QRCODE_LINK)
                .params(map)
                .build()
                .execute(new IChatCallBack<InviteQRCodeBean>(InviteQRCodeBean.class) {

                    @Override
                    public void onResponse(ObjectResult<InviteQRCodeBean> inviteQRCodeBean) {
                        // Both the success and the error path close the progress dialog so it
                        // never stays on screen after the request ends.
                        DialogHelper.dismissProgressDialog();
                        // A result code of 1 means success. Any other code shows the server's
                        // message and leaves targetUrl and the QR code unset.
                        if (inviteQRCodeBean.getResultCode() == 1) {
                            InviteQRCodeBean data = inviteQRCodeBean.getData();
                            targetUrl = data.getUrl();
                            coverUrl = data.getCoverUrl();
                            // Checks for null so a reply without a cover, or a missing view, skips
                            // the image load without failing.
                            if (coverUrl != null && ivImg != null) {
                                GlideHelper.loadImgNoPlace2(context, coverUrl, ivImg);
                            }

                            // The QR code is generated only after a successful reply, because it
                            // encodes targetUrl.
                            createQrBitmap();
                        } else {
                            ToastUtil.showToast(context, inviteQRCodeBean.getResultMsg());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L067"));
                    }
                });
    }

    private void createQrBitmap() {
        // Encoding runs on a new thread to keep the main thread free. The result goes back through
        // the handler because views may only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds a 300 by 300 QR bitmap of the invite link with the launcher icon as the
                // logo. A null result reaches the handler as a null obj.
                bitmap = EncodingUtils.createQRCode(targetUrl, 300, 300,
                        BitmapFactory.decodeResource(context.getResources(), com.zenbevel.ichat.R.drawable.launcher));

                // Message.obtain takes a message from the shared pool; only obj is set, because
                // the handler reads nothing else.
                Message message = Message.obtain();
                message.obj = bitmap;
                handler.sendMessage(message);
            }
        }).start();
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogHelper.dismissProgressDialog();
            // A null bitmap from the encoder shows a failure toast and leaves the QR image empty.
            if (msg.obj == null) {
                ToastUtil.showToast(context, "图片生成失败！");
            } else {
                bitmap = (Bitmap) msg.obj;
                ivQrcode.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Dismissing triggers onStop, which clears instance if this dialog holds it.
     */
    private void goBack() {
        dismiss();
    }

    private void initDialogView() {
        handler = new MyHandler();
        userHeadImageView = findViewById(com.zenbevel.ichat.R.id.user_head_image_view);
        tvName = findViewById(com.zenbevel.ichat.R.id.tv_name);
        tvDes = findViewById(com.zenbevel.ichat.R.id.tv_des);
        tvDown = findViewById(com.zenbevel.ichat.R.id.tv_down);
        tvAccid = findViewById(com.zenbevel.ichat.R.id.tv_accid);
        ivImg = findViewById(com.zenbevel.ichat.R.id.iv_img);
        tvTips = findViewById(com.zenbevel.ichat.R.id.tv_tips);
        tvWebsite = findViewById(com.zenbevel.ichat.R.id.tv_website);
        tvCancel = findViewById(com.zenbevel.ichat.R.id.tv_cancel);
        ivQrcode = findViewById(com.zenbevel.ichat.R.id.iv_qrcode);
        itemCopy = findViewById(com.zenbevel.ichat.R.id.item_copy);
        itemQr = findViewById(com.zenbevel.ichat.R.id.item_qr);
        itemPoster = findViewById(com.zenbevel.ichat.R.id.item_poster);
        tv_title_name = findViewById(com.zenbevel.ichat.R.id.tv_title_name);
        item_share_system = findViewById(com.zenbevel.ichat.R.id.item_share_system);


        // Title, website and labels are set here, and setInternational then overwrites the item
        // labels below.
        tv_title_name.setText(InternationalizationHelper.getString("A01_04_L046"));

        // The website string shown depends on whether AppUtil places the device in China.
        if (AppUtil.isInChina()) {
            tvWebsite.setText(com.zenbevel.ichat.R.string.official_website_inchina);
        } else {
            tvWebsite.setText(com.zenbevel.ichat.R.string.official_website);
        }
        itemCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the invite request succeeds, this tells the user the link is not ready
                // and does nothing else.
                if (TextUtils.isEmpty(targetUrl)) {
                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A01_03_H015") + InternationalizationHelper.getString("A01_01_H024"));
                    return;
                }

                // Copy both puts the link on the clipboard and opens the system share sheet with a
                // type-1 message carrying the link, and it does not dismiss this dialog.
                ClipboardUtil.copy(context, targetUrl);
                ToastUtil.showToast(context, InternationalizationHelper.getString("A05_01_L169"));

                ChatMessage tempMsg = new ChatMessage();
                tempMsg.setType(1);
                tempMsg.setContent(targetUrl);

                ShareUtil.getInstance().shareToOtherApp(getContext(), tempMsg, "");
            }
        });
        itemQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the check, so with no link it closes and only the
                // toast remains.
                dismiss();
                if (TextUtils.isEmpty(targetUrl)) {
                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A01_03_H015") + InternationalizationHelper.getString("A01_01_H024"));
                    return;
                }
                // The QR dialog gets the link and builds its own code from it; this dialog's
                // bitmap is not passed on.
                new TQRInviteDialog(context, targetUrl).show();
            }
        });
        itemPoster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (TextUtils.isEmpty(targetUrl)) {
                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A01_03_H015") + InternationalizationHelper.getString("A01_01_H024"));
                    return;
                }
                // The poster dialog gets both the link and the cover URL, which may be null.
                new TPosterInviteDialog(context, targetUrl, coverUrl).show();
            }
        });

        item_share_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike copy, system share closes this dialog first and does not touch the
                // clipboard.
                dismiss();
                if (TextUtils.isEmpty(targetUrl)) {
                    ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A01_03_H015") + InternationalizationHelper.getString("A01_01_H024"));
                    return;
                }
                ChatMessage tempMsg = new ChatMessage();
                tempMsg.setType(1);
                tempMsg.setContent(targetUrl);

                ShareUtil.getInstance().shareToOtherApp(getContext(), tempMsg, "");
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is the only button that closes the dialog without sharing.
                goBack();
            }
        });

        // Runs after the views are found; it replaces the labels of the description, tips,
        // download text and three of the share items.
        setInternational();
    }

    /**
     * 设置文字的国际化
     */
    private void setInternational() {
        tvDes.setText(InternationalizationHelper.getString("A01_06_L14"));
        tvTips.setText(InternationalizationHelper.getString("A01_06_L15"));
        tvDown.setText(InternationalizationHelper.getString("A01_06_L16"));
        itemCopy.setText(InternationalizationHelper.getString("A01_06_L18"));
        itemQr.setText(InternationalizationHelper.getString("A01_06_L19"));
        itemPoster.setText(InternationalizationHelper.getString("A01_06_L21"));

        // Only the cancel label comes from a different string group than the other labels.
        tvCancel.setText(InternationalizationHelper.getString("A01_05_L004"));
    }

    /**
     * Public way for callers to close the dialog; it follows the same path as the cancel button.
     */
    public void finish() {
        goBack();
    }
}
