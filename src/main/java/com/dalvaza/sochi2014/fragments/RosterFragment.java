/*
 * Lists the members of one team, optionally filtered by a name search, through a CursorLoader on
 * the team-members URI from the arguments. The inner RosterCursorAdapter renders rows with a
 * goalie, player or staff layout chosen by position group and shows a section header on the first
 * row of each group. On large screens that are not wide, a plain vertical LinearLayout is put over
 * the list and setLayout copies every adapter row into it; otherwise the adapter is set on the
 * ListView. Whether mLayout is set decides the mode in each later callback. A click on any row
 * opens that member's player URI.
 */
package com.dalvaza.sochi2014.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvaza.sochi2014.EGluHelper;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.TeamRosterQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;
import com.squareup.picasso.Picasso;

/**
 * A {@link android.support.v4.app.ListFragment} that shows a list of players on a team. To use
 * this class, use the {@link #newFromTeamUri(android.net.Uri)}.
 */
public class RosterFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    private static final int TEAM_ROSTER_LOADER = 22;

    public static final String TAG = LogUtils.makeLogTag(RosterFragment.class);
    public static final String ARG_TEAM = "com.dalvaza.sochi2014.extra.TEAM";
    /**
     * Optional search text; when present, only members whose given or family name contains it are
     * listed.
     */
    public static final String ARG_SEARCH = "com.dalvaza.sochi2014.extra.SEARCH";

    private static final String BUNDLE_SCROLL_INDEX = "scroll_index";
    private static final String BUNDLE_SCROLL_TOP = "scroll_top";

    private LinearLayout mLayout;

    private TextView mEmpty;

    private Uri mTeamUri;

    private RosterCursorAdapter mAdapter;

    private String mSearchQuery = null;

    /**
     * Row count of the last load, used in layout mode to skip rebuilding rows when the count is
     * unchanged; -1 means nothing has been shown yet, so the next load always builds.
     */
    private int mCount = -1;

    /**
     * Create a new {@link RosterFragment} to show the members of the team at the given URI.
     */
    public static RosterFragment newFromTeamUri(Uri teamUri) {
        RosterFragment fragment = new RosterFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TEAM, teamUri);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the team URI from the tournament id and team code, so the caller needs no URI; the
     * search text goes into the same arguments for onCreate.
     */
    public static RosterFragment newFromSearch(int tournamentId, String noc, String searchQuery) {
        RosterFragment fragment = new RosterFragment();
        Bundle args = new Bundle();
        Uri teamUri = IIHFContract.TeamMembers.buildTeamMemberForTeamUri(String.valueOf(tournamentId), noc);
        args.putParcelable(ARG_TEAM, teamUri);
        args.putString(ARG_SEARCH, searchQuery);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A team URI argument is required: the adapter is only created when it is present, and
        // onLoadFinished and onListItemClick both use mAdapter.
        mTeamUri = getArguments().getParcelable(ARG_TEAM);
        if (mTeamUri != null) {
            mSearchQuery = getArguments().getString(ARG_SEARCH);
            mAdapter = new RosterCursorAdapter(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ListFragment's default view is kept; in layout mode the cast below relies on its
        // root being a FrameLayout.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Layout mode is used only on large screens that are not wide; mLayout being set is what
        // marks it for the rest of the fragment.
        if (UIUtils.isLarge(getActivity()) && !UIUtils.isWide(getActivity())) {

            mLayout = new LinearLayout(getActivity());
            mLayout.setOrientation(LinearLayout.VERTICAL);
            // A new LinearLayout has no rows yet, so the next load must build them.
            mCount = -1;
            // Added last to the root frame at full size, so it is drawn over the list container.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ((FrameLayout) root).addView(mLayout, layoutParams);
        }

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int px = (int) getResources().getDimension(R.dimen.padding_8);

        // List mode: no cache hint colour, no divider and no selector let each row's own look
        // show, and the standard empty view gets the no-data text.
        if (mLayout == null) {
            ListView listView = getListView();
            listView.setCacheColorHint(getActivity().getResources().getColor(
                    android.R.color.transparent));
            listView.setDivider(null);
            listView.setSelector(android.R.color.transparent);
            UIUtils.styleListPadding(listView, getActivity());
            setEmptyText(getString(R.string.noDataError));
            listView.getEmptyView().setPadding(px, px, px, px);
        } else {
            // Layout mode does not use the ListView's empty view, so it makes its own empty text
            // and keeps it in mEmpty for setLayout to add back; the layout stays hidden until the
            // first load.
            TextView empty = new TextView(getActivity());
            empty.setTextAppearance(getActivity(), R.style.mediumGreyText);
            empty.setText(getString(R.string.noDataError));
            empty.setPadding(px, px, px, px);
            mLayout.addView(empty);
            mEmpty = empty;
            mLayout.setVisibility(View.GONE);

            UIUtils.styleViewPadding(mLayout, getActivity());
        }

        // On large screens the root view gets the bubble background in both modes.
        if (UIUtils.isLarge(getActivity())) {
            view.setBackgroundResource(R.drawable.fragment_bubble_bg);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initLoader reconnects to an existing loader after recreation, so data it already holds
        // is delivered again without a new query.
        getLoaderManager().initLoader(TEAM_ROSTER_LOADER, null, this);
    }

    private void setLayout() {
        // Does nothing in list mode. In layout mode it shows the layout, calls setListShown(true)
        // so the ListFragment stops showing its loading state, and rebuilds all rows from the
        // adapter's current cursor.
        if (mLayout != null) {

            mLayout.setVisibility(View.VISIBLE);
            setListShown(true);

            mLayout.removeAllViews();

            // With no rows only the empty text is shown.
            if (mAdapter.getCount() == 0) {
                mLayout.addView(mEmpty);
            } else {

                // Each row is built with no convertView, so newView and bindView run for every
                // position; the index tag lets the click handler find the row in the adapter.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    View view = mAdapter.getView(i, null, mLayout);
                    view.setTag(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // onListItemClick reads only the position, so the null ListView and
                            // zero id do no harm.
                            onListItemClick(null, v, (Integer) v.getTag(), 0);
                        }
                    });
                    mLayout.addView(view);
                }

                mLayout.postInvalidate();
            }

        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // With no search text both stay null and the URI alone picks the team's members.
        String selection = null;
        String[] selectionArgs = null;

        if (mSearchQuery != null) {
            selection = "(member_family_name like ? OR + member_given_name like ? )";
            // The text is wrapped in % wildcards for both name columns, so searching for ab
            // matches any given or family name containing ab.
            selectionArgs = new String[]{"%" + mSearchQuery + "%", "%" + mSearchQuery + "%"};

        }

        // Sorting by position group first keeps each group's rows together, which the adapter's
        // header logic depends on; within a group rows go by family name.
        return new CursorLoader(getActivity(), mTeamUri,
                TeamRosterQuery.PROJECTION, selection, selectionArgs,
                "member_position_group ASC, member_family_name ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Deliveries after the fragment is detached are dropped.
        if (getActivity() == null) {
            return;
        }

        // The adapter takes the new cursor in both modes; swapCursor does not close the old one,
        // which stays with the loader.
        mAdapter.swapCursor(cursor);
        if (mLayout != null) {
            // In layout mode rows are rebuilt only when the count differs from the last load: the
            // first load (mCount -1) always builds, and a later load with the same count keeps the
            // rows already shown.
            if (mCount != cursor.getCount()) {
                setLayout();
            }
        } else {
            setListAdapter(mAdapter);
        }

        // Saved after the comparison so the next delivery is checked against this one.
        mCount = cursor.getCount();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // In layout mode the position comes from the row's tag; getItem moves the adapter's cursor
        // to that row before the member id is read.
        Cursor cursor = ((Cursor) mAdapter.getItem(position));
        // The member id is the short code used to build the player URI.
        String shortCode = cursor.getString(TeamRosterQuery.MEMBER_ID);
        Uri playerUri = IIHFContract.TeamMembers.buildTeamMemberUri(shortCode);
        Log.d("TEAM", playerUri.toString());
        startActivity(new Intent(Intent.ACTION_VIEW, playerUri));
    }

    /**
     * {@link android.support.v4.widget.CursorAdapter} that renders a {@link TeamRosterQuery}.
     */
    private class RosterCursorAdapter extends CursorAdapter {

        /**
         * These are the ids getItemViewType returns; a ListView needs them to lie from 0 to
         * getViewTypeCount() minus 1.
         */
        private static final int VIEW_TYPE_GOALIE = 0;
        private static final int VIEW_TYPE_PLAYER = 1;
        private static final int VIEW_TYPE_STAFF = 2;

        /**
         * Position group of the row before the one being bound, set again at the start of each
         * bindView; -1 means there is no previous row.
         */
        private int lastPositionGroup = -1;

        public RosterCursorAdapter(Context context) {
            super(context, null, false);
        }

        @Override
        public int getViewTypeCount() {
            // Matches the three VIEW_TYPE constants, so a ListView only reuses a recycled row for
            // a row of the same type.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // getItem moves the shared cursor to this position; bindView and newView pass the
            // cursor's own position, so the cursor stays where it was.
            Cursor cursor = (Cursor) getItem(position);
            // Position group 0 is goalie, 5 is staff, and any other value renders
            // as a player.
            int positionGroup = cursor.getInt(TeamRosterQuery.POSITION_GROUP);

            switch (positionGroup) {
                case 0:
                    return VIEW_TYPE_GOALIE;
                case 5:
                    return VIEW_TYPE_STAFF;
                default:
                    return VIEW_TYPE_PLAYER;
            }
        }

        /**
         * Section title for a position group: 0 goalies, 1 defense, 2 forwards, and any other
         * value officials. Groups 1 and 2 share the player layout but get separate headers.
         */
        private CharSequence getPositionGroupTitle(Context context, int positionGroup) {
            Resources res = context.getResources();
            CharSequence text;
            switch (positionGroup) {
                case 0: {
                    text = res.getText(R.string.goalies);
                    break;
                }
                case 1: {
                    text = res.getText(R.string.defense);
                    break;
                }
                case 2: {
                    text = res.getText(R.string.forwards);
                    break;
                }
                default: {
                    text = res.getText(R.string.officials);
                    break;
                }
            }

            return text;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // Reads the previous row by stepping the cursor back and then forward again, so every
            // column read below comes from the row being bound. The first row has no previous row,
            // so the value is reset to -1.
            if (!cursor.isFirst()) {
                if (cursor.moveToPrevious()) {
                    lastPositionGroup = cursor.getInt(TeamRosterQuery.POSITION_GROUP);
                    cursor.moveToNext();
                }
            } else {
                lastPositionGroup = -1;
            }

            // A URL is loaded by Picasso, which shows the placeholder while loading and on
            // failure. With no URL, any pending request for this ImageView is cancelled first, so
            // a recycled view is not later filled with an earlier row's image.
            ImageView image = (ImageView) view.findViewById(R.id.image);
            String smallImgUrl = cursor.getString(TeamRosterQuery.IMG_SMALL_URL);
            if (smallImgUrl != null) {
                Picasso
                        .with(context)
                        .load(smallImgUrl)
                        .placeholder(R.drawable.player_placeholder)
                        .error(R.drawable.player_placeholder)
                        .into(image);
            } else {
                Picasso.with(context).cancelRequest(image);
                image.setImageResource(R.drawable.player_placeholder);
            }

            ((TextView) view.findViewById(R.id.member_first)).setText(cursor.getString(TeamRosterQuery.GIVEN_NAME));
            ((TextView) view.findViewById(R.id.member_last)).setText(cursor.getString(TeamRosterQuery.FAMILY_NAME));

            String stats = cursor.getString(TeamRosterQuery.STATISTICS);

            // The statistics column holds ';'-separated stats. A null value leaves the splitter
            // empty, so no stat is set.
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(';');
            // Each next() call hands back the next value in order, so the cases below assign stats
            // by position.
            splitter.setString(stats);
            switch (getItemViewType(cursor.getPosition())) {
                case VIEW_TYPE_GOALIE: {
                    String jersey = cursor.getString(TeamRosterQuery.JERSEY);
                    ((TextView) view.findViewById(R.id.member_jersey)).setText("#" + jersey);

                    // Goalie stats go in order: the first to svsStat, the second to gaaStat; a
                    // missing value leaves that view unchanged.
                    if (splitter.hasNext()) {
                        ((TextView) view.findViewById(R.id.svsStat)).setText(splitter.next());
                    }

                    if (splitter.hasNext()) {
                        ((TextView) view.findViewById(R.id.gaaStat)).setText(splitter.next());
                    }

                    // For goalies, the third stat counts only as a sign that more follow. The
                    // third and fourth values are skipped and the fifth goes to soStat. If there
                    // are fewer than five values, soStat is cleared.
                    if (splitter.hasNext()) {
                        splitter.next();
                        if (splitter.hasNext()) {
                            splitter.next();
                        }
                        ((TextView) view.findViewById(R.id.soStat)).setText(splitter.hasNext() ? splitter.next() : null);
                    }
                    break;
                }

                case VIEW_TYPE_PLAYER: {
                    String jersey = cursor.getString(TeamRosterQuery.JERSEY);
                    ((TextView) view.findViewById(R.id.member_jersey)).setText("#" + jersey);

                    // Player stats go in order: e.g. 12;5;7 sets points 12, goals 5 and assists 7;
                    // a missing value leaves that view unchanged.
                    if (splitter.hasNext()) {
                        ((TextView) view.findViewById(R.id.pointStat)).setText(splitter.next());
                    }

                    if (splitter.hasNext()) {
                        ((TextView) view.findViewById(R.id.goalStat)).setText(splitter.next());
                    }

                    if (splitter.hasNext()) {
                        ((TextView) view.findViewById(R.id.assistStat)).setText(splitter.next());
                    }
                    break;
                }
                case VIEW_TYPE_STAFF: {
                    String positionCode = cursor.getString(TeamRosterQuery.POSITION);
                    // Staff rows show no jersey or stats; the position code is turned into a
                    // display title by EGluHelper.getStringByName using the adapter's context.
                    String positionTitle = EGluHelper.getStringByName(mContext, positionCode, false);
                    ((TextView) view.findViewById(R.id.position)).setText(positionTitle);
                    break;
                }
            }

            // The header shows on the first row and wherever the group changes. E.g. groups 0, 0,
            // 1 show GOALIES on row 0, no header on row 1 and DEFENSE on row 2, each title
            // upper-cased.
            int positionGroup = cursor.getInt(TeamRosterQuery.POSITION_GROUP);
            if (lastPositionGroup != -1 && lastPositionGroup == positionGroup) {
                view.findViewById(R.id.header).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.header).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.headerText)).setText(getPositionGroupTitle(context, positionGroup).toString().toUpperCase());
            }

        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            // Inflates the layout that matches the row's view type; getItemViewType returns only
            // the three constants, so one of the three layouts is always chosen.
            return getItemViewType(cursor.getPosition()) == VIEW_TYPE_GOALIE
                    ? LayoutInflater.from(context).inflate(R.layout.team_roster_cell_goalie, parent, false)
                    : getItemViewType(cursor.getPosition()) == VIEW_TYPE_PLAYER
                    ? LayoutInflater.from(context).inflate(R.layout.team_roster_cell_player, parent, false)
                    : getItemViewType(cursor.getPosition()) == VIEW_TYPE_STAFF
                    ? LayoutInflater.from(context).inflate(R.layout.team_roster_cell_staff, parent, false) : null;
        }

    }
}
