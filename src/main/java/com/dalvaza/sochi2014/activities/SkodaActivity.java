/*
 * Serves as the base activity for the other screens. After super.onCreate it reads the theme's
 * menu_logo_Drawable attribute to set the action bar logo, and falls back to img_iihf_logo when
 * the theme does not define it. A Flurry session runs from onStart to onStop.
 */
package com.dalvaza.sochi2014.activities;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.flurry.android.FlurryAgent;
import com.dalvaza.sochi2014.R;

public class SkodaActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int[] attrs = new int[] { R.attr.menu_logo_Drawable};
		TypedArray ta = obtainStyledAttributes(attrs);
		int logoRes = ta.getResourceId(0, R.drawable.img_iihf_logo);
		// The TypedArray must be recycled after reading; the id has already been copied into
		// logoRes.
		ta.recycle();

		getSupportActionBar().setLogo(logoRes);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Start Flurry Agent
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop Flurry Agent
		FlurryAgent.onEndSession(this);
	}
}
