/*
 * Shows a user's or group's QR code with its avatar and name, and lets the action-bar button save
 * the code to the gallery. onCreateView sets up the action bar, then initView reads the arguments,
 * builds the profile URL and starts encoding. The code is encoded on a worker thread and delivered
 * to MyHandler, which stores the bitmap the save button needs. The handler is created before
 * encoding starts because the worker posts to it.
 */
package com.garlafen.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbevel.base.utils.SaveImgInterface;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.sp.UserSp;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.ToastUtil;
import com.garlafen.view.ninegrid.TNineGridImageView;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import utils.MediaUtil;

public class TQRcodeSaveFragment extends EasyFragment {

    TNineGridImageView imgAvatar;
    TextView tvName;
    ImageView imgQrcode;

    private MyHandler handler;

    private Bitmap bitmap;
    private boolean isGroup;
    private String userId;
    private String name;
    private String roomId;
    TextView tvTip;
    private String action;
    private Friend mFriend;
    private String targetUrl;

    @Override
    protected int inflateLayoutId() {
        return R.layout.t_fragment_qrcode_new;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isCreate) {
        if (isCreate) {
            initActionBar();
            initView();
        }
    }

    private void initView() {
        imgAvatar = (TNineGridImageView) findViewById(R.id.img_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        imgQrcode = (ImageView) findViewById(R.id.img_qrcode);
        tvTip = (TextView) findViewById(R.id.tv_tip);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            userId = bundle.getString("userid");
            roomId = bundle.getString("roomId");
            name = bundle.getString("name");
            isGroup = bundle.getBoolean("isGroup");
            // The avatar is drawn only when the user is in the local friend list; otherwise the
            // avatar view keeps its layout default while the name argument is still shown.
            mFriend = FriendDao.getInstance().getFriend(getCurrentUserId(),userId);
            tvName.setText(name);
            if (mFriend!=null) {
                imgAvatar.setGap((int) getResources().getDimension(R.dimen.x2dp));
                AvatarHelper.showImageView(imgAvatar, mFriend);
            }
        }
        tvTip.setText(InternationalizationHelper.getString("A02_02_L87"));
        if (isGroup) {
            action = "group";
        } else {
            action = "user";
        }
        // Same URL rule as the other QR fragment: the stored website URL when non-empty, otherwise
        // a fixed fallback, followed by "?action=user" or "?action=group" and "&shikuId=" +
        // userId. A missing isGroup argument counts as user.
        if (!TextUtils.isEmpty(UserSp.getInstance(getCurrentContext()).getWebsiteUrl(""))) {
            targetUrl = UserSp.getInstance(getCurrentContext()).getWebsiteUrl("")
                    +"?action=" + action + "&shikuId=" + userId;
        } else {
            targetUrl = "http://app.example/im-download.html?action=" + action + "&shikuId=" + userId;
        }
        handler = new MyHandler();
        displayQRcodeImage();
    }

    /** 显示二维码图片*/
    private void displayQRcodeImage() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DialogHelper.dismissProgressDialog();
            }
        });
        final DisplayMetrics metric = new DisplayMetrics();
        getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Encoding runs off the UI thread with no logo; the side is the screen width minus 200
        // pixels, for example 880 on a 1080-pixel screen.
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                int width = metric.widthPixels-200;     // 二维码边长：屏幕宽度（像素）减200
                Bitmap qrBitmap = EncodingUtils.createQRCode(targetUrl, width, width, null);
                Message msg = Message.obtain();
                msg.obj = qrBitmap;// 放入回传消息中
                handler.sendMessage(msg);// 发送消息
            }
        };
        thread.start();
    }

    private void initActionBar() {
        //设置顶部title bar
        loadActionBarThreeView();
        initTitleBarLImgTitleRImg(InternationalizationHelper.getString("A03_02_L007"),
                R.mipmap.save_to_album,new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Until MyHandler has delivered the bitmap, tapping the save button does nothing;
                // after that, saving reports success or failure with a toast.
                if (bitmap != null) {
                    MediaUtil.saveImageToGallery(getContext(), bitmap, new SaveImgInterface() {
                        @Override
                        public void saveSuccess(String mFilePath) {
                            Toast.makeText(getCurrentActivity(), InternationalizationHelper.getString("A02_04_L087"), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void saveFailed(String errorMsg) {
                            ToastUtil.showToast(getCurrentContext(), InternationalizationHelper.getString("A02_04_L126"));
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void notifyRefreshActionBar() {
        // Rebuilding the action bar also re-attaches the save listener, which reads the current
        // bitmap field when it is tapped.
        initActionBar();
    }

    /** 使用Handler异步显示二维码图片*/
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the UI thread that created the handler; it closes the progress dialog and
            // keeps the bitmap for saving.
            super.handleMessage(msg);
            DialogHelper.dismissProgressDialog();
            bitmap = (Bitmap) msg.obj;
            imgQrcode.setImageBitmap(bitmap);
        }
    }
}
