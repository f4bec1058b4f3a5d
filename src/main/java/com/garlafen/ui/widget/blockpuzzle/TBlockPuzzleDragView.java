/*
 * Draws a slider captcha and reports where its loose piece is dropped. The background is scaled to
 * the view's width with the slider bar under it. The piece and the knob share one left edge,
 * pieceLeft, which a drag moves. On release that edge is divided by the scale so the listener gets
 * background-image pixels. ok and fail change the knob's colour state, and fail also puts the
 * piece back at the start.
 */
package com.garlafen.ui.widget.blockpuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The slider captcha: the background image with the loose piece on top, and a slider under it.
 * Dragging the slider moves the piece; on release the listener gets the piece's left edge in
 * pixels of the background image. ok()/fail() colour the slider with the result.
 */
public class TBlockPuzzleDragView extends View {

    /**
     * Told where the piece was dropped (x in background image pixels).
     */
    public interface DragListenner {
        void onDrag(double x);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_OK = 1;
    private static final int STATE_FAIL = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap background;
    private Bitmap piece;
    private boolean movable;
    /**
     * Left edge of both the piece and the knob in view pixels, kept between 0 and maxLeft.
     */
    private float pieceLeft;
    /**
     * Finger x minus pieceLeft at the down event, so the knob follows the finger without jumping
     * under it.
     */
    private float downX;
    private boolean dragging;
    private int state = STATE_IDLE;
    private DragListenner dragListenner;

    public TBlockPuzzleDragView(Context context) {
        super(context);
    }

    public TBlockPuzzleDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(Bitmap background, Bitmap piece) {
        this.background = background;
        this.piece = piece;
        this.pieceLeft = 0;
        this.state = STATE_IDLE;
        // The measured height depends on the background's aspect ratio, so a new background needs
        // a new layout.
        requestLayout();
        invalidate();
    }

    /**
     * Whether the slider can be dragged (false until a captcha is loaded).
     */
    public void setSBUnMove(boolean movable) {
        // Starts false, so until it is set all touches go to the default handling.
        this.movable = movable;
    }

    public void setDragListenner(DragListenner listener) {
        this.dragListenner = listener;
    }

    public void ok() {
        state = STATE_OK;
        invalidate();
    }

    public void fail() {
        state = STATE_FAIL;
        pieceLeft = 0;
        invalidate();
    }

    private float sliderHeight() {
        return 40 * getResources().getDisplayMetrics().density;
    }

    private float imageHeight() {
        if (background == null || background.getWidth() == 0) {
            return 0;
        }
        // A 600x300 background in a 300 px wide view is drawn 150 px high.
        return getWidth() * background.getHeight() / (float) background.getWidth();
    }

    private float scale() {
        // Falls back to 1 when there is no background or the view has no width yet.
        return background == null || getWidth() == 0 ? 1f : getWidth() / (float) background.getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) sliderHeight();
        if (background != null && background.getWidth() > 0) {
            // With width 300, density 2 and a 600x300 background, this gives 80 px of slider plus
            // 150 px of image, 230 in all, before resolveSize applies the parent's limits.
            height += (int) (width * background.getHeight() / (float) background.getWidth());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float imageH = imageHeight();
        if (background != null) {
            canvas.drawBitmap(background, null, new RectF(0, 0, getWidth(), imageH), paint);
        }
        float pieceW = piece == null ? 0 : piece.getWidth() * scale();
        if (piece != null && piece != background) {
            // The piece is stretched over the full image height and scaled only in width.
            canvas.drawBitmap(piece, null, new RectF(pieceLeft, 0, pieceLeft + pieceW, imageH), paint);
        }
        float top = imageH;
        float sliderH = sliderHeight();
        paint.setColor(Color.rgb(0xE6, 0xE6, 0xE6));
        canvas.drawRect(0, top, getWidth(), top + sliderH, paint);
        paint.setColor(state == STATE_OK ? Color.rgb(0x35, 0xC7, 0x58) : state == STATE_FAIL ? Color.rgb(0xDE, 0x20, 0x2A) : Color.rgb(0x5C, 0xB0, 0xFF));
        // The knob is at least sliderH wide, so even without a piece it is no narrower than it is
        // tall.
        float knobW = Math.max(pieceW, sliderH);
        canvas.drawRect(pieceLeft, top, pieceLeft + knobW, top + sliderH, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!movable || background == null) {
            return super.onTouchEvent(event);
        }
        // Keeps the piece's right edge inside the view.
        float maxLeft = getWidth() - (piece == null ? 0 : piece.getWidth() * scale());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                state = STATE_IDLE;
                // A press anywhere on the view starts a drag, with no test against the knob, and
                // clears any shown result.
                downX = event.getX() - pieceLeft;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // With downX 20, a finger at x 150 puts pieceLeft at 130; with maxLeft 240, a
                    // finger at 300 stops it at 240.
                    pieceLeft = Math.max(0, Math.min(maxLeft, event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel reports too; the dragging flag makes each gesture report only once.
                if (dragging) {
                    dragging = false;
                    if (dragListenner != null) {
                        // Converts back to image pixels: pieceLeft 90 at scale 0.5 reports 180.
                        dragListenner.onDrag(pieceLeft / scale());
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
