/*
 * Measures the top and bottom children first, then gives the middle one exactly the height that
 * remains, and stacks all three from the top. It expects three children, and only children 0 to 2
 * are measured and placed.
 */
package com.renlazo.hindilogoart.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out its three children top, middle and bottom at full width. The top and bottom ones
 * take the height they ask for, and the middle one the height left between them.
 */
public class ThreeLayoutCreateViewGroup extends ViewGroup {

    public ThreeLayoutCreateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The offered size is taken whatever the spec mode, so this group always reports the full
        // width and height it is given.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        View top = getChildAt(0);
        View middle = getChildAt(1);
        View bottom = getChildAt(2);
        // getChildMeasureSpec turns each child's layout height (a fixed size, MATCH_PARENT or
        // WRAP_CONTENT) into a spec bounded by this group's height.
        top.measure(exactWidth, getChildMeasureSpec(heightMeasureSpec, 0, top.getLayoutParams().height));
        bottom.measure(exactWidth, getChildMeasureSpec(heightMeasureSpec, 0, bottom.getLayoutParams().height));
        // Clamped at 0 so an oversized top and bottom leave the middle empty rather than negative;
        // for example, height 1000 with top 120 and bottom 200 gives the middle 680.
        int left = Math.max(0, height - top.getMeasuredHeight() - bottom.getMeasuredHeight());
        middle.measure(exactWidth, MeasureSpec.makeMeasureSpec(left, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        View top = getChildAt(0);
        View middle = getChildAt(1);
        View bottom = getChildAt(2);
        int topHeight = top.getMeasuredHeight();
        // The bottom child is pinned to this group's bottom edge, so when top and bottom together
        // exceed the height it overlaps the top one.
        int bottomTop = b - t - bottom.getMeasuredHeight();
        top.layout(0, 0, width, topHeight);
        // Child positions are relative to this group, hence 0 rather than l or t.
        middle.layout(0, topHeight, width, topHeight + middle.getMeasuredHeight());
        bottom.layout(0, bottomTop, width, b - t);
    }
}
