/*
 * Shows one image full screen. A URI ending in .gif goes into a plain ImageView through Glide. Any
 * other URI is decoded by Glide to a Bitmap and handed to a zoomable SubsamplingScaleImageView
 * with a computed starting scale. Callers open it through start or an intent carrying image_uri
 * and, optionally, isReadDel, a message position and showimgcache. onCreate reads those extras,
 * builds the views, then registers a receiver that onDestroy unregisters. When isReadDel is 1,
 * leaving by back press or by a singledown broadcast first sends CHAT_MESSAGE_DELETE_ACTION with
 * the stored position.
 */
package com.zenbevel.ichat.ui.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenbevel.base.utils.SaveImgInterface;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.adapter.ImagesAdapter;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.zenbevel.ichat.util.Constants;
import com.zenbevel.ichat.util.ScreenUtil;
import com.zenbevel.ichat.util.ToastUtil;
import com.zenbevel.ichat.view.SaveWindow;

import java.util.UUID;

import utils.MediaUtil;

/**
 * 查看单张图片
 */
public class SingleImagePreviewActivity extends BaseActivity {

    /**
     * Set from the image_uri extra; initView reads it without a null check, so the extra must be
     * present.
     */
    private String mImageUri;
    private SubsamplingScaleImageView mImageView;
    private ImageView imageViewGif;
    private ProgressBar mProgressBar;
    /**
     * Starts true, but onCreate replaces it with the showimgcache extra, which defaults to false;
     * a true value turns disk caching off for the bitmap load.
     */
    private boolean isShowCache=true;
    /**
     * isReadDel equal to 1 marks a message to be removed on exit; position is the value sent with
     * that removal broadcast, 0 when the extra is absent.
     */
    private int isReadDel, position;
    private SaveWindow mSaveWindow;

    /**
     * Only image_uri is set, so the other extras fall back to their defaults: isReadDel 0,
     * position 0 and showimgcache false, which gives DiskCacheStrategy.ALL.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SingleImagePreviewActivity.class);
        intent.putExtra("image_uri", url);
        context.startActivity(intent);
    }

    /**
     * Window flags are applied before super.onCreate and setContentView so the window starts full
     * screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏顶部状态栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image_preview);
        getSupportActionBar().hide();

        if (getIntent() != null) {
            mImageUri = getIntent().getStringExtra("image_uri");
            isReadDel = getIntent().getIntExtra("isReadDel",0);
            position = getIntent().getIntExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION,0);
            isShowCache = getIntent().getBooleanExtra("showimgcache",false);
        }

        initView();
        // This registration pairs with the unregister in onDestroy, so the receiver must be
        // registered here before the activity can be destroyed.
        regrist();
    }

    private void initView() {

        mImageView = findViewById(R.id.image_view);
        // SCALE_TYPE_CUSTOM makes the view use the 0.1 set below as its lowest zoom, so the user
        // can shrink the image to a tenth and enlarge it up to 100 times.
        mImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        mImageView.setMaxScale(100);//可以调整放大的最大倍数
        mImageView.setMinScale((float) 0.1);
        imageViewGif=(ImageView) findviewById(R.id.image_view_gif);
        imageViewGif.setVisibility(View.GONE);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The display path is chosen by file extension alone, and the test is case sensitive, so a
        // URI ending in ".GIF" takes the bitmap branch.
        if (mImageUri.endsWith(".gif")) {
            //如果是gif格式的话
            imageViewGif.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
            // Glide loads the GIF straight into the plain ImageView and shows the failure drawable
            // on error; the subsampling view stays hidden.
            Glide.with(mContext)
                    .load(mImageUri)
                    .apply(new RequestOptions().error(R.drawable.image_download_fail_icon))
                    .into(imageViewGif);
        } else {
            imageViewGif.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .asBitmap()
                    .load(mImageUri)
                    .apply(new RequestOptions().
                            signature(new ObjectKey(new ObjectKey(UUID.randomUUID().toString())))
                            .diskCacheStrategy(isShowCache?DiskCacheStrategy.NONE:DiskCacheStrategy.ALL)
                            .dontAnimate()
                                    .error(R.drawable.image_download_fail_icon)
                    )
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // 加载失败，隐藏进度条
                            mImageView.setImage(ImageSource.resource(R.drawable.image_download_fail_icon));
                            mProgressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // 加载成功，隐藏进度条
                            float scale = ImagesAdapter.getScaleForSubsampling(ScreenUtil.getScreenWidth(mContext),
                                    ScreenUtil.getScreenHeight(mContext), resource.getWidth(), resource.getHeight());
                            mImageView.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(scale, new PointF(0, 0), 0));
                            mProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        }
                    });


        }

        // Tapping the image closes it directly, without the delete broadcast or the
        // alpha_scale_out transition that the back button uses.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // For an isReadDel message, the stored position is broadcast on CHAT_MESSAGE_DELETE_ACTION
        // before the activity closes.
        if (isReadDel==1){
            Intent intent = new Intent(Constants.CHAT_MESSAGE_DELETE_ACTION);
            intent.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
            sendBroadcast(intent);
        }
        finish();
        // Passing 0 for the enter animation and alpha_scale_out for the exit plays only the
        // closing transition.
        overridePendingTransition(0, R.anim.alpha_scale_out);
    }

    /**
     * Leaves the same way as back press, but without the delete broadcast.
     */
    @Override
    protected boolean onHomeAsUp() {
        finish();
        overridePendingTransition(0, R.anim.alpha_scale_out);
        return true;
    }

    /**
     * 注册自己接受消息的广播
     */
    private void regrist(){
        IntentFilter filter = new IntentFilter();
        // A singledown broadcast closes the preview the same way back press does, including the
        // delete broadcast for isReadDel messages.
        filter.addAction("singledown");
        filter.addAction("longpress");
        registerReceiver(my_broadcastReceiver, filter);
    }

    /**
     * 注销掉自己的广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is still held in its field, so it can be unregistered after
        // super.onDestroy.
        unregisterReceiver(my_broadcastReceiver);
    }

    /**
     * 接受广播信息的对象
     */
    My_BroadcastReceiver my_broadcastReceiver = new My_BroadcastReceiver();

    class My_BroadcastReceiver extends  BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions in the filter reach this receiver, so getAction is not null
            // here.
            if (intent.getAction().equals("singledown")) {
                if (isReadDel==1){
                    Intent intent1 = new Intent(Constants.CHAT_MESSAGE_DELETE_ACTION);
                    intent1.putExtra(Constants.CHAT_REMOVE_MESSAGE_POSITION, position);
                    sendBroadcast(intent1);
                }
                finish();
            }
            else if (intent.getAction().equals("longpress")) {

            }

        }
    }



    /**
     * 将网络图片加载为Bitmap并保存到相册
     * @param url
     */
    public void urlToBitmap(final String url) {
        // preload runs the request without any view; the decoded bitmap is saved from the
        // listener's onResourceReady, and MediaUtil reports the outcome through SaveImgInterface.
        Glide.with(this)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().dontAnimate())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // On success the A02_04_L087 text is shown with a plain Toast; on failure
                        // the A02_04_L126 text is shown through ToastUtil. Both texts are looked
                        // up by key in InternationalizationHelper.
                        MediaUtil.saveImageToGallery(getCurrentContext(), resource, new SaveImgInterface() {
                            @Override
                            public void saveSuccess(String path) {
                                Toast.makeText(
                                        getCurrentContext(),
                                        InternationalizationHelper.getString("A02_04_L087"),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }

                            @Override
                            public void saveFailed(String message) {
                                ToastUtil.showToast(
                                        getCurrentContext(),
                                        InternationalizationHelper.getString("A02_04_L126")
                                );
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed load shows no message to the user.
                        return false;
                    }
                })
                .preload();


    }



}
