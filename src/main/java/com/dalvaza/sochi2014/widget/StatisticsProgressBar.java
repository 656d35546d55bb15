/*
 * Renders a square statistics gauge: a light disc, a pie wedge for mProgress out of mMax drawn
 * clockwise from the top, a white inner disc that hollows the wedge, and the value as centred
 * text. init builds the four paints once and picks the progress colour and text font by the
 * application's tournament flag. onMeasure fixes the square size and the gauge diameter that
 * onDraw reads. setProgress stores a new value and asks for a redraw.
 */
package com.dalvaza.sochi2014.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;

public class StatisticsProgressBar extends View {

    private Paint mProgressPaint, mBgPaint, mBorderPaint, mTextPaint;

    /**
     * No setter for mMax exists here, so progress is always out of 100.
     */
    private float mProgress = 0, mMax = 100;

    /**
     * Gauge diameter in pixels; 202 holds only until the first onMeasure.
     */
    private float mProgressWidth = 202;

    private float metricScale;

    private boolean mIsInitializing = true;

    private Drawable mOverlayDrawable;

    public StatisticsProgressBar(Context context) {
        super(context);
        init();
    }

    public StatisticsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StatisticsProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // In the layout editor the application flag is not consulted, and the default colour and
        // font are used.
        boolean isSkodaTournament = !isInEditMode() && IIHFApplication.getInstance().isSkodaTournament();
        Context ctx = getContext();

        metricScale = getContext().getResources().getDisplayMetrics().density;

        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setColor(getResources().getColor(R.color.whiteColor));

        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(getResources().getColor(isSkodaTournament ? R.color.statisticsProgressColorSkoda : R.color.statisticsProgressColor));
        mProgressPaint.setStyle(Paint.Style.FILL);

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setColor(getResources().getColor(R.color.bg_light));
        float w = 1f * metricScale;
        mBorderPaint.setStrokeWidth(w);
        mBorderPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(getResources().getColor(R.color.grey));
        // 25 density-independent pixels, converted to pixels through the display density.
        mTextPaint.setTextSize(25f * metricScale);
        if (!isInEditMode()) {
            Typeface t = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + (isSkodaTournament ? "SkodaPro-Bold.ttf" : "Roboto-Regular.ttf"));
            mTextPaint.setTypeface(t);
        }
        mIsInitializing = false;

    }

    public void setProgress(float progress) {
        if (progress != mProgress) {
            mProgress = progress;
            if (!mIsInitializing)
                invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        // The view is kept square, and the smaller offered size wins.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
        // The gauge diameter is 310/382 of the side, about 81%: a 382 px view gets a 310 px gauge,
        // which leaves a margin around it.
        mProgressWidth = (size * 310) / 382f;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        RectF viewRect = new RectF(
                (getMeasuredWidth() - mProgressWidth) / 2f,
                (getMeasuredHeight() - mProgressWidth) / 2f,
                (getMeasuredWidth() + mProgressWidth) / 2f,
                (getMeasuredHeight() + mProgressWidth) / 2f);

        canvas.drawCircle(viewRect.centerX(), viewRect.centerY(), viewRect.width() / 2f, mBorderPaint);
        // The sweep is the fraction of mMax times 360: progress 50 gives 180 degrees.
        canvas.drawArc(viewRect, -90, 360 * (mProgress / mMax), true, mProgressPaint);
        // This half-radius disc is drawn last, over the wedge, and hides its centre so the text
        // sits on white.
        canvas.drawCircle(viewRect.centerX(), viewRect.centerY(), viewRect.width() / 4f, mBgPaint);

        // Concatenating a float always adds a decimal part: 42 shows as "42.0%".
        String text = mProgress + "%";
        int textWidth = (int) mTextPaint.measureText(text);

        canvas.drawText(text,
                (getMeasuredWidth() - textWidth) / 2,
                (getMeasuredHeight() - mTextPaint.ascent() - mTextPaint.descent()) / 2f,
                mTextPaint);
    }
}
