/*
 * Shows one national team's name, flag and final placing in the current tournament. newInstance
 * stores the team code and name as arguments. onCreateView inflates the layout and injects the
 * views. onViewCreated hides the placing frame and fills the name and flag from the arguments.
 * onActivityCreated then starts two cursor loaders keyed by the application's tournament ID and
 * the team code. When their cursors arrive, onLoadFinished replaces the name with the stored one
 * and, for a positive rank, reveals the frame with either a medal image or a text placing.
 */
package com.dalvaza.sochi2014.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.FinalRankingQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

/**
 * A {@link Fragment} to show the final ranking of a national team.
 * Populated with a {@link android.support.v4.content.CursorLoader}.
 */
public class TeamRankingFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String TAG = LogUtils.makeLogTag(TeamRankingFragment.class);

    // Argument parameters:
    private static final String ARGS_TEAM = "args_team";
    private static final String ARGS_NAME = "args_name";

    // Loaders:
    private static final int LOADER = 12313;
    /**
     * Two distinct ids let both loaders live in one LoaderManager, and let onCreateLoader and
     * onLoadFinished tell them apart.
     */
    private static final int LOADER_NAME = 12443;

    /**
     * The model views.
     */
    @InjectView(R.id.ranking_flag) ImageView mFlag;
    @InjectView(R.id.ranking_medal) ImageView mMedal;
    @InjectView(R.id.ranking_team) TextView mTeam;
    @InjectView(R.id.ranking_position) TextView mPos;
    /**
     * Holds the placing widgets. It stays GONE until a rank above zero is loaded.
     */
    @InjectView(R.id.ranking_position_frame) View mPosFrame;

    /**
     * Returns a new Fragment.
     *
     * @return The new {@link Fragment}.
     */
    public static Fragment newInstance(String nationality, String name) {
        Fragment fragment = new TeamRankingFragment();
        Bundle args = new Bundle(2);
        args.putString(ARGS_TEAM, nationality);
        args.putString(ARGS_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment:
        View view = inflater.inflate(R.layout.fragment_team_ranking, container, false);
        // Fills the @InjectView fields from the inflated view. This must happen before
        // onViewCreated touches them.
        Views.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // We do not have the final ranking at the beginning.
        mPosFrame.setVisibility(View.GONE);

        // Set team name and country flag from arguments.
        mTeam.setText(getArguments().getString(ARGS_NAME));
        String nationality = getArguments().getString(ARGS_TEAM);
        UIUtils.setFlag(getActivity(), mFlag, nationality);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initialize loaders:
        getLoaderManager().initLoader(LOADER, getArguments(), this);
        // Both loaders get the fragment arguments as their bundle, so onCreateLoader can read
        // ARGS_TEAM from args.
        getLoaderManager().initLoader(LOADER_NAME, getArguments(), this);
    }

    private void showFinalRanking(int rank) {
        // Make views visible:
        mPosFrame.setVisibility(View.VISIBLE);
        // Places 1 to 3 look up a drawable named place1, place2 or place3; rank 2, for example,
        // asks for "place2". getIdentifier returns 0 when no such drawable exists, in which case
        // the medal view is left untouched. The position text is still hidden either way.
        if (rank <= 3) {
            int id = getResources()
                    .getIdentifier("place" + rank, "drawable", getActivity().getPackageName());
            if (id != 0) {
                mMedal.setVisibility(View.VISIBLE);
                mMedal.setImageResource(id);
            }
            mPos.setVisibility(View.GONE);
        } else {
            // Set textual final ranking.
            mPos.setText(getResources().getString(R.string.final_ranking_place, rank));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
        // Stays null for any loader id other than the two handled below.
        CursorLoader loader = null;

        // The tournament ID comes from the application object, so both queries are scoped to the
        // current tournament.
        String tourID = String.valueOf(((IIHFApplication)
                getActivity().getApplication()).getTournamentID());
        String team = args.getString(ARGS_TEAM);

        switch (loaderId) {
            case LOADER:
                // Final ranking.
                loader = new CursorLoader(getActivity(),
                        IIHFContract.FinalRankings.
                                buildFinalRankingsTournamentNocUri(tourID, team),
                        FinalRankingQuery.PROJECTION, null, null, null);
                break;
            case LOADER_NAME:
                // Team name.
                loader = new CursorLoader(getActivity(),
                        IIHFContract.Teams.buildTournamentTeamUri(tourID, team),
                        TeamQuery.PROJECTION, null, null, null);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            switch (cursorLoader.getId()) {
                case LOADER_NAME:
                    // The stored team name replaces the argument name shown in onViewCreated.
                    mTeam.setText(cursor.getString(TeamQuery.NAME));
                    break;
                case LOADER:
                    int rank = cursor.getInt(FinalRankingQuery.POSITION);
                    // A rank of 0 or below counts as no final ranking yet, so the frame stays
                    // hidden.
                    if (rank > 0) {
                        // Set textual final ranking.
                        mPos.setText(String.valueOf(rank));
                        showFinalRanking(rank);
                    }
                    break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    /**
     * Column indexes match positions in PROJECTION, so NAME = 1 reads "team_name".
     */
    private interface  TeamQuery {

        final String[] PROJECTION = {
                "_id", "team_name",
        };

        int _ID = 0;
        int NAME = 1;
    }

}
