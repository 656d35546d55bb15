/*
 * Binds StandingsPlayoffFragment's three optional views by id; none is checked, so any view that
 * is absent from the inflated layout is left null, and reset clears all three.
 */
package com.dalvaza.sochi2014.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class StandingsPlayoffFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final StandingsPlayoffFragment target, Object source) {
    View view;
    view = (View) finder.findById(source, R.id.pager);
    target.mPager = (ViewPager) view;
    view = (View) finder.findById(source, R.id.page_qualif);
    target.mQualif = (View) view;
    view = (View) finder.findById(source, R.id.page_quater);
    target.mQuater = (View) view;
  }
  public static void reset(StandingsPlayoffFragment target) {
    target.mPager = null;
    target.mQualif = null;
    target.mQuater = null;
  }
}
