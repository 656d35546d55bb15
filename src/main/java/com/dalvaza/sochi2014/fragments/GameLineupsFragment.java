/*
 * Shows the lineup rows of one game, chosen by the tournament id and game number in the fragment
 * arguments. A refresh is requested from ServiceHelper on first creation and whenever the pager
 * calls refreshData, while the rows on screen come from a content provider through two chained
 * cursor loaders. The first loader reads the home and guest team names from the host activity's
 * intent URI, and only when it finishes does it start the lineup loader, so the names are set
 * before any section header is built. On large screens that are not wide, the rows are copied as
 * plain views into a vertical LinearLayout laid over the list; otherwise the adapter feeds the
 * ListView directly.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.adapters.GamePagerAdapter;
import com.dalvaza.sochi2014.adapters.LineupCursorAdapter;
import com.dalvaza.sochi2014.io.GameLineupsQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

/**
 * Displays a list of game lineups.
 */
public class GameLineupsFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, GamePagerAdapter.DataRefreshInterface {

    public static final String TAG = LogUtils.makeLogTag(GameLineupsFragment.class);

    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    public static final String PARAM_TOURNAMENT_ID = "tournament_id";

    public static final String PARAM_GAME_NUMBER = "game_number";

    /**
     * Loader id for the lineup query; onCreateLoader treats every other id as the team-name query.
     */
    private static final int GAME_LINEUPS_LOADER = 21;

    /**
     * Built in onAttach from the tournament id and game number; stays null if the fragment has no
     * arguments.
     */
    private Uri mLineupUri;

    private LineupCursorAdapter mAdapter;

    /**
     * Kept as text because the lineup URI takes it as a string; fetchNewData parses it to an int
     * each time.
     */
    private String tournamentId;

    private int gameNumber;

    /**
     * Home and guest names from the first row of the team-name cursor; they stay null if that
     * cursor has no rows.
     */
    private String mHome;

    private String mGuest;

    /**
     * Created only on large, non-wide screens; whether it is null decides between the list path
     * and the copied-views path in onViewCreated, setLayout and onLoadFinished.
     */
    private LinearLayout mLayout;

    /**
     * Get a new instance of the {@link GameLineupsFragment} class.
     */
    public static GameLineupsFragment newInstance(int gameNumber, String tournamentId) {
        GameLineupsFragment mFragment = new GameLineupsFragment();
        // Values go through the arguments Bundle because the framework re-creates fragments with
        // the no-argument constructor and restores only the arguments.
        Bundle mArgs = new Bundle();
        mArgs.putInt(PARAM_GAME_NUMBER, gameNumber);
        mArgs.putString(PARAM_TOURNAMENT_ID, tournamentId);
        mFragment.setArguments(mArgs);
        return mFragment;
    }

    private void fetchNewData() {
        // Asks the service layer to refresh this game's lineups; the new rows reach the screen
        // only through the lineup loader.
        ServiceHelper.getInstance(getActivity()).fetchLineupsList(Integer.parseInt(tournamentId),
                gameNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring from saved state, so re-creating the fragment, for example on
        // rotation, does not send another fetch request.
        if (savedInstanceState == null) {
            fetchNewData();
        }
        // Created here so it exists before any loader callback can swap a cursor into it.
        mAdapter = new LineupCursorAdapter(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // team names are loaded first, the lineups loader is started afterwards
        getLoaderManager().initLoader(13123, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate, so tournamentId and gameNumber are set by the time
        // onCreate calls fetchNewData.
        if (getArguments() != null) {
            tournamentId = getArguments().getString(PARAM_TOURNAMENT_ID);
            gameNumber = getArguments().getInt(PARAM_GAME_NUMBER);
            // For example tournament "51" and game 7 give buildGameLineupsUri("51", "7").
            mLineupUri = IIHFContract.Lineups.buildGameLineupsUri(tournamentId, String.valueOf(gameNumber));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The overlay layout is added inside the ListFragment's root, which the cast requires to
        // be a FrameLayout, and fills it completely.
        if (UIUtils.isLarge(getActivity()) && !UIUtils.isWide(getActivity())) {
            mLayout = new LinearLayout(getActivity());
            mLayout.setOrientation(LinearLayout.VERTICAL);
            ((FrameLayout) root).addView(mLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // create empty view
        final int padding = (int) getResources().getDimension(R.dimen.padding_8);
        FrameLayout emptyLayout = new FrameLayout(getActivity());
        emptyLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        TextView mEmpty = new TextView(getActivity());
        mEmpty.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mEmpty.setTextAppearance(getActivity(), R.style.mediumGreyText);
        mEmpty.setGravity(Gravity.CENTER);
        mEmpty.setText(R.string.gameNoLineups);
        mEmpty.setPadding(padding, padding, padding, padding);
        emptyLayout.addView(mEmpty);
        // setEmptyView only toggles visibility, so the empty view is also added to the list's
        // parent to be in the view tree at all.
        if (this.mLayout == null) {
            ListView mList = getListView();
            mList.setCacheColorHint(getActivity().getResources().getColor(
                    android.R.color.transparent));
            mList.setDivider(null);
            mList.setSelector(android.R.color.transparent);
            UIUtils.styleListPadding(mList, getActivity());
            ((ViewGroup) mList.getParent()).addView(emptyLayout);
            mList.setEmptyView(emptyLayout);
        } else {
            // The overlay starts hidden and holds only the empty message; setLayout makes it
            // visible and replaces the message once rows exist.
            this.mLayout.addView(emptyLayout);
            this.mLayout.setVisibility(View.GONE);
            UIUtils.styleViewPadding(this.mLayout, getActivity());
        }
        // Large screens get the bubble background on both paths.
        if (UIUtils.isLarge(getActivity()))
            view.setBackgroundResource(R.drawable.fragment_bubble_bg);
    }

    /**
     * Copies every adapter row into the overlay by calling getView with no recycled view, so each
     * row becomes its own view; with zero rows the empty message stays in place.
     * setListShown(true) hides the ListFragment's progress indicator.
     */
    private void setLayout() {
        if (mLayout != null) {
            mLayout.setVisibility(View.VISIBLE);
            setListShown(true);
            if (mAdapter.getCount() > 0) {
                // Clears the header and rows from the previous load so a reload does not add them
                // twice.
                mLayout.removeAllViews();
                UIUtils.addSectionHeader(getActivity(), mLayout, mHome, mGuest, getString(
                        R.string.gameLineup).toUpperCase());
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    mLayout.addView(mAdapter.getView(i, null, mLayout));
                }
                mLayout.postInvalidate();
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle data) {
        // Lineup rows are sorted by line number, then by position within the line; the other query
        // takes columns 0 and 1 as home and guest team from the activity's intent URI.
        return (id == GAME_LINEUPS_LOADER) ? new CursorLoader(getActivity(), mLineupUri,
                GameLineupsQuery.PROJECTION, null, null, "lineup_line_number ASC, lineup_line_position ASC") : new CursorLoader(
                getActivity(), getActivity().getIntent().getData(), new String[] {
                        "game_home_team", "game_guest_team"
                }, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == GAME_LINEUPS_LOADER) {
            if (data != null) {
                mAdapter.swapCursor(data);
                if (mLayout == null) {
                    // The header count check adds the section header only once across reloads, and
                    // it is added before setListAdapter, as older ListView versions require.
                    if (getListView().getHeaderViewsCount() == 0 && UIUtils.isLarge(getActivity())) {
                        getListView().addHeaderView(
                                UIUtils.addSectionHeader(getActivity(), null, mHome, mGuest,
                                        getString(R.string.gameLineup).toUpperCase()));
                    }
                    setListAdapter(mAdapter);
                } else {
                    setLayout();
                }
            }
        } else {
            // Names are read before the lineup loader starts; initLoader reuses an existing loader
            // with that id, so later team-name results do not start a second lineup query.
            if (data.moveToFirst()) {
                mHome = data.getString(0);
                mGuest = data.getString(1);
            }
            getLoaderManager().initLoader(GAME_LINEUPS_LOADER, null, this);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void refreshData() {
        fetchNewData();
    }

}
