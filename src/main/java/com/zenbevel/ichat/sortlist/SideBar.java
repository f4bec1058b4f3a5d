/*
 * Splits the height inside the padding into equal cells, one per LETTERS entry, and uses that
 * split both to draw and to find the touched letter, so both always agree on which letter a height
 * means. Per-letter row counts kept by addExist and removeExist set each letter's color. mChoose,
 * set by touch and cleared when the finger lifts or the gesture is cancelled, marks the
 * highlighted cell, and the listener is called only when that cell changes.
 */
package com.zenbevel.ichat.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The letter index beside a list sorted by name: "#" and A to Z from top to bottom. Letters that
 * rows of the list start with (registered with addExist) are drawn dark, the others light.
 * Touching or sliding over the bar tells the listener which letter is under the finger and shows
 * it in the text view given by setTextView until the finger is lifted.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Array order is the top-to-bottom draw order, and the index here is the one that mChoose and
     * the touch code use, with "#" at 0.
     */
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private static final int COLOR_EXIST = Color.parseColor("#333333");
    private static final int COLOR_NOT_EXIST = Color.parseColor("#BBBBBB");
    private static final int COLOR_CHOOSE = Color.parseColor("#3399FF");

    /** How many rows start with each letter. */
    private final Map<String, Integer> mExist = new HashMap<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * Index into LETTERS of the letter under the finger, or -1 when none; onDraw highlights it.
     */
    private int mChoose = -1;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * Folds any string to a LETTERS entry: the first character upper-cased if it is A to Z,
     * otherwise "#". So null, empty, digit or non-Latin starts all count under "#".
     */
    private static String key(String letter) {
        if (letter == null || letter.length() == 0) {
            return "#";
        }
        String first = letter.substring(0, 1).toUpperCase();
        char c = first.charAt(0);
        return c >= 'A' && c <= 'Z' ? first : "#";
    }

    /** One more row starts with letter. */
    public void addExist(String letter) {
        String key = key(letter);
        Integer count = mExist.get(key);
        mExist.put(key, count == null ? 1 : count + 1);
        invalidate();
    }

    /** One row that started with letter is gone. */
    public void removeExist(String letter) {
        String key = key(letter);
        Integer count = mExist.get(key);
        // A missing or last count removes the key, so containsKey in onDraw turns the letter light
        // again and no count goes to zero or below.
        if (count == null || count <= 1) {
            mExist.remove(key);
        } else {
            mExist.put(key, count - 1);
        }
        invalidate();
    }

    /** The list is empty again. */
    public void clearExist() {
        mExist.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = getWidth();
        // Skips drawing until layout gives the view a size, which also avoids a zero cell height.
        if (height <= 0 || width <= 0) {
            return;
        }
        float cell = height / (float) LETTERS.length;
        // Text takes 80% of the cell or of the width, whichever is smaller, so letters fit a
        // narrow bar; a height of 540 gives a cell of 20 and a size of 16 unless the width is
        // under 20.
        mPaint.setTextSize(Math.min(cell * 0.8f, width * 0.8f));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            if (i == mChoose) {
                mPaint.setColor(COLOR_CHOOSE);
                mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                mPaint.setColor(mExist.containsKey(LETTERS[i]) ? COLOR_EXIST : COLOR_NOT_EXIST);
                mPaint.setTypeface(Typeface.DEFAULT);
            }
            // Ascent is negative, so halving cell minus ascent minus descent puts the baseline
            // where the glyph's middle sits at the middle of cell i.
            float y = getPaddingTop() + cell * i + (cell - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return false;
        }
        // Same split as onDraw: with 540 of height, a y of 110 below the top padding gives
        // 110/540*27 = 5.5, so 5, which is "E". Touches in the padding or beyond clamp to "#" or
        // "Z".
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Down and each move report only a change of cell, so sliding within one letter
                // calls the listener once.
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true takes the whole gesture, so the move and up events keep coming to this
        // view.
        return true;
    }
}
