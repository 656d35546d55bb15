/*
 * Looks up the view with id fragment_games_grid through the given finder, casts it to a GridView
 * and stores it in the fragment's mGrid field. If the view is absent it throws
 * IllegalStateException. reset sets mGrid back to null.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;

import butterknife.Views;

public class GamesListFragment$$ViewInjector {
  public static void inject(final Views.Finder finder, final com.dalvaza.sochi2014.fragments.GamesListFragment target, Object source) {
    View view;
    view = finder.findById(source, com.dalvaza.sochi2014.R.id.fragment_games_grid);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '" + com.dalvaza.sochi2014.R.id.fragment_games_grid + "' for field 'mGrid' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mGrid = (android.widget.GridView) view;
  }

  public static void reset(com.dalvaza.sochi2014.fragments.GamesListFragment target) {
    target.mGrid = null;
  }
}
