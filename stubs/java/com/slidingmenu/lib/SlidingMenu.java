// Stand-in for the SlidingMenu library, written for this project (not the real library):
// only the members the app calls. The menu view sits on the left, the activity's window
// content slides right by the menu width to show it, and back to hide it.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout mMenuHolder;
	private final View mShadow;
	private final FrameLayout mContent;
	private int mBehindWidth;
	private int mShadowWidth;
	private int mTouchModeAbove;
	private int mMode;
	private boolean mMenuShowing;
	private OnOpenListener mOpenListener;
	private OnCloseListener mCloseListener;
	private float mDownX, mDownY;
	private final int mTouchSlop;

	public SlidingMenu(Context context, int bgId) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMenuHolder = new FrameLayout(context);
		if (bgId != 0) {
			mMenuHolder.setBackgroundResource(bgId);
		}
		mShadow = new View(context);
		mContent = new FrameLayout(context);
		mBehindWidth = getResources().getDisplayMetrics().widthPixels / 2;
		addView(mMenuHolder, new LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT));
		addView(mShadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mMenuHolder.setVisibility(GONE);
		mShadow.setVisibility(GONE);
	}

	// 0 = any horizontal swipe on the left edge opens the menu, 1 = anywhere, else none
	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	// 0 = menu on the left (the only mode the app uses), 1 = on the right
	public void setMode(int mode) {
		// Any value but 1, including the library's left-and-right mode, puts the menu on the left;
		// there is no secondary menu here.
		mMode = mode;
		layoutBehind();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		layoutBehind();
	}

	public void setShadowDrawable(int resId) {
		mShadow.setBackgroundResource(resId);
	}

	// the content keeps this much of the screen when the menu is open
	public void setBehindOffsetRes(int resId) {
		setBehindWidth(getResources().getDisplayMetrics().widthPixels
				- getResources().getDimensionPixelSize(resId));
	}

	public void setBehindWidth(int width) {
		mBehindWidth = width;
		layoutBehind();
	}

	// Moves the window's content (decor child) into this view and puts this view in the decor.
	public void attachToActivity(Activity activity, int slideStyle, int bgId) {
		// slideStyle is ignored: the whole decor child always moves, whereas the library moves
		// only the content view when asked for its content style.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decor.removeView(decorChild);
		mContent.addView(decorChild);
		if (bgId != 0) {
			mContent.setBackgroundResource(bgId);
		}
		decor.addView(this, 0, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		mMenuHolder.removeAllViews();
		mMenuHolder.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setOnOpenListener(OnOpenListener listener) {
		mOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mCloseListener = listener;
	}

	public void showMenu(boolean animate) {
		if (mMenuShowing) {
			return;
		}
		mMenuShowing = true;
		mMenuHolder.setVisibility(VISIBLE);
		mShadow.setVisibility(VISIBLE);
		slideContent(mMode == 1 ? -mBehindWidth : mBehindWidth, animate);
		if (mOpenListener != null) {
			mOpenListener.onOpen();
		}
	}

	/**
	 * The library closes through the public showContent; here closing is private and is reached
	 * only through toggle and touch.
	 */
	private void hideMenu(boolean animate) {
		if (!mMenuShowing) {
			return;
		}
		mMenuShowing = false;
		slideContent(0, animate);
		if (mCloseListener != null) {
			mCloseListener.onClose();
		}
	}

	// switches between the menu and the content
	public void toggle(boolean animate) {
		if (mMenuShowing) {
			hideMenu(animate);
		} else {
			showMenu(animate);
		}
	}

	// the menu is hidden once the content covers it again
	private void slideContent(float x, boolean animate) {
		mContent.animate().cancel();
		Runnable end = new Runnable() {
			public void run() {
				if (!mMenuShowing) {
					mMenuHolder.setVisibility(GONE);
					mShadow.setVisibility(GONE);
				}
			}
		};
		if (animate) {
			mContent.animate().translationX(x).setDuration(250).withEndAction(end);
		} else {
			mContent.setTranslationX(x);
			end.run();
		}
	}

	private void layoutBehind() {
		int gravity = mMode == 1 ? Gravity.RIGHT : Gravity.LEFT;
		LayoutParams menuParams = (LayoutParams) mMenuHolder.getLayoutParams();
		menuParams.width = mBehindWidth;
		menuParams.gravity = gravity;
		mMenuHolder.setLayoutParams(menuParams);
		// the shadow lies along the edge of the slid content, inside the menu area
		LayoutParams shadowParams = (LayoutParams) mShadow.getLayoutParams();
		shadowParams.width = mShadowWidth;
		shadowParams.gravity = gravity;
		shadowParams.leftMargin = mMode == 1 ? 0 : mBehindWidth - mShadowWidth;
		shadowParams.rightMargin = mMode == 1 ? mBehindWidth - mShadowWidth : 0;
		mShadow.setLayoutParams(shadowParams);
	}

	private boolean onContent(float x) {
		return mMode == 1 ? x < getWidth() - mBehindWidth : x > mBehindWidth;
	}

	// While the menu shows, a tap on the uncovered content closes it; a horizontal swipe
	// (anywhere, or from the edge, per the touch mode) opens or closes it.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			return mMenuShowing && onContent(mDownX);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(ev.getY() - mDownY)) {
				return false;
			}
			boolean towardMenu = mMode == 1 ? dx < 0 : dx > 0;
			if (mMenuShowing && !towardMenu) {
				return true;
			}
			if (!mMenuShowing && towardMenu && swipeAllowed(mDownX)) {
				return true;
			}
			return false;
		}
		return false;
	}

	private boolean swipeAllowed(float x) {
		if (mTouchModeAbove == 1) {
			return true;
		}
		if (mTouchModeAbove == 0) {
			int margin = mTouchSlop * 3;
			return mMode == 1 ? x > getWidth() - margin : x < margin;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return mMenuShowing || swipeAllowed(ev.getX());
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop) {
				boolean towardMenu = mMode == 1 ? dx < 0 : dx > 0;
				if (towardMenu) {
					showMenu(true);
				} else {
					hideMenu(true);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mMenuShowing && onContent(ev.getX())
					&& Math.abs(ev.getX() - mDownX) <= mTouchSlop) {
				hideMenu(true);
			}
			return true;
		}
		return true;
	}
}
