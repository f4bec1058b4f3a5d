/*
 * Each addHeart call builds its own TextView and AnimatorSet, and the view removes itself when its
 * animation ends. The calls share only the Random, so several hearts can float at once without
 * affecting each other.
 */
package utils.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * 点赞飘心：each addHeart floats a heart of the given colour up from the bottom centre, fading
 * out, and removes it at the end.
 */
public class HeartHonorLayout extends RelativeLayout {

    private static final long DURATION = 2500;
    private final Random random = new Random();

    public HeartHonorLayout(Context context) {
        this(context, null);
    }

    public HeartHonorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextColor(color);
        heart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        heart.setGravity(Gravity.CENTER);
        // The heart is anchored at the bottom centre, and all translations below are offsets from
        // that spot.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);

        // The heart rises 80% of the layout height, so a 1000 px tall layout gives 800 px. Before
        // the first layout the height is 0, and a fixed 600 px is used instead.
        float rise = getHeight() > 0 ? getHeight() * 0.8f : 600f;
        // nextFloat() - 0.5 lies in [-0.5, 0.5), so the sideways drift spans ±30% of the width. A
        // 1080 px wide layout gives about ±324 px, and the fallback before layout is ±100 px.
        float drift = (random.nextFloat() - 0.5f) * (getWidth() > 0 ? getWidth() * 0.6f : 200f);
        AnimatorSet set = new AnimatorSet();
        // All five animators run together over the shared 2500 ms, so the heart rises, drifts,
        // fades and grows at the same time.
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "translationY", 0f, -rise),
                ObjectAnimator.ofFloat(heart, "translationX", 0f, drift),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(heart, "scaleX", 0.6f, 1.2f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.6f, 1.2f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view here keeps finished hearts from piling up as children of the
                // layout.
                removeView(heart);
            }
        });
        set.start();
    }
}
