/*
 * Folds a panel away and opens it again by animating its layout height over 200 ms between 0 and
 * its full measured height. mExpanded holds the target state and is set before the animation
 * starts, so a repeated expand or collapse returns early. The full height is measured once and
 * cached. When each animation ends the height goes back to WRAP_CONTENT, and a folded panel
 * becomes GONE.
 */
package com.zenbevel.ichat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A panel (the dial pad) that folds away and opens again with a height animation.
 */
public class ExpandLayout extends LinearLayout {

    private static final long DURATION = 200;

    private boolean mExpanded = true;
    /**
     * -1 until measured; after the first positive measure the cached height is kept even if the
     * content later changes size.
     */
    private int mExpandedHeight = -1;

    public ExpandLayout(Context context) {
        super(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts open or folded, without animation.
     */
    public void initExpand(boolean expanded) {
        mExpanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public boolean isExpand() {
        return mExpanded;
    }

    private int measureFullHeight() {
        if (mExpandedHeight > 0) {
            return mExpandedHeight;
        }
        // Before the first layout the width is 0, so the screen width is used instead; the
        // unspecified height lets the children report their full height.
        int widthSpec = MeasureSpec.makeMeasureSpec(
                getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY);
        measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mExpandedHeight = getMeasuredHeight();
        return mExpandedHeight;
    }

    public void expand() {
        if (mExpanded) {
            return;
        }
        mExpanded = true;
        animateHeight(0, measureFullHeight(), true);
    }

    public void collapse() {
        if (!mExpanded) {
            return;
        }
        mExpanded = false;
        // Starts from the current height once laid out; before the first layout getHeight() is 0,
        // so the measured full height is used.
        animateHeight(getHeight() > 0 ? getHeight() : measureFullHeight(), 0, false);
    }

    /** Opens a folded panel, folds an open one. */
    public void toggleExpand() {
        if (mExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    private void animateHeight(int from, int to, final boolean visibleAtEnd) {
        setVisibility(VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                if (lp != null) {
                    lp.height = (Integer) animation.getAnimatedValue();
                    setLayoutParams(lp);
                }
                // The last update reaches fraction 1, where the fixed height is replaced by
                // WRAP_CONTENT so an open panel follows its content again.
                if (animation.getAnimatedFraction() >= 1f) {
                    if (!visibleAtEnd) {
                        setVisibility(View.GONE);
                    }
                    ViewGroup.LayoutParams end = getLayoutParams();
                    if (end != null) {
                        end.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        setLayoutParams(end);
                    }
                }
            }
        });
        animator.start();
    }
}
