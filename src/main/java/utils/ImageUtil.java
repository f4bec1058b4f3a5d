package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briribex.common.util.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

/**
 * 图片工具：sizing a single picture to its own aspect, OSS thumbnails and EXIF rotation.
 */
public class ImageUtil {

    /**
     * Loads the picture and sizes the view to the picture's aspect ratio, the longer side being
     * two thirds of the screen width.
     */
    public static void setWHImg(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        final int maxSide = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int w = resource.getWidth();
                int h = resource.getHeight();
                if (w > 0 && h > 0) {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    if (params != null) {
                        if (w >= h) {
                            params.width = maxSide;
                            params.height = maxSide * h / w;
                        } else {
                            params.height = maxSide;
                            params.width = maxSide * w / h;
                        }
                        imageView.setLayoutParams(params);
                    }
                }
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                imageView.setImageDrawable(placeholder);
            }
        });
    }

    /**
     * The address of an OSS-scaled copy of the picture, the given pixels high. Addresses that are
     * not http(s) or already carry image processing are returned as they are.
     */
    public static String getOssThumbnail(String url, int height) {
        if (!StringUtil.isHttpUrl(url) || url.contains("x-oss-process") || height <= 0) {
            return url;
        }
        return StringUtil.joinUrlParam(url, "x-oss-process=image/resize,h_" + height);
    }

    /** The rotation (0, 90, 180 or 270) recorded in the picture file's EXIF data. */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The bitmap turned clockwise by the angle; the input when it can't be turned. */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }
}
