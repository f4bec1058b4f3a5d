// Stand-in for IjkMediaPlayer of ijkplayer (native, not served by any registry): plays a source through
// Android's own MediaPlayer, passing its info and buffering events on.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    private final MediaPlayer player = new MediaPlayer();

    public IjkMediaPlayer() {
        player.setOnPreparedListener(MediaPlayer::start);
    }

    /** The native profiler's end mark; there is no native profiler here. */
    public static void native_profileEnd() {
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    /** Starts playing source once it is prepared. */
    public void play(String source) throws IOException {
        player.reset();
        player.setDataSource(source);
        player.prepareAsync();
    }

    public void pause() {
        try {
            if (player.isPlaying()) {
                player.pause();
            }
        } catch (IllegalStateException notPrepared) {
            // nothing plays yet
        }
    }

    public void resume() {
        try {
            player.start();
        } catch (IllegalStateException notPrepared) {
            // it starts by itself once prepared
        }
    }

    public void stop() {
        player.reset();
    }

    public void release() {
        player.release();
    }
}
