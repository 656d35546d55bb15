/*
 * Binds the games fragment's pager and title strip from a source view: inject looks up each id
 * through the finder, throws IllegalStateException naming the field when that view is missing, and
 * casts the view into the target field. reset sets both fields back to null.
 */
package com.dalvaza.sochi2014.fragments;

import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class GamesHolderFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final GamesHolderFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.pager + "' for field 'mPager' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mPager = (ViewPager) view;

    view = finder.findById(source, R.id.pager_title_strip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.pager_title_strip + "' for field 'mPagerStrip' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mPagerStrip = (PagerTitleStrip) view;
  }

  public static void reset(GamesHolderFragment target) {
    target.mPager = null;
    target.mPagerStrip = null;
  }
}
