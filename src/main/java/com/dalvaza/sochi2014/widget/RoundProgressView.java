/*
 * Draws a progress ring: a stroked circle outline and a filled pie wedge whose angle follows
 * getProgress(). Both shapes use one colour from the circleColor attribute, which defaults to
 * white. Each constructor goes through initProgress, which builds both paints and the stroke width
 * that onDraw reuses to inset the shapes.
 */
package com.dalvaza.sochi2014.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dalvaza.sochi2014.R;

public class RoundProgressView extends ProgressBar {

    /**
     * Arcs start at 12 o'clock, and positive sweeps run clockwise.
     */
    private static final int START_ANGLE = -90;
    private Paint circlePaint;
    private Paint progressPaint;
    private RectF progressRect;
    private float circleSize;

    public RoundProgressView(Context context) {
        super(context);
        initProgress(context, null);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProgress(context, attrs);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgress(context, attrs);
    }

    private void initProgress(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressView);

        int progressColor = a.getColor(R.styleable.RoundProgressView_circleColor, Color.WHITE);
        // The ring stroke width in pixels; without the attribute it falls back to 4 px, not 4 dp.
        circleSize = a.getDimension(R.styleable.RoundProgressView_circleSize, 4);
        a.recycle();

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(circleSize);
        circlePaint.setColor(progressColor);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The wedge is inset by twice the stroke width, but the ring's centre line is inset by
        // one, so a gap separates them. With width 100 and circleSize 4, the ring covers radii 44
        // to 48 and the wedge radius is 42.
        progressRect = new RectF(circleSize * 2, circleSize * 2, getMeasuredWidth() - circleSize * 2, getMeasuredHeight() - circleSize * 2);
        // Progress counts as a percentage of 100 whatever getMax() is: progress 25 gives 3.6 × 25
        // = 90 degrees, a quarter wedge.
        long sweepAngle = Math.round((360.0 / 100.0) * getProgress());
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredWidth() / 2 - circleSize, circlePaint);
        // With useCenter true the arc closes through the centre, so the paint's default fill style
        // gives a solid wedge.
        canvas.drawArc(progressRect, START_ANGLE, sweepAngle, true, progressPaint);
    }

}
