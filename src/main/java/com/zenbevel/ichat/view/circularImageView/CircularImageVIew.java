/*
 * Shows a group avatar. addUrl starts one Glide bitmap load per URL, up to JoinLayout.max(), and
 * each load's target writes its bitmap, or nothing on failure, into arrays shared by all targets
 * of that call. When every load has answered, showJoined drops the empty slots and sets the image
 * to a square picture drawn by JoinBitmaps. The generation counter is raised by each call, so
 * answers from an older call are ignored.
 */
package com.zenbevel.ichat.view.circularImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

/**
 * A group avatar: the avatars of up to five members joined into one round picture
 * ({@link JoinBitmaps}).
 */
public class CircularImageVIew extends ImageView {

    /** Incremented for every addUrl, so answers for an older list are dropped. */
    private int generation;

    public CircularImageVIew(Context context) {
        super(context);
    }

    public CircularImageVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the avatars at the URLs (the first five) and shows them joined once all have
     * answered; avatars that fail to load are left out.
     */
    public void addUrl(List<String> urls) {
        // The counter is raised before the empty check, so an empty or null list also silences
        // loads still pending from an earlier call, although the image already shown stays.
        final int gen = ++generation;
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // With 8 URLs, count is 5 and the last three are never loaded.
        final int count = Math.min(urls.size(), JoinLayout.max());
        final Bitmap[] loaded = new Bitmap[count];
        // The counter is a one-element array because the anonymous targets can only capture
        // effectively final locals, and they must all change the same count.
        final int[] answered = {0};
        for (int i = 0; i < count; i++) {
            // i keeps changing, so each target needs its own final copy of its slot number.
            final int index = i;
            Glide.with(getContext()).asBitmap().load(urls.get(i)).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    loaded[index] = resource;
                    answer();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failure still counts as an answer, so the joined picture appears without
                    // the failed avatar, whose slot stays null.
                    answer();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                private void answer() {
                    if (gen != generation) {
                        return;
                    }
                    answered[0]++;
                    // The test is for equality and the counter only grows, so showJoined runs at
                    // most once per call.
                    if (answered[0] == count) {
                        showJoined(loaded);
                    }
                }
            });
        }
    }

    private void showJoined(Bitmap[] loaded) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (Bitmap b : loaded) {
            if (b != null) {
                bitmaps.add(b);
            }
        }
        // When every load failed, the image is left as it was.
        if (bitmaps.isEmpty()) {
            return;
        }
        // Before layout, width and height are 0, so the size falls back to 48 dp; at density 2
        // that is 96 px.
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            size = (int) (48 * getResources().getDisplayMetrics().density);
        }
        setImageBitmap(JoinBitmaps.createBitmap(size, size, bitmaps));
    }
}
