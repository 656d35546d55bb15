/*
 * Shows player search results in a RosterFragment. The query arrives as an ACTION_SEARCH intent,
 * either in onCreate or in onNewIntent. handleIntent reads the query and an optional "noc" value
 * from the app data bundle, and takes the tournament id from the application. showSearchResults
 * sets the heading, makes frameMain visible and places the RosterFragment there.
 */
package com.dalvaza.sochi2014.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.fragments.RosterFragment;
import com.dalvaza.sochi2014.utils.UIUtils;

public class PlayersSearchActivity extends SkodaActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		UIUtils.setThemeByTournament(this);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.players_search);

		Intent intent = getIntent();
		// Intents with any other action show no results.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			handleIntent(intent);
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void showSearchResults(int tournamentId, String noc, String searchQuery) {
		TextView search = (TextView) findViewById(R.id.textSearch);
		// The searchResults string is used as a format pattern with the query inserted.
		search.setText(String.format(getString(R.string.searchResults), searchQuery));

		final View main = findViewById(R.id.frameMain);
		main.setVisibility(View.VISIBLE);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		RosterFragment rosterFragment = RosterFragment.newFromSearch(tournamentId, noc, searchQuery);

		// Uses replace, so a new search swaps out the previous results.
		ft.replace(R.id.frameMain, rosterFragment);
		ft.commit();
	}

	private void handleIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

			String query = intent.getStringExtra(SearchManager.QUERY);
			Bundle appData = intent.getBundleExtra(SearchManager.APP_DATA);
			String noc = null;

			IIHFApplication application = (IIHFApplication) getApplicationContext();
			if (appData != null) {
				// noc stays null when the intent carries no app data.
				noc = appData.getString("noc");
			}
			showSearchResults(application.getTournamentID(), noc, query);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Stores the new intent so that later getIntent calls return it rather than the launching
		// one.
		setIntent(intent);
		handleIntent(intent);
	}
}
