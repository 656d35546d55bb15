/*
 * Serves one GamesListFragment per tournament phase in a view pager, with the phases given as a
 * semicolon-separated string of numbers. Page titles come from the phase constants. Fragments that
 * already exist are found again by the tag the base class gives them. That lookup lets
 * filterChangedBroadcast push a filter change to the other created pages.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;

import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.fragments.GamesListFragment;

import java.util.ArrayList;
import java.util.List;

public class GamesPagerAdapter extends FragmentPagerAdapter {
	private String mTournamentId;
	private FragmentManager mFragmentManager;

	private List<Integer> ids;

	/**
	 * Splits on ";" and logs and skips any piece that is not a number, so "1;2;x" gives [1, 2] and
	 * an empty string gives an empty list.
	 */
	private List<Integer> getPhasesList(String gamePhases) {
		List<Integer> eventPhases = new ArrayList<Integer>();
		String[] strings = gamePhases.split(";");
		for (String string : strings) {
			try {
				eventPhases.add(Integer.parseInt(string));
			} catch (NumberFormatException e) {
				Log.e("Phase numbers",
						"Wrong phase number in tournament phases", e);
			}
		}
		return eventPhases;
	}

	private final Context mContext;

	public GamesPagerAdapter(FragmentManager fm, String phases,
			String tournamentId, Context context) {
		super(fm);

		mFragmentManager = fm;

		mTournamentId = tournamentId;
		ids = getPhasesList(phases);
		mContext = context;
	}

	@Override
	public int getCount() {
		return ids != null ? ids.size() : 0;
	}

	/**
	 * Maps a phase constant to its title string; an unknown phase gets an empty title.
	 */
	private String getPhaseTitle(int phaseId) {
		Resources res = mContext.getResources();
		switch (phaseId) {
		case IIHFConstants.FINALS_PHASE:
			return res.getString(R.string.finalsPhase);
		case IIHFConstants.SEMIFINALS_PHASE:
			return res.getString(R.string.semiFinalsPhase);
		case IIHFConstants.QUARTERFINALS_PHASE:
			return res.getString(R.string.quarterFinalsPhase);
		case IIHFConstants.QUALIFICATION_PLAYOFF:
			return res.getString(R.string.phase_qualification_playoff);
		case IIHFConstants.RELEGATION_PHASE:
			return res.getString(R.string.relegationPhase);
		case IIHFConstants.PRELIMINARY_PHASE:
			return res.getString(R.string.preliminaryPhase);

		default:
			break;
		}
		return "";
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getPhaseTitle(ids.get(position)).toUpperCase();
	}

	/*
	 * Creates the fragment for the phase shown at the given position.
	 * 
	 * @see
	 * android.support.v4.app.FragmentPagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int position) {
		// Creates a new fragment each time; the base class calls this only when no fragment with
		// the page's tag exists yet.
		return GamesListFragment.newInstance(ids.get(position), mTournamentId);
	}

	public int getPhaseId(int position) {
		return ids != null && ids.size() > position ? ids.get(position) : -1;
	}

	/**
	 * Returns the first position holding the phase, or 0 when none does.
	 */
	public int getPositionByPhase(int phase) {
		for (int i = 0; i < ids.size(); i++) {
			if (ids.get(i) == phase)
				return i;
		}
		return 0;
	}

	public int getPhasesCount() {
		return ids == null ? 0 : ids.size();
	}

	/**
	 * Returns null when the page has not been created yet.
	 */
	public Fragment getExistingFragment(View container, int position) {
		/* Generate the fragment's tag */
		String name = makeFragmentName(container.getId(), position);

		/* Try to find existing instance of this fragment */
		Fragment fragment = mFragmentManager.findFragmentByTag(name);
		return fragment;
	}

	/**
	 * Assumes the pager view has the id R.id.pager and returns null for a page not yet created.
	 */
	public GamesListFragment getExistingFragment(int position) {
		/* Generate the fragment's tag */
		String name = makeFragmentName(R.id.pager, position);

		/* Try to find existing instance of this fragment */
		Fragment fragment = mFragmentManager.findFragmentByTag(name);
		return (GamesListFragment) fragment;
	}

	/* ViewPager uses this pattern for fragment tags. */
	private static String makeFragmentName(int viewId, int index) {
		// The index is the page position, which matches the base class's tag while getItemId keeps
		// its default of returning the position.
		return "android:switcher:" + viewId + ":" + index;
	}

	/**
	 * Sends the filter to each created page whose phase differs from phaseOrigin; pages not yet
	 * created are skipped.
	 */
	public void filterChangedBroadcast(int filterType, String filterValue,
			int phaseOrigin) {
		for (int i = 0; i < getCount(); i++) {
			GamesListFragment f = getExistingFragment(i);
			if (f != null && getPhaseId(i) != phaseOrigin) {
				f.refreshFilter(filterType, filterValue);
			}
		}
	}

}
