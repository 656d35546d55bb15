/*
 * Binds the home screen's views onto a HomeActivity and clears them again. inject looks up each id
 * through the given finder in source, casts the view to its field type and assigns it. The two
 * tournament labels also get click listeners that forward to eventMen and eventWomen. reset nulls
 * the six fields that inject sets.
 */
package com.dalvaza.sochi2014.activities;

import android.view.View;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class HomeActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dalvaza.sochi2014.activities.HomeActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.drawer_layout);
    target.mDrawer = (android.support.v4.widget.DrawerLayout) view;
    view = finder.findById(source, R.id.action_bar_spinner);
    target.mSpinner = (android.widget.Spinner) view;
    view = finder.findById(source, R.id.action_bar_divider);
    target.mDivider = view;
    // The logo is assigned straight from the finder, so the shared view variable still holds the
    // divider at this point.
    target.mLogo = (android.widget.ImageView) finder.findById(source, R.id.action_bar_logo);
    view = finder.findById(source, R.id.tournament_men);
    target.mMen = (android.widget.TextView) view;
    // A missing label leaves its field null, and no listener is attached to it.
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View p0
          ) {
            target.eventMen();
          }
        }
      );
    }
    view = finder.findById(source, R.id.tournament_women);
    target.mWomen = (android.widget.TextView) view;
    if (view != null) {
      view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(
            android.view.View p0
          ) {
            target.eventWomen();
          }
        }
      );
    }
  }

  /**
   * Drops every reference that inject set, so the activity no longer holds these views.
   */
  public static void reset(com.dalvaza.sochi2014.activities.HomeActivity target) {
    target.mDrawer = null;
    target.mSpinner = null;
    target.mDivider = null;
    target.mLogo = null;
    target.mMen = null;
    target.mWomen = null;
  }
}
