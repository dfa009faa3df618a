/*
 * Inflates the main layout, turns on logging, then initializes the manager returned by
 * SuggestManager.getManager() with this activity and 728.
 */
package com.elmefen.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.valnorix.flydoumusic.R;
import com.elmefen.base.utils.LogUtils;

public final class MainActivity extends Activity {

	private TextView titleView;

	private TextView infoView;

	private Button firstButton;

	private Button secondButton;

	private Button thirdButton;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		LogUtils.enableLogging(true);
		// Runs after setContentView, so the activity passed in already has its views inflated.
		SuggestManager.getManager().init(this, 728);
	}

}
