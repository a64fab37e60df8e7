/*
 * Base fragment that stores its activity in mContext when attached. mContext is null before
 * onAttach and is never cleared afterward.
 */
package com.selritor.carasistant.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * The base of the fragments: gives them their activity as mContext.
 */
public class StartRequestFragment extends Fragment {
	public Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
}
