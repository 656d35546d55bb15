/*
 * Pages the playoff rounds of a tournament, with one PlayoffFragment per round. The page count and
 * the round at each position depend on whether the tournament is the men's one and, if not, on
 * whether classification rounds are shown. getPhase maps a position to a phase id, and
 * getPhaseTitle turns that id into an upper-cased tab title. getItem and getPageTitle both go
 * through getPhase, so each tab's title and fragment agree.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.fragments.PlayoffFragment;

public class PlayoffPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private int mTournamentId;
    private boolean mIsClassification;

    public PlayoffPagerAdapter(FragmentManager fm, int tournamentId, Context context, boolean isClassification) {
        super(fm);
        mTournamentId = tournamentId;
        mContext = context;
        mIsClassification = isClassification;
    }

    @Override
    public int getCount() {
        // Men's: qualification playoff, quarterfinals, semifinals, finals. Otherwise,
        // classification gives classification playoff then placement finals, and the regular
        // bracket gives quarterfinals, semifinals, finals.
        return mTournamentId == IIHFConstants.TOURNAMENT_MEN ? 4 :
                mIsClassification ? 2: 3;
    }

    private CharSequence getPhaseTitle(int phaseId) {
        // Placement finals share the finals title, and the classification playoff shares the
        // semifinals title.
        switch (phaseId) {
            case IIHFConstants.FINALS_PHASE:
            case IIHFConstants.PLACEMENT_FINALS:
                return mContext.getString(R.string.finalsPhase).toUpperCase();
            case IIHFConstants.SEMIFINALS_PHASE:
            case IIHFConstants.CLASSIFICATION_PLAYOFF:
                return mContext.getString(R.string.semiFinalsPhase).toUpperCase();
            case IIHFConstants.QUARTERFINALS_PHASE:
                return mContext.getString(R.string.quarterFinalsPhase).toUpperCase();
            case IIHFConstants.QUALIFICATION_PLAYOFF:
                return mContext.getString(R.string.phase_qualification_playoff).toUpperCase();
            // Any phase id without a case here, including the 0 that getPhase falls back to, gets
            // an empty title.
            default:
                return "";
        }
    }

    private int getPhase(int position) {

        int phase = 0;
        // Position 3 is reached only in the men's tournament, the only case with four pages;
        // position 2 is never reached in classification mode, which has two pages.
        switch (position) {
            case 0:
                if (mTournamentId == IIHFConstants.TOURNAMENT_MEN) {
                    phase = IIHFConstants.QUALIFICATION_PLAYOFF;
                } else if (mIsClassification) {
                    phase = IIHFConstants.CLASSIFICATION_PLAYOFF;
                } else
                    phase = IIHFConstants.QUARTERFINALS_PHASE;
                break;
            case 1:
                if (mTournamentId == IIHFConstants.TOURNAMENT_MEN) {
                    phase = IIHFConstants.QUARTERFINALS_PHASE;
                } else if (mIsClassification) {
                    phase = IIHFConstants.PLACEMENT_FINALS;
                } else
                    phase = IIHFConstants.SEMIFINALS_PHASE;
                break;
            case 2:
                if (mTournamentId == IIHFConstants.TOURNAMENT_MEN) {
                    phase = IIHFConstants.SEMIFINALS_PHASE;
                } else {
                    phase = IIHFConstants.FINALS_PHASE;
                }
                break;
            case 3:
                phase = IIHFConstants.FINALS_PHASE;
                break;
        }
        return phase;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPhaseTitle(getPhase(position));
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so
        // the phase is fixed when the fragment is created.
        return PlayoffFragment.newInstance(mTournamentId, getPhase(position));
    }
}
