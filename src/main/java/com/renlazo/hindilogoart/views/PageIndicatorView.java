/*
 * Draws a row of dots, one per page of the first sibling ViewPager that has an adapter, centred
 * across the view. The page set by setCurrentPage is drawn filled and the others outlined. The
 * page count is read again on every draw, so the row follows the adapter without extra calls, but
 * a change in count shows only after the next invalidate.
 */
package com.renlazo.hindilogoart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dot per page of the ViewPager beside it in the same parent; the current page's dot is filled.
 */
public class PageIndicatorView extends View {

    private int currentPage;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    /** light: white dots for a dark background, else dark grey ones. */
    public PageIndicatorView(Context context, boolean light) {
        super(context);
        radius = 5 * context.getResources().getDisplayMetrics().density;
        paint.setColor(light ? 0xFFFFFFFF : 0xFF424242);
        // The outline is a third of the radius thick, so outlined dots look thinner than filled
        // ones.
        paint.setStrokeWidth(radius / 3);
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    /**
     * With no parent, or no sibling ViewPager that has an adapter, the count is 0 and onDraw draws
     * nothing.
     */
    private int getPageCount() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View v = parent.getChildAt(i);
                if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
                    return ((ViewPager) v).getAdapter().getCount();
                }
            }
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always four radii, which is 20 dp. The width takes whatever the parent
        // offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (radius * 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        float step = radius * 4;
        // Centres the row. With 3 pages and a radius of 10 px the step is 40; on a width of 200, x
        // = (200 - 80) / 2 = 60, so the dots sit at 60, 100 and 140.
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
        }
    }
}
