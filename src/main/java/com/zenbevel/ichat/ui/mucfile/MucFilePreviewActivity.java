/*
 * Chooses one of three views, built in code, by the lowercased extension of the file's name: a
 * Glide-loaded picture, a VideoView with playback controls, or a text of name and formatted size.
 * Picture and video read the local copy when its path exists on disk, otherwise the file's URL.
 * The open button is added only when a local copy exists, and hands its path to FileOpenWays.
 */
package com.zenbevel.ichat.ui.mucfile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.zenbevel.ichat.ui.base.BaseActivity;
import com.garlafen.common.db.InternationalizationHelper;

import java.io.File;
import java.util.Locale;

/**
 * Previews a group file: a picture is shown, a video played (from the local copy when there is
 * one, else from its address); any other file shows its name, size and, once downloaded, a button
 * that opens it in another app.
 */
public class MucFilePreviewActivity extends BaseActivity {

    private static final String KEY_MUC_FILE_BEAN = "mucFileBean";

    public static void start(Activity activity, MucFileBean bean) {
        Intent intent = new Intent(activity, MucFilePreviewActivity.class);
        intent.putExtra(KEY_MUC_FILE_BEAN, bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MucFileBean bean = (MucFileBean) getIntent().getSerializableExtra(KEY_MUC_FILE_BEAN);
        // With no file passed in there is nothing to preview, so the screen closes.
        if (bean == null) {
            finish();
            return;
        }
        setTitle(bean.getName());
        // A stored path whose file no longer exists counts as no local copy.
        File local = TextUtils.isEmpty(bean.getLocalFilePath()) ? null : new File(bean.getLocalFilePath());
        boolean hasLocal = local != null && local.exists();
        // Lowercased with Locale.US so ".JPG" matches ".jpg" in any device language. A null name
        // matches neither list and gets the plain view.
        String name = bean.getName() == null ? "" : bean.getName().toLowerCase(Locale.US);

        if (isImage(name)) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            setContentView(imageView);
            // Glide accepts either the local File or the URL string.
            Glide.with(this).load(hasLocal ? local : bean.getUrl()).into(imageView);
        } else if (isVideo(name)) {
            FrameLayout frame = new FrameLayout(this);
            VideoView videoView = new VideoView(this);
            frame.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            setContentView(frame);
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(hasLocal ? Uri.fromFile(local) : Uri.parse(bean.getUrl()));
            // Playback starts at once; the MediaController lets the user pause and seek.
            videoView.start();
        } else {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            TextView nameView = new TextView(this);
            nameView.setText(bean.getName() + "\n" + XfileUtils.fromatSize(bean.getSize()));
            nameView.setGravity(Gravity.CENTER);
            layout.addView(nameView);
            // Without a local copy only the name and size are shown.
            if (hasLocal) {
                final String path = local.getAbsolutePath();
                Button open = new Button(this);
                open.setText(InternationalizationHelper.getString("A02_04_L059"));
                open.setOnClickListener(v -> new FileOpenWays(MucFilePreviewActivity.this).openFiles(path));
                layout.addView(open);
            }
            setContentView(layout);
        }
    }

    /**
     * Only these extensions count as pictures; anything else, such as ".pdf", goes to the video
     * check and then the plain view.
     */
    private static boolean isImage(String name) {
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp");
    }

    private static boolean isVideo(String name) {
        return name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv")
                || name.endsWith(".mov") || name.endsWith(".avi");
    }
}
