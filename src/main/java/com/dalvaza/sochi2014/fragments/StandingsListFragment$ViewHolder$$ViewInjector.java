/*
 * Fills a StandingsListFragment.ViewHolder from a row view, using the finder to look up each view
 * id in the source. The six required views are checked one by one, and each throws
 * IllegalStateException with a message naming its field if it is missing. The six optional ones
 * are assigned whatever the lookup returns, null included. That null is what ViewHolder reads to
 * set its landscape flag. reset clears all twelve fields back to null.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class StandingsListFragment$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final StandingsListFragment.ViewHolder target, Object source) {
    View view;
    // A single local view variable is reused for each lookup so that it can be null-checked before
    // the cast and assignment.
    view = (View) finder.findById(source, R.id.position);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231057' for field 'position' was not found. If this field binding is optional add '@Optional'.");
    }
    target.position = (TextView) view;
    view = (View) finder.findById(source, R.id.noc);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231089' for field 'noc' was not found. If this field binding is optional add '@Optional'.");
    }
    target.noc = (TextView) view;
    view = (View) finder.findById(source, R.id.games);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231090' for field 'games' was not found. If this field binding is optional add '@Optional'.");
    }
    target.games = (TextView) view;
    view = (View) finder.findById(source, R.id.points);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231091' for field 'points' was not found. If this field binding is optional add '@Optional'.");
    }
    target.points = (TextView) view;
    view = (View) finder.findById(source, R.id.flag);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231010' for field 'flag' was not found. If this field binding is optional add '@Optional'.");
    }
    target.flag = (ImageView) view;
    view = (View) finder.findById(source, R.id.background);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231056' for field 'background' was not found. If this field binding is optional add '@Optional'.");
    }
    target.background = (View) view;
      // These fields are optional, so there is no null check; a layout without them leaves the
      // fields null instead of failing.
      target.won = (TextView) finder.findById(source, R.id.won);
      target.otw = (TextView) finder.findById(source, R.id.otw);
      target.otl = (TextView) finder.findById(source, R.id.otl);
      target.lost = (TextView) finder.findById(source, R.id.lost);
      target.gdf = (TextView) finder.findById(source, R.id.gdf);
      target.gfga = (TextView) finder.findById(source, R.id.gfga);
  }
  /**
   * Every field is cleared, optional ones included, so a reset holder keeps no references to
   * views.
   */
  public static void reset(StandingsListFragment.ViewHolder target) {
      target.position = null;
      target.noc = null;
      target.games = null;
      target.points = null;
      target.flag = null;
      target.background = null;
      target.won = null;
      target.otw = null;
      target.otl = null;
      target.lost = null;
      target.gdf = null;
      target.gfga = null;
  }
}
