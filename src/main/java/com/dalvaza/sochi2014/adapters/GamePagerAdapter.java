/*
 * Supplies the four tabs of one game's screen, creating a fragment for each page with its
 * arguments: the info page gets the game Uri, and the other three get the game number and the
 * tournament id. refreshFragments walks every position, finds the pages the FragmentManager
 * already holds by the tag FragmentPagerAdapter assigns, and asks each page to reload through
 * DataRefreshInterface. Tags are built from R.id.pager, so lookups match only when the adapter
 * drives a pager with that id.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.fragments.GameInfoFragment;
import com.dalvaza.sochi2014.fragments.GameLineupsFragment;
import com.dalvaza.sochi2014.fragments.GameResultsListFragment;
import com.dalvaza.sochi2014.fragments.GameSituationsListFragment;

/**
 * Adapter for Game page. It has four pages:
 * 1 - Game info page
 * 2 - Lineups page
 * 3 - Game situations page
 * 4 - Game stats page
 */
public class GamePagerAdapter extends FragmentPagerAdapter {
    private String tournamentId;
    private int gameNumber;
    private Uri mGameUri;
    private FragmentManager mFragmentManager;
    private Context mContext;

    /**
     * Constructor
     * @param fm FragmentManager
     * @param tournamentId tournament id
     * @param gameNumber game number
     * @param gameUri uri of game
     * @param context context
     */
    public GamePagerAdapter(FragmentManager fm, String tournamentId, int gameNumber, Uri gameUri, Context context) {
        super(fm);
        mFragmentManager = fm;
        this.tournamentId = tournamentId;
        this.gameNumber = gameNumber;
        mContext = context;
        mGameUri = gameUri;
    }

    @Override
    public Fragment getItem(int i) {
        // Positions outside 0 to 3 fall through the switch and return null; getCount keeps the
        // pager within that range.
        Fragment fragment = null;
        Bundle args = null;

        switch (i){
            case 0: {
                fragment = new GameInfoFragment();
                args = new Bundle();
                // This key must match the one GameInfoFragment reads from its arguments.
                args.putParcelable("com.dalvaza.sochi2014.extra.GAME", mGameUri);
                fragment.setArguments(args);
                break;
            }
            case 1: {
                fragment = new GameLineupsFragment();
                args = new Bundle();
                // The lineups, situations and statistics pages all read the same two keys.
                args.putInt("game_number", gameNumber);
                args.putString("tournament_id", tournamentId);
                fragment.setArguments(args);
                break;
            }
            case 2: {
                fragment = new GameSituationsListFragment();
                args = new Bundle();
                args.putInt("game_number", gameNumber);
                args.putString("tournament_id", tournamentId);
                fragment.setArguments(args);
                break;
            }
            case 3: {
                fragment = new GameResultsListFragment();
                args = new Bundle();
                args.putInt("game_number", gameNumber);
                args.putString("tournament_id", tournamentId);
                fragment.setArguments(args);
                break;
            }
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        String pageTitle = "";
        Resources res = mContext.getResources();

        switch (i){
            case 0: {
                pageTitle = res.getString(R.string.gameInfo);
                break;
            }
            case 1: {
                pageTitle = res.getString(R.string.gameLineup);
                break;
            }
            case 2: {
                pageTitle = res.getString(R.string.gameSituations);
                break;
            }
            case 3: {
                pageTitle = res.getString(R.string.gameStatistics);
                break;
            }
        }
        return pageTitle;
    }

    @Override
    public int getCount() {
        // Also bounds the loop in refreshFragments, and must match the cases in getItem and
        // getPageTitle.
        return 4;
    }

    /**
     * Every page this adapter creates must implement this, or refreshFragments throws once that
     * page exists.
     */
    public interface DataRefreshInterface {
        void refreshData();
    }

    /**
     * refreshFragments calls refreshData() method for every instantiated fragment
     */
    public void refreshFragments() {
        for (int i = 0; i < getCount(); i++) {
            // Pages that have never been created are null here and skipped, so only instantiated
            // fragments refresh.
            Fragment f = getExistingFragment(i);
            if (f != null) {
                try {
                    DataRefreshInterface refreshInterace = (DataRefreshInterface) f;
                    refreshInterace.refreshData();
                } catch (ClassCastException ex) {
                    // Rethrows with the fragment's description so the message names the page; the
                    // original exception is not attached as the cause.
                    throw new ClassCastException(f.toString() + " must implement DataRefreshInterface");
                }
            }
        }
    }

    /**
     * Retrieve an existing fragment if it exists.
     * @param position position of fragment
     * @return Fragment object
     */
    public Fragment getExistingFragment(int position) {
        // Uses R.id.pager rather than a container passed in, unlike
        // EventCategoriesPagerAdapter.getActiveFragment; with a pager of any other id nothing is
        // found.
        String name = makeFragmentName(R.id.pager, position);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        return fragment;
    }

    /**
     * Same scheme as FragmentPagerAdapter's tags: pager id and position, e.g. "android:switcher:"
     * + pager id + ":2" for the third page.
     */
    private static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }
}
