/*
 * Shows a full-screen goods share card with the user's details, prices and a QR code for a mall
 * link, and offers several ways to share it. The static start method stores the ShareData and
 * shows the dialog. onViewCreated then sets the QR folder and calls initDatas, which builds
 * targetUrl, fills the views, loads friends, makes the QR code and lays out the friend row. The QR
 * bitmap goes through MyHandler, which snapshots llSave and writes it to a PNG in localPath;
 * startShare later attaches that file. onViewClicked routes each share button, and
 * onActivityResult passes Weibo results to the handler set by the Weibo click.
 */
package com.garlafen.fragments.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briribex.common.share.ShareBean;
import com.briribex.common.share.ShareUtil;
import com.zenbevel.base.baseui.fragment.BaseDialogFragment;
import com.zenbevel.base.utils.ClipboardUtil;
import com.zenbevel.base.utils.SaveImgInterface;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.listeners.PermissionManagerUtil;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.circle.range.SendTimeCircleActivity;
import com.zenbevel.ichat.util.ToastUtil;
import com.github.dfqin.grantor.PermissionListener;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.ty.base.CommonActivity;
import com.garlafen.adapter.TGoodsShareAdapter;
import com.garlafen.bean.PriceInfo;
import com.garlafen.bean.ShareData;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.tormenia.baselib.baseui.listener.OnItemClickListener;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import utils.AppUtil;
import utils.MediaUtil;
import utils.filecol.FileSdUtil;

public class TGoodsShareFragment extends BaseDialogFragment {

    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.user_head_image_view)
    TNineGridImageView userHeadImageView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_accid)
    TextView tvAccid;
    @BindView(R.id.tv_money_china)
    TextView tvMoneyChina;
    @BindView(R.id.tv_aus)
    TextView tvAus;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.item_face_to_face)
    TextView itemFaceToFace;
    @BindView(R.id.item_poster)
    TextView itemPoster;
    @BindView(R.id.item_copy)
    TextView itemCopy;
    @BindView(R.id.item_google)
    TextView itemGoogle;
    @BindView(R.id.item_facebook)
    TextView itemFacebook;
    @BindView(R.id.item_circle)
    TextView itemCircle;
    @BindView(R.id.item_weibo)
    TextView itemWeibo;
    @BindView(R.id.ll_goods)
    LinearLayout llGoods;
    @BindView(R.id.item_system)
    TextView itemSystem;
    @BindView(R.id.item_save)
    TextView itemSave;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.tv_del_price)
    TextView tvDelPrice;
    @BindView(R.id.title_layout)
    LinearLayout titleLayout;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_bottom2)
    LinearLayout llBottom2;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.rv_friends)
    RecyclerView rvFriends;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rl_total_bottom)
    LinearLayout rlTotalBottom;
    @BindView(R.id.tv_goods_profit)
    TextView tvGoodsProfit;


    /**
     * Static, so every instance shares it; start assigns it before showing the dialog, and
     * initDatas returns early while it is null.
     */
    public static ShareData mShareData;
    List<Friend> friends;
    /**
     * initDatas prints this as "¥ " plus the value plus "/", so while it keeps its initial value
     * the label reads "¥ 0/".
     */
    BigDecimal priceChina = BigDecimal.valueOf(0);
    double priceAUS = 0;
    double priceDiscont = 0;
    double goodsProfit = 0;
    private MyHandler handler;
    private AppConfig appConfig;
    private Activity context;

    /**
     * Stores shareData in the static field rather than in the fragment's arguments, then shows the
     * new dialog from the given fragment.
     */
    public static void start(EasyFragment easyFragment, ShareData shareData) {
        TGoodsShareFragment tGoodsShareFragment = new TGoodsShareFragment();
        mShareData = shareData;
        tGoodsShareFragment.show(easyFragment);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_goods_share;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initDatas, because MyHandler and startShare both build file paths from
        // localPath.
        localPath = FileSdUtil.getPrivatePicturePath("/qrCode");
        initDatas();
    }

    private String hashcodeFileName;
    private File imageFile;
    private String localPath;
    private String targetFileName;
    private static final String INVITE = "invite_Goods";
    private static final String SUFFIX = ".png";
    private String targetUrl = "";
    Bitmap bitmap, saveBitmap;

    /**
     * Returns early without ShareData or PriceInfo; in that case handler stays null, and no QR
     * code or friend list is made.
     */
    public void initDatas() {
        if (mShareData == null) return;
        PriceInfo priceInfo = mShareData.getPriceInfo();
            if (priceInfo == null)return;
        String param = "";
        // A param of "id=5" becomes "&id=5", so it joins the query string after ipcode; an empty
        // param adds nothing.
        if (!TextUtils.isEmpty(mShareData.getParam())) {
            param = "&" + mShareData.getParam();
        }
        // With area code 86, IP code X and param "id=5", the result is the mall URL followed by
        // "?access_token=${access_token}&areacode=86&ipcode=X&id=5"; the ${access_token} text is
        // kept literally, because String.format only replaces %s.
        targetUrl = String.format("%s?access_token=${access_token}&areacode=%s&ipcode=%s%s",
                TSpAppCfg.getInstance(getContext()).getMallUrl(""),
                MyApplication.getInstance().getLoginUser().getAreaCode(), MyApplication.getInstance().getCurrIPCode(),
                param);
        ShareHelper.showUser(tvName, tvAccid, userHeadImageView);
        // The three other price labels show PriceInfo's values through string concatenation, so a
        // null value prints as "null".
        tvMoneyChina.setText("¥ "+priceChina.toString()+"/");
        tvAus.setText(""+priceInfo.getPrice());
        tvDelPrice.setText(""+priceInfo.getPricedis());
        tvGoodsProfit.setText(""+priceInfo.getProfit());

        friends = FriendDao.getInstance().getNearlyFriendMsg(MyApplication.getInstance().getLoginUserId());
        // Must exist before createQrCode, which sends its message to this handler.
        handler = new MyHandler();
        createQrCode();
        setAdapter();
        AppUtil.setShareBg(ivImg);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is resized here because getDialog is only non-null after the dialog has been
        // created; this makes it fill the screen in both directions.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setDialogFullWidth(true);
        // Resizes the host activity's window, not the dialog's, which onStart sizes separately.
        getActivity().getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);

        // The Weibo button shows only when the application's isInChina flag is set; otherwise it
        // is GONE and takes no space.
        if (MyApplication.getInstance().isInChina) {
            itemWeibo.setVisibility(View.VISIBLE);
        } else {
            itemWeibo.setVisibility(View.GONE);
        }
    }

    /**
     * Built with the no-argument Handler constructor on the main thread in initDatas, so
     * handleMessage runs later on that thread's looper, after the current setup pass.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogHelper.dismissProgressDialog();
            bitmap = (Bitmap) msg.obj;
            // Snapshots the llSave card for saving; when the snapshot is null, no file is written
            // but imageFile is still set.
            saveBitmap = ShareHelper.getSaveBitmap(getActivity(), llSave);
            // The file name is INVITE, then hashcodeFileName, then SUFFIX, so the same name is
            // rebuilt in startShare to find the file again.
            String inviteFileName = INVITE + hashcodeFileName + SUFFIX;
            if (saveBitmap != null) {
                FileSdUtil.saveBitmapToLocal(saveBitmap,
                        localPath, inviteFileName);
            }
            imageFile = new File(localPath + "/" + inviteFileName);
            // Shows the QR bitmap that came in msg.obj, which is the same bitmap createQrCode
            // already stored in the field.
            ivQr.setImageBitmap(bitmap);
        }
    }

    /**
     * Encodes targetUrl as a 300 by 300 QR image with the launcher drawable as its centre logo, so
     * targetUrl must be built first.
     */
    private void createQrCode() {
        bitmap = EncodingUtils.createQRCode(targetUrl, 300, 300,
                BitmapFactory.decodeResource(getResources(), R.drawable.launcher));
        // Sending the bitmap as a message, rather than handling it directly, moves the llSave
        // snapshot to a later main-loop turn.
        Message message = Message.obtain();
        message.obj = bitmap;
                handler.sendMessage(message);
    }
    /**
     * Assigned only after a Weibo click. Until then it is null, and
     * onActivityResult does not use it.
     */
    private volatile WbShareHandler shareHandler;

    @OnClick({R.id.item_copy, R.id.item_face_to_face, R.id.item_poster, R.id.item_circle, R.id.item_system, R.id.item_facebook, R.id.item_google, R.id.item_save,
            R.id.tv_cancel, R.id.item_weibo})
    public void onViewClicked(View view) {
        // The facebook and google IDs are bound here but have no case below, so clicks on them
        // fall through the switch.
        switch (view.getId()) {
            case R.id.item_face_to_face:
                TFace2FaceShareFragment tFace2FaceShareFragment=new TFace2FaceShareFragment();
                Bundle bundle=new Bundle();
                bundle.putString(TFace2FaceShareFragment.TARGET_URL,targetUrl);
                tFace2FaceShareFragment.setArguments(bundle);
                // The face-to-face screen gets the share link only through the TARGET_URL
                // argument.
                CommonActivity.showFromFragment(this,tFace2FaceShareFragment);
                break;
            case R.id.item_poster:
                // Turns the dialog into poster mode: the friend row, divider and first button row
                // are hidden, the second row is shown and the bottom area is resized to 128
                // through ShareHelper.
                vLine.setVisibility(View.GONE);
                ShareHelper.setLayoutHeight(getActivity(),
                        rlTotalBottom, 128);
                rvFriends.setVisibility(View.GONE);
                llBottom.setVisibility(View.GONE);
                llBottom2.setVisibility(View.VISIBLE);
                break;
            case R.id.item_save:
                // save2Gallary asks for the same write permission again before saving; a denial at
                // either step shows the A05_01_L095 toast.
                PermissionManagerUtil.requestWriteExternalPermission(getActivity(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        save2Gallary();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        ToastUtil.showToast(getActivity(),
                                InternationalizationHelper.getString("A05_01_L095"));
                    }
                });
                break;
            case R.id.item_system:
                startShare();
                break;
            case R.id.item_weibo:
                final ShareBean shareBean = new ShareBean();
                shareBean.setTitle(mShareData.getTitle());
                shareBean.setDescription(mShareData.getSubtitle());
                // The Weibo share carries the title, subtitle and targetUrl along with a picture
                // of the card taken in the runnable below.
                shareBean.setActionurl(targetUrl);
                // The view snapshot and the Weibo share run on the main thread. shareHandler is
                // set only once this runnable has run.
                llSave.post(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = FileSdUtil.convertViewToBitmap(llSave);
                        shareHandler = ShareUtil.ShareSinaWeiboUrl2(getActivity(), shareBean, bitmap);
                    }
                });

                break;
            case R.id.tv_cancel:
                goBack();
                break;
            case R.id.item_copy:
                // Copies the link, closes the dialog with goBack, then shows the A05_01_L169
                // toast.
                ClipboardUtil.copy(getActivity(), targetUrl);
                goBack();
                ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A05_01_L169"));
                break;
            case R.id.item_circle:
                // Hands targetUrl and the static ShareData to SendTimeCircleActivity with the
                // value 2; the dialog stays open.
                SendTimeCircleActivity.startLink(getActivity(), 2, null, targetUrl,mShareData);
                break;
        }

    }

    /**
     * Once permission is granted, a new thread converts llSave to a bitmap, saves it to the
     * gallery, clears the view's drawing cache and dismisses the dialog; success and failure each
     * show their own toast through SaveImgInterface.
     */
    private void save2Gallary() {
        PermissionManagerUtil.requestWriteExternalPermission(getActivity(), new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = FileSdUtil.convertViewToBitmap(llSave);
                        MediaUtil.saveImageToGallery(getContext(), bitmap, new SaveImgInterface() {
                            @Override
                            public void saveSuccess(String path) {
                                ToastUtil.showToast(getActivity(),
                                        InternationalizationHelper.getString("A01_05_L011"));
                            }

                            @Override
                            public void saveFailed(String erroMsg) {
                                ToastUtil.showToast(getActivity(),
                                        InternationalizationHelper.getString("A02_04_L126"));
                            }
                        });
                        llSave.destroyDrawingCache();
                        TGoodsShareFragment.this.dismiss();
                    }
                }).start();

            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                ToastUtil.showToast(getContext(),
                        InternationalizationHelper.getString("A05_01_L095"));
            }
        });
    }

    /**
     * Looks for the PNG written by MyHandler under the INVITE plus hashcodeFileName name; if
     * found, imageFile points to it, otherwise the imageFile set by MyHandler is used, and a
     * chooser titled with app_name is opened.
     */
    private void startShare() {
        Intent intent = new Intent();
        targetFileName = INVITE + hashcodeFileName;
        saveBitmap = FileSdUtil.queryExistBitmap(localPath, targetFileName);
        if (saveBitmap != null) {
            imageFile = new File(localPath + "/" + targetFileName + SUFFIX);
        }
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM,
                FileSdUtil.getFileUri(getActivity(), "IMAGE", imageFile));
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent,
                getResources().getText(com.briribex.R.string.app_name)));
    }

    private void setAdapter() {
        // With no friend list, the RecyclerView keeps no adapter and stays empty.
        if (friends == null) return;
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvFriends.setLayoutManager(manager);
        TGoodsShareAdapter tGoodsShareAdapter = new TGoodsShareAdapter();
        tGoodsShareAdapter.setData(friends);
        rvFriends.setAdapter(tGoodsShareAdapter);
        // A tap closes this dialog and opens TSendToFragment with the static ShareData and the
        // friend at that position.
        tGoodsShareAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                dismiss();
                TSendToFragment.start(TGoodsShareFragment.this,mShareData,friends.get(position));
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style with DialogStyleBottom is set in onCreate, before the dialog is
        // built, so it takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.zenbevel.base.R.style.DialogStyleBottom);
    }


    public void show(Fragment fragment) {
        // Uses the state-loss variant, so showing from start does not fail after the host fragment
        // has saved its state.
        showAllowingStateLoss(fragment);
    }

    private void goBack() {
        // Closes the dialog without checking saved state, the same way show opens it.
        dismissAllowingStateLoss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hand the Weibo client's result to the share handler, which reports back through WbShareCallback.
        WbShareHandler currentHandler = shareHandler;
        if (currentHandler == null) return;
        currentHandler.doResultIntent(data, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                ToastUtil.showToast(getContext(),
                        InternationalizationHelper.getString("A03_02_L050"));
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
