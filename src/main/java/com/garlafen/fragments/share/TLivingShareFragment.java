/*
 * Shows a bottom-sheet share dialog for the content held in the static mShareData. The dialog
 * displays the user, a horizontal row of friends, and a QR code that encodes the share URL. start
 * stores the data and shows a new instance. initView binds the views, registers this class as the
 * click listener and calls initData, which loads friends, creates the handler, reads the URL and
 * builds the QR code that the handler then displays. onClick copies the link and dismisses, or
 * swaps the bottom panel, and onStart stretches the dialog window to fill the screen.
 */
package com.garlafen.fragments.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.base.R;
import com.zenbevel.base.baseui.fragment.BaseDialogFragment;
import com.zenbevel.base.utils.ClipboardUtil;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.adapter.TGoodsShareAdapter;
import com.garlafen.bean.ShareData;
import com.garlafen.event.FragmentConstant;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.tormenia.baselib.baseui.listener.OnItemClickListener;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.math.BigDecimal;
import java.util.List;

import utils.AppUtil;

/**
 * 分享弹窗
 */
public class TLivingShareFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Static, so every instance shares it and it outlives the dialog. start must set it before the
     * view is created, because initData does nothing when it is null.
     */
    public static ShareData mShareData;
    List<Friend> friends;
    BigDecimal priceChina = BigDecimal.valueOf(0);
    double priceAUS = 0, priceDiscont = 0, goodsProfit = 0;
    Bitmap bitmap;
    ImageView ivQr, ivImg;
    LinearLayout llBottom1, llBottom2;
    TextView itemCopy, itemQr, itemMsg, itemPoster, itemFacebook, itemGoogle, itemSystem, tvCancel, tvDelPrice;
    /**
     * Created in initData just before createQrCode posts to it, so createQrCode cannot run before
     * initData.
     */
    private MyHandler handler;
    /**
     * Stays empty until initData copies the URL from mShareData. Both the QR code and the copy
     * action read this value.
     */
    private String targetUrl = "";
    RecyclerView rvFriends;
    TextView tvName, tvDes, tvAccid, tvMoneyChina, tvAus, tvGoodsProfit;
    LinearLayout titleLayout;
    RelativeLayout rlLiving;
    TNineGridImageView userHeadImageView;
    View vLine;
    private AppConfig appConfig;
    /**
     * Becomes 1 only through initType, when the share's app type equals SHARE_NEWS; otherwise it
     * keeps the default 2.
     */
    int type = 2;   //1 资讯  2 其他

    public TLivingShareFragment() {

    }

    /**
     * The data is assigned to the static field before show, so the new instance's initData sees
     * it. Calling start again replaces the data seen by any instance still open.
     */
    public static void start(EasyFragment easyFragment, ShareData mShareData) {
        TLivingShareFragment bottomDialog = new TLivingShareFragment();
        TLivingShareFragment.mShareData = mShareData;
        bottomDialog.show(easyFragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the dialog exists, so the title-less bottom style applies when the dialog is
        // built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyleBottom);
    }

    @Override
    protected int getLayout() {
        return com.zenbevel.ichat.R.layout.fragment_living_share;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setDialogFullWidth(true);

        userHeadImageView = view.findViewById(com.zenbevel.ichat.R.id.user_head_image_view);
        tvName = view.findViewById(com.zenbevel.ichat.R.id.tv_name);
        tvDes = view.findViewById(com.zenbevel.ichat.R.id.tv_des);
        tvAccid = view.findViewById(com.zenbevel.ichat.R.id.tv_accid);
        titleLayout = view.findViewById(com.zenbevel.ichat.R.id.title_layout);
        ivImg = view.findViewById(com.zenbevel.ichat.R.id.iv_img);
        tvMoneyChina = view.findViewById(com.zenbevel.ichat.R.id.tv_money_china);
        tvAus = view.findViewById(com.zenbevel.ichat.R.id.tv_aus);
        tvDelPrice = view.findViewById(com.zenbevel.ichat.R.id.tv_del_price);
        ivQr = view.findViewById(com.zenbevel.ichat.R.id.iv_qr);
        llBottom1 = view.findViewById(com.zenbevel.ichat.R.id.ll_bottom1);
        llBottom2 = view.findViewById(com.zenbevel.ichat.R.id.ll_bottom2);
        rlLiving = view.findViewById(com.zenbevel.ichat.R.id.rl_living);
        tvGoodsProfit = view.findViewById(com.zenbevel.ichat.R.id.tv_goods_profit);
        rvFriends = view.findViewById(com.zenbevel.ichat.R.id.rv_friends);
        itemCopy = view.findViewById(com.zenbevel.ichat.R.id.item_copy);
        itemQr = view.findViewById(com.zenbevel.ichat.R.id.item_qr);
        itemMsg = view.findViewById(com.zenbevel.ichat.R.id.item_msg);
        itemPoster = view.findViewById(com.zenbevel.ichat.R.id.item_poster);
        itemFacebook = view.findViewById(com.zenbevel.ichat.R.id.item_facebook);
        itemGoogle = view.findViewById(com.zenbevel.ichat.R.id.item_google);
        itemSystem = view.findViewById(com.zenbevel.ichat.R.id.item_system);
        tvCancel = view.findViewById(com.zenbevel.ichat.R.id.tv_dialog_cancel);

        // The dialog opens on the first action panel; the poster action later hides it and shows
        // the second.
        llBottom1.setVisibility(View.VISIBLE);
        llBottom2.setVisibility(View.GONE);

        itemCopy.setOnClickListener(this);
        itemQr.setOnClickListener(this);
        itemMsg.setOnClickListener(this);
        itemPoster.setOnClickListener(this);
        itemFacebook.setOnClickListener(this);
        itemGoogle.setOnClickListener(this);
        itemSystem.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Must come after every findViewById above, because initData and its callees write into
        // tvName, ivQr and rvFriends.
        initData();

        AppUtil.setShareBg(ivImg);
    }

    private void initType() {
        // mShareData must not be null here, or getApptype throws.
        if (FragmentConstant.SHARE_NEWS.equals(mShareData.getApptype())) {
            type = 1;
        }
    }

    public void initData() {
        // With no share data, only view binding and click wiring take effect: no user info, no
        // friends, no QR code, and no handler.
        if (mShareData == null) {
            return;
        }
        ShareHelper.showUser(tvName, tvAccid, userHeadImageView);

        friends = FriendDao.getInstance().getNearlyFriendMsg(MyApplication.getInstance().getLoginUserId());
        // A Handler built with no Looper argument binds to the current thread's looper. Here that
        // is the UI thread running initView, so handleMessage can safely touch ivQr.
        handler = new MyHandler();
        targetUrl = mShareData.getUrl();
        createQrCode();
        setAdapter();
    }

    private void setAdapter() {
        // A null list leaves the row without an adapter, while an empty list gets an adapter with
        // no items.
        if (friends == null) {
            return;
        }
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvFriends.setLayoutManager(manager);
        TGoodsShareAdapter adapter = new TGoodsShareAdapter();
        adapter.setData(friends);
        rvFriends.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
    }

    private void createQrCode() {
        // Encodes targetUrl as a 300 by 300 bitmap with the launcher drawable passed as the logo.
        // The encoding runs synchronously on the calling thread.
        bitmap = EncodingUtils.createQRCode(targetUrl, 300, 300,
                BitmapFactory.decodeResource(getResources(), com.zenbevel.ichat.R.drawable.launcher));
        // The bitmap is handed to the handler instead of set directly, so the image appears on a
        // later pass of the message loop.
        Message message = Message.obtain();
        message.obj = bitmap;
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the cancel, copy and poster ids have branches, so clicks on the other registered
        // items have no effect here.
        if (id == com.zenbevel.ichat.R.id.tv_dialog_cancel) {
            goBack();
        } else if (id == com.zenbevel.ichat.R.id.item_copy) {
            // The URL is copied first, the dialog is dismissed, and then a localized confirmation
            // toast is shown.
            ClipboardUtil.copy(getActivity(), targetUrl);
            goBack();
            ToastUtil.showToast(getActivity(), InternationalizationHelper.getString("A05_01_L169"));
        } else if (id == com.zenbevel.ichat.R.id.item_poster) {
            llBottom1.setVisibility(View.GONE);
            llBottom2.setVisibility(View.VISIBLE);
        }
    }

    public void show(Fragment fragment) {
        // Allowing state loss lets show proceed even after the host has saved its state, at the
        // risk that the transaction is not restored.
        showAllowingStateLoss(fragment);
    }


    private void goBack() {
        dismissAllowingStateLoss();
    }

    /**
     * 用来处理二维码的返回事件
     */
    private class MyHandler extends Handler {
        /**
         * Takes the bitmap posted by createQrCode, dismisses any progress dialog and shows the
         * image in ivQr.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogHelper.dismissProgressDialog();
            bitmap = (Bitmap) msg.obj;

            ivQr.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Both dimensions are set to MATCH_PARENT after super.onStart, so the window
                // covers the whole screen rather than wrapping its content.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }
}
