/*
 * A ViewGroup that lays its children out in a single row, left to right and top-aligned, capping
 * the width offered to each child. The cap comes from the first styleable attribute or, when that
 * is zero, two thirds of the screen width; setmMaxWidth replaces the cap and requests a new
 * layout. onMeasure adds up the child widths and takes the tallest child's height, and onLayout
 * places the children using those measured sizes.
 */
package utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.briribex.common.util.ScreenUtil;
import com.zenbevel.ichat.R;

public class SetMaxWidthViewGroup extends ViewGroup {
    private float mMaxWidth;

    public SetMaxWidthViewGroup(Context context) {
        super(context);
        initAttributes(context, null);
    }


    public SetMaxWidthViewGroup(Context context, AttributeSet attrs) {
        super(context,attrs);
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SetMaxWidthViewGroup);
        if (a == null) {
            return;
        }
        try {
            // Index 0 is the first attribute in R.styleable.SetMaxWidthViewGroup, and a value of
            // 0, whether unset or set to zero, falls back to the screen width. For example, a 1080
            // px screen gives 1080 * 2 / 3 = 720.
            mMaxWidth = a.getDimension(0, 0);
            if (mMaxWidth == 0) {
                mMaxWidth = ScreenUtil.getScreenWidth(context) * 2 / 3;
            }
        }finally {
            // Recycling in finally releases the TypedArray even if reading it throws.
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int sizeSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        float maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a parent offering 1000 px with a 720 cap gives a 720 spec in the parent's own
        // mode. The cap applies to each child on its own, not to the total width.
        maxWidth =  Math.min(maxWidth,mMaxWidth);
        final int R_widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)maxWidth, sizeSpecMode);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, R_widthMeasureSpec,heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
            width += child.getMeasuredWidth();
        }

        // resolveSize fits the summed width to the parent's spec. For example, two 500 px children
        // sum to 1000, which becomes 800 under AT_MOST 800, and the parent's exact size under
        // EXACTLY.
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }


    /**
     * The value is in the same pixel units that getDimension returns, and requestLayout triggers a
     * new measure pass so the new cap takes effect.
     */
    public void setmMaxWidth(float maxWidth){
        mMaxWidth = maxWidth;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children start at (0, 0) in this group's coordinates, ignoring l, t, padding and
        // margins; each child begins where the previous one ended.
        int cl = 0;
        for (int i = 0;i < getChildCount();i++){
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            child.layout(cl, 0,cl+width,0+height);
            cl += width;
        }
    }


}
