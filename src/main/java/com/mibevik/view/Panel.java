/*
 * Shows and hides itself only through its visibility. Both open methods just make it visible.
 * Closing uses GONE rather than INVISIBLE, so the panel takes no room in its parent's layout. It
 * holds one content view at a time only if callers clear it before each fill.
 */
package com.mibevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The content area of the main screen. Menu entries swap what it shows: removePanelContainer,
 * fillPanelContainer, then openAllPanel or openthreePanelContainer; closePanelContainer hides it
 * and uncovers the main screen below.
 */
public class Panel extends FrameLayout {

	public interface PanelClosedEvent {
		void onPanelClosed(View panel);
	}

	public interface PanelOpenedEvent {
		void onPanelOpened(View panel);
	}

	public Panel(Context context) {
		super(context);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Panel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void fillPanelContainer(View view) {
		// An embedded activity's window may still hang in the container it was shown in before.
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// addView throws IllegalStateException for a view that still has a parent, which is why
		// the detach above comes first; the view is then stretched to fill the whole panel.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void removePanelContainer() {
		removeAllViews();
	}

	public void openAllPanel() {
		setVisibility(View.VISIBLE);
	}

	public void openthreePanelContainer() {
		setVisibility(View.VISIBLE);
	}

	public void closePanelContainer() {
		setVisibility(View.GONE);
	}
}
