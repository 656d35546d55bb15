/*
 * Lists every game of one team within one tournament phase, ordered by date, and opens a game's
 * detail view when a row is tapped. newInstance stores the phase and team. onActivityCreated reads
 * them with the application's tournament ID, builds the phase's games URI, installs the adapter
 * and starts the loader. onCreateLoader keeps only rows where the team plays at home or away.
 * onLoadFinished hands the cursor to the adapter and sizes the list from its widest row.
 */
package com.dalvaza.sochi2014.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.adapters.TeamResultsCursorAdapter;
import com.dalvaza.sochi2014.io.GameListQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

/**
 * A {@link ListFragment} to show all game results of a national team.
 * Populated with a {@link android.support.v4.content.CursorLoader}.
 */
public class TeamResultsFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks<Cursor>{


    public static final String TAG = LogUtils.makeLogTag(TeamResultsFragment.class);

    private static final String PARAM_PHASE = "param_phase";
    private static final String PARAM_TEAM = "param_team";

    private static final int TEAM_RESULTS_LOADER = 68;

    /**
     * mTourId, mTeam and mGamesListUri are set in onActivityCreated and read later by
     * onCreateLoader and onListItemClick.
     */
    private int mTourId;

    private String mTeam;

    private Uri mGamesListUri;

    private TeamResultsCursorAdapter mAdapter;

    /**
     * Returns a new instance for this fragment.
     */
    public static Fragment newInstance(int phase, String team) {
        Fragment fragment = new TeamResultsFragment();
        Bundle args = new Bundle(2);
        args.putInt(PARAM_PHASE, phase);
        args.putString(PARAM_TEAM, team);
        fragment.setArguments(args);
        return fragment;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UIUtils.styleListFragment(getListView(), getActivity());

        // The empty text is shown when the loaded cursor has no rows.
        setEmptyText(getResources().getString(R.string.noDataError));
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int phase = getArguments().getInt(PARAM_PHASE);
        mTourId = IIHFApplication.getInstance().getTournamentID();
        mTeam = getArguments().getString(PARAM_TEAM);

        mGamesListUri = IIHFContract.Games.buildGamesPhaseUri(String.valueOf(mTourId),
                String.valueOf(phase));

        mAdapter = new TeamResultsCursorAdapter(getActivity());
        setListAdapter(mAdapter);

        // Started last because onCreateLoader reads mTeam and mGamesListUri, which are assigned
        // above. The bundle is null since all query state lives in fields.
        getLoaderManager().initLoader(TEAM_RESULTS_LOADER, null, this);
    }


    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // The list has no header row, so row n is cursor row n.
        Cursor c = mAdapter.getCursor();
        // moveToPosition returns false for a position outside the cursor, and then nothing
        // happens.
        if (c.moveToPosition(position)) {

            // Get game number.
            int number = c.getInt(GameListQuery.NUMBER);

            // The detail URI combines the tournament ID and the game number read from the row,
            // both passed as strings.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    IIHFContract.Games.buildGameDetailUri(String.valueOf(mTourId),
                            String.valueOf(number)));
            startActivity(intent);
        }
    }

    /**
     * Get the width of the widest view returned by one of the adapter views.
     *
     * @param context The current context for inflating a new instance.
     * @param adapter The adapter to measure.
     * @return The width of the widest view in the adapter.
     */
    public static int getWidestView(Context context, Adapter adapter) {
        View view = null;
        FrameLayout fakeParent = new FrameLayout(context);
        int maxWidth = 0;
        int childCount = adapter.getCount();
        // Each previous view goes back to the adapter as convertView, so one view can be reused
        // for every item. An empty adapter skips the loop and returns 0.
        for (int ix = 0; ix < childCount; ix++) {
            view = adapter.getView(ix, view, fakeParent);
            // Measuring with UNSPECIFIED in both directions gives each row its natural,
            // unconstrained width.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = view.getMeasuredWidth();
            if (width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {

            String selection = "(game_home_team =? OR game_guest_team =? )";
            // The same team code fills both placeholders, matching games where the team is either
            // home or guest.
            String[] selectionArgs = {mTeam, mTeam};
            // Ordered by date.
            return new CursorLoader(getActivity(), mGamesListUri, GameListQuery.PROJECTION,
                    selection, selectionArgs, GameListQuery.PROJECTION[GameListQuery.DATE] + " ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // A null cursor leaves the adapter's current cursor and the list width unchanged.
        if (cursor != null) {
            mAdapter.swapCursor(cursor);
            ViewGroup.LayoutParams params = getListView().getLayoutParams();

            // Calculate and set width to 1.6 times the widest view.
            int width = getWidestView(getActivity(), mAdapter);
            // The width is changed on the list's existing LayoutParams object; a widest row of 200
            // px gives 320.
            params.width = (int)(width * 1.6);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

}
