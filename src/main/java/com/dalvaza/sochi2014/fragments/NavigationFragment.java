/*
 * Shows the app's section menu as a ListView. As a drawer it has a men's/women's tournament switch
 * above the entries and a logo below them; otherwise it is a plain list with a small top spacer.
 * Entries are built in onCreate, with one extra entry only when the application reports it. The
 * host activity must implement onNaviListener, which onAttach checks. Taps report the entry index
 * with the header offset removed, the tournament buttons report EVENT_MEN or EVENT_WOMEN through
 * the same callback, and on a fresh start one entry is clicked automatically after the first
 * layout.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.adapters.NavigationAdapter;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static final String TAG = LogUtils.makeLogTag(NavigationFragment.class);
    private static final int LOADER = 10011;

    public static final int NO_STATE = -1;
    /**
     * The constants from NEWS to 6 equal the entry indexes in the order onCreate adds them. The
     * event ids lie above that range, so they cannot collide with an entry.
     */
    public static final int NEWS = 0;
    public static final int GAMES = 1;
    public static final int TEAMS = 2;
    public static final int STANDINGS = 3;
    public static final int STATISTICS = 4;
    public static final int UPCOMING = 5;
    public static final int SKODA = 6;
    public static final int EVENT_MEN = 11;
    public static final int EVENT_WOMEN = 12;

    public static final String ARG_DRAWER = "arg_drawer";

    @InjectView(R.id.navigation_list)
    ListView mList;

    private boolean mIsDrawer;
    private NavigationAdapter mAdapter;
    private onNaviListener mListener;

    public static NavigationFragment newInstance(boolean isDrawer){
        NavigationFragment f = new NavigationFragment();
        final Bundle args = new Bundle(1);
        args.putBoolean(ARG_DRAWER, isDrawer);
        f.setArguments(args);
        return f;
    }


    public NavigationFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An activity without the interface fails here, at attach time, instead of at the
            // first click.
            mListener = (onNaviListener) activity;
        } catch (ClassCastException e) {
            throw new IllegalStateException("Activity must implement OnNaviListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<NavigationAdapter.Group> list = new ArrayList<NavigationAdapter.Group>();
        list.add(new NavigationAdapter.Group(R.string.navi_news, R.drawable.ic_navi_whatsnew));
        list.add(new NavigationAdapter.Group(R.string.navi_games, R.drawable.ic_navi_games));
        list.add(new NavigationAdapter.Group(R.string.navi_teams, R.drawable.ic_navi_teams));
        list.add(new NavigationAdapter.Group(R.string.navi_standings, R.drawable.ic_navi_standings));
        list.add(new NavigationAdapter.Group(R.string.navi_statistics, R.drawable.ic_navi_statistics));
        list.add(new NavigationAdapter.Group(R.string.navi_upcoming, R.drawable.ic_navi_upcoming_games));
        // The extra entry is appended last, so it never shifts the index of the six fixed entries.
        if (((IIHFApplication) getActivity().getApplication()).isSkodaTournament()) {
            list.add(new NavigationAdapter.Group(R.string.navi_skoda, R.drawable.ic_navi_skoda));
        }

        final Bundle args = getArguments();
        // Arguments are required here, so the fragment has to be created through newInstance.
        mIsDrawer = args.getBoolean(ARG_DRAWER);
        mAdapter = new NavigationAdapter(getActivity(), list, mIsDrawer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_navigation, container, false);
        Views.inject(this, v);
        UIUtils.styleListFragment(mList, getActivity());

        mList.setOnItemClickListener(this);
        // Single choice lets the clicked entry, including the automatic click below, stay marked
        // as checked.
        mList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        if (mIsDrawer) {
            final View logo = inflater.inflate(R.layout.list_item_navigation_header, mList, false);
            View men = Views.findById(logo, R.id.tournament_men);
            View women = Views.findById(logo, R.id.tournament_women);
            men.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMenuItemClicked(EVENT_MEN);
                    }
                }
            });
            women.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onMenuItemClicked(EVENT_WOMEN);
                    }
                }
            });
            // setActivated exists only from Honeycomb on; older platforms show neither button as
            // active.
            if (UIUtils.hasHoneycomb()) {
                // The men's tournament marks the men's button active, any other id the women's.
                if (IIHFApplication.getInstance().getTournamentID() == IIHFConstants.TOURNAMENT_MEN) {
                    men.setActivated(true);
                } else {
                    women.setActivated(true);
                }
            }
            // Header and footer views are added before setAdapter, which older ListView versions
            // require.
            mList.addHeaderView(logo);

            final ImageView iv = new ImageView(getActivity());
            iv.setImageResource(R.drawable.sochi_logo);
            iv.setPadding(0, (int) getResources().getDimension(R.dimen.padding_16), 0, 0);
            mList.addFooterView(iv);
        } else {
            View spacer = new View(getActivity());
            // The height is 8dp converted to pixels; at a density of 2.0 it is 16 pixels.
            spacer.setLayoutParams(new AbsListView.LayoutParams(0, (int) (8 * getResources().getDisplayMetrics().density)));
            mList.addHeaderView(spacer);
        }
        mList.setAdapter(mAdapter);
        // Runs only on a fresh start, so a restored list keeps its previous state.
        if (savedInstanceState == null) {
            mList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // With one header row, position 2 is entry index 1, GAMES, and it reaches the
                    // listener through onItemClick. getChildAt(2) matches that position only while
                    // the list is scrolled to the top, as it is after the first layout.
                    mList.performItemClick(mList.getChildAt(2), 2, -1);
                    // The listener removes itself, so the automatic click happens only once.
                    mList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by the list header view
        // Header rows occupy position 0 and the drawer's logo footer follows the entries; neither
        // is a menu entry, so taps on them report nothing.
        if (mListener != null && position > 0 && position <= mAdapter.getCount()) {
            // Example: a tap at position 1 reports 0, NEWS.
            mListener.onMenuItemClicked(position - 1);
        }
    }



    /**
     * Implemented by the host activity; it receives an entry index or EVENT_MEN or EVENT_WOMEN.
     */
    public interface onNaviListener {
        public void onMenuItemClicked(int position);
    }
}
