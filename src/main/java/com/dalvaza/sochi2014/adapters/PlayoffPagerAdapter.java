package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.fragments.PlayoffFragment;

/**
 * Pages playoff phases; tournament 388 has four pages, classification has two, others three.
 */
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
        // Must match the positions handled in getPhase; an unhandled position yields phase 0 and
        // an empty title.
        return mTournamentId == 388 ? 4 :
                mIsClassification ? 2: 3;
    }

    private CharSequence getPhaseTitle(int phaseId) {
        switch (phaseId) {
            case 1:
            // The 100-range ids are the classification counterparts and share the same titles.
            case 101:
                return mContext.getString(R.string.finalsPhase).toUpperCase();
            case 2:
            case 102:
                return mContext.getString(R.string.semiFinalsPhase).toUpperCase();
            case 3:
                return mContext.getString(R.string.quarterFinalsPhase).toUpperCase();
            case 4:
                return mContext.getString(R.string.phase_qualification_playoff).toUpperCase();
            default:
                return "";
        }
    }

    /**
     * Maps page position to phase id, earliest round first. For 388: 4, 3, 2, 1; classification:
     * 102, 101; otherwise 3, 2, 1.
     */
    private int getPhase(int position) {

        int phase = 0;
        switch (position) {
            case 0:
                if (mTournamentId == 388) {
                    phase = 4;
                } else if (mIsClassification) {
                    phase = 102;
                } else
                    phase = 3;
                break;
            case 1:
                if (mTournamentId == 388) {
                    phase = 3;
                } else if (mIsClassification) {
                    phase = 101;
                } else
                    phase = 2;
                break;
            case 2:
                if (mTournamentId == 388) {
                    phase = 2;
                } else {
                    phase = 1;
                }
                break;
            case 3:
                phase = 1;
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
        return PlayoffFragment.newInstance(mTournamentId, getPhase(position));
    }
}
