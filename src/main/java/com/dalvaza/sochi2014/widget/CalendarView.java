/*
 * Draws a month as a grid of 6 rows by 7 columns under a weekday header bar, and reports touched
 * day cells to a listener. refreshCurrentDate, setTimeInMillis, nextMonth, previousMonth and
 * goToday each change the MonthDisplayHelper, rebuild the cells with initCells, then request
 * layout and a redraw. onMeasure sets the height from the row count, onLayout derives the cell
 * width from the measured width and moves the cells, and onDraw paints the header, background and
 * cells. The setGame methods must run after initCells, which clears every game mark.
 */
package com.dalvaza.sochi2014.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;

import com.dalvaza.sochi2014.R;

import java.util.Calendar;

public class CalendarView extends View {

	private static final String TAG = "CalendarView";
	
	private Calendar mRightNow = null;
	MonthDisplayHelper mHelper;
	/**
	 * These sizes are static, so every CalendarView shares them, and each instance's init and
	 * layout overwrite them for all.
	 */
	private static int VIEW_HEIGHT;
	private static int CELL_WIDTH;
	private static int CELL_HEIGHT;
	private static int CELL_MARGIN_TOP;
	private static int CELL_MARGIN_LEFT;
	private static float CELL_TEXT_SIZE;
	/**
	 * Six week rows by seven day columns, filled by initCells; a day outside the shown month is a
	 * GrayCell.
	 */
	private Cell[][] mCells = new Cell[6][7];
	private OnCellTouchListener mOnCellTouchListener = null;

	public static interface OnCellTouchListener {
		public void onTouch(Cell cell);
	}

	private float density;
	/**
	 * Column of the 1st in row 0, set by initCells; getCellByDay and setGameForDay use it to turn
	 * a day number into a grid slot.
	 */
	public int monthStartCol = 0;
	/**
	 * A day of the shown month in column 5 or 6; only its text colour differs from Cell.
	 */
	private class RedCell extends Cell{

		public RedCell(int dayOfMon, Rect rect, float textSize,
				float density, Resources res) {
			super(dayOfMon, rect, textSize, density, res);
			this.mPaint.setColor(res.getColor(R.color.red));
			
		}
    	
    	
    }
    /**
     * A day of the previous or next month; thisMonth is cleared after the Cell constructor sets it
     * true, and the setGame month methods test that flag.
     */
    public class GrayCell extends Cell{

		public GrayCell(int dayOfMon, Rect rect, float textSize, float density, Resources res) {
			super(dayOfMon, rect, textSize, density, res);
			thisMonth = false;
			mPaint.setColor(res.getColor(R.color.calendar_cell_day2_text));
		}
    	
    	
    }
	/**
	 * Keeps cal itself as the current date, so a later setTimeInMillis changes the caller's
	 * Calendar.
	 */
	public void refreshCurrentDate(Calendar cal) {
		mRightNow = cal;
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR), mRightNow.get(Calendar.MONTH),
				weekStartDay);
		initCells();
		requestLayout();
		invalidate();
	}

	

	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCalendarView();
	}

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Passed to every MonthDisplayHelper; columns 5 and 6 are Saturday and Sunday because the week
	 * starts on Monday.
	 */
	int weekStartDay = Calendar.MONDAY;

	/**
	 * Called from the constructor chain; CELL_WIDTH is not set here, since only onLayout computes
	 * it.
	 */
	private void initCalendarView() {
		mRightNow = Calendar.getInstance();
		Resources res = getResources();
		density = res.getDisplayMetrics().density;
		CELL_HEIGHT = Math.round(36 * density);
		CELL_MARGIN_TOP = Math.round(33 * density);
		CELL_MARGIN_LEFT = 0;
		CELL_TEXT_SIZE = Math.round(16 * density);
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR), mRightNow.get(Calendar.MONTH),
				weekStartDay);
		mPaint.setColor(Color.BLACK);
		mTextPaint.setColor(getResources().getColor(R.color.calendar_week_text));
		mTextPaint.setTextSize(Math.round(15 * density));
		// Header baseline is half the top margin plus the text descent plus 3 dp; at density 2 the
		// margin is 66, so 33 + descent + 6, rounded.
		weekdaysPosY = Math.round(CELL_MARGIN_TOP / 2
				+ mTextPaint.descent() + 3 * density);
		
		mPaintBg.setColor(getResources().getColor(R.color.calendar_cell_bg));
		mPaintBg.setStrokeWidth(1);
		mPaintBg.setStyle(Paint.Style.FILL);
	}

	boolean isSmallTable = false;

	/**
	 * At density 2 the cells are 72 px high and the margin is 66 px, giving 426 px for five rows
	 * and 498 px for six.
	 */
	private void setCalendarHeight() {
		if (isSmallTable)
			VIEW_HEIGHT = CELL_HEIGHT * 5 + CELL_MARGIN_TOP;
		else
			VIEW_HEIGHT = CELL_HEIGHT * 6 + CELL_MARGIN_TOP;
	}
	/**
	 * Days are 1-based: day 10 with monthStartCol 2 gives index 11, so row 1, column 4.
	 */
	public Cell getCellByDay(int day){
		int row = (monthStartCol + day  - 1) / 7;
		int col = (monthStartCol + day  - 1) % 7;
		return mCells[row][col];
		
	}
	/**
	 * Same mapping as getCellByDay.
	 */
	public void setGameForDay(int day){
		int row = (monthStartCol + day  - 1) / 7;
		int col = (monthStartCol + day  - 1) % 7;
		mCells[row][col].hasGame = true;
		
	}
	/**
	 * Previous-month days appear only in row 0 and only as late dates, so days of 15 or less are
	 * skipped, and the cell must be outside the shown month so the same number inside it is not
	 * marked.
	 */
	public void setGameForDayForPrevMonth(int day){
		if(day > 15)
		for(int j = 0; j<mCells[0].length; j++){			
			if(mCells != null && mCells[0][j]!= null && mCells[0][j].getDayOfMonth() == day && !mCells[0][j].isThisMonth())
			mCells[0][j].hasGame = true;			
		}
	}
	/**
	 * Next-month days sit only in rows 4 and 5 as early dates, so only days below 15 in cells
	 * outside the shown month are marked.
	 */
	public void setGameForDayForNextMonth(int day){
		if(day < 15)
		for(int i = mCells.length-2; i<mCells.length; i++){

			for(int j = 0; j<mCells[i].length; j++){
				if(mCells != null && mCells[i][j] != null && mCells[i][j].getDayOfMonth() == day && !mCells[i][j].isThisMonth())
					mCells[i][j].hasGame = true;
			}
		}
	}		
	/**
	 * First copies each slot's day number and month membership from the helper into tmp, then
	 * creates the matching Cell subclass per slot, flags today and finds out whether a sixth row
	 * is needed.
	 */
	public void initCells() {
		class CalendarDay {
			public int day;
			public boolean thisMonth;

			/**
			 * 
			 * @param d
			 * @param b
			 *            indicates if the day is within the current month
			 */
			public CalendarDay(int d, boolean b) {
				day = d;
				thisMonth = b;
			}

			public CalendarDay(int d) {
				this(d, false);
			}
		}

		CalendarDay[][] tmp = new CalendarDay[6][7];
		for (int i = 0; i < tmp.length; i++) {
			int[] n = mHelper.getDigitsForRow(i);
			for (int d = 0; d < n.length; d++) {

				if (mHelper.isWithinCurrentMonth(i, d)) {
					tmp[i][d] = new CalendarDay(n[d], true);
				} else {
					tmp[i][d] = new CalendarDay(n[d]);
				}
			}
		}
		Calendar today = Calendar.getInstance();
		int thisDay = 0;
		// Today is flagged only when the shown year and month match the device date; otherwise
		// thisDay stays 0, which no day number equals.
		if (mHelper.getYear() == today.get(Calendar.YEAR)
				&& mHelper.getMonth() == today.get(Calendar.MONTH))
			thisDay = today.get(Calendar.DAY_OF_MONTH);
		// Reset first so a five-row result from the previous month does not carry over.
		isSmallTable = false;

		// These bounds use whatever CELL_WIDTH the last layout left; layoutCells reassigns them
		// after onLayout computes the width.
		Rect Bound = new Rect(CELL_MARGIN_LEFT, CELL_MARGIN_TOP, CELL_WIDTH
				+ CELL_MARGIN_LEFT, CELL_HEIGHT + CELL_MARGIN_TOP);

		for (int week = 0; week < mCells.length; week++) {
			for (int day = 0; day < mCells[week].length; day++) {

				if (tmp[week][day].thisMonth) {
					if(day != 5 && day != 6)
					mCells[week][day] = new Cell(tmp[week][day].day, new Rect(
							Bound), CELL_TEXT_SIZE, density, getResources());
					else {
						mCells[week][day] = new RedCell(tmp[week][day].day, new Rect(
								Bound), CELL_TEXT_SIZE, density, getResources());
					}
					// The 1st always falls in row 0, so its column is the offset for mapping days
					// to slots.
					if(tmp[week][day].day == 1){
						monthStartCol = day;
					}
				} else {
					// If row 5 starts outside the month, the whole row is next month, so only five
					// rows are measured, laid out, touched and drawn.
					if (week == 5 && day == 0) {
						isSmallTable = true;
					}
					mCells[week][day] = new GrayCell(tmp[week][day].day,
							new Rect(Bound), CELL_TEXT_SIZE, density, getResources());
				}
				mCells[week][day].hasGame = false;
				Bound.offset(CELL_WIDTH, 0);
				// Also requires thisMonth, since a gray day of a neighbouring month can carry the
				// same number.
				if (tmp[week][day].day == thisDay && tmp[week][day].thisMonth)
					mCells[week][day].isToday = true;
			}
			// Down one row and back to the first column.
			Bound.offset(0, CELL_HEIGHT);
			Bound.left = CELL_MARGIN_LEFT;
			Bound.right = CELL_MARGIN_LEFT + CELL_WIDTH;
		}
	}

	/**
	 * Gives the first five or six rows new bounds from the margins and current cell size, then
	 * redraws; a hidden sixth row keeps its old bounds.
	 */
	private void layoutCells() {
		Log.d("CAL", "cell width:" + CELL_WIDTH);
		int top;
		if (isSmallTable)
			top = mCells.length - 1;
		else
			top = mCells.length;

		Rect Bound = new Rect(CELL_MARGIN_LEFT, CELL_MARGIN_TOP, CELL_WIDTH
				+ CELL_MARGIN_LEFT, CELL_HEIGHT + CELL_MARGIN_TOP);
		for (int week = 0; week < top; week++) {
			for (int day = 0; day < mCells[week].length; day++) {
				mCells[week][day].setBounds(new Rect(Bound));
				Bound.offset(CELL_WIDTH, 0);
			}
			Bound.offset(0, CELL_HEIGHT); // next row
			Bound.left = CELL_MARGIN_LEFT;
			Bound.right = CELL_MARGIN_LEFT + CELL_WIDTH;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setCalendarHeight();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), VIEW_HEIGHT);

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The width split into seven and rounded: 720 px gives 103 per column, so the last column
		// ends at 721.
		CELL_WIDTH = Math.round((getMeasuredWidth() / 7f));
		layoutCells();
		super.onLayout(changed, left, top, right, bottom);
	}

	public void setTimeInMillis(long milliseconds) {
		mRightNow.setTimeInMillis(milliseconds);
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR), mRightNow.get(Calendar.MONTH),
				weekStartDay);
		initCells();
		requestLayout();
		invalidate();
	}

	public int getYear() {
		return mHelper.getYear();
	}

	public int getMonth() {
		return mHelper.getMonth();
	}

	public void nextMonth() {
		mHelper.nextMonth();
		initCells();
		requestLayout();
		invalidate();
	}

	public void previousMonth() {
		mHelper.previousMonth();
		initCells();
		requestLayout();
		invalidate();
	}
	
	

	public boolean firstDay(int day) {
		return day == 1;
	}

	public boolean lastDay(int day) {
		return mHelper.getNumberOfDaysInMonth() == day;
	}

	public void goToday() {
		Calendar cal = Calendar.getInstance();
		mHelper = new MonthDisplayHelper(cal.get(Calendar.YEAR), cal
				.get(Calendar.MONTH), weekStartDay);
		initCells();
		requestLayout();
		invalidate();
	}

	public Calendar getDate() {
		return mRightNow;
	}

	/**
	 * Every shown cell whose bounds contain the point is passed to the listener, for any event
	 * action; the return value comes from View's default handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (mOnCellTouchListener != null) {
			int top;
			if (isSmallTable)
				top = mCells.length - 1;
			else
				top = mCells.length;
			for (int i = 0; i < top; i++) {
				Cell[] week = mCells[i];
				for (Cell day : week) {
					if (day.hitTest((int) event.getX(), (int) event.getY())) {
						mOnCellTouchListener.onTouch(day);
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	public void setOnCellTouchListener(OnCellTouchListener listener) {
		mOnCellTouchListener = listener;
	}

	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint mPaintBg = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	
	int weekdaysPosY = 0;

	/**
	 * Header labels are centred in each column at weekdaysPosY, the background fills from the top
	 * margin down to VIEW_HEIGHT, then each shown cell draws itself over it.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw week days names on upper bar 
		int x = 0;
		// Label i goes in column i, so the array order must match the Monday-first columns.
		String[] weekDays = getResources().getStringArray(R.array.week_days_array);
		if (weekDays != null) {
			for (int i = 0; i < weekDays.length; i++) {
				int dx = (int) mTextPaint.measureText(
						String.valueOf(weekDays[i])) / 2;
				canvas.drawText(weekDays[i], x + CELL_WIDTH / 2 - dx,
						weekdaysPosY, mTextPaint);
				x += CELL_WIDTH;
			}
		}
		//draw bg for calendar
		canvas.drawRect(0, CELL_MARGIN_TOP, getMeasuredWidth(), VIEW_HEIGHT, mPaintBg);
		
		// draw cells
		int top;
		if (isSmallTable)
			top = mCells.length - 1;
		else
			top = mCells.length;
		for (int i = 0; i < top; i++) {
			Cell[] week = mCells[i];
			for (Cell day : week) {
				day.draw(canvas);
			}
		}
	}
}
