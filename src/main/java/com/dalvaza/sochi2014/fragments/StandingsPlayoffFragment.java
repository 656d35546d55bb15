/*
 * Lays out the playoff brackets in one of two ways, depending on UIUtils.isWide. On a narrow
 * screen it inflates a pager layout and hands a PlayoffPagerAdapter the tournament id and the
 * classification flag. On a wide screen it inflates a layout with fixed slots and puts
 * PlayoffFragment children into them in one transaction. It also makes visible the container views
 * for extra rounds. The layout choice in onCreateView decides which views get injected, and
 * onActivityCreated branches on whether mPager came back null.
 */
package com.dalvaza.sochi2014.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.Optional;
import butterknife.Views;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.adapters.PlayoffPagerAdapter;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

public class StandingsPlayoffFragment extends Fragment {

    public static final String TAG = LogUtils.makeLogTag(StandingsPlayoffFragment.class);

    public static final String ARG_IS_CLASSIFICATION = "arg_classification";

    /**
     * All three views are optional because each one exists in only one of the two layouts; mPager
     * being non-null selects the pager path.
     */
    @InjectView(R.id.pager)
    @Optional
    ViewPager mPager;

    @InjectView(R.id.page_qualif)
    @Optional
    View mQualif;

    @InjectView(R.id.page_quater)
    @Optional
    View mQuater;

    /**
     * The classification flag is read back in onActivityCreated, so the fragment must be created
     * through this method or getArguments returns null there.
     */
    public static Fragment newInstance(boolean isClassification) {
        Fragment fragment = new StandingsPlayoffFragment();
        Bundle args = new Bundle(1);
        args.putBoolean(ARG_IS_CLASSIFICATION, isClassification);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (!UIUtils.isWide(getActivity())) {
            view = inflater.inflate(R.layout.pager_layout, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_standings_playoff, container, false);
        }
        // Injection runs after either inflate, and any optional view missing from the chosen
        // layout is left null.
        Views.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tournament id is read from the application object each time the activity is created,
        // not stored in the arguments.
        int tournamentId = ((IIHFApplication) getActivity().getApplication()).getTournamentID();
        boolean isClassification = getArguments().getBoolean(ARG_IS_CLASSIFICATION);
        if (mPager != null) {
            PlayoffPagerAdapter adapter = new PlayoffPagerAdapter(getChildFragmentManager(), tournamentId, getActivity(), isClassification);
            mPager.setAdapter(adapter);
            // An offscreen limit of 2 keeps up to two pages on each side of the current one alive.
            mPager.setOffscreenPageLimit(2);
        } else {
            // All six children are created up front, though each branch below attaches only some
            // of them.
            Fragment qualif = PlayoffFragment.newInstance(tournamentId, IIHFConstants.QUALIFICATION_PLAYOFF);
            Fragment quarter = PlayoffFragment.newInstance(tournamentId, IIHFConstants.QUARTERFINALS_PHASE);
            Fragment semi = PlayoffFragment.newInstance(tournamentId, IIHFConstants.SEMIFINALS_PHASE);
            Fragment finals = PlayoffFragment.newInstance(tournamentId, IIHFConstants.FINALS_PHASE);
            Fragment classif = PlayoffFragment.newInstance(tournamentId, IIHFConstants.CLASSIFICATION_PLAYOFF);
            Fragment placeFinals = PlayoffFragment.newInstance(tournamentId, IIHFConstants.PLACEMENT_FINALS);
            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
            // For the men's tournament, four slots are filled and both extra containers are
            // shown regardless of isClassification; mQualif and mQuater must exist in the wide
            // layout or these calls throw.
            if (IIHFApplication.getInstance().getTournamentID() == IIHFConstants.TOURNAMENT_MEN) {
                trans.replace(R.id.standings_playoff0, qualif, PlayoffFragment.TAG);
                trans.replace(R.id.standings_playoff1, quarter,  PlayoffFragment.TAG);
                trans.replace(R.id.standings_playoff2, semi,  PlayoffFragment.TAG);
                trans.replace(R.id.standings_playoff3, finals,  PlayoffFragment.TAG);
                mQualif.setVisibility(View.VISIBLE);
                mQuater.setVisibility(View.VISIBLE);
            } else if (!isClassification) {
                trans.replace(R.id.standings_playoff2, semi, PlayoffFragment.TAG);
                trans.replace(R.id.standings_playoff3, finals, PlayoffFragment.TAG);
                trans.replace(R.id.standings_playoff1, quarter, PlayoffFragment.TAG);
                mQuater.setVisibility(View.VISIBLE);
            } else {
                trans.replace(R.id.standings_playoff2, classif, PlayoffFragment.TAG);
                trans.replace(R.id.standings_playoff3, placeFinals, PlayoffFragment.TAG);
            }
            // A single commit applies all the replacements in the chosen branch together.
            trans.commit();
        }
    }
}
