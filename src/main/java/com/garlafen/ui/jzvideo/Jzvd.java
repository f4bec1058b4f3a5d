/*
 * Plays one url per view through a MediaPlayer that draws into a TextureView inside
 * textureViewContainer, with thumbImageView covering it until playback starts and again after
 * completion, error or release. startVideo creates the texture view, and the player opens only
 * once that view's surface exists. openPlayer prepares asynchronously, seeks to the position
 * JZUtils saved for the url, and starts. The static CURRENT_JZVD holds the one active view:
 * starting another view releases it, and release clears it. Full screen moves this same view into
 * a dialog and back, with switchingScreen keeping the surface texture alive across the move.
 */
package com.garlafen.ui.jzvideo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * A video player view: a texture on which a MediaPlayer plays the url given to setUp, a cover
 * image shown until it plays, mute, and a full-screen mode. Only one player plays at a time
 * (CURRENT_JZVD); starting another one releases it.
 */
public class Jzvd extends FrameLayout {
    private static final String TAG = "Jzvd";

    /**
     * Values of screen; gotoFullscreen and gotoNormalScreen switch between them, and
     * onScreenChanged is called after each switch.
     */
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;

    /**
     * How the cover is scaled: 0 fit, 1 fill, 2 crop, 3 original size.
     */
    public static int VIDEO_IMAGE_DISPLAY_TYPE = 0;

    /**
     * The player that plays now, or null.
     */
    public static Jzvd CURRENT_JZVD;

    /**
     * Told when the sound is switched on or off.
     */
    public interface MuteListener {
        void isMute(boolean isMute);
    }

    /**
     * What the player plays.
     */
    public static class JZDataSource {
        private final String url;
        public final String title;

        public JZDataSource(String url, String title) {
            this.url = url;
            this.title = title;
        }

        public String getCurrentUrl() {
            return url;
        }

        /**
         * Compares by toString, so any object whose string equals the url matches; against a null
         * url the result is false.
         */
        public boolean containsTheUrl(Object other) {
            return other != null && other.toString().equals(url);
        }
    }

    public JZDataSource jzDataSource;
    public int screen = SCREEN_NORMAL;
    public FrameLayout textureViewContainer;
    public ImageView thumbImageView;

    /**
     * Created on the first startVideo and removed by release; while it exists with a surface,
     * startVideo opens a new player directly.
     */
    private TextureView textureView;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    /**
     * Texture kept while the view is detached for a screen switch, and handed back to textureView
     * when the view is attached again.
     */
    private SurfaceTexture savedTexture;
    /**
     * True only around removeView during a screen switch, so the texture-destroyed callback keeps
     * the texture instead of releasing everything.
     */
    private boolean switchingScreen;
    private boolean mute;
    private boolean smallModel;
    private boolean looping;
    private MuteListener jzMuteListener;
    private Dialog fullscreenDialog;
    /**
     * Where the view sat before full screen, so it can return to the same parent and index with
     * the same layout params.
     */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureViewContainer = new FrameLayout(context);
        addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbImageView = new ImageView(context);
        // Added after the texture container, so the cover is drawn above the video until it is
        // hidden.
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        applyImageDisplayType();
        // Taps on the video area play, pause or resume; in small model they go to the view's own
        // click listener instead.
        textureViewContainer.setOnClickListener(v -> togglePlay());
    }

    public static void setVideoImageDisplayType(int type) {
        VIDEO_IMAGE_DISPLAY_TYPE = type;
    }

    /**
     * Stops and releases the player that plays now.
     */
    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.release();
            CURRENT_JZVD = null;
        }
    }

    /**
     * Pauses the player that plays now (the screen goes away).
     */
    public static void goOnPlayOnPause() {
        // Saves the position only if the player was playing, so the same url resumes from there on
        // its next start.
        if (CURRENT_JZVD != null && CURRENT_JZVD.mediaPlayer != null && CURRENT_JZVD.mediaPlayer.isPlaying()) {
            CURRENT_JZVD.mediaPlayer.pause();
            JZUtils.saveProgress(CURRENT_JZVD.getContext(), CURRENT_JZVD.url(), CURRENT_JZVD.mediaPlayer.getCurrentPosition());
        }
    }

    /**
     * Any value other than 1, 2 or 3 falls back to fit-center.
     */
    private void applyImageDisplayType() {
        switch (VIDEO_IMAGE_DISPLAY_TYPE) {
            case 1:
                thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case 2:
                thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case 3:
                thumbImageView.setScaleType(ImageView.ScaleType.CENTER);
                break;
            default:
                thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
        }
    }

    String url() {
        return jzDataSource == null ? null : jzDataSource.getCurrentUrl();
    }

    /**
     * What to play; screen is SCREEN_NORMAL or SCREEN_FULLSCREEN.
     */
    public void setUp(String url, String title, int screen) {
        // Same url on the view that is already current: nothing changes, and playback continues.
        if (jzDataSource != null && jzDataSource.containsTheUrl(url) && CURRENT_JZVD == this) {
            return;
        }
        // A new url on the current view stops the old playback first; when this view is not
        // current, nothing is released here.
        if (CURRENT_JZVD == this) {
            releaseAllVideos();
        }
        this.jzDataSource = new JZDataSource(url, title);
        this.screen = screen;
        applyImageDisplayType();
        thumbImageView.setVisibility(VISIBLE);
    }

    /**
     * Shows the cover (thumb, else the video's own frame) of url before it plays.
     */
    public void showPreview(String url, String thumb) {
        // A data source is created only when none exists, so one set by setUp stays.
        if (jzDataSource == null) {
            jzDataSource = new JZDataSource(url, "");
        }
        applyImageDisplayType();
        thumbImageView.setVisibility(VISIBLE);
        Glide.with(getContext()).load(thumb == null || thumb.isEmpty() ? url : thumb).into(thumbImageView);
    }

    /**
     * A small player shows no controls and does not take taps itself.
     */
    public void setSmallModel(boolean smallModel) {
        this.smallModel = smallModel;
    }

    protected void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) {
            // Applied to a live player now; a player opened later takes mute from the field once
            // it is prepared.
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
        // Listeners hear every call, even when the value did not change.
        onMuteChanged(mute);
    }

    protected void onMuteChanged(boolean mute) {
        if (jzMuteListener != null) {
            jzMuteListener.isMute(mute);
        }
    }

    public boolean isMute() {
        return mute;
    }

    public void setMuteListener(MuteListener listener) {
        this.jzMuteListener = listener;
    }

    /**
     * A tap anywhere on the player goes to listener.
     */
    public void setViewClickListener(View.OnClickListener listener) {
        // Both the view and the cover get the listener, because the cover lies on top and takes
        // the taps that land on it.
        setOnClickListener(listener);
        thumbImageView.setOnClickListener(listener);
    }

    public void setLayoutParamsEx(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
    }

    /**
     * Starts playing (and stops the player that played before).
     */
    public void startVideo() {
        if (url() == null) {
            return;
        }
        // Any other current view is released first, so only one player plays at a time.
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) {
            releaseAllVideos();
        }
        CURRENT_JZVD = this;
        // On the first start the player opens only when the new texture view's surface is ready,
        // in onSurfaceTextureAvailable.
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                    // After a screen switch the kept texture is put back, and no new player is
                    // opened.
                    if (savedTexture != null) {
                        SurfaceTexture kept = savedTexture;
                        savedTexture = null;
                        textureView.setSurfaceTexture(kept);
                        return;
                    }
                    surface = new Surface(st);
                    openPlayer();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                    if (switchingScreen) {
                        savedTexture = st;
                        // Returning false tells TextureView not to release the texture, so it can
                        // be put back after the move.
                        return false;
                    }
                    // Any other loss of the surface releases the player and the view.
                    release();
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture st) {
                }
            });
            textureViewContainer.addView(textureView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        } else if (surface != null) {
            openPlayer();
        }
    }

    private void openPlayer() {
        // Any previous player is released first, saving its position if it was playing.
        releasePlayer();
        try {
            final MediaPlayer player = new MediaPlayer();
            mediaPlayer = player;
            player.setSurface(surface);
            player.setLooping(looping);
            player.setDataSource(url());
            player.setOnPreparedListener(mp -> {
                float volume = mute ? 0f : 1f;
                mp.setVolume(volume, volume);
                // Playback resumes at the saved position; 0, meaning nothing was saved or the
                // video had finished, starts from the beginning.
                int position = JZUtils.getSavedProgress(getContext(), url());
                if (position > 0) {
                    mp.seekTo(position);
                }
                mp.start();
                thumbImageView.setVisibility(GONE);
            });
            player.setOnCompletionListener(mp -> {
                // A finished video is saved at 0, so its next start is from the beginning.
                JZUtils.saveProgress(getContext(), url(), 0);
                thumbImageView.setVisibility(VISIBLE);
            });
            player.setOnErrorListener((mp, what, extra) -> {
                Log.w(TAG, "play error " + what + "/" + extra + " " + url());
                thumbImageView.setVisibility(VISIBLE);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + url() + ": " + e.getMessage());
            releasePlayer();
        }
    }

    private void togglePlay() {
        if (smallModel) {
            performClick();
            return;
        }
        // Without a player this starts one; otherwise it pauses or resumes the existing player.
        if (mediaPlayer == null) {
            startVideo();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // The position is saved only while playing; a paused player's position is not
                // saved here.
                if (mediaPlayer.isPlaying()) {
                    JZUtils.saveProgress(getContext(), url(), mediaPlayer.getCurrentPosition());
                }
                mediaPlayer.release();
            } catch (IllegalStateException e) {
                // already released
            }
            mediaPlayer = null;
        }
    }

    /**
     * Stops playing and frees the player.
     */
    public void release() {
        releasePlayer();
        if (textureView != null) {
            textureViewContainer.removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (savedTexture != null) {
            savedTexture.release();
            savedTexture = null;
        }
        // The cover comes back over the now empty container.
        thumbImageView.setVisibility(VISIBLE);
        if (CURRENT_JZVD == this) {
            CURRENT_JZVD = null;
        }
    }

    /**
     * Shows the player over the whole screen until back is pressed.
     */
    public void gotoFullscreen() {
        // Nothing to do when already full screen or when the parent is not a ViewGroup.
        if (screen == SCREEN_FULLSCREEN || !(getParent() instanceof ViewGroup)) {
            return;
        }
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        // Set around removeView, so the texture-destroyed callback fired by the removal keeps the
        // texture.
        switchingScreen = true;
        normalParent.removeView(this);
        switchingScreen = false;
        fullscreenDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        fullscreenDialog.setContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Back dismisses the dialog, which brings the view home through gotoNormalScreen.
        fullscreenDialog.setOnDismissListener(d -> gotoNormalScreen());
        // onScreenChanged reads screen, so it is set before the dialog is shown.
        screen = SCREEN_FULLSCREEN;
        fullscreenDialog.show();
        onScreenChanged();
    }

    /**
     * Puts the player back where it was before gotoFullscreen.
     */
    public void gotoNormalScreen() {
        if (screen != SCREEN_FULLSCREEN) {
            return;
        }
        // Set first, so a second call returns at the check above.
        screen = SCREEN_NORMAL;
        if (getParent() instanceof ViewGroup) {
            switchingScreen = true;
            ((ViewGroup) getParent()).removeView(this);
            switchingScreen = false;
        }
        if (normalParent != null) {
            // The index is clamped to the child count: index 3 in a parent that now holds 2
            // children adds the view at 2.
            normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalParams);
        }
        // When reached from back, the dialog is already dismissed; otherwise its dismiss listener
        // is removed first, so dismissing does not call this method again.
        if (fullscreenDialog != null && fullscreenDialog.isShowing()) {
            Dialog dialog = fullscreenDialog;
            fullscreenDialog = null;
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        onScreenChanged();
    }

    protected void onScreenChanged() {
    }
}
