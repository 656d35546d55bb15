/*
 * Binds the nested EventsAllFragment's pager and title strip, found by id in the given source,
 * through a Butterknife Finder. Each missing view raises an IllegalStateException that names the
 * id and the target field. reset nulls both fields. EventsAllFragment's Views.inject call in
 * onCreateView fills these before the fragment sets up its pager and strip.
 */
package com.dalvaza.sochi2014.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class EventsDialogFragment$EventsAllFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dalvaza.sochi2014.fragments.EventsDialogFragment.EventsAllFragment target, Object source) {
    View view;
    // Both this fragment and its outer dialog use the id R.id.pager. Lookups stay within the given
    // source view.
    view = finder.findById(source, R.id.pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.pager + "' for field 'mPager' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mPager = (ViewPager) view;
    view = finder.findById(source, R.id.pager_title_strip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.pager_title_strip + "' for field 'mTitleStrip' was not found. If this field binding is optional add '@Optional'.");
    }
    // The title strip is kept as a plain View, so no cast can fail here.
    target.mTitleStrip = view;
  }

  /**
   * Clears both bindings so the fragment keeps no references to the views.
   */
  public static void reset(com.dalvaza.sochi2014.fragments.EventsDialogFragment.EventsAllFragment target) {
    target.mPager = null;
    target.mTitleStrip = null;
  }
}
