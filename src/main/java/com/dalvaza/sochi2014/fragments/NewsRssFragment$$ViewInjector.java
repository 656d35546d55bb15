/*
 * Binds the title, date, description and content views of a NewsRssFragment from a source view,
 * and clears them again. inject finds each id in a fixed order, casting the first three to
 * TextView. It throws IllegalStateException at the first missing view, so fields bound before the
 * failure stay set.
 */
package com.dalvaza.sochi2014.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Views;

import com.dalvaza.sochi2014.R;

public class NewsRssFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final com.dalvaza.sochi2014.fragments.NewsRssFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.titleTV);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230877' for field 'mTitle' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mTitle = (TextView) view;
    view = finder.findById(source, R.id.dateTV);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230878' for field 'mDate' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mDate = (TextView) view;
    view = finder.findById(source, R.id.descriptionTV);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230879' for field 'mDesc' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mDesc = (TextView) view;
    view = finder.findById(source, R.id.content_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230875' for field 'mContent' was not found. If this field binding is optional add '@Optional'.");
    }
    target.mContent = view;
  }

  /**
   * Nulls all four bound fields so no stale view references outlive the fragment's view hierarchy.
   */
  public static void reset(com.dalvaza.sochi2014.fragments.NewsRssFragment target) {
    target.mTitle = null;
    target.mDate = null;
    target.mDesc = null;
    target.mContent = null;
  }
}
