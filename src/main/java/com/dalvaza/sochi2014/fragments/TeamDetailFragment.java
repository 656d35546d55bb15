/*
 * Builds a team detail screen by placing four child fragments (ranking, leaders, jerseys and
 * roster) into separate containers of its own layout, each built from the team code held in the
 * arguments. onCreateView only inflates the layout, and onActivityCreated adds the children once,
 * on a fresh start. All four go into the child fragment manager in a single transaction.
 */
package com.dalvaza.sochi2014.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.LogUtils;

/**
 * Shows ranking, leaders, jerseys and roster of a team.
 */
public class TeamDetailFragment extends Fragment {
    public static final String TAG = LogUtils.makeLogTag(TeamDetailFragment.class);

    public static final String ARG_TEAM = "args_team";
    public static final String ARG_NAME = "args_name";

    /**
     * The team code is stored under ARG_TEAM, which initFragments reads back; TeamJerseysFragment
     * stores its own argument under the same key.
     */
    public static Fragment newInstance(String noc) {
        TeamDetailFragment f = new TeamDetailFragment();

        Bundle arg = new Bundle(1);
        arg.putString(ARG_TEAM, noc);
        f.setArguments(arg);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_team_detail, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With saved state, the child fragment manager restores the children itself, so they are
        // added only when there is no saved state; this avoids replacing the restored ones.
        if (savedInstanceState == null)
            initFragments();
    }

    /**
     * Initializes the fragments for Ranking, Leaders, Jerseys and Roster
     */
    private void initFragments() {
        // The roster URI is built from the tournament id of the application together with the team
        // code; the ranking fragment gets an empty string as its second argument.
        int tId = ((IIHFApplication)getActivity().getApplication()).getTournamentID();
        String noc = getArguments().getString(ARG_TEAM);

        Fragment rankingFragment = TeamRankingFragment.newInstance(noc, "");
        Fragment leadersFragment = TeamLeadersFragment.newInstance(noc);
        Fragment jerseysFragment = TeamJerseysFragment.newInstance(noc);
        Fragment rosterFragment = RosterFragment.newFromTeamUri(IIHFContract.TeamMembers
                .buildTeamMemberForTeamUri(String.valueOf(tId), noc));

        // All four replacements are committed together, each into its own container and under its
        // own tag.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.team_ranking, rankingFragment, TeamRankingFragment.TAG)
                .replace(R.id.team_leaders, leadersFragment, TeamLeadersFragment.TAG)
                .replace(R.id.team_jerseys, jerseysFragment, TeamJerseysFragment.TAG)
                .replace(R.id.team_roster, rosterFragment, RosterFragment.TAG).commit();
    }

}
