/*
 * Draws a compact guess tally: a centred label, the left and right guess counts at the edges, and
 * an arrow beside the label pointing to the side with more guesses. The winning count is also
 * drawn in a highlight colour. initView loads the paints, fonts, arrows and highlight colour,
 * choosing the alternative resource set when the application reports its tournament flag.
 * initializeView positions the arrows on each measure pass, and onDraw picks the arrow and paints
 * from the counts passed to setGuesses.
 */
package com.dalvaza.sochi2014.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;

public class GuessView extends View {

	private Drawable mLeftArrow;
	private Drawable mRightArrow;
	private Paint mTextPaint;
	private Paint mGuessTextPaint;
	private Paint mGuessTextPaintWin;

	private float mPadding;

	private static final int PADDING = 3;

	private int mLeftGuess;
	private int mRightGuess;
	
	private String mText;

	public GuessView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public GuessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public GuessView(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		float scale = getResources().getDisplayMetrics().density;
		boolean isSkoda = false;
		
		// Outside the layout editor, the application singleton decides which arrow and colour
		// resources are used; the editor preview gets the default set.
		if (!isInEditMode()) {
			isSkoda = IIHFApplication.getInstance().isSkodaTournament();
		}
		
		mLeftArrow = getResources().getDrawable(isSkoda ? R.drawable.guess_icon_l_skoda : R.drawable.guess_icon_l);
		mRightArrow = getResources().getDrawable(isSkoda ? R.drawable.guess_icon_r_skoda : R.drawable.guess_icon_r);
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(14 * scale);
		mTextPaint.setColor(getResources().getColor(R.color.gameDatesColor));
		if (!isInEditMode()) {
			Typeface light = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
			mTextPaint.setTypeface(light);
		}
		
		mGuessTextPaint = new Paint();
		mGuessTextPaint.setAntiAlias(true);
		mGuessTextPaint.setTextSize(15 * scale);
		mGuessTextPaint.setColor(getResources().getColor(R.color.gameDatesColor));
		if (!isInEditMode()) {
			Typeface medium = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
			mGuessTextPaint.setTypeface(medium);  
		}
		
		
		// Copy of the guess paint, so size and typeface match and only the colour differs; this
		// lets onDraw measure text with the plain paint whichever paint draws it.
		mGuessTextPaintWin = new Paint(mGuessTextPaint);
		mGuessTextPaintWin.setColor(getResources().getColor(isSkoda ?
				                           R.color.guess_win_skoda : 
				                           R.color.guess_win));
		mText = getResources().getString(R.string.guesses);  
		mPadding = PADDING * scale;
	}

	public void setGuesses(int leftGuess, int rightGuess) {
		mLeftGuess = leftGuess;
		mRightGuess = rightGuess;
		invalidate();
	}
	
	private void initializeView() {
		int textWidth = (int)mTextPaint.measureText(mText);
		// Arrows sit mPadding outside each end of the centred label and are centred vertically;
		// for example, width 300, label 100, padding 3 and 20x20 arrows in a 40-high view give a
		// left arrow from 77 to 97 and a right arrow from 203 to 223, both spanning 10 to 30.
		mLeftArrow.setBounds((int)((getMeasuredWidth() - textWidth) / 2 - mLeftArrow.getIntrinsicWidth() - mPadding), 
				(getMeasuredHeight() - mLeftArrow.getIntrinsicHeight()) / 2,
				(int)((getMeasuredWidth() - textWidth) / 2 - mPadding),
				(getMeasuredHeight() + mLeftArrow.getIntrinsicHeight()) / 2);
		mRightArrow.setBounds((int)((getMeasuredWidth() + textWidth) / 2 + mPadding),
				(getMeasuredHeight() - mRightArrow.getIntrinsicHeight()) / 2,
				(int)((getMeasuredWidth() + textWidth) / 2 + mRightArrow.getIntrinsicWidth() + mPadding),
				(getMeasuredHeight() + mRightArrow.getIntrinsicHeight()) / 2);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		initializeView();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (isInEditMode()) {
			mLeftGuess = 2;
			mRightGuess = 0;
		}
		canvas.drawColor(getResources().getColor(R.color.gameGuessBackground));
		int textWidth = (int)mTextPaint.measureText(mText);
		canvas.drawText(mText, (getMeasuredWidth() - textWidth) / 2, 
				(getMeasuredHeight() - mTextPaint.ascent() - mTextPaint.descent()) / 2, 
				mTextPaint);
		boolean leftIsColored = false;  
		boolean rightIsColored = false;
		
		// No arrow is drawn when the counts are equal, which also covers both being zero;
		// otherwise the larger side wins, so counts of 2 and 0 draw the left arrow and colour the
		// left count.
		if (!(mLeftGuess == mRightGuess || (mLeftGuess == 0 && mRightGuess == 0))) {
		
			if (mLeftGuess > mRightGuess) {
				mLeftArrow.draw(canvas);
				leftIsColored = true;
			} else {
				mRightArrow.draw(canvas);
				rightIsColored = true;
			}
		}
		
		// The left count starts at mPadding, while the right count is right-aligned mPadding from
		// the edge by measuring its width.
		canvas.drawText(String.valueOf(mLeftGuess), mPadding, 
				(getMeasuredHeight() - mGuessTextPaint.ascent() - mGuessTextPaint.descent()) / 2, leftIsColored ? mGuessTextPaintWin : mGuessTextPaint); 
		String rightGuess = String.valueOf(mRightGuess);
		int rightGuessTextWidth = (int)mGuessTextPaint.measureText(rightGuess);  
		canvas.drawText(rightGuess, getMeasuredWidth() - rightGuessTextWidth - mPadding
				, (getMeasuredHeight() - mGuessTextPaint.ascent() - mGuessTextPaint.descent())
				/ 2, rightIsColored ? mGuessTextPaintWin : mGuessTextPaint);
	}
}
