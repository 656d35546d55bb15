/*
 * Binds the four views of one leader row (first name, last name, points text and photo) from a row
 * view into a ViewHolder, and reset clears them. Lookups run in field order, and the first id that
 * is not found throws IllegalStateException. A row layout that lacks any of these views therefore
 * fails when the holder is built in its constructor, not later when a row is bound.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class TeamLeadersFragment$LeadersAdapter$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dalvaza.sochi2014.fragments.TeamLeadersFragment.LeadersAdapter.ViewHolder target, Object source) {
    View view;
    // One local view variable is reused for every lookup, and each result is cast right after its
    // null check, so a view of the wrong widget type raises ClassCastException here.
    view = finder.findById(source, R.id.player_first);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231053' for field 'first' was not found. If this field binding is optional add '@Optional'.");
    }
    target.first = (TextView) view;
    view = finder.findById(source, R.id.player_last);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231054' for field 'last' was not found. If this field binding is optional add '@Optional'.");
    }
    target.last = (TextView) view;
    view = finder.findById(source, R.id.player_pts);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231051' for field 'pts' was not found. If this field binding is optional add '@Optional'.");
    }
    target.pts = (TextView) view;
    view = finder.findById(source, R.id.image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230778' for field 'image' was not found. If this field binding is optional add '@Optional'.");
    }
    target.image = (ImageView) view;
  }

  /**
   * After this the holder has no view references, and binding a row through it would throw
   * NullPointerException.
   */
  public static void reset(com.dalvaza.sochi2014.fragments.TeamLeadersFragment.LeadersAdapter.ViewHolder target) {
    target.first = null;
    target.last = null;
    target.pts = null;
    target.image = null;
  }
}
