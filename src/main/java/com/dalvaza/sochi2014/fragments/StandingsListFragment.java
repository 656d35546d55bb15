/*
 * Shows the standings table for one tournament phase, and optionally one group, as a list that a
 * parent StandingsGroupFragment embeds. newInstance packs the tournament id, phase and group into
 * the arguments, and onCreate turns them into the team-standings content URI. onActivityCreated
 * starts a CursorLoader on that URI sorted by standings_rank. onLoadFinished then tells the parent
 * to show either content or its empty state, and swaps the rows into the adapter. The adapter
 * reads cursor columns by fixed index, and a row tap uses the same noc column to open a
 * TeamResultsDialogFragment for this phase.
 */
package com.dalvaza.sochi2014.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;
import butterknife.Views;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.TeamStandingsQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

public class StandingsListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    public static final String TAG = LogUtils.makeLogTag(StandingsListFragment.class);
    public static final String PARAM_TOURNAMENT_ID = "tournament_id";
    public static final String PARAM_PHASE = "param_phase";
    public static final String PARAM_GROUP = "param_group";


    private int mTournamentId;
    private int mPhase;

    private StandingsAdapter mAdapter;
    private Uri mStandingsUri;

    private static final int GROUP_STANDINGS_LOADER = 201;

    /**
     * The group may be null, in which case onCreate builds a URI for the whole phase instead of
     * one group.
     */
    public static StandingsListFragment newInstance(int tournamenId, int phase, String group) {
        StandingsListFragment f = new StandingsListFragment();
        Bundle args = new Bundle(3);
        args.putInt(PARAM_TOURNAMENT_ID, tournamenId);
        args.putInt(PARAM_PHASE, phase);
        args.putString(PARAM_GROUP, group);
        f.setArguments(args);
        return f;
    }



    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public StandingsListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments mStandingsUri stays null, so the loader created later queries a null
        // URI.
        if (args != null) {
            mTournamentId = args.getInt(PARAM_TOURNAMENT_ID);
            mPhase = args.getInt(PARAM_PHASE);
            String group = args.getString(PARAM_GROUP);
            if (group != null) {
                mStandingsUri = IIHFContract.TeamStandings.buildTournamentPhaseGroupUri(String.valueOf(mTournamentId),
                        String.valueOf(mPhase), group);
            } else {
                mStandingsUri = IIHFContract.TeamStandings.buildTournamentPhaseUri(String.valueOf(mTournamentId),
                        String.valueOf(mPhase));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts with no cursor and without auto-requery; rows appear only once
        // onLoadFinished swaps in the loaded cursor.
        mAdapter = new StandingsAdapter(getActivity(), null, false);

        setListAdapter(mAdapter);
        getListView().setOnItemClickListener(this);
        UIUtils.styleListFragment(getListView(), getActivity());

        // Padding goes on the left, right and bottom only, and clipToPadding is turned off so rows
        // scroll through the padding instead of being cut at it.
        int px = (int) getActivity().getResources().getDimension(R.dimen.padding_8);
        getListView().setPadding(px, 0, px, px);
        getListView().setClipToPadding(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with this id after recreation, so the last result
        // is delivered again without a new query.
        getLoaderManager().initLoader(GROUP_STANDINGS_LOADER, null, this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItem returns the adapter's cursor moved to the tapped row, so the noc column is the
        // same value bindView puts in the noc field.
        Cursor c = (Cursor) mAdapter.getItem(position);
        String noc = c.getString(TeamStandingsQuery.NOC);
        TeamResultsDialogFragment.newInstance(mPhase, noc).show(getFragmentManager(), TeamResultsDialogFragment.TAG);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Sorting by rank is what makes the row number in bindView (cursor position plus one)
        // match the rank.
        return new CursorLoader(getActivity(), mStandingsUri, TeamStandingsQuery.PROJECTION, null, null, "standings_rank ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // When the fragment is already detached, there is nothing to update, so the result is
        // dropped.
        if (getActivity() == null) {
            return;
        }
        // moveToFirst is false for an empty cursor, and then only the parent's empty state is
        // shown while the adapter keeps whatever cursor it had; both branches require the parent
        // fragment to be a StandingsGroupFragment or the cast throws.
        if (cursor != null && cursor.moveToFirst()) {
            ((StandingsGroupFragment)getParentFragment()).setContent();
            mAdapter.swapCursor(cursor);
        } else {
            ((StandingsGroupFragment)getParentFragment()).setEmpty();
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    /**
     * Binds one standings row per cursor row, and reuses a ViewHolder kept in each view's tag.
     */
    private static class StandingsAdapter extends CursorAdapter {
        public StandingsAdapter(Context context, Cursor c, boolean autoRequery) {
            super(context, c, autoRequery);
        }

        public StandingsAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            // The holder built here is stored in the tag so that bindView can find the views
            // without looking them up again.
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_standings, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder holder = (ViewHolder) view.getTag();

            final String noc = cursor.getString(TeamStandingsQuery.NOC);
            holder.noc.setText(noc);
            // Row number comes from cursor order, for example the first row at position 0 shows
            // "1".
            holder.position.setText(String.valueOf(cursor.getPosition() + 1));
            holder.games.setText(cursor.getString(TeamStandingsQuery.GAMES_PLAYED));
            holder.points.setText(cursor.getString(TeamStandingsQuery.POINTS));

            UIUtils.setFlag(context, holder.flag, noc);
            // Extra columns only exist in the landscape layout
            if (holder.landscape) {
                holder.won.setText(cursor.getString(TeamStandingsQuery.GAMES_WON));
                holder.otw.setText(cursor.getString(TeamStandingsQuery.OTW));
                holder.otl.setText(cursor.getString(TeamStandingsQuery.OTL));
                holder.lost.setText(cursor.getString(TeamStandingsQuery.GAMES_LOST));
                holder.gdf.setText(cursor.getString(TeamStandingsQuery.GDF));
                // Joins goals for and goals against with a colon, for example "12" and "5" give
                // "12:5"; a null goals for would throw here.
                String gfga = cursor.getString(TeamStandingsQuery.GOALS_FOR).concat(":").concat(cursor.getString(TeamStandingsQuery.GOALS_AGAINST));
                holder.gfga.setText(gfga);
            }
            // Passes whether this is the last row, so the last row can be styled differently from
            // the others.
            UIUtils.setListViewRow(context, holder.background, false, cursor.isLast());
        }

    }

    static class ViewHolder {
        @InjectView(R.id.position)
        TextView position;
        @InjectView(R.id.noc)
        TextView noc;
        @InjectView(R.id.games)
        TextView games;
        @InjectView(R.id.points)
        TextView points;
        @InjectView(R.id.flag)
        ImageView flag;
        @InjectView(R.id.background)
        View background;
        @InjectView(R.id.won)
        @Optional
        TextView won;
        @InjectView(R.id.otw)
        @Optional
        TextView otw;
        @InjectView(R.id.otl)
        @Optional
        TextView otl;
        @InjectView(R.id.lost)
        @Optional
        TextView lost;
        @InjectView(R.id.gdf)
        @Optional
        TextView gdf;
        @InjectView(R.id.gfga)
        @Optional
        TextView gfga;

        boolean landscape;

        public ViewHolder(View view) {
            Views.inject(this, view);
            // Only the won view is checked, so the layout that has won is expected to also have
            // the other five optional views that bindView sets.
            this.landscape = won != null;
        }
    }
}
