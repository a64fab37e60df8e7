/*
 * Reports a shrink of the layout's height as the keyboard showing and a growth as it hiding, to
 * the one listener set.
 */
package com.selritor.carasistant.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that tells when the soft keyboard shows (it shrinks) or hides (it grows back).
 */
public class KeyboardLayout extends RelativeLayout {
	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;

	public interface onKybdsChangeListener {
		public void onKeyBoardStateChange(int state);
	}

	private onKybdsChangeListener listener;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 at the first layout, which is skipped, and a width-only change is skipped too;
		// any other height change counts, so a shrink from 800 to 500 reports KEYBOARD_STATE_SHOW.
		if (listener != null && oldh > 0 && h != oldh) {
			listener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
		}
	}
}
