/*
 * Holds one calendar day's number, bounds and state flags, and draws it: an optional today fill,
 * an optional selection fill, a grid outline, the centred day number, and a line under the number
 * when hasGame is set. Paints and text offsets are made once in the constructor, so subclasses
 * change only colours after calling it.
 */
package com.dalvaza.sochi2014.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;

public class Cell {
	private static final String TAG = "Cell";
    protected Rect mBound = null;
    protected int mDayOfMonth = 1;
    protected boolean isSelected;
    protected boolean isToday;
    protected boolean hasGame = false;
    public boolean thisMonth = true;
    public boolean isThisMonth(){
    	return this.thisMonth;
    }
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    protected Paint mPaintSpecial = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    protected Paint mPaintMark = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint mPaintGrid = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint mPaintGridSelected = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint mPaintGridToday = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    int dx;
	int dy;
	int lineMarkSize;
	int lineMarkOffset;
	/**
	 * dx is half the width of the day number and dy half of ascent plus descent; draw uses both to
	 * centre the text in the bounds.
	 */
	public Cell(int dayOfMon, Rect rect, float textSize, boolean isToday,
			float density, Resources res) {
		mDayOfMonth = dayOfMon;
		mBound = rect;
		mPaint.setTextSize(17*density);
		mPaint.setColor(res.getColor(R.color.calendar_cell_day1_text));
		mPaint.setFakeBoldText(true);
		mPaintSpecial.setTextSize(17*density);
		mPaintSpecial.setColor(res.getColor(R.color.calendar_cell_today_text));
		mPaintSpecial.setFakeBoldText(true);
		dx = (int) mPaint.measureText(String.valueOf(mDayOfMonth)) / 2;
		dy = (int)(-mPaint.ascent() + mPaint.descent()) /2 ;
		lineMarkSize = Math.round(20 * density);
		lineMarkOffset = Math.round(3 * density);
		mPaintMark.setColor(res.getColor(R.color.calendar_cell_day1_text));
		mPaintMark.setStrokeWidth(2 * density);
		mPaintMark.setStyle(Paint.Style.STROKE);

		mPaintGrid.setColor(res.getColor(R.color.calendar_cell_grid));
		mPaintGrid.setStrokeWidth(1*density);
		mPaintGrid.setStyle(Paint.Style.STROKE);

		// The selection colour depends on a flag read from the application instance when the cell
		// is built.
		if(IIHFApplication.getInstance().isSkodaTournament()){
			mPaintGridSelected.setColor(res.getColor(R.color.calendar_cell_selection_skoda));
		}
		else
			mPaintGridSelected.setColor(res.getColor(R.color.calendar_cell_selection));
		mPaintGridSelected.setStrokeWidth(1);
		mPaintGridSelected.setStyle(Paint.Style.FILL);

		mPaintGridToday.setColor(res.getColor(R.color.calendar_cell_today));
		mPaintGridToday.setStrokeWidth(1);
		mPaintGridToday.setStyle(Paint.Style.FILL);
		// Set last, so a subclass that clears it must do so after calling this constructor.
		thisMonth = true;
	}
	
	public void setBounds(Rect rect) {
		this.mBound = rect;
	}
	/**
	 * textSize is accepted, but the text size is always 17 * density.
	 */
	public Cell(int dayOfMon, Rect rect, float textSize, float density, Resources res){
		this(dayOfMon,rect,textSize,false, density, res);
	}
	/**
	 * Order matters: the selection fill paints over today's fill, the grid stroke over both, then
	 * text and mark. The baseline is raised by half of lineMarkOffset and the game line sits
	 * lineMarkOffset below it; at density 2 the line is 40 px wide and 6 px below centre plus dy.
	 */
	protected void draw(Canvas canvas) {
		if (isToday) {
			canvas.drawRect(mBound, mPaintGridToday);
		}
		if (isSelected) {
			canvas.drawRect(mBound, mPaintGridSelected);
		}
		canvas.drawRect(mBound, mPaintGrid);
		canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx,
				mBound.centerY() + dy - lineMarkOffset / 2, (isToday || isSelected)?mPaintSpecial:mPaint);
		if (hasGame)
			canvas.drawLine(mBound.centerX() - lineMarkSize/2, mBound.centerY() + dy + lineMarkOffset,
									 mBound.centerX() + lineMarkSize/2, mBound.centerY() + dy + lineMarkOffset,
									 mPaintMark);
	}
	public int getDayOfMonth(){
		return mDayOfMonth;
	}
	/**
	 * Rect.contains counts the left and top edges but not the right and bottom, so a point on a
	 * shared edge hits only one cell.
	 */
	public boolean hitTest(int x, int y) {
		return mBound.contains(x, y);
	}

	public Rect getBound() {
		return mBound;
	}

	@Override
	public String toString() {
		return String.valueOf(mDayOfMonth) + "(" + mBound.toString() + ")";
	}

	/**
	 * Only changes the flag; the owning view must redraw for it to show.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}

	public boolean isToday() {
		return isToday;
	}
}
