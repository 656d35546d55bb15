/*
 * Shows a styled, empty list whose empty text is a message passed to newInstance, or a default
 * error string. All the work happens in onViewCreated: it styles and pads the list, sets the
 * background, picks the text and sets a null adapter.
 */
package com.dalvaza.sochi2014.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

public class NoDataFragment extends ListFragment {
    public static final String TAG = LogUtils.makeLogTag(NoDataFragment.class);
    public static final String ARG_MSG = "arg_msg";

    public static Fragment newInstance(String message) {
        Fragment frag = new NoDataFragment();
        Bundle args = new Bundle(1);
        args.putString(ARG_MSG, message);
        frag.setArguments(args);
        return frag;
    }

    public NoDataFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UIUtils.styleListFragment(getListView(), getActivity());
        UIUtils.styleListPadding(getListView(), getActivity());
        getListView().setBackgroundResource(R.drawable.fragment_bubble_bg);
        // The default string is used only when there are no arguments at all. A bundle without
        // ARG_MSG yields a null message instead.
        if (getArguments() != null) {
            String message = getArguments().getString(ARG_MSG);
            setEmptyText(message);
        } else {
            setEmptyText(getResources().getString(R.string.noDataError));
        }
        // With no adapter the list stays empty, so its empty view, which carries the text set
        // above, is what the user sees.
        setListAdapter(null);
    }
}
