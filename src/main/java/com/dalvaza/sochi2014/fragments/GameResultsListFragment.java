/*
 * Shows the score breakdown and result rows of one game, chosen by the tournament id and game
 * number in the fragment arguments. A team-code loader reads the home and guest codes from the
 * host activity's intent URI and, once it returns, starts the results loader, whose rows are
 * sorted by period order. Each results load fills a statistics view, statBubble, with the
 * per-period home and guest scores and the team codes, then hands the cursor to the adapter. On
 * large, non-wide screens the statistics view and copied rows are placed in a vertical
 * LinearLayout over the list; otherwise the statistics view is a list header above the adapter
 * rows. refreshData and the first creation only ask ServiceHelper to fetch; the loaders bring the
 * data to the screen.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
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
import com.dalvaza.sochi2014.adapters.GameResultCursorAdapter;
import com.dalvaza.sochi2014.io.GameResultsQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

import java.util.Locale;

/**
 * Displays a list of game results.
 */
public class GameResultsListFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, GamePagerAdapter.DataRefreshInterface {

    public static final String TAG = LogUtils.makeLogTag(GameResultsListFragment.class);

    public static final String PARAM_TOURNAMENT_ID = "tournament_id";

    public static final String PARAM_GAME_NUMBER = "game_number";

    /**
     * Loader ids; onCreateLoader builds the results query for GAME_RESULTS_LOADER and the
     * team-code query for every other id.
     */
    private static final int GAME_RESULTS_LOADER = 13;

    private static final int GAME_DATA_LOADER = 14;

    private GameResultCursorAdapter mAdapter;

    private Uri mResultsUri;

    /**
     * Inflated on the first results load and reused by later loads, either as a list header or as
     * a child of mLayout.
     */
    private View statBubble = null;

    /**
     * Team codes from the first row of the team-code cursor; showBubbleTeams leaves the name cells
     * untouched while either is null.
     */
    private String homeNoc = null;

    private String guestNoc = null;

    private String tournamentId;

    private int gameNumber;

    /**
     * Data URI of the host activity's intent, read on each attach and queried for the two team
     * columns.
     */
    private Uri mGameUri;

    /**
     * Created only on large, non-wide screens; being null selects the plain list path everywhere
     * else in this class.
     */
    private LinearLayout mLayout;

    /**
     * Get a new instance of the {@link GameResultsListFragment} class.
     */
    public static GameResultsListFragment newInstance(int gameNumber, String tournamentId) {
        GameResultsListFragment mFragment = new GameResultsListFragment();
        Bundle mArgs = new Bundle();
        mArgs.putInt(PARAM_GAME_NUMBER, gameNumber);
        mArgs.putString(PARAM_TOURNAMENT_ID, tournamentId);
        mFragment.setArguments(mArgs);
        return mFragment;
    }

    private void fetchNewData() {
        // Asks the service layer to refresh this game's results; the results loader carries them
        // to the screen.
        ServiceHelper.getInstance(getActivity()).fetchGameResults(Integer.parseInt(tournamentId),
                gameNumber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when restoring from saved state, so re-creation does not send another fetch
        // request.
        if (savedInstanceState == null) {
            fetchNewData();
        }
        mAdapter = new GameResultCursorAdapter(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(GAME_DATA_LOADER, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Intent intent = activity.getIntent();
        mGameUri = intent.getData();
        if (getArguments() != null) {
            tournamentId = getArguments().getString(PARAM_TOURNAMENT_ID);
            gameNumber = getArguments().getInt(PARAM_GAME_NUMBER);
            // For example tournament "51" and game 7 give buildGameResultsUri("51", "7"); onAttach
            // runs before onCreate, so these are set before fetchNewData.
            mResultsUri = IIHFContract.GameResults.buildGameResultsUri(tournamentId, String.valueOf(gameNumber));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The overlay fills the ListFragment's root, which the cast requires to be a FrameLayout.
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
        mEmpty.setText(R.string.gameNoData);
        mEmpty.setPadding(padding, padding, padding, padding);
        emptyLayout.addView(mEmpty);
        // setEmptyView only toggles visibility, so the empty view is also added to the list's
        // parent to be part of the view tree.
        if (this.mLayout == null) {
            ListView mList = getListView();
            mList.setCacheColorHint(getActivity().getResources().getColor(
                    android.R.color.transparent));
            mList.setDivider(null);
            mList.setSelector(android.R.color.transparent);
            ((ViewGroup) mList.getParent()).addView(emptyLayout);
            mList.setEmptyView(emptyLayout);
            UIUtils.styleListPadding(mList, getActivity());
        } else {
            // The overlay starts hidden with only the empty message; setLayout shows it and
            // replaces the message once rows exist.
            this.mLayout.addView(emptyLayout);
            this.mLayout.setVisibility(View.GONE);
            UIUtils.styleViewPadding(this.mLayout, getActivity());
        }
        if (UIUtils.isLarge(getActivity()))
            view.setBackgroundResource(R.drawable.fragment_bubble_bg);
    }

    /**
     * Writes the scores of the cursor's current row into the two cells with the given ids; the
     * caller positions the cursor.
     */
    private void showBubbleStatItem(Cursor data, int home, int guest) {
        TextView bubbleTeam1 = (TextView) statBubble.findViewById(home);
        TextView bubbleTeam2 = (TextView) statBubble.findViewById(guest);
        bubbleTeam1.setText(String.valueOf(data.getString(GameResultsQuery.HOME_SCORE)));
        bubbleTeam2.setText(String.valueOf(data.getString(GameResultsQuery.GUEST_SCORE)));
    }

    private void showBubbleTeams() {
        TextView bubbleTeam1 = (TextView) statBubble.findViewById(R.id.bubble_team1_name);
        TextView bubbleTeam2 = (TextView) statBubble.findViewById(R.id.bubble_team2_name);
        if (homeNoc != null && guestNoc != null) {
            // Locale.ENGLISH makes the upper-casing independent of the device locale.
            bubbleTeam1.setText(homeNoc.toUpperCase(Locale.ENGLISH));
            bubbleTeam2.setText(guestNoc.toUpperCase(Locale.ENGLISH));
        }
    }

    /**
     * Rebuilds the overlay as section header, statistics view and one copied view per adapter row,
     * each row built by getView with no recycled view. With zero rows the empty message stays.
     */
    private void setLayout() {
        if (mLayout != null) {
            setListShown(true);
            mLayout.setVisibility(View.VISIBLE);
            if (mAdapter.getCount() > 0) {
                // Removing all children also detaches statBubble from the previous pass, since
                // addView fails for a view that still has a parent.
                mLayout.removeAllViews();
                UIUtils.addSectionHeader(getActivity(), mLayout, homeNoc, guestNoc, getString(
                        R.string.navi_statistics).toUpperCase());
                mLayout.addView(statBubble);
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    mLayout.addView(mAdapter.getView(i, null, mLayout));
                }
                mLayout.postInvalidate();
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Result rows are sorted by period_order; the other query returns home and guest team as
        // columns 0 and 1.
        return (id == GAME_RESULTS_LOADER) ? new CursorLoader(getActivity(), mResultsUri,
                GameResultsQuery.PROJECTION, null, null, "period_order ASC") : new CursorLoader(
                getActivity(), mGameUri, new String[] {
                        "game_home_team", "game_guest_team"
                }, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results that arrive after the fragment has left its activity are dropped, since every
        // branch needs a Context.
        if (getActivity() != null) {
            if (data != null) {
                if (loader.getId() == GAME_RESULTS_LOADER) {
                    if (statBubble == null) {
                        // Inflated without a parent so it can later be added either as a list
                        // header or into mLayout.
                        statBubble = LayoutInflater.from(getActivity()).inflate(
                                R.layout.game_statistics, null);
                        View statHeader = statBubble.findViewById(R.id.header);
                        ((TextView) statHeader.findViewById(R.id.textHeader))
                                .setText(R.string.goals);
                    }
                    // In list mode the header count check adds the section header and statistics
                    // view only once, and before setListAdapter, as older ListView versions
                    // require.
                    if (mLayout == null && getListView().getHeaderViewsCount() == 0) {
                        if (UIUtils.isLarge(getActivity())) {
                            getListView().addHeaderView(
                                    UIUtils.addSectionHeader(getActivity(), null, homeNoc,
                                            guestNoc, getString(R.string.navi_statistics)
                                                    .toUpperCase()));
                        }
                        getListView().addHeaderView(statBubble);
                    }
                    showBubbleTeams();
                    // Walks every row and routes it to a cell pair by period: "1", "2", "3", "OT"
                    // or "GWS"; other period values are skipped, and a later row with the same
                    // period overwrites the earlier one. For example a row with period "OT", home
                    // 1 and guest 0 sets the overtime cells to 1 and 0.
                    data.moveToFirst();
                    while (!data.isAfterLast()) {
                        String period = data.getString(GameResultsQuery.PERIOD);
                        if ("1".equals(period)) {
                            showBubbleStatItem(data, R.id.bubble_team1_period1,
                                    R.id.bubble_team2_period1);
                        } else if ("2".equals(period)) {
                            showBubbleStatItem(data, R.id.bubble_team1_period2,
                                    R.id.bubble_team2_period2);
                        } else if ("3".equals(period)) {
                            showBubbleStatItem(data, R.id.bubble_team1_period3,
                                    R.id.bubble_team2_period3);
                        } else if ("OT".equals(period)) {
                            showBubbleStatItem(data, R.id.bubble_team1_periodOT,
                                    R.id.bubble_team2_periodOT);
                        } else if ("GWS".equals(period)) {
                            showBubbleStatItem(data, R.id.bubble_team1_periodGWS,
                                    R.id.bubble_team2_periodGWS);
                        }
                        data.moveToNext();
                    }
                    // Swapped in only after the walk, which leaves the cursor past its last row;
                    // the adapter positions the cursor itself for each row.
                    mAdapter.swapCursor(data);
                    if (mLayout == null) {
                        setListAdapter(mAdapter);
                    } else {
                        setLayout();
                    }
                } else {
                    // Codes are read before the results loader starts; initLoader reuses an
                    // existing loader with that id rather than starting a second query.
                    if (data.moveToFirst()) {
                        homeNoc = data.getString(0);
                        guestNoc = data.getString(1);
                    }
                    getLoaderManager().initLoader(GAME_RESULTS_LOADER, null, this);
                }
            } else {
                // A null cursor changes nothing on screen and is only logged.
                Log.d("GameResultsListFragment", "game results empty cursor");
            }
        }
    }

    @Override
    public void onDestroyView() {
        setListAdapter(null);
        // The bubble belongs to this view; a new view inflates its own.
        statBubble = null;
        super.onDestroyView();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void refreshData() {
        fetchNewData();
    }

}
