/*
 * Draws one circle per page of a bound ViewPager and follows the selected page. setViewPager makes
 * the indicator the pager's page-change listener and reads its current item. onPageSelected
 * updates mCurrentPage and redraws, and every page event is passed on to the optional listener set
 * with setOnPageChangeListener. A pager must be bound before setCurrentItem, which moves the pager
 * directly. All sizes derive from a 4 dp radius.
 */
package com.dalvaza.sochi2014.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles under a ViewPager, one per page; the current page's circle is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels is 4 dp times the display density, for example 8 px at density 2.
     */
    private final float mRadius;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mPaintFill.setColor(Color.DKGRAY);
        mPaintStroke.setColor(Color.DKGRAY);
        mPaintStroke.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred height is the diameter plus vertical padding plus one pixel; for example,
        // radius 8 and no padding gives 17. Width follows the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a pager is bound.
        final int count = (mViewPager != null) ? mViewPager.getAdapter().getCount() : 0;
        // Circle centres are three radii apart, the row centred in the view.
        final float step = 3 * mRadius;
        // For example, 3 pages with radius 8 (step 24) in a 200 px wide view put the centres at
        // (200 - 48) / 2 = 76, then 100 and 124.
        float cx = (getWidth() - (count - 1) * step) / 2;
        final float cy = getPaddingTop() + mRadius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(cx, cy, mRadius, (i == mCurrentPage) ? mPaintFill : mPaintStroke);
            cx += step;
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // ViewPager keeps only one such listener, so this replaces any earlier one. Others must go
        // through setOnPageChangeListener here to keep hearing page events.
        mViewPager.setOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Needs a bound pager. The pager moves first, then the circle is redrawn.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Only redraws. onDraw reads the page count from the adapter each time, so a changed count
        // shows up here.
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator updates its own state before passing the event on.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
