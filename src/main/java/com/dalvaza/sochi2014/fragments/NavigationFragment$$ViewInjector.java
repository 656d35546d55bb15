/*
 * Binds the navigation ListView of a NavigationFragment to its mList field and clears it again.
 * inject throws IllegalStateException when the view is not found in the source, and reset sets the
 * field back to null.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class NavigationFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dalvaza.sochi2014.fragments.NavigationFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.navigation_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230874' for field 'mList' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mList = (ListView) view;
  }

  public static void reset(com.dalvaza.sochi2014.fragments.NavigationFragment target) {
    target.mList = null;
  }
}
