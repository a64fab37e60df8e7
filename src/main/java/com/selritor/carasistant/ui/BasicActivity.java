/*
 * Base activity whose InitViews does nothing; subclasses override it to find and bind their views.
 */
package com.selritor.carasistant.ui;

import android.app.Activity;

/**
 * The base of every screen: each builds its views in InitViews, after its setContentView.
 */
public class BasicActivity extends Activity {

	public void InitViews() {
	}
}
