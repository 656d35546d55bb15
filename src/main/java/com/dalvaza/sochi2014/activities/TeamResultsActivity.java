package com.dalvaza.sochi2014.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.fragments.TeamResultsFragment;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.UIUtils;

/**
 * Lists the games of one team. The caller passes the team name for the title and the tournament id
 * through the extras.
 */
public class TeamResultsActivity extends SkodaActivity {

	public static final String PARAM_TEAM = "team";
	public static final String PARAM_INDEX = "index";
	public static final String PARAM_TOURNAMENT_ID = "tournament_id";
	public static final String PARAM_PHASE = "param_phase";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        UIUtils.setThemeByTournament(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teamresults_layout);
		
		final ActionBar actionBar = getSupportActionBar();

		// Show the team name in the title bar
		String team = getIntent().getStringExtra(PARAM_TEAM);
		// The string resource takes the team name as a format argument. A missing extra is
		// formatted as "null".
		actionBar.setTitle(getResources().getString(R.string.teamResultsTitle, team));
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// Fetch the games and add the list only on the first start, not after rotation
		if (savedInstanceState == null) {
			// A missing tournament id starts no fetch, and the screen shows only what is already
			// stored.
			int tournamentId = getIntent().getIntExtra(PARAM_TOURNAMENT_ID, IIHFApplication.INVALID_TOURNAMENT_ID);
            if (tournamentId != IIHFApplication.INVALID_TOURNAMENT_ID) {
                ServiceHelper.getInstance(this).fetchGamesList(tournamentId);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.teamresults_frame,
                    TeamResultsFragment.newInstance(getIntent().getIntExtra(PARAM_PHASE, 0), team)).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean lReturn = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			lReturn = super.onOptionsItemSelected(item);
			break;
		}

		return lReturn;
	}
}
