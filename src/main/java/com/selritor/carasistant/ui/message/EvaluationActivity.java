/*
 * Shows the member's evaluations: a screen titled 我的评价 whose back button closes it and whose
 * eva_frag container holds one AllEvaFragment.
 */
package com.selritor.carasistant.ui.message;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.selritor.carasistant.R;

/**
 * 我的评价: shows AllEvaFragment.
 */
public class EvaluationActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation);
		((TextView) findViewById(R.id.title)).setText("我的评价");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Only on a fresh start: after re-creation the fragment manager puts back the fragment it
		// held, and adding it again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.eva_frag, new AllEvaFragment()).commit();
		}
	}
}
