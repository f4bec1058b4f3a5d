/*
 * A FrameLayout that keeps a portrait-or-landscape flag and asks for a new layout pass only when
 * that flag changes.
 */
package utils.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout of the OCR camera screen; the orientation constants name its portrait and landscape
 * arrangement.
 */
public class OCRCameraLayout extends FrameLayout {

    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Starts in portrait until setOrientation is called.
     */
    private int orientation = ORIENTATION_PORTRAIT;

    public OCRCameraLayout(Context context) {
        super(context);
    }

    public OCRCameraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        // Setting the same value again returns without requestLayout, so repeated calls cost no
        // layout pass.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    public int getOrientation() {
        return orientation;
    }
}
