/*
 * Shows one team's summary: its jerseys, its final rank or else its next game with phase
 * standings, and its scoring leaders. onCreate parses the tournament id and NOC from the team URI
 * and builds every per-team URI. On first creation it also asks ServiceHelper to fetch standings
 * and final rankings. The final ranking callback either shows the rank or starts the games loader.
 * The games callback shows the earliest game still to play and, for preliminary or relegation
 * games, restarts the standings loader. Content observers, registered from attach to detach, force
 * the standings and ranking loaders to reload when provider data under their URIs changes.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.GameActivity;
import com.dalvaza.sochi2014.io.FinalRankingQuery;
import com.dalvaza.sochi2014.io.TeamStandingsQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * A fragment that shows summary information about one team:
 * team leaders, team standings, final ranking, upcoming game and jerseys
 */
public class TeamSummaryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Key under which newFromTeamUri stores the team URI; onCreate reads it back.
	 */
	public static final String ARG_TEAM = "com.dalvaza.sochi2014.extra.TEAM";
	public static final String ARG_NOC = "noc";
	private static final String LOGTAG = "TEAMS";

	/**
	 * Loader ids; onCreateLoader and onLoadFinished both branch on these values, so each must stay
	 * distinct.
	 */
	private static final int TEAM_SUMMARY_LOADER = 23;
	private static final int TEAM_STANDINGS_LOADER = 24;
	private static final int TEAM_GAMES_LOADER = 25;	
	private static final int FINAL_RANKING_LOADER = 26;	
	private static final int TEAM_LOADER = 27;	
	/**
	 * mUpcomingGameUri stays null until a games cursor delivers a row, so until then the click
	 * listener does nothing.
	 */
	private Uri mTeamUri;
	private Uri mUpcomingGameUri;

	private String noc;
	private ImageView mAwayJersey;
	private ImageView mHomeJersey;
	
	/**
	 * Row for the upcoming game; code here only ever makes it visible, once a games cursor has a
	 * row.
	 */
	private View game;
	private TextView statGP;
	private TextView statW;
	private TextView statOTW;
	private TextView statOTL;
	private TextView statL;
	private TextView statGFGA;
	private TextView statPTS;

	private TextView gameHeaderTextView;
	private TextView mGameHeaderExt;
	private TextView mStandingsExt;
	private View headerGame;
	private View jerseyHeader;

	private View jerseys;
	private View scoringLeadersView;
	private View finalItemView;
	private TextView rankingPos;
	private ImageView medalRanking;

	private Uri mTeamGamesUri;
	private Uri mFinalRankingUri;
	/**
	 * Stays null until the games callback sees a phase with standings; the standings loader is
	 * created only after this is assigned.
	 */
	private Uri mTeamStandingsUri;
	private Uri mTournamentTeamUri;
	
	/**
	 * Kept as a string for URI building; onCreate parses it with Integer.valueOf, which throws
	 * NumberFormatException if it is not numeric.
	 */
	private String tournamentId;

	private View player1;
	private View player2;
	private View player3;
	
	/**
	 * Both follow the device's locale and 12/24-hour settings. They are set in onCreate, before
	 * any loader callback formats a date.
	 */
	private DateFormat timeFormat;
	private DateFormat dateFormat;

	/**
	 * create new fragment using standard arguments
	 * 
	 * @param data
	 *            uri of team
	 * @return TeamSummaryFragment
	 */
	public static TeamSummaryFragment newFromTeamUri(Uri data) {
		// onCreate reads ARG_TEAM from the arguments, so fragments must be built here rather than
		// with the bare constructor.
		TeamSummaryFragment f = new TeamSummaryFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_TEAM, data);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The team URI carries both tournament id and NOC; every other URI below is derived from
		// them.
		mTeamUri = getArguments().getParcelable(ARG_TEAM);
		tournamentId = IIHFContract.TeamMembers.getTournamentId(mTeamUri);
		noc = IIHFContract.TeamMembers.getNoc(mTeamUri);
		
		mTeamGamesUri = IIHFContract.Games.buildGamesTeamUri(tournamentId, noc);
		mFinalRankingUri = IIHFContract.FinalRankings.buildFinalRankingsTournamentNocUri(tournamentId, noc);
		mTournamentTeamUri = IIHFContract.Teams.buildTournamentTeamUri(tournamentId, noc);

		timeFormat = android.text.format.DateFormat.getTimeFormat(getActivity());
		dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());

		// fetch standings and rankings only on first creation; when recreated the loaders just requery the cache
		if (savedInstanceState == null) {
			ServiceHelper.getInstance(getActivity()).fetchTeamStandingList(Integer.valueOf(tournamentId));
			ServiceHelper.getInstance(getActivity()).fetchFinalRankings(Integer.valueOf(tournamentId));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader reuses an existing loader after a configuration change instead of querying
		// again. The standings and games loaders are not started here because each depends on a
		// result from another loader.
		getLoaderManager().initLoader(TEAM_SUMMARY_LOADER, null, this);
		getLoaderManager().initLoader(FINAL_RANKING_LOADER, null, this);
		getLoaderManager().initLoader(TEAM_LOADER, null, this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Passing true also notifies for changes to any URI under these content URIs, such as a
		// single tournament's standings.
		activity.getContentResolver().registerContentObserver(IIHFContract.TeamStandings.CONTENT_URI, true, mObserver);
		activity.getContentResolver().registerContentObserver(IIHFContract.FinalRankings.CONTENT_URI, true,
				mRankingObserver);
	}

	@Override
	public void onDetach() {
		// Unregistered before super.onDetach, while getActivity still returns the activity the
		// observers were registered with.
		getActivity().getContentResolver().unregisterContentObserver(mObserver);
		getActivity().getContentResolver().unregisterContentObserver(mRankingObserver);

		super.onDetach();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;
		if (id == TEAM_LOADER) {
			loader = new CursorLoader(getActivity(), mTournamentTeamUri, TeamQuery.PROJECTION, null, null, null);
		}
		else if (id == FINAL_RANKING_LOADER) {
			loader = new CursorLoader(getActivity(), mFinalRankingUri, FinalRankingQuery.PROJECTION, null, null, null);
		}
		else if (id == TEAM_STANDINGS_LOADER) {
			loader = new CursorLoader(getActivity(), mTeamStandingsUri, TeamStandingsQuery.PROJECTION, null, null, null);
		}
		else if (id == TEAM_GAMES_LOADER) {
			// Rows whose game_progress equals the bound string "100" are excluded. Ascending date
			// puts the earliest remaining game in the first row, the only row the callback reads.
			final String where = "game_progress !=?";
			final String[] selectionArgs = new String[] { "100" };
			final String sort = "game_date ASC";
			loader = new CursorLoader(getActivity(), mTeamGamesUri, NextGameQuery.PROJECTION, where, selectionArgs, sort);
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		
		//do nothing if user already navigated away
		if (getActivity()== null) {
			return;
		}

		//after team is loaded, show team jersey 
		if (loader.getId() == TEAM_LOADER) {
			// moveToFirst is false on an empty cursor, so the jersey views are left untouched;
			// only the first row is used.
			if (data != null && data.moveToFirst()) {
				showJersey(data.getString(TeamQuery.HOME_JERSEY), data.getString(TeamQuery.AWAY_JERSEY));
			}
		}
		// after final ranking is loaded, show final rank
		else if (loader.getId() == FINAL_RANKING_LOADER) {
			if (data != null && data.moveToFirst()) {
				// The position column holds the rank. A value of 0 or below
				// counts as "not ranked yet".
				final int finalRank = data.getInt(FinalRankingQuery.POSITION);
				// For example, a rank of 2 shows the ranking header and a medal, while a rank of 0
				// starts the games loader instead.
				if (finalRank > 0) {
					getView().findViewById(R.id.headerFinalRanking).setVisibility(View.VISIBLE);
					showFinalRanking(finalRank);
				}
				// team not ranked yet, load upcoming games instead
				else {

					// initLoader reuses the games loader if it already exists, so a repeated
					// ranking reload that still finds no rank creates no second loader.
					getLoaderManager().initLoader(TEAM_GAMES_LOADER, null, this);
				}
			}
		}
		// on team standings loaded, show team standings
		else if (loader.getId() == TEAM_STANDINGS_LOADER) {
			if (data != null && data.moveToFirst()) {
				Log.d(LOGTAG, "Team Standings cursor count:" + data.getCount());

				// Both the header and the stat cells are made visible only when a standings row
				// exists.
				getView().findViewById(R.id.headerStatistics).setVisibility(View.VISIBLE);
				getView().findViewById(R.id.statHolder).setVisibility(View.VISIBLE);
				
				// show team standings
				showTeamStandings(data);
			}
		}
		// team games loaded -> show upcoming game, if available
		else if (loader.getId() == TEAM_GAMES_LOADER) {
			if (data != null && data.moveToFirst()) {

				Log.d(LOGTAG, "team games loaded:" + data.getCount());

				
				final int phase = data.getInt(NextGameQuery.TOURNAMENT_PHASE);
				// Tracks whether this game's phase has standings, so that the standings header
				// gets a phase label only in that case.
				boolean standingsRequested = false;
				// load team standings for the tournament phases that have them
				if (phase == IIHFConstants.PRELIMINARY_PHASE || phase == IIHFConstants.RELEGATION_PHASE) {
					mTeamStandingsUri = IIHFContract.TeamStandings.buildTournamentPhaseTeamUri(tournamentId, String.valueOf(phase),
							noc);
					// restartLoader replaces an existing loader with the same id, so a later games
					// cursor with a different phase moves the standings to the new phase URI.
					getLoaderManager().restartLoader(TEAM_STANDINGS_LOADER, null, this);
					standingsRequested = true;				
				}
				
				final String leftTeam = data.getString(NextGameQuery.HOME_TEAM);
				final String rightTeam = data.getString(NextGameQuery.GUEST_TEAM);
				// The game detail URI is built from the row's tournament id and game number, both
				// read as strings.
				mUpcomingGameUri = IIHFContract.Games.buildGameDetailUri(data.getString(NextGameQuery.TOURNAMENT_ID),
						data.getString(NextGameQuery.NUMBER));
				// setting the text on the game description for the next game
				game.setVisibility(View.VISIBLE);
				// The listener is replaced on each load and reads mUpcomingGameUri at click time,
				// so it always opens the latest game delivered.
				game.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mUpcomingGameUri != null) {
							final Intent intent = new Intent(Intent.ACTION_VIEW, mUpcomingGameUri);
							// The back flag is added only when the application has no tournament
							// set.
							if (!IIHFApplication.getInstance().isTournamentSet())
								intent.putExtra(GameActivity.ARG_BACK, true);
							startActivity(intent);
						}
					}
				});

				headerGame.setVisibility(View.VISIBLE);

				gameHeaderTextView.setText(R.string.upcomingHeader);

				// get corresponding phase to show next to
				// "upcoming game"

				final String thisPhase = data.getString(NextGameQuery.PHASE);
				// getPhaseString may return null; both header extensions then keep whatever text
				// they already had.
				final String phaseValue = GameInfoFragment.getPhaseString(getResources(), thisPhase);
				if (phaseValue != null) {
					mGameHeaderExt.setText(phaseValue);
					if (standingsRequested) {
						mStandingsExt.setText(phaseValue);	
					}
				}

				((TextView) game.findViewById(R.id.teamLeft)).setText(leftTeam);
				((TextView) game.findViewById(R.id.teamRight)).setText(rightTeam);


				final ImageView flagLeft = (ImageView) game.findViewById(R.id.flagLeft);
				final ImageView flagRight = (ImageView) game.findViewById(R.id.flagRight);
				UIUtils.setFlag(getActivity(), flagLeft, leftTeam);
				UIUtils.setFlag(getActivity(), flagRight, rightTeam);

				
				// The date column holds seconds since the epoch, read as an int; for example, 60
				// becomes 60000 ms.
				final long dateLong = TimeUnit.SECONDS.toMillis(data.getInt(NextGameQuery.DATE));
				final Date date = new Date(dateLong);
				// The date part, which formatToTodayOrYesterday builds from dateFormat, and the
				// time part are joined by two spaces.
				final String datestr = UIUtils.formatToTodayOrYesterday(date, dateFormat) + "  "
						+ timeFormat.format(date);

				((TextView) game.findViewById(R.id.date)).setText(datestr);
			}
			else {
				// An empty games cursor leaves the game row and its header as they were.
				Log.d(LOGTAG, "team games NOT loaded,  cursor EMPTY!!!");
			}

		}
	}



	/**
	 * Nothing to release: no cursor is kept in a field beyond onLoadFinished.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		final View view = inflater.inflate(R.layout.team_summary, container, false);

		final Resources res = getActivity().getResources();

		// game header view

		headerGame = view.findViewById(R.id.headerGame);
		// Every header reuses the ids headerText and headerText2, so lookups are scoped to the
		// header view rather than the whole layout.
		gameHeaderTextView = (TextView) headerGame.findViewById(R.id.headerText);
		mGameHeaderExt = (TextView) headerGame.findViewById(R.id.headerText2);

		// team ranking view

		final View headerStatistics = view.findViewById(R.id.headerStatistics);

		((TextView) headerStatistics.findViewById(R.id.headerText)).setText(res.getString(R.string.summary_standings));
		mStandingsExt = (TextView) headerStatistics.findViewById(R.id.headerText2);

		// final ranking view

		final View headerFinalRanking = view.findViewById(R.id.headerFinalRanking);
		((TextView) headerFinalRanking.findViewById(R.id.headerText))
				.setText(res.getString(R.string.statTeamFinalRanking));

		// stats view

		final View stat1 = view.findViewById(R.id.stat1);
		((TextView) stat1.findViewById(R.id.teamstatTitle)).setText(res.getString(R.string.standingGP));
		// Each stat cell gets its title here; only the value TextView is kept, for
		// showTeamStandings to fill.
		statGP = (TextView) stat1.findViewById(R.id.teamstatValue);

		final View stat2 = view.findViewById(R.id.stat2);
		((TextView) stat2.findViewById(R.id.teamstatTitle)).setText(res.getString(R.string.standingGW));
		statW = (TextView) stat2.findViewById(R.id.teamstatValue);

		final View stat3 = view.findViewById(R.id.stat3);
		((TextView) stat3.findViewById(R.id.teamstatTitle)).setText(res.getString(R.string.standingOTW));
		statOTW = (TextView) stat3.findViewById(R.id.teamstatValue);

		final View stat4 = view.findViewById(R.id.stat4);
		((TextView) stat4.findViewById(R.id.teamstatTitle)).setText(res.getString(R.string.standingOTL));
		statOTL = (TextView) stat4.findViewById(R.id.teamstatValue);

		final View stat5 = view.findViewById(R.id.stat5);
		((TextView) stat5.findViewById(R.id.teamstatTitle)).setText(res.getString(R.string.standingGL));
		statL = (TextView) stat5.findViewById(R.id.teamstatValue);

		final View stat6 = view.findViewById(R.id.stat6);
		((TextView) stat6.findViewById(R.id.teamstatTitle)).setText(res.getString(R.string.standingGFGA));
		statGFGA = (TextView) stat6.findViewById(R.id.teamstatValue);

		final View stat7 = view.findViewById(R.id.stat7);
		((TextView) stat7.findViewById(R.id.teamstatTitle)).setText(res.getString(R.string.standingPoints));
		statPTS = (TextView) stat7.findViewById(R.id.teamstatValue);

		finalItemView = view.findViewById(R.id.itemFinalRanking);
		rankingPos = (TextView) view.findViewById(R.id.rankingPosition);
		medalRanking = (ImageView) view.findViewById(R.id.medalIcon);

		game = view.findViewById(R.id.game1);

		// jersey header
		jerseyHeader = view.findViewById(R.id.headerJersey);
		final TextView headerTextJersey = (TextView) jerseyHeader.findViewById(R.id.headerText);
		headerTextJersey.setText(R.string.jersey_header);
		jerseys = view.findViewById(R.id.jerseys);

		mHomeJersey = (ImageView) view.findViewById(R.id.home_jersey);
		mAwayJersey = (ImageView) view.findViewById(R.id.away_jersey);

		// team leaders
		final FragmentManager fm = getChildFragmentManager();
		// Uses the child fragment manager. replace swaps out any leaders fragment already in the
		// container, so recreating the view does not stack copies.
		final Fragment fragment = TeamLeadersFragment.newInstance(noc);
		fm.beginTransaction()
				.replace(R.id.scoring_leaders_view, fragment, TeamLeadersFragment.TAG)
				.commit();

		return view;
	}

	private void showJersey(String homeJerseyUrl, String guestJerseyUrl) {

		// Both URLs must be non-null and non-empty; if only the home URL is set, the header and
		// both jerseys are hidden.
		final boolean jerseyAvailable = homeJerseyUrl != null && guestJerseyUrl != null
				&& homeJerseyUrl.length() != 0 && guestJerseyUrl.length() != 0;
		jerseyHeader.setVisibility(jerseyAvailable ? View.VISIBLE : View.GONE);
		jerseys.setVisibility(jerseyAvailable ? View.VISIBLE : View.GONE);

		if (jerseyAvailable) {
			// The same drawable serves as placeholder and error image, so a failed download looks
			// like one still loading.
			Picasso.with(getActivity()).load(homeJerseyUrl).placeholder(R.drawable.dress_placeholder)
					.error(R.drawable.dress_placeholder).into(mHomeJersey);
			Picasso.with(getActivity()).load(guestJerseyUrl).placeholder(R.drawable.dress_placeholder)
					.error(R.drawable.dress_placeholder).into(mAwayJersey);
		}
	}

	/**
	 * The Handler is created when the fragment is constructed, so onChange runs on that thread's
	 * looper. A reload happens only once the games callback has created the standings loader.
	 */
	private ContentObserver mObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {

			if (getActivity() != null) {
				// getLoader returns null while no loader with this id has been created.
				final Loader<Cursor> loader = getLoaderManager().getLoader(TEAM_STANDINGS_LOADER);
				if (loader != null) {
					loader.forceLoad();
				}
			}
		}
	};

	/**
	 * A reload here can move the view from showing the next game to showing a final rank once a
	 * positive position arrives.
	 */
	private ContentObserver mRankingObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			if (getActivity() != null) {
				final Loader<Cursor> loader = getLoaderManager().getLoader(FINAL_RANKING_LOADER);
				if (loader != null) {
					loader.forceLoad();
				}
			}
		}
	};



	/**
	 * The goals column is shown as "for:against", for example "12:7".
	 */
	private void showTeamStandings(Cursor data) {
		// Reads the cursor's current row; the caller has already moved it to the first one. Points
		// are read as an int and then turned back into text.
		statGP.setText(data.getString(TeamStandingsQuery.GAMES_PLAYED));
		statW.setText(data.getString(TeamStandingsQuery.GAMES_WON));
		statOTW.setText(data.getString(TeamStandingsQuery.OTW));
		statOTL.setText(data.getString(TeamStandingsQuery.OTL));
		statL.setText(data.getString(TeamStandingsQuery.GAMES_LOST));
		statGFGA.setText(data.getString(TeamStandingsQuery.GOALS_FOR) + ":"
				+ data.getString(TeamStandingsQuery.GOALS_AGAINST));
		statPTS.setText(String.valueOf(data.getInt(TeamStandingsQuery.POINTS)));
	}

	private void showFinalRanking(int ranking) {
		finalItemView.setVisibility(View.VISIBLE);

		// Callers pass only positive ranks, so this branch covers 1 to 3 and looks up drawables
		// named place1 to place3 by name. If no such drawable exists, the id is 0 and the medal
		// view is left unchanged while the position text is still hidden. A rank of 5 instead goes
		// to the formatted string below.
		if (ranking <= 3) {
			int drawableId = getResources().getIdentifier("place" + ranking, "drawable",
					getActivity().getPackageName());
			if (drawableId != 0) {
				medalRanking.setVisibility(View.VISIBLE);
				medalRanking.setImageResource(drawableId);
			}
			rankingPos.setVisibility(View.GONE);
		}
		else {
			rankingPos.setVisibility(View.VISIBLE);
			rankingPos.setText(getResources().getString(R.string.final_ranking_place, ranking));
		}
	}

	interface TeamQuery {
		/**
		 * Index constants must match the order of PROJECTION.
		 */
		String[] PROJECTION = {"team_home_jersey", "team_guest_jersey"};

		int HOME_JERSEY = 0;
		int AWAY_JERSEY = 1;
	}

	interface NextGameQuery {
		/**
		 * The constants below index this array from 0 to 8 and must follow its order.
		 */
		String[] PROJECTION = { "_id", "game_home_team",
				"game_guest_team", "game_phase", "game_number",
				"game_date", "game_tournament_phase",
				"game_tournament_id", "game_progress",

		};

		int _ID = 0;
		int HOME_TEAM = 1;
		int GUEST_TEAM = 2;
		int PHASE = 3;
		int NUMBER = 4;
		int DATE = 5;
		int TOURNAMENT_PHASE = 6;
		int TOURNAMENT_ID = 7;
		int GAME_PROGRESS = 8;
	}
}
