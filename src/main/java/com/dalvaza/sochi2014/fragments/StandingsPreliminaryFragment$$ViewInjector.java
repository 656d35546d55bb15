/*
 * Binds StandingsPreliminaryFragment's required pager view by id, throwing IllegalStateException
 * when the layout lacks it; reset sets the field back to null.
 */
package com.dalvaza.sochi2014.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class StandingsPreliminaryFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final StandingsPreliminaryFragment target, Object source) {
    View view;
    view = (View) finder.findById(source, R.id.pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230845' for field 'mPager' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mPager = (ViewPager) view;
  }
  public static void reset(StandingsPreliminaryFragment target) {
    target.mPager = null;
  }
}
