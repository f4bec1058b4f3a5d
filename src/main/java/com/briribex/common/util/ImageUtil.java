/*
 * Decodes bitmaps from a drawable resource at its own density or from Base64-encoded image bytes.
 */
package com.briribex.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.LruCache;
import android.util.TypedValue;

public class ImageUtil {

    /*内存缓存技术*/
    private LruCache<String, Bitmap> mMemoryCache;
    private int cacheSize;

    // 按资源自身密度解码，不做缩放
    public static Bitmap getBitmap(Context context, int vectorDrawableId) {
            BitmapFactory.Options options=new BitmapFactory.Options();
            TypedValue outvalue = new TypedValue();
            context.getResources().getValue(vectorDrawableId, outvalue, true);
            // A target density equal to the resource's density, with inScaled false, keeps the
            // bitmap at its stored pixel size instead of scaling it to the screen.
            options.inTargetDensity = outvalue.density;
            options.inScaled = false ;
            return  BitmapFactory.decodeResource(context.getResources(),vectorDrawableId,options);
    }
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        // Base64.decode throws IllegalArgumentException on malformed Base64, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
