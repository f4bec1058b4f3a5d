/*
 * Glide BitmapTransformation for chat images that scales the source so its longer side equals the
 * x150dp dimension, keeping the aspect ratio, then clips the image to the shape drawable given as
 * shapeRes. The shape is painted first and the image is drawn over it with an SRC_IN paint, so
 * image pixels survive only where the shape is opaque. The screen-size helpers stand apart and do
 * not feed transform.
 */
package com.zenbevel.ichat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.zenbevel.ichat.R;

import java.security.MessageDigest;

public class CustomChatImgTransformation extends BitmapTransformation {

    private  Context mContext;
    private  int mShapeRes;
    private  Paint  mPaint;

    public CustomChatImgTransformation(Context context, int shapeRes) {
        this.mContext = context;
        this.mShapeRes = shapeRes;
        mPaint = new Paint();
        // SRC_IN keeps the drawn pixels only where the destination, here the painted shape, has
        // alpha, and takes that alpha.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }
 @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
     Drawable shape = ContextCompat.getDrawable(mContext, mShapeRes);

     int width = toTransform.getWidth();
     int height = toTransform.getHeight();
     if (height != 0) {
         // Example: with x150dp at 300px, a 400x200 image becomes 300x150 and a 200x400 image
         // becomes 150x300; when height is 0 the source size is kept.
         double w_h_radio = (width * 1.0) / height;
         if (width >= height) {
             width = (int) mContext.getResources().getDimension(R.dimen.x150dp);
             height = (int) (width / w_h_radio);
         } else {
             height = (int) mContext.getResources().getDimension(R.dimen.x150dp);
             width = (int) (height * w_h_radio);
         }
     }

     Bitmap bitmap = pool.get(width, height, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
     // centerInside fits the source inside width by height without enlarging it, so a smaller
     // source covers only the top-left of the output, which is drawn at 0,0.
     Bitmap result = TransformationUtils.centerInside(pool, toTransform, width, height);
     // The pooled bitmap is recycled unless centerInside returned that same object.
     if (bitmap != null && bitmap != result) {
         bitmap.recycle();
     }
     // 先画形状，再用SRC_IN把图片裁进形状里
     Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
     Canvas canvas = new Canvas(output);
     shape.setBounds(0, 0, width, height);
     shape.draw(canvas);
     canvas.drawBitmap(result, 0, 0, mPaint);
     return output;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // 暂不实现
    }

    public  int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 获取图片控件的宽度设置
     */
    public  int getBitmapWidth(){
        // One third of the display width, so a 1080px display gives 360.
        return  getScreenWidth(mContext)/3;
    }

    /**
     * 获取图片控件的高度设置
     */
    public  int getBitmapHeight(){
        return getScreenHeight(mContext)/4;
    }

}
