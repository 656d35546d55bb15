/*
 * Shows a ranked list of player statistics, either points or goals, for the application's current
 * tournament, loaded from the content provider through a CursorLoader. onCreate reads the type
 * from the arguments and builds the query Uri, onActivityCreated starts the loader only when that
 * Uri exists, and onLoadFinished swaps the cursor into the adapter. The adapter folds the first
 * three cursor rows into one top row at list position 0 and maps each later list position p to
 * cursor row p + 2. Taps on the top row go through a listener on each of its three player views,
 * and taps on other rows go through onListItemClick; both open the member Uri with ACTION_VIEW.
 */
package com.dalvaza.sochi2014.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;
import com.squareup.picasso.Picasso;

public class PlayersStatisticFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Argument key under which newInstance stores the statistic type and onCreate reads it back.
     */
    private static final String TYPE = "type";
    private static final int NO_TYPE = -1;
    /**
     * POINTS_TYPE and GOALS_TYPE choose both the provider Uri and the projection; any other value
     * yields a null Uri, so nothing is loaded.
     */
    public static final int POINTS_TYPE = 0;
    public static final int GOALS_TYPE = 1;
    /**
     * Loader id, used once in initLoader; onCreateLoader ignores the id because this fragment runs
     * a single loader.
     */
    private static final int STATISTICS_LOADER = 200;
    public final static String TAG = LogUtils.makeLogTag(PlayersStatisticFragment.class);
    private PlayersAdapter mAdapter;
    private int mType;
    /**
     * Null until onCreate finds a known type and a valid tournament id; onActivityCreated starts
     * the loader only when it is non-null.
     */
    private Uri mUri;
    /**
     * Read from the application in onCreate and turned into a string path segment by
     * createUriFromType.
     */
    private int tournamentId;
    

    /**
     * The type goes into the fragment arguments rather than a field, so the fragment framework
     * restores it when it recreates the fragment.
     */
    public static PlayersStatisticFragment newInstance(int type) {
        PlayersStatisticFragment fragment = new PlayersStatisticFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mType = args.getInt(TYPE);
        }

        // With no arguments, mType stays 0, which is POINTS_TYPE, so the NO_TYPE check only
        // matters if -1 was passed in. mUri stays null when the type is unknown or the tournament
        // id is -1, and then no loader is started.
        if (mType != NO_TYPE) {
            // The tournament id has to be set here, before createUriFromType, which reads the
            // field and not a parameter.
            tournamentId = IIHFApplication.getInstance().getTournamentID();
            if (tournamentId != IIHFApplication.INVALID_TOURNAMENT_ID) {
                mUri = createUriFromType(mType);
            }
        }

    }

    /**
     * Creates Uri from the Type and Tournament Id. Types are declared as static fields in this fragment.
     * 
     * @param type the Statistic type
     * @return Uri from the Tournament Id and Type
     */
    private Uri createUriFromType(int type) {
        // Stays null for any type other than the two handled below, which leaves mUri null and the
        // loader unstarted.
        Uri uri = null;
        switch (type) {
            case POINTS_TYPE:
                uri = IIHFContract.StatisticsPoints.buildStatisticsPointsTournamentUri(String.valueOf(tournamentId));
                break;
            case GOALS_TYPE:
                uri = IIHFContract.StatisticsGoals.buildStatisticsGoalsTournamentUri(String.valueOf(tournamentId));
                break;
        }
        return uri;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // The adapter is created and attached before the loader starts, so onLoadFinished and
        // onLoaderReset always find mAdapter set.
        mAdapter = new PlayersAdapter(getActivity());
        setListAdapter(mAdapter);

        if (mUri != null) {
            // Shows the progress indicator in place of the list until onLoadFinished calls
            // setListShown(true).
            setListShown(false);
            // initLoader reuses an existing loader with this id, for example after a configuration
            // change, instead of running a new query.
            getLoaderManager().initLoader(STATISTICS_LOADER, null, this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Styling is done here rather than in onCreate because getListView needs the fragment's
        // view to exist.
        UIUtils.styleListFragment(getListView(), getActivity());
        UIUtils.styleListPadding(getListView(), getActivity());
        setEmptyText(getActivity().getResources().getString(R.string.noDataError));
    }

    /**
     * Returns the Projection depending on the Type. Types are declared as static fields in this fragment.
     * 
     * @param type the Statistic type
     * @return Is the Projection according to the Type
     */
    private String[] getProjectionFromType(int type) {
        // Only reached from onCreateLoader, which runs only when mUri was built for a known type,
        // so the null case is not hit there.
        String[] projection = null;
        switch (type) {
            case POINTS_TYPE:
                projection = StatisticsPointsQuery.PROJECTION;
                break;
            case GOALS_TYPE:
                projection = StatisticsGoalsQuery.PROJECTION;
                break;
        }
        return projection;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Sorts by rank, then breaks ties in rank by family name and then given name; the first
        // three rows of this order become the top row.
        String order = "rank ASC, member_family_name ASC, member_given_name ASC";
        return new CursorLoader(getActivity(), mUri, getProjectionFromType(mType), null, null, order);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        setListShown(true);
        // The loader owns its cursors, so swapCursor is used to hand over the new one without
        // closing the old one.
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference when the loader releases its cursor, so no closed cursor
        // is read.
        mAdapter.swapCursor(null);
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        // Position 0 is the combined top row, whose three player views handle their own taps
        // through topPlayerClickListener.
        if (position != 0) {
            // getItem shifts the position by two; for example, list position 1 moves the cursor to
            // row 3, the fourth-ranked player.
            Cursor cursor = (Cursor) mAdapter.getItem(position);
            if (cursor != null) {
                Uri memberUri = null;
                if (mType == POINTS_TYPE) {
                    // MEMBER_ID is index 8 in both query interfaces, so both branches read the
                    // same column.
                    memberUri = IIHFContract.TeamMembers.buildTeamMemberUri(cursor.getString(StatisticsPointsQuery.MEMBER_ID));
                } else {
                    memberUri = IIHFContract.TeamMembers.buildTeamMemberUri(cursor.getString(StatisticsGoalsQuery.MEMBER_ID));
                }
                Intent i = new Intent(Intent.ACTION_VIEW, memberUri);
                startActivity(i);
            }
        }
    }

    /**
     * Column indexes for the points query, in the same order as PROJECTION; an index and its
     * column must move together if either changes.
     */
    private interface StatisticsPointsQuery {
        int _ID = 0;
        int RANK = 1;
        int NOC = 2;
        int GAMES = 3;
        int POINTS = 4;
        int FIRST_NAME = 5;
        int LAST_NAME = 6;
        int IMG_URL = 7;
        int MEMBER_ID = 8;
        String[] PROJECTION = new String[] {
                BaseColumns._ID,
                "rank",
                "noc",
                "games",
                "points",
                "member_given_name",
                "member_family_name",
                "member_img",
                "memberId"
        };
    }

    /**
     * Matches StatisticsPointsQuery at every index, with goals in place of points at index 4,
     * which lets the adapter read both kinds of rows through the StatisticsPointsQuery constants.
     */
    private interface StatisticsGoalsQuery {
        int _ID = 0;
        int RANK = 1;
        int NOC = 2;
        int GAMES = 3;
        int GOALS = 4;
        int FIRST_NAME = 5;
        int LAST_NAME = 6;
        int IMG_URL = 7;
        int MEMBER_ID = 8;
        String[] PROJECTION = new String[] {
                BaseColumns._ID,
                "rank",
                "noc",
                "games",
                "goals",
                "member_given_name",
                "member_family_name",
                "member_img",
                "memberId"
        };
    }

    /**
     * Caches the basic row's child views in the row's tag, so findViewById runs once for each
     * inflated row; header and headerValueTextView are the column header shown only above list
     * position 1.
     */
    public class ViewHolder {
        View header;
        TextView rankTextView;
        TextView firstNameTextView;
        TextView lastNameTextView;
        TextView nocTextView;
        TextView gamesTextView;
        TextView valueTextView;
        TextView headerValueTextView;
        View item;

    }

    /**
     * Turns one cursor into two kinds of rows: a single top row holding the first three players
     * and a basic row for each later player.
     */
    private class PlayersAdapter extends CursorAdapter {

        private static final int TOP_TYPE = 0;
        private static final int BASIC_TYPE = 1;

        public PlayersAdapter(Context context) {
            // Starts with no cursor and with auto-requery off; cursors arrive only through
            // swapCursor from the loader callbacks.
            super(context, null, false);
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values from getItemViewType (TOP_TYPE and
            // BASIC_TYPE), so the ListView recycles a row only into a slot of the same layout.
            return 2;
        }

        /**
         * The first three players share the single top row.
         */
        @Override
        public int getCount() {

            // Maps cursor rows to list items: 10 rows give 8 items (the top row plus 7 basic
            // rows), 3 rows give 1, 2 rows give 1, and 0 rows give 0.
            int count = super.getCount();
            if (count > 0)
                if (count >= 3) {
                    return count -= 2;

                } else {
                    return 1;
                }
            else
                return count;
        }

        @Override
        public Object getItem(int position) {

            Cursor cursor = null;

            // mDataValid and mCursor are CursorAdapter's own fields; no cursor, or an invalid one,
            // makes this return null.
            if (mDataValid && mCursor != null) {
                if (position > 0) {
                    // Moves the one shared cursor and returns it, so callers must read the row
                    // before anything else moves it; position 0 gives row 0, the first of the top
                    // three.
                    mCursor.moveToPosition(position + 2);
                } else
                    mCursor.moveToPosition(position);
                cursor = mCursor;
            }
            else {
                cursor = null;
            }

            return cursor;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return TOP_TYPE;
            else
                return BASIC_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Overrides CursorAdapter's getView because the base version moves to the unshifted
            // position and calls the bind and new methods without a position, which this adapter
            // needs to pick the layout and the header.
            if (!mDataValid) {
                throw new IllegalStateException("this should only be called when the cursor is valid");
            }
            // For example, list position 4 becomes cursor row 6, since rows 0 to 2 all sit in the
            // top row.
            int realPosition = getRealCursorPosition(position);
            if (!mCursor.moveToPosition(realPosition)) {
                throw new IllegalStateException("couldn't move cursor to position " + position);
            }

            View v;
            // The ListView hands back only a convertView of the same view type, so a recycled view
            // already has the layout for this position.
            if (convertView == null) {
                v = newView(mContext, position, mCursor, parent);
            }
            else {
                v = convertView;
            }

            bindView(v, mContext, mCursor, position);

            return v;
        }

        private int getRealCursorPosition(int position) {
            int realPosition;
            if (position != 0) {
                realPosition = position + 2;
            }
            else
                realPosition = position;

            return realPosition;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            return null;
        }

        /**
         * Binds from the row the cursor is on; for position 0 it also moves the cursor forward to
         * fill the second and third players.
         */
        public void bindView(View view, Context context, Cursor cursor, int position) {
            
            boolean isPoints = (mType == POINTS_TYPE);
            
            if (position == 0) {
                View player1 = view.findViewById(R.id.player1);
                // One listener serves all three player views and tells them apart by view id.
                player1.setOnClickListener(topPlayerClickListener);
                View player2 = view.findViewById(R.id.player2);
                player2.setOnClickListener(topPlayerClickListener);
                View player3 = view.findViewById(R.id.player3);
                player3.setOnClickListener(topPlayerClickListener);

                // The cursor is on row 0 here; each moveToNext that succeeds fills one more
                // player, so 2 rows hide player3 and 1 row hides both player2 and player3.
                setTopPlayerData(player1, cursor, isPoints);
                if (cursor.moveToNext()) {
                    // Visibility is set back to VISIBLE because a recycled top row may have had
                    // these views hidden by an earlier, shorter cursor.
                    player2.setVisibility(View.VISIBLE);
                    setTopPlayerData(player2, cursor, isPoints);
                    if (cursor.moveToNext()) {
                        player3.setVisibility(View.VISIBLE);
                        setTopPlayerData(player3, cursor, isPoints);
                    } else
                        player3.setVisibility(View.GONE);
                } else {
                    player2.setVisibility(View.GONE);
                    player3.setVisibility(View.GONE);
                }
            } else {
                // The holder is built only the first time a basic view is bound and is then kept
                // in the view's tag.
                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder == null) {
                    holder = new ViewHolder();
                    holder.rankTextView = (TextView) view.findViewById(R.id.rankTextView);
                    holder.firstNameTextView = (TextView) view.findViewById(R.id.firstNameTextView);
                    holder.lastNameTextView = (TextView) view.findViewById(R.id.lastNameTextView);
                    holder.nocTextView = (TextView) view.findViewById(R.id.nocTextView);
                    holder.gamesTextView = (TextView) view.findViewById(R.id.gamesTextView);
                    holder.valueTextView = (TextView) view.findViewById(R.id.valueTextView);
                    holder.item = view.findViewById(R.id.statistic_item);
                    holder.header = view.findViewById(R.id.header);
                    holder.headerValueTextView = (TextView) holder.header.findViewById(R.id.value_header_text_view);
                    view.setTag(holder);
                }

                // Points indexes are used for both types, which works because both query
                // interfaces share the same index for every column.
                String rank = cursor.getString(StatisticsPointsQuery.RANK);
                // A rank of "0" clears the rank text.
                if (!("0".equals(rank))) {
                    holder.rankTextView.setText(getString(R.string.statistics_player_rank, String.valueOf(rank)));
                } else {
                    holder.rankTextView.setText(null);
                }

                holder.firstNameTextView.setText(cursor.getString(StatisticsPointsQuery.FIRST_NAME));
                holder.lastNameTextView.setText(cursor.getString(StatisticsPointsQuery.LAST_NAME));
                holder.nocTextView.setText(cursor.getString(StatisticsPointsQuery.NOC));
                holder.gamesTextView.setText(cursor.getString(StatisticsPointsQuery.GAMES));
                // Index 4 holds points for the points query and goals for the goals query, so this
                // shows the value that matches the current type.
                holder.valueTextView.setText(cursor.getString(StatisticsPointsQuery.POINTS));
                
                // Marks the first basic row (list position 1) and the last list row; getCount
                // already returns the folded count, so getCount() - 1 is the last row shown.
                UIUtils.setListViewRow(context, holder.item, (position == 1), (position == getCount() - 1));
                
                // Only the first basic row shows the column header; other rows hide it, because a
                // recycled view may still have it visible.
                if (position == 1) {
                    holder.header.setVisibility(View.VISIBLE);
                    holder.headerValueTextView.setText(isPoints ? R.string.statistics_pts : R.string.statistics_g);
                } else {
                    holder.header.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Reads the row the cursor is currently on and does not move the cursor, so bindView
         * controls which player fills which view.
         */
        private void setTopPlayerData(View player, Cursor cursor, boolean isPoints) {
            String rank = cursor.getString(StatisticsPointsQuery.RANK);
            TextView rankTV = (TextView) player.findViewById(R.id.rankTextView);
            if (!("0".equals(rank))) {
                rankTV.setText(getString(R.string.statistics_player_rank, String.valueOf(rank)));
            } else {
                rankTV.setText(null);
            }

            TextView firstNameTV = (TextView) player.findViewById(R.id.firstNameTextView);
            firstNameTV.setText(cursor.getString(StatisticsPointsQuery.FIRST_NAME));
            TextView lastNameTV = (TextView) player.findViewById(R.id.lastNameTextView);
            lastNameTV.setText(cursor.getString(StatisticsPointsQuery.LAST_NAME));
            TextView pointsTV = (TextView) player.findViewById(R.id.valueTextView);
            // The value column is index 4 for both types; only the format string changes between
            // points and goals.
            pointsTV.setText(getString(isPoints ? R.string.statistics_player_points : R.string.statistics_player_goals,
                    cursor.getString(StatisticsPointsQuery.POINTS)));

            String noc = cursor.getString(StatisticsPointsQuery.NOC);
            UIUtils.setFlag(mContext, (ImageView) player.findViewById(R.id.flag), noc);

            String imageURL = cursor.getString(StatisticsPointsQuery.IMG_URL);
            // A null image URL skips the Picasso load and puts the placeholder back.
            if (imageURL != null) {
                Picasso.with(getActivity()).load(imageURL).placeholder(R.drawable.bg_top_player_avatar)
                        .error(R.drawable.bg_top_player_avatar).into((ImageView) player.findViewById(R.id.PlayerImageView));

            } else {
                ImageView image = (ImageView) player.findViewById(R.id.PlayerImageView);
                // Cancelling stops an earlier request made for this recycled ImageView from
                // finishing later and replacing the placeholder with another player's photo.
                Picasso.with(getActivity()).cancelRequest(image);
                image.setImageResource(R.drawable.bg_top_player_avatar);
            }
        }

        /**
         * Picks the layout from the view type of the position: the top layout for position 0 and
         * the basic layout for every other position.
         */
        public View newView(Context context, int position, Cursor cursor, ViewGroup parent) {
            View newView = null;
            int type = getItemViewType(position);
            LayoutInflater inflater = LayoutInflater.from(context);
            switch (type) {
                case TOP_TYPE:
                    newView = inflater.inflate(R.layout.player_statistic_top_item, parent, false);
                    break;
                case BASIC_TYPE:
                    newView = inflater.inflate(R.layout.player_statistic_basic_item, parent, false);
                    break;
            }
            return newView;
        }

        /**
         * Finds the tapped player's row by moving the shared cursor: getItem(0) puts it on row 0,
         * player2 moves to row 1, and player3 moves two rows to row 2. When a move fails,
         * memberUri stays null and no activity is started.
         */
        private View.OnClickListener topPlayerClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Cursor cursor = (Cursor) PlayersAdapter.this.getItem(0);
                Uri memberUri = null;
                if (cursor != null) {
                    switch (v.getId()) {
                        case R.id.player1:
                            if (mType == POINTS_TYPE) {
                                memberUri = IIHFContract.TeamMembers.buildTeamMemberUri(cursor.getString(StatisticsPointsQuery.MEMBER_ID));
                            } else {
                                memberUri = IIHFContract.TeamMembers.buildTeamMemberUri(cursor.getString(StatisticsGoalsQuery.MEMBER_ID));
                            }
                            break;
                        case R.id.player2:
                            if (cursor.moveToNext()) {
                                if (mType == POINTS_TYPE) {
                                    memberUri = IIHFContract.TeamMembers.buildTeamMemberUri(cursor.getString(StatisticsPointsQuery.MEMBER_ID));
                                } else {
                                    memberUri = IIHFContract.TeamMembers.buildTeamMemberUri(cursor.getString(StatisticsGoalsQuery.MEMBER_ID));
                                }
                            }
                            break;
                        case R.id.player3:
                            if (cursor.move(2)) {
                                if (mType == POINTS_TYPE) {
                                    memberUri = IIHFContract.TeamMembers.buildTeamMemberUri(cursor.getString(StatisticsPointsQuery.MEMBER_ID));
                                } else {
                                    memberUri = IIHFContract.TeamMembers.buildTeamMemberUri(cursor.getString(StatisticsGoalsQuery.MEMBER_ID));
                                }

                            }
                            break;
                    }
                    if (memberUri != null) {
                        Intent i = new Intent(Intent.ACTION_VIEW, memberUri);
                        // Started through the adapter's context, which is the activity passed to
                        // the constructor.
                        mContext.startActivity(i);
                    }
                }

            }
        };

    }
}
