/*
 * Shows the standings of one tournament phase as a table built row by row from a cursor, narrowed
 * to a single group when one is given. onCreate turns the arguments into a content URI,
 * onActivityCreated starts a CursorLoader on it sorted by rank, and onLoadFinished rebuilds the
 * TableLayout as a header, one row per team and a footer. It then swaps the loading view for the
 * table or for a no-data message. The extra columns (OTW, OTL, GDF, GFGA) are filled only when the
 * inflated layouts contain those views. Tapping a row opens TeamResultsActivity for that team.
 */
package com.dalvaza.sochi2014.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.TeamResultsActivity;
import com.dalvaza.sochi2014.io.TeamStandingsQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

public class GroupStandingsFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = LogUtils.makeLogTag(GroupStandingsFragment.class);

    /**
     * Loader id; it only has to be unique within this fragment's LoaderManager.
     */
    private static final int GROUP_STANDINGS_LOADER = 201;
    public static final String PARAM_TOURNAMENT_ID = "tournament_id";
    public static final String PARAM_PHASE = "param_phase";
    public static final String PARAM_GROUP = "param_group";

    @InjectView(R.id.standings_table)
    TableLayout mTable;
    @InjectView(R.id.standings_content)
    View mContentView;
    @InjectView(R.id.standings_empty)
    View mEmptyView;
    @InjectView(R.id.standings_loading)
    View mLoadingView;

    private Uri mStandingsUri;

    /**
     * True when the fragment is recreated from saved state. The content view then starts visible
     * and no crossfade runs, though the loader still delivers data and the table is rebuilt.
     */
    private boolean mIsLoaderDisabled = false;

    private int mTournamentId;
    private int mPhase;


    /**
     * A null group makes onCreate build the phase-wide URI instead of a group URI.
     */
    public static GroupStandingsFragment newInstance(int tournamenId, int phase, String group) {
        GroupStandingsFragment f = new GroupStandingsFragment();
        final Bundle args = new Bundle(3);
        args.putInt(PARAM_TOURNAMENT_ID, tournamenId);
        args.putInt(PARAM_PHASE, phase);
        args.putString(PARAM_GROUP, group);
        f.setArguments(args);
        return f;
    }

    public GroupStandingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any saved state, such as after a rotation, skips the loading view and the fade for this
        // instance.
        if (savedInstanceState != null) {mIsLoaderDisabled = true;}
        Bundle args = getArguments();
        if (args != null) {
            mTournamentId = args.getInt(PARAM_TOURNAMENT_ID);
            mPhase = args.getInt(PARAM_PHASE);
            String group = args.getString(PARAM_GROUP);
            // Example: tournament 5, phase 2 and group "A" call buildTournamentPhaseGroupUri("5",
            // "2", "A"), while a null group calls buildTournamentPhaseUri("5", "2").
            if (group != null){
                mStandingsUri = IIHFContract.TeamStandings.buildTournamentPhaseGroupUri(String.valueOf(mTournamentId), String.valueOf(mPhase), group);
            }
            else {
                mStandingsUri = IIHFContract.TeamStandings.buildTournamentPhaseUri(String.valueOf(mTournamentId), String.valueOf(mPhase));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.groupstandings_layout, container, false);
        // Assigns the four view fields and throws if an id is missing, so it must run before the
        // visibility calls below.
        Views.inject(this, view);
        if (mIsLoaderDisabled) {
            mContentView.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The header layout decides the variant. If it contains standings_OTW, it is the wide header
     * and gets every column title; otherwise only games and points are relabelled, and the points
     * title replaces the standingPoints text set just below.
     */
    private void createTableHeaader () {
        if (mTable != null){
            final Resources res = getActivity().getResources();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View header = inflater.inflate(R.layout.groupstandings_header, mTable, false);

            ((TextView) header.findViewById(R.id.standings_points)).setText(res.getString(R.string.standingPoints));

            TextView textViewPosition = (TextView) header.findViewById(R.id.standings_position);
            if (textViewPosition != null) {
                textViewPosition.setText(res.getString(R.string.standingRank));
            }
            TextView textViewOTW = (TextView) header.findViewById(R.id.standings_OTW);
            if (textViewOTW != null) {
                ((TextView) header.findViewById(R.id.standings_games)).setText(res.getString(R.string.standingGP));
                ((TextView) header.findViewById(R.id.standings_Wins)).setText(res.getString(R.string.standingGW));
                ((TextView) header.findViewById(R.id.standings_Loses)).setText(res.getString(R.string.standingGL));
                TextView textViewOTL = (TextView) header.findViewById(R.id.standings_OTL);
                TextView textViewGDF = (TextView) header.findViewById(R.id.standings_GDF);
                TextView textViewGFGA = (TextView) header.findViewById(R.id.standings_GFGA);
                textViewOTW.setVisibility(View.VISIBLE);
                textViewOTW.setText(res.getString(R.string.standingOTW));
                textViewOTL.setVisibility(View.VISIBLE);
                textViewOTL.setText(res.getString(R.string.standingOTL));

                textViewGDF.setVisibility(View.VISIBLE);
                textViewGDF.setText(res.getString(R.string.standingGDF));
                textViewGFGA.setVisibility(View.VISIBLE);
                textViewGFGA.setText(res.getString(R.string.standingGFGA));
            } else {
                ((TextView) header.findViewById(R.id.standings_games)).setText(res.getString(R.string.standingGames));
                ((TextView) header.findViewById(R.id.standings_points)).setText(res.getString(R.string.standingPointsTitle));
            }
            // A divider row follows the header, so the table's children run header, divider, then
            // the team rows.
            mTable.addView(header);
            TableRow rowDivider = (TableRow) inflater.inflate(R.layout.groupstandings_divider, mTable, false);
            mTable.addView(rowDivider);
        }
    }

    private void createTableFooter () {
        if (mTable != null){
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View footer = inflater.inflate(R.layout.groupstandings_footer, mTable, false);
            mTable.addView(footer);
        }
    }

    /**
     * Pads single-character values with a leading space so one-digit numbers line up: "7" becomes
     * " 7", while "12" is set unchanged. A null value leaves the view as it was.
     */
    private void setValue (TextView textView, String val){
        if (val != null) {
            if (val.length() > 1) {
                textView.setText(val);
            }
            else {
                textView.setText(" " + val);
            }
        }
    }

    /**
     * The rank shown is the cursor position plus one, so it relies on the "standings_rank ASC" sort
     * order.
     */
    public void bindRowView(final View view, final Context context, final Cursor cursor) {
        // pos is captured for the click listener. It is the cursor row, not the row's index among
        // the table's children, which sit after the header and divider.
        final int pos = cursor.getPosition();
        int standingPosition = pos+1;

        TextView textViewPosition = (TextView) view.findViewById(R.id.standings_position);
        textViewPosition.setText(String.valueOf(standingPosition));

        // The team code is read once and reused for the label, the flag and the click target.
        final String teamNoc = cursor.getString(TeamStandingsQuery.NOC);
        TextView textViewNoc = (TextView) view.findViewById(R.id.standings_noc);
        textViewNoc.setText(teamNoc);

        TextView textViewPoints = (TextView) view.findViewById(R.id.standings_points);
        setValue(textViewPoints, String.valueOf(cursor.getInt(TeamStandingsQuery.POINTS)));

        // The extended columns exist only in the wide row layout
        TextView textViewOTW = (TextView) view.findViewById(R.id.standings_OTW);
        boolean extended = textViewOTW != null;

        ImageView flagView = (ImageView) view.findViewById(R.id.standings_Flag);
        // Only row layouts that contain a flag image get one.
        if (flagView != null) {
            UIUtils.setFlag(context,flagView,teamNoc);
        }

        TextView textViewGames =(TextView) view.findViewById(R.id.standings_games);
        textViewGames.setText(cursor.getString(TeamStandingsQuery.GAMES_PLAYED));

        if (extended) {
            TextView textViewWins = (TextView) view.findViewById(R.id.standings_Wins);
            textViewWins.setText(cursor.getString(TeamStandingsQuery.GAMES_WON));

            TextView textViewLost =(TextView) view.findViewById(R.id.standings_Loses);
            textViewLost.setText(cursor.getString(TeamStandingsQuery.GAMES_LOST));

            TextView textViewOTL = (TextView) view.findViewById(R.id.standings_OTL);
            TextView textViewGDF = (TextView) view.findViewById(R.id.standings_GDF);
            TextView textViewGFGA = (TextView) view.findViewById(R.id.standings_GFGA);

            textViewOTW.setVisibility(View.VISIBLE);
            textViewOTW.setText(cursor.getString(TeamStandingsQuery.OTW));
            textViewOTL.setVisibility(View.VISIBLE);
            textViewOTL.setText(cursor.getString(TeamStandingsQuery.OTL));

            textViewGDF.setVisibility(View.VISIBLE);
            textViewGDF.setText(cursor.getString(TeamStandingsQuery.GDF));
            textViewGFGA.setVisibility(View.VISIBLE);
            // Shown as goals for then goals against joined by a colon, e.g. "12:4".
            textViewGFGA.setText(cursor.getString(TeamStandingsQuery.GOALS_FOR)+":"+cursor.getString(TeamStandingsQuery.GOALS_AGAINST));
        }
        // The listener keeps this row's team code and position from bind time, because the cursor
        // has moved on to later rows by the time any click arrives.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTeamClick(teamNoc, pos);
            }
        });
    }

    private void addTableRow (Cursor cursor){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflating against mTable without attaching gives the row TableLayout layout params;
        // addView attaches it only after it is bound.
        TableRow row = (TableRow) inflater.inflate(R.layout.groupstandings_item, mTable, false);
        bindRowView(row, getActivity(), cursor);
        mTable.addView(row);
    }

    /**
     * Called from an animation end callback, which can fire after the fragment has left its
     * activity; the visibility is left alone in that case.
     */
    private void hideView(View view) {
        if (getActivity() != null) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Relies on setAlpha and View.animate, which older platforms lack, so both callers check
     * UIUtils.hasICS before calling it.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void crossfade(final View contentView, final View loadingView) {
        // The view starts fully transparent but visible, so the fade-in is seen from zero.
        contentView.setAlpha(0f);
        contentView.setVisibility(View.VISIBLE);

        // Becomes opaque
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // View.animate returns the same animator object each time for a view, so setting the
        // listener to null drops any listener left from an earlier animation.
        contentView.animate().alpha(1f).setDuration(duration).setListener(null);

        // Loading view fades out
        loadingView.animate().alpha(0f).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideView(loadingView);
                    }
                });
    }

    /**
     * The empty view is hidden first in case an earlier empty result had shown it.
     */
    private void crossfadeToTable() {
        mEmptyView.setVisibility(View.GONE);

        if (UIUtils.hasICS()) {
            crossfade(mContentView, mLoadingView);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    private void crossfadeToEmpty() {
        // mEmptyView itself has the id standings_empty, and findViewById matches the view it is
        // called on, so emptyText is mEmptyView and that view must be a TextView.
        final Resources res = getActivity().getResources();
        TextView emptyText = (TextView) mEmptyView.findViewById(R.id.standings_empty);
        emptyText.setText(res.getText(R.string.noDataError).toString().toUpperCase());

        if (UIUtils.hasICS()) {
            crossfade(mEmptyView, mLoadingView);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses a loader that already has this id and hands back its last cursor, so
        // onLoadFinished runs again after recreation and rebuilds the table.
        getLoaderManager().initLoader(GROUP_STANDINGS_LOADER, null, this);
    }

    /**
     * The position passed is the cursor row, which is the rank minus one under the rank sort.
     */
    private void onTeamClick(String teamNoc, int position) {
        Intent intent = new Intent(getActivity(), TeamResultsActivity.class);
        intent.putExtra(PARAM_TOURNAMENT_ID, mTournamentId);
        intent.putExtra(PARAM_PHASE, mPhase);
        intent.putExtra(TeamResultsActivity.PARAM_TEAM, teamNoc);
        intent.putExtra(TeamResultsActivity.PARAM_INDEX, position);
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The sort order matters because bindRowView derives the displayed rank from the cursor
        // position.
        return new CursorLoader(getActivity(), mStandingsUri, TeamStandingsQuery.PROJECTION, null, null, "standings_rank ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Results can arrive after the fragment has lost its activity; nothing is built then.
        if (getActivity() != null) {
            // moveToFirst fails on an empty cursor, which routes to the no-data message.
            if(cursor != null && cursor.moveToFirst()) {
                if (mTable != null) {
                    // Clears rows from an earlier delivery so a reload does not append a second
                    // table.
                    mTable.removeAllViews();
                }
                createTableHeaader();
                while (!cursor.isAfterLast()){
                    addTableRow(cursor);
                    cursor.moveToNext();
                }
                // When restored, the content view is already visible, so the fade is skipped.
                if (!mIsLoaderDisabled) {crossfadeToTable();}
                createTableFooter();
            } else {
                if (mTable != null) {
                    // Clears the previous table so its rows are not shown with the no-data text.
                    mTable.removeAllViews();
                }
                crossfadeToEmpty();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    static class ViewHolder {
        public ViewHolder() {

        }
    }
}
