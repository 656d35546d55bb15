/*
 * Inflates a fixed header layout and adds no behaviour of its own. Its titles come only from the
 * layout, so any column change there must line up with the standings rows below.
 */
package com.dalvaza.sochi2014.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.utils.LogUtils;

/**
 * Column titles above the standings rows of StandingsListFragment.
 */
public class StandingsHeaderFragment extends Fragment {

    /**
     * Tag for finding or adding this fragment through a fragment manager.
     */
    public static final String TAG = LogUtils.makeLogTag(StandingsHeaderFragment.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_standings_header, container, false);
    }
}
