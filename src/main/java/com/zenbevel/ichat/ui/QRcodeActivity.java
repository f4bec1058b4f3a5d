/*
 * Shows either an app invite, as a plain link or a QR image, or a QR code that points to a user or
 * group download page. onCreate reads the intent extras, or, when launched from the web, first
 * asks the user to pick link or QR. It then calls initView to set up the title, views, config and
 * handler. Next it either fetches the invite URL from the server or builds the info URL locally.
 * QR images are drawn on a worker thread, saved under a private pictures folder keyed by the URL
 * hash, and handed back through MyHandler. startShare then sends either the link text or the saved
 * image file.
 */
package com.zenbevel.ichat.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.InviteQRCodeBean;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.call.MessageJitSiStatusEvent;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.FileUtil;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 生成二维码的界面
 *
 */

public class QRcodeActivity extends BaseActivity {

    /**
     * Values of the shareType extra: TYPE_LINK shows the invite URL as text, and TYPE_QRCODE
     * renders it as an image.
     */
    private static final String TYPE_LINK = "link";
    private static final String TYPE_QRCODE = "qrcode";

    /**
     * Saved QR images are named INVITE + URL hash + SUFFIX inside localPath, so the same URL maps
     * to the same file and can be reused.
     */
    private static final String SUFFIX = ".png";
    private static final String INFO = "info";
    private static final String INVITE = "invite";
    private ImageView qrCodeView;

    /**
     * When true, the server-issued invite URL is used; when false, generateInfoLink builds a user
     * or group link from userId and isGroup.
     */
    private boolean isInvite;
    private String shareType;
    private boolean isGroup;
    private String userId;
    private String action;
    private String targetUrl;

    /**
     * Created in initView on the main thread; it carries the finished bitmap from the render
     * thread back to the UI.
     */
    private MyHandler handler;
    @BindView(R.id.share_qrcode_btn)
    Button shareQrcodeBtn;
    @BindView(R.id.link_view)
    TextView linkView;

    /**
     * imageFile and bitmap are set once a QR image exists; startShare refuses to share a QR image
     * while bitmap is still null.
     */
    private File imageFile;
    private Bitmap bitmap;

    private String hashcodeFileName;
    private String targetFileName;
    private String localPath;

    /**
     * Read in initView, so generateInviteLink must run after initView to have the endpoint
     * available.
     */
    private AppConfig appConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.qrcode);
        ButterKnife.bind(this);

        // Directory where rendered codes are cached between visits.
        localPath = FileUtil.getPrivatePicturePath("/qrCode");

        if (getIntent() != null) {
            boolean isFromWeb = getIntent().getBooleanExtra("isFromWeb", false);

            // From the web the share type is not in the intent, so the user chooses it in a dialog
            // and the rest of onCreate is skipped; the dialog choice then runs initView and the
            // invite request itself.
            if (isFromWeb) {
                showSelectDialog();
                return;
            }

            isInvite = getIntent().getBooleanExtra("isShare", false);
            shareType = getIntent().getStringExtra("shareType");
            isGroup = getIntent().getBooleanExtra("isGroup", false);
            userId = getIntent().getStringExtra("userid");
        }

        // Must come first: it sets appConfig, qrCodeView and handler, which both link generators
        // use.
        initView();
        if (isInvite) {
            // 应用邀请二维码
            generateInviteLink();
        } else {
            generateInfoLink();
        }
    }

    /**
     * Forces invite mode for the logged-in user. Item 0 picks a text link and item 1 a QR image;
     * each choice rebuilds the views before requesting the invite URL. Cancelling the dialog
     * starts no request.
     */
    private void showSelectDialog() {
        final CharSequence strings[] = new CharSequence[]{InternationalizationHelper.getString("Share_link"), InternationalizationHelper.getString("Share_QR_code")};
        userId = MyApplication.getInstance().getLoginUserId();
        isInvite = true;

        new AlertDialog.Builder(this).setItems(strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: {

                        shareType = TYPE_LINK;
                        initView();
                        generateInviteLink();

                    }
                    break;

                    case 1:
                        shareType = TYPE_QRCODE;
                        initView();
                        generateInviteLink();
                        break;

                    default:
                        break;
                }
            }

        }).setCancelable(true).create().show();
    }

    /**
     * 接收处理消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageJitSiStatusEvent event) {
        // The event payload is cast to int; only the value 256 reopens the share-type dialog, and
        // other values are ignored.
        int val = (int) event.object;
        switch (val) {
            case 256:
                showSelectDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Posts the stored access token to the invite endpoint. Result code 1 means the data holds the
     * URL; any other code shows the server message, and a network error shows a generic
     * server-error toast. Cancelling the progress dialog only dismisses it, and the request keeps
     * running.
     */
    private void generateInviteLink() {

        // 获取应用邀请链接
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });// 耗时

        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken));

        HttpUtils.post()
                .url(appConfig.GET_INVITE_QRCODE_LINK)
                .params(params)
                .build()
                .execute(new IChatCallBack<InviteQRCodeBean>(InviteQRCodeBean.class) {

                    @Override
                    public void onResponse(ObjectResult<InviteQRCodeBean> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getResultCode() == 1) {
                            InviteQRCodeBean bean = result.getData();
                            targetUrl = bean.getUrl();// 应用邀请链接
                            // The URL's hashCode, which can be negative, becomes part of the cache
                            // file name, e.g. "invite-1234567.png".
                            hashcodeFileName = targetUrl.hashCode() + "";

                            // Link mode just shows the text; QR mode goes on to load or render the
                            // image.
                            if (TYPE_LINK.equals(shareType)) {
                                linkView.setVisibility(View.VISIBLE);
                                linkView.setText(targetUrl);
                            } else if (TYPE_QRCODE.equals(shareType)) {
                                // 生成二维码
                                displayQRcodeImage();
                            }

                        } else {
                            ToastUtil.showToast(QRcodeActivity.this, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(QRcodeActivity.this, InternationalizationHelper.getString("JXServer_Error"));
                    }

                });


    }

    /**
     * 显示二维码图片
     */
    private void displayQRcodeImage() {
        // 生成动态二维码
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogHelper.dismissProgressDialog();
            }
        });// 耗时
        // Only invite QR images are looked up in the cache; when a file for this URL already
        // exists, it is shown at once and no thread is started.
        if (TYPE_QRCODE.equals(shareType)) {
            targetFileName = INVITE + hashcodeFileName;
            bitmap = FileUtil.queryExistBitmap(localPath, targetFileName);
            if (bitmap != null) {
                imageFile = new File(localPath + "/" + targetFileName + SUFFIX);
                DialogHelper.dismissProgressDialog();
                qrCodeView.setImageBitmap(bitmap);
                return;
            }
        }
        // Rendering runs off the main thread, and the result reaches the views only through
        // handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // 获取屏幕的宽度
                int w = dm.widthPixels;
                // The square side is the screen width minus 200 pixels, e.g. a 1080-pixel-wide
                // screen gives an 880×880 code; the launcher icon is passed in as the logo bitmap.
                int h = w - 200;
                Bitmap qrCodeBitmap = EncodingUtils.createQRCode(targetUrl, h, h, BitmapFactory
                        .decodeResource(getResources(), R.drawable.launcher));

                String fileName = INVITE + hashcodeFileName + SUFFIX;
                // The image is saved before being posted, so imageFile names a written file by the
                // time the bitmap arrives and sharing becomes possible.
                FileUtil.saveBitmapToLocal(qrCodeBitmap, localPath, fileName);
                imageFile = new File(localPath + "/" + fileName);

                Message msg = Message.obtain();
                msg.obj = qrCodeBitmap;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Builds a download-page URL whose query carries action=group or action=user plus userId, e.g.
     * non-group id 42 gives action=user&shikuId=42. It then renders that URL as a QR code without
     * a cache lookup.
     */
    private void generateInfoLink() {
        if (isGroup) {
            action = "group";
        } else {
            action = "user";
        }

        targetUrl = "http://www.app.example/im-download.html?action=" + action + "&shikuId=" + userId;
        displayQRcodeImage();

    }

    /**
     * Also re-run from the web dialog's choice, so it recreates the handler and the back-button
     * listener each time.
     */
    private void initView() {
        appConfig = MyApplication.getInstance().getConfig();
        getSupportActionBar().hide();
        ImageView leftView = (ImageView) findViewById(R.id.iv_title_left);
        qrCodeView = (ImageView) findViewById(R.id.qrcode);

        SkinUtils.setLeftIcon(leftView);

        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setTextColor(SkinUtils.getTitleColor());

        // In invite mode the share button is shown and only one of linkView or qrCodeView is
        // visible. In info mode only the title is set, and both views keep their layout state.
        if (isInvite) {
            // 应用邀请
            if (TYPE_LINK.equals(shareType)) {
                tv_title_center.setText(InternationalizationHelper.getString("My_invitation_link"));
                linkView.setVisibility(View.VISIBLE);
                qrCodeView.setVisibility(View.GONE);
            } else {
                tv_title_center.setText(InternationalizationHelper.getString("My_QR_code"));
                linkView.setVisibility(View.GONE);
                qrCodeView.setVisibility(View.VISIBLE);
            }
            shareQrcodeBtn.setVisibility(View.VISIBLE);
            shareQrcodeBtn.setText(InternationalizationHelper.getString("HBImageScroller_ShareTo"));

        } else {
            tv_title_center.setText(InternationalizationHelper.getString("JXQR_QRImage"));
        }

        handler = new MyHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main looper. It stores the bitmap so startShare can use it, closes the progress
     * dialog opened in displayQRcodeImage, and displays the image.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogHelper.dismissProgressDialog();
            bitmap = (Bitmap) msg.obj;
            qrCodeView.setImageBitmap(bitmap);
        }
    }

    @OnClick(R.id.share_qrcode_btn)
    public void onViewClicked() {
        // Rapid repeated taps, as judged by isFastClick, are dropped so only one chooser opens.
        if (TimeUtils.isFastClick()) {
            return;
        }
        startShare();
    }

    /**
     * Link mode shares the URL as plain text with a subject line. QR mode shares the saved PNG
     * through a URI from FileUtil and returns early if no bitmap has been produced yet. The
     * chooser is titled with the app name.
     */
    private void startShare() {
        Intent intent = new Intent();

        if (TYPE_LINK.equals(shareType)) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, targetUrl);
            intent.putExtra(Intent.EXTRA_SUBJECT, InternationalizationHelper.getString("Invitation_link_from_friend"));
            intent.setType("text/plain");
        } else if (TYPE_QRCODE.equals(shareType)) {
            if (bitmap == null) {
                return;
            }
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, FileUtil.getFileUri(this, "IMAGE", imageFile));
            intent.setType("image/*");
        }

        startActivity(Intent.createChooser(intent, getResources().getText(R.string.app_name)));
    }

}
