/*
 * Drives a ViewPager of five event-category pages, titling each from the category1_long to
 * category5_long strings and creating an EventCategoryFragment for each. getItem passes a 1-based
 * category number. getActiveFragment finds a page that is already attached by rebuilding the tag
 * FragmentPagerAdapter gives its fragments from the pager id and position.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.fragments.EventCategoryFragment;

/**
 * Adapter for Event Categories. It has five pages, one per category.
 */
public class EventCategoriesPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    private final Context mContext;

    /**
     * Constructor
     * @param fm FragmentManager
     * @param context Context
     */
    public EventCategoriesPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mFragmentManager = fm;
        mContext = context;
    }

    @Override
    public int getCount() {
        // Must match the cases in getPageTitle; any position past 4 would get an empty title.
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        String pageTitle = "";
        Resources res = mContext.getResources();

        switch (i) {
            case 0: {
                pageTitle = res.getString(R.string.category1_long);
                break;
            }
            case 1:{
                pageTitle = res.getString(R.string.category2_long);
                break;
            }
            case 2:{
                pageTitle = res.getString(R.string.category3_long);
                break;
            }
            case 3: {
                pageTitle = res.getString(R.string.category4_long);
                break;
            }
            case 4: {
                pageTitle = res.getString(R.string.category5_long);
                break;
            }
        }

        return pageTitle;
    }

    @Override
    public Fragment getItem(int i) {
        // Positions are 0-based but categories are 1-based: position 2 creates the fragment for
        // category 3.
        return EventCategoryFragment.newInstance(i+1);
    }

    public Fragment getActiveFragment(ViewPager container, int position) {
        String name = makeFragmentName(container.getId(), position);
        // Null when the page at that position has not been instantiated yet.
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        return fragment;
    }

    /**
     * Follows FragmentPagerAdapter's tag format: view id 7 and index 2 give
     * "android:switcher:7:2".
     */
    private static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }
}
