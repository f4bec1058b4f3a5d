/*
 * Shows a share sheet for a news item or a time entry, driven by a ShareData object passed in the
 * fragment arguments. After the view is created, getBundle reads that data and fills the user
 * header, a recent-friends strip and the preview card. It also builds the share URL, either
 * directly for news or through an invite-link request. createQrCode turns the URL into a QR bitmap
 * and posts it to MyHandler, which displays it and stores a snapshot of the poster layout.
 * onViewClicked sends targetUrl and mShareData to each share target, and Weibo results come back
 * through onActivityResult via shareHandler.
 */
package com.garlafen.fragments.share;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briribex.common.share.ShareBean;
import com.briribex.common.share.ShareUtil;
import com.briribex.common.util.PhoneUtil;
import com.zenbevel.base.baseui.fragment.BaseDialogFragment;
import com.zenbevel.base.utils.ClipboardUtil;
import com.zenbevel.base.utils.SaveImgInterface;
import com.zenbevel.base.utils.ScreenUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.InviteQRCodeBean;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.zenbevel.ichat.service.ApiHelper;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.circle.range.SendTimeCircleActivity;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.ToastUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.ty.base.CommonActivity;
import com.garlafen.adapter.TGoodsShareAdapter;
import com.garlafen.bean.ShareData;
import com.garlafen.event.FragmentConstant;
import com.garlafen.fragments.card.internet.RequestResult;
import com.garlafen.utils.FileUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.tormenia.baselib.baseui.listener.OnItemClickListener;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.io.File;
import java.util.List;

import utils.AppUtil;
import utils.MediaUtil;
import utils.filecol.FileSdUtil;

/**
 * 新闻分享h5详情 分享页面
 */
public class TNewsShareFragment extends BaseDialogFragment {

    /**
     * Prefix for every generated poster file name; initTimeData and initNewsData append a name
     * derived from a UUID or image URL.
     */
    private static final String INVITE = "invite_News";
    /**
     * Extension added to targetFileName both when saving the poster privately and when building
     * imageFile.
     */
    private static final String SUFFIX = ".png";
    @BindView(R.id.item_weibo)
    TextView itemWeibo;
    @BindView(R.id.item_copy)
    TextView itemCopy;
    @BindView(R.id.item_poster)
    TextView itemPoster;
    @BindView(R.id.item_google)
    TextView itemGoogle;
    @BindView(R.id.item_facebook)
    TextView itemFacebook;
    @BindView(R.id.item_face_to_face)
    TextView itemFaceToFace;
    @BindView(R.id.item_system)
    TextView itemSystem;
    @BindView(R.id.tv_dialog_cancel)
    TextView tvDialogCancel;
    @BindView(R.id.rl_total_bottom)
    LinearLayout rlTotalBottom;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.tv_bottom_name)
    TextView tvBottomName;
    @BindView(R.id.tv_website)
    TextView tvWebsite;
    @BindView(R.id.item_save)
    TextView itemSave;
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.iv_stop)
    ImageView ivStop;
    @BindView(R.id.tv_live_name)
    TextView tvLiveName;
    @BindView(R.id.tv_person_live)
    TextView tvPerson;
    @BindView(R.id.tv_watch_num)
    TextView tvWatchNum;
    @BindView(R.id.ll_living)
    LinearLayout llLiving;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_bottom2)
    LinearLayout llBottom2;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.item_circle)
    TextView itemCircle;
    @BindView(R.id.user_head_image_view)
    TNineGridImageView userHeadImageView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_accid)
    TextView tvAccid;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ll_save)
    LinearLayout llSave;


    /**
     * Starts empty and is replaced by initNewsData or the invite-link callback; the QR code, copy,
     * system share, Weibo, face-to-face and circle actions all read it, so they use whichever URL
     * was set last.
     */
    private String targetUrl = "";
    /**
     * Null until initTimeData or initNewsData runs; MyHandler uses it to name the saved poster
     * file.
     */
    private String targetFileName;
    /**
     * Path of the saved poster, rebuilt in MyHandler from localPath, targetFileName and SUFFIX
     * each time a QR code is shown.
     */
    private File imageFile;
    /**
     * Holds the most recent QR bitmap; createQrCode writes it and MyHandler overwrites it with the
     * message payload.
     */
    Bitmap bitmap;
    /**
     * Snapshot of llSave taken after the QR image is set, so the captured poster contains the
     * code.
     */
    Bitmap saveBitmap;

    /**
     * Selects the preview layout in initNewsData: 1 shows the title, 2 shows the live-stream block
     * instead.
     */
    int shareType = 1;//1新闻分享，2直播分享
    private String localPath;
    /**
     * Created in getBundle before anything can call createQrCode, which posts to it; a null
     * handler would make sendMessage fail.
     */
    private MyHandler handler;
    /**
     * Recent contacts of the logged-in user; when null, setAdapter leaves the friends strip empty.
     */
    List<Friend> friends;
    /**
     * Assigned only when a Weibo share starts; onActivityResult ignores results while it is still
     * null.
     */
    private WbShareHandler shareHandler;
    private String hashcodeFileName;

    @Override
    protected int getLayout() {
        return R.layout.fragment_news_share;
    }

    /**
     * Created with the no-argument constructor in getBundle, so it runs on the thread that called
     * onViewCreated. Each message carries a QR bitmap in obj. It hides the progress dialog, shows
     * the bitmap, then captures llSave and saves it under targetFileName plus SUFFIX; both save
     * callbacks are empty.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogHelper.dismissProgressDialog();
            bitmap = (Bitmap) msg.obj;
            // what 2 means createQrCode raised the size to 300 px, so the image view is resized to
            // the bitmap's own width and height; for what 1 the layout size is kept.
            if (msg.what == 2) {
                ViewGroup.LayoutParams layoutParams = ivQr.getLayoutParams();
                layoutParams.width = bitmap.getWidth();
                layoutParams.height = bitmap.getHeight();
                ivQr.setLayoutParams(layoutParams);
            }
            ivQr.setImageBitmap(bitmap);
            saveBitmap = ShareHelper.getSaveBitmap(getActivity(), llSave);

            if (saveBitmap != null) {
                MediaUtil.saveImageToPrivate(getContext(), targetFileName + SUFFIX, saveBitmap, new SaveImgInterface() {
                    @Override
                    public void saveSuccess(String filePath) {
                    }

                    @Override
                    public void saveFailed(String errorMsg) {
                    }
                });
            }
            imageFile = new File(localPath + "/" + targetFileName + SUFFIX);

        }
    }

    /**
     * Static, so it is shared by every instance: if the arguments carry no data, the value left by
     * an earlier instance is used.
     */
    public static ShareData mShareData;

    /**
     * Stores the data as a Serializable under SHARE_DATA and shows the dialog through show, which
     * allows state loss.
     */
    public static void start(EasyFragment fragment, ShareData shareData) {
        TNewsShareFragment newsShareFragment = new TNewsShareFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FragmentConstant.SHARE_DATA, shareData);
        newsShareFragment.setArguments(bundle);
        newsShareFragment.show(fragment);
    }

    /**
     * Builds the same arguments as start; whether the time layout is used is decided later from
     * the data's apptype, not by which starter ran.
     */
    public static void startFromTime(EasyFragment fragment, ShareData shareData) {
        TNewsShareFragment newsShareFragment = new TNewsShareFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FragmentConstant.SHARE_DATA, shareData);
        newsShareFragment.setArguments(bundle);
        newsShareFragment.show(fragment);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, to give a bottom-anchored
        // dialog with no title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.zenbevel.base.R.style.DialogStyleBottom);
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        setDialogFullWidth(true);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // localPath is set before getBundle because the QR flow started there ends in MyHandler,
        // which builds imageFile from it.
        localPath = FileUtil.getmPicturesDirInside();
        getBundle();
    }

    /**
     * Order matters: handler is created before getInviteCode and initNewsData, since both can
     * reach createQrCode, which sends to the handler.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShareData = (ShareData) bundle.getSerializable(FragmentConstant.SHARE_DATA);
        }
        if (mShareData == null) return;
        ShareHelper.showUser(tvName, tvAccid, userHeadImageView);
        friends = FriendDao.getInstance().getNearlyFriendMsg(MyApplication.getInstance().getLoginUserId());
        handler = new MyHandler();
        setAdapter();
        // The Weibo entry is shown only when the application's region flag says the user is in
        // China; the website text below uses AppUtil's separate check.
        if (MyApplication.getInstance().isInChina) {
            itemWeibo.setVisibility(View.VISIBLE);
        } else {
            itemWeibo.setVisibility(View.GONE);
        }
        itemSystem.setVisibility(View.VISIBLE);
        getInviteCode();
        // An apptype equal to SHARE_TIME selects the time-entry preview; every other value is
        // treated as news.
        if (mShareData.getApptype().equals(FragmentConstant.SHARE_TIME)) {
            initTimeData();
        } else {
            initNewsData();
        }
        if (AppUtil.isInChina()) {
            tvWebsite.setText(R.string.official_website_inchina);
        } else {
            tvWebsite.setText(R.string.official_website);
        }

    }

    /**
     * Fills the preview for a time entry: the circle target is hidden, and the image falls back to
     * the app's share background when there is no image URL. The file name comes from a device
     * UUID because there may be no image to name it after, and an empty title falls back to a
     * localized default.
     */
    private void initTimeData() {
        itemCircle.setVisibility(View.GONE);
        tvDes.setText(InternationalizationHelper.getString("A01_06_L14"));
        String img = mShareData.getImg();
        if (!TextUtils.isEmpty(img)) {
            Glide.with(MyApplication.getContext())
                    .setDefaultRequestOptions(RequestOptions
                            .noTransformation()
                            .placeholder(R.drawable.default_img)
                            .error(R.drawable.default_img))
                    .load(img)
                    .into(ivImg);
        } else {
            AppUtil.setShareBg(ivImg);
        }
        targetFileName = INVITE + StringUtils.urlToDownNameNoType(PhoneUtil.getUUID());
        if (TextUtils.isEmpty(mShareData.getTitle())) {
            tvTitle.setText(InternationalizationHelper.getString("A01_06_L15"));
        } else {
            tvTitle.setText(mShareData.getTitle());
        }
    }

    /**
     * Requests an invite code, then rebuilds targetUrl as base?type=T&id=I&invitecode=C. For news
     * with infoid 42 and code C, that gives base?type=news&id=42&invitecode=C; time entries use
     * type memo and the data's param as id.
     */
    private void getInviteCode() {
        ApiHelper.generateInviteLink(getContext(), new RequestResult<InviteQRCodeBean>() {
            @Override
            public void onSuccess(InviteQRCodeBean inviteQRCodeBean) {
                if (mShareData.getApptype().equals(FragmentConstant.SHARE_TIME)) {
                    targetUrl = String.format("%s?type=%s&id=%s&invitecode=%s", TSpAppCfg.getInstance(getContext()).getShareUrl("http://test.example/share/"), "memo", mShareData.getParam(), inviteQRCodeBean.getUrl());
                } else {
                    String infoId = mShareData.getInfoid();
                    targetUrl = String.format("%s?type=%s&id=%s&invitecode=%s", TSpAppCfg.getInstance(getContext()).getShareUrl("http://test.example/share/"), "news", infoId, inviteQRCodeBean.getUrl());
                }
                // Writing the URL back into mShareData lets the send-to, face-to-face and circle
                // screens receive the same link as the QR code.
                mShareData.setUrl(targetUrl);
                // Redraws the QR code so it shows the invite URL rather than any URL set earlier
                // by initNewsData.
                createQrCode();
            }

            @Override
            public void onError(String errorMsg) {
                // On failure only a toast is shown; targetUrl keeps its previous value.
                ToastUtil.showToast(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Builds the news URL and preview, then draws a first QR code right away. String.format leaves
     * the literal ${access_token} text untouched, and a non-empty param is appended after an
     * ampersand. For example, base N, area A, ip P and param id=5 give
     * N?access_token=${access_token}&areacode=A&ipcode=P&id=5.
     */
    public void initNewsData() {
        String img = mShareData.getImg();
        String param = TextUtils.isEmpty(mShareData.getParam()) ? "" : "&" + mShareData.getParam();
        targetUrl = String.format("%s?access_token=${access_token}&areacode=%s&ipcode=%s%s",
                TSpAppCfg.getInstance(getContext()).getNewsUrl(""),
                MyApplication.getInstance().getLoginUser().getAreaCode(), MyApplication.getInstance().getCurrIPCode(), param);
        // The image field may hold several comma-separated URLs; only the first is loaded, so a,b
        // becomes a.
        if (!TextUtils.isEmpty(img) && img.contains(",")) {
            img = img.split(",")[0];
        }
        Glide.with(MyApplication.getContext())
                .setDefaultRequestOptions(RequestOptions
                        .noTransformation()
                        .placeholder(R.drawable.default_img)
                        .error(R.drawable.default_img))
                .load(img)
                .into(ivImg);
        // Derives the poster file name from the chosen image URL, so the same image yields the
        // same file name.
        targetFileName = INVITE + StringUtils.urlToDownNameNoType(img);
        createQrCode();
        tvDes.setText(InternationalizationHelper.getString("A01_05_L18"));
        // In the live layout, the name and person fields are cleared and the watch count is fixed
        // text followed by a localized suffix.
        if (shareType == 1) {//资讯
            tvTitle.setText(mShareData.getTitle());
        } else if (shareType == 2) {//直播
            ivStop.setVisibility(View.VISIBLE);
            llLiving.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            tvLiveName.setText("");
            tvPerson.setText("");
            tvWatchNum.setText("11" + InternationalizationHelper.getString("A01_06_L25"));
        }
    }

    /**
     * Shows recent friends in a horizontal list. Tapping one closes this sheet and opens
     * TSendToFragment with the share data and the friend at that position.
     */
    private void setAdapter() {
        if (friends == null) return;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvFriends.setLayoutManager(linearLayoutManager);
        TGoodsShareAdapter adapter = new TGoodsShareAdapter();
        adapter.setData(friends);
        rvFriends.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                dismiss();
                TSendToFragment.start(TNewsShareFragment.this, mShareData, friends.get(pos));
            }
        });
    }

    /**
     * 生成二维码
     */
    private void createQrCode() {
        // The QR size is 100 dp in pixels, with at least 300 px. At density 2 that is 200 px, so
        // it becomes 300 and fontSize is set, which makes the message what 2. At density 3.5 it is
        // 350 px and stays what 1.
        int dialogWidth = ScreenUtil.dp2px(getContext(), 100);
        int fontSize = 0;
        if (dialogWidth < 300) {
            fontSize = 1;
            dialogWidth = 300;
        }
        // The launcher drawable is passed to EncodingUtils as the logo drawn with the code.
        bitmap = EncodingUtils.createQRCode(targetUrl, dialogWidth, dialogWidth,
                BitmapFactory.decodeResource(getResources(), R.drawable.launcher));
        Message message = Message.obtain();
        message.obj = bitmap;
        message.what = 1;
        if (fontSize != 0) {
            message.what = 2;
        }
        // Display and poster capture happen in MyHandler, not here, so this method can be called
        // from the invite callback as well as from initNewsData.
        handler.sendMessage(message);
    }


    @OnClick({R.id.item_weibo, R.id.item_face_to_face, R.id.item_copy, R.id.item_google, R.id.item_save, R.id.item_facebook
            , R.id.item_system, R.id.tv_dialog_cancel, R.id.item_poster, R.id.item_circle})
    public void onViewClicked(View view) {
        // The google and facebook cases do nothing.
        switch (view.getId()) {
            case R.id.item_save://保存截屏
                // Asks for write permission; save2Gallary then asks again before it writes.
                PermissionManagerUtil.requestWriteExternalPermission(getActivity(), new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        save2Gallary();
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A05_01_L095"));
                    }
                });
                break;
            // Closes this sheet and opens the face-to-face screen with the current URL and share
            // data.
            case R.id.item_face_to_face://当面发送
                dismiss();
                TFace2FaceShareFragment f = new TFace2FaceShareFragment();
                Bundle bundle = new Bundle();
                bundle.putString(TFace2FaceShareFragment.TARGET_URL, targetUrl);
                bundle.putSerializable(FragmentConstant.SHARE_DATA, mShareData);
                f.setArguments(bundle);
                CommonActivity.showFromFragment(this, f);
                break;
            case R.id.item_system://系统分享
                startShare();
                break;
            case R.id.item_google:
                break;
            case R.id.item_facebook:
                break;
            case R.id.tv_dialog_cancel:
                goBack();
                break;
            case R.id.item_weibo://微博分享
                // The share goes ahead only when ShareUtil.uninstallSoftware returns true for the
                // Weibo package; otherwise a localized toast is shown.
                if (ShareUtil.uninstallSoftware(getContext(), "com.sina.weibo")) {
                    ShareBean shareBean = new ShareBean();
                    shareBean.setTitle(mShareData.getTitle());
                    shareBean.setDescription(mShareData.getSubtitle());
                    shareBean.setActionurl(targetUrl);
                    // The poster view is captured and the Weibo share is started on the main
                    // thread. shareHandler is assigned from that thread.
                    llSave.post(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = FileSdUtil.convertViewToBitmap(llSave);
                            shareHandler = ShareUtil.ShareSinaWeiboUrl2(getActivity(), shareBean, bitmap);
                        }
                    });

                } else {
                    ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_06_L30"));
                }

                break;
            // Switches to poster mode: the divider, friends list and first action row are hidden,
            // the bottom area is set to 138 through ShareHelper, and the second action row is
            // shown.
            case R.id.item_poster://生成海报分享
                vLine.setVisibility(View.GONE);
                ShareHelper.setLayoutHeight(getActivity(), rlTotalBottom, 138);
                rvFriends.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                llBottom2.setVisibility(View.VISIBLE);
                break;
            // Copies the URL and closes the sheet before showing the confirmation toast.
            case R.id.item_copy://复制
                ClipboardUtil.copy(getActivity(), targetUrl);
                goBack();
                ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A05_01_L169"));
                break;
            case R.id.item_circle:
                // Opens the circle composer in link mode 2 with the URL and share data.
                SendTimeCircleActivity.startLink(getActivity(), 2, null, targetUrl, mShareData);
                break;
        }
    }

    /**
     * 保存到本地
     */
    private void save2Gallary() {

        PermissionManagerUtil.requestWriteExternalPermission(getActivity(), new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = FileSdUtil.convertViewToBitmap(llSave);
                        MediaUtil.saveImageToGallery(getContext(), bitmap, new SaveImgInterface() {
                            @Override
                            public void saveSuccess(String filePath) {
                                ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A01_05_L011"));
                            }

                            @Override
                            public void saveFailed(String errorMsg) {
                                ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A02_04_L126"));
                            }
                        });
                        llSave.destroyDrawingCache();
                        dismiss();
                    }
                }).start();

            }

            @Override
            public void permissionDenied(String[] permissions) {
                ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A05_01_L095"));
            }
        });

    }

    /**
     * 系统分享
     */
    private void startShare() {
        // Wraps the URL in a type-1 ChatMessage so the shared ShareUtil can hand it to other apps
        // through the system share flow.
        ChatMessage message = new ChatMessage();
        message.setType(1);
        message.setContent(targetUrl);
        com.zenbevel.ichat.util.ShareUtil.getInstance().shareToOtherApp(getContext(), message, "");
    }

    /**
     * Uses showAllowingStateLoss, so showing does not fail after the host's state has been saved;
     * goBack closes the dialog the same way.
     */
    public void show(Fragment fragment) {
        showAllowingStateLoss(fragment);
    }

    private void goBack() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null when no dialog exists; in that case the window size is left alone,
        // otherwise it is stretched to fill the screen in both directions.
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Forwards the result to the Weibo SDK handler. Success shows a toast, while cancel and
     * failure are silent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (shareHandler == null) return;
        shareHandler.doResultIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                ToastUtil.showToast(getContext(), InternationalizationHelper.getString("A03_02_L050"));
            }

            @Override
            public void onWbShareCancel() {
            }

            @Override
            public void onWbShareFail() {
            }
        });
    }
}
