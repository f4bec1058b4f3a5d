/*
 * Builds one preview page entirely in code: a black FrameLayout holding a full-size image, plus a
 * centred play button when the item is a video. The page reads its VideoMessage from the "item"
 * argument, loads a video thumbnail through AvatarHelper or a picture through Glide, and hands
 * playback to ShowVideoActivity by url.
 */
package com.garlafen.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.garlafen.bean.VideoMessage;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.AvatarHelper;
import com.zenbevel.ichat.video.ShowVideoActivity;

/**
 * One page of the full-screen preview of a chat's pictures and videos (argument "item", a
 * {@link VideoMessage}). A picture fills the page and a tap closes the preview; a video shows its
 * cover with a play button that opens the video player.
 */
public class SearchVideoShowFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image is added first, so the play button, added later, is drawn above it and
        // receives taps over its own area.
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Bundle args = getArguments();
        // A missing bundle or an item of another type leaves a black page whose tap still closes
        // the preview.
        Object item = args == null ? null : args.getSerializable("item");
        if (item instanceof VideoMessage) {
            final VideoMessage message = (VideoMessage) item;
            if (message.isVideo()) {
                AvatarHelper.getInstance().displayVideoThumb(message.getVideoUrl(), image);
                ImageView play = new ImageView(inflater.getContext());
                play.setImageResource(R.mipmap.jc_play_normal);
                // 64 dp converted to pixels and truncated to int; at density 3.0 the button is 192
                // px square.
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                root.addView(play, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
                play.setOnClickListener(v -> {
                    Intent intent = new Intent(requireContext(), ShowVideoActivity.class);
                    // Only the video url is passed; the player opens on top of this preview, which
                    // stays open behind it.
                    intent.putExtra("url", message.getVideoUrl());
                    startActivity(intent);
                });
            } else {
                Glide.with(this).load(message.getUrl()).into(image);
            }
        }
        // The listener sits on the full-size image, so on a video page a tap anywhere outside the
        // play button also closes the activity; the null check skips a fragment already detached.
        image.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        return root;
    }
}
