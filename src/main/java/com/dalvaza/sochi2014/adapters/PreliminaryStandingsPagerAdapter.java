/*
 * Pages the preliminary-round standings, with one StandingsGroupFragment per group name in the
 * given list. Each tab is titled with the upper-cased group label followed by the group name. The
 * list is kept by reference, not copied, and its order sets the page order.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.fragments.StandingsGroupFragment;

import java.util.ArrayList;

public class PreliminaryStandingsPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private ArrayList<String> mGroups;

    private int tournamentId;

    public PreliminaryStandingsPagerAdapter(FragmentManager fm, int tournamentId, ArrayList<String> groups, Context context) {
        super(fm);
        this.tournamentId = tournamentId;
        mContext = context;
        mGroups = groups;
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only the label is upper-cased; the group name is appended as given. Example: group "A"
        // gets the label, a space, then "A".
        return mContext.getString(R.string.standings_group).toUpperCase() + " " + mGroups.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Every page is a group of the preliminary phase.
        return StandingsGroupFragment.newInstance(tournamentId, IIHFConstants.PRELIMINARY_PHASE, mGroups.get(position));
    }
}
