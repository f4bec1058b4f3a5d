/*
 * Shows a shareable QR code or link for an invite, a user profile or a group. onCreateView reads
 * the fragment arguments. Invite mode posts the access token to the invite endpoint and receives a
 * URL; profile and group mode build the URL locally. In either mode the URL goes to
 * displayQRcodeImage, which loads a cached image or encodes a new one on a worker thread and hands
 * the bitmap back through MyHandler. initView must run before any URL is generated, because it
 * assigns appConfig and the handler that the later steps use. Sharing reads targetUrl, shareType
 * and bitmap, which those steps leave behind.
 */
package com.garlafen.fragments;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briribex.common.util.StringUtil;
import com.zenbevel.base.utils.SaveImgInterface;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.InviteQRCodeBean;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.utils.FileUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

import utils.MediaUtil;
import utils.filecol.FileSdUtil;

public class TQRcodeFragment extends EasyFragment {

    /**
     * Created at the end of initView on the UI thread, so the worker thread in displayQRcodeImage
     * can post the finished bitmap back to the thread that owns the views.
     */
    private MyHandler handler;
    private ImageView qrCodeView;
    private TNineGridImageView headImageView;
    private TextView nameView,accidView;
    private LinearLayout infoLayout;
    Button shareQrcodeBtn;
    TextView linkView;
    /**
     * Holds the QR image currently on screen, whether loaded from the cache or freshly encoded;
     * startShare refuses to share a QR code while it is still null.
     */
    private Bitmap bitmap;
    private AppConfig appConfig;
    /**
     * The address encoded in the QR code, shown in link mode and copied to the clipboard; an
     * invite URL from the server, or a profile or group URL built by generateInfoLink.
     */
    private String targetUrl;
    private ImageView copyImageView;
    private boolean isInvite;
    private boolean isGroup;
    private String userId;
    private String name;
    private String avatarurl;
    private String accid;
    private ImageView userGender;
    private File imageFile;
    private String localPath;
    private String action;
    private static final String INVITE = "invite";
    private static final String INFO = "info";
    private static final String SUFFIX = ".png";
    /**
     * hashcodeFileName is the decimal hashCode of targetUrl, so the same invite URL always maps to
     * the same cache name; for example, a hash of -12345 gives "-12345", targetFileName becomes
     * "invite-12345", and the cached file is "<localPath>/invite-12345.png".
     */
    private String hashcodeFileName,targetFileName;
    /**
     * Either TYPE_LINK or TYPE_QRCODE; it comes from the arguments or from the choice made in
     * showSelectDialog, and it decides both the layout and the kind of share intent.
     */
    private String shareType;
    private TextView tvTips;

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_qrcode;
    }

    private static final String TYPE_LINK = "link";
    private static final String TYPE_QRCODE = "qrcode";
    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        // Setup runs only when the view is created for the first time; on later calls the fields
        // set earlier are kept as they are.
        if (isCreate) {
            /** 目标文件所在目录 */
            localPath = FileUtil.getAbsolutePicFileDir();
            Bundle bundle = getArguments();
            if (bundle != null) {
                boolean isFromWebview = bundle.getBoolean("isFromWeb",false);
                // When opened from a web page, the view setup and URL generation are deferred
                // until the user picks link or QR code in the dialog, and the sub-menu
                // registration below is also skipped on this path.
                if (isFromWebview) {
                    showSelectDialog();
                    return;
                }
                isInvite = bundle.getBoolean("isShare",false);
                shareType = bundle.getString("shareType");
                isGroup = bundle.getBoolean("isGroup",false);
                userId = bundle.getString("userid");
                name = bundle.getString("name");
                avatarurl = bundle.getString("avatarurl");
                accid = bundle.getString("accid");
            }
            // initView must come before URL generation, because generateInviteLink reads appConfig
            // and displayQRcodeImage posts through handler, and both are assigned there.
            initView();
            if (isInvite) {
                generateInviteLink();//生成邀请链接和二维码
            } else {
                generateInfoLink();
            }
            onAddSubMenu(GarlaFenTrancode.t_code_user_qrcode,"A03_02_L007",R.mipmap.t_second_menu_qrcode_up,R.mipmap.t_second_menu_qrcode_down);
        }
    }

    /**
     * Lets the user choose between sharing the invite as a link (item 0) or as a QR code (item 1);
     * either choice sets shareType, builds the views and then requests the invite URL. If the
     * dialog is cancelled, nothing is built.
     */
    private void showSelectDialog() {
        String[] operationArr = new String[] {
                InternationalizationHelper.getString("A01_05_L002"),
                InternationalizationHelper.getString("A01_05_L001")};
        // The invite belongs to the logged-in user, so userId and isInvite are forced here instead
        // of being read from the arguments.
        userId = MyApplication.getInstance().getLoginUserId();//获取当前登录用户id
        isInvite = true;
        AlertDialog alertDialog = new AlertDialog.Builder(getCurrentActivity())
                .setItems(operationArr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:/** 发送链接*/
                                shareType = TYPE_LINK;
                                initView();
                                generateInviteLink();//生成邀请链接和二维码
                                break;
                            case 1:/** 发送二维码*/
                                shareType = TYPE_QRCODE;
                                initView();
                                generateInviteLink();//生成邀请链接和二维码
                                break;
                        }
                    }
                })
                .setCancelable(true)
                .create();
        alertDialog.show();
    }

    /**
     * 生成邀请链接和二维码
     */
    private void generateInviteLink() {
        // Cancelling the progress dialog only dismisses it; the HTTP request keeps running and its
        // callback still updates the views.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });

        HashMap<String, String> params = new HashMap<>();
        String accessToken = UserSp.getInstance(MyApplication.getContext()).getAccessToken(MyApplication.getInstance().mAccessToken);
        params.put("access_token", accessToken);

        // The server replies with an ObjectResult, and only a result code of 1 counts as success;
        // any other code shows the server's own message, and a transport failure shows a fixed
        // error text.
        HttpUtils.post().url(appConfig.GET_INVITE_QRCODE_LINK).params(params).build().execute(new IChatCallBack<InviteQRCodeBean>(InviteQRCodeBean.class) {
            @Override
            public void onResponse(ObjectResult<InviteQRCodeBean> result) {
                DialogHelper.dismissProgressDialog();
                if (result.getResultCode() == 1) {
                    InviteQRCodeBean bean = result.getData();
                    targetUrl = bean.getUrl();
                    // The cache key is derived before the branch, because displayQRcodeImage
                    // builds the cached file name from it.
                    hashcodeFileName = targetUrl.hashCode()+"";
                    // In link mode the profile block is hidden and the URL is shown as text with a
                    // copy button; in QR mode the image is produced. Any other shareType shows
                    // neither.
                    if (TYPE_LINK.equals(shareType)) {
                        infoLayout.setVisibility(View.GONE);
                        linkView.setVisibility(View.VISIBLE);
                        linkView.setText(targetUrl);
                        copyImageView.setVisibility(View.VISIBLE);
                    } else if (TYPE_QRCODE.equals(shareType)) {
                        displayQRcodeImage();
                    }
                } else {
                    ToastUtil.showToast(getCurrentActivity(), result.getResultMsg());
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L067"));
            }
        });
    }

    /** 显示二维码图片*/
    private void displayQRcodeImage() {
        // A second progress dialog is shown here; it is dismissed either when a cached image is
        // found or in MyHandler once encoding has finished.
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        // Only invite QR codes are looked up in the file cache under the "invite" prefix; profile
        // and group codes are encoded again each time.
        if (TYPE_QRCODE.equals(shareType)) {//发送二维码时，因对应图片不同，才需要下面判断
            targetFileName = INVITE+hashcodeFileName;
            bitmap = FileSdUtil.queryExistBitmap(localPath,targetFileName);
            if (bitmap != null) {
                // Recording the cached file here means that sharing can point at the image that is
                // already on disk.
                imageFile = new File(localPath + "/" + targetFileName + SUFFIX);
                DialogHelper.dismissProgressDialog();
                qrCodeView.setImageBitmap(bitmap);
                return;
            }
        }
        // The screen metrics are read on the UI thread, before the worker starts, and the logo is
        // decoded here; the thread then only encodes.
        final DisplayMetrics metric = new DisplayMetrics();
        getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        final Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.round_2u);
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                // The code is square: for a screen 1080 pixels wide, the side is 880 pixels. A
                // screen 200 pixels wide or narrower would give a side of zero or less.
                int width = metric.widthPixels-200;     // 二维码边长：屏幕宽度（像素）减200
                Bitmap qrBitmap = EncodingUtils.createQRCode(targetUrl, width, width, logoBitmap);
                Message msg = Message.obtain();
                msg.obj = qrBitmap;// 放入回传消息中
                // The bitmap is not touched on this thread; it travels in the message to
                // MyHandler, which sets it on the view.
                handler.sendMessage(msg);// 发送消息
            }
        };
        thread.start();
    }

    /**
     * 生成用户或群信息链接和二维码
     */
    private void generateInfoLink() {
        // Builds the URL as base + "?action=" + (group or user) + "&shikuId=" + userId. For
        // example, base W and userId 42 for a user give "W?action=user&shikuId=42".
        if (isGroup) {
            action = "group";
        } else {
            action = "user";
        }
        // The website URL stored in the user's preferences is used as the base whenever it is
        // non-empty; otherwise a fixed fallback address is used.
        if (!TextUtils.isEmpty(UserSp.getInstance(getCurrentContext()).getWebsiteUrl(""))) {
            targetUrl = UserSp.getInstance(getCurrentContext()).getWebsiteUrl("")
                    +"?action=" + action + "&shikuId=" + userId;
        } else {
            targetUrl = "http://app.example/im-download.html?action=" + action + "&shikuId=" + userId;
        }
        displayQRcodeImage();
    }

    /**
     * 初始化View
     */
    private void initView() {
        loadActionBarThreeView();
        TextView titleTv = (TextView) getTitleContentView().findViewById(R.id.t_title_left);
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_02_L007"));
        shareQrcodeBtn = (Button) findViewById(R.id.share_qrcode_btn);
        linkView = (TextView) findViewById(R.id.link_view);
        shareQrcodeBtn = (Button) findViewById(R.id.share_qrcode_btn);
        qrCodeView =(ImageView)findViewById(R.id.qrcode);
        infoLayout = (LinearLayout) findViewById(R.id.title_layout);
        headImageView = (TNineGridImageView) findViewById(R.id.user_head_image_view);
        userGender = (ImageView) findViewById(R.id.user_name_gender);
        nameView = (TextView) findViewById(R.id.user_name_view);
        accidView = (TextView) findViewById(R.id.user_accid_view);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvTips.setText(InternationalizationHelper.getString("A02_02_L87"));
        copyImageView = (ImageView) findViewById(R.id.copy_image_view);
        // appConfig is assigned here and is read later by generateInviteLink for the endpoint
        // address.
        appConfig = MyApplication.getInstance().getConfig();
        shareQrcodeBtn.setOnClickListener(this);
        copyImageView.setOnClickListener(this);
        // Invite mode shows the logged-in user's avatar, nickname and accid, or just the URL text
        // in link mode. The other mode shows either the viewer's own profile, a friend's profile,
        // the details passed in the arguments, or a group.
        if (isInvite) {/** 邀请链接和二维码*/
            if (TYPE_LINK.equals(shareType)) {
                titleTv.setText(InternationalizationHelper.getString("A02_01_L080"));
                linkView.setVisibility(View.VISIBLE);
                qrCodeView.setVisibility(View.GONE);
            } else {
                titleTv.setText(InternationalizationHelper.getString("A01_05_L005"));
                infoLayout.setVisibility(View.VISIBLE);
                AvatarHelper.getInstance().displaySingleAvatarUrl(MyApplication.getInstance().getLoginUserId(), MyApplication.getInstance().getLoginUser().getAvatarUrl(), headImageView);
                nameView.setText(getCurrentLoginNickName());
                if (getCurrentLoginUser().getAccid()!=null) {
                    accidView.setText(InternationalizationHelper.getString("A04_01_L011")+getCurrentLoginUser().getAccid());
                } else {
                    accidView.setText(InternationalizationHelper.getString("A04_01_L011"));
                }
            }
            shareQrcodeBtn.setVisibility(View.VISIBLE);
            shareQrcodeBtn.setText(InternationalizationHelper.getString("A02_01_L079"));
        } else {/** 个人信息或者群二维码*/
            titleTv.setText(InternationalizationHelper.getString("A03_02_L007"));
            if (!isGroup) {/** 个人二维码*/
                // The viewer's own profile is filled from the login user, including the gender
                // icon: sex 1 selects the male icon, 0 the female icon, and any other value leaves
                // the image unchanged.
                if (getCurrentUserId().equals(userId)) {
                    infoLayout.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    AvatarHelper.getInstance().displaySingleAvatarUrl(userId, avatarurl, headImageView);
                    nameView.setText(getCurrentLoginNickName());
                    accidView.setText(InternationalizationHelper.getString("A04_01_L011") + MyApplication.getInstance().getLoginUser().getAccid());
                    int sex = MyApplication.getInstance().getLoginUser().getSex();
                    if (sex == 1) {
                        userGender.setImageResource(R.mipmap.sex_man_icon);
                    } else if (sex == 0) {
                        userGender.setImageResource(R.mipmap.sex_female_icon);
                    }
                } else {
                    // For another user, the local friend record is preferred; the accid line is
                    // filled only when the record has an accid.
                    Friend friend = FriendDao.getInstance().getFriend(getCurrentUserId(), userId);
                    if (friend!=null) {
                        infoLayout.setVisibility(View.VISIBLE);
                        AvatarHelper.getInstance().displaySingleAvatarUrl(userId, avatarurl, headImageView);
                        nameView.setText(friend.getNickName());
                    if (friend.getAccid()!=null) {
                            accidView.setText(InternationalizationHelper.getString("A04_01_L011") + friend.getAccid());
                         }
                    } else {
                        // For a non-friend, each of accid, name and avatar is shown only when the
                        // matching argument is non-empty, so missing values leave the layout
                        // defaults.
                        infoLayout.setVisibility(View.VISIBLE);
                        if (!StringUtil.isEmpty(accid)) {
                            accidView.setText(InternationalizationHelper.getString("A04_01_L011")+accid);
                        }
                        if (!StringUtil.isEmpty(name)) {
                            nameView.setText(name);
                        }
                        if (!StringUtil.isEmpty(avatarurl)) {
                            AvatarHelper.getInstance().displaySingleAvatarUrl("", avatarurl, headImageView);
                        }
                    }
                }
            } else {/** 群二维码*/
                // Groups get a fixed drawable avatar, passed as its resource id converted to a
                // string, and the name and accid arguments are shown without a label.
                AvatarHelper.getInstance().displaySingleAvatarUrl("", R.drawable.launcher+"", headImageView);
                nameView.setText(name);
                accidView.setText(accid);
            }
        }
        // The handler is created last, after every view it touches has been found.
        handler = new MyHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_qrcode_btn://分享按钮设置监听
                // From Android M onward the share first asks for write-storage permission with
                // request code 100, and startShare then runs from
                // onWriteExternalPermissionSuccess; on older versions it runs immediately.
                if (getPermissionManagerUtil().isThanM()) {
                    getPermissionManagerUtil().requestWriteExternalPermission(100);
                } else {
                    startShare();
                }
                break;
            case R.id.copy_image_view:
                ClipboardManager cm = (ClipboardManager) getCurrentContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard is written only when a URL exists, so a tap before the server
                // responds does nothing.
                if (!TextUtils.isEmpty(targetUrl)) {
                    ClipData mClipData = ClipData.newPlainText("Label", targetUrl);
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A05_01_L169"));
                }
                break;
        }

    }

    @Override
    public void onWriteExternalPermissionSuccess(int operatorCode) {
        super.onWriteExternalPermissionSuccess(operatorCode);
        startShare();
    }

    @Override
    protected void notifyRefreshActionBar() {
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_02_L007"));
    }

    /** 分享*/
    private void startShare() {
        Intent intent = new Intent();
        // A link is shared as plain text through a chooser; a QR code is first saved as an image
        // and then shared as a stream.
        if (TYPE_LINK.equals(shareType)) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, targetUrl);
            intent.putExtra(Intent.EXTRA_SUBJECT, InternationalizationHelper.getString("A02_04_L218"));
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, getResources().getText(com.briribex.R.string.app_name)));
        } else if (TYPE_QRCODE.equals(shareType)) {
            // Tapping share before the QR bitmap has arrived silently does nothing.
            if (bitmap == null) {
                return;
            }
            // The name matches the one displayQRcodeImage looks up ("invite" + hash + ".png"), so
            // a later visit with the same URL can load this image from the cache.
            final String tempFileName = "invite"+hashcodeFileName+SUFFIX;
            MediaUtil.saveImageToGallery(getCurrentContext(), tempFileName, bitmap, new SaveImgInterface() {
                @Override
                public void saveSuccess(String mFilePath) {
                    // The shared file path is built from localPath and tempFileName rather than
                    // from mFilePath, and it is turned into a content URI through FileSdUtil.
                    imageFile = new File(localPath + "/" + tempFileName);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM,FileSdUtil.getFileUri(getCurrentActivity(), "IMAGE",imageFile));
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, getResources().getText(com.briribex.R.string.app_name)));
                }

                @Override
                public void saveFailed(String errorMsg) {
                    ToastUtil.showToast(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L126"));
                }
            });
        }
    }

    /**
     * 使用Handler跟新UI*/
    private class MyHandler extends Handler {
        /**
         * Runs on the UI thread; it closes the progress dialog from displayQRcodeImage and keeps
         * the bitmap so that startShare can save and share it.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogHelper.dismissProgressDialog();
            bitmap = (Bitmap) msg.obj;
            qrCodeView.setImageBitmap(bitmap);
        }
    }
}
