/*
 * Watches each touch gesture on the list and turns a long downward pull that started at the top
 * into one call to the refresh listener. The owner has to call onRefreshComplete when its refresh
 * ends, or later pulls are ignored.
 */
package com.selritor.carasistant.ui.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView with pull to refresh: pulled down from its top further than a finger's length and
 * let go, it asks its OnRefreshListener to refresh, once, until onRefreshComplete.
 */
public class MyListView extends ListView {
	private static final int PULL_DISTANCE_DP = 60;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private boolean refreshing;
	/**
	 * Where the finger landed, or -1 when the gesture began away from the top and cannot refresh.
	 */
	private float downY = -1;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	/**
	 * Watches the gesture where every event passes, as a finger that starts on a row gives its
	 * DOWN to the row and the list only takes over from the first MOVE.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Example: at density 2 the threshold is 120 px, so a gesture landing at y 100 and
			// lifting at y 300 pulls 200 and refreshes.
			float pull = downY < 0 ? 0 : ev.getY() - downY;
			downY = -1;
			if (pull > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density && atTop()
					&& refreshListener != null && !refreshing) {
				refreshing = true;
				refreshListener.onRefresh();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean atTop() {
		// At the top when the first item is showing and its top edge is not above the list's
		// padding, or when the list has no rows.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}
}
