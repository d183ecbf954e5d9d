/*
 * onInterceptTouchEvent takes over the gesture once the finger moves sideways past the touch slop
 * and more than vertically. onTouchEvent then drags the scroll position with the finger, clamped
 * to the first and last page. On lift, a fast fling moves one page; otherwise the nearest page
 * wins. snapToScreen sets mCurScreen and starts a Scroller animation, whose frames computeScroll
 * applies before reporting. setToScreen jumps without animation and without telling the listener.
 */
package com.mibevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.mibevik.event.OnScrollCompleteListener;
import com.mibevik.event.ScrollEvent;

/**
 * Pages laid side by side, one screen wide each. A horizontal swipe moves to the next or previous
 * page; when it settles the listener hears the page index. The listener is the activity holding
 * the workspace, when it is an OnScrollCompleteListener.
 */
public class WorkSpace extends ViewGroup {
	/**
	 * Pixels per second, since velocity is computed over 1000 ms; a positive x velocity is a
	 * finger moving right.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mCurScreen;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mDragging;
	/**
	 * Set by each snap and cleared by computeScroll once the animation ends, so one snap gives
	 * exactly one onScrollComplete.
	 */
	private boolean mReportPending;
	private OnScrollCompleteListener mListener;

	public WorkSpace(Context context) {
		this(context, null);
	}

	public WorkSpace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WorkSpace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (context instanceof OnScrollCompleteListener) {
			mListener = (OnScrollCompleteListener) context;
		}
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	/** Shows page whichScreen at once, without animation. */
	public void setToScreen(int whichScreen) {
		// Clamps to a real page; with no children the upper bound is -1 and max makes it 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		scrollTo(whichScreen * getWidth(), 0);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + width, b - t);
				left += width;
			}
		}
		// Re-aligns to mCurScreen only while no animation runs, so a relayout mid-snap does not
		// cut the animation short; width 480 on page 2 gives scrollX 960.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Keeps frames coming: computeScroll runs again on the next draw until the Scroller
			// finishes.
			postInvalidate();
		} else if (mReportPending) {
			mReportPending = false;
			if (mListener != null) {
				mListener.onScrollComplete(new ScrollEvent(mCurScreen));
			}
		}
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int dx = whichScreen * getWidth() - getScrollX();
		// The duration is twice the distance in ms, so 480px to go takes 960 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
		mCurScreen = whichScreen;
		mReportPending = true;
		invalidate();
	}

	private void snapToDestination() {
		int width = getWidth();
		// Rounds to the nearest page: width 480 and scrollX 250 give (250 + 240) / 480 = 1; a zero
		// width keeps the current page and avoids dividing by zero.
		snapToScreen(width == 0 ? mCurScreen : (getScrollX() + width / 2) / width);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			// A touch that lands while a snap is still animating is taken at once, so the user can
			// catch the moving pages.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mLastMotionX);
			float dy = Math.abs(ev.getY() - mLastMotionY);
			// Horizontal moves page; vertical ones stay with the page's list.
			if (dx > mTouchSlop && dx > dy) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event == null) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// Keeps the scroll between the first page and the last; 3 pages of 480px give maxX
			// 960.
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			int newX = Math.max(0, Math.min(getScrollX() + deltaX, maxX));
			scrollTo(newX, 0);
			break;
		case MotionEvent.ACTION_UP:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A quick swipe right goes back one page and a quick swipe left forward one, unless
			// already at that end; slower lifts settle on the nearest page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			// The tracker is released at the end of every gesture and obtained afresh on the next
			// event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}
}
