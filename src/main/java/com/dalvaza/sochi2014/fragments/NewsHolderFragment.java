/*
 * Hosts the news list and a detail pane as child fragments, using one pane or two depending on the
 * is_wide resource. Choosing an RSS or image item replaces the detail container with the matching
 * fragment. In one-pane mode the same transaction hides the list and is put on the back stack, so
 * goBack's pop shows the list again. onConnected asks ServiceHelper to fetch news for the current
 * tournament.
 */
package com.dalvaza.sochi2014.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LogUtils;

public class NewsHolderFragment extends BaseHolderFragment implements NewsListFragment.onNewsSelectedListener {
    public static final String TAG = LogUtils.makeLogTag(NewsHolderFragment.class);
    public static final String ARG_WIDE = "arg_wide";

    private boolean mIsWide = false;
    private Fragment mList;

    public static Fragment newInstance() {
        Fragment f = new NewsHolderFragment();
        final Bundle args = new Bundle(1);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Resources res = getResources();
        // Read from resources, so it follows the current screen configuration.
        mIsWide = res.getBoolean(R.bool.is_wide);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if (mIsWide) {
            view =  inflater.inflate(R.layout.fragment_news_holder_wide, container, false);
        }
        else {
            view =  inflater.inflate(R.layout.fragment_news_holder, container, false);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only on first creation; after recreation the child manager restores its own fragments,
        // and adding the list again would duplicate it.
        if (savedInstanceState == null) {
            mList = NewsListFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.list, mList, NewsListFragment.TAG).commit();
        }
        else {
            mList = getChildFragmentManager().findFragmentById(R.id.list);
            if (!mIsWide) {
                // A restored detail fragment in one-pane mode means the list must be hidden again,
                // on the back stack, so that Back brings it back.
                if (getChildFragmentManager().findFragmentById(R.id.standings_content) != null){
                    getChildFragmentManager().beginTransaction().addToBackStack("").hide(mList).commit();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onConnected() {
        ServiceHelper.getInstance(getActivity()).fetchNews(String.valueOf(IIHFApplication.getInstance().getTournamentID()));
    }

    @Override
    public void onRssSelected(String id) {
        Fragment f = NewsRssFragment.newInstance(IIHFContract.News.buildNewsUriByID(id));
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The detail fragment goes into the standings_content container in both layouts; only the
        // one-pane layout hides the list.
        ft.replace(R.id.standings_content, f, NewsRssFragment.TAG);
        if (!mIsWide) {
            ft.hide(mList);
            ft.addToBackStack("");
        }
        ft.commit();
    }

    @Override
    public void onImageSelected(String id) {
        Fragment f = NewsImageFragment.newInstance(IIHFContract.News.buildNewsUriByID(id));
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.standings_content, f, NewsImageFragment.TAG);
        if (!mIsWide) {
            ft.hide(mList);
            ft.addToBackStack("");
        }
        ft.commit();
    }

    /**
     * Returns true when a back-stack entry was popped, which closes the detail and shows the list
     * again. It returns false in the wide layout or when there is nothing to pop.
     */
    public boolean goBack() {
        if (!mIsWide) {
            return getChildFragmentManager().popBackStackImmediate();
        }
        return false;
    }
}
