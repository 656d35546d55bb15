package com.dalvaza.sochi2014.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.HomeActivity;
import com.dalvaza.sochi2014.adapters.ActionBarSpinnerAdapter;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LogUtils;

/**
 * Has a spinner in the actionbar which shows the different kind of statistics
 */
public class StatisticsHolderFragment extends BaseHolderFragment implements ActionBar.OnNavigationListener {
    public static final String TAG = LogUtils.makeLogTag(StatisticsHolderFragment.class);

    /**
     * Key to save the currently selected item state.
     */
    public static final String SAVE_SELECTED = "save_selected";

    private ActionBarSpinnerAdapter mNaviAdapter;
    private Menu mOptionsMenu;
    private View mRefreshIndeterminateProgressView;
    /**
     * Set only in onCreate and cleared after the first onResume, so a fresh fragment refreshes
     * once while a restored one does not.
     */
    private boolean shouldTriggerRefresh = false;
    /**
     * -1 means nothing has been selected yet. activateMenu then shows position 1, and
     * getServiceId(-1) gives -1, so no listener is registered.
     */
    private int mSelected = -1;
    protected static final String NO_CONN_DIALOG = "no_conn_dialog";

    interface StatisticsMenuItem {
        int TYPE_SCORE = 1;
        int TYPE_POWERPLAY = 2;
        int TYPE_PENALTY_KILL = 3;
        int TYPE_GOALKEEP = 4;
        int TYPE_PENALTIES = 5;
        int TYPE_SCORING_LEADERS = 7;
        int TYPE_GOAL_SCORING_LEADERS = 8;
    }

    public static Fragment newInstance() {
        StatisticsHolderFragment fragment = new StatisticsHolderFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Trigger a refresh only when created without saved state
        shouldTriggerRefresh = savedInstanceState == null ? true : false;

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_standings_holder, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup spinner
        if (savedInstanceState != null) {
            mSelected = savedInstanceState.getInt(SAVE_SELECTED);
        }

        createNavigationMenu();

    }

    @Override
    public void onResume() {
        super.onResume();

        ServiceHelper serviceHelper = ServiceHelper.getInstance(getActivity());
        // mSelected holds the spinner position, and getServiceId maps it as if it were a menu
        // type. Positions 1-5 equal types 1-5, and positions 7 and 8 equal types 7 and 8, because
        // the header rows at positions 0 and 6 fill the gaps. Adding or reordering spinner items
        // breaks this match.
        int key = getServiceId(mSelected);
        if (key != ServiceHelper.NO_SERVICE_ID)
            serviceHelper.registerListener(mServiceListener, key);

        if (shouldTriggerRefresh) {
            triggerRefresh();
            shouldTriggerRefresh = false;
        }
    }

    @Override
    public void onPause() {
        // Unregisters with the same key that onResume registered, so the listener does not outlive
        // the visible fragment.
        int key = getServiceId(mSelected);
        if (key != ServiceHelper.NO_SERVICE_ID)
            ServiceHelper.getInstance(getActivity()).unregisterListener(mServiceListener, key);
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.statistics_menu, menu);

        mOptionsMenu = menu;

        // Check if an update is already running
        ServiceHelper serviceHelper = ServiceHelper.getInstance(getActivity());
        int key = getServiceId(mSelected);
        // Restores the spinning refresh indicator when the menu is rebuilt while a sync for the
        // current item is still running.
        if (key != ServiceHelper.NO_SERVICE_ID && serviceHelper.getSync(key))
            setRefreshActionItemState(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.refresh:
            triggerRefresh();
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_SELECTED, mSelected);
    }

    /**
     * Activates the ActionBar spinner and sets checked item.
     */
    private void activateMenu() {
        ((HomeActivity)getActivity()).setSpinner(mNaviAdapter, mSelected == -1 ? 1 : mSelected, this);
    }

    /**
     * Creates the menu items for the ActionBar spinner
     */
    private void createNavigationMenu() {
        mNaviAdapter = new ActionBarSpinnerAdapter(getActivity());
        // The key 0 marks a section header. It matches no case in onNavigationItemSelected, so
        // selecting it changes no fragment.
        mNaviAdapter.addItem(getString(R.string.navi_teams), 0);
        mNaviAdapter.addItem(getString(R.string.statScoringEfficiency), StatisticsMenuItem.TYPE_SCORE);
        mNaviAdapter.addItem(getString(R.string.statPowerplay), StatisticsMenuItem.TYPE_POWERPLAY);
        mNaviAdapter.addItem(getString(R.string.statPenaltyKilling), StatisticsMenuItem.TYPE_PENALTY_KILL);
        mNaviAdapter.addItem(getString(R.string.statGoalkeeping), StatisticsMenuItem.TYPE_GOALKEEP);
        mNaviAdapter.addItem(getString(R.string.statPenalties), StatisticsMenuItem.TYPE_PENALTIES);
        // Another header with key 0. Its position, 6, keeps the player entries at positions 7 and
        // 8, which equal their type constants.
        mNaviAdapter.addItem(getString(R.string.player), 0);
        mNaviAdapter.addItem(getString(R.string.statScoringLeaders), StatisticsMenuItem.TYPE_SCORING_LEADERS);
        mNaviAdapter.addItem(getString(R.string.statGoalScoringLeaders), StatisticsMenuItem.TYPE_GOAL_SCORING_LEADERS);
        activateMenu();
    }

    /**
     * Replaces the list with team statistics
     * 
     * @param shouldRecreateFragment
     *            - true if a new fragment has to be created
     * @param type
     *            - the team statistics type
     */
    private void showTeamStats(boolean shouldRecreateFragment, int type) {
        if (shouldRecreateFragment) {
            Fragment f = TeamStatisticsFragment.newInstance(type);
            showFragment(f, TeamStatisticsFragment.TAG);
        }
    }

    /**
     * Replaces the list with team penalty statistics
     * 
     * @param shouldRecreateFragment
     *            - true if a new fragment has to be created
     */
    private void showTeamPenaltyStats(boolean shouldRecreateFragment) {
        if (shouldRecreateFragment) {
            Fragment f = TeamStatisticsPenaltyFragment.newInstance();
            showFragment(f, TeamStatisticsPenaltyFragment.TAG);
        }
    }

    /**
     * Replaces the list with Players statistics
     * 
     * @param shouldRecreateFragment
     *            - true if a new fragment has to be created
     * @param type
     *            - the player statistics type
     */
    private void showPlayerStats(boolean shouldRecreateFragment, int type) {
        if (shouldRecreateFragment) {
            Fragment f = PlayersStatisticFragment.newInstance(type);
            showFragment(f, PlayersStatisticFragment.TAG);
        }
    }

    /**
     * Sets the Fragment to the Frame in this fragment
     * 
     * @param fragment
     *            - the fragment to add
     * 
     * @param tag
     *            - the fragment tag
     */
    private void showFragment(Fragment fragment, String tag) {
        getFragmentManager().beginTransaction().replace(R.id.standings_frame, fragment, tag).commit();
    }

    /**
     * Returns the ServiceHelper id used for the given menu item
     * 
     * @param type
     *            - a StatisticsMenuItems type
     * @return - a ServiceHelper id or -1 if nothing was found
     */
    private static int getServiceId(int type) {
        // Returning NO_SERVICE_ID tells callers to skip registering and unregistering a listener.
        int id = ServiceHelper.NO_SERVICE_ID;
        switch (type) {
        case StatisticsMenuItem.TYPE_SCORE:
            id = ServiceHelper.STATISTICS_SE;
            break;
        case StatisticsMenuItem.TYPE_POWERPLAY:
            id = ServiceHelper.STATISTICS_PP;
            break;
        case StatisticsMenuItem.TYPE_PENALTY_KILL:
            id = ServiceHelper.STATISTICS_PK;
            break;
        case StatisticsMenuItem.TYPE_GOALKEEP:
            id = ServiceHelper.STATISTICS_GK;
            break;
        case StatisticsMenuItem.TYPE_PENALTIES:
            id = ServiceHelper.STATISTICS_PEN;
            break;
        case StatisticsMenuItem.TYPE_SCORING_LEADERS:
            id = ServiceHelper.STATISTICS_POINTS;
            break;
        case StatisticsMenuItem.TYPE_GOAL_SCORING_LEADERS:
            id = ServiceHelper.STATISTICS_GOALS;
            break;
        default:
            break;
        }
        return id;
    }

    /**
     * Starts a refresh for the active fragment
     */
    private void triggerRefresh() {
        ServiceHelper serviceHelper = ServiceHelper.getInstance(getActivity().getApplicationContext());
        int tournamentId = IIHFApplication.getInstance().getTournamentID();

        // Switches on the position, not the adapter key, so this relies on the same
        // position-equals-type layout as getServiceId. Header positions start no fetch.
        switch (mSelected) {
        case StatisticsMenuItem.TYPE_SCORE:
            serviceHelper.fetchStatisticsSe(tournamentId);
            break;
        case StatisticsMenuItem.TYPE_POWERPLAY:
            serviceHelper.fetchStatisticsPP(tournamentId);
            break;
        case StatisticsMenuItem.TYPE_PENALTY_KILL:
            serviceHelper.fetchStatisticsPK(tournamentId);
            break;
        case StatisticsMenuItem.TYPE_GOALKEEP:
            serviceHelper.fetchStatisticsGK(tournamentId);
            break;
        case StatisticsMenuItem.TYPE_PENALTIES:
            serviceHelper.fetchStatisticsPEN(tournamentId);
            break;
        case StatisticsMenuItem.TYPE_SCORING_LEADERS:
            serviceHelper.fetchStatisticsPoints(tournamentId);
            break;
        case StatisticsMenuItem.TYPE_GOAL_SCORING_LEADERS:
            serviceHelper.fetchStatisticsGoals(tournamentId);
            break;
        default:
            break;
        }
    }

    @Override
    public void onConnected() {
        triggerRefresh();
    }

    /**
     * On refresh starts the indeterminate progress. Otherwise a normal refresh
     * item is shown in the ActionBar.
     * 
     * @param refreshing
     *            - true if progress spins
     */
    private void setRefreshActionItemState(boolean refreshing) {
        // Listener callbacks can arrive before the menu exists or after the fragment is detached,
        // so both must be present.
        if (mOptionsMenu != null && getActivity() != null) {
            final MenuItem refreshItem = mOptionsMenu.findItem(R.id.refresh);
            if (refreshItem != null) {
                if (refreshing) {
                    // The progress view is inflated once and reused on later refreshes.
                    if (mRefreshIndeterminateProgressView == null)
                        mRefreshIndeterminateProgressView = LayoutInflater.from(getActivity()).inflate(
                                R.layout.actionbar_indeterminate_progress, null);
                    MenuItemCompat.setActionView(refreshItem, mRefreshIndeterminateProgressView);
                } else {
                    MenuItemCompat.setActionView(refreshItem, null);
                }
            }
        }
    }

    /**
     * Reacts to changes from the ActionBar spinner.
     *
     * Handles the ServiceHelpers listeners and triggers a refresh.
     *
     * @see ActionBar.OnNavigationListener
     */
    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Check if the selected item has changed
        boolean shouldRecreateFragment = (mSelected != itemPosition);

        if (mNaviAdapter != null) {
            ActionBarSpinnerAdapter.MenuItem item = mNaviAdapter.getItem(itemPosition);
            if (item != null) {
                switch (item.key) {
                case StatisticsMenuItem.TYPE_SCORE:
                    // The second argument is the TeamStatisticsFragment type.
                    showTeamStats(shouldRecreateFragment, TeamStatisticsFragment.SE_TYPE);
                    break;
                case StatisticsMenuItem.TYPE_POWERPLAY:
                    showTeamStats(shouldRecreateFragment, TeamStatisticsFragment.PP_TYPE);
                    break;
                case StatisticsMenuItem.TYPE_PENALTY_KILL:
                    showTeamStats(shouldRecreateFragment, TeamStatisticsFragment.PK_TYPE);
                    break;
                case StatisticsMenuItem.TYPE_GOALKEEP:
                    showTeamStats(shouldRecreateFragment, TeamStatisticsFragment.GK_TYPE);
                    break;
                case StatisticsMenuItem.TYPE_PENALTIES:
                    showTeamPenaltyStats(shouldRecreateFragment);
                    break;
                case StatisticsMenuItem.TYPE_SCORING_LEADERS:
                    showPlayerStats(shouldRecreateFragment, PlayersStatisticFragment.POINTS_TYPE);
                    break;
                case StatisticsMenuItem.TYPE_GOAL_SCORING_LEADERS:
                    showPlayerStats(shouldRecreateFragment, PlayersStatisticFragment.GOALS_TYPE);
                    break;
                default:
                    break;
                }
            }
        }

        // Unregister from service helper for currently selected menu item
        int key = getServiceId(mSelected);
        // Unregistering must use the old mSelected before it is overwritten, or the previous
        // listener registration would leak.
        if (key != ServiceHelper.NO_SERVICE_ID)
            ServiceHelper.getInstance(getActivity()).unregisterListener(mServiceListener, key);

        // Saves selected position
        mSelected = itemPosition;

        // Register at service helper for the new selected menu item
        key = getServiceId(mSelected);
        ServiceHelper serviceHelper = ServiceHelper.getInstance(getActivity());
        if (key != ServiceHelper.NO_SERVICE_ID)
            serviceHelper.registerListener(mServiceListener, key);

        triggerRefresh();

        return true;
    }

    /**
     * Toggles the refresh indicator and reports a missing connection.
     */
    private ServiceHelper.ServiceHelperListener mServiceListener = new ServiceHelper.ServiceHelperListener() {
        @Override
        public void onServiceFinished() {
            setRefreshActionItemState(false);
        }

        @Override
        public void onServiceError(String error) {
            setRefreshActionItemState(false);
        }

        @Override
        public void onServiceStarted() {
            setRefreshActionItemState(true);
        }

        @Override
        public void onNoConnection() {
            // Shown under a fixed tag on each no-connection callback.
            new NoConnectionDialogFragment().show(getFragmentManager(), NO_CONN_DIALOG);
        }
    };
}
