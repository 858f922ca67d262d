/*
 * Draws an indicator bar beneath the selected tab and vertical dividers between its tab children.
 * Colors come from the custom colorizer when one is set, and otherwise from a built-in colorizer
 * whose color arrays cycle. The owning layout reports pager scrolls through
 * onViewPagerPageChanged, which stores the position and offset and invalidates. onDraw then
 * interpolates the bar's edges and color between the current tab and the next one.
 */
package com.zalsatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Holds the tabs of a SlidingTabLayout and draws the selected tab's indicator and the dividers
 * between tabs.
 */
class SlidingTabStrip extends LinearLayout {
    private static final int INDICATOR_HEIGHT_DIPS = 3;
    private static final int DIVIDER_WIDTH_DIPS = 1;
    /**
     * This is a fraction of the strip's height, not a dip value: a 48 px strip gets 24 px dividers
     * that start at y 12.
     */
    private static final float DIVIDER_HEIGHT = 0.5f;

    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private final int indicatorHeight;
    private final SimpleTabColorizer defaultTabColorizer = new SimpleTabColorizer();
    private SlidingTabLayout.TabColorizer customTabColorizer;
    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // LinearLayout skips onDraw by default, so without this the indicator and dividers would
        // never be drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Dip sizes become pixels by density and are truncated: 3 dp at density 1.5 gives 4 px.
        indicatorHeight = (int) (INDICATOR_HEIGHT_DIPS * density);
        dividerPaint.setStrokeWidth(DIVIDER_WIDTH_DIPS * density);
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Plain colors replace any custom colorizer. The array must not be empty, because lookups
        // take the position modulo its length.
        customTabColorizer = null;
        defaultTabColorizer.indicatorColors = colors;
        invalidate();
    }

    void setDividerColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.dividerColors = colors;
        invalidate();
    }

    void setViewPager(ViewPager viewPager) {
        // Without a pager the bar sits on tab 0, and the offset is reset so no half-finished slide
        // remains.
        selectedPosition = viewPager == null ? 0 : viewPager.getCurrentItem();
        selectionOffset = 0;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    /**
     * While the pager moves, the indicator slides toward the next tab and blends into its color.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        SlidingTabLayout.TabColorizer colorizer = customTabColorizer != null ? customTabColorizer : defaultTabColorizer;
        // A position outside the children, such as when no tabs exist yet, skips the bar but still
        // draws the dividers.
        if (selectedPosition >= 0 && selectedPosition < childCount) {
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            int color = colorizer.getIndicatorColor(selectedPosition);
            // The last tab has no neighbour to slide toward, so a nonzero offset there is ignored.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                View next = getChildAt(selectedPosition + 1);
                // The next tab's color is passed first, so the blend shifts from the current color
                // at offset 0 to the next color at offset 1.
                color = blendColors(colorizer.getIndicatorColor(selectedPosition + 1), color, selectionOffset);
                // At offset 0.25, between a tab whose left edge is at 0 and a next tab whose left
                // edge is at 100, the bar's left edge is 25.
                left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
            }
            indicatorPaint.setColor(color);
            canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        }
        int dividerHeight = (int) (DIVIDER_HEIGHT * height);
        int top = (height - dividerHeight) / 2;
        // Draws one divider at the right edge of each tab except the last.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(colorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), top, child.getRight(), top + dividerHeight, dividerPaint);
        }
    }

    /**
     * @param ratio 1 gives color1, 0 gives color2
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Each channel is mixed separately and truncated: blending 0xFF0000FF with 0xFF000000 at
        // ratio 0.5 gives alpha 255 and blue 127.
        float inverse = 1f - ratio;
        return Color.argb((int) (Color.alpha(color1) * ratio + Color.alpha(color2) * inverse),
                (int) (Color.red(color1) * ratio + Color.red(color2) * inverse),
                (int) (Color.green(color1) * ratio + Color.green(color2) * inverse),
                (int) (Color.blue(color1) * ratio + Color.blue(color2) * inverse));
    }

    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors = {0xFF33B5E5};
        private int[] dividerColors = {0x20000000};

        @Override
        public int getIndicatorColor(int position) {
            // Colors cycle by position: with two colors, tab 3 takes index 1.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }
    }
}
