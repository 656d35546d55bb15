/*
 * Binds two views found in the given source to EventsDialogFragment's mPager and mIndicator
 * fields, looked up by id through a Butterknife Finder. A missing view stops injection with an
 * IllegalStateException that names the id and the field. reset sets both fields back to null. The
 * fragment's Views.inject call in onCreateView is what fills these fields.
 */
package com.dalvaza.sochi2014.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Views;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.widget.CirclePageIndicator;

public class EventsDialogFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dalvaza.sochi2014.fragments.EventsDialogFragment target, Object source) {
    View view;
    // The pager is bound first. If it is absent, the method throws before it looks up the
    // indicator.
    view = finder.findById(source, R.id.pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.pager + "' for field 'mPager' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mPager = (ViewPager) view;
    view = finder.findById(source, R.id.indicator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.indicator + "' for field 'mIndicator' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast fails with ClassCastException if the view under this id is not a
    // CirclePageIndicator.
    target.mIndicator = (CirclePageIndicator) view;
  }

  /**
   * Clears both bindings so the fragment keeps no references to the views.
   */
  public static void reset(com.dalvaza.sochi2014.fragments.EventsDialogFragment target) {
    target.mPager = null;
    target.mIndicator = null;
  }
}
