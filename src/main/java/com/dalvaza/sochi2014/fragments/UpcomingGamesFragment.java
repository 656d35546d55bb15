/*
 * Shows the unfinished games of the user's team in the current tournament. onCreate reads the
 * tournament id once and asks ServiceHelper to fetch the games list. onCreateView builds the list
 * and its adapter, and onActivityCreated starts a CursorLoader whose cursor is swapped into that
 * adapter. onConnected asks for the same fetch again. mTournamentId drives both the query and the
 * game link, so the two always refer to the same tournament.
 */
package com.dalvaza.sochi2014.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.GameActivity;
import com.dalvaza.sochi2014.adapters.GamesCursorAdapter;
import com.dalvaza.sochi2014.io.GameListQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

/**
 * The games of the user's team (IIHFApplication.getMyTeam) in the current tournament that are not
 * finished yet, soonest first; a tap opens the game.
 */
public class UpcomingGamesFragment extends BaseHolderFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    public static final String TAG = LogUtils.makeLogTag(UpcomingGamesFragment.class);

    /**
     * Loader id within this fragment's LoaderManager.
     */
    private static final int UPCOMING_GAMES_LOADER = 72;

    private int mTournamentId;
    private GamesCursorAdapter mAdapter;

    public static Fragment newInstance() {
        return new UpcomingGamesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once. A later tournament change in the application does not reach this fragment
        // until it is created again.
        mTournamentId = IIHFApplication.getInstance().getTournamentID();
        // Skipped on restore, so a rotation does not start another fetch.
        if (savedInstanceState == null) {
            ServiceHelper.getInstance(getActivity()).fetchGamesList(mTournamentId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming_games, container, false);
        ListView list = (ListView) view.findViewById(android.R.id.list);
        UIUtils.styleGamesListFragment(list, getActivity());
        UIUtils.styleListPadding(list, getActivity());
        // The empty view shows until the loader delivers rows, and again when none match.
        list.setEmptyView(view.findViewById(android.R.id.empty));
        mAdapter = new GamesCursorAdapter(getActivity(), true);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader after a configuration change instead of querying
        // again.
        getLoaderManager().initLoader(UPCOMING_GAMES_LOADER, null, this);
    }

    @Override
    public void onConnected() {
        ServiceHelper.getInstance(getActivity()).fetchGamesList(mTournamentId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This adapter's getItem yields the game number, which becomes the last segment of the
        // detail URI.
        int gameNumber = mAdapter.getItem(position);
        Intent intent = new Intent(Intent.ACTION_VIEW, IIHFContract.Games.buildGameDetailUri(
                String.valueOf(mTournamentId), String.valueOf(gameNumber)));
        intent.putExtra(GameActivity.ARG_BACK, true);
        startActivity(intent);
    }

    /**
     * The team is read from the application each time a loader is created, unlike the stored
     * tournament id. The "100" is bound as an argument rather than inlined, and ascending
     * game_date puts the soonest game first.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // As the team summary's next game: every game not at progress 100 (finished).
        return new CursorLoader(getActivity(),
                IIHFContract.Games.buildGamesTeamUri(String.valueOf(mTournamentId),
                        IIHFApplication.getInstance().getMyTeam()),
                GameListQuery.PROJECTION, "game_progress !=?", new String[] { "100" },
                "game_date ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor is ignored, leaving the rows already shown in place.
        if (data != null) {
            mAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
