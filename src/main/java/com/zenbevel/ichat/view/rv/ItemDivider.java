/*
 * Separates the items of a RecyclerView with a gap. getItemOffsets reserves the gap around each
 * item, and onDraw paints that same space by calling getItemOffsets again for every visible child,
 * so the painted and reserved areas always match. A grid is a GridLayoutManager with more than one
 * span. Any other manager that is not a LinearLayoutManager is treated as a vertical list. The
 * paint starts transparent, so the space is reserved but nothing is drawn until setDividerColor is
 * called.
 */
package com.zenbevel.ichat.view.rv;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap of one width and colour between the items of a list or grid. In a list the gap follows
 * every item but the last (below it, or after it in a horizontal list); in a grid every item
 * gets half the gap on each side, so the gaps between cells are whole.
 */
public class ItemDivider extends RecyclerView.ItemDecoration {

    private int mDividerWidth = 1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ItemDivider() {
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** The gap in pixels. */
    public ItemDivider setDividerWith(int width) {
        // A negative width is stored as 0, which reserves no space and makes onDraw draw nothing.
        this.mDividerWidth = Math.max(0, width);
        return this;
    }

    public ItemDivider setDividerColor(int color) {
        mPaint.setColor(color);
        return this;
    }

    private static boolean vertical(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so a one-span grid uses its own
        // orientation here.
        return !(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager && ((GridLayoutManager) lm).getSpanCount() > 1) {
            // For an odd width the extra pixel goes right and below. For width 5, half is 2, and a
            // cell gets 2 left and top and 3 right and bottom, so neighbouring cells add up to 5.
            int half = mDividerWidth / 2;
            outRect.set(half, half, mDividerWidth - half, mDividerWidth - half);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // An item with no adapter position, or the last item by the state's count, gets no gap. So
        // does any item when the count is 0.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (vertical(parent)) {
            outRect.set(0, 0, 0, mDividerWidth);
        } else {
            outRect.set(0, 0, mDividerWidth, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Skipping here keeps a transparent or zero-width divider from drawing anything.
        if (mPaint.getColor() == Color.TRANSPARENT || mDividerWidth == 0) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        boolean grid = lm instanceof GridLayoutManager && ((GridLayoutManager) lm).getSpanCount() > 1;
        boolean vertical = vertical(parent);
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // offsets is reused for every child, and each call overwrites all four sides.
            getItemOffsets(offsets, child, parent, state);
            if (grid) {
                // In a grid, four strips are drawn: above and below across the full width
                // including the side gaps, then left and right at the child's height. Together
                // they frame the cell.
                c.drawRect(child.getLeft() - offsets.left, child.getTop() - offsets.top, child.getRight() + offsets.right,
                        child.getTop(), mPaint);
                c.drawRect(child.getLeft() - offsets.left, child.getBottom(), child.getRight() + offsets.right,
                        child.getBottom() + offsets.bottom, mPaint);
                c.drawRect(child.getLeft() - offsets.left, child.getTop(), child.getLeft(), child.getBottom(), mPaint);
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom(), mPaint);
            } else if (vertical) {
                // In a vertical list, the line spans the parent's width inside its padding rather
                // than the child's width.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + offsets.bottom, mPaint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + offsets.right,
                        parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
