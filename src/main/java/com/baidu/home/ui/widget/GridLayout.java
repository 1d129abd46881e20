/*
 * A ViewGroup that places children left to right in rows of columnCount equal cells. onMeasure
 * gives each child the cell width and records the tallest child of each row in rowHeights.
 * onLayout and dispatchDraw then reuse rowHeights with the same cell arithmetic, so both depend on
 * a measure pass having run first.
 */
package com.baidu.home.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows of equal-width cells, in the order they were added. The spacing
 * between cells shows the view's background; every cell of the rows, filled or not, is painted
 * with the empty-area colour under its child.
 */
public class GridLayout extends ViewGroup {
    /**
     * Kept at 1 or more by setColumnCount, since it divides the width and child indexes.
     */
    private int columnCount = 1;
    private int horizontalSpacing;
    private int verticalSpacing;
    private final Paint emptyPaint = new Paint();
    /**
     * Filled by onMeasure; one entry per row, holding that row's tallest child.
     */
    private int[] rowHeights = new int[0];

    public GridLayout(Context context) {
        super(context);
        // Colour 0 is fully transparent, so the cell fills show nothing until setEmptyAreaColor is
        // called.
        emptyPaint.setColor(0);
    }

    public void setColumnCount(int count) {
        columnCount = Math.max(1, count);
        requestLayout();
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        requestLayout();
    }

    public void setEmptyAreaColor(int color) {
        emptyPaint.setColor(color);
        invalidate();
    }

    /**
     * Example: width 320, padding 10 on each side, 3 columns, spacing 5 gives (320 - 20 - 10) / 3
     * = 96; the 2 pixels left by integer division stay empty at the right. It never goes below 0,
     * even when padding and spacing exceed the width.
     */
    private int cellWidth(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight()
                - (columnCount - 1) * horizontalSpacing) / columnCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellWidth(width);
        int count = getChildCount();
        // Rounds up: 7 children in 3 columns make 3 rows, the last holding one child.
        int rows = (count + columnCount - 1) / columnCount;
        rowHeights = new int[rows];
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        // An unspecified height lets each child choose its own height, so the tallest child sets
        // the row height.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            int row = i / columnCount;
            rowHeights[row] = Math.max(rowHeights[row], child.getMeasuredHeight());
        }
        int height = getPaddingTop() + getPaddingBottom();
        for (int r = 0; r < rows; r++) {
            // Spacing goes only between rows: two rows of 40 with spacing 8 and no padding measure
            // 88.
            height += rowHeights[r] + (r > 0 ? verticalSpacing : 0);
        }
        // The width is the spec's size whatever its mode; only the height is fitted to the
        // parent's limit.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The cell size comes from the laid-out width, which can differ from the measured spec
        // size.
        int cell = cellWidth(r - l);
        int top = getPaddingTop();
        for (int row = 0; row < rowHeights.length; row++) {
            for (int col = 0; col < columnCount; col++) {
                int i = row * columnCount + col;
                if (i < getChildCount()) {
                    int left = getPaddingLeft() + col * (cell + horizontalSpacing);
                    // Every child is stretched to its row's height, so shorter cells line up with
                    // the tallest one.
                    getChildAt(i).layout(left, top, left + cell, top + rowHeights[row]);
                }
            }
            // The top computed after the last row is never used.
            top += rowHeights[row] + verticalSpacing;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int cell = cellWidth(getWidth());
        int top = getPaddingTop();
        for (int row = 0; row < rowHeights.length; row++) {
            for (int col = 0; col < columnCount; col++) {
                int left = getPaddingLeft() + col * (cell + horizontalSpacing);
                // Fills every cell of every row, including the empty cells at the end of the last
                // row.
                canvas.drawRect(left, top, left + cell, top + rowHeights[row], emptyPaint);
            }
            top += rowHeights[row] + verticalSpacing;
        }
        // Children are drawn after the fills, so they cover them; only the spacing shows the
        // background.
        super.dispatchDraw(canvas);
    }
}
