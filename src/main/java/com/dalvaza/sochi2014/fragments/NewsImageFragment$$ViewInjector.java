/*
 * Binds the three required views of a NewsImageFragment from a source view and clears them again.
 * inject looks up each id through the finder in turn, casting the description and image views to
 * their widget types. It throws IllegalStateException at the first missing view, so any field
 * bound before that point stays set.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class NewsImageFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dalvaza.sochi2014.fragments.NewsImageFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230876' for field 'mDesc' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mDesc = (TextView) view;
    view = finder.findById(source, R.id.image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230778' for field 'mImage' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mImage = (ImageView) view;
    view = finder.findById(source, R.id.content_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230875' for field 'mContent' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mContent = view;
  }

  /**
   * Nulls every bound field so the fragment keeps no view references once its views are gone.
   */
  public static void reset(com.dalvaza.sochi2014.fragments.NewsImageFragment target) {
    target.mDesc = null;
    target.mImage = null;
    target.mContent = null;
  }
}
