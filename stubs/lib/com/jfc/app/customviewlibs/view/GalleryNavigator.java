// Stand-in for GalleryNavigator (com.jfc.app.customviewlibs, not served here): one dot a page, the current page's dot in the selected colour.
package com.jfc.app.customviewlibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GalleryNavigator extends View {
    private final Paint selected = new Paint(Paint.ANTI_ALIAS_FLAG), unselected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius; // px, a dot's radius; dots are 2 radii apart
    private int size, position;

    public GalleryNavigator(Context context) {
        this(context, null);
    }

    public GalleryNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 3 * context.getResources().getDisplayMetrics().density;
        selected.setColor(Color.WHITE);
        unselected.setColor(Color.GRAY);
    }

    /** Number of pages (dots). */
    public void setSize(int size) {
        this.size = Math.max(0, size);
        requestLayout();
        invalidate();
    }

    public void setPaints(int selectedColor, int unselectedColor) {
        selected.setColor(selectedColor);
        unselected.setColor(unselectedColor);
        invalidate();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) Math.ceil(size == 0 ? 0 : (size * 4 - 2) * radius) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (size == 0) return;
        float r = Math.min(radius, (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
        float step = 4 * r, cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (size * 4 - 2) * r) / 2f + r;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < size; i++) canvas.drawCircle(cx + i * step, cy, r, i == position ? selected : unselected);
    }
}
