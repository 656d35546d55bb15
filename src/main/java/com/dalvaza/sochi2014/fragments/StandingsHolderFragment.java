/*
 * Hosts the standings section and its action bar spinner. On first creation it requests standings,
 * and games unless the tournament is round robin, then shows a dialog when offline. In every case
 * it builds a spinner menu, men's or women's by tournament id. Choosing a spinner entry replaces
 * the content of R.id.standings_frame with the matching standings fragment. mSelected is saved and
 * restored, so the spinner opens at the same entry and the restored fragment is not replaced.
 * onConnected repeats the same fetches.
 */
package com.dalvaza.sochi2014.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.HomeActivity;
import com.dalvaza.sochi2014.adapters.ActionBarSpinnerAdapter;
import com.dalvaza.sochi2014.bean.TournamentData;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.NetworkUtils;

public class StandingsHolderFragment extends BaseHolderFragment implements ActionBar.OnNavigationListener {

    public static final String TAG = LogUtils.makeLogTag(StandingsHolderFragment.class);

    /**
     * Keys stored in the spinner adapter and matched in onNavigationItemSelected; the values
     * differ from one another, so each key chooses exactly one case.
     */
    interface StandingsMenuItem {
        public static final int TYPE_ROUND_ROBIN  = 1;
        public static final int TYPE_PRELIMINARY  = 2;
        public static final int TYPE_RELEGATION   = 3;
        public static final int TYPE_PLAYOFF      = 4;
        public static final int TYPE_FINAL        = 5;
        public static final int TYPE_CLASS_PLAYOFF = 44;
    }

    private ActionBarSpinnerAdapter mNaviAdapter;

    /**
     * -1 means no entry has been chosen yet; activateMenu then starts the spinner at 0 and the
     * first callback recreates.
     */
    private int mSelected = -1;

    public static final String SAVE_SELECTED = "save_selected";

    private int mTournamentId;

    /**
     * The bundle is empty; the tournament id is read from the application instead.
     */
    public static Fragment newInstance() {
        StandingsHolderFragment f = new StandingsHolderFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standings_holder, container, false);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        TournamentData tournamentData = ((IIHFApplication) getActivity().getApplication()).getTournamentData();
        mTournamentId = ((IIHFApplication) getActivity().getApplication()).getTournamentID();

        // First creation does the fetches; recreation only restores the selection.
        if(savedInstanceState == null){
            ServiceHelper.getInstance(getActivity()).fetchTeamStandingList(mTournamentId);
            // Round-robin tournaments skip the games fetch.
            if(tournamentData.getTournamentType() != IIHFConstants.TOURNAMENT_TYPE_ROUND_ROBIN){
                ServiceHelper.getInstance(getActivity()).fetchGamesList(mTournamentId);
            }
            
            // The fetch requests are issued before the connection check, so they go out whether or
            // not the device is online.
            if (!NetworkUtils.isOnline(getActivity())) {
                NoConnectionDialogFragment dialogFragment = new NoConnectionDialogFragment();
                dialogFragment.show(getChildFragmentManager(), NoConnectionDialogFragment.TAG);
            }
        } else {
            // With the old position restored, the spinner's callback for that position sees
            // recreate false and leaves the restored fragment alone.
            mSelected = savedInstanceState.getInt(SAVE_SELECTED);
        }
        
        // The men's tournament gets the phases menu without relegation; every other id gets the
        // women's menu.
        if(mTournamentId == IIHFConstants.TOURNAMENT_MEN){
            createMenMenu();
        } else {
            createWomenMenu();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_SELECTED, mSelected);
    }

    @Override
    public void onConnected() {
        ServiceHelper.getInstance(getActivity()).fetchTeamStandingList(mTournamentId);
        if (((IIHFApplication) getActivity().getApplication()).getTournamentData().getTournamentType() != IIHFConstants.TOURNAMENT_TYPE_ROUND_ROBIN) {
            ServiceHelper.getInstance(getActivity()).fetchGamesList(mTournamentId);
        }
    }

    private void activateMenu() {
        ((HomeActivity) getActivity()).setSpinner(mNaviAdapter, mSelected == -1? 0: mSelected, this);
    }

    private void createMenMenu() {
        // Gives three entries: preliminary, playoff and final ranking.
        createPhasesMenu(false);
    }
    
    private void createWomenMenu() {
        // Positions are 0 preliminary, 1 class playoff, 2 playoff and 3 final ranking.
        mNaviAdapter = new ActionBarSpinnerAdapter(getActivity());
        mNaviAdapter.addItem(getString(R.string.preliminaryPhase), StandingsMenuItem.TYPE_PRELIMINARY);
        mNaviAdapter.addItem(getString(R.string.class_playoff), StandingsMenuItem.TYPE_CLASS_PLAYOFF);
        mNaviAdapter.addItem(getString(R.string.standings_playoff), StandingsMenuItem.TYPE_PLAYOFF);
        mNaviAdapter.addItem(getString(R.string.standings_final_ranking), StandingsMenuItem.TYPE_FINAL);
        activateMenu();
    }

    /**
     * Currently unused.
     */
    private void createRoundRobinMenu() {
        mNaviAdapter = new ActionBarSpinnerAdapter(getActivity());
        mNaviAdapter.addItem(getString(R.string.standings_round_robin), StandingsMenuItem.TYPE_ROUND_ROBIN);
        mNaviAdapter.addItem(getString(R.string.standings_final_ranking), StandingsMenuItem.TYPE_FINAL);
        activateMenu();
    }

    /**
     * With hasRelegation the relegation entry goes in at position 1, so playoff moves to 2 and
     * final ranking to 3; without it there are three entries.
     */
    private void createPhasesMenu(boolean hasRelegation) {
        mNaviAdapter = new ActionBarSpinnerAdapter(getActivity());
        mNaviAdapter.addItem(getString(R.string.preliminaryPhase), StandingsMenuItem.TYPE_PRELIMINARY);
        if(hasRelegation){
            mNaviAdapter.addItem(getString(R.string.relegationPhase), StandingsMenuItem.TYPE_RELEGATION);
        }
        mNaviAdapter.addItem(getString(R.string.standings_playoff), StandingsMenuItem.TYPE_PLAYOFF);
        mNaviAdapter.addItem(getString(R.string.standings_final_ranking), StandingsMenuItem.TYPE_FINAL);
        activateMenu();
    }
    
    private void showPreliminaryStandings(boolean recreate) {
        // With recreate false the fragment already in the frame stays.
        if(recreate){
            Fragment f = StandingsPreliminaryFragment.newInstance();
            showFragment(f, StandingsPreliminaryFragment.TAG);
        }
    }
    
    private void showRoundRobinStandings(boolean recreate) {
        if(recreate){
            // The group is null so no group filter is passed on.
            Fragment f = StandingsGroupFragment.newInstance(mTournamentId, IIHFConstants.PRELIMINARY_PHASE, null);
            showFragment(f, StandingsGroupFragment.TAG);
        }
    }

    private void showRelegationStandings(boolean recreate) {
        if(recreate){
            Fragment f = StandingsGroupFragment.newInstance(mTournamentId, IIHFConstants.RELEGATION_PHASE, null);
            showFragment(f, StandingsGroupFragment.TAG);
        }
    }
    
    private void showPlayoffFragment(boolean recreate, boolean isPlayoffClassification) {
        if(recreate){
            // The flag picks the class-playoff variant; it is true only for TYPE_CLASS_PLAYOFF.
            Fragment f = StandingsPlayoffFragment.newInstance(isPlayoffClassification);
            showFragment(f, StandingsPlayoffFragment.TAG);
        }
    }

    private void showFinalRankingsFragment(boolean recreate) {
        if (recreate) {
            FinalRankingFragment f = FinalRankingFragment.newInstance(mTournamentId);
            showFragment(f, FinalRankingFragment.TAG);
        }
    }

    /**
     * Uses this fragment's own fragment manager, not the child manager, to replace whatever is in
     * standings_frame.
     */
    private void showFragment(Fragment f, String tag) {
        getFragmentManager().beginTransaction().replace(R.id.standings_frame, f, tag).commit();
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Compared before mSelected is updated. Example: mSelected -1 and position 0 gives true;
        // after a rotation restoring 2, a callback for 2 gives false.
        boolean recreate = mSelected != itemPosition;
        ActionBarSpinnerAdapter.MenuItem item;
        if(mNaviAdapter != null){
            item = mNaviAdapter.getItem(itemPosition);
            if(item != null){
                // The adapter key, not the position, chooses the screen, because positions change
                // between the men's and women's menus.
                switch (item.key) {
                case StandingsMenuItem.TYPE_RELEGATION:
                    showRelegationStandings(recreate);
                    break;
                    
                case StandingsMenuItem.TYPE_ROUND_ROBIN:
                    showRoundRobinStandings(recreate);
                    break;
                    
                case StandingsMenuItem.TYPE_PRELIMINARY:
                    showPreliminaryStandings(recreate);                    
                    break;
                    
                case StandingsMenuItem.TYPE_PLAYOFF:
                    showPlayoffFragment(recreate, false);
                    break;
                    
                case StandingsMenuItem.TYPE_FINAL:
                    showFinalRankingsFragment(recreate);
                    break;
                
                case StandingsMenuItem.TYPE_CLASS_PLAYOFF:
                    showPlayoffFragment(recreate, true);
                    break;
                    
                    default:
                        break;
                }
            }
        }
        
        // Updated even when no entry was found, so the next call compares against this position.
        mSelected = itemPosition;

        // Returning true tells the action bar that the selection was handled.
        return true;
    }
}
