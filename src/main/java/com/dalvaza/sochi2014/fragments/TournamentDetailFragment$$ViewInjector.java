/*
 * Binds the four header views of a TournamentDetailFragment: inject looks each id up through the
 * finder in source and casts it into the matching field, and reset sets those fields back to null.
 * The lookups run in field order, so a missing view throws IllegalStateException and leaves every
 * later field unassigned.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class TournamentDetailFragment$$ViewInjector {
  /**
   * Needs source to already hold the inflated layout, since all four ids must be found there.
   */
  public static void inject(Views.Finder finder, final TournamentDetailFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.imageEvent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230866' for field 'mFlag' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mFlag = (ImageView) view;
    view = finder.findById(source, R.id.divisionName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230868' for field 'mDivision' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mDivision = (TextView) view;
    view = finder.findById(source, R.id.venue);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230869' for field 'mVenue' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mVenue = (TextView) view;
    view = finder.findById(source, R.id.dates);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230870' for field 'mDates' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mDates = (TextView) view;
  }

  /**
   * Drops all four view references so the fragment no longer holds its old views.
   */
  public static void reset(TournamentDetailFragment target) {
    target.mFlag = null;
    target.mDivision = null;
    target.mVenue = null;
    target.mDates = null;
  }
}
