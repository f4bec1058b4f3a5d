/*
 * Loads one image URL or a list of URLs into an image view, using the inherited displayImage
 * builder. The load sets a default drawable, a target size and the image storage type, and never
 * crops to a circle. The single-URL overloads wrap the URL in a one-element list. When no size is
 * given, the view's current width and height are used.
 */
package com.garlafen.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.briribex.common.log.TLogUtils;
import com.briribex.common.multicard.storage.StorageType;
import com.zenbevel.ichat.R;
import com.garlafen.ui.widget.headimage.support.TSynthesizedImageView;

import java.util.ArrayList;
import java.util.List;

public class TCommonImageView extends TSynthesizedImageView {

    private Paint mPaint = new Paint();
    private Context context;
    public TCommonImageView(Context context) {
        super(context);
        this.context = context;
    }

    public TCommonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TCommonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void loadUrl(String imageUrl) {
        // Uses R.drawable.default_img as the default image.
        loadUrl(imageUrl, readDefaultImageViewResId());
    }

    public void loadUrl(String imageUrl, int defaultImageResId) {
        // getWidth and getHeight return 0 until the view has been laid out, so a call made before
        // layout loads nothing.
        loadUrl(imageUrl, defaultImageResId,
                readDefaultImageViewWidth(), readDefaultImageViewHeight());
    }

    public void loadUrl(String imageUrl, int defaultImageResId, int viewWidth, int viewHeight) {
        List<String> list = new ArrayList<>();
        // A null URL is still added, which gives a list holding one null.
        list.add(imageUrl);
        loadUrlList(list, defaultImageResId, viewWidth, viewHeight);
    }

    public void loadUrlList(List<String> imageUrlList, int defaultImageResId,
                            int viewWidth, int viewHeight) {
        // A null list is replaced by an empty one, which is still handed to the loader when both
        // sizes are nonzero.
        if (imageUrlList == null) {
            imageUrlList = new ArrayList<>();
        }
        // If either dimension is 0, nothing is loaded and nothing is logged.
        if (viewWidth != 0 && viewHeight != 0) {
            // Logs the size at error level on every load.
            TLogUtils.e("TCommonImageView", "width is "+viewWidth+" viewHeight is "+viewHeight);
            displayImage(imageUrlList)
                    .synthesizedWidthHeight(viewWidth, viewHeight)
                    .cropCircle(false)
                    .defaultImage(defaultImageResId)
                    .storageType(StorageType.TYPE_IMAGE)
                    .load();
        }
    }

    private int readDefaultImageViewWidth() {
        return getWidth();
    }

    private int readDefaultImageViewHeight() {
        return getHeight();
    }

    private int readDefaultImageViewResId() {
        return R.drawable.default_img;
    }

}
