/*
 * A horizontal slide-to-guess control: the user drags a centred button to either end to pick the
 * left or right side, and the pick is reported through OnGuessListener. Touch events move the
 * button through setSliderPosition, which clamps it between mMinX and mMaxX. On release,
 * getSliderState reads which end the button rests at; if it rests at neither, a posted runnable
 * animates it back to the centre in small steps. In onDraw, mGuessState, the enabled flag and
 * isAnimating together decide whether the button keeps its dragged position or snaps to the
 * position for the state. All geometry is rebuilt on each measure pass, so positions are valid
 * only after the first onMeasure.
 */
package com.dalvaza.sochi2014.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalvaza.sochi2014.R;

public class GuessSliderView extends View {

	/**
	 * Values of mGuessState; getSliderState, setSliderBounds and onGuess use this numbering, which
	 * differs from the one setUserGuess takes.
	 */
	public static final int GUESSED_LEFT = 0;
	private static final int GUESSED_NONE = 1;
	public static final int GUESSED_RIGHT = 2;
	
	/**
	 * Density-independent sizes that initView multiplies by the display density; BUTTON_PADDING
	 * also serves as the text size of both slider paints.
	 */
	private static final int BUTTON_PADDING = 8;
	private static final int GUESS_PADDING = 44;
	/**
	 * Pixels the button moves per posted animation step; this value is not scaled by density.
	 */
	private static final int GO_BACK_PART = 10;

	private Drawable mBackground;
	private Drawable mBackgroundDisabled;
	private Drawable mSlider;
	private Paint mRectPaint;
	private Paint mSlideTextPaint;
	private Paint mUnavailableTextPaint;
	private Paint mGuessTextPaint;
	private Rect mStartBounds;
	private float mTextPadding;
	private float mGuessPadding;
	private float mButtonPadding;

	/**
	 * Finger x at the last accepted drag step; each move is applied as the difference from this
	 * point.
	 */
	private int mOldX;

	private String mSlideToGuessString;
	private String mGuessUnavailableString;
	
	private boolean mIsDragging;

	/**
	 * Smallest and largest left edge of the button, one padding in from each side; landing exactly
	 * on one of them counts as a guess.
	 */
	private int mMinX;
	private int mMaxX;
	
	private int mLeftGuess;
	private int mRightGuess;
	
	private int mGuessState;
	
	private OnGuessListener mGuessListener;
	
	/**
	 * Cleared for the chosen side after a drag guess so that side's number disappears;
	 * setUserGuess shows both numbers again.
	 */
	private boolean showLeftGuess;
	private boolean showRightGuess;
	
	/**
	 * Each runnable performs one animation step; the move method it calls reposts the runnable
	 * until the target is reached.
	 */
	private Runnable backToStart = new Runnable() {
		@Override
		public void run() {
			moveToCenter();
		}
	};
	
	private Runnable goToLeft = new Runnable() {
		@Override
		public void run() {
			moveToLeft();
		}
	};
	
	private Runnable goToRight = new Runnable() {
		@Override
		public void run() {
			moveToRight();
		}
	};
	
	
	public GuessSliderView(Context context) {
		super(context);
		initView();
	}
	
	public GuessSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public GuessSliderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Turns off automatic state saving for this view, so hierarchy saves skip
		// onSaveInstanceState here.
		setSaveEnabled(false);

		float scale = getResources().getDisplayMetrics().density;
		mSlider = getResources().getDrawable(R.drawable.guess_slider_button);
		mBackground = getResources().getDrawable(R.drawable.guess_slider_bg);
		mBackgroundDisabled = getResources().getDrawable(R.drawable.guess_slider_bg_disabled);
		mSlideToGuessString = getResources().getString(R.string.slideToGuess);
		mGuessUnavailableString = getResources().getString(R.string.guessUnavailable);

		mRectPaint = new Paint();
		mRectPaint.setAntiAlias(true);
		mRectPaint.setStyle(Paint.Style.STROKE);
		mRectPaint.setColor(getResources().getColor(R.color.gameGuessLineLight));
		mRectPaint.setStrokeWidth(1.5f * scale);

		mSlideTextPaint = new Paint();
		mSlideTextPaint.setAntiAlias(true);
		mSlideTextPaint.setTextSize(BUTTON_PADDING * scale);
		mSlideTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		
		mUnavailableTextPaint = new Paint();
		mUnavailableTextPaint.setAntiAlias(true);
		mUnavailableTextPaint.setTextSize(BUTTON_PADDING * scale);
		mUnavailableTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mUnavailableTextPaint.setColor(Color.WHITE);

		mGuessTextPaint = new Paint();
		mGuessTextPaint.setAntiAlias(true);
		mGuessTextPaint.setTextSize(12 * scale);

		mGuessPadding = GUESS_PADDING * scale;
		mButtonPadding = BUTTON_PADDING * scale;
		
		mGuessState = GUESSED_NONE;
		
		showLeftGuess = true;
		showRightGuess = true;


		// Sample numbers and a left guess give the layout editor preview something to draw.
		if (isInEditMode()) {
			mLeftGuess = 1000;
			mRightGuess = 24581;
			mGuessState = GUESSED_LEFT;
		}
	}

	private void initializeSlider() {
		// Centres the button in the measured area; for example, a 300x60 view with a 100x40 button
		// gives start bounds from 100,10 to 200,50.
		int top = (getMeasuredHeight() - mSlider.getIntrinsicHeight()) / 2;
		int left = (getMeasuredWidth() - mSlider.getIntrinsicWidth()) / 2;
		mStartBounds = new Rect(left, top, left + mSlider.getIntrinsicWidth(),
				top + mSlider.getIntrinsicHeight());

		mSlider.setBounds(mStartBounds);
		mBackground.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
		mBackgroundDisabled.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());

		float textWidth = mSlideTextPaint.measureText(mSlideToGuessString);
		// Offset that centres the prompt text within the button; onDraw adds it to the button's
		// left edge, so the text travels with the button.
		mTextPadding = (mSlider.getIntrinsicWidth() - textWidth) / 2;

		mMinX = (int) mButtonPadding;
		// With density 1 and the example above, mMinX is 8 and mMaxX is 300 - 100 - 8 = 192.
		mMaxX = (int) (getMeasuredWidth() - mSlider.getIntrinsicWidth() - mButtonPadding);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each measure pass resets the button to the centre; onDraw then moves it to the position
		// for the state unless a drag step is pending.
		initializeSlider();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int x = 0;
		
		// A disabled slider ignores touches and returns false, so it does not consume the event.
		if (!isEnabled()) {
			return false;
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Rect bounds = mSlider.getBounds();
			mOldX = (int)event.getX();
			int y = (int)event.getY();

			// Dragging starts only when the press lands on the button; a press elsewhere still
			// returns true, but later moves are ignored.
			if (bounds.contains(mOldX, y)) {
				setPressed(true);
				onStartTrackingTouch();
				// Asks the parent not to intercept, so a scrolling container does not take over
				// the horizontal drag.
				attemptClaimDrag();				
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (mIsDragging) {
				x = (int)event.getX();
				int diff = x - mOldX;
				// mOldX advances only when the button moved freely; once the button is clamped at
				// an end, the finger must come back past the point where clamping began before the
				// button moves again.
				if (setSliderPosition(diff)) {
					mOldX = x;
				}
				invalidate();
			}
			break;
			
		case MotionEvent.ACTION_UP:
			if (mIsDragging) {
				onStopTrackingTouch();
				setPressed(false);
				// The button counts as guessed only when it sits exactly on mMinX or mMaxX, which
				// the clamping in setSliderPosition produces once a drag passes an end.
				mGuessState = getSliderState();
				switch (mGuessState) {
				// Left falls through to the right case: both disable further dragging, hide that
				// side's number and notify the listener.
				case GUESSED_LEFT:
					//click Left
				case GUESSED_RIGHT:
					//click Right
					setEnabled(false);
					hideGuessNumber(mGuessState);
					if (mGuessListener != null) {
						mGuessListener.onGuess(mGuessState);
					}
					break;
				case GUESSED_NONE:
					goBackToStart();
					break;
				default:
					throw new IllegalStateException("Guess slider should return guessed state");
				}
			}
			break;
		// A cancelled drag never produces a guess; the button animates back to the centre.
		case MotionEvent.ACTION_CANCEL:
			if (mIsDragging) {
				onStopTrackingTouch();
				setPressed(false);
				goBackToStart();
			}
			break;
		}
		return true;
	}
	
	/**
	 * Hides the number on the chosen side; for any other state it returns without redrawing.
	 */
	private void hideGuessNumber(int state) {
		switch (state) {
		case GUESSED_LEFT:
			showLeftGuess = false;
			break;
			
		case GUESSED_RIGHT:
			showRightGuess = false;
			break;
			
		default:
			return;
		}
		
		invalidate();
	}

	/**
	 * Reads the button's left edge; any position strictly between the two ends yields
	 * GUESSED_NONE.
	 */
	private int getSliderState() {
		int pos = mSlider.getBounds().left;
		return (pos == mMinX ? GUESSED_LEFT : (pos == mMaxX ? GUESSED_RIGHT : GUESSED_NONE));
	}
	
	/**
	 * Set by each setSliderPosition call and cleared by the next onDraw, so that one draw keeps
	 * the moved button instead of snapping it back to the state's position.
	 */
	private boolean isAnimating;
	
	/**
	 * Sets the slider's position.
	 * 
	 * @param diff the amount of pixels in px the slider will be dragged by.
	 * @return <b>true</b> if the drag did change the position, <b>false</b> otherwise.
	 */
	private boolean setSliderPosition(int diff) {
		boolean result = false;
		isAnimating = true;
		
		Rect bounds = mSlider.getBounds();
		
		int newLeft = bounds.left + diff;
		
		// Overshooting either end pins the button there and returns false, so the caller keeps its
		// old reference point; for example, with mMaxX 192, a left edge of 185 and a diff of 20
		// put the edge at 192.
		if (newLeft >= mMaxX) {
			//right
			mSlider.setBounds(mMaxX, bounds.top, mMaxX + bounds.width(), bounds.bottom);
			setSliderOpacity(bounds.centerX());
		} else if (newLeft <= mMinX) {
			//left
			mSlider.setBounds(mMinX, bounds.top, mMinX + bounds.width(), bounds.bottom);
			setSliderOpacity(bounds.centerX());
		} else {
			//center or drag
			mSlider.setBounds(bounds.left + diff, bounds.top, bounds.right + diff,
					bounds.bottom);
			setSliderOpacity(bounds.centerX());
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Sets text alpha channel depending on the slider's center distance 
	 * from the view center.
	 * 
	 * @param centerX slider's current center's x-axis coordinate.
	 */
	private void setSliderOpacity(int centerX) {
		// Distance of the button centre from its start centre, as a fraction of half the travel
		// range; with mMinX 8, mMaxX 192 and a start centre of 150, a centre of 196 gives p = 46 /
		// 92 = 0.5 and alpha 128.
		float p = Math.abs(centerX - mStartBounds.centerX())
				/ ((mMaxX - mMinX) / 2.0f);
		
		// Clamped to 0..1 so alpha stays within 0..255; the prompt is opaque at the centre and
		// fades toward either end.
		p = p > 1 ? 1 : (p < 0 ? 0 : p);
		int alpha = Math.round((1.0f - p) * 255);
		mSlideTextPaint.setAlpha(alpha);
	}
	
	private void goBackToStart() {
		post(backToStart);
	}
	
	private void goToLeft() {
		post(goToLeft);
	}
	
	/**
	 * Moves left by at most GO_BACK_PART per step and reposts until the left edge equals mMinX;
	 * for example, from 30 with mMinX 8 the steps are -10, -10 and -2.
	 */
	private void moveToLeft() {
		int curPosition = mSlider.getBounds().left;
		if (curPosition != mMinX) {
			int back = curPosition - mMinX;
			back = back >= GO_BACK_PART ? GO_BACK_PART : back;
			back *= -1;
			
			setSliderPosition(back);
			invalidate();
			
			post(goToLeft);
		} 
	}
	
	private void goToRight() {
		post(goToRight);
	}
	
	/**
	 * Mirror of moveToLeft with positive steps; the clamp in setSliderPosition makes the last step
	 * land exactly on mMaxX.
	 */
	private void moveToRight() {
		int curPosition = mSlider.getBounds().left;
		if (curPosition != mMaxX) {
			int back = mMaxX - curPosition;
			back = back >= GO_BACK_PART ? GO_BACK_PART : back;
			
			setSliderPosition(back);
			invalidate();
			
			post(goToRight);
		} 
	}
	
	private void moveToCenter() {
		// Guards against a posted step that runs before the first measure has created
		// mStartBounds.
		if (mSlider == null || mStartBounds == null) {
			return;
		}
			
		int curPosition = mSlider.getBounds().left;
		int originPosition = mStartBounds.left;
		if (curPosition != originPosition) {
			// Each step is the remaining distance capped at GO_BACK_PART; for example, going from
			// a left edge of 130 to an origin of 100 takes steps of -10, -10 and -10.
			int back = Math.abs(curPosition - originPosition);
			boolean toRight = false;
			if (curPosition - originPosition > 0) {
				toRight = true;
			}
			
			back = back >= GO_BACK_PART ? GO_BACK_PART : back;
			// slider right of the origin moves back to the left
			if (toRight) {
				back *= -1;
			}
			
			setSliderPosition(back);
			
			invalidate();
			
			post(backToStart);
		}
	}

	/**
	 * These toggle mIsDragging, which ACTION_MOVE, ACTION_UP and ACTION_CANCEL check before
	 * acting.
	 */
	void onStartTrackingTouch() {
		mIsDragging = true;
	}
	
	void onStopTrackingTouch() {
		mIsDragging = false;
	}
	
	private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mSlider == null) {
			return;
		}

		// The unavailable look is used only when the view is disabled without a guess; a slider
		// disabled after a guess keeps the normal background, with the button at that end.
		if (!isEnabled() && mGuessState == GUESSED_NONE) {
			mBackgroundDisabled.draw(canvas);
			
			// Measured with the slide paint but drawn with the unavailable paint; both share size
			// and typeface, so the width still centres the text.
			float textWidth = mSlideTextPaint.measureText(mGuessUnavailableString);

			canvas.drawText(mGuessUnavailableString,
					(getMeasuredWidth() - textWidth) / 2,
					(getMeasuredHeight() - mSlideTextPaint.descent() - mSlideTextPaint
							.ascent()) / 2, mUnavailableTextPaint);
		} else {
			mBackground.draw(canvas);
			
			// Skipping setSliderBounds right after a drag or animation step keeps the button where
			// that step put it; otherwise the button snaps to the position for mGuessState.
			if (isAnimating) {
				isAnimating = false;
			} else {
				setSliderBounds();
			}
			mSlider.draw(canvas);
			canvas.drawText(mSlideToGuessString, mSlider.getBounds().left + mTextPadding,
					(getMeasuredHeight() - mSlideTextPaint.descent() - mSlideTextPaint.ascent()) / 2,
					mSlideTextPaint);
		}

		// Baseline that centres the text vertically: half of the height minus ascent and descent,
		// where ascent is negative.
		float y = (getMeasuredHeight() - mGuessTextPaint.descent() - mGuessTextPaint.ascent()) / 2;
		if (showLeftGuess) {
			String leftGuess = String.valueOf(mLeftGuess);
			float leftGuessTextWidth = mGuessTextPaint.measureText(leftGuess);
			// Each number is centred horizontally on a point mGuessPadding in from its edge.
			canvas.drawText(String.valueOf(mLeftGuess), mGuessPadding - leftGuessTextWidth / 2, y, mGuessTextPaint);
		}

		if (showRightGuess) {
			String rightGuess = String.valueOf(mRightGuess);
			float rightGuessTextWidth = mGuessTextPaint.measureText(rightGuess);
			canvas.drawText(rightGuess, getMeasuredWidth() - mGuessPadding - rightGuessTextWidth / 2, y, mGuessTextPaint);
		}
	}
	
	/**
	 * Places the button at the position for mGuessState and sets the prompt alpha to match: hidden
	 * at an end, opaque at the centre.
	 */
	private void setSliderBounds() {
		Rect bounds;
		
		switch (mGuessState) {
		case GUESSED_LEFT:
			bounds = mSlider.getBounds();
			mSlider.setBounds(mMinX, bounds.top, mMinX + bounds.width(), bounds.bottom);
			mSlideTextPaint.setAlpha(0);
			break;
		case GUESSED_NONE:
			mSlider.setBounds(mStartBounds);
			mSlideTextPaint.setAlpha(255);
			break;
		case GUESSED_RIGHT:
			bounds = mSlider.getBounds();
			mSlider.setBounds(mMaxX, bounds.top, mMaxX + bounds.width(), bounds.bottom);
			mSlideTextPaint.setAlpha(0);
			break;
		}
	}
	
	public void setGuesses(int leftGuess, int rightGuess) {
		mLeftGuess = leftGuess;
		mRightGuess = rightGuess;
		invalidate();
	}
	
	// guess: 0 = none, 1 = left, 2 = right
	public void setUserGuess(int guess) {
		// Both numbers become visible again, whatever the new guess is.
		showLeftGuess = true;
		showRightGuess = true;
		// A move still running from an earlier guess or release gives way to this one.
		removeCallbacks(backToStart);
		removeCallbacks(goToLeft);
		removeCallbacks(goToRight);
		
		// A left or right guess disables dragging, while onDraw still shows the normal track
		// because the state is not GUESSED_NONE; values other than 0, 1 and 2 leave the state and
		// the enabled flag unchanged.
		switch (guess) {
		case 1:
			mGuessState = GUESSED_LEFT;
			goToLeft();
			setEnabled(false);
			break;
			
		case 2:
			mGuessState = GUESSED_RIGHT;
			goToRight();
			setEnabled(false);
			break;
			
		case 0:
			mGuessState = GUESSED_NONE;
			goBackToStart();
			setEnabled(true);
			break;
		}
	}
	
	public void setOnGuessListener(OnGuessListener listener) {
		mGuessListener = listener;
	}
	
	public interface OnGuessListener {
		public void onGuess(int guess);
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Only the guess state is restored; requestLayout triggers a new measure, which recentres
        // the button, and the next draw snaps it to the restored state.
        mGuessState = ss.guessState;
        requestLayout();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.guessState = mGuessState;
        return ss;
    }

    /**
     * Parcel form that writes the guess state after the superclass state; writeToParcel and the
     * Parcel constructor must keep the same order.
     */
    static class SavedState extends BaseSavedState {
    	int guessState;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            guessState = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(guessState);
        }
    }
}
