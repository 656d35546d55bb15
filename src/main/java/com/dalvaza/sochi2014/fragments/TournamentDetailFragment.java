/*
 * Shows the header of one event: newInstance stores the EventItem in the arguments, onCreate
 * applies the event theme, and onCreateView reads the event back, asks ServiceHelper for its team
 * list, inflates the layout, binds the views and fills them. The fragment depends on being built
 * through newInstance, because onCreateView reads ARG_EVENT from the arguments with no fallback.
 */
package com.dalvaza.sochi2014.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.bean.EventItem;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

/**
 * This fragment shows the Event header.
 */
public class TournamentDetailFragment extends Fragment {

    public static final String TAG = LogUtils.makeLogTag(TournamentDetailFragment.class);

    public static final String ARG_EVENT = "arg_event";

    // views
    @InjectView(R.id.imageEvent) ImageView mFlag;
    @InjectView(R.id.divisionName) TextView mDivision;
    @InjectView(R.id.venue) TextView mVenue;
    @InjectView(R.id.dates) TextView mDates;

    // Constructs the fragment for the given event
    public static Fragment newInstance(EventItem event) {
        Fragment fragment = new TournamentDetailFragment();

        // A capacity of one matches the single parcelable entry put below.
        Bundle bundle = new Bundle(1);
        bundle.putParcelable(ARG_EVENT, event);
        fragment.setArguments(bundle);

        return fragment;
    }

    // Member variables
    private int mTournamentId;
    private boolean mIsWmTopDivision;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set correct theme based on chosen event
        UIUtils.setThemeByTournament(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final EventItem event = getArguments().getParcelable(ARG_EVENT);

        // savedInstanceState is null only on first creation, so a recreated fragment does not
        // fetch again; an eventId of -1 skips the fetch.
        if (savedInstanceState == null && event.eventId != -1) {
            ServiceHelper.getInstance(getActivity()).fetchTeamsList(event.eventId);
        }

        View ret = inflater.inflate(R.layout.fragment_event_info, container, false);
        // Must run before the setters below, which use the bound fields.
        Views.inject(this, ret);

        // Picks the drawable named e_ plus the id, e.g. eventId 12 gives e_12; if no such drawable
        // exists, getIdentifier returns 0.
        mFlag.setImageResource(getResources().getIdentifier("e_" + event.eventId, "drawable", "com.dalvaza.sochi2014"));

        mDivision.setText(event.eventTitle.toUpperCase());
        mVenue.setText(event.venuesString);
        mDates.setText(event.datesString);

        return ret;
    }

}
