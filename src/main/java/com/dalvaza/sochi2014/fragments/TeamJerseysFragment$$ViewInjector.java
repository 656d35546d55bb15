/*
 * Binds the home and away jersey ImageViews of TeamJerseysFragment by looking up their ids in the
 * source through the finder. If either view is missing, it throws IllegalStateException naming the
 * field.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class TeamJerseysFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dalvaza.sochi2014.fragments.TeamJerseysFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.home_jersey);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231042" + "' for field 'mHome' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mHome = (ImageView) view;
    view = finder.findById(source, R.id.away_jersey);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131231044" + "' for field 'mAway' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mAway = (ImageView) view;
  }

  /**
   * Clears both bound views so the fragment no longer refers to them.
   */
  public static void reset(com.dalvaza.sochi2014.fragments.TeamJerseysFragment target) {
    target.mHome = null;
    target.mAway = null;
  }
}
