package utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片：with or without the default placeholder. Loads for a finished activity are
 * skipped.
 */
public class GlideHelper {

    private static boolean gone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static RequestOptions placeholder() {
        return new RequestOptions()
                .placeholder(com.zenbevel.base.R.mipmap.default_img)
                .error(com.zenbevel.base.R.mipmap.default_img);
    }

    /** Loads the url with the default picture shown while loading and on error. */
    public static void loadImgHavePlace(Activity activity, String url, ImageView imageView) {
        if (gone(activity) || imageView == null) {
            return;
        }
        Glide.with(activity).load(url).apply(placeholder()).into(imageView);
    }

    /** Loads a drawable resource with the default picture shown while loading and on error. */
    public static void loadImgHavePlace(Activity activity, int resId, ImageView imageView) {
        if (gone(activity) || imageView == null) {
            return;
        }
        Glide.with(activity).load(resId).apply(placeholder()).into(imageView);
    }

    /** Loads the url with no placeholder. */
    public static void loadImgNoPlace(Activity activity, String url, ImageView imageView) {
        if (gone(activity) || imageView == null) {
            return;
        }
        Glide.with(activity).load(url).into(imageView);
    }

    /** Loads the url with no placeholder, for any context. */
    public static void loadImgNoPlace2(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        if (context instanceof Activity && gone((Activity) context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }
}
