/*
 * Hosts the player detail layout under the tournament theme with a fixed title, and closes itself
 * when the action bar home button is pressed.
 */
package com.dalvaza.sochi2014.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.utils.UIUtils;

public class TeamMemberActivity extends SkodaActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
        UIUtils.setThemeByTournament(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teammember_layout);
		
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.playerDetail);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean lReturn = true;
		
		switch (item.getItemId()) {
		case android.R.id.home:
			// finish returns to whichever screen started this one rather than to a declared
			// parent.
			finish();
			break;
		default:
			lReturn = super.onOptionsItemSelected(item);
			break;
		}
		
		return lReturn;
	}	

}
