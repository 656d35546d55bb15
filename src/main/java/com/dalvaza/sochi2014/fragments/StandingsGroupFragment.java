/*
 * Holds one standings table, showing StandingsListFragment as a child in R.id.standings_list and
 * passing on its own arguments unchanged. setEmpty and setContent swap child fragments, either
 * putting a no-data view in R.id.frame or putting a header and legend around the list and removing
 * any no-data view.
 */
package com.dalvaza.sochi2014.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.utils.LogUtils;

public class StandingsGroupFragment extends Fragment {

    public static final String TAG = LogUtils.makeLogTag(StandingsGroupFragment.class);
    
    public static final String PARAM_TOURNAMENT_ID = "tournament_id";
    public static final String PARAM_PHASE = "param_phase";
    public static final String PARAM_GROUP = "param_group";
    
    
    /**
     * The group may be null; it is passed on to the list fragment as it is.
     */
    public static Fragment newInstance(int tournamentId, int phase, String group) {
        Fragment fragment = new StandingsGroupFragment();
        // Capacity 3 matches the three entries put into the bundle.
        Bundle bundle = new Bundle(3);
        
        bundle.putInt(PARAM_TOURNAMENT_ID, tournamentId);
        bundle.putInt(PARAM_PHASE, phase);
        bundle.putString(PARAM_GROUP, group);
        fragment.setArguments(bundle);
        
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standings_group, container, false);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation the child fragment manager restores the list fragment itself; adding
        // another one would duplicate it.
        if(savedInstanceState == null){
            Fragment f = new StandingsListFragment();
            // The list fragment receives this fragment's own bundle with the tournament, phase and
            // group.
            f.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().replace(R.id.standings_list, f, StandingsListFragment.TAG).commit();
        }
    }

    public void setEmpty() {
        // A child transaction needs the fragment to be added; calls made before that or after
        // removal do nothing.
        if(isAdded()){
            Fragment f = new NoDataFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.frame, f, NoDataFragment.TAG).commit();
        }
    }

    public void setContent() {
        if(isAdded()){
            Fragment fh = new StandingsHeaderFragment();
            Fragment fl = new StandingsLegendFragment();
            getChildFragmentManager().beginTransaction()
            .replace(R.id.fr_top, fh, StandingsHeaderFragment.TAG)
            .replace(R.id.fr_bottom, fl, StandingsLegendFragment.TAG).commit();
            // An earlier empty load may have put the no-data view over the list.
            Fragment noData = getChildFragmentManager().findFragmentByTag(NoDataFragment.TAG);
            // commit only schedules the transaction, and removing the no-data view is a second,
            // separate transaction.
            if (noData != null) {
                getChildFragmentManager().beginTransaction().remove(noData).commit();
            }
        }
    }
}
