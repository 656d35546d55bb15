/*
 * Binds each view of a results list row to the matching field of a
 * TeamResultsCursorAdapter.ViewHolder, and clears those fields again. inject looks up eight views
 * by id in the source through the Butter Knife finder, throws if any is missing, and casts text
 * and image views to their field types. reset sets the same eight fields to null.
 */
package com.dalvaza.sochi2014.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class TeamResultsCursorAdapter$ViewHolder$$ViewInjector {
  /**
   * Lookups run in field order and stop at the first missing id with an IllegalStateException, so
   * fields bound before it stay set and the rest keep whatever they held before.
   */
  public static void inject(Views.Finder finder, final TeamResultsCursorAdapter.ViewHolder target, Object source) {
    View view;
    // The deliminator field has the plain View type, so it is assigned without a cast.
    view = finder.findById(source, R.id.deliminator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.deliminator + "' for field 'deliminator' was not found. If this field binding is optional add '@Optional'.");
    }
    target.deliminator = view;
    view = finder.findById(source, R.id.textUpcoming);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.textUpcoming + "' for field 'upcoming' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast throws ClassCastException if the view with this id in the row layout is not a
    // TextView.
    target.upcoming = (TextView) view;
    view = finder.findById(source, R.id.leftScore);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.leftScore + "' for field 'scoreLeft' was not found. If this field binding is optional add '@Optional'.");
    }
    target.scoreLeft = (TextView) view;
    view = finder.findById(source, R.id.rightScore);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.rightScore + "' for field 'scoreRight' was not found. If this field binding is optional add '@Optional'.");
    }
    target.scoreRight = (TextView) view;
    view = finder.findById(source, R.id.teamLeft);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.teamLeft + "' for field 'teamLeft' was not found. If this field binding is optional add '@Optional'.");
    }
    target.teamLeft = (TextView) view;
    view = finder.findById(source, R.id.teamRight);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.teamRight + "' for field 'teamRight' was not found. If this field binding is optional add '@Optional'.");
    }
    target.teamRight = (TextView) view;
    view = finder.findById(source, R.id.flagLeft);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.flagLeft + "' for field 'flagLeft' was not found. If this field binding is optional add '@Optional'.");
    }
    // The flags are cast to ImageView, so a mismatched view type in the layout fails here rather
    // than later in bindView.
    target.flagLeft = (ImageView) view;
    view = finder.findById(source, R.id.flagRight);
    if (view == null) {
      throw new IllegalStateException("Required view with id '"
          + R.id.flagRight + "' for field 'flagRight' was not found. If this field binding is optional add '@Optional'.");
    }
    target.flagRight = (ImageView) view;
  }

  /**
   * Drops each view reference so the holder no longer points at the row it was bound to; the views
   * themselves are left untouched.
   */
  public static void reset(TeamResultsCursorAdapter.ViewHolder target) {
    target.deliminator = null;
    target.upcoming = null;
    target.scoreLeft = null;
    target.scoreRight = null;
    target.teamLeft = null;
    target.teamRight = null;
    target.flagLeft = null;
    target.flagRight = null;
  }
}
