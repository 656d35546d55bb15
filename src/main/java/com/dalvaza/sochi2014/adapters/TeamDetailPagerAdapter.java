/*
 * Supplies a two-page pager for one team, building a summary page and a roster page from the same
 * team Uri given at construction.
 */
package com.dalvaza.sochi2014.adapters;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvaza.sochi2014.fragments.RosterFragment;
import com.dalvaza.sochi2014.fragments.TeamSummaryFragment;

public class TeamDetailPagerAdapter extends FragmentPagerAdapter {
	private Uri teamUri;
	public static final int TAB_POSITION_TEAM = 0;
	public static final int TAB_POSITION_ROSTER = 1;

	public TeamDetailPagerAdapter(FragmentManager fm, Uri teamUri) {
		super(fm);
		this.teamUri = teamUri;
		
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than TAB_POSITION_TEAM gives the roster page, so position 1 and any
		// other index both return a RosterFragment; getCount keeps the pager to positions 0 and 1.
		if (position == TAB_POSITION_TEAM){
				return TeamSummaryFragment.newFromTeamUri(teamUri);
				
		}else{
				return RosterFragment.newFromTeamUri(teamUri);
				
		}
	}
}
