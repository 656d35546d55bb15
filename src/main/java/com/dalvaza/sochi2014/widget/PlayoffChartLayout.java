/*
 * A RelativeLayout that draws one bracket connector: top and bottom horizontal lines joined by a
 * vertical line at 70% of the width, plus an optional line from that joint to the right edge at
 * mid-height. Subclasses change the spacing by overriding initPlayoffChartView, which each
 * constructor calls. The team click listener is only stored here.
 */
package com.dalvaza.sochi2014.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalvaza.sochi2014.R;

public class PlayoffChartLayout extends RelativeLayout {

	public interface TeamClickListener {
		void teamClicked(String teamName);
	}
	
	protected TeamClickListener mListener;
	protected float density;
	protected float mLinePadding;
	protected float mLineSplitOffsetRight;
	protected Paint pLine;
	protected boolean hasRightLine = true;
	protected float borderWidth = 0.0f;
	
	public PlayoffChartLayout(Context context) {
		super(context);
		initPlayoffChartView(context);
	}

	public PlayoffChartLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPlayoffChartView(context);
	}

	public PlayoffChartLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPlayoffChartView(context);
	}

	/**
	 * Lines are inset 20 dp from the top and bottom and stroked 2 dp wide.
	 */
	protected void initPlayoffChartView(Context context) {
		density = getResources().getDisplayMetrics().density;
		mLinePadding = 20.0f * density;
		borderWidth = 2.0f * density;
		
		pLine = new Paint();
		pLine.setStyle(Paint.Style.STROKE);
		pLine.setAntiAlias(true);
		pLine.setStrokeWidth(borderWidth);
		pLine.setColor(getResources().getColor(R.color.playoffChart));
	}
	
	public void setTeamClickListener(TeamClickListener listener) {
		mListener = listener;
	}
	
	public void setHasRightLine(boolean hasLine) {
		hasRightLine = hasLine;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// Recomputed on each draw so the bracket follows the current width; for example, a width
		// of 200 gives an offset of 60 and a vertical line at x 140.
		mLineSplitOffsetRight = Math.round(getMeasuredWidth() * 0.3);

		float x = getMeasuredWidth() - mLineSplitOffsetRight;

		//horizontal top line
		canvas.drawLine(0, mLinePadding, x, 
				mLinePadding, pLine); 
		//horizontal bottom line
		canvas.drawLine(0, getMeasuredHeight() - mLinePadding, x, 
				getMeasuredHeight() - mLinePadding, pLine); 
        
        //vertical line
        canvas.drawLine(x, mLinePadding, 
        		x, getMeasuredHeight() - mLinePadding, pLine);
        
        // setHasRightLine only changes this flag; the change appears at the next redraw.
        if (hasRightLine) {
            canvas.drawLine(x, getMeasuredHeight() / 2, getMeasuredWidth(),
                    getMeasuredHeight() / 2, pLine);
        }
	}
}
