// Stand-in for the JVCideoPlayerStandardSecond player of the JCVideoPlayer library (not served by any registry): a thumbnail over a video; a tap plays the
// video set by setUp (android.widget.VideoView), one at a time through JCMediaManager.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

public class JVCideoPlayerStandardSecond extends FrameLayout {

    public final ImageView thumbImageView;
    private final VideoView videoView;
    private String url;

    public JVCideoPlayerStandardSecond(Context context) {
        this(context, null);
    }

    public JVCideoPlayerStandardSecond(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> play());
    }

    /** Sets the video's url; false when it is empty. */
    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        return url != null && !url.isEmpty();
    }

    private void play() {
        if (url == null || url.isEmpty()) {
            return;
        }
        JCMediaManager.instance().setCurrent(this);
        thumbImageView.setVisibility(GONE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    void stopPlayback() {
        videoView.stopPlayback();
        thumbImageView.setVisibility(VISIBLE);
    }
}
