package com.dalvaza.sochi2014.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import com.dalvaza.sochi2014.adapters.TeamResultsCursorAdapter;
import com.dalvaza.sochi2014.io.GameListQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

/**
 * A dialog listing a team's games in one phase of the current tournament, as TeamResultsFragment
 * does; a tap opens the game.
 */
public class TeamResultsDialogFragment extends DialogFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    public static final String TAG = LogUtils.makeLogTag(TeamResultsDialogFragment.class);

    private static final String PARAM_PHASE = "param_phase";
    private static final String PARAM_TEAM = "param_team";

    private static final int TEAM_RESULTS_LOADER = 69;

    private int mTourId;
    private TeamResultsCursorAdapter mAdapter;

    public static TeamResultsDialogFragment newInstance(int phase, String team) {
        TeamResultsDialogFragment fragment = new TeamResultsDialogFragment();
        Bundle args = new Bundle(2);
        args.putInt(PARAM_PHASE, phase);
        args.putString(PARAM_TEAM, team);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.teamResultsTitle, getArguments().getString(PARAM_TEAM)));
        ListView list = new ListView(getActivity());
        UIUtils.styleListFragment(list, getActivity());
        mAdapter = new TeamResultsCursorAdapter(getActivity());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTourId = IIHFApplication.getInstance().getTournamentID();
        getLoaderManager().initLoader(TEAM_RESULTS_LOADER, null, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor c = (Cursor) mAdapter.getItem(position);
        Intent intent = new Intent(Intent.ACTION_VIEW, IIHFContract.Games.buildGameDetailUri(
                String.valueOf(mTourId), String.valueOf(c.getInt(GameListQuery.NUMBER))));
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        final String team = getArguments().getString(PARAM_TEAM);
        return new CursorLoader(getActivity(),
                IIHFContract.Games.buildGamesPhaseUri(String.valueOf(mTourId),
                        String.valueOf(getArguments().getInt(PARAM_PHASE))),
                GameListQuery.PROJECTION, "(game_home_team =? OR game_guest_team =? )",
                new String[] { team, team }, "game_date ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }
}
