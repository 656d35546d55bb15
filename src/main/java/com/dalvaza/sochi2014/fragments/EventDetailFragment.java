package com.dalvaza.sochi2014.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.bean.EventItem;
import com.dalvaza.sochi2014.utils.EventsHelper;
import com.dalvaza.sochi2014.utils.LogUtils;

/**
 * One event (tournament): its title, venues and dates, and a button that activates it. An event
 * that needs a newer app version than the installed one asks for an update instead. Shown as a
 * dialog or as a page of EventsDialogFragment's pager.
 */
public class EventDetailFragment extends DialogFragment {

    public static final String TAG = LogUtils.makeLogTag(EventDetailFragment.class);

    public static final String ARG_EVENT = "arg_event";

    public static EventDetailFragment newInstance(EventItem event) {
        EventDetailFragment fragment = new EventDetailFragment();
        Bundle args = new Bundle(1);
        args.putParcelable(ARG_EVENT, event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final EventItem event = getArguments().getParcelable(ARG_EVENT);
        View view = inflater.inflate(R.layout.fragment_event_detail, container, false);

        ((TextView) view.findViewById(R.id.divisionName)).setText(event.eventTitle.toUpperCase());
        ((TextView) view.findViewById(R.id.venue)).setText(event.venuesString);
        ((TextView) view.findViewById(R.id.dates)).setText(event.datesString);

        view.findViewById(R.id.action_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event.versionRequired > IIHFApplication.getInstance().getVersionCode()) {
                    new UpdateAppDialogFragment().show(getFragmentManager(), UpdateAppDialogFragment.TAG);
                } else {
                    EventsHelper.activateTournament(getActivity(), event.eventId, null);
                }
            }
        });
        return view;
    }
}
