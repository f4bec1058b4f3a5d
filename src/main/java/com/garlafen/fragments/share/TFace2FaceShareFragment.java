/*
 * Face-to-face share screen. It reads a target URL and share data from its arguments, renders the
 * URL as a QR code, and shows the share image and title. QR encoding runs on a background thread
 * while a cancelable progress dialog is shown. MyHandler brings the result back to the main
 * thread, dismisses the dialog and sets the bitmap. The close button finishes the hosting
 * activity. The share data sits in a static field, so every instance sees whichever instance wrote
 * it last, and it outlives the fragment.
 */
package com.garlafen.fragments.share;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.garlafen.bean.ShareData;
import com.garlafen.event.FragmentConstant;
import com.garlafen.view.RoundButton;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

/**
 * 面对面扫码
 */
public class TFace2FaceShareFragment extends EasyFragment {


    public static ShareData mShareData;

    @BindView(R.id.rb_close)
    RoundButton rbClose;


    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_des)
    TextView tvDes;

    /**
     * Argument key for the URL that is encoded into the QR code.
     */
    public static String TARGET_URL = "targetUrl";
    private String targetUrl;
    /**
     * Created on the main thread inside getBundle, so its messages are handled there. It exists
     * only when targetUrl is non-empty.
     */
    private MyHandler handler;
    Bitmap bitmap;

    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideTitleLayout();
        getBundle();
    }

    private void getBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            targetUrl = arguments.getString(TARGET_URL);
            mShareData = (ShareData) arguments.getSerializable(FragmentConstant.SHARE_DATA);
        }
        // Without a URL there is no handler, no progress dialog and no QR code.
        if (!TextUtils.isEmpty(targetUrl)) {
            handler = new MyHandler();
            createQrBitmap();
        }

        if (mShareData != null) {
            String url = mShareData.getImg();
            // A comma-separated image value uses only its first entry, so "a.png,b.png" loads
            // "a.png".
            if (!TextUtils.isEmpty(url) && url.contains(",")) {
                url = url.split(",")[0];
            }
            // default_img shows while the image loads and also if loading fails.
            Glide.with(MyApplication.getContext()).setDefaultRequestOptions(RequestOptions.noTransformation().placeholder(R.drawable.default_img).error(R.drawable.default_img)).load(url).into(ivImg);
            tvDes.setText(mShareData.getTitle());
        }


        rbClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });


    }


    @Override
    protected void notifyRefreshActionBar() {
        hideTitleLayout();
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_face2face_share;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState, boolean isFirstCreate) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rb_close) {
            finishActivity();
        }
    }

    private void createQrBitmap() {
        DialogHelper.showDefaulteMessageProgressDialogAddCancel(getCurrentActivity(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling only dismisses the dialog. The encoding thread keeps running and
                // still delivers its bitmap to the handler.
                DialogHelper.dismissProgressDialog();

            }
        });
        // The logo is decoded on the main thread before the worker starts, then handed to the
        // encoder.
        final Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.launcher);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Encodes targetUrl at 300 by 300 and stores the result in the shared field, which
                // the handler overwrites with the same bitmap.
                bitmap = EncodingUtils.createQRCode(targetUrl, 300, 300, logoBitmap);
                // The bitmap travels in the message's obj field, and sendMessage queues it for
                // MyHandler on the main thread.
                final Message message = Message.obtain();
                message.obj = bitmap;
                handler.sendMessage(message);
            }
        }).start();
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Closes the progress dialog opened in createQrBitmap before the result is shown.
            DialogHelper.dismissProgressDialog();
            bitmap = (Bitmap) msg.obj;
            ivQrcode.setImageBitmap(bitmap);
        }
    }

}
