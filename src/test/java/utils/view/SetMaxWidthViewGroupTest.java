/*
 * Checks SetMaxWidthViewGroup under Robolectric in two ways. One test measures and lays out a row
 * by hand. The other shows a row in an activity and changes its maximum width while it is shown.
 * Both compare child widths and positions against the cap.
 */
package utils.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zenbevel.ichat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The row lays its children side by side and keeps each within the maximum width set in the layout. */
@RunWith(RobolectricTestRunner.class)
public class SetMaxWidthViewGroupTest {
    @Test
    public void capsChildWidthAndPlacesChildrenInARow() {
        Context context = RuntimeEnvironment.getApplication();
        SetMaxWidthViewGroup row = new SetMaxWidthViewGroup(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.smw_maxWidth, "150px").build());
        View bubble = new View(context);
        View badge = new View(context);
        // Trace: the bubble asks for MATCH_PARENT but is capped at 150, and the badge keeps its
        // 20. So the badge starts at x = 150, and the row measures 150 + 20 = 170 wide and as tall
        // as its tallest child, 40.
        row.addView(bubble, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        row.addView(badge, new ViewGroup.LayoutParams(20, 20));

        // AT_MOST 400 leaves room for the full 170, so the cap, not the parent, is what limits the
        // bubble.
        row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());

        assertEquals(150, bubble.getWidth());
        assertEquals(150, badge.getLeft());
        assertEquals(170, row.getMeasuredWidth());
        assertEquals(40, row.getMeasuredHeight());
    }

    @Test
    public void aMaxWidthSetOnAShownRowNarrowsItsChild() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SetMaxWidthViewGroup row = new SetMaxWidthViewGroup(screen,
                Robolectric.buildAttributeSet().addAttribute(R.attr.smw_maxWidth, "150px").build());
        View bubble = new View(screen);
        row.addView(bubble, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        screen.setContentView(row);
        // Idling the main looper runs the pending measure and layout pass, so the measured sizes
        // are set before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150, bubble.getMeasuredWidth());

        // The check for 100 after the next idle depends on setmMaxWidth leading to a new measure
        // pass; without one the bubble would still measure 150.
        row.setmMaxWidth(100);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(100, bubble.getMeasuredWidth());
    }
}
