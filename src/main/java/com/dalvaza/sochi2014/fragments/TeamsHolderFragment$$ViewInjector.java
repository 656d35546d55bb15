/*
 * Copies the grid view found by R.id.fragment_teams_grid into TeamsHolderFragment's mGrid and
 * throws IllegalStateException when the view is absent; reset sets the field to null.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class TeamsHolderFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dalvaza.sochi2014.fragments.TeamsHolderFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.fragment_teams_grid);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230907' for field 'mGrid' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mGrid = (GridView) view;
  }

  /**
   * Drops the grid reference so the fragment no longer holds that view.
   */
  public static void reset(com.dalvaza.sochi2014.fragments.TeamsHolderFragment target) {
    target.mGrid = null;
  }
}
