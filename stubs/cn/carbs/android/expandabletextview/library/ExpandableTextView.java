// Stand-in for the ExpandableTextView widget (cn.carbs.android, not served by any registry): a TextView that
// shows a long text cut to its first lines with a tappable "▼" to expand it and a "▲" to shrink it again;
// the state (0 shrunk, 1 expanded) is kept by the caller across recycled rows.
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ExpandableTextView extends TextView {

    private static final int STATE_SHRINK = 0;
    private static final int STATE_EXPAND = 1;

    private static final int SHRINK_LINES = 3;
    private static final String EXPAND_MARK = "… ▼";
    private static final String SHRINK_MARK = " ▲";

    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    private CharSequence mOrigText = "";
    private int mWidth;
    private int mState = STATE_SHRINK;
    private OnExpandListener mListener;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpandListener(OnExpandListener listener) {
        mListener = listener;
    }

    public int getExpandState() {
        return mState;
    }

    /** Shows text for a row of the given width in the given state. */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        mOrigText = text == null ? "" : text;
        mWidth = futureTextViewWidth;
        mState = expandState == STATE_EXPAND ? STATE_EXPAND : STATE_SHRINK;
        render();
    }

    private void render() {
        int width = mWidth - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            setText(mOrigText);
            return;
        }
        TextPaint paint = getPaint();
        StaticLayout layout = new StaticLayout(mOrigText, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= SHRINK_LINES) {
            setText(mOrigText);
            return;
        }
        SpannableStringBuilder out = new SpannableStringBuilder();
        String mark;
        if (mState == STATE_SHRINK) {
            int lineStart = layout.getLineStart(SHRINK_LINES - 1);
            int end = layout.getLineEnd(SHRINK_LINES - 1);
            float markWidth = paint.measureText(EXPAND_MARK);
            // leave room for the mark on the last shown line
            while (end > lineStart && (mOrigText.charAt(end - 1) == '\n'
                    || paint.measureText(mOrigText, lineStart, end) + markWidth > width)) {
                end--;
            }
            out.append(mOrigText.subSequence(0, end));
            mark = EXPAND_MARK;
        } else {
            out.append(mOrigText);
            mark = SHRINK_MARK;
        }
        int start = out.length();
        out.append(mark);
        out.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toggle();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getCurrentTextColor());
                ds.setUnderlineText(false);
            }
        }, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(out);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void toggle() {
        mState = mState == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK;
        render();
        if (mListener != null) {
            if (mState == STATE_EXPAND) {
                mListener.onExpand(this);
            } else {
                mListener.onShrink(this);
            }
        }
    }
}
