// Stand-in for JCMediaManager of the JCVideoPlayer library (not served by any registry): the one media player that plays a JCVideoPlayer's video; releasing it
// stops that video.
package fm.jiecao.jcvideoplayer_lib;

public class JCMediaManager {

    private static final JCMediaManager INSTANCE = new JCMediaManager();

    private JVCideoPlayerStandardSecond current;

    public static JCMediaManager instance() {
        return INSTANCE;
    }

    synchronized void setCurrent(JVCideoPlayerStandardSecond player) {
        if (current != null && current != player) {
            current.stopPlayback();
        }
        current = player;
    }

    public synchronized void releaseMediaPlayer() {
        if (current != null) {
            current.stopPlayback();
            current = null;
        }
    }
}
