/*
 * Binds the fragment's list frame layout from a root view into its mFrame field and fails fast
 * when it is missing, while reset clears the field again.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class TeamLeadersFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dalvaza.sochi2014.fragments.TeamLeadersFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.list_frame);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230899' for field 'mFrame' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mFrame = (LinearLayout) view;
  }

  /**
   * Leaves the fragment without a reference to the old frame layout, so that view is no longer
   * reachable through mFrame.
   */
  public static void reset(com.dalvaza.sochi2014.fragments.TeamLeadersFragment target) {
    target.mFrame = null;
  }
}
