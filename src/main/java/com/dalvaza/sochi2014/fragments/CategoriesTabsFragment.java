package com.dalvaza.sochi2014.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.utils.EventsHelper;

/**
 * The five event category tabs; a tap tells the parent fragment (a CategoryClickedListener,
 * EventsDialogFragment.EventsAllFragment) which category to show. Category 1 starts selected,
 * as the parent's pager starts on its first page.
 */
public class CategoriesTabsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories_tabs, container, false);
        EventsHelper.styleCategoryTabs(view, getActivity(),
                (EventsHelper.CategoryClickedListener) getParentFragment());
        EventsHelper.selectTab(view, 1);
        return view;
    }
}
