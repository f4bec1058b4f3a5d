/*
 * Displays a drawable resource inline in text as a span, scaled down to about half its intrinsic
 * size. It keeps the default bottom alignment of DynamicDrawableSpan, and each getDrawable call
 * loads the resource by id.
 */
package com.zenbevel.ichat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;

/**
 * @功能描述: 通过表情资源 id 显示表情
 */
public class MyImageSpan extends DynamicDrawableSpan {

	private Drawable mDrawable;
	private int mResourceId;
	private Context mContext;

    public MyImageSpan(Context context, int mResourceId) {
		this.mContext=context;
        this.mResourceId = mResourceId;
    }

    @Override
    public Drawable getDrawable() {
		Drawable drawable = mDrawable;
		if (drawable == null) {
			drawable = null;
			try {
            // Both intrinsic sizes are divided by 1.95 and truncated, so 64x64 becomes 32x32
            // (64/1.95 is about 32.8).
            drawable = mContext.getResources().getDrawable(mResourceId);
				//调整图片大小
				drawable.setBounds(0,0,(int)(drawable.getIntrinsicWidth()/1.95),(int)(drawable.getIntrinsicHeight()/1.95));
        } catch (Exception e) {
            // A missing resource leaves drawable null, which is then returned to the span.
            Log.e("sms", "Unable to find resource: " + mResourceId);
        }
		}
		return drawable;
	}
}
