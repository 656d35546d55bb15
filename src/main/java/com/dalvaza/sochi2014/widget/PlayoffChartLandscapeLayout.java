/*
 * Landscape variant of the playoff bracket layout; it draws the same lines with a 5 dp vertical
 * inset instead of 20 dp.
 */
package com.dalvaza.sochi2014.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dalvaza.sochi2014.R;

public class PlayoffChartLandscapeLayout extends PlayoffChartLayout {

	public PlayoffChartLandscapeLayout(Context context) {
		super(context);
		initPlayoffChartView(context);
	}

	public PlayoffChartLandscapeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPlayoffChartView(context);
	}

	public PlayoffChartLandscapeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPlayoffChartView(context);
	}
	
	/**
	 * Runs once from the superclass constructor through dynamic dispatch and again from each
	 * constructor here, so it must stay repeatable; each run rebuilds the line paint.
	 */
	@Override
	protected void initPlayoffChartView(Context context) {
		density = getResources().getDisplayMetrics().density;
		mLinePadding = 5.0f * density;
		borderWidth = 2.0f * density;
		
		pLine = new Paint();
		pLine.setStyle(Paint.Style.STROKE);
		pLine.setAntiAlias(true);
		pLine.setStrokeWidth(borderWidth);
		pLine.setColor(getResources().getColor(R.color.playoffChart));
	}
}
