/*
 * An AdapterView that builds all item views in onLayout whenever mDataChanged is set, places them
 * left to right at their measured widths, and scrolls by moving its own scroll offset within
 * 0..mMaxScrollX. A data-set observer on the adapter sets mDataChanged and requests layout, so
 * every notifyDataSetChanged rebuilds every child. onInterceptTouchEvent feeds each touch to a
 * GestureDetector and takes the gesture from the children once a scroll starts. onTouchEvent then
 * keeps feeding the detector for the rest of the drag.
 */
package com.dalvaza.sochi2014.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's views out in one row and scrolls sideways. Every item gets a
 * view (no recycling); the views are rebuilt when the adapter or its data change. A tap on an
 * item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Set by setAdapter and the observer, and cleared when onLayout rebuilds. While false, layout
     * only repositions the existing children.
     */
    private boolean mDataChanged;
    /**
     * True from the first onScroll of a gesture until the next ACTION_DOWN. While true,
     * onInterceptTouchEvent claims the gesture.
     */
    private boolean mIsScrolling;
    /**
     * Largest scroll offset: total child width minus the view's width, never below 0.
     */
    private int mMaxScrollX;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // Invalidation is handled like a change, so the views are rebuilt from whatever the
            // adapter reports then.
            onChanged();
        }
    };

    private final GestureDetector mGesture;

    public HorizontalListView(Context context) {
        super(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mIsScrolling = true;
                // distanceX is the previous position minus the new one, so a finger moving left
                // gives a positive value and brings later items into view.
                scrollToX(getScrollX() + (int) distanceX);
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the old adapter's changes from rebuilding this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Positions outside the built children are ignored, and there are none before the first
        // layout. A child's left edge equals the scroll offset that puts it first.
        if (position >= 0 && position < getChildCount()) {
            scrollToX(getChildAt(position).getLeft());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int height = bottom - top;
        if (mDataChanged) {
            mDataChanged = false;
            removeAllViewsInLayout();
            final int count = (mAdapter != null) ? mAdapter.getCount() : 0;
            for (int i = 0; i < count; i++) {
                // convertView is always null, so each item gets a fresh view. Old views are
                // dropped by removeAllViewsInLayout above.
                final View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // The default width wraps the content. Height is forced to the view's height
                    // during measuring anyway.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // addViewInLayout adds the child without requesting another layout while this one
                // runs.
                addViewInLayout(child, -1, params, true);
                // The index is copied per child, so each click reports its own position and the
                // adapter's id for it.
                final int position = i;
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performItemClick(v, position, mAdapter.getItemId(position));
                    }
                });
            }
        }
        // Children stand side by side from x 0; scrolling moves the whole row.
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final int width = child.getLayoutParams().width;
            // Only a positive fixed width is used exactly. WRAP_CONTENT, MATCH_PARENT or 0 let the
            // child take its natural width, and height is always the view's height.
            child.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // For example, three children 120 px wide in a 300 px view give 360 - 300 = 60; if the row
        // fits, this is 0.
        mMaxScrollX = Math.max(0, x - (right - left));
        // Clamps the current offset again, so the row can't stay scrolled past its end after items
        // shrink.
        scrollToX(getScrollX());
    }

    private void scrollToX(int x) {
        // For example, with mMaxScrollX at 60, an x of -10 becomes 0 and 90 becomes 60.
        scrollTo(Math.max(0, Math.min(x, mMaxScrollX)), 0);
    }

    /**
     * Takes the touch from the items once the finger moves sideways, so a drag scrolls and
     * doesn't click.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each gesture starts unclaimed, so a tap still reaches the child's click listener.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mIsScrolling = false;
        }
        mGesture.onTouchEvent(ev);
        // Once this returns true, the children receive a cancel and the rest of the gesture goes
        // to onTouchEvent.
        return mIsScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The down event already went to the detector in onInterceptTouchEvent.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            mGesture.onTouchEvent(ev);
        }
        // The event is always consumed, so a gesture that starts on empty space still keeps
        // arriving here.
        return true;
    }
}
