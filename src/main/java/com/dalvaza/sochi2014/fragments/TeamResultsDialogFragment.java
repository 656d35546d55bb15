package com.dalvaza.sochi2014.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.utils.LogUtils;

/**
 * A dialog listing a team's games in one phase of the current tournament: it holds a
 * TeamResultsFragment, whose tap opens the game.
 */
public class TeamResultsDialogFragment extends DialogFragment {

    public static final String TAG = LogUtils.makeLogTag(TeamResultsDialogFragment.class);

    private static final String PARAM_PHASE = "param_phase";
    private static final String PARAM_TEAM = "param_team";

    public static TeamResultsDialogFragment newInstance(int phase, String team) {
        TeamResultsDialogFragment fragment = new TeamResultsDialogFragment();
        Bundle args = new Bundle(2);
        args.putInt(PARAM_PHASE, phase);
        args.putString(PARAM_TEAM, team);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog under the AppCompat theme shows no title.
        return new AppCompatDialog(getActivity(), getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.teamResultsTitle, getArguments().getString(PARAM_TEAM)));
        return inflater.inflate(R.layout.teamresults_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a restore the child manager brings back the list itself.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.teamresults_frame,
                    TeamResultsFragment.newInstance(getArguments().getInt(PARAM_PHASE),
                            getArguments().getString(PARAM_TEAM)), TeamResultsFragment.TAG).commit();
        }
    }
}
