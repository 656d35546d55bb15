/*
 * Binds the five views a TeamRankingFragment uses, looked up from a source object through a
 * Views.Finder, and clears them again. inject looks up each id in turn, casts the result to the
 * field's type and throws IllegalStateException at the first id that is not found. reset sets the
 * same five fields back to null.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class TeamRankingFragment$$ViewInjector {
  /**
   * Lookups run in the order flag, medal, team, position, frame. A missing view throws mid-way, so
   * fields assigned before the failure stay set.
   */
  public static void inject(Views.Finder finder, TeamRankingFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.ranking_flag);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131230902' for field 'mFlag' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mFlag = (ImageView) view;
    view = finder.findById(source, R.id.ranking_medal);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131230905' for field 'mMedal' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mMedal = (ImageView) view;
    view = finder.findById(source, R.id.ranking_team);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131230903' for field 'mTeam' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mTeam = (TextView) view;
    view = finder.findById(source, R.id.ranking_position);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131230906' for field 'mPos' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mPos = (TextView) view;
    view = finder.findById(source, R.id.ranking_position_frame);
    if (view == null) {
      throw new java.lang.IllegalStateException("Required view with id '2131230904' for field 'mPosFrame' was not found. If this field binding is optional add '@Optional'.");
    }
    // The frame is kept as a plain View with no cast, matching the field's type.
    target.mPosFrame = view;
  }

  public static void reset(TeamRankingFragment target) {
    target.mFlag = null;
    target.mMedal = null;
    target.mTeam = null;
    target.mPos = null;
    target.mPosFrame = null;
  }
}
