/*
 * Draws the download centre's page indicator. The dot count comes from a stored preference, read
 * on every measure and draw. The lit dot comes from a static field of the activity, so a change
 * shows only after the view is measured or invalidated again.
 */
package com.mibevik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mibevik.expeditionphone.DownloadCentreActivity;
import com.mibevik.util.MySharedPreferences;

/**
 * One dot per page of the download centre's workspace; the dot of the current page,
 * DownloadCentreActivity.mSlidePoint (1-based), is drawn white, the others gray.
 */
public class SlidePointView extends View {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float spacing;

	public SlidePointView(Context context) {
		this(context, null);
	}

	public SlidePointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Dots are 4dp in radius and 16dp apart centre to centre, which is 8px and 32px on a
		// density 2 screen; the measured size is one spacing per dot and one spacing high.
		radius = 4 * density;
		spacing = 16 * density;
	}

	/** The China page is only there when LOAD_CN_CAR is set. */
	private int getPointCount() {
		return MySharedPreferences.getBooleanValue(getContext(), "LOAD_CN_CAR", false) ? 4 : 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (getPointCount() * spacing) + getPaddingLeft() + getPaddingRight();
		int height = (int) (spacing) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPointCount();
		// Centres the row. With width 200, 3 dots and spacing 32: (200 - 96) / 2 + 16 = 68, so the
		// dots sit at 68, 100 and 132. A mSlidePoint outside 1..count leaves all dots gray.
		float startX = (getWidth() - count * spacing) / 2 + spacing / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i + 1 == DownloadCentreActivity.mSlidePoint ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(startX + i * spacing, y, radius, paint);
		}
	}
}
