// Stand-in for PlayerView of the dou361 ijkplayer widget library (native player, not served by any registry): plays a stream (through the IjkMediaPlayer stand-in, that is Android's
// MediaPlayer) into a TextureRenderView put behind the activity's content; the look settings (menus, bars,
// rotation, touch) are kept, the thumbnail listener is handed an ImageView before playback starts.
package com.dou361.ijkplayer.widget;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dou361.ijkplayer.listener.OnShowThumbnailListener;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerView {

    private final Activity activity;
    private final IjkMediaPlayer player = new IjkMediaPlayer();
    private final TextureRenderView renderView;
    private String source;
    private int scaleType;
    private boolean forbidTouch;
    private boolean playing;

    public PlayerView(Activity activity) {
        this.activity = activity;
        renderView = new TextureRenderView(activity);
        renderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                player.setSurface(new Surface(texture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                player.setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(renderView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public PlayerView setPlayerRotation() {
        return this;
    }

    public PlayerView setScaleType(int scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    /**
     * This setter and the other hide and tie setters below ignore their argument and return at
     * once in this stub, unlike the dou361 player, which shows or hides the matching part of its
     * own player layout.
     */
    public PlayerView hideMenu(boolean hide) {
        return this;
    }

    public PlayerView hideBack(boolean hide) {
        return this;
    }

    public PlayerView hideBottonBar(boolean hide) {
        return this;
    }

    public PlayerView hideSteam(boolean hide) {
        return this;
    }

    public PlayerView hideFullscreen(boolean hide) {
        return this;
    }

    public PlayerView hideCenterPlayer(boolean hide) {
        return this;
    }

    public PlayerView hideHideTopBar(boolean hide) {
        return this;
    }

    public PlayerView forbidTouch(boolean forbid) {
        forbidTouch = forbid;
        return this;
    }

    public PlayerView setNetWorkTypeTie(boolean tie) {
        return this;
    }

    /**
     * The ImageView handed to the listener is a new view that this stub never adds to any layout,
     * so an image set on it is not shown, unlike the dou361 player, which passes the thumbnail
     * view of its layout.
     */
    public PlayerView showThumbnail(OnShowThumbnailListener listener) {
        if (listener != null) {
            listener.onShowThumbnail(new ImageView(activity));
        }
        return this;
    }

    public PlayerView setPlaySource(String url) {
        source = url;
        return this;
    }

    public PlayerView setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        player.setOnInfoListener(listener);
        return this;
    }

    public PlayerView startPlay() {
        if (source != null && !playing) {
            try {
                player.play(source);
                playing = true;
            } catch (IOException | RuntimeException e) {
                playing = false;
            }
        }
        return this;
    }

    public PlayerView stopPlay() {
        if (playing) {
            player.stop();
            playing = false;
        }
        return this;
    }

    public PlayerView onResume() {
        if (playing) {
            player.resume();
        }
        return this;
    }

    public PlayerView onPause() {
        if (playing) {
            player.pause();
        }
        return this;
    }
}
